package lqs.kaisi.view;

/**
 * Receives the game's state from GameView: 1 won, 2 lost, 3 pause, 5 destroy, 6 resume, 9 clock
 * tick, 10 board shuffled, 11 combo clock run out, 12 to 14 a tool reward (refresh, tip, add
 * time), 15 the red envelope.
 */
public interface OnStateListener {

	void OnStateChanged(int state);
}
