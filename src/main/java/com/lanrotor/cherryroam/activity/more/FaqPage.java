/*
 * Lists FAQ entries in two tabs, general and usage, and opens FaqDetailPage for the tapped entry.
 * init builds the adapter, fills both lists from string resources and shows the general tab. Each
 * tab click goes through switchTab, which recolors the headers, toggles the indicator views and
 * refills the one adapter. curTab is shared between switchTab and the item-click handler, which
 * reads it to pick the list that a position indexes, so the adapter contents and curTab must stay
 * in step.
 */
package com.lanrotor.cherryroam.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.FaqListAdapter;
import com.lanrotor.cherryroam.model.FaqItem;

import java.util.ArrayList;

/**
 * 帮助问题列表界面
 */
public class FaqPage extends BaseActivity implements View.OnClickListener {
    private ListView lv_data;
    private FaqListAdapter mAdapter;
    private View view_general, view_usage;
    private TextView tv_general, tv_usage;
    /**
     * Tab ids start at 1, so the initial curTab of 0 matches neither and the first switchTab call
     * goes through.
     */
    public final static int TAB_GENERAL = 1;
    public final static int TAB_USAGE = 2;
    /**
     * The tab currently shown; it is 0 until init calls switchTab.
     */
    private int curTab;

    /**
     * Both lists are filled once in initData and reused on every tab switch; the adapter is
     * refilled from them each time.
     */
    ArrayList<FaqItem> generalFaqs = new ArrayList<FaqItem>();
    ArrayList<FaqItem> usageFaqs = new ArrayList<FaqItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseSetContentViewAndTitle(R.layout.activity_faq, R.string.question_help);
        init();
    }

    @Override
    protected void findViews() {
        tv_general = find(R.id.tv_general);
        tv_usage = find(R.id.tv_usage);
        lv_data = find(R.id.lv_data);
        view_general = find(R.id.view_general);
        view_usage = find(R.id.view_usage);
    }

    @Override
    protected void setListener() {
        tv_general.setOnClickListener(this);
        tv_usage.setOnClickListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is picked by curTab because the rows show only the visible tab's items,
                // so position 2 on the usage tab means usageFaqs.get(2). item stays null if curTab
                // is neither tab, and then no page is opened.
                FaqItem item=null;
                switch (curTab) {
                    case TAB_GENERAL:
                        item = generalFaqs.get(position);
                        break;
                    case TAB_USAGE:
                        item = usageFaqs.get(position);
                        break;
                }

                if (item!= null) {
                    Intent intent=new Intent(FaqPage.this,FaqDetailPage.class);
                    // The FaqItem travels as a Serializable extra, and FaqDetailPage reads it back
                    // under the same key.
                    intent.putExtra(FaqDetailPage.EXTRA_ITEM, item);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化，设置数据源
     */
    protected void init() {
        // This relies on lv_data already being found. The adapter is first given generalFaqs while
        // that list is still empty; switchTab below refills the adapter after initData.
        mAdapter=new FaqListAdapter();
        mAdapter.add(generalFaqs,false);
        lv_data.setAdapter(mAdapter);

        // The data must be loaded before switchTab, because switchTab hands the lists to the
        // adapter.
        initData();
        switchTab(TAB_GENERAL);
    }

    /**
     * 初始化界面显示的数据
     */
    private void initData() {
        // Each list keeps insertion order, which sets both the order of the rows and the index
        // that onItemClick uses.
        initGeneralData();
        initUsageData();
    }

    /**
     * 初始化General Question显示的数据
     */
    private void initGeneralData() {

        FaqItem item;

        // Each entry pairs an answer resource as its content with its question resource as its
        // title; the content is later rendered as HTML on the detail page.
        item=new FaqItem();
        item.setContent(getString(R.string.answer_whatIsGlocalMe));
        item.setTitle(getString(R.string.question_whatIsGlocalMe));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_howUseGlocalMeDevice));
        item.setTitle(getString(R.string.question_howUseGlocalMeDevice));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_needGlocalMeAccount));
        item.setTitle(getString(R.string.question_needGlocalMeAccount));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_whereCanUseGlocalMe));
        item.setTitle(getString(R.string.question_whereCanUseGlocalMe));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_underSomeCircustances));
        item.setTitle(getString(R.string.question_underSomeCircustances));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_deviceCannotReach150Mbps));
        item.setTitle(getString(R.string.question_deviceCannotReach150Mbps));
        generalFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_support4G));
        item.setTitle(getString(R.string.question_support4G));
        generalFaqs.add(item);

    }

    /**
     * 初始化Usage data显示的数据
     */
    private void initUsageData() {

        FaqItem item;

        // Usage entries for two device models share one list, in the order they are added here.
        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_fullyChargeG2));
        item.setTitle(getString(R.string.question_G2_fullyChargeG2));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_howLongG2Work));
        item.setTitle(getString(R.string.question_G2_howLongG2Work));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_G2SupportConnections));
        item.setTitle(getString(R.string.question_G2_G2SupportConnections));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_G2changeWiFiNamePWD));
        item.setTitle(getString(R.string.question_G2_G2changeWiFiNamePWD));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_display3GWhenSupport4G));
        item.setTitle(getString(R.string.question_G2_display3GWhenSupport4G));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_G2AsAPowerbank));
        item.setTitle(getString(R.string.question_G2_G2AsAPowerbank));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_iHaveASIMCard));
        item.setTitle(getString(R.string.question_G2_iHaveASIMCard));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_G2_setUpAPN));
        item.setTitle(getString(R.string.question_G2_setUpAPN));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_U2_startWithU2));
        item.setTitle(getString(R.string.question_U2_startWithU2));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_U2_howLongU2WorkContinuously));
        item.setTitle(getString(R.string.question_U2_howLongU2WorkContinuously));
        usageFaqs.add(item);

        item=new FaqItem();
        item.setContent(getString(R.string.answer_U2_howLongU2TakeFullyCharged));
        item.setTitle(getString(R.string.question_U2_howLongU2TakeFullyCharged));
        usageFaqs.add(item);

    }

    /**
     * 切换Tab
     * @param tabType
     */
    private void switchTab(int tabType) {
        // Tapping the tab that is already shown does nothing, so the list is not rebuilt.
        if (tabType==curTab) {
            return;
        }

        curTab=tabType;
        switch (curTab) {
            case TAB_GENERAL:
                // The active tab's text turns red and its indicator view is shown; the other tab's
                // text is dimmed and its indicator is hidden.
                tv_general.setTextColor(getResources().getColor(R.color.holo_red_light));
                tv_usage.setTextColor(getResources().getColor(R.color.head_title_bg));
                view_general.setVisibility(View.VISIBLE);
                view_usage.setVisibility(View.GONE);

                // The adapter is reset with recyle and then given the selected list; onItemClick
                // assumes the rows match that list's indices.
                mAdapter.recyle();
                mAdapter.add(generalFaqs,true);//更新界面
                break;
            case TAB_USAGE:
                tv_general.setTextColor(getResources().getColor(R.color.head_title_bg));
                tv_usage.setTextColor(getResources().getColor(R.color.holo_red_light));
                view_general.setVisibility(View.GONE);
                view_usage.setVisibility(View.VISIBLE);

                mAdapter.recyle();
                mAdapter.add(usageFaqs, true);//更新界面
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab headers are registered with this listener, in setListener.
        switch (v.getId()) {
            case R.id.tv_general:
                switchTab(TAB_GENERAL);
                break;
            case R.id.tv_usage:
                switchTab(TAB_USAGE);
                break;
        }
    }
}
