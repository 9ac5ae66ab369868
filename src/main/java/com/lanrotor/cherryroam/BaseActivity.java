/*
 * Gives pages a shared life cycle and title bar: onCreate registers the page with UApplication,
 * and onDestroy clears its toasts, dismisses its loading dialog and unregisters it. A subclass
 * calls baseSetContentViewAndTitle from its own onCreate. That call sets the layout and stores
 * tv_title in the field the setCustomTitle overloads use. It then makes btn_back finish the page
 * and runs the findViews and setListener hooks in that order. The loading dialog is created on
 * first use and reused for the rest of the page's life.
 */
package com.lanrotor.cherryroam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.Utils;

/**
 * Older base page without ButterKnife. Subclasses set their layout from their own onCreate through
 * baseSetContentViewAndTitle, which wires the title bar (btn_back, tv_title, btn_right) and then
 * calls findViews and setListener.
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;
    private Dialog mLoadingDialog;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        UApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ToastUtil.clear(this, null);
        // Dismisses the dialog before the window goes away; hideLoadingDialog does nothing if no
        // dialog was ever created.
        hideLoadingDialog();
        UApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Must run after super.onCreate and before any setCustomTitle call, because tvTitle is only
     * set here. The layout must contain tv_title and btn_back, otherwise find returns null and the
     * calls made on the result throw.
     */
    protected void baseSetContentViewAndTitle(int layoutResId, int titleResId) {
        setContentView(layoutResId);
        tvTitle = find(R.id.tv_title);
        find(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCustomTitle(titleResId);
        // The hooks run only once the layout and title bar are in place, so subclasses can look up
        // their views in findViews and attach listeners in setListener.
        findViews();
        setListener();
    }

    protected void findViews() {
    }

    protected void setListener() {
    }

    protected void onRefresh() {
    }

    /**
     * The cast is unchecked: the caller's declared type must match the real view, or a
     * ClassCastException surfaces where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    public void setCustomTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setCustomTitle(String title) {
        tvTitle.setText(title);
    }

    public void hideLeft() {
        find(R.id.btn_back).setVisibility(View.GONE);
    }

    public void showTextRight(int textRes, View.OnClickListener l) {
        TextView right = find(R.id.btn_right);
        right.setText(textRes);
        right.setOnClickListener(l);
        right.setVisibility(View.VISIBLE);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(int msgRes) {
        showLoadingDialog(getString(msgRes));
    }

    /**
     * One loading dialog per page; the message goes into the dialog's first TextView, if it has one.
     */
    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.createLoadingViewDialog(this);
        }
        // The message lands in the first TextView met in the dialog's view tree. With a null msg,
        // as the no-argument overload passes, the dialog keeps whatever text it already shows.
        TextView tv = firstText(mLoadingDialog.getWindow().getDecorView());
        if (tv != null && msg != null) {
            tv.setText(msg);
        }
        // A finishing activity's window is going away, so the dialog is not shown then; it is
        // still created and kept in the field.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isShowLoadingDialog() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * Searches depth-first in pre-order. A view that is itself a TextView, including subclasses
     * such as Button, wins over its children, and a group's children are searched in index order.
     * Returns null when the tree has no TextView.
     */
    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView tv = firstText(((ViewGroup) v).getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    protected boolean validateForm(Activity target) {
        return Utils.validateForm(target);
    }

    protected void redirectActivity(Class<? extends Activity> page) {
        startActivity(new Intent(this, page));
    }
}
