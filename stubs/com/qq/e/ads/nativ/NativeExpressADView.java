package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's native express ad view: a plain view showing the word 广告 on a light
 * blue background. Its bound data is a picture ad (pattern type 1, not the video type 2), and
 * render() reports onRenderSuccess at once.
 */
public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("广告");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(170, 215, 255));
        setGravity(Gravity.CENTER);
        setPadding(48, 48, 48, 48);
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        // Nothing is held: the stand-in has no video or network resources to release.
    }

    public static class BoundData {
        public int getAdPatternType() {
            return 1;
        }
    }
}
