package de.belvonia.mobile.android.initcommon.interfaces;

/**
 * If you want to add a footer to your {@link androidx.recyclerview.widget.RecyclerView.Adapter} then this interface must
 * be implemented.
 */
public interface WidgetDataFooterInterface extends WidgetDataInterface {
}
