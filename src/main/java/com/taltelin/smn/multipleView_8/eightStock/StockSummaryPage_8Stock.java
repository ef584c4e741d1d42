/*
 * Renders one stock's summary block for the eight-stock view: nominal price, net and percent
 * change, turnover, volume, and two high/low rows with a dot showing where the nominal sits in the
 * range. The constructor builds the panel tree once, and rescale supplies the fonts. reloadData
 * then lays out every data cell from the current size and fills it from a PageInfo. After that,
 * updateData refreshes single fields by field id from the same stored PageInfo. NoChange and
 * setForeground work together to switch the text to black whenever a percent-change band tints the
 * background.
 */
package com.taltelin.smn.multipleView_8.eightStock;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.ESLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StockSummaryPage_8Stock extends BaseStockSummaryPanel {
	public SingleStock_8 parent;
	/**
	 * REC_TYPE '1' selects stock_option and '2' or '3' selects warrant_option. Under
	 * warrant_option, reloadData hides the 52-week panel and both 52-week line strips.
	 */
	public final static int stock_option = 0;
	public final static int warrant_option = 1;

	/**
	 * These hold the ratios from the last rescale call so that the no-argument rescale can reapply
	 * them. Both start at 1.0.
	 */
	private Double displayRatioX = new Double(1.0);
	private Double displayRatioY = new Double(1.0);
	// stock nominal color down factor
	public Color SlightDown;
	/**
	 * The three down tints are applied when the percent change lies between 0 and -3 (slight),
	 * between -3 and -5 (normal), or below -5 (heavy); the up tints mirror these bands.
	 * initStockSummaryBgColor assigns the colors.
	 */
	public Color NormalDown;
	public Color HeavyDown;

	// stock nominal color up factor
	public Color SlightUp;
	public Color NormalUp;
	public Color HeavyUp;

	public Font dataFont;
	public Font highLowFont;
	public Color dataFg;
	public Color dataBg;
	/**
	 * setForeground reassigns colorUp and colorDown together with dataFg, so the up and down text
	 * colors follow the color scheme and the NoChange flag.
	 */
	public Color colorUp;
	public Color colorDown;

	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;

	/**
	 * Both fields are assigned only in initStockSummaryBgColor. Until loadColorScheme runs, the
	 * dot strips get a null background and the dot a null paint color.
	 */
	public Color highLowLineBg;
	public Color highLowLineFg;
	// This is for eight stock
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	// original design size used to scale the layout
	private int oriWidth = 195;
	private int oriHeight = 187;

	/**
	 * 0 selects the EN captions, 1 TW and 2 CN. Any other value leaves the caption text and fonts
	 * as they are.
	 */
	protected int locale;
	protected int SWOption;

	/**
	 * Each caption and data panel holds exactly one CellLabel at index 0, and every caller casts
	 * getComponent(0), so nothing may be added to these panels before that label.
	 */
	protected JPanel[] captionPanel;
	protected JPanel[] dataPanel;
	/**
	 * Index 0 is today's high/low row and index 1 is the 52-week row. In each panel, component 0
	 * is the low cell, 1 the high cell and 2 the JLabel header, and the code relies on this order.
	 */
	protected JPanel[] highLowPanel; // for 52 weeks
	/**
	 * In each line array, index 0 is a plain strip and index 1 is a HighLowLinePanel that draws
	 * the nominal dot. reloadData and updateData cast index 1 directly.
	 */
	protected JPanel[] highLowLinePanel;
	protected JPanel[] highLow52WeekLinePanel;

	private JLabel highLow52WeekLabel;

	private JLabel highLowLabel;
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;
	public Color captionFg;
	public Color captionBg;
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;

	/**
	 * These are the five design row heights: change, percent change, turnover/volume, today's
	 * high/low and 52-week high/low. They sum to 186 of the 187-unit design height.
	 */
	private int[] stock_height;
	private int[] stock_caption_width;
	private int[] stock_data_width;
	/**
	 * This design width is shared by every high/low panel and line strip. At a width ratio of 1 it
	 * is 196 pixels.
	 */
	private int highLowWidth;

	/**
	 * These counts size the panel arrays and bound every loop. They must match the lengths of the
	 * caption and width arrays in loadSetting, or the index lookups fail.
	 */
	int captionItem = 4;
	int dataItem = 5;
	int highLowItem = 2; // for 52 weeks
	int highLow_perRow = 2;
	int highLowLineItem = 2;

	protected PageInfo pageInfo;

	protected String nominal_EN;
	protected String nominal_TW;
	protected String nominal_CN;

	protected String suspended_EN;
	protected String suspended_TW;
	protected String suspended_CN;

	protected String close_EN;
	protected String close_TW;
	protected String close_CN;

	protected String highLow52WeekLabel_EN;
	protected String highLow52WeekLabel_TW;
	protected String highLow52WeekLabel_CN;
	protected String highLowLabel_EN;
	protected String highLowLabel_TW;
	protected String highLowLabel_CN;

	/**
	 * This holds the percent change shown by the last reloadData. Case 286 of updateData compares
	 * the new value against it to decide the update status.
	 */
	protected String current_PCTCHG;

	// color interval
	public int BGInterval;
	public Color BGIntervalColor;
	public Color ColorScheme1;
	public Color ColorScheme2;
	public Color ColorScheme3;
	/**
	 * NoChange is true while the page shows the base background and false once a percent band has
	 * tinted it. While it is false, setForeground forces black text whatever the color scheme.
	 */
	boolean NoChange = true;
	/**
	 * Every panel array is registered here so that turnOffHighlight can walk all cells. Arrays
	 * created later would be missed unless added.
	 */
	final Vector<JPanel[]> vecBlinkPanels = new Vector<JPanel[]>();

	/**
	 * loadSetting has to run before init, because init's call to reloadCaption reads the height
	 * and width arrays that loadSetting fills. The fonts are still null at this point; rescale
	 * supplies them.
	 */
	public StockSummaryPage_8Stock() {
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Color.black;

		colorUp = Color.black;
		colorDown = Color.black;
		captionFg = objFg;
		captionBg = objBg;
		dataFg = objFg;
		dataBg = objBg;
		nominalDataFg = objFg;
		nominalDataBg = objBg;

		loadSetting();
		init();
	}

	public void init() {
		locale = 0; // default
		SWOption = stock_option;
		setLayout(new ESLayout());

		// These bounds give reloadCaption a real size to scale against during construction. The
		// width equals oriWidth, so widths keep their design values.
		setBounds(0, 0, 195, 182);

		captionPanel = new JPanel[captionItem];
		vecBlinkPanels.add(captionPanel);
		for (int i = 0; i < captionItem; i++) {
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);
		}

		dataPanel = new JPanel[dataItem];
		vecBlinkPanels.add(dataPanel);
		for (int i = 0; i < dataItem; i++) {
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}

		// 52 weeks
		highLowPanel = new JPanel[highLowItem];
		vecBlinkPanels.add(highLowPanel);
		for (int i = 0; i < highLowItem; i++) {
			highLowPanel[i] = new JPanel();
			highLowPanel[i].setBackground(dataBg);
			highLowPanel[i].setLayout(null);
			add(highLowPanel[i]);
		}
		// end of 52 weeks

		// highLowLinePanel
		highLowLinePanel = new JPanel[highLowLineItem];
		vecBlinkPanels.add(highLowLinePanel);
		for (int i = 0; i < highLowLineItem; i++) {
			// Only index 1 becomes a HighLowLinePanel, which is why the later casts target index 1
			// alone.
			if (i == 1) {
				highLowLinePanel[i] = new HighLowLinePanel();
			} else {
				highLowLinePanel[i] = new JPanel();
			}
			if (i == 1) {
				highLowLinePanel[i].setBackground(highLowLineBg);
			} else {
				highLowLinePanel[i].setBackground(dataBg);
			}
			highLowLinePanel[i].setLayout(null);
			add(highLowLinePanel[i]);
		}

		// highLow52WeekLinePanel
		highLow52WeekLinePanel = new JPanel[highLowLineItem];
		vecBlinkPanels.add(highLow52WeekLinePanel);
		for (int i = 0; i < highLowLineItem; i++) {
			if (i == 1) {
				highLow52WeekLinePanel[i] = new HighLowLinePanel();
			} else {
				highLow52WeekLinePanel[i] = new JPanel();
			}
			if (i == 1) {
				highLow52WeekLinePanel[i].setBackground(highLowLineBg);
			} else {
				highLow52WeekLinePanel[i].setBackground(dataBg);
			}
			highLow52WeekLinePanel[i].setLayout(null);
			add(highLow52WeekLinePanel[i]);
		}

		// initLabels must come before setBackgroundColor and reloadCaption, because both cast each
		// panel's first components to CellLabel.
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * This fills the captions, localized strings and design dimensions. No components are touched,
	 * so it can run before any panel exists.
	 */
	public void loadSetting() {
		// set stock background intervals
		BGInterval = 5;
		highLowWidth = 196; // max width of 52weekT's rectangle
		stockCaption_EN = new String[] { "Chg", "Chg%", "T'over", "Vol" };
		stockCaption_TW = new String[] { "\u5347\u8dcc", "\u5347\u8dcc(%)",
				"\u6210\u4ea4\u984d", "\u6210\u4ea4\u91cf" };
		stockCaption_CN = new String[] { "\u5347\u8dcc", "\u5347\u8dcc(%)",
				"\u6210\u4ea4\u989d", "\u6210\u4ea4\u91cf" };
		// The row and column values here interlock: the third row has caption 45 + data 50 +
		// caption 50 + data 50, which comes to 195, the design width.
		stock_height = new int[] { 30, 30, 42, 48, 36 };
		stock_caption_width = new int[] { 52, 52, 45, 50 };
		stock_data_width = new int[] { 80, 60, 60, 50, 50 };

		nominal_EN = "Nominal";
		nominal_TW = "\u73fe\u6642";
		nominal_CN = "\u73b0\u65f6";

		suspended_EN ="Suspended";
		suspended_TW ="\u505c\u724c";
		suspended_CN = "\u505c\u724c";

		close_EN = "Day Close";
		close_TW = "\u6536\u5E02\u50F9";
		close_CN ="\u6536\u5E02\u4EF7";

		highLow52WeekLabel_EN = "52 Weeks";
		highLow52WeekLabel_TW = "52 \u5468";
		highLow52WeekLabel_CN = "52 \u5468";
		highLowLabel_EN = "Today";
		highLowLabel_TW = "\u5373\u65E5";
		highLowLabel_CN = "\u5373\u65E5";

	}

	/**
	 * This creates the label inside each panel. Caption and data labels start with width 0 and are
	 * sized later by reloadCaption and reloadData.
	 */
	public void initLabels() {
		for (int i = 0; i < captionItem; i++) {
			CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null,
					(short) 2);
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}

		for (int i = 0; i < dataItem; i++) {
			CellLabel cellLabel;
			if (i == 0)
				cellLabel = new CellLabel(nominalDataFont, 0, 0, dataFg, dataBg, null, (short) 1);
			else
				cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
			// Data cells get a border whose color setBackgroundColor later matches to the
			// background.
			cellLabel.setBorder(true);
			dataPanel[i].add(cellLabel);
		}

		// 52 weeks
		for (int i = 0; i < highLowItem; i++) {
			for (int j = 0; j < highLow_perRow; j++) {
				CellLabel cellLabel;
				if (j == 0)
					cellLabel = new CellLabel(highLowFont, 0, 0, dataFg, dataBg, null, (short) 2);
				else
					cellLabel = new CellLabel(highLowFont, 0, 0, dataFg, dataBg, null, (short) 0);
				cellLabel.setBorder(true);
				highLowPanel[i].add(cellLabel);

			}
		}

		// The header JLabels are added after the two CellLabels, so they sit at index 2. The
		// 52-week header goes into row 1 and the today header into row 0.
		highLow52WeekLabel = new JLabel();
		highLow52WeekLabel.setBackground(dataBg);
		highLow52WeekLabel.setHorizontalAlignment(SwingConstants.CENTER);
		highLowPanel[1].add(highLow52WeekLabel);

		highLowLabel = new JLabel();
		highLowLabel.setBackground(dataBg);
		highLowLabel.setHorizontalAlignment(SwingConstants.CENTER);
		highLowPanel[0].add(highLowLabel);
		// end of 52 weeks

	}

	public void setBackgroundColor() {
		setBackgroundColor(dataBg);
	}

	/**
	 * One color is applied to the plain backgrounds, the up and down backgrounds and the borders
	 * of every cell, so a tint covers the whole block evenly. The dot strips at index 1 keep
	 * highLowLineBg.
	 */
	public void setBackgroundColor(Color c) {
		setBackground(c);
		int i = 0;
		for (i = 0; i < captionItem; i++) {
			((CellLabel) captionPanel[i].getComponent(0)).setBackground(c);
		}

		for (i = 0; i < dataItem; i++) {
			((CellLabel) dataPanel[i].getComponent(0)).setBackground(c);
			((CellLabel) dataPanel[i].getComponent(0)).setUpBackground(c);
			((CellLabel) dataPanel[i].getComponent(0)).setDownBackground(c);
			((CellLabel) dataPanel[i].getComponent(0)).setBorderColor(c);
		}

		for (i = 0; i < highLowItem; i++) {
			highLowPanel[i].setBackground(c);
			for (int j = 0; j < highLow_perRow; j++) {
				((CellLabel) highLowPanel[i].getComponent(j)).setBackground(c);
				((CellLabel) highLowPanel[i].getComponent(j)).setUpBackground(c);
				((CellLabel) highLowPanel[i].getComponent(j)).setDownBackground(c);
				((CellLabel) highLowPanel[i].getComponent(j)).setBorderColor(c);
			}
		}

		for (i = 0; i < highLowLineItem; i++) {
			if (i == 1) {
				highLowLinePanel[i].setBackground(highLowLineBg);
				highLow52WeekLinePanel[i].setBackground(highLowLineBg);
			} else {
				highLowLinePanel[i].setBackground(c);
				highLow52WeekLinePanel[i].setBackground(c);
			}
		}

		highLow52WeekLabel.setBackground(c);
		highLowPanel[1].setBackground(c);
		highLowPanel[0].setBackground(c);
		highLowLabel.setBackground(c);
	}

	/**
	 * This positions the four captions for the current size and sets their text for the locale.
	 * The first two sit right of the nominal cell on rows 0 and 1, and the last two share row 2.
	 */
	private synchronized void reloadCaption() {
		int x = 0, y = 0;
		int cx = 0, cy = 0, cw = 0, ch = 0;
		int mainWidth = getWidth();
		int mainHeight = getHeight();

		// At width 195, caption 0 starts at x = 80, just past the 80-wide nominal cell, and is 52
		// wide.
		cw = stock_caption_width[0] * mainWidth / oriWidth;
		ch = stock_height[0] * mainHeight / oriHeight;
		x = stock_data_width[0] * mainWidth / oriWidth;
		captionPanel[0].setBounds(x, y, cw, ch);
		((CellLabel) captionPanel[0].getComponent(0)).setBounds(0, 0, cw, ch);

		cw = stock_caption_width[1] * mainWidth / oriWidth;
		y += ch;
		ch = stock_height[1] * mainHeight / oriHeight;
		captionPanel[1].setBounds(x, y, cw, ch);
		((CellLabel) captionPanel[1].getComponent(0)).setBounds(0, 0, cw, ch);

		cw = stock_caption_width[2] * mainWidth / oriWidth;
		x = 0;
		y += ch;
		ch = stock_height[2] * mainHeight / oriHeight;
		captionPanel[2].setBounds(x, y, cw, ch);
		((CellLabel) captionPanel[2].getComponent(0)).setBounds(0, 0, cw, ch);

		cw = stock_caption_width[3] * mainWidth / oriWidth;
		// Caption 3 sits after caption 2 and the turnover data cell: (45 + 50) * 195 / 195 = 95.
		x = (stock_caption_width[2] + stock_data_width[3]) * mainWidth / oriWidth;
		ch = stock_height[2] * mainHeight / oriHeight;
		captionPanel[3].setBounds(x, y, cw, ch);
		((CellLabel) captionPanel[3].getComponent(0)).setBounds(0, 0, cw, ch);

		// The fonts are applied only when non-null. Before the first rescale, only the text
		// changes.
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
				}
			}
			if (highLow52WeekLabel_EN != null) {
				if (captionFont_EN != null) {
					highLow52WeekLabel.setFont(captionFont_EN.deriveFont(Font.BOLD));
					highLowLabel.setFont(captionFont_EN.deriveFont(Font.BOLD));
				}

				// 52 weeks
				highLow52WeekLabel.setText(highLow52WeekLabel_EN);
				highLowLabel.setText(highLowLabel_EN);
			}
			break;
		case 1:
			if (stockCaption_TW != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
					((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
				}
			}
			if (highLow52WeekLabel_TW != null) {
				if (captionFont_TW != null) {
					highLow52WeekLabel.setFont(captionFont_TW.deriveFont(Font.BOLD));
					highLowLabel.setFont(captionFont_TW.deriveFont(Font.BOLD));
				}

				// 52 weeks
				highLow52WeekLabel.setText(highLow52WeekLabel_TW);
				highLowLabel.setText(highLowLabel_TW);
			}
			break;
		case 2:
			if (stockCaption_CN != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
					((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
				}
			}

			if (highLow52WeekLabel_CN != null) {
				if (captionFont_CN != null) {
					highLow52WeekLabel.setFont(captionFont_CN.deriveFont(Font.BOLD));
					highLowLabel.setFont(captionFont_CN.deriveFont(Font.BOLD));
				}
				// 52 weeks
				highLow52WeekLabel.setText(highLow52WeekLabel_CN);
				highLowLabel.setText(highLowLabel_CN);
			}

			break;
		}
		// dont set nominal caption when no pageInfo info
		if (pageInfo != null)
			setNominalCaption();
	}

	private void setNominalCaption() {
	}

	/**
	 * This only stores the option; reloadData applies the matching visibility.
	 */
	public void setSWOption(int option) {
		SWOption = option;
	}

	/**
	 * This stores newPage, resets colors to the base scheme, lays out every data and high/low cell
	 * for the current size, fills them and then tints the background by percent change. With a
	 * null page, only the color reset happens.
	 */
	public void reloadData(PageInfo newPage) {
		int x, y, cx, cy, cw, ch;
		x = y = 0;
		char type = '0';
		this.pageInfo = newPage;
		// Resetting NoChange before setForeground and setBackgroundColor restores the untinted
		// look, so a band from the previous page never carries over.
		NoChange = true;
		setForeground();
		setBackgroundColor();
		if (pageInfo != null) {
			// A null or empty REC_TYPE leaves type as '0', which falls through to the stock
			// default.
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}
			switch (type) {
			case '1': // stock
				setSWOption(stock_option);
				break;
			case '2': // warrant
			case '3':
				setSWOption(warrant_option);
				break;
			default:
				// default by stock option
				setSWOption(stock_option);
				break;
			}

			if (SWOption == stock_option) {
				highLowPanel[1].setVisible(true);
				highLow52WeekLinePanel[0].setVisible(true);
				highLow52WeekLinePanel[1].setVisible(true);
			} else {
				highLowPanel[1].setVisible(false);
				highLow52WeekLinePanel[0].setVisible(false);
				highLow52WeekLinePanel[1].setVisible(false);
			}

			setNominalCaption();

			y = 0;
			int cx1 = 0, cy1 = 0, cw1 = 0, ch1 = 0;
			int mainWidth = getWidth();
			int mainHeight = getHeight();
			// The nominal cell spans rows 0 and 1 at the left. At 195x182 it is 80 wide and
			// (30+30)*182/187 = 58 high.
			cw = stock_data_width[0] * mainWidth / oriWidth;
			x = 0;
			y = 0;
			ch = (stock_height[1] + stock_height[0]) * mainHeight / oriHeight;
			dataPanel[0].setBounds(x, y, cw, ch);
			((CellLabel) dataPanel[0].getComponent(0)).setBounds(0, 0, cw, ch);
			((CellLabel) dataPanel[0].getComponent(0)).setValue(" ");
			((CellLabel) dataPanel[0].getComponent(0)).setForeground(dataFg);

			cw = stock_data_width[1] * mainWidth / oriWidth;
			// The change and percent cells both start at 80 + 52 = 132, on rows 0 and 1.
			x = (stock_data_width[0] * mainWidth / oriWidth) + (stock_caption_width[0] * mainWidth / oriWidth);
			y = 0;
			ch = stock_height[0] * mainHeight / oriHeight;
			dataPanel[1].setBounds(x, y, cw, ch);
			((CellLabel) dataPanel[1].getComponent(0)).setBounds(0, 0, cw, ch);
			((CellLabel) dataPanel[1].getComponent(0)).setValue(" ");
			((CellLabel) dataPanel[1].getComponent(0)).setForeground(dataFg);

			cw = stock_data_width[2] * mainWidth / oriWidth;
			x = (stock_data_width[0] * mainWidth / oriWidth) + (stock_caption_width[0] * mainWidth / oriWidth);
			y = stock_height[0] * mainHeight / oriHeight;
			ch = stock_height[1] * mainHeight / oriHeight;
			dataPanel[2].setBounds(x, y, cw, ch);
			((CellLabel) dataPanel[2].getComponent(0)).setBounds(0, 0, cw, ch);
			((CellLabel) dataPanel[2].getComponent(0)).setValue(" ");
			((CellLabel) dataPanel[2].getComponent(0)).setForeground(dataFg);

			cw = stock_data_width[3] * mainWidth / oriWidth;
			// On row 2, turnover (dataPanel[3]) starts at 45 after its caption, and volume
			// (dataPanel[4]) starts at 45 + 50 + 50 = 145.
			x = stock_caption_width[2] * mainWidth / oriWidth;
			y = (stock_height[0] + stock_height[1]) * mainHeight / oriHeight;
			ch = stock_height[2] * mainHeight / oriHeight;
			dataPanel[3].setBounds(x, y, cw, ch);
			((CellLabel) dataPanel[3].getComponent(0)).setBounds(0, 0, cw, ch);
			((CellLabel) dataPanel[3].getComponent(0)).setValue(" ");
			((CellLabel) dataPanel[3].getComponent(0)).setForeground(dataFg);

			cw = stock_data_width[4] * mainWidth / oriWidth;
			x = (stock_caption_width[2] + stock_caption_width[3] + stock_data_width[3]) * mainWidth / oriWidth;
			y = (stock_height[0] + stock_height[1]) * mainHeight / oriHeight;
			ch = stock_height[2] * mainHeight / oriHeight;
			dataPanel[4].setBounds(x, y, cw, ch);
			((CellLabel) dataPanel[4].getComponent(0)).setBounds(0, 0, cw, ch);
			((CellLabel) dataPanel[4].getComponent(0)).setValue(" ");
			((CellLabel) dataPanel[4].getComponent(0)).setForeground(dataFg);

			// Of each high/low row's height, 15 design units go to its line strips: 5 for the
			// plain strip and 10 for the dot strip.
			int highlowlineheight = 15;
			int firstLayerHeight = 5;
			int secondLayerHeight = 10;
			int thirdLayerHeight = highlowlineheight - firstLayerHeight - secondLayerHeight;

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			// In design units, today's row starts 8 above the end of row 2, at 30+30+42-8 = 94,
			// and is 48-15 = 33 high. At height 182 these scale to 91 and 32.
			y = (stock_height[0] + stock_height[1] + stock_height[2] - 8) * mainHeight / oriHeight;
			ch = (stock_height[3] - highlowlineheight) * mainHeight / oriHeight;

			// The low value sits in the left quarter and the high value in the right quarter. With
			// cw 196, both cells are 49 wide and the high cell starts at 147.
			highLowPanel[0].setBounds(x, y, cw, ch);
			((CellLabel) highLowPanel[0].getComponent(0)).setBounds(0, 0, cw / 4, ch);
			((CellLabel) highLowPanel[0].getComponent(0)).setValue(" ");
			((CellLabel) highLowPanel[0].getComponent(0)).setForeground(dataFg);

			((CellLabel) highLowPanel[0].getComponent(1)).setBounds((cw * 3 / 4), 0, cw / 4, ch);
			((CellLabel) highLowPanel[0].getComponent(1)).setValue(" ");
			((CellLabel) highLowPanel[0].getComponent(1)).setForeground(dataFg);

			((CellLabel) highLowPanel[0].getComponent(1)).setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
			((CellLabel) highLowPanel[0].getComponent(0)).setValue(Formatter.formatPrice(pageInfo.LOW).trim());

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			// The plain strip sits directly under today's row, at 94+33 = 127 design units, and
			// the dot strip follows at 132.
			y = (stock_height[0] + stock_height[1] + stock_height[2] - 8 + stock_height[3] - highlowlineheight)
					* mainHeight / oriHeight;
			ch = (firstLayerHeight) * mainHeight / oriHeight;
			highLowLinePanel[0].setBounds(x, y, cw, ch);// for line

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			y = (stock_height[0] + stock_height[1] + stock_height[2] - 8 + stock_height[3] - highlowlineheight
					+ firstLayerHeight)
					* mainHeight / oriHeight;
			ch = (secondLayerHeight) * mainHeight / oriHeight;
			highLowLinePanel[1].setBounds(x, y, cw, ch);// for line

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			y = (stock_height[0] + stock_height[1] + stock_height[2] - 8 + stock_height[3] - highlowlineheight
					+ firstLayerHeight + secondLayerHeight)
					* mainHeight / oriHeight;
			ch = (thirdLayerHeight) * mainHeight / oriHeight;

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			y = (stock_height[0] + stock_height[1] + stock_height[2] + stock_height[3] - 8 + firstLayerHeight
					+ secondLayerHeight + thirdLayerHeight)
					* mainHeight / oriHeight;
			ch = (stock_height[4] - highlowlineheight) * mainHeight / oriHeight;
			// The 52-week row starts at 94+48+15-15 = 157 design units, below its strips, and is
			// 36-15 = 21 high.
			highLowPanel[1].setBounds(x, y, cw, ch);
			((CellLabel) highLowPanel[1].getComponent(0)).setBounds(0, 0, cw / 4, ch);
			((CellLabel) highLowPanel[1].getComponent(0)).setValue(" ");
			((CellLabel) highLowPanel[1].getComponent(0)).setForeground(dataFg);
			((CellLabel) highLowPanel[1].getComponent(1)).setBounds((cw * 3 / 4), 0, cw / 4, ch);
			((CellLabel) highLowPanel[1].getComponent(1)).setValue(" ");
			((CellLabel) highLowPanel[1].getComponent(1)).setForeground(dataFg);

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			// The 52-week strips start at 30+30+42+48-8 = 142 and 147 design units, so they stack
			// between today's dot strip and the 52-week row.
			y = (stock_height[0] + stock_height[1] + stock_height[2] + stock_height[3] - 8) * mainHeight / oriHeight;
			ch = firstLayerHeight * mainHeight / oriHeight;
			highLow52WeekLinePanel[0].setBounds(x, y, cw, ch);

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			y = (stock_height[0] + stock_height[1] + stock_height[2] + stock_height[3] - 8 + firstLayerHeight)
					* mainHeight / oriHeight;
			ch = secondLayerHeight * mainHeight / oriHeight;
			highLow52WeekLinePanel[1].setBounds(x, y, cw, ch);

			cw = highLowWidth * mainWidth / oriWidth;
			x = 0;
			y = (stock_height[0] + stock_height[1] + stock_height[2] + stock_height[3] - 8 + firstLayerHeight + secondLayerHeight) * mainHeight
					/ oriHeight;
			ch = thirdLayerHeight * mainHeight / oriHeight;

			((HighLowLinePanel) highLowLinePanel[1]).clearPoint();
			((HighLowLinePanel) highLow52WeekLinePanel[1]).clearPoint();
			// Both dot panels were cleared just above, so a dot is drawn only once this page
			// supplies the nominal, high and low it needs.
			double high = 0;
			if (pageInfo.HIGH != null) {
				high = new Double(pageInfo.HIGH).doubleValue();
			}
			// Row 1 shows the 52-week high. It turns colorUp when today's high beats it, for
			// example HIGH 12.5 against YHG 12.0; a zero on either side leaves dataFg.
			if (pageInfo.YHG != null) {
				((CellLabel) highLowPanel[1].getComponent(1)).setValue(Formatter.formatPrice(
								pageInfo.YHG, false).trim());
				double yhg = new Double(pageInfo.YHG).doubleValue();
				((HighLowLinePanel) highLow52WeekLinePanel[1]).setHigh(yhg);
				if ((pageInfo.HIGH != null) && high > 0 && yhg > 0 && high > yhg) {
					((CellLabel) highLowPanel[1].getComponent(1))
							.setForeground(colorUp);
				}

				else
					((CellLabel) highLowPanel[1].getComponent(1))
							.setForeground(dataFg);
			} else {
				((CellLabel) highLowPanel[1].getComponent(1))
						.setValue("");
			}
			double low = 0;
			if (pageInfo.LOW != null) {
				low = new Double(pageInfo.LOW).doubleValue();
			}
			// The 52-week low is colored colorDown only when today's positive low falls under a
			// positive 52-week low.
			if (pageInfo.YLW != null) {
				String val = Formatter.formatPrice(
						pageInfo.YLW, false);
				val += " ";
				((CellLabel) highLowPanel[1].getComponent(0)).setValue(val
						.trim());
				double ylw = new Double(pageInfo.YLW).doubleValue();
				((HighLowLinePanel) highLow52WeekLinePanel[1]).setLow(ylw);
				if ((pageInfo.LOW != null) && low > 0 && ylw > 0 && low < ylw) {
					((CellLabel) highLowPanel[1].getComponent(0))
							.setForeground(colorDown);
				} else {
					((CellLabel) highLowPanel[1].getComponent(0))
							.setForeground(dataFg);
				}
			} else {
				((CellLabel) highLowPanel[1].getComponent(0)).setValue("");
			}

			// The nominal is shown with no sign. Its color comes from the NETCHG sign just below.
			if (pageInfo.NOMINAL != null) {
				((CellLabel) dataPanel[0].getComponent(0)).setValue(Formatter.formatPrice(
								pageInfo.NOMINAL).trim());
			} else {
				((CellLabel) dataPanel[0].getComponent(0)).setValue("");
			}

			// The formatted change decides the color: text containing "+" gives colorUp, text
			// containing "-" gives colorDown, and anything else gives dataFg. The nominal and
			// change cells share that color.
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf(
					"+") != -1) {
				((CellLabel) dataPanel[1].getComponent(0))
						.setForeground(colorUp);
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf(
					"-") != -1) {
				((CellLabel) dataPanel[1].getComponent(0))
						.setForeground(colorDown);
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[1].getComponent(0))
						.setForeground(dataFg);
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(dataFg);
			}
			((CellLabel) dataPanel[1].getComponent(0)).setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG));
			// With no PCTCHG, the percent cell shows a blank and current_PCTCHG is cleared, which
			// makes the next case 286 use the default status.
			if (pageInfo.PCTCHG != null) {
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
						.indexOf("+") != -1) {
					((CellLabel) dataPanel[2].getComponent(0))
							.setForeground(colorUp);
				} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
						.indexOf("-") != -1) {
					((CellLabel) dataPanel[2].getComponent(0))
							.setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[2].getComponent(0))
							.setForeground(dataFg);
				}
				((CellLabel) dataPanel[2].getComponent(0))
						.setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG).trim()
										+ "%");
				this.current_PCTCHG = pageInfo.PCTCHG;
			} else {
				((CellLabel) dataPanel[2].getComponent(0)).setValue(" ");
				this.current_PCTCHG = null;
			}

			((CellLabel) dataPanel[4].getComponent(0)).setBorder(true);
			((CellLabel) dataPanel[4].getComponent(0))
					.setValue(Formatter
							.format4SignificantDigit(pageInfo.SHRTRD));
			((CellLabel) dataPanel[3].getComponent(0))
					.setValue(Formatter
							.format4SignificantDigit(pageInfo.TURN));

			// A NOMINAL that does not parse is logged and leaves nominal at 0, so the dot panels
			// receive no nominal for this page.
			double nominal = 0;
			if (pageInfo.NOMINAL != null) {
				try {
					nominal = new Double(pageInfo.NOMINAL).doubleValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A nominal of zero or less is not passed on, so the dot is not placed at the low
			// end.
			if (pageInfo.NOMINAL != null && nominal > 0)
			{
				((HighLowLinePanel) highLowLinePanel[1]).setNominal(nominal);
				((HighLowLinePanel) highLow52WeekLinePanel[1]).setNominal(nominal);
			}

			// Today's dot gets high and low only when each is positive. The 52-week dot took YHG
			// and YLW above as parsed.
			if (pageInfo.HIGH != null && high > 0) {
				((HighLowLinePanel) highLowLinePanel[1]).setHigh(high);
			}
			if (pageInfo.LOW != null && low > 0) {
				((HighLowLinePanel) highLowLinePanel[1]).setLow(low);
			}

			// The formatted percent is parsed back to pick a tint. For example, -4.2 fails the
			// first test (0 > -4.2 but -4.2 > -3.0 is false), passes the second and selects
			// NormalDown.
			if (pageInfo.PCTCHG != null) {
				try {
					double perChg = Double.parseDouble(Formatter.formatSign2Decimal(pageInfo.PCTCHG).trim());
					if ((0 > perChg) && (perChg > -3.0)) {
						setBackgroundColor(SlightDown);
						NoChange = false;
					} else if (((-3.0) > perChg) && (perChg > -5.0)) {
						setBackgroundColor(NormalDown);
						NoChange = false;
					} else if ((-5.0) > perChg) {
						setBackgroundColor(HeavyDown);
						NoChange = false;
					}
					// The up bands are tested in a separate chain. Since the down and up ranges do
					// not overlap, at most one tint is applied.
					if ((perChg > 0) && (3.0 > perChg)) {
						setBackgroundColor(SlightUp);
						NoChange = false;
					} else if ((perChg > 3.0) && (5.0 > perChg)) {
						setBackgroundColor(NormalUp);
						NoChange = false;
					} else if (perChg > 5.0) {
						setBackgroundColor(HeavyUp);
						NoChange = false;
					}
					// NoChange is now false if any band matched, so this call switches every
					// cell's text to black to contrast with the tint.
					setForeground();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void setPreferredSize(int w, int h) {
	}

	/**
	 * This refreshes one field of the stored PageInfo, chosen by fid. Each case re-reads its own
	 * PageInfo member, and nothing happens before reloadData has stored a page.
	 */
	public void updateData(int fid) {
		if (pageInfo != null) {

			switch (fid) {
			case 5:
			case 20:
				setNominalCaption();
				break;
			// This applies the same sign rule as reloadData but uses updateValue, so the change
			// goes through CellLabel's update path rather than a plain set.
			case 285: // NETCHG
				if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf(
						"+") != -1) {
					((CellLabel) dataPanel[1].getComponent(0))
							.setForeground(colorUp);
					((CellLabel) dataPanel[0].getComponent(0))
							.setForeground(colorUp);
				} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf(
						"-") != -1) {
					((CellLabel) dataPanel[1].getComponent(0))
							.setForeground(colorDown);
					((CellLabel) dataPanel[0].getComponent(0))
							.setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[1].getComponent(0))
							.setForeground(dataFg);
					((CellLabel) dataPanel[0].getComponent(0))
							.setForeground(dataFg);
				}
				((CellLabel) dataPanel[1].getComponent(0))
						.updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG));
				break;
			// The new percent is compared with current_PCTCHG to choose a status: 1 when higher, 2
			// when lower, 3 when equal or when there is no baseline. The display and the
			// background band then follow.
			case 286:
				if (pageInfo.PCTCHG != null) {
					try {
						short updateStatus = 3;
						// With no baseline stored, current_PCTCHG stays null here, so every later
						// case 286 keeps status 3 until a reloadData stores a value.
						if (current_PCTCHG != null) {
							String oldString = current_PCTCHG;
							double oldValue = new Double(oldString)
									.doubleValue();
							double newValue = new Double(pageInfo.PCTCHG)
									.doubleValue();
							if (newValue > oldValue) {
								updateStatus = 1;
							} else if (oldValue > newValue) {
								updateStatus = 2;
							}
							current_PCTCHG = pageInfo.PCTCHG;
						}

						if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
								.indexOf("+") != -1) {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(colorUp);
						} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
								.indexOf("-") != -1) {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(colorDown);
						} else {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(dataFg);
						}
						((CellLabel) dataPanel[2].getComponent(0))
								.updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG)
										.trim()
										+ "%", updateStatus);
						// Unlike reloadData, these bands form one chain, and each calls
						// setForeground only when the page was untinted, so repeated updates
						// within tinted bands skip the full color pass.
						try {
							double perChg = Double.parseDouble(Formatter.formatSign2Decimal(pageInfo.PCTCHG)
											.trim());
							if ((0 > perChg) && (perChg > -3.0)) {
								setBackgroundColor(SlightDown);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if (((-3.0) > perChg) && (perChg > -5.0)) {
								setBackgroundColor(NormalDown);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if ((-5.0) > perChg) {
								setBackgroundColor(HeavyDown);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if ((perChg > 0) && (3.0 > perChg)) {
								setBackgroundColor(SlightUp);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if ((perChg > 3.0) && (5.0 > perChg)) {
								setBackgroundColor(NormalUp);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if (perChg > 5.0) {
								setBackgroundColor(HeavyUp);
								if (NoChange) {
									NoChange = false;
									setForeground();
								}
							} else if (!NoChange) {
								{
									// A percent outside every band, such as 0.00, returns a tinted
									// page to the base background and scheme foreground.
									NoChange = true;
									setBackgroundColor();
									setForeground();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						// If the status comparison fails, for example on a PCTCHG that does not
						// parse, the cell is still recolored and updated. This path appends "%"
						// without trimming and without a status.
						e.printStackTrace();
						if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
								.indexOf("+") != -1) {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(colorUp);
						} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
								.indexOf("-") != -1) {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(colorDown);
						} else {
							((CellLabel) dataPanel[2].getComponent(0))
									.setForeground(dataFg);
						}
						((CellLabel) dataPanel[2].getComponent(0))
								.updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG)
										+ "%");
					}
				}
				break;
			// Volume (SHRTRD) and turnover (TURN) use changeValue instead of updateValue and get
			// no sign-based color.
			case 372:
				((CellLabel) dataPanel[4].getComponent(0))
						.changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
				break;
			case 373:
				((CellLabel) dataPanel[3].getComponent(0))
						.changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
				break;
			// The nominal is redisplayed with a trailing space, and both dot panels get the new
			// value so they can reposition.
			case 304: // NOMINAL
			{
				if (pageInfo.NOMINAL != null) {
					((CellLabel) dataPanel[0].getComponent(0))
							.updateValue(Formatter.formatPrice(
											pageInfo.NOMINAL)
									+ " ");
					double nominal = new Double(pageInfo.NOMINAL).doubleValue();
					((HighLowLinePanel) highLowLinePanel[1]).setNominal(nominal);
					((HighLowLinePanel) highLow52WeekLinePanel[1]).setNominal(nominal);
				} else
					((CellLabel) dataPanel[0].getComponent(0)).setValue("");
				break;
			}
			// This reads YLW, moves the 52-week dot's low end and recolors against today's LOW.
			// When LOW is null, the existing color is kept.
			case 305: // 52週低
			{
				if (pageInfo.YLW != null) {
					String val = Formatter.formatPrice(
							pageInfo.YLW, false);
					val += " ";
					((CellLabel) highLowPanel[1].getComponent(0))
							.updateValue(val.trim());
					double ylw = new Double(pageInfo.YLW).doubleValue();
					((HighLowLinePanel) highLow52WeekLinePanel[1]).setLow(ylw);

					if (pageInfo.LOW != null) {
						double low = new Double(pageInfo.LOW).doubleValue();
						// For example, LOW 9.8 against YLW 10.0 colors the 52-week low colorDown.
						if (low > 0 && ylw > 0 && (low < ylw)) {
							((CellLabel) highLowPanel[1].getComponent(0))
									.setForeground(colorDown);
						} else {
							((CellLabel) highLowPanel[1].getComponent(0))
									.setForeground(dataFg);
						}
					}
				}

				else {
					((CellLabel) highLowPanel[1].getComponent(0)).setValue("");
				}
				break;
			}
			// This mirrors case 305 for YHG: the 52-week high turns colorUp only when today's
			// positive HIGH exceeds it.
			case 306: // 52週高
			{
				if (pageInfo.YHG != null) {
					((CellLabel) highLowPanel[1].getComponent(1))
							.updateValue(Formatter.formatPrice(
											pageInfo.YHG, false)
									.trim());
					double yhg = new Double(pageInfo.YHG).doubleValue();
					((HighLowLinePanel) highLow52WeekLinePanel[1]).setHigh(yhg);

					if (pageInfo.HIGH != null) {
						double high = new Double(pageInfo.HIGH).doubleValue();
						if (high > 0 && yhg > 0 && high > yhg) {
							((CellLabel) highLowPanel[1].getComponent(1))
									.setForeground(colorUp);
						} else {
							((CellLabel) highLowPanel[1].getComponent(1))
									.setForeground(dataFg);
						}
					}
				} else {

					((CellLabel) highLowPanel[1].getComponent(1)).setValue("");
				}
				break;
			}
			// high starts at -1, so a null HIGH or one that does not parse leaves today's dot
			// untouched while the cell still shows the formatted HIGH.
			case 301: {
				((CellLabel) highLowPanel[0].getComponent(1))
						.setValue(Formatter.formatPrice(pageInfo.HIGH)
								.trim());
				double high = -1;
				if (pageInfo.HIGH != null) {
					try {
						high = new Double(pageInfo.HIGH).doubleValue();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (high > 0)
						((HighLowLinePanel) highLowLinePanel[1]).setHigh(high);
				}
				break;
			}
			// This mirrors case 301 for LOW: only a positive parsed value moves the low end of
			// today's dot.
			case 302: {
				((CellLabel) highLowPanel[0].getComponent(0))
						.setValue(Formatter.formatPrice(pageInfo.LOW)
								.trim());
				double low = -1;
				if (pageInfo.LOW != null) {
					try {
						low = new Double(pageInfo.LOW).doubleValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (low > 0)
						((HighLowLinePanel) highLowLinePanel[1]).setLow(low);
				}
				break;
			}

			}

		}
	}

	public int getSWOption() {
		return SWOption;
	}

	public com.taltelin.smn.singleStock.dataObjects.PageInfo getpageInfo() {
		return this.pageInfo;
	}

	/**
	 * This reapplies the last stored ratios, which are 1.0 before any explicit rescale.
	 */
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * This reloads every font from Theme at the smaller of the two ratios and pushes the fonts
	 * onto the existing labels. It does not move or resize anything; the bounds change only when
	 * reloadCaption or reloadData runs.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		// Taking the smaller ratio keeps the text inside cells that shrink on either axis, for
		// example min(1.5, 1.2) = 1.2.
		double fontRatio = ((displayRatioX < displayRatioY) ? displayRatioX : displayRatioY);
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		captionFont_EN = Theme.getFont("Common_EightStockSummaryPage_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_EightStockSummaryPage_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_EightStockSummaryPage_caption_CN", fontRatio);

		dataFont = Theme.getFont("Common_EightStockSummaryPage_data", fontRatio);
		nominalDataFont = Theme.getFont("Common_EightStockSummaryPage_nominalData", fontRatio);
		highLowFont = Theme.getFont("Common_EightStockSummaryPage_highLowdata", fontRatio);

		// Only the active locale's fonts are set on the captions. The other locales' fonts are
		// stored and picked up by reloadCaption after setLocale.
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				}
			}
			if (highLow52WeekLabel_EN != null && captionFont_EN != null) {
				// 52 weeks
				highLow52WeekLabel.setFont(captionFont_EN.deriveFont(Font.BOLD));
				highLowLabel.setFont(captionFont_EN.deriveFont(Font.BOLD));
			}
			break;
		case 1:
			if (stockCaption_TW != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
				}
			}
			if (highLow52WeekLabel_TW != null && captionFont_TW != null) {
				// 52 weeks
				highLow52WeekLabel.setFont(captionFont_TW.deriveFont(Font.BOLD));
				highLowLabel.setFont(captionFont_TW.deriveFont(Font.BOLD));
			}
			break;
		case 2:
			if (stockCaption_CN != null) {
				for (int i = 0; i < captionItem; i++) {
					((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
				}
			}
			if (highLow52WeekLabel_CN != null && captionFont_CN != null) {
				// 52 weeks
				highLow52WeekLabel.setFont(captionFont_CN.deriveFont(Font.BOLD));
				highLowLabel.setFont(captionFont_CN.deriveFont(Font.BOLD));
			}

			break;
		}

		for (int i = 0; i < dataItem; i++) {
			if (i == 0)
				((CellLabel) dataPanel[i].getComponent(0)).setFont(nominalDataFont);
			else
				((CellLabel) dataPanel[i].getComponent(0)).setFont(dataFont);
		}

		for (int i = 0; i < highLowItem; i++) {
			// 52 weeks
			for (int j = 0; j < highLow_perRow; j++) {
				((CellLabel) highLowPanel[i].getComponent(j)).setFont(highLowFont);
			}
		}
	}

	/**
	 * This derives the text color from SMP.currentColorScheme (white for scheme 1, black
	 * otherwise), then forces black while NoChange is false. The result goes to every caption,
	 * data and high/low component.
	 */
	public void setForeground() {
		Color objFg = Color.black;

		switch (SMP.currentColorScheme) {
		case 1:
			objFg = Color.white;
			colorUp = Color.white;
			colorDown = Color.white;

			break;
		default:
			objFg = Color.black;
			colorUp = Color.black;
			colorDown = Color.black;
			break;
		}
		if (!NoChange) {
			objFg = Color.black;
			colorUp = Color.black;
			colorDown = Color.black;
		}
		captionFg = objFg;
		dataFg = objFg;
		nominalDataFg = objFg;

		for (int i = 0; i < captionItem; i++) {
			((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
		}

		for (int i = 0; i < dataItem; i++) {
			((CellLabel) dataPanel[i].getComponent(0)).setForeground(dataFg);
		}

		for (int i = 0; i < highLowItem; i++) {
			{
				// This loops over the component count, so the header JLabel at index 2 is
				// recolored along with the two value cells.
				for (int j = 0; j < highLowPanel[i].getComponentCount(); j++) {
					highLowPanel[i].getComponent(j).setForeground(dataFg);
				}

			}
		}
	}

	/**
	 * The grey strip and the dot color are fixed. The default style gives red tints to falls and
	 * green to rises, and the China style swaps the two sets.
	 */
	public void initStockSummaryBgColor() {
		highLowLineBg = new Color(166, 166, 166);
		highLowLineFg = new Color(255, 255, 13);
		if (DataBridge.layoutChinaStyle == false) {
			SlightDown = new Color(255, 209, 209);
			NormalDown = new Color(255, 171, 171);
			HeavyDown = new Color(255, 87, 87);
			SlightUp = new Color(202, 255, 202);
			NormalUp = new Color(171, 255, 117);
			HeavyUp = new Color(0, 204, 0);
		}//china style
		else {
			SlightUp = new Color(255, 209, 209);
			NormalUp = new Color(255, 171, 171);
			HeavyUp = new Color(255, 87, 87);
			SlightDown = new Color(202, 255, 202);
			NormalDown = new Color(171, 255, 117);
			HeavyDown = new Color(0, 204, 0);
		}
	}

	/**
	 * The tint colors must be created first, because the trailing reloadData may apply one of
	 * them. Base colors are reset before setForeground and setBackgroundColor push them to the
	 * cells.
	 */
	public void loadColorScheme() {
		initStockSummaryBgColor();
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Color.black;
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
		BGIntervalColor = Theme.getColor("Common_obj_bg2");
		colorUp = objFg;
		colorDown = objFg;
		captionFg = objFg;
		captionBg = objBg;
		dataFg = objFg;
		dataBg = objBg;
		nominalDataFg = objFg;
		nominalDataBg = objBg;

		highLow52WeekLabel.setForeground(objFg);
		highLowLabel.setForeground(objFg);
		setForeground();
		setBackgroundColor();

		// Re-running reloadData with the stored page reapplies the layout, values and any percent
		// tint under the new colors. With no page, only the colors reset.
		reloadData(pageInfo);
	}

	/**
	 * The listener goes onto the caption and data cells rather than this panel, so clicks on those
	 * cells reach it. The high/low rows and line strips do not get it.
	 */
	public void addMouseListener(MouseListener l) {
		for (int i = 0; i < captionItem; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++)
				((CellLabel) captionLabels[j]).addMouseListener(l);
		}

		for (int i = 0; i < dataItem; i++) {
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++)
				((CellLabel) dataLabels[j]).addMouseListener(l);
		}
	}

	public void removeMouseListener(MouseListener l) {
		for (int i = 0; i < captionItem; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++)
				((CellLabel) captionLabels[j]).removeMouseListener(l);
		}

		for (int i = 0; i < dataItem; i++) {
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++)
				((CellLabel) dataLabels[j]).removeMouseListener(l);
		}
	}

	/**
	 * This stores the locale and re-runs reloadCaption, which also re-lays the captions for the
	 * current size.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		reloadCaption();
	}

	/**
	 * This draws a single dot whose diameter equals the panel height, placed along the width in
	 * proportion to where the nominal lies between low and high.
	 */
	public class HighLowLinePanel extends JPanel {
		/**
		 * -1 marks a value as unset. A dot position is computed only once all three are zero or
		 * above.
		 */
		private double high = -1;
		private double low = -1;
		private double nominal = -1;
		private Point nominalPt;
		private double posRatio = -1;

		/**
		 * This returns the ratio cached by the last getNominalXPos call, or -1 after clearPoint,
		 * whatever label is passed.
		 */
		public double getNominalXPosRatio(JLabel label) {
			return posRatio;
		}

		/**
		 * Get the x position for the label centred around the nominal point
		 * 
		 * @return the x position, or -1 when no nominal point is known
		 */
		public int getNominalXPos(JLabel label) {
			int x = -1;
			if (nominalPt != null) {
				int adjustWidth = 0;

				try {
					FontMetrics fm = label.getFontMetrics(label.getFont());
					adjustWidth = SwingUtilities.computeStringWidth(fm,
							label.getText());
				} catch (Exception e) {
					e.printStackTrace();
					System.err
							.println("[getNominalXPos] cannot compute label width");
				}

				// The label is shifted left by three-eighths of its width and clamped so that its
				// right edge stays inside. With label width 40 and a panel 196 wide, a dot x of 93
				// gives 78, and a dot x of 180 gives 196 - 40 = 156.
				if (nominalPt.x > adjustWidth * 3 / 8) {
					if ((nominalPt.x - adjustWidth * 3 / 8 + adjustWidth) > getWidth()) {
						posRatio = (double) (getWidth() - adjustWidth)
								/ getWidth();
						x = getWidth() - adjustWidth;
					} else {
						posRatio = (double) (nominalPt.x - adjustWidth * 3 / 8)
								/ getWidth();
						x = nominalPt.x - adjustWidth * 3 / 8;
					}
				} else {
					posRatio = (double) (nominalPt.x) / getWidth();
					x = nominalPt.x;
				}
			}

			return (x);
		}

		/**
		 * Set high point
		 * 
		 * @param input
		 */
		public void setHigh(double input) {
			high = input;

			// For example, low 10, high 12, nominal 11 and width 196 put the centre at 0.5 * 196 =
			// 98. With height 10, the dot's left edge is 98 - 5 = 93.
			if ((nominal >= 0) && (low >= 0) && (high >= 0)) {
				int pointX = (int) (((nominal - low) / (high - low)) * getWidth());
				nominalPt = new Point();
				nominalPt.x = pointX - getHeight() / 2;
				nominalPt.y = 0;
				repaint();
			}
		}

		/**
		 * Set low point
		 * 
		 * @param input
		 */
		public void setLow(double input) {
			low = input;

			// This uses the same formula as setHigh, so the dot appears as soon as the last of the
			// three values arrives, in whatever order they come.
			if ((nominal >= 0) && (low >= 0) && (high >= 0)) {
				int pointX = (int) (((nominal - low) / (high - low)) * getWidth());
				nominalPt = new Point();
				nominalPt.x = pointX - getHeight() / 2;
				nominalPt.y = 0;
				repaint();
			}
		}

		/**
		 * Set nominal point
		 * 
		 * @param input
		 */
		public void setNominal(double input) {
			nominal = input;

			// This uses the same formula again. A nominal outside low and high gives a position
			// off the strip's ends.
			if ((nominal >= 0) && (low >= 0) && (high >= 0)) {
				int pointX = (int) (((nominal - low) / (high - low)) * getWidth());
				nominalPt = new Point();
				nominalPt.x = pointX - getHeight() / 2;
				nominalPt.y = 0;
				repaint();
			}
		}

		/**
		 * This resets all three inputs and the cached point and ratio, so no dot is drawn until
		 * new values arrive. reloadData calls it before loading a page.
		 */
		private void clearPoint() {
			high = -1;
			low = -1;
			nominal = -1;
			nominalPt = null;
			posRatio = -1;
			repaint();
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(highLowLineFg);
			// The position is recomputed on every paint from the current size, so after a resize
			// the dot moves without another setter call.
			if ((nominal >= 0) && (low >= 0) && (high >= 0)) {
				int pointX = (int) (((nominal - low) / (high - low)) * getWidth());
				nominalPt = new Point();
				nominalPt.x = pointX - getHeight() / 2;
				nominalPt.y = 0;
			}
			if (nominalPt != null) {
				g2.fillOval(nominalPt.x, nominalPt.y, getHeight(), getHeight());
			}
		}
	}
	
	/**
	 * This walks every registered panel array and passes only the components of visible panels to
	 * the inherited turnOffComponentHighlight, so the hidden 52-week rows of a warrant are
	 * skipped.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		for (JPanel[] _panels : vecBlinkPanels){
			for (JPanel _ItemPanel : _panels){
				if (_ItemPanel.isVisible()){
					turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
				}
			}
		}
	}

}
