/*
 * Holds the live quote-page state of one listed instrument as public fields, which a feed fills
 * one field id at a time through setData(fid, value, update). That method parses each value, which
 * may be a plain string or a text using control-character separators, into strings, fixed-size
 * depth arrays, three-value Y-label arrays and vectors of chart, link, broker-queue and
 * transaction records. reset() nulls or empties nearly all of this, and clearContentData() does
 * the same but keeps PageNo. setData(PageInfo) copies another snapshot, cloning some vectors and
 * sharing the label arrays. The get*Price methods format the strike and call prices for display,
 * with CBBCs chosen by WARRANT_TYPE.
 */
package com.taltelin.smn.singleStock.dataObjects;

import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStockWarrantPower.FF_5mins_XAxis;
import com.taltelin.smn.singleStockWarrantPower.FundFlow5minsData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.FundFlowDailyData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTC30DaysXLabelData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTCDailyData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.VolBrkDownDailyData;
import com.taltelin.smn.util.Formatter;

import java.util.StringTokenizer;
import java.util.Vector;

public class PageInfo {
	
	/**
	 * Set only through setIndexWarrant or by copying from another PageInfo; no field id in setData
	 * changes it, and reset sets it back to false.
	 */
	public boolean INDEX_WARRANT = false;

	//OMV-Broker Vol Chart data
	public double OMVTradeVolYLabel[] = new double[3];
	public double Stock30D_BS_YLabel[] = new double[3];
	public double FundFlowYLabel[] = new double[3];
	/**
	 * No setData case fills this vector; it is only cleared by reset and cloned from another
	 * instance in setData(PageInfo).
	 */
	public Vector OMVTradeVolData = new Vector<VolBrkDownDailyData>();
	/**
	 * Holds VolBrkDownDailyData rows rebuilt by field 2180. It is created in the constructor,
	 * which must happen before reset() runs because reset calls removeAllElements on it.
	 */
	public Vector BS_30DAYS_DATA;//30-day buy/sell strength chart
	public Vector FundFlowData = new Vector<FundFlowDailyData>();
	/**
	 * Holds WarrantLink entries placed by position. Fields 1811 and 1813 write here, and fields
	 * 1384, -1811 and -1813 write relatedStockLinks.
	 */
	public Vector relatedWarrantLinks;
	public Vector relatedStockLinks;
	
	/**
	 * The quote fields hold the feed strings as received, unless a setData case trims, cuts or
	 * maps them. Each one is set by a single field id and nulled by reset.
	 */
	public String PageNo;
	public String REC_TYPE;
	public String SUB_MKT;
	public String SHSELL_FG;
	public String CCASS_FG;
	public String IDSS_FG;
	public String SDE_FG;
	
	public String EN_NAME;
	public String CH_NAME;
	public String GB_NAME;
	public String tradeStrength;	
	
	public String HIGH;
	public String LOW;
	public String OPEN;
	public String PRE_CLS;
	public String NOMINAL;
	public String NETCHG;
	public String PCTCHG;
	public String FLUCT;
	public String SHRTRD;
	public String TURN;
	public String ACC_TURN1;
	public String ACC_VOL1;
	public String BID_SPD;
	public String ASK_SPD;
	public String REV_UL11;
	public String CURR_CODE;
	public String CURR_UNIT;
	public String PER;
	public String YIELD;
	public String PBR;
	public String EPS;
	public String SPARE_UF1;
	public String MKT_CAP;
	public String MA10;
	public String MA50;
	public String RSI14;
	public String YHG;
	public String YLW;
	public String IEP;
	public String IEV;
	public String CLOSING_AUCTION_PERIOD;
	
	public String PREMIUM;
	public String GEAR;
	public String EFF_GEAR;
	public String IV;
	public String DELTA;
	public String CONV_RT;
	public String STR_PRICE;
	public String NOM_TYPE;
	public String SUSPEN_FG;
	public String UDRLY_RIC;
	public String UDRLY_NOMINAL;
	public String UDRLY_PCTCHG;
	public String MATURITY_DATE;
	public String LAST_TRADING_DATE;
	public String AVAILABLE_TRADING_DATE;
	public String LP_SELL;
	public String LP_BUY;
	public String SHROUT;
	public String SUB_RIGHTS;
	public String CALL_PRICE;
	public String CALL_FG;
	public String WARRANT_TYPE;
	public String OUTSTANDING_PRT;
	public String OUTSTANDING_VOL;
	public String SYNC_INDEX;
	public String CALL_PUT_FLAG;
	
	public String BID;	
	/**
	 * Index i is depth level i. Bid levels 0-4 come from fields 1371-1375 and levels 5-9 from
	 * 2610-2614. The single-space initial values are replaced with null by the reset() call in the
	 * constructor, so a new instance starts with null entries.
	 */
	public String BIDVolume[] = new String[] {" "," "," "," "," "," "," "," "," "," "};
	public String BIDQueueSize[] = new String[] {" "," "," "," "," "," "," "," "," "," "};
	public String ASK;	
	public String ASKVolume[] = new String[] {" "," "," "," "," "," "," "," "," "," "};
	public String ASKQueueSize[] = new String[] {" "," "," "," "," "," "," "," "," "," "};	
	public String FUNDFLOW;
	/**
	 * TLogRecord entries from fields 1301, 2100, 2700 and 2715. A full load rebuilds the list,
	 * while an update inserts the new records at the front in the order they arrived.
	 */
	public Vector TRANLOG;
	/**
	 * Three text slots filled by fields 406, 407 and 409 with the part of the value after the
	 * first char 29.
	 */
	public String SEHKText[] = new String[] { " "," "," " };
	public String SLINK;
	/**
	 * BrokerQElement entries. Each broker field replaces the whole queue rather than merging into
	 * it.
	 */
	public Vector BrokerBidQ;
	public Vector BrokerAskQ;
	public String BS_STRENGTH;
	public String BS_STRN_15TICK;
	public String BID_QTY;
	public String ASK_QTY;
	public String SPREAD_TABLE_CODE;
	public String timeStamp;
	/**
	 * Zero after reset; set by field 1106 from a comma list of year, month and day.
	 */
	public int tradeYear;
	public int tradeMonth;
	public int tradeDate;
	
	/* 30 days MTC variables */ 
	public Vector MTC_30DAYS_DATA;
	public Vector MTC_30DAYS_XLABEL;
	/**
	 * Filled by field 1406; the matching data rows come from 1407 and the X labels from 1409.
	 */
	public double MTC_30DAYS_YLABEL[];
	
	/* 30 days Vol/Brkdwn variables */ 
	public Vector MTC_30DAYS2_DATA;
	public double MTC_30DAYS2_YLABEL[];

	/* Warrant Power data */
	public FF_5mins_XAxis FF_5min_XAxis;
	/**
	 * Parallel per-slot series (empty flag, fund flow, price, turnover), written by field 1524. A
	 * full load replaces the object; an update overwrites slots in place. reset leaves this
	 * object, FF_5min_XAxis and FF_5min_YLabel as they are.
	 */
	public FundFlow5minsData FF_5min_FundFlowData;
	/**
	 * [0] and [2] act as the price range. Field 1403 sets all three slots, and every non-empty
	 * 5-minute price from field 1524 widens the range. Since the array starts at 0.0, [0] stays at
	 * or below zero unless 1403 arrives first.
	 */
	public double FF_5min_YLabel[];
	
	/**
	 * Filled by fields 1841-1844, 1951 and 1952.
	 */
	public String PRV_NETCHG;
	public String PRV_PCTCHG;
	public String PRV_HIGH;
	public String PRV_LOW;
	public String PRV_SHRTRD;
	public String PRV_TURN;
	/**
	 * Filled by fields 2360, 2361, 2363-2368.
	 */
	public String A_LAST2;
	public String A_LAST3;
	public String A_LAST4;
	public String A_PRICE_UP_LIMIT;
	public String A_PRICE_DOWN_LIMIT;
	public String AH_PREMIUM;
	public String A_5DAY_PREMIUM;
	public String A_10DAY_PREMIUM;
	
	public String LP_PAGE_NO;
	
	public String OrderImbalanceDirection;
	public String OrderImbalanceQuantity;
	
	// CAS and VCM starts
	public String CASReferencePrice;
	public String CASLowerPrice;
	public String CASUpperPrice;
	public String VCMCoolingOffStartTime;
	public String VCMCoolingOffEndTime;
	public String VCMReferencePrice;
	public String VCMLowerPrice; 
	public String VCMUpperPrice;
	public String EstimatedVCMReferencePrice; 
	public String EstimatedVCMLowerPrice;
	public String EstimatedVCMUpperPrice;
	public String VCMCASIndicator;
	public String VCMTriggerForAlertMessage;
	public String VCMFlag;
	public String CASFlag;
	public String POSFlag;
	// CAS and VCM ends
	
	public PageInfo(){
		super();
		// These vectors must exist before the reset() call below, which empties them.
		// OMVTradeVolData and FundFlowData already exist because field initializers run before the
		// constructor body.
		BrokerBidQ = new Vector();
		BrokerAskQ = new Vector();
		
		TRANLOG = new Vector();
		
		relatedWarrantLinks = new Vector();
		relatedStockLinks = new Vector();
		MTC_30DAYS_XLABEL = new Vector();
		MTC_30DAYS_DATA = new Vector();
		MTC_30DAYS2_DATA = new Vector();
		BS_30DAYS_DATA = new Vector();
		
		MTC_30DAYS_YLABEL = new double[3];
		MTC_30DAYS2_YLABEL = new double[3];
		FF_5min_YLabel = new double[3];	
		FF_5min_XAxis = new FF_5mins_XAxis();
		FF_5min_FundFlowData = new FundFlow5minsData();
		
		// Brings every field to its cleared state, which nulls the bid/ask arrays that the
		// initializers set to spaces.
		reset();
	}

