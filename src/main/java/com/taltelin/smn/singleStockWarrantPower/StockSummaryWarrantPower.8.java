package com.taltelin.smn.singleStockWarrantPower;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Two-row summary panel: captionPanel holds one caption label per item and dataPanel holds the
 * matching value at the same index. A data slot is either a CellLabel or a JPanel of CellLabels.
 */
public class StockSummaryWarrantPower extends JPanel
{
	
	/**
	 * The last ratios passed to rescale(double, double), so rescale() can reapply them. Both start
	 * at 1.0, which means unscaled.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;
	
	public Font syncIndexFont_EN;
	public Font syncIndexFont_TW;
	public Font syncIndexFont_CN;
	
	public Color captionFg;
	public Color captionBg;
	public Color upColor;
	public Color downColor;
	
	public Color LPBColor;
	public Color LPSColor;
	
	protected Color colorUp;
	protected Color colorDown;
	protected Color colorUnchange;
	protected Color lightColorUp;
	protected Color lightColorDown;

	public Font dataFont;
	public Color dataFg;
	public Color dataBg;
	
	public Color CBBC_Fg;
	public Color CBBC_Bg;
	
	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	
	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;
	
	public Color ColorSchemeFg;
	public Color ColorSchemeBg;
	public Color ColorSchemeBorder;
	
	public int nominalPos;
	public Color BGIntervalColor;
	
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
	
	private int m_FontSizeOffset = 0;
	
	protected JPanel captionPanel;
	protected JPanel dataPanel;
	
	protected int locale;
	protected int SWOption;
	
	protected PageInfo pageInfo;
	
	protected int width;
	protected int height;
	
	protected String VCM = "VCM";
	protected String[] CAS_POS;
	protected String[] EST;
	protected String[] VCMCASReferencePrice;
	protected int refPrcPos;
	protected CellLabel[] captionLabels;
	
	/**
	 * Indexed by locale: 0 is English, 1 is the TW text and 2 is the CN text, the same order as
	 * the locale switch in rescale.
	 */
	public static final String[] balanced	= {"Balance"	, "平衡"	, "平衡"	};
	public static final String[] buy		= {"Buy"		, "買入"	, "买入"	};
	public static final String[] sell		= {"Sell"		, "賣出"	, "卖出"	};
	
	protected Vector<CellLabel> dataLabelList = new Vector<CellLabel>();
	
	/**
	 * Component indices that get the nominal fonts and caption colour. The index is applied to
	 * both panels.
	 */
	private Vector<Integer> enlargeFontList = new Vector<Integer>();
	
