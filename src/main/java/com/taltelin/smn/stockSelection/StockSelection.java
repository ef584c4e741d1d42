/*
 * Hosts a JavaFX WebView inside a Swing applet to show a stock-search web page, and turns the
 * stock the user picks there into an opened single-stock app. init reads three locale URLs,
 * registers with DataBridge and queues createScene on the JavaFX thread. The page reports a picked
 * code through a JavaScript alert, and the alert handler routes it by market to changeWorkSpace.
 * setLocale and loadColorScheme reload the page only when needRefresh finds that the URL built by
 * getRequestURL has changed since the last load.
 */
package com.taltelin.smn.stockSelection;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Color;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JApplet;

public class StockSelection extends JApplet implements IInfoClient {

    /**
     * Shared by every instance; filled from the theme in loadColorScheme.
     */
    public static Color appFG;

    public static Color appBG;

    public static final String workspaceName = "StockSelection_";

    /**
     * Last ratios passed to rescale, reused by the no-argument rescale().
     */
    private Double displayRatioX = 1.0, displayRatioY = 1.0;

    private WebView webView;

    private JFXPanel browserPanel;

    private WebEngine webEngine;

    /**
     * Base page URLs indexed by the DataBridge locale number: slot 0 from the EN parameter, 1 from
     * TW and 2 from CN.
     */
    private String[] urls;

    /**
     * URL of the last load. It starts empty and getRequestURL never returns an empty string, so
     * the first needRefresh call always reports a change.
     */
    private String urlCurrent = "";

    private boolean disableListener = false;

    @Override
    public void init() {
        //read default url
        urls = new String[3];
        urls[0] = Resources.getWSInitParam(getAppId(), "StockSelectionEN_URL");
        urls[1] = Resources.getWSInitParam(getAppId(), "StockSelectionTW_URL");
        urls[2] = Resources.getWSInitParam(getAppId(), "StockSelectionCN_URL");

        setLayout(new BorderLayout());
        browserPanel = new JFXPanel();
        browserPanel.setLayout(new BorderLayout());
        add(browserPanel, BorderLayout.CENTER);
        // The WebView must be built on the JavaFX application thread. When init runs first, the
        // loads later queued by setLocale and loadColorScheme run after this runnable, so
        // webEngine is set before they use it.
        Platform.runLater(new Runnable() {
            public void run() {
                createScene();
            }
        });
        // Registers under getAppId(); stop removes the same registration.
        DataBridge.setInfoClient(this, getAppId());
    }

    private void createScene() {
        webView = new WebView();
        webView.setContextMenuEnabled(false);
        webEngine = webView.getEngine();

        // the page reports the chosen stock code through an alert
        webEngine.setOnAlert(new EventHandler<WebEvent<String>>() {
            // The alert text is the stock code, and the market that DataBridge derives from it
            // picks the route.
            public void handle(WebEvent<String> evt) {

                String stockCode = evt.getData();
                if (stockCode != null) {
                    String market = DataBridge.getMarketFromPage(stockCode);

                    // For SS and SZ, delayed access wins when both flags are set and sends the
                    // code with a leading slash. Real-time access alone sends the code unchanged,
                    // and with neither flag the pick is dropped. Any other market opens directly.
                    if (market.equalsIgnoreCase("SS")) {
                        if (DataBridge.enableSSEInfoDelay) {
                            changeWorkSpace("/" + stockCode);
                        } else if (DataBridge.enableSSEInfoRealTime) {
                            changeWorkSpace(stockCode);
                        }
                    } else if (market.equalsIgnoreCase("SZ")) {
                        if (DataBridge.enableSZSEInfoDelay) {
                            changeWorkSpace("/" + stockCode);
                        } else if (DataBridge.enableSZSEInfoRealTime) {
                            changeWorkSpace(stockCode);
                        }
                    } else {
                        changeWorkSpace(stockCode);
                    }

                }

            }
        });
        browserPanel.setScene(new Scene(webView));
    }