	/**
	 * Shows only identifying and flag fields; prices, depth and chart data are not included.
	 */
	public String toString(){
		return "PageInfo [INDEX_WARRANT=" + INDEX_WARRANT + ", PageNo="
				+ PageNo + ", REC_TYPE=" + REC_TYPE + ", SUB_MKT=" + SUB_MKT
				+ ", SHSELL_FG=" + SHSELL_FG + ", CCASS_FG=" + CCASS_FG
				+ ", IDSS_FG=" + IDSS_FG + ", SDE_FG=" + SDE_FG + ", EN_NAME="
				+ EN_NAME + ", CH_NAME=" + CH_NAME + ", GB_NAME=" + GB_NAME
				+ ", tradeStrength=" + tradeStrength + ", CURR_CODE="
				+ CURR_CODE + ", CURR_UNIT=" + CURR_UNIT + ", NOM_TYPE="
				+ NOM_TYPE + ", UDRLY_RIC=" + UDRLY_RIC + ", CALL_FG="
				+ CALL_FG + ", WARRANT_TYPE=" + WARRANT_TYPE + ", SYNC_INDEX="
				+ SYNC_INDEX + ", CALL_PUT_FLAG=" + CALL_PUT_FLAG
				+ ", SPREAD_TABLE_CODE=" + SPREAD_TABLE_CODE + ", LP_PAGE_NO="
				+ LP_PAGE_NO + "]";
		} 
	
	 
	/*
	 * Clear Content Data
	 */
	public void clearContentData(){
		// reset() nulls PageNo, so it is saved here and put back, leaving the instance bound to
		// the same page with empty content.
		String page = PageNo;
		
		reset();
		
		PageNo = page;
		return;
	}
	
	/*
	 * Cleanup the data fields
	 */
	public void reset() {
		// Strings become null, counters become 0, and vectors are emptied in place, so anyone
		// holding a reference to one of them sees it become empty. Y-label arrays are replaced
		// with new zeroed arrays. The FF_5min_* fields are not touched.
		INDEX_WARRANT = false;
		PageNo = null;
		REC_TYPE = null;
		tradeStrength = null;
		SUB_MKT = null;
		SHSELL_FG = null;
		CCASS_FG = null;
		IDSS_FG = null;
		SDE_FG = null;
		EN_NAME = null;
		CH_NAME = null;
		GB_NAME = null;
		HIGH = null;
		LOW = null;
		OPEN = null;
		PRE_CLS = null;
		NOMINAL = null;
		NETCHG = null;
		PCTCHG = null;
		FLUCT = null;
		SHRTRD = null;
		TURN = null;
		ACC_TURN1 = null;
		ACC_VOL1 = null;
		BID_SPD = null;
		ASK_SPD = null;
		REV_UL11 = null;
		CURR_CODE = null;
		CURR_UNIT = null;
		PER = null;
		YIELD = null;
		PBR = null;
		EPS = null;
		SPARE_UF1 = null;
		MKT_CAP = null;
		MA10 = null;
		MA50 = null;
		RSI14 = null;
		YHG = null;
		YLW = null;
		IEP = null;
		IEV = null;	
		CLOSING_AUCTION_PERIOD = null;
		
		PREMIUM = null;
		GEAR = null;
		EFF_GEAR = null;
		SHROUT = null;
		SUB_RIGHTS = null;
		IV = null;
		DELTA = null;
		CONV_RT = null;
		STR_PRICE = null;
		NOM_TYPE = null;
		SUSPEN_FG = null;
		WARRANT_TYPE = null;
		OUTSTANDING_PRT = null;
		OUTSTANDING_VOL = null;
		LP_SELL = null;
		LP_BUY = null;
		MATURITY_DATE = null;
		LAST_TRADING_DATE = null;
		AVAILABLE_TRADING_DATE = null;
		SYNC_INDEX = null;
		CALL_PRICE = null;
		CALL_FG = null;
		CALL_PUT_FLAG = null;	
		
		BID = null;
		ASK = null;
		
		BIDVolume[0] = null;
		BIDVolume[1] = null;
		BIDVolume[2] = null;
		BIDVolume[3] = null;
		BIDVolume[4] = null;
		BIDVolume[5] = null;
		BIDVolume[6] = null;
		BIDVolume[7] = null;
		BIDVolume[8] = null;
		BIDVolume[9] = null;	
		BIDQueueSize[0] = null;
		BIDQueueSize[1] = null;
		BIDQueueSize[2] = null;
		BIDQueueSize[3] = null;
		BIDQueueSize[4] = null;
		BIDQueueSize[5] = null;
		BIDQueueSize[6] = null;
		BIDQueueSize[7] = null;
		BIDQueueSize[8] = null;
		BIDQueueSize[9] = null;
		
		ASKVolume[0] = null;
		ASKVolume[1] = null;
		ASKVolume[2] = null;
		ASKVolume[3] = null;
		ASKVolume[4] = null;
		ASKVolume[5] = null;
		ASKVolume[6] = null;
		ASKVolume[7] = null;
		ASKVolume[8] = null;
		ASKVolume[9] = null;				
		ASKQueueSize[0] = null;
		ASKQueueSize[1] = null;
		ASKQueueSize[2] = null;
		ASKQueueSize[3] = null;
		ASKQueueSize[4] = null;
		ASKQueueSize[5] = null;
		ASKQueueSize[6] = null;
		ASKQueueSize[7] = null;
		ASKQueueSize[8] = null;
		ASKQueueSize[9] = null;
	
		FUNDFLOW = null;
		TRANLOG.removeAllElements();
		SEHKText[0] = null;
		SEHKText[1] = null;
		SEHKText[2] = null;
		
		SLINK = null;
		BrokerBidQ.removeAllElements();
		BrokerAskQ.removeAllElements();
		BS_STRENGTH = null;
		BS_STRN_15TICK = null;
		BID_QTY = null;
		ASK_QTY = null;
		SPREAD_TABLE_CODE = null;
		timeStamp = null;
		tradeYear = 0;
		tradeMonth = 0;
		tradeDate = 0;
	
		// New arrays are allocated instead of clearing the current ones, so arrays shared with
		// another instance through setData(PageInfo) keep their contents there.
		OMVTradeVolYLabel = new double[3];
		Stock30D_BS_YLabel = new double[3];
		FundFlowYLabel = new double[3];
		OMVTradeVolData.removeAllElements();
		FundFlowData.removeAllElements();
		
		relatedWarrantLinks.removeAllElements();
		relatedStockLinks.removeAllElements();
		
		MTC_30DAYS_YLABEL = new double[3];
		MTC_30DAYS_DATA.removeAllElements();
		MTC_30DAYS_XLABEL.removeAllElements();
		//Vol/Brkdwn
		MTC_30DAYS2_YLABEL = new double[3];
		MTC_30DAYS2_DATA.removeAllElements();
		
		BS_30DAYS_DATA.removeAllElements();
		
		PRV_NETCHG = null;
		PRV_PCTCHG = null;
		PRV_HIGH = null;
		PRV_LOW = null;
		PRV_SHRTRD = null;
		PRV_TURN = null;
	
		UDRLY_RIC = null;
		UDRLY_NOMINAL = null;
		UDRLY_PCTCHG = null;
		
		A_LAST2 = null;
		A_LAST3 = null;
		A_LAST4 = null;
		A_PRICE_UP_LIMIT = null;
		A_PRICE_DOWN_LIMIT = null;
		AH_PREMIUM = null;
		A_5DAY_PREMIUM = null;
		A_10DAY_PREMIUM = null;
		
		LP_PAGE_NO = null;
		
		OrderImbalanceDirection = null;
		OrderImbalanceQuantity = null;
		
		CASReferencePrice = null;
		CASLowerPrice = null;
		CASUpperPrice = null;
		VCMCoolingOffStartTime = null;
		VCMCoolingOffEndTime = null;
		VCMReferencePrice = null; 
		VCMLowerPrice = null; 
		VCMUpperPrice = null;
		EstimatedVCMReferencePrice = null; 
		EstimatedVCMLowerPrice = null;
		EstimatedVCMUpperPrice = null;
		VCMCASIndicator = null;
		VCMTriggerForAlertMessage = null;
		VCMFlag = null;
		CASFlag = null;
		POSFlag = null;
	}
	
