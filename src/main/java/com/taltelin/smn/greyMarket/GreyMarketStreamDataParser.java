/*
 * Decodes raw stream packets for one GreyMarketPageInfo and writes each value into it by fid
 * through setData. Each packet is read the same way: the first byte is skipped, a decimal message
 * code runs up to the first comma, a one-byte record type sits just before the first '=', and the
 * body follows that '='. extractRic returns only the instrument code, while extractInfo dispatches
 * on the message code to handlers for field lists, a transaction-log fid, single fields, broker
 * data and ESC-delimited bulk bodies. The shared pageInfo.PageNo filters which packets are
 * applied; parseFidDataFromByteArray can null it, after which the page-filtered handlers stop
 * writing.
 */
package com.taltelin.smn.greyMarket;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketPageInfo;
import com.taltelin.smn.util.SMNDecode;
import com.taltelin.smn.util.StreamDataParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.StringTokenizer;

public class GreyMarketStreamDataParser {
	/**
	 * Values accepted for fid 1 in parseFidDataFromByteArray; any other value leads that method to
	 * stop or to clear the page.
	 */
	private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
	SMNDecode smnDecode;
	/**
	 * Serialises decodeMsgBodyAndLoadData only; the other handlers write pageInfo without taking
	 * this lock.
	 */
	private Object lockObj;

	private GreyMarketPageInfo pageInfo;
	/**
	 * Set to true once a code-14 body for the current page reaches its tail segment; nothing in
	 * this class resets it.
	 */
	private boolean isRetrieve = false;

	public boolean isRetrieve() {
		return isRetrieve;
	}

	public GreyMarketStreamDataParser(GreyMarketPageInfo pageInfo) {
		smnDecode = new SMNDecode();
		lockObj = new Object();
		this.pageInfo = pageInfo;
	}

	/**
	 * For code 14 the instrument code is fid 411 of the map from decodeR14. For every other code
	 * it is the body text up to the first comma, so a body of "1034,111,{0}" gives "1034". A
	 * non-numeric code throws NumberFormatException, and a body with no comma throws
	 * StringIndexOutOfBoundsException.
	 */
	public String extractRic(byte[] contentbuffer, int sPacketLen) throws UnsupportedEncodingException {
		String ric = null;
		int pos = 1;
		
		// Message Type Header
		for(; pos < sPacketLen; pos++) {
			if(contentbuffer[pos] == (byte)',') {
				break;
			}
		}
		// The code is read from index 1, skipping the first byte. If no comma exists, pos reaches
		// sPacketLen and the whole remainder is parsed as the code.
		String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
		short iMsgCode = Short.parseShort(sMsgType, 10);
		for(; pos < sPacketLen; pos++) {
			if(contentbuffer[pos] == (byte)'=') {
				break;
			}
		}

		switch (iMsgCode) {
		case 14:
			HashMap data = StreamDataParser.decodeR14(contentbuffer, sPacketLen);
			ric = (String)data.get((short)411);
			break;
		default:
			String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			ric = content.substring(0, content.indexOf(","));
			break;
		}
		return ric;
	}

