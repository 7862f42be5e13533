package de.belvonia.mobile.android.initcommon.helper;

/**
 * Implemented by view holders that show when an item touch helper picks their item up for a move
 * or swipe, and when it lets it go.
 */
public interface ItemTouchHelperViewHolder {

	/**
	 * The item has been picked up for a move or swipe.
	 */
	void onItemSelected();

	/**
	 * The move or swipe has ended and the item is let go.
	 */
	void onItemClear();
}
