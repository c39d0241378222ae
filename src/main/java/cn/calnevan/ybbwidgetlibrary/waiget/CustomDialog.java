/*
 * Builds a styled dialog. Builder setters store text, listeners and flags; create(int) then
 * inflates the layout, fills the title, buttons and either the message or a custom view, sizes the
 * window and starts any countdown. Two countdowns exist. setAutoDisappear ticks once a second
 * through Button.postDelayed and ends by running the callback and dismissing. setTimeDown with
 * setTimeCount runs a Timer task that updates the message and a progress bar, then dismisses and
 * notifies the FinishListener. create reads the fields once, so setters must come before it; the
 * listeners and the timer task share mDialog, timer, textView and mProgressBar with it.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.impl.FinishListener;

import com.calnevan.ybbwidgetlibrary.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plain Dialog subclass; instances come from Builder.create with the Dialog style, and all
 * configuration lives in the nested Builder.
 */
public class CustomDialog extends Dialog {
    private static final int TYPE_POSITIVE = 1;
    private static final int TYPE_STOP_TIME_DOWN = 2;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View contentView;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Set by create and read later by the button listeners, the timer task and the
         * auto-confirm chain, so each of them acts on the most recently created dialog.
         */
        private CustomDialog mDialog;
        /**
         * Seconds left in the auto-confirm countdown; 0 or less turns it off, and autoDisappear
         * decrements it in place each tick.
         */
        private long autoDisappear = 0;
        private String mDialogTitle;
        private Context context;
        private CallBack callBack;
        private boolean isHideBtnRoot = false;

        /**
         * Seconds left in the Timer countdown; the task decrements it and maps it onto the
         * progress bar.
         */
        private int timeCount = 0;
        private boolean useHtml = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public
        Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            mDialogTitle = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            // Null or empty titles are ignored, so an earlier title stays, and create shows the
            // title view only when one was set.
            if (!TextUtils.isEmpty(title)) {
                mDialogTitle = title;
            }
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the
         * contentView is not added to the Dialog...
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Takes the countdown in seconds and also forces the dialog to be non-cancelable; the
         * callback runs just before the dialog is dismissed.
         */
        public Builder setAutoDisappear(long autoDisappear, CallBack mCallBack) {
            this.autoDisappear = autoDisappear;
            isForce = true;
            callBack = mCallBack;
            return this;
        }

        /**
         * Notified once, on the UI thread, when the auto-confirm countdown reaches zero.
         */
        public interface CallBack {
            void onAutoDisappearCompleted();
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder hideAllButton() {
            isHideBtnRoot = true;
            return this;
        }


        /**
         * When true, create calls setCancelable(false), so the back key cannot cancel the dialog.
         */
        private boolean isForce = false;

        public Builder setForce(boolean isForce) {
            this.isForce = isForce;
            return this;
        }
        public Builder setUseHtml(boolean isUseHtml){
            useHtml = isUseHtml;
            return this;
        }

