/*
 * Builds and maintains a Swing quote panel for one A-share security. It stacks four strips: a
 * stock-code header, an optional row of recent prices, a two-column caption/data grid and a
 * footnote strip, each placed by absolute bounds scaled by stored display ratios. The constructor
 * runs loadSetting (captions, fonts, colours, cell sizes and per-layout row tables) before init,
 * which creates the panels and their CellLabel cells; later methods reach cells by their index in
 * getComponents, so the add order in the init helpers is what they rely on. reloadData renders a
 * whole PageInfo and keeps it, updateData refreshes single fields by id from that stored page, and
 * reloadCaption rewrites caption text for one of three languages. currentLayout picks the slot of
 * every row table, where -1 means the value has no row in that layout.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Vector;
import java.util.function.BiConsumer;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Subclass of BaseStockSummaryPanel; it overrides turnOffHighlight and calls the base
 * turnOffComponentHighlight on its own panels.
 */
public class ASharesStockSummary extends BaseStockSummaryPanel{
	/**
	 * Every menu method checks this for null first and then does nothing or returns null;
	 * getMenuSelectedIndex returns -2 in that case.
	 */
	private PullUpComboBox fMenu;
	public Thread reloadThread;
	protected boolean isIndexWarrant = false;
	/**
	 * SWOption is compared against 0, so only stock_option lets reloadCaption and rescale touch
	 * the caption rows; any other value leaves their text and fonts as they were.
	 */
	public static final int stock_option = 0;
	public static final int warrant_option = 1;
	/**
	 * Size of the strip reserved at the bottom-left for the menu; setBounds and rescale start the
	 * footnote panel at its scaled width. footnotePanelHeight below copies fMenuHeight, which
	 * works because this initializer runs first.
	 */
	private int fMenuWidth = 80;
	private int fMenuHeight = 19;
	/**
	 * Boxed scale factors for layout and fonts, stored by rescale so setBounds and
	 * ChangeCurrentFont can reuse them; both start at 1.0, meaning no scaling.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	public void setIndexWarrant(boolean iW){
		isIndexWarrant = iW;
	}
	
	public boolean getIndexWarrant(){
		return isIndexWarrant;
	}
	
	public Font stockCodeFont_EN,stockCodeFont_TW,stockCodeFont_CN,captionFont_EN,captionFont_TW,captionFont_CN;
	public Color captionFg, captionBg;
	public Font footnoteFont_EN,footnoteFont_TW,footnoteFont_CN;
	
	protected Color stockCodePanelFg,stockCodePanelBg;
	
	public Font dataFont;
	public Color dataFg, dataBg;
	public Font nominalCaptionFont_EN,nominalCaptionFont_TW,nominalCaptionFont_CN;
	public Color nominalCaptionFg,nominalCaptionBg;
	public Font nominalDataFont;
	public Color nominalDataFg,nominalDataBg;
	
	public Font[] menuFont;

	/**
	 * Cell sizes in pixels passed to every CellLabel constructor; loadSetting sets them before
	 * init builds the cells.
	 */
	public int captionWidth,totalWidth,dataWidth,rowHeight;
	public int nominalCaptionWidth,nominalRowHeight,BGInterval;
	public Color BGIntervalColor;
	
	/**
	 * Each three-entry array holds English text at index 0, traditional Chinese at 1 and
	 * simplified Chinese at 2, and is indexed directly by locale.
	 */
	protected String[] stockCodeRemarks,lastCaption,stockCaption_EN_1,stockCaption_TW_1,stockCaption_CN_1,stockCaption_EN_2,stockCaption_TW_2,stockCaption_CN_2,footnoteCaption;
	protected String nominal_EN,nominal_TW,nominal_CN,suspended_EN,suspended_TW,suspended_CN,close_EN,close_TW,close_CN;
	protected String nominalHK_EN,nominalHK_TW,nominalHK_CN,suspendedHK_EN,suspendedHK_TW,suspendedHK_CN,closeHK_EN,closeHK_TW,closeHK_CN;	
	
	// panel
	protected JPanel stockCodePanel;
	protected JPanel lastPanel;
	protected JPanel quotationPanel;
	protected JPanel captionPanel;
	protected JPanel dataPanel;
	protected JPanel footnotePanel;

	/**
	 * Unscaled heights of the strips stacked from the top; setBounds and rescale multiply each by
	 * displayRatioY and give the quotation grid whatever height remains.
	 */
	protected int stockCodePanelHeight = 18;
	protected int lastPanelHeight = 0;
	protected int quotationPanelHeight;
	protected int footnotePanelHeight = fMenuHeight;

	/**
	 * locale indexes the three-entry caption arrays and menuFont; SWOption decides whether caption
	 * rows are rewritten.
	 */
	protected int locale,SWOption;
	/**
	 * The page last passed to reloadData; updateData, checkPriceLimitHit and getNomHK read its
	 * fields, and clear resets it in place rather than dropping it.
	 */
	protected PageInfo pageInfo;
	/**
	 * Index into every two-entry row table: aShares1 (0) shows the last-price strip and the quote,
	 * volume, range and rate rows, aShares2 (1) shows the price-limit and premium rows.
	 */
	protected int currentLayout;
	protected static final int aShares1 = 0;
	protected static final int aShares2 = 1;
	/**
	 * Static, so each constructor call overwrites the value that every instance sees in its later
	 * setFont calls.
	 */
	protected static boolean isSingleStock = true;
	
	/**
	 * Upper bound of the row loops in initLabels and loadColorScheme; rows from index 8 to
	 * totalRow - 1 exist only when it exceeds 8.
	 */
	protected int totalRow;
	protected int width,height;
	
	protected Color colorUp,colorDown,colorUnchange,lightColorUp,lightColorDown,limitFgColor,limitBgColor,UpDownColorScheme1,UpDownColorScheme2,UpDownColorScheme3;
	/**
	 * Passed to every Theme.getFont lookup; only ChangeCurrentFont changes it.
	 */
	private int m_FontSizeOffset=0;
	/**
	 * A nonzero offset accumulates (+1 then +1 gives 2, then -1 gives 1) while 0 resets it to the
	 * theme size; rescale then refetches all fonts using the stored display ratios.
	 */
	public void ChangeCurrentFont(int iOffset)
	{
		if (iOffset!=0)
			m_FontSizeOffset+=iOffset;
		else
			m_FontSizeOffset=0;
		rescale();
	}
	
	
	public ASharesStockSummary(int totalRow, int currentLayout, int inWidth, int inHeight, boolean inISSingleStock) {
		getSize();
		width = inWidth;
		height = inHeight;
		this.currentLayout = currentLayout;
		// Must be set before loadSetting, which picks the row heights and the _S or _D font keys
		// from it.
		isSingleStock = inISSingleStock;
		
		// Layout 0 reserves a last-price strip of 18 pixels for a single-stock panel and 15
		// otherwise; layout 1 reserves none.
		if(currentLayout==0){
			if(isSingleStock){
				lastPanelHeight = 18;
			}else{
				lastPanelHeight = 15;
			}
			
			this.totalRow--;
		}else{
			lastPanelHeight = 0;
			this.totalRow = totalRow;
		}
		// Example: height 200 in single-stock layout 0 gives 200 - 18 - 18 - 19 = 145 for the
		// grid; setBounds recomputes this with scaling later.
		quotationPanelHeight = inHeight-stockCodePanelHeight-lastPanelHeight-footnotePanelHeight;

		// loadSetting must come before init, because init reads the fonts, sizes and row tables
		// that it fills.
		loadSetting();
		
		init();		
	}

