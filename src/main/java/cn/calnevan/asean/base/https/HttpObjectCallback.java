/*
 * Turns a JSON reply into one typed object for the subclass, using the same code branches as
 * HttpArrayCallback. Code 10000 decodes data and calls onSuccess, and 20000 while Const.isfinish
 * is false sends the user to LoginActivity. Anything else calls onFail. The request URL is logged
 * as the body is read.
 */
package cn.calnevan.asean.base.https;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpObjectCallback<T> extends Callback<String> {

    private Context context;

    public HttpObjectCallback(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        Log.e("AinnDM", response.request().url().toString());
        String jsonData = response.body().string();
        return jsonData;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        onFail(-100, "Service error");
    }

    @Override
    public void onResponse(String response, int id) {
        Log.e("AinnDM", response.toString());
        try {
            JsonGenericsSerializator callback = new JsonGenericsSerializator();
            Gson mGson = new Gson();
            BaseBean baseBean = callback.transform(response, BaseBean.class);
            if (10000 == baseBean.getCode()) {
                // result type taken from the subclass's generic argument
                Type genType = getClass().getGenericSuperclass();
                Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
                // As in the array callback, T must be a plain class given directly in the
                // subclass's declaration, or this cast fails.
                Class clazz = (Class) params[0];
                // String results drop the surrounding quotes of the JSON value
                T object = baseBean.getData() != null ?
                        clazz == JSONObject.class ? (T) new JSONObject(baseBean.getData().toString()) :
                                clazz == String.class ? (T) baseBean.getData().toString().substring(1, baseBean.getData().toString().length() - 1) :
                                        (T) mGson.fromJson(baseBean.getData(), clazz) :
                        null;
                // A missing data field reaches onSuccess as null, and JSONObject results are
                // rebuilt from the data's JSON text. For data "abc" the text is "abc" with its
                // quotes, length 5, and substring(1, 4) gives abc.
                onSuccess(object, baseBean.getMessage());
            }  else if (baseBean.getCode() == 20000 && !Const.isfinish) {
                Intent i = new Intent(context, LoginActivity.class);
                User user = UserUtil.getUser();
                user.setUserid("");
                UserUtil.commitUser(user);
                context.startActivity(i);
                Const.isfinish = true;
                ((Activity) context).finish();
            } else {
                // Also reached for code 20000 once Const.isfinish is true; the server's code and
                // message are passed through unchanged.
                onFail(baseBean.getCode(), baseBean.getMessage());
            }
        } catch (JSONException e) {
            // Only a JSONException from the JSONObject constructor is caught here, and the
            // subclass then gets no callback.
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T t, String title);

    public abstract void onFail(int code, String message);
}
