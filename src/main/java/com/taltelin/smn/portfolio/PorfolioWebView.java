/*
 * Embeds a JavaFX WebView in a Swing applet registered with DataBridge as app 22, showing a
 * portfolio page. The page's base URL is picked by locale from three configured URLs, with user
 * id, session id and colour scheme appended. Scene creation and the first load are queued on the
 * FX thread in init. Every locale or colour-scheme change reloads the page unconditionally.
 */
package com.taltelin.smn.portfolio;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JApplet;

public class PorfolioWebView extends JApplet implements IInfoClient {

  private WebView webView;
  private JFXPanel browserPanel;
  private WebEngine webEngine;
  private String[] urls;
  private Double displayRatioX = 1.0, displayRatioY = 1.0;

  @Override
  public void init() {
    // Slot index is the DataBridge locale value: 0 EN, 1 TW, 2 CN. A locale outside 0 to 2 throws
    // ArrayIndexOutOfBoundsException in getRequestURL.
    urls = new String[3];
    urls[0] = Resources.getWSInitParam(getAppId(), "PortfolioEN_URL");
    urls[1] = Resources.getWSInitParam(getAppId(), "PortfolioTW_URL");
    urls[2] = Resources.getWSInitParam(getAppId(), "PortfolioCN_URL");
    setLayout(new BorderLayout());
    browserPanel = new JFXPanel();
    browserPanel.setLayout(new BorderLayout());
    add(browserPanel, BorderLayout.CENTER);
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        createScene();
        // createScene has already called load, so this call starts the same URL loading again.
        webEngine.load(getRequestURL());
      }
    });
    DataBridge.setInfoClient(this, getAppId());
  }

  private void createScene() {
    webView = new WebView();
    webEngine = webView.getEngine();
    browserPanel.setScene(new Scene(webView));
    webEngine.load(getRequestURL());
  }
  
  private String getRequestURL() {
	  	String url = urls[DataBridge.getLocale()];
	    // Example: locale 1, user u1, session s1, scheme 0 gives urls[1] +
	    // "?userid=u1&sessionid=s1&theme=0".
	    url += "?userid=" + SMP.getConfig("jnlp.userid")+"&sessionid="+SMP.getConfig("jnlp.sessionid")+"&theme="+SMP.currentColorScheme;
	    return url;
	  }
  
  @Override
  public void stop(){
    DataBridge.removeInfoClient(this, getAppId());
  }
  
  @Override  
  public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
	  
  }

  @Override
  public int getAppId() {
	return 22;
  }

  @Override
  public void setLocale(int id_Locale) throws Exception {
	// Reloads even when the built URL is unchanged.
	Platform.runLater(new Runnable() {
      @Override
      public void run() {
    	webEngine.load(getRequestURL());
      }
    });
  }

  @Override
  public void dsReady(boolean ready) throws Exception {
  }

  @Override
  public void rescale() {
	// Only stores the ratios; nothing in the layout reads them.
	rescale(displayRatioX, displayRatioY);
  }

  @Override
  public void rescale(double displayRatioX, double displayRatioY) {
	double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
	this.displayRatioX = displayRatioX;
	this.displayRatioY = displayRatioY;
  }

  @Override
  public void loadColorScheme () {
	Platform.runLater(new Runnable() {
      @Override
      public void run() {
    	webEngine.load(getRequestURL());
      }

    });
  }
}
