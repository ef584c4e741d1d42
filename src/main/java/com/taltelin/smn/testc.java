/*
 * Opens a socket to a fixed host on port 443 through the proxy that DataConnUtils.findProxy
 * chooses for the matching URL, then prints the connected socket. main runs this once.
 */
package com.taltelin.smn;

import com.taltelin.smn.conn.DataConnUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

public class testc {
	public static void testconn(String callerId) {
		try {
			String web_url = "https://stream.example";
			Proxy p = DataConnUtils.findProxy(web_url);
			// new Socket(Proxy) throws IllegalArgumentException for a null or invalid proxy. The
			// catch below prints it just like a connect failure.
			Socket _socket = new Socket(p);
			InetSocketAddress dest = new InetSocketAddress("stream.example", 443);
			// connect blocks with no timeout until it succeeds or fails.
			_socket.connect(dest);
			System.out.println(_socket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		testc.testconn("standalone");
	}

}
