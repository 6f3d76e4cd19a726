package com.qq.e.comm.managers.setting;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ad SDK's global settings. The options are only logged.
 */
public class GlobalSetting {

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        Log.d("GlobalSetting", "setConvOptimizeInfo " + info);
    }
}
