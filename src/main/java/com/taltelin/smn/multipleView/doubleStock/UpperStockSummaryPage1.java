/*
 * Shows an eleven-row price summary for one instrument, switching between a stock layout and a
 * warrant layout and between three caption languages. Each row is a caption panel holding one
 * CellLabel and a data panel holding four CellLabels, placed by hand from fixed size tables that
 * are scaled from a 195 by 187 reference to the panel's current size. reloadData takes a whole
 * PageInfo, picks the layout from its record type, re-lays every cell and fills every value.
 * updateData refreshes only the cells tied to one numeric field id, relying on the pageInfo and
 * SWOption that reloadData left behind. loadSetting must run before init, since init and the
 * caption code read its tables, and loadColorScheme and rescale supply the colours and fonts the
 * labels use.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Cells are addressed through position tables of {row, column} pairs indexed first by layout (0
 * stock, 1 warrant), so one field can sit in different cells in the two layouts; column k of a row
 * is component k of that row's data panel.
 */
public class UpperStockSummaryPage1 extends BaseStockSummaryPanel {
	/**
	 * Values of SWOption, and also the first index into the position tables such as dayHigh and
	 * refPrice, which is why the setVCMCAS methods can use SWOption directly as that index.
	 */
	public final static int stock_option = 0;
	public final static int warrant_option = 1;
	
	/**
	 * Number of caption/data row pairs built by init; every height and width table in loadSetting
	 * has this many entries.
	 */
	public final static int num_of_rows = 11;
	/**
	 * reloadCaption writes the premium and discount captions only when premiumPos is above -1, and
	 * loadSetting sets it to -1; the discount text is produced by replacing the premium word when
	 * PREMIUM parses below zero.
	 */
	public final static String discountCaption_EN = "Discount";
	public final static String discountCaption_TW = "折讓";
	public final static String discountCaption_CN = "折讓";
	public final static String premiumCaption_EN = "Premium";
	public final static String premiumCaption_TW = "溢價";
	public final static String premiumCaption_CN = "溢價";

	/**
	 * Last ratios given to rescale(double, double), starting at 1; rescale() re-applies them.
	 */
	private Double displayRatioX = new Double(1);
	private Double displayRatioY = new Double(1);
	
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
	private Color colorUnchange ;	
	/**
	 * Light colours passed with colorUp and colorDown as the up/down colour schemes of
	 * direction-coloured cells such as the nominal price and the change row.
	 */
	private Color lightColorUp ;
	private Color lightColorDown ;
	
	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	
	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;
	
	//set nominal position
	public int nominalPos;
	
	/**
	 * Caption row whose label can switch between premium and discount wording; -1 turns that step
	 * off in reloadCaption.
	 */
	public int premiumPos;	
	
	//set caption width
	public int captionWidth ;
	
	//set data width
	public int dataWidth;
	
	//set row height
	public int rowHeight;
	
	public int nominalRowHeight;
	
	//set background interval
	public int BGInterval ;
	/**
	 * Colour for the banded rows painted by setBackgroundColor, and also the second and third
	 * colours of warrant row 3's scheme in reloadData.
	 */
	public Color BGIntervalColor ;
	/**
	 * ColorScheme1 to ColorScheme3 are the theme foreground, background and border colours loaded
	 * by loadColorScheme, passed in that order as both the up and the down scheme of rows whose
	 * values carry no direction, so rises and falls there look the same.
	 */
	public Color ColorScheme1 ;
	public Color ColorScheme2 ;
	public Color ColorScheme3 ;	
	
	/**
	 * Caption texts per layout and locale. The stock arrays have ten entries and the warrant
	 * arrays eleven, and reloadCaption writes entry i to caption row i, so in the stock layout row
	 * 10 gets no new text; that row's stock height is 0.
	 */
	protected String[] stockCaption_EN, stockCaption_TW, stockCaption_CN, warrantCaption_EN, warrantCaption_TW, warrantCaption_CN;
	/**
	 * Replacement captions for the nominal row, picked by setNominalCaption from SUSPEN_FG and
	 * NOM_TYPE.
	 */
	protected String nominal_EN,
							nominal_TW,
							nominal_CN,
							suspended_EN,
							suspended_TW,
							suspended_CN,
							close_EN,
							close_TW,
							close_CN;
	
	/**
	 * Index i of both arrays is the same visual row. Each caption panel holds one CellLabel
	 * (component 0) and each data panel holds four (components 0 to 3), and every cast to
	 * CellLabel in this class relies on that.
	 */
	protected JPanel[] captionPanel;
	protected JPanel[] dataPanel;
	
	/**
	 * locale selects EN (0), TW (1) or CN (2) and also indexes EST, CAS_POS and
	 * VCMCASReferencePrice, so it must stay within 0 to 2; SWOption is stock_option or
	 * warrant_option.
	 */
	protected int locale, SWOption;
	/**
	 * Record last passed to reloadData; updateData and the caption methods read its fields and
	 * skip their work while it is null.
	 */
	protected PageInfo pageInfo ;	
	protected int totalRow;
	/**
	 * Set by the constructor and setPreferredSize(int, int); the layout code scales from
	 * getWidth() and getHeight() instead.
	 */
	protected int width, height;
	
	/**
	 * Previous PCTCHG string, the baseline for the up/down status computed when field 286 arrives;
	 * reloadData sets it, or clears it to null when PCTCHG is null.
	 */
	protected String current_PCTCHG;
	
	/**
	 * Per-row heights and caption/data widths in reference pixels. In each layout the heights add
	 * up to 187 (oriHeight), and in each non-empty row caption width plus data width is 195
	 * (oriWidth), so the scaled rows fill the panel up to integer truncation.
	 */
	private int[] stock_height,
					warrant_height,
					stock_caption_width,
					stock_data_width,
					warrant_caption_width,
					warrant_data_width;
					
