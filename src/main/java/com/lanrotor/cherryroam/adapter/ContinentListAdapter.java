/*
 * Lists continents and highlights one selected row through its background colour. The selection is
 * an index into the current item list.
 */
package com.lanrotor.cherryroam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.ContinentItem;

public class ContinentListAdapter extends BaseListAdapter<ContinentItem> {

    /**
     * Starts at 0, so the first row is highlighted until another position is chosen.
     */
    private int selectedPos;

    public void setSelectedPos(int selectedPos) {
        // Out-of-range positions are ignored and the previous selection kept. On an empty list
        // every value is rejected.
        if(selectedPos<0||selectedPos>=getCount()){
            return;
        }
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public ContinentItem getSelectedItem(){
        // Uses getItem, which does not range-check, so the list must contain the selected index.
        return getItem(selectedPos);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.continent_listview_item, null);
            vh = new ViewHolder(v);
            v.setTag(vh);
        }else{
            vh = (ViewHolder) v.getTag();
        }

        ContinentItem item = getItem(position);
        vh.tv_name.setText(item.getVisibleName(parent.getContext()));
        // Both branches set a colour because a recycled row may still carry the highlighted
        // background.
        if(position == selectedPos){
            vh.layout_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.continent_item_pressed));
        }else{
            vh.layout_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.continent_item_normal));
        }
        return v;
    }

    static class ViewHolder{
        TextView tv_name;
        View layout_name;

        public ViewHolder(View v) {
            this.tv_name = v.findViewById(R.id.tv_name);
            this.layout_name = v.findViewById(R.id.layout_name);
        }
    }
}
