/*
 * Shows one security's price summary as 11 rows, each a caption panel with one CellLabel beside a
 * data panel with four CellLabels, in either a stock layout or a warrant layout chosen from
 * PageInfo.REC_TYPE. loadSetting fixes the caption texts, the unscaled row heights and widths, and
 * the {row, column} cell of every field; init builds the panels and labels, while loadColorScheme
 * and rescale pull colours and fonts from Theme. reloadData takes a whole PageInfo, picks the
 * layout, lays the cells out scaled to the panel's current size and writes every value. updateData
 * then refreshes one field at a time by field id from the same stored PageInfo, and setLocale
 * switches captions among three language sets.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSWPLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * All layout tables are instance fields built by loadSetting, so each panel carries its own copy
 * and a subclass can change them before init runs.
 */
public class UpperStockSummaryPage1WarrantPower extends BaseStockSummaryPanel
{
	/**
	 * Values of SWOption and the first index into every position table: 0 selects the stock
	 * layout, 1 the warrant layout.
	 */
	public static final int stock_option=0;
	public static final int warrant_option=1;
	/**
	 * Row count shared by every per-row array and loop; each height and width table holds this
	 * many entries, and each data panel holds four labels.
	 */
	public static final int num_of_rows=11;
	/**
	 * Captions for the premiumPos row, chosen in reloadCaption by the sign of PageInfo.PREMIUM.
	 */
	public static final String discountCaption_EN="Discount";
	public static final String discountCaption_TW="折讓";
	public static final String discountCaption_CN="折讓";
	public static final String premiumCaption_EN="Premium";
	public static final String premiumCaption_TW="溢價";
	public static final String premiumCaption_CN="溢價";
	/**
	 * Caption fonts per language, replaced by rescale with Theme fonts scaled by the smaller
	 * display ratio; locale 0, 1 and 2 pick the _EN, _TW and _CN variant.
	 */
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;
	/**
	 * These colour fields are filled by loadColorScheme from Theme; until it runs, or a caller
	 * assigns them, they keep Java's default of null.
	 */
	public Color captionFg;
	public Color captionBg;
	public Font dataFont;
	public Color dataFg;
	public Color dataBg;
	/**
	 * Foregrounds of the LP_BUY and LP_SELL averages shown in the warrant layout's row 8.
	 */
	public Color LPBColor;
	public Color LPSColor;
	/**
	 * Foregrounds for rising and falling values; lightColorUp and lightColorDown fill the middle
	 * slot of the up and down colour schemes given to CellLabel.
	 */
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
	 * Last ratios passed to rescale(double, double); the no-argument rescale reuses them, starting
	 * at 1 and 1.
	 */
	private Double displayRatioX=1D;
	private Double displayRatioY=1D;
	/**
	 * Row whose caption gets the nominal font and is rewritten by setNominalCaption; 0 or less
	 * makes reloadCaption use one font for all rows and skip setNominalCaption.
	 */
	public int nominalPos;
	/**
	 * Row whose caption toggles between premium and discount; loadSetting sets -1, which skips
	 * that step in reloadCaption.
	 */
	public int premiumPos;
	/**
	 * Starting width of each caption label; reloadCaption later resizes every caption from the
	 * width tables.
	 */
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	/**
	 * Background of the banded rows in setBackgroundColor and a slot in the warrant change row's
	 * colour scheme.
	 */
	public int BGInterval;
	public Color BGIntervalColor;
	/**
	 * Three colours passed to CellLabel's up and down colour schemes for rows that do not use
	 * colorUp and colorDown.
	 */
	public Color ColorScheme1;
	public Color ColorScheme2;
	public Color ColorScheme3;	
	/**
	 * Caption text per row and language; the stock arrays hold 10 entries and the warrant arrays
	 * 11, so stock row 10, which is 0 high, gets no caption.
	 */
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;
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
	 * One panel per row, each holding a single CellLabel at child 0.
	 */
	protected JPanel[] captionPanel;
	/**
	 * One panel per row, each holding four CellLabels; the column value in a position table is the
	 * child index, and separators such as "/" go in the next child.
	 */
	protected JPanel[] dataPanel;
	/**
	 * 0, 1 or 2; it also indexes the three-entry arrays EST, CAS_POS and VCMCASReferencePrice, so
	 * any other value makes those lookups throw.
	 */
	protected int locale;
	protected int SWOption;
	/**
	 * Snapshot stored by reloadData; updateData and the VCM/CAS helpers read it and do nothing
	 * while it is null.
	 */
	protected PageInfo pageInfo;
	protected int totalRow;
	protected int width;
	protected int height;
	/**
	 * Last percentage change written by reloadData, compared with the next value in
	 * updateData(286) to decide the update direction.
	 */
	protected String current_PCTCHG;
	/**
	 * Unscaled row heights; each table sums to 187, equal to oriHeight, so at full scale the rows
	 * exactly fill the panel height.
	 */
	private  int[] stock_height;
	private  int[] warrant_height;
	/**
	 * Unscaled caption and data widths per row; in every row with content the pair sums to 195,
	 * equal to oriWidth.
	 */
	private  int[] stock_caption_width;
	private  int[] stock_data_width;
	private  int[] warrant_caption_width;
	private  int[] warrant_data_width;
	/**
	 * Unscaled widths of the four labels in each data row, summing to that row's data width; a 0
	 * hides the label.
	 */
	private  int[][] stock_column_width;
	private  int[][] warrant_column_width;
	/**
	 * Position tables as {row, column}, first index the layout; {-1,-1} marks a field that layout
	 * does not show, and using it would index dataPanel[-1].
	 */
	private  int[][] dayHigh;
	private  int[][] dayLow;	
	private  int[][] open;
	private  int[][] prv;
	private  int[][] nominal;
	private  int[][] chgM;
	private  int[][] chgPercent;
	private  int[][] vol;
	private  int[][] turnover;
	private  int[][] fluct;
	private  int[][] wtAvg;
	private  int[][] spread1;
	private  int[][] spread2;	
	private  int[][] lotSize;
	private  int[][] currency;
	private  int[][] syncIdx;
	private  int[][] prvAvgLPB;
	private  int[][] prvAvgLPS;
	private  int[][] vcmUpPrice;
	private  int[][] vcmDownPrice;
	private  int[][] refPrice;
	protected String VCM = "VCM";
	/**
	 * Caption parts indexed by locale and joined by setVCMCASReferencePriceCaption with the VCM
	 * prefix or the estimate prefix.
	 */
	protected String[] CAS_POS;
	protected String[] EST;
	protected String[] VCMCASReferencePrice;
	/**
	 * Reference size the tables are drawn for; every bound is scaled as value*getWidth()/oriWidth
	 * or value*getHeight()/oriHeight with truncating integer division.
	 */
	private int oriWidth;
	private int oriHeight;
	
	/**
	 * Loads the tables before init because init, initLabels and reloadCaption index them; the
	 * colour fields are still null here, so loadColorScheme must run later to colour the labels.
	 */
	public UpperStockSummaryPage1WarrantPower()
	{
		width = 195;
		height = 182;
		// oriHeight is the 187 that each row-height table sums to, while init bounds the panel at
		// height 182.
		oriWidth = 195;
		oriHeight = 187;
		loadSetting();
		init();
	}

