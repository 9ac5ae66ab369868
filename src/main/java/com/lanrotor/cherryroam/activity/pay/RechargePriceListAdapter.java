/*
 * Binds each GoodsVo in the recharge grid to a single amount label, reusing recycled rows through
 * a tagged view holder.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.BaseListAdapter;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.StringUtils;

public class RechargePriceListAdapter extends BaseListAdapter<GoodsVo> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = parent.getContext();
		ViewHolder holder;
		// Inflates a row only when none is recycled; the holder is stored as the tag so that later
		// reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.recharge_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsVo goodsVo = getItem(position);
		// goodsPrice is divided by 100.0 before formatting, so a price of 1050 becomes 10.5 before
		// StringUtils formats it and the currency symbol is put in front.
		holder.tv_amount.setText(CurrencyUtil.getSymbol(goodsVo.currencyType) + StringUtils.processAmountFormat(goodsVo.goodsPrice/100.0));
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_amount; 
	}
}
