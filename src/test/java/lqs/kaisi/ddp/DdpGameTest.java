/*
 * Robolectric tests that drive the idiom game through its real screens, starting from Welgame and
 * following each started intent to the next activity. Results are read from the views, the toasts,
 * the started intents, and the "level" preferences that hold the saved level and the coins. idle
 * moves the main looper's virtual clock, so timers, delayed clears and countdowns run without real
 * waiting. setUp resets the shared static flags so each test starts from the same state.
 */
package lqs.kaisi.ddp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import data.Answer_Data;
import lqs.kaisi.kdlianliankan.R;
import lqs.kaisi.kdlianliankan.Welgame;

@RunWith(RobolectricTestRunner.class)
public class DdpGameTest {
	SharedPreferences sp;

	@Before
	public void setUp() {
		// Gives every media source a length of 1000 ms and no preparation delay, so the shadow
		// player can play the game's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		FirstActivity.game_timeMode = false;
		FirstActivity.isMusic = true;
		GameActivity.game_over = GameActivity.game_out = false;
		GameLevel.game_full = GameLevel.game_temporary = false;
		ShopActivity.money_count = 0;
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("level", 0);
	}

	static void idle(long ms) {
		// Runs every main-looper task that falls due within ms of virtual time; no real time
		// passes.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	// builds the activity that a started last
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> ctl(Activity a) throws Exception {
		// getNextStartedActivity consumes the intent, so a second call for one click returns null
		// and the next line throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		ActivityController<T> c = Robolectric.buildActivity(
				(Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		// Lets posted start-up work due within 100 ms run, which also advances any clock the new
		// screen started.
		idle(100);
		return c;
	}

	static <T extends Activity> T next(Activity a) throws Exception {
		return DdpGameTest.<T>ctl(a).get();
	}

	// Welgame's button3 opens FirstActivity
	static FirstActivity first() throws Exception {
		ActivityController<Welgame> wc = Robolectric.buildActivity(Welgame.class).setup();
		wc.get().findViewById(R.id.button3).performClick();
		FirstActivity f = next(wc.get());
		wc.pause().stop(); // as the new screen covers it; stops Welgame's looping music
		return f;
	}

	// a button of FirstActivity, and the screen it opens
	static <T extends Activity> ActivityController<T> from(int button) throws Exception {
		FirstActivity f = first();
		f.findViewById(button).performClick();
		return ctl(f);
	}

	static ActivityController<GameActivity> game(int button) throws Exception {
		// GameLevel starts the game by itself as it is created, so the game's intent is already
		// waiting on it.
		return ctl(from(button).get());
	}

	static String t(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	int money() {
		return sp.getInt("money_count", 0);
	}

	// taps the visible grid cells holding the characters of s, in order (idling would run the
	// 1 s explosions to their end and move the clock with them)
	static void tap(GameActivity g, String s) {
		GridView gv = g.findViewById(R.id.grid);
		for (char c : s.toCharArray()) {
			// The loop has no bound: a character missing from the visible cells runs past the last
			// child, and getChildAt returns null.
			for (int i = 0;; i++) {
				View v = gv.getChildAt(i);
				if (v.getVisibility() == View.VISIBLE && ((TextView) v
						.findViewById(R.id.gridview_text)).getText().toString().equals("" + c)) {
					gv.performItemClick(v, i, i);
					break;
				}
			}
		}
	}

	// the idiom of the level the title shows
	static String answer(GameActivity g) {
		// A title such as "第 3 关" loses its non-digits to give 3, which picks index 2 of the
		// answers.
		return new Answer_Data().jianti_answer_Strings[Integer.parseInt(t(g, R.id.titlebartext)
				.replaceAll("\\D", "")) - 1];
	}

	@Test
	public void job1_levelGridOpensSavedLevelAndLocksLaterOnes() throws Exception {
		// A saved level of 2 means two levels are done, so the game opens on level 3.
		sp.edit().putInt("level", 2).commit();
		ActivityController<GameLevel> lc = from(R.id.ddp_level);
		GameActivity g = next(lc.get());
		assertEquals("第 3 关", t(g, R.id.titlebartext));
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(g.isFinishing());
		// Brings GameLevel back after the game finishes; it must not start the game again by
		// itself.
		lc.pause().stop().restart().start().resume();
		idle(0);
		GameLevel l = lc.get();
		assertNull(shadowOf(l).getNextStartedActivity());
		GridView gv = l.findViewById(R.id.level_grid);
		assertEquals("3", ((TextView) gv.getChildAt(2).findViewById(R.id.grid_text)).getText().toString());
		// Level 4 is beyond the saved level, so its label is blank and tapping it only shows the
		// toast.
		assertEquals("", ((TextView) gv.getChildAt(3).findViewById(R.id.grid_text)).getText().toString());
		gv.performItemClick(gv.getChildAt(3), 3, 3);
		assertTrue(ShadowToast.showedToast("请先完成前面的关卡"));
		assertNull(shadowOf(l).getNextStartedActivity());
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		g = next(l);
		assertEquals("第 2 关", t(g, R.id.titlebartext));
		// a replay pays nothing and keeps the saved level
		tap(g, "守株待兔");
		idle(0);
		assertEquals("X0", next(g).<PassActivity>getIntent().getStringExtra("award"));
		assertEquals(0, money());
		assertEquals(2, sp.getInt("level", 0));
	}

	@Test
	public void job2_levelModeSlotsWrongAndRightAnswer() throws Exception {
		GameActivity g = game(R.id.ddp_level).get();
		TextView a1 = g.findViewById(R.id.answer01);
		// A tapped character fills the first empty slot, and tapping that slot empties it again.
		tap(g, "画");
		assertEquals("画", a1.getText().toString());
		a1.performClick();
		assertEquals("", a1.getText().toString());
		tap(g, "足添蛇画");
		// A full wrong answer turns red and costs 5 coins, taking the balance from 0 to -5.
		assertEquals(Color.RED, a1.getCurrentTextColor());
		assertEquals(-5, money());
		idle(1000);
		// The wrong answer is cleared after 1000 ms.
		assertEquals("", t(g, R.id.answer04));
		tap(g, "画蛇添足");
		idle(0);
		// The right answer pays 50 (-5 + 50 = 45), saves level 1 and shows X50 on the pass screen.
		assertEquals(45, money());
		assertEquals(1, sp.getInt("level", 0));
		PassActivity p = next(g);
		assertEquals("画蛇添足", t(p, R.id.pass_answer));
		assertEquals("X50", t(p, R.id.textView3));
	}

	@Test
	public void job3_hintFillsSlotForFiftyAndOpensShopWhenShort() throws Exception {
		sp.edit().putInt("money_count", 60).commit();
		GameActivity g = game(R.id.ddp_level).get();
		for (int i = 0; i < 2; i++) {
			g.findViewById(R.id.game_hint).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(0);
		}
		// The first hint costs 50 (60 → 10) and fills the last slot first. The second hint finds
		// too few coins, so slot 3 stays empty.
		assertEquals("足", t(g, R.id.answer04));
		assertEquals("", t(g, R.id.answer03));
		assertEquals(10, money());
		assertTrue(ShadowToast.showedToast("金币不够了哦"));
		assertNull(shadowOf(g).getNextStartedActivity());
		// The shop opens only after the toast's 1000 ms have passed.
		idle(1000);
		assertEquals(ShopActivity.class.getName(), shadowOf(g).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void job4_helpSavesScreenshotAndOpensShareChooser() throws Exception {
		GameActivity g = game(R.id.ddp_level).get();
		// SDCARD_ROOT is fixed when the class first loads; Robolectric's folder changes per test
		File f = new File(GameActivity.SDCARD_ROOT, "jietu.jpg");
		f.getParentFile().mkdirs();
		// Points external storage at the same folder, so the screenshot lands where f looks.
		ShadowEnvironment.setExternalStorageDirectory(f.getParentFile().toPath());
		g.findViewById(R.id.game_help).performClick();
		assertTrue(f.length() > 0);
		Intent c = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
		// The screenshot exists, so the shared intent carries it as an image.
		assertEquals("image/*", s.getType());
		assertEquals(Uri.fromFile(f), s.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void job5_freeCoinsThenFiveMinuteCountdown() throws Exception {
		sp.edit().putInt("money_count", 120).commit();
		GameActivity g = game(R.id.ddp_level).get();
		g.findViewById(R.id.game_hint).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// The hint takes 50 of the 120 coins.
		assertEquals(70, money());
		TextView b = g.findViewById(R.id.get_free);
		b.performClick();
		idle(1000);
		assertEquals(80, money());
		// The free 10 coins start a five-minute countdown, which shows 00:04:59 after one second.
		assertEquals("00:04:59", b.getText().toString());
		b.performClick();
		assertTrue(ShadowToast.showedToast("不要着急！"));
		idle(300000);
		// After the five minutes the label returns, and the next press pays 10 again.
		assertEquals("领取+10", b.getText().toString());
		b.performClick();
		assertEquals(90, money());
	}

	@Test
	public void job6_timedModeRoundsAndTimeOut() throws Exception {
		sp.edit().putInt("money_count", 100).commit();
		GameActivity g = game(R.id.ddp_time).get();
		// the hint shakes on every tick of the last 5 s: animations must not move the clock
		// (a frame must pass then for the layout barrier to let messages through)
		ShadowChoreographer.setPaused(true);
		// Entering timed mode costs 5 coins (100 → 95).
		assertEquals(95, money());
		tap(g, answer(g));
		idle(100);
		assertEquals(110, money());
		// A right answer pays 15 (95 → 110) and clears the slots for the next idiom.
		assertEquals("", t(g, R.id.answer01));
		idle(14000);
		assertNull(shadowOf(g).getNextStartedActivity());
		idle(1000);
		// With no further action the balance falls from 110 to 90 when time runs out, and the pass
		// screen ends the run with one solved idiom as the record.
		assertEquals(90, money());
		PassActivity p = next(g);
		assertEquals("结束", t(p, R.id.textView1));
		assertEquals("新记录:1", t(p, R.id.pass_answer));
	}

	@Test
	public void job7_passAnswerSearchesAndNextReturnsToGame() throws Exception {
		ActivityController<GameActivity> gc = game(R.id.ddp_level);
		tap(gc.get(), "画蛇添足");
		idle(0);
		PassActivity p = next(gc.get());
		p.findViewById(R.id.pass_answer).performClick();
		Intent web = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Tapping the answer opens an ACTION_VIEW search whose URL ends with the idiom.
		assertTrue(web.getDataString().endsWith("word=画蛇添足"));
		p.findViewById(R.id.pass_next).performClick();
		assertTrue(p.isFinishing());
		gc.pause().resume();
		// Next finishes the pass screen, and the game shows the next level once it resumes.
		assertEquals("第 2 关", t(gc.get(), R.id.titlebartext));
	}

	@Test
	public void soundButtonTurnsEffectsOffAndOn() throws Exception {
		TextView m = first().findViewById(R.id.ddp_music);
		// Each press flips the static flag and the label together.
		m.performClick();
		assertFalse(FirstActivity.isMusic);
		assertEquals("音效 关", m.getText().toString());
		m.performClick();
		assertTrue(FirstActivity.isMusic);
	}

	@Test
	public void lastLevelShowsAllClearedAndNextLeavesTheGame() throws Exception {
		sp.edit().putInt("level", 11).commit();
		ActivityController<GameActivity> gc = game(R.id.ddp_level);
		tap(gc.get(), "胸有成竹");
		idle(0);
		// The last level keeps the saved level at 11 instead of storing 12.
		assertEquals(11, sp.getInt("level", 0));
		PassActivity p = next(gc.get());
		assertEquals("重新开始", t(p, R.id.pass_next));
		p.findViewById(R.id.pass_next).performClick();
		gc.pause().resume();
		// "重新开始" leaves the game on resume and sets GameLevel.game_temporary.
		assertTrue(gc.get().isFinishing());
		assertTrue(GameLevel.game_temporary);
	}

	@Test
	public void timedHintChargesWithoutAskingAndWrongCostsFifty() throws Exception {
		sp.edit().putInt("money_count", 100).commit();
		GameActivity g = game(R.id.ddp_time).get();
		String a = answer(g);
		g.findViewById(R.id.game_hint).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// In timed mode the hint asks nothing: 100 minus the 5 entry fee and the 50 hint leaves
		// 45, and the last slot gets the answer's last character.
		assertEquals(45, money());
		assertEquals(a.substring(3), t(g, R.id.answer04));
		tap(g, a.substring(2, 3) + a.substring(0, 2));
		// The other three characters go in as third, first, second, a wrong answer that costs 50
		// (45 → -5).
		assertEquals(-5, money());
	}

	// rate app: open the market, come back ms later (the stored leaving time moved back)
	void rate(ActivityController<ShopActivity> sc, long ms) {
		sc.get().findViewById(R.id.coin_btn).performClick();
		assertEquals("market://details?id=lqs.kaisi.kdlianliankan",
				shadowOf(sc.get()).getNextStartedActivity().getDataString());
		// Moving the stored leaving time back by ms makes the return look ms later.
		sp.edit().putLong("newTime", sp.getLong("newTime", 0) - ms).commit();
		sc.pause().resume();
	}

	@Test
	public void job8_shopRateVideoAndRemoveAds() throws Exception {
		sp.edit().putInt("money_count", 2700).commit();
		GameActivity g = game(R.id.ddp_level).get();
		g.findViewById(R.id.moneytv).performClick();
		ActivityController<ShopActivity> sc = ctl(g);
		ShopActivity s = sc.get();
		rate(sc, 5000);
		// Coming back after 5 s earns nothing.
		assertTrue(ShadowToast.showedToast("完成任务才会奖励金币哦!"));
		s.findViewById(R.id.ad_clear_text).performClick();
		assertTrue(ShadowToast.showedToast("操作失败！去除广告需3000金币"));
		for (int i = 0; i < 2; i++) {
			// The first click is not delayed; the second waits 500 ms of real time.
			Thread.sleep(i * 500); // the ad's debounce counts real milliseconds
			s.findViewById(R.id.shiping_btn).performClick();
			idle(0);
		}
		// Two ads pay 200 each (2700 → 3100), enough for removing ads at 3000, which leaves 100.
		assertEquals(3100, money());
		s.findViewById(R.id.ad_clear_text).performClick();
		assertEquals(100, money());
		// the rating reward adds to the reduced balance, once
		rate(sc, 11000);
		// Coming back after 11 s pays 200 (100 → 300).
		assertEquals("金币300", t(s, R.id.coin_text));
		rate(sc, 11000);
		// A second rating pays nothing more, and removing ads again only shows the toast.
		assertEquals(300, money());
		s.findViewById(R.id.ad_clear_text).performClick();
		assertTrue(ShadowToast.showedToast("早就没有广告啦！"));
	}
}
