/*
 * Lists the offers for the destination named in EXTRA_COUNTRY_ISO2. initView sets up the list and
 * the status-view helper, then starts the first QueryOfferList request. A retry goes through
 * onRefresh, which switches back to the data view and requests again. Each successful answer
 * refills the adapter with the goods that pass isForDestination, then shows either the empty view
 * or the list; a network error shows the error view. A clicked item is passed to BuyPackagePage in
 * EXTRA_PACKAGE.
 */
package com.lanrotor.cherryroam.activity.packages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.CountryListPage;
import com.lanrotor.cherryroam.activity.pay.BuyPackagePage;
import com.lanrotor.cherryroam.adapter.ShopListAdapter;
import com.lanrotor.cherryroam.constant.HotRegionConstants;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryOfferList;
import com.lanrotor.cherryroam.model.GoodsVo;

import okhttp3.Call;

/**
 * The packages on sale for one destination picked on the country list: its iso2, or "global"
 * (goods marked GLOBAL) or "countries" (goods covering several countries). A package opens
 * BuyPackagePage.
 */
public class PackagePage extends ButterKnifeBaseActivity implements AdapterView.OnItemClickListener {

    private ShopListAdapter mAdapter;
    /**
     * Read once in initView; isForDestination compares against it on every answer.
     */
    private String mIso2;

    @Override
    public int tellMeLayout() {
        return R.layout.activity_package_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(getIntent().getStringExtra(CountryListPage.EXTRA_COUNTRY_NAME));
        mIso2 = getIntent().getStringExtra(CountryListPage.EXTRA_COUNTRY_ISO2);
        ListView listView = (ListView) findViewById(R.id.lv_data);
        mAdapter = new ShopListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Must be bound before doQueryOffers, whose callbacks switch the helper's views.
        getVaryViewHelper().bindView(listView);
        doQueryOffers();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        doQueryOffers();
    }

    private void doQueryOffers() {
        QueryOfferList task = new QueryOfferList() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                super.uOnNetError(call, e);
                getVaryViewHelper().showErrorView();
            }

            @Override
            public void uOnResponse(OutParameter outParameter) {
                // Only result code "00000000" goes on to fill the list. Any other code shows the
                // unknown-error toast and leaves the list and status view as they were.
                if (!"00000000".equals(outParameter.resultCode)) {
                    showUnknowErrorTips(PackagePage.this);
                    return;
                }
                mAdapter.recyle();
                // A missing data or dataList counts as no goods and leads to the empty view.
                if (outParameter.data != null && outParameter.data.dataList != null) {
                    for (GoodsVo goods : outParameter.data.dataList) {
                        if (isForDestination(goods)) {
                            mAdapter.getItems().add(goods);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged(true);
                if (mAdapter.getCount() == 0) {
                    getVaryViewHelper().showEmptyView();
                } else {
                    getVaryViewHelper().showDataView();
                }
            }
        };
        task.setShowLoadingView(this);
        task.isShowLogin = true;
        task.asynPost();
    }

    /**
     * Top-up goods (CZME) and goods without attributes (BuyPackagePage reads them) are left out.
     */
    private boolean isForDestination(GoodsVo goods) {
        // The checks run in order: an excluded category or missing attrMap first, then the two
        // special codes, then plain membership. For example, with mIso2 "JP", goods with iso2List
        // [JP, KR] pass, goods with [KR] do not, and goods with a null list never pass.
        if ("CZME".equals(goods.categoryCode) || goods.attrMap == null) {
            return false;
        }
        if ("global".equals(mIso2)) {
            return HotRegionConstants.OFFER_REMARK_GLOBAL.equals(goods.attrMap.remark);
        }
        if ("countries".equals(mIso2)) {
            // Any goods covering two or more countries count, whether or not they also carry the
            // global remark.
            return goods.iso2List != null && goods.iso2List.size() > 1;
        }
        return goods.iso2List != null && goods.iso2List.contains(mIso2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BuyPackagePage.class);
        // This putExtra call only compiles if GoodsVo is Serializable or Parcelable, so the item
        // travels whole to BuyPackagePage.
        intent.putExtra(BuyPackagePage.EXTRA_PACKAGE, mAdapter.getItem(position));
        startActivity(intent);
    }
}
