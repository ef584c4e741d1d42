package com.taltelin.smn.singleStock;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class StockSummary extends JPanel{
	
	/**
	 * These scale factors are reused by rescale(); they stay 1.0 until rescale(double, double)
	 * stores new ones.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;
    public Font dataFont;
    public Color dataFg;
    public Color dataBg;
    
    public Font nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;
    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;

    
    public Color BGIntervalColor;
   
    protected JPanel captionPanel  ;
    protected JPanel dataPanel     ;
    protected JPanel yearHLPanel   ;
    protected JPanel issuedSHAndMktCapPanel   ;
    protected JPanel stockYrHLPanel ;
    protected JPanel spdPanel       ;
    protected JPanel lotSizeAndCCYPanel;
    protected JPanel iepvPanel      ;
    protected JPanel vcmUpDownPricePanel;
    protected JPanel maPanel        ;
    protected JPanel priceChgPanel  ;
    protected JPanel peAndEpsPanel  ;
    protected JPanel yieldAndDpsPanel;
    protected CellLabel imBalQtyDataLabel ;
    /**
     * There are five slots, null until filled; rescale and loadColorScheme dereference every one,
     * so all must be set first.
     */
    protected CellLabel[] warrantLabels = new CellLabel[5];
    protected CellLabel warrantCurrencyLabel;
    protected CellLabel warrantAvgLabel;
    protected CellLabel warrantLotSizeLabel;
    protected CellLabel warrantRSI14Label;
    protected CellLabel warrantPriceChangeLabel;
    protected int SWOption ;
    protected PageInfo pageInfo;
    protected int width ;
    protected int height ;
    
    protected Color colorUp;         
    protected Color colorDown;       
    protected Color colorUnchange;
    protected Color lightColorUp;    
    protected Color lightColorDown;  
    protected Color ColorSchemeFg;   
    protected Color ColorSchemeBg;   
    protected Color ColorSchemeBorder;
    /**
     * This is the data panel index whose label keeps its own font when SWOption is 0.
     */
    protected int imBalQtyPos ;
    protected CellLabel[] captionLabels  ;
	
    /**
     * Listeners go to the caption and data panels and their direct CellLabels, not to this panel
     * itself or the other sub-panels.
     */
    public void addMouseListener(MouseListener listener){
		captionPanel.addMouseListener(listener) ;
		dataPanel.addMouseListener(listener) ;
		Component[] captionLabels  = captionPanel.getComponents() ;
		Component[] dataLabels     = dataPanel.getComponents() ;
		// This is bounded by the caption count but also indexes dataPanel, so dataPanel must hold
		// at least as many components as captionPanel. Nested panels in dataPanel are not
		// CellLabels, and their children get no listener.
		for(int i = 0;i < captionLabels.length ;i ++){
			((CellLabel)captionLabels[i]).addMouseListener(listener) ;
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).addMouseListener(listener) ;
			}
		}
	}
	
	/**
	 * Pass the same listener instance given to addMouseListener; the same index rule applies.
	 */
	public void removeMouseListener(MouseListener listener){
		captionPanel.removeMouseListener(listener) ;
		dataPanel.removeMouseListener(listener) ;
		Component[] captionLabels  = captionPanel.getComponents() ;
		Component[] dataLabels     = dataPanel.getComponents() ;
		for(int i = 0;i < captionLabels.length ;i ++){
			((CellLabel)captionLabels[i]).removeMouseListener(listener) ;
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).removeMouseListener(listener) ;
			}
		}
	}
	
	/**
	 * This only records the size; unlike setPreferredSize(Dimension), it does not change the
	 * component's preferred size or trigger layout.
	 */
	public void setPreferredSize(int w, int h){
		this.width = w ;
		this.height = h ;
	}


	// warrant types "11" and "12" are CBBC
	private boolean isCBBC(PageInfo pageInfo){
	
		// A null page info or warrant type counts as not CBBC. The match is exact, so padded
		// values such as " 11" do not match.
		if (pageInfo==null || pageInfo.WARRANT_TYPE == null 
				||(pageInfo.WARRANT_TYPE.compareTo("11")!=0 && pageInfo.WARRANT_TYPE.compareTo("12")!=0) ){
			return false;
		}else{
			return true;
		}
	}

	public void rescale()
    {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }
	
	/**
	 * Reloads all fonts for the smaller of the two ratios and reapplies them; every panel and
	 * warrant label must already exist.
	 */
	public void rescale(double displayRatioX, double displayRatioY)
    {
        // The smaller ratio keeps text within both dimensions; ratios of 1.5 and 1.2 scale every
        // font by 1.2.
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        // The ratios are stored so that rescale() with no arguments can reapply the same scale
        // later.
        this.displayRatioX = Double.valueOf(displayRatioX);
        this.displayRatioY = Double.valueOf(displayRatioY);
        captionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_caption_EN", fontRatio);
        captionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_caption_TW", fontRatio);
        captionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_caption_CN", fontRatio);
        dataFont = Theme.getFont("Common_StockSummaryWarrantPower_data", fontRatio);
        nominalCaptionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_EN", fontRatio);
        nominalCaptionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_TW", fontRatio);
        nominalCaptionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_CN", fontRatio);
        nominalDataFont = Theme.getFont("Common_StockSummaryWarrantPower_nominalData", fontRatio);
        
        CellLabel label = null;
        int currentLanguage = DataBridge.getLocale();
     	// The loop is bounded by dataPanel's count but also indexes captionPanel, so captionPanel
     	// needs at least as many components as dataPanel, and each caption must be a CellLabel or
     	// the cast fails.
     	for(int i = 0;i < dataPanel.getComponentCount();i ++){
    		label = (CellLabel)captionPanel.getComponent(i) ;
    		// Column 4 is the nominal cell, so its caption takes the nominal caption font instead.
    		if(i != 4){
    			// captions 14 and 15 always use the English font when SWOption is 0
    			if(SWOption == 0 && (i == 14 || i == 15)){
    				label.setFont(captionFont_EN);
    			}else{
	    			// A locale other than 0, 1 or 2 leaves this caption's font unchanged.
	    			if(currentLanguage == 0){
	    				label.setFont(captionFont_EN);
	    			}else if(currentLanguage == 1){
	    				label.setFont(captionFont_TW);
	    			}else if(currentLanguage == 2){
	    				label.setFont(captionFont_CN);
	    			}
    			}
    		}else{
	    		if(currentLanguage == 0){
                    label.setFont(nominalCaptionFont_EN);
                }else if(currentLanguage == 1){
                    label.setFont(nominalCaptionFont_TW);
                }else if(currentLanguage == 2){
                    label.setFont(nominalCaptionFont_CN);
                }
    		}
    		if(dataPanel.getComponent(i) instanceof CellLabel){
    			// When SWOption is 0, the imbalance quantity cell keeps whatever font it already
    			// has.
    			if(!(i == imBalQtyPos && SWOption == 0) ){
    			((CellLabel)dataPanel.getComponent(i)).setFont(dataFont);
    			}
    		}
    	}
    	for(CellLabel lbl:warrantLabels)
    		lbl.setFont(dataFont) ;
    	warrantCurrencyLabel.setFont(dataFont) ;
    	warrantAvgLabel.setFont(dataFont) ;
    	warrantLotSizeLabel.setFont(dataFont) ;
    	warrantPriceChangeLabel.setFont(dataFont) ;
    	warrantRSI14Label.setFont(dataFont) ;
		
    	// This must follow the loop. The loop gives data cell 4 dataFont, and this overrides it
    	// with the nominal font to match caption 4.
    	label = (CellLabel)dataPanel.getComponent(4);
    	label.setFont(nominalDataFont);

    	for(int i = 0;i < yearHLPanel.getComponentCount();i++){
    		label = (CellLabel)yearHLPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < issuedSHAndMktCapPanel.getComponentCount();i ++){
    		label = (CellLabel)issuedSHAndMktCapPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < stockYrHLPanel.getComponentCount();i++){
    		label = (CellLabel)stockYrHLPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < spdPanel.getComponentCount();i ++){
    		label = (CellLabel)spdPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < lotSizeAndCCYPanel.getComponentCount();i++){
    		label = (CellLabel)lotSizeAndCCYPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < iepvPanel.getComponentCount();i ++){
    		label = (CellLabel)iepvPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < vcmUpDownPricePanel.getComponentCount();i++){
    		label = (CellLabel)vcmUpDownPricePanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < maPanel.getComponentCount();i ++){
    		label = (CellLabel)maPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < peAndEpsPanel.getComponentCount();i ++){
    		label = (CellLabel)peAndEpsPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i<yieldAndDpsPanel.getComponentCount();i ++){
    		label = (CellLabel)yieldAndDpsPanel.getComponent(i) ;
    		label.setFont(dataFont) ;
    	}
    	for(int i = 0;i < priceChgPanel.getComponentCount();i ++ ){
    		label = (CellLabel)priceChgPanel.getComponent(i);
    		label.setFont(dataFont) ;
    	}
    	// for Chinese languages caption 10 uses a font 4 points smaller
    	if((SWOption == 0) && (currentLanguage == 1) && (captionFont_TW!=null)){
    		// Nothing happens when the caption panel has fewer than 11 components.
    		if(captionPanel.getComponentCount() > 10){
    			// This runs after the loop, so it overrides the font the loop set; a 16-point
    			// caption font gives 12 points here.
    			captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(),captionFont_TW.getStyle(),captionFont_TW.getSize()-4));
    		}
    	} else if((SWOption == 0) && (currentLanguage == 2) && (captionFont_CN!=null)){
    		if(captionPanel.getComponentCount() > 10){
    			captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(),captionFont_CN.getStyle(),captionFont_CN.getSize()-4));
    		}
    	}
    	
    }
	
	/**
	 * Resets every colour from the theme, then applies the overrides and reloads data. Call it
	 * only after all panels and labels are built, since each one is dereferenced.
	 */
	public void loadColorScheme()
    {
        Color objFg = Theme.getColor("Common_obj_fg1");
        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objBg2 = Theme.getColor("Common_obj_bg2");
        Color alertChangeFg = Theme.getColor("Common_alert_change_fg");
        Color alertChangeBg = Theme.getColor("Common_alert_change_bg");
        Color alertChangeBorder = Theme.getColor("Common_alert_change_border");
        // Captions, data and nominal cells all take the same two theme colours.
        captionFg = objFg;
        captionBg = objBg;
        dataFg = objFg;
        dataBg = objBg;
        nominalCaptionFg = objFg;
        nominalCaptionBg = objBg;
        nominalDataFg = objFg;
        nominalDataBg = objBg;
        BGIntervalColor  = objBg2;
        ColorSchemeFg  = alertChangeFg;
        ColorSchemeBg  = alertChangeBg;
        ColorSchemeBorder = alertChangeBorder;
        colorUp = Theme.getColor("Common_alert_up");
        colorDown = Theme.getColor("Common_alert_down");
        // Unchanged prices use the plain data foreground, so this must come after dataFg is
        // assigned.
        colorUnchange = dataFg;
        lightColorUp =  Theme.getColor("Common_alert_up_bg");
        lightColorDown = Theme.getColor("Common_alert_down_bg");
        setBackground(objBg);
        captionPanel.setBackground(captionBg);
        dataPanel.setBackground(dataBg);
        yearHLPanel.setBackground(dataBg);
        
        issuedSHAndMktCapPanel.setBackground(dataBg);
        stockYrHLPanel.setBackground(dataBg);
        spdPanel.setBackground(dataBg);
        lotSizeAndCCYPanel.setBackground(dataBg);
        vcmUpDownPricePanel.setBackground(dataBg);
        maPanel.setBackground(dataBg);
        iepvPanel.setBackground(dataBg);
        priceChgPanel.setBackground(dataBg);
        peAndEpsPanel.setBackground(dataBg);
        yieldAndDpsPanel.setBackground(dataBg);
        
        // The up and down variants get the same colours as the normal state, so this method leaves
        // the label with no up/down colouring.
        imBalQtyDataLabel.setForeground(dataFg    ) ;
        imBalQtyDataLabel.setUpForeground(dataFg  ) ;
        imBalQtyDataLabel.setDownForeground(dataFg) ;
        imBalQtyDataLabel.setBackground(dataBg    ) ;
        imBalQtyDataLabel.setUpBackground(dataBg  ) ;
        imBalQtyDataLabel.setDownBackground(dataBg) ;
        
        warrantRSI14Label.setForeground(dataFg) ;
    	warrantRSI14Label.setUpForeground(dataFg) ;
    	warrantRSI14Label.setDownForeground(dataFg) ;
    	warrantRSI14Label.setBackground(dataBg) ;
    	warrantRSI14Label.setUpBackground(dataBg) ;
    	warrantRSI14Label.setDownBackground(dataBg) ;
    	
    	warrantPriceChangeLabel.setForeground(dataFg) ;
    	warrantPriceChangeLabel.setUpForeground(dataFg) ;
    	warrantPriceChangeLabel.setDownForeground(dataFg) ;
    	warrantPriceChangeLabel.setBackground(dataBg) ;
    	warrantPriceChangeLabel.setUpBackground(dataBg) ;
    	warrantPriceChangeLabel.setDownBackground(dataBg) ;
    	
    	warrantLotSizeLabel.setForeground(dataFg) ;
    	warrantLotSizeLabel.setUpForeground(dataFg) ;
    	warrantLotSizeLabel.setDownForeground(dataFg) ;
    	warrantLotSizeLabel.setBackground(dataBg) ;
    	warrantLotSizeLabel.setUpBackground(dataBg) ;
    	warrantLotSizeLabel.setDownBackground(dataBg) ;
    	
    	warrantAvgLabel.setForeground(dataFg) ;
    	warrantAvgLabel.setUpForeground(dataFg) ;
    	warrantAvgLabel.setDownForeground(dataFg) ;
    	warrantAvgLabel.setBackground(dataBg) ;
    	warrantAvgLabel.setUpBackground(dataBg) ;
    	warrantAvgLabel.setDownBackground(dataBg) ;
    	
    	warrantCurrencyLabel.setForeground(dataFg) ;
    	warrantCurrencyLabel.setUpForeground(dataFg) ;
    	warrantCurrencyLabel.setDownForeground(dataFg) ;
    	warrantCurrencyLabel.setBackground(dataBg) ;
    	warrantCurrencyLabel.setUpBackground(dataBg) ;
    	warrantCurrencyLabel.setDownBackground(dataBg) ;
    	for(int i = 0;i < warrantLabels.length;i ++){
    		warrantLabels[i].setForeground(dataFg) ;
        	warrantLabels[i].setUpForeground(dataFg) ;
        	warrantLabels[i].setDownForeground(dataFg) ;
        	warrantLabels[i].setBackground(dataBg) ;
        	warrantLabels[i].setUpBackground(dataBg) ;
        	warrantLabels[i].setDownBackground(dataBg) ;
    	}
    	
    	CellLabel label = null; 
        DataBridge.getLocale();
    	// A dataPanel entry that is not a CellLabel is taken to be a JPanel whose children are all
    	// CellLabels; any other component type fails the cast.
    	for(int i = 0;i < dataPanel.getComponentCount();i ++){
    		label = (CellLabel)captionPanel.getComponent(i) ;
    		if(i != 4){
	    		label.setForeground(captionFg ) ;
	        	label.setUpForeground(captionFg) ;
	        	label.setDownForeground(captionFg) ;
	        	label.setBackground(captionBg) ;
	        	label.setUpBackground(captionBg) ;
	        	label.setDownBackground(captionBg) ;
    		}else{
    			label.setForeground(nominalCaptionFg ) ;
	        	label.setUpForeground(nominalCaptionFg) ;
	        	label.setDownForeground(nominalCaptionFg) ;
	        	label.setBackground(nominalCaptionBg) ;
	        	label.setUpBackground(nominalCaptionBg) ;
	        	label.setDownBackground(nominalCaptionBg) ;
    		}
    		if(dataPanel.getComponent(i) instanceof CellLabel){
    			label    = (CellLabel)dataPanel.getComponent(i) ;
	        	label.setForeground(dataFg ) ;
	        	label.setUpForeground(dataFg) ;
	        	label.setDownForeground(dataFg) ;
	        	label.setBackground(dataBg) ;
	        	label.setUpBackground(dataBg) ;
	        	label.setDownBackground(dataBg) ;
    		}else{
    			for(int j = 0;j < ((JPanel)dataPanel.getComponent(i)).getComponentCount();j ++){
    				CellLabel lbl = (CellLabel)((JPanel)dataPanel.getComponent(i)).getComponent(j);
    				lbl.setForeground(dataFg ) ;
    	        	lbl.setUpForeground(dataFg) ;
    	        	lbl.setDownForeground(dataFg) ;
    	        	lbl.setBackground(dataBg) ;
    	        	lbl.setUpBackground(dataBg) ;
    	        	lbl.setDownBackground(dataBg) ;
    			}
    		}
    	}
    	
    	// Only foregrounds are reset here; label backgrounds in these panels are left as they
    	// were.
    	for(int i = 0;i < priceChgPanel.getComponentCount();i ++){
    		label = (CellLabel)priceChgPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < peAndEpsPanel.getComponentCount();i ++){
    		label = (CellLabel)peAndEpsPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < yieldAndDpsPanel.getComponentCount();i ++){
    		label = (CellLabel)yieldAndDpsPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < issuedSHAndMktCapPanel.getComponentCount();i ++){
    		label = (CellLabel)issuedSHAndMktCapPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < stockYrHLPanel.getComponentCount();i ++){
    		label = (CellLabel)stockYrHLPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < spdPanel.getComponentCount();i ++){
    		label = (CellLabel)spdPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < lotSizeAndCCYPanel.getComponentCount();i ++){
    		label = (CellLabel)lotSizeAndCCYPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < iepvPanel.getComponentCount();i ++){
    		label = (CellLabel)iepvPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < vcmUpDownPricePanel.getComponentCount();i ++){
    		label = (CellLabel)vcmUpDownPricePanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	for(int i = 0;i < maPanel.getComponentCount();i ++){
    		label = (CellLabel)maPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
    	}
    	
    	// This must follow the loop above, which gave data cell 4 the plain data colours; this
    	// puts back the nominal colours that pair with caption 4.
    	label = (CellLabel)dataPanel.getComponent(4);
    	label.setForeground(nominalDataFg);
    	label.setUpForeground(nominalDataFg);
    	label.setDownForeground(nominalDataFg);
    	label.setBackground(nominalDataBg);
    	label.setUpBackground(nominalDataBg);
    	label.setDownBackground(nominalDataBg);

    	for(int i = 0;i < yearHLPanel.getComponentCount();i ++){
    		label = (CellLabel)yearHLPanel.getComponent(i) ;
    		label.setForeground(dataFg ) ;
        	label.setUpForeground(dataFg) ;
        	label.setDownForeground(dataFg) ;
        	label.setBackground(dataBg) ;
        	label.setUpBackground(dataBg) ;
        	label.setDownBackground(dataBg) ;
    	}
        
    	// These are called after the base colours, so any colours they apply take precedence over
    	// the ones set above.
    	setBackgroundColor();
    	setUpDownColorScheme();
    	// Data is redrawn with the new colours only once a page has been loaded; before that the
    	// colour change alone applies.
    	if(pageInfo != null){
    		reloadData(pageInfo);
    	}
    }
}