	/**
	 * Makes this instance a copy of p. Strings and primitives are assigned. Y-label arrays and
	 * MTC_30DAYS_XLABEL are shared by reference. Non-empty chart and link vectors are replaced by
	 * shallow clones. TRANLOG and both broker queues are refilled element by element into this
	 * instance's own vectors. BS_30DAYS_DATA and the FF_5min_* fields are not copied.
	 */
	public void setData(PageInfo p) {
		INDEX_WARRANT = p.INDEX_WARRANT;
		PRV_NETCHG= p.PRV_NETCHG;
		PRV_PCTCHG = p.PRV_PCTCHG;
		PRV_HIGH = p.PRV_HIGH;
		PRV_LOW = p.PRV_LOW;
		PRV_SHRTRD = p.PRV_SHRTRD;
		PRV_TURN = p.PRV_TURN;
		
		OMVTradeVolYLabel = p.OMVTradeVolYLabel;
		// When p's vector is empty, this instance's own vector is cleared rather than pointed at
		// p's, so the two instances never end up sharing it.
		if(p.OMVTradeVolData != null && p.OMVTradeVolData.size() > 0)	OMVTradeVolData = (Vector)p.OMVTradeVolData.clone();
		else															OMVTradeVolData.removeAllElements();
		Stock30D_BS_YLabel = p.Stock30D_BS_YLabel;
		FundFlowYLabel = p.FundFlowYLabel;
		if(p.FundFlowData != null && p.FundFlowData.size() > 0) 		FundFlowData = (Vector)p.FundFlowData.clone();
		else															FundFlowData.removeAllElements();
		MTC_30DAYS_YLABEL = p.MTC_30DAYS_YLABEL;
		if(p.MTC_30DAYS_DATA != null && p.MTC_30DAYS_DATA.size() > 0)	MTC_30DAYS_DATA = (Vector)p.MTC_30DAYS_DATA.clone();
		else															MTC_30DAYS_DATA.removeAllElements();
		// Shared, not cloned: a later field 1409 on either instance clears and refills this same
		// vector for both.
		MTC_30DAYS_XLABEL = p.MTC_30DAYS_XLABEL;
		MTC_30DAYS2_YLABEL = p.MTC_30DAYS2_YLABEL;
		if(p.MTC_30DAYS2_DATA != null && p.MTC_30DAYS2_DATA.size() > 0)	MTC_30DAYS2_DATA = (Vector)p.MTC_30DAYS2_DATA.clone();
		else															MTC_30DAYS2_DATA.removeAllElements();

		if (p.relatedWarrantLinks != null && p.relatedWarrantLinks.size() > 0)	relatedWarrantLinks = (Vector) p.relatedWarrantLinks.clone();
		else																	relatedWarrantLinks.removeAllElements();
		if (p.relatedStockLinks != null && p.relatedStockLinks.size() > 0)		relatedStockLinks = (Vector) p.relatedStockLinks.clone();
		else																	relatedStockLinks.removeAllElements();		

		PageNo = p.PageNo;
		REC_TYPE = p.REC_TYPE;
		SUB_MKT = p.SUB_MKT;
		SHSELL_FG = p.SHSELL_FG;
		CCASS_FG = p.CCASS_FG;
		IDSS_FG = p.IDSS_FG;
		SDE_FG = p.SDE_FG;
		EN_NAME = p.EN_NAME;
		CH_NAME = p.CH_NAME;
		GB_NAME = p.GB_NAME;

		HIGH = p.HIGH;
		LOW = p.LOW;
		OPEN = p.OPEN;
		PRE_CLS = p.PRE_CLS;
		NOMINAL = p.NOMINAL;
		NETCHG = p.NETCHG;
		PCTCHG = p.PCTCHG;
		FLUCT = p.FLUCT;
		SHRTRD = p.SHRTRD;
		TURN = p.TURN;
		ACC_TURN1 = p.ACC_TURN1;
		ACC_VOL1 = p.ACC_VOL1;
		BID_SPD = p.BID_SPD;
		ASK_SPD = p.ASK_SPD;
		REV_UL11 = p.REV_UL11;
		CURR_CODE = p.CURR_CODE;
		CURR_UNIT = p.CURR_UNIT;
		PER = p.PER;
		YIELD = p.YIELD;
		PBR = p.PBR;
		EPS = p.EPS;
		SPARE_UF1 = p.SPARE_UF1;
		MKT_CAP = p.MKT_CAP;
		MA10 = p.MA10;
		MA50 = p.MA50;
		RSI14 = p.RSI14;
		YHG = p.YHG;
		YLW = p.YLW;
		IEP = p.IEP;
		IEV = p.IEV;
		CLOSING_AUCTION_PERIOD = p.CLOSING_AUCTION_PERIOD;
		PREMIUM = p.PREMIUM;
		GEAR = p.GEAR;
		EFF_GEAR = p.EFF_GEAR;
	
		SHROUT = p.SHROUT;
		SUB_RIGHTS = p.SUB_RIGHTS;
		IV = p.IV;
		DELTA = p.DELTA;
		CONV_RT = p.CONV_RT;
		STR_PRICE = p.STR_PRICE;
		NOM_TYPE = p.NOM_TYPE;
		SUSPEN_FG = p.SUSPEN_FG;
		WARRANT_TYPE = p.WARRANT_TYPE;
		OUTSTANDING_PRT = p.OUTSTANDING_PRT;
		OUTSTANDING_VOL = p.OUTSTANDING_VOL;
		LP_SELL = p.LP_SELL;
		LP_BUY = p.LP_BUY;
		MATURITY_DATE = p.MATURITY_DATE;
		LAST_TRADING_DATE = p.LAST_TRADING_DATE;
		AVAILABLE_TRADING_DATE = p.AVAILABLE_TRADING_DATE;
		SYNC_INDEX = p.SYNC_INDEX;
		CALL_PRICE = p.CALL_PRICE;
		CALL_FG = p.CALL_FG;
		tradeStrength = p.tradeStrength;
		CALL_PUT_FLAG = p.CALL_PUT_FLAG;	
		UDRLY_RIC = p.UDRLY_RIC;
		UDRLY_PCTCHG = p.UDRLY_PCTCHG;
		UDRLY_NOMINAL = p.UDRLY_NOMINAL;
		
		BID = p.BID;
		ASK = p.ASK;
		
		BIDVolume[0] = p.BIDVolume[0];
		BIDVolume[1] = p.BIDVolume[1];
		BIDVolume[2] = p.BIDVolume[2];
		BIDVolume[3] = p.BIDVolume[3];
		BIDVolume[4] = p.BIDVolume[4];
		BIDVolume[5] = p.BIDVolume[5];
		BIDVolume[6] = p.BIDVolume[6];
		BIDVolume[7] = p.BIDVolume[7];
		BIDVolume[8] = p.BIDVolume[8];
		BIDVolume[9] = p.BIDVolume[9];	
		BIDQueueSize[0] = p.BIDQueueSize[0];
		BIDQueueSize[1] = p.BIDQueueSize[1];
		BIDQueueSize[2] = p.BIDQueueSize[2];
		BIDQueueSize[3] = p.BIDQueueSize[3];
		BIDQueueSize[4] = p.BIDQueueSize[4];
		BIDQueueSize[5] = p.BIDQueueSize[5];
		BIDQueueSize[6] = p.BIDQueueSize[6];
		BIDQueueSize[7] = p.BIDQueueSize[7];
		BIDQueueSize[8] = p.BIDQueueSize[8];
		BIDQueueSize[9] = p.BIDQueueSize[9];
		
		ASKVolume[0] = p.ASKVolume[0];
		ASKVolume[1] = p.ASKVolume[1];
		ASKVolume[2] = p.ASKVolume[2];
		ASKVolume[3] = p.ASKVolume[3];
		ASKVolume[4] = p.ASKVolume[4];
		ASKVolume[5] = p.ASKVolume[5];
		ASKVolume[6] = p.ASKVolume[6];
		ASKVolume[7] = p.ASKVolume[7];
		ASKVolume[8] = p.ASKVolume[8];
		ASKVolume[9] = p.ASKVolume[9];				
		ASKQueueSize[0] = p.ASKQueueSize[0];
		ASKQueueSize[1] = p.ASKQueueSize[1];
		ASKQueueSize[2] = p.ASKQueueSize[2];
		ASKQueueSize[3] = p.ASKQueueSize[3];
		ASKQueueSize[4] = p.ASKQueueSize[4];
		ASKQueueSize[5] = p.ASKQueueSize[5];
		ASKQueueSize[6] = p.ASKQueueSize[6];
		ASKQueueSize[7] = p.ASKQueueSize[7];
		ASKQueueSize[8] = p.ASKQueueSize[8];
		ASKQueueSize[9] = p.ASKQueueSize[9];
	
		FUNDFLOW = p.FUNDFLOW;
	
		//TRANLOG data
		TRANLOG.removeAllElements();
		for (int i = 0; i < p.TRANLOG.size(); i++)
			TRANLOG.addElement(p.TRANLOG.elementAt(i));
		
		//End of TRANLOG data
		SEHKText[0] = p.SEHKText[0];
		SEHKText[1] = p.SEHKText[1];
		SEHKText[2] = p.SEHKText[2];
		
		SLINK = p.SLINK;
		
		//LEVEL 2 DATA
		//BROKER BID Q
		BrokerBidQ.removeAllElements();
		for (int i = 0; i < p.BrokerBidQ.size(); i++)
			BrokerBidQ.addElement(p.BrokerBidQ.elementAt(i));
		
		//BROKER ASK Q			
		BrokerAskQ.removeAllElements();
		for (int i = 0; i < p.BrokerAskQ.size(); i++)
			BrokerAskQ.addElement(p.BrokerAskQ.elementAt(i));
		
		BS_STRENGTH = p.BS_STRENGTH;
		BS_STRN_15TICK = p.BS_STRN_15TICK;
		BID_QTY = p.BID_QTY;
		ASK_QTY = p.ASK_QTY;
		//END OF LEVEL 2 DATA
		
		SPREAD_TABLE_CODE = p.SPREAD_TABLE_CODE;
		timeStamp = p.timeStamp;
		tradeYear = p.tradeYear;
		tradeMonth = p.tradeMonth;
		tradeDate = p.tradeDate;
		
		A_LAST2 = p.A_LAST2;
		A_LAST3 = p.A_LAST3;
		A_LAST4 = p.A_LAST4;
		A_PRICE_UP_LIMIT = p.A_PRICE_UP_LIMIT;
		A_PRICE_DOWN_LIMIT = p.A_PRICE_DOWN_LIMIT;
		AH_PREMIUM = p.AH_PREMIUM;
		A_5DAY_PREMIUM = p.A_5DAY_PREMIUM;
		A_10DAY_PREMIUM = p.A_10DAY_PREMIUM;
		
		LP_PAGE_NO = p.LP_PAGE_NO;
		
		OrderImbalanceDirection = p.OrderImbalanceDirection;
		OrderImbalanceQuantity = p.OrderImbalanceQuantity;
		
		// CAS and VCM starts
		CASReferencePrice = p.CASReferencePrice;
		CASLowerPrice = p.CASLowerPrice;
		CASUpperPrice = p.CASUpperPrice;
		VCMCoolingOffStartTime = p.VCMCoolingOffStartTime;
		VCMCoolingOffEndTime = p.VCMCoolingOffEndTime;
		VCMReferencePrice = p.VCMReferencePrice; 
		VCMLowerPrice = p.VCMLowerPrice;
		VCMUpperPrice = p.VCMUpperPrice;
		EstimatedVCMReferencePrice = p.EstimatedVCMReferencePrice;
		EstimatedVCMLowerPrice = p.EstimatedVCMLowerPrice;
		EstimatedVCMUpperPrice = p.EstimatedVCMUpperPrice;
		VCMCASIndicator = p.VCMCASIndicator;
		VCMTriggerForAlertMessage = p.VCMTriggerForAlertMessage;
		VCMFlag = p.VCMFlag;
		CASFlag = p.CASFlag;
		POSFlag = p.POSFlag;
		// CAS and VCM ends
	}
	
