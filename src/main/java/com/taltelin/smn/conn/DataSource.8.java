package com.taltelin.smn.conn;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.util.URLEncoder;
import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Connection, session and socket state is mostly static, so all instances share one stream socket
 * and its streams.
 */
public class DataSource implements Runnable {	
	private static int streamPort = 443;
	private static String hostPort = "443";

	private static DSApplet dsApplet;
	private static Socket streamSocket = null;

	private static String loginURL;
	private static String loginDomain;

	private static InputStream usInputStream;
	private static OutputStream usOutputStream;
	private String proxyName;
	private int proxyPort;
	private InputStreamReader isr;
	private BufferedReader bufferedReader;
	
	private static String ISServer;

	private static String sessionID;
	
    private SendRequestManager sender = null;

	private static String[] page_GeneralWorkSpace;
	
	private static String[] templateid;
    
	private boolean firstCheck = true;
	private boolean bKeepAlive_Enable = true;	
	private boolean inStreamReady = false;
	
	// connection sequence no.
	private int connectionSeqNo = 0;
	
	/**
	 * Starts at 1 and is taken once for each B10 request built in this class.
	 */
	private long seqNo = 1;
	
    // for debug mode
    private long serverResponseTime = -1;
    
    private PageRequestCounter futureOptionPageRequestCounter = new PageRequestCounter();

