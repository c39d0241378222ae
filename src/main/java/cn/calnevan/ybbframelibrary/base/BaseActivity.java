/*
 * Base activity that the app's screens extend, implementing the IView callbacks that presenters
 * drive. It gives subclasses lifecycle hooks: onAttachView after onCreate, and
 * onStartRecord/onEndRecord around resume and pause, keyed by a page name. It also provides one
 * local broadcast receiver at a time, a single reusable progress dialog, empty and loading
 * overlays placed on the decor view below the status bar and toolbar, a custom ID-card keyboard
 * that intercepts back, and a screenshot feature that saves the window to external storage and
 * adds it to the media store. onDestroy dismisses the dialog, ends the page trace and unregisters
 * the receiver.
 */
package cn.calnevan.ybbframelibrary.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.ybbframelibrary.YbbFrameContext;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.interfaces.EmptyViewClickListener;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbframelibrary.mvp.i.IView;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbutilslibrary.commPermission.PermissionHandler;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.keyboard.CustomBaseKeyboard;
import cn.calnevan.ybbwidgetlibrary.waiget.keyboard.CustomKeyboardManager;

import com.calnevan.ybbframelibrary.R;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 基类Activity
 */

public class BaseActivity extends AppCompatActivity implements IView {


    /**
     * Non-null only while a receiver is registered; unregisterLocalReceiver sets it back to null.
     */
    private InteriorReceiver interiorReceiver = null;
    private CustomKeyboardManager customKeyboardManager;
    /**
     * Read at delivery time by InteriorReceiver, so the most recently registered callback is the
     * one that runs.
     */
    private InteriorReceiverCallBack interiorReceiverCallBack;
    /**
     * Empty means no page name is known yet. onResume then tries to take it from the title view.
     */
    private String recordName = "";

    public static boolean isPassCheckSignature;

    //页面顶部侧边按钮监听（原点击回退事件）
    public View.OnClickListener getBackOnClickListener() {
        // Each call returns a new listener that simply finishes this activity.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before the rest of a subclass's onCreate, so subclasses
        // can attach presenters here before setting up their views.
        onAttachView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the HTTP helper up again with the base URL when the activity is rebuilt from saved
        // state, for example after the process was killed and static setup was lost.
        restoreNetContext();
    }

    protected void restoreNetContext(){
        RetrofitHttpUtil.init(HttpConstant.baseUrl(),this);
    }

    protected void onAttachView(){

    }

    protected void banScreenshots(){
        // FLAG_SECURE stops screenshots and screen recording of this window and keeps it off
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void tryLogin() {
        if(!UserInfo.isLogin()){
            // If the user is not logged in, this opens login and finishes the current screen.
            // finish does not stop the caller's code, so the caller should return after this call.
            CommUtils.goLoginActivity(this);
            finish();
        }
    }

    protected void setRecordName(String _recordName){
        // Call this before onResume to fix the page name; otherwise the title text is used.
        this.recordName = _recordName;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Suppose no name was set and tvCommTitle shows "Orders". recordName becomes "Orders" and
        // onStartRecord("Orders") runs, and later resumes reuse that name. With no title view or
        // an empty title, no recording starts at all.
        if(!TextUtils.isEmpty(this.recordName)){
            onStartRecord(this.recordName);
        }else{
            TextView tv = findViewById(R.id.tvCommTitle);
            if(tv!=null){
                this.recordName = tv.getText().toString();
                if(!TextUtils.isEmpty(this.recordName)) {
                    onStartRecord(this.recordName);
                }
            }
        }


    }

    protected void onStartRecord(String recordName) {

    }

    protected void onEndRecord(String recordName) {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends recording only when onResume could have started it, so start and end calls stay
        // paired.
        if(!TextUtils.isEmpty(this.recordName)) {
            onEndRecord(this.recordName);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here drops the dialog together with the activity instead of leaving it
        // attached to a dead window.
        dismissProgressDialog();
        TraceLog.shareTraceLog().pageEnd(this);
        // Releases the local receiver so the broadcast manager does not keep holding this
        // activity.
        unregisterLocalReceiver();
    }

    /*注册本地广播控制接收，不能重复注册*/
    public void registerLocalReceiver(String action, InteriorReceiverCallBack _callback) {
        // The callback is stored before the old receiver is removed. The unregister call always
        // leaves interiorReceiver null, so a new receiver is always registered, and registering
        // for a second action replaces the first one.
        interiorReceiverCallBack = _callback;
        unregisterLocalReceiver();

        if (interiorReceiver == null) {
            LocalBroadcastManager lm = LocalBroadcastManager.getInstance(this);
            interiorReceiver = new InteriorReceiver();
            IntentFilter it = new IntentFilter(action);
            lm.registerReceiver(interiorReceiver, it);
        }
    }

    /*注销本地接收器*/
    public void unregisterLocalReceiver() {
        // Does nothing when no receiver is registered, so a repeated call, such as the one in
        // onDestroy, has no effect.
        if (interiorReceiver != null) {
            LocalBroadcastManager lm = LocalBroadcastManager.getInstance(this);
            lm.unregisterReceiver(interiorReceiver);
            interiorReceiver = null;
        }
    }

    /*发本地广播*/
    public static void sendLocalBroadcast(Context context, String action) {
        // LocalBroadcastManager delivers the intent only to receivers in this app's process,
        // matching on the action alone.
        Intent _intent = new Intent(action);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(_intent);
    }

    /**
     * One receiver object serves whichever action was registered last, passing each intent to the
     * current callback.
     */
    private class InteriorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (interiorReceiverCallBack != null) {
                interiorReceiverCallBack.onReceive(context, intent);
            }
        }
    }

