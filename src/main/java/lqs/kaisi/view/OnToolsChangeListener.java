package lqs.kaisi.view;

/**
 * Receives what a removed pair changes: the score, by its change, and the combo count.
 */
public interface OnToolsChangeListener {

	void onScoreChanged(int deltaScore);

	void onContinuousChanged(int times);
}
