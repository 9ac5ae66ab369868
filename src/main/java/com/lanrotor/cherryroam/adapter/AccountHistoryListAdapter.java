/*
 * Renders account history rows, each showing either a country code with a mobile number or an
 * email address depending on the item's status. It reuses row views through a ViewHolder kept in
 * the view tag. Taps on the delete icon are forwarded to an optional ItemEvent with the row
 * position and the status.
 */
package com.lanrotor.cherryroam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.HistoryItem;

public class AccountHistoryListAdapter extends BaseListAdapter<HistoryItem>{

    /**
     * May stay null, in which case delete taps do nothing.
     */
    private ItemEvent event;

    public void setEvent(ItemEvent event) {
        this.event = event;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        final ViewHolder vh;
        final HistoryItem item;
        // Inflates a row only when no recycled view is offered. Otherwise it reuses the holder
        // stored in the tag.
        if(v==null){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_history_list_item, null);
            vh = new ViewHolder(v);
            v.setTag(vh);
        }else{
            vh = (ViewHolder) v.getTag();
        }
        item = getItem(pos);
        // Status 0 means a phone entry and shows code plus number. Any other status shows the
        // email. Both branches set every visibility, because a recycled row may have been in the
        // other mode.
        if(item.getStatus() == 0){
            vh.tv_country_code.setVisibility(View.VISIBLE);
            vh.tv_mobile_no.setVisibility(View.VISIBLE);
            // The code gets a "+" prefix, e.g. code 86 shows as "+86".
            vh.tv_country_code.setText("+"+item.getCode());
            vh.tv_mobile_no.setText(item.getMobile());
            vh.tv_email.setVisibility(View.GONE);
        }else{
            vh.tv_country_code.setVisibility(View.GONE);
            vh.tv_mobile_no.setVisibility(View.GONE);
            vh.tv_email.setVisibility(View.VISIBLE);
            vh.tv_email.setText(item.getEmail());
        }
        final int status = item.getStatus();
        // A new listener is set on each bind, so a recycled row reports its current position and
        // status rather than those of the item it showed before.
        vh.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(event != null){
                    event.onDelete(pos,status);
                }
            }
        });
        return v;
    }
    static  class  ViewHolder{
        TextView tv_country_code;
        TextView tv_mobile_no;
        TextView tv_email;
        ImageView iv_delete;

        public ViewHolder(View v){
            this.tv_country_code = v.findViewById(R.id.tv_country_code);
            this.tv_mobile_no = v.findViewById(R.id.tv_mobile_no);
            this.tv_email = v.findViewById(R.id.tv_email);
            this.iv_delete = v.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Receives the tapped row position and the item's status, where 0 is a phone entry.
     */
    public interface  ItemEvent{
        void onDelete(int index,int type);
    }
}
