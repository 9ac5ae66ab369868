/*
 * Declares the intent extra keys, item-type strings, payment-method codes and request codes for a
 * page that pays for a package, recharge or product, along with its views and price fields. Its
 * BaseActivity view and listener hooks and its click and dialog-confirm callbacks do nothing, so
 * none of these fields are set or read here.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.dialog.SelectDataDialog;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.model.PayOrderItem;
import com.lanrotor.cherryroam.model.RechargeItem;

import java.util.ArrayList;

/**
 * Acts as its own click listener and SelectDataDialog button callback.
 */
public class PayMethodPage extends BaseActivity implements View.OnClickListener, SelectDataDialog.OnButtonCallBack {
	public static final String TAG = "PayMethodPage";

	/**
	 * This is the same key string as BuyPageBase.EXTRA_PACKAGE.
	 */
	public static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";
	public static final String EXTRA_ITEM = "EXTRA_ITEM";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_RECHARGE_PAY_ORDER_ITEM = "EXTRA_RECHARGE_PAY_ORDER_ITEM";
	public static final String EXTRA_RECHARGE_ITEM = "EXTRA_RECHARGE_ITEM";

	/**
	 * package, recharge and salesproduct equal NewPayTask's TYPE_ values; product has no
	 * counterpart there.
	 */
	public static final String TYPE_PACKAGE = "package";
	public static final String TYPE_RECHARGE = "recharge";
	public static final String TYPE_PRODUCT = "product";
	public static final String TYPE_SALES_PRODUCT = "salesproduct";

	/**
	 * Codes 1 to 5, in the same order as the rb_ radio buttons below.
	 */
	public static final int PAY_BALANCE = 1;
	public static final int PAY_ALIPAY = 2;
	public static final int PAY_PAYPAL = 3;
	public static final int PAY_UNIONPAY = 4;
	public static final int PAY_WEIXIN = 5;

	/**
	 * Request codes local to this activity; they differ from the 10011 and 10012 in NewPayTask.
	 */
	private static final int REQUEST_CODE_SELECT_RECHARGE = 1;
	private static final int REQUEST_CODE_PAYPAL = 2;
	private static final int REQUEST_CODE_ALIPAY = 3;

	private String mType;

	private String mItemId;

	private boolean countryDetail = false;

	private int curSelected;

	private TextView tv_account_balance;
	private TextView tv_package_desc;
	private TextView tv_package_name;
	private TextView tv_package_price;
	private TextView tv_package_countries;
	private ImageView iv_package_arrow;

	private TextView tv_recharge;
	private TextView tv_recharge_note1;
	private TextView tv_recharge_note2;

	private TextView tv_pay_money;
	private TextView tv_pay_balance1;

	private ViewGroup layout_package;
	private ViewGroup layout_recharge;

	private ViewGroup layout_pay_money;
	private ViewGroup layout_pay_balance;
	private ViewGroup layout_alipay;
	private ViewGroup layout_paypal;
	private ViewGroup layout_unionpay;
	private ViewGroup layout_weixin;
	private ViewGroup layout_recharge_sel;
	private ViewGroup layout_agreement;

	private CheckBox cbox_agreement;
	private Button btn_ok;
	private Button btn_recharge_submit;
	private TextView tv_agreement;

	/**
	 * Both lists start empty, never null.
	 */
	private ArrayList<RechargeItem> recharges = new ArrayList<RechargeItem>();
	private ArrayList<String> prices = new ArrayList<String>();

	private RadioButton rb_pay_balance;
	private RadioButton rb_alipay;
	private RadioButton rb_paypal;
	private RadioButton rb_unionpay;
	private RadioButton rb_weixin;

	private GoodsVo mPackageItem;
	private PayOrderItem mPayOrderItem;
	/**
	 * These doubles default to 0.0 until assigned.
	 */
	private double mCurrency;
	private double mBalance;
	private double mPrice;

	/**
	 * Defaults to 0, which matches none of the PAY_ codes.
	 */
	private int payMehtod;

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConfirm(int dlgId, int btnId) {
	}
}
