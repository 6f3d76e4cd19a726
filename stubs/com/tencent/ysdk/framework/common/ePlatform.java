package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the sign-in SDK's login platforms. Only the guest login is used.
 */
public enum ePlatform {
    Guest
}
