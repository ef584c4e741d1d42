/*
 * Shows one page's trade log in a table beside a filter panel, kept current from DataBridge
 * messages. init builds the page box, name strip, table and filter panel, registers as app 5 and,
 * when the source is already up, calls dsReady, which puts the remembered page in the box.
 * changePage turns the box's text into a RIC, resets the shared PageInfo and swaps the
 * subscription. extractInfo parses each image or update into PageInfo under its lock, then showLog
 * rebuilds the filtered rows and totals; setLogFilterType and setFilterQty redraw the same data
 * with a new filter. stop drops the subscription and deregisters.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.StreamDataParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Transaction log (app 5): every trade of the day of the page typed in the input box, newest
 * first, from the template image (FIDs 1, 401, 402, 423, 1301) and the R3/R27 trade updates.
 * TradeLogFilterPanel narrows the list by side (bid, ask, both, neither) and by a minimum
 * quantity, and shows the volume and amount of the trades listed. Trades at the ask (flag A) are
 * drawn in the up colour, at the bid (B) in the down colour.
 */
public class TransactionLog extends JApplet implements IInfoClient, PageDisplay {
	/**
	 * Prefix of the theme font key that rescale looks up, giving "TransactionLog_table".
	 */
	public static final String workspaceName = "TransactionLog_";
	/**
	 * Table rows; showLog writes exactly this many, so only the first 500 trades that pass the
	 * filters are displayed.
	 */
	private static final int NO_OF_ROW = 500;
	/**
	 * Column headings for locale 0 to 2, picked by setLocale; the table's column count is taken
	 * from the first row.
	 */
	private static final String[][] heading = { { "Time", "Type", "Volume", "Price" },
		{ "\u6642\u9593", "\u985e\u5225", "\u6210\u4ea4\u91cf", "\u50f9\u683c" },
		{ "\u65f6\u95f4", "\u7c7b\u522b", "\u6210\u4ea4\u91cf", "\u4ef7\u683c" } };
	/**
	 * Print title per locale, indexed the same way as heading.
	 */
	private static final String[] title = { "Transaction Log", "\u4ea4\u6613\u8a18\u9304", "\u4ea4\u6613\u8bb0\u5f55" };

	public PageInputBox pageInputBox;
	private StockName stockName;
	private TradeLogFilterPanel filterPanel;
	private InfoTable logTable;
	/**
	 * Shared with StockName and TLogPrinter; changePage, extractInfo and showLog hold its lock
	 * while they reset, parse into or read the log.
	 */
	private final PageInfo pageInfo = new PageInfo();
	private int locale;
	/**
	 * A TradeLogFilterPanel type constant; any value that passes does not match lets every trade
	 * through.
	 */
	private int logFilterType = TradeLogFilterPanel.ALL_FILTER_TYPE;
	/**
	 * Minimum trade volume; zero or a negative value turns the quantity filter off.
	 */
	private int filterQty = 0;
	private Color bidColor, askColor, plainColor;

	/**
	 * Id under which DataBridge keeps this app's client, last page and subscription requests.
	 */
	public int getAppId() {
		return 5;
	}

