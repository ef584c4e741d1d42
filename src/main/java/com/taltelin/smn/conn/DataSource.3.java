package com.taltelin.smn.conn;
import com.taltelin.smn.lp.LPConByUnderlying;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.newCharts.NewCharts;
import com.taltelin.smn.singleStock.tickChart.TickChartComponent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

public class DataSource implements Runnable {

    private static boolean isSingleConnectionUsed = true;
    private static Socket streamSocket = null;
    private static InputStream inputStream;
    private static OutputStream outputStream;
    private static Thread connThread;

    private static InputStream  dsInputStream;
    private static InputStream usInputStream;
    private static OutputStream usOutputStream;

    private static URL streamURL;
    private static String []page_GeneralWorkSpace;
    private static String []page_GeneralWorkSpace_4Stock;
    private static String []page_GeneralWorkSpace_8Stock;
    private static String []page_GeneralWorkSpace_25Stock;
    private static String []templateid;
    private static boolean reconnect = false;

    private SendRequestManager sender = null;
    private InputStreamReader isr;
    private BufferedReader bufferedReader;
    private boolean inStreamReady = false;

    /**
     * Reads until end of stream and returns exactly the bytes read, growing the result by each
     * chunk. It blocks until the stream ends, and returns an empty array if no byte arrives first.
     * For example, reads of 128 and then 50 bytes give arrays of 128 and then 178, with the first
     * 128 copied over.
     */
    protected byte[] getAllFromInputStream(InputStream is) throws IOException {
        int bufferSize = 128;
        byte[] b = new byte[bufferSize];
        byte[] bytes = new byte[0];
        int thisReadCount = 0;
        int lastReadCount = 0;
        int totalReadCount = 0;
        do {
            lastReadCount = totalReadCount;
            thisReadCount = is.read(b);
            if (thisReadCount == -1) {
                if (totalReadCount == 0) {
                    return new byte[0];
                }
                byte [] output = new byte[totalReadCount];
                System.arraycopy (bytes, 0, output, 0, totalReadCount);
                return output;
            }
            totalReadCount += thisReadCount;
            // This is zero only for the first chunk, so there is nothing earlier to copy.
            if (lastReadCount == 0) {
                bytes = new byte[totalReadCount];
                System.arraycopy (b, 0, bytes, lastReadCount, thisReadCount);
            } else {
                byte [] old = bytes;
                bytes = new byte[totalReadCount];
                System.arraycopy (old, 0, bytes, 0, lastReadCount);
                System.arraycopy (b, 0, bytes, lastReadCount, thisReadCount);
            }
        } while (true);
    }

    /**
     * Little-endian: b[0] is the lowest byte, so {0x01, 0x02} gives 0x0201 = 513. An empty array
     * gives 0.
     */
    protected int byteArrayToInteger(byte[] b) {
        int result = 0;
        for (int i = 0; i < b.length; i++) {
            // The 0xff mask stops negative bytes from sign-extending over higher bytes. Java masks
            // int shift counts to five bits, so a fifth byte would shift by 0 and merge into the
            // low byte.
            result |= (b[i] & 0x00ff) << (i * 8);
        }
        return result;
    }

    /**
     * The restart only happens when the stream for the current mode exists: inputStream in single
     * mode, dsInputStream in double mode.
     */
    public void reconnect() {
        if (isSingleConnectionUsed) {
            if (inputStream != null) {
                try {
                    writeLog("JDN Re-Start connThread");
                    if (connThread != null) {
                        connThread.stop();
                        connThread = null;
                    }
                    // Both flags are set before the new thread starts, so its first pass sees
                    // them.
                    reconnect = true;
                    DataBridge.quit = false;
                    connThread =  new Thread(this);
                    connThread.start();
                } catch (Exception ex) {
                }
            }
        } else {
            if (dsInputStream != null) {
                try {
                    writeLog("JDN Re-Start connThread");
                    if (connThread != null) {
                        connThread.stop();
                        connThread = null;
                    }
                    reconnect = true;
                    DataBridge.quit = false;
                    connThread =  new Thread(this);
                    connThread.start();
                } catch (Exception ex) {
                }
            }
        }
    }

