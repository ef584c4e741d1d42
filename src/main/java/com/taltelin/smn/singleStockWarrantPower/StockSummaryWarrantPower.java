/*
 * Shows a two-column summary (captions on the left, values on the right) for one stock, warrant or
 * CBBC record, built as Swing panels of CellLabel rows. reloadData takes a PageInfo and picks the
 * row set from the first REC_TYPE character. setSWOption then rebuilds in a fixed order:
 * itemIndexPos maps each row to a caption code, initDataLabels creates the value labels indexed by
 * DATAITEM codes, and InitLabelsNew places them, before captions, colours, fonts and the page
 * layout are applied and reloadPageData fills in the values. Row i means the same item in
 * captionPanel, dataPanel and itemIndexPos, and the *Pos fields hold these row numbers for
 * updateData's single-field refreshes. An UpdateVCMCountDownThread started by the constructor
 * paints the VCM cooling-off countdown into the stock cooling row about once a second.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * State lives in fields rather than parameters: pageInfo, SWOption, layoutType, locale,
 * itemIndexPos and the *Pos row numbers are read by nearly every method. So any method that
 * changes one of them has to be followed by the rebuild or refresh that depends on it, as
 * setSWOption and setLocale do.
 */
public class StockSummaryWarrantPower extends javax.swing.JPanel {
	/**
	 * These are the last scale factors passed to rescale(double, double). The no-argument rescale
	 * reuses them, so ChangeCurrentFont and init keep the current scaling; both start at 1.0.
	 */
	private Double displayRatioX = 1.0;

    private Double displayRatioY = 1.0;

    /**
     * These are the two SWOption values. warrant_option (1) covers CBBCs as well, and
     * pageInfo.isCBBC() then decides which of the two option row sets is built.
     */
    public final static int stock_option = 0;

    public final static int warrant_option = 1;

    /**
     * Premium and discount caption texts per locale: a negative PREMIUM switches the premium row's
     * caption to the discount wording, and zero or positive keeps the premium wording.
     */
    public static final String premiumCaption_EN = "Premium";

    public static final String premiumCaption_TW = "溢價";

    public static final String premiumCaption_CN = "溢價";

    public static final String discountCaption_EN = "Discount";

    public static final String discountCaption_TW = "折讓";

    public static final String discountCaption_CN = "折讓";

    /**
     * Caption-panel row of the premium caption on option pages. It is copied from premiumCBBCPos
     * or premiumWarrantPos by setFontAndLanguage, reloadPageData and updateData, and is -1 until
     * an option page is shown; captionPanel.getComponent(-1) would throw.
     */
    public int premiumPos = -1;

    /**
     * Caption fonts per locale. Only rescale assigns them, so they are null until the first
     * rescale, which init runs as its last step.
     */
    public Font captionFont_EN;

    public Font captionFont_TW;

    public Font captionFont_CN;

    /**
     * Fonts for the sync index text cell, chosen by locale in reloadSyncIndex and in
     * reloadPageData.
     */
    public Font syncIndexFont_EN;

    public Font syncIndexFont_TW;

    public Font syncIndexFont_CN;

	// /// The caption foreground.
	public Color captionFg ;

	// /// The caption background.
	public Color captionBg ;

    /**
     * Text colours for rising and falling values. loadColorScheme sets them to the same colours as
     * colorUp and colorDown.
     */
    public Color upColor;

    public Color downColor;

    /**
     * Foregrounds of the two LP price cells, DATAITEM_LPBUY and DATAITEM_LPSELL, set whenever
     * those prices are present.
     */
    public Color LPBColor;

    public Color LPSColor;

    /**
     * Colours handed to CellLabel's value up and down schemes. loadColorScheme fills them from the
     * theme and takes colorUnchange from the object background.
     */
    protected Color colorUp;

    protected Color colorDown;

    protected Color colorUnchange;

    protected Color lightColorUp;

    protected Color lightColorDown;

    /**
     * Value font. rescale derives it from the theme font and always makes it bold.
     */
    public Font dataFont;

	// /// The data foreground.
	public Color dataFg;

	// /// The data background.
	public Color dataBg;

    /**
     * Colours for the call/exercise price row of a CBBC whose CALL_FG parses to 0, 1 or 2; see
     * setCallPriceExPriceBackgroundColor.
     */
    public Color CBBC_Fg;

    public Color CBBC_Bg;

	/**
	 * Fonts and colours of the nominal row, which uses the taller nominalRowHeight and is listed
	 * in enlargeFontList.
	 */
	public Font nominalCaptionFont_EN;

    public Font nominalCaptionFont_TW;

    public Font nominalCaptionFont_CN;

    public Color nominalCaptionFg;

    public Color nominalCaptionBg;

    /**
     * Font for enlarged value rows: the nominal value and, in the alternative stock layout, the
     * two change cells.
     */
    public Font nominalDataFont;

    public Color nominalDataFg;

    public Color nominalDataBg;

    /**
     * Colour scheme given to most value cells for up and down changes. setUpDownColorScheme gives
     * the change cells colorUp and colorDown instead.
     */
    public Color ColorSchemeFg;

    public Color ColorSchemeBg;

    public Color ColorSchemeBorder;

    /**
     * Row positions in the caption and data panels. loadSetting seeds them, clearItemPos sets them
     * to -1, and setItemPos fills in those present in the current row set, so -1 tells callers
     * that the item is not shown.
     */
    public int nominalPos;

    public int iepievStockPos;

    public int iepievWarrantPos;

    public int iepievCBBCPos;

    public int effGearWarrantPos;

    public int effGearCBBCPos;

    public int cvRatioWarrantPos;

    public int cvRatioCBBCPos;

    public int callExPriceWarrantPos;

    public int callExPriceCBBCPos;

    public int expDateWarrantPos;

    public int expDateCBBCPos;

    public int lstTrDateWarrantWarrantPos;

    public int lstTrDateWarrantCBBCPos;

    public int premiumWarrantPos;

    public int premiumCBBCPos;

	/**
	 * Column widths in pixels. loadSetting sets 98 and 132, the same numbers as the main
	 * two-column grid in init, and 132 is also where the change panel's last part ends (125 + 7).
	 */
	public int captionWidth;

    public int dataWidth;

    /**
     * Row heights: 17 for normal rows and 25 for the nominal row, matching the 17/25 pattern of
     * the default grids in setCaptionAndDataPanelLayout.
     */
    public int rowHeight;

    public int nominalRowHeight;

  /**
   * 0 selects the default stock rows, and any other value selects the alternative rows of
   * setHsbcIdxOfItem. changeLayout sets it for stock pages, and reloadData forces it back to 0 for
   * warrant and CBBC records.
   */
  public int layoutType = 0;

    /**
     * loadSetting sets this to 7. The block shading in setBackgroundColor computes its own block
     * sizes of 5 and 4 rows.
     */
    public int BGInterval;

	/**
	 * Shading colour for alternating row blocks and for the background of the change panels and
	 * change cells.
	 */
	public Color BGIntervalColor;

	// ====================[ System table's caption strings ]======================================
	// The caption strings for the summary items in English.
	protected String[] stockCaption_EN;

	// The caption strings for the summary items in Chinese.
	protected String[] stockCaption_TW;

	// The caption strings for the summary items in Simple Chinese.
	protected String[] stockCaption_CN;

    /**
     * Warrant captions: 24 entries indexed by WITEM codes through itemIndexPos.
     */
    protected String [] warrantCaption_EN;

    protected String [] warrantCaption_TW;

    protected String [] warrantCaption_CN;

    /**
     * CBBC captions: 24 entries indexed by CITEM codes through itemIndexPos.
     */
    protected String [] CBBC_Caption_EN;

    protected String [] CBBC_Caption_TW;

    protected String [] CBBC_Caption_CN;

    /**
     * Nominal-row captions that setNominalCaption uses when NOM_TYPE is "N".
     */
    protected String nominal_EN;

    protected String nominal_TW;

    protected String nominal_CN;

    /**
     * Shown in the nominal caption when SUSPEN_FG is "1" or NOM_TYPE is "S".
     */
    protected String suspended_EN;

    protected String suspended_TW;

    protected String suspended_CN;

    /**
     * Shown in the nominal caption when NOM_TYPE is "C".
     */
    protected String close_EN;

    protected String close_TW;

    protected String close_CN;

    /**
     * IEP/IEV caption per locale, used instead of the table caption while CLOSING_AUCTION_PERIOD
     * is "P".
     */
    protected String[] iepievPM;

    /**
     * Extra font size steps added to every theme font request in rescale. ChangeCurrentFont moves
     * it and 0 there resets it.
     */
    private int m_FontSizeOffset = 0;

	/**
	 * Last PCTCHG text shown. updateData compares incoming PCTCHG with it to choose the up or down
	 * hint, and null means there is no baseline yet.
	 */
	protected String current_PCTCHG;

	// The caption panel of the summary.
	protected JPanel captionPanel;

	// The data panel of the summary.
	protected JPanel dataPanel;

    /**
     * Holds captionPanel and dataPanel. init adds it to this panel before the page button.
     */
    protected JPanel mainPanel;

    /**
     * Page toggle. Its listener flips m_currPage, updates its own text and reapplies the page
     * layout.
     */
    protected JButton switchButton;

    /**
     * Language index: 0 picks the _EN arrays, 1 the _TW arrays and 2 the _CN arrays. It also
     * indexes three-entry arrays such as buy, EST and iepievPM, so values outside 0 to 2 throw
     * there.
     */
    protected int locale;

    /**
     * 0 for stock pages and 1 for warrant and CBBC pages. It is written by init (0) and by
     * setSWOption.
     */
    protected int SWOption;

	// The page information.
	protected PageInfo pageInfo;

    protected int totalRow;

    /**
     * Stored by the constructor and by setPreferredSize(int, int).
     */
    protected int width;

    protected int height;

    /**
     * Prefix of the reference price caption when VCMCASIndicator is "2".
     */
    protected String VCM = "VCM";

  /**
   * Caption prefixes per locale for the reference price row: CAS_POS for indicator "3", and EST
   * for indicator "1" and for the case with no active flag.
   */
  protected String[] CAS_POS;

    protected String[] EST;

	// The VCM Trigger caption of the summary.
	protected String[] VCMTrigger;

	/** Determine the color of VCMTrigger Color. **/
	protected Color colorVCMTriggerOn = Color.red;

	/** Determine the color of VCM Trigger Font Color. **/
	protected Color fgcolorVCMTriggerOn = Color.white;

    /**
     * Suffix per locale appended to the prefix in setVCMCASReferencePriceCaption. The English
     * entry starts with a space, so "VCM" plus " Ref" reads "VCM Ref".
     */
    protected String[] VCMCASReferencePrice;

    protected String[] VCMCoolingOffCountDown;

    /**
     * Countdown worker. It stays null when the EnableVCMCountDown setting turns it off, and
     * setVCMTrigger and stop both check for null.
     */
    protected UpdateVCMCountDownThread VCMCountdownThread;

    /**
     * Stock row positions used by the VCM, imbalance and reference price code. setItemPos sets
     * them only for stock pages, and clearItemPos resets all of them except refPrcPos to -1.
     */
    protected int imBalQtyPos;

    protected int refPrcPos;

    protected int upperLowerLimPos;

    protected int coolingCounterPos;

    protected CellLabel[] captionLabels;

    /**
     * These are the DATAITEM_PREMIUM and DATAITEM_CVRATIO labels from the latest initDataLabels;
     * reloadPageData writes the conversion ratio through tmpCvRatio.
     */
    private CellLabel tmpPremium;

    private CellLabel tmpCvRatio;

    /**
     * Imbalance direction words per locale, indexed by locale in handleImbalQty.
     */
    public final static String [] balanced = {"Balance", "平衡", "平衡"};

    public final static String [] buy = {"Buy", "買入", "买入"};

    public final static String [] sell = {"Sell", "賣出", "卖出"};

    public Thread reloadThread;

    /**
     * Maps panel row i to the caption code shown there, which is an SITEM, WITEM or CITEM value.
     * defineIdxOfItem rebuilds it with 24 entries for default stock, warrant and CBBC pages and 20
     * entries for the alternative stock layout.
     */
    private int[] itemIndexPos;

    /**
     * Current page, 0 or 1. setSWOption resets it to 0, and the page button flips it.
     */
    private int m_currPage = 0;

    /**
     * Size of each of the two trailing row blocks that page switching swaps: 0 in the default
     * layout, so nothing is hidden, and 4 in the alternative layout. The initial 5 is replaced by
     * setCaptionAndDataPanelLayout during init.
     */
    private int m_iHideRows = 5;

    /**
     * Panels whose direct children turnOffHighlight visits: captionPanel, dataPanel and every
     * change or pair panel, so labels nested inside those panels are reached as well.
     */
    protected Vector<JPanel>vecPanel = new Vector<JPanel>();

    /**
     * All 49 value labels, each at the position equal to its DATAITEM code. InitLabelsNew places a
     * subset of them in dataPanel, depending on the row set.
     */
    protected Vector<CellLabel> dataLabelList = new Vector<CellLabel>();

	/**
	 * Row indexes drawn with the nominal fonts. setEnlargeFontList fills it and clearItemPos
	 * empties it.
	 */
	private Vector<Integer> enlargeFontList = new Vector<Integer>();

    /**
     * Item codes in four groups that reuse the same numbers. DATAITEM values index dataLabelList,
     * SITEM values the stock caption arrays, WITEM the warrant captions and CITEM the CBBC
     * captions. Because numbers repeat across groups (SITEM_HIGH and WITEM_HIGH are both 0), the
     * code always compares getValue() numbers, and the MAX_ entries serve as counts.
     */
    public static enum summaryItemIndex{
    	DATAITEM_HIGH(0), 
    	DATAITEM_LOW(1), 
    	DATAITEM_OPEN(2), 
    	DATAITEM_CLOSE(3), 
    	DATAITEM_NOMINAL(4),
    	DATAITEM_NET_CHANGE(5), 
    	DATAITEM_PCT_CHANGE(6),
    	DATAITEM_VOLUME(7), 
    	DATAITEM_TURNOVER(8),
    	DATAITEM_FLUCT(9), 
    	DATAITEM_WTAVG(10),
    	DATAITEM_PER(11), 
    	DATAITEM_EPS(12), 
    	DATAITEM_PBOOK(13),
    	DATAITEM_DPS(14), 
    	DATAITEM_YEILD(15), 
    	DATAITEM_ISSUESHARE(16),
    	DATAITEM_MKTCAP(17), 
    	DATAITEM_RSI14(18), 
    	DATAITEM_MA10(19),
    	DATAITEM_MA50(20), 
    	DATAITEM_52WH(21), 
    	DATAITEM_52WL(22),
    	DATAITEM_BIDSPR(23), 
    	DATAITEM_ASKSPR(24), 
    	DATAITEM_LOTSIZE(25),
    	DATAITEM_CCY(26), 
    	DATAITEM_IEP(27), 
    	DATAITEM_IEV(28),
    	DATAITEM_IMBQTY(29),
        DATAITEM_PREMIUM(30),
        DATAITEM_UPPERPRC(31),
        DATAITEM_LOWERPRC(32),
        DATAITEM_COOLING(33),
    	DATAITEM_IV(34),
    	DATAITEM_UNDLY(35),
    	DATAITEM_UNDLYPCTCHG(36),
    	DATAITEM_DELTA(37),
    	DATAITEM_THEORECHG(38),
    	
    	DATAITEM_SYNCINDEX(39),
    	DATAITEM_SYNCIDXVALUE(40),
    	
    	DATAITEM_LPBUY(41),
    	DATAITEM_LPSELL(42),
    	DATAITEM_WARRANTPRE(43),
    	DATAITEM_EFFGEAR(44),
    	DATAITEM_CVRATIO(45),
    	DATAITEM_EXPRICE(46),
    	DATAITEM_EXPDATE(47),
    	DATAITEM_LPRDATE(48),
    	
    	/**
    	 * Number of value labels: initDataLabels creates one for each code from 0 to 48.
    	 */
    	MAX_DATA_COUNT(49), 
    	
    	/**
    	 * Stock caption codes, which also index stockCaption_*. Codes 0 to 23 form the default
    	 * layout, and codes 24 to 33 are the combined rows used by the alternative layout.
    	 */
    	SITEM_HIGH(0),
    	SITEM_LOW(1), 
    	SITEM_OPEN(2), 
    	SITEM_CLOSE(3), 
    	SITEM_NOMINAL(4),
    	SITEM_CHANGE(5), 
    	SITEM_VOLUME(6), 
    	SITEM_TURNOVER(7),
    	SITEM_FLUCT(8), 
    	SITEM_WTAVG(9), 
    	SITEM_EPS(10), 
    	SITEM_PBOOK(11),
    	SITEM_DPSYIELD(12),
    	SITEM_MKTCAP(13), 
    	SITEM_RSI14(14), 
    	SITEM_MA10(15),
    	SITEM_52WHL(16), 
    	SITEM_SPREAD(17), 
    	SITEM_LOTSIZE(18),
    	SITEM_IEP(19), 
    	SITEM_IMBAL(20), 
    	SITEM_REFPRICE(21),
    	SITEM_UPPERLOWER(22),
    	SITEM_COOLING(23),
    	
    	// Items used by the alternative stock layout
    	SITEM_NET_CHANGE(24),
    	SITEM_PCT_CHANGE(25),
    	SITEM_VOLTURNOVER(26),
    	SITEM_HIGHLOW(27),
    	SITEM_OPENCLOSE(28),
    	SITEM_FLUCTAVG(29),
    	SITEM_YIELDDPS(30),
    	SITEM_CAPISSUE(31),
    	SITEM_LOT(32),
    	SITEM_SPREAD2(33),
    	
    	MAX_SITEM_COUNT(32), 
    	
    	/**
    	 * Warrant caption codes 0 to 23, in the same order as warrantCaption_*.
    	 */
    	WITEM_HIGH(0),
    	WITEM_LOW(1), 
    	WITEM_OPEN(2), 
    	WITEM_PREVCLOSE(3), 
    	WITEM_NOMINAL(4),
    	WITEM_CHANGE(5), 
    	WITEM_VOLTURNOVER(6), 
    	WITEM_WTAVG(7),
    	WITEM_UDRLY(8), 
    	WITEM_THEORECHG(9),
    	
            WITEM_AFESYNC(10),
            WITEM_PREVAVG(11),
    	
