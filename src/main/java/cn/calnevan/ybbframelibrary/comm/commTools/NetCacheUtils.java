/*
 * Caches server responses and per-version flags in SharedPreferences, and clears web view storage.
 * Ads go to the "ADCache" file, popup info goes through SharePreferenceHelper, service and
 * information lists go to "NetCache", long values per web view tag go to "NetCacheWebView", and a
 * used flag per app versionName goes to "NetCacheVersion". Ad, popup and information JSON is
 * encrypted with EncryptionTool before storing and decrypted before Gson parses it, while service
 * data is stored as plain JSON. checkVersion wipes NetCache, NetCacheWebView and the web view
 * files once per versionName, and clearAll does the same on demand.
 */
package cn.calnevan.ybbframelibrary.comm.commTools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.calnevan.ybbframelibrary.YbbApplication;
import cn.calnevan.ybbframelibrary.models.ApplyData;
import cn.calnevan.ybbframelibrary.models.InfomationList;
import cn.calnevan.ybbframelibrary.models.OpenScreenAd;
import cn.calnevan.ybbframelibrary.models.PopupInfo;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.google.gson.Gson;

import java.io.File;

public class NetCacheUtils {
    private static NetCacheUtils instance;

    public static NetCacheUtils getInstance(){
        // Lazily creates the one shared instance on the first call; the class holds no other
        // state.
        if (instance == null) instance = new NetCacheUtils();
        return instance;
    }

    public  void cacheADJsonResult(Context mContext, String saveKey, OpenScreenAd ad){
        Gson gson = new Gson();
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        // Serialises the ad to JSON and encrypts it; getCacheADJsonResult reverses both steps for
        // the same saveKey.
        String cacheJson = encryptionTool.encrypt(gson.toJson(ad));
        SharedPreferences sp = mContext.getSharedPreferences("ADCache",Context.MODE_PRIVATE);
        sp.edit().putString(saveKey,cacheJson).apply();
    }

    public OpenScreenAd getCacheADJsonResult(Context mContext, String saveKey){

        SharedPreferences sp = mContext.getSharedPreferences("ADCache",Context.MODE_PRIVATE);
        // A missing key gives "" before decryption, and a null or empty decrypted string returns
        // null instead of an object.
        String cacheJson = sp.getString(saveKey,"");
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        cacheJson = encryptionTool.decrypt(cacheJson);

        if (cacheJson != null && cacheJson.length() > 0){
            Gson gson = new Gson();
            OpenScreenAd result = gson.fromJson(cacheJson,OpenScreenAd.class);
            return result;
        }

        return null;
    }

    /**
     * 保存最新服务json
     * @param mContext
     * @param saveKey
     * @param data
     */
    public  void cacheApplyJsonResult(Context mContext, String saveKey, ApplyData data) {
        // Stored without encryption, unlike the other caches here; a serialisation or storage
        // error is swallowed and nothing is saved.
        try {
            Gson gson = new Gson();
            String cacheJson = gson.toJson(data);
            SharedPreferences sp = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
            sp.edit().putString(saveKey,cacheJson).apply();
        } catch (Exception e){

        }
    }

    /**
     * 保存弹出框信息
     * @param mContext
     * @param saveKey
     * @param data
     */
    public  void cachePopupInfoJsonResult(Context mContext, String saveKey,PopupInfo data){
        Gson gson = new Gson();
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        String cacheJson = encryptionTool.encrypt(gson.toJson(data));
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(mContext);
        // Stored through SharePreferenceHelper instead of a named preferences file;
        // getCachePopupInfoJsonResult reads it back from the same helper.
        helper.setVauleByString(saveKey, cacheJson);
    }

    /**
     * 读取弹出框缓存结果
     * @param mContext
     * @param saveKey
     * @return
     */
    public PopupInfo getCachePopupInfoJsonResult(Context mContext, String saveKey) {

        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(mContext);
        String cacheJson = helper.getValueByStringName(saveKey);
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        cacheJson = encryptionTool.decrypt(cacheJson);

        if (cacheJson != null && cacheJson.length() > 0){
            Gson gson = new Gson();
            PopupInfo result = gson.fromJson(cacheJson, PopupInfo.class);
            return result;
        }

        return null;
    }

