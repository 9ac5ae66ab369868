/*
 * Builds the app's modal dialogs: a loading indicator, message dialogs with one or two buttons, a
 * non-cancelable upgrade notice, and a dialog that wraps a view supplied by the caller. Each
 * factory creates a styled Dialog, fills in the layout's texts and wires the button clicks. Most
 * clicks dismiss the dialog and then call the caller's OnClickYes or OnClickNo callback. Window
 * width comes from the screen size held in the static fields, so setScreenParams should run before
 * any factory; until then the 480x800 defaults are used. Every factory except
 * createLoadingViewDialog shows the dialog itself, but only when the context is an Activity that
 * is not finishing. Every factory returns the dialog either way.
 */
package com.lanrotor.cherryroam.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.http.HttpClientUtil;

public class DialogUtil {

    /**
     * Screen width in pixels, shared by every dialog's width calculation. It starts at 480 and
     * changes only when setScreenParams runs, so it keeps the orientation that was current at that
     * call.
     */
    private static int SCREEN_WIDTH = 480;
    /**
     * Screen height in pixels, read only by the loading dialog's min/max sizing. It defaults to
     * 800 until setScreenParams runs.
     */
    private static int SCREEN_HEIGHT = 800;

    /**
     * Copies the current display size into the static fields. The values follow the orientation at
     * call time: a 1080x1920 phone in portrait stores width 1080 and height 1920, and the same
     * phone in landscape stores them swapped.
     */
    public static void setScreenParams(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * Builds the loading dialog but does not show it; the caller must call show(). Pressing back
     * while it is up also starts cancellation of pending HTTP requests.
     */
    public static Dialog createLoadingViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Loading);
        dialog.setContentView(R.layout.dialog_loading);

        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back produces both a down and an up event, so matching only ACTION_DOWN starts
                // exactly one cancel per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // HttpClientUtil.cancelRequests runs on a fresh thread, so the key handler
                    // returns without waiting for it.
                    new Thread() {
                        public void run() {
                            HttpClientUtil.cancelRequests();
                        }
                    }.start();
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs after the cancel thread starts.
                return false;
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Taking min and max of the two sides makes the size the same in either orientation. With
        // 1080x1920 or 1920x1080, height = 1920 * 0.2 = 384 and width = 1080 * 0.6 = 648.
        int min = SCREEN_WIDTH > SCREEN_HEIGHT ? SCREEN_HEIGHT : SCREEN_WIDTH;
        int max = SCREEN_WIDTH < SCREEN_HEIGHT ? SCREEN_HEIGHT : SCREEN_WIDTH;

        lp.height = (int) (max * 0.2f);
        lp.width = (int) (min * 0.6f);
        // An alpha of 0.9 makes the whole dialog window slightly translucent; the other dialogs
        // here use the same value, except the upgrade dialog.
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * 创建通用对话框：标题、确定取消按钮
     */
    public static Dialog createTextQADialog(Context context, int title,
            String message, final OnClickNoListener clickNoListener, final OnClickYesListener clickYesListener) {

        // Resolves the title resource and delegates to the String two-button overload, so both
        // share one behavior.
        return createTextQADialog(context, context.getString(title), message, clickNoListener, clickYesListener);
    }

    /**
     * 创建通用对话框：标题、确定按钮
     */
    public static Dialog createTextQADialog(Context context, String title,
            String message, final OnClickYesListener clickYesListener) {
        // One-button form with no delay and no key listener. With a delay of 0, CountDownTimer
        // finishes at start, so the OK listener is attached immediately and no countdown label is
        // ever shown.
        return createTextQADialog(context, title, message, clickYesListener, 0L,
                (OnKeyListener) null);
    }

    /**
     * 创建通用对话框：标题、确定按钮
     */
    public static Dialog createTextQADialog(Context context, int title,
            String message, final OnClickYesListener clickYesListener) {
        // Same as the String one-button form, but the title comes from a string resource.
        return createTextQADialog(context, context.getString(title), message, clickYesListener, 0L,
                (OnKeyListener) null);
    }

