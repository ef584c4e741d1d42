package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.XYChart;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener,
		KeyListener, PageInputBoxInterface, NonDetachableApp {

	private int LEFT_PANEL_WIDTH = 195;
	private int indicatorHeight = 130;

	private FixedFinanceChart m;

	private String[][] codeHistory;
	private int codeHistoryMax;
	private int codeHistoryCount = 0;

	public static ResourceBundle m_langRes = null;
	private int currentLanguage;

	private String lastNumber = "";
	private String codeSymbol = "";
	private String DWM = "D";
	private boolean isDisplayDataReady = false;

	public static int numOfIndicator = 5;
	private int numOfIndicatorVal = 3; // number of indicator value
	private boolean isTrackCursorEnabled = false;
	private boolean isTrackCursorPaused = false;
	private int pausedPointX = 0;
	private int pausedPointY = 0;
	
	private JPanel leftPanel;
	private JScrollPane leftScrollPane;
	private JFrame helpFrame;
	private JComboBox indicesList;
	private JCheckBox volumeBars;

	/** array for technical analysis */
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

	private static Hashtable userDefaultSetting;
	private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
	private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

	private static Hashtable defaultSavePref = new Hashtable();

	private void setCode(String code, String codeNameEng, String codeNameTW, String codeNameCN) {
		// Listeners are detached for the whole rebuild so the removals, inserts and re-adds below
		// send them no events. They are restored at the end.
		ActionListener[] listener = indicesList.getActionListeners();
		for (int i = 0; i < listener.length; i++) {
			indicesList.removeActionListener(listener[i]);
		}
		for (int i = 0; i < codeHistoryCount; i++) {
			// Matching is on the English name, ignoring case. The match is dropped and later rows
			// shift up, so a code appears only once, at the top.
			if (codeHistory[i][1].equalsIgnoreCase(codeNameEng)) {
				indicesList.removeItemAt(i);
				codeHistoryCount--;
				for (int j = i; j < codeHistoryCount; j++) {
					codeHistory[j][0] = codeHistory[j + 1][0];
					codeHistory[j][1] = codeHistory[j + 1][1];
					codeHistory[j][2] = codeHistory[j + 1][2];
					codeHistory[j][3] = codeHistory[j + 1][3];
				}
			}
		}

		// A leading entry with an empty code is dropped before the new code goes in.
		if ((codeHistory[0][0] != null) && (codeHistory[0][0].equals("")) && (codeHistoryCount > 0)) {
			indicesList.removeItemAt(0);
			codeHistoryCount--;
		}

		// When the history is full, the last row is blanked and removed. This leaves
		// codeHistoryCount at most codeHistoryMax - 1, so the shift below stays inside the array.
		if (codeHistoryCount == codeHistoryMax) {
			codeHistory[codeHistoryCount - 1][0] = "";
			codeHistory[codeHistoryCount - 1][1] = "";
			codeHistory[codeHistoryCount - 1][2] = "";
			codeHistory[codeHistoryCount - 1][3] = "";
			indicesList.removeItemAt(codeHistoryCount - 1);
			codeHistoryCount--;
		}

		if (codeHistoryCount == 0) {
			codeHistory[0][0] = code;
			codeHistory[0][1] = codeNameEng;
			codeHistory[0][2] = codeNameTW;
			codeHistory[0][3] = codeNameCN;
		} else if ((codeHistoryCount > 0) && (codeHistoryCount <= codeHistoryMax)) {
			// Shift rows down one, from the bottom up so none is overwritten before it is copied,
			// freeing row 0 for the new code.
			for (int i = codeHistoryCount; i > 0; i--) {
				codeHistory[i][0] = codeHistory[i - 1][0];
				codeHistory[i][1] = codeHistory[i - 1][1];
				codeHistory[i][2] = codeHistory[i - 1][2];
				codeHistory[i][3] = codeHistory[i - 1][3];
			}

			codeHistory[0][0] = code;
			codeHistory[0][1] = codeNameEng;
			codeHistory[0][2] = codeNameTW;
			codeHistory[0][3] = codeNameCN;
		}

		addIndicesList();
		for (int i = 0; i < listener.length; i++) {
			indicesList.addActionListener(listener[i]);
		}
	}

	private void addIndicesList() {
		if (codeHistoryCount < codeHistoryMax) {
			// Column 0 is the code and columns 1 to 3 are the English, TW and CN names, so
			// currentLanguage must be 0, 1 or 2.
			ListItem newItem = new ListItem(codeHistory[0][0], codeHistory[0][currentLanguage + 1]);
			indicesList.insertItemAt(newItem, 0);
			codeHistoryCount++;
			indicesList.setSelectedItem(newItem);
			indicesList.setSelectedIndex(-1);

			// rebuild the item list so the popup is refreshed
			Vector temp = new Vector();
			int itemCount = indicesList.getItemCount();
			for (int i = 0; i < itemCount; i++) {
				temp.add(indicesList.getItemAt(i));
			}
			// With the default combo box model, the first item added back to the emptied list
			// becomes selected, which is the new code.
			indicesList.removeAllItems();
			int tempSize = temp.size();
			for (int i = 0; i < tempSize; i++) {
				indicesList.addItem(temp.elementAt(i));
			}
		}
	}

	private void setSymbol(String code, String codeName) {
		if ((code != null) && (!code.equals(""))) {
			codeSymbol = code + " - " + codeName;
		} else {
			codeSymbol = "";
		}

		// A paused cursor wins over live tracking. With neither, the plot area's right edge and a
		// y of -1 show the latest values.
		if (isTrackCursorPaused) {
			trackFinance(m, pausedPointX, pausedPointY);
		} else if (isTrackCursorEnabled) {
			trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
		} else if ((m != null) && (m.getChart(0) != null)) {
			trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1); // display the latest values
		}

		chartViewer.setChart(m);
	}
	
	private void showHelpFrame(final int product) {
		// The WebView and its engine are JavaFX objects, so they are built on the JavaFX
		// application thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				String lang = "";
				String url = "";
				// Locale 1 maps to tw, 2 to cn, anything else to en.
				switch (DataBridge.getLocale()) {
				case 1:
					lang = "tw";
					break;
				case 2:
					lang = "cn";
					break;
				default:
					lang = "en";
				}
				
				url = SMP.getConfig("jnlp.chartHelpURL");
				url = url + "?lang=" + lang + "&product=" + product;
				if (DataBridge.debugMode) {
					writeLog("showHelpFrame(): " + url);
				}
				WebView webView = new WebView();
				webView.setContextMenuEnabled(false);
				JFXPanel popupPanel = new JFXPanel();
				WebEngine webEngine = webView.getEngine();
				popupPanel.setScene(new Scene(webView));
				webEngine.load(url);
				// An open help frame is reused and only its content replaced. A closed one was
				// disposed, so a new one is built and centred.
				if ((helpFrame == null) || (!helpFrame.isVisible())) {
					helpFrame = new JFrame();
					
					if (!DataBridge.isHKSMN && !DataBridge.isQSM) {
						helpFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
					}
					helpFrame.setTitle("User Guide");
					
					helpFrame.setSize(new Dimension(800, 600));
					helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					setPopUpInCenter(helpFrame);
				}
				helpFrame.setContentPane(popupPanel);
				helpFrame.setVisible(true);
			}
		});
	}

	public void setPopUpInCenter(JFrame fin) {
		Dimension SS = getToolkit().getScreenSize();
		Dimension CS = fin.getSize();

		// Example: on a 1920x1080 screen an 800x600 frame goes to (560, 240). A frame larger than
		// the screen gets a negative origin.
		fin.setLocation((SS.width - CS.width) / 2, (SS.height - CS.height) / 2);
	}

	/** initialize default indicators */
	private void initDefaultIndicator() {
		for (int i=0; i<numOfIndicator; i++) {
			JComboBox singleIndicator = indicator.get(i);
			ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
			// Only slots whose selection differs from the applied indicator, or that have none
			// applied yet, are added again.
			if ((currentIndicator[i] == null) || (!currentIndicator[i].equals(listItem.getKey()))) {
				addIndicator(m, i, indicatorHeight);
			}
		}
	}

	/** apply new indicator settings to user */
	private void applyUpdatedIndicator() {
		updateDrawingChartNum();

		for (int i = 0; i < numOfIndicator; i++) {
			JComboBox singleIndicator = indicator.get(i); // indicator dropdown
			ListItem listItem = (ListItem)singleIndicator.getSelectedItem(); // selected indicator
			// updateDrawingChartNum above reads these same tempSetting entries, so it must run
			// before they are removed here. Only slots with a pending entry are committed and get
			// currentIndicator updated.
			ArrayList<GraphValue> tempSingleTASetting = tempSetting.remove("indicator" + i);
			if (tempSingleTASetting != null) {
				userCurrentSetting.put("indicator" + i, tempSingleTASetting);
				currentIndicator[i] = listItem.getKey();
			}
		}

		applyButton.setBackground(null);
	}

	private void updateChartDrawArea() {
		
	}	
	
	private int getNumOfChartShown() {
		int result = 0;
		// Example: indicators MACD, none and SKD with volume bars on give 1 + 2 + 1 = 4 charts.
		result++; // price chart always draw
		
		for (int i = 0; i < currentIndicator.length; i++) {
			if (hasExtraChart(currentIndicator[i])) {
				result++;
			}	
		}
		
		if (volumeBars.isSelected()) {
			result++;
		}
		
		return result;
	}
	
	private boolean hasExtraChart(String indicatorStr) {
		// Exact, case-sensitive match. Null and "none" give false.
		if (Arrays.asList("RSISMA_MEMA", "MACD", "SKD", "ATR", "DPO", "MOM",
				"PROC", "OBV", "ACD", "WR", "CCI", "EOM", "MI", "VC", "CHO", "VROC", "VOSC",
				"POSC", "DMI", "FKD", "SD", "RMI", "ALF", "KRI", "RSISMA", "BIAS", "WAD",
				"MFL").contains(indicatorStr)) {
			return true;
		}
		
		return false;
	}

	/** set chart draw height */
	private void updateDrawingChartNum() {
		String indicatorStr;

		for (int i = 0; i < numOfIndicator; i++) {
			// Only slots with settings pending apply are re-measured.
			if (tempSetting.get("indicator" + i) != null) {
				JComboBox singleIndicator = indicator.get(i);
				ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
				indicatorStr = listItem.getKey(); // user indicator
				boolean isChartCreated = false;

				isChartCreated = hasExtraChart(indicatorStr);
				modifyChartDrawArea(i, isChartCreated);
			}
		}
	}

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
			// Hidden slots take no space. A shown slot is 58 pixels high (20+5+20+5+8), or 92 when
			// an indicator other than none adds the 34-pixel palette row. Value fields sit at x 8,
			// 65 and 122.
			if (indicator.get(i).isVisible()) {
				currentX = LEFT_PADDING;
				indicator.get(i).setBounds(currentX, y, TALIST_DROPDOWN_WIDTH, DROPDOWN_HEIGHT); // TA name
				y += (DROPDOWN_HEIGHT + VALUE_TOP_PADDING);
	
				for (int j = 0; j < numOfIndicatorVal; j++) { // TA values
					indicatorVal.get(i).get(j).setBounds(currentX, y,
							VALUE_WIDTH, VALUE_HEIGHT);
					currentX += (VALUE_WIDTH + VALUE_RIGHT_PADDING);
				}
				y += (VALUE_HEIGHT + VALUE_BOT_PADDING);
	
				JComboBox singleIndicator = indicator.get(i);
				ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
				JButton tempPaletteButton = colorPaletteButton.get(i);
				JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
				boolean showPaletteOrExtraLine;
	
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
				if (showPaletteOrExtraLine) { // TA color palette
					tempPaletteButton.setVisible(true);
					tempPaletteButton.setBounds(LEFT_PADDING, y, PALETTE_WIDTH,
							PALETTE_HEIGHT);
					String indicatorStr = listItem.getKey();
					// Only these three indicators get the extra-line checkbox, labelled from the
					// language bundle.
					if ((indicatorStr.equals("RSISMA_MEMA")) || (indicatorStr.equals("RSISMA")) || (indicatorStr.equals("MACD"))) {
						extraLineCheckBox.setVisible(true);
						extraLineCheckBox.setBounds((LEFT_PADDING + PALETTE_WIDTH + 18), y, 100,
								PALETTE_HEIGHT);
						int extraLineSettingIndex;
						if ((indicatorStr.equalsIgnoreCase("RSISMA_MEMA")) || (indicatorStr.equalsIgnoreCase("RSISMA"))) {
							extraLineSettingIndex = 4;
						} else {
							extraLineSettingIndex = 7;
						}
	
						String label = "";
						if (indicatorStr.equalsIgnoreCase("MACD")) {
							label = m_langRes.getString("DrawHistogram");
						} else if ((indicatorStr.equalsIgnoreCase("RSISMA_MEMA")) || (indicatorStr.equalsIgnoreCase("RSISMA"))) {
							label = m_langRes.getString("DrawSMA");
						}
	
						extraLineCheckBox.setLabel(label);
					} else {
						extraLineCheckBox.setVisible(false);
					}
					y += (PALETTE_HEIGHT + PALETTE_BOT_PADDING);
				} else {
					tempPaletteButton.setVisible(false);
				}
	
				y += 8;
			}
		}

		applyButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		defaultButton.setBounds(95, y, 80, 23);

		// getHeight returns the 23 just set, so each button row advances y by 28.
		y += defaultButton.getHeight() + 5;
		saveButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		loadButton.setBounds(115, y, 40, 23);

		y += loadButton.getHeight() + 5;
		// Preferred size follows the final y so the scroll pane can scroll a panel taller than its
		// view.
		leftPanel.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
		leftScrollPane.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter or Tab in a value field moves focus to the next enabled field. On the apply
		// button, either key clicks it.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_TAB)) {
			boolean done = false;
			for (int i=0; i<numOfIndicator && !done; i++) {
				for (int j=0; j<numOfIndicatorVal && !done; j++) {
					if (e.getComponent() == indicatorVal.get(i).get(j)) {
						getNextFocusTextField(i, j).requestFocusInWindow();
						done = true;
					}
				}
			}

			if (e.getComponent() == applyButton) {
				applyButton.doClick();
			}
		}
	}

	// get next enabled text field (top-left to bottom-right), else the apply button
	private JComponent getNextFocusTextField(int x, int y) {
		// The search starts just after the current column, and later rows start at column 0.
		// Example: from row 1, column 2 of three, the next candidate is row 2, column 0. If no
		// field is enabled, the apply button gets focus.
		y++;
		for (int i=x; i<numOfIndicator; i++) {
			for (int j=y; j<numOfIndicatorVal; j++) {
				JComponent temp = indicatorVal.get(i).get(j);
				if (temp.isEnabled()) {
					return temp;
				}
			}
			y = 0;
		}
		return applyButton;
	}

	/** build user default indicator settings and load them */
	private void loadDefaultIndicator() {
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		String taList = "";
		// The list is padded with none to numOfIndicator entries: defaults MACD and SKD with five
		// slots give "MACD,SKD,none,none,none". Each real slot's values are joined with "|" under
		// default.ta<i>.
		for (int i=0; i<numOfIndicator; i++) {
			if (i < defaultTaList.size()) {
				String indicatorStr = defaultTaList.get(i);
				if (i > 0) {
					taList += ",";
				}

				taList += indicatorStr;
				ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
				String ta = "";
				for (int j=0; j<singleTaSetting.size(); j++) {
					GraphValue graphValue = singleTaSetting.get(j);
					String value = graphValue.getValue();
					if (j > 0) {
						ta += "|";
					}
					ta += value;
				}

				userDefaultSetting.put("default.ta" + i, ta);
			} else {
				if (i > 0) {
					taList += ",";
				}
				taList += "none";
			}
		}

		userDefaultSetting.put("default.taList", taList);
		loadIndicatorSetting("default.", userDefaultSetting);
	}

	/** load saved indicator settings */
	private void loadSavedIndicator() {
		// The static defaultSavePref, shared by every instance, takes precedence. Otherwise the
		// user's saved list is used if present, else the defaults.
		if (defaultSavePref == null || defaultSavePref.size() == 0) {			
			if (userDefaultSetting.get("save.taList") == null) {
				loadIndicatorSetting("default.", userDefaultSetting);
			} else {
				loadIndicatorSetting("save.", userDefaultSetting);
			}
		} else {
			loadIndicatorSetting("save.", defaultSavePref);
		}
	}

	/** load indicator settings from stored Hashtable */
	private void loadIndicatorSetting(String prefix, Hashtable setting) {
		JComboBox indicatorBox;

		String defaultTAListStr = (String)setting.get(prefix + "taList");// "maEma,rsi";
		if (defaultTAListStr != null) {
			defaultTAListStr = defaultTAListStr.trim();
			String[] defaultTAList = defaultTAListStr.split(",");

			// Entries past numOfIndicator are ignored. Names match combo keys ignoring case.
			for (int i=0; i<defaultTAList.length; i++) {
				if (i < numOfIndicator) {
					indicatorBox = indicator.get(i);
					String indicatorStr = defaultTAList[i].trim(); // "maEma";

					for (int j=0; j<indicatorBox.getItemCount(); j++) {
						ListItem tempListItem = (ListItem)indicatorBox.getItemAt(j);
						String comboBoxVal = tempListItem.getKey();
						if (comboBoxVal.equalsIgnoreCase(indicatorStr)) {
							indicatorBox.setSelectedIndex(j);

							if (!indicatorStr.equalsIgnoreCase("none")) { // check for none or not (selected index)
								ArrayList<GraphValue> graphSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);

								// Any slot not set to none needs a prefix + "ta" + i entry. Its
								// values are split on a literal pipe, hence the escaped regex.
								String graphSettingStr = ((String)setting.get(prefix + "ta" + i)).trim();
								String[] graphSettingSplit = graphSettingStr.split("\\|");

								int numParams = graphSettingSplit.length;

								for (int k=0; k<numParams; k++) {
									GraphValue graphValue = graphSetting.get(k);
									String labelStr = graphValue.getLabel();
									String valueStr = graphSettingSplit[k];
									if (graphSetting.size() > k) {
										graphValue.setValue(valueStr);
									}

									// DrawSMA and DrawHistogram values are read as booleans for
									// the extra-line checkbox. DrawSMA also enables or disables
									// the second value field.
									if (labelStr.equalsIgnoreCase("DrawSMA") || labelStr.equalsIgnoreCase("DrawHistogram")) {
										extraLineIndicator.get(i).setSelected(Boolean.parseBoolean(valueStr));
									}

									if (labelStr.equalsIgnoreCase("DrawSMA")) {
										if (extraLineIndicator.get(i).isSelected()) {
											indicatorVal.get(i).get(1).setEnabled(true);
										} else {
											indicatorVal.get(i).get(1).setEnabled(false);
										}
									}
								}

								for (int k=0; k<numOfIndicatorVal; k++) {
									JTextField indicatorValueTxt = indicatorVal.get(i).get(k);
									int graphSettingIndex = getGraphSettingIndex(indicatorStr, k);
									// A negative index means this field has no setting for the
									// indicator, so its text is left as is.
									if (graphSettingIndex >= 0) {
										String value = graphSetting.get(graphSettingIndex).getValue();
										indicatorValueTxt.setText(value);
									}
								}
								// Stored as pending, so applyUpdatedIndicator below commits it to
								// userCurrentSetting.
								tempSetting.put("indicator" + i, graphSetting);
							}
						}
					}
				}
			}

			if (defaultTAList.length > 0) {
				applyUpdatedIndicator();
				updateIndicatorVal();

				if (isDisplayDataReady) {				
					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) { // daily / weekly / monthly: reinitialise the chart
						initChart(lastNumber);
					} else {
						drawChart(chartViewer, false); // otherwise redraw with the current data series
					}
				}
			}
		}
	}

	/** Save new default indicator settings for user. */
	private void saveValidIndicator() {
		// Nothing is saved unless isAllTAValid passes.
		if (isAllTAValid()) {
			saveIndicator();
		}
	}
}