	//========================================================
	//   Send a request over the keep-alive connection; after
	//   three failed tries it falls back to a new request
	//========================================================
	public synchronized void sendRequestKeepAlive(String argString){
		if(DataBridge.isDebugMode()){
			writeLog("sendRequestKeepAlive(" + argString + ")");
		}

		String httpRequest;
		if(proxyName == null){
			// Content-length counts the characters of argString, which matches the bytes written
			// only when every character encodes to one byte.
			httpRequest = "POST " + loginURL + " HTTP/1.0\r\nSid: " + sessionID
					+ "\r\nAccept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\nAccept-Language: zh-hk\r\nAccept-Encoding: gzip, deflate\r\nUser-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\nHost: "
					+ ISServer.toLowerCase() + "." + loginDomain + "\r\nConnection: Keep-Alive\r\nContent-length: "
					+ argString.length() + "\r\n\r\n" + argString;
		}else{
			// Through a proxy the request line carries the absolute URL, as HTTP/1.0 proxies need,
			// and the socket goes to proxyName:proxyPort instead of the server.
			httpRequest = "POST http://" + ISServer.toLowerCase() + "." + loginDomain + loginURL + " HTTP/1.0\r\nSid: "
					+ sessionID
					+ "\r\nAccept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\nAccept-Language: zh-hk\r\nAccept-Encoding: gzip, deflate\r\nUser-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\nHost: "
					+ ISServer.toLowerCase() + "." + loginDomain + "\r\nConnection: Keep-Alive\r\nContent-length: "
					+ argString.length() + "\r\n\r\n" + argString;
		}

		int retry = 3;
		// The loop runs only while inStreamReady is true; when it is false nothing is sent and no
		// fallback happens. retry is 3 for normal tries, -1 to stop without fallback, and reaching
		// 0 triggers one non-keep-alive resend, after which the loop condition ends it.
		while(retry > 0 && inStreamReady){
			try{
				if(streamSocket == null){
					if(proxyName == null){
						writeLog("" + getCurrentTime() + ": Connecting to server. USNOP");
						long temp1 = System.currentTimeMillis();
						// A direct connection always uses port 80, whatever setConnPort set.
						streamSocket = new Socket(InetAddress.getByName((ISServer == null ? "stream"
								: ISServer.toLowerCase()) + "." + loginDomain), 80);
						long temp2 = System.currentTimeMillis();
						writeLog(getCurrentTime() + ": Connected to server. USNOP." + (temp2 - temp1));
					}else{
						writeLog("" + getCurrentTime() + ": Connecting to server. USP");
						long temp1 = System.currentTimeMillis();
						streamSocket = new Socket(InetAddress.getByName(proxyName), proxyPort);
						long temp2 = System.currentTimeMillis();
						writeLog(getCurrentTime() + ": Connected to server. USP." + (temp2 - temp1));
					}
				}

				if(usOutputStream == null){
					usOutputStream = streamSocket.getOutputStream();
				}
				usOutputStream.write(httpRequest.getBytes());
				usOutputStream.flush();

				if(DataBridge.debugMode){
					serverResponseTime = System.currentTimeMillis();
				}

				if(usInputStream == null){
					usInputStream = streamSocket.getInputStream();
				}
				isr = new InputStreamReader(usInputStream, "Big5");
				bufferedReader = new BufferedReader(isr);

				// read the response headers up to the blank line
				String message = bufferedReader.readLine();
				boolean keepAliveCheck = false;
				boolean requestComplete = false;
				while(message != null && message.length() > 0){
					if(message.equalsIgnoreCase("connection: keep-alive")){
						keepAliveCheck = true;
					}
					// A reply counts as complete only if some header line starts with "ISSERVER";
					// otherwise the socket is dropped and the request is tried again. Only the
					// headers up to the blank line are read here.
					if(message.startsWith("ISSERVER")){
						requestComplete = true;
					}
					message = bufferedReader.readLine();
				}

				// the first response decides whether keep-alive is used
				if(firstCheck){
					if(!keepAliveCheck){
						bKeepAlive_Enable = false;
						writeLog("Disable Keep-Alive");
					}else{
						bKeepAlive_Enable = true;
						writeLog("Enable Keep-Alive");
					}
					firstCheck = false;
				}

				if(!requestComplete){
					writeLog("request incomplete --> clear request socket!");
					retry--;
					clearRequestSocket();
				}else{
					retry = -1;
				}
			}catch(NoRouteToHostException ne){
				writeLog("No Route To Host --> clear request socket!");
				clearRequestSocket();
				// A "C3=1" request is given up after its first failure, with no retry and no
				// fallback; any other request spends one of its tries.
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}catch(SocketException se){
				writeLog("socket is not ok --> clear request socket!  " + se);
				clearRequestSocket();
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}catch(UnknownHostException uhe){
				writeLog("Unknown Host --> clear request socket!");
				clearRequestSocket();
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
				// When an unknown-host failure uses up the last try, keep-alive is switched off
				// before the fallback request is sent.
				if(retry == 0){
					bKeepAlive_Enable = false;
					writeLog("Disable Keep-Alive");
				}
			}catch(Exception e){
				writeLog("Exception: " + e);
				if(argString != null && argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}

			if(retry > 0){
				writeLog("Retry " + retry + ": " + argString);
				try{
					Thread.sleep(50);
				}catch(InterruptedException ie){
					writeLog("Thread.sleep(50) Error:" + ie);
				}
				continue;
			}

			if(retry == 0){
				writeLog("retry by Non-Keep Alive Request : " + argString);
				sendNewRequest(argString);
			}
		}
	}

	public void sendOutMail(){
		SendEmailThread mail = new SendEmailThread(dsApplet);
		mail.start();
		// Cleared as soon as the mail thread starts, before the send result is known.
		DataBridge.needSaveLog = false;
	}

	public class SendEmailThread extends Thread {
		private DSApplet ds_applet;

		public SendEmailThread(DSApplet applet){
			ds_applet = applet;
		}

		@Override
		public void run(){
			DataSource.writeLog("SendEmailThread| Send AFE mail");
			boolean result = sendAFEMail();
			DataSource.writeLog("SendEmailThread| Sent result = " + result);
			// setAFEMail is called only after a successful send.
			if(result){
				ds_applet.setAFEMail();
			}
		}

		public boolean sendAFEMail(){
			String sendMsg = DataBridge.getUserID();
			String emailAccount = DataBridge.emailAccount;
			String mailDomain = DataBridge.mailDomain;
			String emailPort = DataBridge.emailPort;
			String mailPath = DataBridge.mailPath;
			int mailPort = 0;
			try{
				// A missing or non-numeric port leaves mailPort at 0; a null emailPort also makes
				// the check below return false.
				mailPort = Integer.parseInt(emailPort);
			}catch(NumberFormatException e){
				// port stays 0
			}

			if(emailAccount != null && mailDomain != null && emailPort != null && mailPath != null){
				try{
					String contentInformation = DataBridge.getLogMsg();
					// Sender and recipient are the same account, the subject is the user ID and
					// the body is the collected log, each value URL-encoded as ISO-8859-1.
					String arg = "from=" + emailAccount + "&to=" + emailAccount + "&fromname="
							+ URLEncoder.encode("SMN_Support - " + DataBridge.getUserID(), "ISO-8859-1") + "&toname="
							+ URLEncoder.encode("SMN_Support", "ISO-8859-1") + "&subject="
							+ URLEncoder.encode(sendMsg, "ISO-8859-1") + "&content="
							+ URLEncoder.encode(contentInformation, "ISO-8859-1");
					SocketURL sendMail = new SocketURL(mailDomain, mailPort, mailPath, arg, "Big5");
					String returnMsg = sendMail.readAllLine(false).trim();
					// Success is judged only by the reply containing "Sent e mail OK".
					if(returnMsg == null || returnMsg.indexOf("Sent e mail OK") <= -1){
						return false;
					}
					return true;
				}catch(UnsupportedEncodingException uee){
					return false;
				}
			}
			return false;
		}
	}

	//========================================================
	//   Prompt the logon panel
	//========================================================
	public Object promptLogin(){	    
	    JFrame frame = new JFrame();
	    // The dialog is modal, so setVisible blocks until it closes and the credentials below are
	    // read after the user has finished.
	    JDialog logonDialog = new JDialog(frame,true);
        
        String osName = System.getProperty("os.name");
        if(osName != null && osName.indexOf("XP") > 0){
            logonDialog.setSize(300,230);
        }else{
            logonDialog.setSize(300,230);
        }
		logonDialog.setResizable(false);

		LogonBox log = new LogonBox(0,null, false, null, logonDialog, false);
		
		logonDialog.setLayout(new BorderLayout());
		logonDialog.setTitle("SESSION CONNECTION");
		logonDialog.add(log,BorderLayout.CENTER);
		logonDialog.setVisible(true);		
		
		return ((Object)log.getUserIDPassword());	
	}

	public int getConnectionSequenceNo(){
	    return this.connectionSeqNo;	    
	}
		
	//==========================================================
	//   Register all info bar pages in use
	//==========================================================
	private void addInfobarAllPages(){
	    String reqStr = InfoBarReqStr;
	    	    
	    if(!DataBridge.isQSMWorkspace){
		    reqStr += "|" + NormalInfoBarReqStr_Paged[((InfoBar)DataBridge.getInfoClient(0)).getCurrentPage()];
	    }
		
	    StringTokenizer strToken1,strToken2;
	    // Only the text between the first and second "=" is used, split on "|"; each entry must
	    // contain a comma, otherwise substring(0, -1) throws. Example: "C1=A,1,2|B,3" registers
	    // page "A" with "1,2" and page "B" with "3".
	    strToken1 = new StringTokenizer(reqStr,"=");
	    strToken1.nextToken();
	    strToken2 = new StringTokenizer(strToken1.nextToken(),"|");

	    int pageLen = strToken2.countTokens();
	    for(int i=0; i<pageLen; ++i){
	        String pageContent = strToken2.nextToken();
	        int pos = pageContent.indexOf(",");
	        
	        String page = pageContent.substring(0, pos);
	        String fidList = pageContent.substring(pos+1, pageContent.length());
	        
	        // QSM workspace pages are registered under appID 33, all others under 0.
	        if(DataBridge.isQSMWorkspace){
	            DataBridge.addPageInUse(page, fidList, false, 33);
	        }else{
	            DataBridge.addPageInUse(page, fidList, false, 0);
	        }
	    }
	}
	
	/**
	 * Returns "C1=" followed by the page's entries joined with "|", registering each as it is
	 * added. A non-numeric or out-of-range page gives null; an exception part way through returns
	 * what was built so far.
	 */
	private String addInfobarPage(String pageNo){
		String argString = null;
		try{
		    int page = Integer.parseInt(pageNo);
		    StringTokenizer stk = new StringTokenizer(NormalInfoBarReqStr_Paged[page],"|");
		    String pagedReqStr;
		    
		    while(stk.hasMoreTokens()){
		        pagedReqStr = stk.nextToken();
		        
		        if(argString == null){
		            argString = "C1=";
		        }else{
		            argString += "|";
		        }
		        argString += pagedReqStr;
		        
		        String ric = pagedReqStr.substring(0,pagedReqStr.indexOf(","));
		        String fidList = pagedReqStr.substring(pagedReqStr.indexOf(",")+1);
		        DataBridge.addPageInUse(ric, fidList, false, 0);		        
		    }
		}catch(Exception e){
		    e.printStackTrace();
		}
		
		return argString;
	}
	
	/**
	 * Joins the non-empty unregister strings with "^"; returns null if none are non-empty or on
	 * any exception.
	 */
	private String unReqInfobarPage(String pageNo){
		String argString = null;
		try{
		    int page = Integer.parseInt(pageNo);
		    StringTokenizer stk = new StringTokenizer(NormalInfoBarReqStr_Paged[page],"|");
		    String pagedReqStr;
		    
		    while(stk.hasMoreTokens()){
		        pagedReqStr = stk.nextToken();
		        
		        String ric = pagedReqStr.substring(0,pagedReqStr.indexOf(","));
		        String fidList = pagedReqStr.substring(pagedReqStr.indexOf(",")+1);
		        String tmpStr = DataBridge.getUnRegContent(ric, fidList, false, 0);
		        
		        if(tmpStr.length() > 0){
				    if(argString == null){
				        argString = tmpStr;
				    }else{
				        argString += "^" + tmpStr;
				    }
		        }
		    }
		}catch(Exception e){
		    e.printStackTrace();
		}
		
		return argString;
	}

	public String getTemplateID(int appID){
	    return templateid[appID];
	}
	
	//==========================================================
	//   Future request
	//==========================================================
	// argument regPage is true if the page is new, false if the
	// page is unregistered
	public void sendFutureOptionRequest(boolean regPage, String ric, String underlyingRic, String ricOfMonth, String easRic, int appID){
	    String reqStr1= ric, reqStr2 = underlyingRic, reqStr3 = easRic;
	    String argString = null;
	    String fidList = null;
	    
	    // Commands are joined with "^", and each field list is appended straight after its RIC.
	    // Example: RIC "X" with ",1466" gives "C1=X,1466".
	    switch(appID){
	        case 48:
	            if(regPage){
	                futureOptionPageRequestCounter.calculate(appID, reqStr1, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr2, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr3, null);
	                if(reqStr1 != null && reqStr1.trim().length() != 0){
	                    fidList = ",1466";
	                    argString = "C1=" + reqStr1 + fidList;
	                    
	                    DataBridge.addPageInUse(reqStr1, fidList, false, appID);
	                }

	                if(reqStr2!=null && reqStr2.trim().length() != 0){
	                    if(argString != null){
	                        // seqNo is post-incremented, so seqNo - 1 below is the number just
	                        // written. Example: with seqNo 1 this appends "B10,1=X,14", seqNo
	                        // becomes 2, and 1 is recorded as in use.
	                        argString += "^" + "B10," + (seqNo++) + "=" + reqStr2 + "," + 14;
	                    }else{
	                        argString = "B10," + (seqNo++) + "=" + reqStr2 + "," + 14;
	                    }
	                    
	    				DataBridge.addSeqNoInUse(seqNo -1, appID, DataBridge.getQuoteType(appID));
	                    DataBridge.addPageInUse(reqStr2, 14 + "", true, appID);
	                }
	                
	                if(reqStr3!=null && reqStr3.trim().length() != 0){
	                    fidList = ",274,370,1106";
	                    if(argString != null){
	                        argString += "^C1=" + reqStr3 + fidList;
	                    }else{
	                        argString = "C1=" + reqStr3 + fidList;
	                    }
	                    
	                    DataBridge.addPageInUse(reqStr3, fidList, false, appID);
	                }
	            }else{
	                // On unregister every RIC is counted off first, so each unregister string
	                // below goes out only when no other registration still holds that RIC.
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr1);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr2);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr3);
	                
                    if(reqStr1 != null && reqStr1.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr1)){
	                    fidList = ",1466";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr1, fidList, false, appID);
	                    if(unreqStr != null){
	                        argString = unreqStr;
	                    }
	                }
	                
	                if(reqStr2 != null && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr2)){
	                    String unreqStr = DataBridge.getUnRegContent(reqStr2, "14", true, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	                
	                if(reqStr3 != null && reqStr3.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr3)){
	                    fidList = ",274,370,1106";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr3, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	            }
	            break;
				
	        case 49:
	            if(regPage){
	                futureOptionPageRequestCounter.calculate(appID, reqStr1, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr2, null);
	                futureOptionPageRequestCounter.calculate(appID, ricOfMonth, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr3, null);
	                
	                if(reqStr1 != null && reqStr1.trim().length() != 0){
		                fidList = ",1,1467";
	                    argString = "C1=" + reqStr1 + fidList;
	                    
	                    DataBridge.addPageInUse(reqStr1, fidList, false, appID);
	                }
	                
	                if(reqStr2!=null && reqStr2.length() != 0){
	                    fidList = ",1,303,304";
	                    if(argString != null){
	                        argString += "^C1=" + reqStr2 + fidList;
	                    }else{
	                        argString = "C1=" + reqStr2 + fidList;
	                    }
	                    DataBridge.addPageInUse(reqStr2, fidList, false, appID);
	                }
	                
	                if(ricOfMonth!=null && ricOfMonth.trim().length()!=0){
		                fidList = ",304";
		                if(argString != null){
		                    argString += "^C1=" + ricOfMonth + fidList;
		                }else{
		                    argString = "C1=" + ricOfMonth + fidList;
		                }
		                
		                DataBridge.addPageInUse(ricOfMonth, fidList, false, appID);
	                }
	                
	                if(reqStr3!=null && reqStr3.trim().length() != 0){
		                fidList = ",274,370";
		                if(argString != null){
		                    argString += "^C1=" + reqStr3 + fidList;
		                }else{
		                    argString = "C1=" + reqStr3 + fidList;
		                }

		                DataBridge.addPageInUse(reqStr3, fidList, false, appID);
	                }
	            }else{
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr1);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr2);
	                futureOptionPageRequestCounter.calculate(appID, null, ricOfMonth);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr3);

	                if(reqStr1 != null && reqStr1.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr1)){
	                    fidList = ",1,1467";
	                    argString = DataBridge.getUnRegContent(reqStr1, fidList, false, appID);
	                }
	                
	                if(reqStr2 != null && reqStr2.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr2)){
	                    fidList = ",1,303,304";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr2, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	                
	                if(ricOfMonth != null && ricOfMonth.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, ricOfMonth)){
	                    fidList = ",304";
	                    String unreqStr = DataBridge.getUnRegContent(ricOfMonth, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }

	                if(reqStr3 != null && reqStr3.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr3)){
	                    fidList = ",274,370";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr3, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	            }
	            break;
	    }

	    // appID must not be negative; only IDs below 101 have their main RIC recorded, and that
	    // happens even when the appID has no case above.
	    if(appID < 101){
	        page_GeneralWorkSpace[appID] = reqStr1;
	    }
	    
		// Nothing is sent when no command was built, when it is blank, or when no sender is set.
		if(argString != null && sender != null  && argString.trim().length() > 0){
		    sender.SendRequest(argString);
		}
	}
	
	/**
	 * Keeps the numeric and string forms of the port in step.
	 */
	public static void setConnPort(int portNo){
		streamPort = portNo;
		hostPort = "" + portNo;
	}

	// Update the RIC for the delayed snapshot package
	private String updateRIC4DelaySnapshotPackage(String ric) {
		if (DataBridge.isDelaySnapShot) {
			// Only exactly ".HSI", and only in delayed snapshot mode, is changed; null and other
			// RICs pass through unchanged.
			if (ric != null && ric.equals(".HSI")) {
				ric = "/.HSI";
			}
		}
		return ric;
	} 
	
	//===========================================================
	//  Log method for DataSource
	//===========================================================
	protected static void writeLog(String slog){
		// The line is built on every call but printed only in debug mode; static so the mail
		// thread can log too.
		slog = "["+DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t]" + "[DataSource] " +  slog;

		if(DataBridge.debugMode){
			System.out.println(slog);
		}
	}

	public Vector getRegFid(int appID){
	    Vector returnVector = new Vector();
	    
	    switch(appID){
	    case 2:
	    case 7:
	    case 12:
	    case 13:
	    case 17:
	    case 18:
	    case 19:
	    case 93:
	        // The shared template is cloned so callers can change the returned list without
	        // touching it; an appID with no case gives an empty vector.
	        returnVector = (Vector)DataBridge.getTemplate(templateid[appID]).clone();
	        break;
	        
	    case 4:
	        returnVector.addElement("1");
			returnVector.addElement("1385");
			break;
			
	    case 5:
	        returnVector.addElement("1");
			returnVector.addElement("401");
			returnVector.addElement("402");
			returnVector.addElement("423");
			returnVector.addElement("1301");
			break;
			
	    case 6:
	        returnVector.addElement("1");
			returnVector.addElement("1463");
			break;

	    case 8:
	    case 16:
	        returnVector.addElement("1");
	        returnVector.addElement("451");
	        returnVector.addElement("452");
	        break;

	    case 79:
	        returnVector.addElement("1");
			returnVector.addElement("1465");
			break;
	    case 80:
	        returnVector.addElement("1");
			returnVector.addElement("1463");
	        break;
	    }
	    
	    return returnVector;
	}
	
	public boolean isZippedMultipleDataResponse(String msgResponse){
		// msgResponse must not be null.
		return msgResponse.startsWith("Z99");
	}

	public byte[] parseGZipContent(byte[] contentbuffer,int sPacketLen, int iPacketoffset, int ilen){
		byte[] result = null;
		try {
			// skip the 3-byte header before the gzip data
			byte[] InBytes = contentbuffer;
			// Throws on a buffer shorter than 3 bytes; any exception is printed and null is
			// returned.
			InBytes = Arrays.copyOfRange(InBytes, 3, InBytes.length);
			InBytes = DataBridge.decompressGzip(InBytes);

			InputStreamReader tmp_isr = DataBridge.getInputStreamReader(InBytes, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(tmp_isr);

			String tmp_str = bufferedReader.readLine();
			if (tmp_str != null) {
				if(tmp_str != null){
					while(tmp_str != null){
						tmp_str = bufferedReader.readLine();
					}
				}
			}
			// sPacketLen is used only in this log line to compare sizes before and after
			// decompression.
			writeLog("Packet Size Updated After GZIP Decompress: " + sPacketLen + "=>" + InBytes.length);

			contentbuffer = InBytes;
			result = contentbuffer;
			if (tmp_isr != null) {
				tmp_isr.close();
			}
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
