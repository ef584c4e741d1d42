/*
 * Keeps a table of linked pages for one page RIC and keeps it in step with the data feed.
 * decodeR31 builds the whole table from a link-list message. It maps each link RIC to a row
 * through RicToRow and RowToRic, fills cells from field data, records each row's underlying RIC in
 * UdrlyTable, and requests the distinct underlyings. decodeR22 applies a window of link changes
 * through updateLinkList, which moves, blanks and resizes rows and batches unrequests and requests
 * through DataBridge. decodeR14, decodeR2_A and decodeR9_A apply per-row snapshots and
 * single-field updates, and return the row or the row/column pairs to repaint. unreqLinkList
 * unrequests everything and drops the state, so decodeR31 has to run again before updates are
 * applied.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.common.resource.TableDataParser;
import com.taltelin.smn.conn.DataBridge;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Uses the inherited RicToRow, RowToRic, tableCellDataArray, fidLocArray, numOfCol, linkListSize,
 * pageRic and workspaceID. The last column of every row holds the link's highlight token rather
 * than a field value, so the field loops stop at numOfCol - 1.
 */
public class LPTableDataParser extends TableDataParser {

	// LP Position of data in cellValueArrays
	private final int LPPAGE_UDRLY_POS = 0;
	/**
	 * Column written from field 304 of an underlying by decodeR2_A. LPPAGE_UDRLY_POS (column 0) is
	 * written from field 431 by decodeR9_A, and it is also overwritten with the .HK-stripped
	 * underlying RIC by decodeR14 and decodeR31.
	 */
	private final int LPPAGE_UDRLYNOM_POS = 1;
	/**
	 * Maps a link (page) RIC to its underlying RIC. Several rows can share one underlying, so
	 * values are de-duplicated before requesting, and an underlying is unrequested only once no
	 * remaining key maps to it. It is null before decodeR31 and after unreqLinkList.
	 */
	private Hashtable UdrlyTable;
	/**
	 * Chooses the ",W" or ",C" suffix that WCSuffix appends to link RICs in requests; it starts as
	 * true.
	 */
	private boolean isWarrantPage = true;
	LPTableDataParser(final int[] fids, int workspace, String template){
		super(fids, workspace, template);
	}
	


	@Override
	public void unreqLinkList() {
		// Nothing is reset when the data source is not ready, so a later call can still unrequest
		// the same links.
		if (DataBridge.checkDSReady()) {
			if (RicToRow != null) {
				StringBuffer sbuf = new StringBuffer();
				final int numOfItems = RicToRow.size();
				final Set<String> s = RicToRow.keySet();
				final Iterator<String> itr = s.iterator();
				// Loops by the count taken up front. Items are joined with ';' and flushed every
				// 100 items or at the last one. For example, 250 links are sent at i = 99, 199 and
				// 249, as batches of 100, 100 and 50.
				for (int i = 0; i < numOfItems; i++) {
					String s1 = itr.next();

					s1 = s1 + WCSuffix();

					sbuf.append(s1 + ";");
					
					// when number of link reaches 100, batch sending it
					// if it reaches the last link, just send it
					if (i % 100 == 99 || i == numOfItems - 1) {
						// Removes the ';' appended after the final item of the batch.
						sbuf.delete(sbuf.length() - 1, sbuf.length());
						// The first argument carries RICs to unrequest and the second carries RICs
						// to request, as in the request call inside updateLinkList.
						DataBridge.sendTableRicRequest(sbuf.toString(), null,
								workspaceID);
						// clear content
						sbuf.setLength(0);
					}

				}

			}

			if (UdrlyTable != null) {
				// Unrequest all underlying RICs
				StringBuffer sbuf = new StringBuffer();
				// De-duplicates the underlyings so a RIC shared by several rows goes out only
				// once.
				HashSet hset = new HashSet();
				for (Object value : UdrlyTable.values()) {
					hset.add(value);
				}

				final int numOfItems = hset.size();
				Iterator<String> itr = hset.iterator();
				for (int i = 0; i < numOfItems; i++) {
					String s1 = itr.next();
					// Same suffix rule as UndlyingWithSuffix: a ".HK" RIC gets ",N" and any other
					// gets ",U".
					if (s1.endsWith(".HK")) {
						s1 = s1 + ",N";
					} else {
						s1 = s1 + ",U";
					}
					sbuf.append(s1 + ";");
					
					// when number of link reaches 100, batch sending it
					// if it reaches the last link, just send it
					if (i % 100 == 99 || i == numOfItems - 1) {
						sbuf.delete(sbuf.length() - 1, sbuf.length());
						DataBridge.sendTableRicRequest(sbuf.toString(), null,
								workspaceID);
						// clear content
						sbuf.setLength(0);
					}

				}

			}

			// decodeR2_A and decodeR14 return early while RicToRow is null, so updates that arrive
			// after this point are ignored.
			linkListSize = 0;

			RicToRow = null;
			RowToRic = null;
			UdrlyTable=null;

			tableCellDataArray = null;
		}

	}
	
