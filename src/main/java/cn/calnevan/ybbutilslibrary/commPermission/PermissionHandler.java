/*
 * Requests run-time permissions and reports the result to a PermissionHandlerAction. permission()
 * checks which permissions are still missing; when none are, or the platform is older than Android
 * 6, it calls onSucceed at once with every name asked for. Otherwise it adds a headless
 * RequestFragment that asks for the missing ones in onCreate, receives the system's answer and
 * then removes itself.
 */
package cn.calnevan.ybbutilslibrary.commPermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for run-time permissions and tells the action which were granted and which denied. A
 * headless fragment receives the system's answer.
 */
public class PermissionHandler {
    /**
     * Request code; the fragment ignores results carrying any other code.
     */
    private static final int REQUEST = 0x5e;
    private final Activity activity;

    private PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHandler with(Activity activity) {
        return new PermissionHandler(activity);
    }

    public PermissionHandler permission(PermissionHandlerAction action, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below Android 6 permissions are granted at install, so everything counts as granted
        // without asking.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Here onSucceed gets the full list asked for, but after a request it gets only the
            // names that were missing and then granted.
            action.onSucceed(new ArrayList<>(Arrays.asList(permissions)));
            return this;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.action = action;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the request go out even after the activity has saved its
        // state, where a plain commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_handler").commitAllowingStateLoss();
        return this;
    }

    public interface PermissionHandlerAction {
        void onSucceed(List<String> permissions);

        void onFailed(List<String> permissions);
    }

    /**
     * A fragment with no view, added only so the system has a place to deliver the permission
     * answer.
     */
    public static class RequestFragment extends Fragment {
        PermissionHandlerAction action;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are only set by permission(); a fragment created without them asks for
            // nothing.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // Answers for other request codes, or with no action to tell, are dropped.
            if (requestCode != REQUEST || action == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // names and results are parallel arrays; an empty answer, as when the request is
            // interrupted, leaves denied empty and ends in onSucceed with an empty list.
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            // One denial is enough to call onFailed, which gets only the denied names.
            if (denied.isEmpty()) {
                action.onSucceed(granted);
            } else {
                action.onFailed(denied);
            }
            // The fragment removes itself once it has reported, so each request leaves nothing
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
