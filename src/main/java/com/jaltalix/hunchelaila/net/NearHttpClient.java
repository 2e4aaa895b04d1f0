/*
 * Sends GET and POST requests through one shared AsyncHttpClient and keeps each response handler
 * strongly reachable until its request has finished and its results have reached the main thread.
 * Every public method starts the request, then passes the returned RequestHandle and the handler
 * to keep. keep records the pair in pending and, in the same call, releases the pairs whose
 * requests have finished. pending is shared static state, guarded by the class lock through the
 * synchronized keep.
 */
package com.jaltalix.hunchelaila.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltalix.hunchelaila.ConstantValue;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求：全局共用一个 AsyncHttpClient
 */
public class NearHttpClient {

	/**
	 * loopj 1.4.4 让所有请求共用一个 HttpContext，httpclient 把每个请求用的连接（http.connection）记在里面：
	 * 两个请求同时进行时，一个请求的拦截器会读到另一个请求已释放的连接（ConnectionShutdownException，
	 * "Connection has been shut down"）。所以每个请求用自己的 HttpContext，共用的那个作为上级
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext with a parent looks attributes up in itself first and then in the
			// parent, so shared settings stay visible while the connection recorded by this
			// request stays private to it.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};
	/**
	 * loopj 1.4.4 只用弱引用把回调交给主线程，回调对象可能在结果送达前被回收（结果丢失）；
	 * 这里一直持有，直到请求结束、结果在主线程处理完
	 */
	private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<RequestHandle, AsyncHttpResponseHandler>();

	private static synchronized void keep(RequestHandle handle, AsyncHttpResponseHandler responseHandler) {
		Iterator<Map.Entry<RequestHandle, AsyncHttpResponseHandler>> it = pending.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<RequestHandle, AsyncHttpResponseHandler> e = it.next();
			// Finished entries are dropped only here, so the last handlers stay in pending until
			// some later request calls keep.
			if (e.getKey().isFinished()) {
				// 结果消息已在主线程队列里，排在它们之后再放手
				final AsyncHttpResponseHandler done = e.getValue();
				it.remove();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// The call only makes the Runnable capture done, which holds the handler
						// until the main thread reaches this message.
						done.hashCode();
					}
				});
			}
		}
		pending.put(handle, responseHandler);
	}

	/**
	 * GET 请求，params 可为 null
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		keep(client.get(url, params, responseHandler), responseHandler);
	}

	/**
	 * GET 请求，method 接口（参数中带 method、v），地址为 ConstantValue.newUrl
	 */
	public static void get(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		keep(client.get(ConstantValue.newUrl, params, responseHandler), responseHandler);
	}

	/**
	 * POST 请求（表单）
	 */
	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		keep(client.post(context, url, params, responseHandler), responseHandler);
	}
}
