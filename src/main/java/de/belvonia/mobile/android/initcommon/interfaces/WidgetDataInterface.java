/*
 * Holds one typed entity together with its view type and its click and drag flags.
 */
package de.belvonia.mobile.android.initcommon.interfaces;

public interface WidgetDataInterface<ENTITY_TYPE> {
	int getItemViewType();
	void setData(ENTITY_TYPE item);
	ENTITY_TYPE getData();
	boolean isClickable();
	boolean isDraggable();
}
