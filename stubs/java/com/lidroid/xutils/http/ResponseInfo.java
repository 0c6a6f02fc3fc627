package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo (see HttpUtils): the body of a reply. */
public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
