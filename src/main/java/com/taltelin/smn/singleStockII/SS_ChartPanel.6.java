package com.taltelin.smn.singleStockII;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JCheckBox;

public class SS_ChartPanel extends Applet implements
		IInfoClient, ActionListener, KeyListener {

	/* 1. Variable Declaration */
	private FixedFinanceChart financeChart;
	private Hashtable tranLogCodeTable = new Hashtable<>();
	private String lastNumber = "";
	public String timeSeriesOHLCType = "";
	private double tickChartLastClose = 1.7E308;
	private int finalSeqNo, mtcInterval = -1;
	private Vector<DataPoint> dataPointQ;
	private double finalOpen, finalClose, finalHigh, finalLow, finalVolume;
	private JCheckBox volumeBars;
	private JCheckBox volumeSMA;
	public static ResourceBundle m_langRes = null;
	private long finalAddedTime;

	/** process the format the code like 00700 **/
	class drawSnapShot implements Runnable {
		private String item, formattedFullyItem, formattedHalfItem,
				formattedTItem, period, rangeStr;
		private int extraItemNum;
		private long time1, time2;

		drawSnapShot(String i, String inperiod, String range, int extraItem) {

				
			// When both snapshot and workspace reload are set, nothing is reset or requested and
			// the previous state stays.
			if ((DataBridge.snapshot) && (DataBridge.chartReloadWorkspace)) {
				return;
			}
			
			time1 = System.currentTimeMillis();
			period = inperiod;
			finalOpen = finalClose = finalHigh = finalLow = 0d;
			finalVolume = finalAddedTime = 0;
			finalSeqNo = -1;
			mtcInterval = -1;
			rangeStr = range;
			extraItemNum = extraItem;

			// Only a tick period resets the last close to the large sentinel.
			if (period.equals("T")) {
				tickChartLastClose = 1.7E308;
			}

			// A non-numeric period such as "T" leaves mtcInterval at -1.
			try {
				mtcInterval = Integer.parseInt(period);
			} catch (Exception e) {
			}

			if (dataPointQ != null) {
				dataPointQ.removeAllElements();
			}
			item = i;
			try {

				// Used only as a numeric test: a code like 00700 parses, keeps OHLCV and is
				// formatted; any other code falls to the catch.
				Integer.parseInt(item);
				formattedTItem = item;
				formattedFullyItem = toFullyFormatted(item);
				formattedHalfItem = toHalfFormatted(item);
				timeSeriesOHLCType = "OHLCV";
			} catch (Exception e) {
				if (period.equals("T")) {
					try {
						// A code missing from the table throws on toString, so all three names
						// fall back to the raw item.
						formattedTItem = formattedHalfItem = formattedFullyItem = tranLogCodeTable
								.get("" + item).toString();
					} catch (Exception e111) {
						formattedFullyItem = formattedHalfItem = formattedTItem = item;
					}
				} else {
					formattedFullyItem = formattedHalfItem = formattedTItem = item;
					try {
						// Only the T name is mapped, and only for a numeric period.
						if (mtcInterval != -1)// try intraday chart first
							formattedTItem = tranLogCodeTable.get("" + item)
									.toString();
					} catch (Exception e1) {
					}
				}

				if (item.startsWith("HSIc") || item.startsWith("HMHc")
						|| item.startsWith("HCEIc")) {
					timeSeriesOHLCType = "OHLCV";
				} else {
					timeSeriesOHLCType = "OHLCT";
				}

			}
			// The checkbox labels change only when the type differs, ignoring case.
			if ((financeChart != null)
					&& (!financeChart.getTimeSeriesOHLCType().equalsIgnoreCase(
							timeSeriesOHLCType))) {
				financeChart.setTimeSeriesOHLCType(timeSeriesOHLCType);
				if (financeChart.getTimeSeriesOHLCType().equals("OHLCV")) {
					volumeBars.setText(m_langRes.getString("Volume"));
					volumeSMA.setText(m_langRes.getString("VolumeSMA"));
				} else if (financeChart.getTimeSeriesOHLCType()
						.equals("OHLCT")) {
					volumeBars
							.setText(m_langRes.getString("TurnoverLong"));
					volumeSMA
							.setText(m_langRes.getString("TurnoverSMALong"));
				}
			}
			time2 = System.currentTimeMillis();

			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// release the previously requested item before requesting the new one
			if ((!lastNumber.equals("")) && (!item.equals(lastNumber))
					&& (!DataBridge.snapshot)) {
				requestData(lastNumber, "0");
				lastNumber = "";
			}
			// This is set even in snapshot mode, where the old item is not released.
			lastNumber = item;
			requestData("0", lastNumber);
		}

	}
}
