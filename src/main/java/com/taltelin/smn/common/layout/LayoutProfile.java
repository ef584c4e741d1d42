/*
 * Holds the shared look of the quote applet modules as public static fields: colors, fonts, on/off
 * flags, pixel sizes and component rectangles, which other classes read directly. Fonts, flags and
 * most colors get defaults when the class loads, while the rectangles stay null until
 * setdefaultLayout builds them from the matching X, Y, width and height ints.
 * setLayoutParameters(DSApplet, URL) then reads a layout file line by line and passes each
 * key/value pair to setLayoutParameters(String, String), a long case-insensitive key chain that
 * parses values with the color, font, rectangle and number-list helpers. setdefaultLayout must run
 * before the file is loaded, because rectangle keys that keep unspecified parts read the existing
 * rectangle, and running it afterwards would overwrite the loaded rectangles with defaults.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A static class for controlling the layout of AFEQT SMN common modules.
 * The LayoutProfile contains detail color, size, position, and font usage
 * of the highly customizable AFEQT SMN common modules, including:<br>
 * <ul>
 * <li>'QPrimary' module.
 * <li>An individual stock's 'TransactionLogPresenter' module.
 * <li>An individual stock's 'TradingSummary' module.
 * <li>An individual stock's 'OrderQueuePresenter' module.
 * <li>An individual stock's 'BrokerQueuePresenter' module.
 * <li>An individual stock's 'IntradayChart' module.
 * <li>Individual stock's 'QInfoBar' module.
 * </ul>
 */

public class LayoutProfile {
    
    // Applet Property
    public static Color QPRIMARY_BG_COLOR = Color.white;

    // QInfoBar
    public static Font Font_QInfoBar_English = getFont("Arial", Font.BOLD, 13);
    /**
     * Each text role comes as a set of fonts for three languages, all built through getFont and so
     * through SMNUtil.getFont. The loader only replaces the variants that have a key, so most of
     * the non-English variants keep these defaults.
     */
    public static Font Font_QInfoBar_TChinese = getFont("MingLiU", Font.PLAIN, 12);
    public static Font Font_QInfoBar_SChinese = getFont("MS Song", Font.PLAIN, 12);

	// Intraday Chart
	public static Font[] QIntradayChartHeaderFont = {getFont("Arial", Font.BOLD, 12),
													 getFont("MingLiU", Font.PLAIN, 12),
													 getFont("MS Song", Font.PLAIN, 12)};
	/**
	 * The intraday and index chart headers use three-element font arrays, so callers pick one by
	 * index 0, 1 or 2, in the same order as the English, TW and CN font sets elsewhere in this
	 * class.
	 */
	public static Font QIntradayChartDataFont = getFont("Arial", Font.PLAIN, 12);
	public static Color QIntradayChartDataColor = Color.white;
	/**
	 * The single-int Color constructor uses only the low 24 bits as RGB and always makes an opaque
	 * color. The leading 0x00 byte therefore adds no transparency, and 0x00003399 is simply red 0,
	 * green 0x33, blue 0x99.
	 */
	public static Color QIntradayChartHeaderBGColor = new Color(0x00003399);
	public static Color QIntradayChartHeaderFGColor = Color.white;

	// Previous Record
	public static Font QPreviousRecordHeaderFont = getFont("Arial", Font.BOLD, 12);
	public static Font QPreviousRecordCaptionFont = getFont("Arial", Font.PLAIN, 11);
	public static Font QPreviousRecordDataFont = getFont("Arial", Font.PLAIN, 11);
	public static Color QPreviousRecordHeaderBGColor = new Color(0x00003399);
	public static Color QPreviousRecordHeaderFGColor = Color.white;
	/**
	 * The caption and data backgrounds share one grey, so previous-record captions and values sit
	 * on one band unless other code changes one of the two fields.
	 */
	public static Color QPreviousRecordDataBGColor = new Color(0x00C6C6C6);
	public static Color QPreviousRecordDataFGColor = Color.black;
	public static Color QPreviousRecordCaptionBGColor = new Color(0x00C6C6C6);
	public static Color QPreviousRecordCaptionFGColor = Color.black;

	// Index Chart
	public static Font[] QIndexChartHeaderFont = {getFont("Arial", Font.BOLD, 12),
												  getFont("MingLiU", Font.PLAIN, 12),
												  getFont("MS Song", Font.PLAIN, 12)};
	public static Font QIndexChartDataFont = getFont("Arial", Font.BOLD, 12);
	public static Color QIndexChartDataColor = Color.white;
	public static Color QIndexChartHeaderBGColor = new Color(0x00003399);
	public static Color QIndexChartHeaderFGColor = Color.white;

    // Broker Name List
    public static Font Font_QBrokerName_Caption_EN = getFont("Arial", Font.PLAIN, 12);
    public static Font Font_QBrokerName_Caption_TW = getFont("MingLiU", Font.PLAIN, 12);
    public static Font Font_QBrokerName_Caption_CN = getFont("MS Song", Font.PLAIN, 12);

	// Broker Queue Panel
	public static Font Font_QBrokerQueue_Caption_EN = getFont("Arial", Font.BOLD, 12);
	public static Font Font_QBrokerQueue_Caption_TW = getFont("MingLiU", Font.BOLD, 12);
	public static Font Font_QBrokerQueue_Caption_CN = getFont("MS Song", Font.BOLD, 12);
	public static Font Font_QBrokerQueue_Data_EN = getFont("Arial", Font.PLAIN, 12);
	public static Font Font_QBrokerQueue_Data_TW = getFont("MingLiU", Font.PLAIN, 12);
	public static Font Font_QBrokerQueue_Data_CN = getFont("MS Song", Font.PLAIN, 12);
	public static Font Font_QBrokerQueue_NameLabel_EN = getFont("Arial", Font.PLAIN, 12);
	public static Font Font_QBrokerQueue_NameLabel_TW = getFont("MingLiU", Font.PLAIN, 12);
	public static Font Font_QBrokerQueue_NameLabel_CN = getFont("MS Song", Font.PLAIN, 12);

	// Tranasaction Log Panel
	public static Font Font_QTransactionLog_Caption_EN = getFont("Arial", Font.BOLD, 12);
	public static Font Font_QTransactionLog_Caption_TW = getFont("MingLiU", Font.PLAIN, 12);
	public static Font Font_QTransactionLog_Caption_CN = getFont("MS Song", Font.PLAIN, 12);
	public static Font Font_QTransactionLog_Data = getFont("Arial", Font.PLAIN, 12);

	// Order Queue Panel
	public static Color QBrokerQueueHeaderBGColor = SMNUtil.color_darkblue;
	/**
	 * The bid header is blue and the ask header red here and in the order queue fields below,
	 * which keeps the two sides the same color across both panels.
	 */
	public static Color QBrokerQueueBidHeaderBGColor = new Color(0x00003399);
	public static Color QBrokerQueueAskHeaderBGColor = new Color(0x00FF0000);
	public static Color QBrokerQueueHeaderFGColor = Color.white;
	public static Color QTranLogHeaderBGColor = new Color(0x00003399);
	public static Color QTranLogHeaderFGColor = Color.white;
	public static Color QOrderQueueAskHeaderBGColor = new Color(0x00FF0000);
	public static Color QOrderQueueAskHeaderFGColor = Color.white;
	public static Color QOrderQueueBidHeaderBGColor = new Color(0x00003399);
	public static Color QOrderQueueBidHeaderFGColor = Color.white;
	public static Color QOrderQueueStockNameBg = new Color(0x00003399);

	public static Color QWatchlistHeaderBGColor = new Color(0x00003399);
	public static Color QWatchlistHeaderFGColor = Color.white;
	/**
	 * Two row backgrounds, so callers can stripe alternate watch-list rows with BG1 and BG2.
	 */
	public static Color QWatchlistDataBGColor1 = new Color(0x00D6D6D6);
	public static Color QWatchlistDataBGColor2 = new Color(0x00E6E6E6);
	public static Color QWatchlistDataFGColor = Color.black;




    /**
     * Module switches. The first five can be turned off through the matching *_ENABLE key, and any
     * value other than "N" (in any case) leaves them on. The last three start false and have no
     * key in setLayoutParameters.
     */
    public static boolean CodeListEnable = true;
    public static boolean TopRankingEnable = true;
    public static boolean HistChartEnable = true;
    public static boolean TeleTextEnable = true;
    public static boolean StockPageEnable = true;
    public static boolean FundamentalEnable = false;
    public static boolean FullTranLogEnable = false;
    public static boolean NewsArchiveEnable = false;

    /**
     * The derived sizes below are worked out once, at class load: StockPageHeight = 350 - 40 =
     * 310, and the top viewer, teletext and chart panel copy 600 by 310. A later APPLET_WIDTH or
     * APPLET_HEIGHT key does not recompute them, so each one must be set through its own key.
     */
    public static int AppletWidth = 600;
    public static int AppletHeight = 350;
    public static int StockPageWidth = AppletWidth;
    public static int StockPageHeight = AppletHeight - 40;
    public static int TopViewerWidth = AppletWidth;
    public static int TopViewerHeight = StockPageHeight;
    public static int TeleTextWidth = AppletWidth;
    public static int TeleTextHeight = StockPageHeight;
    public static int ChartPanelWidth = AppletWidth;
    public static int ChartPanelHeight = StockPageHeight;

    // QuoteTrendAlert
    public static int ProductNameWidth = 440;
    public static int ProductNameHeight = 20;
    public static int ProductNameX = 60;
    public static int ProductNameY = 20;
    /**
     * The product name band at x 60, width 440, ends at 500, which is where ButtonPanelX starts.
     * Its width of 100 then fills the row out to 600, the default AppletWidth.
     */
    public static Rectangle ProductNameRec = null;
    public static int ButtonPanelWidth = 100;
    public static int ButtonPanelHeight = 20;
    public static int ButtonPanelX = 500;
    public static int ButtonPanelY = 20;
    public static Rectangle ButtonPanelRec = null;
    /**
     * No code in this class assigns these numbered variants, so they stay null unless code
     * elsewhere sets them.
     */
    public static Rectangle  ProductNameRec1 = null;
    public static Rectangle  ButtonPanelRec1 = null;
	public static Rectangle  ProductNameRec2 = null;
	public static Rectangle  ButtonPanelRec2 = null;
	public static Rectangle  ProductNameRec3 = null;
	public static Rectangle  ButtonPanelRec3 = null;

	public static int Top20PageListWidth = 440;
	public static int Top20PageListHeight = 20;
	public static int Top20PageListX = 60;
	public static int Top20PageListY = 20;
	/**
	 * Unlike most rectangles, the TOP20PAGELISTREC key goes through the one-argument
	 * getRectangleParam, so the file must give all four numbers or the field becomes null.
	 */
	public static Rectangle  Top20PageListRec = null;

