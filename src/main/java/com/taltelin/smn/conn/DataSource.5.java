package com.taltelin.smn.conn;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * DataSource turns page changes from each application into one request string and hands it to the
 * sender. It records the pages now in use so that later unregistrations can tell whether another
 * window still needs a page. Most of its state is static, so every instance shares it.
 */
public class DataSource implements Runnable{

	  /** A variable that is used to store the price alerts currently in progress */
	  private static Hashtable pages_PriceAlert;
	  
	  /** A collection that maintains a list of pages currently in use by all the components. */
	  private static String[] page_GeneralWorkSpace;
	  /**
	   * Pages shown by each window of the 4-, 8- and 25-stock views, indexed by window position.
	   * Entries are compared ignoring case when deciding whether a page is still needed.
	   */
	  private static String[] page_GeneralWorkSpace_4Stock;
	  private static String[] page_GeneralWorkSpace_8Stock;
	  private static String[] page_GeneralWorkSpace_25Stock;
	  
	  /** The template ids, indexed by application id. */
	  private static String[] templateid;
	  /**
	   * Used instead of templateid[appID] for pages where isStockHaveOSN is true.
	   */
	  private static String stockTemplateIDWithOSN;
	  /**
	   * The warrant power counterpart of stockTemplateIDWithOSN, used by apps 24, 28 and 29.
	   */
	  private static String stockWarrantPowerTemplateIDWithOSN;
	  /**
	   * Used in snapshot mode for pages listed in chartIndexList; it must be numeric because it is
	   * parsed as an int.
	   */
	  private static String snapshotChartIndexTemplateID;
	  /** Sends the built request strings. */
	  private SendRequestManager sender = null;
	  /** the sequence number of the next request */
	  private long seqNo = 1L;
	  /**
	   * These give the slot that the 4-, 8- and 25-stock apps write a newly requested page into.
	   */
	  private int currentPos_4Stock = 0;
	  private int currentPos_8Stock = 0;
	  private int currentPos_25Stock = 0; 
	  /**
	   * Tracks requests and unrequests for apps 83 to 97 in those views. Apps 95, 96 and 97
	   * unregister a page only when it reports no remaining request.
	   */
	  private PageRequestCounter pageRequestCounter =new PageRequestCounter();

