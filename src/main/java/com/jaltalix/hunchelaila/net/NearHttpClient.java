package com.jaltalix.hunchelaila.net;

import android.content.Context;

import com.jaltalix.hunchelaila.ConstantValue;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：全局共用一个 AsyncHttpClient
 */
public class NearHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * GET 请求，params 可为 null
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	/**
	 * GET 请求，method 接口（参数中带 method、v），地址为 ConstantValue.newUrl
	 */
	public static void get(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(ConstantValue.newUrl, params, responseHandler);
	}

	/**
	 * POST 请求（表单）
	 */
	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}
}
