/*
 * Shows one security's quote as two parallel columns, captionPanel for row captions and dataPanel
 * for values, with 24 rows whose child index is the row number that every method relies on. The
 * constructor runs loadSetting for captions and row positions, then init to build the labels.
 * reloadData stores a PageInfo, picks the stock or warrant row set through setSWOption and
 * changePanel, and fills every cell; updateData later redraws only the cells tied to one field id.
 * The locale field (0, 1 or 2) indexes every caption array. An inner countdown thread shares
 * pageInfo and both panels, writing a countdown into the cooling-counter row until stopCountDown
 * restores it.
 */
package com.taltelin.smn.singleStock;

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
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

/**
 * Child i of captionPanel and child i of dataPanel form row i, and changePanel keeps both at 24
 * children by replacing a child at its index rather than appending. Rows 0-4, 6-9, 11, 14, 21 and
 * 23 keep the same data label in both layouts, so only their captions and contents change when the
 * layout switches.
 */
public class StockSummary extends JPanel{
	public Thread reloadThread;

	protected boolean isIndexWarrant = false;

	public void setIndexWarrant(boolean isIndexWarrant){
		this.isIndexWarrant = isIndexWarrant;
	}

	public boolean getIndexWarrant(){
		return this.isIndexWarrant;
	}

	/**
	 * Values for SWOption. Most branches below test only for 0, so any non-zero option follows the
	 * warrant path, while the switch in reloadData fills cells only for 0 and 1.
	 */
	public final static int stock_option = 0;

	public final static int warrant_option = 1;

	/**
	 * Last ratios given to rescale(double, double), which rescale() reuses; starting at 1.0 makes
	 * the first rescale call from init load the theme fonts unscaled.
	 */
	private Double displayRatioX = 1.0;

	private Double displayRatioY = 1.0;

	// For Premium width handling.
	public final static String premiumCaption_EN = "Premium";

	public final static String premiumCaption_TW = "溢價";

	public final static String premiumCaption_CN = "溢價";

	public final static String discountCaption_EN = "Discount";

	public final static String discountCaption_TW = "折讓";

	public final static String discountCaption_CN = "折讓";

	/**
	 * Caption row that reloadCaption relabels as premium or discount in the warrant layout; -1
	 * turns that relabeling off. loadSetting sets 14, the row where warrantCaption_EN holds
	 * Premium.
	 */
	public int premiumPos = -1;

	/**
	 * Fonts stay null until rescale reads them from Theme; the labels built in initLabels are
	 * created before that and receive their real fonts when init ends with rescale.
	 */
	public Font captionFont_EN, captionFont_TW, captionFont_CN;

	/**
	 * Colors are assigned by loadColorScheme from Theme; the labels and panels created in init
	 * receive whatever these fields hold at that moment, and loadColorScheme later reapplies the
	 * theme values to all of them.
	 */
	public Color captionFg, captionBg;

    // data panel
    public Font dataFont;

	public Color dataFg, dataBg;

	public Font nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN;

	public Color nominalCaptionFg, nominalCaptionBg;

	public Font nominalDataFont;

	public Color nominalDataFg, nominalDataBg;

	/**
	 * Caption row whose text setNominalCaption swaps between nominal, close and suspended, and
	 * which uses the nominal fonts. The value 4 matches the 25-pixel entry in the row-height grids
	 * and the taller nominal label built in initLabels; reloadCaption skips the special handling
	 * when this is 0 or less.
	 */
	public int nominalPos;

	/**
	 * Caption row of the IEP/IEV entry. loadSetting sets 23, but setLabelPos overwrites it with 19
	 * for stocks and 23 for warrants on every layout change.
	 */
	protected int iepievPos;

	/**
	 * captionWidth 98 and dataWidth 132 equal the two column sizes in init's main grid; dataWidth
	 * is also the total width of each split value row, e.g. 50+7+68+7 in priceChgPanel.
	 */
	public int captionWidth, totalWidth, dataWidth;

	public int rowHeight;

	public int nominalCaptionWidth, nominalRowHeight;

	public int yearHLPos;

	/**
	 * Number of consecutive rows per shaded band in the warrant branch of setBackgroundColor; with
	 * 5 the bands are rows 5-9 and 14-18, the same rows the stock branch shades with fixed ranges.
	 */
	public int BGInterval;

	public Color BGIntervalColor;

	/**
	 * Caption arrays hold one entry per row: entry i labels dataPanel row i in the matching layout
	 * and locale, so a new row needs an entry at the same index in every array of its layout.
	 */
	protected String[] stockCaption_EN;

	protected String[] stockCaption_TW;

	protected String[] stockCaption_CN;

	protected String[] warrantCaption_EN;

	protected String[] warrantCaption_TW;

	protected String[] warrantCaption_CN;

	/**
	 * The CBBC arrays differ from the warrant arrays only at row 19; reloadCaption and
	 * setIEPIEVCaption choose them when pageInfo.isCBBC() is true.
	 */
	protected String[] CBBC_Caption_EN;

	protected String[] CBBC_Caption_TW;

	protected String[] CBBC_Caption_CN;

	/**
	 * Per-locale captions that setNominalCaption writes into row nominalPos; the suspended text is
	 * used both when SUSPEN_FG is 1 and when NOM_TYPE is S.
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
	 * Afternoon IEP/IEV caption indexed by locale, used by setIEPIEVCaption when
	 * CLOSING_AUCTION_PERIOD is P; any other period falls back to the caption from the layout's
	 * array.
	 */
	protected String[] iepievPM;

	/**
	 * Sub-panels that changePanel places into dataPanel rows. Each pair panel holds three labels,
	 * value, separator and value, so the code reads children 0 and 2; priceChgPanel holds four,
	 * with the two values at 0 and 2 and parenthesis labels at 1 and 3.
	 */
	protected JPanel captionPanel, dataPanel, yearHLPanel, issuedSHAndMktCapPanel, stockYrHLPanel;

	protected JPanel spdPanel, lotSizeAndCCYPanel, iepvPanel,vcmUpDownPricePanel, maPanel ,priceChgPanel, peAndEpsPanel, yieldAndDpsPanel;

	/**
	 * Stock row 20 value; handleImbalQty writes it and picks its font from the locale, which is
	 * why rescale skips this row in the stock layout.
	 */
	protected CellLabel imBalQtyDataLabel;

    /**
     * Warrant rows 15 to 19, stored at index i-15 for row i; changePanel(1) installs them, and
     * loadColorScheme and rescale style them even while they are outside dataPanel.
     */
    protected CellLabel[] warrantLabels = new CellLabel[5];

	/**
	 * Warrant-only labels for rows 13, 10, 12, 20 and 5. Apart from warrantRSI14Label they start
	 * inside dataPanel because initLabels adds them there, and changePanel(0) swaps them out for
	 * the stock sub-panels.
	 */
	protected CellLabel warrantCurrencyLabel,warrantAvgLabel, warrantLotSizeLabel, warrantRSI14Label, warrantPriceChangeLabel;

	/**
	 * Locale index: 0 selects the _EN captions, 1 the _TW ones and 2 the _CN ones. It directly
	 * indexes three-element arrays such as buy, EST and iepievPM, so it has to stay within 0..2.
	 */
	protected int locale;

	/**
	 * Current layout. setSWOption changes it together with changePanel, and every cast by row
	 * index assumes the two agree.
	 */
	protected int SWOption;

    // Page info
    protected PageInfo pageInfo;

	protected int totalRow;

	protected int width = 200;

	protected int height = 400;

    // color scheme
    protected Color colorUp;

	/**
	 * Up and down colors for price moves; loadColorScheme sets colorUnchange to dataFg, so an
	 * unchanged move is drawn in the normal text color.
	 */
	protected Color colorDown;

	protected Color colorUnchange;

	protected Color lightColorUp;

	protected Color lightColorDown;

	protected Color ColorSchemeFg;

	protected Color ColorSchemeBg;

	protected Color ColorSchemeBorder;

	long startTime;

	// Position of Volume, Turnover, Fluctation Percent.
	protected int volPos;

	/**
	 * These row indexes, with volPos, differ between layouts and are set by setLabelPos;
	 * updateData and setUpDownColorScheme address cells through them. Example: volume is row 6 for
	 * stocks and row 8 for warrants.
	 */
	protected int turnoverPos;

	protected int fluctPctPos;

	protected int wtAvgPos;

	protected int pBookPos;

    //VCM
    protected String VCM = "VCM";

	/**
	 * Locale-indexed caption pieces: setVCMCASReferencePriceCaption joins EST or CAS_POS with
	 * VCMCASReferencePrice, and stopCountDown shows VCMTrigger in the cooling-counter caption
	 * after a trigger.
	 */
	protected String CAS_POS[], EST[],VCMTrigger[];

	/**
	 * Background and text colors the countdown thread paints on the cooling-counter and
	 * upper/lower rows while a countdown is shown; stopCountDown restores the normal colors.
	 */
	protected Color colorVCMTriggerOn = Color.red;

	protected Color fgcolorVCMTriggerOn = Color.white;

	protected String[] VCMCASReferencePrice ;

	protected String[] VCMCoolingOffCountDown;

	/**
	 * Null when configuration disables the countdown; setVCMTrigger and stop check for null before
	 * using it.
	 */
	protected UpdateVCMCountDownThread VCMCountdownThread;

    /**
     * Stock-layout rows used by the VCM and imbalance helpers, set in loadSetting: imbalance 20,
     * reference price 21, upper/lower 22, cooling counter 23.
     */
    protected int imBalQtyPos ;

    //VCM
    protected int refPrcPos;

    protected int upperLowerLimPos;

    protected int coolingCounterPos;

    protected CellLabel cellLabels[];

	protected CellLabel[] captionLabels;

	/**
	 * Imbalance words indexed by locale; handleImbalQty prefixes buy or sell to the quantity and
	 * shows the balanced word alone.
	 */
	public final static String[] balanced = {"Balance", "平衡", "平衡"};

	public final static String[] buy = {"Buy", "買入", "买入"};

	public final static String[] sell = {"Sell", "賣出", "卖出"};

	/**
	 * Panels that turnOffHighlight walks. turnOffComponentHighlight only looks at direct children,
	 * so each sub-panel is listed on its own to reach its labels; init adds all 13.
	 */
	protected Vector<JPanel> vecPanel = new Vector<>();

	/**
	 * Fills captions, per-locale strings and row positions. The constructor calls it before init
	 * because reloadCaption and setLabelPos inside init read these arrays and positions.
	 */
	public void loadSetting(){
		stockCaption_EN = new String[]{"High","Low","Open","Prv Close", "Nominal","Change $(%)","Volume","Turnover","Fluct%","Wt Avg", "P/E&EPS", "P/Book" ,"DPS/Yield", "Market Cap", "RSI 14", "MA 10/50", "52W H/L", "Spread", "Lot Size/CCY" ,"IEP/V AM","Imbal. Qty" , "Ref Price" ,"Upper/Lower" ,"Cooling Ctr." };
		stockCaption_TW = new String[]{"當日最高","當日最低","開市價","前收市價","現時","升跌$(%)","成交量","成交額","波幅","平均價", "市盈率/每股盈利","市/賬值","每股派息/息率","市值","RSI 14","MA 10/50","52周高/低", "價位", "交易單位/貨幣", "開\u5dffIEP/V", "不平衡量", "參考價", "價格限制", "冷靜期倒數"};
		stockCaption_CN = new String[]{"当日最高","当日最低","开市价","前收市价","现时","升跌$(%)","成交量","成交额","波幅","平均价", "市盈率/每股盈利","市/账值","每股派息/息率","市值","RSI 14","MA 10/50","52周高/低", "价位", "交易单位/货币", "开\u5dffIEP/V", "不平衡量", "参考价", "价格限制", "冷静期倒数"};
		// Warrant rows differ from the stock rows from row 5 on: change is split into $ and % rows
		// and volume moves to row 8, matching the warrant positions in setLabelPos.
		warrantCaption_EN = new String[]{"High", "Low", "Open", "Prv Close", "Nominal","Change $","Change %","Fluct %","Volume","Turnover", "Wt Avg", "Spread" ,"Lot Size", "Currency", "Premium","Eff. Gear", "I.V.", "Delta", "Cv Ratio" , "Ex Price","RSI 14", "MA 10/50","52W H/L", "IEP/V AM"};
		warrantCaption_TW = new String[]{"當日最高", "當日最低" ,"開市價", "前收市價", "現時","升跌$","升跌%","波幅","成交量","成交額","平均價","交易價位" ,"交易單位", "貨幣","溢價","實際槓桿","引伸波幅", "對沖值", "認購比率", "行使價", "RSI 14","MA 10/50", "52周高/低", "開\u5dffIEP/V"};
		warrantCaption_CN = new String[]{"当日最高", "当日最低" ,"开市价", "前收市价", "现时","升跌$","升跌%","波幅","成交量","成交额","平均价","交易价位" ,"交易单位","货币","溢价","实际贡杆","引伸波幅", "对冲值", "认购比率", "行使价", "RSI 14","MA 10/50", "52周高/低", "开市IEP/V"};
		CBBC_Caption_EN = new String[]{"High", "Low", "Open", "Prv Close", "Nominal","Change $","Change %","Fluct %","Volume","Turnover", "Wt Avg", "Spread" ,"Lot Size", "Currency", "Premium","Eff. Gear", "I.V.", "Delta", "Cv Ratio" , "Call/Ex Price", "RSI 14","MA 10/50", "52W H/L", "IEP/V AM"};
		CBBC_Caption_TW = new String[]{"當日最高", "當日最低" ,"開市價", "前收市價", "現時","升跌$","升跌%","波幅","成交量","成交額","平均價","交易價位" ,"交易單位", "貨幣","溢價","實際槓桿","引伸波幅", "對沖值", "認購比率", "收回/行使價", "RSI 14","MA 10/50","52周高/低", "開\u5dffIEP/V"};
		CBBC_Caption_CN = new String[]{"当日最高", "当日最低" ,"开市价", "前收市价", "现时","升跌$","升跌%","波幅","成交量","成交额","平均价","交易价位" ,"交易单位","货币","溢价","实际贡杆","引伸波幅", "对冲值", "认购比率", "收回/行使价","RSI 14","MA 10/50", "52周高/低", "开市IEP/V"};
		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		
		iepievPM = new String[]{"IEP/V PM", "收\u5dffIEP/V", "收市IEP/V"};
		
		// Each position must equal the index of its caption in the arrays above and the child
		// order that initLabels creates.
		nominalPos = 4;
		iepievPos = 23;
		
		captionWidth = 98;
		dataWidth = 132 ;
		rowHeight = 17;
		nominalRowHeight = 25;
		BGInterval = 5;
		
		premiumPos = 14;
		VCMTrigger = new String[]{"VCM Trg." ,"VCM觸發" ,"VCM触发"};
		EST = new String[]{"Est.", "預計", "预计"};
		CAS_POS = new String[]{"Session ", "時段", "时段"};
		VCMCASReferencePrice = new String[]{" Ref", "參考價", "参考价"};

		coolingCounterPos = 23;
		upperLowerLimPos = 22;
		refPrcPos = 21;
		imBalQtyPos = 20;
	}

