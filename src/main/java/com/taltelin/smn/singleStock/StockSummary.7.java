package com.taltelin.smn.singleStock;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Summary panel for one stock. Every method assumes the panels, fonts, colors, position indexes
 * and locale arrays are already set. Only pageInfo and VCMCountdownThread are null-checked.
 */
public class StockSummary extends JPanel {

	// caption panel
	public Font captionFont_TW;
	public Font captionFont_CN;
    
    // data panel
    public Font dataFont;
    
    
    protected JPanel captionPanel, dataPanel;
    protected JPanel yearHLPanel;
    protected JPanel issuedSHAndMktCapPanel;
    protected JPanel stockYrHLPanel;
    protected JPanel spdPanel;
    protected JPanel lotSizeAndCCYPanel;
    protected JPanel iepvPanel;
    protected JPanel vcmUpDownPricePanel;
    protected JPanel maPanel;
    protected JPanel priceChgPanel;
    protected JPanel peAndEpsPanel;
    protected JPanel yieldAndDpsPanel;

    protected CellLabel imBalQtyDataLabel;

    //for handlingImbalQty display
    protected int locale;
	/**
	 * 0 uses the position fields below. Any other value uses fixed dataPanel indexes and skips the
	 * reference-price caption and the countdown.
	 */
	protected int SWOption;
    
    // Page info
    protected PageInfo pageInfo;
    
    // color scheme
    protected Color colorUp;
    protected Color colorDown;
    protected Color lightColorUp;
    protected Color lightColorDown;
    protected Color ColorSchemeFg;
    protected Color ColorSchemeBg;
    protected Color ColorSchemeBorder;


    // Field Pos
    protected int volPos;					
    protected int turnoverPos;
    protected int fluctPctPos;
    protected int wtAvgPos;
    protected int pBookPos;
    //VCM
    protected String VCM = "VCM";
	protected String[] CAS_POS ;
	protected String[] EST ;
    protected String[] VCMCASReferencePrice;
    protected UpdateVCMCountDownThread VCMCountdownThread;
    
    //VCM
    protected int refPrcPos;
    /**
     * The component at this dataPanel index must be a JPanel with at least three children. Only
     * children 0 and 2 are written.
     */
    protected int upperLowerLimPos;
    /**
     * Index into captionPanel.
     */
    protected int coolingCounterPos;
    
