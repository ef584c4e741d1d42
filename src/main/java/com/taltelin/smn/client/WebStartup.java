/*
 * Logs the user in from a launch argument that starts with "afe-smp:". The first such argument has
 * "%3D" turned back into "=", is decrypted from Base64 with AES, and is split like a URL query
 * string. When userid, sessionid and afepackageid are all non-empty, they go to LoginController,
 * the user guide is switched off, the optional lang is applied and the main screen opens.
 * Otherwise, or on any exception, an error dialog is shown whose submit or close exits the
 * application. hasUriScheme checks the arguments for the same prefix without decrypting anything.
 */
package com.taltelin.smn.client;

import com.taltelin.g2smp.common.AESCrypto;
import com.taltelin.smn.InfoLogonPanel;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.StringExt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WebStartup {

    /**
     * Prefix that marks the launch argument; everything after it is the encrypted payload.
     */
    private static final String WEB_LOGON_URI_SCHEME = "afe-smp:";
    /**
     * Key handed to AESCrypto.decryptFromBase64 when decrypting the payload.
     */
    private static final String URI_SCHEME_KEY = "<URI_SCHEME_KEY>";

    public void loginFromWeb(String[] args) {
        try {
            // Null when no argument carries the prefix or decryption fails; hasLogonResponse then
            // returns false and the failure branch runs.
            String schemePara = getUriSchemePara(args);

            if (hasLogonResponse(schemePara)) {
                LogonResponse logonResponse = parseLogonResponse(schemePara);
                LoginController.setLogonProperties(logonResponse.userId, logonResponse.sessionId, logonResponse.packageId);
                DataBridge.showUserGuide = false;
                if (!StringExt.isNullOrEmpty(logonResponse.lang)) {
                    // The locale is set before showMainScreen is called; an absent or empty lang
                    // leaves the current locale untouched.
                    WorkbenchManager.setLocale(logonResponse.lang);
                }
                LoginController.showMainScreen();
                writeLog("Web startup succeed, user id: " + logonResponse.userId);
            } else {
                writeLog("Web startup failed, args: " + Arrays.toString(args));
                handleFailed();
            }
        } catch (Exception e) {
            // Exceptions thrown by parsing, LoginController or WorkbenchManager all end in the
            // same dialog.
            writeLog("Web startup failed, args: " + Arrays.toString(args) + ", exception: " + e);
            handleFailed();
        }
    }

    private void handleFailed() {
        // The failure text is picked by indexing the message array with DataBridge's current
        // locale.
        String message = InfoLogonPanel.LBL_LOGIN_FAIL_MSG[DataBridge.getLocale()];
        FXMLDialog dialog = ScreensConfiguration.getInstance().errorDialog().setInfo(message);
        // Both submitting and closing the dialog exit the application, so startup never continues
        // past a failed logon.
        dialog.setOnSubmit((n) -> {
            SMP.exit();
            return null;
        });
        dialog.setOnCloseRequest((a) -> SMP.exit());
        dialog.show();
    }

    /**
     * Returns true as soon as any argument starts with the prefix; a null or empty array gives
     * false.
     */
    public boolean hasUriScheme(String[] args) {
        boolean rValue = false;
        if (args != null && args.length > 0) {
            for (String eachArg : args) {
                if (eachArg.startsWith(WEB_LOGON_URI_SCHEME)) {
                    rValue = true;
                    break;
                }
            }
        }
        return rValue;
    }

    private String getUriSchemePara(String[] args) {
        String decryptedParaValue = null, encryptedParaValue = null;
        if (args != null && args.length > 0) {
            for (String eachArg : args) {
                if (eachArg.startsWith(WEB_LOGON_URI_SCHEME)) {
                    // Only the first matching argument is used; because it starts with the prefix,
                    // indexOf is 0, so "afe-smp:abc%3D" yields "abc%3D".
                    encryptedParaValue = eachArg.substring(eachArg.indexOf(WEB_LOGON_URI_SCHEME) + WEB_LOGON_URI_SCHEME.length());
                    break;
                }
            }
        }

        if (!StringExt.isNullOrEmpty(encryptedParaValue)) {
            // Only "%3D" is decoded, restoring Base64 padding, so "QUJD%3D%3D" becomes "QUJD=="
            // before decryption.
            String decoded = encryptedParaValue.replace("%3D", "=");
            decryptedParaValue = decryptPara(decoded);
        } else {
            writeLog("Web logon URI scheme para not found. args = " + Arrays.toString(args));
        }

        return decryptedParaValue;
    }

    /**
     * Returns the plaintext, or null after printing the stack trace if decryption throws.
     */
    private String decryptPara(String encryptedParam){
        try{
            return AESCrypto.decryptFromBase64(encryptedParam, URI_SCHEME_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requires all three of userid, sessionid and afepackageid to be non-empty, while lang stays
     * optional. A null or empty payload is rejected without parsing.
     */
    private boolean hasLogonResponse(String param) {
        boolean reValue = false;
        if (param != null && param.length() > 0) {
            LogonResponse logonResponse = parseLogonResponse(param);

            reValue = !StringExt.isNullOrEmpty(logonResponse.userId) &&
                    !StringExt.isNullOrEmpty(logonResponse.sessionId) &&
                    !StringExt.isNullOrEmpty(logonResponse.packageId);
        }
        return reValue;
    }

    /**
     * Keys are looked up in lowercase exactly, and a missing key leaves its field null.
     */
    private LogonResponse parseLogonResponse(String param) {
        Map paramMap = parseQueryString(param);

        String userId = (String) paramMap.get("userid");
        String packageId = (String) paramMap.get("afepackageid");
        String sessionId = (String) paramMap.get("sessionid");
        String lang = (String) paramMap.get("lang");

        LogonResponse logonResponse = new LogonResponse();
        logonResponse.userId = userId;
        logonResponse.sessionId = sessionId;
        logonResponse.packageId = packageId;
        logonResponse.lang = lang;

        return logonResponse;
    }

    /**
     * Splits on "&" and cuts each pair at its first "=", so values may contain "=". Pairs with no
     * "=", an empty key or an empty value are skipped, and a repeated key keeps its last value.
     * For example, "userid=u1&lang=&x" yields only userid=u1.
     */
    private Map parseQueryString(String query) {
        Map paramMap = new HashMap();
        if (!StringExt.isNullOrEmpty(query)) {
            String[] params = query.split("&");
            for (int i = 0; i < params.length; i++) {
                int valueIndex = params[i].indexOf("=");
                if (valueIndex != -1) {
                    String eachParam = params[i];
                    String key = eachParam.substring(0, valueIndex);
                    String value = eachParam.substring(valueIndex + 1);
                    if (!StringExt.isNullOrEmpty(key) && !StringExt.isNullOrEmpty(value)) {
                        try {
                            // Keys and values are trimmed and then URL-decoded as UTF-8, so "+"
                            // and "%xx" sequences become plain characters.
                            paramMap.put(URLDecoder.decode(key.trim(), "UTF-8"), URLDecoder.decode(value.trim(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            writeLog("Parse query error: " + e);
                        }
                    }
                }
            }
        }
        return paramMap;
    }

    /**
     * Prefixes the message with the time, thread name and class name, and prints it only when
     * DataBridge.debugMode is on.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() +
                "\t" + "]" + "[" + WebStartup.class.getSimpleName() + "] " + slog;
        if (DataBridge.debugMode)
            System.out.println(slog);
    }

    /**
     * Plain holder for the parsed fields; as a non-static inner class, each instance belongs to a
     * WebStartup.
     */
    class LogonResponse{
        public String userId;
        public String sessionId;
        public String packageId;
        public String lang;
    }
}
