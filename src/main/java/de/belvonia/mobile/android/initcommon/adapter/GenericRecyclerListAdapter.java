/*
 * Backs a RecyclerView whose rows are built from a per-view-type class and filled from a list of
 * WidgetDataInterface items. The owner passes a map from view type to row class, then calls
 * updateData. RecyclerView asks getItemViewType, onCreateViewHolder creates the row through the
 * class's public constructor taking a Context, and onBindViewHolder hands the item to the holder,
 * which forwards it to the row. Swipe and drag change mData in place and pass the selection map
 * through moveSelection before notifying, and row clicks and long presses reach the adapter's
 * listeners.
 */
package de.belvonia.mobile.android.initcommon.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import de.belvonia.mobile.android.initcommon.helper.ColorHelper;
import de.belvonia.mobile.android.initcommon.helper.ItemTouchHelperViewHolder;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface;
import de.belvonia.mobile.android.initcommon.listener.OnItemMovedListener;
import de.belvonia.mobile.android.initcommon.listener.OnItemTouchListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GenericRecyclerListAdapter<ENTITY_TYPE> extends AbsBaseRecycler implements OnItemTouchListener {

    /**
     * Items shown by the list; null until updateData runs, which getItemCount reports as zero
     * rows.
     */
    protected List<WidgetDataInterface> mData = null;
    /**
     * Overwritten on every onCreateViewHolder call with the class for the view type being built.
     */
    private Class<? extends View> mItemViewClass = null;
    /**
     * Keys are the values items return from getItemViewType; while this map is null,
     * onCreateViewHolder returns null.
     */
    private HashMap<Integer, Class> mItemViewClasses = null;

    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Holds only selected positions: deselecting deletes the key, so size() is the number of
     * selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Single choice by default, so a new toggle drops any earlier selection.
     */
    private int mChoiceMode = AbsListView.CHOICE_MODE_SINGLE;
    private OnItemMovedListener mItemMovedListener = null;
    private OnItemTouchListener mOnItemTouchListener;

    public GenericRecyclerListAdapter() {

    }

    public GenericRecyclerListAdapter(HashMap<Integer, ? extends Class> viewClasses) throws IllegalArgumentException {
        // The raw cast lets a map with any Class subtype as value be stored as the field's type.
        this.mItemViewClasses = (HashMap) viewClasses;
    }

    /**
     * swipe-to-dismiss
     */
    @Override
    public void onItemDismiss(int position, int direction) {
        // The swiped item goes whatever the direction. The list must change before the notify so
        // RecyclerView sees the new count.
        mData.remove(position);
        // The returned map replaces the field; the removed position is passed with -1 as its
        // target.
        selectedItems = moveSelection(selectedItems, position, -1);
        notifyItemRemoved(position);
    }

    /**
     * drag&drop
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift every item in between by one. Example: moving 0 to 2 swaps (0,1)
        // then (1,2), so the item from 0 lands at 2 and the items from 1 and 2 end at 0 and 1.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i = i + 1) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            // Mirror case: 2 to 0 swaps (2,1) then (1,0); with equal positions neither loop runs.
            for (int i = fromPosition; i > toPosition; i = i - 1) {
                Collections.swap(mData, i, i - 1);
            }
        }
        selectedItems = moveSelection(selectedItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemMoved() {
        // True only when a listener is set and has been notified.
        boolean success = false;
        if (mItemMovedListener != null) {
            mItemMovedListener.onItemMoved();
            success = true;
        }
        return success;
    }

    @Override
    public boolean isDraggable(int position) {
        boolean draggable = false;
        // Negative and past-the-end positions give false, since getItem returns null for them.
        if (position >= 0) {
            WidgetDataInterface item = getItem(position);
            if (item != null) {
                draggable = item.isDraggable();
            }
        }
        return draggable;
    }

    public void setOnItemMovedListener(OnItemMovedListener l) {
        this.mItemMovedListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (mItemViewClasses != null) {
            mItemViewClass = mItemViewClasses.get(viewType);
            try {
                // getConstructor finds only a public constructor taking exactly a Context; the new
                // instance must be a ViewGroup.
                Constructor constructor = mItemViewClass.getConstructor(Context.class);
                ViewGroup view = (ViewGroup) constructor.newInstance(parent.getContext());
                viewHolder = new ViewHolder(view);
            } catch (NoSuchMethodException e) {
                // Reflection failures are only logged or printed, so the method then returns null.
                Log.e("BaseResultRecyclerList", "e=" + e);
            } catch (InvocationTargetException e) {
                Log.e("BaseResultRecyclerList", "e=" + e);
            } catch (IllegalAccessException e) {
                Log.e("BaseResultRecyclerList", "e=" + e);
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns either null or this adapter's ViewHolder, which implements
        // Bindable.
        if ((holder instanceof Bindable)) {
            WidgetDataInterface item = getItem(position);
            if (item != null) {
                //noinspection unchecked
                ((Bindable) holder).bind(item);
            }
        }
    }

    /**
     * Set listener for click events
     *
     * @param l the listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Set listener for long click events
     *
     * @param l the listener
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        this.mOnItemTouchListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void updateData(List<WidgetDataInterface> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns item by given position
     */
    public WidgetDataInterface getItem(int position) {
        // Returns null instead of throwing for negative or too large positions, or when no data is
        // set.
        return mData != null && position < mData.size() && position >= 0 ? mData.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be a key of the view class map for onCreateViewHolder to find a row
        // class.
        return mData.get(position).getItemViewType();
    }

    public int getItemViewType(WidgetDataInterface wdi) {
        return wdi.getItemViewType();
    }

    /**
     * choice mode
     */
    public void setChoiceMode(int choiceMode) {
        this.mChoiceMode = choiceMode;
    }

    /**
     * Selection is keyed by adapter position and follows the items when they are moved or
     * dismissed. CHOICE_MODE_NONE ignores toggles.
     */
    public void toggleSelection(int position) {
        // Example in single mode: with 1 selected, toggling 4 clears 1 and selects 4; toggling 4
        // again leaves nothing. In multiple mode the same toggles give {1, 4}, then {1}.
        if (mChoiceMode != AbsListView.CHOICE_MODE_NONE) {
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
            } else {
                // single choice keeps only one selected item
                if (mChoiceMode == AbsListView.CHOICE_MODE_SINGLE) {
                    selectedItems.clear();
                }

                selectedItems.put(position, true);
            }

            // A full refresh, because a single-mode toggle can change two rows.
            notifyDataSetChanged();
        }
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public boolean isCurrentDraggable() {
        return false;
    }

    public boolean isHeader(int position) {
        // Only position 0 counts as a header, whatever item is there.
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Bindable<WidgetDataInterface>, View.OnClickListener, ItemTouchHelperViewHolder, View.OnTouchListener, GestureDetector.OnGestureListener {

        private GestureDetector mGestureDetector;
        private ViewGroup mItemView = null;

        public ViewHolder(ViewGroup view) {
            super(view);
            mItemView = view;

            // For rows that are not Bindable no listeners are set and mGestureDetector stays null,
            // so onTouch is never called for them.
            if (mItemView instanceof Bindable) {
                mItemView.setOnClickListener(this);
                mItemView.setOnTouchListener(this);
                mGestureDetector = new GestureDetector(view.getContext(), this);
            }
        }

        @Override
        public void bind(WidgetDataInterface wdi) {
            if (mItemView != null) {
                if (mItemView instanceof Bindable) {
                    ((Bindable) mItemView).bind(wdi);
                }
                // SparseBooleanArray.get returns false for positions with no entry, so a reused
                // view loses a stale selected state.
                mItemView.setSelected(selectedItems.get(getAdapterPosition()));
            }
        }

        @Override
        public void onClick(View view) {
            // The row view itself is checked, so a row set not clickable reports no clicks.
            if (view.isClickable() && GenericRecyclerListAdapter.this.mOnItemClickListener != null) {
                // No AdapterView exists here, so the parent is null.
                GenericRecyclerListAdapter.this.mOnItemClickListener.onItemClick(null, view, getAdapterPosition(), getItemId());
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Because onDown returns false, the down event is reported unhandled, so the view's
            // own touch handling still runs and delivers onClick.
            return mGestureDetector.onTouchEvent(ev);
        }

        @Override
        public void onItemSelected() {
            setViewColor(true);
        }

        @Override
        public void onItemClear() {
            setViewColor(false);
        }

        private void setViewColor(final boolean selected) {
            int viewColor = 0;
            // Only the row's first child is recolored, starting from its current ColorDrawable
            // color, or 0 when the background is absent or of another kind.
            View view = mItemView.getChildAt(0);
            if (view != null) {
                Drawable background = view.getBackground();
                if (background instanceof ColorDrawable) {
                    viewColor = ((ColorDrawable) background).getColor();
                }
                if (selected) {
                    view.setBackgroundColor(ColorHelper.buildColorWithoutTransparence(viewColor));
                } else {
                    view.setBackgroundColor(ColorHelper.buildColorWithTransparence(view.getContext(), viewColor));
                }
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            // GestureDetector hands onLongPress the initial down event, so this check passes for
            // detected long presses; the listener gets no parent or view, only position and id.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(null, null, getAdapterPosition(), getItemId());
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
