/*
 * Renders each top-up history entry as a recycled list row showing the amount with its currency
 * symbol, a status label, a "MM-dd" date, an "HH:mm" time and, where needed, a year header.
 * getView first sorts the entry's type into SUBSTRACT, ADD or "NO_CHANGE" through changeType, then
 * builds the label from the type and, depending on it, the pay method or the entry's name.
 * setYearDividerView compares the entry with the one at position - 1 through hasNeedShowYearView.
 * That method parses both "yyyy-MM-dd HH:mm:ss" strings in GMT+08:00 with the formatter and
 * Calendar held in fields, so the same two objects are reused on every bind.
 */
package com.lanrotor.cherryroam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.TopUpHistoryItem;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MyAccountListAdapter extends BaseListAdapter<TopUpHistoryItem> {

    private static final String TAG = "MyAccountListAdapter";
    /**
     * Shared by every call to hasNeedShowYearView, which sets its zone to GMT+08:00 before
     * parsing; the Calendar below then reports the year in its own zone, the one
     * Calendar.getInstance gave it.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Calendar calendar = Calendar.getInstance();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();

        // A row is inflated with no parent only when the list has none to recycle; the holder is
        // stored in the tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_account, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TopUpHistoryItem data = getItem(position);
        // No sign is added, so an expense and a top-up of the same amount show the same text; only
        // the status label tells them apart.
        String money = CurrencyUtil.getSymbol(data.getCurrencyType()) + StringUtils.processAmountFormat(data.getInitialAmount());
        viewHolder.tv_money.setText(money);
        // The header depends on the neighbouring entry and recycled rows keep old state, so this
        // must run on every bind and set visibility both ways.
        setYearDividerView(position, viewHolder, data);

        String type = data.getType();
        // Types that changeType reports as "NO_CHANGE" keep this empty label unless the
        // UNSUBSCRIBE_ORDER_RELATION check below matches.
        String status = "";

        String changeType = changeType(type);
        // Example: type "ORDER" with name "N" gives the expenses label + " (N)"; "PROXY_DEDUCT"
        // with an empty name gives the expenses label + " (" + deduction label + ")"; any other
        // expense with an empty name gives the bare expenses label.
        if (changeType.equals(SUBSTRACT)) {
            String name = data.getName();
            if (TextUtils.isEmpty(name)) {
                if ("PROXY_DEDUCT".equals(type)) {
                    name = " (" + context.getString(R.string.deduction) + ")";
                } else {
                    name = "";
                }
            } else {
                name = " (" + name + ")";
            }
            status = context.getString(R.string.expenses) + name;
        } else if (changeType.equals(ADD)) {
            // The pay method is only read for direct recharges; a null or unlisted method falls
            // through to the generic top-up label.
            if ("DIRECT_RECHARGE".equals(type)) {

                String payMethod = data.getPayMethod();
                if ("PAYPAL".equals(payMethod)) {
                    status = context.getString(R.string.recharge_paypal);
                } else if ("UNIONPAY".equals(payMethod)) {
                    status = context.getString(R.string.recharge_unionpay);
                } else if ("ALIPAY".equals(payMethod)) {
                    status = context.getString(R.string.recharge_alipay);
                } else if ("WEIXIN".equals(payMethod)) {
                    status = context.getString(R.string.recharge_wechart);
                } else {
                    status = context.getString(R.string.home_feature_name_top_up);
                }

            } else if ("REVERSE_PACKAGE".equals(type)) {
                status = context.getString(R.string.reverse_package);
                String name = data.getName();
                if (!TextUtils.isEmpty(name)) {
                    status += " (" + name + ")";
                }
            } else if ("PROXY_RECHARGE".equals(type)) {
                status = context.getString(R.string.recharge_recharge);
            } else if ("TOPUP_RECHARGE".equals(type)) {
                status = context.getString(R.string.recharge_code_recharge);
            } else if ("COMPENSATION".equals(type)) {
                status = context.getString(R.string.recharge_cancel_package);
            } else {
                status = context.getString(R.string.home_feature_name_top_up);
            }

        }
        // Runs after the type mapping and overrides any status set above; it is the only check
        // here that ignores case.
        if ("UNSUBSCRIBE_ORDER_RELATION".equalsIgnoreCase(type)){
            status = context.getString(R.string.reverse_package);
            String name = data.getName();
            if (!TextUtils.isEmpty(name)) {
                status += " (" + name + ")";
            }
        }
        MLog.d(TAG, status);
        viewHolder.tv_status.setText(status);
        return convertView;
    }

    /**
     * Marker codes returned by changeType and compared with equals in getView.
     */
    private String SUBSTRACT = "SUBSTRACT";
    private String ADD = "ADD";

    /**
     * The constants sit on the left of each equals, so a null type is not matched by either list
     * and falls to "NO_CHANGE" without an exception.
     */
    private String changeType(String type) {
        String code = "";
        // 减费用
        if ("CYCLE_DEDUCTION_MONTH".equals(type)
                ||"CYCLE_DEDUCTION_MONTH".equals(type)
                || "PROXY_DEDUCT".equals(type)
                || "CYCLE_DEDUCTION_DAY".equals(type)
                || "TRANSFER_AMOUNT".equals(type)
                || "TRANSFER_REWARD".equals(type)
                || "TRANSFER_COMPENSATE".equals(type)
                || "SELL_TOPUPCODEBATCH".equals(type)
                || "ORDER".equals(type)) {
            code = SUBSTRACT;
        }
        // 加费用
        else if ("BATCH_PROXYRECHARGE".equals(type)
                || "PROXY_RECHARGE".equals(type)
                || "DIRECT_RECHARGE".equals(type)
                || "TOPUP_RECHARGE".equals(type)
                || "REWARD".equals(type)
                || "COMPENSATION".equals(type)
                || "REVERSE_PACKAGE".equals(type)
                ) {
            code = ADD;
        }
        // 不增减费用
        else {
            code = "NO_CHANGE";
        }

        return code;
    }

    /**
     * Splitting "yyyy-MM-dd HH:mm:ss" on the space, the date part keeps what follows the first "-"
     * ("MM-dd") and the time part drops what follows the last ":" ("HH:mm").
     */
    private void setYearDividerView(int position, ViewHolder viewHolder, TopUpHistoryItem data) {
        String curItemTime = data.getTime();
        String prevItemTime = null;
        if (position > 0) {
            prevItemTime = getItem(position - 1).getTime();
        }
        String hasNeedShowYearStr = hasNeedShowYearView(prevItemTime, curItemTime);
        if (hasNeedShowYearStr != null) {
            viewHolder.tv_year_status.setText(hasNeedShowYearStr);
            viewHolder.tv_year_status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_year_status.setVisibility(View.GONE);
        }
        // A null or malformed time string throws inside this block and is caught, so the date and
        // time views keep whatever text the recycled row last held.
        try {
            String arr[] = curItemTime.split(" ");
            String day = arr[0].substring(arr[0].indexOf("-") + 1);
            String time = arr[1].substring(0, arr[1].lastIndexOf(":"));

            viewHolder.tv_date.setText(day);
            viewHolder.tv_time.setText(time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the year to show as a header, or null for none. A year stays 0 when its string is
     * null, and any parse failure is caught and gives null.
     */
    private String hasNeedShowYearView(String prevItemTime, String curItemTime) {
        int prevItemTimeYear = 0;
        int curItemTimeYear = 0;
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            if (prevItemTime != null) {
                calendar.setTime(mDateFormat.parse(prevItemTime));
                prevItemTimeYear = calendar.get(Calendar.YEAR);
            }
            if (curItemTime != null) {
                calendar.setTime(mDateFormat.parse(curItemTime));
                curItemTimeYear = calendar.get(Calendar.YEAR);
            }
            // Example: previous year Y1 and current year Y2 with Y1 != Y2 returns "Y2"; a 0 on
            // either side means that time was missing, so this branch alone never shows a header
            // for it.
            if (prevItemTimeYear != curItemTimeYear && prevItemTimeYear != 0 && curItemTimeYear != 0) {
                return String.valueOf(curItemTimeYear);
            }

            // The first row has no previous entry, so it always gets a header whenever its own
            // time parses.
            if (prevItemTime == null && curItemTime != null) {
                return String.valueOf(curItemTimeYear);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches the row's views so a recycled row is rebound without new findViewById calls.
     */
    static class ViewHolder {
        ViewGroup layout_divider_year;
        /**
         * 年份的标题
         */
        TextView tv_year_status;
        /**
         * 月和日
         */
        TextView tv_date;
        /**
         * 小时
         */
        TextView tv_time;
        /**
         * 活动详情
         */
        TextView tv_status;
        /**
         * 金额
         */
        TextView tv_money;

        public ViewHolder(View view) {
            layout_divider_year = (ViewGroup) view.findViewById(R.id.layout_divider_year);
            tv_year_status = (TextView) view.findViewById(R.id.tv_year_status);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_time = (TextView) view.findViewById(R.id.tv_time);

            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
