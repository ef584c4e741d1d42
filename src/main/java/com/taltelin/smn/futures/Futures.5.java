package com.taltelin.smn.futures;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;

import javax.swing.JApplet;

public class Futures extends JApplet implements ItemListener, IInfoClient, IBlinkPage, PageDisplay,
		PageInputBoxInterface, ScalableFontContainer, SavableLayout {

	private static int totalNoOfColumn1 = 10;

	private String currentPage = null;

	private PageInfo pageInfo;

	private InfoTable table1;

	private InfoTable table2;

	private InfoTable table3;

	private int current_no_of_record;

	private String[][] dropdownlist;

	private String currentMsgRic = null;

	private String currentUnderlyingRic = null;

	private String currentEasRic = null;

	public boolean mayR15 = true;

	/**
	 * Decodes a 1 to 3 byte compressed number; any other size throws. Byte one: 32..127 gives
	 * 0..95, 170..173 gives 96..99, 177..245 gives -1..-69. Example: bytes 42, 33 give 10 + 1*100
	 * = 110.
	 */
	public short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		DataInputStream ds;
		short nValue = 0;
		if (nszBkQSize > 0 && nszBkQSize < 4) {
			ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
			// Get first byte
			int InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue = new Integer(InValue - 32).shortValue();
				i += 1;
			} else if (InValue >= 170 && InValue <= 173) {
				nValue = new Integer(InValue - 74).shortValue();
				i += 1;
			} else if (InValue > 176 && InValue <= 245) {
				nValue = new Integer(-(InValue - 176)).shortValue();
				i += 1;
			} else {
				if (InValue > 160 && InValue <= 169) {
					nValue = new Integer(InValue - 160).shortValue();
					nValue *= 10000;
					i += 1;
					throw new Exception("Compression Scheme: Unknown BCD range for ");
				}
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos < i) {
				// No more string
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos == i) {
				return nValue;
			}
			// Get second byte
			InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue += new Integer(InValue - 32).shortValue() * 100;
				i += 1;
			} else if (InValue >= 170 && InValue <= 173) {
				nValue += new Integer(InValue - 74).shortValue() * 100;
				i += 1;
			} else {
				if (InValue > 160 && InValue <= 169) {
					nValue += new Integer(InValue - 160).shortValue() * 10000;
					i += 1;
					throw new Exception("Compression Scheme: Unknown BCD range ");
				}
				return nValue;
			}

			if (iEndPos < i) {
				// No more string
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos == i) {
				return nValue;
			}
			// Get third byte
			InValue = ds.readUnsignedByte();
			// Byte three only adds ten-thousands for 161..169; other values leave the result
			// unchanged.
			if (InValue > 160 && InValue <= 169) {
				nValue += new Integer(InValue - 160).shortValue() * 10000;
			}
		} else {
			throw new Exception("Compression Scheme: Unknown BCD range  ");
		}

		return nValue;
	}

	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		byte[] destArray = null;
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			// A failed copy gives null, not a partial array.
			destArray = null;
		}
		return destArray;
	}

	// ------ public Methods --------//
	public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	// ------ protected Methods --------//

	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
		// ISO-8859-1 maps each byte to one char, so len chars fill the array.
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),
				"ISO-8859-1");
		char[] charArray = new char[len]; // new char array
		inReader.read(charArray, 0, len);
		return new String(charArray);
	}

	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		byte[] destArray = null;
		int pos;
		try {
			pos = Srhbyte(src, startpos, Srhchr, src.length);
			// The delimiter is missing, so null is returned rather than the rest of the buffer.
			if (pos == -1) {
				return null;
			}

			// Calculating the reqd length of byteArray from startpos to end of
			// Srhchr. Exclusive of the Srhchr character.
			int len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			destArray = null;
		}
		return destArray;
	}

	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
		int pos = startPos;
		while ((pos < bufferlen) && (InbufferArray[pos] != srhChar)) {
			pos++;
		}
		// Not found before bufferlen gives -1.
		if (pos >= bufferlen) {
			return -1;
		}
		return pos;
	}

	/**
	 * Null or empty counts as zero, "A.O." and unparsable text do not; a dot switches to double
	 * parsing, so "0.00" is zero.
	 */
	private boolean checkzero(String in_string) {
		boolean return_value = false;
		if ((in_string != null) && in_string.length() != 0) {

			if (in_string.equalsIgnoreCase("A.O.")) {
				return false;
			}
			if (in_string.indexOf(".") == -1) {
				// this will go if string has no "." char
				try {
					if (Integer.parseInt(in_string) == 0) {
						return_value = true;
					} else {
						return_value = false;
					}
				} catch (NumberFormatException ne) {
					return false;
				}
			} else {
				try {
					if (Double.parseDouble(in_string) == 0.00) {
						return_value = true;
					} else {
						return_value = false;
					}
				} catch (NumberFormatException ne) {
					return false;
				}
			}
			return return_value;
		} else {
			return true;
		}
	}

	private boolean checkZeroSettlementPrice(String in_string) {
		if ((in_string != null) && in_string.length() != 0) {

			// One trailing "*" is dropped first, so "0*" counts as zero.
			if (in_string.endsWith("*")) {

				return checkzero(in_string.substring(0, in_string.length() - 1));
			}
			return checkzero(in_string);
		} else {
			return true;
		}
	}

	/*
	 * This method returns the RIC for a particular page.
	 */
	public String pageToRic(String inPage) {

		String rvalue;
		// Column 3 holds the page code and column 5 its RIC; the first case-insensitive match
		// wins, otherwise null.
		if (dropdownlist != null) {

			for (int i = 0; i < dropdownlist.length; i++) {

				if (dropdownlist[i][3].equalsIgnoreCase(inPage)) {
					rvalue = dropdownlist[i][5];
					return rvalue;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * The blinker is deregistered first so it stops updating cells before the tables are closed.
	 */
	@Override
	public void stop() {
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
		if (currentPage != null) {
			String unreg = currentPage + ".HK";
			String unreg2 = pageToRic(currentPage);

			DataBridge.sendFutureOptionRequest(false, currentMsgRic, currentUnderlyingRic, null, currentEasRic,
					48);

			// Without a RIC mapping for the page, the unsubscribe falls back to the page code plus
			// ".HK".
			if (unreg2 != null) {
				DataBridge.sendRequest(unreg2, null, 48);
			} else {
				DataBridge.sendRequest(unreg, null, 48);
			}

		}

		// These resets write into table1, so they must run before table1 is closed and nulled.
		resetunderlyingdata();
		resetEAS();
		clearTable();
		if (table1 != null) {
			table1.StopFlashTable();
			table1.close();
			table1 = null;
		}
		if (table2 != null) {
			table2.StopFlashTable();
			table2.close();
			table2 = null;
		}
		if (table3 != null) {
			table3.StopFlashTable();
			table3.close();
			table3 = null;
		}
		DataBridge.removeInfoClient(this, 48);
		// Clearing the page lets the next stop skip the unsubscribe step.
		currentPage = null;
		mayR15 = true;
		return;
	}

	/*
	 * This method is used to reset the arrows.
	 */
	private void resetArrow() {

		for (int i = 0; i < current_no_of_record; i++) {
			setCellImage(i, 9, 0, 2);
			setCellImage(i, 1, 0, 3);
			setCellImage(i, 6, 0, 3);
			setCellImage(i, 11, 0, 3);
			setCellImage(i, 16, 0, 3);
		}
	}

	/*
	 * This method is used to reset the EAS RIC values.
	 */
	private void resetEAS() {
		table1.setCellValue(0, 1, "");
	}

	/*
	 * This method is used to reset the UNDERLYING values.
	 */
	private void resetunderlyingdata() {
		// Column 0 of row 0 is kept; columns 1..9 are cleared.
		for (int i = 1; i < totalNoOfColumn1; i++) {
			table1.setCellValue(0, i, "");
		}
		pageInfo.reset();
	}

}
