package com.taltelin.smn.conn;
import com.taltelin.smn.lp.LPManager;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class DataSource implements Runnable {
	private static boolean isSingleConnectionUsed = true;

	private static boolean connectionDetectionPeriod = true;

	private boolean firstTime = true;

	/**
	 * connect and keep reading packets until quit
	 */
	@Override
	public void run() {
		DataBridge.addLogMsg("[DataSource] Single Connection Log Message", false, true);
		numOfConnectionFailed = 0;
		useSingleConnectionFirst = true;
		useSingleConnectionFirst = DataBridge.isSingleConnection;
		connectionDetectionPeriod = true;
		isSingleConnectionUsed = true;
		isSingleConnectionLogonSuccessed = false;
		DataBridge.addLogMsg("Uses Single Connection ", true, true);
		if (DataBridge.getConnectType() == 1) {
			DataBridge.setByPassProxyOption(true);
		}
		isSingleConnectionLogonSuccessed = DataBridge.isSingleConnectionSuccessedBefore;
		InputStream connectedInputStream = null;
		while (!DataBridge.quit) {
			try {
				writeLog("Used " + isSingleConnectionUsed + "  Num Of Failed "
						+ numOfConnectionFailed
						+ "   Used Single Connection Forever "
						+ isSingleConnectionLogonSuccessed);
				if (sc_hostName != null) {
					writeLog("Single Connection");
					connectedInputStream = singleConnection();
					firstTime = false;
				} else {
					DataBridge.addLogMsg("HOST NAME FOR SINGLE CONNECTION IS "
							+ sc_hostName, true, false);
					isSingleConnectionUsed = false;
					isSingleConnectionLogonSuccessed = false;
				}
				byte[] packetLenbuffer = new byte[2];
				byte[] contentbuffer = null;
				int iPacketoffset = 0;
				int sPacketLen = 0;
				boolean bReceiving = false;
				while (true) {
					boolean bPacket_ReceviceOK = true;
					// 0: reading packet length, 1: reading packet content
					int iRecevice_state = 0;
					while (!bReceiving && bPacket_ReceviceOK) {
						switch (iRecevice_state) {
						case 0: {
							if (DataBridge.usingDataProxy) {
								// first byte gives the size of the length field
								int ilen = connectedInputStream.read();
								if (ilen == -1) {
									bPacket_ReceviceOK = false;
									throw new Exception("Stream Not Ready");
								}
								packetLenbuffer = new byte[ilen];
								ilen = connectedInputStream.read(packetLenbuffer,
										iPacketoffset, ilen);
								sPacketLen = new BigInteger(packetLenbuffer).intValue();
								if (sPacketLen < 0) {
									bPacket_ReceviceOK = false;
									throw new Exception("Invalid packet length: " + sPacketLen);
								}
								contentbuffer = new byte[sPacketLen];
								iPacketoffset = 0;
								iRecevice_state = 1;
								continue;
							}
							int ilen = connectedInputStream.read(packetLenbuffer,
									iPacketoffset, 2 - iPacketoffset);
							if (ilen == -1) {
								bPacket_ReceviceOK = false;
								throw new Exception("Stream Not Ready");
							}
							iPacketoffset += ilen;
							if (iPacketoffset == 2) {
								dis = new DataInputStream(new ByteArrayInputStream(
										reversebytes(packetLenbuffer)));
								sPacketLen = dis.readUnsignedShort();
								if (sPacketLen == 0) {
									// a zero short length is followed by a 4-byte length
									byte[] packetSizeBuffer2 = readBytesFromInputStream(
											inputStream, 4);
									sPacketLen = byteArrayToInteger(packetSizeBuffer2);
								}
								if (sPacketLen < 0) {
									bPacket_ReceviceOK = false;
									throw new Exception("Invalid packet length: " + sPacketLen);
								}
								contentbuffer = new byte[sPacketLen];
								iPacketoffset = 0;
								iRecevice_state = 1;
								continue;
							}
							writeLog("Invalid offset : " + iPacketoffset);
							continue;
						}
						case 1: {
							int ilen = connectedInputStream.read(contentbuffer,
									iPacketoffset, sPacketLen - iPacketoffset);
							if (ilen == -1) {
								bPacket_ReceviceOK = false;
								continue;
							}
							iPacketoffset += ilen;
							if (iPacketoffset == sPacketLen) {
								if (DataBridge.debugMode && serverResponseTime != -1) {
									serverResponseTime = System.currentTimeMillis()
											- serverResponseTime;
									writeLog("server response time: " + serverResponseTime);
									serverResponseTime = -1;
								}
								if (isZippedMultipleDataResponse(new String(contentbuffer))) {
									byte[] result = parseGZipContent(contentbuffer,
											sPacketLen, iPacketoffset, ilen);
									if (result != null) {
										contentbuffer = result;
										sPacketLen = contentbuffer.length;
									}
								}
								extractInfo(contentbuffer, sPacketLen);
								iPacketoffset = 0;
								iRecevice_state = 0;
								contentbuffer = null;
								continue;
							}
							if (DataBridge.isDevelopMode()) {
								if (sPacketLen < 1000) {
									writeLog("Invalid offset and Packet Length, sPacketLen="
											+ sPacketLen + ",iPacketoffset="
											+ iPacketoffset + ",contentbuffer=");
									continue;
								}
								writeLog("Invalid offset and Packet Length, sPacketLen="
										+ sPacketLen + ",iPacketoffset="
										+ iPacketoffset + ",contentbuffer=Too Large");
							}
							continue;
						}
						default:
							continue;
						}
					}
				}
			} catch (Exception e) {
				writeLog("Exception:" + e + ". D");
				e.printStackTrace();
				inStreamReady = false;
				try {
					if (connectedInputStream != null) {
						connectedInputStream.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (numOfConnectionFailed >= 100000) {
					numOfConnectionFailed = DataBridge.directRetryTime + 1;
				} else {
					numOfConnectionFailed++;
				}
				if (reconnectPeriod < 3000) {
					reconnectPeriod += 1000;
				} else if (reconnectPeriod < 30000) {
					reconnectPeriod += 5000;
				}
			}
		}
	}

	public String printKeepAliveMessage(String argString) {
			String msg = "[DataSource]sendRequestKeepAlive(";
			String msgEnd = ")";
			int sep = argString.indexOf("~");
			if (sep > -1) {
				msgEnd += "), App: " + DataBridge.getAppName(argString.substring(sep + 1));

				argString = argString.substring(0, sep);
			}
			msg += argString + msgEnd;
			writeLog(msg);
		return argString;
	}

	public synchronized void sendRequestForSingleConnection(String argString) {
		argString = printKeepAliveMessage(argString);
		if (argString == null || argString.trim().length() <= 0)
			return;
		argString = argString + DELIMITER;
		try {
			if (streamSocket != null) {
				if (outputStream == null) {
					outputStream = streamSocket.getOutputStream();
				}
				outputStream.write(argString.getBytes());
				outputStream.flush();
			}
		} catch (IOException ex) {

		}
	}

	private static boolean isSingleConnectionLogonSuccessed = true;

	private static boolean useSingleConnectionFirst = true;

	public enum DataType {
		TcpData, UnzippedData
	};

	/**
	 * get the data from inputStream once
	 */
	protected void readAndProcessInputStream(InputStream inputStream,
			DataType dataType, boolean hasNoLength, int originalDataSize) {
		byte[] contentBuffer = null;
		int packetSize = 0;
		boolean hasError = false;
		// read the data from inputStream
		try {
			if (!hasNoLength) {
				byte[] packetSizeBuffer = readBytesFromInputStream(inputStream,
						2);
				packetSize = byteArrayToInteger(packetSizeBuffer);
				if (packetSize == 0) {
					byte[] packetSizeBuffer2 = readBytesFromInputStream(
							inputStream, 4);
					packetSize = byteArrayToInteger(packetSizeBuffer2);
				}
				if (packetSize < 0) {
					throw new IOException("Invalid packet length: " + packetSize);
				}
				contentBuffer = readBytesFromInputStream(inputStream,
						packetSize);
			} else {
				try {
					contentBuffer = readBytesFromInputStream(inputStream, -1);
					packetSize = contentBuffer.length;
				} catch (IOException e) {
						writeLog("Error when reading bytes without length");
					throw e;
				}

			}

		} catch (SocketException ex) {
			hasError = true;
			if (connThread == Thread.currentThread()) {
					writeLog("Socket Exception");
			}
		} catch (IOException ex) {
			hasError = true;
			if (connThread == Thread.currentThread()) {
				if (dataType.equals(DataType.TcpData)) {
						writeLog("IO Exception");
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (connThread == Thread.currentThread()
						&& dataType.equals(DataType.UnzippedData)) {
						writeLog("Parsing error");
				}
			}
		}
		if (!hasError) {
			try {
				extractInfo(contentBuffer, packetSize);
			} catch (Exception ex) {
				writeLog("Extract Info Error");
				ex.printStackTrace();
			}
		}
	}

	protected byte[] readBytesFromInputStream(InputStream is, int len)
			throws IOException {
		byte[] result = null;
		int totalLen = 0;

		if (len > 0) {
			result = new byte[len];
			while (totalLen != len) {
				int currentReadSize = is.read(result, totalLen, len - totalLen);
				if (currentReadSize == -1) {
						writeLog("Stream Not Ready / Stream Ended, reading "
								+ totalLen + "B of" + len + "B");
					throw new IOException("Stream Not Ready / Stream Ended");
				}
				totalLen += currentReadSize;
				if (totalLen > len) {
					throw new IOException("Invalid len, read " + totalLen
							+ "B of" + len + "B");
				}
			}
		} else {
			result = getAllFromInputStream(is);
		}
		return result;
	}

	private static DataInputStream dis;

	private boolean inStreamReady = false;

	private long reconnectPeriod = 50; // period of time between reconnect
										// attempts

	private long serverResponseTime = -1;

	private static String ISServer;

	private String[] extractErrorSubjectCodePair(byte[] contentbuffer,
			int sPacketLen) {
		String content = "";
		try {
			content = new String(contentbuffer, 0, sPacketLen,
					DataBridge.encoding);
		} catch (Exception e) {

		}
		return extractErrorSubjectCodePair(content);
	}

	private String[] extractErrorSubjectCodePair(String content) {
		if (content == null) {
			return new String[] { "", "" };
		}

		try {
			String errorSubject = content.trim();
			String errorMessage = "";
			// Subject and error code are separated by '|'
			String[] errorSplitSegments = content.trim().split("\\|");
			if (errorSplitSegments.length == 2) {
				errorMessage = errorSplitSegments[1].trim();
			}
			// Subject is the last segment before the '|'
			String[] subjectSplitSegments = errorSplitSegments[0]
					.split(String.valueOf((char) 31));
			errorSubject = subjectSplitSegments[subjectSplitSegments.length - 1]
					.trim();
			writeLog("Extract error subject:" + errorSubject
					+ ", error code message:" + errorMessage);
			return new String[] { errorSubject, errorMessage };
		} catch (Exception e) {
			writeLog("Failed to get error subject message pair from: "
					+ content);
			return new String[] { content, "" };
		}

	}

	private String getErrorCodeMessage(String errorCode) {
		if (errorCode == null || errorCode.trim().isEmpty()) {
			return "";
		} else {
			return "(" + errorCode + ")";
		}
	}

	public void extractInfo(final byte[] contentbuffer, int sPacketLen)
			throws Exception {
		if (contentbuffer[0] == 'R' || contentbuffer[0] == 'U') {
			// logon information receive
			int pos = 1;
			int commaPos = 0;
			while (pos < sPacketLen) {
				if (contentbuffer[pos] == ',') {
					break;
				}
				++pos;
			}
			String sMsgType = new String(contentbuffer, 1, pos - 1,
					"ISO-8859-1");
			short iMsgCode = Short.parseShort(sMsgType, 10);
			String content = null;
			StringTokenizer cTokenizer = null;
			StringTokenizer pTokenizer = null;
			switch (iMsgCode) {
			case 0:
				
				
				if(!isSingleConnectionUsed){
					StringTokenizer stk;
					StringTokenizer stk2;

					for (;pos < sPacketLen;pos ++){
						if (contentbuffer[pos] =='='){
							break;
						}
					}
					for (;commaPos < sPacketLen;commaPos ++){
						if (contentbuffer[commaPos] == ','){
							break; 
						}
					}
					String successOrFail = new String(contentbuffer,commaPos+1,pos-commaPos-1 );

					content = new String(contentbuffer , pos +1 , sPacketLen-pos-1,"Big5");
					writeLog("Content R0 " + content);
					pTokenizer = new StringTokenizer(content, String.valueOf((char) 30));
					String pName = null;
					String pValue = null;

					if(pTokenizer.hasMoreTokens()){
						pTokenizer.nextToken();
						if(pTokenizer.hasMoreTokens()){
							stk = new StringTokenizer(pTokenizer.nextToken(),"^");				
							while(stk.hasMoreTokens()){
								stk2 = new StringTokenizer(stk.nextToken(),"=");
								if(stk2.countTokens()>= 2){
									pName = stk2.nextToken();
									pValue =stk2.nextToken();	
									DataBridge.SSProperty.put(pName,pValue);
								}
							}
						}
					}
					
					
					cTokenizer = new StringTokenizer(content, String.valueOf((char) 31));
					if(cTokenizer.hasMoreTokens()){
						sessionID = cTokenizer.nextToken().trim();
					}
					
					if(!successOrFail.trim().equalsIgnoreCase("1")){
						String[] errorSubjectCodePair = extractErrorSubjectCodePair(sessionID);
						sessionID = errorSubjectCodePair[0];
						String errorCodeMessage = getErrorCodeMessage(errorSubjectCodePair[1]);
						if(sessionID.equalsIgnoreCase("Failed")){
							writeLog("[extractinfo]R0 Failed"+ errorCodeMessage);
							DataBridge.loginFailed(0);
							return ;	
						}else if(sessionID.equalsIgnoreCase("LogonAgentFailed")){
							writeLog("logon agent failed" + errorCodeMessage); 
							inputStream.close();
							return ;
							}else if(sessionID.equalsIgnoreCase("IPNotInCN")){
								writeLog("IPNotInCN" + errorCodeMessage); 
								DataBridge.setCNDiscountFail(errorCodeMessage);
								return ;
							}else if(sessionID.equalsIgnoreCase("IPHandlerFailed")){
								writeLog("IPHandlerFailed" + errorCodeMessage); 
								inputStream.close();
								return ;
							}
						writeLog("Stream response error"+errorCodeMessage);
					}
					else{// double connection success logon
						DataBridge.setConnectionType("double");
						writeLog("Logon Successful");
						DataBridge.addLogMsg("[DataSource] Logon Successful (Double Connection)", true, true);
						if (DataBridge.needSaveLog == true){
							this.sendOutMail();
						}
						logonSuccessed = true;
						if (monitor != null) {
							monitor.stop();
							monitor = null;
						}
						if(!DataBridge.isQSMWorkspace){
							DataBridge.initDropDownManager();
						}
						if ((!DataBridge.snapshot) && (DataBridge.isLPEnabledFromConfig)
								&& (DataBridge.LPManager_2 == null)) {
							DataBridge.LPManager_2 = new LPManager();
						}
					}
					
				}
				else{// single connection logon
				
				
				for (; pos < sPacketLen; ++pos) {
					if (contentbuffer[pos] == '=') {
						break;
					}
				}
				for (; commaPos < sPacketLen; ++commaPos) {
					if (contentbuffer[commaPos] == ',') {
						break;
					}
				}
				String successOrFail = new String(contentbuffer, commaPos + 1,
						pos - commaPos - 1);			
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1,
						DataBridge.encoding);
				writeLog("Content R0 " + content);
				pTokenizer = new StringTokenizer(content,
						String.valueOf((char) 30));
					
				String pName = null;
				String pValue = null;

				if (pTokenizer.hasMoreTokens()) {
					pTokenizer.nextToken();
					if (pTokenizer.hasMoreTokens()) {
						StringTokenizer stk = new StringTokenizer(
								pTokenizer.nextToken(), "^");
						while (stk.hasMoreTokens()) {
							StringTokenizer stk2 = new StringTokenizer(
									stk.nextToken(), "=");
							if (stk2.countTokens() >= 2) {
								pName = stk2.nextToken();
								pValue = stk2.nextToken();
								DataBridge.SSProperty.put(pName, pValue);
							}
						}
					}
				}
	
				cTokenizer = new StringTokenizer(content, String.valueOf((char) 31));
				if (cTokenizer.hasMoreTokens()) {
					ISServer = cTokenizer.nextToken().trim();
					DataBridge.setServerName(ISServer);
				}
				writeLog("ISServer: " + ISServer);
				if (cTokenizer.hasMoreTokens()) 
				{sessionID = cTokenizer.nextToken().trim();}
				
				if (!successOrFail.trim().equalsIgnoreCase("1")) {
					String[] errorSubjectMessagePair = extractErrorSubjectCodePair(sessionID);
					sessionID = errorSubjectMessagePair[0];
					String errorCodeMessage = getErrorCodeMessage(errorSubjectMessagePair[1]);
					if (sessionID.equalsIgnoreCase("Failed")) {
						writeLog("[extractinfo]R0 Failed" + errorCodeMessage);
						DataBridge.loginFailed(0);
						return;
					} else if (sessionID.equalsIgnoreCase("LogonAgentFailed")) {
						writeLog("logon agent failed" + errorCodeMessage);
						inputStream.close();
						return;
					} else if (sessionID.equalsIgnoreCase("IPNotInCN")) {
						writeLog("IPNotInCN" + errorCodeMessage);
						DataBridge.setCNDiscountFail(errorCodeMessage);
						return;
					} else if (sessionID.equalsIgnoreCase("IPHandlerFailed")) {
						writeLog("IPHandlerFailed" + errorCodeMessage);
						inputStream.close();
						return;
					}
					writeLog("Stream response error:" + sessionID + errorCodeMessage);
					inputStream.close();
					return;
				} else {
					if (DataBridge.proxyName != null && DataBridge.getByPassProxyOption() == true
							&& connectionDetectionPeriod == true)
						DataBridge.setConnectionType("single_Direct");
					else
						if (DataBridge.proxyName != null && DataBridge.getByPassProxyOption() == false && connectionDetectionPeriod == true)
							DataBridge.setConnectionType("single_Proxy");
					else
						DataBridge.setConnectionType("single");
					isSingleConnectionLogonSuccessed = true;
					logonSuccessed = true;
					if (monitor != null) {
						monitor.stop();
						monitor = null;
					}
					if(!DataBridge.isQSMWorkspace){
						DataBridge.initDropDownManager();
					}
					if ((!DataBridge.snapshot) && (DataBridge.isLPEnabledFromConfig)
							&& (DataBridge.LPManager_2 == null)) {
						DataBridge.LPManager_2 = new LPManager();
					}
				}
			}// single connection logon close;
					inStreamReady = true;
					if (reconnect) {
						if (!DataBridge.snapshot) {
							reSendRequest();
						}
					} else {
						DataBridge.sendDSReady(inStreamReady);
					}
					reconnect = true;
					if  (DataBridge.dataProxy != null)
						DataBridge.dataProxy.setServerLogonResponse(contentbuffer);
					break;
				
			case 14:
				DataBridge.extractInfo(contentbuffer , sPacketLen ,iMsgCode);
				break;

			default:
				DataBridge.extractInfo(contentbuffer , sPacketLen , iMsgCode);
				break;
			}

		} else if (contentbuffer[0] == 'M') {
			String[] errorSubjectCodePair = extractErrorSubjectCodePair(
					contentbuffer, sPacketLen);
			String errorCodeMessage = getErrorCodeMessage(errorSubjectCodePair[1]);
			switch (contentbuffer[1]) {
			case '1':
				writeLog("M1 received." + errorCodeMessage);
				break;
			case '2':
				writeLog("M2 received: Duplicate Logon." + errorCodeMessage);
				DataBridge.quit = true;
				DataBridge.duplicateLogon(errorCodeMessage);
				break;
			case '3':
				writeLog("M3 received." + errorCodeMessage);
				break;
			}
		}

		else if (contentbuffer[0] == 'Z') {
			char[] charArray = new char[3];
			InputStreamReader inReader = new InputStreamReader(
					new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
			inReader.read(charArray, 0, 3);
			String str = new String(charArray);
			if (str.equals("Z99")) {
				GZIPInputStream zipInputStream = new GZIPInputStream(
						new ByteArrayInputStream(contentbuffer, 3,
								contentbuffer.length - 3));
				readAndProcessInputStream(zipInputStream, DataType.UnzippedData,
						true, sPacketLen);
			}
		} else {
			writeLog("unrecognized data received : " + contentbuffer[0]
					+ contentbuffer[1]);
		}
	}

	private static Socket streamSocket = null;

	private static OutputStream outputStream;

	private static InputStream inputStream;

	private static Thread connThread;

	private static int numOfConnectionFailed = 0;

	private static String sc_hostName;

	private static String sessionID;

	private static LogonMonitorThread monitor = null;

	private static boolean logonSuccessed = false;

	private static boolean reconnect = false;

	private static final String DELIMITER = new String("\r\n");

}
