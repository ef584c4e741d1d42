package com.taltelin.smn.conn;

import com.taltelin.smn.common.config.ConfigureManager;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DataSource implements Runnable {

    /**
     * The fields marked static are shared by every DataSource instance, so page state set through
     * one instance is seen by all.
     */
    private static boolean isSingleConnectionUsed = true;
    private static Hashtable pages_PriceAlert;
    private SendRequestManager sender = null;
    private boolean bKeepAlive_Enable = true;
    private static String[] page_GeneralWorkSpace;
    private static String[] page_GeneralWorkSpace_4Stock;
    private static String[] page_GeneralWorkSpace_8Stock;
    private static String[] page_GeneralWorkSpace_25Stock;
    private static String[] lastPage;
    private static String[] lastPage_4stock;
    private static String[] lastPage_8stock;
    private static String[] lastPage_25stock;
    private static String[] lastPage_USstock;
    private static String[] templateid;
    private static String lastlowerview;
    private static String lastlowerviewno;
    private static boolean[] wFilter;
    private static String tvLayout;
    private static double[] fontRatio;
    private static int[] widthHeight;
    private boolean inStreamReady = false;
    /**
     * ********************************************************
     * SSU Sequence No.
     *
     *********************************************************
     */
    private long seqNo = 1;
    private PageRequestCounter pageRequestCounter = new PageRequestCounter();

    /**
     * ********************************************************
     * Unregisters the pages of unRegRicList, registers the pages of
     * regRicList and returns the sequence no. of the request.
     *
     *********************************************************
     */
    public long sendIssuerFocusRequest(ArrayList unRegRicList, ArrayList regRicList, int appID) {
        String requestType = "B";
        String argString = "";

        // In snapshot mode nothing is unregistered, and only the registration part is sent.
        if (!DataBridge.snapshot) {
            if (unRegRicList != null) {
                for (int i = 0; i < unRegRicList.size(); i++) {
                    String reqPage = (String) unRegRicList.get(i);
                    if (reqPage != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        }
                        argString = argString + DataBridge.getUnRegContent(reqPage, templateid[appID], true, appID);
                    }
                }
            }
        }

        if (regRicList != null) {
            String ricList = null;
            for (int i = 0; i < regRicList.size(); i++) {
                String reqPage = (String) regRicList.get(i);
                if (reqPage != null) {
                    if (ricList != null && ricList.length() > 0) {
                        ricList = ricList + ";";
                    } else {
                        ricList = "";
                    }
                    ricList = ricList + reqPage;
                    
                    DataBridge.addPageInUse(reqPage, templateid[appID], true, appID);
                    // Every page in regRicList is recorded under the same seqNo, which line 89
                    // then puts in the request before advancing it.
                    DataBridge.addSeqNoInUse(seqNo, appID, DataBridge.getQuoteType(appID));
                }
            }
            if (ricList != null) {
                if (argString != null && argString.length() > 0) {
                    argString = argString + "^";
                } else {
                    argString = "";
                }
                // All registered pages share one sequence number. Example: seqNo 5, pages a and b,
                // template t gives "B10,5=a;b,t", and seqNo becomes 6. The result is joined with
                // "^" after any unregistration content.
                argString = argString + requestType + "10," + seqNo++ + "=" + ricList + "," + templateid[appID];
            }

        }
        if (DataBridge.isDebugMode()) {

            writeLog("(sm) send request : " + argString + "    id: " + appID);
        }
        if ((argString != null) && (sender != null)) {
            sender.SendRequest(argString);
        }
        // This is the sequence number used on line 89. If no registration was built, seqNo did not
        // advance, so this returns the number of the previous request instead.
        return (seqNo - 1);
    }

    /**
     * ********************************************************
     * Send request for watch list stocks appID to indicate which type of watch
     * list which is requested.
     *
     *********************************************************
     */
    public void requestWatchList(int appID) {
        // The current watch list tag page must be non-null here; unReqWatchList checks for that
        // case but this method does not.
        int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
        // Sequence numbers wrap back to 1 here. This call can still take two numbers, one for
        // regular pages and one for delayed pages.
        if (seqNo >= 999) {
            seqNo = 1;
        }

        // Send General Sub.
        String requestType = "B";
        boolean addRegToHash = true;
        if (DataBridge.snapshot) {
            requestType = "D";
            addRegToHash = false;
        }

        if (page_count > 0) {
            StringBuffer argString = new StringBuffer();
            StringBuffer argStringDelay = new StringBuffer();
            // The regular request always takes a sequence number, even if every page turns out to
            // be delayed. tmpSeqNo keeps that number because seqNo may advance again on line 137.
            argString.append(requestType + "10," + seqNo++ + "=");
            long tmpSeqNo = seqNo - 1;

            for (int i = 0; i < page_count; i++) {
                if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                    String pageNo = DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                    String page = DataBridge.getStockRicnameFromPageNo(pageNo);
                    //delayed stock has page with "/" index
                    if (page.indexOf("/") >= 0) {
                        if (argStringDelay.length() == 0) {
                            // Delayed pages get their own request and sequence number, taken only
                            // when the first delayed page is found.
                            argStringDelay.append(requestType + "10," + seqNo++ + "=");
                        }

                        argStringDelay.append(page + ";");
                        // seqNo - 1 is the delayed request's number, because only line 137
                        // advances seqNo after line 127. Delayed pages are recorded with quote
                        // type -1.
                        DataBridge.addSeqNoInUse(seqNo - 1, appID, -1);
                    } else {
                        argString.append(page + ";");
                        DataBridge.addSeqNoInUse(tmpSeqNo, appID, DataBridge.getQuoteType(appID));
                    }

                    if (addRegToHash) {
                        if (page.indexOf("/") >= 0) {
                            // Delayed and regular pages are registered with the fixed templates 78
                            // and 12, whatever appID is.
                            DataBridge.addPageInUse(page, templateid[78], true, appID);
                        } else {
                            DataBridge.addPageInUse(page, templateid[12], true, appID);
                        }
                    }
                }
            }

            int lastCharIdx = argString.length() - 1;
            char lastChar = argString.charAt(lastCharIdx);
            // A trailing '=' means no regular page was added, so that request is dropped.
            // Otherwise the last ';' becomes the template: "B10,7=a;b;" turns into "B10,7=a;b,"
            // followed by templateid[12].
            if (lastChar == '=') {
                argString = null;
            } else if (lastChar == ';') {
                argString.deleteCharAt(lastCharIdx);
                argString.append("," + templateid[12]);
            }

            if (argStringDelay.length() > 0) {
                int lastCharIdxDelay = argStringDelay.length() - 1;
                char lastCharDelay = argStringDelay.charAt(lastCharIdxDelay);
                if (lastCharDelay == '=') {
                    argStringDelay = null;
                } else if (lastCharDelay == ';') {
                    argStringDelay.deleteCharAt(lastCharIdxDelay);
                    argStringDelay.append("," + templateid[78]);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send watch list request : " + argString);
                writeLog("send watch list request for dealy stock: " + argStringDelay);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    // In snapshot mode the chart request flag is cleared before the list request
                    // goes out.
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString.toString());
            }

            if (argStringDelay != null && argStringDelay.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argStringDelay.toString());
            }

        }
    }

    /**
     * ********************************************************
     * Send request for watch list stocks
     *
     *********************************************************
     */
    public void requestWatchList() {
        // Counts this workspace's registration so that unReqWatchList can tell whether another
        // watch list workspace still needs the pages.
        pageRequestCounter.calculate(12, "WatchListWholePages", null);

        requestWatchList(12);
    }

    /**
     * ********************************************************
     * Send request for QSM watch list stocks
     *
     *********************************************************
     */
    //added convenience method for sending request for QSM workspace
    public void requestQSMWatchList() {
        requestWatchList(31);
    }

    /**
     * ********************************************************
     * Send request for Top ranking list stocks
     *
     *********************************************************
     */
    public void requestTopRankingList() {
        String argString = null;
        int page_count = DataBridge.topRankingItems.length;
        if (seqNo >= 999) {
            seqNo = 1;
        }

        // Send General Sub.
        String requestType = "B";
        boolean addRegToHash = true;
        if (DataBridge.snapshot) {
            requestType = "D";
            addRegToHash = false;
        }
        // More than 10 items are sent as two requests: the first 10, then the rest. Each item gets
        // its own sequence number, and entries are joined with "^". For example, 15 items give two
        // sends, with 10 and 5 entries.
        if (page_count > 10) {
            for (int i = 0; i < 10; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }
                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list 1 request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }

            argString = null;
            for (int i = 10; i < page_count; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }
                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list 2 request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }

        } else {
            for (int i = 0; i < page_count; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }

                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }
        }
    }

    /**
     * ********************************************************
     * Send request for Strong and Weak Chart
     *
     *********************************************************
     */
    public void requestSSChartPreviousData(final String reqPage, final String fid) {
        String argString = null;

        String requestType = "D";
        boolean addRegToHash = false;

        String page = reqPage;

        if (page != null && fid != null) {
            page = page + ".HK";
            // Both page and fid are required. The ".HK" suffix is added to the page. No sequence
            // number is used when nothing is sent.
            argString = requestType + "1," + seqNo++ + "=" + page + "," + fid;
        }

        if (DataBridge.isDebugMode()) {
            writeLog("send ss_chart request : " + argString);
        }
        if (argString != null && argString.length() > 0) {
            sender.SendRequest(argString);
        }
    }

    /**
     * ********************************************************
     * Send request for stop pushing watch list stocks
     *
     *********************************************************
     */
    public void unReqWatchList() {
        pageRequestCounter.calculate(12, null, "WatchListWholePages");

        //check if watch list workspace is in use
        if (pageRequestCounter.hasRegRequest(12, "WatchListWholePages")) {
            writeLog("Do not unReqWatchList because exists another WatchList workspace.");
            return;
        }

        String argString = null;
        String unregContent = null;

        if (DataBridge.watchListItems == null || DataBridge.watchListItems[DataBridge.currentWatchListTagPage] == null) {
        } else {
            int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
            // As with top ranking, more than 10 items are unregistered in two requests: the first
            // 10, then the rest.
            if (page_count > 10) {
                for (int i = 0; i < 10; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {

                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }
                        argString = argString + DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                        if (DataBridge.isDebugMode()) {
                            writeLog("unreg : " + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + "-" + argString);
                        }
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
                argString = null;
                for (int i = 10; i < page_count; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }
                        argString = argString + DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
            } else {
                for (int i = 0; i < page_count; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }

                        // checks if the item is in double stock
                        if (DataBridge.doubleStockUpperPageInfo != null) {
                            // Each item other than the double-stock upper page gets a "C6=" prefix
                            // if it is in pages_PriceAlert or matches the ricname of app 13's last
                            // page, and "C2=" otherwise. The upper page itself always gets "C2=".
                            // pages_PriceAlert must be non-null on this path.
                            if (DataBridge.doubleStockUpperPageInfo.PageNo != null && !DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.doubleStockUpperPageInfo.PageNo)) {

                                if (!pages_PriceAlert.containsKey(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i]) && !((DataBridge.getLastPage(13) != null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13)))))) {
                                    argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                                } else {
                                    argString = argString + "C6=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + ",1,285,286";
                                }
                            } else {
                                argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                            }
                        } // checks if the item is in alert list
                        else if (pages_PriceAlert.containsKey(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i]) || ((DataBridge.getLastPage(13) != null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13)))))) {
                            argString = argString + "C6=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + ",1,285,286";
                        } // is normal single stock
                        else {
                            argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                        }
                        argString = argString + DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
            }
        }
    }


    /**
     * Reverses the array in place and returns the same array. Empty and one-element arrays come
     * back unchanged.
     */
    public static byte[] reversebytes(byte[] bm) {
        int end = bm.length - 1;
        for (int start = 0; start < end; start++, end--) {
            byte b = bm[start];
            bm[start] = bm[end];
            bm[end] = b;
        }
        return bm;
    }

    public boolean checkInStreamReady() {
        return inStreamReady;
    }

    public String getCurrentPage(int appID) {
        // The multi-stock app IDs read slot 0 of their own arrays, but page_GeneralWorkSpace must
        // still be longer than appID for any result.
        if (page_GeneralWorkSpace == null || page_GeneralWorkSpace.length <= appID) {
            return null;
        } else if (appID == 83 || appID == 84) {
            return page_GeneralWorkSpace_4Stock[0];
        } else if (appID == 86) {
            return page_GeneralWorkSpace_8Stock[0];
        } else if (appID == 88) {
            return page_GeneralWorkSpace_25Stock[0];
        } else {
            return page_GeneralWorkSpace[appID];
        }
    }

    public String getLastPage(int appID) {

        // A negative appID passes the length check and is rejected just below.
        if (lastPage == null || lastPage.length <= appID) {
            return null;
        }
        if (appID < 0) {
            return null;
        }

        // For these apps the stored page is replaced by the configured default stock on every
        // read. setLastPage writes back to the same setting.
        switch (appID) {
            case 2:
            case 24:
            case 38:
                writeLog("Setting last page to default stock");
                lastPage[appID] = ConfigureManager.getCurDefaultStock();
                break;
        }

        return lastPage[appID];
    }

    public String getLastPage_4Stock(int workspacepos) {

        if (lastPage_4stock == null) {
            return null;
        }
        // workspacepos is not range-checked; the array, once created by its setter, has 5 slots,
        // so positions 0 to 4.
        return lastPage_4stock[workspacepos];
    }

    public String getLastPage_8Stock(int workspacepos) {

        if (lastPage_8stock == null) {
            return null;
        }
        return lastPage_8stock[workspacepos];
    }

    public String getLastPage_USStock(int workspacepos) {

        if (lastPage_USstock == null) {
            return null;
        }
        return lastPage_USstock[workspacepos];
    }

    public String getLastPage_25Stock(int workspacepos) {

        if (lastPage_25stock == null) {
            return null;
        }
        return lastPage_25stock[workspacepos];
    }

    public void clearWarrantFilter() {
        wFilter = null;
    }

    public boolean hasWarrantFilter() {
        return (wFilter != null);
    }

    public boolean[] getWarrantFilter() {
        return wFilter;
    }

    public void setWarrantFilter(boolean[] value) {
        wFilter = value;
    }

    //functions to get and set saved layout string
    public void clearTvLayout() {
        tvLayout = null;
    }

    public boolean hasTvLayout() {
        return (tvLayout != null);
    }

    public String getTvLayout() {
        return tvLayout;
    }

    public void setTvLayout(String value) {
        tvLayout = value;
    }

    public void clearFontRatio() {
        fontRatio = null;
    }

    public boolean hasFontRatio() {
        return (fontRatio != null);
    }

    public double[] getFontRatio() {
        return fontRatio;
    }

    public void setFontRatio(double[] value) {
        fontRatio = value;
    }

    //width and height for workspace
    public void clearWidthHeight(int appID) {
        // appID is not used; the single shared value is cleared for every workspace.
        widthHeight = null;
    }

    //width and height for workspace
    public boolean hasWidthHeight() {
        return (widthHeight != null);

    }

    public int[] getWidthHeight() {
        return widthHeight;
    }

    public void setWidthHeight(int[] value) {
        widthHeight = value;
    }

    public void setLastPage(int appID, String inPage) {

		// An appID at or beyond the array length is ignored silently.
		if (lastPage == null || lastPage.length <= appID) {
            return;
        }

        lastPage[appID] = inPage;
        // Keeps the configured default stock in step for the same apps that getLastPage reads it
        // for.
        switch (appID) {
            case 2:
            case 24:
            case 38:
                ConfigureManager.setCurDefaultStock(inPage);
                break;
        }
    }

    public void setLastPage_4Stock(int workspacePos, String inPage) {

		if (lastPage_4stock == null) {
            // Created lazily with 5 slots, so getLastPage_4Stock returns null until the first set.
            lastPage_4stock = new String[5];
        }

        lastPage_4stock[workspacePos] = inPage;
    }

    public void setLastPage_8Stock(int workspacePos, String inPage) {

		if (lastPage_8stock == null) {
            // Created lazily with 9 slots, positions 0 to 8.
            lastPage_8stock = new String[9];
        }

        lastPage_8stock[workspacePos] = inPage;
    }

    public void setLastPage_25Stock(int workspacePos, String inPage) {

		if (lastPage_25stock == null) {
            // Created lazily with 26 slots, positions 0 to 25.
            lastPage_25stock = new String[26];
        }

        lastPage_25stock[workspacePos] = inPage;
    }

    public void setLastLowerView(String inlastlowerview) {

		lastlowerview = inlastlowerview;
    }

    public String getLastLowerView() {

		if (lastlowerview != null) {
            return lastlowerview;
        }
        return null;
    }

    public void setLastLowerViewNo(String inlastlowerviewno) {

		lastlowerviewno = inlastlowerviewno;
    }

    public String getLastLowerViewNo() {

		if (lastlowerviewno != null) {
            return lastlowerviewno;
        }
        return null;
    }

    /**
     * Queue of outgoing request strings drained by its own thread, which is started as soon as it
     * is constructed. Requests are sent in the order they were queued.
     */
    public class SendRequestManager extends Thread {

        private boolean bQuit;
        public final Object sendevent = new Object();
        public final Object sendQueueLock = new Object();
        public Vector sendQueue = null;
        private boolean isSending;

        public SendRequestManager() {
            sendQueue = new Vector();
            isSending = false;
            start();
        }

        public void SendRequest(String Indata) {
            if (Indata != null) {
                synchronized (sendQueueLock) {
                    sendQueue.addElement(Indata);
                }
                // While run is draining the queue it fetches the next item with GetRequest anyway,
                // so a notify is only needed when the sender is idle.
                if (!isSending) {
                    synchronized (sendevent) {
                        sendevent.notify();
                    }
                }
            }

        }

        public void NotifySendRequest() {
        }

        public String GetRequest() {
            String Outdata = null;
            synchronized (sendQueueLock) {
                if (!sendQueue.isEmpty()) {
                    try {
                        Outdata = (String) sendQueue.firstElement();
                        sendQueue.removeElementAt(0);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                    } catch (NoSuchElementException ex) {
                    }
                }
            }
            return Outdata;
        }

        public boolean IsEmpty() {
            boolean bIsEmpty = true;
            synchronized (sendQueueLock) {
                bIsEmpty = sendQueue.isEmpty();
            }
            return bIsEmpty;
        }

        public void RemoveAll() {
            synchronized (sendQueueLock) {
                sendQueue.removeAllElements();
            }

        }

        public void setStop() {
            // bQuit is set before the notify so that a woken run loop exits instead of sending.
            // Pending requests are discarded.
            bQuit = true;

            RemoveAll();
            interrupt();
            synchronized (sendevent) {
                sendevent.notify();
            }
            isSending = false;
        }

        @Override
        public void run() {
            int sentItem = 0;
            long startTime = 0;
            long difference = DataBridge.timePeriod;
            long sleepTime = DataBridge.senderSleepTime;
            String outdata = null;
            while (!interrupted() && !bQuit) {
                try {
                    synchronized (sendevent) {
                        // The emptiness check and the wait both happen while holding sendevent,
                        // and SendRequest notifies under the same monitor. An item queued after
                        // this check therefore cannot be notified before the wait starts.
                        if (IsEmpty()) {
                            sendevent.wait();
                        }
                        isSending = true;
                        if (!bQuit) {
                            outdata = GetRequest();
                            while ((outdata != null) && (!bQuit)) {

                                // throttle when too many requests were sent within the period
                                if (sentItem > DataBridge.maxNumOfRequestPerPeriod) {
                                    if (System.currentTimeMillis() - startTime <= difference) {
                                        try {
                                            sleep(sleepTime);
                                            sentItem = 0;
                                        } catch (Exception err) {
                                            // An interrupt during sleep clears the thread's
                                            // interrupt flag, so the loop keeps running until
                                            // bQuit is set; the count is still reset.
                                            if (err instanceof InterruptedException)
                                            {
                                                sentItem = 0;
                                            } else {
                                                err.printStackTrace();
                                            }
                                        }
                                    } else {
                                        sentItem = 0;
                                    }
                                }
                                if (DataSource.isSingleConnectionUsed)
                                {
                                    // In single-connection mode this decrement cancels the
                                    // increment below, so sentItem stays 0, startTime is never set
                                    // and the throttle above never applies.
                                    sentItem--;
                                    sendRequestForSingleConnection(outdata);
                                } else if (bKeepAlive_Enable) {
                                    sendRequestKeepAlive(outdata);
                                } else {
                                    sendNewRequest(outdata);
                                }
                                if (sentItem == 0) {
                                    startTime = System.currentTimeMillis();
                                }
                                sentItem++;

                                outdata = GetRequest();
                            }
                        }
                        isSending = false;
                    }
                } catch (Exception ex) {
                    writeLog("Send Data Error:" + ex);
                    ex.printStackTrace();
                }
            }
        }
    }
}
