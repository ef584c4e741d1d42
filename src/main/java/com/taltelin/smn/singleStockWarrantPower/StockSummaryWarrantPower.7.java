package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Summary panel whose cells sit in dataLabelList at the positions given by summaryItemIndex
 * values. Captions are kept in captionPanel.
 */
public class StockSummaryWarrantPower extends JPanel {

	/**
	 * The captionPanel index of the premium/discount caption. It stays -1 until updateData runs
	 * with SWOption 1.
	 */
	public int premiumPos = -1;

	public Color upColor;

	public Color downColor;

	public Color LPBColor;

	public Color LPSColor;

	public Color dataFg;

	public int premiumWarrantPos;

	public int premiumCBBCPos;
	protected JPanel captionPanel;

	protected int locale;

	protected int SWOption;

	protected PageInfo pageInfo;

	protected Vector<CellLabel> dataLabelList = new Vector<CellLabel>();

	/**
	 * The last % change seen, used to decide whether a new value went up or down.
	 */
	protected String current_PCTCHG;

	/**
	 * Refreshes the cells affected by the given field id. Negative ids are separate fields from
	 * their positive counterparts (for example -304 and 304). Many rows are written only when
	 * SWOption is 0, others only when it is 1.
	 */
	public void updateData(int fid) {

		// With no page data the update is ignored entirely.
		if (pageInfo != null) {
			int iDataCount = dataLabelList.size();
			// The labels are copied into an array sized from the list. Every summaryItemIndex
			// value used below must be a valid index into it.
			CellLabel[] cellLabels = new CellLabel[iDataCount];
			for(int i = 0; i < dataLabelList.size(); i++){
				cellLabels[i] = (CellLabel) dataLabelList.get(i);
				}
			
			// premiumPos starts at -1 and is only set here, from the CBBC or warrant position,
			// when SWOption is 1. Case 287 indexes captionPanel with it, which is also only
			// reached when SWOption is 1.
			if(SWOption == 1)
			{
				if (pageInfo.isCBBC())
					premiumPos = premiumCBBCPos;
				else
					premiumPos = premiumWarrantPos;
			}
			int idx = 0;
			int chgIdx = 0;


			switch (fid) {
				case -304 : {
					//Underlying nominal
					idx = summaryItemIndex.DATAITEM_UNDLY.getValue();
					if (SWOption == 1) {
						if (pageInfo.UDRLY_NOMINAL != null) {
							cellLabels[idx].updateValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case -286 : {
					//Underlying % change and theoretical change
					if (SWOption == 1) {
						idx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue();
						if (pageInfo.UDRLY_PCTCHG != null) {
							// The colour comes from the sign character of the formatted text, with
							// "+" checked before "-". Text with neither sign gets dataFg.
							if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1)
								cellLabels[idx].setForeground(upColor);
							else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1)
								cellLabels[idx].setForeground(downColor);
							else
								cellLabels[idx].setForeground(dataFg);
							cellLabels[idx].updateValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
						// Theoretical change is effective gearing times the underlying % change,
						// negated when CALL_PUT_FLAG is "p" (any case). Example: gearing 5.0 and
						// underlying +2.0 give 10.0 for a call and -10.0 for a put. Case 290
						// repeats this formula, so the two must change together.
						double v = 0;
						if(	 pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null ) {
							if(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
								v = Double.parseDouble(pageInfo.EFF_GEAR)*Double.parseDouble(pageInfo.UDRLY_PCTCHG)*(-1);
							else
								v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);

							if (v > 0)
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(upColor);
							else if (v < 0)
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(downColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(dataFg);
							cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
						} else cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
					}
					break;
				}
				case 151 :
				case 155 :
				{
					idx = summaryItemIndex.DATAITEM_CCY.getValue();
					StringBuffer s = new StringBuffer();
					if(SWOption == 1)
					{
						// An unparsable currency code is silently dropped, but the unit is still
						// appended.
						try{		   
							 if(pageInfo.CURR_CODE != null)
							 	//Currency code
								s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE )));
						   }catch(Exception e){}
						    // When SWOption is 1 a missing unit is padded with six spaces. In the
						    // other branch nothing is appended.
						    if(pageInfo.CURR_UNIT != null)
						    	//Currency Unit
							s.append("("+pageInfo.CURR_UNIT+")");
						    else
						    	s.append("      ");
					   cellLabels[idx]
								.changeValue(s.toString());
					}
					else
					{
						try{		   
							 if(pageInfo.CURR_CODE != null)
							 	//Currency code
								s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE )));
						   }catch(Exception e){}
						    if(pageInfo.CURR_UNIT != null)
						    	//Currency Unit
							s.append("("+pageInfo.CURR_UNIT+")");
						    else
						    	s.append("");
					   cellLabels[idx]
							.changeValue(s.toString());
					}
								break;
				}
				case 286 : {
					chgIdx = summaryItemIndex.DATAITEM_PCT_CHANGE.getValue();
					if (pageInfo.PCTCHG != null) {
						try {
							// 3: unchanged, 1: increased, 2: decreased
							short updateStatus = 3;
							// With no earlier value to compare, the status stays 3 (unchanged).
							// Otherwise 1 means the new value is higher and 2 means it is lower.
							if (current_PCTCHG != null) {
								String oldString = current_PCTCHG;
								double oldValue = (new Double(oldString)).doubleValue();
								double newValue = (new Double(pageInfo.PCTCHG)).doubleValue();

								if (newValue > oldValue)
									updateStatus = 1;
								else if (oldValue > newValue)
									updateStatus = 2;
								current_PCTCHG = pageInfo.PCTCHG;
							}
							cellLabels[chgIdx].updateValue(
									Formatter.formatSign2Decimal(pageInfo.PCTCHG)
											+ '%', updateStatus);
						} catch (Exception e) {
							cellLabels[chgIdx].setValue(Formatter
									.formatSign2Decimal(pageInfo.PCTCHG)
									+ '%');
						}
					} else {
						cellLabels[chgIdx].setValue("");
					}
					break;
				}
				case 285 : {
					chgIdx = summaryItemIndex.DATAITEM_NET_CHANGE.getValue();
					cellLabels[chgIdx].updateValue(Formatter
							.formatPriceWithSign(pageInfo.NETCHG, false));

					break;
				}
				case 302 : {
					//Low
					idx = summaryItemIndex.DATAITEM_LOW.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.LOW));
					if(SWOption == 0)
					{
						if (pageInfo.LOW != null && pageInfo.YLW != null) {
							double low = (new Double(pageInfo.LOW)).doubleValue();
							double ylw = (new Double(pageInfo.YLW)).doubleValue();
							// Zero or negative values count as absent here, so the label only
							// turns downColor when both prices are positive and today's low is
							// below the 52-week low.
							if (low > 0 && ylw > 0 && low < ylw)
								cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(downColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
						}
						else
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
					}
					break;

				}
				case 20 :
				case 5 : {
					//Nominal
					setNominalCaption();
					break;
				}
				case 314 :
				case 374: {
					//IEP,IEV
					if(SWOption == 0)
					{
						
					}
					else
					{
						
					}	
					// A missing IEP or IEV leaves the previous text in place instead of clearing
					// it.
					if (pageInfo.IEP != null) {
						cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()]
								.setValue(Formatter.formatPrice(pageInfo.IEP));
					}
					if (pageInfo.IEV != null) {
						cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter
								.format4SignificantDigit(pageInfo.IEV));
					}
					break;
				}
				case 2129 :{
					//IEP
					setIEPIEVCaption();
					break;
				}
				case 304 : {
					//Nominal
					idx = summaryItemIndex.DATAITEM_NOMINAL.getValue();
					// A missing nominal clears the cell through updateValue rather than setValue.
					if (pageInfo.NOMINAL != null) {
						cellLabels[idx].updateValue(Formatter	.formatPrice(pageInfo.NOMINAL));
					} else {
						cellLabels[idx].updateValue("");
					}

					break;
				}
				case 319 : {//RSI14
					int cellid = summaryItemIndex.DATAITEM_RSI14.getValue();
 					// RSI is written when SWOption is 0, or when it is 1 for a non-CBBC. For a
 					// CBBC the cell is left untouched.
 					if (SWOption == 0) {
						cellLabels[cellid].changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.RSI14));
					}
 					else if(SWOption == 1 && !pageInfo.isCBBC())
 					{
						cellLabels[cellid].changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.RSI14));
 					}
					break;
				}
				case 320 :
				case 321 : {//MA10,MA50
					int idx10 = summaryItemIndex.DATAITEM_MA10.getValue();
					int idx50  = summaryItemIndex.DATAITEM_MA50.getValue();
					cellLabels[idx50].changeValue(Formatter.formatPrice(pageInfo.MA10));
					if (SWOption == 0) {

						if(pageInfo.MA10 != null)
 							cellLabels[idx10].changeValue(
 									Formatter.formatPrice(pageInfo.MA10));
 						else
 							cellLabels[idx10].changeValue("");

						if(pageInfo.MA50 != null)
 							cellLabels[idx50].changeValue(
 									Formatter.formatPrice(pageInfo.MA50));
 						else
 							cellLabels[idx50].changeValue("");


					}
					else
					{
						StringBuffer s = new StringBuffer();
						if(pageInfo.MA10 != null)
						{
 							s.append(Formatter.formatPrice(pageInfo.MA10));
 							cellLabels[idx10].changeValue(
 									Formatter.formatPrice(pageInfo.MA10));
						}
 						else
 							cellLabels[idx10].changeValue("");

 						s.append("/");

						if(pageInfo.MA50!= null)
 						{
							s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50),7, ' '));
							cellLabels[idx50].changeValue(
									Formatter.formatPrice(pageInfo.MA50));
 						}
 						else
 						{
							s.append("       ");
 							cellLabels[idx50].changeValue("");
 						}

					}
					break;
				}
				case 307 :
				case 308 : //BidSpr,AskSpr
				{

					if(SWOption == 0)
					{
						//Bid Spread
						cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.BID_SPD));
						//Ask Spread
						cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.ASK_SPD));
					}
					else
					{
						int cellid = 22;
						cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.BID_SPD));
						//Ask Spread
						cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()]
								.changeValue(Formatter.formatPrice(pageInfo.ASK_SPD));
					}

					break;
				}
				case 305 :
				case 306 :
					//52-week high, 52-week low
				{
					
					if(SWOption == 0)
					{
						if (pageInfo.YHG != null) {
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()]
									.updateValue(Formatter.formatPrice(pageInfo.YHG));
							// Reset to the default colour first, so upColor only stays while
							// today's high is above the 52-week high.
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
							double yhg = (new Double(pageInfo.YHG)).doubleValue();
							
							if (pageInfo.HIGH != null) {
								double high = (new Double(pageInfo.HIGH)).doubleValue();
								if (high > 0 && yhg > 0 && high > yhg)
									cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()]
											.setForeground(upColor);
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].updateValue("");
						}
						// The 52-week low colour is reset whether or not YLW is present, and is
						// only turned to downColor when today's low is below it.
						cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
						if(pageInfo.YLW != null) {
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()]
									.updateValue(Formatter.formatPrice(pageInfo.YLW));
							double ylw = (new Double(pageInfo.YLW)).doubleValue();
							if (pageInfo.LOW != null) {

								double low = (new Double(pageInfo.LOW)).doubleValue();
								if (low > 0 && ylw > 0 && low < ylw)
									cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()]
											.setForeground(downColor);
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].updateValue("");
							
						}
					}

					break;
				}
				case 317 : {
					//Fluctuation
					idx = summaryItemIndex.DATAITEM_FLUCT.getValue();
					if (pageInfo.FLUCT != null) {
						try {
							short updateStatus = 3;
							// Fluctuation is always written with status 3 (unchanged).
							cellLabels[idx].updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)	+ '%',	updateStatus);
						} catch (Exception e) {
							cellLabels[idx].setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + '%');
						}
					} else {
						cellLabels[idx].setValue("");
					}

					break;
				}
				case 322 : {
					//OPEN
					idx = summaryItemIndex.DATAITEM_OPEN.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.OPEN));
					break;
				}
				case 303 : {
					//PRE_CLS Close
					idx = summaryItemIndex.DATAITEM_CLOSE.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));

					break;
				}
				case 301 : {
					//HIGH
					idx = summaryItemIndex.DATAITEM_HIGH.getValue();
					cellLabels[idx].setValue(Formatter.formatPrice(pageInfo.HIGH));
					if(SWOption == 0)
					{
						if (pageInfo.HIGH != null && pageInfo.YHG != null) {
							double high = (new Double(pageInfo.HIGH)).doubleValue();
							double yhg = (new Double(pageInfo.YHG)).doubleValue();
							// The same rule as for the low, mirrored: both prices must be positive
							// and today's high must be above the 52-week high.
							if (high > 0 && yhg > 0 && high > yhg)
								cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(upColor);
							else
								cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
						}
						else
							cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
					}
					break;
				}
				case 271: {
					idx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();
					if (SWOption == 0) {
						// With SWOption 1 this field does not write the lot size cell. It rewrites
						// the currency cell instead, and only when REV_UL11 is present.
						cellLabels[idx].changeValue(pageInfo.REV_UL11);
					} else if (SWOption == 1) {
						StringBuffer s = new StringBuffer();
						if (pageInfo.REV_UL11 != null) {
							try {
								if (pageInfo.CURR_CODE != null)
									//Currency code
									s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
							} catch (Exception e) {
							}
							;
							if (pageInfo.CURR_UNIT != null)
								//Currency Unit
								s.append("(" + pageInfo.CURR_UNIT + ")");
							else
								s.append("      ");

							cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()]
									.setValue(s.toString());
						}
					}
					break;
				}
				case 332 : {
					//CV Ratio
					if (SWOption == 1) {
						if (pageInfo.SUB_RIGHTS != null) {
							cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()]
									.setValue("1/" +	Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
						} else {
							cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()].setValue("");
						}
					}
					break;
				}
				
				case 344:{
					//Delta (Delta = pageInfo.DELTA * 100%)
					if(SWOption == 1 && !pageInfo.isCBBC()){
						idx = summaryItemIndex.DATAITEM_DELTA.getValue();
						if(pageInfo.DELTA != null) {
							double newValue = (new Double(pageInfo.DELTA)).doubleValue();
							// DELTA is a fraction and is shown as a percentage. Example: 0.456
							// becomes 45.6 before formatting.
							newValue = newValue * 100;
							cellLabels[idx].setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))	+ '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case 354:{
					//IV
					if(SWOption == 1 && !pageInfo.isCBBC()){
						idx = summaryItemIndex.DATAITEM_IV.getValue();
						if(pageInfo.IV != null) {
							cellLabels[idx].changeValue(
									Formatter.formatUnsign3Decimal(pageInfo.IV) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case 346:
				case 1860:{
					//Callprice/Exprice
					if (SWOption == 1) {
						cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setValue(pageInfo.getUpdateCallExPrice());
					}
					break;
				}
				case 1109:{
					//Maturity date
					if(SWOption == 1)
					{
						if (pageInfo.MATURITY_DATE != null) {
							cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
						}else{
							cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue("");
						}
					}
					break;
				}
				case 1118:{
					idx = summaryItemIndex.DATAITEM_LPRDATE.getValue();
					if(SWOption == 1)
					{
						if(pageInfo.isCBBC())
						{
							if (pageInfo.LAST_TRADING_DATE != null) {
								cellLabels[idx].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
							} else {
								cellLabels[idx].setValue("");
							}
						}else{
							if (pageInfo.LAST_TRADING_DATE != null) {
								cellLabels[idx].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
							} else {
								cellLabels[idx].setValue("");
							}
						}
					}
					break;
				}
				case 329:{
					//LP_BUY
					if(SWOption == 1)
					{
						if (pageInfo.LP_BUY != null) {
							cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setForeground(LPBColor);
							try{
								 // A price of zero shows "N.A.", as does one that fails to parse.
								 // A missing price shows blank.
								 boolean bVal=	(new Double(pageInfo.LP_BUY)).doubleValue() != 0;
								 if(bVal)
							 		cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_BUY));
								 else
									cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
							}catch(Exception e){
								cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("");
						}
					}
					break;
				}
				case 330:{
					//LP_SELL
					if(SWOption == 1)
					{
						if (pageInfo.LP_SELL != null) {
							cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setForeground(LPSColor);
							try{
								 // Same rule as LP_BUY: zero or unparsable shows "N.A." and
								 // missing shows blank.
								 boolean bVal=	(new Double(pageInfo.LP_SELL)).doubleValue() != 0;
								 if(bVal)
							 		cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_SELL));
								 else
									cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
							}catch(Exception e){
								cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
							}
						} else {
							cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("");
						}
					}
					break;
				}
				case 340:{
					//P/Book
					idx = summaryItemIndex.DATAITEM_PBOOK.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
						cellLabels[idx].setForeground(dataFg);
					}
					break;
				}
				case 324:{
					//PER
					idx = summaryItemIndex.DATAITEM_PER.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.PER != null) {
							cellLabels[idx].changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
						} else {
							cellLabels[idx].setValue("");
						}
						cellLabels[idx].setForeground(dataFg);
					}
					break;
				}
				case 335:{
					//EPS
					idx = summaryItemIndex.DATAITEM_EPS.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
					}
					break;
				}
				case 318:{
					//DPS
					idx = summaryItemIndex.DATAITEM_DPS.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
					}
					break;
				}
				case 325:{
					//Yield
					idx = summaryItemIndex.DATAITEM_YEILD.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.YIELD != null) {
							cellLabels[idx].changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + '%');
						} else {
							cellLabels[idx].setValue("");
						}
					}
					break;
				}
				case 371:{
					//Issued share
					idx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();
					if(SWOption == 0)
					{
						if(pageInfo.SHROUT!=null){
							cellLabels[idx].changeValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
						}
						else cellLabels[idx].changeValue("");
					}
					break;
				}
				case 375:{
					//Market Cap.
					idx = summaryItemIndex.DATAITEM_MKTCAP.getValue();
					if(SWOption == 0)
					{
						cellLabels[idx].changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
					}
					break;
				}
				case 372: {
					//SHRTRD
					idx = summaryItemIndex.DATAITEM_VOLUME.getValue();
					if(SWOption == 1 && !pageInfo.isCBBC())
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					}
					else
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					}
 					break;
				}
				case 373: {
					//TURNOVER
					idx = summaryItemIndex.DATAITEM_TURNOVER.getValue();
					if(SWOption == 1 && !pageInfo.isCBBC())
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.TURN));
					}
					else
					{
 						cellLabels[idx].changeValue(
 								Formatter.format4SignificantDigit(pageInfo.TURN));
					}
 					break;
				}
				case 376:
				case 377: {
					//Wavg
					idx = summaryItemIndex.DATAITEM_WTAVG.getValue();
					if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {
							double turn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
							double vol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();
							// When accumulated volume is zero the average is shown as a formatted
							// "0". Without this, the double division would give Infinity or NaN.
							// Example: turnover 1,000,000 over volume 50,000 shows 20.
							if (vol1 == 0) {
								if (SWOption == 0) {
									cellLabels[idx].setForeground(dataFg);
								}
								cellLabels[idx].changeValue(Formatter.formatPrice("0"));
							} else {
								if (SWOption == 0) {
									cellLabels[idx].setForeground(dataFg);
								}
								cellLabels[idx].changeValue(Formatter.formatPrice(turn1 / vol1 + ""));
							}
						} catch (Exception e) {
							if (SWOption == 0) {
								cellLabels[idx].setForeground(dataFg);
							}
							cellLabels[idx].changeValue("");
						}
					} else {
						cellLabels[idx].changeValue("");
					}
					break;
				}
				case 287 : {
					//Premium
					if (SWOption == 1) {
						if (pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM).doubleValue();
							if(premium < 0)
							{
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
												.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) +'%');
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
										if (pageInfo.isCBBC()) {
											cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
														.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + '%');
										}
										// Locale 0 gets the English caption and locales 1 and 2
										// share the same text. Any other locale leaves the caption
										// as it was.
										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Discount");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("折讓");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("折讓");
												break;
											default :
												break;
										}
							}
							else {
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()]
												.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) +'%');
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
										if (pageInfo.isCBBC()) {
											cellLabels[premiumPos]
														.changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + '%');
										}
										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Premium");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											default :
												break;
										}
							}
						}
						else{
 									// With no premium the value is blanked and the caption goes
 									// back to Premium, so a Discount caption from an earlier
 									// negative value does not linger.
 									if(pageInfo.isCBBC())
 										cellLabels[premiumPos].setValue("");
										cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].changeValue("");

										switch (locale) {
											case 0 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("Premium");
												break;
											case 1 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											case 2 :
												((CellLabel) captionPanel.getComponent(premiumPos))
														.setValue("溢價");
												break;
											default :
												break;
										}
						}
					}
					break;
				}
				case 290 : {
					//EffGear
					if (SWOption == 1) {
						 // The foreground is reset before the value is written.
						 cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setForeground(dataFg);

						if (pageInfo.EFF_GEAR != null) {
								cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()]
										.changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) +'x');
 						} else {
							cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue("");
						}
							double v = 0;
							if(	 pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null ) {
									if(pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
										v = Double.parseDouble(pageInfo.EFF_GEAR)*Double.parseDouble(pageInfo.UDRLY_PCTCHG)*(-1);
									else
										v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);

									if(pageInfo.isCBBC())
									{
 										cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
									}
									else {
 									    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) +'%');
									}
							} else cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
					}
					break;
				}
				case 1968 :
				case 2154:{
					handleImbalQty();
					break;
				}
				case 293 : {
					reloadSyncIndex();
					break;
				}
				case 1203 :
				case 1204 :
				{
					setVCMTrigger(false);
					break;
				}
				// This field refreshes every VCM part. The field ids below refresh only the price
				// range or only the reference price.
				case 2155:
					setVCMCASReferencePriceCaption();
					setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
					setVCMTrigger(false);
					break;
				case 2554 :
				case 2555 :
				case 2557 :
				case 2558 :
				case 2564 :
				case 2565 :
					setVCMCASUpperLowerPrice();
					break;
				case 2556 :
				case 2562 :
				case 2563 :
					setVCMCASReferencePrice();
					break;
				case 2566 :
				{
					setVCMTrigger(false);
					break;
				}
				// As the last case this needs no break, but a case added below it would be reached
				// by fall-through.
				case 2112: {
					setCallPriceExPriceBackgroundColor(pageInfo);
				}
			}
		}
	}

}
