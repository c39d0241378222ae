/*
 * Drives the QR code on the one-code screen. checkIdentityStatus asks the server whether an
 * abnormal-consumption or blacklist status is set and shows an alert if so. Otherwise
 * OfflineCodeUtil supplies the code text, which is drawn into a bitmap off the main thread and
 * shown both in the inline image and in the big QR view. While neither status is set, a timer
 * repeats the check every 29 seconds, and a blocking status stops it. The grid, alert and big-QR
 * presenters are created here and reached through this class.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBinding;
import cn.calnevan.asean.qrcode.build.OfflineCodeUtil;
import cn.calnevan.asean.qrcode.models.IdentityStatusModel;
import cn.calnevan.asean.qrcode.view.SweepCodeResultActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbutilslibrary.commTools.DroidUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OneCodeQRCodePresenter {
    private WeakReference<ActivityOneCodeMainBinding> wBinding;

    private OneCodeAlertPresenter alertPresenter;
    private OneCodeGridPresenter oneCodeGridPresenter;
    private BigQRCodePresenter bigQRCodePresenter;

    private IdentityStatusModel identityStatusModel;

    private Timer mTimer;


    public OneCodeQRCodePresenter(ActivityOneCodeMainBinding binding) {
        wBinding = new WeakReference<>(binding);
        alertPresenter = new OneCodeAlertPresenter(binding);
        oneCodeGridPresenter = new OneCodeGridPresenter(binding);
        bigQRCodePresenter = new BigQRCodePresenter();

        // The QR side is four fifths of the screen width in integer steps, so a width of 1080
        // gives 1080 / 5 * 4 = 864 pixels, and the code is square.
        qrHeight = DroidUtils.getScreenWidth(binding.getRoot().getContext()).get("width") / 5 * 4;
        qrWidth = qrHeight;
    }

    public void checkIdentityStatus() {
        final Context context = wBinding.get().getRoot().getContext();

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog();
        }

        // Any station info view is removed before each check.
        alertPresenter.removeStationInfoiView();
        Map<String, String> array = new HashMap<>();
        array.put("loginAccount", UserUtil.getUser().getUserid());
        PostFormBuilder builder = OkHttpUtils.post().addHeader("Authorization",UserUtil.getUser().getToken()).addHeader("lang",UserUtil.getUser().getLangauge()).url(Const.QRCODE_IDCARD_STATUS);
        builder.params(array).build().execute(new HttpObjectCallback<IdentityStatusModel>(context) {
            @Override
            public void onSuccess(IdentityStatusModel result, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }

                identityStatusModel = result;
                // Abnormal consumption is checked before the blacklist, so when both are set only
                // the payment alert is shown. Either status cancels the refresh loop and skips
                // drawing a new code.
                if (result.abnormalConsumeStatus.status) {
                    stopShowQRCodeLoop();
                    alertPresenter.showPay(result.abnormalConsumeStatus.abNormalText);
                    return;
                }

                if (result.blacklistStatus.status) {
                    stopShowQRCodeLoop();
                    alertPresenter.showBan(result.blacklistStatus.abNormalText);
                    return;
                }

                showQRCode();
                // startShowQRCodeLoop does nothing while a timer exists, so checks fired by the
                // loop itself do not stack timers.
                startShowQRCodeLoop();
            }

            @Override
            public void onFail(int code, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
                // A failed status check still shows the code but neither starts nor stops the
                // loop.
                showQRCode();
            }
        });
    }

    public void appChannel() {
        if (oneCodeGridPresenter != null)
            oneCodeGridPresenter.requestAppChannel();
    }

    private int qrWidth;
    private int qrHeight;

    public void showQRCode() {
        final Context context = wBinding.get().getRoot().getContext();

        // Every outcome dismisses the progress dialog, even when checkIdentityStatus did not open
        // it. The two failure callbacks show the same generic message.
        OfflineCodeUtil.shareOfflineCodeUtil().checkIDOfflineCode(context, new OfflineCodeUtil.Callback() {
            @Override
            public void onQRCodeSuccess(String qrcode) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).dismissProgressDialog();
                createQrCodeBitmapByZXingAndroidEmbedded(qrcode, true);
            }

            @Override
            public void onQRCodeFailed() {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).dismissProgressDialog();
                alertPresenter.showMessge(context.getResources().getString(R.string.text_fail_com));
            }

            @Override
            public void onNetFailed(int code, String errorznMsg) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).dismissProgressDialog();
                alertPresenter.showMessge(context.getResources().getString(R.string.text_fail_com));
            }
        });
    }

    void createQrCodeBitmapByZXingAndroidEmbedded(final String content, final boolean isISO) {

        // Encoding runs on a new thread, and both outcomes are posted back through the root view
        // so the views are touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultiFormatWriter writer = new MultiFormatWriter();

                try {
                    Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                    // A zero margin means no blank border is added around the code. ISO-8859-1 is
                    // requested when isISO is set, which showQRCode always does.
                    hints.put(EncodeHintType.MARGIN, 0);
                    if (isISO) {
                        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
                    }

                    // Any exception from encoding or bitmap creation ends in the catch block,
                    // which posts a failure message.
                    BitMatrix result = writer.encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
                    final Bitmap bitmap = new BarcodeEncoder().createBitmap(result);

                    wBinding.get().getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            bigQRCodePresenter.updateQRCode(bitmap);
                            wBinding.get().ocQrcodeImg.setVisibility(View.VISIBLE);
                            wBinding.get().ocQrcodeImg.setImageBitmap(bitmap);
                        }
                    });

                } catch (Exception e) {
                    wBinding.get().getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            alertPresenter.showMessge("二维码生成失败");
                        }
                    });
                }
            }
        }).start();
    }

    public void startShowQRCodeLoop() {
        if (mTimer == null) {
            // A daemon timer, so it does not keep the process alive. Its task runs on the timer
            // thread and posts each check to the UI thread.
            mTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    wBinding.get().getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            checkIdentityStatus();
                        }
                    });
                }
            };
            // The first check comes after 29 seconds, then one every 29 seconds.
            mTimer.schedule(task, 1000 * 29, 1000 * 29);
        }

    }

    public void stopShowQRCodeLoop() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // start builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void showStationInfo(String info) {
        // Does nothing once the binding is gone.
        if (wBinding.get() != null) {
            SweepCodeResultActivity.intentSweepCodeResult(wBinding.get().getRoot().getContext(), info);
        }
    }

    public void showBigQRCode(ViewGroup root) {
        bigQRCodePresenter.showQRCode(root);
    }

    public void hideBigQRCode() {
        bigQRCodePresenter.hideQRCode();
    }

    public boolean isShowBigQRCode() {
        return bigQRCodePresenter.isShow();
    }
}
