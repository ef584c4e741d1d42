package com.taltelin.smn.conn;

import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.XMLConfigParser;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.SMNUtil;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Time;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import org.xml.sax.InputSource;

public class DataBridge {	
	public static boolean usingDataProxy = false;
	
	public static boolean snapshotFreeMode = true;
	//0 means free mode, 1 means free quota used up, and 2 means max quota reached.
	public static int snapshotMode = 0;
	public static boolean snapshotQuotaLimited = true;
	public static boolean snapshot = false;
	public static int snapshotFreeQuota = -1;
	public static int snapshotMaxQuota = -1;
	public static boolean snapshotTradeHour = false;
	
	private static int[] currentSortingOrder = new int[]{1, -5, -7, 0, 0, 0};
	
	public static boolean warrantPower = false;

    public static int mainPage = 38;
	
	public static boolean chinaQuotation = false;
	
	private static DataSource dataSource;
	/**
	 * Sized 101 so app ids 0 to 100 index these arrays directly.
	 */
	private static IInfoClients[] infoClient = new IInfoClients[101];
	private static Hashtable[] clientPageList = new Hashtable[101];
	public static Hashtable templateHash = new Hashtable();
    public static Hashtable pageInUseHash = new Hashtable();
    public static Hashtable seqNoHash = new Hashtable();
		
	public static String fontConfigURL = null;
	public static String colorConfigURL = null;
	public static String listConfigURL = null;
	public static String worldConfigURL = null;
	public static boolean debugMode = false;
	public static boolean firstClock = true;
	public static Hashtable stockHasOSNTable = new Hashtable();
	public static String swid = "SingleStock";
	public static boolean fontConfigNotLoad = true;
	public static String[] worldIndices = null;
	private static String logMsg;
	public static boolean needSaveLog;

    public static void showNewsStory(String headline, String newsID) {
        DSApplet applet = (DSApplet)infoClient[14].getClient();
        // Does nothing when client slot 14 has no applet.
        if (applet != null){
            applet.showNewsStory(headline, newsID, WorkbenchManager.id_Locale);
        }
    }

    /**
     * True only when the page maps to a non-empty list.
     */
    public static synchronized boolean isStockHaveOSN(String reqPage){
        Vector r = (Vector)stockHasOSNTable.get(reqPage);

		  if (r!=null && r.size()>0){
       	 return true;
      	}
      	return false;
   	}

    /**
     * Until firstClock is cleared, this reports trading time without reading the clock in client
     * 9.
     */
    public static boolean isTradingTime(){
       if (firstClock){
         return true;
       }
   	   AliveLight aliveLight = (AliveLight) getInfoClient(9);
	   int hour = Integer.parseInt(aliveLight.CurrentHour);
	   int min = Integer.parseInt(aliveLight.CurrentMin);
	   int sec = Integer.parseInt(aliveLight.UpdateSecond);
		
		// Packs the time as HHMMSS, so 9:30:05 becomes 93005.
		int time = hour*10000+min*100+sec;
		boolean isTradeDate = true;
		// java.util.Date takes the year minus 1900 and a zero-based month.
		java.util.Date today = new java.util.Date(AliveLight.getCurrentYear()-1900,AliveLight.getCurrentMonth()-1,AliveLight.getCurrentDate());
		if (today.getDay()>5){
			isTradeDate = false;
		}
		
	
	    if (SMNUtil.isTradeTime(time) && isTradeDate){
	    	return true;
	    }else{
	    	return false;
	    }		
    }


    public static boolean isTradingPeriod(){
          return snapshotTradeHour;
    }

    //check whether the current quote in hand are suspect (current quote could be in snapshot or realtime mode)
    public static boolean isSuspectPeriod(){
      return isTradingTime() != snapshotTradeHour;
    }


