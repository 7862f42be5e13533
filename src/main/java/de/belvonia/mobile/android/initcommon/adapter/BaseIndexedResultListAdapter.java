/*
 * Adapts a list of WidgetDataInterface items to a sectioned list view, building each row from a
 * view class chosen by the item's view type and adding fast-scroll sections. updateData stores the
 * items and a map from section label to start position, and derives the sorted label array that
 * getSections returns and getPositionForSection indexes. getView looks the row class up in the
 * constructor's map and reuses the recycled view only when it is exactly that class. Otherwise it
 * creates one through a static build(Context) method found by reflection.
 */
package de.belvonia.mobile.android.initcommon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BaseIndexedResultListAdapter<ENTITY_TYPE> extends BaseAdapter implements SectionIndexer {

    /**
     * List of Data to put inside the result-list
     */
    protected List<WidgetDataInterface> mData = null;

    /**
     * Classes to show the Items inside the result-list, mapped by view type
     */
    private HashMap<Integer, Class> mItemViewClasses = null;

    private TreeSet<Integer> mSectionHeader = new TreeSet<>();

    /**
     * Section labels in sorted order, as returned by getSections; null until updateData gets a
     * map.
     */
    private String[] mSections;
    /**
     * Maps each section label to the list position where that section starts.
     */
    private HashMap<String, Integer> mMapIndex;

    public BaseIndexedResultListAdapter() {
    }

    public BaseIndexedResultListAdapter(HashMap<Integer, Class> pItemViewClass) throws IllegalArgumentException {
        mItemViewClasses = pItemViewClass;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<WidgetDataInterface> getItems() {
        return mData;
    }

    @Override
    public WidgetDataInterface getItem(int position) {
        if (mData != null) {
            if (position < mData.size()) {
                return mData.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Linear search by equals over the stored items; -1 when the item is absent or no data is set.
     */
    public int getItemPosition(WidgetDataInterface wdi) {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (getItem(i).equals(wdi)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public void updateData(HashMap<String, Integer> pSections, List<WidgetDataInterface> pData) {
        mData = pData;

        mMapIndex = pSections;

        mSections = buildAlphabetSectionArray(pSections);
        notifyDataSetChanged();
    }

    /**
     * Sorts the labels by natural String order, so keys {"B","A"} become ["A","B"] and section
     * index 0 is then "A". A null map gives null sections.
     */
    private String[] buildAlphabetSectionArray(HashMap<String, Integer> pSections) {
        if (pSections == null) {
            return null;
        }
        Set<String> sectionSet = pSections.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionSet);

        Log.d("sectionList", sectionList.toString());

        Collections.sort(sectionList);
        return sectionList.toArray(new String[sectionList.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get view type using getViewtype, get class for viewtype
        int type = getItemViewType(position);
        // Row class registered for this view type in the constructor's map.
        Class bindable = mItemViewClasses.get(type);

        View v = null;
        if (convertView != null) {
            // Exact class comparison: a recycled view of a subclass or of another row class is
            // dropped and a new one built.
            if (convertView.getClass() == bindable) {
                // if yes, use this view for binding
                v = convertView;
            } else {
                convertView = null;
            }
        }

        if (convertView == null) {
            try {
                Method build = bindable.getDeclaredMethod("build", Context.class);
                v = (View) build.invoke(bindable, parent.getContext());
            } catch (NoSuchMethodException e) {
                Log.e("BaseResultListAdapter", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("BaseResultListAdapter", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("BaseResultListAdapter", e.getMessage());
            }
        }
        // A built view that is not Bindable is returned without data; a failed build returns null.
        WidgetDataInterface data = getItem(position);
        if (v instanceof Bindable) {
            ((Bindable) v).bind(data);
        }

        return v;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        Log.d("section", section + "");
        // Looks up the label at this index and returns its start position; e.g. sorted labels
        // ["A","B"] with "B"→4 make section 1 return 4. Without a section map every section
        // reports 0.
        return mMapIndex != null ? mMapIndex.get(mSections[section]) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        Log.d("position", position + "");
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself.
        return getItem(position).getItemViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        if (mData.get(position).isClickable()) {
            return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