    /**
     * Ordered English, Traditional Chinese, Simplified Chinese to match locale 0, 1 and 2 and the
     * fonts chosen in handleImbalQty.
     */
    static final public String[] balanced = {"Balance",  "平衡","平衡"};
    static final public String[] buy = {"Buy" ,"買入", "买入"};
    static final public String[] sell = {"Sell" ,"賣出", "卖出"};
    
        
	/**
	 * Up/down schemes color a value by its direction. The Fg/Bg/Border scheme is set for both
	 * directions, so those fields look the same either way. Every cast fails with
	 * ClassCastException if the panel layout differs from the indexes used here.
	 */
	public void setUpDownColorScheme() {
                
        ((CellLabel)(dataPanel.getComponent(4))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        ((CellLabel)(dataPanel.getComponent(4))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                                
      if(this.SWOption == 0) {
        
	    	for (int i=0;i<priceChgPanel.getComponentCount();i++) {
	    		((CellLabel)(priceChgPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    		((CellLabel)(priceChgPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	}
	    	((CellLabel)(dataPanel.getComponent(volPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(volPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(turnoverPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(turnoverPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(fluctPctPos))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    	((CellLabel)(dataPanel.getComponent(fluctPctPos))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	((CellLabel)(dataPanel.getComponent(wtAvgPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(wtAvgPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(pBookPos))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	((CellLabel)(dataPanel.getComponent(pBookPos))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	
	
			for (int i=0;i<issuedSHAndMktCapPanel.getComponentCount();i++) {
				((CellLabel)(issuedSHAndMktCapPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
				((CellLabel)(issuedSHAndMktCapPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
	
			for (int i=0;i<stockYrHLPanel.getComponentCount();i++) {
				((CellLabel)(stockYrHLPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
				((CellLabel)(stockYrHLPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			}
	    
			for (int i=0;i<spdPanel.getComponentCount();i++) {
	        ((CellLabel)(spdPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(spdPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<lotSizeAndCCYPanel.getComponentCount();i++) {
	        ((CellLabel)(lotSizeAndCCYPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(lotSizeAndCCYPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<iepvPanel.getComponentCount();i++) {
	        ((CellLabel)(iepvPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(iepvPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<vcmUpDownPricePanel.getComponentCount();i++) {
	        ((CellLabel)(vcmUpDownPricePanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(vcmUpDownPricePanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<maPanel.getComponentCount();i++) {
	        ((CellLabel)(maPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(maPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<peAndEpsPanel.getComponentCount();i++) {
	        ((CellLabel)(peAndEpsPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(peAndEpsPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
			for (int i=0;i<yieldAndDpsPanel.getComponentCount();i++) {
	        ((CellLabel)(yieldAndDpsPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	        ((CellLabel)(yieldAndDpsPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
			}
	    	
	    	// Runs after the position-based settings, so any CellLabel at index 13 or above ends
	    	// with the neutral scheme, even one set above. Non-CellLabel children such as nested
	    	// panels are skipped.
	    	for (int i=13; i<dataPanel.getComponentCount(); i++) {	    		
	    		if (dataPanel.getComponent(i) instanceof CellLabel) { 
	    			((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    			((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		}
          
	    	}

		} else {
	    			    			
	    	// These fixed indexes replace the position fields when SWOption is not 0. No
	    	// instanceof check is made, so dataPanel must hold CellLabels at 5-10, 14-21 and 23.
	    	for (int i=5; i<8; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	}
	    			    	
	    	for (int i=8; i<11; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	}
	    			    	
	    	for (int i=14; i<22; i++) {	    		
	    		((CellLabel)(dataPanel.getComponent(i))).setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    		((CellLabel)(dataPanel.getComponent(i))).setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
	    	}
	    	
	    	((CellLabel)(yearHLPanel.getComponent(0))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(yearHLPanel.getComponent(0))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);

            ((CellLabel)(yearHLPanel.getComponent(2))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(yearHLPanel.getComponent(2))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);

            ((CellLabel)(dataPanel.getComponent(23))).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel)(dataPanel.getComponent(23))).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	    	
		}
               
	}                
	
	/**
	 * A direction of N, B or S (any case) sets the text. Any other direction, or a null direction
	 * or quantity, clears it. Example: direction "b" with locale 0 shows "Buy>" followed by the
	 * quantity from format4SignificantDigit.
	 */
	protected void handleImbalQty(){
		try{
			if (this.pageInfo != null){
				CellLabel imbalQtyField = imBalQtyDataLabel;
				String imbalDir = pageInfo.OrderImbalanceDirection;
				String imbalQty = pageInfo.OrderImbalanceQuantity;
				
				// The font is set after the text in every branch, so it follows the locale even
				// when the text is cleared.
				if(imbalDir != null && imbalQty != null){
		            if(imbalDir.equalsIgnoreCase("N")){// Balanced
		            	imbalQtyField.setValue(balanced[locale]); // show Balance
		            }else if(imbalDir.equalsIgnoreCase("B")){//BUY
		            	imbalQtyField.setValue(buy[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
		            }else if(imbalDir.equalsIgnoreCase("S")){ //SELL
		            	imbalQtyField.setValue(sell[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
		            }else{
		            	imbalQtyField.setValue("");
		            }	    	    			
				}else {	    		    			
		    		imbalQtyField.setValue("");
				}

				switch(locale){
 						 case 1: imbalQtyField.setFont(captionFont_TW); break;
			             case 2: imbalQtyField.setFont(captionFont_CN); break;
			             default:imbalQtyField.setFont(dataFont); break;
				}
				imbalQtyField.revalidate();
				imbalQtyField.repaint();
			}
	    	     	    		
		}catch(Exception e){
	        e.printStackTrace();      
	    }
	}

	/**
	 * The prefix comes from VCMCASIndicator: 1 gives EST, 2 gives the fixed "VCM" for every
	 * locale, 3 gives CAS_POS. Any other indicator leaves the caption unchanged. If no flag is "1"
	 * or the indicator is null, the EST caption is shown.
	 */
	public void setVCMCASReferencePriceCaption(){
		if (pageInfo != null && SWOption == 0){			
			CellLabel label = (CellLabel)captionPanel.getComponent(refPrcPos);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){	// Estimated VCM
					label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
				}else if (pageInfo.VCMCASIndicator.equals("2")){//VCM
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				}else if (pageInfo.VCMCASIndicator.equals("3")){//CAS/POS
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
				}
			}else{
				label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
			}
		}
		
	}
	/**
	 * Uses the same flag and indicator tests as the caption. Unlike the caption, it runs for every
	 * SWOption. An unknown indicator leaves the old price in place. With no active flag the label
	 * is set to a single space.
	 */
	public void setVCMCASReferencePrice(){
		if (pageInfo != null){			
			CellLabel label = (CellLabel)dataPanel.getComponent(refPrcPos);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("2")){
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("3")){
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
				}
		    	
			}else{
				label.setValue(" ");
			}
		}

	}
	
	/**
	 * Children 0 and 2 receive the upper and lower prices. With no active flag both are cleared.
	 * An unknown indicator leaves them unchanged.
	 */
	public void setVCMCASUpperLowerPrice(){
	
		if (pageInfo != null){			
			JPanel par = (JPanel)dataPanel.getComponent(upperLowerLimPos);
			Component[] label = par.getComponents();			
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
					(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
					(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));
				}else if (pageInfo.VCMCASIndicator.equals("2")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));
				}else if (pageInfo.VCMCASIndicator.equals("3")){
					((CellLabel)label[0]).setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
					((CellLabel)label[2]).setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));
				}
			}else{
				((CellLabel)label[0]).setValue("");
				((CellLabel)label[2]).setValue("");
			}
		}
	}

	/**
	 * The countdown starts only when VCMFlag is "1" and either the indicator is "2" or the alert
	 * trigger is "2" in the morning or "4" in the afternoon, as judged by
	 * AliveLight.isAfternoon(). Every other case stops it. isChangePage is passed on to StartVCM.
	 */
	public void setVCMTrigger(boolean isChangePage){
		if (pageInfo != null && SWOption == 0){
			if(pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")){
				CellLabel label = (CellLabel)captionPanel.getComponent(coolingCounterPos);
				if( (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2")) ||
						(pageInfo.VCMTriggerForAlertMessage != null && 
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight.isAfternoon()) 
										|| (pageInfo.VCMTriggerForAlertMessage.equals("4") && AliveLight.isAfternoon()))) ) {					
					// When no countdown thread is set, nothing starts.
					if (VCMCountdownThread != null){
						VCMCountdownThread.StartVCM(isChangePage);
					}
				}else{
					stopVCMCountDownThread();					
				}				
			}else {
				stopVCMCountDownThread();				
			}
		}else {
			stopVCMCountDownThread();
		}	
	}	
	
	public void stopVCMCountDownThread(){		
		stopCountDown();		
	}

	/**
	 * Only interrupts the thread. The reference is kept, so a later setVCMTrigger still calls
	 * StartVCM on the same object.
	 */
	public void stop() {		
		if (VCMCountdownThread != null){
			VCMCountdownThread.interrupt();	
		}		
	}
}
