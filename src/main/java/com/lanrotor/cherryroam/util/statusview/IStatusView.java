package com.lanrotor.cherryroam.util.statusview;

import android.view.View;

/**
 * 状态管理
 */
public interface IStatusView {

    /**
     * 空视图
     */
    void showEmptyView();

    /**
     * 绑定要切换的视图
     */
    void bindView(View dataView);

    /**
     * 错误视图
     */
    void showErrorView();

    /**
     * 数据视图
     */
    void showDataView();
}
