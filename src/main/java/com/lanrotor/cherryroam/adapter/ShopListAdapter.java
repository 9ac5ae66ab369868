/*
 * Renders goods packages as rows with name, price, traffic, validity period and a coloured corner
 * mark, and can reorder the list before a refresh. getView takes each GoodsVo from the inherited
 * items and builds the traffic text through setFlowText, the validity text through
 * getValidityString and the mark through getPicId. notifyDataSetChanged(boolean) sorts items in
 * place, by type priority or by natural order, then asks the base adapter to redraw.
 */
package com.lanrotor.cherryroam.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.Utils;

import java.util.Collections;
import java.util.Comparator;

public class ShopListAdapter extends BaseListAdapter<GoodsVo> {

    private static final String TAG = "ShopListAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Only a fresh row is inflated and bound; recycled rows reuse the ViewHolder stored in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, null, false);
            ViewHolder holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        //Show package name and price
        GoodsVo itemData = getItem(position);
        viewHolder.tv_package_name.setText(itemData.goodsName);
        // goodsPrice is divided by 100.0 before formatting, so a price of 1999 becomes 19.99 after
        // the currency symbol for currencyType.
        viewHolder.tv_package_price.setText(CurrencyUtil.getSymbol(itemData.currencyType) + StringUtils.processAmountFormat(itemData.goodsPrice / 100.0));
        MLog.d(TAG, "currencyType=" + itemData.currencyType);
        MLog.d(TAG, "currencyType=" + CurrencyUtil.getSymbol(itemData.currencyType));
        //Data of traffic
        String trafficHum = Utils.byte2HurmanUnit(itemData.flowByte * 1024.0 * 1024.0, 0);
        // trafficHum is flowByte multiplied by 1024 twice, so 2 becomes 2097152.0, before
        // Utils.byte2HurmanUnit turns it into text with 0 as its second argument. DISC goods show
        // the not-limited string instead, except category CXTC, whose string is formatted with
        // that traffic text and a period word: percent_month when periodUnit is MONTH, otherwise
        // Day. All other types show trafficHum directly.
        if ("DISC".equals(itemData.goodsType)) {
            String notLimitedStr = context.getString(R.string.not_limited);
            String dayStr = context.getString(R.string.Day);
            String effTimeHint = "MONTH".equals(itemData.periodUnit) ? context.getString(R.string.percent_month) : dayStr;
            if ("CXTC".equals(itemData.categoryCode)) {
                notLimitedStr = context.getString(R.string.not_limited_cxtc, trafficHum, effTimeHint);
            }
            setFlowText(viewHolder, notLimitedStr);

        } else {
            setFlowText(viewHolder, trafficHum);
        }

        String validityStr = getValidityString(context, itemData);

