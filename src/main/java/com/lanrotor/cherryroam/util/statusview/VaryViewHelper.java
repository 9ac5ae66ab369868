/*
 * Swaps one bound content view with an error view or an empty view inside a FrameLayout that
 * bindView puts where the content view sat in its parent. The constructor inflates the default
 * error and empty layouts and wires the error view's buttons. bindView must run before any show
 * method, because each show method returns without doing anything while no wrapper exists. A show
 * method clears the wrapper and adds its view only when that view differs from currentView, so a
 * repeated call does nothing.
 */
package com.lanrotor.cherryroam.util.statusview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.WifiUtil;

/**
 * 包装了切换至错误视图、空视图、内容视图的具体逻辑
 */
public class VaryViewHelper implements IStatusView {
    /**
     * The view the wrapper holds now. It is null until the first show call, so the first
     * showDataView after bindView removes dataView and adds it back.
     */
    private View currentView;
    private View dataView;
    private FrameLayout rootView;
    /**
     * Match-parent params, reused for every child added to the wrapper so each one fills it.
     */
    private LayoutParams rootParams;
    private LayoutInflater inflater;
    private Context mContext;
    private View errorView;
    private View emptyView;

    /**
     * 重试按钮点击接口
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private OnRetryClickListener onRetryClickListener;

    public VaryViewHelper(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        errorView = inflater.inflate(R.layout.layout_net_error, null);
        emptyView = inflater.inflate(R.layout.layout_net_empty, null);
        registerListener();

    }

    /**
     * The replacement must contain the btn_refresh and btn_set ids, because registerListener calls
     * setOnClickListener on what findViewById returns. It appears on the next showErrorView, since
     * it differs from currentView.
     */
    public void setErrorView(View errorView) {
        this.errorView = errorView;
        registerListener();
    }

    public void setErrorView(int layoutId) {
        errorView = inflater.inflate(layoutId, null);
        registerListener();
    }

    @Override
    public void bindView(View dataView) {
        if (dataView == null) {
            return;
        }
        this.dataView = dataView;
        ViewGroup parentView = (ViewGroup) dataView.getParent();
        if (parentView == null) {
            // With no parent, falls back to the window's content container. If dataView is not
            // among that container's children, index stays 0 and the wrapper goes in first.
            parentView = (ViewGroup) dataView.getRootView().findViewById(android.R.id.content);
        }
        int childCount = parentView.getChildCount();
        // Finds dataView's slot so the wrapper takes it. For example, content at child 2 of 3
        // gives a wrapper at index 2.
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            if (parentView.getChildAt(i) == dataView) {
                index = i;
                break;
            }
        }
        rootView = new FrameLayout(SharedPreferencesUtils.mContext);
        // Captured before removal so the wrapper gets the content's size and weight settings in
        // the parent.
        ViewGroup.LayoutParams layoutParams = dataView.getLayoutParams();
        parentView.removeView(dataView);
        rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.addView(dataView, rootParams);
        parentView.addView(rootView, index, layoutParams);

    }


    public void showDataView() {

        if (rootView == null || dataView == null) {
            return;
        }
        if (currentView != dataView) {
            rootView.removeAllViews();
            rootView.addView(dataView, rootParams);
            currentView = dataView;
        }
    }

    public void showErrorView() {
        if (rootView == null || errorView == null) {
            return;
        }
        if (currentView != errorView) {
            rootView.removeAllViews();
            rootView.addView(errorView, rootParams);
            currentView = errorView;
        }
    }

    public void showEmptyView() {
        if (rootView == null || emptyView == null) {
            return;
        }
        if (currentView != emptyView) {
            rootView.removeAllViews();
            rootView.addView(emptyView, rootParams);
            currentView = emptyView;
        }
    }

    /**
     * The refresh handler reads onRetryClickListener when clicked, so a listener set after
     * construction still receives retries. The settings button opens the Wi-Fi settings through
     * WifiUtil.
     */
    private void registerListener() {
        if (errorView == null) {
            return;
        }
        errorView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick();
                }
            }
        });
        errorView.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiUtil.redirectWifiSettings(view.getContext());
            }
        });
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }
}