	public static int ChartPanelChoiceWidth = 440;
    public static int ChartPanelChoiceHeight = 20;
    public static int ChartPanelChoiceX = 60;
    public static int ChartPanelChoiceY = 20;
    public static Rectangle  ChartPanelChoiceRec = null;
	/**
	 * The indice list (x 0, width 220) and the indicator list (x 220, width 220) sit side by side
	 * and cover 440 pixels, the same width as the chart panel choice area.
	 */
	public static int ChartIndiceListWidth = 220;
	public static int ChartIndiceListHeight = 20;
	public static int ChartIndiceListX = 0;
	public static int ChartIndiceListY = 0;
	public static Rectangle  ChartIndiceListRec = null;
	public static int ChartIndicatorListWidth =220;
	public static int ChartIndicatorListHeight = 20;
	public static int ChartIndicatorListX = 220;
	public static int ChartIndicatorListY = 0;
	public static Rectangle  ChartIndicatorListRec = null;
    public static int PageTextFieldWidth = 60;
	public static int PageTextFieldHeight = 20;
	public static int PageTextFieldX = 0;
	public static int PageTextFieldY = 20;
	public static Rectangle PageTextFieldRec = null;
    /**
     * The alive light only has a size. No rectangle is built for it in this class.
     */
    public static int AliveLightWidth = 60;
    public static int AliveLightHeight = 20;
	/**
	 * The news director starts at x 500, right where the 500-wide news viewer ends, so together
	 * they span 600 on the same row.
	 */
	public static int NewsDirectorWidth = 40;
	public static int NewsDirectorHeight = 20;
	public static int NewsDirectorX = 500;
	public static int NewsDirectorY = 0;
	public static Rectangle NewsDirectorRec = null;
	public static int NewsViewerWidth = 500;
	public static int NewsViewerHeight = 20;
	public static int NewsViewerX = 0;
	public static int NewsViewerY = 0;
	public static Rectangle NewsViewerRec = null;

    /**
     * The default stock page is a grid. The trading summary sits at x 0 (width 160, height 208),
     * the bid/ask queue at x 160 with height 126, a 2-pixel dummy cell at y 126, and the
     * transaction log at y 128 with height 80, giving 128 + 80 = 208 to match the summary. The
     * broker queue starts at x 320 = 160 + 160, and with width 280 it ends at 600.
     */
    public static int TradingSummaryPanelWidth = 160;
    public static int TradingSummaryPanelHeight = 208;
    public static int TradingSummaryPanelX = 0;
    public static int TradingSummaryPanelY = 0;
    public static Rectangle TradingSummaryPanelRec = null;
    public static int BidAskQueueWidth = 160;
    public static int BidAskQueueHeight = 126;
    public static int BidAskQueueX = 160;
    public static int BidAskQueueY = 0;
    public static Rectangle BidAskQueueRec = null;
    public static int BrokerQueuePanelWidth = 280;
    public static int BrokerQueuePanelHeight = 140;
    public static int BrokerQueuePanelX = 320;
    public static int BrokerQueuePanelY = 40;
    /**
     * Only the BROKERQUEUEPANELVGAP and BROKERQUEUEPANELHGAP keys change these gaps. No rectangle
     * in this class uses them.
     */
    public static int BrokerQueuePanelVGap = 0;
    public static int BrokerQueuePanelHGap = 0;
    public static Rectangle BrokerQueuePanelRec = null;
    public static Rectangle BrokerQueuePanelRefillRec = null;
    /**
     * 140 + 28 = 168, which is 28 more than the broker queue's own height. setdefaultLayout pairs
     * this height with the broker queue's X, Y and width when it builds BrokerQueuePanelRefillRec.
     */
    public static int BrokerQueuePanelRefillHeight = 140 + 28;


    /**
     * The tick chart defaults to exactly the broker queue's bounds (320, 40, 280, 140), so the two
     * occupy the same area.
     */
    public static int TickChartPresenterWidth = 280;
    public static int TickChartPresenterHeight = 140;
    public static int TickChartPresenterX = 320;
    public static int TickChartPresenterY = 40;
    public static Rectangle TickChartPresenterRec = null;
    public static int BrokerTickSwapBtnWidth = 30;
    public static int BrokerTickSwapBtnHeight = 20;
    public static int BrokerTickSwapBtnX = 320;
    /**
     * 140 + 40 = 180, the bottom edge of the broker queue (y 40 plus height 140). It is computed
     * from the int field at class load, so moving the broker queue through BROKERQUEUEPANELREC
     * does not move this button or the links and SMC rows below.
     */
    public static int BrokerTickSwapBtnY = BrokerQueuePanelHeight + 40;
    public static Rectangle BrokerTickSwapBtnRec = null;
    
    /**
     * The bottom row runs from left to right: swap button at 320 (width 30), links at 350 = 320 +
     * 30 (width 110), and the SMC text viewer at 460 = 350 + 110 (width 140), which ends at 600.
     */
    public static int LinksWidth = 110;
    public static int LinksHeight = 20;
    public static int LinksX = 350;
    public static int LinksY = BrokerQueuePanelHeight + 40;
    public static Rectangle LinksRec = null;
    public static int SmcTextViewerWidth = 140;
    public static int SmcTextViewerHeight = 28;
    public static int SmcTextViewerX = 460;
    public static int SmcTextViewerY = BrokerQueuePanelHeight + 40;
    public static Rectangle SmcTextViewerRec = null;

    /**
     * The 2-pixel cell at y 126 fills the gap between the bid/ask queue, which ends at 126, and
     * the transaction log, which starts at 128.
     */
    public static int DummyBidAskTransCellWidth = 160;
    public static int DummyBidAskTransCellHeight = 2;
    public static int DummyBidAskTransCellX = 160;
    public static int DummyBidAskTransCellY = 126;
    public static Rectangle DummyBidAskTransCellRec = null;

    public static int TransactionLogWidth = 160;
    public static int TransactionLogHeight = 80;
    public static int TransactionLogX = 160;
    public static int TransactionLogY = 128;
    public static Rectangle TransactionLogRec = null;
	/**
	 * True unless the LOGTOPDOWN key is set to "N". FLogTopDownSeq below works the same way
	 * through FLOGTOPDOWN.
	 */
	public static boolean LogTopDownSeq = true;

    /**
     * The full log takes the whole 190-pixel column height, and the label below it starts at y 190
     * (FullLogLabelY copies FullTransactionLogHeight at class load), so 190 + 18 = 208 again lines
     * up with the trading summary.
     */
    public static int FullTransactionLogWidth = 160;
    public static int FullTransactionLogHeight = 190;
    public static int FullTransactionLogX = 160;
    public static int FullTransactionLogY = 0;
    public static Rectangle FullTransactionLogRec = null;
	public static boolean FLogTopDownSeq = true;

	/**
	 * Column widths for the full log. 50 + 35 + 53 + 18 = 156, which is 4 pixels less than the
	 * 160-pixel log width. Each can be changed with a FULLTRANSACTIONnCWIDTH key, and a
	 * non-numeric value leaves it as it was.
	 */
	public static int FullTransactionLog0CWidth = 50;
	public static int FullTransactionLog1CWidth = 35;
	public static int FullTransactionLog2CWidth = 53;
	public static int FullTransactionLog3CWidth = 18;


    public static int FullLogLabelWidth = 160;
    public static int FullLogLabelHeight = 18;
    public static int FullLogLabelX = 160;
    public static int FullLogLabelY = FullTransactionLogHeight;
    public static Rectangle  FullLogLabelRec = null;

    // Code List 
    public static int CodeListWidth = 600;
    public static int CodeListHeight = 102;
    public static int CodeListX = 0;
    public static int CodeListY = 208;
    public static Rectangle CodeListRec = null;
    public static int CodeListGridWidth = 410;
    public static int CodeListGridHeight = 1;
    public static int CodeListGridX = 50;
    public static int CodeListGridY = 0;
    public static Rectangle CodeListGridRec = null;
    public static int PageNoControlPanelWidth = 50;
    public static int PageNoControlPanelHeight = 1;
    public static int PageNoControlPanelX = 0;
    public static int PageNoControlPanelY = 0;
    public static Rectangle PageNoControlPanelRec = null;

    // TopViewer
    public static int TopViewerHeadingWidth = 586;
	public static int TopViewerHeadingHeight = 20;
	public static int TopViewerHeadingX = 0;
	public static int TopViewerHeadingY = 0;
	public static Rectangle TopViewerHeadingRec = null;
	public static int TopViewerDummyWidth = 14;
	public static int TopViewerDummyHeight = 20;
	public static int TopViewerDummyX = 586;
	public static int TopViewerDummyY = 0;
	public static Rectangle TopViewerDummyRec = null;
	public static int TopViewerDataWidth = 600;
	public static int TopViewerDataHeight = TopViewerHeight - 20;
	public static int TopViewerDataX = 0;
	public static int TopViewerDataY = 20;
	public static Rectangle TopViewerDataRec = null;
		




    /**
     * The 0x00 top byte is ignored by the single-int Color constructor, so every color in this
     * block is opaque.
     */
    public static Color Color_Applet_BG = new Color(0x00FFFFFF);
    public static Color Color_StockPage_BG = new Color(0x00FFFFFF);

    public static Color Color_ProductName_FG = new Color(0x00000000);
    public static Color Color_ProductName_BG = new Color(0x008BA3BD);

    public static Color Color_ProductName_Border = new Color(0x008BA3BD);

    public static Color Color_TradingSummary_BG1 = new Color(0x00FFFFFF);
    public static Color Color_TradingSummary_BG2 = new Color(0x00ECF0F9);

    public static Color Color_TradingSummary_Data = new Color(0x0028517A);
    public static Color Color_TradingSummary_Caption = new Color(0x0028517A);
    public static Color Color_TradingSummary_Border = new Color(0x0028517A);

    public static Color Color_BidAskQueue_BG = new Color(0x00FFFFFF);
    public static Color Color_BidAskQueue_Border = new Color(0x0028517A);
    public static Color Color_BidAskQueue_CaptionBorder = new Color(0x0028517A);

    public static Color Color_BidAskQueue_CaptionBid_FG = new Color(0x00FFFFFF);
    public static Color Color_BidAskQueue_CaptionAsk_FG = new Color(0x00FFFFFF);
    public static Color Color_BidAskQueue_CaptionBid_BG = new Color(0x0028517A);
    public static Color Color_BidAskQueue_CaptionAsk_BG = new Color(0x00993333);

    public static Color Color_BidAskQueue_Bid_FG = new Color(0x0028517A);
    public static Color Color_BidAskQueue_Ask_FG = new Color(0x00993333);
    public static Color Color_BidAskQueue_BidQ_FG = new Color(0x0028517A);
    public static Color Color_BidAskQueue_AskQ_FG = new Color(0x00993333);

    public static Color Color_BidAskQueue_Bid_Blink = new Color(0x000078FF);
    public static Color Color_BidAskQueue_Ask_Blink = new Color(0x00FF5195);
    public static Color Color_BidAskQueue_BidQ_Blink = new Color(0x000078FF);
    public static Color Color_BidAskQueue_AskQ_Blink = new Color(0x00FF5195);

    public static Color Color_TransactionLog_BG = new Color(0x00FFFFFF);
    public static Color Color_TransactionLog_FG = new Color(0x0028517A);
    public static Color Color_TransactionLog_FirstRow_BG = new Color(0x00ECF0F9);

    public static Color Color_TransactionLog_Border = new Color(0x0028517A);
    public static Color Color_FullTransactionLog_BG = new Color(0x00FFFFFF);

    public static Color Color_FullLogLabel_BG = new Color(0x0028517A);
    public static Color Color_FullLogLabel_FG = new Color(0x00FFFFFF);

    public static Color Color_FullLogLabel_Border = new Color(0x008BA3BD);
    public static Color Color_DummyBATCell_BG = new Color(0x00FFFFFF);
    public static Color Color_DummyBATCell_Border = new Color(0x0028517A);