	public void init() {
		locale = DataBridge.getLocale();
		pageInputBox = new PageInputBox(this, false);
		pageInputBox.setPreferredSize(60, 20);
		stockName = new StockName();
		JPanel top = new JPanel(new BorderLayout());
		JPanel box = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		box.add(pageInputBox);
		top.add(box, BorderLayout.WEST);
		top.add(stockName, BorderLayout.CENTER);
		// filterPanel and logTable must exist before loadColorScheme and setLocale below, which
		// write to both.
		filterPanel = new TradeLogFilterPanel(this);
		logTable = new InfoTable(NO_OF_ROW, heading[0].length);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		// the log beside its filter column (SSGLayout sizes both from the space given)
		JPanel body = new JPanel(new SSGLayout(new int[][] { { 3, 2 }, { 0, 0 } }, false));
		body.add(logTable);
		body.add(filterPanel);
		getContentPane().add(body, BorderLayout.CENTER);
		DataBridge.setInfoClient(this, getAppId());
		// loadColorScheme ends with showLog, so the still-empty table is first drawn in the theme
		// colours.
		loadColorScheme();
		// setLocale is declared to throw; a failure is printed and init carries on.
		try {
			setLocale(locale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the data source is already ready, dsReady is called here so the first page opens at
		// once.
		if (DataBridge.checkDSReady()) {
			dsReady(true);
		}
	}

	/**
	 * Sends the current RIC as the old page and null as the new one, the same request changePage
	 * uses to switch, then removes the client.
	 */
	public void stop() {
		if (pageInfo.PageNo != null)
			DataBridge.sendRequest(pageInfo.PageNo, null, getAppId());
		DataBridge.removeInfoClient(this, getAppId());
	}

	public void dsReady(boolean ready) {
		// Acts only while no page is shown, so a later ready signal keeps the current page; a
		// missing or blank remembered page falls back to "1".
		if (ready && pageInfo.PageNo == null) {
			String last = DataBridge.getLastPage(getAppId());
			pageInputBox.setText(last != null && !last.trim().isEmpty() ? last : "1");
		}
	}

	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	/** Subscribes to the typed page and drops the one shown before. */
	public void changePage() {
		String page = pageInputBox.getText();
		// Blank input is ignored and the current page stays.
		if (page == null || page.trim().isEmpty())
			return;
		// The typed page number is mapped to its RIC; an unknown page (null) or the page already
		// shown returns, so retyping the same page sends no request.
		String ric = DataBridge.getStockRicnameFromPageNo(page.trim());
		if (ric == null || ric.equals(pageInfo.PageNo))
			return;
		// The old RIC is kept for the request at the end, which replaces its subscription with the
		// new one.
		String old = pageInfo.PageNo;
		// The reset and the new RIC are set under the lock, so a message being parsed into
		// pageInfo finishes before the log is cleared.
		synchronized (pageInfo) {
			pageInfo.reset();
			pageInfo.PageNo = ric;
		}
		// The name strip and the now empty table are redrawn at once, before any reply arrives.
		stockName.reloadData(pageInfo);
		showLog();
		DataBridge.setLastPage(getAppId(), page.trim());
		DataBridge.sendRequest(old, ric, getAppId());
	}

	/**
	 * The page's image (R14, or R2 per field of a C1 subscription) replaces the log; R3 and R27
	 * updates put new trades in front of it. The page is stamped with the clock's time.
	 */
	public void extractInfo(byte[] pbMsg, int size) throws Exception {
		// Messages arriving before a page is chosen are dropped.
		if (pageInfo.PageNo == null)
			return;
		// Decoded here only to test the message type prefix; an R14 is parsed again from the raw
		// bytes.
		String msg = new String(pbMsg, 0, size, DataBridge.encoding);
		if (msg.startsWith("R14,")) {
			HashMap data = StreamDataParser.decodeR14(pbMsg, size);
			// FID 411 carries the image's RIC; an image for any other page is ignored.
			if (data == null || !pageInfo.PageNo.equals(((String) data.get(Short.valueOf((short) 411))).trim()))
				return;
			synchronized (pageInfo) {
				for (Object key : data.keySet()) {
					short fid = (Short) key;
					// NUL padding is stripped from every value; FID 1301 is the whole log and
					// replaces it, 411 was only the match key, any other FID is stored trimmed.
					String value = ((String) data.get(key)).replace("\0", "");
					if (fid == 1301)
						setTranLog(value, false);
					else if (fid != 411)
						pageInfo.setData(fid, value.trim());
				}
			}
		} else if (msg.startsWith("R2,") || msg.startsWith("R3,") || msg.startsWith("R27,")) {
			// Frames "prefix=ric,fid,...{body}": for "R2,x=ABC,22,25,{v1<31>v2}" head is ABC, 22,
			// 25 and body is v1<31>v2; lastIndexOf keeps braces inside the body. A message lacking
			// '=', '{' and '}' in that order is dropped.
			int eq = msg.indexOf('='), open = msg.indexOf('{'), close = msg.lastIndexOf('}');
			if (eq < 0 || open < eq || close < open)
				return;
			String[] head = msg.substring(eq + 1, open).split(",");
			// head[0] is the RIC; messages for other pages are ignored.
			if (!pageInfo.PageNo.equals(head[0]))
				return;
			String body = msg.substring(open + 1, close);
			synchronized (pageInfo) {
				// R3/R27: "ric,fid,{log}", of the log this app subscribes (not the quote views' 2715)
				if (!msg.startsWith("R2,") && head.length > 1 && head[1].trim().equals(String.valueOf(DataBridge.tranLog10FID)))
					setTranLog(body, true);
				// R2: "ric,fid,fid,{v1<31>v2}"; the log (1301) comes as a field of its own
				String[] values = body.split("\u001F", -1);
				// values keeps empty fields (limit -1). Only R2 enters the loop; fid i pairs with
				// value i-1 because head[0] is the RIC, so head ABC, 22, 25 with values v1, v2
				// stores 22=v1 and 25=v2, and a short body leaves later fields untouched.
				for (int i = 1; msg.startsWith("R2,") && i < head.length && i <= values.length; i++) {
					// A non-numeric FID throws NumberFormatException out of extractInfo.
					int fid = Integer.parseInt(head[i].trim());
					if (fid == 1301)
						setTranLog(body, false);
					else
						pageInfo.setData(fid, values[i - 1].trim());
				}
			}
		} else
			return;
		// Reached only for an accepted R14, R2, R3 or R27; the time comes from the client
		// registered as app 9, cast to AliveLight.
		pageInfo.timeStamp = ((AliveLight) DataBridge.getInfoClient(9)).getTime();
		stockName.reloadData(pageInfo);
		showLog();
	}

	/**
	 * Records separated by char 30, fields by char 31: sequence, time, flag, volume, price. An
	 * image replaces the log; an update puts its records in front in the order received. A single
	 * record numbered 0 clears the log.
	 */
	void setTranLog(String value, boolean update) {
		// An image clears the log first; an update keeps it and adds its records ahead.
		if (!update)
			pageInfo.TRANLOG.removeAllElements();
		StringTokenizer records = new StringTokenizer(value, "\u001E");
		// Counted before reading, so the clearing record is recognised only when it is the
		// message's sole record.
		boolean oneRecOnly = records.countTokens() == 1;
		int i = 0;
		while (records.hasMoreTokens()) {
			try {
				StringTokenizer f = new StringTokenizer(records.nextToken(), "\u001F");
				TLogRecord record = new TLogRecord();
				record.seqNo = Integer.parseInt(f.nextToken().trim());
				if (oneRecOnly && record.seqNo == 0) {
					pageInfo.TRANLOG.removeAllElements();
					break;
				}
				record.time = f.nextToken();
				// Times are cut to HH:MM and intTime is those digits: "09:30:15" gives "09:30" and
				// 930.
				if (record.time.length() > 5)
					record.time = record.time.substring(0, 5);
				record.intTime = Integer.parseInt(record.time.replace(":", ""));
				record.flag = f.nextToken();
				record.volume = f.nextToken();
				record.dvolume = Double.parseDouble(record.volume);
				record.price = f.nextToken();
				record.dprice = Double.parseDouble(record.price);
				// Update records get indexes 0, 1, 2 … in arrival order; image records pass -1.
				pageInfo.TRANLOG.addElement(record, update ? i++ : -1);
			} catch (Exception e) {
				break;
			}
		}
	}

	public void setLogFilterType(int type) {
		logFilterType = type;
		showLog();
	}

	public void setFilterQty(int qty) {
		filterQty = qty;
		showLog();
	}

	/** Whether a trade passes the side and quantity filters. */
	boolean passes(TLogRecord r) {
		// The quantity test comes first: with filterQty 100, a trade of 99.5 is hidden whatever
		// its side.
		if (filterQty > 0 && r.dvolume < filterQty)
			return false;
		switch (logFilterType) {
			case TradeLogFilterPanel.BID_ASK_FILTER_TYPE:
				return r.isBid() || r.isAsk();
			case TradeLogFilterPanel.BID_FILTER_TYPE:
				return r.isBid();
			case TradeLogFilterPanel.ASK_FILTER_TYPE:
				return r.isAsk();
			case TradeLogFilterPanel.NON_BID_ASK_FILTER_TYPE:
				return r.isNonBidAsk();
			default:
				return true;
		}
	}

	/** Lists the trades that pass the filters with their total volume and amount. */
	private synchronized void showLog() {
		// Only the volume is summed here; the amount is read back from TRANLOG after its filtered
		// list is rebuilt.
		double volume = 0;
		synchronized (pageInfo) {
			// The filtered list is rebuilt from the full log on every call, so a filter change
			// needs no new data.
			pageInfo.TRANLOG.clearFilterLog();
			for (int i = 0; i < pageInfo.TRANLOG.size(); i++) {
				TLogRecord r = (TLogRecord) pageInfo.TRANLOG.elementAt(i);
				if (passes(r)) {
					pageInfo.TRANLOG.addFilterLog(r);
					volume += r.dvolume;
				}
			}
			// Every row is written, blank past the last filtered trade, so rows of a longer
			// earlier list don't linger.
			for (int row = 0; row < NO_OF_ROW; row++) {
				TLogRecord r = (TLogRecord) pageInfo.TRANLOG.getFilterLog(row);
				logTable.setCellValue(row, 0, r == null ? "" : r.time);
				logTable.setCellValue(row, 1, r == null ? "" : r.flag);
				logTable.setCellValue(row, 2, r == null ? "" : InfoFormatter.format4SignificantDigit(r.volume));
				logTable.setCellValue(row, 3, r == null ? "" : InfoFormatter.formatPrice(r.price));
				logTable.setCellForeground(row, r == null ? plainColor : r.isAsk() ? askColor : r.isBid() ? bidColor : plainColor);
			}
			// The total is handed over as a double's text, e.g. "1500.0", for the formatter.
			filterPanel.setVolumeText(InfoFormatter.format4SignificantDigit(String.valueOf(volume)));
			filterPanel.setAmountText(InfoFormatter.format4SignificantDigit(String.valueOf(pageInfo.TRANLOG.getFilterAmount())));
		}
	}

	/** Prints the log of the page shown. */
	public void print() {
		// The title follows the current locale; the printer is given the same pageInfo the table
		// shows.
		new TLogPrinter(pageInfo, title[locale]);
	}

	public void setLocale(int language) throws Exception {
		// A language outside 0 to 2 falls back to 0, keeping heading and title indexes in range.
		locale = (language >= 0 && language < 3) ? language : 0;
		for (int i = 0; i < heading[locale].length; i++)
			logTable.setHeaderValue(i, heading[locale][i]);
		filterPanel.setFilterLocale(locale);
		stockName.setLocale(locale);
	}

	public void loadColorScheme() {
		// TLogRecord.isAsk is flag B, a sell, and isBid flag A, a buy: coloured as the quote views' logs
		askColor = Theme.getColor("Common_PreviousTranLog_Sell");
		bidColor = Theme.getColor("Common_PreviousTranLog_Buy");
		plainColor = Theme.getColor("Common_obj_fg1");
		Color bg = Theme.getColor("Common_app_bg");
		getContentPane().setBackground(bg);
		filterPanel.setBackgroundColor(bg);
		filterPanel.setForegroundColor(Theme.getColor("Common_app_fg"));
		stockName.loadColorScheme();
		// Redraws so rows already shown take the new colours.
		showLog();
	}

	public void rescale() {
		rescale(1.0, 1.0);
	}

	public void rescale(double xscale, double yscale) {
		// The smaller of the two scales picks the font, so text fits in both directions.
		Font font = Theme.getFont(workspaceName + "table", Math.min(xscale, yscale));
		logTable.setCellFont(font);
		// the row height sets the header's too; without it the headings had no room
		logTable.setHeaderFont(font);
		logTable.setRowHeight(font.getSize() + 6);
		stockName.rescale(xscale, yscale);
		filterPanel.rescale();
	}
}
