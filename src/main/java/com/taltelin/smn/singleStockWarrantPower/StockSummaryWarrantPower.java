package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Summary panel for a stock, warrant or CBBC. SWOption picks the item set and layoutType picks the
 * stock layout. The positions below hold only for the option and layout in effect when
 * setItemIndex last ran.
 */
public class StockSummaryWarrantPower extends javax.swing.JPanel {

    
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    
    /**
     * These are the values of SWOption. The code below compares SWOption with these names and also
     * with the literal 0, so stock_option must stay 0.
     */
    public final static int stock_option = 0;
    public final static int warrant_option = 1;
    
    public static final String premiumCaption_EN = "Premium";
    public static final String premiumCaption_TW = "溢價";
    public static final String premiumCaption_CN = "溢價";
    
    public static final String discountCaption_EN = "Discount";
    public static final String discountCaption_TW = "折讓";
    public static final String discountCaption_CN = "折讓";
    
    public int premiumPos = -1;
	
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

    /**
     * Row positions of items, set by setItemPos. A value of -1 means the item has no row for the
     * current option and layout. Only the group that matches SWOption is refreshed.
     */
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
    public int layoutType = 0;
    
    public int BGInterval;
    public Color BGIntervalColor;

    protected String [] stockCaption_EN;
    protected String [] stockCaption_TW;
    protected String [] stockCaption_CN;
    
    protected String [] warrantCaption_EN;
    protected String [] warrantCaption_TW;
    protected String [] warrantCaption_CN;
    
    protected String [] CBBC_Caption_EN;
    protected String [] CBBC_Caption_TW;
    protected String [] CBBC_Caption_CN;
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
    private int m_FontSizeOffset = 0; //Font Size Offset

    protected String current_PCTCHG;
        
    protected JPanel captionPanel;
    protected JPanel dataPanel;
    protected JPanel mainPanel;
    protected JButton switchButton;
	
    protected int locale;
    protected int SWOption;
    protected PageInfo pageInfo;
	
    protected int totalRow;
    protected int width;
    protected int height;
    
    protected String VCM = "VCM";
    protected String[] CAS_POS;
    protected String[] EST;
    protected String[] VCMTrigger;
    protected Color colorVCMTriggerOn = Color.red;
    protected Color fgcolorVCMTriggerOn = Color.white;
    protected String[] VCMCASReferencePrice; //VCM CAS Reference Price
    protected String[] VCMCoolingOffCountDown; 
    protected UpdateVCMCountDownThread VCMCountdownThread; 
    protected int imBalQtyPos;
    protected int refPrcPos;
    protected int upperLowerLimPos;
    
    protected int coolingCounterPos; 
     
    protected CellLabel[] captionLabels;
    
    private CellLabel tmpPremium;
    private CellLabel tmpCvRatio;
    
    /**
     * Each array is indexed by language, in the order English, traditional Chinese, simplified
     * Chinese.
     */
    public final static String [] balanced = {"Balance", "平衡", "平衡"};
    public final static String [] buy = {"Buy", "買入", "买入"};
    public final static String [] sell = {"Sell", "賣出", "卖出"};
    
    public Thread reloadThread;
    
    private int[] itemIndexPos;
    private int m_currPage = 0;
    private int m_iHideRows = 5;
    protected Vector<JPanel>vecPanel = new Vector<JPanel>();
    
    protected Vector<CellLabel> dataLabelList = new Vector<CellLabel>();
    private Vector<Integer> enlargeFontList = new Vector<Integer>();
    
