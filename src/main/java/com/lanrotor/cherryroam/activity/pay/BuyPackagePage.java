/*
 * Purchase screen for a single data package that fills the hooks of BuyPageBase. It shows the
 * package's name, validity, price, countries and notes, offers balance or PayPal payment, and
 * sizes a quantity counter from the package priority. The price held in mPackageItem is divided by
 * 100 before it is displayed or compared. On confirm, a package that expires at the end of the
 * current day or month asks for confirmation when that boundary is near. Otherwise a balance
 * payment is checked against price times count before an order is created.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.dialog.TipsDialog;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.GoodsUtil;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.Utils;
import com.lanrotor.cherryroam.view.PayMethedBlock;

import java.util.List;

public class BuyPackagePage extends BuyPageBase implements View.OnClickListener {
    public static final String TAG = BuyPackagePage.class.getSimpleName();
    public static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";
    Button             btn_ok;
    TextView           tv_package_name;
    TextView           tv_package_desc;
    TextView           tv_package_price;
    TextView           tv_package_countries;
    TextView           tv_package_buy_note;
    ImageView          iv_package_arrow;
    TextView           tv_pay_money;
    BuyCountView       buyCountView;
    RelativeLayout     llBuyCountView;
    TextView           tvBuyCountTitle;
    /**
     * balance and goodsPrice are set only in setPayMethod and reused by onClick for the balance
     * check, so they stay 0 until that method has run.
     */
    private double balance;
    private double goodsPrice;

    @Override
    public void initView() {
        goodsType = "BUYPKG";
        baseSetContentViewAndTitle(R.layout.activity_payforpackage, R.string.title_pay_package);
    }

    @Override
    protected void setPayMethod(PayMethedBlock payMethedBlock) {
        String balanceMoney   = mUserInfo.getMoneyBalance();
        balance = mUserInfo.getMoneyBalanceNum();
        // The stored price is scaled by 100; for example, a stored 1250 gives 12.5.
        goodsPrice = mPackageItem.goodsPrice / 100.0;
        boolean isPriceIsZero = goodsPrice == 0;
        if (isPriceIsZero) {
            payMethedBlock.addPayMethod("ACCOUNT_AMOUNT");  // 免费不判断余额
        } else if (!Double.isNaN(balance) && balance >= goodsPrice && balance != 0) {
            payMethedBlock.addPayMethod("ACCOUNT_AMOUNT");
        } else {
            payMethedBlock.addPayMethod("ACCOUNT_AMOUNT", false);
        }
        payMethedBlock.setBalaneText(getString(R.string.balance_pay, CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()), balanceMoney));
        // PayPal is added after the balance option whatever the price.
        payMethedBlock.addPayMethod("PAYPAL");
    }

    @Override
    protected void showPackageInfo(GoodsVo goodsVo) {
        tv_package_name.setText(goodsVo.goodsName);
        tv_package_desc.setText(getValidityString(this, goodsVo));
        tv_package_price.setText(CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + StringUtils.processAmountFormat((double) goodsVo.goodsPrice / 100));
        List<String> mccList = goodsVo.mccList;
        StringBuilder sb = new StringBuilder();
        String touristSupportCountries = "";
        if (mccList != null && mccList.size() > 0) {
            for (String country : mccList) {
                sb.append(country + getString(R.string.comma));
            }
            // Each country is followed by the comma string, and the last two characters are then
            // cut off. This removes the separator after the final country when R.string.comma
            // holds two characters.
            touristSupportCountries = sb.substring(0, sb.length() - 2);
        }

        tv_package_countries.setText(touristSupportCountries);
        // Requires attrMap and pkDesc to be non-null; HTML line breaks become newlines for the
        // plain TextView.
        String pkDesc = getDesc(goodsVo.attrMap.pkDesc);
        tv_package_buy_note.setText(pkDesc);

        // Priorities 1 and 11 sell by days, up to 30. Priority 12 sells by months, up to 12. Any
        // other priority hides the counter, so the count stays 1.
        int type = GoodsUtil.getCxPackagePriority(goodsVo);
        if (1 == type || 11 == type) {
            tvBuyCountTitle.setText(R.string.days_purchased);
            llBuyCountView.setVisibility(View.VISIBLE);
            buyCountView.setMaxCount(30);
        } else if (12 == type) {
            tvBuyCountTitle.setText(R.string.months_purchased);
            llBuyCountView.setVisibility(View.VISIBLE);
            buyCountView.setMaxCount(12);
        } else {
            llBuyCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getCount() {
        // The order quantity comes straight from the counter, which stays at its default of 1 when
        // showPackageInfo hides it.
        return buyCountView.getBuyCount();
    }

    private String getDesc(String desc) {
        return desc.replace("<br>", "\n");
    }

    private String getValidityString(Context context, GoodsVo goodsVo) {
        String header = context.getString(R.string.package_vp) + ": ";
        GoodsVo.AttrMap attrs = goodsVo.attrMap;
        // Discount goods append when the validity starts; other goods show an end-of-day or
        // end-of-month expiry in place of the period.
        if ("DISC".equals(goodsVo.goodsType)) {
            String effDesc = attrs == null ? null : attrs.effType;
            String descStr = "";
            if (!TextUtils.isEmpty(effDesc)) {
                // (下月生效/立即生效)
                if ("NEXT_MONTH".equalsIgnoreCase(effDesc)) {
                    descStr = context.getString(R.string.effective_next_month);
                } else if ("IMMEDIATELY".equalsIgnoreCase(effDesc)) {
                    descStr = context.getString(R.string.immediate_effect);
                } else if ("MORROW".equalsIgnoreCase(effDesc)) {
                    descStr = context.getString(R.string.effective_the_next_day);
                } else if ("USER_DEFINED".equalsIgnoreCase(effDesc)) {
                    // 待定
                    descStr = "";
                }

                // USER_DEFINED and unknown types leave descStr empty, so no bracketed suffix is
                // added. For example, IMMEDIATELY gives the period followed by the
                // immediate-effect text in brackets.
                if (!TextUtils.isEmpty(descStr)) {
                    descStr = " (" + descStr + ")";
                }
            }
            return header + goodsVo.getPeriodStr(context) + descStr;
        } else {
            // 按过期类型显示：当天有效、当月有效，否则显示有效期
            String effDesc = attrs == null ? null : attrs.expType;
            // These expType matches are case-sensitive, unlike the effType checks above.
            if ("CURRENT_DAY".equals(effDesc)) {
                return header + context.getString(R.string.exp_current_day);
            } else if ("CURRENT_MONTH".equals(effDesc)) {
                return header + context.getString(R.string.exp_current_month);
            } else {
                return header + goodsVo.getPeriodStr(context);
            }
        }
    }

    @Override
    protected void findViews() {
        // Runs the base lookup before binding this layout's own views.
        super.findViews();
        tv_package_name = find(R.id.tv_package_name);
        tv_package_desc = find(R.id.tv_package_desc);
        tv_package_price = find(R.id.tv_package_price);
        tv_package_countries = find(R.id.tv_package_countries);
        tv_package_buy_note = find(R.id.tv_package_buy_note);
        iv_package_arrow = find(R.id.iv_package_arrow);
        tv_pay_money = find(R.id.tv_pay_money);
        btn_ok = find(R.id.btn_ok);

        llBuyCountView = find(R.id.ll_buy_count_view);
        buyCountView = find(R.id.buy_count_view);
        tvBuyCountTitle = find(R.id.tv_buy_count_title);
    }

    @Override
    protected void onpayMonenyTextChange(String totalMoney) {
        tv_pay_money.setText(totalMoney);
    }

    @Override
    protected void setListener() {
        btn_ok.setOnClickListener(this);
        iv_package_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Requires attrMap to be non-null. When five or fewer days remain to the month's
                // end in the package's time zone, a confirmation is shown, and yes creates the
                // order directly without reaching the payment-method branch below.
                if ("CURRENT_MONTH".equals(mPackageItem.attrMap.expType)) {
                    int distance2month = Utils.distance2monthByDay(mPackageItem.attrMap.timeZone);
                    if (distance2month <= 5) {
                        DialogUtil.createTextQADialog(this, R.string.buy_outdate_tip1, null, null, new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                doCreateOrder("BUYPKG");
                            }
                        });
                        return;
                    }
                } else if ("CURRENT_DAY".equals(mPackageItem.attrMap.expType)) {
                    // Same pattern for day passes: the warning appears when
                    // Utils.distance2dayByHours returns 3 or less.
                    int time = Utils.distance2dayByHours(mPackageItem.attrMap.timeZone);
                    if (time <= 3) {
                        DialogUtil.createTextQADialog(this, R.string.buy_outdate_tip2, null, null, new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                doCreateOrder("BUYPKG");
                            }
                        });
                        return;
                    }
                }
                if (mPayMethod.equals("ACCOUNT_AMOUNT")) {

                    // The balance must cover the unit price times the counter, for example 12.5 x
                    // 3 = 37.5. If it does, the user is asked once more before ordering; if it
                    // falls short, only a toast is shown.
                    if (!Double.isNaN(balance) && balance >= goodsPrice * getCount() && balance != 0) {
                        DialogUtil.createTextQADialog(this, R.string.buy_now, null, null, new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                doCreateOrder("BUYPKG");
                            }
                        });

                    } else {
                        ToastUtil.showFailureTips(this, getString(R.string.not_enough_balance));
                    }
                } else {
                    // Other methods, such as PayPal, create the order without a balance check.
                    doCreateOrder("BUYPKG");
                }
                break;
            case R.id.iv_package_arrow:
                // A max line count of 1 means the list is collapsed, so each tap toggles between
                // one line and up to 100 lines. The collapsed arrow points right or left according
                // to layout direction.
                if (tv_package_countries.getMaxLines() == 1) {
                    iv_package_arrow.setImageResource(R.drawable.icon_arrow_down);
                    tv_package_countries.setMaxLines(100);
                } else {
                    iv_package_arrow.setImageResource(Utils.isLTR(this) ? R.drawable.icon_arrow_right : R.drawable.icon_arrow_left);
                    tv_package_countries.setMaxLines(1);
                }
                break;
            case R.id.tv_agreement:
                TipsDialog dialog = new TipsDialog(this);
                dialog.setTitle(getString(R.string.purchase_agreement));
                // The agreement text is stored as HTML in resources and parsed into styled text
                // for the dialog.
                Spanned content = Html.fromHtml(getString(R.string.purchase_agreement_content));
                dialog.setContent(content);
                dialog.show();
                break;
        }
    }

}
