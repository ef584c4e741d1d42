/*
 * Reuses the parent summary applet's bar, tables, sort button and printing, but fills the warrant
 * table from its own WarrantSearch results. changePage and loadListConfig start a WarrantSearch
 * thread; setHashedSearchResult takes the nested table, and filtering walks it for the current
 * underlying, sorts with this package's Sorting, writes the rows and rebuilds the issuer boxes on
 * the Swing thread. Ticking or unticking a box rewrites the static savedFilterSetting and filters
 * again, so the choice is shared by every instance and kept across pages.
 */
package com.taltelin.smn.warrantSearch;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.SMNUtil;
import com.taltelin.smn.warrantSearch.Sorter.Sorting;
import com.taltelin.smn.warrantsummary.WarrantSummaryPrintJob;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Warrant search (app 94): the whole warrant list is fetched by a WarrantSearch thread and hashed
 * by underlying, type and issuer; the warrants of the underlying typed in the input box are shown
 * in the summary table under the underlying's quote, in the columns of the warrant power summary.
 * A check box for each warrant type and each issuer of the underlying lets the user leave them out.
 * The column and filter choices the user saved are kept by ConfigureManager in the two static
 * fields.
 */
public class WarrantSearchApplet extends WarrantSummaryWarrantPowerApplet {

	/** Columns the user hid, saved and restored with the user's settings. */
	public static ArrayList<Integer> warrantSearchColumnsToHide = new ArrayList<Integer>();
	/** The warrant types and issuers the user left out (unticked), saved with the user's settings. */
	public static Object[] savedFilterSetting;

	/** The types as WarrantSearch names them: call, put, bull, bear, inline; labelled as the quote's warrant links. */
	private static final String[] typeCodes = { "c", "p", "C", "P", "o" };
	/**
	 * Labels for typeCodes by locale, in the same order; setLocale writes them onto typeBoxes.
	 */
	private static final String[][] typeNames = { { "Call", "Put", "Bull", "Bear", "IL" },
		{ "\u8cb7", "\u6cbd", "\u725b", "\u718a", "\u754c" }, { "\u4e70", "\u6cbd", "\u725b", "\u718a", "\u754c" } };
	/**
	 * Holds the five type boxes first, then one box per issuer; filtering removes everything after
	 * index typeCodes.length before adding the issuers again.
	 */
	private final JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	/**
	 * The fixed type boxes, kept so setLocale can relabel them.
	 */
	private final JCheckBox[] typeBoxes = new JCheckBox[typeCodes.length];

	/** underlying -> type -> issuer -> (code -> WarrantSearchObject), as WarrantSearch hashes them. */
	private Hashtable<String, Hashtable> hashedSearchResult = new Hashtable<String, Hashtable>();
	/**
	 * The warrants shown, in sorted order: table row i is filteredList.get(i), which updateColor
	 * relies on.
	 */
	private ArrayList<WarrantSearchObject> filteredList = new ArrayList<WarrantSearchObject>();

	public void init() {
		// The boxes are built before super.init, because super.init calls setLocale and
		// loadColorScheme, whose overrides here relabel typeBoxes and walk filterPanel.
		for (int i = 0; i < typeCodes.length; i++)
			filterPanel.add(typeBoxes[i] = filterBox(typeCodes[i]));
		super.init();
		// upperPanel exists only once super.init has run.
		upperPanel.add(filterPanel, BorderLayout.SOUTH);
		// Saved hidden columns get zero width; indexes outside the table from stored settings are
		// skipped.
		for (int col : warrantSearchColumnsToHide) {
			if (col >= 0 && col < warrantHeaderSize)
				warrantTable.setColumnWidth(col, 0);
		}
	}

	public int getAppId() {
		return 94;
	}

	/**
	 * Fetches the underlying's quote and the warrant list on a WarrantSearch thread.
	 */
	public void changePage() {
		// setCurrentPage returns false for a blank box, so no search starts.
		if (setCurrentPage(pageInputBox.getText()))
			new WarrantSearch(this, true).start();
	}

	public void loadListConfig() {
		if (currentPage != null)
			new WarrantSearch(this, true).start();
	}

	public void setHashedSearchResult(Hashtable<String, Hashtable> result) {
		// A null result becomes an empty table, so filtering then finds no warrants instead of
		// throwing.
		hashedSearchResult = result == null ? new Hashtable<String, Hashtable>() : result;
	}

	/** The underlying's name and row of the last query are dropped when the reply names no underlying. */
	public void clearUnderlyingPullDownMenu() {
		clearStockRow();
	}

	/**
	 * Forgets both the parent's code table and the search result, so the next filtering shows no
	 * warrants.
	 */
	public void emptyNameHash() {
		setCodeHT(new Hashtable());
		hashedSearchResult = new Hashtable<String, Hashtable>();
	}

