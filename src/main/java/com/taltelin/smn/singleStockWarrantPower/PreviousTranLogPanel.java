/*
 * Draws a trade-log panel in three parts: a header, up to 20 transaction rows from a PageInfo's
 * TRANLOG vector coloured by buy/sell flag, and a footer. The footer shows buy and sell counts
 * with their turnover, or reminder and key text when DataBridge reports the page as northbound.
 * reloadData supplies the PageInfo, which paintComponent reads at once, and the static fonts come
 * only from rescale. Each paint first recomputes the static row, spacing and column metrics from
 * the current panel size. Rows are then laid out by summing column widths through getXandWidth.
 * Theme supplies the colours and fonts, and the mouse handlers do nothing.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class PreviousTranLogPanel extends JPanel implements MouseListener {
	
    /**
     * Left and right inset in pixels of the horizontal rule lines; SUM_ALIGN is the footer text
     * inset from either edge and WORD_SPACINGS the base gap between footer words.
     */
    private static int LINE_ALIGN	= 5;
	private static int SUM_ALIGN	= 6;
	private static int WORD_SPACINGS	= 4;
	private Double displayRatioX = 1D;
	private Double displayRatioY = 1D;
	public static final int PREVIOUS_TRANLOG_WS_WIDTH = 505;
	public static final int PREVIOUS_TRANLOG_WS_HEIGHT = 478;
	private SingleStockWarrantPower sstockWP = null;
	private SingleStock sstock = null;
	private PageInfo pageInfo = null;
	/**
	 * paintComponent draws at most this many records; numOfCols bounds the column loop and matches
	 * COL_WIDTH's six entries.
	 */
	private final int numOfTrans = 20;
	private final int numOfCols = 6;
	/**
	 * Index into every three-element name and font array, so it must stay in 0..2; index 0 holds
	 * the English text.
	 */
	private int locale = 0;

    /**
     * These metrics are static, so every instance shares them, and paramResize rewrites them on
     * each paint from the size of whichever panel is painting.
     */
    private static int spacing = 5;
    private static int COL_WIDTH[] = { 35, 50, 10, 50, 50, 35 };

    /**
     * Column indices passed to getXandWidth to place the three table headings.
     */
    private static final int TIME_LOC	= 1;
	private static final int SHARE_LOC	= 3;
	private static final int PRICE_LOC	= 4;

	/**
	 * Cumulative font size step passed to Theme.getFont; only ChangeCurrentFont changes it.
	 */
	private int m_FontSizeOffset=0;
    private static final int Lbl_Width = 200;
    
    private static int rowHeight = 14;
    private static int headerHeight = 25;
    private static int footerHeight = 25;
    private static final int lineThn = 2;

	private static final String[] TIME_NM = {"Time", "時間", "时间"};
	private static final String[] SHARE_NM = {"Share", "股數", "股数"};
	private static final String[] PRICE_NM = {"Price", "價格", "价格"};
	private static final String[] BUY_NM = {"Buy", "買盤", "买盘"};
	private static final String[] SELL_NM = {"Sell", "沽盤", "沽盘"};
	private static final String[] HEADER_NM = {"20 Latest B/S Transactions", "最新20口買/沽成交", "最新20口买/沽成交"};
	private static final String[] NORTHBOUND_REMINDER_LINE1_NM = {"Reminder: SSE A Shares / SZSE A Shares", "Reminder: SSE A Shares / SZSE A Shares", "Reminder: SSE A Shares / SZSE A Shares "};
	private static final String[] NORTHBOUND_REMINDER_LINE2_NM = {"transactions are calculated by AFE and for your", "transactions are calculated by AFE and for your", "transactions are calculated by AFE and for "};
	private static final String[] NORTHBOUND_REMINDER_LINE3_NM = {"reference only", "reference only", "your reference only"};
	private static final String[] NORTHBOUND_KEYS_NM = {"N: Northbound  S: Southbound  Z: Shen Zhen Northbound",
														"滬: 滬股通  港: 港股通  深: 深股通",
														"沪: 沪股通  港: 港股通  深: 深股通"};
	private static final String[] NORTHBOUND_KEYS_NM_LINE2 = {"SH: other SSE A  SZ: other SZSE A",
															"上海: 其他上海A股  深圳: 其他深圳A股",
															"上海: 其他上海A股  深圳: 其他深圳A股"};
	private static final String[] NORTHBOUND_KEYS_NM_LINE3 = {"/d: 15 mins delayed",
															"延: 延遲15分鐘",
															"延: 延迟15分钟"};

	private Color buyRecordColor = null;
	private Color sellRecordColor = null;
	private Color nomRecordColor = null;
	private Color headerFg = null;
	private Color headerBg = null;
	private Color workspaceBg = null;

	
	/**
	 * Static font tables indexed by locale, filled only by rescale; until it runs they hold null.
	 */
	private static Font headerFont[] = new Font[3];;
	private static Font FooterTRFont;
	private static Font nameFont[] = new Font[3];
	private static Font reminderFont[] = new Font[3];
	private static Font keyFont[] = new Font[3];
	private static Font numberFont;

	/**
	 * Constructs Recent trade log table with the SingleStockWarrantPower as parent frame
	 *
	 * @param   lang	locale values
	 * @param	s	SingleStockWarrantPower as parent frame
	 */

    public PreviousTranLogPanel(int lang, SingleStockWarrantPower s) {
		// With this constructor the SingleStock reference stays null; the panel also listens to
		// its own mouse events, whose handlers are empty.
		sstockWP = s;
		locale = lang;
		loadColor(true);
		setLocale(lang);
		this.addMouseListener(this);	
		this.repaint();
    }

	/**
	 * Constructs Recent trade log table with the SingleStock as parent frame
	 *
	 * @param   lang	locale values
	 * @param	s	SingleStock as parent frame
	 */
    public PreviousTranLogPanel(int lang, SingleStock s) {
		sstock = s;
		locale = lang;
		loadColor(true);
		setLocale(lang);
		this.addMouseListener(this);	
		this.repaint();
    }
	
		
	/**
	 * A nonzero offset adds to the running size step and zero resets it: calls with 1, 1 then 0
	 * leave steps 1, 2, then 0. Fonts are then rebuilt with the last display ratios before
	 * repainting.
	 */
	public void ChangeCurrentFont(int iOffset){
   		if(iOffset != 0){
 			m_FontSizeOffset+=iOffset;
   		} else{
   			m_FontSizeOffset=0;   		
   		}
   		rescale();
   		this.repaint();
   	} 
		
	
	/**
	 * Columns 0, 1, 2 and 5 use the locale's name font; columns 3 and 4 use the number font.
	 */
	public Font getFontByCol(int col) {
		switch(col) {
			case 0: case 1: case 2: case 5: 
				return(nameFont[locale]);
			default:
				return(numberFont);
		}	
			
	}

	/**
	 * Returns {left x, width} of a column by summing the widths before it. With paramResize's base
	 * widths at the default width 271, pos 3 gives {35+50+10, 50} = {95, 50}. A pos of zero or
	 * below yields {0, COL_WIDTH[0]}.
	 */
	private int[] getXandWidth(int pos) {
		int rtn[] = { 0, COL_WIDTH[0] };
	
		if (pos > 0) {
			for (int i = 0; i < pos; i++) {
				rtn[0] += COL_WIDTH[i];
			} 
			rtn[1] = COL_WIDTH[pos];
		}

		return(rtn); 
	}
	
	/**
	 * Re-reads the six colours from Theme and applies the panel background.
	 */
	public void loadColor(boolean apply) {
		workspaceBg = Theme.getColor("Common_obj_bg1");
		headerBg = Theme.getColor("Common_objHeader_bg1");
		headerFg = Theme.getColor("Common_objHeader_fg1");
		buyRecordColor = Theme.getColor("Common_PreviousTranLog_Buy");
		sellRecordColor = Theme.getColor("Common_PreviousTranLog_Sell");
		nomRecordColor = Theme.getColor("Common_PreviousTranLog_Norm");
		
		setBackground(workspaceBg);	
	}

	/**
	 * Calls paintComponent directly, so JComponent's own painting of borders and children is
	 * skipped.
	 */
	public void paint(Graphics g) {
		paintComponent(g);
	}

	/**
	 * Each metric is reset to its base value before scaling, so repeated paints don't compound.
	 * Heights scale by getHeight()/421 and column widths by getWidth()/271, using integer
	 * division: an 842-pixel-high panel gets rowHeight 28, and a 542-wide one gets COL_WIDTH[1]
	 * 100.
	 */
	private void paramResize() {
	//final variable parameter resize
		spacing = 5;
		rowHeight = 14;
		headerHeight = 25;
		footerHeight = 25;   
		spacing 	= spacing * getHeight() / 421;
		rowHeight 	= rowHeight * getHeight() / 421;
		headerHeight = headerHeight * getHeight() / 421;
		footerHeight = footerHeight * getHeight() / 421;   
		COL_WIDTH[0] = 35;
		COL_WIDTH[1] = 50;
		COL_WIDTH[2] = 10;
		COL_WIDTH[3] = 50;
		COL_WIDTH[4] = 60;
		COL_WIDTH[5] = 35;
		for (int i = 0; i < 6; i++) {
			COL_WIDTH[i] = COL_WIDTH[i] * getWidth() / 271; //271 is default width
		}
	}
	
    public void paintComponent(Graphics g) {

		int ycord = 0;
		int xcord = 0;
    	int width = getWidth();
    	int height = 250;
        
        // pageInfo is read before any null check, so reloadData must have supplied a PageInfo
        // before the first paint.
        boolean isNorthbound = DataBridge.isNorthBound(pageInfo.PageNo);
		
		paramResize();
		
		Dimension p_size = getSize();
				
		g.setColor(getBackground());
		g.fillRect(0,0,p_size.width,p_size.height);

		//background
		g.setColor(headerBg);
		g.fillRect(xcord,ycord,0,418);

		g.setFont(headerFont[locale]);

		//draw header
		g.setColor(headerBg);
		// The title is centred over the full width, with its baseline 4 pixels above the header
		// band's bottom edge.
		g.fillRect(xcord,ycord,width,headerHeight);
		FontMetrics fm = g.getFontMetrics();
		int fontWidth = fm.stringWidth(HEADER_NM[locale]);
		g.setColor(headerFg);
		ycord += headerHeight;
		
		g.drawString(HEADER_NM[locale],(width-fontWidth)/2,ycord - 4);
		ycord += rowHeight;

		//draw table header
		g.setFont(nameFont[locale]);
		fm = g.getFontMetrics();
		g.setColor(nomRecordColor);
		fontWidth = fm.stringWidth(TIME_NM[locale]);
		int pos[] = getXandWidth(TIME_LOC);
		// Headings are right-aligned: the offset is the column width minus the text width, added
		// to the column's left x.
		xcord = pos[1] - fontWidth;
		g.drawString(TIME_NM[locale],pos[0]+xcord,ycord);

		fontWidth = fm.stringWidth(SHARE_NM[locale]);
		pos = getXandWidth(SHARE_LOC);
		xcord = pos[1] - fontWidth;
		g.drawString(SHARE_NM[locale],pos[0]+xcord,ycord);

		fontWidth = fm.stringWidth(PRICE_NM[locale]);
		pos = getXandWidth(PRICE_LOC);
		xcord = pos[1] - fontWidth;
		g.drawString(PRICE_NM[locale],pos[0]+xcord,ycord);

		ycord += spacing;
		g.setColor(headerBg);
		g.fillRect(LINE_ALIGN,ycord,width-LINE_ALIGN*2,lineThn);
	

		ycord += spacing;
		String txt = null;
		String txtPrice = null;
        int numOfBuy=0;
        int numOfSell=0;
		int fontHeight = 0;

        double thisVol = 0;
        double thisPrice = 0;
		double buyTotalTR = 0;
		double sellTotalTR = 0;

        if (this.pageInfo.TRANLOG!=null )
        {
		// Rows read elements min(n,20)-1 down to 0 of TRANLOG. With 25 records, size is 24 and
		// start 5, so index size-i-start runs 19..0; with 8 records, start is 0 and it runs 7..0.
		int size = this.pageInfo.TRANLOG.size()-1;
		int start;
			if (this.pageInfo.TRANLOG.size() > 0 ) {

				start = 0;
				if (this.pageInfo.TRANLOG.size() > numOfTrans ) {
					start = this.pageInfo.TRANLOG.size() - numOfTrans;
				}

				//show latest 20 entry only
				for (int i = 0; i < numOfTrans; i++) {
					// Stops drawing once i passes the list length, for lists shorter than
					// numOfTrans.
					if ( i < this.pageInfo.TRANLOG.size() ) {

						TLogRecord record = (TLogRecord)this.pageInfo.TRANLOG.elementAt(size-i-start);
						ycord += rowHeight;
						xcord = 0;

		       	        for (int j = 0; j < numOfCols; j++) {
							
							// Flag A colours a buy row, B a sell row, and anything else gets the
							// normal colour; record.flag is trimmed, so it must be non-null.
							if ( record.flag.trim().equalsIgnoreCase("A") )
								//Buy Record
								g.setColor(buyRecordColor);
							else if ( record.flag.trim().equalsIgnoreCase("B") )
								//Sell Record
								g.setColor(sellRecordColor);
							else
								//Normal Record
								g.setColor(nomRecordColor);
								
							switch (j) {
							
								case 0:
								{
									// The Buy label and buy count apply only to flag A rows;
									// column 5 does the same for B rows.
									if ( record.flag.trim().equalsIgnoreCase("A")) {
										numOfBuy++;
										g.setFont(nameFont[locale]);
										fm = g.getFontMetrics();
										fontWidth = fm.stringWidth(BUY_NM[locale]);
										pos = getXandWidth(j);
										xcord = pos[1] - fontWidth;
										g.drawString(BUY_NM[locale], pos[0]+xcord, ycord);
									}
									break;
								}
								case 1:
								{
									g.setFont(numberFont);
									fm = g.getFontMetrics();
									fontWidth = fm.stringWidth(record.time);
									pos = getXandWidth(j);
									xcord = pos[1] - fontWidth;
									g.drawString(record.time, pos[0]+xcord, ycord);
									break;
								}
								case 2:
								{
									g.setFont(numberFont);
									fm = g.getFontMetrics();
									fontWidth = fm.stringWidth(record.flag);
									pos = getXandWidth(j);
									xcord = pos[1] - fontWidth;
									g.drawString(record.flag, pos[0]+xcord, ycord);
									break;
								}
								case 3:
								{
									// Volume and price are parsed for turnover, and a value
									// Double.valueOf rejects counts as 0. Example: volume 1000 at
									// price 2.5 adds 2500 to the buy or sell total.
									txt = Formatter.format4SignificantDigit(record.volume).trim();
									try {
										thisVol = Double.valueOf(record.volume).doubleValue();
									} catch(NumberFormatException nfe) {
										thisVol = 0;
									}
		
									try {
										thisPrice = Double.valueOf(record.price).doubleValue();
									} catch(NumberFormatException nfe) {
										thisPrice = 0;
									}
			
									if ( record.flag.trim().equalsIgnoreCase("A") )
										buyTotalTR += thisVol * thisPrice;
									else if ( record.flag.trim().equalsIgnoreCase("B") )
										sellTotalTR += thisVol * thisPrice;

									g.setFont(numberFont);
									fm = g.getFontMetrics();
									fontWidth = fm.stringWidth(txt);
									fontHeight = fm.getHeight()-2;
									pos = getXandWidth(j);
									int prePos[] = getXandWidth(j-1);
									xcord = pos[1] - fontWidth;
									g.drawString(txt, pos[0]+xcord, ycord);
									char type = '0';

									try{
										if (pageInfo != null && pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0){
											type = pageInfo.REC_TYPE.charAt(0);
										}
										double d = ((double)thisVol * thisPrice);
								  	}catch (Exception e){
								  	}
								  	break;
								}
								case 4:
								{
									txtPrice = Formatter.formatPrice(record.price);
									g.setFont(numberFont);
									fm = g.getFontMetrics();
									// Subtracting 8 from the measured width makes the price end 8
									// pixels right of the column's right edge.
									fontWidth = fm.stringWidth(txtPrice)-8;
									pos = getXandWidth(j);
									xcord = pos[1] - fontWidth;
									g.drawString(txtPrice, pos[0]+xcord, ycord);
									break;
								}
								case 5:
								{
									if ( record.flag.trim().equalsIgnoreCase("B")) {
										numOfSell++;
										g.setFont(nameFont[locale]);
										fm = g.getFontMetrics();
										fontWidth = fm.stringWidth(SELL_NM[locale]);
										pos = getXandWidth(j);
										xcord = pos[1] - fontWidth;
										// The +10 pushes the Sell label 10 pixels past the
										// column's right edge.
										g.drawString(SELL_NM[locale], pos[0]+xcord+10, ycord);
									}
									break;
								}
							}
						} //end of column for

					} //end of if row num
				} //end of row for



				
			} //end of if TRANLOG row num

          }
		
		//top line after 20 entry
		ycord = headerHeight + 4*spacing + rowHeight*21;
		// The rule's y is fixed at headerHeight plus four spacings plus 21 rows, so its position
		// doesn't depend on how many records were drawn.
		g.setColor(headerBg);
		g.fillRect(LINE_ALIGN,ycord,width-LINE_ALIGN*2,lineThn);
		ycord += spacing;

		//Summary box position
		ycord += footerHeight;
        // Northbound pages replace the buy/sell summary with three reminder lines and three key
        // lines, starting one row above the summary baseline.
        if(isNorthbound)
        {
            ycord -= rowHeight;

    		g.setFont(reminderFont[locale]);
            g.setColor(nomRecordColor);
            g.drawString(NORTHBOUND_REMINDER_LINE1_NM[locale], SUM_ALIGN, ycord);
            ycord+=rowHeight;

    		g.setFont(reminderFont[locale]);
            g.drawString(NORTHBOUND_REMINDER_LINE2_NM[locale], SUM_ALIGN, ycord);
            ycord+=rowHeight;

    		g.setFont(reminderFont[locale]);
            g.drawString(NORTHBOUND_REMINDER_LINE3_NM[locale], SUM_ALIGN, ycord);
            ycord+=rowHeight;

    		g.setFont(keyFont[locale]);
            g.drawString(NORTHBOUND_KEYS_NM[locale], SUM_ALIGN, ycord);
            ycord+=rowHeight;
            g.setFont(keyFont[locale]);
            g.drawString(NORTHBOUND_KEYS_NM_LINE2[locale], SUM_ALIGN, ycord);
            ycord+=rowHeight;
            g.setFont(keyFont[locale]);
            g.drawString(NORTHBOUND_KEYS_NM_LINE3[locale], SUM_ALIGN, ycord);
        }
        else
        {

      		// Gap between footer words: 8 pixels for locale 0, 4 otherwise.
      		int WORD_SPACING = 0;
      		if(locale==0) {
      			WORD_SPACING = WORD_SPACINGS*2;
      		}  else {
      			WORD_SPACING = WORD_SPACINGS;
      		}
            g.setFont(headerFont[locale]);
	        fm = g.getFontMetrics();


            String numTmpStr = null;
            String dataTmpStr = null;


            // The buy summary runs left to right from SUM_ALIGN: the count, the Buy label, then
            // the total turnover in parentheses after a $ sign.
            numTmpStr = String.valueOf(numOfBuy);
            dataTmpStr = "($"+Formatter.format4SignificantDigit(String.valueOf(buyTotalTR))+")";

            int lblWidth = fm.stringWidth(BUY_NM[locale]);
            g.setColor(buyRecordColor);
            g.setFont(FooterTRFont);
            int numWidth = fm.stringWidth(numTmpStr);

            g.drawString(numTmpStr,SUM_ALIGN,ycord);

       		g.setFont(headerFont[locale]);
        	g.drawString(BUY_NM[locale],SUM_ALIGN+numWidth  + WORD_SPACING,ycord);

            g.setFont(FooterTRFont);
        	g.drawString(dataTmpStr,SUM_ALIGN+lblWidth  + numWidth +  + WORD_SPACING*2,ycord);

    		g.setFont(headerFont[locale]);
	        fm = g.getFontMetrics();


            // The sell summary is laid out from the right edge. Its turnover text ends SUM_ALIGN
            // from the right, and the label and count are placed to its left by subtracting their
            // widths and the gaps.
            numTmpStr = String.valueOf(numOfSell);
            dataTmpStr = "($"+Formatter.format4SignificantDigit(String.valueOf(sellTotalTR))+")";

            lblWidth = fm.stringWidth(SELL_NM[locale]);
            g.setFont(FooterTRFont);
	        fm = g.getFontMetrics();
            numWidth = fm.stringWidth(numTmpStr);

            fontWidth = fm.stringWidth(dataTmpStr);
            g.setColor(sellRecordColor);
            g.drawString(numTmpStr,width - fontWidth-numWidth  - SUM_ALIGN - WORD_SPACING*2 - lblWidth,ycord);

       		g.setFont(headerFont[locale]);
            g.drawString(SELL_NM[locale],width - fontWidth  - SUM_ALIGN  - WORD_SPACING    - lblWidth,ycord);

            g.setFont(FooterTRFont);
        	g.drawString(dataTmpStr,width - fontWidth  - SUM_ALIGN,ycord);
        }
    }
    
    /**
     * Overloads Component.setLocale(Locale) with an array index and does not change the AWT
     * locale.
     */
    public void setLocale(int lang) {
	    locale = lang;
	    this.repaint();
    }
    
    /**
     * Replaces the PageInfo that paintComponent reads; updateData just repaints with the current
     * one.
     */
    public void reloadData(PageInfo p) {
		pageInfo = p;
		this.repaint();
    }
    
    public void updateData() {
		this.repaint();
    }
     
    /**
     * No-op overload of setLayout taking an int; setStockType ignores its arguments and only calls
     * this.
     */
    public void setLayout(int i) {
    }
    
    public void loadFont() {
    }

	public void setStockType(int stockViewType, int stockOrWarrant, int chartType, PageInfo pageInfo) {
		setLayout(0);
    }

   /**
    * implemented MouseListener class  - return nothing
    * - empty function
    *
    * @param  evt	tells what button and which component the mouse event happened
    */
	public void mousePressed(MouseEvent evt){}

   /**
    * implemented MouseListener class  - return nothing
    * - empty function
    *
    * @param  evt	tells what button and which component the mouse event happened
    */
	public void mouseClicked(MouseEvent evt){};
  
    /**
    * implemented MouseListener class  - return nothing
    * - empty function
    *
    * @param  evt	tells what button and which component the mouse event happened
    */
	public void mouseEntered(MouseEvent evt){};

   /**
    * implemented MouseListener class  - return nothing
    * - empty function
    *
    * @param  evt	tells what button and which component the mouse event happened
    */
	public void mouseExited(MouseEvent evt){};

   /**
    * implemented MouseListener class  - return nothing
    * - empty function
    *
    * @param  evt	tells what button and which component the mouse event happened
    */
	public void mouseReleased(MouseEvent evt){};

	/**
	 * Rebuilds fonts with the ratios stored by the last rescale(x, y) call, which start at 1 and
	 * 1.
	 */
	public void rescale() {
			rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	public void rescale(double displayRatioX, double displayRatioY) {

			double fontRatio;

			// Fonts scale by the smaller ratio so text fits the tighter dimension: ratios 1.5 and
			// 1.2 give 1.2. The fonts are static, so this changes them for every instance in the
			// process.
			fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

			this.displayRatioX = displayRatioX;
			this.displayRatioY = displayRatioY;

			headerFont[0] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_header_EN", fontRatio);
			headerFont[1] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_header_TW", fontRatio);
			headerFont[2] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_header_CN", fontRatio);

			FooterTRFont = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_FooterTR", fontRatio);

			nameFont[0] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_name_EN", fontRatio);
			nameFont[1] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_name_TW", fontRatio);
			nameFont[2] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_name_CN", fontRatio);

			numberFont  = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_number", fontRatio);

			reminderFont[0] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_reminder_EN", fontRatio);
			reminderFont[1] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_reminder_TW", fontRatio);
			reminderFont[2] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_reminder_CN", fontRatio);

			keyFont[0] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_key_EN", fontRatio);
			keyFont[1] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_key_TW", fontRatio);
			keyFont[2] = Theme.getFont(m_FontSizeOffset,"Common_PreviousTranLogPanel_key_CN", fontRatio);

	}

	/**
	 * Re-reads the theme colours through loadColor.
	 */
	public void loadColorScheme() {

			loadColor(true);

	}

}