	public void setIndexWarrant(boolean INDEX_WARRANT){
		this.INDEX_WARRANT = INDEX_WARRANT;
	}

	/**
	 * Set the data received
	 * @param fid
	 * @param value
	 */	
	public void setData(int fid, String value){
		// A single-field setData call is a full load: the transaction log is rebuilt and the
		// 5-minute fund flow is replaced rather than patched.
		setData(fid, value, false);			//not update
	}
	
	
	/**
	 * Routes one feed field to its target by field id; ids with no case are ignored. The update
	 * flag matters only for the transaction log fields and field 1524. Only the transaction log,
	 * broker queue and trade date cases check value for null; the other cases call methods on
	 * value, such as substring, trim, equals or indexOf, or store null directly.
	 */
	public void setData(int fid, String value, boolean update) {
		switch (fid) {
		  case 1: //REC_TYPE
		  	REC_TYPE = value;
		  	break;
		  case 5: //SUSPEN_FG
		  	SUSPEN_FG = value;
		  	break;
		  	
		  //Stock/Warrant
		  case 9: //SUB_MKT
		  	SUB_MKT = value;
		  	break;
		  case 13: //SHSELL_FG
		  	SHSELL_FG = value;
		  	break;
		  case 14: //CCASS_FG
		  	CCASS_FG = value;
		  	break;
		  case 15: //IDSS_FG
		  	IDSS_FG = value;
		  	break;
		  case 16: //SDE_FG
		  	SDE_FG = value;
		  	break;
		  case 20: //NOM_TYPE
		  	NOM_TYPE = value;
		  	break;

		  case 401: //EN_NAME
		  	// The first six characters of the value are dropped before storing; a value shorter
		  	// than six characters throws StringIndexOutOfBoundsException.
		  	EN_NAME = value.substring(6);
		  	break;
		  case 402: //CH_NAME
		  	CH_NAME = value.substring(6);
		   	// Trailing NUL characters are stripped one at a time, so "ABC\0\0" becomes "ABC"; an
		   	// all-NUL name ends up empty.
		   	while (CH_NAME.length() > 0 && CH_NAME.charAt(CH_NAME.length()-1) == '\000'){
		   		CH_NAME = CH_NAME.substring(0, CH_NAME.length()-1);
		   	}
		  	break;
		  case 423: //GB_NAME
		  	GB_NAME = value.substring(6);
		   	while (GB_NAME.length() > 0 && GB_NAME.charAt(GB_NAME.length()-1) == '\000'){
		   		GB_NAME = GB_NAME.substring(0, GB_NAME.length()-1);
		   	}
		  	break;
		  case 309: //BID
		  	BID = value;
		  	break;
		  case 310: //ASK
		  	ASK = value;
		  	break;
		  case 304: //NOMINAL
		  	NOMINAL = value;
		  	break;
		  case -304: //underlying NOMINAL
		  	UDRLY_NOMINAL = value;
		  	break;

		  case 285: //NETCHG
		  	NETCHG = value;
		  	break;
		  case 286: //PCTCHG
		  	PCTCHG = value;
		  	break;
		  case -286: //underlying PCTCHG
		  	UDRLY_PCTCHG = value;
		  	break;
		  case 319: //RSI14
		  	RSI14 = value;
		  	break;
		  case 320: //MA10
		  	MA10 = value;
		  	break;
		  case 321: //MA50
		  	MA50 = value;
		  	break;
		  case 1852: //Trade Strength
		  	tradeStrength = value;
		  	break;	 		  		  		  		  		  	
		  case 155: //CURR_UNIT
		  	CURR_UNIT = value;
		  	break;
		  case 303: //PRE_CLS
		  	PRE_CLS = value;
		  	break;
		  case 301: //HIGH
		  	HIGH = value;
		  	break;
		  case 302: //LOW
		  	LOW = value;
		  	break;
		  case 305: //YHG
		  	YHG = value;
		  	break;
		  case 306: //YLW
		  	YLW = value;
		  	break;
		  case 307: //BID_SPD
		  	BID_SPD = value;
		  	break;
		  case 308: //ASK_SPD
		  	ASK_SPD = value;
		  	break;
		  case 317: //FLUCT
		  	FLUCT = value;
		  	break;
		  case 318: //SPARE_UF1
		  	SPARE_UF1 = value;
		  	break;
		  case 373: //TURN
		  	TURN = value;
		  	break;
		  case 322: //OPEN
		  	OPEN = value;
		  	break;
		  case 324: //PER
		  	PER = value;
		  	break;
		  case 325: //YIELD
		  	YIELD = value;
		  	break;
		  case 335: //EPS
		  	EPS = value;
		  	break;
		  case 340: //PBR
		  	PBR = value;
		  	break;
		  case 344: //DELTA
		  	DELTA = value;
		  	break;
		  case 345: //CONV_RT
		  	CONV_RT = value;
		  	break;
		  case 354: //IV
		  	IV = value;
		  	break;
		  case 371: //SHROUT
		  	SHROUT = value;
		  	break;
		  case 1951: //PRV_SHRTRD
		  	PRV_SHRTRD = value;
		  	break;
		  case 1952: //PRV_TURN
		  	PRV_TURN = value;
		  	break;
		  case 1841: //PRV_NETCHG
		  	PRV_NETCHG = value;
		  	break;
		  case 1842: //PRV_PCTCHG
		  	PRV_PCTCHG = value;
		  	break;
		  case 1843: //PRV_HIGH
		  	PRV_HIGH = value;
		  	break;
		  case 1844: //PRV_LOW
		  	PRV_LOW = value;
		  	break;
		  case 1384: //Related Warrants
		  case 1813:
		  case 1811:
		  case -1811: //CBBCs
		  case -1813: 
		  	{
		  		StringTokenizer st = new StringTokenizer(value, ","); 
		      	// The value starts with two integers before the payload: for "5,2,{...}" the list
		      	// total is 5 and the first entry goes at position 2. A missing comma or a
		      	// non-numeric prefix throws before any link is changed.
		      	int totalLinksForThisStock = Integer.parseInt(value.substring(0, value.indexOf(",")));
		      	value = value.substring(value.indexOf(",") + 1);
		      	int startPositionInThisValue = Integer.parseInt(value.substring(0, value.indexOf(",")));
		      	value = value.substring(value.indexOf(",") + 1);
		      	String data = value;

		      	// The payload is cut down to the text between the braces when the braces are
		      	// present; otherwise the rest of the value is used as is.
		      	if (data.indexOf("{") >= 0) data = data.substring(data.indexOf("{") + 1);
		      	if (data.indexOf("}") >= 0) data = data.substring(0, data.indexOf("}"));
		      	
		      	Vector thisLink; 
		      	// The sign of the field id and 1384 pick the stock list. For the negative ids, the
		      	// text before the first comma of the payload also becomes UDRLY_RIC.
		      	if(fid != 1384 && fid != -1811 && fid != -1813){
		      		thisLink = relatedWarrantLinks;
		      	} else {
		      		thisLink = relatedStockLinks;
			      	if( (fid == -1811 || fid == -1813) && data.indexOf(",") >= 0){
			      		UDRLY_RIC = data.substring(0, data.indexOf(","));
			      	}
		      	}
		      	// Entries in the payload are separated by char 31, and the fields within an entry
		      	// by commas.
		      	StringTokenizer dataToken = new StringTokenizer(data, String.valueOf((char)31));

		      	// drop links beyond the new total
		      	if(totalLinksForThisStock < thisLink.size())
		      		for(int i = thisLink.size()-1; i >= totalLinksForThisStock; i--)  thisLink.removeElementAt(i);

		      	// Each entry with a real page number fills one position, starting at
		      	// startPositionInThisValue and advancing by one, so a message can patch a slice of
		      	// the list without resending the rest.
		      	while (dataToken.hasMoreTokens()) {
		      		String oneData = dataToken.nextToken();

		      		StringTokenizer oneDataToken = new StringTokenizer(oneData, ",");
		      		String page = oneDataToken.nextToken();

		      		WarrantLink oneDataInWarrantLinkType = null;
		      		// A page of "0" or "0.HK" empties the whole list and does not advance the
		      		// position.
		      		if (page.equals("0.HK") || page.equals("0")) {
		      			thisLink.removeAllElements();
		      		} else {
		      			if (oneDataToken.hasMoreTokens()) {
		      				String warrantType = oneDataToken.nextToken();
		      				// The first character of the second field is the type, and the second
		      				// character, if present, is opt; otherwise opt is 'x'. An entry with
		      				// no second field gets type ' ' and false as its last argument.
		      				char type = warrantType.charAt(0);
		      				char opt;
		      				if (warrantType.length() > 1) {
		      					opt = warrantType.charAt(1);
		      				} else {
		      					opt = 'x';
		      				}
		      				oneDataInWarrantLinkType = new WarrantLink(startPositionInThisValue, page, type, opt, true);
		      			} else {
		      				oneDataInWarrantLinkType = new WarrantLink(startPositionInThisValue, page, ' ', 'x', false);
		      			}

		      			// Past the end of the list the entry is appended at the current end, so
		      			// gaps are not kept. Otherwise it replaces the entry at that position:
		      			// with [A,B,C] and start 1, the insert gives [A,X,B,C] and the removal of
		      			// index 2 leaves [A,X,C].
		      			if (startPositionInThisValue >= thisLink.size()) {
				        		thisLink.addElement(oneDataInWarrantLinkType);
		      			} else {
		      				thisLink.insertElementAt(oneDataInWarrantLinkType, startPositionInThisValue);
		      				thisLink.removeElementAt(startPositionInThisValue + 1);
		      			}
		      			startPositionInThisValue++;
		      		}
		      	}
		  	}
		  	break;

		 case 1301: //Transaction log
		 case 2100:
		 case 2700:
		 case 2715:
		 	// Records are separated by char 30 and their fields by char 31, in the order seqNo,
		 	// time, flag, volume, price. A null value leaves the log unchanged even in full-load
		 	// mode.
		 	if (value != null) {
		 		if (!update)
		 			TRANLOG.removeAllElements();
		 		boolean oneRecOnly = false;
		 		StringTokenizer logTokenizer = new StringTokenizer(value, "\036");
		 		// Insertion index for update mode: records r1, r2 go to positions 0 and 1, giving
		 		// [r1, r2, older...].
		 		int i = 0;
		 		if (logTokenizer.countTokens() == 1)
		 			oneRecOnly = true;
		 		while (logTokenizer.hasMoreTokens()) {
		 			try {
		 				StringTokenizer subTokenizer = new StringTokenizer(logTokenizer.nextToken(), "\037");
		 				TLogRecord record = new TLogRecord();
		 				record.seqNo = Integer.parseInt(subTokenizer.nextToken());
		 				// a single record with sequence number 0 clears the log
		 				if (oneRecOnly && record.seqNo == 0) {
		 					TRANLOG.removeAllElements();
		 					break;
		 				}
		 				record.time = subTokenizer.nextToken();
		 				// Time is cut to five characters, so "09:30:15" is stored as "09:30".
		 				if (record.time.length() > 5)
		 					record.time = record.time.substring(0, 5);
		 				record.flag = subTokenizer.nextToken();
		 				// Flags A and B, in either case, are blanked to a single space unless
		 				// DataBridge.warrantPower is set.
		 				if (!DataBridge.warrantPower && (record.flag.equalsIgnoreCase("A") || record.flag.equalsIgnoreCase("B")))
		 					record.flag = " ";
		 				record.volume = subTokenizer.nextToken();
		 				record.price = subTokenizer.nextToken();
		 				record.toString();
		 				if (update)
		 					TRANLOG.insertElementAt(record, i++);
		 				else
		 					TRANLOG.addElement(record);
		 			} catch (Exception e) {
		 				// The first bad record, whether it has a missing field or a non-numeric
		 				// seqNo, stops the loop; records already added stay in the log.
		 				break;
		 			}
		 		}
		 	}
		 	break;

		 //BROKER_BID
		 case 1361:
		 case 1545:
		 	// The queue is emptied before parsing, so a null value leaves it empty. Entries are
		 	// separated by char 30, and the first two characters of each entry are dropped.
		 	BrokerBidQ.removeAllElements();
		   	if (value != null) {
				StringTokenizer stringtokenizer = new StringTokenizer(value, "\036");

		       	while (stringtokenizer.hasMoreTokens()) {
		         	String s = stringtokenizer.nextToken().substring(2);
		      		BrokerQElement bQElement = new BrokerQElement();
		      		// An 'S' after position 0 marks a spread entry: "xx1234S" becomes brokerid
		      		// "1234s". Otherwise the text is split at the last char 29 into brokerid and
		      		// osn, or the whole text is used as brokerid.
		      		int index = s.lastIndexOf('S');
		      		if (index > 0) {
		      			bQElement.spread = true;
		      			bQElement.brokerid = s.substring(0,index) + "s";
		      		} else {
		      			bQElement.spread = false;
		      			index = s.lastIndexOf((char)29);
		      			if (index > -1) {
		         			bQElement.brokerid = s.substring(0,index);
		         			bQElement.osn = s.substring(index+1);
		         		} else
		         			bQElement.brokerid = s;
		         	}
		         	BrokerBidQ.addElement(bQElement);
		     	}
		   }
		   break;

		 //BROKER_OFFER
		 case 1362:
		 case 1546:
		   	BrokerAskQ.removeAllElements();
		   	if (value != null) {
		   		StringTokenizer stringtokenizer = new StringTokenizer(value, "\036");
		       	while (stringtokenizer.hasMoreTokens()) {
		           	String s = stringtokenizer.nextToken().substring(2);
		           	BrokerQElement bQElement = new BrokerQElement();
		           	// Same parsing as the bid queue: a spread marker 'S' after position 0,
		           	// otherwise a split at the last char 29.
		           	int index = s.lastIndexOf('S');
		           	if (index > 0){
		         		bQElement.spread = true; 
		         		bQElement.brokerid = s.substring(0,index) + "s";
		           	}
		           	else{
		         		bQElement.spread = false;
		         		index = s.lastIndexOf((char)29);
		         		if (index > -1){
		         			bQElement.brokerid = s.substring(0,index);
		         			bQElement.osn = s.substring(index+1);
		             	}
		         		else
		         			bQElement.brokerid = s;
		           	}
		         	BrokerAskQ.addElement(bQElement);
		     	}
		   	}
		   	break;
		   	
		 case 346: //STR_PRICE
		 	STR_PRICE = value;
		 	break;
		 case 151: //CURR_CODE;
			CURR_CODE = value;
		 	break;
		 case 293: //SYNC_INDEX
		 	SYNC_INDEX = value;
		 	break;
         case 24: //CALL_PUT
		    CALL_PUT_FLAG = value.trim();
		    break;
         case 43: //WARRANT_TYPE
		    WARRANT_TYPE = value.trim();
		    break;
         case 1860: //CALL_PRICE
		    CALL_PRICE=value;
		 	break;
         case 2112: //CALL_FG
		    CALL_FG=value;
		 	break;
         case 253: //ASK_QTY
		 	ASK_QTY=value;
		 	break;
         case 252: //BID_QTY
		 	BID_QTY=value;
		 	break;
		 case 271: //REV_UL11
		 	REV_UL11=value;
		 	break;
		 case 376: //ACC_VOL
		 	ACC_VOL1 = value;
		 	break; 
		 case 377: //ACC_TURN
		 	ACC_TURN1 = value;
		 	break; 
		 case 375: //MKT_CAP
		 	MKT_CAP = value;
		 	break;
		 case 1371: //BIDVolume[0]
		 	// Each depth value is split at its first char 31: "1000", char 31, "3" gives volume
		 	// "1000" and queue size "3". Without that character, indexOf returns -1 and
		 	// substring(0, -1) throws.
		 	int delimiter;
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[0] = value.substring(0, delimiter);
		 	BIDQueueSize[0] = value.substring(delimiter + 1);
		    break;
		 case 1372: //BIDVolume[1]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[1] = value.substring(0, delimiter);
		 	BIDQueueSize[1] = value.substring(delimiter + 1);
		    break;
		 case 1373: //BIDVolume[2]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[2] = value.substring(0, delimiter);
		 	BIDQueueSize[2] = value.substring(delimiter + 1);
		    break;
		 case 1374: //BIDVolume[3]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[3] = value.substring(0, delimiter);
		 	BIDQueueSize[3] = value.substring(delimiter + 1);
		    break;
		 case 1375: //BIDVolume[4]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[4] = value.substring(0, delimiter);
		 	BIDQueueSize[4] = value.substring(delimiter + 1);
		    break;
		 case 2610: //BIDVolume[5]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[5] = value.substring(0, delimiter);
		 	BIDQueueSize[5] = value.substring(delimiter + 1);
		    break;
		 case 2611: //BIDVolume[6]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[6] = value.substring(0, delimiter);
		 	BIDQueueSize[6] = value.substring(delimiter + 1);
		    break;
		 case 2612: //BIDVolume[7]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[7] = value.substring(0, delimiter);
		 	BIDQueueSize[7] = value.substring(delimiter + 1);
		    break;
		 case 2613: //BIDVolume[8]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[8] = value.substring(0, delimiter);
		 	BIDQueueSize[8] = value.substring(delimiter + 1);
		    break;
		 case 2614: //BIDVolume[9]
		 	delimiter = value.indexOf((char)31);
		 	BIDVolume[9] = value.substring(0, delimiter);
		 	BIDQueueSize[9] = value.substring(delimiter + 1);
		    break;  		    
	//AskDepths
		 case 1376: //ASKVolume[0]
		 	// Ask levels 0-4 come from fields 1376-1380 and levels 5-9 from 2615-2619, parsed like
		 	// the bid levels.
		 	delimiter = value.indexOf((char)31);	    
		    ASKVolume[0] = value.substring(0, delimiter);
		    
		    String tempstring = value.substring(delimiter + 1); 
		    
		    // Only ask levels 0, 4 and 9 strip a trailing newline from the queue size; an empty
		    // queue-size part makes charAt(-1) throw.
		    if( tempstring.charAt(tempstring.length() -1 ) == '\n'  )
		    	ASKQueueSize[0] = tempstring.substring(0, (tempstring.length()-1) );
		    else
		    	ASKQueueSize[0] = tempstring;    	
		    break;
		 case 1377: //ASKVolume[1]
		 	delimiter = value.indexOf((char)31);
		    ASKVolume[1] = value.substring(0, delimiter);
		    ASKQueueSize[1] = value.substring(delimiter + 1);
		    break;
		 case 1378: //ASKVolume[2]
		 	delimiter = value.indexOf((char)31);
		    ASKVolume[2] = value.substring(0, delimiter);
		    ASKQueueSize[2] = value.substring(delimiter + 1);
		    break;	    
		 case 1379: //ASKVolume[3]
		 	delimiter = value.indexOf((char)31);
		    ASKVolume[3] = value.substring(0, delimiter);
		    ASKQueueSize[3] = value.substring(delimiter + 1);
		    break;
		 case 1380: //ASKVolume[4]
			 delimiter = value.indexOf((char)31);
			    
			    ASKVolume[4] = value.substring(0, delimiter);
			    
			    tempstring = value.substring(delimiter + 1); 
			    
			    if( tempstring.charAt(tempstring.length() -1 ) == '\n'  )
			    	ASKQueueSize[4] = tempstring.substring(0, (tempstring.length()-1) );
			    else
			    	ASKQueueSize[4] = tempstring;
	    	
			    break;	   
		 case 2615: //ASKVolume[5]
		    delimiter = value.indexOf((char)31);
		    ASKVolume[5] = value.substring(0, delimiter);
		    ASKQueueSize[5] = value.substring(delimiter + 1);
		    break;	    
		 case 2616: //ASKVolume[6]
		    delimiter = value.indexOf((char)31);
		    ASKVolume[6] = value.substring(0, delimiter);
		    ASKQueueSize[6] = value.substring(delimiter + 1);
		    break;	    
		 case 2617: //ASKVolume[7]
		 	delimiter = value.indexOf((char)31);
		    ASKVolume[7] = value.substring(0, delimiter);
		    ASKQueueSize[7] = value.substring(delimiter + 1);
		    break;	    
		 case 2618: //ASKVolume[8]
		    delimiter = value.indexOf((char)31);
		    ASKVolume[8] = value.substring(0, delimiter);
		    ASKQueueSize[8] = value.substring(delimiter + 1);
		    break;
		 case 2619: //ASKVolume[9]
		 	delimiter = value.indexOf((char)31);
		    ASKVolume[9] = value.substring(0, delimiter);
		    
		    tempstring = value.substring(delimiter + 1); 
		    
		    if( tempstring.charAt(tempstring.length() -1 ) == '\n'  )
		    	ASKQueueSize[9] = tempstring.substring(0, (tempstring.length()-1) );
		    else
		    	ASKQueueSize[9] = tempstring;
		    
		    break;
		 case 406://START_TXTELIGI
		 	// When no char 29 is present, indexOf returns -1 and the whole value is kept.
		 	SEHKText[0] = value.substring(value.indexOf((char)29) + 1);
		 	break;
		 case 407://BODY_TEXTELIGI
		 	SEHKText[1] = value.substring(value.indexOf((char)29) + 1);
		 	break;
		 case 409://RET_TEXTELIGI
		 	SEHKText[2] = value.substring(value.indexOf((char)29) + 1);
		 	break;
		 case 1381://SLINK
		    SLINK = value;
		    break;
	//STRENGTH Current
		 case 1302: //BS_STRENGTH
		    BS_STRENGTH = value;
		    break;
		 case 1306: //BS_STRN_15TICK
		    BS_STRN_15TICK = value;
		    break;
		 case 1307: //30-Days Volume Breakdown Y-label
		 	{
		   	// Exactly three comma tokens are read, stored from [2] down to [0]. Fewer tokens throw
		   	// NoSuchElementException after the earlier slots have already been written.
		   	StringTokenizer stringtokenizer = new StringTokenizer(value.trim(), ",");
		   	MTC_30DAYS2_YLABEL[2] = new Double(stringtokenizer.nextToken()).doubleValue();
		   	MTC_30DAYS2_YLABEL[1] = new Double(stringtokenizer.nextToken()).doubleValue();
		   	MTC_30DAYS2_YLABEL[0] = new Double(stringtokenizer.nextToken()).doubleValue();
		 	}
		 	break;
		 case 1406: //30-Days MTC Y-label
		 	{
			 	StringTokenizer stringtokenizer1 = new StringTokenizer(value, ",");
			   	MTC_30DAYS_YLABEL[2] = new Double(stringtokenizer1.nextToken()).doubleValue();
			   	MTC_30DAYS_YLABEL[1] = new Double(stringtokenizer1.nextToken()).doubleValue();
			   	MTC_30DAYS_YLABEL[0] = new Double(stringtokenizer1.nextToken()).doubleValue();
		 	}
	 			break;
		 case 1407: //30-Days MTC Daily      
		 	{
			    	MTC_30DAYS_DATA.removeAllElements();
			    	// Only the text between the first '{' and the first '}' is parsed. Records are
			    	// split by char 30 and fields by char 31. Records without exactly three fields
			    	// are skipped, and a non-integer field throws out of setData, leaving the list
			    	// partly rebuilt.
			    	StringTokenizer stringtokenizer2 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
			    	while (stringtokenizer2.hasMoreTokens()) {
			     		StringTokenizer stringtokenizer3 = new StringTokenizer(stringtokenizer2.nextToken(), "\037");
			     		if (stringtokenizer3.countTokens() == 3 ) {
			     			int high = Integer.parseInt(stringtokenizer3.nextToken());
			     			int low = Integer.parseInt(stringtokenizer3.nextToken());
			     			int close = Integer.parseInt(stringtokenizer3.nextToken());
			     			MTC_30DAYS_DATA.addElement(new MTCDailyData(high, low, close));			     	
			     		}
			     	}
		 	}
			    break;	    	    	    					         
		 case 1409: //30-Days MTC X-label Datas
		 	{
			    	MTC_30DAYS_XLABEL.removeAllElements();
			    	StringTokenizer stringtokenizer4 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
				   	while (stringtokenizer4.hasMoreTokens()) {
			      		StringTokenizer stringtokenizer5 = new StringTokenizer(stringtokenizer4.nextToken(), "\037");
			      		if (stringtokenizer5.countTokens() == 2) {
			      			int pos = Integer.parseInt(stringtokenizer5.nextToken().trim());
			      			String label = stringtokenizer5.nextToken();
			  		      	// A record such as "3", char 31, "12-25" gives pos 3, month 12 and
			  		      	// date 25. The constructor receives them in the order pos, date,
			  		      	// month.
			  		      	int month = Integer.parseInt(label.substring(0, label.indexOf("-")));
			  		      	int date = Integer.parseInt(label.substring(label.indexOf("-") + 1));
			      			MTC_30DAYS_XLABEL.addElement(new MTC30DaysXLabelData(pos, date, month));
			     		}
			     	}
		 	}
			    break;  
		     
		 case 1502: //30-Days Volume Breakdown Daily
		 	{
		    	MTC_30DAYS2_DATA.removeAllElements();
		    	StringTokenizer stringtokenizer7 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
		    	while (stringtokenizer7.hasMoreTokens()) {
		     		StringTokenizer stringtokenizer8 = new StringTokenizer(stringtokenizer7.nextToken(), "\037");
		     		if (stringtokenizer8.countTokens() == 4 ) {
		     			// The first of the four fields is checked as an integer and then
		     			// discarded.
		     			Integer.parseInt(stringtokenizer8.nextToken());  //date
		     			int high = Integer.parseInt(stringtokenizer8.nextToken());
		     			int low = Integer.parseInt(stringtokenizer8.nextToken());
		     			int close = Integer.parseInt(stringtokenizer8.nextToken());
		     			MTC_30DAYS2_DATA.addElement(new VolBrkDownDailyData(high, low, close));			     	
		     		}
		     	}
		 	}
		    break; 
		 case 1403: //5-min Fund Flow Y-label
		 	{
		   	StringTokenizer stringtokenizer8a = new StringTokenizer(value, ",");
		   	FF_5min_YLabel[2] = new Double(stringtokenizer8a.nextToken()).doubleValue();
		   	FF_5min_YLabel[1] = new Double(stringtokenizer8a.nextToken()).doubleValue();
		   	FF_5min_YLabel[0] = new Double(stringtokenizer8a.nextToken()).doubleValue();
		 	}
		 	break;						
         case 1524: //5-min FUND FLOW                  
         	{
		       	int startPos = 0;
		        
		    	
		    	if ( !update ){
		    		FF_5min_FundFlowData = new FundFlow5minsData();
		    	}else{ 
		    		// For an update, the first slot to overwrite is the number between the first
		    		// char 29 and one character before '{'. For "x", char 29, "12,{...}" the slot
		    		// is 12. A full load instead starts a new empty series and appends.
		    		startPos = Integer.parseInt( value.substring( value.indexOf( (char)29 ) + 1, value.indexOf( '{' ) - 1 ) );
		    	}
		       	
		       	StringTokenizer ff5mins_tokenizer1 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
		       	int ff5minsItemCount = 0;
		       	
		       	while (ff5mins_tokenizer1.hasMoreTokens()) {
		    		StringTokenizer ff_tokenizer2 = new StringTokenizer(ff5mins_tokenizer1.nextToken(), "\037");
		    		ff5minsItemCount++;
		    		// Records without five fields are skipped without using up a slot, so in
		    		// update mode the following records shift down onto the skipped slot.
		    		if (ff_tokenizer2.countTokens() == 5) {
		    			// sign, fundflow percentage, price option, price, turnover
		    			int ff_size = Integer.parseInt( ff_tokenizer2.nextToken() );
		    			double fundflow_percentage = Double.parseDouble(ff_tokenizer2.nextToken());
		      			
		      			// A sign of 0 or 32767 marks an empty slot (flag 1 and zeros). Otherwise
		      			// the percentage is scaled by 1/10000 and negated when the sign is 2. With
		      			// sign 2, 1250 and turnover 80000, the result is -0.125 and a fund flow of
		      			// -10000.
		      			if ( ff_size != 0 && ff_size != 32767 ){
		      				double fundflow;
		      				
		      				if ( ff_size == 2 )	fundflow_percentage = (fundflow_percentage/10000) * (-1);
		      				else 			fundflow_percentage = fundflow_percentage/10000;
		      				
		      				int priceOption = Integer.parseInt( ff_tokenizer2.nextToken() );
		      				double price = Double.parseDouble( ff_tokenizer2.nextToken() );
		      				// The price option scales the raw price: 2 doubles it, while 1, 10,
		      				// 100 or 1000 divide it, so 1234 with option 100 becomes 12.34. Any
		      				// other option leaves the price unchanged.
		      				if ( priceOption == 2 )	price = price * priceOption;
		      				else if ( priceOption == 1 || priceOption == 10 || priceOption == 100 || priceOption == 1000 ) price = price / priceOption;
		      				
		      				double turnover = Double.parseDouble( ff_tokenizer2.nextToken() );
		      				fundflow = turnover * fundflow_percentage;
		      				
		      				if ( update ){
		      					// Update mode overwrites slots that a previous full load created,
		      					// advancing startPos by one for each processed record.
		      					FF_5min_FundFlowData.getIsEmpty().setElementAt( 0, startPos );
		      	    			FF_5min_FundFlowData.getFundflow().setElementAt( fundflow, startPos );
		      	    			FF_5min_FundFlowData.getPrice().setElementAt( price, startPos );
		      	    			FF_5min_FundFlowData.getTurnover().setElementAt( turnover, startPos );
		      				
		      	    			// Only non-empty slots widen the Y range; the zero price of an
		      	    			// empty slot does not affect it.
		      	    			if ( price > FF_5min_YLabel[2] ){
		      	    				FF_5min_YLabel[2] = price;		      						
		      					}
		      	    			if ( price < FF_5min_YLabel[0] ){
		      	    				FF_5min_YLabel[0] = price;
		      	    			}
		      	    			startPos++;
		      				}else{
		      	    			FF_5min_FundFlowData.addIsEmpty( 0 );
		      	    			FF_5min_FundFlowData.addFundflow( fundflow );
		      	    			FF_5min_FundFlowData.addPrice( price );
		      	    			FF_5min_FundFlowData.addTurnover( turnover );
		      				
		      	    			if ( price > FF_5min_YLabel[2] ){
		      	    				FF_5min_YLabel[2] = price;		      						
		      					}
		      	    			if ( price < FF_5min_YLabel[0] ){
		      	    				FF_5min_YLabel[0] = price;
		      	    			}
		      				}
		      			}else{
		      				if ( update ){
			      				FF_5min_FundFlowData.getFundflow().setElementAt( 0, startPos );
			      				FF_5min_FundFlowData.getPrice().setElementAt( 0, startPos );
		      					FF_5min_FundFlowData.getTurnover().setElementAt( 0, startPos );
		      					FF_5min_FundFlowData.getIsEmpty().setElementAt( 1, startPos );
		      			    	startPos++;
		      				}else{	      			
			      				FF_5min_FundFlowData.addIsEmpty( 1 );
			      				FF_5min_FundFlowData.addFundflow( 0.0 );
			  					FF_5min_FundFlowData.addPrice( 0.0 );
		      					FF_5min_FundFlowData.addTurnover( 0.0 );
		      				}
		      			}
		      		}
		      	}	
         	}
		       	
		       	break;
		    case 425: //FF_5min_XAxis                   
		    {
		   	// The axis is rebuilt from scratch. After the first six characters and any trailing
		   	// newline are dropped, commas split the value into labels, positions and an optional
		   	// point count, and '|' separates the items inside each section.
		   	FF_5min_XAxis.getXlabel_EN().removeAllElements();
		   	FF_5min_XAxis.getXlabel_TW().removeAllElements();
		   	FF_5min_XAxis.getXlabel_CN().removeAllElements();
		   	FF_5min_XAxis.getPos().removeAllElements();
		   	
		   	value = value.substring(6);
		   	
		   	if(value.charAt(value.length()-1) == '\n')			//check whether last char of data is '\n'
		   		value = value.substring(0, value.length()-1);	//if yes, slice that char out
		   
		   	StringTokenizer tokenizer1 = new StringTokenizer(value, ",");
		      
		    
		   	//xlabel
		   	if( tokenizer1.hasMoreTokens() ){
		   		StringTokenizer token1 = new StringTokenizer(tokenizer1.nextToken(), "|");
		      	String tmp;
		      	while( token1.hasMoreTokens() ){
		   	    	tmp = token1.nextToken();
		   		  // The label "99:99" is replaced in all three language lists by fixed break
		   		  // texts; other labels go into all three lists unchanged.
		   		  if( tmp.equals("99:99") ){
		   			FF_5min_XAxis.addXLabelElement_EN("Brk");
				    FF_5min_XAxis.addXLabelElement_TW("休息");
				    FF_5min_XAxis.addXLabelElement_CN("休息");
		   		  }else{
		   			FF_5min_XAxis.addXLabelElement_EN(tmp);
		            FF_5min_XAxis.addXLabelElement_TW(tmp);
		           	FF_5min_XAxis.addXLabelElement_CN(tmp);
		       	  }
		    	}
		   	}

		   	//x point
		   	if( tokenizer1.hasMoreTokens() ){
		   		StringTokenizer token1 = new StringTokenizer(tokenizer1.nextToken(), "|");
		      	int pos;
		      	while( token1.hasMoreTokens() ){
		    		pos = Integer.valueOf(token1.nextToken()).intValue();
		    		// Positions are divided by 5 using integer division: "30|60|125" gives 6, 12
		    		// and 25.
		    		pos /= 5;
		    		FF_5min_XAxis.addPosElement(pos);
		    	}
		   	}
		   		
		   	// With one position per label, the last position becomes the point count; a third
		   	// section, when present, overrides it after the same division by 5, so "330" gives 66.
		   	if( FF_5min_XAxis.getXlabel_EN().size() == FF_5min_XAxis.getPos().size() ) //if size of the vectors are equal, take the last position as point amount
		   		FF_5min_XAxis.setxPointAmount( ((Integer)FF_5min_XAxis.getPos().elementAt( FF_5min_XAxis.getPos().size()-1 )).intValue() );
		   		
		   	//xPointAmount
		   	if( tokenizer1.hasMoreTokens() ){
		   		int xpoint = Integer.valueOf(tokenizer1.nextToken().trim()).intValue();
		   		xpoint/=5;
		      	FF_5min_XAxis.setxPointAmount( xpoint );
		    }
		    }
		   		
		    break;  

		 case 1106:	/* trade date: year,month,day */
		     if( value != null ) {
		         try{ 
		            String tmp=null;
		            // Each present field is trimmed and parsed in the order year, month, day. A
		            // missing field leaves that part unchanged, and a parse error is printed and
		            // stops parsing, keeping the values set so far.
		            StringTokenizer stringtokenizer = new StringTokenizer(value, ",");
		            if( stringtokenizer.hasMoreTokens() ){
		              tmp = stringtokenizer.nextToken();
		  		        tradeYear = Integer.parseInt(tmp.trim());
		            }
		            tmp=null;
		            if( stringtokenizer.hasMoreTokens() ){
		              tmp = stringtokenizer.nextToken();
		  		        tradeMonth = Integer.parseInt(tmp.trim());
		            }
		            tmp=null;
		            if( stringtokenizer.hasMoreTokens() ){
		              tmp = stringtokenizer.nextToken();
		  		        tradeDate = Integer.parseInt(tmp.trim());
		            }
		         }catch(Exception e){
		           e.printStackTrace();
		         }
		  	}			                                                                                                            
		 	break;	                      
		    
	     case 1109:	//MATURITY_DATE
	        MATURITY_DATE=value;
			break;
		 case 1118: //LAST_TRADING_DATE
	        LAST_TRADING_DATE=value;
			break;
		 case 160: //AVAILABLE_TRADING_DATE
			AVAILABLE_TRADING_DATE=value;
		    break;
		 case 330: //LP_SELL
			LP_SELL=value;
			break;
		 case 329: //LP_BUY
			LP_BUY=value;
			break;
		 case 332: //SUB_RIGHTS
			SUB_RIGHTS=value;
			break;
		 case 287: //PREMIUM
	        PREMIUM=value;
	        break;
		 case 290: //EFF_GEAR
	        EFF_GEAR=value;
	        break;
		 case 343: //GEAR
		 	GEAR=value;
		    break;
		 case 289: //OUTSTANDING_PRT
			OUTSTANDING_PRT = value;
		    break;
		 case 380: //OUTSTANDING_VOL		 	
			{			
			// Stored in the form returned by Formatter.formatMarketCapWith4SigFig rather than as
			// the raw feed text.
			OUTSTANDING_VOL = Formatter.formatMarketCapWith4SigFig(value);
			}
		 	break	;													    	   			
		 case 372: //SHRTRD
			SHRTRD  = value;
		    break;
		 case 153: //SPREAD_TABLE_CODE
			SPREAD_TABLE_CODE=value;
		    break;
		 case 314: //IEP
			IEP=value;
		    break;   
		 case 374: //IEV
			IEV=value;
		    break;      
		 case 1975: //LP_PAGE_NO
			LP_PAGE_NO = value.trim();
		    break;
		 case 2129: //closing auction period
		 	// After trimming, "80" maps to "P" and any other value, including an empty one, maps
		 	// to "A".
		 	if (value.trim().equals("80"))
		 		CLOSING_AUCTION_PERIOD = "P";
		 	else
		 		CLOSING_AUCTION_PERIOD = "A";
		 	break;
		 case 1968:		//ORDER IMBALANCE QUANTITY FIELD 
			OrderImbalanceQuantity = value;
		 	break;
		 case 2154:		//ORDER IMBALANCE DIRECTION FIELD
		 	// Exact, untrimmed matches: "66" maps to "B", "83" to "S" and "78" to "N"; anything
		 	// else becomes a single space.
		 	if(value.equals("66"))
		 		OrderImbalanceDirection = "B";
		 	else if(value.equals("83"))
		 		OrderImbalanceDirection = "S";
		 	else if(value.equals("78"))
		 		OrderImbalanceDirection = "N";
		 	else
		 		OrderImbalanceDirection = " ";
		 	break;
		case 1203: // CoolingOff start time
			VCMCoolingOffStartTime=value.trim();
			break;
		case 1204: // CoolingOff end time
			VCMCoolingOffEndTime=value.trim();
			break;
		case 2556: // CAS Reference Price
			CASReferencePrice = value;
			break;
		case 2558: // CAS Upper price
			CASUpperPrice = value;
			break;
		case 2557: // CAS Lower price
			CASLowerPrice = value;
			break;
		case 2562: // VCM Reference price
			VCMReferencePrice = value; 
	 		break;
	 	case 2554: // VCM Lower price
			VCMLowerPrice = value;
	 		break;
	 	case 2555: // VCM Upper price
			VCMUpperPrice = value; 
	 		break;
	 	case 2563: // Estimated VCM Reference price 
			EstimatedVCMReferencePrice = value;
			break;
		case 2564: // Estimated VCM Lower price 
			EstimatedVCMLowerPrice = value;  
			break;
		case 2565: // Estimated VCM Upper price
			EstimatedVCMUpperPrice = value;
			break;
		case 2155: // VCM CAS Indicator
			VCMCASIndicator = value; 
			break;
		case 2566: // VCM Trigger for Alert Message field
			try{
				// The decimal part is truncated toward zero, so "3.75" becomes "3". A value that
				// is not numeric is stored unchanged after the stack trace is printed.
				value = Integer.toString(Double.valueOf(value).intValue());  //truncate the decimal
			}catch(Exception e){
				e.printStackTrace();
			}
			VCMTriggerForAlertMessage = value; 
			break;
		case 2156: // VCM Alert Flag field  
			VCMFlag = value; 
			break;
		case 2157: // CAS indicator Alert Flag field 
			CASFlag = value.trim();
			break;
		case 2115: // POS flag
			POSFlag = value.trim();
			break;
		case 2360:
			A_LAST2 = value;
		 	break;
		case 2361:
			A_LAST3 = value;
		 	break;
		case 2366:
			A_LAST4 = value;
		 	break;
		case 2367:
			A_PRICE_UP_LIMIT = value;
		 	break;
		case 2368:
			A_PRICE_DOWN_LIMIT = value;
		 	break;
		case 2363:
			AH_PREMIUM = value;
		 	break;
		case 2364:
			A_5DAY_PREMIUM = value;
		 	break;
		case 2365:
			A_10DAY_PREMIUM = value;
		 	break;
		case 2260:
			FUNDFLOW = value;
			break;
		case 2164: //FundFlow 30-Days Y-label
			{
			StringTokenizer stringtokenizer9 = new StringTokenizer(value.trim(), ",");
		   	FundFlowYLabel[2] = new Double(stringtokenizer9.nextToken()).doubleValue();
		   	FundFlowYLabel[1] = new Double(stringtokenizer9.nextToken()).doubleValue();
		   	FundFlowYLabel[0] = new Double(stringtokenizer9.nextToken()).doubleValue();
			}
			break;	
		case 2161: //Stock 30-Days BS strength Y-label
			{
			StringTokenizer stringtokenizerRS = new StringTokenizer(value, ",");
			Stock30D_BS_YLabel[2] = new Double(stringtokenizerRS.nextToken()).doubleValue();
			Stock30D_BS_YLabel[1] = new Double(stringtokenizerRS.nextToken()).doubleValue();
			Stock30D_BS_YLabel[0] = new Double(stringtokenizerRS.nextToken()).doubleValue();
			}
		    break;
		case 2180: //Stock 30-Days BS strength
			{
			BS_30DAYS_DATA.removeAllElements();
		   	// The text between the braces is split into records by char 30 and into fields by char
		   	// 31. Only three-field records become high/low/close rows; a non-integer field throws
		   	// with the list partly rebuilt.
		   	StringTokenizer bs_tokenizer1 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
		   	int itemCount=0;
		   	while (bs_tokenizer1.hasMoreTokens()) {
		    	StringTokenizer bs_tokenizer2 = new StringTokenizer(bs_tokenizer1.nextToken(), "\037");
		    	itemCount++;
		    	if (bs_tokenizer2.countTokens() == 3) {
		    		int high = Integer.parseInt(bs_tokenizer2.nextToken());
		    		int low = Integer.parseInt(bs_tokenizer2.nextToken());
		    		int close = Integer.parseInt(bs_tokenizer2.nextToken());
		    		BS_30DAYS_DATA.addElement(new VolBrkDownDailyData(high, low, close));
		     	}
		    }		    	
			}
		    break;
		case 2182: //Stock 30-Days Fundflow
			{
			FundFlowData.removeAllElements();
			StringTokenizer ff_tokenizer1 = new StringTokenizer(value.substring(value.indexOf("{") + 1, value.indexOf("}")), "\036");
			int ffItemCount=0;
			while (ff_tokenizer1.hasMoreTokens()) {
		    	StringTokenizer ff_tokenizer2 = new StringTokenizer(ff_tokenizer1.nextToken(), "\037");
		    	ffItemCount++;
				if (ff_tokenizer2.countTokens() == 3) {
		    		int fundflow = Integer.parseInt(ff_tokenizer2.nextToken());
		    		// The middle field is checked as an integer and then discarded; only fund flow
		    		// and turnover are kept.
		    		Integer.parseInt(ff_tokenizer2.nextToken());  //direction
		    		int turnover = Integer.parseInt(ff_tokenizer2.nextToken());
		    		FundFlowData.addElement(new FundFlowDailyData(fundflow, turnover));
		    	}
		    }	  
			}
		    break;
		default:
			break;
		}
	}
	
