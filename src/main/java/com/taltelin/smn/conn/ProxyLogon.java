/*
 * Opens an HTTP CONNECT tunnel through a proxy to a configured host and port. It first sends an
 * unauthenticated CONNECT, or a raw request supplied by the caller. If the proxy answers 407, it
 * picks NTLM, Basic or Digest from the challenge header and then runs that scheme's exchange.
 * tryLogon drives the whole sequence: it prompts for credentials in a modal dialog and calls the
 * request methods, which all share one socket, its streams and the response fields.
 * createConnection must therefore run before any write, and an NTLM message pair must travel on
 * the same connection. Callers read the outcome afterwards through isConnected, isLogonNeed,
 * byPassProxy, getSocket, getByteArray and getLog.
 */
package com.taltelin.smn.conn;

import HTTPClient.Codecs;
import com.taltelin.smn.util.DigestData;
import com.taltelin.smn.util.NTLM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Time;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Each instance holds at most one socket and one set of streams at a time, kept in fields; every
 * new connection replaces them, and the fields are used without synchronization.
 */
public class ProxyLogon {
	/**
	 * Counts failed rounds in tryLogon. createConnection sets it to defaultRetryTime + 1 when all
	 * its attempts fail, so every later "retryTime >= defaultRetryTime" check ends the logon.
	 */
	private int retryTime = 0;
	/**
	 * Milliseconds to sleep after a failed connection attempt or logon attempt; the default 1000 *
	 * 5 is 5 seconds.
	 */
	private int waitingTime = 1000 * 5;
	/**
	 * Text gathered by addLog; tryLogon resets it to an empty string before its first entry.
	 */
	private String returnMsgFromProxy = null;
	/**
	 * Upper bound used both for socket attempts inside one createConnection call and for rounds in
	 * tryLogon.
	 */
	private int defaultRetryTime = 2;

	/**
	 * The LogonBox of the most recent prompt; after the modal dialog closes, it is asked whether
	 * cancel was pressed.
	 */
	private LogonBox log = null;
	/**
	 * Set when the user cancels the credential dialog; cleared at the start of each prompt and
	 * exposed through byPassProxy.
	 */
	private boolean isExit = false;

	/**
	 * Screen size used to center the logon dialog, or 500x250 when it cannot be read.
	 */
	private Dimension location;
	/**
	 * The three scheme flags are cleared at the start of tryLogon. Each detection branch breaks
	 * right after setting its flag, so one pass over a header sets at most one of them.
	 */
	private boolean BASIC_PROXY = false;
	private boolean NTLM_PROXY = false;
	private boolean DIGEST_PROXY = false;
	/**
	 * Set to true only when the unauthenticated CONNECT gets a 407; nothing in this class clears
	 * it again.
	 */
	private boolean needAuthentication = false;
	/**
	 * Made fresh for each Digest attempt in tryLogon; requestDigestNonceRequest and
	 * sendDigestRequest both dereference it, so it must be set before either is called.
	 */
	private DigestData digest = null;

	/**
	 * Gives back the current waitingTime; the argument plays no part in the result.
	 */
	public int incrementWaitTime(int currentWaitTime) {
		return waitingTime;
	}

	/**
	 * The value is in milliseconds and is used for every retry sleep that follows.
	 */
	public void setWaitingTime(int time) {
		waitingTime = time;
	}

	/**
	 * Stores the credentials as [name, password, domain]; the NTLM call in tryLogon passes them on
	 * as domain = [2], user = [0], password = [1]. If credentials are set this way, the first
	 * prompt in tryLogon's CONNECT mode is skipped, because it only prompts when userid is null.
	 * Also refreshes locale from DataBridge.
	 */
	public void setProxyLogonInfo(String name, String pass, String domain) {
		
		locale = DataBridge.getLocale();
		userid = new String[3];
		userid[0] = name;
		userid[1] = pass;
		userid[2] = domain;
	}

	/**
	 * Gives back the stored array itself, or null. After a prompt it holds whatever promptLogin
	 * returned.
	 */
	public String[] getProxyLogonInfo() {
		return userid;
	}

	/**
	 * Passed with the host to NTLM.formatRequest when the NTLM type-1 message is built.
	 */
	public void setHostDomain(String d) {
		domain = d;
	}

	/**
	 * Used in the CONNECT target, in the Host header and in the NTLM messages.
	 */
	public void setHostName(String h) {
		host = h;
	}

	/**
	 * Joined to the host after a colon in the CONNECT line; set it before tryLogon, because the
	 * default null would appear as text.
	 */
	public void setHostPort(String p) {
		port = p;
	}

	/**
	 * tryLogon returns at once while this is null, with no connection tried.
	 */
	public void setProxyName(String p) {
		proxyName = p;
	}

	/**
	 * Port of the proxy itself; it stays 80 unless set.
	 */
	public void setProxyPort(int p) {
		proxyPort = p;
	}

	/**
	 * Column index into errMsg and reasonOfExit; setProxyLogonInfo overwrites it.
	 */
	private int locale = 0; /* 0 is English, 1 is Traditional Chinese, 2 is Simplified Chinese */

