/*
 * Boots and hosts a desktop quote workbench as a singleton JApplet. preLogin loads smp.properties
 * from the classpath and then a remote properties file into one shared Properties table. It then
 * copies page-number ranges, the OS, the user folder and mode flags into DataBridge statics. init
 * reads that table to size dialogs, set the look and feel, set permission flags, prepare the
 * per-user config file, start the data and alert-light applets and load a colour scheme. Later,
 * the workspace factories build panels by app id, the popup and news helpers open JavaFX WebViews,
 * and the file helpers read and write per-user property files under USER_PATH. saveUserConfig
 * saves the config, stops the data feeds and sends a best-effort logoff request.
 */
package com.taltelin.smn;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.AHSharesPerformanceTable.AHSharesPerformanceTable;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.brokerSearch.BrokerSearch;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.client.utils.JavaBridge;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.conn.DataConnUtils;
import com.taltelin.smn.dock.manager.OrderedProperties;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.fundamental.Fundamental;
import com.taltelin.smn.futures.Futures;
import com.taltelin.smn.greyMarket.GreyMarket;
import com.taltelin.smn.hourGlass.HourGlass;
import com.taltelin.smn.indicesConstituents.IndicesConstituents;
import com.taltelin.smn.indicesConstituentsWarrantPower.IndicesConstituentsWarrantPower;
import com.taltelin.smn.industryPerformance.IndustryPerformance;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.limitalert.LimitAlert;
import com.taltelin.smn.limitalert.LimitAlertLight;
import com.taltelin.smn.lp.LPConByUnderlying;
import com.taltelin.smn.lp.LPPage;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_25.MultipleView_25Applet;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_4.MultipleView_4Applet;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;
import com.taltelin.smn.multipleView_8.MultipleView_8Applet;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.newCharts.TradingViewCharts;
import com.taltelin.smn.newsArchive.NewsArchive2;
import com.taltelin.smn.newsHeadline.NewsHeadline;
import com.taltelin.smn.option.Options;
import com.taltelin.smn.performanceMetric.PerformanceMetric;
import com.taltelin.smn.portfolio.PorfolioWebView;
import com.taltelin.smn.quotaPage.QuotaPage;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockII.SingleStockII;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.stockConnectQuota.StockConnectQuotaApplet;
import com.taltelin.smn.stockSelection.StockSelection;
import com.taltelin.smn.teletext.Teletext;
import com.taltelin.smn.topranking.TopRankApplet;
import com.taltelin.smn.toprankingWarrantPower.TopRankAppletWarrantPower;
import com.taltelin.smn.transactionLog.TransactionLog;
import com.taltelin.smn.util.ConfigHelper;
import com.taltelin.smn.util.SMNUtil;
import com.taltelin.smn.warrantSearch.WarrantSearchApplet;
import com.taltelin.smn.warrantsummary.WarrantSummaryApplet;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerApplet;
import com.taltelin.smn.watchlist.WatchListApplet;
import com.taltelin.smn.worldindices.WorldIndicesApplet;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
 * Single shared instance reached through getInstance. Most helpers are static and share the static
 * configuration table, the stream fields and the current workspace, while the data applet, the
 * alert light and the print thread are per-instance fields of that one object.
 */
public class SMP extends JApplet {

    /**
     * Shown by showAlertDialog when validatePopupWS refuses app id 51 because the LP function flag
     * reports "1".
     */
    private static final String LPPAGE_DISALLOWED_STR = "The Issuer Page is not available.";
    /**
     * Shown by showAlertDialog when validateChangeWS refuses a workspace while the trading-time
     * flag is "1".
     */
    private static final String POPUP_DISABLE_STR     = "This function is only available during \"Non Real-time Quote Counting Hours\"";

    /**
     * Indexed by DataBridge.getLocale(), in the order English, traditional Chinese, simplified
     * Chinese. This is the same order as msgFont and allResources, so the locale must be 0, 1 or 2
     * when these arrays are indexed.
     */
    private static final String[] STARTUP_MSG_STR =
        { "Starting Up ...", "啟動中 ...", "启动中 ..." };
    /**
     * Fonts paired index for index with STARTUP_MSG_STR, so createStartupDialog renders each
     * message in a font that has the matching glyphs.
     */
    private static final Font[] msgFont =
        { SMNUtil.getFont("Arial", 1, 16),
          SMNUtil.getFont("MingLiU", Font.BOLD, 16),
          SMNUtil.getFont("MS Song", Font.BOLD, 16) };

    /**
     * Popup titles for showPageMenu, indexed by locale like the arrays above.
     */
    private static final String[] pageMenuTitle =
        { "Index Page", "頁號目錄", "页号目录" };

    /**
     * Remembered broker-analysis URL. It is set only through setSavedBrokerAnalysisURL, which
     * ignores null and empty values. When it is present, getBrokerAnalysisURL moves its host onto
     * the configured one through replaceSource.
     */
    private static String savedBrokerAnalysisUrl;
    /**
     * Language codes that reconstruct writes into the language parameter, indexed by locale: 0
     * gives "en", 1 gives "tc", 2 gives "cn".
     */
    private static String[] langBrokerAnalysis = new String[] { "en", "tc", "cn" };

    /**
     * Static fields initialise in textual order, so this instance exists before the static block
     * loads allResources. The empty private constructor reads none of them.
     */
    private static SMP instance = new SMP();

    private static BufferedReader bufferedReader;
    /**
     * Screen size. init fills it, and createStartupDialog fills it when it is still null.
     * setDialogInCenter and setPopUpInCenter read it without a null check, so one of those two
     * must have run first.
     */
    private static Dimension SS;
    /**
     * Stream pair shared by openURL and disconnectURL. Because the fields are static, only one
     * openURL read can be in progress at a time.
     */
    private static InputStream is;
    private static InputStreamReader isr;
    private static JDialog startupDialog = null;
    /**
     * Main configuration table read by getConfig. preLogin loads the bundled smp.properties into
     * it and then the remote properties file, and keys from the later load replace earlier ones.
     */
    private static Properties stdProperties = new Properties();
    /**
     * Stays null until loadUserConfigProperties reads the per-user config file, and
     * getUserConfigProperties returns it as is.
     */
    private static Properties userconfigProperties;
    private static ResourceBundle[] allResources;

    /**
     * Colour scheme codes. handleSettingMenu cycles them white, black, pastel, white, and
     * loadColorScheme maps them to white.xml, black.xml and pastel.xml.
     */
    public static final int ColorScheme_White  = 0;
    public static final int ColorScheme_Black  = 1;
    public static final int ColorScheme_Pastel = 2;

    public static final String AFE_PATH = "AFE";
    public static final String APP_PATH_MAC = Constants.APP_PATH_MAC;
    public static final String APPLICATION_CONFIGFILE_PATH = "SMP";
    public static final String APPLICATION_CONFIGFILE_IMGS = "IMG";
    public static final String CONFIG_PROPERTIES_FILE = "config.properties";
    public static final String LAYOUT_PROPERTIES_FILE = "layout.properties";
    public static final String TRADEVIEW_LAYOUT_PROPERTIES_FILE = "tradeView_layout.properties";
    public static final String TRADEVIEW_TEMPLATE_PROPERTIES_FILE = "tradeView_template.properties";
    public static final String SINGLE_STOCK_CHART_PROPERTIES_FILE = "singleStock_chart.properties";

    /**
     * Keys written as key=value lines into temp.bin by storeLocaleLayout.
     */
    public static final String LOCALE_STRING = "Locale";
    public static final String LAYOUT_STRING = "ChinaLayout";

    /**
     * Besides picking the colour XML, this value is sent as the CSSstyle parameter of news story
     * URLs.
     */
    public static int currentColorScheme = ColorScheme_White;
    public static int appDesignWidth = 800;
    public static int appDesignHeight = 600;
    public static int dialogHeight;
    public static int dialogWidth;
    public static boolean loginclose = false;
    /**
     * Gates loadDefaultFile, loadUserConfigProperties and storeLocaleLayout. While it is false,
     * none of them touches the user folder.
     */
    public static boolean savePref = false;
    public static boolean initialize = true;
    public static boolean isLoginSuccess = false;

    public static String currentLayout;
    public static String shortcutItems = "";
    /**
     * Holds a configuration key name, not a value, so getConfig(logonPath) reads that key's value.
     */
    public static String logonPath = "jnlp.logonPath";
    /**
     * preLogin replaces this with the Mac application path when os.name contains "mac", and then
     * with jnlp.configFolderPath plus "AFE" when that key is set.
     */
    public static String USER_PATH = Constants.USER_PATH;

    /**
     * Set by newWorkspace and newExtWorkspace to the panel they just built. print and
     * showStatusTradingViewCharts branch on its runtime type.
     */
    public static JApplet currentWorkspace;

    static {
      // Loads one bundle per supported locale into slots 0 to 2. A missing bundle or any other
      // failure ends the JVM with status 1, so later lookups never see an empty slot.
      try {
        allResources = new ResourceBundle[3];
        allResources[0] = ResourceBundle.getBundle("com.taltelin.smn.System", Locale.ENGLISH);
        allResources[1] = ResourceBundle.getBundle("com.taltelin.smn.System", Locale.TRADITIONAL_CHINESE);
        allResources[2] = ResourceBundle.getBundle("com.taltelin.smn.System", Locale.SIMPLIFIED_CHINESE);
      } catch (MissingResourceException mre) {
        mre.printStackTrace();
        writeErr("com.taltelin.smn.System.properties not found : " + mre);
        System.exit(1);
      } catch (Exception e) {
          writeErr("Cannot load resource : " + e);
          e.printStackTrace();
          System.exit(1);
      }
    }

  /**
   * Always reads the English bundle, whatever the current locale. A missing key returns null
   * instead of throwing, so callers must handle null.
   */
  public static String getENResourceString(String nm) {
    String str;

    try {
        ResourceBundle resource;
        resource = (ResourceBundle)allResources[0];
        str = resource.getString(nm);
    } catch (MissingResourceException mre) {
        str = null;
    }

    return str;
  }

  public static String getResourceString(String nm) {
    return getResourceString(nm, false);
  }

  // htmlFormat:
  //   true : String for dialog as HTML
  //   false: Normal string

