/*
 * Shows a stock's related warrant links as a paged grid of clickable cells, with an optional
 * header holding a title and five toggles that hide link types. The constructors load the label
 * strings and filter codes, then init builds the panel tree and an empty grid; rescale and
 * loadColorScheme later assign the theme fonts and colours that cells and header use. reloadData
 * stores the link list and loadCall fills the visible rows, filtering and colouring links in the
 * racing subclasses. A clicked cell hands its page number to a short-lived thread that either
 * fills the input box or opens the single stock app. The toggles keep wSuppressedFilterCodes and
 * warrantTypesEnabled in step by index with wFilterCodes.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.dataObjects.WarrantLink;
import com.taltelin.smn.util.SMNUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

public class StockLinksWarrantPower extends JPanel {
	/**
	 * Running offset added to every theme font size. ChangeCurrentFont accumulates it, and a call
	 * with zero resets it.
	 */
	private int m_FontSizeOffset = 0;
	
	public String 		stockCode;
	/**
	 * The label strings are comma-separated: token i names the toggle at index i and pairs with
	 * code i in wFilterCodes.
	 */
	public String 		callHeader_EN,callHeader_TW, callHeader_CN,wCellLabel_EN,wCellLabel_TW,wCellLabel_CN;
	public String 		wFilterCodes;
	/**
	 * The codes of switched-off types, joined without separators. For example, Put and Bull off
	 * gives "pC", and loadCall tests each link's type char against it with indexOf.
	 */
	public String 		wSuppressedFilterCodes;
	public Font 		CallHeaderFont_EN,CallHeaderFont_TW, CallHeaderFont_CN,
						WCellLabel_EN;
