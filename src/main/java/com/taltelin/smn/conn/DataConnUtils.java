/*
 * Finds and keeps the proxy used for outbound web connections. A single shared instance comes from
 * getInstance, and InitProxyCfg on it calls findProxy, copying the chosen proxy's host, port and
 * type into instance fields. findProxy asks the JVM's default ProxySelector, with system proxies
 * turned on, and caches the first usable proxy in a static field, so later lookups return that
 * proxy whatever URL is passed. Logging is on only while isFirstInit is true. getInstance sets it
 * when it creates the instance, and InitProxyCfg clears it, so only the first initialization is
 * traced.
 */
package com.taltelin.smn.conn;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public class DataConnUtils {
	
	/**
	 * Set once, by findProxy, to the first proxy with an address, and never cleared here; from
	 * then on findProxy returns it without querying the selector.
	 */
	private static Proxy SavedProxy;

	public static final byte[] baCR = {13, 10};	/** ^M ^J */
	
	static DataConnUtils instance  = null;
	protected String strProxyName = null;
	protected int iProxyPort = 0;
	protected Proxy.Type ProxyType = Proxy.Type.DIRECT;
	protected Proxy _proxy = null;
	/** Proxy of this data source. Null means none. */
	public Proxy get_proxy() {
		return _proxy;
	}
	public void set_proxy(Proxy proxy) {
		_proxy = proxy;
	}
	public String getStrProxyName(){
		return strProxyName;
	}
	public void setStrProxyName(String proxyName) {
		strProxyName = proxyName;
	}
	public int getiProxyPort() {
		return iProxyPort;
	}
	public void setiProxyPort(int proxyPort) {
		iProxyPort = proxyPort;
	}
	/**
	 * Static flag shared by all callers that gates writeLog output. It is true from the first
	 * getInstance call until InitProxyCfg returns.
	 */
	protected static boolean isFirstInit;
	/**
	 * Lazily creates the single instance under the class lock. Only the creating call turns
	 * logging on.
	 */
	public static synchronized DataConnUtils getInstance()
	{
		if ( instance == null )
		{
			instance = new DataConnUtils();
			isFirstInit = true;
		}
		return instance;
	}
	
	/** function: 初始化 Proxy 設定. 
	1. 使用 findProxy() 尋找 proxy 設定值.
	2. 設定值存放在 variable proxy 中. */
	public Proxy InitProxyCfg(String web_url) throws Exception{		
		// May be the cached proxy, or null when DataBridge asks to bypass proxies or no usable
		// proxy exists.
		Proxy proxy = findProxy(web_url);
		if ( proxy != null)
		{
			// The cast holds because findProxy only returns non-DIRECT proxies whose address was
			// non-null and already cast the same way.
			InetSocketAddress addr = (InetSocketAddress) proxy.address();
			strProxyName = addr.getHostName();
			iProxyPort = addr.getPort();
			ProxyType = proxy.type();
			_proxy = proxy;
		}	//end of if-then
	else
		writeLog("ProxySelector - No Proxy");
		// This runs on both branches, so logging stops after the first initialization whether or
		// not a proxy was found.
		isFirstInit = false;
		return proxy;
	}	//end of initProxyCfg

	/** use ProxySelector to find out the proxy to user.
	*/
	public static Proxy findProxy(String web_url) throws Exception {
		// The bypass flag is checked before the cache, so it overrides even a proxy found earlier.
		if (DataBridge.vmoptionByPassProxy)
			return null;
		if (SavedProxy != null)
			return SavedProxy;
		List<Proxy> proxyList=null;
		Proxy proxy = null;
		try{
			// Asks the default selector to consult the operating system's proxy settings instead
			// of only JVM properties.
			System.setProperty("java.net.useSystemProxies", "true");
			ProxySelector selector = ProxySelector.getDefault();
			// A malformed URL makes the URI constructor throw a checked exception that is not
			// caught here and reaches the caller. Only IllegalArgumentException is handled below.
			proxyList = selector.select(new URI(web_url));
			writeLog("Detect proxy with url: [" + web_url + "], " + proxyList.size() + " found.");
			if (proxyList.size() > 0) {
				// Null entries, DIRECT entries and entries without an address are only logged. The
				// first entry with an address wins. For example, a list of [DIRECT, HTTP
				// host:8080] logs the first and returns the second.
				for (int i = 0; i < proxyList.size(); i++) {
					proxy = proxyList.get(i);
					if (proxy == null)	writeLog("Proxy (" + i + ") is null.");
					else if (proxy.type() == Proxy.Type.DIRECT)	writeLog("Proxy (" + i + ") is DIRECT CONNECTION (No Proxy).");
					else if (proxy.address() != null){
						writeLog("Proxy (" + i + ") is valid, details are shown below:");
						writeLog("Proxy Type     : " + proxy.type());
						writeLog("Proxy Hostname : " + ((InetSocketAddress) proxy.address()).getHostName());
						writeLog("Proxy Port     : " + ((InetSocketAddress) proxy.address()).getPort());
						// 如果server是外連且有連到ISA，設定connection可能會有問題
						if (((InetSocketAddress) proxy.address()).getHostName()
								.equals("proxy-gateway.example")) {
							writeLog("Connection may have problem? ");
						}
						if (proxy != null)
							SavedProxy = proxy;
						return proxy;
					}
					else	writeLog("Proxy (" + i + ") is invalid, address is null");
				}
			}
			else 
				return null;
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			return null;
		}
		// Reached when every entry was null, DIRECT or had no address, so nothing is cached and
		// the next call queries the selector again.
		return null;
	}
	protected static void writeLog(String slog)
	{
		// Prefixes each line with DataBridge's formatted time and the current thread name.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][DataConnUtils] " + slog;
		if (isFirstInit)
			System.out.println(slog);
	}

}