    /**
     * Item ids in four groups: DATAITEM, SITEM, WITEM and CITEM. Ids restart at 0 in each group,
     * so constants in different groups share values; SITEM_HIGH, WITEM_HIGH and CITEM_HIGH are all
     * 0. To tell groups apart, compare the constants, not their getValue results.
     */
    public static enum summaryItemIndex{
    	DATAITEM_HIGH(0), 
    	DATAITEM_LOW(1), 
    	DATAITEM_OPEN(2), 
    	DATAITEM_CLOSE(3), 
    	DATAITEM_NOMINAL(4),
    	DATAITEM_NET_CHANGE(5), 
    	DATAITEM_PCT_CHANGE(6),
    	DATAITEM_VOLUME(7), 
    	DATAITEM_TURNOVER(8),
    	DATAITEM_FLUCT(9), 
    	DATAITEM_WTAVG(10),
    	DATAITEM_PER(11), 
    	DATAITEM_EPS(12), 
    	DATAITEM_PBOOK(13),
    	DATAITEM_DPS(14), 
    	DATAITEM_YEILD(15), 
    	DATAITEM_ISSUESHARE(16),
    	DATAITEM_MKTCAP(17), 
    	DATAITEM_RSI14(18), 
    	DATAITEM_MA10(19),
    	DATAITEM_MA50(20), 
    	DATAITEM_52WH(21), 
    	DATAITEM_52WL(22),
    	DATAITEM_BIDSPR(23), 
    	DATAITEM_ASKSPR(24), 
    	DATAITEM_LOTSIZE(25),
    	DATAITEM_CCY(26), 
    	DATAITEM_IEP(27), 
    	DATAITEM_IEV(28),
    	DATAITEM_IMBQTY(29),
        DATAITEM_PREMIUM(30),
        DATAITEM_UPPERPRC(31),
        DATAITEM_LOWERPRC(32),
        DATAITEM_COOLING(33),
    	DATAITEM_IV(34),
    	DATAITEM_UNDLY(35),
    	DATAITEM_UNDLYPCTCHG(36),
    	DATAITEM_DELTA(37),
    	DATAITEM_THEORECHG(38),
    	
    	DATAITEM_SYNCINDEX(39),
    	DATAITEM_SYNCIDXVALUE(40),
    	
    	DATAITEM_LPBUY(41),
    	DATAITEM_LPSELL(42),
    	DATAITEM_WARRANTPRE(43),
    	DATAITEM_EFFGEAR(44),
    	DATAITEM_CVRATIO(45),
    	DATAITEM_EXPRICE(46),
    	DATAITEM_EXPDATE(47),
    	DATAITEM_LPRDATE(48),
    	
    	/**
    	 * One past the last DATAITEM id (48), so it works as a count.
    	 */
    	MAX_DATA_COUNT(49), 
    	
    	SITEM_HIGH(0),
    	SITEM_LOW(1), 
    	SITEM_OPEN(2), 
    	SITEM_CLOSE(3), 
    	SITEM_NOMINAL(4),
    	SITEM_CHANGE(5), 
    	SITEM_VOLUME(6), 
    	SITEM_TURNOVER(7),
    	SITEM_FLUCT(8), 
    	SITEM_WTAVG(9), 
    	SITEM_EPS(10), 
    	SITEM_PBOOK(11),
    	SITEM_DPSYIELD(12),
    	SITEM_MKTCAP(13), 
    	SITEM_RSI14(14), 
    	SITEM_MA10(15),
    	SITEM_52WHL(16), 
    	SITEM_SPREAD(17), 
    	SITEM_LOTSIZE(18),
    	SITEM_IEP(19), 
    	SITEM_IMBAL(20), 
    	SITEM_REFPRICE(21),
    	SITEM_UPPERLOWER(22),
    	SITEM_COOLING(23),
    	
    	// Items used by the alternative stock layout
    	SITEM_NET_CHANGE(24),
    	SITEM_PCT_CHANGE(25),
    	SITEM_VOLTURNOVER(26),
    	SITEM_HIGHLOW(27),
    	SITEM_OPENCLOSE(28),
    	SITEM_FLUCTAVG(29),
    	SITEM_YIELDDPS(30),
    	SITEM_CAPISSUE(31),
    	SITEM_LOT(32),
    	SITEM_SPREAD2(33),
    	
    	MAX_SITEM_COUNT(32), 
    	
    	WITEM_HIGH(0),
    	WITEM_LOW(1), 
    	WITEM_OPEN(2), 
    	WITEM_PREVCLOSE(3), 
    	WITEM_NOMINAL(4),
    	WITEM_CHANGE(5), 
    	WITEM_VOLTURNOVER(6), 
    	WITEM_WTAVG(7),
    	WITEM_UDRLY(8), 
    	WITEM_THEORECHG(9),
    	
