/*
 * Swing panel that shows a product's English name in the centre and, for locales 1 and 2, its
 * Chinese name on the left, sized to its text, plus a time stamp on the right in snapshot mode.
 * reloadData stores a PageInfo and redraws. updateData redraws only for the name field numbers.
 * setLocale and rescale also redraw through showName, which rebuilds the layout while the panel is
 * hidden. Fonts come from Theme, scaled by the smaller of the two display ratios.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.TimeStampWithIndicator;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Display Stock info: English and Chinese name
 */
public class StockName extends JPanel {
	/**
	 * chiName and enName may still be null when the superclass constructor runs, because field
	 * initialisers run after it; the null checks in setBackground and setForeground rely on this.
	 */
	private CellLabel chiName = new CellLabel(),
	      	   enName;
	private PageInfo pageInfo;
	public Font textFont_EN, textFont_TW, textFont_CN;
	/**
	 * These ratios are only assigned here, so the no-argument rescale always uses 1.0.
	 */
	private Double displayRatioX = 1.0, displayRatioY = 1.0;
	
	private Label snapshotModeMsg;
	private TimeStampWithIndicator timeStamp;
	private int locale;

	public StockName() {
		chiName.setAlignment((short) 2);
		enName = new CellLabel();
		enName.setAlignment((short) 2);

		setLayout(new BorderLayout());		
		add(chiName, BorderLayout.WEST);
		add(enName, BorderLayout.CENTER);		
		
		// timeStamp exists only when snapshot mode is on at construction; rescale and
		// loadColorScheme dereference it under the same flag.
		if(DataBridge.snapshot) {
			timeStamp = new TimeStampWithIndicator();
			add(timeStamp, BorderLayout.EAST);
		}	
		
		locale = 0;
		// Loads the fonts and runs showName while pageInfo is still null, which blanks both
		// labels.
		rescale();
	}


	/**
	 * display the names of the given page.
	 *
	 */
	public synchronized void reloadData(PageInfo inPage){
		this.pageInfo = inPage;		
		showName();
		if(timeStamp != null)
			timeStamp.setTime(pageInfo.timeStamp);
	}
	
		
	public void showName() {
		// Hiding the panel while labels are added or removed, then calling validate, recomputes
		// the layout once after the rebuild.
		setVisible(false);
		if(pageInfo != null){
			enName.setValue(pageInfo.EN_NAME);			

			// For locale 0 or any unlisted locale, chiName keeps its previous font and value.
			switch(locale){
				case 1:
					chiName.setFont(textFont_TW);
					chiName.setValue(pageInfo.CH_NAME);					
					break;
				case 2:
					chiName.setFont(textFont_CN);
					chiName.setValue(pageInfo.GB_NAME);					
					break;
				default:
					break;
			}

			// Removing the Chinese label lets the English name take the whole width.
			if(chiName.getValue() == null || locale == 0) {
				remove(chiName);
			} else {
				add(chiName, BorderLayout.WEST);

				// getGraphics returns null until the label is displayable, so the width is fitted
				// only once it is shown; text measuring 120 pixels gives a width of 150.
				Graphics g = chiName.getGraphics();
				if(g != null) {
					g.setFont(chiName.getFont());
					FontMetrics fontmetrics = g.getFontMetrics();
					int textWidth = fontmetrics.stringWidth(chiName.getValue());
					chiName.setWidth(textWidth+30);
				}
			}						
		} else {
			chiName.setValue("");
			enName.setValue("");
		}
		setVisible(true);
		validate();
		
	}
	





  	 /**
  	  * Only the three name fields change what this panel shows.
  	  */
  	 public void updateData(int fid) {
  	 	switch(fid){
  	 		case 401: case 402: case 423:
  	 			showName();
  	 			break;
  	 		default:
  	 			break;
  	 	}
  	 
  	 }
  	 

        public void setLocale(int inLocale){
		this.locale = inLocale;
		showName();
                
                if(timeStamp != null)
                    timeStamp.setLocale(inLocale);
        }



	/**
	 * set background color
	 */
	public void setBackground(Color color) {
          if (chiName != null)     chiName.setBackground(color);
          if (enName != null)      enName.setBackground(color);
	}

	/**
	 * set foreground color
	 */
	public void setForeground(Color color) {
          if (chiName != null)     chiName.setForeground(color);
          if (enName != null)      enName.setForeground(color);
	}


	/**
	 * add mouse listener to the panel and its labels.
	 */
	public void addMouseListener( MouseListener listener) {
		super.addMouseListener( listener);

		// Only current children get the listener, so a chiName removed by showName at this moment
		// is skipped.
		Component comps[] = getComponents();
		for (int i= 0; i < comps.length; i++) {
		        if(comps[i] instanceof TimeStampWithIndicator)
		            ((TimeStampWithIndicator)comps[i]).addMouseListener(listener);
		        else 
		            ((CellLabel)comps[i]).addMouseListener(listener);
		}
	 }


	/**
	 * remove mouse listener from the panel and its labels.
	 */
	 public void removeMouseListener( MouseListener listener) {
		super.removeMouseListener( listener);

		Component comps[] = getComponents();
		for (int i=0; i < comps.length; i++) {
		        if(comps[i] instanceof TimeStampWithIndicator)
		            ((TimeStampWithIndicator)comps[i]).removeMouseListener(listener);
		        else 
		            ((CellLabel)comps[i]).removeMouseListener(listener);
		}
	 }



	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	
	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts use the smaller ratio so text fits both directions; ratios 1.2 and 0.8 give 0.8.
		double fontRatio = (displayRatioX < displayRatioY)? displayRatioX: displayRatioY;
		setVisible(false);
		this.textFont_EN = Theme.getFont("Common_productName_EN", fontRatio);
		this.textFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
		this.textFont_CN = Theme.getFont("Common_productName_CN", fontRatio);

                enName.setFont(textFont_EN);
                showName();

		if(DataBridge.snapshot)
                  timeStamp.rescale(displayRatioX, displayRatioY);
		validate();
		setVisible(true);
	}

	public void loadColorScheme() {
	  setBackground(Theme.getColor("Common_app_bg"));
	  setForeground(Theme.getColor("Common_app_fg"));
	  
          if(DataBridge.snapshot)
            timeStamp.loadColorScheme();
	}

}
