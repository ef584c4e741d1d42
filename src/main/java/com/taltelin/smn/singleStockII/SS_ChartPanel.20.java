package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.newCharts.SavePref;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
	private int LEFT_PANEL_WIDTH = 195;
	private int indicatorHeight = 130;
	private FixedFinanceChart m;
	public static ResourceBundle m_langRes = null;

	private Thread getDataThread;
	private String lastNumber = "";
	private String DWM = "D";
	private drawSnapShot drawObj = null;
	private boolean isDisplayDataReady = false;
	private int extraItem = -1;
	private int displayDataStartDayIndex;
	private Date[] displayTimeStamps;

	public static int numOfIndicator = 5;
	private int numOfIndicatorVal = 3;
	
	private JPanel leftPanel;
	private JScrollPane leftScrollPane;
	private JCheckBox volumeBars;
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JButton> colorPaletteButton;
	private ArrayList<JCheckBox> extraLineIndicator;
	private String[] currentIndicator;
	private JButton applyButton;
	private JButton saveButton;
	private JButton defaultButton;
	private JButton loadButton;
	private ChartViewer chartViewer;
	private String timeRangeStr = "Daily_3_Month";
	private static Hashtable userDefaultSetting;
	private static ArrayList<String> generalColorLabel;
	private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
	private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
	private static Hashtable valueSavePref = new Hashtable();
	private static Hashtable defaultSavePref = new Hashtable();

	/**
	 * Centers the frame on the screen. For example, a 400x300 frame on a 1920x1080 screen goes to
	 * (760, 390). A frame larger than the screen gets negative coordinates.
	 */
	public void setPopUpInCenter(JFrame fin) {
		Dimension SS = getToolkit().getScreenSize();
		Dimension CS = fin.getSize();
		fin.setLocation((SS.width - CS.width) / 2, (SS.height - CS.height) / 2);
	}
	
	/**
	 * A null currentIndicator counts as a change, so every slot is added on first use.
	 */
	private void initDefaultIndicator() {
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
			ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
			if (currentIndicator[i] == null || !currentIndicator[i].equals(listItem.getKey())) {
				addIndicator(m, i, indicatorHeight);
			}
		}
	}
	
	/**
	 * updateDrawingChartNum must run first. It acts only on slots that still have a tempSetting
	 * entry, and the loop below removes those entries.
	 */
	private void applyUpdatedIndicator() {
		updateDrawingChartNum();
		
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
			ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
			ArrayList<GraphValue> tempSingleTASetting = (ArrayList<GraphValue>) tempSetting.remove("indicator" + i);
			if (tempSingleTASetting != null) {
				userCurrentSetting.put("indicator" + i, tempSingleTASetting);
				currentIndicator[i] = listItem.getKey();
			}
		}
		applyButton.setBackground(null);
	}

	private void updateChartDrawArea() {
	}
	
	/**
	 * One main chart, plus one per indicator with its own panel, plus one for volume. For example,
	 * MACD and SKD with volume shown give 4.
	 */
	private int getNumOfChartShown() {
		int result = 0;
		result++; // main chart

		for (int i = 0; i < currentIndicator.length; i++) {
			if (this.hasExtraChart(currentIndicator[i])) {
				result++;
			}
		}
		if (volumeBars.isSelected()) {
			result++;
		}
		return result;
	}
	
	/**
	 * Exact, case-sensitive match; null returns false.
	 */
	private boolean hasExtraChart(String indicatorStr) {
		if (Arrays.asList(new String[]{"RSISMA_MEMA", "MACD", "SKD", "ATR", "DPO",
				"MOM", "PROC", "OBV", "ACD", "WR", "CCI", "EOM",
				"MI", "VC", "CHO", "VROC", "VOSC", "POSC", "DMI", 
				"FKD", "SD", "RMI", "ALF", "KRI", "RSISMA", "BIAS", 
				"WAD", "MFL"}).contains(indicatorStr)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only slots with pending, unapplied changes resize the draw area.
	 */
	private void updateDrawingChartNum() {
		for (int i = 0; i < numOfIndicator; i++) {
			if (tempSetting.get("indicator" + i) != null) {
				WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
				ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
				String indicatorStr = listItem.getKey();
				boolean isChartCreated = this.hasExtraChart(indicatorStr);
				modifyChartDrawArea(i, isChartCreated);
			} 
		}
	}

	/**
	 * Stacks each visible slot downward; hidden slots take no space. A slot is 20+5+20+5+8 = 58 px
	 * tall, or 92 px when the palette row (24+10) shows. The final y becomes the preferred height
	 * so the scroll pane can reach the buttons.
	 */
	private void setTAListBounds(int y) {
		final int DROPDOWN_HEIGHT = 20;
		final int LEFT_PADDING = 8;
		final int TALIST_DROPDOWN_WIDTH = 170;
		final int VALUE_WIDTH = 42;
		final int VALUE_HEIGHT = 20;
		final int VALUE_TOP_PADDING = 5;
		final int VALUE_RIGHT_PADDING = 15;
		final int VALUE_BOT_PADDING = 5;
		final int PALETTE_WIDTH = 24;
		final int PALETTE_HEIGHT = 24;
		final int PALETTE_BOT_PADDING = 10;

		int currentX = 0;
		for (int i = 0; i < numOfIndicator; i++) {
			if (indicator.get(i).isVisible()) {
				currentX = LEFT_PADDING;
				((WideComboBox) indicator.get(i)).setBounds(currentX, y, TALIST_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
				y = y + DROPDOWN_HEIGHT + VALUE_TOP_PADDING;

				for (int j = 0; j < numOfIndicatorVal; j++) {
					((JTextField) indicatorVal.get(i).get(j)).setBounds(currentX, y, VALUE_WIDTH, VALUE_HEIGHT);
					currentX = currentX + VALUE_WIDTH + VALUE_RIGHT_PADDING;
				}
				y = y + VALUE_HEIGHT + VALUE_BOT_PADDING;
				
				WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
				ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
				JButton tempPaletteButton = (JButton) colorPaletteButton.get(i);
				JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
				boolean showPaletteOrExtraLine;
				// A null selection is treated like "none": no palette and no checkbox.
				if (listItem == null) {
					showPaletteOrExtraLine = false;
				} else {
					String indicatorStr = listItem.getKey();
					if (indicatorStr.equalsIgnoreCase("none")) {
						showPaletteOrExtraLine = false;
					} else {
						showPaletteOrExtraLine = true;
					}
				}
				
				extraLineCheckBox.setVisible(false);
				if (showPaletteOrExtraLine) {
					tempPaletteButton.setVisible(true);
					tempPaletteButton.setBounds(LEFT_PADDING, y, PALETTE_WIDTH, PALETTE_HEIGHT);
					
					String indicatorStr = listItem.getKey();			
					// Only these three indicators get the extra-line checkbox.
					if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA") || indicatorStr.equals("MACD")) {
						extraLineCheckBox.setVisible(true);
						extraLineCheckBox.setBounds(LEFT_PADDING + PALETTE_WIDTH + 18, y, 100, PALETTE_HEIGHT);
						
						// Determine the setting index 
						int extraLineSettingIndex;
						if (indicatorStr.equalsIgnoreCase("RSISMA_MEMA") || indicatorStr.equalsIgnoreCase("RSISMA")) {
							extraLineSettingIndex = 4;
						} else  {
							extraLineSettingIndex = 7;
						}
						
						// Set text for draw SMA / Histogram check box.
						String label = "";
						if (indicatorStr.equalsIgnoreCase("MACD")) {
							label = m_langRes.getString("DrawHistogram");
						} else if (indicatorStr.equalsIgnoreCase("RSISMA_MEMA") || indicatorStr.equalsIgnoreCase("RSISMA")) {
							label = m_langRes.getString("DrawSMA");
						} 
						extraLineCheckBox.setLabel(label);
					}
					y = y + PALETTE_HEIGHT + PALETTE_BOT_PADDING;
				} else {
					tempPaletteButton.setVisible(false);
				}
				y = y + 8;
			}
		}
		applyButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		defaultButton.setBounds(95, y, 80, 23);
		y = y + this.defaultButton.getHeight() + 5;
		saveButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		loadButton.setBounds(115, y, 40, 23);
		y = y + this.loadButton.getHeight() + 5;

		leftPanel.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
		leftScrollPane.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Enter or Tab moves from a value field to the next enabled one. On the apply button, either
	 * key clicks it.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_TAB)) {
			boolean done = false;
			for (int i = 0; i < numOfIndicator && !done; i++) {
				for (int j = 0; j < numOfIndicatorVal && !done; j++) {
					if (e.getComponent() == indicatorVal.get(i).get(j)) {
						(getNextFocusTextField(i, j)).requestFocusInWindow();
						done = true;
					}
				}
			}
			if (e.getComponent() == applyButton) {
				applyButton.doClick();
			}
		}
	}

	/**
	 * Searches forward from the field after (x, y), row by row, and skips disabled fields. For
	 * example, with 3 values per row, (0,2) moves on to (1,0). If nothing is left, focus goes to
	 * the apply button.
	 */
	private JComponent getNextFocusTextField(int x, int y) {
		y++;
		for (int i = x; i < numOfIndicator; i++) {
			for (int j = y; j < numOfIndicatorVal; j++) {
				JComponent temp = indicatorVal.get(i).get(j);
				if(temp.isEnabled()){
					return temp;
				}
			}
			y = 0;
		}
		return applyButton;
	}

	/**
	 * Pads the list with "none" up to numOfIndicator slots. For example, defaults MACD and RSISMA
	 * with 5 slots give "MACD,RSISMA,none,none,none".
	 */
	private void loadDefaultIndicator(){		
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		String taList = "";
		for (int i=0; i<numOfIndicator; i++) {
			if(i < defaultTaList.size()){
				String indicatorStr = defaultTaList.get(i);
				if(i > 0){
					taList += ",";
				}
				taList += indicatorStr;
				
				ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
				String ta = "";
				for(int j=0; j<singleTaSetting.size(); j++){
					GraphValue graphValue = singleTaSetting.get(j);
					String value = graphValue.getValue();
					if(j > 0){
						ta += "|";
					}
					ta += value;
				}
				userDefaultSetting.put("default.ta"+i, ta);
			} else {
				if(i > 0){
					taList += ",";
				}
				taList += "none";
			}
		}
		userDefaultSetting.put("default.taList", taList);
		this.loadIndicatorSetting("default.", userDefaultSetting);
	}

	/**
	 * Precedence: the in-memory saved prefs, then the "save." keys in userDefaultSetting, then the
	 * "default." keys.
	 */
	private void loadSavedIndicator() {
		if(defaultSavePref == null || defaultSavePref.size() == 0){
			if(userDefaultSetting.get("save.taList") == null){
				loadIndicatorSetting("default.", userDefaultSetting);
			} else {
				loadIndicatorSetting("save.", userDefaultSetting);
			}
		} else {
			loadIndicatorSetting("save.", defaultSavePref);
		}
	}

	/**
	 * Reads "<prefix>taList" and "<prefix>taN" in the format saveIndicator writes. Entries beyond
	 * numOfIndicator, and keys that match no combo item, are ignored. Loaded values go to
	 * tempSetting, and applyUpdatedIndicator then moves them into userCurrentSetting.
	 */
	private void loadIndicatorSetting(String prefix,  Hashtable setting){
		String defaultTAListStr = (String) setting.get(prefix+"taList");
		if(defaultTAListStr != null){
			defaultTAListStr = defaultTAListStr.trim();
			String[] defaultTAList = defaultTAListStr.split(",");
			for (int i = 0; i < defaultTAList.length; i++) {
				if (i < numOfIndicator) {
					WideComboBox indicatorBox = (WideComboBox) indicator.get(i);
					String indicatorStr = defaultTAList[i].trim();
					for (int j = 0; j < indicatorBox.getItemCount(); j++) {
						ListItem tempListItem = (ListItem) indicatorBox.getItemAt(j);
						String comboBoxVal = tempListItem.getKey();
						if (comboBoxVal.equalsIgnoreCase(indicatorStr)) {
							indicatorBox.setSelectedIndex(j);
							if(!indicatorStr.equalsIgnoreCase("none")){
								ArrayList<GraphValue> graphSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
								String graphSettingStr = ((String) setting.get(prefix+"ta"+i)).trim();
								String[] graphSettingSplit = graphSettingStr.split("\\|");
								int numParams = graphSettingSplit.length;
								for(int k=0; k<numParams; k++){
									GraphValue graphValue = graphSetting.get(k);
									String labelStr = graphValue.getLabel();
									String valueStr = graphSettingSplit[k];
									if(graphSetting.size() > k){
										graphValue.setValue(valueStr);
									}
									// Restore the Draw SMA / Draw Histogram check box state.
									if(labelStr.equalsIgnoreCase("DrawSMA") || labelStr.equalsIgnoreCase("DrawHistogram")) {
										extraLineIndicator.get(i).setSelected(Boolean.parseBoolean(valueStr));
									}
									// Value field 1 is editable only while Draw SMA is checked.
									if(labelStr.equalsIgnoreCase("DrawSMA")) {
										if (extraLineIndicator.get(i).isSelected()) {
											indicatorVal.get(i).get(1).setEnabled(true);
										} else {
											indicatorVal.get(i).get(1).setEnabled(false);
										}
									}
								}
								for(int k=0; k<numOfIndicatorVal; k++){
									JTextField indicatorValueTxt = (JTextField) indicatorVal.get(i).get(k);
									int graphSettingIndex  = getGraphSettingIndex(indicatorStr, k);
									if (graphSettingIndex >= 0) {
										String value = graphSetting.get(graphSettingIndex).getValue();
										indicatorValueTxt.setText(value);
									}
								}
								tempSetting.put("indicator" + i, graphSetting);
							}
						}
					}
				}
			}
			if(defaultTAList.length > 0){
				applyUpdatedIndicator();
				updateIndicatorVal();
				// The chart is redrawn only once data has arrived. For D/W/M it is rebuilt from
				// lastNumber; other modes redraw the existing viewer.
				if (isDisplayDataReady) {
					if (DWM.equals("D") || this.DWM.equals("W") || this.DWM.equals("M")) {
						initChart(this.lastNumber);
					} else {
						this.drawChart(this.chartViewer, false);
					}
				}
			
			}
		}
	}
	
	/**
	 * Writes "save.taList" as a comma list of every slot's key, "none" included. For each
	 * non-"none" slot it writes "save.taN" as the slot's values joined with "|". Pending
	 * tempSetting values take priority over the applied ones.
	 */
	private void saveIndicator() {
		defaultSavePref = new Hashtable();
		String savedTaList = "";
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox comboBox = (WideComboBox) indicator.get(i);								
			ListItem listItem = (ListItem) comboBox.getSelectedItem();
			String indicatorStr =  listItem.getKey();
			if(savedTaList.trim() == ""){
				savedTaList += indicatorStr;
			} else {
				savedTaList += ("," + indicatorStr);
			}
			if(!indicatorStr.equalsIgnoreCase("none")){
				ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
				if (tempSetting.get("indicator" + i) != null) {
					graphSetting = tempSetting.get("indicator" + i);					
				} else {
					graphSetting = userCurrentSetting.get("indicator" + i);
				}
				
				for (int j = 0; j < numOfIndicatorVal; j++) {
					int graphSettingIndex  = getGraphSettingIndex(indicatorStr, j);
					if (graphSettingIndex >= 0) {
						String valueStr = indicatorVal.get(i).get(j).getText();
						graphSetting.get(graphSettingIndex).setValue(valueStr);
					}
				}				
				
				String graphSettingStr = "";
				int graphSettingSize = graphSetting.size();
				for(int j = 0 ; j < graphSettingSize; j++){
					int paramIndex = j+1;
					String valuePref = "";
					if (graphSetting.get(j).getLabel().equalsIgnoreCase("DrawSMA") 
							|| graphSetting.get(j).getLabel().equalsIgnoreCase("DrawHistogram")) {
						// DrawSMA/DrawHistogram are stored from the checkbox state, not from the
						// GraphValue.
						valuePref = Boolean.toString(extraLineIndicator.get(i).isSelected());
					} else {
						valuePref = graphSetting.get(j).getValue();
					}
					
					if(graphSettingStr.equals("")){
						graphSettingStr += valuePref;
					} else {
						graphSettingStr += ("|" + valuePref);
					}
				}
				defaultSavePref.put("save." + "ta"+i , graphSettingStr);
			}
		}
		defaultSavePref.put("save." + "taList", savedTaList);
		
		Hashtable savePref = new Hashtable();
		// The value preferences are converted and sent only when "default" is absent or not "Y".
		// Because defaultSavePref is added afterwards, its entries win on any key collision.
		if( valueSavePref.get("default") == null || valueSavePref.get("default") != null && !valueSavePref.get("default").equals("Y")){
			savePref = convertValuePrefFormat(valueSavePref);
		}
		savePref.putAll(defaultSavePref);
		
		// Persisting runs on its own thread so the UI does not wait on it.
		Thread savePrefThread = new Thread(new SavePref(savePref));
		savePrefThread.start();
		
	}
	
	/**
	 * For D/W/M, days before displayDataStartDayIndex are not counted. For example, 100 stamps
	 * starting at index 40 give 60. Other modes use every stamp.
	 */
	private int getDisplayDateLength() {
		if (!DWM.equals("D") && !this.DWM.equals("W") && !this.DWM.equals("M")) {
			return displayTimeStamps.length;
		}
		return displayTimeStamps.length - displayDataStartDayIndex;
	}
	
	private void drawTimeRangeAbbr(){
	}
	
	/**
	 * In snapshot mode, China and delayed China stocks are not requested. If that check throws,
	 * the number stays valid.
	 */
	public void rebuild() {
		boolean validNumber = DataBridge.isQuoteEnoughShowDialog(""+lastNumber);
		
		// In snapshot mode, China stocks are not requested
		if (validNumber && DataBridge.snapshot) {
			try {
				boolean bIsReqPageChinaStock = DataBridge.isChinaStock(DataBridge.removePageSuffix(lastNumber));
				boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(DataBridge.removePageSuffix(lastNumber));
				
				if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock) {
					validNumber = false;
				}
			} catch (Exception e) {
				// ignore
			}
		}
		
		if (!validNumber) return;
		// The running fetch is told to stop via its flag before a new one is started.
		if (drawObj != null) {
			drawObj.isRunning = false;
		}
		drawObj = new drawSnapShot("" + lastNumber, this.DWM, timeRangeStr, this.extraItem) ;
		getDataThread = new Thread(drawObj);
		getDataThread.start();
	}

	/**
	 * True for a number above zero, or for a non-blank code found in indexSupported. Any other
	 * input, including non-numeric text, gives false.
	 */
	private boolean needRequest() {
		boolean needRequest = false;
		try {
			if( (Integer.parseInt(lastNumber)) > 0 ){
				needRequest = true;
			}
		} catch (Exception e) {
			if( !(lastNumber.trim()).equals("")){
				if(indexSupported.indexOf(lastNumber) >= 0){
					needRequest = true;					
				}
			}
		}
		return needRequest;
	}
	
	/**
	 * Regroups flat keys into one entry per indicator. A key "X.paramN" becomes "N#value" under
	 * "X", and entries for the same indicator are joined with "|". For example, "MACD.param1"=12
	 * and "MACD.param2"=26 give "MACD" -> "1#12|2#26", with the order following Hashtable
	 * iteration. "system" keys use the third segment's position in generalColorLabel, which is -1
	 * when it is absent. The "default" key is copied unchanged.
	 */
	private static Hashtable convertValuePrefFormat(Hashtable pref){
		Hashtable result = new Hashtable();
		Set<String> keys = pref.keySet();
		for(String key: keys){
			if(key.equalsIgnoreCase("default")){
				result.put(key , pref.get(key));
				continue;
			}
			String[] paramInfo = key.split("\\.");
			String indicator = paramInfo[0];
						
			String paramIndex;
			if(indicator.equalsIgnoreCase("system")){
				paramIndex = generalColorLabel.indexOf(paramInfo[2]) + "";
			} else {
				paramIndex = paramInfo[1].replace("param","");
			}
			String singleVal = paramIndex + "#" + pref.get(key);
			if(result.get(indicator) == null){
				result.put(indicator , singleVal.trim());
			} else {
				String combinedVal = result.get(indicator) + "|" + singleVal;
				result.put(indicator, combinedVal);
			}
		}
		return result;
	}
	
	public static String getConditionStr(String indicator, int index){
		String taValRange = getTAValRange(indicator, index);
		String result = "";
		if(taValRange.equalsIgnoreCase("GreaterOrEqualZero")){
			result = " (>=0)";
		} else if(taValRange.equalsIgnoreCase("GreaterZero")){
			result = " (>0)";
		} else if(taValRange.equalsIgnoreCase("All")){
			result = " ("+m_langRes.getString("AllVal")+")";	
		}
		return result;
	}

	private String getSARConditionStr(int index){
		String startAcc = ((JTextField) indicatorVal.get(index).get(0)).getText();
		String accInc = ((JTextField) indicatorVal.get(index).get(1)).getText();
		return getSARConditionStr(startAcc, accInc);
	}
	
	public static String getSARConditionStr(String startAcc, String accInc){
		return "<br>"+m_langRes.getString("SARConditionStr1") +
						startAcc +
						m_langRes.getString("SARConditionStr2") +
						accInc +
						m_langRes.getString("SARConditionStr3");
	}
	
	/**
	 * WC index 0 and SAR index 0 allow zero, ENV index 1 has no limit, and every other parameter
	 * must be above zero.
	 */
	public static String getTAValRange(String indicator, int index){
		if(indicator.equalsIgnoreCase("WC") && index == 0){
			return "GreaterOrEqualZero"; // Greater than or equal to zero
		} else if(indicator.equalsIgnoreCase("ENV") && index == 1){
			return "All";	// No limitation
		} else if(indicator.equalsIgnoreCase("SAR") && index == 0){
			return "GreaterOrEqualZero";
		} else {
			return "GreaterZero"; 
		}
	}

	// General-purpose range validation of a TA parameter value
	public static boolean isTAValValid(Component comp, String indicator, int index, String label, double value){
		String taValRange = getTAValRange(indicator, index);
		boolean isValid = true;
		String errMsg = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero")) { //accept 0
			if (value < 0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		}
		else if (taValRange.equalsIgnoreCase("GreaterZero")) { //not accept 0
			if (value <= 0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;				
			}
		}
		else if (taValRange.equalsIgnoreCase("All")) {
			isValid = true;
		}
		
		if(isValid == false){
			 JOptionPane.showMessageDialog(comp, 
					 m_langRes.getString("InvalidTAErrMsg1")
					 + m_langRes.getString(indicator) 
					 + ",\n[" + label + "] " 
					 + errMsg);
		}
		return isValid;
	}
	
	// Special treatment for SAR,
	// the maximum cannot be less than start acceleration plus increment
	public static boolean isValidSARCondition(Component comp, String startAccStr, String accIncStr, String maxIncStr){ 
		double startAcc = Double.parseDouble(startAccStr);
		double accInc = Double.parseDouble(accIncStr);
		double maxInc = Double.parseDouble(maxIncStr);
		if(maxInc < (startAcc + accInc)){
			JOptionPane.showMessageDialog(comp, 
					m_langRes.getString("SARErrMsg1")
					+ m_langRes.getString("SAR") 
					+ ",\n" 
					+ m_langRes.getString("SARErrMsg2")
					+ startAccStr 
					+ m_langRes.getString("SARErrMsg3") 
					+ accIncStr
					+ m_langRes.getString("SARErrMsg4"));
			return false;
		} else {
			return true;
		}
	}
	
}
