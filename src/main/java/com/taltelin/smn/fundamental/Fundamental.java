/*
 * Shows a stock's fundamental-data web page inside a Swing applet panel by hosting a JavaFX
 * WebView, driven by a stock-code box and an option combo box. getRequestURL turns the code,
 * locale, market, option, colour scheme and DataBridge.SecKey into a query URL, and loadUrl loads
 * it only when it differs from lastUrl. Later changes are mostly pushed to the loaded page as
 * JavaScript calls (OnSelectType, SetFocusWithMarket, setSeckey), with a full reload when such a
 * call throws. Swing widgets live on the event thread while every WebEngine call is queued onto
 * the JavaFX thread with Platform.runLater, and webEngine stays null until createScene has run
 * there.
 */
package com.taltelin.smn.fundamental;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Fundamental extends AbstractAFEApplet implements PageDisplay, IInfoClient {

    /**
     * Both label arrays are indexed directly by DataBridge.getLocale(), so that value must be 0, 1
     * or 2 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public final String[] codeLblTxt = {"Stock Code:", "代號 :", "代号 :"};
    public final String[] optionLblTxt = {"Selection:", "選擇 :", "選擇 :"};
    /**
     * Static, so the colours set by loadColorScheme are shared by every instance of this applet.
     */
    public static Color appFG;
    public static Color appBG;

    /**
     * Prefix for Theme font keys, giving names such as "Fundamental_menu_EN" in rescale and
     * setLocale.
     */
    public static final String workspaceName = "Fundamental_";
    /**
     * Remembered so the no-argument rescale() can reapply the last ratios.
     */
    private Double displayRatioX = 1.0, displayRatioY = 1.0;

    //Application Variables
    private WebView webView;
    private JFXPanel browserPanel;
    /**
     * Null until createScene runs on the JavaFX thread; setFocus, onSelectType and updateSecKey
     * check for null before using it.
     */
    private WebEngine webEngine;
    private String url;
    /**
     * URL last handed to webEngine.load; loadUrl skips a load equal to it, so setting it to ""
     * forces the next loadUrl to reload.
     */
    private String lastUrl = "";
    /**
     * Prefix joined with "dh.asp?" alert messages in createScene to build in-view links.
     */
    private String rootURL;
    private PageInputBox pageInputBox;
    private JLabel codeLabel;
    private JLabel optionLabel;
    private JComboBox pageChoice;

    private boolean disableListener = false;
    /**
     * isInit is set by createScene, and changePage does nothing before then. isRetry marks that
     * one reload was made because upperFrame lacked the key, so the next SUCCEEDED state clears
     * the flag instead of checking frames again, limiting this to one retry in a row.
     */
    private boolean isInit = false, isRetry = false;
    private boolean isReady = false;
    private JPanel topPanel;
    /**
     * Last combo index acted on; JComboBox fires itemStateChanged for both the deselected and the
     * selected item, and this check lets onSelectType run once per new choice. Starts at -1 so any
     * first real choice counts.
     */
    private int lastIndex = -1;
    /**
     * Demo pages are looked up with getClass().getResource, so they resolve relative to this
     * class's package.
     */
    private static final String DEMO_FUNDAMENTAL_HTML_WHITE_FILE = "fundamental_demo_white.htm";
    private static final String DEMO_FUNDAMENTAL_HTML_DARK_FILE = "fundamental_demo_dark.htm";

    public Map getLayoutFieldMap() {
        return createLayoutFieldMap(DataBridge.getLastPage(getAppId()));
    }

    @Override
    public void init() {
        // Base page URL and link root both come from init parameters read under this applet's id,
        // 60.
        url = Resources.getWSInitParam(60, "Fundamental_URL");
        rootURL = Resources.getWSInitParam(60, "ROOT_URL");
        setLayout(new BorderLayout());

        // top panel
        topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.LEADING));

        codeLabel = new JLabel(codeLblTxt[DataBridge.getLocale()]);
        topPanel.add(codeLabel);

        // code textfield
        pageInputBox = new PageInputBox(this);
        // One-shot focus grab: the first time the box is added to a shown hierarchy or moved,
        // focus is requested later on the event thread and the listener removes itself, so later
        // moves leave focus alone.
        pageInputBox.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent e) {
                // Held in a local so the queued lambda can remove this listener from the
                // component.
                final AncestorListener al = this;
                SwingUtilities.invokeLater(() -> {
                    JComponent component = e.getComponent();
                    component.requestFocusInWindow();
                    component.removeAncestorListener(al);
                });
            }

            @Override
            public void ancestorRemoved(AncestorEvent e) {
            }

            @Override
            public void ancestorMoved(AncestorEvent e) {
                final AncestorListener al = this;
                SwingUtilities.invokeLater(() -> {
                    JComponent component = e.getComponent();
                    component.requestFocusInWindow();
                    component.removeAncestorListener(al);
                });
            }
        });
        topPanel.add(pageInputBox);

        optionLabel = new JLabel(optionLblTxt[DataBridge.getLocale()]);
        topPanel.add(optionLabel);

        // method choice
        pageChoice = new JComboBox();
        // Filled before the item listener is attached, so the selection events from adding the
        // first items do not call onSelectType.
        setChoiceContent();
        pageChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int index = pageChoice.getSelectedIndex();

                // The upper bound guards FUNDAMENTAL_OPTION_LIST lookups, and index -1 (an empty
                // combo during removeAllItems) is ignored.
                if (index >= 0 && index != lastIndex && index < DropDownListConstants.FUNDAMENTAL_OPTION_LIST.length) {
                    lastIndex = index;
                    onSelectType();
                }
            }
        });
        topPanel.add(pageChoice);
        add(topPanel, BorderLayout.NORTH);

        // Constructing a JFXPanel starts the JavaFX runtime, which must happen before
        // Platform.runLater is used below.
        browserPanel = new JFXPanel();
        browserPanel.setLayout(new BorderLayout());
        add(browserPanel, BorderLayout.CENTER);
        // WebView and WebEngine must be created on the JavaFX thread, so the scene is built
        // asynchronously and may not exist yet when init returns.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                createScene();
            }
        });
        // The starting stock code is shown in the box and recorded with LastPageManager; no page
        // is loaded here.
        String firstPageNo = getInitialPageNo(true, this.getAppId(), DataBridge.defaultPage);
        pageInputBox.setText(firstPageNo);
        LastPageManager.getInstance().setAppLastPage(this.getAppId(), firstPageNo);
        // Registers under id 60; stop removes the same registration.
        DataBridge.setInfoClient(this, 60);
        pageInputBox.requestFocus();
    }

    @Override
    public void stop() {
        DataBridge.removeInfoClient(this, 60);
    }

    /**
     * Rebuilds the combo for the current locale from column locale + 1 of FUNDAMENTAL_OPTION_LIST
     * (locale 1 reads column 2), leaving column 0 as the code sent as selectType. The previously
     * selected index is captured first and restored afterwards.
     */
    private void setChoiceContent() {
        int index = pageChoice.getSelectedIndex();

        disableListener = true;
        pageChoice.removeAllItems();
        if (DropDownListConstants.FUNDAMENTAL_OPTION_LIST != null) {
            int infoSize = DropDownListConstants.FUNDAMENTAL_OPTION_LIST.length;

            for (int i = 0; i < infoSize; i++) {
                pageChoice.addItem(DropDownListConstants.FUNDAMENTAL_OPTION_LIST[i][DataBridge.getLocale() + 1]);
            }
            disableListener = false;

            // Only restored when something was selected before; during init the combo is empty, so
            // index is -1 and whatever the combo selects by itself on adding items is left in
            // place.
            if (index > -1) {
                pageChoice.setSelectedIndex(index);
            }
        }
    }

    private void createScene() {
        webView = new WebView();
        webView.setContextMenuEnabled(false);
        webEngine = webView.getEngine();
        browserPanel.setScene(new Scene(webView));
        isInit = true;

        // Page scripts use alert() as a message channel. A message containing "dh.asp?" is a
        // relative link: with root R, message dh.asp?x=1 and key K the view loads R +
        // "dh.asp?x=1&secKey=K". Any other message is handed to SMP.browseWeb.
        webEngine.setOnAlert(new EventHandler<WebEvent<String>>() {
            @Override
            public void handle(WebEvent<String> evt) {
                String alertMsg = evt.getData();
                Boolean isEnTitleSorting = alertMsg.contains("dh.asp?");

                if (isEnTitleSorting) {
                    final String link = String.format("%s%s&secKey=%s", rootURL, alertMsg, DataBridge.SecKey);

                    if (DataBridge.debugMode) {
                        Fundamental.writeLog("alertMsg: " + alertMsg + " link: " + link);
                    }
                    // Queued so the new load starts after the alert handler has returned rather
                    // than from inside it.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            webEngine.load(link);
                        }
                    });
                } else {
                    if (DataBridge.debugMode) {
                        Fundamental.writeLog("alertMsg: " + alertMsg);
                    }
                    SMP.getInstance();
                    SMP.browseWeb(alertMsg);
                }
            }
        });

        // After each successful load, checks that the frame named upperFrame carries the session
        // key in its src; if not, lastUrl is cleared and the same URL reloaded once.
        webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            @Override
            public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState) {
                if (newState == Worker.State.SUCCEEDED) {
                    if (DataBridge.isDebugMode()) {
                        System.out.println("[Fundamental " + System.currentTimeMillis() + " - SUCCEEDED] url: " + lastUrl);
                    }
                    if (!isRetry) {
                        Document document = webEngine.getDocument();

                        if (document != null) {
                            NodeList nodeList = document.getElementsByTagName("frame");

                            if (nodeList != null) {
                                for (int i = 0; i < nodeList.getLength(); i++) {
                                    Element element = (Element) nodeList.item(i);
                                    String value = element.getAttribute("name");

                                    if (value.equalsIgnoreCase("upperFrame")) {
                                        value = element.getAttribute("src");
                                        if (!value.contains(DataBridge.SecKey)) {    // make sure upperFrame get seckey
                                            lastUrl = "";
                                            loadUrl();
                                            // Set after loadUrl is called, but loadUrl only queues
                                            // its work, so the flag is already true when the
                                            // reload's SUCCEEDED state arrives.
                                            isRetry = true;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        isRetry = false;
                    }
                }
            }
        });
    }

    /**
     * Market type is "2" for an SS code when SSE real-time info is on, "1" for SZ when SZSE is on,
     * otherwise "0". For types 1 and 2 the RIC name from DataBridge loses its last character and
     * the code loses a trailing ".1" or ".", so "600000.1" is sent as "600000". Needs a selected
     * combo index, since -1 would fail the array lookup.
     */
    private String getRequestURL() {
        String ric = pageInputBox.getText();
        int lang = DataBridge.getLocale();
        String market = DataBridge.getMarketFromPage(ric);
        String marketType = "0";
        if (market.equalsIgnoreCase("SS") && DataBridge.enableSSEInfoRealTime) {
            marketType = "2";
        } else if (market.equalsIgnoreCase("SZ") && DataBridge.enableSZSEInfoRealTime)
            marketType = "1";

        String ricName = "";
        if (marketType.equalsIgnoreCase("1") || marketType.equalsIgnoreCase("2")) {
            ricName = DataBridge.getStockRicnameFromPageNo(ric);
            ricName = ricName.substring(0, ricName.length() - 1);
            if (ric.endsWith(".1")) {
                ric = ric.substring(0, ric.lastIndexOf(".1"));
            } else if (ric.endsWith(".")) {
                ric = ric.substring(0, ric.lastIndexOf("."));
            }
        }

        // Column 0 of the option table holds the code sent as selectType.
        String selectedType = DropDownListConstants.FUNDAMENTAL_OPTION_LIST[pageChoice.getSelectedIndex()][0];

        if (!isDemo()) {
            String color;

            // Colour scheme 1 sends Color=2; every other scheme sends Color=0.
            switch (SMP.currentColorScheme) {
                case 1:
                    color = "2";
                    break;
                default:
                    color = "0";
                    break;
            }

            if (marketType.equalsIgnoreCase("1") || marketType.equalsIgnoreCase("2")) {
                // Example: code 600000.1 on SS with real time on, language 0, option code A,
                // scheme 1 gives
                // url?ric=600000&language=0&selectType=A&Color=2&SecKey=<key>&Market=2&RicName=<name>.
                return url + "?ric=" + ric + "&language=" + lang + "&selectType=" + selectedType + "&Color=" + color + "&SecKey=" + DataBridge.SecKey + "&Market=" + marketType + "&RicName=" + ricName;
            } else {
                return url + "?ric=" + ric + "&language=" + lang + "&selectType=" + selectedType + "&Color=" + color + "&SecKey=" + DataBridge.SecKey + "&Market=" + marketType;
            }

        } else {
            String demoHtmlFile;
            switch (SMP.currentColorScheme) {
                case 1:
                    demoHtmlFile = DEMO_FUNDAMENTAL_HTML_DARK_FILE;
                    break;
                default:
                    demoHtmlFile = DEMO_FUNDAMENTAL_HTML_WHITE_FILE;
                    break;
            }
            // Demo mode ignores the code, option and key and picks the bundled page only by colour
            // scheme.
            URL demoHtmlUrl = this.getClass().getResource(demoHtmlFile);
            return demoHtmlUrl.toExternalForm();
        }
    }

    @Override
    public void changePage() {
        // Before createScene has run there is no engine, so the change is dropped.
        if (isInit) {
            setFocus();
        }
    }

    @Override
    public void requestInputFocus() {
    }

    @Override
    public int getAppId() {
        return 60;
    }

    @Override
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    @Override
    public void rescale(double displayRatioX, double displayRatioY) {
        // The smaller ratio scales the fonts so text fits both ways; for X 1.5 and Y 1.2 fonts use
        // 1.2 and the box becomes 135 by 30.
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
        // Hidden while sizes and fonts change and shown again afterwards, so the updated layout
        // appears in one step.
        setVisible(false);
        // intValue truncates, so 90 × 1.25 = 112.5 gives 112 pixels.
        int pageInputBoxWidth = (new Double(90.0 * displayRatioX)).intValue();
        int pageInputBoxHeight = (new Double(25.0 * displayRatioY)).intValue();
        pageInputBox.setPreferredSize(pageInputBoxWidth, pageInputBoxHeight);
        Font f;

        switch (DataBridge.getLocale()) {
            case 1:
                f = Theme.getFont(this.workspaceName + "menu_TW", fontRatio);
                break;
            case 2:
                f = Theme.getFont(this.workspaceName + "menu_CN", fontRatio);
                break;
            default:
                f = Theme.getFont(this.workspaceName + "menu_EN", fontRatio);
                break;
        }
        pageInputBox.setFont(f);
        codeLabel.setFont(f);
        optionLabel.setFont(f);
        pageChoice.setFont(f);
        setVisible(true);
    }

    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    }

    @Override
    public void setLocale(int id_Locale) throws Exception {
        // Label texts, combo items and fonts all follow DataBridge.getLocale().
        codeLabel.setText(codeLblTxt[DataBridge.getLocale()]);
        optionLabel.setText(optionLblTxt[DataBridge.getLocale()]);
        setChoiceContent();

        Font f;

        // Fonts here use Theme's unscaled lookup, not the ratio form used by rescale.
        switch (DataBridge.getLocale()) {
            case 1:
                f = Theme.getFont(this.workspaceName + "menu_TW");
                break;
            case 2:
                f = Theme.getFont(this.workspaceName + "menu_CN");
                break;
            default:
                f = Theme.getFont(this.workspaceName + "menu_EN");
                break;
        }
        pageInputBox.setFont(f);
        codeLabel.setFont(f);
        optionLabel.setFont(f);
        pageChoice.setFont(f);
        // Reloads because the request URL carries the language, so the page text changes with it.
        loadUrl();
        validate();
        repaint();
        topPanel.validate();
        topPanel.repaint();
    }

    @Override
    public void dsReady(boolean ready) throws Exception {
    }

    /**
     * Applies a fixed background and foreground to the top controls, then reloads because the
     * URL's Color value follows SMP.currentColorScheme.
     */
    public void loadColorScheme() {
        appBG = new Color(139, 163, 189);
        appFG = new Color(0, 0, 0);

        setBackground(appBG);
        setForeground(appFG);
        pageInputBox.setBackground(appBG);
        pageInputBox.setForeground(appFG);
        pageChoice.setBackground(appBG);
        pageChoice.setForeground(appFG);
        codeLabel.setForeground(appFG);
        optionLabel.setForeground(appFG);
        topPanel.setBackground(appBG);
        loadUrl();
    }

    public void updateSecKey(String secKey) {
        if (webEngine != null) {
            // The key is escaped so it cannot end the single-quoted JavaScript literal early.
            final String cmd = String.format("setSeckey('%s');", escapeJsString(secKey));

            // the key itself is kept out of the log
            writeLog("cmd: setSeckey");
            try {
                // The script must run on the JavaFX thread, so it is queued and only runs if the
                // loaded page defines setSeckey.
                Platform.runLater(() -> webEngine.executeScript(cmd));
            } catch (Exception ex) {
                ex.printStackTrace();
                writeLog("cmd: setSeckey skipped");
            }
        }
    }

    private boolean isDemo() {
        boolean bDemo = false;
        // Demo mode is on only when config "jnlp.isFundamentalDemo" is "Y", ignoring case and
        // surrounding spaces; a missing value means off.
        String strDemoConfig = SMP.getConfig("jnlp." + "isFundamentalDemo");

        if (strDemoConfig != null && strDemoConfig.trim().equalsIgnoreCase("Y")) {
            bDemo = true;
        }
        return bDemo;
    }

    public void print() {
        // Opens the current request in the external browser with print=Y added; in demo mode it is
        // added to the resource URL.
        SMP.browseWeb(getRequestURL() + "&print=Y");
    }

    private void loadUrl() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String tmpStr = getRequestURL();

                // Compared case-insensitively, so URLs differing only in letter case do not
                // trigger a reload.
                if (!lastUrl.equalsIgnoreCase(tmpStr)) {
                    if (DataBridge.isDebugMode()) {
                        writeLog("loadUrl(), url: " + tmpStr);
                    }
                    webEngine.load(tmpStr);
                    lastUrl = tmpStr;
                }
            }
        });
    }

    /**
     * Tells the loaded page to switch option by combo index; if the page has no such function or
     * the call throws, loadUrl reloads with the new selectType instead.
     */
    private void onSelectType() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (webEngine != null) {
                    // The index is passed as a quoted string, for example OnSelectType('3');.
                    String cmd = String.format("OnSelectType('%s');", pageChoice.getSelectedIndex());
                    if (DataBridge.debugMode) {
                        writeLog("cmd: " + cmd);
                    }
                    try {
                        webEngine.executeScript(cmd);
                    } catch (Exception ex) {
                        if (DataBridge.debugMode) {
                            ex.printStackTrace();
                        }
                        writeLog("cmd: " + cmd + " skipped");
                        loadUrl();
                    }
                }
            }
        });
    }

    /**
     * Builds the market type and trimmed code the same way getRequestURL does, records the trimmed
     * code as the last page, then asks the page to switch stock without a reload.
     */
    private void setFocus() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (webEngine != null) {
                    String ric = pageInputBox.getText();
                    String market = DataBridge.getMarketFromPage(ric);
                    String marketType = "0";
                    if (market.equalsIgnoreCase("SS") && DataBridge.enableSSEInfoRealTime) {
                        marketType = "2";
                    } else if (market.equalsIgnoreCase("SZ") && DataBridge.enableSZSEInfoRealTime) {
                        marketType = "1";
                    }

                    String ricName = "";
                    if (marketType.equalsIgnoreCase("1") || marketType.equalsIgnoreCase("2")) {
                        ricName = DataBridge.getStockRicnameFromPageNo(ric);
                        ricName = ricName.substring(0, ricName.length() - 1);
                        if (ric.endsWith(".1")) {
                            ric = ric.substring(0, ric.lastIndexOf(".1"));
                        } else if (ric.endsWith(".")) {
                            ric = ric.substring(0, ric.lastIndexOf("."));
                        }
                    }

                    String cmd = String.format("SetFocusWithMarket('%s','%s','%s');", escapeJsString(marketType), escapeJsString(ric), escapeJsString(ricName));
                    if (DataBridge.debugMode) {
                        writeLog("cmd: " + cmd);
                    }
                    // Saved before the script runs, so the last page is updated even if the script
                    // and its fallback both fail.
                    DataBridge.setLastPage(getAppId(), ric);
                    LastPageManager.getInstance().setAppLastPage(getAppId(), ric);

                    try {
                        webEngine.executeScript(cmd);
                    } catch (Exception ex) {    // fall back to the plain SetFocus call
                        // The fallback sends the box text as typed, without the ".1" or "."
                        // trimming used above.
                        cmd = String.format("SetFocus('%s');", escapeJsString(pageInputBox.getText()));
                        if (DataBridge.debugMode) {
                            writeLog("cmd: " + cmd);
                        }
                        try {
                            webEngine.executeScript(cmd);
                        } catch (Exception ex2) {
                            if (DataBridge.debugMode) {
                                ex2.printStackTrace();
                            }
                            writeLog("cmd: " + cmd + " skipped");
                            // Both script calls failed, so the full URL for the new code is loaded
                            // instead.
                            loadUrl();
                        }
                    }
                }
            }
        });
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return String.valueOf(s);
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String getAppletInfo() {
        return null;
    }

    /**
     * The full line with time, thread name and tag is built on every call but printed only in
     * debug mode.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[" + "Fundamental" + "] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
