/*
 * Lays out and fills a compact quote panel for one stock: an input box row, a name row, a
 * four-cell row with net and percentage change, a low/high row, and a three-layer strip whose
 * middle layer draws the nominal price as a dot between low and high. Every bound scales fixed
 * sizes, given against a 150 by 90 reference, to the panel's current getWidth()/getHeight(), so
 * reloadData and reloadCaption give real sizes only once the panel has been sized. The constructor
 * runs loadSetting and then init, which builds panels and labels, colors them and places the
 * caption rows. reloadData then positions everything and fills it from a PageInfo, while
 * updateData refreshes single fields of that stored PageInfo by id. Percentage change also sets
 * the parent's up/down bar color, and rescale swaps fonts without redoing the layout.
 */
package com.taltelin.smn.multipleView_25.twentyfiveStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.TFSLayout;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel for the stock summary page. <br>
 *
 * The real height/width of each part depends on getWidth()/getHeight()
 * of this panel, scaled against the original width/height.
 */
public class StockSummaryPage_25Stock extends BaseStockSummaryPanel {
	// -----------------------------------------------------------------
	// CONSTANT
	// -----------------------------------------------------------------
	/** stock mode */
	public static final int stock_option = 0;
	/** warrant mode */
	public static final int warrant_option = 1;

	/**
	 * Font for the data and high/low cells; only rescale assigns it, so labels created in init get
	 * whatever value it holds at that time, and rescale later reapplies it to every cell.
	 */
	public Font dataFont;
	public Font nominalFont;

	/**
	 * Last ratios passed to rescale(double,double); the no-argument rescale reuses them, and both
	 * start at 1.0.
	 */
	private Double displayRatioX = 1.0; // Tab view size ratio to original
	private Double displayRatioY = 1.0;
	// width/height

	public Color dataFg;
	public Color dataBg;
	public Color colorUp;
	public Color colorDown;

	/**
	 * Owner whose up/down bar color reloadData and updateData set from the percentage change.
	 */
	SingleStock_25 parent;
	public Color nominalDataFg;
	public Color nominalDataBg;


	public int rowHeight;
	public int dataWidth;

	/** original width */
	private int oriWidth = 150;
	/** original height */
	private int oriHeight = 90;

	/** full width of a data row, in original units */
	private int full_width;
	/**
	 * Width of the input box and name rows in original units; scaled against oriWidth 150, a
	 * 300-pixel panel gives 280*300/150 = 560 pixels.
	 */
	private int page_width;
	/** current locale */
	protected int locale;

		/**
		 * Holds stock_option or warrant_option; reloadData picks it from the first character of
		 * REC_TYPE.
		 */
		protected int SWOption;
	/** panels holding the data rows */
	protected JPanel[] dataPanel;

	public PageInputBox stockPageInputBox;
	public StockName stockNameEng;
	
	/*
	 * height of each data row, in original units.
	 */
	private int[] stock_height;

	/** reference of pageInfo */
	protected PageInfo pageInfo;
	/** important information a previous percentage */
	protected String current_PCTCHG;
	/**
	 * Number of data rows; each loop over dataPanel, stock_height and stock_column_width uses it,
	 * so those arrays need at least this many entries.
	 */
	int dataItem = 1;
	/**
	 * Cells per data row, filled by reloadData as net change, "(", percentage change, ")" at
	 * indices 0 to 3.
	 */
	int dataRowItemPerRow = 4;
	/**
	 * Cell widths in original units, indexed [row][cell].
	 */
	private int[][] stock_column_width;

	public Color ColorScheme1;
	public Color ColorScheme2;
	public Color ColorScheme3;

	protected JPanel highLowPanel;
	protected JPanel[] highLowLinePanel;
	/**
	 * Layers under the high/low row: 0 is a spacer, 1 is the HighLowLinePanel that draws the dot,
	 * 2 holds the nominal price label.
	 */
	int highLowLineItem = 3;
	/**
	 * Groups of panels whose children turnOffHighlight walks; init registers the data rows, the
	 * high/low panel and the line layers.
	 */
	final Vector<JPanel[]>   vecBlinkPanels = new Vector<JPanel[]>();
	private JLabel  highLowNominalVal;

	public StockSummaryPage_25Stock(SingleStock_25 in,PageInputBox inBox,StockName inName) {
	
		// Colors are set before loadSetting and init because init reads dataBg for every panel it
		// creates.
		parent=in;
		stockPageInputBox=inBox;
		stockNameEng=inName;

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");

		dataFg = objFg;
		dataBg = objBg;


		// loadSetting must come first, since reloadCaption at the end of init reads stock_height.
		loadSetting();
		init();
	}