	  /**
	   * Builds and sends one request that drops unReqPage and asks for reqPage for application
	   * appID. Either page may be null, and the matching half is then left out. wsPos is the
	   * window slot for the 4-, 8- and 25-stock apps; other cases ignore it. Sub-requests are
	   * joined with "^", and "~" plus appID is added before sending. An appID with no case builds
	   * nothing but still has its slot updated below. Returns the last sequence number this call
	   * used; if none was used, returns the one before it.
	   */
	  public long sendRequest(String unReqPage,String reqPage,int appID,int wsPos) {

		  // Both flags are computed from the pages as given, before the rewrite below. Later
		  // branches that pick the quote type or template therefore still see the original
		  // classification.
		  boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStockValidPackage(reqPage);
		  boolean bIsUnReqPageDelayChinaStock = DataBridge.isDelayChinaStockValidPackage(unReqPage);
		  // The first character is replaced by "/", so the length does not change. For example,
		  // "Xabc" becomes "/abc".
		  if(bIsUnReqPageDelayChinaStock){
			  unReqPage = "/"+unReqPage.substring(1);
		  }
		  if(bIsReqPageDelayChinaStock){
			  reqPage = "/"+reqPage.substring(1);
		  }		
		  	String argString  = null;
			// Numbers wrap only here, at entry, so one call that uses two numbers from 998 uses
			// 998 and 999. The next call then restarts at 1. A call that wraps and then uses no
			// number returns 0.
			if(seqNo >= 999L) 
				seqNo = 1L;
			// Snapshot requests follow one pattern in most cases: type D, no unregister half, and
			// no addPageInUse. Cases that call addPageInUse without checking this flag register
			// even in snapshot mode.
			boolean addRegToHash =true;
			switch( appID ){					
				case 0:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					// neither page given: request the whole info bar
					if(unReqPage==null && reqPage==null){
						// Slot 0 must hold an InfoBar, or the cast throws. getCurrentPage must be
						// a valid index into NormalInfoBarReqStr_Paged.
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						argString = requestType + reqStr;						
						if(addRegToHash)
							addInfobarAllPages();
						break;
					}							
					if(unReqPage != null)					
						argString = unReqInfobarPage(unReqPage);										
					String temp = null;
					if(reqPage != null)
						temp = addInfobarPage(reqPage);
					if(temp != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString = argString + temp;
					}
					break;
				}							
				case 1:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}						
					if(DataBridge.snapshot == false && unReqPage != null){
						// Price alert pages are removed here and added below. Other apps check
						// this table when deciding how to unregister a page.
						pages_PriceAlert.remove(unReqPage);
						argString = DataBridge.getUnRegContent(unReqPage,"309,310,401,402,423,"+DataBridge.tranLog10FID, false, appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"1="+reqPage +",309,310,401,402,423,"+DataBridge.tranLog10FID;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"309,310,401,402,423,"+DataBridge.tranLog10FID, false, appID);						
						// add reqPage to register list
						if(pages_PriceAlert.containsKey(reqPage) == false)
							pages_PriceAlert.put(reqPage ,"");
					}
					break;
				}							
				case 2:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unregMTCStr = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){							
							String messageId = "C2="+unReqPage;
							argString = messageId;
						}else{
							String messageId = "C6="+unReqPage+",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
							argString = messageId;
						}
						unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						// The MTC unregister string is added only when the getUnRegContent result
						// contains "C6". A null result or one without "C6" drops it.
						if(argString != null && argString.indexOf("C6") > -1){						
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						
						if(DataBridge.isStockHaveOSN(reqPage)){ 
							argString =argString+requestType +"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else {
							// The alternate template 70 is used only in snapshot mode.
							// addRegToHash is false there, so templateid[appID] below is never
							// recorded for this page.
							if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[70];
							}else{
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						if(bIsReqPageDelayChinaStock){
							// Delayed China stock requests register their sequence number with
							// quote type -1, not getQuoteType(appID). This keeps the type apart
							// from the app's normal one.
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}							
					break;
					}				
				case 4:
				case 45:{
					if(DataBridge.snapshot)
						addRegToHash = false;
					if(DataBridge.snapshot == false && unReqPage != null){
						if(DataBridge.topRankRicToPageNo.get(unReqPage) != null){
							argString = DataBridge.getUnRegContent(unReqPage,"1385",false,appID);
						}else{
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						// Pages found in topRankRicToPageNo are requested with type K or L and
						// field 1385 ahead of the template. Other pages use D or B. Both are
						// recorded with templateid[appID] only.
						if(DataBridge.topRankRicToPageNo.get(reqPage) != null){
							String requestType = DataBridge.snapshot ? "K" : "L";
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +",1385,"+templateid[appID];
						}else{
							String requestType = DataBridge.snapshot ? "D" : "B";
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						}
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 5:{
					String requestType = "C";
					String requestFid =",1,401,402,423,"+DataBridge.tranLog10FID;
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
						requestFid =","+templateid[appID];
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C6="+unReqPage+",1,401,402,423,1301";
						}
						argString = DataBridge.getUnRegContent(unReqPage,requestFid, false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
						   argString = "";
						// Outside snapshot mode, a C1 request carries the field list and uses no
						// sequence number. In snapshot mode, a D10 request with a sequence number
						// and the app template is used instead.
						if(DataBridge.snapshot == false){
							argString =argString+requestType+"1="+reqPage +requestFid;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,requestFid, false, appID);
						}else {
						  argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +requestFid;
						  DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				case 6:
				case 41:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+",1463";
						argString = DataBridge.getUnRegContent(unReqPage,"1463",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1="+reqPage+",1463";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"1463", false, appID);
					}
					break;
				}
				case 7:
				case 25:
				case 94:{
					if(reqPage!=null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						// Always a one-off D1 request with field 1: nothing is unregistered or
						// recorded, but a sequence number is still used.
						argString = argString + "D1,"+ seqNo++ + "="+reqPage +",1";
					}
					break;
				}
				case 8:
				case 16:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.isDelaySnapShot){
						// In delayed snapshot mode, only these four pages are given the "/"
						// prefix; other pages keep their names.
						if(reqPage!=null && (reqPage.equals("782.HK") || reqPage.equals("783.HK")||reqPage.equals("788.HK")||reqPage.equals("8788.HK"))){
							reqPage = "/"+reqPage;							
						}
						if(unReqPage!=null && (unReqPage.equals("782.HK") || unReqPage.equals("783.HK")||unReqPage.equals("788.HK")||unReqPage.equals("8788.HK"))){
							unReqPage = "/"+unReqPage;
						}
					}						
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID );
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+ "10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						// Adding the seqno to hastable. so the response fields will be matched accordingly
						if(DataBridge.isPhillipGreyMarketInit){
							int temp = 23;
							DataBridge.addSeqNoInUse(seqNo - 1, temp,DataBridge.getQuoteType(temp));
							DataBridge.isPhillipGreyMarketInit = false;
						}else
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));											
					}							
					break;
				}				
				case 10:{
					String requestType = "B";							
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unregMTCStr = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						Boolean watchlistcontain = Boolean.FALSE;
						if(DataBridge.watchListItems !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage] !=null){
					    int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;	
					    watchlistcontain = Boolean.FALSE;
				     	if(DataBridge.watchListActive){
							for(int i = 0;i < page_count;i++){								
								if(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(unReqPage)){
									watchlistcontain = Boolean.TRUE;
								} 
							}	
						}			
						}
						if(page_GeneralWorkSpace[11] != null){
							if(page_GeneralWorkSpace[11] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.TRUE )){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{									
									String messageId = "C6="+unReqPage
													+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									argString = messageId;									
								}								
							}
						}else{		
							if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.FALSE)){
								if(watchlistcontain == Boolean.TRUE){
								      String messageId = "C6="+unReqPage
									  + ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									  argString = messageId;
								}else{
									String messageId = "C2="+unReqPage;
									argString = messageId;
							}
							}else{
								String messageId = "C6="+unReqPage
								+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
								argString = messageId;								
							}
						}

						unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1){							
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}							
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else{ 		
							// Same rule as app 2, with template 72.
							if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[72];
							}else{
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						// App 11 reads this slot when it drops a page.
						page_GeneralWorkSpace[10] = reqPage;// store the current page
					}		
							
					break;
					}				
				case 11:{							
						String requestType = "B";
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						String unregMTCStr = null;
						if(DataBridge.snapshot == false && unReqPage != null){
							if(page_GeneralWorkSpace[10] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage
													+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									argString = messageId;									
								}								
							}
							unregMTCStr = unregMTC_InAdvance(unReqPage);
							if(DataBridge.isStockHaveOSN(unReqPage)){
								argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
							}else {
								argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						    }
							if(argString != null && argString.indexOf("C6") > -1){							
								if(unregMTCStr != null)	{						
									argString = argString + "^"+unregMTCStr;
								}
							}							
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";							
							if(DataBridge.isStockHaveOSN(reqPage)){ 
								argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
								if(addRegToHash)
									DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
							}else {				
								// Same rule as app 2, with template 73.
								if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
									argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[73];
								}else{
									argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
								}
									if(addRegToHash)
										DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							}
							if(bIsReqPageDelayChinaStock){
								DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
							}else{
								DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							}
							// App 10 reads this slot when it drops a page.
							page_GeneralWorkSpace[11] = reqPage; // store the current page
						}
						break;
					}							
				case 12:{
						String requestType = "B";							
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						if(DataBridge.snapshot == false && unReqPage != null){
							if(DataBridge.doubleStockUpperPageInfo==null){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage+",1,285,286";
									argString = messageId;		}			
							}else if(!unReqPage.equals(DataBridge.doubleStockUpperPageInfo.PageNo)){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage+",1,285,286";
									argString = messageId;
								}
							}
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							// A page that starts with "/" is requested with template 78. It is
							// still recorded with templateid[appID].
							if(reqPage.startsWith("/")){
							argString =argString+requestType +"10,"+ seqNo++ + "="+reqPage +","+ templateid[78];
							}else{
							argString =argString+requestType +"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							// add reqPage to register list
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));										
						}
							
						break;
					}
				case 13:{
						String requestType = "B";
						String tempID = templateid[appID];
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}							
						if(DataBridge.snapshot == false && unReqPage != null){
							int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
							String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
							if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
								if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									argString = null;
								}
							}else{
								argString = null;
							}
							if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(unReqPage) >= 0){
								tempID = snapshotChartIndexTemplateID;
							}
							argString = DataBridge.getUnRegContent(unReqPage,tempID,true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							// In snapshot mode, pages in chartIndexList use
							// snapshotChartIndexTemplateID. The chosen id is passed to
							// Integer.parseInt below, so it must be a decimal string or a
							// NumberFormatException is thrown.
							if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(reqPage) >= 0){
								tempID = snapshotChartIndexTemplateID;
							}
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+tempID;
							// add reqPage to register list
							if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,tempID, true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID,Integer.parseInt(tempID)));								
						}
						break;
					}		  						
				case 17:{
						String requestType = "B";							
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						if(DataBridge.snapshot == false && unReqPage != null){
                                int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
								String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
								if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage +",1465";
									argString = messageId;									
								}
								argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];										
							// add reqPage to register list
							if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}							
						break;
					}
				case 18:
				case 19:
				case 32:
				case 46:
				case 47:{
					String reqTemplateId = templateid[appID];
					String unreqTemplateId = templateid[appID];
					if(reqPage != null){
						// These pseudo-names choose a template and are then reduced to the real
						// page. ".HSI" uses 70, ".HSI_930" becomes ".HSI" with 71, "HSIc1" uses
						// 71, and "HSIc1-AHFT" becomes "HSIc1" with 72. Other pages keep
						// templateid[appID].
						if(reqPage.equals(".HSI")){
							reqTemplateId = "70";
						}else if(reqPage.equals(".HSI_930")){
							reqPage = ".HSI";
							reqTemplateId = "71";
						}else if(reqPage.equals("HSIc1")){
							reqTemplateId = "71";
						}else if(reqPage.equals("HSIc1-AHFT")){
							reqPage = "HSIc1";
							reqTemplateId = "72";
						}					
					}if(unReqPage != null){
						if(unReqPage.equals(".HSI")){
							unreqTemplateId = "70";
						}else if(unReqPage.equals(".HSI_930")){
							unReqPage = ".HSI";
							unreqTemplateId = "71";
						}else if(unReqPage.equals("HSIc1")){
							unreqTemplateId = "71";
						}else if(unReqPage.equals("HSIc1-AHFT")){
							unReqPage = "HSIc1";
							unreqTemplateId = "72";
						}						
					}	
								
					// This runs after the aliases, so ".HSI_930" also ends up as "/.HSI" here.
					if(DataBridge.isDelaySnapShot){
						if(unReqPage!=null && unReqPage.equals(".HSI")){
							unReqPage = "/"+unReqPage;
						}
						if(reqPage!=null && reqPage.equals(".HSI")){
							reqPage = "/"+reqPage;							
						}
					}	
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C6="+unReqPage+",425,1403,1404";
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,unreqTemplateId, true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+reqTemplateId;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,reqTemplateId, true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));																		
					}
					break;
				}	
				case 21: { // market summary
							// argString is always null at this point, so the string starts empty.
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							// premium is checked first, so it wins over snapshot. Without either,
							// the configuration value "Y" (any case) selects 0 and anything else,
							// including an absent key, selects 1.
							if(DataBridge.premium){
							argString = argString+"C7=25,0";
						}else if(DataBridge.snapshot){
							argString = argString+"C7=25,2";
						}else{
							if(SMP.getConfig("jnlp.enableRTRSForAll") != null && SMP.getConfig("jnlp.enableRTRSForAll").equalsIgnoreCase("Y") == true){
								argString = argString+"C7=25,0";
							}else{
								argString = argString+"C7=25,1";
						}								
							
						}								
						break;
					} // market summary end
				case 22: {
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];										
						// add reqPage to register list
						if(addRegToHash)
						DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						// Adding the seqno to hastable. so the response fields will be matched accordingly
						DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
					}			
								
					break;
				}
				case 23:{
					if(unReqPage != null){
						if(unReqPage.equals("STSOPTIONLIST.DEF")){
							argString = DataBridge.getUnRegContent(unReqPage,"121,1468,1469,1470,1471,1472,1473,1474,1475,1476,1477",false,appID);
						}else{
							argString = DataBridge.getUnRegContent(unReqPage,"1468,1469,1470,1471,1472,1473,1474,1475,1476,1477",false,appID);
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(reqPage.equals("STSOPTIONLIST.DEF")){
							argString = argString + "B10,"+ seqNo++ + "="+reqPage +",19";
							DataBridge.addPageInUse(reqPage ,"19", true, appID);
						}else{
							argString = argString + "B10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 24:{
					// The request is added before the drop is removed, so asking for the same page
					// being dropped leaves it in place. The unregister half is then skipped. If
					// another copy of the dropped page remains, it is not unregistered either.
					if(reqPage != null)
						DataBridge.currentSingleStockPage.add(reqPage);
					if(unReqPage != null)
						DataBridge.currentSingleStockPage.remove(unReqPage);
					// still shown elsewhere: keep it registered
					if(DataBridge.currentSingleStockPage.contains(unReqPage))
						unReqPage = null;
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						// Here app 13's last page is turned into a RIC with
						// getStockRicnameFromPageNo. Other cases append ".HK" instead.
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13))))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage
									+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813,2129";
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 26:
				case 35:
				case 36:{
					if(unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"1813",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + "C1="+reqPage+",1813";
						DataBridge.addPageInUse(reqPage,"1813",false,appID );
					}
					break;
				}
				case 28:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						int page_count = 0;
						if(DataBridge.watchListItems !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage] !=null){
							page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
						}
						Boolean watchlistcontain = Boolean.FALSE;
						watchlistcontain = Boolean.FALSE;
						if(DataBridge.watchListActive){
							for(int i = 0;i < page_count;i++){
								if(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(unReqPage)){
									watchlistcontain = Boolean.TRUE;
								}
							}
						}
						if(page_GeneralWorkSpace[29] != null){
							if(page_GeneralWorkSpace[29] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.TRUE)){
									argString = "C2="+unReqPage;
								}else{
									argString = "C6="+unReqPage
											+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1811,2129";
								}
							}
						}else if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.FALSE)){
							if(watchlistcontain == Boolean.TRUE){
								argString = "C6="+unReqPage
										+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813,2129";
							}else{
								argString = "C2="+unReqPage;
							}
						}else{
							argString = "C6="+unReqPage
									+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813";
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						// App 29 reads this slot when it drops a page.
						page_GeneralWorkSpace[28] = reqPage;
					}
					break;
				}
				case 29:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						if(page_GeneralWorkSpace[28] != unReqPage){
							if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
								argString = "C2="+unReqPage;
							}else{
								argString = "C6="+unReqPage
										+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1811,2129";
							}
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						// App 28 reads this slot when it drops a page.
						page_GeneralWorkSpace[29] = reqPage;
					}
					break;
				}
				case 30:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage+",1465,1813";
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 31:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unRegPreviousInfo = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						unRegPreviousInfo = unregQSM_PreviousInfo_InAdvance(unReqPage);
					    argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						if(argString != null && argString.indexOf("C6") > -1){
							if(unRegPreviousInfo != null){
								argString = argString + "^"+unRegPreviousInfo;
							}
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}		
					break;
				}
				case 33:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					// Requests the info bar without the paged part that app 0 adds.
					argString = requestType + InfoBarReqStr;
					if(addRegToHash)
						addInfobarAllPages();
					break;
				}		
				case 34:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}							
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 37:{
					String requestType = "D";
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						// A full top-ranking request uses a sequence number and the app template.
						// Otherwise a D1 request for fields 1 and 1385 is sent without using a
						// number. This app never unregisters and never records pages.
						if(DataBridge.reqAllTopRankingContents){									
							argString = argString + requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));																		
						}else
							argString =argString+requestType+"1="+reqPage + ",1,1385";									
					}
					break;
				}
				case 38:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1){							
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}														
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else {		
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}										
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}	
				case 39:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage+",1478";
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 40:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
							if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
								argString = "C2="+unReqPage;
							}else{
								argString = null;
							}
						}else{
							argString = null;
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 42:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String requestFid =",1,1479";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+requestFid;
						argString = DataBridge.getUnRegContent(unReqPage,"1,1479",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"1="+reqPage +requestFid;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"1,1479", false, appID);
					}
					break;
				}
				case 43:
				case 44:
				case 55:
				case 85:
				case 87:
				case 89:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						// the page may still be needed as the A/H co-listing of another window
						boolean stillNeedReg = false;
						// For each other window, the current page is mapped to its RIC and then to
						// its A/H co-listed RIC. If that matches the page being dropped (ignoring
						// case), the unregister is skipped.
						if(appID == 85){
							// The break below leaves only this for loop once a match is found.
							for(int i = 0;i < 4;i++){
								if(wsPos != i){
									String wsCurrPage = null;
									if(DataBridge.infoClient_4Stock[i] != null){
										IInfoClient ws = DataBridge.infoClient_4Stock[i].getClient();
										if(ws instanceof SingleStock_4){
											wsCurrPage = ((SingleStock_4) ws).getCurrentPage();
										}else if(ws instanceof SingleStockWarrantPower_4){
											wsCurrPage = ((SingleStockWarrantPower_4) ws).getCurrentPage();
										}
									}
									if(wsCurrPage != null){
										String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
										if(wsCurrRic != null){
											Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
											String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
											if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
												stillNeedReg = true;
												break;
											}
										}
									}
								}
							}
						}
						if(appID == 87){
							for(int i = 0;i < 8;i++){
								if(wsPos != i && DataBridge.infoClient_8Stock[i] != null){
									// Every non-null 8-stock slot must hold a SingleStock_8, or
									// the cast throws ClassCastException.
									SingleStock_8 ws = (SingleStock_8) DataBridge.infoClient_8Stock[i].getClient();
									if(ws != null){
										String wsCurrPage = ws.getAppletInfo();
										if(wsCurrPage != null){
											String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
											if(wsCurrRic != null){
												Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
												String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
												if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
													stillNeedReg = true;
													break;
												}
											}
										}
									}
								}
							}
						}
						if(appID == 89){
							for(int i = 0;i < 25;i++){
								if(wsPos != i && DataBridge.infoClient_25Stock[i] != null){
									// Every non-null 25-stock slot must hold a SingleStock_25, or
									// the cast throws ClassCastException.
									SingleStock_25 ws = (SingleStock_25) DataBridge.infoClient_25Stock[i].getClient();
									if(ws != null){
										String wsCurrPage = ws.getAppletInfo();
										if(wsCurrPage != null){
											String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
											if(wsCurrRic != null){
												Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
												String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
												if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
													stillNeedReg = true;
													break;
												}
											}
										}
									}
								}
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						}
					}
					if(reqPage != null){
						if(argString != null)
							argString = argString + "^";
						else
							argString = "";
						// -1.0 and NaN are both treated as a missing rate. NaN needs Double.isNaN
						// because == never matches it. The extra C1 request is placed before the
						// page request.
						if(DataBridge.exRate_RMB_HKD == -1.0 || Double.isNaN(DataBridge.exRate_RMB_HKD)){
							argString = argString + "C1=SNAPCNYHKD,309^";
						}
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						// Recorded without checking addRegToHash, so this also happens in snapshot
						// mode.
						DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 48:{
					String requestFid =",1";
					if(reqPage != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString =  argString + "C1="+ reqPage	+requestFid;
					}			
					break;	
				}
				case 49:{
					String requestFid =",1";
					if(reqPage != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString =  argString + "C1="+ reqPage	+requestFid;
					}			
					break;	
				}
				case 50:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						// This page sends two sub-requests and uses two sequence numbers, each
						// registered separately. The second is always type L, whatever the
						// snapshot mode.
						if(reqPage.equals("AFE_LP.HK")){
							argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",401,402,430,463,464,465,433,436,437,2135,2136,1976";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"401,402,430,463,464,465,433,436,437,2135,2136,1976", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							argString = argString + "^L10,"+ seqNo++ + "="+reqPage +",1381,"+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1381", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							// break leaves the switch, so the default 403 request below is
							// skipped. The workspace slot and send at the end still run.
							break;
						}
						// The suffix is cut at its first occurrence. The C1 request uses no
						// sequence number and is not recorded. reqPage itself keeps the suffix, so
						// the workspace slot stores the full name.
						if(reqPage.endsWith("_en_Dis")){
							argString = argString + "C1="+ reqPage.substring(0, reqPage.indexOf("_en_Dis")) +",463";
							break;
						}
						if(reqPage.endsWith("_tw_Dis")){
							argString = argString + "C1="+ reqPage.substring(0, reqPage.indexOf("_tw_Dis")) +",464";
							break;
						}
						// Unlike the two cases above, reqPage is reassigned here. The slot at the
						// end therefore stores the name without "_NewsRic".
						if(reqPage.endsWith("_NewsRic")){
							reqPage = reqPage.substring(0, reqPage.indexOf("_NewsRic"));
							argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",430";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"430", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							break;
						}
						argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",403";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"403", false, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 51:{
					if(DataBridge.snapshot){
						addRegToHash = false;
					}
					// pages come as "page,flag"
					if(DataBridge.snapshot == false && unReqPage != null){
						// Both pages must read "page,flag". Without a comma, nextToken throws
						// NoSuchElementException. On unregister, a flag other than U, N, W or C
						// leaves argString null.
						StringTokenizer unreqPageTokens = new StringTokenizer(unReqPage, ",");
						unReqPage = unreqPageTokens.nextToken();
						String EXflag = unreqPageTokens.nextToken();
						if(EXflag.equals("U"))
							argString = DataBridge.getUnRegContent(unReqPage,"431,304", false,appID);							
						else if(EXflag.equals("N"))
							argString = DataBridge.getUnRegContent(unReqPage,"304", false,appID);
						else if(EXflag.equals("W"))
							argString = DataBridge.getUnRegContent(unReqPage,"1815", false,appID);
						else if(EXflag.equals("C"))
							argString = DataBridge.getUnRegContent(unReqPage,"1816", false,appID);
					}
					if(reqPage != null){
						StringTokenizer reqPageTokens = new StringTokenizer(reqPage, ",");
						reqPage = reqPageTokens.nextToken();
						String EXflag = reqPageTokens.nextToken();
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";	
						// W and C use L10 with template 55 or 56, and U and N use B1; all four use
						// a sequence number that is not passed to addSeqNoInUse. Any other flag
						// sends C1 with field 1 and records nothing.
						if(EXflag.equals("W")){
							argString =argString+"L10," + seqNo++ + "="+reqPage +",1815,55";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1815", false, appID);
						}else if(EXflag.equals("C")) {
							argString =argString+"L10," + seqNo++ + "="+reqPage +",1816,56";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1816", false, appID);
						}			
						else if(EXflag.equals("U")){
							argString = argString+"B1," + seqNo++ + "="+reqPage +",431,304";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage,"431,304", false, appID);
						}
						else if(EXflag.equals("N")){
							argString = argString+"B1," + seqNo++ + "="+reqPage +",304";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage,"304", false, appID);
						}
						else			
						argString =  argString + "C1="+ reqPage + ",1";
					}																				
					break;
				}
				case 52:{
					String requestType = "B";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
					}
					break;
				}
				case 53:
				case 54:
				case 56:{
					String requestType = "C";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"465",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",465";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"465", false, appID);
					}
					break;
				}
				case 58:{
					if(unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"286,304",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + "C1="+reqPage+",286,304";
						DataBridge.addPageInUse(reqPage,"286,304",false,appID );
					}
					break;
				}
				case 59:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
					}
					if(unReqPage != null){
						argString = "C6="+unReqPage+",1524,425,1403";
						argString = DataBridge.getUnRegContent(unReqPage,"1524,425,1403",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1="+reqPage+",1524,425,1403";
						DataBridge.addPageInUse(reqPage,"1524,425,1403",false,appID );
					}
					break;
				}
				case 79:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+",1465";		
						argString = DataBridge.getUnRegContent(unReqPage,"1465",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
						    argString = argString + "^";
						 else
						    argString = "";
						argString = argString +requestType+"1="+reqPage+",1465";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage,"1465",false,appID );
					}				
					break;
				}
				case 83:
				case 84:
				case 95:{
					// The counter is updated before hasRegRequest is read below. App 95 uses the
					// counter, while 83 and 84 scan the window slots.
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 95 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						for(int i = 0;i < 4;i++){
							// A page still shown in another open 4-stock window, matched ignoring
							// case, stays registered.
							if(wsPos != i && DataBridge.infoClient_4Stock[i] != null && page_GeneralWorkSpace_4Stock[i] != null && page_GeneralWorkSpace_4Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							// Only the caller's own slot is cleared, and only when the unregister
							// is really sent.
							page_GeneralWorkSpace_4Stock[wsPos] = null;
						}
					}else if(appID == 95 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						// Only 83 and 84 write the 4-stock slots; app 95 relies on
						// pageRequestCounter.
						if(appID != 95)
							page_GeneralWorkSpace_4Stock[currentPos_4Stock] = reqPage;
					}
					break;
				}
				case 86:
				case 96:{
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 96 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						// Same rule as the 4-stock loop, across 8 windows.
						for(int i = 0;i < 8;i++){
							if(wsPos != i && DataBridge.infoClient_8Stock[i] != null && page_GeneralWorkSpace_8Stock[i] != null && page_GeneralWorkSpace_8Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							page_GeneralWorkSpace_8Stock[wsPos] = null;
						}
					}else if(appID == 96 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						if(appID != 96)
							page_GeneralWorkSpace_8Stock[currentPos_8Stock] = reqPage;
					}
					break;
				}
				case 88:
				case 97:{
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 97 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						// Same rule as the 4-stock loop, across 25 windows.
						for(int i = 0;i < 25;i++){
							if(wsPos != i && DataBridge.infoClient_25Stock[i] != null && page_GeneralWorkSpace_25Stock[i] != null && page_GeneralWorkSpace_25Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							page_GeneralWorkSpace_25Stock[wsPos] = null;
						}
					}else if(appID == 97 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						if(appID != 97)
							page_GeneralWorkSpace_25Stock[currentPos_25Stock] = reqPage;
					}
					break;
				}
				case 90:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				case 93:{
					String requestType = "B";
					String tempIDII = templateid[appID];
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
							if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
								argString = "C2="+unReqPage;
							}else{
								argString = null;
							}
						}else{
							argString = null;
						}
						if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(unReqPage) >= 0){
							tempIDII = snapshotChartIndexTemplateID;
						}
						argString = DataBridge.getUnRegContent(unReqPage,tempIDII,true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						// Same rule as app 13: the chosen template id must parse as an int.
						if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(reqPage) >= 0){
							tempIDII = snapshotChartIndexTemplateID;
						}
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+tempIDII;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,tempIDII, true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID,Integer.parseInt(tempIDII)));
					}
					break;
				}
				case 98:{
					if(reqPage != null){
						// argString is always null here, so no "^" is needed. This request is
						// never registered with addSeqNoInUse.
						argString = "D1,"+ seqNo++ + "="+reqPage +",401,402,423";
					}
					break;
				}
				case 99:{
					String requestType = "C";
					String requestFid =",1,307,308,"+DataBridge.tranLogMain;
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,requestFid, false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
						   argString = "";
						// Same split as app 5, but the snapshot request keeps the field list
						// instead of a template.
						if(DataBridge.snapshot == false){
							argString =argString+requestType+"1="+reqPage +requestFid;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,requestFid, false, appID);
						}else {
						  argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +requestFid;
						  DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				case 100:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				default:
					break;
			}
			// The guard keeps the index below 101. The value stored is reqPage after any rewrite
			// above ("/" prefix, alias or suffix stripped), and a null reqPage clears the slot.
			if(appID < 101){
				page_GeneralWorkSpace[appID] = reqPage; // store the current page
			}	
			// Nothing is sent when no case built a string or no sender is set. seqNo has still
			// advanced and addSeqNoInUse has still been called for any number used.
			if(argString != null && sender != null){
				// in snapshot mode the info bar is refreshed along with the request
				if(DataBridge.snapshot && appID!=0 && appID!=21 && appID!=23 && appID!=98){
					argString = argString + "^D"+InfoBarReqStr;
				}
				// The app id after "~" is the last field of the sent string.
				sender.SendRequest(argString + "~"+appID);
			}
			
			return seqNo - 1;
	}

}
