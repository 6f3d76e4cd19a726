package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point (GDTAdSdk). There is no network: start always succeeds,
 * reported on the main looper.
 */
public class GDTAdSdk {

    public interface OnStartListener {
        void onStartFailed(Exception e);

        void onStartSuccess();
    }

    public static void initWithoutStart(Context context, String appId) {
        Log.d("GDTAdSdk", "initWithoutStart " + appId);
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartSuccess();
            }
        });
    }
}
