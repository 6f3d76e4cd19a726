package lqs.kaisi.view;

/**
 * Receives GameView's two clocks. The round clock reports its time left in tenths of a second,
 * the combo clock its steps of 100 ms left.
 */
public interface OnTimerListener {

	void onTimer(int timeLeft);

	void onTimeChanged(int time);

	void onHitTimer(int timeLeft);

	void onHitTimeChanged(int time);
}
