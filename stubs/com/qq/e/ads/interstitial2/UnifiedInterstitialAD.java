package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Stand-in for the ad SDK's interstitial ad, with no network. loadAD completes on the main looper,
 * as from a network, and reports onADReceive. show() opens a plain Dialog showing 广告 (a test sees
 * it through ShadowDialog.getLatestDialog()); its dismissal reports onADClosed. close() dismisses
 * it; destroy() also drops a load still pending.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            listener.onADReceive();
        }
    };
    private Dialog dialog;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        handler.post(loaded);
    }

    public void show() {
        TextView text = new TextView(activity);
        text.setText("广告");
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.rgb(255, 200, 120));
        text.setGravity(Gravity.CENTER);
        text.setPadding(120, 120, 120, 120);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        handler.removeCallbacks(loaded);
        close();
    }
}