	/**
	 * Places input, a list of "RIC" or "RIC,highlight" entries, at rows startPos onward in a table
	 * of newLinkListSize rows. Known links move from their old row and unknown ones are blanked
	 * and queued for request. Links that are displaced or cut off are unrequested. It returns the
	 * distinct rows to repaint, or null if none changed.
	 */
	@Override
	protected synchronized int[] updateLinkList(int newLinkListSize,
			int startPos, Vector<String> input) {
		Vector<String> UdrlyunReqRic = new Vector<String>();
		
		Vector<String> unReqRic = new Vector<String>();
		Vector<String> ReqRic = new Vector<String>();

		Vector<Integer> oldPosVec = new Vector<Integer>();
		Vector<Integer> newPosVec = new Vector<Integer>();

		Set<Integer> rowsToBeUpdate = new HashSet<Integer>();

		final int linkSize = input.size();
		Vector<String> ricList = new Vector<String>();
		Vector<String> highLightList = new Vector<String>();

		boolean tableSizeChanged = false;
		final int oldLinkListSize = linkListSize;

		// Number of rows that survive a resize. For example, old 10 and new 6 gives 6, so rows 0
		// to 5 are copied back.
		final int smallestLinkListSize = newLinkListSize > oldLinkListSize ? oldLinkListSize
				: newLinkListSize;

		for (int i = 0; i < input.size(); i++) {
			String s = (String) input.get(i);
			String highLight = "";
			// An entry without a comma leaves the highlight as "".
			StringTokenizer stk = new StringTokenizer(s, ",");
			ricList.add(stk.nextToken());

			if (stk.hasMoreTokens()) {
				highLight = stk.nextToken();
			}

			highLightList.add(highLight);
		}

		// Save previous linkList table to temp array
		final String[][] tempArray = new String[oldLinkListSize][];
		// Takes a copy before any writes, so a row moved from oldPos reads its previous cells even
		// if this pass has already overwritten that row.
		for (int i = 0; i < oldLinkListSize; i++) {
			tempArray[i] = new String[numOfCol];
			for (int j = 0; j < numOfCol; j++) {
				tempArray[i][j] = tableCellDataArray[i][j];
			}
		}

		// Check if linkListSize has changed
		if (newLinkListSize != oldLinkListSize) {
			tableSizeChanged = true;
			linkListSize = newLinkListSize;

			// New rows start as "" and then the surviving prefix is copied back in.
			tableCellDataArray = new String[linkListSize][];
			// Creation of link list cell
			for (int i = 0; i < linkListSize; i++) {
				tableCellDataArray[i] = new String[numOfCol];
				// empty string for each cell
				for (int j = 0; j < numOfCol; j++) {

					tableCellDataArray[i][j] = "";
				}

			}

			// Copy Content in for comparison
			for (int i = 0; i < smallestLinkListSize; i++) {
				for (int j = 0; j < numOfCol; j++) {
					tableCellDataArray[i][j] = tempArray[i][j];
				}
			}

			// If newLinkListSize is smaller, it will be truncate
			// This process deals with the clean up of RicToRow, RowToRic and
			// unrequest those links
			if (newLinkListSize < oldLinkListSize) {
				// Rows past the new size lose their RIC from both maps and are queued for
				// unrequest. Their underlying is queued only when no other page still maps to it.
				for (int i = newLinkListSize; i < oldLinkListSize; i++) {

					String s = RowToRic.get(i).toString();
					
					RicToRow.remove(s);

					String UndlyRic = (String) UdrlyTable.get(s);
					UdrlyTable.remove(s);

					if (UndlyRic != null && !UdrlyTable.containsValue(UndlyRic)) {
						UdrlyunReqRic.add(UndlyRic);
					}

					unReqRic.add(s);

					RowToRic.remove(i);

				}

			} else {
				// If newLinkListSize is larger, we need to make sure there is
				// corresponding entry in RowToRic
				for (int i = oldLinkListSize; i < newLinkListSize; i++) {
					// Adds "" placeholders so that RowToRic.get(startPos + i) in the second pass
					// finds an entry for every new row.
					RowToRic.put(i, "");
				}

			}
		}

		// Check which links should be unrequested / requested
		for (int i = 0; i < linkSize; i++) {
			String s = ricList.get(i);
			final int newPos = startPos + i;
			newPosVec.add(newPos);

			// For a known link, put returns its previous row. A link moving from row 3 to row 5
			// copies tempArray[3] into row 5 and marks both rows for repaint.
			if (RicToRow.containsKey(s)) {
				// already exists in Hashtable, just update the old position to
				// new position
				final int oldPos = (Integer) RicToRow.put(s, newPos);
				oldPosVec.add(oldPos);

				if (newPos != oldPos) {

					// Update new position and old position
					rowsToBeUpdate.add(oldPos);
					rowsToBeUpdate.add(newPos);

					for (int j = 0; j < numOfCol; j++) {

						tableCellDataArray[newPos][j] = tempArray[oldPos][j];
					}

				} else {
					// Check if the Highlight changes
					if (tableCellDataArray[newPos][numOfCol - 1]
							.equals(highLightList.get(i)) == false) {

						rowsToBeUpdate.add(oldPos);

					}
				}

			} else {
				// not exists in Hashtable, update new position
				RicToRow.put(s, newPos);
				rowsToBeUpdate.add(newPos);

				for (int j = 0; j < numOfCol; j++) {
					tableCellDataArray[newPos][j] = "";
				}
				
				ReqRic.add(s);

			}
		}

		// Checks the RIC that RowToRic held at each window position before this update. If it is
		// not among the incoming links, it is dropped and unrequested. The length check skips the
		// "" placeholders.
		for (int i = 0; i < linkSize; i++) {
			
			String s = RowToRic.get( startPos + i).toString();
			
			
			if (s.length() != 0 && (ricList.contains(s) == false)) {
				
				RicToRow.remove(s);

				String UndlyRic = (String) UdrlyTable.get(s);
				UdrlyTable.remove(s);

				if (UndlyRic != null && !UdrlyTable.containsValue(UndlyRic)) {
					UdrlyunReqRic.add(UndlyRic);
				}
				
				unReqRic.add(s);

			}

		}

		// Blanks rows that a moved link left behind when no incoming link landed there. For
		// example, a link moving from row 3 to 5 with no input at row 3 clears row 3 and sets its
		// RowToRic entry to "".
		for (Integer i : oldPosVec) {
			if (!newPosVec.contains(i)) {
				RowToRic.put(i, "");
				for (int j = 0; j < numOfCol; j++) {
					tableCellDataArray[i][j] = "";
				}
			}
		}

		// Update RowToRic
		// Update tableDataArray for the new HighLight
		for (int i = 0; i < linkSize; i++) {
			// RowToRic is rewritten only here, after the passes above have read its previous
			// values.
			String s = ricList.get(i);
			final int newPos = startPos + i;

			RowToRic.put(newPos, s);

			tableCellDataArray[newPos][numOfCol - 1] = highLightList.get(i);

		}

		
		// Unrequest the previous link
		if (DataBridge.checkDSReady()) {

			
			// Sends underlyings first, then removed links, then new links. When the data source is
			// not ready the maps are already updated but no requests go out.
			if (!UdrlyunReqRic.isEmpty()) {

				// Unrequest underlying RICs no longer in use
				StringBuffer sbuf = new StringBuffer();
				final int numOfItems = UdrlyunReqRic.size();
				for (int i = 0; i < numOfItems; i++) {
					String s = UdrlyunReqRic.get(i);

					sbuf.append(UndlyingWithSuffix(s) + ";");

					// when number of link reaches 100, batch sending it
					// if it reaches the last link, just send it
					if (i % 100 == 99 || i == numOfItems - 1) {
						sbuf.delete(sbuf.length() - 1, sbuf.length());
						DataBridge.sendTableRicRequest(sbuf.toString(), null,
								workspaceID);
						// clear content
						sbuf.setLength(0);
					}

				}

			}

			if (!unReqRic.isEmpty()) {

				// Unrequest all removed links
				StringBuffer sbuf = new StringBuffer();
				final int numOfItems = unReqRic.size();
				for (int i = 0; i < numOfItems; i++) {
					String s = unReqRic.get(i);

					s = s + WCSuffix();

					sbuf.append(s + ";");

					// when number of link reaches 100, batch sending it
					// if it reaches the last link, just send it
					if (i % 100 == 99 || i == numOfItems - 1) {
						sbuf.delete(sbuf.length() - 1, sbuf.length());
						DataBridge.sendTableRicRequest(sbuf.toString(), null,
								workspaceID);
						// clear content
						sbuf.setLength(0);
					}

				}

			}

			if (!ReqRic.isEmpty()) {

				// Request all new links
				StringBuffer sbuf = new StringBuffer();
				final int numOfItems = ReqRic.size();
				for (int i = 0; i < numOfItems; i++) {
					String s = ReqRic.get(i);

					s = s + WCSuffix();

					sbuf.append(s + ";");

					// when number of link reaches 100, batch sending it
					// if it reaches the last link, just send it
					if (i % 100 == 99 || i == numOfItems - 1) {
						sbuf.delete(sbuf.length() - 1, sbuf.length());
						// The request slot is used here, unlike the unrequest calls above.
						DataBridge.sendTableRicRequest(null, sbuf.toString(),
								workspaceID);
						// clear content
						sbuf.setLength(0);
					}

				}

			}

		}

		// A null result tells the caller there is nothing to repaint.
		if (rowsToBeUpdate.size() == 0)
			return null;

		// Output the rows in integer array that need update
		int[] returnArray = new int[rowsToBeUpdate.size()];
		int i = 0;
		
		// The array follows HashSet iteration order, not row order.
		for (Integer k : rowsToBeUpdate) {
			returnArray[i] = k;
			
			i++;
		}

		return returnArray;
	}

