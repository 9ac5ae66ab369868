/*
 * Lists FAQ titles, one text view per row, reusing row views through a ViewItem stored in the view
 * tag.
 */
package com.lanrotor.cherryroam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.FaqItem;

public class FaqListAdapter extends BaseListAdapter<FaqItem> {

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewItem vh = null;
        FaqItem faqItem;
        if (v == null) {
            // Inflating with the parent but without attaching applies the parent's layout
            // parameters to the row, leaving attachment to the list.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_faq, parent, false);
            vh = new ViewItem();
            v.setTag(vh);
            vh.tv_title = (TextView) v.findViewById(R.id.tv_title);
        } else {
            vh = (ViewItem) v.getTag();
        }
        faqItem = getItem(position);
        vh.tv_title.setText(faqItem.getTitle());
        return v;
    }

    static class ViewItem {
        TextView tv_title;
    }
}