	/**
	 * Picks the warrants whose underlying is the current page, of the types and issuers not left
	 * out, and shows them in the order of the sort dialog with their count; the issuers of the
	 * underlying get a check box each.
	 */
	public void filtering() {
		ArrayList<WarrantSearchObject> list = new ArrayList<WarrantSearchObject>();
		TreeSet<String> issuers = new TreeSet<String>();
		for (String underlying : hashedSearchResult.keySet()) {
			// Every underlying key is compared with sameUnderlying, since the keys need not be
			// written like the page.
			if (!sameUnderlying(underlying, currentPage))
				continue;
			Hashtable<String, Hashtable> types = hashedSearchResult.get(underlying);
			for (String type : types.keySet()) {
				Hashtable<String, Hashtable> byIssuer = types.get(type);
				for (String issuer : byIssuer.keySet()) {
					// Issuers are collected before the left-out test, so an unticked issuer still
					// gets its box back, unticked.
					issuers.add(issuer);
					// A warrant group is kept only when neither its type code nor its issuer is in
					// savedFilterSetting.
					if (!leftOut(type) && !leftOut(issuer))
						list.addAll((Collection<WarrantSearchObject>) byIssuer.get(issuer).values());
				}
			}
		}
		// One sort-key row per warrant in the fixed field order Sorting reads; expiry goes in
		// through sortDate.
		String[][] rows = new String[list.size()][];
		for (int i = 0; i < rows.length; i++) {
			WarrantSearchObject o = list.get(i);
			rows[i] = new String[] { o.getCode() + ".HK", o.getNominal(), o.getChangeDollar(), o.getChangePercentage(), o.getPremium(),
				o.getEffGear(), o.getIV(), o.getDelta(), sortDate(o.getExpDate()), o.getTOver(), o.getENName(), o.getTWName(), o.getCP(),
				o.getCNName(), o.getType(), o.getIssuer(), o.getVolume(), o.getOMVPercentage(), o.getExPrice() };
		}
		filteredList = new ArrayList<WarrantSearchObject>();
		// returnSortedList gives indexes into list, so filteredList is list reordered.
		for (int i : new Sorting(rows, DataBridge.getCurrentSortingOrder(), locale).returnSortedList())
			filteredList.add(list.get(i));
		// All NoOfRow rows are written; past the list an empty array gives blank cells, clearing
		// rows of a longer earlier result.
		for (int i = 0; i < NoOfRow; i++) {
			Object[] row = i < filteredList.size() ? toRow(filteredList.get(i)) : new Object[warrantHeaderSize];
			for (int j = 0; j < warrantHeaderSize; j++)
				warrantTable.setCellValue(i, j, row[j] == null ? "" : row[j].toString());
		}
		updateColor();
		// The count is of every match, which can exceed the NoOfRow rows shown.
		upperPanel_valNoRecord.setText(String.valueOf(filteredList.size()));
		// Queued on the event thread; the issuers re-added come from a TreeSet, so the boxes
		// follow the current underlying's issuers in name order.
		SwingUtilities.invokeLater(() -> {
			while (filterPanel.getComponentCount() > typeCodes.length)
				filterPanel.remove(typeCodes.length);
			for (String issuer : issuers)
				filterPanel.add(filterBox(issuer));
			filterPanel.revalidate();
			filterPanel.repaint();
		});
	}

