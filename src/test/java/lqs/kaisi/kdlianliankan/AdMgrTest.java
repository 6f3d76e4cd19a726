/*
 * Drives adMgr's reward video, banner, native poster and interstitial calls on a FirstGame screen
 * that already has consent stored, and checks what each call adds to the given views, to the
 * dialogs and to the video listener. Order matters here: the video is requested once before
 * anything has loaded, then banner, poster and interstitial are requested together and the main
 * looper is idled 600 ms before their results are checked, and the video is requested again only
 * after more than 500 ms of real time.
 */
package lqs.kaisi.kdlianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** adMgr through the ad stand-ins, on the launcher's own screen. */
@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {

    @Test
    public void bannerInterstitialNativeAndRewardVideo() throws InterruptedException {
        // Storing userpolicy before the launcher starts keeps FirstGame from opening its agreement
        // dialog, so the later getLatestDialog checks can only see the interstitial.
        RuntimeEnvironment.getApplication().getSharedPreferences("gamesp_yhxy", Context.MODE_PRIVATE)
                .edit().putString("userpolicy", "yes").commit();
        FirstGame screen = Robolectric.buildActivity(FirstGame.class).setup().get();
        FrameLayout banner = new FrameLayout(screen);
        FrameLayout poster = new FrameLayout(screen);
        adMgr mgr = new adMgr(screen);
        // Records each value the video callback reports, in order; the final [false, true] shows
        // the early request was refused and the later one completed.
        final List<Boolean> seen = new ArrayList<Boolean>();
        adMgr.setOnVideoLookendListener(new adMgr.VideoLookendListener() {
            @Override
            public void VideoLookend(boolean value) {
                seen.add(value);
            }
        });
        // Asked before the video has loaded: reported as not watched.
        mgr.showVideoAd();
        assertEquals(Arrays.asList(false), seen);

        mgr.banner(banner);
        mgr.mubanysloadAd(poster);
        mgr.cp();
        // cp() shows nothing at once: the interstitial dialog appears only after the looper is
        // idled below.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        // Besides holding the UnifiedBannerView, the banner container is given a white
        // ColorDrawable background.
        assertEquals(Color.WHITE, ((ColorDrawable) banner.getBackground()).getColor());
        assertTrue(poster.getChildAt(0) instanceof NativeExpressADView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Thread.sleep(600); // showVideoAd drops calls within 500 ms of the last one
        mgr.showVideoAd();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false, true), seen);
    }
}
