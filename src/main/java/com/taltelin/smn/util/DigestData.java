/*
 * Builds an HTTP Digest Proxy-Authorization header for a CONNECT request. A caller sets the user
 * name and password, then passes the challenge's comma-separated parameters to setOption, which
 * fills realm, qop, nonce and opaque. constructConnectAuthorizationMsg then hashes these with
 * MD5.compute, together with the nc and cnonce fixed in the constructor. The setters must run
 * first, because a field that is still null enters the hash input as the text "null".
 */
package com.taltelin.smn.util;

import com.taltelin.smn.conn.DataBridge;

import java.util.StringTokenizer;

public class DigestData {
    private String nc = null;
    private String cnonce = null;
    private String realm = null;
    private String qop = null;
    private String nonce = null;
    private String opaque = null;
    private String algorithm = null;
    private String response = null;
    private String uri = null;
    private String user = null;
    private String password = null;
    /**
     * This field is never reassigned, so the CONNECT branch below always runs and the uri is
     * always "/".
     */
    private String method = "CONNECT";

    /**
     * Every header from one instance repeats the same nonce count and client nonce; realm, qop,
     * nonce and opaque stay null until setOption finds them.
     */
    public DigestData() {
        nc = "00000001";
        cnonce = "0c4fe4b117d430f435d8ee12159f26f3";
        realm = null;
        qop = null;
        nonce = null;
        opaque = null;
        algorithm = "MD5";
        response = null;
        uri = null;
    }

    /**
     * The caller must strip the scheme word first: in 'Digest realm="r"' the key becomes "Digest
     * realm", which matches nothing. For ' nonce="ab"' the stored value is ab, but a value shorter
     * than two characters makes substring throw.
     */
    public void setOption(String str) {
        // Each comma-separated item is used only if it splits on '=' into at least two tokens; the
        // value is everything after the first '='. Keys are trimmed and matched without case;
        // unknown keys are ignored.
        StringTokenizer stoken = new StringTokenizer(str, ",");
        writeLog("" + stoken.countTokens());
        while (stoken.hasMoreTokens()) {
            String thisToken = stoken.nextToken();
            StringTokenizer optToken = new StringTokenizer(thisToken, "=");
            if (optToken.countTokens() >= 2) {
                String opt = optToken.nextToken();
                String value = thisToken.substring(thisToken.indexOf('=') + 1);
                // values are quoted; strip the surrounding quotes
                if (opt.trim().equalsIgnoreCase("REALM")) {
                    realm = value;
                    realm = realm.substring(1, realm.length() - 1);
                    writeLog("Realm " + realm);
                } else if (opt.trim().equalsIgnoreCase("QOP")) {
                    qop = value;
                    qop = qop.substring(1, qop.length() - 1);
                    writeLog("qop " + qop);
                } else if (opt.trim().equalsIgnoreCase("NONCE")) {
                    nonce = value;
                    nonce = nonce.substring(1, nonce.length() - 1);
                    writeLog("nonce " + nonce);
                } else if (opt.trim().equalsIgnoreCase("OPAQUE")) {
                    opaque = value;
                    opaque = opaque.substring(1, opaque.length() - 1);
                    writeLog("opaque " + opaque);
                }
            }
        }
    }

    public void setPassword(String p) {
        password = p;
    }

    public void setUsername(String u) {
        user = u;
    }

    public String constructConnectAuthorizationMsg() {
        String rtn = null;
        // HA1 of the Digest scheme is the hash of user:realm:password.
        String ha1 = MD5.compute(user + ":" + realm + ":" + password);
        String ha2 = null;
        if (method.equalsIgnoreCase("CONNECT")) {
            ha2 = MD5.compute(method + ":/");
        }
        // This uses the qop form of the response hash, and the result is stored so the header
        // below can carry it.
        response = MD5.compute(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2);
        rtn = "Proxy-Authorization: Digest username=" + "\"" + user + "\", realm=" + "\"" + realm + "\"";
        if (nonce != null) {
            rtn += ", nonce=" + "\"" + nonce + "\"";
        }
        if (qop != null) {
            rtn += ", qop=" + "\"" + qop + "\"";
        }
        if (algorithm != null) {
            rtn += ", alogrithm=" + "\"" + algorithm + "\"";
        }
        if (method != null) {
            // The uri is written as "/" so that it matches the "CONNECT:/" string hashed into HA2.
            rtn += ", uri=\"/\"";
        }
        if (nc != null) {
            rtn += ", nc=" + nc;
        }
        if (cnonce != null) {
            rtn += ", cnonce=\"" + cnonce + "\"";
        }
        if (response != null) {
            // Only this step appends the CRLF pair, so the text ends with a blank line only when a
            // response was computed.
            rtn += ", response=" + "\"" + response + "\"" + "\r\n\r\n";
        }
        writeLog(rtn);
        return rtn;
    }

    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() +
            "][" + Thread.currentThread().getName() +
            "\t][DigestData] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}