    /**
     * The trailing notes record which related field each broker queue default copies. The values
     * are written out here, so changing the referenced field does not change these.
     */
    public static Color Color_BrokerQueue_Border = new Color(0x0028517A);//default = same as TickChart_Border
    public static Color Color_BrokerQueue_BG = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_Grid_BG = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_GridLine = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_Caption_FG = new Color(0x00FFFFFF);//default = Color.white
    public static Color Color_BrokerQueue_CaptionBid_BG = new Color(0x0028517A);//default = Color_BidAskQueue_CaptionBid_BG
    public static Color Color_BrokerQueue_CaptionAsk_BG = new Color(0x00993333);//default = Color_BidAskQueue_CaptionAsk_BG
    public static Color Color_BrokerQueue_SpreadBid_BG = new Color(0x0028517A);
    public static Color Color_BrokerQueue_SpreadAsk_BG = new Color(0x00993333);
    public static Color Color_BrokerQueue_BrokerBid_BG = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_BrokerAsk_BG = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_Spread_FG = new Color(0x00FFFFFF);
    public static Color Color_BrokerQueue_BrokerBid_FG = new Color(0x0028517A);
    public static Color Color_BrokerQueue_BrokerAsk_FG = new Color(0x00993333);
    public static Color Color_BrokerQueue_ToolTip_BG = new Color(0x00ECF0F9);
    public static Color Color_BrokerQueue_ToolTip_FG = new Color(0x00000000);

    public static Color Color_TickChart_BG = new Color(0x00E7F6FF);
    public static Color Color_TickChart_Border = new Color(0x0028517A);

    public static Color Color_LinksHeader_BG = new Color( 0x0028517A );
    public static Color Color_LinksHeader_FG = new Color( 0x00FFFFFF );
    public static Color Color_LinksViewer_FG = new Color( 0x0028517A );
    public static Color Color_LinksViewer_BG = new Color( 0x00FFFFFF );

	public static Color Color_TickChart_Xaxis = new Color( 0x00000000 );
	public static Color Color_TickChart_Yaxis = new Color( 0x00000000 );
	/**
	 * Null until the matching COLOR_TICKCHART_* key is read, so any reader has to cope with a null
	 * color.
	 */
	public static Color Color_TickChart_Xlabel = null;
	public static Color Color_TickChart_Ylabel = null;
	public static Color Color_TickChart_Line = null;

    public static Color Color_AliveLight_BG = new Color( 0x0020507F );
    public static Color Color_ButtonPanel_BG = new Color( 0x008BA3BD );

	public static Color Color_SMCText_BG = new Color(0x00FFFFFF);
	public static Color Color_SMCText_FG = new Color(0x00000000);
	public static Color Color_SMCText_Border = new Color( 0x0028517A );

	public static Color Color_InfoBar_BG = new Color( 0x0020507F );
    public static Color Color_InfoBar_FG = Color.white;
    public static Color Color_InfoBar_Border = new Color( 0x003F77B0 );
    public static Color Color_InfoBar_Down_FG = Color.red;
    public static Color Color_InfoBar_Up_FG = Color.green;
    public static Color Color_InfoBar_Blink = new Color( 0x0000FFFF );

    public static Color Color_Charts_BG = Color.lightGray;
    public static Color Color_Charts_FG = Color.white;

    public static Color Color_TopRankingListPanel_BG = new Color( 0x00FFFFFF );
    public static Color Color_TopRanking_BG = new Color( 0x00FFFFFF );
    public static Color Color_TopRanking_FG = new Color( 0x00000000 );
    public static Color Color_TopRanking_Caption_BG = new Color( 0x0028517A );
    public static Color Color_TopRanking_Caption_FG = new Color( 0x00FFFFFF );
    public static Color Color_TopRanking_Row_BG = new Color( 0x00ECF0F9 );
    /**
     * These two also start null and only get a value from the COLOR_TOPRANKING_STOCK and
     * COLOR_TOPRANKING_HEADINGHIGHLIGHT keys.
     */
    public static Color Color_TopRanking_Stock = null;
    public static Color Color_TopRanking_HeadingHighLight = null;

    public static Color Color_TeleText_FG = new Color( 0x00000000 );
    public static Color Color_TeleText_BG = new Color( 0x00FFFFFF );

 	public static Color Color_CodeList_FG = new Color( 0x00000000 );
    public static Color Color_CodeList_BG = new Color( 0x0028517A );
    public static Color Color_CodeList_Caption_FG = new Color( 0x00FFFFFF );
    public static Color Color_CodeList_Caption_BG = new Color( 0x0028517A );
    public static Color Color_CodeList_BG1 = new Color( 0x00ECF0F9 );
    public static Color Color_CodeList_BG2 = new Color( 0x00FFFFFF );
    public static Color Color_CodeList_Border = new Color( 0x0028517A );
    /**
     * This is the one color with a 0xFF top byte. The single-int constructor drops that byte as
     * well, so the result equals new Color(0x008BA3BD).
     */
    public static Color Color_CodeList_Code_BG = new Color( 0xFF8BA3BD );
    public static Color Color_CodeList_Code_FG = new Color( 0x00000000 );

    public static Color Color_LimitAlert_Applet_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlert_Panel_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlert_PanelHead_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlert_PanelMain_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlert_PanelMain_FG = new Color( 0x008CA2BD );
	public static Color Color_LimitAlert_Border = Color.white;
    public static Color Color_LimitAlert_LabelHead_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlert_LabelHead_FG = Color.white;
    public static Color Color_LimitAlert_LabelTitle_BG = new Color( 0x0020507F );
    public static Color Color_LimitAlert_LabelTitle_FG = Color.white;
    public static Color Color_LimitAlert_Label_FG = new Color( 0x00004080 );
    public static Color Color_LimitAlert_LabelOutput_FG = Color.black;
    public static Color Color_LimitAlert_LabelBid_FG = new Color( 0x00004080 );
    public static Color Color_LimitAlert_LabelAsk_FG = new Color( 0x00004080 );
    public static Color Color_LimitAlert_LabelTransaction_FG = new Color( 0x00004080 );
    public static Color Color_LimitAlert_LabelOdd_BG = new Color( 0x00ECF0F9 );
    /**
     * Several limit alert backgrounds copy SMNUtil.color_white at class load, and no key in
     * setLayoutParameters changes them.
     */
    public static Color Color_LimitAlert_LabelEven_BG = SMNUtil.color_white;
    public static Color Color_LimitAlert_Label_BG = Color.lightGray;
    public static Color Color_LimitAlert_LabelHighlight_BG = new Color( 0x00004080 );
    public static Color Color_LimitAlert_LabelHighlight_FG = Color.white;
    public static Color Color_LimitAlert_TF_BG = SMNUtil.color_white;
    public static Color Color_LimitAlert_TF_FG = Color.black;

	public static Color Color_LimitAlertLight_BG = SMNUtil.color_white;
	public static Color Color_LimitAlertLight_Head_BG = new Color( 0x008CA2BD );
    public static Color Color_LimitAlertLight_Head_FG = Color.white;
	public static Color Color_LimitAlertLight_Body_BG = SMNUtil.color_white;
	public static Color Color_LimitAlertLight_Body_FG = Color.black;

	public static Color Color_Chart_ComAlert_Border = new Color(0x008BA3BD);

	public static Color Color_ChartPanel_BG = new Color(0x008BA3BD);

    public static Color Color_HistChart_BG = new Color(0x00FFFFFF);
    public static Color Color_HistChart_Choice_BG = new Color(0x00FFFFFF);
    public static Color Color_HistChart_Axis = new Color(0x00000000);
    public static Color Color_HistChart_Label = new Color(0x00000000);
    public static Color Color_HistChart_Border = new Color(0x00000000);
    public static Color Color_HistChart_Line = new Color(0x00000000);
    public static Color Color_HistChart_UpCandle =  Color.red;
    public static Color Color_HistChart_DownCandle = Color.blue;
    /**
     * These three are palette indexes, not colors. COLOR_HISTCHART_TA_LINEn keys set them through
     * getHistChartDefaultColorIndex, where 10 is Red, 5 is Green and 1 is Blue, which matches the
     * trailing notes.
     */
    public static int Color_HistChart_TA_Line1 = 10; //red
    public static int Color_HistChart_TA_Line2 = 5; //green
    public static int Color_HistChart_TA_Line3 = 1; //blue
    /**
     * The DefTA colors are real Color objects and pair with the indexes above: red, green and blue
     * by default, each replaceable with an "r,g,b" value.
     */
    public static Color Color_HistChart_DefTA_Line1 = Color.red;
    public static Color Color_HistChart_DefTA_Line2 = Color.green;
    public static Color Color_HistChart_DefTA_Line3 = Color.blue;
    public static Color Color_HistChart_Def10_Line = Color.red;
    public static Color Color_HistChart_Def50_Line = Color.blue;
	//CBBC Link Color
	public static Color StockLinkCBBCBg = new Color( 128, 128, 128 );
	public static Color StockLinkCBBCUpFg = new Color(60, 255, 60);
	public static Color StockLinkCBBCDownFg = new Color(200, 0, 0);
	public static Color StockLinkCBBCFg = Color.white;
	public static Color CBBC_callPriceReachBg = Color.red;
	public static Color CBBC_callPriceReachFg = Color.white;
	

    public static boolean ProductName_HasBorder = true;
    public static boolean ProductName_HasGridLine = false;

    /**
     * Border and grid-line switches. Every one with a key is set by the rule that only "N", in any
     * case, turns it off. TradingSummary_HasBorder covers all four sides, while the side-specific
     * flags start false.
     */
    public static boolean TradingSummary_HasBorder = true; // border 4 sides = border
    public static boolean TradingSummary_HasRightBorder = false;
	public static boolean TradingSummary_HasTopBorder = false;
	public static boolean TradingSummary_HasBottomBorder = false;
    public static boolean TradingSummary_HasGridLine = false;

    public static boolean BidAskQueue_HasBorder = true;
    public static boolean BidAskQueue_CaptionHasBorder = true;
    public static boolean BidAskQueue_HasGridLine = false;

    public static boolean FullLogLabel_HasBorder = true;
    public static boolean TransactionLog_HasBorder = true;
    public static boolean TransactionLog_HasUpBorder = false;
    public static boolean TransactionLog_HasDownBorder = false;
    public static boolean TransactionLog_HasGridLine = false;
    public static boolean DummyBATCell_HasBorder = true;
    public static boolean DummyBATCell_HasUpBorder = false;
    public static boolean DummyBATCell_HasDownBorder = false;

    /**
     * The trailing note says the default follows TickChart_HasBorder, but the value is written out
     * here and is not linked to that field.
     */
    public static boolean BrokerQueue_HasBorder = true; //default = same as TickChart_HasBorder
    public static boolean BrokerQueue_HasGridLine = false;
    public static boolean BrokerQueue_SampleGrid_HasGridLine = false;

    public static boolean TickChart_HasBorder = true;
    public static boolean SMCText_HasBorder = true;
    public static boolean SMCText_HasGridLine = false;

    public static boolean TopRanking_HasBorder = true;
    public static boolean TopRanking_HasGridLine = false;

    public static boolean TeleText_HasGridLine = false;

    public static boolean InfoBar_HasGridLine = true;

    public static boolean CodeList_HasGridLine = false;
    public static boolean CodeList_HasBorder = true;
    public static boolean CodeList_HasRightBorder = false;
    public static boolean CodeList_HasLeftBorder = false;


	public static Font Font_InfoBar_English = getFont( "Arial", Font.BOLD, 12 );
		public static Font Font_InfoBar_TChinese = getFont( "MingLiU", Font.BOLD, 12 );
		public static Font Font_InfoBar_SChinese = getFont( "MS Song", Font.BOLD, 12 );

	public static Font Font_Charts_TF_English = getFont( "Arial", Font.BOLD, 18 );
		public static Font Font_Charts_TF_TChinese = getFont( "MingLiU", Font.BOLD, 18 );
		public static Font Font_Charts_TF_SChinese = getFont( "MS Song", Font.BOLD, 18 );

	public static Font Font_Charts_Ch_English = getFont( "Arial", Font.PLAIN, 18 );
		public static Font Font_Charts_Ch_TChinese = getFont( "MingLiU", Font.PLAIN, 18 );
		public static Font Font_Charts_Ch_SChinese = getFont( "MS Song", Font.PLAIN, 18 );