    /**
     * 清除弹出框缓存结果
     * @param mContext
     * @param saveKey
     */
    public void clearPopupInfoJsonResult(Context mContext, String saveKey) {
        // A null mContext falls back to the application context when one is set; putString with a
        // null value removes the key, as SharedPreferences treats it like remove.
        if (mContext == null && YbbApplication.mContext != null){
            SharedPreferences sp = YbbApplication.mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
            sp.edit().putString(saveKey,null).apply();
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
        sp.edit().putString(saveKey,null).apply();

    }

    /**
     * 读取最新服务缓存结果
     * @param mContext
     * @param saveKey
     * @return
     */
    public ApplyData getCacheApplyJsonResult(Context mContext, String saveKey) {
        ApplyData result = null;
        try {
            SharedPreferences sp = mContext.getSharedPreferences("NetCache", Context.MODE_PRIVATE);
            String cacheJson = sp.getString(saveKey,"");

            // An absent key returns null directly, and a Gson parse error is caught below and also
            // leaves null.
            if (TextUtils.isEmpty(cacheJson) || cacheJson.length() <= 0)return null;

            Gson gson = new Gson();
            result = gson.fromJson(cacheJson,ApplyData.class);

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 保存资讯json
     * @param mContext
     * @param saveKey
     * @param infomation
     */
    public  void cacheInfomationResult(Context mContext, String saveKey, InfomationList infomation) {
        Gson gson = new Gson();
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        // Information lists are encrypted while service data in the same NetCache file is not, so
        // each reader must match its writer.
        String cacheJson = encryptionTool.encrypt(gson.toJson(infomation));
        SharedPreferences sp = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
        sp.edit().putString(saveKey,cacheJson).apply();
    }

    /**
     * 读取资讯缓存结果
     * @param mContext
     * @param saveKey
     * @return
     */
    public InfomationList getCacheInfomationResult(Context mContext, String saveKey) {

        SharedPreferences sp = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
        String cacheJson = sp.getString(saveKey,"");
        EncryptionTool encryptionTool = EncryptionTool.shareEncryptionTool(mContext);
        cacheJson = encryptionTool.decrypt(cacheJson);

        if (cacheJson != null && cacheJson.length() > 0){
            Gson gson = new Gson();
            InfomationList result = gson.fromJson(cacheJson,InfomationList.class);
            return result;
        }
        return null;
    }

    public  void clearCacheApplyJsonResult(Context mContext, String saveKey) {
        // Service data is kept in "NetCache" by cacheApplyJsonResult.
        SharedPreferences sp = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
        // The null value removes the entry, so the next getCacheApplyJsonResult for this key
        // returns null.
        sp.edit().putString(saveKey,null).apply();
    }

    public void clearAll(Context mContext){
        SharedPreferences sp1 = mContext.getSharedPreferences("NetCache",Context.MODE_PRIVATE);
        // Clears every key in both files whatever saveKey wrote it, then deletes the web view
        // files; ADCache and the entries kept through SharePreferenceHelper are not touched here.
        sp1.edit().clear().apply();

        SharedPreferences sp2 = mContext.getSharedPreferences("NetCacheWebView",Context.MODE_PRIVATE);
        sp2.edit().clear().apply();

        clearWebViewCache(mContext);
    }

    public String getCacheAppViewConfigKey(String configCode){
        // Joins base URL, path, "configCode", the code, the fixed "level=2" and versionName with
        // no separators after the path. For example, code "home" gives baseUrl + path +
        // "configCodehome" + "level=2" + versionName, so a new app version or server produces new
        // keys.
        return RetrofitHttpUtil.baseUrl + "/mc/api/appViewConfig/v1/query"
                + "configCode" + configCode + "level=2" + YbbApplication.versionName ;
    }

    public String getCacheAppViewConfigKey(String configCode,String cacheTime){
        // Appending cacheTime makes each time value its own key, so an entry stored under one
        // value is not found under another.
        return RetrofitHttpUtil.baseUrl + "/mc/api/appViewConfig/v1/query"
                + "configCode" + configCode + "level=2" + YbbApplication.versionName + cacheTime;
    }

    public String getCacheAppViewConfigKeyNoTime(String configCode){
        return RetrofitHttpUtil.baseUrl + "/mc/api/appViewConfig/v1/query"
                + "configCode" + configCode + "level=2" + YbbApplication.versionName ;
    }

    public  void cacheTagInWebView(Context context,String tag,long cacheTime){
        SharedPreferences sp = context.getSharedPreferences("NetCacheWebView",Context.MODE_PRIVATE);
        // Stores the long under the tag in NetCacheWebView; clearAll removes every such entry.
        sp.edit().putLong(tag,cacheTime).apply();
    }

    public void checkVersion(Context context){
        // The wipe runs once per versionName: the first call for a version finds no flag, clears,
        // and then marks the version, so later calls do nothing.
        if (!isUsed(context)){
            clearAll(context);
            saveUsedTag(context);
        }
    }

    private boolean isUsed(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            return context.getSharedPreferences("NetCacheVersion",Context.MODE_PRIVATE).getBoolean("isUsed" + packageInfo.versionName,false);
        } catch (Exception e){
            e.printStackTrace();
            // On failure the version is reported as already used, so an error never triggers a
            // wipe.
            return true;
        }
    }

    private void saveUsedTag(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            context.getSharedPreferences("NetCacheVersion",Context.MODE_PRIVATE).edit().putBoolean("isUsed" + packageInfo.versionName,true).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache(Context context){

        //清理Webview缓存数据库
        try {
            // A database that does not exist makes deleteDatabase return false rather than throw.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    public void deleteFile(File file){
        if(file.exists()){
            // A file is deleted directly. A directory's children are deleted recursively first,
            // because File.delete fails on a non-empty directory, and the directory itself is
            // deleted last.
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i=0;i<files.length;i++){
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
}
