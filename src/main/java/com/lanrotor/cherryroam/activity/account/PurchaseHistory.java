/*
 * Shows the user's account balance-change records as a paged list that loads more records when
 * scrolled to the bottom. onStart requests page 1 only while no records are held, so returning to
 * the fragment keeps the pages already loaded. The scroll listener raises curPage and requests the
 * next page while curPage is below totalpages, the page count from the latest response. Each
 * response turns its records into TopUpHistoryItem objects, appends them to datas, and refills the
 * adapter with all of datas.
 */
package com.lanrotor.cherryroam.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.MyAccountListAdapter;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryAccountChangeLogList;
import com.lanrotor.cherryroam.model.TopUpHistoryItem;
import com.lanrotor.cherryroam.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PurchaseHistory extends ButterKnifeBaseFragment {

	@BindView(R.id.lv_data)
	ListView lv_data;
	@BindView(R.id.layout_empty)
	View layoutEmpty;
	/**
	 * Holds the items from every page fetched so far; its size decides whether onStart starts a
	 * fresh load.
	 */
	private ArrayList<TopUpHistoryItem> datas = new ArrayList<>();
	/**
	 * The page last requested; onStart sets it to 1 and the scroll listener raises it.
	 */
	private int curPage;
	/**
	 * Page count from the latest response; it stays 0 until the first response, so no next page is
	 * requested before then.
	 */
	private int totalpages;

	private MyAccountListAdapter mAdapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		getVaryViewHelper().bindView(rootView.findViewById(R.id.ll_content));
		lv_data.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:// 列表空闲状态
					// Fires only when scrolling stops with the final row shown; e.g. with 20 rows,
					// last visible 19 equals count-1, and with curPage 1 below totalpages 3 page 2
					// is requested.
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && curPage < totalpages) {
						curPage++;
						doGetMyTopUp();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		init();
	}

	private void init() {
		mAdapter = new MyAccountListAdapter();
		// Hands over the still-empty list with false; each page refills the adapter from datas.
		mAdapter.add(datas, false);
		lv_data.setAdapter(mAdapter);
	}

	@Override
	public int tellMeLayout() {
		return R.layout.activity_recharge_record_page;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (datas.size() == 0) {
			curPage = 1;
			doGetMyTopUp();
		}

	}

	private void doGetMyTopUp() {
		QueryAccountChangeLogList doQueryMyAccountList = new QueryAccountChangeLogList() {
			@Override
			public void uOnBefore(Request request) {
				// Only the first page shows the loading dialog, so later pages append without
				// blocking the list.
				if (curPage == 1) {
					showLoadingDialog(getActivity());
				}
			};

			@Override
			public void uOnNetError(Call call, Exception e) {
				if (curPage == 1) {
					getVaryViewHelper().showErrorView();
				}
			}

			@Override
			public void uOnResponse(OutParameter retValue) {
				OutParameter.DataObj data = retValue.data;
				if ((data != null)) {
					totalpages = data.totalPageCount;

					List<OutParameter.DataObj.BalanceChageVo> dataList = data.dataList;
					if ((dataList != null) && (dataList.size() > 0)) {
						for (OutParameter.DataObj.BalanceChageVo balanceChageVo : dataList) {
							TopUpHistoryItem item = new TopUpHistoryItem();
							String dateTime = Utils.getDateTime(balanceChageVo.createTime);
							item.setPayMethod(balanceChageVo.payMethod);
							item.setCurrencyType(balanceChageVo.currencyType);
							item.setTime(dateTime);
							item.setType(balanceChageVo.handleType);
							List<String> goodsNameList = balanceChageVo.goodsNameList;
							if (goodsNameList != null && goodsNameList.size() > 0) {
								// Only the first goods name of a record is shown.
								item.setName(goodsNameList.get(0));
							}
							// The amount arrives in hundredths, e.g. 1250 becomes 12.5.
							item.setInitialAmount(balanceChageVo.amount / 100.d);

							datas.add(item);

						}

						// The adapter is emptied before all of datas is added, because datas
						// already holds the earlier pages and adding onto them would repeat those
						// rows.
						mAdapter.recyle();
						mAdapter.add(datas, true);

						if (layoutEmpty != null) {
							layoutEmpty.setVisibility(View.GONE);
						}
						if (lv_data != null) {
							lv_data.setVisibility(View.VISIBLE);
						}

					} else {

						if (layoutEmpty != null) {
							layoutEmpty.setVisibility(View.VISIBLE);
						}
						if (lv_data != null) {
							lv_data.setVisibility(View.GONE);
						}

					}

				} else {
					showUnknowErrorTips(getActivity());
				}

			}

		};

		QueryAccountChangeLogList.InParameter inParam = doQueryMyAccountList.getInParam();
		doQueryMyAccountList.setShowLoadingView(getActivity());
		inParam.currentPage = curPage;
		doQueryMyAccountList.asynPost();

	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// Requests the page held in curPage again.
		doGetMyTopUp();
	}

}