	/**
	 * The column-width tables give the widths of the four data cells in each row. The position
	 * tables give {row, column} for [0] stock and [1] warrant, with {-1, -1} where the warrant
	 * layout has no such cell.
	 */
	private int[][] stock_column_width,
				 				warrant_column_width ,
				 				dayHigh, dayLow, open, prv, nominal, chgM, chgPercent, vol, 
			 					turnover, fluct, wtAvg, spread1, spread2, lotSize, currency,
			 					vcmUpPrice, vcmDownPrice, refPrice ;
			  //initiate VCM caption string
	protected String VCM = "VCM";
			  //initiate VCM caption widget string
  protected String[] CAS_POS;
  /**
   * EST, CAS_POS and VCMCASReferencePrice hold one string per locale index;
   * setVCMCASReferencePriceCaption joins a prefix with the reference suffix, so locale 0 with
   * indicator 2 gives "VCM" + " Ref" = "VCM Ref".
   */
  protected String[] EST;
  protected String[] VCMCASReferencePrice;
  
  /**
   * Reference size the geometry tables are drawn for. Each scaled length is tableValue *
   * getWidth() / oriWidth or tableValue * getHeight() / oriHeight, multiplied before dividing so
   * that the integer division truncates only once.
   */
  private int oriWidth, oriHeight ;			  		   	
	
	/**
	 * The tables must exist before init, because init's call to reloadCaption lays out captions
	 * from them.
	 */
	public UpperStockSummaryPage1() 
	{
		width = 195;
		height = 182 ;
		oriWidth = 195;
		oriHeight = 187;
		
		loadSetting();
		init();
	}

