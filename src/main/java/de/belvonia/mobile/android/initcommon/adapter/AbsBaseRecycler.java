package de.belvonia.mobile.android.initcommon.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for adapters whose items can be dragged; each subclass decides per position whether an item
 * may be moved.
 */
public abstract class AbsBaseRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Abstract function isDraggable which has to be called to check if the selected element can be moved. The concrete implementation has
     * to specify if the Element at the Position (as parameter) can be moved.
     *
     * @param position position of the element in the adapter
     * @return true if the element can be moved
     */
    public abstract boolean isDraggable(int position);

}