	public static Font Font_Charts_Lbl_English = getFont( "Arial", Font.BOLD, 14 );
		public static Font Font_Charts_Lbl_TChinese = getFont( "MingLiU", Font.BOLD, 14 );
		public static Font Font_Charts_Lbl_SChinese = getFont( "MS Song", Font.BOLD, 14 );

	public static Font Font_LimitAlert_English = getFont( "Arial", Font.PLAIN, 12 );
		public static Font Font_LimitAlert_TChinese = getFont( "MingLiU", Font.PLAIN, 12 );
		public static Font Font_LimitAlert_SChinese = getFont( "MS Song", Font.PLAIN, 12 );

	/**
	 * The limit alert light uses the fixed-width Courier New for English, unlike the Arial of most
	 * other English fonts here.
	 */
	public static Font Font_LimitAlertLight_Head_English = getFont( "Courier New", Font.BOLD, 12 );
		public static Font Font_LimitAlertLight_Head_TChinese = getFont( "MingLiU", Font.BOLD, 12 );
		public static Font Font_LimitAlertLight_Head_SChinese = getFont( "MS Song", Font.BOLD, 12 );

	public static Font Font_LimitAlertLight_Body_English = getFont( "Courier New", Font.PLAIN, 12 );
		public static Font Font_LimitAlertLight_Body_TChinese = getFont( "MingLiU", Font.PLAIN, 12 );
		public static Font Font_LimitAlertLight_Body_SChinese = getFont( "MS Song", Font.PLAIN, 12 );

	public static Font Font_AliveLight_English = getFont("Arial", Font.BOLD, 24);
		/**
		 * A larger variant of the alive light font. No code in this class chooses between the two
		 * sizes.
		 */
		public static Font Font_AliveLight_English_1024x768 = getFont("Arial", Font.BOLD, 28);

    // StockPage
    public static Font Font_PageInputBox = getFont( "Arial", Font.BOLD, 18 );
    public static Font Font_SingleStockStockName_EN = getFont( "Arial", Font.PLAIN, 18 );
        public static Font Font_SingleStockStockName_TW = getFont( "MingLiU", Font.BOLD, 18 );
        public static Font Font_SingleStockStockName_CN = getFont( "MS Song", Font.BOLD, 18 );

    public static Font Font_StockSummary_Caption_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_StockSummary_Caption_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_StockSummary_Caption_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_StockSummary_Data = getFont( "Courier New", Font.PLAIN, 12 );
    public static Font Font_StockSummary_Nominal = getFont( "Arial", Font.BOLD, 14 );
        public static Font Font_StockSummary_NominalCaption_EN = getFont( "Arial", Font.BOLD, 14 );
        public static Font Font_StockSummary_NominalCaption_TW = getFont( "MingLiU", Font.BOLD, 14 );
        public static Font Font_StockSummary_NominalCaption_CN = getFont( "MS Song", Font.BOLD, 14 );


    public static Font Font_OrderQueue_Caption_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_OrderQueue_Caption_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_OrderQueue_Caption_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_OrderQueue_Price = getFont( "Arial", Font.BOLD, 20 );
    public static Font Font_OrderQueue_Queue = getFont( "Courier New", Font.PLAIN, 14 );
    /**
     * "Dialoginput" is passed to SMNUtil.getFont exactly as written, with a lower-case i.
     */
    public static Font Font_OrderQueue_ToolTip = getFont( "Dialoginput", Font.PLAIN, 11 );
    public static Font Font_OrderQueue_BidAskStrength = getFont( "Arial", Font.BOLD, 14 );

    public static Font Font_TransactionLog_Caption_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_TransactionLog_Caption_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_TransactionLog_Caption_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_TransactionLog_Data = getFont( "Arial", Font.PLAIN, 12 );

    public static Font Font_StockLinks_Data = getFont( "Arial", Font.PLAIN, 12 );
    public static Font Font_LinksHeader_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_LinksHeader_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_LinksHeader_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_SEHKText = getFont( "Arial", Font.PLAIN, 12 );
    public static Font Font_SingleStockSEHKText = getFont( "Arial", Font.PLAIN, 12 );

	public static Font Font_BrokerQueue_Caption_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_Caption_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_Caption_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_BrokerQueue_Data_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_Data_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_Data_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_BrokerQueue_NameLabel_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_NameLabel_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_BrokerQueue_NameLabel_CN = getFont( "MS Song", Font.PLAIN, 12 );

	public static Font Font_MTC_Label_EN = getFont( "Arial", Font.PLAIN, 12 );
        public static Font Font_MTC_Label_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_MTC_Label_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_MTC_Xaxis_EN = getFont( "Arial", Font.PLAIN, 10 );
        public static Font Font_MTC_Xaxis_TW = getFont( "MingLiU", Font.PLAIN, 10 );
        public static Font Font_MTC_Xaxis_CN = getFont( "MS Song", Font.PLAIN, 10 );

    // TeleText
    public static Font Font_TeleTextInputBox = getFont( "Courier New", Font.BOLD, 18 );
    public static Font Font_TeleText_EN = getFont( "Courier New", Font.BOLD, 16 );
        public static Font Font_TeleText_TW = getFont( "MingLiU", Font.PLAIN, 14 );
        public static Font Font_TeleText_CN = getFont( "MS Song", Font.PLAIN, 14 );

    // DoubleStock Page
    public static Font Font_DoubleStockPageInputBox = getFont( "Arial", Font.BOLD, 17 );
    public static Font Font_DoubleStockStockName_EN = getFont( "Arial", Font.BOLD, 17 );
        public static Font Font_DoubleStockStockName_TW = getFont( "MingLiU", Font.BOLD, 17 );
        public static Font Font_DoubleStockStockName_CN = getFont( "MS Song", Font.BOLD, 17 );
    public static Font Font_DoubleStoctSwapButtonText_EN = getFont( "Arial", Font.BOLD, 11 );
        public static Font Font_DoubleStoctSwapButtonText_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_DoubleStoctSwapButtonText_CN = getFont( "MS Song", Font.PLAIN, 12 );
        public static Font Font_DoubleStockStockSummary_Nominal = getFont( "Arial", Font.BOLD, 14 );
    public static Font Font_DoubleStockSEHKText = getFont( "Arial", Font.PLAIN, 11 );

    // FullTransactionLog
    public static Font Font_FullTransactionLog_Data = getFont( "Courier New", Font.PLAIN, 12 );

    // BrokerSearch
    public static Font Font_BrokerSearch_BrokerName_EN = getFont( "Arial", Font.BOLD, 15 );
        public static Font Font_BrokerSearch_BrokerName_TW = getFont( "MingLiU", Font.BOLD, 15 );
        public static Font Font_BrokerSearch_BrokerName_CN = getFont( "MS Song", Font.BOLD, 15 );
    public static Font Font_BrokerSearch_Header_EN = getFont( "Arial", Font.BOLD, 14 );
        public static Font Font_BrokerSearch_Header_TW = getFont( "MingLiU", Font.PLAIN, 14 );
        public static Font Font_BrokerSearch_Header_CN = getFont( "MS Song", Font.PLAIN, 14 );
    public static Font Font_BrokerSearch_SubHeader_EN = getFont( "Arial", Font.BOLD, 12 );
    	public static Font Font_BrokerSearch_SubHeader_TW = getFont( "MingLiU", Font.PLAIN, 12 );
    	public static Font Font_BrokerSearch_SubHeader_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_BrokerSearch_Data_EN = getFont( "Courier New", Font.PLAIN, 12 );
        public static Font Font_BrokerSearch_Data_TW = getFont( "MingLiU", Font.PLAIN, 12 );
        public static Font Font_BrokerSearch_Data_CN = getFont( "MS Song", Font.PLAIN, 12 );
    public static Font Font_BrokerSearch_IDList_EN = getFont( "Arial", Font.PLAIN, 14 );
        public static Font Font_BrokerSearch_IDList_TW = getFont( "MingLiU", Font.PLAIN, 14 );
        public static Font Font_BrokerSearch_IDList_CN = getFont( "MS Song", Font.PLAIN, 14 );
    public static Font Font_BrokerSearch_brokerNoLabelFont_EN = getFont( "Arial", Font.BOLD, 14 );
        public static Font Font_BrokerSearch_brokerNoLabelFont_TW = getFont( "MingLiU", Font.BOLD, 14 );
        public static Font Font_BrokerSearch_brokerNoLabelFont_CN = getFont( "MS Song", Font.BOLD, 14 );
    public static Font Font_IDInputBox = getFont( "Arial", Font.BOLD, 14 );

    public static Font Font_StockName_EN = getFont( "Arial", Font.BOLD, 18 );
        public static Font Font_StockName_TW = getFont( "MingLiU", Font.BOLD, 18 );
        public static Font Font_StockName_CN = getFont( "MS Song", Font.BOLD, 18 );

	public static Font Font_BrokerQueue_Spread = getFont("Courier New", Font.BOLD, 12);
	public static Font Font_BrokerQueue_Broker = getFont("Courier New", Font.PLAIN, 12);
	public static Font Font_BrokerQueue_Broker_Chinese = getFont("Courier New", Font.PLAIN, 12);
	/**
	 * This one calls the Font constructor directly instead of getFont, so it skips whatever
	 * SMNUtil.getFont does. The same holds for the other directly constructed fonts below.
	 */
	public static Font Font_LinksViewer_Chinese = new Font( "Courier New", Font.PLAIN, 12 );

	public static Font Font_ChartProductName_English = getFont("Arial", Font.BOLD, 14);
	public static Font Font_ChartProductName_Chinese = getFont("MingLiU", Font.BOLD, 14);
	public static Font Font_ChartAlertStatus = getFont("Courier New", Font.BOLD, 12);
	
	public static Font Font_FullLogLabel = getFont("Arial", Font.PLAIN, 12);
	public static Font Font_FullLogLabel_Chinese = new Font("Courier New", Font.PLAIN, 12);

	/**
	 * Null until a FONT_TICKCHART_XAXIS or FONT_TICKCHART_YAXIS key is read.
	 */
	public static Font Font_TickChart_Xaxis = null;
	public static Font Font_TickChart_Yaxis = null;

	// TopRanking
	public static Font Font_TopRanking = getCommonFont( "Arial", Font.PLAIN, 12 );
	public static Font Font_TopRanking_Chinese = getCommonFont( "Arial", Font.PLAIN, 12 );
	public static Font Font_TopRanking_Caption = getFont( "Arial", Font.PLAIN, 11 );

	// CodeList
	public static Font Font_CodeList = getFont( "Arial", Font.PLAIN, 12 );
	public static Font Font_CodeList_Code = getFont( "Arial", Font.PLAIN, 12 );
	public static Font Font_CodeList_Caption = getFont( "Arial", Font.PLAIN, 12 );
	public static Font Font_CodeList_Caption_Chinese = new Font( "Courier New", Font.PLAIN, 12 );

	public static Font Font_ChartPanel = getFont("Arial", Font.PLAIN, 12);
	public static Font Font_ChartPanel_Chinese = new Font("Courier New", Font.PLAIN, 12);


    /**
     * Chart control counts: 3 general plus 6 function components makes 9. These set the minimum
     * length of the placement list (9) and of the two divider lists (3 and 6).
     */
    public static int General_Control_Comp_Count = 3;
    public static int Function_Control_Comp_Count = 6;
    /**
     * These defaults are read each time a list is built. A PLACEMENT_DEFAULT_VALUE or
     * DIMENSION_DIVIDER_DEFAULT_VALUE line therefore affects only the lists built after it,
     * including those built by setdefaultLayout if it runs later.
     */
    public static int Placement_DefaultValue = 0;
    public static int DimensionDivider_DefaultValue = 1;

