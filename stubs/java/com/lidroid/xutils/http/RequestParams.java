package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for xUtils 2's RequestParams (see HttpUtils): the form fields of a request. */
public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encode() {
		return form.toString();
	}
}
