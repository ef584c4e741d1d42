/*
 * Shows a stock's latest trades as a fixed grid of logSize rows, each with time, flag, volume and
 * price cells, under an optional localized header. reloadData copies records from a PageInfo's
 * TRANLOG into the cells in either order and blanks the rows left over. The panel registers itself
 * on every cell, so pressing a data cell calls popTranLog. popTranLog starts a PopupURLThread,
 * which builds and shows a QTLogDialog for the stock code, owned by the Frame given to setFrame.
 * loadSetting must run before init, because init reads the fonts, colours and sizes it sets.
 */
package com.taltelin.smn.qsm.transactionLog;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class QTranLog extends Panel implements MouseListener{
	/**
	 * Header text per locale; setHeader picks one for locale 0, 1 or 2.
	 */
	private String header_EN;
	private String header_TW;
	private String header_CN;
	
	//font
	private Font headerFont_EN;
	private Font headerFont_TW;
	private Font headerFont_CN;

	//color
	private Color headerBg;
	private Color headerFg;
	
	private Font dataFont;
	private Color dataBg;
	private Color dataFg;
	private Color dataSpreadBg;
	private Color dataSpreadFg;
	private Font lastRecordFont;
	private Color lastRecordBg;
	private Color lastRecordFg;
	
	/**
	 * init gives these widths to the four cells of each row in the order time, Nominal, Vol, Chg;
	 * reloadData fills those cells with time, flag, volume and price.
	 */
	protected int cellTimeDataWidth;
	protected int cellVolDataWidth;
	protected int cellNominalDataWidth;
	protected int cellChgDataWidth;
	
	protected int cellDataHeight;
	
	//logSize
	private int logSize = 5;
	private PageInfo pageInfo;
	private int locale;
	
	private CellLabel header;
	private Panel logPanel;
	private boolean showHeader;
	/**
	 * Chooses the row order that reloadData uses.
	 */
	private boolean ascending;
	
	public Thread reloadThread;
	
    private int APPLET_WIDTH = 750;
    private int APPLET_HEIGHT = 580;
    /**
     * Replaced by setTLURL and passed to the dialog as its base URL.
     */
    private String tranlog_url = "http://quotes.example/stsProxy/ssTLProxy.asp";
	
	/**
	 * Stores the options init needs, namely header visibility, row count and order, before
	 * loadSetting and init run.
	 */
	public QTranLog(boolean header, int size, boolean ascendingOrder, int locale){
	    this.locale = locale;
		showHeader = header;
		logSize = size;
		ascending = ascendingOrder;
		
	    loadSetting();
		init();
	}
	
    public void loadSetting(){
		header_EN = "Trade History";
		header_TW = "成交記錄";
		header_CN = "成交记录";
		
		headerFont_EN = LayoutProfile.Font_TransactionLog_Caption_EN;
		headerFont_TW = LayoutProfile.Font_TransactionLog_Caption_TW;
		headerFont_CN = LayoutProfile.Font_TransactionLog_Caption_CN;
		
		headerBg = LayoutProfile.QTranLogHeaderBGColor;
		headerFg = LayoutProfile.QTranLogHeaderFGColor;
	    
	    dataFont = SMNUtil.getFont("Arial", Font.PLAIN, 12);
	    dataBg = SMNUtil.color_white;
	    dataFg = SMNUtil.color_black;
	    dataSpreadBg = SMNUtil.color_softgray;
	    dataSpreadFg = SMNUtil.color_white;
		lastRecordFont = LayoutProfile.Font_TransactionLog_Data;
		lastRecordBg = SMNUtil.color_lightblue;
		lastRecordFg = SMNUtil.color_darkblue;
		
		cellTimeDataWidth = 46;
		cellNominalDataWidth = 20;
		cellVolDataWidth = 46;
		cellChgDataWidth = 58;
		cellDataHeight = 14;
	}
	
	public void setTLURL(String url){
	    tranlog_url = url;
	}
	
	public CellLabel getTransLogHeader(){
	    return header;
	}
	
    private PopupURLThread urlThread = null;
    /**
     * The stock code is the part of pageInfo.PageNo before ".HK", so "5.HK" gives "5". Without
     * that suffix, or with it at index 0, code stays empty and no popup opens. A popup thread that
     * is still running is stopped first, so only one dialog load runs at a time.
     */
    public void popTranLog(){
        String title = pageInfo.EN_NAME;
        
        int indexSuffix = pageInfo.PageNo.indexOf(".HK");
        String code = "";
        if (indexSuffix > 0)
            code = pageInfo.PageNo.substring(0, indexSuffix);
        
        if (code != null && !code.equals("")){
              if (urlThread != null && urlThread.isAlive())
                  urlThread.stop();
              urlThread = new PopupURLThread(tranlog_url, title, code);
              urlThread.start();
        }
    }

	/**
	 * Places a grey border panel by absolute position; logPanel sits one pixel in from the left
	 * and is one pixel narrower on the right and one pixel shorter than the border, so the grey
	 * shows as a frame.
	 */
	protected void init(){
		if (showHeader) {
			header = new CellLabel(headerFont_EN, 20,20,
							headerFg, headerBg,null);
		}
		
		//stroke
		Panel borderPanel = new Panel();
		borderPanel.setLayout(null);
		borderPanel.setLocation(0,0);
		borderPanel.setSize(173,111);
		borderPanel.setBackground(new Color(102,102,102));

		logPanel = new Panel();
		logPanel.setLocation(1,0);
		logPanel.setSize(171,110);
		// One GridLayout row per log entry; each row is a GridBagLayout panel of four CellLabels.
		logPanel.setLayout(new GridLayout(logSize,1,0,0));
		logPanel.setBackground(dataBg);
		int index = 0;
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		for (int i=0; i<logSize; i++) {
		    index = 0;
			
			Panel panel = new Panel(new GridBagLayout());
		    
			CellLabel cellLabel = new CellLabel(dataFont, cellTimeDataWidth, cellDataHeight, dataFg, Color.white, 
												null, (short) 1);
			// index is reset for every row, so each row's four cells take gridx 0 to 3.
			gridBagConstraints.gridx = index ++;
			gridBagConstraints.gridy = i;
			panel.add(cellLabel, gridBagConstraints);
			
			cellLabel = new CellLabel(dataFont, cellNominalDataWidth, cellDataHeight, dataFg, Color.white, 
			  							   null, (short) 1);
			cellLabel.setBorder(true);
			gridBagConstraints.gridx = index ++;
			gridBagConstraints.gridy = i;
			panel.add(cellLabel, gridBagConstraints);
			
			cellLabel = new CellLabel(dataFont, cellVolDataWidth, cellDataHeight, dataFg, Color.white, 
			   								   null, (short) 0);
			cellLabel.setBorder(true);
			gridBagConstraints.gridx = index ++;
			gridBagConstraints.gridy = i;
			panel.add(cellLabel, gridBagConstraints);
			
			cellLabel = new CellLabel(dataFont, cellChgDataWidth, cellDataHeight, dataFg, Color.white,
			  							   null, (short) 0); 
			cellLabel.setBorder(true);
			gridBagConstraints.gridx = index ++;
			gridBagConstraints.gridy = i;
			panel.add(cellLabel, gridBagConstraints);
			
			logPanel.add(panel);
		}
		
		setLayout(new BorderLayout());
		logPanel.validate();
		if (showHeader)
			add(header, BorderLayout.NORTH);
		borderPanel.add(logPanel);
		add(borderPanel, BorderLayout.CENTER);
		borderPanel.validate();
		validate();
		
		//initial language ID
		this.locale = 0;
		
		// Puts this panel on the header, the grid and every cell as their mouse listener. Just
		// above, locale was reset to 0, so the header shows English until setLocale is called.
		addMouseListener(this);
		if (showHeader)
			setHeader();
	}

	/**
	 * Only called when showHeader is true, because header is null otherwise; an unknown locale
	 * leaves the font and text unchanged.
	 */
	private void setHeader(){
		switch(locale){
			case 0://EN
				header.setFont(headerFont_EN);
				header.setValue(header_EN);
				break;
			case 1://TW
				header.setFont(headerFont_TW);
				header.setValue(header_TW);
				break;
			case 2://CN
				header.setFont(headerFont_CN);
				header.setValue(header_CN);
				break;
		}
		header.setAlignment((short) 1);
	}

	public void setLocale(int inLocale){
		this.locale = inLocale;
		if (showHeader)
			setHeader();
	}	

	/**
	 * Overrides the Component method so that listeners go to the header, logPanel and each cell
	 * rather than to this panel. The casts assume every grid child is a Panel of CellLabels, as
	 * init builds them.
	 */
	public void addMouseListener(MouseListener listener){
	    if (header != null)
	        header.addMouseListener(listener);
		logPanel.addMouseListener(listener);
		Component[] tLogPanels =logPanel.getComponents();
		for (int i=0; i< tLogPanels.length; i++){
			Component[] tLogPanel = ((Panel)tLogPanels[i]).getComponents();
			for (int j=0; j<tLogPanel.length; j++)
				((CellLabel)tLogPanel[j]).addMouseListener(listener);
		}
	}

	/**
	 * Mirror of addMouseListener, removing the listener from the same components.
	 */
	public void removeMouseListener(MouseListener listener){
	    if (header != null)
	        header.removeMouseListener(listener);
		logPanel.removeMouseListener(listener);
		Component[] tLogPanels =logPanel.getComponents();
		for (int i=0; i< tLogPanels.length; i++){
			Component[] tLogPanel = ((Panel)tLogPanels[i]).getComponents();
			for (int j=0; j<tLogPanel.length; j++)
				((CellLabel)tLogPanel[j]).removeMouseListener(listener);
		}
	}

	/**
	 * Black on white is used for printing, and the profile colours are used otherwise; without a
	 * header this does nothing.
	 */
	public void setPrintMode(boolean printMode){
		if (header == null)
			return;
		if (printMode){
			header.setForeground(Color.black);
			header.setBackground(Color.white);
		}else{
			header.setForeground(headerFg);
			header.setBackground(headerBg);
		}
	}
	
	/**
	 * Synchronized, so concurrent reloads fill the cells one call at a time. pageInfo is replaced
	 * before the cells are filled, so a later press opens the popup for this new page.
	 */
	public synchronized void reloadData(PageInfo newPage){
		pageInfo = newPage;
		
		Vector log = pageInfo.TRANLOG;
		Component[] tLogPanels = logPanel.getComponents();
		
		 int i = 0;
		int j;
		TLogRecord record;
		Component[] tLogPanel;
		if (ascending){
			// Ascending mode shows the first logSize records reversed. With logSize 5 and 8
			// records, rows 0 to 4 show records 4, 3, 2, 1, 0. With 3 records, rows 0 to 2 show
			// records 2, 1, 0, and rows 3 and 4 are cleared below.
			j = logSize - 1;
			
			if (log.size() < logSize)
			    j = log.size() - 1;
			
			for (; i< logSize && j>-1; j--,i++){
			    record = (TLogRecord) log.elementAt(j);
			    tLogPanel = ((Panel)tLogPanels[i]).getComponents();
			    ((CellLabel) tLogPanel[0]).setValue(record.time);
				((CellLabel) tLogPanel[1]).setValue(record.flag);
				((CellLabel) tLogPanel[2]).setValue(Formatter.format4SignificantDigit(record.volume));
				((CellLabel) tLogPanel[3]).setValue(Formatter.formatPrice(record.price));
			}
		}else{
			// Otherwise rows show records 0 up to logSize-1 in log order.
			for (i=0; i<logSize && i<log.size(); i++){
				record = (TLogRecord)log.elementAt(i);
				tLogPanel = ((Panel)tLogPanels[i]).getComponents();
				((CellLabel)tLogPanel[0]).setValue(record.time);
				((CellLabel)tLogPanel[1]).setValue(record.flag);
				String vol = Formatter.format4SignificantDigit(record.volume);
				((CellLabel)tLogPanel[2]).setValue(vol);
				String prc = Formatter.formatPrice(record.price);
				((CellLabel)tLogPanel[3]).setValue(prc);
				// Prints a record whose time, volume or price text is blank after formatting.
				if ((record.time.trim().length() == 0) || (vol.trim().length() == 0) || (prc.trim().length() == 0))
				    System.out.println("Record " + record.time + "    " + record.flag + "    " + record.volume + "(" + vol + ")     " + record.price + "(" + prc + ")");
			}
		}
		
		// clear the remaining rows
		for (; i<logSize; i++){
			// i carries on from whichever branch ran, so only rows without a record are blanked.
			tLogPanel = ((Panel)tLogPanels[i]).getComponents();
			((CellLabel) tLogPanel[0]).setValue("");
			((CellLabel) tLogPanel[1]).setValue("");
			((CellLabel) tLogPanel[2]).setValue("");
			((CellLabel) tLogPanel[3]).setValue("");
		}
	}

	public void mouseReleased(MouseEvent e){
	}

	public void mouseClicked(MouseEvent e){
	}

	/**
	 * Hand cursor only over the data cells, since only they open the popup.
	 */
	public void mouseEntered(MouseEvent e){
		if (e.getSource() != header)
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent e){
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * pageInfo stays null until the first reloadData, so presses before then do nothing.
	 */
	public void mousePressed(MouseEvent e){
		if (e.getSource() != header && pageInfo != null){
		    popTranLog();
		}
	}
	
	/**
	 * The QTLogDialog constructor fetches the whole log, so that wait happens on this thread
	 * rather than the event thread. The dialog is moved up and left from this panel's screen
	 * position by half its width on both axes: a 250-wide dialog at panel position (400,300) goes
	 * to (275,175). A code that is not an integer throws NumberFormatException, and no dialog is
	 * shown.
	 */
	class PopupURLThread extends Thread{
	    private String dataUrl = null;
	    private String title = null;
	    private String code = null;
	    
	    public PopupURLThread(String url, String t, String c){
	        dataUrl = url;
	        title = t;
	        code = c;
	    }
	    public void run(){
	        System.out.println("[PopupThread] started");
	        QTLogDialog qTLogDialog = new QTLogDialog(tmpF, false, locale, title, dataUrl, Integer.parseInt(code));
	        Dimension dialogSize = qTLogDialog.getSize();
	        Point xy = getLocationOnScreen();
	        int xp = xy.x;
	        int yp = xy.y;
	        qTLogDialog.setLocation(xp-dialogSize.width/2, yp-dialogSize.width/2);
	        qTLogDialog.show();
	        System.out.println("[PopupThread] finished");
	    }
	}
	
	/**
	 * Owner frame passed straight to the QTLogDialog constructor; set it with setFrame before any
	 * popup opens.
	 */
	private Frame tmpF = null;
	
	public void setFrame(Frame parent){
	    tmpF = parent;
	}
}
