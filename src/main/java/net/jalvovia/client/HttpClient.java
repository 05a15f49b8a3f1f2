/*
 * Sends HTTP requests by delegating to the shared HttpClientManager. get(url) goes through
 * getWithParams with null params. get(url, params) wraps the string in a RequestBody and goes
 * through execute, which logs the request before sending it.
 */
package net.jalvovia.client;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.Map;

public class HttpClient {
	public HttpClient() {
		init();
	}

	public final void init() {
		// Called only so that the shared manager exists before the first request.
		HttpClientManager.getInstance();
	}

	public HttpResponse get(String url) {
		return getWithParams(url, null);
	}

	public HttpResponse get(String url, String params) {
		return execute(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 137)), params));
	}

	public final HttpResponse execute(String url, RequestBody params) {
		// A null params throws NullPointerException here, before any request is sent.
		String message = StringDecoder2.decode(new byte[]{}, 167) + url + StringDecoder2.decode(new byte[]{}, 10) + params.toString();
		Log.i(StringDecoder2.decode(new byte[]{}, 151), message);
		return HttpClientManager.getInstance().sendRequest(url, params);
	}

	public HttpResponse getWithParams(String url, Map<String, String> params) {
		try {
			return HttpClientManager.getInstance().getWithParams(url, params);
		} catch (Exception e) {
			return new HttpResponse();
		}
	}

	public static interface HttpCallback {
		void onResponse(HttpResponse response);
	}
}