	/**
	 * Reads the same header as extractRic, then takes the byte just before '=' as the record type,
	 * so a header ending in "U=" gives 'U'. Type 'R' makes codes 2 (page part), 3, 27, 4, 5 and 16
	 * skip writing, while code 14 is processed regardless.
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		int pos = 1;

		// Message Type Header
		for(; pos < sPacketLen; pos++) {
			if(contentbuffer[pos] == (byte)',') {
				break;
			}
		}
		String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
		short iMsgCode = Short.parseShort(sMsgType, 10);

		for(; pos < sPacketLen; pos++) {
			if(contentbuffer[pos] == (byte)'=') {
				break;
			}
		}

		String data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);
		char rtype = data_rtype.charAt(0); 


		switch (iMsgCode) {
		case 2:
			// Data Format: ric,fid,{data}\n
			// eg: 1034,111,{0}

			String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			String ric = content.substring(0, content.indexOf(","));

			// data of the underlying RIC is stored under the negated fid
			if (ric.equalsIgnoreCase(pageInfo.UDRLY_RIC)) {
				int pageDelimiterIndex = content.indexOf(',');
				// For the content "1034,111,{0}", the comma is at index 4 and '{' (123) at index
				// 9, so substring(5, 8) gives fid 111. The text between '{' and '}' (125) gives
				// the value "0", which is stored under -111.
				int fid = Integer.parseInt(content.substring(pageDelimiterIndex + 1, content.indexOf(123) - 1));
				String value = content.substring(content.indexOf(123) + 1, content.indexOf(125));
				pageInfo.setData(-fid, value);
			}

			if (pageInfo.PageNo == null || rtype == 'R') {
				break;
			}

			if (ric.equalsIgnoreCase(pageInfo.PageNo)) {
				int pageDelimiterIndex = content.indexOf(',');

				if (pageDelimiterIndex > 0) {
					String pageNo = content.substring(0, pageDelimiterIndex);
					if (pageNo.compareTo(pageInfo.PageNo) == 0) {
						// Several fids may be listed here, separated by commas; their values are
						// separated by the 0x1F byte. Fids and values are paired in order, and
						// surplus tokens on the longer side are dropped. The trailing comma left
						// in fidList is skipped by StringTokenizer.
						String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf(123));
						String valueList = content.substring(content.indexOf(123) + 1, content.indexOf(125));

						StringTokenizer fidToken = new StringTokenizer(fidList, ",");
						StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf('\u001F'));

						while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
							int fid = Integer.parseInt(fidToken.nextToken());
							pageInfo.setData(fid, valueToken.nextToken());
						}
					}
				}
			}

			break;

		case 27:
		case 3:
			if (pageInfo.PageNo == null || rtype == 'R')
				break;

			content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			StringTokenizer cToken = new StringTokenizer(content, ",");

			String pageNo = cToken.nextToken();
			int fid;
			
			if (cToken.hasMoreTokens() && pageNo.compareTo(pageInfo.PageNo) == 0) {
				fid = Integer.parseInt(cToken.nextToken());
				// Only the fid equal to DataBridge.tranLogQuotationX1X2 is stored. A value longer
				// than 3 characters loses its first character and last two, so "{12.5}\n" becomes
				// "12.5".
				if (fid == DataBridge.tranLogQuotationX1X2) {
					String value = cToken.nextToken();
					if(value != null && value.length() > 3) {
						value = value.substring(1, value.length() - 2);
					}
					pageInfo.setData(fid, value, true);
				}
			}
			break;
		case 4:
			// Data Format: pageno + "," + fid + "," + data
			if (pageInfo.PageNo == null || rtype == 'R')
				break;

			content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			StringTokenizer cToken1 = new StringTokenizer(content, ",");

			pageNo = cToken1.nextToken();
			
			// Applies the same trimming as the code 3 branch, so a value of 3 characters or fewer
			// is stored untouched.
			if (cToken1.hasMoreTokens() && pageNo.compareTo(pageInfo.PageNo) == 0) {
				fid = Integer.parseInt(cToken1.nextToken());
				String value = cToken1.nextToken();				
				if(value != null && value.length() > 3) {
					value = value.substring(1, value.length() - 2);
				}
				pageInfo.setData(fid, value);
			}
			break;
			
		case 5:
		case 16:
			// Data Format: ric + ',' + fid + ',' + (broker queue data) + '\n'
			if (pageInfo.PageNo == null || rtype == 'R')
				break;
			// Copies everything after '=' into a new buffer, so the broker parser sees the page
			// number at index 0.
			byte[] msgBody = new byte[sPacketLen - pos - 1];

			for (int i = pos + 1; i < sPacketLen; i++) {
				msgBody[i - (pos + 1)] = contentbuffer[i];
			}
			parseAndUpdateBrokerQueue(msgBody);
			break;
			
		case 14:
			if (pageInfo.PageNo == null)
				break;

			msgBody = new byte[sPacketLen - pos - 1];

			for (int i = pos + 1; i < sPacketLen; i++) {
				msgBody[i - (pos + 1)] = contentbuffer[i];
			}

			decodeMsgBodyAndLoadData(msgBody);
			break;
		}
	}

	/**
	 * Returns 0 on success or -1 after logging on any failure; extractInfo ignores the result. The
	 * body must end in '\n'. The first two comma segments give the page number and fid, and the
	 * rest, excluding the final newline, goes to parseBQFidDataFromByteArray, whose flag is set
	 * for fids 1362 and 1546. Data is written only when the page number equals pageInfo.PageNo.
	 */
	private int parseAndUpdateBrokerQueue(byte[] InRicArray) {
		int startpos = 0;
		int iParseRicState = 0;
		String pageno = "";
		short sfid = 0;
		String fidValue = null;

		try {

			if (InRicArray[InRicArray.length - 1] != (byte)'\n') {
				writeLog("Parse R5 data error without [\\n] at back");
				return -1;
			}

			byte[] SegmentArray = null;

			// Stopping after two segments keeps commas inside the trailing data from being split
			// off.
			while (iParseRicState < 2
					&& (SegmentArray = smnDecode.SrhInbyteArray(InRicArray,
							startpos, (byte) ',')) != null) {
				startpos += SegmentArray.length + 1;

				switch (iParseRicState++) {
				case 0:
					pageno = smnDecode.GetStringFromByteBuffer(SegmentArray);
					break;
				case 1:
					String fid = smnDecode.GetStringFromByteBuffer(SegmentArray);
					sfid = Short.parseShort(fid);
					break;
				}
			}

			// With fewer than two segments no fid was read, so nothing can be stored.
			if (iParseRicState <= 1) {
				return -1;
			}

			int len = InRicArray.length - 1;
			fidValue = smnDecode.parseBQFidDataFromByteArray(smnDecode
					.clonebyteArray(InRicArray, startpos, len - startpos),
					sfid == 1362 || sfid == 1546);
			if (fidValue == null) {
				writeLog("Parse R5 data error with content parse error");
				return -1;
			}

			if (pageno.compareTo(pageInfo.PageNo)==0) {
				int intFid = new Short(sfid).intValue();
				pageInfo.setData(intFid, fidValue);
			}
		} catch (Exception e) {
			writeLog("Parse Ric data error");
			return (-1);
		}

		return 0;
	}