        /**
         * Text for the Timer countdown: the count followed by a fixed suffix while it is above
         * zero, otherwise an empty string.
         */
        private String getTimeText(int count) {
            if (count > 0) {
                return count + "S后进行支付";
            } else {
                return "";
            }
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create(int layout) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is built on every call and stored in mDialog, replacing any earlier
            // one.
            mDialog = new CustomDialog(context, R.style.Dialog);
            View layoutParent = inflater.inflate(R.layout.dialog_custom_layout,
                    null);
            if (isForce) mDialog.setCancelable(false);
            // Pass -1 to keep the default layout. Any other layout replaces it and must provide
            // every id looked up below: btn_dialog_root, dialog_title, btn_dialog_ok,
            // btn_dialog_cancel, line_center, dialog_message and dialog_content, plus bar2 when the
            // countdown is on.
            layoutParent = layout == -1 ? layoutParent : inflater.inflate(layout, null);
            // The button row is hidden before the button setup below, which still sets texts and
            // listeners on the hidden views.
            if (isHideBtnRoot) {
                layoutParent.findViewById(R.id.btn_dialog_root).setVisibility(View.GONE);
            }
            mDialog.addContentView(layoutParent, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (!TextUtils.isEmpty(mDialogTitle)) {
                layoutParent.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
                ((TextView) layoutParent.findViewById(R.id.dialog_title)).setText(mDialogTitle);
            }

            //倒计时处理
            if (isTimeDown) {
                textView = (TextView) layoutParent.findViewById(R.id.dialog_message);
                // 设置进度条最大值
                mProgressBar = (ProgressBar) layoutParent.findViewById(R.id.bar2);
                mProgressBar.setMax(200);
                timer = new Timer();
                // Runs the shared task every 1000 ms on the Timer's own background thread;
                // textView and mProgressBar are assigned just above because the task posts to
                // them.
                timer.schedule(task, timeCount, 1000);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layoutParent.findViewById(R.id.btn_dialog_ok))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((Button) layoutParent.findViewById(R.id.btn_dialog_ok))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Pressing OK also cancels the Timer countdown, so it will not
                                    // dismiss the dialog later; the dialog stays open unless the
                                    // listener dismisses it.
                                    positiveButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);

                                    if (isTimeDown) {
                                        timer.cancel();
                                    }
                                }
                            });
                }
            } else {
                // Without a positive text, the OK button and the divider are hidden; the divider
                // is hidden again when the cancel text is missing, so it shows only when both
                // buttons do.
                layoutParent.findViewById(R.id.btn_dialog_ok).setVisibility(
                        View.GONE);
                layoutParent.findViewById(R.id.line_center).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layoutParent.findViewById(R.id.btn_dialog_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layoutParent.findViewById(R.id.btn_dialog_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(mDialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layoutParent.findViewById(R.id.btn_dialog_cancel)
                        .setVisibility(View.GONE);
                layoutParent.findViewById(R.id.line_center).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                // HTML messages are left-aligned and plain ones centered; a message takes
                // precedence, and contentView is used only when message is null.
                if (useHtml){
                    ((TextView) layoutParent.findViewById(R.id.dialog_message))
                            .setText(Html.fromHtml(message));
                    ((TextView) layoutParent.findViewById(R.id.dialog_message))
                            .setGravity(Gravity.LEFT);
                }else {
                    ((TextView) layoutParent.findViewById(R.id.dialog_message))
                            .setText(message);
                    ((TextView) layoutParent.findViewById(R.id.dialog_message))
                            .setGravity(Gravity.CENTER);
                }

            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layoutParent.findViewById(R.id.dialog_content))
                        .removeAllViews();
                ((LinearLayout) layoutParent.findViewById(R.id.dialog_content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The window is 250 dp wide, centered, slightly translucent, and dims what lies behind
            // it by 0.4.
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DensityUtils.dp2px(context, 250);
            lp.alpha = 0.97f;
            lp.dimAmount = 0.4f;

            // With the Timer countdown, the dialog sits near the top, 150 dp down, instead of
            // centered.
            if (isTimeDown) {
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.y = DensityUtils.dp2px(context, 150);
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Auto-confirm overrides the button setup above: cancel is hidden and OK is shown even
            // without a positive text, and its label is then replaced by the countdown text.
            if (autoDisappear > 0) {
                layoutParent.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
                Button btn = (Button) layoutParent.findViewById(R.id.btn_dialog_ok);
                btn.setVisibility(View.VISIBLE);
                autoDisappear(btn, mDialog);

            }
            return mDialog;
        }

        /**
         * Shows the seconds left on the button, then reschedules itself one second later through
         * the button's message queue, so each tick runs on the UI thread.
         */
        private void autoDisappear(final Button btn, final CustomDialog dialog) {
            btn.setText(autoDisappear + "秒后自动确定");
            btn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the decrement, the value holds the seconds left. Example with 3: the
                    // labels read 3, 2, 1 a second apart, then at 0 the callback runs and the
                    // dialog is dismissed.
                    --autoDisappear;
                    // only keep counting while the hosting activity is alive
                    if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
                        // Returning here ends the chain without dismissing the dialog or running
                        // the callback.
                        return;
                    }
                    if (autoDisappear >= 1) {
                        autoDisappear(btn, dialog);
                    } else {
                        if (callBack != null)
                            callBack.onAutoDisappearCompleted();
                        dialog.dismiss();
                    }
                }
            }, 1000);
        }

        private Timer timer;
        private TextView textView;
        private ProgressBar mProgressBar;
        private boolean isTimeDown = false;

        /**
         * Must be called before create, which reads it once to start the timer and to place the
         * dialog.
         */
        public void setTimeDown(boolean isDown) {
            isTimeDown = isDown;
        }

        public void setTimeCount(int count) {
            timeCount = count;
        }

        /**
         * Runs on the Timer thread, so every view update is posted to textView and runs on the UI
         * thread.
         */
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (timeCount > 1) {
                    timeCount--;
                    // With timeCount 5, the ticks show 4, 3, 2 and 1, with progress 40, 80, 120
                    // and 160 out of 200.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(getTimeText(timeCount));
                            mProgressBar.setProgress(200 - timeCount * 40);
                        }
                    });
                } else if (timeCount <= 1) {
                    // At 1 or less, the timer is cancelled, then the dialog is dismissed and the
                    // FinishListener notified on the UI thread.
                    timer.cancel();
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            if (mFinishListener != null)
                                mFinishListener.hasFinish();
                        }
                    });
                }
            }
        };

        private FinishListener mFinishListener;

        /**
         * Read only when the countdown finishes, so it may be set before or after create.
         */
        public void setFinishListener(FinishListener finishListener) {
            mFinishListener = finishListener;
        }
    }
}
