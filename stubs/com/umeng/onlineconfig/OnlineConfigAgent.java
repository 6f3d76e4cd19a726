package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's online parameters. There is no server: the values are read from
 * the local SharedPreferences file "online_config" (a test writes a parameter there to set it), and
 * an unset parameter gives "". updateOnlineConfig only logs.
 */
public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        Log.d("OnlineConfigAgent", "updateOnlineConfig");
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
    }
}
