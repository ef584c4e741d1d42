/*
 * Builds the request for one instrument's tick-chart data and parses the line-based response into
 * the vector the chart receives. The base class supplies the fields used here: reformatCriteria
 * fills fCgiAddress and fCriteria, and reformatCgiData reads fInputStream and fills
 * fReFormattedCgiOut. Each response line is split into indexed fields. Only lines whose status
 * field is "ok" are copied out, and each one replaces the previous output, so the last such line
 * wins. getTokenizedString is the shared splitter for both whole lines and their sub-fields.
 */
package com.taltelin.smn.singleStock.tickChart;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class TickGraphDBAgent extends DBAgentImpl {
	

	public TickGraphDBAgent(IDBClient clientIn,TickGraphDBCriteria getCriteria) {
		super(clientIn,null,getCriteria);
	}
	
	protected void reformatCriteria(Object dbCriteria) {		
		fCgiAddress = TickChartConstants.MTC_DATA_URL;
		TickGraphDBCriteria tickGraphDBCriteria = (TickGraphDBCriteria)dbCriteria;
		// The query holds three pairs in this order: the encoded RIC under the first parameter
		// name, the fixed format value under the second, and SecKey. The format constant and the
		// SecKey value are appended without URL encoding, and the one-argument URLEncoder.encode
		// uses the platform default charset.
		StringBuffer sb = new StringBuffer(URLEncoder.encode(TickChartConstants.MTC_PARM[0]));
		sb.append(TickChartConstants.kParamEqual);
		sb.append(URLEncoder.encode(tickGraphDBCriteria.getRic()));
		sb.append(TickChartConstants.kParamSeperator);
		sb.append(URLEncoder.encode(TickChartConstants.MTC_PARM[1]));
		sb.append(TickChartConstants.kParamEqual);
		sb.append(TickChartConstants.kTickChartFormat);
		// append DataBridge.SecKey
		sb.append(TickChartConstants.kParamSeperator);
		sb.append(URLEncoder.encode("SecKey"));
		sb.append(TickChartConstants.kParamEqual);
		sb.append(DataBridge.SecKey);
		fCriteria = sb.toString();
		sb.setLength(0);
		sb = null;
	}

	/**
	 * StringTokenizer treats every character of delimiter as a separator and drops empty tokens,
	 * so "a,,b" split on "," gives [a, b]. An empty input gives an empty vector, and a null input
	 * throws NullPointerException.
	 */
	public static Vector getTokenizedString(String stringIn,String delimiter) {
		Vector tokenizedResult = new Vector();
		String token = null;
		StringTokenizer st = new StringTokenizer(stringIn,delimiter);
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			tokenizedResult.addElement(token); 
		}
		return tokenizedResult;
	}
	
	protected void reformatCgiData(Object dbCriteria) throws IOException {
		
		// Starts empty, so a response with no "ok" line yields an empty vector.
		fReFormattedCgiOut = new Vector();
		
		// Response bytes are decoded as UTF-8.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fInputStream,"UTF8"));
		String resultLine = null;
		// the first line is skipped
		bufferedReader.readLine();	
		resultLine = bufferedReader.readLine();
		while (resultLine!=null) {
			// Empty fields are dropped, so an empty field shifts every later field down one index;
			// the switch counts only non-empty fields. Indices 2 and 9 are never read.
			Vector result = getTokenizedString(resultLine,TickChartConstants.MTC_DATA_DELIMITER);
			
			String tagItem = null, status = null;
			String t1 = null, t2 = null, t3 = null;
			// -1 means field 5 was absent, while 0 means it was present but could not be parsed.
			double high = -1, low = -1;
			String previousClose = "";
			Vector xLabelListEnglish 	= new Vector();
			Vector xLabelListChinese 	= new Vector();
			Vector yLabelList			= new Vector();
			Vector pointData			= new Vector();
			Vector tempEngLabel 		= null;
			Vector tempChiLabel 		= null;
			Vector xMarks 				= null;
			
			// Stays -1 when field 4 is missing or is not an integer.
			int blkCount = -1;
			
			int resultSize = result.size();
			try {
				for (int i = 0; i < resultSize; i++) {
					if (result.elementAt(i) != null) {
						switch (i) {
						case 0:
							tagItem = (String)result.elementAt(i);
							break;
						case 1:
							status = (String) result.elementAt(i);
							break;
						case 3:
							previousClose = (String) result.elementAt(i);
							break;
						case 4:
							try {
								blkCount = Integer.parseInt((String) result.elementAt(i));
							} catch (NumberFormatException nfe) {}
							
							break;
						case 5:
							try {
								// Field 5 holds three sub-values in high, middle, low order. A
								// missing sub-value or a non-number sets high and low to 0 and
								// leaves yLabelList empty, because all three parses run before any
								// label is added.
								StringTokenizer st = new StringTokenizer((String) result.elementAt(i),TickChartConstants.kSubFieldDelimiter);
								t1 = st.nextToken(); // high
								t2 = st.nextToken(); // middle position
								t3 = st.nextToken(); // low
								
								high = Double.valueOf(t1).doubleValue();
								// the middle value is only validated
								Double.valueOf(t2).doubleValue();
								low = Double.valueOf(t3).doubleValue();
								yLabelList.removeAllElements();
								
								// tagItem comes from field 0, which the loop has already visited.
								// Labels sit at 0, 50 and 100 for low, middle and high; tags
								// ending .HK, .SS1 or .SZ1 keep four decimals, and all others are
								// rounded to integers.
								if (tagItem != null && (tagItem.endsWith(".HK") || tagItem.endsWith(".SS1") || tagItem.endsWith(".SZ1"))) {
										yLabelList.addElement(new LabelData(0, Formatter.formatPriceWith4Decimal(t3,true), TickChartConstants.yLabelColor)); //low
							  			yLabelList.addElement(new LabelData(50, Formatter.formatPriceWith4Decimal(t2, true), TickChartConstants.yLabelColor)); //middle
							  			yLabelList.addElement(new LabelData(100, Formatter.formatPriceWith4Decimal(t1, true), TickChartConstants.yLabelColor)); //high
								} else {
									yLabelList.addElement(new LabelData(0,  Formatter.roundToInteger(t3),  TickChartConstants.yLabelColor)); //low
									yLabelList.addElement(new LabelData(50, Formatter.roundToInteger(t2), TickChartConstants.yLabelColor)); //middle
									yLabelList.addElement(new LabelData(100, Formatter.roundToInteger(t1), TickChartConstants.yLabelColor)); //high
								}
								
							} catch (NumberFormatException nfe) {
								high = 0;
								low = 0;
							} catch (NoSuchElementException nsee) { 
								high = 0;
								low = 0;
							}
							break;
							
						case 6:
							// Held until field 8 arrives, because a label is only placed when it
							// is paired with a tick position.
							tempEngLabel = getTokenizedString((String)result.elementAt(i),TickChartConstants.kSubFieldDelimiter);
							break; 
						case 7:
							tempChiLabel = getTokenizedString((String)result.elementAt(i),TickChartConstants.kSubFieldDelimiter);
							break; 
							
						case 8:
							// Each mark j is paired with label j, and a shorter label list gives
							// "" for the rest: three marks with two English labels yield a third
							// English label of "". A mark that is not an integer ends the loop at
							// that mark, keeping the labels built so far.
							xMarks = getTokenizedString((String)result.elementAt(i),TickChartConstants.kSubFieldDelimiter);
							
							xLabelListEnglish.removeAllElements();
							xLabelListChinese.removeAllElements();
							
							if (xMarks!=null) { 
								try {
									if ((tempEngLabel != null) && (tempChiLabel != null)) {
										for (int j = 0; j < xMarks.size(); j++) {
											String xLabelEnglish = j < tempEngLabel.size() && tempEngLabel.elementAt(j) != null ? (String) tempEngLabel.elementAt(j) : ""; // empty string if no such label existed
											String xLabelChinese = j < tempChiLabel.size() && tempChiLabel.elementAt(j) != null ? (String) tempChiLabel.elementAt(j) : ""; // empty string if no such label existed 
											xLabelListEnglish.addElement(new LabelData(new Integer((String) xMarks.elementAt(j)), xLabelEnglish, TickChartConstants.xLabelColor));
											xLabelListChinese.addElement(new LabelData(new Integer((String) xMarks.elementAt(j)), xLabelChinese, TickChartConstants.xLabelColor));
										}
									} else { // when only one language is present, at least its time-labels are kept
										if (tempEngLabel != null) { 
											for (int j = 0; j < xMarks.size(); j++) {
												String xLabelEnglish = j < tempEngLabel.size() && tempEngLabel.elementAt(j) != null ? (String) tempEngLabel.elementAt(j) : ""; // empty string if no such label existed
												xLabelListEnglish.addElement(new LabelData(new Integer((String) xMarks.elementAt(j)), xLabelEnglish, TickChartConstants.xLabelColor));
											}
										} else if (tempChiLabel != null) {
											for (int j = 0; j < xMarks.size(); j++) {
												String xLabelChinese = j < tempChiLabel.size() && tempChiLabel.elementAt(j) != null ? (String) tempChiLabel.elementAt(j) : ""; // empty string if no such label existed
												xLabelListChinese.addElement(new LabelData(new Integer((String) xMarks.elementAt(j)), xLabelChinese, TickChartConstants.xLabelColor));
											}
										}
									}									
								}catch (NumberFormatException nfe) {
								}
							}
							
							// clean up the temporary Vector variables after the use
							if (tempEngLabel != null) {
								tempEngLabel.removeAllElements();
							}
							if (tempChiLabel != null) {
								tempChiLabel.removeAllElements();
							}
							
							tempEngLabel = null;
							tempChiLabel = null;

							break; 							
						
						case 10:
							
							// Every sub-value must be an integer; a single bad value empties
							// pointData, so no partial series is output.
							Vector tempPointData = getTokenizedString((String)result.elementAt(i),TickChartConstants.kSubFieldDelimiter);
							int tempPointDataSize = tempPointData.size();
							
							try {
								for (int j=0; j<tempPointDataSize; j++) {
									pointData.addElement(new PointData(new Integer((String) tempPointData.elementAt(j))));
								}
							}catch (NumberFormatException nfe){
								pointData.removeAllElements();
							}finally{
								tempPointData.removeAllElements();
								tempPointData=null;
							}
							
							break;

						}
					}
				}
				// The eight entries are added in a fixed order: block count, high, low, English x
				// labels, Chinese x labels, y labels, point data, previous close.
				if ((status!=null) && (status.equals("ok"))) { 
					fReFormattedCgiOut.removeAllElements();		
					fReFormattedCgiOut.addElement(new Integer(blkCount));	
					fReFormattedCgiOut.addElement(new Double(high)); 		
					fReFormattedCgiOut.addElement(new Double(low)); 		
					fReFormattedCgiOut.addElement(xLabelListEnglish); 	
					fReFormattedCgiOut.addElement(xLabelListChinese); 	
					fReFormattedCgiOut.addElement(yLabelList); 		 
					fReFormattedCgiOut.addElement(pointData); 		 
					fReFormattedCgiOut.addElement(previousClose);
				}
			} catch (NumberFormatException nfe) {
				// A NumberFormatException not caught inside a field abandons the whole response as
				// an IOException.
				throw new IOException("Tick Chart data contain(s) invalid content, discard the whole chart data response");
			}
		
			result.removeAllElements();
			resultLine = bufferedReader.readLine();
		}
	}
	
	
}
