/*
 * Keeps a row-indexed table of issuer records (LPDataObj) and the shared AFE settings, filled from
 * market-data packets that DataBridge hands to extractInfo. extractInfo reads the numeric message
 * code and the ric, then dispatches: code 31 rebuilds every table from the AFE_LP.HK link list,
 * code 6 moves a range of rows through updateLinkList, codes 2, 9 and 14 carry field values for
 * assignToLPCommon (AFE_LP.HK) or assignToLPDataObj (a ric found in RicToRow), and code 15
 * schedules delayed re-requests. LPList, RicToRow, RowToRic, NTCTable and sortedValidLPListPosAL
 * must stay in step, and remakeSortedValidLPListAL has to run before remakeLPDisclaimerList
 * because dialog rows follow the sorted order. Disclaimers count only when framed by two equal
 * 12-character dates that are no more than expiryDate days old; bad ones are re-requested after a
 * delay, and LPPage, LPPageLite and the news workspace are refreshed after changes.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The constructor registers this object with DataBridge under getAppId(), and packets for that id
 * arrive in extractInfo.
 */
public class LPManager implements IInfoClient {
	
	/**
	 * Written by rescale(double, double) and read back by rescale(); nothing else in this class
	 * reads them.
	 */
	private Double displayRatioX = 1d;
	private Double displayRatioY = 1d;
	public static Hashtable LPIconHash = null;
	/**
	 * Static, so it is shared by every instance; fid 437 on AFE_LP.HK replaces its contents with
	 * one FALSE entry per comma-separated token.
	 */
	public static HashMap LPPanelDisplaySchedule = new HashMap();
	/**
	 * Three entries, one per locale index, like the title arrays below.
	 */
	public static final String [] DisclaimerText = {"Disclaimer: Highlighted order queue is consolidation of 6th to 10th queue, click arrow to view all 10 queues. Issuer Focus is not intended as any investment advice.",
												   "\u8072\u660e:\u4ee5\u7279\u5225\u984f\u8272\u986f\u793a\u7b2c6\u81f310\u6a94\u50f9\u683c\u6df1\u5ea6\u7e3d\u91cf\u6216\u6309\u5f80\u4e0b\u9375\u986f\u793a\u516810\u6a94\u3002\u8f2a\u5546\u7126\u9ede\u4e26\u4e0d\u69cb\u6210\u4efb\u4f55\u6295\u8cc7\u5efa\u8b70\u3002",
												   "\u58f0\u660e:\u4ee5\u7279\u522b\u989c\u8272\u663e\u793a\u7b2c6\u81f310\u6863\u4ef7\u683c\u6df1\u5ea6\u603b\u91cf\u6216\u6309\u5f80\u4e0b\u952e\u663e\u793a\u516810\u6863\u3002\u8f6e\u5546\u7126\u70b9\u5e76\u4e0d\u6784\u6210\u4efb\u4f55\u6295\u8d44\u5efa\u8bae\u3002"};
	
