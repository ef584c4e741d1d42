/*
 * Runs as an applet that shows a two-row bar of market figures. Feed messages reach extractInfo,
 * which splits each one into item, field id and value, formats the value into the per-item static
 * String arrays, then redraws the current page through updateLabel. The setup order is fixed. init
 * registers the client and, once the stream is ready (at once, or later through dsReady),
 * requestData builds the panels, applies fonts in rescale and colours in loadColorScheme, sends
 * the subscription and sets the language. Pressing a clickable label moves through twelve pages of
 * index pairs and quota figures. A background thread rotates the right-hand cell every five
 * seconds, and the blinker thread clears value highlights after one second.
 */
package com.taltelin.smn.infobar;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.ImageLabel;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.quotaPage.QuotaBean;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * One object plays three roles. It is the feed client that DataBridge calls (extractInfo,
 * extractTime, dsReady), the page that PageCellBlinkerThread calls through blinking, and the mouse
 * listener added to its own clickable labels. Every event path therefore ends in methods of this
 * single instance, and they share the static arrays and the label fields below.
 */
public class InfoBar extends JApplet implements IInfoClient, IBlinkPage,
        MouseListener {

    /**
     * getBlinkingPageID returns this value, so the blinker thread identifies the page by this
     * text.
     */
    public static final String workspaceName = "InfoBar_";

    /**
     * Indexed by the language number currentLanguage (0, 1 or 2), matching the InfoBar_label_EN,
     * _TW and _CN theme keys that rescale loads. initComponents builds labels with these entries
     * before rescale has filled them, so rescale and setLocale assign the fonts again afterwards.
     */
    private static Font[] labelFont = new Font[3];
    private static Font[] DPFont = new Font[3];
    /**
     * One font for every numeric cell. rescale reloads it from the InfoBar_number theme key,
     * scaled by the capped font ratio.
     */
    private static Font NumberFont;
    /**
     * These colours are static. loadColorScheme fills them from the theme, and updateLabel then
     * uses the up and down foregrounds to colour values by the sign of the change.
     */
    private static Color clrPanelBackground;
    private static Color clrLabelBackground;
    private static Color clrLabelForeground;
    private static Color clrLabelBorder;
    private static Color clrLabelDownForeground;
    private static Color clrLabelDownBackground;
    private static Color clrLabelDownBorder;
    private static Color clrLabelUpForeground;
    private static Color clrLabelUpBackground;
    private static Color clrLabelUpBorder;

    /**
     * The number of pages MousePressed cycles through. Pages are 0 to 11, so page 11 wraps back to
     * 0.
     */
    private final static int totalPage = 12;
    /**
     * Width arguments passed to the CellLabel and ImageLabel constructors. The digits name the
     * panel, for example col21 for pnl21 and col12 for pnl12. How spare width is shared among
     * cells is set separately by the GridBag weightx values in initComponents and init21.
     */
    private static int col11aWidth = 10;
    private static int col11bWidth = 10;
    private static int col11cWidth = 10;
    private static int col11dWidth = 10;
    private static int col11eWidth = 12;
    private static int col11fWidth = 10;
    private static int col11gWidth = 10;
    private static int col11hWidth = 10;

    private static int col21aWidth = 10;
    private static int col21bWidth = 10;
    private static int col21cWidth = 12;
    private static int col21dWidth = 10;
    private static int col21eImageWidth = 10;
    private static int col21eWidth = 10;
    private static int col21fWidth = 10;

    private static int col12aWidth = 10;
    private static int col12bWidth = 10;
    private static int col12cWidth = 10;
    private static int col12dWidth = 12;
    private static int col12eWidth = 10;
    private static int col12fWidth = 10;
    private static int col12gWidth = 10;
    private static int col12hWidth = 10;

    private static int col22aWidth = 10;
    private static int col22bWidth = 10;
    private static int col22cWidth = 10;
    private static int col22dWidth = 12;
    private static int col22eWidth = 10;
    private static int col22fWidth = 10;
    private static int col22gWidth = 10;
    private static int col22hWidth = 10;

    private static int col13aWidth = 10;
    private static int col13bWidth = 10;

    private static int col23Width = 10;
    private static int col23aWidth = 10;
    private static int col23bWidth = 10;
    private static int col23cWidth = 10;
    private static int col23dWidth = 10;

    private static final int borderWidth = 1;
    /**
     * Sets the height of the whole bar, which holds two label rows.
     */
    private static int totalHeight = 40;
    /**
     * Integer division gives (40 - 3) / 2 = 37 / 2 = 18. Every label in both rows is built with
     * this height.
     */
    private static int rowHeight = (totalHeight - 3) / 2;

    /**
     * Arrow images are drawn 10 by 10. Every ImageLabel gets its vertical argument as (rowHeight -
     * 10) / 2 = 4.
     */
    private static final int imgSize = 10;
    /**
     * imgUp and imgDown are the arrows that updateLabel actually hands to labels. initImage picks
     * them from the style-specific images in the next two lines.
     */
    private static Image imgUp, imgDown, imgEmpty;
    /**
     * Loaded once in init from resources. If loading throws, the exception is logged and the
     * fields keep their earlier values.
     */
    private static Image hkImgUp, hkImgDown, chinaImgUp, chinaImgDown;
    private static Image pastelUp, pastelDown;

    /**
     * rescale(double, double) stores both ratios here so that the no-argument rescale can replay
     * them. Only the X ratio feeds the font size.
     */
    private Double displayRatioX = new Double(1.00);
    private Double displayRatioY = new Double(1.00);

    /**
     * The item names extractInfo compares incoming messages against. initComponents sets them,
     * adding a "/" prefix in delay-snapshot mode.
     */
    private static String HSIric;
    private static String HSCEric;
    private static String VHSIric;
    private static String VHSIFric;
    private static String HKCES120ric;

    /**
     * In delay-snapshot mode initComponents copies these starred names over entries 0 to 2 of HSI,
     * HSCE, VHSI and HKCES120. Because those arrays are static, the swap lasts as long as the
     * class is loaded.
     */
    private static String[] dHSIname = {"*HSI", "*恒生指數", "*恒生指数"};
    private static String[] dHSCEname = {"*CEI", "*國企指數", "*国企指数", "     ", "     ", "     "};
    private static String[] dHKCES120name = {"*CES 120", "*中華120", "*中华120", "     ", "     ", "     "};

    /**
     * Every instrument array shares one layout. Entries 0 to 2 hold the caption for each language.
     * Entry 3 holds the formatted last value, entry 4 the change or premium/discount text, and
     * entry 5 the percent change. extractInfo fills entries 3 to 5 and updateLabel reads them; the
     * five-space initial text is what shows before any tick.
     */
    private static String[] HSI = {"HSI", "恒生指數", "恒生指数", "     ", "     ", "     "};
    /**
     * This futures array has extra slots. extractInfo writes entry 6 from field 413, entry 7 with
     * the percent change, and entry 8 with the getPorD text. updateLabel shows entries 3, 4, 5 and
     * 7 in the pnl21 row.
     */
    private static String[] HSIc1 = {"HSIFspot", "期指即月", "期指即月", "     ", "     ", "     ", "     ", "     ", "     "};
    private static String[] HSIc1_OI = {"O.I.", "未平倉", "未平仓"};
    /**
     * Entry 6 receives field 413. Entries 3 to 5 drive the page-0 pnl12 row in live mode.
     */
    private static String[] HMHc1 = {"MiniHSIF", "小型期指", "小型期指", "     ", "     ", "     ", "     "};
    private static String[] HSIc2 = {"HSIFnext", "期指下月", "期指下月", "     ", "     ", "     ", "     "};

    private static String[] SPHKL = {"SPHKL", "標普大型", "标普大型", "     ", "     ", "     "};
    private static String[] SPHKGEM = {"SPHKGEM", "標普創業", "标普创业", "     ", "     ", "     "};
    private static String[] HSTE = {"HSTECH", "恒生科技", "恒生科技", "     ", "     ", "     "};
    private static String[] HSCC = {"CCI", "香港中資", "香港中资", "     ", "     ", "     "};
    private static String[] HSCE = {"CEI", "國企指數", "国企指数", "     ", "     ", "     "};
    private static String[] HCEIc1 = {"CEIF", "國期即月", "国期即月", "     ", "     ", "     ", "     "};

    private static String[] HSCI = {"HSCI", "恒生綜合", "恒生综合", "     ", "     ", "     "};
    private static String[] HSLI = {"HSLI", "綜合大型", "综合大型", "     ", "     ", "     "};
    private static String[] HSMI = {"HSMI", "綜合中型", "综合中型", "     ", "     ", "     "};
    private static String[] HSSI = {"HSSI", "綜合小型", "综合小型", "     ", "     ", "     "};

    private static String[] SSEc = {"*SSE C", "*上證綜合", "*上证综合", "     ", "     ", "     "};
    private static String[] SZSEc = {"*SZSE C", "*深證成指", "*深证成指", "     ", "     ", "     "};
    private static String[] CSI300 = {"*CSI 300", "*滬深300", "*沪深300", "     ", "     ", "     "};
    private static String[] HKCES120 = {"CES 120", "中華120", "中华120", "     ", "     ", "     "};

    private static String[] N225 = {"*Nikkei225", "*日經平均", "*日经平均", "     ", "     ", "     "};
    private static String[] KS11 = {"KOSPI", "首爾綜合", "首尔综合", "     ", "     ", "     "};
    private static String[] TraHK = {"TraHK", "盈富基金", "盈富基金", "     ", "     ", "     "};

    /**
     * These are the quota arrays for pages 10 and 11. Entry 3 is the balance from field 372, entry
     * 4 is the "H" flag set by field 5, and entry 5 is the percent from field 270, which
     * updateLabel shows with a "%" suffix.
     */
    private static String[] SSNorthMiddleQuota = {"SS N.DQB:", "滬股餘額:", "沪股余额:", "     ", "", ""};
    private static String[] SSSouthBoundMiddleQuota = {"SS S.DQB:", "港股滬餘額:", "港股沪余额:", "     ", "", ""};
    /**
     * Entry 3 holds the used amount from field 373. updateLabel treats a leading '-' as an excess:
     * it switches the caption to CCMiddleExcessQuota and drops the minus sign.
     */
    private static String[] SSNorthMiddleUsedQuota = {"Used:", "已用:", "已用:", "     ", ""};
    private static String[] SSSouthBoundMiddleUsedQuota = {"Used:", "已用:", "已用:", "     ", ""};

    private static String[] SZNorthMiddleQuota = {"SZ N.DQB:", "深股餘額:", "深股余额:", "     ", "", ""};
    private static String[] SZSouthBoundMiddleQuota = {"SZ S.DQB:", "港股深餘額:", "港股深余额:", "     ", "", ""};
    private static String[] SZNorthMiddleUsedQuota = {"Used:", "已用:", "已用:", "     ", ""};
    private static String[] SZSouthBoundMiddleUsedQuota = {"Used:", "已用:", "已用:", "     ", ""};
    /**
     * Caption shown instead of "Used:" when the used amount is negative.
     */
    private static String[] CCMiddleExcessQuota = {"Excess:", "剩額:", "剩额:", "     ", ""};
    private static String[] SouthBoundMiddleExcessQuota = {"Excess:", "剩額:", "剩额:", "     ", ""};
    private static String[] dVHSIname = {"*VHSI", "*波幅指數", "*波幅指数"};
    private static String[] VHSI = {"VHSI", "波幅指數", "波幅指数", "     ", "     ", "     "};
    private static String[] VHSIF = {"VHSIF", "波幅期貨", "波幅期货", "     ", "     ", "     ", "     "};

    /**
     * The rotating cell content in pnl13. Entry 3 is the shown value. In the quota arrays, entry 4
     * carries the "H" flag that extractInfo sets when field 5 arrives with value 72.
     */
    private static String[] Turnover = {"Turnover", "總成交額", "总成交额", "     "};
    private static String[] SSCCQuota = {"SS N.DQB", "滬股餘額", "沪股余额", "     ", ""};
    private static String[] SSSouthBoundQuota = {"SS S.DQB", "港股滬餘額", "港股沪余额", "     ", ""};
    private static String[] SZCCQuota = {"SZ N.DQB", "深股餘額", "深股余额", "     ", ""};
    private static String[] SZSouthBoundQuota = {"SZ S.DQB", "港股深餘額", "港股深余额", "     ", ""};
    // Auction
    private static boolean isAuctionStatus = false;
    /**
     * Text after the code-29 character in the auction-status field. setAFEEstimate looks it up in
     * DataBridge.allAuctionStatus to decide whether the estimate panel shows.
     */
    private static String auctionStatusData = "";
    private static boolean AFEEstAM = true; //default AFE estimated price is AM
    /**
     * extractTime sets this to the hour of the time message, modulo 24 and zero-padded, for
     * example "07".
     */
    private static String StartHour = "00";
    private static int StartTime = 0;
    /**
     * Filled from field 201 of item ".HSI" with a sign and no decimals. updateLabel reads its
     * leading sign to pick the arrow and colour.
     */
    private static String AFEEstimateData = "";
    /**
     * setAFEEstimate and setLocale choose between these two captions using AFEEstAM.
     */
    private static String[] AFEEstimateAM = {"AFE Est. AM", "AFE 預計開", "AFE 预计开"};
    private static String[] AFEEstimatePM = {"AFE Est. PM", "AFE 預計收", "AFE 预计收"};
    /**
     * Text for lblAFEEstimateNext, set in setLocale.
     */
    private static String[] nextButtonAFEEstimate = {">>", ">>", ">>"};
    private static String[] nextButton = {"More >>", "下一頁 >>", "下一页 >>"};
    /**
     * Captions shown in place of the raw "P:" and "D:" prefixes of premium/discount strings,
     * followed by ":".
     */
    private static String[] FutureUp = {"P", "高水", "高水"};
    private static String[] FutureDown = {"D", "低水", "低水"};

    /**
     * Index into every caption array, set by setLocale. It must stay in 0 to 2, because labelFont
     * and DPFont hold only three fonts.
     */
    private int currentLanguage = 0;
    /**
     * Page shown in the shared middle column, 0 to 11. MousePressed advances it and updateLabel
     * branches on it.
     */
    private int currentPage = 0;
    /**
     * Gates requestData so the components are built once. It is set only after the live
     * subscription is sent, so in snapshot mode it stays false.
     */
    private boolean requestSent = false;
    /**
     * Set at the end of initComponents. rescale returns early until it is true, because rescale
     * touches the labels built there.
     */
    private boolean initCompleted = false;
    private boolean initCompleted21 = false;
    /**
     * Which of the five rotating items pnl13 shows. RotateDisplayThread advances it and
     * updateLabel reads it, so both refresh the same item.
     */
    private int currentVolume = 0;

    /**
     * Entry 0 is the numeric last value. updateLabel shows an instrument's row on page 0 and in
     * the HSI cell only when this is above 0.00. Entry 1 is the previous close; extractInfo sets
     * it for HSIc1 and VHSIF only.
     */
    private static double[] HSIdata = {0.00, 0.00};
    private static double[] HSIc1data = {0.00, 0.00};
    private static double[] HSIc2data = {0.00, 0.00};
    private static double[] HMHc1data = {0.00, 0.00};

    private static double[] HSCEdata = {0.00, 0.00};
    private static double[] HSCCdata = {0.00, 0.00};
    private static double[] HSCIdata = {0.00, 0.00};
    private static double[] HSLIdata = {0.00, 0.00};

    private static double[] SZSEcdata = {0.00, 0.00};
    private static double[] HSMIdata = {0.00, 0.00};
    private static double[] HSSIdata = {0.00, 0.00};
    private static double[] SSEcdata = {0.00, 0.00};

    private static double[] SPHKLdata = {0.00, 0.00};
    private static double[] SPHKGEMdata = {0.00, 0.00};
    private static double[] CSI300data = {0.00, 0.00};
    private static double[] CES120data = {0.00, 0.00};

    private static double[] N225data = {0.00, 0.00};
    private static double[] TraHKdata = {0.00, 0.00};

    private static double[] HCEIc1data = {0.00, 0.00};
    private static double[] KS11data = {0.00, 0.00};
    private static double[] HSTEdata = {0.00, 0.00};
    private static double[] VHSIdata = {0.00, 0.00};
    private static double[] VHSIFdata = {0.00, 0.00};

    /**
     * Entries are added in initComponents in build order. turnOffHighlight skips any panel that is
     * not currently visible.
     */
    protected final Vector<JPanel> vecPanel = new Vector<JPanel>(); // panels whose labels get their highlight turned off
    private JPanel pnl11;

    /**
     * pnl11 columns, left to right: a caption, b value, d arrow image, e absolute change, f "(", g
     * percent, h ")".
     */
    private CellLabel lbl11a, lbl11c, lbl11f, lbl11h, lbl11b, lbl11g, lbl11e;
    /**
     * The arrow in pnl11. updateLabel swaps its image between imgUp, imgDown and imgEmpty.
     */
    private ImageLabel lbl11d;
    private JPanel pnl12;
    /**
     * Same pattern as pnl11, but column d has two alternatives. d1 is an arrow image for index
     * pages, and d2 is a text caption for futures premium/discount. updateLabel shows one of them
     * per page.
     */
    private CellLabel lbl12a, lbl12b, lbl12c, lbl12d2, lbl12e, lbl12f, lbl12g, lbl12h;
    private ImageLabel lbl12d1;
    /**
     * These labels take the place of pnl12 on pages 10 and 11. They show a quota balance, its
     * percent in brackets, a Used/Excess caption in d1CCOG and the amount in eCCOG.
     */
    private JPanel pnl12CCOG;
    private CellLabel lbl12aCCOG, lbl12bCCOG, lbl12cCCOG, lbl12d2CCOG, lbl12eCCOG, lbl12fCCOG, lbl12gCCOG, lbl12hCCOG;
    private CellLabel lbl12d1CCOG;
    /**
     * The rotating cell. lbl13a holds the caption and lbl13b the value.
     */
    private JPanel pnl13;
    private CellLabel lbl13a, lbl13b;

    /**
     * The HSIc1 row. It is built only by init21, so these stay null when the package id is "833".
     */
    private JPanel pnl21;
    private CellLabel lbl21a, lbl21b, lbl21c, lbl21d;
    private ImageLabel lbl21dImage;
    private CellLabel lbl21e;
    private ImageLabel lbl21eImage;
    private CellLabel lbl21f, lbl21g, lbl21h;

    private JPanel pnl22;
    private CellLabel lbl22a, lbl22b, lbl22c, lbl22d2, lbl22e, lbl22f, lbl22g, lbl22h;
    private ImageLabel lbl22d1;
    private JPanel pnl22CCOG;
    private CellLabel lbl22aCCOG, lbl22bCCOG, lbl22cCCOG, lbl22d2CCOG, lbl22eCCOG, lbl22fCCOG, lbl22gCCOG, lbl22hCCOG;
    private CellLabel lbl22d1CCOG;
    /**
     * All three panels sit in the same grid cell, column 2 of row 1. setAFEEstimate makes either
     * pnl23a and pnl23b visible, or pnl23.
     */
    private JPanel pnl23a, pnl23b, pnl23;
    private CellLabel lblAFEEstimate, lbl23b, lblAFEEstimateNext, lblNext;
    private ImageLabel lbl23aImage;

    /**
     * Created and started at the end of initComponents.
     */
    private RotateDisplayThread rotateDisplayThread;

    /**
     * Keyed by item name, each entry holding a QuotaBean. initQuotaList seeds NBDQBAL and
     * .SQUOTA.HS only. The SZ quota branches in extractInfo find no bean and skip their bean
     * updates. getQuotaList returns this table itself.
     */
    private Hashtable quotaList = new Hashtable();

    //Initialize the applet
    public void init() {
        // A failure anywhere in the version check or image loading skips the remaining images in
        // this block. The exception is only logged, and init carries on.
        try {
            // RegQuery is constructed, and checkFontFile called, only when the version string
            // starts with 1.6, 1.5 or 1.4.
            String sJavaVer = System.getProperty("java.version");
            if ((sJavaVer.startsWith("1.6") ||
                    sJavaVer.startsWith("1.5") ||
                    sJavaVer.startsWith("1.4"))) {
                new RegQuery(sJavaVer);
                RegQuery.checkFontFile();
            }
            // HK-style and China-style arrows are loaded here. initImage later picks which pair
            // becomes imgUp and imgDown.
            hkImgUp = Resources.getImage("com/taltelin/smn/infobar/up.gif", this);
            hkImgDown = Resources.getImage("com/taltelin/smn/infobar/down.gif", this);
            chinaImgUp = Resources.getImage("com/taltelin/smn/infobar/chinaUp.gif", this);
            chinaImgDown = Resources.getImage("com/taltelin/smn/infobar/chinaDown.gif", this);

            pastelUp = Resources.getImage("com/taltelin/smn/infobar/pastelThemeUp.png", this);
            pastelDown = Resources.getImage("com/taltelin/smn/infobar/pastelThemeDown.png", this);

            imgEmpty = Resources.getImage("com/taltelin/smn/infobar/empty.gif", this);
        } catch (Exception e) {
            writeLog("New Image error1:" + e);
        }
        // The beans are seeded before the client is registered below, so quota messages that
        // arrive once registered can find their bean.
        initQuotaList();
        // snapshot
        if (DataBridge.snapshot) {
            // In snapshot mode the futures caption and value arrays are blanked before any label
            // is built. The futures rows then render empty.
            updateSnapShotLabel();
        }
        // From here on, DataBridge may call extractInfo, extractTime and dsReady on this applet.
        setInfoClient();

        // If the stream is already up, the bar is built now. Otherwise dsReady calls requestData
        // when the stream becomes ready.
        if (DataBridge.checkInStreamReady()) {
            requestData();
        }
        // Register with PageCellBlinkerThread as IBlinkPage
        if (!DataBridge.snapshot) {
            // Only live mode registers with the blinker. Snapshot values never get the one-second
            // highlight cleared, because blinking is never called for them.
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if (cb != null) {
                cb.RegPage(this, this.getClass().getSimpleName());
            }
        }
    }

    /**
     * Called periodically by PageCellBlinkerThread. The time is read once, so every label is
     * compared against the same instant.
     */
    @Override
    public void blinking() {
        long currentTime = System.currentTimeMillis();
        // A millisecond threshold, compared against currentTime minus each label's timeStamp. A
        // label stamped at 5000 and checked at 5800 keeps its highlight (800 is not above 1000).
        // Checked at 6100, it loses it (1100 > 1000).
        int breakTime = 1000;

        turnOffHighlight(currentTime, breakTime);

    }

    @Override
    public String getBlinkingPageID() {
        return (workspaceName);
    }

    /**
     * Only CellLabel children are checked; image labels and other components are passed over. An
     * exception is printed, and it ends the loop for this panel only, because the try wraps the
     * whole loop.
     */
    protected void turnOffComponentHighlight(Component[] labels, long compareTime, int highlightsec) {
        try {
            if (labels != null && labels.length > 0) {
                for (Component c : labels) {
                    if (c instanceof CellLabel) {
                        CellLabel label = (CellLabel) c;
                        // A strict greater-than. A label exactly highlightsec old keeps its
                        // highlight until the next call.
                        if (compareTime - label.timeStamp > highlightsec) {
                            label.turnOffHighlight();
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every registered panel. Hidden ones are skipped, so a CCOG panel hidden off pages 10
     * and 11 keeps its labels' highlight until it is shown and a later blink passes.
     */
    public void turnOffHighlight(long compareTime, int highlightsec) {
        for (JPanel _ItemPanel : vecPanel) {
            if (_ItemPanel.isVisible()) {
                turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
            }
        }
    }

    /**
     * Clearing first makes repeat calls reset the beans rather than mix in old ones. Each bean is
     * stored under the same text passed to setRic, which is exactly the item name that extractInfo
     * uses for lookups.
     */
    private void initQuotaList() {
        quotaList.clear();
        QuotaBean tempBean = new QuotaBean();
        tempBean.setRic("NBDQBAL");
        quotaList.put("NBDQBAL", tempBean);

        tempBean = new QuotaBean();
        tempBean.setRic(".SQUOTA.HS");
        quotaList.put(".SQUOTA.HS", tempBean);
    }

    //Component initialization
    private void initComponents() {
        // Delay-snapshot mode rewrites the first three caption entries and prefixes the matched
        // item names with "/". extractInfo then only accepts the "/"-prefixed items for HSI, HSCE,
        // VHSI, VHSIF and HKCES120.
        if (DataBridge.isDelaySnapShot) {
            for (int i = 0; i < 3; i++) {
                HSI[i] = dHSIname[i];
                HSCE[i] = dHSCEname[i];
                VHSI[i] = dVHSIname[i];
                HKCES120[i] = dHKCES120name[i];
            }
            HSIric = "/" + ".HSI";
            HSCEric = "/" + ".HSCE";
            VHSIric = "/" + ".VHSI";
            VHSIFric = "/" + "VHSIc1";
            HKCES120ric = "/" + ".HKCES120";
        } else {
            HSIric = ".HSI";
            HSCEric = ".HSCE";
            VHSIric = ".VHSI";
            VHSIFric = "VHSIc1";
            HKCES120ric = ".HKCES120";
        }
        // Must run before any ImageLabel is built, because the constructors below take imgEmpty.
        // redrawImage null-checks its labels, since none exist yet at this point.
        initImage();

        // The outer grid has three columns and two rows. One GridBagConstraints object is reused
        // for every add, so each field keeps its last value unless it is set again before the next
        // add.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        // One-pixel gaps on the left and bottom let the content-pane background show between
        // panels. loadColorScheme gives that background the grid-line colour.
        c.insets = new Insets(0, 1, 1, 0);
        c.weighty = 1.0;

        // PANEL 1 ////////////////////
        pnl11 = new JPanel();
        pnl11.setLayout(new GridBagLayout());

        // The column weights 0.97, 1.0 and 0.42 share spare width between the three columns in
        // roughly that ratio. GridBagLayout takes the largest weightx found in each column.
        c.weightx = 0.97;
        c.gridx = 0;
        c.gridy = 0;
        add(pnl11, c);
        // Each panel is added to vecPanel so blinking can clear highlights on its labels.
        vecPanel.add(pnl11);

        pnl12 = new JPanel();
        pnl12.setLayout(new GridBagLayout());

        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        add(pnl12, c);
        vecPanel.add(pnl12);

        pnl13 = new JPanel();
        pnl13.setLayout(new GridBagLayout());

        c.weightx = 0.42;
        c.gridx = 2;
        c.gridy = 0;
        add(pnl13, c);
        vecPanel.add(pnl13);

        // PANEL 2 ////////////////////
        pnl21 = new JPanel();
        pnl21.setLayout(new GridBagLayout());

        c.weightx = 0.97;
        c.gridx = 0;
        c.gridy = 1;
        add(pnl21, c);
        vecPanel.add(pnl21);

        pnl22 = new JPanel();
        pnl22.setLayout(new GridBagLayout());

        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 1;
        add(pnl22, c);
        vecPanel.add(pnl22);

        // The auction-estimate panel. It starts hidden in requestData and is shown only while
        // setAFEEstimate finds an auction status.
        pnl23a = new JPanel();
        pnl23a.setLayout(new GridBagLayout());

        c.weightx = 0.42;
        c.gridx = 2;
        c.gridy = 1;
        add(pnl23a, c);
        vecPanel.add(pnl23a);

        // pnl23b and then pnl23 are added with the same unchanged constraints, column 2 of row 1,
        // so three panels share that cell. Visibility decides which one is seen.
        pnl23b = new JPanel();
        pnl23b.setLayout(new GridBagLayout());

        add(pnl23b, c);
        vecPanel.add(pnl23b);

        pnl23 = new JPanel();
        pnl23.setLayout(new GridBagLayout());

        add(pnl23, c);
        vecPanel.add(pnl23);

        // PANEL 1 --- CC Sub-index ////////////////////
        pnl12CCOG = new JPanel();
        // The quota panel for pages 10 and 11, placed in pnl12's cell. It starts hidden, and
        // updateLabel swaps the two panels' visibility.
        pnl12CCOG.setLayout(new GridBagLayout());

        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        add(pnl12CCOG, c);

        vecPanel.add(pnl12CCOG);
        pnl12CCOG.setVisible(false);

        // PANEL 2 --- CC Sub-index ////////////////////
        pnl22CCOG = new JPanel();
        pnl22CCOG.setLayout(new GridBagLayout());

        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 1;
        add(pnl22CCOG, c);

        vecPanel.add(pnl22CCOG);

        pnl12CCOG.setVisible(false);
        pnl22CCOG.setVisible(false);

        // Zero insets inside the panels, so the labels sit edge to edge. gridy is set to 0 once
        // here and stays 0 for every label row below.
        c.insets = new Insets(0, 0, 0, 0);

        // pnl11 labels ///////////////
        c.gridy = 0;

        // Every CellLabel gets its font, size, three colours, initial text and a short alignment
        // code. The caption font is chosen by the locale at build time, and setLocale replaces it
        // later.
        lbl11a = new CellLabel(labelFont[DataBridge.getLocale()],
                col11aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.95;
        c.gridx = 0;
        pnl11.add(lbl11a, c);

        lbl11b = new CellLabel(NumberFont,
                col11bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 1.3;
        c.gridx = 1;
        pnl11.add(lbl11b, c);

        // The last two arguments work out to col11dWidth - 10 = 0 and (18 - 10) / 2 = 4. The label
        // starts blank with imgEmpty until updateLabel sets an arrow.
        lbl11d = new ImageLabel(imgEmpty, imgSize, imgSize, col11dWidth - 10, (rowHeight - 10) / 2);

        c.weightx = 0.08;
        // No component uses column 2 of pnl11. Under GridBagLayout that column takes no width, so
        // the arrow sits directly after the value.
        c.gridx = 3;
        pnl11.add(lbl11d, c);

        lbl11e = new CellLabel(NumberFont,
                col11eWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.85;
        c.gridx = 4;
        pnl11.add(lbl11e, c);

        // The bracket labels carry fixed "(" and ")" texts around the percent in column g.
        // updateLabel never rewrites them.
        lbl11f = new CellLabel(labelFont[0],
                col11fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "(", (short) 0);
        c.weightx = 0.01;
        c.gridx = 5;
        pnl11.add(lbl11f, c);

        lbl11g = new CellLabel(NumberFont,
                col11gWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        c.weightx = 0.85;
        c.gridx = 6;
        pnl11.add(lbl11g, c);

        lbl11h = new CellLabel(labelFont[0],
                col11hWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                ")", (short) 2);
        c.weightx = 0.01;
        c.gridx = 7;
        pnl11.add(lbl11h, c);


        // pnl12 labels ///////////////
        lbl12a = new CellLabel(labelFont[DataBridge.getLocale()],
                col12aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        // Captions vary in length with the page, from SPHKL to HKCES120. This column gets a larger
        // weight than the value column beside it.
        c.weightx = 1.18;
        c.gridx = 0;
        pnl12.add(lbl12a, c);

        lbl12b = new CellLabel(NumberFont,
                col12bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 1.1;
        c.gridx = 1;
        pnl12.add(lbl12b, c);

        // This arrow, in column 3, and the text caption lbl12d2, in column 4, are alternatives.
        // updateLabel makes only one visible per page.
        lbl12d1 = new ImageLabel(imgEmpty, imgSize, imgSize, col12dWidth - 10, (rowHeight - 10) / 2);
        c.weightx = 0.1;
        c.gridx = 3;
        pnl12.add(lbl12d1, c);

        // The premium/discount caption, built with the caption font. setLocale later switches it
        // to DPFont.
        lbl12d2 = new CellLabel(labelFont[DataBridge.getLocale()],
                col12dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.5;
        c.gridx = 4;
        pnl12.add(lbl12d2, c);

        lbl12e = new CellLabel(NumberFont,
                col12eWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.8;
        c.gridx = 5;
        pnl12.add(lbl12e, c);

        lbl12f = new CellLabel(labelFont[0],
                col12fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "(", (short) 0);
        c.weightx = 0.01;
        c.gridx = 6;
        pnl12.add(lbl12f, c);

        lbl12g = new CellLabel(NumberFont,
                col12gWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        c.weightx = 0.83;
        c.gridx = 7;
        pnl12.add(lbl12g, c);

        lbl12h = new CellLabel(labelFont[0],
                col12hWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                ")", (short) 2);
        c.weightx = 0.01;
        c.gridx = 8;
        pnl12.add(lbl12h, c);


        // pnl22 labels ///////////////
        lbl22a = new CellLabel(labelFont[DataBridge.getLocale()],
                col22aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        // Row 2 of the middle column mirrors pnl12 column for column, so both rows line up on
        // every page.
        c.weightx = 1.15;
        c.gridx = 0;
        pnl22.add(lbl22a, c);

        lbl22b = new CellLabel(NumberFont,
                col22bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 1.0;
        c.gridx = 1;
        pnl22.add(lbl22b, c);

        lbl22d1 = new ImageLabel(imgEmpty, imgSize, imgSize, col22dWidth - 10, (rowHeight - 10) / 2);
        c.weightx = 0.1;
        c.gridx = 3;
        pnl22.add(lbl22d1, c);

        lbl22d2 = new CellLabel(labelFont[DataBridge.getLocale()],
                col22dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.5;
        c.gridx = 4;
        pnl22.add(lbl22d2, c);

        lbl22e = new CellLabel(NumberFont,
                col22eWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.69;
        c.gridx = 5;
        pnl22.add(lbl22e, c);

        lbl22f = new CellLabel(labelFont[0],
                col22fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "(", (short) 0);
        c.weightx = 0.01;
        c.gridx = 6;
        pnl22.add(lbl22f, c);

        lbl22g = new CellLabel(NumberFont,
                col22gWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        c.weightx = 0.83;
        c.gridx = 7;
        pnl22.add(lbl22g, c);

        lbl22h = new CellLabel(labelFont[0],
                col22hWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                ")", (short) 2);
        c.weightx = 0.01;
        c.gridx = 8;
        pnl22.add(lbl22h, c);


        // Panel 1 CC Subindex /////////
        lbl12aCCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col12aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        // The CCOG column order is caption, balance, "(", percent, ")", Used/Excess caption, the
        // d2CCOG caption, and amount. The two caption alternatives follow the d1/d2 idea used by
        // pnl12.
        c.weightx = 1.00;
        c.gridx = 0;
        pnl12CCOG.add(lbl12aCCOG, c);

        lbl12bCCOG = new CellLabel(NumberFont,
                col12bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.87;
        c.gridx = 1;
        pnl12CCOG.add(lbl12bCCOG, c);

        lbl12fCCOG = new CellLabel(labelFont[0],
                col12fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "(", (short) 0);
        c.weightx = 0.01;
        c.gridx = 2;
        pnl12CCOG.add(lbl12fCCOG, c);

        lbl12gCCOG = new CellLabel(NumberFont,
                col12gWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        c.weightx = 0.60;
        c.gridx = 3;
        pnl12CCOG.add(lbl12gCCOG, c);

        lbl12hCCOG = new CellLabel(labelFont[0],
                col12hWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                ")", (short) 2);
        c.weightx = 0.01;
        c.gridx = 4;
        pnl12CCOG.add(lbl12hCCOG, c);

        // Built with the caption font rather than NumberFont, because it holds the Used or Excess
        // caption, not a number.
        lbl12d1CCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col12aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.70;
        c.gridx = 5;
        pnl12CCOG.add(lbl12d1CCOG, c);

        lbl12d2CCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col12dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.44;
        c.gridx = 6;
        pnl12CCOG.add(lbl12d2CCOG, c);

        lbl12eCCOG = new CellLabel(NumberFont,
                col12eWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.75;
        c.gridx = 7;
        pnl12CCOG.add(lbl12eCCOG, c);

        // Panel 2 CC Subindex /////////
        lbl22aCCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col22aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        // The row-2 quota panel mirrors pnl12CCOG so the northbound and southbound figures line
        // up.
        c.weightx = 1.00;
        c.gridx = 0;
        pnl22CCOG.add(lbl22aCCOG, c);

        lbl22bCCOG = new CellLabel(NumberFont,
                col22bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.87;
        c.gridx = 1;
        pnl22CCOG.add(lbl22bCCOG, c);

        lbl22fCCOG = new CellLabel(labelFont[0],
                col22fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "(", (short) 0);
        c.weightx = 0.01;
        c.gridx = 2;
        pnl22CCOG.add(lbl22fCCOG, c);

        lbl22gCCOG = new CellLabel(NumberFont,
                col22gWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        c.weightx = 0.60;
        c.gridx = 3;
        pnl22CCOG.add(lbl22gCCOG, c);

        lbl22hCCOG = new CellLabel(labelFont[0],
                col22hWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                ")", (short) 2);
        c.weightx = 0.01;
        c.gridx = 4;
        pnl22CCOG.add(lbl22hCCOG, c);

        lbl22d1CCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col22aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.70;
        c.gridx = 5;
        pnl22CCOG.add(lbl22d1CCOG, c);

        lbl22d2CCOG = new CellLabel(labelFont[DataBridge.getLocale()],
                col22dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.44;
        c.gridx = 6;
        pnl22CCOG.add(lbl22d2CCOG, c);

        // rowHealth() returns rowHeight, so this label gets the same 18-pixel height as the rest.
        lbl22eCCOG = new CellLabel(NumberFont,
                col22eWidth, rowHealth(),
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.75;
        c.gridx = 7;
        pnl22CCOG.add(lbl22eCCOG, c);

        // pnl13 labels: turnover / quota, rotated by RotateDisplayThread
        lbl13a = new CellLabel(labelFont[DataBridge.getLocale()],
                col13aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        // pnl13 is filled by RotateDisplayThread and by updateLabel's switch on currentVolume.
        c.weightx = 1.30;
        c.gridx = 0;
        pnl13.add(lbl13a, c);

        lbl13b = new CellLabel(NumberFont,
                col13bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.75;
        c.gridx = 1;
        pnl13.add(lbl13b, c);

        // The thread starts only after lbl13a and lbl13b exist, because its first loop pass writes
        // to them at once.
        rotateDisplayThread = new RotateDisplayThread();
        rotateDisplayThread.start();
        // rescale waits for this flag before touching any label.
        initCompleted = true;
    }

    /**
     * Returns the same static rowHeight as the field, which is 18.
     */
    private static int rowHealth() {
        return rowHeight;
    }

    /**
     * Builds the HSIc1 row in pnl21. requestData calls it only when the package id is not "833",
     * so every access elsewhere to lbl21a through lbl21f either sits behind that id test or checks
     * for null.
     */
    public void init21() {

        // A fresh constraints object with zero insets. The outer grid's settings are not
        // inherited.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.weighty = 1.0;

        // HSIc1 ROW/////////////
        c.gridy = 0;

        // The columns are caption, value, P/D caption, P/D amount, arrow, price change plus "/",
        // and percent change.
        lbl21a = new CellLabel(labelFont[DataBridge.getLocale()],
                col21aWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 1.00;
        c.gridx = 0;
        pnl21.add(lbl21a, c);

        lbl21b = new CellLabel(NumberFont,
                col21bWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.70;
        c.gridx = 1;
        pnl21.add(lbl21b, c);

        lbl21c = new CellLabel(labelFont[DataBridge.getLocale()],
                col21cWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.60;
        c.gridx = 2;
        pnl21.add(lbl21c, c);

        // Holds only the number. The "P" or "D" caption sits in lbl21c to its left.
        lbl21d = new CellLabel(NumberFont,
                col21dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        c.weightx = 0.50;
        c.gridx = 3;
        pnl21.add(lbl21d, c);

        // This arrow marks the sign of HSIc1[5], the price change.
        lbl21eImage = new ImageLabel(imgEmpty, imgSize, imgSize, col21eImageWidth - 10, (rowHeight - 10) / 2);

        c.weightx = 0.05;
        c.gridx = 4;
        pnl21.add(lbl21eImage, c);

        // Built with col21eImageWidth as its width. The price change shown here ends in " /",
        // which separates it from the percent in lbl21f.
        lbl21e = new CellLabel(labelFont[DataBridge.getLocale()],
                col21eImageWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.60;
        c.gridx = 5;
        pnl21.add(lbl21e, c);
        lbl21f = new CellLabel(NumberFont,
                col21fWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 0);
        c.weightx = 0.80;
        c.gridx = 6;
        pnl21.add(lbl21f, c);

        // rescale also sets this flag unconditionally once it passes its readiness test.
        initCompleted21 = true;
    }

    /**
     * The clickable "More >>" label. It fills pnl23, and its mouse listener makes a press advance
     * currentPage through MousePressed.
     */
    public void initLblNext() {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 0;

        // Built with the no-argument constructor. setLocale supplies its font and text, and
        // loadColorScheme its colours.
        lblNext = new CellLabel();
        lblNext.setAlignment((short) 1);
        lblNext.addMouseListener(this);
        pnl23.add(lblNext, c);
    }

    /**
     * Builds the auction-estimate cell in pnl23a. Each of the three visible parts listens for
     * mouse presses, so clicking anywhere on the estimate also advances the page.
     */
    public void initLblAFEEstimate() {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 0;

        // Its width argument combines two columns, 10 + 10 = 20, because it carries the longer AFE
        // caption.
        lblAFEEstimate = new CellLabel(labelFont[DataBridge.getLocale()],
                col23aWidth + col23dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 2);
        lblAFEEstimate.addMouseListener(this);
        pnl23a.add(lblAFEEstimate, c);

        // Its width argument is col23bWidth - 10 = 0.
        lbl23aImage = new ImageLabel(imgEmpty, imgSize, imgSize, col23bWidth - 10, (rowHeight - 10) / 2);
        lbl23aImage.addMouseListener(this);

        c.weightx = 0.1;
        c.gridx = 1;
        pnl23a.add(lbl23aImage, c);

        // Shows the estimate number. updateLabel sets its font, colour and text from
        // AFEEstimateData on every refresh.
        lbl23b = new CellLabel(labelFont[DataBridge.getLocale()],
                col23cWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
        lbl23b.addMouseListener(this);

        c.weightx = 0.5;
        c.gridx = 2;
        pnl23a.add(lbl23b, c);
        // Created here. Its font, colours, text and visibility come from rescale, loadColorScheme,
        // setLocale and setAFEEstimate.
        lblAFEEstimateNext = new CellLabel(labelFont[DataBridge.getLocale()],
                col23dWidth, rowHeight,
                clrLabelForeground, clrLabelBackground, clrLabelBorder,
                "", (short) 1);
    }

    /**
     * Replays the ratios last stored by rescale(double, double). requestData uses this once the
     * labels exist, so a resize that came early still takes effect.
     */
    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    /**
     * Only the X ratio drives font size, and it is capped at 2.0. A ratio of 2.5 gives fonts
     * scaled by 2.0, and 1.3 gives 1.3.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio;

        if (displayRatioX > 2.00) {
            fontRatio = 2.00;
        } else {
            fontRatio = displayRatioX;
        }
        // The ratios are stored before the readiness test, so a call made too early is not lost.
        this.displayRatioX = new Double(displayRatioX);
        this.displayRatioY = new Double(displayRatioY);
        // Skips all font work until the stream is ready, the theme fonts are loaded and
        // initComponents has run. Any later call repeats the whole font load.
        if (!(DataBridge.checkInStreamReady() && Theme.loadedfontscheme && initCompleted)) {
            return;
        }
        initCompleted21 = true;
        if (true != false) {
            // Load font scheme
            setVisible(false);

            // Reloads all three language fonts, not just the current one, so a later setLocale can
            // switch language without a rescale.
            labelFont[0] =
                    Theme.getFont("InfoBar_label_EN", fontRatio);
            labelFont[1] =
                    Theme.getFont("InfoBar_label_TW", fontRatio);
            labelFont[2] =
                    Theme.getFont("InfoBar_label_CN", fontRatio);

            DPFont[0] =
                    Theme.getFont("InfoBar_dp_EN", fontRatio);
            DPFont[1] =
                    Theme.getFont("InfoBar_dp_TW", fontRatio);
            DPFont[2] =
                    Theme.getFont("InfoBar_dp_CN", fontRatio);

            NumberFont = Theme.getFont("InfoBar_number", fontRatio);

            // Numeric and bracket labels get NumberFont here. Caption labels get labelFont or
            // DPFont in setLocale, which runs just below.
            lbl11b.setFont(NumberFont);
            lbl11e.setFont(NumberFont);
            lbl11f.setFont(NumberFont);
            lbl11g.setFont(NumberFont);
            lbl11h.setFont(NumberFont);
            lbl12b.setFont(NumberFont);
            lbl12e.setFont(NumberFont);
            lbl12f.setFont(NumberFont);
            lbl12g.setFont(NumberFont);
            lbl12h.setFont(NumberFont);
            // Panel 1 CCOG Font Scheme
            lbl12bCCOG.setFont(NumberFont);
            lbl12eCCOG.setFont(NumberFont);
            lbl12fCCOG.setFont(NumberFont);
            lbl12gCCOG.setFont(NumberFont);
            lbl12hCCOG.setFont(NumberFont);

            // Panel 2 CCOG Font Scheme
            lbl22bCCOG.setFont(NumberFont);
            lbl22eCCOG.setFont(NumberFont);
            lbl22fCCOG.setFont(NumberFont);
            lbl22gCCOG.setFont(NumberFont);
            lbl22hCCOG.setFont(NumberFont);

            lbl22b.setFont(NumberFont);
            lbl22e.setFont(NumberFont);
            lbl22f.setFont(NumberFont);
            lbl22g.setFont(NumberFont);
            lbl22h.setFont(NumberFont);

            lbl13b.setFont(NumberFont);
            // The pnl21 labels and the AFE and Next labels exist only when the package id is not
            // "833", so they are touched only then.
            if (!DataBridge.getAFEpackageID().equals("833")) {
                lbl21b.setFont(NumberFont);
                lbl21d.setFont(NumberFont);
                lbl21f.setFont(NumberFont);

                lblNext.setFont(labelFont[DataBridge.getLocale()]);

                lblAFEEstimate.setFont(labelFont[DataBridge.getLocale()]);
                lblAFEEstimateNext.setFont(labelFont[DataBridge.getLocale()]);
            }
            // setLocale reapplies the caption fonts for the current language and redraws every
            // text.
            try {
                setLocale(DataBridge.getLocale());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Showing the applet again after hiding it makes Swing lay it out once more with the
            // new font sizes.
            setVisible(true);

        }
    }

    /**
     * Reads the theme colours into the static fields and pushes them onto the panels and labels.
     * It can run before the components exist, in which case only the content pane is coloured.
     */
    public void loadColorScheme() {
        Color gridlineColor, background, upColor, downColor;
        gridlineColor = Theme.getColor("InfoBar_gridLine");
        background = Theme.getColor("Common_objHeader_bg1");
        upColor = Theme.getColor("InfoBar_alert_up");
        downColor = Theme.getColor("InfoBar_alert_down");

        // The content pane shows through the one-pixel insets between panels, so its colour
        // becomes the grid lines.
        clrPanelBackground = gridlineColor;
        clrLabelBackground = background;
        clrLabelForeground = Theme.getColor("Common_objHeader_fg1");
        clrLabelBorder = gridlineColor;

        clrLabelDownForeground = downColor;
        clrLabelDownBackground = background;
        clrLabelDownBorder = downColor;

        // For up values the border takes the background colour, while for down values the border
        // takes the down colour.
        clrLabelUpForeground = upColor;
        clrLabelUpBackground = background;
        clrLabelUpBorder = background;

        getContentPane().setBackground(clrPanelBackground);
        // Panels and labels are coloured only once initComponents has built them and the stream is
        // ready. Before that, pnl11 is null.
        if (DataBridge.checkInStreamReady() && pnl11 != null) {

            pnl11.setBackground(clrLabelBackground);
            pnl12.setBackground(clrLabelBackground);
            pnl13.setBackground(clrLabelBackground);

            pnl21.setBackground(clrLabelBackground);
            pnl22.setBackground(clrLabelBackground);

            pnl12CCOG.setBackground(clrLabelBackground);
            pnl22CCOG.setBackground(clrLabelBackground);

            pnl23a.setBackground(clrLabelBackground);
            pnl23b.setBackground(clrLabelBackground);
            pnl23.setBackground(clrLabelBackground);

            // lbl12b and lbl22b, which receive updateValue on live ticks, get separate up and down
            // colour schemes.
            lbl12b.setValueDownColorScheme(clrLabelDownForeground, clrLabelDownBackground, clrLabelDownBorder);
            lbl12b.setValueUpColorScheme(clrLabelUpForeground, clrLabelUpBackground, clrLabelUpBorder);

            lbl22b.setValueDownColorScheme(clrLabelDownForeground, clrLabelDownBackground, clrLabelDownBorder);
            lbl22b.setValueUpColorScheme(clrLabelUpForeground, clrLabelUpBackground, clrLabelUpBorder);

            // Resets every label's base colours, so a theme change replaces whatever colour the
            // last refresh left behind. updateLabel then recolours values by sign.
            lbl11a.setBackground(clrLabelBackground);
            lbl11a.setForeground(clrLabelForeground);
            lbl11a.setBorderColor(clrLabelBorder);
            lbl11b.setBackground(clrLabelBackground);
            lbl11b.setForeground(clrLabelForeground);
            lbl11b.setBorderColor(clrLabelBorder);
            lbl11e.setBackground(clrLabelBackground);
            lbl11e.setForeground(clrLabelForeground);
            lbl11e.setBorderColor(clrLabelBorder);
            lbl11f.setBackground(clrLabelBackground);
            lbl11f.setForeground(clrLabelForeground);
            lbl11f.setBorderColor(clrLabelBorder);
            lbl11g.setBackground(clrLabelBackground);
            lbl11g.setForeground(clrLabelForeground);
            lbl11g.setBorderColor(clrLabelBorder);
            lbl11h.setBackground(clrLabelBackground);
            lbl11h.setForeground(clrLabelForeground);
            lbl11h.setBorderColor(clrLabelBorder);

            lbl12a.setBackground(clrLabelBackground);
            lbl12a.setForeground(clrLabelForeground);
            lbl12a.setBorderColor(clrLabelBorder);
            lbl12b.setBackground(clrLabelBackground);
            lbl12b.setForeground(clrLabelForeground);
            lbl12b.setBorderColor(clrLabelBorder);

            // The HSI value label in pnl11 gets the same up and down schemes as the middle-column
            // values.
            lbl11b.setValueDownColorScheme(clrLabelDownForeground, clrLabelDownBackground, clrLabelDownBorder);
            lbl11b.setValueUpColorScheme(clrLabelUpForeground, clrLabelUpBackground, clrLabelUpBorder);

            lbl12d2.setBackground(clrLabelBackground);
            lbl12d2.setForeground(clrLabelForeground);
            lbl12d2.setBorderColor(clrLabelBorder);
            lbl12e.setBackground(clrLabelBackground);
            lbl12e.setForeground(clrLabelForeground);
            lbl12e.setBorderColor(clrLabelBorder);
            lbl12f.setBackground(clrLabelBackground);
            lbl12f.setForeground(clrLabelForeground);
            lbl12f.setBorderColor(clrLabelBorder);
            lbl12g.setBackground(clrLabelBackground);
            lbl12g.setForeground(clrLabelForeground);
            lbl12g.setBorderColor(clrLabelBorder);
            lbl12h.setBackground(clrLabelBackground);
            lbl12h.setForeground(clrLabelForeground);
            lbl12h.setBorderColor(clrLabelBorder);

            // Panel 1 CC Sub index Color Scheme
            lbl12aCCOG.setBackground(clrLabelBackground);
            lbl12aCCOG.setForeground(clrLabelForeground);
            lbl12aCCOG.setBorderColor(clrLabelBorder);

            lbl12bCCOG.setBackground(clrLabelBackground);
            lbl12bCCOG.setForeground(clrLabelForeground);
            lbl12bCCOG.setBorderColor(clrLabelBorder);

            lbl12d1CCOG.setBackground(clrLabelBackground);
            lbl12d1CCOG.setForeground(clrLabelForeground);
            lbl12d1CCOG.setBorderColor(clrLabelBorder);

            lbl12d2CCOG.setBackground(clrLabelBackground);
            lbl12d2CCOG.setForeground(clrLabelForeground);
            lbl12d2CCOG.setBorderColor(clrLabelBorder);

            lbl12eCCOG.setBackground(clrLabelBackground);
            lbl12eCCOG.setForeground(clrLabelForeground);
            lbl12eCCOG.setBorderColor(clrLabelBorder);

            lbl12fCCOG.setBackground(clrLabelBackground);
            lbl12fCCOG.setForeground(clrLabelForeground);
            lbl12fCCOG.setBorderColor(clrLabelBorder);

            lbl12gCCOG.setBackground(clrLabelBackground);
            lbl12gCCOG.setForeground(clrLabelForeground);
            lbl12gCCOG.setBorderColor(clrLabelBorder);

            lbl12hCCOG.setBackground(clrLabelBackground);
            lbl12hCCOG.setForeground(clrLabelForeground);
            lbl12hCCOG.setBorderColor(clrLabelBorder);

            // Panel 2 CC Sub index color scheme
            lbl22aCCOG.setBackground(clrLabelBackground);
            lbl22aCCOG.setForeground(clrLabelForeground);
            lbl22aCCOG.setBorderColor(clrLabelBorder);

            lbl22bCCOG.setBackground(clrLabelBackground);
            lbl22bCCOG.setForeground(clrLabelForeground);
            lbl22bCCOG.setBorderColor(clrLabelBorder);

            lbl22d1CCOG.setBackground(clrLabelBackground);
            lbl22d1CCOG.setForeground(clrLabelForeground);
            lbl22d1CCOG.setBorderColor(clrLabelBorder);

            lbl22d2CCOG.setBackground(clrLabelBackground);
            lbl22d2CCOG.setForeground(clrLabelForeground);
            lbl22d2CCOG.setBorderColor(clrLabelBorder);

            lbl22eCCOG.setBackground(clrLabelBackground);
            lbl22eCCOG.setForeground(clrLabelForeground);
            lbl22eCCOG.setBorderColor(clrLabelBorder);

            lbl22fCCOG.setBackground(clrLabelBackground);
            lbl22fCCOG.setForeground(clrLabelForeground);
            lbl22fCCOG.setBorderColor(clrLabelBorder);

            lbl22gCCOG.setBackground(clrLabelBackground);
            lbl22gCCOG.setForeground(clrLabelForeground);
            lbl22gCCOG.setBorderColor(clrLabelBorder);

            lbl22hCCOG.setBackground(clrLabelBackground);
            lbl22hCCOG.setForeground(clrLabelForeground);
            lbl22hCCOG.setBorderColor(clrLabelBorder);

            lbl22a.setBackground(clrLabelBackground);
            lbl22a.setForeground(clrLabelForeground);
            lbl22a.setBorderColor(clrLabelBorder);
            lbl22b.setBackground(clrLabelBackground);
            lbl22b.setForeground(clrLabelForeground);
            lbl22b.setBorderColor(clrLabelBorder);

            lbl22d2.setBackground(clrLabelBackground);
            lbl22d2.setForeground(clrLabelForeground);
            lbl22d2.setBorderColor(clrLabelBorder);
            lbl22e.setBackground(clrLabelBackground);
            lbl22e.setForeground(clrLabelForeground);
            lbl22e.setBorderColor(clrLabelBorder);
            lbl22f.setBackground(clrLabelBackground);
            lbl22f.setForeground(clrLabelForeground);
            lbl22f.setBorderColor(clrLabelBorder);
            lbl22g.setBackground(clrLabelBackground);
            lbl22g.setForeground(clrLabelForeground);
            lbl22g.setBorderColor(clrLabelBorder);
            lbl22h.setBackground(clrLabelBackground);
            lbl22h.setForeground(clrLabelForeground);
            lbl22h.setBorderColor(clrLabelBorder);

            lbl13a.setBackground(clrLabelBackground);
            lbl13a.setForeground(clrLabelForeground);
            lbl13a.setBorderColor(clrLabelBorder);
            lbl13b.setBackground(clrLabelBackground);
            lbl13b.setForeground(clrLabelForeground);
            lbl13b.setBorderColor(clrLabelBorder);

            // The pnl21, AFE and Next labels exist only outside the "833" package, so they are
            // coloured only there.
            if (!DataBridge.getAFEpackageID().equals("833")) {
                lblNext.setBackground(clrLabelBackground);
                lblNext.setForeground(clrLabelForeground);
                lblAFEEstimate.setBackground(clrLabelBackground);
                lblAFEEstimate.setForeground(clrLabelForeground);
                lblAFEEstimateNext.setBackground(clrLabelBackground);
                lblAFEEstimateNext.setForeground(clrLabelForeground);

                lbl21a.setBackground(clrLabelBackground);
                lbl21a.setForeground(clrLabelForeground);
                lbl21a.setBorderColor(clrLabelBorder);

                lbl21b.setBackground(clrLabelBackground);
                lbl21b.setForeground(clrLabelForeground);
                lbl21b.setBorderColor(clrLabelBorder);

                lbl21b.setValueDownColorScheme(clrLabelDownForeground, clrLabelDownBackground, clrLabelDownBorder);
                lbl21b.setValueUpColorScheme(clrLabelUpForeground, clrLabelUpBackground, clrLabelUpBorder);

                lbl21c.setBackground(clrLabelBackground);
                lbl21c.setForeground(clrLabelForeground);
                lbl21c.setBorderColor(clrLabelBorder);
                lbl21d.setBackground(clrLabelBackground);
                lbl21d.setForeground(clrLabelForeground);
                lbl21d.setBorderColor(clrLabelBorder);
                lbl21e.setBackground(clrLabelBackground);
                lbl21e.setForeground(clrLabelForeground);
                lbl21e.setBorderColor(clrLabelBorder);
                lbl21f.setBackground(clrLabelBackground);
                lbl21f.setForeground(clrLabelForeground);
                lbl21f.setBorderColor(clrLabelBorder);

                lbl23b.setBackground(clrLabelBackground);
                lbl23b.setForeground(clrLabelForeground);
                lbl23b.setBorderColor(clrLabelBorder);
            }

            // Calls updateLabel through setLocale, so the new colours appear at once.
            setLocale(DataBridge.getLocale());
        }
    }

    /**
     * Applet start needs no work, because init already built the bar and registered it.
     */
    public void start() {
    }

    //Stop the applet
    public void stop() {
        // Deregister self of PageCellBlinkerThread as IBlinkPage
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
        // Removes this page from the blinker, then lets the blinker stop itself if no page is
        // registered any more.
        if (cb != null) {
            cb.DeregCell(this);
            cb.StopThreadIfNoReg();
        }

    }

    /**
     * Called by DataBridge once its stream is ready. The flag is not read, and requestData builds
     * at most once while requestSent holds.
     */
    public void dsReady(boolean ready) {
        requestData();
        validate();
    }

    private void setInfoClient() {
        // Registers this applet with DataBridge as info client under id 0.
        DataBridge.setInfoClient(this, 0);
    }

    /**
     * This is the one place the bar is built and first filled. Its steps depend on each other:
     * labels must exist before rescale and loadColorScheme touch them, and setLocale runs last so
     * its updateLabel sees the fonts and colours.
     */
    private void requestData() {
        if (!requestSent) {
            initComponents();
            // Outside the "833" package, the futures row, Next label and auction cell are built
            // too. Inside it they stay null.
            if (!DataBridge.getAFEpackageID().equals("833")) {
                init21();
                initLblNext();
                initLblAFEEstimate();
                // The bar starts with "More >>" showing and the estimate hidden. setAFEEstimate
                // flips this when an auction status arrives.
                pnl23a.setVisible(false);
                pnl23b.setVisible(false);
                lblAFEEstimate.setVisible(false);
                lbl23aImage.setVisible(false);
                lbl23b.setVisible(false);
                lblAFEEstimateNext.setVisible(false);
                pnl23.setVisible(true);
                lblNext.setVisible(true);
            } else {
                // With no row-2 labels built, the flag is still marked done.
                initCompleted21 = true;
            }
            rescale();
            loadColorScheme();
            // Snapshot mode sends no subscription, and requestSent stays false there.
            if (!DataBridge.snapshot) {
                // The initial request passes nulls. MousePressed later sends the old and new page
                // numbers.
                DataBridge.sendRequest(null, null, 0);
                requestSent = true;
            }
            setLocale(DataBridge.getLocale());
        }
    }

    /**
     * Redraws every label from the static arrays for the current page and language. Values have
     * their sign split off: a change of "+215.30" shows an up arrow, the up colour and "215.30".
     * When update is true (a feed tick), value cells use updateValue; otherwise (page or language
     * change) they use setValue. Any exception ends the refresh part-way and is logged unless the
     * package id is "833".
     */
    private void updateLabel(boolean update) {
        try {
            lbl11a.setValue(HSI[currentLanguage]); // label text, not the RIC

            // Repeats the rotating thread's choice, so the current pnl13 item also picks up new
            // values and a new language on every refresh.
            switch (currentVolume) {
                case 0:
                    lbl13a.setValue(Turnover[currentLanguage]);
                    lbl13b.setValue(Turnover[3]);
                    break;
                case 1:
                    lbl13a.setValue(SSCCQuota[currentLanguage]);
                    lbl13b.setValue(SSCCQuota[3]);
                    break;
                case 2:
                    lbl13a.setValue(SSSouthBoundQuota[currentLanguage]);
                    lbl13b.setValue(SSSouthBoundQuota[3]);
                    break;
                case 3:
                    lbl13a.setValue(SZCCQuota[currentLanguage]);
                    lbl13b.setValue(SZCCQuota[3]);
                    break;
                case 4:
                    lbl13a.setValue(SZSouthBoundQuota[currentLanguage]);
                    lbl13b.setValue(SZSouthBoundQuota[3]);
                    break;
                default:
                    break;
            }

            // HSI is shown only after a positive price has been received. Until then, or after a
            // zero price, its value cells are blanked.
            if (HSIdata[0] > 0.00) {
                if (update) {
                    lbl11b.updateValue(HSI[3]);
                } else {
                    lbl11b.setValue(HSI[3]);
                }

                // The leading sign picks the arrow and colour, and the text after the first '+' is
                // shown. "+215.30" becomes "215.30" with an up arrow. With no sign, the arrow is
                // cleared and the text shows as it is.
                if (HSI[4].startsWith("+")) {
                    lbl11d.setImage(imgUp);
                    lbl11e.setForeground(clrLabelUpForeground);
                    HSI[4].indexOf("+");
                    lbl11e.setValue(HSI[4].substring(HSI[4].indexOf("+") + 1));

                } else if (HSI[4].startsWith("-")) {
                    lbl11d.setImage(imgDown);
                    lbl11e.setForeground(clrLabelDownForeground);
                    lbl11e.setValue(HSI[4].substring(HSI[4].indexOf("-") + 1));
                } else {
                    lbl11d.setImage(imgEmpty);
                    lbl11e.setValue(HSI[4]);
                }

                // The percent keeps its sign in the text, for example "+1.05%". Only its colour
                // follows the sign.
                if (HSI[5].startsWith("+")) {
                    lbl11g.setForeground(clrLabelUpForeground);

                } else if (HSI[5].startsWith("-")) {
                    lbl11g.setForeground(clrLabelDownForeground);
                } else {
                    lbl11g.setForeground(clrLabelForeground);

                }
                lbl11g.setValue(HSI[5]);
            } else {

                lbl11b.setValue("");
                lbl11d.setImage(imgEmpty);
                lbl11e.setForeground(clrLabelForeground);
                lbl11e.setValue("");
                lbl11g.setForeground(clrLabelForeground);
                lbl11g.setValue("");

            }


            // The estimate number follows the same sign rule. "-12" shows a down arrow and "12";
            // text without a sign shows as it is in the default colour.
            if (!DataBridge.getAFEpackageID().equals("833")) {

                if (AFEEstimateData.startsWith("+")) {
                    lbl23aImage.setImage(imgUp);
                    lbl23b.setForeground(clrLabelUpForeground);
                    lbl23b.setFont(NumberFont);
                    lbl23b.setValue(AFEEstimateData.substring(AFEEstimateData.indexOf("+") + 1));
                } else if (AFEEstimateData.startsWith("-")) {
                    lbl23aImage.setImage(imgDown);
                    lbl23b.setForeground(clrLabelDownForeground);
                    lbl23b.setFont(NumberFont);
                    lbl23b.setValue(AFEEstimateData.substring(AFEEstimateData.indexOf("-") + 1));
                } else {
                    lbl23aImage.setImage(imgEmpty);
                    lbl23b.setForeground(clrLabelForeground);
                    lbl23b.setFont(NumberFont);
                    lbl23b.setValue(AFEEstimateData);
                }
            }


            // Under "833" the row-2 futures labels were never built, so each one is null-checked
            // before it is blanked.
            if (DataBridge.getAFEpackageID().equals("833")) {
                if (lbl21a != null) lbl21a.setValue("");
                if (lbl21b != null) lbl21b.setValue("");
                if (lbl21c != null) lbl21c.setValue("");
                if (lbl21d != null) lbl21d.setValue("");
                if (lbl21e != null) lbl21e.setValue("");
                if (lbl21f != null) lbl21f.setValue("");

                if (lbl21dImage != null) lbl21dImage.setImage(imgEmpty);
                if (lbl21h != null) lbl21h.setValue("");


            } else if (!DataBridge.snapshot) {
                // In live mode the HSIc1 row is filled only after a positive price has arrived.
                // Before that, the else branch blanks it.
                lbl21a.setValue(HSIc1[currentLanguage]);

                if (HSIc1data[0] > 0.00) {
                    if (update) {
                        lbl21b.updateValue(HSIc1[3]);
                    } else {
                        lbl21b.setValue(HSIc1[3]);
                    }

                    // The premium/discount amount is re-parsed from HSIc1[4] so its decimals can
                    // follow its size.
                    double number = 0.0;
                    String temp;
                    boolean isNumber = true;

                    // The first two characters of the P/D text, for example "D:", are skipped and
                    // the rest is parsed. A text of two characters or fewer gives an empty amount.
                    if (HSIc1[4].length() > 2) {
                        number = Formatter.formatDouble(HSIc1[4].substring(2));
                    } else {
                        isNumber = false;
                    }

                    if (!isNumber) {
                        temp = "";
                    } else if ((number / 10) < 10) {
                        // Below 100 the amount shows two decimals, from 100 up to 1000 one
                        // decimal, and 1000 or more none. For example 85.5 takes two decimals,
                        // 250.4 one, and 1203 none.
                        temp = Formatter.formatUnsign2Decimal(number);
                    } else if (((number / 10) >= 10) && ((number / 10) < 100)) {
                        temp = Formatter.formatUnsign1Decimal(number);
                    } else {
                        temp = Formatter.formatUnsign0Decimal(number);
                    }

                    // A "D:" prefix selects the down colour and the FutureDown caption, and "P:"
                    // the up colour and FutureUp. A blank value keeps the default colour with no
                    // number. Any other text leaves both labels as the last refresh set them.
                    if (HSIc1[4].startsWith("D:")) {
                        lbl21c.setForeground(clrLabelDownForeground);
                        lbl21d.setForeground(clrLabelDownForeground);
                        lbl21c.setValue(FutureDown[currentLanguage] + ":");
                        lbl21d.setValue(temp);

                    } else if (HSIc1[4].startsWith("P:")) {
                        lbl21c.setForeground(clrLabelUpForeground);
                        lbl21d.setForeground(clrLabelUpForeground);
                        lbl21c.setValue(FutureUp[currentLanguage] + ":");
                        lbl21d.setValue(temp);

                    } else if (HSIc1[4].equals("  ") || (HSIc1[4].trim().length() <= 0)) {
                        // The caption is kept even when no premium or discount is known, so the
                        // row layout does not shift.
                        lbl21c.setForeground(clrLabelForeground);
                        lbl21d.setForeground(clrLabelForeground);
                        lbl21c.setValue(FutureUp[currentLanguage] + ":"); // placeholder label when there is no premium/discount
                        lbl21d.setValue("");
                    }

                    // HSIc1[5] is the signed whole-number price change. A value with no sign is
                    // replaced by " 0" in the array itself, so the substring(1) below shows "0".
                    if (HSIc1[5].startsWith("+")) {
                        lbl21eImage.setImage(imgUp);
                        lbl21e.setForeground(clrLabelUpForeground);
                    } else if (HSIc1[5].startsWith("-")) {
                        lbl21eImage.setImage(imgDown);
                        lbl21e.setForeground(clrLabelDownForeground);
                    } else {
                        lbl21e.setForeground(clrLabelForeground);
                        HSIc1[5] = " 0";
                    }
                    // The first character, the sign or a space, is dropped. "+35" shows as "35 /".
                    lbl21e.setValue(HSIc1[5].substring(1) + " /");

                    // The percent is coloured by its sign, and its text is shown with the sign
                    // included.
                    if (HSIc1[7].startsWith("+")) {
                        lbl21f.setForeground(clrLabelUpForeground);
                    } else if (HSIc1[7].startsWith("-")) {
                        lbl21f.setForeground(clrLabelDownForeground);
                    } else {
                        lbl21f.setForeground(clrLabelForeground);
                    }

                    lbl21f.setValue(HSIc1[7]);

                } else {
                    // With no price, only "/" is left in lbl21e, keeping the row's separator.
                    lbl21b.setValue("");
                    lbl21c.setForeground(clrLabelForeground);
                    lbl21c.setValue("");
                    lbl21d.setForeground(clrLabelForeground);
                    lbl21d.setValue("");

                    lbl21eImage.setImage(imgEmpty);
                    lbl21e.setForeground(clrLabelForeground);
                    lbl21e.setValue("/");


                    lbl21f.setValue("");

                }

            } else {
                // Snapshot mode blanks the whole futures row.
                lbl21a.setValue("");
                lbl21b.setValue("");
                lbl21c.setForeground(clrLabelForeground);
                lbl21c.setValue("");
                lbl21d.setForeground(clrLabelForeground);
                lbl21d.setValue("");
                lbl21e.setValue("");
                lbl21f.setValue("");
            }

            // Page 0 shows text captions in column d. In live mode they carry premium/discount for
            // HMHc1 and HSIc2; in snapshot mode page 0 shows HSCE and VHSI instead.
            if (currentPage == 0) {

                lbl12d1.setVisible(false);
                lbl12d2.setVisible(true);
                lbl22d1.setVisible(false);
                lbl22d2.setVisible(true);

                if (!DataBridge.snapshot) {
                    // Mini futures go in row 1. The row is filled only after a positive HMHc1
                    // price.
                    lbl12a.setValue(HMHc1[currentLanguage]);

                    if (HMHc1data[0] > 0.00) {
                        if (update) {
                            lbl12b.updateValue(HMHc1[3]);
                        } else {
                            lbl12b.setValue(HMHc1[3]);
                        }

                        // The amount is the text after the colon, so "D:25" shows "25" in the down
                        // colour with the FutureDown caption.
                        if (HMHc1[4].startsWith("D:")) {
                            lbl12d2.setForeground(clrLabelDownForeground);
                            lbl12e.setForeground(clrLabelDownForeground);
                            lbl12d2.setValue(FutureDown[currentLanguage] + ":");
                            HMHc1[4].indexOf(":");
                            lbl12e.setValue(HMHc1[4].substring(HMHc1[4].indexOf(":") + 1));

                        } else if (HMHc1[4].startsWith("P:")) {
                            lbl12d2.setForeground(clrLabelUpForeground);
                            lbl12e.setForeground(clrLabelUpForeground);
                            lbl12d2.setValue(FutureUp[currentLanguage] + ":");
                            HMHc1[4].indexOf(":");
                            lbl12e.setValue(HMHc1[4].substring(HMHc1[4].indexOf(":") + 1));

                        } else if (HMHc1[4].equals("  ") || (HMHc1[4].trim().length() <= 0)) {
                            lbl12d2.setForeground(clrLabelForeground);
                            lbl12e.setForeground(clrLabelForeground);
                            lbl12d2.setValue(FutureUp[currentLanguage] + ":"); // placeholder label when there is no premium/discount
                            lbl12e.setValue("");
                        }

                        if (HMHc1[5].startsWith("+")) {
                            lbl12g.setForeground(clrLabelUpForeground);
                        } else if (HMHc1[5].startsWith("-")) {
                            lbl12g.setForeground(clrLabelDownForeground);
                        } else {
                            lbl12g.setForeground(clrLabelForeground);
                        }

                        lbl12g.setValue(HMHc1[5]);

                    } else {
                        lbl12b.setValue("");
                        lbl12d2.setForeground(clrLabelForeground);
                        lbl12d2.setValue("");
                        lbl12e.setForeground(clrLabelForeground);
                        lbl12e.setValue("");
                        lbl12g.setValue("");
                    }

                    // HSIc2 fills row 2, following the same rules as HMHc1 above.
                    lbl22a.setValue(HSIc2[currentLanguage]);

                    if (HSIc2data[0] > 0.00) {
                        if (update) {
                            lbl22b.updateValue(HSIc2[3]);
                        } else {
                            lbl22b.setValue(HSIc2[3]);
                        }

                        if (HSIc2[4].startsWith("D:")) {
                            lbl22d2.setForeground(clrLabelDownForeground);
                            lbl22e.setForeground(clrLabelDownForeground);
                            lbl22d2.setValue(FutureDown[currentLanguage] + ":");
                            HSIc2[4].indexOf(":");
                            lbl22e.setValue(HSIc2[4].substring(HSIc2[4].indexOf(":") + 1));

                        } else if (HSIc2[4].startsWith("P:")) {
                            lbl22d2.setForeground(clrLabelUpForeground);
                            lbl22e.setForeground(clrLabelUpForeground);
                            lbl22d2.setValue(FutureUp[currentLanguage] + ":");
                            lbl22e.setValue(HSIc2[4].substring(HSIc2[4].indexOf(":") + 1));

                        } else if (HSIc2[4].equals("  ") || (HSIc2[4].trim().length() <= 0)) {
                            lbl22d2.setForeground(clrLabelForeground);
                            lbl22e.setForeground(clrLabelForeground);
                            lbl22d2.setValue(FutureUp[currentLanguage] + ":"); // placeholder label when there is no premium/discount
                            lbl22e.setValue("");
                        }

                        if (HSIc2[5].startsWith("+")) {
                            lbl22g.setForeground(clrLabelUpForeground);
                        } else if (HSIc2[5].startsWith("-")) {
                            lbl22g.setForeground(clrLabelDownForeground);
                        } else {
                            lbl22g.setForeground(clrLabelForeground);
                        }

                        lbl22g.setValue(HSIc2[5]);
                    } else {
                        lbl22b.setValue("");
                        lbl22d2.setForeground(clrLabelForeground);
                        lbl22e.setForeground(clrLabelForeground);
                        lbl22d2.setValue("");
                        lbl22e.setValue("");

                        lbl22g.setValue("");
                    }
                } else {
                    // In snapshot mode, index values replace the futures. The d1 arrow follows the
                    // sign of the change.
                    lbl12a.setValue(HSCE[currentLanguage] + " ");

                    if (HSCEdata[0] > 0.00) {
                        if (update) {
                            lbl12b.updateValue(HSCE[3]);
                        } else {
                            lbl12b.setValue(HSCE[3]);
                        }

                        if (HSCE[4].startsWith("+")) {
                            lbl12d1.setImage(imgUp);
                            lbl12e.setForeground(clrLabelUpForeground);
                            lbl12e.setValue(HSCE[4].substring(HSCE[4].indexOf("+") + 1));
                        } else if (HSCE[4].startsWith("-")) {
                            lbl12d1.setImage(imgDown);
                            lbl12e.setForeground(clrLabelDownForeground);
                            lbl12e.setValue(HSCE[4].substring(HSCE[4].indexOf("-") + 1));
                        } else {
                            lbl12d1.setImage(imgEmpty);
                            lbl12e.setForeground(clrLabelForeground);
                            lbl12e.setValue(HSCE[4]);
                        }

                        if (HSCE[5].startsWith("+")) {
                            lbl12g.setForeground(clrLabelUpForeground);
                        } else if (HSCE[5].startsWith("-")) {
                            lbl12g.setForeground(clrLabelDownForeground);
                        } else {
                            lbl12g.setForeground(clrLabelForeground);
                        }

                        lbl12g.setValue(HSCE[5]);
                    } else {
                        lbl12b.setValue("");
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue("");
                        lbl12g.setValue("");
                    }

                    // The VHSI row follows the same positive-value test and sign rules as HSCE.
                    lbl22a.setValue(VHSI[currentLanguage] + " ");

                    if (VHSIdata[0] > 0.00) {
                        if (update) {
                            lbl22b.updateValue(VHSI[3]);
                        } else {
                            lbl22b.setValue(VHSI[3]);
                        }

                        if (VHSI[4].startsWith("+")) {
                            lbl22d1.setImage(imgUp);
                            lbl22e.setForeground(clrLabelUpForeground);
                            lbl22e.setValue(VHSI[4].substring(VHSI[4].indexOf("+") + 1));

                        } else if (VHSI[4].startsWith("-")) {
                            lbl22d1.setImage(imgDown);
                            lbl22e.setForeground(clrLabelDownForeground);
                            lbl22e.setValue(VHSI[4].substring(VHSI[4].indexOf("-") + 1));
                        } else {
                            lbl22d1.setImage(imgEmpty);
                            lbl22e.setForeground(clrLabelForeground);
                            lbl22e.setValue(VHSI[4]);
                        }

                        if (VHSI[5].startsWith("+")) {
                            lbl22g.setForeground(clrLabelUpForeground);
                        } else if (VHSI[5].startsWith("-")) {
                            lbl22g.setForeground(clrLabelDownForeground);
                        } else {
                            lbl22g.setForeground(clrLabelForeground);
                        }

                        lbl22g.setValue(VHSI[5]);
                    } else {
                        lbl22b.setValue("");
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setForeground(clrLabelForeground);
                        lbl22e.setValue("");
                        lbl22g.setValue("");

                    }
                }

            } else if (currentPage == 1) {

                // Pages 1 onward use arrow images in column d. Under "833" row 2 switches back to
                // the text caption, because it is blanked there.
                lbl12d1.setVisible(true);
                lbl12d2.setVisible(false);
                lbl22d1.setVisible(true);
                lbl22d2.setVisible(false);
                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");

                } else {
                    // Unlike page 0, pages 1 to 9 have no positive-value test. Before any tick,
                    // the array's initial blank text is shown.
                    lbl12a.setValue(SPHKL[currentLanguage]);

                    if (update) {
                        lbl12b.updateValue(SPHKL[3]);
                    } else {
                        lbl12b.setValue(SPHKL[3]);
                    }


                    // Only one character is dropped here, assuming the sign is first. A value with
                    // no sign shows as it is, keeping whatever colour lbl12e last had.
                    if (SPHKL[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(SPHKL[4].substring(1));
                    } else if (SPHKL[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(SPHKL[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(SPHKL[4]);
                    }

                    // Pages 1 to 9 leave the percent colour unchanged when there is no sign. The
                    // label keeps the colour of the previous value.
                    if (SPHKL[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (SPHKL[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(SPHKL[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(SPHKGEM[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(SPHKGEM[3]);
                    } else {
                        lbl22b.setValue(SPHKGEM[3]);
                    }


                    if (SPHKGEM[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(SPHKGEM[4].substring(1));
                    } else if (SPHKGEM[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(SPHKGEM[4].substring(1));
                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(SPHKGEM[4]);
                    }

                    if (SPHKGEM[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (SPHKGEM[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(SPHKGEM[5]);
                }

            } else if (currentPage == 2) {


                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");

                } else {
                    // Page 2 shows HSTE in row 1 and HSCC in row 2, with the same rules as page 1.
                    lbl12a.setValue(HSTE[currentLanguage] + " ");

                    if (update) {
                        lbl12b.updateValue(HSTE[3]);
                    } else {
                        lbl12b.setValue(HSTE[3]);
                    }


                    if (HSTE[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(HSTE[4].substring(1));
                    } else if (HSTE[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(HSTE[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(HSTE[4]);
                    }

                    if (HSTE[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (HSTE[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(HSTE[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(HSCC[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(HSCC[3]);
                    } else {
                        lbl22b.setValue(HSCC[3]);
                    }


                    if (HSCC[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(HSCC[4].substring(1));
                    } else if (HSCC[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(HSCC[4].substring(1));
                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(HSCC[4]);
                    }

                    if (HSCC[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (HSCC[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(HSCC[5]);
                }
            } else if (currentPage == 3) {
                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");

                } else {
                    // Row 2 shows futures on page 3, so it switches to the text premium/discount
                    // caption. Row 1 keeps the arrow variant.
                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);

                    // Page 3 shows HSCE in row 1, with no positive-value test, unlike the snapshot
                    // branch of page 0.
                    lbl12a.setValue(HSCE[currentLanguage] + " ");

                    if (update) {
                        lbl12b.updateValue(HSCE[3]);
                    } else {
                        lbl12b.setValue(HSCE[3]);
                    }

                    if (HSCE[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(HSCE[4].substring(1));
                    } else if (HSCE[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(HSCE[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(HSCE[4]);
                    }

                    if (HSCE[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (HSCE[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(HSCE[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(HCEIc1[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(HCEIc1[3]);
                    } else {
                        lbl22b.setValue(HCEIc1[3]);
                    }

                    // Same P/D handling as the page-0 futures, taking the text after the colon.
                    if (HCEIc1[4].startsWith("D:")) {
                        lbl22d2.setForeground(clrLabelDownForeground);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22d2.setValue(FutureDown[currentLanguage] + ":");
                        lbl22e.setValue(HCEIc1[4].substring(HCEIc1[4].indexOf(":") + 1));

                    } else if (HCEIc1[4].startsWith("P:")) {
                        lbl22d2.setForeground(clrLabelUpForeground);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22d2.setValue(FutureUp[currentLanguage] + ":");
                        lbl22e.setValue(HCEIc1[4].substring(HCEIc1[4].indexOf(":") + 1));
                    } else if (HCEIc1[4].equals("  ")) {
                        // Only the exact two-space text counts as blank here, and it uses the up
                        // colour. Other unmatched text leaves the labels unchanged.
                        lbl22d2.setForeground(clrLabelUpForeground);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22d2.setValue(FutureUp[currentLanguage] + ":");
                        lbl22e.setValue("");

                    }


                    // The HCEIc1 change and percent take the up or down colour only when signed.
                    if (HCEIc1[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (HCEIc1[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(HCEIc1[5]);

                }
            } else if (currentPage == 4) {
                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");

                } else {
                    // Row 2 goes back to the arrow variant after page 3's text variant. Pages 5 to
                    // 9 leave the d1/d2 visibility as an earlier page set it.
                    lbl22d1.setVisible(true);
                    lbl22d2.setVisible(false);

                    // Page 4 pairs HSCI in row 1 with HSLI in row 2.
                    lbl12a.setValue(HSCI[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(HSCI[3]);
                    } else {
                        lbl12b.setValue(HSCI[3]);
                    }


                    if (HSCI[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(HSCI[4].substring(1));
                    } else if (HSCI[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(HSCI[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(HSCI[4]);
                    }

                    if (HSCI[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (HSCI[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(HSCI[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(HSLI[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(HSLI[3]);
                    } else {
                        lbl22b.setValue(HSLI[3]);
                    }


                    if (HSLI[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(HSLI[4].substring(1));
                    } else if (HSLI[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(HSLI[4].substring(1));
                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(HSLI[4]);
                    }

                    if (HSLI[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (HSLI[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(HSLI[5]);
                }
            } else if (currentPage == 5) {
                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");


                } else {
                    // Page 5 pairs HSMI with HSSI.
                    lbl12a.setValue(HSMI[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(HSMI[3]);
                    } else {
                        lbl12b.setValue(HSMI[3]);
                    }


                    if (HSMI[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(HSMI[4].substring(1));
                    } else if (HSMI[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(HSMI[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(HSMI[4]);
                    }

                    if (HSMI[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (HSMI[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(HSMI[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(HSSI[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(HSSI[3]);
                    } else {
                        lbl22b.setValue(HSSI[3]);
                    }


                    if (HSSI[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(HSSI[4].substring(1));
                    } else if (HSSI[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(HSSI[4].substring(1));
                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(HSSI[4]);

                    }

                    if (HSSI[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (HSSI[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(HSSI[5]);
                }
            } else if (currentPage == 6) {

                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");


                } else {
                    // Page 6 pairs SSEc with SZSEc. Their items arrive under "/"-prefixed names in
                    // every mode.
                    lbl12a.setValue(SSEc[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(SSEc[3]);
                    } else {
                        lbl12b.setValue(SSEc[3]);
                    }

                    if (SSEc[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(SSEc[4].substring(1));
                    } else if (SSEc[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(SSEc[4].substring(1));
                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(SSEc[4]);
                    }

                    if (SSEc[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (SSEc[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(SSEc[5]);
                /* 2ND PORTION */

                    lbl22a.setValue(SZSEc[currentLanguage]);

                    if (update) {
                        lbl22b.updateValue(SZSEc[3]);
                    } else {
                        lbl22b.setValue(SZSEc[3]);
                    }


                    if (SZSEc[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(SZSEc[4].substring(1));
                    } else if (SZSEc[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(SZSEc[4].substring(1));
                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(SZSEc[4]);
                    }

                    if (SZSEc[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (SZSEc[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(SZSEc[5]);

                }

            } else if (currentPage == 7) {

                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");


                } else {
                    // Page 7 pairs CSI300 with HKCES120. In snapshot mode MousePressed jumps from
                    // page 0 straight to here.
                    lbl12a.setValue(CSI300[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(CSI300[3]);
                    } else {
                        lbl12b.setValue(CSI300[3]);
                    }

                    if (CSI300[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(CSI300[4].substring(1));

                    } else if (CSI300[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(CSI300[4].substring(1));

                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(CSI300[4]);
                    }

                    if (CSI300[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);

                    } else if (CSI300[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(CSI300[5]);

                    /* 2ND PORTION */

                    lbl22a.setValue(HKCES120[currentLanguage]);
                    if (update) {
                        lbl22b.updateValue(HKCES120[3]);
                    } else {
                        lbl22b.setValue(HKCES120[3]);
                    }

                    if (HKCES120[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(HKCES120[4].substring(1));

                    } else if (HKCES120[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(HKCES120[4].substring(1));

                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(HKCES120[4]);
                    }

                    if (HKCES120[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);

                    } else if (HKCES120[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(HKCES120[5]);
                }
            } else if (currentPage == 8) {

                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");


                } else {


                    // Page 8 pairs N225 with KS11.
                    lbl12a.setValue(N225[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(N225[3]);
                    } else {
                        lbl12b.setValue(N225[3]);
                    }

                    if (N225[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(N225[4].substring(1));

                    } else if (N225[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(N225[4].substring(1));

                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(N225[4]);
                    }

                    if (N225[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (N225[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(N225[5]);

                /* 2ND PORTION */

                    lbl22a.setValue(KS11[currentLanguage]);
                    if (update) {
                        lbl22b.updateValue(KS11[3]);
                    } else {
                        lbl22b.setValue(KS11[3]);
                    }


                    if (KS11[4].startsWith("+")) {
                        lbl22d1.setImage(imgUp);
                        lbl22e.setForeground(clrLabelUpForeground);
                        lbl22e.setValue(KS11[4].substring(1));

                    } else if (KS11[4].startsWith("-")) {
                        lbl22d1.setImage(imgDown);
                        lbl22e.setForeground(clrLabelDownForeground);
                        lbl22e.setValue(KS11[4].substring(1));

                    } else {
                        lbl22d1.setImage(imgEmpty);
                        lbl22e.setValue(KS11[4]);
                    }

                    if (KS11[5].startsWith("+")) {
                        lbl22g.setForeground(clrLabelUpForeground);
                    } else if (KS11[5].startsWith("-")) {
                        lbl22g.setForeground(clrLabelDownForeground);
                    }

                    lbl22g.setValue(KS11[5]);
                }
            } else if (currentPage == 9) {

                if (DataBridge.getAFEpackageID().equals("833")) {

                    lbl22d1.setVisible(false);
                    lbl22d2.setVisible(true);
                    lbl22a.setValue("");
                    lbl22b.setValue("");
                    lbl22d1.setImage(imgEmpty);
                    lbl22d2.setValue("");
                    lbl22e.setValue("");
                    lbl22g.setValue("");


                } else {


                    // Page 9 has only TraHK. Row 2 is blanked, arrow included.
                    lbl12a.setValue(TraHK[currentLanguage]);
                    if (update) {
                        lbl12b.updateValue(TraHK[3]);
                    } else {
                        lbl12b.setValue(TraHK[3]);
                    }

                    if (TraHK[4].startsWith("+")) {
                        lbl12d1.setImage(imgUp);
                        lbl12e.setForeground(clrLabelUpForeground);
                        lbl12e.setValue(TraHK[4].substring(1));

                    } else if (TraHK[4].startsWith("-")) {
                        lbl12d1.setImage(imgDown);
                        lbl12e.setForeground(clrLabelDownForeground);
                        lbl12e.setValue(TraHK[4].substring(1));

                    } else {
                        lbl12d1.setImage(imgEmpty);
                        lbl12e.setValue(TraHK[4]);
                    }

                    if (TraHK[5].startsWith("+")) {
                        lbl12g.setForeground(clrLabelUpForeground);
                    } else if (TraHK[5].startsWith("-")) {
                        lbl12g.setForeground(clrLabelDownForeground);
                    }

                    lbl12g.setValue(TraHK[5]);

                /* 2ND PORTION */

                    lbl22a.setValue("");
                    lbl22b.updateValue("");


                    lbl22d1.setImage(imgEmpty);

                    lbl22e.setValue("");
                    lbl22g.setValue("");
                }
            } else if (currentPage == 10) {
                // Pages 10 and 11 fill the CCOG panels with quota figures. The balance is followed
                // by its percent, for example "45" becomes "45%".
                lbl12aCCOG.setValue(SSNorthMiddleQuota[currentLanguage] + " ");
                if (update) {
                    lbl12bCCOG.updateValue(SSNorthMiddleQuota[3]);
                } else {
                    lbl12bCCOG.setValue(SSNorthMiddleQuota[3]);
                }

                // The percent is always shown in the default colour, whatever its sign.
                lbl12gCCOG.setForeground(clrLabelForeground);
                lbl12gCCOG.setValue(SSNorthMiddleQuota[5] + "%");

                // A used amount starting with '-' is an excess. The caption becomes
                // CCMiddleExcessQuota and the minus is removed, so "-350" shows "350". charAt(0)
                // on an empty string would throw, ending the refresh in the outer catch.
                if (SSNorthMiddleUsedQuota[3].charAt(0) == '-') {
                    lbl12d1CCOG.setValue(CCMiddleExcessQuota[currentLanguage] + " ");
                    lbl12eCCOG.setValue(SSNorthMiddleUsedQuota[3].substring(1));

                } else {
                    lbl12d1CCOG.setValue(SSNorthMiddleUsedQuota[currentLanguage] + " ");
                    lbl12eCCOG.setValue(SSNorthMiddleUsedQuota[3]);

                }

                // 2nd Portion
                lbl22aCCOG.setValue(SSSouthBoundMiddleQuota[currentLanguage] + " ");
                // Row 2 shows the southbound figures by the same rules.
                if (update) {
                    lbl22bCCOG.updateValue(SSSouthBoundMiddleQuota[3]);
                } else {
                    lbl22bCCOG.setValue(SSSouthBoundMiddleQuota[3]);
                }

                lbl22gCCOG.setForeground(clrLabelForeground);
                lbl22gCCOG.setValue(SSSouthBoundMiddleQuota[5] + "%");

                // A leading '-' turns the southbound caption into SouthBoundMiddleExcessQuota.
                if (SSSouthBoundMiddleUsedQuota[3].charAt(0) == '-') {
                    lbl22d1CCOG.setValue(SouthBoundMiddleExcessQuota[currentLanguage] + " ");
                    lbl22eCCOG.setValue(SSSouthBoundMiddleUsedQuota[3].substring(1));
                } else {
                    lbl22d1CCOG.setValue(SSSouthBoundMiddleUsedQuota[currentLanguage] + " ");
                    lbl22eCCOG.setValue(SSSouthBoundMiddleUsedQuota[3]);
                }

            } else if (currentPage == 11) {

                // Page 11 shows the SZ northbound and southbound quota, by the same rules as page
                // 10.
                lbl12aCCOG.setValue(SZNorthMiddleQuota[currentLanguage] + " ");

                if (update) {
                    lbl12bCCOG.updateValue(SZNorthMiddleQuota[3]);
                } else {
                    lbl12bCCOG.setValue(SZNorthMiddleQuota[3]);
                }

                lbl12gCCOG.setForeground(clrLabelForeground);
                lbl12gCCOG.setValue(SZNorthMiddleQuota[5] + "%");

                if (SZNorthMiddleUsedQuota[3].charAt(0) == '-') {
                    lbl12d1CCOG.setValue(CCMiddleExcessQuota[currentLanguage] + " ");
                    lbl12eCCOG.setValue(SZNorthMiddleUsedQuota[3].substring(1));
                } else {
                    lbl12d1CCOG.setValue(SZNorthMiddleUsedQuota[currentLanguage] + " ");
                    lbl12eCCOG.setValue(SZNorthMiddleUsedQuota[3]);
                }

                // 2nd Portion
                lbl22aCCOG.setValue(SZSouthBoundMiddleQuota[currentLanguage] + " ");

                if (update) {
                    lbl22bCCOG.updateValue(SZSouthBoundMiddleQuota[3]);
                } else {
                    lbl22bCCOG.setValue(SZSouthBoundMiddleQuota[3]);
                }

                lbl22gCCOG.setForeground(clrLabelForeground);
                lbl22gCCOG.setValue(SZSouthBoundMiddleQuota[5] + "%");

                // startsWith, unlike charAt(0) above, returns false on an empty string instead of
                // throwing.
                if (SZSouthBoundMiddleUsedQuota[3].startsWith("-")) {
                    lbl22d1CCOG.setValue(SouthBoundMiddleExcessQuota[currentLanguage] + " ");
                    lbl22eCCOG.setValue(SZSouthBoundMiddleUsedQuota[3].substring(1));
                } else {
                    lbl22d1CCOG.setValue(SZSouthBoundMiddleUsedQuota[currentLanguage] + " ");
                    lbl22eCCOG.setValue(SZSouthBoundMiddleUsedQuota[3]);
                }

            }

            // visible
            boolean bIsPage10or11 =
                    (currentPage == 10 || currentPage == 11);
            // Pages 10 and 11 swap the index panels for the quota panels in the same grid cells.
            // Every other page shows the index panels.
            pnl12.setVisible(!bIsPage10or11);
            pnl12CCOG.setVisible(bIsPage10or11);
            pnl22.setVisible(!bIsPage10or11);
            pnl22CCOG.setVisible(bIsPage10or11);

            // Inside the quota panels, only the Used/Excess caption (d1CCOG) shows on pages 10 and
            // 11.
            lbl12d1CCOG.setVisible(bIsPage10or11);
            lbl12d2CCOG.setVisible(!bIsPage10or11);

            lbl22d1CCOG.setVisible(bIsPage10or11);
            lbl22d2CCOG.setVisible(!bIsPage10or11);

            // Lays the applet out again, because visibility changes above can change column sizes.
            validate();
        } catch (Exception e) {
            // Under "833" the row-2 labels are null, so exceptions there are expected and go
            // unlogged.
            if (!DataBridge.getAFEpackageID().equals("833")) {
                writeLog("[updateLabel]updateLabel Main Error:");
                e.printStackTrace();
            }
        }
    }


    /**
     * Advances the middle column one page per press. The package id "833" makes presses do
     * nothing.
     */
    private void MousePressed() {
        if (!DataBridge.getAFEpackageID().equals("833")) {
            int lastPage = currentPage;
            // Wraps 11 back to 0, because there are 12 pages.
            currentPage = (currentPage + 1) % totalPage;
            // In snapshot mode, pages 1 to 6 and 9 are skipped. The order becomes 0, 7, 8, 10, 11,
            // then back to 0.
            if (DataBridge.snapshot) {
                if (currentPage == 1) currentPage = 7;
                if (currentPage == 9) currentPage = 10;
            } else {
                // Live mode tells the bridge both pages as text, for example "3" and "4".
                DataBridge.sendRequest("" + lastPage, "" + currentPage, 0);
            }
            // Blanks the page-dependent labels first, so a label the new page does not set cannot
            // keep the old page's value.
            emptyCurrentLabel();
            updateLabel(false);
        }

    }

    /**
     * A hand cursor over the Next label and the estimate panel shows they are clickable. Either
     * may be null under "833".
     */
    private void MouseEntered() {
        if (lblNext != null) lblNext.setCursor(new Cursor(Cursor.HAND_CURSOR));
        if (pnl23a != null) pnl23a.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void MouseExited() {
        if (lblNext != null) lblNext.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if (pnl23a != null) pnl23a.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Reads the hour from a time message to decide whether the estimate caption says AM or PM. At
     * least six comma-separated tokens are needed: id, type=item, field, hour, minute and second.
     * Only ids starting with "R10" for item MAIN.HKG, field 1203, are used.
     */
    public void extractTime(byte[] contentbuffer, int sPacketLen) throws Exception {
        StringTokenizer st;
        // The whole buffer is decoded with the platform's default charset. sPacketLen is not used
        // to trim it.
        String receivedMessage = new String(contentbuffer);
        String MsgId = null, item = null;
        char msgType = ' ';
        String fid = null;
        String hour = null, min = null, second = null;
        boolean dataOK = false;

        try {
            st = new StringTokenizer(receivedMessage, ",");
            // Fewer than six tokens leaves dataOK false, and the method returns without changing
            // any state.
            if (st.countTokens() > 5) {
                MsgId = st.nextToken().trim();
                item = st.nextToken().trim();
                // The character before '=' is the message type, and the text after it is the item.
                msgType = item.charAt(0);
                item = item.substring(item.indexOf("=") + 1).trim();
                fid = st.nextToken().trim();
                hour = st.nextToken().trim();
                min = st.nextToken().trim();
                second = st.nextToken().trim();
                dataOK = true;
            } else {
                if (DataBridge.isDebugMode()) {
                    writeLog("tokenizer size < 5. receivedMessage=" + receivedMessage);
                }
            }
        } catch (Exception e) {
            dataOK = false;
            if (DataBridge.isDebugMode()) {
                writeLog("tokenizer exception:" + e + " receivedMessage=" + receivedMessage);
                e.printStackTrace();
            }
        }
        if (dataOK && MsgId.startsWith("R10")) {

            if (item.equals("MAIN.HKG") && fid.equals("1203")) { // Time
                try {
                    // Modulo 24 keeps hours above 23 in range, so "25" becomes 1. Hours below 10
                    // are zero-padded, so 1 becomes "01".
                    StartHour = "" + (Integer.parseInt(hour) % 24);
                    if ((Integer.parseInt(hour) % 24) < 10) {
                        StartHour = "0" + StartHour;
                    }

                    // Before 12 gives the AM caption, and 12 or later the PM caption. "09" sets AM
                    // and "13" sets PM. The caption changes only at the next setAFEEstimate or
                    // setLocale.
                    if ((Integer.parseInt(hour) % 24) < 12) {
                        AFEEstAM = true;
                    } else {
                        AFEEstAM = false;
                    }

                } catch (Exception e) {
                    // A non-numeric hour is only logged, and AFEEstAM keeps its previous value.
                    writeLog("R10 Dead:" + e);
                }

            }
        }

    }

    /**
     * The main feed entry point. Messages have the shape "id,type=item,field,{value}": for example
     * "R01,U=.HSI,304,{23456.78}" gives type "U", item ".HSI", field "304" and value "23456.78".
     * The value is formatted into the matching array slot, and any recognised message redraws the
     * page through updateLabel(true).
     */
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        StringTokenizer st;
        String receivedMessage = null, MsgId = null, msgType = null, item = null, fid = null, value = null;
        boolean dataOK;

        try {

            receivedMessage = new String(contentbuffer);
            // The message is split on commas, so the value token ends at the next comma.
            st = new StringTokenizer(receivedMessage, ",");
            MsgId = st.nextToken();
            item = st.nextToken();
            // Everything before the first '=' becomes the type, for example "U", and everything
            // after it the item.
            msgType = item.substring(0, item.indexOf("="));
            item = item.substring(item.indexOf("=") + 1);
            fid = st.nextToken();


            // Only ids starting with "R" are processed. Any other id leaves dataOK false and only
            // logs in deep debug mode.
            if (MsgId.startsWith("R")) {
                // The time message is handed to extractTime, and the method returns before reading
                // a value.
                if ((item.trim().equals("MAIN.HKG")) && (fid.trim().equals("1203"))) { // time message
                    try {
                        extractTime(contentbuffer, sPacketLen); //for AFEEstimate AM / PM
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                value = st.nextToken();
                // The value is the text between the first '{' and the first '}' of the fourth
                // token. A token without both braces throws, and the catch below marks the data
                // unusable.
                value = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
                dataOK = true;
            } else {
                dataOK = false;
            }
        } catch (Exception e) {
            // Any parse failure (too few tokens, no '=' or no braces) lands here. The message is
            // then dropped without redrawing.
            dataOK = false;
        }
        try {
            if (dataOK && MsgId.startsWith("R")) {
                // Cleared in the final else when no branch matches, so unknown items cost no
                // redraw.
                boolean needUpdate = true;
                if (item.equals("MAIN.HKG") && fid.equals("443")
                        && !DataBridge.getAFEpackageID().equals("833")) { // auction status
                    // The status text follows the code-29 character. Without that character, the
                    // previous status is kept, but setAFEEstimate still runs again.
                    int index = value.indexOf((char) 29);
                    if (index > -1) {
                        auctionStatusData = value.substring(index + 1).trim();
                    }
                    setAFEEstimate();
                } else if (item.equals(HSIric) && fid.equals("304")) { // HSI
                    // The numeric price is kept for updateLabel's positive-value test. The shown
                    // text is the same value with two decimals.
                    HSIdata[0] = new Double(value.trim()).doubleValue();

                    HSI[3] = Formatter.formatUnsign2Decimal(value); // Trade
                    // An update-type message carrying a zero HSI price makes the bridge run its
                    // closing routine. Other message types never trigger it.
                    if (msgType.compareTo("U") == 0)
                        if (HSI[3].compareTo("0.00") == 0) {
                            DataBridge.closingRun();
                            if (DataBridge.isDebugMode()) {
                                writeLog("closing run invoked");
                            }
                        }

                } else if (item.equals(".HSI") && fid.equals("201")
                        && !DataBridge.getAFEpackageID().equals("833")) { // AFEEstimate
                    // Matches the literal ".HSI" rather than HSIric. In delay-snapshot mode, where
                    // HSIric is "/.HSI", the estimate still comes from ".HSI".
                    AFEEstimateData = Formatter.formatSign0Decimal(value);
                } else if (item.equals(HSIric) && fid.equals("285")) {
                    HSI[4] = Formatter.formatSign2Decimal(value);

                } else if (item.equals(HSIric) && fid.equals("286")) {
                    // The percent is stored with its sign and a "%" suffix. updateLabel colours it
                    // by that sign.
                    HSI[5] = Formatter.formatSign2Decimal(value) + "%";

                } else if ((item.equals("HSIc1") || item.equals("837811.HK")) && fid.equals("412")) {
                    // Fields 412 and 413 keep only the text after the code-29 character. If it is
                    // absent, indexOf returns -1 and the whole value is used.
                    HSIc1[4] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));

                } else if ((item.equals("HSIc1") || item.equals("837811.HK")) && fid.equals("413")) {
                    HSIc1[6] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));

                } else if ((item.equals("HSIc1") || item.equals("837811.HK")) && fid.equals("256")) {
                    // In snapshot mode HSIc1 prices are ignored, matching updateSnapShotLabel's
                    // blanking of the futures captions.
                    if (!DataBridge.snapshot) {
                        HSIc1data[0] = new Double(value.trim()).doubleValue();
                        double percentChange;
                        // The price is rounded to a whole number. The change and percent are then
                        // recomputed from it and the close in HSIc1data[1].
                        HSIc1[3] = Formatter.roundToInteger(HSIc1data[0], false);
                        percentChange = Formatter.getPercentageChange(HSIc1data[0], HSIc1data[1]);
                        // Percent changes of 10 or more get one decimal and smaller ones two. For
                        // example 12.345 takes one decimal and 0.43 takes two.
                        if (percentChange >= 10.00) {
                            HSIc1[7] = Formatter.formatSign1Decimal(percentChange) + "%";
                        } else {
                            HSIc1[7] = Formatter.formatSign2Decimal(percentChange) + "%";
                        }
                        // The price change is turned into text with Double.toString, then
                        // formatted with a sign and no decimals. A last price of 23500 against a
                        // close of 23400 gives a change of 100.
                        String stringPriceChangeValue = Double.toString(Formatter.getPriceChange(HSIc1data[0], HSIc1data[1]));
                        HSIc1[5] = Formatter.formatSign0Decimal(stringPriceChangeValue);

                        // Premium/discount is measured against the HSI last price when one has
                        // arrived, and otherwise against HSIdata[1].
                        if (HSIdata[0] > 0.00) {
                            HSIc1[8] = getPorD(HSIdata[0], HSIc1data[0]);  //P & D
                        } else if (HSIdata[1] > 0.00) {
                            HSIc1[8] = getPorD(HSIdata[1], HSIc1data[0]);  //P & D
                        }
                    }
                } else if ((item.equals("HSIc1") || item.equals("837811.HK")) && fid.equals("303")) { // Close
                    if (!DataBridge.snapshot) {
                        // A new close recomputes the change and percent against the current last
                        // price, so either order of arrival ends with both figures current.
                        HSIc1data[1] = new Double(value.trim()).doubleValue();
                        double percentChange;
                        percentChange = Formatter.getPercentageChange(HSIc1data[0], HSIc1data[1]);
                        if (percentChange >= 10.00) {
                            HSIc1[7] = Formatter.formatSign1Decimal(percentChange) + "%";

                        } else {
                            HSIc1[7] = Formatter.formatSign2Decimal(percentChange) + "%";
                        }

                        String stringPriceChangeValue = Double.toString(Formatter.getPriceChange(HSIc1data[0], HSIc1data[1]));
                        HSIc1[5] = Formatter.formatSign0Decimal(stringPriceChangeValue);
                    }
                } else if (item.equals("MAIN.HKG") && fid.equals("373")) {
                    // The market turnover feeds the first rotating item in pnl13. It is kept to
                    // four significant digits.
                    Turnover[3] = Formatter.format4SignificantDigit(value);
                } else if (item.equals("HMHc1") || item.equals("837812.HK")) { // Mini HSI futures
                    if (fid.equals("256")) {
                        // The numeric price drives page 0's positive-value test for the mini
                        // futures row.
                        HMHc1data[0] = new Double(value.trim()).doubleValue();
                        // Five trailing spaces are added to the rounded price before display.
                        HMHc1[3] = Formatter.roundToInteger(value, false) + "     ";
                    } else if (fid.equals("412")) {
                        HMHc1[4] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("413")) {
                        HMHc1[6] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("201")) {
                        // Field 201 supplies the change shown in lbl12g on page 0, with a sign and
                        // no decimals.
                        HMHc1[5] = Formatter.formatSign0Decimal(value);
                    }
                } else if (item.equals("HSIc2") || item.equals("837819.HK")) { // Next HSI
                    if (fid.equals("256")) {
                        // HSIc2 follows the same field mapping as HMHc1 and feeds row 2 on page 0.
                        HSIc2data[0] = new Double(value.trim()).doubleValue();
                        HSIc2[3] = Formatter.roundToInteger(value, false) + "     ";
                    } else if (fid.equals("412")) {
                        HSIc2[4] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("413")) {
                        HSIc2[6] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("201")) {
                        HSIc2[5] = Formatter.formatSign0Decimal(value);
                    }

                } else if (item.equals(".SPHKL")) {
                    if (fid.equals("304")) {
                        // Each index uses the same mapping: field 304 is the value with two
                        // decimals, 285 the signed change and 286 the signed percent with "%".
                        SPHKLdata[0] = new Double(value.trim()).doubleValue();
                        SPHKL[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        SPHKL[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        SPHKL[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".SPHKGEM")) {
                    if (fid.equals("304")) {
                        SPHKGEMdata[0] = new Double(value.trim()).doubleValue();
                        SPHKGEM[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        SPHKGEM[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        SPHKGEM[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(HSCEric)) {
                    // Matched against HSCEric, so the "/" prefix applies in delay-snapshot mode.
                    if (fid.equals("304")) {
                        HSCEdata[0] = new Double(value.trim()).doubleValue();
                        HSCE[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSCE[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSCE[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".HSTECH")) {
                    if (fid.equals("304")) {
                        HSTEdata[0] = new Double(value.trim()).doubleValue();
                        HSTE[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSTE[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSTE[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".HSCC")) {
                    if (fid.equals("304")) {
                        HSCCdata[0] = new Double(value.trim()).doubleValue();
                        HSCC[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSCC[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSCC[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("HCEIc1") || item.equals("837815.HK")) { // CEI futures
                    if (fid.equals("256")) {
                        // The HCEIc1 futures use the futures mapping: 256 is the rounded price,
                        // 412 and 413 the code-29 texts, and 201 the change.
                        HCEIc1data[0] = new Double(value.trim()).doubleValue();
                        HCEIc1[3] = Formatter.roundToInteger(value, false) + "     ";
                    } else if (fid.equals("412")) {
                        HCEIc1[4] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("413")) {
                        HCEIc1[6] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));
                    } else if (fid.equals("201")) {
                        HCEIc1[5] = Formatter.formatSign0Decimal(value);
                    }
                } else if (item.equals(".HSCI")) {
                    // The HSCI, HSLI, HSMI and HSSI branches feed pages 4 and 5.
                    if (fid.equals("304")) {
                        HSCIdata[0] = new Double(value.trim()).doubleValue();
                        HSCI[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSCI[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSCI[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".HSLI")) {
                    if (fid.equals("304")) {
                        HSLIdata[0] = new Double(value.trim()).doubleValue();
                        HSLI[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSLI[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSLI[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".HSMI")) {
                    if (fid.equals("304")) {
                        HSMIdata[0] = new Double(value.trim()).doubleValue();
                        HSMI[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSMI[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSMI[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".HSSI")) {
                    if (fid.equals("304")) {
                        HSSIdata[0] = new Double(value.trim()).doubleValue();
                        HSSI[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HSSI[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HSSI[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("/.SSEC")) {
                    // These items are matched with their "/" prefix in every mode, unlike the
                    // names switched in initComponents.
                    if (fid.equals("304")) {
                        SSEcdata[0] = new Double(value.trim()).doubleValue();
                        SSEc[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        SSEc[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        SSEc[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("/.SZSC1")) {
                    if (fid.equals("304")) {
                        SZSEcdata[0] = new Double(value.trim()).doubleValue();
                        SZSEc[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        SZSEc[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        SZSEc[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("/.CSI300")) {
                    if (fid.equals("304")) {
                        CSI300data[0] = new Double(value.trim()).doubleValue();
                        CSI300[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        CSI300[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        CSI300[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(HKCES120ric)) {
                    // Matched against HKCES120ric, so the delay-snapshot "/" prefix applies.
                    if (fid.equals("304")) {
                        CES120data[0] = new Double(value.trim()).doubleValue();
                        HKCES120[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        HKCES120[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        HKCES120[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".N225E")) {
                    // The item name ".N225E" feeds the N225 array shown on page 8.
                    if (fid.equals("304")) {
                        N225data[0] = new Double(value.trim()).doubleValue();
                        N225[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        N225[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        N225[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals(".KS11")) {
                    if (fid.equals("304")) {
                        KS11data[0] = new Double(value.trim()).doubleValue();
                        KS11[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        KS11[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        KS11[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("2800.HK")) {
                    // The item "2800.HK" feeds the TraHK array shown on page 9.
                    if (fid.equals("304")) {
                        TraHKdata[0] = new Double(value.trim()).doubleValue();
                        TraHK[3] = Formatter.formatUnsign2Decimal(value);
                    } else if (fid.equals("285")) {
                        TraHK[4] = Formatter.formatSign2Decimal(value);
                    } else if (fid.equals("286")) {
                        TraHK[5] = Formatter.formatSign2Decimal(value) + "%";
                    }
                } else if (item.equals("NBDQBAL")) { // QUOTA FOR SS northbound
                    // Field 5 with value 72 sets the "H" flag in both the rotating and the page-10
                    // arrays. Any other value clears it. While it is set, every other field of
                    // this item is ignored, so the last balance stays on screen.
                    if (fid.equals("5")) {
                        if (value.trim().equalsIgnoreCase("72")) {
                            SSCCQuota[4] = "H";
                            SSNorthMiddleQuota[4] = "H";
                        } else {
                            SSCCQuota[4] = "";
                            SSNorthMiddleQuota[4] = "";
                        }
                    } else if (!SSCCQuota[4].equals("H")) {
                        // Field 371 goes only into the bean, never to a label.
                        if (fid.equals("371")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setTotalDQ(value);
                            }
                        } else if (fid.equals("372")) {
                            if (!SSCCQuota[4].equals("H")) {
                                // A leading minus is removed before the four-significant-digit
                                // formatting and put back after it. "-1234567" becomes "-" plus
                                // the formatted "1234567".
                                if (value.charAt(0) == '-') {
                                    SSCCQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SSCCQuota[3] = Formatter.format4SignificantDigit(value);

                                }
                            }
                            if (!SSNorthMiddleQuota[4].equals("H")) {
                                if (value.charAt(0) == '-') {
                                    SSNorthMiddleQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SSNorthMiddleQuota[3] = Formatter.format4SignificantDigit(value);
                                }
                            }
                            // The bean receives the formatted balance text, not the raw value.
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQB(SSNorthMiddleQuota[3]);
                            }
                        } else if (fid.equals("373")) { // Used
                            if (value.charAt(0) == '-') {
                                SSNorthMiddleUsedQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SSNorthMiddleUsedQuota[3] = Formatter.format4SignificantDigit(value);
                            }
                            if (DataBridge.quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsed(SSNorthMiddleUsedQuota[3]);
                            }
                        } else if (fid.equals("270")) { // DQB %
                            // The DQB percent is stored as received, with no formatting.
                            // updateLabel adds "%".
                            SSNorthMiddleQuota[5] = value;
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQBpercent(SSNorthMiddleQuota[5]);
                            }
                        } else if (fid.equals("271")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsedpercent(value);
                            }
                        }
                    }
                } else if (item.equals(".SQUOTA.HS")) { // QUOTA FOR SS southbound
                    // The SS southbound quota follows the same rules as the northbound one, with
                    // its own "H" flag.
                    if (fid.equals("5")) {
                        if (value.trim().equalsIgnoreCase("72")) {
                            SSSouthBoundQuota[4] = "H";
                            SSSouthBoundMiddleQuota[4] = "H";
                        } else {
                            SSSouthBoundQuota[4] = "";
                            SSSouthBoundMiddleQuota[4] = "";
                        }
                    } else if (!SSSouthBoundQuota[4].equals("H")) {
                        if (fid.equals("371")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setTotalDQ(value);
                            }
                        } else if (fid.equals("372")) {
                            // The rotating SS southbound balance is written here without a second
                            // flag test. The outer test already ensured the item is not flagged.
                            if (value.charAt(0) == '-') {
                                SSSouthBoundQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SSSouthBoundQuota[3] = Formatter.format4SignificantDigit(value);
                            }

                            if (!SSSouthBoundMiddleQuota[4].equals("H")) {
                                if (value.charAt(0) == '-') {
                                    SSSouthBoundMiddleQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SSSouthBoundMiddleQuota[3] = Formatter.format4SignificantDigit(value);
                                }
                            }

                            // .SQUOTA.HS is seeded by initQuotaList, so this bean exists.
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQB(SSSouthBoundMiddleQuota[3]);
                            }

                        } else if (fid.equals("373")) { // Used
                            if (value.charAt(0) == '-') {
                                SSSouthBoundMiddleUsedQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SSSouthBoundMiddleUsedQuota[3] = Formatter.format4SignificantDigit(value);
                            }

                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsed(SSSouthBoundMiddleUsedQuota[3]);
                            }

                        } else if (fid.equals("270")) { // DQB %
                            SSSouthBoundMiddleQuota[5] = value;
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQBpercent(SSSouthBoundMiddleQuota[5]);
                            }

                        } else if (fid.equals("271")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsedpercent(value);
                            }

                        }

                    }
                }

                // QUOTA FOR SZ (SHENZHEN)
                else if (item.equals("NBSZDQBAL")) { // QUOTA FOR SZ northbound
                    // The SZ northbound quota updates its label arrays like the SS one. NBSZDQBAL
                    // is not seeded in quotaList, so the bean lookups find nothing and are
                    // skipped.
                    if (fid.equals("5")) {
                        if (value.trim().equalsIgnoreCase("72")) {
                            SZCCQuota[4] = "H";
                            SZNorthMiddleQuota[4] = "H";
                        } else {
                            SZCCQuota[4] = "";
                            SZNorthMiddleQuota[4] = "";
                        }
                    } else if (!SZCCQuota[4].equals("H")) {
                        if (fid.equals("371")) {
                            // Without a seeded bean, field 371 for this item changes nothing
                            // visible.
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setTotalDQ(value);
                            }
                        } else if (fid.equals("372")) {
                            if (!SZCCQuota[4].equals("H")) {
                                if (value.charAt(0) == '-') {
                                    SZCCQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SZCCQuota[3] = Formatter.format4SignificantDigit(value);
                                }
                            }
                            if (!SZNorthMiddleQuota[4].equals("H")) {
                                if (value.charAt(0) == '-') {
                                    SZNorthMiddleQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SZNorthMiddleQuota[3] = Formatter.format4SignificantDigit(value);
                                }
                            }
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQB(SZNorthMiddleQuota[3]);
                            }
                        } else if (fid.equals("373")) { // Used
                            if (value.charAt(0) == '-') {
                                SZNorthMiddleUsedQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SZNorthMiddleUsedQuota[3] = Formatter.format4SignificantDigit(value);
                            }
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsed(SZNorthMiddleUsedQuota[3]);
                            }
                        } else if (fid.equals("270")) { // DQB %
                            SZNorthMiddleQuota[5] = value;
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQBpercent(SZNorthMiddleQuota[5]);
                            }
                        } else if (fid.equals("271")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsedpercent(value);
                            }
                        }
                    }
                } else if (item.equals(".SQUOTA.HZ")) { // QUOTA FOR SZ southbound
                    // .SQUOTA.HZ is also unseeded, so only its label arrays change.
                    if (fid.equals("5")) {
                        if (value.trim().equalsIgnoreCase("72")) {
                            SZSouthBoundQuota[4] = "H";
                            SZSouthBoundMiddleQuota[4] = "H";
                        } else {
                            SZSouthBoundQuota[4] = "";
                            SZSouthBoundMiddleQuota[4] = "";
                        }
                    } else if (!SZSouthBoundQuota[4].equals("H")) {

                        if (fid.equals("371")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setTotalDQ(value);
                            }
                        } else if (fid.equals("372")) {
                            // The rotating SZ southbound balance keeps the same sign handling as
                            // the others.
                            if (value.charAt(0) == '-') {
                                SZSouthBoundQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SZSouthBoundQuota[3] = Formatter.format4SignificantDigit(value);
                            }
                            if (!SZSouthBoundMiddleQuota[4].equals("H")) {
                                if (value.charAt(0) == '-') {
                                    SZSouthBoundMiddleQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                                } else {
                                    SZSouthBoundMiddleQuota[3] = Formatter.format4SignificantDigit(value);
                                }
                            }

                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQB(SZSouthBoundMiddleQuota[3]);
                            }

                        } else if (fid.equals("373")) { // Used
                            if (value.charAt(0) == '-') {
                                SZSouthBoundMiddleUsedQuota[3] = "-" + Formatter.format4SignificantDigit(value.substring(1));
                            } else {
                                SZSouthBoundMiddleUsedQuota[3] = Formatter.format4SignificantDigit(value);
                            }

                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsed(SZSouthBoundMiddleUsedQuota[3]);
                            }

                        } else if (fid.equals("270")) { // DQB %
                            SZSouthBoundMiddleQuota[5] = value;
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setDQBpercent(SZSouthBoundMiddleQuota[5]);
                            }

                        } else if (fid.equals("271")) {
                            if (quotaList.get(item) != null) {
                                QuotaBean temp = ((QuotaBean) quotaList.get(item));
                                temp.setUsedpercent(value);
                            }

                        }

                    }
                } else if (item.equals("SNAPCNYHKD") && fid.equals("309")) {
                    // The exchange rate is stored straight into DataBridge. The redraw that
                    // follows changes no label for it.
                    DataBridge.exRate_RMB_HKD = new Double(value.trim()).doubleValue();
                } else if (item.equals(VHSIric) && fid.equals("285")) { //VHSI
                    // In delay-snapshot mode VHSIric carries the "/" prefix. This decides which
                    // feed item fills the VHSI row shown on snapshot page 0.
                    VHSI[4] = Formatter.formatSign2Decimal(value);
                } else if (item.equals(VHSIric) && fid.equals("286")) {
                    VHSI[5] = Formatter.formatSign2Decimal(value) + "%";
                } else if (item.equals(VHSIric) && fid.equals("304")) {
                    // VHSIdata[0] drives the snapshot page-0 positive-value test for the row-2
                    // VHSI cell.
                    VHSIdata[0] = new Double(value.trim()).doubleValue();
                    VHSI[3] = Formatter.formatUnsign2Decimal(value);

                } else if (item.equals(VHSIFric) && fid.equals("304")) {
                    // The VHSIF change is recomputed from the last price and the close in
                    // VHSIFdata[1] whenever either arrives, with two decimals.
                    VHSIFdata[0] = new Double(value.trim()).doubleValue();
                    VHSIF[3] = Formatter.formatUnsign2Decimal(value);
                    String stringPriceChangeValue = Double.toString(Formatter.getPriceChange(VHSIFdata[0], VHSIFdata[1]));
                    VHSIF[5] = Formatter.formatSign2Decimal(stringPriceChangeValue);

                } else if (item.equals(VHSIFric) && fid.equals("412")) {
                    VHSIF[4] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));

                } else if (item.equals(VHSIFric) && fid.equals("413")) {
                    VHSIF[6] = Formatter.formatSign2Decimal(value.substring(value.indexOf(29) + 1));

                } else if (item.equals(VHSIFric) && fid.equals("303")) {
                    // A new close triggers the same recomputation, so either order of arrival ends
                    // with a current change.
                    VHSIFdata[1] = new Double(value.trim()).doubleValue();
                    String stringPriceChangeValue = Double.toString(Formatter.getPriceChange(VHSIFdata[0], VHSIFdata[1]));
                    VHSIF[5] = Formatter.formatSign2Decimal(stringPriceChangeValue);
                } else {
                    // Unmatched items and fields skip the redraw.
                    needUpdate = false;
                }
                // Every recognised message redraws the whole current page with update = true, so
                // value cells use updateValue.
                if (needUpdate) {
                    updateLabel(true);
                }
            } else {
                // Rejected messages are logged only in deep debug mode.
                if (DataBridge.deepDebugMode) {
                    writeLog("[extractinfo]Data NOT ok.receivedMessage=" + receivedMessage);
                }
            }
        } catch (Exception e) {
            // Exceptions raised while applying or redrawing are logged with the value unless the
            // package id is "833".
            if (!DataBridge.getAFEpackageID().equals("833")) {
                writeLog("[extractinfo]Data OK but Display Error. value=" + value);
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns 0, the same number setInfoClient passes to DataBridge.
     */
    public int getAppId() {
        return 0;
    }

    /**
     * Sets the display language and refreshes every caption, font and value. The id must be 0, 1
     * or 2, because labelFont and DPFont have three entries; any other index throws.
     */
    public void setLocale(int id_Locale) {
        // Returns without changes while the package id is null.
        if (DataBridge.getAFEpackageID() == null) {
            return;
        }

        // Stored before any label is touched, so the updateLabel call at the end uses the new
        // language.
        currentLanguage = id_Locale;
        // Each label is null-checked because setLocale may run before initComponents or init21,
        // and the pnl21 labels never exist under "833".
        if (lbl11a != null) lbl11a.setFont(labelFont[currentLanguage]);
        if (lbl12a != null) lbl12a.setFont(labelFont[currentLanguage]);
        if (lbl12aCCOG != null) {
            lbl12aCCOG.setFont(labelFont[currentLanguage]);
        }
        if (lbl12d1CCOG != null) lbl12d1CCOG.setFont(labelFont[currentLanguage]);

        if (lbl22aCCOG != null) {
            lbl22aCCOG.setFont(labelFont[currentLanguage]);
        }

        if (lbl22d1CCOG != null) lbl22d1CCOG.setFont(labelFont[currentLanguage]);

        if (lbl13a != null) {
            lbl13a.setFont(labelFont[currentLanguage]);
        }
        if (lbl21a != null) {
            lbl21a.setFont(labelFont[currentLanguage]);
        }

        // The P/D caption uses the language's DP font, and the price change in lbl21e uses
        // NumberFont.
        if (!DataBridge.getAFEpackageID().equals("833")) {
            if (lbl21c != null) lbl21c.setFont(DPFont[currentLanguage]);
            if (lbl21e != null) lbl21e.setFont(NumberFont);
        }

        if (lbl22d2 != null) {
            lbl22d2.setFont(DPFont[currentLanguage]);
        }
        if (lbl12d2 != null) {
            lbl12d2.setFont(DPFont[currentLanguage]);
        }
        if (lbl22a != null) {
            lbl22a.setFont(labelFont[currentLanguage]);
        }
        // The "More >>" text is set only here, so it appears once setLocale first runs.
        if (lblNext != null) {
            lblNext.setFont(labelFont[currentLanguage]);
            lblNext.setValue(nextButton[currentLanguage]);
        }
        if (lblAFEEstimate != null) {
            lblAFEEstimate.setFont(labelFont[currentLanguage]);
            // The estimate caption is rewritten only during an auction. Otherwise the label keeps
            // its last text while hidden.
            if (isAuctionStatus && AFEEstAM) {
                lblAFEEstimate.setValue(AFEEstimateAM[currentLanguage]);
            } else if (isAuctionStatus && !AFEEstAM) {
                lblAFEEstimate.setValue(AFEEstimatePM[currentLanguage]);
            }
        }
        // The ">>" text is the same in all three languages.
        if (lblAFEEstimateNext != null) {
            lblAFEEstimateNext.setFont(labelFont[currentLanguage]);
            lblAFEEstimateNext.setValue(nextButtonAFEEstimate[currentLanguage]);
        }

        // Redraws every value with setValue rather than updateValue.
        updateLabel(false);
        repaint();
    }

    /**
     * Builds the "P: " or "D: " premium/discount text. Decimals shrink as the gap grows. With
     * current 23400, future 23350 gives a gap of -50, shown as "D: " with two decimals; future
     * 24600 gives +1200, shown as "P: " with no decimals.
     */
    private String getPorD(double current, double future) {
        // Positive means the future is above the current value, a premium; negative means a
        // discount.
        double value = future - current;
        // Both prices must be positive. Otherwise, or when they are equal, the five-space blank
        // below is returned.
        if ((future > 0.00) && (current > 0.00)) {
            if (value < 0) { //ie. Discount
                // A discount of 1000 or more gets no decimals, 100 up to 1000 one decimal, and
                // smaller amounts two. -value makes the shown amount positive.
                if (value <= -1000.00) {
                    return "D: " + Formatter.formatUnsign0Decimal(-value);
                } else if (value <= -100.00) {
                    return "D: " + Formatter.formatUnsign1Decimal(-value);
                } else {
                    return "D: " + Formatter.formatUnsign2Decimal(-value);
                }
            } else if (value > 0) { //ie. Premium
                // Premiums use the same thresholds: 1000, then 100.
                if (value >= 1000.00) {
                    return "P: " + Formatter.formatUnsign0Decimal(value);
                } else if (value >= 100.00) {
                    return "P: " + Formatter.formatUnsign1Decimal(value);
                } else {
                    return "P: " + Formatter.formatUnsign2Decimal(value);
                }
            }
        }
        // Five spaces, the same width as the arrays' initial blank text.
        return "     ";

    }


    /**
     * Presses, not clicks, advance the page, so a press that drags off the label still counts.
     */
    public void mousePressed(MouseEvent evt) {
        MousePressed();
    }

    /**
     * Entering or leaving any listening label switches both the Next label and the estimate panel
     * to the hand cursor, or back.
     */
    public void mouseEntered(MouseEvent evt) {
        MouseEntered();

    }

    public void mouseExited(MouseEvent evt) {
        MouseExited();
    }

    /**
     * Clicks and releases are ignored, and presses do the work.
     */
    public void mouseClicked(MouseEvent mouseEvent) {
    }

    public void mouseReleased(MouseEvent mouseEvent) {
    }

    /**
     * Chooses the arrow pair from the layout style and colour scheme. China style uses the China
     * arrows, with the pastel down arrow under scheme 2. HK style uses the HK arrows, with the
     * pastel up arrow under scheme 2.
     */
    public void initImage() {
        if (DataBridge.layoutChinaStyle) {
            imgUp = chinaImgUp;
            imgDown = (SMP.currentColorScheme == 2)
                    ? pastelDown : chinaImgDown;
        } else {
            imgUp = (SMP.currentColorScheme == 2)
                    ? pastelUp : hkImgUp;
            imgDown = hkImgDown;
        }
        // Repainting alone does not hand the new arrows to the labels. They receive imgUp or
        // imgDown only when updateLabel next calls setImage.
        redrawImage();
    }

    /**
     * Asks each image label to repaint. Each one is null-checked because initComponents calls this
     * through initImage before any label exists.
     */
    private void redrawImage() {
        if (lbl11d != null) lbl11d.repaint();
        if (lbl23aImage != null) lbl23aImage.repaint();
        if (lbl21dImage != null) lbl21dImage.repaint();
        if (lbl21eImage != null) lbl21eImage.repaint();
        if (lbl12d1 != null) lbl12d1.repaint();
        if (lbl22d1 != null) lbl22d1.repaint();
    }

    /**
     * Decides from the latest auction status whether the estimate panel or the Next panel shows,
     * and sets the AM/PM caption. It runs on every auction-status message and logs each call.
     */
    public void setAFEEstimate() {
        writeLog("running setAFEEstimate");
        // The status counts as an auction only when the bridge's list exists and contains the
        // current status text. A missing list means no auction.
        if (DataBridge.allAuctionStatus != null) {
            if (DataBridge.allAuctionStatus.contains(auctionStatusData)) {
                isAuctionStatus = true;
            } else {
                isAuctionStatus = false;
            }
        } else {
            isAuctionStatus = false;
        }
        // pnl23a exists only outside the "833" package, so under "833" only the flag changes.
        if (pnl23a != null) {
            pnl23a.setVisible(isAuctionStatus);
            pnl23b.setVisible(isAuctionStatus);

            // AFEEstAM comes from the last time message, so the caption reads AM before 12 and PM
            // from 12 onward.
            if (isAuctionStatus && AFEEstAM) {
                lblAFEEstimate.setValue(AFEEstimateAM[currentLanguage]);
            } else if (isAuctionStatus && !AFEEstAM) {
                lblAFEEstimate.setValue(AFEEstimatePM[currentLanguage]);
            }
            lblAFEEstimate.setVisible(isAuctionStatus);
            lbl23aImage.setVisible(isAuctionStatus);
            lbl23b.setVisible(isAuctionStatus);
            lblAFEEstimateNext.setVisible(isAuctionStatus);

            // The Next button and the estimate take turns in the same cell, always the opposite of
            // the estimate's visibility.
            pnl23.setVisible(!isAuctionStatus);
            lblNext.setVisible(!isAuctionStatus);
        }
    }

    /**
     * Blanks every futures caption and value before snapshot labels are built. The futures rows
     * then show nothing, because snapshot data has no futures.
     */
    private void updateSnapShotLabel() {
        // clear future label
        for (int i = 0; i < HSIc1.length; i++)
            HSIc1[i] = "";
        for (int i = 0; i < HSIc1_OI.length; i++)
            HSIc1_OI[i] = "";
        for (int i = 0; i < HMHc1.length; i++)
            HMHc1[i] = "";
        for (int i = 0; i < HSIc2.length; i++)
            HSIc2[i] = "";
        for (int i = 0; i < HSIc1_OI.length; i++)
            HSIc1_OI[i] = "";
        for (int i = 0; i < HCEIc1.length; i++)
            HCEIc1[i] = "";
    }

    /**
     * Returns the middle-column page, 0 to 11.
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Cycles pnl13 through turnover and four quota balances every five seconds. It writes straight
     * to lbl13a and lbl13b, sharing currentVolume and currentLanguage with the applet.
     */
    class RotateDisplayThread extends Thread {

        /**
         * Stored by setAFEEst. The run loop does not read it.
         */
        boolean isAFEEst = false;
        /**
         * Checked once per loop pass. A stop request takes effect after the current five-second
         * sleep ends.
         */
        boolean bQuit = false;

        /**
         * Only records the flag.
         */
        public void setAFEEst(boolean isEst) {
            isAFEEst = isEst;
        }

        /**
         * Asks the loop to end at its next check. Calling it before start has no effect, because
         * run resets the flag.
         */
        public void stopThread() {
            bQuit = true;
        }

        public void run() {
            try {
                // Reset on entry, so only a stopThread call made after run starts ends the loop.
                bQuit = false;
                // An interrupt during sleep throws InterruptedException, which the outer catch
                // absorbs, ending the thread.
                while (!Thread.interrupted() && !bQuit) {
                    // The modulo keeps the index in 0 to 4 however far the counter has run. After
                    // 4 it becomes 5, and the next pass maps it back to 0.
                    currentVolume = currentVolume % 5;
                    switch (currentVolume) {
                        case 0:
                            lbl13a.setValue(Turnover[currentLanguage]);
                            lbl13b.setValue(Turnover[3]);
                            break;
                        case 1:
                            lbl13a.setValue(SSCCQuota[currentLanguage]);
                            lbl13b.setValue(SSCCQuota[3]);
                            break;
                        case 2:
                            lbl13a.setValue(SSSouthBoundQuota[currentLanguage]);
                            lbl13b.setValue(SSSouthBoundQuota[3]);
                            break;
                        case 3:
                            lbl13a.setValue(SZCCQuota[currentLanguage]);
                            lbl13b.setValue(SZCCQuota[3]);
                            break;
                        case 4:
                            lbl13a.setValue(SZSouthBoundQuota[currentLanguage]);
                            lbl13b.setValue(SZSouthBoundQuota[3]);
                            break;
                        default:
                            break;
                    }

                    // Each item stays up for five seconds before the counter moves on.
                    Thread.sleep(5 * 1000);
                    // Advancing after the sleep means a new value of currentVolume is shown at the
                    // start of the next pass.
                    currentVolume++;
                }
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Returns the live table itself, so callers see the beans extractInfo updates.
     */
    public Hashtable getQuotaList() {
        return this.quotaList;
    }

    /**
     * Blanks only the page-dependent middle-column labels before a page change. The HSI cell, the
     * futures row and the rotating cell are shared by all pages and keep their values.
     */
    private void emptyCurrentLabel() {
        lbl12a.setValue("");
        lbl12b.setValue("");
        lbl12d2.setValue("");
        lbl12e.setValue("");
        lbl12g.setValue("");

        lbl22a.setValue("");
        lbl22b.setValue("");
        lbl22d2.setValue("");
        lbl22e.setValue("");
        lbl22g.setValue("");

        // The arrows are reset too, so a page with a neutral or blank change shows no leftover
        // arrow.
        lbl12d1.setImage(imgEmpty);
        lbl22d1.setImage(imgEmpty);

        // The quota panels are blanked even when hidden, so pages 10 and 11 start clean when
        // shown.
        lbl12aCCOG.setValue("");
        lbl12bCCOG.setValue("");
        lbl12gCCOG.setValue("");
        lbl12d1CCOG.setValue("");
        lbl12eCCOG.setValue("");

        lbl22aCCOG.setValue("");
        lbl22bCCOG.setValue("");
        lbl22gCCOG.setValue("");
        lbl22d1CCOG.setValue("");
        lbl22eCCOG.setValue("");

    }

    /**
     * Prefixes each message with the bridge's formatted time, the thread name and "[InfoBar]". The
     * message is built on every call, even when debug mode is off.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" +
                "[InfoBar] " + slog;
        // Printed only in debug mode, which makes every writeLog call outside it silent.
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}
