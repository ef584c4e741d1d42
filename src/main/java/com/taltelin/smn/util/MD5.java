/*
 * Hashes a string's UTF-8 bytes with MessageDigest's MD5 and returns the 16-byte digest as 32
 * lower-case hex digits.
 */
package com.taltelin.smn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits, the form HTTP Digest authentication hashes and sends
 * (DigestData).
 */
public class MD5 {

    public static String compute(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Two digits per byte, high nibble first; the 0xF masks undo sign extension, so
                // byte -1 gives "ff", and byte 10 keeps its leading zero as "0a".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a required JDK algorithm; any failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
