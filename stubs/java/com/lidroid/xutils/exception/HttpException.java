package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException (see HttpUtils): a failed request. */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