public Color 		CallHeaderBg, CallHeaderFg, CallBg, CallFg, gainerFg, loserFg;
	public Font 		CallFont;
	
	/**
	 * The last ratios passed to rescale(double,double), reused by the no-argument rescale when
	 * only the font offset changes.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	public Color CBBC_gainerFg, CBBC_loserFg, CBBC_Bg, CBBC_Fg, 
	    wLabelColorBg1, 
	    horseRacingHeaderFg, horseRacingUnselectedBg, horseRacingSelectedBg,	    
	    wIndicator;
	
	/**
	 * One flag per toggle, in wFilterCodes order; true means the type is shown.
	 */
	public boolean[] warrantTypesEnabled;
	
	/**
	 * Grid size in cells; row is also the number of rows shown per page.
	 */
	private int row, col;
	
	private JPanel 			callCol, callPanel,callCtrPanel, headerPanel, 
							warrantLabelPanel, topPanel, arrowPanel, sidePanel;
	private JPanel[]		wExternalLabel;
    private CellLabel[]		wInternalLabel;
	private CellLabel 		callHeader;
	protected Vector 		callLinks;
	/**
	 * Index of the first visible row, not of a page: nextPage and previousPage move it by one row,
	 * and loadCall starts at callPageIndex*col.
	 */
	protected int 			callPageIndex;
	private ImageButton 	callUpBtn,callDownBtn,putUpBtn,putDownBtn,indicator,indicatorSide;
	private GridLayout gridLayout;
	private PageInputBox inputBox;
	private int locale;
	private boolean showHeader;
	// When false, a clicked link opens the single stock app instead of filling the input box
	public boolean isMousePressedReady = true;
	
	private int cellWidth, cellHeight;
	private JPanel tpanel;
	
	/**
	 * Chosen once from DataBridge.hsbcMode and used to pick the header layout and which indicators
	 * are visible.
	 */
	boolean isShowWarrantFilterButton = DataBridge.hsbcMode;
	
	
	/**
	 * Panels whose direct children turnOffHighlight scans.
	 */
	protected Vector<JPanel> vecPanel = new Vector<JPanel>();
	
	/**
	 * Sizes the toggle arrays; each label and code string is expected to hold at least this many
	 * tokens.
	 */
	private int numOfLabels = 5;
	public Thread reloadThread;


	/**
	 * The order matters: loadSetting must run before init, which splits wFilterCodes, and
	 * setThreadTimer sets the click mode before any cell exists.
	 */
	public StockLinksWarrantPower(PageInputBox inBox, Image up, Image down, int row, int col, boolean showHeader ){
		warrantTypesEnabled = new boolean[] {true, true, true, true, true};
		this.row = row;
		this.col = col;
		this.showHeader = showHeader;
		cellWidth = 20;
		cellHeight = 18;

		inputBox = inBox;
		loadSetting();
		setThreadTimer();
		init(up,down);
	}
	
	/**
	 * Same as the other constructor but with a given cell size. It does not call setThreadTimer,
	 * so isMousePressedReady stays true and clicks fill the input box.
	 */
	public StockLinksWarrantPower(PageInputBox inBox, Image up, Image down, int row, int col, boolean showHeader, int w, int h){
		warrantTypesEnabled = new boolean[] {true, true, true, true, true};
		this.row = row;
		this.col = col;
		this.showHeader = showHeader;
		cellWidth = w;
		cellHeight = h;

		inputBox = inBox;
		loadSetting();		
		init(up,down);

	}	
	
	/**
	 * A nonzero offset adds up, so +1 then +1 gives 2; rescale then rebuilds every font with the
	 * stored ratios.
	 */
	public void ChangeCurrentFont(int iOffset)
	{
		if (iOffset != 0)
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = 0;
		rescale();
	}
	
	
	/**
	 * The fifth code "o" pairs with the "IL" and "界" labels; codes are case-sensitive, so "c" and
	 * "C" are different types.
	 */
	public void loadSetting(){
		callHeader_EN = "Links (By Turnover)";
		callHeader_TW = "窩輪 (成交額)";
		callHeader_CN = "窝轮 (成交额)";
		wCellLabel_EN = "Call,Put,Bull,Bear,IL";
		wCellLabel_TW = "買,沽,牛,熊,界";
		wCellLabel_CN = "买,沽,牛,熊,界";
		wFilterCodes = "c,p,C,P,o"; 
	}
	
	
	/**
	 * Runs on its own thread for each click. It waits 150 ms, then routes the clicked page number
	 * according to isMousePressedReady as it stands at that moment.
	 */
	class ClickThread implements Runnable{	
		String val;
		ClickThread(String input){
			val=input;
		}
		public void run() {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {	e.printStackTrace();			}
			
			if (!isMousePressedReady){
				WorkbenchManager wbC = WorkbenchManager.getInstance();
				wbC.openAppFromWorkspace(DataBridge.getSingleStockAppID(), val);
			}else{
				inputBox.setText(val);
				inputBox.requestFocus();
			}
		}
	}
	/**
	 * Only the indicesConstituentsWarrantPower racing subclass switches clicks to opening the
	 * single stock app.
	 */
	public void setThreadTimer(){
			if(this instanceof com.taltelin.smn.indicesConstituentsWarrantPower.WarrantLinksRacingWarrantPower){
				isMousePressedReady = false;
			}
	}
	
	/**
	 * Rebuilds the grid only when the row count changes, creating row*col empty cells with the
	 * current CallFont and colours; loadCall fills them later. Each cell's press handler strips
	 * the type char that loadCall appends and turns spaces into zeros, so "12345c" becomes
	 * "12345". A blank cell holds " ", which survives removeChar and trims to empty, so the click
	 * is ignored.
	 */
	public void setRow(int r){
		if(row!=r){
			row=r;
			callCol.removeAll();
			callCol.setLayout(new GridLayout(row,col,0,0));
			for(int i=0;i<row*col;i++){
				final CellLabel cl=new CellLabel(CallFont, cellWidth, cellHeight, CallFg, CallBg, null);
				cl.enableUnderLine();
				
				cl.addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						String val=((CellLabel)e.getSource()).getValue();
						val=removeChar(val);
						if(val.trim().length()>0)
						{
							val=val.replace(' ', '0');
							ClickThread cth=new ClickThread(val);
							new Thread(cth).start();
						}
					}
					public void mouseEntered(MouseEvent e) {
						StockLinksWarrantPower.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					public void mouseExited(MouseEvent e) {
						StockLinksWarrantPower.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					public void mouseReleased(MouseEvent e) {
						inputBox.requestFocus();
					}
				});			
				callCol.add(cl);
			}
		}
	}
	/**
	 * Drops only the last char; a value of length 0 or 1 comes back unchanged.
	 */
	private String removeChar(String data){
		if(data.length()>1){
			return data.substring(0, data.length() -1 );
		}else{
			return data;
		}
	}
	
    /**
     * Gives each toggle a press handler; init calls this once, after the toggles exist. The
     * handler finds the toggle by comparing its text, case-insensitively, with the current
     * locale's label tokens. On a match at index j it flips code j in the suppressed string, the
     * toggle's background and warrantTypesEnabled[j], then reloads the grid. For example, pressing
     * "Put" turns "" into "p" and sets flag 1 to false; pressing it again restores both.
     */
    public void setLabelAction()    {
	    for(int i = 0; i < numOfLabels; i++){
    		wInternalLabel[i].addMouseListener(new MouseAdapter() {
    			public void mousePressed(MouseEvent e) {
    				String[] wCodes = wFilterCodes.split(",");
    				StringTokenizer tok;
    				if(locale==0){    					
    					tok = new StringTokenizer(wCellLabel_EN,",");
    				}else if(locale==1){
    					tok = new StringTokenizer(wCellLabel_TW,",");
    				}else{
    					tok = new StringTokenizer(wCellLabel_CN,",");
    				}
    				String val=((CellLabel)e.getSource()).getValue();
    				for(int j = 0;j<numOfLabels;j++){
    					if(tok.hasMoreElements()){
    						if(((String)tok.nextElement()).equalsIgnoreCase(val)){
    							// indexOf and replace are case-sensitive, so removing "p" leaves a
    							// suppressed "P" in place.
    							if(wSuppressedFilterCodes.indexOf(wCodes[j])<0)
    							{
    							    wSuppressedFilterCodes= wSuppressedFilterCodes + wCodes[j];
            						wInternalLabel[j].setBackground(horseRacingUnselectedBg);
            						wInternalLabel[j].repaint();
            						warrantTypesEnabled[j] = false;
    							}else
    							{
    								wSuppressedFilterCodes= wSuppressedFilterCodes.replace(wCodes[j], "");
            						wInternalLabel[j].setBackground(horseRacingSelectedBg);
            						wInternalLabel[j].repaint();
            						warrantTypesEnabled[j] = true;    										    								
    							}
    							// callPageIndex is kept, and loadCall steps back if the filtered
    							// list no longer reaches that row.
    							callPanel.invalidate();			                    						
    							loadCall();
    						}
    					}    					    				
    				}
    			} 
    			public void mouseEntered(MouseEvent e) {
    				StockLinksWarrantPower.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    			}
    			public void mouseExited(MouseEvent e) {
    				StockLinksWarrantPower.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    			}
    			public void mouseReleased(MouseEvent e) {}    			
    		});
	    }

    }
	/**
	 * Builds callPanel with the optional header (title, toggles and arrow indicator) to the north
	 * and tpanel in the centre. tpanel holds the cell grid and, to the east, the up and down
	 * buttons plus an optional side indicator. callPanel, callCol and callCtrPanel are registered
	 * in vecPanel for highlight clearing.
	 */
	public void init(Image up, Image down) {
		Image imgIndicator = Resources.getImage("com/taltelin/smn/singleStock/img/topIndicator.png", new Applet());
		
		Image imgIndicatorSide = Resources.getImage("com/taltelin/smn/singleStock/img/sideIndicator.png", new Applet());
	    callPanel		= new JPanel();
	    vecPanel.add(callPanel);
		if (showHeader && isShowWarrantFilterButton) {
			int[][] mainTemp = {{100,476},{0,0}}; 
			callPanel.setLayout(new SSGLayout(mainTemp,true));	
			
		}else{
			callPanel.setLayout(new BorderLayout());
			
		}  		
		tpanel		= new JPanel();
		tpanel.setLayout(new BorderLayout());
		
		sidePanel = new JPanel();
		sidePanel.setLayout(new GridLayout(1,2,0,0));
		
		if(showHeader){
		    // Stored filter flags replace the all-true default before the suppressed-code string
		    // is derived from them.
		    if (DataBridge.hasWarrantFilter())
                warrantTypesEnabled = DataBridge.getWarrantFilter();
			topPanel		= new JPanel();
			topPanel.setLayout(new BorderLayout());
			topPanel.setBackground(Color.black);
			
			
			
			headerPanel		= new JPanel();
			
			headerPanel.setLayout(isShowWarrantFilterButton ? new BorderLayout():new GridLayout(1, 2, 0,0));
			callHeader			= new CellLabel(CallHeaderFont_EN,  20, 20, CallHeaderFg, CallHeaderBg, null);
			callHeader.setIsHeader(isShowWarrantFilterButton);
			
			warrantLabelPanel = new JPanel();
			warrantLabelPanel.setLayout(new GridLayout(1, 5, 0,0));

			arrowPanel			= new JPanel();
			arrowPanel.setLayout(new BorderLayout());

			
			wExternalLabel = new JPanel[numOfLabels];
            wInternalLabel = new CellLabel[numOfLabels];
            
            indicator = new ImageButton(imgIndicator);
	        indicator.setImageAlignment(1);
	        indicator.setVisible(!isShowWarrantFilterButton);
	        indicator.addMouseListener(new MouseAdapter(){
	        	public void mouseEntered(MouseEvent e){	    
	        	}
	        });
	        
	        indicatorSide = new ImageButton(imgIndicatorSide);
	        indicatorSide.setImageVerticalAlignment(1);

	        indicatorSide.setVisible(true);
	        indicatorSide.addMouseListener(new MouseAdapter(){
	        	public void mouseEntered(MouseEvent e){	    
	        	}
	        });
	        
	        arrowPanel.add(indicator,BorderLayout.CENTER);
            for(int i = 0; i<numOfLabels;i++){
		        wInternalLabel[i] = new CellLabel(CallHeaderFont_EN, 20, 20, CallHeaderFg, horseRacingSelectedBg, null);
		        wExternalLabel[i] = new JPanel(); 
		        wExternalLabel[i].setLayout(new GridLayout(1, 1, 0,0));
		        wExternalLabel[i].add(wInternalLabel[i]);
		        
		        warrantLabelPanel.add(wExternalLabel[i]);
		        warrantLabelPanel.setVisible(!isShowWarrantFilterButton);
            }
            // Derives the suppressed string from the flags, so {true,false,true,true,false} gives
            // "po".
            String[] wCodes = wFilterCodes.split(",");
            wSuppressedFilterCodes = "";
            for(int i = 0; i<warrantTypesEnabled.length;i++){
                if(!warrantTypesEnabled[i]){
                    wSuppressedFilterCodes = wSuppressedFilterCodes + wCodes[i]; 
                }
            }
            setLabelAction();
            if(isShowWarrantFilterButton){
            	headerPanel.add(callHeader,BorderLayout.NORTH);
                headerPanel.add(warrantLabelPanel,BorderLayout.CENTER);
            }else{
            	headerPanel.add(callHeader);
                headerPanel.add(warrantLabelPanel);
            }
			topPanel.add(headerPanel,BorderLayout.CENTER);
			topPanel.add(arrowPanel,BorderLayout.SOUTH);
			callPanel.add(topPanel,BorderLayout.NORTH);		
		}
		
		callLinks		= new Vector();
		callPageIndex	= 0;				
		callCol			= new JPanel();
		// Setting row to -1 forces setRow to see a change and build the grid, even though the
		// count is the same.
		int temprow = row;
		row = -1;
		setRow(temprow);		
		tpanel.add(callCol,BorderLayout.CENTER);
		vecPanel.add(callCol);
		
		callCtrPanel	= new JPanel();	
		vecPanel.add(callCtrPanel);
		callCtrPanel.setLayout(new BorderLayout());
		callUpBtn		= new ImageButton(up);
		// Both buttons start hidden; loadCall shows them when rows exist above or below the
		// visible page.
		callUpBtn.setVisible(false);
		callUpBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				previousPage();
			}
		});
		callDownBtn		= new ImageButton(down);
		callDownBtn.setVisible(false);
		callDownBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			    nextPage();
			}
		});

	    sidePanel.add(callCtrPanel);
		tpanel.add(sidePanel,BorderLayout.EAST);		
		if(showHeader && !isShowWarrantFilterButton){
			sidePanel.add(indicatorSide);
		}
		callPanel.add(tpanel,BorderLayout.CENTER);
		callCtrPanel.add(callUpBtn,BorderLayout.NORTH);
		callCtrPanel.add(callDownBtn,BorderLayout.SOUTH);
		this.setLayout(new GridLayout(1,1,0,0));
		this.add(callPanel);
		// Starts in English; setLocale switches the header text later.
		locale = 0;
		setHeader();
		this.validate();
	}

	/**
	 * Advances one row while the last visible row is below numOfRow, counted on the unfiltered
	 * list. With col=4 and row=2, 10 links give ceil(2.5)=3, so the index can reach 2; 8 links
	 * give 2-1=1, so there is no advance from 0.
	 */
	public void nextPage() { 
        int elementPerRow = col;
        int numOfRow = 0;
        if(callLinks!=null){
            numOfRow= (int)Math.ceil((double)callLinks.size()/(double)elementPerRow);
            if(callLinks.size()%elementPerRow==0){
                numOfRow--;
            }
        }

    			if((callPageIndex + row-1) < numOfRow){
    			callPageIndex++;			
    			loadCall();
    		}
	}

	public void previousPage() {
		// Moves back one row but never below 0.
		callPageIndex = Math.max(0, --callPageIndex);
		loadCall();
	}
	/**
	 * Keeps the caller's vector itself, not a copy, and shows it from the first row.
	 */
	public void reloadData(PageInfo pageInfo) {
		this.callLinks = pageInfo.relatedStockLinks;
		callPageIndex = 0;
		loadCall();
	}

	private void resetLinkColor(CellLabel label) {
		label.setBackgroundHighLight(null,false);
		label.setBackground(CallBg);
		label.setForeground(CallFg);
	}
	/**
	 * 'G' and 'L' underline the link and use the gainer or loser colour, 'g' and 'l' only recolour
	 * it, and any other option uses the default link colour.
	 */
	private void setLinkColor(CellLabel label, char option) {
		label.setBackgroundHighLight(null,false);
		label.setBackground(CallBg);
		
		if (option=='G') {
			label.addUnderline();
			label.setForeground(gainerFg);			
		} else if (option=='L') {
			label.addUnderline();
			label.setForeground(loserFg);
		} else if (option=='g') {
			label.setForeground(gainerFg);			
		} else if (option=='l') {
			label.setForeground(loserFg);
		} else {
			label.setForeground(CallFg);
		}
	}

	/**
	 * The same option rules as setLinkColor, but with the CBBC palette and CBBC_Bg passed as
	 * highlight background.
	 */
	private void setCBBCColor(CellLabel label, char option) {
		label.setBackgroundHighLight(CBBC_Bg,false);
		label.setBackground(CallBg);
		
		if (option=='G') {
			label.addUnderline();
			label.setForeground(CBBC_gainerFg);			
		} else if (option=='L') {
			label.addUnderline();
			label.setForeground(CBBC_loserFg);
		} else if (option=='g') {
			label.setForeground(CBBC_gainerFg);			
		} else if (option=='l') {
			label.setForeground(CBBC_loserFg);
		} else {
			label.setForeground(CBBC_Fg);
		}
	}

	
	/**
	 * Filters a clone, so callLinks itself keeps every type. Filtering runs only in the racing
	 * subclasses and only when the page start lies inside the list. k marks the next unchecked
	 * element and stays put after a removal, because the next element shifts into its place: types
	 * [c,p,c] with "p" suppressed end as [c,c]. Returns false only from the step-back branch;
	 * exceptions are printed and the method still returns true.
	 */
	public boolean loadCall() {
	    try{
	
		int totalLabelForThisPage = row*col;
		int startIndexForThisPage = callPageIndex*col;
		
		Vector cloneOfCallLinks  = (Vector) callLinks.clone();   
		Component[] labels = callCol.getComponents();
		int k = 0;
		int oldSize = cloneOfCallLinks.size();
		// Drop the warrant types that are filtered out
		if(startIndexForThisPage<cloneOfCallLinks.size()){
		     if(this instanceof WarrantLinksRacingWarrantPower ||(this instanceof com.taltelin.smn.indicesConstituentsWarrantPower.WarrantLinksRacingWarrantPower )){
			   for(int i = 0; i<oldSize;i++){
			        WarrantLink tmp=(WarrantLink)cloneOfCallLinks.elementAt(k);
					if(wSuppressedFilterCodes!=null){
						if(wSuppressedFilterCodes.indexOf(tmp.getType())>=0){
						    cloneOfCallLinks.remove(tmp);
						}else{
			                k++;  	
			            }
						
					}			
			    }			    
			}
		}		
		// With no cells or no links left, every cell is cleared, both buttons are hidden and the
		// view returns to the first row.
		if(labels.length<=0||cloneOfCallLinks.size()<=0){		
		    for(int i=0;i<labels.length;i++){	
		    	if(labels!=null)
		    	{
		    		resetLinkColor((CellLabel)labels[i]);
			    	((CellLabel)labels[i]).setValue("");	
		    	}
		    }
		    callUpBtn.setVisible(false);
		    callDownBtn.setVisible(false);		    		    
		    callPageIndex=0;
		}else{		    
		    // If filtering shrank the list below the start row, it steps back one row and retries
		    // recursively until the start fits.
		    if (startIndexForThisPage >= cloneOfCallLinks.size()) {
		        callPageIndex--;
		        loadCall();
		    	return false;
		    }
		    int i;
	        for(i=0;(startIndexForThisPage+i<cloneOfCallLinks.size())&&(i<totalLabelForThisPage);i++) {
	            WarrantLink tmp=(WarrantLink)cloneOfCallLinks.elementAt(
	                    startIndexForThisPage+i);
	            ((CellLabel)labels[i]).removeUnderline();
	            // Types 'C' and 'P' get CBBC colours and the rest get normal link colours; other
	            // subclasses only lose the underline.
	            if( (this instanceof WarrantLinksRacingWarrantPower)||(this instanceof com.taltelin.smn.indicesConstituentsWarrantPower.WarrantLinksRacingWarrantPower )){
	            	if((tmp.getType() != 'C') && (tmp.getType() != 'P'))
						setLinkColor((CellLabel)labels[i],tmp.getOption());
		            else
						setCBBCColor((CellLabel)labels[i],tmp.getOption());
		        }         
				((CellLabel)labels[i]).setValue(tmp.getMappedPage()+tmp.getType());
	        }
	        // Unused cells get a single space, which the click handler ignores.
	        for(int j = i;j<totalLabelForThisPage;j++){
	        	resetLinkColor((CellLabel)labels[j]);
                ((CellLabel)labels[j]).setValue(" ");
	        }
			// The up button shows once the view is past the first row; the down button shows while
			// links remain beyond this page.
			if (startIndexForThisPage==0)
				callUpBtn.setVisible(false);
			else
				callUpBtn.setVisible(true);
			if (startIndexForThisPage+totalLabelForThisPage<cloneOfCallLinks.size())
				callDownBtn.setVisible(true);
			else
				callDownBtn.setVisible(false);
		}
	    }
	    catch (Exception ex){
	    	
	        ex.printStackTrace();
	    }
	    this.validate();
	    return true;
	}
	
	/**
	 * Sets the header and toggle text for locales 0 to 2; any other value leaves them as they are.
	 * English toggles use WCellLabel_EN, while the Chinese toggles reuse the header font. If a
	 * label string has fewer tokens than toggles, the remaining toggles keep their old text.
	 */
	private void setHeader() {
		if(showHeader){
			switch(locale){
			case 0: 
				StringTokenizer tok = new StringTokenizer(wCellLabel_EN,",");
				callHeader.setFont(CallHeaderFont_EN);			
				callHeader.setValue(callHeader_EN);
	            for(int i = 0;i<numOfLabels;i++){
                   
	                wInternalLabel[i].setFont(WCellLabel_EN);
                    if(tok.hasMoreElements()){
    				    wInternalLabel[i].setValue((String)tok.nextElement());
                    }
	            }				
				break;
			case 1: 
				tok = new StringTokenizer(wCellLabel_TW,",");
				callHeader.setFont(CallHeaderFont_TW);			
				callHeader.setValue(callHeader_TW);
				for(int i = 0;i<numOfLabels;i++){
				    wInternalLabel[i].setFont(CallHeaderFont_TW);					
					if(tok.hasMoreElements()){
					    wInternalLabel[i].setValue((String)tok.nextElement());	
					}
				}				
				break;
			case 2: 
				tok = new StringTokenizer(wCellLabel_CN,",");
				callHeader.setFont(CallHeaderFont_CN);			
				callHeader.setValue(callHeader_CN);
				for(int i = 0;i<numOfLabels;i++){
				    wInternalLabel[i].setFont(CallHeaderFont_CN);	
					if(tok.hasMoreElements()){
					    wInternalLabel[i].setValue((String)tok.nextElement()); 	
					}
				}	
				break;
			}		
		}
	}

	/**
	 * Changes only the header text; the grid cells do not depend on locale.
	 */
	public void setLocale(int inLocale) {
		this.locale = inLocale;
		setHeader();
	}
	

	
	/**
	 * Forwards the listener to the child components that receive the clicks, including header and
	 * toggles when shown, rather than registering it on this panel itself.
	 */
	public void addMouseListener(MouseListener listener) {
		callPanel.addMouseListener(listener);
		callCol.addMouseListener(listener);
		callCtrPanel.addMouseListener(listener);
		callUpBtn.addMouseListener(listener);
		callDownBtn.addMouseListener(listener);
		if(showHeader){
			callHeader.addMouseListener(listener);
			for(int i = 0; i<numOfLabels;i++){	        			    
				wInternalLabel[i].addMouseListener(listener);
			}	
		}
	}

	public void removeMouseListener(MouseListener listener) {
		callPanel.removeMouseListener(listener);
		callCol.removeMouseListener(listener);
		callCtrPanel.removeMouseListener(listener);
		callUpBtn.removeMouseListener(listener);
		callDownBtn.removeMouseListener(listener);
		if(showHeader){
			callHeader.removeMouseListener(listener);
			for(int i = 0;i<numOfLabels;i++){
				wInternalLabel[i].removeMouseListener(listener);
			}	
		}
	}
	
	/**
	 * Affects only the header colours, switching to black on white for printing.
	 */
	public void setPrintMode(boolean printMode) {
		if (printMode) {
			if(callHeader!=null){
			    callHeader.setForeground(Color.black);
				callHeader.setBackground(Color.white);	
			}
		} else {
			if(callHeader!=null){
		    callHeader.setForeground(CallHeaderFg);
			callHeader.setBackground(CallHeaderBg);
			}
		} 
	}

	public void rescale(){
		rescale(displayRatioX,displayRatioY);
	}
	
	/**
	 * Fonts scale by the smaller ratio and header fonts by 80% of it. With ratios 1.5 and 1.2 that
	 * gives 1.2 and 0.96, and the English toggle font at offset 0 is (int)(10*1.2)=12. The
	 * header's preferred size becomes 300x24, and each toggle becomes 24x24. The language comes
	 * from DataBridge.getLocale here, not from the locale field set by setLocale.
	 */
	public void rescale(double displayRatioX,double displayRatioY){
		double fontRatio = (displayRatioX<displayRatioY)?displayRatioX:displayRatioY;	
		this.displayRatioX=displayRatioX;
		this.displayRatioY=displayRatioY;
		
		double titleRatio = fontRatio * 0.8;
		
		CallHeaderFont_EN = Theme.getFont(m_FontSizeOffset, "Common_StockLinksWarrantPower_CallHeader_EN", titleRatio);
        CallHeaderFont_TW = Theme.getFont(m_FontSizeOffset, "Common_StockLinksWarrantPower_CallHeader_TW", titleRatio);
        CallHeaderFont_CN = Theme.getFont(m_FontSizeOffset, "Common_StockLinksWarrantPower_CallHeader_CN", titleRatio);
        
        WCellLabel_EN = SMNUtil.getFont("Arial", Font.PLAIN, (int)((10 + m_FontSizeOffset)*fontRatio));
        
        CallFont = Theme.getFont(m_FontSizeOffset, "Common_StockLinksWarrantPower_Call", fontRatio);

		Component params[] = callCol.getComponents();
		for (int i=0;i<callCol.getComponentCount();i++) {
			((CellLabel)params[i]).setFont(CallFont);
		}
		int currentLanguage = DataBridge.getLocale();
		
		if(showHeader){
			if(currentLanguage == 0){ // English
				callHeader.setFont(CallHeaderFont_EN);
				
				for(int i = 0; i<numOfLabels;i++){
				    wInternalLabel[i].setFont(WCellLabel_EN);
				}	
			}else if(currentLanguage == 1){ // Traditional Chinese
				callHeader.setFont(CallHeaderFont_TW);
				for(int i = 0; i<numOfLabels;i++){
	                wInternalLabel[i].setFont(CallHeaderFont_TW);
	            }	
			}else{ // Simplified Chinese
				callHeader.setFont(CallHeaderFont_CN);
				for(int i = 0; i<numOfLabels;i++){
	                wInternalLabel[i].setFont(CallHeaderFont_CN);
	            }	
			}
			int width = new Double((double)200*displayRatioX).intValue();
			int height = new Double((double)20*displayRatioY).intValue();
			callHeader.setPreferredSize(width, height);
			if(isShowWarrantFilterButton){
				callHeader.setBounds(0,0,width,height);
			}
			for(int i = 0; i<numOfLabels;i++){
			    wInternalLabel[i].setPreferredSize(height, height);
			}	
			
			arrowPanel.invalidate();
			topPanel.invalidate();
		}
		callCol.invalidate();		
		callPanel.invalidate();
		callCtrPanel.invalidate();
		tpanel.invalidate();
		this.invalidate();
		this.validate();
	}

	/**
	 * Reads the theme colours and applies them through the whole tree. Each toggle's background
	 * follows its warrantTypesEnabled flag, and colour scheme 2 forces white toggle text. It ends
	 * with loadCall because every cell has just been reset to the plain link colours, and loadCall
	 * repaints the gainer, loser and CBBC colours.
	 */
	public void loadColorScheme() {
		Color objBg = Theme.getColor("Common_obj_bg1");
		
		CallHeaderBg = Theme.getColor("Common_objHeader_bg1");
		CallHeaderFg = Theme.getColor("Common_objHeader_fg1");
		
		CallBg = objBg; 
		CallFg = Theme.getColor("Common_obj_fg1");
		
		
		gainerFg = Theme.getColor("Common_StockLinksWarrantPower_Gainer");
		loserFg = Theme.getColor("Common_StockLinksWarrantPower_Loser");

		CBBC_Bg = Theme.getColor("Common_StockLinksWarrantPower_CBBC_Bg");
		CBBC_gainerFg = Theme.getColor("Common_StockLinksWarrantPower_CBBC_gainerFg");
		CBBC_loserFg = Theme.getColor("Common_StockLinksWarrantPower_CBBC_loserFg");
		CBBC_Fg = Theme.getColor("Common_StockLinksWarrantPower_CBBC_Fg");
		
		wLabelColorBg1 = new Color(0x4a,0x73,0xa4);
		
		horseRacingHeaderFg = (SMP.currentColorScheme==2)?Color.white:CallHeaderFg;
		horseRacingUnselectedBg = new Color(0x02,0x1f,0x62);
		horseRacingSelectedBg = new Color(0x92,0xd1,0x4f);
		
		
		wIndicator = new Color(32,96,128);
		
		
		
		setBackground(objBg);
		callPanel.setBackground(CallBg);
		tpanel.setBackground(CallBg);
		callCol.setBackground(CallBg);
		callCtrPanel.setBackground(CallBg);
		callUpBtn.setBackground(CallBg);
		callDownBtn.setBackground(CallBg);
		if(showHeader){
			callHeader.setForeground(CallHeaderFg);
			callHeader.setBackground(CallHeaderBg);
			arrowPanel.setBackground(CallBg);
			topPanel.setBackground(CallBg);
			indicator.setBackground(wIndicator);
			indicatorSide.setBackground(wIndicator);
			for(int i = 0; i<numOfLabels;i++){
			    wInternalLabel[i].setForeground(horseRacingHeaderFg);
			    if(warrantTypesEnabled[i]){
			        wInternalLabel[i].setBackground(horseRacingSelectedBg);
			    }else{
			        wInternalLabel[i].setBackground(horseRacingUnselectedBg);
			    }
			    wExternalLabel[i].setForeground(CallHeaderBg);
			    wExternalLabel[i].setBackground(CallHeaderBg);
			}	
			warrantLabelPanel.setForeground(CallHeaderBg);
			warrantLabelPanel.setBackground(CallHeaderBg);
			

			headerPanel.setForeground(CallHeaderBg);
			headerPanel.setBackground(CallHeaderBg);
			topPanel.setForeground(CallHeaderBg);
			topPanel.setBackground(CallHeaderBg);
		}
		Component params[] = callCol.getComponents();
		for (int i=0;i<callCol.getComponentCount();i++) {
			((CellLabel)params[i]).setForeground(CallFg);
			((CellLabel)params[i]).setBackground(CallBg);
		}
		loadCall();
	}
	
	/**
	 * Turns off the highlight of each CellLabel whose timeStamp is more than highlightsec behind
	 * compareTime; both values must use the same unit, since they are compared directly.
	 * Components that are not CellLabels are skipped, and an exception is printed and ends the
	 * scan of that array.
	 */
	protected void turnOffComponentHighlight(Component[] labels, long compareTime, int highlightsec)
	{
		try{
			if (labels != null && labels.length>0 ){
				for (Component c: labels)
				{
					if (c instanceof CellLabel)
					{
						CellLabel label = (CellLabel) c;
						
						if (compareTime - label.timeStamp> highlightsec ){
							label.turnOffHighlight();
						}
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	/**
	 * Only visible panels are scanned, and only their direct children, so the link cells in
	 * callCol are reached but the header labels nested inside topPanel are not.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec){
		for (JPanel _ItemPanel: vecPanel)
		{
			if (_ItemPanel.isVisible())
			{
				turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
			}
		}
	}		
}