	/**
	 * The one ric whose fields are the shared AFE settings and whose code-31 and code-6 messages
	 * carry the list of issuer rics; every other ric is looked up in RicToRow.
	 */
	private final String LPRIC = "AFE_LP.HK";
	/**
	 * Field initialisers run before the constructor body, so this is already set when the
	 * constructor passes getAppId() to DataBridge.
	 */
	private final int workspaceID = getAppId();
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000), used to turn expiryDate into a time limit.
	 */
	private final long dateInMS = 86400000;
	/**
	 * With the default of 3, isDisclaimerValid allows a difference of up to 3 × 86400000 =
	 * 259200000 ms; fid 1976 replaces it.
	 */
	private int expiryDate = 3;
	/**
	 * 12-character start dates of the accepted AFE disclaimers (fids 463 and 464), rechecked later
	 * by checkAllDisclaimerDate.
	 */
	private String enDisclaimerDate = "";
	private String twDisclaimerDate = "";
	private boolean LPManagerFlag = false;
	/**
	 * AFEDisclaimerFlag turns true only after both the EN and the TW flag are true; an outdated
	 * date in either language clears it.
	 */
	private boolean AFEDisclaimerFlag = false;
	private boolean AFE_EN_DisclaimerFlag = false;
	private boolean AFE_TW_DisclaimerFlag = false;
	/**
	 * Holds the result of checkIfAllLPValid; it is forced to false whenever any issuer disclaimer
	 * is found outdated.
	 */
	private boolean AllLPFlag = false;
	private String logoURL;
	private String prefURL;
	private String enDisclaimer = "";
	private String twDisclaimer = "";	
	/**
	 * Lines separated by 0x1f, taken from fid 465 of AFE_LP.HK: an 'R' message replaces the whole
	 * string, and a 'U' message merges in one line.
	 */
	private String defaultIssuerFocus = null;
	/**
	 * Set from common fid 430; a code-9 value arriving for this ric becomes AllNewsNTC, which
	 * otherwise keeps its default.
	 */
	private String AllNewsNTCRic = "";
	private String AllNewsNTC = "AFEIF";
	/**
	 * Index is the row number used by RicToRow and RowToRic; until the first list arrives it holds
	 * one placeholder row.
	 */
	private LPDataObj [] LPList;
	/**
	 * Row indices of LPList ordered by ascending sort id (fid 11); rows whose sort id is -1 are
	 * left out. Position i here is row i of the issuer disclaimer dialog.
	 */
	private ArrayList<Integer> sortedValidLPListPosAL;
	private final String [] LPDialogTitle = {"Issuer Disclaimer", "輪商免責聲明", "轮商免责声明"};
	/**
	 * Not final because common fids 401 and 402 overwrite its entries.
	 */
	private String [] AFEDialogTitle = {"AFE Disclaimer", "AFE免責聲明", "AFE免责声明"};
	private DisclaimerDialog LPDialog, AFEDialog;
	/**
	 * Inverse maps between ric and row index; RowToRic stores "" for a row that has no ric.
	 */
	private Hashtable RicToRow, RowToRic;
	/**
	 * Row count announced by the last code-31 or code-6 message.
	 */
	private int linkListSize;
	private int currentLocale = 0;
	private Hashtable NTCTable = new Hashtable();
	private LPPage lpPage;
	private LPPageLite lpPageLite;
	private RequestThread rqThread;
	/**
	 * Delayed re-requests still allowed for the AFE disclaimers; each failed parse uses one, and
	 * an accepted text resets the count to 3.
	 */
	private int enRetryRemains = 3;
	private int twRetryRemains = 3;
	
	/**
	 * The dialogs are built before setLocale, because setLocale prints and retitles both of them.
	 * If setLocale throws, the exception is dropped and the dialogs keep locale 0.
	 */
	public LPManager(){
		initDialog();
		DataBridge.setInfoClient(this,getAppId());
		LPList = new LPDataObj[1];
		// A single placeholder row means methods that walk LPList, such as checkIfAllLPValid, have
		// an element before the first code-31 list arrives.
		LPList[0] = new LPDataObj("DUMMY.HK");
		RicToRow = new Hashtable();
		RowToRic = new Hashtable();
		sortedValidLPListPosAL = new ArrayList<Integer>();
		NTCTable = new Hashtable();
		
		try{
			this.setLocale(DataBridge.getLocale());
		}catch(Exception e){}
	}
	public void setLPPage(LPPage workspace){
		lpPage = workspace;
	}
	public void setLPPageLite(LPPageLite workspace){
		lpPageLite = workspace;
	}
	/**
	 * Runs while currentLocale is still 0, so both dialogs start with the locale-0 titles until
	 * setLocale changes them.
	 */
	private void initDialog(){
		LPDialog = new DisclaimerDialog(true);
		LPDialog.printScreen(currentLocale);
		LPDialog.setTitle(LPDialogTitle[currentLocale]);
		AFEDialog = new DisclaimerDialog(false);
		AFEDialog.printScreen(currentLocale);
		AFEDialog.setTitle(AFEDialogTitle[currentLocale]);
	}
	public void showLPDialog(){
		LPDialog.setVisible(true);
		LPDialog.requestFocus();
	}
	public void showAFEDialog(){
		AFEDialog.setVisible(true);
		AFEDialog.requestFocus();
	}
	/**
	 * Splits a body on 0x1b: the first segment is the page (ric) string, stored under key 0, and
	 * each later segment is a fid/value pair. For "P1 0x1b A 0x1c v1 0x1b B 0x1c v2", key 0 gets
	 * "P1", the segment "A 0x1c v1" is parsed inside the loop, and the tail "B 0x1c v2" is parsed
	 * afterwards. If the body has no 0x1b, the map comes back empty.
	 */
	private Hashtable decodeMsgBody(byte[] msgBody){
		byte SegmentArray[] = null;
		int startpos = 0;
		int iParseRicState = 0;
		String pageNo = "";
		int rowCounter = 0;
		Hashtable fidData = new Hashtable();
		
		try{
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 0x1b)) != null) {
				// Moves past the segment and its 0x1b separator.
				startpos += SegmentArray.length + 1;
				switch(iParseRicState){
				case 0 :
					pageNo = GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					fidData.put(0, pageNo);
					break;
				default:
					parseFidDataFromByteArray(SegmentArray, fidData);
				}
			}
			// The last segment has no 0x1b after it, so SrhInbyteArray never returns it, and it is
			// copied and parsed here.
			if (iParseRicState > 0){
				SegmentArray = clonebyteArray(msgBody, startpos,
						msgBody.length - startpos);
				parseFidDataFromByteArray(SegmentArray, fidData);
			}
			rowCounter++;
		}catch(Exception e){e.printStackTrace();}
		return fidData;
	}
	/**
	 * The bytes before the first 0x1c are the compressed fid, decoded by BKQDecoder, and every
	 * byte after it is the value. Issuer names, short names, topic-code rics and disclaimer fids
	 * keep their raw bytes for removeLineRedundant, which strips line framing. Every other fid is
	 * decoded as UTF-8 and trimmed. Any exception, such as an empty fid, abandons the rest of the
	 * segment.
	 */
	private void parseFidDataFromByteArray(byte InFidArray[], Hashtable fidData) {
		byte SegmentArray[] = null;
		int startpos = 0;
		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 0x1c)) != null) {
				// Moves past the fid bytes and the 0x1c, so startpos now points at the value.
				startpos += SegmentArray.length + 1;
				int sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
				// UTF-8 can decode to fewer chars than bytes, which leaves '\0' at the end of the
				// char array; trim() below removes them.
				String fidValue = GetStringFromByteBuffer(InFidArray, startpos,
							InFidArray.length - startpos, "UTF8");
				switch (sfid) {
				case 401 :
				case 402 :
				case 426 :
				case 430 :
				case 431 :
				case 432 :
				case 435 :
				case 463 :
				case 464 :
					byte[] target = clonebyteArray(InFidArray, startpos,
							InFidArray.length - startpos);
					fidData.put(sfid, removeLineRedundant(target));
					break;
				default: // any fid as string
					fidData.put(sfid, fidValue.trim());
					break;
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Returns a copy of the bytes from startPos up to, but not including, the next c. It returns
	 * null when no c is found, and callers use that null to end their loops.
	 */
	private static byte[] SrhInbyteArray(byte[] src, int startPos, byte c){
		try{
			int pos = Srhbyte(src, startPos, c, src.length);
			if (pos == -1)
				return null;
			int len = pos - startPos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startPos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		}catch(Exception e){return null;}
	}
	/**
	 * Linear scan limited to endPos; returns -1 when c is not in that range.
	 */
	private static int Srhbyte(byte[] array, int startPos, byte c, int endPos){
		int pos = startPos;
		while (pos < endPos && array[pos] != c) {
			pos++;
		}
		if (pos >= endPos) {
			return -1;
		}
		return pos;
	}
	/**
	 * Decodes a fid of one to three bytes into a short and returns {value, index after the bytes
	 * used}. The first byte gives the units (32–127 gives 0–95, 170–173 gives 96–99, 177–245 gives
	 * -1 to -69), the second adds hundreds using the same ranges, and a third byte in 161–169 adds
	 * ten-thousands. Example: fid 401 is the bytes 33 and 36: 33 − 32 = 1, plus (36 − 32) × 100 =
	 * 400, total 401. An empty input or an unlisted first byte throws.
	 */
	private short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) 
	throws Exception{
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		short nValue = 0;
		int InValue;
		if (nszBkQSize > 0){
			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(
					clonebyteArray(InByteArray, i, nszBkQSize)));
			InValue = ds.readUnsignedByte();
			// BCD Scheme 1
			if (InValue >= 32 && InValue <= 127){
				nValue = new Integer(InValue - 32).shortValue();
				i++;
			}
			// BCD Scheme 2
			else if (InValue >= 170 && InValue <= 173){
				nValue = new Integer(InValue - 74).shortValue();
				i++;
			}
			// BCD Scheme 3
			else if (InValue > 176 && InValue <= 245){
				nValue = new Integer(-(InValue - 176)).shortValue();
				i++;
			}
			else if (InValue > 160 && InValue <= 169){
				nValue = new Integer(InValue - 160).shortValue();
				nValue *= 10000;
				i++;
				throw new Exception(
						"Compression Scheme: Unknown BCD range for ");
			}
			else
				throw new Exception(
						"Compression Scheme: Unknown BCD range for ");
			if (iEndPos < i){
				throw new Exception(
						"Compression Scheme: Unknown BCD range for ");
			}
			else if (iEndPos == i){
				// A single byte makes up the whole fid.
				return new short[]{nValue, (short)i};
			}
			else{
				InValue = ds.readUnsignedByte();
				if (InValue >= 32 && InValue <= 127){
					nValue += new Integer(InValue - 32).shortValue() * 100;
					i++;
				}
				else if (InValue >= 170 && InValue <= 173){
					nValue += new Integer(InValue - 74).shortValue() * 100;
					i++;
				}
				else if (InValue > 160 && InValue <= 169){
					nValue += (new Integer(InValue - 160).shortValue() * 10000);
					i++;
					throw new Exception(
							"Compression Scheme: Unknown BCD range ");
				}
				else
					return new short[]{nValue, (short)i};
				if (iEndPos < i)
					throw new Exception(
							"Compression Scheme: Unknown BCD range for ");
				else if (iEndPos == i)
					return new short[]{nValue, (short)i};
				else{
					InValue = ds.readUnsignedByte();
					if (InValue > 160 && InValue <= 169){
						nValue += (new Integer(InValue - 160).shortValue() * 10000);
					}
				}
			}
		}else
			throw new Exception("Compression Scheme: Unknown BCD range  ");
			
		return new short[]{nValue, (short)i};
	}
	/**
	 * Returns null instead of throwing, so callers get null if the copy fails.
	 */
	private byte[] clonebyteArray(byte[] src, int startpos, int len){
		try{
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		}catch(Exception e){
			return null;
		}
	}
	private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return this.GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}
	private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len)
	throws Exception{
		return GetStringFromByteBuffer(InbufferArray, startpos, len, "UTF8");
	}
	/**
	 * Reads one block of up to len chars; when multi-byte characters decode to fewer chars than
	 * len, the unused slots stay '\0'.
	 */
	private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, 
			int len, String encode) throws Exception{
		InputStreamReader inReader = new InputStreamReader (new ByteArrayInputStream(
				InbufferArray, startpos, len), encode);
		char[] charArray = new char[len];
		inReader.read(charArray, 0, len);
		return new String(charArray);
	}
	/**
	 * Applies one chunk of the link list: input holds the rics for rows startPos to startPos +
	 * input.size() − 1 of a list newLinkListSize long. Rics that move keep their data, new rics
	 * get a cleared row and are subscribed, and rics that drop out are unsubscribed. It returns
	 * the rows that changed, or null if none did. Example: rows [A,B,C], chunk [B,D] at 0, size 3:
	 * B moves from row 1 to row 0 carrying its data, D takes row 1 and is requested, A is dropped,
	 * and C stays; the result is {0,1}.
	 */
	private synchronized int[] updateLinkList(int newLinkListSize, int startPos, Vector<String> input){
		Vector<String> unReqRic = new Vector<String>();
		Vector<String> ReqRic = new Vector<String>();
		Vector<Integer> oldPosVec = new Vector<Integer>();
		Vector<Integer> newPosVec = new Vector<Integer>();
		Set<Integer> rowsToBeUpdate = new HashSet<Integer>();
		int linkSize = input.size(), newPos;
		boolean tableSizeChanged = false;
		int oldLinkListSize = this.linkListSize;
		int smallestLinkListSize = newLinkListSize > oldLinkListSize? oldLinkListSize : newLinkListSize; 
		
		// A snapshot taken before any row is resized, moved or cleared, so the moves below read
		// each row's old contents.
		LPDataObj [] tempArray = new LPDataObj[LPList.length];
		for(int i = 0; i < LPList.length; i++)
			tempArray[i] = new LPDataObj(LPList[i]);
		
		if(newLinkListSize != oldLinkListSize){
			// resize LPDataObj []
			tableSizeChanged = true;
			linkListSize = newLinkListSize;
			LPList = new LPDataObj[linkListSize];
			for(int i = 0; i < smallestLinkListSize; i++) // backup old LPList into LPList
				LPList[i] = new LPDataObj(tempArray[i]);
			// When the list shrinks, the rics past the new end lose their mappings and topic-code
			// entries and are queued for unsubscribing.
			if(newLinkListSize < oldLinkListSize){ // table size become smaller
				String s;
				for(int i = newLinkListSize; i < oldLinkListSize; i++){// remove old NTCRic from NTCTable
					s = RowToRic.get(i).toString();
					RicToRow.remove(s);
					NTCTable.remove(s);
					unReqRic.add(s);
					RowToRic.remove(i);
				}
			}
			else{
				// New trailing rows start empty and get a ric only if the chunk covers them.
				for(int i = oldLinkListSize; i < newLinkListSize; i++){
					RowToRic.put(i, "");
					LPList[i] = new LPDataObj();
				}
			}
		}
		String s;
		for(int i = 0 ; i < linkSize; i++){
			s = input.get(i);
			newPos = startPos + i;	
			newPosVec.add(newPos);
			if(RicToRow.containsKey(s)){
				// put returns the ric's previous row, which tells whether the ric moved.
				int oldPos = (int) RicToRow.put(s, newPos);
				oldPosVec.add(oldPos);
				if(newPos != oldPos){
					rowsToBeUpdate.add(oldPos);
					rowsToBeUpdate.add(newPos);
					LPList[newPos] = new LPDataObj(tempArray[oldPos]);
				}
			}
			else{
				RicToRow.put(s, newPos);
				rowsToBeUpdate.add(newPos);
				// The row may still hold data from the ric that sat there before, so it is cleared
				// before the new ric's fields arrive.
				LPList[newPos].clear();
				ReqRic.add(s);
			}
		}
		
		// Must run before RowToRic is rewritten below, because it needs the rics that used to sit
		// in the chunk's rows; any of them missing from the chunk is dropped.
		for(int i = 0; i < linkSize; i++){
			s = RowToRic.get(startPos + i).toString();
			if(s.length() != 0 && !input.contains(s)){
				RicToRow.remove(s);
				NTCTable.remove(s);
				unReqRic.add(s);
			}
		}
		
		// Rows that a moved ric left behind, and that no chunk entry now uses, are emptied.
		for(Integer i : oldPosVec){
			if(!newPosVec.contains(i)){
				RowToRic.put(i, "");
				LPList[i].clear();
			}
		}
		
		for(int i = 0; i < linkSize; i++){
			s = input.get(i);
			newPos = startPos + i;
			RowToRic.put(newPos, s);
			LPList[newPos].setRic(s);
		}
		
		// Subscription changes are sent only while DataBridge reports ready; the tables above are
		// updated in either case.
		if(DataBridge.checkDSReady()){
			if(!unReqRic.isEmpty()){
				StringBuffer sbuf = new StringBuffer();
				int numOfItems= unReqRic.size();
				for(int i = 0; i < numOfItems; i++){
					s = unReqRic.get(i);
					sbuf.append( s + ";" );
					// Sends the rics in batches of at most 100, separated by ';': 250 rics go out
					// at i = 99, 199 and 249, as 100, 100 and 50. Removals go in the first
					// argument, new rics in the second.
					if(i%100 == 99 || i == numOfItems - 1){
						// Removes the ';' after the last ric of the batch.
						sbuf.delete( sbuf.length()-1, sbuf.length() );
						DataBridge.sendTableRicRequest(sbuf.toString(),	null,workspaceID);
						sbuf.setLength(0);
					}
				}
			}
			if(!ReqRic.isEmpty()){
				StringBuffer sbuf = new StringBuffer();
				int numOfItems= ReqRic.size();
				for(int i = 0; i < numOfItems; i++){
					s = ReqRic.get(i);
					sbuf.append( s + ";" );
					if(i%100 == 99 || i == numOfItems - 1){
						sbuf.delete( sbuf.length()-1, sbuf.length() );
						DataBridge.sendTableRicRequest(null, sbuf.toString(), workspaceID);
						sbuf.setLength(0);
					}
				}
			}
		}
		// Sort positions may have moved with the rows, so the sorted list and then the dialog rows
		// are rebuilt before returning.
		remakeSortedValidLPListAL();
		remakeLPDisclaimerList();
		if(rowsToBeUpdate.size() == 0)
			return null;
		else{
			int [] returnArray = new int[rowsToBeUpdate.size()];
			int i = 0;
			for(Integer k : rowsToBeUpdate){
				returnArray[i] = k.intValue();
				i++;
			}
			return returnArray;
		}
	}
	/**
	 * Decodes the whole buffer as ISO-8859-1 (one char per byte), whatever sPacketLen says, and
	 * splits the text after the first '=' on commas: ric, a skipped token, total row count, start
	 * row, then the value. Inside the first '{' and '}' of the value, the rics are separated by
	 * 0x1f. For "…=AFE_LP.HK,x,5,0,{R1 0x1f R2}", rows 0 and 1 of a 5-row list become R1 and R2.
	 * For any other ric it returns null.
	 */
	public int[] decodeR6(byte [] contentbuffer, int sPacketLen) throws UnsupportedEncodingException, IOException{
		InputStreamReader inReader = new InputStreamReader (new ByteArrayInputStream(
				contentbuffer), "ISO-8859-1");
		char[] charArray = new char[contentbuffer.length];
		inReader.read(charArray, 0, contentbuffer.length);
		String str = new String(charArray);
		str = str.trim();
		StringTokenizer st6 = new StringTokenizer(str.substring(
				str.indexOf("=")+1, str.length()), ",");
		String ric = st6.nextToken();
		if(!ric.equals(LPRIC))
			return null;
		st6.nextToken();
		String numOfRelatedLinks = st6.nextToken();
		String startPosition = st6.nextToken();
		String value = st6.nextToken();
		int startIdx = value.indexOf('{');
		int endIdx = value.indexOf('}');
		String allPages = value.substring(startIdx+1, endIdx);
		StringTokenizer stPage = new StringTokenizer(new String(allPages), String.valueOf((char) 0x1f));
		Vector<String> newLinkList = new Vector<String>();
		while(stPage.hasMoreTokens())
			newLinkList.add(stPage.nextToken());
		
		return updateLinkList(Integer.parseInt(numOfRelatedLinks), 
				Integer.parseInt(startPosition), newLinkList);
	}
	/**
	 * Layout scanned: message code, ',', header up to '=', ric up to ',', fid up to ',', then one
	 * more byte that is skipped, and the value up to the first '}'. The value goes to the common
	 * settings for AFE_LP.HK, or to the ric's row with immediate UI refresh; rics not in RicToRow
	 * are ignored.
	 */
	private void decodeR2(byte [] contentbuffer, int sPacketLen) throws UnsupportedEncodingException, IOException{
		int pos = 1;
		int row = -1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		while(pos < sPacketLen && contentbuffer[pos] != '=') pos++;
		final int pageStartIndex = pos + 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int pageEndIndex = pos;
		final int fidStartIndex = pos + 1;
		pos++;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int fidEndIndex = pos;
		final int valueStartIndex = pos + 2;
		while(pos < sPacketLen && contentbuffer[pos] != '}') pos++;
		final int valueEndIndex = pos;
			
		String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));
		String fid = new String(Arrays.copyOfRange(contentbuffer, fidStartIndex, fidEndIndex));
		String value = new String(Arrays.copyOfRange(contentbuffer, valueStartIndex, valueEndIndex));
		if(RicToRow != null){
			Integer k = (Integer)RicToRow.get(ric);
			if(k != null)
				row = k.intValue();
		}
		int posAtList = row;
		
		if(ric.equals(LPRIC)){
			assignToLPCommon(Integer.parseInt(fid), value);
		}
		else if(posAtList != -1){ //LP ric
			assignToLPDataObj(posAtList, LPList[posAtList], Integer.parseInt(fid), 
					(Object)value, true);
		}
	}
	/**
	 * Joins every run of bytes that starts after a 0x1d and ends at the next 0x1f, and decodes the
	 * result as UTF-8; bytes outside those runs are dropped. Example: "a 0x1d Hel 0x1f b 0x1d lo
	 * 0x1f" gives "Hello". A final run with no 0x1f after it runs to the end of the buffer, and
	 * input with no 0x1d gives "".
	 */
	private String removeLineRedundant(byte[] contentbuffer){
		int pos = 0;
		int mcontentStartPos;
		int contentEndPos;
		final int sPacketLen = contentbuffer.length;
		ArrayList<byte[]> contents = new ArrayList<byte[]>();
		
		byte msgBody [];
		byte[] tempMsgBody;
		int currentPos;
		int t_size = 0;

		do{
			while(pos < sPacketLen && contentbuffer[pos] != 0x1d) pos++;
			mcontentStartPos = pos + 1;
			while(pos < sPacketLen && contentbuffer[pos] != 0x1f) pos++;
			contentEndPos = pos;
			if(mcontentStartPos < contentEndPos){
				t_size += contentEndPos - mcontentStartPos;
				contents.add( Arrays.copyOfRange(contentbuffer, mcontentStartPos, contentEndPos) );
			}
		}while(pos < sPacketLen);
		msgBody = new byte[t_size];
		
		currentPos = 0;
		
		// Start of copying new content to msgBody without redundancy
		for( int j = 0; j < contents.size(); j++ ){
			tempMsgBody = contents.get(j);
			for( int k = 0; k < tempMsgBody.length; k++ ){
				msgBody[currentPos] = tempMsgBody[k];
				currentPos++;
			}
		}
		String value = "";
        try{
			value = new String(msgBody, "UTF8");
		}catch(UnsupportedEncodingException e){}
		return value;
	}
	/**
	 * The byte after the first comma is a status letter. Issuer-focus fid 465 of AFE_LP.HK is
	 * replaced or merged. A 'U' disclaimer fid (463/464) whose line number is "0" re-requests the
	 * whole disclaimer, and a 'U' disclaimer with any other line number is dropped. Everything
	 * else is unframed like removeLineRedundant and routed to the common settings, the issuer row,
	 * the topic-code owner or AllNewsNTC.
	 */
	private void decodeR9(byte [] contentbuffer, int sPacketLen) throws UnsupportedEncodingException, IOException{
		int pos = 1;
		int row = -1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final String type = new String(Arrays.copyOfRange(contentbuffer, pos+1, pos+2));
		while(pos < sPacketLen && contentbuffer[pos] != '=') pos++;
		final int pageStartIndex = pos + 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int pageEndIndex = pos;
		pos++;
		final int fidStartIndex = pos;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int fidEndIndex = pos;
			
		String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));
		String fid = new String(Arrays.copyOfRange(contentbuffer, fidStartIndex, fidEndIndex));
		if(ric.equals(LPRIC) && fid.equals("465")){
			String content = new String(contentbuffer);
			char status = content.charAt( content.indexOf(",") + 1 );
			if( status == 'R' )
				defaultIssuerFocus = content.substring( content.indexOf('{') + 1, content.length() - 2 );
			else if( status == 'U' ){
				// Example merge: with focus "ABCDEF x 0x1f GHIJKL y" and update "GHIJKLnew", the
				// second line becomes "GHIJKLnew"; an update starting "MNOPQR" would be appended
				// as a third line. Updates of six characters or fewer, or any update before an 'R'
				// message, are ignored.
				String updateString = content.substring( content.indexOf('{') + 1, content.length() - 2 );
				StringBuffer newString = new StringBuffer();
				if( updateString.length() > 6 && defaultIssuerFocus!=null ){
					StringTokenizer cToken = new StringTokenizer( defaultIssuerFocus, String.valueOf( (char)0x1f ) );
					boolean found = false;
					while( cToken.hasMoreTokens() ){
						String line = cToken.nextToken();
						if( !found && line.startsWith( updateString.substring( 0, 6 ) ) ){//Replace the first line sharing the update's first 6 characters
							newString.append( updateString );
							found = true;
						}
						else
							newString.append( line );
						if( cToken.hasMoreTokens() )
							newString.append((char) 0x1f);
					}
					
					if( !found ){//The new string is a new LP
						newString.append( (char) 0x1f );
						newString.append( updateString );
					}
					defaultIssuerFocus = newString.toString();
				}
			}
		} else if (type.equals("U") && (fid.equals("463") || fid.equals("464"))){
			if ((RicToRow != null && RicToRow.containsKey(ric)) || ric.equals(LPRIC)){
				// if status = 'U' for fid 463 / 464 and line number is 0,
				// send request again
				
				while(pos < sPacketLen && contentbuffer[pos] != '{') pos++;
				final int lineNoStartIndex = pos + 1;
				while(pos < sPacketLen && contentbuffer[pos] != 0x1e) pos++;
				final int lineNoEndIndex = pos;
				// The line number is the text between '{' and the first 0x1e.
				String lineNo = new String(Arrays.copyOfRange(contentbuffer, lineNoStartIndex, lineNoEndIndex));
				// The request name is the ric plus "_en_Dis" for fid 463 or "_tw_Dis" for fid 464;
				// it is sent at once rather than through a DisclaimerRequestThread.
				if (lineNo.equals("0"))
					if(fid.equals("463"))
						DataBridge.sendRequest(null, ric + "_en_Dis", getAppId());
					else
						DataBridge.sendRequest(null, ric + "_tw_Dis", getAppId());
			}
		} else{ //LP item
			if(RicToRow != null){
				Integer k = (Integer)RicToRow.get(ric);
				if(k != null)
					row = k.intValue();
			}
			int posAtList = row;
			if(ric.equals(LPRIC) || posAtList != -1 || NTCTable.containsKey(ric) || ric.equals(AllNewsNTCRic)){
				while(pos < sPacketLen && contentbuffer[pos] != '{') pos++;
				int contentStartPos;
				int contentEndPos;
				ArrayList<byte[]> contents = new ArrayList<byte[]>();
				
				int t_size = 0;
				byte msgBody [];
				byte[] tempMsgBody;
				int currentPos;
				
				do{
					// Stepping past the 0x1f that ended the previous run keeps the loop moving
					// forward. The scan stops two bytes before sPacketLen, so the final two bytes
					// are never part of the value.
					pos++;
					while(pos < sPacketLen && contentbuffer[pos] != 0x1d) pos++;
					contentStartPos = pos + 1;

					while(pos < sPacketLen - 2 && contentbuffer[pos] != 0x1f) pos++;
					contentEndPos = pos;
					
					if(contentStartPos < contentEndPos){
						t_size += contentEndPos - contentStartPos;
						contents.add( Arrays.copyOfRange(contentbuffer, contentStartPos, contentEndPos) );
					}
				}while(pos < sPacketLen - 2);
				
				msgBody = new byte[t_size];
				
				currentPos = 0;
				
				// Start of copying new content to msgBody without redundancy
				for( int j = 0; j < contents.size(); j++ ){
					tempMsgBody = contents.get(j);
					for( int k = 0; k < tempMsgBody.length; k++ ){
						msgBody[currentPos] = tempMsgBody[k];
						currentPos++;
					}
				}
				
				String value = new String(msgBody, "UTF8");				
				if(ric.equals(LPRIC)){
					assignToLPCommon(Integer.parseInt(fid), value);
				}
				else if(posAtList != -1){ //LP ric for logo and shortname
					assignToLPDataObj(posAtList, LPList[posAtList], 
							Integer.parseInt(fid), (Object)value, true);
				}else if(NTCTable.containsKey(ric)){ // for NewsTopicCode ric
					// NTCTable maps a topic-code ric back to the issuer ric that asked for it, and
					// the issuer's current row comes from RicToRow. The news workspace reloads
					// only when the code actually changes.
					String lpRic = (String)NTCTable.get(ric);
					Integer k = (Integer)RicToRow.get(lpRic);
					if(k==null)
						return;
					posAtList = k.intValue();
					String oldTopicCode = LPList[posAtList].getNewsTopicCode();
					if(oldTopicCode == null || !oldTopicCode.equals(value)){
						LPList[posAtList].setNewsTopicCode(value);
						updateNewsWS();
					}
				}
				else if(ric.equals(AllNewsNTCRic)){
					AllNewsNTC = value;
				}
			}
		}
	}

	/**
	 * Copies the bytes after '=' up to sPacketLen and decodes them with decodeMsgBody, whose key 0
	 * is the ric. It applies each fid to that ric's row with immediate refresh and then rebuilds
	 * the sorted list and the dialog. Key 0 reaches assignToLPDataObj as fid 0, which no case
	 * handles. It returns the row, or -1 when the ric is not in RicToRow.
	 */
	private int decodeR14(byte [] contentbuffer, int sPacketLen){
		if(RicToRow == null)
			return -1;
		int pos = 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		while(pos < sPacketLen && contentbuffer[pos] != '=') pos++;
		byte [] msgBody = new byte[sPacketLen - pos - 1 ];
		for(int i = pos + 1; i < sPacketLen; i++)
			msgBody[i - (pos + 1)] = contentbuffer[i];
		Hashtable result = decodeMsgBody(msgBody);
		String page = result.get(0).toString();
		Integer k = (Integer)RicToRow.get(page);
		if(k != null){
			int row = k.intValue();
			Enumeration e = result.keys(); 
			while(e.hasMoreElements()){ 
				Integer fid = (Integer)e.nextElement();
				Object value = result.get(fid);
				assignToLPDataObj(row, LPList[row], fid, value, true);
			}
			
			remakeSortedValidLPListAL();
			remakeLPDisclaimerList();
			return row;
		}
		return -1;
	}
	/**
	 * Rebuilds everything from a full list: the rics between the first '{' and '}' (separated by
	 * 0x1f) become rows 0..n−1. All maps, the sorted list and NTCTable are replaced. The j-th
	 * following "{…}," block is decoded into row j with updateNow false, so the UI is refreshed
	 * only once, at the end.
	 */
	private void decodeR31(byte [] contentbuffer, int sPacketLen){
		int pos = 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		while(pos < sPacketLen && contentbuffer[pos] != '=') pos++;
		final int pageStartIndex = pos + 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int pageEndIndex = pos;
		// Skips the comma and the byte after it, so the list starts two bytes past the ric's end.
		final int linkStartIndex = pos + 2;
		while(pos < sPacketLen && contentbuffer[pos] != '}') pos++;
		final int linkEndIndex = pos;
			
		String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));
		String link = new String(Arrays.copyOfRange(contentbuffer, linkStartIndex, linkEndIndex));
		StringTokenizer linkTokens = new StringTokenizer(link, String.valueOf((char) 0x1f));
		linkListSize = linkTokens.countTokens();
		RicToRow = new Hashtable();
		RowToRic = new Hashtable();
		LPList = new LPDataObj[linkListSize];
		sortedValidLPListPosAL = new ArrayList<Integer>();
		NTCTable = new Hashtable();
		
		for(int i=0; i < linkListSize;i++){
			String s = linkTokens.nextToken();
			LPList[i] = new LPDataObj(s);
			RicToRow.put(s, i);
			RowToRic.put(i, s);
			// Each issuer page is registered with DataBridge except in snapshot mode.
			if(!DataBridge.snapshot)
				DataBridge.addPageInUse(s, "54", true, workspaceID);
		}
		
		int contentStartPos;
		int contentEndPos;
		ArrayList<byte[]> contents = new ArrayList<byte[]>();
		
		byte msgBody [];
		
		do{
			while(pos < sPacketLen && contentbuffer[pos] != '{') pos++;
			contentStartPos = pos + 1;

			// A block ends only at a '}' directly followed by ',', or two bytes before the end of
			// the packet, so a '}' without a following comma stays inside the block.
			while(pos + 2 < sPacketLen && (contentbuffer[pos] != '}' || 
					contentbuffer[pos + 1] != ',')) pos++;
			contentEndPos = pos;
			
			if(contentStartPos < contentEndPos)
				contents.add( Arrays.copyOfRange(contentbuffer, contentStartPos, contentEndPos) );
		}while(pos < sPacketLen);
		
		// Decode each content block into the LP at the same position
		for( int j = 0; j < contents.size(); j++ ){
			msgBody = contents.get(j);
			Hashtable result = decodeMsgBody(msgBody);
			Enumeration e = result.keys(); 
			while(e.hasMoreElements()){ 
				Integer fid = (Integer)e.nextElement();
				Object value = result.get(fid);
				assignToLPDataObj(j, LPList[j], fid, value, false);
			}
		}
		remakeSortedValidLPListAL();
		remakeLPDisclaimerList();
		if(lpPage != null)
			lpPage.updateListDataUI();
		if(lpPageLite != null)
			lpPageLite.updateIssuerList();
		updateNewsWS();
	}

	/**
	 * Collects every sort id that is not -1, sorts them in ascending order and maps each back to
	 * the first row carrying it. Example: sort ids row0 = 3, row1 = -1, row2 = 1 give [2, 0]. Two
	 * rows with the same id both resolve to the first of them. The list is cleared and refilled in
	 * place, so holders of getSortedValidLPList see the change.
	 */
	private synchronized void remakeSortedValidLPListAL(){
		sortedValidLPListPosAL.clear();
		ArrayList<Integer> sortIDAL = new ArrayList<Integer>();
		for(LPDataObj obj : LPList){
			if(obj.getSortID() != -1)
				sortIDAL.add(obj.getSortID());
		}
		Collections.sort(sortIDAL);
		for(int i : sortIDAL){
			sortedValidLPListPosAL.add(getLPListPosAtSorted(i));
		}
	}
	/**
	 * Applies a field of AFE_LP.HK. Titles (401/402) and the topic-code ric (430) use the
	 * untrimmed value, and the other fids use the trimmed one. A title change shows in the AFE
	 * dialog only after the next updateAFEDisclaimer or setLocale.
	 */
	private void assignToLPCommon(int fid, String value){
		String t_value = value.trim();
		switch(fid){
			case 430 :
				AllNewsNTCRic = value;
				// Subscribes to the all-issuer topic-code ric; decodeR9 stores its value in
				// AllNewsNTC.
				DataBridge.sendRequest(null, value, getAppId());
				break;
			case 433 :
				logoURL = t_value;
				// The logo URL has changed, so the icon mapping is reloaded on a separate thread.
				new LoadLPIconThread().start();
				break;
			case 436 :
				prefURL = t_value;
				break;
			case 437 :
				LPPanelDisplaySchedule.clear();
				StringTokenizer st = new StringTokenizer(t_value, ",");
				while( st.hasMoreTokens() )
				{
					LPPanelDisplaySchedule.put( st.nextToken(), Boolean.FALSE );
				}
				break;
			case 401 :
				AFEDialogTitle[0] = value;
				break;
			case 402 :
				AFEDialogTitle[1] = value;
				// One title serves both locale 1 and locale 2.
				AFEDialogTitle[2] = value;
				break;
			case 463 :
				// AFE disclaimer start & end 	
				int strLen = t_value.length();
				
				if(strLen >= 24){
					String startDate = t_value.substring(0, 12);
					String endDate = t_value.substring(strLen-12, strLen);
					if(!startDate.equals(endDate)){
						System.out.println("Invalid AFE EN Disclaimer response: Different start/end date");
						if (enRetryRemains > 0) {
							DisclaimerRequestThread thd = new DisclaimerRequestThread(LPRIC + "_en_Dis");
							thd.start();
							enRetryRemains--;
						}
						break;
					}
					enDisclaimerDate = startDate;
					enDisclaimer = t_value.substring(13, strLen-12);
					updateAFEDisclaimer();
					enRetryRemains = 3;
					if(lpPage != null)
						lpPage.updateLPDisclaimer();
					if(isDisclaimerValid(startDate)){
						AFE_EN_DisclaimerFlag = true;
						if(AFE_EN_DisclaimerFlag && AFE_TW_DisclaimerFlag)
							AFEDisclaimerFlag = true;
					}
					else{
						AFE_EN_DisclaimerFlag = false;
						AFEDisclaimerFlag = false;
						System.out.println("[LPManager] AFE EN DISCLAIMER OUTDATED");
					}
				}
				else{
					System.out.println("[LPManager] AFE EN Disclaimer size < 24");
					if (enRetryRemains > 0) {
						DisclaimerRequestThread thd = new DisclaimerRequestThread(LPRIC + "_en_Dis");
						thd.start();
						enRetryRemains--;
					}
				}
				
				break;
			case 464 :
				// AFE disclaimer start & end 
				int strLen2 = t_value.length();
				
				if(strLen2 >= 24){
					String startDate = t_value.substring(0, 12);
					String endDate = t_value.substring(strLen2-12, strLen2);
					if(!startDate.equals(endDate)){
						System.out.println("Invalid AFE TW Disclaimer response: Different start/end date");
						if (twRetryRemains > 0) {
							DisclaimerRequestThread thd = new DisclaimerRequestThread(LPRIC + "_tw_Dis");
							thd.start();
							twRetryRemains--;							
						}
						break;
					}
					twDisclaimerDate = startDate;
					twDisclaimer = t_value.substring(13, strLen2-12);
					updateAFEDisclaimer();
					twRetryRemains = 3;
					if(lpPage != null)
						lpPage.updateLPDisclaimer();
					if(isDisclaimerValid(startDate)){
						AFE_TW_DisclaimerFlag = true;
						if(AFE_EN_DisclaimerFlag && AFE_TW_DisclaimerFlag)
							AFEDisclaimerFlag = true;
					}
					else{
						AFE_TW_DisclaimerFlag = false;
						AFEDisclaimerFlag = false;
						System.out.println("[LPManager] AFE TW DISCLAIMER OUTDATED");
					}
				}
				else{
					System.out.println("[LPManager] AFE TW Disclaimer size < 24");
					if (twRetryRemains > 0) {
						DisclaimerRequestThread thd = new DisclaimerRequestThread(LPRIC + "_tw_Dis");
						thd.start();
						twRetryRemains--;
					}
				}
				break;
			case 1976 :
				// number of days a disclaimer stays valid
				expiryDate = Integer.parseInt(t_value);
				break;
			// Any value other than "1" disables, and setLPEnabled pushes the result to the panels.
			case 2135 : //LPManagerFlag  >>  0 : disable , 1 : enable
				if(t_value.equals("1"))
					LPManagerFlag = true;
				else
					LPManagerFlag = false;
				setLPEnabled(LPManagerFlag);
				break;
			case 2136 : //LPPanelRotateInterval
				try{
					int num = Integer.parseInt(t_value);
					// Values of 128 and above have 127 subtracted: 130 gives 3, or 3000 ms, and 5
					// gives 5000 ms. Zero, negative and non-numeric values leave the interval
					// unchanged.
					if(num>0){
						if(num>=128)
							num-=127;
						LPPanel.rotateInterval = num*1000;
					}
				}catch(Exception e){e.printStackTrace();}
		}
	}
	/**
	 * Shows or hides the LP panel in the clients registered under ids 24 and 2, cast to
	 * SingleStockWarrantPower and SingleStock. Disabling also disables lpPage and closes the
	 * DataBridge applet's LP window. The news workspace is reloaded in both cases.
	 */
	public void setLPEnabled(boolean enable){
		IInfoClient infoClient = DataBridge.getInfoClient(24);
		if(infoClient != null)
			((SingleStockWarrantPower) infoClient).showLPPanel(enable);
		infoClient = DataBridge.getInfoClient(2);
		if(infoClient != null)
			((SingleStock) infoClient).showLPPanel(enable);
		
		if(!enable && lpPage != null)
			lpPage.disableLPPage();
		
		if(!enable && DataBridge.dsApplet != null)
			DataBridge.dsApplet.closeLPConWin();
		updateNewsWS();
	}
	/**
	 * Applies one field to an issuer row. Names and disclaimers also update a column of the dialog
	 * row: 0 English name, 1 EN text, 2 English short name, 3 TW name, 4 TW text, 5 TW short name.
	 * updateNow false, used while decodeR31 loads a full list, skips the per-field page and news
	 * refresh. value is always a String from the decoders.
	 */
	private synchronized void assignToLPDataObj(int aryPos, LPDataObj obj, int fid, Object value, boolean updateNow){
		String t_value = ((String)value).trim();
		switch(fid){
			case 11 :
				// A new sort id can change which rows the dialog shows and in what order, so both
				// lists are rebuilt at once.
				obj.setSortID(Integer.parseInt(t_value));
				remakeSortedValidLPListAL();
				remakeLPDisclaimerList();
				if(updateNow){
					if(lpPage != null)
						lpPage.updateListDataUI();
					if(lpPageLite != null)
						lpPageLite.updateIssuerList();
					updateNewsWS();
				}
				break;
			case 401 :
				obj.setEnName(t_value);
				// The row becomes valid only when both disclaimers are valid and both names are
				// non-empty; a name change never sets it back to invalid.
				if(obj.isENDisclaimerValid() && obj.isTWDisclaimerValid() &&
						obj.getEnName().length() > 0 && obj.getTwName().length()>0)
					obj.setValid(true);
				AllLPFlag = checkIfAllLPValid();
				updateLPDisclaimerAtCol(aryPos, 0, t_value, updateNow);
				if(updateNow){
					if(lpPage != null)
						lpPage.updateListDataUI();
					if(lpPageLite != null)
						lpPageLite.updateIssuerList();
					updateNewsWS();
				}
				break;
			case 402 :
				obj.setTwName(t_value);
				if(obj.isENDisclaimerValid() && obj.isTWDisclaimerValid() &&
						obj.getEnName().length() > 0 && obj.getTwName().length()>0)
					obj.setValid(true);
				AllLPFlag = checkIfAllLPValid();
				updateLPDisclaimerAtCol(aryPos, 3, t_value, updateNow);
				if(updateNow){
					if(lpPage != null)
						lpPage.updateListDataUI();
					if(lpPageLite != null)
						lpPageLite.updateIssuerList();
					updateNewsWS();
				}
				break;
			
			case 426 :
				obj.setWIC(t_value);
				break;
			case 430 :
				obj.setNewsTopicCodeRic(t_value);
				// Records which issuer asked for this topic-code ric, so decodeR9 can route the
				// reply back to that issuer's row.
				NTCTable.put(t_value, obj.getRic());
				DataBridge.sendRequest(null, t_value, getAppId());
				break;
			case 431 :
				obj.setShortName_EN(t_value);
				updateLPDisclaimerAtCol(aryPos, 2, t_value, updateNow);
				break;
			case 432 :		
				obj.setLogoPath(t_value);
				break;
			case 435 :
				obj.setShortName_TW(t_value);
				// One TW value fills both the TW and the CN short name.
				obj.setShortName_CN(t_value);
				updateLPDisclaimerAtCol(aryPos, 5, t_value, updateNow);
				break;
			// LP disclaimer start & end
			case 463 :
				// Disclaimer format:
				// {12-char start date}{separator}{disclaimer}{12-char end date}
				int strLen = t_value.length();
				if(strLen >= 24){
					String startDate = t_value.substring(0, 12);
					String endDate = t_value.substring(strLen - 12, strLen);
					// Uses the row's own retry counters, so each issuer gets up to three delayed
					// re-requests per language; an accepted text resets them.
					if(!startDate.equals(endDate)){
						System.out.println("Invalid LP EN Disclaimer response: Different start/end date, ric = " + obj.getRic() + "  , startDate = " + 
								startDate + "  , endDate = " + endDate);
						if (obj.enRetryRemains > 0) {
							DisclaimerRequestThread thd = new DisclaimerRequestThread(obj.getRic() + "_en_Dis");
							thd.start();
							obj.enRetryRemains--;
						}
						break;
					}
					String m_value = t_value.substring(13, strLen-12);
					obj.setEnDisclaimerDate(startDate);
					obj.setEnDisclaimer(m_value);
					updateLPDisclaimerAtCol(aryPos, 1, m_value, updateNow);
					obj.resetEnRetryAmount();
					if(isDisclaimerValid(startDate)){
						obj.setENDisclaimerValid(true);
						if(obj.isENDisclaimerValid() && obj.isTWDisclaimerValid() &&
								obj.getEnName().length() > 0 && obj.getTwName().length()>0)
							obj.setValid(true);
						AllLPFlag = checkIfAllLPValid();
					}
					else{
						// An outdated date invalidates the row and clears AllLPFlag without
						// rescanning the other rows.
						obj.setENDisclaimerValid(false);
						obj.setValid(false);
						AllLPFlag = false;
						System.out.println("[LPManager] - " + obj.getRic() +  " EN disclaimer outdated");
					}
					if(updateNow){
						if(lpPage != null)
							lpPage.updateListDataUI();
						if(lpPageLite != null)
							lpPageLite.updateIssuerList();
						updateNewsWS();
					}
				}
				else{
					System.out.println("[LPManager] - " + obj.getRic() + " disclaimer size < 24");
					if (obj.enRetryRemains > 0) {
						DisclaimerRequestThread thd = new DisclaimerRequestThread(obj.getRic() + "_en_Dis");
						thd.start();
						obj.enRetryRemains--;
					}
				}
				
				break;
			case 464 :
				// Disclaimer format:
				// {12-char start date}{separator}{disclaimer}{12-char end date}
				int strLen2 = t_value.length();
				
				if(strLen2 >= 24){
					String startDate = t_value.substring(0, 12);
					String endDate = t_value.substring(strLen2-12, strLen2);
					if(!startDate.equals(endDate)){
						System.out.println("Invalid LP TW Disclaimer response: Different start/end date, ric = " + obj.getRic() + "  , startDate = " + 
								startDate + "  , endDate = " + endDate);
						if (obj.twRetryRemains > 0) {
							DisclaimerRequestThread thd = new DisclaimerRequestThread(obj.getRic() + "_tw_Dis");
							thd.start();
							obj.twRetryRemains--;
						}
						break;
					}
					String m_value = t_value.substring(13, strLen2-12);
					obj.setTwDisclaimerDate(startDate);
					obj.setTwDisclaimer(m_value);
					updateLPDisclaimerAtCol(aryPos, 4, m_value, updateNow);
					obj.resetTwRetryAmount();
					if(isDisclaimerValid(startDate)){
						obj.setTWDisclaimerValid(true);
						if(obj.isENDisclaimerValid() && obj.isTWDisclaimerValid() &&
								obj.getEnName().length() > 0 && obj.getTwName().length()>0)
							obj.setValid(true);
						AllLPFlag = checkIfAllLPValid();
					}
					else{
						obj.setTWDisclaimerValid(false);
						obj.setValid(false);
						AllLPFlag = false;
						System.out.println("[LPManager] - " + obj.getRic() + " TW disclaimer outdated");
					}
					if(updateNow){
						if(lpPage != null)
							lpPage.updateListDataUI();
						if(lpPageLite != null)
							lpPageLite.updateIssuerList();
						updateNewsWS();
					}
				}
				else{
					System.out.println("[LPManager] - " + obj.getRic() + " disclaimer size < 24");
					if (obj.twRetryRemains > 0) {
						DisclaimerRequestThread thd = new DisclaimerRequestThread(obj.getRic() + "_tw_Dis");
						thd.start();
						obj.twRetryRemains--;
					}
				}
				break;
		}
	}
	/**
	 * Returns true for every pos.
	 */
	public boolean isSortedLPObjValid(int pos){
		return true;
	}
	/**
	 * Returns the first non-null row whose page number equals pageNo, or null if there is none.
	 */
	public LPDataObj getLPObjByPageNo(String pageNo){
		LPDataObj lp = null;
		for(int i = 0; i < LPList.length; i++){
			if(LPList[i] != null){
				String lpPageNo = LPList[i].getPageNo();
				if(lpPageNo != null && lpPageNo.equals(pageNo)){
					lp = LPList[i];
					break;
				}
			}
		}
		return lp;
	}
	/**
	 * Returns the row index of the first match, or -1.
	 */
	public int getLPListPosByRic(String ric){
		int pos = -1;
		for(int i = 0; i < LPList.length; i++){
			String lpRic = LPList[i].getRic();
			if(lpRic.equals(ric)){
				pos = i;
				break;
			}
		}
		return pos;
	}
	/**
	 * Turns the ric's row index into its position in the sorted list. Example: with the sorted
	 * list [2, 0], the ric at row 0 gives 1. When the row has no sort position, the row index
	 * itself (or -1) is returned.
	 */
	public int getSortedValidLPListPosALPosByRic(String ric){
		int pos = -1;
		
		for(int i = 0; i < LPList.length; i++){
			String lpRic = LPList[i].getRic();
			if(lpRic.equals(ric)){
				pos = i;
				break;
			}
		}
		if(sortedValidLPListPosAL != null && sortedValidLPListPosAL.contains(pos))
			pos = sortedValidLPListPosAL.indexOf(pos);
		return pos;
	}
	/**
	 * Returns the live array; decodeR31 and updateLinkList can replace it with a new one.
	 */
	public LPDataObj [] getLPObjList(){
		return LPList;
	}
	/**
	 * Any pos at or beyond the array length gives null.
	 */
	public LPDataObj getLPObjAt(int pos){
		if(pos < LPList.length)
			return LPList[pos];
		else
			return null;
	}
	/**
	 * Returns the live list; decodeR31 replaces it with a new object, while the other rebuilds
	 * clear and refill this one.
	 */
	public ArrayList<Integer> getSortedValidLPList(){
		return sortedValidLPListPosAL;
	}
	/**
	 * The argument is a sort id, not a position: returns the first row carrying that id, or -1 for
	 * a negative id or no match.
	 */
	private int getLPListPosAtSorted(int pos){
		if(pos > -1)
			for(int i = 0; i< LPList.length; i++){
				if(LPList[i].getSortID() == pos)
					return i;
			}
		return -1;
	}
	public int getLPListSize(){
		return LPList.length;
	}
	public String getLogoURL(){
		return logoURL;
	}
	public String getPrefURL(){
		return prefURL;
	}
	public String getAFEDisclaimerTitle(int locale){
		return AFEDialogTitle[locale];
	}
	public String getAFEDisclaimerEN(){
		return enDisclaimer;
	}
	public String getAFEDisclaimerTW(){
		return twDisclaimer;
	}
	public boolean isEnable(){
		return LPManagerFlag;
	}
	public boolean isAFEDisclaimerValid(){
		return AFEDisclaimerFlag;
	}
	public boolean isAllLPValid(){
		return AllLPFlag;
	}
	/**
	 * Reloads the icon mapping off the caller's thread; failures are only printed.
	 */
	public class LoadLPIconThread extends Thread{
		@Override
		public void run(){
			try{
				DataBridge.loadLPIconMappingFile(3);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Started or extended by code-15 messages for AFE_LP.HK: each pass sleeps, then re-requests
	 * that ric under id 50, and the thread stops after two passes. extractInfo doubles sleep
	 * before the first start, so the first wait is 10000 ms. Resetting counter on a live thread
	 * allows two more passes.
	 */
	public class RequestThread extends Thread{
		public volatile int counter = 0;
		public volatile long sleep = 5000;
		public long increment = 60000;
		@Override
		public void run(){
			int numOfTry = 2;
			boolean enableFlag = true;
			try{
				while(enableFlag){
					Thread.sleep(sleep);
					DataBridge.sendRequest(null, LPRIC, 50);			
					counter++;
					
					if(counter == numOfTry)
						enableFlag = false;
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}
	/**
	 * Rechecks the stored dates against the current date and only clears flags, never sets them.
	 * Rows whose dates are empty or not yet received are marked invalid too, because
	 * isDisclaimerValid rejects anything not exactly 12 characters long.
	 */
	public void checkAllDisclaimerDate(){
		if(!isDisclaimerValid(enDisclaimerDate)){
			AFE_EN_DisclaimerFlag = false;
			AFEDisclaimerFlag = false;
			System.out.println("[LPManager] AFE EN DISCLAIMER OUTDATED");
		}
		if(!isDisclaimerValid(twDisclaimerDate)){
			AFE_TW_DisclaimerFlag = false;
			AFEDisclaimerFlag = false;
			System.out.println("[LPManager] AFE TW DISCLAIMER OUTDATED");
		}
		for(int i = 0; i < LPList.length; i++){
			LPDataObj obj = LPList[i];
			if(!isDisclaimerValid(obj.getEnDisclaimerDate())){
				obj.setENDisclaimerValid(false);
				obj.setValid(false);
				AllLPFlag = false;
				System.out.println("[LPManager] - " + obj.getRic() + " EN disclaimer outdated");
			}
			if(!isDisclaimerValid(obj.getTwDisclaimerDate())){
				obj.setTWDisclaimerValid(false);
				obj.setValid(false);
				AllLPFlag = false;
				System.out.println("[LPManager] - " + obj.getRic() + " TW disclaimer outdated");
			}
		}
	}
	/**
	 * Reads the date as DDMMYYYYHHmm from fixed positions, but the hour and minute are parsed and
	 * then ignored, because both calendars use midnight. The disclaimer is valid while (AliveLight
	 * date − disclaimer date) ≤ expiryDate days, so a future date always passes. Example with
	 * expiry 3: a gap of exactly 3 days equals 259200000 ms and passes; 4 days fails. Null, or any
	 * length other than 12, gives false.
	 */
	private boolean isDisclaimerValid(String input){
		if(input != null && input.length() == 12){
			int DD = Integer.parseInt(input.substring(0, 2));
			int MM = Integer.parseInt(input.substring(2, 4));
			int YYYY = Integer.parseInt(input.substring(4, 8));
			int HH = Integer.parseInt(input.substring(8, 10));
			int MIN = Integer.parseInt(input.substring(10, 12));
			
			Calendar inputCal = Calendar.getInstance();
			inputCal.set(YYYY, MM, DD, 0, 0);
			Calendar aliveCal = Calendar.getInstance();
			aliveCal.set(AliveLight.getCurrentYear(), AliveLight.getCurrentMonth(), 
					AliveLight.getCurrentDate(), 0, 0);
			long timeLimit = expiryDate * dateInMS;
			long diff = aliveCal.getTimeInMillis() - inputCal.getTimeInMillis();
			if(diff <= timeLimit)
				return true;
			else
				System.out.println("[LPManager] - Invalid disclaimer: Time expire, " + timeLimit + " < " +diff);
		}
		return false;
	}
	/**
	 * Stops at the first invalid row; an empty list gives true.
	 */
	private boolean checkIfAllLPValid(){
		boolean result = true;
		for(LPDataObj obj : LPList){
			if(!obj.isValid()){
				return false;
			}
		}
		return result;
	}
	/**
	 * Dialog rows follow sortedValidLPListPosAL, so this must run after remakeSortedValidLPListAL.
	 * A row index beyond LPList's length is shown as a blank entry.
	 */
	private synchronized void remakeLPDisclaimerList(){
		LPDialog.clearItems();
		for(int i:sortedValidLPListPosAL){
			LPDataObj obj = getLPObjAt(i);
			if(obj != null)
				LPDialog.addItem(obj.getShortName(0),obj.getEnName(), obj.getEnDisclaimer(), 
						obj.getShortName(1), obj.getTwName(), obj.getTwDisclaimer());
			else
				LPDialog.addItem("", "", "", "", "", "");
		}
		LPDialog.printScreen(currentLocale);
	}
	private void updateLPDisclaimerAt(int pos, boolean printScreen){
		if(sortedValidLPListPosAL.contains(pos)){
			LPDataObj obj = LPList[sortedValidLPListPosAL.indexOf(pos)];
			if(obj != null)
				LPDialog.setItem(sortedValidLPListPosAL.indexOf(pos),obj.getShortName(0),obj.getEnName(), 
					obj.getEnDisclaimer(), obj.getShortName(1), obj.getTwName(), obj.getTwDisclaimer());
			if(printScreen)
				LPDialog.printScreen(currentLocale);
		}
	}
	/**
	 * pos is a row index, and its dialog row is its position in the sorted list: with [2, 0], row
	 * 0 edits dialog row 1. Rows without a sort id have no dialog row, so the update is skipped.
	 */
	private void updateLPDisclaimerAtCol(int pos, int type, String value, boolean printScreen){
		if(sortedValidLPListPosAL.contains(pos)){
			int correctPos = sortedValidLPListPosAL.indexOf(pos);
			LPDialog.setItemAtCol(correctPos, type, value);
			if(printScreen)
				LPDialog.printScreen(currentLocale);
		}
	}
	/**
	 * The AFE dialog always has exactly one entry, pairing titles 0 and 1 with the two disclaimer
	 * texts.
	 */
	private void updateAFEDisclaimer(){
		AFEDialog.clearItems();
		AFEDialog.addItem("", AFEDialogTitle[0], enDisclaimer, "", AFEDialogTitle[1], twDisclaimer);
		AFEDialog.printScreen(currentLocale);
	}
	
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
		// Byte 0 is skipped; the digits from byte 1 up to the first comma are the message code in
		// base 10, and a non-numeric code throws to the caller.
		int pos = 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		String sMsgType = new String(contentbuffer, 1, pos-1, "ISO-8859-1");
		short iMsgCode = Short.parseShort(sMsgType, 10);		
		
		while(pos < sPacketLen && contentbuffer[pos] != '=') pos++;
		final int pageStartIndex = pos + 1;
		while(pos < sPacketLen && contentbuffer[pos] != ',') pos++;
		final int pageEndIndex = pos;
		
		// The ric sits between the first '=' and the next ','; codes 6, 15 and 31 act only when it
		// is AFE_LP.HK.
		String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));
		
		switch(iMsgCode){
			case 2 :
				decodeR2(contentbuffer, sPacketLen);
				break;
			case 6:
				if(ric.equals(LPRIC)){
					decodeR6(contentbuffer, sPacketLen);
					if(lpPage != null)
						lpPage.updateListDataUI();
					if(lpPageLite != null)
						lpPageLite.updateIssuerList();
					updateNewsWS();
				}
				break;
			case 9 :
				decodeR9(contentbuffer, sPacketLen);
				break;
			case 14 :
				decodeR14(contentbuffer, sPacketLen);
				break;
			case 15 :
				if(ric.equals(LPRIC)){
					if(rqThread == null || !rqThread.isAlive()){
						rqThread = new RequestThread();
						// A new thread first waits twice the default 5000 ms. A running one
						// doubles its current wait and restarts its two-pass count, so repeated
						// code-15 messages lengthen the gaps: 10 s, 20 s, 40 s.
						rqThread.sleep *= 2;
						rqThread.start();
					}
					else if(rqThread.isAlive()){
						rqThread.sleep *= 2;
						rqThread.counter = 0;
					}
						
				}
				break;
			case 31 :
				if(ric.equals(LPRIC))
					decodeR31(contentbuffer, sPacketLen);
				break;
		}
		
	}
	@Override
	public int getAppId(){
		return DataBridge.AppID_LPManager;
	}
	@Override
	public void setLocale(int id_Locale) throws Exception {
		currentLocale = id_Locale;
		LPDialog.printScreen(currentLocale);
		LPDialog.setTitle(LPDialogTitle[currentLocale]);
		AFEDialog.printScreen(currentLocale);
		AFEDialog.setTitle(AFEDialogTitle[currentLocale]);
	}
	@Override
	public void dsReady(boolean ready) throws Exception{
		AliveLight.resetFirstTimeResponse();
		DataBridge.sendRequest(null, LPRIC, getAppId());
	}
	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX
				: displayRatioY;
			
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

	}
	@Override
	public void loadColorScheme() {
	}
	public String getDefaultIssuerFocus(){
		return defaultIssuerFocus;
	}
	public String getRic(){
		return LPRIC;
	}
	public String getAllNewsNTC(){
		return AllNewsNTC;
	}
	/**
	 * Builds "en|tw|cn|topic" for each issuer in sorted order, joined by '^'. For example, two
	 * issuers give "E1|T1|C1|N1^E2|T2|C2|N2". A null field appears as the text "null", and the
	 * trailing '^' is removed.
	 */
	public String genNewsCookiesStr(){
		String result = "";
		for( int i = 0; i < sortedValidLPListPosAL.size(); i++ ){
			LPDataObj obj = getLPObjAt(sortedValidLPListPosAL.get(i));
			String partFinal = null;
			if( obj != null ){
				String enPart = obj.getEnName();
				String twPart = obj.getTwName();
				String cnPart = obj.getCnName();
				String ntcPart = obj.getNewsTopicCode();
				partFinal = enPart + "|" + twPart + "|" + cnPart + "|" + ntcPart;
			}
			if( partFinal!=null )
				result += partFinal + "^";
		}
		int strLen = result.length();
		if( strLen > 0 )
			result = result.substring(0, strLen-1);
		return result;
	}
	public void setLPEnableCookies(){
		int flag = -1;
		if(LPManagerFlag)
			flag = 1;
		else
			flag = 0;
	}
	/**
	 * Called after list, name, sort and disclaimer changes so the news workspace reflects the
	 * current issuers.
	 */
	public void updateNewsWS(){
		SMP.getInstance().reloadNewsWS();
	}
	/**
	 * Joins all row rics with ';' and adds "_NewsRic" once, at the very end, then sends it as a
	 * single request: rows R1 and R2 give "R1;R2_NewsRic".
	 */
	public void requestTopicCode(){
		StringBuffer rics = new StringBuffer();
		int size = LPList.length;
		if(size > 0){
			for(int i = 0; i < size; i++){
				rics.append(LPList[i].getRic());
				if(i < size - 1)
					rics.append(";");
			}
			rics.append("_NewsRic");
			String ric = rics.toString();
			DataBridge.sendRequest(null, ric, getAppId());
		}
	}

	/**
	 * Re-sends one disclaimer request after a 5000 ms pause, so a retry goes out later rather than
	 * while the bad reply is still being handled.
	 */
	public class DisclaimerRequestThread extends Thread {
		public long sleep = 5000;
		String reqRic;

		DisclaimerRequestThread (String input){
			reqRic = input;
		}

		@Override
		public void run () {
			try{
				Thread.sleep(sleep);			
				DataBridge.sendRequest(null, reqRic, getAppId());
			}catch(Exception e){e.printStackTrace();
			}
		}
	}
	/**
	 * run sleeps JSsleep ms once per count of JScounter, about 1000 ms with the defaults.
	 * cmdString appears only in the message printed when the sleep is interrupted.
	 */
	public class RunJSThread extends Thread{
		private String cmdString;
		private Applet applet;
		private long JSsleep = 500;
		public volatile int JScounter = 2;
		
		public RunJSThread(String inStr) {
			cmdString = inStr;
			applet = DataBridge.getDSApplet();
		}
		
		@Override
		public void run() {
			try {
				while (JScounter > 0) {
					JScounter--;
					Thread.sleep(JSsleep);
				}				
			} catch (Exception e) {			
				System.out.println("Check ds " + cmdString);
				System.out.println("[DataBridge] cannot run js : " + e);
			}
		}			
	}
}
