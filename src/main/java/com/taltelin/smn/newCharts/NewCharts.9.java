package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComboBox;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener,
        KeyListener, PageInputBoxInterface, NonDetachableApp {

	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	public static ResourceBundle m_langRes = null;
	private Thread getDataThread; // use for run a thread to the server and
	// create a chart
	private String defaultPage;
	private String lastNumber = "";
	private String[] lastName = new String[3];
	private String DWM = "D";
	private drawSnapShot drawObj = null;

	private int tradeYear = 0;
	private int tradeMonth = 0;
	private int tradeDate = 0;

	/**
	 * extraItem is used to indicate how many items(days) are being modified
	 * only consider one tranflag now
	 */
	private int extraItem = -1;
	private int finalSeqNo;

	/**
	 * 1: 1 minute 5: 5 minutes 10: 10 minutes 15: 15 minutes 30: 30 minutes 60:
	 * 60 minutes
	 */
	private int mtcInterval = -1;

	private double finalOpen;
	private double finalClose;
	private double finalHigh;
	private double finalLow;
	private double finalVolume;
	private long finalReceivedTime;

	private JComboBox indicesList;
	private ChartViewer chartViewer;
	private String timeRangeStr = "Daily_3_Month";
	private int triggerType = 1;
	private String tickerSymbolText = "";

	/**
	 * Walks segments that each end with byte 28; each segment holds an encoded fid and its value
	 * starts right after the separator. Any exception stops parsing of all later fids.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		String fidValue;
		int startpos = 0;
		short sfid;

		byte[] SegmentArray;
		int iParseRicState = 0;

		try {
			while (true) {
				SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28);

				if (SegmentArray == null) {
					break;
				}
				// Skip the segment and its byte 28 separator, so startpos points at the value.
				startpos += SegmentArray.length + 1;
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
				// Fid 1362 decodes with bIsAsk set, so its negative entries get "+" rather than
				// "-".
				if (((sfid == 1361) || (sfid == 1362))) {
					clonebyteArray(InFidArray, startpos, InFidArray.length
							- startpos);
					fidValue = parseBQFidDataFromByteArray(clonebyteArray(
							InFidArray, startpos, InFidArray.length - startpos),
							sfid == 1362);

					if (fidValue != null) {
						setData(sfid, fidValue);
					}

				} else {
					if (sfid == 1106) {
						// for fid 1106
						clonebyteArray(InFidArray, startpos, InFidArray.length
								- startpos);
						fidValue = GetStringFromByteBuffer(InFidArray, startpos,
								InFidArray.length - startpos);

						if (fidValue != null) {
							setData(sfid, fidValue);
							if (DataBridge.debugMode) {
								writeLog("R14 - Date : " + fidValue);
							}
						}
					} else {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos,
								InFidArray.length - startpos);
						setData(sfid, fidValue);
					}

				}
			}

		} catch (Exception e) {
			writeLog("Parse Fid data error");
			e.printStackTrace();
		}
	}

	/**
	 * Decodes a 1 to 3 byte compressed number; a size outside 1..3 throws. For example, bytes 65,
	 * 34 give 33 + 2*100 = 233.
	 */
	private short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize)
			throws Exception {

		int i;

		i = startPos;
		int iEndPos = startPos + nszBkQSize;

		short nValue = 0;

		if (nszBkQSize > 0 && nszBkQSize < 4) {

			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(
					clonebyteArray(InByteArray, i, nszBkQSize)));

			// First byte: 32..127 maps to 0..95, 170..173 to 96..99, 177..245 to -1..-69 (180
			// gives -4).
			int InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue = new Integer(InValue - 32).shortValue();
				i += 1; // 32
			} else if ((InValue >= 170) && (InValue <= (170 + 3))) {
				nValue = new Integer(InValue - 74).shortValue();
				i += 1; // 96
			} else if (InValue > 176 && InValue <= 245) {
				nValue = new Integer(-(InValue - 176)).shortValue();
				i += 1; // 176
			} else if ((InValue > 160) && (InValue <= 169)) {
				nValue = new Integer(InValue - 160).shortValue();
				nValue *= 10000;
				i += 1; // 160
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else if (iEndPos == i) {
				return nValue;
			}

			// Second byte adds hundreds with the same low mappings; any other byte ends decoding
			// with the first value alone.
			InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue += (new Integer(InValue - 32).shortValue()) * 100;
				i += 1;
			} else if ((InValue >= 170) && (InValue <= (170 + 3))) {
				nValue += (new Integer(InValue - 74).shortValue()) * 100;
				i += 1;
			} else if ((InValue > 160) && (InValue <= 169)) {
				nValue += (new Integer(InValue - 160).shortValue()) * 10000;
				i += 1;
				throw new Exception("Compression Scheme: Unknown BCD range ");
			} else {
				return nValue;
			}

			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else if (iEndPos == i) {
				return nValue;
			}

			// Only 161..169 counts as a third byte, adding (byte - 160) * 10000. Compound
			// assignment narrows to short, so totals above 32767 wrap.
			InValue = ds.readUnsignedByte();
			if ((InValue > 160) && (InValue <= 169)) {
				nValue += (new Integer(InValue - 160).shortValue()) * 10000;
			} else {
				return nValue;
			}
		} else {
			throw new Exception("Compression Scheme: Unknown BCD range  ");
		}

		return nValue;
	}

	private byte[] clonebyteArray(byte[] src, int startpos, int len) {
		ByteArrayInputStream bi;
		try {
			bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null unless the array starts with byte 31. Output records are separated by byte 30:
	 * "0", 31, value for non-negative values, "1", 31, sign, magnitude, "S" for negative ones. For
	 * example, -4 on the ask side gives "1", 31, "+4S".
	 */
	private String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {

		if (InBQArray == null) {
			return null;
		}

		int pos = 0;
		int lastpos = pos;

		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		DataOutputStream bAOutStream = new DataOutputStream(bstream);

		if ((pos = Srhbyte(InBQArray, pos, (byte) 31, InBQArray.length)) == 0) {
			pos++;
			lastpos = pos;
			short value;
			int Seglen;
			boolean bfirst = true;
			boolean lastSegment = false;
			try {
				do {
					pos = Srhbyte(InBQArray, pos, (byte) 31, InBQArray.length);
					if (pos != -1) {
						Seglen = pos - lastpos;
					} else {
						// use byte array end as location
						Seglen = InBQArray.length - lastpos;
						lastSegment = true;
					}

					if (Seglen > 0) {
						value = BKQDecoder(InBQArray, lastpos, Seglen);
						if (bfirst != true) {
							bAOutStream.writeByte(30);
						}

						if (value >= 0) {
							bAOutStream.writeBytes("0"); // add 0
							bAOutStream.writeByte(31);
							if (value > 0) {
								bAOutStream.writeBytes(Short
										.toString(value));
							} else {
								// Zero is written as a space followed by an extra byte 30.
								bAOutStream.writeBytes(" "); // add space
								bAOutStream.writeByte(30);
							}

						} else {
							// value < 0
							bAOutStream.writeBytes("1"); // put 1
							bAOutStream.writeByte(31);
							bAOutStream.writeBytes(bIsAsk ? "+" : "-");
							bAOutStream.writeBytes(Short
									.toString((short) -value));
							bAOutStream.writeBytes("S");

						}
						bfirst = false;
						// Step past the byte 31 so the next search starts inside the next segment.
						if (lastSegment != true) {
							pos++;
							lastpos = pos;
						}
					}
				} while ((pos != -1) && (lastSegment != true));

				bAOutStream.flush();
				if (bAOutStream.size() > 0) {
					return new String(GetStringFromByteBuffer(bstream
							.toByteArray()));
				} else {
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;

	}

	private void setData(short fid, String value) {

		double temp;
		// Bar fields are stored only in daily mode; "W" and "M" ignore them here. Non-numeric
		// values throw to the caller, which stops parsing the rest of the message.
		if (mtcInterval == -1 && !DWM.equals("T")) {

			if (DWM.equals("D")) {
				if (fid == 301) {
					finalHigh = new Double(value).doubleValue();
				} else if (fid == 302) {
					finalLow = new Double(value).doubleValue();
				} else if (fid == 304) {
					finalClose = new Double(value).doubleValue();
				} else if (fid == 322) {
					finalOpen = new Double(value).doubleValue();
				} else if (fid == 372) {
					temp = new Double(value).doubleValue();
					// Volume is rounded to the nearest whole unit.
					finalVolume = Math.round(temp);

				} else {
					try {
						if (fid == 373
								&& (!lastNumber.endsWith(".") && !lastNumber
										.endsWith(".1"))) {
							int iTmp = Integer.parseInt(lastNumber);
						}
					} catch (java.lang.Exception ex) {
						temp = new Double(value).doubleValue();
						finalVolume = Math.round(temp);
					}
				}
			}
		} else {
			// In intraday or tick mode only the tranlog fid is used, and it is decoded in reverse
			// record order.
			if (fid == DataBridge.tranLog10FID) {
				decodeTranLogData(value, true, false);
			}
		}
		// parse date
		if (fid == 1106) {
			// Expects "year,month,day"; fewer than three tokens throws NoSuchElementException.
			StringTokenizer st = new StringTokenizer(value, ",");
			String year = st.nextToken().trim();
			String month = st.nextToken().trim();
			String day = st.nextToken().trim();

			// also update those year,month,date variables
			tradeYear = Integer.parseInt(year);
			tradeMonth = Integer.parseInt(month);
			tradeDate = Integer.parseInt(day);

			// Date takes years from 1900 and 0-based months; the result is local midnight of the
			// trade date.
			finalReceivedTime = new Date(Integer.parseInt(year) - 1900,
					Integer.parseInt(month) - 1, Integer.parseInt(day))
					.getTime();
		} else if (fid == 401) {
			// The first six characters are dropped before the name.
			value = value.substring(6);
			lastName[0] = setName(value, triggerType);

		} else if (fid == 402) {
			value = value.substring(6);
			try {
				// Re-reads the characters as raw ISO-8859-1 bytes and decodes them with the stream
				// encoding; on failure the undecoded text is kept.
				value = new String(value.getBytes("ISO-8859-1"),
						DataBridge.encoding);
			} catch (Exception e) {
				writeLog("Cannot parse TW name from stream");
			}
			lastName[1] = setName(value, triggerType);
		} else if (fid == 423) {
			value = value.substring(6);
			try {
				String encoding = DataBridge.isSingleConnection ? DataBridge.encoding
						: "GB2312";
				value = new String(value.getBytes("ISO-8859-1"), encoding);
			} catch (Exception e) {
				writeLog("Cannot parse CN name from stream");
			}
			lastName[2] = setName(value, triggerType);
		}
	}

	/**
	 * Index codes are named from m_langRes; ResourceBundle throws MissingResourceException when
	 * the key is absent. Any triggerType other than 1 or 2 leaves code as "!".
	 */
	private String setName(String nameFromStreaming, int triggerType) {
		String code = "!";
		String result = "";
		if (triggerType == 1) {
			code = tickerSymbolText;
		} else if (triggerType == 2) {
			code = ((ListItem) indicesList.getSelectedItem()).getKey();
		}
		if (DataBridge.isDebugMode()) {
			writeLog("Code: " + code + ", triggerType: " + triggerType
					+ ", nameFromStreaming: " + nameFromStreaming);
		}
		if (isIndex(code)) {
			result = m_langRes.getString(code);
		} else {
			result = nameFromStreaming;
		}
		return result;
	}

	/**
	 * Records are separated by byte 30 and fields by byte 31, in this order: seqNo, "HH:MM" time,
	 * flag, volume, price.
	 */
	private void decodeTranLogData(String value, boolean reversed,
			boolean isUpdate) {
		StringTokenizer stringtokenizer2 = new StringTokenizer(value,
				String.valueOf('\036'));
		// streaming data is in reverse order,
		// so use a Vector here for processing
		Vector reversedValue = null;
		int totalNo = 0;
		int counter = 0;
		String subValue;
		if (reversed) {
			reversedValue = new Vector();
			while (stringtokenizer2.hasMoreTokens()) {
				reversedValue.insertElementAt(stringtokenizer2.nextToken(), 0);
				totalNo++;
			}
		}

		// && binds tighter than ||, so each mode has its own loop condition.
		while (reversed && counter < totalNo || !reversed
				&& stringtokenizer2.hasMoreTokens()) {
			try {
				if (reversed) {
					subValue = reversedValue.elementAt(counter).toString()
							.trim();
				} else {
					subValue = stringtokenizer2.nextToken().trim();
				}

				StringTokenizer subTokenizer = new StringTokenizer(subValue,
						String.valueOf('\37'));
				int seqNo = Integer.parseInt(subTokenizer.nextToken().trim());
				String time = subTokenizer.nextToken().trim(); // time is in
				// next token

				// get hour & minute
				StringTokenizer timeTokenizer = new StringTokenizer(time, ":");
				String hour = timeTokenizer.nextToken();
				String min = timeTokenizer.nextToken();

				String flag = subTokenizer.nextToken().trim();
				String volume = subTokenizer.nextToken().trim(); // volume
				String price = subTokenizer.nextToken().trim(); // price

				// Every record restarts from the stored trade date, so the times stay on that day.
				if (mtcInterval != -1 || DWM.equals("T")) {
					// force to reset time if not receive from fid1106 again
					finalReceivedTime = new Date(tradeYear - 1900, tradeMonth
							- 1, tradeDate).getTime();
				}

				// flags to parse: A, B, Y, blank, and U in tick mode
				if (!flag.equals("A") && !flag.equals("B")
						&& !flag.equals("Y")
						&& !(DWM.equals("T") && flag.equals("U"))
						&& !flag.equals("")) {
					if (DataBridge.isDebugMode() && DWM.equals("T")) {
						writeLog("[decodeTranLogData]Skipped"
								+ " seqNo=" + seqNo + " flag=" + flag
								+ " price=" + price + " time=" + hour + ":"
								+ min + " R14=" + reversed);
					}
				} else {
					// use separate function to get date
					long longTime = getDateFromTradeDate(hour, min)
							+ (Integer.parseInt(hour) * 60 + Integer.parseInt(min))
							* 60 * 1000;

					double doublePrice = new Double(price).doubleValue();
					// Volume is truncated toward zero.
					long longVolume = (long) new Double(volume).doubleValue();

					// Records with a zero or negative price are dropped.
					if (doublePrice > 0) {

						if (DataBridge.isDebugMode() && DWM.equals("T")) {
							writeLog("[decodeTranLogData]Add"
									+ " seqNo=" + seqNo + " price=" + doublePrice
									+ " time=" + hour + ":" + min + " R14="
									+ reversed);
						}

						// A tick becomes a bar with open, high, low and close all equal to its
						// price.
						DataPoint cp = new DataPoint(doublePrice, doublePrice,
								doublePrice, doublePrice, longVolume, longTime,
								isUpdate, seqNo);
						addChartDataPoint(cp);
					}
				}
			} catch (Exception e) {
				writeLog("[decodeTranLogData]ERROR: value=" + value);
				e.printStackTrace();
			}
			// The counter advances outside the try block, so a bad record is skipped instead of
			// retried forever.
			if (reversed)
				counter++;
		}
	}

	private void doClosingRun() {
		writeLog("doClosingRun()");
		finalSeqNo = 0;
	}

	@Override
	public void dsReady(boolean ready) {

	}

	@Override
	public void loadColorScheme() {

	}

	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX
				: displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	/*
	 * This method using to initial the chart if tranlog ric already captured
	 * some item before chart requested, then we use the tranflag FID for chart
	 */
	private void initChart(String item) {
		if (DataBridge.debugMode) {
			writeLog("initChart with pageNo: " + defaultPage);
		}
		boolean isGetDataFromServer = false;
		// For daily, weekly and monthly charts, a refetch happens only when the extra item count
		// has grown since the last request.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			if (getExtraItemNum() > extraItem) {
				extraItem = getExtraItemNum();
				isGetDataFromServer = true;
			}
		} else {
			// for mt chart reset the extraItem variable
			// to force request from server
			extraItem = -1;
			isGetDataFromServer = true;
		}

		if (isGetDataFromServer) {
			if (drawObj != null) {
				// stop last snapshot request (if any)
				drawObj.isRunning = false;
			}
			// Every request runs on a new thread; older threads are stopped only through their
			// isRunning flag.
			drawObj = new drawSnapShot(item, DWM, timeRangeStr, extraItem);
			getDataThread = new Thread(drawObj);
			getDataThread.start();
		}

		// otherwise redraw the chart with the data already held
		else {
			drawChart(chartViewer, false);
		}
	}

}
