/*
 * Bottom dialog that offers driving directions to a destination in one of three map apps: Baidu,
 * Gaode or Tencent. The constructor picks the resource set and the destination label, then
 * initView labels each button by whether its package is installed. A shared click listener routes
 * each tap to the matching select method, which builds that app's route URI from mPosition and
 * starts it. The dialog closes after a successful start; if the app is absent, a toast is shown
 * instead. mPosition must hold at least four strings: entries 0 and 1 are the start coordinates,
 * which only Tencent uses, and entries 2 and 3 are the destination latitude and longitude.
 */
package cn.calnevan.asean.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnevan.asean.R;
import cn.calnevan.asean.util.LanguageUtil;
import cn.calnevan.asean.util.UserUtil;

import java.net.URISyntaxException;
import java.util.List;

public class ChooseMapDialog extends Dialog {
    // π * 3000 / 180
    private static final double X_PI = 52.35987755982988;

    private Context mContext;
    /**
     * Read only when a button is tapped, so a setData call before the tap changes the route.
     */
    private List<String> mPosition;
    private TextView mGDTv;
    private TextView mBDTv;
    private TextView mTXTv;
    /**
     * Holds the context's resources, or those from LanguageUtil.changeEnRe when the user's
     * language value is 1; every label and toast text in this dialog except one is read from it.
     */
    private Resources res;
    /**
     * The constructor always replaces this initial value, first with map_destination and then with
     * a non-empty name argument.
     */
    private String name = "终点";

    public ChooseMapDialog(@NonNull Context context, List<String> mPosition,String name) {
        super(context, R.style.dialog_msg);
        this.mPosition = mPosition;
        mContext = context;
        res = mContext.getResources();
        // res must be set before initView below, which reads every button label from it.
        if(UserUtil.getUser().getLanguage()==1){
            res = LanguageUtil.changeEnRe(mContext);
        }
        this.name = res.getString(R.string.map_destination);
        //创建dialog写入自定义命名变量名
        if (null!=name&&0!=name.length()){
            this.name = name;
        }

        // Runs after the field initializers, so chooseMapListener is already assigned when
        // initView attaches it.
        initView();

    }


    private void initView() {
        this.setContentView(R.layout.dialog_map);
        mGDTv = (TextView) findViewById(R.id.gaode);
        mBDTv = (TextView) findViewById(R.id.baidu);
        mTXTv = (TextView) findViewById(R.id.tengxun);
        mGDTv.setOnClickListener(chooseMapListener);
        mBDTv.setOnClickListener(chooseMapListener);
        mTXTv.setOnClickListener(chooseMapListener);
        // Labels show the install state at construction only; installing or removing an app later
        // does not change them.
        if (!isAppInstalled("com.baidu.BaiduMap")) {
            mBDTv.setText(res.getString(R.string.map_baidu_uninstall));
        } else {
            mBDTv.setText(res.getString(R.string.map_baidu_install));
        }
        if (!isAppInstalled("com.autonavi.minimap")) {
            mGDTv.setText(res.getString(R.string.map_gaode_uninstall));
        } else {
            mGDTv.setText(res.getString(R.string.map_gaode_install));
        }
        if (!isAppInstalled("com.tencent.map")) {
            mTXTv.setText(res.getString(R.string.map_tencent_uninstall));
        } else {
            mTXTv.setText(res.getString(R.string.map_tencent_install));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is the only path to
     * false; other exceptions propagate.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void setData(List<String> mPosition) {
        this.mPosition=mPosition;
    }

    private View.OnClickListener chooseMapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each case passes the localized "my location" label as the start name; the Baidu URI
            // ignores it.
            switch (v.getId()) {
                case R.id.baidu:
                    selectBaidu(res.getString(R.string.map_my_loaction),name);
                    break;
                case R.id.gaode:
                    StringBuffer sb = new StringBuffer();
                    for (String s : mPosition) {
                        sb.append(s + "   ");
                    }
                    selectGaode(res.getString(R.string.map_my_loaction),name);
                    break;
                case R.id.tengxun:
                    selectTencent(res.getString(R.string.map_my_loaction),name);
                    break;
                default:
                    break;
            }
        }
    };

