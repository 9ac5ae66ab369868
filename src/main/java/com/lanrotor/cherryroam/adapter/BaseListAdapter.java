/*
 * Base adapter that holds rows in a mutable ArrayList and supplies the count, item lookup and item
 * id. Subclasses only implement getView. add and remove notify the list view only when updateUI is
 * true.
 */
package com.lanrotor.cherryroam.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    public BaseListAdapter(){
        super();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // The position is not range-checked, so an out-of-range index throws from List.get.
        return items == null ? null : items.get(position);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void add(Collection<T> item, boolean updateUI) {
        if (item != null) {
            this.items.addAll(item);
        }
        if(updateUI){
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return items;
    }

    public void remove(Object item, boolean updateUI){
        if(item!=null){
            // Uses equals() and removes only the first matching element.
            this.items.remove(item);
        }
        if(updateUI){
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list without notifying, so the caller must trigger a refresh, as
     * CountryListAdapter's filter does with add(..., true).
     */
    public void recyle() {
        items.clear();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items move.
        return position;
    }
}