	/** A ticked box unless its type or issuer is left out; unticking leaves it out and filters again. */
	private JCheckBox filterBox(String code) {
		// Starts ticked unless its code is already left out, so boxes rebuilt by filtering keep
		// the user's choice.
		JCheckBox box = new JCheckBox(code, !leftOut(code));
		box.setOpaque(false);
		box.setForeground(Theme.getColor("Common_app_fg"));
		box.addActionListener(e -> {
			// Removing first and re-adding only when unticked keeps each code at most once: [HSBC]
			// unticking "c" gives [HSBC, c], ticking it again gives [HSBC].
			ArrayList<Object> out = savedFilterSetting == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(savedFilterSetting));
			out.remove(code);
			if (!box.isSelected())
				out.add(code);
			savedFilterSetting = out.toArray();
			filtering();
		});
		return box;
	}

	/**
	 * Type codes and issuer names share this one list; null means nothing is left out.
	 */
	private static boolean leftOut(String code) {
		return savedFilterSetting != null && Arrays.asList(savedFilterSetting).contains(code);
	}

	/** Chg$ and Chg% of the rows shown in the colour of their sign. */
	protected void updateColor() {
		// Overrides the parent's so the colours follow filteredList, the list this class puts in
		// the table.
		for (int i = 0; i < NoOfRow && i < filteredList.size(); i++) {
			Color c = changeColor(filteredList.get(i).getChangeDollar());
			warrantTable.setCellForeground(i, iCol_ChgDollar, c);
			warrantTable.setCellForeground(i, iCol_ChgPercentage, c);
		}
	}

	/** This package's sort dialog on the current order; OK shows the warrants in the chosen order. */
	protected void openSorter() {
		// This package's dialog; after it, filtering runs instead of the parent's
		// updateOrderVector, so the list is rebuilt and resorted from hashedSearchResult.
		SorterSelection dialog = new SorterSelection(SMNUtil.getFrame(this), true, warrantHeading);
		dialog.setSortingOrder(DataBridge.getCurrentSortingOrder());
		dialog.setVisible(true);
		DataBridge.updateCurrentSortingOrder(dialog.getSortingOrder());
		filtering();
	}

	public void setLocale(int language) throws Exception {
		// super.setLocale sets locale, which picks the label row used below.
		super.setLocale(language);
		for (int i = 0; i < typeCodes.length; i++)
			typeBoxes[i].setText(typeNames[locale][i]);
	}

	public void loadColorScheme() {
		super.loadColorScheme();
		// The panel and every box in it, issuers included, follow the theme.
		filterPanel.setBackground(Theme.getColor("Common_app_bg"));
		for (Component box : filterPanel.getComponents())
			box.setForeground(Theme.getColor("Common_app_fg"));
	}

	/**
	 * A stock underlying is compared by number ("00700" is page 700); an index by name, ignoring a
	 * leading dot and case.
	 */
	static boolean sameUnderlying(String underlying, String page) {
		if (underlying == null || page == null)
			return false;
		// ".HK" and one leading dot are removed from both before comparing.
		String u = underlying.replace(".HK", "").replaceFirst("^\\.", "").trim();
		String p = page.replace(".HK", "").replaceFirst("^\\.", "").trim();
		// Both numeric: compared as numbers, so "00700.HK" and "700" match; otherwise as text
		// ignoring case, so ".HSI" and "hsi" match.
		if (u.matches("\\d+") && p.matches("\\d+"))
			return Long.parseLong(u) == Long.parseLong(p);
		return u.equalsIgnoreCase(p);
	}

	/**
	 * The parent's columns filled from a WarrantSearchObject; the name follows locale 0 EN, 1 TW,
	 * else CN, and a blank source field gives an empty cell.
	 */
	private Object[] toRow(WarrantSearchObject obj) {
		Object[] data = new Object[warrantHeaderSize];
		data[iCol_Code] = obj.getCode() + " ";
		data[iCol_Name] = locale == 0 ? obj.getENName() : locale == 1 ? obj.getTWName() : obj.getCNName();
		data[iCol_CP] = obj.getCP();
		data[iCol_Type] = obj.getType();
		data[iCol_Issuer] = obj.getIssuer();
		data[iCol_ExPrice] = blank(obj.getExPrice()) ? "" : Formatter.formatPrice(obj.getExPrice());
		// The displayed expiry uses G2Date.toString, not the sort format.
		data[iCol_ExpDate] = obj.getExpDate() == null ? "" : obj.getExpDate().toString();
		data[iCol_Nom] = blank(obj.getNominal()) ? "" : InfoFormatter.formatPrice(obj.getNominal());
		data[iCol_ChgDollar] = blank(obj.getChangeDollar()) ? "" : InfoFormatter.formatPriceWithSign(obj.getChangeDollar());
		data[iCol_ChgPercentage] = blank(obj.getChangePercentage()) ? "" : InfoFormatter.formatSign2Decimal(obj.getChangePercentage()) + "%";
		data[iCol_Vol] = blank(obj.getVolume()) ? "" : InfoFormatter.format4SignificantDigit(obj.getVolume());
		data[iCol_TOver] = blank(obj.getTOver()) ? "" : InfoFormatter.format4SignificantDigit(obj.getTOver());
		data[iCol_Prem] = blank(obj.getPremium()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getPremium());
		data[iCol_EffGear] = blank(obj.getEffGear()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getEffGear());
		data[iCol_IV] = blank(obj.getIV()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getIV());
		data[iCol_Delta] = blank(obj.getDelta()) ? "" : InfoFormatter.formatSign2Decimal(obj.getDelta());
		data[iCol_OMV] = blank(obj.getOMVPercentage()) ? "" : InfoFormatter.formatUnsign2Decimal(obj.getOMVPercentage());
		return data;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public void emptyData() {
		// filteredList is dropped too, so updateColor no longer colours rows of the old result.
		super.emptyData();
		filteredList = new ArrayList<WarrantSearchObject>();
	}

	public void print() {
		// The footer repeats the record count, its label and the refresh line as they stand on
		// screen.
		String message = upperPanel_valNoRecord.getText() + " " + upperPanel_lblNoRecord.getText() + " "
				+ upperPanel_lblLastRefreshTime.getText() + upperPanel_valLastRefreshTime.getText();
		WarrantSearchReport report = new WarrantSearchReport(mainTitle, warrantTable, pageName, currentPage, 1000, 600,
				message, DataBridge.getLocale(), DataBridge.getCurrentSortingOrder(), stockTable);
		WarrantSummaryPrintJob printJobFrame = new WarrantSummaryPrintJob(report);
		printJobFrame.setLayout(new BorderLayout());
		printJobFrame.add(report, BorderLayout.CENTER);
		printJobFrame.pack();
		printJobFrame.print();
	}
}
