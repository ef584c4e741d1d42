/*
 * Shows one security's quote summary as a grid of Swing cell labels: a page-number strip, a name
 * strip, a tall latest-price row and a change row, followed by caption/value rows. Those rows
 * switch between a stock layout and a warrant layout, with English, TW and CN caption tables. The
 * constructor reads theme colours, loadSetting fills the caption and size tables, and init builds
 * 20 caption panels and 21 data panels of four CellLabels each, then colours them and places the
 * captions. reloadData takes a whole PageInfo, picks the layout from its record type, sizes every
 * data cell and fills every value, and updateData later refreshes single rows by field id from
 * that same stored PageInfo. Bounds are given in a 150 by 300 reference grid and scaled by the
 * panel's actual size, while fonts come only from rescale and the colour schemes only from
 * loadColorScheme.
 */
package com.taltelin.smn.multipleView_25.twentyfiveStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.TFSMLayout;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

public class StockSummaryPage_25StockMain extends BaseStockSummaryPanel {

	/**
	 * SWOption value for the stock layout; reloadData also falls back to it for any record type
	 * other than '2' or '3'.
	 */
	public static final int stock_option = 0;
	/**
	 * SWOption value for the warrant layout, shared by ordinary warrants and CBBCs, which are told
	 * apart only through pageInfo.isCBBC().
	 */
	public static final int warrant_option = 1;


	/**
	 * Last ratios passed to rescale(double, double); the no-argument rescale reapplies them, so
	 * both are 1.0 until a caller supplies others.
	 */
	private Double displayRatioX = 1.0, displayRatioY = 1.0;
	/**
	 * Assigned only in rescale, so they are null until rescale has run; nominalFont is used for
	 * every cell of data row 0.
	 */
	public Font dataFont, nominalFont;
	/**
	 * Read from the theme in the constructor and again in loadColorScheme; colorUp and colorDown
	 * mark positive and negative changes in the value text.
	 */
	public Color dataFg, dataBg, colorUp, colorDown; //color
	/**
	 * Light backgrounds handed to the latest-price label's up and down colour schemes in
	 * reloadData.
	 */
	private Color lightColorUp, lightColorDown; //color

	public int rowHeight; //row height
	/**
	 * Value column width in reference units, full_width minus captionWidth, 150 - 70 = 80, which
	 * matches the 80-unit cell 3 in rows 2 onward of stock_column_width.
	 */
	public int dataWidth; //data part column width

	/**
	 * Reference grid behind every bound: a length L becomes L * actualWidth / oriWidth
	 * horizontally or L * actualHeight / oriHeight vertically, truncated by integer division.
	 */
	private int oriWidth = 150; //original board width in pixel(unit)
	private int oriHeight = 300; // original board height in pixel(units)
	/**
	 * Reference widths set in loadSetting: full_width spans data rows 0 and 1, and page_width
	 * sizes the page-number and name strips.
	 */
	private int full_width;
	private int page_width;

	/**
	 * 0 selects the English captions, 1 the TW tables and 2 the CN tables; any other value leaves
	 * caption text unchanged in reloadCaption.
	 */
	protected int locale; //locale option
	/**
	 * Either stock_option or warrant_option; it decides which caption table reloadCaption uses and
	 * which rows updateData may write.
	 */
	protected int SWOption; //stock/warrant option

	/**
	 * Caption panel i holds one CellLabel and labels data row i + 2, because data rows 0 and 1
	 * carry the latest price and change without a caption.
	 */
	protected JPanel[] captionPanel;
	/**
	 * Each data panel holds four CellLabels whose widths come from stock_column_width, so most
	 * rows show only cell 3.
	 */
	protected JPanel[] dataPanel;

	public JPanel stockPageNoDisplay;
	public StockName stockNameEng;

	/**
	 * Reference heights: index 0 (20) is the tall latest-price row, and index 1 (13) is used for
	 * every other row and strip.
	 */
	private int[] stock_height;

	/**
	 * Last PageInfo given to reloadData; updateData reads its fields, so updates have no effect
	 * until reloadData has stored a non-null page.
	 */
	protected PageInfo pageInfo;
	/**
	 * Previous PCTCHG text, set by reloadData and compared against in updateData field 286 to
	 * decide whether the percentage rose or fell.
	 */
	protected String current_PCTCHG;

	// data item
	int dataItem = 21;
	/**
	 * Each caption table holds 19 entries, so reloadCaption writes text into caption panels 0 to
	 * 18 and leaves panel 19 with its initial label text.
	 */
	int captionItem = 20;
	/**
	 * Cells per data row; only loadColorScheme uses this name, while the other loops use the
	 * literal 4.
	 */
	int dataRowItemPerRow = 4;

	/**
	 * For each data row, the widths of its four cells in reference units, in the order given in
	 * loadSetting; a zero-width cell sits at the same x as the next cell.
	 */
	private int[][] stock_column_width;

	// Caption
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;
	/**
	 * Used in place of the warrant captions when the page is a CBBC; the two lists share entries 0
	 * to 10, and index 9 is overwritten with Premium or Discount.
	 */
	protected String[] CBBC_Caption_EN;
	protected String[] CBBC_Caption_TW;
	protected String[] CBBC_Caption_CN;

	/**
	 * Assigned in rescale; reloadCaption picks one of them according to locale whenever it writes
	 * caption text.
	 */
	public Font captionFont_EN, captionFont_TW, captionFont_CN;
	public int captionWidth;
	public Color captionFg, captionBg;

	// Color Scheme
	public Color ColorScheme1;
	/**
	 * ColorScheme1 to 3 are loaded by loadColorScheme and passed to every data cell as both its up
	 * and its down scheme in reloadData, so they stay null until loadColorScheme runs.
	 */
	public Color ColorScheme2;
	public Color ColorScheme3;

	/**
	 * Written only by setPreferredSize(int, int) in this class.
	 */
	protected int width, height; /* preferred size */

	// Common
	public static final String premiumCaption_EN = "Premium";
	/**
	 * Caption text for data row 11 when the warrant premium is zero or positive; the premium
	 * branches in this class write the same text as literals.
	 */
	public static final String premiumCaption_TW = "溢價";
	public static final String premiumCaption_CN = "溢價";

	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "折讓";
	public static final String discountCaption_CN = "折讓";

	/**
	 * Holds the caption and data panel arrays so turnOffHighlight can walk every label that may be
	 * highlighted.
	 */
	final Vector<JPanel[]> vecBlinkPanels = new Vector<>(); //items support to do blinking

	/**
	 * The caller supplies the page-number panel and the name component, and init adds both as
	 * children of this panel. Colours are read before loadSetting and init because init paints
	 * every panel with dataBg.
	 */
	public StockSummaryPage_25StockMain(JPanel input, StockName inName) {
		super();
		
		stockNameEng = inName;
		stockPageNoDisplay = input;

		Color _objBg = Theme.getColor("Common_obj_bg1");
		Color _objFg = Theme.getColor("Common_obj_fg1");

		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");

		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");

		captionFg = _objFg;
		captionBg = _objBg;
		dataFg = _objFg;
		dataBg = _objBg;

		// loadSetting must run first, because init and reloadCaption read the caption tables,
		// heights and widths that it fills.
		loadSetting();
		init();
	}

