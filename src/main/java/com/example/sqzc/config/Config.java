/*
 * Holds the service base address used to build request URLs, and checks whether input looks like a
 * mainland mobile number.
 */
package com.example.sqzc.config;

import java.util.regex.Pattern;

/**
 * 服务地址与校验
 */
public class Config {
	/** 网站地址，不以 "/" 结尾 */
	public static final String SITE_URL = "http://rental.example";
	/** 接口地址，以 "/" 结尾 */
	public static final String URL = SITE_URL + "/";

	/**
	 * The second digit must be 3 to 9, so "12345678901" is rejected even though it is 11 digits
	 * starting with 1.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号码：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// Null returns false instead of throwing. matches() needs the whole string to fit, so
		// surrounding spaces make it fail, which is why callers trim first.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