    	WITEM_PREMIUM(12),
    	WITEM_EFFGEAR(13), 
    	WITEM_IV(14), 
    	WITEM_DELTA(15),
    	WITEM_CVRATIO(16), 
    	WITEM_EXPRICE(17), 
    	WITEM_EXPDATE(18), 
    	WITEM_LTRDATE(19),
    	WITEM_MA10(20), 
    	WITEM_IEP(21), 
    	WITEM_SPREAD(22),
    	WITEM_LOTSIZE(23),
        
        /**
         * Row count of the warrant set; defineIdxOfItem loops up to it.
         */
        MAX_WITEM_COUNT(24), 
        
        
        /**
         * CBBC caption codes 0 to 23, in the same order as CBBC_Caption_*.
         */
        CITEM_HIGH(0),
        CITEM_LOW(1), 
        CITEM_OPEN(2),
        CITEM_PRVCLOSE(3), 
        CITEM_NOMINAL(4),
        CITEM_CHANGE(5),
        CITEM_VOLUME(6), 
        CITEM_TURNOVER(7),
        CITEM_WTAVG(8), 
        CITEM_UDRLY(9),
        CITEM_THEORE(10),
        CITEM_AFESYNC(11),
        CITEM_PRVAVG(12),
        CITEM_PREMIUM(13),
        CITEM_EFFGEAR(14), 
        CITEM_CVRATIO(15), 
        CITEM_CALLEXPRC(16), 
        CITEM_EXPDATE(17),  
        CITEM_LTRDATE(18), 
        CITEM_RSI14(19), 
        CITEM_MA10(20), 
        CITEM_IEP(21), 
        CITEM_SPREAD(22), 
        CITEM_LOTSIZE(23),         
        /**
         * Row count of the CBBC set; defineIdxOfItem loops up to it.
         */
        MAX_CITEM_COUNT(24);         
                
        private int itemIndex;
        
        private summaryItemIndex(int idx) {
            itemIndex = idx;
        }
        
        /**
         * Returns the number stored at construction. The class indexes its arrays, label list and
         * row maps with this number, never with the constant itself.
         */
        public int getValue() {
            return itemIndex;
        }
    }

    /**
     * A non-zero step accumulates into m_FontSizeOffset and 0 resets it. For example, steps +1, +1
     * and -1 leave 1, and a following 0 returns it to 0. rescale then re-fetches every font with
     * the new offset and reapplies them to all rows.
     */
    public void ChangeCurrentFont(int iOffset)
    {
        //Font Size Offset
        if (iOffset != 0)
        {
            m_FontSizeOffset += iOffset;
        }
        else
        {
            m_FontSizeOffset = 0;
        }
        
        rescale();
    }

    /**
     * Starts the countdown thread if it is enabled, seeds captions and default positions with
     * loadSetting, then builds the panels in init. loadSetting must come first because init reads
     * captionWidth, dataWidth and the row heights when it creates labels.
     */
    public StockSummaryWarrantPower(int totalRow) {
        width  = 200;
        height = 400;
        
        this.totalRow = totalRow;
        // VCM countdown
        if(VCMCountdownThread == null)
        {
            // The countdown is on when the EnableVCMCountDown setting is missing or equals "T"
            // after trimming, ignoring case. Any other value, such as "F", leaves
            // VCMCountdownThread null and turns every countdown call into a no-op.
            String temp = SMP.getConfig("EnableVCMCountDown");
            boolean enableVCMCountDown = (temp == null || temp.trim().equalsIgnoreCase("T"))? true:false;
            if(enableVCMCountDown)
            {
                // The thread starts before any page is loaded. With pageInfo null, its run loop
                // parks in sendevent.wait() until StartVCM or interrupt notifies it.
                VCMCountdownThread = new UpdateVCMCountDownThread();
                VCMCountdownThread.start();
            }
        }
        loadSetting();
        init();    
    }

    /**
     * Switches between the default and the alternative stock rows, and option pages ignore it. The
     * rebuild goes through reloadData, which returns early when pageInfo is null, so before the
     * first page the new layoutType only shows on the next reloadData.
     */
    public void changeLayout(int layoutId)
    {
        if(SWOption != 0) return; //only stock 
        if(layoutType != layoutId)
        {
            layoutType = layoutId;
            reloadData(pageInfo);
        }
    }

    /**
     * Resets the row positions so setItemPos can fill in only those present in the new row set;
     * items absent from it stay -1. refPrcPos is left untouched, and
     * setVCMCASReferencePriceCaption checks SWOption itself. Clearing enlargeFontList keeps
     * setEnlargeFontList from adding duplicate rows on each rebuild.
     */
    public void clearItemPos()
    {
        coolingCounterPos = imBalQtyPos= upperLowerLimPos = -1;
        iepievStockPos = -1;
        iepievCBBCPos = -1;
        iepievWarrantPos = -1;
        effGearCBBCPos = -1;
        cvRatioCBBCPos = -1;
        callExPriceCBBCPos = -1;
        expDateCBBCPos = -1;
        lstTrDateWarrantCBBCPos = -1;
        premiumCBBCPos = -1;
        
        nominalPos = -1;
        effGearWarrantPos = -1;
        cvRatioWarrantPos = -1;
        callExPriceWarrantPos = -1;
        expDateWarrantPos = -1;
        lstTrDateWarrantWarrantPos = -1;
        premiumWarrantPos = -1;
        enlargeFontList.clear();
    }

    /** Index of items for the alternative stock layout */
    public void setHsbcIdxOfItem()
    {
        // Builds the 20-row order of the alternative stock layout, mapping row number to SITEM
        // code. For example, row 3 shows SITEM_VOLTURNOVER (code 26), so getIdxOfItem(26) returns
        // 3. Rows 12 to 15 and rows 16 to 19 are the two blocks that page switching swaps.
        int i = 0;
        itemIndexPos = new int[20]; //20 items in the alternative layout

        itemIndexPos[i++] = summaryItemIndex.SITEM_NOMINAL.getValue();  //0 Nominal
        itemIndexPos[i++] = summaryItemIndex.SITEM_NET_CHANGE.getValue();//1  = CHANGE, NET_CHANGE
        itemIndexPos[i++] = summaryItemIndex.SITEM_PCT_CHANGE.getValue();//2 = Pct_Change
        itemIndexPos[i++] = summaryItemIndex.SITEM_VOLTURNOVER.getValue();//3 = VOLTURNOVER
        itemIndexPos[i++] = summaryItemIndex.SITEM_HIGHLOW.getValue();//4  =HIGHLOW
        itemIndexPos[i++] = summaryItemIndex.SITEM_OPENCLOSE.getValue();//5 = OPENCLOSE        
        itemIndexPos[i++] = summaryItemIndex.SITEM_52WHL.getValue();  //6 = 52WHL
        itemIndexPos[i++] = summaryItemIndex.SITEM_LOT.getValue();  //7 = SITEM_LOT
            
        itemIndexPos[i++] = summaryItemIndex.SITEM_SPREAD2.getValue();  //8 = SITEM_SPREAD2
        itemIndexPos[i++] = summaryItemIndex.SITEM_FLUCTAVG.getValue();  //9 = FLUCTAVG
        
        itemIndexPos[i++] = summaryItemIndex.SITEM_EPS.getValue();//10 = EPS
        itemIndexPos[i++] = summaryItemIndex.SITEM_YIELDDPS.getValue();//11 = YIELDDPS
        itemIndexPos[i++] = summaryItemIndex.SITEM_CAPISSUE.getValue();//12 = CAPISSUE
        itemIndexPos[i++] = summaryItemIndex.SITEM_RSI14.getValue();//13 = RSI14
        itemIndexPos[i++] = summaryItemIndex.SITEM_MA10.getValue();//14 = SITEM_MA10
        itemIndexPos[i++] = summaryItemIndex.SITEM_IEP.getValue();//15 = IEP
        
        itemIndexPos[i++] = summaryItemIndex.SITEM_IMBAL.getValue();//16 = IMBAL
        itemIndexPos[i++] = summaryItemIndex.SITEM_REFPRICE.getValue();//17= REFPRICE
        itemIndexPos[i++] = summaryItemIndex.SITEM_UPPERLOWER.getValue();//18 = UPPERLOWER
        itemIndexPos[i++] = summaryItemIndex.SITEM_COOLING.getValue();//19 = COOLING
    }

    /** define index of Item for mapping itemIndexPos*/
    public void defineIdxOfItem()
    {
        // Fills itemIndexPos for the current SWOption, layoutType and record kind. Default layouts
        // use the identity map (row i shows code i), so code order equals screen order. The
        // alternative stock layout uses the fixed order from setHsbcIdxOfItem.
        int i =0;
        if(SWOption == stock_option)  //stock option
        {            
            if(0==layoutType)
            {
                // SITEM_NET_CHANGE is 24, the first code used only by the alternative layout, so
                // the default stock layout gets rows 0 to 23.
                int length = summaryItemIndex.SITEM_NET_CHANGE.getValue();
                itemIndexPos = new int[length];
                for (i=0; i< length; i++) //0-23: every standard stock item
                    itemIndexPos[i] = i;                
            }
            else  //alternative layout (20)
                setHsbcIdxOfItem();    
        }
        else  //OPTION (Warrant, CBBC) 
        {
            // reloadData resets layoutType to 0 for warrant and CBBC records before setSWOption
            // reaches this point, so those pages take the identity branches below.
            itemIndexPos = new int[24]; //24 for warrant and CBBC
            // A null pageInfo, as during init, takes the warrant branch. Both option sets have 24
            // codes, so only the captions chosen later differ.
            if ((pageInfo!= null) && (pageInfo.isCBBC())) //cbbc
            {
                if(0==layoutType)
                {
                    for (i=0; i< summaryItemIndex.MAX_CITEM_COUNT.getValue(); i++)
                        itemIndexPos[i] = i;  //24 for CBBC: get all data except Max_CBBC_Count
                }
            }
            else//warrant 
            {
                if(0==layoutType)
                {
                    for (i=0; i< summaryItemIndex.MAX_WITEM_COUNT.getValue(); i++)
                        itemIndexPos[i] = i;  //24 for Warrant: get all data except Max_Warrant_Count
                }
            }
        }
    }

    /** Get position of each item using order of Item */
    public void setItemPos()
    {
        // Looks up each named row with getIdxOfItem. Default stock layout: nominal 4, IEP 19,
        // imbalance 20, reference price 21, upper/lower 22, cooling 23. Alternative layout:
        // nominal 0, IEP 15, imbalance 16, reference 17, upper/lower 18, cooling 19. Option pages
        // leave the stock positions at -1, which the VCM methods test.
        if(SWOption == 0) //stock
        {
            nominalPos = getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue());
            iepievStockPos = getIdxOfItem(summaryItemIndex.SITEM_IEP.getValue());
            imBalQtyPos = getIdxOfItem(summaryItemIndex.SITEM_IMBAL.getValue());
            coolingCounterPos = getIdxOfItem(summaryItemIndex.SITEM_COOLING.getValue());
            upperLowerLimPos = getIdxOfItem(summaryItemIndex.SITEM_UPPERLOWER.getValue());
            refPrcPos = getIdxOfItem(summaryItemIndex.SITEM_REFPRICE.getValue());
        }
        else // warrant or cbbc
        {            
            // CBBC rows: nominal 4, premium 13, gearing 14, ratio 15, call/exercise price 16,
            // expiry 17, last trading date 18, IEP 21. Warrant rows move premium to 12, gearing to
            // 13 and ratio to 16, with IV and delta at 14 and 15.
            if ((pageInfo!= null) && (pageInfo.isCBBC())) //cbbc
            {   
                nominalPos = getIdxOfItem(summaryItemIndex.CITEM_NOMINAL.getValue());
                iepievCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_IEP.getValue());
                effGearCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_EFFGEAR.getValue());
                cvRatioCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_CVRATIO.getValue());
                callExPriceCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_CALLEXPRC.getValue());
                expDateCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_EXPDATE.getValue());
                lstTrDateWarrantCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_LTRDATE.getValue());
                premiumCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_PREMIUM.getValue());
            }
            else//warrant
            {
                nominalPos = getIdxOfItem(summaryItemIndex.WITEM_NOMINAL.getValue());
                iepievWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_IEP.getValue());
                effGearWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EFFGEAR.getValue());
                cvRatioWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_CVRATIO.getValue());
                callExPriceWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EXPRICE.getValue());
                expDateWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EXPDATE.getValue());
                lstTrDateWarrantWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_LTRDATE.getValue());
                premiumWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_PREMIUM.getValue());
            }
        }
    }

    /** Items shown with an enlarged font */
    public void setEnlargeFontList()
    {
    	// The nominal row is always enlarged. The alternative stock layout also enlarges its net
    	// and percent change rows, which are rows 0, 1 and 2 there. On option pages both branches
    	// add row 4, since CITEM_NOMINAL and WITEM_NOMINAL are both 4.
    	if(SWOption == 0){
    		if(0==layoutType) 
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue()));
    		else    //alternative layout
            {
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue()));
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NET_CHANGE.getValue()));    //=changePos
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_PCT_CHANGE.getValue()));    //=pctPos
            }
    	}
    	else{
    			if ((pageInfo!= null) && (pageInfo.isCBBC())){ 
                    enlargeFontList.add(getIdxOfItem(summaryItemIndex.CITEM_NOMINAL.getValue()));
    		}
                else    //warrant item
                        enlargeFontList.add(getIdxOfItem(summaryItemIndex.WITEM_NOMINAL.getValue())); 
    	}
    }

    /**
     * Order matters: clearItemPos empties the old state, defineIdxOfItem builds itemIndexPos, and
     * setItemPos and setEnlargeFontList then search that new array with getIdxOfItem.
     */
    public void setItemIndex()
    {
        clearItemPos();
        defineIdxOfItem();
        setItemPos();
        setEnlargeFontList();
    }

/**
 * Fills the caption tables, fixed texts and default positions and sizes. It touches neither fonts
 * nor colours; rescale and loadColorScheme supply those.
 */
