package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's banner listener. The overlay callbacks are default methods, since only
 * some implementers override them.
 */
public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    default void onADOpenOverlay() {
    }

    default void onADCloseOverlay() {
    }
}
