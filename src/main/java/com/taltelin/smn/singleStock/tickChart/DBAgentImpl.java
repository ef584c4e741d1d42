/*
 * Background fetch of data from a CGI address, with the result handed to an IDBClient. The
 * constructor starts the thread at once. run then calls the hooks in a fixed order.
 * reformatCriteria must set fCriteria. getCGIOutStream opens the connection and fills
 * fInputStream. reformatCgiData must read that stream and fill fReFormattedCgiOut, which is passed
 * to processDBRecordCompleted. A malformed URL or an I/O failure goes to processDBRecordStale
 * instead.
 */
package com.taltelin.smn.singleStock.tickChart;

import com.taltelin.smn.conn.DataBridge;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public abstract class DBAgentImpl extends Thread { 
   
    public URL fURL;
    public IDBClient fClient;
    public String fCgiAddress;
    public String fCriteria;
    public InputStream fInputStream;
    public Vector fReFormattedCgiOut;
    public Object fDBCriteria;
    
    public DBAgentImpl(IDBClient client, String cgiAddress, Object criteria){
	fClient = client;
	fCgiAddress = cgiAddress;
	fDBCriteria = criteria;
	// The thread starts inside this constructor. run may therefore begin before a subclass
	// constructor body has executed, so the hooks can see subclass fields still at their defaults.
	start();
    }
    
    /**
     * Runtime exceptions are not caught here. In that case the client receives neither callback.
     */
    public void run(){
	try {
	    reformatCriteria(fDBCriteria);
	    getCGIOutStream();
	    reformatCgiData(fDBCriteria);
	    fClient.processDBRecordCompleted(fReFormattedCgiOut);
	} 
	catch (MalformedURLException e) {
	    fClient.processDBRecordStale(e);
	} 
	catch (IOException e) {
	    fClient.processDBRecordStale(e);
	}
	finally{
		stop();
	}
    }
    
    protected abstract void reformatCriteria(Object criteria);
    protected abstract void reformatCgiData(Object info) throws IOException;
    
    protected void getCGIOutStream() throws MalformedURLException, IOException {
	if (fCgiAddress == null)
	    throw new MalformedURLException("Data source URL address is null");

	// The URL is built once, as address + "?" + criteria, and cached. Later calls reuse it even if
	// fCriteria changes.
	if (fURL == null){
		fURL = new URL(fCgiAddress +"?" +fCriteria);
		if(DataBridge.debugMode)
			writeLog("[MTC] url: "+ fCgiAddress +"?" +fCriteria);
	}

	URLConnection uc = fURL.openConnection();
	uc.setUseCaches(false);
	uc.setAllowUserInteraction(true);
	// Enabling output on an HTTP connection makes the request a POST that carries the body written
	// below.
	uc.setDoOutput(true);
	uc.setDoInput(true);

	BufferedWriter out = null;
	out = new BufferedWriter( new OutputStreamWriter( uc.getOutputStream()));

	// This writes the literal characters "0x0a" and "0x0d", not newline and carriage-return bytes.
	out.write("0x0a");
	out.write("0x0d");

	out.flush();
	out.close();
	uc.connect();
	// The stream is left open for reformatCgiData to read.
	fInputStream = uc.getInputStream();
    }

    /**
     * Prefixes the message with the time and the thread name. It prints only in debug mode.
     */
    protected static void writeLog(String slog) {
		slog= "["+ DataBridge.getFormattedTime() +"]"
				+"["+ Thread.currentThread().getName() +"\t]"
				+"[DBAgentImpl] "+slog;
		if(DataBridge.debugMode)
			System.out.println(slog);
    }    
}
