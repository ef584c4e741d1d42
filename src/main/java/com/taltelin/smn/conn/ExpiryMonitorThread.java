/*
 * Periodically asks a server whether the current logon session is still valid, and ends the
 * application's session on a bad answer. Each cycle waits on a shared monitor for the interval. It
 * then requests the check URL with the user and session ids and parses the first response line as
 * an integer. On 0 or 2 it calls DataBridge.duplicateLogon and stops. setExpiryQuit can wake the
 * wait early and make the loop exit without another server call. In Double logon mode each check
 * also sends a dummy request to DataBridge when no request has been made for 20 minutes.
 */
package com.taltelin.smn.conn;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * This ExpiryMonitorThread will send a URL connection request to the server 
 * to know if singlelogon or doublelogon session is expired or not at a specific time interval.
 * The result of this invoking is a number. eachs means:
 * 1. Still valid
 * 2. Expired
 * 0. Duplicated login
 * If the result is 0 or 2, this thread will call DataBridge duplicateLogon method.
 */
public class ExpiryMonitorThread extends Thread
{
	/**
	 * Used as the wait timeout. Object.wait with 0 waits until notified, so an interval of 0
	 * checks only after a wake-up.
	 */
	private int checkInterval;	//in milliseconds
	private String str_checkURL;

	private String str_finalURL;
	private URL checkURL;
	private BufferedReader bufferedReader;
	private InputStream is;
	private InputStreamReader isr;
	private int chkResult;
	
	/**
	 * Lock and wake-up channel shared by run and setExpiryQuit.
	 */
	public final Object monitor 	= new Object();
	protected boolean isduplicate = false;

	public ExpiryMonitorThread(int inInterval, String inURL)
	{
		checkInterval = inInterval;
		str_checkURL = inURL;
		
		isduplicate = false;
	}
	
	public void setInterval(int inInterval)
	{
		checkInterval = inInterval;
	}
	
	public void setURL(String inURL)
	{
		str_checkURL = inURL;
	}
	
	public void openURL(String in_url) throws Exception {
	    try
	    {
	    	is = null;
	    	// Cleared first so the reader run uses is either fresh or null.
	    	isr = null;
	    	bufferedReader = null;
			// Both ids are URL-encoded into the query, giving a URL of the form
			// base?DBUid=user&SID=session.
			String tmp_url = in_url + "?" + "DBUid=" + URLEncoder.encode(DataBridge.getUserID()) +
									"&" + "SID=" + URLEncoder.encode(DataBridge.getSessionID());
			checkURL = new URL(tmp_url);
			URLConnection httpConn = checkURL.openConnection();
			
			httpConn.setUseCaches(false);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			
			is = httpConn.getInputStream();
			// The response is decoded as Big5.
			isr = new InputStreamReader( is, "Big5");
			bufferedReader = new BufferedReader( isr );
	    }
    	catch (Exception e)
    	{
    		throw e;
    	}
	}
	
	/**
	 * 設定重覆連線旗標並喚醒監控執行緒, 使其結束.<br>
	 * 伺服器回復1:正常,0:重覆連線,2:過期帳號.
	 */
	public void setExpiryQuit(boolean up)
	{	//synchronize on the monitor shared with the checking thread
		// The up argument is not read, so any call requests a stop. notify must be called while
		// holding monitor, and it wakes run only if it is currently waiting.
		synchronized (monitor) 
		{
			isduplicate = true;
			monitor.notify();
		}
	}
	
	public void run(){
		while(!this.interrupted() && !isduplicate){
			if(DataBridge.isDebugMode()) writeLog( "while start" ); 
			try{
				if(DataBridge.isDebugMode()) writeLog( "before synchronized monitor" );
				synchronized(this.monitor)
				{
					if(DataBridge.isDebugMode()) writeLog( "before wait "+checkInterval ); 
					// Releases the monitor while waiting, and returns either after checkInterval
					// ms or on setExpiryQuit's notify. For example, 60000 gives one check a
					// minute.
					this.monitor.wait(checkInterval);
					if(DataBridge.isDebugMode()) writeLog( "after wait "+checkInterval );
					// Rechecked after waking so a quit request made during the wait ends the loop
					// without calling the server.
					if ( !isduplicate )
					{
						// When DataBridge reports the input stream not ready, this cycle only logs
						// and waits again.
						if ( DataBridge.checkInStreamReady() )
						{
						    try {
								 this.openURL(str_checkURL);
								 if ( bufferedReader != null )
								 {
									 // Only the first response line is used, and the streams are
									 // closed before it is parsed.
									 String tmpResult = bufferedReader.readLine();
                                                                       		                                                                                 
									 bufferedReader.close();
									 isr.close();
									 is.close();
                                                                       		                                                                                 
									 try 
									 {
										 chkResult = Integer.parseInt( tmpResult );
									 }
									 catch( NumberFormatException ne )
									 {
										 // A non-numeric or missing line becomes -1. Like 1, it
										 // matches no case, so polling continues.
										 chkResult = -1;
									 }   
                                                                       
									 switch ( chkResult )
									 {
										 case 0: 
											 this.writeLog("Login Duplicate! This application will be closed.");
											 DataBridge.duplicateLogon(null);
											 this.stop();
											 break;
										 case 2: 
											 this.writeLog("Account Expiried! This application will be closed.");
											 DataBridge.duplicateLogon(null);
											 this.stop();
											 break;
									 }	//end of switch
									 // to check service in stream if timeout needs to add a dummy request 
									 if(System.currentTimeMillis() - DataBridge.requestTime > 1200000L &&
									 		 DataBridge.logonMethod != null && DataBridge.logonMethod.compareTo("Double")==0)
									 {
										 DataBridge.sendDummyRequest();
									 }
								 }	//end of if        
						    }
							catch (Exception e)
							{
								// Any failure in this cycle is logged, and the loop tries again
								// after the next interval.
								this.writeLog("Exception : " + e);
								e.printStackTrace();
							}	//end of try-catch
					  }
					  else
						    this.writeLog("instream not ready, skip checking.");
					}
					else
					{
						if(DataBridge.isDebugMode()) writeLog( "5" );
						this.stop();
						break;
					}
				}	//end of synchronized
			}catch(InterruptedException ine){
				// Being interrupted during the wait ends the monitor instead of retrying.
				this.writeLog("cannot sleep, monitor will be stopped");
				this.stop();
				break;
			}
		}
	}
	protected static void writeLog(String slog)
	{			
		// Prints only when DataBridge.debugMode is on.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][ExpiryMonitorThread] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}
