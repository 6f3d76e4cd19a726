/*
 * Reaches Welgame the way the app does, by launching FirstGame with consent stored and idling 2 s
 * so its delayed start of Welgame has run, then covers the music player, the menu buttons, the
 * back-key dialogs, the no-network dialog and the YSDK login flow. setUp gives every media source
 * a 1 s clip, stores consent, sets Welgame's static musicState and logs out of YSDKApi so no login
 * carries over between tests. Results are read from the intents Welgame starts, from the music
 * preferences keys ccy and ysdk, and from the latest dialog, toast and player state.
 */
package lqs.kaisi.kdlianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import lqs.kaisi.ddp.FirstActivity;

/** Welgame, reached from the launcher once consent is on file. */
@RunWith(RobolectricTestRunner.class)
public class WelgameTest {
    private SharedPreferences music;

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms clip, so the player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("gamesp_yhxy", Context.MODE_PRIVATE).edit().putString("userpolicy", "yes").commit();
        music = app.getSharedPreferences("music", Context.MODE_PRIVATE);
        // musicState is static and true here, so Welgame starts its music on creation.
        Welgame.musicState = true;
        YSDKApi.logout();
    }

    private Welgame start() {
        FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Welgame is built from the intent FirstGame actually sent, keeping whatever that intent
        // carries.
        return Robolectric.buildActivity(Welgame.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the view, idles waitMs of looper time for any delayed start, then returns the started
     * class name; if nothing was started it throws NullPointerException.
     */
    private String clickAndOpened(Welgame welgame, int id, long waitMs) {
        welgame.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(waitMs, TimeUnit.MILLISECONDS);
        return shadowOf(welgame).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void musicLoopsAndButton6TogglesItAndItsBackground() {
        Welgame welgame = start();
        // player is a private field, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(welgame, "player");
        assertTrue(player.isLooping() && player.isPlaying());
        welgame.findViewById(R.id.button6).performClick();
        assertFalse(player.isPlaying());
        // button6's background tracks the state: btn_music_disabled when stopped, btn_music when
        // playing.
        assertEquals(R.drawable.btn_music_disabled,
                shadowOf(welgame.findViewById(R.id.button6).getBackground()).getCreatedFromResId());
        welgame.findViewById(R.id.button6).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.btn_music, shadowOf(welgame.findViewById(R.id.button6).getBackground()).getCreatedFromResId());
    }

    @Test
    public void buttonsOpenTheGamesAndTheLinks() {
        Welgame welgame = start();
        String game = GameActivity.class.getName();
        welgame.findViewById(R.id.button4).performClick();
        // button4 starts GameActivity after a delay: nothing at 900 ms, the intent by 1000 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welgame).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(game, shadowOf(welgame).getNextStartedActivity().getComponent().getClassName());
        // Plain mode leaves both static mode flags false; button5 then sets Level_mode and button2
        // sets Goal_mode, each starting GameActivity after 1000 ms.
        assertFalse(Welgame.Goal_mode || Welgame.Level_mode);
        assertEquals(game, clickAndOpened(welgame, R.id.button5, 1000));
        assertTrue(Welgame.Level_mode);
        assertEquals(game, clickAndOpened(welgame, R.id.button2, 1000));
        assertTrue(Welgame.Goal_mode);

        // button3 starts FirstActivity at once, with no idle, and stores ccy as "yes".
        assertEquals(FirstActivity.class.getName(), clickAndOpened(welgame, R.id.button3, 0));
        assertEquals("yes", music.getString("ccy", null));
        welgame.findViewById(R.id.yszc).performClick();
        Intent link = shadowOf(welgame).getNextStartedActivity();
        assertEquals(YhyszcActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("隐私政策", link.getStringExtra("label"));
        // The yhxy link also opens YhyszcActivity without any delay.
        assertEquals(YhyszcActivity.class.getName(), clickAndOpened(welgame, R.id.yhxy, 0));
    }

    /**
     * Only ACTION_DOWN is sent, so Welgame handles back on key-down.
     */
    private void back(Welgame welgame) {
        welgame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backOffersTheIdiomGameUntilPlayedThenTheExitDialog() {
        Welgame welgame = start();
        back(welgame);
        // With ccy unset, back first offers FirstActivity in an AlertDialog; its positive button
        // starts it and stores ccy without finishing Welgame.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FirstActivity.class.getName(), shadowOf(welgame).getNextStartedActivity().getComponent().getClassName());
        assertEquals("yes", music.getString("ccy", null));
        assertFalse(welgame.isFinishing());

        // Now that ccy is set, back opens a plain Dialog instead, whose img_poster receives a
        // native ad once the looper runs and whose outNative button finishes the screen.
        back(welgame);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && !(exit instanceof AlertDialog));
        ShadowLooper.idleMainLooper();
        ViewGroup poster = exit.findViewById(R.id.img_poster);
        assertTrue(poster.getChildAt(0) instanceof NativeExpressADView);
        exit.findViewById(R.id.outNative).performClick();
        assertTrue(welgame.isFinishing());
    }

    @Test
    public void leavingTheIdiomGameOfferFinishes() {
        Welgame welgame = start();
        back(welgame);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welgame.isFinishing());
        // The negative button finishes Welgame without storing ccy.
        assertNull(music.getString("ccy", null));
    }

    @Test
    public void withoutNetworkADialogClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes setup open an AlertDialog whose positive button finishes the
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Welgame welgame = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welgame.isFinishing());
        // Idling 3 s after finishing shows no login ran later, as ysdk stays unset.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(music.getString("ysdk", null));
    }

    @Test
    public void guestLoginStoresYsdkAndTheRegisterWindowDialogRetriesOrLeaves() {
        Welgame welgame = start();
        // The guest login completes during this idle, storing ysdk as "yes" and showing the
        // verified-account toast.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("yes", music.getString("ysdk", null));
        assertEquals("该账号已完成实名认证", ShadowToast.getTextOfLatestToast());

        // Clearing ysdk and logging out again lets a new "yes" be traced to the retry alone.
        music.edit().remove("ysdk").commit();
        YSDKApi.logout();
        // Calls the close listener Welgame registered with YSDKApi, as if its registration window
        // had been closed; the AlertDialog that follows retries login on positive and finishes on
        // negative.
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle handles the click's posted work; the second lets the retried login
        // finish.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("yes", music.getString("ysdk", null));
        assertFalse(welgame.isFinishing());

        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welgame.isFinishing());
    }
}
