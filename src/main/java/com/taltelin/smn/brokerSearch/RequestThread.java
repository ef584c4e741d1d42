package com.taltelin.smn.brokerSearch;

import com.taltelin.smn.conn.DataBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class RequestThread extends Thread{

	BrokerSearch brokerSearch;
	String requestURL;
	String brokerid;
	String searchAll;
	long sleepTime;

	/** Streams of the current CSV server connection */
	private InputStream is;
	private InputStreamReader isr;
	private BufferedReader bufferedReader;
	private URL url_to_open;
	
	public RequestThread(BrokerSearch brokerSearch, String requestURL, String id, String searchCode, int pollInterval){
	
	this.brokerSearch = brokerSearch;
	this.requestURL = requestURL;
	this.brokerid = id;
	this.searchAll = searchCode;
	this.sleepTime = pollInterval;
	// The constructor starts the thread itself, after every field is set.
	this.start();		
	
	}


	public void run() {
	
		// Polls until BrokerSearch interrupts it (another search, or the app closed); an exception
		// that reaches the last catch skips the sleep, so the next request follows at once. It is
		// no longer stopped: Thread.stop could land in the JDK's buffer cleaner in the middle of a
		// socket read, which then ended the whole program.
		while(!isInterrupted()){
			
			try{
				requestData();
				sleep(sleepTime);
			}catch(InterruptedException e){
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
			
	}


	public void requestData(){
		
		Vector bidList = new Vector();
		Vector askList = new Vector();		
		
		int tryCount = 0, maxTryCount = 2;
    boolean connectSuccess = false;
    boolean receivedClearingData = false;
		
		String tmpURL = requestURL + "?filetype=CSV&name=A&brokerid=" + brokerid + "&searchall=" + searchAll;
 
    if (DataBridge.isDebugMode()) writeLog("tmpURL: " + tmpURL);

    // At most two connection attempts per poll.
    while (!connectSuccess && tryCount < maxTryCount) {
      try {
        tryCount ++;
        openURL(tmpURL);
        connectSuccess = true;
      } catch (Exception e) {
        writeLog("Connection Failed " + tryCount + " " + e);
        e.printStackTrace();
      }
    }

    // openURL clears bufferedReader first, so it is null here only when both attempts failed.
    if (bufferedReader != null) {

			try {
																			
	      String inLine = bufferedReader.readLine();   
	      // A first line of "-1,-1,-1,-1,-1" marks cleared data: reloadData then gets two empty
	      // lists.
	      if (inLine != null && inLine.compareTo("-1,-1,-1,-1,-1") == 0) {
	      	receivedClearingData = true;
	      	
	      } else if (inLine != null) {
          while (inLine != null && bufferedReader != null) {
            if (inLine != null) {
	              // Commas come back as tokens, so empty fields still count: "b,,0005" gives
	              // data[0] = "b", data[1] = null, data[2] = "0005".
	              StringTokenizer cToken = new StringTokenizer(inLine, ",", true);
	              ResultRecord record = new ResultRecord();
                String [] data = new String[8];

                // empty fields between consecutive commas still advance the index
                int i = 0;
								String lastToken = ",";
	              while (cToken.hasMoreTokens()) {
	                String thisToken = (String) cToken.nextToken();
									if (thisToken.compareTo(",") != 0 && lastToken.compareTo(",") == 0) {
	                  data[i] = thisToken; i++;
	                }
	                else if (thisToken.compareTo(",") == 0 && lastToken.compareTo(",") == 0) {
	                  i++;
	                }
	                lastToken = thisToken;
	              }
	
								if (data != null) {
	                record.bidOrAsk = data[0];
	                // An empty spread keeps 0; a non-numeric one throws and drops the whole
	                // response.
	                if (data[1] != null) record.spread  = Integer.parseInt(data[1]);
	                record.stockCode = data[2];
	                record.price = data[3];
	                record.name_EN = data[4];
	                record.name_TW = data[5];
	                record.name_CN = data[6];
	                record.brokerID = data[7];
                }
	              
	              if (record.bidOrAsk.compareTo("b") == 0) bidList.addElement(record);
	              else
	              if (record.bidOrAsk.compareTo("a") == 0) askList.addElement(record);
	
            }
            inLine = bufferedReader.readLine();
						if (DataBridge.deepDebugMode) writeLog(inLine);
          }
      	}
      } catch (Exception e) {
      		e.printStackTrace();
          // A failure on any line discards every record read so far, so only complete responses
          // are delivered.
          bidList.removeAllElements();
          askList.removeAllElements();
      	}
      	disconnectURL();
        // Only the thread currently held in brokerSearch.requestThread, and not interrupted,
        // delivers data, so results from a replaced thread are dropped; an empty response without
        // the clearing marker leaves the tables unchanged.
        if ((brokerSearch.requestThread == Thread.currentThread()) && !isInterrupted() && (
             (receivedClearingData) || (bidList.size() > 0) || (askList.size() > 0) ) )
          brokerSearch.reloadData(bidList, askList);
        else writeLog("[BrokerSearch RequestThread] skip brokerid");
    
    }

	}
	
	public void openURL(String in_url) throws Exception {
	    try {
	      is = null;
	      isr = null;
	      bufferedReader = null;
	
	      // The security key is appended on every attempt.
	      URL url_to_open = new URL(in_url+"&secKey="+DataBridge.SecKey);
	      URLConnection httpConn = url_to_open.openConnection();
	      httpConn.setDoInput(true);
	      httpConn.setUseCaches(false);
	      httpConn.connect();
				
	      is = httpConn.getInputStream();
	      // The response is decoded as UTF-8, which the Chinese name fields depend on.
	      isr = new InputStreamReader(is, "UTF8");
	
	      bufferedReader = new BufferedReader(isr);
	    } catch (Exception e) {
	      throw e;
	    }
  	}
	
		/** Used to disconnect with CSV server */
	  private void disconnectURL() {
	    try {
	      // Each stream is closed in its own try, so one failing close does not skip the rest.
	      if (bufferedReader != null) bufferedReader.close();
	    } catch (Exception e) { writeLog("[FTLogM] close buffered reader : " + e); }
	
	    try {
	      if (isr != null) isr.close();
	    } catch (Exception e) { writeLog("[FTLogM] close input stream reader : " + e); }
	
	    try {
	      if (is != null) is.close();
	    } catch (Exception e) { writeLog("[FTLogM] close input stream : " + e); }
	
	  }
	  
  /** Used to write the log */
	protected static void writeLog(String slog) {
		// Messages are printed only in debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "" + "\t" + "][RequestThread] " + slog;
		if (DataBridge.debugMode) System.out.println(slog);
	}



}
