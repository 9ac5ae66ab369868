/*
 * Renders a user's purchased packages as list rows showing the name, a coloured or grey corner
 * marker, a state label, a remaining or accumulated volume and a validity period. getView binds a
 * Butter Knife holder, hides the pin icon and then routes by goods type: "DISC" goes to
 * setATypeGoodsView and every other type goes to setBTypeGoodsView. Rows in the "CZME" category
 * only get their name set. notifyDataSetChanged recomputes mIsOnly before the redraw, and the
 * B-type path uses that flag to decide whether an active package offers the pin icon. Tapping that
 * icon reaches the registered OnEnableListener through ItemOnClickListen.
 */
package com.lanrotor.cherryroam.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyPackagesPageAdapter extends BaseListAdapter<OrderRelationVo> {

    public final String TAG = MyPackagesPageAdapter.class.getSimpleName();
    private OnEnableListener mOnEnableListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_packages, null, false);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderRelationVo itemData = getItem(position);
        viewHolder.tv_package_name.setText(itemData.goodsName);
        // Rows are recycled, so the pin icon and its listener are cleared on each bind; only the
        // B-type path may turn them back on.
        viewHolder.iv_set_top.setVisibility(View.GONE);
        viewHolder.iv_set_top.setOnClickListener(null);

        if (!"CZME".equals(itemData.categoryCode)) {
            if ("DISC".equals(itemData.goodsType)) {
                setATypeGoodsView(convertView, itemData);
            } else {
                setBTypeGoodsView(convertView, itemData);
            }
        } else {
            MLog.d(TAG, "unExcept CZME can't be here");
        }
        return convertView;
    }

    /**
     * Written only by notifyDataSetChanged, so changes made to items show the right pin state only
     * after that method runs.
     */
    boolean mIsOnly = false;

    /**
     * The scan skips "VALID" entries, counts "IN_USING" and "NOT_ACTIVATED" ones, and stops at the
     * first entry with any other status. mIsOnly ends true only when exactly one active entry came
     * before that stop. Example: [VALID, IN_USING, other] gives true; [IN_USING, NOT_ACTIVATED]
     * gives false; an empty list gives false.
     */
    @Override
    public void notifyDataSetChanged() {
        boolean hadOne = false;
        for (OrderRelationVo orderRelationVo : items) {
            if ("VALID".equals(orderRelationVo.status)) {
                continue;
            }
            if ("IN_USING".equals(orderRelationVo.status) || "NOT_ACTIVATED".equals(orderRelationVo.status)) {
                if (hadOne) {
                    // a second active package means it is not the only one
                    hadOne = false;
                    break;
                } else {
                    hadOne = true;
                }
            } else {
                // any other status stops the scan
                break;
            }
        }
        mIsOnly = hadOne;
        // The flag is set before the superclass triggers the redraw, so the getView calls that
        // follow already see the new value.
        super.notifyDataSetChanged();
    }

    /**
     * B-type rows show a date range when both timestamps are positive, or else the period with a
     * day or month unit, pluralised to months when parseStr gives more than 1. Active rows then
     * show the in-use label, the priority label for topFlag "1", or the pin icon.
     */
    private void setBTypeGoodsView(View convertView, OrderRelationVo itemData) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Context context = convertView.getContext();

        String period = "";
        if (itemData.effectiveTime > 0 && itemData.expiryTime > 0) {
            period = context.getString(R.string.date_to_date, getFormatTime(itemData.effectiveTime), getFormatTime(itemData.expiryTime));
        } else {
            if ("DAY".equals(itemData.periodUnit)) {
                period = itemData.period + context.getString(R.string.Day);
            } else {
                period = itemData.period + context.getString(StringUtils.parseStr(itemData.period, 1) > 1 ? R.string.months : R.string.month);
            }
        }
        setPackageVp(period, viewHolder);

        String stateShowString = "";
        Context viewContext = viewHolder.tv_package_state.getContext();
        if ("NOT_ACTIVATED".equals(itemData.status) || "IN_USING".equals(itemData.status)) {
            setGreenBg(viewHolder);
            if (itemData.isRealUsing) {
                setGreenBg(viewHolder);
                viewHolder.tv_package_state.setTextColor(viewContext.getResources().getColor(R.color.hollow_btn_color_normal));
                stateShowString = viewContext.getString(R.string.IN_USING);
            } else if ("1".equals(itemData.topFlag)) {
                viewHolder.tv_package_state.setTextColor(viewContext.getResources().getColor(R.color.top_priority));
                stateShowString = viewContext.getString(R.string.priority);
            } else {
                // When this is the only active package as computed by notifyDataSetChanged, no pin
                // icon is offered.
                if (!mIsOnly) {
                    viewHolder.iv_set_top.setVisibility(View.VISIBLE);
                    viewHolder.iv_set_top.setOnClickListener(new ItemOnClickListen(itemData));
                }
            }
            // Runs after setPackageVp above, so for active rows it may replace the period text
            // with a day count.
            setPeriodDaysIfNeed(itemData, viewHolder, context);
        } else {
            // Inactive rows get the grey marker and keep the empty state label.
            setGreyBg(viewHolder);
        }
        viewHolder.tv_package_state.setText(stateShowString);

        // surplusFlowbyte is multiplied by 1024 * 1024 before formatting, so a stored value of 2
        // is passed on as 2,097,152.
        setVolumeStr(viewHolder, Utils.byte2HurmanUnit(itemData.surplusFlowbyte * 1024.0 * 1024.0), context.getString(R.string.remaining_flow));
    }

    /**
     * The label comes first and is coloured; the formatted volume follows it
     * uncoloured.
     */
    private void setVolumeStr(ViewHolder viewHolder, String volume, String label) {
        Context viewContext = viewHolder.tv_volume.getContext();
        // Only the range [0, label.length()) is coloured, so the volume that follows keeps the
        // view's default colour.
        SpannableString spannableString = new SpannableString(label + volume);
        spannableString.setSpan(new ForegroundColorSpan(viewContext.getResources()
                        .getColor(R.color.text_value)),
                0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tv_volume.setText(spannableString);
    }

    /**
     * Replaces the period text with a day count only when attrMap exists and expType is neither
     * CURRENT_MONTH nor CURRENT_DAY. A period that does not parse as an int becomes 0; examples:
     * "7" gives 7 + days, "1" gives 1 + day, and an unparsable value gives 0 + day.
     */
    private void setPeriodDaysIfNeed(OrderRelationVo itemData, ViewHolder viewHolder, Context context) {
        if (itemData.attrMap != null) {
            String expType = itemData.attrMap.get("expType");
            if ("CURRENT_MONTH".equals(expType) || "CURRENT_DAY".equals(expType)) {
                return;
            }
            String periodStr = itemData.period;
            int period = 0;
            try {
                period = Integer.parseInt(periodStr);
            } catch (Exception e) {
            }
            setPackageVp(period + context.getString(period > 1 ? R.string.days : R.string.day), viewHolder);
        }
    }

    /**
     * The left-to-right check picks the normal marker drawing; any other layout direction uses the
     * rotated variant.
     */
    private void setGreyBg(ViewHolder viewHolder) {
        if (Utils.isLTR(viewHolder.iv_border_pic.getContext())) {
            viewHolder.iv_border_pic.setBackgroundResource(R.drawable.package_mark_gray);
        } else {
            viewHolder.iv_border_pic.setBackgroundResource(R.drawable.rotate_package_mark_gray);
        }
    }

    private void setGreenBg(ViewHolder viewHolder) {
        if (Utils.isLTR(viewHolder.iv_border_pic.getContext())) {
            viewHolder.iv_border_pic.setBackgroundResource(R.drawable.package_mark_green);
        } else {
            viewHolder.iv_border_pic.setBackgroundResource(R.drawable.rotate_package_mark_green);
        }
    }

    /**
     * A-type rows use the green marker for "VALID" and "NOT_ACTIVATED" and grey otherwise, and
     * isRealUsing forces green with the in-use label. The state text is cleared first so a
     * recycled row drops any earlier label.
     */
    private void setATypeGoodsView(View convertView, OrderRelationVo itemData) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_package_state.setText("");
        if ("VALID".equals(itemData.status) || "NOT_ACTIVATED".equals(itemData.status)) {
            setGreenBg(viewHolder);
        } else {
            setGreyBg(viewHolder);
        }

        Context viewContext = convertView.getContext();
        if (itemData.isRealUsing) {
            setGreenBg(viewHolder);
            viewHolder.tv_package_state.setTextColor(viewContext.getResources().getColor(R.color.hollow_btn_color_normal));
            viewHolder.tv_package_state.setText(R.string.IN_USING);
        }

        double surplusFlow = 0;
        if (itemData.accumulatedFlowList != null && itemData.accumulatedFlowList.size() > 0) {
            // Only the first list entry is counted; it is scaled by 1024 * 1024 like the B-type
            // volume, and a null or empty list leaves 0.
            surplusFlow = itemData.accumulatedFlowList.get(0).accumulatedFlow * 1024.0 * 1024.0 + surplusFlow;
        }
        String volume = Utils.byte2HurmanUnit(surplusFlow);

        Context context = convertView.getContext();
        setVolumeStr(viewHolder, volume, context.getString(R.string.accumulated_volume) + ":");

        MLog.d(TAG, "itemData.effectiveTime=" + itemData.effectiveTime + ",itemData.expiryTime+" + itemData.expiryTime);
        String package_vp = "";
        if (itemData.effectiveTime > 0 && itemData.expiryTime > 0) {
            String strEffectiveTime = getFormatTime(itemData.effectiveTime);
            String strExpiryTime = getFormatTime(itemData.expiryTime);
            MLog.d(TAG, "affectiveTime=" + strEffectiveTime);
            MLog.d(TAG, "expiryTime=" + strExpiryTime);
            // Unlike the B-type path, the formatted times are passed through
            // StringUtils.getGMT8DateString before being placed in the range text.
            package_vp = context.getString(R.string.date_to_date, StringUtils.getGMT8DateString(strEffectiveTime), StringUtils.getGMT8DateString(strExpiryTime));
        } else {
            if ("DAY".equals(itemData.periodUnit)) {
                package_vp = itemData.period + context.getString(R.string.Day);
            } else {
                package_vp = itemData.period + context.getString(StringUtils.parseStr(itemData.period, 1) > 1 ? R.string.months : R.string.month);
            }
        }
        setPackageVp(package_vp, viewHolder);
    }

    /**
     * The title is coloured and the period value follows it uncoloured, matching the layout of
     * setVolumeStr.
     */
    private void setPackageVp(String packageVpValue, ViewHolder viewHolder) {
        Context context = viewHolder.tv_package_vp.getContext();
        String title = context.getString(R.string.package_vp_title);
        SpannableString spannableString = new SpannableString(title + packageVpValue);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_value));
        spannableString.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_package_vp.setText(spannableString);
    }

    @NonNull
    private String getFormatTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        return sdf.format(new Date(timeStamp));
    }

    /**
     * Holds the item captured at bind time and checks its status again on click; nothing happens
     * when no listener is registered.
     */
    private class ItemOnClickListen implements View.OnClickListener {

        OrderRelationVo mOrderRelationVo;

        public ItemOnClickListen(@NonNull OrderRelationVo orderRelationVo) {
            mOrderRelationVo = orderRelationVo;
        }

        @Override
        public void onClick(View view) {
            if (mOrderRelationVo != null) {
                if (("NOT_ACTIVATED".equals(mOrderRelationVo.status) || "IN_USING".equals(mOrderRelationVo.status)) && mOnEnableListener != null) {
                    mOnEnableListener.onItemEnable(mOrderRelationVo);
                }
            }
        }
    }

    public void setOnEnableListener(OnEnableListener onEnableListener) {
        this.mOnEnableListener = onEnableListener;
    }

    /**
     * Receives the tapped package whose pin icon was pressed while it was "NOT_ACTIVATED" or
     * "IN_USING".
     */
    public interface OnEnableListener {
        void onItemEnable(OrderRelationVo orderRelationVo);
    }

    /**
     * Fields are package-private so the generated MyPackagesPageAdapter$ViewHolder_ViewBinding in
     * the same package can assign them.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_border_pic)
        ImageView iv_border_pic;
        @BindView(R.id.iv_set_top)
        ImageView iv_set_top;

        @BindView(R.id.tv_package_name)
        TextView tv_package_name;
        @BindView(R.id.tv_volume)
        TextView tv_volume;
        @BindView(R.id.tv_enable_state)
        TextView tv_package_state;
        @BindView(R.id.tv_package_vp)
        TextView tv_package_vp;
    }
}
