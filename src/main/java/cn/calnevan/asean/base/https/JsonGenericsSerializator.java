/*
 * Deserializes a JSON string into the requested class through one Gson instance held per
 * serializer.
 */
package cn.calnevan.asean.base.https;

import com.google.gson.Gson;

public class JsonGenericsSerializator {

    Gson mGson = new Gson();

    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }

}