            WITEM_AFESYNC(10),
            WITEM_PREVAVG(11),
    	
    	WITEM_PREMIUM(12),
    	WITEM_EFFGEAR(13), 
    	WITEM_IV(14), 
    	WITEM_DELTA(15),
    	WITEM_CVRATIO(16), 
    	WITEM_EXPRICE(17), 
    	WITEM_EXPDATE(18), 
    	WITEM_LTRDATE(19),
    	WITEM_MA10(20), 
    	WITEM_IEP(21), 
    	WITEM_SPREAD(22),
    	WITEM_LOTSIZE(23),
        
        /**
         * Count of the WITEM ids 0-23. defineIdxOfItem uses it as a loop bound, so it must grow
         * with any new warrant item, and so must the 24-slot array there.
         */
        MAX_WITEM_COUNT(24), 
        
        
        CITEM_HIGH(0),
        CITEM_LOW(1), 
        CITEM_OPEN(2),
        CITEM_PRVCLOSE(3), 
        CITEM_NOMINAL(4),
        CITEM_CHANGE(5),
        CITEM_VOLUME(6), 
        CITEM_TURNOVER(7),
        CITEM_WTAVG(8), 
        CITEM_UDRLY(9),
        CITEM_THEORE(10),
        CITEM_AFESYNC(11),
        CITEM_PRVAVG(12),
        CITEM_PREMIUM(13),
        CITEM_EFFGEAR(14), 
        CITEM_CVRATIO(15), 
        CITEM_CALLEXPRC(16), 
        CITEM_EXPDATE(17),  
        CITEM_LTRDATE(18), 
        CITEM_RSI14(19), 
        CITEM_MA10(20), 
        CITEM_IEP(21), 
        CITEM_SPREAD(22), 
        CITEM_LOTSIZE(23),         
        /**
         * Count of the CITEM ids 0-23. It equals the warrant count, which is why one 24-slot array
         * serves both.
         */
        MAX_CITEM_COUNT(24);         
                
        /**
         * This is the value given in the declaration, not the ordinal, so values repeat across
         * groups.
         */
        private int itemIndex;
        
        private summaryItemIndex(int idx) {
            itemIndex = idx;
        }
        
        public int getValue() {
            return itemIndex;
        }
    }
       
    /**
     * A nonzero offset adds to the running total and zero resets it. For example, +1, +1, -1 gives
     * 1, and a following 0 gives 0. rescale runs in every case, so the panel follows the new
     * offset.
     */
    public void ChangeCurrentFont(int iOffset)
    {
        //Font Size Offset
        if (iOffset != 0)
        {
            m_FontSizeOffset += iOffset;
        }
        else
        {
            m_FontSizeOffset = 0;
        }
        
        rescale();
    }
    
    /**
     * Width and height start at 200 by 400, and totalRow is set before loadSetting and init are
     * called.
     */
    public StockSummaryWarrantPower(int totalRow) {
        width  = 200;
        height = 400;
        
        this.totalRow = totalRow;
        // VCM countdown
        if(VCMCountdownThread == null)
        {
            String temp = SMP.getConfig("EnableVCMCountDown");
            // A missing key counts as enabled. The thread is off only when the setting, once
            // trimmed, is something other than "T" in any case.
            boolean enableVCMCountDown = (temp == null || temp.trim().equalsIgnoreCase("T"))? true:false;
            if(enableVCMCountDown)
            {
                // Each panel starts its own thread. When the setting disables it,
                // VCMCountdownThread stays null.
                VCMCountdownThread = new UpdateVCMCountDownThread();
                VCMCountdownThread.start();
            }
        }
        loadSetting();
        init();    
    }

    public void changeLayout(int layoutId)
    {
        // Layouts apply only to stocks. For warrants and CBBCs the call is ignored and layoutType
        // keeps its value.
        if(SWOption != 0) return; //only stock 
        // Picking the same layout again does not reload the page.
        if(layoutType != layoutId)
        {
            layoutType = layoutId;
            reloadData(pageInfo);
        }
    }
    
