/*
 * Shows short messages as toasts built from the toast_icon layout, and shows modal dialogs through
 * CustomDialog.Builder. Each YbbToast instance wraps one Toast whose custom view is inflated when
 * the instance is constructed. The static show*Msg helpers create an instance, center it with
 * setGravity and call show, all in one chain. The PreventReply helpers share the static mLastTime,
 * so a message from any one of them holds back the others until the interval has passed. The
 * dialog helpers build, configure and show a CustomDialog only when given an Activity that is not
 * destroyed, and otherwise return without doing anything.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnevan.ybbwidgetlibrary.impl.FinishListener;

import com.calnevan.ybbwidgetlibrary.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：[ Alert 警告（模态框）， 气泡确认框]
 */
public class YbbToast {

    /**
     * The Toast that this instance shows, positions and cancels; every constructor assigns it, and
     * show, setGravity and dismiss all act on it.
     */
    private Toast mToast;
    /**
     * Wall-clock time of the last message shown by a PreventReply helper, shared by all of those
     * helpers and all callers; it starts at 0, so a first call with the default 1000 ms interval
     * passes the check.
     */
    private static long mLastTime;

    /**
     * Inflates toast_icon with no parent, puts the text into toast_icon_content, makes top_img
     * visible with resId as its image, then attaches the view to a new Toast with the given
     * duration. Only this constructor touches top_img, so the other two leave it as the layout
     * declares it.
     */
    public YbbToast(Context context, CharSequence text, int resId, int duration) {
        View customView = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        TextView content = customView.findViewById(R.id.toast_icon_content);
        content.setText(text);
        ImageView imageView = customView.findViewById(R.id.top_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(customView);
    }

    /**
     * Same as the icon constructor except that top_img is never touched, so the image keeps the
     * visibility set in the layout.
     */
    public YbbToast(Context context, CharSequence text, int duration) {
        //加载Toast布局
        View customView = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        TextView content = customView.findViewById(R.id.toast_icon_content);
        content.setText(text);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(customView);
    }

    /**
     * Text-only toast that never calls setDuration, so the Toast keeps the duration it had when it
     * was created.
     */
    public YbbToast(Context context, CharSequence text) {
        //加载Toast布局
        View customView = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        TextView content = customView.findViewById(R.id.toast_icon_content);
        content.setText(text);
        mToast = new Toast(context);
        mToast.setView(customView);
    }

    /**
     * Factory over the icon constructor; the success, fail and warn helpers pass their mipmap
     * icons through it.
     */
    public static YbbToast shareIconToastImg(Context context, CharSequence text, int resId, int duration) {
        return new YbbToast(context, text, resId, duration);
    }

    /**
     * Factory forms that return the instance, so callers can chain setGravity and show in one
     * expression.
     */
    public static YbbToast shareIconToast(Context context, CharSequence text, int duration) {
        return new YbbToast(context, text, duration);
    }

    public static YbbToast shareIconToast(Context context, CharSequence text) {
        return new YbbToast(context, text);
    }

    /**
     * Shows the wrapped Toast each time it is called; showMyToast calls it repeatedly from a Timer
     * thread.
     */
    public YbbToast show() {
        if (mToast != null) {
            mToast.show();
        }
        return this;//返回本实例就可以一行代码实现 setGravity()...show()
    }

    /**
     * Returns this so it can sit between a factory call and show; the helpers below pass
     * Gravity.CENTER with zero offsets to center the toast.
     */
    public YbbToast setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
        return this;
    }

    /**
     * 展示提示消息
     *
     * @param info
     */
    public static void showInfoMsg(String info, Context context) {
        // A null context would fail inside LayoutInflater.from, so the helper returns before
        // building anything.
        if (context == null) {
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so neither of them produces an empty
        // toast.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Text-only toast with LENGTH_LONG, centered with no offset.
        shareIconToast(context, info, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * 需要显示toast的地方 然后销毁toast
     */
    public static void showMyToast(final YbbToast toast, final int intervalMs) {
        //按间隔重复显示Toast
        final Timer timer = new Timer();
        // The repeating task calls show at delay 0 and then every intervalMs, all on the timer's
        // single background thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        };
        // Timer.schedule throws IllegalArgumentException when intervalMs is not positive, and in
        // that case the stop task below is never scheduled.
        timer.schedule(timerTask, 0, intervalMs);

        //消失通知
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This one-shot task runs after intervalMs, hides the toast and stops the
                // repeating timer. Example: with intervalMs 3000 the toast is shown at 0 ms and
                // stopped at about 3000 ms. It runs on the same timer's thread as the shows, so no
                // show comes after it.
                toast.dismiss();
                timer.cancel();
            }
        }, intervalMs);
    }