	/**
	 * Builds the 22 child panels in a fixed order, all caption panels before all data panels, then
	 * adds labels; the labels must exist before setBackgroundColor and reloadCaption, which cast
	 * each panel's children to CellLabel.
	 */
	public void init() {
		locale = 0;
		SWOption=0;		
		setLayout(new DSWPLayout());
		// At 195x182 the horizontal scale is 1 and the vertical scale 182/187; e.g. a 32-pixel
		// warrant row becomes 32*182/187 = 31.
		setBounds(0, 0, 195, 182);		
		captionPanel=new JPanel[UpperStockSummaryPage1WarrantPower.num_of_rows];
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			captionPanel[i]=new JPanel();
			captionPanel[i].setBackground(this.dataBg);
			// Null layout so the labels keep exactly the bounds set by reloadCaption and
			// reloadData.
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);	
		}
		dataPanel=new JPanel[UpperStockSummaryPage1WarrantPower.num_of_rows];
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			dataPanel[i]=new JPanel();
			dataPanel[i].setBackground(this.dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}
		initLabels();	
		setBackgroundColor();
		reloadCaption();
	}
	/**
	 * Rebuilds the warrant sync-index cell, the word in row 7 column 2 and the number in column 3,
	 * in the current language; setLocale calls it because the word from formatSyncIndex depends on
	 * locale, and the same rules appear in reloadData and updateData(293).
	 */
	protected void reloadSyncIndex()
	{
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
		// stocktype selects the layout column of the position tables; a REC_TYPE starting with '2'
		// or '3' gives the warrant layout, any other start or an empty value the stock layout.
		int stocktype=0;
		char type='0';
		
		if(this.pageInfo!=null)
		{
			if(this.pageInfo.REC_TYPE != null && this.pageInfo.REC_TYPE.length()>0)
			{
				type=this.pageInfo.REC_TYPE.charAt(0);
			}
			switch(type)
			{
				case '1':
					stocktype=0;
					break;
				case '2':
				case '3':
					stocktype=1;
					break;
				default:
					stocktype=0;
					break;
			}
	
			// Only the warrant layout has a sync-index cell, since syncIdx[0] is {-1,-1}.
			if(stocktype==1)
			{

				String display_value="";
				String display_string="";
				int width1=0;
				int width2=0;
				
				// SyncIndex
				try{
					// WARRANT_TYPE is only tested for null; the cell is filled only for a call or
					// put flag and REC_TYPE exactly "2", so type "3" leaves it as it was.
					if(pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE!=null && pageInfo.CALL_PUT_FLAG!=null)
					{
						if ((pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p") )
							&& pageInfo.REC_TYPE.equals("2"))	
						{
							if(pageInfo.SYNC_INDEX !=null)
							{
								// new Double throws NumberFormatException for non-numeric text,
								// and the catch below then clears both labels.
								double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();

								if( temp_value>0)
								{
									// Values of 1e9 or more show "0" as the number, paired with
									// the word formatSyncIndex gives that range.
									if (temp_value>=1000000000)
									{
										display_value = "0";
									}
									else
									{
										display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
									}
								}
								// A negative value drops everything up to and including its first
								// minus sign, so "-12.5" is formatted as "12.5" and the sign is
								// carried only by the word "Opposite".
								if( temp_value<0)
									display_value = Formatter.formatSign4SignificantDigit((pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-")+1)));
								if(temp_value==0)
									display_value = "0";
								// The percent sign is added only to non-empty text; e.g. "NaN"
								// parses but matches none of the three tests, so the number stays
								// empty.
								if(display_value.length()>0)
									display_value+="%";

								display_string=formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);		
								
								// The word label takes the caption font of the current language
								// because it holds localized text, while the number keeps the data
								// font.
								if(locale == 0)
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);								
								}
								else if(locale == 1)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);																	
								}
								else if(locale == 2)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);																	
								}								
								// The number label is narrowed to fit its text; e.g. text 30
								// pixels wide on a 390-pixel panel gives (30+2)*390/195 = 64.
								FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());			
								width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;		
								width1 = (warrant_data_width[syncIdx[stocktype][0]]-(fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;		
								
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);					
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}
							else
							{
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}
						}
					}
				} catch(Exception exc) {
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");						
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");	
				}
			
			}
		}					
	}
	/**
	 * Fills every lookup table; the arrays line up by row index, and init, reloadCaption and
	 * reloadData rely on their lengths, 11 for heights and widths and 10 or 11 for captions.
	 */
	public void loadSetting()
	{
		stockCaption_EN=new String[]{"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","T'over/Vol","WtAvg/Fluct","Spread","Lot Size/CCY","Upper/Lower","Ref Pirce"};
		stockCaption_TW=new String[]{"當日高/低","開市/前收","現時","升跌$(%)","成交額/量","平均價/波幅","價位","單位/貨幣","價格限制","參考價"};
		stockCaption_CN=new String[]{"当日高/低","开市/前收","现时","升跌$(%)","成交额/量","平均价/波幅","价位","单位/货币","价格限制","参考价"};
		// The warrant captions give volume and turnover separate rows and add sync-index and LP
		// rows, which pushes spread and lot size down to rows 9 and 10.
		warrantCaption_EN=new String[]{"Day Hi/Lo","Open/Prv","Nominal","Chg.$(%)","Volume","Turnover","WtAvg/Fluct","ACMESync.Idx","Prv LP Avg$","Spread","Lot Size/CCY"};
		warrantCaption_TW=new String[]{"當日高/低","開市/前收","現時","升跌$(%)","成交量","成交額","平均價/波幅","ACME同步指數","上日LP平均$","價位","單位/貨幣"};
		warrantCaption_CN=new String[]{"当日高/低","开市/前收","现时","升跌$(%)","成交量","成交额","平均价/波幅","ACME同步指数","上日LP平均$","价位","单位/货币"};

		// The stock table ends with a 0-height row, which collapses row 10 because the stock
		// layout has one row fewer.
		stock_height=new int[]{17,17,29,18,18,17,17,18,18,18,0};
		warrant_height=new int[]{15,15,32,15,15,15,16,16,16,16,16};	
		
		// {row, column} for the stock layout and the warrant layout
		dayHigh=new int[][]{{0,1},{0,1}};
		dayLow=new int[][]{{0,3},{0,3}};
		open=new int[][]{{1,1},{1,1}};
		prv=new int[][]{{1,3},{1,3}};
		nominal=new int[][]{{2,3},{2,3}};
		// Row 3 uses all four columns: change in 0, "(" in 1, percent in 2 and ")" in 3.
		chgM=new int[][]{{3,0},{3,0}};
		chgPercent=new int[][]{{3,2},{3,2}};
		vol=new int[][]{{4,3},{4,3}};
		// Stock turnover shares row 4 with volume (turnover, "/", volume), while warrant turnover
		// has row 5 column 3 to itself.
		turnover=new int[][]{{4,1},{5,3}};
		fluct=new int[][]{{5,3},{6,3}};
		wtAvg=new int[][]{{5,1},{6,1}};
		
		// Sync index and LP averages exist only in the warrant layout.
		syncIdx=new int[][]{{-1,-1},{7,3}};
		prvAvgLPB=new int[][]{{-1,-1},{8,1}};
		prvAvgLPS=new int[][]{{-1,-1},{8,3}};
				
		spread1=new int[][]{{6,1},{9,1}};
		spread2=new int[][]{{6,3},{9,3}};		
		lotSize=new int[][]{{7,1},{10,1}};
		currency=new int[][]{{7,3},{10,3}};
		
		// VCM/CAS bounds and reference price exist only in the stock layout, in rows 8 and 9.
		vcmUpPrice=new int[][]{{8,1},{-1,-1}};
		vcmDownPrice=new int[][]{{8,3},{-1,-1}};
		refPrice=new int[][]{{9,3},{-1,-1}};
	
		// Caption width plus data width is 195 per row; e.g. stock row 3 is 62 + 133 and warrant
		// row 7 is 80 + 115.
		stock_caption_width=new int[]{65,65,95,62,76,76,76,76,76,85,0};
		stock_data_width=new int[]{130,130,100,133,119,119,119,119,119,110,0};
		warrant_caption_width=new int[]{65,65,95,62,85,85,85,80,85,85,85};
		warrant_data_width=new int[]{130,130,100,133,110,110,110,115,110,110,110};
		
		// Each row sums to its data width; e.g. stock row 3 is 50+9+65+9 = 133.
		stock_column_width=new int[][]{
					{0,60,10,60},
					{0,60,10,60},
					{0,0,0,100},
					{50,9,65,9},
					{0,55,9,55},
					{0,55,9,55},
					{0,55,9,55},
					{0,55,9,55},
					{0,55,9,55},
					{0,0,0,110},
					{0,0,0,0}
		};
		// Warrant row 7 gives 65 and 50 to columns 2 and 3, the sync-index word and number,
		// leaving columns 0 and 1 at zero width.
		warrant_column_width=new int[][]{
					{0,60,10,60},
					{0,60,10,60},
					{0,0,0,100},
					{50,7,67,9},
					{0,0,0,110},
					{0,0,0,110},					
					{0,50,10,50},
					{0,0,65,50},
					{0,50,10,50},
					{0,50,10,50},
					{0,50,10,50}
		};
		this.nominal_EN="Nominal";
		this.nominal_TW="現時";
		this.nominal_CN="现时";
		this.suspended_EN="Suspended";
		this.suspended_TW="停牌";
		this.suspended_CN="停牌";
		this.close_EN="Day Close";
		this.close_TW="收市價";
		this.close_CN="收市价";	
		// nominalPos 2 is the row with the tallest height in both tables (29 stock, 32 warrant)
		// and the "Nominal" caption.
		this.nominalPos=2;
		this.captionWidth=85;
		this.dataWidth=110;
		this.premiumPos=-1;
		
		current_PCTCHG=null;
		BGInterval=5;
		
		// Index follows locale; e.g. locale 0 with VCM/CAS indicator "3" gives "Session " + "
		// Ref".
		EST = new String[]{"Est.","預計","预计"};
		CAS_POS = new String[]{"Session ","時段","时段"};
		VCMCASReferencePrice = new String[]{" Ref","參考價","参考价"};
	}
	/**
	 * Adds one caption label per row and then four data labels per row; the add order fixes each
	 * label's child index, which the position tables use as the column, so it must not change. Row
	 * 2's caption uses the nominal font and colours, all others the normal caption ones, and
	 * widths start at 0 until the layout passes run.
	 */
	public void initLabels()
	{			
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			CellLabel cellLabel;
			if(i==2)
			{
				cellLabel=new CellLabel(this.nominalCaptionFont_EN, this.captionWidth, 0, this.nominalCaptionFg, this.nominalCaptionBg, null,(short)2);
			}
			else
			{
				cellLabel=new CellLabel(this.captionFont_EN, this.captionWidth, 0, this.captionFg, this.captionBg, null,(short)2);
			}
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}
		
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{		
			for(int j=0; j<4; j++)
			{		
				CellLabel cellLabel=new CellLabel(this.dataFont, 0, 0, this.dataFg, this.dataBg, null, (short)0);
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);
			}
		}
	}
	/**
	 * Paints alternating bands: every label in a banded row, including its up and down backgrounds
	 * and border, gets BGIntervalColor, all other rows dataBg; the band is rows 3-7 in the stock
	 * layout and 3-8 in the warrant layout, so e.g. warrant row 8 (LP averages) is banded while
	 * stock row 8 (VCM bounds) is not.
	 */
	public void setBackgroundColor()
	{
		setBackground(Theme.getColor("Common_obj_bg1"));
		int i=0;
		if(SWOption == stock_option)
		{
			for(i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
			{
				if(i>=3 && i<=7){
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(this.BGIntervalColor);
					for(int k=0; k<4; k++){
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(this.BGIntervalColor);	
					}
				}
				else{
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(this.dataBg);
					for(int k=0; k<4; k++){
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(this.dataBg);
					}
				}
			}
		}
		else
		{
			for(i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
			{
				if(i>=3 && i<=8){
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(this.BGIntervalColor);
					for(int k=0; k<4; k++){
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(this.BGIntervalColor);	
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(this.BGIntervalColor);	
					}
				}
				else{
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(this.dataBg);
					for(int k=0; k<4; k++){
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(this.dataBg);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(this.dataBg);
					}
				}
			}
		}
	}
	/**
	 * Order matters: reloadCaption rewrites the captions first, then reloadSyncIndex redoes the
	 * sync-index word, a data cell whose text depends on locale.
	 */
	public void setLocale(int inLocale)
	{
		locale=inLocale;
		reloadCaption();
		reloadSyncIndex();
	}
	/**
	 * Re-lays out captions and rebands rows for the chosen layout; data cells keep their previous
	 * bounds until reloadData lays them out, and reloadData calls this before its own layout pass.
	 */
	public void setSWOption(int option)
	{
		SWOption=option;
		reloadCaption();
		setBackgroundColor();
	}
	
	
	/**
	 * Maps the size and sign of the sync index to a word in the current language followed by one
	 * space: 1e9 or more gives "Udrly", other positive values "Same", negative "Opposite" and zero
	 * "Warrant" in English. A locale outside 0-2 or a NaN value yields just " ", and null or
	 * non-numeric text throws from new Double, which every caller catches.
	 */
	public String formatSyncIndex(String value,String call_put_flag)
	{
		String return_string = "";
		
		double temp_value = new Double(value).doubleValue();

		if( temp_value>0)
		{
			if (temp_value>=1000000000)
			{
				if (locale == 0)
					return_string = "Udrly";
				if (locale == 1)
					return_string = "正股";
				if (locale == 2)
					return_string = "正股";
			}
			else
			{
				if (locale == 0)
					return_string = "Same";
				if (locale == 1)
					return_string = "同步";
				if (locale == 2)
					return_string = "同步";
			}
		}
		if( temp_value<0)
		{
			if (locale == 0)
				return_string = "Opposite";
			if (locale == 1)
				return_string = "反向";
			if (locale == 2)
				return_string = "反向";
		}
		if(temp_value==0)
		{
			if (locale == 0)
				return_string = "Warrant";
			if (locale == 1)
				return_string = "窩輪";
			if (locale == 2)
				return_string = "窝轮";	
		}
		
		return return_string + " " ;
	}
		
	/**
	 * Lays out the caption column at the current size and writes caption texts for the current
	 * locale and layout, then lets setNominalCaption and setVCMCASReferencePriceCaption replace
	 * the nominal and reference-price captions from pageInfo.
	 */
	private synchronized void reloadCaption()
	{	
		int y=0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
		// Rows stack from the top with y the sum of truncated scaled heights; e.g. at height 374,
		// stock rows 0 and 1 are 34 high each, so row 2 starts at y 68 and is 29*374/187 = 58
		// high.
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows ; i++ )
		{
				if(SWOption ==stock_option)
				{
					cw = stock_caption_width[i]*mainWidth/oriWidth; 
					ch = stock_height[i]*mainHeight/oriHeight;
					captionPanel[i].setBounds(cx,y,cw,ch);
					((CellLabel)captionPanel[i].getComponent(0)).setBounds(cx,cy,cw,ch);
					y+=stock_height[i]*mainHeight/oriHeight;
				}
				else
				{	cw = warrant_caption_width[i]*mainWidth/oriWidth; 
					ch = warrant_height[i]*mainHeight/oriHeight;
					captionPanel[i].setBounds(cx,y,cw,ch);
					((CellLabel)captionPanel[i].getComponent(0)).setBounds(cx,cy,cw,ch);
					y+=warrant_height[i]*mainHeight/oriHeight;
				}
		}
		
		// Each language branch repeats one pattern: rows before nominalPos get the normal caption
		// font, row nominalPos the nominal font, later rows the normal one, with text from the
		// stock or warrant array. Rows past the array's end keep their previous text, e.g. row 10
		// after switching to the stock layout, which is 0 high.
		switch(locale)
		{
		case 0:
			if(stockCaption_EN!=null)
			{
				if(SWOption==0)
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
						for(int i=nominalPos+1; i<stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}							
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
					}
				}
				else
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
						
						for(int i=nominalPos+1; i<warrantCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}								
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}
					}								
					// A negative PREMIUM shows the discount caption, and zero, positive or missing
					// shows premium; non-numeric PREMIUM throws from new Double, which is not
					// caught here.
					if(premiumPos>-1)
					{
						if(pageInfo!=null && pageInfo.PREMIUM!=null)
						{
							double premium=new Double(pageInfo.PREMIUM).doubleValue();
							if(premium<0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_EN);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_EN);	
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_EN);
					}
				}
			}
			break;
		case 1:
			if(stockCaption_TW!=null)
			{
				if(SWOption==0)
				{
					if(nominalPos>0)
				{
					for(int i=0; i<nominalPos; i++)
					{
						((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
					}
					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_TW);
					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);
					for(int i=nominalPos+1; i<stockCaption_TW.length; i++)
					{
						if(i==20||i==21||i==23)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						else
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
					}							
				}
				else
				{
					for(int i=0; i<stockCaption_EN.length; i++)
					{
						if(i==20||i==21||i==23)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						else
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
					}
				}
				}
				else 
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
						
						for(int i=nominalPos+1; i<warrantCaption_TW.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);							
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
						}								
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
						}
					}	
					if(premiumPos>-1)
					{
						if(pageInfo!=null && pageInfo.PREMIUM!=null)
						{
							double premium=new Double(pageInfo.PREMIUM).doubleValue();
							if(premium<0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_TW);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);	
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);
					}
				}

			}
			break;
		case 2:
			if(stockCaption_CN!=null)
			{
				
				if(SWOption==0)
				{
					if(nominalPos>0)
				{
					for(int i=0; i<nominalPos; i++)
					{
						((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
					}
					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_CN);
					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);
					for(int i=nominalPos+1; i<stockCaption_CN.length; i++)
					{
						if(i==20||i==21||i==23)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						else
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
					}							
				}
				else
				{
					for(int i=0; i<stockCaption_EN.length; i++)
					{
						if(i==20||i==21||i==23)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						else
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
					}
				}
				}
				else 
				{
					if(nominalPos>0)
					{
						
						for(int i=0; i<nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_CN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
						for(int i=nominalPos+1; i<warrantCaption_CN.length; i++)
						{							
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							
						}								
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
						}
					}		
					if(premiumPos>-1)
					{
						if(pageInfo!=null && pageInfo.PREMIUM!=null)
						{
							double premium=new Double(pageInfo.PREMIUM).doubleValue();
							if(premium<0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_TW);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);	
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);
					}
				}
			}
			break;
		}	
		// Runs after the array captions, so the nominal and reference-price rows end up showing
		// the record's state instead of the static text.
		if(pageInfo!=null && nominalPos>0)
			setNominalCaption();	
		if(pageInfo!=null && refPrice!=null)
			setVCMCASReferencePriceCaption();
	}	
	/**
	 * Rewrites the nominal row's caption: SUSPEN_FG "1" shows the suspended text, otherwise
	 * NOM_TYPE "N", "C" or "S" shows nominal, day close or suspended. A null SUSPEN_FG skips
	 * everything, and any other NOM_TYPE leaves the caption set by reloadCaption.
	 */
	private void setNominalCaption()
	{
		if(pageInfo!=null)
		{
			if(pageInfo.SUSPEN_FG!=null)			
				if(pageInfo.SUSPEN_FG.equals("1"))			
				{
					
					// A locale outside 0-2 matches no case and leaves the caption unchanged.
					switch(locale)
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
				else
				{
					if(pageInfo.SUSPEN_FG!=null && pageInfo.SUSPEN_FG.equals("1"))
					{
					}
					else
					{
					if (pageInfo.NOM_TYPE != null)	
					{
						if (pageInfo.NOM_TYPE.equals("N"))
						{
							switch(locale)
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
						else if (pageInfo.NOM_TYPE.equals("C"))
						{
							switch(locale)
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
						else if (pageInfo.NOM_TYPE.equals("S"))
						{
							switch(locale)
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

		}
	}
	
	/**
	 * Full refresh from a new PageInfo: picks the layout from REC_TYPE, lays out every data cell
	 * at the current size, blanks all 44 cells, assigns each row's colour schemes, then writes
	 * every field; the nominal cell always ends with up/down schemes, a border and
	 * nominalDataFont, and the change and nominal cells are coloured by the sign of the formatted
	 * net change. With a null argument nothing visible changes, as the VCM/CAS helpers return at
	 * once.
	 */
	public void reloadData(PageInfo pageInfo)
	{
		int stocktype=0;
		int y=0;
		int x=0;		
		char type='0';
		// Stored before setSWOption because reloadCaption, reached through it, reads pageInfo for
		// the nominal and reference-price captions.
		this.pageInfo=pageInfo;
		
		String display_value="";
		
		if(this.pageInfo!=null)
		{
			if(this.pageInfo.REC_TYPE != null && this.pageInfo.REC_TYPE.length()>0)
			{
				type=this.pageInfo.REC_TYPE.charAt(0);
			}
			// The layout is chosen first since every later position lookup uses stocktype; an
			// unknown or empty REC_TYPE falls back to the stock layout.
			switch(type)
			{
				case '1':
					setSWOption(UpperStockSummaryPage1WarrantPower.stock_option);						
					stocktype=0;
					break;
				case '2':
				case '3':
					setSWOption(UpperStockSummaryPage1WarrantPower.warrant_option);
					stocktype=1;
					break;
				default:
					setSWOption(UpperStockSummaryPage1WarrantPower.stock_option);
					break;
			}
			setNominalCaption();
			setVCMCASReferencePriceCaption();
			
				y=0;
				int cx = 0;
				int cy = 0;
				int cw = 0;
				int ch = 0;
				int mainWidth = this.getWidth();
				int mainHeight = this.getHeight();
				
			// Each data panel starts where its caption ends, at the scaled caption width, and its
			// four labels sit left to right at cumulative scaled column widths; e.g. stock row 3
			// at width 390 puts the panel at x 124 and its labels at 0, 100, 118 and 248.
			for(int i=0; i< UpperStockSummaryPage1WarrantPower.num_of_rows ; i++)
			{
				if(SWOption ==stock_option)
				{
					cx = stock_caption_width[i]*mainWidth/oriWidth; 
					cw = stock_data_width[i]*mainWidth/oriWidth;
					ch = stock_height[i]*mainHeight/oriHeight;
					dataPanel[i].setBounds(cx,y,cw,ch);
				}
				else
				{
					cx = warrant_caption_width[i]*mainWidth/oriWidth; 
					cw = warrant_data_width[i]*mainWidth/oriWidth;
					ch = warrant_height[i]*mainHeight/oriHeight;
					dataPanel[i].setBounds(cx,y,cw,ch);
				}
					x=0;
				for(int k=0; k<4; k++)
				{
					((CellLabel)dataPanel[i].getComponent(k)).setValue(" ");
					((CellLabel)dataPanel[i].getComponent(k)).setForeground(dataFg);
					if(SWOption ==stock_option)
					{
						cw = stock_column_width[i][k]*mainWidth/oriWidth; 
						ch = stock_height[i]*mainHeight/oriHeight;
						
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x,0,cw,ch);
					}
					else
					{
						cw = warrant_column_width[i][k]*mainWidth/oriWidth; 
						ch = warrant_height[i]*mainHeight/oriHeight;
						
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x,0,cw,ch);
					}
					if(SWOption ==stock_option)
						x+=stock_column_width[i][k]*mainWidth/oriWidth;
					else
						x+=warrant_column_width[i][k]*mainWidth/oriWidth;
				}
				if(SWOption == stock_option)
					y+=stock_height[i]*mainHeight/oriHeight;
				else
					y+=warrant_height[i]*mainHeight/oriHeight;
			}
			// Second pass choosing each row's colour schemes: in this pass the stock layout uses
			// colorUp and colorDown only on the change row, the warrant layout on the high/low,
			// open, nominal and volume rows, and the other rows get the neutral ColorScheme
			// colours.
			for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
			{
				for(int k=0;k<4; k++)
				{
					if(SWOption ==stock_option)
					{
			    		if(i ==  dayHigh[stocktype][0]||i ==  dayLow[stocktype][0]||i == open[stocktype][0]||i ==  vol[stocktype][0]||    	           		
			    			i == wtAvg[stocktype][0]){
			    			((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
			    			((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);	
			    		}
			    		else
			    			if(i == chgM[stocktype][0]||i == chgPercent[stocktype][0])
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
			    		if(i ==  dayHigh[stocktype][0]||i ==  dayLow[stocktype][0]||i == open[stocktype][0]||i == nominal[stocktype][0]||i ==  vol[stocktype][0]){
			    			((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			    			((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);	
			    		}
			    		else
			    			if(i == chgM[stocktype][0])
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
			
			//highest price
			((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
			((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]+1)).setValue("/");			
			//lowest price
			((CellLabel)dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
			//open price
			((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
			((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]+1)).setValue("/");
			//pre close price
			((CellLabel)dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
			// Nominal
			if(pageInfo.NOMINAL!=null)
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
			else
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
			
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);	
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(this.nominalDataFont);
	
			//net change
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+")!=-1)
			{	
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.colorUp);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.colorUp);
			}
			else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-")!=-1)			
			{	
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.colorDown);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.colorDown);
			}
			else
			{
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.dataFg);
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.dataFg);				
			}			
			((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
			((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1]+1)).setValue("(");
			((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]+1)).setValue(")");
			//change percent
			if(pageInfo.PCTCHG !=null)
			{
				// The colour follows the sign in the formatted text: text containing "+" gets
				// colorUp, text containing "-" colorDown, and text with neither dataFg.
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
				{	
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorUp);
				}
				else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)			
				{
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorDown);
				}
				else
				{	
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.dataFg);
				}	
				
				((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
				// Kept so updateData(286) can tell whether the next percentage rose or fell.
				current_PCTCHG=pageInfo.PCTCHG;
			}
			else
			{
				((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(" ");
				// Cleared so updateData(286) reports no direction until a value is stored again.
				current_PCTCHG=null;	
			}
			((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
			((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1]+1)).setValue("/");
			// Currency text is the code from SMNUtil followed by CURR_UNIT, or six spaces when the
			// unit is missing; a non-numeric CURR_CODE is swallowed so only the unit part appears.
			StringBuffer s=new StringBuffer();
			try{
				if(pageInfo.CURR_CODE!=null)
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
			}
			catch(Exception e){}
			if(pageInfo.CURR_UNIT!=null)
				s.append(pageInfo.CURR_UNIT);
			else
				s.append("      ");
			
			((CellLabel)dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());
			
			((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setBorder(true);
			((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));			
			// Only the stock layout writes "/" after turnover: there turnover is column 1 before
			// volume, while in the warrant layout it is column 3 and a column 4 does not exist.
			if(stocktype==0)
				((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1]+1)).setValue("/");	
			((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));			
			// Fluctuation is shown unsigned with two decimals and a "%", which updateData(317)
			// relies on when it reads the value back.
			if(pageInfo.FLUCT!=null)
				((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
			else
				((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
			
			if(stocktype==1 ||stocktype == 0 ){
				((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]+1)).setValue("/");
			}
			// Weighted average = accumulated turnover / accumulated volume; e.g. 1500000 / 300000
			// gives formatPrice("5.0"). Zero volume shows formatPrice("0") rather than dividing,
			// and unparsable text prints the stack trace and blanks the cell.
			if(pageInfo.ACC_TURN1!=null && pageInfo.ACC_VOL1!=null){
				
				try{
					double turn1 = new Double(this.pageInfo.ACC_TURN1).doubleValue() ;
					double vol1 = new Double(this.pageInfo.ACC_VOL1).doubleValue();
					if(vol1==0){
					((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
					}
					else
						((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice(turn1 / vol1 + ""));
				}catch(Exception e){
					e.printStackTrace();
					((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
				}	
			}
			else
				((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
			
			//spread1
			((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
			((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1]+ 1)).setValue("/");		
			//spread2
			((CellLabel)dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));
			
			// Warrant-only cells: the sync-index word and number labels are bounded at x 0 width
			// 65 and x 65 width 50, scaled, before the number label is narrowed to its text, then
			// the sync index and LP averages are written.
			if(stocktype==1)
			{
				String display_string="";
				int width1=0;
				int width2=0;			
				display_value="";
				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setBounds(0,0,65*mainWidth/oriWidth,warrant_height[syncIdx[stocktype][0]]*mainHeight/oriHeight);
				((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setBounds(65*mainWidth/oriWidth,0,50*mainWidth/oriWidth,warrant_height[syncIdx[stocktype][0]]*mainHeight/oriHeight);
				
				// SyncIndex
				try{
					if(pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE!=null && pageInfo.CALL_PUT_FLAG!=null)
					{
						if ((pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p") ) 
							&& pageInfo.REC_TYPE.equals("2"))
						{
							if(pageInfo.SYNC_INDEX!=null)
							{
								double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
								if( temp_value>0)
								{
									if (temp_value>=1000000000)
									{
										display_value = "0";
									}
									else
									{
										display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
									}
								}
								if( temp_value<0)
									display_value = Formatter.formatSign4SignificantDigit((pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-")+1)));
								if(temp_value==0)
									display_value = "0";
								if(display_value.length()>0)
									display_value+="%";
		
								display_string=formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);		
								
								if(locale == 0)
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);								
								}
								else if(locale == 1)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);																	
								}
								else if(locale == 2)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);																	
								}								
								FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());			
								width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;		
								width1 = (warrant_data_width[syncIdx[stocktype][0]]-(fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;		
								
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);					
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}
							else
							{
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}
						}
					}
				} catch(Exception exc) {
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");						
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");	
				}
				// LP buy: a nonzero value shows the formatted price in LPBColor, zero or
				// unparsable text shows "N.A.", and null a blank; the "/" separator is written in
				// every case.
				if( pageInfo.LP_BUY!=null)
				{
					((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setForeground(this.LPBColor);
					try{
						if(new Double(pageInfo.LP_BUY).doubleValue()!=0)
							((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_BUY));
						else
							((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
					}catch(Exception exc){
						((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
					}
				}					
				else
					((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(" ");		
				((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1]+1)).setValue("/");		
				// LP sell follows the same rules in LPSColor, without a separator after it.
				if( pageInfo.LP_SELL!=null)
				{
					((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setForeground(this.LPSColor);
					try{
						if(new Double(pageInfo.LP_SELL).doubleValue()!=0)		
							((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_SELL));
						else
							((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
					}catch(Exception exc){
						((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
					}
				}
				else
					((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(" ");	
			}
		}
		// Runs for the stock layout even when pageInfo is null, where both helpers return at once;
		// the warrant layout skips them because its refPrice and VCM entries are {-1,-1}.
		if(SWOption==0)
		{	
			this.setVCMCASReferencePrice();
			this.setVCMCASUpperLowerPrice();			
		}
		
	}
	/**
	 * Stores the requested size in the width and height fields only; it neither resizes this panel
	 * nor calls Swing's setPreferredSize(Dimension).
	 */
	public void setPreferredSize(int w, int h)
	{
		width=w;
		height=h;
	}
	/**
	 * Refreshes one field by id, reading the new value from the stored pageInfo, which the caller
	 * must update first. The layout comes from SWOption rather than REC_TYPE, so reloadData must
	 * already have run for this record; unknown ids and a null pageInfo change nothing.
	 */
	public void updateData(int fid)
	{
		int stocktype=0;
		if(SWOption==0)
			stocktype=0;
		else
			stocktype=1;
		String display_value="";
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();

		if(pageInfo!=null)
		{
			switch(fid)
			{
			// Ids 5 and 20 only rebuild the nominal row's caption from SUSPEN_FG and NOM_TYPE.
			case 5:
				setNominalCaption();
				break;
			case 20:
				setNominalCaption();
				break;
			case 301://high
				((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).setValue(Formatter.formatPrice(this.pageInfo.HIGH).trim());
				((CellLabel)dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]+1)).setValue("/");				
				break;
			case 302://low
				((CellLabel)dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
				break;
			case 322://open
				((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
				((CellLabel)dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]+1)).setValue("/");
				break;
			// Recolours both the change cell and the nominal cell by the sign of the formatted net
			// change, as reloadData does, then sends the new text through updateValue.
			case 285://net change
				if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+")!=-1)
				{	
					((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.colorUp);
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.colorUp);
					
				}
				else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-")!=-1)			
				{
					((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.colorDown);
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.colorDown);
				}
				else
				{
					((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(this.dataFg);
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(this.dataFg);				
				}				
				((CellLabel)dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
				break;
			case 303://pre close
				((CellLabel)dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
				break;
			case 286://change percent
				if(pageInfo.PCTCHG!=null)
				{	
					try
					{
						// 3: unchanged, 1: up, 2: down
						short updateStatus=3;
						// current_PCTCHG is replaced only when it already holds a value, so after
						// reloadData stored null every update reports status 3 until the next
						// reloadData; e.g. old "1.20" and new "1.35" give status 1.
						if(current_PCTCHG!=null)
						{
							String oldString=current_PCTCHG;
							double oldValue=new Double(oldString).doubleValue();
							double newValue=new Double(pageInfo.PCTCHG).doubleValue();
							if(newValue>oldValue)
								updateStatus=1;
							else if(oldValue>newValue)
								updateStatus=2;							
							current_PCTCHG=pageInfo.PCTCHG;
						}
						if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
						{	
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorUp);
						}
						else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)			
						{
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorDown);
						}
						else
						{	
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.dataFg);
						}						
						((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%",updateStatus);
					}catch(Exception e){
						// Reached when the old or new value does not parse; the colour is still
						// applied and the text is updated without a direction status.
						if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+")!=-1)
						{	
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorUp);
						}
						else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-")!=-1)			
						{
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.colorDown);
						}
						else
						{	
							((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(this.dataFg);
						}		
						((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%");
					}
				}
				else
					((CellLabel)dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue("");
				break;
				
			// Both the currency code id and the currency unit id rebuild the whole currency text
			// with the same rules as reloadData.
			case 151://currency
			case 155://currency unit
				StringBuffer s = new StringBuffer();
				try{
					if(pageInfo.CURR_CODE!=null)
						s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
				catch(Exception e){}
				if(pageInfo.CURR_UNIT!=null)
					s.append(pageInfo.CURR_UNIT);
				else
					s.append("      ");
				((CellLabel)dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());
				break;
			// Only the lot size text is rewritten; the "/" written by reloadData stays in place.
			case 271://lot size
				((CellLabel)dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
				break;
			case 317://fluctuation
				if(pageInfo.FLUCT!=null)
			{
				try
				{
					short updateStatus=3;
					// The previous value is read back from the label and cut at '%'; e.g. "3.25%"
					// gives 3.25, and a new FLUCT of 3.10 gives status 2. A label without '%',
					// such as the blank left by reloadData, throws in substring and takes the
					// catch, which sets the text without a status.
					String oldString=((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).getValue();
					oldString=oldString.substring(0,oldString.indexOf('%'));
					double oldValue=new Double(oldString).doubleValue();
					double newValue=new Double(pageInfo.FLUCT).doubleValue();
					if(newValue>oldValue)
						updateStatus=1;
					else if(oldValue>newValue)
						updateStatus=2;
					((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%",updateStatus);
				}catch(Exception e){
					((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
				}
			}
				else
					((CellLabel)dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
			break;
			case 372://volume
				((CellLabel)dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
				break;

			case 373://turnover
				((CellLabel)dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
				break;
			// Spread ids rewrite just their own column; the "/" between them is left from
			// reloadData.
			case 308://ask spread
				((CellLabel)dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));
				break;
			case 307://bid spread
				((CellLabel)dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
				break;
			// The nominal text is updated with a trailing space, while reloadData writes it
			// trimmed.
			case 304://nominal
				if(pageInfo.NOMINAL!=null)
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.NOMINAL)+" ");
				else
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
				break;
			// Same checks and formatting as reloadSyncIndex, with the layout taken from SWOption.
			case 293://sync index
				try{
					if(pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE!=null && pageInfo.CALL_PUT_FLAG!=null)
					{
						if ((pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p") ) 
							&& pageInfo.REC_TYPE.equals("2"))
						{
							String display_string="";
							int width1=0;
							int width2=0;
							if(pageInfo.SYNC_INDEX!=null)
							{
								double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
								if( temp_value>0)
								{
									if (temp_value>=1000000000)
									{
										display_value = "0";
									}
									else
									{
										display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
									}
								}
								if( temp_value<0)
									display_value = Formatter.formatSign4SignificantDigit((pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-")+1)));
								if(temp_value==0)
									display_value = "0";
								if(display_value.length()>0)
									display_value+="%";
	
								display_string=formatSyncIndex(pageInfo.SYNC_INDEX,pageInfo.CALL_PUT_FLAG);		
								
								if(locale == 0)
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_EN);								
								}
								else if(locale == 1)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_TW);																	
								}
								else if(locale == 2)								
								{
									((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setFont(captionFont_CN);																	
								}								
								FontMetrics fontMetrics = getFontMetrics(((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());			
														
								width2 = (fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth;		
								width1 = (warrant_data_width[syncIdx[stocktype][0]]-(fontMetrics.stringWidth(display_value)+2))*mainWidth/oriWidth;		
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);					
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}
							else
							{
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue(display_string);						
								((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);	
							}								
						}
					}
				} 
				catch(Exception exc) 
				{
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1]-1)).setValue("");						
					((CellLabel)dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");	
				}
				break;

			// Applied only in the warrant layout; because of the nested if, a stock layout ignores
			// this id entirely rather than blanking a cell.
			case 329://LP buy
				if(SWOption ==1)
				if(pageInfo.LP_BUY!=null)
				{
					((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setForeground(this.LPBColor);
					try{
						if(new Double(pageInfo.LP_BUY).doubleValue()!=0)
							((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_BUY));
						else
							((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
					}catch(Exception exc){
						((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue("N.A.");
					}
				}					
				else
					((CellLabel)dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).setValue(" ");	
				break;
			// Same rules as LP buy, using LP_SELL and LPSColor, and likewise ignored in the stock
			// layout.
			case 330://LP sell
				if(SWOption ==1)
				if( pageInfo.LP_SELL!=null)
				{
					((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setForeground(this.LPSColor);
					try{
						if(new Double(pageInfo.LP_SELL).doubleValue()!=0)		
							((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.LP_SELL));
						else
							((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
					}catch(Exception exc){
						((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue("N.A.");
					}
				}
				else
					((CellLabel)dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).setValue(" ");	
								
				break;
				
			// Either accumulated id recomputes the weighted average turnover / volume, with the
			// same zero-volume and parse-failure handling as reloadData but without printing the
			// stack trace.
			case 376://accumulated turnover
			case 377://accumulated volume
				if(pageInfo.ACC_TURN1!=null && pageInfo.ACC_VOL1!=null)
				{
					try{
					double turn1 = new Double(this.pageInfo.ACC_TURN1).doubleValue() ;
					double vol1 = new Double(this.pageInfo.ACC_VOL1).doubleValue();
					if(vol1==0){
						((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(Formatter.formatPrice("0"));
					}
					else
					((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).updateValue(Formatter.formatPrice(turn1 / vol1 + ""));
					}catch(Exception e){
						((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					}
				}
				else
					((CellLabel)dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");	
				break;
			// These VCM/CAS bound ids act only in the stock layout, whose row 8 holds the upper
			// and lower prices.
			case 2554://VCM/CAS upper and lower prices
			case 2555: 
			case 2557:
			case 2558:
			case 2564:
			case 2565: 
				if(SWOption==0)
					setVCMCASUpperLowerPrice();
				break;
			// Reference-price ids act only in the stock layout, whose row 9 column 3 holds the
			// price.
			case 2556://VCM/CAS reference prices
			case 2562:
			case 2563:
				if(SWOption==0)
					setVCMCASReferencePrice();				
				break;	
			
			// A flag change can switch which price set applies, so the caption is redone, and in
			// the stock layout both the bounds and the reference price; the caption helper checks
			// the layout itself.
			case 2155://VCM/CAS flags
				setVCMCASReferencePriceCaption();
				if(SWOption==0)
				{
					setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
				}
				break;

			}
		}
			
	}
	public int getSWOption()
	{
		return this.SWOption;
	}
	public PageInfo getpageInfo()
	{
		return this.pageInfo;
	}
	/**
	 * Reapplies nominalDataFont to the nominal value cell; the layout index comes from the stored
	 * pageInfo's REC_TYPE, not the argument, and both layouts place nominal at row 2 column 3, so
	 * the same label is reached either way.
	 */
	public void setNominalDataFont(PageInfo pageInfo)
	{
		int stocktype=0;
		char type='0';
		if(this.pageInfo!=null)
		{
			if(this.pageInfo.REC_TYPE != null && this.pageInfo.REC_TYPE.length()>0)
			{
				type=this.pageInfo.REC_TYPE.charAt(0);
			}
			switch(type)
			{
			case '1':
				stocktype=0;
				break;
			case '2':
			case '3':
				stocktype=1;
				break;
			}
		}
		((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(this.nominalDataFont);
	}
	/**
	 * Reapplies the stored ratios, which are 1 and 1 until rescale(double, double) has run.
	 */
	public void rescale()
	{
		rescale(this.displayRatioX.doubleValue(), this.displayRatioY.doubleValue());
	}
	/**
	 * Rebuilds every font at the smaller of the two ratios so text fits both dimensions; e.g.
	 * ratios 1.5 and 1.2 use 1.2. Only fonts change here, and cell bounds are recomputed from
	 * getWidth() and getHeight() by reloadCaption and reloadData.
	 */
	public void rescale(double displayRatioX, double displayRatioY)
	{		
		double fontRatio=displayRatioX < displayRatioY ? displayRatioX:displayRatioY;
		this.displayRatioX=displayRatioX;
		this.displayRatioY=displayRatioY;		
		this.captionFont_EN=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		this.captionFont_TW=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		this.captionFont_CN=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);
		this.dataFont=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);		
		nominalCaptionFont_EN=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);		
		nominalDataFont=Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);
		

		// Caption fonts are reapplied with the same row pattern as reloadCaption, leaving the
		// caption text untouched.
		switch(locale)
		{
		case 0:
			if(stockCaption_EN!=null)
			{
				if(SWOption==0)
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_EN);
						for(int i=nominalPos+1; i<stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
					}
				}
				else
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_EN);
						for(int i=nominalPos+1; i<warrantCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
					}
				}
			}				
			break;
		case 1:
			if(stockCaption_TW!=null)
			{
				if(SWOption==0)
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_TW);
						for(int i=nominalPos+1; i<stockCaption_TW.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						}
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						}
					}
				}
				else
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_TW);
						for(int i=nominalPos+1; i<warrantCaption_TW.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						}
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_TW);
						}
					}
				}
			}
			break;		
		case 2:
			if(stockCaption_CN!=null)
			{
				if(SWOption==0)
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_CN);
						for(int i=nominalPos+1; i<stockCaption_CN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
							
						}	
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						}
					}
				}
				else
				{
					if(nominalPos>0)
					{
						for(int i=0; i<nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(this.nominalCaptionFont_CN);
						for(int i=nominalPos+1; i<warrantCaption_CN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
							
						}
					}
					else
					{
						for(int i=0; i<stockCaption_EN.length; i++)
						{
							if(i==20||i==21||i==23)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(this.captionFont_CN);
						}
					}
				}
			}
			break;		
		}
		
		// All 44 data labels get the plain data font; this overwrites the nominal and sync-index
		// word fonts, which the steps after this loop restore.
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{			
			for(int k=0; k<4; k++)
			{
				((CellLabel)dataPanel[i].getComponent(k)).setFont(this.dataFont);
			}
		}
		// syncIdx is indexed by SWOption directly, which works because warrant_option is 1; the
		// nested if keeps the stock layout out, since syncIdx[0] is {-1,-1}.
		if(SWOption==1)	
		if(locale == 0)
		{
			((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_EN);								
		}
		else if(locale == 1)								
		{
			((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_TW);																	
		}
		else if(locale == 2)								
		{
			((CellLabel)dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1]-1)).setFont(captionFont_CN);																	
		}
		// Must follow the data-font loop, otherwise the nominal cell would keep the plain data
		// font.
		setNominalDataFont(pageInfo);
	
	}
	/**
	 * Reads all colours from Theme, applies base foregrounds and backgrounds, then calls
	 * setBackgroundColor for the row bands and reloadData to reapply value colours and row colour
	 * schemes built from the colours just loaded. It walks the panels and labels, so init must
	 * have run first.
	 */
	public void loadColorScheme(){
		Color objBg=Theme.getColor("Common_obj_bg1");
		Color objFg=Theme.getColor("Common_obj_fg1");		
		
		ColorScheme1=Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2=Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3=Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
				
		colorUp=Theme.getColor("Common_alert_up");
		colorDown=Theme.getColor("Common_alert_down");
		colorUnchange=objFg;
		lightColorUp=Theme.getColor("Common_alert_up_bg");
		lightColorDown=Theme.getColor("Common_alert_down_bg");
		
		captionFg=objFg;
		captionBg=objBg;
		dataFg=objFg;
		dataBg=objBg;
		nominalCaptionFg=objFg;
		nominalCaptionBg=objBg;
		nominalDataFg=objFg;
		nominalDataBg=objBg;		
		BGIntervalColor=Theme.getColor("Common_obj_bg2");
		LPBColor=Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
		LPSColor=Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");
		
		
		// Caption panels take dataBg, the nominal row's caption takes nominalCaptionFg, and every
		// other caption takes captionFg.
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			captionPanel[i].setBackground(this.dataBg);
			if(i==2)
				((CellLabel)captionPanel[i].getComponent(0)).setForeground(nominalCaptionFg);
			else
			{
					((CellLabel)captionPanel[i].getComponent(0)).setForeground(captionFg);
			}
		}
		// Data panels take dataBg, and the labels in columns 0 and 1 of each row get dataFg as
		// their plain, up and down foreground.
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			dataPanel[i].setBackground(this.dataBg);
			for(int j=0; j<4; j++)
			{
				((CellLabel)dataPanel[i].getComponent(0)).setForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(0)).setUpForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(0)).setDownForeground(dataFg);
				
				((CellLabel)dataPanel[i].getComponent(1)).setForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(1)).setUpForeground(dataFg);
				((CellLabel)dataPanel[i].getComponent(1)).setDownForeground(dataFg);
				}
		}	
		// Band colours are set first, then a full data refresh with the stored pageInfo; before
		// any record is loaded, reloadData changes nothing.
		setBackgroundColor();
		reloadData(pageInfo);
	}
	/**
	 * Attaches the listener to every caption and data label so clicks on any cell reach it; super
	 * is not called, so the panel itself does not register it. Each child is cast to CellLabel,
	 * which holds for the labels initLabels adds.
	 */
	@Override
	public void addMouseListener(MouseListener inListener)
	{
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			Component[] captionLabels=captionPanel[i].getComponents();
			for(int j=0;j<captionLabels.length; j++)
				((CellLabel)captionLabels[j]).addMouseListener(inListener);
			Component[] dataLabels=dataPanel[i].getComponents();
			for(int j=0;j<dataLabels.length; j++)
				((CellLabel)dataLabels[j]).addMouseListener(inListener);
		}
	}
	/**
	 * Mirrors addMouseListener, removing the listener from each label it was added to.
	 */
	@Override
	public void removeMouseListener(MouseListener inListener)
	{
		for(int i=0; i<UpperStockSummaryPage1WarrantPower.num_of_rows; i++)
		{
			Component[] captionLabels=captionPanel[i].getComponents();
			for(int j=0;j<captionLabels.length; j++)
				((CellLabel)captionLabels[j]).removeMouseListener(inListener);
			Component[] dataLabels=dataPanel[i].getComponents();
			for(int j=0;j<dataLabels.length; j++)
				((CellLabel)dataLabels[j]).removeMouseListener(inListener);
		}
	}
	/**
	 * Sets the reference-price row's caption in the stock layout only: if VCMFlag, CASFlag or
	 * POSFlag is "1" and an indicator is present, indicator 1, 2 or 3 picks the estimate, VCM or
	 * session prefix, e.g. "VCM Ref" for 2 in English, and any other indicator leaves the caption
	 * unchanged. With no such flag the estimate caption is shown.
	 */
	public void setVCMCASReferencePriceCaption()
	{
		int stocktype=SWOption;		
		if(pageInfo!=null && SWOption == 0)
		{
			CellLabel label=(CellLabel)captionPanel[refPrice[stocktype][0]].getComponent(0);
			// && binds tighter than ||, so each flag is null-checked on its own and the indicator
			// test applies to the whole OR.
			if ((pageInfo.VCMFlag!=null && pageInfo.VCMFlag.equals("1") ||
				 pageInfo.CASFlag!=null && pageInfo.CASFlag.equals("1") ||
				 pageInfo.POSFlag!=null && pageInfo.POSFlag.equals("1")) 
				 && (pageInfo.VCMCASIndicator!=null))
			{
				if (pageInfo.VCMCASIndicator.equals("1"))		
					label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
			}
			else
			{
				label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
			}
		}
	}
	/**
	 * Writes the reference price that matches the indicator into row 9 column 3; callers invoke it
	 * only with SWOption 0, since refPrice[1] is {-1,-1}. No active flag gives a blank, and an
	 * indicator other than 1-3 leaves the previous value.
	 */
	public void setVCMCASReferencePrice()
	{
		int stocktype=SWOption;		
		if(pageInfo!=null)
		{
			CellLabel label=(CellLabel)dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1]);
			if ((pageInfo.VCMFlag!=null && pageInfo.VCMFlag.equals("1") ||
				 pageInfo.CASFlag!=null && pageInfo.CASFlag.equals("1") ||
				 pageInfo.POSFlag!=null && pageInfo.POSFlag.equals("1")) 
				 && (pageInfo.VCMCASIndicator!=null))
			{
				if (pageInfo.VCMCASIndicator.equals("1"))		
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
			}
			else
			{
				label.setValue(" ");
			}
		}
	}
	/**
	 * Writes the upper and lower bounds into row 8 columns 1 and 3 with "/" between, picking
	 * estimated, VCM or CAS prices by indicator; no active flag clears both. Like
	 * setVCMCASReferencePrice it is called only in the stock layout, as the warrant entries are
	 * {-1,-1}.
	 */
	public void setVCMCASUpperLowerPrice()
	{
		int stocktype=SWOption;
		if(pageInfo!=null)
		{
			CellLabel upLabel=(CellLabel)dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]);
			CellLabel downLabel=(CellLabel)dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1]);	
			
			((CellLabel)dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]+1)).setValue("/");
			// Same flag and indicator test as the reference price, so the bounds and the reference
			// price always come from one price set.
			if((pageInfo.VCMFlag!=null && pageInfo.VCMFlag.equals("1") ||
				 pageInfo.CASFlag!=null && pageInfo.CASFlag.equals("1") ||
				 pageInfo.POSFlag!=null && pageInfo.POSFlag.equals("1")) 
				 && (pageInfo.VCMCASIndicator!=null))
			{
				if (pageInfo.VCMCASIndicator.equals("1"))		
				{	
					upLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));	
				}
				else if (pageInfo.VCMCASIndicator.equals("2"))
				{	
					upLabel.setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));	
				}
				else if (pageInfo.VCMCASIndicator.equals("3"))
				{
					upLabel.setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));	
				}
			}
			else
			{
				upLabel.setValue("");
				downLabel.setValue("");
			}
		}
	}	
}
