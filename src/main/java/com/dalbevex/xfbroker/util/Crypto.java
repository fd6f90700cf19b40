/*
 * Turns a string into the lowercase hex form of its MD5 digest using only the standard
 * MessageDigest API.
 */
package com.dalbevex.xfbroker.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password hashing: the password is sent and stored as its MD5.
 */
public class Crypto {

	/** The MD5 of the UTF-8 text as 32 lowercase hex digits; null for null. */
	public static String getMD5(String str) {
		if (str == null)
			return null;
		try {
			// Every Java platform must provide MD5 and UTF-8, so the two catch blocks only rethrow
			// as unchecked exceptions.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The high nibble comes first and the low one second, each masked with 0xf because
				// bytes are signed. Byte 0x05 gives "05" and 0xA3 gives "a3", so the result is
				// always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
