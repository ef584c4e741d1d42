/*
 * Embeds a JavaFX WebView in a Swing applet registered with DataBridge as app 65. It shows a page
 * whose URL combines a configured base with locale, security key and colour code. init only queues
 * scene creation on the FX thread. The page is loaded later, when setLocale or loadColorScheme
 * finds through needRefresh that the built URL differs from the last one loaded. The page talks
 * back through pop-up requests and alert() calls, and updateSecKey pushes a new key into the
 * page's script.
 */
package com.taltelin.smn.performanceMetric;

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
import javafx.scene.web.PopupFeatures;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;
import javafx.util.Callback;

import javax.swing.JApplet;

public class PerformanceMetric extends JApplet implements IInfoClient {

  /**
   * Static, so every instance shares the size most recently read by init.
   */
  public static int width, height;
  public static Color appFG, appBG;
  public static final String workspaceName = "StockSelection_";
  private Double displayRatioX = 1.0, displayRatioY = 1.0;

  private WebView webView;
  private JFXPanel browserPanel;
  private WebEngine webEngine;
  private String url;
  /**
   * Starts empty so the first needRefresh always reports a change and triggers the first load.
   */
  private String urlCurrent = "";
  private boolean disableListener = false;


    @Override
    public void init() {
        url = SMP.getConfig(getAppId(), "PerformanceMetric_URL");
        String w = Resources.getWSInitParam(getAppId(), "APPLET_WIDTH");
        String h = Resources.getWSInitParam(getAppId(), "APPLET_HEIGHT");
        // Both values must be integers or both defaults apply: w "800" with h "" gives 960x620.
        if (DataBridge.isInteger(w) && DataBridge.isInteger(h)) {
            width = Integer.parseInt(w);
            height = Integer.parseInt(h);
        } else {
            width = 960;
            height = 620;
        }
        setLayout(new BorderLayout());
        browserPanel = new JFXPanel();
        browserPanel.setLayout(new BorderLayout());
        add(browserPanel, BorderLayout.CENTER);
        // JavaFX nodes must be created on the FX application thread. Later runLater calls that use
        // webEngine rely on this task having been queued first.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                createScene();
            }
        });
        // Registration lets DataBridge deliver locale, colour and rescale calls; stop undoes it.
        DataBridge.setInfoClient(this, getAppId());
    }

    private void createScene() {
        webView = new WebView();
        webView.setContextMenuEnabled(false);
        webEngine = webView.getEngine();
        browserPanel.setScene(new Scene(webView));
        // pop-up requests from the page show the disclaimer instead
        webEngine.setCreatePopupHandler(new Callback<PopupFeatures,WebEngine>() {  
            @Override  
            public WebEngine call(PopupFeatures config) {  
            	SMP.getInstance().showDisclaimer();  
                // Returning null means no new browser window is created for the request.
                return null;  
            }  
        }); 	
        // the page sends a stock code through alert() to open it
        webEngine.setOnAlert(new EventHandler<WebEvent<String>>() {  
            @Override  
            public void handle(WebEvent<String> evt) {  
            	// Any non-null alert text is taken as a stock code.
            	String stockCode = evt.getData();
                if(stockCode!= null) {  
                	changeWorkSpace(stockCode);
                }
            }  
        });  
			
    }
	
	/**
	 * Colour code mapping: locale 0 with scheme 1 gives "4" and any other scheme "0"; other
	 * locales give "6" for scheme 1 and "5" otherwise. Example: locale 1, scheme 1 gives url +
	 * "?language=1&SecKey=<key>&Color=6".
	 */
	private String getRequestURL() {
        int lang = DataBridge.getLocale();
        String color;
        if (lang == 0) {
            switch (SMP.currentColorScheme) {
                case 1:
                    color = "4";
                    break;
                default:
                    color = "0";
                    break;
            }
        } else {
            switch (SMP.currentColorScheme) {
                case 1:
                    color = "6";
                    break;
                default:
                    color = "5";
                    break;
            }
        }
        String requestURL = url + "?language=" + lang + "&SecKey=" + DataBridge.SecKey + "&Color=" + color;
        if (DataBridge.isDebugMode()) {
            // The logged URL leaves out SecKey.
            writeLog("requestURL: " + url + "?language=" + lang + "&Color=" + color);
        }
        return requestURL;
    }

    @Override
    public void stop() {
        DataBridge.removeInfoClient(this, getAppId());
    }

    @Override
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    @Override
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
    }

    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    }

    @Override
    public int getAppId() {
        return 65;
    }

    @Override
    public void setLocale(int id_Locale) throws Exception {
        // needRefresh also stores the new URL, so the check and the load must stay paired.
        if (!needRefresh()) {
            return;
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Runs after createScene, because runLater keeps submission order and createScene
                // was queued in init.
                webEngine.load(urlCurrent);
            }
        });
    }

    @Override
    public void dsReady(boolean ready) throws Exception {
    }

    @Override
    public void loadColorScheme() {
        // The early return also skips the Swing colour update whenever the URL is unchanged.
        if (!needRefresh()) {
            return;
        }
        appBG = Theme.getColor("Common_app_bg");
        appFG = Theme.getColor("Common_app_fg");
        setBackground(appBG);
        setForeground(appFG);
        browserPanel.setBackground(appBG);
        browserPanel.setForeground(appFG);

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webEngine.load(urlCurrent);
            }

        });
    }

    /**
     * 接收SecKey改变
     * @param secKey
     */
    public void updateSecKey(String secKey) {
        if (webEngine != null) {
            // Backslashes are escaped before quotes; the reverse order would double the backslash
            // added for each quote. Example: a'b becomes a\'b. A null key formats as the text
            // null.
            String safeKey = secKey == null ? null : secKey.replace("\\", "\\\\").replace("'", "\\'");
            String cmd = String.format("setSeckey('%s');", safeKey);
            // Logs only the command name, never the key.
            writeLog("cmd: setSeckey");
            webEngine.executeScript(cmd);
        }
    }
	/**
     * Opens the single stock app for the given stock code.
     * @param stockCode
	*/
	private void changeWorkSpace(String stockCode) {
        // Opens the single-stock app with the code; in China quotation mode the code is also
        // recorded as the first page number.
        WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(),stockCode);
        if(DataBridge.chinaQuotation){
            DataBridge.setFirstPageNo(stockCode);
        }
	}
    /**
     * 返回是否需要刷页面,if there is modification in URL, return true
     * @return
     */
    public boolean needRefresh() {
        // Side effect: a changed URL becomes urlCurrent, so a second call with nothing changed
        // returns false.
        boolean result = false;
        String nextUrl = getRequestURL();
        if (!nextUrl.equals(urlCurrent)) {
            urlCurrent = nextUrl;
            result = true;
        }
        return result;
    }
	
    protected static void writeLog(String slog) {
        // Builds a line of time, thread name and class tag, printed only in debug mode.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][PerformanceMetric] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