    public static boolean checkTradingTime(){
      AliveLight aliveLight = (AliveLight) getInfoClient(9);
      int hour = Integer.parseInt(aliveLight.CurrentHour);
      int min = Integer.parseInt(aliveLight.CurrentMin);
			
			// Packs the time as HHMM only, so 9:30 becomes 930.
			int time = hour*100+min;
			
			boolean isTradeDate = true;
			java.util.Date today = new java.util.Date(AliveLight.getCurrentYear()-1900,AliveLight.getCurrentMonth()-1,AliveLight.getCurrentDate());
			if (today.getDay()>5){
				isTradeDate = false;
			}
			
		
	    if (SMNUtil.isTradeTime(time) && isTradeDate){
	    	return true;
	    }else{
	    	return false;
	    }
    }
    
    public static void requestSSChartPreviousData(String reqPage,String fid){
    	// A null or empty page or fid sends no request.
    	if (reqPage!=null && reqPage.length()>0 && fid!=null && fid.length()>0){
   			dataSource.requestSSChartPreviousData(reqPage,fid);
    	}	
    }

    /**
     * Text is added only while needSaveLog is set. Headers are upper-cased and framed by star
     * lines.
     */
    public static void addLogMsg(String slog, boolean isHeader, boolean needTime){
      if (needSaveLog){
  		  Time l_time = new Time(System.currentTimeMillis());
        if (isHeader){
    		  logMsg += "***********************************************************************************************\n";
          if (needTime){
    		    logMsg += "*"+l_time.toString()+"\t"+slog.toUpperCase()+"\n";
          }else{
            logMsg += "*\t\t"+slog.toUpperCase()+"\n";
          }
    		  logMsg += "***********************************************************************************************\n\n";
    		}else{
          if (needTime){
      		  logMsg += l_time.toString()+" : "+slog+"\n";
          }else{
            logMsg += slog+"\n";
          }
    		}
      }
    }
    
    public static String getLogMsg(){
    	return logMsg;
    }

    /**
     * Returns the stored array itself, so writes to it change the current sorting order.
     */
    public static int[] getCurrentSortingOrder(){
        return currentSortingOrder;

    }

    /**
     * Stores a copy, so later changes to the caller's array have no effect here.
     */
    public static void updateCurrentSortingOrder(int[] newSorting){
        currentSortingOrder = (int[])newSorting.clone();
    }

    public static String getConnectionSequenceNo(){
        return String.valueOf(dataSource.getConnectionSequenceNo());
    }

   /**
    * The whole updateFidList string is appended as one element of the template's list.
    */
   public static synchronized void addTemplateItem(String templateID, String updateFidList)
   {
       Vector fieldVec = (Vector)templateHash.get(templateID);
       if (fieldVec== null){
           fieldVec = new Vector();
       }
       fieldVec.addElement(updateFidList);
       templateHash.put(templateID, fieldVec);
   }
	

   /**
    * Returns a copy so callers can edit it without changing the stored template. Returns null for
    * an unknown id.
    */
   public synchronized static Vector getTemplate(String templateID)
   {
       Vector fieldVec = (Vector)templateHash.get(templateID);
			if (fieldVec!=null){
	        return (Vector)fieldVec.clone();
	    }
	    return null;
   }

   public synchronized static Vector getAllTemplateID()
   {
       Vector v = new Vector();
       Enumeration e = templateHash.keys();
       while (e.hasMoreElements()){
           v.addElement((String)e.nextElement());
       }
       return v;
   }

  public synchronized static Vector getPagesInUse()
  {
     Vector v = new Vector();
     Enumeration e = pageInUseHash.keys();
     while (e.hasMoreElements()){
					v.addElement((String)e.nextElement());
     }
     return v;
  }

  /**
   * Returns a copy of [appID, quoteType, refCount], or null when the seqNo is not registered.
   */
  public synchronized static Vector getQuoteList(long seqNo)
  {
     Vector quoteList = (Vector)seqNoHash.get(new Long(seqNo));

     if (snapshot && debugMode){
       writeLog("seq no : "+seqNo+"    quoteList : "+quoteList);
     }
	
     if (quoteList != null){
      return (Vector)quoteList.clone();
     }
	return null;
  }