    public static int ControlPanel_Orientation = 0;
    /**
     * Null until setdefaultLayout or a CHART_CONTROL_PLACEMENT key fills it. The divider table, by
     * contrast, exists from class load but is empty until then.
     */
    public static Vector PlacementVec = null;
    public static Hashtable DimensionDividerHash = new Hashtable();
    public static int ControlPanel_Layout_Height = 16;
	public static int ChartPanel_Layout_Height = 16;

	/**
	 * Maps a header word to its replacement text. AddTopHeaderTable fills it, and only the first
	 * mapping for a given word is kept.
	 */
	public static Hashtable ReplaceTopHeaderItemtable = new Hashtable();
	public static boolean langButton_Disable = false;

    public static Color SingleStock_TranLogBg = Color.white;
    /**
     * The only final field in this class. It is a fixed color that no layout key can change.
     */
    public static final Color darkerblue = new Color(0x00214263);
	public static Color SingleStock_BuyFg = Color.blue;
	public static Color SingleStock_SellFg = Color.red;
	public static Color SingleStock_NomFg = Color.black;

    /**
     * Loads a layout file from the given URL. Each line has the form key:=value. Empty lines and
     * lines starting with '!' are skipped, and lines that do not split into exactly two parts are
     * ignored without a log. The app argument is not read.
     */
    public static void setLayoutParameters(DSApplet app, URL myURL){
	String data = null;


		try{
			URL url = myURL;
			// InputStreamReader with no charset decodes the file with the platform default
			// encoding.
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

			if(br != null){
				data = br.readLine();

				// Lines are applied in file order, and later keys overwrite earlier ones. Because
				// of this, order matters for keys such as PLACEMENT_DEFAULT_VALUE, which is read
				// later when CHART_CONTROL_PLACEMENT is parsed.
				while(data != null){
					data.trim();
					// The '!' check looks at the line as read, so a comment line with leading
					// spaces is not treated as a comment and goes on to be split.
					if(data.length() > 0 && data.charAt(0) != '!'){
						// Splitting is done by SMNUtil with ":=" as its delimiter argument. The
						// result must hold exactly two elements, the key and the value.
						Vector tokenData = SMNUtil.getTokenizedStringToVector(data, ":=");
						if(tokenData.size() == 2){
						    String item = tokenData.firstElement().toString();
						    String secondItem = tokenData.lastElement().toString();

						    // A key with an empty value is skipped here, which matches the early
						    // return inside the string overload.
						    if(secondItem.length() > 0){
								try{
									// Font sizes and rectangle numbers are parsed without a local
									// catch, so a bad number lands here. The whole line is logged
									// and loading carries on with the next line.
									setLayoutParameters(item, secondItem);
								}catch(NumberFormatException nfe){
									writeLog("Invalid layout value : " + data);
								}
						    }
						}
					}
					// The file is read to its end, with no early exit.
					data = br.readLine();
				}

				// Close is only reached on the normal path. An IOException part-way through leaves
				// the settings from lines already read in place, is swallowed silently, and skips
				// this close.
				br.close();
			}

		}catch(MalformedURLException e){
		}catch(IOException e){
		}

    }

	/**
	 * Builds every default rectangle from its int fields and the chart layout lists from the
	 * current default values. Call it before loading a layout file: the rectangle keys that keep
	 * unspecified parts read the existing rectangle and fail on null, and calling it afterwards
	 * would replace any rectangles already loaded.
	 */
	public static void setdefaultLayout(){
		writeLog("set default layout");
		// For example, ProductNameRec becomes (60, 20, 440, 20) from ProductNameX, ProductNameY,
		// ProductNameWidth and ProductNameHeight.
		ProductNameRec = new Rectangle(ProductNameX, ProductNameY, ProductNameWidth, ProductNameHeight);
		ButtonPanelRec = new Rectangle(ButtonPanelX, ButtonPanelY, ButtonPanelWidth, ButtonPanelHeight);
		Top20PageListRec = new Rectangle(Top20PageListX, Top20PageListY, Top20PageListWidth, Top20PageListHeight);
		ChartPanelChoiceRec = new Rectangle( ChartPanelChoiceX, ChartPanelChoiceY, ChartPanelChoiceWidth, ChartPanelChoiceHeight );
		ChartIndiceListRec = new Rectangle( ChartIndiceListX, ChartIndiceListY, ChartIndiceListWidth, ChartIndiceListHeight );
		ChartIndicatorListRec = new Rectangle( ChartIndicatorListX, ChartIndicatorListY, ChartIndicatorListWidth, ChartIndicatorListHeight );
		PageTextFieldRec = new Rectangle(PageTextFieldX, PageTextFieldY, PageTextFieldWidth, PageTextFieldHeight);
		NewsDirectorRec = new Rectangle(NewsDirectorX, NewsDirectorY, NewsDirectorWidth, NewsDirectorHeight);
		NewsViewerRec = new Rectangle(NewsViewerX, NewsViewerY, NewsViewerWidth, NewsViewerHeight);
		TradingSummaryPanelRec = new Rectangle(TradingSummaryPanelX, TradingSummaryPanelY, TradingSummaryPanelWidth, TradingSummaryPanelHeight);
		BidAskQueueRec = new Rectangle(BidAskQueueX, BidAskQueueY, BidAskQueueWidth, BidAskQueueHeight);
		BrokerQueuePanelRec = new Rectangle(BrokerQueuePanelX, BrokerQueuePanelY, BrokerQueuePanelWidth, BrokerQueuePanelHeight);
		TickChartPresenterRec = new Rectangle(TickChartPresenterX, TickChartPresenterY, TickChartPresenterWidth, TickChartPresenterHeight);
		BrokerTickSwapBtnRec = new Rectangle(BrokerTickSwapBtnX, BrokerTickSwapBtnY, BrokerTickSwapBtnWidth, BrokerTickSwapBtnHeight);
		LinksRec = new Rectangle( LinksX, LinksY, LinksWidth, LinksHeight );
		SmcTextViewerRec = new Rectangle( SmcTextViewerX, SmcTextViewerY, SmcTextViewerWidth, SmcTextViewerHeight );

		DummyBidAskTransCellRec = new Rectangle(DummyBidAskTransCellX, DummyBidAskTransCellY, DummyBidAskTransCellWidth, DummyBidAskTransCellHeight);
		TransactionLogRec = new Rectangle(TransactionLogX, TransactionLogY, TransactionLogWidth, TransactionLogHeight);
		FullTransactionLogRec = new Rectangle(FullTransactionLogX, FullTransactionLogY, FullTransactionLogWidth, FullTransactionLogHeight);
		FullLogLabelRec = new Rectangle( FullLogLabelX, FullLogLabelY, FullLogLabelWidth, FullLogLabelHeight );
		CodeListRec = new Rectangle( CodeListX, CodeListY, CodeListWidth, CodeListHeight );
		CodeListGridRec = new Rectangle( CodeListGridX, CodeListGridY, CodeListGridWidth, CodeListGridHeight );
		PageNoControlPanelRec = new Rectangle( PageNoControlPanelX, PageNoControlPanelY, PageNoControlPanelWidth, PageNoControlPanelHeight );
		// The refill rectangle reuses the broker queue's X, Y and width, and only swaps in the
		// taller 168-pixel height.
		BrokerQueuePanelRefillRec = new Rectangle(BrokerQueuePanelX, BrokerQueuePanelY, BrokerQueuePanelWidth, BrokerQueuePanelRefillHeight);

		// TopViewer
		TopViewerHeadingRec = new Rectangle(TopViewerHeadingX, TopViewerHeadingY, TopViewerHeadingWidth, TopViewerHeadingHeight);
		TopViewerDummyRec = new Rectangle(TopViewerDummyX, TopViewerDummyY, TopViewerDummyWidth, TopViewerDummyHeight);
		TopViewerDataRec = new Rectangle(TopViewerDataX, TopViewerDataY, TopViewerDataWidth, TopViewerDataHeight);

		// With an empty string the tokenizer finds nothing, so the list is padded to 3 + 6 = 9
		// copies of Placement_DefaultValue. With the defaults that gives nine zeros.
		PlacementVec = getTokenizeChartLayoutParam("", Placement_DefaultValue, (General_Control_Comp_Count + Function_Control_Comp_Count));
		// Each divider list starts as DimensionDivider_DefaultValue repeated: three ones for the
		// general controls and six ones for the function controls. put replaces any earlier entry
		// under the same key.
		DimensionDividerHash.put("CHART_GENERAL_DIMENSION_DIVIDER", getTokenizeChartLayoutParam("", DimensionDivider_DefaultValue, General_Control_Comp_Count));
		DimensionDividerHash.put("CHART_FUNCTION_DIMENSION_DIVIDER", getTokenizeChartLayoutParam("", DimensionDivider_DefaultValue, Function_Control_Comp_Count));
	}




