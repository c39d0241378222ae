/*
 * Application entry that hands startup to the Tinker hot-fix loader with all Tinker features
 * enabled. It also holds static fields for app-wide values: version, context, phone number,
 * location, session code, the current top activity name and an order number.
 */
package cn.calnevan.ybbframelibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class YbbApplication extends TinkerApplication {
  //热修改加载
    public YbbApplication() {
        // appDelegateName is read when this constructor runs, so a value assigned to it later does
        // not reach the loader.
        super(ShareConstants.TINKER_ENABLE_ALL, appDelegateName,
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
    //app版本名
    public static String versionName;
    //app版本名code
    public static int versionCode;
    //app上下文
    public static Context mContext;
    //app手机号
    public static String mobile;
    //当前纬度
    public static String curLat = "";
    //当前经度
    public static String curLng = "";
    //检测token
    public static String real_session_code;
    //判断首页activitytop
    public static String topActivityName = "";
    //Tinker的appDelegate类名
    public static String appDelegateName = "";
    //订单号
    public static String transaction_id;

    /**
     * Matches by substring. With topActivityName "cn.app.MainActivity", both "MainActivity" and
     * "Main" give true. A null or empty topActivityName gives false.
     */
    public static boolean isTopActivity(@NonNull String activityName) {
        if (TextUtils.isEmpty(topActivityName)) {
            return false;
        }
        if (topActivityName.contains(activityName)) {
            return true;
        }
        return false;
    }

}
