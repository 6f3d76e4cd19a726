package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's interstitial listener. The render callbacks are default methods, since
 * only some implementers override them.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADClicked();

    default void onRenderSuccess() {
    }

    default void onRenderFail() {
    }
}