  public static String getResourceString(String nm, boolean htmlFormat) {
    String str;

    try {
        String htmlFontType = "Arial";
        ResourceBundle resource;

        if (DataBridge.getLocale() == 2) {
          resource = (ResourceBundle)allResources[2];
          htmlFontType = "MS Song";
        } else if (DataBridge.getLocale() == 1) {
          resource = (ResourceBundle)allResources[1];
          htmlFontType = "MingLiU";
        } else if (DataBridge.getLocale() == 0) {
          resource = (ResourceBundle)allResources[0];
        } else {
          resource = (ResourceBundle)allResources[0];
        }

        if (htmlFormat) {
          str = "<html><body font face='" + htmlFontType + "' size='12'>" +
            resource.getString(nm) +
            "</body></html>";
        } else {
          str = resource.getString(nm);
        }
    } catch (MissingResourceException mre) {
        str = null;
    }

    return str;
  }

  /**
   * Calls init before start on both components. Both fields must already be set, which init does
   * just before calling this.
   */
  public void startDSApplet() {
    dsApplet.init();
    dsApplet.start();
    limitAlertLight.init();
    limitAlertLight.start();
  }

  private DSApplet        dsApplet;
  private LimitAlertLight limitAlertLight;
  private Thread          printThread;

  public boolean          qsmPackage = false;

  /**
   * Base URLs for news stories by script. The fallbacks end in "&", and showNewsHeadlineStory
   * appends "secKey=" directly, so configured values need the same ending.
   */
  private String          newsStoryTCURL;
  private String          newsStorySCURL;

  /**
   * Starts as null; nothing in this class assigns it.
   */
  public InfoBar          infoBar = null;

  private SMP() {
  }

  /**
     * <p>Called by the browser or applet viewer to inform
     * this JApplet that it has been stopped temporarily.</p>
     */
    public void stop() {
  }

    /**
     * The order matters. The user config and temp.bin are written first, then the alert light and
     * data applet stop, and the logoff request goes last. A missing or blank jnlp.logoffURL falls
     * back to a built-in address. The userid and sessionid values are concatenated unencoded, and
     * a missing key becomes the text "null".
     */
    public void saveUserConfig() {
        ConfigureManager.saveUserConfigProperties();
        storeLocaleLayout();
        writeLog("saveUserConfig");

        // try to logoff
        String url_str = getConfig("jnlp.logoffURL");

        if (url_str == null ||
                url_str.trim().equalsIgnoreCase("")) {
            url_str = "http://www.portal-one.example/SSProxy/ssLogoffAction.asp";
        }

        url_str = url_str + "?userid=" + getConfig("jnlp.userid") +
            "&groupid=&sessionid=" + getConfig("jnlp.sessionid");

        // The alert light and the DSApplet save the alerts and the watch list with this session,
        // so they stop before the logoff ends it.
        if(getLimitAlertLight()!=null)
        {
            getLimitAlertLight().stop();
        }
        DataBridge.getDSApplet().stop();

        // Logoff is best effort. Any failure is only logged. The user config and locale file are
        // saved before this request.
        try {
            URL url = new URL(url_str);
            URLConnection urlCon = url.openConnection();
            urlCon.setDoOutput(true);
            urlCon.setDoInput(true);
            urlCon.setUseCaches(false);
            urlCon.setAllowUserInteraction(true);

            BufferedWriter out =
                new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));

            // doOutput is set, so an HTTP connection sends this as the body of a POST. The body is
            // the eight literal characters "0x0a0x0d", not line-break bytes.
            out.write("0x0a");
            out.write("0x0d");
            out.flush();

            urlCon.connect();

            // Opening the input stream makes the request complete and the response arrive. The
            // response body is never read; the streams are only closed.
            BufferedReader in =
                new BufferedReader(new InputStreamReader(urlCon.getInputStream()));

