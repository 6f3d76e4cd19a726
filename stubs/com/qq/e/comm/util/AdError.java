package com.qq.e.comm.util;

/**
 * Stand-in for the ad SDK's load error. The stand-in loads never fail, so none is ever made; the
 * type exists for the listener signatures.
 */
public class AdError {
}
