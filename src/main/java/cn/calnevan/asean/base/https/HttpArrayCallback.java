/*
 * Turns a JSON reply whose data field is an array into a typed List for the subclass.
 * parseNetworkResponse reads the body as a string, and onResponse parses that string into a
 * BaseBean and branches on its code. Code 10000 builds the list and calls onSuccess. Code 20000,
 * while Const.isfinish is false, clears the stored user id, opens LoginActivity and finishes the
 * context activity. Any other code goes to onFail, and transport failures reach onFail through
 * onError.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class HttpArrayCallback<T> extends Callback<String> {

    /**
     * Read only in the login redirect, where it is cast to Activity, so it must be an Activity
     * whenever code 20000 can arrive.
     */
    private Context context;

    public HttpArrayCallback(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String jsonData = response.body().string();
        return jsonData;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // Every transport exception becomes the same call, with code -100 and a fixed message, so
        // the subclass cannot tell failures apart by code.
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
                // element type taken from the subclass's generic argument
                Type genType = getClass().getGenericSuperclass();
                Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
                // The cast needs the runtime class to extend HttpArrayCallback directly with a
                // plain class, as in new HttpArrayCallback<Item>(ctx){...}. A type argument such
                // as List<Item>, or an intermediate generic subclass, yields no Class here.
                Class clazz = (Class) params[0];
                // An absent or null data field is an empty list.
                JsonArray jsonArray = baseBean.getData() != null && !baseBean.getData().isJsonNull() ? baseBean.getData().getAsJsonArray() : new JsonArray();
                Iterator<JsonElement> iterator = jsonArray.iterator();
                List<T> tList = new ArrayList<>();
                while(iterator.hasNext()){
                    JsonElement jsonElement = iterator.next();
                    // A String element arrives as its plain value, "abc" as abc. Every type except
                    // JSONArray and String goes through Gson.
                    Object object = clazz == JSONArray.class ? new JSONArray(jsonElement.toString()) :
                            clazz == String.class ? jsonElement.getAsString() :
                                    mGson.fromJson(jsonElement.toString(), clazz);
                    tList.add((T) object);
                }
                onSuccess(tList, baseBean.getMessage());
            } else if(baseBean.getCode() ==20000 && !Const.isfinish){
                Intent i = new Intent(context, LoginActivity.class);
                User user = UserUtil.getUser();
                user.setUserid("");
                UserUtil.commitUser(user);
                context.startActivity(i);
                Const.isfinish = true;
                ((Activity) context).finish();
            }else {
                onFail(baseBean.getCode(), baseBean.getMessage());
            }
        } catch (JSONException e) {
            // A JSONException thrown while building a JSONArray element ends the call with neither
            // onSuccess nor onFail.
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(List<T> t, String title);

    public abstract void onFail(int code, String message);
}
