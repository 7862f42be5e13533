/*
 * Adapts a list of entities to a RecyclerView, creating each row from a view class chosen by the
 * entity's kind (header, footer, separator or plain item) through a static build(Context) method
 * found by reflection. Each created ViewHolder binds its entity to the built view and marks it
 * selected from the shared selectedItems set. It forwards click, long click and touch events to
 * listeners stored on the adapter. Drag and swipe callbacks reorder or remove entries in mData and
 * rewrite selectedItems through moveSelection, so selection follows the moved rows. The item view
 * class has to be set before the RecyclerView asks for holders, or onCreateViewHolder returns
 * null.
 */
package de.belvonia.mobile.android.initcommon.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import de.belvonia.mobile.android.initcommon.helper.ColorHelper;
import de.belvonia.mobile.android.initcommon.helper.ItemTouchHelperViewHolder;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataFooterInterface;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataHeaderInterface;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataSeparatorInterface;
import de.belvonia.mobile.android.initcommon.listener.OnItemMovedListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView Adapter as Base for Adapters on List, default features are clickListeners for whole items, touch listeners and
 * Selection-Support
 *
 * @param <ENTITY_TYPE>
 * @deprecated
 */
@Deprecated
public class BaseRecyclerListAdapter<ENTITY_TYPE> extends AbsBaseRecycler implements de.belvonia.mobile.android.initcommon.listener.OnItemTouchListener {

    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder and isDraggable.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_SEPARATOR = 3;

    /**
     * List of Data to put inside this Recycler-list
     */
    protected List<ENTITY_TYPE> mData = null;

    /**
     * Class to show each Item inside this Recycler-list
     */
    private Class<? extends View> mItemViewClass = null;
    /**
     * Header, footer and separator classes are optional; while one is null, that type is shown with
     * the item view class.
     */
    private Class<? extends View> mHeaderViewClass = null;
    private Class<? extends View> mFooterViewClass = null;
    private Class<? extends View> mSeparatorViewClass = null;

    /**
     * Listener for onclickEvents on whole Item
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = null;

    /**
     * Listener for onLongclickEvents on whole Item
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Listener for touch events on items
     */
    private OnItemTouchListener mOnTouchListenerListener = null;

    /**
     * ID of Touchable Item.
     */
    private int mTouchableViewId = -1;

    /**
     * indicates the items position in data source
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Defines the maximum number of selectable items. Default in Single-mode.
     */
    private int mChoiceMode = AbsListView.CHOICE_MODE_SINGLE;

    /**
     * Listener notified when an item has been moved
     */
    private OnItemMovedListener mItemMovedListener = null;

    /**
     * Removes the swiped row from mData, then drops its selection and shifts higher selected
     * positions down by one; e.g. selection {1,3} after dismissing 1 becomes {2}.
     */
    @Override
    public void onItemDismiss(int position, int direction) {
        // The swiped item goes whatever the direction. The data list must support remove.
        mData.remove(position);
        selectedItems = moveSelection(selectedItems, position, -1);
        notifyItemRemoved(position);
    }

    /**
     * Moves the entry by adjacent swaps, so the rows in between shift one step toward
     * fromPosition. E.g. from 1 to 3 swaps (1,2) then (2,3): the entry ends at 3, and the old rows
     * 2 and 3 end at 1 and 2. Selection is shifted the same way before notifying.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // TODO: -> Swap isnt needed, you can have a newposition-variable, and move things inbetween fromPosition and toPosition 1 up. then toPosition_old is the new position.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        selectedItems = moveSelection(selectedItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Reports the end of a move to the OnItemMovedListener; returns false when none is set.
     */
    @Override
    public boolean onItemMoved() {
        if (mItemMovedListener != null) {
            mItemMovedListener.onItemMoved();
            return true;
        }
        return false;
    }

    /**
     * Every row except one of header type may be dragged.
     */
    @Override
    public boolean isDraggable(int position) {
        return !(getItemViewType(position) == TYPE_HEADER);
    }

    /**
     * Callback for raw touch events on a row. This nested type is the one the adapter's touch
     * fields use, distinct from the listener-package OnItemTouchListener that the adapter
     * implements.
     */
    public interface OnItemTouchListener {
        public boolean onItemTouch(RecyclerView.ViewHolder view, View widget, MotionEvent event);
    }

