/*
 * Sends signed, form-encoded POST requests to the SDK server and maps the JSON replies to response
 * objects. Each public fetch method builds a sorted key=value string from the request's parameters
 * and has the caller's Signer sign it. It then passes the signature to execute, which posts the
 * parameters plus signMsg and parses the body with Gson. Failures inside execute surface as
 * ApiException, and the fetch methods turn any exception into a response with code "-1" instead of
 * throwing.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ServerApi {
	
	/**
	 * Generic over the response type so one HTTP path serves every request, with the TypeToken
	 * keeping the generic type available to Gson at runtime. A null or blank signature is rejected
	 * before any network work starts.
	 */
	private static <T extends BaseResponse> T execute(BaseRequest request, String signMsg, TypeToken<T> type) throws ApiException {
		if (signMsg == null || signMsg.trim().length() == 0) throw new ApiException("");
		FormBody.Builder formBuilder = new FormBody.Builder();
		Map<String, String> paramMap = request.buildParams();
		paramMap.put("signMsg", signMsg);
		for (Entry<String, String> entry : paramMap.entrySet()) {
			// Null parameter values are sent as empty strings, the same way buildSignString
			// renders them, so the posted form and the signed text agree.
			formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		RequestBody formBody = formBuilder.build();
		Request httpRequest = new Request.Builder().url(request.getUrl()).post(formBody).build();
		try {
			// A new client is built on every call; in debug mode a network interceptor logs full
			// request and response bodies through LogAdapter.
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			if (WeconexQRBusAPIConfigure.INSTANCE.isDebug()) {
				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new LogAdapter());
				interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
				builder.addNetworkInterceptor(interceptor);
			}
			OkHttpClient client = builder.build();
			Response response = client.newCall(httpRequest).execute();
			if (response.isSuccessful()) {
				String body = response.body().string();
				Gson gson = new GsonBuilder().create();
				T data = gson.fromJson(body, type.getType());
				// A reply that parses but fails RequestHelper.isValid counts as an error, and the
				// raw body becomes the exception detail that callers copy into desc.
				if (!RequestHelper.isValid(data)) {
					Log.e("WeconexSDKServerAPI",""+body);
					throw new ApiException(""+body);
				}
				return data;
			} else {
				// For a non-2xx status, the detail is the Response's string form.
				throw new ApiException(""+response);
			}
		} catch (ApiException e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			throw e;
		} catch (IOException e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			throw new ApiException("");
		} catch (Exception e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			throw new ApiException("");
		}
	}

	/**
	 * Does not throw: signer failures, transport errors and invalid replies all yield a response
	 * with code "-1". Its desc holds the ApiException detail, or is empty for any other exception.
	 */
	public static UpdateQRBusResponse fetchResult(UpdateQRBusRequest request, Signer signer) {
		try {
			String signMsg = signer.sign(buildSignString(request));
			return execute(request, signMsg, new TypeToken<UpdateQRBusResponse>() {
			});
		} catch (ApiException e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			UpdateQRBusResponse response = new UpdateQRBusResponse();
			response.setCode("-1");
			response.setDesc(e.getDetail());
			return response;
		} catch (Exception e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			UpdateQRBusResponse response = new UpdateQRBusResponse();
			response.setCode("-1");
			response.setDesc("");
			return response;
		}
	}
	
	/**
	 * Uses the same signing and error mapping as fetchResult, but parses the reply as ApiResponse.
	 */
	public static ApiResponse fetchOrderResult(AccountOperateRequest request,Signer signer) {
		try {
			String signMsg = signer.sign(buildSignString(request));
			return execute(request, signMsg, new TypeToken<ApiResponse>(){});
		} catch (ApiException e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			ApiResponse response = new ApiResponse();
			response.setCode("-1");
			response.setDesc(e.getDetail());
			return response;
		} catch (Exception e) {
			Log.e("WeconexSDKServerAPI",request.getUrl(),e);
			ApiResponse response = new ApiResponse();
			response.setCode("-1");
			response.setDesc("");
			return response;
		}
	}

	/**
	 * Builds the text to sign: parameters sorted by key with String.compareTo and joined as
	 * key=value pairs with "&", with nulls written as empty. For example, {b=2, a=1, c=null}
	 * becomes "a=1&b=2&c=" before RequestHelper.identity is applied. signMsg is not part of this
	 * text because execute adds it only afterwards.
	 */
	private static String buildSignString(BaseRequest request) {
		StringBuffer signStrBuilder = new StringBuffer();
		Map<String, String> paramMap = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String first, String second) {
				return first.compareTo(second);
			}
		});
		paramMap.putAll(request.buildParams());
		for (Entry<String, String> entry : paramMap.entrySet()) {
			if (signStrBuilder.length() > 0) {
				signStrBuilder.append("&");
			}
			signStrBuilder.append(entry.getKey());
			signStrBuilder.append("=");
			signStrBuilder.append(entry.getValue() == null ? "" : entry.getValue());
		}
		return RequestHelper.identity(signStrBuilder.toString());
	}

	public interface Signer {
		String sign(String message);
	}

	/**
	 * Keeps a detail string equal to the message so the fetch methods can copy it into the
	 * response desc.
	 */
	private static class ApiException extends Exception {

		private String detail;

		ApiException(String message) {
			super(message);
			detail = message;
		}

		public String getDetail() {
			return detail;
		}
	}

	private static class LogAdapter implements HttpLoggingInterceptor.Logger {

		public LogAdapter() {
		}

		@Override
		public void log(String message) {
			Log.d("WeconexSDKServerAPI", message);
		}
	}
}
