package com.taltelin.smn.conn;

import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.resource.SpreadItem;
import com.taltelin.smn.common.resource.SpreadItemList;
import com.taltelin.smn.lp.LPManager;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.SMNUtil;
import com.taltelin.smn.util.stringEncode;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import org.apache.commons.lang.StringUtils;

/**
 Static access to the application's data source, spread tables, watch lists,
 page state and remote resources.
 */

public class DataBridge {
    public static LPManager LPManager_2=null;

    /**
     * Indexed as [tab][slot]; each tab holds watchListTagPageSize slots.
     */
    public static String[][] watchListItems;
    public static  int watchListTagPageSize = 20;

    /**
     * Picks the logo entries in the zip and is stripped from their names to form the keys.
     */
    public static String issuerFocusLogoSuffix = ".jpg";

    /**
     * The group number sent to the stock list service. It is "1" except while a request URL is
     * being built.
     */
    public static String productGroup="1";

    //Data source
    private static DataSource dataSource;

    //Information Clients
    private static IInfoClients[] infoClient = new IInfoClients[101];

    //Single Stock
    public static PageInfo singleStockPageInfo = null;

    //Spread Table
    public static SpreadItemList spreadItemList = new SpreadItemList();

    public static String updateStockListURL = null;
    public static String resetStockListURL = null;