	/**
	 * Decodes the text as ISO-8859-1 and splits everything after the first '=' on commas: page
	 * RIC, one skipped token, total link count and start position. The links lie between the first
	 * '{' and the first '}', separated by char 31. It returns null for another page's message or
	 * for a window that does not fit.
	 */
	public int[] decodeR22(byte[] contentbuffer, final int sPacketLen)
			throws UnsupportedEncodingException, IOException {
		final InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(contentbuffer), "ISO-8859-1");

		final char[] charArray = new char[contentbuffer.length];
		inReader.read(charArray, 0, contentbuffer.length);

		String text = new String(charArray);
		text = text.trim();

		// take everything after the first "="
		StringTokenizer ricTokens = new StringTokenizer(text.substring(
				text.indexOf("=") + 1, text.length()), ",");

		final String ric = ricTokens.nextToken();

		if (ric.equals(pageRic) == false) {

			return null;
		}

		ricTokens.nextToken();

		final String numOfRelatedLinks = ricTokens.nextToken();
		final String startPosition = ricTokens.nextToken();

		final int startIdx = text.indexOf('{');
		final int endIdx = text.indexOf('}');

		final String allPages = text.substring(startIdx + 1, endIdx);

		StringTokenizer pageTokenizer = new StringTokenizer(
				new String(allPages), String.valueOf((char) 31));
		Vector<String> newLinkList = new Vector<String>();
		while (pageTokenizer.hasMoreTokens()) {
			newLinkList.add(pageTokenizer.nextToken());
		}

