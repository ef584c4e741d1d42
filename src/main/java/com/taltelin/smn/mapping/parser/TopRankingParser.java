/*
 * Turns comma-separated ranking definition lines into TopRankingInfo objects, stored in the
 * inherited table under each line's first field. Only lines with exactly twelve fields are used.
 * Fields 0, 3, 5, 6 and 7 through 10 supply the page id, rank, English and Chinese titles,
 * headings and fid list, and the other fields are ignored. A Page is filled alongside each info
 * but is not stored.
 */
package com.taltelin.smn.mapping.parser;

import com.taltelin.smn.mapping.common.MappingConstants;
import com.taltelin.smn.mapping.common.Page;
import com.taltelin.smn.topranking.TopRankingInfo;
import com.taltelin.smn.toprankingWarrantPower.TopRankingConstants;
import com.taltelin.smn.util.FIDList;
import com.taltelin.smn.util.SMNUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class TopRankingParser extends BasicHashVecParser {

	public TopRankingParser(BufferedReader br) {
		super(br);
	}

	public void parseMappingData() {
		BufferedReader bufferedReader = getBufferedReader();
		Hashtable topRankingInfoHash = getResultHash();
		getResultVec();
		try {
			String data = bufferedReader.readLine();
			while(data != null) {
				Vector tokenDataHead = SMNUtil.getTokenizedStringToVector(data, ",");
				
				if(tokenDataHead.size() == 12) {

					TopRankingInfo topRankingInfo = new TopRankingInfo();
					Page page = new Page();
					page.setCatID(-24);

					String tempPage = "";
					for(int i = 0; i < tokenDataHead.size(); i++) {
						switch(i) {
							case 0:
								tempPage = ((String) tokenDataHead.elementAt(i));
								page.setNameID(tempPage);
								// The page id is the name id without its ".HK" suffix
								topRankingInfo.setPageId(Integer.parseInt(tempPage.substring(0, tempPage.length() - ".HK".length())));
								topRankingInfo.setNameID(tempPage);
								break;
                            case 3:
								// Field 3 must be a plain integer, since Integer.parseInt throws
								// on anything else.
								topRankingInfo.setRankNo(Integer.parseInt(((String) tokenDataHead.elementAt(i))));
								break;
                            case 5:
                            	String tempData = ((String) tokenDataHead.elementAt(i));
								// Interning lets the Page and the info share one instance of each
								// repeated title.
								page.setEngName(tempData.intern());
								topRankingInfo.setEngTitle(tempData.intern());
                            	break;
							case 6:
								tempData = ((String) tokenDataHead.elementAt(i));
								page.setChiName(tempData.intern());
								topRankingInfo.setChiTitle(tempData.intern());
								break;
							case 7:
							case 8:
							case 9:
							case 10:
								// Fields 7 to 10 are lists whose first item may start with "{" and
								// whose last item may end with "}". Those braces are removed
								// before use.
								Vector tokenData = SMNUtil.getTokenizedStringToVector(((String) tokenDataHead.elementAt(i)), MappingConstants.US_DELIMITER); 
								switch(i) {
									case 7:
									case 8:
										Vector tempDataVec = new Vector();

										// Add the rank header first
										tempDataVec.addElement(TopRankingConstants.headingRank);
										// Add the code header depending on the heading language
										if (i==7) {
											tempDataVec.addElement(TopRankingConstants.headingCode);
										} else {
											tempDataVec.addElement(TopRankingConstants.headingCode_zh_TW);
										}
										// now add the elements
										int tokenSize = tokenData.size();
										String tempData2 = null;
										for(int j = 0; j < tokenSize; j++) {

											tempData = ((String) tokenData.elementAt(j));
											tempData2 = new String(tempData);
											// For example, the items "{Name", "Last" and "Chg}"
											// give the vector [rank header, code header, Name,
											// Last, Chg].
											if(j == 0 && tempData.startsWith("{")) { 
												tempData2 = new String(tempData.substring(1));
											}
											else if(j == tokenSize - 1 && tempData.endsWith("}")) {
												tempData2 = new String(tempData.substring(0, tempData.length() - 1));
											}
											tempDataVec.addElement(tempData2);
										}
										if(i == 7) {
											topRankingInfo.setEngHeading(tempDataVec);
										} else {
											topRankingInfo.setChiHeading(tempDataVec);
										}
										break;
									default:
										// Fields 9 and 10 both reach this branch, so the fid list
										// from field 10 replaces the one from field 9.
										FIDList fidList = new FIDList();
										fidList.addFID(-1); // code field
										// These two -1 entries fill the same two leading slots
										// that the rank and code headers take in the heading
										// vectors, so each fid sits at the same index as its
										// heading. For example, the items "{22" and "25}" give
										// [-1, -1, 22, 25].
										fidList.addFID(-1); // code_zh_TW field
										
										tokenSize = tokenData.size();
										tempData = null;
										for(int j = 0; j < tokenSize; j++) {
											
											tempData = ((String) tokenData.elementAt(j));
											if(j == 0 && tempData.startsWith("{")) { 
												// A non-numeric fid throws NumberFormatException,
												// which the IOException handler does not catch.
												fidList.addFID(Integer.parseInt(tempData.substring(1)));
											}
											else if(j == tokenSize - 1 && tempData.endsWith("}")) {
												fidList.addFID(Integer.parseInt(tempData.substring(0, tempData.length() - 1))); 
											}
											else {
												fidList.addFID(Integer.parseInt(tempData));
											}
										}
										
										topRankingInfo.setFidList(fidList);
										tempData = null;
										break;
								}
								break;
						}
					}
					
					// A later line with the same first field replaces the earlier info.
					topRankingInfoHash.put(tempPage, topRankingInfo);
				}
				data = bufferedReader.readLine();
			}
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
