/*
 * Shows a device-state badge made of an inflated layout: an inner icon, an outer frame image and a
 * status text. Each public setter clears any animation on the outer image, swaps both images and
 * the text, and installs that state's click handler on the outer image. In the normal state, the
 * handler depends on the saved "islogin" flag: logged-in users open a feedback dialog by tapping
 * quickly, and others open the login page.
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

public class HomeLittleYuanView extends FrameLayout {

    private Context mContext;
    private ImageView ivInSide;
    private ImageView ivOutSide;
    private TextView tvOperator;

    private Animation animation_repeat;
    private Animation animation_2;
    /**
     * Tap tracking for the normal state: the time of the last tap in milliseconds and how many
     * quick taps in a row followed it.
     */
    long firstTime = 0;
    int time = 0;

    public HomeLittleYuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_yuan_view, this);
        mContext = context;
        ivInSide = (ImageView) findViewById(R.id.iv_inside);
        ivOutSide = (ImageView) findViewById(R.id.iv_outside);
        tvOperator = (TextView) findViewById(R.id.tv_operator);
        // Both animations are loaded once here and only ever play on the outer image.
        animation_repeat = AnimationUtils.loadAnimation(mContext, R.anim.circle_repeat_anim);
        animation_2 = AnimationUtils.loadAnimation(mContext, R.anim.circle_2_anim);
    }

    /**
     * 未启用
     */
    public void setNoActivatedDevice(View.OnClickListener listener) {
        // Stops any running outer animation before changing the images, so a rotation does not
        // carry over into a static state.
        ivOutSide.clearAnimation();
        ivOutSide.setOnClickListener(listener);
        ivInSide.setImageResource(R.drawable.home_icon_shebei);
        ivOutSide.setImageResource(R.drawable.home_icon_shebeikuang);
        tvOperator.setText(R.string.home_not_activated_device);
        invalidate();
    }

    /**
     * 未连接到设备
     */
    public void setNoConnetedDevice(View.OnClickListener listener) {
        ivOutSide.clearAnimation();
        ivOutSide.setOnClickListener(listener);
        ivInSide.setImageResource(R.drawable.home_icon_x);
        ivOutSide.setImageResource(R.drawable.home_icon_yuan_red);
        tvOperator.setText(R.string.home_not_connected_device);
        invalidate();
    }

    /**
     * 设备网络异常
     */
    public void setAbnormalDevice(View.OnClickListener listener) {
        ivOutSide.clearAnimation();
        ivOutSide.setOnClickListener(listener);
        ivInSide.setImageResource(R.drawable.home_icon_gantanhao);
        ivOutSide.setImageResource(R.drawable.home_icon_cycle_red);
        tvOperator.setText(R.string.home_network_anomaly_device);
        invalidate();

    }

    /**
     * 以警示图标显示指定状态文本
     */
    public void setG2StatusDevice(CharSequence operation, View.OnClickListener listener) {
        ivOutSide.clearAnimation();
        ivOutSide.setOnClickListener(listener);
        ivInSide.setImageResource(R.drawable.home_icon_gantanhao);
        ivOutSide.setImageResource(R.drawable.home_icon_cycle_red);
        tvOperator.setText(operation);
        invalidate();

    }

    /**
     * 设备正常
     */

    public void setNomalDevice(int resImage, String deviceStatus) {
        ivOutSide.clearAnimation();
        ivInSide.setImageResource(resImage);
        // A null bitmap removes the outer frame, leaving only the inner icon.
        ivOutSide.setImageBitmap(null);
        tvOperator.setText(deviceStatus);
        // The flag is read when this setter runs, not at tap time, so a login change shows only
        // after the state is set again.
        if (SharedPreferencesUtils.getBoolean(mContext, "islogin")) {
            ivOutSide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    long secondTime = System.currentTimeMillis();
                    // The first tap (firstTime starts at 0) always resets the count, so a tap
                    // followed by two more, each within 2 seconds of the last, reaches time 2; a
                    // pause longer than 2 seconds starts over.
                    if (secondTime - firstTime > 2000) {// 两次点击间隔大于2秒，重新计数
                        firstTime = secondTime;// 更新firstTime
                        time = 0;
                    } else {// 间隔小于2秒时累计次数，满足次数后弹出对话框
                        firstTime = secondTime;// 更新firstTime
                        time++;
                        // Reaching 2 resets both fields so the next round needs three quick taps
                        // again.
                        if (time == 2) {
                            firstTime = 0;
                            time = 0;
                            // Both dialog buttons have empty handlers, so either choice only
                            // closes the dialog.
                            DialogUtil.createTextQADialog(mContext,
                                    mContext.getString(R.string.home_feed_back),
                                    mContext.getString(R.string.home_feed_back_device_network),
                                    mContext.getString(R.string.home_satisfied),
                                    mContext.getString(R.string.home_dissatisfied),
                                    new DialogUtil.OnClickNoListener() {
                                        @Override
                                        public void onClickNo() {
                                        }
                                    },
                                    new DialogUtil.OnClickYesListener() {
                                        @Override
                                        public void onClickYes() {
                                        }
                                    });
                        }
                    }

                }
            });
        } else {
            ivOutSide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity from the view's context.
                    mContext.startActivity(new Intent(mContext, LoginPage.class));
                }
            });
        }
        invalidate();
    }

    private void StartDeafultAnimation() {
        // A linear interpolator gives the rotation a constant speed with no easing.
        animation_repeat.setInterpolator(new LinearInterpolator());
        ivOutSide.startAnimation(animation_repeat);
    }

    /**
     * Plays animation_2 once and, when it ends, switches to the repeating default animation.
     */
    private void changeAnimation() {
        animation_2.setInterpolator(new LinearInterpolator());
        ivOutSide.startAnimation(animation_2);
        animation_2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                StartDeafultAnimation();
            }
        });

    }

}