	/**
	 * Starts the countdown thread before init builds the panels; until then stopCountDown returns
	 * early on the null panels, and the thread waits on its monitor for StartVCM or interrupt.
	 */
	public StockSummary(int totalRow){
		super();
		this.totalRow = totalRow;
		if(this.VCMCountdownThread == null){
			// A missing EnableVCMCountDown setting enables the countdown; when present, only T in
			// any case, after trimming spaces, enables it, so F, blank or any other text disables
			// it.
			String temp = SMP.getConfig("EnableVCMCountDown");
			boolean enableVCMCountDown = temp == null ? true : temp.trim().equalsIgnoreCase("T");
			if(enableVCMCountDown){
				this.VCMCountdownThread = new UpdateVCMCountDownThread();
    			this.VCMCountdownThread.start();
			}
		}

		// loadSetting has to run before init, which reads the caption arrays and row positions it
		// fills.
		loadSetting();
		init();
	}

	/**
	 * Builds the panel tree: resets locale to 0 and the layout to stock, creates the 13 panels,
	 * gives each a size grid, and adds only captionPanel and dataPanel directly; the sub-panels
	 * become dataPanel rows later through changePanel.
	 */
	public void init(){
		startTime = System.currentTimeMillis();
		locale = 0;
		SWOption = stock_option; //default
		// The two sizes equal captionWidth and dataWidth.
		int[][] main = {
				{98, 132},
				{0,0}};
		setLayout(new SSGLayout(main,false));
		// Each panel is also put in vecPanel so turnOffHighlight reaches its labels.
		captionPanel = new JPanel();
		captionPanel.setBackground(captionBg);
		vecPanel.add(captionPanel);
		dataPanel = new JPanel();
		dataPanel.setBackground(dataBg);
		vecPanel.add(dataPanel);
		yearHLPanel = new JPanel();
		yearHLPanel.setBackground(dataBg);
		vecPanel.add(yearHLPanel);
		priceChgPanel = new JPanel();
		priceChgPanel.setBackground(BGIntervalColor);
		vecPanel.add(priceChgPanel);
		issuedSHAndMktCapPanel = new JPanel();
		issuedSHAndMktCapPanel.setBackground(dataBg);
		vecPanel.add(issuedSHAndMktCapPanel);
		stockYrHLPanel = new JPanel();
		stockYrHLPanel.setBackground(BGIntervalColor);
		vecPanel.add(stockYrHLPanel);
		spdPanel = new JPanel();
		spdPanel.setBackground(dataBg);
		vecPanel.add(spdPanel);
		lotSizeAndCCYPanel = new JPanel();
		lotSizeAndCCYPanel.setBackground(dataBg);
		vecPanel.add(lotSizeAndCCYPanel);
		iepvPanel = new JPanel();
		iepvPanel.setBackground(dataBg);
		vecPanel.add(iepvPanel);
		vcmUpDownPricePanel = new JPanel();
		vcmUpDownPricePanel.setBackground(dataBg);
		vecPanel.add(vcmUpDownPricePanel);
		maPanel = new JPanel();
		maPanel.setBackground(dataBg);
		vecPanel.add(maPanel);
		peAndEpsPanel = new JPanel();
		peAndEpsPanel.setBackground(dataBg);
		vecPanel.add(peAndEpsPanel);
		yieldAndDpsPanel = new JPanel();
		yieldAndDpsPanel.setBackground(dataBg);
		vecPanel.add(yieldAndDpsPanel);

		// One height per row: 24 entries, all rowHeight (17) except index 4, which is
		// nominalRowHeight (25) for the nominal row.
		int[][] grid1 = {
				{17,17,
					17,17,
					25,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17},
				{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}};
		captionPanel.setLayout(new SSGLayout(grid1,true));

		// Same heights as grid1, so each data row lines up with its caption row.
		int[][] grid2 = {
				{17,17,
					17,17,
					25,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17,
					17,17},
				{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}};
		dataPanel.setLayout(new SSGLayout(grid2,true));

		// Sizes 59, 9 and 59 match the year high, separator and year low labels built in
		// initLabels.
		int[][] temp5 = {
				{59,9,59},
				{0,0,0}};
		yearHLPanel.setLayout(new SSGLayout(temp5,false));
		
		// Widths 50, 7, 68 and 7 match net change, "(", percent change and ")" in priceChgPanel
		// and add up to dataWidth, 132.
		int[][] temp = {
				{50,7,68, 7},
				{0,0,0,0}};
		priceChgPanel.setLayout(new SSGLayout(temp,false));
		
		// One 60/10/60 grid shared by the nine pair panels: value, separator, value.
		int[][] temp6 = {
				{60, 10, 60},
				{0,0,0}};

		peAndEpsPanel.setLayout(new SSGLayout(temp6,false));
		yieldAndDpsPanel.setLayout(new SSGLayout(temp6,false));
		issuedSHAndMktCapPanel.setLayout(new SSGLayout(temp6,false));
		stockYrHLPanel.setLayout(new SSGLayout(temp6,false));
		spdPanel.setLayout(new SSGLayout(temp6,false));
		lotSizeAndCCYPanel.setLayout(new SSGLayout(temp6, false));
		iepvPanel.setLayout(new SSGLayout(temp6,false));
		vcmUpDownPricePanel.setLayout(new SSGLayout(temp6,false));
		maPanel.setLayout(new SSGLayout(temp6,false));

		add(captionPanel);
		add(dataPanel);
		// Order matters: initLabels creates the 24 row pairs that setBackgroundColor and
		// reloadCaption cast by index, setLabelPos fills the positions, and rescale then assigns
		// fonts to the labels already built.
		initLabels();
		setBackgroundColor();
		reloadCaption();
		setLabelPos(SWOption);

		rescale();
	}

	/**
	 * Paints rows 5-9 and 14-18 with BGIntervalColor and the rest with dataBg, covering each
	 * label's background, up, down and border colors. It follows the current layout, so in the
	 * stock branch a data row may be a sub-panel whose labels are colored one level down.
	 */
	public void setBackgroundColor(){
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		Component[] yearHLLabels = yearHLPanel.getComponents();
		if(SWOption == stock_option){

			// After changePanel(0), rows 5, 10, 12, 13, 15-19 and 22 are sub-panels and go through
			// the else branches, which cast every child to CellLabel.
			for(int i=0; i<captionLabels.length;i++){
				if((i >= 5 && i <=9) || (i>=14 && i<= 18)){
					((CellLabel)captionLabels[i]).setBackground(BGIntervalColor);
					if(dataLabels[i] instanceof CellLabel){
						((CellLabel)dataLabels[i]).setBackground(BGIntervalColor);
						((CellLabel)dataLabels[i]).setUpBackground(BGIntervalColor);
						((CellLabel)dataLabels[i]).setDownBackground(BGIntervalColor);
						((CellLabel)dataLabels[i]).setBorderColor(BGIntervalColor);
					}
					else{
						Component[] temp = ((JPanel)dataLabels[i]).getComponents();
						for(Component comp: temp){
							((CellLabel)comp).setBackground(BGIntervalColor);
							((CellLabel)comp).setUpBackground(BGIntervalColor);
							((CellLabel)comp).setDownBackground(BGIntervalColor);
							((CellLabel)comp).setBorderColor(BGIntervalColor);
						}
					}
				}
				else{
					((CellLabel)captionLabels[i]).setBackground(dataBg);
					if(dataLabels[i] instanceof CellLabel){
						((CellLabel)dataLabels[i]).setBackground(dataBg);
						((CellLabel)dataLabels[i]).setUpBackground(dataBg);
						((CellLabel)dataLabels[i]).setDownBackground(dataBg);
						((CellLabel)dataLabels[i]).setBorderColor(dataBg);
					}
					else{
						Component[] temp = ((JPanel)dataLabels[i]).getComponents();
						for(Component comp: temp){
							((CellLabel)comp).setBackground(dataBg);
							((CellLabel)comp).setUpBackground(dataBg);
							((CellLabel)comp).setDownBackground(dataBg);
							((CellLabel)comp).setBorderColor(dataBg);
						}
					}
				}
			}
			
			imBalQtyDataLabel.setBackground(dataBg);

		} else {
			
			// Warrant branch: walks BGInterval rows twice with a gap. With BGInterval 5, i runs
			// 5-9, ends at 10, and the jump of BGInterval-1 moves it to 14, so the second band is
			// 14-18. Each row touched holds a CellLabel in the warrant layout, so the casts hold.
			int i = BGInterval;
			for(int k = 0; k<2; k++){
				int j = 0;
				// The length check ends a band early if fewer caption rows exist.
				while(j < BGInterval && i < captionLabels.length){
					((CellLabel)captionLabels[i]).setBackground(BGIntervalColor);
					((CellLabel)dataLabels[i]).setBackground(BGIntervalColor);
					((CellLabel)dataLabels[i]).setBorderColor(BGIntervalColor);
					
					i++;
					j++;
				}
				i+=BGInterval-1;
			}
			
			//year High Low
			yearHLPanel.setBackground(dataBg);
			// yearHLPanel holds row 22 in the warrant layout; its three labels get the plain
			// background.
			for(int r=0; r<yearHLLabels.length; r++){
				((CellLabel)yearHLLabels[r]).setBackground(dataBg);
				((CellLabel)yearHLLabels[r]).setBorderColor(dataBg);
			}
			// These warrant labels sit on unshaded rows 13, 10, 12 and 19, so their border colors
			// follow dataBg.
			warrantCurrencyLabel.setBorderColor(dataBg);
			warrantAvgLabel.setBorderColor(dataBg);
			warrantLotSizeLabel.setBorderColor(dataBg);
			warrantLabels[4].setBorderColor(dataBg);
			
		}
	}

    /**
     * Builds the 24 caption and data pairs in row order, since every later lookup uses the child
     * index as the row number, plus the labels of the sub-panels. dataPanel starts with the
     * warrant-only labels at rows 5, 10, 12, 13 and 15-19, imBalQtyDataLabel at 20 and yearHLPanel
     * at 22; the stock sub-panels enter only through changePanel(0).
     */
    public void initLabels() {
        CellLabel label;

        for (int i = 0; i < 4; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            label = new CellLabel(dataFont,
                    dataWidth, rowHeight,
                    dataFg, dataBg, null, (short) 0);
            dataPanel.add(label);
        }

        // Row 4, the nominal row, uses the nominal fonts and colors and the taller
        // nominalRowHeight.
        label = new CellLabel(nominalCaptionFont_EN,
                captionWidth, nominalRowHeight,
                nominalCaptionFg, nominalCaptionBg, null, (short) 2);
        captionPanel.add(label);

        label = new CellLabel(nominalDataFont,
                dataWidth, nominalRowHeight,
                nominalDataFg, nominalDataBg, nominalDataBg, (short) 0);
        // The nominal value takes the colorUp and colorDown schemes; setUpDownColorScheme
        // reapplies the same schemes after a theme change.
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        dataPanel.add(label);

        // Rows 5-7; row 5's data is warrantPriceChangeLabel, kept in a field so changePanel can
        // put it back for the warrant layout.
        for (int i = 5; i < 8; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            if (i != 5) {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
                label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                label.setBorder(true);
                dataPanel.add(label);
            } else {
                warrantPriceChangeLabel = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);

                warrantPriceChangeLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
                warrantPriceChangeLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                warrantPriceChangeLabel.setBorder(true);
                dataPanel.add(warrantPriceChangeLabel);
            }
        }

