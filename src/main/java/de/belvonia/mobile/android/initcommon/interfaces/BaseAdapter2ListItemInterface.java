package de.belvonia.mobile.android.initcommon.interfaces;

/**
 * Interface fields are implicitly static final, so these are shared constants.
 */
public interface BaseAdapter2ListItemInterface {
	/** Default type of a view, normally you will use it with the id R.layout.xy.*/
	int viewType = 0;
	boolean isDraggable = false;
}
