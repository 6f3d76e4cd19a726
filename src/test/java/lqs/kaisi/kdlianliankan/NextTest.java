/*
 * Starts Next with msg, time and best extras and checks the result screen's message image, its
 * best-combo line, the timed reveal of its controls and which ad it picks. Shared state lives in
 * the music preferences (adshow turns ads on, count tallies results shown, best_clear_count feeds
 * the combo line), in online_config's zhifubao_btn, and in GameActivity's static game_out and
 * restart flags. The reveal ticks in real time and each step is handled on the main looper, so the
 * tests sleep and then idle rather than only advancing looper time.
 */
package lqs.kaisi.kdlianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Next, the result screen from another version, started with its extras. */
@RunWith(RobolectricTestRunner.class)
public class NextTest {
    /**
     * The music preferences, read after each run to see how many results were counted.
     */
    private SharedPreferences music;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        music = app.getSharedPreferences("music", Context.MODE_PRIVATE);
        // zhifubao_btn is on in every test, so here hongbao_btn's visibility changes only with
        // adshow: VISIBLE with "yes", GONE without it.
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("zhifubao_btn", "on").commit();
        // These static flags keep their values between tests in the same JVM, so they are cleared
        // before menu or next can set them.
        GameActivity.game_out = false;
        GameActivity.restart = false;
        // Warms up the host, so that Next's real-time reveal timer does not tick during a slow
        // first start before the main looper can handle each tick.
        Robolectric.buildActivity(YhyszcActivity.class).setup();
    }

    private Next start(String msg) {
        return controller(msg).get();
    }

    /**
     * Only msg varies; time is always 12 and the best text "最佳:30" becomes the second line of
     * text_timeTotal.
     */
    private ActivityController<Next> controller(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Next.class)
                .putExtra("msg", msg).putExtra("time", 12).putExtra("best", "最佳:30");
        return Robolectric.buildActivity(Next.class, intent).setup();
    }

    /** Lets the reveal timer's ticks run one by one, each handled on the main looper. */
    private static void reveal(Next next) throws InterruptedException {
        // Polls up to 60 rounds of 100 ms real sleep, about 6 s, stopping once next_imgbtn is
        // visible; it never fails by itself, the callers' asserts do.
        for (int i = 0; i < 60 && next.findViewById(R.id.next_imgbtn).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more idle handles work posted by the last tick, such as the ad request.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstResultShowsItsMessageRevealsControlsAndAnInterstitial() throws Exception {
        music.edit().putString("adshow", "yes").putInt("best_clear_count", 7).commit();
        Next next = start("tzcg");
        TextView message = next.findViewById(R.id.text_message);
        // The background's resource id identifies the message: msg "tzcg" selects toast_tzcg.
        assertEquals(R.drawable.toast_tzcg, shadowOf(message.getBackground()).getCreatedFromResId());
        // best_clear_count 7 fills the first line and the best extra is appended after a newline.
        assertEquals("最佳连击：7\n最佳:30", ((TextView) next.findViewById(R.id.text_timeTotal)).getText().toString());
        assertEquals(View.VISIBLE, next.findViewById(R.id.hongbao_btn).getVisibility());

        reveal(next);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.text_timeTotal).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.next_imgbtn).getVisibility());
        // count goes from 0 to 1, and this first result gets an interstitial dialog;
        // thirdResultGetsABanner starts at 2 and gets a banner instead.
        assertEquals(1, music.getInt("count", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        next.findViewById(R.id.menu_imgbtn).performClick();
        assertTrue(next.isFinishing());
        assertTrue(GameActivity.game_out);
    }

    @Test
    public void busyUiThreadStillRevealsEveryStepAndLoadsOneAd() throws Exception {
        music.edit().putString("adshow", "yes").commit();
        Next next = start("bcbc");
        Thread.sleep(3000); // five ticks and more pass before the main looper handles them
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, next.findViewById(R.id.next_imgbtn).getVisibility());
        // However many ticks were pending when the looper ran, count rises by one only, so one ad
        // was loaded.
        assertEquals(1, music.getInt("count", 0));
    }

    @Test
    public void leavingBeforeTheRevealEndsLoadsNoAd() throws Exception {
        music.edit().putString("adshow", "yes").commit();
        ActivityController<Next> c = controller("bcbc");
        // menu is clicked and the activity destroyed before any tick is handled, so the later
        // ticks must neither count a result nor open an ad.
        c.get().findViewById(R.id.menu_imgbtn).performClick();
        c.pause().stop().destroy();
        reveal(c.get());
        assertEquals(0, music.getInt("count", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thirdResultGetsABanner() throws Exception {
        music.edit().putString("adshow", "yes").putInt("count", 2).commit();
        Next next = start("xjlcs");
        assertEquals(R.drawable.toast_xjlcs,
                shadowOf(next.findViewById(R.id.text_message).getBackground()).getCreatedFromResId());
        reveal(next);
        // count goes from 2 to 3, and this result takes the banner path, so no dialog appears.
        assertEquals(3, music.getInt("count", 0));
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup content = next.findViewById(android.R.id.content);
        // The banner holder is found as the last child added to the content root, not by id.
        ViewGroup holder = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(holder.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void withoutAdsNoPanelNoAdAndNextCloses() throws Exception {
        Next next = start("bcbc");
        assertEquals(View.GONE, next.findViewById(R.id.hongbao_btn).getVisibility());
        reveal(next);
        // Without adshow, count stays 0 and no ad appears even after the full reveal.
        assertEquals(0, music.getInt("count", 0));
        assertNull(ShadowDialog.getLatestDialog());
        next.findViewById(R.id.next_imgbtn).performClick();
        assertTrue(next.isFinishing());
        // next sets restart and leaves game_out false; menu, as in the first test, sets game_out.
        assertTrue(GameActivity.restart);
        assertFalse(GameActivity.game_out);
    }
}
