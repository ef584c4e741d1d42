package com.taltelin.smn.conn;
import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.XMLConfigParser;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.lp.LPManager;
import com.taltelin.smn.lp.LPPageLite;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerApplet;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;
import org.xml.sax.InputSource;

public class DataBridge {

    public static boolean snapshot = false;
    public static DropDownListManager dropDownManager = null;
    public static LPManager LPManager_2 = null;
    public static String encoding = "UTF8";
    public static boolean requestChart = false;

    /**
     * Each array is one longer than the count, so indices 0..n are valid. The dispatch loops also
     * visit index 0.
     */
    private static IInfoClients[] infoClient = new IInfoClients[101];
    public static IInfoClients[] infoClient_4Stock = new IInfoClients[5];
    public static IInfoClients[] infoClient_8Stock = new IInfoClients[9];
    public static IInfoClients[] infoClient_25Stock = new IInfoClients[26];
    
    public static String listConfigURL = null;
    public static String mainMenuURL = null;
    public static String newsMenuURL = null;
    public static String newsCodeRelationshipURL = null;
    public static String wsInitParamsURL = null;

    public static boolean debugMode = false;
    public static boolean showChartConfig = false;
    public static String[] chartConfig = null;
    public static String[] chartResourceStrings = new String[3];

    
    public static synchronized void loadChartConfig(String url) {
        try {
            String[] properties = new String[2];

            if (debugMode && showChartConfig) {
                writeLog("loadChartConfig - chartConfigURL : " + url);
            }

            if (url != null) {
                InputStream tmp_is = url2InputStream(url);
                //Fall back to the chartConfig.txt bundled in the jar
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/chartConfig.txt");
                }
                // The reader uses the platform default charset, not encoding. A missing bundled
                // resource leaves tmp_is null, so the constructor throws and the catch below
                // handles it.
                InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                BufferedReader bufferedReader = new BufferedReader(tmp_isr);


                String tmp_str;
                // Only the first line of the file is read, and its entries are separated by '!'.
                if ((tmp_str = bufferedReader.readLine()) != null) {
                    writeLog("chartConfig.txt: " + tmp_str);
                    String[] parts = tmp_str.split("!");
                    for (int i = 0; i < parts.length; i++) {
                        try {
                            String trimmed = parts[i].trim();
                            // indexOf also matches "delayIndices.supported", so that entry writes
                            // properties[0] too. properties[0] keeps whichever of the two comes
                            // last on the line.
                            if (trimmed.indexOf("indices.supported") != -1) {
                                properties[0] = trimmed.substring(trimmed.indexOf("=") + 1);
                            }
                            if (trimmed.indexOf("delayIndices.supported") != -1) {
                                properties[1] = trimmed.substring(trimmed.indexOf("=") + 1);
                            }
                        } catch (Exception e) {
                            writeLog("fail :" + e);
                        }
                    }
                    // chartConfig is replaced only when both values were found; otherwise the
                    // value from an earlier call stays.
                    if (properties[0] != null && properties[1] != null) {
                        writeLog("DataBridge.chartConfig is set");
                        chartConfig = properties;
                    }
                }
            }

            if (chartConfig != null) {
                // A URL ending "chartConfig.txt" becomes its prefix plus "chart_en_US.txt",
                // "chart_zh_TW.txt" and "chart_zh_CN.txt". If url is null but an older chartConfig
                // is set, replace throws, and the catch below skips notifyAllChart.
                String preFix = url.replace("Config.txt", "");
                String[] suffix = {"_en_US.txt", "_zh_TW.txt", "_zh_CN.txt"};
                for (int i = 0; i < 3; i++) {
                    String chartLabelUrl = preFix + suffix[i];
                    InputStream tmp_is = url2InputStream(chartLabelUrl);
                    //Fall back to the chart label file bundled in the jar
                    if (tmp_is == null) {
                        tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/chart" + suffix[i]);
                    }
                    InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                    BufferedReader bufferedReader = new BufferedReader(tmp_isr);

                    String tmp_str;
                    if ((tmp_str = bufferedReader.readLine()) != null) {
                        if (debugMode && showChartConfig) {
                            writeLog("chart" + suffix[i] + ": " + tmp_str);
                        }
                        tmp_str = tmp_str.replace("!", "\r\n");
                        // Slot order follows suffix: 0 en_US, 1 zh_TW, 2 zh_CN. Each '!' becomes
                        // CRLF, so one stored line holds several label lines.
                        chartResourceStrings[i] = tmp_str;
                    }
                }
            }
            notifyAllChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void loadMainMenu(String url) {
        try {
            if (debugMode) {
                writeLog("load main menu from " + url);
            }

            if(url != null) {
                mainMenuURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/newsMenuConfig.xml");
                }
                XMLConfigParser.parseXML(new InputSource(tmp_is));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadNewsMenu(String url) {
        try {
            if (debugMode) {
                writeLog("load news menu from " + url);
            }

            if(url != null) {
                newsMenuURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/newsMenuConfig.xml");
                }
                XMLConfigParser.parseXML(new InputSource(tmp_is));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadNewsCodeRelationship(String url) {
        try {
            if (debugMode) {
                writeLog("load news code relationship from " + url);
            }

            if(url != null) {
                newsCodeRelationshipURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                // There is no bundled fallback here, so a failed fetch parses nothing.
                if (tmp_is != null) {
                    XMLConfigParser.parseXML(new InputSource(tmp_is));
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadWSInitParams(String url) {
        try {
            if (debugMode) {
                writeLog("load WS Init parameters from " + url);
            }

            if(url != null) {
                
                wsInitParamsURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/globalSettings.txt");
                }
                InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                BufferedReader bufferedReader = new BufferedReader(tmp_isr);
                String tmp_str = bufferedReader.readLine();
                //Each line: appID=key|value^key|value...
                while (tmp_str != null && tmp_str.length() > 0) {
                    // A line without '=' makes substring(0, -1) throw and ends the load.
                    String appID = tmp_str.substring(0, tmp_str.indexOf("="));

                    String paramsTmpStr = tmp_str.substring(tmp_str.indexOf("=") + 1);
                    java.util.StringTokenizer paramsTmpStrTokenizer = new java.util.StringTokenizer(paramsTmpStr, "^");

                    java.util.HashMap paramMap = new java.util.HashMap();

                    while (paramsTmpStrTokenizer.hasMoreTokens()) {
                        String paramTmpStr = paramsTmpStrTokenizer.nextToken();

                        java.util.StringTokenizer paramTmpStrTokenizer = new java.util.StringTokenizer(paramTmpStr, "|");
                        while (paramTmpStrTokenizer.hasMoreTokens()) {
                            String key = paramTmpStrTokenizer.nextToken();
                            // An odd number of tokens in a pair makes nextToken throw, and the
                            // catch below ends the load while keeping the apps already stored.
                            String value = paramTmpStrTokenizer.nextToken();

                            paramMap.put(key.toLowerCase(), value);
                        }
                    }

                    // A repeated appID replaces its earlier map; a repeated key within a line
                    // keeps its last value.
                    Resources.wsInitParamsMap.put(appID, paramMap);

                    tmp_str = bufferedReader.readLine();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("loadWSInitParams with error : " + e);
        }

    }

    public static void reloadAppConfig() {
        if (LPManager_2 != null) {
            loadLPIconMappingFile(3);
            // This local shadows the static infoClient array for the rest of the method.
            IInfoClient infoClient = DataBridge.getInfoClient(53);
            if (infoClient != null) {
                // Each cast and update has its own try, so a failure in one panel does not stop
                // the others or requestTopicCode.
                try {
                    ((LPPanel) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPanel failed");
                    e.printStackTrace();
                }
            }
            infoClient = DataBridge.getInfoClient(54);
            if (infoClient != null) {
                try {
                    ((LPPanel) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPanel_Popup failed");
                    e.printStackTrace();
                }
            }
            infoClient = DataBridge.getInfoClient(57);
            if (infoClient != null) {
                try {
                    ((LPPageLite) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPageLite failed");
                    e.printStackTrace();
                }
            }
            LPManager_2.requestTopicCode();
        }
        if (dropDownManager != null) {
            loadListConfig(listConfigURL);
            dropDownManager.loadListConfig();
            // In snapshot mode the current pages are not rechecked.
            if (!snapshot) {
                int[] appID = {94, 25, 7, 30, 17, 45, 4, 48};
                for (int i = 0; i < appID.length; i++) {
                    IInfoClient infoClient = DataBridge.getInfoClient(appID[i]);
                    if (infoClient != null) {
                        try {
                            boolean found = false;
                            String currentRIC;
                            switch (appID[i]) {
                                case 4:
                                case 45:
                                    if (DropDownListConstants.TOPRANKING_PAGE_LIST != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.TOPRANKING_PAGE_LIST.length; j++) {
                                            // A null current page counts as found; otherwise
                                            // column 4 of some row must equal it. A null or empty
                                            // list leaves found false.
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.TOPRANKING_PAGE_LIST[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 7:
                                case 25:
                                case 94:
                                    ((WarrantSummaryWarrantPowerApplet) infoClient).loadListConfig();
                                    if (DropDownListConstants.WARRANT_RIC != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.WARRANT_RIC.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.WARRANT_RIC[j])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 17:
                                case 30:
                                    if (DropDownListConstants.INDEX_RIC_TABLE != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.INDEX_RIC_TABLE.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.INDEX_RIC_TABLE[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 48:
                                    String[][] dropdownlist = dropDownManager.getFutureList();
                                    if (dropdownlist != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < dropdownlist.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(dropdownlist[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                            }
                            if (found) {
                                infoClient.setLocale(WorkbenchManager.id_Locale);
                            } else {
                                // Called once per app whose page is not in its list, so several
                                // misses make several calls.
                                setWorkSpaceByType("1", "1");
                            }
                        } catch (Exception e) {
                            writeLog("reload App Config failed for appid=" + appID[i]);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the anonymous action reach the connection through a field rather than a captured local.
     */
    public static abstract class CPrivilegedAction implements PrivilegedAction {

        URLConnection httpConn;

        public CPrivilegedAction(URLConnection urlc) {
            this.httpConn = urlc;
        }
    }

    public static InputStream getURLConnection(String url) throws Exception {
        // A malformed URL throws to the caller; every later failure returns null instead.
        URL update_url = new URL(url);
        try {
            URLConnection httpConn = null;
            httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.connect();
            // getInputStream runs inside doPrivileged. An IOException there is printed and also
            // yields null.
            InputStream tmp_is = (InputStream) AccessController.doPrivileged(new CPrivilegedAction(httpConn) {

                public Object run() {
                    try {
                        return this.httpConn.getInputStream();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
            });

            return tmp_is;
        } catch (Exception e) {
            return null;
        }
    }

    private static void extractSeqNo(byte[] contentbuffer, int sPacketLen) throws Exception {
        //Step1 : Checking Msg Code 
        //Step2 : Checking seqNo.
        //Step3 : Dispatched Msg to Corresponded process unit
        int pos = 1;

        // content keeps byte 0 and drops the last byte of the packet, unlike sMsgType, which
        // starts at byte 1.
        String content = new String(contentbuffer, pos - 1, sPacketLen - 1, encoding);

        // 44 is the comma. The message code is the decimal digits from byte 1 up to the first
        // comma, so a non-numeric code throws NumberFormatException to the caller.
        while (pos < sPacketLen && contentbuffer[pos] != 44) {
            pos++;
        }
        String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
        short iMsgCode = Short.parseShort(sMsgType, 10);

        while (pos < sPacketLen && contentbuffer[pos] != '=') {
            pos++;
        }

        // If no '=' is found, pos equals sPacketLen and the size is -1, so this throws
        // NegativeArraySizeException to the caller.
        byte[] msgBody = new byte[sPacketLen - pos - 1];
        for (int i = pos + 1; i < sPacketLen; i++) {
            msgBody[i - (pos + 1)] = contentbuffer[i];
        }

        // Only codes 14 and 31 are dispatched; every other code is dropped without a log.
        switch (iMsgCode) {
            case 14:
            case 31:
                int commaDelimiterIndex = content.indexOf((int) ',');
                int equalDelimiterIndex = content.indexOf((int) '=');

                String stsSeqNo = null;
                if (commaDelimiterIndex > 0 && equalDelimiterIndex > 0) {
                    // The +2 skips the comma and the one character after it, so for content
                    // "…31,x123=…" the sequence number is "123". Without a comma or '=', stsSeqNo
                    // stays null and parseLong throws, which is caught below.
                    stsSeqNo = content.substring(commaDelimiterIndex + 2, equalDelimiterIndex);
                }
                try {
                    long msgSeqNo = Long.parseLong(stsSeqNo);
                    Vector quoteList = getQuoteList(Long.parseLong(stsSeqNo));
                    int workspaceID = ((Integer) quoteList.elementAt(0)).intValue();
                    int quoteType = ((Integer) quoteList.elementAt(1)).intValue();
                    quoteCounting(quoteType);

                    // 83–85, 86 and 88 send the whole packet to every slot of the matching
                    // multi-stock array. Any other ID indexes infoClient directly and must lie in
                    // 0..100; otherwise the out-of-bounds exception is caught below and the
                    // sequence number is not removed.
                    if (workspaceID == 83 || workspaceID == 84 || workspaceID == 85) {
                        for (int i = 0; i < 5; i++) {
                            if (infoClient_4Stock[i] != null) {
                                try {
                                    // Each client's failure is caught on its own, so the other
                                    // clients still receive the packet and removeSeqNoInUse still
                                    // runs.
                                    infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (workspaceID == 86) {
                        for (int i = 0; i < 9; i++) {
                            if (infoClient_8Stock[i] != null) {
                                try {
                                    infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else if (workspaceID == 88) {
                        for (int i = 0; i < 26; i++) {
                            if (infoClient_25Stock[i] != null) {
                                try {
                                    infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (infoClient[workspaceID] != null) {
                            try {
                                infoClient[workspaceID].extractInfo(contentbuffer, sPacketLen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only if the lookup and dispatch did not throw; a failure before this
                    // leaves the sequence number in place.
                    removeSeqNoInUse(msgSeqNo, workspaceID, quoteType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private synchronized static boolean decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        String pageNo = "";
        boolean snapshotIsCounting = true;
        try {
            //Segments are separated by byte 27; the first one holds the page number
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // The +1 steps over the separator byte itself.
                startpos += SegmentArray.length + 1;

                switch (iParseRicState) {
                    case 0:
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        // Checked before every segment, so a pending chart request in snapshot
                        // mode aborts parsing with false.
                        if (snapshot && requestChart) {
                            return false;
                        }
                        if (pageNo == null) {
                            return false;
                        }
                        iParseRicState++;
                        break;
                    default:
                        if (snapshot && requestChart) {
                            return false;
                        }
                        // Only the last parsed segment decides the return value; an earlier false
                        // is overwritten by a later true.
                        snapshotIsCounting = parseFidDataFromByteArray(SegmentArray, pageNo);
                        break;
                }
            }
            // Bytes after the last 27 are parsed only when at least one separator was seen, so a
            // body with no 27 returns true without parsing anything. A trailing 27 leaves an empty
            // tail, which has no 28 and so makes the result false.
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                if (SegmentArray != null) {
                    snapshotIsCounting = parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }

            if (debugMode) {
                writeLog("snapshotIsCounting : " + snapshotIsCounting);
            }

            if (snapshotIsCounting) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            writeLog("Parse Ric data error");
            e.printStackTrace();
            return false;
        }
    }

    private static boolean parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        try {
            // The FID is the bytes before the first 28. No 28, a decode failure or one of the
            // listed FIDs gives false. Bytes after the FID are not examined.
            if ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) == null) {
                return false;
            }
            startpos += SegmentArray.length + 1;
            short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
            if (sfid == 1403 || sfid == 425 || sfid == 1800) {
                return false;
            }

        } catch (Exception e) {
            writeLog("Parse Fid data error");
            return false;
        }
        return true;
    }

    //Decodes a compressed value of up to three bytes; returns the value and the end position
    public static short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        short nValue = 0;

        // A zero or negative size throws rather than returning 0.
        if (nszBkQSize > 0) {
            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
            int InValue = (int) ds.readUnsignedByte();
            if (32 <= InValue && InValue <= 127) {
                // First byte 32..127 maps to 0..95, 170..173 to 96..99 and 177..245 to -1..-69;
                // 176 and any other byte throw. Example: byte 37 gives 5.
                nValue = new Integer(InValue - 32).shortValue();
                i++;
            } else if (170 <= InValue && InValue <= 173) {
                nValue = new Integer(InValue - 74).shortValue();
                i++;
            } else if (176 < InValue && InValue <= 245) {
                nValue = new Integer(-(InValue - 176)).shortValue();
                i++;
            } else if (160 < InValue && InValue <= 169) {
                nValue = new Integer(InValue - 160).shortValue();
                nValue *= 10000;
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }


            // A second byte in 32..127 or 170..173 adds its value times 100. Any other byte ends
            // the value without being consumed, so bytes 37,34 give 205 with end position start+2,
            // and bytes 37,10 give 5 with end position start+1.
            InValue = (int) ds.readUnsignedByte();
            if (32 <= InValue && InValue <= 127) {
                nValue += (new Integer(InValue - 32).shortValue() * 100);
                i++;
            } else if (170 <= InValue && InValue <= 173) {
                nValue += (new Integer(InValue - 74).shortValue() * 100);
                i++;
            } else if (160 < InValue && InValue <= 169) {
                nValue += (new Integer(InValue - 160).shortValue() * 10000);
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range ");
            } else {
                return new short[]{nValue, (short) i};
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }

            InValue = (int) ds.readUnsignedByte();
            if (160 < InValue && InValue <= 169) {
                // A third byte in 161..169 adds 10000..90000. The += narrows to short, so totals
                // above 32767 wrap to negative. Any other third byte adds nothing.
                nValue += (new Integer(InValue - 160).shortValue() * 10000);
            }
        } else {
            throw new Exception("Compression Scheme: Unknown BCD range  ");
        }

        return new short[]{nValue, (short) i};
    }

    /**
     * Returns the index of the first srhChar in [startPos, bufferlen), or -1.
     */
    protected static int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
        int pos = startPos;
        while (pos < bufferlen && InbufferArray[pos] != srhChar) {
            pos++;
        }
        if (pos >= bufferlen) {
            return -1;
        } else {
            return pos;
        }
    }

    protected static byte[] clonebyteArray(byte[] src, int startpos, int len) {
        try {
            // If the range runs past the end of src, the stream stops at the end and the rest of
            // destArray stays zero. A negative len throws and returns null.
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    protected static byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            // Returns the bytes from startpos up to, but not including, the separator. A separator
            // at startpos gives an empty array; null means no separator or an error.
            int pos = Srhbyte(src, startpos, Srhchr, src.length);

            if (pos == -1) {
                return null;
            }
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return (GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length, encoding));
    }

}
