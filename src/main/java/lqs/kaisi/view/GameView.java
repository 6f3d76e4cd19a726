package lqs.kaisi.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;
import java.util.Random;

import lqs.kaisi.kdlianliankan.GameActivity;
import lqs.kaisi.kdlianliankan.Sounds2;
import lqs.kaisi.kdlianliankan.Welgame;

/**
 * The tile-linking game on its board: two tiles of one kind that link are removed when tapped one
 * after the other, the tiles left then move, and a cleared board wins. It runs the round clock and
 * the combo clock, keeps the score and the combo, and reports to GameActivity through its
 * listeners.
 */
public class GameView extends BoardView {

	/** The round clock's budget and the time left on it, in tenths of a second. */
	public static int totalTime;
	public static int leftTime;
	/** How long the combo clock waits for the next removal, in milliseconds. */
	public static int rightTime;
	/** True once stopTimer has stopped the round clock. */
	public static boolean isStop;

	/** What each removed pair adds to the score. */
	private static final int PAIR_SCORE = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private OnTimerListener onTimerListener;
	private OnStateListener onStateListener;
	private OnToolsChangeListener onToolsChangeListener;
	/** The round's budget as startPlay found it; resuming changes totalTime. */
	private int roundTime;
	private int scoreNum;
	private int continuousNum;
	/** Steps of 100 ms left on the combo clock; 0 when it is not running. */
	private int hitLeft;

	private final Runnable timerTask = new Runnable() {
		public void run() {
			leftTime--;
			onTimerListener.onTimer(leftTime);
			onTimerListener.onTimeChanged(leftTime);
			if (leftTime <= 0) {
				stopTimer();
				onStateListener.OnStateChanged(2);
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	private final Runnable hitTask = new Runnable() {
		public void run() {
			hitLeft--;
			onTimerListener.onHitTimer(hitLeft);
			onTimerListener.onHitTimeChanged(hitLeft);
			if (hitLeft > 0) {
				handler.postDelayed(this, 100);
			} else {
				onStateListener.OnStateChanged(11);
			}
		}
	};

	private final Runnable hidePath = new Runnable() {
		public void run() {
			path = null;
			invalidate();
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimerListener(OnTimerListener listener) {
		onTimerListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		onStateListener = listener;
	}

	public void setOnToolsChangedListener(OnToolsChangeListener listener) {
		onToolsChangeListener = listener;
	}

	/** A new board for the first round; its totalTime is the budget of every round after it. */
	public void startPlay() {
		roundTime = totalTime;
		newRound();
	}

	/** A new board with the round's budget back in totalTime. */
	public void startNextPlay() {
		totalTime = roundTime;
		newRound();
	}

	private void newRound() {
		stopHitTimer();
		leftTime = totalTime;
		scoreNum = Welgame.Goal_mode ? GameActivity.winScore : 0;
		selected = null;
		path = null;
		fill();
		invalidate();
	}

	/** Runs the round clock from totalTime down, one tick per 100 ms. */
	public void startTimer() {
		handler.removeCallbacks(timerTask);
		leftTime = totalTime;
		isStop = false;
		handler.postDelayed(timerTask, 100);
	}

	public void stopTimer() {
		handler.removeCallbacks(timerTask);
		isStop = true;
	}

	/** Ends the combo: the next removal counts 1 again. */
	public void stopHitTimer() {
		handler.removeCallbacks(hitTask);
		hitLeft = 0;
		continuousNum = 0;
	}

	/** Reports mode to the state listener: 3 pause, 5 destroy, 6 resume, 9 tick. */
	public void setMode(int mode) {
		onStateListener.OnStateChanged(mode);
	}

	public int getLeftTime() {
		return leftTime;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public int getContinuousNum() {
		return continuousNum;
	}

	public void addTimeChange(int time) {
		leftTime += time;
	}

	/** The refresh tool: shuffles the tiles left. */
	public void refreshChange() {
		Sounds2.getInstance(getContext()).playREFRESH(GameActivity.isSounds);
		selected = null;
		shuffle();
		invalidate();
	}

	/** The tip tool: removes one pair that links. */
	public void autoClear() {
		Sounds2.getInstance(getContext()).playTIP(GameActivity.isSounds);
		remove(findLink());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) Math.floor((event.getX() - originX) / cell);
			int y = (int) Math.floor((event.getY() - originY) / cell);
			if (x >= 1 && x <= COLS && y >= 1 && y <= ROWS) {
				select(x, y);
			}
		}
		return true;
	}

	/**
	 * A tap on the tile at x, y: it removes the pair if it links with the selected tile of its
	 * kind, or else becomes the selection.
	 */
	void select(int x, int y) {
		if (map[x][y] == 0) {
			return;
		}
		Point tapped = new Point(x, y);
		if (selected != null && !selected.equals(tapped) && map[selected.x][selected.y] == map[x][y]) {
			List<Point> link = link(selected, tapped);
			if (link != null) {
				Sounds2.getInstance(getContext()).playDISAPEAR(GameActivity.isSounds);
				remove(link);
				return;
			}
		}
		Sounds2.getInstance(getContext()).playCHOOSE(GameActivity.isSounds);
		selected = tapped;
		invalidate();
	}

	/**
	 * Removes the pair at the ends of the link, shows its path and moves the tiles left, then
	 * reports the score, the combo, a cleared or a stuck board, and a combo's reward.
	 */
	private void remove(List<Point> link) {
		Point a = link.get(0);
		Point b = link.get(link.size() - 1);
		map[a.x][a.y] = 0;
		map[b.x][b.y] = 0;
		selected = null;
		path = link;
		handler.removeCallbacks(hidePath);
		handler.postDelayed(hidePath, 300);
		move();
		invalidate();

		scoreNum += PAIR_SCORE;
		onToolsChangeListener.onScoreChanged(PAIR_SCORE);

		// A removal while the combo clock runs carries the combo on; the clock then starts over.
		continuousNum = hitLeft > 0 ? continuousNum + 1 : 1;
		handler.removeCallbacks(hitTask);
		hitLeft = rightTime / 100;
		onTimerListener.onHitTimer(hitLeft);
		handler.postDelayed(hitTask, 100);
		// The combo label goes where the removed tile was, in this view's coordinates.
		GameActivity.aa = (int) centre(b.x, originX);
		GameActivity.bb = (int) centre(b.y, originY);
		onToolsChangeListener.onContinuousChanged(continuousNum);

		if (tiles().isEmpty()) {
			onStateListener.OnStateChanged(1);
		} else if (findLink() == null) {
			shuffle();
			onStateListener.OnStateChanged(10);
		}

		if (continuousNum == 3) {
			onStateListener.OnStateChanged(12 + random.nextInt(3));
		} else if (continuousNum == 5) {
			onStateListener.OnStateChanged(15);
		}
	}
}
