/*
 * Shows a full-width picker anchored to the bottom of the screen, with a list of strings in a
 * wheel, and reports the chosen index together with the caller's request code. Views are built in
 * onCreate rather than in the constructor. The wheel's change listener keeps curPos in step with
 * the selection, and the tv_ok tap passes curPos to the callback before dismissing.
 */
package com.lanrotor.cherryroam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.lanrotor.cherryroam.R;

import java.util.List;

public class SelectDataDialog extends Dialog implements View.OnClickListener {

    protected final Context context;
    private OnButtonCallBack mCallBack;

    private List<String> mOpt;
    private int curPos,reqCode;
    private WheelView wheelOpt;

    public SelectDataDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    /**
     * Deferring init to onCreate means it runs on first show, after the five-argument constructor
     * has stored mOpt and curPos; run from the constructor, it would see them still null and zero.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(context);
    }

    public SelectDataDialog(Context context, int reqCode, int curPos,List<String> mOpt, OnButtonCallBack callBack) {
        this(context);
        this.mOpt = mOpt;
        this.reqCode = reqCode;
        this.curPos = curPos;
        this.mCallBack = callBack;
    }


    protected void init(Context context) {
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initDialogViews();
        afterDialogViews();

        // These window settings override the CENTER gravity set above with BOTTOM, stretch the
        // width to the full screen and apply the bottom animation style.
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = display.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.BottomDialogWindowAnimation);
    }

    protected void initDialogViews() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        wheelOpt = findViewById(R.id.wheel_opt);
    }

    protected void afterDialogViews() {

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, mOpt);
        adapter.setTextSize(20);
        wheelOpt.setViewAdapter(adapter);
        wheelOpt.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Updated on every wheel change, so confirming reports the last position shown; if
                // the wheel is never moved, the initial curPos is returned.
                curPos = newValue;
            }
        });
        wheelOpt.setVisibleItems(5);
        wheelOpt.setCurrentItem(curPos);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Only tv_ok reports a result; tv_close and outside taps dismiss without calling
                // the callback.
                if(null!=mCallBack) mCallBack.onConfirm(reqCode,curPos);
                break;
        }
        dismiss();
      }

    /**
     * Subclasses may supply another layout, but it must contain tv_close, tv_ok and wheel_opt,
     * since initDialogViews looks them up.
     */
    protected int getLayoutId() {
        return R.layout.dialog_select_range;
    }


    public interface OnButtonCallBack {
        void onConfirm(int reqCode,int position);
    }

}
