/*
 * Uploads one file as a multipart POST carrying two text parts, fileKey and isOverride, plus the
 * file itself under the part name file. The Retrofit service is built from the shared
 * RetrofitHttpUtil instance, and the call is enqueued, so the supplied callback receives the
 * result asynchronously.
 */
package com.calnevan.ybbnetlibrary.net;

import com.calnevan.ybbnetlibrary.net.models.NetBaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 功能描述： oss上传工具
 */

public class OSSUploadUtil {
    /**
     * Returns a new object on each call; the class keeps no state between uploads.
     */
    public static OSSUploadUtil shareOSSUploadUtil() {
        return new OSSUploadUtil();
    }

    /**
     * @param fileKey    文件名
     * @param isOverride 是否重写
     * @param file       文件
     * @param call       回调
     */
    public void upload(String fileKey, String isOverride, File file, Callback<OSSUploadModel> call) {
        // Both string arguments become text/plain parts, keyed in the map by the part names used
        // below.
        RequestBody fileKeyBody = convertToRequestBody(fileKey);
        RequestBody isOverrideBody = convertToRequestBody(isOverride);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("fileKey", fileKeyBody);
        params.put("isOverride", isOverrideBody);
        IOSSUpload mIOSSUpload = RetrofitHttpUtil.getInstance().getNetApi(IOSSUpload.class);
        // The file is streamed as application/octet-stream when OkHttp writes the request, and the
        // part uses the file's own name as its filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<OSSUploadModel> upload = mIOSSUpload.updateFile(params, body);
        upload.enqueue(call);
    }

    private interface IOSSUpload {
        @Multipart
        @POST("")
        Call<OSSUploadModel> updateFile(@PartMap Map<String, RequestBody> params,
                                        @Part MultipartBody.Part file);
    }

    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * Response model that adds a single string data field to the fields inherited from
     * NetBaseModel.
     */
    public static class OSSUploadModel extends NetBaseModel {
        private String data;

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