		// A non-numeric count or position throws NumberFormatException to the caller.
		final int newLinkListSize = Integer.parseInt(numOfRelatedLinks);
		final int startPos = Integer.parseInt(startPosition);

		// the received links must fit inside the announced link list
		if (newLinkListSize < 0 || startPos < 0
				|| newLinkList.size() > newLinkListSize
				|| startPos > newLinkListSize - newLinkList.size()) {
			return null;
		}

		return updateLinkList(newLinkListSize, startPos, newLinkList);
	}

	/**
	 * Takes the text between the first '{' after index 0 and the next '}' of a field 1381 value. A
	 * ".DEF" ending is cut off, so "{ABC.DEF}" gives "ABC". Otherwise the last 3 characters are
	 * dropped and getWarrantRic is asked for a RIC; its answer is used when non-null, and the
	 * extracted text is returned unchanged when it is null.
	 */
	private String getUndlyRic(String input) {
		// getBytes uses the platform default charset.
		byte[] contentbuffer = input.getBytes();
		final int sPacketLen = contentbuffer.length;
		int pos = 1;

		while (pos < sPacketLen && contentbuffer[pos] != '{')
			pos++;
		final int ricStart = pos + 1;

		while (pos < sPacketLen && (contentbuffer[pos] != '}'))
			pos++;
		final int ricEnd = pos;

		// Page RIC
		final String ric = new String(Arrays.copyOfRange(contentbuffer,
				ricStart, ricEnd));

		int len = ric.length();
		if (ric.endsWith(".DEF")) {
			return ric.substring(0, len - 4);

		} else {
			// otherwise look up the warrant RIC for the value without its
			// last 3 characters
			String testRic = ric.substring(0, len - 3);
			testRic = DataBridge.dropDownManager.getWarrantRic(testRic);

			if (testRic != null) {
				return testRic;
			} else {
				return ric;
			}
		}

	}

	/**
	 * Each pass takes the bytes up to the next 0x1c as a field id, decoded by BKQDecoder, and
	 * reads the value from the bytes after it as UTF-8. Field 1381 is rewritten through
	 * getUndlyRic before it is stored.
	 */
	@Override
	protected void parseFidDataFromByteArray(byte[] InFidArray, Hashtable fidData) {
		
		int startpos = 0;
		byte[] SegmentArray;
		int sfid;
		String fidValue;

		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos,
					(byte) 0x1c)) != null) {
				// Moves past the segment and its 0x1c separator.
				startpos = startpos + SegmentArray.length + 1;

				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
				fidValue =  GetStringFromByteBuffer(InFidArray, startpos,
						InFidArray.length - startpos,"UTF8");
				
				
				if(sfid == 1381){
					
					fidValue = getUndlyRic(fidValue);
					
				}
				
				fidData.put(sfid, fidValue);
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits msgBody on 0x1b. The first segment, the row's page RIC, is stored under key 0. Later
	 * segments hold field data stored under Integer field ids. Without any 0x1b nothing is stored,
	 * so key 0 is absent.
	 */
	@Override
	protected Hashtable decodeMsgBody(byte[] msgBody) {
		int startpos = 0;
		byte[] SegmentArray;
		int iParseRicState = 0;
		String pageNo = "";
		int rowCounter = 0;
		Hashtable fidData = new Hashtable();

		try {
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos,
					(byte) 0x1b)) != null) {
				startpos = startpos + SegmentArray.length + 1;
				switch (iParseRicState) {
				case 0: 
					pageNo = GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					
					fidData.put(0, pageNo);
					break;
				default:
					parseFidDataFromByteArray(SegmentArray, fidData);
				}
			}

			// Bytes after the last 0x1b have no terminator, so SrhInbyteArray does not return them
			// and they are parsed here.
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos,
						msgBody.length - startpos);
				parseFidDataFromByteArray(SegmentArray, fidData);
			}

			rowCounter++;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return fidData;

	}

	/**
	 * Parses a single-field update: the RIC after the '=' that follows the first comma, then the
	 * field id, then the value. The value starts two bytes after the comma and ends at '}'. It
	 * returns {row, column} pairs and an empty list when the RIC is neither a link row nor an
	 * underlying.
	 */
	public ArrayList<int[]> decodeR2_A(byte[] contentbuffer, final int sPacketLen)
			throws UnsupportedEncodingException, IOException {
		// This method keeps parsing the string until it reaches ',' and
		// stores the value into the table
		if (RicToRow == null)
			return null;
		int pos = 1;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;

		while (pos < sPacketLen && contentbuffer[pos] != '=')
			pos++;
		final int pageStartIndex = pos + 1;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;
		final int pageEndIndex = pos;

		final int fidStartIndex = pos + 1;
		pos++;
		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;
		final int fidEndIndex = pos;
		// The + 2 skips the comma and the byte after it.
		final int valueStartIndex = pos + 2;

		while (pos < sPacketLen && contentbuffer[pos] != '}')
			pos++;
		final int valueEndIndex = pos;

		// Page RIC
		final String ric = new String(Arrays.copyOfRange(contentbuffer,
				pageStartIndex, pageEndIndex));

		// RIC Field
		final String fid = new String(Arrays.copyOfRange(contentbuffer,
				fidStartIndex, fidEndIndex));

		// Field value
		final String value = new String(Arrays.copyOfRange(contentbuffer,
				valueStartIndex, valueEndIndex));

		ArrayList<int[]> returnAryList = new ArrayList<int[]>();

		// check if it is the LP page
		final Integer k = (Integer) RicToRow.get(ric);

		if (k != null) {
			final int row = k;

			// Determine which column the update is
			for (int i = 0; i < fidLocArray.length; i++) {
				// Every column whose field id matches gets the value, so one update can touch
				// several columns.
				if (fidLocArray[i] == Integer.parseInt(fid)) {
					tableCellDataArray[row][i] = value;
					int[] returnArray = new int[2];
					returnArray[0] = row;
					returnArray[1] = i;

					returnAryList.add(returnArray);
				}
			}

		// check if it is the underlying RIC
		} else if ((UdrlyTable != null) && (UdrlyTable.containsValue(ric))) {

			// UdrlyTable maps only page to underlying, so every row has to be scanned to find
			// those sharing this underlying.
			Enumeration e = UdrlyTable.keys();

			while (e.hasMoreElements()) {
				String PageRic = (String)e.nextElement();

				String PageUdrlyRic = (String) UdrlyTable.get(PageRic);

				if (PageUdrlyRic.equals(ric)) {
					int rowPos = (Integer) RicToRow.get(PageRic);

					int ifid = Integer.parseInt(fid);

					if (ifid == 304) {
						// Underlying Price
						tableCellDataArray[rowPos][LPPAGE_UDRLYNOM_POS] = value;
						int[] returnArray = new int[2];
						returnArray[0] = rowPos;
						returnArray[1] = LPPAGE_UDRLYNOM_POS;
						returnAryList.add(returnArray);

					}
				}
			}
		}

		return returnAryList;
	}

	/**
	 * Handles a message for an underlying RIC only. It joins the content chunks after '{' into one
	 * UTF-8 string and, for field 431, writes that string to LPPAGE_UDRLY_POS of every row mapped
	 * to the underlying. Other RICs or fields give an empty list.
	 */
	public ArrayList<int[]> decodeR9_A(byte[] contentbuffer, final int sPacketLen)
			throws UnsupportedEncodingException, IOException {

		int pos = 1;

		int row = -1;

		while ((pos < sPacketLen) && contentbuffer[pos] != ',')
			pos++;

		while (pos < sPacketLen && contentbuffer[pos] != '=')
			pos++;

		final int pageStartIndex = pos + 1;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;
		final int pageEndIndex = pos;

		pos++;
		final int fidStartIndex = pos;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;

		final int fidEndIndex = pos;

		// Page RIC
		final String ric = new String(Arrays.copyOfRange(contentbuffer,
				pageStartIndex, pageEndIndex));

		// RIC Field
		final String fid = new String(Arrays.copyOfRange(contentbuffer,
				fidStartIndex, fidEndIndex));

		ArrayList<int[]> returnAryList = new ArrayList<int[]>();
		// Check if this is an update of an underlying RIC
		if (UdrlyTable != null && UdrlyTable.containsValue(ric)) {

			while ((pos < sPacketLen) && contentbuffer[pos] != '{')
				pos++;
			// Get Content

			ArrayList<byte[]> contents = new ArrayList<byte[]>();
			int t_size = 0;

			// Each pass skips one byte, starts a chunk after the next 0x1d and ends it at the next
			// 0x1f. Scanning stops two bytes before the packet end, and empty chunks are dropped.
			// For example, 0x1d "AB" 0x1f 0x1d "CD" 0x1f yields "ABCD".
			do {
				pos++;

				while (pos < sPacketLen && (contentbuffer[pos] != 0x1d))
					pos++;
				final int mcontentStartPos = pos + 1;

				while ((pos < (sPacketLen - 2))
						&& (contentbuffer[pos] != 0x1f))
					pos++;
				final int contentEndPos = pos;

				if (mcontentStartPos < contentEndPos) {
					t_size += (contentEndPos - mcontentStartPos);
					contents.add(Arrays.copyOfRange(contentbuffer,
							mcontentStartPos, contentEndPos));
				}

			} while (pos < (sPacketLen - 2));

			// t_size is the sum of the chunk lengths, so the copy fills msgBody exactly.
			byte[] msgBody = new byte[t_size];
			int currentPos = 0;			
			for (int j = 0; j < contents.size(); j++) {

				byte[] tempMsgBody = contents.get(j);
								
				for (int k = 0; k < tempMsgBody.length; k++) {
					msgBody[currentPos] = tempMsgBody[k];
					currentPos++;
				}
			}		

			String value = new String(msgBody,"UTF8");		
			Enumeration e = UdrlyTable.keys();

			while (e.hasMoreElements()) {
				String PageRic = (String)e.nextElement();
				
				String PageUdrlyRic = (String) UdrlyTable.get(PageRic);

				if (PageUdrlyRic.equals(ric)) {
					int rowPos = (Integer) RicToRow.get(PageRic);

					int ifid = Integer.parseInt(fid);

					if (ifid == 431) {
						tableCellDataArray[rowPos][LPPAGE_UDRLY_POS] = value;
						int[] returnArray = new int[2];
						returnArray[0] = rowPos;
						returnArray[1] = LPPAGE_UDRLY_POS;
						returnAryList.add(returnArray);

					}
				}
			}
		}

		return returnAryList;
	}

	/**
	 * Applies a one-row snapshot: the bytes after the '=' that follows the first comma go to
	 * decodeMsgBody. It returns the updated row, or -1 if the page is not in the table or the
	 * table is not built.
	 */
	@Override
	public int decodeR14(byte[] contentbuffer, final int  sPacketLen) {
		// This method keeps parsing the string until it reaches ',' and
		// stores the values into the table
		if (RicToRow == null)
			return -1;
		int pos = 1;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;

		while (pos < sPacketLen && contentbuffer[pos] != '=')
			pos++;

		final byte[] msgBody = new byte[sPacketLen - pos - 1];

		for (int i = pos + 1; i < sPacketLen; i++) {
			msgBody[i - (pos + 1)] = contentbuffer[i];
		}

		final Hashtable result = decodeMsgBody(msgBody);
		final String page = result.get(0).toString();

		// check if it is the LP page
		final Integer k = (Integer) RicToRow.get(page);

		if (k != null) {

			final int row = k;
			// Determine which column the update is
			for (int i = 0; i < numOfCol - 1; i++) {
				String cellResult = "";

				final Object obj = result.get(fidLocArray[i]);

				if (obj != null) {
					cellResult = obj.toString();
				}

				tableCellDataArray[row][i] = cellResult;

			}

			final Object udrlyObj = result.get(1381);

			if (udrlyObj != null) {

				final String udrlyRicStr = (String) udrlyObj;

				// Records the underlying before requesting it, so decodeR2_A and decodeR9_A can
				// route its updates to this row.
				UdrlyTable.put(page, udrlyRicStr);

				if (udrlyRicStr.endsWith(".HK")) {

					final String tableStr = udrlyRicStr.substring(0, udrlyRicStr
							.indexOf(".HK"));

					// Replaces column 0 with the underlying minus its suffix, so "0005.HK" shows
					// as "0005".
					tableCellDataArray[row][0] = tableStr;
				}

				// Sends one unbatched request per snapshot that carries field 1381, unlike
				// decodeR31, which batches distinct underlyings.
				sendUdrlyRequest(udrlyObj.toString());

			}
			return row;
		}

		return -1;
	}

	/**
	 * Rebuilds the whole table when the message's RIC equals pageRic. The link list starts two
	 * bytes after the comma that ends the RIC, runs to '}', and is split on char 31. Each later
	 * '{'...'},' block is a row record decoded by decodeMsgBody. The distinct underlyings are then
	 * requested and the last page recorded.
	 */
	@Override
	public void decodeR31(byte[] contentbuffer, final int sPacketLen) {
		int pos = 1;
		final int msgType = 51;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;

		while (pos < sPacketLen && contentbuffer[pos] != '=')
			pos++;

		final int pageStartIndex = pos + 1;

		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;
		final int pageEndIndex = pos;

		final int linkStartIndex = pos + 2;

		while (pos < sPacketLen && contentbuffer[pos] != '}')
			pos++;
		final int linkEndIndex = pos;

		// Page RIC
		final String ric = new String(Arrays.copyOfRange(contentbuffer,
				pageStartIndex, pageEndIndex));
		final String link = new String(Arrays.copyOfRange(contentbuffer,
				linkStartIndex, linkEndIndex));

		if (ric.equals(pageRic) == false) {

			return;
		}

		StringTokenizer linkTokens = new StringTokenizer(link, String
				.valueOf((char) 31));

		// The token count fixes the row count before the arrays are allocated.
		linkListSize = linkTokens.countTokens();
		UdrlyTable = new Hashtable();

		// Reallocate Hashtables
		RicToRow = new Hashtable();
		RowToRic = new Hashtable();

		// Reinitialize tableDataArray
		tableCellDataArray = new String[linkListSize][];

		// Creation of link list cell
		for (int i = 0; i < linkListSize; i++) {
			String linkRic = linkTokens.nextToken();
			String highLight = "";
			StringTokenizer stk = new StringTokenizer(linkRic, ",");
			linkRic = stk.nextToken();

			if (stk.hasMoreTokens()) {
				highLight = stk.nextToken();
			}

			RicToRow.put(linkRic, i);
			RowToRic.put(i, linkRic);

			// In snapshot mode the links are not registered as pages in use.
			if (DataBridge.snapshot == false) {
				DataBridge.addPageInUse(linkRic, templateID, true,workspaceID);

			}

			tableCellDataArray[i] = new String[numOfCol];
			// Cells other than the highlight stay null until a row record fills them.
			tableCellDataArray[i][numOfCol - 1] = highLight;
		}

		// Parse the rest of the string and get all the pages
		final ArrayList<byte[]> contents = new ArrayList<byte[]>();

		// Continues from the link list's closing '}'. A record ends at a '}' followed by ','. The
		// inner scan also stops once pos + 2 reaches sPacketLen, so the last record runs to there.
		// The next '{' search then reaches the end and breaks the loop.
		while (true) {
			while (pos < sPacketLen && contentbuffer[pos] != '{')
				pos++;

			final int contentStartPos = pos + 1;

			while ((pos + 2) < sPacketLen
					&& (contentbuffer[pos] != '}' || contentbuffer[pos + 1] != ','))
				pos++;
			final int contentEndPos = pos;

			if (contentStartPos < contentEndPos)
				contents.add(Arrays.copyOfRange(contentbuffer, contentStartPos,
						contentEndPos));

			if (pos >= sPacketLen)
				break;
		}
		
		for (int j = 0; j < contents.size(); j++) {
			final byte[] msgBody = contents.get(j);

			final Hashtable result = decodeMsgBody(msgBody);
			
			final String rowRic = (String) result.get(0);
			// Each record is expected to name a link from this message's list.
			final int rowPos = (Integer) RicToRow.get(rowRic);

			// Determine which column the update is
			for (int i = 0; i < numOfCol - 1; i++) {
				String cellResult = "";

				final Object obj = result.get(fidLocArray[i]);

				if (obj != null) {
					cellResult = (String) obj;
				}

				tableCellDataArray[rowPos][i] = cellResult;

			}

			final Object udrlyObj = result.get(1381);
			if (udrlyObj != null) {

				final String udrlyRicStr = (String) udrlyObj;

				UdrlyTable.put(rowRic, udrlyRicStr);

				if (udrlyRicStr.endsWith(".HK")) {

					final String tableStr = udrlyRicStr.substring(0, udrlyRicStr
							.indexOf(".HK"));
					tableCellDataArray[rowPos][0] = tableStr;
				}

			}

		}

		// De-duplicates the underlyings so a RIC shared by several rows is requested once.
		HashSet hs = new HashSet();
		for (Object value : UdrlyTable.values()) {
			hs.add(value.toString());
		}

		Iterator itr = hs.iterator();

		StringBuffer sbuf = new StringBuffer();
		int counter = 0;
		while (itr.hasNext()) {
			counter++;
			final String s = (String) itr.next();

			sbuf.append(UndlyingWithSuffix(s) + ";");
			// when number of link reaches 100, batch sending it
			if ((counter % 100) == 99) {
				sbuf.delete(sbuf.length() - 1, sbuf.length());
				DataBridge.sendTableRicRequest(null, sbuf.toString(),
						workspaceID);
				// clear content
				sbuf.setLength(0);
				counter = 0;
			}
		}
		// Sends whatever was appended since the last flush.
		if (counter != 0) {
			sbuf.delete(sbuf.length() - 1, sbuf.length());
			DataBridge.sendTableRicRequest(null, sbuf.toString(), workspaceID);
			sbuf.setLength(0);

		}

		// Records pageRic without its ".HK" part as the last page for msgType.
		DataBridge.setLastPage(msgType, pageRic.substring(0, pageRic
				.indexOf(".HK")));

	}

	/**
	 * Sends a single request with the underlying suffix rule, outside the batching used elsewhere.
	 */
	private void sendUdrlyRequest(String req) {

		if (req.endsWith(".HK")) {
			DataBridge.sendRequest(null, req + ",N", workspaceID);

		} else {
			DataBridge.sendRequest(null, req + ",U", workspaceID);

		}

	}
	
	public void setWarrantPage(boolean input){
		isWarrantPage = input;
		
	}

	/**
	 * Suffix appended to every link RIC request and unrequest, chosen by setWarrantPage.
	 */
	private String WCSuffix() {

		if (isWarrantPage) {
			return ",W";
		} else {
			return ",C";

		}

	}

	/**
	 * Suffix for underlying RICs: ".HK" RICs get ",N" and all others get ",U".
	 */
	private String UndlyingWithSuffix(String input) {
		if (input.endsWith(".HK")) {
			return input + ",N";
		} else {
			return input + ",U";
		}

	}

}