    public static void setDoubleStockUpperViewPage(String pageNo) {
        if(checkInfoClient(10)) {
            // Every client in slot 10 must be a DoubleStock, or the cast throws
            // ClassCastException. Slot 28 is used only when slot 10 fails checkInfoClient.
            infoClient[10].getClients().forEach(e -> ((DoubleStock)e).setInputBoxPage(pageNo));
        } else if(checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStock)e).setInputBoxPage(pageNo));
        }

    }

    /**
     * Appends the rows of a spread table file to spreadItemList. The list is not cleared first, so
     * a second load adds to the first and may merge into its last item. A failure to open or read
     * ends loading silently and keeps the rows read so far.
     */
    public static void setSpreadTable(URL myURL) {
	  	
    	  String data=null;
    	  
          try {
        	 
        	  URL url = myURL;
        	  BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
              
              if (br!=null) {
                  data = br.readLine();
  				
                  while (data != null) {
                      data = data.trim();
                      
                      // ignore empty line and remark line began with "!"
                      if (data.length()>0 && data.charAt(0)!='!') {
                          Vector tokenData = SMNUtil.getTokenizedStringToVector(data,",");
                          
                          // valid record must have 4 comma-separated data  
                          if (tokenData.size()==4) {  
                              String firstItem = tokenData.firstElement().toString();
                              String secondItem = tokenData.elementAt(1).toString();
                              String thirdItem = tokenData.elementAt(2).toString();
                              String forthItem = tokenData.lastElement().toString();
                                                          
                              // ignore invalid record with field length=0
                              if (firstItem.length() >0 && secondItem.length()>0 &&
                                      thirdItem.length()>0 && forthItem.length()>0) {

                                  SpreadItem spreadItem = new SpreadItem();
                                    
                                  // set data to spreadItem
                                  spreadItem.setSpdTableCode(Integer.valueOf(firstItem));
                                  spreadItem.setFromPrice(Double.valueOf(secondItem));
                                  spreadItem.setToPrice(Double.valueOf(thirdItem));
                                  spreadItem.setSpread(Double.valueOf(forthItem));
    
                                  
                                  // for same spdTableCode and spread as the last item,
                                  // extend the last item's range instead of adding a new one
                                  if (spreadItemList.size()>0 &&
                                          spreadItem.getSpdTableCode()== ((SpreadItem) spreadItemList.lastElement()).getSpdTableCode() &&
                                          spreadItem.getSpread()== ((SpreadItem) spreadItemList.lastElement()).getSpread()) {
    
                                      // Only adjacent rows merge. For example, "1,0.01,0.25,0.001"
                                      // followed by "1,0.25,0.50,0.001" leaves one item from 0.01
                                      // to 0.50.
                                      SpreadItem tmpItem = (SpreadItem) spreadItemList.lastElement();
                                      int lastIndex = spreadItemList.indexOf(tmpItem);
                                      
                                      tmpItem.setToPrice(spreadItem.getToPrice());
                                      
                                      spreadItemList.setElementAt(tmpItem, lastIndex);
                                      
                                  } else {
                                      spreadItemList.addElement(spreadItem);
                                  }                              
                              } // valid data field length
                          } // 4 data fields 
                      } // bypass remark line 
                      data = br.readLine();
                  }  // while (data != null)
                  
                  br.close();
              } // br!= null 
          } // try    
           catch (MalformedURLException e) {
          } catch (IOException e) {
          }
    }

    public static void sendOptionListRequest(boolean needReg,String reg,String fid, int appID) {
        if(dataSource != null){
            dataSource.sendOptionListRequest(needReg,reg,fid, appID);
        }

    }

    /**
     * Moves a price down by level bid ticks from spread table spdTableCode and returns it as text,
     * rounded to 4 decimals. For example, "10.0" with level 2 and a bid spread of 0.02 gives
     * "9.96". A level of 0 or less returns only the rounded input, and null returns null.
     * Non-numeric text throws NumberFormatException.
     */
    static public String getBidSpreadValue(String bidAskValue,int level,int spdTableCode){
       	
        if(bidAskValue != null){
            double spdValue = new Double(bidAskValue);
            if (spdValue<0) {
                // Negative values are negated before Math.round so that halves round away from
                // zero on both sides. For example, -1.23455 gives -1.2346, where Math.round on the
                // negative value would give -1.2345.
                spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
            } else {
            	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
            }
        	
            for(int i=0; i< level ; i++){
            	// Each tick is looked up at the current price, so a walk can cross into a band
            	// with a different spread. Rounding after every step keeps floating error from
            	// building up across steps.
            	spdValue -= spreadItemList.getBidSpread(spdValue,spdTableCode);
            	
            	if (spdValue<0) {
                    spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
                } else {
                	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
                }
            }            	
        	
            return ""+spdValue;

        }

        return null;

    }

    /**
     * Mirror of getBidSpreadValue that moves up by level ask ticks. For example, "10.0" with level
     * 2 and an ask spread of 0.02 gives "10.04".
     */
    static public String getAskSpreadValue(String bidAskValue,int level,int spdTableCode){
       	
        if(bidAskValue != null){
            double spdValue = new Double(bidAskValue);
            if (spdValue<0) {
                spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
            } else {
            	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
            }
        	
            for(int i=0; i< level ; i++){
            	spdValue += spreadItemList.getAskSpread(spdValue,spdTableCode);
            	
            	if (spdValue<0) {
                    spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
                } else {
                	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
                }
            }            	
        	
            return ""+spdValue;
        }
        return null;

    }



    public static String getCurrentPage(int appID){
    	if(dataSource != null){
            return dataSource.getCurrentPage(appID);
    	}        	
        return null;
    }



    public static String getLastPage(int appID){
        if(dataSource != null){
            return dataSource.getLastPage(appID);
        }
        return null;
    }

    public static String getLastPage_4Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_4Stock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_8Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_8Stock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_USStock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_USStock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_25Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_25Stock(workspacepos);
        }
        return null;
    }

    /**
     * Call the dataSource to clear the warrant filter.
     */
    public static void clearWarrantFilter() {
        // This has no data source check and throws NullPointerException when none is set. The same
        // holds for the other clear, has and set methods below; only the getters return null.
        dataSource.clearWarrantFilter();
    }

    /**
     * @return if the warrant filter has been saved in the dataSource.
     */
    public static boolean hasWarrantFilter() {
        return dataSource.hasWarrantFilter();
    }

    /**
     * Returns the warrant filter saved in the dataSource, or null if there is no dataSource.
     */
    public static boolean[] getWarrantFilter() {
        if(dataSource != null){
            return dataSource.getWarrantFilter();
        }
        return null;
    }

    /**
     * Call the dataSource to save the warrant filter.
     */
    public static void setWarrantFilter(boolean[] wFilter) {
        dataSource.setWarrantFilter(wFilter);
    }

    public static int fontOffset = 0;
    public static void setFontOffset(int offset){
        fontOffset = offset;
    }

    /**
     * Call the dataSource to clear the tv layout.
     */
    public static void clearTvLayout() {
        dataSource.clearTvLayout();
    }

    /**
     * @return if the tv layout has been saved in the dataSource.
     */
    public static boolean hasTvLayout() {
        return dataSource.hasTvLayout();
    }

    /**
     * Returns the tv layout saved in the dataSource, or null if there is no dataSource.
     */
    public static String getTvLayout() {
        if(dataSource != null){
            return dataSource.getTvLayout();
        }
        return null;
    }

    /**
     * Call the dataSource to save the tv layout. Null or empty input is not saved.
     */
    public static void setTvLayout(String tvLayout) {
        if(tvLayout == null || tvLayout.isEmpty()){
            // A null or empty layout is only logged, so a saved layout cannot be replaced by an
            // empty one here.
            writeLog("Input is null, tvLayout not set");
        } else{
            dataSource.setTvLayout(tvLayout);
        }

    }


    /**
     * Call the dataSource to clear the font ratio.
     */
    public static void clearFontRatio() {
        dataSource.clearFontRatio();
    }

    /**
     * @return if the font ratio has been saved in the dataSource.
     */
    public static boolean hasFontRatio() {
        return dataSource.hasFontRatio();
    }

    /**
     * Returns the font ratio saved in the dataSource, or null if there is no dataSource.
     */
    public static double[] getFontRatio() {
        if(dataSource != null){
            return dataSource.getFontRatio();
        }
        return null;
    }

    /**
     * Call the dataSource to save the font ratio.
     */
    public static void setFontRatio(double[] fontRatio) {
        dataSource.setFontRatio(fontRatio);
    }


    /**
     * Call the dataSource to clear the width height array.
     */
    public static void clearWidthHeight(int appID) {
        dataSource.clearWidthHeight(appID);
    }

    /**
     * @return if the width height array has been saved in the dataSource.
     */
    public static boolean hasWidthHeight() {
        return dataSource.hasWidthHeight();
    }

    /**
     * Returns the width height array saved in the dataSource, or null if there is no dataSource.
     */
    public static int[] getWidthHeight() {
        if(dataSource != null){
            return dataSource.getWidthHeight();
        }
        return null;
    }

    /**
     * Call the dataSource to save the width height array.
     */
    public static void setWidthHeight(int[] widthHeight) {
        dataSource.setWidthHeight(widthHeight);
    }

    /**
     * Layouts with several stocks are split and stored per position: 3 and 27 as double stock, 83
     * and 84 as 4-stock, 86 as 8-stock and 88 as 25-stock. Every other appID is stored as given. A
     * null or empty page, or a missing data source, is ignored.
     */
    public static void setLastPage(int appID, String inPage){
        if(dataSource != null && !StringUtils.isEmpty(inPage)) {
            switch(appID){
                case 3:
                case 27:
                    setLastDoubleStockPage(inPage);
                    return;
                case 83:
                case 84:
                    setLastPage_4Stock(inPage);
                    return;
                case 86:
                    setLastPage_8Stock(inPage);
                    return;
                case 88:
                    setLastPage_25Stock(inPage);
                    return;
            }
            dataSource.setLastPage(appID, inPage);
        }
    }

    public static void setLastPage_4Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_4Stock(workspacepos, inPage);
        }
    }

    /**
     * Set the page(s) for the last double stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastDoubleStockPage(String inPage) {
        // The expected format is "upper,lowerView-lowerPage". For example, "5,12-700" stores "5"
        // as the page of app 28, "12" as the last lower view and "700" as the page of app 12. A
        // lower view of 0 or less is recorded without a page, and a non-numeric view throws
        // NumberFormatException. A null inPage throws before the data source check.
        String[] stkArray = inPage.split(",");
        if(dataSource == null) return;
        if(stkArray.length > 0){
            dataSource.setLastPage(28, stkArray[0]); //upper stock
        }
        if(stkArray.length > 1){
            String[] stkInfo = stkArray[1].split("-"); //lower stock view and stockno
            if (stkInfo.length > 1) {
                setLastLowerView(stkInfo[0]);
                if(Integer.parseInt(stkInfo[0]) > 0) {
                    dataSource.setLastPage(Integer.parseInt(stkInfo[0]), stkInfo[1]); //lower stock data
                }
            }
        }
    }

    /**
     * Set the page(s) for the last stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastPage_4Stock(String inPage) {
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 5 positions, 0 to 4; further items are ignored.
            for(int i=0; i < 5 && i < stkArray.length; i++) {
                dataSource.setLastPage_4Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastPage_8Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_8Stock(workspacepos, inPage);
        }
    }

    /**
     * Set the page(s) for the last stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastPage_8Stock(String inPage) {
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 9 positions, 0 to 8; further items are ignored.
            for(int i=0; i < 9 && i < stkArray.length; i++) {
                dataSource.setLastPage_8Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastPage_25Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_25Stock(workspacepos, inPage);
        }
    }

    public static void setLastPage_25Stock(String inPage) {
        writeLog("setLastPage_25Stock = [" + inPage + "]");
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 26 positions, 0 to 25; further items are ignored.
            for(int i=0; i < 26 && i < stkArray.length; i++) {
                dataSource.setLastPage_25Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastLowerView(String inlastlowerview) {
        if(dataSource != null){
            dataSource.setLastLowerView(inlastlowerview);
        }
    }

    public static String getLastLowerView() {
        if(dataSource != null){
            return dataSource.getLastLowerView();
        }
        return null;
    }

    public static void setLastLowerViewNo(String inlastlowerviewno) {
        if(dataSource != null){
            dataSource.setLastLowerViewNo(inlastlowerviewno);
        }
    }

    public static String getLastLowerViewNo() {
        if(dataSource != null){
            return dataSource.getLastLowerViewNo();
        }
        return null;
    }




    public static String getSingleStockPage(){
        if(singleStockPageInfo != null){
            return singleStockPageInfo.PageNo;
        }
        return null;
    }

    /**
     * Sends the slots of tab tagPage (0-based) as group tagPage+1. It requires a non-blank user
     * and session ID and a loaded profile; otherwise it only logs. All exceptions are logged and
     * not rethrown.
     */
    public static void updateStockListProfile(String profileName, int tagPage) {
        if (getUserID() == null || getUserID().trim().equals("") ||
                getSessionID() == null || getSessionID().trim().equals("") ||
                stockListProfileNotLoad) {
            writeLog("updateStockListProfile Error. userid & sessionid may be null");
            return;
        }

        try {
            //create the page string for SMN stock list profile
            String tmp_stockListStr = "";
            int tmpgrp = tagPage + 1; //tagPage is 0-based
            productGroup = Integer.toString(tmpgrp);
            // Each filled slot becomes "slot^page", joined by "%0A". Empty slots are skipped but
            // keep their index, so pages in slots 0 and 2 give "0^p%0A2^q".
            // watchListItems[tagPage] needs at least watchListTagPageSize entries.
            for (int i = 0; i < watchListTagPageSize; i ++) {
                if (watchListItems[tagPage][i] != null) {
                    if (tmp_stockListStr.compareTo("") !=0) {
                        tmp_stockListStr += "%0A"; //%0A represent new line
                    }
                    try {
                        if (getMarketFromPage(watchListItems[tagPage][i]).equalsIgnoreCase("HK")) {
                            tmp_stockListStr += (i + "^" + removePagePrefix(watchListItems[tagPage][i]));
                        }else{
                            // Non-HK pages are sent with every "/" removed, and a page that is
                            // blank after that is not sent.
                            String tempString = null;
                            tempString = watchListItems[tagPage][i].replace("/", "");
                            if (tempString == null || tempString.trim().isEmpty()) {
                                continue;
                            } else {
                                tmp_stockListStr += (i + "^" + tempString);
                            }
                        }
                    } catch (Exception err) {
                        // If the market lookup throws, the slot is sent unchanged.
                        tmp_stockListStr += (i + "^" + watchListItems[tagPage][i]);
                    }

                }
            }

            // Spaces become '+' before printBytes encodes the name.
            if (profileName.indexOf(" ")!=-1) {
                profileName = profileName.replace(' ', '+');
            }

            profileName = stringEncode.printBytes(profileName);
            if(isDebugMode()) {
                writeLog("updateStockList : " + profileName);
            }
            String tmpProfileName = profileName;

            //request URL
            String tmp_url = DataBridge.updateStockListURL
                    +"?DBUid="+getUserID()
                    +"&DBSid="+getSessionID()
                    +"&grp="+productGroup
                    +"&listname="+profileName;
            // productGroup holds the tab's group only while the URL is built. It returns to "1"
            // here so later readers see the default.
            productGroup = "1";

            // the session id is masked in the log
            if (isDebugMode()) writeLog("updateStockListProfile() URL="+tmp_url.replace(getSessionID(), "****"));
            byte[] bytes = ("stock_lists="+tmp_stockListStr).getBytes();

            URL update_url = new URL(tmp_url);

            InputStream tmp_is = getConnection(update_url,true,bytes);
            // The response is read as Big5 to its end but not used. Only reaching the end leads to
            // the completion log.
            InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
            BufferedReader bufferedReader = new BufferedReader(tmp_isr);
            String tmp_str = bufferedReader.readLine();

            // drain the response
            while ( tmp_str != null) {
                tmp_str = bufferedReader.readLine();
            }
            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            writeLog("Saving stock list completed");

        } catch (Exception err) {
            writeLog("updateStockListProfile() Exception:"+err);
            err.printStackTrace();
        }
    }


    /**
     * Uses the same preconditions and group numbering as updateStockListProfile but sends no slot
     * data.
     */
    public static void resetStockListProfile(int tagPage) {
        if (getUserID() == null || getUserID().trim().equals("") ||
                getSessionID() == null || getSessionID().trim().equals("") ||
                stockListProfileNotLoad) {
            writeLog("resetStockListProfile Error. userid & sessionid may be null");
            return;
        }
        try {
            int tmpgrp = tagPage + 1; //tagPage is 0-based
            productGroup = Integer.toString(tmpgrp);

            //request URL
            String tmp_url = DataBridge.resetStockListURL
                    +"?DBUid="+getUserID()
                    +"&DBSid="+getSessionID()
                    +"&grp="+productGroup;
            productGroup = "1";

            // the session id is masked in the log
            if (isDebugMode()) writeLog("resetStockListProfile() URL="+tmp_url.replace(getSessionID(), "****"));

            URL update_url = new URL(tmp_url);

            InputStream tmp_is = getConnection(update_url,true,null);
            InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
            BufferedReader bufferedReader = new BufferedReader(tmp_isr);
            String tmp_str = bufferedReader.readLine();

            // drain the response
            while ( tmp_str != null) {
                tmp_str = bufferedReader.readLine();
            }

            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            writeLog("Reset stock list completed");

        } catch (Exception err) {
            writeLog("resetStockListProfile() Exception:"+err);
            err.printStackTrace();
        }
    }

    /**
     * Downloads the issuer logo zip and fills LPManager_2.LPIconHash, trying up to totalRetry
     * times. A totalRetry of 0 or less returns false without a request. Synchronized so two calls
     * of this method cannot clear and fill the table at once.
     */
    public static synchronized boolean loadLPIconMappingFile(int totalRetry){
        boolean lpLogoLoaded=false;

        for(int tryCount=0;tryCount<totalRetry&&!lpLogoLoaded;tryCount++){
            ZipInputStream zis=null;
            InputStream tmp_is = null;
            try {

                writeLog("get Issuer Logo from "+LPManager_2.getLogoURL());
                URL update_url = new URL(LPManager_2.getLogoURL());
                URLConnection httpConn = update_url.openConnection();
                httpConn.setAllowUserInteraction(true);
                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();

                tmp_is = httpConn.getInputStream();
                int len = httpConn.getContentLength();
                // The whole body is read into a buffer sized by Content-Length before unzipping. A
                // missing length (-1) throws here and counts as a failed attempt.
                byte bs[] = new byte[len];

                int count = 0;

                while (count < len) {
                    count += tmp_is.read(bs, count, len - count);
                }

                zis = new ZipInputStream(new ByteArrayInputStream(bs));
                ZipEntry entry;

                // The table is emptied at the start of every attempt, so a failed attempt can
                // leave it empty or partly filled.
                if(LPManager_2.LPIconHash ==null){
                    LPManager_2.LPIconHash = new Hashtable<>();
                }else{
                    LPManager_2.LPIconHash.clear();
                }

                while((entry = zis.getNextEntry()) != null) {

                    String fileName = entry.getName().trim();

                    if(fileName.endsWith(issuerFocusLogoSuffix)){

                        Image image = ImageIO.read(zis);
                        // The key is the entry name before the first occurrence of the suffix, so
                        // "abc.jpg" is stored as "abc".
                        LPManager_2.LPIconHash.put(fileName.substring(0,fileName.indexOf(issuerFocusLogoSuffix)), image);

                    }
                }

                zis.close();
                tmp_is.close();

                // An archive with no matching entries counts as a failure and is tried again.
                if(LPManager_2.LPIconHash.size()<=0){
                    throw new Exception("no logo found in the zip file: "+LPManager_2.getLogoURL());
                }

                lpLogoLoaded = true;

            } catch (Exception e) {
                writeLog("loadLPIconMappingFile fail. tryCount="+tryCount);
                e.printStackTrace();
                try{
                    // The back-off grows linearly: 500 ms after the first failure, 1000 ms after
                    // the second, and so on, including after the last attempt.
                    Thread.sleep(500*(tryCount+1));
                }catch(Exception re){
                    writeLog("exception thrown when waiting for reload Issuer Logo");
                    re.printStackTrace();
                }
                lpLogoLoaded = false;
            }

        }

        return lpLogoLoaded;
    }



    /**
     * Must be false before stock list profiles can be saved or reset.
     */
    public static boolean stockListProfileNotLoad = true;

    public static boolean mappingFileNotLoad = true;
    /**
     * Maps first-field codes containing ".HK" to the third field of the same line of ahpage.txt.
     */
    public static Hashtable AHStockNoHash = null;
    public static String mappingURL = null;

    /**
     * Loads the A/H mapping once. The flag is cleared only after a full success, so any failure
     * leaves it set and the next call downloads again.
     */
    public static void loadMappingFile() {
        try {
            if (mappingFileNotLoad) {
                URL update_url = new URL(mappingURL);
                URLConnection httpConn = update_url.openConnection();
                httpConn.setAllowUserInteraction(true);
                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();

                InputStream tmp_is = httpConn.getInputStream();
                int len = httpConn.getContentLength();
                byte bs[] = new byte[len];
                int count = 0;

                while (count < len) {
                    count += tmp_is.read(bs, count, len - count);
                }

                ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bs));
                InputStreamReader tmp_isr=null;
                BufferedReader bufferedReader=null;
                ZipEntry entry;

                if (AHStockNoHash == null) {
                    AHStockNoHash = new Hashtable();
                }else{
                    // The table is cleared before parsing, so after a failed load it may be partly
                    // filled.
                    AHStockNoHash.clear();
                }
                while((entry = zis.getNextEntry()) != null) {

                    // Only the entry named ahpage.txt, in any letter case, is read, as UTF-8.
                    if (entry.getName().trim().equalsIgnoreCase("ahpage.txt")) {
                        tmp_isr = new InputStreamReader(zis,"UTF8");
                        bufferedReader = new BufferedReader(tmp_isr);
                        String tmp_str=null;

                        while((tmp_str=bufferedReader.readLine()) != null) {
                            try {
                                // Delimiters are returned as tokens, so "X.HK,Y" yields "X.HK",
                                // "," and "Y", and the second call skips the comma. A line with
                                // fewer tokens throws and is skipped.
                                StringTokenizer token = new StringTokenizer(tmp_str, ",", true);
                                String stockNoH = token.nextToken().trim();
                                token.nextToken().trim();
                                String stockNoA = token.nextToken().trim();

                                if (stockNoH.indexOf(".HK")>=0) {  //We are adding only H index in the Hashtable
                                    AHStockNoHash.put(stockNoH, stockNoA);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                writeLog("Size of AHStockNo HashTable:"+AHStockNoHash.size());
                zis.close();
                tmp_is.close();
                bufferedReader.close();
                mappingFileNotLoad = false;
            }

        } catch (Exception err) {
            err.printStackTrace();
            mappingFileNotLoad = true;
        }
    }

}
