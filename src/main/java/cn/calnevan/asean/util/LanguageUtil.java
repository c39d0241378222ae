/*
 * Changes the app's language in place, or reads English texts without changing it. change sets the
 * default locale and then the configuration of both the given context's resources and the
 * application's, so texts loaded later through either one follow the new language.
 */
package cn.calnevan.asean.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the texts of the app between Chinese and English.
 */
public class LanguageUtil {

    public static void changeCn(Context context) {
        change(context, Locale.SIMPLIFIED_CHINESE);
    }

    public static void changeEn(Context context) {
        change(context, Locale.ENGLISH);
    }

    private static void change(Context context, Locale locale) {
        Locale.setDefault(locale);
        // An activity's resources and the application's can be separate objects, so updating only
        // one would leave the other in the old language.
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** The app's resources in English, whatever the current language. */
    public static Resources changeEnRe(Context context) {
        // The configuration is copied, so the current resources keep their language;
        // createConfigurationContext builds separate English resources from the copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(configuration).getResources();
    }
}
