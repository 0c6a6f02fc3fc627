/*
 * Runs each request on its own daemon thread with HttpURLConnection. Form fields go in the query
 * for any method but POST, and in the body for POST. onSuccess or onFailure is posted to the main
 * looper, and any status of 300 or above fails.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP part of xUtils 2 (com.lidroid.xutils), which no registry reached here
 * serves. It makes a real form-encoded request with HttpURLConnection off the main thread and
 * calls the callback on the main thread, as the library does.
 */
public class HttpUtils {
	/** The name of the threads that carry the requests. */
	public static final String WORKER = "HttpUtils request";

	/**
	 * Returns nothing, while xUtils 2's send returns an HttpHandler the caller can cancel.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, WORKER);
		worker.setDaemon(true);
		worker.start();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		String form = params == null ? "" : params.encode();
		boolean post = method == HttpRequest.HttpMethod.POST;
		try {
			if (!post && form.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + form;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method.name());
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (java.io.IOException e) {
			throw new HttpException(e);
		}
	}
}