	/**
	 * Rows in the caption arrays line up with the row tables at the end, so in layout 1 caption
	 * index 4 lands in the row that toPriceUpLimit_priceUpLimit[1] = 4 points at.
	 */
	public void loadSetting(){
		stockCodeRemarks = new String[]{"A Shares delayed at least 15 mins","A股報價最少延遲15分鐘","A股报价最少延迟15分钟"};
		lastCaption = new String[]{"Last","最新","最新"};	
		stockCaption_EN_1 = new String[]{
				"Bid/Ask",					// 0
				"Nominal",					// 1
				"Nominal (HKD)",			// 2
				"Chg $(%)",					// 3
				"Vol/T'over$",				// 4
				"Day Hi/Lo",			  	// 5
				"Open/Prv",				// 6
				"RMB:HKD" 					// 7
		};
		stockCaption_TW_1 = new String[]{
				"買入/賣出",
				"現時",
				"現時(港幣)",
				"升跌 $(%)",
				"成交量/額 $",
				"當日高/低",
				"開巿/前收",
				"RMB : HKD"
		};
		stockCaption_CN_1 = new String[]{
				"买入/卖出",
				"现时",
				"现时(港币)",
				"升跌 $(%)",
				"成交量/额 $",
				"当日高/低",
				"开市/前收",
				"RMB : HKD"
		};
		stockCaption_EN_2 = new String[]{
				"Bid/Ask",					// 0
				"Nominal",					// 1
				"Nominal (HKD)",			// 2
				"Chg $(%)",					// 3
				"To Pr Up Limit",			// 4
				"To Pr Dw Limit",	  	// 5
				"A/H Prem*",					// 6
				"5day Prem*",				  // 7
				"10day Prem*" 					// 8
		};
		stockCaption_TW_2 = new String[]{
				"買入/賣出",
				"現時",
				"現時(港幣)",
				"升跌 $(%)",
				"離漲停價",
				"離跌停價",
				"A/H溢價*",
				"5天溢價*",
				"10天溢價*"
		};
		stockCaption_CN_2 = new String[]{
				"买入/卖出",
				"现时",
				"现时(港币)",
				"升跌 $(%)",
				"离涨停价",
				"离跌停价",
				"A/H溢价*",
				"5天溢价*",
				"10天溢价*"
		};
		footnoteCaption = new String[]{
				"* Premium is calculated in term of HKD",
				"*溢價以A股折成港幣後計算",
				"*溢价以A股折成港币后计算"
		};
		
		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		nominalHK_EN = "Nominal (HKD)";
		nominalHK_TW = "現時 (HKD)";
		nominalHK_CN = "现时 (HKD)";
		suspendedHK_EN = "Suspended (HKD)";
		suspendedHK_TW = "停牌 (HKD)";
		suspendedHK_CN = "停牌 (HKD)";
		closeHK_EN = "Day Close (HKD)";
		closeHK_TW = "收市價 (HKD)";
		closeHK_CN = "收市价 (HKD)";	
		
		menuFont = new Font[3];
		// The offset is still 0 at construction, so this loads the theme sizes unscaled.
		setFont(1.0);
		
		captionFg = Theme.getColor("Common_obj_fg1");
		captionBg = Theme.getColor("Common_obj_bg1");
		
		stockCodePanelFg = Theme.getColor("Common_obj_bg1");
		stockCodePanelBg = Theme.getColor("Common_obj_fg1");
		
		dataFg = Theme.getColor("Common_obj_fg1");
		dataBg = Theme.getColor("Common_obj_bg1");
		
		nominalCaptionFg = Theme.getColor("Common_obj_fg1");
		nominalCaptionBg = Theme.getColor("Common_obj_bg1");
		
		nominalDataFg = Theme.getColor("Common_obj_fg1");
		nominalDataBg = Theme.getColor("Common_obj_bg1");

		limitFgColor = Theme.getColor("Common_ASharesStockSummary_limitFgColor");
		limitBgColor = Theme.getColor("Common_ASharesStockSummary_limitBgColor");
		
		captionWidth = 104;
		dataWidth = 128;
		// Single-stock panels use taller rows, and the nominal row is taller still: 25 against 17,
		// or 19 against 16 otherwise.
		if(isSingleStock){
			nominalRowHeight = 25;
			rowHeight = 17;
		}else{
			nominalRowHeight = 19;
			rowHeight = 16;
		}
		BGInterval = 3;

		BGIntervalColor = Theme.getColor("Common_obj_bg2");
		
		// row position setting
		bid_ask = new int[]{0,0};
		// Nominal sits in row 1 in both layouts; initLabels, reloadCaption and rescale give that
		// row its own font, and initLabels its own height.
		nominal = new int[]{1,1};
		nominalHK = new int[]{2,2};
		chgM_chgPct = new int[]{3,3};
		// A -1 in the layout-1 slot hides these rows there; setPanelData and setCombinedData skip
		// any row id of -1.
		vol_turn = new int[]{4,-1};
		dayHL = new int[]{5,-1};
		open_prev = new int[]{6,-1};
		rmb_hkd_exchgRate = new int[]{7,-1};
		
		// Indexes into lastPanel's children: child 0 is its caption, and children 1 to 3 are the
		// value cells added by initLastPanel.
		last2Pos = new int[]{1,-1};
		last3Pos = new int[]{2,-1};
		last4Pos = new int[]{3,-1};

		// Layout-1-only rows; the -1 in slot 0 makes checkPriceLimitHit skip layout 0, since it
		// requires an id above 0.
		toPriceUpLimit_priceUpLimit = new int[]{-1,4};
		toPriceDownLimit_priceDownLimit = new int[]{-1,5};
		ahPrem = new int[]{-1,6};
		fiveDayPrem = new int[]{-1,7};
		tenDayPrem = new int[]{-1,8};		
		}
	
	/**
	 * Fetches every font from the theme by key: the _S keys for a single-stock panel and the _D
	 * keys otherwise, each adjusted by m_FontSizeOffset and scaled by fontRatio. It only refreshes
	 * the fields; rescale and reloadCaption push them onto the cells.
	 */
	public void setFont(Double fontRatio){	
		if (isSingleStock){
			stockCodeFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_EN_S",fontRatio);
			stockCodeFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_TW_S",fontRatio);
			stockCodeFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_CN_S",fontRatio);
			captionFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_EN_S",fontRatio);
			captionFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_TW_S",fontRatio);
			captionFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_CN_S",fontRatio);
			dataFont = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_data_S",fontRatio);
			nominalCaptionFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_EN_S",fontRatio);
			nominalCaptionFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_TW_S",fontRatio);
			nominalCaptionFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_CN_S",fontRatio);
			nominalDataFont = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalData_S",fontRatio);
			footnoteFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_EN_S",fontRatio);
			footnoteFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_TW_S",fontRatio);
			footnoteFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_CN_S",fontRatio);
		}else{
			stockCodeFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_EN_D",fontRatio);
			stockCodeFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_TW_D",fontRatio);
			stockCodeFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_stockCode_CN_D",fontRatio);
			captionFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_EN_D",fontRatio);
			captionFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_TW_D",fontRatio);
			captionFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_caption_CN_D",fontRatio);
			dataFont = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_data_D",fontRatio);
			nominalCaptionFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_EN_D",fontRatio);
			nominalCaptionFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_TW_D",fontRatio);
			nominalCaptionFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalCaption_CN_D",fontRatio);
			nominalDataFont = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_nominalData_D",fontRatio);
			footnoteFont_EN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_EN_D",fontRatio);
			footnoteFont_TW = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_TW_D",fontRatio);
			footnoteFont_CN = Theme.getFont(m_FontSizeOffset,"Common_ASharesStockSummary_footnote_CN_D",fontRatio);
		}
	}
			
	/**
	 * Uses absolute positioning (layout null) on this container, so nothing is placed until
	 * setBounds or rescale sizes the panels. Each panel is also recorded in vecPanel for
	 * turnOffHighlight.
	 */
	public void init(){
		startTime = System.currentTimeMillis();
		locale = 0; // english
		SWOption = stock_option;
		setLayout(null);
		
		/* ********** Stock Code Remarks ########## */
		stockCodePanel = new JPanel();
		stockCodePanel.setLayout(new GridBagLayout());	
		add(stockCodePanel);
		vecPanel.add(stockCodePanel);
		
		/* ********** Last ########## */
		lastPanel = new JPanel();
		lastPanel.setLayout(new GridBagLayout());
		// lastPanel is always created, so lastPanel.getComponents works in both layouts, but it is
		// only added and filled in layout 0; in layout 1 it has no children.
		if(currentLayout == 0){
			add(lastPanel);
			vecPanel.add(lastPanel);
		}
		
		/* ********** Quotation ########## */
		quotationPanel = new JPanel();
		quotationPanel.setLayout(new GridBagLayout());
		vecPanel.add(quotationPanel);
		
		captionPanel = new JPanel();
		dataPanel = new JPanel();
		vecPanel.add(captionPanel);
		vecPanel.add(dataPanel);
		captionPanel.setLayout(new GridBagLayout());	
		dataPanel.setLayout(new GridBagLayout());	
		// captionPanel and dataPanel sit side by side in one GridBag row with equal weights, so
		// spare width is shared evenly between the caption and value columns.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		quotationPanel.add(captionPanel,gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		quotationPanel.add(dataPanel,gridBagConstraints);
		add(quotationPanel);
		vecPanel.add(quotationPanel);
		
		/* ********** Footnote Panel ########## */
		footnotePanel = new JPanel();
		footnotePanel.setLayout(new GridBagLayout());
		add(footnotePanel);
		vecPanel.add(footnotePanel);
		
		initStockCodePanel();
		if(currentLayout == 0){
			initLastPanel();
		}
		initLabels();
		initFootnotePanel();
		// Runs last because it writes into cells by index and needs every panel filled; locale is
		// still 0 here, so English captions appear first.
		reloadCaption();
	}

