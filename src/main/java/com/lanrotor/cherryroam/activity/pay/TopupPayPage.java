/*
 * Adapts the BuyPageBase payment screen to account top-up. It sets the goods type to TOPUP, loads
 * its own layout, adds PayPal as its pay method and shows the amount text that the base class
 * passes in. Its submit button creates a TOPUP order through the base class, and the package info
 * hook is left empty.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.view.PayMethedBlock;

/**
 * 用于充值页面的支付界面显示类
 */
public class TopupPayPage extends BuyPageBase {
	private TextView mTv_recharge;
	private Button mSubmit;

	
	@Override
	public void initView() {
		goodsType = "TOPUP";
		baseSetContentViewAndTitle(R.layout.activity_payforrecharge, R.string.pay_method);
	}

	@Override
	protected void findViews() {
		// The base views and listeners are set up first; this page's own button and label are
		// added after them.
		super.findViews();
		mTv_recharge = find(R.id.tv_recharge);
		mSubmit = find(R.id.btn_recharge_submit);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCreateOrder("TOPUP");
			}
		});
	}

	@Override
	protected int getCount() {
		return 1;
	}

	@Override
	protected void showPackageInfo(GoodsVo mGoodsVo) {
	}

	@Override
	protected void setPayMethod(PayMethedBlock mBlock) {
		mBlock.addPayMethod("PAYPAL");
	}

	@Override
	protected void onpayMonenyTextChange(String textMoney) {
		// Receives the amount text from the base class and shows it in this page's recharge label.
		mTv_recharge.setText(textMoney);
	}

}
