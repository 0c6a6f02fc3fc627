/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.example.sqzc.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * 字符串按 UTF-8 取 MD5，返回 32 位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			// Java platforms must support both MD5 and UTF-8, so the checked exceptions below are
			// only rethrown unchecked. A null str throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into 0 to 255, and %02x keeps leading
				// zeros. For example -1 becomes "ff" and 10 becomes "0a", so the result is always
				// 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
