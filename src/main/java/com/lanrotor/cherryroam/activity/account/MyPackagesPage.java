/*
 * Shows the signed-in user's masked account name, balance, pay-as-you-go switch with its rate, and
 * the list of purchased packages. initView builds two adapters, a full list and one without
 * expired entries, shows the cached switch value, then asks the server for the switch value and
 * the package list. onStart observes user info and refreshes the rate, and updateViewsByData
 * redraws the header. Tapping the switch posts the new flag, tapping a row opens its detail page,
 * and the priority dialog posts a top request and re-sorts the shown list. Package results go
 * through getRidOf, real-use marking and sorting before UpadatePackageData picks which adapter to
 * show.
 */
package com.lanrotor.cherryroam.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.packages.MyPackageDetailNewPage;
import com.lanrotor.cherryroam.activity.pay.RechargePage;
import com.lanrotor.cherryroam.adapter.MyPackagesPageAdapter;
import com.lanrotor.cherryroam.comprator.HomeShowComprator;
import com.lanrotor.cherryroam.comprator.MYPackageListComprotor;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserInfo;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserOfferList;
import com.lanrotor.cherryroam.httpprotocol.newframework.TopPackageInst;
import com.lanrotor.cherryroam.httpprotocol.newframework.UpdateBasePayFlag;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.ObservableData;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.model.RateData;
import com.lanrotor.cherryroam.model.UserDetail;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.server.GetRateHelper;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.PrivacyStringUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class MyPackagesPage extends ButterKnifeBaseFragment implements Observer,MyPackagesPageAdapter.OnEnableListener {
    private String TAG = "MyPackagesPage";
    /**
     * Request code used when the package detail page is started for a result.
     */
    private static final int REQUEST_CODE_DETAIL = 1;

    /************************************************************************************************
     ***********************************************UI***********************************************
     ************************************************************************************************/
    //用户登录信息
    @BindView(R.id.tv_account_name)
    TextView tv_account_name;//账户
    @BindView(R.id.tv_balance)
    TextView tv_balance;//余额
    @BindView(R.id.switch_payg)
    CheckBox switch_payg;
    @BindView(R.id.tv_pay_rate)
    TextView tv_pay_rate;//pay as you go
    //无订单的情况下提示
    @BindView(R.id.ll_no_packages_tips)
    LinearLayout ll_no_packages_tips;
    @BindView(R.id.lv_package_list)
    ListView lv_package_list;
    @BindView(R.id.bt_show_package)
    Button bt_show_package;

    /**
     * Kept in a field so onDestroy can cancel this request.
     */
    QueryUserInfo queryUserInfo;

    /************************************************************************************************
     **********************************************Pre-Data******************************************
     ************************************************************************************************/
    private UserInfoData mUserInfo;
    /**
     * Assigned in onStart and read by updateRate for the per-MB rate text.
     */
    private RateData mRateData;
    //我的配餐适配器
    private MyPackagesPageAdapter mAdapter;
    /**
     * Holds only entries whose status is not in the expired list built by getShowPackage.
     */
    private MyPackagesPageAdapter mHideExpiredAdapter;
    /**
     * One comparator instance serves both the initial sort in reqPackages and the re-sort after a
     * priority change.
     */
    private MYPackageListComprotor mComparator = new MYPackageListComprotor();

    @Override
    public void initView(Bundle savedInstanceState) {
        //绑定到VaryViewHelper  所有布局都必须放进ll——content
        getVaryViewHelper().bindView(rootView.findViewById(R.id.ll_content));

        mAdapter = new MyPackagesPageAdapter();
        mHideExpiredAdapter = new MyPackagesPageAdapter();

        // Both adapters report to this fragment, so setting priority works from whichever list is
        // shown.
        mAdapter.setOnEnableListener(this);
        mHideExpiredAdapter.setOnEnableListener(this);

        //数据传递
        mUserInfo = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();

        //从缓存获取 Switch的数值 -- 防止数据更新阻塞
        boolean isSelected = SharedPreferencesUtils.getBoolean(getActivity(), mUserInfo.getUser_code()+"_basePayFlag");
        switch_payg.setChecked(isSelected);

        //更新gasg
        reqPaygSwitch();

        reqPackages();

        //点击监听
        switch_payg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The CheckBox has already toggled when onClick runs, so selectState is the value
                // before the tap. For example, from off a tap makes it checked: selectState is
                // false, true is sent, and false is restored on failure.
                final boolean selectState = !switch_payg.isChecked();//改变的状态
                UpdateBasePayFlag updateBasePayFlag = new UpdateBasePayFlag() {
                    @Override
                    public void uOnNetError(Call c, Exception e) {
                        super.uOnNetError(c, e);
                        try {
                            ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
                            //设置改变前的状态
                            switch_payg.setChecked(selectState);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void uOnResponse(OutParameter op) {
                        // The success code and the two other listed codes all keep the new state
                        // and store it in the cache.
                        if("00000000".equals(op.resultCode)||"01020272".equals(op.resultCode)||"01020271".equals(op.resultCode)){
                            //设置改变后的状态 为最新状态
                            switch_payg.setChecked(!selectState);
                            //更新本地数据
                            SharedPreferencesUtils.putBoolean(getActivity(), mUserInfo.getUser_code()+"_basePayFlag", !selectState);
                        }else{
                            // Any other code puts the switch back to its state before the tap.
                            showUnknowErrorTips(getActivity());
                            //设置改变前的状态
                            switch_payg.setChecked(selectState);
                        }
                    }
                };
                updateBasePayFlag.setShowLoadingView(getActivity());//参数是当前的Activity.this
                updateBasePayFlag.getInParam().basePayFlag = !selectState;
                updateBasePayFlag.asynPost();

            }
        });

        //点击按钮
        lv_package_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is set on the list, so the position
                // matches the rows on screen.
                OrderRelationVo packageinfon = (OrderRelationVo) parent.getItemAtPosition(position);
                if(packageinfon==null)
                    return;

                Intent intent = new Intent(getActivity(), MyPackageDetailNewPage.class);
                // The whole row object travels as an extra, so OrderRelationVo must be Parcelable
                // or Serializable.
                intent.putExtra("EXTRA_ITEM",packageinfon);
                startActivityForResult(intent,REQUEST_CODE_DETAIL);

            }
        });


        //开关监听
        switch_payg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRate();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Observing only between onStart and onStop means update runs only while the fragment is
        // started.
        mUserInfo.addObserver(MyPackagesPage.this);
        mRateData=DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getRateData();

        //检测 汇率的属性-- 这里是主动拉取
        GetRateHelper.getRateByCurIso2(getActivity(), new Runnable() {
            @Override
            public void run() {
                try{
                    updateViewsByData();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Draws at once with the data already held, before the rate request returns.
        updateViewsByData();//根据数据 更新UI

    }

    @Override
    public void onStop() {
        super.onStop();
        //停止观察者模式
        mUserInfo.deleteObserver(MyPackagesPage.this);
        mRateData.deleteObserver(MyPackagesPage.this);
    }

    @Override
    public int tellMeLayout() {
        return R.layout.fragment_my_volumes;
    }


    private void reqPaygSwitch() {

        queryUserInfo = new QueryUserInfo() {
            @Override
            public void uOnNetError(Call c, Exception e) {
                // getString needs an attached fragment, so the error toast is skipped once
                // detached.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(QueryUserInfo.OutParameter op) {
                if ("00000000".equals(op.resultCode)) {
                    if(op.data!=null){
                        // Any value other than the exact string "false", including null, turns the
                        // switch on: "true" gives on, null gives on, "false" gives off.
                        boolean isshow=!"false".equals(op.data.basePayFlag) ;
                        // This setChecked also fires the checked-change listener, which rewrites
                        // the rate text.
                        switch_payg.setChecked(isshow);
                        SharedPreferencesUtils.putBoolean(getActivity(), mUserInfo.getUser_code()+"_basePayFlag", isshow);
                    }

                }
            }
        };
        queryUserInfo.isShowLogin = true;
        queryUserInfo.asynPost();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(queryUserInfo!=null){
            queryUserInfo.cancel();
        }

    }

    /************************************************************************************************
     ***********************************************Update*******************************************
     ************************************************************************************************/

    @OnClick({R.id.bt_show_package, R.id.tv_account_name, R.id.tv_recharge})
    public void onViewClicked(View view) {
        // The expired-packages button works as a toggle keyed on its own label. With the "hide
        // expired" label it switches to the filtered adapter and shows "show expired", and the
        // reverse.
        switch (view.getId()) {
            case R.id.bt_show_package:
                TextView textView = (TextView)view;
                String text = textView.getText().toString();

                if(mContext.getString(R.string.hide_expired_package).equals(text)){
                    if(lv_package_list!=null){
                        lv_package_list.setAdapter(mHideExpiredAdapter);
                    }
                    textView.setText(R.string.show_expired_package);
                }else{
                    if(lv_package_list!=null){
                        lv_package_list.setAdapter(mAdapter);
                    }
                    textView.setText(R.string.hide_expired_package);
                }
                break;
            case R.id.tv_account_name:
                redirectActivity(PersonalInfoPage.class);
                break;
            case R.id.tv_recharge://充值
                redirectActivity(RechargePage.class);
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        Integer flag = (Integer) arg;

        // Only notifications from mUserInfo are handled; the flag picks logout, balance refresh or
        // a network-error toast.
        if (o == mUserInfo) {
            if (UserInfoData.mark_newLoginStatu.equals(flag)) {
                // A logged-out status opens the login page and closes the hosting activity.
                if(mUserInfo.getLoginStatu()==false){
                    redirectActivity(LoginPage.class);
                    getActivity().finish();
                }
            } else if (UserInfoData.mark_BalanceUpdate.equals(flag)) {
                updateViewsByData();
            } else if(ObservableData.mark_netError.equals(flag)){
                ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
            }

        }
    }

    //更新UI
    private void updateViewsByData(){
        String balance=mUserInfo.getMoneyBalance();

        UserDetail userDetail = mUserInfo.getUserDetail();
        // Phone sign-ups show country code plus the masked phone; every other register type shows
        // the masked email.
        if("PHONE".equals(userDetail.registerType)){
            tv_account_name.setText(userDetail.countryCode+PrivacyStringUtil.getPrivacyPhone(userDetail.phone));
        }else{
            tv_account_name.setText(PrivacyStringUtil.getPrivacyEmail(userDetail.email));
        }

        // The currency symbol is put in front of the balance string as returned.
        tv_balance.setText(CurrencyUtil.getSymbol(mUserInfo.getCurrencyType())+balance);

        updateRate();
    }

    private void updateRate(){
        String gasgRate = mRateData.getCurrentIso2Rate();

        String rate;
        // When on, the symbol, rate and "/MB" fill the template: a "$" symbol and rate "0.05" give
        // "$0.05/MB". When off, the fixed off text is shown.
        if (switch_payg.isChecked()) {
            String text = CurrencyUtil.getSymbol(mUserInfo.getCurrencyType())+gasgRate + "/MB";//根据配置
            rate = getString(R.string.pay_as_you_go_while_no_packages,
                    text);
        } else {
            rate = getString(R.string.GASG_OFF);
        }

        tv_pay_rate.setText(rate);
    }

    /************************************************************************************************
     ***********************************************Algorithm********************************************
     ************************************************************************************************/
    private void reqPackages(){
        // A success response is filtered, marked and sorted, then passed to UpadatePackageData. An
        // empty result shows the no-packages tip, another result code shows an error tip, and a
        // network error shows the error view.
        QueryUserOfferList queryUserOfferList = new QueryUserOfferList(){
            @Override
            public void uOnNetError(Call c, Exception e) {
                super.uOnNetError(c, e);
                try {
                    // The error view's retry calls onRetry, which requests the list again.
                    getVaryViewHelper().showErrorView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter op) {
                if("00000000".equals(op.resultCode)){
                    if(op.data!=null){
                        List<OrderRelationVo> packageList = op.data.dataList;
                        if(packageList!=null&&packageList.size()>0){
                            // Drops entries whose category is "CZME" or null.
                            List<OrderRelationVo> mList = getRidOf("CZME", packageList);
                            // If every entry was filtered out, the empty view is shown as for an
                            // empty server list.
                            if(mList.size()>0){

                                //列表期间需要将传递数据传递 同步 --
                                List<OrderRelationVo> usingPackages =  DataTransfer.getTransfer(getActivity()).getUsingPackageData().getUserPackages();

                                if(usingPackages!=null && usingPackages.size()>0){
                                    // Sorting the shared list in place makes index 0 the package
                                    // HomeShowComprator ranks first.
                                    Collections.sort(usingPackages,new HomeShowComprator());

                                    OrderRelationVo singleUsingPackage = usingPackages.get(0);

                                    String realType = singleUsingPackage.status;
                                    // Rows are flagged only when that top package is not "CZME"
                                    // and its status is IN_USING or VALID.
                                    if(!"CZME".equals(singleUsingPackage.categoryCode)
                                            &&("IN_USING".equals(realType)||"VALID".equals(realType))){

                                        for(OrderRelationVo s:mList){
                                            MLog.d(TAG,s.toString());
                                            // A row is flagged only when both its goodsName and
                                            // its createTime match the top using package.
                                            if(s.goodsName.equals(singleUsingPackage.goodsName)){
                                                //如果套餐名相同
                                                if(s.createTime==singleUsingPackage.createTime){
                                                    //根据createtime 再次判断
                                                    s.isRealUsing = true;
                                                }

                                            }

                                        }



                                    }

                                }

                                //排序
                                Collections.sort(mList, mComparator);
                                //更新界面
                                UpadatePackageData(mList);
                            }else{
                                // Every entry was filtered out, so the no-packages tip shows as
                                // for an empty server list.
                                isShowList(false);
                            }
                        }else{
                            isShowList(false);
                        }

                    }

                }else{
                    // A non-success result code shows the generic error tip and leaves the list as
                    // it was.
                    showUnknowErrorTips(getActivity());
                }
            }
        };
        MLog.d(TAG,queryUserOfferList.getInParam().langType+"");
        queryUserOfferList.isShowLogin=true;
        // Shows a loading view over the current activity while the request runs.
        queryUserOfferList.setShowLoadingView(getActivity());//参数是当前的Activity.this
        queryUserOfferList.asynPost();
    }
    /**
     * 控制显示
     * @param isShow
     */
    private void isShowList(boolean isShow){
        // Returns early when the views are not bound, for example when a response arrives after
        // unbind.
        if(lv_package_list==null){
            return;
        }
        //显示或者 隐藏
        lv_package_list.setVisibility(isShow?View.VISIBLE:View.GONE);
        ll_no_packages_tips.setVisibility(isShow?View.GONE:View.VISIBLE);
        if(!isShow){
            // With no list, the expired toggle button is hidden too. When the list shows,
            // UpadatePackageData decides its visibility.
            bt_show_package.setVisibility(View.GONE);
        }
    }

    /**
     * 更新 购买套餐信息
     * @param mList api返回的所有套餐信息
     */
    private void UpadatePackageData(List<OrderRelationVo> mList) {
        if(lv_package_list==null){
            return;
        }
        // Both adapters are cleared and refilled on every response, so repeated loads do not stack
        // entries.
        mAdapter.recyle();
        mAdapter.add(mList,true);

        List<OrderRelationVo> showList = getShowPackage(mList);
        mHideExpiredAdapter.recyle();
        mHideExpiredAdapter.add(showList,true);

        int nowShowCount = mHideExpiredAdapter.getCount();
        int nowAllCount = mAdapter.getCount();

        //根据数量决定显示那个Adapter
        if(nowShowCount==0||nowAllCount<=8){
            //展示全列表 (包括已完成的)
            lv_package_list.setAdapter(mAdapter);
            //按钮 隐藏过期套餐
            bt_show_package.setText(R.string.hide_expired_package);
        }else{
            //展示只包含在使用的列表
            lv_package_list.setAdapter(mHideExpiredAdapter);
            //按钮 显示过期套餐
            bt_show_package.setText(R.string.show_expired_package);
        }

        //显示listView
        isShowList(true);

        //决定显示或者隐藏范围内的
        if(nowShowCount!=nowAllCount&&nowShowCount!=0&&nowAllCount>8){
            bt_show_package.setVisibility(View.VISIBLE);
        }else{
            bt_show_package.setVisibility(View.GONE);
        }
    }

    /**
     * 判断哪些包应该显示出来的
     * @param mList
     * @return
     */
    private List<OrderRelationVo> getShowPackage(List<OrderRelationVo> mList){

        // Statuses matched case-insensitively by checkContain count as expired and are left out of
        // the filtered adapter.
        String[] expiredStatuses = {"INVALID","TRANSFER","UNSUBSCRIBE","EXPIRE",
            "USE_END"
        };

        List<OrderRelationVo> temp = new ArrayList<>();

        // Builds a new list, so the full list passed in is not changed.
        for(OrderRelationVo s:mList){
            if(checkContain(expiredStatuses, s)){
            }else{
                temp.add(s);
            }
        }

        return temp;

    }

    private boolean checkContain(String[] array,OrderRelationVo target){
        boolean flag = false;

        for(String s:array){
            // A null status matches nothing under equalsIgnoreCase, so such entries are treated as
            // active and kept.
            if(s.equalsIgnoreCase(target.status)){
                flag = true;
                break;
            }
        }

        return flag;
    }


    /**
     * 得到categorycode 没有出现过的
     * @param categoryCode
     * @param mList
     * @return
     */
    private List<OrderRelationVo> getRidOf(String categoryCode,List<OrderRelationVo> mList){
        List<OrderRelationVo> ridList = new ArrayList<OrderRelationVo>();

        for(OrderRelationVo o:mList){
            // Entries with a null category are dropped along with the given code.
            if(o.categoryCode!=null&&!categoryCode.equals(o.categoryCode)){
                //排除是这个code的
                ridList.add(o);
            }
        }

        return ridList;
    }


    /**
     * 设置优先级
     * vo
     */
    @Override
    public void onItemEnable(final OrderRelationVo vo) {

        //弹框提示
        DialogUtil.createTextQADialog(getActivity(), getString(R.string.set_priority),
                getString(R.string.priority_tip), new DialogUtil.OnClickNoListener() {
                    @Override
                    public void onClickNo() {

                    }
                }, new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onClickYes() {
                        TopPackageInst topPackageInst = new TopPackageInst(){
                            @Override
                            public void uOnNetError(Call c, Exception e) {
                                super.uOnNetError(c, e);
                                try {
                                    ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void uOnResponse(OutParameter op) {
                                // 套餐排序
                                if ("00000000".equals(op.resultCode)) {
                                    //更新顺序
                                    //清空
                                    MyPackagesPageAdapter adapter = (MyPackagesPageAdapter)lv_package_list.getAdapter();
                                    for(int i=0;i<adapter.getCount();i++){
                                        adapter.getItem(i).topFlag = "";
                                    }
                                    //单个字段
                                    vo.topFlag = "1";
                                    // Sorts the list returned by getItems and then notifies, so
                                    // the new top entry moves in the visible list.
                                    Collections.sort(adapter.getItems(),mComparator);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showUnknowErrorTips(getActivity());
                                }
                            }
                        };
                        topPackageInst.setShowLoadingView(getActivity());//参数是当前的Activity.this
                        topPackageInst.getInParam().relationId=vo.relationId;
                        topPackageInst.asynPost();

                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry from the error view reloads only the package list, not the switch state.
        reqPackages();
    }
}