    public void stop() {
        writeLog("stop connThread at stop ");
        inStreamReady = false;

        // The thread is stopped before the streams close, so it is not reading from them while
        // they are torn down.
        if (connThread != null) {
            connThread.stop();
        }
        connThread = null;

        // One try covers every close. If an earlier close throws, the later resources stay open
        // and the sender never sends its final request.
        try {
            if (outputStream != null) {
                outputStream.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }

            if (isr != null) {
                isr.close();
            }

            if (streamSocket != null) {
                streamSocket.close();
                streamSocket = null;
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (sender != null) {
                sender.SendRequest("C3=1~14");
                sender.setStop();
                sender = null;
            }
        } catch (Exception e) {
            inStreamReady = false;
        }
    }

    public static void clearDCDownStream() {
        if (dsInputStream != null) {
            try {
                dsInputStream.close();
            } catch (IOException e) {
            }
            dsInputStream = null;
        }
    }

    /**
     * A failed close is ignored, and the field is still nulled so the next connection starts
     * fresh.
     */
    public static void clearRequestSocket() {
        if (isSingleConnectionUsed) {
            writeLog("clear Request Socket(For Single Connection).");

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
                outputStream = null;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                inputStream = null;
            }

            if (streamSocket != null) {
                try {
                    streamSocket.close();
                } catch (IOException e) {
                }
                streamSocket = null;
            }
        } else {
            writeLog("clear Request Socket(For Double Connection).");

            if (usOutputStream != null) {
                try {
                    usOutputStream.close();
                } catch (IOException e) {
                }
                usOutputStream = null;
            }

            if (usInputStream != null) {
                try {
                    usInputStream.close();
                } catch (IOException e) {
                }
                usInputStream = null;
            }

            if (streamSocket != null) {
                try {
                    streamSocket.close();
                } catch (IOException e) {
                }
                streamSocket = null;
            }

            if (streamURL != null) {
                streamURL = null;
            }
        }
    }

    public void reSendRequest() {
        reSendRequest(true, true);
    }