    private void selectBaidu(String sname,String dname) {
        try {
            // Checked again at tap time, so an app removed since initView gets a toast rather than
            // a launch attempt.
            if (isAppInstalled("com.baidu.BaiduMap")) {
                // Baidu takes BD-09 coordinates, so the destination is converted first, with entry
                // 3 as lon and entry 2 as lat; latlng gives lat first.
                double[] baidu = gaoDeToBaidu(Double.parseDouble(mPosition.get(3)), Double.parseDouble(mPosition.get(2)));

                // Intent.getIntent parses the intent: URI form, whose
                // #Intent;scheme=bdapp;package=...;end suffix sets the scheme and target package;
                // dname is inserted without encoding.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + baidu[1] + "," + baidu[0] +            //终点
                        "|name:" + dname +                                   //终点名称
                        "&mode=driving&" +          //导航路线方式
                        "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                mContext.startActivity(intent); //启动调用
                // cancel() runs only if startActivity returned without throwing.
                this.cancel();
            } else {                   //未安装
                Toast.makeText(mContext, res.getString(R.string.map_baidu_install_notyet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Number parsing errors, a list shorter than four entries, and URI or launch failures
            // all land here; each only prints a stack trace, so the dialog stays open with no
            // message.
            e.printStackTrace();
        }
    }

    private void selectGaode(String sname,String dname) {
        Intent intent;
        if (isAppInstalled("com.autonavi.minimap")) {
            // The raw entries 2 and 3 go in as dlat and dlon with no conversion; the other
            // parameters are sent as written.
            intent = new Intent("android.intent.action.VIEW", Uri.parse("amapuri://route/plan/?sid=BGVIS1&sname=" + sname + "&did=BGVIS2&dlat=" + mPosition.get(2) + "&dlon=" + mPosition.get(3) + "&dname=" + dname + "&dev=0&t=1"));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK lets startActivity work even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // There is no try block here, unlike selectBaidu, so a short list or a launch failure
            // propagates to the click handler.
            mContext.startActivity(intent);
            this.cancel();
        } else {                   //未安装
            Toast.makeText(mContext, res.getString(R.string.map_gaode_install_notyet), Toast.LENGTH_SHORT).show();
        }
    }

    private void selectTencent(String sname,String dname) {
        if (isAppInstalled("com.tencent.map")) {
            try {
                // Flag 0 parses this as a plain URI; no value is encoded, so the names and the app
                // name appear raw.
                Intent whereGo = Intent.parseUri(
                        "qqmap://map/routeplan?" +
                                "type=drive" +
                                "&from=" + sname +
                                "&fromcoord=" + mPosition.get(0) + "," + mPosition.get(1) +
                                "&to=" + dname +
                                "&tocoord=" + mPosition.get(2) + "," + mPosition.get(3) +
                                "&policy=1" +
                                "&referer=" + res.getString(R.string.app_name), 0);
                mContext.startActivity(whereGo);
                this.cancel();
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // Only a malformed URI reaches this toast; a failure inside startActivity is not
                // caught.
                Toast.makeText(mContext, "启动地图失败", Toast.LENGTH_SHORT).show();
            }
        } else {                   //未安装
            Toast.makeText(mContext, res.getString(R.string.map_tencent_install_notyet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 高德地图转百度地图
     */
    public double[] gaoDeToBaidu(double lon, double lat) {
        // Turns lon and lat into polar form, adds small sine and cosine terms to the radius and
        // angle, then shifts by 0.0065 and 0.006, returning {lon, lat}. Example: (0, 0) gives z =
        // 0 and theta = 0.000003, so the result is exactly (0.0065, 0.006).
        double[] gcj02_To_bd09 = new double[2];
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        gcj02_To_bd09[0] = bd_lon;
        gcj02_To_bd09[1] = bd_lat;
        return gcj02_To_bd09;
    }

    public void showDialog() {
        // The context must be an Activity here, or the cast throws ClassCastException.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full display width; together with BOTTOM gravity, the dialog spans the screen along its
        // bottom edge.
        params.width = display.getWidth();
//加了这段代码,横向右边满屏了
        final Window win = getWindow();
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.main_menu_animStyle);
        show();
    }
}
