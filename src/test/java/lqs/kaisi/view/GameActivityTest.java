/*
 * Plays the tile-linking game in GameActivity, opened through Welgame's button4, button5 or
 * button2, and checks linking and scoring, win and loss results, tools and the shop, pausing,
 * music, the add-time offer and combos. GameActivity's, GameView's and BoardView's static fields
 * live for the whole JVM, so setUp resets them before every test, and pre is GameActivity's static
 * preferences. The ready countdown and the result popup are handled on the main looper in real
 * time, so until() alternates sleeps with idles, while the game clock is advanced by idling alone.
 * link() asks GameView for a linking path and taps the two ends at their screen centres.
 */
package lqs.kaisi.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import lqs.kaisi.kdlianliankan.GameActivity;
import lqs.kaisi.kdlianliankan.R;
import lqs.kaisi.kdlianliankan.Welgame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the tile-linking game, from Welgame's buttons into GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Set by open(): the controller and activity for the game under test, its GameView, and the
	 * preferences the game writes counts to.
	 */
	ActivityController<GameActivity> c;
	GameActivity g;
	GameView gv;
	SharedPreferences pre;

	@Before
	public void setUp() {
		// a long clip: a looping 1 s clip floods the main looper over the minutes these tests idle
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Welgame.musicState = true;
		// One chained assignment clears all four static flags.
		GameActivity.game_play = GameActivity.game_pause = GameActivity.gameover_flag = GameActivity.restart = false;
		GameActivity.TipState = true;
		// Move_mode is reset so each plain game starts on the same movement mode, the one
		// level_tishi names first.
		BoardView.Move_mode = 0;
	}

	/** Opens the game by a Welgame button and waits for the ready countdown to start the clock. */
	void start(int button) throws Exception {
		open(button);
		until(() -> GameActivity.game_play);
	}

	void open(int button) {
		Welgame w = Robolectric.buildActivity(Welgame.class).setup().get();
		w.findViewById(button).performClick();
		// Welgame starts GameActivity after a delay, so 1000 ms is idled before its intent is
		// read.
		idle(1000);
		c = Robolectric.buildActivity(GameActivity.class, shadowOf(w).getNextStartedActivity()).setup();
		g = c.get();
		gv = g.findViewById(R.id.game_view);
		pre = GameActivity.pre;
	}

	void until(BooleanSupplier b) throws Exception {
		// Up to 60 rounds of 100 ms real sleep plus 100 ms looper time; the assert after the loop
		// fails the test if b never became true.
		for (int k = 0; k < 60 && !b.getAsBoolean(); k++) {
			Thread.sleep(100);
			idle(100);
		}
		assertTrue(b.getAsBoolean());
	}

	void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	void click(int id) {
		g.findViewById(id).performClick();
	}

	String text(int id) {
		return text(g.getWindow().getDecorView(), id);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	int count(String key) {
		return pre.getInt(key, -1);
	}

	/** Taps the two ends of a pair that links. */
	void link() {
		List<Point> p = gv.findLink();
		// Only the path's first and last points, the two tiles, are tapped, each with an
		// ACTION_DOWN (action 0) at the pixel centre that centre computes from the cell index and
		// the board origin.
		for (Point t : Arrays.asList(p.get(0), p.get(p.size() - 1)))
			gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, gv.centre(t.x, gv.originX), gv.centre(t.y, gv.originY), 0));
	}

	void clear() {
		// At most 24 pairs, enough for 48 tiles; each link gets 1 s of idle so removal and any
		// tile movement finish before findLink runs again.
		for (int n = 0; n < 24 && !gv.tiles().isEmpty(); n++) {
			link();
			idle(1000);
		}
	}

	/** The result popup, once its next button shows. */
	View result() throws Exception {
		// Reads the latest popup, so it must be called only after the result popup has opened.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		until(() -> v.findViewById(R.id.next_imgbtn).getVisibility() == View.VISIBLE);
		return v;
	}

	int message(View v) {
		return shadowOf(v.findViewById(R.id.text_message).getBackground()).getCreatedFromResId();
	}

	void lose() {
		// Setting the static leftTime to 5 and idling 600 ms runs the clock out, ending the game
		// as a loss.
		GameView.leftTime = 5;
		idle(600);
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void plainModeWinsThenPlaysTheNextMoveModeAndLosesOnTime() throws Exception {
		start(R.id.button4);
		assertEquals("原地不动", text(R.id.level_tishi));
		idle(1000);
		// The clock starts at 1000 or less and has fallen after 1 s of idling.
		assertTrue(gv.getLeftTime() < 1000);
		link();
		// One pair removed: 48 tiles become 46 and the score rises to 10.
		assertEquals(46, gv.tiles().size());
		assertEquals(10, gv.getScoreNum());
		clear();
		View v = result();
		assertEquals(R.drawable.toast_xjlcs, message(v));
		assertTrue(count("put_best_score") > 0);
		// A plain-mode win stores 5 in jinbi_count.
		assertEquals(5, count("jinbi_count"));
		v.findViewById(R.id.next_imgbtn).performClick();
		until(() -> GameActivity.game_play);
		assertEquals("上下分离", text(R.id.level_tishi));
		// The following board has a fresh 48 tiles and a new movement mode, which the loop below
		// checks after one link.
		assertEquals(48, gv.tiles().size());
		link();
		for (int x = 1; x <= 6; x++) // each half column closed up away from the middle
			for (int y = 1; y <= 7; y++)
				assertTrue(y == 4 || (y < 4 ? gv.map[x][y] != 0 || gv.map[x][y + 1] == 0 : gv.map[x][y] == 0 || gv.map[x][y + 1] != 0));
		lose();
		v = result();
		// A loss shows toast_tzsb, where the win above showed toast_xjlcs.
		assertEquals(R.drawable.toast_tzsb, message(v));
		v.findViewById(R.id.menu_imgbtn).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void busyUiThreadStillStartsTheClockAndRevealsTheResult() throws Exception {
		open(R.id.button4);
		until(() -> g.findViewById(R.id.readyGo_count).getVisibility() == View.VISIBLE);
		Thread.sleep(2500); // ticks 3 to 6 pass before the main looper handles them
		ShadowLooper.idleMainLooper();
		assertTrue(GameActivity.game_play);
		lose();
		Thread.sleep(1700); // ticks 1 to 4 of the result popup
		result();
	}

	@Test
	public void levelModeWinStoresTheNextLevelAndBestTime() throws Exception {
		start(R.id.button5);
		// Level mode starts at level 1; winning it stores 2 as level_count and a nonzero best
		// time.
		assertEquals("第1关", text(R.id.best));
		clear();
		result();
		assertEquals(2, count("level_count"));
		assertNotEquals(0, count("shiyongTime_best"));
	}

	@Test
	public void goalModeWinStoresTheGoalAndALossRevivesByVideo() throws Exception {
		start(R.id.button2);
		assertEquals("目标 200", text(R.id.goal_textView));
		clear();
		// Clearing all 24 pairs at 10 points each scores 240 against the goal of 200, so winScore
		// becomes 240 and goalScore 490.
		assertEquals("挑战成功", text(R.id.goal_textView));
		assertEquals(490, count("goalScore"));
		assertEquals(240, count("winScore"));
		result().findViewById(R.id.next_imgbtn).performClick();
		until(() -> GameActivity.game_play);
		// The following goal round begins with the 240 points won.
		assertEquals(240, gv.getScoreNum());
		lose();
		// After a loss, next revives the round by video and play resumes; a second loss followed
		// by menu resets goalScore to 200 and winScore to 0.
		result().findViewById(R.id.next_imgbtn).performClick();
		idle(100);
		until(() -> GameActivity.game_play);
		lose();
		result().findViewById(R.id.menu_imgbtn).performClick();
		assertEquals(200, count("goalScore"));
		assertEquals(0, count("winScore"));
		assertTrue(g.isFinishing());
	}

	@Test
	public void toolsSpendTheirCountsThenOpenTheShop() throws Exception {
		start(R.id.button4);
		// Each tool starts with a count of 2, so i counts down the remaining uses: 1 after the
		// first round, 0 after the second.
		for (int i = 1; i >= 0; i--) {
			String board = Arrays.deepToString(gv.map);
			click(R.id.refresh_btn);
			assertNotEquals(board, Arrays.deepToString(gv.map));
			click(R.id.tip_btn);
			idle(600);
			int left = gv.getLeftTime();
			click(R.id.time_btn);
			assertEquals(left + 200, gv.getLeftTime());
			// Each round ends with two tiles fewer, 46 and then 44, while refresh has changed the
			// board and time added 200.
			assertEquals(44 + 2 * i, gv.tiles().size());
			assertEquals(Arrays.asList(i, i, i), Arrays.asList(count("refresh_count"), count("tip_count"), count("addTime_count")));
		}
		// With the counts spent the tip counter shows "+", and each tool now pauses play and opens
		// a shop dialog whose back resumes it, three dialogs in all.
		assertEquals("+", text(R.id.text_tip_num));
		for (int id : new int[] { R.id.refresh_btn, R.id.tip_btn, R.id.time_btn }) {
			click(id);
			assertFalse(GameActivity.game_play);
			dialog().findViewById(R.id.back).performClick();
			assertTrue(GameActivity.game_play);
		}
		assertTrue(ShadowToast.showedToast("刷新不够啦~") && ShadowToast.showedToast("查找不够啦~"));
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void shopSellsToolsForCoinsAndItsVideoGivesCoins() throws Exception {
		start(R.id.button4);
		click(R.id.jinbi_btn);
		Dialog d = dialog();
		d.findViewById(R.id.addtime_pay).performClick();
		// With no coins yet, the purchase only animates the coin label and addTime_count stays at
		// 2.
		assertNotNull(d.findViewById(R.id.jinbi).getAnimation());
		assertEquals(2, count("addTime_count"));
		// Each video reward pays for the purchases made right after it, one add-time and two each
		// of refresh and find, so the coins end at 0 and the counts go from 2, 2, 2 to 4, 4, 3.
		for (int id : new int[] { R.id.addtime_pay, R.id.refresh_pay, R.id.find_pay }) {
			Thread.sleep(600);
			d.findViewById(R.id.tv_btn).performClick();
			idle(100);
			d.findViewById(id).performClick();
			if (id != R.id.addtime_pay) d.findViewById(id).performClick();
		}
		assertEquals("金币：0", text(d.getWindow().getDecorView(), R.id.jinbi));
		assertEquals(Arrays.asList(4, 4, 3), Arrays.asList(count("refresh_count"), count("tip_count"), count("addTime_count")));
		d.findViewById(R.id.back).performClick();
		assertTrue(GameActivity.game_play);
		assertEquals(View.VISIBLE, gv.getVisibility());
	}

	@Test
	public void pauseStopsTheClockUntilResumedWithAnInterstitialOnFirstAndEvenPauses() throws Exception {
		start(R.id.button4);
		// Pauses by pause_btn in rounds 1 and 3 and by back in round 2; while paused, 1 s of idle
		// leaves the clock unchanged.
		for (int i = 1; i <= 3; i++) {
			if (i == 2) assertTrue(g.onKeyDown(KeyEvent.KEYCODE_BACK, null));
			else click(R.id.pause_btn);
			int left = gv.getLeftTime();
			idle(1000);
			assertEquals(left, gv.getLeftTime());
			// min(i, 2) counts an interstitial on the first and second pauses and none on the
			// third.
			assertEquals(Math.min(i, 2), ShadowDialog.getShownDialogs().size());
			View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			v.findViewById(i < 3 ? R.id.p_btn01 : R.id.p_btn03).performClick();
			idle(1000);
			// p_btn01 resumes so time runs again; in round 3 p_btn03 quits, so the clock stays put
			// and the activity finishes.
			assertEquals(i == 3, left == gv.getLeftTime());
		}
		assertTrue(g.isFinishing());
	}

	@Test
	public void musicButtonTurnsMusicAndSoundsOffAndOn() throws Exception {
		start(R.id.button4);
		MediaPlayer p = ReflectionHelpers.getField(g, "player");
		click(R.id.music_btn);
		// One button switches musicState, the sound flag and the player off together, and the
		// second press turns all three back on.
		assertFalse(Welgame.musicState || GameActivity.isSounds || p.isPlaying());
		click(R.id.music_btn);
		assertTrue(Welgame.musicState && GameActivity.isSounds && p.isPlaying());
	}

	@Test
	public void addTimeOfferWithOneSecondLeftAddsTimeOrResumesUntilLost() throws Exception {
		start(R.id.button4);
		// After 500 ms the clock reads 10 and the add-time offer opens with a banner in
		// banner_poster; OKBT adds 200, giving 210, and uses one addTime_count, leaving 1.
		GameView.leftTime = 11;
		idle(500);
		assertEquals(10, gv.getLeftTime());
		assertEquals(1, ((android.view.ViewGroup) dialog().findViewById(R.id.banner_poster)).getChildCount());
		dialog().findViewById(R.id.OKBT).performClick();
		assertEquals(210, gv.getLeftTime());
		idle(100);
		assertTrue(gv.getLeftTime() < 210);
		assertEquals(1, count("addTime_count"));
		GameView.leftTime = 11;
		idle(100);
		// NOBT declines the offer, so the clock runs down to 0 and the result is a loss.
		dialog().findViewById(R.id.NOBT).performClick();
		idle(1000);
		assertEquals(0, gv.getLeftTime());
		assertEquals(R.drawable.toast_tzsb, message(result()));
	}

	@Test
	public void combosShowTheLabelRewardAToolAndOpenTheRedEnvelope() throws Exception {
		start(R.id.button4);
		link();
		link();
		TextView label = g.findViewById(R.id.link_clear);
		// Two links in a row show "2 连击" on link_clear.
		assertEquals("2 连击", label.getText().toString());
		assertEquals(View.VISIBLE, label.getVisibility());
		link();
		link();
		link();
		idle(10);
		// Five links in a row award one extra tool, so the three counts of 2 total 7, record 5 as
		// best_clear_count and pause play for the red-envelope dialog.
		assertEquals(7, count("refresh_count") + count("tip_count") + count("addTime_count"));
		assertEquals(5, count("best_clear_count"));
		assertFalse(GameActivity.game_play);
		dialog().findViewById(R.id.hongbao_kai).performClick();
		idle(10);
		// hongbao_kai grants one of these coin amounts, and hongbao_lingqu closes the envelope and
		// resumes play.
		assertTrue(Arrays.asList(20, 50, 100, 150, 200, 250, 300).contains(count("jinbi_count")));
		dialog().findViewById(R.id.hongbao_lingqu).performClick();
		assertTrue(GameActivity.game_play);
	}

	@Test
	public void leavingDuringPlayPausesAndDestroyingReleasesTheMusic() throws Exception {
		start(R.id.button4);
		// Pausing the activity mid-play sets game_pause and opens the pause popup; destroying it
		// leaves the player in the END state.
		c.pause();
		assertTrue(GameActivity.game_pause);
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		MediaPlayer p = ReflectionHelpers.getField(g, "player");
		c.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}
}
