/*
 * Exercises FirstGame, the launch activity, around the userpolicy flag in the gamesp_yhxy
 * preferences, read here through consent(). With no flag stored, setup opens an agreement dialog:
 * its gogame button stores "yes" and, once the looper has idled 2000 ms, Welgame has been started
 * and FirstGame is finishing, while its close button finishes without storing anything, so the
 * next launch opens a new dialog. The dialog's yszc and yhxy links start activities carrying a
 * label extra, and YhyszcActivity shows that label and loads the url extra. The last test checks
 * the application object is MyApp and that receiver registrations are logged.
 */
package lqs.kaisi.kdlianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launch screen: agreement dialog, its links, consent, and the application wrapper. */
@RunWith(RobolectricTestRunner.class)
public class FirstGameTest {

    private SharedPreferences consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gamesp_yhxy", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchShowsAgreementAndAcceptOpensWelgame() {
        FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
        // The dialog already exists when setup returns, because it is opened while the activity is
        // created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back is ignored on this screen.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(first.isFinishing());

        dialog.findViewById(R.id.gogame).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("yes", consent().getString("userpolicy", null));
        // Consent does not start Welgame at once; the start is posted for later, hence the 2000 ms
        // idle before its intent appears.
        assertNull(shadowOf(first).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(Welgame.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second launch skips the dialog and goes on by itself.
        Dialog before = ShadowDialog.getLatestDialog();
        FirstGame again = Robolectric.buildActivity(FirstGame.class).setup().get();
        assertSame(before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(Welgame.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeFinishesWithoutConsentSoTheDialogReturns() {
        FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertTrue(first.isFinishing());
        // Close leaves userpolicy unset, so the launch below must build a fresh dialog instead of
        // moving on.
        assertNull(consent().getString("userpolicy", null));
        // Idling the same 2000 ms shows close schedules no Welgame start, unlike gogame.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());

        Robolectric.buildActivity(FirstGame.class).setup();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementLinksOpenTheViewerWhoseBackFinishes() {
        FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yszc).performClick();
        // getNextStartedActivity removes intents in order, so each click's intent is read before
        // the next click.
        Intent privacy = shadowOf(first).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("label"));
        dialog.findViewById(R.id.yhxy).performClick();
        Intent agreement = shadowOf(first).getNextStartedActivity();
        assertEquals(YhyszcActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("label"));
        // The links leave the agreement dialog open, so it is still there when the viewer closes.
        assertTrue(dialog.isShowing());

        // The viewer is built from the very intent the dialog sent, so its title and loaded page
        // come from that intent's label and url extras.
        YhyszcActivity viewer = Robolectric.buildActivity(YhyszcActivity.class, agreement).setup().get();
        assertEquals("用户协议", viewer.getTitle());
        WebView web = viewer.findViewById(R.id.webview);
        assertEquals(agreement.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void myAppIsTheApplicationAndLogsReceiverRegistrations() {
        FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
        assertTrue(first.getApplication() instanceof MyApp);
        // A filter with two actions checks that every action, not only the first, is written to
        // the MyContextWrapper log.
        IntentFilter filter = new IntentFilter("one.ACTION");
        filter.addAction("two.ACTION");
        first.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, filter);
        String logs = ShadowLog.getLogsForTag("MyContextWrapper").toString();
        assertTrue(logs, logs.contains("one.ACTION") && logs.contains("two.ACTION"));
    }
}
