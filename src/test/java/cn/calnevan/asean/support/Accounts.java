package cn.calnevan.asean.support;

import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import standin.server.AccountApi;

/**
 * Accounts of the stand-in, and the state that the app keeps once one of them is let in.
 */
public final class Accounts {
    private static final Random RANDOM = new Random();

    public static String newMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** A new account, let in by the server; the app keeps the user of its answer. */
    public static User signedIn(String mobile, int language) {
        AccountApi accounts = Server.get().accounts;
        AccountApi.Account account = accounts.account(mobile, "password1");
        User user = new Gson().fromJson(new Gson().toJson(accounts.signIn(account)), User.class);
        user.setLanguage(language);
        UserUtil.commitUser(user);
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(user.getMobile());
        userInfo.setNickname(user.getNickname());
        userInfo.setLoginAccount(user.getUserid());
        UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), userInfo);
        RetrofitHttpUtil.setToken(user.getUser_auth());
        Const.isfinish = false;
        return user;
    }

    public static User signedIn() {
        return signedIn(newMobile(), 0);
    }
}