	/**
	 * Resets locale and option to English stock, builds every child panel and its labels, paints
	 * them and places the captions.
	 */
	public void init() {

		locale = 0;
		SWOption = 0;
		this.setLayout(new TFSMLayout());
		// Gives the panel a concrete size before reloadCaption runs; at 195 by 182 a caption cell
		// is 70 * 195 / 150 = 91 pixels wide and 13 * 182 / 300 = 7 pixels high after integer
		// division.
		this.setBounds(0, 0, 195, 182);
		stockPageNoDisplay.setBackground(dataBg);
		stockPageNoDisplay.setLayout(null);
		this.add(stockPageNoDisplay);
		this.add(stockNameEng);
		captionPanel = new JPanel[captionItem];
		// The Vector stores the array reference before the array is filled, so turnOffHighlight
		// still sees the panels created below.
		vecBlinkPanels.add(captionPanel);
		for (int i = 0; i < captionItem; i++) {
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			captionPanel[i].setLayout(null);
			this.add(captionPanel[i]);
		}

		dataPanel = new JPanel[dataItem];
		vecBlinkPanels.add(dataPanel);
		for (int i = 0; i < dataItem; i++) {
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			this.add(dataPanel[i]);
		}
		// Labels must exist before setBackgroundColor and reloadCaption run, because both fetch
		// them by child index with getComponent.
		initLabels();

		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * Fills only tables and widths and touches no components, which is why the constructor can
	 * call it before init.
	 */
	public void loadSetting() {

		full_width = 150;
		page_width = 250;

		// CBBC
		CBBC_Caption_EN = new String[]{"High", "Low", "Open", "Prv Close", "Volume", "Turnover", "Udrly $", "UdrlyChg%", "TheorChg%", "Premium", "Eff. Gear", "Call Price", "Ex Price", "Cv Ratio", "Exp Date", "L. Tr. Date",
				"OMV", "T. Issue", "Lot Size"};
		CBBC_Caption_TW = new String[]{"當日最高", "當日最低", "開市價", "前收市價", "成交量", "成交額", "正股$", "正股升跌%", "理論升跌%", "溢價", "實際槓桿", "收回價", "行使價", "兌換比率", "到期日", "最後交易日", "街貨量",
				"總發行量", "交易單位"};
		CBBC_Caption_CN = new String[]{"当日最高", "当日最低", "开市价", "前收市价", "成交量", "成交额", "正股$", "正股升跌%", "理论升跌%", "溢价", "实际槓杆", "收回价", "行使价", "u兑换比率", "到期日", "最后交易日", "街货量",
				"总发行量", "交易单位"};

		// warrent
		warrantCaption_EN = new String[]{"High", "Low", "Open", "Prv Close", "Volume", "Turnover", "Udrly $", "UdrlyChg%", "TheorChg%", "Premium", "Eff. Gear", "I.V.", "Delta", "Cv Ratio", "Ex Price", "L. Tr. Date",
				"OMV", "T. Issue", "Lot Size"};
		warrantCaption_TW = new String[]{"當日最高", "當日最低", "開市價", "前收市價", "成交量", "成交額", "正股$", "正股升跌%", "理論升跌%", "溢價", "實際槓桿", "引伸波幅", "對沖值", "兌換比率", "行使價", "最後交易日", "街貨量",
				"總發行量", "交易單位"};
		warrantCaption_CN = new String[]{"当日最高", "当日最低", "开市价", "前收市价", "成交量", "成交额", "正股$", "正股升跌%", "理论升跌%", "溢价", "实际槓杆", "引伸波幅", "对冲值", "u兑换比率", "行使价", "最后交易日", "街货量",
				"总发行量", "交易单位"};

		// stock
		stockCaption_EN = new String[]{"High", "Low", "Open", "Prv Close", "Volume", "Turnover", "Fluct %", "Wt Avg", "P/E", "EPS", "P/Book", "DPS", "Yield", "RSI 14", "52 W High", "52 W Low", "MA 10", "Lot Size", "CCY"};
		stockCaption_TW = new String[]{"當日最高", "當日最低", "開市價", "前收市價", "成交量", "成交額", "波幅", "平均價", "市盈率", "每股盈利", "市/賬值", "每股派息", "息率", "RSI 14", "52周高", "52周低", "MA 10", "交易單位",
				"貨幣"};
		stockCaption_CN = new String[]{"当日最高", "当日最低", "开市价", "前收市价", "成交量", "成交额", "波幅", "平均价", "市盈率", "每股盈利", "市/账值", "每股派息", "息率", "RSI 14", "52周高", "52周低", "MA 10", "交易单位",
				"货币"};

		// dataPanel height
		stock_height = new int[]{20, 13};

		//each cell width in list { left, bracket, mid, right }
		stock_column_width = new int[][]{{0, 0, 0, 150},
				{60, 10, 65, 20},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80},
				{0, 0, 0, 80}};

		captionWidth = 70;
		// With full_width 150 and captionWidth 70, dataWidth is 80; all three are reference units,
		// scaled only at layout time.
		dataWidth = full_width - captionWidth;
	}

