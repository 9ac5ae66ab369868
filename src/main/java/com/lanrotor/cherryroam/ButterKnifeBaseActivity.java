/*
 * Base for pages that name their layout in tellMeLayout and set themselves up in initView.
 * onCreate registers the page with UApplication, sets the layout unless tellMeLayout returns 0,
 * binds the annotated fields with ButterKnife, and only then calls initView. onDestroy undoes
 * these steps and dismisses any loading dialog. The title-bar helpers act on the bound btnBack,
 * tvTitle, btnRight and imgRight fields. getVaryViewHelper lazily builds one status-view helper
 * whose retry button calls onRefresh.
 */
package com.lanrotor.cherryroam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.statusview.VaryViewHelper;
import com.lanrotor.cherryroam.view.AlwaysMarqueeTextView;

/**
 * Base page that sets the layout from tellMeLayout, binds views with ButterKnife (the shared title
 * bar btn_back, tv_title, btn_right, img_right included), then hands over to initView.
 */
public abstract class ButterKnifeBaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Dialog mLoadingDialog;
    protected ImageView btnBack;
    protected AlwaysMarqueeTextView tvTitle;
    protected Button btnRight;
    protected ImageView imgRight;
    /**
     * Stays null until getVaryViewHelper first runs, so callers should use the getter, not the
     * field.
     */
    protected VaryViewHelper viewHelper;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    public abstract int tellMeLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        UApplication.addActivity(this);
        // tellMeLayout is called twice here, so it must return the same id both times; a value of
        // 0 sets no layout.
        if (tellMeLayout() != 0) {
            setContentView(tellMeLayout());
        }
        // Bound after the layout is set and before initView, which may already use the title bar.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ToastUtil.clear(this, null);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        UApplication.removeActivity(this);
        super.onDestroy();
        // Unbinding clears the bound view fields, so no title-bar helper may be called after this
        // point.
        unbinder.unbind();
    }

    /**
     * backDown, textRightDown and imageRightDown each take a View, matching a click callback. The
     * last two do nothing here and are for subclasses to override.
     */
    public void backDown(View v) {
        finish();
    }

    public void textRightDown(View v) {
    }

    public void imageRightDown(View v) {
    }

    public void setCustomTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setCustomTitle(String title) {
        tvTitle.setText(title);
    }

    public void hideLeft() {
        btnBack.setVisibility(View.GONE);
    }

    public void showTextRight(int resId) {
        showTextRight(getString(resId));
    }

    public void showTextRight(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
    }

    public void hideTextRight() {
        btnRight.setVisibility(View.GONE);
    }

    public void showImgRight(int drawableRes) {
        imgRight.setImageResource(drawableRes);
        imgRight.setVisibility(View.VISIBLE);
    }

    public VaryViewHelper getVaryViewHelper() {
        if (viewHelper == null) {
            viewHelper = new VaryViewHelper(this);
            // Registered only when the helper is first created; a retry calls onRefresh.
            viewHelper.setOnRetryClickListener(new VaryViewHelper.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    onRefresh();
                }
            });
        }
        return viewHelper;
    }

    /**
     * The default only switches back to the data view. A subclass that reloads should call super
     * first and then start its request, as PackagePage does.
     */
    protected void onRefresh() {
        getVaryViewHelper().showDataView();
    }

    protected void addFragment(Fragment fragment, int containerId, String tag) {
        // replace removes any fragment already in containerId. commit is asynchronous, so the
        // fragment is not yet attached when this returns, and commit throws if the state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    protected void redirectActivity(Class<? extends Activity> page) {
        startActivity(new Intent(this, page));
    }

    /**
     * Finishes this page right after starting the next one, so pressing back does not return here.
     */
    protected void readyGoThenFinish(Class<? extends Activity> page) {
        startActivity(new Intent(this, page));
        finish();
    }

    protected void redirectActivityForResult(Class<? extends Activity> page, int requestCode) {
        startActivityForResult(new Intent(this, page), requestCode);
    }
}
