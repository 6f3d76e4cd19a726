package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's native ad size. The stand-in views size themselves, so it is only kept.
 */
public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
