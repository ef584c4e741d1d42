package com.taltelin.smn.singleStockWarrantPower;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import java.awt.Component;
import javax.swing.JPanel;

/*
 * Sets up the caption and value texts for stock, warrant and CBBC views, the column positions
 * and sizes, and the caption and data panel layouts, including showing or hiding the trailing
 * rows for each page.
 */
public class StockSummaryWarrantPower
  extends JPanel
{
  public int nominalPos;
  public int iepievStockPos;
  public int iepievWarrantPos;
  public int iepievCBBCPos;
  public int effGearWarrantPos;
  public int effGearCBBCPos;
  public int cvRatioWarrantPos;
  public int cvRatioCBBCPos;
  public int callExPriceWarrantPos;
  public int callExPriceCBBCPos;
  public int expDateWarrantPos;
  public int expDateCBBCPos;
  public int lstTrDateWarrantWarrantPos;
  public int lstTrDateWarrantCBBCPos;
  public int premiumWarrantPos;
  public int premiumCBBCPos;
  public int captionWidth;
  public int dataWidth;
  public int rowHeight;
  public int nominalRowHeight;
  /**
   * 0 selects the 24-entry layout with no row switching. Any other value selects the 20-entry
   * layout, which switches four rows between pages.
   */
  public int layoutType = 0;
  
  public int BGInterval;
  
public void loadSetting()
  {
    // The _EN, _TW and _CN arrays of each set have the same length and order. The position fields
    // below hold one index per set, not one per language.
    this.stockCaption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Volume", "Turnover", "Fluct%", "Wt Avg", "P/E&EPS", "P/Book", "DPS/Yield", "Shr Iss/Mkt Cap", "RSI 14", "MA 10/50", "52W H/L", "Spread", "Lot Size/CCY", "IEP/V AM", "Imbal. Qty", "Ref Price", "Upper/Lower", "Cooling Ctr.", "Change $", "Change %", "Vol./Turnover", "High/Low", "Open/Close", "Fluct%/Wt Avg", "Yield/DPS", "Mkt Cap/Sh Issued", "Trading Unit", "Spread" };
    this.stockCaption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u6ce2\u5e45", "\u5e73\u5747\u50f9", "\u5e02\u76c8/\u6bcf\u80a1\u76c8\u5229", "\u5e02/\u8cec\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u767c\u884c\u80a1\u6578/\u5e02\u503c", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u50f9\u4f4d", "\u4ea4\u6613\u55ae\u4f4d/\u8ca8\u5e63", "\u958b\u5dffIEP/V", "\u4e0d\u5e73\u8861\u91cf", "\u53c3\u8003\u50f9", "\u50f9\u683c\u9650\u5236", "\u51b7\u975c\u671f\u5012\u6578", "\u5347\u8dcc  $", "\u5347\u8dcc %", "\u6210\u4ea4\u91cf/\u984d", "\u7576\u65e5\u6700\u9ad8/\u6700\u4f4e", "\u958b\u5e02/\u524d\u6536", "\u6ce2\u5e45/\u5e73\u5747\u50f9", "\u606f\u7387/\u6bcf\u80a1\u6d3e\u606f", "\u5e02\u503c/\u767c\u884c\u80a1\u6578", "\u4ea4\u6613\u55ae\u4f4d", "\u5dee\u50f9" };
    this.stockCaption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u6ce2\u5e45", "\u5e73\u5747\u4ef7", "\u5e02\u76c8/\u6bcf\u80a1\u76c8\u5229", "\u5e02/\u8d26\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u53d1\u884c\u80a1\u6570/\u5e02\u503c", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u4ef7\u4f4d", "\u4ea4\u6613\u5355\u4f4d/\u8d27\u5e01", "\u5f00\u5dffIEP/V", "\u4e0d\u5e73\u8861\u91cf", "\u53c2\u8003\u4ef7", "\u4ef7\u683c\u9650\u5236", "\u51b7\u9759\u671f\u5012\u6570", "\u5347\u8dcc  $", "\u5347\u8dcc %", "\u6210\u4ea4\u91cf/\u989d", "\u5f53\u65e5\u6700\u9ad8/\u6700\u4f4e", "\u5f00\u5e02/\u524d\u6536", "\u6ce2\u5e45/\u5e73\u5747\u4ef7", "\u606f\u7387/\u6bcf\u80a1\u6d3e\u606f", "\u5e02\u503c/\u53d1\u884c\u80a1\u6570", "\u4ea4\u6613\u5355\u4f4d", "\u5dee\u4ef7" };
    
    this.warrantCaption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Vol./Turnover", "Wt Avg/Fluct%", "Udrly$/Chg%", "TheoreChg%", "AFESync.Idx", "Prv LP Avg$", "Premium", "Eff. Gear", "I.V.", "Delta", "Cv Ratio", "Ex Price", "Exp Date", "L. Tr. Date", "MA 10/50", "IEP/V AM", "Spread", "Lot Size/CCY" };
    this.warrantCaption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf/\u984d", "\u5e73\u5747\u50f9/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8ad6\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6578", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c", "\u514c\u63db\u6bd4\u7387", "\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "MA 10/50", "\u958b\u5dffIEP/V", "\u50f9\u4f4d", "\u55ae\u4f4d/\u8ca8\u5e63" };
    this.warrantCaption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf/\u989d", "\u5e73\u5747\u4ef7/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8bba\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6570", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c", "\u5151\u6362\u6bd4\u7387", "\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "MA 10/50", "\u5f00\u5e02IEP/V", "\u4ef7\u4f4d", "\u5355\u4f4d/\u8d27\u5e01" };
    
    this.CBBC_Caption_EN = new String[] { "High", "Low", "Open", "Prv Close", "Nominal", "Change $(%)", "Volume", "Turnover", "Wt Avg/Fluct%", "Udrly$/Chg%", "TheoreChg%", "AFESync.Idx", "Prv LP Avg$", "Premium", "Eff. Gear", "Cv Ratio", "Call/Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "IEP/V AM", "Spread", "Lot Size/CCY" };
    this.CBBC_Caption_TW = new String[] { "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u958b\u5e02\u50f9", "\u524d\u6536\u5e02\u50f9", "\u73fe\u6642", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u5e73\u5747\u50f9/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8ad6\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6578", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u514c\u63db\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "\u958b\u5dffIEP/V", "\u50f9\u4f4d", "\u55ae\u4f4d/\u8ca8\u5e63" };
    this.CBBC_Caption_CN = new String[] { "\u5f53\u65e5\u6700\u9ad8", "\u5f53\u65e5\u6700\u4f4e", "\u5f00\u5e02\u4ef7", "\u524d\u6536\u5e02\u4ef7", "\u73b0\u65f6", "\u5347\u8dcc$(%)", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u5e73\u5747\u4ef7/\u6ce2\u5e45", "\u6b63\u80a1$/\u5347\u8dcc%", "\u7406\u8bba\u5347\u8dcc%", "AFE\u540c\u6b65\u6307\u6570", "\u4e0a\u65e5LP\u5e73\u5747$", "\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5151\u6362\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "\u5f00\u5e02IEP/V", "\u4ef7\u4f4d", "\u5355\u4f4d/\u8d27\u5e01" };
    
    this.nominal_EN = "Nominal";
    this.nominal_TW = "\u73fe\u6642";
    this.nominal_CN = "\u73b0\u65f6";
    
    this.suspended_EN = "Suspended";
    this.suspended_TW = "\u505c\u724c";
    this.suspended_CN = "\u505c\u724c";

    this.close_EN = "Day Close";
    this.close_TW = "\u6536\u5e02\u50f9";
    this.close_CN = "\u6536\u5e02\u4ef7";
    
    // Each of these small arrays is indexed by language, with the English text first.
    this.iepievPM = new String[] { "IEP/V PM", "\u6536\u5dffIEP/V", "\u6536\u5e02IEP/V" };

    // These positions are indexes into the caption arrays above. 4 is "Nominal" in every set, and
    // "IEP/V AM" is 19 for stocks and 21 for warrants and CBBCs. Reordering an array means
    // updating these.
    this.nominalPos = 4;
    this.iepievStockPos = 19;
    this.iepievWarrantPos = 21;
    this.iepievCBBCPos = 21;
    this.captionWidth = 98;
    this.dataWidth = 132;
    this.rowHeight = 17;
    this.nominalRowHeight = 25;
    // CBBC captions keep Volume and Turnover as separate rows and have no I.V. or Delta rows. So
    // Premium is 12 for warrants but 13 for CBBCs, while Cv Ratio is 16 for warrants but 15 for
    // CBBCs.
    this.effGearWarrantPos = 13;
    this.effGearCBBCPos = 14;
    this.cvRatioWarrantPos = 16;
    this.cvRatioCBBCPos = 15;
    this.callExPriceWarrantPos = 17;
    this.callExPriceCBBCPos = 16;
    this.expDateWarrantPos = 18;
    this.expDateCBBCPos = 17;
    this.lstTrDateWarrantWarrantPos = 19;
    this.lstTrDateWarrantCBBCPos = 18;
    this.premiumWarrantPos = 12;
    this.premiumCBBCPos = 13;
    
    this.BGInterval = 7;

    this.current_PCTCHG = null;
    
    this.VCMTrigger = new String[] { "VCM Trg.", "VCM\u89f8\u767c", "VCM\u89e6\u53d1" };
    this.EST = new String[] { "Est.", "\u9810\u8a08", "\u9884\u8ba1" };
    this.CAS_POS = new String[] { "Session ", "\u6642\u6bb5", "\u65f6\u6bb5" };
    this.VCMCASReferencePrice = new String[] { " Ref", "\u53c3\u8003\u50f9", "\u53c2\u8003\u4ef7" };
    // These index the stock captions: 20 is Imbal. Qty, 21 Ref Price, 22 Upper/Lower and 23
    // Cooling Ctr.
    this.coolingCounterPos = 23;
    this.upperLowerLimPos = 22;
    this.refPrcPos = 21;
    this.imBalQtyPos = 20;
  }
  
  protected String[] stockCaption_EN;
  protected String[] stockCaption_TW;
  protected String[] stockCaption_CN;
  protected String[] warrantCaption_EN;
  protected String[] warrantCaption_TW;
  protected String[] warrantCaption_CN;
  protected String[] CBBC_Caption_EN;
  protected String[] CBBC_Caption_TW;
  protected String[] CBBC_Caption_CN;

  protected String nominal_EN; protected String nominal_TW; protected String nominal_CN; protected String suspended_EN; 
  protected String suspended_TW;
  protected String suspended_CN;
  protected String close_EN;
  protected String close_TW;
  protected String close_CN;
  protected String[] iepievPM; protected String current_PCTCHG;
  protected JPanel captionPanel;
  protected JPanel dataPanel;
  /**
   * The initial 5 is replaced in setCaptionAndDataPanelLayout before each of its calls to
   * resetPanelsWhenChangePage.
   */
  protected String[] CAS_POS; protected String[] EST; protected String[] VCMTrigger; protected String[] VCMCASReferencePrice; protected int imBalQtyPos; protected int refPrcPos; protected int upperLowerLimPos; protected int coolingCounterPos; protected CellLabel[] captionLabels; private int m_iHideRows = 5;
  
  // Shows one block of m_iHideRows trailing rows and hides the block before it, or the reverse.
  private void resetPanelsWhenChangePage(boolean lastVisible) {
	  // This local array shadows the captionLabels field and holds every component of the panel,
	  // not only CellLabels.
	  Component[] captionLabels = captionPanel.getComponents();
	  Component[] dataLabels = dataPanel.getComponents();
	  int totalCnt = captionLabels.length;
	  int startIdx;
	  // The blocks are counted back from the end of the caption panel. With 20 components and
	  // m_iHideRows 4, the first block is indexes 12-15 and the second is 16-19. The caption panel
	  // needs at least 2 * m_iHideRows components, and the data panel at least as many as the
	  // caption panel, or these loops go out of bounds.
	  startIdx = totalCnt - m_iHideRows*2;
	  
	  for(int i=startIdx; i<(startIdx+m_iHideRows); i++)
	  {
		  captionLabels[i].setVisible(!lastVisible);
		  dataLabels[i].setVisible(!lastVisible);
	  }
	  
	  startIdx = totalCnt - m_iHideRows;
	  for(int i=startIdx; i<(startIdx+m_iHideRows); i++)
	  {
		  captionLabels[i].setVisible(lastVisible);
		  dataLabels[i].setVisible(lastVisible);
	  }
  }
  
  /**
   * captionPanel and dataPanel must already be set. Only page 0 is told apart; any other value
   * selects the second page.
   */
  public void setCaptionAndDataPanelLayout(int page)
  {
    if (this.layoutType == 0)
    {
      // This is set before resetPanelsWhenChangePage runs, because that method reads it to size
      // both blocks. With 0, both of its loops run zero times, so layout type 0 leaves every row's
      // visibility as it is.
      m_iHideRows = 0;
      
      if (page == 0)
      {
        // Both pages of layout type 0 use the same 24 values. 17 equals rowHeight, and the 25 sits
        // at index 4, which is nominalPos, matching nominalRowHeight. They are literals, so
        // editing those fields does not change this grid.
        int[][] captionPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
        

        int[][] dataPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        
        this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
        
        // Page 0 shows the second-to-last block and hides the last one; every other page number
        // gets the reverse.
        resetPanelsWhenChangePage(false);
      }
      else
      {
        int[][] captionPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
        

        int[][] dataPanelGrid = { { 17, 17, 17, 17, 25, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
        
        this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
        
        resetPanelsWhenChangePage(true);
      }
    }
    else
    {
    	// This must match the runs of zero entries in the grids below. Page 0 zeroes the last four
    	// entries and the other page zeroes the four before them, which are the same blocks that
    	// resetPanelsWhenChangePage hides.
    	m_iHideRows = 4;
    	
	  if (page == 0)
	  {
		// This layout has 20 entries, four fewer than layout type 0. Only 16 of them are non-zero
		// on either page.
		int[][] captionPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
	    

	    int[][] dataPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
	    
	    resetPanelsWhenChangePage(false);
	  }
	  else
	  {
		int[][] captionPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0, 10, 10, 10, 10 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.captionPanel.setLayout(new SSGLayout(captionPanelGrid, true));
	    

	    int[][] dataPanelGrid = { { 15, 15, 15, 10, 10, 10, 10, 10, 10, 10, 10, 10, 0, 0, 0, 0, 10, 10, 10, 10 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	    this.dataPanel.setLayout(new SSGLayout(dataPanelGrid, true));
	    resetPanelsWhenChangePage(true);
	  }
    }
  }
}