        // Rows 8-10 take the black and yellow scheme from SMNUtil; row 10 is warrantAvgLabel,
        // which changePanel(0) replaces with peAndEpsPanel.
        for (int i = 8; i < 11; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            if (i != 10) {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                label.setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                label.setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                label.setBorder(true);
                dataPanel.add(label);

            } else {
                warrantAvgLabel = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);

                warrantAvgLabel.setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantAvgLabel.setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantAvgLabel.setBorder(true);
                dataPanel.add(warrantAvgLabel);
            }
        }

        // Rows 11-13; rows 12 and 13 are the warrant lot size and currency labels, which
        // changePanel(0) replaces with yieldAndDpsPanel and issuedSHAndMktCapPanel.
        for (int i = 11; i < 14; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            if (i == 12 || i == 13) {
                if (i == 12) {
                    warrantLotSizeLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, null, (short) 0);

                    warrantLotSizeLabel.setBorder(true);
                    dataPanel.add(warrantLotSizeLabel);
                } else {
                    warrantCurrencyLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, null, (short) 0);

                    warrantCurrencyLabel.setBorder(true);
                    dataPanel.add(warrantCurrencyLabel);
                }
            } else {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, null, (short) 0);

                label.setBorder(true);
                dataPanel.add(label);
            }
        }

        // Rows 14-21: rows 15-19 become warrantLabels, row 20 gets imBalQtyDataLabel, and rows 14
        // and 21 get ordinary labels.
        for (int i = 14; i < 22; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            if (i < 15 || i > 19) {
                // warrantRSI14Label is only created here and added to no panel; changePanel(1)
                // later puts it at row 20.
                if (i == 20) {
                    warrantRSI14Label = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);

                    warrantRSI14Label.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    warrantRSI14Label.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    warrantRSI14Label.setBorder(true);

                    imBalQtyDataLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);
                    imBalQtyDataLabel.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    imBalQtyDataLabel.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    imBalQtyDataLabel.setBorder(true);
                    dataPanel.add(imBalQtyDataLabel);
                } else {
                    label = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);
                    label.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    label.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    if (i == 22) {
                        label.setBorder(false);
                    } else {
                        label.setBorder(true);
                    }
                    dataPanel.add(label);
                }
            } else {
                warrantLabels[i - 15] = label;
                warrantLabels[i - 15] = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                warrantLabels[i - 15].setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantLabels[i - 15].setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantLabels[i - 15].setBorder(true);
                dataPanel.add(warrantLabels[i - 15]);
            }
        }

        // Row 22: a caption label plus yearHLPanel as data, the warrant year high/low;
        // changePanel(0) swaps in vcmUpDownPricePanel.
        label = new CellLabel(captionFont_EN,
                captionWidth, rowHeight,
                captionFg, captionBg, null, (short) 2);
        captionPanel.add(label);

        yearHLPanel.setBounds(0, 0, dataWidth, rowHeight);

        // yearHLPanel children: 0 year high, 1 a fixed "/", 2 year low; reloadData and updateData
        // address children 0 and 2.
        label = new CellLabel(dataFont,
                59, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        label.setRightSpace(0);
        label.setBounds(2, 0, 59, rowHeight);
        yearHLPanel.add(label);

        label = new CellLabel(dataFont,
                9, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setRightSpace(0);
        label.setBounds(59, 0, 9, rowHeight);
        label.setValue("/");
        yearHLPanel.add(label);

        label = new CellLabel(dataFont,
                59, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        label.setRightSpace(0);
        label.setBounds(66, 0, 59, rowHeight);
        yearHLPanel.add(label);
        dataPanel.add(yearHLPanel);

        // Row 23, the last row: stock cooling counter or warrant IEP/V, written by the countdown
        // code or by reloadData.
        label = new CellLabel(captionFont_EN,
                captionWidth, rowHeight,
                captionFg, captionBg, null, (short) 2);
        captionPanel.add(label);

        label = new CellLabel(dataFont,
                dataWidth, rowHeight,
                dataFg, dataBg, dataBg, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(false);
        dataPanel.add(label);

        // priceChgPanel children: 0 net change, 1 "(", 2 percent change, 3 ")", placed at x 0, 50,
        // 57 and 125 to fill the 132-pixel row.
        label = new CellLabel(dataFont,
                50, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setRightSpace(0);
        label.setBounds(0, 0, 50, rowHeight);
        label.setBorder(true);
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                7, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(50, 0, 7, rowHeight);
        label.setRightSpace(0);
        label.setValue("(");
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                68, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(57, 0, 68, rowHeight);
        label.setBorder(true);
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                7, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(125, 0, 7, rowHeight);
        label.setRightSpace(0);
        label.setValue(")");
        priceChgPanel.add(label);

        // peAndEpsPanel children: 0 P/E, 1 "/", 2 EPS.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        peAndEpsPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        peAndEpsPanel.add(label);
        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        peAndEpsPanel.add(label);

        // yieldAndDpsPanel children: 0 dividend per share from SPARE_UF1, 1 "/", 2 yield.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        yieldAndDpsPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        yieldAndDpsPanel.add(label);
        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        yieldAndDpsPanel.add(label);


        // issuedSHAndMktCapPanel: child 2 holds market cap, and child 1 gets no separator text
        // here.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        issuedSHAndMktCapPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        issuedSHAndMktCapPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        issuedSHAndMktCapPanel.add(label);


        // maPanel children: 0 MA10, 1 "/", 2 MA50.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        maPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        maPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        maPanel.add(label);


        // stockYrHLPanel children: 0 year high, 1 "/", 2 year low, the stock counterpart of
        // yearHLPanel.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        stockYrHLPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        stockYrHLPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        stockYrHLPanel.add(label);


        // spdPanel children: 0 BID_SPD, 1 "/", 2 ASK_SPD.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        spdPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        spdPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        spdPanel.add(label);


        // lotSizeAndCCYPanel children: 0 lot size from REV_UL11, 1 "/", 2 currency text.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        lotSizeAndCCYPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        lotSizeAndCCYPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        lotSizeAndCCYPanel.add(label);


        // iepvPanel children: 0 IEP, 1 "/", 2 IEV.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        iepvPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        iepvPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        iepvPanel.add(label);


        // vcmUpDownPricePanel children: 0 upper price, 1 "/", 2 lower price, written by
        // setVCMCASUpperLowerPrice; unlike the other pairs, these labels are set with no border.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);
    }

	/**
	 *  Set up captions with new Locale.
	 */
	private synchronized void reloadCaption() {

		// Walks the captions of the current layout and locale, giving row nominalPos the nominal
		// font. In the warrant layout the CBBC array replaces the warrant array when
		// pageInfo.isCBBC() is true, and row premiumPos is relabeled by the sign of PREMIUM. It is
		// synchronized on this, as changePanel is.
		Component[] labels = captionPanel.getComponents();

		CellLabel label;
		int i;

		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					if (SWOption == 0) {
						// With a nominal row, the captions before and after it use the ordinary
						// font and the nominal row its own; with nominalPos 0 or less every row is
						// ordinary.
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(stockCaption_EN[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_EN.length; i++ ) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(warrantCaption_EN[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}
						}

						// PREMIUM is parsed as a double: a negative value such as -3.5 shows
						// Discount, while zero, positive or null shows Premium; a non-numeric
						// string throws NumberFormatException out of this method.
						if(premiumPos>-1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
                                    ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Discount" );
								}else{
                                    ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Premium" );
                                }
                            }else{
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Premium" );
                            }
                        }
                    }
                }

				break;

			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == 0) {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_TW);
								label.setValue(stockCaption_TW[i]);
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(stockCaption_TW[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_TW.length; i++) {
								label = (CellLabel)labels[i];
								// Rows 14 and 15 keep the English font because their _TW captions
								// are the Latin texts RSI 14 and MA 10/50.
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);

								label.setValue(stockCaption_TW[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);

								label.setValue(stockCaption_TW[i]);
							}
						}

                        // The row 10 caption, the longest stock caption in the _TW array, is drawn
                        // in a font 4 points smaller, and only when captionPanel has more than 10
                        // children.
                        if (captionFont_TW != null && captionPanel.getComponentCount() > 10)
                            captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(),
                                                                  captionFont_TW.getStyle(), captionFont_TW.getSize() - 4));

                    } else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(warrantCaption_TW[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_TW.length; i++) {
								label = (CellLabel)labels[i];
								// In the warrant arrays RSI 14 and MA 10/50 sit at rows 20 and 21,
								// so those rows take the English font instead.
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}
						}

						if(premiumPos > -1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6298\u8b93");
								}else{
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
								}
							}else{
								((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
							}
                        }
                    }
                }

				break;
			case 2:
				// Same font rules as locale 1, using the _CN fonts and arrays.
				if (stockCaption_CN != null) {
					if (SWOption == 0) {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
									label = (CellLabel)labels[i];
									label.setFont(captionFont_CN);
									label.setValue(stockCaption_CN[i]);
								}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(stockCaption_CN[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_CN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);

								label.setValue(stockCaption_CN[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);

								label.setValue(stockCaption_CN[i]);
							}
						}

                        if (captionFont_CN != null && captionPanel.getComponentCount() > 10)
                            captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(),
                                                                  captionFont_CN.getStyle(), captionFont_CN.getSize() - 4));

                    } else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
									label = (CellLabel)labels[i];
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(warrantCaption_CN[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_CN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}
						}else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}
						}

						if(premiumPos > -1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6298\u8b93");
								}else{
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
								}
							}else{
								((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
							}
						}

					}
				}
				break;
		}

		// After the generic pass, rows whose text depends on live data are rewritten: nominal,
		// IEP/IEV, reference price and cooling counter. They need pageInfo, so the first call from
		// init skips them.
		if(pageInfo != null && nominalPos > 0){
			setNominalCaption();
		}

        if(pageInfo != null && iepievPos > 0)
            setIEPIEVCaption();

        if(pageInfo != null && refPrcPos > 0)
            setVCMCASReferencePriceCaption();

        // setVCMTrigger(false) may reach stopCountDown, which writes the cooling-counter caption
        // for the current locale.
        if(pageInfo != null && coolingCounterPos > 0)
            setVCMTrigger(false);
    }

	/**
	 *  public interface for clients to change Locale
	 */
	public void setLocale(int inLocale) {
		// Captions are rewritten first; in the stock layout the imbalance row also holds locale
		// words and a locale font, so handleImbalQty runs again. Other value cells keep their
		// text.
		locale = inLocale;
		reloadCaption();

		if(SWOption == 0)
			handleImbalQty();
	}

	/**
	 * Switches layouts in a fixed order: changePanel puts the right components in each row and
	 * setLabelPos updates the positions, then captions, backgrounds and color schemes are applied,
	 * since those steps cast children by index and read the positions.
	 */
	public void setSWOption(int option) {
		changePanel(option);
		SWOption = option;
		setLabelPos(SWOption);
		reloadCaption();
		setBackgroundColor();
		setUpDownColorScheme();
	}

  /**
   * setLabelPos overwrites this on each layout change and each reloadData.
   */
  protected void setIEPIEVPos(int inPos) {
    iepievPos = inPos;
  }

	/**
	 * Any option other than 0 gets the warrant positions; for example fluctuation is row 8 for
	 * stocks but row 7 for warrants.
	 */
	protected void setLabelPos(int option ) {
		if (option == 0) {
			volPos = 6;
			turnoverPos = 7;
			fluctPctPos = 8;
			wtAvgPos = 9;
			pBookPos = 11;
      iepievPos = 19;
		} else {
			volPos = 8;
			turnoverPos = 9;
			fluctPctPos = 7;
			wtAvgPos = 10;
			pBookPos = 15;
      iepievPos = 23;
    }
	}

	/**
	 * Chooses the row nominalPos caption: SUSPEN_FG 1 shows the suspended text; otherwise NOM_TYPE
	 * N, C or S shows nominal, day close or suspended. A null SUSPEN_FG or NOM_TYPE, or any other
	 * NOM_TYPE, leaves the caption as it was.
	 */
	protected void setNominalCaption(){
		if(pageInfo != null){
			CellLabel label = (CellLabel)captionPanel.getComponent(nominalPos);
			if(pageInfo.SUSPEN_FG != null){
				if(pageInfo.SUSPEN_FG.equals("1")){
					switch(locale){
						case 0:
							label.setValue(suspended_EN);
							break;
						case 1:
							label.setValue(suspended_TW);
							break;
						case 2:
							label.setValue(suspended_CN);
							break;
					}
				}else if(	pageInfo.SUSPEN_FG != null &&
									!pageInfo.SUSPEN_FG.equals("1")){
					if( pageInfo.NOM_TYPE != null){
						if(pageInfo.NOM_TYPE.equals("N")){
							switch(locale){
								case 0:
									label.setValue(nominal_EN);
									break;
								case 1:
									label.setValue(nominal_TW);
									break;
								case 2:
									label.setValue(nominal_CN);
									break;
							}
						}else if(pageInfo.NOM_TYPE.equals("C")){
							switch(locale){
								case 0:
									label.setValue(close_EN);
									break;
								case 1:
									label.setValue(close_TW);
									break;
								case 2:
									label.setValue(close_CN);
									break;
							}
						}else if(pageInfo.NOM_TYPE.equals("S")){
							switch(locale){
								case 0:
									label.setValue(suspended_EN);
									break;
								case 1:
									label.setValue(suspended_TW);
									break;
								case 2:
									label.setValue(suspended_CN);
									break;
							}
						}
					}
				}
			}
		}
	}

  /**
   * Sets the IEP/IEV caption: CLOSING_AUCTION_PERIOD P gives the afternoon caption from iepievPM,
   * any other value the caption from the array of the current layout (CBBC, warrant or stock), and
   * null leaves it unchanged.
   */
  protected void setIEPIEVCaption(){

    if(pageInfo != null){

			// iepievPos comes from setLabelPos, so row 19 is used for stocks and row 23 for
			// warrants.
			CellLabel label = (CellLabel)captionPanel.getComponent(iepievPos);

              if(pageInfo.CLOSING_AUCTION_PERIOD != null){
                  if(pageInfo.CLOSING_AUCTION_PERIOD.equals("P")){
                       if(label != null){
                           label.setValue(iepievPM[locale]);
                       }
                  }else{
					if(label != null){
						switch(locale){
						case 0:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_EN[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_EN[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_EN[ iepievPos ] );
                            }
							break;
						case 1:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_TW[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_TW[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_TW[ iepievPos ] );
                            }
							break;
						case 2:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_CN[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_CN[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_CN[ iepievPos ] );
                            }
							break;
					  }
					}
                  }
	              }
              }
          }

/**
 * Change labels for stock or warrant
 */
