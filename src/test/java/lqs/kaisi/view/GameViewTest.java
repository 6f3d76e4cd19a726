/*
 * Drives a GameView laid out at 800 by 1000 px by writing its tile map directly and tapping cell
 * centres, then checks linking, how tiles move in each Move_mode, reshuffling and winning, the
 * countdown clock and combos. Each state the view reports through OnStateChanged is kept in
 * states, in order. The clocks advance only when a test idles Robolectric's main looper. setUp
 * resets the static settings that one test changes and another would otherwise inherit.
 */
package lqs.kaisi.view;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lqs.kaisi.kdlianliankan.GameActivity;
import lqs.kaisi.kdlianliankan.Welgame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules of GameView, tapped on a laid-out board of 100 px cells. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest implements OnStateListener, OnTimerListener, OnToolsChangeListener {
	GameView v;
	List<Integer> states = new ArrayList<>();

	/**
	 * State 11 also stops the hit timer from inside the callback, before the test resumes.
	 */
	public void OnStateChanged(int s) { states.add(s); if (s == 11) v.stopHitTimer(); }
	public void onTimer(int t) {}
	public void onTimeChanged(int t) {}
	public void onHitTimer(int t) {}
	public void onHitTimeChanged(int t) {}
	public void onScoreChanged(int d) {}
	public void onContinuousChanged(int n) {}

	@Before
	public void setUp() {
		// These are static, so a value left by an earlier test, such as totalTime 30, would carry
		// over.
		Welgame.Goal_mode = false;
		BoardView.Move_mode = 0;
		GameView.totalTime = 1000;
		GameView.rightTime = 900;
		v = new GameView(RuntimeEnvironment.getApplication(), null);
		v.setOnStateListener(this);
		v.setOnTimerListener(this);
		v.setOnToolsChangedListener(this);
		v.layout(0, 0, 800, 1000);
		v.startPlay();
	}

	/** Rows from the top; '.' is empty, rows not given are all fill. */
	void board(char fill, String... rows) {
		for (int y = 1; y <= 8; y++)
			for (int x = 1; x <= 6; x++) {
				char c = y <= rows.length ? rows[y - 1].charAt(x - 1) : fill;
				// '.' becomes 0 (empty) and a digit becomes its value. Map indices start at 1, so
				// the cells at index 0 stay outside the filled grid.
				v.map[x][y] = c == '.' ? 0 : c - '0';
			}
	}

	void tap(int x, int y) {
		// Cells are 100 px and counted from 1, so tap(2, 3) presses at (250, 350), the centre of
		// cell 2,3.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * 100 + 50, y * 100 + 50, 0));
	}

	boolean pair(int ax, int ay, int bx, int by) {
		int n = v.tiles().size();
		tap(ax, ay);
		tap(bx, by);
		// A pair counts as linked only when exactly two tiles are gone.
		return v.tiles().size() == n - 2;
	}

	void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void pairLinksByAtMostTwoTurns() {
		board('8', "888888", "81.188");
		assertTrue("straight", pair(2, 2, 4, 2));
		board('8', "888888", "812188");
		assertFalse("blocked", pair(2, 2, 4, 2));
		assertEquals("the second tap moves the selection", 4, v.selected.x);
		board('8', "888888", "81.888", "881888");
		assertTrue("one turn", pair(2, 2, 3, 3));
		board('8', "888888", "8...88", "812188");
		assertTrue("two turns", pair(2, 3, 4, 3));
		// Row 1 is the top row, so this link runs through the empty lane above the grid.
		board('8', "812188");
		assertTrue("through the lane", pair(2, 1, 4, 1));
		board('8', "888888", "81.888", "88..88", "888188");
		assertFalse("three turns", pair(2, 2, 4, 4));
		board('8', "888888", "812888");
		assertFalse("other kind", pair(2, 2, 3, 2));
	}

	@Test
	public void tilesLeftMoveAsTheModeSays() {
		// where the tiles at 2,3 and 5,6 end up in modes 0 to 12, after the pair at 1,1 and 6,1 goes
		String[] ends = { "2356", "2158", "2455", "1366", "3346", "1316", "6366", "2151", "2858",
				"1121", "5161", "5868", "1828" };
		// Each string gives x,y,x,y. Mode 1 gives "2158": the tile at 2,3 ends at 2,1 and the one
		// at 5,6 ends at 5,8.
		for (int m = 0; m < ends.length; m++) {
			BoardView.Move_mode = m;
			board('.', "1....1", "......", ".2....", "......", "......", "....2.");
			assertTrue(pair(1, 1, 6, 1));
			String e = ends[m];
			assertEquals("mode " + m, 2, v.tiles().size());
			assertEquals("mode " + m, 2, v.map[e.charAt(0) - '0'][e.charAt(1) - '0']);
			assertEquals("mode " + m, 2, v.map[e.charAt(2) - '0'][e.charAt(3) - '0']);
		}
	}

	@Test
	public void stuckBoardIsShuffledAndClearedBoardWins() {
		// Once the 3s go, the 1s and 2s sit crosswise and no link with at most two turns joins a
		// pair, so state 10 is expected and findLink succeeds after it.
		board('.', "12....", "21....", "......", "......", "......", "......", "......", "....33");
		assertTrue(pair(5, 8, 6, 8));
		assertEquals(Arrays.asList(10), states);
		assertNotNull(v.findLink());
		assertEquals(4, v.tiles().size());
		v.autoClear();
		v.autoClear();
		assertEquals(Arrays.asList(10, 1), states.subList(0, 2));
		assertEquals(30, v.getScoreNum());
	}

	@Test
	public void clockRunsOutAndResumesFromWhatIsLeft() {
		GameView.totalTime = 30;
		v.startTimer();
		idle(1000);
		// Twenty of the 30 units remain after 1000 ms, so one unit is 100 ms.
		assertEquals(20, v.getLeftTime());
		v.stopTimer();
		idle(1000);
		assertTrue(GameView.isStop);
		v.addTimeChange(5);
		GameView.totalTime = GameView.leftTime;
		v.startTimer();
		// addTimeChange(5) raised the 20 left to 25, and 2400 ms uses 24 of them.
		idle(2400);
		assertEquals(1, v.getLeftTime());
		assertTrue(states.isEmpty());
		idle(100);
		assertEquals(Arrays.asList(2), states);
		assertTrue(GameView.isStop);
		v.startNextPlay();
		assertEquals(1000, GameView.totalTime);
	}

	@Test
	public void comboGrowsWithinItsClockAndRewards() {
		Welgame.Goal_mode = true;
		GameActivity.winScore = 100;
		v.startNextPlay();
		board('.', "112233", "4455..", "66....", "77....");
		int[] combos = new int[5];
		for (int i = 0; i < 5; i++) {
			// i = 3 gives the pair 1,2 and 2,2.
			int y = i / 3 + 1, x = i % 3 * 2 + 1;
			assertTrue(pair(x, y, x + 1, y));
			combos[i] = v.getContinuousNum();
			// 800 ms stays below rightTime (900), so the combo clock never lapses between pairs.
			// The further 100 ms then reaches 900, and state 11 follows.
			idle(800);
		}
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, combos);
		assertEquals(2, states.size());
		assertTrue(states.get(0) >= 12 && states.get(0) <= 14);
		assertEquals(15, (int) states.get(1));
		idle(100);
		assertEquals(11, (int) states.get(2));
		assertTrue(pair(1, 3, 2, 3));
		assertEquals(1, v.getContinuousNum());
		assertEquals(160, v.getScoreNum());
	}
}
