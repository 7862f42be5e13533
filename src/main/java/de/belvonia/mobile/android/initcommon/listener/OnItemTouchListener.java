/*
 * Moves and dismisses list items by position and reports which items can be dragged.
 */
package de.belvonia.mobile.android.initcommon.listener;

public interface OnItemTouchListener {
	boolean onItemMove(int fromPosition, int toPosition);
	void onItemDismiss(int position, int direction);
	boolean isCurrentDraggable();
	boolean isDraggable(int position);
	boolean onItemMoved();
}
