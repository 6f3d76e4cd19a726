/*
 * Wraps the application's base context in a ContextWrapper that logs each
 * registerReceiver(receiver, filter) call, with the filter's actions, and each unregisterReceiver
 * call, then delegates to the real context. Other registerReceiver overloads are not overridden
 * and pass straight through unlogged.
 */
package lqs.kaisi.kdlianliankan;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapper is passed to super, so it becomes the application's base context, and calls
        // through the application context reach it.
        super.attachBaseContext(new MyContextWrapper(base));
    }

    // 创建一个自定义的ContextWrapper来监控注册广播接收器的调用
    public class MyContextWrapper extends ContextWrapper {

        private static final String TAG = "MyContextWrapper";

        public MyContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            Log.d(TAG, "-------注册平台包名:" + receiver + "开始-------");
            printAction(filter, 0);
            Log.d(TAG, "-------注册平台包名: " + receiver + "结束-------");
            return super.registerReceiver(receiver, filter);
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            Log.d(TAG, "Unregistering receiver: " + receiver);
            super.unregisterReceiver(receiver);
        }

        /**
         * Logs the action at index number, then recurses to the next index. Recursion stops when
         * getAction throws past the last index and the empty catch swallows it. A filter with two
         * actions logs indices 0 and 1 and stops at 2; a null filter logs nothing.
         */
        private void printAction(IntentFilter filter, int number) {
            try {
                Log.d(TAG, "-------注册的广播行为: " + filter.getAction(number));
                printAction(filter, number + 1);
            } catch (Exception e) {

            }
        }

    }
}
