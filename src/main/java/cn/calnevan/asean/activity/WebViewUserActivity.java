/*
 * Hosts a JsBridge web view that loads the url passed in the intent and gives the page native
 * features through named bridge handlers: location, language, user info, map navigation, dialing,
 * payment and order screens, closing, and a language menu in the top bar. init sets up the chrome
 * client, settings, login headers, the web view client and the handlers, then makes the first
 * load. Each later navigation goes through InternalBridgeWebViewClient. It passes payment urls and
 * custom schemes to other apps and reloads any other url itself, so the login headers reach only
 * pages that Const.isH5Page accepts. Handlers that need a permission keep their callback or number
 * in fields, and onRequestPermissionsResult uses them once the user answers.
 */
package cn.calnevan.asean.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.dialog.ChooseMapDialog;
import cn.calnevan.asean.dialog.LanguageTopDialog;
import cn.calnevan.asean.qrcode.view.MoreChannelActivity;
import cn.calnevan.asean.qrcode.view.OneCodeMainActivity;
import cn.calnevan.asean.qrcode.view.OneCodeOrderListActivity;
import cn.calnevan.asean.qrcode.view.SubwayPayTypeActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.LocationUtil;
import cn.calnevan.asean.util.PermissionUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.Language;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.comm.commJsModels.JsBridgeHandler;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUserActivity extends BaseHardActivity{

    private static final String HANDLER_NAME = "dd.native.call";
    BridgeWebView webView;

    public String jsBridgeTag = "";
    private JsBridgeHandler mJsBridgeHandler;
    String url;
    String backurl;
    private RelativeLayout root;
    /**
     * Set before each goBack so the next finished load slides in from the left instead of the
     * right; cleared when the outgoing snapshot's animation ends.
     */
    private boolean isGoBack = false;
    /**
     * True while the web view still shows the initial url; it turns false on the first progress
     * event from any other url and is never set back, so only the first page uses the wait dialog.
     */
    private boolean isFirst = true;
    /**
     * Snapshot of the previous page laid over the web view while the next one loads; null when no
     * transition is running.
     */
    private ImageView iamgeView;
    public CallBackFunction functionOnChooseImage;
    /**
     * Pending file-chooser callbacks: the single-Uri form comes from openFileChooser and the array
     * form from onShowFileChooser. Each is cleared once onActivityResult answers it.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Used as the request code for the image picker, and onActivityResult only acts on results
     * with this code.
     */
    int RESULT_CODE=0;
    public View headView;
    /**
     * Location helper created by getLocation or by a granted permission, and released in
     * onDestroy.
     */
    LocationUtil location;
    /**
     * Callback of the latest getLocation call, kept so a location can still be sent back after the
     * permission prompt.
     */
    CallBackFunction locationFunction;
    public String getUrl() {
        return url;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_webview;
    }
    /**
     * Login headers, filled once in init and only when the user is logged in, otherwise empty;
     * shared by the first load and every later navigation.
     */
    Map<String, String>  additionalHttpHeaders  =  new  HashMap<String, String>();
    boolean isFirstShowTop=true;

    /**
     * Language code sent back by getLanguage; set once in registerLanguage.
     */
    String language = "";
    @Override
    protected void init() {
        /**
         * 需要在loadurl之前registerhander
         */
        setTitle(mIntent.getStringExtra("title"));
        // With no title extra, the whole top bar is hidden.
        if (mIntent.getStringExtra("title") == null){
            hideTopView();
        }
        url = mIntent.getStringExtra("url");
        back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the initial url the back arrow closes the screen; elsewhere it steps back in
                // history and closes only when there is no history.
                if (webView.getUrl().equals(url)) {
                    finish();
                } else {
                    if(!webView.canGoBack()){
                        finish();
                    }else {
                        // Marks the move as backward so onProgressChanged plays the left-hand
                        // slide.
                        isGoBack = true;
                        webView.goBack();
                    }
                }
            }
        });
        root = (RelativeLayout) findViewById(R.id.root);
        webView = (BridgeWebView) findViewById(R.id.webView);
        headView = root;
        WebChromeClient wvcc = new WebChromeClient() {


            // These openFileChooser overloads carry no @Override; both forward to the one-argument
            // form, which keeps the callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the callback must be answered later; onActivityResult does
                // that, with null on cancel.
                mUploadMessageArray = filePathCallback;
                pickFile();
                return true;
            }



            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //仅初始页面显示加载框，离开初始页面后改用截图切换动画
                if (!url.equals(view.getUrl())) {
                    isFirst = false;
                }
                if (isFirst) {
                    if (newProgress < 100) {
                        showWait.show();
                    } else if (newProgress == 100) {
                        showWait.dismiss();
                    }
                } else {
                    //隐藏网页内容
                    view.setVisibility(View.GONE);
                    if (newProgress == 100) {
                        //关闭加载界面，并显示网页内容
                        showWait.dismiss();
                        view.setVisibility(View.VISIBLE);
                        if (iamgeView != null) {
                            iamgeView.setVisibility(View.GONE);
                        }
                        //动画，决定何种方式进入此页面
                        Animation animation = AnimationUtils.loadAnimation(WebViewUserActivity.this, R.anim.slide_in_right);
                        Animation animation1 = AnimationUtils.loadAnimation(WebViewUserActivity.this, R.anim.slide_out_left);
                        if (isGoBack) {
                            animation = AnimationUtils.loadAnimation(WebViewUserActivity.this, R.anim.slide_in_left);
                            animation1 = AnimationUtils.loadAnimation(WebViewUserActivity.this, R.anim.slide_out_right);
                        }
                        // setFillAfter keeps each view at its end position once its animation
                        // stops.
                        animation.setFillAfter(true);
                        animation.setDetachWallpaper(true);
                        animation1.setFillAfter(true);
                        animation1.setDetachWallpaper(true);
                        //设置动画监听器，结束后移除图像
                        if (iamgeView != null) {
                            iamgeView.startAnimation(animation1);
                        }
                        view.startAnimation(animation);
                        // Only the snapshot's animation has a listener; when it ends, the snapshot
                        // is removed from root and isGoBack is reset, ready for the next
                        // transition.
                        animation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (iamgeView != null) {
                                    root.removeView(iamgeView);
                                    iamgeView = null;
                                    isGoBack = false;
                                }
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else {
                        //设置一张图片
                        if (iamgeView == null) {
                            iamgeView = new ImageView(WebViewUserActivity.this);
                            view.setDrawingCacheEnabled(true);
                            Bitmap bitmap = view.getDrawingCache();
                            if (null != bitmap) {
                                Bitmap temBitmap = Bitmap.createBitmap(bitmap);
                                iamgeView.setImageBitmap(temBitmap);
                            }
                            root.addView(iamgeView);
                        }
                    }
                }
            }
        };
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(wvcc);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on; it blocks http resources on
            // https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Example: a logged-in user with language 1 gets token, src ASEAN and lang en; language 0
        // gets lang zh.
        if (UserUtil.getUser().isLogin()) {
            additionalHttpHeaders.put("token", UserUtil.getUser().getUser_auth());
            additionalHttpHeaders.put("src", "ASEAN");
            if (UserUtil.getUser().getLanguage() == 0) {
                additionalHttpHeaders.put("lang", "zh");
            } else {
                additionalHttpHeaders.put("lang", "en");
            }
        }
        // The client reads additionalHttpHeaders at each navigation, not when it is created.
        webView.setWebViewClient(new InternalBridgeWebViewClient(webView));
        registerLocation();//注册定位函数
        registerLanguage();
        registerUser();//注册用户信息获取
        registerSetNavigation();
        registerCallPhone();
        registerdPay();
        registerdOrderList();
        registerdFinish();
        registerdShowTop();

        // Test handler: shows the page's data as a toast and sets a fixed title, without calling
        // back.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showToast(data);
                setTitle(getResources().getString(R.string.text_test));
            }
        });

        webView.send("hello");
        // Headers go only with a url that Const.isH5Page accepts; any other url gets an empty map.
        webView.loadUrl(url, Const.isH5Page(url) ? additionalHttpHeaders : new HashMap<String, String>());
    }
    /**
     * Opens the system picker for images only; the result comes back in onActivityResult under
     * RESULT_CODE.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results with other request codes, or with no pending callback, are ignored.
        if (requestCode != RESULT_CODE || (mUploadMessage == null && mUploadMessageArray == null))
            return;
        if (null != mUploadMessage && null == mUploadMessageArray) {
            // A cancelled or empty pick is still sent back, as null, so WebView can open a chooser
            // again.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (null == mUploadMessage && null != mUploadMessageArray) {
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            // The array form wraps the one picked Uri; a cancel is passed as null, not as an empty
            // array.
            mUploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessageArray = null;
        }
    }
    public void registerLocation(){
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                locationFunction=function;
                // Without the permission the handler stops here; the reply can then come from case
                // 11 of onRequestPermissionsResult, which uses locationFunction.
                if(!PermissionUtil.requestLocationPermission(getContext()))
                    return;

                location = new LocationUtil(getContext()){
                    @Override
                    public void retrunLocation(String lng, String lat) {
                        // The JSON is built by joining strings: lng 108.3 and lat 22.8 give
                        // {"lng":"108.3","lat":"22.8"}.
                        function.onCallBack("{\"lng\":\"" + lng + "\",\"lat\":\"" + lat + "\"}");
                    }
                };
                location.startLocation();
            }
        });
    }
    public void registerSetNavigation(){
        webView.registerHandler("setNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is sent before parsing, so the page gets success even when a key is
                // missing and no dialog opens.
                function.onCallBack("设置成功");
                try {
                    JSONObject json = new JSONObject(data);
                    // Coordinates go to ChooseMapDialog as strings in this order: start lat, start
                    // lng, end lat, end lng.
                    List<String> list=new ArrayList<>();
                    list.add(json.getString("startLat"));
                    list.add(json.getString("startLng"));
                    list.add(json.getString("endLat"));
                    list.add(json.getString("endLng"));
                    String name=json.getString("name");
                    ChooseMapDialog chooseMapDialog=new ChooseMapDialog(WebViewUserActivity.this,list,name);
                    chooseMapDialog.showDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    String tel;
    public void registerCallPhone(){
        webView.registerHandler("callphone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("设置成功");
                // Kept for case 10 of onRequestPermissionsResult, which dials this number once the
                // permission is granted.
                tel=data;
                if(PermissionUtil.requestCallPhonePermission(WebViewUserActivity.this)){
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
    public void registerSetTitle(){
        webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("设置标题成功");
                setTitle(data);
            }
        });
    }
    public void registerdPay(){
        webView.registerHandler("skipPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("跳转支付成功");
                // The page's data is ignored; the pay-type screen opens on top of this one.
                Intent intent = new Intent(getContext(), SubwayPayTypeActivity.class);
                startActivity(intent);
            }
        });
    }
    public void registerdOrderList(){
        webView.registerHandler("skipOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("订单查询跳转成功");
                // The page's data is passed on unchanged to the order list screen.
                OneCodeOrderListActivity.intentSubwayQRCodeOrderList(WebViewUserActivity.this, data);
            }
        });
    }
    public void registerdShowTop(){
        webView.registerHandler("showLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setTitle(mIntent.getStringExtra("title"));
                try {
                    // Expects objects with name, url and select:
                    // [{"name":"A","url":"u1","select":false},{"name":"B","url":"u2","select":true}]
                    // gives curselect 1 and shows B. A missing key throws JSONException and no
                    // menu is built.
                    JSONArray array = new JSONArray(data);
                    List<Language> languages = new ArrayList<>();
                    int curselect=0;
                    for (int i = 0; i < array.length(); i++) {
                        Language language = new Language();
                        language.setName(array.getJSONObject(i).getString("name"));
                        language.setUrl(array.getJSONObject(i).getString("url"));
                        // The last entry with select true wins; with none selected, the first
                        // entry is shown.
                        if (array.getJSONObject(i).getBoolean("select"))
                            curselect = i;
                        languages.add(language);
                    }
                    // An empty array, or a screen already closing, shows no menu.
                    if (languages.size() > 0 && !isFinishing()) {
                        showRightTextView(languages.get(curselect).getName());
                        //语言选择
                        final LanguageTopDialog dialog = new LanguageTopDialog(WebViewUserActivity.this) {
                            @Override
                            public void chooseLanguage(Language language) {
                                showRightTextView(language.getName());
                                function.onCallBack(language.getName());
                                // The chosen page is loaded directly, without the login headers.
                                webView.loadUrl(language.getUrl());
                            }
                        };
                        dialog.setData((ArrayList<Language>) languages);
                        // The top-right button opens the menu under the top bar; each showLanguage
                        // call replaces the dialog and the listener.
                        getView(R.id.button_top_right).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.showAsDropDown(getView(R.id.top_view));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void registerdFinish(){
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("关闭成功");
                // If the main screen is already open, the channel list is closed too and this
                // screen finishes; otherwise the main screen is started first, so closing this
                // screen leaves it showing.
                if (OneCodeMainActivity.instance != null) {
                    if (MoreChannelActivity.instance != null) {
                        MoreChannelActivity.instance.finish();
                    }
                    finish();
                } else {
                    Intent intent = new Intent(WebViewUserActivity.this, OneCodeMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    public void registerLanguage(){
        User user = UserUtil.getUser();
        // 0 gives zh-CN and 1 gives en; any other value leaves the empty string. The value is read
        // once here, so getLanguage replies with it, as in {"language":"en"}, until the screen is
        // made again.
        if (user.getLanguage() == 0) {
            language = "zh-CN";
        } else if (user.getLanguage() == 1) {
            language = "en";
        }
        webView.registerHandler("getLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("{\"language\":\"" + language + "\"}");
            }
        });
    }
    public void registerUser(){
        // The user is read once at registration, and every getUserInfo call answers from that same
        // object.
        User user = UserUtil.getUser();
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the app's own pages get the user and the token.
                if (!Const.isH5Page(webView.getUrl())) {
                    // Returning without calling function leaves the page's callback unanswered.
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", user.getUserid());
                    jsonObject.put("nickname", user.getNickname());
                    jsonObject.put("headimg", user.getHeadIconPath());
                    jsonObject.put("mobile", user.getMobile());
                    jsonObject.put("token", user.getToken());
                    jsonObject.put("user_auth", user.getUser_auth());
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 按键侦听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with history goes back and is consumed unless the initial url is showing; there the
        // screen finishes and the key still reaches super. Without history, default back handling
        // applies.
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {// 表示按返回键 时的操作

            if (!webView.getUrl().equals(url)) {
                isGoBack = true;
                webView.goBack();
                return true; // 已处理
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Routes every navigation of the web view: payment urls through the Alipay SDK, bridge urls to
     * JsBridge, custom schemes to other apps, and the rest back into the web view with headers
     * chosen per url.
     */
    private class InternalBridgeWebViewClient extends BridgeWebViewClient {
        public InternalBridgeWebViewClient(BridgeWebView view) {
            super(view);
        }
        @Override
        public boolean shouldOverrideUrlLoading(final  WebView view, String targetUrl) {
            // The language label is hidden on each navigation; a new page can show it again
            // through showLanguage.
            hideRightTextView();
                //处理alipay,在支付宝完成交易后，处理交易结果，回退到刚才的浏览页面
            PayTask task = new PayTask(WebViewUserActivity.this);
            // PayTask checks whether the url is a payment page and, if so, handles it and reports
            // back through the callback. Only result code "9000" acts: it loads the return url, or
            // goes back when there is none. Both branches post to the UI thread before touching
            // the web view.
            boolean isIntercr=task.payInterceptorWithUrl(targetUrl, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    if ("9000".equals(result.getResultCode())){
                        if(!TextUtils.isEmpty(url)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }else {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.goBack();
                                }
                            });
                        }
                    }
                }
            });
            if (isIntercr) {
                return true;
            }
            if(targetUrl.startsWith("yy://")){
                // A payment link that the page queued through the bridge.
                String queued = targetUrl.replace("yy://return/_fetchQueue/","");
                //特殊处理alipay支付
                if (targetUrl.contains("inanning://cmbwithhold")) {
                    WebViewUserActivity.this.finish();
                }
                if (queued.startsWith("alipays://platformapi/startapp")) {
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(queued));
                        startActivity(intent);
                    } catch (Exception e){
                        showToast(getResources().getString(R.string.pay_alipay_install));
                    }
                    return true;
                }
                if(queued.startsWith("weixin://")){
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(queued));
                        startActivity(intent);// 跳转微信(跳转失败，有Expection捕获)
                    } catch(Exception e){
                    }
                    return true;
                }
              return super.shouldOverrideUrlLoading(view, targetUrl);
            }
            // Marks firstSub false, saves the config, sets result 119 and finishes; there is no
            // return, so the url also reaches the checks and load below.
            if(targetUrl.contains("inndm://subway")){
                SystemConfig systemConfig = SystemConfigUtil.getSystemConfig();
                systemConfig.setFirstSub(false);
                SystemConfigUtil.commitUser(systemConfig);
                WebViewUserActivity.this.setResult(119);
                WebViewUserActivity.this.finish();
            }

            if(targetUrl.contains("inanning://cmbwithhold")){
                WebViewUserActivity.this.finish();
            }
            if(targetUrl.startsWith("alipays://platformapi/startapp")){
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);// 跳转支付宝客户端
                } catch (Exception e){
                    showToast(getResources().getString(R.string.pay_alipay_install));
                }
                return true;
            }
            if(targetUrl.startsWith("weixin://")){
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);// 跳转微信(跳转失败，有Expection捕获)
                } catch(Exception e){
                }
                return true;
            }
            // The login headers go to the app's own pages only.
            webView.loadUrl(targetUrl, Const.isH5Page(targetUrl) ? additionalHttpHeaders : new HashMap<String, String>());
            // Returning true after loading the url here keeps WebView from loading it a second
            // time by itself.
            return true;
         }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location helper started by either getLocation path and drops it.
        if(location!=null){
            location.destroyLocation();
            location=null;
        }
    }

    private boolean addToken(String targetUrl) {
        String authorize_url = "/oauth/authorize";
        String token_url = "/oauth/token";

        if (targetUrl.contains(authorize_url)) {
            return true;
        }
        if (targetUrl.contains(token_url)) {
            return true;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request codes 10 and 11 are handled. An empty grantResults, as from a cancelled
        // prompt, counts as a denial.
        switch (requestCode){
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Dials the number the last callphone call stored.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.toast_need_permission));
                }
                break;
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Builds the location helper again and replies through the callback of the
                    // getLocation call that asked for the permission.
                    location = new LocationUtil(getContext()) {
                        @Override
                        public void retrunLocation(String lng, String lat) {
                            locationFunction.onCallBack("{\"lng\":\"" + lng + "\",\"lat\":\"" + lat + "\"}");
                        }
                    };
                    location.startLocation();
                } else {
                    showToast(getResources().getString(R.string.toast_need_permission));
                }
                break;

        }
    }
}
