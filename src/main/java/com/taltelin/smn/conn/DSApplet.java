/*
 * Starts the client. It reads the launch configuration from SMP.getConfig into DataBridge's static
 * fields, loads colour, list, chart, world and menu settings, builds the DataSource and opens the
 * connection, then queues downloads of mapping, blocking-page and profile files. As IInfoClient
 * with app id 14 it takes security-key messages in extractInfo and handles duplicate logons and
 * failed logons. Many public methods build a JavaScript call and run it in the host page on a new
 * RunJSThread, so the caller never waits for the page. State is shared almost entirely through
 * DataBridge statics. init must run readParameters before the config loaders and before
 * DataSource, and stop saves the watch lists before it sets quit and stops the data source.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.communication.CommunicationChannel;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import HTTPClient.Codecs;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;
import java.net.URLEncoder;
import com.taltelin.smn.watchlist.WatchListApplet;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JApplet;

import applethost.AppletHost;
import netscape.javascript.JSObject;

public class DSApplet extends JApplet implements IInfoClient {
    /**
     * When true, init calls enableFocusLogging. It is a static that starts false and is never
     * changed here, so focus logging stays off unless this initializer is edited.
     */
    private static boolean bEnableFocusLogging = false;

    /**
     * Created and run at the end of init; stop stops it and clears the field so a second stop
     * skips it.
     */
    private LoadMappingThread loadMappingThread = null;

    protected QuoteReminderDialog reminderDialog;
    /**
     * The reminder currently shown. getClickCount disposes of the old one before it creates the
     * next, so at most one is live at a time.
     */
    protected ReminderThread myReminderDialog = null;

    /**
     * Filled by readCookie from the Proxy cookie, after URL decoding and base64 decoding. init
     * clears it on entry and passes it to DataSource only when it is set.
     */
    protected String proxyInfo = null;
    //Statusline
    protected Panel statusPanel;
    /**
     * The status line built in init, 100 by 20, showing "Connecting..." until other code changes
     * it.
     */
    protected StatusLabel statusLabel;

    /**
     * Login path, domain and the double- and single-connection hosts. readParameters gives each a
     * default, and init passes all four to startConnection. The log in readParameters shows the
     * double-connection server as host, dot, domain, then path.
     */
    protected String loginURL;
    protected String loginDomain;
    protected String dc_host;
    protected String sc_host;

    /**
     * Interval in milliseconds: 15 * 60000 = 900000, which is 15 minutes. readParameters replaces
     * it from CHKSIDINT and falls back to the same value when that is missing or not a number.
     */
    protected String checkSidURL;
    protected int checkSidInterval = 15 * 60000;

    /**
     * Created in init, registered with DataBridge, and stopped by stop and by the logon-failure
     * handlers when escape is off.
     */
    protected DataSource dataSource;

    /**
     * Filled in init from configuration (and, when readCookie runs, from cookies). userid also
     * names the preference cookie built in readCookie and getPrefName.
     */
    protected String userid = null, sessionid = null, proxyid = null, groupid = null, afepackageid = null;

    // a handle of the browser window
    public JSObject window;
    /**
     * Browser page handles set by readCookie and needDoTest; RunJSThread also overwrites window
     * each time it runs.
     */
    public JSObject document;

    private static final String[] dupMessage = {"Duplicate Logon.", "戶口重覆登入.", "Duplicate Logon."};

    private static final String[] chiLogonFailMsg = {
            "Sorry, you are enjoying the \"China Discount Program\", your username can be used only in Mainland China (excludes HK & Macau)",
            "对不起 , 因你正享用「中国用户月费优惠计划」, 你的用户编号只适用于中国境内使用(不包括香港或澳门)。",
            "□□□ , □□□□□□□□□□□□□□□, □□□□□□□□□□□□□□□(□□□□□□□□)□"};

    //for expiry checking/reminder
    protected ExpiryMonitorThread expiryMonitor;

    /**
     * Screen ratios stored by rescale(double, double) and reused by rescale(). Both start at 1.0,
     * meaning no scaling.
     */
    private Double displayRatioX = 1.0;           // Ratio of User's screen
    private Double displayRatioY = 1.0;           //   vs original screen

    // Thread to initialize snapshot click count if needed
    private InitClickThread initClickThread = null;

    /**
     * The thread that keeps refreshManipulating true for three seconds after each reloadWorkspace
     * call. It is replaced on every call.
     */
    private RefreshManipulationThread refreshManipulationThread = null; // manipulate thread on refresh

    /**
     * While this is true and snapshot is on, reloadWorkspace skips the actual reload.
     */
    private boolean refreshManipulating = false;

    /**
     * Set by readCookie only for a page ending in ".HK" that is longer than the suffix, e.g.
     * "0005.HK". When set, init uses it as the last page of apps 2, 24 and 38.
     */
    private String stockLastPageFromCookie = null;

    /**
     * Built in init from the http scheme, the LOGINDOMAIN value, a slash and the logonPath value.
     */
    private URI domainPathURL; // http://DOMAIN/PATH

    /**
     * Fallback list. loadBlockingPage copies it into DataBridge.specialID when the download fails.
     */
    public static String specialID[] = {"837990", "839800", "839801", "839802", "839803", "839804", "839805"};
    /**
     * Copy of DataBridge.SecKey made at the end of every extractInfo call, read back through
     * getSavedSecurityKey.
     */
    public static String savedSecurityKey = "";

    /**
     * Downloads the blocking-page file and parses two sections from it: "[specialID]" lines become
     * DataBridge.specialID, and "[BlockingPage]" lines map page numbers to package lists in
     * DataBridge.blockingPage.
     */
    public void loadBlockingPage() {
        // Runs only while the not-loaded flag is set. Success clears the flag, so a repeated call
        // does nothing until something sets it again.
        if (DataBridge.blockingPageNotLoad) {
            String properties = null;
            // Collects the special IDs first so that DataBridge.specialID is replaced only after
            // the whole file has been read.
            Vector t_specialId = new Vector();
            boolean special_f = false;
            boolean bpAll_f = false;
            try {

                URL update_url = new URL(DataBridge.blockingPageURL);
                URLConnection httpConn = update_url.openConnection();
                httpConn.setAllowUserInteraction(true);
                // Caches are off so each call fetches the current file.
                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();
                InputStream tmp_is = httpConn.getInputStream();

                BufferedReader in = null;
                InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                in = new BufferedReader(tmp_isr);
                String tmp_str = null;

                // Each non-blank line is handled first by the open section and only then checked
                // for a header, so a header line is never stored as an entry. A blank line closes
                // both sections. Because the branches are if/else, an open [BlockingPage] section
                // takes precedence, so sections need a blank line between them.
                while ((tmp_str = in.readLine()) != null) {
                    try {
                        properties = tmp_str.trim();
                        if (properties.length() > 0) {
                            if (bpAll_f) {
                                StringTokenizer stk = new StringTokenizer(properties, ";");
                                // An entry must be "start-end;packages" with exactly one ";". For
                                // example "10-12;A,B" maps pages 10, 11 and 12 to the list [A, B].
                                // A line with any other number of parts is ignored.
                                if (stk.countTokens() == 2) {
                                    String stkT1 = stk.nextToken();
                                    String stkT2 = stk.nextToken();

                                    StringTokenizer pageStk = new StringTokenizer(stkT1, "-");
                                    Vector pageList = new Vector();
                                    // A bound that is not a number, or a range with no "-", throws
                                    // here. The per-line catch logs it and moves on to the next
                                    // line.
                                    int startPage = Integer.parseInt(pageStk.nextToken());
                                    int endPage = Integer.parseInt(pageStk.nextToken());
                                    for (int j = startPage; j <= endPage; j++) {
                                        pageList.add(new Integer(j));
                                    }

                                    StringTokenizer packageStk = new StringTokenizer(stkT2, ",");
                                    Vector packageList = new Vector();
                                    while (packageStk.hasMoreTokens()) {
                                        packageList.add(packageStk.nextToken());
                                    }

                                    // Every page in the range gets the same Vector instance, not a
                                    // copy.
                                    for (int k = 0; k < pageList.size(); k++) {
                                        Integer pageNum = (Integer) pageList.elementAt(k);
                                        DataBridge.blockingPage.put(pageNum, packageList);
                                    }
                                }
                            } else if (special_f) {
                                // Special IDs are stored as whole trimmed lines.
                                t_specialId.add(properties);
                            }

                            if (properties.indexOf("[specialID]") != -1) {
                                special_f = true;
                            }

                            if (properties.indexOf("[BlockingPage]") != -1) {
                                bpAll_f = true;
                            }
                        } else {
                            special_f = false;
                            bpAll_f = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If the [specialID] section is empty, this leaves a zero-length array.
                int t_size = t_specialId.size();
                DataBridge.specialID = new String[t_size];
                for (int i = 0; i < t_size; i++) {
                    DataBridge.specialID[i] = (String) t_specialId.elementAt(i);
                }

                DataBridge.blockingPageNotLoad = false;
                writeLog("loading blocking page completed");
            } catch (Exception e) {
                e.printStackTrace();
                DataBridge.specialID = specialID;
                DataBridge.blockingPageNotLoad = true;
            }
        }
    }

    /**
     * Calls the page's openWindow function with url, target and param on the caller's thread,
     * unlike the RunJSThread commands. Errors are only printed.
     */
    public void openWindow(String url, String target, String param) {
        try {
            Object[] message = new Object[3];
            message[0] = url;
            message[1] = target;
            message[2] = param;

            JSObject win = AppletHost.getWindow(this);
            writeLog("url : " + url);
            win.call("openWindow", message);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Startup sequence. It reads configuration, builds the status line, loads config files and
     * menus, sets the user IDs, creates the DataSource, seeds last pages, opens the connection,
     * then starts the click thread (snapshot only) and the resource loader, and finally registers
     * this applet as info client 14.
     */
    public void init() {
        if (bEnableFocusLogging) {
            enableFocusLogging();
        }
        // Cleared so that a value from an earlier run is never handed to the new DataSource.
        proxyInfo = null;
        DataBridge.title = SMP.getConfig("jnlp.title");
        domainPathURL = URI.create("http://" + SMP.getConfig("jnlp.LOGINDOMAIN") + "/" + SMP.getConfig("jnlp.logonPath"));

        // OMDEnabled must be exactly "Y" (case-sensitive) to pick field 2700; any other value, or
        // none, picks 1301.
        if (SMP.getConfig("jnlp.OMDEnabled") != null && SMP.getConfig("jnlp.OMDEnabled").equals("Y")) {
            DataBridge.tranLog10FID = 2700;
            DataBridge.OMDEnabled = true;
        } else {
            DataBridge.tranLog10FID = 1301;
            DataBridge.OMDEnabled = false;
        }

        // The setting must be an integer, because Integer.parseInt is not guarded here. Without
        // the setting there is one tag page; stop saves three tags only when this equals 3.
        if (SMP.getConfig("jnlp.watchListTotalTagPage") != null) {
            DataBridge.watchListTotalTagPage = Integer.parseInt(SMP.getConfig("jnlp.watchListTotalTagPage"));
        } else {
            DataBridge.watchListTotalTagPage = 1;
        }
        if (DataBridge.isDebugMode()) writeLog("No. of watchList tag page : " + DataBridge.watchListTotalTagPage);

        String warrantPower = SMP.getConfig("jnlp.warrantPower");


        String readDropDownURL = SMP.getConfig("jnlp.dropDownURL");

        // A missing or empty drop-down URL falls back to the built-in address before the
        // drop-downs are loaded.
        if (readDropDownURL != null && !readDropDownURL.equals("")) {
            DataBridge.dropDownListURL = readDropDownURL;
        } else {
            DataBridge.dropDownListURL = "http://www.quotes.example/smx_g2/dropdown.txt";
        }
        DataBridge.loadAllDropDown();
        // Only exactly "1" turns warrant power on. Nothing here turns it off.
        if (warrantPower != null && warrantPower.equals("1")) {
            DataBridge.warrantPower = true;
        }
        DataBridge.setDSApplet(this);
        setLayout(new BorderLayout());
        //Statusline
        statusPanel = new Panel();
        // The status line shows "Connecting..." in 13-point plain Arial, black on light blue.
        statusLabel = new StatusLabel(SMNUtil.fontArialPlain13, 100, 20,
                SMNUtil.color_black, SMNUtil.color_lightblue, null,
                "Connecting...", (short) 1);

        statusPanel.add(statusLabel);
        add(statusPanel);
        setSize(100, 20);
        //Statusline

        readParameters();


        // readParameters, called just above, gives these config URLs a default whenever the
        // configuration leaves them out, so these loads run for every launch.
        if (DataBridge.colorConfigURL != null)
            DataBridge.loadColorConfig(DataBridge.colorConfigURL, null);
        if (DataBridge.listConfigURL != null) DataBridge.loadListConfig(DataBridge.listConfigURL);
        if (DataBridge.chartConfigURL != null) DataBridge.loadChartConfig(DataBridge.chartConfigURL);
        if (DataBridge.worldConfigURL != null) DataBridge.loadWorldConfig(DataBridge.worldConfigURL);

        // The ASP-supplied IDs copied here are replaced right after by the config reads of userid
        // and sessionid below.
        if (DataBridge.loadUserAndPassFromASP) {
            userid = DataBridge.UserID_ASP;
            sessionid = DataBridge.SessionID_ASP;
        }
        if (DataBridge.mainMenuURL != null) DataBridge.loadMainMenu(DataBridge.mainMenuURL);
        if (DataBridge.newsMenuURL != null) DataBridge.loadNewsMenu(DataBridge.newsMenuURL);
        if (DataBridge.newsCodeRelationshipURL != null)
            DataBridge.loadNewsCodeRelationship(DataBridge.newsCodeRelationshipURL);
        if (DataBridge.wsInitParamsURL != null) DataBridge.loadWSInitParams(DataBridge.wsInitParamsURL);

        // Missing keys give null, which is passed on to DataBridge unchanged.
        userid = SMP.getConfig("jnlp.userid");
        sessionid = SMP.getConfig("jnlp.sessionid");
        groupid = SMP.getConfig("jnlp.groupid");
        afepackageid = SMP.getConfig("jnlp.afepackageid");

        DataBridge.setUserID(userid);
        DataBridge.setSessionID(sessionid);
        DataBridge.setGroupID(groupid);
        DataBridge.setAFEpackageID(afepackageid);


        // The template table is filled before DataSource is created.
        readTemplateTable();

        if (DataBridge.isDebugMode()) writeLog("[Cookie] userid : " + userid + ", groupid: " + groupid + " , package: " + afepackageid);

        dataSource = new DataSource();


        // stockLastPageFromCookie is set only by readCookie, so this seeding happens only if that
        // has run before init.
        if (stockLastPageFromCookie != null) {
            dataSource.setLastPage(2, stockLastPageFromCookie);
            dataSource.setLastPage(24, stockLastPageFromCookie);
            dataSource.setLastPage(38, stockLastPageFromCookie);
        }

        DataBridge.setDataSource(dataSource);

        // Arrays.copyOf pads with null or truncates to the slot count. A default of "a,b" fills
        // the four slots as a, b, null, null, and a fifth entry would be dropped. The 8- and
        // 25-stock lists follow the same rule.
        String stkArray[] = Arrays.copyOf(ConfigureManager.getDefaultStock_4().split(","), 4);
        for (int i = 0; i < 4; i++)
            DataBridge.setLastPage_4Stock(i, stkArray[i]);
        stkArray = Arrays.copyOf(ConfigureManager.getDefaultStock_8().split(","), 8);
        for (int i = 0; i < 8; i++)
            DataBridge.setLastPage_8Stock(i, stkArray[i]);
        stkArray = Arrays.copyOf(ConfigureManager.getDefaultStock_25().split(","), 25);
        for (int i = 0; i < 25; i++)
            DataBridge.setLastPage_25Stock(i, stkArray[i]);
        // stkArray now holds the 25-stock list. The entry at SingleStock_25SelectedPos becomes the
        // last page of app 90, and a position past the given entries yields null.
        DataBridge.setLastPage(90, stkArray[DataBridge.SingleStock_25SelectedPos]);


        // quit is cleared before the connection starts; stop sets it again on shutdown.
        DataBridge.quit = false;

        if (proxyInfo != null)
            dataSource.loadProxyUserInfo(proxyInfo);

        // Opened only after all configuration and user IDs are in DataBridge. The applet itself is
        // passed in, so DataSource has a reference back to it.
        dataSource.startConnection(loginURL, loginDomain, dc_host, sc_host, userid, sessionid, this);

        // set workspaceId
        if (DataBridge.chinaQuotation) {
            DataBridge.setWorkspaceId("SingleStockII");
        }

        // Thread for initialize snapshot click count
        if (DataBridge.snapshot) {
            DataBridge.loadClickFirstRun = true;
            DataBridge.snapshotAccumulatedQuota2 = 0;
            DataBridge.snapshotAccumulatedQuota4 = 0;
            DataBridge.snapshotAccumulatedQuota2Last = 0;
            DataBridge.snapshotAccumulatedQuota4Last = 0;
            DataBridge.snapshotAccumulatedClick2 = 0;
            DataBridge.snapshotAccumulatedClick4 = 0;
            DataBridge.snapshotFreeQuota = -1;
            DataBridge.snapshotMaxQuota = -1; // by default, no click limitation
            DataBridge.snapshotAlert1 = 0;
            DataBridge.snapshotAlert2 = 0;
            DataBridge.snapshotQuotaLimited = false;
            DataBridge.snapshotFreeMode = true; // by default, in free mode
            DataBridge.snapshotMode = 0; // by default off
            writeLog("create init click thread...");
            initClickThread = new InitClickThread();
            initClickThread.start();
        }

        // LoadMappingThread is a plain class, so its start runs loadMapping on the calling thread.
        loadMappingThread = new LoadMappingThread(this);
        loadMappingThread.start();

        // The id 14 is the same one getAppId returns.
        DataBridge.setInfoClient(this, 14);
        DataBridge.setStartTime(System.currentTimeMillis());
    }

    /**
     * Shutdown. It stops the loader and the click thread, saves the watch-list profiles, marks
     * quit, stops the data source and the expiry monitor, and finally resets the stock-list
     * profile.
     */
    public void stop() {
        if (loadMappingThread != null) {
            loadMappingThread.stop();
            loadMappingThread = null;
        }
        // The click thread exists only in snapshot mode, and it is stopped only if it is still
        // running.
        if (DataBridge.snapshot && initClickThread != null) {
            if (initClickThread.isAlive()) {
                initClickThread.stop();
            }
            initClickThread = null;
        }
        if (DataBridge.debugMode) writeLog("stop - no. of watchListTagPage : " + DataBridge.watchListTotalTagPage);
        // With three tag pages, each tag name is saved under its own index. Otherwise only the
        // first tag is saved. The saving happens before quit is set and before the data source
        // stops.
        if (DataBridge.watchListTotalTagPage == 3) {
            String tagName[] = WatchListApplet.getTagName();
            for (int i = 0; i < DataBridge.watchListTotalTagPage; i++) {
                if (DataBridge.debugMode) writeLog("stop - saving tag[ " + i + " ] : " + tagName[i]);
                DataBridge.updateStockListProfile(tagName[i], i);
            }
        } else {
            DataBridge.updateStockListProfile(DataBridge.watchListTagName[0], 0);
        }

        writeLog("stopping...");
        DataBridge.quit = true;

        if (dataSource != null) {
            dataSource.stop();
        }

        if (expiryMonitor != null) {
            expiryMonitor.interrupt();
        }

        // Reset only after the profiles above have been saved.
        DataBridge.resetStockListProfile();

        writeLog("stopped");
    }

    /**
     * Reads the browser cookie string in two passes. The first pass looks for userid, sessionid
     * and groupid; the second looks for the package, email flag, issuer-focus settings, proxy and
     * user preferences.
     */
    protected void readCookie() {
        try {
            // A failure here is logged only in debug mode. window keeps its old value, and if that
            // is null the next block throws into the outer catch.
            window = AppletHost.getWindow(this);
        } catch (Exception e) {
            if (DataBridge.debugMode) {
                writeLog("window exception : " + e);
                e.printStackTrace();
            }
        }
        try {

            document = (JSObject) window.getMember("document");
            String cookieStr = document.getMember("cookie").toString();
            writeLog("Cookie Str length " + cookieStr.length());
            // The cookie string is split on ";" and then each pair on "=". For example
            // "userid=abc" gives id "userid" and value "abc". A pair without "=" leaves the id
            // empty, so it matches nothing. A value that holds "=" keeps only its part before the
            // next "=".
            StringTokenizer strToken1 = new StringTokenizer(cookieStr, ";");
            int size_tkn1 = strToken1.countTokens();

            for (int i = 0; i < size_tkn1; i++) {
                String cookieID = "";
                String cookieValue = "";
                StringTokenizer strToken2 = new StringTokenizer(strToken1.nextToken(), "=");
                if (strToken2.countTokens() >= 2) {
                    cookieID = strToken2.nextToken().trim();
                    cookieValue = strToken2.nextToken().trim();
                }
                if (cookieID.equalsIgnoreCase("userid")) {
                    userid = SMNUtil.decode(cookieValue);
                }
                if (cookieID.equalsIgnoreCase("sessionid")) {
                    sessionid = SMNUtil.decode(cookieValue);
                }
                if (cookieID.equalsIgnoreCase("groupid")) {
                    groupid = SMNUtil.decode(cookieValue);
                }
                // The pass stops as soon as both fields are non-null. That includes values that
                // were already set before this call, in which case it stops after the first
                // cookie.
                if (userid != null && sessionid != null) break;
            }
            // The cookie is read again and every entry is scanned for the remaining keys.
            cookieStr = document.getMember("cookie").toString();
            strToken1 = new StringTokenizer(cookieStr, ";");
            size_tkn1 = strToken1.countTokens();

            for (int i = 0; i < size_tkn1; i++) {
                String cookieID = "";
                String cookieValue = "";
                StringTokenizer strToken2 = new StringTokenizer(strToken1.nextToken(), "=");
                if (strToken2.countTokens() >= 2) {
                    cookieID = strToken2.nextToken().trim();
                    cookieValue = strToken2.nextToken().trim();
                }

                if (cookieID.equalsIgnoreCase("afepackageid")) {
                    afepackageid = SMNUtil.decode(cookieValue);
                }

                if (cookieID.equalsIgnoreCase("Email")) {
                    cookieValue = SMNUtil.decode(cookieValue);
                    if (cookieValue.equalsIgnoreCase("done")) {
                        DataBridge.needSaveLog = false;
                    }
                }

                // The connection type is cleared once for every cookie entry, whatever that
                // entry's name is.
                DataBridge.setConnectionType(null);
                // The AFEIF value is "^"-separated integers. For example "30^1^0^2" sets
                // rotateInterval 30, defaultStartMode 1, popup 0 and popup2 2. Fewer tokens leave
                // the later settings unchanged, and a bad number stops parsing but keeps the
                // values already set.
                if (cookieID.equalsIgnoreCase("AFEIF")) {
                    try {
                        cookieValue = SMNUtil.decode(cookieValue);
                        if (cookieValue.length() > 0) {
                            StringTokenizer strToken3 = new StringTokenizer(cookieValue, "^");
                            LPPanel.rotateInterval = Integer.parseInt(strToken3.nextToken());
                            if (strToken3.hasMoreTokens())
                                LPPanel.defaultStartMode = Integer.parseInt(strToken3.nextToken());
                            if (strToken3.hasMoreTokens())
                                LPPanel.defaultStartMode_popup = Integer.parseInt(strToken3.nextToken());
                            if (strToken3.hasMoreTokens())
                                LPPanel.defaultStartMode_popup2 = Integer.parseInt(strToken3.nextToken());
                        }
                    } catch (Exception e) {
                        writeLog("load Issuer Focus cookie failed.  All config set to default");
                    }
                }

                // The Proxy value is URL-decoded and then base64-decoded; this reverses what
                // setProxyUserInfo builds. Any failure clears proxyInfo.
                if (cookieID.equalsIgnoreCase("Proxy")) {
                    try {
                        proxyInfo = SMNUtil.decode(cookieValue);
                        proxyInfo = Codecs.base64Decode(proxyInfo);
                        if (DataBridge.isDebugMode()) writeLog("Proxy info loaded");
                    } catch (Exception e) {
                        proxyInfo = null;
                    }
                }

                // Builds the preference-cookie name in the same way as getPrefName: the userid is
                // URL-encoded as ISO-8859-1, "userpref" is appended, and then "_" becomes "%5F"
                // because URLEncoder leaves underscores alone. For example "ab_c" gives
                // "ab%5Fcuserpref". It is rebuilt for every entry.
                String userpref = URLEncoder.encode(userid, "ISO-8859-1") + "userpref";

                StringBuffer buf = new StringBuffer();
                for (int x = 0; x < userpref.length(); x++) {
                    char c = userpref.charAt(x);
                    if (c == '_')
                        buf.append("%5F");
                    else
                        buf.append(c);
                }
                userpref = buf.toString();

                // The value is "locale^page^10queue^button", the same format getUserPref writes.
                // For example "1^0005.HK^true^3" turns 10-queue on, selects futures button 3 and
                // keeps "0005.HK" as the last page. The value needs at least two tokens.
                if (cookieID.equalsIgnoreCase(userpref)) {
                    writeLog("user pref from cookie: " + SMNUtil.decode(cookieValue));
                    StringTokenizer stk = new StringTokenizer(SMNUtil.decode(cookieValue), "^");
                    if (stk.countTokens() > 1) {
                        // skip the locale token
                        stk.nextToken();
                        String tempPage = stk.nextToken();
                        String is10QEnabled = null;
                        String tempSelectedButton = null;
                        // A missing third token, or anything other than "true", turns 10-queue
                        // off.
                        if (stk.countTokens() > 0) is10QEnabled = stk.nextToken();
                        if (is10QEnabled != null && is10QEnabled.equals("true")) {
                            DataBridge.is10QueueEnabled = true;
                        } else {
                            DataBridge.is10QueueEnabled = false;
                        }

                        if (stk.countTokens() > 0) tempSelectedButton = stk.nextToken();
                        try {
                            // A missing button, the text "null", or a non-number all select button
                            // 0.
                            if (tempSelectedButton == null || tempSelectedButton.equalsIgnoreCase("null"))
                                DataBridge.futuresSelectedButton = 0;
                            else DataBridge.futuresSelectedButton = Integer.parseInt(tempSelectedButton);
                        } catch (Exception e) {
                            DataBridge.futuresSelectedButton = 0;
                        }
                        // The 10-queue setting goes to the single-stock client (id 2) if one is
                        // registered; otherwise it goes to the warrant-power client (id 24).
                        if (DataBridge.getInfoClient(2) != null) {
                            SingleStock stock = (SingleStock) DataBridge.getInfoClient(2);
                            stock.set10Queue(DataBridge.is10QueueEnabled);
                        } else if (DataBridge.getInfoClient(24) != null) {
                            SingleStockWarrantPower stock = (SingleStockWarrantPower) DataBridge.getInfoClient(24);
                            stock.set10Queue(DataBridge.is10QueueEnabled);
                        }

                        // The page is kept only if it ends in ".HK" and has text before the
                        // suffix, so ".HK" alone is rejected.
                        tempPage = tempPage.trim();
                        if (tempPage != null && tempPage.length() > ".HK".length() && tempPage.endsWith(".HK")
                                && !tempPage.equalsIgnoreCase("null"))
                            stockLastPageFromCookie = tempPage;
                    }
                }
            }

            // When no userid came from cookies, both IDs come from the applet parameters instead.
            if (userid == null) {
                userid = getParameter("USERID");
                sessionid = getParameter("SESSIONID");
            }
            strToken1 = null;
            Object o = null;
        } catch (Exception e) {
            writeLog("exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch configuration.
     */
    protected void readParameters() {
        // Every setting below writes into DataBridge or into this applet's fields. Settings left
        // out of the configuration either keep their current value or take the default written
        // next to them.
        String USER_ID_param = null;
        // A missing value leaves DataBridge's current wait time; only a non-number falls back to
        // 5000.
        String conn_detect_waitTime = SMP.getConfig("jnlp.CON_DETECT_WAIT_TIME");
        if (conn_detect_waitTime != null) {
            try {
                DataBridge.FirstLogonDetectionWaitTime = Integer.parseInt(conn_detect_waitTime);
            } catch (NumberFormatException nfe) {
                DataBridge.FirstLogonDetectionWaitTime = 5000;
            }
        }
        // The mail settings are copied as they are, nulls included.
        String mailDomain = SMP.getConfig("jnlp.emailDomain");
        String emailPort = SMP.getConfig("jnlp.emailPort");
        String mailPath = SMP.getConfig("jnlp.emailPath");
        String emailAccount = SMP.getConfig("jnlp.emailAccount");

        DataBridge.mailDomain = mailDomain;
        DataBridge.emailPort = emailPort;
        DataBridge.mailPath = mailPath;
        DataBridge.emailAccount = emailAccount;


        // Retry counts are replaced only when configured, and a non-number gives 3. The proxy
        // count below follows the same rule.
        String direct_retry_time = SMP.getConfig("jnlp.DIRECTRETRYTIME");
        if (direct_retry_time != null) {
            try {
                DataBridge.directRetryTime = Integer.parseInt(direct_retry_time);
            } catch (NumberFormatException nfe) {
                DataBridge.directRetryTime = 3;
            }
        }
        writeLog("Number of Direct Retry time for Single Connection " + DataBridge.directRetryTime);

        String proxy_retry_time = SMP.getConfig("jnlp.PROXYRETRYTIME");
        if (proxy_retry_time != null) {
            try {
                DataBridge.proxyRetryTime = Integer.parseInt(proxy_retry_time);
            } catch (NumberFormatException nfe) {
                DataBridge.proxyRetryTime = 3;
            }
        }
        writeLog("Number of Proxy Retry time for Single Connection " + DataBridge.proxyRetryTime);

        String startWaitTime = null;
        String intervalWaitTime = null;
        startWaitTime = SMP.getConfig("jnlp.LogonStartWaitTime");
        intervalWaitTime = SMP.getConfig("jnlp.LogonIntervalWaitTime");
        // Integer.parseInt(null) also throws NumberFormatException, so a missing value gives the
        // 10000 default just as a bad one does.
        try {
            DataBridge.logonStartWaitTime = Integer.parseInt(startWaitTime);
        } catch (NumberFormatException nfe) {
            DataBridge.logonStartWaitTime = 10000;
        }
        try {
            DataBridge.logonIntervalWaitTime = Integer.parseInt(intervalWaitTime);
        } catch (NumberFormatException nfe) {
            DataBridge.logonIntervalWaitTime = 10000;
        }
        writeLog("Wait Time is " + DataBridge.logonStartWaitTime + "   Interval Time is " + DataBridge.logonIntervalWaitTime);

        String strParam = null;
        strParam = SMP.getConfig("jnlp.LOGINURL");
        if (strParam != null)
            loginURL = strParam;
        else
            loginURL = "/isserver/isserver.dll";


        strParam = null;
        // isIE is true when the browser string contains "msie" in any case.
        strParam = SMP.getConfig("jnlp.BROWSER");
        if (strParam != null && strParam.toLowerCase().indexOf("msie") >= 0)
            DataBridge.isIE = true;
        else
            DataBridge.isIE = false;

        strParam = null;
        strParam = SMP.getConfig("jnlp.LOGINDOMAIN");
        if (strParam != null)
            loginDomain = strParam;
        else
            loginDomain = "quotes.example";

        strParam = null;
        strParam = SMP.getConfig("jnlp.LOGINDCHOST");
        if (strParam != null)
            dc_host = strParam;
        else
            dc_host = "stream";
        writeLog("Double Connection Server : " + dc_host + "." + loginDomain + loginURL);

        strParam = null;
        strParam = SMP.getConfig("jnlp.LOGINSCHOST");
        if (strParam != null)
            sc_host = strParam;
        else
            sc_host = "stream";
        writeLog(" Single Connection Server : " + sc_host + "." + loginDomain);

        strParam = null;
        // rtype is replaced only when the setting is present.
        strParam = SMP.getConfig("jnlp.RTYPE");
        if (strParam != null)
            DataBridge.rtype = strParam;

        strParam = null;
        // escape and bbq are only ever switched off here, by "N" in any case, never switched on.
        strParam = SMP.getConfig("jnlp.ESCAPE");
        if (strParam != null && strParam.equalsIgnoreCase("N")) DataBridge.escape = false;

        strParam = null;
        strParam = SMP.getConfig("jnlp.BBQ");
        if (strParam != null && strParam.equalsIgnoreCase("N")) DataBridge.bbq = false;
        writeLog("bbq : " + DataBridge.bbq);

        String strlayoutfile = null;

        strParam = null;
        strParam = SMP.getConfig("jnlp.CHKSIDURL");
        if (strParam != null)
            checkSidURL = strParam;
        else
            checkSidURL = "http://www.quotes.example/dbasp/check_sessionid.asp";

        strParam = null;
        // The interval is in milliseconds; a missing or bad value gives 15 minutes.
        strParam = SMP.getConfig("jnlp.CHKSIDINT");
        if (strParam != null) {
            try {
                checkSidInterval = Integer.parseInt(strParam);
            } catch (NumberFormatException ne) {
                checkSidInterval = 15 * 60000;
            }
        } else {
            checkSidInterval = 15 * 60000;
        }

        // set snapshot service flag
        strParam = null;
        // Snapshot is on only for "true" in any case. The delay flag and both click URLs are read
        // only in that case.
        strParam = SMP.getConfig("jnlp.snapshot");
        if (strParam != null) {
            if (strParam.equalsIgnoreCase("true")) {
                DataBridge.snapshot = true;
                strParam = null;
                strParam = SMP.getConfig("jnlp.delaySnapshot");
                if (strParam != null && strParam.equalsIgnoreCase("true")) {
                    DataBridge.isDelaySnapShot = true;
                } else {
                    DataBridge.isDelaySnapShot = false;
                }
                strParam = null;
                strParam = SMP.getConfig("jnlp.clickCountUrl");
                if (strParam != null) {
                    DataBridge.clickCountURL = strParam;
                } else {
                    DataBridge.clickCountURL = "http://www.quotes.example/ssProxy/ssQuoteMeterProxy2.asp";
                }
                writeLog("load click count url: " + DataBridge.clickCountURL);
                strParam = null;
                strParam = SMP.getConfig("jnlp.updateClickUrl");
                if (strParam != null) {
                    DataBridge.updateClickURL = strParam;
                } else {
                    DataBridge.updateClickURL = "http://www.quotes.example/ssProxy/ssCounterProxy.asp";
                }
                writeLog("update click count url: " + DataBridge.updateClickURL);
            } else {
                DataBridge.snapshot = false;
            }
        } else {
            DataBridge.snapshot = false;
        }

        writeLog("snapshot service: " + DataBridge.snapshot + " delay: " + DataBridge.isDelaySnapShot);


        // Any package other than BASIC gets 5 tags; BASIC or a missing package gets 3.
        DataBridge.portfolioType = SMP.getConfig("jnlp.PackageID");
        if (DataBridge.portfolioType != null) {
            if (!DataBridge.portfolioType.equalsIgnoreCase("BASIC"))
                DataBridge.numTag = 5;
            else
                DataBridge.numTag = 3;
        } else
            DataBridge.numTag = 3;
        writeLog("Portfolio Type: " + DataBridge.portfolioType);
        DataBridge.companyName = SMP.getConfig("jnlp.companyName");
        //exceed quota link
        strParam = SMP.getConfig("jnlp.quotaExcessURL");
        // The language parameter is appended with "?" or "&" depending on whether the URL already
        // has a query. For example "x.asp" becomes "x.asp?lang=" and "x.asp?a=1" becomes
        // "x.asp?a=1&lang=". An empty or missing value leaves the URL unchanged.
        if (strParam != null && (strParam.compareTo("") != 0)) {
            if (strParam.indexOf('?') == -1) {
                DataBridge.quotaExcessURL = strParam + "?lang=";
            } else {
                DataBridge.quotaExcessURL = strParam + "&lang=";
            }
        }
        strParam = SMP.getConfig("jnlp.closenotice");
        //close notice
        if (strParam != null && strParam.equalsIgnoreCase("Y")) {
            DataBridge.closeNotice = true;
        }

        writeLog("close notice: " + DataBridge.closeNotice);
        //period time between sending request
        strParam = SMP.getConfig("jnlp.TimePeriod");
        // The three sender settings below keep DataBridge's current value when missing or empty. A
        // non-number gives 5000 ms, 5000 ms and 50 items.
        if (strParam != null && !strParam.equalsIgnoreCase("")) {
            try {
                DataBridge.timePeriod = Long.parseLong(strParam);
            } catch (NumberFormatException nfe) {
                DataBridge.timePeriod = 5000;
            }
        }
        writeLog("Time Period " + DataBridge.timePeriod);
        // sleep time of sender thread
        strParam = SMP.getConfig("jnlp.SleepTime");
        if (strParam != null && !strParam.equalsIgnoreCase("")) {
            try {
                DataBridge.senderSleepTime = Long.parseLong(strParam);
            } catch (NumberFormatException nfe) {
                DataBridge.senderSleepTime = 5000;
            }
        }
        writeLog("SenderThread Sleep Time " + DataBridge.senderSleepTime);
        //max of number of requesting item
        strParam = SMP.getConfig("jnlp.ItemPerPeriod");
        if (strParam != null && !strParam.equalsIgnoreCase("")) {
            try {
                DataBridge.maxNumOfRequestPerPeriod = Integer.parseInt(strParam);
            } catch (NumberFormatException nfe) {
                DataBridge.maxNumOfRequestPerPeriod = 50;
            }
        }
        writeLog("Item per period " + DataBridge.maxNumOfRequestPerPeriod);
        //  jnlp.auctionStatusPath
        strParam = SMP.getConfig("jnlp.auctionStatusPath");
        // A missing or empty value uses the built-in auction-status address.
        if (strParam != null && !strParam.equalsIgnoreCase("")) {
            try {
                DataBridge.auctionStatusURL = strParam;
            } catch (NumberFormatException nfe) {
                DataBridge.auctionStatusURL = "http://www.quotes.example/mapping/smx_auction.txt";
            }
        } else {
            DataBridge.auctionStatusURL = "http://www.quotes.example/mapping/smx_auction.txt";
        }

        //	jnlp.mappingFileURL
        strParam = SMP.getConfig("jnlp.mappingFileURL");
        if (strParam != null && !strParam.equals(""))
            DataBridge.mappingURL = strParam;
        else
            DataBridge.mappingURL = "http://www.quotes.example/mapping/mapping.zip";

        //is iTrade?
        strParam = SMP.getConfig("jnlp.isITrade");
        // Only "Y" turns iTrade on; anything else, or nothing, leaves it off.
        if (strParam != null && !strParam.equals("")) {
            if (strParam.equalsIgnoreCase("Y"))
                DataBridge.isITrade = true;
            else
                DataBridge.isITrade = false;
        } else
            DataBridge.isITrade = false;

        strParam = SMP.getConfig("jnlp.showAH");
        // Unlike the other flags, showAH defaults to true when missing or empty, and any non-"Y"
        // value turns it off.
        if (strParam != null && !strParam.equals("")) {
            if (strParam.equalsIgnoreCase("Y"))
                DataBridge.showAH = true;
            else
                DataBridge.showAH = false;
        } else
            DataBridge.showAH = true;

        strParam = SMP.getConfig("jnlp.conn");
        // "afe" in any case moves DataSource to port 6628; otherwise the port is left as it is.
        if (strParam != null && !strParam.equals("") && strParam.equalsIgnoreCase("afe")) {
            DataSource.setConnPort(6628);
            writeLog("Setting port to 6628");
        }
        // show china layout
        strParam = SMP.getConfig("jnlp.showChinaLayout");
        if (DataBridge.debugMode) writeLog("ChinaLayout : " + strParam);
        // chinaQuotation decides the SingleStockII workspace in init and also goes into the
        // main-menu URL below.
        if (strParam != null && !strParam.equals("")) {
            if (strParam.equalsIgnoreCase("Y"))
                DataBridge.chinaQuotation = true;
            else
                DataBridge.chinaQuotation = false;
        } else
            DataBridge.chinaQuotation = false;
        writeLog("readParameters - DataBridge.chinaQuotation : " + DataBridge.chinaQuotation);

        //" jnlp.isIssuerFocusEnabled"
        strParam = SMP.getConfig("jnlp.isIssuerFocusEnabled");
        if (DataBridge.debugMode) writeLog("isIssuerFocusEnabled (from config) : " + strParam);
        // Only "Y" enables issuer focus (and issuer news below); anything else disables it.
        if (strParam != null && !strParam.equals("") && strParam.equalsIgnoreCase("Y"))
            DataBridge.isLPEnabledFromConfig = true;
        else
            DataBridge.isLPEnabledFromConfig = false;
        writeLog("readParameters - DataBridge.isLPEnabledFromConfig : " + DataBridge.isLPEnabledFromConfig);

        //" jnlp.isIssuerNewsEnabled"
        strParam = SMP.getConfig("jnlp.isIssuerNewsEnabled");
        if (DataBridge.debugMode) writeLog("isIssuerNewsEnabled (from config) : " + strParam);
        if (strParam != null && !strParam.equals("") && strParam.equalsIgnoreCase("Y"))
            DataBridge.isLPNewsEnabledFromConfig = true;
        else
            DataBridge.isLPNewsEnabledFromConfig = false;
        writeLog("readParameters - DataBridge.isLPNewsEnabledFromConfig : " + DataBridge.isLPNewsEnabledFromConfig);

        //" jnlp.issuerFocusLogoSuffix"
        strParam = SMP.getConfig("jnlp.issuerFocusLogoSuffix");
        if (DataBridge.debugMode) writeLog("issuerFocusLogoSuffix (from config) : " + strParam);
        // The suffix is kept unchanged when the setting is missing or empty.
        if (strParam != null && !strParam.equals(""))
            DataBridge.issuerFocusLogoSuffix = strParam;
        writeLog("readParameters - DataBridge.issuerFocusLogoSuffix : " + DataBridge.issuerFocusLogoSuffix);

        //blockingPagePath
        strParam = SMP.getConfig("jnlp.blockingPagePath");
        if (strParam != null && !strParam.equals(""))
            DataBridge.blockingPageURL = strParam;
        else
            DataBridge.blockingPageURL = "http://www.quotes.example/mapping/blockingPage.txt";
        writeLog("load blocking page url : " + DataBridge.blockingPageURL);

        //infoStockValidNoURL
        strParam = SMP.getConfig("jnlp.infoStockValidNoURL");
        if (strParam != null && !strParam.equals("")) {
            DataBridge.stockValidNoURL = strParam;
        } else {
            DataBridge.stockValidNoURL = "http://www.quotes.example/mapping/mapping.zip";
        }
        writeLog("load stock valid no url : " + DataBridge.stockValidNoURL);
        //snapShotDialogMsgURL
        strParam = SMP.getConfig("jnlp.snapShotDialogMsgURL");
        if (strParam != null && !strParam.equals("")) {
            DataBridge.snapShotDialogMsgURL = strParam;
        } else {
            DataBridge.snapShotDialogMsgURL = "http://www.quotes.example/mapping/config/snapShotDialogMsg.txt";
        }
        writeLog("load dialog msg url : " + DataBridge.snapShotDialogMsgURL);
        DataBridge.copyRight = SMP.getConfig("jnlp.copyRight");

        writeLog("CopyRight : " + DataBridge.copyRight);
        // These profile, alert, broker, preference, spread-table and portfolio URLs are copied as
        // they are and are null when missing.
        DataBridge.stockListURL = SMP.getConfig("jnlp.StockListUrl");
        writeLog("load stock list profile url: " + DataBridge.stockListURL);

        DataBridge.updateStockListURL = SMP.getConfig("jnlp.UpdateStockListUrl");
        writeLog("save stock list profile url : " + DataBridge.updateStockListURL);
        DataBridge.resetStockListURL = SMP.getConfig("jnlp.ResetStockListUrl");
        writeLog("reset stock list profile url : " + DataBridge.resetStockListURL);

        DataBridge.limitAlertURL = SMP.getConfig("jnlp.AlertUrl");
        writeLog("load alert profile url : " + DataBridge.limitAlertURL);
        DataBridge.updateLimitAlertURL = SMP.getConfig("jnlp.UpdateAlertUrl");
        writeLog("save alert profile url : " + DataBridge.updateLimitAlertURL);
        DataBridge.brokersInfoURL = SMP.getConfig("jnlp.BrokersInfoUrl");
        writeLog("load broker info url : " + DataBridge.brokersInfoURL);
        DataBridge.updateUserPrefURL = SMP.getConfig("jnlp.UpdateUserPref");
        writeLog("save Chart profile url : " + DataBridge.updateUserPrefURL);
        DataBridge.getUserPrefURL = SMP.getConfig("jnlp.GetUserPref");
        writeLog("load Chart profile url : " + DataBridge.getUserPrefURL);
        DataBridge.spreadTableURL = SMP.getConfig("jnlp.SPREADTBL");
        writeLog("load spread table url : " + DataBridge.spreadTableURL);

        DataBridge.portfolioURL = SMP.getConfig("jnlp.PortfolioURL");
        writeLog("load portfolio url : " + DataBridge.portfolioURL);
        DataBridge.updatePortfolioURL = SMP.getConfig("jnlp.UpdatePortfolioURL");
        writeLog("update portfolio url : " + DataBridge.updatePortfolioURL);

        DataBridge.fontConfigURL = SMP.getConfig("jnlp.fontConfigURL");
        // The font, colour, list, chart and world URLs get a built-in default only when null; an
        // empty string is kept.
        if (DataBridge.fontConfigURL == null)
            DataBridge.fontConfigURL = "http://www.quotes.example/smp/config/fontConfig.xml";
        writeLog("load font url : " + DataBridge.fontConfigURL);

        DataBridge.colorConfigURL = SMP.getConfig("jnlp.colorConfigURL");
        if (DataBridge.colorConfigURL == null)
            DataBridge.colorConfigURL = "http://www.quotes.example/smp/config/colorScheme/hk/white.xml";
        writeLog("load color url : " + DataBridge.colorConfigURL);

        DataBridge.listConfigURL = SMP.getConfig("jnlp.listConfigURL");
        if (DataBridge.listConfigURL == null)
            DataBridge.listConfigURL = "http://www.quotes.example/smp/config/listConfig.xml";
        writeLog("load list url : " + DataBridge.listConfigURL);

        DataBridge.chartConfigURL = SMP.getConfig("jnlp.chartConfigURL");
        if (DataBridge.chartConfigURL == null)
            DataBridge.chartConfigURL = "http://www.quotes.example/smp5_partner/config/chartConfig.txt";
        writeLog("load chart url : " + DataBridge.chartConfigURL);

        DataBridge.worldConfigURL = SMP.getConfig("jnlp.worldConfigURL");
        if (DataBridge.worldConfigURL == null)
            DataBridge.worldConfigURL = "http://www.quotes.example/smp5_partner/config/worldConfig.txt";
        writeLog("load world url : " + DataBridge.worldConfigURL);

        // Layout is "Y" only for a case-insensitive "Y", otherwise "N", and it is passed in the
        // menu query.
        String chinaLayoutStr = "N";
        String chinaLayoutStrFromConf = SMP.getConfig("jnlp.showChinaLayout");
        if ("Y".equalsIgnoreCase(chinaLayoutStrFromConf))
            chinaLayoutStr = "Y";

        // String.format writes a null argument as the text "null", so a missing key shows up as
        // "null" in the URL. For example a missing jnlp.mainMenuURL gives a URL that starts
        // "null?isSnapShot=".
        DataBridge.mainMenuURL = String.format("%s?isSnapShot=%s&afepackageid=%s&warrantPower=%s&showChinaLayout=%s", SMP.getConfig("jnlp.mainMenuURL"), SMP.getConfig("jnlp.snapshot"), SMP.getConfig("jnlp.afepackageid"), SMP.getConfig("jnlp.warrantPower"), chinaLayoutStr);
        if (DataBridge.mainMenuURL == null)
            DataBridge.mainMenuURL = "http://www.quotes.example/smp/config/mainMenu.asp?warrantPower=" + SMP.getConfig("jnlp.warrantPower") + "&isSnapShot=" + SMP.getConfig("jnlp.snapshot") + "&afepackageid=" + SMP.getConfig("jnlp.afepackageid") + "&showChinaLayout=" + chinaLayoutStr;
        writeLog("load main Menu url : " + DataBridge.mainMenuURL);

        DataBridge.newsMenuURL = String.format("%s?afepackageid=%s", SMP.getConfig("jnlp.newsMenuURL"), SMP.getConfig("jnlp.afepackageid"));
        if (DataBridge.newsMenuURL == null)
            DataBridge.newsMenuURL = "http://www.quotes.example/smp/config/newsMenu.asp?afepackageid=" + SMP.getConfig("jnlp.afepackageid");
        writeLog("load news Menu url : " + DataBridge.newsMenuURL);

        // The news-code default is used only when the key itself is missing.
        if (SMP.getConfig("jnlp.newsCodeRelationshipUrl") == null)
            DataBridge.newsCodeRelationshipURL = "http://intdev.quoteworld.example/smp5/config/newsCodeRelationship.asp?afepackageid=" + SMP.getConfig("jnlp.afepackageid");
        else
            DataBridge.newsCodeRelationshipURL = String.format("%s?afepackageid=%s", SMP.getConfig("jnlp.newsCodeRelationshipUrl"), SMP.getConfig("jnlp.afepackageid"));
        writeLog("load news code relationship url : " + DataBridge.newsCodeRelationshipURL);

        DataBridge.wsInitParamsURL = String.format("%s?premium=%s&isSnapShot=%s&afepackageid=%s", SMP.getConfig("jnlp.wsInitParamsURL"), SMP.getConfig("jnlp.premium"), SMP.getConfig("jnlp.snapshot"), SMP.getConfig("jnlp.afepackageid"));
        if (DataBridge.wsInitParamsURL == null)
            DataBridge.wsInitParamsURL = "http://www.quotes.example/smp/globalSettings.asp?premium=" + SMP.getConfig("jnlp.premium") + "&warratPower=" + SMP.getConfig("jnlp.warrantPower") + "&isSnapShot=" + SMP.getConfig("jnlp.snapshot") + "&afepackageid=" + SMP.getConfig("jnlp.afepackageid");
        writeLog("load WS init Parameters url : " + DataBridge.wsInitParamsURL);

        String tradeHour = null;
        tradeHour = SMP.getConfig("jnlp.tradeHour");


        // The format is "HHMM-HHMM|HHMM-HHMM", and each number is multiplied by 100. For example
        // "0930-1200|1300-1600" gives starts 93000 and 130000 and ends 120000 and 160000. A
        // missing setting leaves the arrays untouched.
        if (tradeHour != null) {
            try {
                StringTokenizer t1 = new StringTokenizer(tradeHour, "|");
                int len = t1.countTokens();
                DataBridge.tradeHourStart = new int[len];
                DataBridge.tradeHourEnd = new int[len];

                for (int i = 0; i < len; i++) {
                    StringTokenizer t2 = new StringTokenizer(t1.nextToken(), "-");
                    // A segment without "-" throws on its second nextToken, and the catch below
                    // then replaces all hours with the two built-in sessions.
                    if (t2.hasMoreTokens()) {
                        DataBridge.tradeHourStart[i] = Integer.parseInt(t2.nextToken()) * 100;
                        DataBridge.tradeHourEnd[i] = Integer.parseInt(t2.nextToken()) * 100;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                DataBridge.tradeHourStart = new int[2];
                DataBridge.tradeHourEnd = new int[2];

                DataBridge.tradeHourStart[0] = 90000;
                DataBridge.tradeHourEnd[0] = 121500;

                DataBridge.tradeHourStart[1] = 130000;
                DataBridge.tradeHourEnd[1] = 161500;
            }
            String msg = "[DSApplet] trade hour|";
            for (int i = 0; i < DataBridge.tradeHourStart.length; i++) {
                msg = msg + DataBridge.tradeHourStart[i] + "-" + DataBridge.tradeHourEnd[i] + "|";
            }
            writeLog(msg);
        }

    }

    /**
     * Read the Template Code Table into a Hash Map.
     */
    protected void readTemplateTable() {
        // The table is created on first use and emptied on later calls, so reloading never keeps
        // old entries.
        if (DataBridge.templateHash == null)
            DataBridge.templateHash = new Hashtable();
        if (!DataBridge.templateHash.isEmpty())
            DataBridge.templateHash.clear();

        try {

            // The file is read from the classpath next to this class. If it is missing the stream
            // is null, the reader throws, and the catch logs the failure and leaves the table
            // empty.
            InputStream inputStream = this.getClass().getClassLoader()
                    .getResourceAsStream("com/taltelin/smn/conn/Def_Template.txt");

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String tempLine;
            StringTokenizer strToken1;
            String firstString;
            StringTokenizer strToken2;
            String templateIDString;
            String templateFidString;


            tempLine = br.readLine();
            while (tempLine != null) {
                // A line must be "prefix_ID,FID". For example "T_12,345" adds template "12" with
                // FID "345". Lines without exactly two comma parts, or without exactly two
                // underscore parts, are skipped. Only the FID is trimmed before storing.
                strToken1 = new StringTokenizer(tempLine, ",");
                if (strToken1 != null && strToken1.countTokens() == 2) {
                    firstString = strToken1.nextToken();
                    templateFidString = strToken1.nextToken();
                    if (firstString != null) {
                        strToken2 = new StringTokenizer(firstString, "_");
                        if (strToken2 != null && strToken2.countTokens() == 2) {
                            strToken2.nextToken();
                            templateIDString = strToken2.nextToken();
                            if (templateIDString != null && templateIDString.trim().length() > 0 && templateFidString != null && templateFidString.trim().length() > 0) {
                                DataBridge.addTemplateItem(templateIDString, templateFidString.trim());
                            }
                        }
                    }
                }
                tempLine = br.readLine();
            }
            br.close();
            inputStream.close();
        } catch (Exception e) {
            writeLog("cannot open template table");
            e.printStackTrace();
        }
    }


    /**
     * Sets a named value; only "locale" is handled.
     *
     * @param inName  name of the value
     * @param inValue the value
     */
    public void setValue(String inName, String inValue) {
        // Only "locale", in any case, is acted on; other names are ignored.
        if (inName != null && inName.equalsIgnoreCase("locale")) {
            WorkbenchManager.setLocale(inValue);
        }
    }

    public void dsReady(boolean ready) throws Exception {
    }

    @Override
    public int getAppId() {
        // Matches the id this applet registers with DataBridge.setInfoClient in init.
        return 14;
    }

    public void setLocale(int id_Locale) throws Exception {
    }

    /**
     * Accepts a security-key message of the form "MsgId,SC,Ric,fid,skipped,content". The keys sit
     * between the first "{" and the first "}" of content and are separated by character 31. Only
     * R6 messages with "SM" in SC, Ric 1387, fid 5 and at least one key are used.
     */
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        String receivedMessage = new String(contentbuffer);
        String[] securityKey = null;
        boolean dataOK = false;

        try {
            // A short or malformed message throws from nextToken or substring, which leaves dataOK
            // false so no key changes.
            StringTokenizer st = new StringTokenizer(receivedMessage, ",");
            String MsgId = st.nextToken();
            String SC = st.nextToken();
            String Ric = st.nextToken();
            String fid = st.nextToken();
            st.nextToken();
            String content = st.nextToken();
            content = content.substring(content.indexOf("{") + 1,
                    content.indexOf("}"));
            StringTokenizer st2 = new StringTokenizer(content, "" + (char) 31);
            securityKey = new String[st2.countTokens()];

            for (int i = 0; i < securityKey.length; i++) {
                securityKey[i] = st2.nextToken();
            }

            if (MsgId.equals("R6") && SC.indexOf("SM") >= 0
                    && Ric.equals("1387") && fid.equals("5")
                    && securityKey.length > 0) {
                dataOK = true;
            }
        } catch (Exception e) {
            dataOK = false;
        }


        if (dataOK) {
            // Deep-debug logging prints only each key's index, never its value.
            if (DataBridge.deepDebugMode) {
                for (int i = 0; i < securityKey.length; i++)
                    writeLog("[extractInfo]received Security Key[" + i + "]");
            }

            // In deep debug mode a fixed key is stored and the web workspace is not updated.
            if (DataBridge.deepDebugMode) {
                String cmd = "setSecurityKey(12345);";
                writeLog("set WRONG Security Key:" + cmd);
                DataBridge.SecKey = "12345";
            } else {
                // use the third key, or the last one if fewer were sent
                int idx = Math.min(2, securityKey.length - 1);
                String middleKey = securityKey[idx];
                DataBridge.SecKey = middleKey;
                if (DataBridge.isDebugMode()) writeLog("set Security Key");
                WorkbenchManager.getInstance().updateWebWorkspaceSecKey(middleKey);
            }
        }
        // This runs even when the message was rejected, so it then copies the previous key.
        savedSecurityKey = DataBridge.SecKey;
    }

    /**
     * Duplicate logon. It sends the "DL" close notice when enabled, then lets SMP handle the error
     * code when escape is on; otherwise it only stops the data source.
     */
    public void duplicateLogon(String errorCode) {
        if (DataBridge.closeNotice)
            CommunicationChannel.smpClose("DL");
        if (DataBridge.escape) {
            SMP.setDuplicateLogon(errorCode);
        } else {
            writeLog("duplicateLogon. DataBridge.escape = false");
            if (dataSource != null)
                dataSource.stop();
        }
    }

    public void loginFailed() {
        // Failure type 0 is the default.
        loginFailed(0);
    }

    /**
     * With escape on, the page's setLoginFailed gets the type as a quoted string on a separate
     * thread; otherwise the data source is stopped. The close notice code is "LF".
     */
    public void loginFailed(int failType) {
        if (DataBridge.closeNotice)
            CommunicationChannel.smpClose("LF");
        if (DataBridge.escape) {
            String cmd = "setLoginFailed(\"" + failType + "\");";
            writeLog("setLoginFailed : " + cmd);
            RunJSThread jsThread = new RunJSThread(cmd, this);
            jsThread.start();
        } else {
            writeLog("setLoginFailed, DataBridge.escape=false type:" + failType);
            if (dataSource != null)
                dataSource.stop();
        }
    }

    /**
     * Follows the same close-notice, escape and stop steps as loginFailed, but hands the error
     * code to SMP.
     */
    public void setCNDiscountFail(String errorCode) {
        if (DataBridge.closeNotice)
            CommunicationChannel.smpClose("LF");
        if (DataBridge.escape) {
            SMP.setCNDiscountFail(errorCode);
        } else {
            writeLog("setCNDiscountFail. DataBridge.escape = false");
            if (dataSource != null)
                dataSource.stop();
        }
    }

    /**
     * send cmd to java script to set the LP news workspace
     *
     * @param selectID     : the selection type
     * @param name         : the name of the setting
     * @param code         : RIC code
     */
    public void setLPNewsWS(int selectID, int name, String code) {
        // The arguments are placed into the call as double-quoted strings, and the call runs on
        // its own thread, so the caller does not wait for the page.
        String cmd = "setLPNewsWS(\"" + selectID + "\",\"" + name + "\",\"" + code + "\");";
        if (DataBridge.isDebugMode()) writeLog("setLPNewsWS by ds applet : " + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    /**
     * send cmd to java script to set the workspace
     *
     * @param appID   : the AppID to be set
     * @param stockNo : the RIC of the stock
     */
    public void setWorkSpace(int appID, String stockNo) {
        // Builds setworkspace("appID","stockNo") and runs it on a separate thread.
        String cmd = "setworkspace(\"" + appID + "\",\"" + stockNo + "\");";
        if (DataBridge.isDebugMode()) writeLog("set workspace by ds applet : " + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    /**
     * send cmd to java script to invoke the web workspace
     *
     * @param rectype : the sybol of the type
     * @param stockNo : the RIC of the stock
     */
    public void setWorkSpaceByType(String rectype, String stockNo) {
        // Builds setworkspacebytype("type","stockNo") and runs it on a separate thread.
        String cmd = "setworkspacebytype(\"" + rectype + "\",\"" + stockNo + "\");";
        if (DataBridge.isDebugMode()) writeLog("set workspace by type by ds applet : " + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void setG2InfoWorkspace(String wid, String pageno) {
        CommunicationChannel.setG2InfoWorkSpace(wid, pageno);
    }

    /**
     * pop up current Chart Help
     *
     * @param language (not used)
     * @param product  (SMP class ID)
     */
    public void setChart2Help(int language, int product) {
        // The language argument is ignored; only the product id reaches SMP.
        SMP.getInstance().setChart2Help(product);
    }

    public void popupDisableDialog() {
        String cmd = "popupDisableDialog();";
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void setWindowTitle() {
        // The title is DataBridge.symbol followed by DataBridge.ver, passed in single quotes.
        String cmd = "setWindowTitle('" + DataBridge.symbol + DataBridge.ver + "');";
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public int getCurrentLocale() {
        return DataBridge.getLocale();

    }

    public int isMSVM() {
        // Returned as 1 or 0 rather than boolean for the page's script.
        return DataBridge.isMSVM ? 1 : 0;
    }

    public String getUserPref() {
        // This format must stay in the order readCookie parses: locale, page, 10-queue, button.
        // For example locale 1, page "0005.HK", true and button 3 give "1^0005.HK^true^3".
        String userpref = DataBridge.getLocale() + "^" + DataBridge.getSingleStockPage()
                + "^" + DataBridge.is10QueueEnabled + "^" + DataBridge.futuresSelectedButton;

        return userpref;
    }

    public void setProxyUserInfo(String u, String p, String d) {
        // User, password and domain are joined with character 31 and base64-encoded. The Proxy
        // branch of readCookie base64-decodes this value again.
        String str = u + (char) 31 + p + (char) 31 + d;
        str = Codecs.base64Encode(str);
        String cmd = "setProxy('" + str + "');";
        writeLog("setProxy");
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void setAFEMail() {
        String cmd = "sendEmail();";
        writeLog("" + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void setAFEIFCookie(String cookieValue) {
        // The value is placed inside single quotes in the call.
        String cmd = "setAFEIFCookie('" + cookieValue + "');";
        writeLog("" + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void delConnectionType() {
        String cmd = "delConnectType();";
        writeLog("" + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void delEmail() {
        String cmd = "delEmail();";
        writeLog("" + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    /**
     * Returns the same cookie name that readCookie matches. If encoding throws (a null userid, for
     * example), it returns the plain userid plus "userpref", which for null is "nulluserpref".
     */
    public String getPrefName() {
        try {
            String userpref = URLEncoder.encode(userid, "ISO-8859-1") + "userpref";

            StringBuffer buf = new StringBuffer();
            for (int x = 0; x < userpref.length(); x++) {
                char c = userpref.charAt(x);
                if (c == '_')
                    buf.append("%5F");
                else
                    buf.append(c);
            }
            userpref = buf.toString();
            return userpref;
        } catch (Exception e) {
        }
        return userid + "userpref";
    }

    /**
     * Despite its name this is not a Thread. start runs loadMapping on the caller's thread, and
     * after stop the loader is null, so loadMapping returns at once.
     */
    class LoadMappingThread {
        private WebResourceLoader webResourceLoader;
        private JApplet applet;

        public LoadMappingThread(JApplet applet) {
            webResourceLoader = new WebResourceLoader();
            this.applet = applet;
        }

        public void start() {
            loadMapping(webResourceLoader);
            writeLog("LoadMapping Thread finished");
        }

        public void stop() {
            webResourceLoader.stop();
            webResourceLoader = null;
        }
    }

    /**
     * Queues eight download tasks in a fixed order and then starts the loader. Each task pairs a
     * DataBridge load with the not-loaded flag that setFailure sets and isFailure reads.
     */
    private void loadMapping(WebResourceLoader webResourceLoader) {
        if (webResourceLoader == null) {
            return;
        }
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadStockValidNo();
                    }

                    public void setFailure() {
                        DataBridge.stockValidNoNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.stockValidNoNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        // Uses this applet's loadBlockingPage, which clears blockingPageNotLoad
                        // itself on success.
                        loadBlockingPage();
                    }

                    public void setFailure() {
                        DataBridge.blockingPageNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.blockingPageNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadSpreadTable();
                    }

                    public void setFailure() {
                        DataBridge.spreadTableNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.spreadTableNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadMappingFile();
                    }

                    public void setFailure() {
                        DataBridge.mappingFileNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.mappingFileNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadAuctionStatus();
                    }

                    public void setFailure() {
                        DataBridge.auctionStatusNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.auctionStatusNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadSnapShotDialogMsg();
                    }

                    public void setFailure() {
                        DataBridge.snapShotDialogMsgNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.snapShotDialogMsgNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadBrokersInfo();
                    }

                    public void setFailure() {
                        DataBridge.brokerInfoNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.brokerInfoNotLoad;
                    }
                });
        webResourceLoader.addTask(
                new WebResourceTask() {
                    public void execute() {
                        DataBridge.loadStockListProfile();
                    }

                    public void setFailure() {
                        DataBridge.stockListProfileNotLoad = true;
                    }

                    public Boolean isFailure() {
                        return DataBridge.stockListProfileNotLoad;
                    }
                });
        webResourceLoader.start();
    }


    /**
     * Reloads the snapshot click count on a schedule and pushes pending click updates, checking
     * about once a second.
     */
    class InitClickThread extends Thread {
        private static final long INIT_CLICK_TIMEOUT = 1000; // 1000msec
        /**
         * Math.random() * 2 lies in [0, 2), so the floor is 0 or 1 and the hour is 6 or 7.
         */
        private int initHour = (int) Math.floor(Math.random() * 2) + 6; // 6 or 7 o'clock
        /**
         * The minute is 0 to 59 and the delay is 0 to 4999 ms. All three are fixed for the life of
         * the thread.
         */
        private int initMinute = (int) Math.floor(Math.random() * 60);
        private int requestDelayTime = (int) Math.floor(Math.random() * 5000); // random delay below 5 seconds

        public InitClickThread() {
            System.out.println("[DSApplet] Click update clock set to " + Formatter.formatInteger(Integer.toString(initHour), 2) + ":" + Formatter.formatInteger(Integer.toString(initMinute), 2) + " with delay interval (msec):" + requestDelayTime);
        }

        /**
         * The count is loaded when the chosen minute arrives, during a suspect period, or on the
         * first run.
         */
        public void run() {
            int checkCount = 0;
            int checkInterval = 5;

            try {
                do {
                    Date currentDate = Calendar.getInstance().getTime();
                    int hour = currentDate.getHours();
                    int min = currentDate.getMinutes();

                    if ((initHour == hour && initMinute == min) || DataBridge.isSuspectPeriod() || DataBridge.loadClickFirstRun) {
                        // In an active window the first pass loads the count, and later loads come
                        // 10, 15, and so on up to 60 passes apart. After each load checkCount
                        // resets to 0 and is then increased to 1, so the next load waits the full
                        // interval. Leaving the window goes back to a 5-pass interval.
                        if (checkCount % checkInterval == 0) {
                            // The random delay is applied only before the first check of each
                            // window.
                            if (checkInterval == 5) {
                                Thread.sleep(requestDelayTime);
                            }
                            if (DataBridge.isDebugMode()) writeLog("Check click count...");
                            DataBridge.loadClickCount();
                            checkCount = 0; // reset check count
                            if (checkInterval < 60) {
                                checkInterval += 5;
                            }
                        }
                        checkCount++;
                    } else {
                        checkCount = 0; // reset check count
                        checkInterval = 5; // reset check interval
                    }
                    // the usage counted since the last update goes to the server; a failed update is tried again
                    if (DataBridge.clickUpdated && DataBridge.updateClickCount()) DataBridge.clickUpdated = false;

                    Thread.sleep(INIT_CLICK_TIMEOUT);
                } while (true);
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Holds refreshManipulating true for 3000 ms, which marks the window in which reloadWorkspace
     * skips repeat reloads.
     */
    class RefreshManipulationThread extends Thread {
        private final int REFRESH_TIMEOUT = 3000; // 3 second

        public RefreshManipulationThread() {
        }

        public void run() {
            try {
                refreshManipulating = true;
                Thread.sleep(REFRESH_TIMEOUT);
                if (DataBridge.isDebugMode())
                    writeLog("[RefreshHandlingThread] refresh manipulation timeout");
                refreshManipulating = false;
            } catch (InterruptedException e) {
            }

        }
    }

    /**
     * Evaluates one JavaScript command in the host page on its own thread. Separate commands run
     * on separate threads, so their order in the page is not guaranteed. The outer window field is
     * overwritten on each run, and failures are only logged.
     */
    public class RunJSThread extends Thread {
        private String cmdString;
        private JApplet applet;

        public RunJSThread(String inStr, JApplet app) {
            cmdString = inStr;
            this.applet = app;
        }

        public void run() {
            try {
                window = AppletHost.getWindow(applet);
                if (window != null) {
                    window.eval(cmdString);
                } else
                    writeLog("[DataBridge] cannot get window");
            } catch (Exception e) {
                writeLog("Check ds " + cmdString);
                writeLog("[DataBridge] cannot run js : " + e);
            }
        }
    }

    public void requestInputFocus() {
        DataBridge.requestInputFocus();
    }

    public void reloadWorkspace() {
        // The reload is skipped only when snapshot is on and a previous call was less than 3 s
        // ago. Each call restarts the window. For example, with calls at 0 s and 2 s the second is
        // skipped and the window now runs to 5 s.
        if (!refreshManipulating || !DataBridge.snapshot) {
            DataBridge.reloadWorkspace();
        }
        if (refreshManipulationThread != null) {
            if (refreshManipulationThread.isAlive()) refreshManipulationThread.stop();
            refreshManipulationThread = null;
        }
        refreshManipulationThread = new RefreshManipulationThread();
        refreshManipulationThread.start();
    }

    public void restoreLastPage() {
        DataBridge.restoreLastPage();
    }

    public void getClickCount() {
        // Each call shows a fresh reminder built from the current quota values, after disposing of
        // any earlier one.
        if (myReminderDialog == null) {
            myReminderDialog = new ReminderThread(SMNUtil.getFrame(this));
            myReminderDialog.setQuotaValue(DataBridge.snapshotMaxQuota, DataBridge.snapshotFreeQuota, DataBridge.getSnapshotAccumulatedQuota());
            myReminderDialog.start();
        } else {
            myReminderDialog.disposeDialog();
            myReminderDialog = new ReminderThread(SMNUtil.getFrame(this));
            myReminderDialog.setQuotaValue(DataBridge.snapshotMaxQuota, DataBridge.snapshotFreeQuota, DataBridge.getSnapshotAccumulatedQuota());
            myReminderDialog.start();
        }
    }

    public String getMaxCount() {
        isTradingTime();
        // Returns "-1" when quota is not limited, otherwise the maximum quota as text.
        if (!DataBridge.snapshotQuotaLimited) {
            return "-1";
        } else {
            return "" + DataBridge.snapshotMaxQuota;
        }
    }

    // check trading time
    public String isTradingTime() {
        // Returned as "1" or "0" for the page's script.
        if (DataBridge.isTradingPeriod())
            return "1";
        else
            return "0";
    }

    // check LP enable/disable
    public String isLPFunctionEnabled() {
        // Reports "1" only when the issuer-focus manager exists and is enabled.
        if (DataBridge.LPManager_2 != null && DataBridge.LPManager_2.isEnable())
            return "1";
        else
            return "0";
    }

    public void closeLPConWin() {
        String cmd = "closeLPConWin();";
        writeLog("closeLPConWin");
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();

    }

    /**
     * Opens the URL in the system browser through Desktop. The command string is built only for
     * the log, and syntax or I/O errors are only printed.
     */
    public void openURL(String url) {

        String cmd = "openURL('" + url + "');";
        writeLog("openURL : " + cmd);
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }


    }

    public void openLPPref(String Purl, String PIssuer, int Plang) {
        String cmd = "openLPPerf('" + Purl + "','" + PIssuer + "','" + Plang + "');";
        writeLog("openURL : " + cmd);
        RunJSThread jsThread = new RunJSThread(cmd, this);
        jsThread.start();
    }

    public void showNewsStory(String params, String newsTitle, int locale) {
        String param = "";
        String title = "";

        // Locale 2 becomes 1 for stories whose params start with "pnac=lp" or "pnac=rf".
        if (locale == 2 && (params.startsWith("pnac=lp") || params.startsWith("pnac=rf")))
            locale = 1;

        try {
            param = SMNUtil.escape(params);
            title = SMNUtil.escape(newsTitle);
        } catch (Exception e) {
            param = params;
            title = newsTitle;
            e.printStackTrace();
        }

        SMP.getInstance().showNewsHeadlineStory(params, newsTitle, locale);
    }

    /**
     * For the listed app ids this returns the current page up to its first ".". For example
     * "0005.HK" gives "0005". A null page, or any other app, gives "1".
     */
    public String getLastPageForFundamental() {
        int appid = DataBridge.getCurrentAppID();
        String lastPage = "1";

        switch (appid) {
            case 2:
            case 5:
            case 7:
            case 10:
            case 11:
            case 24:
            case 25:
            case 28:
            case 29:
            case 38:
            case 94: {
                lastPage = DataBridge.getCurrentPage(appid);
                if (lastPage == null)
                    lastPage = "1";
                else {
                    if (lastPage.indexOf(".") > -1)
                        lastPage = lastPage.substring(0, lastPage.indexOf("."));
                }
                break;
            }
            default:
                break;
        }

        return lastPage;
    }

    public void channelReady() {
        writeLog("channel Ready.");
        CommunicationChannel.channelReady();
    }

    /**
     * Runs the proxy test. When it succeeds, it sets DataBridge.proxy to a single space and calls
     * the page's sendEmail.
     */
    public class testingThread extends Thread {
        private JApplet applet;

        public testingThread(JApplet applet) {
            this.applet = applet;
        }

        public void run() {
            boolean result = sendAFETest();
            if (result) {
                String cmd = "sendEmail( );";
                DataBridge.proxy = " ";
                RunJSThread jsThread = new RunJSThread(cmd, applet);
                jsThread.start();
            }
        }

        /**
         * Runs only when a proxy name is set. It sends a HEAD request through the proxy, keeps the
         * first two response lines, looks for two known server banners in the upper-cased reply,
         * and mails a summary through SocketURL. It returns true only if the reply contains "Sent
         * e mail OK".
         */
        public boolean sendAFETest() {
            Vector lines = new Vector();
            if (DataBridge.proxyName != null) {
                Socket testSocket = null;
                InputStream input = null;
                OutputStream output = null;
                InputStreamReader inputReader = null;
                BufferedReader reader = null;
                int msproxy = -1;
                int isaproxy = -1;

                try {
                    String result = "";
                    String sendMsg = "";
                    testSocket = new Socket(DataBridge.proxyName, DataBridge.proxyPort);
                    input = testSocket.getInputStream();
                    output = testSocket.getOutputStream();
                    inputReader = new InputStreamReader(input);
                    reader = new BufferedReader(inputReader);

                    String req = "HEAD http://www.support-quotes.example/hksmn/logon.asp HTTP/1.0\r\n\r\n";
                    output.write(req.getBytes());
                    String line = "";
                    int lineNum = 0;
                    while ((line = reader.readLine()) != null) {
                        if (lineNum == 0 || lineNum == 1) {
                            lines.addElement(line);
                            lineNum++;
                        }
                        String upper = line.toUpperCase();
                        result = result + " " + upper;

                        if (msproxy < 0)
                            msproxy = result.indexOf("MICROSOFT PROXY SERVER V2.0");
                        if (isaproxy < 0)
                            isaproxy = result.indexOf("ISA SERVER");


                    }
                    writeLog(result);

                    sendMsg = userid;
                    if (isaproxy > -1)
                        sendMsg = "ISA Server " + sendMsg;
                    else if (msproxy > -1)
                        sendMsg = "Microsoft Proxy Server v2.0 " + sendMsg;
                    else
                        sendMsg = "Unknown Proxy Server " + sendMsg;
                    // The subject is the proxy label plus the userid, then the second response
                    // line, then the first. An empty reply makes lastElement throw, and the catch
                    // returns false.
                    sendMsg = sendMsg + " " + (String) lines.lastElement() + " " + (String) lines.firstElement();

                    // These come from applet parameters, not from SMP.getConfig. A bad port stays
                    // 0, and the test returns false only when all four values are missing.
                    String mailDomain = getParameter("emailDomain");
                    String emailPort = getParameter("emailPort");
                    String mailPath = getParameter("emailPath");
                    String emailAccount = getParameter("emailAccount");
                    int mailPort = 0;
                    try {
                        mailPort = Integer.parseInt(emailPort);
                    } catch (NumberFormatException ne) {
                    }

                    if (emailAccount == null && mailDomain == null && emailPort == null && mailPath == null)
                        return false;
                    String arg = "from=" + emailAccount + "&to=" + emailAccount
                            + "&fromname=" + URLEncoder.encode("SMN_Support - " + DataBridge.getUserID(), "ISO-8859-1")
                            + "&toname=" + URLEncoder.encode("SMN_Support", "ISO-8859-1")
                            + "&subject=" + URLEncoder.encode(sendMsg, "ISO-8859-1");

                    SocketURL sendMail = new SocketURL(mailDomain, mailPort, mailPath, arg, "Big5");

                    String returnMsg = sendMail.readAllLine(false).trim();
                    if (returnMsg != null && returnMsg.indexOf("Sent e mail OK") > -1)
                        return true;
                    else
                        return false;

                } catch (IOException excp) {
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * Returns true when no Proxy cookie exists. It returns false when one is found or when the
     * cookie cannot be read.
     */
    public boolean needDoTest() {
        try {
            window = AppletHost.getWindow(this);
        } catch (Exception e) {
        }

        try {
            boolean found = false;
            document = (JSObject) window.getMember("document");
            String cookieStr = document.getMember("cookie").toString();
            StringTokenizer strToken1 = new StringTokenizer(cookieStr, ";");
            int size_tkn1 = strToken1.countTokens();

            for (int i = 0; i < size_tkn1; i++) {
                String cookieID = "";
                String cookieValue = "";
                StringTokenizer strToken2 = new StringTokenizer(strToken1.nextToken(), "=");
                if (strToken2.countTokens() >= 2) {
                    cookieID = strToken2.nextToken().trim();
                    cookieValue = strToken2.nextToken().trim();
                }

                if (cookieID.equalsIgnoreCase("Proxy")) {
                    found = true;
                }
            }
            if (found) {
                return false;
            }
            return true;
        } catch (Exception e) {
            writeLog("exception on cookie");
            return false;
        }
    }

    public int getMainPage() {
        return DataBridge.getMainPage();
    }

    public int getCurrentAppID() {
        return DataBridge.getCurrentAppID();
    }

    public String getAllNewsNTC() {

        // Returns an empty string when there is no issuer-focus manager; getNewsMenuStr does the
        // same.
        if (DataBridge.LPManager_2 != null)
            return DataBridge.LPManager_2.getAllNewsNTC();

        // empty string
        return "";
    }

    public String getNewsMenuStr() {
        if (DataBridge.LPManager_2 != null)
            return DataBridge.LPManager_2.genNewsCookiesStr();

        // empty string
        return "";
    }

    public void rescale() {
        // Re-applies the ratios stored by the last rescale(double, double) call, which start at
        // 1.0.
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * Stores the ratios for later rescale() calls.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
    }

    public void loadColorScheme() {
    }

    public static String getSavedSecurityKey() {

        return savedSecurityKey;

    }

    /**
     * Sets the AWT focus logger to ALL and attaches a console handler. Each call adds another
     * handler, so calling it twice would print every record twice.
     */
    private static void enableFocusLogging() {
        // 启用整个 java.awt.focus.Component 命名空间下的所有日志记录
        Logger focusLog = Logger.getLogger("java.awt.focus.Component");
        focusLog.setLevel(Level.ALL);

        // 添加一个控制台处理器，确保日志输出到控制台
        ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(Level.ALL);
        focusLog.addHandler(handler);
    }

    /**
     * Every message gets a timestamp, the thread name and a [DSApplet] tag. It is printed only in
     * debug mode, so outside debug all of this class's logs are silent.
     */
    protected static void writeLog(String slog) {

        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][DSApplet] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}