	/**
	 * The body is split on ESC (0x1B). The first segment is the page number, and each later
	 * segment is a fid block. If the page number differs from pageInfo.PageNo, the state becomes
	 * -1 and stays there, so no block, including the tail, is parsed. When DataBridge.snapshot and
	 * DataBridge.requestChart are both true, the method returns before loading anything.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody) {
		// Lock an object to prevent access by multiple threads
		// simultaneously
		synchronized (lockObj) {
			int startpos = 0;
			int iParseRicState = 0;

			byte[] SegmentArray = null;
			String pageNo = "";

			try {

				while ((SegmentArray = smnDecode.SrhInbyteArray(msgBody,
						startpos, (byte) '\u001B')) != null) {
					startpos += SegmentArray.length + 1;

					switch (iParseRicState) {
					case 0:
						pageNo = smnDecode.GetStringFromByteBuffer(SegmentArray);
						if (DataBridge.snapshot && DataBridge.requestChart) {
							return;
						}
						iParseRicState++;
						break;

					default:
						if (DataBridge.snapshot && DataBridge.requestChart) {
							return;
						}

						if (pageInfo.PageNo == null || pageNo.compareTo(pageInfo.PageNo) != 0) {
							iParseRicState = -1;
							break;
						}

						parseFidDataFromByteArray(SegmentArray, pageNo);
						break;
					}

				}
				// Bytes after the last separator found by the loop are parsed here as the final
				// block, and only this step sets isRetrieve.
				if (iParseRicState > 0) {
					SegmentArray = smnDecode.clonebyteArray(msgBody, startpos,
							msgBody.length - startpos);
					if (pageInfo.PageNo != null
							&& pageNo.compareTo(pageInfo.PageNo) == 0
							&& SegmentArray != null) {
						isRetrieve = true;
						parseFidDataFromByteArray(SegmentArray, pageNo);
					}
				}
			} catch (Exception e) {
				writeLog("Parse Ric data error");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocks are split on FS (0x1C). The fid is decoded from a segment, and its value is taken
	 * from after that separator to the end of the whole array, not just to the next separator.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {

		byte[] SegmentArray = null;
		int startpos = 0;

		try {
			while ((SegmentArray = smnDecode.SrhInbyteArray(InFidArray,
					startpos, (byte) '\u001C')) != null) {
				startpos += SegmentArray.length + 1;

				short sfid = smnDecode.BKQDecoderArray(SegmentArray, 0,
						SegmentArray.length)[0];
				String fidValue;
				// These four fids are decoded by parseBQFidDataFromByteArray, with the flag set
				// for 1362 and 1546; a null result writes nothing.
				if (sfid == 1361 || sfid == 1362 || sfid == 1545 || sfid == 1546) {

					fidValue = smnDecode.parseBQFidDataFromByteArray(
							smnDecode.clonebyteArray(InFidArray, startpos,
									InFidArray.length - startpos), sfid == 1362
									|| sfid == 1546);
					if (fidValue != null)
						pageInfo.setData(sfid, fidValue);
				} else {
					// Fid 423 is decoded as GB2312 unless DataBridge.isSingleConnection is set;
					// every other fid uses DataBridge.encoding.
					if (sfid == 423) {
						if (DataBridge.isSingleConnection) {
							fidValue = new String(InFidArray, startpos,
									InFidArray.length - startpos,
									DataBridge.encoding);
						} else {
							fidValue = new String(InFidArray, startpos,
									InFidArray.length - startpos, "GB2312");
						}
					} else {
						fidValue = new String(InFidArray, startpos,
								InFidArray.length - startpos,
								DataBridge.encoding);
					}
					// Fid 1 is compared with REC_TYPE after a trailing newline is removed, and an
					// accepted value is stored trimmed. A value equal to DataBridge.rtype stops
					// parsing this block but keeps the page. Any other value nulls
					// pageInfo.PageNo, which makes later page-filtered messages skip.
					if (sfid == 1) {
						if (fidValue != null && fidValue.length() > 0
								&& fidValue.charAt(fidValue.length() - 1) == '\n') {
							fidValue = fidValue.substring(0, fidValue.length() - 1);
						}

						boolean rightPage = false;
						for (int i = 0; i < REC_TYPE.length; i++) {
							if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
								rightPage = true;
								break;
							}
						}
						if (rightPage) {
							pageInfo.setData(sfid, fidValue.trim());
						} else {
							if (DataBridge.rtype != null
									&& fidValue.trim().compareTo(
											DataBridge.rtype) == 0) {
								return;
							} else {
								pageInfo.PageNo = null;
								return;
							}
						}
					} else {
						pageInfo.setData(sfid, fidValue);
					}

				}
			}
		} catch (Exception e) {
			writeLog("Parse Fid data error");
			e.printStackTrace();
		}
	}

	/**
	 * The line is always built, but it is printed to standard output only when
	 * DataBridge.debugMode is set.
	 */
	protected static void writeLog(String slog) {
		// prefix with formatted time and thread name
		slog = "[" + DataBridge.getFormattedTime() + "][" + 
		Thread.currentThread().getName() + 
		"\t][StreamDataParser] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
		
	}
}
