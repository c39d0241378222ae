/*
 * Checks the permissions of one request and asks for all of them together when any is missing. A
 * false return only means the request was shown; the answer arrives later in the activity's
 * onRequestPermissionsResult with the same request code.
 */
package cn.calnevan.asean.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions: true when granted; otherwise they are asked for (location with request
 * code 11, phone calls with 10, recording with 12) and false is returned.
 */
public class PermissionUtil {

    /**
     * Stops at the first missing permission and asks for the whole list, so a partly granted pair
     * is asked again as one. The context must be an Activity for the cast. An empty list returns
     * true.
     */
    private static boolean request(Context context, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean requestLocationPermission(Context context) {
        return request(context, 11, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean requestCallPhonePermission(Activity activity) {
        return request(activity, 10, Manifest.permission.CALL_PHONE);
    }

    public static boolean requestRedioPermission(Activity activity) {
        return request(activity, 12, Manifest.permission.RECORD_AUDIO);
    }
}