    /**
     * 创建通用对话框：标题、确定按钮
     *
     * @param onKeyListener 设置返回键事件
     */
    public static Dialog createTextQADialog(Context context, int title,
            String message, final OnClickYesListener clickYesListener,
            final OnKeyListener onKeyListener) {
        // One-button form with a resource title and a caller key listener, and with no delay on
        // the OK button.
        return createTextQADialog(context, context.getString(title), message,
                clickYesListener, 0L, onKeyListener);
    }

    /**
     * 创建通用对话框：标题、确定按钮
     *
     * @param second        确定按钮延迟触发的时间（毫秒）
     */
    public static Dialog createTextQADialog(Context context, String title,
            String message, final OnClickYesListener clickYesListener,
            int second) {
        // The int delay widens to long and reaches the main one-button builder with no key
        // listener.
        return createTextQADialog(context, title, message, clickYesListener, second,
                null);
    }

    /**
     * 创建通用对话框：标题、确定按钮
     *
     * @param second        确定按钮延迟触发的时间（毫秒）
     * @param onKeyListener 设置返回键事件
     */
    public static Dialog createTextQADialog(Context context, String title,
            String message, final OnClickYesListener clickYesListener,
            long second, final OnKeyListener onKeyListener) {
        // Reuses the two-button layout and hides the cancel button and its divider. The OK button
        // has no click listener until the countdown finishes, so taps before then do nothing. Once
        // it finishes, OK dismisses the dialog and then calls clickYesListener. Despite its name,
        // second is in milliseconds.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);

        tv_title.setText(title);
        // A null message hides the message view entirely, so the dialog shows only the title. A
        // non-null message, even an empty one, stays visible.
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        View cancelBtn = dialog.findViewById(R.id.dialog_qa_btn_cancel);
        View line2 = dialog.findViewById(R.id.dialog_qa_line_2);

        // Hiding both the cancel button and the line between the two buttons leaves OK as the only
        // button.
        cancelBtn.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        final Button okBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_ok);