	/**
	 * Forwards the listener to both panels and every label inside them. super is not called, so
	 * this panel itself never receives the listener. dataPanel must have at least as many
	 * components as captionPanel. Data slots that are JPanels get no listener, but their child
	 * labels do not get one either.
	 */
	@Override
	public void addMouseListener(MouseListener mouseEvent) {
		captionPanel.addMouseListener(mouseEvent);
		dataPanel.addMouseListener(mouseEvent);
		
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for (int i = 0; i < captionLabels.length ; i++) {
			((CellLabel)captionLabels[i]).addMouseListener(mouseEvent);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).addMouseListener(mouseEvent);
			}			
		}
	}
	
	
	@Override
	public void removeMouseListener(MouseListener mouseEvent) {
		captionPanel.removeMouseListener(mouseEvent);
		dataPanel.removeMouseListener(mouseEvent);
		
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for (int i = 0; i < captionLabels.length ; i++) {
			((CellLabel)captionLabels[i]).removeMouseListener(mouseEvent);
			if(dataLabels[i] instanceof CellLabel){
				((CellLabel)dataLabels[i]).removeMouseListener(mouseEvent);
			}			
		}
	}
	
	/**
	 * This overload only stores the size. It does not override setPreferredSize(Dimension) and
	 * does not change the layout size.
	 */
	public void setPreferredSize (int w, int h) {
		width = w;
		height = h;
	}
	
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}
	
	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio is used so text fits on both axes. For example, 1.5 x 1.2 scales fonts
		// by 1.2.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		syncIndexFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_EN", fontRatio);
		syncIndexFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_TW", fontRatio);
		syncIndexFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_syncIndex_CN", fontRatio);
		
		captionFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_caption_CN", fontRatio);
		
		dataFont = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_data", fontRatio);
		
		nominalCaptionFont_EN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalCaption_CN", fontRatio);
		
		nominalDataFont = Theme.getFont(m_FontSizeOffset + 2, "Common_StockSummaryWarrantPower_nominalData", fontRatio);
		
		// Data values are always bold, whatever style the theme font has.
		dataFont = dataFont.deriveFont(Font.BOLD);
		
		Font updateFont = dataFont;
		CellLabel label = null;
		for(int i = 0;i < dataPanel.getComponentCount();i++){
			updateFont = dataFont;
			if(enlargeFontList.contains(i)){
				updateFont = nominalDataFont;
			}
			if(dataPanel.getComponent(i) instanceof CellLabel){
				label =(CellLabel)dataPanel.getComponent(i);	
				label.setFont(updateFont);
			}else{
				Component[] temp = ((JPanel)dataPanel.getComponent(i)).getComponents();
				for(Component comp : temp){
					((CellLabel)comp).setFont(updateFont);
				}
			}
		}
		
		
		// The nominal slot always gets nominalDataFont, even if it is not in enlargeFontList. That
		// slot must be a CellLabel.
		label =(CellLabel)dataPanel.getComponent(nominalPos);
		label.setFont(nominalDataFont);
		
		Component[] labels = captionPanel.getComponents();
		int totalCnt = labels.length;
		
		// Locale values other than 0, 1 and 2 leave the caption fonts unchanged.
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				if(SWOption == 0) {
					for(int i=0;i<totalCnt;i++)	{
						if(enlargeFontList.contains(i)){
							((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
							((CellLabel)labels[i]).setFont(nominalCaptionFont_EN);
						}else{
							label =(CellLabel)labels[i];
							label.setFont(captionFont_EN);
						}
					}
					// handle the font size of a smaller caption label
					if (captionFont_EN != null)	{
						// With more than 13 captions and a font under 23pt, caption 13 is shrunk
						// to bold at size minus 6, so 20pt becomes 14pt. Otherwise the last
						// caption is shrunk to plain at size minus 5.
						if (captionPanel.getComponentCount() > 13 && captionFont_EN.getSize() < 23) {
							captionPanel.getComponent(13).setFont(new Font(captionFont_EN.getFamily(), Font.BOLD, (captionFont_EN.getSize() - 6)));
						}
						else {
							captionPanel.getComponent(captionPanel.getComponentCount()-1).setFont(new Font(captionFont_EN.getFamily(), Font.PLAIN, (captionFont_EN.getSize() - 5)));
						}
					}
				}
				else{
					for(int i=0;i<totalCnt;i++)	{
						if(enlargeFontList.contains(i)){
							((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
							((CellLabel)labels[i]).setFont(nominalCaptionFont_EN);
						}else{
							label =(CellLabel)labels[i];
							label.setFont(captionFont_EN);
						}
					}
				}
				
			}
			break;
		case 1:
			if (stockCaption_TW != null) {
				for(int i=0;i<totalCnt;i++)	{
					if(enlargeFontList.contains(i)){
						((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
						((CellLabel)labels[i]).setFont(nominalCaptionFont_TW);
					}else{
						label =(CellLabel)labels[i];
						label.setFont(captionFont_TW);
					}
						
				}
			}
			break;
		case 2:
			if (stockCaption_CN != null) {
				for(int i=0;i<totalCnt;i++)	{
					if(enlargeFontList.contains(i)){
						((CellLabel)captionPanel.getComponent(i)).setForeground(nominalCaptionFg);
						((CellLabel)labels[i]).setFont(nominalCaptionFont_CN);
					}else{
						label =(CellLabel)labels[i];
						label.setFont(captionFont_CN);
					}
						
				}
			}
			break;
		}
		// Runs after the fonts above, because handleImbalQty resets the imbalance field's font
		// from them.
		handleImbalQty();
		reloadSyncIndex();
	}
	
	public void setUpDownColorScheme(){
		// The nominal and both change fields are always coloured by direction. dataLabelList must
		// hold MAX_DATA_COUNT entries.
		CellLabel label = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
		label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
		label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
		
		// This relies on the enum order: every item from NET_CHANGE up to MAX_DATA_COUNT is
		// covered by this loop.
		for(int i = summaryItemIndex.DATAITEM_NET_CHANGE.getValue();i< summaryItemIndex.MAX_DATA_COUNT.getValue();i ++){
			label = (CellLabel) dataLabelList.get(i);
			
			if(i == summaryItemIndex.DATAITEM_NET_CHANGE.getValue() || i == summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()){
				label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
				label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			}else{
				if( i >= summaryItemIndex.DATAITEM_VOLUME.getValue() &&  i <= summaryItemIndex.DATAITEM_WTAVG.getValue()){
					//CBBC
					if(pageInfo != null && !pageInfo.isCBBC()){
						label.setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
						label.setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
					}else{
						label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
						label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
					}
				}else{
					label.setValueUpColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
					label.setValueDownColorScheme(ColorSchemeFg, ColorSchemeBg, ColorSchemeBorder);
				}
			}
		}
	}
	
	public void loadColorScheme() {
		writeLog("loadColorScheme");
		
		Color objFg = Theme.getColor("Common_obj_fg1"), objBg = Theme.getColor("Common_obj_bg1");
		Color objBg2 = Theme.getColor("Common_obj_bg2");
		Color alertChangeFg = Theme.getColor("Common_alert_change_fg");
		Color alertChangeBg = Theme.getColor("Common_alert_change_bg");
		Color alertChangeBorder = Theme.getColor("Common_alert_change_border");
		
		BGIntervalColor = objBg2;
		
		captionFg = objFg;
		captionBg = objBg;
		
		dataFg = objFg;
		dataBg = objBg;
		
		// The CBBC foreground is the normal background colour, so CBBC text is shown inverted.
		CBBC_Fg = objBg;
		CBBC_Bg = Theme.getColor("Common_OrderQueue_CBBC_Bg");
		
		nominalCaptionFg = objFg;
		nominalCaptionBg = objBg;
		
		nominalDataFg = objFg;
		nominalDataBg = objBg;
		
		ColorSchemeFg = alertChangeFg;
		ColorSchemeBg = alertChangeBg;
		ColorSchemeBorder = alertChangeBorder;
		
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange = objBg;
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		
		upColor = colorUp;
		downColor = colorDown;
		
		LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");
		
		captionPanel.setBackground(captionBg);
		dataPanel.setBackground(dataBg);
		
		for(int i=0;i<captionPanel.getComponentCount();i++){
			Component c = captionPanel.getComponent(i);
			if(!enlargeFontList.contains(i)){
				c.setForeground(captionFg);
			}else{
				c.setForeground(nominalCaptionFg);
			}
			// Data slots are indexed by the caption count, so dataPanel must have at least that
			// many components.
			if(dataPanel.getComponent(i) instanceof CellLabel){
				((CellLabel)dataPanel.getComponent(i)).setForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setUpForeground(dataFg);
				((CellLabel)dataPanel.getComponent(i)).setDownForeground(dataFg);
			}else{
				JPanel temp = (JPanel) dataPanel.getComponent(i);
				Component[] temp1 = temp.getComponents();
				for(Component comp : temp1){
					((CellLabel)comp).setForeground(dataFg);
					((CellLabel)comp).setUpForeground(dataFg);
					((CellLabel)comp).setDownForeground(dataFg);
				}
			}
		}
		// Overrides the loop above so the nominal value keeps its own colour.
		CellLabel celllabel = (CellLabel)dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
		celllabel.setForeground(nominalDataFg);
		celllabel.setUpForeground(nominalDataFg);
		celllabel.setDownForeground(nominalDataFg);
		
		CellLabel label = null;
		
		if (pageInfo != null) {
			// Reloading redraws the values with the new colours. handleImbalQty then runs after
			// reloadData.
			reloadData(pageInfo);
		}
		handleImbalQty();
		invalidate();
		revalidate();
	}
	
	/**
	 * v must not be null because trim is called on it. Non-numeric, non-blank text throws
	 * NumberFormatException from parseDouble.
	 */
	private String formatUdrlyNominal(String v){
		String nominal = Formatter.formatPrice(v);
		// values of 10000 and above are shown rounded to whole numbers
		if(!v.trim().equalsIgnoreCase("")){
			double value = Double.parseDouble(v);
			if(value >= 10000){
				// For example, 12345.6 is shown as "12346".
				int tmp = (int) Math.round(value);
				nominal = String.valueOf(tmp);
			}
		}
		return nominal;
	}
	
	private void handleImbalQty() {
		try{
			if (pageInfo != null) {
				// The imbalance slot is left untouched for any other SWOption.
				if(SWOption == 0){// order imbalance is only shown for SWOption 0
					CellLabel imbalQtyField = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_IMBQTY.getValue());
					String imbalDir = pageInfo.OrderImbalanceDirection;
					String imbalQty = pageInfo.OrderImbalanceQuantity;
					
					// The direction is matched case-insensitively. Any direction other than N, B
					// or S, or a missing direction or quantity, blanks the field. For example, B
					// with a quantity gives "Buy>" followed by the quantity at 4 significant
					// digits.
					if (imbalDir != null && imbalQty != null ) {
						if (imbalDir.equalsIgnoreCase("N")) {
							imbalQtyField.setValue(balanced[locale]);
						}
						else if (imbalDir.equalsIgnoreCase("B")) {
							imbalQtyField.setValue(buy[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));
						}
						else if (imbalDir.equalsIgnoreCase("S")) {
							imbalQtyField.setValue(sell[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));
						}
						else
							imbalQtyField.setValue("");
					} 
					else
						imbalQtyField.setValue("");
					
					// The field carries localized words, so TW and CN use their own caption font.
					// Any other locale uses dataFont.
					switch (locale) {
						case 1:
							imbalQtyField.setFont(captionFont_TW);
							break;
						case 2:
							imbalQtyField.setFont(captionFont_CN);
							break;
						default:
							imbalQtyField.setFont(dataFont);
					}
					
					imbalQtyField.revalidate();
					imbalQtyField.repaint();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag and indicator tests must stay the same as in setVCMCASReferencePrice, so the
	 * caption and the value agree. An indicator other than 1, 2 or 3 leaves the caption unchanged.
	 */
	public void setVCMCASReferencePriceCaption() {
		if (pageInfo != null && SWOption == 0) {
			CellLabel label = (CellLabel) captionPanel.getComponent(refPrcPos);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) 
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
					|| (pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")))
					&& (pageInfo.VCMCASIndicator != null)) {
				if (pageInfo.VCMCASIndicator.equals("1"))
					label.setValue((EST[locale] + VCMCASReferencePrice[locale]));
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
			}
			else {
				// With no active flag, the caption falls back to the estimated-price text.
				label.setValue((EST[locale] + VCMCASReferencePrice[locale]));
			}
		}
	}
	
	public void setVCMCASReferencePrice() {
		if (pageInfo != null) {
			// The reference price is shown in the PREMIUM data slot.
			CellLabel label = (CellLabel) dataLabelList.get(summaryItemIndex.DATAITEM_PREMIUM.getValue());
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) 
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
					|| (pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")))
					&& (pageInfo.VCMCASIndicator != null)) {
				if (pageInfo.VCMCASIndicator.equals("1"))
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("2"))
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				else if (pageInfo.VCMCASIndicator.equals("3"))
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
			}
			else {
				// Blanks the slot with a single space rather than an empty string.
				label.setValue(" ");
			}
		}
	}	
}