	/**
	 * Adds all caption panels before any data panel, gives each row one caption label and four
	 * data labels, then paints the bands and lays out the captions. Locale and layout are reset to
	 * English stock.
	 */
	public void init() {
		locale = 0;
		SWOption = 0;
		setLayout(new DSLayout());
		// With these bounds, caption heights scale by 182/187 while widths stay as drawn: stock
		// row 2 gets 29 * 182 / 187 = 28 pixels.
		setBounds(0,0,195,182);
		//instantiate panel array
		captionPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) 
		{
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);
		}
		
		//instantiate data array
		dataPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) 
		{
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}
		initLabels();
		setBackgroundColor();
		reloadCaption();
		
	}
	
	/**
	 * Fills every table the layout uses, all in the 195 by 187 reference space.
	 */
	public void loadSetting()
	{		
		//set button menu caption		
		stockCaption_EN = new String[] {"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","T'over/Vol","WtAvg/Fluct","Spread","Lot Size/CCY", "Upper/Lower","Ref Pirce"};
		stockCaption_TW = new String[] {"當日高/低","開市/前收","現時","升跌$(%)","成交額/量","平均價/波幅","價位","單位/貨幣","價格限制","參考價"};
		stockCaption_CN = new String[] {"当日高/低","开市/前收","现时","升跌$(%)","成交额/量","平均价/波幅","价位","单位/货币","价格限制","参考价"};
		warrantCaption_EN = new String[] {"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","Volume","Turnover","WtAvg","Fluct%","Spread","Lot Size","Currency"};
		warrantCaption_TW = new String[] {"當日高/低","開市/前收","現時","升跌$(%)","成交量","成交額","平均價","波幅","價位","單位","貨幣"};
		warrantCaption_CN = new String[] {"当日高/低","开市/前收","现时","升跌$(%)","成交量","成交额","平均价","波幅","价位","单位","货币"};
		
		// Stock row 10 is 0 high, so that row takes no space in the stock layout; warrant row 2,
		// the nominal row, is the tallest at 32.
		stock_height = new int[] {17, 17, 29, 18, 18, 17, 17, 18, 18, 18, 0};
		warrant_height = new int[] {15, 15, 32, 15, 15, 15, 16, 16, 16, 16, 16};
		
		//position(row, col# in the row)
		dayHigh = new int[][] {{0, 1},{0, 1}};
		dayLow = new int[][] {{0, 3},{0, 3}};
		
		open = new int[][] {{1, 1},{1, 1}};
		prv = new int[][] {{1,3},{1,3}};
		
		// The nominal price sits alone in column 3 of row 2 in both layouts; reloadData gives that
		// cell its own font and up/down scheme.
		nominal = new int[][] {{2,3}, {2,3}};
		
		// Row 3 holds chgM in column 0, "(" in column 1, chgPercent in column 2 and ")" in column
		// 3, matching the stock column widths {50, 9, 65, 9}.
		chgM = new int[][] {{3,0}, {3,0}};
		chgPercent = new int[][] {{3,2}, {3,2}};
		
		vol = new int[][] {{4,3}, {4,3}};
		
		// From here the layouts differ. Stock pairs two values per row with a "/" cell between
		// them (turnover/volume, wtAvg/fluct, lot size/currency), while the warrant layout gives
		// each value its own row in column 3.
		turnover = new int[][] {{4,1}, {5,3}};
		fluct = new int[][] {{5,3}, {7,3}};
		
		wtAvg = new int[][] {{5,1}, {6,3}};
		spread1 = new int[][] {{6,1}, {8,1}};
		spread2 = new int[][] {{6,3}, {8,3}};
		
		lotSize = new int[][] {{7,1}, {9,3}};
		currency = new int[][] {{7,3}, {10,3}};
		
		// Only the stock layout shows the VCM/CAS price limits (row 8) and the reference price
		// (row 9); the warrant entries are -1, so these cells may only be touched in stock mode.
		vcmUpPrice = new int[][] {{8,1},{-1,-1}};
		vcmDownPrice = new int[][] {{8,3}, {-1,-1}};
		refPrice = new int[][] {{9,3}, {-1,-1}};
		//width in each row
		//the width of caption(first column)
		stock_caption_width = new int[] {65, 65, 95, 62, 76, 76, 85, 105, 78, 85, 0};
		// The data width is what remains of 195 after the caption, e.g. stock row 7 has caption
		// 105 + data 90; reloadData starts each data panel at the scaled caption width.
		stock_data_width = new int[] {130, 130, 100, 133, 119, 119, 110, 90, 117, 110, 0};
		warrant_caption_width = new int[] {65, 65, 95, 62, 85, 85, 90, 80, 85, 85, 85};
		warrant_data_width = new int[] {130, 130, 100, 133, 110, 110, 105, 115, 110, 110, 110};
		
		// the width of each of the four data columns in each row (caption excluded)
		stock_column_width = new int[][] {{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 9, 65, 9}, 
			 														 {0, 55,9,55}, {0,57,9,57}, {0, 51, 9, 50}, {0, 41, 9, 40},
			 								  					 {0, 57, 9, 55}, {0, 0, 0, 110}, {0, 0, 0, 0}};		
		
		// Warrant rows with a single value use {0, 0, 0, w}, so columns 0 to 2 take no width and
		// the value in column 3 starts at x = 0.
		warrant_column_width = new int[][]{{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50,7, 67, 9}, 
			 															 {0, 0, 0, 110}, {0,0,0,110}, {0, 0, 0, 105}, {0, 0, 0, 115},
									 								 {0, 50, 10, 50}, {0, 0, 0, 110},{0, 0, 0, 110}};
		
		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		
	  // Row whose caption uses the nominal fonts and is relabelled by setNominalCaption; it
	  // matches the row of the nominal position table and the i == 2 checks in initLabels and
	  // loadColorScheme, so these must change together.
	  nominalPos = 2;
		captionWidth = 85 ;
		dataWidth = 110;
		premiumPos = -1 ;
		current_PCTCHG = null;
		BGInterval = 5;
		
		EST = new String[] {"Est.","預計","预计"};
  	CAS_POS = new String[] {"Session ","時段","时段"};
  	VCMCASReferencePrice = new String[] {" Ref","參考價","参考价"};
		
	}
	
	
	/**
	 * Adds one caption label per caption panel and four bordered data labels per data panel, in
	 * order, so component indices equal column numbers. Row 2's caption takes the nominal colours;
	 * the caption width given here is only a starting value, since reloadCaption sets the real
	 * bounds.
	 */
	public void initLabels()
	{
		for (int i = 0; i < num_of_rows; i++)
		{
			CellLabel cellLabel;
			if(i==2)
				{cellLabel= new CellLabel(nominalCaptionFont_EN, captionWidth, 0, nominalCaptionFg, nominalCaptionBg, null, (short) 2);}
			else{
				cellLabel= new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);}
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}
		
		for (int i = 0; i < num_of_rows; i++)
		{
			for(int j=0; j < 4; j++){
				CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);
			}
		}
	}
	
	
	/**
	 * Paints the band colour across rows 3 to 7 in the stock layout and rows 3 to 8 in the warrant
	 * layout, and dataBg on every other row. For each data cell the normal, up and down
	 * backgrounds and the border are all set to the same colour. setSWOption calls this after
	 * relayout because the band covers different rows in the two layouts.
	 */
	public void setBackgroundColor(){
		setBackground(Theme.getColor("Common_obj_bg1"));
		
		int i = 0 ;
		
		if(SWOption == 0){ //stock option
			for(i=0 ;i<11 ; i++){
				if((i>=3)&&(i<=7)){
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
					for(int k=0;k<4;k++){
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);						
					}
					}else{
						((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
						for(int k=0;k<4;k++){
							((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
							((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
							((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
							((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);							
						}
				}			
			}		
		}else{ //warrant option
			for(i=0 ;i<11 ; i++){
				if((i>=3)&&(i<=8)){
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
					for(int k=0;k<4;k++){
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);	
					}
					}else{
						((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
						for(int k=0;k<4;k++){
							((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
							((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
			 			 	((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
			 			 	((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
			 			 	}
				  	}
				}
			}
		}
	
	
	/**
	 * Only the captions change: reloadCaption re-sets caption text and fonts, and the data cells
	 * keep their values.
	 */
	public void setLocale(int inLocale) 
	{
		locale = inLocale;
		reloadCaption();
	}
	
	/**
	 * The captions are re-laid and relabelled first, then the bands are repainted for the new row
	 * range; reloadData calls this on every full refresh, so the layout follows the record type.
	 */
	public void setSWOption(int option) 
	{
		SWOption = option;
		reloadCaption();
		setBackgroundColor();
	}
	
	/**
	 * Lays out the caption column, writes caption text and fonts for the current locale and
	 * layout, then re-applies the page-dependent overrides for the nominal row and the
	 * reference-price row. The three locale branches differ only in the arrays and fonts they
	 * read. Synchronized on this panel.
	 */
	private synchronized void reloadCaption() 
	{
		int y = 0;
		int cx =0 ,cy = 0, cw = 0, ch = 0;
		
		// Positions are computed from the component size at the time of the call.
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
		
		// Width and height scale independently: at 390 by 374, stock row 2 becomes 95 * 390 / 195
		// = 190 wide and 29 * 374 / 187 = 58 high, and y advances by that height. Here cw holds
		// the height.
		for(int i = 0; i<num_of_rows; i++){
			if(SWOption == stock_option){
			cx = stock_caption_width[i] * mainWidth/oriWidth;
			cw = stock_height[i] * mainHeight/oriHeight;
			captionPanel[i].setBounds(0, y,cx ,cw );	
			((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cx, cw);
			y+= stock_height[i] * mainHeight/oriHeight;
			}else{
			cx = warrant_caption_width[i] * mainWidth/oriWidth;
			cw = warrant_height[i] * mainHeight/oriHeight;
			captionPanel[i].setBounds(0, y,cx ,cw);
			((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cx, cw);
			y+= warrant_height[i] * mainHeight/oriHeight;			
			}
		}
		
		switch(locale) 
		{
			case 0:
				{
				if(stockCaption_EN != null)
				{
					if (SWOption == stock_option) {
						// The nominal row gets the nominal font and the rows before and after it
						// the normal caption font; with nominalPos at 0 or below, the normal font
						// is used for every row written.
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
							
							//other
							for (int i = nominalPos+1; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
							
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
							
							for (int i = nominalPos+1; i < warrantCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
						} 
						// A premiumPos of -1 skips this. Otherwise PREMIUM is parsed: a negative
						// value such as "-3.5" shows the discount wording, while zero, a positive
						// value or a missing PREMIUM shows premium. A PREMIUM that does not parse
						// throws NumberFormatException out of this method.
						if (premiumPos > -1) {
							if(pageInfo!=null&&pageInfo.PREMIUM!=null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium<0)
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN.replace("Premium","Discount"));
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
							}else{
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
							}
						}
					}
				}
				break;
				}
			case 1:
				{
				if(stockCaption_TW != null)
				{
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);
							
							for (int i = nominalPos+1; i < stockCaption_TW.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
							
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
							
							for (int i = nominalPos+1; i < warrantCaption_TW.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
						}	
						if (premiumPos > -1) {
							if(pageInfo!=null&&pageInfo.PREMIUM!=null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium<0)
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW.replace("溢價","折讓"));
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
							}else{
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
							}
						}
					}
				}
				break;
				}
			case 2:
				{
				if(stockCaption_CN != null)
				{
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);
														
							for (int i = nominalPos+1; i < stockCaption_CN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}
							
					} else {
						for (int i = 0; i < stockCaption_EN.length; i++) {
							if(i==20 || i==21 || i==23)
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
							else
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
						}
					}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
							
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
							
							for (int i = nominalPos+1; i < warrantCaption_CN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
						}	
						if (premiumPos > -1) {
							if(pageInfo!=null&&pageInfo.PREMIUM!=null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium<0)
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN.replace("溢價","折讓"));
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
							}else{
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
							}
						}
					}
				}
				break;
				}
		}
		// These overrides must run after the generic captions above, which would otherwise replace
		// the suspended or closed wording and the VCM/CAS reference label.
		if(pageInfo != null &&nominalPos > 0 ){
			setNominalCaption();
			}	
			
			if (pageInfo != null && refPrice != null){
			  setVCMCASReferencePriceCaption();
			}			
	}
	
	/**
	 * Relabels the nominal row from the page status. SUSPEN_FG "1" takes priority and shows the
	 * suspended caption; otherwise NOM_TYPE "N" shows nominal, "C" day close and "S" suspended. A
	 * null SUSPEN_FG or NOM_TYPE, or any other NOM_TYPE value, leaves the caption reloadCaption
	 * wrote.
	 */
	private void setNominalCaption(){
		if(pageInfo!=null&&pageInfo.SUSPEN_FG!=null){
			if(pageInfo.SUSPEN_FG.equals("1")){
				switch(locale){
					case 0:
					
					((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
					break;
					case 1:
					
					((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
					break;
					case 2:
					
					((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
					break;
				}
			}else if(pageInfo.SUSPEN_FG != null && !(pageInfo.SUSPEN_FG.equals("1")) && pageInfo.NOM_TYPE != null){
				if(pageInfo.NOM_TYPE.equals("N")){
					switch(locale){
						case 0:
						
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
						break;
						case 1:
						
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
						break;
						case 2:
						
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
						break;
					}
				}else if(pageInfo.NOM_TYPE.equals("C")){
					switch(locale){
						case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
						break;
						case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
						break;
						case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
						break;
					}
				} else if(pageInfo.NOM_TYPE.equals("S")){
					switch(locale){
						case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
						break;
						case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
						break;
						case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Full refresh: stores the page, picks the layout from REC_TYPE, re-lays out all captions and
	 * data cells at the current size, blanks every data cell, reapplies the colour schemes and
	 * then fills each field. A null page is stored and nothing is filled. loadColorScheme re-runs
	 * this to repaint with new colours.
	 */
	public void reloadData(PageInfo newPage) 
	{
		char type;
		int stocktype = 0;
		int y = 0, x = 0;
		type = '0';
		pageInfo = newPage ;		
		
				String display_value = "";
				if(pageInfo != null)
				{
					// Only the first character counts: "1" means stock, "2" or "3" warrant, and
					// anything else, including a missing REC_TYPE, falls back to the stock layout
					// with stocktype 0.
					if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
						type = pageInfo.REC_TYPE.charAt(0);
					}
					switch (type) {
						case '1':
							setSWOption(stock_option);
							stocktype = 0;
							break;
						case '2':
						case '3':
							setSWOption(warrant_option);
							stocktype = 1;
							break;
						default:
							setSWOption(stock_option);
					}
					
					setNominalCaption();	
					  setVCMCASReferencePriceCaption();
					y = 0 ;				
					int cx =0 ,cy = 0, cw = 0, ch = 0;
					
					int mainWidth = this.getWidth();
					int mainHeight = this.getHeight();
					
					// Each data panel starts where its row's scaled caption ends and takes the
					// scaled data width. Its four cells are placed left to right by the
					// column-width table, so a zero-width column takes no space. Each cell is
					// first blanked to " " and given dataFg, so values from an earlier record do
					// not remain in cells this page does not fill.
					for(int i = 0; i<num_of_rows; i++){
						if(SWOption == stock_option){
							cx = stock_caption_width[i] * mainWidth/oriWidth;
							cw = stock_data_width[i] * mainWidth/oriWidth;
							ch = stock_height[i] * mainHeight/oriHeight;
							dataPanel[i].setBounds( cx, y, cw, ch) ;
						}else{
							cx = warrant_caption_width[i] * mainWidth/oriWidth;
							cw = warrant_data_width[i] * mainWidth/oriWidth;
							ch = warrant_height[i] * mainHeight/oriHeight;							
							dataPanel[i].setBounds( cx, y, cw, ch);
						}
						// Cell x is relative to the row's data panel, so it restarts at 0 for each
						// row; at reference size stock row 0 puts cells at x = 0, 0, 60 and 70
						// with widths 0, 60, 10 and 60.
						x = 0 ;
						for(int k=0; k<4; k++){
							((CellLabel) dataPanel[i].getComponent(k)).setValue(" ") ;
							((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);
							if(SWOption == stock_option){
								cw = stock_column_width[i][k] * mainWidth/oriWidth;
								ch = stock_height[i] * mainHeight/oriHeight;
										}else{
								cw = warrant_column_width[i][k] * mainWidth/oriWidth;
								ch = warrant_height[i] * mainHeight/oriHeight;									
							}
							((CellLabel) dataPanel[i].getComponent(k)).setBounds( x, 0, cw, ch);							
							
							if(SWOption == stock_option){
								x+= stock_column_width[i][k] * mainWidth/oriWidth;
							}else{
								x+= warrant_column_width[i][k] * mainWidth/oriWidth;
							}
							
						}	
						
						if(SWOption == stock_option){
							y += stock_height[i] * mainHeight/oriHeight;
						}else{
							y += warrant_height[i] * mainHeight/oriHeight;
						}
					}
					
					// Stock row 3 (change and percent) gets the up/down colours and every other
					// stock row the neutral scheme. In the warrant layout rows 0, 1, 2 and 4 get
					// the up/down colours, row 3 a neutral scheme on the band colour, and the
					// remaining rows the neutral scheme.
					for(int i=0; i<num_of_rows; i++){
						for(int k=0; k<4; k++){
							if(SWOption == stock_option){								
								if((i==0)||(i==1)||(i==2)||(i==4)||(i==6)){
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);								
								}else if(i!=3){									
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
								}else{
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
								}								
							}else{//warrant section
								if((i==0)||(i==1)||(i==2)||(i==4)){
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
								}else if(i!=3){
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
								}else{
									(((CellLabel) dataPanel[i].getComponent(k))).setValueUpColorScheme(ColorScheme1, BGIntervalColor, BGIntervalColor);
									(((CellLabel) dataPanel[i].getComponent(k))).setValueDownColorScheme(ColorScheme1, BGIntervalColor, BGIntervalColor);
								}									
							}
						}
					}
												
							
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] + 1)).setValue("/");
	
					((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
					
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] + 1)).setValue("/");
					
					((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
	
					// The nominal cell is set after the row loop, so its own up/down scheme,
					// border and nominal font replace whatever its row received; a null NOMINAL
					// shows an empty cell.
					if(pageInfo.NOMINAL != null)
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
					else
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp) ;
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown) ;
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true) ;
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
					
					// The sign of the formatted net change colours both the change cell and the
					// nominal price: a "+" gives colorUp, a "-" gives colorDown, and neither gives
					// dataFg. The "+" test runs first; if NETCHG formats as "-0.150", both cells
					// turn colorDown.
					if(Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) { //increase
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
				} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) { //decrease
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
				} else { //unchanged
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
				}
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1]+1)).setValue("(") ;
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]+1)).setValue(")");
					
					// The percent cell is coloured by its own sign and gets a "%" suffix. The raw
					// PCTCHG string becomes the baseline that updateData compares against for
					// field 286, and a missing value clears that baseline.
					if(pageInfo.PCTCHG != null) 
					{
					if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) //UPC increase
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
					else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) //UPC decrease
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
					else //UPC unchanged
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");			
					
					current_PCTCHG = pageInfo.PCTCHG;
					} else{ 
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(" ");
					current_PCTCHG = null;
					}
	
					((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setBorder(true) ;
					((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
	
					// Only the stock layout has a column after turnover for the "/"; the warrant
					// turnover cell is in column 3, the last one.
					if(stocktype==0)
					((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1]+1)).setValue("/") ;
					((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));
					
					if (pageInfo.FLUCT != null) {
					((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
					} else {
					((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
					}
	
					if(stocktype==0)
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]+1)).setValue("/");
					
					// The weighted average is accumulated turnover divided by accumulated volume,
					// e.g. 1250000 / 50000 = 25.0 before formatting. Zero volume shows a formatted
					// 0 instead of dividing, and a value that fails to parse is logged and shown
					// empty.
					if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
					try {
					double turn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
					double vol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();
					if (vol1 == 0) {
					((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
					} else {
					((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice(turn1/vol1 + ""));
					}
					} catch (Exception e) { e.printStackTrace(); ((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(""); }
					} else { 
					((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					}
					
					((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD,false));
					((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1]+1)).setValue("/");
					((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD,false));
					
					
					((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
					if(SWOption==stock_option)
						((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1]+1)).setValue("/") ;
					
					// The currency text is the code looked up from CURR_CODE followed by
					// CURR_UNIT. A CURR_CODE that is not an integer is skipped without notice, and
					// a missing unit is replaced by six spaces.
					StringBuffer s = new StringBuffer() ;
					try{
	
						if(pageInfo.CURR_CODE != null)
						s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE))) ;
					}
					catch(Exception e) {
	
					}
		
					if(pageInfo.CURR_UNIT != null )
						s.append(pageInfo.CURR_UNIT) ;	
					else
						s.append("      ") ;				
				
					((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());					
				}
				
				// VCM/CAS limits and the reference price exist only in the stock layout, whose
				// position entries are not -1; both methods do nothing while pageInfo is null.
				if (SWOption == stock_option){
	  			setVCMCASReferencePrice();
	  			setVCMCASUpperLowerPrice();
  		}	
				
	}

	/**
	 * Only records the values; nothing here resizes or re-lays out the panel, which scales from
	 * getWidth() and getHeight().
	 */
	public void setPreferredSize(int w, int h ) 
	{
			width = w ;
			height = h ;		
	}
	
	/**
	 * Incremental refresh for one field id, reading the new value from pageInfo. stocktype comes
	 * from the current SWOption rather than REC_TYPE, so reloadData must have set the layout
	 * first. Ids not listed here are ignored, as is every id while pageInfo is null. Several cases
	 * use updateValue or changeValue where reloadData uses setValue.
	 */
	public void updateData(int fid)
	{		
		int stocktype = 0;
		if(SWOption==stock_option)
			stocktype = 0;
		else
			stocktype=1;
				
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
				
		if(pageInfo != null)
		{
			switch (fid)
			{
				// Ids 5 and 20 only affect the nominal row's caption.
				case (5):
					setNominalCaption();
					break;
				case (20):
					setNominalCaption();
					break;
				// Ids 151 and 155 rebuild the whole currency string the same way reloadData does.
				case (151):
				case (155) :		
					StringBuffer s = new StringBuffer() ;
					try{
		
						if(pageInfo.CURR_CODE != null)
							s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE))) ;
					}
					catch(Exception e) {
		
					}
		
					if(pageInfo.CURR_UNIT !=null )
						s.append(pageInfo.CURR_UNIT) ;	
					else
						s.append("      ") ;					
						((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());					
					break;
				case (285)://MDS_ASPEC_NETCHG :
					// The colouring is the same as in reloadData; the value itself goes through
					// updateValue.
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1)
					{ //increase
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
					} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1)
					{ //decrease
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
					}else 
					{ //unchanged
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
					}
										
					
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());				
					break;
				case (286)://MDS_ASPEC_PCTCHG :
					if (pageInfo.PCTCHG != null)
					{								
												
						try
						{
							// 1 = up, 2 = down, 3 = no comparison
							short updateStatus = 3;	
							// The status compares the new percent with the previous one as
							// numbers: old "1.20" and new "1.50" give 1 (up), and equal values
							// keep 3. With no baseline the status stays 3 and no baseline is set
							// here, so only reloadData establishes it.
							if (current_PCTCHG != null)
							{
								String oldString = current_PCTCHG;
								double oldValue = (new Double(oldString)).doubleValue();
										 		double newValue = (new Double(pageInfo.PCTCHG)).doubleValue();
										 		if (newValue > oldValue)
										 		{
										 			updateStatus = 1;										 			
										 		}			 		
										 		else if (oldValue > newValue)
										 		{
										 			updateStatus = 2;
										 		}
										 current_PCTCHG = pageInfo.PCTCHG;
							}
										  
						if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) //UPC increase
							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
						else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) //UPC decrease
							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
						else //UPC unchanged
							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
						((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%", updateStatus);				
				 	}
					catch (Exception e)
					{
							// A PCTCHG or baseline that does not parse ends up here and gets the
							// same colour and text, but no up/down status.
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) //UPC increase
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
							else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) //UPC decrease
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
							else //UPC unchanged
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");				
						}
					} else
						((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue("");	
					break;
				case (304) : //MDS_ASPEC_NOMINAL :
					// Unlike reloadData, the formatted nominal is not trimmed here and gets a
					// trailing space.
					if(pageInfo.NOMINAL != null)
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.NOMINAL) + " ");										
					else
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
					break;
				case (301) : // MDS_ASPEC_HIGH
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] + 1)).setValue("/");
					break;
				case (302) : // MDS_ASPEC_LOW
					((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
					break;
				case (322) : // OPEN
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] + 1)).setValue("/");
					break;
				case (303) : // PRE_CLS
					((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());	
					break;
				// Ids 307 and 308 rewrite only the bid or the ask spread; the "/" between them
				// stays from reloadData.
				case (307) :
					((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD,false));					
					break;
				case (308) :
					((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD,false));					
					break;
				// Id 271 writes the lot-size text as received; in the stock layout its "/" stays
				// from reloadData.
				case (271) :					
					((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);										
					break;
				case (317) : // FLUCT				
						if(pageInfo.FLUCT != null) {
							try {
								// 1 = up, 2 = down, 3 = no comparison
								short updateStatus = 3;
								// The previous fluctuation is read back from the cell text and cut
								// at '%': "3.25%" gives 3.25, and a new FLUCT of "4.10" then gives
								// status 1. An empty or blank cell has no '%', so substring throws
								// and the catch writes the value without a status.
								String oldString = ((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).getValue();
								oldString = oldString.substring(0,oldString.indexOf('%'));
								double oldValue = (new Double(oldString)).doubleValue();
								double newValue = (new Double(pageInfo.FLUCT)).doubleValue();
								if (newValue > oldValue) {
									updateStatus = 1;										 			
								}			
								else if (oldValue > newValue) {								
									updateStatus = 2;						
								}								
																	
							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%",updateStatus);							
								
							} catch(Exception e) {
								((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");			
							}
						} else {
							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");			
						}					
					break;
				case (372) : // VOL
					((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					break;
				case (373) : // TURNOVER
					((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
					break;
				// A change in either accumulator recomputes the weighted average as reloadData
				// does; a non-zero-volume result goes through updateValue, while the zero-volume
				// case uses setValue.
				case (376) : // ACC_TURN1
				case (377) : // ACC_VOL1
					if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {						
							double turn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
							double vol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();
							if(vol1==0) {
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
							} else {
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).updateValue(Formatter.formatPrice(turn1/vol1 + ""));					
							}
						} catch(Exception e) {
														((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
						}
					} else {
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					}										
					break;
					
				// A change of indicator can switch which prices and caption apply, so the caption
				// and, in the stock layout, both price rows are refreshed.
				case (2155) : //MDS_ASPEC_VCMCASINDICATOR :
				  setVCMCASReferencePriceCaption();
				  if (SWOption == stock_option) {
				  setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
				  }
					break;
				// These ids refresh only the reference-price cell, and only in the stock layout.
				case (2562) :
				case (2563) :
				case (2556) :
				   if (SWOption == stock_option)
				   setVCMCASReferencePrice();
				 break;
				// These ids refresh only the upper/lower limit pair, and only in the stock layout.
				case (2554) :
				case (2555) :
				case (2557) :
				case (2558) :
				case (2564) :
				case (2565) :
					if (SWOption == stock_option)
					setVCMCASUpperLowerPrice();
					break;	
				default :  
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
	 * Re-applies nominalDataFont to the nominal cell, picking its position from the current
	 * pageInfo's REC_TYPE by the same rule as reloadData; with no page, or an empty or unknown
	 * REC_TYPE, it uses the stock position.
	 */
	public void setNominalDataFont(PageInfo newPage) 
	{
		char type;
		int stocktype = 0;		
	
		type = '0';									
		if(pageInfo != null)
		{
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) 
				{
					type = pageInfo.REC_TYPE.charAt(0);
				}
			switch (type) 
				{
					case '1':						
						stocktype = 0;
						break;
					case '2':
					case '3':
						stocktype = 1;
						break;
					default:						
				}
		}
		((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
		
	}
	
	/**
	 * Re-runs rescale with the stored ratios.
	 */
	public void rescale()
	{
		this.rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	/**
	 * Reloads every font from the theme at fontRatio, the smaller of the two ratios, so 1.5 wide
	 * and 1.2 high gives 1.2 and text grows no faster than the tighter dimension. It then
	 * re-applies caption fonts for the current locale and layout without touching their text, the
	 * data font to every cell, and last the nominal data font, which must come after the all-cells
	 * loop that would overwrite it. Bounds are not changed here.
	 */
	public void rescale(double displayRatioX, double displayRatioY) 
	{
		double fontRatio = (displayRatioX < displayRatioY)?displayRatioX:displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		captionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN",fontRatio); 
		captionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW",fontRatio);  
		captionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN",fontRatio);	
	
		dataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data",fontRatio); 	
		
	  nominalCaptionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN",fontRatio);
	  nominalCaptionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW",fontRatio);
	  nominalCaptionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN",fontRatio);
	  
	  nominalDataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData",fontRatio); 	
	  
	  // Mirrors the font part of reloadCaption's locale switch.
	  switch(locale) 
		{
			case 0:
				{
				if(stockCaption_EN != null)
				{
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							for (int i = nominalPos+1; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							
							for (int i = nominalPos+1; i < warrantCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						} 
						
					}
				}
				break;
				}
			case 1:
				{
				if(stockCaption_TW != null)
				{
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							for (int i = nominalPos+1; i < stockCaption_TW.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
							
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							
							for (int i = nominalPos+1; i < warrantCaption_TW.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
						}					
					}
				}
				break;
				}
			case 2:
				{
				if(stockCaption_CN != null)
				{
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
														
							for (int i = nominalPos+1; i < stockCaption_CN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
							
					} else {
						for (int i = 0; i < stockCaption_EN.length; i++) {
							if(i==20 || i==21 || i==23)
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
							else
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}
					}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
							
							//nominal caption
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							
							for (int i = nominalPos+1; i < warrantCaption_CN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if(i==20 || i==21 || i==23)
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN) ;
								else
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
						}					
					}
				}
				break;
				}
		}
		  for (int i = 0; i < num_of_rows; i++){	
			  for(int k=0; k<4; k++){
			  	((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont) ;
			  	}
			}	  
	  setNominalDataFont(pageInfo);
		
	}	
	
	/**
	 * Loads all colours from the theme, with most foregrounds and backgrounds mapped to the two
	 * common object colours. It then applies caption colours and panel backgrounds, repaints the
	 * bands and runs reloadData, so the data cells get the new schemes and direction colours. The
	 * panels built by init must already exist.
	 */
	public void loadColorScheme(){
		Color objBg = Theme.getColor("Common_obj_bg1");		
		Color objFg = Theme.getColor("Common_obj_fg1");
						
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg"); 
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg"); 
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder"); 
		
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange  = objFg ;
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		
		captionFg = objFg ;
		captionBg = objBg ;
		
		dataFg = objFg ;
		dataBg = objBg ;
		
		nominalCaptionFg = objFg ;
		nominalCaptionBg = objBg ;
		
		nominalDataFg = objFg ;
		nominalDataBg = objBg ;
		        		
		BGIntervalColor = Theme.getColor("Common_obj_bg2"); 
				
		LPBColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");
		
		// Row 2's caption takes the nominal caption colour and the other rows the normal caption
		// colour.
		for (int i = 0; i < num_of_rows; i++){	
			captionPanel[i].setBackground(dataBg);
			if(i==2)
				
				((CellLabel) captionPanel[i].getComponent(0)).setForeground(nominalCaptionFg);
			else{
				((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);				
			}
		}
		
		// Resets the normal, up and down foregrounds of data cells 0 and 1 in each row to dataFg.
		for (int i = 0; i < num_of_rows; i++){	
			dataPanel[i].setBackground(dataBg);
				for(int j=0; j<4; j++){
				((CellLabel) dataPanel[i].getComponent(0)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(0)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(0)).setDownForeground(dataFg);
				
				((CellLabel) dataPanel[i].getComponent(1)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(1)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(1)).setDownForeground(dataFg);
				}
		}
		setBackgroundColor();
		// reloadData reapplies the colour schemes and sign colours with the new values; with a
		// null page it only stores null again.
		this.reloadData(pageInfo);
	}
	
	/**
	 * The listener is not registered on this panel itself but on every CellLabel in every caption
	 * and data panel, so clicks on any cell reach it. Every child must be a CellLabel or the cast
	 * throws, and the panels must already exist, so this cannot run before init.
	 */
	@Override
	public void addMouseListener(MouseListener listener)
	{
		for (int i = 0;i < captionPanel.length;i++)
		{
			Component[] comp = captionPanel[i].getComponents();
				
			for (int j = 0;j < comp.length;j++)
			{		
				CellLabel lbl = (CellLabel) comp[j];
				lbl.addMouseListener(listener);
			}
			
			comp = dataPanel[i].getComponents();
				
			for (int j = 0;j < comp.length;j++)
			{		
				CellLabel lbl = (CellLabel) comp[j];
				lbl.addMouseListener(listener);
			}
		}
	}
	
	/**
	 * Mirrors addMouseListener by removing the listener from the same labels, so it only undoes
	 * registrations made through that method.
	 */
	@Override
	public void removeMouseListener(MouseListener listener)
	{
		for (int i = 0;i < captionPanel.length;i++)
		{
			Component[] comp = captionPanel[i].getComponents();
				
			for (int j = 0;j < comp.length;j++)
			{		
				CellLabel lbl = (CellLabel) comp[j];
				lbl.removeMouseListener(listener);
			}
			
			comp = dataPanel[i].getComponents();
				
			for (int j = 0;j < comp.length;j++)
			{		
				CellLabel lbl = (CellLabel) comp[j];
				lbl.removeMouseListener(listener);
			}
		}
	}
	
	/**
	 * Stock layout only: sets the reference-price row caption. When any of VCMFlag, CASFlag or
	 * POSFlag is "1", VCMCASIndicator "1" gives the estimated label, "2" the VCM label and "3" the
	 * session label, and any other indicator value leaves the caption unchanged. A null indicator,
	 * or no active flag, gives the estimated label.
	 */
	public void setVCMCASReferencePriceCaption() 
  {
		int stocktype = SWOption;
		if(pageInfo != null && SWOption == stock_option){
      CellLabel label = ((CellLabel) captionPanel[refPrice[stocktype][0]].getComponent(0)) ;
			if((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
				 ||(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
				 ||(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")) )
			{
			  if(pageInfo.VCMCASIndicator != null ){
				  if(pageInfo.VCMCASIndicator.equals("1")){			  	
				  	  label.setValue(EST[locale]+VCMCASReferencePrice[locale]);				  	  			  	  
				  }else if(pageInfo.VCMCASIndicator.equals("2")){				  	
				  	  label.setValue(VCM+VCMCASReferencePrice[locale]);				  	  				  
					}else if(pageInfo.VCMCASIndicator.equals("3")){					
				  	  label.setValue(CAS_POS[locale]+VCMCASReferencePrice[locale]);				  	  				  			  
						}								 							  			  
				}else{
					label.setValue(EST[locale]+VCMCASReferencePrice[locale]);
				}	  
			}else{       				 				
    		label.setValue(EST[locale]+VCMCASReferencePrice[locale]);    		  
  		}		  	  
		}
  }					
	
	/**
	 * Fills the reference-price cell by the same flag and indicator rules: the estimated, VCM or
	 * CAS reference price for indicator 1, 2 or 3; a blank when no flag is set or the indicator is
	 * null; and no change for other indicator values. It uses SWOption as the position index, so
	 * callers invoke it only in stock mode, where the entry is not -1.
	 */
	public void setVCMCASReferencePrice() 
  {
		int stocktype = SWOption;
		if(pageInfo != null){
      CellLabel label = ((CellLabel) dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1])) ;
			if((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
				 ||(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
				 ||(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")) )
			{
			  if(pageInfo.VCMCASIndicator != null ){
				  if(pageInfo.VCMCASIndicator.equals("1")){	
				  	  label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				  	  			  	  
				  }else if(pageInfo.VCMCASIndicator.equals("2")){				  	
				  	  label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				  	  			  	  
					}else if(pageInfo.VCMCASIndicator.equals("3")){					
				  	  label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
				  	  			  	  
						}								 							  			  
				}else{
					label.setValue(" ");
				}			  	
  		}else{       				
    		label.setValue(" ");  
  		}			     	
		}
  }					
  
  /**
   * Fills the upper and lower limit cells of row 8 and always writes the "/" between them.
   * Indicator 1, 2 or 3 picks the estimated VCM, VCM or CAS upper/lower pair. No active flag or a
   * null indicator empties both cells, and any other indicator value leaves them as they were.
   * Like setVCMCASReferencePrice, it relies on stock mode for valid positions.
   */
  public void setVCMCASUpperLowerPrice() 
  {
  	int stocktype = SWOption;
  	if(pageInfo != null){
    	CellLabel upLabel = ((CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1])) ;
    	CellLabel downLabel = ((CellLabel) dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1])) ;
    	((CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]+1)).setValue("/") ;
  		
			if((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
				 ||(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
				 ||(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")) )
			{
			  if(pageInfo.VCMCASIndicator != null ){
				  if(pageInfo.VCMCASIndicator.equals("1")){
				  	upLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
					  downLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));
				  }else if(pageInfo.VCMCASIndicator.equals("2")){
					  upLabel.setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
					  downLabel.setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));
				  }else if(pageInfo.VCMCASIndicator.equals("3")){
					  upLabel.setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
					  downLabel.setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));  
				  }		
			  }else{
		  		upLabel.setValue("");
		  		downLabel.setValue("");
		  	} 	   
			}else{       				
    		upLabel.setValue("");
    		downLabel.setValue("");  
  		}			     	
  	}
  }	

}
