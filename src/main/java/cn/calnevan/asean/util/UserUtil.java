package cn.calnevan.asean.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calnevan.asean.vo.User;

import com.google.gson.Gson;

/**
 * The user of this phone, kept as JSON in private preferences so it outlives the process. Callers
 * change the user they get and commit it.
 */
public class UserUtil {
    private static final String KEY = "user";
    private static SharedPreferences preferences;
    private static User user;

    public static void registerUserUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("UserUtil", Context.MODE_PRIVATE);
        user = null;
    }

    /** Never null: a user that was never saved is a new, logged-out one. */
    public static User getUser() {
        if (user == null) {
            String json = preferences.getString(KEY, null);
            user = json == null ? new User() : new Gson().fromJson(json, User.class);
        }
        return user;
    }

    public static void commitUser(User newUser) {
        user = newUser;
        preferences.edit().putString(KEY, new Gson().toJson(newUser)).apply();
    }
}
