/*
 * Single no-argument callback for an item move that returns a boolean.
 */
package de.belvonia.mobile.android.initcommon.listener;

public interface OnItemMovedListener {
	boolean onItemMoved();
}
