package com.lanrotor.cherryroam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.model.CountryRateItem;

/**
 * Grid of the hot countries on the country list; each cell shows the country name.
 */
public class HotLocationListAdapter extends BaseListAdapter<CountryRateItem> {

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // The cast below needs a row whose root is a TextView, which simple_list_item_1 is.
            // Recycled rows are reused as they are.
            v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) v).setText(getItem(position).getCountries());
        return v;
    }
}
