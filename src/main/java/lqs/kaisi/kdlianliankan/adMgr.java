/*
 * Wraps one Activity's ads: an interstitial shown as soon as it arrives, a banner placed in a
 * caller's layout, a reward video whose result goes to a static listener, and one native express
 * ad placed in a caller's container. The interstitial, banner and native loaders first destroy the
 * ad they loaded before, so each instance holds at most one of each. Constructing an instance
 * starts loading a reward video at once. The static click time and listener are shared by all
 * instances.
 */
package lqs.kaisi.kdlianliankan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class adMgr {

    /**
     * Time of the last accepted showVideoAd() call, in milliseconds; static, so the 500 ms guard
     * spans all instances.
     */
    private static long mLastClickTime;
    /**
     * Minimum gap in milliseconds between accepted showVideoAd() calls.
     */
    private static long Click_interval = 500;
    /**
     * Receives the reward result when a video closes or when none is ready; static, so the
     * listener set last serves every instance, and it must be set before showVideoAd() is called.
     */
    public static VideoLookendListener mVideoLookendListener;
    private static final String bannerID = "YOUR_BANNER_POS_ID"; //banner
    private static final String videoID = "YOUR_REWARD_VIDEO_POS_ID"; //激励视频
    private static final String cpID = "YOUR_INTERSTITIAL_POS_ID"; //插屏
    private static final String ysID = "YOUR_NATIVE_EXPRESS_POS_ID"; //原生
    /**
     * Banner currently added to bannerLayout; replaced on each banner() call.
     */
    public UnifiedBannerView banner;

    private final Activity activity;

    /**
     * Loading a reward video here means showVideoAd() can find one ready later.
     */
    public adMgr(Activity act) {
        activity = act;
        loadVideo();
    }

    private UnifiedInterstitialAD iad;
    /**
     * Shows the interstitial the moment it is received; on failure the error text appears as a
     * toast.
     */
    private final UnifiedInterstitialADListener cpAdListener = new UnifiedInterstitialADListener() {

        @Override
        public void onADReceive() {
            if (null != iad) {
                iad.show();
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            Toast.makeText(activity, adError+"", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {

        }
    };

    /**
     * Closes and destroys any earlier interstitial before creating and loading a new one, so each
     * instance holds one at most.
     */
    public void cp() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, cpID, cpAdListener);
        setVideoOption();
        iad.loadAD();
    }

    /**
     * Applies unmuted autoplay with policy value 1; it needs iad, so it must run after cp()
     * assigns it.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .build();
        iad.setVideoOption(videoOption);
    }

    /**
     * Layout from the last banner() call; while it is null, closebaner() and showbaner() do
     * nothing.
     */
    private ViewGroup bannerLayout = null;
    private final UnifiedBannerADListener bannerAdListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {

        }

        @Override
        public void onADReceive() {
            // The container turns white only once an ad arrives, so an empty slot keeps its own
            // background.
            bannerLayout.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClosed() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADLeftApplication() {

        }
    };

    /**
     * Removes and destroys the previous banner, then adds a new one sized by
     * getUnifiedBannerLayoutParams() and starts loading it.
     */
    public void banner(final ViewGroup bannerLayout) {
        this.bannerLayout = bannerLayout;
        if(null!=banner) {
            bannerLayout.removeView(banner);
            banner.destroy();
        }
        banner = new UnifiedBannerView(activity, bannerID, bannerAdListener);
        this.bannerLayout.addView(banner, getUnifiedBannerLayoutParams());
        banner.loadAD();
    }

    /**
     * Full screen width, with a height of width / 6.4 rounded: a 1080 px wide screen gives 1080 x
     * 169, from 168.75.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Hides the banner without removing it, so showbaner() can bring it back in the same place.
     */
    public void closebaner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showbaner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void setOnVideoLookendListener(
            VideoLookendListener wvideoLookendListener) {
        mVideoLookendListener = wvideoLookendListener;
    }

    /**
     * The value is true only if the reward callback fired before the video closed.
     */
    public interface VideoLookendListener {
        void VideoLookend(boolean value);
    }

    /**
     * Set by onReward and reported on close; reset whenever a video is requested or shown.
     */
    private boolean video_end = false;
    private RewardVideoAD rewardVideoAD;

    private void loadVideo() {
        video_end = false;
        rewardVideoAD = new RewardVideoAD(activity, videoID, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                video_end = true;
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                mVideoLookendListener.VideoLookend(video_end);
            }

            @Override
            public void onError(AdError adError) {
            }
        });
        rewardVideoAD.loadAD();
    }

    public void showVideoAd() {
        // Ignores calls within 500 ms of the last accepted one: after an accepted call at t=1000,
        // a call at 1300 returns at once and one at 1600 goes on.
        if (System.currentTimeMillis() - mLastClickTime < Click_interval) return;
        mLastClickTime = System.currentTimeMillis();
        video_end = false;
        // Shows only a valid video that has not been shown yet; otherwise the listener is told
        // false right away, so an accepted call gets an answer either way.
        if (null != rewardVideoAD && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        } else {
            mVideoLookendListener.VideoLookend(video_end);
        }
        // A fresh video is requested after every accepted call, whether or not one was shown.
        loadVideo();
    }


    /**
     * Container from the last mubanysloadAd() call; the load callback places the ad here.
     */
    private ViewGroup ysadview;
    /**
     * Loads one native express ad into v. The previous ad is taken out of v and destroyed first,
     * and the new one is placed only after it loads.
     */
    public void mubanysloadAd(ViewGroup v) {
        ysadview=v;
        if (null != nativeExpressADView) {
            v.removeView(nativeExpressADView);
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        // Requests width 320 with automatic height; the listener, not this call, puts the ad on
        // screen.
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(320,ADSize.AUTO_HEIGHT),ysID, expressListener); // 传入Activity

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 设置自动播放视频时，是否静音
                .build());
        nativeExpressAD.loadAD(1); // 只获取1条广告数据
    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private final NativeExpressAD.NativeExpressADListener expressListener=new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Before the new ad is added, the ad shown before is destroyed, anything else in the
            // container is cleared, and the container is made visible.
            if (null != nativeExpressADView) {
                nativeExpressADView.destroy();
            }

            if(ysadview.getVisibility() != View.VISIBLE){
                ysadview.setVisibility(View.VISIBLE);
            }

            if(ysadview.getChildCount() > 0){
                ysadview.removeAllViews();
            }

            // loadAD(1) asks for a single ad, so only the first element is used.
            nativeExpressADView = list.get(0);
            // Only pattern type 2 gets the media listener; other types render without one.
            if (nativeExpressADView.getBoundData().getAdPatternType() == 2) { // 视频广告
                nativeExpressADView.setMediaListener(mediaListener);
            }

            ysadview.addView(nativeExpressADView);
            // render() is called only after the view has been added to the container.
            nativeExpressADView.render(); // 渲染广告
            ysadview.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }
    };

    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

}
