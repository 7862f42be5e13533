/*
 * Fills an AdapterView from a list of items, using one row class for every row. setItemViewClass
 * checks that class before storing it. getView builds a row only when no recycled view is offered,
 * first through a build(Context) method found by reflection and then through the no-argument
 * constructor, and then hands the item at that position to the row's bind method.
 */
package de.belvonia.mobile.android.initcommon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BaseResultListAdapter<ENTITY_TYPE> extends BaseAdapter {

    protected List<ENTITY_TYPE> mData = null;
    private Class<? extends View> mItemViewClass = null;

    public BaseResultListAdapter() {

    }

    public BaseResultListAdapter(Class<? extends View> viewClass) throws IllegalArgumentException {
        setItemViewClass(viewClass);
    }

    public void setItemViewClass(Class<? extends View> viewClass) throws IllegalArgumentException {
        // Both checks run before the assignment, so a rejected class leaves the previously set one
        // in place.
        if (!Bindable.class.isAssignableFrom(viewClass)) {
            throw new IllegalArgumentException("Item view class has to implement Bindable-Interface!");
        }

        if (!View.class.isAssignableFrom(viewClass)) {
            throw new IllegalArgumentException("Item view class has to extend View!");
        }

        this.mItemViewClass = viewClass;
    }

    public Class<? extends View> getItemViewClass() {
        return this.mItemViewClass;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<ENTITY_TYPE> getItems() {
        return mData;
    }

    /**
     * Returns item by given position
     */
    @Override
    public ENTITY_TYPE getItem(int position) {
        // Returns null when no data is set or the position is past the end.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Returns position of given item in the list, or -1 if it is not contained
     */
    public int getItemPosition(ENTITY_TYPE item) {
        int position = -1;
        if (mData != null) {
            // Linear scan with equals; the first match wins, so for duplicates the lowest position
            // is returned.
            for (int i = 0; i < mData.size(); i++) {
                if (getItem(i).equals(item)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public long getItemId(int rowNum) {
        // Every row reports id 0.
        return 0;
    }

    public void updateData(List<ENTITY_TYPE> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Return the view for the given position.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is kept as it is and only rebound; a new row is created only when none is
        // offered.
        if (convertView == null) {
            if (mItemViewClass == null) {
                throw new IllegalStateException("Can't create item view instance! You have to set ItemView class.");
            }

            try {
                Method buildMethod = mItemViewClass.getDeclaredMethod("build", Context.class);
                convertView = (View) buildMethod.invoke(this.mItemViewClass, parent.getContext());
            } catch (NoSuchMethodException e) {
                Log.e("BaseResultListAdapter", "NoSuchMethodException");
            } catch (InvocationTargetException e) {
                Log.e("BaseResultListAdapter", "InvocationTargetException");
            } catch (IllegalAccessException e) {
                Log.e("BaseResultListAdapter", "IllegalAccessException");
            }

            // fall back to the no-arg constructor if there is no static build method
            if (convertView == null) {
                // Used only when build was not found or failed; needs an accessible no-argument
                // constructor, and failures here are only logged.
                try {
                    convertView = mItemViewClass.newInstance();
                } catch (InstantiationException e) {
                    Log.e("BaseResultListAdapter", e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.e("BaseResultListAdapter", e.getMessage());
                }
            }
        }

        ENTITY_TYPE item = getItem(position);

        // A row that does not implement Bindable is returned without being given its item.
        if (convertView instanceof Bindable) {
            ((Bindable<ENTITY_TYPE>) convertView).bind(item);
        }

        return convertView;
    }
}