	/**
	 * Reads the screen size for centering the dialog. Toolkit throws HeadlessException when no
	 * display is present, and the catch then falls back to a fixed 500x250.
	 */
	public ProxyLogon() {
        try
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            location = toolkit.getScreenSize();
        
        }
        catch(Exception e)
        {
            location = new Dimension(500,250);
        }
        msg = null;
		
	}

	/**
	 * Stores m as the raw request, but tryLogon replaces msg with its own argument, so it is the
	 * argument of tryLogon that selects the mode.
	 */
	public ProxyLogon(String m) {
        try
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            location = toolkit.getScreenSize();
        
        }
        catch(Exception e)
        {
            location = new Dimension(500,250);
        }
		domain = " ";
		msg = m;
	}

	/**
	 * Makes up to defaultRetryTime attempts, sleeping waitingTime after each IOException, and
	 * returns true once the socket and all four stream fields exist. For example, with
	 * defaultRetryTime 2 and an unreachable proxy, two attempts take about 10 seconds, then
	 * retryTime becomes 3 and false is returned. With defaultRetryTime 0 the loop never runs and
	 * the method returns false.
	 */
	private boolean createConnection(String host, int port) {
		boolean isConnected = false;
		int numRetry = 0;
		while (!isConnected && (numRetry < defaultRetryTime)) {
			if (numRetry < Integer.MAX_VALUE)
				numRetry++;
			else
				numRetry = 1;
			try {
				// An unknown host name raises UnknownHostException, an IOException, so it goes
				// through the same retry path as a refused connection.
				mySocket = new Socket(InetAddress.getByName(host), port);
				outputStream = mySocket.getOutputStream();
				inputStream = mySocket.getInputStream();

				// The reader decodes with the platform default charset; the response header lines
				// are compared only against ASCII literals.
				inputStreamReader = new InputStreamReader(inputStream);
				bufferedReader = new BufferedReader(inputStreamReader);

				if (mySocket != null && outputStream != null
						&& inputStream != null && inputStreamReader != null
						&& bufferedReader != null)
					isConnected = true;
				else
					isConnected = false;
			} catch (IOException e) {
				e.printStackTrace();
				System.out
						.println("[Proxy-Logon] Connection cannot be established from a Proxy server");
				addLog("Cannot establish a connection to proxy server.("
						+ e.toString() + ")", false);
				isConnected = false;
				try {
					Thread.sleep(waitingTime);
				} catch (InterruptedException err) {
				}
			}
		}
		// Pushes retryTime past the limit so that every retry check in tryLogon stops the logon.
		if (!isConnected)
			retryTime = defaultRetryTime + 1;
		return isConnected;
	}

	/**
	 * Does nothing when there is no socket. Closing a Socket also closes its streams, so the later
	 * closes act on already-closed streams. A field is nulled only when its close throws, so
	 * references stay in place after a normal close.
	 */
	public void closeConnection() {
		if (mySocket == null)
			return;
		try {
			mySocket.close();
		} catch (IOException ioer) {
			mySocket = null;
		}
		try {
			inputStream.close();
		} catch (IOException ioer) {
			inputStream = null;
		}
		try {
			outputStream.close();
		} catch (IOException ioer) {
			outputStream = null;
		}
		try {
			inputStreamReader.close();
		} catch (IOException ioer) {
			inputStreamReader = null;
		}
		try {
			bufferedReader.close();
		} catch (IOException ioer) {
			bufferedReader = null;
		}
	}

	/**
	 * Status prefixes, including double-space variants. Send methods and tryLogon's header scan
	 * search case-folded header text for them anywhere in a line; the raw-request exchanges apply
	 * the same 200 check to upper-cased header lines.
	 */
	private final String HTTP_200_0 = "HTTP/1.0 200"; // single space
	private final String HTTP_200_1 = "HTTP/1.1 200"; // single space
	private final String HTTP_200_2 = "HTTP/1.0  200"; // with extra space
	private final String HTTP_200_3 = "HTTP/1.1  200"; // with extra space
	private final String HTTP_OK_0 = "HTTP/1.0 200 OK";
	private final String HTTP_OK_1 = "HTTP/1.1 200 OK";
	private final String HTTP_REFUSE_0 = "HTTP/1.0 502";
	private final String HTTP_REFUSE_1 = "HTTP/1.1 502";
	/**
	 * Mixed case and case-sensitive: used only to find where to splice an Authorization line into
	 * a caller's raw request.
	 */
	private final String HTTP_CONTENT_LEN = "Content-length:";
	/**
	 * Upper case with a trailing space, for parsing upper-cased response lines;
	 * "Content-Length:42" with no space does not match.
	 */
	private final String HTTP_CONTENT_LEN_U = "CONTENT-LENGTH: ";
	/**
	 * Marker that ends the header wait in requestNonceRequest(msg).
	 */
	private final String HTTP_CONTENT_LEN_0 = "CONTENT-LENGTH: 0";
	private final String HTTP_AUTHENICATE_NEED_0 = "HTTP/1.0 407";
	private final String HTTP_AUTHENICATE_NEED_1 = "HTTP/1.1 407";
	private final String HTTP_TIMEOUT_0 = "HTTP/1.0 504";
	private final String HTTP_TIMEOUT_1 = "HTTP/1.1 504";
	/**
	 * The send methods report success only when a Via line arrives after a 200 status line.
	 */
	private final String HTTP_VIA_0 = "VIA: 1.0 ";
	private final String HTTP_VIA_1 = "VIA: 1.1 ";
	private final String HTTP_END_OF_LINE = "\r\n";
	/**
	 * A blank line ends the header. readLine strips line terminators, so this sequence never
	 * occurs inside a line it returns.
	 */
	private final String HTTP_END_OF_HEADER = "\r\n\r\n";
	/**
	 * Challenge prefixes are upper case because they are compared with upper-cased response text;
	 * the Authorization prefixes below are sent as written.
	 */
	private final String NTLM_HTTP_AUTHENICATE = "PROXY-AUTHENTICATE: NTLM";
	private final String NTLM_WWW_AUTHENICATE = "WWW-AUTHENTICATE: NTLM";
	private final String NTLM_AUTH = "Proxy-Authorization: NTLM ";
	private final String BASIC_HTTP_AUTHENICATE = "PROXY-AUTHENTICATE: BASIC";
	private final String BASIC_WWW_AUTHENICATE = "WWW-AUTHENTICATE: BASIC";
	private final String BASIC_AUTH = "Proxy-Authorization: BASIC ";
	private final String DIGEST_HTTP_AUTHENICATE = "PROXY-AUTHENTICATE: DIGEST";
	private final String DIGEST_WWW_AUTHENICATE = "WWW-AUTHENTICATE: DIGEST";
	private final String DIGEST_AUTH = "Proxy-Authorization: Digest ";
	private final String PROXY_CONNECTION_KEEP_ALIVE = "Proxy-Connection: keep-alive";
	private boolean needLogon = false;
	private int content_size = 0;

	/**
	 * Upper-cased 200 status line from the last raw-request exchange; null when none matched.
	 */
	private String requestStatus = null;

	/**
	 * Gives back the body array itself, or null when no body was read.
	 */
	public byte[] getByteArray() {
		return body;
	}

	/**
	 * Credentials as [name, password, domain], filled by setProxyLogonInfo or by the dialog.
	 */
	private String[] userid = null;
	/**
	 * Bytes read after a raw-request header by readBody; cleared before each raw request in
	 * tryLogon.
	 */
	private byte[] body = null;
	private boolean loginPrompt = false;

	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private InputStreamReader inputStreamReader = null;
	private BufferedReader bufferedReader = null;
	private JFrame frame = null;
	private Socket mySocket = null;
	/**
	 * Header text collected by tryLogon and the nonce requests. The send methods print this field
	 * in their closing log, not their own local copy.
	 */
	private String responseMsg = "";
	private String line = null;
	private String reqMsg = null;
	private String loginMsg = null;
	/**
	 * Recreated on every prompt; public so callers can reach the current dialog.
	 */
	public JDialog logonDialog;
	/**
	 * Set when a 407 is seen; it also ends tryLogon's CONNECT loop and is exposed through
	 * isLogonNeed.
	 */
	private boolean loginReq = false;
	/**
	 * Final result of tryLogon. In CONNECT mode, true means the socket is an open tunnel.
	 */
	public boolean loginSuccessed = false;
	private boolean savePassword = false;
	// this is the reason at the last proxy exit, index [0] is
	// english, index[1] is traditional chinese, index[2] is simplified chinese
	public String[] reasonOfExit = {
			"Too many reconnection, please contact your network administrator",
			"多次連接失敗,請聯絡你的網絡管理員.", "多次连接失败,请联络你的网络管理员." };

	/*
	 * index [0] is English, index [1] is Traditional Chinese, index [2] is
	 * simplifed chinese
	 */
	public String[][] errMsg = {
			{ "  WARNING: LOGON FAIL", "  警告: 不能登入", "  警告: 不能登入" },
			{ "  CONNECTION REFUSED BY PROXY", "  連接拒絕", "  连接拒绝" },
			{ "  CONNECTION TIMEOUT", "  連接時間太長", "  连接时间太长" } };
	// 0: 407 Authentication required
	// 1: 502 connection refused
	// 2: 504 Connection Timeout

	private int msgType = NORMAL;
	/**
	 * Row 0 of errMsg. A failed logon leads to a new prompt only when msgType is still NORMAL; a
	 * 502 or 504 sets msgType to the other rows.
	 */
	private static final int NORMAL = 0;
	private static final int HTTP_REFUSE = 1;
	private static final int HTTP_TIMEOUT = 2;
	private String hostName = null;
	private String path = null;

	/**
	 * Empty by default, which would give a CONNECT target of ":port"; set it before tryLogon.
	 */
	private String host = "";
	private String proxyName = null;

	/**
	 * The default is a single space, not an empty string.
	 */
	private String domain = " ";
	private int proxyPort = 80;
	private String port = null;
	/**
	 * Null selects the CONNECT mode of tryLogon; non-null is sent to the proxy as a raw request.
	 */
	private String msg = null;

	/**
	 * Sets the limit both for socket attempts per connection and for logon rounds.
	 */
	public void setRetryTime(int retry) {
		defaultRetryTime = retry;
	}

	/**
	 * Opens a new connection and sends CONNECT with Basic credentials. It returns true when a Via
	 * line follows a 200 line, which leaves the tunnel open, and false on 502, 504, end of stream
	 * or any exception. For example, user "a" and pass "b" give "a:b", which encodes to "YTpi".
	 */
	public boolean sendBasicRequest(String user, String pass) {
		/* set header message to original */
		msgType = NORMAL;
		String reqMsg = "";
		String header = "<NO HEADER>";
		try {
			// Null credentials return false before any connection is made.
			if (user == null || pass == null)
				return false;
			String loginMsg = new String(
					Codecs.base64Encode(user + ":" + pass));
			reqMsg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: "
					+ host + "\r\n";
			reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE + "\r\n";
			reqMsg = reqMsg + BASIC_AUTH + loginMsg + HTTP_END_OF_HEADER;
			// The encoded credential is replaced before printing, so the printed request carries
			// no password.
			printDisplay(reqMsg.replace(loginMsg, "********"));
			boolean connected = createConnection(proxyName, proxyPort);
			if (!connected)
				return false;
			outputStream.write(reqMsg.getBytes());
			String line = null;
			String responseMsg = "";
			boolean isHeader = true;
			boolean connection = false;
			// Reads until a decision is made or the proxy closes the stream.
			while ((line = bufferedReader.readLine()) != null) {
				if (isHeader) {
					if (line.indexOf(HTTP_END_OF_HEADER) > -1)
						isHeader = false;
					responseMsg = responseMsg + line + "\n";
				}
				// Upper-casing makes the comparisons ignore case, since all the literals are upper
				// case.
				String compareStr = line.toUpperCase();
				if (compareStr.indexOf(HTTP_200_0) > -1
						|| compareStr.indexOf(HTTP_200_1) > -1
						|| compareStr.indexOf(HTTP_200_2) > -1
						|| compareStr.indexOf(HTTP_200_3) > -1) {
					connection = true;
				}
				if ((compareStr.startsWith(HTTP_VIA_0) || compareStr
						.startsWith(HTTP_VIA_1)) && connection)
				{
					// Returns without closing, so the caller uses the same socket, through
					// getSocket, as the tunnel.
					return true;
				} else if (compareStr.startsWith(HTTP_TIMEOUT_0)
						|| compareStr.startsWith(HTTP_TIMEOUT_1)) {
					msgType = HTTP_TIMEOUT;
					System.out
							.println("-----------------------------Error      Log------------------------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				} else if (compareStr.startsWith(HTTP_REFUSE_0)
						|| compareStr.startsWith(HTTP_REFUSE_1)) {
					msgType = HTTP_REFUSE;
					System.out
							.println("-----------------------------Error      Log------------------------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		System.out
				.println("-----------------------------Connection Log-BASIC------------------------------------------------");
		System.out.println(this.responseMsg);
		addLog(this.responseMsg, false);
		System.out
				.println("-----------------------------End        Log------------------------------------------------------");
		return false;
	}

	/**
	 * Sends the NTLM type-3 answer on the connection left open by requestNonceRequest; NTLM ties
	 * the challenge to that connection, so no new socket is opened here. Returns false when the
	 * nonce is null, as happens when no challenge was found. The success and failure rules match
	 * sendBasicRequest.
	 */
	public boolean sendRequest(String nonce, String host, String domain,
			String user, String pass) {
		addLog("Send Request NTLM", false);
		/* set header message to original */
		msgType = NORMAL;
		String reqMsg = "";
		String header = "<NO HEADER>";

		try {
			if (nonce == null || host == null || domain == null || user == null
					|| pass == null)
				return false;
			// The text after the challenge prefix starts with a space: "Proxy-Authenticate: NTLM
			// TlRM..." yields " TlRM...", and trimming leaves the base64 only.
			nonce = nonce.trim();
			// The base64 of the type-2 message is decoded to bytes and given to NTLM.getNonce; the
			// result feeds formatResponse below.
			byte[] nonceByte = NTLM.getNonce(Codecs.base64Decode(nonce
					.getBytes("ISO-8859-1")));
			// The same hash array is passed for both password arguments of formatResponse.
			byte[] ntpass = NTLM.computeNTPassword(pass);
			byte[] ntlmpass = ntpass;
			byte[] reqLoginMsg = NTLM.formatResponse(host, user, domain,
					ntlmpass, ntpass, nonceByte);
			loginMsg = new String(Codecs.base64Encode(reqLoginMsg));
			reqMsg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: "
					+ host + "\r\n";
			reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE + "\r\n";
			reqMsg = reqMsg + NTLM_AUTH + loginMsg + HTTP_END_OF_HEADER;
			addLog(reqMsg.replace(loginMsg, "********"), false);
			System.out.println("[ProxyLogon] SendRequest NTLM");
			printDisplay(reqMsg.replace(loginMsg, "********"));

			// Written on the existing stream; this fails if requestNonceRequest could not connect.
			outputStream.write(reqMsg.getBytes());
			String line = null;
			String responseMsg = "";
			boolean isHeader = true;
			boolean connection = false;
			while ((line = bufferedReader.readLine()) != null) {

				if (isHeader) {
					if (line.indexOf(HTTP_END_OF_HEADER) > -1)
						isHeader = false;
					responseMsg = responseMsg + line;
				}

				String compareStr = line.toUpperCase();

				if (compareStr.indexOf(HTTP_200_0) > -1
						|| compareStr.indexOf(HTTP_200_1) > -1
						|| compareStr.indexOf(HTTP_200_2) > -1
						|| compareStr.indexOf(HTTP_200_3) > -1) {
					connection = true;
				}
				if ((compareStr.startsWith(HTTP_VIA_0) || compareStr
						.startsWith(HTTP_VIA_1)) && connection) {
					return true;
				} else if (compareStr.startsWith(HTTP_TIMEOUT_0)
						|| compareStr.startsWith(HTTP_TIMEOUT_1)) {
					msgType = HTTP_TIMEOUT;
					System.out
							.println("-----------------------------Error      Log--SendRequest-----------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				} else if (compareStr.startsWith(HTTP_REFUSE_0)
						|| compareStr.startsWith(HTTP_REFUSE_1)) {
					msgType = HTTP_REFUSE;
					System.out
							.println("-----------------------------Error      Log--SendRequest-----------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				}
			}
		} catch (java.io.IOException ioer) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request, IO Exception "
							+ ioer);
		} catch (Exception err) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request, all other exception ");
			err.printStackTrace();
		}
		System.out
				.println("-----------------------------Connection Log-SendRequest------------------------------------------");
		System.out.println(this.responseMsg);
		addLog(this.responseMsg, false);
		System.out
				.println("-----------------------------End        Log------------------------------------------------------");
		return false;
	}

	/**
	 * Opens a new connection, because requestDigestNonceRequest closed the one that carried the
	 * challenge, and sends CONNECT with the authorization text built by digest. Success and
	 * failure follow the same Via-after-200, 502 and 504 rules as the other send methods.
	 */
	public boolean sendDigestRequest() {
		addLog("send Digest Request", false);
		/* set header message to original */
		msgType = NORMAL;
		String reqMsg = "";
		String header = "<NO HEADER>";
		try {
			boolean connected = createConnection(proxyName, proxyPort);
			if (!connected)
				return false;
			// digest must already hold the challenge from requestDigestNonceRequest; the returned
			// text is the last header line with the blank line that ends the request, so nothing
			// follows it into the tunnel.
			loginMsg = digest.constructConnectAuthorizationMsg();
			reqMsg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: "
					+ host + "\r\n";
			reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE + "\r\n";
			reqMsg = reqMsg + loginMsg;
			addLog(reqMsg, false);
			System.out.println("[ProxyLogon] SendRequest Digest");
			printDisplay(reqMsg);
			outputStream.write(reqMsg.getBytes());
			String line = null;
			String responseMsg = "";
			boolean isHeader = true;
			boolean connection = false;
			while ((line = bufferedReader.readLine()) != null) {
				if (isHeader) {
					if (line.indexOf(HTTP_END_OF_HEADER) > -1)
						isHeader = false;
					responseMsg = responseMsg + line;
				}

				String compareStr = line.toUpperCase();
				if (compareStr.indexOf(HTTP_200_0) > -1
						|| compareStr.indexOf(HTTP_200_1) > -1
						|| compareStr.indexOf(HTTP_200_2) > -1
						|| compareStr.indexOf(HTTP_200_3) > -1) {
					connection = true;
				}
				if ((compareStr.startsWith(HTTP_VIA_0) || compareStr
						.startsWith(HTTP_VIA_1)) && connection) {
					return true;
				} else if (compareStr.startsWith(HTTP_TIMEOUT_0)
						|| compareStr.startsWith(HTTP_TIMEOUT_1)) {
					msgType = HTTP_TIMEOUT;
					System.out
							.println("-----------------------------Error      Log--SendRequest-----------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				} else if (compareStr.startsWith(HTTP_REFUSE_0)
						|| compareStr.startsWith(HTTP_REFUSE_1)) {
					msgType = HTTP_REFUSE;
					System.out
							.println("-----------------------------Error      Log--SendRequest-----------------------------------------");
					System.out.println(responseMsg);
					addLog(responseMsg, false);
					System.out
							.println("-----------------------------End        Log------------------------------------------------------");
					return false;
				}
			}
		} catch (java.io.IOException ioer) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request, IO Exception "
							+ ioer);
		} catch (Exception err) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request, all other exception ");
			err.printStackTrace();
		}
		System.out
				.println("-----------------------------Connection Log-SendRequest------------------------------------------");
		System.out.println(this.responseMsg);
		addLog(this.responseMsg, false);
		System.out
				.println("-----------------------------End        Log------------------------------------------------------");
		return false;
	}

	/**
	 * Splices an NTLM type-3 line into the caller's raw request, using the same rule as
	 * requestNonceRequest(msg), and sends it on the open connection. It then reads the response
	 * header and, when Content-Length parses, exactly that many body bytes into body. It returns
	 * true whenever the header is read without an exception, whatever the status, so callers check
	 * getRequestStatus.
	 */
	public boolean sendRequest(String nonce, String host, String domain,
			String user, String pass, String msg) {
		String reqMsg = msg;
		String tmpStr = "";
		try {
			content_size = 0;
			if (nonce == null || host == null || domain == null || user == null
					|| pass == null)
				return false;
			byte[] nonceByte = NTLM.getNonce(Codecs.base64Decode(nonce.trim()
					.getBytes("ISO-8859-1")));
			new String(nonceByte);
			byte[] ntpass = NTLM.computeNTPassword(pass);
			byte[] ntlmpass = ntpass;
			byte[] reqLoginMsg = NTLM.formatResponse(host, user, domain,
					ntlmpass, ntpass, nonceByte);
			loginMsg = new String(Codecs.base64Encode(reqLoginMsg));
			// For "POST /x HTTP/1.1\r\nHost: h\r\nContent-length: 5\r\n\r\nhello" the line goes
			// before "Content-length:". For "GET / HTTP/1.1\r\nHost: h\r\n\r\n" it goes just
			// before the blank line. With neither present, pos stays -1 and the line is appended
			// after the whole message.
			int pos = msg.indexOf(HTTP_CONTENT_LEN);
			if (pos < 0 && msg.indexOf(HTTP_END_OF_HEADER) > -1)
				pos = msg.indexOf(HTTP_END_OF_HEADER) + HTTP_END_OF_LINE.length();
			if (pos > -1)
				reqMsg = msg.substring(0, pos);

			reqMsg = reqMsg + NTLM_AUTH + loginMsg + HTTP_END_OF_LINE;
			if (pos > -1)
				reqMsg += msg.substring(pos);
			if (DataBridge.isDebugMode())
				printDisplay(reqMsg);
			outputStream.write(reqMsg.getBytes());
			int res = 0;
			int total = 0;
			requestStatus = null;
			byte[] readIn = new byte[1];
			int content_size = -1;
			String content_len = "";

			// The header is read one byte at a time from the raw stream, so no body bytes are
			// consumed before readBody takes exactly the body. A buffered reader would read ahead
			// past the header.
			while (res != -1) {
				res = inputStream.read(readIn, 0, 1); // read from Socket
				// stream one byte at time
				tmpStr = tmpStr + (char) readIn[0];
				if (tmpStr.indexOf(HTTP_END_OF_HEADER) > -1) {
					System.out.println(tmpStr);
					// StringTokenizer treats \r and \n each as a delimiter and skips empty tokens,
					// so each token is one header line and blank lines give no token.
					StringTokenizer token = new StringTokenizer(tmpStr,
							HTTP_END_OF_LINE);
					String str = "";
					while (token.hasMoreTokens()) {
						str = token.nextToken();
						String upper = str.toUpperCase();
						// "Content-Length: 42" gives 42. A value that does not parse, such as one
						// with trailing spaces, gives -1, and no body is read.
						if (upper.indexOf(HTTP_CONTENT_LEN_U) > -1) {
							int p = upper.indexOf(HTTP_CONTENT_LEN_U);
							content_len = upper.substring(p
									+ HTTP_CONTENT_LEN_U.length());
							try {
								content_size = Integer.parseInt(content_len);
							} catch (Exception err) {
								content_size = -1;
							}
						}
						if (upper.indexOf(HTTP_200_0) > -1
								|| upper.indexOf(HTTP_200_1) > -1
								|| upper.indexOf(HTTP_200_2) > -1
								|| upper.indexOf(HTTP_200_3) > -1) {
							requestStatus = upper;
						}
					}
					break;
				}
			}
			// Both paths return true; the only difference is whether body was filled.
			if (content_size > -1) {
				total = (int) content_size;
				body = readBody(total);
				return true;
			}
			return true;
		} catch (java.io.IOException ioer) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request[msg], IO Exception "
							+ ioer);
		} catch (Exception err) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] Exception catched at the last request[msg], all other exception ");
			err.printStackTrace();
		}
		return false;
	}

	/**
	 * Null unless the last raw-request header carried a 200 status line.
	 */
	public String getRequestStatus() {
		return requestStatus;
	}

	/**
	 * Reads until total bytes have arrived or the stream ends, so the result can be shorter than
	 * total; total 0 gives an empty array. For total 10000 the reads ask for at most 4096, 4096
	 * and then 1808 bytes.
	 */
	private byte[] readBody(int total) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int count = 0;
		while (count < total) {
			int n = inputStream.read(buf, 0, Math.min(buf.length, total - count));
			if (n == -1)
				break;
			out.write(buf, 0, n);
			count += n;
		}
		return out.toByteArray();
	}

	/**
	 * After a successful CONNECT logon this is the open tunnel socket; it may be null or closed
	 * otherwise.
	 */
	public Socket getSocket() {
		return mySocket;
	}

	public void printDisplay(String msg) {
		System.out.println("[Proxy-Logon] " + msg);
	}

	/**
	 * Opens a connection and sends CONNECT with an NTLM type-1 message, then collects the text
	 * after an NTLM challenge prefix. The connection is left open so that sendRequest can answer
	 * on it. Returns null when it cannot connect, on an IOException, or when no challenge line
	 * arrives.
	 */
	public String requestNonceRequest() {
		String nonceMsg = null;
		boolean connected = createConnection(proxyName, proxyPort);
		if (!connected)
			return null;
		try {
			byte[] typeMsgByte = (byte[]) NTLM.formatRequest(host, domain); // with
			// domain
			String typeMsg = new String(Codecs.base64Encode(typeMsgByte));

			reqMsg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: "
					+ host + "\r\n";
			// The Authorization line comes before keep-alive, and the blank line that ends the
			// request comes after it.
			reqMsg = reqMsg + NTLM_AUTH + typeMsg + HTTP_END_OF_LINE;
			reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE + HTTP_END_OF_HEADER;
			if (DataBridge.isDebugMode())
				printDisplay(reqMsg);
			outputStream.write(reqMsg.getBytes());
			line = null;
			responseMsg = "";
			boolean foundNonce = false;
			// Reading stops after a Content-Length line has been seen, or at end of stream; the
			// challenge is expected before that header.
			while (((line = bufferedReader.readLine()) != null)
					&& (!foundNonce)) {
				System.out.println("<" + line + ">");
				responseMsg = responseMsg + line + "\n";
				String compareStr = line.toUpperCase();
				if (compareStr.startsWith(HTTP_CONTENT_LEN_U))
					foundNonce = true;
				if (compareStr.startsWith(NTLM_HTTP_AUTHENICATE)) {
					int startPos = NTLM_HTTP_AUTHENICATE.length();
					// The original case is kept, because base64 is case-sensitive; if several
					// lines match, the last one wins.
					nonceMsg = line.substring(startPos);
				} else if (compareStr.startsWith(NTLM_WWW_AUTHENICATE)) {
					int startPos = NTLM_WWW_AUTHENICATE.length();
					nonceMsg = line.substring(startPos);
				}
			}
			return nonceMsg;

		} catch (IOException ioe) {
			System.out.println("[ProxyLogon] Outputstream Exception " + ioe);
			addLog("Outputstream Exception " + ioe.toString(), false);
		}
		return null;
	}

	/**
	 * Sends a plain CONNECT, passes the parameters of the first Digest challenge to
	 * digest.setOption, then closes the connection. It returns false only when it cannot connect;
	 * it returns true even when no challenge arrived or an IOException occurred.
	 */
	public boolean requestDigestNonceRequest() {
		String nonceMsg = null;
		boolean connected = createConnection(proxyName, proxyPort);
		if (!connected)
			return false;
		try {
			reqMsg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: "
					+ host + "\r\n";
			reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE + HTTP_END_OF_HEADER;
			if (DataBridge.isDebugMode())
				printDisplay(reqMsg);
			outputStream.write(reqMsg.getBytes());
			line = null;
			responseMsg = "";
			boolean foundNonce = false;
			while (((line = bufferedReader.readLine()) != null)
					&& (!foundNonce)) {
				System.out.println("<" + line + ">");
				responseMsg = responseMsg + line + "\n";
				String compareStr = line.toUpperCase();
				if (compareStr.startsWith(DIGEST_HTTP_AUTHENICATE)) {
					int startPos = DIGEST_HTTP_AUTHENICATE.length();
					digest.setOption(line.substring(startPos).trim());
					foundNonce = true;
				} else if (compareStr.startsWith(DIGEST_WWW_AUTHENICATE)) {
					int startPos = DIGEST_WWW_AUTHENICATE.length();
					digest.setOption(line.substring(startPos).trim());
					foundNonce = true;
				}
			}
			// Closed here so that sendDigestRequest starts on a fresh connection.
			closeConnection();
		} catch (IOException ioe) {
			System.out.println("[ProxyLogon] Outputstream exception (digest) "
					+ ioe);
			addLog("Outputstream exception (digest) " + ioe.toString(), false);
		}
		return true;
	}

	/**
	 * Like requestNonceRequest, but the NTLM type-1 line is spliced into the caller's raw request.
	 * The connection stays open for the type-3 answer in sendRequest with a raw request.
	 */
	public String requestNonceRequest(String msg) {
		String nonceMsg = null;
		boolean connected = createConnection(proxyName, proxyPort);
		if (!connected)
			return null;
		try {
			byte[] typeMsgByte = (byte[]) NTLM.formatRequest(host, domain); // with
			// domain
			String typeMsg = new String(Codecs.base64Encode(typeMsgByte));

			String reqMsg = msg;
			// Splices the Authorization line in just before the first "Content-length:" so that it
			// sits among the headers. The match is case-sensitive; when it fails, the line goes
			// just before the blank line that ends the header.
			int pos = msg.indexOf(HTTP_CONTENT_LEN);
			if (pos < 0 && msg.indexOf(HTTP_END_OF_HEADER) > -1)
				pos = msg.indexOf(HTTP_END_OF_HEADER) + HTTP_END_OF_LINE.length();
			if (pos > -1)
				reqMsg = msg.substring(0, pos);
			reqMsg = reqMsg + NTLM_AUTH + typeMsg + HTTP_END_OF_LINE;
			if (pos > -1)
				reqMsg += msg.substring(pos);

			if (DataBridge.isDebugMode())
				printDisplay("NONCE " + reqMsg);
			outputStream.write(reqMsg.getBytes());
			line = null;
			responseMsg = "";
			boolean foundNonce = false;

			while (((line = bufferedReader.readLine()) != null)
					&& (!foundNonce)) {
				responseMsg = responseMsg + line + "\n";
				String compareStr = line.toUpperCase();
				// Only a header that starts with "CONTENT-LENGTH: 0" ends the wait early; any
				// other length keeps lines being read until end of stream.
				if (compareStr.startsWith(HTTP_CONTENT_LEN_0))
					foundNonce = true;
				if (compareStr.startsWith(NTLM_HTTP_AUTHENICATE)) {
					int startPos = NTLM_HTTP_AUTHENICATE.length();
					nonceMsg = line.substring(startPos);
				} else if (compareStr.startsWith(NTLM_WWW_AUTHENICATE)) {
					int startPos = NTLM_WWW_AUTHENICATE.length();
					nonceMsg = line.substring(startPos);
				}
			}
		} catch (IOException ioe) {
			System.out.println("[ProxyLogon] Outputstream Exception (NTLM) "
					+ ioe);
			addLog("Outputstream Exception (NTLM) " + ioe.toString(), false);
		}
		// After an IOException this gives back whatever was found before it, often null.
		return nonceMsg;
	}

	/**
	 * Replaces every non-overlapping occurrence from left to right: "a\r\nb" with "\r\n" →
	 * "\r\n\t" gives "a\r\n\tb". oldPattern must not be empty, because indexOf of an empty string
	 * is always 0 and the loop would never end. An empty result falls back to msg.
	 */
	private String replaceString(String msg, String oldPattern,
			String newPattern) {
		String rtn = "";
		int pos = -1;
		String subStr = msg;
		while ((pos = subStr.indexOf(oldPattern)) > -1) {
			rtn = rtn + subStr.substring(0, pos) + newPattern;
			subStr = subStr.substring(pos + oldPattern.length());
		}
		rtn = rtn + subStr;
		if (rtn.length() == 0)
			rtn = msg;
		return rtn;
	}

	/**
	 * Indents each continuation line with a tab. isHeader true writes an upper-cased entry inside
	 * a starred box; otherwise the entry gets a prefix from java.sql.Time, whose toString gives
	 * hh:mm:ss.
	 */
	private void addLog(String msg, boolean isHeader) {
		msg = replaceString(msg, HTTP_END_OF_LINE, HTTP_END_OF_LINE + "\t");
		if (isHeader) {
			returnMsgFromProxy += "***********************************************************************************************"
					+ "\n";
			returnMsgFromProxy += "*\t\t" + msg.toUpperCase() + "\n";
			returnMsgFromProxy += "***********************************************************************************************"
					+ "\n\n";
		} else {
			Time now = new Time(System.currentTimeMillis());
			returnMsgFromProxy += now.toString() + ":\n";
			returnMsgFromProxy += "\t" + msg + "\n";
		}
	}

	/**
	 * Gives back the accumulated log of the last tryLogon, including the proxy's header lines.
	 */
	public String getLog() {
		return returnMsgFromProxy;
	}

	/**
	 * Resets the per-call state, then runs one of two modes. With m null, it repeats an
	 * unauthenticated CONNECT until a 200, a 407 or the retry limit. With m given, it sends m once
	 * as a raw request and reads the header, plus the body when no logon is needed. After a 407 it
	 * loops over credential prompts and scheme exchanges until success, cancel or the retry limit.
	 */
	public void tryLogon(String m) {
		retryTime = 0;
		returnMsgFromProxy = "";
		BASIC_PROXY = false;
		NTLM_PROXY = false;
		DIGEST_PROXY = false;
		msg = m;
		/* set header message to original */
		String header = "<NO HEADER>";
		needLogon = false;
		String tmpStr = "";

		// Returns without any connection attempt, so loginSuccessed keeps its earlier value.
		if (proxyName == null)
			return;

		try {

			if (msg == null) {
				addLog("Try to connect proxy server", true);
				System.out
						.println("<<<<<<<<<<<<<<<<<<<SINGLE CONNECTION LOG>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				reqMsg = "CONNECT " + host + ":" + port
						+ " HTTP/1.0\r\nHost: " + host + "\r\n";
				reqMsg = reqMsg + PROXY_CONNECTION_KEEP_ALIVE
						+ HTTP_END_OF_HEADER;
				printDisplay(reqMsg);

				// Each round uses a new connection. With defaultRetryTime 2 there are at most two
				// rounds, and each may itself make up to two socket attempts.
				while (!(retryTime >= defaultRetryTime) && !loginSuccessed
						&& !loginReq) {
					System.out
							.println("[ProxyLogon] Number of proxy retry time:"
									+ retryTime);
					boolean connected = createConnection(proxyName, proxyPort);
					if (connected) {
						addLog(reqMsg, false);
						outputStream.write(reqMsg.getBytes());

						line = null;
						responseMsg = "";
						boolean isHeader = true;
						// Lines are collected, upper-cased, into responseMsg until the first blank
						// line. The scheme and error checks run from that blank line on, against
						// the whole collected header.
						while (((line = bufferedReader.readLine()) != null)) {
							String compareStr = line.toUpperCase();
							if (isHeader) {
								// print out the header
								responseMsg = responseMsg
										+ line.toUpperCase() + "\n";
								// readLine strips terminators, so the blank line that ends the
								// header shows up as an empty or whitespace-only string.
								if (line.trim().length() == 0
										|| line.indexOf(HTTP_END_OF_HEADER) > -1) {
									isHeader = false;
									addLog(responseMsg, false);
								}
								System.out.println("<" + line + ">");
							}
							if (!isHeader) {
								if (DataBridge.isDebugMode()) {
									System.out.println("Header found");
								}
								// The checks search the whole collected header, so line order does
								// not matter. When a proxy offers several schemes the order of the
								// checks decides: NTLM is chosen over Basic, and Basic over
								// Digest.
								if (responseMsg.indexOf(HTTP_AUTHENICATE_NEED_0) > -1
										|| responseMsg
												.indexOf(HTTP_AUTHENICATE_NEED_1) > -1) {
									addLog("Proxy Authentication Required",
											true);
									System.out
											.println("[ProxyLogon] Need Proxy Logon");
									addLog("[ProxyLogon] Need Proxy Logon",
											false);
									needAuthentication = true;
									loginReq = true;
								}
								if (loginReq
										&& ((responseMsg
												.indexOf(NTLM_HTTP_AUTHENICATE) > -1) || (responseMsg
												.indexOf(NTLM_WWW_AUTHENICATE) > -1))) {
									System.out
											.println("[ProxyLogon] NTLM AUTHENTICATION FOUND");
									addLog("[ProxyLogon] NTLM AUTHENTICATION FOUND",
											false);
									NTLM_PROXY = true;
									break;
								} else if (loginReq
										&& ((responseMsg
												.indexOf(BASIC_HTTP_AUTHENICATE) > -1) || (responseMsg
												.indexOf(BASIC_WWW_AUTHENICATE) > -1))) {
									System.out
											.println("[ProxyLogon] BASIC AUTHENTICATION FOUND");
									addLog("[ProxyLogon] BASIC AUTHENTICATION FOUND",
											false);
									BASIC_PROXY = true;
									break;
								} else if (loginReq
										&& ((responseMsg
												.indexOf(DIGEST_HTTP_AUTHENICATE) > -1) || (responseMsg
												.indexOf(DIGEST_WWW_AUTHENICATE) > -1))) {
									System.out
											.println("[ProxyLogon] DIGEST AUTHENTICATION FOUND");
									addLog("[ProxyLogon] DIGEST AUTHENTICATION FOUND",
											false);
									DIGEST_PROXY = true;
									break;
								} else if (responseMsg.indexOf(HTTP_REFUSE_0) > -1
										|| responseMsg.indexOf(HTTP_REFUSE_1) > -1) {
									System.out
											.println("[ProxyConnection] Connection Refused, HTTP 502");
									System.out
											.println("-----------------------------Error      Log------------------------------------------------------");
									System.out
											.println("[ProxyLogon] "
													+ errMsg[1][locale]
													+ ", Error code:"
													+ compareStr);
									System.out
											.println("-----------------------------End        Log------------------------------------------------------");
									loginSuccessed = false;
									break;
								} else if (responseMsg
										.indexOf(HTTP_TIMEOUT_0) > -1
										|| responseMsg.indexOf(HTTP_TIMEOUT_1) > -1) {
									System.out
											.println("-----------------------------Error      Log------------------------------------------------------");
									System.out
											.println("[ProxyLogon] "
													+ errMsg[2][locale]
													+ ", Error code:"
													+ compareStr);
									System.out
											.println("-----------------------------End        Log------------------------------------------------------");
									loginSuccessed = false;
									break;
								}
							}
							// This check also runs while the header is still being collected, so a
							// 200 status line returns at once and leaves the socket open as the
							// tunnel.
							if (responseMsg.indexOf(HTTP_200_0) > -1
									|| responseMsg.indexOf(HTTP_200_1) > -1
									|| responseMsg.indexOf(HTTP_200_2) > -1
									|| responseMsg.indexOf(HTTP_200_3) > -1) {
								this.loginSuccessed = true;
								return;
							}
						}// end of while
					} // if connected
					// Also reached when createConnection failed; retryTime is then already above
					// the limit, and the loop ends after this sleep.
					retryTime++;
					try {
						Thread.sleep(waitingTime);
					} catch (InterruptedException err) {
					}
				}
				// Leaves loginSuccessed false, so the caller sees a failed logon.
				if (retryTime >= defaultRetryTime) {
					System.out
							.println("[ProxyLogon] Too many time fail to connect proxy server, so switch to direct connection");
					addLog("Too many time fail to connect proxy server, so switch to direct connection",
							true);
					return;
				}

			}// if msg
			else {
				// Raw-request mode: the caller's request is sent as is, and its header is read
				// byte by byte so that any body stays unread for readBody.
				reqMsg = msg;
				if (DataBridge.isDebugMode()) {
					printDisplay(reqMsg);
				}
				boolean connected = createConnection(proxyName, proxyPort);
				if (!connected)
					return;

				outputStream.write(reqMsg.getBytes());
				loginReq = false;
				int res = 0;
				int total = 0;
				requestStatus = null;
				tmpStr = "";
				byte[] readIn = new byte[1];
				int content_size = -1;
				String content_len = "";
				body = null;

				while (res != -1) {
					res = inputStream.read(readIn, 0, 1); // read from Socket
					// stream one byte at
					// time
					tmpStr = tmpStr + (char) readIn[0];

					if (tmpStr.indexOf(HTTP_END_OF_HEADER) > -1) {
						StringTokenizer token = new StringTokenizer(tmpStr,
								HTTP_END_OF_LINE);
						String str = "";
						while (token.hasMoreTokens()) {
							str = token.nextToken();
							String upper = str.toUpperCase();
							// The 407 status line comes first, so loginReq is already set when a
							// later challenge line in the same header is tested.
							if (upper.indexOf(HTTP_AUTHENICATE_NEED_0) > -1
									|| upper.indexOf(HTTP_AUTHENICATE_NEED_1) > -1) {
								loginReq = true;
							}
							if (loginReq
									&& ((upper.startsWith(NTLM_HTTP_AUTHENICATE)) || (upper
											.startsWith(NTLM_WWW_AUTHENICATE)))) {
								System.out
										.println("[ProxyLogon] NTLM AUTHENTICATION FOUND");
								NTLM_PROXY = true;
								// The scheme breaks also stop the scan of the remaining lines, so
								// any Content-Length after the challenge is not parsed.
								break;
							} else if (loginReq
									&& ((upper.startsWith(BASIC_HTTP_AUTHENICATE)) || (upper
											.startsWith(BASIC_WWW_AUTHENICATE)))) {
								System.out
										.println("[ProxyLogon] BASIC AUTHENTICATION FOUND");
								BASIC_PROXY = true;
								break;
							} else if (loginReq
									&& ((upper.startsWith(DIGEST_HTTP_AUTHENICATE)) || (upper
											.startsWith(DIGEST_WWW_AUTHENICATE)))) {
								System.out
										.println("[ProxyLogon] DIGEST AUTHENTICATION FOUND");
								DIGEST_PROXY = true;
								break;
							}

							if (upper.indexOf(HTTP_CONTENT_LEN_U) > -1) {
								int p = upper.indexOf(HTTP_CONTENT_LEN_U);
								content_len = upper.substring(p
										+ HTTP_CONTENT_LEN_U.length());
								try {
									content_size = Integer.parseInt(content_len);
								} catch (Exception err) {
									content_size = -1;
								}
							}

							if (upper.indexOf(HTTP_200_0) > -1
									|| upper.indexOf(HTTP_200_1) > -1
									|| upper.indexOf(HTTP_200_2) > -1
									|| upper.indexOf(HTTP_200_3) > -1) {
								requestStatus = upper;
								this.loginSuccessed = true;
							}
						}
						break;
					}
				}
				// The body is read only when no logon is needed; the connection is closed on both
				// paths.
				if (content_size > -1 && !loginReq) {
					total = (int) content_size;
					body = readBody(total);
					closeConnection();
					return;
				}
				closeConnection();
			}

		} catch (java.io.IOException ioer) {
			System.out.println("[Proxy-Logon] " + reqMsg);
			System.out
					.println("[Proxy-Logon] First time logon to proxy server without userid and password, Exception"
							+ ioer);
			ioer.printStackTrace();
			addLog("First time logon to proxy server without userid and password, Exception"
					+ ioer, false);
			addLog(ioer.toString(), false);
		}
		// Reached after either mode; without a 407 and below the limit, nothing more is done.
		if (retryTime >= defaultRetryTime) {
			addLog("Too many time fail to connect proxy server, so switch to direct connection",
					true);
			return;
		}

		if (loginReq) {
			if (BASIC_PROXY) {
				System.out.println("[ProxyLogon] BASIC AUTHENTICATION");
			} else if (NTLM_PROXY) {
				System.out.println("[ProxyLogon] NTLM AUTHENTICATION");
			} else if (DIGEST_PROXY) {
				System.out.println("[ProxyLogon] DIGEST AUTHENTICATION");
			}

			// -1 marks the first pass, which prompts without an error message; after each attempt
			// it becomes 1, so later passes prompt again with errMsg[0].
			int retry = -1;
			this.loginSuccessed = false;
			while (!this.loginSuccessed) {
				System.out
						.println("[ProxyLogon] Number of proxy retry time [with Proxy Auth.]:"
								+ retryTime);
				// Prompts happen only in CONNECT mode; raw-request mode relies on credentials set
				// beforehand.
				if (((userid == null) || (retry >= 0)) && (msg == null)) {
					System.out.println("msg Type " + msgType);
					if (retry == -1) {
						userid = (String[]) promptLogin(locale, null, false,
								savePassword);
						if (log != null)
							isExit = log.isCancelPressed();
						if (isExit) {
							addLog("User cancelled the proxy logon procedure, and apply direct connection",
									true);
							return;
						}
						if (retryTime >= defaultRetryTime) {
							addLog("Too many time fail to connect proxy server, so switch to direct connection",
									true);
							return;
						}
					}
					else if (msgType == NORMAL) {
						userid = (String[]) promptLogin(locale,
								errMsg[msgType], true, savePassword);
						// A new prompt gives one attempt back, as long as msgType is NORMAL. For
						// example, with defaultRetryTime 2, a failed attempt raises retryTime to
						// 2, and the prompt lowers it to 1, so the next attempt runs. After a 502
						// or 504 there is no prompt and no decrement, so the check after the next
						// failed attempt ends the logon.
						if (retryTime > 0)
							retryTime--;
						if (log != null)
							isExit = log.isCancelPressed();
						if (isExit) {
							addLog("User cancelled the proxy logon procedure, and apply direct connection",
									true);
							return;
						}
						if (retryTime >= defaultRetryTime) {
							addLog("Too many time fail to connect proxy server, so switch to direct connection",
									true);
							return;
						}
					}
				}
				// Drops any connection left from earlier reads; each scheme exchange opens its
				// own.
				closeConnection();
				String nonce = null;
				// nonce request should reconnect to NTLM server again
				if (msg == null) {
					if (NTLM_PROXY) {
						System.out.println("[ProxyLogon] NTLM LOGON");
						addLog("[ProxyLogon] NTLM LOGON", false);
						// requestNonceRequest leaves its connection open, and sendRequest writes
						// the type-3 answer on that same socket.
						nonce = requestNonceRequest();

						this.loginSuccessed = this.sendRequest(nonce, host,
								userid[2], userid[0], userid[1]);
					} else if (BASIC_PROXY) {
						System.out.println("[ProxyLogon] BASIC LOGON");
						addLog("[ProxyLogon] BASIC LOGON", false);
						this.loginSuccessed = this.sendBasicRequest(userid[0],
								userid[1]);
					} else if (DIGEST_PROXY) {
						System.out.println("[ProxyLogon] DIGEST LOGON");
						addLog("[ProxyLogon] DIGEST LOGON", false);
						// A new DigestData for each attempt: the challenge is fetched on one
						// connection, which is then closed, and the authorization goes out on a
						// second one.
						digest = new DigestData();
						digest.setUsername(userid[0]);
						digest.setPassword(userid[1]);
						requestDigestNonceRequest();
						this.loginSuccessed = this.sendDigestRequest();
					}
					retry = 1;
					// createConnection failures inside the scheme methods push retryTime past the
					// limit, so they end the loop here.
					if (retryTime >= defaultRetryTime) {
						addLog("Too many time fail to connect proxy server, so switch to direct connection",
								true);
						return;
					}

					// Waits and counts a failure before the next pass; on success the while
					// condition ends the loop and leaves the tunnel socket open.
					if (!this.loginSuccessed) {
						try {
							Thread.sleep(waitingTime);
							retryTime++;
						} catch (InterruptedException err) {
						}
					} else {
						addLog("Successfully connected to proxy server", true);
					}
				} else {
					// Raw-request mode makes a single attempt and then closes the connection. The
					// NTLM path fills body and requestStatus from the response to the raw request.
					// The Basic and Digest paths send CONNECT instead of m.
					if (userid == null)
						return;
					if (NTLM_PROXY) {
						System.out.println("[ProxyLogon] NTLM LOGON");
						nonce = requestNonceRequest(msg);
						this.loginSuccessed = this.sendRequest(nonce, host,
								userid[2], userid[0], userid[1], msg);
					} else if (BASIC_PROXY) {
						System.out.println("[ProxyLogon] BASIC LOGON");
						this.loginSuccessed = sendBasicRequest(userid[0],
								userid[1]);

					} else if (DIGEST_PROXY) {
						System.out.println("[ProxyLogon] DIGEST LOGON");
						digest = new DigestData();
						digest.setUsername(userid[0]);
						digest.setPassword(userid[1]);
						requestDigestNonceRequest();
						this.loginSuccessed = this.sendDigestRequest();
					}
					closeConnection();
					break;

				}
			}
		}
	}

	/**
	 * True when the credential dialog was cancelled during the last prompt.
	 */
	public boolean byPassProxy() {
		return isExit;
	}

	/**
	 * True once a 407 was seen; tryLogon does not reset it.
	 */
	public boolean isLogonNeed() {
		return loginReq;
	}

	public boolean isConnected() {
		return loginSuccessed;
	}

	public boolean needSavePassword() {
		return savePassword;
	}

	/**
	 * Gives back the field, which sendRequest with a raw request sets to 0; the header parsers
	 * store lengths in locals.
	 */
	public int getContentSize() {
		return content_size;
	}

	/**
	 * Builds a modal dialog around a new LogonBox and centers it by a 320x280 box. For example, a
	 * 1920x1080 screen gives x = (1920 - 320) / 2 = 800 and y = (1080 - 280) / 2 = 400. setVisible
	 * on a modal JDialog blocks until the dialog closes, and only then are the save flag and the
	 * credentials read back. The locale parameter hides the field of the same name.
	 */
	public Object promptLogin(int locale, String[] msg, boolean hasMsg,
			boolean needSavePassword) {
		isExit = false;
		frame = new JFrame();
		int x = (location.width - 320) / 2;
		int y = (location.height - 280) / 2;
		logonDialog = new JDialog(frame, true);
		System.getProperty("os.name");
		logonDialog.setSize(300, 280);
		logonDialog.setResizable(false);
		if (userid != null)
			log = new LogonBox(locale, msg, hasMsg, userid, logonDialog,
					savePassword);
		else
			log = new LogonBox(locale, msg, hasMsg, null, logonDialog,
					savePassword);
		logonDialog.setLocation(x, y);
		logonDialog.setLayout(new BorderLayout());
		logonDialog.setTitle("PROXY CONNECTION");
		logonDialog.add(log, BorderLayout.CENTER);
		logonDialog.setVisible(true);
		this.savePassword = log.isNeedSave();
		return log.getUserIDPassword();
	}

	/**
	 * True once a CONNECT got a 407, even if a later logon succeeded.
	 */
	public boolean doAuthentication() {
		return needAuthentication;
	}
}
