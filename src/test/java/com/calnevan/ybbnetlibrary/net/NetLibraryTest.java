/*
 * Tests how BaseCallBack routes answers to its three hooks. It also tests how RetrofitHttpUtil
 * keeps the session token after its static copy is cleared and init runs again, and drops it on
 * logout.
 */
package com.calnevan.ybbnetlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.calnevan.asean.MainActivity;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetLibraryTest {

    /**
     * The message is "m" plus the code, so 30001 gives "m30001" and each error text shows which
     * answer produced it.
     */
    private static ResponseInfo<String> answer(int code, String data) {
        ResponseInfo<String> info = new ResponseInfo<>();
        info.setCode(code);
        info.setMessage("m" + code);
        info.setData(data);
        return info;
    }

    @Test
    public void baseCallBackDispatchesByTheAnswersCode() {
        final List<String> heard = new ArrayList<>();
        // The activity is only built, not created, which is enough to construct the callback.
        BaseCallBack<String> callBack = new BaseCallBack<String>(Robolectric.buildActivity(MainActivity.class).get()) {
            @Override
            protected void parseDestInfo(String destInfo) {
                heard.add("data " + destInfo);
            }

            @Override
            protected void showError(ResponseInfo<String> responseInfo) {
                heard.add("error " + responseInfo.getCode() + " " + responseInfo.getMessage());
            }

            @Override
            protected void tokenTimeOut() {
                heard.add("token");
            }
        };
        callBack.onResponse(null, Response.success(answer(10000, "d")));
        callBack.onResponse(null, Response.success(answer(20000, null)));
        callBack.onResponse(null, Response.success(answer(30001, null)));
        callBack.onResponse(null, Response.success((ResponseInfo<String>) null));
        callBack.onFailure(null, new java.io.IOException("down"));
        // Code 10000 delivers the data, 20000 means the token timed out, and any other code such
        // as 30001 is shown as an error. Both a null body and a failure reach showError with code
        // 0, and the failure carries a fixed message.
        assertEquals("[data d, token, error 30001 m30001, error 0 null, error 0 数据获取失败，请稍后重试！]", heard.toString());
    }

    @Test
    public void theSessionTokenOutlivesARestartAndLoggingOutClearsIt() throws Exception {
        RetrofitHttpUtil.init("http://127.0.0.1/", RuntimeEnvironment.getApplication());
        RetrofitHttpUtil.setToken("token-1");
        assertTrue(UserInfo.isLogin());

        // Clearing the static token and calling init again acts as a restart, so the token must
        // come back through init, not from memory.
        java.lang.reflect.Field token = YbbRetrofitHttpUtil.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        RetrofitHttpUtil.init("http://127.0.0.1/", RuntimeEnvironment.getApplication());
        assertEquals("token-1", RetrofitHttpUtil.getToken());

        // Setting a null token logs out; after the next restart the token is empty and no user is
        // logged in.
        RetrofitHttpUtil.setToken(null);
        token.set(null, null);
        RetrofitHttpUtil.init("http://127.0.0.1/", RuntimeEnvironment.getApplication());
        assertTrue(android.text.TextUtils.isEmpty(RetrofitHttpUtil.getToken()));
        assertFalse(UserInfo.isLogin());
    }
}