	/**
	 * Creates one caption cell and one data cell per row in the same order, so row i is child i in
	 * both captionPanel and dataPanel, which the rest of the class relies on. The nominal row uses
	 * the nominal fonts and nominalRowHeight; rows before and after it use the ordinary font and
	 * rowHeight. Rows 0 to 7 are always built. Layout 1 has nine captions, so reloadCaption needs
	 * totalRow of at least 9 there.
	 */
	public void initLabels(){
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		CellLabel cellLabel;
		for(int i=0;i<nominal[currentLayout];i++){
			cellLabel = new CellLabel(captionFont_EN,captionWidth,rowHeight,captionFg,captionBg,null,(short)2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel,gridBagConstraints);
			cellLabel = new CellLabel(dataFont,dataWidth,rowHeight,dataFg,dataBg,null,(short)0);
			cellLabel.setBorder(true);
			// gridx stays 0 because each data cell lives in dataPanel, which is already column 1
			// of quotationPanel.
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			dataPanel.add(cellLabel,gridBagConstraints);
		}
		cellLabel = new CellLabel(nominalCaptionFont_EN,captionWidth,nominalRowHeight,nominalCaptionFg,nominalCaptionBg,null,(short)2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = nominal[currentLayout];
		captionPanel.add(cellLabel,gridBagConstraints);
		cellLabel = new CellLabel(nominalDataFont,dataWidth,nominalRowHeight,nominalDataFg,nominalDataBg,nominalDataBg,(short)0);
		cellLabel.setBorder(true);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = nominal[currentLayout];
		dataPanel.add(cellLabel,gridBagConstraints);
		for(int i=nominal[currentLayout]+1;i<8;i++){
			cellLabel = new CellLabel(captionFont_EN,captionWidth,rowHeight,captionFg,captionBg,null,(short)2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel,gridBagConstraints);
			cellLabel = new CellLabel(dataFont,dataWidth,rowHeight,dataFg,dataBg,dataBg,(short)0);
			cellLabel.setBorder(true);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			dataPanel.add(cellLabel,gridBagConstraints);
		}
		for(int i=8;i<totalRow;i++){
			cellLabel = new CellLabel(captionFont_EN,captionWidth,rowHeight,captionFg,captionBg,null,(short)2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel,gridBagConstraints);
			cellLabel = new CellLabel(dataFont,dataWidth,rowHeight,dataFg,dataBg,dataBg,(short)0);
			cellLabel.setBorder(true);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			dataPanel.add(cellLabel,gridBagConstraints);
		}
	}
	
	/**
	 * Writes caption text and fonts for the current locale and layout onto the remark label, the
	 * last-price caption, the footnote and the caption rows; data cells are not touched. Caption
	 * row i takes caption array entry i. For an unrecognised locale the switch matches nothing,
	 * and only the nominal caption refresh at the end can run.
	 */
	private synchronized void reloadCaption(){
		Component[] stockCodeRemarksLabels = stockCodePanel.getComponents();
		Component[] stockCodeLabels = stockCodePanel.getComponents();
		Component[] lastLabels = lastPanel.getComponents();
		Component[] labels = captionPanel.getComponents();
		Component[] footnoteLabels = footnotePanel.getComponents();
		
		
		String[] stockCaption_EN,stockCaption_TW,stockCaption_CN;
		// Layout 0 uses the eight-entry _1 captions and layout 1 the nine-entry _2 captions.
		if(currentLayout == 0){
			stockCaption_EN = stockCaption_EN_1;
			stockCaption_TW = stockCaption_TW_1;
			stockCaption_CN = stockCaption_CN_1;
		}else{
			stockCaption_EN = stockCaption_EN_2;
			stockCaption_TW = stockCaption_TW_2;
			stockCaption_CN = stockCaption_CN_2;
		}
		switch(locale){
		case 0:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_EN);
			((CellLabel)stockCodeRemarksLabels[1]).setValue(stockCodeRemarks[locale]);
			// The last-price caption exists only in layout 0, where initLastPanel added it.
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_EN);
				((CellLabel)lastLabels[0]).setValue(lastCaption[locale]);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_EN);
			((CellLabel)footnoteLabels[0]).setValue(footnoteCaption[locale]);
			// Caption rows are rewritten only under the stock option; with another SWOption the
			// previous text stays.
			if(stockCaption_EN!= null && SWOption == 0){
				// The nominal row gets nominalCaptionFont_EN, while rows on either side get the
				// ordinary caption font.
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
						label.setValue(stockCaption_EN[i]);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_EN);
					label.setValue(stockCaption_EN[nominal[currentLayout]]);
					for(int i=nominal[currentLayout]+1;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
						label.setValue(stockCaption_EN[i]);
					}
					
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
						label.setValue(stockCaption_EN[i]);
					}
				}
			}
			break;
		case 1:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_TW);
			((CellLabel)stockCodeRemarksLabels[1]).setValue(stockCodeRemarks[locale]);
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_TW);
				((CellLabel)lastLabels[0]).setValue(lastCaption[locale]);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_TW);
			((CellLabel)footnoteLabels[0]).setValue(footnoteCaption[locale]);
			if(stockCaption_TW!= null && SWOption == 0){
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_TW);
						label.setValue(stockCaption_TW[i]);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_TW);
					label.setValue(stockCaption_TW[nominal[currentLayout]]);
					for(int i=nominal[currentLayout]+1;i<stockCaption_TW.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_TW);
						}
						label.setValue(stockCaption_TW[i]);
					}
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_TW);
						}
						label.setValue(stockCaption_TW[i]);
					}					
				}
			}
			break;
		case 2:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_CN);
			((CellLabel)stockCodeRemarksLabels[1]).setValue(stockCodeRemarks[locale]);
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_CN);
				((CellLabel)lastLabels[0]).setValue(lastCaption[locale]);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_CN);
			((CellLabel)footnoteLabels[0]).setValue(footnoteCaption[locale]);
			if(stockCaption_CN!= null && SWOption == 0){
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_CN);
						label.setValue(stockCaption_CN[i]);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_CN);
					label.setValue(stockCaption_CN[nominal[currentLayout]]);
					for(int i=nominal[currentLayout]+1;i<stockCaption_CN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_CN);
						}
						label.setValue(stockCaption_CN[i]);
					}
					
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_CN);
						}
						label.setValue(stockCaption_CN[i]);
					}					
				}
			}						
			break;				
		}
		// Runs after the captions so that, once a page is loaded, the nominal and nominal-HKD
		// captions follow NOM_TYPE instead of the generic text written above.
		if(pageInfo != null && nominal[currentLayout] > 0){
			setNominalCaption();
		}
	}
	
	/**
	 * Expects 0, 1 or 2, and the new captions appear at once; rescale later indexes menuFont with
	 * this value, so other values fail there.
	 */
	public void setLocale(int inLocale){
		locale = inLocale;
		reloadCaption();
	}
	
	/**
	 * Only stock_option (0) makes reloadCaption rewrite the caption rows.
	 */
	public void setSWOption(int option){
		SWOption = option;
		reloadCaption();
	}
	
	/**
	 * Relabels the nominal and nominal-HKD caption rows from NOM_TYPE: "N" gives the nominal
	 * wording and "C" the day-close wording in the current locale. A null or any other value
	 * leaves both captions as last written.
	 */
	protected void setNominalCaption(){
		if(pageInfo!=null){
			CellLabel label = (CellLabel)captionPanel.getComponent(nominal[currentLayout]);
			CellLabel labelHK = (CellLabel)captionPanel.getComponent(nominalHK[currentLayout]);
			if(pageInfo.NOM_TYPE != null){
				if(pageInfo.NOM_TYPE.equals("N")){
					switch(locale){
					case 0:
						label.setValue(nominal_EN);
						labelHK.setValue(nominalHK_EN);
						break;
					case 1:
						label.setValue(nominal_TW);
						labelHK.setValue(nominalHK_TW);
						break;
					case 2:
						label.setValue(nominal_CN);
						labelHK.setValue(nominalHK_CN);					
						break;				
					}
				}else if(pageInfo.NOM_TYPE.equals("C")){
					switch(locale){
					case 0:
						label.setValue(close_EN);
						labelHK.setValue(closeHK_EN);
						break;
					case 1:
						label.setValue(close_TW);
						labelHK.setValue(closeHK_TW);
						break;
					case 2:
						label.setValue(close_CN);
						labelHK.setValue(closeHK_CN);					
						break;				
					}
				}
			}
		}
	}
		/**
		 * Renders every cell of the current layout from newPage and keeps the page for later
		 * updateData calls; a null page clears the panel instead. setNominalCaption runs first so
		 * the captions match NOM_TYPE.
		 */
		public void reloadData(PageInfo newPage){
		if(newPage == null){
			clear();
			return;
		}
		pageInfo = newPage;
		String stockCode = null;
		setNominalCaption();
		Component[] stockCodeLabels = stockCodePanel.getComponents();
		Component[] lastLabels = lastPanel.getComponents();
		Component[] cellLabels = dataPanel.getComponents();
		Component[] footnoteLabels = footnotePanel.getComponents();
	
		// color on Change $ / Pct
		Color textColor;
		
		StringBuffer s = new StringBuffer();
		String val = "";
		try{
			// The stock code is PageNo up to the first dot, so "1234.X" gives "1234". A PageNo
			// without a dot makes substring(0, -1) throw StringIndexOutOfBoundsException, and the
			// catch blanks the cell.
			stockCode = (pageInfo != null && pageInfo.PageNo != null) ? pageInfo.PageNo.substring(0,pageInfo.PageNo.indexOf(".")) : null;
			if(stockCode != null){
				((CellLabel)stockCodeLabels[0]).setValue(stockCode);
			}else{
				((CellLabel)stockCodeLabels[0]).setValue("");
			}
		}catch(Exception e){
			((CellLabel)stockCodeLabels[0]).setValue("");
		}
		
		
		// Both cases build the change cell the same way. Layout 0 also fills the last-price strip,
		// volume, range, open and rate rows, and layout 1 the limit and premium rows.
		switch(currentLayout){	

		/* ######################
		 ######## Version 1 ########  
		 ###################### */
		case aShares1:
			/* ######################
			 ######## Last Panel ########  
			 ###################### */
			setPanelData(lastLabels,last2Pos[currentLayout],pageInfo.A_LAST2,FORMAT_2DP_UNSIGN);
			// Writes the values to lastPanel children 1 to 3 and leaves the caption at child 0
			// untouched.
			setPanelData(lastLabels,last3Pos[currentLayout],pageInfo.A_LAST3,FORMAT_2DP_UNSIGN);
			setPanelData(lastLabels,last4Pos[currentLayout],pageInfo.A_LAST4,FORMAT_2DP_UNSIGN);
			
			/* ######################
			 ######## Data Panel ########  
			 ###################### */
			setCombinedData(cellLabels,bid_ask[currentLayout],pageInfo.BID,pageInfo.ASK,FORMAT_2DP_UNSIGN,FORMAT_2DP_UNSIGN);

			
			// setting for Nominal cell
			setPanelData(cellLabels,nominal[currentLayout],pageInfo.NOMINAL,FORMAT_2DP_UNSIGN);
			// getNomHK returns an empty string rather than null when NOMINAL is missing, so this
			// call goes through the formatter and not the blanking branch of setPanelData.
			setPanelData(cellLabels, nominalHK[currentLayout], getNomHK(),FORMAT_2DP_UNSIGN);
			// Builds "change(pct%)": if the formatters give "+0.50" and "+1.25", the cell shows
			// "+0.50(" followed by "+1.25%)" passed through packSpaceAtFront with width 8. A null
			// NETCHG leaves val empty, so the text begins with "(".
			if(pageInfo.NETCHG != null){
				val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
			}
			s.append(val+"(");
			if(pageInfo.PCTCHG != null){
				val = Formatter.packSpaceAtFront(Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%)",8,' ');
			}else{
				val = Formatter.packSpaceAtFront(")",8,' ');
			}
			// The colour follows the first character of the built text, which is the sign of the
			// net change: '+' gives colorUp, '-' gives colorDown, and anything else, including a
			// missing change, gives colorUnchange. The nominal and nominal-HKD cells take the same
			// colour.
			s.append(val);
			((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).setValue(s.toString());
			
			// apply color on Change $ / Pct
			if (s.toString().startsWith("+"))
				textColor = colorUp;
			else if (s.toString().startsWith("-")) 
				textColor = colorDown;
			else 
				textColor = colorUnchange;
			((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).setForeground(textColor);
			((CellLabel)cellLabels[nominalHK[currentLayout]]).setForeground(textColor);
			((CellLabel)cellLabels[nominal[currentLayout]]).setForeground(textColor);
			
			// Volume and turnover use the four-significant-digit format; setCombinedData pads the
			// second value of every combined cell to width 8.
			setCombinedData(cellLabels, vol_turn[currentLayout], pageInfo.SHRTRD, pageInfo.TURN, FORMAT_4SIGFIG, FORMAT_4SIGFIG);
			setCombinedData(cellLabels, dayHL[currentLayout], pageInfo.HIGH, pageInfo.LOW, FORMAT_2DP_UNSIGN, FORMAT_2DP_UNSIGN);
			setCombinedData(cellLabels, open_prev[currentLayout], pageInfo.OPEN, pageInfo.PRE_CLS, FORMAT_2DP_UNSIGN, FORMAT_2DP_UNSIGN);
			// A negative DataBridge exchange rate leaves the rate cell showing its previous text;
			// otherwise the rate is rounded with roundForSignificantDigit and shown through
			// Double.toString.
			if (DataBridge.exRate_RMB_HKD >= 0)
				((CellLabel)cellLabels[rmb_hkd_exchgRate[currentLayout]]).setValue(new Double(Formatter.roundForSignificantDigit(100000,DataBridge.exRate_RMB_HKD)).toString());
			
			break;
			
		/* ######################
		 ######## Version 2 ########  
		 ###################### */	
		case aShares2:
			// Layout 1 writes the nominal cells directly and blanks both when NOMINAL is missing.
			setCombinedData(cellLabels,bid_ask[currentLayout],pageInfo.BID,pageInfo.ASK,FORMAT_2DP_UNSIGN,FORMAT_2DP_UNSIGN);			
			if(pageInfo.NOMINAL != null){
				((CellLabel)cellLabels[nominal[currentLayout]]).setValue(Formatter.formatUnsign2Decimal(pageInfo.NOMINAL));
			}else{
				((CellLabel)cellLabels[nominal[currentLayout]]).setValue("");
			}
			if(pageInfo.NOMINAL != null){
				((CellLabel)cellLabels[nominalHK[currentLayout]]).setValue(getNomHK());
			}else{
				((CellLabel)cellLabels[nominalHK[currentLayout]]).setValue("");
			}
			if(pageInfo.NETCHG != null){
				val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
			}
			s.append(val+"(");
			if(pageInfo.PCTCHG != null){
				val = Formatter.packSpaceAtFront(Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%)",8,' ');
			}else{
				val = Formatter.packSpaceAtFront(")",8,' ');
			}
			s.append(val);
			
			// apply color on Change $ / Pct
			if (s.toString().startsWith("+"))
				textColor = colorUp;
			else if (s.toString().startsWith("-")) 
				textColor = colorDown;
			else 
				textColor = colorUnchange;
			((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).setValue(s.toString());
			((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).setForeground(textColor);
			((CellLabel)cellLabels[nominalHK[currentLayout]]).setForeground(textColor);
			((CellLabel)cellLabels[nominal[currentLayout]]).setForeground(textColor);
			
			s = new StringBuffer();
			val = "";
			// The limit rows are derived from NOMINAL and the stored limits, so they are refreshed
			// after the nominal cell.
			checkPriceLimitHit(PRICE_UP_LIMIT);
			checkPriceLimitHit(PRICE_DOWN_LIMIT);
			// Each premium is rounded by roundToXSignificantDigit and suffixed with '%'; a missing
			// premium blanks its cell.
			if(pageInfo.AH_PREMIUM != null){
				((CellLabel)cellLabels[ahPrem[currentLayout]]).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.AH_PREMIUM)+"%");
			}else{
				((CellLabel)cellLabels[ahPrem[currentLayout]]).setValue("");
			}
			if(pageInfo.A_5DAY_PREMIUM != null){
				((CellLabel)cellLabels[fiveDayPrem[currentLayout]]).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.A_5DAY_PREMIUM)+"%");
			}else{
				((CellLabel)cellLabels[fiveDayPrem[currentLayout]]).setValue("");
			}
			if(pageInfo.A_10DAY_PREMIUM != null){
				((CellLabel)cellLabels[tenDayPrem[currentLayout]]).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.A_10DAY_PREMIUM)+"%");
			}else{
				((CellLabel)cellLabels[tenDayPrem[currentLayout]]).setValue("");
			}
			
			break;
		}
	}

	/**
	 * Refreshes only the cells that depend on the changed field named by fid, reading new values
	 * from the stored pageInfo; it does nothing until reloadData has stored a page. Ids with no
	 * case are ignored. Writes go through CellLabel's changeValue or updateValue instead of
	 * setValue.
	 */
	public void updateData(int fid){
		if(pageInfo != null){
			Component[] stockCodeLabels = stockCodePanel.getComponents();
			Component[] lastLabels = lastPanel.getComponents();
			Component[] cellLabels = dataPanel.getComponents();
			Component[] footnoteLabels = footnotePanel.getComponents();
			StringBuffer s = new StringBuffer();
			String val = "";
			int calCellId = 0;
			// color on Change $ / Pct
			Color textColor;

			switch(fid){
			/* ######################
			 ######## Last ########  
			 ###################### */
			case 2360:  // last 2
				// In layout 1 last2Pos is -1, so setPanelData skips the write.
				setPanelData(lastLabels,last2Pos[currentLayout],pageInfo.A_LAST2,FORMAT_2DP_UNSIGN,true);
				break;
			case 2361:	// last 3
				setPanelData(lastLabels,last3Pos[currentLayout],pageInfo.A_LAST3,FORMAT_2DP_UNSIGN,true);
				break;
			case 2366:  // last 4
				setPanelData(lastLabels,last4Pos[currentLayout],pageInfo.A_LAST4,FORMAT_2DP_UNSIGN,true);
				break;

			/* ######################
			 ######## Data ########  
			 ###################### */
			case 20:
				// This id only changes caption wording (nominal or day close); no data cell is
				// rewritten.
				setNominalCaption();
				break;
			case 309:
			case 310: // bid/ask
				setCombinedData(cellLabels,bid_ask[currentLayout],pageInfo.BID,pageInfo.ASK,FORMAT_2DP_UNSIGN,FORMAT_2DP_UNSIGN);
				break;
			case 304: // nominal
				// A nominal change also moves the HKD value and both limit distances, so all four
				// are refreshed together.
				setPanelDataWithNumeric(cellLabels,nominal[currentLayout],pageInfo.NOMINAL,FORMAT_2DP_UNSIGN);
				setPanelDataWithNumeric(cellLabels,nominalHK[currentLayout],getNomHK(),FORMAT_2DP_UNSIGN);
				checkPriceLimitHit(PRICE_UP_LIMIT);
				checkPriceLimitHit(PRICE_DOWN_LIMIT);
				
				break;
			case 286:
			case 285:
				// Same text and colour rule as reloadData, but the change cell is written with
				// updateValue.
				if(pageInfo.NETCHG != null){
					val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
				}
				s.append(val+"(");
				if(pageInfo.PCTCHG != null){
					val = Formatter.packSpaceAtFront(Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%)",8,' ');
				}else{
					val = Formatter.packSpaceAtFront(")",8,' ');
				}
				s.append(val);
				
				((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).updateValue(s.toString());
				
				// apply color on Change $ / Pct
				if (s.toString().startsWith("+"))
					textColor = colorUp;
				else if (s.toString().startsWith("-")) 
					textColor = colorDown;
				else 
					textColor = colorUnchange;
				((CellLabel)cellLabels[chgM_chgPct[currentLayout]]).setForeground(textColor);
				((CellLabel)cellLabels[nominalHK[currentLayout]]).setForeground(textColor);
				((CellLabel)cellLabels[nominal[currentLayout]]).setForeground(textColor);
				
				break;	
			case 372:
			case 373:
				setCombinedData(cellLabels,vol_turn[currentLayout],pageInfo.SHRTRD,pageInfo.TURN,FORMAT_4SIGFIG,FORMAT_4SIGFIG);
				break;
			case 301:
			case 302:
				setCombinedData(cellLabels,dayHL[currentLayout],pageInfo.HIGH,pageInfo.LOW,FORMAT_2DP_UNSIGN,FORMAT_2DP_UNSIGN);
				break;
			case 303:
			case 322:
				setCombinedData(cellLabels,open_prev[currentLayout],pageInfo.OPEN,pageInfo.PRE_CLS,FORMAT_2DP_UNSIGN,FORMAT_2DP_UNSIGN);
				break;
			case 2363:
				// Direction is taken against the previous premium before current_AH_PREMIUM is
				// replaced, for example "12.3" then "12.8" gives 1. Storing first would always
				// compare equal values and give 3.
				short cellUpOrDown = convertToCellUpOrDown(current_AH_PREMIUM, pageInfo.AH_PREMIUM);
				setPanelData(cellLabels,ahPrem[currentLayout],pageInfo.AH_PREMIUM,FORMAT_5SIGFIG,cellUpOrDown);
				current_AH_PREMIUM = pageInfo.AH_PREMIUM;
				break;
			case 2364:
				setPanelData(cellLabels,fiveDayPrem[currentLayout],pageInfo.A_5DAY_PREMIUM,FORMAT_5SIGFIG,true);
				break;
			case 2365:
				setPanelData(cellLabels,tenDayPrem[currentLayout],pageInfo.A_10DAY_PREMIUM,FORMAT_5SIGFIG,true);
				break;
			case 2367: // toPriceUpLimit/priceUpLimit
				checkPriceLimitHit(PRICE_UP_LIMIT);
				break;
			case 2368: // toPriceDownLimit/priceDownLimit
				checkPriceLimitHit(PRICE_DOWN_LIMIT);
				break;
			}
		}
	}

	/**
	 * Attaches the listener to the two grid panels and to each caption cell with its matching data
	 * cell, relying on initLabels having built equal numbers of both. super is not called, so this
	 * panel itself does not receive the events.
	 */
	@Override
	public void addMouseListener(MouseListener listenerForMenu){
		captionPanel.addMouseListener(listenerForMenu);
		dataPanel.addMouseListener(listenerForMenu);
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for(int i=0;i<captionLabels.length;i++){
			((CellLabel)captionLabels[i]).addMouseListener(listenerForMenu);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).addMouseListener(listenerForMenu);
			}
		}
	}
	
	/**
	 * Removes the listener from the same components that addMouseListener attached it to.
	 */
	@Override
	public void removeMouseListener(MouseListener listenerForMenu){
		captionPanel.removeMouseListener(listenerForMenu);
		dataPanel.removeMouseListener(listenerForMenu);
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for(int i=0;i<captionLabels.length;i++){
			((CellLabel)captionLabels[i]).removeMouseListener(listenerForMenu);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).removeMouseListener(listenerForMenu);
			}
		}
	}
	
	/**
	 * Only records the size fields; it does not call the Swing preferred-size setter and does not
	 * trigger a relayout.
	 */
	public void setPreferredSize(int width, int height){
		this.width = width;
		this.height = height;
	}

	private boolean isCBBC(PageInfo pageInfo){
		if(pageInfo != null && pageInfo.WARRANT_TYPE != null &&
				(pageInfo.WARRANT_TYPE.compareTo("11") == 0 || 
					pageInfo.WARRANT_TYPE.compareTo("12") == 0)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Resets the stored page in place, so later updateData calls read its reset fields. It then
	 * blanks the stock code, the three last-price values and every data cell; caption text, the
	 * remark and the last-price caption stay.
	 */
	public void clear(){
		if(pageInfo != null){
			pageInfo.reset();
		}
		((CellLabel)stockCodePanel.getComponent(0)).setValue("");
		for(int i=1;i<lastPanel.getComponentCount();i++){
			((CellLabel)lastPanel.getComponent(i)).setValue("");
		}
		for(int i=0;i<dataPanel.getComponentCount();i++){
			((CellLabel)dataPanel.getComponent(i)).setValue("");
		}
		repaint();
	}

	/**
	 * Stacks the strips top to bottom, each unscaled height multiplied by displayRatioY and
	 * truncated by intValue, and gives the grid the rest. At ratio 1.0 and height 200 in
	 * single-stock layout 0: header 0-18, last prices 18-36, grid 36-181, and a footnote from 181
	 * to 200 starting at x = 80. At ratio 1.5 the footnote's 28.5 truncates to 28.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);	
		Dimension size = getSize();
		
		int SCPH = new Double(stockCodePanelHeight*displayRatioY).intValue();
		int LPH = new Double(lastPanelHeight*displayRatioY).intValue();
		int FPH = new Double(footnotePanelHeight*displayRatioY).intValue();

		quotationPanelHeight = size.height-SCPH-LPH-FPH;
		
		int width = new Double(fMenuWidth*displayRatioX).intValue();
		int height = new Double(fMenuHeight*displayRatioY).intValue();

		stockCodePanel.setBounds(0, 0, size.width, SCPH);
		if(currentLayout == 0){
			lastPanel.setBounds(0, SCPH, size.width, LPH);
		}
		quotationPanel.setBounds(0, SCPH+LPH, size.width, quotationPanelHeight);
		footnotePanel.setBounds(width, size.height-FPH, size.width-width, FPH);
	}

	/**
	 * Returns -2 when there is no menu.
	 */
	public int getMenuSelectedIndex(){
		if(fMenu != null){
			return fMenu.getSelectedIndex();
		}else{
			return -2;
		}
	}

	/**
	 * Replaces all items and re-selects the previous index only if it is still in range, so index
	 * 3 survives a list of five items but not one of three. A null label array leaves the menu
	 * unchanged.
	 */
	public void setMenu(String[] label){
		if(fMenu != null && label != null){
			int selectedIndex = fMenu.getSelectedIndex();
			fMenu.removeAllItems();
			for(int i=0;i<label.length;i++){
				fMenu.addItem(label[i]);
			}
			if(fMenu.getItemCount() > selectedIndex && selectedIndex >= 0 ){
				fMenu.setSelectedIndex(selectedIndex);
			}
		}
	}

	/**
	 * Indexes not below the item count are ignored.
	 */
	public void selectMenu(int index){
		if(fMenu != null && fMenu.getItemCount() > index){
			fMenu.setSelectedIndex(index);
		}
	}

	public void selectMenu(String name){
		if(fMenu != null){
			fMenu.setSelectedItem(name);
		}
	}	

	/**
	 * Returns a new array holding the items in order, or null when there is no menu.
	 */
	public String[] getMenu(){
		if(fMenu != null){
			String[] item = new String[fMenu.getItemCount()];
			for(int i=0;i<item.length;i++){
				item[i] = (String)fMenu.getItemAt(i);
			}
			return item;
		}else{
			return null;
		}
	}	

	public void setLabelFgColor(Color color){
		if(fMenu != null){
			fMenu.setForeground(color);
		}
	}

	public Color getLabelFgColor(){
		if(fMenu != null){
			return fMenu.getForeground();
		}else{
			return null;
		}
	}

	/**
	 * Besides the menu background, recolours the menu's first child with the look-and-feel
	 * "control" colour.
	 */
	public void setLabelBgColor(Color color){
		if(fMenu != null){
			fMenu.setBackground(color);
			fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
		}
	}

	public Color getLabelBgColor(){
		if(fMenu != null){
			return fMenu.getBackground();
		}else{
			return null;
		}
	}

	public void setLabelFont(Font font){
		if(fMenu != null){
			fMenu.setFont(font);
		}
	}

	public Font getLabelFont(){
		if(fMenu != null){
			return fMenu.getFont();
		}else{
			return null;
		}
	}

	/**
	 * Registers an ItemListener for selection changes on the menu.
	 */
	public void addMenuMouseListener(ItemListener listenerForQuotationMenu){
		if(fMenu != null){
			fMenu.addItemListener(listenerForQuotationMenu);
		}
	}
		
	/**
	 * Computes the distance from NOMINAL to the up limit (limit minus nominal) or to the down
	 * limit (nominal minus limit) and writes "distance(limit)" into that row. Only row ids above 0
	 * are handled, so layout 0, whose ids are -1, does nothing. Missing strings become -1 before
	 * the subtraction.
	 */
	private void checkPriceLimitHit(int limitMode){
		int calCellId = -1;
		double up = -1, down= -1, nomValue = -1;
		double result = -1;
		String resultStr = null;
		String val = "";
		StringBuffer s = new StringBuffer();
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		
		if(limitMode == PRICE_UP_LIMIT){
			calCellId = toPriceUpLimit_priceUpLimit[currentLayout];
		}else if(limitMode == PRICE_DOWN_LIMIT){
			calCellId = toPriceDownLimit_priceDownLimit[currentLayout];
		}
		
		if(pageInfo != null && calCellId > 0){
			try{					
				nomValue = (pageInfo.NOMINAL == null) ? -1 : new Double(pageInfo.NOMINAL).doubleValue();
				
				if(limitMode == PRICE_UP_LIMIT){
					up = (pageInfo.A_PRICE_UP_LIMIT == null) ? -1 : new Double(pageInfo.A_PRICE_UP_LIMIT).doubleValue();				
					result = up - nomValue;
				}else if(limitMode == PRICE_DOWN_LIMIT){
					down = (pageInfo.A_PRICE_DOWN_LIMIT == null) ? -1 : new Double(pageInfo.A_PRICE_DOWN_LIMIT).doubleValue();				
					result = nomValue - down;
				}
				
				// Example: an up limit of 11.00 and a nominal of 11.00 give 0, shown as 0.00 in
				// the limit colours; a nominal of 10.50 gives 0.5 and restores the normal colours.
				// A nominal that is missing or not above 0 keeps whatever colours the row already
				// has.
				if(result <= 0){
					resultStr = "0.00";
					if(nomValue > 0){
						// Colours are compared by reference, so they are reapplied only when a
						// cell holds a different Color object; this is why loadColorScheme calls
						// this method again after replacing the colour fields.
						if(((CellLabel)captionLabels[calCellId]).getForeground() != limitFgColor || ((CellLabel)captionLabels[calCellId]).getBackground() != limitBgColor){
							((CellLabel)captionLabels[calCellId]).setForeground(limitFgColor);
							((CellLabel)captionLabels[calCellId]).setBackground(limitBgColor);
							((CellLabel)captionLabels[calCellId]).setBorderColor(limitBgColor);							
							((CellLabel)dataLabels[calCellId]).setForeground(limitFgColor);
							((CellLabel)dataLabels[calCellId]).setBackground(limitBgColor);
							((CellLabel)dataLabels[calCellId]).setBorderColor(limitBgColor);
						}
					}					
				}else{
					// Double.toString can carry binary noise: 11.0 - 10.7 gives
					// 0.3000000000000007, which formatUnsign2Decimal then formats.
					resultStr = new Double(result).toString();
					if(((CellLabel)captionLabels[calCellId]).getForeground() != captionFg || ((CellLabel)captionLabels[calCellId]).getBackground() != captionBg){
						((CellLabel)captionLabels[calCellId]).setForeground(captionFg);
						((CellLabel)captionLabels[calCellId]).setBackground(captionBg);
						((CellLabel)captionLabels[calCellId]).setBorderColor(captionBg);
						((CellLabel)dataLabels[calCellId]).setForeground(dataFg);
						((CellLabel)dataLabels[calCellId]).setBackground(dataBg);
						((CellLabel)dataLabels[calCellId]).setBorderColor(dataBg);
					}
				}			
				
				// With the limit present, the text is the formatted distance, then '(', then the
				// limit plus ')' passed to packSpaceAtFront with width 8; without the limit, the
				// cell shows only '(' and a padded ')'.
				if(limitMode == PRICE_UP_LIMIT){
					if(pageInfo.A_PRICE_UP_LIMIT != null){
						val = Formatter.formatUnsign2Decimal(resultStr);
						s.append(val+"(");			
						val = Formatter.packSpaceAtFront(Formatter.formatUnsign2Decimal(pageInfo.A_PRICE_UP_LIMIT)+")",8,' ');
					}else{
						val = "(" + Formatter.packSpaceAtFront(")",8,' ');
					}
				}else if(limitMode == PRICE_DOWN_LIMIT){
					if(pageInfo.A_PRICE_DOWN_LIMIT != null){
						val = Formatter.formatUnsign2Decimal(resultStr);
						s.append(val+"(");	
						val = Formatter.packSpaceAtFront(Formatter.formatUnsign2Decimal(pageInfo.A_PRICE_DOWN_LIMIT)+")",8,' ');
					}else{
						val = "(" + Formatter.packSpaceAtFront(")",8,' ');
					}			
				}
				s.append(val);
				((CellLabel)dataLabels[calCellId]).setValue(s.toString());
			}catch(Exception e){
				// A non-numeric NOMINAL or limit makes new Double throw NumberFormatException; the
				// row then returns to its normal colours and shows only the empty brackets.
				val = "(" + Formatter.packSpaceAtFront(")",8,' ');
				s.append(val);
				((CellLabel)captionLabels[calCellId]).setForeground(captionFg);
				((CellLabel)captionLabels[calCellId]).setBackground(captionBg);
				((CellLabel)captionLabels[calCellId]).setBorderColor(captionBg);
				((CellLabel)dataLabels[calCellId]).setForeground(dataFg);
				((CellLabel)dataLabels[calCellId]).setBackground(dataBg);
				((CellLabel)dataLabels[calCellId]).setBorderColor(dataBg);
				((CellLabel)dataLabels[calCellId]).setValue(s.toString());
			}
		}
	}
	
	/**
	 * Multiplies NOMINAL by DataBridge.exRate_RMB_HKD and formats the result to two decimals, so
	 * 10 at a rate of 1.5 gives 15.0 before formatting. It returns an empty string when NOMINAL is
	 * null, and it reads pageInfo directly, so a page must have been loaded.
	 */
	public String getNomHK(){
		double nomA, nomHK;
		String rNomHK = "";
		if(pageInfo.NOMINAL != null){
			nomA = new Double(pageInfo.NOMINAL);		
			nomHK = nomA*DataBridge.exRate_RMB_HKD;
			rNomHK = Formatter.formatUnsign2Decimal(nomHK);
		}
		return rNomHK;
	}

	private void setPanelData(Component[] cellLabels,int calCellId,String data,int format){
		setPanelData(cellLabels, calCellId, data, format, false);
	}
	
	/**
	 * The flag chooses changeValue for the incremental updates from updateData and setValue for
	 * the full renders from reloadData.
	 */
	private void setPanelData(Component[] cellLabels,int calCellId,String data,int format,boolean inIsUpdate){
		setPanelData(cellLabels, calCellId, data, format, (cell, value) -> {
			if(inIsUpdate){
				((CellLabel)cellLabels[calCellId]).changeValue(value);
			}else{
				((CellLabel)cellLabels[calCellId]).setValue(value);
			}
		});
	}
	
	/**
	 * Passes the direction code from convertToCellUpOrDown on to updateValue.
	 */
	private void setPanelData(Component[] cellLabels,int calCellId,String data,int format,short upOrDown){
		setPanelData(cellLabels, calCellId, data, format, (cell, value) -> {
			cell.updateValue(value, upOrDown);
		});
	}
	
	private void setPanelDataWithNumeric(Component[] cellLabels,int calCellId,String data,int format){
		setPanelData(cellLabels, calCellId, data, format, (cell, value) -> {
			cell.updateValue(value);
		});
	}
	
	/**
	 * A non-null value is formatted and handed to the supplied setter. A null value blanks the
	 * cell with setValue, whatever setter was given, and a row id of -1 skips the cell entirely.
	 */
	private void setPanelData(Component[] cellLabels,int calCellId,String data,int format, BiConsumer<CellLabel, String> setCellLabelValue){
		StringBuffer s = new StringBuffer();
		if(data != null){
			if(calCellId != -1){
				String val = formatValue(data,format);
				s.append(val);
				if(setCellLabelValue != null){
					setCellLabelValue.accept((CellLabel)cellLabels[calCellId], s.toString());
				}
			}			
		}else if(calCellId != -1){
			((CellLabel)cellLabels[calCellId]).setValue("");
		}
	}
	
	/**
	 * Maps a FORMAT_ constant to a Formatter call; FORMAT_5SIGFIG also appends '%', and unknown
	 * codes fall back to unsigned two decimals.
	 */
	private String formatValue(String data, int format){
		String val = "";
		switch(format){
		case FORMAT_PRICE:
			val = Formatter.formatPrice(data);
			break;
		case FORMAT_2DP_SIGN:
			val = Formatter.formatSign2Decimal(data);
			break;
		case FORMAT_2DP_UNSIGN:
			val = Formatter.formatUnsign2Decimal(data);
			break;
		case FORMAT_4SIGFIG:
			val = Formatter.format4SignificantDigit(data);
			break;
		case FORMAT_5SIGFIG:
			val = Formatter.roundToXSignificantDigit(100000, data)+"%";
			break;
		default:
			val = Formatter.formatUnsign2Decimal(data);
		}
		
		return val;
	}
	
	// 1 = up, 2 = down, 3 = no change or not comparable
	private short convertToCellUpOrDown(String originalValue,String newValue){
		short cellUpOrDown = 3;
		if(DataBridge.isNumber(originalValue) && DataBridge.isNumber(newValue)){
			double originalDoubleValue = Double.parseDouble(originalValue);
			double newDoubleValue = Double.parseDouble(newValue);
			
			if(newDoubleValue > originalDoubleValue){
				cellUpOrDown = 1;
			}else if(newDoubleValue < originalDoubleValue){
				cellUpOrDown = 2;
			}
		}
		return cellUpOrDown;
	}
	
	/**
	 * Non-update form used by reloadData and updateData; it writes with setValue.
	 */
	private void setCombinedData(Component[] cellLabels,int calCellId, String data1, String data2, int format1, int format2){
		setCombinedData(cellLabels, calCellId, data1, data2, format1, format2, false);
	}
	
	/**
	 * Builds "first/second" in one cell, passing the second part through packSpaceAtFront with
	 * width 8. A null first value leaves the text starting with '/', and a null second value pads
	 * a single space. Unlike formatValue, the FORMAT_5SIGFIG branch here adds no '%'.
	 */
	private void setCombinedData(Component[] cellLabels,int calCellId, String data1, String data2, int format1, int format2, boolean inIsUpdate){
		StringBuffer s = new StringBuffer();
		String val = "";
		
		if(calCellId != -1){
			if(data1 != null){
				switch(format1){
				case FORMAT_PRICE:
					val = Formatter.formatPrice(data1);
					break;
				case FORMAT_2DP_SIGN:
					val = Formatter.formatSign2Decimal(data1);
					break;
				case FORMAT_2DP_UNSIGN:
					val = Formatter.formatUnsign2Decimal(data1);
					break;
				case FORMAT_4SIGFIG:
					val = Formatter.format4SignificantDigit(data1);
					break;
				case FORMAT_5SIGFIG:
					val = Formatter.roundToXSignificantDigit(100000, data1);
					break;
				default:
					val = Formatter.formatUnsign2Decimal(data1);
					break;
				}
			}
			
			val = val+"/";
			s.append(val);
			if(data2 != null){
				switch(format2){
				case FORMAT_PRICE:
					val = Formatter.packSpaceAtFront(Formatter.formatPrice(data2),8,' ');
					break;
				case FORMAT_2DP_SIGN:
					val = Formatter.packSpaceAtFront(Formatter.formatSign2Decimal(data2),8,' ');
					break;
				case FORMAT_2DP_UNSIGN:
					val = Formatter.packSpaceAtFront(Formatter.formatUnsign2Decimal(data2),8,' ');
					break;
				case FORMAT_4SIGFIG:
					val = Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(data2),8,' ');
					break;
				case FORMAT_5SIGFIG:
					val = Formatter.packSpaceAtFront(Formatter.roundToXSignificantDigit(100000,data2),8,' ');
					break;
				default:
					val = Formatter.packSpaceAtFront(Formatter.formatSign2Decimal(data2),8,' ');
					break;
				}
			}else{
				val = Formatter.packSpaceAtFront(" ",8,' ');
			}
			s.append(val);
			if(inIsUpdate){
				((CellLabel)cellLabels[calCellId]).changeValue(s.toString());
			}else{
				((CellLabel)cellLabels[calCellId]).setValue(s.toString());
			}
		}
	}
	
	/**
	 * Child 0 receives the stock code and child 1 the delay remark, the order that reloadCaption,
	 * reloadData and clear index by. Foreground and background are swapped relative to the caption
	 * cells. The remark's weightx of 5.5 against 1.0 gives it 5.5 of every 6.5 pixels of spare
	 * width.
	 */
	private void initStockCodePanel(){
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		CellLabel cellLabel;
		
		cellLabel = new CellLabel(captionFont_EN,captionWidth,rowHeight,captionBg,captionFg,null,(short)2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		stockCodePanel.add(cellLabel, gridBagConstraints);
				
		cellLabel = new CellLabel(stockCodeFont_EN,captionWidth,rowHeight,captionBg,captionFg,null,(short)0);
		gridBagConstraints.weightx = 5.5;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		stockCodePanel.add(cellLabel, gridBagConstraints);
	}
	
	/**
	 * One row: the caption in column 0, then three value cells in columns 1 to 3, which are the
	 * children that last2Pos, last3Pos and last4Pos point to.
	 */
	private void initLastPanel(){
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		CellLabel cellLabel;
		
		cellLabel = new CellLabel(captionFont_EN,captionWidth,rowHeight,captionFg,captionBg,null,(short)2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		lastPanel.add(cellLabel,gridBagConstraints);
		
		for(int i=1;i<4;i++){
			cellLabel = new CellLabel(dataFont,dataWidth,rowHeight,dataFg,dataBg,null,(short)0);
			gridBagConstraints.gridx = i;
			gridBagConstraints.gridy = 0;
			lastPanel.add(cellLabel, gridBagConstraints);
		}
	}
	
	/**
	 * A single label, child 0, which reloadCaption fills with the footnote for the current locale.
	 */
	private void initFootnotePanel(){
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		CellLabel cellLabel = new CellLabel(footnoteFont_EN,captionWidth,rowHeight,captionFg,captionBg,null,(short)0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		footnotePanel.add(cellLabel, gridBagConstraints);		
	}
	
	/**
	 * Re-applies the stored ratios, which is how ChangeCurrentFont picks up a new offset.
	 */
	public void rescale(){
		rescale(displayRatioX, displayRatioY);
	}
	
	/**
	 * Uses the smaller ratio for fonts, so 1.2 horizontally and 0.9 vertically give 0.9. It
	 * refetches fonts and re-applies them per locale without changing caption text, then lays out
	 * the strips as setBounds does and also places the menu.
	 */
	public void rescale(double displayRatioX,double displayRatioY){
		double fontRatio = displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		setFont(fontRatio);
		menuFont[0] = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_EN", fontRatio);
		menuFont[1] = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_TW", fontRatio);
		menuFont[2] = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_CN", fontRatio);

		Component[] stockCodeRemarksLabels = stockCodePanel.getComponents();
		Component[] lastLabels = lastPanel.getComponents();
		Component[] labels = captionPanel.getComponents();
		Component[] footnoteLabels = footnotePanel.getComponents();
		String[] stockCaption_EN,stockCaption_TW,stockCaption_CN;
		if(currentLayout == 0){
			stockCaption_EN = stockCaption_EN_1;
			stockCaption_TW = stockCaption_TW_1;
			stockCaption_CN = stockCaption_CN_1;
		}else{
			stockCaption_EN = stockCaption_EN_2;
			stockCaption_TW = stockCaption_TW_2;
			stockCaption_CN = stockCaption_CN_2;
		}
		// Every last-price child first gets dataFont; in layout 0 the switch below then overrides
		// child 0 with the caption font, so this loop has to run first.
		for(int i=0;i<lastPanel.getComponentCount();i++){
			((CellLabel)lastPanel.getComponent(i)).setFont(dataFont);
		}
		switch(locale){
		case 0:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_EN);
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_EN);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_EN);
			if(stockCaption_EN!= null && SWOption == 0){
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_EN);
					for(int i=nominal[currentLayout]+1;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
					}
					
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_EN);
					}
				}
			}
			break;
		case 1:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_TW);
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_TW);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_TW);
			if(stockCaption_TW!= null && SWOption == 0){
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_TW);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_TW);
					for(int i=nominal[currentLayout]+1;i<stockCaption_TW.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_TW);
						}
					}
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_TW);
						}
					}					
				}
			}
			break;
		case 2:
			((CellLabel)stockCodeRemarksLabels[1]).setFont(stockCodeFont_CN);
			if(currentLayout == 0){
				((CellLabel)lastLabels[0]).setFont(captionFont_CN);
			}
			((CellLabel)footnoteLabels[0]).setFont(footnoteFont_CN);
			if(stockCaption_CN!= null && SWOption == 0){
				if(nominal[currentLayout] > 0){
					CellLabel label;
					for(int i=0;i<nominal[currentLayout];i++){
						label = (CellLabel)labels[i];
						label.setFont(captionFont_CN);
					}
					label = (CellLabel)labels[nominal[currentLayout]];
					label.setFont(nominalCaptionFont_CN);
					for(int i=nominal[currentLayout]+1;i<stockCaption_CN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_CN);
						}
					}
					
				}else{
					CellLabel label;
					for(int i=0;i<stockCaption_EN.length;i++){
						label = (CellLabel)labels[i];
						if(i == 20 || i == 21){
							label.setFont(captionFont_EN);
						}else{
							label.setFont(captionFont_CN);
						}
					}					
				}
			}						
			break;				
		}
		((CellLabel)stockCodeRemarksLabels[0]).setFont(stockCodeFont_EN);
		setLabelFont(menuFont[locale]);
		
		// All data cells take dataFont, and then the nominal row is overridden with
		// nominalDataFont; reversing these steps would lose the nominal font.
		for(int i=0;i<dataPanel.getComponentCount();i++){
			((CellLabel)dataPanel.getComponent(i)).setFont(dataFont);
		}
		((CellLabel)dataPanel.getComponent(nominal[currentLayout])).setFont(nominalDataFont);
		Dimension size = getSize();
		
		int SCPH = new Double(stockCodePanelHeight*displayRatioY).intValue();
		int LPH = new Double(lastPanelHeight*displayRatioY).intValue();
		int FPH = new Double(footnotePanelHeight*displayRatioY).intValue();
		quotationPanelHeight = size.height-SCPH-LPH-FPH;
		
		int width = new Double(fMenuWidth*displayRatioX).intValue();
		int height = new Double(fMenuHeight*displayRatioY).intValue();
		if(fMenu != null){
			// The menu takes the bottom-left corner at its scaled size, and the footnote panel
			// starts to its right.
			fMenu.setBounds(0, size.height-height, width, height);
		}
				
		stockCodePanel.setBounds(0, 0, size.width, SCPH);
		if(currentLayout == 0){
			lastPanel.setBounds(0, SCPH, size.width, LPH);
		}
		quotationPanel.setBounds(0, SCPH+LPH, size.width, quotationPanelHeight);
		footnotePanel.setBounds(width, size.height-FPH, size.width-width, FPH);
		
		// Revalidates so the GridBag children resize to the new fonts and panel bounds.
		this.validate();
		this.repaint();
		
	}
	
	/**
	 * Pulls the current theme colours into the colour fields, then recolours the panels and every
	 * cell and attaches the up/down highlight schemes. Limit highlighting is redone and the page
	 * is re-rendered at the end. colorUp, colorDown, colorUnchange and the light variants are
	 * assigned only here, so the change colouring in reloadData and updateData depends on this
	 * having run.
	 */
	public void loadColorScheme(){
		Color objFg = Theme.getColor("Common_obj_fg1");
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objHeaderFg = Theme.getColor("Common_objHeader_fg1");
		Color objHeaderBg = Theme.getColor("Common_objHeader_bg1");
		Color alertChangeFg = Theme.getColor("Common_alert_change_fg");
		Color alertChangeBg = Theme.getColor("Common_alert_change_bg");
		Color alertChangeBorder = Theme.getColor("Common_alert_change_border");
		
		captionFg = objFg;
		captionBg = objBg;
		stockCodePanelFg = objFg;
		stockCodePanelBg = objBg;

		dataFg = objFg;
		dataBg = objBg;

		nominalCaptionFg = objFg;
		nominalCaptionBg = objBg;
		nominalDataFg = objFg;
		nominalDataBg = objBg;
		
		BGIntervalColor = Theme.getColor("Common_obj_bg2");
		limitFgColor = Theme.getColor("Common_ASharesStockSummary_limitFgColor");
		limitBgColor = Theme.getColor("Common_ASharesStockSummary_limitBgColor");
		colorUp = Theme.getColor("Common_alert_up");		
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange = objFg;		 
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		
		
		this.setBackground(objBg);
		stockCodePanel.setBackground(stockCodePanelBg);
		lastPanel.setBackground(captionBg);
		quotationPanel.setBackground(dataBg);
		captionPanel.setBackground(captionBg);
		dataPanel.setBackground(dataBg);
		footnotePanel.setBackground(dataBg);		
		
		setLabelBgColor(Theme.getColor("Common_ChartsMenu_Bg"));		
		setLabelFgColor(Theme.getColor("Common_ChartsMenu_Fg"));
		
		// Header cells use the header colour pair rather than the object colours used by the grid.
		Component[] stockCodeRemarksLabels = stockCodePanel.getComponents();
		for(int i=0;i<stockCodeRemarksLabels.length;i++){
			((CellLabel)stockCodeRemarksLabels[i]).setBackground(objHeaderBg);
			((CellLabel)stockCodeRemarksLabels[i]).setForeground(objHeaderFg);
		}
		
		Component[] lastLabels = lastPanel.getComponents();
		if(lastLabels.length>0){
			((CellLabel)lastLabels[0]).setForeground(captionFg);
			((CellLabel)lastLabels[0]).setBackground(captionBg);
			for(int i=1;i<lastLabels.length;i++){
				((CellLabel)lastLabels[i]).setForeground(dataFg);
				((CellLabel)lastLabels[i]).setBackground(dataBg);
			}				
		}

		// Row index 4 takes the nominal colour set and every other row the ordinary one; the up
		// and down foregrounds are reset to the plain foreground as well.
		for(int i=0;i<captionPanel.getComponentCount();i++){
			if (i!=4) {
				((CellLabel)captionPanel.getComponent(i)).setForeground(captionFg);
				((CellLabel)captionPanel.getComponent(i)).setBackground(captionBg);
				( (CellLabel)dataPanel.getComponent(i)).setForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setUpForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setDownForeground(dataFg);
				( (CellLabel)dataPanel.getComponent(i)).setBackground(dataBg);
				( (CellLabel)dataPanel.getComponent(i)).setBorderColor(dataBg);				
			} else {
				((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
				((CellLabel)captionPanel.getComponent(i)).setBackground(nominalCaptionBg);
				( (CellLabel)dataPanel.getComponent(i)).setForeground(nominalDataFg);
				((CellLabel)dataPanel.getComponent(i)).setUpForeground(nominalDataFg);
				((CellLabel)dataPanel.getComponent(i)).setDownForeground(nominalDataFg);
				( (CellLabel)dataPanel.getComponent(i)).setBackground(nominalDataBg);
				( (CellLabel)dataPanel.getComponent(i)).setBorderColor(nominalDataBg);				
			}			
		}

		// Rows from the nominal row up to 7 get the up/down alert colours, while rows 8 onward get
		// the alert-change scheme for both directions.
		for(int i=nominal[currentLayout];i<8;i++){
			((CellLabel)dataPanel.getComponent(i)).setValueUpColorScheme(colorUp,lightColorUp,colorUp);
			((CellLabel)dataPanel.getComponent(i)).setValueDownColorScheme(colorDown,lightColorDown,colorDown);				
		}

		for(int i=8;i<totalRow;i++){
			( (CellLabel)dataPanel.getComponent(i)).setValueUpColorScheme(alertChangeFg,alertChangeBg,alertChangeBorder);
			( (CellLabel)dataPanel.getComponent(i)).setValueDownColorScheme(alertChangeFg,alertChangeBg,alertChangeBorder);
		}		
		
		Component[] footnoteLabels = footnotePanel.getComponents();
		for(int i=0;i<footnoteLabels.length;i++){
			((CellLabel)footnoteLabels[i]).setBackground(dataBg);
			((CellLabel)footnoteLabels[i]).setForeground(dataFg);
		}		
		
		// Runs after the cells are reset to the new base colours so that limit rows are
		// highlighted again; the reference comparison in checkPriceLimitHit treats the new Color
		// objects as different.
		checkPriceLimitHit(PRICE_UP_LIMIT);
		checkPriceLimitHit(PRICE_DOWN_LIMIT);
		// Re-renders so text colours such as the change colour pick up the new colorUp and
		// colorDown.
		if (pageInfo!=null)
			reloadData(pageInfo);
	}
	
	// row position per layout: index 0 = aShares1, index 1 = aShares2, -1 = not shown
	private static int[] bid_ask,nominal,nominalHK,chgM_chgPct,vol_turn,dayHL,open_prev,rmb_hkd_exchgRate,last2Pos,last3Pos,last4Pos;
	
	/**
	 * Codes understood by formatValue and setCombinedData.
	 */
	private final int FORMAT_PRICE = 1;
	private final int FORMAT_2DP_SIGN = 2;
	private final int FORMAT_2DP_UNSIGN = 3;
	private final int FORMAT_4SIGFIG = 4;
	private final int FORMAT_5SIGFIG = 5;	
	
	private final boolean isUpdate = true;
	/**
	 * Modes that make checkPriceLimitHit work on the up-limit or the down-limit row.
	 */
	private final int PRICE_UP_LIMIT = 1;
	private final int PRICE_DOWN_LIMIT = 2;
	private int[] toPriceUpLimit_priceUpLimit,toPriceDownLimit_priceDownLimit,ahPrem,fiveDayPrem,tenDayPrem;
	long startTime;
	
	/**
	 * Previous AH premium seen by updateData and the baseline for its up/down direction; it starts
	 * null.
	 */
	private String current_AH_PREMIUM;
	private ActionListener fActionListener;
	/**
	 * Panels whose visible children turnOffHighlight scans, filled in init. The initializer runs
	 * before the constructor body, so the list already exists when init adds to it.
	 */
	protected Vector<JPanel> vecPanel = new Vector<>();
	
	/**
	 * Hands the children of each visible panel in vecPanel to the base turnOffComponentHighlight,
	 * together with the caller's time and seconds; hidden panels are skipped.
	 */
	@Override
	public void turnOffHighlight( long compareTime , int highlightsec ){
		for(JPanel _ItemPanel:vecPanel){
			if(_ItemPanel.isVisible()){
				turnOffComponentHighlight(_ItemPanel.getComponents(),compareTime,highlightsec);
			}
		}
	}	
}
