package com.umeng.analytics;

/** Stand-in for Umeng analytics' AnalyticsConfig, a service not served here: does nothing. */
public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
