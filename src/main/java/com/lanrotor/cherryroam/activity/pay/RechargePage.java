/*
 * Shows the user's balance and a grid of top-up amounts, with a link to the card redemption page.
 * The amounts come from a parcelable list extra when the caller supplies one; otherwise they come
 * from a QueryOfferList request for category CZME. Either way they fill RechargePriceListAdapter.
 * Tapping an amount opens TopupPayPage with that GoodsVo, and the balance label is redrawn on each
 * resume from the user info read at creation.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryOfferList;
import com.lanrotor.cherryroam.model.CategoryType;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.model.PayOrderItem;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 充值页面
 */
public class RechargePage extends BaseActivity implements AdapterView.OnItemClickListener, CategoryType {
	
	/**
	 * Key of the optional goods list extra; when it is absent the list is fetched from the server
	 * instead.
	 */
	public static final String EXTRA_ITEM = "CZMEgoods";
	private ArrayList<GoodsVo> mCZMEgoods;
	protected PayOrderItem mPayOrderItem;
	
	private TextView tv_account_balance;
	private TextView tv_recharge_card;
	/*充值价格列表的适配器*/
	private RechargePriceListAdapter mPriceListAdapter;
	
	private UserInfoData mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentViewAndTitle(R.layout.activity_recharge, R.string.btn_top_up);
		mUserInfo =  DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
		mCZMEgoods = getIntent().getParcelableArrayListExtra(EXTRA_ITEM);
		// Uses mPriceListAdapter, which findViews creates, so it must come after the layout setup.
		initCardView();
	}
	
	
	
	private void initCardView() {
		// A non-null list, even an empty one, is used as it is and suppresses the server request.
		if(mCZMEgoods != null){
			mPriceListAdapter.add(mCZMEgoods, true);
		}else {
			doRequestRecharges();
		}
		
	}



	@Override
	protected void findViews() {
		GridView gridview = find(R.id.gridview);
		tv_account_balance = find(R.id.tv_account_balance);
		tv_recharge_card = find(R.id.tv_recharge_card);
		setPriceListAdapter(gridview);
	}

	private void setPriceListAdapter(GridView gridview) {
		mPriceListAdapter = new RechargePriceListAdapter();
		gridview.setAdapter(mPriceListAdapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {
		tv_recharge_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargePage.this,RechargeCardPage.class);
				intent.putExtra(RechargeCardPage.EXTRA_PAY_ITEM, mPayOrderItem);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the label from mUserInfo each time, though the object itself was fetched only
		// once in onCreate.
		setBalance();
	}
	
	private void setBalance() {
		tv_account_balance.setText(CurrencyUtil.getSymbol(mUserInfo.getCurrencyType())+ mUserInfo.getMoneyBalance());
	}
	
	/**
	 * 请求充值的业务层接口数据
	 */
	private void doRequestRecharges() {
		QueryOfferList goodsList = new QueryOfferList() {
			
			@Override
			public void uOnNetError(Call call, Exception e) {
				ToastUtil.showFailureTips(RechargePage.this, getString(R.string.connection_failed));
			}
			
			@Override
			public void uOnResponse(OutParameter outParameter) {
				if("00000000".equals(outParameter.resultCode)){
					// A success with no data or an empty list leaves the grid unchanged and shows
					// no tip.
					List<GoodsVo> rechargeList = outParameter.data != null ? outParameter.data.dataList : null;
					if(outParameter.data != null && rechargeList != null && rechargeList.size()>0){
						mPriceListAdapter.add(rechargeList, true);
					}
				} else {
					showUnknowErrorTips(RechargePage.this);
				}
			}
		};
		QueryOfferList.InParameter inParameter = goodsList.getInParam();
		// Sets the offer category requested from the server.
		inParameter.categoryCode = "CZME";
		
		goodsList.setShowLoadingView(this);
		goodsList.isShowLogin = true;
		goodsList.asynPost();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter holds GoodsVo items, so the cast holds; a null item opens nothing.
		GoodsVo itemAtPosition = (GoodsVo) parent.getItemAtPosition(position);
		if (itemAtPosition != null) {
			Intent intent = new Intent(this, TopupPayPage.class);
			intent.putExtra("EXTRA_PACKAGE", itemAtPosition);
			startActivity(intent);
		}
	}
}
