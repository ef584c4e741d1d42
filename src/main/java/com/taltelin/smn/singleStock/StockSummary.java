package com.taltelin.smn.singleStock;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Summary panel with a caption column and a data column. SWOption picks between the stock layout
 * and the warrant layout, and locale indexes the three-language caption arrays.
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

	public final static int stock_option = 0;
	public final static int warrant_option = 1;
	
	// For rescaling.
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	// For Premium width handling.
	public final static String premiumCaption_EN = "Premium";
	public final static String premiumCaption_TW = "溢價";
	public final static String premiumCaption_CN = "溢價";
	
	public final static String discountCaption_EN = "Discount";
	public final static String discountCaption_TW = "折讓";
	public final static String discountCaption_CN = "折讓";
	
	public int premiumPos = -1;
	
	public Font captionFont_EN, captionFont_TW, captionFont_CN;
	public Color captionFg, captionBg;
	public Font dataFont;
	public Color dataFg, dataBg;
	
	public Font nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN;
	public Color nominalCaptionFg, nominalCaptionBg;
	public Font nominalDataFont;
	public Color nominalDataFg, nominalDataBg;
	public int nominalPos;
	protected int iepievPos;
	
	public int captionWidth, totalWidth, dataWidth;
	public int rowHeight;
	public int nominalCaptionWidth, nominalRowHeight;
	public int yearHLPos;
	public int BGInterval;
	public Color BGIntervalColor;
	
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;
	protected String[] CBBC_Caption_EN;
	protected String[] CBBC_Caption_TW;
	protected String[] CBBC_Caption_CN;
	protected String nominal_EN;
	protected String nominal_TW;
	protected String nominal_CN;
	
	protected String suspended_EN;
	protected String suspended_TW;
	protected String suspended_CN;
	
	protected String close_EN;
	protected String close_TW;
	protected String close_CN;
	
	protected String[] iepievPM;
	
	protected JPanel captionPanel, dataPanel, yearHLPanel, issuedSHAndMktCapPanel, stockYrHLPanel;
	protected JPanel spdPanel, lotSizeAndCCYPanel, iepvPanel,vcmUpDownPricePanel, maPanel ,priceChgPanel, peAndEpsPanel, yieldAndDpsPanel;
	protected CellLabel imBalQtyDataLabel;
	protected CellLabel[] warrantLabels = new CellLabel[5];
	protected CellLabel warrantCurrencyLabel,warrantAvgLabel, warrantLotSizeLabel, warrantRSI14Label, warrantPriceChangeLabel;

	protected int locale;
	protected int SWOption;
	protected PageInfo pageInfo;
	protected int totalRow;
	protected int width = 200;
	protected int height = 400; 

	protected Color colorUp;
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
	protected int turnoverPos;
	protected int fluctPctPos;
	protected int wtAvgPos;
	protected int pBookPos;
	
	protected String VCM = "VCM";
	protected String CAS_POS[], EST[],VCMTrigger[];
	protected Color colorVCMTriggerOn = Color.red;
	protected Color fgcolorVCMTriggerOn = Color.white;
	protected String[] VCMCASReferencePrice ;
	protected String[] VCMCoolingOffCountDown;
	protected UpdateVCMCountDownThread VCMCountdownThread;
	protected int imBalQtyPos;
	protected int refPrcPos;
	protected int upperLowerLimPos;
	protected int coolingCounterPos;
	protected CellLabel[] cellLabels;
	protected CellLabel[] captionLabels;
	/**
	 * Each per-language array is ordered English, Traditional Chinese, Simplified Chinese, so it
	 * can be indexed by locale (0, 1, 2).
	 */
	public final static String[] balanced = {"Balance", "平衡", "平衡"};
	public final static String[] buy = {"Buy", "買入", "买入"};
	public final static String[] sell = {"Sell", "賣出", "卖出"};
	protected Vector<JPanel> vecPanel = new Vector<>();
	public void loadSetting(){
		// Each caption array has 24 entries, one per row of grid1/grid2. The *Pos fields below
		// index into them: nominalPos 4 is "Nominal", imBalQtyPos 20 through coolingCounterPos 23
		// are the last four stock rows, and premiumPos 14 is "Premium" in the warrant and CBBC
		// arrays. Keep them aligned when adding or reordering captions.
		stockCaption_EN = new String[]{"High","Low","Open","Prv Close", "Nominal","Change $(%)","Volume","Turnover","Fluct%","Wt Avg", "P/E&EPS", "P/Book" ,"DPS/Yield", "Market Cap", "RSI 14", "MA 10/50", "52W H/L", "Spread", "Lot Size/CCY" ,"IEP/V AM","Imbal. Qty" , "Ref Price" ,"Upper/Lower" ,"Cooling Ctr." };
		stockCaption_TW = new String[]{"當日最高","當日最低","開市價","前收市價","現時","升跌$(%)","成交量","成交額","波幅","平均價", "市盈率/每股盈利","市/賬值","每股派息/息率","市值","RSI 14","MA 10/50","52周高/低", "價位", "交易單位/貨幣", "開\u5dffIEP/V", "不平衡量", "參考價", "價格限制", "冷靜期倒數"};
		stockCaption_CN = new String[]{"当日最高","当日最低","开市价","前收市价","现时","升跌$(%)","成交量","成交额","波幅","平均价", "市盈率/每股盈利","市/账值","每股派息/息率","市值","RSI 14","MA 10/50","52周高/低", "价位", "交易单位/货币", "开\u5dffIEP/V", "不平衡量", "参考价", "价格限制", "冷静期倒数"};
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
		
		nominalPos = 4;
		// Index 23 is the IEP/V row in the warrant and CBBC arrays; in the stock array that row is
		// at 19.
		iepievPos = 23;
		
		captionWidth = 98;
		dataWidth = 132 ;
		rowHeight = 17;
		nominalRowHeight = 25;
		// setBackgroundColor reads this as both the band length and the first banded row in
		// warrant mode.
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
	 * The countdown thread starts before loadSetting and init. A missing EnableVCMCountDown
	 * setting enables it; a present one enables it only if it trims to "T" in any case.
	 */
	public StockSummary(int totalRow){
		super();
		this.totalRow = totalRow;
		if(this.VCMCountdownThread == null){
			String temp = SMP.getConfig("EnableVCMCountDown");
			boolean enableVCMCountDown = temp == null ? true : temp.trim().equalsIgnoreCase("T");
			if(enableVCMCountDown){
				this.VCMCountdownThread = new UpdateVCMCountDownThread();
    			this.VCMCountdownThread.start();
			}
		}

		// loadSetting must run before init, because init's setBackgroundColor reads BGInterval,
		// which is set there.
		loadSetting();
		init();
	}
	
	public void init(){
		startTime = System.currentTimeMillis();
		// Every call to init resets the panel to English and the stock layout.
		locale = 0;
		SWOption = stock_option; //default
		// The column widths match captionWidth (98) and dataWidth (132), giving a total of 230.
		int[][] main = {
				{98, 132},
				{0,0}};
		setLayout(new SSGLayout(main,false));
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

		// Row 4 is the Nominal row at nominalRowHeight (25); the other 23 rows use rowHeight (17).
		// The column is 23*17 + 25 = 416 high. grid2 must keep the same rows so captions line up
		// with their data.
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

		int[][] temp5 = {
				{59,9,59},
				{0,0,0}};
		yearHLPanel.setLayout(new SSGLayout(temp5,false));
		
		// 50 + 7 + 68 + 7 = 132, the full dataWidth.
		int[][] temp = {
				{50,7,68, 7},
				{0,0,0,0}};
		priceChgPanel.setLayout(new SSGLayout(temp,false));
		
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

		// Only the caption and data columns go into the two-column main layout here; the other
		// panels are only collected in vecPanel.
		add(captionPanel);
		add(dataPanel);
		// initLabels must come before setBackgroundColor. That method walks the labels already in
		// captionPanel and dataPanel and dereferences imBalQtyDataLabel.
		initLabels();
		setBackgroundColor();
		reloadCaption();
		setLabelPos(SWOption);

		rescale();
	}
	
	public void setBackgroundColor(){
		// This local shadows the captionLabels field.
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		Component[] yearHLLabels = yearHLPanel.getComponents();
		// Stock mode shades rows 5-9 and 14-18 with BGIntervalColor and resets every other row to
		// dataBg. It assumes dataPanel has at least as many components as captionPanel.
		if(SWOption == stock_option){

			for(int i=0; i<captionLabels.length;i++){
				if((i >= 5 && i <=9) || (i>=14 && i<= 18)){
					((CellLabel)captionLabels[i]).setBackground(BGIntervalColor);
					// A data cell is either a single CellLabel or a JPanel holding several. Every
					// child of such a panel must be a CellLabel, or the cast fails.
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
			
			// Warrant mode shades two bands of BGInterval rows. With BGInterval 5, the first band
			// is rows 5-9. The loop then leaves i at 10, and adding 4 starts the second band at
			// 14, covering rows 14-18: the same rows as stock mode. Rows outside the bands are not
			// reset here. Banded data cells must be plain CellLabels.
			int i = BGInterval;
			for(int k = 0; k<2; k++){
				int j = 0;
				// Stops early if there are fewer caption rows than the bands need.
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
			for(int r=0; r<yearHLLabels.length; r++){
				((CellLabel)yearHLLabels[r]).setBackground(dataBg);
				((CellLabel)yearHLLabels[r]).setBorderColor(dataBg);
			}
			warrantCurrencyLabel.setBorderColor(dataBg);
			warrantAvgLabel.setBorderColor(dataBg);
			warrantLotSizeLabel.setBorderColor(dataBg);
			warrantLabels[4].setBorderColor(dataBg);
			
		}
	}

}
