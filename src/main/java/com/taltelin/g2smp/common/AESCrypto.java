/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and passes ciphertext
 * around as Base64 text. The public pair converts between strings and bytes through StringExt. The
 * private pair does the cipher work. Both directions build the key from the bytes of the same key
 * string and use the same fixed 16-byte IV, so a value only decrypts under the key string it was
 * encrypted with. Every failure, from empty input to a cipher exception, ends as a null result
 * instead of a thrown exception.
 */
package com.taltelin.g2smp.common;

import com.taltelin.smn.util.StringExt;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {
    /**
     * Encrypt and decrypt share this transformation. Padding keeps the ciphertext a whole number
     * of 16-byte blocks: for example, 5 plaintext bytes become 16 and 16 bytes become 32.
     */
    private static final String ENCRYPT_METHOD = "AES/CBC/PKCS5PADDING";

    /**
     * 加密字串
     * @param plaintext 明文
     * @param staticKey 靜態key
     * @return 加密結果
     */
    public static String encryptToBase64(String plaintext, String staticKey) {
        // A null or empty text or key returns null before any conversion or cipher work.
        if ((plaintext == null) || (plaintext.length() == 0)
                || (staticKey == null) || (staticKey.length() == 0))
        {
            return null;
        }

        String rValue = null;

        byte[] plainBytes = StringExt.stringToByte(plaintext);
        if ((plainBytes != null) && (plainBytes.length > 0)) {
            // A null from encrypt signals a caught cipher error and leaves rValue null.
            byte[] encBytes = encrypt(plainBytes, staticKey);
            if((encBytes != null) && (encBytes.length > 0)) {
                rValue = Base64.getEncoder().encodeToString(encBytes);
            }
        }

        return rValue;
    }

    /**
     * 解密字串
     * @param encBase64Str 加密結果
     * @param staticKey 靜態key
     * @return 明文
     */
    public static String decryptFromBase64(String encBase64Str, String staticKey) {
        if ((encBase64Str == null) || (encBase64Str.length() == 0)
                || (staticKey == null) || (staticKey.length() == 0))
        {
            return null;
        }

        String rValue= null;

        // Input that decodes to no bytes also ends as null.
        byte[] encBytes = StringExt.decodeBase64(encBase64Str);
        if ((encBytes != null) && (encBytes.length > 0)) {
            byte[] plainBytes = decrypt(encBytes, staticKey);
            if ((plainBytes != null) && (plainBytes.length > 0)) {
                // Empty decrypted output also yields null, so this method never returns an empty
                // string.
                rValue = StringExt.byteToString(plainBytes);
            }
        }

        return rValue;
    }

    private static byte[] encrypt(byte[] plaintext, String staticKey) {
        if ((plaintext == null) || (plaintext.length == 0)
                || (staticKey == null) || (staticKey.length() == 0))
        {
            return null;
        }

        byte[] rValue = null;

        try {
            byte[] keyBytes = StringExt.stringToByte(staticKey);
            // SecretKeySpec takes the key bytes as given. AES only accepts 16, 24 or 32 bytes, so
            // any other length fails in cipher.init, is caught below, and returns null.
            SecretKey secKey = new SecretKeySpec(keyBytes, "AES");

            // Decrypt builds the identical IV, and the two must match for decryption to recover
            // the text.
            byte[] iv = new byte[16];
            // AES算法，加密解密模式：CBC/PKCS5Padding
            Cipher cipher = Cipher.getInstance(ENCRYPT_METHOD);
            cipher.init(Cipher.ENCRYPT_MODE, secKey, new IvParameterSpec(iv));

            rValue = cipher.doFinal(plaintext);

        } catch (Exception e) {
            // The exception is printed and swallowed, so callers only ever see a null result.
            e.printStackTrace();
        }

        return  rValue;
    }

    // decrypt with padding
    private static byte[] decrypt(byte[] ciphertext, String staticKey) {
        if ((ciphertext == null) || (ciphertext.length == 0)
                || (staticKey == null) || (staticKey.length() == 0))
        {
            return null;
        }

        byte[] rValue = null;

        try {
            byte[] keyBytes = StringExt.stringToByte(staticKey);
            SecretKey secKey = new SecretKeySpec(keyBytes, "AES");

            byte[] iv = new byte[16];
            // AES算法，加密解密模式：CBC/PKCS5Padding
            Cipher cipher = Cipher.getInstance(ENCRYPT_METHOD);
            cipher.init(Cipher.DECRYPT_MODE, secKey, new IvParameterSpec(iv));

            // A wrong key or altered input normally fails the padding check here, which also ends
            // as null.
            rValue = cipher.doFinal(ciphertext);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  rValue;
    }
}
