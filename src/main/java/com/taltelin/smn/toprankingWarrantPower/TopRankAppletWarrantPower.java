/*
 * Shows one ranking as a table of up to 20 rows. changePage maps the typed page to a ranking RIC,
 * clears the shown rows and swaps the DataBridge subscription. extractInfo rebuilds rankedRics and
 * rows from the R31 reply and patches rows from R2 updates, and reloadTable redraws every cell
 * from those two collections. Both collections are read and written only while holding the lock on
 * rows. fidShowingScheme picks the change figures of columns 6 and 7 and is shared by setHeadings,
 * reloadTable and format; init runs initSetting first so appID and showSwapButton are set before
 * registration and layout.
 */
package com.taltelin.smn.toprankingWarrantPower;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.toprankingWarrantPower.dataObjects.PageInfo;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.StreamDataParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Top ranking (app 45, and 4 through TopRankApplet): the ranking page picked from the list or
 * typed in the input box is subscribed through DataBridge; the reply (R31) carries the ranked codes
 * (the ranking's links, FID 1385) and an image of each ranked code. One row
 * each, in rank order, with the columns of PageInfo.getValueByColumnIndexAndScheme. The swap
 * button switches the change columns between net/percent change and percent change/fluctuation.
 */
public class TopRankAppletWarrantPower extends JApplet implements IInfoClient, PageDisplay, ItemListener, PageInputBoxInterface {
	public static final String workspaceName = "TopRanking_";
	private static final int NO_OF_ROW = 20;
	private static final int NO_OF_COLUMN = 10;
	/**
	 * One row of headings per locale, ten entries to match NO_OF_COLUMN; setHeadings replaces
	 * columns 6 and 7 from swapText.
	 */
	private static final String[][] defaultHeading = {
		{ "#", "Code", "Name", "Bid", "Ask", "Nom", "Chg", "Chg%", "Vol", "T'over" },
		{ "#", "\u4ee3\u865f", "\u540d\u7a31", "\u8cb7\u5165", "\u8ce3\u51fa", "\u73fe\u50f9", "\u5347\u8dcc", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d" },
		{ "#", "\u4ee3\u53f7", "\u540d\u79f0", "\u4e70\u5165", "\u5356\u51fa", "\u73b0\u4ef7", "\u5347\u8dcc", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d" } };
	/**
	 * Indexed [fidShowingScheme][locale]; each entry joins the headings of columns 6 and 7 with "
	 * / ", which setHeadings splits.
	 */
	private static final String[][] swapText = { { "Chg / Chg%", "\u5347\u8dcc / \u5347\u8dcc%", "\u5347\u8dcc / \u5347\u8dcc%" },
		{ "Chg% / Fluct", "\u5347\u8dcc% / \u6ce2\u5e45", "\u5347\u8dcc% / \u6ce2\u5e45" } };

	/** 45 for this class; TopRankApplet sets 4 in initSetting. */
	protected int appID = 45;
	protected boolean showSwapButton = true;

	public PageInputBox pageInputBox;
	private JComboBox pageChoice;
	private JButton swapButton;
	private InfoTable table;
	private int locale;
	/**
	 * Always 0 or 1; each swap press moves 0 to 1 and 1 back to 0.
	 */
	private int fidShowingScheme = 0;
	private Color colorUp, colorDown, colorNoChange;

	/** RIC of the ranking shown and the ranked codes in order, with their quotes. */
	private String currentRic;
	/**
	 * Row order of the table: index r is rank r + 1.
	 */
	private final ArrayList<String> rankedRics = new ArrayList<String>();
	/**
	 * Keyed by the ranked code's RIC; a code with no image in the reply has no entry, and its row
	 * shows only the rank.
	 */
	private final HashMap<String, PageInfo> rows = new HashMap<String, PageInfo>();

	/**
	 * Hook for the app id and the swap button; subclasses set their own before init builds the
	 * panel.
	 */
	public void initSetting() {
	}

	public void init() {
		initSetting();
		locale = DataBridge.getLocale();
		pageInputBox = new PageInputBox(this, false);
		pageInputBox.setPreferredSize(50, 20);
		pageChoice = new JComboBox();
		loadPageChoice();
		// Added after the list is filled, since adding the first item to an empty combo box
		// selects it and would otherwise write that page into the input box.
		pageChoice.addItemListener(this);
		swapButton = new JButton();
		swapButton.setVisible(showSwapButton);
		swapButton.addActionListener(e -> {
			fidShowingScheme = (fidShowingScheme + 1) % 2;
			setHeadings();
			reloadTable();
		});
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		top.add(pageInputBox);
		top.add(pageChoice);
		top.add(swapButton);
		table = new InfoTable(NO_OF_ROW, NO_OF_COLUMN);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(table, BorderLayout.CENTER);

		DataBridge.setInfoClient(this, appID);
		loadColorScheme();
		try {
			// setLocale sets the headings and button text, so it has to follow the creation of the
			// table and the swap button.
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

	private void loadPageChoice() {
		pageChoice.removeAllItems();
		if (DropDownListConstants.TOPRANKING_PAGE_LIST != null) {
			for (String[] page : DropDownListConstants.TOPRANKING_PAGE_LIST)
				pageChoice.addItem(page[1 + locale]);
		}
	}

	public void stop() {
		if (currentRic != null)
			DataBridge.sendRequest(currentRic, null, appID);
		DataBridge.removeInfoClient(this, appID);
	}

	public int getAppId() {
		return appID;
	}

	public void setInputBoxPage(String page) {
		pageInputBox.setText(page);
	}

	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	/** Opens the last page of this app, or the first ranking, once the data source is ready. */
	public void dsReady(boolean ready) throws Exception {
		if (ready && currentRic == null) {
			String last = DataBridge.getLastPage(appID);
			// With no stored page, the first list entry's page number is used; with neither, the
			// box is left as it is.
			if ((last == null || last.isEmpty()) && DropDownListConstants.TOPRANKING_PAGE_LIST != null
					&& DropDownListConstants.TOPRANKING_PAGE_LIST.length > 0)
				last = DropDownListConstants.TOPRANKING_PAGE_LIST[0][0];
			if (last != null)
				pageInputBox.setText(last);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		int i = pageChoice.getSelectedIndex();
		// Only a selection that differs from the box is copied, so the selection changePage makes
		// for a typed page does not write the page back.
		if (e.getStateChange() == ItemEvent.SELECTED && i >= 0 && DropDownListConstants.TOPRANKING_PAGE_LIST != null
				&& !DropDownListConstants.TOPRANKING_PAGE_LIST[i][0].equals(pageInputBox.getText()))
			pageInputBox.setText(DropDownListConstants.TOPRANKING_PAGE_LIST[i][0]);
	}

	/**
	 * Subscribes to the ranking whose page number (or RIC) is in the input box and drops the one
	 * shown before.
	 */
	public void changePage() {
		String page = pageInputBox.getText();
		String ric = rankingRic(page);
		if (ric == null || ric.equals(currentRic))
			return;
		// The old rows are cleared and the table blanked before the request, so codes from the
		// ranking being left are not shown under the new one.
		synchronized (rows) {
			rankedRics.clear();
			rows.clear();
		}
		reloadTable();
		String old = currentRic;
		currentRic = ric;
		DataBridge.setLastPage(appID, page);
		// the list shows the ranking typed
		for (int i = 0; DropDownListConstants.TOPRANKING_PAGE_LIST != null && i < DropDownListConstants.TOPRANKING_PAGE_LIST.length; i++)
			if (DropDownListConstants.TOPRANKING_PAGE_LIST[i][0].equals(page.trim()) && i < pageChoice.getItemCount())
				pageChoice.setSelectedIndex(i);
		DataBridge.sendRequest(old, ric, appID);
	}

	/** The RIC of a ranking page number from the ranking list; a RIC is taken as it is. */
	static String rankingRic(String page) {
		// Blank input gives null, and changePage then does nothing.
		if (page == null || page.trim().isEmpty())
			return null;
		if (DropDownListConstants.TOPRANKING_PAGE_LIST != null) {
			for (String[] p : DropDownListConstants.TOPRANKING_PAGE_LIST) {
				// For a list row {"10", names, ".XYZ"}, both "10" and " 10 " give ".XYZ".
				if (p[0].equals(page.trim()))
					return p[4];
			}
		}
		// Input not in the list counts as a RIC only when it starts with "."; the test is on the
		// untrimmed text, so " .XYZ" gives null.
		return page.startsWith(".") ? page.trim() : null;
	}

	/**
	 * R31, the whole ranking in one reply: "R31,R<seq>=<ranking>,{ric\u001Fric..},{image},{image}..,",
	 * the ranked codes in rank order (the ranking's links, FID 1385), then an image of each,
	 * which fills its row. R2 updates refresh the fields of a ranked code.
	 */
	public void extractInfo(byte[] pbMsg, int size) throws Exception {
		// Only the prefix is decoded, to pick the message type; R2 messages are then decoded whole
		// with DataBridge.encoding.
		String head = new String(pbMsg, 0, Math.min(size, 8), "ISO-8859-1");
		if (head.startsWith("R31,")) {
			// one byte a char, so the indices of msg are those of pbMsg
			String msg = new String(pbMsg, 0, size, "ISO-8859-1");
			int eq = msg.indexOf('='), comma = msg.indexOf(',', eq + 1), close = msg.indexOf('}', comma + 1);
			if (eq < 0 || comma < 0 || close < 0 || !msg.substring(eq + 1, comma).equals(currentRic))
				return;
			synchronized (rows) {
				setRanking(msg.substring(comma + 1, close + 1));
				// Rows are rebuilt from this reply alone, so codes that left the ranking lose
				// their quotes.
				rows.clear();
				// each image runs from '{' to the next "},"
				int pos = close + 1;
				while ((pos = msg.indexOf('{', pos)) >= 0) {
					int end = msg.indexOf("},", pos);
					if (end < 0)
						break;
					HashMap data = new HashMap();
					// The bytes inside the braces are decoded; pos and end index pbMsg as well
					// because ISO-8859-1 gives one char per byte.
					StreamDataParser.decodeR14MsgBody(Arrays.copyOfRange(pbMsg, pos + 1, end), data);
					Object ric = data.get(Short.valueOf((short) 411));
					// An image whose FID 411 is missing or not in the ranking is skipped.
					if (ric != null && rankedRics.contains(ric.toString().trim())) {
						PageInfo info = new PageInfo();
						info.PageNo = ric.toString().trim();
						for (Object key : data.keySet()) {
							short fid = (Short) key;
							// FID 411 is kept as PageNo, the map key, not as a field.
							if (fid != 411)
								info.setData(fid, ((String) data.get(key)).trim());
						}
						rows.put(info.PageNo, info);
					}
					// Steps past the "}," so the next search starts after this image; an image
					// without a closing "}," ends the loop.
					pos = end + 2;
				}
			}
			reloadTable();
		} else if (head.startsWith("R2,")) {
			updateFields(new String(pbMsg, 0, size, DataBridge.encoding));
		}
	}

	/** "{ric\u001Fric..}": the ranked codes in rank order. */
	void setRanking(String chain) {
		int open = chain.indexOf('{'), close = chain.lastIndexOf('}');
		rankedRics.clear();
		if (open < 0 || close < open)
			return;
		StringTokenizer st = new StringTokenizer(chain.substring(open + 1, close), "\u001F");
		while (st.hasMoreTokens())
			rankedRics.add(st.nextToken().trim());
	}

	/** "R2,U=ric,fid,fid,{v1\u001Fv2}" for a ranked code. */
	private void updateFields(String msg) {
		int eq = msg.indexOf('='), open = msg.indexOf('{'), close = msg.lastIndexOf('}');
		if (eq < 0 || open < 0 || close < open)
			return;
		String[] head = msg.substring(eq + 1, open).split(",");
		// Limit -1 keeps trailing empty values, so an empty value still overwrites its field; the
		// loop stops when FIDs or values run out.
		String[] values = msg.substring(open + 1, close).split("\u001F", -1);
		synchronized (rows) {
			// Only codes that already have a row from R31 are updated; updates for other codes, or
			// before the first reply, are ignored.
			PageInfo info = rows.get(head[0]);
			if (info == null)
				return;
			for (int i = 1; i < head.length && i - 1 < values.length; i++) {
				if (!head[i].isEmpty())
					info.setData(Integer.parseInt(head[i].trim()), values[i - 1]);
			}
		}
		reloadTable();
	}

	private void reloadTable() {
		synchronized (rows) {
			for (int r = 0; r < NO_OF_ROW; r++) {
				// Redraws all 20 rows and blanks those past the ranking's length; codes ranked
				// below 20 are not shown.
				PageInfo info = r < rankedRics.size() ? rows.get(rankedRics.get(r)) : null;
				table.setCellValue(r, 0, r < rankedRics.size() ? String.valueOf(r + 1) : "");
				for (int c = 1; c < NO_OF_COLUMN; c++) {
					String v = info == null ? "" : info.getValueByColumnIndexAndScheme(c, fidShowingScheme, false);
					table.setCellValue(r, c, format(c, v));
				}
				// Columns 5 to 7 take their colour from the net change in both schemes, e.g.
				// "-0.5" gives the down colour.
				Color fg = info == null ? colorNoChange : changeColor(info.NETCHG);
				for (int c = 5; c <= 7; c++)
					table.setCellForeground(r, c, fg);
			}
		}
	}

	private String format(int column, String v) {
		if (v == null || v.trim().isEmpty())
			return "";
		switch (column) {
			case 3: case 4: case 5:
				return InfoFormatter.formatPrice(v);
			case 6:
				// In scheme 1, column 6 holds the percent change and column 7 the fluctuation,
				// shown as received.
				return fidShowingScheme == 0 ? InfoFormatter.formatPriceWithSign(v) : InfoFormatter.formatSign2Decimal(v) + "%";
			case 7:
				return fidShowingScheme == 0 ? InfoFormatter.formatSign2Decimal(v) + "%" : v;
			case 8: case 9:
				// Volume and turnover are cut to four significant digits.
				return InfoFormatter.format4SignificantDigit(v);
			default:
				return v;
		}
	}

	/** Up colour for a rise, down colour for a fall, no-change colour otherwise. */
	Color changeColor(String netChange) {
		try {
			// A null or non-numeric change throws here and falls back to the no-change colour, as
			// zero does.
			double v = Double.parseDouble(netChange.trim());
			return v > 0 ? colorUp : v < 0 ? colorDown : colorNoChange;
		} catch (Exception e) {
			return colorNoChange;
		}
	}

	public void setLocale(int language) throws Exception {
		locale = (language >= 0 && language < 3) ? language : 0;
		setHeadings();
		// The selection is kept by index across the reload with the listener off, so relabelling
		// the list does not change page.
		int selected = pageChoice.getSelectedIndex();
		pageChoice.removeItemListener(this);
		loadPageChoice();
		if (selected >= 0 && selected < pageChoice.getItemCount())
			pageChoice.setSelectedIndex(selected);
		pageChoice.addItemListener(this);
		reloadTable();
	}

	/** The swap button names the change columns shown, which head columns 6 and 7. */
	private void setHeadings() {
		// For scheme 0 in locale 0, "Chg / Chg%" splits into "Chg" and "Chg%" for columns 6 and 7.
		String[] change = swapText[fidShowingScheme][locale].split(" / ");
		for (int c = 0; c < NO_OF_COLUMN; c++)
			table.setHeaderValue(c, c == 6 || c == 7 ? change[c - 6] : defaultHeading[locale][c]);
		swapButton.setText(swapText[fidShowingScheme][locale]);
	}

	public void loadColorScheme() {
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorNoChange = Theme.getColor("Common_obj_fg1");
		getContentPane().setBackground(Theme.getColor("Common_app_bg"));
		// Redraws so the new colours reach the change columns at once.
		reloadTable();
	}

	public void rescale() {
		rescale(1.0, 1.0);
	}

	public void rescale(double xscale, double yscale) {
		Font font = Theme.getFont(workspaceName + "table", Math.min(xscale, yscale));
		table.setCellFont(font);
		// the row height sets the header's too; without it the headings had no room
		table.setHeaderFont(font);
		// Six pixels over the font size, e.g. size 12 makes rows 18 high.
		table.setRowHeight(font.getSize() + 6);
	}
}
