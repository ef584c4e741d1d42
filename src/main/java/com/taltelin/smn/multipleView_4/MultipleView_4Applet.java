/*
 * Shows four stock views in a two-by-two grid, each a child applet whose content pane is embedded
 * in a panel. At init, a DataBridge flag decides whether each cell is a warrant-power view or a
 * plain stock view. The colour-scheme, locale and rescale calls then pass to whichever type each
 * cell turned out to be. After layout, init asks cell 0 for input focus and schedules a second,
 * delayed attempt.
 */
package com.taltelin.smn.multipleView_4;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

import javax.swing.JApplet;
import javax.swing.JPanel;

public class MultipleView_4Applet extends JApplet{

	private JApplet[] multipleAppletArray;
	private JPanel[] multiplePanel;

	private Double displayRatioX =1.0;
	private Double displayRatioY =1.0;
	
	private String tempName = "";
	
	@Override
	public void init() {

		multipleAppletArray = new JApplet[4];
		multiplePanel = new JPanel[4];
		
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		
		// Equal weights share extra space evenly between the two columns and the two rows.
		c.weightx = 1;
		c.weighty = 1;

		for(int i = 0 ; i <4;i++){
			multiplePanel[i] = new JPanel();
			multiplePanel[i].setLayout(new BorderLayout());

			// The flag is read only while the cells are built, so changing it later does not
			// replace the existing cells.
			if(DataBridge.warrantPower)
				multipleAppletArray[i] = new SingleStockWarrantPower_4(i);
			else
				multipleAppletArray[i] = new SingleStock_4(i);
			
			multipleAppletArray[i].init();
			multipleAppletArray[i].start();
			multiplePanel[i].add(multipleAppletArray[i].getContentPane(), BorderLayout.CENTER );
			// Each cell gets a 1-pixel inset only on the sides facing its neighbours, so cells are
			// 2 pixels apart and reach the outer edge directly. Index 0 is top-left, 1 top-right,
			// 2 bottom-left and 3 bottom-right.
			int insetSpace = 1;
			if(i == 0){				
				c.gridx = 0; c.gridy = 0;
				c.insets = new Insets(0, 0, insetSpace, insetSpace);				
			}else if(i == 1){				
				c.gridx = 1; c.gridy = 0;
				c.insets = new Insets(0, insetSpace, insetSpace, 0);				
			}else if(i == 2){				
				c.gridx = 0; c.gridy = 1;
				c.insets = new Insets(insetSpace, 0, 0, insetSpace);				
			}else if(i == 3){				
				c.gridx = 1; c.gridy = 1;
				c.insets = new Insets(insetSpace, insetSpace, 0, 0);				
			}
			getContentPane().add(multiplePanel[i], c  );
		}
		
		validate();		
		
		if(multipleAppletArray[0] instanceof SingleStockWarrantPower_4)
			((SingleStockWarrantPower_4)multipleAppletArray[0]).requestInputFocus();
		else if(multipleAppletArray[0] instanceof SingleStock_4)
			((SingleStock_4)multipleAppletArray[0]).requestInputFocus();

		forceFocusOnInputBox();

	}

	/**
	 * The null check skips children that were never created.
	 */
	public void stop(){
		for(int i = 0 ; i < 4 ;i++)
			if(multipleAppletArray[i]!=null)
			multipleAppletArray[i].stop();
	}

	public void loadColorScheme() {
		
		for(JApplet jApplet: multipleAppletArray){
			if(jApplet instanceof SingleStockWarrantPower_4)
				((SingleStockWarrantPower_4)jApplet).loadColorScheme();
			else if(jApplet instanceof SingleStock_4)
				((SingleStock_4)jApplet).loadColorScheme();
		}		

	}


	public void setLocale(int id_Locale) throws Exception {

		for(JApplet jApplet: multipleAppletArray){
			if(jApplet instanceof SingleStockWarrantPower_4)
				((SingleStockWarrantPower_4)jApplet).setLocale(id_Locale);
			else if(jApplet instanceof SingleStock_4)
				((SingleStock_4)jApplet).setLocale(id_Locale);
		}	

	}

	/**
	 * Reapplies the stored ratios, which are 1.0 and 1.0 until rescale is called with values.
	 */
	public void rescale(){
		rescale(displayRatioX,displayRatioY);
	}

	@Override
	public String getAppletInfo(){

		// A comma follows each of the first three entries, which gives a,b,c,d for four info
		// strings.
		StringBuilder sb = new StringBuilder();
		int index = 1;

		for(JApplet jApplet:multipleAppletArray) {
			sb.append(jApplet.getAppletInfo());	
			if(index < 4){
				sb.append(",");
				index++;
			}
		}
		return sb.toString();
	}		
	
	/**
	 * Stores the ratios for the no-argument rescale and passes them unchanged to each cell.
	 */
	public void rescale(double displayRatioX, double displayRatioY){

		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX ;
		this.displayRatioY = displayRatioY ;
		
		for(JApplet jApplet: multipleAppletArray) {
			if(jApplet instanceof SingleStockWarrantPower_4)
				((SingleStockWarrantPower_4)jApplet).rescale(displayRatioX,displayRatioY);
			else if(jApplet instanceof SingleStock_4)
				((SingleStock_4)jApplet).rescale(displayRatioX,displayRatioY);
			
		}
				
	}

	/**
	 * Repeats the focus request 800 ms later. The timer thread waits, then posts the focus step
	 * back to the JavaFX thread, and that step also cancels the timer so its thread ends.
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
								
								if(multipleAppletArray[0] instanceof SingleStock_4)
									((SingleStock_4)multipleAppletArray[0]).stockPageInputBox.requestFocus();
								else if(multipleAppletArray[0] instanceof SingleStockWarrantPower_4)
									((SingleStockWarrantPower_4)multipleAppletArray[0]).stockPageInputBox.requestFocus();
								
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