  /**
   * Returns a copy of the page's field list, or null when the page is not in use.
   */
  public synchronized static Vector getFidsInUse(String page){
      Vector inputFidList = new Vector();
      inputFidList  = (Vector) pageInUseHash.get(page);
	    if (inputFidList!= null){
    		return (Vector)inputFidList.clone();
	    }
    	return null;
  }

   /**
    * Records fields as used on a page, both globally and for the app, appending only fields not
    * already listed. A null page, or an empty or unknown field list, changes nothing.
    */
   public synchronized static void addPageInUse(String page, String inputFids, boolean isTemplateString, int inputAppID){
        if (page == null) {
            return;
        }

        Vector inputFidList;
        if (isTemplateString){
           inputFidList = getTemplate(inputFids);
        }else{
            inputFidList = SMNUtil.getTokenizedString(inputFids,",");
        }

        if (inputFidList == null || inputFidList.size()==0){
            writeLog("Invalid tempate or fid list : "+inputFids);
            return;
        }

        //add the page into the pageInUse list
        if (!pageInUseHash.containsKey(page)){
							// The global entry stores a copy while the per-app entry below stores
							// the list itself. Later removals from one therefore do not alter the
							// other.
							pageInUseHash.put(page,inputFidList.clone());
        }else{
            Vector pageFidList = (Vector) pageInUseHash.get(page);
            int inputFidLen = inputFidList.size();
            int pageFidLen = pageFidList.size();
            for (int i=0; i<inputFidLen; i++){
                String inputFid = (String)inputFidList.elementAt(i);
                for (int j=0; j<pageFidLen; j++){
                    String pageFid = (String)pageFidList.elementAt(j);
                    if (pageFid!=null && inputFid!=null &&
                        pageFid.compareTo(inputFid)==0){
                        break;
                    }
                    if (j==pageFidLen-1){
                        pageFidList.addElement(inputFid);
                    }
                }
            }
            pageInUseHash.put(page,pageFidList);
        }

        // App 69 is recorded only globally. Its fields never reach a per-app list.
        if (inputAppID == 69){
          return;
        }
        
        // App 79 shares the per-app list of app 6.
        if (inputAppID == 79){
        	inputAppID = 6;
        }

          if (!clientPageList[inputAppID].containsKey(page)){
            clientPageList[inputAppID].put(page, inputFidList);
          }else{
            Vector pageFidList = (Vector) clientPageList[inputAppID].get(page);
            int inputFidLen = inputFidList.size();
            int pageFidLen = pageFidList.size();
            for (int i=0; i<inputFidLen; i++){
              String inputFid = (String)inputFidList.elementAt(i);
              for (int j=0; j<pageFidLen; j++){
                String pageFid = (String)pageFidList.elementAt(j);
                if (pageFid!=null && inputFid!=null &&
                    pageFid.compareTo(inputFid)==0){
                  break;
                }
                if (j==pageFidLen-1){
                  pageFidList.addElement(inputFid);
                }
              }
              clientPageList[inputAppID].put(page, pageFidList);
            }
          }
    }

    /**
     * Entry layout is [appID, quoteType, refCount]. Only the first registration's app and quote
     * type are kept, and later calls just raise the count.
     */
    public synchronized static void addSeqNoInUse(long seqNo, int inputAppID, int quoteType){
         Long seqNoLong = new Long(seqNo);
         Vector quoteList = (Vector)seqNoHash.get(seqNoLong);
         if (quoteList == null){
             quoteList = new Vector();
             quoteList.addElement(new Integer(inputAppID));
             quoteList.addElement(new Integer(quoteType));
             quoteList.addElement(new Integer(1));
             seqNoHash.put(seqNoLong, quoteList);
         }else{
             int count = ((Integer)quoteList.get(2)).intValue();
             quoteList.set(2,new Integer(count+1));
         }
    }

  /**
   * Lowers the reference count and removes the entry when it reaches zero. An unknown seqNo is
   * ignored. appID and quoteType are used only for the debug print.
   */
  public synchronized static void removeSeqNoInUse(long seqNo, int appID, int quoteType){
    if (snapshot && debugMode){
      System.out.println("[DataBridge-removeSeqNo] seqNo : "+seqNo+"     Workspace : "+appID+"     quote : "+quoteType);
    }

    Vector quoteList = (Vector)seqNoHash.get(new Long(seqNo));
    if (quoteList != null){
        int count = ((Integer)quoteList.get(2)).intValue();
        if (count-1 == 0){
            seqNoHash.remove(new Long(seqNo));
        }else{
            quoteList.set(2,new Integer(count-1));
        }
    }
  }

