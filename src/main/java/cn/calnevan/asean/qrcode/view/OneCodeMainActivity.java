/*
 * Runs the one-code QR page: creation builds the layout binding, hands it to an
 * OneCodeQRCodePresenter that checks identity status and runs the QR display loop, and fills the
 * ad banner through OneCodeAdPresenter. Intent extras steer it: "refresh" clears the offline code
 * cache, "action" equal to "cleanEarlyPage" stops the back key from closing the page, and
 * "Popup_extData" stops the QR loop and shows station info. Creation, a REFRESH_TAG local
 * broadcast and a throttled refresh tap each re-run the identity check. While resumed it forces
 * brightness up and listens for screenshots; the listener stops in onPause and the QR loop in
 * onDestroy.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.calnevan.asean.R;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBinding;
import cn.calnevan.asean.qrcode.build.OfflineCodeUtil;
import cn.calnevan.asean.qrcode.presenter.OneCodeAdPresenter;
import cn.calnevan.asean.qrcode.presenter.OneCodeGuidePresenter;
import cn.calnevan.asean.qrcode.presenter.OneCodeQRCodePresenter;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.base.ScreenShotListenManager;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.toprightmenu.MenuItem;
import cn.calnevan.ybbwidgetlibrary.waiget.toprightmenu.TopRightMenu;

import com.calnevan.ybbnetlibrary.comm.YbbLog;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

@Router(value = {"OneCodeMain", "SubwayQRCodeRedirectURI"})
public class OneCodeMainActivity extends BaseActivity implements BaseActivity.InteriorReceiverCallBack {

    // Set in onCreate and reset to null in onDestroy.
    public static OneCodeMainActivity instance;
    private ActivityOneCodeMainBinding binding;
    private OneCodeQRCodePresenter mOneCodeQRCodePresenter;
    // Local broadcast key; PayChannelActivity sends it after a successful payment, and onReceive
    // answers by re-checking identity status.
    public static final String REFRESH_TAG = "OneCodeMainActivity.refresh";
    // Time in ms of the last accepted refresh tap; it starts at 0, so the first tap always passes
    // the 3000 ms check in onRefresh.
    private long lastIDClick = 0;
    // Created lazily on the first onResume and then reused; a fresh listener is attached on every
    // resume.
    private ScreenShotListenManager manager;
    private boolean cleanEarlyPage = false;//为true时返回键不关闭页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // When the launch intent has refresh=true, the offline code cache is cleared before the
        // presenter and the timestamp check run.
        tryClearOfflineCode(getIntent());
        fullScreen();

        // The same binding is shared by both presenters, which update the views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_one_code_main);
        mOneCodeQRCodePresenter = new OneCodeQRCodePresenter(binding);
        mOneCodeQRCodePresenter.checkIdentityStatus();
        OfflineCodeUtil.shareOfflineCodeUtil().checkTimestamp(this);
        new OneCodeAdPresenter(binding).setBannerData();

        // Registers this page for REFRESH_TAG, so a matching broadcast reaches onReceive and
        // re-runs checkIdentityStatus.
        registerLocalReceiver(REFRESH_TAG, this);
        OneCodeGuidePresenter.lanuch(this);
        handleAction(getIntent());
        // The launch intent also goes through onNewIntent, so popup data delivered with a cold
        // start is shown; handleAction and tryClearOfflineCode thereby run a second time on that
        // intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleAction(intent);
        tryClearOfflineCode(intent);

        String popupData = intent.getStringExtra("Popup_extData");
        // Only a non-empty popup payload switches the page from the QR loop to station info; a
        // missing or empty extra leaves the display as it is.
        if (mOneCodeQRCodePresenter != null && !TextUtils.isEmpty(popupData)) {
            YbbLog.shareLog().showError("push--data-->" + popupData);
            mOneCodeQRCodePresenter.stopShowQRCodeLoop();
            mOneCodeQRCodePresenter.showStationInfo(popupData);
        }

    }

    // Only ever sets the flag and never clears it, so once an intent brings cleanEarlyPage the
    // back key stays ignored for this page's lifetime.
    private void handleAction(Intent intent) {
        String action = intent.getStringExtra("action");
        if ("cleanEarlyPage".equals(action)) {
            cleanEarlyPage = true;
        }
    }

    // A null intent or a missing refresh extra (default false) leaves the cache alone.
    private void tryClearOfflineCode(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("refresh", false)) {
                OfflineCodeUtil.shareOfflineCodeUtil().clearCache(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        if (mOneCodeQRCodePresenter != null) {
            mOneCodeQRCodePresenter.stopShowQRCodeLoop();
        }
    }

    private void setScreenBrightnessMax() {
        CommUtils.setLight(this, 255);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so brightness is raised again whenever the user comes back to the
        // code.
        setScreenBrightnessMax();
        if (mOneCodeQRCodePresenter != null) {
            mOneCodeQRCodePresenter.appChannel();
        }

        if (manager == null) {
            manager = ScreenShotListenManager.newInstance(this);
        }
        // 设置监听
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    // Each screenshot taken while the page is resumed shows an alert with the
                    // code_cut_info text; its only button dismisses the alert.
                    public void onShot(String imagePath) {
                        IconToast.showAlert(false, OneCodeMainActivity.this, "", getResources().getString(R.string.code_cut_info), getResources().getString(R.string.code_cut_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
        );
        // Paired with stopListen in onPause, so screenshots are watched only while the page is in
        // the foreground.
        manager.startListen();
    }


    public void onQRCode(View view) {
        // Gives the presenter the window's decor view for showing the big QR code; the back key
        // closes it first (see onKeyDown).
        mOneCodeQRCodePresenter.showBigQRCode((ViewGroup) getWindow().getDecorView());
    }

    public void onBack(View view) {
        // Also called by onKeyDown with a null view; with cleanEarlyPage set it does nothing and
        // the back press is still consumed.
        if (!cleanEarlyPage) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null) {
            manager.stopListen();
        }
    }

    public void onOrder(View view) {
        OneCodeOrderListActivity.intentSubwayQRCodeOrderList(this);
    }

    public void onHelper(View view) {
    }

    public void onRefresh(View view) {
        long currentClickMM = System.currentTimeMillis();
        // Example: a tap 2500 ms after the last accepted one only shows the warning; a tap at 3001
        // ms shows the progress dialog, records the time and re-checks. Rejected taps leave
        // lastIDClick unchanged, so the window is counted from the last accepted tap.
        if (currentClickMM - lastIDClick <= 3000) {
            IconToast.showWarnMsgPreventReply(getResources().getString(R.string.code_not_refresh), this, 3000);
        } else {
            showProgressDialog(getResources().getString(R.string.code_info_refresh_ing));
            lastIDClick = currentClickMM;
            mOneCodeQRCodePresenter.checkIdentityStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理扫码结果
         * */
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // ZXing's parseActivityResult returns null for request codes that are not its scan
        // request, so every other result is passed to the base class.
        if (result != null) {
            CustomScanActivity.CustomScanActivityResult.getInstance(this).handleResult(result);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void ivScanOnClick(View view) {
        TopRightMenu topRightMenu = new TopRightMenu(this);
        // A new menu is built on each tap and dropped down under ocTopRightMenu; the item order
        // here sets the positions used in the click listener.
        topRightMenu
                .setHeight(DensityUtils.dp2px(this, 60))
                .setWidth(DensityUtils.dp2px(this, 130))
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuItem(new MenuItem(R.mipmap.zhangdanxiangqing_yimatongcheng, "账单记录"))
                .addMenuItem(new MenuItem(R.mipmap.app_code_icon, "扫一扫"))
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Position 0 is the first added item (the bill list) and 1 is the scan
                        // item.
                        if (position == 0) {
                            OneCodeOrderListActivity.intentSubwayQRCodeOrderList(OneCodeMainActivity.this);
                        } else if (position == 1) {
                            // The scan result comes back through onActivityResult, which passes it
                            // to CustomScanActivity's result handler.
                            new IntentIntegrator(OneCodeMainActivity.this).setCaptureActivity(CustomScanActivity.class).initiateScan();
                        }
                    }
                })
                .showAsDropDown(binding.ocTopRightMenu, 0, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike onRefresh, a broadcast re-checks at once, with neither the 3000 ms throttle nor
        // the progress dialog.
        mOneCodeQRCodePresenter.checkIdentityStatus();
    }

    /**
     * 返回键：大二维码显示时先关闭大二维码，否则按onBack处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled; repeats from a held key (repeat
        // count above 0) go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (mOneCodeQRCodePresenter.isShowBigQRCode()) {
                mOneCodeQRCodePresenter.hideBigQRCode();
            } else {
                onBack(null);
            }
            // The back press is consumed in both branches, so the system default never finishes
            // the page; closing depends on onBack alone.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void pushPopupInOneCodeMain(Context context, String extData) {
        Intent intent = new Intent(context, OneCodeMainActivity.class);
        intent.putExtra("Popup_extData", extData);
        // NEW_TASK lets a context that is not an activity, such as a push receiver, start the
        // page; the extra is read in onNewIntent, which onCreate also calls.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
