package com.calnevan.ybbnetlibrary.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this phone and this app, as the server's requests and the trace log send them.
 */
public class DeviceUtil {

    /** An id made from the build's fields: the same on every start of the same phone. */
    public static String getUniquePsuedoID() {
        // "35" followed by six digits, each being the length of one Build string mod 10. A BOARD
        // of "msm8996" has length 7 and adds the digit 7. Phones whose build fields are equal
        // therefore produce the same id.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // A null fingerprint falls back to the fixed string "serial".
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        // The two int hash codes are widened to the long halves of the UUID.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Returns null when the app's own package is not found. The callers map that to "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list can be null. When no process has the given pid, the method returns "".
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Returns "" when the Wi-Fi service, its connection info or the MAC is missing.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getIPAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Free and total bytes of the external storage. */
    public static long getSDAvailableSize(Context context) {
        // StatFs measures the filesystem of the directory chosen by storage().
        StatFs stat = new StatFs(storage(context).getPath());
        return stat.getAvailableBytes();
    }

    public static long getSDTotalSize(Context context) {
        StatFs stat = new StatFs(storage(context).getPath());
        return stat.getTotalBytes();
    }

    private static File storage(Context context) {
        File external = Environment.getExternalStorageDirectory();
        // When there is no external storage, the method measures the app's internal files
        // directory instead.
        return external != null && external.exists() ? external : context.getFilesDir();
    }

    /** "wifi", "mobile" or "none". */
    public static String getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all count
        // as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "".
        return id == null ? "" : id;
    }

    /** The screen's resolution, "width*height". */
    public static String realMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives "1080*1920" for a 1080 by 1920 display, using the app resources' metrics, whereas
        // getScreenInch uses the display's real metrics.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static boolean getRootAhth() {
        // Returns true as soon as an su binary exists at any of these three fixed paths.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The screen's diagonal in inches. */
    public static double getScreenInch(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Inches along each axis are pixels divided by that axis's dpi. 1080/403 ≈ 2.68 and
        // 1920/403 ≈ 4.76 give a diagonal of √(7.18 + 22.70) ≈ 5.47.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