    /**
     * A value of -1 marks an item with no row. enlargeFontList must be emptied here because
     * setEnlargeFontList only appends; otherwise each rebuild would add duplicate positions.
     */
    public void clearItemPos()
    {
        coolingCounterPos = imBalQtyPos= upperLowerLimPos = -1;
        iepievStockPos = -1;
        iepievCBBCPos = -1;
        iepievWarrantPos = -1;
        effGearCBBCPos = -1;
        cvRatioCBBCPos = -1;
        callExPriceCBBCPos = -1;
        expDateCBBCPos = -1;
        lstTrDateWarrantCBBCPos = -1;
        premiumCBBCPos = -1;
        
        nominalPos = -1;
        effGearWarrantPos = -1;
        cvRatioWarrantPos = -1;
        callExPriceWarrantPos = -1;
        expDateWarrantPos = -1;
        lstTrDateWarrantWarrantPos = -1;
        premiumWarrantPos = -1;
        enlargeFontList.clear();
    }
    
    /** Index of items for the alternative stock layout */
    public void setHsbcIdxOfItem()
    {
        int i = 0;
        // The size must equal the number of assignments below. Adding an item without enlarging
        // the array throws ArrayIndexOutOfBoundsException.
        itemIndexPos = new int[20]; //20 items in the alternative layout

        itemIndexPos[i++] = summaryItemIndex.SITEM_NOMINAL.getValue();  //0 Nominal
        itemIndexPos[i++] = summaryItemIndex.SITEM_NET_CHANGE.getValue();//1  = CHANGE, NET_CHANGE
        itemIndexPos[i++] = summaryItemIndex.SITEM_PCT_CHANGE.getValue();//2 = Pct_Change
        itemIndexPos[i++] = summaryItemIndex.SITEM_VOLTURNOVER.getValue();//3 = VOLTURNOVER
        itemIndexPos[i++] = summaryItemIndex.SITEM_HIGHLOW.getValue();//4  =HIGHLOW
        itemIndexPos[i++] = summaryItemIndex.SITEM_OPENCLOSE.getValue();//5 = OPENCLOSE        
        itemIndexPos[i++] = summaryItemIndex.SITEM_52WHL.getValue();  //6 = 52WHL
        itemIndexPos[i++] = summaryItemIndex.SITEM_LOT.getValue();  //7 = SITEM_LOT
            
        itemIndexPos[i++] = summaryItemIndex.SITEM_SPREAD2.getValue();  //8 = SITEM_SPREAD2
        itemIndexPos[i++] = summaryItemIndex.SITEM_FLUCTAVG.getValue();  //9 = FLUCTAVG
        
        itemIndexPos[i++] = summaryItemIndex.SITEM_EPS.getValue();//10 = EPS
        itemIndexPos[i++] = summaryItemIndex.SITEM_YIELDDPS.getValue();//11 = YIELDDPS
        itemIndexPos[i++] = summaryItemIndex.SITEM_CAPISSUE.getValue();//12 = CAPISSUE
        itemIndexPos[i++] = summaryItemIndex.SITEM_RSI14.getValue();//13 = RSI14
        itemIndexPos[i++] = summaryItemIndex.SITEM_MA10.getValue();//14 = SITEM_MA10
        itemIndexPos[i++] = summaryItemIndex.SITEM_IEP.getValue();//15 = IEP
        
        itemIndexPos[i++] = summaryItemIndex.SITEM_IMBAL.getValue();//16 = IMBAL
        itemIndexPos[i++] = summaryItemIndex.SITEM_REFPRICE.getValue();//17= REFPRICE
        itemIndexPos[i++] = summaryItemIndex.SITEM_UPPERLOWER.getValue();//18 = UPPERLOWER
        itemIndexPos[i++] = summaryItemIndex.SITEM_COOLING.getValue();//19 = COOLING
    }
    