	public boolean isCBBC() {
		// WARRANT_TYPE is trimmed when field 43 sets it, so an exact "11" or "12" marks a CBBC;
		// null is never a CBBC.
		if ( WARRANT_TYPE != null && ( WARRANT_TYPE.compareTo("11") == 0 || WARRANT_TYPE.compareTo("12") == 0 )  ) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns an empty string, not null, when STR_PRICE is unset or the formatter returns null.
	 */
	public String getUpdateExPrice(){
		String ex_price = null;
		if ( STR_PRICE != null ) {
			ex_price = Formatter.formatCallExPrice( STR_PRICE );
		}
		
		StringBuffer s = new StringBuffer();
		if ( ex_price != null )  s.append( ex_price );
		return s.toString();
	}
	
	public String getUpdateCallPrice(){
		String call_price = null;
		if ( CALL_PRICE != null ) {				
			call_price = Formatter.formatCallExPrice( CALL_PRICE );
		}
		
		StringBuffer s = new StringBuffer();
		if ( call_price != null )  s.append( call_price );
		return s.toString();
	}
	/**
	 * Return the call/strike price label for CBBCs, otherwise the strike price
	 */
	public String getUpdateCallExPrice(){
		// For CBBCs the result has the form "call/strike", with the strike left-padded to 7
		// characters when info client 2 or 24 is active and to 6 otherwise. A missing strike is
		// replaced by the same number of spaces, so the width stays fixed. If the formatted values
		// are "12.5" and "10", the 6-wide form is "12.5/    10".
		if ( isCBBC() ){
			String ex_price = null;
			
			if ( STR_PRICE != null ) {
				ex_price = Formatter.formatCallExPrice( STR_PRICE );
			}
			
			String call_price = null;

			if ( CALL_PRICE != null ) {				
				call_price = Formatter.formatCallExPrice( CALL_PRICE );
			}
			
			StringBuffer s = new StringBuffer();
			if ( call_price != null )  s.append( call_price );
			s.append( "/" );
			if ( ex_price != null )  
				if( DataBridge.checkInfoClient(2) || DataBridge.checkInfoClient(24) )	//pad to 7 chars
					s.append( Formatter.packSpaceAtFront( ex_price, 7, ' ' ) );
				else																	//pad to 6 chars
					s.append( Formatter.packSpaceAtFront( ex_price, 6, ' ' ) );
			else if ( DataBridge.checkInfoClient(2) || DataBridge.checkInfoClient(24) )	//7 spaces for missing price
				s.append( "       " );
			else 																		//6 spaces for missing price
				s.append( "      " );
			return s.toString();
		}else{
			// Non-CBBCs show only the formatted strike, or an empty string when there is none.
			String ex_price = null;
			
			if ( STR_PRICE != null ) {
				ex_price = Formatter.formatCallExPrice( STR_PRICE );
			}
			
			if ( ex_price != null )  return ex_price;
			else return "";
		}
	}
}
