/*
 * Builds a screen with one large main stock view on the left and twenty-five small stock views in
 * a five-by-five grid on the right. Each view is a child applet, and only its content pane is
 * placed in a bordered panel. init creates and starts every child, then restores the selected cell
 * from the shared DataBridge position and asks for focus on the first cell's input box. The
 * colour-scheme, locale, rescale and stop calls go to all twenty-five cells first and then to the
 * main view.
 */
package com.taltelin.smn.multipleView_25;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25Main;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class MultipleView_25Applet extends JApplet{

	/**
	 * Grid cells are indexed row by row, so cell i sits at column i % 5 and row i / 5, and
	 * multiplePanel[i] is the bordered panel that holds cell i.
	 */
	private JApplet[] multipleAppletArray;
	private JPanel[] multiplePanel;

	private Double displayRatioX =1.0;
	private Double displayRatioY =1.0;

	private JApplet leftApplet ;
	private JPanel leftPanel;
	private JPanel rightPanel;
	
	private String tempName = "";
	
	@Override
	public void init() {

		multipleAppletArray = new JApplet[25];
		multiplePanel = new JPanel[25];
		
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		
		int insetSpace = 3;

		leftPanel = new JPanel();
		leftPanel.setLayout(new GridBagLayout());
		JPanel leftTempPanel = new JPanel();
		leftTempPanel.setLayout(new BorderLayout());
		
		// The children are never added as applets themselves, so their init and start are called
		// by hand before their content panes are embedded.
		leftApplet = new SingleStock_25Main();

		leftApplet.init();
		leftApplet.start();
		leftTempPanel.add(leftApplet.getContentPane(), BorderLayout.CENTER );

		c.weightx = 1;
		c.weighty = 1;
		c.gridx = 0; c.gridy = 0;
		c.insets = new Insets(0, 0, insetSpace, insetSpace);
		leftPanel.add(leftTempPanel, c  );
		
		// Weights of 2 for the main view against 8 for the grid give the main view about a fifth
		// of any extra width.
		c.weightx = 2;
		c.weighty = 1;
		c.gridx = 0; c.gridy = 0;
		c.insets = new Insets(0, 0, insetSpace, insetSpace);
		getContentPane().add(leftPanel, c );
		

		rightPanel = new JPanel();
		rightPanel.setLayout(new GridBagLayout());
		for(int i = 0 ; i <25;i++){
			multiplePanel[i] = new JPanel();
			multiplePanel[i].setLayout(new BorderLayout());


			multipleAppletArray[i] = new SingleStock_25(i,this);
			multipleAppletArray[i].init();
			multipleAppletArray[i].start();
			multiplePanel[i].add(multipleAppletArray[i].getContentPane(), BorderLayout.CENTER );

			// Every cell starts with the normal 2-pixel border, and setSelectedWorkPos later
			// thickens the chosen one.
			Border b1 = BorderFactory.createLineBorder(SingleStock_25.normalBorderColor, 2);
			Border b2 = BorderFactory.createEtchedBorder();
			multiplePanel[i].setBorder(BorderFactory.createCompoundBorder(b1, b2));
			
			c.weightx = 1;
			c.weighty = 1;
			// The if chain gives gridy = i / 5. For example, i = 12 lands at column 2, row 2, and
			// i = 24 lands at column 4, row 4.
			c.gridx = i %5;
			if(i<=4){
				c.gridy = 0;
			}else if(i<=9){
				c.gridy = 1;
			}else if(i<=14){
				c.gridy = 2;
			} else if(i<=19){
				c.gridy = 3;
			} else{
				c.gridy = 4;
			} 
			

			// Only the bottom and right insets are set, which leaves a 3-pixel gap between
			// neighbouring cells.
			c.insets = new Insets(0, 0, insetSpace, insetSpace);
			rightPanel.add(multiplePanel[i], c  );
		}

		c.weightx = 2;
		c.weighty = 1;
		c.gridx = 0; c.gridy = 0;
		c.insets = new Insets(0, 0, insetSpace, insetSpace);
		getContentPane().add(leftPanel, c );

		c.weightx = 8;
		c.weighty = 1;
		c.gridx = 2; c.gridy = 0;
		c.insets = new Insets(0, 0, insetSpace, insetSpace);
		getContentPane().add(rightPanel, c );
		
		validate();
		
		
		// The selection is restored from the shared DataBridge field rather than always falling on
		// cell 0.
		setSelectedWorkPos(DataBridge.SingleStock_25SelectedPos);

		if(multipleAppletArray[0] instanceof SingleStock_25){			
			((SingleStock_25)multipleAppletArray[0]).requestInputFocus();
		}

		forceFocusOnInputBox();
	}



	/**
	 * The null check skips children that were never created, and the main view is stopped last.
	 */
	public void stop(){
		for(int i = 0 ; i < 25 ;i++)
			if(multipleAppletArray[i]!=null)
			multipleAppletArray[i].stop();
		
		leftApplet.stop();
	}

	public void loadColorScheme() {		

		if(multipleAppletArray.length >= 25){	
				for(JApplet jApplet: multipleAppletArray) {					
					if(jApplet instanceof SingleStock_25)
						((SingleStock_25)jApplet).loadColorScheme();
				}
		}		

		if(leftApplet!=null && leftApplet instanceof SingleStock_25Main){			
			((SingleStock_25Main)leftApplet).loadColorScheme();
		}
				
	}


	public void setLocale(int id_Locale) throws Exception {

		if(multipleAppletArray.length >= 25){			
			for(JApplet jApplet: multipleAppletArray) {					
				if(jApplet instanceof SingleStock_25)
					((SingleStock_25)jApplet).setLocale(id_Locale);
			}					
		}		
		if(leftApplet!=null && leftApplet instanceof SingleStock_25Main){
			((SingleStock_25Main)leftApplet).setLocale(id_Locale);
		}

	}

	/**
	 * Stores the position in DataBridge, then walks all 25 cells. The matching cell gets setSelect
	 * and a 4-pixel border in the selected colour, and every other cell gets disSelect and the
	 * normal 2-pixel border. A value outside 0 to 24 leaves every cell deselected.
	 */
	public void setSelectedWorkPos(int in){

		DataBridge.SingleStock_25SelectedPos = in;

		for(int i =0;i < 25; i++){
			if(i!= in){
				((SingleStock_25)multipleAppletArray[i]).disSelect();				
				Border b1 = BorderFactory.createLineBorder(SingleStock_25.normalBorderColor, 2);
				Border b2 = BorderFactory.createEtchedBorder();
				multiplePanel[i].setBorder(BorderFactory.createCompoundBorder(b1, b2));		
			}else{
				((SingleStock_25)multipleAppletArray[i]).setSelect();
				Border b1 = BorderFactory.createLineBorder(SingleStock_25.selectedNorderColor, 4);
				Border b2 = BorderFactory.createEtchedBorder();
				multiplePanel[i].setBorder(BorderFactory.createCompoundBorder(b1, b2));
			}
		}

	}
	
	public SingleStock_25Main getMainStockWorkspace(){
		return (SingleStock_25Main)leftApplet;		
	}
	
	/**
	 * Reapplies the ratios last given to rescale, which are 1.0 and 1.0 until then.
	 */
	public void rescale(){
		rescale(displayRatioX,displayRatioY);
	}

	public void rescale(double displayRatioX, double displayRatioY){

		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX ;
		this.displayRatioY = displayRatioY ;
		
		if(multipleAppletArray.length >= 25){			
			for(JApplet jApplet: multipleAppletArray) {					
				if(jApplet instanceof SingleStock_25)
					((SingleStock_25)jApplet).rescale(displayRatioX,displayRatioY);
			}					
		}						
		
		if(leftApplet!=null && leftApplet instanceof SingleStock_25Main){
			((SingleStock_25Main)leftApplet).rescale(displayRatioX,displayRatioY);
		}
	}

	@Override
	public String getAppletInfo(){
		// The counter stops adding commas after the 24th entry, so 25 entries get 24 separators. A
		// slot that is not a SingleStock_25 adds no text but keeps its comma.
		StringBuilder sb = new StringBuilder();
		int index = 1;

		for(JApplet jApplet:multipleAppletArray) {
			if(jApplet instanceof SingleStock_25)
				sb.append(jApplet.getAppletInfo());	
			if(index < 25){
				sb.append(",");
				index++;
			}
		}

		
		return sb.toString();
	}

	
	/**
	 * The timer is created on the JavaFX thread, fires after 800 ms on its own thread, and then
	 * posts back to the JavaFX thread to focus cell 0 and its stockPageInputBox. Cancelling the
	 * timer in that last step ends the timer's thread, since every call creates a new timer.
	 */
	public void forceFocusOnInputBox(){
		Platform.runLater(new Runnable(){
			public void run(){
				Timer timer = new Timer();
				timer.schedule(new TimerTask(){

					@Override
					public void run() {	
						Platform.runLater(new Runnable(){
							@Override
							public void run() {
								multipleAppletArray[0].requestFocus();
								if(multipleAppletArray[0] instanceof SingleStock_25)
									((SingleStock_25)multipleAppletArray[0]).stockPageInputBox.requestFocus();
								

								timer.cancel();
								timer.purge();
							}
						});
						
					}

				}, 800);
			}
		});

	}
	
	public String getCurrProductName(){
		return tempName;
	}
}
