package de.belvonia.mobile.android.initcommon.interfaces;

/**
 * If you want to use a {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} in your
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} as separator line this interface must be implemented.
 */

public interface WidgetDataSeparatorInterface extends WidgetDataInterface {
}
