/*
 * Fills traffic history rows with a time range, a country name, a traffic figure and a money
 * figure taken from each FlowRecordVo. Three shared formatters fixed to GMT+08:00 turn times into
 * text. getDate joins the start and end strings from getDateString, which adds an English ordinal
 * suffix through processEngishDay unless the default language is Chinese.
 */
package com.lanrotor.cherryroam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.FlowRecordVo;
import com.lanrotor.cherryroam.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class TrafficHistoryAdapter extends BaseListAdapter<FlowRecordVo> {

    /**
     * These formatters take the default locale when they are created, so month names follow the
     * language active when the adapter is built; every row reuses them.
     */
    private SimpleDateFormat mDayFormat = new SimpleDateFormat("d");
    private SimpleDateFormat mMonthFormat = new SimpleDateFormat("MMM");
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Maps the last digit of a day to its English suffix; digits with no entry get "th".
     */
    private HashMap<String,String> mEngishDays=new HashMap<>();
    public TrafficHistoryAdapter() {
        //英文格式化
        mEngishDays.put("1","st");
        mEngishDays.put("2","nd");
        mEngishDays.put("3","rd");
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        mDayFormat.setTimeZone(timeZone);
        mTimeFormat.setTimeZone(timeZone);
        mMonthFormat.setTimeZone(timeZone);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_history, null, false);
            Holder holder = new Holder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        FlowRecordVo data = getItem(position);
        holder.tv_date.setText(getDate(data.bgTime, data.endTime));
        holder.tv_position.setText(data.countryName);
        // Traffic is divided by 1024.0 and money by 100.0 before formatting, e.g. an amount of
        // 1250 goes to processAmountFormat as 12.5.
        holder.tv_traffic_cost.setText(StringUtils.processAmountFormat(data.flowByte/1024.0));
        holder.tv_money_cost.setText(StringUtils.processAmountFormat(data.amount/100.0));
        return convertView;
    }

    private String getDate(long startTime,long endTime){
        StringBuilder sb=new StringBuilder();
        String startStr=getDateString(startTime);
        String endStr=getDateString(endTime);
        // The part before the first space is the day text; when start and end share it only the
        // end time is appended, e.g. "Mar-5th 09:00-11:30", otherwise the whole end string, e.g.
        // "Mar-5th 23:00-Mar-6th 01:00".
        String[] startDate=startStr.split(" ");
        String[] endDate=endStr.split(" ");
        sb.append(startStr);
        sb.append("-");
        if(startDate[0].equals(endDate[0])){
            sb.append(endDate[1]);
        }else {
            sb.append(endStr);
        }
        return sb.toString();
    }


    private String getDateString(long time) {
        String language = Locale.getDefault().getLanguage();
        boolean isZh = "zh".equals(language);
        //Setting the calendar
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);

        //get month
        String month = mMonthFormat.format(calendar.getTime());

        //get day
        String day = mDayFormat.format(date);
        StringBuilder stringBuilder = new StringBuilder(month);
        // Chinese output is month, day and 日 with no separator; other languages get month-day plus
        // an ordinal suffix, before " HH:mm" is added.
        if (isZh) {
            stringBuilder.append(day);
            stringBuilder.append("日");
        } else {
            stringBuilder.append("-");
            stringBuilder.append(day);

            processEngishDay(stringBuilder);
        }
        //Get hours and minutes
        String hourMinute = mTimeFormat.format(date);
        stringBuilder.append(" ");
        stringBuilder.append(hourMinute);
        return stringBuilder.toString();
    }

    private void processEngishDay(StringBuilder stringBuilder) {
        String day = stringBuilder.toString();
        // This runs before the time is appended, so the text after "-" is just the day number;
        // with no "-" the index lookup throws and the whole text is kept.
        try{
            day=stringBuilder.toString().split("-")[1];
        }catch (Exception e){

        }
        // 11th-19th always take "th"; otherwise the suffix follows the last digit
        String suffix = null;
        // E.g. "12" skips the lookup and becomes 12th, while "22" looks up "2" and becomes 22nd.
        if (day.length() > 0 && !(day.length() == 2 && day.charAt(0) == '1')) {
            suffix = mEngishDays.get(day.substring(day.length() - 1));
        }
        if(suffix==null){
            stringBuilder.append("th");
        }else{
            stringBuilder.append(suffix);
        }
    }

    public class Holder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_position)
        TextView tv_position;
        @BindView(R.id.tv_traffic_cost)
        TextView tv_traffic_cost;
        @BindView(R.id.tv_money_cost)
        TextView tv_money_cost;
    }
}
