/*
 * Hosts a JsBridge WebView that loads the URL passed in the launching intent and gives page
 * scripts native features through named bridge handlers. init reads the intent and sets up the
 * WebChromeClient, which handles file picking and a slide transition driven by load progress. It
 * then applies WebView settings, builds the login headers, registers the handlers and loads the
 * page, sending the headers only when Const.isH5Page accepts the URL. Navigation inside the page
 * runs through InternalBridgeWebViewClient, which lets the Alipay SDK intercept payment URLs,
 * hands app schemes to other apps and reloads everything else itself so headers can be added.
 * Permission prompts started by the location and phone handlers resume in
 * onRequestPermissionsResult, which uses the callback and number those handlers saved in fields.
 */
package cn.calnevan.asean.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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
import cn.calnevan.asean.util.BridgeHandlerFactory;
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
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Router("HybridapiWebView")
public class WebViewActivity extends BaseHardActivity {
    /**
     * Name of the generic bridge channel whose payloads are passed to BridgeHandlerFactory, which
     * builds the matching handler.
     */
    private static final String HANDLER_NAME = "dd.native.call";

    /**
     * Start URL taken from the intent. The back button, the back key and onProgressChanged all
     * compare the WebView's current URL with it, and onProgressChanged calls equals on it, so it
     * must be non-null once loading starts.
     */
    String url;
    String backurl;

    public String jsBridgeTag = "";

    BridgeWebView webView;
    /**
     * Set just before each goBack so that the next finished load plays the reverse slide. It is
     * cleared only when the snapshot of the outgoing page is removed.
     */
    private boolean isGoBack = false;
    /**
     * True until the WebView first reports a URL other than the start URL, and never set back.
     * While it is true, progress shows a loading dialog instead of the slide transition.
     */
    private boolean isFirst = true;

    /**
     * Request code for the image picker; onActivityResult only handles results that carry this
     * code.
     */
    int RESULT_CODE = 0;


    /**
     * Pending chooser callbacks. One takes a single Uri and the other a Uri array.
     * onActivityResult delivers to whichever one is set and then clears it.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;


    public CallBackFunction functionOnChooseImage;

    /**
     * Snapshot of the previous page laid over the WebView while the next page loads. It is created
     * at most once per navigation and dropped when its exit animation ends.
     */
    private ImageView iamgeView;
    private RelativeLayout root;
    public View headView;

