package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StockSummaryWarrantPower extends JPanel
{
  private CellLabel tmpPremium;
  private CellLabel tmpCvRatio;
  public Color captionFg;
  public Color captionBg;
  protected Color colorUp;
  protected Color colorDown;
  protected Color lightColorUp;
  protected Color lightColorDown;
  public Font dataFont;
  public Color dataFg;
  public Color dataBg;
  public Color CBBC_Fg;
  public Color CBBC_Bg;
  public Font nominalDataFont;
  public Color nominalDataFg;
  public Color nominalDataBg;
  public int dataWidth;
  public int rowHeight;
  public int nominalRowHeight;
  public int layoutType = 0;
  public Color BGIntervalColor;
  protected JPanel captionPanel;
  protected JPanel dataPanel;
  protected JPanel mainPanel;
  protected JButton switchButton;
  protected int locale;
  protected int SWOption;
  protected CellLabel[] captionLabels;
  private int m_currPage = 0;//current content in current page
  private int m_iHideRows = 5;
  protected Vector<JPanel> vecPanel = new Vector<>();/*vector of JPanel*/
  protected Vector<CellLabel> dataLabelList = new Vector<>();

  public void setPageText()
  {
	// Locales 1 and 2 use the same text. Any other locale leaves the button text unchanged.
	switch (DataBridge.getLocale())
	{
		case 0:
			if (m_currPage == 0)
			{
				switchButton.setText("more    1/2 >>");
				break;
			}
			switchButton.setText("more    2/2 >>");
			break;
		case 1:
			if (m_currPage == 0)
			{
				switchButton.setText("\u66f4\u591a    1/2 >>");
				break;
			}
			switchButton.setText("\u66f4\u591a    2/2 >>");
			break;
		case 2:
			if (m_currPage == 0)
			{
				switchButton.setText("\u66f4\u591a    1/2 >>");
				break;
			}
			switchButton.setText("\u66f4\u591a    2/2 >>");
			break;
		default:
			break;
	}
  }

  public void init()
  {
	// SWOption is reset to 0 here, so setBackgroundColor at the end of init always takes the
	// block-stripe branch.
	locale = 0;
	SWOption = 0;
	setItemIndex();
	int[][] summaryLayout = {{100, 0}, {0, 0}};
	setLayout(new SSGLayout(summaryLayout, true));
	int[][] main = {{98, 132}, {0, 0}};
	mainPanel = new JPanel();
	mainPanel.setLayout(new SSGLayout(main, false));
	captionPanel = new JPanel();
	vecPanel.add(captionPanel);
	captionPanel.setOpaque(true);
	// captionBg, dataBg and the fonts and colours used by initDataLabels are read here, so they
	// must be assigned before init is called.
	captionPanel.setBackground(captionBg);
	dataPanel = new JPanel();
	vecPanel.add(dataPanel);
	dataPanel.setOpaque(true);
	dataPanel.setBackground(dataBg);
	setCaptionAndDataPanelLayout(m_currPage);
	initDataLabels();
	InitLabelsNew();
	mainPanel.add(captionPanel);
	mainPanel.add(dataPanel);
	add(mainPanel);
	switchButton=new JButton();
	switchButton.addActionListener(
				new java.awt.event.ActionListener()
				 {

					 public void actionPerformed(java.awt.event.ActionEvent e)
					 {
						 // m_currPage only ever holds 0 or 1; the label is updated before the
						 // panels are rebuilt for the new page.
						 m_currPage=m_currPage==0?1:0;//toggle between pages
						 setPageText();
						 setCaptionAndDataPanelLayout(m_currPage);	//update the page content
					 }

				 }
							);

	  add(switchButton);
	  setBackgroundColor();
	  reloadCaption();
    rescale();
  }

  private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo)
  {
	if (pageInfo == null)
	{
		return;
	}
	Component[] cellLabels = dataPanel.getComponents();
	Component[] captionLabels = captionPanel.getComponents();
	switch (SWOption)
	{
		case 1:
		{
			// warrant types 11 and 12 are CBBC; their call price cell is highlighted unless the call flag is unknown
			if (pageInfo.WARRANT_TYPE != null && (pageInfo.WARRANT_TYPE.compareTo("11") == 0
					|| pageInfo.WARRANT_TYPE.compareTo("12") == 0))
			{
				int CBBC_callValue = -1;
				try
				{
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				}
				catch (Exception e) {}
				// The index is looked up only after the parse, so a CALL_FG that is null or not a
				// number leaves CBBC_callValue at -1 and the cell gets the plain caption and data
				// colours.
				int cellidx = getIdxOfItem(summaryItemIndex.CITEM_CALLEXPRC.getValue());
				// Only flag values 0, 1 and 2 get the CBBC highlight; any other value, including
				// -1 from a failed parse, resets the cell to default colours.
				if (CBBC_callValue != 0 && CBBC_callValue != 1 && CBBC_callValue != 2)
				{
					captionLabels[cellidx].setBackground(captionBg);
					captionLabels[cellidx].setForeground(captionFg);
					cellLabels[cellidx].setBackground(dataBg);
					cellLabels[cellidx].setForeground(dataFg);
					((CellLabel) cellLabels[cellidx]).setBorderColor(dataBg);
					// This break sits inside the case block, so it leaves the whole switch and the
					// CBBC colours below are skipped.
					break;
				}
				captionLabels[cellidx].setBackground(CBBC_Bg);
				captionLabels[cellidx].setForeground(CBBC_Fg);
				cellLabels[cellidx].setBackground(CBBC_Bg);
				cellLabels[cellidx].setForeground(CBBC_Fg);
				((CellLabel) cellLabels[cellidx]).setBorderColor(CBBC_Bg);
				break;
			}
			// For a non-CBBC type the conversion ratio cell is reset to default colours, in case
			// it was highlighted for an earlier item.
			int cellidx = getIdxOfItem(summaryItemIndex.WITEM_CVRATIO.getValue());
			captionLabels[cellidx].setBackground(captionBg);
			captionLabels[cellidx].setForeground(captionFg);
			cellLabels[cellidx].setBackground(dataBg);
			cellLabels[cellidx].setForeground(dataFg);
			((CellLabel) cellLabels[cellidx]).setBorderColor(dataBg);
			break;
		}
		default:
			break;
	}
  }

  public void setBackgroundColor()
  {
	Component[] captionLabels = captionPanel.getComponents();
	Component[] dataLabels = dataPanel.getComponents();
	if (SWOption == 1)
	{
		// Each caption index is also used on dataLabels, so the data panel needs at least as many
		// components as the caption panel.
		for (int i = 0; i < captionLabels.length; i++)
		{
			Color updateColor = dataBg;
			// In this layout rows 5 to 10 and every row after 19 get the interval colour.
			if (i >= 5 && i < 11)
			{
				updateColor = BGIntervalColor;
			}
			else if (i > 19)
			{
				updateColor = BGIntervalColor;
			}
			captionLabels[i].setBackground(updateColor);
			if (dataLabels[i] instanceof CellLabel)
			{
				dataLabels[i].setBackground(updateColor);
				((CellLabel) dataLabels[i]).setUpBackground(updateColor);
				((CellLabel) dataLabels[i]).setDownBackground(updateColor);
				((CellLabel) dataLabels[i]).setBorderColor(updateColor);
			}
			else
			{
				// A data slot that is not a CellLabel is cast to JPanel, and every child is cast
				// to CellLabel. Any other component type throws ClassCastException.
				Component[] temp = ((JPanel) dataLabels[i]).getComponents();
				for (Component comp : temp)
				{
					comp.setBackground(updateColor);
					((CellLabel) comp).setUpBackground(updateColor);
					((CellLabel) comp).setDownBackground(updateColor);
					((CellLabel) comp).setBorderColor(updateColor);
				}
			}
		}
	}
	else
	{
		// rows alternate colour in blocks of intervalRows; the hidden rows at the end share one block colour
		int intervalRows = 5;
		if (layoutType == 1)
		{
			intervalRows = 4;
		}
		// The last m_iHideRows * 2 rows form the hidden block. With 32 captions and m_iHideRows 5,
		// hideIndex is 22.
		int hideIndex = captionLabels.length - m_iHideRows * 2;
		int iRangeIdx = hideIndex;
		if (layoutType == 1)
		{
			// Rounds hideIndex up to a multiple of m_iHideRows, so 22 becomes 25 and 25 stays 25.
			// With intervalRows 4, 25 / 4 = 6 is even, so the hidden rows keep dataBg.
			iRangeIdx = hideIndex % m_iHideRows == 0 ? hideIndex : (hideIndex / m_iHideRows + 1) * m_iHideRows;
		}
		for (int i = 0; i < captionLabels.length; i++)
		{
			Color updateColor = dataBg;
			// Visible rows switch colour every intervalRows rows. With intervalRows 5, rows 0-4
			// use dataBg, rows 5-9 use BGIntervalColor, and so on.
			if (i < hideIndex && i / intervalRows % 2 != 0)
			{
				updateColor = BGIntervalColor;
			}
			else if (i >= hideIndex && iRangeIdx / intervalRows % 2 != 0)
			{
				updateColor = BGIntervalColor;
			}
			captionLabels[i].setBackground(updateColor);
			if (dataLabels[i] instanceof CellLabel)
			{
				dataLabels[i].setBackground(updateColor);
				((CellLabel) dataLabels[i]).setUpBackground(updateColor);
				((CellLabel) dataLabels[i]).setDownBackground(updateColor);
				((CellLabel) dataLabels[i]).setBorderColor(updateColor);
			}
			else
			{
				Component[] temp = ((JPanel) dataLabels[i]).getComponents();
				for (Component comp : temp)
				{
					comp.setBackground(updateColor);
					((CellLabel) comp).setUpBackground(updateColor);
					((CellLabel) comp).setDownBackground(updateColor);
					((CellLabel) comp).setBorderColor(updateColor);
				}
			}
		}
	}
  }

  public void initDataLabels() {   
     	// Clearing first lets this method be called again without the list growing.
     	dataLabelList.clear();
        CellLabel cellLabel;
        for(int i=0; i<summaryItemIndex.MAX_DATA_COUNT.getValue(); i++)
        {
        	if (i == summaryItemIndex.DATAITEM_NOMINAL.getValue()) {   
               		cellLabel = new  CellLabel(nominalDataFont,dataWidth,nominalRowHeight,
                                          nominalDataFg, nominalDataBg, nominalDataBg,(short)0);
               		cellLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
               		cellLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
               		cellLabel.setBorder(true);
        	}
        	else if (i == summaryItemIndex.DATAITEM_NET_CHANGE.getValue()) {
        		        	
        		// The net change and percent change cells share one row. Their bounds are 0-55 and
        		// 55-130, together a 130-pixel span.
        		cellLabel = new  CellLabel(dataFont,55,rowHeight,
                 		dataFg,BGIntervalColor,null,(short)0);
        		cellLabel.setRightSpace(0);
				cellLabel.setBounds(0,0,55,rowHeight);
        		cellLabel.setBorder(true);
			}				    
        	else if (i == summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()) {
        		cellLabel = new  CellLabel(dataFont,75,rowHeight,
                 		dataFg,BGIntervalColor,null,(short)0);
				cellLabel.setBounds(55,0,75,rowHeight);
        		cellLabel.setRightSpace(0);
        		cellLabel.setBorder(true);
			}
        	else if (i == summaryItemIndex.DATAITEM_VOLUME.getValue() || i == summaryItemIndex.DATAITEM_TURNOVER.getValue()
        			|| i == summaryItemIndex.DATAITEM_COOLING.getValue()) {
        		cellLabel = new  CellLabel(dataFont,65,rowHeight,
        				dataFg, dataBg,dataBg, (short)0);
           		cellLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
           		cellLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
           		cellLabel.setBorder(true);
			}
        	else if (i == summaryItemIndex.DATAITEM_FLUCT.getValue() || i == summaryItemIndex.DATAITEM_WTAVG.getValue()
        			|| i == summaryItemIndex.DATAITEM_PER.getValue() || i == summaryItemIndex.DATAITEM_EPS.getValue()
        			|| i == summaryItemIndex.DATAITEM_PBOOK.getValue() || i == summaryItemIndex.DATAITEM_DPS.getValue()
        			|| i == summaryItemIndex.DATAITEM_YEILD.getValue() || i == summaryItemIndex.DATAITEM_MA10.getValue()
        			|| i == summaryItemIndex.DATAITEM_MA50.getValue() || i == summaryItemIndex.DATAITEM_52WH.getValue()
        			|| i == summaryItemIndex.DATAITEM_52WL.getValue() || i == summaryItemIndex.DATAITEM_BIDSPR.getValue()
        			|| i == summaryItemIndex.DATAITEM_ASKSPR.getValue() || i == summaryItemIndex.DATAITEM_LOTSIZE.getValue()
        			|| i == summaryItemIndex.DATAITEM_CCY.getValue() || i == summaryItemIndex.DATAITEM_IEP.getValue()
        			|| i == summaryItemIndex.DATAITEM_IEV.getValue() || i == summaryItemIndex.DATAITEM_UPPERPRC.getValue()
        			|| i == summaryItemIndex.DATAITEM_LOWERPRC.getValue() || i == summaryItemIndex.DATAITEM_IV.getValue()
        			|| i == summaryItemIndex.DATAITEM_UNDLY.getValue() || i == summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()
        			|| i == summaryItemIndex.DATAITEM_THEORECHG.getValue() || i == summaryItemIndex.DATAITEM_SYNCINDEX.getValue()
        			|| i == summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue() || i == summaryItemIndex.DATAITEM_LPBUY.getValue()
        			|| i == summaryItemIndex.DATAITEM_LPSELL.getValue() || i == summaryItemIndex.DATAITEM_WARRANTPRE.getValue()
        			|| i == summaryItemIndex.DATAITEM_EFFGEAR.getValue() || i == summaryItemIndex.DATAITEM_DELTA.getValue()
        			|| i == summaryItemIndex.DATAITEM_CVRATIO.getValue() || i == summaryItemIndex.DATAITEM_EXPRICE.getValue()
        			|| i == summaryItemIndex.DATAITEM_EXPDATE.getValue()){
        		cellLabel = new  CellLabel(dataFont,62,rowHeight,
        				dataFg, dataBg,null, (short)0);
           		cellLabel.setValueUpColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setValueDownColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setBorder(true);
           		
           		if (i == summaryItemIndex.DATAITEM_CVRATIO.getValue()){
           			// A reference to the conversion ratio label is kept apart from the list.
           			tmpCvRatio  = cellLabel;
           		}
			}
        	else if (i == summaryItemIndex.DATAITEM_ISSUESHARE.getValue() || i == summaryItemIndex.DATAITEM_MKTCAP.getValue()
        			|| i == summaryItemIndex.DATAITEM_RSI14.getValue() || i == summaryItemIndex.DATAITEM_IMBQTY.getValue()
        			|| i == summaryItemIndex.DATAITEM_PREMIUM.getValue() || i == summaryItemIndex.DATAITEM_LPRDATE.getValue()){
        		cellLabel = new  CellLabel(dataFont,dataWidth,rowHeight,
        				dataFg, dataBg,dataBg, (short)0);
           		cellLabel.setValueUpColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setValueDownColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow ,SMNUtil.color_yellow);
           		cellLabel.setBorder(true);
           		
           		if (i == summaryItemIndex.DATAITEM_PREMIUM.getValue()){
           			// A reference to the premium label is kept apart from the list.
           			tmpPremium = cellLabel;
           		}
			}
        	else  {
        		
        		cellLabel = new  CellLabel(dataFont,dataWidth,rowHeight,
                 		dataFg, dataBg,null, (short)0);
            }        
            
				// The list is empty at the start and i only increases, so each label's list
				// position equals its item index.
				dataLabelList.add(i,cellLabel);
        }
    }
}