public void loadSetting()
  {
    // Stock captions have 34 entries at positions equal to the SITEM codes, so entries 24 to 33
    // serve only the alternative layout. The TW and CN arrays must keep the same length and order,
    // because the same code indexes all three.
    this.stockCaption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Volume", "Turnover", "Fluct%", "Wt Avg", "P/E&EPS", "P/Book", "DPS/Yield", "Shr Iss/Mkt Cap", "RSI 14", "MA 10/50", "52W H/L", "Spread", "Lot Size/CCY", "IEP/V AM", "Imbal. Qty", "Ref Price", "Upper/Lower", "Cooling Ctr.", "Change $", "Change %", "Vol./Turnover", "High/Low", "Open/Close", "Fluct%/Wt Avg", "Yield/DPS", "Mkt Cap/Sh Issued", "Trading Unit", "Spread" };
    this.stockCaption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u6ce2\u5e45", "\u5e73\u5747\u50f9", "\u5e02\u76c8/\u6bcf\u80a1\u76c8\u5229", "\u5e02/\u8cec\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u767c\u884c\u80a1\u6578/\u5e02\u503c", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u50f9\u4f4d", "\u4ea4\u6613\u55ae\u4f4d/\u8ca8\u5e63", "\u958b\u5dffIEP/V", "\u4e0d\u5e73\u8861\u91cf", "\u53c3\u8003\u50f9", "\u50f9\u683c\u9650\u5236", "\u51b7\u975c\u671f\u5012\u6578", "\u5347\u8dcc  $", "\u5347\u8dcc %", "\u6210\u4ea4\u91cf/\u984d", "\u7576\u65e5\u6700\u9ad8/\u6700\u4f4e", "\u958b\u5e02/\u524d\u6536", "\u6ce2\u5e45/\u5e73\u5747\u50f9", "\u606f\u7387/\u6bcf\u80a1\u6d3e\u606f", "\u5e02\u503c/\u767c\u884c\u80a1\u6578", "\u4ea4\u6613\u55ae\u4f4d", "\u5dee\u50f9" };
    this.stockCaption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u6ce2\u5e45", "\u5e73\u5747\u4ef7", "\u5e02\u76c8/\u6bcf\u80a1\u76c8\u5229", "\u5e02/\u8d26\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u53d1\u884c\u80a1\u6570/\u5e02\u503c", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u4ef7\u4f4d", "\u4ea4\u6613\u5355\u4f4d/\u8d27\u5e01", "\u5f00\u5dffIEP/V", "\u4e0d\u5e73\u8861\u91cf", "\u53c2\u8003\u4ef7", "\u4ef7\u683c\u9650\u5236", "\u51b7\u9759\u671f\u5012\u6570", "\u5347\u8dcc  $", "\u5347\u8dcc %", "\u6210\u4ea4\u91cf/\u989d", "\u5f53\u65e5\u6700\u9ad8/\u6700\u4f4e", "\u5f00\u5e02/\u524d\u6536", "\u6ce2\u5e45/\u5e73\u5747\u4ef7", "\u606f\u7387/\u6bcf\u80a1\u6d3e\u606f", "\u5e02\u503c/\u53d1\u884c\u80a1\u6570", "\u4ea4\u6613\u5355\u4f4d", "\u5dee\u4ef7" };
    
    // Warrant and CBBC caption tables keep 24 entries each, in WITEM and CITEM order respectively,
    // and must stay aligned with those codes.
    this.warrantCaption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Vol./Turnover", "Wt Avg/Fluct%", "Udrly$/Chg%", "TheoreChg%", "AFESync.Idx", "Prv LP Avg$", "Premium", "Eff. Gear", "I.V.", "Delta", "Cv Ratio", "Ex Price", "Exp Date", "L. Tr. Date", "MA 10/50", "IEP/V AM", "Spread", "Lot Size/CCY" };
    this.warrantCaption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf/\u984d", "\u5e73\u5747\u50f9/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8ad6\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6578", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c", "\u514c\u63db\u6bd4\u7387", "\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "MA 10/50", "\u958b\u5dffIEP/V", "\u50f9\u4f4d", "\u55ae\u4f4d/\u8ca8\u5e63" };
    this.warrantCaption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf/\u989d", "\u5e73\u5747\u4ef7/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8bba\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6570", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c", "\u5151\u6362\u6bd4\u7387", "\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "MA 10/50", "\u5f00\u5e02IEP/V", "\u4ef7\u4f4d", "\u5355\u4f4d/\u8d27\u5e01" };
    
    this.CBBC_Caption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Volume", "Turnover", "Wt Avg/Fluct%", "Udrly$/Chg%", "TheoreChg%", "AFESync.Idx", "Prv LP Avg$", "Premium", "Eff. Gear", "Cv Ratio", "Call/Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "IEP/V AM", "Spread", "Lot Size/CCY" };
    this.CBBC_Caption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u5e73\u5747\u50f9/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8ad6\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6578", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u514c\u63db\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "\u958b\u5dffIEP/V", "\u50f9\u4f4d", "\u55ae\u4f4d/\u8ca8\u5e63" };
    this.CBBC_Caption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u5e73\u5747\u4ef7/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8bba\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6570", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5151\u6362\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "\u5f00\u5e02IEP/V", "\u4ef7\u4f4d", "\u5355\u4f4d/\u8d27\u5e01" };
    
    this.nominal_EN = "Nominal";
    this.nominal_TW = "\u73fe\u6642";
    this.nominal_CN = "\u73b0\u65f6";
    
    this.suspended_EN = "Suspended";
    this.suspended_TW = "\u505c\u724c";
    this.suspended_CN = "\u505c\u724c";

    this.close_EN = "Day Close";
    this.close_TW = "\u6536\u5e02\u50f9";
    this.close_CN = "\u6536\u5e02\u4ef7";
    
    this.iepievPM = new String[] { "IEP/V PM", "\u6536\u5dffIEP/V", "\u6536\u5e02IEP/V" };

    // Default row positions. setItemIndex in init replaces them with values computed for the live
    // row set.
    this.nominalPos = 4;
    this.iepievStockPos = 19;
    this.iepievWarrantPos = 21;
    this.iepievCBBCPos = 21;
    this.captionWidth = 98;
    this.dataWidth = 132;
    this.rowHeight = 17;
    this.nominalRowHeight = 25;
    this.effGearWarrantPos = 13;
    this.effGearCBBCPos = 14;
    this.cvRatioWarrantPos = 16;
    this.cvRatioCBBCPos = 15;
    this.callExPriceWarrantPos = 17;
    this.callExPriceCBBCPos = 16;
    this.expDateWarrantPos = 18;
    this.expDateCBBCPos = 17;
    this.lstTrDateWarrantWarrantPos = 19;
    this.lstTrDateWarrantCBBCPos = 18;
    this.premiumWarrantPos = 12;
    this.premiumCBBCPos = 13;
    
    this.BGInterval = 7;

    this.current_PCTCHG = null;
    
    // Three-entry locale arrays indexed by locale. EST, CAS_POS and VCM are joined with
    // VCMCASReferencePrice to form the reference price caption.
    this.VCMTrigger = new String[] { "VCM Trg.", "VCM\u89f8\u767c", "VCM\u89e6\u53d1" };
    this.EST = new String[] { "Est.", "\u9810\u8a08", "\u9884\u8ba1" };
    this.CAS_POS = new String[] { "Session ", "\u6642\u6bb5", "\u65f6\u6bb5" };
    this.VCMCASReferencePrice = new String[] { " Ref", "\u53c3\u8003\u50f9", "\u53c2\u8003\u4ef7" };
    this.coolingCounterPos = 23;
    this.upperLowerLimPos = 22;
    this.refPrcPos = 21;
    this.imBalQtyPos = 20;
  }

  // Shows one block of m_iHideRows trailing rows and hides the block before it, or the reverse.
  private void resetPanelsWhenChangePage(boolean lastVisible) {
	  // Works on component positions counted from the end. With 20 rows and m_iHideRows 4, the
	  // first block is rows 12 to 15 and the second is rows 16 to 19. lastVisible false shows 12
	  // to 15 and hides 16 to 19, and true does the opposite. With m_iHideRows 0 both loops are
	  // empty.
	  Component[] captionLabels = captionPanel.getComponents();
	  Component[] dataLabels = dataPanel.getComponents();
	  int totalCnt = captionLabels.length;
	  int startIdx;
	  startIdx = totalCnt - m_iHideRows*2;
	  
	  for(int i=startIdx; i<(startIdx+m_iHideRows); i++)
	  {
		  captionLabels[i].setVisible(!lastVisible);
		  dataLabels[i].setVisible(!lastVisible);
	  }
	  
	  startIdx = totalCnt - m_iHideRows;
	  for(int i=startIdx; i<(startIdx+m_iHideRows); i++)
	  {
		  captionLabels[i].setVisible(lastVisible);
		  dataLabels[i].setVisible(lastVisible);
	  }
  }

  /**
   * Installs the row grids for the given page, then shows or hides the swapped blocks. It has to
   * run after InitLabelsNew in the alternative layout, because resetPanelsWhenChangePage indexes
   * the existing components. It also sets m_iHideRows, which setBackgroundColor reads.
   */
  public void setCaptionAndDataPanelLayout(int page)
  {
    if (this.layoutType == 0)
    {
      m_iHideRows = 0;
      
      if (page == 0)
      {
        // Default layout grid: 24 entries, with 25 at position 4 for the nominal row and 17
        // elsewhere, the same as nominalRowHeight and rowHeight. Both pages install the same grid,
        // so switching pages here changes only the button text.
        int[][] captionPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
        

        int[][] dataPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        
        this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
        
        resetPanelsWhenChangePage(false);
      }
      else
      {
        int[][] captionPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
        

        int[][] dataPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        
        this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
        
        resetPanelsWhenChangePage(true);
      }
    }
    else
    {
    	// Alternative layout: 20 rows, the last 8 of which are split into two blocks of 4 that the
    	// two pages swap.
    	m_iHideRows = 4;
    	
	  if (page == 0)
	  {
		// Page 0: the zero entries at positions 16 to 19 line up with the block that
		// resetPanelsWhenChangePage(false) hides.
		int[][] captionPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
	    

	    int[][] dataPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
	    
	    resetPanelsWhenChangePage(false);
	  }
	  else
	  {
		// Page 1: the zeros move to positions 12 to 15, the block that
		// resetPanelsWhenChangePage(true) hides, so rows 16 to 19 (imbalance, reference price,
		// upper/lower and cooling) take their place.
		int[][] captionPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0, 10, 10, 10, 10 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
	    

	    int[][] dataPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0, 10, 10, 10, 10 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
	    resetPanelsWhenChangePage(true);
	  }
    }
  }

  /**
   * Reads the language from DataBridge.getLocale() rather than from the locale field. Values 1 and
   * 2 set the same text, and any other value leaves the button text unchanged.
   */
  public void setPageText()
  {
	switch (DataBridge.getLocale())
	{
		case 0:
			if (m_currPage == 0)
			{
				switchButton.setText("more    1/2 >>");
				break;
			}
			switchButton.setText("more    2/2 >>");
			break;
		case 1:
			if (m_currPage == 0)
			{
				switchButton.setText("\u66f4\u591a    1/2 >>");
				break;
			}
			switchButton.setText("\u66f4\u591a    2/2 >>");
			break;
		case 2:
			if (m_currPage == 0)
			{
				switchButton.setText("\u66f4\u591a    1/2 >>");
				break;
			}
			switchButton.setText("\u66f4\u591a    2/2 >>");
			break;
		default:
			break;
	}
  }

  /**
   * Builds the panel tree once. The row map and positions come first because the layout and label
   * methods read them. The value labels are then created and placed, the page button is added, and
   * colours, captions and fonts are applied to the finished rows.
   */
  public void init()
  {
	// Starts in English on the stock row set; setLocale and reloadData change both later.
	locale = 0;
	SWOption = 0;
	setItemIndex();
	int[][] summaryLayout = {{100, 0}, {0, 0}};
	setLayout(new SSGLayout(summaryLayout, true));
	int[][] main = {{98, 132}, {0, 0}};
	mainPanel = new JPanel();
	mainPanel.setLayout(new SSGLayout(main, false));
	captionPanel = new JPanel();
	vecPanel.add(captionPanel);
	// During construction captionBg and dataBg are still null, since only loadColorScheme assigns
	// them. loadColorScheme sets both panel backgrounds again.
	captionPanel.setOpaque(true);
	captionPanel.setBackground(captionBg);
	dataPanel = new JPanel();
	vecPanel.add(dataPanel);
	dataPanel.setOpaque(true);
	dataPanel.setBackground(dataBg);
	// The panels are still empty at this point. This works because layoutType is 0 during
	// construction, which sets m_iHideRows to 0 so resetPanelsWhenChangePage touches no
	// components.
	setCaptionAndDataPanelLayout(m_currPage);
	// initDataLabels must run before InitLabelsNew, which takes its value labels from
	// dataLabelList.
	initDataLabels();
	InitLabelsNew();
	mainPanel.add(captionPanel);
	mainPanel.add(dataPanel);
	add(mainPanel);
	switchButton=new JButton();
	// The listener reuses the current layoutType, so the two pages follow whichever layout is
	// installed at click time.
	switchButton.addActionListener(
				new java.awt.event.ActionListener()
				 {

					 public void actionPerformed(java.awt.event.ActionEvent e)
					 {
						 m_currPage=m_currPage==0?1:0;//toggle between pages
						 setPageText();
						 setCaptionAndDataPanelLayout(m_currPage);	//update the page content
					 }

				 }
							);

	  add(switchButton);
	  // These steps walk the existing components, so they follow InitLabelsNew. rescale comes last
	  // and gives real fonts to labels that were created while the font fields were still null.
	  setBackgroundColor();
	  reloadCaption();
    rescale();
  }

  /**
   * Recolours one option row. For WARRANT_TYPE "11" or "12" it is the call/exercise price row
   * (CITEM_CALLEXPRC); otherwise it is the WITEM_CVRATIO row, which is set back to the plain
   * colours. Stock pages and a null page do nothing.
   */
  private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo)
  {
	if (pageInfo == null)
	{
		return;
	}
	Component[] cellLabels = dataPanel.getComponents();
	Component[] captionLabels = captionPanel.getComponents();
	switch (SWOption)
	{
		case 1:
		{
			// warrant types 11 and 12 are CBBC; their call price cell is highlighted unless the call flag is unknown
			if (pageInfo.WARRANT_TYPE != null && (pageInfo.WARRANT_TYPE.compareTo("11") == 0
					|| pageInfo.WARRANT_TYPE.compareTo("12") == 0))
			{
				// Stays -1 when CALL_FG is null or not an integer, because the parse error is
				// swallowed, and -1 takes the plain-colour branch. CALL_FG "1" gives the CBBC
				// colours on both caption and value.
				int CBBC_callValue = -1;
				try
				{
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				}
				catch (Exception e) {}
				// Position of the call/exercise price row, 16 in the CBBC set. captionLabels and
				// cellLabels share that index.
				int cellidx = getIdxOfItem(summaryItemIndex.CITEM_CALLEXPRC.getValue());
				if (CBBC_callValue != 0 && CBBC_callValue != 1 && CBBC_callValue != 2)
				{
					captionLabels[cellidx].setBackground(captionBg);
					captionLabels[cellidx].setForeground(captionFg);
					cellLabels[cellidx].setBackground(dataBg);
					cellLabels[cellidx].setForeground(dataFg);
					((CellLabel) cellLabels[cellidx]).setBorderColor(dataBg);
					break;
				}
				captionLabels[cellidx].setBackground(CBBC_Bg);
				captionLabels[cellidx].setForeground(CBBC_Fg);
				cellLabels[cellidx].setBackground(CBBC_Bg);
				cellLabels[cellidx].setForeground(CBBC_Fg);
				((CellLabel) cellLabels[cellidx]).setBorderColor(CBBC_Bg);
				break;
			}
			int cellidx = getIdxOfItem(summaryItemIndex.WITEM_CVRATIO.getValue());
			captionLabels[cellidx].setBackground(captionBg);
			captionLabels[cellidx].setForeground(captionFg);
			cellLabels[cellidx].setBackground(dataBg);
			cellLabels[cellidx].setForeground(dataFg);
			((CellLabel) cellLabels[cellidx]).setBorderColor(dataBg);
			break;
		}
		default:
			break;
	}
  }

  /**
   * Paints the background of each row's caption and value, including every label inside change and
   * pair panels, which are cast to CellLabel. Option pages shade fixed row ranges, and stock pages
   * shade alternating blocks of rows. The up and down backgrounds and border colour are set to
   * match, so a highlight clears back to the same shade.
   */
  public void setBackgroundColor()
  {
	Component[] captionLabels = captionPanel.getComponents();
	Component[] dataLabels = dataPanel.getComponents();
	if (SWOption == 1)
	{
		for (int i = 0; i < captionLabels.length; i++)
		{
			Color updateColor = dataBg;
			// Option pages give rows 5 to 10 and rows 20 to 23 BGIntervalColor and the rest
			// dataBg. For example, row 12 (the warrant premium) stays dataBg.
			if (i >= 5 && i < 11)
			{
				updateColor = BGIntervalColor;
			}
			else if (i > 19)
			{
				updateColor = BGIntervalColor;
			}
			captionLabels[i].setBackground(updateColor);
			if (dataLabels[i] instanceof CellLabel)
			{
				dataLabels[i].setBackground(updateColor);
				((CellLabel) dataLabels[i]).setUpBackground(updateColor);
				((CellLabel) dataLabels[i]).setDownBackground(updateColor);
				((CellLabel) dataLabels[i]).setBorderColor(updateColor);
			}
			else
			{
				Component[] temp = ((JPanel) dataLabels[i]).getComponents();
				for (Component comp : temp)
				{
					comp.setBackground(updateColor);
					((CellLabel) comp).setUpBackground(updateColor);
					((CellLabel) comp).setDownBackground(updateColor);
					((CellLabel) comp).setBorderColor(updateColor);
				}
			}
		}
	}
	else
	{
		// rows alternate colour in blocks of intervalRows; the hidden rows at the end share one block colour
		int intervalRows = 5;
		// Block size is 5 rows in the default layout and 4 in the alternative layout.
		if (layoutType == 1)
		{
			intervalRows = 4;
		}
		// hideIndex is the first row of the swapped blocks: 24 - 0 = 24 in the default layout and
		// 20 - 8 = 12 in the alternative layout. m_iHideRows must already match the layout, since
		// it is also a divisor below.
		int hideIndex = captionLabels.length - m_iHideRows * 2;
		int iRangeIdx = hideIndex;
		if (layoutType == 1)
		{
			// Rounds hideIndex up to a multiple of m_iHideRows so both swapped blocks share one
			// shade. With 12 and 4 it stays 12, and 12 / 4 = 3 is odd, so rows 12 to 19 are
			// shaded.
			iRangeIdx = hideIndex % m_iHideRows == 0 ? hideIndex : (hideIndex / m_iHideRows + 1) * m_iHideRows;
		}
		for (int i = 0; i < captionLabels.length; i++)
		{
			Color updateColor = dataBg;
			// Rows before hideIndex alternate by block. In the default layout rows 5 to 9 and 15
			// to 19 are shaded, and in the alternative layout rows 4 to 7.
			if (i < hideIndex && i / intervalRows % 2 != 0)
			{
				updateColor = BGIntervalColor;
			}
			else if (i >= hideIndex && iRangeIdx / intervalRows % 2 != 0)
			{
				updateColor = BGIntervalColor;
			}
			captionLabels[i].setBackground(updateColor);
			if (dataLabels[i] instanceof CellLabel)
			{
				dataLabels[i].setBackground(updateColor);
				((CellLabel) dataLabels[i]).setUpBackground(updateColor);
				((CellLabel) dataLabels[i]).setDownBackground(updateColor);
				((CellLabel) dataLabels[i]).setBorderColor(updateColor);
			}
			else
			{
				Component[] temp = ((JPanel) dataLabels[i]).getComponents();
				for (Component comp : temp)
				{
					comp.setBackground(updateColor);
					((CellLabel) comp).setUpBackground(updateColor);
					((CellLabel) comp).setDownBackground(updateColor);
					((CellLabel) comp).setBorderColor(updateColor);
				}
			}
		}
	}
  }

  /**
   * Creates the 49 value labels afresh, so values, listeners and colours on the previous labels
   * are left behind. Sizes differ by use: the nominal cell spans dataWidth at nominalRowHeight,
   * the net and percent change cells are 55 and 75 wide, and cells that share a pair row are 62
   * wide.
   */
  public void initDataLabels() {   
     	// Clearing first keeps each position equal to its DATAITEM code, since add(i, ...) inserts
     	// at index i.
     	dataLabelList.clear();
        CellLabel cellLabel;
        // One label per DATAITEM code from 0 to 48. The chain of tests below only chooses size and
        // colour scheme; which row shows a label is decided in InitLabelsNew.
        for(int i=0; i<summaryItemIndex.MAX_DATA_COUNT.getValue(); i++)
        {
        	if (i == summaryItemIndex.DATAITEM_NOMINAL.getValue()) {   
               		cellLabel = new  CellLabel(nominalDataFont,dataWidth,nominalRowHeight,
                                          nominalDataFg, nominalDataBg, nominalDataBg,(short)0);
               		cellLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
               		cellLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
               		cellLabel.setBorder(true);
        	}
        	else if (i == summaryItemIndex.DATAITEM_NET_CHANGE.getValue()) {
        		        	
        		// Net change and percent change get BGIntervalColor as background, matching the
        		// change panel they are placed in.
        		cellLabel = new  CellLabel(dataFont,55,rowHeight,
                 		dataFg,BGIntervalColor,null,(short)0);
        		cellLabel.setRightSpace(0);
				cellLabel.setBounds(0,0,55,rowHeight);
        		cellLabel.setBorder(true);
			}				    
        	else if (i == summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()) {
        		cellLabel = new  CellLabel(dataFont,75,rowHeight,
                 		dataFg,BGIntervalColor,null,(short)0);
				cellLabel.setBounds(55,0,75,rowHeight);
        		cellLabel.setRightSpace(0);
        		cellLabel.setBorder(true);
			}
        	else if (i == summaryItemIndex.DATAITEM_VOLUME.getValue() || i == summaryItemIndex.DATAITEM_TURNOVER.getValue()
        			|| i == summaryItemIndex.DATAITEM_COOLING.getValue()) {
        		// Volume, turnover and cooling start with the up and down schemes;
        		// setUpDownColorScheme later replaces the volume and turnover schemes according to
        		// the record kind.
        		cellLabel = new  CellLabel(dataFont,65,rowHeight,
        				dataFg, dataBg,dataBg, (short)0);
           		cellLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
           		cellLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
           		cellLabel.setBorder(true);
			}
        	else if (i == summaryItemIndex.DATAITEM_FLUCT.getValue() || i == summaryItemIndex.DATAITEM_WTAVG.getValue()
        			|| i == summaryItemIndex.DATAITEM_PER.getValue() || i == summaryItemIndex.DATAITEM_EPS.getValue()
        			|| i == summaryItemIndex.DATAITEM_PBOOK.getValue() || i == summaryItemIndex.DATAITEM_DPS.getValue()
        			|| i == summaryItemIndex.DATAITEM_YEILD.getValue() || i == summaryItemIndex.DATAITEM_MA10.getValue()
        			|| i == summaryItemIndex.DATAITEM_MA50.getValue() || i == summaryItemIndex.DATAITEM_52WH.getValue()
        			|| i == summaryItemIndex.DATAITEM_52WL.getValue() || i == summaryItemIndex.DATAITEM_BIDSPR.getValue()
        			|| i == summaryItemIndex.DATAITEM_ASKSPR.getValue() || i == summaryItemIndex.DATAITEM_LOTSIZE.getValue()
        			|| i == summaryItemIndex.DATAITEM_CCY.getValue() || i == summaryItemIndex.DATAITEM_IEP.getValue()
        			|| i == summaryItemIndex.DATAITEM_IEV.getValue() || i == summaryItemIndex.DATAITEM_UPPERPRC.getValue()
        			|| i == summaryItemIndex.DATAITEM_LOWERPRC.getValue() || i == summaryItemIndex.DATAITEM_IV.getValue()
        			|| i == summaryItemIndex.DATAITEM_UNDLY.getValue() || i == summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()
        			|| i == summaryItemIndex.DATAITEM_THEORECHG.getValue() || i == summaryItemIndex.DATAITEM_SYNCINDEX.getValue()
        			|| i == summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue() || i == summaryItemIndex.DATAITEM_LPBUY.getValue()
        			|| i == summaryItemIndex.DATAITEM_LPSELL.getValue() || i == summaryItemIndex.DATAITEM_WARRANTPRE.getValue()
        			|| i == summaryItemIndex.DATAITEM_EFFGEAR.getValue() || i == summaryItemIndex.DATAITEM_DELTA.getValue()
        			|| i == summaryItemIndex.DATAITEM_CVRATIO.getValue() || i == summaryItemIndex.DATAITEM_EXPRICE.getValue()
        			|| i == summaryItemIndex.DATAITEM_EXPDATE.getValue()){
        		// Cells that share a row with another value. They get a black and yellow change
        		// scheme until setUpDownColorScheme replaces it.
        		cellLabel = new  CellLabel(dataFont,62,rowHeight,
        				dataFg, dataBg,null, (short)0);
           		cellLabel.setValueUpColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setValueDownColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setBorder(true);
           		
           		// Kept so reloadPageData can write the conversion ratio without looking the label
           		// up.
           		if (i == summaryItemIndex.DATAITEM_CVRATIO.getValue()){
           			tmpCvRatio  = cellLabel;
           		}
			}
        	else if (i == summaryItemIndex.DATAITEM_ISSUESHARE.getValue() || i == summaryItemIndex.DATAITEM_MKTCAP.getValue()
        			|| i == summaryItemIndex.DATAITEM_RSI14.getValue() || i == summaryItemIndex.DATAITEM_IMBQTY.getValue()
        			|| i == summaryItemIndex.DATAITEM_PREMIUM.getValue() || i == summaryItemIndex.DATAITEM_LPRDATE.getValue()){
        		// Full-width cells with the change scheme. DATAITEM_PREMIUM also serves as the
        		// stock reference price cell; see InitLabelsNew and setVCMCASReferencePrice.
        		cellLabel = new  CellLabel(dataFont,dataWidth,rowHeight,
        				dataFg, dataBg,dataBg, (short)0);
           		cellLabel.setValueUpColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setValueDownColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setBorder(true);
           		
           		if (i == summaryItemIndex.DATAITEM_PREMIUM.getValue()){
           			tmpPremium = cellLabel;
           		}
			}
        	else  {
        		
        		// Remaining codes, such as high, low, open and close, get a plain full-width label
        		// with no change scheme.
        		cellLabel = new  CellLabel(dataFont,dataWidth,rowHeight,
                 		dataFg, dataBg,null, (short)0);
            }        
            
				dataLabelList.add(i,cellLabel);
        }
    }

	/**
	 * Fills captionPanel and dataPanel row by row in itemIndexPos order, adding exactly one
	 * caption and one value component per row. So component i in both panels belongs to
	 * itemIndexPos[i], which getIdxOfItem and every *Pos field rely on. A value component is
	 * either a label from dataLabelList or a panel combining several labels. Captions get their
	 * text later from setFontAndLanguage.
	 */
	public void InitLabelsNew()
	{
		CellLabel cellLabel;
		// Removing everything and re-registering the two main panels in vecPanel drops the
		// previous row set's change and pair panels from highlight handling.
		captionPanel.removeAll();
		dataPanel.removeAll();
		vecPanel.clear();
		vecPanel.add(captionPanel);
		vecPanel.add(dataPanel);

		if (layoutType == 0){
		}

		// temp lays out the four parts of a change cell, and temp2 lays out the three parts of a
		// pair cell.
		int[][] temp = {{65,6,65,6},{0,0,0,0}};
		int[][] temp2 = {{62,8,60},{0,0,0}};

		// Stock rows. The branches below map each SITEM code to the value labels that row shows.
		if (SWOption == 0) {
			int j = 50;
			// Each pass adds the caption and the value component for row i.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGH.getValue())
				{
					// Captions start with captionFont_EN whatever the locale; setFontAndLanguage
					// replaces the font and text afterwards.
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPEN.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOW.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_CLOSE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_NOMINAL.getValue())
				{
					// The nominal caption uses the taller nominalRowHeight and its own colours.
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					// Change row: net change, a "(" label, percent change and a ")" label. The
					// bracket labels are created on each build and are not in dataLabelList.
					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					// The x offsets 0, 50, 57 and 125 place the four parts left to right, with the
					// last one ending at 132, the data column width.
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);

					// Registered in vecPanel so turnOffHighlight reaches the labels inside.
					dataPanel.add(ChgPanel);
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLUME.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_VOLUME.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_TURNOVER.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_TURNOVER.getValue());
					dataPanel.add(cellLabel);

				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCT.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_FLUCT.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.SITEM_WTAVG.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WTAVG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_EPS.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					// Pair row: first value, a "/" label, then the second value. The first value
					// is child 0 and the second is child 2, which setVCMCASUpperLowerPrice relies
					// on for the upper/lower row.
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// Picks the first value of the pair; the default DATAITEM_PER applies to
					// SITEM_EPS. For example, SITEM_52WHL takes DATAITEM_52WH here and
					// DATAITEM_52WL below.
					int cellIdx = summaryItemIndex.DATAITEM_PER.getValue();
					if (itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_DPS.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue()) { cellIdx = summaryItemIndex.DATAITEM_52WH.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() || itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UPPERPRC.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue()) { cellIdx = summaryItemIndex.DATAITEM_HIGH.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_VOLUME.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_OPEN.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue()) { cellIdx = summaryItemIndex.DATAITEM_YEILD.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MKTCAP.getValue();}

					// Swing gives a component only one parent, so adding the label here moves it
					// out of any earlier panel.
					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					cellLabel.setValue("/");
					uintPanel.add(cellLabel);

					// Second value of the pair, defaulting to DATAITEM_EPS for SITEM_EPS. Some
					// combined codes order the pair the other way round: SITEM_YIELDDPS shows
					// yield then DPS, while SITEM_DPSYIELD shows DPS then yield.
					cellIdx = summaryItemIndex.DATAITEM_EPS.getValue();
					if (itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_YEILD.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MKTCAP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue()) { cellIdx = summaryItemIndex.DATAITEM_52WL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() || itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOWERPRC.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOW.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_TURNOVER.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CLOSE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue()) { cellIdx = summaryItemIndex.DATAITEM_DPS.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();}
					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);

					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				}else if (itemIndexPos[i] == summaryItemIndex.SITEM_PBOOK.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PBOOK.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_RSI14.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_RSI14.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_IMBAL.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_IMBQTY.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_REFPRICE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The reference price row shows the DATAITEM_PREMIUM label, and
					// setVCMCASReferencePrice writes the price into that same label.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PREMIUM.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_COOLING.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_COOLING.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_NET_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_PCT_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					dataPanel.add(cellLabel);

				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOT.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOTSIZE.getValue());
					dataPanel.add(cellLabel);
				}


			}
		}  else if (pageInfo.isCBBC())
		{
			// CBBC rows. pageInfo is read here without a null check, so a non-zero SWOption needs
			// a loaded page, which reloadData provides.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				if (itemIndexPos[i] == summaryItemIndex.CITEM_HIGH.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_OPEN.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOW.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVCLOSE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_NOMINAL.getValue() ) {
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_CHANGE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);

					dataPanel.add(ChgPanel);
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_WTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);


					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// First value of the pair: the weighted average by default (CITEM_WTAVG).
					// CITEM_PRVAVG shows the LP buy and sell labels as its pair.
					int cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue();
					if (itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLY.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCINDEX.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPBUY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);

					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					// The sync index row shows text and value without a separator, so its middle
					// label is blank.
					if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellLabel.setValue(""); } else cellLabel.setValue("/");

					uintPanel.add(cellLabel);

					cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue();
					if (itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPSELL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue(); }


					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);
					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_VOLUME.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_VOLUME.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_TURNOVER.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_TURNOVER.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_THEORE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_THEORECHG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_PREMIUM.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The premium row uses DATAITEM_WARRANTPRE rather than DATAITEM_PREMIUM, which
					// no option row shows.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WARRANTPRE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_EFFGEAR.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EFFGEAR.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_CVRATIO.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CVRATIO.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_CALLEXPRC.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPRICE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_EXPDATE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPDATE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_LTRDATE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The last trading date row shows the DATAITEM_LPRDATE label.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LPRDATE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_RSI14.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_RSI14.getValue());
					dataPanel.add(cellLabel);
				}

			}
		} else
		{
			// Warrant rows. Unlike CBBC, volume and turnover share one pair row, and IV and delta
			// have rows of their own.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				//warrant summary panel
				if (itemIndexPos[i] == summaryItemIndex.WITEM_HIGH.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.WITEM_OPEN.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOW.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVCLOSE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_NOMINAL.getValue())
				{
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);
					dataPanel.add(ChgPanel);
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_VOLTURNOVER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);


					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// Defaults to the volume and turnover pair for WITEM_VOLTURNOVER.
					int cellIdx = summaryItemIndex.DATAITEM_VOLUME.getValue();
					if (itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCINDEX.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPBUY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);

					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellLabel.setValue(""); } else cellLabel.setValue("/");

					uintPanel.add(cellLabel);

					cellIdx = summaryItemIndex.DATAITEM_TURNOVER.getValue();
					if (itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPSELL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);

					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.WITEM_THEORECHG.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_THEORECHG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREMIUM.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The warrant premium row also shows DATAITEM_WARRANTPRE.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WARRANTPRE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_EFFGEAR.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EFFGEAR.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_IV.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_IV.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_DELTA.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_DELTA.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_CVRATIO.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CVRATIO.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_EXPRICE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPRICE.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_EXPDATE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPDATE.getValue() );
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_LTRDATE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LPRDATE.getValue() );
					dataPanel.add(cellLabel);
				}
			}
		}
	}

    /**
     * First gives every value component dataFont, or nominalDataFont for rows in enlargeFontList.
     * It then sets each caption's font and text for the current locale from the table for the row
     * set, using itemIndexPos[i] as the table index. On option pages it also flips the premium
     * caption between premium and discount wording by the sign of PREMIUM.
     */
    public synchronized void setFontAndLanguage()
    {
        Component[] captionLabels = captionPanel.getComponents();
        Component[] dataLabels    = dataPanel.getComponents();
        
        for (int i = 0; i < dataLabels.length; i++)
        {
            Font updateFont = dataFont;
            if (enlargeFontList.contains(i))
            {
                updateFont = nominalDataFont;
            }
            if(dataLabels[i] instanceof CellLabel)
            {
                dataLabels[i].setFont(updateFont);
            }
            else
            {
                Component[] temp = ((JPanel)dataLabels[i]).getComponents();
                for(Component comp : temp) { comp.setFont(updateFont); }
            }
        }
        switch(locale)
        {
            case 0 :
                
                if(stockCaption_EN != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        // Only rows present in both itemIndexPos and the caption panel are
                        // touched, so a shorter component list is not overrun.
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_EN);
                            }
                            else
                            {
                                label.setFont(captionFont_EN);
                            }
                            // The caption text comes from the row's code. For example, alternative
                            // row 3 holds code 26 and shows "Vol./Turnover".
                            label.setValue(stockCaption_EN[itemIndexPos[i]]);
                        }
                    }
                    else
                    {
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }
                        
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_EN);
                            }
                            else
                            {
                                label.setFont(captionFont_EN);
                            }  
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_EN[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_EN[itemIndexPos[i]]);
                            }
                        }
                        // A null page or null PREMIUM keeps the premium wording, while a value
                        // such as "-2.5" switches to the discount wording. PREMIUM must parse as a
                        // number here, because nothing catches a parse error. The break leaves the
                        // switch at once.
                        if(premiumPos > -1)
                        {
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                                break;
                            }
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Discount");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                            }
                        }
                    }
                }
                
                break;
            case 1 :
                if(stockCaption_TW != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_TW);
                            }
                            else
                            {
                                label.setFont(captionFont_TW);
                            }  
                            label.setValue(stockCaption_TW[itemIndexPos[i]]);
                        }
                        
                        // Position 10 holds SITEM_EPS in both stock layouts, and its caption gets
                        // a font 4 points smaller, so 14 becomes 10.
                        if ((captionFont_TW != null) && (captionPanel.getComponentCount() > 10))
                        {
                            captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 4));
                        }
                    }
                    else
                    {
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }
                        
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_TW);
                            }
                            else
                            {
                                label.setFont(captionFont_TW);
                            }
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_TW[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_TW[itemIndexPos[i]]);
                            }
                        }
                        if(premiumPos > -1)
                        {
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            }
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            }
                        }
                    }
                }
                
                break;
            case 2 :
                if(stockCaption_CN != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_CN);
                            }
                            else
                            {
                                label.setFont(captionFont_CN);
                            }  
                            label.setValue(stockCaption_CN[itemIndexPos[i]]);
                        }
                        if ((captionFont_CN != null) && (captionPanel.getComponentCount() > 10))
                        {
                            captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize()-4));
                        }
                    }
                    else
                    {
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }

                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_CN);
                            }
                            else
                            {
                                label.setFont(captionFont_CN);
                            }
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_CN[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_CN[itemIndexPos[i]]);
                            }
                        }
                        if(premiumPos > -1)
                        {
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            }
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            }
                        }
                    }
                }
                
                break;
        }
    }

    /**
     * Rewrites all caption texts, then reapplies the captions that depend on the record: nominal
     * state, IEP/IEV session, reference price source and the cooling counter. The > 0 tests also
     * skip row 0. In the alternative stock layout, where nominalPos is 0, the nominal caption is
     * therefore set only by reloadData's direct call.
     */
    private synchronized void reloadCaption()
    {
        setPageText();
        setFontAndLanguage();
        if ((pageInfo != null) && (nominalPos > 0))
        {
            setNominalCaption();        
        }
        if ((pageInfo != null) && (iepievStockPos > 0 || iepievWarrantPos > 0 || iepievCBBCPos > 0))
        {
            setIEPIEVCaption();
        }
        if ((pageInfo != null) && (refPrcPos > 0))
        {
            setVCMCASReferencePriceCaption();
        }
        if ((pageInfo != null) && (coolingCounterPos > 0))
        {
            // false restarts or stops the countdown display without marking a page change.
            setVCMTrigger(false);
        }
    }

	/**
	 * Stores the language index (0 to 2, see locale) and redraws everything whose text depends on
	 * it. handleImbalQty applies only to stock pages.
	 */
	public void setLocale(int inLocale)
	{
		locale       = inLocale;
		reloadCaption();
		reloadSyncIndex();
		if(this.SWOption == 0)
		{
			handleImbalQty();
		}
	}

	/**
	 * Rebuilds the whole summary for option 0 (stock) or 1 (warrant or CBBC). m_iHideRows is set
	 * here first because setBackgroundColor reads it before setCaptionAndDataPanelLayout would set
	 * it. The steps then run in dependency order: row map and positions, new value labels, panel
	 * contents, captions, colours, schemes, and finally the page layout, which hides rows by
	 * component index.
	 */
	public void setSWOption(int option)
	{
		SWOption    = option;
		// Every rebuild starts on the first page.
		m_currPage  = 0;
		if(layoutType == 0)
		{
            m_iHideRows = 0;
			int[][] summaryLayout  = {{100,0},{0,0}};
			this.setLayout(new SSGLayout(summaryLayout, true));
		}
		else
		{
            m_iHideRows = 4;
			int[][] summaryLayout  = {{195,5},{0,0}};
			this.setLayout(new SSGLayout(summaryLayout, true));
		}
		setItemIndex();
		// New value labels replace the old ones, so values shown before are gone until
		// reloadPageData runs; reloadData calls it right after.
		initDataLabels();
		InitLabelsNew();
        reloadCaption();
		setBackgroundColor();
		setUpDownColorScheme();
		setCaptionAndDataPanelLayout(m_currPage);
		// revalidate lays out the rebuilt labels, and repaint redraws them.
		revalidate();
		repaint();
	}

    /**
     * Turns a SYNC_INDEX number into a word per locale. Values of 1,000,000,000 or more give the
     * underlying wording, other positives the same-direction wording, negatives the opposite
     * wording, and 0 the warrant wording. An unknown locale gives "". A null or non-numeric value
     * throws, and both callers wrap the call in try.
     */
    public String formatSyncIndex(String value, String call_put_flag)
    {
        String return_string = "";
        double temp_value = new Double(value).doubleValue();
        if(temp_value > 0)
        {
            if(temp_value >= 1000000000)
            {
                if(locale == 0) { return_string = "Udrly"; }
                if(locale == 1) { return_string = "正股"; }
                if(locale == 2) { return_string = "正股"; }
            }
            else
            {
                if(locale == 0) { return_string = "Same"; }
                if(locale == 1) { return_string = "同步"; }
                if(locale == 2) { return_string = "同步"; }
            }
        }
        if(temp_value < 0)
        {
            if(locale == 0) { return_string = "Opposite"; }
            if(locale == 1) { return_string = "反向"; }
            if(locale == 2) { return_string = "反向"; }
        }
        if(temp_value == 0)
        {
            if(locale == 0) { return_string = "Warrant"; }
            if(locale == 1) { return_string = "窩輪"; }
            if(locale == 2) { return_string = "窝轮"; }
        }
        return return_string;
    }

    /**
     * Refreshes the two sync index cells on option pages from pageInfo. They are filled only when
     * REC_TYPE is "2", WARRANT_TYPE is set and CALL_PUT_FLAG is c or p in either case; otherwise
     * they keep their text. Any exception, including one from a null pageInfo, lands in the catch,
     * which writes whatever was built so far, normally empty strings.
     */
    protected void reloadSyncIndex() 
    {
        if(SWOption == 1)
        {
            String display_value = "";
            String display_string = "";
            CellLabel syncIndexLabel = dataLabelList.get(summaryItemIndex.DATAITEM_SYNCINDEX.getValue());        
            CellLabel syncValueLabel = dataLabelList.get(summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue());
            syncIndexLabel.setForeground(dataFg);
            syncValueLabel.setForeground(dataFg);
            try
            {
                if (pageInfo.REC_TYPE != null &&
                    pageInfo.WARRANT_TYPE != null &&
                    pageInfo.CALL_PUT_FLAG != null &&
                    (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") ||
                    pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) &&
                    pageInfo.REC_TYPE.equals("2"))
                {

                    if (pageInfo.SYNC_INDEX != null) 
                    {
                        double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
                        if (temp_value > 0) 
                        { 
                            // A value of 1e9 or more is shown as "0%", with the underlying wording
                            // from formatSyncIndex next to it.
                            if(temp_value >= 1000000000)
                            {
                                display_value = "0";
                            }
                            else
                            {
                                display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
                            }
                        }
                        if (temp_value < 0) 
                        { 
                            // A negative value drops everything up to the '-', so "-35.2" is
                            // formatted from "35.2". The opposite wording carries the direction.
                            display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
                        }

                        if (temp_value == 0) { display_value = "0"; }

                        if (display_value.length() > 0) 
                        { 
                            // For example, "12.5" becomes its formatted text followed by "%".
                            display_value = display_value + "%"; 
                        }

                        display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);

                        if(locale == 0)
                        {
                            syncIndexLabel.setFont(syncIndexFont_EN);
                        }
                        else if(locale == 1)
                        {
                            syncIndexLabel.setFont(syncIndexFont_TW);
                        }
                        else if(locale == 2)
                        {
                            syncIndexLabel.setFont(syncIndexFont_CN);
                        }
                        syncIndexLabel.setValue(display_string);
                        syncValueLabel.setValue(display_value);
                    }
                    else 
                    {
                        syncIndexLabel.setValue(display_string);
                        syncValueLabel.setValue(display_value);
                    }
                }
            }
            catch (Exception e)
            {
                syncIndexLabel.setValue(display_string);
                syncValueLabel.setValue(display_value);
            }
        }
    }

    /**
     * Labels the nominal row by state. SUSPEN_FG "1" gives the suspended text; otherwise NOM_TYPE
     * "N", "C" or "S" picks nominal, day close or suspended. A null SUSPEN_FG, a null NOM_TYPE or
     * any other code leaves the caption unchanged. nominalPos must be a valid row, because
     * getComponent throws for -1.
     */
    protected void setNominalCaption()
    {
        
        CellLabel label;
        if(pageInfo != null)
        {
            label = (CellLabel) captionPanel.getComponent(nominalPos);
            if( pageInfo.SUSPEN_FG != null)
            {
                if ((pageInfo.SUSPEN_FG.equals("1")))
                {
                    switch(locale)
                    {
                         case 0 : label.setValue(suspended_EN); break;
                         case 1 : label.setValue(suspended_TW); break;
                         case 2 : label.setValue(suspended_CN); break;
                    }
                }
                else if((pageInfo != null && pageInfo.SUSPEN_FG != null) && (!pageInfo.SUSPEN_FG .equals("1")) && (pageInfo.NOM_TYPE != null))
                {
                    if( pageInfo.NOM_TYPE.equals("N"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(nominal_EN); break;
                             case 1 : label.setValue(nominal_TW); break;
                             case 2 : label.setValue(nominal_CN); break;
                        }
                    }
                    else if( pageInfo.NOM_TYPE.equals("C"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(close_EN); break;
                             case 1 : label.setValue(close_TW); break;
                             case 2 : label.setValue(close_CN); break;
                        }
                    }
                    else if( pageInfo.NOM_TYPE.equals("S"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(suspended_EN); break;
                             case 1 : label.setValue(suspended_TW); break;
                             case 2 : label.setValue(suspended_CN); break;
                        }
                    }
                }
            }
        }
    }

    protected void setIEPIEVCaption()
    {
        // Switches the IEP/IEV caption between the PM text (CLOSING_AUCTION_PERIOD "P") and the
        // normal table text for the locale, and positions of -1 give null labels. On option pages
        // only CBBC records are relabelled; for warrant records both branches leave the caption as
        // setFontAndLanguage wrote it.
        if(pageInfo != null && iepievStockPos < captionPanel.getComponents().length) 
        {
            CellLabel stock_label = iepievStockPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievStockPos);
            CellLabel warrant_label = iepievWarrantPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievWarrantPos);
            CellLabel cbbc_label = iepievCBBCPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievCBBCPos);
            if(pageInfo.CLOSING_AUCTION_PERIOD != null)
            {
                if (pageInfo.CLOSING_AUCTION_PERIOD.equals("P") ) 
                {
                    if(SWOption == 1) //warrant page
                    {
                        if(pageInfo.isCBBC()) //CBBC object
                        {
                            if(null != cbbc_label)
                            {
                                cbbc_label.setValue(iepievPM[locale]);
                            }
                            else if(null != warrant_label)
                            {
                                warrant_label.setValue(iepievPM[locale]);
                            }
                        }
                    }
                    else
                    {
                        if(null != stock_label)
                        {
                            stock_label.setValue(iepievPM[locale]);
                        }
                    }
                }
                else 
                {
                    switch (locale) {
                        case 0 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_EN[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_EN[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_EN[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                        case 1 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_TW[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_TW[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_TW[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                        case 2 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_CN[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_CN[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_CN[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Linear search of itemIndexPos for a caption code; it returns the first row showing that
     * code, or -1. For example, in the alternative stock layout getIdxOfItem(19) (SITEM_IEP)
     * returns 15. Codes from another group match by number, so callers pass codes from the group
     * that fits the current row set.
     */
    public int getIdxOfItem(int itemIndex)
    {
        int idx = -1;
        for(int i = 0; i < itemIndexPos.length; i++)
        {
            if( itemIndexPos[i] == itemIndex )
            {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Fills the summary cells from the current page data.
     */
    public void reloadPageData(PageInfo newPage) {
        // Writes every value cell for the current record. It reads the pageInfo field, which
        // reloadData assigns before calling, through a copy of dataLabelList indexed by DATAITEM
        // codes. Stock pages fill prices, ratios, the 52-week range, IEP, spreads and lot
        // size/currency, then the imbalance and VCM/CAS cells. Option pages fill prices, volume,
        // underlying, theoretical change, sync index, LP prices, premium, gearing, ratio and
        // dates.
        int iDataCount = dataLabelList.size();
        CellLabel[] cellLabels = new CellLabel[iDataCount];
        for (int i = 0; i < dataLabelList.size(); i++) {
            cellLabels[i] = dataLabelList.get(i);
        }

        double v = 0;
        if (SWOption == 1) {
            // CBBC and warrant layouts keep the premium cell at different positions
            if (pageInfo.isCBBC()) {
                // premiumPos must be set before the premium block below, which uses it as a
                // caption-panel row.
                premiumPos = premiumCBBCPos;
            } else {
                premiumPos = premiumWarrantPos;
            }
        }
        String priceNetString = "";
        String priceChgString = "";
        String valueString1 = "";
        String valueString2 = "";
        writeLog("SWOption: " + SWOption);
        switch (SWOption) {
            case 0: {
                // Cells are addressed by code, not by row, so hidden rows and cells not shown in
                // the current layout are written too.
                cellLabels[summaryItemIndex.DATAITEM_HIGH.getValue()].setValue(Formatter.formatPrice(pageInfo.HIGH));
                cellLabels[summaryItemIndex.DATAITEM_LOW.getValue()].setValue(Formatter.formatPrice(pageInfo.LOW));
                cellLabels[summaryItemIndex.DATAITEM_OPEN.getValue()].setValue(Formatter.formatPrice(pageInfo.OPEN));
                cellLabels[summaryItemIndex.DATAITEM_CLOSE.getValue()].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                if (pageInfo.NOMINAL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue("");
                }
                priceNetString = "";
                priceChgString = "";
                // The direction is read from the formatted text: a '+' gives upColor, a '-' gives
                // downColor, and neither gives dataFg. The nominal cell takes the same colour as
                // the net change.
                if (pageInfo.NETCHG != null) {
                    if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(upColor);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(upColor);
                    } else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(downColor);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(dataFg);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(dataFg);
                    }
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG, false));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue("");
                }

                if (pageInfo.PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(dataFg);
                    }

                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
                    // Stored as the baseline for updateData's percent change hint.
                    current_PCTCHG = pageInfo.PCTCHG;
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue("");
                    current_PCTCHG = null;
                }

                cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
                cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

                valueString1 = "";
                if (pageInfo.FLUCT != null) {
                    valueString1 = Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%";
                }
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue(valueString1);

	            valueString1 = "";
                // The weighted average is ACC_TURN1 / ACC_VOL1; for example, 1,250,000 / 50,000 =
                // 25 is passed to formatPrice as "25.0". A zero volume shows formatPrice("0"), and
                // a parse error leaves the cell empty.
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
                        double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
                        if (vol1 == 0) {
                            valueString1 = Formatter.formatPrice("0");
                        } else {
                            valueString1 = Formatter.formatPrice("" + (turn1 / vol1));
                        }
                    } catch (Exception e) {
                    }
                }
                cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue(valueString1);

                if (pageInfo.PER != null) {
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_PBOOK.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                cellLabels[summaryItemIndex.DATAITEM_PBOOK.getValue()].setForeground(dataFg);

                if (pageInfo.YIELD != null) {
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setValue("");
                }
                if (pageInfo.EPS != null) {
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setValue("");
                }

                if (pageInfo.SPARE_UF1 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setValue("");
                }
                if (pageInfo.SHROUT != null) {
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_MKTCAP.getValue()].setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                cellLabels[summaryItemIndex.DATAITEM_MKTCAP.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

                if (pageInfo.MA10 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue(Formatter.formatPrice(pageInfo.MA10));
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue("");
                }
                if (pageInfo.MA50 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue(Formatter.formatPrice(pageInfo.MA50));
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue("");
                }

                // high stays 0 when HIGH is null, which fails the high > 0 test below, so no
                // highlight is applied.
                double high = 0;
                if (pageInfo.HIGH != null) {
                    high = new Double(pageInfo.HIGH).doubleValue();
                }
                if (pageInfo.YHG != null) {
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setValue(Formatter.formatPrice(pageInfo.YHG));
                    double yhg = new Double(pageInfo.YHG).doubleValue();
                    // if the day's high is above the 52-week high, use the up color
                    if (pageInfo.HIGH != null && high > 0 && yhg > 0 && high > yhg) {
                        cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(upColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setValue("");
                }

                double low = 0;
                if (pageInfo.LOW != null) {
                    low = new Double(pageInfo.LOW).doubleValue();
                }
                if (pageInfo.YLW != null) {
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.YLW), 7, ' '));
                    double ylw = new Double(pageInfo.YLW).doubleValue();
                    // if the day's low is below the 52-week low, use the down color
                    if (pageInfo.LOW != null && low > 0 && ylw > 0 && low < ylw) {
                        cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setValue("");
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
                }

                // IEP and IEV fill the two halves of the IEP/V pair row.
                if (pageInfo.IEP != null) {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue(Formatter.formatPrice(pageInfo.IEP));
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue("");
                }
                if (pageInfo.IEV != null) {
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setValue(pageInfo.REV_UL11);
                cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setForeground(dataFg);

                // The currency text is the code looked up from CURR_CODE followed by the unit in
                // brackets. A bad CURR_CODE drops only the code part.
                StringBuffer s = new StringBuffer();
                try {
                    if (pageInfo.CURR_CODE != null) {
                        s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception e) {

                }
                if (pageInfo.CURR_UNIT != null) {
                    s.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    s.append("");
                }
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setValue(s.toString());
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setForeground(dataFg);
                // These run after the main cells because they write their own cells (imbalance,
                // reference price, upper/lower limits) from the VCM/CAS fields.
                handleImbalQty();
                // VCM - CAS
            	setVCMCASReferencePrice();
                setVCMCASUpperLowerPrice();
                break;
            }

            case 1: {
                // Option pages start with the same price and change cells as stock pages.
                cellLabels[summaryItemIndex.DATAITEM_HIGH.getValue()].setValue(Formatter.formatPrice(pageInfo.HIGH));
                cellLabels[summaryItemIndex.DATAITEM_LOW.getValue()].setValue(Formatter.formatPrice(pageInfo.LOW));
                cellLabels[summaryItemIndex.DATAITEM_OPEN.getValue()].setValue(Formatter.formatPrice(pageInfo.OPEN));
                cellLabels[summaryItemIndex.DATAITEM_CLOSE.getValue()].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                if (pageInfo.NOMINAL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue("");
                }

                if (pageInfo.NETCHG != null) {
                    if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(upColor);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(downColor);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(dataFg);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(dataFg);
                    }
                    priceNetString = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue(priceNetString);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue("");
                }

                if (pageInfo.PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(dataFg);
                    }
                    current_PCTCHG = pageInfo.PCTCHG;
                    priceChgString = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue(priceChgString);
                } else {
                    current_PCTCHG = null;
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue("");
                }

                // CBBC rows show volume and turnover as separate cells and have no IV or delta
                // rows, so those two cells are filled only for warrants.
                if (pageInfo.isCBBC()) {
                    valueString1 = Formatter.format4SignificantDigit(pageInfo.SHRTRD);
                    cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(valueString1);
                    valueString2 = Formatter.format4SignificantDigit(pageInfo.TURN);
                    cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(valueString2);
                } else {
                    valueString1 = Formatter.format4SignificantDigit(pageInfo.SHRTRD);
                    valueString2 = Formatter.format4SignificantDigit(pageInfo.TURN);

                    cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(valueString1);
                    cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(valueString2);
                    cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setForeground(dataFg);

                    if (pageInfo.IV != null) {
                        cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setValue("");
                    }
                    cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setForeground(dataFg);

                    if (pageInfo.DELTA != null) {
                        // Delta is scaled by 100 for display, so 0.45 becomes 45.0 before
                        // formatting and is followed by "%".
                        double newValue = new Double(pageInfo.DELTA).doubleValue();
                        newValue = newValue * 100.0;
                        cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setValue("");
                    }
                }

                valueString2 = "";
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setForeground(dataFg);
                if (pageInfo.FLUCT != null) {
                    valueString2 = Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%";
                    cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue(valueString2);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue("");
                }
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
                        double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
                        if (vol1 != 0) {
                            valueString2 = Formatter.formatPrice("" + (turn1 / vol1));
                        }
                        cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue(valueString2);
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue("");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setForeground(dataFg);
                if (pageInfo.UDRLY_NOMINAL != null) {
                    // formatUdrlyNominal rounds underlying prices of 10000 or more to whole
                    // numbers.
                    cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setValue("");
                }
                if (pageInfo.UDRLY_PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(dataFg);
                    }
                    cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG) + "%");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setValue("");
                }

                // theoretical change: effective gearing times the underlying change, inverted for puts
                if (pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null) {
                    // For example, EFF_GEAR 5.2 and UDRLY_PCTCHG 1.5 give 7.8 for a call and -7.8
                    // for a put, coloured up or down by sign. CALL_PUT_FLAG must be set whenever
                    // both inputs are present.
                    if (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) {
                        v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG) * -1;
                    } else {
                        v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);
                    }

                    if (v > 0) {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(upColor);
                    } else if (v < 0) {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(dataFg);
                    }

                    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) + "%");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
                }

                String display_value = "";
                String display_string = "";
                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setForeground(dataFg);
                try {
                    // Same sync index rules as reloadSyncIndex, except that a failure here clears
                    // both cells instead of writing partial text.
                    if (pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE != null && pageInfo.CALL_PUT_FLAG != null) {
                        if ((pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) && pageInfo.REC_TYPE.equals("2")) {
                            if (pageInfo.SYNC_INDEX != null) {
                                double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
                                if (temp_value > 0) {
                                    if (temp_value >= 1e9) {
                                        display_value = "0";
                                    } else {
                                        display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
                                    }
                                }
                                if (temp_value < 0) {
                                    display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
                                }
                                if (temp_value == 0) {
                                    display_value = "0";
                                }
                                if (display_value.length() > 0) {
                                    display_value = display_value + "%";
                                }

                                display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);

                                if (locale == 0) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_EN);
                                } else if (locale == 1) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_TW);
                                } else if (locale == 2) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_CN);
                                }
                                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue(display_string);
                                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue(display_value);
                            } else {
                                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue(display_string);
                                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue(display_value);
                            }
                        }
                    }
                } catch (Exception e) {
                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue("");
                    cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setFont(dataFont);
                cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setFont(dataFont);

                // A zero or unparseable LP price shows "N.A.", and a missing one shows an empty
                // cell; for example, LP_BUY "0" gives "N.A." in the LPBColor foreground.
                if (pageInfo.LP_BUY != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setForeground(LPBColor);
                    try {
                        if (new Double(pageInfo.LP_BUY).doubleValue() != 0) {
                            cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_BUY));
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
                        }
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("");
                }

                if (pageInfo.LP_SELL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setForeground(LPSColor);
                    try {
                        if (new Double(pageInfo.LP_SELL).doubleValue() != 0) {
                            cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_SELL));
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
                        }
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("");
                }

                if (!pageInfo.isCBBC()) {
                    cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
                }

                // a negative premium is shown as a discount
                if (pageInfo.PREMIUM != null) {
                    // A negative premium shows the formatted text without its first character and
                    // switches the caption to the discount wording. Zero or a positive value keeps
                    // the premium wording. PREMIUM must parse as a number here.
                    double premium = new Double(pageInfo.PREMIUM).doubleValue();
                    if (premium < 0) {
                        if (pageInfo.isCBBC()) {
                            cellLabels[premiumPos].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                        }
                        switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Discount");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (pageInfo.isCBBC()) {
                            cellLabels[premiumPos].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                        }
                        switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");

                    System.out.println("???");
                    if (pageInfo.isCBBC()) {
                        cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");
                    }
                    switch (locale) {
                        case 0:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                            break;
                        case 1:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            break;
                        case 2:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            break;
                        default:
                            break;
                    }
                }

                cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setForeground(dataFg);
                if (pageInfo.EFF_GEAR != null) {
                    // Gearing is shown with an "x" suffix, and a null value clears the cell.
                    cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue("");
                }
                if (pageInfo.SUB_RIGHTS != null) {
                    // tmpCvRatio is the DATAITEM_CVRATIO label, so the ratio reads "1/" followed
                    // by the formatted SUB_RIGHTS.
                    tmpCvRatio.setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setForeground(dataFg);
                // getUpdateCallExPrice supplies the finished text for the call/exercise price
                // cell.
                cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setValue(pageInfo.getUpdateCallExPrice());
                cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setForeground(dataFg);
                // Dates go through formatDateMMDDYYYY, and a null date clears the cell.
                if (pageInfo.MATURITY_DATE != null) {
                    cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue("");
                }
                // Both record kinds fill the last trading date; only CBBC rows also show RSI 14.
                if (pageInfo.isCBBC()) {
                    if (pageInfo.LAST_TRADING_DATE != null) {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue("");
                    }

                    if (pageInfo.RSI14 != null) {
                        cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue("");
                    }
                } else {
                    if (pageInfo.LAST_TRADING_DATE != null) {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue("");
                    }

                }
                cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setForeground(dataFg);
                StringBuffer s = new StringBuffer();

                if (pageInfo.MA10 != null) {
                    s.append(Formatter.formatPrice(pageInfo.MA10));
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue(Formatter.formatPrice(pageInfo.MA10));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue("");
                }
                s.append("/");

                if (pageInfo.MA50 != null) {
                    s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
                } else {
                    s.append("       ");
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue("");
                }

                s = new StringBuffer();
                if (pageInfo.IEP != null) {
                    s.append(Formatter.formatPrice(pageInfo.IEP));
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue(Formatter.formatPrice(pageInfo.IEP));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue("");
                }
                s.append("/");
                if (pageInfo.IEV != null) {
                    s.append(Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(pageInfo.IEV), 7, ' '));
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                } else {
                    s.append("       ");
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.BID_SPD));

                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.ASK_SPD), 7, ' '));

                s = new StringBuffer();
                if (pageInfo.REV_UL11 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setValue(pageInfo.REV_UL11);
                }

                try {
                    if (pageInfo.CURR_CODE != null) {
                        s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception e) {

                }
                if (pageInfo.CURR_UNIT != null) {
                    s.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    s.append("      ");
                }
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setValue(s.toString());
                break;
            }

            default:
                break;
        }
    }

    /**
     * Stores the new page, picks the summary layout for its record type and refreshes the cells.
     */
    public void reloadData(PageInfo newPage) {
        // Entry point for a new record; a null page is ignored. The first REC_TYPE character
        // selects the row set: '2' or '3' gives the option set, and anything else, including a
        // missing REC_TYPE read as '0', gives the stock set. setSWOption rebuilds the panels
        // before the caption, colour and VCM steps and before reloadPageData, because the rebuild
        // replaces every label those steps write to.
        if (newPage == null) {
            return;
        }
        pageInfo = newPage;
        char type = '0';
        if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
            type = pageInfo.REC_TYPE.charAt(0);
        }
        // Option records always use layoutType 0; the alternative layout exists only for stock
        // rows.
        if (layoutType != 0 && (type == '2' || type == '3')) {
            // refresh layoutType (new panel)
            layoutType = 0;
        }
        int optionId = -1;
        // warrant ('2') and CBBC ('3') records use the warrant layout
        switch (type) {

            case '2':
            case '3':
                optionId = 1;
                break;
            default:
                optionId = 0;
                break;
        }
        setSWOption(optionId);
        setNominalCaption();
        setIEPIEVCaption();
        setCallPriceExPriceBackgroundColor(newPage);
        // true marks a page change, so the countdown thread makes a pass at once instead of
        // waiting for the next second.
        setVCMTrigger(true);
        // VCM - CAS
        setVCMCASReferencePriceCaption();
        reloadPageData(newPage);
    }

	/**
	 * Refreshes the cells that depend on one changed field, named by fid, and reads the new values
	 * from pageInfo, which must already hold them. Unlisted fids do nothing, and nothing happens
	 * before the first page. Cells are addressed by DATAITEM code, so updates reach a label even
	 * while its row is hidden on the other page.
	 */
	public void updateData(int fid) {

		if (pageInfo != null) {
			int iDataCount = dataLabelList.size();
			CellLabel[] cellLabels = new CellLabel[iDataCount];
			for(int i = 0; i < dataLabelList.size(); i++){
				cellLabels[i] = (CellLabel) dataLabelList.get(i);
				}
			
			// Sets premiumPos for the premium case below.
			if(SWOption == 1)
			{
				if (pageInfo.isCBBC())
					premiumPos = premiumCBBCPos;
				else
					premiumPos = premiumWarrantPos;
			}
			int idx = 0;
			int chgIdx = 0;


			switch (fid) {
				// Underlying price on option pages only, using formatUdrlyNominal's rounding rule.
				case -304 : {
					//Underlying nominal
					idx = summaryItemIndex.DATAITEM_UNDLY.getValue();
					if (SWOption == 1) {
						if (pageInfo.UDRLY_NOMINAL != null) {
							cellLabels[idx].updateValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case -286 : {
					//Underlying % change and theoretical change
					if (SWOption == 1) {
						idx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue();
						if (pageInfo.UDRLY_PCTCHG != null) {
							if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1)
								cellLabels[idx].setForeground(upColor);
							else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1)
								cellLabels[idx].setForeground(downColor);
							else
								cellLabels[idx].setForeground(dataFg);
							cellLabels[idx].updateValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
						// Recomputes the theoretical change from the new underlying change, with
						// the same sign rule and colours as reloadPageData.
						double v = 0;
						if(	 pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null ) {
							if(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
								v = Double.parseDouble(pageInfo.EFF_GEAR)*Double.parseDouble(pageInfo.UDRLY_PCTCHG)*(-1);
							else
								v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);

							if (v > 0)
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(upColor);
							else if (v < 0)
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(downColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(dataFg);
							cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
						} else cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
					}
					break;
				}
				// Both fids rebuild the currency text. Option pages pad a missing unit with
				// spaces, and stock pages add nothing.
				case 151 :
				case 155 :
				{
					idx = summaryItemIndex.DATAITEM_CCY.getValue();
					StringBuffer s = new StringBuffer();
					if(SWOption == 1)
					{
						try{		   
							 if(pageInfo.CURR_CODE != null)
							 	//Currency code
								s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE )));
						   }catch(Exception e){}
						    if(pageInfo.CURR_UNIT != null)
						    	//Currency Unit
							s.append("("+pageInfo.CURR_UNIT+")");
						    else
						    	s.append("      ");
					   cellLabels[idx]
								.changeValue(s.toString());
					}
					else
					{
						try{		   
							 if(pageInfo.CURR_CODE != null)
							 	//Currency code
								s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE )));
						   }catch(Exception e){}
						    if(pageInfo.CURR_UNIT != null)
						    	//Currency Unit
							s.append("("+pageInfo.CURR_UNIT+")");
						    else
						    	s.append("");
					   cellLabels[idx]
							.changeValue(s.toString());
					}
								break;
				}
				// Percent change with a direction hint; for example, old "1.20" and new "1.50"
				// give status 1. The baseline moves only when one exists: with current_PCTCHG null
				// the status stays 3 and the baseline stays null until reloadPageData sets it.
				case 286 : {
					chgIdx = summaryItemIndex.DATAITEM_PCT_CHANGE.getValue();
					if (pageInfo.PCTCHG != null) {
						try {
							// 3: unchanged, 1: increased, 2: decreased
							short updateStatus = 3;
							if (current_PCTCHG != null) {
								String oldString = current_PCTCHG;
								double oldValue = (new Double(oldString)).doubleValue();
								double newValue = (new Double(pageInfo.PCTCHG)).doubleValue();

								if (newValue > oldValue)
									updateStatus = 1;
								else if (oldValue > newValue)
									updateStatus = 2;
								current_PCTCHG = pageInfo.PCTCHG;
							}
							cellLabels[chgIdx].updateValue(
									Formatter.formatSign2Decimal(pageInfo.PCTCHG)
											+ '%', updateStatus);
						} catch (Exception e) {
							cellLabels[chgIdx].setValue(Formatter
									.formatSign2Decimal(pageInfo.PCTCHG)
									+ '%');
						}
					} else {
						cellLabels[chgIdx].setValue("");
					}
					break;
				}
				// Net change value only; the text colour set by reloadPageData is not changed
				// here.
				case 285 : {
					chgIdx = summaryItemIndex.DATAITEM_NET_CHANGE.getValue();
					cellLabels[chgIdx].updateValue(Formatter
							.formatPriceWithSign(pageInfo.NETCHG, false));

					break;
				}
				// Low also re-tests the 52-week low highlight on stock pages: a LOW below a
				// positive YLW turns the 52-week low cell downColor, and anything else gives
				// dataFg.
				case 302 : {
					//Low
					idx = summaryItemIndex.DATAITEM_LOW.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.LOW));
					if(SWOption == 0)
					{
						if (pageInfo.LOW != null && pageInfo.YLW != null) {
							double low = (new Double(pageInfo.LOW)).doubleValue();
							double ylw = (new Double(pageInfo.YLW)).doubleValue();
							if (low > 0 && ylw > 0 && low < ylw)
								cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(downColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
						}
						else
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
					}
					break;

				}
				// Both fids refresh only the nominal caption state.
				case 20 :
				case 5 : {
					//Nominal
					setNominalCaption();
					break;
				}
				// IEP and IEV are rewritten only when present, and a null value leaves the old
				// text.
				case 314 :
				case 374: {
					//IEP,IEV
					if(SWOption == 0)
					{
						
					}
					else
					{
						
					}	
					if (pageInfo.IEP != null) {
						cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()]
								.setValue(Formatter.formatPrice(pageInfo.IEP));
					}
					if (pageInfo.IEV != null) {
						cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter
								.format4SignificantDigit(pageInfo.IEV));
					}
					break;
				}
				// Only the IEP/IEV caption text depends on this fid.
				case 2129 :{
					//IEP
					setIEPIEVCaption();
					break;
				}
				// Value only; the nominal caption follows fids 5 and 20.
				case 304 : {
					//Nominal
					idx = summaryItemIndex.DATAITEM_NOMINAL.getValue();
					if (pageInfo.NOMINAL != null) {
						cellLabels[idx].updateValue(Formatter	.formatPrice(pageInfo.NOMINAL));
					} else {
						cellLabels[idx].updateValue("");
					}

					break;
				}
				case 319 : {//RSI14
					int cellid = summaryItemIndex.DATAITEM_RSI14.getValue();
 					// RSI is written when SWOption is 0, or when it is 1 for a CBBC. For a
 					// warrant the cell is left untouched.
 					if (SWOption == 0) {
						cellLabels[cellid].changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.RSI14));
					}
 					else if(SWOption == 1 && pageInfo.isCBBC())
 					{
						cellLabels[cellid].changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.RSI14));
 					}
					break;
				}
				case 320 :
				case 321 : {//MA10,MA50
					int idx10 = summaryItemIndex.DATAITEM_MA10.getValue();
					int idx50  = summaryItemIndex.DATAITEM_MA50.getValue();
					cellLabels[idx50].changeValue(Formatter.formatPrice(pageInfo.MA10));
					if (SWOption == 0) {

						if(pageInfo.MA10 != null)
 							cellLabels[idx10].changeValue(
 									Formatter.formatPrice(pageInfo.MA10));
 						else
 							cellLabels[idx10].changeValue("");

						if(pageInfo.MA50 != null)
 							cellLabels[idx50].changeValue(
 									Formatter.formatPrice(pageInfo.MA50));
 						else
 							cellLabels[idx50].changeValue("");


					}
					else
					{
						StringBuffer s = new StringBuffer();
						if(pageInfo.MA10 != null)
						{
 							s.append(Formatter.formatPrice(pageInfo.MA10));
 							cellLabels[idx10].changeValue(
 									Formatter.formatPrice(pageInfo.MA10));
						}
 						else
 							cellLabels[idx10].changeValue("");

 						s.append("/");

						if(pageInfo.MA50!= null)
 						{
							s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50),7, ' '));
							cellLabels[idx50].changeValue(
									Formatter.formatPrice(pageInfo.MA50));
 						}
 						else
 						{
							s.append("       ");
 							cellLabels[idx50].changeValue("");
 						}

					}
					break;
				}
				// Both spread fids refresh bid and ask together on either page type.
				case 307 :
				case 308 : //BidSpr,AskSpr
				{

					if(SWOption == 0)
					{
						//Bid Spread
						cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.BID_SPD));
						//Ask Spread
						cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.ASK_SPD));
					}
					else
					{
						int cellid = 22;
						cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.BID_SPD));
						//Ask Spread
						cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.ASK_SPD));
					}

					break;
				}
				case 305 :
				case 306 :
					//52-week high, 52-week low
				{
					
					// The 52-week fids only matter on stock pages, with the highlight rules of
					// reloadPageData: a HIGH above a positive YHG turns the 52-week high upColor,
					// and a LOW below a positive YLW turns the 52-week low downColor.
					if(SWOption == 0)
					{
						if (pageInfo.YHG != null) {
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()]
									.updateValue(Formatter.formatPrice(pageInfo.YHG));
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
							double yhg = (new Double(pageInfo.YHG)).doubleValue();
							
							if (pageInfo.HIGH != null) {
								double high = (new Double(pageInfo.HIGH)).doubleValue();
								if (high > 0 && yhg > 0 && high > yhg)
									cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()]
											.setForeground(upColor);
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].updateValue("");
						}
						cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
						if(pageInfo.YLW != null) {
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()]
									.updateValue(Formatter.formatPrice(pageInfo.YLW));
							double ylw = (new Double(pageInfo.YLW)).doubleValue();
							if (pageInfo.LOW != null) {

								double low = (new Double(pageInfo.LOW)).doubleValue();
								if (low > 0 && ylw > 0 && low < ylw)
									cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()]
											.setForeground(downColor);
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].updateValue("");
							
						}
					}

					break;
				}
				case 317 : {
					//Fluctuation
					idx = summaryItemIndex.DATAITEM_FLUCT.getValue();
					if (pageInfo.FLUCT != null) {
						try {
							// Always passes status 3, so fluctuation changes get no up or down
							// hint.
							short updateStatus = 3;
							cellLabels[idx].updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)	+ '%',	updateStatus);
						} catch (Exception e) {
							cellLabels[idx].setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + '%');
						}
					} else {
						cellLabels[idx].setValue("");
					}

					break;
				}
				case 322 : {
					//OPEN
					idx = summaryItemIndex.DATAITEM_OPEN.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.OPEN));
					break;
				}
				case 303 : {
					//PRE_CLS Close
					idx = summaryItemIndex.DATAITEM_CLOSE.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));

					break;
				}
				// High re-tests the 52-week high highlight on stock pages; for example, HIGH 10.5
				// above YHG 10.2 gives upColor.
				case 301 : {
					//HIGH
					idx = summaryItemIndex.DATAITEM_HIGH.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.HIGH));
					if(SWOption == 0)
					{
						if (pageInfo.HIGH != null && pageInfo.YHG != null) {
							double high = (new Double(pageInfo.HIGH)).doubleValue();
							double yhg = (new Double(pageInfo.YHG)).doubleValue();
							if (high > 0 && yhg > 0 && high > yhg)
								cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(upColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
						}
						else
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
					}
					break;
				}
				// On stock pages this writes the lot size. On option pages it rebuilds only the
				// currency cell, and only while REV_UL11 is set.
				case 271: {
					idx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();
					if (SWOption == 0) {
						cellLabels[idx].changeValue(pageInfo.REV_UL11);
					} else if (SWOption == 1) {
						StringBuffer s = new StringBuffer();
						if (pageInfo.REV_UL11 != null) {
							try {
								if (pageInfo.CURR_CODE != null)
									//Currency code
									s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
							} catch (Exception e) {
							}
							;
							if (pageInfo.CURR_UNIT != null)
								//Currency Unit
								s.append("(" + pageInfo.CURR_UNIT + ")");
							else
								s.append("      ");

							cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()]
									.setValue(s.toString());
						}
					}
					break;
				}
				// Ratio update on option pages only, with the same "1/" text as reloadPageData.
				case 332 : {
					//CV Ratio
					if (SWOption == 1) {
						if (pageInfo.SUB_RIGHTS != null) {
							cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()]
									.setValue("1/" +	Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
						} else {
							cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()].setValue("");
						}
					}
					break;
				}
				
				case 344:{
					//Delta (Delta = pageInfo.DELTA * 100%)
					if(SWOption == 1 && !pageInfo.isCBBC()){
						idx = summaryItemIndex.DATAITEM_DELTA.getValue();
						if(pageInfo.DELTA != null) {
							double newValue = (new Double(pageInfo.DELTA)).doubleValue();
							newValue = newValue * 100;
							cellLabels[idx].setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))	+ '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case 354:{
					//IV
					if(SWOption == 1 && !pageInfo.isCBBC()){
						idx = summaryItemIndex.DATAITEM_IV.getValue();
						if(pageInfo.IV != null) {
							cellLabels[idx].changeValue(
									Formatter.formatUnsign3Decimal(pageInfo.IV) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				// Both fids rewrite the call/exercise price text from getUpdateCallExPrice.
				case 346:
				case 1860:{
					//Callprice/Exprice
					if (SWOption == 1) {
						cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setValue(pageInfo.getUpdateCallExPrice());
					}
					break;
				}
				case 1109:{
					//Maturity date
					if(SWOption == 1)
					{
						if (pageInfo.MATURITY_DATE != null) {
							cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
						}else{
							cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue("");
						}
					}
					break;
				}
				// Both branches write the same formatted LAST_TRADING_DATE, or clear the cell when
				// it is null.
				case 1118:{
					idx = summaryItemIndex.DATAITEM_LPRDATE.getValue();
					if(SWOption == 1)
					{
						if(pageInfo.isCBBC())
						{
							if (pageInfo.LAST_TRADING_DATE != null) {
								cellLabels[idx].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
							} else {
								cellLabels[idx].setValue("");
							}
						}else{
							if (pageInfo.LAST_TRADING_DATE != null) {
								cellLabels[idx].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
							} else {
								cellLabels[idx].setValue("");
							}
						}
					}
					break;
				}
				// Same "N.A." and empty-cell rules as reloadPageData; the sell case below mirrors
				// them.
				case 329:{
					//LP_BUY
					if(SWOption == 1)
					{
						if (pageInfo.LP_BUY != null) {
							cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setForeground(LPBColor);
							try{
								 boolean bVal=	(new Double(pageInfo.LP_BUY)).doubleValue() != 0;
								 if(bVal)
							 		cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_BUY));
								 else
									cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
							}catch(Exception e){
								cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("");
						}
					}
					break;
				}
				case 330:{
					//LP_SELL
					if(SWOption == 1)
					{
						if (pageInfo.LP_SELL != null) {
							cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setForeground(LPSColor);
							try{
								 boolean bVal=	(new Double(pageInfo.LP_SELL)).doubleValue() != 0;
								 if(bVal)
							 		cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_SELL));
								 else
									cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
							}catch(Exception e){
								cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("");
						}
					}
					break;
				}
				// The stock-only ratio fids follow (P/Book, PER, EPS, DPS, yield, issued shares,
				// market cap); option pages ignore them.
				case 340:{
					//P/Book
					idx = summaryItemIndex.DATAITEM_PBOOK.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
						cellLabels[idx].setForeground(dataFg);
					}
					break;
				}
				case 324:{
					//PER
					idx = summaryItemIndex.DATAITEM_PER.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.PER != null) {
							cellLabels[idx].changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
						} else {
							cellLabels[idx].setValue("");
						}
						cellLabels[idx].setForeground(dataFg);
					}
					break;
				}
				case 335:{
					//EPS
					idx = summaryItemIndex.DATAITEM_EPS.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
					}
					break;
				}
				case 318:{
					//DPS
					idx = summaryItemIndex.DATAITEM_DPS.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
					}
					break;
				}
				case 325:{
					//Yield
					idx = summaryItemIndex.DATAITEM_YEILD.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.YIELD != null) {
							cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case 371:{
					//Issued share
					idx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.SHROUT!=null){
							cellLabels[idx].changeValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
						}
						else cellLabels[idx].changeValue("");
					}
					break;
				}
				case 375:{
					//Market Cap.
					idx = summaryItemIndex.DATAITEM_MKTCAP.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
					}
					break;
				}
				// Volume updates the same cell on every page type; both branches write identical
				// text.
				case 372: {
					//SHRTRD
					idx = summaryItemIndex.DATAITEM_VOLUME.getValue();
					if(SWOption == 1 && !pageInfo.isCBBC())
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					}
					else
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					}
 					break;
				}
				case 373: {
					//TURNOVER
					idx = summaryItemIndex.DATAITEM_TURNOVER.getValue();
					if(SWOption == 1 && !pageInfo.isCBBC())
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.TURN));
					}
					else
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.TURN));
					}
 					break;
				}
				// Same division as reloadPageData; a zero volume shows formatPrice("0"). On stock
				// pages the text colour is also reset to dataFg.
				case 376:
				case 377: {
					//Wavg
					idx = summaryItemIndex.DATAITEM_WTAVG.getValue();
					if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {
							double turn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
							double vol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();
							if (vol1 == 0) {
								if (SWOption == 0) {
									cellLabels[idx].setForeground(dataFg);
								}
								cellLabels[idx].changeValue(Formatter.formatPrice("0"));
							} else {
								if (SWOption == 0) {
									cellLabels[idx].setForeground(dataFg);
								}
								cellLabels[idx].changeValue(Formatter.formatPrice(turn1 / vol1 + ""));
							}
						} catch (Exception e) {
							if (SWOption == 0) {
								cellLabels[idx].setForeground(dataFg);
							}
							cellLabels[idx].changeValue("");
						}
					} else {
						cellLabels[idx].changeValue("");
					}
					break;
				}
				// Same premium and discount rules as reloadPageData, but the caption and cell
				// change without a full reload.
				case 287 : {
					//Premium
					if (SWOption == 1) {
						if (pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM).doubleValue();
							if(premium < 0)
							{
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
												.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) +'%');
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
										if (pageInfo.isCBBC()) {
											cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
														.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + '%');
										}
										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Discount");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("折讓");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("折讓");
												break;
											default :
												break;
										}
							}
							else {
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
												.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) +'%');
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
										if (pageInfo.isCBBC()) {
											cellLabels[premiumPos]
														.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + '%');
										}
										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Premium");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											default :
												break;
										}
							}
						}
						else{
 									if(pageInfo.isCBBC())
 										cellLabels[premiumPos].setValue("");
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].changeValue("");

										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Premium");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											default :
												break;
										}
						}
					}
					break;
				}
				// Gearing, plus the theoretical change derived from it. Unlike fid -286, this path
				// leaves the theoretical change colour as it was.
				case 290 : {
					//EffGear
					if (SWOption == 1) {
						 cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setForeground(dataFg);

						if (pageInfo.EFF_GEAR != null) {
								cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()]
										.changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) +'x');
 						} else {
							cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue("");
						}
							double v = 0;
							if(	 pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null ) {
									if(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
										v = Double.parseDouble(pageInfo.EFF_GEAR)*Double.parseDouble(pageInfo.UDRLY_PCTCHG)*(-1);
									else
										v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);

									if(pageInfo.isCBBC())
									{
 										cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
									}
									else {
 									    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
									}
							} else cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
					}
					break;
				}
				// Imbalance fids; handleImbalQty itself limits them to stock pages.
				case 1968 :
				case 2154:{
					handleImbalQty();
					break;
				}
				// Sync index cells; reloadSyncIndex itself limits them to option pages.
				case 293 : {
					reloadSyncIndex();
					break;
				}
				// VCM state fids. false keeps the countdown on its one-second rhythm.
				case 1203 :
				case 1204 :
				{
					setVCMTrigger(false);
					break;
				}
				// Runs every VCM/CAS refresh: caption, limits, reference price and countdown
				// state.
				case 2155:
					setVCMCASReferencePriceCaption();
					setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
					setVCMTrigger(false);
					break;
				// Limit fids refresh only the upper/lower pair.
				case 2554 :
				case 2555 :
				case 2557 :
				case 2558 :
				case 2564 :
				case 2565 :
					setVCMCASUpperLowerPrice();
					break;
				// Reference price fids refresh the price cell only; its caption waits for fid 2155
				// or a reload.
				case 2556 :
				case 2562 :
				case 2563 :
					setVCMCASReferencePrice();
					break;
				case 2566 :
				{
					setVCMTrigger(false);
					break;
				}
				// Last case: recolours the call/exercise price row from the current WARRANT_TYPE
				// and CALL_FG.
				case 2112: {
					setCallPriceExPriceBackgroundColor(pageInfo);
				}
			}
		}
	}

	/**
	 * Attaches the listener to both panels and to every direct CellLabel in them. Pair and change
	 * panels are skipped, so their inner labels do not get it. Labels created by a later rebuild
	 * start without it.
	 */
	@Override
	public void addMouseListener(MouseListener mouseEvent) {
		captionPanel.addMouseListener(mouseEvent);
		dataPanel.addMouseListener(mouseEvent);
		
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for (int i = 0; i < captionLabels.length ; i++) {
			((CellLabel)captionLabels[i]).addMouseListener(mouseEvent);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).addMouseListener(mouseEvent);
			}			
		}
	}

	/**
	 * Mirror of addMouseListener over the components present now.
	 */
	@Override
	public void removeMouseListener(MouseListener mouseEvent) {
		captionPanel.removeMouseListener(mouseEvent);
		dataPanel.removeMouseListener(mouseEvent);
		
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for (int i = 0; i < captionLabels.length ; i++) {
			((CellLabel)captionLabels[i]).removeMouseListener(mouseEvent);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).removeMouseListener(mouseEvent);
			}			
		}
	}

	/**
	 * Only records the size in width and height; Swing's preferred size is not changed by this
	 * overload.
	 */
	public void setPreferredSize (int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Reapplies the last scale, for example after ChangeCurrentFont or at the end of init.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Re-fetches every font from Theme with the smaller of the two ratios (1.2 and 0.9 give 0.9)
	 * and the current size offset, then pushes them to all labels. handleImbalQty and
	 * reloadSyncIndex run last because those cells use locale-specific fonts that the general pass
	 * has just overwritten.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		syncIndexFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_EN", fontRatio);
		syncIndexFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_TW", fontRatio);
		syncIndexFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_CN", fontRatio);
		
		captionFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_CN", fontRatio);
		
		dataFont = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_data", fontRatio);
		
		nominalCaptionFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_CN", fontRatio);
		
		nominalDataFont = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalData", fontRatio);
		
		// The value font is always bold, whatever the theme returns.
		dataFont = dataFont.deriveFont(Font.BOLD);
		
		Font updateFont = dataFont;
		CellLabel label = null;
		for(int i = 0;i < dataPanel.getComponentCount();i++){
			updateFont = dataFont;
			if(enlargeFontList.contains(i)){
				updateFont = nominalDataFont;
			}
			if(dataPanel.getComponent(i) instanceof CellLabel){
				label =(CellLabel)dataPanel.getComponent(i);	
				label.setFont(updateFont);
			}else{
				Component[] temp = ((JPanel)dataPanel.getComponent(i)).getComponents();
				for(Component comp : temp){
					((CellLabel)comp).setFont(updateFont);
				}
			}
		}
		
		
		// The nominal row gets nominalDataFont even if it is missing from enlargeFontList, so
		// nominalPos must be a valid row here.
		label =(CellLabel)dataPanel.getComponent(nominalPos);
		label.setFont(nominalDataFont);
		
		Component[] labels = captionPanel.getComponents();
		int totalCnt = labels.length;
		
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				if(SWOption == 0) {
					for(int i=0;i<totalCnt;i++)	{
						if(enlargeFontList.contains(i)){
							((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
							((CellLabel)labels[i]).setFont(nominalCaptionFont_EN);
						}else{
							label =(CellLabel)labels[i];
							label.setFont(captionFont_EN);
						}
					}
					// handle the font size of a smaller caption label
					if (captionFont_EN != null)	{
						// English stock captions: row 13 (SITEM_MKTCAP in the default layout)
						// drops 6 points in bold while the font is under 23, so 14 becomes 8.
						// Otherwise the last caption drops 5 points in plain style.
						if (captionPanel.getComponentCount() > 13 && captionFont_EN.getSize() < 23) {
							captionPanel.getComponent(13).setFont(new Font(captionFont_EN.getFamily(), Font.BOLD, (captionFont_EN.getSize() - 6)));
						}
						else {
							captionPanel.getComponent(captionPanel.getComponentCount()-1).setFont(new Font(captionFont_EN.getFamily(), Font.PLAIN, (captionFont_EN.getSize() - 5)));
						}
					}
				}
				else{
					for(int i=0;i<totalCnt;i++)	{
						if(enlargeFontList.contains(i)){
							((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
							((CellLabel)labels[i]).setFont(nominalCaptionFont_EN);
						}else{
							label =(CellLabel)labels[i];
							label.setFont(captionFont_EN);
						}
					}
				}
				
			}
			break;
		case 1:
			if (stockCaption_TW != null) {
				for(int i=0;i<totalCnt;i++)	{
					if(enlargeFontList.contains(i)){
						((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
						((CellLabel)labels[i]).setFont(nominalCaptionFont_TW);
					}else{
						label =(CellLabel)labels[i];
						label.setFont(captionFont_TW);
					}
						
				}
			}
			break;
		case 2:
			if (stockCaption_CN != null) {
				for(int i=0;i<totalCnt;i++)	{
					if(enlargeFontList.contains(i)){
						((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
						((CellLabel)labels[i]).setFont(nominalCaptionFont_CN);
					}else{
						label =(CellLabel)labels[i];
						label.setFont(captionFont_CN);
					}
						
				}
			}
			break;
		}
		handleImbalQty();
		reloadSyncIndex();
	}

	/**
	 * Assigns the change highlight colours per cell. Nominal, net change and percent change use
	 * the up and down colours. Codes 7 to 10 (volume through weighted average) use them for CBBC
	 * or when no page is loaded, and the alert scheme for other records. Every other cell from
	 * code 5 upward gets the alert scheme.
	 */
	public void setUpDownColorScheme(){
		CellLabel label = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
		label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
		label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
		
		for(int i = summaryItemIndex.DATAITEM_NET_CHANGE.getValue();i< summaryItemIndex.MAX_DATA_COUNT.getValue();i ++){
			label = (CellLabel) dataLabelList.get(i);
			
			if(i == summaryItemIndex.DATAITEM_NET_CHANGE.getValue() || i == summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()){
				label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
				label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			}else{
				if( i >= summaryItemIndex.DATAITEM_VOLUME.getValue() &&  i <= summaryItemIndex.DATAITEM_WTAVG.getValue()){
					//CBBC
					if(pageInfo != null && !pageInfo.isCBBC()){
						label.setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
						label.setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
					}else{
						label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
						label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
					}
				}else{
					label.setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
					label.setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
				}
			}
		}
	}

	/**
	 * Pulls all colours from the theme and repaints the panels. The loop only updates the
	 * foregrounds of the labels present now. If a page is loaded, reloadData rebuilds the labels,
	 * since initDataLabels reads dataFg, dataBg and the other colours when creating them.
	 */
	public void loadColorScheme() {
		writeLog("loadColorScheme");
		
		Color objFg = Theme.getColor("Common_obj_fg1"), objBg = Theme.getColor("Common_obj_bg1");
		Color objBg2 = Theme.getColor("Common_obj_bg2");
		Color alertChangeFg = Theme.getColor("Common_alert_change_fg");
		Color alertChangeBg = Theme.getColor("Common_alert_change_bg");
		Color alertChangeBorder = Theme.getColor("Common_alert_change_border");
		
		BGIntervalColor = objBg2;
		
		captionFg = objFg;
		captionBg = objBg;
		
		dataFg = objFg;
		dataBg = objBg;
		
		// CBBC call price rows use the object background as their text colour on the CBBC
		// background.
		CBBC_Fg = objBg;
		CBBC_Bg = Theme.getColor("Common_OrderQueue_CBBC_Bg");
		
		nominalCaptionFg = objFg;
		nominalCaptionBg = objBg;
		
		nominalDataFg = objFg;
		nominalDataBg = objBg;
		
		ColorSchemeFg = alertChangeFg;
		ColorSchemeBg = alertChangeBg;
		ColorSchemeBorder = alertChangeBorder;
		
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange = objBg;
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		
		upColor = colorUp;
		downColor = colorDown;
		
		LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");
		
		captionPanel.setBackground(captionBg);
		dataPanel.setBackground(dataBg);
		
		for(int i=0;i<captionPanel.getComponentCount();i++){
			Component c = captionPanel.getComponent(i);
			if(!enlargeFontList.contains(i)){
				c.setForeground(captionFg);
			}else{
				c.setForeground(nominalCaptionFg);
			}
			// dataPanel has one component for each caption row, so index i is valid in both
			// panels.
			if(dataPanel.getComponent(i) instanceof CellLabel){
				((CellLabel)dataPanel.getComponent(i)).setForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setUpForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setDownForeground(dataFg);
			}else{
				JPanel temp = (JPanel) dataPanel.getComponent(i);
				Component[] temp1 = temp.getComponents();
				for(Component comp : temp1){
					((CellLabel)comp).setForeground(dataFg);
					((CellLabel)comp).setUpForeground(dataFg);
					((CellLabel)comp).setDownForeground(dataFg);
				}
			}
		}
		CellLabel celllabel = (CellLabel)dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
		celllabel.setForeground(nominalDataFg);
		celllabel.setUpForeground(nominalDataFg);
		celllabel.setDownForeground(nominalDataFg);
		
		CellLabel label = null;
		
		if (pageInfo != null) {
			reloadData(pageInfo);
		}
		handleImbalQty();
		invalidate();
		revalidate();
	}

	/**
	 * Formats an underlying price, but values of 10000 or more are rounded to a whole number
	 * instead; "12345.6" gives "12346", while "98.5" keeps formatPrice's text. A blank string
	 * skips the parse, and a null throws, so callers check for null first.
	 */
	private String formatUdrlyNominal(String v){
		String nominal = Formatter.formatPrice(v);
		// values of 10000 and above are shown rounded to whole numbers
		if(!v.trim().equalsIgnoreCase("")){
			double value = Double.parseDouble(v);
			if(value >= 10000){
				int tmp = (int) Math.round(value);
				nominal = String.valueOf(tmp);
			}
		}
		return nominal;
	}

	/**
	 * Writes the order imbalance cell on stock pages. Direction N gives the balance word; B or S
	 * give the buy or sell word, then ">" and the quantity, so B with 1234567 gives "Buy>"
	 * followed by the formatted quantity. A null direction or quantity, or any other direction,
	 * clears it. Errors, including a locale outside 0 to 2, are printed and skipped.
	 */
	private void handleImbalQty() {
		try{
			if (pageInfo != null) {
				if(SWOption == 0){// order imbalance is only shown for SWOption 0
					CellLabel imbalQtyField = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_IMBQTY.getValue());
					String imbalDir = pageInfo.OrderImbalanceDirection;
					String imbalQty = pageInfo.OrderImbalanceQuantity;
					
					if (imbalDir != null && imbalQty != null ) {
						if (imbalDir.equalsIgnoreCase("N")) {
							imbalQtyField.setValue(balanced[locale]);
						}
						else if (imbalDir.equalsIgnoreCase("B")) {
							imbalQtyField.setValue(buy[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));
						}
						else if (imbalDir.equalsIgnoreCase("S")) {
							imbalQtyField.setValue(sell[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));
						}
						else
							imbalQtyField.setValue("");
					} 
					else
						imbalQtyField.setValue("");
					
					// TW and CN show this value in the caption font of their locale, and English
					// uses dataFont.
					switch (locale) {
						case 1:
							imbalQtyField.setFont(captionFont_TW);
							break;
						case 2:
							imbalQtyField.setFont(captionFont_CN);
							break;
						default:
							imbalQtyField.setFont(dataFont);
					}
					
					imbalQtyField.revalidate();
					imbalQtyField.repaint();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Labels the reference price row on stock pages when VCMFlag, CASFlag or POSFlag is "1".
	 * Indicator "1" gives EST plus the suffix, "2" gives VCM plus the suffix ("VCM Ref" in
	 * English), and "3" gives CAS_POS plus the suffix; another indicator leaves the caption. With
	 * no active flag it falls back to the EST caption. refPrcPos must be a valid row.
	 */
	public void setVCMCASReferencePriceCaption() {
		if (pageInfo != null && SWOption == 0) {
			CellLabel label = (CellLabel) captionPanel.getComponent(refPrcPos);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) 
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
					|| (pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")))
					&& (pageInfo.VCMCASIndicator != null)) {
				if (pageInfo.VCMCASIndicator.equals("1"))
					label.setValue((EST[locale] + VCMCASReferencePrice[locale]));
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
			}
			else {
				label.setValue((EST[locale] + VCMCASReferencePrice[locale]));
			}
		}
	}

	/**
	 * Fills the DATAITEM_PREMIUM label, which the stock layouts place in the reference price row.
	 * VCMCASIndicator 1, 2 or 3 picks the estimated, VCM or CAS price, under the same flag test as
	 * the caption, and with no active flag it shows a single space. On option pages that label is
	 * not in any panel, so nothing visible changes.
	 */
	public void setVCMCASReferencePrice() {
		if (pageInfo != null) {
			CellLabel label = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_PREMIUM.getValue());
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) 
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
					|| (pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")))
					&& (pageInfo.VCMCASIndicator != null)) {
				if (pageInfo.VCMCASIndicator.equals("1"))
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
			}
			else {
				label.setValue(" ");
			}
		}
	}

	/**
	 * Set upper and lower price depending on VCMCASIndicator
	 */
	public void setVCMCASUpperLowerPrice() {
		// The upper/lower row is a pair panel: child 0 gets the upper price and child 2 the lower
		// price, with the "/" label between them. Option pages skip it because upperLowerLimPos is
		// -1 there. Indicators 1, 2 and 3 pick the estimated, VCM or CAS limits, and without an
		// active flag both cells are cleared.
		if ((pageInfo != null) && (upperLowerLimPos > -1)) {
			Component[] label = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
					.getComponents();
			if (((pageInfo.VCMFlag != null
					&& pageInfo.VCMFlag.equals("1"))
					|| (pageInfo.CASFlag != null
					&& pageInfo.CASFlag.equals("1")) || 
					(pageInfo.POSFlag != null &&
					pageInfo.POSFlag.equals("1")))
					&& pageInfo.VCMCASIndicator != null) {

				if (pageInfo.VCMCASIndicator.equals("1")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(
									pageInfo.EstimatedVCMUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(
									pageInfo.EstimatedVCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(pageInfo.VCMUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(pageInfo.VCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(pageInfo.CASUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(pageInfo.CASLowerPrice, false));
				}
			} else {
				((CellLabel) label[0]).setValue("");
				((CellLabel) label[2]).setValue("");
			}

		}
	}

	/**
	 * Whether currently in VCM cooling off period
	 * 
	 * @param isChangePage
	 *            whether the page has been changed
	 */
	public void setVCMTrigger(boolean isChangePage) {

		// Decides whether the countdown runs: only on stock pages with VCMFlag "1", and only when
		// VCMCASIndicator is "2", the alert code is "2" while AliveLight.isAfternoon() is false,
		// or it is "4" while it is true. In that case StartVCM wakes the thread; in every other
		// case stopVCMCountDownThread restores the normal cooling row.
		if (pageInfo != null && SWOption == 0) {
			if (pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) {
				CellLabel label = (CellLabel) dataLabelList
						.get(summaryItemIndex.DATAITEM_COOLING.getValue());
				if ((pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
						.equals("2"))
						|| (pageInfo.VCMTriggerForAlertMessage != null
						&& (pageInfo.VCMTriggerForAlertMessage.equals("2") && (!AliveLight
						.isAfternoon()) || pageInfo.VCMTriggerForAlertMessage
						.equals("4") && AliveLight.isAfternoon()))) {
					if (VCMCountdownThread != null) {
						VCMCountdownThread.StartVCM(isChangePage);
					}
				} else {
					stopVCMCountDownThread();
				}
			} else {
				stopVCMCountDownThread();
			}
		} else {
			stopVCMCountDownThread();
		}
	}

	/**
	 * Stop the VCM count down display.
	 */
	public void stopVCMCountDownThread() {
		// Only resets the cooling and upper/lower rows through stopCountDown. The worker keeps
		// running and parks itself once its start condition no longer holds.
		stopCountDown();
	}

	/**
	 * Stop threads.
	 */
	public void stop() {
		// Ends the worker: the overridden interrupt sets bStopThread and wakes it from
		// sendevent.wait(), so the loop exits.
		if (VCMCountdownThread != null) {

			VCMCountdownThread.interrupt();

		}
	}

	/**
	 * The Class UpdateVCMCountDownThread.
	 */
	public class UpdateVCMCountDownThread extends Thread {

		// The sendevent.
		private final Object sendevent = new Object();

		// The b stop thread.
		private boolean bStopThread;

		/** The countdown min. */
		private int countdownMin;

		/** The countdown second. */
		private int countdownSecond;

		/** Countdown minute in string format. **/
		private String strCountdownMin;

		/**
		 * Minutes and seconds of the remaining time as two-digit text.
		 */
		private String strCountdownSecond;

		/**
		 * Set by StartVCM on the caller's thread and cleared by the worker, so a page change
		 * triggers one immediate pass instead of waiting for the next second boundary.
		 */
		private AtomicBoolean isChangePage;

		/**
		 * Instantiates a new update vcm count down thread.
		 */
		public UpdateVCMCountDownThread() {
			bStopThread = false;
			isChangePage = new AtomicBoolean(true);
		}

		/**
		 * Process vcm count down.
		 */
		protected void processVCMCountDown() {
			// run calls this while holding sendevent, which is what makes the sendevent.wait()
			// calls below legal; they park the thread once the countdown has ended or no longer
			// applies. While counting, it paints the remaining time into the cooling row and gives
			// that row and the upper/lower row the trigger colours.
			try {
				if (DataBridge.isDebugMode()) {
					System.out.println("[VCM] AlertMsg: "
							+ pageInfo.VCMTriggerForAlertMessage
							+ "cooling end time: "
							+ pageInfo.VCMCoolingOffEndTime
							+ "coolingCounterPosition" + coolingCounterPos);
				}
				// Set visible "VCMCoolingOnAlert" on label by color
				if (coolingCounterPos < 0) {
					// With no cooling row in the current row set, as on option pages, there is
					// nothing to paint.
					return;
				}

				CellLabel label = (CellLabel) dataPanel
						.getComponent(coolingCounterPos);
				if (pageInfo != null
						&& pageInfo.VCMCoolingOffEndTime != null
						&& ((pageInfo.VCMTriggerForAlertMessage != null &&
								// AM=morning(Y)
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight
								.isAfternoon()) ||
								// PM(Y)
								(AliveLight.isAfternoon() &&
										pageInfo.VCMTriggerForAlertMessage
										.equals("4")))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2")))) {

					if (DataBridge.isDebugMode()) {
						System.out.println("["+ 
								AliveLight.getCurrentHour() + ":" +
								AliveLight.getCurrentMin()
								+ ":" + AliveLight.getUpdateSecond() + "] " + pageInfo.PageNo
								+ "---VCM Triggering...");
					}


					// count down
					String[] endTime = pageInfo.VCMCoolingOffEndTime
							.split(",");

					// VCMCoolingOffEndTime is comma separated as hour, minute and second. For
					// example, "10,15,30" is 36930 seconds after midnight.
					String endHour = endTime[0];
					String endMin = endTime[1];
					String endSecond = endTime[2];

					// total seconds since 0:00:00
					int endTimeStamp = Integer.parseInt(endHour) * 3600
							+ Integer.parseInt(endMin) * 60
							+ Integer.parseInt(endSecond);

					// Client time
					String[] nowTimeLbl = ((AliveLight) DataBridge.getInfoClient(9)).getTime().split(":");
					// The client clock text from AliveLight is split on ':' and converted the same
					// way. For example, "10:14:05" is 36845, which leaves 85 seconds; Math.max
					// floors the result at 0.
					int nowTime = Integer.parseInt(nowTimeLbl[0]) * 3600
							+ Integer.parseInt(nowTimeLbl[1]) * 60
							+ Integer.parseInt(nowTimeLbl[2]);

					// remaining cool down period
					int countdownTimeStamp = Math
							.max(endTimeStamp - nowTime, 0);

					// convert to min
					countdownMin = (countdownTimeStamp / 60) % 60;
					// 85 seconds gives 1 minute and 25 seconds, shown as "01:25". The % 60 on the
					// minutes drops whole hours.
					countdownSecond = countdownTimeStamp % 60;
					// At zero the rows revert to their normal look, and the thread waits until
					// StartVCM or interrupt notifies it.
					if (countdownMin == 0 && countdownSecond == 0) {
						stopCountDown();
						sendevent.wait();
					} else {
						// convert to string
						if (countdownMin < 10) {
							strCountdownMin = "0" + countdownMin;
						} else {
							strCountdownMin = String.valueOf(countdownMin);
						}
						if (countdownSecond < 10) {
							strCountdownSecond = "0" + countdownSecond;
						} else {
							strCountdownSecond = String
									.valueOf(countdownSecond);
						}

						// row 1 data
						label.setVisible(true);
						label.setValue(strCountdownMin + ":"
								+ strCountdownSecond);
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);

						// row 1 caption
						label = (CellLabel) captionPanel
								.getComponent(coolingCounterPos);
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);

						// row 2(caption and data)
						// data or cells
						Component[] temp = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
								.getComponents();
						for (Component lbl : temp) {
							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(colorVCMTriggerOn);
							((CellLabel) lbl).setForeground(fgcolorVCMTriggerOn);
						}
						// caption
						label = (CellLabel) captionPanel
								.getComponent(upperLowerLimPos);
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);
					}
				} else {
					stopCountDown();
					sendevent.wait();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		/**
		 * Each pass locks sendevent. If the alert or indicator condition holds, it paints once and
		 * then waits out the rest of the current second (at 567 ms past the second it waits 433
		 * ms), so updates land near each second. A pending page change skips that wait once.
		 * Otherwise it waits until notified, and errors reset the cooling row before the loop
		 * re-checks its stop flags.
		 */
		@Override
		public void run() {
			this.setName("VCMCountDownThread:" + this.getId());
			while (!isInterrupted() && !bStopThread) {
				try {
					synchronized (sendevent) {
						// Start to process if alive condition if satisfied,
						// else,
						// sleep
						// Either sleep happened within processVCMCountDown() or
						// start condition is not satisfied
						if ((pageInfo != null && ((pageInfo.VCMTriggerForAlertMessage != null &&
								// AM=morning(Y)
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight
								.isAfternoon()) ||
								// PM(Y)
								(AliveLight.isAfternoon() &&
										pageInfo.VCMTriggerForAlertMessage
										.equals("4")))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2"))))) {
							processVCMCountDown();
							long millisWithinSecond = System
									.currentTimeMillis() % 1000;
							// change page will trigger to wake countdown
							// thread to
							// process.
							if (!isChangePage.get()) {
								// millisWithinSecond is 0 to 999, so the timeout is 1 to 1000 ms
								// and never 0, which wait would treat as "forever".
								sendevent.wait(1000 - millisWithinSecond);
							} else {
								// reset the flag to process performance only
								// when click another page.
								isChangePage.set(false);
							}
						} else {
							sendevent.wait();
						}
					}
				} catch (java.lang.InterruptedException ie) {
					stopCountDown();
				}catch (Exception e) {

					e.printStackTrace();
					stopCountDown();
				}

			}
		}

		/**
		 * Sets the stop flag and notifies under sendevent before interrupting, so a thread parked
		 * in wait() wakes and leaves the loop.
		 */
		@Override
		public void interrupt() {
			bStopThread = true;
			synchronized (sendevent) {

				sendevent.notifyAll();
			}
			super.interrupt();
		}

		/**
		 * Sets isChangePage to true whatever the argument, and wakes the thread so it makes one
		 * pass at once.
		 */
		public void StartVCM(boolean changePage) {
			isChangePage.set(true);
			synchronized (sendevent) {

				sendevent.notifyAll();
			}
		}
	}

	/**
	 * Stop vcm count down.
	 */
	public void stopCountDown() {
		// Returns the cooling counter and upper/lower rows to their normal colours. On stock
		// pages, the cooling cell shows the trigger start time and the caption switches to the VCM
		// trigger text when a start time is present and the alert code is "3" before the afternoon
		// or "5" after it, or when VCMCASIndicator is "2". Otherwise the cell is cleared and the
		// normal cooling caption restored. Errors are printed and ignored.
		try {
			if (dataPanel == null || captionPanel == null
					|| coolingCounterPos < 0) {
				return;
			}
			if (dataPanel.getComponentCount() < coolingCounterPos
					|| captionPanel.getComponentCount() < coolingCounterPos) {
				return;
			}
			// row 1 data
			CellLabel label = (CellLabel) dataPanel
					.getComponent(coolingCounterPos);

			CellLabel coolingCounterLabel = (CellLabel) captionPanel
					.getComponent(coolingCounterPos);
			if (coolingCounterPos > -1 && SWOption == 0) {
				label.setBackground(dataBg);
				label.setForeground(dataFg);

				// Caption
				coolingCounterLabel.setBackground(captionBg);
				coolingCounterLabel.setForeground(captionFg);

				if ((pageInfo != null && pageInfo.VCMCoolingOffStartTime != null
						&& pageInfo.VCMTriggerForAlertMessage != null

						&& (
						// AM = morning(no)
						(pageInfo.VCMTriggerForAlertMessage.equals("3") && !AliveLight
						.isAfternoon()) ||
						// PM(no)
						(pageInfo.VCMTriggerForAlertMessage.equals("5") && AliveLight
						.isAfternoon()))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2"))) {
					// VCMCoolingOffStartTime is comma separated, so "10,05,00" shows "10:05".
					String[] triggerTime = pageInfo.VCMCoolingOffStartTime
							.split(",");
					String hour = triggerTime[0]; // cooling off start time
					String min = triggerTime[1];

					label.setValue(hour + ":" + min);
					coolingCounterLabel.setValue(VCMTrigger[locale]);
				} else {
					if (SWOption == 0) {
						label.setValue("");
					}
					switch (locale) {
					case 0: {
						if (stockCaption_EN != null)
							coolingCounterLabel
									.setValue(stockCaption_EN[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;

					case 1: {
						if (stockCaption_TW != null)
							coolingCounterLabel
									.setValue(stockCaption_TW[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;

					case 2: {
						if (stockCaption_CN != null)
							coolingCounterLabel
									.setValue(stockCaption_CN[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;
					}
				}
			}
			// Stock pages reset the upper/lower row to visible with normal colours; the other
			// branch uses BGIntervalColor, matching the shaded option rows.
			if (SWOption == 0) {
				// row 2(caption and data)
				// caption
				label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
				label.setBackground(captionBg);
				label.setForeground(captionFg);

				// data or cells

				Component[] temp = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
						.getComponents();
				for (Component lbl : temp) {
					((CellLabel) lbl).setVisible(true);
					((CellLabel) lbl).setBackground(dataBg);
					((CellLabel) lbl).setForeground(dataFg);
				}

			} else {
				// PosWarrant Mode Caption

				// row 2
				label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
				label.setBackground(BGIntervalColor);
				label.setForeground(captionFg);

				// row 3
				label = (CellLabel) captionPanel.getComponent(coolingCounterPos);
				label.setBackground(BGIntervalColor);
				label.setForeground(captionFg);

				// PosWarrant Mode Data
				Component[] temp = ((JPanel) dataPanel
						.getComponent(upperLowerLimPos)).getComponents();
				for (Component lbl : temp) {
					((CellLabel) lbl).setVisible(true);
					((CellLabel) lbl).setBackground(BGIntervalColor);
					((CellLabel) lbl).setForeground(dataFg); // Data Foreground.
				}

				// row 3
				label = (CellLabel) dataPanel.getComponent(coolingCounterPos);
				label.setBackground(BGIntervalColor);
				label.setForeground(dataFg); // Data Foreground.

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turn off component highlight.
	 *
	 * @param labels
	 *            the labels
	 * @param compareTime
	 *            the compare time
	 * @param highlightsec
	 *            the highlightsec
	 */
	protected void turnOffComponentHighlight(Component[] labels,
			long compareTime, int highlightsec) {
		// Turns off the highlight of each CellLabel whose timeStamp is more than highlightsec
		// older than compareTime; for example, compareTime 100, timeStamp 95 and highlightsec 3
		// turn it off. compareTime and highlightsec must be in the unit of timeStamp. Non-label
		// children are skipped, and turnOffHighlight reaches their labels through vecPanel.
		try {
			if (labels != null && labels.length > 0) {
				for (Component c : labels) {
					if (c instanceof CellLabel) {
						CellLabel label = (CellLabel) c;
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
	 * Turn off all child component highlight.
	 *
	 * @param compareTime
	 *            the compare time
	 * @param highlightsec
	 *            the highlightsec
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		// Only visible panels are visited, so pair panels in rows hidden by page switching keep
		// their highlight until shown.
		for (Iterator<JPanel> iterator = vecPanel.iterator(); iterator
				.hasNext();) {
			JPanel _ItemPanel = iterator.next();
			if (_ItemPanel.isVisible()) {
				turnOffComponentHighlight(_ItemPanel.getComponents(),
						compareTime, highlightsec);
			}
		}
	}

	/**
	 * Write the message to the log file.
	 *
	 * @param slog
	 *            is the string to be written.
	 */
	protected static void writeLog(String slog) {
		// Prefixes the message with the time, thread name and class name, and prints it only while
		// DataBridge.debugMode is set.
		slog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t]["
				+ StockSummaryWarrantPower.class.getSimpleName() + "] " + slog;

		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}
