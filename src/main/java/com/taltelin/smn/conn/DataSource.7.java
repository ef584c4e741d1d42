package com.taltelin.smn.conn;

import java.applet.Applet;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class DataSource implements Runnable {
    private static final String version = "SMP5_v" + DataBridge.ver + "_b" + DataBridge.build.substring(8, 11);
    private long time3 = 0, time4;
    private boolean firstTime = true;

    //--- for single/double connection usage
    private static boolean isSingleConnectionUsed = true;
    private static boolean isSingleConnectionLogonSuccessed = true;

    private boolean isLogonMonitorUsed = false;

    private static int numOfConnectionFailed = 0;

	private static long waitInterval = 0L;

	private static LogonMonitorThread monitor = null;

	private static boolean logonSuccessed = false;

	private static final String DELIMITER = new String("\r\n");
	private static int streamPort = 443;
	private static String hostPort = "443";
	private static String[] proxyUserInfo = null;
	private static String epass = null;
	private static ProxyLogon proxyConnection = null;
	private static String host = null;
	private static Socket streamSocket = null;
	private static InputStream inputStream;
	private static OutputStream outputStream;
	private static String loginURL;
	private static String loginDomain;
	private static String dc_hostName;
	private static String sc_hostName;
	private static String userid;
	private static String sessionid;
	private static InputStream dsInputStream;
	private static URL streamURL;
	private static String ISServer;
	private static String sessionID;
	private String proxyName;
	private int proxyPort;
	private int connectionSeqNo = 0;
	private long reconnectPeriod = 50L;
	private long lastConnectTime = 0L;
	private String prangeid = "8";
	private long serverResponseTime = -1L;

	public static long getNextWaitInterval() {
		if (waitInterval != 0L && waitInterval != DataBridge.logonStartWaitTime + 4 * DataBridge.logonIntervalWaitTime) {
			if (waitInterval == DataBridge.logonStartWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + DataBridge.logonIntervalWaitTime;
			} else if (waitInterval == DataBridge.logonStartWaitTime + DataBridge.logonIntervalWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + 2 * DataBridge.logonIntervalWaitTime;
			} else if (waitInterval == DataBridge.logonStartWaitTime + 2 * DataBridge.logonIntervalWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + 4 * DataBridge.logonIntervalWaitTime;
			}						
		} else {
			waitInterval = DataBridge.logonStartWaitTime;
		}
		return waitInterval;
		
	}
	
	public class RunJSThread extends Thread {

	   private String cmdString;
	   private Applet applet;
	   private JSObject window;
		
	   public RunJSThread(String inStr, Applet w) {
		  cmdString = inStr;
		  applet = w;
	   }
	   
	   public void run() {
		  try {
			JSObject window = JSObject.getWindow(applet);
			if (window != null) {
				window.eval(cmdString);
			} else {
				writeLog("cannot get window");
			}
		  } catch (Exception e) {
			writeLog("cannot run js : " + e);
		  }		  
	   }
	}

	public class LogonMonitorThread extends Thread {
		private long submittedTime = 0L;

		public LogonMonitorThread() {
			submittedTime = System.currentTimeMillis();
		}

		public void run() {

			long waitTime = 5000L;
			
			if (isLogonMonitorUsed == false) {
				//-- first wait time, wait 5 seconds
				waitTime = 5000L;
				isLogonMonitorUsed = true;
			} else {
				waitTime = DataSource.getNextWaitInterval();
			}

			writeLog("LogonMonitorThread| Start Monitoring, wait for " + waitTime / 1000L + " seconds");
			try {
				sleep(waitTime);
			} catch (InterruptedException ie) {
				writeLog("LogonMonitorThread| InterruptedException.");
			} catch (ThreadDeath e) {
		    	writeLog("LogonMonitorThread| Thread Death.");
				return;
			}
			if (logonSuccessed) {
				writeLog("LogonMonitorThread| R0 received within given wait interval " + waitTime / 1000L + " (" + (System.currentTimeMillis() - submittedTime) / 1000L + "),  seconds");
			} 
			if (!logonSuccessed) {
				writeLog("LogonMonitorThread| clear request socket by monitor thread");
				DataBridge.addLogMsg("[LogonMonitorThread] Logon Message no response", false, true);
				if (isSingleConnectionUsed == true) {
					clearRequestSocket();
				} else {
					clearDCDownStream();
				}
				writeLog("LogonMonitorThread| Have not recieved R0 within given interval " + waitTime / 1000L + " seconds, disconnect and send request again");
			}

		}
	}

       //single connection
    private InputStream singleConnection()
    {
		writeLog("Single Connection " + DataBridge.version);
        clearRequestSocket();
		
		if (monitor != null) {
			monitor.stop();
		}
		logonSuccessed = false;
		
		if (DataBridge.getAFEpackageID() != null && DataBridge.getAFEpackageID().length() > 0)
		{
		       prangeid = DataBridge.getAFEpackageID().substring(0, 1);
		}

		host = sc_hostName + "." + loginDomain;
		writeLog("Host: " + host);
		if (connectionSeqNo < 9999999)
			connectionSeqNo++;
		
		epass = "userid=" + userid + "&sessionid=" + sessionid + "&prodrangeid=" + prangeid + "&seq=" + connectionSeqNo + "&ver=" + version + "_" + DataBridge.getAFEpackageID() + "_" + System.getProperty("java.version") + DELIMITER;
		// the session id is kept out of the log
		String loggedEpass = epass.replace("sessionid=" + sessionid, "sessionid=***");
		writeLog("epass: " + loggedEpass);


		if (System.currentTimeMillis() - lastConnectTime > 10 * 1000)
		{
			reconnectPeriod = 50;
			writeLog("Last Up time = " + (System.currentTimeMillis() - lastConnectTime) + ", reset reconnection time to: " + reconnectPeriod);
		}
		
		if (isSingleConnectionLogonSuccessed == false && firstTime == false && DataBridge.needSaveLog)
		{
			reconnectPeriod = DataBridge.FirstLogonDetectionWaitTime;
		}
		
        try  
		{
			writeLog("Make connection after " + reconnectPeriod);
			Thread.sleep(reconnectPeriod);
		}catch(Exception e){}
        
		//DJDN-start
		time3 = System.currentTimeMillis();
		//DJDN-end
		
		lastConnectTime = System.currentTimeMillis();
		proxyName = DataConnUtils.getInstance().getStrProxyName();
		proxyPort = DataConnUtils.getInstance().getiProxyPort();
		
	  boolean byPassProxy = DataBridge.getByPassProxyOption();
		if (proxyName != null && byPassProxy == false && numOfConnectionFailed != DataBridge.directRetryTime) 
		{
			writeLog("Proxy Name " + proxyName + "  By-pass proxy server option " + byPassProxy);		
		try
		{
			DataBridge.addLogMsg("Proxy Server Detected Server:" + proxyName + "\tPort:" + proxyPort, true, true);
			writeLog(getCurrentTime() + ": Connecting to server with proxy. DJDN");
			
				    writeLog("Proxy detected, Single socket connection Host " + host + " HostPort " + hostPort);			
					proxyConnection = new ProxyLogon();
	
					if (proxyUserInfo != null)
					{
						writeLog("Proxy detected, " + proxyUserInfo[0] + "  " + proxyUserInfo[1] + " " + proxyUserInfo[2]);
						proxyConnection.setProxyLogonInfo(proxyUserInfo[0], proxyUserInfo[1], proxyUserInfo[2]);
					}
					proxyConnection.setWaitingTime(DataBridge.FirstLogonDetectionWaitTime);
					proxyConnection.setHostName(host);
					proxyConnection.setHostPort(hostPort);
					proxyConnection.setProxyName(proxyName);
					proxyConnection.setProxyPort(proxyPort);
				    writeLog("Try Connect");
					proxyConnection.closeConnection();
			
					if (isSingleConnectionLogonSuccessed == false)
					{
						proxyConnection.setRetryTime(DataBridge.directRetryTime - 1);
					}
					else
					{
						proxyConnection.setRetryTime(Integer.MAX_VALUE);
					}
					Proxy p = DataConnUtils.findProxy("https://" + host);
					streamSocket = new Socket(p);
					InetSocketAddress dest = new InetSocketAddress(host,443);
					streamSocket.connect(dest);
					proxyConnection.loginSuccessed = true;
					if (proxyConnection.byPassProxy() == false)
					{
						if (proxyConnection.isConnected())
						{
							writeLog("Proxy connection established");
								//DJDN-start
							lastConnectTime = System.currentTimeMillis();
							//DJDN-end
							streamSocket.setTcpNoDelay(true);
							inputStream = streamSocket.getInputStream();
							outputStream = streamSocket.getOutputStream();
							outputStream.write(epass.getBytes());
							writeLog("epass " + loggedEpass + " sent");
							
						monitor = new LogonMonitorThread();
						monitor.start();
						}
						else if (proxyConnection.byPassProxy() == false) 
						{
							numOfConnectionFailed = DataBridge.directRetryTime - 2;
							DataBridge.setByPassProxyOption(true);
							DataBridge.addLogMsg(proxyConnection.getLog(), false, false);
							DataBridge.addLogMsg("Cannot connect to proxy server, apply direct connection", false, true);
							isSingleConnectionUsed = true;
							isSingleConnectionLogonSuccessed = false;
							return null;
						}
					}
					else if (proxyConnection.byPassProxy())
					{
						isSingleConnectionUsed = true;
						isSingleConnectionLogonSuccessed = false;
						numOfConnectionFailed = DataBridge.directRetryTime - 2;
						DataBridge.setByPassProxyOption(true);
						DataBridge.addLogMsg(proxyConnection.getLog(), false, false);
						DataBridge.addLogMsg("Cannot connect to proxy server, apply direct connection", false, true);
						return null;
					}
				
			}
			catch(Exception e)
			{
				writeLog("Connection cannot establish");
	    		DataBridge.addLogMsg(e.getMessage(), false, true);
				return null;
			}
			
			//DJDN-start
			time4 = System.currentTimeMillis();
			writeLog(getCurrentTime() + ": Connected to server. DJDN." + (time4 - time3));
			//DJDN-end
			
			return inputStream;
		} 
		else //Connect with No Proxy
		{
			try
			{
				DataBridge.addLogMsg("Try to use Direct Single Connection to connect streaming server", true, true);
				if (reconnectPeriod >= 3 * 1000)
				{
					writeLog(getCurrentTime() + ": Connecting to server without proxy. DSDN");
				}
				else
				{
					writeLog(getCurrentTime() + ": Connecting to server without proxy. DJDN2SDN");
				}
				
				writeLog("No proxy detected, Single socket connection");
				
				if (DataBridge.mayUseDataProxy && connectionSeqNo<10)
				{
					DataBridge.usingDataProxy = true;
					streamSocket = new Socket(InetAddress.getByName("localhost"), DataBridge.dataProxyPort);
					writeLog("Connection to DataProxy Established");
					lastConnectTime = System.currentTimeMillis();
					streamSocket.setTcpNoDelay(true);
					inputStream = streamSocket.getInputStream();
					outputStream = streamSocket.getOutputStream();						
					
				}
				else
				{
					DataBridge.usingDataProxy = false;
			    streamSocket = new Socket(InetAddress.getByName(host), streamPort);
			    writeLog("Connection Established");
			    lastConnectTime = System.currentTimeMillis();
				streamSocket.setTcpNoDelay(true);
				inputStream = streamSocket.getInputStream();
				outputStream = streamSocket.getOutputStream();
					outputStream.write(epass.getBytes());
					writeLog("epass " + loggedEpass + " sent");
				}
			
			
			if (monitor != null) {
				monitor.stop();
				monitor = null;
			}
			monitor = new LogonMonitorThread();
			monitor.start();
				
	        //DJDN-start
			time4 = System.currentTimeMillis();
	    	if (reconnectPeriod >= 3 * 1000)
			{
				writeLog(getCurrentTime() + ": Connected to server. DSDN." + (time4 - time3));
			}
			else
			{
				writeLog(getCurrentTime() + ": Connected to server. DJDN2SDN." + (time4 - time3));
			}
	        //DJDN-end
	        
	    	DataBridge.addLogMsg("Direct Single Connection Established", false, true);
			}
	        catch (IOException e) 
	        {
	        	DataBridge.addLogMsg("direct connection cannot establish", false, true);
				writeLog("Connection cannot establish");
	    		DataBridge.addLogMsg(e.getMessage(), false, true);
	        	return null;
	        }
		}
		return inputStream;
    }
    
    //Double Connection
    private InputStream doubleConnection()
    {
    	try
    	{
			writeLog("Double Connection " + DataBridge.version);
			DataBridge.addLogMsg("Try to use Double connection to connect Streaming Server", false, true);
			
			logonSuccessed = false;
	        clearRequestSocket();
			
			if (monitor != null) {
				monitor.stop();
			}
			
			if (DataBridge.getAFEpackageID() != null && DataBridge.getAFEpackageID().length() > 0)
			{
			       prangeid = DataBridge.getAFEpackageID().substring(0, 1);
			}
			if (connectionSeqNo < 9999999)
				connectionSeqNo++;

			URL url = new URL("http://" + dc_hostName + "." + loginDomain + loginURL + 
					"?userid=" + userid +
					"&sessionid=" + sessionid + 
					"&prodrangeid=" + prangeid +
					"&seq=" + connectionSeqNo +
					"&ver=" + version + "_" + DataBridge.getAFEpackageID());
			writeLog(" Double Connection URL: " + "http://" + dc_hostName + "." + loginDomain + loginURL + 
					"?userid=" + userid +
					"&sessionid=***" + 
					"&prodrangeid=" + prangeid +
					"&seq=" + connectionSeqNo +
					"&ver=" + version + "_" + DataBridge.getAFEpackageID());
			
			String receivedISServer = null;
			
			if (System.currentTimeMillis() - lastConnectTime > 10 * 1000)
			{
				reconnectPeriod = 50;
				writeLog(" Last Up time = " + (System.currentTimeMillis() - lastConnectTime) + ", reset reconnection time to: " + reconnectPeriod);
			}
			
			try  
			{
				writeLog("Make connection after " + reconnectPeriod);
				
				//Let it wait until reconnectionPeriod mills
				Thread.sleep(reconnectPeriod);
			}catch(Exception e){}
			
			//DJDN-start
			time3 = System.currentTimeMillis();
			//DJDN-end
			
			lastConnectTime = System.currentTimeMillis();
			
	        writeLog(getCurrentTime() + ": Connecting to server. DJDN");
	        
	        URLConnection httpCon = url.openConnection();
	       
	        httpCon.setDoInput(true);
	        httpCon.setDoOutput(true);
	        httpCon.setUseCaches(false);
	        httpCon.connect();
	        dsInputStream = httpCon.getInputStream();
	        receivedISServer = httpCon.getHeaderField("ISServer");
	        
	        //DJDN-start
	        time4 = System.currentTimeMillis();
	        writeLog(getCurrentTime() + ": Connected to server. DJDN." + (time4 - time3));
			//DJDN-end
	        
			if (receivedISServer != null)
			{
				StringTokenizer istokens = new StringTokenizer(receivedISServer, ";");
				if (istokens.countTokens() >= 1)
				{
					ISServer = istokens.nextToken();
					DataBridge.setServerName(ISServer);
					writeLog("ISServer: " + ISServer);
					DataBridge.addLogMsg("ISServer: " + ISServer, false, true);
				}
				else
				{
					writeLog("ISServer: Unknown");
					DataBridge.addLogMsg("ISServer: Unknown", false, true);
				}
			}
			else
			{
				writeLog("ISServer: Error");
				DataBridge.addLogMsg("ISServer: Error", false, true);
			}

			monitor = new LogonMonitorThread();
			monitor.start();

			DataBridge.addLogMsg("double connection established.", false, true);
			return dsInputStream;
	        
   		 } catch (IOException ie) {
   			DataBridge.addLogMsg("double connection cannot establish.", false, true);
			DataBridge.addLogMsg(ie.toString(), false, true);
   			return null;
   		 }
    	}
    
    	//Send out unary request
        private void sendNewRequest(String reqStr) {
            if (DataBridge.isDebugMode()) {
                writeLog("sendNewRequest:" + reqStr);
            }
            try {
                if(streamURL == null) {
                    streamURL = new URL("http://" + (ISServer==null?"stream":ISServer.toLowerCase()) + "." + loginDomain + loginURL);
                }
                if (DataBridge.isDebugMode()) {
                    writeLog(""+getCurrentTime()+": Connecting to server. UNRJDN");
                }
                long temp1 = System.currentTimeMillis();           
                URLConnection streamURLConnection = streamURL.openConnection();
                streamURLConnection.setDoInput(true);
                streamURLConnection.setDoOutput(true);
                streamURLConnection.setAllowUserInteraction(true);
                streamURLConnection.setUseCaches(false);
                streamURLConnection.setRequestProperty("Sid", sessionID);
                streamURLConnection.setRequestProperty("Accept-Language", "zh-hk");
                streamURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                streamURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)");
                streamURLConnection.setRequestProperty("Host",(ISServer==null?"stream":ISServer.toLowerCase()) + "." + loginDomain);
                streamURLConnection.setRequestProperty("Connection", "Keep-Alive");
                streamURLConnection.setRequestProperty("Content-length", "" + reqStr.length());
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(streamURLConnection.getOutputStream()));
                bufferedWriter.write(reqStr);
                bufferedWriter.flush();
                if(DataBridge.debugMode){
                    serverResponseTime = System.currentTimeMillis();
                }
                bufferedWriter.close();
                streamURLConnection.connect();    
                streamURLConnection.getInputStream();

                long temp2 = System.currentTimeMillis();
                if (DataBridge.isDebugMode()) {
                    writeLog(""+getCurrentTime()+": Connected to server. UNRJDN." + (temp2 - temp1));
                }
            } catch (Exception e) {
                writeLog("Cannot connect to server. UNR." + e);
            }
        }
}