    public synchronized static void printTemplateList(){
        Vector v = getAllTemplateID();
        int len = v.size();
        for(int i=0; i<len; i++){
            String templateID = (String) v.elementAt(i);
            String s = "ID["+templateID+"] - ";
            Vector fidList = getTemplate(templateID);
            s += fidList.toString();
            System.out.println(s);
        }
    }

  /**
   * Releases fields a client held on a page and returns the unregister command still to be sent,
   * or "" when nothing needs sending. For example, app 6 holds a,b,c on page X and app 2 holds b,
   * and "a,b,c" is unregistered for app 6. Then b is kept for app 2, a and c leave the in-use
   * list, and the result is "C6=X,a,c" while X still has other fields.
   */
  public synchronized static String getUnRegContent(String p_page, String input, boolean isTemplateString, int inputAppID)
  {
    StringBuffer unregFidList = null;

    int clientLen = infoClient.length;
    boolean needHoldCount = true;

    if (p_page == null){
      return null;
    }

        Vector inputFidList;
            if (isTemplateString){
                inputFidList = getTemplate(input);
            }else{
                inputFidList = SMNUtil.getTokenizedString(input,",");
            }

    // App 69 is tracked only in pageInUseHash, never per app, so it skips the per-app removal. App
    // 79 shares app 6's per-app list.
    if (inputAppID != 69){

       	if (inputAppID == 79){
        	inputAppID = 6;
        }

         Vector pageFidList = (Vector) clientPageList[inputAppID].get(p_page);
         if (pageFidList != null && pageFidList.size()!=0){
           int inputFidLen = inputFidList.size();
           for (int i=0; i<inputFidLen; i++){
             String inputFid = (String)inputFidList.elementAt(i);
             int pageFidLen = pageFidList.size();
             // Scans from the end and removes only one matching entry per input field.
             for (int j = pageFidLen-1; j>=0; j--){
               String pageFid = (String)pageFidList.elementAt(j);
               if (pageFid!=null && inputFid!=null &&
                   pageFid.compareTo(inputFid)==0){
                   pageFidList.removeElementAt(j);
                   break;
               }
             }
           }

           if (pageFidList.size()>0){
              clientPageList[inputAppID].put(p_page, pageFidList);
           }else{
             clientPageList[inputAppID].remove(p_page);
                      }
                }else{
             // The caller had nothing registered here, so the C6 fallback below is suppressed. A
             // command is produced only if the page empties.
             needHoldCount = false;
             if (debugMode){
               writeLog("Invalid Unreg - no registered page for the app : "+inputAppID+" , page : "+p_page+" , fid list: "+inputFidList);
             }
           }
    }

    // Drops any input field that another app, apart from 69 and the caller, still holds on this
    // page, so only orphaned fields get unregistered. Every clientPageList slot must already hold
    // a Hashtable, or this throws.
    for (int appID=0; appID<clientLen; appID++){
      if (appID != inputAppID && appID!=69){
        if (clientPageList[appID].containsKey(p_page)){
          Vector pageFidList = (Vector) clientPageList[appID].get(p_page);
          int inputFidLen = inputFidList.size();
          int pageFidLen = pageFidList.size();
          for (int i=0; i<inputFidLen; i++){
            String inputFid = (String)inputFidList.elementAt(i);
            for (int j=0; j<pageFidLen; j++){
              String pageFid = (String)pageFidList.elementAt(j);
              if (pageFid!=null && inputFid!=null &&
                  pageFid.compareTo(inputFid)==0){
                // Removing shifts later elements left, so the length and index step back to
                // re-examine the element now at i.
                inputFidList.removeElementAt(i);
                inputFidLen --;
                i--;
                break;
              }
            }
          }
        }
      }
    }

    if (inputFidList.size()>0){
      Vector pageFidList = (Vector) pageInUseHash.get(p_page);
      if (pageFidList == null || pageFidList.isEmpty()){
        if (isDebugMode()){
          writeLog("Invalid Unreg - no registered page in use before. app : "+inputAppID+" , page : "+p_page+" , fid list: "+inputFidList);
        }
      }else{
        int inputFidLen = inputFidList.size();
        for (int i=0; i<inputFidLen; i++){
          String inputFid = (String)inputFidList.elementAt(i);
          int pageFidLen = pageFidList.size();
          for (int j=0; j<pageFidLen; j++){
            String pageFid = (String)pageFidList.elementAt(j);
            if (pageFid!=null && inputFid!=null &&
                pageFid.compareTo(inputFid)==0){
              pageFidList.removeElementAt(j);
              break;
            }
          }
        }

        if (pageFidList.isEmpty()){
          pageInUseHash.remove(p_page);

            if (usingDataProxy){
                //the page is now empty, so its remaining fids are unregistered
                unregFidList = new StringBuffer("C6=");
                unregFidList.append(p_page);
                unregFidList.append(",");
                unregFidList.append(SMNUtil.getCommaFormatString(inputFidList));
            }else{
                 // Without the data proxy, the whole page is released by name with no field list.
                 unregFidList = new StringBuffer("C2=");
                 unregFidList.append(p_page);
            }

        }else{
          pageInUseHash.put(p_page,pageFidList);
        }
      }
    }

    if (unregFidList==null){
        // The page is still in use by other fields, so only the orphaned fields are released.
        if (needHoldCount && inputFidList!=null && inputFidList.size()>0){
           unregFidList = new StringBuffer("C6=");
           unregFidList.append(p_page);
           unregFidList.append(",");
           unregFidList.append(SMNUtil.getCommaFormatString(inputFidList));
        }else{
           unregFidList = new StringBuffer("");
        }
    }

    return unregFidList.toString();
  }


