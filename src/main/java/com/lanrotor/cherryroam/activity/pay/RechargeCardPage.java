/*
 * Lets the user redeem a recharge card number against their account balance. The number can be
 * typed in or filled in from a "result" string extra. On creation the page shows the stored
 * balance with its currency symbol and copies that extra into the input; onNewIntent does the same
 * when a new intent reaches the existing instance. The scan icon asks for camera permission before
 * opening the scan page, and the recharge button checks for a non-empty number and sends a voucher
 * top-up with the confirm flag false. A confirmation reply shows a dialog that resends the same
 * card with the flag true, and success leads to the home page with a top-up marker.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.httpprotocol.newframework.TopupByVoucher;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.scan.ZbarScanPage;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.PermissionUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

public class RechargeCardPage extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used when starting the scan page for a result.
	 */
	public static final int REQUEST_CODE_SCANE = 1;
	/**
	 * Extra key under which RechargePage passes its pay order item to this page.
	 */
	public static final String EXTRA_PAY_ITEM = "EXTRA_PAY_ITEM";

	private EditText et_recharge_card;
	private TextView tv_account_balance;
	private ImageView iv_scan;
	private Button btn_immediately_recharge;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentViewAndTitle(R.layout.activity_recharge_card, R.string.recharge_card);
		// Both calls write into views, so they run only after the layout has been set.
		init();
		processScanResult();
	}
	
	/**
	 * 再次传入新的Intent时，更新Intent并处理扫描结果
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed because processScanResult reads getIntent(); without it the extras from the first
		// launch would be read again.
		setIntent(intent);
		processScanResult();
	}
	
	@Override
	protected void findViews() {
		et_recharge_card = find(R.id.et_recharge_card);
		tv_account_balance = find(R.id.tv_account_balance);
		iv_scan = find(R.id.iv_scan);
		btn_immediately_recharge = find(R.id.btn_immediately_recharge);
	}
	
	@Override
	protected void setListener() {
		iv_scan.setOnClickListener(this);
		btn_immediately_recharge.setOnClickListener(this);
		
	}
	
	protected void init() {
		// The balance is read once here and, unlike on RechargePage, is not refreshed on resume;
		// with symbol S and balance 12.50 the label reads " S12.50", with a leading space.
		UserInfoData mUserInfo = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
		String sMoneyBalance = mUserInfo.getMoneyBalance();
		tv_account_balance.setText(" " + CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + sMoneyBalance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scan:
			requestCamera();
			break;
		case R.id.btn_immediately_recharge:
			CheckRechargeCard();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求相机使用权限
	 */
	private void requestCamera() {
		
		// Only a granted camera permission opens the scanner; a denial does nothing.
		PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionUtil.PermissionCallback() {
			
			@Override
			public void onPermissionSuccess(List<String> permissionGranted) {
				getPermissionYes();
			}
			
			@Override
			public void onPermissionFail(List<String> permissionDenied) {
			}
		});
	}
	/**
	 * 获取调用相机的权限后执行的方法
	 */
	private void getPermissionYes() {
		Intent intent = new Intent(RechargeCardPage.this, ZbarScanPage.class);
		intent.putExtra("extra_type_from", "type_from_voucher");
		startActivityForResult(intent, REQUEST_CODE_SCANE);
	}
	
	protected void processScanResult() {
		// A null extra leaves the field as it is, so a launch without a scan result keeps whatever
		// text is already there.
		String sRechargeCard = getIntent().getStringExtra("result");
		if(sRechargeCard != null) {
			et_recharge_card.setText(sRechargeCard);
		}
	}
	
	/**
	 * 检查充值卡号是否为空，不为空则进行充值
	 */
	private void CheckRechargeCard () {
		// Trimmed, so a number made only of spaces counts as empty and shows the tip without
		// sending any request.
		String sRechargeCard = et_recharge_card.getText().toString().trim();
		if(TextUtils.isEmpty(sRechargeCard)){
			ToastUtil.showFailureTips(RechargeCardPage.this, getString(R.string.card_number_can_not_be_empty));
			return;
		}
		// The first attempt always goes out with the flag false; only the confirm dialog resends
		// with true.
		doRecharge(sRechargeCard, false);
	}
	/**
	 * 充值方法
	 * @param sRechargeCard
	 * @param bRecharge
	 */
	private void doRecharge(final String sRechargeCard, boolean bRecharge) {
		TopupByVoucher topupByVoucher = new TopupByVoucher(sRechargeCard, bRecharge) {
			
			@Override
			public void uOnNetError(Call call, Exception e) {
				ToastUtil.showFailureTips(RechargeCardPage.this, getString(R.string.connection_failed));
			}
			
			@Override
			public void uOnResponse(OutParameter outParameter) {
				// Only this exact code counts as success; every code not listed below falls
				// through to the generic error tip.
				if("00000000".equals(outParameter.resultCode)){
					DialogUtil.createTextOKDialog(RechargeCardPage.this, R.string.top_up_success, new DialogUtil.OnClickYesListener() {
						
						@Override
						public void onClickYes() {
							// Runs only after the user accepts the success dialog, opening
							// HomePage with is_topup set to 1.
							Intent intent = new Intent(RechargeCardPage.this,HomePage.class);
							int IS_TOPUP = 1;
			                intent.putExtra("is_topup", IS_TOPUP);
							startActivity(intent);
						}
					});
				}else if("99999999".equals(outParameter.resultCode)||
						"01140005".equals(outParameter.resultCode)||
						"01140008".equals(outParameter.resultCode)) {//充值卡不存在
					ToastUtil.showFailureTips(RechargeCardPage.this, getString(R.string.card_number_not_found));
				} else if("01140007".equals(outParameter.resultCode)) {//充值卡状态不是未使用状态
					ToastUtil.showFailureTips(RechargeCardPage.this, getString(R.string.non_unused_state_of_charge_code));
				} else if("01140042".equals(outParameter.resultCode)){
					showRechargeConfirmDialog(sRechargeCard, outParameter.resultDesc + "");
				} else {
					showUnknowErrorTips(RechargeCardPage.this);
				}
			}
		};
		
		// Shows a loading view and posts asynchronously; the callbacks above run when the reply or
		// a network error arrives.
		topupByVoucher.setShowLoadingView(this);
		topupByVoucher.isShowLogin = true;
		topupByVoucher.asynPost();
		
	}
	
	/**
	 * sRechargeBalance is the server's description text shown in the dialog; confirming calls
	 * doRecharge again for the same card with the flag true.
	 */
	private void showRechargeConfirmDialog(final String sRechargeCard, String sRechargeBalance) {
		DialogUtil.createRechargeDialog(this, sRechargeBalance, null, new DialogUtil.OnClickYesListener() {
			
			@Override
			public void onClickYes() {
				doRecharge(sRechargeCard, true);
			}
		});
	}
}