	/** do some necessary initialization of the stock summary page. */
	public void init() {

		// default -> Stock option
		locale = 0;
		SWOption = 0;

		setLayout(new TFSLayout());
		// Starting size that reloadCaption scales against, giving caption rows 195*280/150 = 364
		// pixels wide and 182*15/90 = 30 high until they are laid out again.
		setBounds(0, 0, 195, 182);
		add(stockPageInputBox);
		add(stockNameEng);


		dataPanel = new JPanel[dataItem];
		// The array is registered before the loop fills it; the Vector holds the same array
		// reference, so the panels filled in below are the ones turnOffHighlight sees.
		vecBlinkPanels.add(dataPanel);
		for (int i = 0; i < dataItem; i++) {

				dataPanel[i] = new JPanel();
				dataPanel[i].setBackground(dataBg);
				
			// No layout manager; reloadData places each cell with setBounds.
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}

		/********************************* CREATE HIGH also LOW ****************************************/
		

		highLowPanel = new JPanel();
		highLowPanel.setBackground(dataBg);
		highLowPanel.setLayout(null);
		add(highLowPanel);
		
		// Wrapped in a one-element array to match the element type of vecBlinkPanels.
		JPanel[] HighLowPanelArray = new JPanel[1];
		HighLowPanelArray[0] = highLowPanel;
		vecBlinkPanels.add(HighLowPanelArray);
		
		highLowLinePanel = new JPanel[highLowLineItem];
		vecBlinkPanels.add(highLowLinePanel);
		
		for(int i=0; i<highLowLineItem; i++){
			// Only layer 1 draws the dot, and reloadData and updateData cast index 1 to
			// HighLowLinePanel, so it has to stay at that index.
			if(i==1)
				highLowLinePanel[i] = new HighLowLinePanel();
			else
				highLowLinePanel[i] = new JPanel();
			
			// Layer 1 gets a fixed gray, RGB 166,166,166, that does not follow the theme
			// background.
			if(i==1)
				highLowLinePanel[i].setBackground(new Color(166,166,166));
			else
				highLowLinePanel[i].setBackground(dataBg);

			highLowLinePanel[i].setLayout(null);
			add(highLowLinePanel[i]);
		}
		

		// Labels must exist before setBackgroundColor, which reaches them by component index.
		initLabels();
		setBackgroundColor();
		reloadCaption();

	}

	/** to identify the size of each panel & position */
	/** All parameters are fixed integer. (pixel) */
	public void loadSetting() {

		// One row of four cells: 60 + 12 + 65 + 17 original units, each scaled by
		// mainWidth/oriWidth in reloadData.
		stock_column_width = new int[][] {
				{ 60, 12, 65, 17 }
				};


		// Row height in original units; at panel height 180 it becomes 15*180/90 = 30 pixels, and
		// the caption rows and the high/low row use it too.
		stock_height = new int[] { 15 };

		full_width = 150;
		page_width = 280;
	}

