package de.belvonia.mobile.android.initcommon.view;

/**
 * Pairs a forward and a reverse animated drawable; start and reverse each show and play one of
 * them.
 */
public interface AnimatedView {
	/**
	 * Sets start animation-drawable.
	 *
	 * @param resId Identifier of animated drawable.
	 */
	void setStartAnimatedDrawable(int resId);

	/**
	 * Sets reversed animation-drawable.
	 *
	 * @param resId Identifier of reversed animated drawable.
	 */
	void setReverseAnimatedDrawable(int resId);

	/**
	 * Plays start animation of drawable.
	 */
	void start();

	/**
	 * Plays reverse animation of drawable.
	 */
	void reverse();

	/**
	 * Sets animation to its initial status.
	 */
	void setToBeginning();

	/**
	 * Sets animation to its final status.
	 */
	void setToEnd();
}
