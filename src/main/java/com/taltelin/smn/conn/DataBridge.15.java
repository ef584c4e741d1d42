package com.taltelin.smn.conn;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.newCharts.ChartLogic;
import com.taltelin.smn.util.CodeConvert;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.input.BOMInputStream;

public class DataBridge{

    public static DropDownListManager dropDownManager = null;
    public static Hashtable dropDownHash = new Hashtable();
    public static String dropDownListURL = null;
    public static boolean loadAllDropDownOk = false;
    public static boolean loadAllDropDownFinish = false;

    public static boolean chinaQuotation = false;

    public static boolean layoutChinaStyle = false;

    private static DataSource dataSource;

    private static IInfoClients[] infoClient = new IInfoClients[101];
    public static IInfoClients[] infoClient_4Stock = new IInfoClients[4 + 1];
    public static IInfoClients[] infoClient_8Stock = new IInfoClients[8 + 1];
    public static IInfoClients[] infoClient_25Stock = new IInfoClients[25 + 1];

    /**
     * Each start array is read with the end array of the same name at the same index. Each pair
     * must keep equal length and matching order. Bounds are inclusive.
     */
    public static int[] Unique_SS_SharesRealTimeStartPageNo = new int[]{600000, 500000};
    public static int[] Unique_SS_SharesRealTimeEndPageNo = new int[]{699999, 599999};
    public static int[] Unique_SZ_SharesRealTimeStartPageNo = new int[]{300000, 100000};
    public static int[] Unique_SZ_SharesRealTimeEndPageNo = new int[]{399999, 199999};
    public static int[] Unique_SS_SharesDelayStartPageNo = new int[]{1600000, 1500000};
    public static int[] Unique_SS_SharesDelayEndPageNo = new int[]{1699999, 1599999};
    public static int[] Unique_SZ_SharesDelayStartPageNo = new int[]{1000000, 1300000, 1100000};
    public static int[] Unique_SZ_SharesDelayEndPageNo = new int[]{1099999, 1399999, 1199999};
    public static int[] HK_SharesStartPageNo = new int[]{1};
    public static int[] HK_SharesEndPageNo = new int[]{99999};

    public static boolean debugMode = false;
    public static boolean checkGeneralPerformanceTimeMode = false;
    public static boolean checkThreadPerformanceTimeMode = false;

    public static Hashtable AHStockNoHash = null;

    public static boolean enableSSEInfoDelay = false;
    public static boolean enableSSEInfoRealTime = false;
    public static boolean enableSZSEInfoDelay = false;
    public static boolean enableSZSEInfoRealTime = false;

    /**
     * A trailing "." or ".1" marks a China code, so it is rejected before parsing. A non-numeric
     * code returns false rather than throwing. The HK range is 1 to 99999 inclusive.
     */
    public static boolean isHKPageNoRange(String pageNo) {
        try {
            if (pageNo.endsWith(".") || pageNo.endsWith(".1"))
                return false;

            String newPageStr = convertMarketPreSuffixToUserInputPreSuffix(pageNo);

            int pageNoInt = Integer.parseInt(newPageStr);

            for (int i = 0; i < HK_SharesStartPageNo.length; i++) {
                int startValue = HK_SharesStartPageNo[i];
                int endValue = HK_SharesEndPageNo[i];
                if (pageNoInt >= startValue && pageNoInt <= endValue) {
                    return true;
                }
            }
        } catch (NumberFormatException nfex) {
            return false;
        }
        return false;
    }

    public static IInfoClients[] getInfoClient() {
        return infoClient;
    }

