package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view, with no network. It stays empty until loadAD completes on
 * the main looper, as from a network; then it shows the word 广告 on a yellow background and
 * reports onADReceive. destroy() drops a load still pending.
 */
public class UnifiedBannerView extends TextView {
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            setText("广告");
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.rgb(255, 224, 64));
            listener.onADReceive();
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setGravity(Gravity.CENTER);
    }

    public void loadAD() {
        handler.post(loaded);
    }

    public void destroy() {
        handler.removeCallbacks(loaded);
    }
}