    public void reSendRequest(boolean requestNewsheadlien, boolean clearSocket) {
        writeLog("Start Resend Streaming Request After Re-Login or Reconnection");

        // clear socket for double connection
        if (clearSocket && (isSingleConnectionUsed == false)) {
            writeLog("ResendRequest function to clear request socket");
            clearRequestSocket();
        }

        // The bound of 101 matches the appID < 101 guard in sendOptionListRequest, which fills
        // page_GeneralWorkSpace.
        for (int appID = 0; appID < 101; appID++) {
            // The try is per app, so one failing app does not stop the resend for the others.
            try {
                if (DataBridge.getInfoClient(appID) != null) {
                    switch (appID) {
                        case 0:
                        case 33:
                            if (!DataBridge.snapshot) {
                                sendRequest(null, null, appID);
                            }
                            break;
                        case 6:
                            // A page stored under 79 takes precedence and is sent as app 79
                            // instead of 6.
                            if (page_GeneralWorkSpace[79] != null) {
                                sendRequest(null, page_GeneralWorkSpace[79], 79);
                            } else {
                                sendRequest(null, page_GeneralWorkSpace[appID], appID);
                            }
                            break;
                        case 12:
                            DataBridge.requestWatchList(true);
                            break;
                        case 13:
                            ((NewCharts) DataBridge.getInfoClient(appID)).rebuild();
                            break;
                        case 18:
                        case 19:
                        case 46:
                        case 47:
                            if (!DataBridge.snapshot) {
                                ((TickChartComponent) DataBridge.getInfoClient(appID)).reconnect();
                            }
                            break;
                        case 21:
                            if(requestNewsheadlien == true)
                            {
                                sendRequest(null, null, appID);
                            }
                            break;
                        case 23:
                            if (!DataBridge.snapshot) {
                                DataBridge.getInfoClient(appID).dsReady(true);
                            }
                            break;
                        case 31:
                            requestQSMWatchList();
                            break;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                            DataBridge.getInfoClient(appID).dsReady(true);
                            break;
                        case 52:
                            ((LPConByUnderlying) DataBridge.getInfoClient(appID)).reconnect();
                            break;
                        case 53:
                        case 54:
                        case 56:
                            ((LPPanel) DataBridge.getInfoClient(appID)).reconnect();
                            break;
                        default:
                            sendRequest(null, page_GeneralWorkSpace[appID], appID);
                            break;
                    }
                }
            } catch (Exception e) {
                if (DataBridge.debugMode) {
                    e.printStackTrace();
                }
            }
        }

        // resend multi-quote requests for the current app
        int currentApp = DataBridge.getCurrentAppID();
        int[] multiQuoteApps = new int[]{
            (DataBridge.warrantPower == true) ? 84 : 83,
            86,
            88
        };
        if (DataBridge.isMultiQuoteApp(currentApp)) {
            String[] multiQuoteAppPages = getMultiQuoteAppPages(currentApp);
            if (multiQuoteAppPages != null) {
                for (int i = 0; i < multiQuoteAppPages.length; i++) {
                    // The slot index i is passed so each page returns to the same position.
                    sendRequest(null, multiQuoteAppPages[i], DataBridge.mapToMultiQuoteAppID(currentApp), i);
                    // A-share pages also get a second request for the A2HStockMapping code under
                    // the A-share multi-quote app ID.
                    if (DataBridge.isAShare(multiQuoteAppPages[i])) {
                        sendRequest(DataBridge.A2HStockMapping(multiQuoteAppPages[i]), null, DataBridge.mapToASharesMultiQuoteAppID(currentApp), i);
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of the stored array, so callers cannot reorder or replace the stored pages.
     * Returns null for IDs outside 83–89 or when no list is set.
     */
    public String[] getMultiQuoteAppPages(int appID) {
        String[] result = null;
        switch (appID) {
            case 83:
            case 84:
            case 85:
                if (page_GeneralWorkSpace_4Stock != null) {
                    result = page_GeneralWorkSpace_4Stock.clone();
                }
                break;

            case 86:
            case 87:
                if (page_GeneralWorkSpace_8Stock != null) {
                    result = page_GeneralWorkSpace_8Stock.clone();
                }
                break;

            case 88:
            case 89:
                if (page_GeneralWorkSpace_25Stock != null) {
                    result = page_GeneralWorkSpace_25Stock.clone();
                }
                break;
        }

        return result;
    }

    public void sendDummyRequest() {
        if (DataBridge.debugMode) {
            writeLog("send dummy request to keep upstream stable.");
        }
        // Without a sender no dummy request is sent.
        if (sender != null) {
            sender.SendRequest("");
        }
    }

    /**
     * When needReg is false the page is unregistered. When true it is registered and recorded as
     * in use.
     */
    public void sendOptionListRequest(boolean needReg, String reg, String fid, int appID) {
        String argString = null;
        String unregContent = null;
        if (needReg == false) {
            if (reg != null) {
                argString = "C6=" + reg + "," + fid;
                argString = DataBridge.getUnRegContent(reg, fid, false, appID);
            }
        } else {
            if (reg != null) {
                argString = "C1=" + reg + "," + fid;
                DataBridge.addPageInUse(reg, fid, false, appID);
            }
        }
        // The page is recorded only when appID is below 101, the range that reSendRequest walks.
        if (appID < 101) {
            page_GeneralWorkSpace[appID] = reg;
        }

        if (argString != null && sender != null) {
            // The request goes out with suffix 23. On resend, app 23 gets dsReady instead of a
            // fresh request.
            sender.SendRequest(argString + "~" + 23);
        }
    }

    /**
     * Builds the unregister string with the template of app 34, or returns null when there is
     * nothing to unregister.
     */
    private String unregQSM_PreviousInfo_InAdvance(String unReqPage) {
        String unRegStr1 = null;
        unRegStr1 = DataBridge.getUnRegContent(unReqPage, templateid[34], true, 34);
        if (unRegStr1 != null && unRegStr1.length() > 0) {
            return unRegStr1;
        } else {
            return null;
        }
    }

    /**
     * Checks the tick charts of apps 18, 19, 46 and 47 in turn. A match on app 18 wins. Apps 19,
     * 46 and 47 share unRegStr2, so the last of them to match sets it.
     */
    private String unregMTC_InAdvance(String unReqPage) {
        TickChartComponent tc = (TickChartComponent) DataBridge.getInfoClient(18);
        String mtc_page = null;
        String unRegStr1 = null;
        String unRegStr2 = null;
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            // The chart's RIC goes through updateRIC4DelaySnapshotPackage before comparing, so the
            // comparison is against the adjusted page and not the raw RIC.
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr1 = DataBridge.getUnRegContent(unReqPage, templateid[18], true, 18);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC1 in advance : " + unRegStr1);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(19);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[19], true, 19);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2 in advance : " + unRegStr2);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(46);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[46], true, 46);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2-DS in advance : " + unRegStr2);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(47);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[47], true, 47);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2-DS in advance : " + unRegStr2);
                }
            }
        }

        // Empty strings count as no result, so callers only need to test for null.
        if (unRegStr1 != null && unRegStr1.length() > 0) {
            return unRegStr1;
        } else if (unRegStr2 != null && unRegStr2.length() > 0) {
            return unRegStr2;
        } else {
            return null;
        }
    }

    /**
     * Requires templateid to be set. Later calls to unregQSM_PreviousInfo_InAdvance use this
     * template.
     */
    public void changeTemplateForQSMBasic() {
        templateid[34] = "41";
    }
}
