package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the sign-in SDK's API, with no network. login(ePlatform.Guest) always succeeds: on
 * the main looper the user listener gets OnLoginNotify with flag 0. While logged in getLoginRecord
 * fills ret 0 (otherwise 1); logout ends the login.
 * Test hook: the stand-in has no registration window, so the listener the app registers for its
 * closing is kept in the public static field antiRegisterWindowCloseListener; a test calls its
 * onWindowClose() to play the window closing.
 */
public class YSDKApi {
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    private static UserListener userListener;
    private static boolean loggedIn;

    public static void init() {
        Log.d("YSDKApi", "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loggedIn = true;
                UserLoginRet ret = new UserLoginRet();
                ret.flag = 0;
                ret.ret = 0;
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        loggedIn = false;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = loggedIn ? 0 : 1;
    }

    public static void setAntiAddictGameStart() {
        Log.d("YSDKApi", "setAntiAddictGameStart");
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("YSDKApi", "onActivityResult " + requestCode);
    }
}
