/*
 * Shows short messages either as one reused system Toast or as a custom banner added to the
 * current activity's window near the top of its visible area. The banner view is inflated once and
 * kept in static fields along with the flags isShow and state, so each showTips call updates the
 * same view in place and restarts a single 5 second Timer. When the timer fires or the delete icon
 * is tapped, clear plays a slide-up animation on the UI thread and removes the view when it ends.
 * showTips resets state to 0, so a message shown mid-hide survives the end of that animation.
 */
package com.lanrotor.cherryroam.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrotor.cherryroam.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载提示(从上而下渐变)
 *
 */
public class ToastUtil {

	private static Timer mTimer;//定时清除toast
	private static Toast toast;
	private static View layoutView;
	/**
	 * True from the moment the banner is added until it is removed; decides between addView and
	 * updateViewLayout.
	 */
	private static boolean isShow;
	/**
	 * 1 while a hide animation is pending, otherwise 0.
	 */
	private static int state;
	private static final int TIPS_CANCEL_TIME = 5000;
	private static final String MSG_TYPE_SUCCESS = "msg_type_success";
	private static final String MSG_TYPE_FAILURE = "msg_type_failure";

	/**
	 * 默认提示(android原生)
	 *
	 * @param context
	 * @param msg
	 */
	public static void showTipsDefault(Context context, String msg) {
		if (context == null) {
			return;
		}
		// The first Toast keeps the context it was made with; later calls only swap its text and
		// show it again.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 成功顶部提示
	 * @param activity
	 * @param msg
	 */

	public static void showSuccessTips(final Activity activity, String msg) {
		showTips(activity, msg, MSG_TYPE_SUCCESS);
	}

	/**
	 * 失败顶部提示
	 * @param activity
	 * @param msg
	 */
	public static void showFailureTips(final Activity activity, String msg) {
		showTips(activity, msg, MSG_TYPE_FAILURE);
	}

	/**
	 * 顶部显示提示消息(从上至下渐变显现/默认5秒后取消显示)
	 *
	 * @param activity
	 * @param msg
	 * @param msgType
	 */

	@SuppressLint({"InflateParams", "RtlHardcoded"})
	public static void showTips(final Activity activity, String msg, String msgType) {
		if(activity ==null){
			return;
		}
		try {
			final WindowManager windowManager = (WindowManager) activity
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// A sub-window type ties the tip to the activity's window token.
			lp.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
			lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			lp.token = activity.getWindow().getDecorView().getWindowToken();
			// Without a token the activity window is not attached yet, so nothing is shown.
			if(lp.token == null){
				return;
			}
			lp.format = PixelFormat.TRANSLUCENT;
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.x = 0;// left
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// Places the banner below the top of the visible frame, offset by
			// Utils.dip2px(activity, 50).
			lp.y = rect.top + Utils.dip2px(activity, 50);// top
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			final ViewHolder viewHolder;
			// Inflated with the application context and tagged with its ViewHolder, so later
			// calls, even from other activities, reuse the same view.
			if (layoutView == null) {
				layoutView = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.top_toast_tips, null);

				viewHolder = new ViewHolder();
				viewHolder.layout_tips = (LinearLayout) layoutView.findViewById(R.id.layout_tips);
				viewHolder.tv_tips = (TextView) layoutView.findViewById(R.id.tv_tips);
				viewHolder.iv_delete = (ImageView) layoutView.findViewById(R.id.iv_delete);

				layoutView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) layoutView.getTag();
			}
			if(MSG_TYPE_SUCCESS.equals(msgType)){
				viewHolder.iv_delete.setVisibility(View.GONE);
				viewHolder.layout_tips.setBackgroundColor(Color.parseColor("#32c27c"));
				viewHolder.tv_tips.setTextColor(Color.WHITE);
			}else{
				viewHolder.iv_delete.setVisibility(View.VISIBLE);
				viewHolder.layout_tips.setBackgroundColor(Color.parseColor("#aaffffff"));
				viewHolder.tv_tips.setTextColor(Color.parseColor("#FFFF5900"));
			}
			viewHolder.layout_tips.setVisibility(View.VISIBLE);
			viewHolder.tv_tips.setText(msg);
			viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clear(activity, viewHolder);

					if(mTimer != null){
						mTimer.cancel();
						mTimer = null;
					}
				}
			});
			// Cancels a hide in progress: when its animation ends, the state check in clear sees 0
			// and leaves the view in place.
			if (state == 1) {
				state = 0;
			}
			if (isShow) {//update toast
				windowManager.updateViewLayout(layoutView, lp);
			} else {//show toast
				windowManager.addView(layoutView, lp);
				// Animation
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tips_down_show);
				viewHolder.layout_tips.startAnimation(animation);
			}
			isShow = true;

			// Each call restarts the countdown, so the banner stays 5 seconds after the latest
			// message.
			if(mTimer != null){//为了避免重复触发设置成单例定时器
				mTimer.cancel();
				mTimer = null;
			}
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isShow) { // 如果还在显示
						// Runs on the Timer thread; clear switches to the UI thread before
						// touching views.
						clear(activity, viewHolder);
					}
					mTimer = null;
				}
			}, TIPS_CANCEL_TIME);//定时TIPS_CANCEL_TIME毫秒后自动取消

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 清除顶部提示消息(渐变消失)
	 *
	 * @param activity
	 * @param viewHolder
	 */
	public static void clear(final Activity activity, final ViewHolder viewHolder) {

		if (activity != null && layoutView != null && isShow) {
			final WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			// A null holder skips the animation and removes the view at once, on the calling
			// thread.
			if (viewHolder == null) {
				isShow = false;
				clearViews(windowManager);
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Animation
					Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tips_up_hide);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (state == 1) {
								state = 0;
								isShow = false;
								clearViews(windowManager);
							}
						}
					});
					// Set before the animation starts so onAnimationEnd knows this hide is still
					// wanted.
					state = 1;
					viewHolder.layout_tips.startAnimation(animation);
				}
			});
		}
	}

	//清除提示窗
	private static void clearViews(WindowManager windowManager) {
		try {
			// Errors such as the view not being attached are swallowed, so repeated clears do
			// nothing.
			windowManager.removeView(layoutView);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Holds the banner's child views; stored as the view's tag so reuse skips findViewById.
	 */
	public static class ViewHolder {
		public LinearLayout layout_tips;
		public TextView tv_tips;
		public ImageView iv_delete;

		ViewHolder() {
		}
	}
}
