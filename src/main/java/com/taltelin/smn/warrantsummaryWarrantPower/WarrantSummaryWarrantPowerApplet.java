package com.taltelin.smn.warrantsummaryWarrantPower;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.G2Date;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.SMNUtil;
import com.taltelin.smn.warrantsummary.WarrantSummaryPrintJob;
import com.taltelin.smn.warrantsummaryWarrantPower.Sorter.Sorting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Warrant summary: the warrants and CBBCs of the stock or index typed in the input box, listed
 * under a one-row quote of the underlying. The lists come over HTTP through WarrantSummarySearch
 * (stock quote and warrant chain proxies); this applet shows them, keeps the record count and the
 * time of the last refresh, and prints them. App 25 shows the warrant power columns (issuer and
 * outstanding %); WarrantSummaryApplet (app 7) replaces the columns and row builder.
 */
public class WarrantSummaryWarrantPowerApplet extends JApplet implements IInfoClient, PageDisplay, PageInputBoxInterface {
	public static final String workspaceName = "WarrantSummaryWarrantPower_";

	// Columns of the warrant power list, in the order parseWarrantSummarySearch fills them and
	// the report prints them.
	public static final int iCol_Code = 0;
	public static final int iCol_Name = 1;
	public static final int iCol_CP = 2;
	public static final int iCol_Type = 3;
	public static final int iCol_Issuer = 4;
	public static final int iCol_ExPrice = 5;
	public static final int iCol_ExpDate = 6;
	public static final int iCol_Nom = 7;
	public static final int iCol_ChgDollar = 8;
	public static final int iCol_ChgPercentage = 9;
	public static final int iCol_Vol = 10;
	public static final int iCol_TOver = 11;
	public static final int iCol_Prem = 12;
	public static final int iCol_EffGear = 13;
	public static final int iCol_IV = 14;
	public static final int iCol_Delta = 15;
	public static final int iCol_OMV = 16;

	/** Rows of the warrant table; a longer chain adds rows, which scroll. */
	protected int NoOfRow = 30;
	protected int warrantHeaderSize;
	protected int[] warrantTableColumnWidth = { 50, 110, 40, 40, 60, 60, 75, 50, 50, 50, 55, 55, 45, 55, 50, 50, 50 };
	protected int[] Default_warrantTableColumnWidth = { 50, 110, 40, 40, 60, 60, 80, 50, 50, 50, 55, 55, 45, 55, 50, 50, 50 };
	protected String[][] warrantHeading = {
		{ "Code", "Name", "C/P", "Type", "Issuer", "Ex.Price", "Exp Date", "Nom", "Chg$", "Chg%", "Vol", "T'over",
			"Prem", "Eff. Gear", "I.V.", "Delta", "OMV%" },
		{ "\u4ee3\u865f", "\u540d\u7a31", "\u8cfc/\u6cbd", "\u985e\u5225", "\u767c\u884c\u5546", "\u884c\u4f7f\u50f9",
			"\u5230\u671f\u65e5", "\u73fe\u50f9", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d",
			"\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c", "\u8857\u8ca8\u91cf%" },
		{ "\u4ee3\u53f7", "\u540d\u79f0", "\u8d2d/\u6cbd", "\u7c7b\u522b", "\u53d1\u884c\u5546", "\u884c\u4f7f\u4ef7",
			"\u5230\u671f\u65e5", "\u73b0\u4ef7", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d",
			"\u6ea2\u4ef7", "\u5b9e\u9645\u6760\u6746", "\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c", "\u8857\u8d27\u91cf%" } };