    public BaseRecyclerListAdapter() {
    }

    /**
     * Each constructor delegates to the matching setItemViewClass overload, so the same Bindable
     * and View checks apply and a null class is skipped.
     */
    public BaseRecyclerListAdapter(Class<? extends View> pItemViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass);
    }

    public BaseRecyclerListAdapter(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass, pHeaderViewClass);
    }

    public BaseRecyclerListAdapter(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass,
                                   Class<? extends View> pFooterViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass, pHeaderViewClass, pFooterViewClass);
    }

    public BaseRecyclerListAdapter(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass,
                                   Class<? extends View> pFooterViewClass, Class<? extends View> pSeparatorViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass, pHeaderViewClass, pFooterViewClass, pSeparatorViewClass);
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        mItemMovedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each type is built reflectively through a static build(Context). The result is cast to
        // ViewGroup, so build must return one. A type whose optional class is unset is shown with
        // the item view class.
        if ((viewType == TYPE_HEADER && mHeaderViewClass == null) || (viewType == TYPE_FOOTER && mFooterViewClass == null)
                || (viewType == TYPE_SEPARATOR && mSeparatorViewClass == null)) {
            viewType = TYPE_ITEM;
        }
        if (viewType == TYPE_ITEM) {
            if (mItemViewClass != null) {
                try {
                    // Here and in the branches below, getDeclaredMethod finds only a build method
                    // declared on that class itself, not an inherited one; the receiver passed to
                    // invoke is ignored for a static method.
                    Method build = mItemViewClass.getDeclaredMethod("build", Context.class);
                    ViewGroup view = (ViewGroup) build.invoke(mItemViewClass, viewGroup.getContext());
                    return new BaseRecyclerListAdapter.ViewHolder(view);
                } catch (NoSuchMethodException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (InvocationTargetException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (IllegalAccessException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                }
            }
        } else if (viewType == TYPE_HEADER) {
            if (mHeaderViewClass != null) {
                try {
                    Method build = mHeaderViewClass.getDeclaredMethod("build", Context.class);
                    ViewGroup view = (ViewGroup) build.invoke(mHeaderViewClass, viewGroup.getContext());
                    return new BaseRecyclerListAdapter.ViewHolder(view);
                } catch (NoSuchMethodException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (InvocationTargetException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (IllegalAccessException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                }
            }
        } else if (viewType == TYPE_FOOTER) {
            if (mFooterViewClass != null) {
                try {
                    Method build = mFooterViewClass.getDeclaredMethod("build", Context.class);
                    ViewGroup view = (ViewGroup) build.invoke(mFooterViewClass, viewGroup.getContext());
                    return new BaseRecyclerListAdapter.ViewHolder(view);
                } catch (NoSuchMethodException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (InvocationTargetException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (IllegalAccessException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                }
            }
        } else if (viewType == TYPE_SEPARATOR) {
            if (mSeparatorViewClass != null) {
                try {
                    Method build = mSeparatorViewClass.getDeclaredMethod("build", Context.class);
                    ViewGroup view = (ViewGroup) build.invoke(mSeparatorViewClass, viewGroup.getContext());
                    return new BaseRecyclerListAdapter.ViewHolder(view);
                } catch (NoSuchMethodException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (InvocationTargetException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                } catch (IllegalAccessException e) {
                    Log.e("BaseResultRecyclerList", "e=" + e);
                }
            }
        }

        // Reached when the item view class is unset or a build call failed.
        return null;
    }

    /**
     * Holders from onCreateViewHolder are Bindable, so their bind runs; a position getItem cannot
     * resolve yields null and leaves the holder unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Bindable) {
            ENTITY_TYPE object = getItem(position);
            if (object != null) {
                ((Bindable) viewHolder).bind(object);
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Touch events are taken on the whole row: -1 tells ViewHolder.bind to attach to the row view
     * itself.
     */
    public void setOnTouchListenerListener(OnItemTouchListener listener) {
        mOnTouchListenerListener = listener;
        mTouchableViewId = -1;
    }

    /**
     * Touch events are taken only on the child with viewId, looked up each time a row is bound.
     */
    public void setOnTouchListenerListener(int viewId, OnItemTouchListener listener) {
        mOnTouchListenerListener = listener;
        mTouchableViewId = viewId;
    }

    /**
     * A null class leaves the current item class as it is. The Bindable check runs first, so a
     * class failing both checks reports the Bindable message.
     */
    public void setItemViewClass(Class<? extends View> pItemViewClass) throws IllegalArgumentException {
        if (pItemViewClass == null) {
            return;
        }

        if (!Bindable.class.isAssignableFrom(pItemViewClass)) {
            throw new IllegalArgumentException("Item view class has to implement Bindable-Interface!");
        }

        if (!View.class.isAssignableFrom(pItemViewClass)) {
            throw new IllegalArgumentException("Item view class has to extend View!");
        }

        mItemViewClass = pItemViewClass;
    }

    /**
     * Each longer overload first applies the shorter one, then checks its own extra class. Because
     * of that order, an invalid header, footer or separator class throws after the earlier classes
     * have already been stored.
     */
    public void setItemViewClass(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass);

        if (pHeaderViewClass == null) {
            return;
        }

        if (!Bindable.class.isAssignableFrom(pHeaderViewClass)) {
            throw new IllegalArgumentException("Item view class has to implement Bindable-Interface!");
        }

        if (!View.class.isAssignableFrom(pHeaderViewClass)) {
            throw new IllegalArgumentException("Item view class has to extend View!");
        }

        mHeaderViewClass = pHeaderViewClass;
    }

    public void setItemViewClass(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass, Class<? extends View> pFooterViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass, pHeaderViewClass);

        if (pFooterViewClass == null) {
            return;
        }

        if (!Bindable.class.isAssignableFrom(pFooterViewClass)) {
            throw new IllegalArgumentException("Item view class has to implement Bindable-Interface!");
        }

        if (!View.class.isAssignableFrom(pFooterViewClass)) {
            throw new IllegalArgumentException("Item view class has to extend View!");
        }

        mFooterViewClass = pFooterViewClass;
    }

    public void setItemViewClass(Class<? extends View> pItemViewClass, Class<? extends View> pHeaderViewClass, Class<? extends View> pFooterViewClass, Class<? extends View> pSeparatorViewClass) throws IllegalArgumentException {
        setItemViewClass(pItemViewClass, pHeaderViewClass, pFooterViewClass);

        if (pSeparatorViewClass == null) {
            return;
        }

        if (!Bindable.class.isAssignableFrom(pSeparatorViewClass)) {
            throw new IllegalArgumentException("Item view class has to implement Bindable-Interface!");
        }

        if (!View.class.isAssignableFrom(pSeparatorViewClass)) {
            throw new IllegalArgumentException("Item view class has to extend View!");
        }

        mSeparatorViewClass = pSeparatorViewClass;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the caller's list itself, not a copy; onItemDismiss and onItemMove later remove from
     * and reorder that same list.
     */
    public void updateData(List<ENTITY_TYPE> pData) {
        mData = pData;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside 0..size-1 or when no data is set.
     */
    public ENTITY_TYPE getItem(int position) {
        if (mData != null) {
            if (position < mData.size() && position >= 0) {
                return mData.get(position);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * The checks run in order, so an entity implementing several of these interfaces gets the
     * first match: header before footer before separator.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof WidgetDataHeaderInterface) {
            return TYPE_HEADER;
        } else if (mData.get(position) instanceof WidgetDataFooterInterface) {
            return TYPE_FOOTER;
        } else if (mData.get(position) instanceof WidgetDataSeparatorInterface) {
            return TYPE_SEPARATOR;
        } else {
            return TYPE_ITEM;

        }
    }

    /**
     * Same classification for an entity that need not be in the list.
     */
    public int getItemViewType(ENTITY_TYPE entity) {
        if (entity instanceof WidgetDataHeaderInterface) {
            return TYPE_HEADER;
        } else if (entity instanceof WidgetDataFooterInterface) {
            return TYPE_FOOTER;
        } else if (entity instanceof WidgetDataSeparatorInterface) {
            return TYPE_SEPARATOR;
        } else {
            return TYPE_ITEM;

        }
    }

    ///////////////////////////////// Selection Part //////////////////////////////////

    public void setChoiceMode(int pChoiceMode) {
        // toggleSelection treats CHOICE_MODE_SINGLE specially and CHOICE_MODE_NONE as disabled;
        // any other value lets selections accumulate.
        mChoiceMode = pChoiceMode;

    }

    /**
     * In single mode a new selection first clears the old one, so at most one key remains:
     * selected {2}, toggle(5) gives {5}, and toggle(5) again gives {}. The whole list is redrawn
     * so bound rows pick up their selected state.
     */
    public void toggleSelection(int pos) {
        if (mChoiceMode != AbsListView.CHOICE_MODE_NONE) {
            if (selectedItems.get(pos, false)) {

                selectedItems.delete(pos);
            } else {

                if (mChoiceMode == AbsListView.CHOICE_MODE_SINGLE) {
                    selectedItems.clear();
                }
                selectedItems.put(pos, true);
            }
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

    /**
     * Keys come out in ascending order, as SparseBooleanArray keeps them sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Reports no drag in progress.
     */
    @Override
    public boolean isCurrentDraggable() {
        return false;
    }

    /**
     * Only position 0 counts as a header, whatever its view type.
     */
    public boolean isHeader(int adapterPosition) {
        if (adapterPosition == 0) {
            return true;
        }
        return false;
    }

    /**
     * Holds one built row view and is itself the Bindable the adapter binds. It also handles
     * clicks, long clicks, touches and drag highlighting for that row, reporting to the adapter's
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements Bindable<ENTITY_TYPE>, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, ItemTouchHelperViewHolder {

        /**
         * Currently Binded view
         */
        private ViewGroup mItemView = null;

        /**
         * Click and long-click listeners are set only when the built view implements Bindable.
         */
        public ViewHolder(ViewGroup pView) {
            super(pView);
            mItemView = pView;

            if (mItemView instanceof Bindable) {
                mItemView.setOnClickListener(this);
                mItemView.setOnLongClickListener(this);
            }
        }

        /**
         * Binds the entity into the row, then sets the row's selected state from selectedItems at
         * the holder's current adapter position. It attaches this holder as touch listener, to the
         * row or to the child named by mTouchableViewId. A missing child makes findViewById return
         * null, so the NullPointerException is caught and logged.
         */
        @Override
        public void bind(ENTITY_TYPE pObject) {
            if (mItemView != null) {
                ((Bindable) mItemView).bind(pObject);

                mItemView.setSelected(selectedItems.get(getAdapterPosition()));

                if (mTouchableViewId == -1) {
                    mItemView.setOnTouchListener(this);
                } else {
                    try {

                        mItemView.findViewById(mTouchableViewId).setOnTouchListener(this);
                    } catch (NullPointerException e) {
                        Log.e("BaseResultRecyclerList", "Specifiesd View not part of Viewgroup!");
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The listener gets null as its AdapterView, so it must work from the view, position and
         * id alone.
         */
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(null, view, getAdapterPosition(), getItemId());
            }
        }

        /**
         * Returning true consumes the long click only when a listener is set.
         */
        @Override
        public boolean onLongClick(View view) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(null, view, getAdapterPosition(), getItemId());
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onItemSelected() {
            setViewColor(true);
        }

        @Override
        public void onItemClear() {
            setViewColor(false);
        }

        /**
         * Reads the first child's color when its background is a ColorDrawable, otherwise 0. It
         * repaints that child through ColorHelper: the variant without transparency while the row
         * is selected for dragging, the one with transparency when released. A row without a child
         * is left unchanged.
         */
        private void setViewColor(boolean pActivate) {
            View cardView = mItemView.getChildAt(0);
            if (cardView != null) {
                int color = 0;
                Drawable bkgnd = cardView.getBackground();
                if (bkgnd instanceof ColorDrawable) {
                    color = ((ColorDrawable) bkgnd).getColor();
                }
                if (pActivate) {
                    cardView.setBackgroundColor(ColorHelper.buildColorWithoutTransparence(color));
                } else {
                    cardView.setBackgroundColor(ColorHelper.buildColorWithTransparence(cardView.getContext(), color));
                }
            }
        }

        /**
         * Returns true whenever a listener is set, consuming the event regardless of what
         * onItemTouch returns.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (mOnTouchListenerListener != null) {
                mOnTouchListenerListener.onItemTouch(this, view, event);
                return true;
            } else {
                return false;
            }
        }
    }
}
