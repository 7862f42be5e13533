package de.belvonia.mobile.android.initcommon.adapter;

/**
 * Basical interface for binding any item to View or ViewGroup.
 */
public interface Bindable<T> {

    /**
     * This method is necessary to be implemented in all classes which should be used as item-view in adapter-views.
     */
    void bind(T data);
}
