package com.taltelin.smn.newCharts;

import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
import ChartDirector.TTFText;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.NodeProp;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {
	private JFrame mainFrame;
	private FixedFinanceChart m;
	private boolean isFT = false;
	public static ResourceBundle m_langRes = null;
	private Thread getDataThread;

	private String lastNumber = "";
	private String DWM = "D";
	private drawSnapShot drawObj = null;
	private int extraItem = -1;
	private int displayDataStartDayIndex;
	private Date[] displayTimeStamps;
	private long finalReceivedTime;
	private long lastTradeDate;
	public static int numOfIndicator = 5;
	private int numOfIndicatorVal = 3;
	private DrawArea trackLineDrawArea;
	private JComboBox timeRange;
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JCheckBox> extraLineIndicator;
	private JButton hideLeftPanelButton;
	private TTFText lblTimeRangeAbbr;
	private String timeRangeStr = "Daily_3_Month";

	private static ArrayList<String> generalColorLabel;
	private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
	private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
	private static Hashtable valueSavePref = new Hashtable();
	private static Hashtable defaultSavePref = new Hashtable();

	private void saveIndicator() {
		defaultSavePref = new Hashtable();
		String savedTaList = "";
		// Every slot is listed, "none" included, so positions match the indicator slots, e.g.
		// "SMA,none,RSI,none,none".
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox comboBox = indicator.get(i);
			ListItem listItem = (ListItem) comboBox.getSelectedItem();
			String indicatorStr = listItem.getKey();
			if (savedTaList.trim() == "")
				savedTaList += indicatorStr;
			else
				savedTaList += "," + indicatorStr;
			if (!indicatorStr.equalsIgnoreCase("none")) {
				ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
				// Unsaved edits in tempSetting take precedence over userCurrentSetting; one of the
				// two must hold an entry for this slot.
				if (tempSetting.get("indicator" + i) != null)
					graphSetting = tempSetting.get("indicator" + i);
				else
					graphSetting = userCurrentSetting.get("indicator" + i);
				for (int j = 0; j < numOfIndicatorVal; j++) {
					// A negative index means text field j has no matching graph setting, so that
					// field is skipped.
					int graphSettingIndex = getGraphSettingIndex(indicatorStr, j);
					if (graphSettingIndex >= 0) {
						String valueStr = indicatorVal.get(i).get(j).getText();
						graphSetting.get(graphSettingIndex).setValue(valueStr);
					}
				}
				String graphSettingStr = ConstructGraphSettingStr(graphSetting, i);
				defaultSavePref.put("save.ta" + i, graphSettingStr);
			}
		}
		defaultSavePref.put("save.taList", savedTaList);

		Hashtable savePref = new Hashtable();
		// Stored value preferences are merged in unless the "default" entry is exactly "Y"; a
		// missing "default" entry counts as not "Y".
		if (valueSavePref.get("default") == null || (valueSavePref.get("default") != null && !valueSavePref.get("default").equals("Y"))) {
			savePref = NewCharts.convertValuePrefFormat(valueSavePref);
		}
		// Indicator entries are added last, so they replace any converted value preference under
		// the same key.
		savePref.putAll(defaultSavePref);
		Enumeration allKeys = savePref.keys();
		while (allKeys.hasMoreElements()) {
			String key = "" + (String) allKeys.nextElement();
			String value = "" + savePref.get(key + "").toString();
			// Entries keyed "MACD" are dropped from what is saved and are not logged.
			if (key.equals("MACD")) {
				savePref.remove(key);
				continue;
			}
			NewCharts.writeLog("Save ChartProfile: key: " + key + ", value: " + value);
		}
		// The save runs on its own thread so the caller does not wait for it.
		Thread savePrefThread = new Thread(new SavePref(savePref));
		savePrefThread.start();
	}

	/**
	 * Joins the values in list order with "|". DrawSMA and DrawHistogram take the slot's checkbox
	 * state instead of their stored value, e.g. 10, 20 and a checked box give "10|20|true". An
	 * empty list gives "".
	 */
	private String ConstructGraphSettingStr(ArrayList<GraphValue> graphSetting, int indicatorIndex) {
		String graphSettingStr = "";
		int graphSettingSize = graphSetting.size();
		for (int j = 0; j < graphSettingSize; j++) {
			int paramIndex = j + 1;
			String valuePref = ("");
			if (graphSetting.get(j).getLabel().equalsIgnoreCase("DrawSMA") || graphSetting.get(j).getLabel().equalsIgnoreCase("DrawHistogram"))
				valuePref = Boolean.toString(extraLineIndicator.get(indicatorIndex).isSelected());
			else
				valuePref = graphSetting.get(j).getValue();
			if (graphSettingStr.equals(""))
				graphSettingStr += valuePref;
			else
				graphSettingStr += "|" + valuePref;
		}
		return graphSettingStr;
	}

	/**
	 * Daily, weekly and monthly views count from displayDataStartDayIndex, e.g. 100 stamps with
	 * start 40 give 60. Intraday views use all stamps.
	 */
	private int getDisplayDateLength() {
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
			return displayTimeStamps.length - displayDataStartDayIndex;
		return displayTimeStamps.length;
	}

	private void drawTimeRangeAbbr() {
		String timeRangeAbbr = "";
		String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
		if (DWM == "D")
			timeRangeAbbr = m_langRes.getString("DailyLabel");
		else if (DWM == "W")
			timeRangeAbbr = m_langRes.getString("WeeklyLabel");
		else if (DWM == "M")
			timeRangeAbbr = m_langRes.getString("MonthlyLabel");
		else if (DWM == "T")
			timeRangeAbbr = m_langRes.getString("TickLabel");
		else if (DWM == "1")
			timeRangeAbbr = m_langRes.getString("OneMinuteLabel");
		else if (DWM == "5")
			timeRangeAbbr = m_langRes.getString("FiveMinuteLabel");
		else if (DWM == "10")
			timeRangeAbbr = m_langRes.getString("TenMinuteLabel");
		else if (DWM == "15")
			timeRangeAbbr = m_langRes.getString("FifteenMinuteLabel");
		else if (DWM == "30")
			timeRangeAbbr = m_langRes.getString("ThirtyMinuteLabel");
		timeRangeAbbr = m_langRes.getString(interval);

		// The label is drawn at the width of hideLeftPanelButton, 5 pixels down, and only when a
		// first chart exists.
		lblTimeRangeAbbr = trackLineDrawArea.text(timeRangeAbbr, "Tomato", 8.0);
		XYChart firstChart = (XYChart) m.getChart(0);
		if (firstChart != null) {
			PlotArea firstChartPlotArea = firstChart.getPlotArea();
			int moveLeft = firstChartPlotArea.getLeftX();
			int tot_X_leftOffset = hideLeftPanelButton.getWidth();
			lblTimeRangeAbbr.draw(tot_X_leftOffset, 5, getColorSetting("general", 1));
		}
	}

	/**
	 * The previous snapshot is only flagged through isRunning, not waited for, before the new
	 * thread starts.
	 */
	public void rebuild() {
		if (drawObj != null)
			drawObj.isRunning = false;
		drawObj = new drawSnapShot("" + lastNumber, DWM, timeRangeStr, extraItem);
		getDataThread = new Thread(drawObj);
		getDataThread.start();
	}

	/**
	 * True for codes ending in "." or ".1", for positive integers, and for non-numeric codes that
	 * isIndex accepts. A blank code, "0" or a negative number gives false.
	 */
	private boolean needRequest() {
		boolean needRequest = false;
		try {
			if (lastNumber.endsWith(".") || lastNumber.endsWith(".1"))
				needRequest = true;
			else if (Integer.parseInt(lastNumber) > 0)
				needRequest = true;
		} catch (Exception e) {
			if (lastNumber.trim().equals(""))
				needRequest = false;
			else if (isIndex(lastNumber))
				needRequest = true;
		}
		return needRequest;
	}

	/**
	 * Groups "indicator.paramN" keys into one "N#value" list per indicator, e.g. SMA.param0=10 and
	 * SMA.param1=20 give SMA -> "0#10|1#20". The order follows Hashtable iteration. For "system"
	 * keys the index is the third segment's position in generalColorLabel, or -1 if it is absent.
	 */
	private static Hashtable convertValuePrefFormat(Hashtable pref) {
		Hashtable result = new Hashtable();
		Set<String> keys = pref.keySet();
		for (String key : keys) {
			if (key.equalsIgnoreCase("default")) {
				result.put(key, pref.get(key));
				continue;
			}
			String[] paramInfo = key.split("\\.");
			String indicator = paramInfo[0];

			String paramIndex;
			if (indicator.equalsIgnoreCase("system")) {
				paramIndex = generalColorLabel.indexOf(paramInfo[2]) + "";
			} else {
				paramIndex = paramInfo[1].replace("param", ""); // paramInfo[1] is in the form of paramN where N is the index. e.g. param0;
			}
			String singleVal = paramIndex + "#" + pref.get(key);
			if (result.get(indicator) == null) {
				result.put(indicator, singleVal.trim());
			} else {
				String combinedVal = result.get(indicator) + "|" + singleVal;
				result.put(indicator, combinedVal);
			}
		}
		return result;
	}

	/**
	 * Gives the range suffix shown after a field label, e.g. " (>0)".
	 */
	public static String getConditionStr(String indicator, int index) {
		String taValRange = getTAValRange(indicator, index);
		String result = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero"))
			result = " (>=0)";
		else if (taValRange.equalsIgnoreCase("GreaterZero"))
			result = " (>0)";
		else if (taValRange.equalsIgnoreCase("All"))
			result = " (" + m_langRes.getString("AllVal") + ")";
		return result;
	}

	private String getSARConditionStr(int index) {
		String startAcc = indicatorVal.get(index).get(0).getText();
		String accInc = indicatorVal.get(index).get(1).getText();
		return getSARConditionStr(startAcc, accInc);
	}

	public static String getSARConditionStr(String startAcc, String accInc) {
		return "<br>" + m_langRes.getString("SARConditionStr1") + startAcc + m_langRes.getString("SARConditionStr2") + accInc + m_langRes.getString("SARConditionStr3");
	}

	/**
	 * WC and SAR field 0 may be zero, ENV field 1 takes any value, and every other field must be
	 * positive.
	 */
	public static String getTAValRange(String indicator, int index) {
		if (indicator.equalsIgnoreCase("WC") && index == 0)
			return "GreaterOrEqualZero";
		else if (indicator.equalsIgnoreCase("ENV") && index == 1)
			return "All";
		else if (indicator.equalsIgnoreCase("SAR") && index == 0)
			return "GreaterOrEqualZero";
		else
			return "GreaterZero";
	}

	/**
	 * On failure a message dialog is shown over comp before returning false.
	 */
	public static boolean isTAValValid(Component comp, String indicator, int index, String label, double value) {
		String taValRange = getTAValRange(indicator, index);
		boolean isValid = true;
		String errMsg = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero")) {
			if (value < 0.0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		} else if (taValRange.equalsIgnoreCase("GreaterZero")) {
			if (value <= 0.0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		} else if (taValRange.equalsIgnoreCase("All")) {
			isValid = true;
		}
		if (!isValid)
			JOptionPane.showMessageDialog(comp, m_langRes.getString("InvalidTAErrMsg1") + m_langRes.getString(indicator) + ",\n[" + label + "] " + errMsg);
		return isValid;
	}

	/**
	 * The maximum must be at least start plus increment, e.g. 0.02 + 0.02 = 0.04, so a maximum of
	 * 0.2 passes and 0.03 fails.
	 */
	public static boolean isValidSARCondition(Component comp, String startAccStr, String accIncStr, String maxIncStr) {
		double startAcc = Double.parseDouble(startAccStr);
		double accInc = Double.parseDouble(accIncStr);
		double maxInc = Double.parseDouble(maxIncStr);
		if (maxInc < (startAcc + accInc)) {
			JOptionPane.showMessageDialog(comp, m_langRes.getString("SARErrMsg1") + m_langRes.getString("SAR") + ",\n" + m_langRes.getString("SARErrMsg2") + startAccStr
					+ m_langRes.getString("SARErrMsg3") + accIncStr + m_langRes.getString("SARErrMsg4"));
			return false;
		}
		return true;
	}

	/**
	 * Stops at the first value out of range and focuses its field. Non-numeric text makes
	 * parseDouble throw NumberFormatException.
	 */
	public boolean isAllTAValid() {
		String valueInCombobox = "";
		int numOfTextBox = 0;
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			// number of value text boxes depends on the chosen indicator
			if (Arrays.asList(new String[] { "ACD", "OBV", "WAD" }).contains(indicatorStr)) {
				numOfTextBox = 0;
			} else if (Arrays.asList(new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD",
					"VC", "VROC", "WR" }).contains(indicatorStr)) {
				numOfTextBox = 1;
			} else if (Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" }).contains(indicatorStr)) {
				numOfTextBox = 2;
			} else if (Arrays.asList(new String[] { "SAR", "3SMA", "MACD" }).contains(indicatorStr)) {
				numOfTextBox = 3;
			} else
				numOfTextBox = 0;
			ArrayList<JTextField> textFieldArr = indicatorVal.get(i);
			for (int j = 0; j < numOfTextBox; j++) {
				valueInCombobox = textFieldArr.get(j).getText();
				String label = getTALabel(indicatorStr, j);
				if (!isTAValValid(mainFrame, indicatorStr, j, label, Double.parseDouble(valueInCombobox))) {
					textFieldArr.get(j).requestFocus();
					return false;
				}
			}
			// The SAR cross-field check runs after the per-field checks and focuses the third
			// field.
			if (indicatorStr.equalsIgnoreCase("SAR")) {
				String val1, val2, val3;
				val1 = textFieldArr.get(0).getText();
				val2 = textFieldArr.get(1).getText();
				val3 = textFieldArr.get(2).getText();
				if (!isValidSARCondition(mainFrame, val1, val2, val3)) {
					textFieldArr.get(2).requestFocus();
					return false;
				}
			}
		}
		return true;
	}

	private String getTALabel(String indicatorStr, int tfIndex) {
		int gsIndex = getGraphSettingIndex(indicatorStr, tfIndex);
		return NewCharts.m_langRes.getString(userCurrentSetting.get(indicatorStr).get(gsIndex).getLabel());
	}

	/**
	 * The switch applies only when isFT is false, e.g. "17","14" keeps finalReceivedTime.
	 * "17","15" uses lastTradeDate if that is earlier.
	 */
	private long getDateFromTradeDate(String hour, String min) {
		long lDate = finalReceivedTime;
		// from 17:15 to 23:59 the last trade date is used
		if ((isFT == false) && (((Integer.parseInt(hour) >= 18) && (Integer.parseInt(hour) <= 23)) || ((Integer.parseInt(hour) == 17) && (Integer.parseInt(min) >= 15)))) {
			if (lastTradeDate < finalReceivedTime)
				lDate = lastTradeDate;
		}
		return lDate;
	}

	/**
	 * Only printed when DataBridge.debugMode is on.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][NewCharts] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}

	private boolean tryGetPropPageNo(Object prop) {
		return getPropPageNo(prop) != null;
	}

	/**
	 * A String is returned as is, and a NodeProp only when it has a page number; anything else
	 * gives null.
	 */
	private String getPropPageNo(Object prop) {
		if (prop instanceof String) {
			return (String) prop;
		} else if (prop instanceof NodeProp && ((NodeProp) prop).hasPageNo()) {
			return ((NodeProp) prop).getPageNo();
		}

		return null;
	}

	/**
	 * Moves the frame so neither coordinate is negative; positive positions are kept.
	 */
	@Override
	public void handleSnappedBoundsBeforeMinimize() {
		if (mainFrame != null) {
			Point p = mainFrame.getLocation();
			mainFrame.setLocation(p.x < 0 ? 0 : p.x, p.y < 0 ? 0 : p.y);
		}
	}

	@Override
	public void handleSnappedBoundsBeforeMaximize() {
		// Do nothing
	}
}
