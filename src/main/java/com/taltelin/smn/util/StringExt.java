package com.taltelin.smn.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * This class is for handling some frequent string function.
 */
public class StringExt {
	/**
	 * Check whether a Sting is null value or empty.
	 * @param value A string need to check
	 * @return true if String is null value or empty, else return false
	 */
	public static boolean isNullOrEmpty(String value) {
		// Whitespace-only text counts as empty, so every helper below returns null for "  " as
		// well as for null.
		return value == null || value.trim().isEmpty();
	}
	
	/**
	 * To decode given string from Base64 formate to byte array
	 * @param data A string need to decode
	 * @return return byte array for given string, if given string is null or empty, return null
	 */
	public static byte[] decodeBase64(String data) {
		byte[] rValue = null;
		if (!isNullOrEmpty(data)) {
			byte[] encodeBytes = stringToByte(data);
			// The basic decoder throws IllegalArgumentException on characters outside the Base64
			// alphabet, including line breaks.
			rValue = Base64.getDecoder().decode(encodeBytes);
		}
		return rValue;
	}
	
	/**
	 * To encode given string to Base64 formate byte array
	 * @param data A string need to encode
	 * @return return byte array for given string, if given string is null or empty, return null
	 */
	public static byte[] encodeBase64(String data) {
		byte[] rValue = null;
		if (!isNullOrEmpty(data)) {
			byte[] encodeBytes = stringToByte(data);
			// Encodes the UTF-8 bytes, so "abc" (3 bytes) becomes the 4 ASCII bytes "YWJj".
			rValue = Base64.getEncoder().encode(encodeBytes);
		}
		return rValue;
	}
	
	/**
	 * To get UTF-8 byte array of given string
	 * @param data A string need to get byte array
	 * @return return byte array for given string, if given string is null or empty, return null
	 */
	public static byte[] stringToByte(String data) {
		byte[] rValue = null;
		if (!isNullOrEmpty(data)) {
			rValue = data.getBytes(StandardCharsets.UTF_8);
		}
		return rValue;
	}
	
	/**
	 * To get String of given UTF-8 byte array
	 * @param data A byte array need to get string
	 * @return return string for given byte array, if given byte array is null or 0 size, return null
	 */
	public static String byteToString (byte[] data) {
		String rValue = null;
		if (data != null && data.length > 0) {
			// Malformed UTF-8 sequences become replacement characters instead of raising an error.
			rValue = new String(data, StandardCharsets.UTF_8);
		}
		return rValue;
	}
}