	/**
	 * Adds one CellLabel to the page-number panel and one to each caption panel, then four
	 * bordered labels to each data panel. The rest of the class reaches these labels only by child
	 * index, so the order of these adds fixes what getComponent(0) to getComponent(3) return.
	 */
	public void initLabels() {
		CellLabel cellLabel;

		// The fonts are still null on first construction because rescale has not run yet; rescale
		// later sets fonts on every label created here.
		cellLabel = new CellLabel(dataFont, captionWidth , 0, captionFg, captionBg, null, (short) 2);
		stockPageNoDisplay.setLayout(null);
		stockPageNoDisplay.add(cellLabel);

		for (int i = 0; i < captionItem; i++) {
			cellLabel = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}

		for (int i = 0; i < dataItem; i++) {
			for (int j = 0; j < 4; j++) {
				// Data cells start with zero size; reloadData gives them bounds from
				// stock_column_width.
				cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);
			}
		}
	}

	/**
	 * Paints each label's background, up and down backgrounds and border with dataBg, so borders
	 * and change highlights match the background and values stand out only through their
	 * foregrounds and colour schemes.
	 */
	public void setBackgroundColor() {
		// The panel takes the theme colour directly, while its children use the cached dataBg,
		// which loadColorScheme refreshes before calling here.
		this.setBackground(Theme.getColor("Common_obj_bg1"));

		int i = 0;
		for (i = 0; i < captionItem; i++) {
			((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
		}

		stockPageNoDisplay.setBackground(dataBg);

		((CellLabel) stockPageNoDisplay.getComponent(0)).setBackground(dataBg);

		// set data panel component
		for (i = 0; i < dataItem; i++) {
			for (int k = 0; k < 4; k++) {
				((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
				((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
				((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
				((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
			}
		}
	}

	/**
	 * Only the captions are redrawn; reloadCaption works out the premium or discount caption again
	 * from the stored page, so no data reload is needed.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		reloadCaption();
	}

	/**
	 * reloadData calls this for every page, so captions and backgrounds are reset on each full
	 * reload even when the option is unchanged.
	 */
	public void setSWOption(int option) {
		SWOption = option;
		reloadCaption();
		setBackgroundColor();
	}

	/**
	 * Positions the page-number strip, the name strip and every caption panel from the current
	 * panel size, then writes caption text and fonts for the current locale and option. The method
	 * is synchronized on this panel, so two threads cannot interleave their caption writes.
	 */
	private synchronized void reloadCaption() {
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;

		// The size is read at call time; while the panel has zero width or height, every bound
		// computed below is zero.
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();

		//pageno panel
		cw = page_width * mainWidth / oriWidth;
		ch = stock_height[1] * mainHeight / oriHeight;
		stockPageNoDisplay.setBounds(0, y, cw, ch);
		((CellLabel) stockPageNoDisplay.getComponent(0)).setBounds(0, 0, cw, ch);
		// y is advanced by the scaled strip height so the name strip sits directly under the
		// page-number strip.
		y += stock_height[1] * mainHeight / oriHeight;

		//name panel
		cw = page_width * mainWidth / oriWidth;
		ch = stock_height[1] * mainHeight / oriHeight;
		stockNameEng.setBounds(0, y, cw, ch);
		y += stock_height[1] * mainHeight / oriHeight;

		// Captions start below three 13-unit rows and one 20-unit row, 59 units in all, which is
		// where reloadData places data row 2 (26 + 20 + 13 = 59), so caption i lines up with data
		// row i + 2.
		y = stock_height[1] * 3* mainHeight / oriHeight + stock_height[0]* mainHeight / oriHeight;

		// each caption panel
		for (int i = 0; i < captionItem; i++) {
			cw = captionWidth * mainWidth / oriWidth;
			ch = stock_height[1] * mainHeight / oriHeight;
			captionPanel[i].setBounds(0, y, cw, ch);
			((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
			y += stock_height[1] * mainHeight / oriHeight;
		}

		switch (locale) {
			case 0:
				// Stock captions never look at pageInfo, so they are the same for every stock.
				if (SWOption == stock_option) {
					if (stockCaption_EN != null) {
						for (int i = 0; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
					}
				} else if (SWOption == warrant_option) {
					if (warrantCaption_EN != null) {
						for (int i = 0; i < warrantCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							// CBBC pages take the CBBC entry at the same index, and the CBBC
							// tables have as many entries as the warrant tables, so the index
							// stays in range.
							if (pageInfo != null && pageInfo.isCBBC()) {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
							} else {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
						}
						// Caption 9 labels the premium row: a negative PREMIUM such as -2.5 shows
						// Discount, and a missing value defaults to Premium. new Double throws
						// NumberFormatException for text that is not a number, and nothing here
						// catches it.
						if (pageInfo != null && pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM);
							if (premium < 0) {
								((CellLabel) captionPanel[9].getComponent(0)).setValue("Discount");
							} else {
								((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium");
							}
						} else {
							((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium");
						}
					}
				}
				break;
			case 1:
				if (SWOption == stock_option) {
					if (stockCaption_TW != null) {
						for (int i = 0; i < stockCaption_TW.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
						}
					}
				} else if (SWOption == warrant_option) {
					if (warrantCaption_TW != null) {
						for (int i = 0; i < warrantCaption_TW.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							// Same CBBC choice as the English branch, using the TW tables.
							if (pageInfo != null && pageInfo.isCBBC()) {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
							} else {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
						}
						// Same premium and discount rule as the English branch, with the TW
						// caption texts.
						if (pageInfo != null && pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM);
							if (premium < 0) {
								((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓");
							} else {
								((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價");
							}
						} else {
							((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價");
						}
					}
				}
				break;
			case 2:
				if (SWOption == stock_option) {
					if (stockCaption_CN != null) {
						for (int i = 0; i < stockCaption_CN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
						}
					}
				} else if (SWOption == warrant_option) {
					if (warrantCaption_CN != null) {
						for (int i = 0; i < warrantCaption_CN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							// Same CBBC choice as the other locales, using the CN tables.
							if (pageInfo != null && pageInfo.isCBBC()) {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
							} else {
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
						}
					}
					// The CN branch writes the same premium and discount texts as the TW branch.
					if (pageInfo != null && pageInfo.PREMIUM != null) {
						double premium = new Double(pageInfo.PREMIUM);
						if (premium < 0) {
							((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓");
						} else {
							((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價");
						}
					} else {
						((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價");
					}
				}
				break;
			// With an unknown locale the captions keep their previous text and fonts, but the
			// panels above have still been repositioned.
			default: // locale exception
				break;
		}
	}

	/**
	 * Stores the page and picks the stock or warrant layout from the first character of REC_TYPE.
	 * It then lays out all 21 data rows, blanks every cell and fills the cells from the page's
	 * fields. A null page is stored and nothing else happens, so later updateData calls do nothing
	 * until a page arrives.
	 */
	public void reloadData(PageInfo newPage) {
		int stocktype = stock_option;
		int y = 0;
		int x = 0;

		char type = '0';
		// Assigned before setSWOption so that reloadCaption already sees the new page when it
		// chooses the CBBC captions and the premium caption.
		pageInfo = newPage;
		if (pageInfo != null) {
			// A null or empty REC_TYPE leaves type '0', which falls to the default stock layout.
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}
			switch (type) {
				case '1':
					setSWOption(stock_option);
					stocktype = stock_option;
					break;
				case '2':
				case '3':
					setSWOption(warrant_option);
					stocktype = warrant_option;
					break;
				// stocktype keeps its stock_option starting value here.
				default:
					setSWOption(stock_option);
					break;
			}

			int cx = 0;
			int cy = 0;
			int cw = 0;
			int ch = 0;
			int mainWidth = this.getWidth();
			int mainHeight = this.getHeight();

			// Data starts below the page-number and name strips, 2 * 13 = 26 reference units down.
			y = stock_height[1] * 2* mainHeight / oriHeight;
			// Rows 0 and 1 have no caption, so they start at x = 0 and span full_width (150
			// units); the other rows start after the 70-unit caption column and take dataWidth (80
			// units).
			for (int i = 0; i < dataItem; i++) {
				// first two rows span the full width
				if (i == 0 || i == 1) {
					cx = 0;
					cw = full_width * mainWidth / oriWidth;
				} else {
					cx = captionWidth * mainWidth / oriWidth;
					cw = dataWidth * mainWidth / oriWidth;
				}
				// Row 0 is 20 units tall and every other row 13, which is 20 and 13 pixels for a
				// 300-pixel-high panel.
				if (i==0) {
					ch = stock_height[i] * mainHeight / oriHeight;
				} else {
					ch = stock_height[1] * mainHeight / oriHeight;
				}
				dataPanel[i].setBounds(cx, y, cw, ch);
				// y advances by the scaled, truncated height, so rounding losses add up row by row
				// instead of being recomputed from the grid.
				y += ch;

				// each columns in data part
				x = 0;
				// Each cell is blanked and reset to dataFg before it is placed, so a field missing
				// from the new page shows blank instead of the previous security's value; x
				// advances by each scaled width, so row 1 cells start at 0, 60, 70 and 135 units.
				for (int k = 0; k < 4; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
					((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg); // data forecolor

					cw = stock_column_width[i][k] * mainWidth / oriWidth;
					if (i==0) {
						ch = stock_height[i] * mainHeight / oriHeight;
					} else {
						ch = stock_height[1] * mainHeight / oriHeight;
					}
					((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					x += stock_column_width[i][k] * mainWidth / oriWidth;
				}

			}

			// set ColorScheme
			for (int i = 0; i < dataItem; i++) {
				// Every cell gets ColorScheme1 to 3 for both rising and falling values; row 0 cell
				// 3 then receives the alert colours instead.
				for (int k = 0; k < 4; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
					((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
				}
			}

			// rows 2-5 (rows start from 0)
			((CellLabel) dataPanel[4].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
			((CellLabel) dataPanel[2].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
			((CellLabel) dataPanel[3].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
			((CellLabel) dataPanel[5].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());

			// row 0 :
			if (pageInfo.NOMINAL != null) {
				((CellLabel) dataPanel[0].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim()); // 最新價
			} else {
				((CellLabel) dataPanel[0].getComponent(3)).setValue(""); // 最新價
			}
			((CellLabel) dataPanel[0].getComponent(3)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel) dataPanel[0].getComponent(3)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel) dataPanel[0].getComponent(3)).setBorder(true); //border for nominal panel
			((CellLabel) dataPanel[0].getComponent(3)).setFont(nominalFont);

			// Row 1 :
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
				((CellLabel) dataPanel[1].getComponent(0)).setForeground(colorUp);
				((CellLabel) dataPanel[0].getComponent(3)).setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
				((CellLabel) dataPanel[1].getComponent(0)).setForeground(colorDown);
				((CellLabel) dataPanel[0].getComponent(3)).setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[1].getComponent(0)).setForeground(dataFg);
				((CellLabel) dataPanel[0].getComponent(3)).setForeground(dataFg);
			}
			((CellLabel) dataPanel[1].getComponent(0)).setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());// 漲跌
			((CellLabel) dataPanel[1].getComponent(1)).setValue("("); //cell 1 = "("
			((CellLabel) dataPanel[1].getComponent(3)).setValue(")"); //cell 3 = ")"

			// The percentage is kept in current_PCTCHG so that updateData field 286 can tell
			// whether the next value rose or fell; a null PCTCHG clears it.
			if (pageInfo.PCTCHG != null) {
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
					((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorUp);
				} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
					((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[1].getComponent(2)).setForeground(dataFg);
				}
				((CellLabel) dataPanel[1].getComponent(2)).setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
				current_PCTCHG = pageInfo.PCTCHG;
			} else {
				((CellLabel) dataPanel[1].getComponent(2)).setValue(" ");
				current_PCTCHG = null;
			}

			// field 372
			((CellLabel) dataPanel[6].getComponent(3)).setBorder(true); //border for shrtrd panel
			((CellLabel) dataPanel[6].getComponent(3)).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));

			// field 373
			((CellLabel) dataPanel[7].getComponent(3)).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// From row 8 on, the meaning of each row depends on the layout chosen above: stock
			// rows show price statistics and fundamentals, and warrant rows show underlying and
			// contract data.
			if (stocktype == stock_option) {
				// row 8 : rate of fluctuation
				if (pageInfo.FLUCT != null) {
					((CellLabel) dataPanel[8].getComponent(3)).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
				} else {
					((CellLabel) dataPanel[8].getComponent(3)).setValue("");
				}

				// row 9 : weighted average price
				if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
					// The weighted average is accumulated turnover over accumulated volume, for
					// example 1,500,000 / 30,000 = 50. Zero volume shows a formatted 0 instead of
					// dividing, and a parse failure leaves the cell blank.
					try {
						double turn1 = new Double(pageInfo.ACC_TURN1);
						double vol1 = new Double(pageInfo.ACC_VOL1);
						if (vol1 == 0) {
							((CellLabel) dataPanel[9].getComponent(3)).setValue(Formatter.formatPrice("0"));
						} else {
							((CellLabel) dataPanel[9].getComponent(3)).setValue(Formatter.formatPrice("" + (turn1 / vol1)));
						}
					} catch (Exception e) {
						((CellLabel) dataPanel[9].getComponent(3)).setValue("");
					}
				} else {
					((CellLabel) dataPanel[9].getComponent(3)).setValue("");
				}

				// row 10 : EPS - P/E
				if (pageInfo.PER != null) {
					((CellLabel) dataPanel[10].getComponent(3)).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER)); // P/E
					((CellLabel) dataPanel[10].getComponent(3)).setForeground(dataFg);
				} else {
					((CellLabel) dataPanel[10].getComponent(3)).setValue("");
				}

				// row 11 : EPS - EPS
				((CellLabel) dataPanel[11].getComponent(3)).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
				((CellLabel) dataPanel[11].getComponent(3)).setForeground(dataFg);

				// row 12: P/BR
				((CellLabel) dataPanel[12].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));

				// row 13: DPS - DPS
				((CellLabel) dataPanel[13].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1)); // DPS
				((CellLabel) dataPanel[13].getComponent(3)).setForeground(dataFg);

				// row 14 : DPS - yield
				if (pageInfo.YIELD != null) {
					((CellLabel) dataPanel[14].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%"); // yield
					((CellLabel) dataPanel[14].getComponent(3)).setForeground(dataFg);
				} else {
					((CellLabel) dataPanel[14].getComponent(3)).setValue("");
				}

				// row 15 : RSI 14
				if (pageInfo.RSI14 != null) {
					((CellLabel) dataPanel[15].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
				} else {
					((CellLabel) dataPanel[15].getComponent(3)).setValue("");
				}

				// row 16 : 52 W High
				double high = 0.0;
				// The 52-week high turns colorUp only when today's high exceeds it and both are
				// positive, for example 12.6 against 12.4. A missing YHG leaves the cell blank
				// from the reset above.
				if (pageInfo.HIGH != null) {
					high = new Double(pageInfo.HIGH);
				}

				if (pageInfo.YHG != null) {
					double yhg = new Double(pageInfo.YHG);
					String val = Formatter.formatPrice(pageInfo.YHG, false);
					((CellLabel) dataPanel[16].getComponent(3)).setValue(val);
					if (pageInfo.HIGH != null) {
						high = new Double(pageInfo.HIGH);
						if (high > 0 && yhg > 0 && high > yhg) {
							((CellLabel) dataPanel[16].getComponent(3)).setForeground(colorUp);
						} else {
							((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
						}
					} else {
						((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
					}
				}

				// row 17 : 52 W Low
				double low = 0.0;
				// Mirror of the high check: a positive day low below a positive 52-week low turns
				// colorDown, for example 9.8 against 10.1.
				if (pageInfo.LOW != null) {
					low = new Double(pageInfo.LOW);
				}

				if (pageInfo.YLW != null) {
					String val = Formatter.formatPrice(pageInfo.YLW, false);
					((CellLabel) dataPanel[17].getComponent(3)).setValue(val);
					double ylw = new Double(pageInfo.YLW);
					if (pageInfo.LOW != null && low > 0 && ylw > 0 && low < ylw) {
						((CellLabel) dataPanel[17].getComponent(3)).setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
					}
				} else {
					((CellLabel) dataPanel[17].getComponent(3)).setValue("");
				}

				// row 18: MA10
				if (pageInfo.MA10 != null) {
					((CellLabel) dataPanel[18].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.MA10, false));
				} else {
					((CellLabel) dataPanel[18].getComponent(3)).setValue("");
				}

				// row 19: Lot Size ( field 271 )
				((CellLabel) dataPanel[19].getComponent(3)).setValue(pageInfo.REV_UL11); //LOT SIZE
				((CellLabel) dataPanel[19].getComponent(3)).setForeground(dataFg);

				// row 20: CURR
				StringBuffer s = new StringBuffer();
				// The currency text is the code looked up from the numeric CURR_CODE, where a
				// parse or lookup failure is silently dropped, followed by the unit in brackets,
				// or six spaces when there is no unit.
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
				((CellLabel) dataPanel[20].getComponent(3)).setValue(s.toString());
				((CellLabel) dataPanel[20].getComponent(3)).setForeground(dataFg);
			} else {
				// row 8 : Underlying index nominal
				if (pageInfo.UDRLY_NOMINAL != null) {
					((CellLabel) dataPanel[8].getComponent(3)).setValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
				} else {
					((CellLabel) dataPanel[8].getComponent(3)).setValue("");
				}

				//row 9 : Underlying index change %: Udrly % change
				if (pageInfo.UDRLY_PCTCHG != null) {
					if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[9].getComponent(3)).setForeground(colorUp);
					} else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1) {
						((CellLabel) dataPanel[9].getComponent(3)).setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[9].getComponent(3)).setForeground(dataFg);
					}
					((CellLabel) dataPanel[9].getComponent(3)).setValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG) + "%"); // %
				} else {
					((CellLabel) dataPanel[9].getComponent(3)).setValue(" "); // %
				}

				// row 10 : Theoretical % change: % change underlying * Eff Gear, negated for puts
				double v = 0.0;

				// Needs both gearing and underlying change: gearing 5.0 and underlying +1.2 give
				// +6.00% for a call and -6.00% for a put (flag p or P), coloured up, down or plain
				// by sign.
				if (pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null) {
					if (pageInfo.CALL_PUT_FLAG != null && pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) { // put
						v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG) * -1.0;
					} else { // call
						v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);
					}
					if (v > 0) {
						((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorUp);
					} else if (v < 0) {
						((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[10].getComponent(3)).setForeground(dataFg);
					}
					((CellLabel) dataPanel[10].getComponent(3)).setValue(Formatter.formatSign2Decimal(v) + "%"); // %
				} else {
					((CellLabel) dataPanel[10].getComponent(3)).setValue("");
				}

				// row 11 : Premium/Discount
				if (pageInfo.PREMIUM != null) {
					// A negative premium relabels caption 9 as Discount in the current locale.
					// Non-CBBC values are also reset to dataFg, while CBBC values keep the
					// foreground set during the reset.
					double premium = new Double(pageInfo.PREMIUM);
					if (premium < 0) { // case discount
						if (pageInfo.isCBBC()) {
							((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
									pageInfo.PREMIUM).substring(1)
									+ "%"); // abs remove -
						} else {
							((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
									pageInfo.PREMIUM).substring(1)
									+ "%");
							((CellLabel) dataPanel[11].getComponent(3)).setForeground(dataFg);
						}

						// There is no default case, so an unknown locale leaves caption 9 as
						// reloadCaption set it.
						switch (locale) {
							case 0:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("Discount"); // discount
								break;
							case 1:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓"); // discount
								break;
							case 2:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓"); // discount
								break;
						}
					} else { // case premium
						if (pageInfo.isCBBC()) {
							((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
									pageInfo.PREMIUM)
									+ "%"); // premium
						} else {
							((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
									pageInfo.PREMIUM)
									+ "%");
							((CellLabel) dataPanel[11].getComponent(3)).setForeground(dataFg);
						}

						switch (locale) {
							case 0:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium"); // premium
								break;
							case 1:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
								break;
							case 2:
								((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
								break;
						}
					}
				} else {
					// Both branches blank the value, and the caption falls back to Premium below.
					if (pageInfo.isCBBC()) {
						((CellLabel) dataPanel[11].getComponent(3)).setValue("");
					} else {
						((CellLabel) dataPanel[11].getComponent(3)).setValue("");
					}

					// preset the caption as "Premium" when no premium is available

					switch (locale) {
						case 0:
							((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium"); // premium
							break;
						case 1:
							((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
							break;
						case 2:
							((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
							break;
					}

				}

				// row 12 : fields 290  Eff Gear
				if (pageInfo.EFF_GEAR != null) {
					((CellLabel) dataPanel[12].getComponent(3)).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)
							+ "x");
				} else {
					((CellLabel) dataPanel[12].getComponent(3)).setValue("");
				}

				// row 15 : conversion ratio
				if (pageInfo.SUB_RIGHTS != null) {
					((CellLabel) dataPanel[15].getComponent(3)).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6)); // RATIO
				} else {
					((CellLabel) dataPanel[15].getComponent(3)).setValue("");
				}

				// CBBC pages show call price, exercise price and expiry date in rows 13, 14 and
				// 16, while plain warrants show implied volatility, delta and getUpdateCallExPrice
				// there.
				if (pageInfo.isCBBC()) {
					// row 13 : call price
					((CellLabel) dataPanel[13].getComponent(3)).setValue(pageInfo.getUpdateCallPrice());
					// row 14 : exercise price
					((CellLabel) dataPanel[14].getComponent(3)).setValue(pageInfo.getUpdateExPrice());
					// row 16 : expiry date
					if (pageInfo.MATURITY_DATE != null) {
						((CellLabel) dataPanel[16].getComponent(3)).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE)); // field
																																// 1109
					} else {
						((CellLabel) dataPanel[16].getComponent(3)).setValue("");
					}
				} else {

					// row 13 : IV
					if (pageInfo.IV != null) {
						((CellLabel) dataPanel[13].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%"); // IV
					} else {
						((CellLabel) dataPanel[13].getComponent(3)).setValue("");
					}

					// row 14 : delta
					if (pageInfo.DELTA != null) {
						// Delta is scaled by 100 before formatting, so 0.45 becomes 45.0 and is
						// shown with a percent sign.
						double newValue = new Double(pageInfo.DELTA);
						newValue *= 100;
						((CellLabel) dataPanel[14].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))
								+ "%"); // delta
					} else {
						((CellLabel) dataPanel[14].getComponent(3)).setValue(""); // delta
					}

					// row 16 : exercise price
					((CellLabel) dataPanel[16].getComponent(3)).setValue(pageInfo.getUpdateCallExPrice());
				}

				// row 17 L, T, Date Field 1118
				if (pageInfo.LAST_TRADING_DATE != null) {
					((CellLabel) dataPanel[17].getComponent(3)).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
				} else {
					((CellLabel) dataPanel[17].getComponent(3)).setValue("");
				}

				// row 18 OMV Field 380
				if (pageInfo.OUTSTANDING_VOL != null) {
					((CellLabel) dataPanel[18].getComponent(3)).setValue(pageInfo.OUTSTANDING_VOL);
				} else {
					((CellLabel) dataPanel[18].getComponent(3)).setValue("");
				}

				// row 19 T, Issue Field 371
				if (pageInfo.SHROUT != null) {
					((CellLabel) dataPanel[19].getComponent(3)).setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
				} else {
					((CellLabel) dataPanel[19].getComponent(3)).setValue("");
				}

				// row 20: Lot Size
				((CellLabel) dataPanel[20].getComponent(3)).setValue(pageInfo.REV_UL11);
				((CellLabel) dataPanel[20].getComponent(3)).setForeground(dataFg);
			}
		}
	}

	/**
	 * Only records the size and does not call Swing's setPreferredSize(Dimension).
	 */
	public void setPreferredSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Refreshes the row for one field id from the stored pageInfo, so the caller must update that
	 * object before calling. Nothing happens when no page has been loaded or the id has no case.
	 * Most cases first check SWOption because rows are reused: for stocks row 16 is the 52-week
	 * high, but for warrants it holds a date or a price.
	 */
	public void updateData(int fid) {
		int stocktype = stock_option;
		if (SWOption == stock_option) {
			stocktype = stock_option;
		} else {
			stocktype = warrant_option;
		}

		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();

		if (pageInfo != null) {
			switch (fid) {
				// nominal price
				case 304:
					// The latest price goes through updateValue, while the blank fallback uses
					// setValue.
					if (pageInfo.NOMINAL != null) {
						((CellLabel) dataPanel[0].getComponent(3)).updateValue(Formatter.formatPrice(pageInfo.NOMINAL));// 最新價
					} else {
						((CellLabel) dataPanel[0].getComponent(3)).setValue("");
					}
					break;
				// Volume and turnover sit in rows 6 and 7 in both layouts, so they are refreshed
				// without an SWOption check.
				case 372:
					((CellLabel) dataPanel[6].getComponent(3)).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					break;
				case 373:
					((CellLabel) dataPanel[7].getComponent(3)).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
					break;
				case 305: // 52 W High
					// Row 16 holds the 52-week high only in the stock layout.
					if (SWOption != stock_option) break;
					if (pageInfo.YHG != null) {
						((CellLabel) dataPanel[16].getComponent(3)).updateValue(Formatter.formatPrice(pageInfo.YHG,false));
						// Colouring follows the same rule as reloadData; when HIGH is missing, the
						// foreground keeps whatever it had before.
						double yhg = new Double(pageInfo.YHG);
						if (pageInfo.HIGH != null) {
							double high = new Double(pageInfo.HIGH);
							if (high > 0 && yhg > 0 && high > yhg) {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(colorUp);
							} else {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
							}
						}
					} else {
						((CellLabel) dataPanel[16].getComponent(3)).setValue("");
					}
					break;

				case 306: // 52 W Low
					if (SWOption != stock_option) break;
					if (pageInfo.YLW != null) {
						String val = Formatter.formatPrice(pageInfo.YLW,false);
						((CellLabel) dataPanel[17].getComponent(3)).updateValue(val);
						double ylw = new Double(pageInfo.YLW);
						if (pageInfo.LOW != null) {
							double low = new Double(pageInfo.LOW);
							if (low > 0 && ylw > 0 && low < ylw) {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
							}
						}
					} else {
						((CellLabel) dataPanel[17].getComponent(3)).setValue("");
					}
					break;

				case 303:
					((CellLabel) dataPanel[5].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
					break;

				// The net change colours both the change text and the latest price, so a formatted
				// +0.15 turns row 1 cell 0 and row 0 cell 3 to colorUp together.
				case 285:
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[1].getComponent(0)).setForeground(colorUp);
						((CellLabel) dataPanel[0].getComponent(3)).setForeground(colorUp);
					} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
						((CellLabel) dataPanel[1].getComponent(0)).setForeground(colorDown);
						((CellLabel) dataPanel[0].getComponent(3)).setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[1].getComponent(0)).setForeground(dataFg);
						((CellLabel) dataPanel[0].getComponent(3)).setForeground(dataFg);
					}
					((CellLabel) dataPanel[1].getComponent(0)).updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
					break;
				case 286:
					// updateStatus is 1 when the new percentage is above the remembered one, 2
					// when below and 3 when equal or when nothing is remembered, so 1.20 after
					// 0.85 gives 1. Unparseable text drops into the catch, which shows the value
					// without a status.
					if (pageInfo.PCTCHG != null) {
						try {
							short updateStatus = 3;
							if (current_PCTCHG != null) {
								String oldString = current_PCTCHG;
								double oldValue = new Double(oldString).doubleValue();
								double newValue = new Double(pageInfo.PCTCHG).doubleValue();
								if (newValue > oldValue) {
									updateStatus = 1;
								} else if (oldValue > newValue) {
									updateStatus = 2;
								}
								// The remembered value is refreshed only when one already existed,
								// so after a reload with no PCTCHG, current_PCTCHG stays null and
								// every later update uses status 3.
								current_PCTCHG = pageInfo.PCTCHG;
							}
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorUp);
							} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(dataFg);
							}
							((CellLabel) dataPanel[1].getComponent(2)).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%",
									updateStatus); // %
						} catch (Exception e) {
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorUp);
							} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[1].getComponent(2)).setForeground(dataFg);
							}
							((CellLabel) dataPanel[1].getComponent(2)).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%"); // %
						}
					} else {
						((CellLabel) dataPanel[1].getComponent(2)).setValue("");
					}

					break;

				case 322:
					((CellLabel) dataPanel[4].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
					break;

				// A new day high also recolours row 16 against the 52-week high, by the same rule
				// as field 305, and the colour is the same for either option.
				case 301:
					((CellLabel) dataPanel[2].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
					if (pageInfo.HIGH != null && pageInfo.YHG != null) {
						double high = new Double(pageInfo.HIGH);
						double yhg = new Double(pageInfo.YHG);
						if (high > 0 && yhg > 0 && high > yhg) {
							if (SWOption == stock_option) {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(colorUp);
							} else {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(colorUp);
							}
						} else {
							if (SWOption == stock_option) {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
							} else {
								((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
							}
						}
					} else {
						if (SWOption == stock_option) {
							((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
						} else {
							((CellLabel) dataPanel[16].getComponent(3)).setForeground(dataFg);
						}
					}
					break;

				// Mirror of field 301 for the day low and row 17.
				case 302:
					((CellLabel) dataPanel[3].getComponent(3)).setValue(Formatter.formatPrice(pageInfo.LOW).trim());
					if (pageInfo.LOW != null && pageInfo.YLW != null) {
						double low = new Double(pageInfo.LOW);
						double ylw = new Double(pageInfo.YLW);
						if (low > 0 && ylw > 0 && low < ylw) {
							if (SWOption == stock_option) {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(colorDown);
							}
						} else {
							if (SWOption == stock_option) {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
							} else {
								((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
							}
						}
					} else {
						if (SWOption == stock_option) {
							((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
						} else {
							((CellLabel) dataPanel[17].getComponent(3)).setForeground(dataFg);
						}
					}
					break;

				// The delta and implied volatility rows exist only for non-CBBC warrants; CBBC
				// pages keep the call and exercise prices in those rows.
				case 344: // delta
					if (SWOption == warrant_option && !pageInfo.isCBBC()) {
						if (pageInfo.DELTA != null) {
							double newValue = new Double(pageInfo.DELTA);
							newValue *= 100;
							((CellLabel) dataPanel[14].getComponent(3)).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))
									+ "%");// delta
						} else {
							((CellLabel) dataPanel[14].getComponent(3)).setValue("");
						}
					}
					break;

				case 354: // IV
					if (SWOption == warrant_option && !pageInfo.isCBBC()) {
						if (pageInfo.IV != null) {
							((CellLabel) dataPanel[13].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%"); // IV
						} else {
							((CellLabel) dataPanel[13].getComponent(3)).setValue("");
						}
					}
					break;

				case 324: // P/E
					if (SWOption == stock_option) {
						if (pageInfo.PER != null) {
							((CellLabel) dataPanel[10].getComponent(3)).changeValue(Formatter
									.roundToXSignificantDigit(100000, pageInfo.PER));
						} else {
							((CellLabel) dataPanel[10].getComponent(3)).setValue("");
						}
					}
					break;
				// Either currency field rebuilds the whole text, because that text joins the code
				// and the unit.
				case 151: // currency code
				case 155: // currency unit
					if (SWOption != stock_option) break;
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
						s.append("      ");
					}
					((CellLabel) dataPanel[20].getComponent(3)).setValue(s.toString());
					break;

				// The previous value is read back from the cell text before the '%', so "3.25%"
				// gives 3.25. A blank cell has no '%', substring then throws, and the catch shows
				// the new value without a status.
				case 317: // fluctuation
					if (SWOption != stock_option) break;
					if (pageInfo.FLUCT != null) {
						try {
							short updateStatus = 3;
							String oldString = ((CellLabel) dataPanel[8].getComponent(3)).getValue();
							oldString = oldString.substring(0, oldString.indexOf('%'));
							double oldValue = new Double(oldString).doubleValue();
							double newValue = new Double(pageInfo.FLUCT).doubleValue();
							if (newValue > oldValue) {
								updateStatus = 1;
							} else if (oldValue > newValue) {
								updateStatus = 2;
							}
							((CellLabel) dataPanel[8].getComponent(3)).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%",
									updateStatus);
						} catch (Exception e) {
							((CellLabel) dataPanel[8].getComponent(3)).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
						}
					} else {
						((CellLabel) dataPanel[8].getComponent(3)).setValue("");
					}
					break;
				// warrant
				case 287: // premium
					// Same premium and discount handling as reloadData, including the change to
					// caption 9.
					if (SWOption == warrant_option) {
						if (pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM);
							if (premium < 0) { // case discount
								if (pageInfo.isCBBC()) {
									((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
											pageInfo.PREMIUM).substring(1)
											+ "%"); // abs remove -
								} else {
									((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
											pageInfo.PREMIUM).substring(1)
											+ "%");
									((CellLabel) dataPanel[11].getComponent(3)).setForeground(dataFg);
								}

								switch (locale) {
									case 0:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("Discount"); // discount
										break;
									case 1:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓"); // discount
										break;
									case 2:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("折讓"); // discount
										break;
								}
							} else { // case premium
								if (pageInfo.isCBBC()) {
									((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
											pageInfo.PREMIUM)
											+ "%"); // premium
								} else {
									((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(
											pageInfo.PREMIUM)
											+ "%");
									((CellLabel) dataPanel[11].getComponent(3)).setForeground(dataFg);
								}

								switch (locale) {
									case 0:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium"); // premium
										break;
									case 1:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
										break;
									case 2:
										((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
										break;
								}
							}
						} else {
							if (pageInfo.isCBBC()) {
								((CellLabel) dataPanel[11].getComponent(3)).setValue("");
							} else {
								((CellLabel) dataPanel[11].getComponent(3)).setValue("");
							}

							// preset the caption as "Premium" when no premium is available

							switch (locale) {
								case 0:
									((CellLabel) captionPanel[9].getComponent(0)).setValue("Premium"); // premium
									break;
								case 1:
									((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
									break;
								case 2:
									((CellLabel) captionPanel[9].getComponent(0)).setValue("溢價"); // premium
									break;
							}
						}
					}
					break;
				// The theoretical change in row 10 uses the effective gearing, so it is recomputed
				// here as well as in field -286.
				case 290: // effective gearing
					if (SWOption == warrant_option) {
						if (pageInfo.EFF_GEAR != null) {
							((CellLabel) dataPanel[12].getComponent(3)).changeValue(Formatter
									.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)
									+ "x");
						} else {
							((CellLabel) dataPanel[12].getComponent(3)).setValue("");
						}

						// theoretical % change depends on the effective gearing, so refresh it too
						double v = 0.0;
						if (pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null) {
							if (pageInfo.CALL_PUT_FLAG != null && pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) { // put
								v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG) * -1.0;
							} else { // call
								v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);
							}
							if (v > 0) {
								((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorUp);
							} else if (v < 0) {
								((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[10].getComponent(3)).setForeground(dataFg);
							}
							((CellLabel) dataPanel[10].getComponent(3)).setValue(Formatter.formatSign2Decimal(v) + "%"); // %
						} else {
							((CellLabel) dataPanel[10].getComponent(3)).setValue("");
						}
					}
					break;
				// CBBC call price / exercise price, warrant exercise price
				case 346:
				// Both ids refresh the price rows, and which rows they refresh depends on whether
				// the warrant is a CBBC.
				case 1860:
					if (SWOption == warrant_option) {
						if (pageInfo.isCBBC()) {
							((CellLabel) dataPanel[13].getComponent(3)).setValue(pageInfo.getUpdateCallPrice());
							((CellLabel) dataPanel[14].getComponent(3)).setValue(pageInfo.getUpdateExPrice());
						} else {
							((CellLabel) dataPanel[16].getComponent(3)).setValue(pageInfo.getUpdateCallExPrice());
						}
					}
					break;

				case 335: // EPS
					if (SWOption == stock_option) {
						((CellLabel) dataPanel[11].getComponent(3)).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
					}
					break;

				case 340: // P/BR
					if (SWOption == stock_option) {
						((CellLabel) dataPanel[12].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
					}
					break;

				case 325: // yield
					if (SWOption == stock_option) {
						if (pageInfo.YIELD != null) {
							((CellLabel) dataPanel[14].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%"); // yield
						} else {
							((CellLabel) dataPanel[14].getComponent(3)).setValue("");
						}
					}
					break;

				case 319: // RSI 14
					if (SWOption != stock_option) break;
					if (pageInfo.RSI14 != null) {
						((CellLabel) dataPanel[15].getComponent(3)).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
					} else {
						((CellLabel) dataPanel[15].getComponent(3)).setValue("");
					}
					break;

				case 320: // MA10
					if (SWOption != stock_option) break;
					if (pageInfo.MA10 != null) {
						((CellLabel) dataPanel[18].getComponent(3)).changeValue(Formatter.formatPrice(pageInfo.MA10, false));
					} else {
						((CellLabel) dataPanel[18].getComponent(3)).setValue("");
					}
					break;
				case 332: // conversion ratio
					if (SWOption == warrant_option) {
						if (pageInfo.SUB_RIGHTS != null) {
							((CellLabel) dataPanel[15].getComponent(3)).setValue("1/"
									+ Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6)); // RATIO
						} else {
							((CellLabel) dataPanel[15].getComponent(3)).setValue("");
						}
					}
					break;

				case 380: // OMV
					if (pageInfo.OUTSTANDING_VOL != null) {
						((CellLabel) dataPanel[18].getComponent(3)).setValue(pageInfo.OUTSTANDING_VOL);
					} else {
						((CellLabel) dataPanel[18].getComponent(3)).setValue("");
					}
					break;

				case 371: // total issue
					if (SWOption != warrant_option) break;
					if (pageInfo.SHROUT != null) {
						((CellLabel) dataPanel[19].getComponent(3))
								.setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
					} else {
						((CellLabel) dataPanel[19].getComponent(3)).setValue("");
					}
					break;

				// The expiry date appears only on CBBC pages; plain warrants use row 16 for the
				// exercise price.
				case 1109: // maturity date
					if (SWOption == warrant_option) {
						if (pageInfo.isCBBC()) {
							if (pageInfo.MATURITY_DATE != null) {
								((CellLabel) dataPanel[16].getComponent(3)).setValue(Formatter
										.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
							} else {
								((CellLabel) dataPanel[16].getComponent(3)).setValue("");
							}
						}
					}
					break;

				case 1118: // last trading date
					if (SWOption == warrant_option) {
						if (pageInfo.LAST_TRADING_DATE != null) {
							((CellLabel) dataPanel[17].getComponent(3)).setValue(Formatter
									.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
						} else {
							((CellLabel) dataPanel[17].getComponent(3)).setValue("");
						}
					}
					break;

				// Lot size is row 19 in the stock layout and row 20 in the warrant layout,
				// matching where Lot Size falls in each caption table (index 17 and 18, plus two).
				case 271: // lot size
					if (SWOption == stock_option) {
						((CellLabel) dataPanel[19].getComponent(3)).setValue(pageInfo.REV_UL11);
					} else {
						// row 20: Lot Size
						((CellLabel) dataPanel[20].getComponent(3)).setValue(pageInfo.REV_UL11);
					}
					break;

				// Negative ids stand for underlying fields; when the underlying nominal is null,
				// the cell keeps its previous text.
				case -304: // underlying nominal

					if (SWOption == warrant_option) {
						if (pageInfo.UDRLY_NOMINAL != null) {
							((CellLabel) dataPanel[8].getComponent(3)).updateValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
						}
					}
					break;

				// The underlying change also recomputes the theoretical change in row 10, using
				// the same gearing product as reloadData.
				case -286: // underlying % change
					if (pageInfo.UDRLY_PCTCHG != null) {
						if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1) {
							((CellLabel) dataPanel[9].getComponent(3)).setForeground(colorUp);
						} else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1) {
							((CellLabel) dataPanel[9].getComponent(3)).setForeground(colorDown);
						} else {
							((CellLabel) dataPanel[9].getComponent(3)).setForeground(dataFg);
						}
						((CellLabel) dataPanel[9].getComponent(3)).updateValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG)
								+ "%"); // %
					} else {
						((CellLabel) dataPanel[9].getComponent(3)).setValue(""); // %
					}

					// Theoretical % change: % change underlying * Eff Gear, negated for puts
					double v = 0.0;
					if (pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null) {
						if (pageInfo.CALL_PUT_FLAG != null && pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) { // put
							v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG) * -1.0;
						} else { // call
							v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);
						}
						if (v > 0) {
							((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorUp);
						} else if (v < 0) {
							((CellLabel) dataPanel[10].getComponent(3)).setForeground(colorDown);
						} else {
							((CellLabel) dataPanel[10].getComponent(3)).setForeground(dataFg);
						}
						((CellLabel) dataPanel[10].getComponent(3)).setValue(Formatter.formatSign2Decimal(v) + "%"); // %
					} else {
						((CellLabel) dataPanel[10].getComponent(3)).setValue("");
					}
					break;
			}

		}
	}

	/**
	 * Values of 10000 or more are rounded to a whole number, so 25431.67 becomes "25432", and
	 * smaller values keep the Formatter.formatPrice output. A blank string skips parsing; other
	 * non-numeric text throws NumberFormatException to the caller.
	 */
	private String formatUdrlyNominal(String v) {
		String nominal = Formatter.formatPrice(v);
		if (!v.trim().equalsIgnoreCase("")) {
			double value = Double.parseDouble(v);
			if (value >= 10000.0) {
				int tmp = (int) Math.round(value);
				nominal = String.valueOf(tmp);
			}
		}
		return nominal;
	}

	public int getSWOption() {
		return SWOption;
	}

	public PageInfo getpageInfo() {
		return pageInfo;
	}

	/**
	 * Reapplies fonts with the ratios from the last rescale(double, double) call, or 1.0 for both
	 * before any such call.
	 */
	public void rescale() {
		rescale(this.displayRatioX, this.displayRatioY);
	}

	/**
	 * Fonts scale by the smaller of the two ratios, so 1.2 and 0.9 give 0.9. Only fonts change
	 * here; bounds come from reloadCaption and reloadData.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio=displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		captionFont_EN = Theme.getFont("Common_TwentyFiveStockMainSummaryPage_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_TwentyFiveStockMainSummaryPage_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_TwentyFiveStockMainSummaryPage_caption_CN", fontRatio);
		dataFont = Theme.getFont("Common_TwentyFiveStockMainSummaryPage_data", fontRatio);
		nominalFont = Theme.getFont("Common_TwentyFiveStockMainSummaryPage_Nominaldata", fontRatio);
		// Caption labels take the font for the current locale, and reloadCaption sets these fonts
		// again whenever the locale changes.
		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					for (int i = 0; i < captionItem; i++) {
						((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
				}
				break;

			case 1:
				if (stockCaption_TW != null) {
					for (int i = 0; i < captionItem; i++) {
						((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
					}
				}
				break;

			case 2:
				if (stockCaption_CN != null) {
					for (int i = 0; i < captionItem; i++) {
						((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
					}
				}
				break;
		}

		for (int i = 0; i < dataItem; i++) {
			for (int k = 0; k < 4; k++) {
				// Every cell of row 0 uses nominalFont, and reloadData sets it again on cell 3.
				if (i == 0) {
					((CellLabel) dataPanel[i].getComponent(k)).setFont(nominalFont);
				} else {
					((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
				}
			}
		}

		// The page-number label uses its own theme font key rather than a caption font.
		Font pageInput = Theme.getFont("TwentyFiveStock_pageInputBox", fontRatio);
		((CellLabel) stockPageNoDisplay.getComponent(0)).setFont(pageInput);
	}

	/**
	 * Rereads every theme colour, resets all label foregrounds to the plain colour and repaints
	 * backgrounds. It then calls reloadData so the up and down colours and colour schemes are
	 * applied again from the stored page. It must run after init because it reaches labels by
	 * index, and with no page loaded the reload only stores null.
	 */
	public void loadColorScheme() {
		Color _objBg = Theme.getColor("Common_obj_bg1");
		Color _objFg = Theme.getColor("Common_obj_fg1");
		
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");

		dataFg = _objFg;
		dataBg = _objBg;

		captionFg = _objFg;
		captionBg = _objBg;

		for (int i = 0; i < captionItem; i++) {
			((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
		}
		((CellLabel) stockPageNoDisplay.getComponent(0)).setForeground(captionFg);

		for (int i = 0; i < dataItem; i++) {
			for (int k = 0; k < dataRowItemPerRow; k++) {
				((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(k)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(k)).setDownForeground(dataFg);
			}
		}

		// Backgrounds are repainted here, and again inside reloadData through setSWOption when a
		// page is stored.
		setBackgroundColor();
		// rebind data
		reloadData(pageInfo);
	}

	/**
	 * The listener is attached to the page-number label and to every caption and data label
	 * instead of to this panel; super.addMouseListener is not called, and the name component gets
	 * none.
	 */
	@Override
	public void addMouseListener(MouseListener l) {
		stockPageNoDisplay.getComponent(0).addMouseListener(l);
		for (int i = 0; i < captionItem; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++) {
				((CellLabel) captionLabels[j]).addMouseListener(l);
			}
		}

		for (int i = 0; i < dataItem; i++) {
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++) {
				((CellLabel) dataLabels[j]).addMouseListener(l);
			}
		}
	}

	/**
	 * Mirrors addMouseListener and detaches the listener from the same labels.
	 */
	@Override
	public void removeMouseListener(MouseListener l) {
		stockPageNoDisplay.getComponent(0).removeMouseListener(l);
		for (int i = 0; i < captionItem; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++) {
				((CellLabel) captionLabels[j]).removeMouseListener(l);
			}
		}

		for (int i = 0; i < dataItem; i++) {
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++) {
				((CellLabel) dataLabels[j]).removeMouseListener(l);
			}
		}
	}


	/**
	 * Hidden panels are skipped; for visible ones, the labels are passed with compareTime and
	 * highlightsec to the inherited turnOffComponentHighlight.
	 */
	@Override /* turns off highlighting on all visible blinking items */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		for(JPanel[] _panels:vecBlinkPanels){
			for (JPanel _ItemPanel : _panels){
				if(_ItemPanel.isVisible())
					turnOffComponentHighlight(_ItemPanel.getComponents(),compareTime,highlightsec);
			}
		}
	}


}
