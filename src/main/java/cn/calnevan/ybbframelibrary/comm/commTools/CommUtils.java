/*
 * Static helpers used across the app. They route to the web view through YbbRouter, clear login
 * state, build JSON reply strings and mask names, ID numbers and phone numbers for display. They
 * also parse URL queries and a QR payload into maps, check password rules, and adjust screen
 * brightness, image grayscale and the soft keyboard. The class keeps no fields of its own.
 */
package cn.calnevan.ybbframelibrary.comm.commTools;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.calnevan.ybbframelibrary.models.ApplyNew;
import cn.calnevan.ybbframelibrary.models.InfomationItem;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbframelibrary.router.YbbRouter;
import cn.calnevan.ybbutilslibrary.commTools.StringUtils;

import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommUtils {

    public CommUtils(){

    }

    public static void loadWebPage(Context context,String url,String title){
        // Among the overloads taking a url string, only this one and the next return early on an
        // empty URL.
        if (TextUtils.isEmpty(url)) return;
        YbbRouter.shareYbbRouter().routerToWebView(context,url,title,true,"");
    }

    public static void loadWebPage(Context context,String shareId,String url,String title){
        if (TextUtils.isEmpty(url)) return;
        YbbRouter.shareYbbRouter().routerToWebView(context,url,title,true,shareId);
    }

    public static void loadWebPage(Context context,String url,String title,boolean goApp){
        YbbRouter.shareYbbRouter().routerToWebView(context,url,title,goApp,"");
    }

    public static void loadWebPage(Context context, InfomationItem item,boolean goApp){
        if (item == null)return;
        // Uses the six-argument routerToWebView form, with an empty fifth argument and
        // item.shareId sixth; the ApplyNew overload below fills the fifth with getAppId().
        YbbRouter.shareYbbRouter().routerToWebView(context,item.linkurl,item.title,goApp,"",item.shareId);
    }

    public static void loadWebPage(Context context,ApplyNew applyNew){
        if (applyNew == null)return;
        YbbRouter.shareYbbRouter().routerToWebView(context,applyNew.getAppUrl(),applyNew.getAppName(),true,applyNew.getAppId(),applyNew.getShareId());
    }

    public static void loadWebPage(Context context,String url,String title,String fromType,boolean goApp){
        YbbRouter.shareYbbRouter().routerToWebView(context,url,title,fromType,goApp);
    }

    public static void loadWebPage(Context context,String url,String title,ApplyNew applyNew){
        YbbRouter.shareYbbRouter().routerToWebView(context,url,title,true,applyNew.getAppGuideId());
    }

    /**
     * 将json转成URL参数
     */
    public static Map<String,String> jsonToQrCodeMap(String urlJson) throws JSONException {
        Map<String,String> dataMap = new HashMap<>();
        // The payload must hold a "data" object, or getJSONObject throws JSONException; each entry
        // of data.infos is copied with its value turned into a string, so a nested object becomes
        // its JSON text.
        JSONObject object = new JSONObject(urlJson);
        JSONObject dataObject = object.getJSONObject("data");
        JSONObject infos = dataObject.optJSONObject("infos");
        Iterator iterator = infos.keys();
        while (iterator.hasNext()){
            String key = iterator.next().toString();
            String value = infos.get(key).toString();
            dataMap.put(key, value);
        }
        return dataMap;
    }

    //判断字符串是否和密码规则
    public static boolean mathesPwd(String pwd) {
        // Accepts 8 to 16 characters with no CJK ideographs or whitespace, and rejects strings
        // made only of letters, only of digits or only of other symbols; for example "abcdefgh"
        // fails and "abcd1234" passes. pwd must not be null.
        String rgeex = "(?!.*[\\u4E00-\\u9FA5\\s])(?!^[a-zA-Z]+$)(?!^[\\d]+$)(?!^[^a-zA-Z\\d]+$)^.{8,16}$";
        return pwd.matches(rgeex);
    }

    public static void goLoginActivityAndClear(Context context){
        // Clears preferences and user info but only the web view files, unlike logout, which also
        // empties the NetCache and NetCacheWebView stores and cookies.
        SharePreferenceHelper.getInstance(context).clearAll();
        UserInfo.clearUserInfo(context);
        NetCacheUtils.getInstance().clearWebViewCache(context);
        goLoginActivity(context);
    }

    public static void goLoginActivity(Context context){
        YbbRouter.open(context,"login");
    }

    public static void goLoginActivityNoFinishBefore(Context context){
        YbbRouter.open(context,"login");
    }

    public static void logout(Context context){
        // Any exception stops the remaining steps and is swallowed, so callers see no error; the
        // CookieSyncManager instance is created before the cookie removals and synced after them.
        try {
            SharePreferenceHelper.getInstance(context).clearAll();
            UserInfo.clearUserInfo(context);
            NetCacheUtils.getInstance().clearAll(context);
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e){

        }
    }

    public static String getJsonData(String result){
        // Same output as JsBridgeHandler.getJsonData: result is escaped as a JSON string and
        // errorCode is always "0".
        Gson gson = new Gson();
        Map<String,String> map = new HashMap<String,String>();
        map.put("result",result);
        map.put("errorCode","0");
        return gson.toJson(map);
    }

    public static void setGrayImgView(ImageView imageView){
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 removes all colour, so the image is drawn in grayscale.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorMatrixColorFilter);
    }

    public static int getScreenBrightness(Context context){
        // Returns 125 when the system brightness setting is not present.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0–255 brightness scale onto the window's 0–1 range: 255 gives 1.0 and 128 about
        // 0.50. Only this activity's window changes.
        lp.screenBrightness = (1 / 255f) * brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 姓名首字替换为*
     * @param name
     * @return
     */
    public static String reName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Replaces only the first character: "abc" gives "*bc" and a one-character name gives
            // "*"; null or empty input returns null.
            return "*" + name.substring(1, name.length());
        }
        return null;
    }

    public static String reSetIdCardNo(String IdCardNo) {
        if (!TextUtils.isEmpty(IdCardNo) && IdCardNo.length() > 8) {
            // Keeps the first five and last three characters and stars the rest, so an
            // 18-character number shows 5 characters, 10 stars and 3 characters; 8 or fewer
            // characters return null.
            int numAcount = IdCardNo.length() - 8;
            StringBuilder makeString = new StringBuilder();
            for (int i = 0; i < numAcount; i++) {
                makeString.append("*");
            }

            return IdCardNo.substring(0, 5)
                    + makeString.toString().trim()
                    + IdCardNo.substring(IdCardNo.length() - 3);
        }
        return null;
    }

    /**
     * 手机号中间4位为*
     *
     * @param PhoneNo
     * @return
     */
    public static String reSetPhoneNo(String PhoneNo) {
        if (!TextUtils.isEmpty(PhoneNo)) {
            PhoneNo = PhoneNo.trim();
            // Keeps the first three and last four characters, so 11 digits become 3 digits, 4
            // stars and 4 digits; empty input, or trimmed input of 7 or fewer characters, returns
            // "".
            if (PhoneNo.length() > 7) {
                int numAcount = PhoneNo.length() - 7;
                StringBuilder makeString = new StringBuilder();
                for (int i = 0; i < numAcount; i++) {
                    makeString.append("*");
                }

                return PhoneNo.substring(0, 3)
                        + makeString.toString().trim()
                        + PhoneNo.substring(PhoneNo.length() - 4);
            }
        }
        return "";
    }

    /**
     * 获取URL中所有的? & 中间的key value
     *
     * @param url
     * @return
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<String, String>(0);
        if (StringUtils.isEmpty(url)) {
            return map;
        }
        // Without a "?", indexOf gives -1, so the whole string is parsed as the query.
        url = url.substring(url.indexOf("?") + 1, url.length());
        if (TextUtils.isEmpty(url)) return map;
        String[] params = url.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            // Pieces without exactly one non-empty value are dropped, such as "flag", "a=" or
            // "a=1=2", and a repeated key keeps its last value.
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    // 隐藏键盘
    public static void hideKeyBoard(final View bindView) {
        InputMethodManager imm = (InputMethodManager) bindView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(bindView.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(final Activity activity,
                                               final EditText inputText) {
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // Focus is requested first, then the window is asked to keep the soft keyboard visible.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 每个字符都相同：111 222 666666
     * @param password
     * @return
     */
    public static boolean checkSameChars(String password) {
        if (password == null) {
            throw new IllegalArgumentException("Input string should not be null.");
        }

        // Empty and one-character strings count as all-same and return true; null throws instead
        // of returning.
        if (password.length() < 2) {
            return true;
        }

        char compareChar = password.charAt(0);
        for (int index = 1; index < password.length(); index++) {
            if (password.charAt(index) != compareChar) {
                return false;
            }
        }
        return true;
    }

}
