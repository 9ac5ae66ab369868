/*
 * Fills list rows for destination choices, each showing a destination's icon resource and a name,
 * and reuses recycled row views together with their cached holders.
 */
package com.lanrotor.cherryroam.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.packages.ShopChooseDestPage;

public class PopDestAdapter extends BaseListAdapter<ShopChooseDestPage.Destination> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its Holder as its tag, so only a new row is inflated and
        // bound; both paths then read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_dest, null, false);
            Holder holder = new Holder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        ShopChooseDestPage.Destination data = getItem(position);
        holder.mPopDestIcon.setImageResource(data.picId);
        // The country name wins; an empty or null countryName falls back to regionName.
        if(TextUtils.isEmpty(data.countryName)){
            holder.mPopDestName.setText(data.regionName);
        }else {
            holder.mPopDestName.setText(data.countryName);
        }
        return convertView;
    }

    public class Holder {
        @BindView(R.id.iv_pop_dest_icon)
        ImageView mPopDestIcon;
        @BindView(R.id.tv_pop_dest_name)
        TextView mPopDestName;
    }
}
