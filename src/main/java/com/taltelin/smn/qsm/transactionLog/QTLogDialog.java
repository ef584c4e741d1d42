/*
 * Fetches a stock's full transaction log over HTTP and lists it in a small popup dialog with a
 * three-column table. Both constructors build the table in initComponents and then call
 * retrieveData straight away, so all network reads run on the constructing thread before the
 * dialog is shown. retrieveData requests the log in pages of up to 1000 sequence numbers through
 * openURL. It parses each comma-separated line into a TLogRecord, puts it at the front of
 * pageInfo.TRANLOG and at row 0 of the table, then closes the streams with disconnectURL. The
 * dialog closes itself when the window is closed or when the table loses focus.
 */
package com.taltelin.smn.qsm.transactionLog;

import com.taltelin.smn.common.gui.Table;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;
import com.taltelin.smn.transactionLog.dataObjects.TLogInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class QTLogDialog extends Dialog {
    /**
     * Created fresh in initComponents; retrieveData adds every parsed record to its TRANLOG.
     */
    public PageInfo pageInfo;
    
    private Font dataFont;
    private Color dataBg;
    private Color dataFg;
    
    private Panel logPanel;
    private Table logTable;
    private List logList;
    /**
     * Starting widths for the time, volume and price columns, in the same order as the tableString
     * cells built in retrieveData; column stretching is turned on after they are set.
     */
    public final static int logC0Width = 65;
    public final static int logC1Width = 55;
    public final static int logC2Width = 65;
    
    /**
     * Base address of the log service; retrieveData appends the whole query string to it on every
     * request.
     */
    private String requestURL;
    /**
     * Sent as the item parameter of every request.
     */
    private int currentPageNo ;
    
    /**
     * Streams of the one connection being read; openURL replaces them and disconnectURL closes
     * them, so only one request can be read at a time.
     */
    private InputStream is;
    private InputStreamReader isr;
    private BufferedReader bufferedReader;
    private URL url_to_open;
    
    public QTLogDialog(Frame parent, boolean modal, int locale, String title, String tlog_url, int page_no) {
        super(parent, modal);   
        // initComponents must run before retrieveData, because retrieveData writes into logTable
        // and pageInfo, and both are created there.
        initComponents();
        super.setSize(250, 380);
        setTitle(title);
        setBackground(SMNUtil.color_white);
        requestURL = tlog_url;
        currentPageNo = page_no;
        retrieveData();
    }
    
    /**
     * Same setup as the Frame constructor, but owned by a Dialog and created through the
     * Dialog(Dialog) superclass constructor, which makes it modeless.
     */
    public QTLogDialog(Dialog parent, int locale, String title, String tlog_url, int page_no) {
        super(parent);
        initComponents();
        super.setSize(250, 380);
        setTitle(title);
        setBackground(SMNUtil.color_white);
        requestURL = tlog_url;
        currentPageNo = page_no;
        retrieveData();
    }
    
    private void initComponents() {
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // pageInfo is created here so that retrieveData has a log to add records to.
        loadSetting();
        pageInfo = new PageInfo();
        
        logPanel = new Panel();
        logPanel.setLayout(new BorderLayout());
        
        logTable = new Table();
        logTable.setRowBackground(Color.white);
        logTable.setRowForeground(Color.black);
        // Independent row colours let the mouse handler recolour only the selected row and the row
        // selected before it.
        logTable.setIndependentRowColorMode(true);
        logTable.setAutomaticRepaintOn(true);
        logTable.setRowBackgroundNoRepaint(1, Color.white);
        logTable.setRowForegroundNoRepaint(1, Color.black);
        // Losing focus hides and disposes the dialog, so clicking elsewhere dismisses the popup.
        logTable.addFocusListener( new FocusListener(){
        	public void focusGained(FocusEvent e){
        	}
        	public void focusLost(FocusEvent e){
        		setVisible(false);
        		dispose();
        	}
        });
        logTable.addMouseListener( new MouseAdapter(){
	        public void mousePressed(MouseEvent e){
	            // Highlights the last selected row in white on black and resets the previous one
	            // to black on white; previousRow starts at 0, so the first click resets row 0.
	            if(e.getSource() == logTable){
	                currentRow = logTable.getLastSelectedRow();
	                // A negative row means nothing is selected, and the current highlight is left
	                // as it is.
	                if (currentRow >= 0){
	                	logTable.setRowBackgroundNoRepaint(previousRow, Color.white);
	                	logTable.setRowForegroundNoRepaint(previousRow, Color.black);
	                	logTable.setRowBackgroundNoRepaint(currentRow, Color.black);
	                	logTable.setRowForegroundNoRepaint(currentRow, Color.white);
	                	logTable.repaint();
	                    previousRow = currentRow;
	                }
	            }
	        }
	        public void mouseEntered(MouseEvent mouseEvent) {
	            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	        }
	        public void mouseExited(MouseEvent mouseEvent) {
	            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        }
	    });
        logTable.setColumnCount(3);
        logTable.setColumnAlignment(1, 2);
        logTable.setColumnAlignment(2, 0);
        logTable.setColumnWidth(0, logC0Width);
        logTable.setColumnWidth(1, logC1Width);
        logTable.setColumnWidth(2, logC2Width);
        logTable.setColumnStretchOn(true);
        logTable.setHeaderOn(false);
        logTable.setVscrollBar(true);
        
        logPanel.add(logTable, BorderLayout.CENTER);
        
        setLayout(new BorderLayout());
        add(logPanel, BorderLayout.CENTER);
    }
    
    /**
     * Pages through the log: each round asks for pageSize records starting at startSeqNo, then
     * moves startSeqNo on by pageSize. The rounds ask for seqno 1, 1001, 2001 and so on. The loop
     * stops on the first round that yields no data lines, when both connection tries fail, or on
     * any exception.
     */
    private void retrieveData(){
        Vector fullLogStore = null;

        boolean isLastGroup = false;
        int startSeqNo = 1;
        int pageSize = 1000;
        int tryCount = 0;
        // Each page gets at most two connection attempts.
        int maxTryCount = 2;
        boolean connectSuccess = false;
        boolean fulllog_ready = false;
        boolean end_of_retrieval = false;
        String tmpURL = "";
        
        tmpURL = requestURL +
            	"?cmd=TRAN&seqno=1&item=" + currentPageNo +
        		"&format=1&SecKey="+DataBridge.SecKey+"&pagesize=0&date=0";

        // fetch the log page by page until an empty page or a failure
        while(!end_of_retrieval){
        	
            // Reset for every page, so each page gets its own two tries.
            connectSuccess = false;
            tryCount = 0;
            
            tmpURL = requestURL +
            						"?cmd=TRAN&seqno=" + startSeqNo + "&item=" + currentPageNo +
            	    				"&format=1&SecKey="+DataBridge.SecKey+"&pagesize="+pageSize+"&date=0";
            // Prints the same URL as the request, but with SecKey masked.
            if (DataBridge.debugMode)
                System.out.println("[TranLog] log URL: " + requestURL +
                        "?cmd=TRAN&seqno=" + startSeqNo + "&item=" + currentPageNo +
                        "&format=1&SecKey=***&pagesize=" + pageSize + "&date=0");

	        try{
		            // openURL clears the stream fields before it can throw, so after two failures
		            // bufferedReader is null.
		            while(!connectSuccess && tryCount < maxTryCount)
		                try{
		                    tryCount++;
		                    openURL(tmpURL);
		                    connectSuccess = true;
		                }catch(Exception e){
		                	System.out.println("[TransactionLog] Connection Failed");
		                }
		        
		        	
	            // A null reader means no connection succeeded, and retrieval ends in the else
	            // branch below.
	            if (bufferedReader != null){
	            	// read log data line by line, skipping the first line
	            	String inLine = bufferedReader.readLine();
		            // The first response line, read just above, is never stored; this Vector holds
		            // only the following data lines of the current page and is replaced every
		            // round.
		            fullLogStore = new Vector();
		            // Stops on the null that marks the end of the stream; that null is not added.
		            while( inLine != null && bufferedReader != null){
		            	
		            	inLine = bufferedReader.readLine();
		            		
		            	if (inLine != null)
			            	fullLogStore.addElement(inLine);
		            }
	            	// An empty page, which includes a response made of only its first line, ends
	            	// the outer loop; the parsing below still runs for this round but adds
	            	// nothing.
	            	if (fullLogStore.size() == 0){
	            		end_of_retrieval = true;
	            	}else{
	                    if (DataBridge.debugMode)
	                        System.out.println("[TransactionLog] get log : " + fullLogStore.size());
	            		}
	                // The streams can be closed before parsing, because every line is already held
	                // in fullLogStore.
	                disconnectURL();
	                fulllog_ready = true;
	                
                    TLogInfo log = pageInfo.TRANLOG;
                    // Both branches parse in the same way; this one runs once earlier pages have
                    // already put records into the log.
                    if (log.size()>0){
                        int minSeqNo = ((TLogRecord)log.lastElement()).seqNo;
                        int  maxSeqNo = ((TLogRecord)log.elementAt(0)).seqNo;
                        for (int i=0; i<fullLogStore.size(); i++){
                            // Fields in order: a skipped code, sequence number, flag, hour,
                            // minute, price and volume. A line with fewer fields makes nextToken
                            // throw, which ends retrieval through the outer catch.
                            StringTokenizer cToken = new StringTokenizer((String)fullLogStore.elementAt(i), ",");
                            //reads code
                            cToken.nextElement();
                            int seqNo = Integer.parseInt((String)cToken.nextElement());
    
                            TLogRecord record = new TLogRecord();
                            
                            //fills record
                            record.seqNo = seqNo;
                            record.flag = (String)cToken.nextToken();
                            
                            String hour = (String)cToken.nextToken();
                            String min = (String)cToken.nextToken();
                            
                            // Packs the time as hour*100+minute, so hour 9 and minute 30 give 930.
                            record.intTime = Integer.parseInt(hour) * 100 + Integer.parseInt(min);
                            //format raw time
                            record.time = Formatter.packSpaceAtFront(hour, 2, '0') +
                                ":" + Formatter.packSpaceAtFront(min, 2, '0');

                            
                            String price = (String)cToken.nextToken();
                            record.price = price;
                            // A price that is not a number throws NumberFormatException, which
                            // also lands in the outer catch.
                            record.dprice = new Double(price);
                            
                            String volume = (String)cToken.nextToken();
                            record.volume = volume;
                            // The volume text goes through Formatter.getKMBStringValue before it
                            // is parsed as a double; the raw text is kept in volume for display.
                            record.dvolume = new Double(Formatter.getKMBStringValue(volume));
    
                            //add for each record
                            log.insertElementAt(record, 0);
                                
            				// Cell 0 is record.time, followed by a space and the flag unless the
            				// flag is A or B; cells 1 and 2 hold the formatted volume and price.
            				String[] tableString = new String[3];
            				StringBuffer s = new StringBuffer();
            				s.append(record.time);
            				//flags A and B are not displayed
            				if ((record.flag.compareTo("A") != 0) && (record.flag.compareTo("B") != 0))
            				    s.append(" " + record.flag);
            				    
            				tableString[0] = s.toString();
            				tableString[1] = Formatter.format4SignificantDigit(record.volume);
            				tableString[2] = Formatter.formatPrice(record.price);
            				
                            // Inserting at row 0 keeps the table rows in the same order as log,
                            // with the last line read on top; nothing is repainted until the end
                            // of the round.
                            logTable.insertRowAtNoRepaint(tableString, 0);
                        }
                    }else{
                        // First page: the same parsing, used while the log is still empty.
                        for (int i=0; i<fullLogStore.size(); i++){
                            StringTokenizer cToken = new StringTokenizer((String)fullLogStore.elementAt(i), ",");
                            //reads code
                            cToken.nextElement();
                            TLogRecord record = new TLogRecord();
                            record.seqNo = Integer.parseInt((String)cToken.nextElement());
                            record.flag = (String)cToken.nextToken();
                            
                            String hour = (String)cToken.nextToken();
                            String min = (String)cToken.nextToken();
                            
                            record.intTime = Integer.parseInt(hour) * 100 + Integer.parseInt(min);
                            //format raw time
                            record.time = Formatter.packSpaceAtFront(hour, 2, '0') +
                                ":" + Formatter.packSpaceAtFront(min, 2, '0');
                            
                            String price = (String)cToken.nextToken();
                            record.price = price;
                            record.dprice = new Double(price);
                            
                            String volume = (String)cToken.nextToken();
                            record.volume = volume;
                            record.dvolume = new Double(Formatter.getKMBStringValue(volume));
                            
                            //add for each record
                            log.insertElementAt(record, 0);
                                
            				String[] tableString = new String[3];
            				StringBuffer s = new StringBuffer();
            				s.append(record.time);
            				//flags A and B are not displayed
            				if ((record.flag.compareTo("A") != 0) && (record.flag.compareTo("B") != 0))
            				    s.append(" " + record.flag);
            				    
            				tableString[0] = s.toString();
            				tableString[1] = Formatter.format4SignificantDigit(record.volume);
            				tableString[2] = Formatter.formatPrice(record.price);
            				
                            logTable.insertRowAtNoRepaint(tableString, 0);
                        }
                    }
	            }else
	                end_of_retrieval = true;

		            
	            // Reached when both tries failed; paging stops here.
	            if (!connectSuccess){
	                System.out.println("[TransactionLog] get full log store fail");
	            	end_of_retrieval = true;
	            }
	        }catch(Exception e){
	            System.out.println("[TransactionLog] Connection Exception.");
                end_of_retrieval = true;
                disconnectURL();
                if (fullLogStore != null){
    	            fullLogStore.removeAllElements();
    	    	    fullLogStore = null;
                }
                e.printStackTrace();
	        }
	        
	        // One repaint per page shows all the rows inserted during that round.
	        repaint();
	        // Advances even on the final round; the value is only used to build the next request.
	        startSeqNo += pageSize;
        }
    }
    
    /**
     * Closes the reader, then the stream reader, then the raw stream, each in its own try, so a
     * failure on one still lets the others close; the fields are not cleared, and openURL resets
     * them on its next call.
     */
    private void disconnectURL(){
        try{
            if (bufferedReader != null)
                bufferedReader.close();
        }catch(Exception e){
            System.out.println("[QTLogDialog] close buffered reader : " + e);
        }
        try{
            if (isr != null)
                isr.close();
        }catch(Exception e){
            System.out.println("[QTLogDialog] close input stream reader : " + e);
        }
        try{
            if (is != null)
                is.close();
        }catch(Exception e){
            System.out.println("[QTLogDialog] close input stream : " + e);
        }
    }
    
    /**
     * Opens a new connection with caching off and wraps its input in a reader using
     * DataBridge.encoding. The stream fields are nulled first, so if any step throws,
     * bufferedReader is left null; the exception is rethrown to the retry loop in retrieveData.
     */
    public void openURL(String in_url) throws Exception{
        try{
            is = null;
            isr = null;
            bufferedReader = null;
            URL url_to_open = new URL(in_url);
            URLConnection httpConn = url_to_open.openConnection();
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.connect();
            is = httpConn.getInputStream();
            isr = new InputStreamReader(is, DataBridge.encoding);
            bufferedReader = new BufferedReader(isr);
            
        }catch(Exception e){
            throw e;
        }
    }
    
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Row indexes for the selection highlight; both start at 0 and only the mouse handler changes
     * them.
     */
    private int currentRow;
    private int previousRow;
    
    /**
     * Called from initComponents before the table is built.
     */
    public void loadSetting(){
        dataFont = SMNUtil.getFont("Courier New", Font.PLAIN, 12);
        dataBg = SMNUtil.color_white;
        dataFg = SMNUtil.color_black;
    }
}
