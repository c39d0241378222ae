/*
 * Sends a multipart form, with one text part per param and one file part per file, through a new
 * OkHttpClient, and blocks the thread that runs it until the answer arrives. The Handler then
 * receives the result on its own looper.
 */
package com.calnevan.ybbnetlibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A multipart POST of params and files. run() sends it on the calling thread and hands the handler
 * a message whose obj maps 1 to the answer's text ("" when it failed).
 */
public class UploadImageUtil implements Runnable {
    private final String url;
    private final Map params;
    private final Map<String, File> files;
    private final Handler resultHandler;

    public UploadImageUtil(Context context, String url, Map params, Map<String, File> files, Handler resultHandler) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Keys and values are both turned into text with String.valueOf, so a null value is sent
        // as "null".
        for (Object key : params.keySet()) {
            body.addFormDataPart(String.valueOf(key), String.valueOf(params.get(key)));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file part takes its form name from the map key and its filename from the File.
            // The part is sent as application/octet-stream.
            body.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        String answer = "";
        // try-with-resources closes the response. IllegalArgumentException covers a URL that
        // Request.Builder rejects, so a bad URL ends as "" instead of a crash.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            answer = response.body() == null ? "" : response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            answer = "";
        }
        // Receivers read the answer under key 1. An empty body, an I/O error and a bad URL all
        // give "".
        Map<Integer, String> result = new HashMap<>();
        result.put(1, answer);
        Message message = resultHandler.obtainMessage();
        message.obj = result;
        resultHandler.sendMessage(message);
    }
}
