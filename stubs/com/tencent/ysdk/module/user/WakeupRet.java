package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's wake-up result. The stand-in never reports one.
 */
public class WakeupRet {
}
