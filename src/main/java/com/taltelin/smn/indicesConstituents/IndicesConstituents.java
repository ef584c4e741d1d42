/*
 * Shows the constituents of one stock index, chosen from a drop-down list, as a quote table with a
 * collapsible index summary on the left and a collapsible tick chart below. init builds the panels
 * and registers the page with DataBridge, and setPage subscribes to one index while unsubscribing
 * the previous one. extractInfo routes incoming packets by message code: full snapshots are
 * decoded into pageInfo and redrawn by reloadData, row updates go cell by cell through
 * updateTable, and summary field updates go to indicesSummary. layoutState records which of the
 * summary and chart are visible; stop saves it in DataBridge and init restores it. rescale and
 * loadColorScheme must run after init because they use the components it creates.
 */
package com.taltelin.smn.indicesConstituents;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.indicesConstituents.dataObjects.LineInfo;
import com.taltelin.smn.indicesConstituents.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.TickChartPresenter;
import com.taltelin.smn.singleStock.tickChart.TickChartConstants;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * 
 * A page of Indices Constituents.
 * 
 * 
 */

public class IndicesConstituents extends JApplet implements IInfoClient,
		IBlinkPage {

	/* Workspace name */
	public static final String workspaceName = "IndicesCons_";

	/* Column number for table */
	private final int NET_CHG = 3;

	/**
	 * Table column of the percentage change; like NET_CHG it is marked as a change column in init
	 * and updateTable writes it with the last setCellValue argument false.
	 */
	private final int PRT_CHG = 4;

	/* The component resize ratio */
	private Double displayRatioX = new Double(1), displayRatioY = new Double(1);

	/**
	 * Header labels indexed by column 0 to 6; each array needs tableTotalColumn entries because
	 * init and setLocale loop over that count.
	 */
	public String[] tableHeader_EN = { "Code", "Name", "Nom", "Chg$", "Chg%",
			"High", "Low" };

	public String[] tableHeader_TW = { "代號", "名稱", "現時", "升跌$", "升跌%",
			"當日最高", "當日最低" };

	public String[] tableHeader_CN = { "代号", "名称", "现时", "升跌$", "升跌%",
			"当日最高", "当日最低" };

	/**
	 * Text that blankLabel shows in place of the table when the current index has no constituent
	 * lines.
	 */
	public String blankMessage_EN = "This area is intentionally left blank.";

	public String blankMessage_TW = "此部份為空白";

	public String blankMessage_CN = "此部份为空白";

	/**
	 * Layout states: ALL shows summary and chart, NO_SUMMARY hides the summary, NO_CHART hides the
	 * chart and TABLE_ONLY hides both; the two collapse buttons move between them.
	 */
	public static final int ALL = 0;

	public static final int NO_SUMMARY = 1;

	public static final int NO_CHART = 2;

	public static final int TABLE_ONLY = 3;

	/**
	 * Row count used to create the table and to set up cell flashing in init; reloadData
	 * overwrites it with the table's row count after resizing to the quote list.
	 */
	public int tableTotalRow = 300;

	public int codeColumnWidth = 35;

	public int priceColumnWidth = 50;

	/**
	 * Unscaled column widths, multiplied by displayRatioX in rescale; for example 180 at a ratio
	 * of 1.5 becomes 270 pixels.
	 */
	public int[] tableColumnWidth = { 57, 180, 50, 50, 50, 50, 50, };

	public int tableMaxBlinkRow = 500;

	public int tableTotalColumn = 7;

	/**
	 * Flash time given to every flashing cell (columns 2 to 6) in init.
	 */
	public int blinkPeriod = 2000;

	/* Components fonts. */
	public Font pageListFont_EN;

	/**
	 * Font fields are null until rescale loads them from Theme, scaled by the smaller display
	 * ratio; setLocale and reloadData pick the _EN, _TW or _CN variant by locale.
	 */
	public Font pageListFont_TW;

	public Font pageListFont_CN;

	public Font label_Font_EN;

	public Font label_Font_TW;

	public Font label_Font_CN;

	public Font table_HeaderFont_EN;

	public Font table_HeaderFont_TW;

	public Font table_HeaderFont_CN;

	public Font table_dataFont_EN;

	public Font table_nameColumnFont_EN;

	public Font table_nameColumnFont_TW;

	public Font table_nameColumnFont_CN;

	public Font tickChart_LabelFont_EN;

	public Font tickChart_LabelFont_TW;

	public Font tickChart_LabelFont_CN;

	/* Background and foreground color. */
	public Color tableBG;

	/**
	 * Color fields are filled by loadColorScheme from Theme keys and pushed to the table, panels
	 * and drop-down there.
	 */
	public Color tableFG;

	public Color colorTableRowBg1;

	public Color colorTableRowBg2;

	public Color appBg;

	public Color appFg;

	public Color objBg;

	public Color alert_Up;

	public Color alert_Down;

	public Color colorTableRowFg;

	public Color color1stTableRowFg;

	public Color colorTableRowBg;

	public Color colorTableRowBgOdd;

	public Color colorTableRowBgEven;

	public Color colorTableHeaderBg;

	public Color colorTableHeaderFg;

	/**
	 * Three-entry arrays ordered as up color, down color, then the normal row foreground;
	 * colorFlash2 uses the updated color for both up and down.
	 */
	public Color colorFlash[];

	public Color colorFlash2[];

	public Color colorFlashHighlight[];

	public Color colorUpdate[];

	public Color colorUp;

	public Color colorNoChange;

	public Color colorDown;

	public Color colorChange;

	public Color tableHighlightFg;

	public Color tableHighlightBg;

	/* Components */
	private JComboBox pageList;

	/**
	 * Receives single field updates from message code 2 and a full reload from reloadData.
	 */
	private IndicesSummary indicesSummary;

	/**
	 * Removed from and re-added to its panel by the chart collapse button, so its visibility
	 * matches layoutState.
	 */
	private TickChartPresenter tickChart;

	/**
	 * stop closes the table and sets this to null.
	 */
	private InfoTable table;

	/**
	 * Swapped into the centre of rightPanel in place of the table when the quote list is empty,
	 * and swapped back out when lines arrive.
	 */
	private JLabel blankLabel;

	private JPanel rightPanel;

	private JPanel centerPanel;

	private JPanel indicesSummaryPanel;

	private TimeStamp timeStamp;

	private JPanel upperPanel;

	private ImageButton tickChartButton;

	private ImageButton summaryButton;

	/* Control variables */
	private boolean disableListener = false;

	public boolean isMousePressedReady = true;

	/* Layout Variables */
	private int locale;

	/**
	 * Row index into DropDownListConstants.INDEX_RIC_TABLE of the shown index, or -1 when none;
	 * extractInfo ignores every packet while it is -1.
	 */
	private int currentRIC;

	/**
	 * Holds the data of the current index; setPage resets it on each page change.
	 */
	private PageInfo pageInfo;

	/**
	 * Drop-down row subscribed on first load and again from dsReady.
	 */
	private int firstRIC;

	/**
	 * One of ALL, NO_SUMMARY, NO_CHART or TABLE_ONLY.
	 */
	private int layoutState;

	/**
	 * Creates a new IndicesConstituents page.
	 */
	public IndicesConstituents() {
	}

	/**
	 * Builds components in order: summary with its button, table, tick chart with its button, then
	 * the drop-down; it then applies the saved layout, registers with DataBridge and subscribes if
	 * the data service is ready.
	 */
	public void init() {
		// ALL only while the panels are being built; it is replaced by the saved state from
		// DataBridge before the layout is applied.
		layoutState = ALL;
		int iindex = 0;

		// One constraints object serves both the initial chart layout and the chart button
		// handler, which rewrites every field it relies on before re-adding the chart.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.fill = GridBagConstraints.BOTH;

		getContentPane().setLayout(new BorderLayout());

		centerPanel = new JPanel();
		rightPanel = new JPanel();
		indicesSummaryPanel = new JPanel();
		JPanel tickChartPanel = new JPanel();

		centerPanel.setLayout(new BorderLayout());

		indicesSummaryPanel.setLayout(new BorderLayout());

		// ==============Init indicesSummary===============
		indicesSummary = new IndicesSummary(16);
		// The summary starts shown; the saved layout may remove it again further down.
		indicesSummaryPanel.add(indicesSummary, BorderLayout.CENTER);
		// ================================================

		final Image leftImg = Resources.getImage(
				"com/taltelin/smn/indicesConstituents/img/left.gif", this);
		final Image rightImg = Resources.getImage(
				"com/taltelin/smn/indicesConstituents/img/right.gif", this);

		// The left image means the summary is shown and the right image means it is hidden; the
		// handler swaps them on each press.
		summaryButton = new ImageButton(leftImg);
		summaryButton.setImageAlignment(1);
		summaryButton.setImageVerticalAlignment(1);
		summaryButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The panel is hidden while its content is swapped and shown again before
				// validate, so the change appears in one relayout.
				indicesSummaryPanel.setVisible(false);
				if (indicesSummary.isVisible()) {
					indicesSummaryPanel.remove(indicesSummary);
					summaryButton.setInitImage(rightImg);
					indicesSummary.setVisible(false);
					// While the summary is visible only ALL or NO_CHART can hold, mapping ALL to
					// NO_SUMMARY and NO_CHART to TABLE_ONLY.
					switch (layoutState) {
					case ALL:
						layoutState = NO_SUMMARY;
						break;
					case NO_CHART:
						layoutState = TABLE_ONLY;
						break;
					}
				} else {
					indicesSummaryPanel.add(indicesSummary,
							BorderLayout.CENTER);
					summaryButton.setInitImage(leftImg);
					indicesSummary.setVisible(true);
					// Inverse mapping when the summary is restored: NO_SUMMARY back to ALL,
					// TABLE_ONLY back to NO_CHART.
					switch (layoutState) {
					case NO_SUMMARY:
						layoutState = ALL;
						break;
					case TABLE_ONLY:
						layoutState = NO_CHART;
						break;
					}
				}
				indicesSummaryPanel.setVisible(true);

				validate();
			}
		});
		// The button sits at the panel's east edge outside the summary, so it stays reachable
		// after the summary is removed.
		indicesSummaryPanel.add(summaryButton, BorderLayout.EAST);

		centerPanel.add(indicesSummaryPanel, BorderLayout.WEST);

		rightPanel.setLayout(new BorderLayout());

		blankLabel = new JLabel();
		blankLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		blankLabel.setVisible(false);

		// ============Creating of table
		// ==================================
		table = new InfoTable(true, tableTotalRow, tableTotalColumn);

		// Same id that getBlinkingPageID returns for this page.
		table.setBlinkingPageID(workspaceName);
		table.setCellFocus(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Code and numeric columns are right-aligned; only the name column (1) is left-aligned.
		table.setColumnAlignment(0, JLabel.RIGHT);
		table.setColumnAlignment(1, JLabel.LEFT);
		table.setColumnAlignment(2, JLabel.RIGHT);
		table.setColumnAlignment(3, JLabel.RIGHT);
		table.setColumnAlignment(4, JLabel.RIGHT);
		table.setColumnAlignment(5, JLabel.RIGHT);
		table.setColumnAlignment(6, JLabel.RIGHT);
		table.setMinColumnWidth(0);
		// Columns 3 and 4 take their up and down colors from colorFlash, which loadColorScheme
		// sets.
		table.setChangeColumn(NET_CHG);
		table.setChangeColumn(PRT_CHG);

		table.setResizingAllowed(true);

		// A left-button press opens the single-stock app for the code in the row under the mouse;
		// hover highlighting comes from setEnableMouseHighlightRow below.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == e.BUTTON1) {
					// Column 0 holds the code with a trailing space added by reloadData, which the
					// trim removes; an all-blank code opens nothing.
					String stockNo = table.getCellValue(
							table.currentHighlightRow, 0).toString();
					if (stockNo != null) {
						stockNo = stockNo.trim();
						if (!stockNo.equalsIgnoreCase(""))
							WorkbenchManager.getInstance().openAppFromWorkspace(
									DataBridge.getSingleStockAppID(), stockNo);
					}
				}
			}

			// Leaving the table clears the hovered row and sets currentHighlightRow to -1.
			public void mouseExited(MouseEvent e) {
				if (table != null) {
					table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (table.currentHighlightRow >= 0) {
						table.doHighlight(table.currentHighlightRow, false,
								false);
					}
					table.currentHighlightRow = -1;
					table.repaint();
				}
			}

			public void mouseEntered(MouseEvent e) {
				if (table != null) {
					table.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
			}

			public void mouseClicked(MouseEvent e) {
				table.requestFocus();
			}
		});

		table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		table
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table.setShowGridline(false);

		// Turns on the row highlighting that maintains table.currentHighlightRow for the mouse
		// handlers above.
		table.setEnableMouseHighlightRow(true, false);

		table.setZebraBackground(true);

		// ===============Loading initial table data==================
		for (iindex = 0; iindex < tableTotalColumn; iindex++) {
			table.setHeaderValue(iindex, tableHeader_EN[iindex]);
		}

		// Flashing is enabled for columns 2 to 6 in all tableTotalRow rows (300 at start); code
		// and name columns do not flash.
		for (iindex = 0; iindex < tableTotalRow; iindex++) {
			for (int j = 2; j < tableTotalColumn; j++) {
				table.setCellFlashEnable(iindex, j, true);
				table.setCellFlashTime(iindex, j, blinkPeriod);
				table.setCellFlashType(iindex, j, 1);
			}
		}

		rightPanel.add(table, BorderLayout.CENTER);
		// ===============================================================

		tickChartPanel.setLayout(new GridBagLayout());

		final Image upImg = Resources.getImage(
				"com/taltelin/smn/indicesConstituents/img/up.gif", this);
		final Image downImg = Resources.getImage(
				"com/taltelin/smn/indicesConstituents/img/down.gif", this);

		// The down image means the chart is shown and the up image means it is hidden.
		tickChartButton = new ImageButton(downImg);
		tickChartButton.setImageAlignment(1);
		tickChartButton.setImageVerticalAlignment(1);
		tickChartButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (tickChart.isVisible()) {
					tickChartPanel.remove(tickChart);
					tickChartButton.setInitImage(upImg);
					tickChart.setVisible(false);
					switch (layoutState) {
					case ALL:
						layoutState = NO_CHART;
						break;
					case NO_SUMMARY:
						layoutState = TABLE_ONLY;
						break;
					}
				} else {
					// Re-adds the chart in grid row 1 under the button with weighty 1.0, where
					// init used 0.5.
					gridBagConstraints.weightx = 1.0;
					gridBagConstraints.weighty = 1.0;
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = 1;

					tickChartPanel.add(tickChart, gridBagConstraints);
					tickChartButton.setInitImage(downImg);
					tickChart.setVisible(true);
					switch (layoutState) {
					case NO_CHART:
						layoutState = ALL;
						break;
					case TABLE_ONLY:
						layoutState = NO_SUMMARY;
						break;
					}
				}
				// Only rightPanel is revalidated, since the chart panel lies inside it.
				rightPanel.validate();
			}
		});

		// The button takes grid row 0 with a small vertical weight of 0.1 so the chart below gets
		// most of the height.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		tickChartPanel.add(tickChartButton, gridBagConstraints);

		final Image prvClsOn = Resources.getImage(
				"com/taltelin/smn/singleStock/img/TickChartPlvClsOn.gif", this);
		final Image prvClsOff = Resources.getImage(
				"com/taltelin/smn/singleStock/img/TickChartPlvClsOff.gif", this);

		// ============Creating of TickChart=========================
		TickChartConstants.MTC_DATA_URL = Resources.getWSInitParam(getAppId(),
				"MTCURL");
		TickChartConstants.MTC_DATA_RETRIEVE_TIME = Resources.getWSInitParam(
				getAppId(), "MTCTIME");
		// Created after the static TickChartConstants values are set from this app's workspace
		// parameters above.
		tickChart = new TickChartPresenter(false, false, prvClsOff, prvClsOn,
				false);

		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		tickChartPanel.add(tickChart, gridBagConstraints);

		rightPanel.add(tickChartPanel, BorderLayout.SOUTH);

		centerPanel.add(rightPanel, BorderLayout.CENTER);

		add(centerPanel, BorderLayout.CENTER);

		// ===============Creating of pageList===============
		pageList = new JComboBox();
		// Choosing an entry subscribes to that index unless disableListener is set; setLocale sets
		// it while it refills the list so the rebuild does not resubscribe.
		pageList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (itemEvent.getStateChange() == ItemEvent.SELECTED
						&& !disableListener) {
					setPage(pageList.getSelectedIndex());
				}
			}
		});

		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout());

		// The time stamp exists only in snapshot mode; rescale and loadColorScheme test
		// DataBridge.snapshot, and setLocale and reloadData test for null, before using it.
		if (DataBridge.snapshot) {
			timeStamp = new TimeStamp();
			upperPanel.add(timeStamp, BorderLayout.EAST);
		}
		upperPanel.add(pageList, BorderLayout.CENTER);
		add(upperPanel, BorderLayout.NORTH);

		// ==================================================

		layoutState = DataBridge.IndicesConstituentsLayoutState;

		// Applies the layout saved by the last stop; ALL needs no change because everything was
		// just added.
		switch (layoutState) {
		case NO_SUMMARY:
			indicesSummaryPanel.remove(indicesSummary);
			summaryButton.setInitImage(rightImg);
			indicesSummary.setVisible(false);
			break;
		case NO_CHART:
			tickChartPanel.remove(tickChart);
			tickChartButton.setInitImage(upImg);
			tickChart.setVisible(false);
			break;
		case TABLE_ONLY:
			indicesSummaryPanel.remove(indicesSummary);
			summaryButton.setInitImage(rightImg);
			indicesSummary.setVisible(false);
			tickChartPanel.remove(tickChart);
			tickChartButton.setInitImage(upImg);
			tickChart.setVisible(false);
			break;
		}

		// Registers this page under getAppId so DataBridge can deliver packets to extractInfo.
		DataBridge.setInfoClient(this, getAppId());

		// -1 makes the first setPage send no unsubscription for an earlier index.
		currentRIC = -1;
		firstRIC = 0;

		pageInfo = new PageInfo();

		// When the data service is not ready the drop-down stays disabled until dsReady subscribes
		// and enables it.
		if (DataBridge.checkDSReady()) {
			setPage(firstRIC);
		} else {
			pageList.enable(false);
		}

		// Cell blinking is registered only in live mode; stop deregisters it.
		if (!DataBridge.snapshot) {
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null)
				cb.RegPage(this, this.getClass().getSimpleName());
		}
	}

	/**
	 * Opens the single stock app for the given code after a short delay.
	 */
	class ClickThread implements Runnable {
		/**
		 * Code of the stock to open.
		 */
		String val;

		ClickThread(String val) {
			this.val = val;
		}

		/**
		 * Waits 150 ms, then opens the single-stock app for val with ".HK" appended; an interrupt
		 * only prints the trace and the app still opens.
		 */
		public void run() {
			try {
				Thread.sleep(150);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

			WorkbenchManager.getInstance().openAppFromWorkspace(
					DataBridge.getSingleStockAppID(), val + ".HK");
		}
	}

	/**
	 * rescale all controls.
	 * 
	 */
	public void rescale() {
		// Reapplies the last stored ratios, which start at 1.0.
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * rescale all controls.
	 * 
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio sets font size so text fits the tighter axis; for ratios 1.2 and 0.9
		// fonts scale by 0.9.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX
				: displayRatioY;
		int height, width;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// The applet is hidden while fonts and sizes change and shown again at the end.
		setVisible(false);

		pageListFont_EN = Theme.getFont("Common_productName_EN", fontRatio);
		pageListFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
		pageListFont_CN = Theme.getFont("Common_productName_CN", fontRatio);
		label_Font_EN = Theme.getFont("Common_productName_EN", fontRatio);
		label_Font_TW = Theme.getFont("Common_productName_TW", fontRatio);
		label_Font_CN = Theme.getFont("Common_productName_CN", fontRatio);
		table_HeaderFont_EN = Theme.getFont("Common_table_EN", fontRatio);
		table_HeaderFont_TW = Theme.getFont("Common_table_TW", fontRatio);
		table_HeaderFont_CN = Theme.getFont("Common_table_CN", fontRatio);

		table_dataFont_EN = Theme.getFont("IndicesCons_fixWidthTableCol_EN",
				fontRatio);

		table_nameColumnFont_EN = Theme.getFont("Common_table_EN", fontRatio);
		table_nameColumnFont_TW = Theme.getFont("Common_table_TW", fontRatio);
		table_nameColumnFont_CN = Theme.getFont("Common_table_CN", fontRatio);

		// Chart size is 300 by 120 scaled per axis; ratios 1.5 and 1.0 give 450 by 120.
		width = (new Double(300 * displayRatioX)).intValue();
		height = (new Double(120 * displayRatioY)).intValue();

		tickChart.setPreferredSize(width, height);

		for (int iindex = 0; iindex < tableTotalColumn; iindex++) {
			width = (new Double(tableColumnWidth[iindex] * displayRatioX))
					.intValue();
			table.setColumnWidth(iindex, width);
		}

		table.setFont(table_dataFont_EN);
		table.setCellFont(table_dataFont_EN);

		// Row height is 22 scaled and rounded up; a ratio of 0.9 gives 19.8, so 20 pixels.
		table.setRowHeight((int) (Math.ceil(displayRatioY * 22)));

		table.repaintHeader(displayRatioX);

		// timeStamp is only created in snapshot mode, so it is touched only then.
		if (DataBridge.snapshot) {
			timeStamp.rescale();
			width = (new Double(150 * displayRatioX)).intValue();
			height = (new Double(30 * displayRatioY)).intValue();
			upperPanel.setPreferredSize(new Dimension(width, height));
		}

		pageList.setFont(pageListFont_EN);
		// setLocale reapplies the locale-specific fonts just loaded to the drop-down, headers and
		// names; an exception is printed and rescaling continues.
		try {
			setLocale(DataBridge.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
		}

		indicesSummary.rescale();
		tickChart.rescale();
		validate();

		setVisible(true);
	}

	/**
	 * loadColorScheme for all controls.
	 * 
	 */
	public void loadColorScheme() {
		// Loads Theme colors into the fields, then applies them to panels, drop-down, table cells,
		// summary, chart and, in snapshot mode, the time stamp.
		tableBG = Theme.getColor("Common_objHeader_bg1");
		tableFG = Theme.getColor("Common_objHeader_fg1");

		colorTableRowFg = Theme.getColor("Common_obj_fg1");
		colorTableRowBg = Theme.getColor("Common_obj_bg1");

		colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common_obj_bg1");

		appBg = Theme.getColor("Common_app_bg");
		appFg = Theme.getColor("Common_app_fg");

		objBg = Theme.getColor("Common_obj_bg1");

		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");

		// One array instance is shared by colorFlashHighlight and colorUpdate.
		Color[] color_update = { alert_Up, alert_Down, colorTableRowFg };

		color1stTableRowFg = colorTableRowFg;

		colorTableRowBgOdd = Theme.getColor("Common_obj_bg2");
		colorTableRowBgEven = Theme.getColor("Common_obj_bg1");

		colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");

		colorFlashHighlight = color_update;

		colorUpdate = color_update;

		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = colorTableRowFg;
		colorDown = Theme.getColor("Common_alert_down");
		colorChange = Theme.getColor("Common_alert_updated");

		tableHighlightFg = colorTableHeaderFg;
		tableHighlightBg = colorTableHeaderBg;

		// Change columns and flash highlights use the up and down colors; ordinary flashes use
		// colorChange for both directions.
		colorFlash = new Color[] { colorUp, colorDown, colorTableRowFg };

		colorFlash2 = new Color[] { colorChange, colorChange, colorTableRowFg };

		getContentPane().setBackground(appBg);

		indicesSummaryPanel.setBackground(objBg);
		centerPanel.setBackground(tableBG);
		rightPanel.setBackground(tableBG);

		blankLabel.setBackground(objBg);

		pageList.setBackground(appBg);
		pageList.setForeground(appFg);

		// The first child component of the combo box takes the look-and-feel "control" color
		// rather than the app background.
		pageList.getComponent(0).setBackground(
				(Color) UIManager.getColor("control"));

		tickChartButton.setBackground(tableBG);
		summaryButton.setBackground(tableBG);

		table.setBackground(colorTableRowBg);
		table.setForeground(colorTableHeaderFg);

		table.setHeaderBackground(colorTableHeaderBg);
		table.setHeaderForeground(colorTableHeaderFg);
		table.setCellChangeColumnForegroundColor(colorFlash);
		table.setZebraColor(colorTableRowBg1, colorTableRowBg2);

		// Loops over getTotalPossibleRow rather than tableTotalRow; flash colors go only to
		// columns 2 to 6 to match the cells made flashing in init, while highlight and normal
		// foreground go to every column.
		for (int iindex = 0; iindex < table.getTotalPossibleRow(); iindex++) {
			for (int j = 2; j < tableTotalColumn; j++) {
				table.setCellFlashForegroundColor(iindex, j, colorFlash2);
				table.setCellFlashHighlightForegroundColor(iindex, j,
						colorFlashHighlight);
			}
			for (int i = 0; i < tableTotalColumn; i++) {
				table.setCellHighlightForegroundColor(iindex, i, tableHighlightFg);
				table.setCellHighlightBackgroundColor(iindex, i, tableHighlightBg);
				table.setCellForeground(iindex, i, colorTableRowFg);
			}
		}

		indicesSummary.loadColorScheme();
		tickChart.loadColorScheme();

		if (DataBridge.snapshot)
			timeStamp.loadColorScheme();
	}

	/**
	 * When dataService is ready.
	 * 
	 */
	public void dsReady(boolean bln) throws Exception {

		// Subscribes to the first index, then setLocale fills the drop-down and labels, then the
		// list is enabled.
		setPage(firstRIC);
		setLocale(DataBridge.getLocale());
		pageList.enable(true);
		validate();
	}

	/**
	 * Change different pages for Indices Constituents
	 * 
	 */
	public void setPage(int ric) {
		try {
			int oldRIC = currentRIC;
			pageInfo.reset();

			pageInfo.RIC = DropDownListConstants.INDEX_RIC_TABLE[ric][4];
			currentRIC = ric;

			/* unsubscribe old data */
			if (oldRIC > -1) {
				DataBridge.sendRequest(
						DropDownListConstants.INDEX_RIC_TABLE[oldRIC][4],
						pageInfo.RIC, getAppId());
			} else {
				DataBridge.sendRequest(null, pageInfo.RIC, getAppId());
			}
		} catch (NumberFormatException ne) {
			writeLog("error when setting page ");
			ne.printStackTrace();
		}
	}

	/**
	 * Close all threads and release resouce if necessary.
	 */
	public void stop() {
		/* unRegister Page for blinking purpose */
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		// Deregisters from the blinker and lets it stop when no page remains registered.
		if (cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}

		// Sends the current id as the one to drop and null as the new one to end the subscription.
		if (pageInfo.RIC != null)
			DataBridge.sendRequest(pageInfo.RIC, null, getAppId());

		tickChart.stop();

		// -1 makes extractInfo ignore packets that still arrive after stop.
		currentRIC = -1;
		DataBridge.removeInfoClient(this, getAppId());

		if (table != null) {
			table.StopFlashTable();
			table.close();
			table = null;
		}
		// Saves the layout so the next init restores the same collapsed panels.
		DataBridge.IndicesConstituentsLayoutState = layoutState;
	}

	/**
	 * Parses and handles a received data packet.
	 * 
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
		// The message code is read from byte 1 up to the first comma and parsed as decimal, then
		// pos moves to the first '=' and the body starts after it; for example if bytes 1 and 2
		// are "12" followed by a comma the code is 12.
		if (currentRIC > -1 && pageInfo != null) {
			int pos = 1;
			while (pos < sPacketLen && (contentbuffer[pos] != ',')) {
				pos++;
			}

			String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
			short iMsgCode = Short.parseShort(sMsgType, 10);

			while (pos < sPacketLen && (contentbuffer[pos] != '=')) {
				pos++;
			}

			switch (iMsgCode) {
			// Body is the id, a comma, comma-separated field ids, then values in braces separated
			// by char 31; it is used only when the id equals pageInfo.RIC, and ids and values are
			// paired in order until either list ends.
			case 2:
				if (pageInfo.RIC != null) {
					String content = new String(contentbuffer, pos + 1, sPacketLen
							- pos - 1, DataBridge.encoding);
					int pageDelimiterIndex = content.indexOf(',');
					if (pageDelimiterIndex > 0
							&& content.substring(0, pageDelimiterIndex)
									.compareTo(pageInfo.RIC) == 0) {

						String fidList = content.substring(pageDelimiterIndex + 1,
								content.indexOf('{'));
						String valueList = content.substring(
								content.indexOf('{') + 1, content.indexOf('}'));

						StringTokenizer fidToken = new StringTokenizer(fidList, ",");
						StringTokenizer valueToken = new StringTokenizer(valueList,String.valueOf((char) 31));

						while (fidToken.hasMoreTokens()
								&& valueToken.hasMoreTokens()) {
							int fid = Integer.parseInt(fidToken.nextToken());
							pageInfo.setData(fid, valueToken.nextToken());
							// Each stored field is passed to the summary at once, so it redraws
							// one field at a time.
							indicesSummary.updateData(fid);
						}
					}
				}
				break;
			// Body tokens split on char 30: the id, the total row count, then updates of the form
			// row, col, value split by char 31; updates apply only when the count equals the
			// table's current row count, otherwise only the quote list is resized to the new
			// count.
			case 12:
				try {
					if (pageInfo.RIC != null) {
						String content = new String(contentbuffer, pos + 1, sPacketLen
								- pos - 1, DataBridge.encoding);
						StringTokenizer rsToken = new StringTokenizer(content,String.valueOf((char) 30));

						if (rsToken.nextToken().equals(pageInfo.RIC)) {
							int totalRow = Integer.parseInt(rsToken.nextToken());
							int curTotal = table.getTotalRow();
							table.setRowCount(totalRow); // for dynamic table row

							if (totalRow == curTotal) {
								while (rsToken.hasMoreElements()) {
									StringTokenizer usToken = new StringTokenizer(
											rsToken.nextToken(), String.valueOf((char) 31));
									if (usToken.countTokens() == 3) {
										int row = Integer.parseInt(usToken.nextToken());
										// Rows beyond the quote list are skipped; updateTable also
										// checks the table bounds.
										if (row < pageInfo.QUOTE_LIST.size()) {
											int col = Integer.parseInt(usToken.nextToken());
											String value = usToken.nextToken();

											// Update columns 1 to 5 map to table columns 2 to 6
											// (col + 1) and are also stored in the LineInfo, so a
											// later reloadData or setLocale shows the same values;
											// for example "4", "2", "+0.35" sets row 4, column 3
											// and netChg.
											switch (col) {
											case 1:
												updateTable(row, col + 1, Formatter.formatPrice(value));
												((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).nominal = value;
												break;
											case 2:
												updateTable(row, col + 1, Formatter.formatPriceWithSign(value));
												((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).netChg = value;
												break;
											case 3:
												// A null or single-space percentage shows as an
												// empty cell instead of being formatted.
												if (value == null || value.equals(" "))
													updateTable(row, col + 1, "");
												else
													updateTable(row, col + 1, Formatter.formatSign2Decimal(value)
																+ "%");
												((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).pctChg = value;
												break;
											case 4:
												updateTable(row, col + 1, Formatter.formatPrice(value));
												((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).high = value;
												break;
											case 5:
												updateTable(row, col + 1, Formatter.formatPrice(value));
												((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).low = value;
												break;
											}
										}
									}
								}
							} else if (totalRow < curTotal) {
								Vector lines = pageInfo.QUOTE_LIST;
								for (int i = curTotal - 1; i >= totalRow; i--) {
									lines.remove(i);
								}
							} else {
								Vector lines = pageInfo.QUOTE_LIST;
								for (int i = lines.size(); i < totalRow; i++) {
									lines.addElement(new LineInfo());
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Copies the bytes after '=' into their own array and decodes them as a full snapshot
			// of the page.
			case 14:
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for (int i = pos + 1; i < sPacketLen; i++)
					msgBody[i - (pos + 1)] = contentbuffer[i];
				decodeMsgBodyAndLoadData(msgBody);
				break;
			// If the body starts with the current id and a comma, the server error is logged and
			// the table is redrawn from whatever pageInfo holds.
			case 15:
				String content = new String(contentbuffer, pos + 1, sPacketLen
						- pos - 1, DataBridge.encoding);
				int index = content.indexOf(',');
				if (index > -1
						&& (content.substring(0, index).compareTo(DropDownListConstants.INDEX_RIC_TABLE[currentRIC][4]) == 0)) {
					writeLog("Server return error: " + content);
					reloadData();
				}
				break;
			default:
			}
		}
	}

	/**
	 * decode Msg Body and load Data.
	 * 
	 */
	public void decodeMsgBodyAndLoadData(final byte[] msgBody) {
		int startpos = 0;
		int iParseRicState = 0;
		byte SegmentArray[] = null;
		String pageNo = "";

		try {
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos,
					(byte) 27)) != null) {
				// Skips the segment and its separator byte for the next search.
				startpos = startpos + SegmentArray.length + 1;
				switch (iParseRicState) {
				case 0:
					pageNo = GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					break;
				default:
					if (pageInfo.RIC != null
							&& pageNo.compareTo(pageInfo.RIC) == 0) {
						parseFidDataFromByteArray(SegmentArray, pageNo);
					} else
						iParseRicState = -1;
					break;
				}
			}
			// Bytes after the last separator form one more field list; for "P", 27, "A", 27, "B"
			// the loop parses A and this step parses B.
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length
						- startpos);
				if (pageNo.compareTo(pageInfo.RIC) == 0 && SegmentArray != null) {
					parseFidDataFromByteArray(SegmentArray, pageNo);
				}
			}
			// A snapshot for the current index stamps the time from info client 9 and redraws the
			// whole page.
			if (pageInfo.RIC != null && pageNo.compareTo(pageInfo.RIC) == 0) {
				pageInfo.timeStamp = ((AliveLight) DataBridge
						.getInfoClient(9)).getTime();
				reloadData();
			}
		} catch (Exception ex) {
			writeLog("Parse Ric data error");
			ex.printStackTrace();
		}
	}

	/**
	 * Parse Fid Data From ByteArray.
	 * 
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		short sfid;
		int startpos = 0;
		byte SegmentArray[] = null;
		String fidValue;
		int iParseRicState = 0;

		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos,
					(byte) 28)) != null) {
				startpos = startpos + SegmentArray.length + 1;
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
				fidValue = GetStringFromByteBuffer(InFidArray, startpos,
						InFidArray.length - startpos);

				// For field 1465 the quote list is emptied before the value is stored, and a
				// trailing newline is cut from the value.
				if (sfid == 1465) {
					if (pageInfo.QUOTE_LIST != null)
						pageInfo.QUOTE_LIST.removeAllElements();

					if (fidValue.charAt(fidValue.length() - 1) == '\n') {
						fidValue = fidValue.substring(0, fidValue.length() - 1);
					}
				}
				pageInfo.setData(sfid, fidValue);
			}
		} catch (Exception e) {
			writeLog("Parse Fid data error");
		}
	}

	/**
	 * Search Inbyte Array.
	 * 
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		try {
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;
			int len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
					len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * GetString From ByteBuffer.
	 * 
	 */
	public String GetStringFromByteBuffer(byte[] InbufferArray)
			throws Exception {
		// Decodes the whole array.
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	/**
	 * GetString From ByteBuffer.
	 * 
	 */
	protected String GetStringFromByteBuffer(byte[] InbufferArray,
			int startpos, int len) throws Exception {
		// ISO-8859-1 maps each byte to one char, so len bytes fill the len-char buffer.
		InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(InbufferArray, startpos, len),
				"ISO-8859-1");
		char[] charArray = new char[len];
		inReader.read(charArray, 0, len);
		return new String(charArray);
	}

	/**
	 * Returns a copy of the specified part of a byte array, or null on error.
	 * 
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
					len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * BKQ Decoder.
	 * 
	 */
	public short BKQDecoder(byte InByteArray[], int startPos, int nszBkQSize)
			throws Exception {

		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		int InValue = 0;
		short nValue = 0;
		// Lengths outside 1 to 3 are rejected before any byte is read.
		if (nszBkQSize <= 0 || nszBkQSize >= 4)
			throw new Exception(
					"Compression Scheme: Unknown BCD range  ");

		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(
				clonebyteArray(InByteArray, i, nszBkQSize)));

		InValue = ds.readUnsignedByte();
		// First byte 32 to 127 gives 0 to 95, 170 to 173 gives 96 to 99, 177 to 245 gives -1 to
		// -69; 161 to 169 and any other byte throw.
		if (InValue >= 32 && InValue <= 127) {
			nValue = (new Integer(InValue - 32)).shortValue();
			i = i + 1;
		} else if (InValue >= 170 && InValue <= 173) {
			nValue = (new Integer(InValue - 74)).shortValue();
			i = i + 1;
		} else if (InValue > 176 && InValue <= 245) {
			nValue = (new Integer(-(InValue - 176))).shortValue();
			i = i + 1;
		} else if (InValue > 160 && InValue <= 169) {
			nValue = (new Integer(InValue - 160)).shortValue();
			nValue = (short) (nValue * 10000);
			i = i + 1;
			throw new Exception(
					"Compression Scheme: Unknown BCD range for ");
		} else
			throw new Exception(
					"Compression Scheme: Unknown BCD range for ");

		// A one-byte id ends here.
		if (iEndPos < i)
			throw new Exception(
					"Compression Scheme: Unknown BCD range for ");
		else if (iEndPos == i)
			return nValue;

		InValue = ds.readUnsignedByte();

		// A second byte outside the accepted ranges returns the first-byte value without consuming
		// more.
		if (InValue >= 32 && InValue <= 127) {
			nValue = (short) (nValue + new Integer((InValue - 32)).shortValue()
					* 100);
			i = i + 1;
		} else if (InValue >= 170 && InValue <= 173) {
			nValue = (short) (nValue + new Integer((InValue - 74)).shortValue()
					* 100);
			i = i + 1;
		} else if (InValue > 160 && InValue <= 169) {
			nValue = (short) (nValue + new Integer(InValue - 160).shortValue()
					* 10000);
			i = i + 1;
			throw new Exception(
					"Compression Scheme: Unknown BCD range ");
		} else
			return nValue;

		if (iEndPos < i)
			throw new Exception(
					"Compression Scheme: Unknown BCD range for ");
		else if (iEndPos == i)
			return nValue;
		InValue = ds.readUnsignedByte();
		// A third byte counts only in the range 161 to 169; any other value is ignored.
		if (InValue > 160 && InValue <= 169) {
			nValue = (short) (nValue + new Integer(InValue - 160).shortValue()
					* 10000);
		}

		return nValue;
	}

	/**
	 * Linear scan from startPos up to bufferlen, exclusive, returning the index of the first match
	 * or -1.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
			int bufferlen) {
		int pos = startPos;
		while (pos < bufferlen) {
			if (InbufferArray[pos] == srhChar)
				break;
			pos++;
		}
		if (pos >= bufferlen)
			return -1;
		else
			return pos;
	}

	/**
	 * Get the page id of the page
	 * 
	 */
	public int getAppId() {
		// Id used for DataBridge registration, requests and workspace parameters.
		return 17;
	}

	/**
	 * set the locale of the page
	 * 
	 */
	public void setLocale(int id_Locale) throws Exception {
		// Uses the same smaller-ratio rule as rescale.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX
				: displayRatioY;
		setLocale(id_Locale, fontRatio);
	}

	/**
	 * set the locale of the page
	 * 
	 */
	public void setLocale(int id_Locale, double fontRatio) throws Exception {
		Vector lines = null;
		int i;

		setVisible(false);

		// Blocks the item listener while the list is cleared and refilled, which would otherwise
		// call setPage on each selection event.
		disableListener = true;

		locale = id_Locale;

		if (pageInfo != null)
			lines = (Vector) pageInfo.QUOTE_LIST;

		// Read before removeAllItems, which clears the selection.
		int selectedIndex = pageList.getSelectedIndex();

		if (selectedIndex == -1)
			selectedIndex = 0;

		pageList.removeAllItems();

		switch (locale) {
		case 1:
			pageList.setFont(pageListFont_TW);
			for (i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; i++) {
				pageList.addItem(DropDownListConstants.INDEX_RIC_TABLE[i][1]);
				if (pageInfo != null && pageInfo.RIC != null
						&& pageInfo.RIC
								.equals(DropDownListConstants.INDEX_RIC_TABLE[i][4]))
					selectedIndex = i;
			}

			pageList.setSelectedIndex(selectedIndex);

			// The visible table gets new headers, name font and names; otherwise only the blank
			// message text changes.
			if (table.isVisible()) {
				table.setHeaderFont(table_HeaderFont_TW);
				for (i = 0; i < tableTotalColumn; i++)
					table.setHeaderValue(i, tableHeader_TW[i]);

				table.setCellFont(1, table_nameColumnFont_TW);

				if (lines != null) {
					for (i = 0; i < lines.size(); i++) {
						LineInfo lineInfo = (LineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_TW);
					}
				}
			} else {
				blankLabel.setFont(label_Font_TW);
				blankLabel.setText(blankMessage_TW);
			}
			break;
		case 2:
			pageList.setFont(pageListFont_CN);
			for (i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; i++) {
				pageList.addItem(DropDownListConstants.INDEX_RIC_TABLE[i][2]);
				if (pageInfo != null && pageInfo.RIC != null
						&& pageInfo.RIC
								.equals(DropDownListConstants.INDEX_RIC_TABLE[i][4]))
					selectedIndex = i;
			}
			pageList.setSelectedIndex(selectedIndex);

			if (table.isVisible()) {
				table.setHeaderFont(table_HeaderFont_CN);
				for (i = 0; i < tableTotalColumn; i++)
					table.setHeaderValue(i, tableHeader_CN[i]);

				table.setCellFont(1, table_nameColumnFont_CN);

				if (lines != null) {
					for (i = 0; i < lines.size(); i++) {
						LineInfo lineInfo = (LineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_CN);
					}
				}
			} else {
				blankLabel.setFont(label_Font_CN);
				blankLabel.setText(blankMessage_CN);
			}
			break;
		default:
			pageList.setFont(pageListFont_EN);
			for (i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; i++) {
				pageList.addItem(DropDownListConstants.INDEX_RIC_TABLE[i][0]);
				if (pageInfo != null && pageInfo.RIC != null
						&& pageInfo.RIC
								.equals(DropDownListConstants.INDEX_RIC_TABLE[i][4]))
					selectedIndex = i;
			}

			pageList.setSelectedIndex(selectedIndex);

			if (table.isVisible()) {
				table.setHeaderFont(table_HeaderFont_EN);
				for (i = 0; i < tableTotalColumn; i++) {
					table.setHeaderValue(i, tableHeader_EN[i]);
				}

				table.setCellFont(1, table_nameColumnFont_EN);

				if (lines != null) {
					for (i = 0; i < lines.size(); i++) {
						LineInfo lineInfo = (LineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_EN);
					}
				}
			} else {
				blankLabel.setFont(label_Font_EN);
				blankLabel.setText(blankMessage_EN);
			}
			break;
		}

		// Child views follow the same locale, and the time stamp too when it exists.
		indicesSummary.setLocale(locale);
		tickChart.setLocale(locale);

		if (timeStamp != null) {
			timeStamp.setLocale(id_Locale);
		}
		disableListener = false;
		setVisible(true);
	}

	/**
	 * clearData
	 * 
	 */
	public void clearData() {
		// Clears the page data but keeps the subscribed id.
		String pageNo = pageInfo.RIC;
		pageInfo.reset();
		pageInfo.RIC = pageNo;
	}

	/**
	 * reload Data
	 * 
	 */
	public void reloadData() {
		// The chart gets the id and the id without its first character; for example a 5-character
		// id also passes its last 4 characters.
		indicesSummary.reloadData(pageInfo);
		tickChart.setValue(pageInfo.RIC, pageInfo.RIC.substring(1));

		Vector lines = (Vector) pageInfo.QUOTE_LIST;

		// Flashing stops before the bulk refill below.
		table.doStopFlash();
		// With lines present the blank label is swapped out for the table if needed, and the table
		// is refilled to exactly lines.size() rows.
		if (lines.size() > 0) {
			if (!table.isVisible()) {
				rightPanel.remove(blankLabel);
				rightPanel.add(table, BorderLayout.CENTER);
				table.setVisible(true);
				blankLabel.setVisible(false);
				validate();
			}
			table.doEmptyAll(false);
			table.setRowCount(lines.size());
			tableTotalRow = table.getTotalRow();
			for (int i = 0; i < lines.size(); i++) {
				LineInfo lineInfo = (LineInfo) lines.elementAt(i);
				String line[] = new String[7];
				// Codes get a trailing space; the click handler trims it off before opening a
				// stock.
				line[0] = lineInfo.code + " ";

				switch (locale) {
				case 1:
					line[1] = lineInfo.name_TW;
					break;
				case 2:
					line[1] = lineInfo.name_CN;
					break;
				default:
					line[1] = lineInfo.name_EN;
					break;
				}
				line[2] = Formatter.formatPrice(lineInfo.nominal);

				line[3] = Formatter.formatPriceWithSign(lineInfo.netChg);

				if (lineInfo.pctChg == null || lineInfo.pctChg.equals(" "))
					line[4] = "";
				else
					line[4] = Formatter
							.formatSign2Decimal(lineInfo.pctChg) + "%";

				line[5] = Formatter.formatPrice(lineInfo.high);
				line[6] = Formatter.formatPrice(lineInfo.low);

				for (int z = 0; z < line.length; z++) {
					// Bulk values are written with the last argument false, unlike incremental
					// updates in updateTable.
					table.setCellValue(i, z, line[z], false);
				}
			}
		} else {
			// With no lines the table is swapped out for the blank label, whose text follows the
			// locale.
			if (!blankLabel.isVisible()) {
				rightPanel.remove(table);
				rightPanel.add(blankLabel, BorderLayout.CENTER);
				table.setVisible(false);
				blankLabel.setVisible(true);
				validate();
			}

			switch (locale) {
			case 1:
				blankLabel.setFont(label_Font_TW);
				blankLabel.setText(blankMessage_TW);
				break;
			case 2:
				blankLabel.setFont(label_Font_CN);
				blankLabel.setText(blankMessage_CN);
				break;
			default:
				blankLabel.setFont(label_Font_EN);
				blankLabel.setText(blankMessage_EN);
				break;
			}
		}

		if (timeStamp != null) {
			timeStamp.setTime(pageInfo.timeStamp);
		}
	}

	/**
	 * update Table
	 * 
	 */
	public void updateTable(int row, int col, String value) {
		// Writes outside the table's current rows or columns are dropped; columns 3 and 4 are
		// written with false and the others with true.
		if (row < table.getTotalRow() && col < table.getTotalColumn()) {
			if (col == 0)
				table.setCellValue(row, col, value + " ", true);
			if (col == NET_CHG || col == PRT_CHG)
				table.setCellValue(row, col, value, false);
			else
				table.setCellValue(row, col, value, true);
		}
	}

	/**
	 * Get currentRIC.
	 * 
	 */
	public String getCurrentRIC() {
		// Valid only while currentRIC is 0 or more, that is after setPage and before stop.
		return DropDownListConstants.INDEX_RIC_TABLE[currentRIC][4];
	}

	/**
	 * Blinking callback.
	 * 
	 */
	public void blinking() {
		long CurTime = System.currentTimeMillis();
	}

	/**
	 * get Blinking Page ID.
	 * 
	 */
	public String getBlinkingPageID() {
		// Matches the id given to the table in init.
		return workspaceName;
	}

	/**
	 * write log.
	 * 
	 */
	protected static void writeLog(String slog) {
		// Prefixes the message with the time, thread name and class tag; it is printed only in
		// debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t]"
				+ "[IndicesConstituents] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}
