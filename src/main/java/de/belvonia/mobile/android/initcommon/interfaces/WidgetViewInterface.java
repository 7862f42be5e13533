package de.belvonia.mobile.android.initcommon.interfaces;

import de.belvonia.mobile.android.initcommon.adapter.Bindable;

/**
 * An item view of the adapters: a view that binds its data, {@link Bindable} by its other name.
 */
public interface WidgetViewInterface<T> extends Bindable<T> {
}