    /** define index of Item for mapping itemIndexPos*/
    public void defineIdxOfItem()
    {
        int i =0;
        if(SWOption == stock_option)  //stock option
        {            
            if(0==layoutType)
            {
                // SITEM_NET_CHANGE is 24, the first id used only by the alternative layout. It
                // therefore doubles as the count of standard items, SITEM_HIGH to SITEM_COOLING.
                int length = summaryItemIndex.SITEM_NET_CHANGE.getValue();
                itemIndexPos = new int[length];
                for (i=0; i< length; i++) //0-23: every standard stock item
                    itemIndexPos[i] = i;                
            }
            else  //alternative layout (20)
                setHsbcIdxOfItem();    
        }
        else  //OPTION (Warrant, CBBC) 
        {
            itemIndexPos = new int[24]; //24 for warrant and CBBC
            if ((pageInfo!= null) && (pageInfo.isCBBC())) //cbbc
            {
                if(0==layoutType)
                {
                    for (i=0; i< summaryItemIndex.MAX_CITEM_COUNT.getValue(); i++)
                        itemIndexPos[i] = i;  //24 for CBBC: get all data except Max_CBBC_Count
                }
            }
            else//warrant 
            {
                if(0==layoutType)
                {
                    for (i=0; i< summaryItemIndex.MAX_WITEM_COUNT.getValue(); i++)
                        itemIndexPos[i] = i;  //24 for Warrant: get all data except Max_Warrant_Count
                }
            }
        }
    }
    
    /** Get position of each item using order of Item */
    public void setItemPos()
    {
        if(SWOption == 0) //stock
        {
            nominalPos = getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue());
            iepievStockPos = getIdxOfItem(summaryItemIndex.SITEM_IEP.getValue());
            imBalQtyPos = getIdxOfItem(summaryItemIndex.SITEM_IMBAL.getValue());
            coolingCounterPos = getIdxOfItem(summaryItemIndex.SITEM_COOLING.getValue());
            upperLowerLimPos = getIdxOfItem(summaryItemIndex.SITEM_UPPERLOWER.getValue());
            refPrcPos = getIdxOfItem(summaryItemIndex.SITEM_REFPRICE.getValue());
        }
        else // warrant or cbbc
        {            
            if ((pageInfo!= null) && (pageInfo.isCBBC())) //cbbc
            {   
                nominalPos = getIdxOfItem(summaryItemIndex.CITEM_NOMINAL.getValue());
                iepievCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_IEP.getValue());
                effGearCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_EFFGEAR.getValue());
                cvRatioCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_CVRATIO.getValue());
                callExPriceCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_CALLEXPRC.getValue());
                expDateCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_EXPDATE.getValue());
                lstTrDateWarrantCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_LTRDATE.getValue());
                premiumCBBCPos = getIdxOfItem(summaryItemIndex.CITEM_PREMIUM.getValue());
            }
            else//warrant
            {
                nominalPos = getIdxOfItem(summaryItemIndex.WITEM_NOMINAL.getValue());
                iepievWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_IEP.getValue());
                effGearWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EFFGEAR.getValue());
                cvRatioWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_CVRATIO.getValue());
                callExPriceWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EXPRICE.getValue());
                expDateWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_EXPDATE.getValue());
                lstTrDateWarrantWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_LTRDATE.getValue());
                premiumWarrantPos = getIdxOfItem(summaryItemIndex.WITEM_PREMIUM.getValue());
            }
        }
    }
    
    /** Items shown with an enlarged font */
    public void setEnlargeFontList()
    {
    	if(SWOption == 0){
    		if(0==layoutType) 
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue()));
    		else    //alternative layout
            {
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NOMINAL.getValue()));
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_NET_CHANGE.getValue()));    //=changePos
                enlargeFontList.add(getIdxOfItem(summaryItemIndex.SITEM_PCT_CHANGE.getValue()));    //=pctPos
            }
    	}
    	else{
    			if ((pageInfo!= null) && (pageInfo.isCBBC())){ 
                    enlargeFontList.add(getIdxOfItem(summaryItemIndex.CITEM_NOMINAL.getValue()));
    		}
                else    //warrant item
                        enlargeFontList.add(getIdxOfItem(summaryItemIndex.WITEM_NOMINAL.getValue())); 
    	}
    }
    
    /**
     * The order matters. Clearing comes first so that stale positions and enlarged rows do not
     * survive. itemIndexPos is rebuilt for the current option and layout before the position
     * lookups that follow.
     */
    public void setItemIndex()
    {
        clearItemPos();
        defineIdxOfItem();
        setItemPos();
        setEnlargeFontList();
    }

}
