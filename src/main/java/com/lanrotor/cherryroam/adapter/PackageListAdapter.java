/*
 * Lists purchasable packages, showing each package's name, a description of its flow and validity
 * days, a price and a struck-through full price, and a country icon. Both prices go through the
 * same euro-symbol format string. The icon is fetched asynchronously from the default server base
 * plus the item's relative icon path. Tapping either the price or the whole row reports the row
 * position to the ItemEvent set by setEvent. setAsyncImageLoader must be called before the first
 * bind, because getView uses the loader without a null check.
 */
package com.lanrotor.cherryroam.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.model.PackageItem;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.image.AsyncImageLoader;

public class PackageListAdapter extends BaseListAdapter<PackageItem> {

    private ItemEvent event;
    private AsyncImageLoader asyncImageLoader;

    public void setEvent(ItemEvent event) {
        this.event = event;
    }

    public void setAsyncImageLoader(AsyncImageLoader asyncImageLoader) {
        this.asyncImageLoader = asyncImageLoader;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PackageItem data = getItem(pos);
        viewHolder.tv_name.setText(data.getPakName());
        viewHolder.tv_desc.setText(data.getPakFlew() + "," + context.getString(R.string.package_vp) + " " + data.getPakDays());
        viewHolder.tv_price.setText(context.getString(R.string.eur_symbol,StringUtils.processAmountFormat(data.getPakPriceNum())));
        // Setting the flags replaces any earlier ones, so each bind leaves only strike-through
        // plus anti-aliasing on the full-price text.
        viewHolder.tv_price_discount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.tv_price_discount.setText(context.getString(R.string.eur_symbol, StringUtils.processAmountFormat(data.getFullPrice())));

        // New listeners are created on each bind so they capture the current pos; a recycled row
        // therefore reports its new position, not the one it was first built for.
        viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (event != null) {
                    event.buy(pos);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (event != null) {
                    event.buy(pos);
                }
            }
        });

        // The icon URL is the plain concatenation of DEFAULT_BASE_SERVER and getCountryIconUrl, so
        // the stored path must be relative to that base.
        asyncImageLoader.loadBitmap(RequestHelper.DEFAULT_BASE_SERVER + data.getCountryIconUrl(), viewHolder.iv_country, false);

        return convertView;
    }

    public interface ItemEvent {
        void buy(int pos);
    }

    /**
     * Caches the row's views so a recycled row is rebound without new findViewById calls.
     */
    static class ViewHolder {
        /**
         * 国家图标
         */
        ImageView iv_country;
        /**
         * 套餐名称
         */
        TextView tv_name;
        /**
         * 套餐描述
         */
        TextView tv_desc;
        /**
         * 价格
         */
        TextView tv_price;
        /**
         * 原价
         */
        TextView tv_price_discount;

        public ViewHolder(View view) {
            iv_country = (ImageView) view.findViewById(R.id.iv_country);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_discount = (TextView) view.findViewById(R.id.tv_price_discount);
        }
    }

}
