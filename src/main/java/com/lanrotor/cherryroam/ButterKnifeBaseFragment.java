/*
 * Base for fragments that inflate a layout id supplied by the subclass, optionally bind views with
 * ButterKnife, and then hand off to initView. onAttach stores the context, onCreateView inflates,
 * and onViewCreated records rootView, binds, and then calls initView, so subclasses can use their
 * bound fields inside initView. It also offers a lazily built status-view helper whose retry click
 * calls onRetry, shortcuts for starting other activities, and unbinding on destroy.
 */
package com.lanrotor.cherryroam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.statusview.VaryViewHelper;

public abstract class ButterKnifeBaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder unbinder;
    protected View rootView;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 布局文件
     * return 0 表示没有布局文件
     */
    public abstract int tellMeLayout();

    /**
     * 代替oncreat， 用于初始化控件
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 使用ButterKnife   返回false表示不使用
     */
    protected boolean useButterKnife() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // A zero id falls back to Fragment's default, which returns no view. The framework then
        // skips onViewCreated, so no binding happens and initView is not called.
        if (tellMeLayout() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(tellMeLayout(), container, false);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;//主界面布局
        if (useButterKnife()) {
            // Binding happens after the view exists and before initView. The unbinder is kept for
            // onDestroy.
            unbinder = ButterKnife.bind(this, view);
        }
        initView(savedInstanceState);
    }

    /**
     * 获得StatusView辅助类对象（双重判断后延迟创建）
     */
    public VaryViewHelper getVaryViewHelper() {
        // The helper needs mContext, so this must be called after onAttach. The lock is on the
        // class object and is shared by every instance of this fragment type.
        if (viewHelper == null) {
            synchronized (ButterKnifeBaseFragment.class) {
                if (viewHelper == null) {
                    viewHelper = new VaryViewHelper(mContext);
                    viewHelper.setOnRetryClickListener(
                            new VaryViewHelper.OnRetryClickListener() {
                                @Override
                                public void onRetryClick() {
                                    onRetry();
                                }
                            }
                    );
                }
            }
        }
        return viewHelper;
    }

    /**
     * The default retry only switches back to the data view; subclasses override it to reload.
     */
    protected void onRetry() {
        getVaryViewHelper().showDataView();
    }

    protected VaryViewHelper viewHelper;

    @Override
    public void onDestroy() {
        ToastUtil.clear(getActivity(), null);
        super.onDestroy();
        // unbinder stays null when useButterKnife returned false or when no view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //activity的快速互调
    /**
     * 当前activity跳转
     */
    protected void redirectActivity(Class<? extends Activity> page) {
        startActivity(new Intent(getActivity(), page));
    }

    protected void redirectActivity(Class<? extends Activity> page, Bundle bundle) {
        Intent intent = new Intent(getActivity(), page);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 当前activity跳转
     */
    protected void readyGoThenFinish(Class<? extends Activity> page) {
        startActivity(new Intent(getActivity(), page));
        // This also finishes the host activity, which closes this fragment with it.
        getActivity().finish();
    }

    /**
     * 当前activity跳转
     */
    protected void redirectActivityForResult(Class<? extends Activity> page, int requestCode) {
        startActivityForResult(new Intent(getActivity(), page), requestCode);
    }

}
