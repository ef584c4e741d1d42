/*
 * Stand-in (see README): a small working replacement for the outside NTLM helper that
 * conn/ProxyLogon calls and that no registry serves. It builds the NTLM (version 1) negotiate and
 * authenticate messages and computes the LM and NT hashes and responses for real: DES from
 * javax.crypto, MD4 from the served Bouncy Castle package. Only the members ProxyLogon calls.
 */
package com.taltelin.smn.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

public class NTLM {

    private static final byte[] SIGNATURE = "NTLMSSP\0".getBytes(StandardCharsets.US_ASCII);
    /** Negotiate OEM, request target, NTLM, domain and workstation supplied, always sign. */
    private static final int NEGOTIATE_FLAGS = 0x0000b206;
    /** Unicode strings, NTLM, always sign. */
    private static final int AUTHENTICATE_FLAGS = 0x00008201;

    /** Type 1 message naming the workstation host and its domain (OEM, upper case). */
    public static byte[] formatRequest(String host, String domain) {
        byte[] hostBytes = oem(host);
        byte[] domainBytes = oem(domain);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(SIGNATURE);
        writeInt(out, 1);
        writeInt(out, NEGOTIATE_FLAGS);
        writeBuffer(out, domainBytes.length, 32 + hostBytes.length);
        writeBuffer(out, hostBytes.length, 32);
        out.writeBytes(hostBytes);
        out.writeBytes(domainBytes);
        return out.toByteArray();
    }

    /** The 8-byte server challenge of a type 2 message. */
    public static byte[] getNonce(byte[] challengeMsg) {
        if (challengeMsg == null || challengeMsg.length < 32
                || !Arrays.equals(Arrays.copyOf(challengeMsg, 8), SIGNATURE) || readInt(challengeMsg, 8) != 2)
            throw new IllegalArgumentException("not an NTLM challenge message");
        return Arrays.copyOfRange(challengeMsg, 24, 32);
    }

    /** LM hash: the upper-cased password, 14 bytes, as two DES keys encrypting "KGS!@#$%". */
    public static byte[] computeLMPassword(String password) {
        byte[] pw = Arrays.copyOf(oem(password), 14);
        byte[] magic = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);
        byte[] hash = new byte[16];
        System.arraycopy(des(Arrays.copyOfRange(pw, 0, 7), magic), 0, hash, 0, 8);
        System.arraycopy(des(Arrays.copyOfRange(pw, 7, 14), magic), 0, hash, 8, 8);
        return hash;
    }

    /** NT hash: MD4 of the password in UTF-16LE. */
    public static byte[] computeNTPassword(String password) {
        byte[] pw = password.getBytes(StandardCharsets.UTF_16LE);
        MD4Digest md4 = new MD4Digest();
        md4.update(pw, 0, pw.length);
        byte[] hash = new byte[16];
        md4.doFinal(hash, 0);
        return hash;
    }

    /** Type 3 message with the LM and NT responses to the challenge computed from the two hashes. */
    public static byte[] formatResponse(String host, String user, String domain, byte[] lmPassword,
            byte[] ntPassword, byte[] nonce) {
        byte[] lmResp = response(lmPassword, nonce);
        byte[] ntResp = response(ntPassword, nonce);
        byte[] domainBytes = domain.trim().getBytes(StandardCharsets.UTF_16LE);
        byte[] userBytes = user.getBytes(StandardCharsets.UTF_16LE);
        byte[] hostBytes = host.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_16LE);
        int offset = 64;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(SIGNATURE);
        writeInt(out, 3);
        writeBuffer(out, lmResp.length, offset);
        offset += lmResp.length;
        writeBuffer(out, ntResp.length, offset);
        offset += ntResp.length;
        writeBuffer(out, domainBytes.length, offset);
        offset += domainBytes.length;
        writeBuffer(out, userBytes.length, offset);
        offset += userBytes.length;
        writeBuffer(out, hostBytes.length, offset);
        offset += hostBytes.length;
        writeBuffer(out, 0, offset);
        writeInt(out, AUTHENTICATE_FLAGS);
        out.writeBytes(lmResp);
        out.writeBytes(ntResp);
        out.writeBytes(domainBytes);
        out.writeBytes(userBytes);
        out.writeBytes(hostBytes);
        return out.toByteArray();
    }

    /** The 16-byte hash padded to 21 bytes, as three DES keys each encrypting the challenge. */
    private static byte[] response(byte[] hash, byte[] nonce) {
        byte[] key = Arrays.copyOf(hash, 21);
        byte[] resp = new byte[24];
        for (int i = 0; i < 3; i++)
            System.arraycopy(des(Arrays.copyOfRange(key, i * 7, i * 7 + 7), nonce), 0, resp, i * 8, 8);
        return resp;
    }

    /** DES/ECB of one block with a 56-bit key spread over 8 bytes (parity bits left as 0). */
    private static byte[] des(byte[] key7, byte[] data) {
        byte[] key = new byte[8];
        key[0] = (byte) (key7[0] & 0xFE);
        for (int i = 1; i < 7; i++)
            key[i] = (byte) (((key7[i - 1] << (8 - i)) | ((key7[i] & 0xFF) >>> i)) & 0xFE);
        key[7] = (byte) (key7[6] << 1);
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data, 0, 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] oem(String s) {
        return s.trim().toUpperCase(Locale.ROOT).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeBuffer(ByteArrayOutputStream out, int length, int offset) {
        out.write(length);
        out.write(length >> 8);
        out.write(length);
        out.write(length >> 8);
        writeInt(out, offset);
    }

    private static int readInt(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | (b[pos + 3] & 0xFF) << 24;
    }
}
