/*
 * Runs a full-screen barcode scanner and turns the scanned text into actions. The activity hosts a
 * DecoratedBarcodeView driven by a CaptureManager and forwards its lifecycle events to that
 * manager. It toggles the torch by reaching the camera behind the view through reflection. The
 * nested CustomScanActivityResult takes a scan result and acts on it. Text whose first byte is
 * 0x02 is hex-encoded and opened as a web page. DYN codes send their charge id to the server and
 * pass the returned SDK string to App.pay, FIX codes go to a static-code handler, and http links
 * open directly.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.calnevan.asean.R;
import cn.calnevan.asean.qrcode.build.IAppHttp;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbutilslibrary.commTools.StringUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.pay.App;
import com.calnevan.pay.CalnevanPayCallBack;
import com.calnevan.pay.CalnevanPayResponse;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CustomScanActivity extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The barcode view must be looked up before the CaptureManager is constructed, because the
        // manager is given that view in its constructor.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);

        fullScreen();
        mDecoratedBarcodeView = findViewById(R.id.dbv_custom);
        flashBtn = findViewById(R.id.flash_btn);
        flashBtn.setOnClickListener(new ShoudianClickListener());

        mCaptureManager = new CaptureManager(this, mDecoratedBarcodeView);
        // initializeFromIntent reads the scan options from the launching intent and from any saved
        // state; only after that does decode start decoding on the view.
        mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
        mCaptureManager.decode();

        requestQRCodeScanFilter();
    }

    private DecoratedBarcodeView mDecoratedBarcodeView;
    private Button flashBtn;
    private TopTitleLayout mTopTitleLayout;
    private CaptureManager mCaptureManager;

    public void goBack(View v){
        finish();
    }



    /**
     * Result handler kept apart from the activity. It depends only on the context it is given,
     * which every toast, web page and payment call below uses.
     */
    public static class CustomScanActivityResult {

        private Context mContext;

        /**
         * Builds a fresh object on every call; nothing is cached between calls.
         */
        public static CustomScanActivityResult getInstance(Context context) {
            CustomScanActivityResult customScanActivityResult = new CustomScanActivityResult();
            customScanActivityResult.mContext = context;
            return customScanActivityResult;
        }

        private boolean handleFilter(String qrCode) {
            boolean flag = false;

            return flag;
        }

        private void doScanStaticCodeResult(String qrCode) {
        }

        /**
         * Null contents, as when the scan was cancelled, leave the method without any message.
         */
        public void handleResult(IntentResult result) {

            if (result.getContents() != null) {
                String qrCodeResult = result.getContents();
                try {
                    // ISO-8859-1 maps each character from U+0000 to U+00FF to one byte of the same
                    // value, which turns the text back into raw bytes. A leading U+0002 gives a
                    // first byte of 0x02.
                    byte[] qrCodeByte = qrCodeResult.getBytes("ISO-8859-1");
                    if (qrCodeByte.length > 0 && qrCodeByte[0] == 0x02) {


                        // Users whose certification status is 0 get neither a page nor a message
                        // for these codes.
                        if (UserInfo.userInfo(mContext).getCertificationStatus()  == 0) {
                            return;
                        } else {
                            // Each byte becomes two lowercase hex digits, so 0x02 0x1F becomes
                            // "021f". Hex text passes through URL encoding unchanged and is
                            // appended as the qrcodehex parameter.
                            qrCodeResult = Hex.toHexString(qrCodeByte);
                            CommUtils.loadWebPage(mContext, HttpConstant.choiceHost("/qrcode/special") + "?qrcodehex=" + URLEncoder.encode(qrCodeResult, "UTF-8"), "页面");
                            return;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (handleFilter(qrCodeResult)) {
                    return;
                }

                if (qrCodeResult.startsWith("DYN") || qrCodeResult.startsWith("FIX")) {
                    // split takes a regular expression, so the bar has to be escaped; "DYN|abc"
                    // gives ["DYN", "abc"]. Trailing empty parts are dropped, so "DYN|" yields a
                    // single element and fails the length check.
                    String array[] = qrCodeResult.split("\\|");
                    // Catches prefixes that startsWith accepted: "DYNX|abc" has the first part
                    // "DYNX" and gets the unrecognised-code toast.
                    if (array.length < 2
                            || (!"DYN".equals(array[0])
                            && !"FIX".equals(array[0]))) {
                        IconToast.showInfoMsg("不识别的二维码", mContext);
                        return;
                    }

                    String chargeId = array[1];


                    //DYN 0~3；FIX 0~3 头部有3个字符，
                    if ("DYN".equals(array[0])) {
                        transChargeIdToServer(chargeId);
                    } else if ("FIX".equals(array[0])) {
                        doScanStaticCodeResult(qrCodeResult);
                    }
                } else if (qrCodeResult.startsWith("http") || qrCodeResult.startsWith("https")) {
                    CommUtils.loadWebPage(mContext, qrCodeResult, "页面");
                } else {

                    // Text that is only an integer is dropped without a message; anything else
                    // left over gets the unrecognised-code toast.
                    if(!StringUtils.isInteger(qrCodeResult)){
                        IconToast.showInfoMsg("不识别的二维码", mContext);
                    }

                }
            }
        }

        /**
         * Posts the charge id and handles the reply asynchronously. The code in the reply selects
         * payment, a forced re-login or a server message, and any other code is ignored.
         */
        private void transChargeIdToServer(String chargeId) {

            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("chargeId", chargeId);


            RetrofitHttpUtil.getInstance().getNetApiByAutoConverter(IAppHttp.class)
                    .getDynChargeObject(EncryptionTool.testHint(mContext, "nB|V1y>V=|34|n1?w^nE|K~nw64yC2~71zA64zWIy>}@xe"),
                            RetrofitHttpUtil.getRequestBody(fields))
                    .enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                String body = response.body();
                                // An empty or missing body ends the call with no feedback to the
                                // user.
                                if (TextUtils.isEmpty(body))
                                    return;
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                switch (code) {
                                    case 10000:
                                        String message = jsonObject.getString("message");
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String clientSdkString = data.getString("clientSDKString");
                                        // clientSDKString is handed to the payment SDK as is; the
                                        // outcome arrives later in the callback.
                                        App.pay(mContext, clientSdkString, new CalnevanPayCallBack() {
                                            @Override
                                            public void onCalnevanPayed(CalnevanPayResponse payResponse) {
                                                int stateCode = payResponse.getStateCode();
                                                String errCode = payResponse.getErrCode();
                                                String reultDes = payResponse.getReultDes();
                                                // Only state 1 (paid) and state 2 (cancelled by the
                                                // user) show a toast; other states pass silently.
                                                switch (stateCode) {
                                                    case 1:
                                                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                                        break;
                                                    case 2:
                                                        Toast.makeText(mContext, "用户中途取消", Toast.LENGTH_SHORT).show();
                                                        break;
                                                }
                                            }
                                        });
                                        break;
                                    case 20000:
                                        CommUtils.goLoginActivity(mContext);
                                        UserInfo.clearUserInfo(mContext);
                                        break;
                                    case 90000:
                                        String msg = jsonObject.getString("message");
                                        IconToast.showInfoMsg(msg, mContext);
                                        break;
                                }

                            } catch (Exception e) {
                                // A missing key or a body that is not JSON throws from the
                                // JSONObject calls and ends here with a generic scan-error toast.
                                IconToast.showInfoMsg("扫码异常", mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Reached on transport failures; error codes from the server arrive in
                            // onResponse instead.
                            IconToast.showInfoMsg("数据获取失败，请稍后重试", mContext);
                        }
                    });

        }
    }

    /**
     * Turns the torch on or off and returns the new state. Off becomes torch and returns true;
     * torch becomes off and returns false. Any other mode, or null when the camera reports none,
     * leaves the camera untouched and returns false.
     */
    private boolean flashControlHandler(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            return true;
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return false;
        } else {
            return false;
        }
    }

    class ShoudianClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvBack:
                    CustomScanActivity.this.finish();
                    break;
                case R.id.flash_btn:
                    BarcodeView barcodeView = mDecoratedBarcodeView.getBarcodeView();
                    CameraInstance cameraInstance = barcodeView.getCameraInstance();

                    // The camera instance is null until the view has opened the camera, so a tap
                    // at that point does nothing.
                    if (cameraInstance == null) {
                        return;
                    } else {
                        try {
                            // cameraManager is private in CameraInstance, read it via reflection
                            Class<? extends CameraInstance> aClass = cameraInstance.getClass();
                            // The name must match the library's private field. If it does not, the
                            // NoSuchFieldException is caught and the torch stays as it was.
                            Field cameraManagerField = aClass.getDeclaredField("cameraManager");
                            cameraManagerField.setAccessible(true);
                            CameraManager cameraManager = (CameraManager) cameraManagerField.get(cameraInstance);
                            Camera camera = cameraManager.getCamera();
                            flashControlHandler(camera);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }


    private void requestQRCodeScanFilter(){

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The capture manager pauses and resumes the camera and decoding together with the
        // activity.
        mCaptureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the manager's state so that initializeFromIntent can read it back in onCreate.
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume the key; only keys it declines reach
        // the default handling.
        return mDecoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


}