    /**
     * Handler built for the most recent HANDLER_NAME call; each call replaces it.
     */
    private JsBridgeHandler mJsBridgeHandler;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_webview;
    }

    public String getUrl() {
        return url;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    /**
     * Filled in init only for a logged-in user, so it stays empty otherwise. It is attached only
     * to URLs that Const.isH5Page accepts.
     */
    Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

    @Override
    protected void init() {
        // Without a title extra the title is set to null and the whole top bar is hidden.
        setTitle(mIntent.getStringExtra("title"));
        if (mIntent.getStringExtra("title") == null) {
            hideTopView();
        }
        url = mIntent.getStringExtra("url");
        // Closes the activity when the current page is the start URL or there is no history, and
        // goes back one page otherwise. If either URL is null, the click does nothing.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (url != null) {
                    if (webView.getUrl() != null)
                        if (webView.getUrl().equals(url)) {
                            finish();
                        } else if (webView.canGoBack()) {
                            isGoBack = true;
                            webView.goBack();
                        } else finish();
                }
            }
        });
        root = (RelativeLayout) findViewById(R.id.root);
        webView = (BridgeWebView) findViewById(R.id.webView);
        headView = root;

        // Answers bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {

            // These overloads have no @Override. They cover WebView callers that expect a single
            // Uri back, while onShowFileChooser covers the Uri array form. All of them end in
            // pickFile.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                mUploadMessageArray = uploadMsg;
                pickFile();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webVie, int newProgress) {
                Log.e("AinnDM", url + " " + webVie.getUrl());

                // isFirst becomes false as soon as the page URL differs from the start URL, for
                // example after a redirect or the first link followed.
                if (!url.equals(webVie.getUrl())) {
                    isFirst = false;
                }

                if (isFirst) {
                    if (newProgress < 100) {
                        showWait.show(getResources().getString(R.string.progress_loading));
                    } else if (newProgress == 100) {
                        showWait.dismiss();
                    }
                } else {
                    // Hidden on every progress update below 100 so that only the snapshot is
                    // visible until the page finishes.
                    webVie.setVisibility(View.GONE);
                    if (newProgress == 100) {
                        showWait.dismiss();
                        webVie.setVisibility(View.VISIBLE);
                        if (iamgeView != null) {
                            iamgeView.setVisibility(View.GONE);
                        }
                        Animation anim1 = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_in_right);
                        Animation anim2 = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_out_left);
                        // Going back reverses the direction: the new page enters from the left and
                        // the snapshot leaves to the right.
                        if (isGoBack) {
                            anim1 = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_in_left);
                            anim2 = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_out_right);
                        }

                        // Fill-after keeps each view at its final position, so the snapshot stays
                        // off screen until the listener removes it.
                        anim1.setFillAfter(true);
                        anim1.setDetachWallpaper(true);

                        anim2.setFillAfter(true);
                        anim2.setDetachWallpaper(true);
                        if (iamgeView != null) {
                            iamgeView.startAnimation(anim2);
                        }
                        webVie.startAnimation(anim1);

                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the outgoing animation's end removes the snapshot, which
                                // lets the next navigation take a fresh one.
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
                        // The null check means the snapshot is taken only at the first progress
                        // update below 100. If the drawing cache gives no bitmap, an empty
                        // ImageView is still added and later removed in the same way.
                        if (iamgeView == null) {
                            iamgeView = new ImageView(WebViewActivity.this);
                            webVie.setDrawingCacheEnabled(true);
                            Bitmap bitmap = webVie.getDrawingCache();
                            if (bitmap != null) {
                                bitmap = Bitmap.createBitmap(bitmap);
                                iamgeView.setImageBitmap(bitmap);
                            }
                            root.addView(iamgeView);
                        }
                    }

                }
            }


        });

        // JavaScript has to be on for the bridge and the pages. DOM and database storage let pages
        // keep data locally.
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportZoom(true);//支持缩放
        wSet.setAppCacheEnabled(true);//设置缓存
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);//开启默认缓存
        wSet.setAllowFileAccess(true);//设置可以访问文件
        wSet.setDatabaseEnabled(true);//开启数据库存储
        wSet.setDomStorageEnabled(true);//开启DOM存储
        wSet.setDisplayZoomControls(false);//隐藏ZoomControls
        // The mixed-content setting only exists from API 21 on, so older devices keep their
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wSet.setDefaultTextEncodingName("utf-8");//设置默认为utf-8

        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级

        // Header values: token comes from the user's auth string and src is fixed. Language code 0
        // gives lang=zh, and any other code, such as 1, gives lang=en.
        if (UserUtil.getUser().isLogin()) {
            additionalHttpHeaders.put("token", UserUtil.getUser().getUser_auth());
            additionalHttpHeaders.put("src", "ASEAN");
            if (UserUtil.getUser().getLanguage() == 0)
                additionalHttpHeaders.put("lang", "zh");
            else additionalHttpHeaders.put("lang", "en");
        }

        // Routes every in-page navigation through the custom client below.
        webView.setWebViewClient(new InternalBridgeWebViewClient(webView));

        // All handlers are registered before the first loadUrl.
        registerLocation();
        registerSetTitle();
        registerLanguage();
        registerUser();
        registerSetNavigation();
        registerCallPhone();
        registerdPay();
        registerdOrderList();
        registerdFinish();
        registerdShowTop();
        registerRelogin();

        // When filterOnInitBefore returns false, the factory builds a handler from the payload and
        // runs it. If the factory returns null, the call gets no callback here.
        webView.registerHandler(HANDLER_NAME, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!BridgeHandlerFactory.filterOnInitBefore(data, function, WebViewActivity.this)) {
                    mJsBridgeHandler = BridgeHandlerFactory.CreateBridgeHandler(WebViewActivity.this, data, function);
                    if (mJsBridgeHandler != null) {
                        mJsBridgeHandler.action();
                    }
                }
            }
        });


        // Shows the page's data as a toast and sets a test title.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showToast(data);
                setTitle(getResources().getString(R.string.text_test));
            }
        });                                                   //接受数据

        webView.send("hello");
        // A URL that isn't an app page is loaded with an empty header map, so the token is not
        // sent to it.
        webView.loadUrl(url, Const.isH5Page(url) ? additionalHttpHeaders : new HashMap<String, String>());
    }

    /**
     * Offers only image types, whatever accept type the page asked for. The result arrives in
     * onActivityResult under RESULT_CODE.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE) {
            // No pending callback means the result did not come from a page chooser.
            if (null == mUploadMessage && null == mUploadMessageArray) return;
            Uri result = null;
            // A cancelled pick or missing data sends null, which tells the WebView the choice
            // ended so that a later chooser can open. Each callback is nulled after use because it
            // may be used only once.
            if (null != mUploadMessage && null == mUploadMessageArray) {
                result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (null == mUploadMessage && null != mUploadMessageArray) {
                result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessageArray = null;
            }

        }
    }

    /**
     * 注册JS调用：获取定位
     */
    CallBackFunction locationFunction;
    LocationUtil location;

    /**
     * The callback is stored before the permission check. If permission still has to be asked,
     * this handler returns without a reply, and onRequestPermissionsResult (code 11) answers later
     * through locationFunction.
     */
    public void registerLocation() {
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                locationFunction = function;
                //请求权限
                if (!PermissionUtil.requestLocationPermission(getContext())) {
                    return;
                }
                // Reply format, for example lng "1.5" and lat "2.5" give
                // {"lng":"1.5","lat":"2.5"}. The new instance replaces any earlier one in the
                // field, and onDestroy stops whichever is held.
                location = new LocationUtil(getContext()) {
                    @Override
                    public void retrunLocation(String lng, String lat) {
                        function.onCallBack("{\"lng\":\"" + lng + "\",\"lat\":\"" + lat + "\"}");
                    }
                };
                location.startLocation();
            }
        });
    }

    /**
     * 注册JS调用：设置原生导航
     */
    public void registerSetNavigation() {
        webView.registerHandler("setNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The page is told it succeeded before parsing. A payload missing any of the five
                // keys raises JSONException, which is only logged, so no dialog appears.
                function.onCallBack("设置成功");
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    // The dialog receives the points in the order startLat, startLng, endLat,
                    // endLng.
                    List<String> list = new ArrayList<>();
                    list.add(object.getString("startLat"));
                    list.add(object.getString("startLng"));
                    list.add(object.getString("endLat"));
                    list.add(object.getString("endLng"));
                    new ChooseMapDialog(WebViewActivity.this, list, object.getString("name")).showDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    String tel;

    /**
     * 注册JS调用：拨打电话
     */
    public void registerCallPhone() {
        webView.registerHandler("callphone", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                function.onCallBack("设置成功");
                // Kept for the code 10 permission path. The data goes into the tel: URI as given,
                // and ACTION_DIAL only opens the dialer with the number filled in.
                tel = data;
                if (PermissionUtil.requestCallPhonePermission(WebViewActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    public void registerRelogin() {
        webView.registerHandler("reLogin", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Clears the stored user id and saves the user before opening login. It then sets
                // Const.isfinish and closes this screen.
                function.onCallBack("跳转登录");

                Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                User user = UserUtil.getUser();
                user.setUserid("");
                UserUtil.commitUser(user);
                startActivity(intent);
                Const.isfinish = true;
                finish();
            }
        });
    }

    /**
     * 注册JS调用：设置标题
     */
    public void registerSetTitle() {
        webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                function.onCallBack("设置标题成功");
                // The page's data becomes the title unchanged.
                setTitle(data);
            }
        });
    }

    //跳转支付
    public void registerdPay() {
        webView.registerHandler("skipPay", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The data is ignored; the page is answered and the pay type screen opens.
                function.onCallBack("跳转支付成功");
                Intent intent = new Intent(getContext(), SubwayPayTypeActivity.class);
                startActivity(intent);
            }
        });
    }

    //跳转订单列表
    public void registerdOrderList() {
        webView.registerHandler("skipOrder", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                function.onCallBack("订单查询跳转成功");
                // The page's data is passed on unchanged to the order list screen.
                OneCodeOrderListActivity.intentSubwayQRCodeOrderList(WebViewActivity.this, data);
            }
        });
    }

    //显示右上角文字按钮
    public void registerdShowTop() {
        webView.registerHandler("showLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Expects a JSON array of objects, each with name, url and select. Any entry
                // missing a key throws and stops the whole setup.
                setTitle(mIntent.getStringExtra("title"));
                try {
                    JSONArray array = new JSONArray(data);
                    List<Language> list = new ArrayList<Language>();
                    // Index of the last entry with select true, or 0 if none is selected. For
                    // example, select values false, true, true give index 2.
                    int index = 0;
                    for (int i = 0; i < array.length(); i++) {
                        Language language = new Language();
                        language.setName(array.getJSONObject(i).getString("name"));
                        language.setUrl(array.getJSONObject(i).getString("url"));
                        if (array.getJSONObject(i).getBoolean("select"))
                            index = i;
                        list.add(language);
                    }
                    if (list.size() > 0) {
                        // Nothing is shown once the activity is finishing.
                        if (!isFinishing()) {
                            showRightTextView(list.get(index).getName());

                            // Each choice updates the button text, replies to the page with the
                            // name and loads that URL directly. Because loadUrl is called without
                            // a header map, no login headers are sent, and the page's callback may
                            // be invoked once per choice.
                            final LanguageTopDialog dialog = new LanguageTopDialog(WebViewActivity.this) {
                                @Override
                                public void chooseLanguage(Language language) {
                                    showRightTextView(language.getName());
                                    function.onCallBack(language.getName());
                                    webView.loadUrl(language.getUrl());
                                }
                            };
                            dialog.setData((ArrayList<Language>) list);

                            getView(R.id.button_top_right).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.showAsDropDown(getView(R.id.top_view));
                                }
                            });


                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //关闭当前显示
    public void registerdFinish() {
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // If OneCodeMainActivity is still alive, this screen and any MoreChannelActivity
                // close and return to it. Otherwise OneCodeMainActivity is started first so the
                // user does not leave the flow.
                function.onCallBack("关闭成功");
                if (OneCodeMainActivity.instance != null) {
                    if (MoreChannelActivity.instance != null) {
                        MoreChannelActivity.instance.finish();
                    }
                    finish();
                } else {
                    Intent intent = new Intent(WebViewActivity.this, OneCodeMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    String language = "";

    /**
     * The language is worked out once, at registration. Code 0 gives zh-CN, code 1 gives en, and
     * any other code leaves an empty string, so the reply is then {"language":""}. These codes
     * differ from the zh and en used in the lang header.
     */
    public void registerLanguage() {
        User user = UserUtil.getUser();
        if (user.getLanguage() == 0)
            language = "zh-CN";
        else if (user.getLanguage() == 1)
            language = "en";
        webView.registerHandler("getLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                function.onCallBack("{\"language\":\"" + language + "\"}");
            }
        });
    }

    /**
     * 注册获取用户信息
     */
    public void registerUser() {
        // The User is read once here and reused for every later call.
        final User user = UserUtil.getUser();
        webView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the app's own pages get the user and the token.
                if (!Const.isH5Page(webView.getUrl())) {
                    // For any other page the call is dropped without a reply.
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("id", user.getUserid());
                    object.put("nickname", user.getNickname());
                    object.put("headimg", user.getHeadIconPath());
                    object.put("mobile", user.getMobile());
                    object.put("token", user.getToken());
                    object.put("user_auth", user.getUser_auth());

                    function.onCallBack(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history on a page other than the start URL, the key goes back and is consumed. At
        // the start URL the activity finishes and the event still reaches super. Without history,
        // super's default handling applies. This path calls equals on getUrl(), so it expects the
        // WebView to have a URL.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView.canGoBack()) {
                if (!webView.getUrl().equals(url)) {
                    isGoBack = true;
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the location started by either the bridge handler or the permission result.
        if (location != null) {
            location.destroyLocation();
            location = null;
        }
    }


    // 目前对所有 URL 都返回 true
    private boolean addToken(String url) {
        if (!url.contains("/oauth/authorize")) {
            url.contains("/oauth/token");
        }
        return true;
    }

    boolean isFirstShowTop = true;

    /**
     * Decides every in-page navigation. Returning true means the app handled the URL; returning
     * false lets the WebView load it.
     */
    private class InternalBridgeWebViewClient extends BridgeWebViewClient {

        public InternalBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.e("AinnDM", url + " " + view.getUrl());

            // Hides the language button on each navigation, so it appears again only if the new
            // page calls showLanguage.
            hideRightTextView();

            PayTask task = new PayTask(WebViewActivity.this);
            // The Alipay SDK checks the URL and takes it over when it recognises a payment. Its
            // callback acts only on result code 9000: it loads the return URL if there is one and
            // otherwise goes back one page. Both actions are posted because the WebView must be
            // used on the UI thread.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    if ("9000".equals(result.getResultCode())) {
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        } else {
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
            if (isIntercepted) {
                return true;
            }


            if (url.startsWith("yy://")) {
                // A payment link that the page queued through the bridge.
                String queued = url.replace("yy://return/_fetchQueue/", "");
                // finish does not end this method; the payload checks below still run.
                if (url.contains("inanning://cmbwithhold")) {
                    finish();
                }

                // Payment apps are opened through ACTION_VIEW. If none is installed, startActivity
                // throws: the Alipay branch shows a toast and the weixin branch stays silent. Both
                // return true so the WebView never tries to load the scheme itself.
                if (queued.startsWith("alipays://platformapi/startapp")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(queued));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.pay_alipay_install));
                        //没有安装支付宝的提示
                    }
                    return true;
                }

                if (queued.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(queued));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }


            // Clears the first-sub flag in the saved system config, hands result 119 to the caller
            // and finishes. The method goes on to the checks below.
            if (url.contains("inndm://subway")) {//地铁跳转返回
                SystemConfig systemConfig = SystemConfigUtil.getSystemConfig();
                systemConfig.setFirstSub(false);
                SystemConfigUtil.commitUser(systemConfig);
                setResult(119);
                finish();
            }
            if (url.contains("inanning://cmbwithhold")) {
                finish();
            }

            if (url.startsWith("alipays://platformapi/startapp")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.pay_alipay_install));
                    //没有安装支付宝的提示
                }
                return true;
            }
            // Same handling as the queued case, for links that arrive directly rather than through
            // the bridge.
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }

            // The login headers go to the app's own pages only.
            webView.loadUrl(url, Const.isH5Page(url) ? additionalHttpHeaders : new HashMap<String, String>());
            // Returning true stops the WebView's own load, which could not carry the extra
            // headers.
            return true;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 11 and 10 repeat the actions of the location and phone handlers using the saved
        // locationFunction and tel. Only the first grant result is checked, and when it is denied
        // a toast is shown and the page never gets a reply.
        switch (requestCode) {
            case 11: {// 定位权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //注册监听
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
            case 10: {// 拨打电话权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.toast_need_permission));
                }
                break;
            }
        }
    }
}
