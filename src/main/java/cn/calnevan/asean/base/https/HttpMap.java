/*
 * String-to-String request parameter map that starts with the device ID and the current user's
 * auth value. It stores an empty string wherever put is given null.
 */
package cn.calnevan.asean.base.https;

import android.content.Context;

import cn.calnevan.asean.util.UserUtil;

import com.calnevan.ybbnetlibrary.comm.DeviceUtil;

import java.util.HashMap;

public class HttpMap extends HashMap<String, String> {

    private Context mContext;

    public HttpMap(Context context){
        super();
        this.put("devID", DeviceUtil.getUniquePsuedoID());
        this.put("user_auth", UserUtil.getUser().getUser_auth());
        this.mContext = context;
    }

    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ?  "" : value);
    }
}