    public static void loadColorSchemeToInfoClients() {

        // Null slots are skipped. A failure in one client is logged and does not stop the rest.
        Consumer<IInfoClients[]> function = arr -> {
            for (int i = 0; i < arr.length; i++) {
                try {
                    if (arr[i] != null)
                        arr[i].loadColorScheme();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        function.accept(getInfoClient());
        function.accept(infoClient_4Stock);
        function.accept(infoClient_8Stock);
        function.accept(infoClient_25Stock);
    }

    /**
     * Reads "key=value" lines until end of stream or the first empty line. Entries are added to
     * dropDownHash without clearing it first, so a repeated key overwrites the older value. The
     * finish flag copies the ok flag, so it stays false after a failed or empty load.
     */
    public static boolean loadAllDropDown() {

        try {
            URL update_url;
            InputStream tmp_is;
            InputStreamReader tmp_isr;
            BufferedReader bufferedReader = null;

            update_url = new URL(dropDownListURL);
            writeLog("dropDownListURL:" + dropDownListURL);
            URLConnection httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);

            httpConn.connect();

            tmp_is = httpConn.getInputStream();
            tmp_isr = new InputStreamReader(tmp_is);
            bufferedReader = new BufferedReader(tmp_isr);
            String key;
            String value;

            String tmp_str = bufferedReader.readLine();
            while (tmp_str != null && tmp_str.length() > 0) {
                key = tmp_str.substring(0, tmp_str.indexOf("="));
                value = tmp_str.substring(tmp_str.indexOf("=") + 1);
                // The reader decodes with the platform default charset. Re-encoding with that
                // default and decoding as MS950 reinterprets the raw bytes as MS950.
                value = new String(value.getBytes(), "MS950");

                dropDownHash.put(key, value);

                tmp_str = bufferedReader.readLine();
            }

            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            if (dropDownHash.size() > 0)
                loadAllDropDownOk = true;
            else
                loadAllDropDownOk = false;
        } catch (IOException e) {
            loadAllDropDownOk = false;
            e.printStackTrace();
        }
        loadAllDropDownFinish = loadAllDropDownOk;
        return loadAllDropDownOk;
    }

    public static boolean getDropDownFinish() {
        return loadAllDropDownFinish;
    }

    //This function is meant for getting drop down list from HashMap. The result string is still encoded.
    public static String getDropDownString(String appID, String reqType) {

        String tempString = "";

        // Type 4 reads the type 3 entry. A missing or empty entry gives "".
        if (reqType.equalsIgnoreCase(Integer.toString(4)))
            tempString = (String) dropDownHash.get(appID + "," + Integer.toString(3));  //type 4 uses the same drop list as 3.
        else
            tempString = (String) dropDownHash.get(appID + "," + reqType);

        if (tempString != null && tempString.length() > 0)
            return tempString;
        else
            return "";
    }

    //This function is meant for getting drop down list from HashMap
    public static String[] getDropDownValue(String appID, String reqType) {

        String tempString;

        if (reqType.equalsIgnoreCase(Integer.toString(4)))
            tempString = (String) dropDownHash.get(appID + "," + Integer.toString(3));  //type 4 uses the same drop list as 3.
        else
            tempString = (String) dropDownHash.get(appID + "," + reqType);

        // StringTokenizer drops empty tokens. For example, "A, B,,C" yields ["A","B","C"] after
        // trimming.
        ArrayList arrResult = new ArrayList();

        if (tempString != null && tempString.length() > 0) {
            StringTokenizer cToken = new StringTokenizer(tempString, ",", false);
            while (cToken.hasMoreElements())
                arrResult.add(cToken.nextElement());
        }

        String[] returnString = new String[arrResult.size()];

        if (arrResult.size() > 0) {
            for (int i = 0; i < arrResult.size(); i++) {
                if (reqType.equalsIgnoreCase(Integer.toString(3)) || reqType.equalsIgnoreCase(Integer.toString(4))) {
                    try {
                        returnString[i] = ((String) arrResult.get(i)).trim();

                        // Only type 4 entries go through ConvertString. Type 3 entries are only
                        // trimmed.
                        if (reqType.equalsIgnoreCase(Integer.toString(4))) {
                            returnString[i] = ConvertString(returnString[i]);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    returnString[i] = ((String) arrResult.get(i)).trim();
                }
            }
        }
        return returnString;
    }

    /**
     * If the conversion throws, the input is returned unchanged.
     */
    public static String ConvertString(String inStr) {
        String outStr;

        try {
            outStr = CodeConvert.convertString(inStr.getBytes("MS950"));
        } catch (Exception e) {
            return inStr;
        }

        return outStr;
    }

    /**
     * Resolves the market suffix for a page. An explicit suffix wins at once. Otherwise the
     * numeric code is matched against the ranges in this order: SS real-time, SS delayed, SZ
     * real-time, SZ delayed. For example, "600519." gives 600519 and returns ".SS0", and
     * "1600000." returns ".SS1".
     */
    public static synchronized String getRicSuffixFromPage(String regPage) {

        if (regPage == null || regPage.trim().equalsIgnoreCase("")) {
            return "";
        }

        boolean notHK = false;

        if (regPage.endsWith(".SS0")) {
            return ".SS0";
        } else if (regPage.endsWith(".SS1")) {
            return ".SS1";
        } else if (regPage.endsWith(".SZ0")) {
            return ".SZ0";
        } else if (regPage.endsWith(".SZ1")) {
            return ".SZ1";
        } else if (regPage.endsWith(".HK")) {
            return ".HK";
        }

        //Remove Prefix
        regPage = removeRicPreSuffix(regPage);

        int page = 1;
        // A trailing "." or ".1" marks a China code. Without it, a code outside every range falls
        // through to ".HK".
        if (regPage.endsWith(".") || regPage.endsWith(".1")) {
            notHK = true;
            try {
                // If parsing fails, page stays 1. That matches no China range, so the result comes
                // from the 7-digit rule below.
                page = Integer.parseInt(regPage.substring(0, regPage.lastIndexOf(".")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                page = Integer.parseInt(regPage);
            } catch (Exception e) {
            }
        }

        for (int i = 0; i < Unique_SS_SharesRealTimeStartPageNo.length; i++) {
            int startValue = Unique_SS_SharesRealTimeStartPageNo[i];
            int endValue = Unique_SS_SharesRealTimeEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SS0";
            }
        }
        for (int i = 0; i < Unique_SS_SharesDelayStartPageNo.length; i++) {
            int startValue = Unique_SS_SharesDelayStartPageNo[i];
            int endValue = Unique_SS_SharesDelayEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SS1";
            }
        }

        for (int i = 0; i < Unique_SZ_SharesRealTimeStartPageNo.length; i++) {
            int startValue = Unique_SZ_SharesRealTimeStartPageNo[i];
            int endValue = Unique_SZ_SharesRealTimeEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SZ0";
            }
        }

        for (int i = 0; i < Unique_SZ_SharesDelayStartPageNo.length; i++) {
            int startValue = Unique_SZ_SharesDelayStartPageNo[i];
            int endValue = Unique_SZ_SharesDelayEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SZ1";
            }
        }

        // 7-digit codes outside the known ranges are treated as delayed
        if (notHK && (regPage.substring(0, regPage.indexOf(".")).length() == 7)) {
            return ".SZ1";
        } else if (notHK) {
            return ".SZ0";
        }

        return ".HK";
    }

    /**
     * Returns the stock name, not the page. A "*" is prefixed when the page starts with "/" and
     * ends with ".HK". A null name gives null.
     */
    public static String displayPageNoWithoutPrefixSuffix(String inPageWithPrefixSuffix, String stockname) {
        String displayPage = stockname;

        if (displayPage == null)
            return null;

        if (inPageWithPrefixSuffix != null && inPageWithPrefixSuffix.startsWith("/") && inPageWithPrefixSuffix.endsWith(".HK")) {
            displayPage = "*" + displayPage;
        }
        return displayPage;
    }

    /**
     * Returns false only when the reminder dialog was cancelled. The check applies only in
     * snapshot mode when isQuoteAvailable() is true.
     */
    public static boolean isQuoteEnoughShowDialog(String page) {

        boolean valid = true;

        if (valid && snapshot == true ) {
            if (isQuoteAvailable()) {

                // Reset before the dialog so that a cancel from an earlier request cannot block
                // this one.
                QuoteReminderDialog.CancelClicked = false;

                boolean bIsReqPageChinaStock = DataBridge.isChinaStock(page);
                boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(page);

                // China and delayed China stocks never show the reminder.
                if (bIsReqPageChinaStock == false && bIsReqPageDelayChinaStock == false) {
                    showAlertDialog(false);
                }

                if (QuoteReminderDialog.CancelClicked) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The suffixes are removed wherever they occur, not only at the end. For example, "600000.SS0"
     * becomes "600000" and "600000.1" becomes "600000".
     */
    public static String removePageSuffix(String inPageWithSuffix) {
        if (inPageWithSuffix != null) {
            String resultSTring;
            resultSTring = inPageWithSuffix.replace(".HK", "");
            resultSTring = resultSTring.replace(".SS0", "");
            resultSTring = resultSTring.replace(".SS1", "");
            resultSTring = resultSTring.replace(".SZ0", "");
            resultSTring = resultSTring.replace(".SZ1", "");
            if (resultSTring.endsWith(".1"))
                resultSTring = resultSTring.replace(".1", "");
            if (resultSTring.endsWith("."))
                resultSTring = resultSTring.replace(".", "");
            return resultSTring;
        }
        return inPageWithSuffix;
    }

    /**
     * Returns null instead of throwing for non-numeric input. Integer.parseInt throws
     * NumberFormatException on null, so null input also gives null.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getColorScheme() {
        return SMP.currentColorScheme;
    }


    /**
     * Returns null on any failure. The caller owns the returned stream and must close it.
     */
    public static synchronized InputStream url2InputStream(String url) {

        InputStream tmp_is = null;

        try {
            URL update_url = new URL(url);

            URLConnection httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.connect();

            tmp_is = httpConn.getInputStream();
        } catch (Exception ex) {
            tmp_is = null;
        }
        return tmp_is;
    }


    public static void initDropDownManager() {
        dropDownManager = new DropDownListManager();
    }

    /**
     * chinaQuotation takes precedence over warrantPower.
     */
    public static int getSingleStockAppID() {
        if (DataBridge.chinaQuotation)
            return 38;
        if (DataBridge.warrantPower)
            return 24;
        else
            return 2;
    }

    public static int getTopRankingID() {
        if (DataBridge.warrantPower)
            return 45;
        else
            return 4;
    }

    public static int getIndicesConstituentsID() {
        if (DataBridge.warrantPower)
            return 30;
        else
            return 17;
    }

    public static int getWarrantSummaryID() {
        if (DataBridge.warrantPower)
            return 25;
        else
            return 7;
    }

    /**
     * A non-numeric ID is looked up as -1, which gives the placeholder "APPID_NAME[-1]".
     */
    public static String getAppName(String appID) {
        try {
            return getAppName(Integer.parseInt(appID));
        } catch (NumberFormatException nfe) {}
        return getAppName(-1);
    }

    /**
     * An out-of-range ID returns a placeholder string instead of throwing.
     */
    public static String getAppName(int appID) {
        if (appID > -1 &&
            appID < APPID_NAME.length) {
            return APPID_NAME[appID];
        } else {
            return "APPID_NAME[" + appID + "]";
        }
    }

    /**
     * Only the upper bound of appID is compared here.
     */
    public static String getToolTipName(int lang, int appID) {
        if (appID < TOOLTIP_NAME[lang].length) {
            return TOOLTIP_NAME[lang][appID];
        } else {
            return "TOOLTIP_NAME[" + lang + "][" + appID + "]";
        }
    }

    public static int[] extAppList = {
        95,
        96,
        97
    };

    /**
     * Non-numeric IDs are not extension apps.
     */
    public static boolean isExtApp(String appID) {
        int appId;
        try {
            appId = Integer.parseInt(appID);
        } catch (Exception e) {
            return false;
        }
        for (int id: extAppList) {
            if (appId == id)
                return true;
        }
        return false;
    }

    public static boolean isNonDetachableApp(int appID) {
        if (appID == 13 || appID == 66)
            return true;
        return false;
    }

    public static boolean snapshot = false;

    public static boolean showAH = true;

    /**
     * Always false in snapshot mode, and false until AHStockNoHash is loaded. Keys in the hash
     * carry the ".HK" suffix.
     */
    public static boolean isAShare(String currentPageNo) {
        return !snapshot && showAH && AHStockNoHash != null && AHStockNoHash.get(currentPageNo + ".HK") != null;
    }

    /**
     * Both ends of the range are inclusive.
     */
    public static boolean isMultiQuoteApp(int currentApp) {
        return 83 <= currentApp && currentApp <= 89; // 83~89 are multi-quote apps
    }

    public static boolean warrantPower = false;

    /**
     * Call only when isAShare() is true. Otherwise the hash or the entry may be null.
     */
    public static String A2HStockMapping(String page) {
        return AHStockNoHash.get(page + ".HK").toString();
    }

    /**
     * Both 83 and 84 map to 85. For that reason mapToMultiQuoteAppID picks 84 or 83 from
     * warrantPower when mapping back.
     */
    public static int mapToASharesMultiQuoteAppID(int appID) {
        int result = appID;

        switch (appID) {
            case 83:
            case 84:
                result = 85;
                break;
            case 86:
                result = 87;
                break;
            case 88:
                result = 89;
                break;
            default:
                //use default result
                break;
        }

        return result;
    }

    public static int mapToMultiQuoteAppID(int appID) {
        int result = appID;

        switch (appID) {
            case 85:
                result =
                    DataBridge.warrantPower ? 84 :
                    83;
                break;
            case 87:
                result = 86;
                break;
            case 89:
                result = 88;
                break;
            default:
                //use default result
                break;
        }
        return result;
    }

    /**
     * Judge if a IInfoClients is detachable
     * @param appID AppID which we check whether it can be detachable
     * @return true if a IInfoClients can be detached, false if it is not
     */
    public static boolean isDetachable(int appID) {
        return (appID != 13 &&
                appID != 66);
    }

    /**
     * The message string is built even when debugMode is off. Only the printing is skipped.
     */
    protected static void writeLog(String slog) {
        slog = "[" + getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][DataBridge] " + slog;
        if (debugMode)
            System.out.println(slog);
    }

    public static boolean isIC(int appID) {
        // Covers both values that getIndicesConstituentsID can return.
        return appID == 30 ||
               appID == 17;
    }

    public static boolean isWarrantSeries(int appID) {
        // The summary ID depends on warrantPower, so the same appID can change result when that
        // flag changes.
        return appID == getWarrantSummaryID() ||
            appID == 94;
    }

    //return the reg fid vector
    public static Vector getRegFid(int appID) {

        if (dataSource != null)
            return dataSource.getRegFid(appID);
        return new Vector();
    }

    public static String[] setShortCutMenuItemOrder() {
        // Entries appear in the menu in array order. They are returned as strings.
        int[] order = {24, 27, 84, 86, 88, 95, 96, 97, 5, 93, 13, 48, 49, 25, 94, 30, 6, 66, 42, 16, 80, 81, 45, 46, 41, 82, 60, 61, 12, 22, 68, 65, 15, 67, 8};

        return Arrays.stream(order).mapToObj(String::valueOf).toArray(String[]::new);
    }

    public static void setRiseFallColorLogic(boolean b) {
        layoutChinaStyle = b;
    }

    /**
     * Mode 1 is the general timing log and mode 2 the thread timing log. Any other value falls
     * back to debugMode. Every mode requires debugMode.
     */
    public static boolean logPrintingMode(int value) {
        boolean result = false;
        switch (value) {
            case 1:
                result = checkGeneralPerformanceTimeMode && debugMode;
                break;
            case 2:
                result = checkThreadPerformanceTimeMode && debugMode;
                break;
            default:
                result = debugMode;
                break;
        }

        return result;
    }

    public static boolean isWebViewSeries(int app) {
        return app == 80 ;
    }

    public static boolean isJxBrowserSeries(int app) {
        switch (app) {
            case 22:
            case 81:
            case 82:
                return true;
        }
        return false;
    }

    public static boolean getStockFromBlockList(String inStringStockCode) {
        return false;
    }

    public static boolean isUsMarketEnabled() {
        return false;
    }

    public static boolean isUS(String page) {
        return false;
    }

    public static boolean isDSChinaRic(String iRic) {
        return false;
    }

    public static synchronized boolean isSS(String code) {
        return false;
    }
    public static synchronized boolean isSZ(String code) {
        return false;
    }

    public static void notifyAllChart() {
        // Null entries in the wait list are skipped.
        for (ChartLogic.WaitChartConfigThread thread : ChartLogic.vectorWaitChart) {
            if (thread != null)
                thread.notifyFuturesThread();
        }
    }

    /**
     * Digits only, with no sign, so "-1" is rejected.
     */
    public static boolean isInteger(String s) {
        return s != null ? s.matches("[0-9]+") : false;
    }

    public static boolean isDouble(String s) {
        // Needs digits on both sides of the dot. "1.5" passes, but ".5" and "1." do not.
        return s != null ? s.matches("\\d+\\.\\d+") : false;
    }

    public static boolean isNumber(String s) {
        return isInteger(s) || isDouble(s);
    }

    public static String getFormattedTime() {
        return Constants.QUERY_DATE_TIME_FORMAT.format(new java.util.Date());
    }

    /**
     * An empty string splits to [""], which fails the check. A trailing comma adds no element, so
     * "1,2," passes.
     */
    public static boolean isShortcutItemsValid(String s) {
        for (String ele : s.split(",")) {
            if (!DataBridge.isInteger(ele.trim()))
                return false; 
        }
        return true;
    }

    /**
     * Markets not listed here are allowed by default. Names are compared without regard to case.
     */
    public static boolean hasPermissionForMarket(String market) {
        boolean hasPermission = true; 

        if (market.equalsIgnoreCase("SS") && !enableSSEInfoRealTime) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SZ") && !enableSZSEInfoRealTime) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SS_Delay") && !enableSSEInfoDelay) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SZ_Delay") && !enableSZSEInfoDelay) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase(".O") && !isUSAFEPackage()) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase(".N") && !isUSAFEPackage()) {
            hasPermission = false;
        }
        return hasPermission; 
    }

    /**
     * Input without the GZIP header is returned as the same array. Null returns null. Corrupt GZIP
     * data throws IOException.
     */
    public static byte[] decompressGzip(byte[] InBytes) throws IOException {
        byte[] outBytes = InBytes;
        
        if (InBytes != null) {
            int iOrgSize = outBytes.length ; 
            boolean bCompressed = isCompressed(InBytes);
            writeLog("Detect Compressed " + (bCompressed ? "Y": "N")); 

            if (bCompressed) {
                GZIPInputStream gzin = new GZIPInputStream(new ByteArrayInputStream(InBytes));
                ByteArrayOutputStream byteout = new ByteArrayOutputStream();
                int res = 0;
                byte buf[] = new byte[1024];
                // read returns -1 at end of stream, which ends the loop. A 0 return writes
                // nothing.
                while (res >= 0) {
                    res = gzin.read(buf, 0, buf.length);
                    if (res > 0) {
                        byteout.write(buf, 0, res);
                    }
                }

                outBytes = byteout.toByteArray();
            }

            if (outBytes.length != iOrgSize) 
                writeLog("deflated from " + iOrgSize + " => " + outBytes.length);
        }

        return outBytes;
    }

    // Checks for the GZIP magic header
    protected static boolean isCompressed(byte[] bytes) {
        if ((bytes == null) || (bytes.length < 2)) {
            return false;
        } else {
            // GZIP_MAGIC stores the two header bytes with the first byte in the low-order
            // position.
            return ((bytes[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8)));
        }
    }

    /**
     * With a BOM, the BOM is skipped and the reader uses the platform default charset, ignoring
     * encoding.
     */
    public static InputStreamReader getInputStreamReader(byte[] contentBytes, String encoding) throws Exception {
        InputStreamReader tmp_isr = null;

        BOMInputStream bomIn = new BOMInputStream(new ByteArrayInputStream(contentBytes));
        writeLog("bomIn.hasBOM() " + bomIn.hasBOM());

        if (bomIn.hasBOM()) {
            tmp_isr = new InputStreamReader(bomIn);
        } else {
            // A fresh stream is used because checking hasBOM() already consumed bytes from bomIn.
            ByteArrayInputStream bis = new ByteArrayInputStream(contentBytes);
            if (encoding != null)
                tmp_isr = new InputStreamReader(bis, encoding);
            else
                tmp_isr = new InputStreamReader(bis);
        }

        return tmp_isr;
    }

}
