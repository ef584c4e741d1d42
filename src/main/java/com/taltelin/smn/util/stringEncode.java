/*
 * Converts a string to upper-case hex of its Big5 bytes and back, two digits per byte.
 */
package com.taltelin.smn.util;

import java.nio.charset.Charset;

/**
 * Hex form of a text for URL parameters and server lists: printBytes writes the Big5 bytes of a
 * string, the charset the watch-list service speaks, as two hex digits each ("A1" becomes "4131"),
 * HexToASC turns such digits back into the string. HexToASC gives an empty string when its input
 * is not whole hex pairs.
 */
public class stringEncode {

    /**
     * Looked up once, when the class loads.
     */
    private static final Charset BIG5 = Charset.forName("Big5");

    public static String printBytes(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(BIG5)) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        // Character.forDigit yields lower case, so the whole result is upper-cased at the end.
        return sb.toString().toUpperCase();
    }

    public static String HexToASC(String hex) {
        // Surrounding whitespace is ignored; an odd length cannot be whole bytes.
        hex = hex.trim();
        if (hex.length() % 2 != 0)
            return "";
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for a non-hex character, so "4G" rejects the whole input
            // with "".
            if (hi < 0 || lo < 0)
                return "";
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return new String(bytes, BIG5);
    }
}