            try {
                out.close();
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            writeLog("Try to call logoff :" + ex);
        }
    }

    /**
     * Dialogs are sized from the screen: width is 38.5% and height is 1.4/3 of it. Example on
     * 1920x1080: 1920*38.5/100 = 739.2 gives 739, and 1080*1.4/3 = 504. If the toolkit throws,
     * 750x550 is used.
     */
    public void init() {
        try {
            SS = getToolkit().getScreenSize();
            dialogWidth = (int) (SS.width*38.5/100);
            dialogHeight = (int) (SS.height*1.4/3);
        }
        catch (Exception e) {
            dialogWidth = 750;
            dialogHeight = 550;
        }

        // Order of start-up steps. The look and feel is set before any component is built, and
        // permission flags are set before the data applet starts. loadDefaultFile runs before the
        // load step, so with savePref set the per-user config file already exists when it is read.
        loadSystemLookAndFeel();
        loadAppPermission();
        loadDefaultFile(getConfig("jnlp.userid"));
        loadDefaultAndSavedLayoutFiles();

        // Both components are created here and started at once. loadColorScheme then reads
        // DataBridge.layoutChinaStyle, which the load steps above may have set.
        dsApplet = new DSApplet();
        limitAlertLight = new LimitAlertLight();
        startDSApplet();
        loadColorScheme(currentColorScheme);

        // News story base URLs come from the workspace parameters of app 21. Any exception there
        // switches both URLs to the staging fallbacks together.
        try {
            newsStoryTCURL = Resources.getWSInitParam(21, "NewsStoryTC_URL");
            newsStorySCURL = Resources.getWSInitParam(21, "NewsStorySC_URL");
        }
        catch(Exception e) {
            newsStoryTCURL = "http://staging.quotes-site.example/smp2/newsheadline/SSP_SMNNewsStoryTC.asp?Language=1&";
            newsStorySCURL = "http://staging.quotes-site.example/smp2/newsheadline/SSP_SMNNewsStorySC.asp?Language=2&";
        }

        // qsmPackage stays false unless jnlp.qsm is "Y" in any letter case.
        String qsm = getConfig("jnlp.qsm");
        if (qsm != null) {
            qsmPackage = qsm.equalsIgnoreCase("Y");
        }

        /***************************************************
         *  show user guide if needed
         ***************************************************/
        if(DataBridge.showUserGuide) {
            showUserGuide();
        }
    }

    /**
     * Delegates to ConfigureManager, which loads the user config and saved layouts.
     */
    public static void loadDefaultAndSavedLayoutFiles() {
      ConfigureManager.loadUserConfigProperties();
    }

    /**
     * On macOS the platform look and feel is used, and elsewhere Metal. This replaces the system
     * look and feel that preLogin set earlier. A failure is only printed.
     */
    public static void loadSystemLookAndFeel() {
      try {
          if(DataBridge.isMacOS) {
              UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          }
          else {
              UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
          }

      } catch (Exception e) {
          e.printStackTrace();
      }
  }

    /**
     * Runs validatePopupWS first, so a refusal shows its alert and returns null. Only ids 22, 80,
     * 81 and 82 map to URLs, and any other id returns null. Id 51, the only one validatePopupWS
     * can refuse, is not in the switch, so for it the check only decides whether the alert
     * appears.
     */
    public static String getWorkspaceUrl(int appid) {
        String url = null;
        if(validatePopupWS(appid)) {
            switch(appid) {
                case 22:
                    url =  getPorfolioURL();
                    break;
                case 80:
                    url =  getDayTradeScannerURL();
                    break;
                case 81:
                    url =  getBrokerAnalysisURL();
                    break;
                case 82:
                    url =  getHotSectorURL();
            }
        }
        return url;
    }

    /**
     * Ids 0 to 2 pass straight through as the new locale. Id 6 only advances currentColorScheme;
     * the colours change when loadColorScheme() later reads the field. Ids outside 0 to 6 do
     * nothing.
     */
    public void handleSettingMenu(int id) {
        writeLog("SetLocale 2 - handleSettingMenu()");
        switch(id) {
            case 0:
            case 1:
            case 2:
                WorkbenchManager.setLocale(id);
                break;
            case 3:
                showPageMenu();
                break;
            case 4:
                showAnnouncement();
                break;
            case 5:
                print();
                break;
            case 6:
                switch (currentColorScheme) {
                    case ColorScheme_White:
                        currentColorScheme = ColorScheme_Black;
                        break;
                    case ColorScheme_Black:
                        currentColorScheme = ColorScheme_Pastel;
                        break;
                    default:
                        currentColorScheme = ColorScheme_White;
                }
                break;
        }
    }

    public void loadColorScheme() {
        loadColorScheme(currentColorScheme);
    }

  /**
   * Picks the portfolio parameter of app 22 by locale, with English for 0 and any unknown locale,
   * then appends userid and sessionid as query parameters. The configured URL must therefore have
   * no query string of its own.
   */
  private static String getPorfolioURL(){
    String url;

    switch (DataBridge.getLocale()) {
        case 1:
            url = Resources.getWSInitParam(22, "PortfolioTW_URL");
            break;
        case 2:
            url = Resources.getWSInitParam(22, "PortfolioCN_URL");
            break;
        case 0:
        default:
            url = Resources.getWSInitParam(22, "PortfolioEN_URL");
    }
    url = url + "?userid=" + getConfig("jnlp.userid") +
            "&sessionid=" + getConfig("jnlp.sessionid");
    return url;
  }

  /**
   * The fallback URL already has a query string, so the language goes on with "&". Example: locale
   * 2 gives url + "&lang=2&userid=<id>&sessionid=<session>". A configured jnlp.DayTradeScannerURL
   * needs a query string as well.
   */
  private static String getDayTradeScannerURL(){
      String url = getConfig("jnlp.DayTradeScannerURL");

      if (url == null ||
          url.trim().equalsIgnoreCase("")) {
          url = "http://www.quotes-site.example/DayTradeScanner/DayTradeScanner.asp?selectCriteria=.UVDTS.HK";
      }

      switch (DataBridge.getLocale()) {
          case 1:
              url = url + "&lang=1";
              break;
          case 2:
              url = url + "&lang=2";
              break;
          case 0:
          default:
              url = url + "&lang=0";
      }

      // logged before the session parameters are appended
      SMP.writeLog("DT Scanner url: " + url);

      url = url + "&userid=" + getConfig("jnlp.userid") +
                  "&sessionid=" + getConfig("jnlp.sessionid");

      return url;
  }

  public static String replaceSource(String tar, String rep) {
      String rtn = "";
      String http = "http://";
      String ebt = "/EBTWebProxy/";

      // get Lebt url
      if (rep.indexOf(ebt) > -1) {
          rep = rep.substring(http.length(), rep.indexOf(ebt));
      } else {
          // default Lebt url
          rep = "proxy.quotes-site.example";
      }

      if (tar.indexOf(ebt) > -1) {
          tar = http + rep + tar.substring(tar.indexOf(ebt));
      }

      if (tar != null) {
          rtn = tar;
      }

      return rtn;
  }

  /**
   * Forces the language and secKey parameters to current values. Each one is replaced in place
   * when "&name=" is found, up to the next "&", and appended otherwise. Example at locale 0:
   * "view=1&language=tc&x=2" becomes "view=1&language=en&x=2", and then "&secKey=" plus
   * DataBridge.SecKey is appended.
   */
  public static String reconstruct(String para) {
      String rtn = "";
      String lang = "&language=";
      String key = "&secKey=";
      int start = 0;
      int end = 0;

      // reconstruct language
      start = para.indexOf(lang);
      if (start > -1) {
          end = para.indexOf("&", start + 1);
          para = para.substring(0, start) + lang + langBrokerAnalysis[DataBridge.getLocale()]
              + (end > -1 ? para.substring(end) : "");
      } else {
          para += lang + langBrokerAnalysis[DataBridge.getLocale()];
      }

      // reconstruct secKey
      start = para.indexOf(key);
      if (start > -1) {
          end = para.indexOf("&", start + 1);
          para = para.substring(0, start) + key + DataBridge.SecKey
              + (end > -1 ? para.substring(end) : "");
      } else {
          para += key + DataBridge.SecKey;
      }

      rtn = para;
      return rtn;
  }

  /**
   * <p>1. check remember url or not
   * <p>2. replace source
   * <p>3. reconstruct secure key and language parameter
   * @return String
   */
  private static String getBrokerAnalysisURL() {
      String config = "";
      String urlAndPara = "";
      String para = "";
      String defaultURL = "http://proxy.quotes-site.example/EBTWebProxy/?view=1";

      if (getConfig("jnlp.BrokerAnalysisURL") == null) {
          config = defaultURL;
      } else {
          config = getConfig("jnlp.BrokerAnalysisURL");
      }

      // check remeber url or not
      if (savedBrokerAnalysisUrl == null ||
          savedBrokerAnalysisUrl.equalsIgnoreCase("")) {
          // do not save url
          urlAndPara = config;
      } else {
          // save url
          urlAndPara = replaceSource(savedBrokerAnalysisUrl, config);
      }

      // reconstruct para
      urlAndPara = urlAndPara.replace("?", ";");
      // Every "?" became ";", so the URL must contain at least one "?" or index 1 does not exist.
      // Text after a second "?" is dropped, because only segments 0 and 1 are used.
      para = urlAndPara.split(";")[1];
      para = reconstruct(para);
      urlAndPara = urlAndPara.split(";")[0] + "?" + para;

      SMP.writeLog("BrokerAnalysisURL Loaded : " + urlAndPara);

      return urlAndPara;
  }

  /**
   * The fallback has no query string, so the language starts one with "?". A configured
   * jnlp.HotSectorURL must also have no query. The codes are tc, cn and en, and unknown locales
   * get en.
   */
  private static String getHotSectorURL(){
      String url = getConfig("jnlp.HotSectorURL");

      if (url == null ||
          url.trim().equalsIgnoreCase("")) {
          url = "http://proxy.quotes-site.example/HotIndustryHighlight/HotIndustryHighlight.aspx";
      }

      switch (DataBridge.getLocale()) {
          case 1:
              url = url + "?lang=tc";
              break;
          case 2:
              url = url + "?lang=cn";
              break;
          case 0:
          default:
              url = url + "?lang=en";
      }

      return url;
  }

  /**
   * premium is cleared and then set only when the value is exactly "true" in any case.
   * chinaQuotation is only ever set to true here and never cleared, so an earlier true survives.
   */
  public void loadAppPermission() {
      String para = getConfig("jnlp.premium");
      DataBridge.premium = false;

      if (para != null &&
          para.equalsIgnoreCase("true")) {
          DataBridge.premium = true;
      }
      writeLog("premium:" + para);

      para = getConfig("jnlp.showChinaLayout");
      if (para != null &&
          para.equalsIgnoreCase("Y")) {
          DataBridge.chinaQuotation = true;
      }
      writeLog("chinaQuotation:" + para);
  }

    public void loadColorScheme(int schemeCode) {
        String url = "http://" + getConfig("jnlp.sstestpagehost_clientside") +
            "/" +  getConfig(logonPath);
        url += "/config/colorScheme/" + (DataBridge.layoutChinaStyle ? "cn" : "hk") + "/";
        boolean bUseStream = false;

        switch(schemeCode) {
            case ColorScheme_Black:
                url += "black.xml";
                break;
            case ColorScheme_Pastel:
                url += "pastel.xml";
                break;
            default:
                url += "white.xml";
        }

        DataBridge.loadColorConfig(url, bUseStream ? getClass()
            .getResourceAsStream(url) : null);

        // Both refreshes are queued on the Swing event thread after the colour configuration has
        // loaded. Info clients are queued first, then every open news archive.
        SwingUtilities.invokeLater(() -> WorkbenchManager.loadColorSchemeToInfoClients());
        SwingUtilities.invokeLater(() -> {
                                       WorkbenchManager instance = WorkbenchManager.getInstance();
                                       instance.newsArchives.forEach(NewsArchive2::loadColorScheme);
                                   });

    }
    
    /**
     * Builds the key from a locale code, so the key is jnlp.announcementtwURL,
     * jnlp.announcementcnURL or jnlp.announcementenURL. It runs on the JavaFX thread because
     * showPopupDialog creates a WebView.
     */
    private void showAnnouncement() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String lang = "", url = "";
                
                switch (DataBridge.getLocale()) {
                    case 1:
                        lang = "tw";
                        break;
                    case 2:
                        lang = "cn";
                        break;
                    case 0:
                    default:
                        lang = "en";
                }
                url = SMP.getConfig(String.format("jnlp.announcement%sURL", lang));
                
                if (DataBridge.debugMode) {
                    SMP.writeLog("showAnnouncement(): " + url);
                }
                
                SMP.showPopupDialog(url, "Announcement", 986, 500);
            }
        });
    }

  /**
   * Reads the classpath resource fully into memory in chunks of up to 4095 bytes, then builds the
   * icon from the bytes. An IOException gives an empty ImageIcon instead of null. Both streams are
   * closed in finally, each in its own try, so a failed first close does not skip the second.
   */
  public static ImageIcon GetImageIconFromResource(String strResource)
  {
    InputStream is = SMP.class.getResourceAsStream(strResource);
    BufferedInputStream bis = new BufferedInputStream(is);
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ImageIcon ret = null;

    try
    {
      byte[] buffer = new byte[4095];
      int len;
      while ((len = bis.read(buffer)) != -1)
        os.write(buffer, 0, len);
      ret = new ImageIcon(os.toByteArray());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      ret = new ImageIcon();
    }
    finally
    {
      try
      {
        if (bis != null)
          bis.close();
        bis = null;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        if (os != null)
          os.close();
        os = null;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Uses "zh" for locale 2 here, unlike the "cn" the other help popups use. The URL is the
   * configured prefix, or the default prefix, plus the code and "/index.htm". Example: locale 2
   * gives prefix + "zh/index.htm". The title comes from InfoLogonPanel's per-locale label.
   */
  private void showUserGuide() {
        Platform.runLater(() -> {
            String lang = "", url = "";
            switch (DataBridge.getLocale()) {
                case 1:
                    lang = "tw";
                    break;
                case 2:
                    lang = "zh";
                    break;
                case 0:
                default:
                    lang = "en";
            }
            url = (getConfig("jnlp.userGuideURL") != null ? getConfig("jnlp.userGuideURL") : "http://www.quotes-site.example/smp2_0/userguide/userguide_") + lang + "/index.htm";
            if (DataBridge.debugMode) {
                SMP.writeLog("showPageMenu(): " + url);
            }
            SMP.showPopupDialog(url, InfoLogonPanel.LBL_SHOW_USER_GUIDE[DataBridge.getLocale()], 1200, 800);
        });
    }

  /**
   * Reads the key jnlp.indexhelp plus tw, cn or en plus URL, and titles the 800x600 popup from
   * pageMenuTitle for the same locale.
   */
  private void showPageMenu() {

    javafx.application.Platform.runLater(new Runnable() {
        @Override
        public void run() {
            String lang = "", url = "";
            switch (DataBridge.getLocale()) {
                case 1:
                    lang = "tw";
                    break;
                case 2:
                    lang = "cn";
                    break;
                case 0:
                default:
                    lang = "en";
            }
            url = SMP.getConfig(String.format("jnlp.indexhelp%sURL", lang));
            if (DataBridge.debugMode) {
                SMP.writeLog("showPageMenu(): " + url);
            }

            SMP.showPopupDialog(url, SMP.pageMenuTitle[DataBridge.getLocale()], 800, 600);
        }
    });
  }

  /**
   * Encodes the headline as GB2312 for locale 2 and UTF-8 otherwise. If the charset is
   * unsupported, the raw title is used. The URL is the script's base URL +
   * "secKey=<key>&CSSstyle=<scheme>&" + params + title. The title follows params directly, so
   * params supplies the name in front of it.
   */
  public void showNewsHeadlineStory(String params, String newsTitle, int locale) {
          try {
              if (locale == 2) {
                  newsTitle = URLEncoder.encode(newsTitle, "GB2312");
              } else {
                  newsTitle = URLEncoder.encode(newsTitle, "UTF-8");
              }
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }

          String tmpStr = newsTitle;
          String url = locale == 2 ? newsStorySCURL : newsStoryTCURL;
          url = url + "secKey=" + DataBridge.SecKey +
                      "&CSSstyle=" + currentColorScheme + "&";
          url = url + params;
          url = url + tmpStr;
          showNewsDialog(url);
      }

      /**
       * Runs on the JavaFX thread because it builds a WebView. The page's alert() calls are used
       * as a channel: the alert text is read as a URL, and news links are reopened in the system
       * browser as printable pages.
       */
      public void showNewsDialog(String finalUrl) {
          Platform.runLater(new Runnable() {
              @Override
              public void run() {
                  WebView webView = new WebView();
                  webView.setContextMenuEnabled(false);
                  WebEngine webEngine = webView.getEngine();
                  webEngine.load(finalUrl);
                  webEngine.setOnAlert(new EventHandler<WebEvent<String>>() {

                      @Override
                      public void handle(WebEvent<String> evt) {
                          String url = evt.getData();

                          // a news alert opens the printable version in the browser
                          if (url.contains("newsheadline")) {
                              // A newsheadline alert must contain ".asp?". "print=Y&" goes right
                              // after it, so ".../story.asp?id=5" becomes
                              // ".../story.asp?print=Y&id=5".
                              int pos = url.indexOf(".asp?");

                              String frontPart = url.substring(0, pos);
                              String rearPart = url.substring(pos + 5);

                              url = String.format("%s.asp?print=Y&%s", frontPart, rearPart);
                              SMP.browseWeb(url);
                          }
                      }

                  });

                  if (DataBridge.debugMode) {
                      SMP.writeLog("news url: " + finalUrl);
                  }
                  ScreensConfiguration.getInstance()
                      .newScreen(webView, "News");
              }
          });
      }
	  
  private static boolean validatePopupWS(int appid) {
      String str = null;

      if ((appid == 51) &&
          DataBridge.getDSApplet().isLPFunctionEnabled().equalsIgnoreCase("1")) {
          str = LPPAGE_DISALLOWED_STR;
      }

      // This refuses only app 51 while the LP function flag is "1". showAlertDialog shows the
      // chosen message; it returns true only when no message was chosen.
      return showAlertDialog(str);
  }

  /**
   * Returns true when there is no message. Otherwise it queues the error dialog on the JavaFX
   * thread and returns false at once, without waiting for the dialog.
   */
  private static boolean showAlertDialog(String str) {
      boolean isShow = true;

      if (str != null) {
          isShow = false;
          Platform.runLater(() -> ScreensConfiguration.getInstance().errorDialog().setInfo(str).show());
      }

      return isShow;
  }
  
    /**
     * The configured disclaimer URL must end ready for a parameter, such as with "?" or "&",
     * because "Language=" is appended directly. The value is the numeric locale. Example at locale
     * 0: "...Language=0&afepackageid=<id>".
     */
    public void showDisclaimer() {

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                
                String url = getConfig("jnlp.disclaimerURL") +
                    "Language=" + DataBridge.getLocale() +
                    "&afepackageid=" + DataBridge.getAFEpackageID();
                
                SMP.showPopupDialog(url, "Disclaimer", 690, 500);
            }
        });
    }

    /**
     * Passes enableLog false, so the diagnostic page's console output is not sent to the Java
     * bridge.
     */
    public void showServiceDiagnostic(String title) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String url = getConfig("jnlp.serviceDiagnosticURL");
                SMP.showPopupDialog(url, title, 1200, 750, false);
            }
        });
  }

  /**
   * Centres the dialog on the saved screen size SS, which must already be set. Example: a 739x504
   * dialog on 1920x1080 goes to ((1920-739)/2, (1080-504)/2) = (590, 288). A dialog larger than
   * the screen gets negative coordinates.
   */
  public void setDialogInCenter(JDialog din) {
    Dimension CS = din.getSize();
    din.setLocation( (SS.width - CS.width) / 2,
                    (SS.height - CS.height) / 2);
  }

  /**
   * When proxy settings are found for the URL, DataBridge's proxy name and port are updated before
   * connecting. Connect and read timeouts are 1 and 2 seconds. The caller owns and must close the
   * returned stream, and any failure is rethrown.
   */
  public static InputStream getHTTPReturnInputStream(String sUrl) throws Exception {
    InputStream is = null;

    try {
      if(DataConnUtils.getInstance().InitProxyCfg(sUrl.trim()) != null) {
        DataBridge.proxyName =  DataConnUtils.getInstance().getStrProxyName();
        DataBridge.proxyPort =  DataConnUtils.getInstance().getiProxyPort();
      }

      URL url_to_open = new URL(sUrl);
      URLConnection httpConn = url_to_open.openConnection();
      httpConn.setConnectTimeout(1000);
      httpConn.setReadTimeout(2000);
      httpConn.setDoInput(true);
      httpConn.setUseCaches(false);
      httpConn.connect();
      is = httpConn.getInputStream();
      return is;
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Keeps the result in the static fields is and isr instead of returning it. Callers read isr and
   * then call disconnectURL. A failure is rethrown, and the fields keep their previous values.
   */
  public static void openURL(String sUrl) throws Exception {
    try {
      is = getHTTPReturnInputStream(sUrl);
      isr = new InputStreamReader(is, "UTF-8");
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Closes the reader and then the raw stream. Each close has its own try, so a failing reader
   * close still lets the stream close. The fields are not set back to null.
   */
  private static void disconnectURL() {
    try {
        if (isr != null) isr.close();
    } catch (Exception e) {
        writeLog("Close input stream reader : " + e);
    }

    try {
        if (is != null) is.close();
    } catch (Exception e) {
        writeLog("Close input stream : " + e);
    }
  }

  /**
   * Debug mode is forced on here so the early steps log. getModeSetting at the end replaces it
   * with the configured value. setImplicitExit(false) keeps the JavaFX runtime alive when its last
   * window closes, so later popups can still open.
   */
  public static boolean preLogin(String[] args) throws Exception {
    boolean reValue = false;

    DataBridge.setDebugMode(true);

    writeLog("Start preLogin function to obtain properties file.");

    Platform.setImplicitExit(false);

    URL codebase = null;

    writeLog("Application Version");

    // Load jnlp properties
    Class clazz = Class.forName("com.taltelin.smn.SMP");
    // Bundled defaults load first. A remote file loaded later replaces any keys that both files
    // define.
    InputStream propIS = clazz.getResourceAsStream("smp.properties");
    stdProperties.load(propIS);

    // get system property byPassProxySetting
    String byPassProxySetting = (String) System.getProperties().get("byPassProxySetting");
    if (byPassProxySetting!=null && byPassProxySetting.equals("true")) {
         DataBridge.vmoptionByPassProxy =true;
     }

    String propertiesUrl = getConfig("jnlp.propertiesUrl");
    writeLog("Properties File Url: " + propertiesUrl);

    // Up to three attempts. An attempt counts as a success only when the table is non-empty and
    // jnlp.title has a non-empty value afterwards. The method returns true only in that case.
    // Without jnlp.propertiesUrl it returns false with the bundled values still in place.
    if (propertiesUrl != null) {
        int tryCount = 0;
        final int maxTryCount = 3;

        long l1 = System.currentTimeMillis();
        boolean connectSuccess = false;
        while (!connectSuccess && tryCount < maxTryCount) {
            try {
                tryCount++;
                openURL(propertiesUrl);
            } catch (Exception e) {
                writeLog("Load Properties File Failed: " + e);
                disconnectURL();
            }
            if (isr != null) {
                stdProperties.load(isr);
                if (stdProperties != null && stdProperties.size() != 0) {
                    writeLog("stdProperties: " + stdProperties);
                    String bIsParaLoaded = getConfig("jnlp.title");
                    if (bIsParaLoaded != null && !bIsParaLoaded.isEmpty()) {
                        connectSuccess = true;
                    }
                }
                disconnectURL();
            }
        }
        long l2 = System.currentTimeMillis();
        if (connectSuccess) {
           // The time is in whole seconds through integer division, so 1800 ms logs as 1s.
           writeLog("Load Properties File Time = " + ((l2 - l1) / 1000) + "s");
        }        
        reValue = connectSuccess;        
        writeLog("Connection Try Count    = " + tryCount);       
    }


    // print jnlp fild properties
    boolean bPrintJnlpProperties = false;
    // The flag is a local false, so the key dump below is skipped unless the line is edited.
    if (bPrintJnlpProperties) {
       Enumeration em = stdProperties.keys();
       while(em.hasMoreElements()){
           String str = (String) em.nextElement();
           writeLog(str + ": " + stdProperties.get(str));
       }
    }

    boolean validInput = true;
    String val = "";

    // The value is a comma list of start-end pairs. Example: "600000-600999,601000-601999" gives
    // starts [600000, 601000] and ends [600999, 601999]. One malformed pair, such as a missing
    // dash or a non-number, replaces both arrays with the single default range. A missing or blank
    // key leaves DataBridge's arrays untouched.
    val = getConfig("jnlp.uniqueSSStockPage");
    if (val == null ||
        val.trim().equalsIgnoreCase("")) {
    } else {
        String uniqueSHStockPage = getConfig("jnlp.uniqueSSStockPage");
        String[] components = uniqueSHStockPage.split(",");
        DataBridge.Unique_SS_SharesRealTimeStartPageNo = new int[components.length];
        DataBridge.Unique_SS_SharesRealTimeEndPageNo = new int[components.length];
        for(int j = 0;j<components.length;j++) {
            String range = components[j];
            String[] range_components = range.split("-");
                try {
                    DataBridge.Unique_SS_SharesRealTimeStartPageNo[j] = Integer.valueOf(range_components[0]);
                    DataBridge.Unique_SS_SharesRealTimeEndPageNo[j] = Integer.valueOf(range_components[1]);
                }
                catch (Exception e) {
                    validInput = false;
                }
        }

    }

    // set defaultvalue if invalid data value
    if (!validInput){
        DataBridge.Unique_SS_SharesRealTimeStartPageNo = new int[1];
        DataBridge.Unique_SS_SharesRealTimeEndPageNo  = new int[1];
        DataBridge.Unique_SS_SharesRealTimeStartPageNo[0] = 600000;
        DataBridge.Unique_SS_SharesRealTimeEndPageNo[0] = 699999;
        // validInput is reset after each fallback, so a bad value in one key does not force
        // defaults onto the next key.
        validInput = true;
    }

    // sz stock
    val = getConfig("jnlp.uniqueSZStockPage");
    if (val == null ||
        val.trim().equalsIgnoreCase("")) {
    } else {
        String uniqueSHStockPage = getConfig("jnlp.uniqueSZStockPage");
        String[] components = uniqueSHStockPage.split(",");
        DataBridge.Unique_SZ_SharesRealTimeStartPageNo = new int[components.length];
        DataBridge.Unique_SZ_SharesRealTimeEndPageNo = new int[components.length];
        for(int j = 0;j<components.length;j++) {
            String range = components[j];
            String[] range_components = range.split("-");
                try {
                    DataBridge.Unique_SZ_SharesRealTimeStartPageNo[j] = Integer.valueOf(range_components[0]);
                    DataBridge.Unique_SZ_SharesRealTimeEndPageNo[j] = Integer.valueOf(range_components[1]);
                }
                catch (Exception e) {
                    validInput = false;
                }
        }
    }

    // set defaultvalue if invalid data value
    if (!validInput){
        DataBridge.Unique_SZ_SharesRealTimeStartPageNo = new int[1];
        DataBridge.Unique_SZ_SharesRealTimeEndPageNo  = new int[1];
        DataBridge.Unique_SZ_SharesRealTimeStartPageNo[0] = 300000;
        DataBridge.Unique_SZ_SharesRealTimeEndPageNo[0] = 399999;
        validInput = true;
    }


    // SS Delay stock
    val = getConfig("jnlp.uniqueSSDelayStockPage");
    if (val == null ||
        val.trim().equalsIgnoreCase("")) {
    } else {
        String uniqueSHDelayStockPage = getConfig("jnlp.uniqueSSDelayStockPage");
        String[] components = uniqueSHDelayStockPage.split(",");
        DataBridge.Unique_SS_SharesDelayStartPageNo = new int[components.length];
        DataBridge.Unique_SS_SharesDelayEndPageNo = new int[components.length];
        for(int j = 0;j<components.length;j++) {
            String range = components[j];
            String[] range_components = range.split("-");
                try {
                    DataBridge.Unique_SS_SharesDelayStartPageNo[j] = Integer.valueOf(range_components[0]);
                    DataBridge.Unique_SS_SharesDelayEndPageNo[j] = Integer.valueOf(range_components[1]);
                }
                catch (Exception e) {
                    validInput = false;
                }
        }
    }

    // set default value if invalid data value
    if (!validInput) {
        DataBridge.Unique_SS_SharesDelayStartPageNo = new int[1];
        DataBridge.Unique_SS_SharesDelayEndPageNo  = new int[1];
        DataBridge.Unique_SS_SharesDelayStartPageNo[0] = 1600000;
        DataBridge.Unique_SS_SharesDelayEndPageNo[0] = 1699999;
        validInput = true;
    }

    // SZ Delay stock
    val = getConfig("jnlp.uniqueSZDelayStockPage");
    if (val == null ||
        val.trim().equalsIgnoreCase("")) {
    } else {
        String uniqueSHDelayStockPage = getConfig("jnlp.uniqueSZDelayStockPage");
        String[] components = uniqueSHDelayStockPage.split(",");
        DataBridge.Unique_SZ_SharesDelayStartPageNo = new int[components.length];
        DataBridge.Unique_SZ_SharesDelayEndPageNo = new int[components.length];
        for(int j = 0;j<components.length;j++) {
            String range = components[j];
            String[] range_components = range.split("-");
                try {
                    DataBridge.Unique_SZ_SharesDelayStartPageNo[j] = Integer.valueOf(range_components[0]);
                    DataBridge.Unique_SZ_SharesDelayEndPageNo[j] = Integer.valueOf(range_components[1]);
                }
                catch (Exception e) {
                    validInput = false;
                }
        }
    }

    // set default value if invalid data value
    if (!validInput) {
        DataBridge.Unique_SZ_SharesDelayStartPageNo = new int[1];
        DataBridge.Unique_SZ_SharesDelayEndPageNo  = new int[1];
        DataBridge.Unique_SZ_SharesDelayStartPageNo[0] = 1000000;
        DataBridge.Unique_SZ_SharesDelayEndPageNo[0] = 1399999;
        validInput = true;
    }


    // The Mac check runs before jnlp.configFolderPath, so a configured folder wins on every OS.
    // The folder value is joined directly with "AFE", so it must end with its own path separator.
    String OS = System.getProperty("os.name").toLowerCase();
    if(OS.indexOf("mac")>=0) {
        DataBridge.isMacOS = true;
        USER_PATH = APP_PATH_MAC;
    }

    val = getConfig("jnlp.configFolderPath");
    if (val == null ||
        val.trim().equalsIgnoreCase("")) {
    } else {
        USER_PATH = getConfig("jnlp.configFolderPath") + AFE_PATH;
    }

    // The system look and feel is set here. On non-Mac systems init later switches it to Metal
    // through loadSystemLookAndFeel.
    try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception e) {
        e.printStackTrace();
    }

    String isHKSMN = getConfig("jnlp.isHKSMN");
    if (isHKSMN != null && isHKSMN.equalsIgnoreCase("Y")) {
        DataBridge.isHKSMN = true;
    }

    String isQSM = getConfig("jnlp.isQSM");
    if (isQSM != null && isQSM.equalsIgnoreCase("Y")) {
        DataBridge.isQSM = true;
    }

    // Runs last so that both helpers read the fully merged table. getModeSetting also ends the
    // forced debug mode set at the start.
    getSiteSetting();
    getModeSetting();
    return reValue;
  }

  /**
   * The first flag is true only when the trimmed logon path equals one fixed site value. hksmMode
   * is true whenever jnlp.propertiesSiteBanners is present and not empty.
   */
  public static void getSiteSetting() {
      String strParam = getConfig("jnlp.logonPath");
      DataBridge.hsbcMode = strParam != null && strParam.trim().equals("smp5_hsbc") ? true : false;

      strParam = getConfig("jnlp.propertiesSiteBanners");
      DataBridge.hksmMode = strParam != null && !strParam.equals("") ? true : false;
  }

  /**
   * Each mode is on only for "Y" in any letter case. A missing key turns it off.
   */
  public static void getModeSetting() {
      String strParam = getConfig("jnlp.debugMode");
      DataBridge.setDebugMode(strParam != null && strParam.equalsIgnoreCase("Y") ? true : false);

      strParam = getConfig("jnlp.developMode");
      DataBridge.setDevelopMode(strParam != null && strParam.equalsIgnoreCase("Y") ? true : false);
  }

  // looks in the loaded properties first, then in the system properties
  public static String getConfig(String s) {
    String strValue = stdProperties.getProperty(s);

    if(strValue==null){
        strValue = System.getProperty(s);
    }
    return strValue;
  }

  /**
   * Checks the key "jnlp." + str in the main table and system properties first, then the workspace
   * parameters of appID. Example: getConfig(21, "NewsStoryTC_URL") looks up jnlp.NewsStoryTC_URL
   * first.
   */
  public static String getConfig(int appID, String str) {
      String result = getConfig("jnlp." + str);
      if (result == null)
          result = Resources.getWSInitParam(appID, str);

      return result;
  }

  public static SMP getInstance() {
    return instance;
  }

  /**
   * Does nothing for null or blank input. Desktop and URI failures are printed and swallowed, so
   * callers get no sign that the page did not open.
   */
  public static void browseWeb(final String url){
    if(url==null || url.trim().equalsIgnoreCase("")) {
        return;
    }
    try {
        Desktop.getDesktop().browse(new URI(url));
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Refuses only while the trading-time flag is "1". At that time, AFE package id "833" refuses
   * every app id, and other packages refuse only the eleven ids listed. A refusal shows
   * POPUP_DISABLE_STR and returns false.
   */
  private static boolean  validateChangeWS(int appid) {
      String str = null;

      if (DataBridge.getDSApplet().isTradingTime().equalsIgnoreCase("1")) {
          if (DataBridge.getAFEpackageID().equalsIgnoreCase("833")) {
              str = POPUP_DISABLE_STR;
          }
          else {
              switch(appid) {
                  case 4:
                  case 5:
                  case 7:
                  case 8:
                  case 12:
                  case 17:
                  case 25:
                  case 30:
                  case 37:
                  case 45:
                  case 94:
                      str = POPUP_DISABLE_STR;
                      break;
              }
          }
      }

      return showAlertDialog(str);
  }

  /**
    * Create a new quick quote workspace.
    * @param appid type of workspace
    * @param prop saved layout of the workspace
    */
    public static JApplet newExtWorkspace(int appid, Object prop) {
        writeLog("newWorkspace() - ext appID: " + appid);
        
        JApplet newWorkspace  = null;
                
        String pageNo = WorkbenchManager.getInstance().getPageNoFromSavedLayout(prop);
        
        switch (appid) {
            case 95:
                  if (DataBridge.warrantPower) {
                      newWorkspace  = new SingleStockWarrantPower_4(-1, true);
                      ((SingleStockWarrantPower_4)newWorkspace).setSingleMode(true);
                      ((SingleStockWarrantPower_4)newWorkspace).setLastValidPageNo(pageNo);
                  } else {
                      newWorkspace  = new SingleStock_4(-1);
                      ((SingleStock_4)newWorkspace).setSingleMode(true);
                  }
                  
                  break;
            case 96:
                newWorkspace  = new SingleStock_8(-1, true);
                ((SingleStock_8)newWorkspace).setSingleMode(true);
                ((SingleStock_8)newWorkspace).setLastValidPageNo(pageNo);
                break;
            case 97:
                newWorkspace  = new SingleStock_25(-1, null, true);
                ((SingleStock_25)newWorkspace).setSingleMode(true);
                ((SingleStock_25)newWorkspace).setLastValidPageNo(pageNo);
                break;
        }

        // The saved field map is handed over before registration, init and start, and only when
        // the panel supports SavableLayout and prop is a Map.
        if (newWorkspace != null) {
            if (newWorkspace instanceof SavableLayout && prop instanceof Map) {
                ((SavableLayout)newWorkspace).setLayoutFieldMap((Map)prop);
            }

            WorkbenchManager.addWorkspace(appid, newWorkspace);

            newWorkspace.init();
            newWorkspace.start();

            currentWorkspace = newWorkspace;
        }

        return newWorkspace;
    }

  /**
    * Create a new workspace.
    * @param appid type of workspace
    * @param prop saved layout of the workspace
    */
    public static JApplet newWorkspace(int appid, Object prop) {
        JApplet newWorkspace  = null;
        // A refused id returns null after the alert is queued. No panel is built or registered.
        if(validateChangeWS(appid)) {
            switch(appid) {
            case 2:
                newWorkspace  =  new SingleStock();
                break;
            case 3:
            // Ids 3 and 27 share MultipleViewApplet, and 83 and 84 share MultipleView_4Applet. The
            // panel does not receive the id, so it cannot tell which of the pair it is.
            case 27:
                newWorkspace  =  new MultipleViewApplet();
                break;
            case 4:
                newWorkspace  =  new TopRankApplet();
                break;
            case 5:
                newWorkspace = new TransactionLog();
                break;
            case 8:
                // Both ids build Teletext; the type string is the only difference between 8 and
                // 16.
                newWorkspace = new Teletext();
                ((Teletext)newWorkspace).setType("derivatives");
                break;
            case 16:
                newWorkspace = new Teletext();
                ((Teletext)newWorkspace).setType("forex");
                break;
            case 7:
                newWorkspace = new WarrantSummaryApplet();
                break;
            case 9:
                newWorkspace = new AliveLight();
                break;
            case 15:
                newWorkspace = new BrokerSearch();
                break;
            case 12:
                newWorkspace = new WatchListApplet();
                break;
            case 6:
                newWorkspace = new WorldIndicesApplet();
                break;
            case 21:
                newWorkspace = new NewsHeadline();
                break;
            case 22:
                newWorkspace = new PorfolioWebView();
                break;
            case 17:
                newWorkspace = new IndicesConstituents();
                break;
            case 60:
                newWorkspace = new Fundamental();
                break;
            case 24:
                newWorkspace = new SingleStockWarrantPower();
                break;
            case 83:
            case 84:
                newWorkspace = new MultipleView_4Applet();
                break;
            case 45:
                newWorkspace = new TopRankAppletWarrantPower();
                break;
            case 25:
                newWorkspace = new WarrantSummaryWarrantPowerApplet();
                break;
            case 30:
                newWorkspace = new IndicesConstituentsWarrantPower();
                break;
            case 86:
                newWorkspace = new MultipleView_8Applet();
                break;
            case 88:
                newWorkspace = new MultipleView_25Applet();
                break;
            case 42:
                newWorkspace = new AHSharesPerformanceTable();
                break;
            case 93:
                newWorkspace = new TradingViewCharts();
                break;
            case 48:
                newWorkspace = new Futures();
                break;
            case 94:
                newWorkspace = new WarrantSearchApplet();
                break;
            case 49:
                newWorkspace = new Options();
                break;
            case 51:
                newWorkspace = new LPPage();
                break;
            case 41:
                newWorkspace = new IndustryPerformance();
                break;
            case 38:
                newWorkspace = new SingleStockII();
                break;
            case 67:
                newWorkspace = new StockSelection();
                break;
            case 99:
                newWorkspace = new HourGlass();
                break;
            case 100:
                newWorkspace = new GreyMarket();
                break;
            case 77:
                newWorkspace = new QuotaPage();
                break;
            case 79:
                newWorkspace = new StockConnectQuotaApplet();
                break;
            case 65:
                newWorkspace = new PerformanceMetric();
                break;
            case 68:
                newWorkspace = new LimitAlert();
                break;
            case 54:
                newWorkspace = new LPConByUnderlying();
                break;
            // Same class as 54, preset with a fixed default page code.
            case 56:
                newWorkspace = new LPConByUnderlying();
                ((LPConByUnderlying)newWorkspace).setDefaultPage("837401.HK");
                break;
            }

            // Ids that match no case leave newWorkspace null, so the method returns null without
            // registering anything.
            if (newWorkspace != null) {
                if (newWorkspace instanceof SavableLayout && prop instanceof Map) {
                    ((SavableLayout)newWorkspace).setLayoutFieldMap((Map)prop);
                }

                WorkbenchManager.addWorkspace(appid, newWorkspace);

                // App 24 is started with the page number taken from its saved layout, through its
                // own init overload. Every other panel uses the plain init.
                if (appid == 24) {
                    String pageNo = WorkbenchManager.getInstance().getPageNoFromSavedLayout(prop);

                    ((SingleStockWarrantPower)newWorkspace).init(pageNo);
                } else {
                    newWorkspace.init();
                }
                newWorkspace.start();

                // currentWorkspace is the workspace just created; selecting a tab sets it too.
                currentWorkspace = newWorkspace;
            }
        }

        return newWorkspace;
    }

  /**
   * Same centring rule as setDialogInCenter, applied to a frame, and it needs SS set first.
   */
  public static void  setPopUpInCenter(JFrame fin) {
    Dimension CS = fin.getSize();
    fin.setLocation( (SS.width - CS.width) / 2,
                    (SS.height - CS.height) / 2);
  }

  /**
   * Builds jnlp.chartHelpURL + "?lang=" + code + "&product=" + product. Example: locale 2 and
   * product 3 give "?lang=cn&product=3". The catch only covers scheduling; errors inside run
   * happen later on the JavaFX thread.
   */
  public void setChart2Help(final int product) {
    try {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String lang = "", url = "";

                switch (DataBridge.getLocale()) {
                    case 1:
                        lang = "tw";
                        break;
                    case 2:
                        lang = "cn";
                        break;
                    case 0:
                    default:
                        lang = "en";
                }

                url = SMP.getConfig("jnlp.chartHelpURL");
                url = url + "?lang=" + lang + "&product=" + product;
                if (DataBridge.debugMode) {
                    SMP.writeLog("setChart2Help() url: " + url);
                }


                SMP.showPopupDialog(url, "SMP@i userguide", 690, 500);
            }
        });
    }
    catch (Exception ex) {
        writeLog("setChart2Help() ex: " + ex);
    }
  }

    public static void showPopupDialog(String url, String title, int width, int height) {
        showPopupDialog(url, title, width, height, true);
    }


    /**
     * Creates a WebView, so it must run on the JavaFX application thread, as the runLater callers
     * here do. The listener is added before load so the first state change is caught. Each state
     * change puts a new JavaBridge in as window.java and redefines console.log to forward to it.
     */
    public static void showPopupDialog(String url, String title, int width, int height, boolean enableLog) {
        WebView webView = new WebView();
        webView.setContextMenuEnabled(false);
        WebEngine webEngine = webView.getEngine();
        webEngine.setJavaScriptEnabled(true);

        if (enableLog) {
            // redirect the page's console.log to the Java bridge
            webEngine.getLoadWorker().stateProperty().addListener(
                (ChangeListener<Worker.State>) (ov, oldState, newState) -> {
                    JSObject window = (JSObject) webEngine.executeScript("window");
                    JavaBridge bridge = new JavaBridge();
                    window.setMember("java", bridge);

                    webEngine.executeScript(
                        "console.log = function(message)\n"
                        + "{\n"
                        + "    java.log(message);\n"
                        + "};");
                });
        }
        webEngine.load(url);

        ScreensConfiguration.getInstance().newScreen(webView, title, width, height);
    }

  /**
   * Runs StopThread on a new thread, so the caller returns before the data applet stops and the
   * dialog is shown.
   */
  public static void setDuplicateLogon(final String errorCode) {
      StopThread st = new StopThread();
      st.setErrorCode(errorCode);
      Thread stopConn = new Thread(st);
      stopConn.start();
  }

  public static void setCNDiscountFail(final String errorCode) {
      StopThreadIPNotInCN st = new StopThreadIPNotInCN();
      st.setErrorCode(errorCode);
      Thread stopConn = new Thread(st);
      stopConn.start();
  }

  /**
   * Stops the data applet first, then hands the error code to quitSMx, which shows the dialog.
   */
  public static class StopThread implements Runnable {
      private String errorCode;

      public void setErrorCode(String errorCode) {
          this.errorCode = errorCode;
      }

      public void run() {
          getInstance().dsApplet.stop();

          String str = getConfig("jnlp.loginDuplicatedURL");
          if (str != null &&
              str.trim().equalsIgnoreCase("") ) {
              str= "http://www.quotes-site.example/smp2/loginduplicated.asp";
          }
          SMP.quitSMx(errorCode);
      }
  }

    /**
     * With web start-up enabled, the user sees the localized kick-out message in an error dialog.
     * Otherwise a re-logon dialog gets the error code.
     */
    public static void quitSMx(final String errorCode) {

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (ConfigHelper.isEnableWebStartup()) {
                    String message = InfoLogonPanel.KICK_OUT_MSG[DataBridge.getLocale()];
                    ScreensConfiguration.getInstance().errorDialog()
                            .setInfo(message)
                            .show();
                } else {
                    ScreensConfiguration.getInstance().reLogonDialog(errorCode).show();
                }
            }
        });
    }

  /**
   * Stops the data applet and then runs quitSMxIPNotInCN on this same worker thread.
   */
  public static class StopThreadIPNotInCN implements Runnable {
      private String errorCode;

      public void setErrorCode(String errorCode) {
          this.errorCode = errorCode;
      }

      public void run() {
          getInstance().dsApplet.stop();
          SMP.quitSMxIPNotInCN(errorCode);
      }
  }

  /**
   * The title is the localized title plus the error code, with null giving an empty suffix.
   * JOptionPane's default locale follows the app locale, so its buttons match the language.
   */
  public static void quitSMxIPNotInCN(final String errorCode) {

      String message = getResourceString("IPNotInCNMessage");
      String errorCodeStr = (errorCode == null) ? "" : errorCode;
      String title = getResourceString("IPNotInCNTitle") + errorCodeStr;
      Locale ln;

      int templang = DataBridge.getLocale();

      if (templang == 1) {
          ln = Locale.TRADITIONAL_CHINESE;
      } else if (templang == 2) {
          ln = Locale.SIMPLIFIED_CHINESE;
      } else {
          ln = Locale.ENGLISH;
      }

      JOptionPane.setDefaultLocale(ln);

      // The dialog blocks this thread until it is closed. The alert light stops whatever the
      // reply. Only OK calls destroy and exits with status 0. Closing the window gives
      // CLOSED_OPTION, and the process keeps running.
      int reply = JOptionPane.showOptionDialog(null, message, title,
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE,
                                               null, null, null);
      if(getInstance().limitAlertLight!=null)
      {
           getInstance().limitAlertLight.stop();
      }
      if (reply == JOptionPane.OK_OPTION) {
          getInstance().destroy();
          System.exit(0);
      }
  }
    /**
     * Null until loadUserConfigProperties has run with savePref set and a user id present.
     */
    public static Properties getUserConfigProperties() {
      return userconfigProperties;
    }
    /**
     * Returns an empty table when no user id is configured or the file cannot be read. Read errors
     * are only logged, so callers cannot tell a missing file from an empty one. The path separator
     * follows DataBridge.isMacOS.
     */
    public static OrderedProperties loadUserLayoutProperies() {
        OrderedProperties layoutProperties = new OrderedProperties();
        
        if(getConfig("jnlp.userid") == null)
            return layoutProperties;
        try {
            FileInputStream fis;
            if(DataBridge.isMacOS) {
                fis = new FileInputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+LAYOUT_PROPERTIES_FILE);
            }
            else {
                fis = new FileInputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+LAYOUT_PROPERTIES_FILE);
            }
            layoutProperties.load(fis);
            fis.close();
        }
        catch(Exception e) {
          writeErr("cannot load user layout file : "+LAYOUT_PROPERTIES_FILE + " - " + e);
        }

        return layoutProperties;
    }
    /**
     * Same loading rules as the layout file, for the per-user single-stock chart file.
     */
    public static Properties loadUserSingleStockChartProperties() {
        Properties layoutExtProperties = new Properties();
        if(getConfig("jnlp.userid") == null)
            return layoutExtProperties;
        try {
            FileInputStream fis;
            if(DataBridge.isMacOS) {
                fis = new FileInputStream(USER_PATH + "/" + APPLICATION_CONFIGFILE_PATH + "/" +getConfig("jnlp.userid")+"_"+SINGLE_STOCK_CHART_PROPERTIES_FILE);
            }
            else {
                fis = new FileInputStream(USER_PATH + "\\" + APPLICATION_CONFIGFILE_PATH + "\\" +getConfig("jnlp.userid")+"_"+SINGLE_STOCK_CHART_PROPERTIES_FILE);
            }
            layoutExtProperties.load(fis);
            fis.close();
        }
        catch(Exception e) {
          writeErr("cannot load user layout file : "+SINGLE_STOCK_CHART_PROPERTIES_FILE + " - " + e);
        }
        return layoutExtProperties;
    }
    
    /**
     * Same rules, for the per-user trade-view layout file.
     */
    public static Properties loadUserTradeViewLayoutProperies() {
        Properties tradeViewLayoutProperties = new Properties();
        if(getConfig("jnlp.userid") == null)
            return tradeViewLayoutProperties;
        try {
            FileInputStream fis;
            if(DataBridge.isMacOS) {
                fis = new FileInputStream(USER_PATH + "/" + APPLICATION_CONFIGFILE_PATH + "/" +getConfig("jnlp.userid")+"_"+TRADEVIEW_LAYOUT_PROPERTIES_FILE);
            }
            else {
                fis = new FileInputStream(USER_PATH + "\\" + APPLICATION_CONFIGFILE_PATH + "\\" +getConfig("jnlp.userid")+"_"+TRADEVIEW_LAYOUT_PROPERTIES_FILE);
            }
            tradeViewLayoutProperties.load(fis);
            fis.close();
        }
        catch(Exception e) {
          writeErr("cannot load user layout file : "+TRADEVIEW_LAYOUT_PROPERTIES_FILE + " - " + e);
        }
        return tradeViewLayoutProperties;
    }
    
    /**
     * Same rules, for the per-user trade-view template file.
     */
    public static Properties loadUserTradeViewTemplateProperties() {
        Properties tradeViewTemplateProperties = new Properties();
        if(getConfig("jnlp.userid") == null)
            return tradeViewTemplateProperties;
        try {
            FileInputStream fis;
            if(DataBridge.isMacOS) {
                fis = new FileInputStream(USER_PATH + "/" + APPLICATION_CONFIGFILE_PATH + "/" +getConfig("jnlp.userid")+"_"+TRADEVIEW_TEMPLATE_PROPERTIES_FILE);
            }
            else {
                fis = new FileInputStream(USER_PATH + "\\" + APPLICATION_CONFIGFILE_PATH + "\\" +getConfig("jnlp.userid")+"_"+TRADEVIEW_TEMPLATE_PROPERTIES_FILE);
            }
            tradeViewTemplateProperties.load(fis);
            fis.close();
        }
        catch(Exception e) {
          writeErr("cannot load user layout file : "+TRADEVIEW_TEMPLATE_PROPERTIES_FILE + " - " + e);
        }
        return tradeViewTemplateProperties;
    }
   
    /**
     * Builds the PNG path under the IMG subfolder. Example on Windows: fileName "a" gives
     * USER_PATH\SMP\IMG\a.png. The folder is not created here.
     */
    public static String snapshotPath(String fileName) {
        if(DataBridge.isMacOS) {
          return USER_PATH + "/" + APPLICATION_CONFIGFILE_PATH + "/" + APPLICATION_CONFIGFILE_IMGS + "/" + fileName + ".png";
        }
        return USER_PATH + "\\" + APPLICATION_CONFIGFILE_PATH + "\\" + APPLICATION_CONFIGFILE_IMGS + "\\" + fileName+".png";
    }
    
    /**
     * Returns true without reading when there is no user id, the table is already set, or savePref
     * is off, so at most one read is attempted. The field is assigned before the read. After a
     * failed read it holds an empty or partly filled table, this call returns false, and later
     * calls return true.
     */
    public static boolean loadUserConfigProperties() {
        if(getConfig("jnlp.userid") == null || userconfigProperties != null || !savePref)
            return true;
        try {
            userconfigProperties = new Properties();
            FileInputStream fis;
            if(DataBridge.isMacOS) {
                fis = new FileInputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+CONFIG_PROPERTIES_FILE);
            }
            else {
                fis = new FileInputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+CONFIG_PROPERTIES_FILE);
            }
            userconfigProperties.load(fis);
            fis.close();
        }
        catch(Exception e) {
          writeErr("cannot load user config file : "+CONFIG_PROPERTIES_FILE + " - " + e);
          return false;
        }
        return true;
    }
    /**
     * Overwrites the user's layout file with a header comment "SMP". The logged path always uses
     * backslashes, even on macOS. Errors are printed to stderr and not rethrown.
     */
    public static void saveUserLayoutProperties(Properties layoutProperties) {
        try {
            writeLog("save userconfig properties : "+USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+LAYOUT_PROPERTIES_FILE);
            FileOutputStream fos;
            if(DataBridge.isMacOS) {
                fos = new FileOutputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+LAYOUT_PROPERTIES_FILE);
            }
            else {
                fos = new FileOutputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+LAYOUT_PROPERTIES_FILE);
            }
            layoutProperties.store(fos, APPLICATION_CONFIGFILE_PATH);
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            System.err.println("cannot save user layout properties : "+LAYOUT_PROPERTIES_FILE + " - " + e);
        }
    }
    
    /**
     * Same write rules, for the single-stock chart file. Its error text names the layout file.
     */
    public static void saveUserSingleStockChartProperties(Properties singleStockChartProperties) {
        try {
            writeLog("save userconfig singleStockChart properties : "+USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+SINGLE_STOCK_CHART_PROPERTIES_FILE);
            FileOutputStream fos;
            if(DataBridge.isMacOS) {
                fos = new FileOutputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+SINGLE_STOCK_CHART_PROPERTIES_FILE);
            }
            else {
                fos = new FileOutputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+SINGLE_STOCK_CHART_PROPERTIES_FILE);
            }
            singleStockChartProperties.store(fos, APPLICATION_CONFIGFILE_PATH);
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            System.err.println("cannot save user layout properties : "+LAYOUT_PROPERTIES_FILE + " - " + e);
        }
    }
    
    /**
     * Same write rules, for the trade-view layout file. Errors go through writeErr.
     */
    public static void saveUserTradeViewLayoutProperties(Properties layoutProperties) {
        try {
            writeLog("save userconfig tradeView properties : "+USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+TRADEVIEW_LAYOUT_PROPERTIES_FILE);
            FileOutputStream fos;
            if(DataBridge.isMacOS) {
                fos = new FileOutputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+TRADEVIEW_LAYOUT_PROPERTIES_FILE);
            }
            else {
                fos = new FileOutputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+TRADEVIEW_LAYOUT_PROPERTIES_FILE);
            }
            layoutProperties.store(fos, APPLICATION_CONFIGFILE_PATH);
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            writeErr("cannot save user tradeView layout properties : "+TRADEVIEW_LAYOUT_PROPERTIES_FILE + " - " + e);
        }
    }
    
    /**
     * Same write rules, for the trade-view template file.
     */
    public static void saveUserTradeViewTemplateProperties(Properties layoutProperties) {
        try {
            writeLog("save userconfig tradeView properties : "+USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+TRADEVIEW_TEMPLATE_PROPERTIES_FILE);
            FileOutputStream fos;
            if(DataBridge.isMacOS) {
                fos = new FileOutputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+TRADEVIEW_TEMPLATE_PROPERTIES_FILE);
            }
            else {
                fos = new FileOutputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+TRADEVIEW_TEMPLATE_PROPERTIES_FILE);
            }
            layoutProperties.store(fos, APPLICATION_CONFIGFILE_PATH);
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            writeErr("cannot save user tradeView layout properties : "+TRADEVIEW_TEMPLATE_PROPERTIES_FILE + " - " + e);
        }
    }
    
    /**
     * Writes the table held in userconfigProperties. Any exception is printed to stderr and
     * swallowed, so the caller cannot see a failed save.
     */
    public static void saveUserConfigProperties() {
        try {
            writeLog("save userconfig properties : "+USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+CONFIG_PROPERTIES_FILE);
            FileOutputStream fos;

            if(DataBridge.isMacOS) {
                fos = new FileOutputStream(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+getConfig("jnlp.userid")+"_"+CONFIG_PROPERTIES_FILE);
            }
            else {
                fos = new FileOutputStream(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+getConfig("jnlp.userid")+"_"+CONFIG_PROPERTIES_FILE);
            }
            userconfigProperties.store(fos, APPLICATION_CONFIGFILE_PATH);
            fos.close();
        }
        catch(Exception e) {
            System.err.println("cannot save user config properties : "+CONFIG_PROPERTIES_FILE + " - " + e);
        }
    }
   
    /**
     * Only acts when savePref is set. mkdirs creates USER_PATH with any missing parents, and the
     * SMP subfolder can then use mkdir. An existing user config file is left untouched. Only a
     * missing one is created from the bundled default.
     */
    public static void loadDefaultFile(String loginID) {
        try {
            if (savePref) {
                File appPath =  new File(SMP.USER_PATH);
                if (appPath != null && (!appPath.exists() || !appPath.isDirectory()))
                  appPath.mkdirs();

                if(DataBridge.isMacOS) {
                    appPath =  new File(SMP.USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH);
                }
                else {
                    appPath =  new File(SMP.USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH);
                }
                if (appPath != null && (!appPath.exists() || !appPath.isDirectory()))
                    appPath.mkdir();

                File file;
                if(DataBridge.isMacOS) {
                    file = new File(SMP.USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/"+loginID+"_"+CONFIG_PROPERTIES_FILE);
                }
                else {
                    file = new File(SMP.USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\"+loginID+"_"+CONFIG_PROPERTIES_FILE);
                }
                if (file == null || !file.exists()) {
                    // copy the bundled default config file to the user folder
                    if(DataBridge.debugMode) {
                        writeLog("start to read "+CONFIG_PROPERTIES_FILE);
                    }
                    URL url = SMP.class.getResource(CONFIG_PROPERTIES_FILE);
                    InputStream is = url.openStream();
                    if(DataBridge.debugMode) {
                        writeLog("read "+CONFIG_PROPERTIES_FILE+"  : "+is.available());
                    }
                    FileOutputStream fos = new FileOutputStream(file);

                    // Copies one byte at a time until read returns -1, giving a byte-for-byte copy
                    // of the bundled file.
                    for(int data = is.read(); data > -1; data = is.read()) {
                        fos.write(data);
                    }

                    is.close();
                    fos.close();

                }
                else
                {
                    writeLog("loadDefaultLayoutFile : Found property : " + file.length());
                }

            }

        }catch(Exception e) {
            writeErr("Cannot load resource : " + e);
            e.printStackTrace();
        }
    }

  public void reloadNewsWS() {
      try {
          Platform.runLater(new Runnable() {
              @Override
              public void run() {
              }
          });
      } catch (Exception ex) {
          if (DataBridge.debugMode) {
              writeLog("reloadNewsWS() ex: " + ex);
          }
      }
  }

  /**
   * Returns the static currentWorkspace through the instance, so every caller sees the same panel.
   */
  public JApplet getWorkspace() {
    return this.currentWorkspace;
  }

  /**
   * Each argument must look like "key|value", and the key is upper-cased. Example: "lang|en" maps
   * "LANG" to "en". StringTokenizer skips empty tokens, so "a||b" is kept as a to b, while "a|b|c"
   * and "abc" are dropped. A repeated key keeps its last value.
   */
  protected static HashMap buildOptionFlagTable( String[] args ){
      HashMap paraHM = new HashMap();

      for( int i=0; i < args.length; i++ ){
          writeLog(args[i]);
          String s = args[i];
          StringTokenizer segst = new StringTokenizer( s, "|" );
          if( segst.countTokens() == 2 ){
              paraHM.put( segst.nextToken().toUpperCase(), segst.nextToken() );
          }
      }
      return paraHM;
  }

    /**
     * Appends to temp.bin instead of replacing it. Each call writes "Locale=<n>", a newline and
     * "ChinaLayout=<value>". Every failure is silently ignored.
     */
    private static void storeLocaleLayout() {
        try {
            if (savePref) {
                FileWriter writer;
                if(DataBridge.isMacOS) {
                    writer = new FileWriter(USER_PATH+"/"+APPLICATION_CONFIGFILE_PATH+"/temp.bin", true);
                }
                else {
                    writer = new FileWriter(USER_PATH+"\\"+APPLICATION_CONFIGFILE_PATH+"\\temp.bin", true);
                }
                writer.write(LOCALE_STRING + "=" + DataBridge.getLocale());
                writer.write("\n");
                writer.write(LAYOUT_STRING + "=" + getConfig("jnlp.showChinaLayout"));
                writer.flush();
                writer.close();
            }
        } catch(Exception e) {
        }
    }

   /**
    * On non-Mac systems, five workspace types use their own print method, checked in the order
    * shown. Any other workspace is printed from a screen capture. A new capture thread starts only
    * when the previous one has finished, so repeated requests do not stack.
    */
   private void print() {
       if(DataBridge.isMacOS) {
           SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
               }
           });

       } else {
        if (currentWorkspace instanceof Fundamental) {
            ( (Fundamental) currentWorkspace).print();
        } else if (currentWorkspace instanceof WarrantSummaryWarrantPowerApplet) {
            ( (WarrantSummaryWarrantPowerApplet) currentWorkspace).print();
        } else if (currentWorkspace instanceof WarrantSummaryApplet) {
            ( (WarrantSummaryApplet) currentWorkspace).print();
        } else if (currentWorkspace instanceof BrokerSearch) {
            ( (BrokerSearch) currentWorkspace).print();
        } else if (currentWorkspace instanceof TransactionLog) {
            ( (TransactionLog) currentWorkspace).print();
        } else {
            if (printThread != null && printThread.isAlive()) {
                SMP.writeLog("print thread still alive");
            } else {
                printThread = new Thread(new PrintCapScreenRunnable());
                printThread.start();
            }
        }
    }
  }

  /**
   * The thread to print current screen using java robot
   */
  private class PrintCapScreenRunnable implements Runnable {
      public void run() {
          try {
              Robot robot = new Robot();
              robot.keyPress(KeyEvent.VK_ALT);
              robot.keyPress(KeyEvent.VK_PRINTSCREEN);
              robot.keyRelease(KeyEvent.VK_PRINTSCREEN);
              robot.keyRelease(KeyEvent.VK_ALT);

              try {
                  Thread.sleep(100);
              } catch (Exception e) {
                  e.printStackTrace();
              }

              Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

              RenderedImage screenShot;
              screenShot = (RenderedImage) t.getTransferData(DataFlavor.imageFlavor);

              // Printing runs on its own thread because printDialog blocks until the user answers.
              new Thread(new PrintActionListener(screenShot)).start();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }

  /**
   * Prints one captured image. If the user cancels the print dialog, nothing is printed.
   */
  public class PrintActionListener implements Runnable {
        private RenderedImage image;

        public PrintActionListener (RenderedImage image) {
            this.image = image;
        }

        public void run() {
            PrinterJob printJob = PrinterJob.getPrinterJob();

            printJob.setPrintable(new ImagePrintable(printJob, this.image));

            if (printJob.printDialog()) {
                try {
                    printJob.print();
                } catch (PrinterException prt) {
                    prt.printStackTrace();
                }
            }
        }

        /**
         * Stores the printable origin and width from the printer's default page when it is built.
         * print later uses these stored values, not the PageFormat it is passed. There is exactly
         * one page: index 0 draws, and any other index returns NO_SUCH_PAGE.
         */
        public class ImagePrintable implements Printable {
            private double x, y, width;

            private int orientation;

            private RenderedImage image;

            public ImagePrintable(PrinterJob printJob, RenderedImage image) {
                PageFormat pageFormat = printJob.defaultPage();

                this.x = pageFormat.getImageableX();
                this.y = pageFormat.getImageableY();
                this.width = pageFormat.getImageableWidth();
                this.orientation = pageFormat.getOrientation();
                this.image = image;
            }

            public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
                if (pageIndex == 0) {
                    int pWidth = 0;
                    int pHeight = 0;

                    // In portrait the width is capped at the printable width and the height keeps
                    // the aspect ratio. Example: printable width 468 and a 1200x800 image give 468
                    // by 468*800/1200 = 312. In landscape the stored width caps the image height
                    // instead. Multiplying before dividing keeps the integer result exact to one
                    // unit.
                    if (this.orientation == PageFormat.PORTRAIT) {
                        pWidth = (int)Math.min(width, (double)this.image.getWidth());
                        pHeight = pWidth * this.image.getHeight() / this.image.getWidth();
                    } else {
                        pHeight = (int)Math.min(width, (double)this.image.getHeight());
                        pWidth = pHeight * this.image.getWidth() / this.image.getHeight();
                    }

                    g.drawImage((Image)image, (int)x, (int)y, pWidth, pHeight, null);

                    return Printable.PAGE_EXISTS;
                } else {
                    return Printable.NO_SUCH_PAGE;
                }
            }
        }
  }


  /**
   * Builds the dialog only once. It is not modal, so start-up continues while it shows. Closing it
   * ends the JVM with status 1. It is a 250x80 box centred on the screen. SS is filled here when
   * init has not yet run.
   */
  private static void createStartupDialog() {
      if( startupDialog == null ) {
       startupDialog = new JDialog( new JFrame(), getConfig("jnlp.title"), false );

       if (DataBridge.isHKSMN || DataBridge.isQSM) {
       } else {
           URL iconURL = SMP.class.getResource( "common/img/logo_afe.png" );
           Image icon = Toolkit.getDefaultToolkit().createImage( iconURL );
           startupDialog.setIconImage( icon );
       }

       JLabel mess = new JLabel();
       mess.setFont(msgFont[DataBridge.getLocale()]);
       mess.setText( STARTUP_MSG_STR[DataBridge.getLocale()] );
       mess.setHorizontalAlignment( SwingConstants.CENTER );
       startupDialog.getContentPane().setLayout( new BorderLayout() );
       startupDialog.getContentPane().add( mess, BorderLayout.CENTER );
       startupDialog.addWindowListener( new WindowAdapter() {
           public void windowClosing( WindowEvent evt ) {
               System.exit(1);
           }
           public void windowClosed(WindowEvent e) {
           }
       } );

       startupDialog.pack();
       if( SS == null )
           SS = startupDialog.getToolkit().getScreenSize();

       startupDialog.setBounds( (SS.width - 250) / 2,
                              (SS.height - 80) / 2, 250, 80 );
       startupDialog.setVisible( true );
      }
  }

  public LimitAlertLight getLimitAlertLight()
  {
      return limitAlertLight;
  }

  /**
   * Returns "" instead of null when nothing is remembered.
   */
  public String getSavedBrokerAnalysisURL() {
      return savedBrokerAnalysisUrl == null ? "" : savedBrokerAnalysisUrl;
  }

  /**
   * Ignores null and empty values, so a remembered URL can be replaced here but not cleared.
   */
  public static void setSavedBrokerAnalysisURL(String val) {
      if (val == null ||
          val.equalsIgnoreCase("")) {
          return;
      }

      savedBrokerAnalysisUrl = val;
  }

    /**
     * Prefixes the time and thread name, and prints only while debug mode is on. preLogin forces
     * debug mode on at start, so its early messages always appear.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[SMP] " + slog;

        if (DataBridge.debugMode)
            System.out.println(slog);
    }

    /**
     * Same prefix and debug-mode rule as writeLog, but writes to stderr.
     */
    protected static void writeErr(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[SMP] " + slog;

        if (DataBridge.debugMode)
            System.err.println(slog);
    }
      
    public void showSSE() {
          
    }

    /**
     * A missing or non-numeric jnlp.shortcutMenuLayout makes parseInt throw, and the site default
     * is used instead.
     */
    public static int getShortcutMenuLayout() {
        try {
            return Integer.parseInt(getConfig("jnlp.shortcutMenuLayout"));
        } catch(Exception e) {
            return getDefaultShortcutMenuLayout();
        }
    }

    /**
     * Removes "smp5" and "_" from the logon path value. Example: "smp5" becomes "" and gives
     * layout 1. The one site name compared in the code gives 2. Anything else gives 0.
     */
    public static int getDefaultShortcutMenuLayout() {
        String site = getConfig(logonPath).replace("smp5", "").replace("_", "");
        if(site.equals(""))
            return 1;
        else if(site.equalsIgnoreCase("hsbc"))
            return 2;
        else
            return 0;
    }

    public static String[] getStartupMsgStr() {
        return STARTUP_MSG_STR;
    }

    /**
     * Acts only when the current workspace is a TradingViewCharts panel, and does nothing
     * otherwise.
     */
    public static void showStatusTradingViewCharts() {
        if (currentWorkspace instanceof TradingViewCharts) {
            TradingViewCharts tradingViewCharts = (TradingViewCharts) currentWorkspace;
            tradingViewCharts.showStatus();
        }
    }

    /**
     * Stops the JavaFX runtime, which stays up because of setImplicitExit(false), and then ends
     * the JVM with status 0.
     */
    public static void exit() {
            Platform.exit();
            System.exit(0);
    }
}
