package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Summary panel whose caption row and data row are rebuilt for locale 0, 1 or 2 and for a page
 * mode in SWOption. In setFontAndLanguage, SWOption 0 uses the stock captions and any other value
 * uses the warrant or CBBC captions.
 */
public class StockSummaryWarrantPower extends javax.swing.JPanel
{
    /**
     * Caption panel index of the premium label. -1 means there is none, and each caption reload
     * reassigns it from premiumCBBCPos or premiumWarrantPos.
     */
    public int premiumPos = -1;
    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Font syncIndexFont_EN;
    public Font syncIndexFont_TW;
    public Font syncIndexFont_CN;
    public Font dataFont;
    public Color dataFg;
    public Font nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    public Font nominalDataFont;
    public int nominalPos;
    public int iepievStockPos;
    public int iepievWarrantPos;
    public int iepievCBBCPos;
    public int premiumWarrantPos;
    public int premiumCBBCPos;
    public int layoutType = 0;
    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;
    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;
    protected String[] CBBC_Caption_EN;
    protected String[] CBBC_Caption_TW;
    protected String[] CBBC_Caption_CN;
    protected String nominal_EN;
    protected String nominal_TW;
    protected String nominal_CN;
    protected String suspended_EN;
    protected String suspended_TW;
    protected String suspended_CN;
    protected String close_EN;
    protected String close_TW;
    protected String close_CN;
    protected String[] iepievPM;
    protected javax.swing.JPanel captionPanel;
    protected javax.swing.JPanel dataPanel;
    protected int locale;
    protected int SWOption;
    protected PageInfo pageInfo;
    protected int refPrcPos;
    protected int coolingCounterPos;
    protected CellLabel[] captionLabels;
    /**
     * Maps caption slot i to an index into the caption arrays, so slot i shows
     * stockCaption_EN[itemIndexPos[i]] and so on. getIdxOfItem does the reverse lookup.
     */
    private int[] itemIndexPos;
    private int m_currPage = 0;
    private int m_iHideRows = 5;
    protected Vector<CellLabel> dataLabelList = new Vector<>();
    /**
     * Slot indexes that get the nominal fonts instead of the normal caption and data fonts. The
     * same index applies to both the caption and data panels.
     */
    private Vector<Integer> enlargeFontList = new Vector<>();

    
    /**
     * Reapplies fonts to every data cell, then the captions for the current locale and page mode.
     * A locale other than 0, 1 or 2 still gets the data fonts but no caption change.
     */
    public synchronized void setFontAndLanguage()
    {
        // This local hides the captionLabels field. The loops below cast these panel children, so
        // each child within the counted range must be a CellLabel.
        Component[] captionLabels = captionPanel.getComponents();
        Component[] dataLabels    = dataPanel.getComponents();
        
        for (int i = 0; i < dataLabels.length; i++)
        {
            Font updateFont = dataFont;
            // enlargeFontList holds Integer, so i is boxed and matched by value.
            if (enlargeFontList.contains(i))
            {
                updateFont = nominalDataFont;
            }
            if(dataLabels[i] instanceof CellLabel)
            {
                dataLabels[i].setFont(updateFont);
            }
            else
            {
                // Any data cell that is not a CellLabel is cast to JPanel, and all its children
                // share one font. Any other component type raises ClassCastException.
                Component[] temp = ((JPanel)dataLabels[i]).getComponents();
                for(Component comp : temp) { comp.setFont(updateFont); }
            }
        }
        switch(locale)
        {
            case 0 :
                
                if(stockCaption_EN != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        // Only as many slots as both itemIndexPos and the caption panel have are
                        // filled. For example, 12 mapped items over 10 caption labels fills 10.
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_EN);
                            }
                            else
                            {
                                label.setFont(captionFont_EN);
                            }
                            label.setValue(stockCaption_EN[itemIndexPos[i]]);
                        }
                    }
                    else
                    {
                        // CBBC pages use their own caption set and premium position. Without
                        // pageInfo, the warrant set is used.
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }
                        
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_EN);
                            }
                            else
                            {
                                label.setFont(captionFont_EN);
                            }  
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_EN[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_EN[itemIndexPos[i]]);
                            }
                        }
                        if(premiumPos > -1)
                        {
                            // With no premium figure the caption defaults to Premium. This break
                            // leaves the whole switch, so anything added after this block in the
                            // case would be skipped.
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                                break;
                            }
                            // A non-numeric premium throws NumberFormatException out of this
                            // method. A negative value, such as "-3.2", relabels the cell as
                            // Discount.
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Discount");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                            }
                        }
                    }
                }
                
                break;
            case 1 :
                if(stockCaption_TW != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_TW);
                            }
                            else
                            {
                                label.setFont(captionFont_TW);
                            }  
                            label.setValue(stockCaption_TW[itemIndexPos[i]]);
                        }
                        
                        // Only the TW and CN stock captions make caption 10 four points smaller
                        // than the caption font, so 16 becomes 12. The count check stops
                        // getComponent from throwing on shorter panels.
                        if ((captionFont_TW != null) && (captionPanel.getComponentCount() > 10))
                        {
                            captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 4));
                        }
                    }
                    else
                    {
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }
                        
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_TW);
                            }
                            else
                            {
                                label.setFont(captionFont_TW);
                            }
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_TW[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_TW[itemIndexPos[i]]);
                            }
                        }
                        if(premiumPos > -1)
                        {
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            }
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            }
                        }
                    }
                }
                
                break;
            case 2 :
                if(stockCaption_CN != null)
                {
                    if(SWOption == 0)
                    {
                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;                        
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_CN);
                            }
                            else
                            {
                                label.setFont(captionFont_CN);
                            }  
                            label.setValue(stockCaption_CN[itemIndexPos[i]]);
                        }
                        if ((captionFont_CN != null) && (captionPanel.getComponentCount() > 10))
                        {
                            captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize()-4));
                        }
                    }
                    else
                    {
                        boolean isCBBC = false;
                        if(pageInfo != null && pageInfo.isCBBC())
                        {
                            premiumPos = premiumCBBCPos;
                            isCBBC = true;
                        }
                        else
                        {
                            premiumPos = premiumWarrantPos;
                        }

                        int count = itemIndexPos.length;
                        count = captionLabels.length < count ? captionLabels.length : count;
                        for (int i = 0; i < count; i++)
                        {
                            CellLabel label = ((CellLabel) captionLabels[i]);
                            if (enlargeFontList.contains(i))
                            {
                                label.setFont(nominalCaptionFont_CN);
                            }
                            else
                            {
                                label.setFont(captionFont_CN);
                            }
                            if(isCBBC)
                            {
                                label.setValue(CBBC_Caption_CN[itemIndexPos[i]]);
                            }
                            else
                            {
                                label.setValue(warrantCaption_CN[itemIndexPos[i]]);
                            }
                        }
                        if(premiumPos > -1)
                        {
                            if(pageInfo == null || pageInfo.PREMIUM == null)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            }
                            double premium = new Double(pageInfo.PREMIUM);
                            if(premium < 0)
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                            }
                            else
                            {
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            }
                        }
                    }
                }
                
                break;
        }
    }
    /**
     * Generic captions are written first, and the special captions then overwrite their own slots.
     * Reversing the order would lose the nominal, iepiev, reference price and cooling counter
     * captions.
     */
    private synchronized void reloadCaption()
    {
        setPageText();
        setFontAndLanguage();
        // A position of 0 counts as absent, so these captions can never sit in the first slot.
        if ((pageInfo != null) && (nominalPos > 0))
        {
            setNominalCaption();        
        }
        if ((pageInfo != null) && (iepievStockPos > 0 || iepievWarrantPos > 0 || iepievCBBCPos > 0))
        {
            setIEPIEVCaption();
        }
        if ((pageInfo != null) && (refPrcPos > 0))
        {
            setVCMCASReferencePriceCaption();
        }
        if ((pageInfo != null) && (coolingCounterPos > 0))
        {
            setVCMTrigger(false);
        }
    }
	/**
	 * The sync index is refreshed here as well because its text depends on the locale.
	 */
	public void setLocale(int inLocale)
	{
		locale       = inLocale;
		reloadCaption();
		reloadSyncIndex();
		// handleImbalQty runs only when SWOption is 0.
		if(this.SWOption == 0)
		{
			handleImbalQty();
		}
	}
	/**
	 * Switching page mode goes back to the first page and rebuilds the layout, labels, captions
	 * and colours before the page is laid out again.
	 */
	public void setSWOption(int option)
	{
		SWOption    = option;
		m_currPage  = 0;
		// layoutType 0 hides no rows. Every other type hides 4 rows and uses the second layout
		// table.
		if(layoutType == 0)
		{
            m_iHideRows = 0;
			int[][] summaryLayout  = {{100,0},{0,0}};
			this.setLayout(new SSGLayout(summaryLayout, true));
		}
		else
		{
            m_iHideRows = 4;
			int[][] summaryLayout  = {{195,5},{0,0}};
			this.setLayout(new SSGLayout(summaryLayout, true));
		}
		setItemIndex();
		initDataLabels();
		InitLabelsNew();
        reloadCaption();
		setBackgroundColor();
		setUpDownColorScheme();
		setCaptionAndDataPanelLayout(m_currPage);
	}
    /**
     * Maps a sync index figure to a word: 1000000000 or more gives the underlying word, other
     * positives Same, negatives Opposite, zero Warrant. For example, "-12.5" gives "Opposite". NaN
     * or an unknown locale yields an empty string, and a null or non-numeric value throws.
     */
    public String formatSyncIndex(String value, String call_put_flag)
    {
        String return_string = "";
        double temp_value = new Double(value).doubleValue();
        if(temp_value > 0)
        {
            if(temp_value >= 1000000000)
            {
                if(locale == 0) { return_string = "Udrly"; }
                if(locale == 1) { return_string = "正股"; }
                if(locale == 2) { return_string = "正股"; }
            }
            else
            {
                if(locale == 0) { return_string = "Same"; }
                if(locale == 1) { return_string = "同步"; }
                if(locale == 2) { return_string = "同步"; }
            }
        }
        if(temp_value < 0)
        {
            if(locale == 0) { return_string = "Opposite"; }
            if(locale == 1) { return_string = "反向"; }
            if(locale == 2) { return_string = "反向"; }
        }
        if(temp_value == 0)
        {
            if(locale == 0) { return_string = "Warrant"; }
            if(locale == 1) { return_string = "窩輪"; }
            if(locale == 2) { return_string = "窝轮"; }
        }
        return return_string;
    }
    /**
     * Only page mode 1 shows the sync index. Other modes leave both labels untouched.
     */
    protected void reloadSyncIndex() 
    {
        if(SWOption == 1)
        {
            String display_value = "";
            String display_string = "";
            // Both labels are fetched from dataLabelList by enum position, so the list must be
            // filled before this runs.
            CellLabel syncIndexLabel = dataLabelList.get(summaryItemIndex.DATAITEM_SYNCINDEX.getValue());        
            CellLabel syncValueLabel = dataLabelList.get(summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue());
            syncIndexLabel.setForeground(dataFg);
            syncValueLabel.setForeground(dataFg);
            try
            {
                // Only REC_TYPE "2" records with a call or put flag get text. Otherwise the labels
                // keep their old text, and only the colour is reset.
                if (pageInfo.REC_TYPE != null &&
                    pageInfo.WARRANT_TYPE != null &&
                    pageInfo.CALL_PUT_FLAG != null &&
                    (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") ||
                    pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) &&
                    pageInfo.REC_TYPE.equals("2"))
                {

                    if (pageInfo.SYNC_INDEX != null) 
                    {
                        double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
                        if (temp_value > 0) 
                        { 
                            // Values of 1000000000 or more show as 0%.
                            if(temp_value >= 1000000000)
                            {
                                display_value = "0";
                            }
                            else
                            {
                                display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
                            }
                        }
                        if (temp_value < 0) 
                        { 
                            // The sign is dropped by cutting after the minus, so "-35.2" is
                            // formatted from "35.2". The word Opposite carries the direction.
                            display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
                        }

                        if (temp_value == 0) { display_value = "0"; }

                        // No % is appended when no value was produced, as with NaN.
                        if (display_value.length() > 0) 
                        { 
                            display_value = display_value + "%"; 
                        }

                        display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);

                        if(locale == 0)
                        {
                            syncIndexLabel.setFont(syncIndexFont_EN);
                        }
                        else if(locale == 1)
                        {
                            syncIndexLabel.setFont(syncIndexFont_TW);
                        }
                        else if(locale == 2)
                        {
                            syncIndexLabel.setFont(syncIndexFont_CN);
                        }
                        syncIndexLabel.setValue(display_string);
                        syncValueLabel.setValue(display_value);
                    }
                    else 
                    {
                        syncIndexLabel.setValue(display_string);
                        syncValueLabel.setValue(display_value);
                    }
                }
            }
            catch (Exception e)
            {
                // A null pageInfo or an unparsable SYNC_INDEX ends up here and writes whatever
                // text was built so far, usually empty strings.
                syncIndexLabel.setValue(display_string);
                syncValueLabel.setValue(display_value);
            }
        }
    }

    /**
     * A suspension flag of "1" takes priority. Otherwise NOM_TYPE N, C or S selects the nominal,
     * close or suspended text. Any other NOM_TYPE, or a null flag, leaves the label as it was.
     */
    protected void setNominalCaption()
    {
        
        CellLabel label;
        if(pageInfo != null)
        {
            // The component at nominalPos must be a CellLabel, or this cast throws.
            label = (CellLabel) captionPanel.getComponent(nominalPos);
            if( pageInfo.SUSPEN_FG != null)
            {
                if ((pageInfo.SUSPEN_FG.equals("1")))
                {
                    switch(locale)
                    {
                         case 0 : label.setValue(suspended_EN); break;
                         case 1 : label.setValue(suspended_TW); break;
                         case 2 : label.setValue(suspended_CN); break;
                    }
                }
                else if((pageInfo != null && pageInfo.SUSPEN_FG != null) && (!pageInfo.SUSPEN_FG .equals("1")) && (pageInfo.NOM_TYPE != null))
                {
                    if( pageInfo.NOM_TYPE.equals("N"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(nominal_EN); break;
                             case 1 : label.setValue(nominal_TW); break;
                             case 2 : label.setValue(nominal_CN); break;
                        }
                    }
                    else if( pageInfo.NOM_TYPE.equals("C"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(close_EN); break;
                             case 1 : label.setValue(close_TW); break;
                             case 2 : label.setValue(close_CN); break;
                        }
                    }
                    else if( pageInfo.NOM_TYPE.equals("S"))
                    {
                        switch(locale)
                        {
                             case 0 : label.setValue(suspended_EN); break;
                             case 1 : label.setValue(suspended_TW); break;
                             case 2 : label.setValue(suspended_CN); break;
                        }
                    }
                }
            }
        }
    }
    /**
     * A negative position means the page has no such label. Only iepievStockPos is checked against
     * the panel size, so the other positions must already be in range.
     */
    protected void setIEPIEVCaption()
    {
        if(pageInfo != null && iepievStockPos < captionPanel.getComponents().length) 
        {
            CellLabel stock_label = iepievStockPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievStockPos);
            CellLabel warrant_label = iepievWarrantPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievWarrantPos);
            CellLabel cbbc_label = iepievCBBCPos < 0 ? null : (CellLabel) captionPanel.getComponent(iepievCBBCPos);
            if(pageInfo.CLOSING_AUCTION_PERIOD != null)
            {
                // During period "P" the label shows iepievPM indexed by locale, so iepievPM needs
                // an entry for each locale in use.
                if (pageInfo.CLOSING_AUCTION_PERIOD.equals("P") ) 
                {
                    // On the warrant page only CBBC objects change. The warrant label is the
                    // fallback when there is no CBBC label.
                    if(SWOption == 1) //warrant page
                    {
                        if(pageInfo.isCBBC()) //CBBC object
                        {
                            if(null != cbbc_label)
                            {
                                cbbc_label.setValue(iepievPM[locale]);
                            }
                            else if(null != warrant_label)
                            {
                                warrant_label.setValue(iepievPM[locale]);
                            }
                        }
                    }
                    else
                    {
                        if(null != stock_label)
                        {
                            stock_label.setValue(iepievPM[locale]);
                        }
                    }
                }
                else 
                {
                    // Outside period "P", the default captions from the locale tables are
                    // restored.
                    switch (locale) {
                        case 0 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_EN[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_EN[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_EN[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                        case 1 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_TW[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_TW[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_TW[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                        case 2 :
                            if(SWOption == 1) //warrant page
                            {
                                if(pageInfo.isCBBC()) //CBBC object
                                {
                                    if(null != cbbc_label)
                                    {
                                        cbbc_label.setValue(CBBC_Caption_CN[summaryItemIndex.CITEM_IEP.getValue()]);
                                    }
                                    else if(null != warrant_label)
                                    {
                                        warrant_label.setValue(warrantCaption_CN[summaryItemIndex.WITEM_IEP.getValue()]);
                                    }
                                }
                            }
                            else
                            {
                                if(null != stock_label)
                                {
                                    stock_label.setValue(stockCaption_CN[summaryItemIndex.SITEM_IEP.getValue()]);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
    /**
     * Returns the first caption slot mapped to itemIndex, or -1 if no slot maps to it.
     */
    public int getIdxOfItem(int itemIndex)
    {
        int idx = -1;
        for(int i = 0; i < itemIndexPos.length; i++)
        {
            if( itemIndexPos[i] == itemIndex )
            {
                idx = i;
                break;
            }
        }
        return idx;
    }
}