        String vpTitle = context.getString(R.string.package_vp_title);
        // The title and the validity text share one span string; only the title's characters, from
        // 0 to vpTitle.length(), get the text_value colour.
        SpannableString vpStr = new SpannableString(vpTitle + validityStr);
        vpStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_value)), 0, vpTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_package_vp.setText(vpStr);
        //Determine whether the system language is a left-to-right language variable, setting different image effects
        viewHolder.iv_border_pic.setBackgroundResource(getPicId(position, context));

        return convertView;
    }

    /**
     * Traffic data changed a style rendering
     *
     * @param flowSpec 描述文本
     */
    private void setFlowText(ViewHolder viewHolder, String flowSpec) {
        // Same colouring as the validity line in getView: the volume title prefix is coloured and
        // flowSpec follows unchanged.
        Context context = viewHolder.tv_package_flow.getContext();
        String flowTitle = context.getString(R.string.volume_title);
        SpannableString flowStr = new SpannableString(flowTitle + flowSpec);
        flowStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_value)), 0, flowTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_package_flow.setText(flowStr);
    }

    //Determine whether the system language is a left-to-right language variable, setting different image effects
    private int getPicId(int position, Context context) {

        boolean isLTR = Utils.isLTR(context);
        //get index
        int index = position % 4;

        // position % 4 cycles four colours down the list, e.g. position 5 gives index 1, orange;
        // when Utils.isLTR is false the rotate_ variant of the same colour is picked.
        int picId = 0;
        if (isLTR) {
            if (index == 0) {
                picId = R.drawable.package_mark_green;
            } else if (index == 1) {
                picId = R.drawable.package_mark_orange;
            } else if (index == 2) {
                picId = R.drawable.package_mark_blue;
            } else {
                picId = R.drawable.package_mark_light_green;
            }
        } else {
            if (index == 0) {
                picId = R.drawable.rotate_package_mark_green;
            } else if (index == 1) {
                picId = R.drawable.rotate_package_mark_orange;
            } else if (index == 2) {
                picId = R.drawable.rotate_package_mark_blue;
            } else {
                picId = R.drawable.rotate_package_mark_light_green;
            }
        }

        return picId;
    }

    /**
     * Builds the validity line text; a null attrMap is treated as having no effType or expType.
     */
    private String getValidityString(Context context, GoodsVo itemData) {
        GoodsVo.AttrMap attrMap = itemData.attrMap;
        String validityStr;
        MLog.d(TAG, "getValidityString: " + itemData);
        if ("DISC".equals(itemData.goodsType)) {
            String effType = (attrMap != null) ? attrMap.effType : null;
            String typeString = "";
            // For DISC goods a known effType adds a bracketed note after the period, matched
            // without regard to case; USER_DEFINED, an unknown value or an empty one adds nothing.
            // E.g. "morrow" gives the period + " (" + effective_the_next_day + ")".
            if (!TextUtils.isEmpty(effType)) {
                if ("NEXT_MONTH".equalsIgnoreCase(effType)) {
                    typeString = context.getString(R.string.effective_next_month);
                } else if ("IMMEDIATELY".equalsIgnoreCase(effType)) {
                    typeString = context.getString(R.string.immediate_effect);
                } else if ("MORROW".equalsIgnoreCase(effType)) {
                    typeString = context.getString(R.string.effective_the_next_day);
                } else if ("USER_DEFINED".equalsIgnoreCase(effType)) {
                    typeString = "";
                }
                if (!TextUtils.isEmpty(typeString)) {
                    typeString = " " + "(" + typeString + ")";
                }
            }
            validityStr = itemData.getPeriodStr(context) + typeString;
        } else {
            // Other goods replace the period with a fixed expiry text when expType is exactly
            // CURRENT_DAY or CURRENT_MONTH; this match is case-sensitive, and anything else falls
            // back to getPeriodStr.
            String expiresType = (attrMap != null) ? attrMap.expType : null;
            if ("CURRENT_DAY".equals(expiresType)) {
                validityStr = context.getString(R.string.exp_current_day);
            } else if ("CURRENT_MONTH".equals(expiresType)) {
                validityStr = context.getString(R.string.exp_current_month);
            } else {
                validityStr = itemData.getPeriodStr(context);
            }
        }

        return validityStr;
    }

    public void notifyDataSetChanged(boolean isSortType) {
        /**
         * 前端处理排序逻辑, 降序方式, 主要排序逻辑为 数据的类型优先级: DISC > PKAG > BASE > COMM
         * 如果类型的优先级相同, 再次使用对象固有的方式 {@link Comparable#compareTo(Object)} 实现排序
         */
        if (isSortType) {
            // rs is priorityValue2 minus priorityValue1, so DISC (4) against BASE (2) gives -2 and
            // DISC sorts ahead.
            Collections.sort(items, new Comparator<GoodsVo>() {
                @Override
                public int compare(GoodsVo o1, GoodsVo o2) {
                    int priorityValue1 = getPriorityValue(o1.goodsType);
                    int priorityValue2 = getPriorityValue(o2.goodsType);
                    int rs = priorityValue2 - priorityValue1;
                    if (rs == 0) {
                        rs = o1.compareTo(o2);
                    }
                    return rs;
                }
            });
        } else {
            // Without type sorting, only GoodsVo's natural order applies.
            Collections.sort(items);
        }
        // The sort changes items in place, so the base notify must follow it for the list to
        // redraw in the new order.
        super.notifyDataSetChanged();
    }

    /**
     * 用于获取类型的优先级值
     */
    private int getPriorityValue(String goodsType) {
        // 优先判断接口类型一级优先级
        int priorityValue = 1;
        // Null or unlisted types keep the default 1 and so rank with COMM.
        if ("DISC".equals(goodsType)) {
            priorityValue = 4;
        } else if ("PKAG".equals(goodsType)) {
            priorityValue = 3;
        } else if ("BASE".equals(goodsType)) {
            priorityValue = 2;
        } else if ("COMM".equals(goodsType)) {
            priorityValue = 1;
        }
        return priorityValue;
    }

    /**
     * Holds the row's views; ShopListAdapter$ViewHolder_ViewBinding fills these fields when
     * ButterKnife.bind runs in getView.
     */
    public class ViewHolder {

        @BindView(R.id.iv_border_pic)
        ImageView iv_border_pic;
        @BindView(R.id.tv_package_name)
        TextView tv_package_name;
        @BindView(R.id.tv_volume)
        TextView tv_package_flow;
        @BindView(R.id.tv_package_vp)
        TextView tv_package_vp;
        @BindView(R.id.tv_price)
        TextView tv_package_price;

    }
}
