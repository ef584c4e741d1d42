/*
 * Static, stateless helpers; for even-length hex text each direction undoes the other.
 */
package com.taltelin.g2smp.common;

/**
 * Converts between bytes and their hex text, two digits a byte, as InfoDesEncrypter stores its
 * cipher text.
 */
public class ByteStringConverter {

    public static String bytesToHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Shifting right four bits and masking with 0xF gives the high digit, e.g. byte -1
            // gives 15 and 15, which become "FF" after upper-casing.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hexStrToBytes(String hex) {
        // Text of odd length drops its last digit, and a non-hex pair makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