	/**
	 * override the super class method. It is used to add mouse listener to
	 * all components in <CODE>dataPanel</CODE>, <CODE>highLowPanel</CODE>
	 * and <CODE>highLowLinePanel</CODE>.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		// super is not called, so this panel itself never gets the listener; each data cell and
		// the high/low panel with its cells do, and every child of those panels is cast to
		// CellLabel, so nothing else may be added to them.
		for (int i = 0; i < dataItem; i++) {
			Component[] dataComponent = dataPanel[i].getComponents();
			for (int j = 0; j < dataComponent.length; j++) {
				((CellLabel) dataComponent[j]).addMouseListener(listener);
			}
		}
		
		Component[] highLowPanelComponent = highLowPanel.getComponents();
		highLowPanel.addMouseListener(listener);
		for (int j = 0; j < highLowPanelComponent.length; j++) {
			((CellLabel) highLowPanelComponent[j]).addMouseListener(listener);
		}

		
		// Children of the layers are not cast, because layer 2 holds a plain JLabel.
		for(int i=0; i<highLowLinePanel.length; i++){
			highLowLinePanel[i].addMouseListener(listener);
			Component[] highLowLinePanelComponent = highLowLinePanel[i].getComponents();
			for(int j=0; j<highLowLinePanelComponent.length; j++)
				highLowLinePanelComponent[j].addMouseListener(listener);
		}
		
	}

	/**
	 * override the super class method. It is used to remove mouse listener of
	 * all components in <CODE>dataPanel</CODE>, <CODE>highLowPanel</CODE>
	 * and <CODE>highLowLinePanel</CODE>.
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {
		// Mirrors addMouseListener over the same components, so a listener added there is removed
		// from each of them here.
		for (int i = 0; i < dataItem; i++) {
			Component[] dataComponent = dataPanel[i].getComponents();
			for (int j = 0; j < dataComponent.length; j++) {
				((CellLabel) dataComponent[j]).removeMouseListener(listener);
			}
		}
		
		Component[] highLowPanelComponent = highLowPanel.getComponents();
		highLowPanel.removeMouseListener(listener);
		for (int j = 0; j < highLowPanelComponent.length; j++) {
			((CellLabel) highLowPanelComponent[j]).removeMouseListener(listener);
		}

		
		for(int i=0; i<highLowLinePanel.length; i++){
			highLowLinePanel[i].removeMouseListener(listener);
			Component[] highLowLinePanelComponent = highLowLinePanel[i].getComponents();
			for(int j=0; j<highLowLinePanelComponent.length; j++)
				highLowLinePanelComponent[j].removeMouseListener(listener);
		}
	}

	/** initialize the label row by row and column by column */
	public void initLabels() {
			for (int i = 0; i < dataItem; i++) {
				for (int j = 0; j < dataRowItemPerRow; j++) {
					// Cells start at zero size with no value; reloadData gives them bounds and
					// text.
					CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg,
							dataBg, null, (short) 0);
					cellLabel.setBorder(true);
					dataPanel[i].add(cellLabel);
				}
			}

			// This is for getting the HIGH and LOW in well formatted form
			for (int i = 0; i < 2; i++) {
				CellLabel cellLabel;
				// Index 0 later shows LOW and index 1 HIGH; the two differ only in the last
				// constructor argument.
				if (i == 0)
					cellLabel = new CellLabel(dataFont, 0, 0, dataFg,
							dataBg, null, (short) 2);
				else
					cellLabel = new CellLabel(dataFont, 0, 0, dataFg,
							dataBg, null, (short) 0);

				cellLabel.setBorder(true);
				highLowPanel.add(cellLabel);
			}
		

