/*
 * Records app-usage traces and device details and hands them to TraceIntentService, which saves
 * and uploads them. Page, tab and launch visits are built as pipe-separated lines whose leave time
 * is the placeholder *&leave_date&*. The matching end call replaces it and passes the line on, so
 * each start must come before its end. Page and tab lines live in fields of the single shared
 * instance, while the launch line survives restarts in SharePreferenceHelper. init can overwrite
 * the static MAX_COUNT and INTERVAL from the server, and checkPoint compares the trace file's age
 * against INTERVAL.
 */
package cn.calnevan.ybbframelibrary.trace;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.calnevan.ybbframelibrary.YbbApplication;
import cn.calnevan.ybbframelibrary.YbbFrameContext;
import cn.calnevan.ybbframelibrary.alipush.AliPushServiceAgency;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbutilslibrary.commTools.DateUtils;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.calnevan.ybbnetlibrary.comm.YbbLog;
import com.calnevan.ybbnetlibrary.net.BaseCallBack;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class TraceLog {
    //------用户级配置 need config------
    static int MAX_COUNT = 100;// line
    /**
     * 10000000 ms is about 2.8 hours, and checkPoint compares the trace file's age against it.
     */
    static int INTERVAL = 10000000;//ms
    //------用户级配置 need config------

    private String penddingPageLog = "";
    /**
     * This is kept apart from penddingPageLog so that a bottom-tab visit and a page visit can be
     * open at the same time.
     */
    private String buttomTabPenddingPageLog = "";

    public interface TraceLogHttp {
        //获取用户策略
        @POST()
        Call<ResponseInfo<UserLogConfigModel>> queryUserLogConfig(@Url String url);

        //上报手机信息
        @POST()
        Call<ResponseInfo<Object>> phoneData(@Url String url, @Body RequestBody requestBody);
    }

    private static TraceLog traceLog;

    private TraceLog() {
    }

    /**
     * Creates the instance on first call, and every later call returns it, so the pending page and
     * tab lines are shared by all callers.
     */
    public static TraceLog shareTraceLog() {
        if (traceLog == null) {
            traceLog = new TraceLog();
        }
        return traceLog;
    }

    /**
     * Sets log visibility at once, then asks asynchronously for the user policy, so the limits
     * change only when the response arrives.
     */
    public void init(Context context, boolean openLog) {
        YbbLog.shareLog().setShowLog(openLog);

        //获取用户数量等配置信息
        TraceLogHttp netApi = RetrofitHttpUtil.getInstance().getNetApi(TraceLogHttp.class);
        Call<ResponseInfo<UserLogConfigModel>> responseInfoCall = netApi.queryUserLogConfig(EncryptionTool.testHint(context, "xn<V}n1|?x^n1z??i^4yl|2|=>P|^6~nE}KnRDx4|AI{hB{4Az_w={6x2=>xP~^6"));
        responseInfoCall.enqueue(new BaseCallBack<UserLogConfigModel>(context) {
            @Override
            protected void parseDestInfo(UserLogConfigModel model) {
                // Both statics are overwritten with the server values, and since they are static
                // the change is process-wide.
                MAX_COUNT = model.count;
                INTERVAL = model.time;
            }

            @Override
            protected void showError(ResponseInfo<UserLogConfigModel> response) {

            }
        });
    }

    //上报手机信息,非经常上报
    public void uploadPhoneInfo(Context context) {
        // Passes isForce true, so this overload skips the once-a-day check.
        this.uploadPhoneInfo(context, true);
    }

    public void uploadPhoneInfo(final Context context, boolean isForce) {
        //查询上报时间
        final SharedPreferences traceLog = context.getSharedPreferences("TraceLog", Context.MODE_PRIVATE);
        long oldTime = traceLog.getLong("lastCheckPoint", 0);
        long nowTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours. With no stored time, oldTime is 0 and the difference is always
        // larger, so the first call uploads.
        if (nowTime - oldTime > 86400000 || isForce) {
            Map<String, Object> phonedata = new HashMap<>();
            phonedata.put("loginAccount", UserInfo.userInfo(context).getLoginAccount());// 登录账号
            phonedata.put("mac", DeviceUtil.getMac(context)); // 网卡的mac地址
            phonedata.put("mechineName", DeviceUtil.getPhoneModel());
            phonedata.put("freeSpace", DeviceUtil.getSDAvailableSize(context));
            phonedata.put("diskSpace", DeviceUtil.getSDTotalSize(context));
            phonedata.put("wifiIp", DeviceUtil.getIPAddress(context));
            phonedata.put("osVersion", DeviceUtil.getOSVersion());
            phonedata.put("netStatus", DeviceUtil.getAPNType(context));
            phonedata.put("appProcessName", DeviceUtil.getAppProcessName(context, android.os.Process.myPid()));
            phonedata.put("appName", DeviceUtil.getAppName(context));
            phonedata.put("deviceIdSet", DeviceUtil.getAndroidId(context) + "&&" + DeviceUtil.getUniquePsuedoID()); //直接拼接
            phonedata.put("realMetrics", DeviceUtil.realMetrics(context)); // 屏幕的分辨率
            phonedata.put("root", DeviceUtil.getRootAhth()); // 手机是否root
            phonedata.put("appVersion", DeviceUtil.getAppVersion(context));
            phonedata.put("systemType", "1"); // 操作系统类型编号
            // The screen size needs an Activity, so it is left out when called with an application
            // or service context.
            if (context instanceof Activity) {
                phonedata.put("size", DeviceUtil.getScreenInch((Activity) context)); // 手机屏幕大小
            }

            TraceLogHttp netApi = RetrofitHttpUtil.getInstance().getNetApi(TraceLogHttp.class);
            Call<ResponseInfo<Object>> responseInfoCall = netApi.phoneData(
                    "/userLoad/api/phonedata/v2/create", RetrofitHttpUtil.getRequestBody(phonedata));
            responseInfoCall.enqueue(new BaseCallBack<Object>(context) {
                @Override
                protected void parseDestInfo(Object response) {
                    // The timestamp is written only on success, so a failed upload is tried again
                    // on the next call.
                    traceLog.edit().putLong("lastCheckPoint", System.currentTimeMillis()).apply();
                }

                @Override
                protected void showError(ResponseInfo<Object> response) {
                    TraceLog.shareTraceLog().showError("TraceLog uploadPhoneInfo", response.getMessage());
                }
            });
        }
    }

    //app 启动
    public void launchStart(Context context) {
        //app启动仅有进入离开，不处理响应事件
        String launchPenddingPageLog = SharePreferenceHelper.getInstance(context).getValueByStringName("launchPenddingPageLog");
        // The previous launch line, if one is stored, is saved before it is overwritten below. If
        // launchEnd ran it already holds the real leave time.
        if (!TextUtils.isEmpty(launchPenddingPageLog)) {
            TraceIntentService.intentSavePackageFile(context.getApplicationContext(), launchPenddingPageLog.trim() + "\n");
        }

        //记录进入初始信息，'*&leave_date&*'标记，在结束的时候替换
        String loginAccount = "-9999";
        // Visitors who are not logged in are recorded with the account "-9999".
        if (UserInfo.isLogin()) {
            loginAccount = UserInfo.userInfo(context).getLoginAccount();
        }
        String launchPenddingPageLog2 = "04|m100|爱南宁|02||||" + System.currentTimeMillis() + "|*&leave_date&*|"
                + loginAccount + "|" + DateUtils.getCurDateTimeMillisecondAsString() + "|" + YbbApplication.curLng + "|" + YbbApplication.curLat + "|" + DeviceUtil.getUniquePsuedoID() + "|"
                + YbbFrameContext.shareSingle().getAppVersionName(context);
        SharePreferenceHelper.getInstance(context).setVauleByString("launchPenddingPageLog", launchPenddingPageLog2);
    }

    //app 启动结束
    public void launchEnd(Context context) {
        String launchPenddingPageLog = SharePreferenceHelper.getInstance(context).getValueByStringName("launchPenddingPageLog");
        if (!TextUtils.isEmpty(launchPenddingPageLog)) {
            // The placeholder is replaced but the line stays stored, so the next launchStart
            // writes it to the file.
            String end = launchPenddingPageLog.replace("*&leave_date&*", String.valueOf(System.currentTimeMillis()));
            SharePreferenceHelper.getInstance(context).setVauleByString("launchPenddingPageLog", end);
        }
        TraceIntentService.intentUploadFileAndStop(context.getApplicationContext());
    }

    //app 启动结束并保存
    public void launchEndAndCheck(Context context) {
        String launchPenddingPageLog = SharePreferenceHelper.getInstance(context).getValueByStringName("launchPenddingPageLog");
        if (!TextUtils.isEmpty(launchPenddingPageLog)) {
            String end = launchPenddingPageLog.replace("*&leave_date&*", String.valueOf(System.currentTimeMillis()));
            // Clearing the stored line stops the next launchStart from saving this launch a second
            // time.
            SharePreferenceHelper.getInstance(context).setVauleByString("launchPenddingPageLog", null);
            TraceIntentService.intentSavePackageFile(context.getApplicationContext(), end.trim() + "\n");
        }
    }

    //页面进入
    public void pageStart(String cmdCode, String pageCode, String pageValue, String usePosition, String loginAccount) {
        //检测和初始化参数
        if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(usePosition) || TextUtils.isEmpty(loginAccount)) {
            // An early return leaves any earlier pending line untouched, so a later pageEnd closes
            // that older visit.
            return;
        }

        //记录进入初始信息，'*&leave_date&*'标记，在结束的时候替换
        penddingPageLog = cmdCode + "|" + pageCode + "|" + pageValue + "|02|" + usePosition + "|||" + System.currentTimeMillis() + "|*&leave_date&*|"
                + loginAccount + "|" + DateUtils.getCurDateTimeMillisecondAsString() + "|" + YbbApplication.curLng + "|" + YbbApplication.curLat + "|" + DeviceUtil.getUniquePsuedoID() + "|"
                + YbbFrameContext.shareSingle().getAppVersionName(YbbApplication.mContext) + "\n";
    }

    //页面离开
    public void pageEnd(final Context context) {
        // Setting the field to null below makes a second pageEnd do nothing, because isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(penddingPageLog)) {
            penddingPageLog = penddingPageLog.replace("*&leave_date&*", String.valueOf(System.currentTimeMillis()));

            //传递给service执行存储动作
            TraceIntentService.intentSavePackageFile(context.getApplicationContext(), penddingPageLog);
            penddingPageLog = null;
        }
    }

    //底部切换判断
    public void buttomTabCheck(Context context, String cmdCode, String pageCode, String pageValue, String usePosition, String loginAccount) {
        //切换tab首先结束
        if (!TextUtils.isEmpty(buttomTabPenddingPageLog)) {
            // The previous tab is closed first, so switching tabs ends one visit and starts the
            // next.
            buttomTabPenddingPageLog = buttomTabPenddingPageLog.replace("*&leave_date&*", String.valueOf(System.currentTimeMillis()));

            //传递给service执行存储动作
            TraceIntentService.intentSavePackageFile(context.getApplicationContext(), buttomTabPenddingPageLog);
            buttomTabPenddingPageLog = null;
        }

        //重新判断并缓存
        if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(loginAccount)) {
            return;
        }
        buttomTabPenddingPageLog = cmdCode + "|" + pageCode + "|" + pageValue + "|02|" + usePosition + "|||" + System.currentTimeMillis() + "|*&leave_date&*|"
                + loginAccount + "|" + DateUtils.getCurDateTimeMillisecondAsString() + "|" + YbbApplication.curLng + "|" + YbbApplication.curLat + "|" + AliPushServiceAgency.deviceId + "|"
                + YbbFrameContext.shareSingle().getAppVersionName(YbbApplication.mContext) + "\n";
    }

    /**
     * 保存到文件里面
     */
    public void savePackageFile(Context context, String packageStr) {
        TraceIntentService.intentSavePackageFile(context.getApplicationContext(), packageStr);
    }

    /**
     * 注销服务
     */
    public void destroyService(Context context) {
        TraceIntentService.intentDestroy(context.getApplicationContext());
    }

    /**
     * 检测上传点
     */
    public void checkPoint(final Context context) {
        long nowTime = System.currentTimeMillis();
        long lastModified = lastModified(context);

        // File.lastModified returns 0 when the file does not exist, so nothing is uploaded until a
        // trace has been saved.
        if (lastModified > 0) {
            long cacheTimeMs = nowTime - lastModified;
            // Example: a file last changed 3 hours ago gives 10800000 ms, which is more than the
            // default 10000000, so an upload is started.
            if (cacheTimeMs > INTERVAL) {
                TraceIntentService.intentUploadFile(context.getApplicationContext());
            }
        }
    }

    /**
     * 文件最后修改时间
     */
    public long lastModified(Context context) {
        // The name includes the MD5 of RetrofitHttpUtil.baseUrl, so each server address gets its
        // own trace file in the app's files directory.
        File hFile = new File(context.getFilesDir().getPath() + "/TraceLog_" + EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl) + ".txt");
        return hFile.lastModified();
    }

    public void showDebug(String msg) {
        YbbLog.shareLog().showDebug(msg);
    }

    public void showDebug(String type, String msg) {
        YbbLog.shareLog().showDebug(type, msg);
    }

    public void showError(String msg) {
        YbbLog.shareLog().showError(msg);
    }

    public void showError(String type, String msg) {
        YbbLog.shareLog().showError(type, msg);
    }

    /**
     * 用户策略
     */
    public static class UserLogConfigModel implements Serializable {
        public int count;
        public int time;
    }
}