   public static String getTemplateID(int appID){
      return dataSource.getTemplateID(appID);
  }

  public synchronized static String printTemplateListStr(){
    StringBuffer sb = new StringBuffer();
    Vector v = getAllTemplateID();
    int len = v.size();

    sb.append("==========TEMPLATE LIST==========\n");

    for(int i=0; i<len; i++){
        String templateID = (String) v.elementAt(i);
        String s = "ID["+templateID+"] - ";
        Vector fidList = getTemplate(templateID);
        s += fidList.toString();
        sb.append(s+"\n");
    }
    return sb.toString();
  }

  public synchronized static String printClientPageListStr(){
    StringBuffer sb = new StringBuffer();

    int clientLen = infoClient.length;
    sb.append("==========CLIENT PAGE LIST==========\n");

    for (int appID=0; appID<DataBridge.APPID_NAME.length; appID++){
      sb.append("Client: "+appID+" -- "+DataBridge.APPID_NAME[appID]+"\n");
      Enumeration e = clientPageList[appID].keys();
            while (e.hasMoreElements()){
                String page = (String)e.nextElement();
                StringBuffer s = new StringBuffer("Page : ");
                s.append(page);
                s.append(" - ");
                Vector v = (Vector) clientPageList[appID].get(page);
                if (v!=null && v.size()>0)
                  s.append(v);

                sb.append(s.toString()+"\n");
            }
            sb.append("\n");
    }

    return sb.toString();
  }

  public synchronized static void setWarrantPower(boolean inputPower){
    warrantPower = inputPower;
  }

  public static void changeTemplateForQSMBasic()
  {
      dataSource.changeTemplateForQSMBasic();
  }