			// The nominal price label sits in layer 2; updateData positions it inside that layer.
			highLowNominalVal = new JLabel();
			highLowNominalVal.setBackground(dataBg);
			highLowNominalVal.setAlignmentX(Component.LEFT_ALIGNMENT);
			highLowNominalVal.setFont(nominalFont);
			highLowLinePanel[2].add(highLowNominalVal);
			
	}

	/** change the background of some labels when the background color changed */
	/** It avoids the reload of all label data. */
	public void setBackgroundColor() {
				// Each cell's background, up background, down background and border color are all
				// set to dataBg, so a theme change recolors them without reloading values.
				setBackground(dataBg);
			int i = 0;
				for (i = 0; i < dataItem; i++) {
					for (int j = 0; j < dataRowItemPerRow; j++) {
						((CellLabel) dataPanel[i].getComponent(j))
								.setBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(j))
								.setUpBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(j))
								.setDownBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(j))
								.setBorderColor(dataBg);
					}
				}
				
				for (int j = 0; j < 2; j++) {
					((CellLabel) highLowPanel.getComponent(j))
							.setBackground(dataBg);
					((CellLabel) highLowPanel.getComponent(j))
							.setUpBackground(dataBg);
					((CellLabel) highLowPanel.getComponent(j))
							.setDownBackground(dataBg);
					((CellLabel) highLowPanel.getComponent(j))
							.setBorderColor(dataBg);
				}
			
				// Layer 1 is set back to its fixed gray rather than dataBg.
				for(i=0; i<highLowLineItem; i++){
					if(i==1)
						highLowLinePanel[i].setBackground(new Color(166,166,166));
					else
						highLowLinePanel[i].setBackground(dataBg);
				}
				
				highLowPanel.setBackground(dataBg);
				highLowNominalVal.setBackground(dataBg);
	}

	/**
	 * sets the locale/option.
	 *
	 * @param inLocale
	 *            the new locale
	 */
	public void setLocale(int inLocale) {
		// Stores the value and reruns reloadCaption, which places the caption rows at the current
		// size.
		locale = inLocale;

		reloadCaption();
	}
	
	/** This is used for setting the stock/warrant mode option */
	public void setSWOption(int option) {
		SWOption = option;
	}

	/**
	 * updates the summary page layout when new data come. Simply does nothing
	 * if <code>newPage</code> is null.
	 *
	 * @param newPage
	 *            the new PageInfo
	 */
	public void reloadData(PageInfo newPage) {
		// Lays out every part from the current size and fills the values; on a null page it only
		// stores the null.
		int y = 0;
		int x = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		

		char type = '0';
		// Stored even when null, so updateData does nothing until a non-null page is loaded.
		pageInfo = newPage;
		if (pageInfo != null) {
			// set the view option according to the record type

			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				// A null or empty REC_TYPE leaves type as '0', which the switch treats as stock.
				type = pageInfo.REC_TYPE.charAt(0);
			}
			switch (type) {
			case '1': // stock
				setSWOption(stock_option);
				break;
			case '2':
			case '3':
				setSWOption(warrant_option);
				break;
			default: // default option is stock option
				setSWOption(stock_option);
				break;
			}
			y = 0;

			int mainWidth = getWidth();
			int mainHeight = getHeight();

				// Skips the two caption rows placed by reloadCaption; at height 180 that is
				// 15*2*180/90 = 60 pixels.
				y += stock_height[0] * 2 * mainHeight / oriHeight;

			for (int i = 0; i < dataItem; i++) {
				cx = 0;
				cw = full_width * mainWidth / oriWidth;
				ch = stock_height[i] * mainHeight / oriHeight;
				dataPanel[i].setBounds(cx, y, cw, ch);

				// Each cell is cleared and reset to dataFg before the new values and sign colors
				// are applied below.
				for (int k = 0; k < dataRowItemPerRow; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setValue("");
					((CellLabel) dataPanel[i].getComponent(k))
							.setForeground(dataFg);
					// Example at width 300: cells get 120, 24, 130 and 34 pixels and x moves 0,
					// 120, 144, 274; each width is truncated by integer division on its own.
					cw = stock_column_width[i][k] * mainWidth / oriWidth;
					ch = stock_height[i] * mainHeight / oriHeight;
					((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0,
							cw, ch);
					x += stock_column_width[i][k] * mainWidth / oriWidth;
				}
				y += stock_height[i] * mainHeight / oriHeight;
			}

			// reset x
			x = 0;
			// The row is split in halves: LOW on the left in cell 0, HIGH on the right in cell 1,
			// so width 300 gives 150 pixels each.
			cw = full_width * mainWidth / oriWidth;
			ch = stock_height[0] * mainHeight / oriHeight;
			highLowPanel.setBounds(x, y, cw, ch);
			((CellLabel) highLowPanel.getComponent(0)).setBounds(0, 0, cw / 2,
					ch);
			((CellLabel) highLowPanel.getComponent(0)).setValue(" ");
			((CellLabel) highLowPanel.getComponent(0)).setForeground(dataFg);
			((CellLabel) highLowPanel.getComponent(1)).setBounds(cw / 2, 0,
					cw / 2, ch);
			((CellLabel) highLowPanel.getComponent(1)).setValue(" ");
			((CellLabel) highLowPanel.getComponent(1)).setForeground(dataFg);
			((CellLabel) highLowPanel.getComponent(1)).setValue(Formatter
					.formatPrice(pageInfo.HIGH).trim());
			((CellLabel) highLowPanel.getComponent(0)).setValue(Formatter
					.formatPrice(pageInfo.LOW).trim());

			y += stock_height[0] * mainHeight / oriHeight;

			// JLine format
			int highlowlineheight = 30;
			int firstLayerHeight = 5;
			int secondLayerHeight = 6;
			int thirdLayerHeight = highlowlineheight - firstLayerHeight
					- secondLayerHeight;

			// Spacer above the line
			cw = full_width * mainWidth / oriWidth;
			x = 0;
			ch = firstLayerHeight * mainHeight / oriHeight;
			highLowLinePanel[0].setBounds(x, y, cw, ch);
			y += ch;

			// For JLine
			cw = full_width * mainWidth / oriWidth;
			x = 0;
			ch = secondLayerHeight * mainHeight / oriHeight;
			highLowLinePanel[1].setBounds(x, y, cw, ch);
			y += ch;

			// For the nominal value
			cw = full_width * mainWidth / oriWidth;
			x = 0;
			ch = thirdLayerHeight * mainHeight / oriHeight;
			highLowLinePanel[2].setBounds(x, y, cw, ch);

			// If NOMINAL is null, the label keeps its previous text.
			if (pageInfo.NOMINAL != null) {
				highLowNominalVal.setText(Formatter.formatPrice(
						pageInfo.NOMINAL).trim());
			}

			/** some special process after bounds setting */
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorUp);
				((CellLabel) dataPanel[0].getComponent(2))
						.setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG)
					.indexOf("-") != -1) {
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorDown);
				((CellLabel) dataPanel[0].getComponent(2))
						.setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[0].getComponent(0)).setForeground(dataFg);
				((CellLabel) dataPanel[0].getComponent(2)).setForeground(dataFg);
			}

			((CellLabel) dataPanel[0].getComponent(0)).setValue(Formatter
					.formatPriceWithSign(pageInfo.NETCHG).trim());
				((CellLabel) dataPanel[0].getComponent(1)).setValue("(");
				((CellLabel) dataPanel[0].getComponent(3)).setValue(")");
			
			// For PCTCHG
			if (pageInfo.PCTCHG != null) {
				// Cell 2 is recolored from the sign of PCTCHG itself, which overrides the NETCHG
				// color applied above.
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
					((CellLabel) dataPanel[0].getComponent(2))
							.setForeground(colorUp);
				} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
						.indexOf("-") != -1) {
					((CellLabel) dataPanel[0].getComponent(2))
							.setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[0].getComponent(2))
							.setForeground(dataFg);
				}
				((CellLabel) dataPanel[0].getComponent(2)).setValue(Formatter
						.formatSign2Decimal(pageInfo.PCTCHG) + "%");
				// Kept as the baseline that updateData compares a new PCTCHG against to choose the
				// cell's update status.
				current_PCTCHG = pageInfo.PCTCHG;

				/** Changing the Parent color */
				try{
					// Bar buckets: -2 gives -1, -4 gives -2, -6 gives -3, 2 gives 1, 4 gives 2, 6
					// gives 3; exact values such as 0, 3, -3, 5 and -5 match no strict range and
					// give 0.
					double perChg = Double.parseDouble(Formatter
				.formatSign2Decimal(pageInfo.PCTCHG).trim());
				if(0 > perChg && perChg > -3)
					parent.setUpDownBarColor(-1);
				else if(-3 > perChg && perChg > -5)
					parent.setUpDownBarColor(-2);
				else if(-5 > perChg)
					parent.setUpDownBarColor(-3);
				else if(perChg > 0 && 3 > perChg)
					parent.setUpDownBarColor(1);
				else if(perChg > 3 && 5 > perChg)
					parent.setUpDownBarColor(2);
				else if(perChg > 5)
					parent.setUpDownBarColor(3);
				else{
					parent.setUpDownBarColor(0);
				}				
				}catch(Exception e){
					// Text that does not parse as a double resets the bar to 0.
					parent.setUpDownBarColor(0);
				}
				

			} else {
				((CellLabel) dataPanel[0].getComponent(2)).setValue("");
				// With no PCTCHG, the baseline is cleared, so the next updateData reports a
				// neutral status.
				current_PCTCHG = null;
				parent.setUpDownBarColor(0);
			}


				// Values that are missing or fail to parse stay 0.0, and the checks below then
				// treat them as absent.
				double nominal = 0.0;
				if (pageInfo.NOMINAL != null) {
					try {
						nominal = new Double(pageInfo.NOMINAL);
					} catch (Exception e) {
					}
				}


				double high = 0.0;
				if (pageInfo.HIGH != null) {
					try {
						high = new Double(pageInfo.HIGH);
					} catch (Exception e) {
					}
				}
				double low = 0.0;
				if (pageInfo.LOW != null) {
					try {
						low = new Double(pageInfo.LOW);
					} catch (Exception e) {
					}
				}

				// Normal well-formed High/Line/Low
				((HighLowLinePanel) highLowLinePanel[1]).clearPoint();
				// clearPoint runs first so values from an earlier page do not stay; only positive
				// values are passed on, and each setter recomputes the dot.
				if (pageInfo.NOMINAL != null && nominal > 0)
					((HighLowLinePanel) highLowLinePanel[1])
							.setNominal(nominal);
				if (pageInfo.HIGH != null && high > 0)
					((HighLowLinePanel) highLowLinePanel[1]).setHigh(high);
				if (pageInfo.LOW != null && low > 0)
					((HighLowLinePanel) highLowLinePanel[1]).setLow(low);

				if (pageInfo.NOMINAL != null && nominal > 0)
					((HighLowLinePanel) highLowLinePanel[1])
							.setNominal(nominal);
				((HighLowLinePanel) (highLowLinePanel[1])).repaint();

			// For HighLowLineNominal
			cw = full_width * mainWidth / oriWidth;
			// The nominal label fills its whole layer from the left edge here; updateData may move
			// it later.
			ch = thirdLayerHeight * mainHeight / oriHeight;
			highLowNominalVal.setBounds(0, 0, cw, ch);

		}
	}

	public void setPreferredSize(int w, int h) {
	}

	/** This is used for updating one particular data */
	public void updateData(int fid) {
		
		// Handles four field ids and ignores the rest; it reads the stored pageInfo as it stands,
		// so that object must already hold the new value when this is called.
		if(pageInfo != null){
		switch (fid) {
		
		// Unlike reloadData, only cell 0 is recolored and updateValue is used instead of setValue.
		case 285: // NETCHG
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG)
					.indexOf("-") != -1) {
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[0].getComponent(0))
						.setForeground(dataFg);
			}
			((CellLabel) dataPanel[0].getComponent(0)).updateValue(Formatter
					.formatPriceWithSign(pageInfo.NETCHG).trim());
				
			break;
			
		case 286: // PCTCHG
			if (pageInfo.PCTCHG != null) {
				
				// 3:Neutral ; 2:Down; 1:Up
				try {
					// current_PCTCHG is advanced only when a previous value exists; with none
					// stored, the status stays 3 and the baseline is not set here.
					short updateStatus = 3;
					double oldValue,newValue;
					
					if(current_PCTCHG != null)
					{
						String oldString = current_PCTCHG;
						oldValue = new Double(oldString);
						// Example: baseline "1.5" and new "2.0" give status 1; baseline "2.0" and
						// new "1.5" give 2; equal values keep 3.
						newValue = new Double(pageInfo.PCTCHG);
						if ( newValue > oldValue )
							updateStatus = 1;
						else if ( oldValue > newValue )
							updateStatus = 2;
						current_PCTCHG = pageInfo.PCTCHG;
					}
					if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(colorUp);
					} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
							.indexOf("-") != -1) {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(dataFg);
					}
					
					/** Changing the Parent color */
					try{
						double perChg = Double.parseDouble(Formatter
					.formatSign2Decimal(pageInfo.PCTCHG).trim());
					if(0 > perChg && perChg > -3)
						parent.setUpDownBarColor(-1);
					else if(-3 > perChg && perChg > -5)
						parent.setUpDownBarColor(-2);
					else if(-5 > perChg)
						parent.setUpDownBarColor(-3);
					else if(perChg > 0 && 3 > perChg)
						parent.setUpDownBarColor(1);
					else if(perChg > 3 && 5 > perChg)
						parent.setUpDownBarColor(2);
					else if(perChg > 5)
						parent.setUpDownBarColor(3);
					else{
						parent.setUpDownBarColor(0);
					}				
					}catch(Exception e){
						parent.setUpDownBarColor(0);
					}
					
					
					((CellLabel) dataPanel[0].getComponent(2))
							.updateValue(	Formatter.formatSign2Decimal(pageInfo.PCTCHG).trim() + "%", updateStatus);
				} catch (Exception e) {
					// Reached when either value fails to parse as a double; the cell is recolored
					// and updated without a status.
					if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(colorUp);
					} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG)
							.indexOf("-") != -1) {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[0].getComponent(2))
								.setForeground(dataFg);
					}
					((CellLabel) dataPanel[0].getComponent(2))
							.updateValue(	Formatter.formatSign2Decimal(pageInfo.PCTCHG).trim() + "%");				
				}

				
			} 
			else
				((CellLabel) dataPanel[0].getComponent(2)).setValue("");
			
			break;
			
		case 301: // HIGH
			((CellLabel) highLowPanel.getComponent(1)).setValue(Formatter
					.formatPrice(pageInfo.HIGH).trim());
			// Starts at -1 so a value that fails to parse fails the positive check and leaves the
			// dot as it is.
			double high = -1.0;
			if (pageInfo.HIGH != null) {
				try {
					high = new Double(pageInfo.HIGH);
				} catch (Exception e) {
				}

				if (high > 0) {
					((HighLowLinePanel) highLowLinePanel[1]).setHigh(high);
					// -1 means no dot is drawn, and then the label stays where it was; otherwise
					// it moves to the dot panel's reported x and takes half the width of layer 2.
					if (((HighLowLinePanel) highLowLinePanel[1])
							.getNominalXPos(highLowNominalVal) != -1) {
								highLowNominalVal
							.setBounds(
									((HighLowLinePanel) highLowLinePanel[1])
											.getNominalXPos(highLowNominalVal),
									0, highLowLinePanel[2].getWidth() / 2,
									highLowLinePanel[2].getHeight());

					}
				}
			}
			break;
			
		case 302: // LOW
			((CellLabel) highLowPanel.getComponent(0)).setValue(Formatter
					.formatPrice(pageInfo.LOW).trim());
			double low = -1.0;
			if (pageInfo.LOW != null) {
				try {
					low = new Double(pageInfo.LOW);
				} catch (Exception e) {
				}

				if (low > 0) {
					((HighLowLinePanel) highLowLinePanel[1]).setLow(low);
					if (((HighLowLinePanel) highLowLinePanel[1])
							.getNominalXPos(highLowNominalVal) != -1) {

						highLowNominalVal
							.setBounds(
									((HighLowLinePanel) highLowLinePanel[1])
											.getNominalXPos(highLowNominalVal),
									0, highLowLinePanel[2].getWidth() / 2,
									highLowLinePanel[2].getHeight());
						
					}
				}
			}
			break;
			
		case 304: // NOMINAL
			if (pageInfo.NOMINAL != null) {
				// Unlike HIGH and LOW, no positive check is made here, so zero or negative values
				// reach setNominal and recalPt decides whether a dot appears.
				double nominal = new Double(pageInfo.NOMINAL);
				((HighLowLinePanel) highLowLinePanel[1]).setNominal(nominal);
				highLowNominalVal.setText(Formatter.formatPrice(
						pageInfo.NOMINAL).trim());
				// Repositions the label the same way as the HIGH and LOW cases.
				if (((HighLowLinePanel) highLowLinePanel[1])
						.getNominalXPos(highLowNominalVal) != -1) {
					highLowNominalVal.setBounds(
									((HighLowLinePanel) highLowLinePanel[1])
											.getNominalXPos(highLowNominalVal),
									0, highLowLinePanel[2].getWidth() / 2,
									highLowLinePanel[2].getHeight());
				}
			}
			break;
		}
		}
	}

	/**
	 * This method is used for getting the current option of the viewer: stock
	 * or Warrant
	 */
	public int getSWOption() {
		return SWOption;
	}

	/** returns the current PageInfo */
	public PageInfo getpageInfo() {
		return pageInfo;
	}

	/**
	 * Reapplies the ratios stored by the last rescale(double,double) call.
	 */
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	public void rescale(double displayRatioX, double displayRatioY)
	{
		// The smaller ratio scales the fonts so text fits both axes; ratios 1.5 and 1.2 use 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX
				: displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		dataFont = Theme.getFont("Common_TwentyFiveStockSummaryPage_data",
				fontRatio);
		nominalFont = Theme.getFont("Common_TwentyFiveStockSummaryPage_Nominaldata",
				fontRatio);

		// Only fonts change here; bounds are recomputed by reloadData and reloadCaption from the
		// panel size, not from these ratios.
		for (int i = 0; i < dataItem; i++) {
			for (int k = 0; k < dataRowItemPerRow; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
			}
		}

			for (int j = 0; j < 2; j++) {
				((CellLabel) highLowPanel.getComponent(j)).setFont(dataFont);
			}
			highLowNominalVal.setFont(nominalFont);
	}

	/**
	 * Puts the input box on the first row and the name on the second, each one stock_height row
	 * tall and page_width wide in original units; synchronized on this panel.
	 */
	private synchronized void reloadCaption() {
		int x = 0;
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		int mainWidth = getWidth();
		int mainHeight = getHeight();

		cw = page_width * mainWidth / oriWidth;
		ch = stock_height[0] * mainHeight / oriHeight;
		stockPageInputBox.setBounds(x, y, cw, ch);	
		
		cw = page_width * mainWidth / oriWidth;
		ch = stock_height[0] * mainHeight / oriHeight;
		y += stock_height[0] * mainHeight / oriHeight;
		stockNameEng.setBounds(x, y, cw, ch);
		
	
	}

	/**
	 * Rereads theme colors, sets every cell back to dataFg, restores backgrounds, then reloads the
	 * stored page so the sign colors come back.
	 */
	public void loadColorScheme() {

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");

		dataFg = objFg;
		dataBg = objBg;

		int i = 0;
					for (i = 0; i < dataItem; i++) {
						for (int k = 0; k < dataRowItemPerRow; k++) {
							((CellLabel) dataPanel[i].getComponent(k))
									.setForeground(dataFg);

							((CellLabel) dataPanel[i].getComponent(k))
										.setUpForeground(dataFg);

							((CellLabel) dataPanel[i].getComponent(k))
										.setDownForeground(dataFg);
						}
					}

		highLowPanel.setBackground(dataBg);
					for (int j = 0; j < 2; j++) {
						((CellLabel) highLowPanel.getComponent(j))
								.setForeground(dataFg);
					}

					for(i=0; i<highLowLineItem; i++){
						if(i==1)
							highLowLinePanel[i].setForeground(new Color(166,166,166));
						else
							highLowLinePanel[i].setForeground(dataBg);
					}

					highLowNominalVal.setForeground(dataFg);
		setBackgroundColor();

		// Reapplies the up/down colors that the loops above reset to dataFg; with a null page it
		// does nothing.
		reloadData(pageInfo);
	}

	/** Draws the nominal price as a dot between the low and high prices. */
	public class HighLowLinePanel extends JPanel {

		/**
		 * -1 marks a price as unset; recalPt draws no dot unless all three form a valid range.
		 */
		private double high = -1.0;
		private double low = -1.0;
		private double nominal = -1.0;
		private Point nominalPt;
		private double posRatio = -1.0;

		/**
		 * Returns the ratio recalPt stored, or -1.0 when there is no dot.
		 */
		public double getNominalXPosRatio(JLabel label) {
			return posRatio;
		}

		/**
		 * Whenever a dot exists this returns 40% of the panel width whatever the label, e.g. 120
		 * on a 300-pixel panel; otherwise -1.
		 */
		public int getNominalXPos(JLabel label) {
			if (nominalPt != null )
				return getWidth() * 4 / 10;
			else
				return -1;
		}

		public void setHigh(double input) {
			high = input;
			recalPt();
			repaint();
		}

		public void setLow(double input) {
			low = input;
			recalPt();
			repaint();
		}

		public void setNominal(double input) {
			nominal = input;
			recalPt();
			repaint();
		}

		/**
		 * Resets all three prices so no dot is drawn until new values arrive.
		 */
		private void clearPoint() {
			high = -1.0;
			low = -1.0;
			nominal = -1.0;
			recalPt();
			repaint();
		}

		/**
		 * Example: low 10, high 20, nominal 15, width 200, height 6 give pointX 100, dot x 97 and
		 * posRatio 0.485.
		 */
		private void recalPt() {
			int compW = getWidth();
			int compH = getHeight();
			nominalPt = null;
			posRatio = -1.0;
			// A dot needs a nonnegative low, high strictly above low (this also keeps the division
			// away from zero) and nominal within [low, high].
			if (low >= 0 && high > low && nominal >= low && high >= nominal) {
				int pointX = (int) ((nominal - low) / (high - low) * compW);
				nominalPt = new Point();
				nominalPt.x = pointX - compH / 2;
				nominalPt.y = 0;
				posRatio = (double) nominalPt.x / compW;
			}
		}

		public float getSuggestedAlignment() {
			float rValue = Component.CENTER_ALIGNMENT;
			return rValue;
		}

		@Override
		public void paintComponent(Graphics g){
			super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(255,255,13));
            // Recomputed on each paint so the dot follows the current size after a resize.
            recalPt();
			
			// The circle's diameter is the panel height, and recalPt's half-height offset centers
			// it on pointX.
			if (nominalPt != null)
				g2.fillOval(nominalPt.x, nominalPt.y, getHeight(), getHeight());
		}
	}

	@Override
	public void turnOffHighlight(final long compareTime,final int highlightsec){
		// Only visible panels are passed on, each handing its child components to
		// turnOffComponentHighlight with the same time and duration.
		for(JPanel[] _panels:vecBlinkPanels){
			for(JPanel _ItemPanel:_panels){
				if(_ItemPanel.isVisible())
					turnOffComponentHighlight(_ItemPanel.getComponents(),compareTime,highlightsec);
			}
		}		
	}

}