	/** Columns of the underlying's row, as the report prints them. */
	protected String[][] stockHeading = {
		{ "Name", "Bid", "Ask", "Nom", "Chg$", "Chg%", "Vol", "T'over" },
		{ "\u540d\u7a31", "\u8cb7\u50f9", "\u8ce3\u50f9", "\u73fe\u50f9", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d" },
		{ "\u540d\u79f0", "\u4e70\u4ef7", "\u5356\u4ef7", "\u73b0\u4ef7", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d" } };
	private static final String[][] titles = { { "Warrant Summary", "\u6b0a\u8b49\u7e3d\u89bd", "\u6743\u8bc1\u603b\u89c8" },
		{ "records", "\u9805\u8a18\u9304", "\u9879\u8bb0\u5f55" }, { "Last Update: ", "\u6700\u5f8c\u66f4\u65b0: ", "\u6700\u540e\u66f4\u65b0: " },
		{ "Loading...", "\u8f09\u5165\u4e2d...", "\u8f7d\u5165\u4e2d..." }, { "Sort", "\u6392\u5e8f", "\u6392\u5e8f" } };

	public PageInputBox pageInputBox;
	protected InfoTable stockTable;
	protected InfoTable warrantTable;
	protected JLabel upperPanel_lblNoRecord, upperPanel_valNoRecord, upperPanel_lblLastRefreshTime, upperPanel_valLastRefreshTime;
	protected JPanel topPanel, upperPanel;
	/** Opens the sort dialog of the app's package. */
	protected JButton sortButton;
	protected String mainTitle;
	/** Names of the underlying in EN, TW and CN, as the report prints them. */
	protected String[] pageName = { "", "", "" };
	protected String currentPage;
	protected boolean indexWarrant;
	protected int locale;
	protected Color colorUp, colorDown, colorNoChange;

	private ArrayList<WarrantSummaryWarrantPowerObject> orderVector = new ArrayList<WarrantSummaryWarrantPowerObject>();
	/** The warrants shown, in the order and call/put choice of the sort dialog. */
	private ArrayList<WarrantSummaryWarrantPowerObject> shownList = orderVector;
	private Hashtable codeHT = new Hashtable();
	private String lastRefreshTime = "";

	public void init() {
		locale = DataBridge.getLocale();
		warrantHeaderSize = warrantHeading[0].length;
		pageInputBox = new PageInputBox(this, false);
		pageInputBox.setPreferredSize(60, 20);
		upperPanel_valNoRecord = new JLabel("0");
		upperPanel_lblNoRecord = new JLabel();
		upperPanel_lblLastRefreshTime = new JLabel();
		upperPanel_valLastRefreshTime = new JLabel();
		sortButton = new JButton();
		sortButton.addActionListener(e -> openSorter());
		topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		topPanel.add(pageInputBox);
		topPanel.add(sortButton);
		topPanel.add(upperPanel_valNoRecord);
		topPanel.add(upperPanel_lblNoRecord);
		topPanel.add(upperPanel_lblLastRefreshTime);
		topPanel.add(upperPanel_valLastRefreshTime);

		stockTable = new InfoTable(1, stockHeading[0].length);
		warrantTable = new InfoTable(NoOfRow, warrantHeaderSize);
		warrantTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		clearWarrantTable();
		for (int i = 0; i < warrantHeaderSize && i < warrantTableColumnWidth.length; i++)
			warrantTable.setColumnWidth(i, warrantTableColumnWidth[i]);
		upperPanel = new JPanel(new BorderLayout());
		upperPanel.add(topPanel, BorderLayout.NORTH);
		upperPanel.add(stockTable, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(upperPanel, BorderLayout.NORTH);
		getContentPane().add(warrantTable, BorderLayout.CENTER);

		DataBridge.setInfoClient(this, getAppId());
		loadColorScheme();
		try {
			setLocale(locale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DataBridge.checkDSReady()) {
			try {
				dsReady(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		DataBridge.removeInfoClient(this, getAppId());
	}

	/**
	 * App 25 for this class; a subclass that does not say otherwise is the plain summary, app 7.
	 */
	public int getAppId() {
		return getClass() == WarrantSummaryWarrantPowerApplet.class ? 25 : 7;
	}

	/** The warrant power list asks for the issuer and outstanding columns too. */
	protected boolean isWarrantPower() {
		return getAppId() != 7;
	}

	public void extractInfo(byte[] pbMsg, int size) throws Exception {
	}

	/**
	 * Opens the last page of this app once the data source is ready.
	 */
	public void dsReady(boolean ready) throws Exception {
		if (ready && currentPage == null) {
			String lastPage = DataBridge.getLastPage(getAppId());
			setInputBoxPage(lastPage == null || lastPage.trim().isEmpty() ? "1" : lastPage);
		}
	}

	public void setInputBoxPage(String page) {
		pageInputBox.setText(page);
	}

	/**
	 * Queries the underlying typed in the input box and its warrants on a WarrantSummarySearch
	 * thread.
	 */
	public void changePage() {
		if (setCurrentPage(pageInputBox.getText()))
			new WarrantSummarySearch(this, isWarrantPower()).start();
	}

	/**
	 * Takes the typed page as the underlying: an index page number becomes its index code (the
	 * index RIC without its dot, as the chain names it), any other page stays a stock number. The
	 * previous underlying's row goes; the reply for the new one fills it, an unknown code leaves
	 * it empty.
	 */
	protected boolean setCurrentPage(String page) {
		if (page == null || page.trim().isEmpty())
			return false;
		clearStockRow();
		DataBridge.setLastPage(getAppId(), page.trim());
		String index = indexCode(page.trim());
		indexWarrant = index != null;
		currentPage = indexWarrant ? index : page.trim();
		return true;
	}

	/** The code of the index whose page number this is, from the index list; null for a stock. */
	static String indexCode(String page) {
		if (DropDownListConstants.INDEX_RIC_TABLE != null) {
			for (String[] index : DropDownListConstants.INDEX_RIC_TABLE) {
				if (page.equals(index[3]) && index[4] != null && !index[4].isEmpty())
					return index[4].startsWith(".") ? index[4].substring(1) : index[4];
			}
		}
		return null;
	}

	public boolean isIndexWarrant() {
		return indexWarrant;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	public void setActionEnable(boolean enable) {
		pageInputBox.setEnabled(enable);
	}

	public void setLoading() {
		upperPanel_valLastRefreshTime.setText(titles[3][locale]);
	}

	public void setTime(String time) {
		lastRefreshTime = time;
		upperPanel_valLastRefreshTime.setText(time);
	}

	public void setCodeHT(Hashtable codeHT) {
		this.codeHT = codeHT;
	}

	/**
	 * The underlying's row as the stock quote proxy gives it: the header line names the columns
	 * sent (f3 EN name, f1352 TW name, f6 nominal, f22 bid, f25 ask, f11 change, f56 change %, f32
	 * volume; an index has no bid, ask or board lot and leaves them out), the line holds the values.
	 */
	public void addStockInfo(String header, String line) {
		List<String> h = Arrays.asList(splitLine(header));
		String[] f = splitLine(line);
		pageName = new String[] { field(f, h.indexOf("f3")), field(f, h.indexOf("f1352")), DataBridge.ConvertString(field(f, h.indexOf("f1352"))) };
		showStockRow(new String[] { pageName[Math.min(locale, 2)], InfoFormatter.formatPrice(field(f, h.indexOf("f22"))),
			InfoFormatter.formatPrice(field(f, h.indexOf("f25"))), InfoFormatter.formatPrice(field(f, h.indexOf("f6"))),
			InfoFormatter.formatPriceWithSign(field(f, h.indexOf("f11"))), InfoFormatter.formatSign2Decimal(field(f, h.indexOf("f56"))) + "%",
			InfoFormatter.format4SignificantDigit(field(f, h.indexOf("f32"))), "" });
	}

	/**
	 * The underlying's row when it is itself a warrant: the proxy gives every asked column, code,
	 * status, EN name, TW name, call/put, nominal, bid, ask, change, change %, premium, implied
	 * volatility, delta, board lot, expiry, strike, volume.
	 */
	public void addWarrantInfo(String line) {
		String[] f = splitLine(line);
		pageName = new String[] { field(f, 2), field(f, 3), DataBridge.ConvertString(field(f, 3)) };
		showStockRow(new String[] { pageName[Math.min(locale, 2)], InfoFormatter.formatPrice(field(f, 6)),
			InfoFormatter.formatPrice(field(f, 7)), InfoFormatter.formatPrice(field(f, 5)), InfoFormatter.formatPriceWithSign(field(f, 8)),
			InfoFormatter.formatSign2Decimal(field(f, 9)) + "%", InfoFormatter.format4SignificantDigit(field(f, 16)), "" });
	}

	private void showStockRow(String[] row) {
		for (int i = 0; i < row.length && i < stockHeading[0].length; i++) {
			stockTable.setCellValue(0, i, row[i] == null ? "" : row[i]);
		}
		colourStockRow();
	}

	/** Chg$ and Chg% of the underlying in the colour of the change's sign. */
	private void colourStockRow() {
		Color c = changeColor(String.valueOf(stockTable.getCellValue(0, 4)));
		stockTable.setCellForeground(0, 4, c);
		stockTable.setCellForeground(0, 5, c);
	}

	/** Drops the underlying's name and empties its row. */
	protected void clearStockRow() {
		pageName = new String[] { "", "", "" };
		for (int j = 0; j < stockHeading[0].length; j++)
			stockTable.setCellValue(0, j, "");
	}

	/** Splits a proxy line keeping empty fields. */
	private static String[] splitLine(String line) {
		return line.split(",", -1);
	}

	private static String field(String[] f, int i) {
		return i >= 0 && i < f.length ? f[i].trim() : "";
	}

	/**
	 * Up colour for a rise, down colour for a fall, no-change colour for zero or a blank.
	 */
	protected Color changeColor(String change) {
		try {
			double v = Double.parseDouble(change.trim());
			return v > 0 ? colorUp : v < 0 ? colorDown : colorNoChange;
		} catch (Exception e) {
			return colorNoChange;
		}
	}

	/**
	 * Shows the warrants of the last query, one row each in the order of the sort dialog, with the
	 * record count.
	 */
	public void updateOrderVector(ArrayList<WarrantSummaryWarrantPowerObject> list) {
		orderVector = list;
		String[][] rows = new String[list.size()][];
		for (int i = 0; i < rows.length; i++) {
			WarrantSummaryWarrantPowerObject o = list.get(i);
			rows[i] = new String[] { o.getCode() + ".HK", o.getNominal(), o.getChangeDollar(), o.getChangePercentage(), o.getPremium(),
				o.getEffGear(), o.getIV(), o.getDelta(), sortDate(o.getExpDate()), o.getTOver(), o.getENName(), o.getTWName(), o.getCP(),
				o.getCNName(), o.getType(), o.getIssuer(), o.getVolume(), o.getOMV(), o.getExPrice() };
		}
		shownList = new ArrayList<WarrantSummaryWarrantPowerObject>();
		for (int i : new Sorting(rows, DataBridge.getCurrentSortingOrder(), locale).returnSortedList())
			shownList.add(list.get(i));
		if (shownList.size() > NoOfRow)
			warrantTable.setRowCount(NoOfRow = shownList.size());
		clearWarrantTable();
		for (int i = 0; i < shownList.size() && i < NoOfRow; i++) {
			Object[] row = parseWarrantSummarySearch(shownList.get(i));
			for (int j = 0; j < row.length; j++)
				warrantTable.setCellValue(i, j, row[j] == null ? "" : row[j].toString());
		}
		upperPanel_valNoRecord.setText(String.valueOf(shownList.size()));
		updateColor();
	}

	/** An expiry as both packages' Sorting compares dates, dd-MM-yyyy. */
	protected static String sortDate(G2Date date) {
		return date == null ? "" : G2Date.dateFormatter_d_m_yyyy.format(date);
	}

	/**
	 * The package's sort dialog on the current order: the call/put choice and up to five keys.
	 * OK keeps the chosen order and shows the warrants in it.
	 */
	protected void openSorter() {
		SorterSelection dialog = new SorterSelection(SMNUtil.getFrame(this), true, warrantHeading);
		dialog.setSortingOrder(DataBridge.getCurrentSortingOrder());
		dialog.setVisible(true);
		DataBridge.updateCurrentSortingOrder(dialog.getSortingOrder());
		updateOrderVector(orderVector);
	}

	private void clearWarrantTable() {
		for (int i = 0; i < NoOfRow; i++)
			for (int j = 0; j < warrantHeaderSize; j++)
				warrantTable.setCellValue(i, j, "");
	}

	/** Clears both tables and the count after a failed query. */
	public void emptyData() {
		orderVector = shownList = new ArrayList<WarrantSummaryWarrantPowerObject>();
		clearWarrantTable();
		clearStockRow();
		upperPanel_valNoRecord.setText("0");
	}

	/**
	 * Chg$ and Chg% in the up, down or no-change colour of their sign.
	 */
	protected void updateColor() {
		for (int i = 0; i < NoOfRow && i < shownList.size(); i++) {
			Color c = changeColor(shownList.get(i).getChangeDollar());
			warrantTable.setCellForeground(i, iCol_ChgDollar, c);
			warrantTable.setCellForeground(i, iCol_ChgPercentage, c);
		}
	}

	/**
	 * One row of the warrant power list. An empty source field gives an empty cell.
	 */
	protected Object[] parseWarrantSummarySearch(WarrantSummaryWarrantPowerObject obj) {
		Object[] data = new Object[warrantHeading[0].length];
		data[iCol_Code] = obj.getCode() + " ";
		data[iCol_Name] = locale == 0 ? obj.getENName() : locale == 1 ? obj.getTWName() : obj.getCNName();
		data[iCol_Issuer] = obj.getIssuer();
		data[iCol_CP] = obj.getCP();
		data[iCol_Type] = obj.getType();
		data[iCol_ExPrice] = empty(obj.getExPrice()) ? "" : Formatter.formatPrice(obj.getExPrice());
		data[iCol_ExpDate] = obj.getExpDate() == null ? "" : obj.getExpDate().toString();
		data[iCol_Nom] = empty(obj.getNominal()) ? "" : InfoFormatter.formatPrice(obj.getNominal());
		data[iCol_ChgDollar] = empty(obj.getChangeDollar()) ? "" : InfoFormatter.formatPriceWithSign(obj.getChangeDollar());
		data[iCol_ChgPercentage] = empty(obj.getChangePercentage()) ? "" : InfoFormatter.formatSign2Decimal(obj.getChangePercentage()) + "%";
		data[iCol_Vol] = empty(obj.getVolume()) ? "" : InfoFormatter.format4SignificantDigit(obj.getVolume());
		data[iCol_TOver] = empty(obj.getTOver()) ? "" : InfoFormatter.format4SignificantDigit(obj.getTOver());
		data[iCol_OMV] = empty(obj.getOMV()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getOMV());
		data[iCol_Prem] = empty(obj.getPremium()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getPremium());
		data[iCol_EffGear] = empty(obj.getEffGear()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getEffGear());
		data[iCol_IV] = empty(obj.getIV()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getIV());
		data[iCol_Delta] = empty(obj.getDelta()) ? "" : InfoFormatter.formatSign2Decimal(obj.getDelta());
		return data;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Rereads the drop-down lists after the list config is reloaded, and queries the shown page
	 * again.
	 */
	public void loadListConfig() {
		if (currentPage != null)
			new WarrantSummarySearch(this, isWarrantPower()).start();
	}

	public void print() {
		String message = upperPanel_valNoRecord.getText() + " " + upperPanel_lblNoRecord.getText() + " "
				+ upperPanel_lblLastRefreshTime.getText() + upperPanel_valLastRefreshTime.getText();
		WarrantSummnaryReportWarrantPower report = new WarrantSummnaryReportWarrantPower(mainTitle, warrantTable, pageName,
				currentPage, 1000, 600, message, DataBridge.getLocale(), DataBridge.getCurrentSortingOrder(), stockTable);
		WarrantSummaryPrintJob printJobFrame = new WarrantSummaryPrintJob(report);
		printJobFrame.setLayout(new BorderLayout());
		printJobFrame.add(report, BorderLayout.CENTER);
		printJobFrame.pack();
		printJobFrame.print();
	}

	public void setLocale(int language) throws Exception {
		locale = (language >= 0 && language < 3) ? language : 0;
		mainTitle = titles[0][locale];
		upperPanel_lblNoRecord.setText(titles[1][locale]);
		upperPanel_lblLastRefreshTime.setText(titles[2][locale]);
		upperPanel_valLastRefreshTime.setText(lastRefreshTime);
		sortButton.setText(titles[4][locale]);
		for (int i = 0; i < warrantHeaderSize; i++)
			warrantTable.setHeaderValue(i, warrantHeading[locale][i]);
		for (int i = 0; i < stockHeading[locale].length; i++)
			stockTable.setHeaderValue(i, stockHeading[locale][i]);
		stockTable.setCellValue(0, 0, pageName[locale]);
		if (orderVector.size() > 0)
			updateOrderVector(orderVector);
	}

	public void loadColorScheme() {
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorNoChange = Theme.getColor("Common_obj_fg1");
		Color bg = Theme.getColor("Common_app_bg");
		Color fg = Theme.getColor("Common_app_fg");
		// the panels cover the content pane, so they take the background too, as in world indices
		getContentPane().setBackground(bg);
		topPanel.setBackground(bg);
		upperPanel.setBackground(bg);
		for (JLabel l : new JLabel[] { upperPanel_lblNoRecord, upperPanel_valNoRecord, upperPanel_lblLastRefreshTime, upperPanel_valLastRefreshTime })
			l.setForeground(fg);
		for (InfoTable t : new InfoTable[] { warrantTable, stockTable }) {
			t.setBackground(Theme.getColor("Common_obj_bg1"));
			t.setCellForeground(colorNoChange);
			t.setHeaderBackground(Theme.getColor("Common_objHeader_bg1"));
			t.setHeaderForeground(Theme.getColor("Common_objHeader_fg1"));
		}
		colourStockRow();
		updateColor();
		repaint();
	}

	public void rescale() {
		rescale(1.0, 1.0);
	}

	public void rescale(double xscale, double yscale) {
		double fontRatio = Math.min(xscale, yscale);
		Font font = Theme.getFont(workspaceName + "table", fontRatio);
		warrantTable.setCellFont(font);
		stockTable.setCellFont(font);
		// the row height sets the header's too; without it the headings had no room
		for (InfoTable t : new InfoTable[] { warrantTable, stockTable }) {
			t.setHeaderFont(font);
			t.setRowHeight(font.getSize() + 6);
		}
		for (int i = 0; i < warrantHeaderSize && i < warrantTableColumnWidth.length; i++)
			warrantTable.setColumnWidth(i, (int) (warrantTableColumnWidth[i] * xscale));
	}
}
