package com.taltelin.smn.newCharts;

import ChartDirector.ChartViewer;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class NewCharts extends AbstractAFEApplet implements IInfoClient,
		ActionListener, KeyListener, PageInputBoxInterface,
		NonDetachableApp {

	private JFrame mainFrame;
	private String[][] codeHistory;
	private int codeHistoryCount = 0;
	static public ResourceBundle m_langRes = null;
	private int currentLanguage;

	private String lastNumber = "";
	private String[] lastName = new String[3];
	private String DWM = "D";
	private int extraItem = -1;

	private String currentTools;

	public static int numOfIndicator = 5;
	private ArrayList<Drawing> drawings;

	private MouseAdapter selectPressAdapter;
	private MouseAdapter drawPointPressAdapter;
	private MouseAdapter drawLinePressAdapter;
	private boolean[] isXYChartCreated;
	
	private JTextField tickerSymbol;
	private JComboBox indicesList;
	private JComboBox timeRange;
	private JComboBox chartType;
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JCheckBox> extraLineIndicator;
	private String[] currentIndicator;
	private ChartViewer chartViewer;
	/**
	 * Each entry is both a resource key for its label and the suffix of an "intervals." key in
	 * userDefaultSetting.
	 */
	final private static String[] supportedTimeRange = new String[] {
			"Daily_3_Month", "Daily_6_Month", "Daily_1_Year", "Daily_2_Year",
			"Weekly_2_Year", "Weekly_5_Year", "Monthly_5_Year",
			"Monthly_10_Year", "Tick", "1_Min", "5_Min", "10_Min", "15_Min",
			"30_Min" };
	private static Hashtable userDefaultSetting;

	private LinkedHashMap<String, ArrayList<GraphValue>> tempPrintSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

	private static ArrayList<String> taList;
	private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
	private int triggerType = 1;

	/**
	 * An unknown ta gives "". getBoolSetting then returns false, while getDoubleSetting and
	 * getIntSetting throw NumberFormatException.
	 */
	public String getSetting(String ta, int index) {
		if (userCurrentSetting.get(ta) != null)
			return userCurrentSetting.get(ta).get(index).getValue();
		return "";
	}

	/**
	 * ta must have a setting here, because this method has no "" fallback like getSetting.
	 */
	public int getColorSetting(String ta, int index) {
		return userCurrentSetting.get(ta).get(index).getColorInt();
	}

	public boolean getBoolSetting(String ta, int index) {
		return Boolean.parseBoolean(getSetting(ta, index));
	}

	public double getDoubleSetting(String ta, int index) {
		return Double.parseDouble(getSetting(ta, index));
	}

	public int getIntSetting(String ta, int index) {
		return Integer.parseInt(getSetting(ta, index));
	}

	public void initIndicesList(boolean isChangingLocale) {
		String delimiter = ",";
		StringTokenizer tokens = new StringTokenizer(
				(String) userDefaultSetting.get("indices.supported"), delimiter);
		// When the locale changes, history codes come first, followed by the configured indices.
		ListItem[] list = new ListItem[(isChangingLocale ? codeHistoryCount : 0)
				+ tokens.countTokens()];

		if (isChangingLocale) {
			for (int i = 0; i < codeHistoryCount; i++) {
				// Column 0 of codeHistory holds the key, and column currentLanguage+1 holds the
				// name in that language. For example, language 0 reads column 1.
				list[i] = new ListItem(codeHistory[i][0],
						codeHistory[i][currentLanguage + 1]);
			}
		}
		int count = isChangingLocale ? codeHistoryCount : 0;
		// Add the supported indices from the configuration
		while (tokens.hasMoreTokens()) {
			String index = tokens.nextToken().trim();
			try {
				list[count] = new ListItem(index, m_langRes.getString(index));
				count++;
			} catch (MissingResourceException e) {
				e.printStackTrace();
			}
		}

		indicesList.setModel(new DefaultComboBoxModel(list));
	}

	public void initTimeRange() {
		// The model is emptied first so repeated calls do not add duplicate entries.
		timeRange.setModel(new DefaultComboBoxModel(new ListItem[] {}));

		for (int i = 0; i < supportedTimeRange.length; i++) {
			if (isEnabledTimeRange(supportedTimeRange[i])) {
				timeRange.addItem(new ListItem(supportedTimeRange[i],
						m_langRes.getString(supportedTimeRange[i])));
			}
		}
	}

	public void initChartType() {
		chartType
				.setModel(new DefaultComboBoxModel(new ListItem[] {
						new ListItem("Line", m_langRes.getString("Line")),
						new ListItem("Bar", m_langRes.getString("Bar")),
						new ListItem("Candle", m_langRes.getString("Candle")) }));
	}

	/**
	 * A missing "intervals." key parses as false, so that time range is not offered.
	 */
	public boolean isEnabledTimeRange(String timeRange) {
		return getBoolSetting("intervals." + timeRange);
	}

	public boolean getBoolSetting(String str) {
		String resultStr = (String) userDefaultSetting.get(str);
		return Boolean.parseBoolean(resultStr);
	}

	public void initIndicator() {
		int itemCount = 0;
		// Index 0 is always "None", and the TA entries follow in taList order.
		ListItem[] indicators = new ListItem[taList.size() + 1];
		indicators[0] = new ListItem("None", m_langRes.getString("None"));
		itemCount++;
		for (int i = 0; i < taList.size(); i++) {
			String ta = taList.get(i);
			indicators[itemCount] = new ListItem(ta, m_langRes.getString(ta));
			itemCount++;
		}

		for (int i = 0; i < numOfIndicator; i++) {
			// Each combo gets its own model, but all of them share the same ListItem array.
			indicator.get(i).setModel(
					new DefaultComboBoxModel(indicators) {
						@Override
						public void setSelectedItem(Object anObject) {
							// Separator entries can never become the selection, while null is
							// passed through so the selection can still be cleared.
							if (anObject != null) {
								if (!((ListItem) anObject).getKey()
										.equalsIgnoreCase("SEPARATOR")) {
									super.setSelectedItem(anObject);
								}
							} else {
								super.setSelectedItem(anObject);
							}
						}
					});
		}
	}

	/**
	 * Prints the current chart image. In black-and-white mode it recolours the settings, redraws,
	 * prints, then restores the colours and redraws again. The colours are read before the print
	 * dialog result is checked, so the restore step always has the values from before the change.
	 */
	public void printChart(boolean blackWhitePrint) {
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(mainFrame,
				mainFrame.getTitle(), null);
		String labelFgColor = getSetting("general", 5);
		String labelBgColor = getSetting("general", 4);
		String gridColor = getSetting("general", 3);
		String bgColor = getSetting("general", 0);
		String fgColor = getSetting("general", 1);
		String upSymbolColor = (String) userDefaultSetting
				.get("system.color.legendUpSymbol");
		String downSymbolColor = (String) userDefaultSetting
				.get("system.color.legendDownSymbol");
		if (pj != null) {
			Graphics g = pj.getGraphics();
			Dimension d = pj.getPageDimension();

			// The legend symbol colours live in the static userDefaultSetting, so they are
			// overwritten here and must be put back after printing.
			if (blackWhitePrint) {
				ArrayList<GraphValue> general = userCurrentSetting
						.get("general");
				general.get(0).setValue("255,255,255");
				general.get(4).setValue("255,255,255");
				general.get(1).setValue("0,0,0");
				general.get(3).setValue("0,0,0");
				general.get(5).setValue("0,0,0");
				setTasColorToBWMode();
				userDefaultSetting.put("system.color.legendUpSymbol", "000000");
				userDefaultSetting.put("system.color.legendDownSymbol",
						"000000");

				drawChart(chartViewer, false);
			}
			Image im = chartViewer.getImage();

			// The image is scaled to the page width less 50 and half the page width in height. For
			// example, a page 612 wide gives 562 x 306, placed at (20,50), with the header text
			// just above it at y=40.
			g.drawImage(im, 20, 50, d.width - 50, d.width / 2, this);
			g.drawString(getTextForPrinting(), 20, 40);

			pj.end();

			// Restoring only after pj.end() keeps the printed image black and white while the
			// screen chart gets its colours back.
			if (blackWhitePrint) {
				ArrayList<GraphValue> general = userCurrentSetting
						.get("general");
				general.get(0).setValue(bgColor);
				general.get(4).setValue(labelBgColor);
				general.get(1).setValue(fgColor);
				general.get(3).setValue(gridColor);
				general.get(5).setValue(labelFgColor);
				resetTasColorFromBWMode();
				userDefaultSetting
						.put("system.color.legendUpSymbol", upSymbolColor);
				userDefaultSetting.put("system.color.legendDownSymbol",
						downSymbolColor);
				drawChart(chartViewer, false);
			}
		}
	}

	public void setTasColorToBWMode() {
		setSingleTatoBWMode("baseSeries");
		setSingleTatoBWMode("volSeries");
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i)
					.getSelectedItem()).getKey();
			if (!indicatorStr.equalsIgnoreCase("none")) {
				setSingleTatoBWMode("indicator" + i);
			}
		}
	}

	/**
	 * The original list is stored before the entry is replaced, so resetTasColorFromBWMode can put
	 * back the same objects. Only the clone has its colour values set to black.
	 */
	public void setSingleTatoBWMode(String indicatorStr) {
		saveTempSetting(indicatorStr);
		ArrayList<GraphValue> singleTaSetting = userCurrentSetting
				.get(indicatorStr);
		ArrayList<GraphValue> newSingleTaSetting = cloneSingleSetting(
				userCurrentSetting, indicatorStr);

		for (int i = 0; i < newSingleTaSetting.size(); i++) {
			GraphValue graphValue = newSingleTaSetting.get(i);
			String type = graphValue.getType();
			if (type.equalsIgnoreCase("color")) {
				graphValue.setValue("0,0,0");
			}
		}
		userCurrentSetting.put(indicatorStr, newSingleTaSetting);
	}

	/**
	 * Each GraphValue is cloned, so setValue on the result leaves the saved originals unchanged.
	 */
	public ArrayList<GraphValue> cloneSingleSetting(
			HashMap<String, ArrayList<GraphValue>> setting, String indicatorStr) {
		ArrayList<GraphValue> singleTaSetting = setting.get(indicatorStr);
		ArrayList<GraphValue> result = new ArrayList<GraphValue>();

		int listSize = singleTaSetting.size();
		for (int i = 0; i < listSize; i++) {
			GraphValue oldGraphValue = singleTaSetting.get(i);
			String type = oldGraphValue.getType();
			String label = oldGraphValue.getLabel();

			GraphValue newGraphValue = oldGraphValue.clone();
			result.add(newGraphValue);
		}
		return result;
	}

	public void saveTempSetting(String indicator) {
		tempPrintSetting.put(indicator, userCurrentSetting.get(indicator));
	}

	/**
	 * Clearing the map after restoring means the next print saves fresh originals rather than
	 * reusing stale ones.
	 */
	public void resetTasColorFromBWMode() {
		for (String indicatorStr : tempPrintSetting.keySet()) {
			ArrayList<GraphValue> singleTaSetting = retrieveTempSetting(indicatorStr);
			userCurrentSetting.put(indicatorStr, singleTaSetting);
		}
		tempPrintSetting.clear();
	}

	public ArrayList<GraphValue> retrieveTempSetting(String indicator) {
		return tempPrintSetting.get(indicator);
	}

	/**
	 * Only the first numOfIndicator defaults are applied, and any further ones are ignored. Slots
	 * are matched by key against the combo entries.
	 */
	public void setDefaultTa() {
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		for (int i = 0; i < defaultTaList.size(); i++) {
			if (i < numOfIndicator) {
				JComboBox indicatorBox = indicator.get(i);
				String indicatorStr = defaultTaList.get(i);

				for (int j = 0; j < indicatorBox.getItemCount(); j++) {
					ListItem tempListItem = (ListItem) indicatorBox
							.getItemAt(j);
					String comboBoxVal = tempListItem.getKey();
					if (comboBoxVal.equals(indicatorStr)) {
						indicatorBox.setSelectedIndex(j);
						addUserCurrentSetting(userCurrentSetting, i,
								tempListItem.getKey());
						currentIndicator[i] = tempListItem.getKey();
						isXYChartCreated[i] = hasExtraChart(tempListItem
								.getKey());
					}
				}
			}
		}
	}

	/**
	 * A TA counts as a default when it has a "bool" entry labelled "default" that is true. Every
	 * non-separator entry in taList must have a setting in taSetting.
	 */
	public static ArrayList<String> getDefaultTa(
			HashMap<String, ArrayList<GraphValue>> taSetting) {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < taList.size(); i++) {
			String indicatorStr = taList.get(i);
			if (!indicatorStr.equalsIgnoreCase("separator")) {
				ArrayList<GraphValue> singleTaSetting = taSetting
						.get(indicatorStr);

				for (int j = 0; j < singleTaSetting.size(); j++) {
					GraphValue graphValue = singleTaSetting.get(j);
					String type = graphValue.getType();
					String label = graphValue.getLabel();
					if (label.equalsIgnoreCase("default")
							&& type.equals("bool")) {
						if (graphValue.getBoolean()) {
							result.add(indicatorStr);
						}
					}
				}
			}
		}
		return result;
	}

	public void updateIndicatorVal() {
		String valueInCombobox = "";
		for (int i = 0; i < numOfIndicator; i++) {
			ArrayList<GraphValue> singleTaSetting = userCurrentSetting
					.get("indicator" + i);
			String indicatorStr = ((ListItem) (ListItem) indicator.get(i)
					.getSelectedItem()).getKey();
			// The indicators listed here take no parameters, so their text fields are not read.
			if (!Arrays.asList(new String[] { "ACD", // no need parameter to set
					"OBV", "WAD" }).contains(indicatorStr)) {
				// The groups below copy one, two or three text fields into the first settings of
				// the same slot, depending on how many parameters the indicator takes.
				if (Arrays.asList(
						new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA",
								"ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM",
								"PROC", "SD", "VC", "VROC", "WR" }).contains(
						indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);
				} else if (Arrays.asList(
						new String[] { "ENV", "CHO", "FKD", "POSC", "RMI",
								"RSISMA", "RSISMA_MEMA", "SKD",
								"VOSC" }).contains(indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(1).getText();
					singleTaSetting.get(1).setValue(valueInCombobox);
				} else if (Arrays
						.asList(new String[] { "SAR", "3SMA", "MACD" })
						.contains(indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(1).getText();
					singleTaSetting.get(1).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(2).getText();
					singleTaSetting.get(2).setValue(valueInCombobox);
				}
			}
			// The extra-line flag is stored at setting index 4 for the RSISMA variants and at
			// index 7 for MACD.
			if (Arrays.asList(new String[] { "RSISMA", "RSISMA_MEMA" })
					.contains(indicatorStr)) {
				String showExtraLine = String.valueOf(extraLineIndicator.get(i)
						.isSelected());

				singleTaSetting.get(4).setValue(showExtraLine);
			} else if (Arrays.asList(new String[] { "MACD" }).contains(
					indicatorStr)) {
				String showExtraLine = String.valueOf(extraLineIndicator.get(i)
						.isSelected());

				singleTaSetting.get(7).setValue(showExtraLine);
			} else {
				String showExtraLine = String.valueOf(false);
			}
		}
	}

	/**
	 * Choosing the tool that is already active turns it off, leaving no tool selected. Otherwise
	 * the old tool is disabled before the new one is enabled, so one tool's mouse listener is
	 * never left attached next to another's.
	 */
	private void switchTools(Object c, String newTool) {
		String previousTool = "";

		previousTool = currentTools;
		if ((previousTool != null && !previousTool.equals(""))
				|| newTool.equals(previousTool)) {
			disableTool(previousTool);
		}

		if (newTool.equals(previousTool)) {
			currentTools = "";
		} else {
			currentTools = newTool;
		}

		if (currentTools != null && !currentTools.equals("")) {
			enableNewTool(currentTools);
		}
	}

	private void enableNewTool(String newTool) {
		if (Arrays.asList(
				new String[] { "line", "arc", "horizontal", "vertical",
						"parallel", "fans", "retracement" })
				.contains(newTool)) {
			chartViewer.addMouseListener(drawLinePressAdapter);
		} else if (Arrays.asList(new String[] { "select" }).contains(newTool)) {
			chartViewer.addMouseListener(selectPressAdapter);
		} else if (Arrays.asList(new String[] { "upGann", "downGann",
				"timeZones" }).contains(newTool)) {
			chartViewer.addMouseListener(drawPointPressAdapter);
		} else if (Arrays.asList(new String[] { "trackLine" })
				.contains(newTool)) {
			// trackLine works through the track cursor rather than a mouse listener.
			enableTrackCursor();
		} else if (Arrays.asList(new String[] { "zoomIn" })
				.contains(newTool)) {
			chartViewer.setMouseUsage(3);
		} else if (Arrays.asList(new String[] { "zoomOut" }).contains(
				newTool)) {
			chartViewer.setMouseUsage(4);
		} else if (Arrays.asList(new String[] { "drag" }).contains(newTool)) {
			chartViewer.setMouseUsage(1);
			chartViewer.setCursor(Cursor
					.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * This must undo exactly what enableNewTool added for the same tool name. A name that is not
	 * recognised does nothing.
	 */
	private void disableTool(String tool) {
		if (Arrays.asList(
				new String[] { "line", "arc", "horizontal", "vertical",
						"parallel", "fans", "retracement" }).contains(
				tool)) {
			chartViewer.removeMouseListener(drawLinePressAdapter);
		} else if (Arrays.asList(new String[] { "select" }).contains(
				tool)) {
			// reset selected back to false
			for (int i = 0; i < drawings.size(); i++) {
				Drawing drawing = drawings.get(i);
				drawing.setSelected(false);
			}

			drawChart(chartViewer);
			chartViewer.removeMouseListener(selectPressAdapter);
		} else if (Arrays.asList(new String[] { "upGann", "downGann",
				"timeZones" }).contains(tool)) {
			chartViewer.removeMouseListener(drawPointPressAdapter);
		} else if (Arrays.asList(new String[] { "trackLine" })
				.contains(tool)) {
			disableTrackCursor();
		} else if (Arrays.asList(new String[] { "zoomIn", "zoomOut", "drag" })
				.contains(tool)) {
			chartViewer.setMouseUsage(0);
			chartViewer.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void clearDrawingAndChangeCode(String pageNo) {
		// Clear Drawing data
		chartViewer.setViewPortLeft(0.0);
		chartViewer.setViewPortWidth(1.0);

		drawings.clear();
		// extraItem is reset only for the daily, weekly and monthly intervals.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			extraItem = -1;
		}

		triggerType = 1;

		// An empty or null page only clears the chart state without loading a new code.
		if (pageNo != null && !pageNo.equals("")) {
			writeLog("ChangeCode From External");
			changeCode(pageNo);
		}
	}

	private void changeCode(String item) {
		if (DataBridge.snapshot) {
			DataBridge.chartReloadWorkspace = false;
		}
		boolean valid = true;

		if (item == null || item.trim().equalsIgnoreCase("")) {
			valid = false;
		} else {
			String market = DataBridge.getMarketFromPage(item);
			if (!DataBridge.hasPermissionForMarket(market)) {
				valid = false;
			} else if (market.equalsIgnoreCase("HK")) {
				// HK items must be numeric codes or indices.
				if (!DataBridge.isInteger(item) && !isIndex(item)) {
					valid = false;
				}
			}
			// delay markets are not supported, assume invalid
			if ((market.equalsIgnoreCase("SZ_Delay") || market
					.equalsIgnoreCase("SS_Delay"))) {
				valid = false;
			}
		}

		if (valid) {
			if (DataBridge.isDebugMode()) {
				writeLog("Valid Item=" + item);
			}
			initChart(item);
			// The input box is cleared only after a successful load. An invalid item restores the
			// last valid code and names instead.
			tickerSymbol.setText("");
		} else {
			if (DataBridge.isDebugMode()) {
				writeLog("Invalid item=" + item);
			}
			if (lastNumber != null && !lastNumber.trim().equalsIgnoreCase("")) {
				setCode(lastNumber, lastName[0], lastName[1], lastName[2]);
			}
		}
	}

}
