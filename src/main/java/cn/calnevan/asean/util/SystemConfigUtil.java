package cn.calnevan.asean.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calnevan.asean.vo.SystemConfig;

import com.google.gson.Gson;

/**
 * The app's settings on this phone (first run, SMS times, seen news), kept as JSON in private
 * preferences.
 */
public class SystemConfigUtil {
    private static final String KEY = "config";
    private static SharedPreferences preferences;
    private static SystemConfig config;

    public static void registerUserUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("SystemConfigUtil", Context.MODE_PRIVATE);
        config = null;
    }

    /** Never null: settings that were never saved are the defaults. */
    public static SystemConfig getSystemConfig() {
        if (config == null) {
            String json = preferences.getString(KEY, null);
            config = json == null ? new SystemConfig() : new Gson().fromJson(json, SystemConfig.class);
        }
        return config;
    }

    public static void commitUser(SystemConfig newConfig) {
        config = newConfig;
        preferences.edit().putString(KEY, new Gson().toJson(newConfig)).apply();
    }
}