public synchronized void changePanel(int option){

	// Each step removes the child at a row and inserts the layout's component at the same index,
	// so dataPanel keeps 24 children and row numbers stay valid. Adding a component that already
	// has a parent detaches it first, so repeated calls with the same option rebuild the same
	// tree. The stock layout puts sub-panels and imBalQtyDataLabel into rows 5, 10, 12, 13, 15-20
	// and 22.
	if(option == 0){ // for stock

		dataPanel.remove(5);
		dataPanel.add(priceChgPanel, 5);

		dataPanel.remove(10);
		dataPanel.add(peAndEpsPanel, 10);

		dataPanel.remove(12);
		dataPanel.add(yieldAndDpsPanel, 12);

		dataPanel.remove(13);
		dataPanel.add(issuedSHAndMktCapPanel, 13);

		dataPanel.remove(15);
		dataPanel.add(maPanel, 15);

		dataPanel.remove(16);
		dataPanel.add(stockYrHLPanel, 16);

		dataPanel.remove(17);
		dataPanel.add(spdPanel, 17);

		dataPanel.remove(18);
		dataPanel.add(lotSizeAndCCYPanel, 18);

		dataPanel.remove(19);
		dataPanel.add(iepvPanel, 19);

		dataPanel.remove(20);
		dataPanel.add(imBalQtyDataLabel, 20);

    dataPanel.remove(22);
		dataPanel.add(vcmUpDownPricePanel, 22);

	}else{

		// Warrant layout: the single labels kept in fields go back into rows 5, 10, 12, 13, 15-19
		// and 20, and yearHLPanel into row 22.
		dataPanel.remove(5);
		dataPanel.add(warrantPriceChangeLabel, 5);

		dataPanel.remove(10);
		dataPanel.add(warrantAvgLabel, 10);

		dataPanel.remove(12);
		dataPanel.add(warrantLotSizeLabel, 12);

		dataPanel.remove(13);
		dataPanel.add(warrantCurrencyLabel, 13);

		for(int i=15;i<=19; i++) {
			dataPanel.remove(i);
			dataPanel.add(warrantLabels[i-15],i);
		}

		dataPanel.remove(20);
		dataPanel.add(warrantRSI14Label, 20);

		dataPanel.remove(22);
		dataPanel.add(yearHLPanel, 22);
	}

	// revalidate lets the layout place the swapped children, and repaint redraws them.
	dataPanel.revalidate();
	dataPanel.repaint();
}

	/**
	 * Stores the page and redraws everything for it; newPage must be non-null since REC_TYPE is
	 * read at once. REC_TYPE 1 chooses the stock layout, 2 or 3 the warrant layout, and anything
	 * else, including null or empty, the stock layout. Captions and VCM rows are set before the
	 * child arrays are taken, so the arrays reflect the layout just installed.
	 */
	public void reloadData(PageInfo newPage){

		this.pageInfo = newPage;

		char recType = '0';
		if(pageInfo.REC_TYPE!=null && pageInfo.REC_TYPE.length()>0)
			recType = (pageInfo.REC_TYPE).charAt(0);
		switch(recType){
		case '1':
			this.setSWOption(0); // set up option first, before set up summary panel
			break;
		case '2':
		case '3':
			this.setSWOption(1); // set up option first, before set up summary panel
			break;
		default:
			this.setSWOption(0);
		}

		// first set label pos, then set NominalCaption
		this.setLabelPos(SWOption);

		this.setNominalCaption();
		this.setIEPIEVCaption();

		// Passing true makes the countdown thread, through StartVCM, redraw without its usual
		// wait.
		this.setVCMTrigger(true);
		this.setVCMCASReferencePriceCaption();

		// The snapshots are taken after setSWOption, so indexes match the current layout; the pair
		// panels are read whether or not they currently sit in dataPanel.
		Component[] cellLabels         = dataPanel.getComponents();
		Component[] yearHLLabels      = yearHLPanel.getComponents();
		Component[] yieldAndDpsLabels  = yieldAndDpsPanel.getComponents();
		Component[] peAndEpsLabels    = peAndEpsPanel.getComponents();
		Component[] issuedSHAndMktCapLabels = issuedSHAndMktCapPanel.getComponents();
		Component[] stockYrHLLabels = stockYrHLPanel.getComponents();
		Component[] spdLabels       = spdPanel.getComponents();
		Component[] lotSizeAndCCYLabels = lotSizeAndCCYPanel.getComponents();
		Component[] iepvLabels      = iepvPanel.getComponents();
		vcmUpDownPricePanel.getComponents();
		Component[] maLabels = maPanel.getComponents();
		Component[] priceChgLabels = priceChgPanel.getComponents();

		switch(SWOption){

		case 0: // SW(real)
		{
			((CellLabel)(cellLabels[0])).setValue(Formatter.formatPrice(pageInfo.HIGH));
			((CellLabel)(cellLabels[1])).setValue(Formatter.formatPrice(pageInfo.LOW));
			((CellLabel)(cellLabels[2])).setValue(Formatter.formatPrice(pageInfo.OPEN));
			((CellLabel)(cellLabels[3])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
			if(pageInfo.NOMINAL!=null)
				((CellLabel)(cellLabels[4])).setValue(Formatter.formatPrice(pageInfo.NOMINAL));
			else
				((CellLabel)(cellLabels[4])).setValue("");

			// set FG color for NetChg, PctChg, Nominal first
			Color fgColor = null;
			// The color comes from the sign of the formatted text: a leading "+" gives colorUp, a
			// leading "-" colorDown, and anything else colorUnchange. The nominal cell, row 4,
			// takes the same color.
			if(pageInfo.NETCHG!=null){
				String val = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
				if(val.startsWith("+"))
					fgColor = colorUp;
				else if(val.startsWith("-"))
					fgColor = colorDown;
				else
					fgColor = colorUnchange;
				((CellLabel)(priceChgLabels[0])).setValue(val);
				((CellLabel)(priceChgLabels[0])).setForeground(fgColor);
				((CellLabel)(cellLabels[4])).setForeground(fgColor);
			}else{
				((CellLabel)(priceChgLabels[0])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[0])).setValue("");
				((CellLabel)(cellLabels[4])).setForeground(colorUnchange);
			}
			if(pageInfo.PCTCHG!=null){
				// Percent change is colored by the same sign test and shown in priceChgPanel child
				// 2.
				String val = Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%";
				if(val.startsWith("+"))
					((CellLabel)(priceChgLabels[2])).setForeground(colorUp);
				else if(val.startsWith("-"))
					((CellLabel)(priceChgLabels[2])).setForeground(colorDown);
				else
					((CellLabel)(priceChgLabels[2])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[2])).setValue(val);
			}else{
				((CellLabel)(priceChgLabels[2])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[2])).setValue("");
			}

			// set shrTrd
			((CellLabel)(cellLabels[6])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
			((CellLabel)(cellLabels[6])).setForeground(dataFg);

			// set turn
			((CellLabel)(cellLabels[7])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// set fluct
			if(pageInfo.FLUCT!=null)
				((CellLabel)(cellLabels[8])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
			else
				((CellLabel)(cellLabels[8])).setValue("");

			// vwap
			if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				// Weighted average is ACC_TURN1 / ACC_VOL1, e.g. 1250000 / 50000 = 25.0, then
				// formatted as a price; zero volume shows formatPrice of "0" instead of dividing,
				// and a parse failure leaves the cell blank.
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 =  new Double(pageInfo.ACC_VOL1).doubleValue();
					if(vol1 == 0)
						((CellLabel)(cellLabels[9])).setValue(Formatter.formatPrice("0"));
					else
						((CellLabel)(cellLabels[9])).setValue(Formatter.formatPrice(""+turn1/vol1));
				} catch (Exception e) {
					((CellLabel)(cellLabels[9])).setValue("");
				}
			} else {
				((CellLabel)(cellLabels[9])).setValue("");
			}

			// spd
			if(pageInfo.BID_SPD!=null){
				((CellLabel)(spdLabels[0])).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
				((CellLabel)(spdLabels[0])).setForeground(dataFg);
			}else{
				((CellLabel)(spdLabels[0])).setValue("");
			}
			if(pageInfo.ASK_SPD!=null){
				((CellLabel)(spdLabels[2])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
				((CellLabel)(spdLabels[2])).setForeground(dataFg);
			}else{
				((CellLabel)(spdLabels[2])).setValue("");
			}

			// lot
			((CellLabel)(lotSizeAndCCYLabels[0])).setValue(pageInfo.REV_UL11);
			((CellLabel)(lotSizeAndCCYLabels[0])).setForeground(dataFg);

			// ccy
			StringBuffer s = new StringBuffer();
			// CURR_CODE is parsed as an integer and mapped by SMNUtil.getCurrencyCode; a code that
			// fails is ignored, so the cell may show only the unit, and a missing unit is replaced
			// by six spaces.
			try{
				if(pageInfo.CURR_CODE!=null){
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			}catch(Exception e){
			}
			if(pageInfo.CURR_UNIT!=null){
				s.append("("+pageInfo.CURR_UNIT+")");
			}else{
				s.append("      ");
			}
			((CellLabel)(lotSizeAndCCYLabels[2])).setValue(s.toString());
			((CellLabel)(lotSizeAndCCYLabels[2])).setForeground(dataFg);

			// PER
			if(pageInfo.PER!=null) {
				((CellLabel)(peAndEpsLabels[0])).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
				((CellLabel)(peAndEpsLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(peAndEpsLabels[0])).setValue("");

			// PBR
			((CellLabel)(cellLabels[11])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));

			//Yield
			if(pageInfo.YIELD!=null){
				((CellLabel)(yieldAndDpsLabels[2])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
				((CellLabel)(yieldAndDpsLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(yieldAndDpsLabels[2])).setValue("");

			//EPS
			((CellLabel)(peAndEpsLabels[2])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
			((CellLabel)(peAndEpsLabels[2])).setForeground(dataFg);

			// DPS
			((CellLabel)(yieldAndDpsLabels[0])).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
			((CellLabel)(yieldAndDpsLabels[0])).setForeground(dataFg);

			// mktCap
			((CellLabel)(issuedSHAndMktCapLabels[2])).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
			((CellLabel)(issuedSHAndMktCapLabels[2])).setForeground(dataFg);

			// RSI
			((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

			// MA
			if(pageInfo.MA10!=null) {
				((CellLabel)(maLabels[0])).setValue(Formatter.formatPrice(pageInfo.MA10));
				((CellLabel)(maLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(maLabels[0])).setValue("");
			if(pageInfo.MA50!=null) {
				((CellLabel)(maLabels[2])).setValue(Formatter.formatPrice(pageInfo.MA50));
				((CellLabel)(maLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(maLabels[2])).setValue("");

			// YHG / YLW
			double yhg = 0;
			double high = 0;
			if (pageInfo.YHG!=null){
				((CellLabel)(stockYrHLLabels[0])).setValue(Formatter.formatPrice(pageInfo.YHG));
				yhg = (new Double(pageInfo.YHG)).doubleValue();
				if (pageInfo.HIGH != null) {
					high = (new Double(pageInfo.HIGH)).doubleValue();
					if ((high > 0) && (yhg > 0) && (high > yhg))
						((CellLabel)(stockYrHLLabels[0])).setForeground(colorUp);
					else
						((CellLabel)(stockYrHLLabels[0])).setForeground(dataFg);
				}
			}else {
				((CellLabel)(stockYrHLLabels[0])).setValue("");
				((CellLabel)(stockYrHLLabels[0])).setForeground(dataFg);
			}

			double ylw = 0;
			double low = 0;
			// Year low is right-aligned to 7 characters by packSpaceAtFront and turns colorDown
			// when today's LOW is below it with both positive; a missing YLW shows seven spaces,
			// the same text length.
			if (pageInfo.YLW!=null){
				((CellLabel)(stockYrHLLabels[2])).setValue(Formatter.packSpaceAtFront(
						Formatter.formatPrice(pageInfo.YLW), 7, ' '));
				ylw = (new Double(pageInfo.YLW)).doubleValue();
				if (pageInfo.LOW != null) {
					low = (new Double(pageInfo.LOW)).doubleValue();
					if ((low > 0) && (ylw > 0) && (low < ylw))
						((CellLabel)(stockYrHLLabels[2])).setForeground(colorDown);
					else
						((CellLabel)(stockYrHLLabels[2])).setForeground(dataFg);
				}
			}else {
				((CellLabel)(stockYrHLLabels[2])).setValue("       ");
				((CellLabel)(stockYrHLLabels[2])).setForeground(dataFg);
			}

			// iep
			if (pageInfo.IEP != null){
				((CellLabel)(iepvLabels[0])).setValue(Formatter.formatPrice(pageInfo.IEP));
				((CellLabel)(iepvLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(iepvLabels[0])).setValue("");
			// iev
			if (pageInfo.IEV != null){
				((CellLabel)(iepvLabels[2])).setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
				((CellLabel)(iepvLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(iepvLabels[2])).setValue("");

			// imbalQty
			this.handleImbalQty();

			//VCM_REF_PRCE
			this.setVCMCASReferencePrice();

			//VCM_UP_PRCE and VCM_DOWN_PRCE
			this.setVCMCASUpperLowerPrice();

			break;
		}
		// Warrant layout: change $ and change % take separate rows 5 and 6, and several pairs are
		// joined into one string in a single label instead of using sub-panels.
		case 1: // SW(warrant)
		{
			((CellLabel)(cellLabels[0])).setValue(Formatter.formatPrice(pageInfo.HIGH));
			((CellLabel)(cellLabels[1])).setValue(Formatter.formatPrice(pageInfo.LOW));
			((CellLabel)(cellLabels[2])).setValue(Formatter.formatPrice(pageInfo.OPEN));
			((CellLabel)(cellLabels[3])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));

			if(pageInfo.NOMINAL!=null)
				((CellLabel)(cellLabels[4])).setValue(Formatter.formatPrice(pageInfo.NOMINAL));
			else
				((CellLabel)(cellLabels[4])).setValue("");

			// set FG color for NetChg, PctChg, Nominal first
			Color fgColor = null;
			if(pageInfo.NETCHG!=null){
				String val = Formatter.formatPriceWithSign(pageInfo.NETCHG);
				if(val.startsWith("+"))
					fgColor = colorUp;
				else if(val.startsWith("-"))
					fgColor = colorDown;
				else
					fgColor = colorUnchange;
				((CellLabel)(cellLabels[5])).setValue(val);
				((CellLabel)(cellLabels[5])).setForeground(fgColor);
				((CellLabel)(cellLabels[4])).setForeground(fgColor);
			}else{
				((CellLabel)(cellLabels[5])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[5])).setValue("");
				((CellLabel)(cellLabels[4])).setForeground(colorUnchange);
			}
			if(pageInfo.PCTCHG!=null){
				String val = Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%";
				if(val.startsWith("+"))
					((CellLabel)(cellLabels[6])).setForeground(colorUp);
				else if(val.startsWith("-"))
					((CellLabel)(cellLabels[6])).setForeground(colorDown);
				else
					((CellLabel)(cellLabels[6])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[6])).setValue(val);
			}else{
				((CellLabel)(cellLabels[6])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[6])).setValue("");
			}

			if(pageInfo.FLUCT!=null)
				((CellLabel)(cellLabels[7])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
			else
				((CellLabel)(cellLabels[7])).setValue("");

			((CellLabel)(cellLabels[8])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
			((CellLabel)(cellLabels[9])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// vwap
			if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 =  new Double(pageInfo.ACC_VOL1).doubleValue();
					if(vol1 == 0)
						((CellLabel)(cellLabels[10])).setValue(Formatter.formatPrice("0"));
					else
						((CellLabel)(cellLabels[10])).setValue(Formatter.formatPrice(""+turn1/vol1));
				} catch (Exception e) {
					((CellLabel)(cellLabels[10])).setValue("");
				}
			} else {
				((CellLabel)(cellLabels[10])).setValue("");
			}

			((CellLabel)(cellLabels[11])).setValue(Formatter.formatPrice(pageInfo.BID_SPD)+"/"+
					Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.ASK_SPD), 7, ' '));

			((CellLabel)(cellLabels[12])).setValue(pageInfo.REV_UL11);

			// CCY
			StringBuffer s = new StringBuffer();

			try{
				if(pageInfo.CURR_CODE!=null){
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			}catch(Exception e){
			}

			// The currency unit is padded at the back to 6 characters, the same length as the six
			// spaces used when it is missing.
			if(pageInfo.CURR_UNIT!=null)
				s.append(Formatter.packSpaceAtBack("("+pageInfo.CURR_UNIT+")", 6, ' '));
			else
				s.append("      ");

			((CellLabel)(cellLabels[13])).setValue(s.toString());

			// Premium / Discount
			if(pageInfo.PREMIUM!=null) {
				// A negative PREMIUM shows the formatted value without its first character under a
				// discount caption; zero or positive shows it as formatted under premium, and null
				// shows a blank under premium. Caption row 14 is written directly here, not
				// through premiumPos.
				double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
				if (premium < 0) {
					((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(
							pageInfo.PREMIUM).substring(1)+"%");
					switch (this.locale){
					case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Discount");
					break;
					case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("折讓");
					break;
					case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("折讓");
					break;
					}
				} else {
					((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(
							pageInfo.PREMIUM)+"%");
					switch (this.locale){
					case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Premium");
					break;
					case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
					break;
					case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
					break;
					}
				}
			} else {
				((CellLabel)(cellLabels[14])).setValue("");
				switch (this.locale){
				case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Premium");
				break;
				case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
				break;
				case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
				break;
				}
			}

			// Effective Gearing
			if(pageInfo.EFF_GEAR!=null) {
				((CellLabel)(cellLabels[15])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)+"x");
			} else
				((CellLabel)(cellLabels[15])).setValue("");

			// IV
			if(pageInfo.IV!=null) {
				((CellLabel)(cellLabels[16])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV)+"%");
			} else
				((CellLabel)(cellLabels[16])).setValue("");

			// Delta
			if(pageInfo.DELTA!=null) {
				// DELTA is scaled by 100 for a percentage, e.g. 0.45 becomes 45.0, which is then
				// formatted with a trailing %.
				double newValue = (new Double(pageInfo.DELTA)).doubleValue();
				newValue = newValue * 100;
				((CellLabel)(cellLabels[17])).setValue(Formatter.formatUnsign3Decimal(
						Double.toString(newValue))+"%");
			} else
				((CellLabel)(cellLabels[17])).setValue("");

			// Subscription Rights
			if(pageInfo.SUB_RIGHTS!=null) {
				((CellLabel)(cellLabels[18])).setValue("1/"+
						Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
			} else
				((CellLabel)(cellLabels[18])).setValue("");

			// Call / exercise price
			((CellLabel)(cellLabels[19])).setValue(pageInfo.getUpdateCallExPrice());

			// RSI - 14
			((CellLabel)(cellLabels[20])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

			// MA10 / 50
			s = new StringBuffer();
			// MA10 and MA50 share row 21 as one string joined by "/"; MA50 is padded to 7
			// characters, and seven spaces are used when it is missing.
			if(pageInfo.MA10!=null) {
				s.append(Formatter.formatPrice(pageInfo.MA10));
			}
			s.append("/");
			if(pageInfo.MA50!=null) {
				s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
			} else
				s.append("       ");
			((CellLabel)(cellLabels[21])).setValue(s.toString());

			// YHG and YLW
			double yhg = 0;
			double high = 0;
			// Same year high/low coloring as the stock branch, but writing yearHLPanel, and here a
			// null HIGH or LOW resets the color to dataFg.
			if (pageInfo.YHG!=null){
				((CellLabel)(yearHLLabels[0])).setValue(Formatter.formatPrice(pageInfo.YHG));
				yhg = (new Double(pageInfo.YHG)).doubleValue();
				if (pageInfo.HIGH != null) {
					high = (new Double(pageInfo.HIGH)).doubleValue();
					if ((high > 0) && (yhg > 0) && (high > yhg))
						((CellLabel)(yearHLLabels[0])).setForeground(colorUp);
					else
						((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
				} else
					((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
			}else {
				((CellLabel)(yearHLLabels[0])).setValue("");
				((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
			}

			double ylw = 0;
			double low = 0;
			if (pageInfo.YLW!=null) {
				((CellLabel)(yearHLLabels[2])).setValue(Formatter.packSpaceAtFront(
						Formatter.formatPrice(pageInfo.YLW), 7, ' '));
				ylw = (new Double(pageInfo.YLW)).doubleValue();
				if (pageInfo.LOW != null) {
					low = (new Double(pageInfo.LOW)).doubleValue();
					if ((low > 0.0) && (ylw > 0.0) && (low < ylw))
						((CellLabel)(yearHLLabels[2])).setForeground(colorDown);
					else
						((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
				} else
					((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
			} else {
				((CellLabel)(yearHLLabels[2])).setValue("       ");
				((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
			}

			// IEP and IEV
			s = new StringBuffer();
			// IEP and IEV share row 23 as one string joined by "/", with IEV padded to 7
			// characters.
			if(pageInfo.IEP!=null){
				s.append(Formatter.formatPrice(pageInfo.IEP));
			}
			s.append("/");
			if(pageInfo.IEV!=null){
				s.append(Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(pageInfo.IEV), 7, ' '));
			} else{
				s.append("       ");
			}
			((CellLabel)(cellLabels[23])).setValue(s.toString());

			break;
		}
		}

	}

    /**
     * Updates the cells showing the given field id.
     */
    public void updateData(int fid) {
        // Redraws only the cells tied to one field id, reading the value from pageInfo, which must
        // already hold it; with no page loaded nothing happens, and unknown ids match no case.
        // Rows are found through the current layout's children or through the positions from
        // setLabelPos.
        if (pageInfo != null) {
            Component cellLabels[] = dataPanel.getComponents();
            Component yearHLLabels[] = yearHLPanel.getComponents();
            Component yieldAndDpsLabels[] = yieldAndDpsPanel.getComponents();
            Component peAndEpsLabels[] = peAndEpsPanel.getComponents();
            Component issuedSHAndMktCapLabels[] = issuedSHAndMktCapPanel.getComponents();
            Component stockYrHLLabels[] = stockYrHLPanel.getComponents();
            Component spdLabels[] = spdPanel.getComponents();
            Component lotSizeAndCCYLabels[] = lotSizeAndCCYPanel.getComponents();
            Component iepvLabels[] = iepvPanel.getComponents();
            Component vcmUpDownPriceLabels[] = vcmUpDownPricePanel.getComponents();
            Component maLabels[] = maPanel.getComponents();
            Component priceChgLabels[] = priceChgPanel.getComponents();

            switch (fid) {
            case 305:
            case 306:
                // Stocks show the year range in stockYrHLPanel and warrants in yearHLPanel, with
                // the same color rules as reloadData.
                if (SWOption == 0) {
                    if (pageInfo.YHG != null) {
                        ((CellLabel) stockYrHLLabels[0]).updateValue(Formatter.formatPrice(pageInfo.YHG));

                        double yhg = (new Double(pageInfo.YHG)).doubleValue();

                        if (pageInfo.HIGH != null) {
                            double high = (new Double(pageInfo.HIGH)).doubleValue();

                            if (high > 0 && yhg > 0 && high > yhg) {
                                ((CellLabel) stockYrHLLabels[0]).setForeground(colorUp);
                            } else {
                                ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) stockYrHLLabels[0]).setValue("");
                        ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                    }

                    if (pageInfo.YLW != null) {
                        ((CellLabel) stockYrHLLabels[2]).updateValue(Formatter.formatPrice(pageInfo.YLW));

                        double ylw = (new Double(pageInfo.YLW)).doubleValue();

                        if (pageInfo.LOW != null) {
                            double low = (new Double(pageInfo.LOW)).doubleValue();

                            if (low > 0 && ylw > 0 && low < ylw) {
                                ((CellLabel) stockYrHLLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) stockYrHLLabels[2]).setValue("       ");
                        ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                    }
                } else {
                    if (pageInfo.YHG != null) {
                        ((CellLabel) yearHLLabels[0]).updateValue(Formatter.formatPrice(pageInfo.YHG));

                        double yhg = (new Double(pageInfo.YHG)).doubleValue();

                        if (pageInfo.HIGH != null) {
                            double high = (new Double(pageInfo.HIGH)).doubleValue();

                            if (high > 0 && yhg > 0 && high > yhg) {
                                ((CellLabel) yearHLLabels[0]).setForeground(colorUp);
                            } else {
                                ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) yearHLLabels[0]).updateValue("");
                        ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                    }

                    if (pageInfo.YLW != null) {
                        ((CellLabel) yearHLLabels[2]).updateValue(Formatter.formatPrice(pageInfo.YLW));

                        double ylw = (new Double(pageInfo.YLW)).doubleValue();

                        if (pageInfo.LOW != null) {
                            double low = (new Double(pageInfo.LOW)).doubleValue();

                            if (low > 0 && ylw > 0 && low < ylw) {
                                ((CellLabel) yearHLLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) yearHLLabels[2]).updateValue("       ");
                        ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                    }
                }
                break;

            // Both spreads are redrawn for either field id.
            case 307:
            case 308:
                ((CellLabel) spdLabels[0]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                ((CellLabel) spdLabels[2]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                break;

            case 314:
            case 374: // iev
                StringBuffer ievDataStr = new StringBuffer();
                // IEP and IEV are both redrawn together; a null value blanks its half.
                if (pageInfo.IEP != null) { // iep
                    ((CellLabel) iepvLabels[0]).changeValue(Formatter.formatPrice(pageInfo.IEP));
                } else {
                    ((CellLabel) iepvLabels[0]).setValue("");
                }

                if (pageInfo.IEV != null) {
                    ((CellLabel) iepvLabels[2]).changeValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                } else {
                    ((CellLabel) iepvLabels[2]).setValue("");
                }
                break;

            case 320: // ma10
            case 321: // ma50
                StringBuffer maDataStr = new StringBuffer();
                if (pageInfo.MA10 != null) { // ma10
                    ((CellLabel) maLabels[0]).setValue(Formatter.formatPrice(pageInfo.MA10));
                } else {
                    ((CellLabel) maLabels[0]).setValue("");
                }

                if (pageInfo.MA50 != null) { // ma50
                    ((CellLabel) maLabels[2]).setValue(Formatter.formatPrice(pageInfo.MA50));
                } else {
                    ((CellLabel) maLabels[2]).setValue("");
                }
                break;

            case 322: // open
                ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.OPEN));
                break;

            // turnoverPos and volPos select the row for the current layout, e.g. volume at row 6
            // or 8.
            case 373: // turnover
                ((CellLabel) cellLabels[turnoverPos]).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
                break;

            case 372: // volume
                ((CellLabel) cellLabels[volPos]).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
                break;

            case 317: // fluctuation
                // The direction mode compares the new FLUCT with the number before "%" in the
                // cell's current text: old "3.20%" and new 3.5 give mode 1, lower gives 2, equal
                // 3. If the old text has no "%", as when blank, or does not parse, the catch
                // writes the value without a mode.
                if (pageInfo.FLUCT != null) {
                    try {
                        // 3 = unchanged, 1 = up, 2 = down
                        short mode = 3;
                        String colorOldVal = ((CellLabel) cellLabels[fluctPctPos]).getValue();
                        colorOldVal = colorOldVal.substring(0, colorOldVal.indexOf('%'));
                        double oldVal = (new Double(colorOldVal)).doubleValue();
                        double fluct = (new Double(pageInfo.FLUCT)).doubleValue();
                        if (fluct > oldVal) {
                            mode = 1;
                        } else if (oldVal > fluct) {
                            mode = 2;
                        }

                        ((CellLabel) cellLabels[fluctPctPos]).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%", mode);
                    } catch (Exception e) {
                        ((CellLabel) cellLabels[fluctPctPos]).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
                    }
                } else {
                    ((CellLabel) cellLabels[fluctPctPos]).setValue("");
                }
                break;

            case 376: // weighted average
            case 377:
                // Same weighted average as reloadData, written at wtAvgPos, row 9 for stocks or
                // row 10 for warrants.
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double accTurn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
                        double accVol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();

                        if (accVol1 == 0) {
                            ((CellLabel) cellLabels[wtAvgPos]).changeValue(Formatter.formatPrice("0"));
                        } else {
                            ((CellLabel) cellLabels[wtAvgPos]).changeValue(Formatter.formatPrice("" + (accTurn1 / accVol1)));
                        }
                    } catch (Exception e) {
                        ((CellLabel) cellLabels[wtAvgPos]).setValue("");
                    }
                } else {
                    ((CellLabel) cellLabels[wtAvgPos]).setValue("");
                }
                break;

            case 354: // implied volatility
                // The SWOption == 1 guards on warrant fields matter: in the stock layout rows 15
                // to 19 hold sub-panels, so casting them to CellLabel would fail, and row 14 is
                // the RSI cell.
                if (SWOption == 1) {
                    if (pageInfo.IV != null) {
                        ((CellLabel) cellLabels[16]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                    } else {
                        ((CellLabel) cellLabels[16]).setValue("");
                    }
                }
                break;

            case 344: // delta
                if (SWOption == 1) {
                    if (pageInfo.DELTA != null) {
                        double deltabyHundred = (new Double(pageInfo.DELTA)).doubleValue();
                        deltabyHundred *= 100;

                        ((CellLabel) cellLabels[17]).setValue(Formatter.formatUnsign3Decimal(Double.toString(deltabyHundred)) + "%");
                    } else {
                        ((CellLabel) cellLabels[17]).setValue("");
                    }
                }
                break;

            case 1860:
            case 346:
                if (SWOption == 1) {
                    ((CellLabel) cellLabels[19]).setValue(pageInfo.getUpdateCallExPrice());
                }
                break;

            // VCM reference and limit fields redraw their rows through the same helpers reloadData
            // uses.
            case 2562:
            case 2563:
            case 2556:
                setVCMCASReferencePrice();
                break;

            case 2555:
            case 2554:
            case 2557:
            case 2558:
            case 2564:
            case 2565:
                setVCMCASUpperLowerPrice();
                break;

            case 2155: // VCM CAS reference price caption
                // All four VCM helpers run because the caption, the prices and the countdown all
                // depend on the same flags and indicator.
                setVCMCASReferencePriceCaption();
                setVCMCASUpperLowerPrice();
                setVCMCASReferencePrice();
                setVCMTrigger(false);
                break;

            case 1203:
            case 1204:
            case 2566:
                // Trigger fields only re-evaluate the countdown; setVCMTrigger(false) wakes or
                // stops the thread.
                setVCMTrigger(false);
                break;

            case 2129:
                setIEPIEVCaption();
                break;

            case 1968:
            case 2154:
                // A change in imbalance direction or quantity redraws the imbalance row with the
                // current locale's words.
                handleImbalQty();
                break;

            case 151:
            case 155: // currency
                StringBuffer currencyStr = new StringBuffer();
                // Builds the same currency text as the stock branch of reloadData and writes it
                // into lotSizeAndCCYPanel child 2.
                try {
                    if (pageInfo.CURR_CODE != null) {
                        currencyStr.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception ee) {
                }
                if (pageInfo.CURR_UNIT != null) {
                    currencyStr.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    currencyStr.append("      ");
                }
                ((CellLabel) lotSizeAndCCYLabels[2]).setValue(currencyStr.toString());
                break;

            case 271:
                ((CellLabel) lotSizeAndCCYLabels[0]).setValue(pageInfo.REV_UL11);
                break;

            case 332: // sub rights
                if (SWOption == 1) {
                    if (pageInfo.SUB_RIGHTS != null) {
                        ((CellLabel) cellLabels[18]).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                    } else {
                        ((CellLabel) cellLabels[18]).setValue("");
                    }
                }
                break;

            case 335: // EPS
                // Stock-only fields write sub-panel children or row 11; in the warrant layout row
                // 11 holds the spread, so the guard keeps it intact.
                if (SWOption == 0) {
                    ((CellLabel) peAndEpsLabels[2]).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                }
                break;

            case 340: // PBR
                if (SWOption == 0) {
                    ((CellLabel) cellLabels[11]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                }
                break;

            case 5:
                // Field ids 5 and 20 both affect the nominal caption and are handled alike.
                setNominalCaption();
                break;

            case 304: // Nominal
                if (pageInfo.NOMINAL != null) {
                    ((CellLabel) cellLabels[4]).updateValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    ((CellLabel) cellLabels[4]).updateValue("");
                }
                break;

            case 318:
                if (SWOption == 0) {
                    ((CellLabel) yieldAndDpsLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                }
                break;

            case 20: // Nominal
                setNominalCaption();
                break;

            case 319: // RSI14
                ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                break;

            case 290: // Gearing
                if (SWOption == 1) {
                    if (pageInfo.EFF_GEAR != null) {
                        ((CellLabel) cellLabels[15]).changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                    } else {
                        ((CellLabel) cellLabels[15]).setValue("");
                    }
                }
                break;

            case 287: // premium, shown as discount when negative
                // Same premium/discount rule as reloadData, also rewriting caption row 14
                // directly.
                if (SWOption == 1) {
                    if (pageInfo.PREMIUM != null) {
                        double premiumL = (new Double(pageInfo.PREMIUM)).doubleValue();
                        if (premiumL < 0) {
                            ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            // change caption to discount
                            switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("Discount");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6298\u8b93");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6298\u8b93");
                                break;
                            }
                        } else {
                            ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            // change caption to premium
                            switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("Premium");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                                break;
                            }
                        }
                    } else {
                        ((CellLabel) cellLabels[14]).setValue("");
                        // change caption to premium
                        switch (locale) {
                        case 0:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("Premium");
                            break;
                        case 1:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                            break;
                        case 2:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                            break;
                        }
                    }
                }
                break;

            case 285: // net change
                // Net change is formatted with the two-argument formatPriceWithSign for both
                // layouts; stocks write priceChgPanel child 0 and warrants row 5, and the nominal
                // row takes the same color.
                if (pageInfo.NETCHG != null) {
                    String priceChg = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
                    Color fgCol;

                    if (priceChg.startsWith("+")) {
                        fgCol = colorUp;
                    } else if (priceChg.startsWith("-")) {
                        fgCol = colorDown;
                    } else {
                        fgCol = colorUnchange;
                    }

                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[0]).updateValue(priceChg);
                        ((CellLabel) priceChgLabels[0]).setForeground(fgCol);
                    } else {
                        ((CellLabel) cellLabels[5]).updateValue(priceChg);
                        ((CellLabel) cellLabels[5]).setForeground(fgCol);
                    }
                    ((CellLabel) cellLabels[4]).setForeground(fgCol);
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[0]).setForeground(colorUnchange);
                        ((CellLabel) priceChgLabels[0]).setValue("");
                    } else {
                        ((CellLabel) cellLabels[5]).setForeground(colorUnchange);
                        ((CellLabel) cellLabels[5]).setValue("");
                    }
                    ((CellLabel) cellLabels[4]).setForeground(colorUnchange);
                }
                break;

            case 286: // percentage change
                // Percent change derives an up/down mode from the old cell text as for
                // fluctuation, then colors by sign; if parsing fails the catch repeats the
                // coloring and writes without a mode.
                if (pageInfo.PCTCHG != null) {
                    try {
                        // 3 = unchanged, 1 = up, 2 = down
                        short mode = 3;
                        String colorOldVal = ((CellLabel) cellLabels[6]).getValue();
                        colorOldVal = colorOldVal.substring(0, colorOldVal.indexOf('%'));
                        double oldVal = (new Double(colorOldVal)).doubleValue();
                        double fluct = (new Double(pageInfo.PCTCHG)).doubleValue();
                        if (fluct > oldVal) {
                            mode = 1;
                        } else if (oldVal > fluct) {
                            mode = 2;
                        }

                        String priceChg = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";

                        if (priceChg.startsWith("+")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUp);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUp);
                            }
                        } else if (priceChg.startsWith("-")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorDown);
                            }
                        } else {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                            }
                        }

                        if (SWOption == 0) {
                            ((CellLabel) priceChgLabels[2]).updateValue(priceChg, mode);
                        } else {
                            ((CellLabel) cellLabels[6]).updateValue(priceChg, mode);
                        }
                    } catch (Exception ex) {
                        String priceChg = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";

                        if (priceChg.startsWith("+")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUp);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUp);
                            }
                        } else if (priceChg.startsWith("-")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorDown);
                            }
                        } else {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                            }
                        }

                        if (SWOption == 0) {
                            ((CellLabel) priceChgLabels[2]).setValue(priceChg);
                        } else {
                            ((CellLabel) cellLabels[6]).setValue(priceChg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                        ((CellLabel) priceChgLabels[2]).setValue("");
                    } else {
                        ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                        ((CellLabel) cellLabels[6]).setValue("");
                    }
                }
                break;

            case 375:
                if (SWOption == 0) {
                    ((CellLabel) issuedSHAndMktCapLabels[2]).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                }
                break;

            case 324: // P/E ratio
                if (SWOption == 0) {
                    if (pageInfo.PER != null) {
                        ((CellLabel) peAndEpsLabels[0]).changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                    } else {
                        ((CellLabel) peAndEpsLabels[0]).setValue("");
                    }
                }
                break;

            case 325: // yield
                if (SWOption == 0) {
                    if (pageInfo.YIELD != null) {
                        ((CellLabel) yieldAndDpsLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                    } else {
                        ((CellLabel) yieldAndDpsLabels[2]).setValue("");
                    }
                }
                break;

            case 301: // high
                ((CellLabel) cellLabels[0]).setValue(Formatter.formatPrice(pageInfo.HIGH));

                // A new HIGH also recolors the year high in whichever year panel the layout uses,
                // by the same rule as reloadData.
                if (pageInfo.HIGH != null && pageInfo.YHG != null) {
                    double high = (new Double(pageInfo.HIGH)).doubleValue();
                    double yhg = (new Double(pageInfo.YHG)).doubleValue();

                    if (high > 0 && yhg > 0 && high > yhg) {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(colorUp);
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(colorUp);
                        }
                    } else {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                    } else {
                        ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                    }
                }
                break;

            case 302: // low
                ((CellLabel) cellLabels[1]).setValue(Formatter.formatPrice(pageInfo.LOW));

                // A new LOW recolors the year low in the same way.
                if (pageInfo.LOW != null && pageInfo.YLW != null) {
                    double low = (new Double(pageInfo.LOW)).doubleValue();
                    double ylw = (new Double(pageInfo.YLW)).doubleValue();

                    if (low > 0 && ylw > 0 && low < ylw) {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(colorDown);
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(colorDown);
                        }
                    } else {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                    } else {
                        ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                    }
                }
                break;

            case 303: // previous close
                ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                break;
            }
        }
    }

    /**
     * Overrides the Component method without calling it, so the listener goes to captionPanel,
     * dataPanel, every caption label and every data row that is a CellLabel, but not to this panel
     * itself or to labels inside sub-panels. Labels outside dataPanel at the time of the call,
     * such as detached warrant labels, do not receive it.
     */
    public void addMouseListener(MouseListener listener){
		captionPanel.addMouseListener(listener) ;
		dataPanel.addMouseListener(listener) ;
		Component[] captionLabels  = captionPanel.getComponents() ;
		Component[] dataLabels     = dataPanel.getComponents() ;
		for(int i = 0;i < captionLabels.length ;i ++){
			((CellLabel)captionLabels[i]).addMouseListener(listener) ;
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).addMouseListener(listener) ;
			}
		}
	}

	/**
	 * Undoes addMouseListener over the same set of components, as they stand at the time of this
	 * call.
	 */
	public void removeMouseListener(MouseListener listener){
		captionPanel.removeMouseListener(listener) ;
		dataPanel.removeMouseListener(listener) ;
		Component[] captionLabels  = captionPanel.getComponents() ;
		Component[] dataLabels     = dataPanel.getComponents() ;
		for(int i = 0;i < captionLabels.length ;i ++){
			((CellLabel)captionLabels[i]).removeMouseListener(listener) ;
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).removeMouseListener(listener) ;
			}
		}
	}

	/**
	 * Only stores width and height; it does not call JPanel.setPreferredSize.
	 */
	public void setPreferredSize(int w, int h){
		this.width = w ;
		this.height = h ;
	}

	// warrant types "11" and "12" are CBBC
	private boolean isCBBC(PageInfo pageInfo){
	
		if (pageInfo==null || pageInfo.WARRANT_TYPE == null 
				||(pageInfo.WARRANT_TYPE.compareTo("11")!=0 && pageInfo.WARRANT_TYPE.compareTo("12")!=0) ){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Reapplies the last ratios, 1.0 each until rescale(double, double) has been called.
	 */
	public void rescale()
    {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

	/**
	 * Reloads every font from Theme scaled by the smaller ratio, e.g. ratios 1.25 and 0.9 give
	 * 0.9, and applies the fonts to all labels, including warrant labels outside dataPanel.
	 * Caption fonts follow DataBridge.getLocale(), not this panel's locale field.
	 */
	public void rescale(double displayRatioX, double displayRatioY)
    {
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        this.displayRatioX = Double.valueOf(displayRatioX);
        this.displayRatioY = Double.valueOf(displayRatioY);
        captionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_caption_EN", fontRatio);
        captionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_caption_TW", fontRatio);
        captionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_caption_CN", fontRatio);
        dataFont = Theme.getFont("Common_StockSummaryWarrantPower_data", fontRatio);
        nominalCaptionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_EN", fontRatio);
        nominalCaptionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_TW", fontRatio);
        nominalCaptionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_CN", fontRatio);
        nominalDataFont = Theme.getFont("Common_StockSummaryWarrantPower_nominalData", fontRatio);
        
        CellLabel label = null;
        int currentLanguage = DataBridge.getLocale();
     	// Caption i and data i are handled together; row 4 gets the nominal fonts.
     	for(int i = 0;i < dataPanel.getComponentCount();i ++){
    		label = (CellLabel)captionPanel.getComponent(i) ;
    		if(i != 4){
    			// captions 14 and 15 always use the English font when SWOption is 0
    			if(SWOption == 0 && (i == 14 || i == 15)){
    				label.setFont(captionFont_EN);
    			}else{
	    			if(currentLanguage == 0){
	    				label.setFont(captionFont_EN);
	    			}else if(currentLanguage == 1){
	    				label.setFont(captionFont_TW);
	    			}else if(currentLanguage == 2){
	    				label.setFont(captionFont_CN);
	    			}
    			}
    		}else{
	    		if(currentLanguage == 0){
                    label.setFont(nominalCaptionFont_EN);
                }else if(currentLanguage == 1){
                    label.setFont(nominalCaptionFont_TW);
                }else if(currentLanguage == 2){
                    label.setFont(nominalCaptionFont_CN);
                }
    		}
    		if(dataPanel.getComponent(i) instanceof CellLabel){
    			// In the stock layout the imbalance row keeps the locale font chosen by
    			// handleImbalQty.
    			if(!(i == imBalQtyPos && SWOption == 0) ){
    			((CellLabel)dataPanel.getComponent(i)).setFont(dataFont);
    			}
    		}
    	}
    	// Warrant-only labels may sit outside dataPanel, so they are set directly.
    	for(CellLabel lbl:warrantLabels)
    		lbl.setFont(dataFont) ;
    	warrantCurrencyLabel.setFont(dataFont) ;
    	warrantAvgLabel.setFont(dataFont) ;
    	warrantLotSizeLabel.setFont(dataFont) ;
    	warrantPriceChangeLabel.setFont(dataFont) ;
    	warrantRSI14Label.setFont(dataFont) ;
		
    	label = (CellLabel)dataPanel.getComponent(4);
    	label.setFont(nominalDataFont);

    	for(int i = 0;i < yearHLPanel.getComponentCount();i++){
    		label = (CellLabel)yearHLPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < issuedSHAndMktCapPanel.getComponentCount();i ++){
    		label = (CellLabel)issuedSHAndMktCapPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < stockYrHLPanel.getComponentCount();i++){
    		label = (CellLabel)stockYrHLPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < spdPanel.getComponentCount();i ++){
    		label = (CellLabel)spdPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < lotSizeAndCCYPanel.getComponentCount();i++){
    		label = (CellLabel)lotSizeAndCCYPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < iepvPanel.getComponentCount();i ++){
    		label = (CellLabel)iepvPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < vcmUpDownPricePanel.getComponentCount();i++){
    		label = (CellLabel)vcmUpDownPricePanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < maPanel.getComponentCount();i ++){
    		label = (CellLabel)maPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < peAndEpsPanel.getComponentCount();i ++){
    		label = (CellLabel)peAndEpsPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i<yieldAndDpsPanel.getComponentCount();i ++){
    		label = (CellLabel)yieldAndDpsPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < priceChgPanel.getComponentCount();i ++ ){
    		label = (CellLabel)priceChgPanel.getComponent(i);
    		label.setFont(dataFont) ;
    	}
    	// for Chinese languages caption 10 uses a font 4 points smaller
    	if((SWOption == 0) && (currentLanguage == 1) && (captionFont_TW!=null)){
    		if(captionPanel.getComponentCount() > 10){
    			captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(),captionFont_TW.getStyle(),captionFont_TW.getSize()-4));
    		}
    	} else if((SWOption == 0) && (currentLanguage == 2) && (captionFont_CN!=null)){
    		if(captionPanel.getComponentCount() > 10){
    			captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(),captionFont_CN.getStyle(),captionFont_CN.getSize()-4));
    		}
    	}
    	
    }

	/**
	 * Reloads colors from Theme and reapplies them to every panel and label, detached ones
	 * included. It then reruns setBackgroundColor and setUpDownColorScheme, and reloadData when a
	 * page is loaded, because the loops here reset every value's foreground to dataFg and only
	 * reloadData recolors rising and falling values.
	 */
	public void loadColorScheme()
    {
        Color objFg = Theme.getColor("Common_obj_fg1");
        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objBg2 = Theme.getColor("Common_obj_bg2");
        Color alertChangeFg = Theme.getColor("Common_alert_change_fg");
        Color alertChangeBg = Theme.getColor("Common_alert_change_bg");
        Color alertChangeBorder = Theme.getColor("Common_alert_change_border");
        captionFg = objFg;
        captionBg = objBg;
        dataFg = objFg;
        dataBg = objBg;
        nominalCaptionFg = objFg;
        nominalCaptionBg = objBg;
        nominalDataFg = objFg;
        nominalDataBg = objBg;
        BGIntervalColor  = objBg2;
        ColorSchemeFg  = alertChangeFg;
        ColorSchemeBg  = alertChangeBg;
        ColorSchemeBorder = alertChangeBorder;
        colorUp = Theme.getColor("Common_alert_up");
        colorDown = Theme.getColor("Common_alert_down");
        colorUnchange = dataFg;
        lightColorUp =  Theme.getColor("Common_alert_up_bg");
        lightColorDown = Theme.getColor("Common_alert_down_bg");
        setBackground(objBg);
        captionPanel.setBackground(captionBg);
        dataPanel.setBackground(dataBg);
        yearHLPanel.setBackground(dataBg);
        
        issuedSHAndMktCapPanel.setBackground(dataBg);
        stockYrHLPanel.setBackground(dataBg);
        spdPanel.setBackground(dataBg);
        lotSizeAndCCYPanel.setBackground(dataBg);
        vcmUpDownPricePanel.setBackground(dataBg);
        maPanel.setBackground(dataBg);
        iepvPanel.setBackground(dataBg);
        priceChgPanel.setBackground(dataBg);
        peAndEpsPanel.setBackground(dataBg);
        yieldAndDpsPanel.setBackground(dataBg);
        
        imBalQtyDataLabel.setForeground(dataFg    ) ;
        imBalQtyDataLabel.setUpForeground(dataFg  ) ;
        imBalQtyDataLabel.setDownForeground(dataFg) ;
        imBalQtyDataLabel.setBackground(dataBg    ) ;
        imBalQtyDataLabel.setUpBackground(dataBg  ) ;
        imBalQtyDataLabel.setDownBackground(dataBg) ;
        
        warrantRSI14Label.setForeground(dataFg) ;
    	warrantRSI14Label.setUpForeground(dataFg) ;
    	warrantRSI14Label.setDownForeground(dataFg) ;
    	warrantRSI14Label.setBackground(dataBg) ;
    	warrantRSI14Label.setUpBackground(dataBg) ;
    	warrantRSI14Label.setDownBackground(dataBg) ;
    	
    	warrantPriceChangeLabel.setForeground(dataFg) ;
    	warrantPriceChangeLabel.setUpForeground(dataFg) ;
    	warrantPriceChangeLabel.setDownForeground(dataFg) ;
    	warrantPriceChangeLabel.setBackground(dataBg) ;
    	warrantPriceChangeLabel.setUpBackground(dataBg) ;
    	warrantPriceChangeLabel.setDownBackground(dataBg) ;
    	
    	warrantLotSizeLabel.setForeground(dataFg) ;
    	warrantLotSizeLabel.setUpForeground(dataFg) ;
    	warrantLotSizeLabel.setDownForeground(dataFg) ;
    	warrantLotSizeLabel.setBackground(dataBg) ;
    	warrantLotSizeLabel.setUpBackground(dataBg) ;
    	warrantLotSizeLabel.setDownBackground(dataBg) ;
    	
    	warrantAvgLabel.setForeground(dataFg) ;
    	warrantAvgLabel.setUpForeground(dataFg) ;
    	warrantAvgLabel.setDownForeground(dataFg) ;
    	warrantAvgLabel.setBackground(dataBg) ;
    	warrantAvgLabel.setUpBackground(dataBg) ;
    	warrantAvgLabel.setDownBackground(dataBg) ;
    	
    	warrantCurrencyLabel.setForeground(dataFg) ;
    	warrantCurrencyLabel.setUpForeground(dataFg) ;
    	warrantCurrencyLabel.setDownForeground(dataFg) ;
    	warrantCurrencyLabel.setBackground(dataBg) ;
    	warrantCurrencyLabel.setUpBackground(dataBg) ;
    	warrantCurrencyLabel.setDownBackground(dataBg) ;
    	for(int i = 0;i < warrantLabels.length;i ++){
    		warrantLabels[i].setForeground(dataFg) ;
        	warrantLabels[i].setUpForeground(dataFg) ;
        	warrantLabels[i].setDownForeground(dataFg) ;
        	warrantLabels[i].setBackground(dataBg) ;
        	warrantLabels[i].setUpBackground(dataBg) ;
        	warrantLabels[i].setDownBackground(dataBg) ;
    	}
    	
    	CellLabel label = null; 
        DataBridge.getLocale();
    	// Rows are styled as caption and data pairs; a data row that is a sub-panel has each of
    	// its children styled.
    	for(int i = 0;i < dataPanel.getComponentCount();i ++){
    		label = (CellLabel)captionPanel.getComponent(i) ;
    		if(i != 4){
	    		label.setForeground(captionFg ) ;
	        	label.setUpForeground(captionFg) ;
	        	label.setDownForeground(captionFg) ;
	        	label.setBackground(captionBg) ;
	        	label.setUpBackground(captionBg) ;
	        	label.setDownBackground(captionBg) ;
    		}else{
    			label.setForeground(nominalCaptionFg ) ;
	        	label.setUpForeground(nominalCaptionFg) ;
	        	label.setDownForeground(nominalCaptionFg) ;
	        	label.setBackground(nominalCaptionBg) ;
	        	label.setUpBackground(nominalCaptionBg) ;
	        	label.setDownBackground(nominalCaptionBg) ;
    		}
    		if(dataPanel.getComponent(i) instanceof CellLabel){
    			label    = (CellLabel)dataPanel.getComponent(i) ;
	        	label.setForeground(dataFg ) ;
	        	label.setUpForeground(dataFg) ;
	        	label.setDownForeground(dataFg) ;
	        	label.setBackground(dataBg) ;
	        	label.setUpBackground(dataBg) ;
	        	label.setDownBackground(dataBg) ;
    		}else{
    			for(int j = 0;j < ((JPanel)dataPanel.getComponent(i)).getComponentCount();j ++){
    				CellLabel lbl = (CellLabel)((JPanel)dataPanel.getComponent(i)).getComponent(j);
    				lbl.setForeground(dataFg ) ;
    	        	lbl.setUpForeground(dataFg) ;
    	        	lbl.setDownForeground(dataFg) ;
    	        	lbl.setBackground(dataBg) ;
    	        	lbl.setUpBackground(dataBg) ;
    	        	lbl.setDownBackground(dataBg) ;
    			}
    		}
    	}
    	
    	for(int i = 0;i < priceChgPanel.getComponentCount();i ++){
    		label = (CellLabel)priceChgPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < peAndEpsPanel.getComponentCount();i ++){
    		label = (CellLabel)peAndEpsPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < yieldAndDpsPanel.getComponentCount();i ++){
    		label = (CellLabel)yieldAndDpsPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < issuedSHAndMktCapPanel.getComponentCount();i ++){
    		label = (CellLabel)issuedSHAndMktCapPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < stockYrHLPanel.getComponentCount();i ++){
    		label = (CellLabel)stockYrHLPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < spdPanel.getComponentCount();i ++){
    		label = (CellLabel)spdPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < lotSizeAndCCYPanel.getComponentCount();i ++){
    		label = (CellLabel)lotSizeAndCCYPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < iepvPanel.getComponentCount();i ++){
    		label = (CellLabel)iepvPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < vcmUpDownPricePanel.getComponentCount();i ++){
    		label = (CellLabel)vcmUpDownPricePanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < maPanel.getComponentCount();i ++){
    		label = (CellLabel)maPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	
    	// Row 4 is restyled last with the nominal colors, overriding the loop above.
    	label = (CellLabel)dataPanel.getComponent(4);
    	label.setForeground(nominalDataFg);
    	label.setUpForeground(nominalDataFg);
    	label.setDownForeground(nominalDataFg);
    	label.setBackground(nominalDataBg);
    	label.setUpBackground(nominalDataBg);
    	label.setDownBackground(nominalDataBg);

    	for(int i = 0;i < yearHLPanel.getComponentCount();i ++){
    		label = (CellLabel)yearHLPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
        	label.setBackground(dataBg) ;
        	label.setUpBackground(dataBg) ;
        	label.setDownBackground(dataBg) ;
    	}
        
    	setBackgroundColor();
    	setUpDownColorScheme();
    	if(pageInfo != null){
    		reloadData(pageInfo);
    	}
    }

	/**
	 * Applies the change color schemes: price-like cells get the market up/down colors, the others
	 * the theme alert colors. It reads volPos and the other positions and casts by row, so it has
	 * to run after changePanel and setLabelPos for the current layout.
	 */
	public void setUpDownColorScheme() {
                
        ((CellLabel)(dataPanel.getComponent(4))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        ((CellLabel)(dataPanel.getComponent(4))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                                
      if(this.SWOption == 0) {
        
	    	// Stock layout: price change, fluctuation and the year range use market colors;
	    	// volume, turnover, weighted average, row 11 and the other pair panels use the alert
	    	// colors.
	    	for (int i=0;i<priceChgPanel.getComponentCount();i++) {
	    		((CellLabel)(priceChgPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    		((CellLabel)(priceChgPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	}
	    	((CellLabel)(dataPanel.getComponent(volPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(volPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(turnoverPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(turnoverPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(fluctPctPos))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    	((CellLabel)(dataPanel.getComponent(fluctPctPos))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	((CellLabel)(dataPanel.getComponent(wtAvgPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(wtAvgPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(pBookPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(pBookPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	
	
			for (int i=0;i<issuedSHAndMktCapPanel.getComponentCount();i++) {
				((CellLabel)(issuedSHAndMktCapPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
				((CellLabel)(issuedSHAndMktCapPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
	
			for (int i=0;i<stockYrHLPanel.getComponentCount();i++) {
				((CellLabel)(stockYrHLPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
				((CellLabel)(stockYrHLPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			}
	    
			for (int i=0;i<spdPanel.getComponentCount();i++) {
	        ((CellLabel)(spdPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(spdPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<lotSizeAndCCYPanel.getComponentCount();i++) {
	        ((CellLabel)(lotSizeAndCCYPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(lotSizeAndCCYPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<iepvPanel.getComponentCount();i++) {
	        ((CellLabel)(iepvPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(iepvPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<vcmUpDownPricePanel.getComponentCount();i++) {
	        ((CellLabel)(vcmUpDownPricePanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(vcmUpDownPricePanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<maPanel.getComponentCount();i++) {
	        ((CellLabel)(maPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(maPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<peAndEpsPanel.getComponentCount();i++) {
	        ((CellLabel)(peAndEpsPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(peAndEpsPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<yieldAndDpsPanel.getComponentCount();i++) {
	        ((CellLabel)(yieldAndDpsPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(yieldAndDpsPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
	    	
	    	// From row 13 on, only rows 14, 20, 21 and 23 are CellLabels in the stock layout, and
	    	// they get the alert colors.
	    	for (int i=13; i<dataPanel.getComponentCount(); i++) {	    		
	    		if (dataPanel.getComponent(i) instanceof CellLabel) { 
	    			((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    			((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		}
          
	    	}

		} else {
	    			    			
	    	// Warrant layout: rows 5-7 (change $, change %, fluctuation) use market colors, rows
	    	// 8-10 and 14-21 the alert colors, and the year range and row 23 market colors.
	    	for (int i=5; i<8; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	}
	    			    	
	    	for (int i=8; i<11; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	}
	    			    	
	    	for (int i=14; i<22; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	}
	    	
	    	((CellLabel)(yearHLPanel.getComponent(0))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(yearHLPanel.getComponent(0))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);

            ((CellLabel)(yearHLPanel.getComponent(2))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(yearHLPanel.getComponent(2))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);

            ((CellLabel)(dataPanel.getComponent(23))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(dataPanel.getComponent(23))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	
		}
               
	}

	/**
	 * Writes the imbalance row from OrderImbalanceDirection and OrderImbalanceQuantity: N shows
	 * the balanced word, B or S in any case shows the buy or sell word, ">" and the quantity at 4
	 * significant digits; any other direction or a missing value blanks it. The font follows
	 * locale, and exceptions are printed and swallowed.
	 */
	protected void handleImbalQty(){
		try{
			if (this.pageInfo != null){
				CellLabel imbalQtyField = imBalQtyDataLabel;
				String imbalDir = pageInfo.OrderImbalanceDirection;
				String imbalQty = pageInfo.OrderImbalanceQuantity;
				
				if(imbalDir != null && imbalQty != null){
		            if(imbalDir.equalsIgnoreCase("N")){// Balanced
		            	imbalQtyField.setValue(balanced[locale]); // show Balance
		            }else if(imbalDir.equalsIgnoreCase("B")){//BUY
		            	imbalQtyField.setValue(buy[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
		            }else if(imbalDir.equalsIgnoreCase("S")){ //SELL
		            	imbalQtyField.setValue(sell[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
		            }else{
		            	imbalQtyField.setValue("");
		            }	    	    			
				}else {	    		    			
		    		imbalQtyField.setValue("");
				}

				switch(locale){
 						 case 1: imbalQtyField.setFont(captionFont_TW); break;
			             case 2: imbalQtyField.setFont(captionFont_CN); break;
			             default:imbalQtyField.setFont(dataFont); break;
				}
				imbalQtyField.revalidate();
				imbalQtyField.repaint();
			}
	    	     	    		
		}catch(Exception e){
	        e.printStackTrace();      
	    }
	}

	public void setVCMCASReferencePriceCaption(){
		// Stock only: when any of VCMFlag, CASFlag or POSFlag is 1 and VCMCASIndicator is set,
		// indicator 1, 2 or 3 picks the Est., VCM or Session prefix, e.g. locale 0 with indicator
		// 2 gives "VCM Ref"; another indicator leaves the caption. With no active flag it shows
		// the estimated caption, "Est. Ref" in locale 0.
		if (pageInfo != null && SWOption == 0){			
			CellLabel label = (CellLabel)captionPanel.getComponent(refPrcPos);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){	// Estimated VCM
					label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
				}else if (pageInfo.VCMCASIndicator.equals("2")){//VCM
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				}else if (pageInfo.VCMCASIndicator.equals("3")){//CAS/POS
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
				}
			}else{
				label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
			}
		}
		
	}

	public void setVCMCASReferencePrice(){
		if (pageInfo != null){			
			CellLabel label = (CellLabel)dataPanel.getComponent(refPrcPos);
			// Writes the price chosen by the same flag and indicator test: 1 estimated, 2 VCM, 3
			// CAS reference price. An inactive state writes a single space, and another indicator
			// value leaves the cell unchanged.
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("2")){
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("3")){
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
				}
		    	
			}else{
				label.setValue(" ");
			}
		}

	}

	public void setVCMCASUpperLowerPrice(){
	
		if (pageInfo != null){			
			// Writes children 0 and 2 of the panel at row upperLowerLimPos with the upper and
			// lower prices chosen by the same indicator rule; an inactive state blanks both.
			JPanel par = (JPanel)dataPanel.getComponent(upperLowerLimPos);
			Component[] label = par.getComponents();			
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));
				}else if (pageInfo.VCMCASIndicator.equals("2")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));
				}else if (pageInfo.VCMCASIndicator.equals("3")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));
				}
			}else{
				((CellLabel)label[0]).setValue("");
				((CellLabel)label[2]).setValue("");
			}
		}
	}

	public void setVCMTrigger(boolean isChangePage){
		if (pageInfo != null && SWOption == 0){
			// Stock only, and only when VCMFlag is 1: wakes the countdown, if it exists, when
			// VCMCASIndicator is 2, or when VCMTriggerForAlertMessage is 2 before the afternoon or
			// 4 in the afternoon by AliveLight.isAfternoon(); every other case goes to
			// stopCountDown. StartVCM sets its flag to true whatever isChangePage holds.
			if(pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")){
				CellLabel label = (CellLabel)captionPanel.getComponent(coolingCounterPos);
				if( (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2")) ||
						(pageInfo.VCMTriggerForAlertMessage != null && 
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight.isAfternoon()) 
										|| (pageInfo.VCMTriggerForAlertMessage.equals("4") && AliveLight.isAfternoon()))) ) {					
					if (VCMCountdownThread != null){
						VCMCountdownThread.StartVCM(isChangePage);
					}
				}else{
					stopVCMCountDownThread();					
				}				
			}else {
				stopVCMCountDownThread();				
			}
		}else {
			stopVCMCountDownThread();
		}	
	}

	public void stopVCMCountDownThread(){		
		stopCountDown();		
	}

	public void stop() {		
		// Ends the countdown thread for good: the overridden interrupt sets bStopThread and wakes
		// it.
		if (VCMCountdownThread != null){
			VCMCountdownThread.interrupt();	
		}		
	}

	 /**
	  * Countdown worker sharing the outer pageInfo and panels. Each pass holds sendevent: when a
	  * countdown applies it redraws once and waits until the next whole second; otherwise it
	  * restores the rows and waits until StartVCM or interrupt notifies it.
	  */
	 public class UpdateVCMCountDownThread extends Thread {

			private final Object sendevent = new Object();
			private boolean bStopThread = false;
			private int countdownMin;
			private int countdownSecond;
			private String strCountdownMin;
			private String strCountdownSecond;

			/**
			 * Runs with sendevent held by run, which makes the sendevent.wait() calls here legal;
			 * each wait releases the lock until a notify arrives. It returns early when
			 * coolingCounterPos is negative.
			 */
			protected void processVCMCountDown() {

				try {
					if (DataBridge.isDebugMode())
						System.out.println("[VCM] AlertMsg: "
								+ pageInfo.VCMTriggerForAlertMessage
								+ "cooling end time: "+ pageInfo.VCMCoolingOffEndTime + "coolingCountPos"+coolingCounterPos);

					if (coolingCounterPos < 0)
						return;

					CellLabel label = (CellLabel) dataPanel
							.getComponent(coolingCounterPos);

					/* Show the count down while a VCM cooling-off period is active */

					if (pageInfo != null
							&& (pageInfo.VCMCoolingOffEndTime != null)
							&& ((pageInfo.VCMTriggerForAlertMessage != null && ((pageInfo.VCMTriggerForAlertMessage
									.equals("2") && !AliveLight.isAfternoon()) || (AliveLight
									.isAfternoon() && pageInfo.VCMTriggerForAlertMessage
									.equals("4"))))

									|| (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
											.equals("2")))) {

						if (pageInfo.VCMCoolingOffEndTime != null) {

							// VCMCoolingOffEndTime is "hour,minute,second" and AliveLight's time
							// "hour:minute:second"; both become seconds since midnight. Example:
							// end 10,15,30 is 36930 and now 10:13:05 is 36785, so 145 seconds
							// remain, shown as 02:25.
							String endTime[] = pageInfo.VCMCoolingOffEndTime
									.split(",");
							String endHour = endTime[0];
							String endMin = endTime[1];
							String endSecond = endTime[2];

							int endTimeStamp = (Integer.parseInt(endHour) * 3600)
									+ (Integer.parseInt(endMin) * 60)
									+ Integer.parseInt(endSecond);

							String nowTimeLbl[] = ((AliveLight) DataBridge
									.getInfoClient(9))
									.getTime().split(":");

							int nowTime = Integer.parseInt(nowTimeLbl[0])
									* 3600
									+ Integer.parseInt(nowTimeLbl[1])
									* 60
									+ Integer.parseInt(nowTimeLbl[2]);

							// Past the end time the difference is clamped to 0, so the countdown
							// stops and the thread waits.
							int countdownTimeStamp = Math.max(endTimeStamp
									- nowTime, 0);
							// Minutes are taken modulo 60, so 3700 seconds show as 01:40; hours
							// are not shown.
							countdownMin = (countdownTimeStamp / 60) % 60;

							countdownSecond = countdownTimeStamp % 60;

							// At zero the rows are restored and the thread sleeps until notified.
							if ((countdownMin) == 0 && (countdownSecond) == 0) {
								stopCountDown();
								sendevent.wait();
							} else {
								if (countdownMin < 10)
									strCountdownMin = "0" + countdownMin;
								else
									strCountdownMin = String
											.valueOf(countdownMin);

								if (countdownSecond < 10)
									strCountdownSecond = "0" + countdownSecond;
								else
									strCountdownSecond = String
											.valueOf(countdownSecond);

								// Highlights both value and caption of the cooling-counter row and
								// of the upper/lower row while the count is shown.
								label.setVisible(true);
								label.setValue(strCountdownMin + ":"
										+ strCountdownSecond);
								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

								label = (CellLabel) captionPanel
										.getComponent(coolingCounterPos);

								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

								Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

								for (Component lbl : temp) {

									((CellLabel) lbl).setVisible(true);
									((CellLabel) lbl).setBackground(colorVCMTriggerOn);
									((CellLabel) lbl).setForeground(fgcolorVCMTriggerOn);

								}
								
								label = (CellLabel) captionPanel
										.getComponent(upperLowerLimPos);

								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

							}
						}

					} else {
						stopCountDown();
						sendevent.wait();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void run() {

				setName("VCMCountDownThread" + getId());

				// Runs until stop() sets bStopThread or the thread is interrupted outside a wait;
				// an interrupt during a wait clears the interrupt status, so bStopThread is what
				// ends the loop in that case.
				while (!isInterrupted() && !bStopThread) {
					try {

						synchronized (sendevent) {

							if ((pageInfo != null)
									&& ((pageInfo.VCMTriggerForAlertMessage != null && ((pageInfo.VCMTriggerForAlertMessage
											.equals("2") && !AliveLight
											.isAfternoon()) || (AliveLight
											.isAfternoon() && pageInfo.VCMTriggerForAlertMessage
											.equals("4"))))

											|| (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
													.equals("2")))

							) {
				
								processVCMCountDown();
								// Waiting 1000 minus the current millisecond aligns redraws with
								// wall-clock seconds, e.g. at 123 ms past the second it waits 877
								// ms.
								long millisWithinSecond = System.currentTimeMillis() % 1000;
								
								// After StartVCM the flag is true: the wait is skipped once so a
								// new page redraws at once, and the flag is cleared.
								if(isChangePage.get() == false){
						
									sendevent.wait(1000 - millisWithinSecond);
								}
							else{
							
									isChangePage.set(false);
								}
							}

							else {
								stopCountDown();
								sendevent.wait();
							}
						}
					} catch (InterruptedException ie) {
						stopCountDown();
					} catch (Exception e) {
						e.printStackTrace();
						stopCountDown();
					}
				}
			}

			@Override
			public void interrupt() {
				// The stop flag is set before the thread is woken, so it leaves the loop instead
				// of waiting again.
				bStopThread = true;

				synchronized (sendevent) {
					sendevent.notifyAll();

				}
				super.interrupt();
			}
			
			/**
			 * Starts true so the first pass redraws without waiting; it is atomic because StartVCM
			 * writes it from the caller's thread while the worker reads it.
			 */
			private AtomicBoolean isChangePage = new AtomicBoolean(true);
			
			/**
			 * Marks a page change and wakes the worker; the flag becomes true whatever changePage
			 * holds.
			 */
			public void StartVCM(boolean changePage) {
				
				isChangePage.set(true);
				synchronized (sendevent) {					
					sendevent.notifyAll();
				}
			
			}
			
			

		}

	 /**
	  * Restores the normal colors on the cooling-counter and upper/lower rows. In the stock layout
	  * it also rewrites the cooling row: after a trigger (alert 3 before the afternoon or 5 in the
	  * afternoon with a start time, or indicator 2) it shows the start time and the trigger
	  * caption, otherwise it blanks the value and restores the array caption. It is called from
	  * the worker and from setVCMTrigger, and errors are printed.
	  */
	 public void stopCountDown() {
			try {

				 if(dataPanel==null || captionPanel==null) return;
				 // Returns early while the panels are null or hold fewer children than
				 // coolingCounterPos.
				 if(dataPanel.getComponentCount()<coolingCounterPos || captionPanel.getComponentCount()<coolingCounterPos ||(dataPanel.getComponentCount()==0&&captionPanel.getComponentCount()==0)) return;
				 System.out.println(dataPanel.getComponentCount()+", "+captionPanel.getComponentCount()+" coolingCounterPos "+coolingCounterPos); 
					CellLabel label = (CellLabel) dataPanel
							.getComponent(coolingCounterPos);
					CellLabel coolingCounterLabel = (CellLabel) captionPanel
							.getComponent(coolingCounterPos);

					if (coolingCounterPos > -1 && SWOption == 0) {

						label.setBackground(dataBg);
						label.setForeground(dataFg);

						coolingCounterLabel.setBackground(captionBg);
						coolingCounterLabel.setForeground(captionFg);

						boolean isAf = AliveLight.isAfternoon();
						boolean isVcmTriggered = false;
						
						if(pageInfo != null) {
							if(pageInfo.VCMCoolingOffStartTime != null && pageInfo.VCMTriggerForAlertMessage != null) {
								String vcmTrigger = pageInfo.VCMTriggerForAlertMessage;
								if((vcmTrigger.equals("3") && !isAf) || (vcmTrigger.equals("5") && isAf))
									isVcmTriggered = true;
							}
							
							if(!isVcmTriggered && pageInfo.VCMCASIndicator != null) {
								String vcmIndicator = pageInfo.VCMCASIndicator;
								if(vcmIndicator.equals("2"))
									isVcmTriggered = true;
							}
						}
		
						if (isVcmTriggered) {
							// VCMCoolingOffStartTime is split on commas and its first two parts
							// shown, e.g. 14,05,00 shows as 14:05.
							String triggerTime[]=pageInfo.VCMCoolingOffStartTime.split(",");
						    String hour = triggerTime[0];
						    String min = triggerTime[1];
							label.setValue(hour+":"+min);
							coolingCounterLabel.setValue(VCMTrigger[locale]);
						} else {
							if(SWOption == 0)
								label.setValue("");
							switch (locale) {
							case 0:
								if (stockCaption_EN != null)
									coolingCounterLabel
											.setValue(stockCaption_EN[coolingCounterPos]);
								break;
							case 1:
								if (stockCaption_TW != null)
									coolingCounterLabel
											.setValue(stockCaption_TW[coolingCounterPos]);
								break;
							case 2:
								if (stockCaption_CN != null)
									coolingCounterLabel
											.setValue(stockCaption_CN[coolingCounterPos]);
								break;
							}
						}

					}
					
					if (SWOption == 0) {
						
						label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);

						Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

						for (Component lbl : temp) {

							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(dataBg);
							((CellLabel) lbl).setForeground(dataFg);

						}
						
					} else {
						
						// Warrant layout: only colors are restored, since rows 22 and 23 then hold
						// the year range and IEP/IEV.
						label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);
						
						label = (CellLabel) captionPanel.getComponent(coolingCounterPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);
						
						Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

						for (Component lbl : temp) {

							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(dataBg);
							((CellLabel) lbl).setForeground(dataFg);

						}
						
						label = (CellLabel) dataPanel.getComponent(coolingCounterPos);
						label.setBackground(dataBg);
						label.setForeground(dataFg);
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}

	  /**
	   * Turns off the highlight of each CellLabel whose timeStamp is more than highlightsec behind
	   * compareTime; the difference is compared directly, so both values must use the unit of
	   * timeStamp. Only direct children are examined, and errors are printed.
	   */
	  protected void turnOffComponentHighlight(Component[] labels,
				long compareTime, int highlightsec) {
			try {
				if (labels != null && labels.length > 0) {
					for (Component c : labels) {
						if (c instanceof CellLabel) {
							CellLabel label = (CellLabel) c;
							if (compareTime - label.timeStamp > highlightsec)
								label.turnOffHighlight();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	  /**
	   * Visits each panel in vecPanel whose own visible flag is set; labels inside sub-panels are
	   * reached through each sub-panel's own entry.
	   */
	  public void turnOffHighlight(long compareTime, int highlightsec) {
			for (JPanel _ItemPanel : vecPanel) {
				if (_ItemPanel.isVisible()) {
					turnOffComponentHighlight(_ItemPanel.getComponents(),
							compareTime, highlightsec);
				}
			}
		}
}