    /**
     * Applies one layout setting. Keys are matched case-insensitively in a single else-if chain,
     * so only the first matching branch runs, and an unknown key is ignored. The parse helpers
     * decide what a bad value does: integers keep their old value, colors and rectangles can
     * become null, and bad font sizes throw NumberFormatException.
     */
    public static void setLayoutParameters(String param, String value){

	// Nothing to be done
	if(param.equalsIgnoreCase("") || value.equalsIgnoreCase(""))	return;

	// Color
	if(param.equalsIgnoreCase("COLOR_APPLET_BG")){
	    // getColorParam returns null for anything other than three comma-separated integers, and
	    // that null is stored. The same holds for every color key below.
	    Color_Applet_BG = getColorParam(value);
	}else	if (param.equalsIgnoreCase("LANGBUT_DISABLE")){
	    // Unlike the enable flags, this one is set only by "Y" (any case); every other value
	    // clears it.
	    langButton_Disable = value.equalsIgnoreCase("Y");

	}else	if (param.equalsIgnoreCase("TOPHEADER_ITEM")){
	    try{
		// Any exception from AddTopHeaderTable is dropped, so a bad TOPHEADER_ITEM line neither
		// logs nor stops the load.
		AddTopHeaderTable(value);
	    }catch (Exception e){};

	// Module Control
	}else	if(param.equalsIgnoreCase("CODELIST_ENABLE")){
	    // Only "N" (any case) turns a module off. "no", "false" or "0" all leave it enabled.
	    CodeListEnable = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("TOPRANKING_ENABLE")){
	    TopRankingEnable = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("HISTCHART_ENABLE")){
	    HistChartEnable = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("TELETEXT_ENABLE")){
	    TeleTextEnable = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("STOCKPAGE_ENABLE")){
	    StockPageEnable = ( value.equalsIgnoreCase("N") == false );

	// Applet
	}else	if(param.equalsIgnoreCase("APPLET_WIDTH")){
	    try{
		// A non-numeric size is ignored and the old value kept. Setting the applet size here does
		// not recompute the page sizes derived from it at class load.
		AppletWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("APPLET_HEIGHT")){
	    try{
		AppletHeight = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("STOCKPAGE_WIDTH")){
	    try{
		// Each page size has its own key because the derived defaults (600 by 310) are fixed at
		// class load.
		StockPageWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("STOCKPAGE_HEIGHT")){
	    try{
		StockPageHeight = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("TOPVIEWER_WIDTH")){
	    try{
		TopViewerWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("TOPVIEWER_HEIGHT")){
	    try{
		TopViewerHeight = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("TELETEXT_WIDTH")){
	    try{
		TeleTextWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("TELETEXT_HEIGHT")){
	    try{
		TeleTextHeight = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("CHARTPANEL_WIDTH")){
	    try{
		ChartPanelWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("CHARTPANEL_HEIGHT")){
	    try{
		ChartPanelHeight = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }

	// Common
	}else	if(param.equalsIgnoreCase("LOGTOPDOWN")){
	    // Only "N" (any case) reverses the log order. Any other value sets top-down.
	    if(value.equalsIgnoreCase("N")){
		LogTopDownSeq = false;
	    }else{
		LogTopDownSeq = true;
	    }
	}else	if(param.equalsIgnoreCase("FLOGTOPDOWN")){
	    if(value.equalsIgnoreCase("N")){
		FLogTopDownSeq = false;
	    }else{
		FLogTopDownSeq = true;
	    }

	}else	if(param.equalsIgnoreCase("FULLTRANSACTION0CWIDTH")){
	    try{
		// Column widths of the full transaction log. A non-numeric value is ignored.
		FullTransactionLog0CWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("FULLTRANSACTION1CWIDTH")){
	    try{
		FullTransactionLog1CWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("FULLTRANSACTION2CWIDTH")){
	    try{
		FullTransactionLog2CWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("FULLTRANSACTION3CWIDTH")){
	    try{
		FullTransactionLog3CWidth = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }

	// QPrimaryAlert
	}else	if(param.equalsIgnoreCase("PRODUCTNAMEREC")){
	    // The two-argument helper keeps any part of the existing rectangle left out of the value,
	    // so ProductNameRec must already exist, which setdefaultLayout ensures.
	    ProductNameRec = getRectangleParam(value, ProductNameRec);
	}else	if(param.equalsIgnoreCase("BUTTONPANELREC")){
	    ButtonPanelRec = getRectangleParam(value, ButtonPanelRec);
	}else	if(param.equalsIgnoreCase("TOP20PAGELISTREC")){
	    // This key and CHARTINDICELISTREC use the one-argument helper, which needs all four
	    // numbers. Any other count stores null and logs "Invalid Rectangle".
	    Top20PageListRec = getRectangleParam(value);
	}else	if(param.equalsIgnoreCase("CHARTPANELCHOICEREC")){
	    ChartPanelChoiceRec = getRectangleParam(value, ChartPanelChoiceRec);
	}else	if(param.equalsIgnoreCase("CHARTINDICELISTREC")){
	    ChartIndiceListRec = getRectangleParam(value);
	}else	if(param.equalsIgnoreCase("CHARTINDICATORLISTREC")){
	    ChartIndicatorListRec = getRectangleParam(value, ChartIndicatorListRec);
	}else	if(param.equalsIgnoreCase("PAGETEXTFIELDREC")){
	    PageTextFieldRec = getRectangleParam(value, PageTextFieldRec);
	}else	if(param.equalsIgnoreCase("NEWSDIRECTORREC")){
	    NewsDirectorRec = getRectangleParam(value, NewsDirectorRec);
	}else	if(param.equalsIgnoreCase("NEWSVIEWERREC")){
	    NewsViewerRec = getRectangleParam(value, NewsViewerRec);
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARYPANELREC")){
	    TradingSummaryPanelRec = getRectangleParam(value, TradingSummaryPanelRec);
	}else	if(param.equalsIgnoreCase("BIDASKQUEUEREC")){
	    BidAskQueueRec = getRectangleParam(value, BidAskQueueRec);
	}else	if(param.equalsIgnoreCase("BROKERQUEUEPANELREC")){
	    BrokerQueuePanelRec = getRectangleParam(value, BrokerQueuePanelRec);
	}else	if(param.equalsIgnoreCase("TICKCHARTPRESENTERREC")){
	    TickChartPresenterRec = getRectangleParam(value, TickChartPresenterRec);
	}else	if(param.equalsIgnoreCase("BROKERTICKSWAPBTNREC")){
	    BrokerTickSwapBtnRec = getRectangleParam(value, BrokerTickSwapBtnRec);
	}else	if(param.equalsIgnoreCase("LINKSREC")){
	    LinksRec = getRectangleParam(value, LinksRec);
	}else	if(param.equalsIgnoreCase("SMCTEXTVIEWERREC")){
	    SmcTextViewerRec = getRectangleParam(value, SmcTextViewerRec);
	}else	if(param.equalsIgnoreCase("DUMMYBIDASKTRANSCELLREC")){
	    DummyBidAskTransCellRec = getRectangleParam(value, DummyBidAskTransCellRec);
	}else	if(param.equalsIgnoreCase("TRANSACTIONLOGREC")){
	    TransactionLogRec = getRectangleParam(value, TransactionLogRec);
	}else	if(param.equalsIgnoreCase("FULLTRANSACTIONLOGREC")){
	    FullTransactionLogRec = getRectangleParam(value, FullTransactionLogRec);
	}else	if(param.equalsIgnoreCase("FULLLOGLABELREC")){
	    FullLogLabelRec = getRectangleParam(value, FullLogLabelRec);
	}else	if(param.equalsIgnoreCase("CODELISTREC")){
	    CodeListRec = getRectangleParam(value, CodeListRec);
	}else	if(param.equalsIgnoreCase("CODELISTGRIDREC")){
	    CodeListGridRec = getRectangleParam(value, CodeListGridRec);
	}else	if(param.equalsIgnoreCase("PAGENOCONTROLREC")){
	    PageNoControlPanelRec = getRectangleParam(value, PageNoControlPanelRec);
	}else	if(param.equalsIgnoreCase("BROKERQUEUEREFILLREC")){
	    // Overrides the 168-pixel-tall refill area on its own. It does not follow later changes to
	    // BrokerQueuePanelRec.
	    BrokerQueuePanelRefillRec = getRectangleParam(value, BrokerQueuePanelRefillRec);
	}else	if(param.equalsIgnoreCase("TOPVIEWERHEADINGREC")){
	    TopViewerHeadingRec = getRectangleParam(value, TopViewerHeadingRec);
	}else	if(param.equalsIgnoreCase("TOPVIEWERDUMMYREC")){
	    TopViewerDummyRec = getRectangleParam(value, TopViewerDummyRec);
	}else	if(param.equalsIgnoreCase("TOPVIEWERDATAREC")){
	    TopViewerDataRec = getRectangleParam(value, TopViewerDataRec);

	// Color
	}else	if(param.equalsIgnoreCase("COLOR_STOCKPAGE_BG")){
	    Color_StockPage_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_ALIVELIGHT_BG")){
	    Color_AliveLight_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BUTTONPANEL_BG")){
	    Color_ButtonPanel_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_LINKSHEADER_BG")){
	    Color_LinksHeader_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_LINKSHEADER_FG")){
	    Color_LinksHeader_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_LINKSVIEWER_FG")){
	    Color_LinksViewer_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_LINKSVIEWER_BG")){
	    Color_LinksViewer_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_LINKSVIEWER")){
	    // Font keys replace only one variant. Here FONT_LINKSVIEWER sets Font_StockLinks_Data,
	    // while the Chinese links font has its own key. A value without exactly three parts stores
	    // null.
	    Font_StockLinks_Data = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_LINKSVIEWER_CHINESE")){
	    Font_LinksViewer_Chinese = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_LINKSHEADER")){
	    Font_LinksHeader_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_LINKSHEADER_CHINESE")){
	    // The Chinese header key sets only the TW variant. Font_LinksHeader_CN keeps its default.
	    Font_LinksHeader_TW = getFontParam(value);
	}else	if(param.equalsIgnoreCase("BROKERQUEUEPANELVGAP")){
	    try{
		// Only a BROKERQUEUEPANELVGAP or BROKERQUEUEPANELHGAP key sets these gaps, and a
		// non-numeric value is ignored.
		BrokerQueuePanelVGap = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
    	}else	if(param.equalsIgnoreCase("BROKERQUEUEPANELHGAP")){
	    try{
		BrokerQueuePanelHGap = Integer.parseInt( value );
	    }catch(NumberFormatException nce){
	    }
	}else	if(param.equalsIgnoreCase("PRODUCTNAME_HASBORDER")){
	    // The same "N"-only rule as the module switches applies to every HAS* flag below.
	    ProductName_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("PRODUCTNAME_HASGRIDLINE")){
	    ProductName_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_PRODUCTNAME_FG")){
	    Color_ProductName_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_PRODUCTNAME_BG")){
	    Color_ProductName_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_PRODUCTNAME_BORDER")){
	    Color_ProductName_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_PRODUCTNAME_ENGLISH")){
	    // Product name fonts are stored in the Font_StockName fields. The English key sets the EN
	    // variant and the Chinese key the TW variant.
	    Font_StockName_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_PRODUCTNAME_CHINESE")){
	    Font_StockName_TW = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CHARTPRODUCTNAME_ENGLISH")){
		Font_ChartProductName_English = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CHARTPRODUCTNAME_CHINESE")){
		Font_ChartProductName_Chinese = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CHARTALERTSTATUS")){
		Font_ChartAlertStatus = getFontParam(value);		
	}else	if(param.equalsIgnoreCase("FONT_PAGETEXTFIELD")){
	    Font_PageInputBox = getFontParam(value);
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARY_HASBORDER")){
	    TradingSummary_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARY_HASRIGHTBORDER")){
	    TradingSummary_HasRightBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARY_HASTOPBORDER")){
	    TradingSummary_HasTopBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARY_HASBOTTOMBORDER")){
	    TradingSummary_HasBottomBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRADINGSUMMARY_HASGRIDLINE")){
	    TradingSummary_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_TRADINGSUMMARY_DATA")){
	    Color_TradingSummary_Data = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRADINGSUMMARY_BG1")){
	    Color_TradingSummary_BG1 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRADINGSUMMARY_BG2")){
	    Color_TradingSummary_BG2 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRADINGSUMMARY_CAPTION")){
	    Color_TradingSummary_Caption = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRADINGSUMMARY_BORDER")){
	    Color_TradingSummary_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TRADINGSUMMARY_CAPTION")){
	    // The trading summary caption and nominal caption keys set only the EN fields. The TW and
	    // CN captions keep their class-load defaults.
	    Font_StockSummary_Caption_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TRADINGSUMMARY_DATA")){
	    Font_StockSummary_Data = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TRADINGSUMMARY_NOMINAL")){
	    Font_StockSummary_Nominal = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TRADINGSUMMARY_NOMINALCAPTION")){
	    Font_StockSummary_NominalCaption_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("BIDASKQUEUE_HASBORDER")){
	    BidAskQueue_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("BIDASKQUEUE_HASGRIDLINE")){
	    BidAskQueue_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("BIDASKQUEUE_CAPTIONHASBORDER")){
	    BidAskQueue_CaptionHasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BG")){
	    Color_BidAskQueue_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BORDER")){
	    Color_BidAskQueue_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_CAPTIONBORDER")){
	    Color_BidAskQueue_CaptionBorder = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_CAPTIONBID_FG")){
	    Color_BidAskQueue_CaptionBid_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_CAPTIONASK_FG")){
	    Color_BidAskQueue_CaptionAsk_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_CAPTIONBID_BG")){
	    Color_BidAskQueue_CaptionBid_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_CAPTIONASK_BG")){
	    Color_BidAskQueue_CaptionAsk_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BID_FG")){
	    Color_BidAskQueue_Bid_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_ASK_FG")){
	    Color_BidAskQueue_Ask_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BIDQ_FG")){
	    Color_BidAskQueue_BidQ_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_ASKQ_FG")){
	    Color_BidAskQueue_AskQ_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BID_BLINK")){
	    Color_BidAskQueue_Bid_Blink = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_ASK_BLINK")){
	    Color_BidAskQueue_Ask_Blink = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_BIDQ_BLINK")){
	    Color_BidAskQueue_BidQ_Blink = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BIDASKQUEUE_ASKQ_BLINK")){
	    Color_BidAskQueue_AskQ_Blink = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BIDASKQUEUE_CAPTION")){
	    // The bid/ask queue keys write into the Font_OrderQueue fields, so those are the fields a
	    // panel must read to see file overrides.
	    Font_OrderQueue_Caption_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BIDASKQUEUE_PRICE")){
	    Font_OrderQueue_Price = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BIDASKQUEUE_QUEUE")){
	    Font_OrderQueue_Queue = getFontParam(value);
	}else	if(param.equalsIgnoreCase("TRANSACTIONLOG_HASBORDER")){
	    TransactionLog_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRANSACTIONLOG_HASUPBORDER")){
	    TransactionLog_HasUpBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRANSACTIONLOG_HASDOWNBORDER")){
	    TransactionLog_HasDownBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TRANSACTIONLOG_HASGRIDLINE")){
	    TransactionLog_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_TRANSACTIONLOG_FG")){
	    Color_TransactionLog_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("Color_TransactionLog_BG")){
	    Color_TransactionLog_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRANSACTIONLOG_FIRSTROW_BG")){
	    Color_TransactionLog_FirstRow_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TRANSACTIONLOG_BORDER")){
	    Color_TransactionLog_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TRANSACTIONLOG")){
	    Font_TransactionLog_Data = getFontParam(value);
	}else	if(param.equalsIgnoreCase("LOGTOPDOWN")){
	    LogTopDownSeq = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("FLOGTOPDOWN")){
	    FLogTopDownSeq = ( value.equalsIgnoreCase("N") == false );
	}else	if(param.equalsIgnoreCase("DUMMYBATCELL_HASBORDER")){
	    DummyBATCell_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("DUMMYBATCELL_HASUPBORDER")){
	    DummyBATCell_HasUpBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("DUMMYBATCELL_HASDOWNBORDER")){
	    DummyBATCell_HasDownBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_DUMMYBATCELL_BG")){
	    Color_DummyBATCell_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FULLLOGLABEL_HASBORDER")){
	    FullLogLabel_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_FULLLOGLABEL_FG")){
	    Color_FullLogLabel_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("Color_FULLLOGLABEL_BG")){
	    Color_FullLogLabel_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_FULLLOGLABEL_BORDER")){
	    Color_FullLogLabel_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_FULLLOGLABEL")){
	    Font_FullLogLabel = getFontParam(value);
	}else	if(param.equalsIgnoreCase("Color_FullTransactionLog_BG")){
	    Color_FullTransactionLog_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("BROKERQUEUE_HASBORDER")){
	    BrokerQueue_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("BROKERQUEUE_HASBRIDLINE")){
	    BrokerQueue_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("BROKERQUEUE_SAMPLEGRID_HASGRIDLINE")){
	    BrokerQueue_SampleGrid_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BORDER")){
	    Color_BrokerQueue_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BG")){
	    Color_BrokerQueue_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_GRID_BG")){
	    Color_BrokerQueue_Grid_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_GRIDLINE")){
	    Color_BrokerQueue_GridLine = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_CAPTION_FG")){
	    Color_BrokerQueue_Caption_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_CAPTIONBID_BG")){
	    Color_BrokerQueue_CaptionBid_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_CAPTIONASK_BG")){
	    Color_BrokerQueue_CaptionAsk_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_SPREADBID_BG")){
	    Color_BrokerQueue_SpreadBid_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_SPREADASK_BG")){
	    Color_BrokerQueue_SpreadAsk_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BROKERBID_BG")){
	    Color_BrokerQueue_BrokerBid_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BROKERASK_BG")){
	    Color_BrokerQueue_BrokerAsk_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_SPREAD_FG")){
	    Color_BrokerQueue_Spread_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BROKERBID_FG")){
	    Color_BrokerQueue_BrokerBid_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_BROKERASK_FG")){
	    Color_BrokerQueue_BrokerAsk_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_TOOLTIP_BG")){
	    Color_BrokerQueue_ToolTip_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_BROKERQUEUE_TOOLTIP_FG")){
	    Color_BrokerQueue_ToolTip_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BROKERQUEUE_CAPTION")){
	    Font_BrokerQueue_Caption_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BROKERQUEUE")){
	    Font_BrokerQueue_Data_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BROKERQUEUE_SPREAD")){
	    Font_BrokerQueue_Spread = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BROKERQUEUE_BROKER")){
	    Font_BrokerQueue_Broker = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_BROKERQUEUE_TOOLTIP")){
	    // The broker queue tooltip key sets Font_BrokerQueue_NameLabel_EN, not a field named for
	    // tooltips.
	    Font_BrokerQueue_NameLabel_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("TICKCHART_HASBORDER")){
	    TickChart_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_BG")){
	    Color_TickChart_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_BORDER")){
	    Color_TickChart_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_XAXIS")){
	    	// These chart axis, label and line colors start either black or null, and each one is
	    	// replaced only when its own key appears.
	    	Color_TickChart_Xaxis = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_YAXIS")){
	    	Color_TickChart_Yaxis = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_XLABEL")){
	    	Color_TickChart_Xlabel = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_YLABEL")){
	    	Color_TickChart_Ylabel = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TICKCHART_LINE")){
	    	Color_TickChart_Line = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TICKCHART_XAXIS")){
	    	Font_TickChart_Xaxis = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TICKCHART_YAXIS")){
	    	Font_TickChart_Yaxis = getFontParam(value);
	}else	if(param.equalsIgnoreCase("SMCTEXT_HASBORDER")){
	    SMCText_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("SMCTEXT_HASGRIDLINE")){
	    SMCText_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_SMCTEXT_FG")){
	    Color_SMCText_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_SMCTEXT_BG")){
	    Color_SMCText_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_SMCTEXT")){
	    // The SMC text font key writes Font_SEHKText. Font_SingleStockSEHKText and
	    // Font_DoubleStockSEHKText are not touched.
	    Font_SEHKText = getFontParam(value);
	}else	if(param.equalsIgnoreCase("TOPRANKING_HASBORDER")){
	    TopRanking_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("TOPRANKING_HASGRIDLINE")){
	    TopRanking_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKINGLISTPANEL_BG")){
	    Color_TopRankingListPanel_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_BG")){
	    Color_TopRanking_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_FG")){
	    Color_TopRanking_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_CAPTION_BG")){
	    Color_TopRanking_Caption_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_CAPTION_FG")){
	    Color_TopRanking_Caption_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_ROW_BG")){
	    Color_TopRanking_Row_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_STOCK")){
	    Color_TopRanking_Stock = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TOPRANKING_HEADINGHIGHLIGHT")){
	    Color_TopRanking_HeadingHighLight = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TOPRANKING")){
	    Font_TopRanking = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TOPRANKING_CAPTION")){
	    Font_TopRanking_Caption = getFontParam(value);
	}else	if(param.equalsIgnoreCase("TELETEXT_HASGRIDLINE")){
	    TeleText_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_TELETEXT_FG")){
	    Color_TeleText_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_TELETEXT_BG")){
	    Color_TeleText_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_TELETEXT")){
	    Font_TeleText_EN = getFontParam(value);
	}else	if(param.equalsIgnoreCase("CODELIST_HASGRIDLINE")){
	    CodeList_HasGridLine = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("CODELIST_HASBORDER")){
	    CodeList_HasBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("CODELIST_HASRIGHTBORDER")){
	    CodeList_HasRightBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("CODELIST_HASLEFTBORDER")){
	    CodeList_HasLeftBorder = value.equalsIgnoreCase("N") == false;
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_FG")){
	    Color_CodeList_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_BG")){
	    Color_CodeList_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_BG1")){
	    Color_CodeList_BG1 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_BG2")){
	    Color_CodeList_BG2 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_CAPTION_BG")){
	    Color_CodeList_Caption_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_CAPTION_FG")){
	    Color_CodeList_Caption_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_BORDER")){
	    Color_CodeList_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_CODE_BG")){
	    Color_CodeList_Code_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CODELIST_CODE_FG")){
	    Color_CodeList_Code_FG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CODELIST")){
	    Font_CodeList = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CODELIST_CAPTION")){
	    Font_CodeList_Caption = getFontParam(value);
	}else	if(param.equalsIgnoreCase("FONT_CODELIST_CODE")){
	    Font_CodeList_Code = getFontParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_CHIOCE_BG")){
	    Color_HistChart_Choice_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_CHARTPANEL_BG")){				// Animation Chart
	    Color_ChartPanel_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_BG")){
	    Color_HistChart_BG = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_AXIS")){
	    Color_HistChart_Axis = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_LABEL")){
	    Color_HistChart_Label = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_BORDER")){
	    Color_HistChart_Border = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_LINE")){
	    Color_HistChart_Line = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_UPCANDLE")){
	    Color_HistChart_UpCandle = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DOWNCANDLE")){
	    Color_HistChart_DownCandle = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_TA_LINE1")){
	    // These keys take a color name, not RGB numbers. getHistChartDefaultColorIndex turns, for
	    // example, "green" into 5, and any unknown name into 10.
	    Color_HistChart_TA_Line1 = getHistChartDefaultColorIndex(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_TA_LINE2")){
	    Color_HistChart_TA_Line2 = getHistChartDefaultColorIndex(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_TA_LINE3")){
	    Color_HistChart_TA_Line3 = getHistChartDefaultColorIndex(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DEFTA_LINE1")){
	    Color_HistChart_DefTA_Line1 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DEFTA_LINE2")){
	    Color_HistChart_DefTA_Line2 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DEFTA_LINE3")){
	    Color_HistChart_DefTA_Line3 = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DEF10_LINE")){
	    Color_HistChart_Def10_Line = getColorParam(value);
	}else	if(param.equalsIgnoreCase("COLOR_HISTCHART_DEF50_LINE")){
	    Color_HistChart_Def50_Line = getColorParam(value);

	// Chart Control Panel & Chart Panel Layout

	}else	if(param.equalsIgnoreCase("CONTROL_PANEL_ORIENTATION")){
	    try{
		// A non-numeric value leaves the orientation unchanged.
		ControlPanel_Orientation = Integer.parseInt(value);
	    }catch (NumberFormatException nfe){}
	}else	if(param.equalsIgnoreCase("PLACEMENT_DEFAULT_VALUE")){
	    try{
		// The new default only affects lists built after this line, including the fill value for
		// non-numeric or missing entries in a later CHART_CONTROL_PLACEMENT.
		Placement_DefaultValue = Integer.parseInt(value);
	    }catch (NumberFormatException nfe){}
	}else	if(param.equalsIgnoreCase("DIMENSION_DIVIDER_DEFAULT_VALUE")){
	    try{
		DimensionDivider_DefaultValue = Integer.parseInt(value);
	    }catch (NumberFormatException nfe){}
	}else	if(param.equalsIgnoreCase("CONTROL_PANEL_LAYOUT_HEIGHT")){
	    try{
		ControlPanel_Layout_Height = Integer.parseInt(value);
	    }catch (NumberFormatException nfe){}
	}else	if(param.equalsIgnoreCase("CHART_PANEL_LAYOUT_HEIGHT")){
	    try{
		ChartPanel_Layout_Height = Integer.parseInt(value);
	    }catch (NumberFormatException nfe){}
	}else	if(param.equalsIgnoreCase("CHART_CONTROL_PLACEMENT")){
	    // getTokenizeChartLayoutParam never returns null, so this check always passes. The list is
	    // parsed a second time for the assignment. For example, "1,2" gives 1, 2 followed by seven
	    // copies of Placement_DefaultValue.
	    if(getTokenizeChartLayoutParam(value, Placement_DefaultValue, (General_Control_Comp_Count + Function_Control_Comp_Count)) != null){
		PlacementVec = getTokenizeChartLayoutParam(value, Placement_DefaultValue, (General_Control_Comp_Count + Function_Control_Comp_Count));
	    }
	}else	if(param.equalsIgnoreCase("CHART_GENERAL_DIMENSION_DIVIDER")){
	    if(getTokenizeChartLayoutParam(value, DimensionDivider_DefaultValue, General_Control_Comp_Count) != null){
		// remove followed by put gives the same result as put alone, because Hashtable.put
		// replaces an existing key.
		DimensionDividerHash.remove("CHART_GENERAL_DIMENSION_DIVIDER");
		DimensionDividerHash.put("CHART_GENERAL_DIMENSION_DIVIDER", getTokenizeChartLayoutParam(value, DimensionDivider_DefaultValue, General_Control_Comp_Count));
	    }
	}else	if(param.equalsIgnoreCase("CHART_FUNCTION_DIMENSION_DIVIDER")){
	    if(getTokenizeChartLayoutParam(value, DimensionDivider_DefaultValue, Function_Control_Comp_Count) != null){
		// The function divider list is padded to six entries with DimensionDivider_DefaultValue.
		DimensionDividerHash.remove("CHART_FUNCTION_DIMENSION_DIVIDER");
		DimensionDividerHash.put("CHART_FUNCTION_DIMENSION_DIVIDER", getTokenizeChartLayoutParam(value, DimensionDivider_DefaultValue, Function_Control_Comp_Count));
	    }
	}else if(param.equalsIgnoreCase("COLOR_CHART_COMALERT_BORDER")){
		// The last key in the chain. Any key not matched by this point is ignored without logging.
		Color_Chart_ComAlert_Border = getColorParam(value);
	}
    } // End of setLayoutParameters( String, String ) method


    /**
     * Splits a comma list into Integers. Each non-numeric token becomes defaultValue, and the list
     * is padded with defaultValue up to minLength. Longer lists are kept whole, so "1,x,3" with
     * default 0 and minLength 9 gives [1,0,3,0,0,0,0,0,0].
     */
    private static Vector getTokenizeChartLayoutParam(String stringIn, int defaultValue, int minLength){

		Vector tokenizedResult = new Vector();
		StringTokenizer strToken = new StringTokenizer( stringIn, "," );

		while( strToken.hasMoreTokens() ){
		    try{
				// StringTokenizer drops empty fields, so "1,,3" yields two tokens, not three, and
				// no default is inserted for the gap.
				tokenizedResult.addElement(new Integer(strToken.nextToken()));
		    } catch(NumberFormatException nfe) {
				tokenizedResult.addElement(new Integer(defaultValue));
		    }
		}
		// Only a shortfall is filled. For example, 2 entries with minLength 9 get 7 defaults
		// added, and nothing is ever removed.
		if (tokenizedResult.size() < minLength){
		    int resetLength = minLength - tokenizedResult.size();
		    for (; resetLength > 0; resetLength --){
				tokenizedResult.addElement(new Integer(defaultValue));
		    }
		}
		return tokenizedResult;
    }

    /**
     * Maps a color name (any case) to a palette index from 0 (Black) through 12 (Yellow),
     * following alphabetical name order. Null or an unknown name gives 10, the same index as Red.
     */
    private static int getHistChartDefaultColorIndex(String inValue){
		int defaultIndex = 10;
		if (inValue != null && inValue.equalsIgnoreCase("Black")){
		    defaultIndex = 0;
		}else if (inValue != null && inValue.equalsIgnoreCase("Blue")){
		    defaultIndex = 1;
		}else if (inValue != null && inValue.equalsIgnoreCase("Cyan")){
		    defaultIndex = 2;
		}else if (inValue != null && inValue.equalsIgnoreCase("DarkGray")){
		    defaultIndex = 3;
		}else if (inValue != null && inValue.equalsIgnoreCase("Gray")){
		    defaultIndex = 4;
		}else if (inValue != null && inValue.equalsIgnoreCase("Green")){
		    defaultIndex = 5;
		}else if (inValue != null && inValue.equalsIgnoreCase("LightGray")){
		    defaultIndex = 6;
		}else if (inValue != null && inValue.equalsIgnoreCase("Magenta")){
		    defaultIndex = 7;
		}else if (inValue != null && inValue.equalsIgnoreCase("Orange")){
		    defaultIndex = 8;
		}else if (inValue != null && inValue.equalsIgnoreCase("Pink")){
		    defaultIndex = 9;
		}else if (inValue != null && inValue.equalsIgnoreCase("Red")){
		    defaultIndex = 10;
		}else if (inValue != null && inValue.equalsIgnoreCase("White")){
		    defaultIndex = 11;
		}else if (inValue != null && inValue.equalsIgnoreCase("Yellow")){
		    defaultIndex = 12;
		}
		return defaultIndex;
    }

    /*
     * Get a Color parameter from colorStr. This method is used in the 'setLayoutParameters' method.
     * @param colorStr the String containing the color parameter in the format of RED, GREEN and BLUE components.
     * @return the Color instance. The method will return null if field has invaid token format.
     */
    private static Color getColorParam(String colorStr){
		// Expects "r,g,b", for example "40,81,122" giving Color(40, 81, 122). A component outside
		// 0 to 255 makes the Color constructor throw IllegalArgumentException, which nothing in
		// this class catches.
		StringTokenizer	strToken = new StringTokenizer(colorStr, ",");
		if(strToken.countTokens() == 3){
		    try{
				// Get the RGB color value from the String
				int r = Integer.parseInt(strToken.nextToken());
				int g = Integer.parseInt(strToken.nextToken());
				int b = Integer.parseInt(strToken.nextToken());

				return new Color(r, g, b); // Return the color in Color instance
		    }catch(NumberFormatException ne){
				// A non-numeric component is logged here, and control falls through to the final
				// return null.
				writeLog("Color = " + colorStr);
		    }
		}
		else	{
		    // A wrong token count, such as "40,81", logs and returns null. The caller stores that
		    // null in the color field.
		    writeLog("[LayoutProfile] Invalid Color : " + colorStr);
		    return null;
		}

		return null;
    }

    /**
     * Parses "word,replacement" and records it in ReplaceTopHeaderItemtable. A value with any
     * other number of comma-separated parts is ignored without logging.
     */
    public static void AddTopHeaderTable(String value){
		StringTokenizer strToken = new StringTokenizer(value,",");

		if (strToken.countTokens() == 2){
		    String word = strToken.nextToken();
		    String replaceWord = strToken.nextToken();
		    // StringTokenizer never returns empty tokens, so both strings here always have at
		    // least one character.
		    if (word.length() > 0 && replaceWord.length() > 0 ){
				// A word that is already mapped keeps its first replacement, so duplicate lines in
				// the layout file do not override earlier ones.
				if ( ReplaceTopHeaderItemtable.get(word) == null) {
				    ReplaceTopHeaderItemtable.put(word,replaceWord);
				}
			}
	    }
	}

 	/**
 	 * All class-load defaults go through SMNUtil.getFont, so any substitution or caching it does
 	 * applies to these fields.
 	 */
 	private static Font getFont(String fontName, int fontType, int fontSize) {
 		Font font = SMNUtil.getFont(fontName, fontType, fontSize);
 		return font;
 	}

 	private static Font getCommonFont(String fontName, int fontType, int fontSize) {
		return SMNUtil.getFont(fontName, fontType, fontSize);
	}

    /**
     * Parses "name,style,size", for example "Arial,Bold,14" giving Arial, Font.BOLD, size 14. A
     * wrong token count logs and returns null. A non-numeric size throws NumberFormatException,
     * which the file loader catches and logs along with the line.
     */
    public static Font getFontParam(String fontStr){
		StringTokenizer strToken = new StringTokenizer(fontStr, ",");

		if(strToken.countTokens() == 3){
			// The font name is used exactly as written, including spaces, since only commas split
			// the value.
			String fname = new String(strToken.nextToken());
			int ifstyle = getFontType(strToken.nextToken());
			int ifsize = Integer.parseInt(strToken.nextToken());
			return SMNUtil.getFont(fname, ifstyle, ifsize);
			}
		
		else	{
			writeLog("[LayoutProfile] Invalid Font : " + fontStr);
		    return null;
		}
    }


    private static int getFontType(String typeStr){
		int font_type;
		// Get the font style from the first character of the String
		switch(typeStr.charAt(0)){
	    case 'P':	case 'R':	case 'T':
			font_type = Font.PLAIN;
			break;
	    case 'C':	case 'B':
			font_type = Font.BOLD;
			break;
	    case 'H':	case 'I':
			font_type = Font.ITALIC;
			break;
	    default:
			font_type = Font.PLAIN;
		}
		return font_type;
    }


    /**
     * Needs exactly "x,y,width,height". Any other count logs and returns null, and a non-numeric
     * part throws NumberFormatException to the caller.
     */
    private static Rectangle getRectangleParam(String recStr){
		StringTokenizer strToken = new StringTokenizer(recStr, ",");

		if(strToken.countTokens() == 4){
		    // Get the rectangle parameter values from the tokenized string
		    return new Rectangle(
			Integer.parseInt(strToken.nextToken()),
			Integer.parseInt(strToken.nextToken()),
			Integer.parseInt(strToken.nextToken()),
			Integer.parseInt(strToken.nextToken())
		    );
		}
		else	{
		    writeLog("[LayoutProfile] Invalid Rectangle : " + recStr);
		    return null;
		}
	}

	/**
	 * Accepts four values, which replace all four parts, or two values, which replace x and y
	 * while keeping the width and height of Orgrc. For example, "5,6" applied to (60, 20, 440, 20)
	 * gives (5, 6, 440, 20). Both forms read Orgrc, so it must be non-null.
	 */
	private static Rectangle getRectangleParam(String recStr, Rectangle Orgrc){
		StringTokenizer	strToken = new StringTokenizer(recStr, ",");

		int X, Y;
		int nWidth, nHeight;
		String token;
		// All four parts start from Orgrc, and each token then overrides its part. A non-numeric
		// token throws NumberFormatException and no rectangle is returned.
		if (strToken.countTokens() == 4){
		    X = Orgrc.x;
		    Y = Orgrc.y;
		    nWidth =  Orgrc.width;
		    nHeight = Orgrc.height;
		    token = strToken.nextToken();
		    if (token.length() > 0)	{
				X = Integer.parseInt(token);
			}

		    token = strToken.nextToken();
		    if (token.length()>0)	{
				Y = Integer.parseInt(token);
			}
		    token = strToken.nextToken();
		    if (token.length()>0)	{
				nWidth = Integer.parseInt(token);
			}
		    token = strToken.nextToken();
		    if (token.length()>0)	{
				nHeight = Integer.parseInt(token);
			}
		    // Get the rectangle parameter values from the tokenized string
		    return new Rectangle(X, Y, nWidth, nHeight);
		}
		else	if (strToken.countTokens() == 2){
			return new Rectangle(
					Integer.parseInt(strToken.nextToken()),
					Integer.parseInt(strToken.nextToken()),
					Orgrc.width,
					Orgrc.height
					);
		} else {
			// Any count other than two or four logs and returns null, and the caller stores that
			// null.
			writeLog("[LayoutProfile] Invalid Rectangle : " + recStr);
			return null;
		}
	}

    /**
     * Adds the formatted time from DataBridge, the current thread name and a class tag to the
     * message. The line is printed to standard output only when DataBridge.debugMode is on;
     * otherwise nothing is logged.
     */
    protected static void writeLog( String slog ) {
    	slog = "[" + DataBridge.getFormattedTime() + "]" + "["+Thread.currentThread().getName()+"\t]" + "[LayoutProfile] " + slog;
		if(DataBridge.debugMode) System.out.println( slog );
    }

}
