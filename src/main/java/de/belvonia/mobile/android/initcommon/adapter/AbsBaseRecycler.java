package de.belvonia.mobile.android.initcommon.adapter;

import android.util.SparseBooleanArray;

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

    /**
     * The selected positions after the item at fromPosition moved to toPosition, the items in
     * between shifting by one. A toPosition of -1 means the item was removed.
     */
    protected static SparseBooleanArray moveSelection(SparseBooleanArray selection, int fromPosition, int toPosition) {
        SparseBooleanArray moved = new SparseBooleanArray();
        for (int i = 0; i < selection.size(); i++) {
            int position = selection.keyAt(i);
            if (position == fromPosition) {
                position = toPosition;
            } else if (position > fromPosition && (toPosition < 0 || position <= toPosition)) {
                position--;
            } else if (position < fromPosition && position >= toPosition && toPosition >= 0) {
                position++;
            }
            if (position >= 0) {
                moved.put(position, selection.valueAt(i));
            }
        }
        return moved;
    }

}