    public interface InteriorReceiverCallBack {
        void onReceive(Context context, Intent intent);
    }

    /*全屏显示*/
    public void fullScreen() {
        // Has no effect below Android 4.4 (KitKat).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                // On Android 5.0 and later, the content is laid out under the status bar and the
                // bar is made transparent, so the page draws to the top edge.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                Window window = getWindow();
                // Call addFlags with the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window's LayoutParams.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置statusBar透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On Android 4.4 the bar color cannot be set, so the translucent-status flag is
                // used instead.
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }

        }
    }

    /*toast相关处理信息*/
    @Override
    public void toastInfoMsg(String msg) {
        IconToast.showInfoMsg(msg, this);
    }



    /***********加载条相关***************/
    private MProgressDialog progressDialog;

    /*加载加载条*/
    @Override
    public void showProgressDialog() {
        // Any earlier dialog is dismissed first, so only one dialog is held. No dialog is built
        // once the activity is destroyed, because showing one then would fail.
        dismissProgressDialog();
        if (!isDestroyed()) {
            // Touching outside the dialog cancels it.
            progressDialog = new MProgressDialog.Builder(this).isCanceledOnTouchOutside(true).build();
            progressDialog.show();
        }
    }

    /*加载加载条（自定义显示内容）*/
    @Override
    public void showProgressDialog(String msg) {
        // Same as showProgressDialog, except that the destroyed check comes before the dismiss and
        // the message is shown in the dialog.
        if (!isDestroyed()) {
            dismissProgressDialog();
            progressDialog = new MProgressDialog.Builder(this).isCanceledOnTouchOutside(true).build();
            progressDialog.show(msg);
        }
    }

    /*关闭*/
    @Override
    public void dismissProgressDialog() {
        // Also while the activity is destroyed (onDestroy calls this), so its dialog goes with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /*绑定自定义输入框到Edittext 相关的编辑框，*/
    public void attachToIdKeyboard(EditText editText) {
        // The keyboard manager is fetched once and reused, and onBackPressed checks the same
        // instance.
        if (customKeyboardManager == null) {
            customKeyboardManager = YbbFrameContext.shareSingle().getCustomKeyboardManager(this);
        }
        // The keyboard keys come from the id_card_keyboard XML layout. handleSpecialKey returns
        // false for every key code.
        CustomBaseKeyboard zoomInKb = new CustomBaseKeyboard(this, R.xml.id_card_keyboard) {
            @Override
            public boolean handleSpecialKey(EditText edittext, int primaryCode) {
                return false;
            }
        };

        customKeyboardManager.attachTo(editText, zoomInKb);
    }

    @Override
    public void onBackPressed() {
        //执行返回操作时先判断是否需要显示键盘
        if (customKeyboardManager != null && customKeyboardManager.isShowKeyboard()) {
            customKeyboardManager.hideSoftKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    /***********emptyView相关***************/
    private View emptyView;

    /****
     * @param layoutResId         布局
     * @param imgResId            图标资源ResId
     * @param content             描述
     * @param needHandleHtml      是否需要处理html
     * @param emptyViewClickListener 点击事件
     */
    public void showEmptyView(int layoutResId, int imgResId, String content, boolean needHandleHtml, final EmptyViewClickListener emptyViewClickListener) {
        // Only the first call inflates and attaches the view, using the given layout, or the
        // default one when layoutResId is 0. Later calls ignore layoutResId and the listener and
        // only update the text, the image and visibility.
        if (emptyView == null) {
            if (layoutResId != 0) {
                emptyView = LayoutInflater.from(this).inflate(layoutResId, null);
            } else {
                emptyView = LayoutInflater.from(this).inflate(R.layout.ybblibrary_emptyview, null);
            }

            View targetView = getWindow().getDecorView();
            // If the decor view is not a FrameLayout, the view is inflated but never added, and
            // the listener, text and image are skipped on this call.
            if (targetView instanceof FrameLayout) {
                int statusBarHeight;
                // Uses the system status bar height when the platform exposes it, and 22 dp
                // otherwise.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                } else {
                    statusBarHeight = DensityUtils.dp2px(this, 22);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // getDimension returns pixels as a float, which is truncated. For a status bar of
                // 63 px and a toolbar of 147.0 px, the overlay starts 210 px down, leaving the
                // title bar uncovered.
                params.topMargin = (int) getResources().getDimension(R.dimen.app_tool_bar_height) + statusBarHeight;
                ((FrameLayout) targetView).addView(emptyView, params);

                if (null != emptyViewClickListener) {
                    // The listener is called once, right away, with the new view rather than on a
                    // click, so it can set up its own click handling.
                    emptyViewClickListener.onEmptyViewClick(emptyView);
                }

                // Empty content leaves the layout's default hint text, and an image id of 0 leaves
                // its default image.
                if (!TextUtils.isEmpty(content)) {
                    ((TextView) emptyView.findViewById(R.id.emptyView_hint_txt)).setText(needHandleHtml ? Html.fromHtml(content) : content);
                }
                if (imgResId != 0) {
                    ((ImageView) emptyView.findViewById(R.id.emptyview_img)).setImageDrawable(getResources().getDrawable(imgResId));

                }

            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                ((TextView) emptyView.findViewById(R.id.emptyView_hint_txt)).setText(needHandleHtml ? Html.fromHtml(content) : content);
            }
            if (imgResId != 0) {
                ((ImageView) emptyView.findViewById(R.id.emptyview_img)).setImageDrawable(getResources().getDrawable(imgResId));
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView(String content) {
        // Uses the default layout and image, treats the text as plain, and takes no listener.
        showEmptyView(0, 0, content, false, null);
    }

    /***********Loading View********/
    private View loadingView;

    @Override
    public void showLoadingView() {
        if (null == loadingView) {
            // The loading view sits in the same area as the empty view, from below the toolbar to
            // the bottom.
            loadingView = LayoutInflater.from(this).inflate(R.layout.ybblibrary_loadingview,null);
            View targetView = getWindow().getDecorView();
            if (targetView instanceof FrameLayout) {
                int statusBarHeight;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                } else {
                    statusBarHeight = DensityUtils.dp2px(this, 22);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = (int) getResources().getDimension(R.dimen.app_tool_bar_height) + statusBarHeight;
                ((FrameLayout)targetView).addView(loadingView, params);
            }

        }else{
            // This branch is reached only if the view was never removed, since hideLoadingView
            // clears the field after removing it.
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoadingView() {
        // The view is removed and the field set to null, so the next showLoadingView inflates a
        // new one.
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
            View targetView = getWindow().getDecorView();
            if (targetView instanceof FrameLayout) {
                ((FrameLayout) targetView).removeView(loadingView);
                loadingView = null;
            }
        }
    }

    /***********手机截屏相关*************/
    public void screenshot(){
        // Asks for storage read and write permission. If it is granted, a "saving" dialog is shown
        // and the capture runs; if it is denied, an alert tells the user to allow storage in
        // system settings.
        PermissionHandler.with(this).permission(new PermissionHandler.PermissionHandlerAction() {
            @Override
            public void onSucceed(List<String> permissions) {
                dismissProgressDialog();
                showProgressDialog("保存中...");
                // The window's views are drawn on the UI thread only, so the capture runs there,
                // once the dialog is up.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        mscreenshot();
                    }
                });
            }

            @Override
            public void onFailed(List<String> permissions) {
                IconToast.showAlert(BaseActivity.this,"提示","请在系统设置-应用权限管理中打开并授权:存储文件权限");
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Renders the decor view's drawing cache to a bitmap and writes it as
     * ExternalStorage/ybbsnapshot/<current millis>.PNG. The file is then added to the media store,
     * and the user is asked whether to open it. Results are reported through IconToast, and every
     * result path closes the progress dialog.
     */
    private void mscreenshot(){
        View view = getWindow().getDecorView();
        //打开图层缓存
        view.setDrawingCacheEnabled(true);
        //必须调用这个方法，否则有可能获得一个空指针
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();


        // Saves to the shared external storage root, which is why screenshot asks for storage
        // permission first.
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = sdcard + File.separator + "ybbsnapshot";
        final File file = new File(fileName);
        //创建保存目录
        if (!file.exists()) {
            file.mkdir();
        }
        // Naming the file by current time in milliseconds keeps names unique, and a file with the
        // same name is deleted first.
        String realfileName = System.currentTimeMillis() + ".PNG";
        final File realFile = new File(file, realfileName);

        //创建保存文件
        if (bitmap != null) {
            try {
                if (realFile.exists()) {
                    realFile.delete();
                }
                FileOutputStream os = new FileOutputStream(realFile);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                // insertImage copies the file into the media store and returns its content URI, or
                // null when the insert fails.
                String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), realFile.getPath(), "name", null);
                if (imageUri != null) {
                    // This code already runs on the UI thread through View.post, so runOnUiThread
                    // runs these blocks right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The scan request asks the media scanner to index the new file so
                            // gallery apps list it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(realFile);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            IconToast.showAlertAndCancel(BaseActivity.this, "提示", "保存成功，是否去相册查看？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // imageUri is the media store's content URI of the saved image.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.parse(imageUri), "image/*");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dismissProgressDialog();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IconToast.showSuccessMsg("保存失败-获取图片路径异常", BaseActivity.this);
                            dismissProgressDialog();
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IconToast.showSuccessMsg("保存失败-" + e.toString(), BaseActivity.this);
                        dismissProgressDialog();
                    }
                });
            }
        }
    }
}
