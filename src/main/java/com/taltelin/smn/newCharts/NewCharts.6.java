package com.taltelin.smn.newCharts;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JCheckBox;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener,
		PageInputBoxInterface, NonDetachableApp {
	private FixedFinanceChart m;

	private static String mtcSeqNoHeaderKey = "tmtcseq";
	private boolean isFT = false;

	public static ResourceBundle m_langRes = null;
	private Hashtable tranLogCodeTable = new Hashtable<>();

	private String lastNumber = "";
	public String timeSeriesOHLCType = "";

	/**
	 * A huge value marks that no tick close has been seen yet.
	 */
	private double tickChartLastClose = 1.7E308;
	private Vector<DataPoint> dataPointQ;
	private int finalSeqNo;
	private int mtcInterval = -1;
	private double finalOpen;
	private double finalClose;
	private double finalHigh;
	private double finalLow;
	private double finalVolume;
	private long finalAddedTime;
	private long lastTradeDate;
	private JCheckBox volumeBars;
	private JCheckBox volumeSMA;

	private String toFullyFormatted(String in) {
		String out = in;
		String temp = in;
		String market = DataBridge.getMarketFromPage(in);
		if (market.equalsIgnoreCase("HK")
				|| market.equalsIgnoreCase("SS")
				|| market.equalsIgnoreCase("SS_Delay")) {
			// Pads HK and SS codes to four digits. Only codes originally shorter than four
			// characters get ".HK" appended directly, so "5" becomes "0005.HK"; longer codes go
			// through the RIC lookup.
			for (int i = out.length(); i < 4; i++)
				out = "0" + out;
			if (temp.length() < 4)
				out = out + ".HK";
			else
				out = DataBridge.getStockRicnameFromPageNo(out);

		} else if (market.equalsIgnoreCase("SZ")
				|| market.equalsIgnoreCase("SZ_Delay")) {

			if (out.contains("."))
				out = in.substring(0, out.indexOf("."));
			if (out.length() == 7 && market.equalsIgnoreCase("SZ_Delay"))
				out = in.substring(1);
			// Drops anything from the first dot, then pads to six digits and appends ".SZ1", so
			// "1" becomes "000001.SZ1".
			for (int i = out.length(); i < 6; i++)
				out = "0" + out;
			out = out + ".SZ1";
		} else {
			out = DataBridge.getStockRicnameFromPageNo(out);
		}
		return out;
	}

	// make the short RIC name to the ones with the suffix.
	private String toHalfFormatted(String in) {
		String out = in;
		out = DataBridge.getStockRicnameFromPageNo(out);
		return out;
	}
	

	private class drawSnapShot implements Runnable {
		private Date timeStamps[];
		private double volData[];
		private double highData[];
		private double lowData[];
		private double openData[];
		private double closeData[];

		private String item;
		private String formattedFullyItem;
		private String formattedHalfItem;
		private String formattedTItem;

		private String DMWT1510;
		public boolean isRunning = true;
		private String rangeStr;
		private int extraItemNum;
		private long time1, time2, time3, time4;
		drawSnapShot(String item, String inperiod, String range, int extraItem) {

			// Returning here leaves item and the formatted names unset.
			if (DataBridge.snapshot && DataBridge.chartReloadWorkspace)
				return;
			time1 = System.currentTimeMillis();
			DMWT1510 = inperiod;

			// Clears the running aggregates so bars from a previous item are not merged into the
			// new one.
			finalOpen = finalClose = finalHigh = finalLow = 0;
			finalVolume = finalAddedTime = 0;
			lastTradeDate = 0;
			finalSeqNo = -1;
			mtcInterval = -1;

			rangeStr = range;
			extraItemNum = extraItem;
			if (DMWT1510.equals("T"))	{
				
				tickChartLastClose = 1.7E308;
			}

			if (DMWT1510 != null && DataBridge.isInteger(DMWT1510)) {
				mtcInterval = Integer.valueOf(DMWT1510);

			}

			if (dataPointQ != null)
				dataPointQ.removeAllElements();


			String item_m = DataBridge
					.convertMarketPreSuffixToUserInputPreSuffix(item);

			item = item_m;

			this.item = item;
			try {
				// non-numeric codes are treated as futures/transaction-log items
				if (!this.item.endsWith(".") && !this.item.endsWith(".1"))
					Integer.parseInt(this.item);
				formattedTItem = item;
				formattedFullyItem = toFullyFormatted(this.item);
				formattedHalfItem = toHalfFormatted(this.item);
				timeSeriesOHLCType = "OHLCV";
				isFT = false;
			} catch (Exception e) {
				isFT = true;
				if (DMWT1510.equals("T")) {
					try {
						// A code missing from the table makes get return null, and toString then
						// throws, so the raw item is used instead.
						String s = tranLogCodeTable.get("" + item).toString();
						formattedHalfItem = s;
						formattedFullyItem = s;
						formattedTItem = s;
					} catch (Exception e2) {
						formattedHalfItem = item;
						formattedFullyItem = item;
						formattedTItem = item;
					}
				} else {
					formattedHalfItem = item;
					formattedFullyItem = item;
					formattedTItem = item;
					try {
						// mtcInterval stays -1 unless the period string is an integer, so the
						// lookup only happens for minute-style periods.
						if (mtcInterval != -1)
							formattedTItem = tranLogCodeTable.get("" + item).toString();
					} catch (Exception e1) {
					}
				}
				// These index futures prefixes keep volume bars; every other non-numeric code is
				// charted with turnover.
				if (!item.startsWith("HSIc") && !item.startsWith("HMHc") && !item.startsWith("HCEIc")
						&& !item.startsWith("HMCEc")) {
					timeSeriesOHLCType = "OHLCT";
				} else {
					timeSeriesOHLCType = "OHLCV";
				}
			}

			if (m != null && !m.getTimeSeriesOHLCType().equalsIgnoreCase(timeSeriesOHLCType)) {
				m.setTimeSeriesOHLCType(timeSeriesOHLCType);
				if (m.getTimeSeriesOHLCType().equals("OHLCV")) {
					volumeBars.setText(m_langRes.getString("Volume"));
					volumeSMA.setText(m_langRes.getString("VolumeSMA"));
				} else if (m.getTimeSeriesOHLCType().equals("OHLCT")) {
					volumeBars.setText(m_langRes.getString("TurnoverLong"));
					volumeSMA.setText(m_langRes.getString("TurnoverSMALong"));
				}
			}

			time2 = System.currentTimeMillis();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// When the item changes, the previous item is sent with "0" and then cleared, so it is
			// sent only once.
			if (!lastNumber.equals("") && !item.equals(lastNumber)
					&& !DataBridge.snapshot) {

				requestData(lastNumber, "0");
				lastNumber = "";
			}
			lastNumber = item;

			requestData("0", lastNumber);

		}
		
		public Object[] makeConnection(URL url) {
			// Slot 0 holds the writer, slot 1 the reader and slot 2 the final sequence number.
			// Slots are left null once a step fails.
			Object[] result = new Object[3];

			try {
				URLConnection urlCon = url.openConnection();
				urlCon.setDoOutput(true);
				urlCon.setDoInput(true);
				urlCon.setUseCaches(false);
				urlCon.setAllowUserInteraction(true);

				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(urlCon.getOutputStream()));

				out.write("0x0a");
				out.write("0x0d");

				out.flush();
				urlCon.connect();
				result[0] = out;
				result[1] = new BufferedReader(new InputStreamReader(
						urlCon.getInputStream()));
				result[2] = getMTCFinalSeqNo(urlCon);
			} catch (Exception e) {
				writeLog("[drawSnapShot]DWM Unknown Error");
				e.printStackTrace();
			}
			return result;
		}

		private int getMTCFinalSeqNo(URLConnection urlConnection) {
			// Stays 0 when the header is absent, empty or blank.
			int mtcFinalSeqNo = 0;

			Map<String, List<String>> responseHeaders = urlConnection.getHeaderFields();
			List<String> mtcSeqNos = responseHeaders.get(mtcSeqNoHeaderKey);

			if(mtcSeqNos != null) {
				if(mtcSeqNos.size() > 0) {
					String mtcSeqNoValue = mtcSeqNos.get(0);
					if( mtcSeqNoValue != null && !mtcSeqNoValue.trim().isEmpty()) {
						// A non-numeric header value throws here. makeConnection catches that,
						// leaving result[2] null while the writer and reader are already set.
						mtcFinalSeqNo = Integer.parseInt(mtcSeqNos.get(0));
					}
				}
			}

			writeLog("MTCFinalSeqNo = " + mtcFinalSeqNo);

			return mtcFinalSeqNo;
		}


	}
}
