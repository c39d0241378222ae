/*
 * Sets up the app's shared services once per process. User and system-config storage are
 * registered first, then HTTP logging, the OkHttp client, Retrofit and the Ali push channel.
 */
package cn.calnevan.asean.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.alipush.AliPushServiceAgency;

import com.calnevan.ybbnetlibrary.comm.WebCodeUtil;
import com.calnevan.ybbnetlibrary.net.HttpLoghelper;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication {

    public long time = 60;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserUtil.registerUserUtil(this);
        SystemConfigUtil.registerUserUtil(this);
        // Passing true turns HTTP logging on.
        HttpLoghelper.install(true);

        // Uses the platform's default certificate validation
        OkHttpUtils.initClient(new OkHttpClient.Builder()
            .build());
        // A slash is added to Const.HOST so that relative request paths resolve under the host.
        RetrofitHttpUtil.init(Const.HOST + "/", this);
        WebCodeUtil.init(this);
        AliPushServiceAgency.initCloudChannel(this);
    }
}
