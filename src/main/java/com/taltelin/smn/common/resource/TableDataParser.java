/*
 * Keeps a table of text cells in step with a paged list of rics that arrives as byte packets. Each
 * ric is one row and each column shows one fid. decodeR31 builds the whole table and its two
 * ric/row maps. decodeR6 moves rics to new rows and resizes the table through updateLinkList.
 * decodeR2 and decodeR14 overwrite one cell or a whole row, found by ric. Requests and unrequests
 * for rics go to DataBridge, and unreqLinkList drops every request and clears the stored state.
 * The byte helpers split packets on control bytes and unpack numbers with BKQDecoder.
 */
package com.taltelin.smn.common.resource;

import com.taltelin.smn.conn.DataBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableDataParser {
	/**
	 * Column i of every row shows the value of fid fidLocArray[i].
	 */
	protected int[] fidLocArray;
	protected int numOfCol;
	/**
	 * When not null, decodeR6 ignores packets whose fid, as an Integer, is not in this vector.
	 */
	protected Vector R6FilterVec = null;
	protected String pageRic; //Page.0022
	protected String templateID;
	protected int workspaceID;
	
	/* Data Store */
	protected Hashtable RicToRow;
	/**
	 * Inverse of RicToRow: row number to ric, where an empty row maps to "" so lookups by row
	 * never return null inside the table.
	 */
	protected Hashtable RowToRic;
	protected int linkListSize;
	protected String[][] tableCellDataArray;
	
	/**
	 * Multipliers for the first, second and third extra numbers that parseBQFidDataFromByteArray
	 * adds into one long.
	 */
	protected static final int[] iMultiple= new int[]{1,10000,100000000};


	public TableDataParser( int[] fidAry, int workspace, String template) {
		// The array is cloned, so later changes by the caller do not reach the column layout.
		fidLocArray = fidAry.clone();
		numOfCol = fidLocArray.length;
		workspaceID = workspace;
		templateID = template;
	}
	public void setPageRic(String i){
		pageRic = i;
	}
	public String getPageRic(){
		return pageRic;
	}
	public int getLinkListSize(){
		return linkListSize;
	}
	public void setR6Filter(Vector input){
		// A clone is stored, so the caller's vector can change without moving the filter.
		R6FilterVec = (Vector)input.clone();	
	}
	
	/**************************************************************/
	/*
	 * Moves the rics of input to rows startPos.., resizes the table if needed,
	 * requests new rics and unrequests dropped ones.
	 * Returns the rows that changed, or null if none did.
	 */
	protected synchronized int[] updateLinkList(int newLinkListSize, int startPos, Vector<String> input){
		// Worked case: rows [A,B,C], size stays 3, input [B,D] at startPos 0. B moves from row 1
		// to row 0, D is new in row 1 and is requested, A is dropped and unrequested, and rows
		// {0,1} are returned.
		int i,j,newPos,oldPos;
		
		String[][] tempArray;

		Vector<String> unReqRic = new Vector<String>();
		Vector<String> ReqRic = new Vector<String>();
		Vector<Integer> oldPosVec = new Vector<Integer>();
		Vector<Integer> newPosVec = new Vector<Integer>();
		Set<Integer> rowsToBeUpdate = new HashSet<Integer>();
		
		int linkSize = input.size();
		// The sum is widened to long so that a large startPos plus the input size cannot overflow
		// and slip past the bound check.
		if (newLinkListSize < 0 || startPos < 0
				|| (long) startPos + linkSize > newLinkListSize){
			return null;
		}
		boolean tableSizeChanged = false;
		
		int oldLinkListSize = linkListSize;
		int smallestLinkListSize;
		
		if (newLinkListSize>oldLinkListSize){
			smallestLinkListSize = oldLinkListSize;
		}
		else{
			smallestLinkListSize = newLinkListSize;
		}

		// Snapshot of the old cells, so that moved rics copy their content from where it was
		// before any row is overwritten.
		tempArray = new String[oldLinkListSize][];
		for (i=0; i<oldLinkListSize; i++){
			tempArray[i] = new String[numOfCol];
			for (j=0; j<numOfCol;j++ ){
				tempArray[i][j] = tableCellDataArray[i][j];
			}
		}
		
		/* table size changed. */
		if (newLinkListSize !=oldLinkListSize){
			tableSizeChanged = true;
			linkListSize = newLinkListSize;
			tableCellDataArray = new String[linkListSize][];
			for (i=0; i<linkListSize; i++){
				tableCellDataArray[i] = new String[numOfCol];
				for (j=0; j<numOfCol;j++ ){
					tableCellDataArray[i][j] = "";
				}
			}
			
			// Rows present in both sizes keep their content; new rows start as "".
			for (i=0; i<smallestLinkListSize; i++){
				for (j=0; j<numOfCol;j++ ){
					tableCellDataArray[i][j] = tempArray[i][j];
				}
			}
			
			if (newLinkListSize<oldLinkListSize){
				// Rics in rows cut off by shrinking lose their map entries and are unrequested.
				for (i=newLinkListSize; i<oldLinkListSize; i++){
					String s = RowToRic.get(i).toString();
					RicToRow.remove(s);
					unReqRic.add(s);
					RowToRic.remove(i);			
				}
			}
			else{ //newLinkListSize>oldLinkListSize
				for (i=oldLinkListSize; i<newLinkListSize;i++){
					RowToRic.put(i,"");
				}
			}
		}
		
		for (i=0; i<linkSize; i++){
			String s = input.get(i);
			newPos = startPos+i;
			newPosVec.add(newPos);
			/* ric already known; its content is at the old row */
			if (RicToRow.containsKey(s)){
				// put returns the previous row, so one call both records the new row and yields
				// the old one.
				oldPos = (Integer) RicToRow.put(s, newPos);
				oldPosVec.add(oldPos);
				if ( newPos!= oldPos){
					rowsToBeUpdate.add(oldPos);
					rowsToBeUpdate.add(newPos);
					for (j=0; j<numOfCol; j++ ){
						tableCellDataArray[newPos][j] =tempArray[oldPos][j];
					}				
				}
			}
			else{
				RicToRow.put(s,newPos);
				rowsToBeUpdate.add(newPos); /* mark this row for update */
				for (j=0; j<numOfCol; j++ ){
					tableCellDataArray[newPos][j] ="";
				}
				ReqRic.add(s);
			}
		}
		
		/* rics that were in these rows but are no longer in the list */
		for (i=0; i<linkSize; i++){
			// Reads RowToRic before the loop below rewrites these rows, so s is the ric that used
			// to sit there.
			String s = RowToRic.get(startPos+i).toString();
			if ( s.length()!=0 && !input.contains(s)){
				RicToRow.remove(s);
				unReqRic.add(s);
			}
		}
		/* clear rows left behind by moved rics */
		for (Integer oldRow: oldPosVec){
			// An old row that some input ric now fills must keep that new content, so only rows
			// not reused are blanked.
			if (newPosVec.contains(oldRow)==false){
				RowToRic.put(oldRow,"");
				for (j=0; j<numOfCol; j++ ){
					tableCellDataArray[oldRow.intValue()][j] ="";
				}					
			}
		}
		for (i=0; i<linkSize; i++){
			String s = input.get(i);
			newPos = startPos +i;
			RowToRic.put(newPos,s);
		}
		
		
		
		// Nothing is sent while the data source is not ready, but the maps and cells are still
		// updated above.
		if (DataBridge.checkDSReady()){	
			if (!unReqRic.isEmpty()){
				StringBuffer sbuf = new StringBuffer();
				int numOfItems = unReqRic.size();
				
				for (i=0; i<numOfItems; i++) {
					String s = unReqRic.get(i);
					sbuf.append(s+";");
					/* send in batches of 100 items. */
					
					if (i%100==99 || i==numOfItems-1){
						sbuf.delete(sbuf.length()-1, sbuf.length());
						DataBridge.sendTableRicRequest(sbuf.toString(),null,workspaceID);
						sbuf.setLength(0);
					}
				}
			}
			
			if (!ReqRic.isEmpty()){
				StringBuffer sbuf = new StringBuffer();
				int numOfItems = ReqRic.size();
				
				for (i=0; i<numOfItems; i++) {
					String s = ReqRic.get(i);
					sbuf.append(s+";");
					/* send in batches of 100 items. */
					
					if (i%100==99 || i==numOfItems-1){
						sbuf.delete(sbuf.length()-1, sbuf.length());
						DataBridge.sendTableRicRequest(null,sbuf.toString(),workspaceID);
						sbuf.setLength(0);
					}
				}
			}
		}
		
		// Row numbers come from a set, so a row touched twice is reported once, in no set order.
		if (rowsToBeUpdate.size() ==0)
			return null;
		
		int[] returnArray= new int[rowsToBeUpdate.size()];
		i=0;
		for (Integer k:rowsToBeUpdate) {
			returnArray[i]=k;
			i++;
		}
		return returnArray;
	}

	
	public void unreqLinkList(){
		// When the data source is not ready or no table exists, nothing is sent and all state
		// stays as it is.
		if (DataBridge.checkDSReady() && RicToRow !=null ){
			StringBuffer sbuf = new StringBuffer();
			int i;
			int numOfItems = RicToRow.size();
			Set<String> set = RicToRow.keySet();
			
			Iterator<String> itr = set.iterator();
			// The size is read once and the iterator is advanced exactly that many times. Batches
			// follow the same 100-per-request rule as updateLinkList.
			for (i=0; i<numOfItems; i++) {
				String s = itr.next();
				sbuf.append(s+";");	
				if (i%100==99 || i==numOfItems-1){
					sbuf.delete(sbuf.length()-1, sbuf.length());
					DataBridge.sendTableRicRequest(sbuf.toString(),null,workspaceID);
					sbuf.setLength(0);					
				}
			}
			/* reset linkListSize, RicToRow, RowToRic */
			linkListSize = 0;
			// With the maps null, decodeR2 and decodeR14 return null and -1 until decodeR31 builds
			// a new table.
			RicToRow = null;
			RowToRic = null;
			tableCellDataArray = (String[][]) null;
		}
	}

	public boolean contains(String s){
		return RicToRow.containsKey(s);
	}
	public void setFidLocArray(int[] input, String input2) {
		fidLocArray = (int[]) input.clone();
		templateID = input2;
	}
	public void setNumOfCol(int i) {
		numOfCol = i;
		
	}
	public int getNumOfCol() {
		return numOfCol;
	}
	public String[][] getTableCellDataAry() {
		// Returns the live array, not a copy, so callers see later updates and their writes change
		// the table.
		return tableCellDataArray;
	}
	
	protected  short[] BKQDecoder(byte[] InByteArray,int startPos,int nszBkQSize) throws Exception {
		// Returns {value, index after the bytes used}, and the index counts from the start of
		// InByteArray. One to three bytes are read. The first byte gives the low part, a second
		// byte adds hundreds, and a third byte in 161..169 adds ten-thousands.
		int i=startPos;
		int iEndPos = startPos+nszBkQSize;
		
		
		short nValue =0;
		if (nszBkQSize >0 )
		{
			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray,i,nszBkQSize)));
			int InValue=ds.readUnsignedByte();

			// Bytes 32..127 give 0..95, for example 65 gives 33. Bytes 170..173 give 96..99. Bytes
			// 177..245 give -1..-69.
			if (( InValue >= 32 ) && (InValue <= 127 ))
			{
				nValue = new Integer(InValue - 32).shortValue();
				i++;
			}
			else if ( ( InValue >= 170 ) && (InValue <= 173 ))
			{
				nValue=new Integer(InValue - 74).shortValue();
				i++;
			}
			else if (( InValue > 176) && ( InValue <= 245 ))
			{
				nValue=new Integer(-(InValue - 176)).shortValue();
				i++;
			}
			else if (( InValue > 160 ) && ( InValue <=169 ))
			{
				nValue=new Integer(InValue - 160).shortValue();
				nValue = (short) (nValue * 10000);
				i++;
				throw new Exception("Compression Scheme: Unknown BCD range for ");			
			}
			else
			{
				throw new Exception("Compression Scheme: Unknown BCD range for ");			
			}
			if ( iEndPos< i ){//Address exceeds Packet
				throw new Exception("Compression Scheme: Unknown BCD range for ");			
			}
			else if ( iEndPos == i ){//Single Digit Value
				// A segment of exactly one byte ends here with that value.
				return new short[]{nValue,(short)i};
			}
			else{
				//GreaterThanSingleDgt
				InValue=ds.readUnsignedByte();
				if (( InValue >= 32 ) && (InValue <= 127 ))
				{
					// Second-byte example: bytes 65, 34 give 33 + (34-32)*100 = 233.
					nValue+=new Integer(InValue - 32).shortValue() * 100;
					i++;
				}
				else if ( ( InValue >= 170 ) && (InValue <= 173 ))
				{
					nValue+=new Integer(InValue - 74).shortValue() * 100;
					i++;
				}
				else if (( InValue > 160 ) && ( InValue <=169 ))
				{
					nValue+=new Integer(InValue - 160).shortValue() * 10000;
					i++;
					throw new Exception("Compression Scheme: Unknown BCD range ");
				}
				else {
					// A second byte outside the known ranges is not consumed, and the value so far
					// is returned with i still pointing at it.
					return new short[]{nValue,(short)i};
				}
				if (iEndPos<i)//Address exceeds Packet
				{
					throw new Exception("Compression Scheme: Unknown BCD range for ");									
				}
				else if ( iEndPos ==i)//GreaterThanDblDgt
				{
					return new short[]{nValue,(short)i};
				}
				InValue=ds.readUnsignedByte();
				if ( ( InValue > 160 ) && ( InValue <=169 ) )
				{
					nValue+=new Integer(InValue - 160).shortValue() * 10000;
					i++;
				}
				
				return new short[]{nValue,(short)i};
			}

		}
		throw new Exception("Compression Scheme: Unknown BCD range  ");
	}
	
	protected byte[] clonebyteArray(byte[] src, int startpos,int len){
		try{
			// Copies len bytes from startpos into a new array; any exception gives null instead.
			ByteArrayInputStream bi = new ByteArrayInputStream(src,startpos,len);			
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
			}
		    catch (Exception e) {
		    	return null;
		    }
	}
	
	public int[] decodeR2(byte[] contentbuffer, int sPacketLen) throws UnsupportedEncodingException, IOException{
		/************************/
		int pos=0;
		// There is no table until decodeR31 has run, so cell updates are dropped.
		if (RicToRow ==null){
			return null;
		}
		// Skips to the first comma after byte 0, then to '='. The page ric runs up to the next
		// comma and the fid up to the one after. The value starts two bytes past that comma and
		// ends before '}'.
		for (pos=1; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		for (; pos<sPacketLen && contentbuffer[pos]!='=' ; pos++);
		int pageStartIndex =pos+1;
		for (; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		int pageEndIndex = pos; /* should be comma(',') */
		int fidStartIndex = pos+1;
		for (pos=pos+1; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		int fidEndIndex = pos; /* should be comma(',') */
		int valueStartIndex = pos+2;
		for (; pos<sPacketLen && contentbuffer[pos]!='}' ; pos++);
		int valueEndIndex = pos;
		
		String page = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));		
		String fid = new String(Arrays.copyOfRange(contentbuffer, fidStartIndex, fidEndIndex));	
		String value = new String(Arrays.copyOfRange(contentbuffer, valueStartIndex, valueEndIndex));
		Integer k = (Integer) RicToRow.get(page);
		if (k!=null ){
			int row = k.intValue();
			int[] returnArray = new int[2];
			// Every column showing this fid gets the value, and the last match is reported as
			// {row, column}. If no column matches, {0,0} is returned.
			for (int i=0; i< fidLocArray.length; i++){
				if (fidLocArray[i]== Integer.parseInt(fid)){
					tableCellDataArray[row][i] = value;
					returnArray[0] = row;
					returnArray[1] = i;
				}
			}
			return returnArray;
		}	
		return null;
	}
	
	
	
	public int[] decodeR6(byte[] contentbuffer, int sPacketLen) throws UnsupportedEncodingException, IOException{
		/*************************************/
		InputStreamReader inReader;
		// ISO-8859-1 maps each byte to one char, so the char array sized by bytes holds the whole
		// packet.
		inReader = new InputStreamReader(new ByteArrayInputStream(contentbuffer),"ISO-8859-1");
		
		char[] charArray = new char[contentbuffer.length];
		inReader.read(charArray, 0, contentbuffer.length);
		String str = new String(charArray);
		str=str.trim();
		
		// After '=' the comma-separated fields are ric, fid, total link count, start position and
		// the value holding the links.
		StringTokenizer st6 = new StringTokenizer(str.substring(str.indexOf("=")+1, str.length()),",");
		// CA.Page.002a,133,20,210,{\u001fJPMSGNCMA\u001fCBEKACWARR\u001f
		String ric = st6.nextToken();
		if (!ric.equals(pageRic))
			return null;
		String fid = st6.nextToken();

		if (R6FilterVec!=null && !R6FilterVec.contains(Integer.parseInt(fid)))
			return null;

		String numOfRelatedLinks= st6.nextToken();
		String startPosition=st6.nextToken();
		String value = st6.nextToken();
		
		// The links sit between '{' and '}' and are split on byte 31, so empty tokens between
		// separators are skipped.
		int startIdx=value.indexOf(123);
		int endIdx=value.indexOf(125);
		String allPages = value.substring(startIdx+1, endIdx);
		StringTokenizer stPage = new StringTokenizer(new String(allPages),String.valueOf((char)31));
		// one page Ric per Row.
		
		Vector<String> newLinkList = new Vector<String>(); 		
		while (stPage.hasMoreTokens()){
			newLinkList.add(stPage.nextToken());
		}
		//RICToRowHash changes based on updateLinkList.
		return updateLinkList(Integer.parseInt(numOfRelatedLinks),Integer.parseInt(startPosition),newLinkList) ;
	}
	
	/********************/
	public int decodeR14(byte[] contentbuffer, int sPacketLen){
		// Returns the row whose cells were replaced, or -1 when there is no table or the ric has
		// no row.
		int pos=0;
		if (RicToRow ==null){
			return -1;
		}
		for (pos=1; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		for (; pos<sPacketLen && contentbuffer[pos]!='=' ; pos++);
		// Copies everything after '=' as the body; decodeMsgBody keeps the ric under key 0.
		byte[] msgBody = new byte[sPacketLen-pos-1];
		for (int i=pos+1; i<sPacketLen; i++) {
			msgBody[i-(pos+1)] = contentbuffer[i];
		}
		Hashtable result= decodeMsgBody(msgBody);
		String page = result.get(0).toString();
		Integer k = (Integer) RicToRow.get(page);
		if (k!=null ){
			int row = k.intValue();
			String cellResult;
			// Each column takes its fid's value, and fids absent from the packet leave "" so old
			// values do not survive.
			for (int i=0; i< numOfCol; i++){
				cellResult ="";
				if (result.get(fidLocArray[i])!=null){
					cellResult = result.get(fidLocArray[i]).toString();
				}
				tableCellDataArray[row][i] = cellResult;
			}
			return row;
		}
		return -1;
		
	}
	
	public void decodeR31(byte[] contentbuffer, int sPacketLen){

		int pos=0;
		// Unlike decodeR2 and decodeR14, this method does not need an existing table, because it
		// builds one from scratch.
		for (pos=1; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		//pageRic,startPosition,itemRowCount,totalItemCount,{link1link2}
		//sample CA.Page.001z,1,1,2,{\u001fCMA1100\u001f}

		for (; pos<sPacketLen && contentbuffer[pos]!='=' ; pos++);
		int pageStartIndex =pos+1;
		for (; pos<sPacketLen && contentbuffer[pos]!=',' ; pos++);
		int pageEndIndex = pos; /* should be comma(',') */
		for (; pos<sPacketLen && contentbuffer[pos]!='{' ; pos++);
		int linkStartIndex = pos+1;
		for (; pos<sPacketLen && contentbuffer[pos]!='}' ; pos++);
		int linkEndIndex = pos;
		
		String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));		
		String link = new String(Arrays.copyOfRange(contentbuffer, linkStartIndex, linkEndIndex));
		// Packets for another page are ignored before any state is replaced.
		if (!ric.equals(pageRic))
			return;
		
		StringTokenizer st31 = new StringTokenizer ( link,String.valueOf((char)31));
		// The table is rebuilt from nothing: one row per link in order, with both maps replaced
		// and cells left null until content fills them.
		linkListSize = st31.countTokens();
		RicToRow= new Hashtable();
		RowToRic= new Hashtable();
		tableCellDataArray = new String[linkListSize][];
		
		String linkRic;
		for (int i=0; i<linkListSize; i++){
			linkRic = st31.nextToken();
			RicToRow.put(linkRic, i);
			RowToRic.put(i, linkRic);
			// In snapshot mode the links are mapped to rows but not registered with DataBridge.
			if (!DataBridge.snapshot){
				DataBridge.addPageInUse(linkRic, templateID,true,workspaceID);
			}
			tableCellDataArray[i] = new String[numOfCol];
		}		
		
		ArrayList<byte[]> contents = new ArrayList<byte[]>();

		while (true) {
			// Collects each block between '{' and the next "}," pair. Blocks are only decoded once
			// the '{' search runs off the end of the packet.
			for (; pos<sPacketLen &&contentbuffer[pos]!='{' ; pos++);
			int contentStartPos = pos+1;
			for (; pos+2<sPacketLen && !(contentbuffer[pos]=='}' && contentbuffer[pos+1]==',') ; pos++);
			int contentEndPos = pos;
			if (contentStartPos<contentEndPos){
				contents.add(Arrays.copyOfRange(contentbuffer, contentStartPos, contentEndPos));
			}
			if (pos>= sPacketLen) {
				for (int j=0; j<contents.size(); j++ ){
					byte[] msgBody = contents.get(j);
					Hashtable result= decodeMsgBody(msgBody);
					// The ric under key 0 of each block selects the row that its fid values fill.
					int rowPos = (Integer) RicToRow.get(result.get(0));
					String cellResult;
					for (int i=0; i< numOfCol; i++){
						cellResult ="";
						if (result.get(fidLocArray[i])!=null){
							cellResult = result.get(fidLocArray[i]).toString();
						}
						tableCellDataArray[rowPos][i] = cellResult;
					}
					
					
				}
				return;
			}
			
		}
	}
	/**
	* \u001b, separates the ric segment and the fid segments
	* \u001c, separates a fid from its value
	**/
	protected  Hashtable decodeMsgBody(byte[] msgBody){
		// Splits the body on byte 27. The first segment is the ric, stored under key 0, and every
		// later segment is passed to parseFidDataFromByteArray. The tail after the last 27 is
		// parsed too, but only when at least one 27 was found. With no 27 at all the table comes
		// back empty. An exception is printed and whatever was filled so far is returned.
		byte[] SegmentArray=null;
		int startpos=0;
		int iParseRicState=0;
		String pageNo="";
		int rowCounter=0;
		Hashtable fidData = new Hashtable();
		try {
		while ( (SegmentArray = SrhInbyteArray(msgBody, startpos, (byte)27)) != null){
			startpos+=SegmentArray.length+1;
			switch (iParseRicState){
				case 0:
					pageNo =  GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					fidData.put(0, pageNo); 
					/* used as primary key*/
					break;
				default:	 
				parseFidDataFromByteArray(SegmentArray,fidData);
			}
		}
		
		if (iParseRicState>0){
			SegmentArray = clonebyteArray(msgBody, startpos,msgBody.length-startpos);
			parseFidDataFromByteArray(SegmentArray,fidData);
		}
		rowCounter++;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return fidData;
	}
	
	protected String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray,0,InbufferArray.length);	
	}
	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception{
		return GetStringFromByteBuffer(InbufferArray,startpos,len, "UTF8");
	}
	
	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception {
		InputStreamReader inReader;
			// len is the number of bytes, and UTF-8 yields at most one char per byte, so the
			// buffer is large enough.
			inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),encode);
		
			char[] charArray = new char[len];
			int n = 0, r;
			while (n < len && (r = inReader.read(charArray, n, len - n)) > 0) n += r;
			return new String(charArray, 0, n);
	}
	
	
	
	
	protected  String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk){
		// Input must start with byte 31, or null is returned. Segments split on byte 31 are
		// decoded one by one into a text that marks segments with byte 30 and fields with byte 31.
		if (InBQArray == null) return null;
		int pos=0;
		int lastpos = pos;
		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		DataOutputStream bAOutStream = new DataOutputStream(bstream);
		short[] decodeResult;
		
		
		if  ( ( pos = Srhbyte(InBQArray,pos, (byte)31,InBQArray.length)) == 0)
		{
			
			pos++;
			lastpos=pos;
			
			boolean bfirst=true;
			int Seglen=0;
			boolean lastSegment = false;
			try{
				do{
					if ( ( pos = Srhbyte(InBQArray,pos, (byte)31,InBQArray.length)) != -1 ){
						Seglen=pos-lastpos;
					}
					else{
						// The last segment runs to the end of the array.
						Seglen=InBQArray.length-lastpos;
						// drop a trailing newline
						if (InBQArray[InBQArray.length -1]==10){Seglen--;} 
						lastSegment = true;
					}
					
					if ( Seglen>0 )
					{
						
						decodeResult = BKQDecoder(InBQArray,lastpos,Seglen);
						
						if (!bfirst) 
							bAOutStream.writeByte(30);
						
						// Zero or positive values write "0" and byte 31. A positive value is
						// followed by up to three more decoded numbers, weighted by iMultiple. For
						// example, further values 5 and 2 give 5 + 2*10000 = 20005, written after
						// byte 29. Zero writes a blank and byte 30.
						if ( decodeResult[0] >=0 )
						{
							bAOutStream.writeBytes("0");
							bAOutStream.writeByte(31);
							if ( decodeResult[0] > 0 )
							{
								bAOutStream.writeBytes(Short.toString( decodeResult[0] ));
								long osn=0;
								for(int  loopTime=0; decodeResult[1]<lastpos+Seglen && loopTime<3;loopTime++){
									decodeResult = BKQDecoder(InBQArray,decodeResult[1],Seglen); 
									osn +=(long) decodeResult[0]*iMultiple[loopTime];
								}
								if (osn>0){
									bAOutStream.writeByte(29); //GS
									bAOutStream.writeBytes(Long.toString(osn));
								}
							}
							else 
							{
								bAOutStream.writeBytes(" ");
								bAOutStream.writeByte(30);
							}
						}
						else 
						{
							// Negative values write "1", byte 31, '+' for ask or '-' otherwise,
							// the magnitude and "S".
							bAOutStream.writeBytes("1");
							bAOutStream.writeByte(31);
							bAOutStream.writeBytes(bIsAsk?"+":"-");
							bAOutStream.writeBytes(Short.toString((short)-decodeResult[0]));
							bAOutStream.writeBytes("S");
						}
					}
					bfirst=false;
					// After the last segment pos is -1, so it is left as is and the loop ends.
					if (!lastSegment){
						pos++;
						lastpos=pos;
					}
				}while ((pos!=-1) && (!lastSegment));
				bAOutStream.flush();
				if (bAOutStream.size()>0){
					return new String(this.GetStringFromByteBuffer(bstream.toByteArray()));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
			
	}
	
	protected  void parseFidDataFromByteArray(byte[] InFidArray, Hashtable fidData){
		// Each part before a byte 28 is a fid number decoded by BKQDecoder. Its value is the UTF-8
		// text from after that 28 to the end of InFidArray. Values go into fidData keyed by fid,
		// so a repeated fid keeps its last value.
		int startpos=0;
		byte[] SegmentArray;
		
		try {
			while ( (SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte)28)) != null){
				startpos+=SegmentArray.length+1;
				int sfid = BKQDecoder(SegmentArray,0, SegmentArray.length)[0];
				String fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length-startpos, "UTF8");
				fidData.put(sfid, fidValue);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		/* no need to return anything since fidData has been populated */
	}
	
	protected static byte[] reverseBytes(byte[] bytes) {
		// Reverses in place, so the caller's array itself is changed.
		int start = 0, end = bytes.length - 1;
		while (start < end) {
			byte b = bytes[start];
			bytes[start] = bytes[end];
			bytes[end] = b;
			start++;
			end--;
		}
		return bytes; //input is returned for convenience
	}
	/*****************************************************************************/
	protected static int Srhbyte(byte[] array, int startPos, byte c, int endPos){
		// Returns the index of the first c in [startPos, endPos), or -1 if none is there.
		int pos = startPos;
		while ( (pos < endPos) && ( array[pos] != c ) ) pos++;
		if ( pos >= endPos ) return -1;
		else return pos;
	}
	
	protected static byte[] SrhInbyteArray(byte[] src, int startPos, byte c){
		try{
			// Returns the bytes from startPos up to but not including the next c, which is an
			// empty array when c sits at startPos. Returns null when no c follows.
			int pos=Srhbyte(src, startPos, c, src.length);
			if (pos == -1)return null;
			int len = pos -startPos;
	
			ByteArrayInputStream bi = new ByteArrayInputStream(src,startPos,len);			
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
			}
		    catch (Exception e) {
		    	return null;
		    }
	}
	


}