        // OK uses this text color while it is locked; onFinish switches it to a second color when
        // the button becomes active.
        okBtn.setTextColor(0xFF888888);
        // Ticks every 1000 ms and shows whole seconds left using integer division. For example,
        // with 2500 ms remaining, 2500 / 1000 gives "2s".
        new CountDownTimer(second, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                okBtn.setText("确定（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                // onFinish runs on the thread that started the timer, here the caller's, so
                // attaching the listener happens there after the full delay.
                okBtn.setTextColor(0xFF000000);
                okBtn.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });
            }
        }.start();

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The height wraps the content, and the width is 80% of the stored screen width: 1080 *
        // 0.8 = 864 px.
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;

        // The listener is replaced only when one is given; with null, back presses keep the
        // dialog's default cancel behavior.
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }

        dialog.getWindow().setAttributes(lp);
        // Showing a dialog on a finishing Activity can fail with a bad window token, so it is
        // shown only for a live Activity. Any other context gets an unshown dialog that the caller
        // may show or drop.
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * 创建通用对话框：标题、确定取消按钮
     */
    public static Dialog createTextQADialog(Context context, String title,
            String message, final OnClickNoListener clickNoListener,
            final OnClickYesListener clickYesListener) {
        // Two-button dialog with the layout's default button texts. OK dismisses the dialog and
        // then calls Yes straight away. Cancel dismisses it and queues No. A back press or an
        // outside tap that cancels the dialog also routes to No through the cancel listener.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);

        tv_title.setText(title);
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        View cancelBtn = dialog.findViewById(R.id.dialog_qa_btn_cancel);
        View line2 = dialog.findViewById(R.id.dialog_qa_line_2);

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                // The No callback is queued on the clicked view for 100 ms later rather than
                // called inline, unlike the OK path, which calls Yes right after dismiss.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickNoListener != null) {
                            clickNoListener.onClickNo();
                        }
                    }
                }, 100);

            }
        });

        View okBtn = dialog.findViewById(R.id.dialog_qa_btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (clickYesListener != null) {
                    clickYesListener.onClickYes();
                }
            }
        });

        // dismiss() does not fire cancel listeners, so this runs only when the dialog itself is
        // canceled by back or an outside tap. A Cancel button press therefore calls No only
        // through the delayed post, never twice.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        // The width is 80% of the stored screen width, and the height wraps the content.
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        // The dialog is shown only for a live Activity, and the same dialog is returned either
        // way.
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createTextQADialog(Context context, String title,
            String message, String okBtText, String cancelBtText,
            final OnClickNoListener clickNoListener,
            final OnClickYesListener clickYesListener) {
        // Like the two-button builder, but with caller-chosen button labels. No cancel listener is
        // set here, so a back press or outside tap closes the dialog without calling either
        // callback.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);

        tv_title.setText(title);
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        // Both views are cast to Button because their labels are replaced below. Null label
        // strings are passed straight to setText.
        Button cancelBtn = (Button) dialog .findViewById(R.id.dialog_qa_btn_cancel);
        Button okBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_ok);

        cancelBtn.setText(cancelBtText);
        okBtn.setText(okBtText);

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                // As in the other two-button builder, No runs 100 ms after dismissal via the
                // clicked view.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickNoListener != null) {
                            clickNoListener.onClickNo();
                        }
                    }
                }, 100);

            }
        });

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (clickYesListener != null) {
                    clickYesListener.onClickYes();
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The sizing matches the other message dialogs: wrap-content height and 80% of the screen
        // width.
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * Upgrade notice that can be closed only through its close icon. Back presses and outside taps
     * are disabled before it is shown. It sets no alpha, so the window keeps whatever the style
     * gives it.
     */
    public static Dialog createDeviceUpgradeDialog(Context context, final View.OnClickListener closeListener) {

        final Dialog dialog = new Dialog(context, R.style.Dialog_Upgrade);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The layout is inflated by hand so the close icon can be looked up on the returned root
        // view. It is inflated with no parent, so its root layout params are not resolved against
        // any container.
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_device_upgrade, null, false);

        dialog.setContentView(mView);

        View mImageView = mView.findViewById(R.id.iv_close);
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and that listener
                // receives the tapped close icon as its view.
                dialog.dismiss();

                if (closeListener != null)
                    closeListener.onClick(v);
            }
        });

        // 比例设定为手机比例的 0.95
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        // Uses a wider ratio than the message dialogs: 1080 * 0.95 = 1026 px.
        lp.width = (int) (SCREEN_WIDTH * 0.95f);

        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createTextOKDialog(Context context, int textId,
            final OnClickYesListener clickYesListener) {
        // Single-button message from a string resource. It stays cancelable, and since no cancel
        // listener is set, closing it with back or an outside tap calls nothing.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_ok);

        TextView tv = (TextView) dialog.findViewById(R.id.textok_tv);
        tv.setText(textId);

        dialog.findViewById(R.id.textok_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * 适用于点击返回手机或者点击屏幕其他位置对话框不可消失，只有点击对话框确定按钮消失
     */
    public static Dialog createTextOKDialogNotCancel(Context context,
            int textId, final OnClickYesListener clickYesListener) {
        // Same as createTextOKDialog, except the dialog becomes non-cancelable once shown, so only
        // the OK button closes it.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_ok);

        TextView tv = (TextView) dialog.findViewById(R.id.textok_tv);
        tv.setText(textId);

        dialog.findViewById(R.id.textok_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
                // Cancelability is turned off only inside the shown branch. A dialog returned
                // unshown, from a non-Activity context, is still cancelable when the caller shows
                // it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        return dialog;
    }

    public static Dialog createOldUserSelectCountry(Context context, int textId, final OnClickNoListener clickNoListener,
            final OnClickYesListener clickYesListener) {
        // Two-button prompt with no title, a fake-bold message from a resource, a Cancel button
        // labeled from R.string.exit, and an OK button labeled from R.string.to_select. Unlike the
        // general two-button builder, Cancel calls No immediately after dismiss, with no delay.
        // Back or an outside tap also calls No through the cancel listener.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        tv_title.setVisibility(View.GONE);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);
        tv_msg.getPaint().setFakeBoldText(true);

        tv_msg.getPaint().setFakeBoldText(true);
        String message = context.getString(textId);
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_cancel);
        // Recolors the cancel label and both divider lines; these colors override whatever the
        // shared layout defines.
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        cancelBtn.setText(context.getString(R.string.exit));
        View layout_line_below_content = dialog.findViewById(R.id.layout_line_below_content);
        layout_line_below_content.setBackgroundColor(Color.parseColor("#CCCCCC"));
        View dialog_qa_line_2 = dialog.findViewById(R.id.dialog_qa_line_2);
        dialog_qa_line_2.setBackgroundColor(Color.parseColor("#CCCCCC"));
        // dismiss() runs first and No is called inline right after, so the callback sees the
        // dialog already closed.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        Button okBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_ok);
        okBtn.setTextColor(Color.parseColor("#59D18C"));
        okBtn.setText(context.getString(R.string.to_select));
        // OK dismisses the dialog and then calls Yes; the Yes callback gets no reference to the
        // dialog.
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickYesListener != null) {
                    clickYesListener.onClickYes();
                }
            }
        });

        // Routes back or outside-tap cancellation to No. Button dismissals do not reach it, so No
        // fires once per close.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createRechargeDialog(Context context, String message, final OnClickNoListener clickNoListener,
            final OnClickYesListener clickYesListener) {
        // Same structure as createOldUserSelectCountry, but with a caller-supplied message string
        // and buttons labeled from R.string.cancel and R.string.recharge. Cancel calls No without
        // delay, and cancellation also routes to No.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        tv_title.setVisibility(View.GONE);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);
        tv_msg.getPaint().setFakeBoldText(true);
        tv_msg.getPaint().setFakeBoldText(true);
        // Hiding the message when it is null is the only null handling here; the title view is
        // always hidden.
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_cancel);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        cancelBtn.setText(context.getString(R.string.cancel));
        View layout_line_below_content = dialog.findViewById(R.id.layout_line_below_content);
        layout_line_below_content.setBackgroundColor(Color.parseColor("#CCCCCC"));
        View dialog_qa_line_2 = dialog.findViewById(R.id.dialog_qa_line_2);
        dialog_qa_line_2.setBackgroundColor(Color.parseColor("#CCCCCC"));
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        Button okBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_ok);
        okBtn.setTextColor(Color.parseColor("#59D18C"));
        okBtn.setText(context.getString(R.string.recharge));
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (clickYesListener != null) {
                    clickYesListener.onClickYes();
                }
            }
        });

        // Back or an outside tap closes the dialog and calls No, just like the cancel button.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);

        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createOldUserSelectCountry(Context context, String message, final OnClickNoListener clickNoListener,
            final OnClickYesListener clickYesListener) {
        // Overload of createOldUserSelectCountry that takes the message text directly. It uses
        // R.string.cancel and R.string.confirm for the buttons instead of exit and to_select, so
        // the two overloads differ in labels as well as input.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_qa);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_qa_tv_title);
        tv_title.setVisibility(View.GONE);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_qa_tv_msg);
        tv_msg.getPaint().setFakeBoldText(true);

        // Unlike the resource overload, a null message is possible here, and it hides the message
        // view.
        if (message == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
        }

        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_cancel);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        cancelBtn.setText(context.getString(R.string.cancel));
        View layout_line_below_content = dialog.findViewById(R.id.layout_line_below_content);
        layout_line_below_content.setBackgroundColor(Color.parseColor("#CCCCCC"));
        View dialog_qa_line_2 = dialog.findViewById(R.id.dialog_qa_line_2);
        dialog_qa_line_2.setBackgroundColor(Color.parseColor("#CCCCCC"));
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        Button okBtn = (Button) dialog.findViewById(R.id.dialog_qa_btn_ok);
        okBtn.setTextColor(Color.parseColor("#59D18C"));
        okBtn.setText(context.getString(R.string.confirm));

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (clickYesListener != null) {
                    clickYesListener.onClickYes();
                }
            }
        });

        // Cancellation goes to No, so every way of closing the dialog except OK ends in onClickNo.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickNoListener != null) {
                    clickNoListener.onClickNo();
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 适用于点击返回手机或者点击屏幕其他位置对话框不可消失，只有点击对话框确定按钮消失
     */
    public static Dialog createTextOKDialogNotCancel(Context context,
            String message, final OnClickYesListener clickYesListener) {
        // String-message form of createTextOKDialogNotCancel: only OK closes it once shown.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_ok);

        TextView tv = (TextView) dialog.findViewById(R.id.textok_tv);
        tv.setText(message);

        dialog.findViewById(R.id.textok_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
                // As in the resource version, the non-cancelable flags take effect only if the
                // dialog was actually shown here.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        return dialog;
    }

    public static Dialog createDialogSelectCountrySuccess(Context context, String message, final OnClickYesListener clickYesListener) {
        // Single-button confirmation with its button labeled from R.string.go_it and recolored. It
        // becomes non-cancelable once shown, so OK, which dismisses and calls Yes, is the only way
        // to close it.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_ok);

        TextView tv = (TextView) dialog.findViewById(R.id.textok_tv);
        tv.setText(message);
        View layout_line_below_content = dialog.findViewById(R.id.layout_line_below_content);
        layout_line_below_content.setBackgroundColor(Color.parseColor("#CCCCCC"));
        ((Button) dialog.findViewById(R.id.textok_btn)).setText(context.getString(R.string.go_it));
        ((Button) dialog.findViewById(R.id.textok_btn)).setTextColor(Color.parseColor("#59D18C"));
        // The same button is looked up again to attach the click handler; the label and color set
        // above stay in place.
        dialog.findViewById(R.id.textok_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        return dialog;
    }

    public static Dialog createTextOKDialog(Context context, String message,
            final OnClickYesListener clickYesListener) {
        // String-message form of createTextOKDialog. It stays cancelable, and a back or
        // outside-tap close calls no callback.
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_text_ok);

        TextView tv = (TextView) dialog.findViewById(R.id.textok_tv);
        tv.setText(message);

        dialog.findViewById(R.id.textok_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (clickYesListener != null) {
                            clickYesListener.onClickYes();
                        }
                    }
                });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Wraps a caller-supplied view between the title and the buttons. Cancel dismisses the dialog
     * and queues No 100 ms later. OK does not dismiss; it passes the dialog to the listener, which
     * must close it itself. With a null OK listener, tapping OK does nothing. No cancel listener
     * is set, so back or outside-tap closes call nothing.
     */
    public static Dialog createViewQADialog(Context context, int titleId,
            View view, final OnClickNoListener clickNoListener,
            final OnClickYesDialogListener clickYesDialogListener) {

        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        dialog.setContentView(R.layout.dialog_view_qa);

        ViewGroup viewGroup = (ViewGroup) dialog
                .findViewById(R.id.dialog_view_qa_root);
        // Index 1 places the view after the root's first child, so the root must already hold at
        // least one child. The view must have no parent yet, or addView throws
        // IllegalStateException.
        viewGroup.addView(view, 1);

        TextView tv_title = (TextView) dialog
                .findViewById(R.id.dialog_view_qa_tv_title);
        tv_title.setText(titleId);
        View cancelBtn = dialog.findViewById(R.id.dialog_view_qa_btn_cancel);

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickNoListener != null) {
                            clickNoListener.onClickNo();
                        }
                    }
                }, 100);

            }
        });

        View okBtn = dialog.findViewById(R.id.dialog_view_qa_btn_ok);
        // The dialog stays open after this click until clickYesDialogListener dismisses it through
        // the Dialog it receives.
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickYesDialogListener != null) {
                    clickYesDialogListener.onClickYes(dialog);
                }
            }
        });

        // 比例设定为手机比例的 0.8
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        // The width is 80% of the stored screen width; the inserted view's height is absorbed by
        // the wrap-content window height.
        lp.width = (int) (SCREEN_WIDTH * 0.8);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);
        if (context != null && context instanceof Activity) {
            final Activity aty = (Activity) context;
            if (aty != null && !aty.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Negative callback. Cancel buttons call it, and so do cancel listeners in the builders that
     * set one. It is called after the dialog is dismissed.
     */
    public static interface OnClickNoListener {
        void onClickNo();
    }

    /**
     * Positive callback, called after the dialog has already been dismissed by its OK button.
     */
    public static interface OnClickYesListener {
        void onClickYes();
    }

    /**
     * Positive callback for createViewQADialog. It receives the still-open dialog, so the
     * implementation decides when to dismiss it.
     */
    public static interface OnClickYesDialogListener {
        void onClickYes(Dialog dialog);
    }
}