    /**
     * Uses Toast.cancel, which hides the toast if it is showing or drops it if it is still waiting
     * to be shown.
     */
    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 展示提示消息
     *
     * @param info
     */
    public static void showInfoShortMsg(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Same as showInfoMsg, except that the duration handed to Toast.setDuration is 1000 rather
        // than Toast.LENGTH_LONG.
        shareIconToast(context, info, 1000).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * 展示成功提示消息
     *
     * @param info
     */
    public static void showSuccessMsg(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Success variant: the icon constructor with the success mipmap and LENGTH_LONG, centered.
        shareIconToastImg(context, info, R.mipmap.success, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * 展示失败提示消息
     *
     * @param info
     */
    public static void showFailMsg(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Fail variant: identical to showSuccessMsg except that it uses the error mipmap.
        shareIconToastImg(context, info, R.mipmap.error, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * 展示警告提示消息
     *
     * @param info
     */
    public static void showWarnMsg(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Warn variant: identical to showSuccessMsg except that it uses the warn mipmap.
        shareIconToastImg(context, info, R.mipmap.warn, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * 防止重复回复消息
     *
     * @param info
     * @param context
     */
    public static void showInfoMsgPreventReply(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        //忽略重复点击事件
        if (System.currentTimeMillis() - mLastTime > 1000) {
            shareIconToast(context, info, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
            // mLastTime changes only after a toast is shown, so dropped calls do not extend the
            // window. Example: a toast shown at 5000 ms sets mLastTime to about 5000; a call at
            // 5800 gives 800, which is not over 1000, so it is dropped; a call at 6001 gives 1001
            // and is shown.
            mLastTime = System.currentTimeMillis();
        }
    }

    public static void showSuccessMsgPreventReply(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        //忽略重复点击事件
        if (System.currentTimeMillis() - mLastTime > 1000) {
            // Because mLastTime is shared, a success message within 1000 ms of a message from any
            // other PreventReply helper is dropped as well.
            shareIconToastImg(context, info, R.mipmap.success, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
            mLastTime = System.currentTimeMillis();
        }
    }

    public static void showFailMsgPreventReply(String info, Context context) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        //忽略重复点击事件
        if (System.currentTimeMillis() - mLastTime > 1000) {
            // Same check as the success variant, using the error icon.
            shareIconToastImg(context, info, R.mipmap.error, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
            mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * Checks only the context, then delegates with a 1000 ms interval; the three-argument overload
     * repeats the null check and handles empty info.
     */
    public static void showWarnMsgPreventReply(String info, Context context) {
        if (context == null) {
            return;
        }

        showWarnMsgPreventReply(info, context, 1000);
    }

    /**
     * The interval is measured from the last message shown by any PreventReply helper, not only
     * from warnings. With 3000, a warning 2000 ms after a success toast is dropped, and a negative
     * interval lets every call through.
     */
    public static void showWarnMsgPreventReply(String info, Context context, int intervalTime) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        //忽略重复点击事件
        if (System.currentTimeMillis() - mLastTime > intervalTime) {
            shareIconToastImg(context, info, R.mipmap.warn, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show();
            mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title         标题
     * @param message       消息详情
     * @param listener      回调
     */
    public static void showAlertAndCancel(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }

        // Returns silently unless the context is an Activity that is not destroyed, because a
        // dialog shown without a live Activity window fails when the window manager rejects it.
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // The positive button gets the caller's listener, while the negative button only
        // dismisses, so the caller is never notified of a cancel.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(-1).show();
    }

    /**
     * 使用自定义模式窗口展示黑色背景的View
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showBlackCustomDialog(Context context, String title, String message, int layoutId) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title);
        customBuilder.setMessage(message);
        // Inflates layoutId with the Activity's own inflater and no parent, and hands the view to
        // the builder as the content; this dialog sets no buttons.
        customBuilder.setContentView(((Activity) context).getLayoutInflater().inflate(layoutId, null // we don't need parent view.
        ));
        customBuilder.create(-1).show(); // 使用默认布局引用
    }


    /**
     * 使用自定义模式窗口
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param clickListener
     * @param negativeText
     * @param longClickListener
     */
    public static void showCustomDialog(boolean isInterceptProgress, Context context, String title, String message, String positiveText, DialogInterface.OnClickListener clickListener, String negativeText, DialogInterface.OnClickListener longClickListener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, longClickListener)
                .setPositiveButton(positiveText, clickListener);
        CustomDialog dialog = customBuilder.create(R.layout.dialog_custom_layout);
        // isInterceptProgress is passed to setCanceledOnTouchOutside: true lets a touch outside
        // close the dialog, and false keeps it open.
        dialog.setCanceledOnTouchOutside(isInterceptProgress);
        dialog.show();
    }
    /**
     * 使用自定义模式窗口
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param clickListener
     * @param negativeText
     * @param longClickListener
     */
    public static void showCustomProgressDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener clickListener, String negativeText, DialogInterface.OnClickListener longClickListener, FinishListener listener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, longClickListener)
                .setPositiveButton(positiveText, clickListener);
        // The finish listener, the time-down flag and the count of 5 are set on the builder before
        // create, just as the title and buttons are.
        customBuilder.setFinishListener(listener);
        customBuilder.setTimeDown(true);
        customBuilder.setTimeCount(5);
        CustomDialog dialog = customBuilder.create(R.layout.progress_dialog_custom_layout);
        // A touch outside never closes this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 使用自定义模式窗口
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param clickListener
     * @param negativeText
     * @param longClickListener
     */
    public static void showCustomDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener clickListener, String negativeText, DialogInterface.OnClickListener longClickListener, boolean useHtml) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, longClickListener)
                .setPositiveButton(positiveText, clickListener)
                .setUseHtml(useHtml);
        // Unlike the other showCustomDialog, this one passes useHtml to the builder and leaves
        // outside-touch cancelling at the dialog's default.
        CustomDialog dialog = customBuilder.create(R.layout.dialog_custom_layout);
        dialog.show();
    }

    /**
     * 使用自定义模式窗口
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param clickListener
     * @param negativeText
     * @param longClickListener
     */
    public static void showMobileLoginErrorCustomDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener clickListener, String negativeText, DialogInterface.OnClickListener longClickListener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, longClickListener)
                .setPositiveButton(positiveText, clickListener);
        // Built the same way as showCustomDialog, but with mobile_login_error_dialog_layout and no
        // outside-touch setting.
        CustomDialog dialog = customBuilder.create(R.layout.mobile_login_error_dialog_layout);
        dialog.show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title                 标题
     * @param message               消息详情
     * @param buttonPositiveText    是按钮的提示语
     * @param buttonNegativeText    返回按钮的提示语
     * @param buttonNegativeListener 取消回调
     * @param buttonPositiveListener 确定回调
     */
    public static void showAlertAndCancel(Context context, String title, String message, String buttonPositiveText,
                                          DialogInterface.OnClickListener buttonPositiveListener, String buttonNegativeText,
                                          DialogInterface.OnClickListener buttonNegativeListener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // Unlike the four-argument overload, both button labels and both listeners come from the
        // caller.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonPositiveText, buttonPositiveListener)
                .setNegativeButton(buttonNegativeText, buttonNegativeListener).create(-1).show();
    }

    /**
     * 自定义模态框控件，通过设置属性实现动态变化提示信息内容
     *
     * @param context
     * @param title
     * @param message
     * @param waitTimer
     * @param useHtml
     */
    public static void showAlertAutoDisappear(Context context, String title, String message, long waitTimer, boolean useHtml, CustomDialog.Builder.CallBack callBack) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // No buttons are set; waitTimer and callBack are handed to setAutoDisappear on the
        // builder.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setUseHtml(useHtml)
                .setAutoDisappear(waitTimer, callBack)
                .create(-1).show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title   标题
     * @param message 消息详情
     */
    public static void showAlert(Context context, String title, String message) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // The single 确定 button only dismisses, so the caller gets no click callback.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(-1).show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title   标题
     * @param message 消息详情
     * @param useHtml 消息信息是否使用HTML解析器格式化数据。
     */
    public static void showAlert(Context context, String title, String message, boolean useHtml) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // Same as the three-argument showAlert, with useHtml passed on to the builder.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setUseHtml(useHtml)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(-1).show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title         标题
     * @param message       消息详情
     * @param buttonYesText 按钮的提示语
     */
    public static void showAlert(Context context, String title, String message, String buttonYesText) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // The button label comes from the caller, and clicking it only dismisses.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonYesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(-1).show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title    标题
     * @param message  消息详情
     * @param btnYesTx 是按钮的提示语
     * @param listener 是回调
     */
    public static void showAlert(boolean enable, Context context, String title, String message, String btnYesTx, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        CustomDialog customDialog = customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(btnYesTx, listener).create(-1);

        // 点击对话框外部是否可关闭
        customDialog.setCanceledOnTouchOutside(enable);
        customDialog.show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title         标题
     * @param message       消息详情
     * @param buttonYesText 按钮的提示语
     */
    public static void showAlertHtmlMessage(Context context, String title, String message, String buttonYesText) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // The HTML option is always on here, whatever message is passed.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setUseHtml(true)
                .setPositiveButton(buttonYesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(-1).show();
    }

    /**
     * 展示自定义警告（模态框），写入参数即可。
     *
     * @param context
     * @param title      标题
     * @param message    消息详情
     * @param listener   是回调
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }

        // The 确定 button calls the caller's listener, and no negative button is added.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        // 设置自定义参数
        customBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .create(-1).show();
    }
}
