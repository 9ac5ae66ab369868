/*
 * Renders country rows grouped by the first letter of each item, showing a letter header on the
 * first row of each group and a divider on the others. The right-hand column depends on type: a
 * dialling code, a covered-country code with tick, a euro-per-MB rate, or a hidden currency
 * symbol. Sections are identified by the character code of the uppercase first letter. The filter
 * takes a "continent:keyword" query and searches a snapshot of the list taken the first time it
 * filters.
 */
package com.lanrotor.cherryroam.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.CountryListPage;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseListAdapter<CountryRateItem> implements SectionIndexer,Filterable{

    /**
     * One of the CountryListPage TYPE constants. A value matching none of them leaves the code
     * column as inflated.
     */
    private int type;
    private static final String TAG = "CountryListAdapter";

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_listview_item, null);
            vh = new ViewHolder();
            vh.tvCountries = (TextView) v.findViewById(R.id.tv_countries_listview_item_name);
            vh.tvLetter = (TextView) v.findViewById(R.id.tv_countries_listview_item_letter);
            vh.tvCountryCode = (TextView) v.findViewById(R.id.tv_countries_listview_item_country_code);
            vh.layout_letter = (ViewGroup) v.findViewById(R.id.layout_letter);
            vh.country_tick = v.findViewById(R.id.tv_countries_listview_item_country_tick);
            vh.view_divider = v.findViewById(R.id.view_divider);
            v.setTag(vh);
        }else{
            vh = (ViewHolder) v.getTag();
        }
        // The section is the uppercase first letter's char code, e.g. letter "c" gives 'C', which
        // is 67.
        int section = getSectionForPosition(position);
        CountryRateItem item = getItem(position);
        MLog.d(TAG,item.toString());
        int startPosition = getPositionForSection(section);
        // A row shows the header only if it is the first item with its letter. Headers appear once
        // per letter only when same-letter items are adjacent.
        if (position == startPosition) {
            // 设置是否显示字母
            vh.layout_letter.setVisibility(View.VISIBLE);
            vh.view_divider.setVisibility(View.GONE);
            vh.tvLetter.setText(item.getLetter().toUpperCase());
        } else {
            vh.view_divider.setVisibility(View.VISIBLE);
            vh.layout_letter.setVisibility(View.GONE);
        }
        vh.tvCountries.setText(item.getCountries());
        if(type == CountryListPage.TYPE_ALL_COUNTRY){
            vh.tvCountryCode.setText("+"+item.getCodeRates());
        }else if(type == CountryListPage.TYPE_COVER_COUNTRY){
            vh.tvCountryCode.setText(item.getCodeRates());
            vh.country_tick.setVisibility(item.getTicked()?View.VISIBLE:View.GONE);
        }else if(type == CountryListPage.TYPE_ALL_RATES){
            // Formats the rate into the eur_symbol string resource and appends "/MB".
            vh.tvCountryCode.setText(parent.getContext().getString(R.string.eur_symbol, item.getCodeRates())+"/MB");
        }else if(type == CountryListPage.TYPE_OLD_SELECT_COUNTRY){
            // The column is hidden, but its text is still set to the currency symbol.
            vh.tvCountryCode.setVisibility(View.GONE);
            vh.tvCountryCode.setText(CurrencyUtil.getSymbol(item.getCurrencyType()));
        }else if(type == CountryListPage.TYPE_REGISTER_SELECT_COUNTRY){
            vh.tvCountryCode.setVisibility(View.GONE);
            vh.tvCountryCode.setText(CurrencyUtil.getSymbol(item.getCurrencyType()));
        }

        return v;
    }

    class ViewHolder {
        TextView tvLetter;
        TextView tvCountries;
        ViewGroup layout_letter;
        TextView tvCountryCode;
        View country_tick,view_divider;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan comparing each item's uppercase first character with the section's char
        // code. It returns -1 when no item starts with that letter.
        for (int i = 0; i < this.getCount(); i++) {
            CountryRateItem item = getItem(i);
            if (item.getLetter().toUpperCase().charAt(0) == section) {  //通过SectionID来查找第一个以Section为首字母的元素位置
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // getLetter() must return a non-empty string, or charAt(0) throws.
        String letter = this.getItem(position).getLetter().toUpperCase();
        return letter.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied, so no section labels are provided through this indexer.
        return null;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private Filter mFilter =new Filter() {
        // Copied from the current list on the first filtering only. Later queries search this
        // copy, so items added to the adapter afterwards are never found by the filter.
        private List<CountryRateItem> mSrcItems;

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown rows with the filter result, and add(..., true) refreshes the
            // list once.
            recyle();
            List<?> l = (List<?>) results.values;
            add((List<CountryRateItem>) l,true);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fr = new FilterResults();
            // Filter runs performFiltering on a background thread, and this is where the snapshot
            // is first taken.
            if(mSrcItems==null){
                mSrcItems = new ArrayList<>(getList());
            }
            List<CountryRateItem> l = mSrcItems;
            // A null or empty constraint returns the whole snapshot.
            if(constraint!=null&&constraint.length()!=0){
                // The constraint must be a String, or this cast throws.
                String query = (String)constraint;
                // For example, "Asia:jap" gives continent "Asia" and keyword "jap", while ":jap"
                // leaves the continent empty, which matches every continent. A query without a
                // colon leaves the keyword empty, and because contains("") is true, rows are then
                // matched on continent alone.
                String[] content = query.split(":");
                String continent = "";
                String keyword = "";
                if(content!=null){
                    if(content.length>0){
                        continent = content[0];
                    }
                    if(content.length>1){
                        keyword = content[1];
                    }
                }
                Log.d("",continent+","+keyword);
                l = new ArrayList<>();
                for(CountryRateItem item:mSrcItems){
                    if(validateConstraintAndContinent(continent,keyword,item)){
                        l.add(item);
                    }

                }
            }
            fr.values = l;
            fr.count = (l==null)?0:l.size();
            return fr;
        }

        private boolean validateConstraintAndContinent(String continent,String keyword,CountryRateItem item){
            boolean continentMatches = true;
            // An empty continent accepts every item. Otherwise the item's continent must be
            // exactly equal, case-sensitive.
            if(!TextUtils.isEmpty(continent)){
                continentMatches = false;
                if(continent.equals(item.getContinent())){
                    continentMatches = true;
                }
            }
            boolean keywordMatches = false;
            // A keyword made only of Latin letters is matched case-insensitively against the
            // pinyin index, and an item without an index never matches. Any other keyword is a
            // case-sensitive substring test on the country name.
            if(keyword.matches("[a-zA-Z]+")){
                if(item.getPinyinIndex()!=null&&item.getPinyinIndex().toLowerCase().contains(keyword.toLowerCase())){
                    keywordMatches = true;
                }
            }else{
                if(item.getCountries().contains(keyword)){
                    keywordMatches = true;
                }
            }
            if(continentMatches&&keywordMatches){
                return true;
            }else{
                return false;
            }


        }
    };




}
