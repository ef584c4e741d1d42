/*
 * Shows an eleven-row quote summary for either a stock or a warrant, with captions in one of three
 * languages (locale 0, 1 or 2). Each row pairs a caption panel that holds one CellLabel with a
 * data panel that holds four CellLabels. Every bound is worked out by scaling the design widths
 * and heights from loadSetting by the current panel size over a 195 by 187 base. reloadData takes
 * a PageInfo, picks stock or warrant mode from the first character of REC_TYPE, then lays out and
 * fills every cell; updateData refreshes one group of cells for a numeric field id, reading from
 * the stored PageInfo. Both paths locate cells through int[2][2] position tables indexed by mode.
 * Fonts come from rescale and colours from loadColorScheme, which ends by calling reloadData
 * again.
 */
package com.taltelin.smn.multipleView_4.fourStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.FSWPLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * reloadCaption is the only synchronized method; every other method reads and writes the same row
 * panels and labels without locking. The class relies on BaseStockSummaryPanel only for
 * turnOffComponentHighlight and for the overridden listener and highlight methods.
 */
public class StockSummaryPage1_4StockWarrantPower extends BaseStockSummaryPanel {
	
	/**
	 * Mode values. They also serve as the first index of every position table, so stock_option
	 * must stay 0 and warrant_option must stay 1.
	 */
	public static final int stock_option = 0;
	public static final int warrant_option = 1;
	/**
	 * Row count for both modes. Every caption and data panel array, and every per-row table in
	 * loadSetting, has this many entries or is iterated up to it.
	 */
	public static final int num_of_rows = 11;	
	
	/**
	 * Texts that reloadCaption writes into the premiumPos caption in warrant mode when PREMIUM
	 * parses below zero; the premium texts below are used for zero or above, or when PREMIUM is
	 * absent.
	 */
	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "折讓";
	public static final String discountCaption_CN = "折讓";
	
	public static final String premiumCaption_EN = "Premium";
	public static final String premiumCaption_TW = "溢價";
	public static final String premiumCaption_CN = "溢價";
	
	/**
	 * Ratios from the last rescale(double,double) call, kept so that rescale() can apply them
	 * again. They scale fonts only, never bounds.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;
	public Color captionFg;
	public Color captionBg;
	public Font dataFont;
	public Color dataFg;
	public Color dataBg;
	public Color LPBColor;
	public Color LPSColor;
	public Color colorUp;
	public Color colorDown;
	private Color colorUnchange;
	private Color lightColorUp;
	private Color lightColorDown;
	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;
	/**
	 * nominalPos is the caption row that gets the nominal caption font and the nominal, suspended
	 * or close text. premiumPos of -1 switches the premium caption logic off.
	 */
	public int nominalPos;
	public int premiumPos;
	/**
	 * captionWidth is only the starting width given to each caption CellLabel in initLabels;
	 * reloadCaption sets the real bounds later.
	 */
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	public int BGInterval;
	/**
	 * Banding colour for rows 3–7 in stock mode and rows 3–8 in warrant mode, set by
	 * loadColorScheme and applied by setBackgroundColor.
	 */
	public Color BGIntervalColor;
	
	/**
	 * Three theme colours that reloadData passes as both the up and the down scheme to most data
	 * cells.
	 */
	public Color ColorScheme1 ;
    public Color ColorScheme2 ;
    public Color ColorScheme3 ;

		
	/**
	 * Row captions for each locale, indexed by row. The stock arrays hold ten entries and the
	 * warrant arrays eleven.
	 */
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
		
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;
		
	/**
	 * Replacement texts for the nominalPos caption. setNominalCaption chooses among them using
	 * SUSPEN_FG and NOM_TYPE.
	 */
	protected String nominal_EN;
	protected String nominal_TW;
	protected String nominal_CN;
	protected String suspended_EN;
	protected String suspended_TW;
	protected String suspended_CN;
	
	protected String close_EN;
	protected String close_TW;
	protected String close_CN;
		
	/**
	 * One panel per row, each with a null layout. A caption panel holds one CellLabel at component
	 * index 0, and a data panel holds four at indexes 0–3; the whole class reaches them by casting
	 * getComponent results by index.
	 */
	protected JPanel captionPanel[] ;
	protected JPanel dataPanel[] ;
	
	/**
	 * 0, 1 or 2, selecting the EN, TW or CN texts and fonts. It also indexes the three-entry EST,
	 * CAS_POS and VCMCASReferencePrice arrays, so other values cannot be used there.
	 */
	protected int locale;
	/**
	 * Current mode, changed through setSWOption. The layout tables, banding and position lookups
	 * in updateData all follow this field.
	 */
	protected int SWOption;
	/**
	 * Last PageInfo passed to reloadData. updateData and the caption helpers read their values
	 * from it.
	 */
	protected PageInfo pageInfo;
	protected int totalRow;
	protected int width;
	protected int height;
	/**
	 * Last PCTCHG string shown. updateData case 286 compares against it to decide whether the
	 * percentage rose or fell.
	 */
	protected String current_PCTCHG;
	
	/**
	 * Design row heights and caption and data widths, in pixels of the 195 by 187 base, indexed by
	 * row. The stock tables end with a zero row, so row 10 collapses to nothing in stock mode.
	 */
	private int[] stock_height;
	private int[] warrant_height;
	private int[] stock_caption_width;
	private int[] stock_data_width;
	private int[] warrant_caption_width;
	private int[] warrant_data_width;
	/**
	 * Four data cell widths for each row. Cells are placed left to right, so a width of 0 hides a
	 * cell; for example stock row 2 {0,0,0,100} shows only cell 3.
	 */
	private int[][] stock_column_width;
	private int[][] warrant_column_width;
	
	/**
	 * Position tables: [mode][0] is the data row and [mode][1] the cell that holds the field's
	 * value. Separators such as '/' or '(' go into that cell + 1. A -1 entry marks a field that
	 * does not exist in that mode, and code must not index with it.
	 */
	private int[][] dayHigh;
	private int[][] dayLow;
	private int[][] open;
	private int[][] prv;
	private int[][] nominal;
	private int[][] chgM;
	private int[][] chgPercent;
	private int[][] vol;
	private int[][] turnover;
	private int[][] fluct;
	private int[][] wtAvg;
	private int[][] spread1;
	private int[][] spread2;
	private int[][] lotSize;
	private int[][] currency;
	private int[][] syncIdx;
	private int[][] prvAvgLPB;
	private int[][] prvAvgLPS;
	private int[][] vcmUpPrice;
	private int[][] vcmDownPrice;
	private int[][] refPrice;
	
	/**
	 * Prefixes that are joined to VCMCASReferencePrice[locale] to build the reference price
	 * caption.
	 */
	protected String VCM = "VCM";
	protected String CAS_POS[];
	protected String EST[];
	protected String VCMCASReferencePrice[];
	/**
	 * Design size behind every table. Each bound is the table value × current size / this base,
	 * using integer division.
	 */
	private int oriWidth;
	private int oriHeight;	
		
	/**
	 * Starts at 195 by 182 and runs loadSetting before init, because reloadCaption inside init
	 * reads the tables that loadSetting fills. With a height of 182 against the 187 base, an 18 px
	 * stock row becomes 18×182/187 = 17 px after integer division.
	 */
	public StockSummaryPage1_4StockWarrantPower() 
	{
		super ();
		width = 195;
		height = 182;
		oriWidth = 195;
		oriHeight = 187;
		loadSetting();
		init();	
	}
	
