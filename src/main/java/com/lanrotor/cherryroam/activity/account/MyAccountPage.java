/*
 * Hosts the account screen as three swipeable tabs: packages, purchase history and traffic
 * history, with a personal-info shortcut in the title bar. initView builds the tab list with
 * getPages and wires it to the pager and tab strip. For right-to-left locales the list is
 * reversed, the tab strip is kept left-to-right and the last index is opened. On each start,
 * intent extras can choose the open tab and make back go to the home page.
 */
package com.lanrotor.cherryroam.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.adapter.MyAccountAdapter;
import com.lanrotor.cherryroam.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this page just change fragment contents
 */
public class MyAccountPage extends ButterKnifeBaseActivity {


    @BindView(R.id.vp_main_page)
    ViewPager pages;
    @BindView(R.id.tab_sub_title)
    TabLayout subTabs;

    /**
     * Set from the intent on each onStart; when true, backDown goes to HomePage instead of the
     * default back handling.
     */
    private boolean backToHome;

    @Override
    public void initView(Bundle savedInstanceState) {

        setCustomTitle(R.string.home_feature_name_account);

        List<Pair<String, Fragment>> fs=getPages();
        MyAccountAdapter adapter = new MyAccountAdapter(getSupportFragmentManager(),fs);
        pages.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every tab alive from any position, so switching
        // tabs does not rebuild the others.
        pages.setOffscreenPageLimit(2);

        subTabs.setupWithViewPager(pages);
        showImgRight(R.drawable.icon_user_info);

        // A reversed list inside a strip kept left-to-right gives the mirrored order on
        // right-to-left screens.
        subTabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);//让 顺序正确
        // In right-to-left mode the list is Traffic, Purchase, Packages, so index size-1 = 2 opens
        // the packages page, as index 0 does in left-to-right mode.
        if(!Utils.isLTR(mContext)) pages.setCurrentItem(fs.size()-1);
    }

    @Override
    public void imageRightDown(View v) {
        super.imageRightDown(v);
        redirectActivity(PersonalInfoPage.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent= getIntent();
        // Both extras are read on every start, so a new intent delivered with setIntent takes
        // effect here.
        backToHome=intent.getBooleanExtra("backToHome",false);
        String subTarget= intent.getStringExtra("SUB_TAB");
        // SUB_TAB names a tab by its fragment's simple class name, for example "TrafficHistory";
        // an empty or absent value keeps the current tab.
        if(!TextUtils.isEmpty(subTarget)){
            FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter)pages.getAdapter();
            int itemCount=adapter.getCount();
            if(itemCount>0){
                for(int i=0;i<itemCount;i++){
                    String cn=adapter.getItem(i).getClass().getSimpleName();
                    // Every match moves the pager with a smooth scroll, so if several pages share
                    // a class the last match wins.
                    if(cn.equals(subTarget)) pages.setCurrentItem(i,true);
                }
            }
        }
    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_my_account;
    }

    @Override
    public void backDown(View v) {
        if(backToHome) goHome();
        else super.backDown(v);
    }


    private List<Pair<String,Fragment>> getPages(){
        List<Pair<String,Fragment>> fragments = new ArrayList<>();

        MyPackagesPage packagesPage=new MyPackagesPage();
        Pair<String,Fragment>packagesPair=new Pair<>(getString(R.string.my_volume),packagesPage) ;

        PurchaseHistory purchaseHistory=new PurchaseHistory();
        Pair<String,Fragment>purchasePair=new Pair<>(getString(R.string.buy_record),purchaseHistory) ;

        TrafficHistory trafficHistory = new TrafficHistory();
        Pair<String,Fragment>trafficPair = new Pair<>(getString(R.string.trffic_history),trafficHistory) ;

        fragments.add(packagesPair);
        fragments.add(purchasePair);
        fragments.add(trafficPair);
        // Reversing after all adds keeps the three pages in mirrored order for right-to-left
        // layouts.
        if(!Utils.isLTR(mContext)) Collections.reverse(fragments);
        return fragments;
    }

    private void goHome(){
        Intent intent = new Intent(this, HomePage.class);
        // Changing this flag changes how HomePage is brought to front.
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        // Finishing removes this page from the stack, so back from HomePage does not return here.
        finish();
    }
}