    /**
     * Builds base?userid=U&sessionid=S, then adds &SS_Stock=1 or &SZ_Stock=1 when that market has
     * delayed or real-time access, and ends with &CSSstyle=C. With both markets enabled the tail
     * reads &SS_Stock=1&SZ_Stock=1&CSSstyle=C.
     */
    private String getRequestURL() {

        // DataBridge.getLocale() must return 0, 1 or 2, or this index is out of bounds.
        String url = urls[DataBridge.getLocale()]; //get default Stock search url !

        url += "?userid=" + SMP.getConfig("jnlp.userid") + "&sessionid=" + SMP.getConfig("jnlp.sessionid");

        //support SS search
        if (DataBridge.enableSSEInfoDelay || DataBridge.enableSSEInfoRealTime) {
            url += "&SS_Stock=1";
        }
        if (DataBridge.enableSZSEInfoDelay || DataBridge.enableSZSEInfoRealTime) {
            url += "&SZ_Stock=1";
        }

        if (DataBridge.isDebugMode()) {
            // the session id is kept out of the log
            writeLog("requestURL: " + url.replace("sessionid=" + SMP.getConfig("jnlp.sessionid"), "sessionid=***")
                    + "&CSSstyle=" + SMP.currentColorScheme);
        }

        // The color scheme is part of the URL, so a scheme change alone makes needRefresh report a
        // change.
        return url + "&CSSstyle=" + SMP.currentColorScheme;

    }

    public void stop() {
        DataBridge.removeInfoClient(this, getAppId());
    }

    public void rescale() {
        rescale(this.displayRatioX, this.displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {

        double fontRatio = 1.0;
        if (displayRatioX < displayRatioY) {
            fontRatio = displayRatioX;
        } else {
            fontRatio = displayRatioY;
        }

        // Kept so that rescale() without arguments can reapply these ratios.
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
    }

    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    }

    /**
     * Key for the init parameters read in init and for the DataBridge registration.
     */
    public int getAppId() {
        return 67;
    }

    /**
     * The argument is not read; the new locale reaches the URL through DataBridge.getLocale()
     * inside needRefresh.
     */
    public void setLocale(int id_Locale) throws Exception {
        if (!needRefresh()) {
            return;
        }
        Platform.runLater(new Runnable() {
            public void run() {
                webEngine.load(urlCurrent);
            }
        });
    }

    public void dsReady(boolean ready) throws Exception {
    }

    /**
     * Returns before touching any colors when the URL is unchanged, so the Swing colors are
     * updated only together with a reload.
     */
    public void loadColorScheme() {
        if (!needRefresh()) {
            return;
        }
        appBG = Theme.getColor("Common_app_bg");
        appFG = Theme.getColor("Common_app_fg");

        this.setBackground(appBG);
        this.setForeground(appFG);
        browserPanel.setBackground(appBG);
        browserPanel.setForeground(appFG);

        Platform.runLater(new Runnable() {
            public void run() {
                webEngine.load(urlCurrent);
            }
        });
    }

    /**
     * Converts the market form of the code to the user-input form, then opens the single-stock app
     * from the workbench with it.
     */
    private void changeWorkSpace(String stockCode) {

        String stockNo = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(stockCode);
        writeLog("stockCode: " + stockCode);
        WorkbenchManager.getInstance().openAppFromWorkspace(
                DataBridge.getSingleStockAppID(), stockNo);
    }

    /**
     * Stores the new URL as a side effect, so only the first caller after a change gets true.
     * After a locale switch from 0 to 1, the first call returns true and the next returns false.
     */
    public boolean needRefresh() {
        boolean result = false;

        String nextUrl = getRequestURL();
        if (!(nextUrl.equals(urlCurrent))) {
            urlCurrent = nextUrl;
            result = true;
        }

        return result;
    }

    /**
     * Prefixes the time, the thread name and a tag, and prints only while DataBridge.debugMode is
     * on.
     */
    protected static void writeLog(String slog) {

        slog = "[" + DataBridge.getFormattedTime() + "]"
                + "[" + Thread.currentThread().getName() + "\t]"
                + "[StockSelection] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