  /**
   * The max-quota test runs first, so mode 2 wins when both quotas are reached. For example, with
   * free 100 and max 500, an accumulated 120 gives mode 1 and 500 gives mode 2. A free quota of -1
   * means mode 1 is never entered.
   */
  public static void checkSnapShotMode(){
  		int accumulated = getSnapshotAccumulatedQuota();
  		if (snapshotMaxQuota<=accumulated && snapshotQuotaLimited && isQuoteAvailable()){
  			snapshotFreeMode = false;
  			snapshotMode = 2;
  		}else if (snapshotFreeQuota<=accumulated && isQuoteAvailable() && snapshotFreeQuota!=-1){
  			snapshotFreeMode = false;
  			snapshotMode = 1;
  		}else{
  			snapshotFreeMode = true;
  			snapshotMode = 0;
  		}
  		
  }
  
  /**
   * Follows the current app id. App 2 and app 38 have fixed pages, and any other id uses
   * SingleStockII only when chinaQuotation is set.
   */
  public static void setMainPage(){
  	mainPage = getCurrentAppID();
  	switch(mainPage){
	  	case 2:
	  		swid = "SingleStock";
	  		break;
	  	case 38:
	  		swid = "SingleStockII";
	  		break;
	  	default:
	  		//for any other app id, use SingleStockII only in the china case.
	  		if (chinaQuotation){
	  			swid = "SingleStockII";
	  		}else{
	  			swid = "SingleStock";
	  		}
  	}
  }
  
  public static int getMainPage(){
 	 return mainPage;
  }

    /**
     * The array is copied but the Hashtables inside it are shared.
     */
    public static Hashtable[] getClientPageList(){
        return (Hashtable[])clientPageList.clone();
    }

  /**
   * Loads at most once. The flag stays set when the URL is null or parsing fails, so a later call
   * tries again.
   */
  public static synchronized void loadFontConfig(){
        if (fontConfigNotLoad){
            try {
                if (fontConfigURL != null){
                        InputStream tmp_is  = getURLConnection(fontConfigURL);
                        XMLConfigParser.parseXML(new InputSource((tmp_is)));
                        fontConfigNotLoad = false;
                }
            } catch (Exception e)
            {
                fontConfigNotLoad = true;
                e.printStackTrace();
            }
        }
    }

  /**
   * A supplied stream takes priority over the URL, but the URL is still recorded.
   */
  public static synchronized void loadColorConfig(String colorConfigURL, InputStream is){
      try {
          if (colorConfigURL != null){
        		  DataBridge.colorConfigURL = colorConfigURL;
                InputStream tmp_is;
                if (is == null){
                    tmp_is  = getURLConnection(colorConfigURL);
                }else{
                    tmp_is = is;
                }
                XMLConfigParser.parseXML(new InputSource((tmp_is)));
          }
      } catch (Exception e)
      {
          e.printStackTrace();
      }
  }

  public static synchronized void loadListConfig(String listConfigURL){
      try {
      	if (debugMode){
	    		writeLog("load list config from "+listConfigURL);
	    	}
          if (listConfigURL != null){
        	   DataBridge.listConfigURL = listConfigURL;
                    InputStream tmp_is  = getURLConnection(listConfigURL);
                    // Falls back to the bundled list config when the connection yields no stream.
                    if (tmp_is == null){
                        tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/listConfig.xml");
                    }
                    XMLConfigParser.parseXML(new InputSource((tmp_is)));
            }
      } catch (Exception e)
      {
          e.printStackTrace();
      }
  }
  
         public static synchronized void loadWorldConfig(String inputURL){
			      	try {
			      	if (debugMode){
				    		writeLog("load world config from "+inputURL);
				    	}
			          if (inputURL != null){
			        	   DataBridge.worldConfigURL = inputURL;
			        		InputStream tmp_is  = getURLConnection(inputURL);
			            if (tmp_is == null){
			        			tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/worldConfig.txt");
			           	}
						InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
						BufferedReader bufferedReader = new BufferedReader(tmp_isr);
						String tmp_str;	
								
						// Only the first line is read, expected as "name=A,B,C", which gives
						// {"A","B","C"}. A line without '=' throws inside the try, so worldIndices
						// keeps its previous value.
						if ((tmp_str=bufferedReader.readLine()) != null){
							String content = tmp_str.split("=")[1];
							worldIndices = content.split(",");
						}
			            }
			      } catch (Exception e)
			      {
			          e.printStackTrace();
			      }
				
		}    
}