	/**
	 * Creates the 11 caption panels and then the 11 data panels and adds them to this panel, then
	 * creates their labels, applies banding and writes captions. The fonts and colours used here
	 * are fields that only rescale and loadColorScheme assign, so those two must run afterwards
	 * for themed output.
	 */
	public void init() 
	{
		locale = 0;
		SWOption = stock_option;
		setLayout (new FSWPLayout()); 
		
		setBounds(0,0,195,182);
		captionPanel = new JPanel[num_of_rows];
		
		for (int i=0;i<num_of_rows;i++)
		{
			captionPanel[i]=new JPanel();
			captionPanel[i].setBackground(dataBg);	
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);
		}
		
		dataPanel = new JPanel[num_of_rows];
		
		for (int i=0;i<num_of_rows;i++)
		{
			dataPanel[i]=new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}
		
		// initLabels needs the panels created above. setBackgroundColor and reloadCaption cast the
		// labels that initLabels adds, so this order must hold.
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}	
	
	/**
	 * Rebuilds the warrant sync index label and value in the current locale from the stored
	 * PageInfo. It does nothing in stock mode or when pageInfo is null. Here the mode is derived
	 * from REC_TYPE rather than from SWOption.
	 */
	protected void reloadSyncIndex() {
		
		int mainWidth = this.getWidth();
 		int stocktype = 0;
 		
 		char type = '0';
 		
 		// A missing or empty REC_TYPE leaves type at '0', which falls through to stock mode and
 		// skips the work below.
 		if(pageInfo != null && pageInfo.REC_TYPE != null && 
 	   			pageInfo.REC_TYPE.length() > 0) {
 		   	type = pageInfo.REC_TYPE.charAt(0);
 		}

 		switch(type) {
 			case '1' :
 	 			stocktype = stock_option;
 	 			break;
 			case '2' :
 			case '3' :
 				stocktype = warrant_option ;
 				break;
 			default: 
 				stocktype = stock_option;
 		}

 		//if stock option, no need to reload
 		if (stocktype == warrant_option) {

 			String display_value = "";
 			String display_string = "";
 			int width1 = 0;
 			int width2 = 0;

 			// Any exception, such as a SYNC_INDEX that does not parse as a number, clears both
 			// sync cells.
 			try {
 				// Only call or put warrants (flag "c" or "p" in either case) with REC_TYPE "2" and
 				// a non-null WARRANT_TYPE are written. In every other case both cells keep their
 				// previous text.
 				if (pageInfo.REC_TYPE != null &&
 						pageInfo.WARRANT_TYPE != null &&
 						pageInfo.CALL_PUT_FLAG != null &&
 						(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) &&
 						pageInfo.REC_TYPE.equals("2")) {

 					// When SYNC_INDEX is null, both cells receive the empty strings set above and
 					// are blanked.
 					if(pageInfo.SYNC_INDEX != null) {
 						double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
 						
 						if (temp_value > 0) {
 							// A value of 1e9 or more is shown as "0%", and formatSyncIndex gives
 							// the underlying-style label for it.
 							if ( temp_value >= 1000000000) {
 								display_value = "0";
 							} else {
 								display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
 							}
 						}
 						
 						if (temp_value < 0) {
 							// Negative values are shown without their sign. Everything up to and
 							// including the first '-' is removed before formatting, so "-45.6"
 							// formats "45.6", and formatSyncIndex supplies the opposite label.
 							display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
 						}
 						
 						if (temp_value == 0) {
 							display_value = "0";
 						}
 						// Only a non-empty value gets the % suffix.
 						if (display_value.length() > 0) {
 							display_value = display_value+"%";
 						}
 						// The label text goes into the cell before the value (cell 2 of warrant
 						// row 7), and the value into cell 3.
 						display_string = formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);

 						//Resize the labels for adjust the location
 						if (locale == 0) {
 							((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);
 						} else if (locale == 1) {
 							((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);
 						} else if (locale == 2) {
 							((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);
 						}

 						// The value cell is narrowed to the measured text width plus 2 px, scaled
 						// to the current width. For example, text 30 px wide on a 390 px panel
 						// gives (30+2)×390/195 = 64.
 						FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());
 						width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;
 						width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;

 						((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).
 						setWidth(width2);	    			
 						
 						((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
 						((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
 					} else {
 						((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
 						((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
 					}

 				} 	    			
 			} catch (Exception e) {
 				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");
 				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
 			}

 		} 	    
	}
	
	/**
	 * Fills the caption texts, layout tables and position tables. It reads no PageInfo data, and
	 * init depends on it having run first.
	 */
	public void loadSetting()
	{	
		// The stock captions cover ten rows; the eleventh stock row has height 0 and no caption.
		stockCaption_EN = new String[]{"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","T'over/Vol","WtAvg/Fluct","Spread","Lot Size/CCY","Upper/Lower","Ref Pirce"};
		stockCaption_TW = new String[]{"當日高/低","開市/前收","現時","升跌$(%)","成交額/量","平均價/波幅","價位","單位/貨幣","價格限制","參考價"};	
		stockCaption_CN = new String[]{"当日高/低","开市/前收","现时","升跌$(%)","成交额/量","平均价/波幅","价位","单位/货币","价格限制","参考价"};		
		
		// In warrant mode, Volume and Turnover each take a row of their own (rows 4 and 5), and
		// row 7 carries the sync index.
		warrantCaption_EN = new String[]{"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","Volume","Turnover","WtAvg/Fluct","XYZSync.Idx","Prv LP Avg$","Spread","Lot Size/CCY"};
		warrantCaption_TW = new String[]{"當日高/低","開市/前收","現時","升跌$(%)","成交量","成交額","平均價/波幅","XYZ同步指數","上日LP平均$","價位","單位/貨幣"};	
		warrantCaption_CN = new String[]{"当日高/低","开市/前收","现时","升跌$(%)","成交量","成交额","平均价/波幅","XYZ同步指数","上日LP平均$","价位","单位/货币"};

		// At the base size stock rows are 18 px and warrant rows 16 px. That gives 10×18 = 180 and
		// 11×16 = 176, both inside the 187 base height.
		stock_height =  new int[]{18,18,18,18,18,18,18,18,18,18,0};
		warrant_height =  new int[]{16,16,16,16,16,16,16,16,16,16,16};
		// dayHigh {0,1} puts the high in row 0 cell 1 with '/' in cell 2, and dayLow {0,3} puts
		// the low in cell 3. This matches the row 0 cell widths {0,60,10,60}.
		dayHigh = new int[][] {{0,1},{0,1}} ;
		dayLow = new int[][] {{0,3},{0,3}} ;
		open =	new int[][] {{1,1},{1,1}} ;
		prv =	new int[][] {{1,3},{1,3}} ;
		nominal =	new int[][] {{2,3},{2,3}} ;
		chgM =	new int[][] {{3,0},{3,0}} ;
		chgPercent =	new int[][] {{3,2},{3,2}} ;
		vol =	new int[][] {{4,3},{4,3}} ;
		turnover =	new int[][] {{4,1},{5,3}} ;
		fluct =	new int[][] {{5,3},{6,3}} ;
		wtAvg =	new int[][] {{5,1},{6,1}} ;
		// syncIdx, prvAvgLPB and prvAvgLPS exist only in warrant mode. The sync caption text goes
		// into the cell just before syncIdx's cell 3.
		syncIdx =	new int[][] {{-1,-1},{7,3}} ;
		prvAvgLPB =	new int[][] {{-1,-1},{8,1}} ;
		prvAvgLPS =	new int[][] {{-1,-1},{8,3}} ;
		spread1 = new int[][]  {{6,1},{9,1}} ;
		spread2 = new int[][]  {{6,3},{9,3}} ;
		lotSize = new int[][]  {{7,1},{10,1}} ;
		currency = new int[][]  {{7,3},{10,3}} ;
		// vcmUpPrice, vcmDownPrice and refPrice exist only in stock mode, which is why their
		// callers check SWOption before using them.
		vcmUpPrice = new int[][]  {{8,1},{-1,-1}} ;
		vcmDownPrice = new int[][]  {{8,3},{-1,-1}} ;
		refPrice = new int[][]  {{9,3},{-1,-1}} ;
		
		
		// In every used row, caption width plus data width adds up to 195, for example 65+130 or
		// 85+110. Each data panel therefore starts exactly where its caption ends.
		stock_caption_width = new int[]{65,65,95,62,76,76,76,76,76,85,0};
		stock_data_width = new int[]{130,130,100,133,119,119,119,119,119,110,0};
		warrant_caption_width = new int[]{65,65,95,62,85,85,85,80,85,85,85};		
		warrant_data_width = new int[]{130,130,100,133,110,110,110,115,110,110,110};
						
		// The cell widths in a row add up to no more than the row's data width. For example, stock
		// row 3 {50,9,65,9} totals 133 and holds the change, '(', the percentage and ')'.
		stock_column_width = new int[][]{{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,0,0,110},{0,0,0,0}};
		// Warrant rows 4 and 5 {0,0,0,110} show only cell 3, where volume and turnover are
		// written. Row 7 {0,0,65,50} keeps cells 2 and 3 for the sync label and value.
		warrant_column_width = new int[][]{{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,0,0,110},{0,0,0,110},{0,50,10,50},{0,0,65,50},{0,50,10,50},{0,50,10,50},{0,50,10,50}};
	
		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		
		// nominalPos 2 matches the Nominal row in both the stock and the warrant caption arrays.
		nominalPos = 2;
		captionWidth = 85;
		dataWidth = 110;
		// premiumPos -1 turns off the premium/discount caption branch in reloadCaption.
		premiumPos = -1;
		current_PCTCHG = null;
		BGInterval = 5  ;
		// Three-entry arrays indexed by locale, so locale must stay within 0–2.
		EST = new String [] { "Est." , "預計", "预计"} ;
		CAS_POS = new String [] { "Session ", "時段", "时段"} ;
		VCMCASReferencePrice = new String [] {" Ref","參考價","参考价"} ;
	}
	
	/**
	 * Adds one left-aligned CellLabel to each caption panel and four centred, bordered CellLabels
	 * to each data panel. The rest of the class finds these labels only by component index, so the
	 * order in which they are added defines that index.
	 */
	public void initLabels()
	{	
		CellLabel cellLabel;
		
		for (int i=0;i<num_of_rows;i++)
		{
			// Row 2 gets the nominal caption font and colours at creation. reloadCaption later
			// uses nominalPos instead of this fixed row.
			if (i==2)
				cellLabel = new CellLabel(nominalCaptionFont_EN,captionWidth,0,nominalCaptionFg,nominalCaptionBg, null, (short) SwingConstants.LEFT);
			else
				cellLabel = new CellLabel(captionFont_EN,captionWidth,0,captionFg,captionBg, null, (short) SwingConstants.LEFT);
				
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);

		}
		
		for (int i=0;i<num_of_rows;i++)
		{
			for (int j=0;j<4;j++)
			{
				// Width and height start at 0; reloadData gives every cell its bounds.
				cellLabel = new CellLabel(dataFont,0,0,dataFg,dataBg,null,(short) SwingConstants.CENTER);
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);	
			}
			
		}
	}
	
	/**
	 * Bands a block of middle rows with BGIntervalColor and paints the other rows with dataBg. For
	 * each data cell it sets the background, the up and down backgrounds and the border to the
	 * same colour. Because stock mode bands rows 3–7 and warrant mode rows 3–8, this must run
	 * again whenever SWOption changes.
	 */
	public void setBackgroundColor() 
	{
		this.setBackground(Theme.getColor("Common_obj_bg1"));		
		int i = 0;
		
		if (SWOption == stock_option) {
			
			for (i =0;i<num_of_rows;i++) {
				
				if (i>=3 && i<=7) {
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
					for (int k=0;k<4;k++) {
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						//Add up down background color
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
					for (int k=0;k<4;k++) {						
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(dataBg);		
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(dataBg);
					}
				}
			}
		} else {
			for (i =0;i<num_of_rows;i++) {
				
				if (i>=3 && i<=8) {
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
					
					for (int k=0;k<4;k++) {
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						//Add up down background color
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
					for (int k=0;k<4;k++) {						
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(dataBg);	
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(dataBg);
					}
				}
			}
		}
	}
	
	/**
	 * Accepts 0, 1 or 2. It rewrites the captions and the warrant sync label in the new language;
	 * data values are not reloaded.
	 */
	public void setLocale(int inLocale) 
	{
		locale = inLocale;
		reloadCaption();
		reloadSyncIndex();
	}
	
	/**
	 * Lays out the captions and redoes the banding for the new mode. Data cell bounds change only
	 * on the next reloadData, which calls this method before doing its own layout.
	 */
	public void setSWOption(int option) 
	{
		SWOption = option;
		reloadCaption();
		setBackgroundColor();
	}
	
	/**
	 * Maps the sign of value to a word in the current locale. In locale 0, above zero gives
	 * "Same", 1e9 or more gives "Udrly", below zero gives "Opposite" and zero gives "Warrant". A
	 * locale outside 0–2 returns just " ". A value that does not parse throws
	 * NumberFormatException, which every caller catches.
	 */
	public String formatSyncIndex(String value, String call_put_flag)
	{
		String return_string = "";
		
		double temp_value = new Double(value).doubleValue();
		
		if (temp_value > 0) {
			
			if ( temp_value >= 1000000000) {
			    if (locale == 0) return_string = "Udrly";
			    if (locale == 1) return_string = "正股";
			    if (locale == 2) return_string = "正股";
			} else {
			    if (locale == 0) return_string = "Same";
			    if (locale == 1) return_string = "同步";
			    if (locale == 2) return_string = "同步";
			}
		}
		
		if (temp_value < 0) {
			
		    if (locale == 0) return_string = "Opposite";
		    if (locale == 1) return_string = "反向";
		    if (locale == 2) return_string = "反向";
		}
		
		if (temp_value == 0) {
			
		    if (locale == 0) return_string = "Warrant";
		    if (locale == 1) return_string = "窩輪";
		    if (locale == 2) return_string = "窝轮";
		}
	    
		// The trailing space separates the word in cell 2 from the value shown in cell 3.
		return return_string + " ";
	}
		
	/**
	 * Places each caption panel and its label at x 0, stacking them down the panel, then writes
	 * captions and fonts for the current locale and mode. Finally it overrides the nominal and
	 * reference price captions from pageInfo.
	 */
	private synchronized void reloadCaption() 
	{
		int i=0;
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		// Bounds come from the current size, so a resize takes effect only when this runs again.
		// On a 390 by 374 panel, an 18 px stock row becomes 36 px and a 65 px caption becomes 130
		// px.
		int mainWidth = this.getWidth();
 		int mainHeight = this.getHeight();
		
		for (i =0;i<num_of_rows;i++)
		{	
			if (SWOption == stock_option) 
			{
				cw = stock_caption_width[i] * mainWidth / oriWidth;
		 		ch = stock_height[i] * mainHeight / oriHeight;
				
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel)captionPanel[i].getComponent(0)).setBounds(0,0, cw, ch);
				// y grows by the same scaled height as the panel, so rows stay next to each other.
				// Integer division can leave a few pixels unused at the bottom.
				y = y + stock_height[i] * mainHeight / oriHeight;
			}
			else
			{
				cw = warrant_caption_width[i] * mainWidth / oriWidth;
		 		ch = warrant_height[i] * mainHeight / oriHeight;
				
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel)captionPanel[i].getComponent(0)).setBounds(0,0, cw, ch);
				y = y +  warrant_height[i] * mainHeight / oriHeight;
			}
			
		}
		
		// A locale outside 0–2 skips all caption text but still runs the nominal and reference
		// price steps at the end.
		switch (locale)
		{
			case 0 :
				
					if (stockCaption_EN!=null)
					{
						if (SWOption == stock_option)
						{
							// The nominalPos row gets the nominal caption font, and the rows
							// before and after it get the plain caption font for the locale.
							if (nominalPos > 0)
							{
								for 	(i =0;i<nominalPos;i++) 
								{	
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
								}							
							
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
								
								// In stock mode this loop stops at the ten stock captions, so row
								// 10 keeps whatever text it had before.
								for 	(i =nominalPos+1;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
								}
							
							}
							else
							{
								for 	(i =0;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
		
								}
							}
								
						}
						else
						{
						
							
							if (nominalPos > 0)
							{
								for 	(i =0;i<nominalPos;i++) 
								{	
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
								}							
							
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
								
								for 	(i =nominalPos+1;i<warrantCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
								}
							
							}
							else
							{
								for 	(i =0;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
									((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
		
								}
								
								
							}
							
							// Runs only when premiumPos names a row. A PREMIUM below zero gives
							// the discount caption; zero or above, or a missing PREMIUM, gives the
							// premium caption.
							if (premiumPos > -1)
							{
								if (pageInfo!=null&&pageInfo.PREMIUM!=null)
								{
									double premium = new Double(pageInfo.PREMIUM).doubleValue();
									
									if (premium<0)
									{
										((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_EN);					
									}
									else
									{
										((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);						
									}
								}		
								else
								{
									((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);					
								}
							}
						}
						
						
					}
					break;
			case 1 :
				if (stockCaption_TW!=null)
				{
					if (SWOption == stock_option)
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);
							
							for 	(i =nominalPos+1;i<stockCaption_TW.length;i++) 
							{													
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);

							}
						}
							
					}
					else
					{
					
						
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
							
							for 	(i =nominalPos+1;i<warrantCaption_TW.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
	
							}
							
							
						}
						
						if (premiumPos > -1)
						{
							if (pageInfo!=null&&pageInfo.PREMIUM!=null)
							{
								double premium = new Double(pageInfo.PREMIUM).doubleValue();
								
								if (premium<0)
								{
									((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_TW);					
								}
								else
								{
									((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);						
								}
							}		
							else
							{
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);					
							}
						}
					}
					
					
				}
				break;
			case 2 :
				if (stockCaption_CN!=null)
				{
					if (SWOption == stock_option)
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);
							
							for 	(i =nominalPos+1;i<stockCaption_CN.length;i++) 
							{
								if(i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								
								((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);

							}
						}
							
					}
					else
					{
					
						
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
							
							for 	(i =nominalPos+1;i<warrantCaption_CN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);

							}
							
							
						}
						
						if (premiumPos > -1)
						{
							if (pageInfo!=null&&pageInfo.PREMIUM!=null)
							{
								double premium = new Double(pageInfo.PREMIUM).doubleValue();
								
								if (premium<0)
								{
									((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_CN);
								}
								else
								{
									((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);						
								}
							}		
							else
							{
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
							}
						}
					}
					
					
				}
				break;
			
		}
		// These run after the array captions so that the status-specific texts replace them. Both
		// need pageInfo to be set.
		if(pageInfo!=null && nominalPos>0){
			setNominalCaption();
		}
		if(pageInfo!=null && refPrice != null ){
			setVCMCASReferencePriceCaption();
		}
	}
	
	/**
	 * Replaces the nominalPos caption. SUSPEN_FG "1" shows Suspended; otherwise NOM_TYPE "N" shows
	 * Nominal, "C" shows Day Close and "S" shows Suspended. A null SUSPEN_FG or NOM_TYPE, any
	 * other NOM_TYPE, or a locale outside 0–2 leaves the caption as reloadCaption wrote it.
	 */
	private void setNominalCaption()
	{
		if (pageInfo!=null && pageInfo.SUSPEN_FG!=null)
		{
			if(pageInfo.SUSPEN_FG.equals("1"))
			{
				switch (locale)
				{
					case 0:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
						break;
					case 1:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
						break;
					case 2:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
						break;	
				}
			}	
			else if (pageInfo.SUSPEN_FG!=null && !pageInfo.SUSPEN_FG.equals("1") && pageInfo.NOM_TYPE!=null)
			{
				if(pageInfo.NOM_TYPE.equals("N"))
				{
					switch (locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
							break;
					}
				}
				else if(pageInfo.NOM_TYPE.equals("C"))
				{
					switch (locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
							break;
					}
				}
				else if(pageInfo.NOM_TYPE.equals("S"))
				{
					switch (locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Full refresh. It stores newPage, derives the mode, lays out every data cell, resets the
	 * colour schemes and then writes each field through the position tables. A null newPage clears
	 * pageInfo but leaves the cells showing their previous text.
	 */
	public void reloadData(PageInfo newPage) 
	{
		int stocktype = 0;
		int i,x,y,cx,cy,cw,ch;
		y = 0;
		x = 0;
		char type = '0';
		// Stored first, because the reloadCaption called from setSWOption and the caption helpers
		// read this field.
		pageInfo = newPage;	
		String display_value = "";

		if(pageInfo != null)
		{	
			if(pageInfo.REC_TYPE!=null&&pageInfo.REC_TYPE.length() > 0) {	    			
			 	type = pageInfo.REC_TYPE.charAt(0);
			}
			// An unknown or missing REC_TYPE falls back to stock mode, and stocktype stays 0 as
			// well, so both agree with SWOption.
			switch(type)
			{
				case '1' :
					setSWOption ( stock_option );
					stocktype = stock_option;	    			
					break;
				case '2' :
				case '3' :
					setSWOption ( warrant_option );
					stocktype = warrant_option;
					break;
				default: 
					setSWOption ( stock_option );
			}
			
			// The reference price caption helper returns at once outside stock mode.
			setNominalCaption();
			setVCMCASReferencePriceCaption();

			y = 0;
			cx = cy = cw = ch = 0;
			int mainWidth = this.getWidth();
	 		int mainHeight = this.getHeight();	
			
			// Each data panel starts at an x equal to its scaled caption width and uses the
			// caption row's y, so captions and data line up row by row.
			for (i=0;i<num_of_rows;i++)
			{
				if (SWOption == stock_option) 
				{
					cx = stock_caption_width[i] * mainWidth / oriWidth;
					cw = stock_data_width[i] * mainWidth / oriWidth;
					ch = stock_height[i] * mainHeight / oriHeight;
					dataPanel[i].setBounds(cx,y,cw,ch);
				} else {
					cx = warrant_caption_width[i] * mainWidth / oriWidth;
					cw = warrant_data_width[i] * mainWidth / oriWidth;					
					ch = warrant_height[i] * mainHeight / oriHeight;
					dataPanel[i].setBounds(cx,y,cw,ch);
				}
				// Within a row, cells are laid out left to right starting at x 0. At base size,
				// stock row 0 places its cells at x 0, 0, 60 and 70 with widths 0, 60, 10 and 60.
				x = 0;
				
				// Every cell is first blanked to " " and given dataFg, so any field that is not
				// written below for the current mode stays empty.
				for (int k=0;k<4;k++) 
				{
					((CellLabel)dataPanel[i].getComponent(k)).setValue(" ");	
					((CellLabel)dataPanel[i].getComponent(k)).setForeground(dataFg);
					
					if (SWOption == stock_option) 
					{
						cw = stock_column_width[i][k] * mainWidth / oriWidth;
						ch = stock_height[i] * mainHeight / oriHeight;
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x,0,cw,ch);
					}
					else
					{
						cw = warrant_column_width[i][k] * mainWidth / oriWidth;
						ch = warrant_height[i] * mainHeight / oriHeight;
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x,0,cw,ch);
					}
					
					if (SWOption == stock_option)
					 x = x + stock_column_width[i][k] * mainWidth / oriWidth;
					else
					 x = x + warrant_column_width[i][k] * mainWidth / oriWidth;
				}
				
				if (SWOption == stock_option)
					y = y + stock_height[i] * mainHeight / oriHeight;
				else
					y = y + warrant_height[i] * mainHeight / oriHeight;
			}
			
			
			// Each row gets CellLabel up/down schemes. Stock row 3 and warrant rows 0, 1, 2 and 4
			// use the alert up/down colours, warrant row 3 uses ColorScheme1 over BGIntervalColor,
			// and all other rows use ColorScheme1–3.
			for (i=0;i<num_of_rows;i++)
			{
				
				for (int k=0;k<4;k++)
				{
					if (SWOption == stock_option)
					{
						if (i==0||i==1||i==2||i==4||i==6)
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);					
						}
						else if (i==3)
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);					
						}
						else
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);					
						}	
					}
					else
					{
						if (i==0||i==1||i==2||i==4)
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);					
						}
						else if (i==3)
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, BGIntervalColor, BGIntervalColor);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, BGIntervalColor, BGIntervalColor);					
						}
						else
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);					
						}						
					}
				}			
			}
			
			((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());		 
			
			((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]+1)).setValue("/");
						    
			((CellLabel)dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());		 

			((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());

			((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]+1)).setValue("/");
			
			((CellLabel)dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
						
			// The nominal cell always gets the alert up/down scheme, a border and the nominal data
			// font, replacing the row scheme set above.
			if (pageInfo.NOMINAL!=null) {
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
			} else {
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
			}
						
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder (true);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);

			// Direction comes from the sign in the formatted NETCHG. A '+' colours both the change
			// and the nominal price up, a '-' colours them down, and no sign (for example zero)
			// leaves dataFg.
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+")!=-1)
			{
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
			}
			else
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-")!=-1)
			{
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);				
			}
			else						
			{
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);				
			}
			
			((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());		 
			((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1]+1)).setValue("(");
			((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]+1)).setValue(")");

			// The percentage goes into chgPercent's cell, with '(' and ')' in the cells on either
			// side. current_PCTCHG records the raw string for later comparisons and is cleared
			// when PCTCHG is null.
			if(pageInfo.PCTCHG != null)
			{
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
				{
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
				}
				else
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)
				{
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
				}
				else						
				{
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
				}
				
				((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
				// The unformatted string is kept because case 286 parses it as a double.
				current_PCTCHG = pageInfo.PCTCHG;
			} else {
				((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(" ");
				current_PCTCHG = null;
			}

			((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setBorder (true);		    			
			((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
			
			// Only stock mode puts turnover and volume in one row, so only stock mode writes the
			// '/' between them.
			if (stocktype==stock_option)
			((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1]+1)).setValue("/");
			
			((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));
			
			if(pageInfo.FLUCT != null)
			{
			((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
				
			} else {
			((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
			}
			
			// Both modes pass this test, so the '/' between the weighted average and the
			// fluctuation is always written.
			if (stocktype == warrant_option || stocktype == stock_option)
			   	((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]+1)).setValue("/");
			 
			// Weighted average = ACC_TURN1 / ACC_VOL1; for example, 1250000 / 500000 passes "2.5"
			// to formatPrice. A zero volume shows a formatted 0. A parse error prints a stack
			// trace and blanks the cell.
			if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();

					if(vol1 == 0)
					{
			    	((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
					} else {
			    	((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("" + turn1 / vol1));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
				}
				
			} else {
				((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
			}
			
			((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
			((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1]+1)).setValue("/");
			((CellLabel)dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));			    	

			((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
			((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1]+1)).setValue("/");
			// The currency cell is the code that SMNUtil returns for the numeric CURR_CODE,
			// followed by CURR_UNIT or six spaces. If CURR_CODE fails to parse or to look up, the
			// code part is simply left out.
			StringBuffer s = new StringBuffer();
				
			try{
				if (pageInfo.CURR_CODE!=null)
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
			} catch (Exception err) {
				//currency code not found
			}

			if (pageInfo.CURR_UNIT!=null)
				s.append(pageInfo.CURR_UNIT);
			else
				s.append("      ");

			((CellLabel)dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());			    	
			 	
			 // Warrant only. The sync label and value cells get fixed bounds of 65 and 50 design
			 // px before the value cell is narrowed to fit its text.
			 if (stocktype == warrant_option) {

				String display_string = "";
		 		int width1 = 0;
		 		int width2 = 0;
		 		display_value = "";
		 		
				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).
		    			setBounds(0,0,65*mainWidth/oriWidth,warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight );	
				
				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).
		    			setBounds(65*mainWidth/oriWidth,0,50*mainWidth/oriWidth,warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight );	
											

		    	// Follows the same rules as reloadSyncIndex and updateData case 293, which repeat
		    	// this block; any change to the rules has to be made in all three places.
		    	try {
			    	if (pageInfo.REC_TYPE != null &&
			    			pageInfo.WARRANT_TYPE != null &&
			    			pageInfo.CALL_PUT_FLAG != null &&
			    			(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) &&
			    			pageInfo.REC_TYPE.equals("2")) {

			    			if(pageInfo.SYNC_INDEX != null)
			    			{
			    				double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();

			    				if (temp_value > 0) {
			    					if ( temp_value >= 1000000000)
			    						display_value = "0";
			    					else
			    						display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
			    				}
			    				
			    				if (temp_value < 0) {
	    							display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
			    				}
			    					
			    				if (temp_value == 0) 
			    					display_value = "0";
			    		   		
			    		   		if (display_value.length() > 0)
			    		   			display_value = display_value+"%";
			    				
			    				display_string = formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);

			    				//Resize the labels for adjust the location
			    				if (locale == 0) {
			    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);
			    				} else if (locale == 1) {
			    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);
			    				} else if (locale == 2) {
			    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);
			    				}

			    				FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());
			    				width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;
			    				width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;

			    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);	    			
			    				
			    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
				    			((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
			    			} else {
				    			((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
				    			((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
			    			}

			 	    	} 	    			
		    	} catch (Exception e) {
		    		((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");
		    		((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
		    	}

			 	// Previous LP buy price: null shows " ", a value that parses to zero or does not
			 	// parse shows "N.A.", and anything else shows a formatted price in LPBColor.
			 	if(pageInfo.LP_BUY != null){
			 		((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setForeground(LPBColor);
	    			try {
	    				if((new Double(pageInfo.LP_BUY)).doubleValue() !=  0){
					    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_BUY));
	    				} else {
					    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
						}
				    }catch (Exception e) {
				    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
					}
			    } else {			    		
			    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(" ");
				}
			 	
			 	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1]+1)).setValue("/");
			 	
			 	// Same rules for the LP sell cell, coloured with LPSColor.
			 	if(pageInfo.LP_SELL != null){
				 	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setForeground(LPSColor);
				 	try {
		    				if((new Double(pageInfo.LP_SELL)).doubleValue() !=  0){
						    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_SELL));
		    				} else {
						    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
						    }
					}catch (Exception e) {
				    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
				    }
			    } else {
			    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(" ");
				}	 			 
			}
		}
		// Runs even when newPage is null; both helpers return at once when pageInfo is null.
		if(SWOption == stock_option){
			setVCMCASReferencePrice();
			setVCMCASUpperLowerPrice();
		} 	    
	}
	/**
	 * Only records width and height. It does not call the Swing setPreferredSize, and the layout
	 * code here reads getWidth and getHeight instead.
	 */
	public void setPreferredSize( int w, int h )
	{
		width = w;
		height = h;
	}
	
	/**
	 * Refreshes the cells for a single field id using the current values in the stored pageInfo.
	 * It does nothing until reloadData has stored a page, and ids not listed below are ignored.
	 * The mode comes from SWOption, not from REC_TYPE.
	 */
	public void updateData(int fid) 
	{	
		int stocktype = 0;
		
		if (SWOption == stock_option) 
		{
			stocktype = stock_option;
		} else {
			stocktype = warrant_option;
		}
		
    	// Used only for the sync index width in case 293.
    	int mainWidth = this.getWidth();
    	
		if (pageInfo != null) {
		    switch (fid) 
		    {
		    	//setNominalCaption
		    	case 5:
		    	{
		    		setNominalCaption();
		    		break;
		    	}
		    	//setNominalCaption
		    	case 20:
		    	{
		    		setNominalCaption();
		    		break;
		    	}
		        // Either currency field rebuilds the whole currency cell, in the same way as
		        // reloadData.
		        case 151:
		        case 155:
		        {
				    StringBuffer s = new StringBuffer();
					try{
						if (pageInfo.CURR_CODE!=null)
							s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
					} catch (Exception err) {
						//currency code not found
					}
	    			if (pageInfo.CURR_UNIT!=null)
	    				s.append(pageInfo.CURR_UNIT);
	    			else
	    				s.append("      ");
		    		((CellLabel)dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());		    		
		 			break;
		        }
		        case 271:
		        {
		    		((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
		        	break;
		       	}
		    	// Net change: recolours the change and the nominal price by sign, then passes the
		    	// text to updateValue, whereas reloadData uses setValue.
		    	case 285:
		    	{
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+")!=-1)
					{
						((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
					}
					else
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-")!=-1)
					{
						((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
					}
					else						
					{
						((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
					}
					((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());		 
			 		break;
			 	}
		    	
		    	// Percentage change, sent with a direction status to CellLabel.updateValue: 1 when
		    	// the new value is above current_PCTCHG, 2 when it is below, and 3 when they are
		    	// equal or there is no previous value. For example, 1.20 to 1.50 gives 1.
		    	case 286:
		    	{
		    		if (pageInfo.PCTCHG != null) 
		    		{
			    		try {
				    		short updateStatus = 3;
							// current_PCTCHG only advances inside this check. Once it is null,
							// after a page without PCTCHG, it stays null until reloadData sets it
							// again.
							if (current_PCTCHG != null) 
							{
								String oldString = current_PCTCHG;
								double oldValue = new Double(oldString).doubleValue();
								double newValue = new Double(pageInfo.PCTCHG).doubleValue();
			
								if (newValue > oldValue) {
									updateStatus = 1;
								} else if (oldValue > newValue) {
									updateStatus = 2;
								}
								current_PCTCHG = pageInfo.PCTCHG;
							}
							
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
							}
							else
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
							}
							else						
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							}
							
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%", updateStatus );
			    		} catch (Exception e) {
							
							// If parsing fails, the code applies the same colouring and calls
							// updateValue without a status.
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
							}
							else
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
							}
							else						
							{
								((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							}
							
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
			    		}
			    	} else {
						((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue("");
					}		    		
					break;
				}
		    	
		    	// Sync index. This repeats the block in reloadSyncIndex, with the width scaled
		    	// from this panel's current width.
		    	case 293:
		    	{
		    		String display_value = "";
		    		String display_string = "";
		    		int width1 = 0;
		    		int width2 = 0;
		    		try {
				    	if (pageInfo.REC_TYPE != null &&
				    			pageInfo.WARRANT_TYPE != null &&
				    			pageInfo.CALL_PUT_FLAG != null &&
				    			(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) &&
				    			pageInfo.REC_TYPE.equals("2")) {
				    		
				    			if(pageInfo.SYNC_INDEX != null)
				    			{
				    				double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
				    				
				    				if (temp_value > 0) {
				    					if ( temp_value >= 1000000000)
				    						display_value = "0";
				    					else
				    						display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
				    				}
				    				
				    				if (temp_value < 0) {
		    							display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
				    				}
				    					
				    				if (temp_value == 0) 
				    					display_value = "0";
				    		   		
					    		   		if (display_value.length() > 0)
				    		   			display_value = display_value+"%";
				    				
					    			display_string = formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);
					      			
					    			//Resize the labels for adjust the location
				    				if (locale == 0) {
				    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);
				    				} else if (locale == 1) {
				    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);
				    				} else if (locale == 2) {
				    					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);
				    				}

				    				FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());
				    				width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;
				    				width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;
				    				
				    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);	    			
				    				
				    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
				    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
					    			
				    			} else {
						    		((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);
				    				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
					    		}
				    		} 	    			
		    		} catch (Exception e) {
		    			((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");
		    			((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
		    		} 	    
		    		break;
		    	}
		    	// The day high is rewritten together with its '/' separator; cases 302 and 303
		    	// each write a single cell.
		    	case 301:
		    	{
		    		((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());		 
					((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]+1)).setValue("/");
		    	    break;
		    	}
		    	case 302:
		    	{
		    		((CellLabel)dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());		 
					break;
		    	}
		    
		    	case 303:
		    	{
		    		((CellLabel)dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());		 
				    break;
				}
		    	// The nominal price goes through updateValue with a trailing space, whereas
		    	// reloadData trims it. A null NOMINAL blanks the cell.
		    	case 304:
		    	{
		    		if (pageInfo.NOMINAL!=null) {	
		    			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.NOMINAL) + " ");		 
		    		} else {
		    			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");		 			    			
		    		}
		    		break;
		    	}
		    	case 307:
		    	{
		    		((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
		    		break;
		    	}
		    	case 308:
		    	{
		    		((CellLabel)dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));			    	
		    		break;
		    	}
		    	// Fluctuation. The previous value is read back from the cell text instead of being
		    	// kept in a field.
		    	case 317:
		    	{
		    		
		    		if (pageInfo.FLUCT != null) 
		    		{
			    		try {
				    		short updateStatus = 3;
				    		
							String oldString = ((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).getValue();
							// The text is cut at '%', so "3.25%" yields 3.25. A cell with no '%'
							// (for example " " after reloadData with no FLUCT) makes substring
							// throw, and the catch sets the new text without a status.
							oldString = oldString.substring(0,oldString.indexOf('%'));
							double oldValue = new Double(oldString).doubleValue();
							double newValue = new Double(pageInfo.FLUCT).doubleValue();
		
							if (newValue > oldValue) {
								updateStatus = 1;
							} else if (oldValue > newValue) {
								updateStatus = 2;
							}
							
							((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%", updateStatus );
			    		} catch (Exception e) {
			    			((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
						}
			    		
			    	} else {
						((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
					}
		    		break;
		    	}
		    	case 322:
		    	{
		    		((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());		 
		    		((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]+1)).setValue("/");			    		
		    		break;
		    	}
		    	// LP buy and LP sell (329, 330) are applied only in warrant mode, where prvAvgLPB
		    	// and prvAvgLPS have real positions.
		    	case 329:
		    	{
		    		if (SWOption == warrant_option)
		    		{
					    if(pageInfo.LP_BUY != null){
					    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setForeground(LPBColor);
					    	try {
			    				if((new Double(pageInfo.LP_BUY)).doubleValue() !=  0){
							    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_BUY));
			    				} else {
			    					((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
							    }
			    			}
					    	catch (Exception e) {
					    		((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
						    }
					    } else {
					    	((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(" ");
						}
				    }	 
		    	    break;
		    	}
		    	case 330:
		    	{
		    		if (SWOption == warrant_option)
		    		{
		    			if(pageInfo.LP_SELL != null){
		    				((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setForeground(LPSColor);
		    				try {
				    				if((new Double(pageInfo.LP_SELL)).doubleValue() !=  0){
								    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_SELL));
				    				} else {
								    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
								    }
		    					}catch (Exception e) {
			    		    	((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
		    					}
		    				} else {
		    					((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(" ");
							}		    
					}		 			 
		    	    break;
		    	}
		    	// Volume and turnover are passed to changeValue, while reloadData uses setValue
		    	// for the same cells.
		    	case 372:
		    	{
		    		((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
		    		break;
		    	}
		    	case 373:
		    	{
		    		((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
		    	    break;
		    	}
		    		    	
		    	//wtavg
		    	case 376:
		    	// Either the accumulated turnover id or the volume id recomputes the weighted
		    	// average. A zero volume uses setValue with a formatted 0; other results go
		    	// through updateValue.
		    	case 377:
		    	{
		    		if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {
							double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
							double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
			
							if(vol1 == 0)
							{
					    	((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
							} else {
					    	((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).updateValue(Formatter.formatPrice("" + turn1 / vol1));
							}
						} catch (Exception e)
						{
							((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
						}
						
					} else {
						((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					}
		    		break;
		    	}
		    	
		    	// This id refreshes the reference price caption, whose helper returns at once
		    	// outside stock mode, and in stock mode also the limit and reference price values.
		    	case 2155:
		    		setVCMCASReferencePriceCaption();
		    		if (SWOption == stock_option) {
		    			setVCMCASUpperLowerPrice();
		    			setVCMCASReferencePrice();
		    		}
		    		break;
		    	// These ids refresh only the reference price; the next group refreshes only the
		    	// upper and lower prices.
		    	case 2556:
		    	case 2562:
		    	case 2563:
		    		if (SWOption == stock_option)
		    			setVCMCASReferencePrice();
		    		break;
		    	case 2564:
		    	case 2565:
		    	case 2557:
		    	case 2558:
		    	case 2554:
		    	case 2555:
		    		if (SWOption == stock_option)
		    			setVCMCASUpperLowerPrice();
		    		break;
		    }
		}
    }	

	public int getSWOption() 
	{
		return SWOption;
	}
	
	public PageInfo getpageInfo() 
	{
		return pageInfo;
	}
	
	/**
	 * Applies nominalDataFont to the nominal cell again, finding the mode from the stored
	 * pageInfo's REC_TYPE. An unknown type keeps mode 0, which is harmless here because both modes
	 * place the nominal price at row 2 cell 3.
	 */
	public void setNominalDataFont(PageInfo newPage)
	{
		int stocktype = 0;
		char type = '0';
		if(pageInfo != null) {	
			if(pageInfo.REC_TYPE!=null&&pageInfo.REC_TYPE.length() > 0) {	    			
			 	type = pageInfo.REC_TYPE.charAt(0);
			}
			switch(type)
			{
				case '1' :
					stocktype = stock_option;	    			
					break;
				case '2' :
				case '3' :
					stocktype = warrant_option;
					break;
			}
			
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
		}
	}

	/**
	 * Reapplies the ratios from the last rescale(double,double) call, which are 1.0 each before
	 * any such call.
	 */
	public void rescale()
	{
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	
	/**
	 * Reloads every font from Theme using the smaller of the two ratios, so text never grows
	 * beyond the tighter axis; for example, 1.5 and 1.2 give 1.2. Only fonts change, not bounds or
	 * text, so the layout still follows reloadCaption and reloadData.
	 */
	public void rescale(double displayRatioX, double displayRatioY)
	{
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		captionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_CN", fontRatio);
		
		dataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_data", fontRatio);
		
		nominalCaptionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);
		
		nominalDataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalData", fontRatio);
		
		int i = 0;
		
		// Makes the same per-row font choice as reloadCaption, but leaves the caption text
		// untouched.
		switch (locale)
		{
			case 0 :
				
					if (stockCaption_EN!=null)
					{
						if (SWOption == stock_option)
						{
							if (nominalPos > 0)
							{
								for 	(i =0;i<nominalPos;i++) 
								{	
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								}							
							
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
								
								for 	(i =nominalPos+1;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								}
							
							}
							else
							{
								for 	(i =0;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
		
								}
							}
								
						}
						else
						{
							if (nominalPos > 0)
							{
								for 	(i =0;i<nominalPos;i++) 
								{	
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								}							
							
								((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
								
								for 	(i =nominalPos+1;i<warrantCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								}
							
							}
							else
							{
								for 	(i =0;i<stockCaption_EN.length;i++) 
								{
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
		
								}
								
								
							}							

						}
						
						
					}
					break;
			case 1 :
				if (stockCaption_TW!=null)
				{
					if (SWOption == stock_option)
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							
							for 	(i =nominalPos+1;i<stockCaption_TW.length;i++) 
							{													
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);

							}
						}
							
					}
					else
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							
							for 	(i =nominalPos+1;i<warrantCaption_TW.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);

							}
							
							
						}

					}
					
					
				}
				break;
			case 2 :
				if (stockCaption_CN!=null)
				{
					if (SWOption == stock_option)
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							
							for 	(i =nominalPos+1;i<stockCaption_CN.length;i++) 
							{
								if(i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);

							}
						}
							
					}
					else
					{
						if (nominalPos > 0)
						{
							for 	(i =0;i<nominalPos;i++) 
							{	
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}							
						
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							
							for 	(i =nominalPos+1;i<warrantCaption_CN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
							}
						
						}
						else
						{
							for 	(i =0;i<stockCaption_EN.length;i++) 
							{
								if( i==20||i==21||i==23)
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								else
									((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
									
							}
							
							
						}

					}
					
					
				}
				break;
			
		}
		// All 44 data cells get dataFont. This also resets the nominal cell and the sync label
		// cell, so the two steps below restore their own fonts.
		for (i =0;i<num_of_rows;i++) {	
			
			for (int k=0;k<4;k++)  {					
				((CellLabel)dataPanel[i].getComponent(k)).setFont(dataFont);			
			}
		}
		

		// In warrant mode the sync label cell uses the caption font of the current locale,
		// matching reloadSyncIndex.
		if (SWOption == warrant_option) 
		{
			if (locale == 0)
				((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_EN);
			else
			if (locale == 1)
				((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_TW);
			else
			if (locale == 2)
				((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_CN);
		}
				
		setNominalDataFont(pageInfo);
	}
		
	/**
	 * Reads every colour from Theme and pushes the foregrounds to the caption labels and to cells
	 * 0 and 1 of each data row. It then redoes the banding and finishes with reloadData on the
	 * current page, so every other cell picks up the new colours. It must run after init, because
	 * it uses the panels and labels that init creates.
	 */
	public void loadColorScheme() 
	{
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
	
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
	
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		
		captionFg = objFg;
		captionBg = objBg;
		
		dataFg = objFg;
		dataBg = objBg;	
		
		nominalCaptionFg = objFg;
		nominalCaptionBg = objBg;
		
		nominalDataFg = objFg;
		nominalDataBg = objBg;	
		
		BGIntervalColor = Theme.getColor("Common_obj_bg2");		
		LPBColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");
	
	
		// Row 2 is given the nominal caption colour, as in initLabels, and the other rows the
		// plain caption colour.
		for (int i =0;i<num_of_rows;i++) {	
			captionPanel[i].setBackground(dataBg);	
			
			if (i==2)
				((CellLabel)captionPanel[i].getComponent(0)).setForeground(nominalCaptionFg);
			else
				((CellLabel)captionPanel[i].getComponent(0)).setForeground(captionFg);
		}
		
		for (int i =0;i<num_of_rows;i++) {	
				
			dataPanel[i].setBackground(dataBg);
			
			// Only cells 0 and 1 are set here; reloadData, called below, resets the foreground of
			// all four cells to dataFg.
			for (int j=0;j<4;j++) {				
				((CellLabel)dataPanel[i].getComponent(0)).setForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(0)).setUpForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(0)).setDownForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(1)).setForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(1)).setUpForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(1)).setDownForeground(dataFg);
			}
		}

		setBackgroundColor();
		
		// With a null pageInfo this only reaches the final stock-mode helpers, which return at
		// once.
		reloadData(pageInfo);
						
	}
	
	/**
	 * Registers the listener on every caption and data CellLabel rather than on this panel, so a
	 * click on any cell reaches it. removeMouseListener undoes the registration label by label in
	 * the same order.
	 */
	@Override
	public void addMouseListener(MouseListener listener) 
	{
		Component components[];
		
		for (int i=0;i<num_of_rows;i++)
		{
			components = captionPanel[i].getComponents();
			for (int j=0;j<components.length;j++)
				((CellLabel)components[j]).addMouseListener(listener);
				
			components = dataPanel[i].getComponents();
			for (int j=0;j<components.length;j++)
				((CellLabel)components[j]).addMouseListener(listener);
		}
	}
	
	@Override
	public void removeMouseListener(MouseListener listener) 
	{
		Component components[];
		
		for (int i=0;i<num_of_rows;i++)
		{
			components = captionPanel[i].getComponents();
			for (int j=0;j<components.length;j++)
				((CellLabel)components[j]).removeMouseListener(listener);
				
			components = dataPanel[i].getComponents();
			for (int j=0;j<components.length;j++)
				((CellLabel)components[j]).removeMouseListener(listener);
		}
	}
	
	/**
	 * Sets the reference price caption of stock row 9, and does nothing in warrant mode or without
	 * a page. If any of VCMFlag, CASFlag or POSFlag is "1" and an indicator is present, indicator
	 * "1" gives EST, "2" gives "VCM" and "3" gives CAS_POS, each followed by the Ref text. For
	 * example, locale 0 with indicator 2 gives "VCM Ref". Any other indicator leaves the caption
	 * unchanged; without the flags the estimated caption is used.
	 */
	public void setVCMCASReferencePriceCaption(){
		int stocktype = SWOption;
		
		
		if (pageInfo != null && SWOption == stock_option) {
			CellLabel label = (CellLabel)captionPanel[refPrice[stocktype][0]].getComponent(0);
			
			if ((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")
					|| pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")
					|| pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")) {
					label.setValue(EST[locale]+VCMCASReferencePrice[locale]);
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					label.setValue((VCM+VCMCASReferencePrice[locale]));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					label.setValue(CAS_POS[locale]+VCMCASReferencePrice[locale]);
				}
					
			}else{
				// With no active flag the caption falls back to the estimated form, for example
				// "Est. Ref" in locale 0.
				label.setValue(EST[locale]+VCMCASReferencePrice[locale]);
			}
		}
	}
	
	/**
	 * Writes the reference price cell of stock row 9. The value is enabled only when VCMFlag or
	 * CASFlag is "1" and an indicator is present; the indicator then picks the estimated, VCM or
	 * CAS reference price. Otherwise the cell shows " ". An indicator other than 1–3 leaves the
	 * cell unchanged. Callers in this class use it only in stock mode, because the warrant entry
	 * of refPrice is -1.
	 */
	public void setVCMCASReferencePrice(){
		int stocktype = SWOption;
		if(pageInfo!=null){
			CellLabel label = (CellLabel)dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1]);
			if ((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")|| pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")) {
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
				}
			}else{
				label.setValue(" ");
			}
		}
	}
	
	/**
	 * Writes the upper and lower limits into stock row 8, cells 1 and 3, with '/' in cell 2. It
	 * picks the estimated, VCM or CAS prices by indicator, using the same flag test as the
	 * reference price; without that test passing, both cells are blanked. Like the reference
	 * price, it must only be used in stock mode.
	 */
	public void setVCMCASUpperLowerPrice(){
		int stocktype = SWOption;
		if(pageInfo!=null){
			CellLabel upLabel = (CellLabel)dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]);
			CellLabel downLabel = (CellLabel)dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1]);
			((CellLabel)dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]+1)).setValue("/");
			if ((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")|| pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) && pageInfo.VCMCASIndicator != null) {
				
				if (pageInfo.VCMCASIndicator.equals("1")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));
				}
					
			}else{
				upLabel.setValue("");
				downLabel.setValue("");
			}
		}
	}

	/**
	 * Passes the labels of every visible caption and data panel to the inherited
	 * turnOffComponentHighlight, together with the given time and number of seconds.
	 */
	@Override
	public void turnOffHighlight(long compareTime, int highlightsec){
		for(JPanel _ItemPanel : captionPanel){
			if(_ItemPanel.isVisible()){
				turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
			}
		}
		for(JPanel _ItemPanel : dataPanel){
			if(_ItemPanel.isVisible()){
				turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
			}
		}
	}
}
