/*
 * Runs a local TCP server that fans one data stream out to many socket clients. Each accepted
 * client first gets the stored logon response, then one ClientHandlerThread reads its
 * caret-separated request lines. The handler keeps per-page, per-fid reference counts of what that
 * client subscribed to and forwards every line unchanged to the DataSource. Data that DataBridge
 * hands to extractInfo is queued in msgQueue. SendDataThread drains that queue in order and writes
 * each message to every client with a length prefix. setServerLogonResponse and setDataSource must
 * be called before clients connect, because a new handler reads the logon response and its
 * requests go to the data source.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.util.SMNUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataProxy 	extends Thread 	implements IInfoClient
{

	private int portNumber;
	private ServerSocket serverSocket;
	/**
	 * Holds ClientHandlerThread objects. Every add, iteration and remove is done while
	 * synchronized on this list, because the accept loop and SendDataThread both touch it.
	 */
	private ArrayList clients;
	/**
	 * FIFO of byte arrays waiting to be broadcast, guarded by synchronizing on the list itself.
	 */
	private ArrayList msgQueue;
	private SendDataThread sendThread;
	/**
	 * Sent to each client right after it connects, framed the same way as broadcast data.
	 */
	private byte[] serverLogonResponse;
	private DataSource dataSource;
	/**
	 * Only stored by rescale, which the no-argument rescale reapplies.
	 */
	private Double displayRatioX = 1.0, displayRatioY = 1.0;
	
	public DataProxy(int port)
	{					
		portNumber = port;
		clients = new ArrayList();
		msgQueue = new ArrayList();
		sendThread = new SendDataThread();
		// The sender starts polling the queue before any client or server socket exists.
		sendThread.start();		
		// Registers this object with DataBridge as an info client under the id from getAppId.
		DataBridge.setInfoClient(this, getAppId());
	}
	
	public void run()
	{		
        try 
        {
        	// If binding the port fails, the empty outer catch ends this thread without logging.
        	serverSocket = new ServerSocket(portNumber);
			while (this.isAlive()) 
			{
				try
				{
					// Wait here (block) until a client connects 
					Socket clientSocket = serverSocket.accept();
					// The handler constructor writes the logon response at once. If that throws,
					// the catch below logs it and the client is never added.
					ClientHandlerThread clientHandler = new ClientHandlerThread(clientSocket);
					synchronized(clients)
					{
						// Added under the clients lock so SendDataThread's loop never sees the
						// list change mid-iteration.
						clients.add(clientHandler);
					}
					// The client already receives broadcasts from the moment it is added, even
					// before it sends a request.
					clientHandler.start();
				}
				catch (Exception e)
		        {
					writeLog("error on creating I/O stream for client");
					e.printStackTrace();
		        }
			}
			// cleanup
			msgQueue.clear();
			sendThread.stop();
			sendThread = null;
			for(int i = 0; i < clients.size(); i++)
			{
				((ClientHandlerThread)clients.get(i)).stop();
			}
			clients.clear();
			clients = null;
		}
		catch (IOException e) 
		{}
	}
	
	public class ClientHandlerThread extends Thread
	{
		private Socket socket;
		private OutputStream out;
		private BufferedReader in;
		/**
		 * Maps a page id to a Hashtable of fid to Integer count. The count is how many
		 * subscriptions from this client cover that fid on that page.
		 */
		public Hashtable pageInUseHash = new Hashtable();	//page:<fid:client count hashtable>
		
		public ClientHandlerThread(Socket clientSocket) throws Exception
		{
			socket = clientSocket;
			out = socket.getOutputStream();
			in  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Frame layout is one byte giving the size of the length field, then the length as
			// BigInteger's big-endian two's-complement bytes, then the payload. For 300 bytes that
			// is 2, 0x01 0x2C, payload. For 200 bytes it is also 2 bytes, 0x00 0xC8, because of
			// the sign bit.
			byte[] msgSize = BigInteger.valueOf(serverLogonResponse.length).toByteArray();
            out.write(msgSize.length);
            out.write(msgSize);
			out.write(serverLogonResponse);
			out.flush();
		}
		
		public Socket getSocket()
		{
			return this.socket;
		}
		
		public OutputStream getOutputStream()
		{
			return this.out;
		}
		
		public void run()
		{
			String msg;
			try
			{
				while(true)
				{
					// Polls ready() in a tight loop with no sleep. The loop only ends when an
					// exception is thrown, for example by a malformed request.
					if(in.ready())
					{
						msg = in.readLine();
						sendRequest(msg);
					}
				}
			}
			catch (Exception e)
	        {
				writeLog("error when listing to cleint request");
				e.printStackTrace();
	        }
		}
		
		public void sendRequest(String request)
		{
			// One line may carry several items separated by '^'. Each is matched by prefix, and
			// unrecognized items are ignored locally but still forwarded.
			StringTokenizer token = new StringTokenizer(request, "^");
			while (token.hasMoreTokens())
			{
				String item = token.nextToken();
				// "B10=PageID,template": Subscribe 
				if (item.startsWith("B10"))
				{
					String temp = item.substring(item.indexOf("=")+1);
					// Page is the text between '=' and the first comma, and the template name is
					// the rest. For "B10=P1,T", page is P1 and template is T. An item with no
					// comma makes substring throw, which ends this handler's run loop.
					addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",")+1), true);
				}
				// "C1=PageID,fid list|Page,FID|...": C1 Add new 
				else if (item.startsWith("C1"))
				{
					String temp = item.substring(item.indexOf("=")+1);
					// Each '|' group is its own page and fid list. For "C1=P1,10,11|P2,12", P1
					// gets fids 10 and 11 and P2 gets fid 12.
					StringTokenizer token1 = new StringTokenizer(temp, "|");
					while (token1.hasMoreTokens())
					{
						temp=token1.nextToken();
						addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",")+1), false);
					}
				}
				// "C6=Page,fid a,fid b..": C6 Remove 
				else if (item.startsWith("C6"))
				{
					String temp = item.substring(item.indexOf("=")+1);
					removePageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",")+1));
				}
			}
			// The whole original line is forwarded after local bookkeeping, whether or not any
			// item was recognized.
			dataSource.sendProxyRequest(request);
		}
		
		/**
		 * Decrements each listed fid's count. A fid at 1 is removed instead, and a page left with
		 * no fids is dropped. Unknown pages and fids are ignored. For example, fid 10 at count 2
		 * becomes 1, and a second removal deletes it.
		 */
		private void removePageInUse(String page, String inputFidStr)
		{
			if(pageInUseHash.containsKey(page))
			{
				Hashtable fidListHash = (Hashtable)pageInUseHash.get(page);
				Vector inputFidList = SMNUtil.getTokenizedStringToVector(inputFidStr, ",");
				for(int i = 0; i < inputFidList.size(); i++)
				{
					String inputFid = (String)inputFidList.elementAt(i);
					if(fidListHash.containsKey(inputFid))
					{
						int clientCount = ((Integer)fidListHash.get(inputFid)).intValue();
						if(clientCount == 1)
						{
							fidListHash.remove(inputFid);
						}
						else
						{
							fidListHash.put(inputFid, new Integer(clientCount - 1));
						}
					}
				}
				if(fidListHash.isEmpty())
				{
					pageInUseHash.remove(page);
				}
			}
		}
		
		/**
		 * B10 items resolve their fids through DataBridge.getTemplate, and C1 items give them as a
		 * comma list. A new page starts every fid at 1, and an existing page adds 1 per listed
		 * fid, so the same B10 sent twice leaves each fid at 2.
		 */
		private void addPageInUse(String page, String inputFidStr, boolean isTemplate)
		{
			Vector inputFidList;
			if(isTemplate)
			{
				inputFidList = DataBridge.getTemplate(inputFidStr);
			}
			else
			{
				inputFidList = SMNUtil.getTokenizedStringToVector(inputFidStr, ",");
			}
			
			if(inputFidList != null && !inputFidList.isEmpty())
			{
				if(!pageInUseHash.containsKey(page))
				{
					Hashtable fidListHash = new Hashtable();
					pageInUseHash.put(page, fidListHash);
					for(int i = 0; i < inputFidList.size(); i++)
					{
						fidListHash.put(inputFidList.get(i), new Integer(1));
					}
				}
				else
				{
					Hashtable fidListHash = (Hashtable)pageInUseHash.get(page);
					for(int i = 0; i < inputFidList.size(); i++)
					{
						String inputFid = (String)inputFidList.elementAt(i);
						if(fidListHash.containsKey(inputFid))
						{
							int clientCount = ((Integer)fidListHash.get(inputFid)).intValue();
							fidListHash.put(inputFid, new Integer(clientCount + 1));
						}
						else
						{
							fidListHash.put(inputFid, new Integer(1));
						}
					}
				}
			}
			else
			{
				// Null or empty lists change nothing here, but sendRequest still forwards the
				// original line.
				writeLog("Invalid tempate or fid list : " + inputFidStr);
			}
		}
	}
	
	public class SendDataThread extends Thread
	{
		/**
		 * Loops without waiting, checking the queue continuously even when it is empty.
		 */
		public void run()
		{
			ClientHandlerThread c = null;
			while(true)
			{
				byte[] contentbuffer = null;
				synchronized(msgQueue)
				{
					if(msgQueue.size() > 0)
					{
						// The message is taken under the msgQueue lock, but the writes happen
						// outside it, so extractInfo can keep queueing while clients are written
						// to.
						contentbuffer = (byte[])msgQueue.remove(0);
					}
				}
				if(contentbuffer != null)
				{
					synchronized(clients)
					{
					for(int i = 0; i < clients.size(); i++)
					{
						try
						{
							// c is set before any write, so on failure it names the client whose
							// write threw.
							c = (ClientHandlerThread)clients.get(i);
							OutputStream out = c.getOutputStream();
							byte[] msgSize = BigInteger.valueOf(contentbuffer.length).toByteArray();
				            out.write(msgSize.length);
				            out.write(msgSize);
							out.write(contentbuffer);
							out.flush();
						}
						catch (Exception e)
				        {
							writeLog("error sending data to client and the client is removed");
							e.printStackTrace();
							if(c != null)
							{
								c.stop();
								try
								{
									c.getSocket().close();
								}
								catch (IOException ex)
								{}
								Enumeration pages = c.pageInUseHash.keys();
								StringBuffer request = null;
								while(pages.hasMoreElements())
								{
									String page = (String)pages.nextElement();
									Hashtable fidListHash = ((Hashtable)c.pageInUseHash.get(page));
									Enumeration fids = fidListHash.keys();
									// Each C6 lists the page followed by every fid this client
									// held there, the same form sendRequest parses for removal.
									request = new StringBuffer("C6=");
									request.append(page);    	
									while(fids.hasMoreElements())
									{
										request.append(",");
										request.append(fids.nextElement());
									}
								}
								if(request != null && request.length() > 0)
								{
									dataSource.sendProxyRequest(request.toString());
								}
								// Done while holding the clients lock, so later broadcasts skip
								// this client.
								clients.remove(c);
							}
				        }
					}
					}
				}
			}
		}		
	}

	public void setDataSource(DataSource dataSource)
	{
		this.dataSource = dataSource;
		
	}

	public void setServerLogonResponse(byte[] serverLogonResponse)
	{
		this.serverLogonResponse = serverLogonResponse;
		
	}

	/**
	 * sPacketLen is not read. The array itself is queued, so clients get its contents as they are
	 * when SendDataThread writes it.
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception
	{
		synchronized(msgQueue)
		{
			msgQueue.add(contentbuffer);
		}
	}

	public void dsReady(boolean isReady) throws Exception
	{
	}
	
	public int getAppId() 
	{
		return 0x45;
	}
		
	public void setLocale(int id_Locale) throws Exception
	{
	}

	
	public void rescale()
	{
		rescale( displayRatioX.doubleValue(), displayRatioY.doubleValue() );
	}
    
	/**
	 * Stores the ratios so the no-argument rescale can reapply them later.
	 */
	public void rescale(double displayRatioX, double displayRatioY)
	{
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY ;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}
	
	public void loadColorScheme()
	{
	}
	

	protected static void writeLog(String slog)
	{
		// Prints only when DataBridge.debugMode is on.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][DataProxy] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}

}
