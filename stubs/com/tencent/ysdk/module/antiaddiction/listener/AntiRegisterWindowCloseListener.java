package com.tencent.ysdk.module.antiaddiction.listener;

/**
 * Stand-in for the sign-in SDK's listener for the closing of its real-name registration window.
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
