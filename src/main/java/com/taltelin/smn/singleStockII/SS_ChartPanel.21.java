package com.taltelin.smn.singleStockII;

import ChartDirector.ChartViewer;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Applet holding a chart viewer plus one indicator combo box and its row of parameter fields for
 * each of the numOfIndicator slots.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

	private int totalAddedPoint = 0;
	private JPanel mainPanel;
	public static ResourceBundle m_langRes = null;
	public static int numOfIndicator = 5;
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ChartViewer chartViewer;
	private HashMap<String,ArrayList<GraphValue>> userCurrentSetting = new HashMap<String,ArrayList<GraphValue>>();

	public boolean isAllTAValid() {
		int numOfTextBox = 0;
		// Checks every slot in order and stops at the first bad value, focusing that field. A key
		// missing from all the lists checks no fields.
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			if(Arrays.asList(new String[] { "ACD", "OBV", "WAD"  }).contains(indicatorStr)) {
				numOfTextBox = 0;
			}else if(Arrays.asList(new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA",
					"ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI",
					"MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR"  }).contains(indicatorStr)) {
				numOfTextBox = 1;
			}else if(Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC",
					"RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" }).contains(indicatorStr)) {
				numOfTextBox = 2;
			}else if(Arrays.asList(new String[] { "SAR", "3SMA", "MACD"  }).contains(indicatorStr)) {
				numOfTextBox = 3;
			}else {
				numOfTextBox = 0;
			}
			ArrayList<JTextField> textFieldArr = indicatorVal.get(i);
			for (int j = 0; j < numOfTextBox; j++) {
				String valueInCombobox = textFieldArr.get(j).getText();
				String label = getTALabel(indicatorStr,j);
				// Each checked field must hold text Double.parseDouble accepts; otherwise this
				// throws instead of returning false.
				if (!isTAValValid(mainPanel, indicatorStr, j ,label, Double.parseDouble(valueInCombobox))) {
					textFieldArr.get(j).requestFocus();
					return false;
				}

			}

			// SAR's three values are also checked together, after each one passes on its own.
			// Focus then goes to the third field.
			if(indicatorStr.equalsIgnoreCase("SAR")) {
				String val1 = textFieldArr.get(0).getText();
				String val2 = textFieldArr.get(1).getText();
				String val3 = textFieldArr.get(2).getText();
				if(!isValidSARCondition(mainPanel, val1, val2 ,val3)) {
					textFieldArr.get(2).requestFocus();
					return false;
				}
			}


		}

		return true;
	}

	private String getTALabel(String indicatorStr,int tfIndex) {
		int gsIndex = getGraphSettingIndex(indicatorStr,tfIndex);
		// Needs m_langRes set and a setting list for indicatorStr in userCurrentSetting.
		return m_langRes.getString((userCurrentSetting.get(indicatorStr).get(gsIndex)).getLabel());
	}

	@Override
	/**
	 * rescale , use to resize the components
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio;
		if (displayRatioX < displayRatioY) {
			fontRatio = displayRatioX;
		} else {
			fontRatio = displayRatioY;
		}

		if(chartViewer != null){
			chartViewer.setBounds(0, -56, 602, 398);
		}

		this.validate();
		// Redraws only once points have been added.
		if(totalAddedPoint>0){
			drawChart(chartViewer);
		}
	}

	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" +
				Thread.currentThread().getName() + "\t][SS_ChartPanel] " + slog;
		// Lines are printed only in debug mode, e.g. "[time][main\t][SS_ChartPanel] msg".
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}
