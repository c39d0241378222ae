// Stand-in for com.github.mzule.activityrouter (not served): opens "scheme://name?k=v" by starting
// the activity whose @Router names include "name", with each query parameter (decoded) as a
// String extra. The routes come from the @Router annotations of the manifest's activities.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static Map<String, Class<?>> sRoutes;

    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (sRoutes == null) {
            Map<String, Class<?>> routes = new HashMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                    try {
                        Class<?> type = Class.forName(info.name);
                        Router router = type.getAnnotation(Router.class);
                        if (router != null) {
                            for (String name : router.value()) {
                                routes.put(name, type);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        // a declared class that is not there has no route
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            sRoutes = routes;
        }
        return sRoutes;
    }

    public static boolean open(Context context, String url) {
        Uri uri = Uri.parse(url);
        Class<?> target = routes(context).get(uri.getHost());
        if (target == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
