/*
 * Shows a two-column summary grid for an index, with captions in the left panel and values in the
 * right. Each panel holds sixteen CellLabel rows, and a row's position in its panel is the row
 * number every method uses. loadSetting fills the per-language caption tables, initLabels builds
 * the rows, and rescale and loadColorScheme apply theme fonts, sizes and colours. setLocale and
 * setSWOption rewrite the captions through reloadCaption. reloadData stores a PageInfo and fills
 * every data row; updateData then refreshes one row from that stored object for each incoming
 * field id, and turnOffHighlight clears highlights older than a given age.
 */
package com.taltelin.smn.indicesConstituents;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.indicesConstituents.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.StockSummary;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Reuses StockSummary's inherited panels, caption tables, fonts, colours and locale/SWOption
 * state, and overrides layout, sizing and data filling for a fixed sixteen-row layout.
 */
public class IndicesSummary extends StockSummary {
	
	/**
	 * Set only by reloadData; updateData reads new field values from it, so updates that arrive
	 * before the first reloadData are ignored.
	 */
	private com.taltelin.smn.indicesConstituents.dataObjects.PageInfo pageInfo;
	/**
	 * Scale factors for the base sizes in rescale; at 1.0 the caption column is 90 px, the data
	 * column 100 px, rows 19 px and the nominal row 25 px.
	 */
	private Double displayRatioX = 1d;
	private Double displayRatioY = 1d;
	
	/**
	 * color scheme
	 */
	private Color colorUp;
	private Color colorDown;
	/**
	 * Foreground for a change whose formatted text has no leading sign; loadColorScheme sets it to
	 * the caption foreground.
	 */
	private Color colorUnchange;
	/**
	 * Background halves of the up/down schemes given to the nominal row and to rows 3-7.
	 */
	private Color lightColorUp;
	private Color lightColorDown;
	
	/**
	 * Nominal CellLabel
	 */
	private CellLabel nominalCaptionLabel;
	/**
	 * Kept as fields so rescale and loadColorScheme can size and colour row 2 apart from the loops
	 * over all rows.
	 */
	private CellLabel nominalDataLabel;
	

	/**
	 * totalRow is passed straight to StockSummary; initLabels builds sixteen rows whatever this
	 * value is.
	 */
	public IndicesSummary(int totalRow) {
		super(totalRow);
	}

	/**
	 * override
	 * load setting
	 */
	@Override
	public void loadSetting() {
		// StockSummary's constructor calls loadSetting, then init and rescale, before this class's
		// field initialisers run; the ratios are set here, as IndicesSummaryWarrantPower does.
		displayRatioX = 1d;
		displayRatioY = 1d;
		// Each caption table has sixteen entries, one per row built in initLabels; reloadCaption
		// writes entry i into caption label i, so the order must match the data rows filled by
		// reloadData.
		stockCaption_EN = new String[] {"Exchange", "Currency"
								    ,"Last", "Change", "Change %", "Open"
								    ,"High", "Low", "Prv Close", "Prv Cls Date"
								    ,"Year High", "Year Low", "Life High"
								    ,"Life Low", "Life High Date", "Life Low Date"};
		stockCaption_TW = new String[] {"交易所", "貨幣"
									,"現時", "升跌", "升跌%", "開\u5dff"
									,"當日最高", "當日最低", "前收市價","前收市日"
									,"全年最高","全年最低","歷來最高"
									,"歷來最低","歷來最高日","歷來最低日"};
		stockCaption_CN = new String[] {"交易所", "货币"
									   ,"现时", "升跌", "升跌%", "开市"
									   ,"当日最高", "当日最低", "前收市价","前收市日"
									   ,"全年最高","全年最低","历来最高"
									   ,"历来最低","历来最高日","历来最低日"};
		warrantCaption_EN = new String[] {"Exchange", "Currency"
									    , "Nominal", "Change", "Change %", "Open"
									    , "High", "Low", "Prv Close", "Prv Cls Date"
									    , "Year High", "Year Low", "Life High"
									    , "Life Low", "Life High Date", "Life Low Date"};
		warrantCaption_TW = new String[] {"交易所", "貨幣"
									    ,"現時", "升跌", "升跌%", "開\u5dff"
									    ,"當日最高", "當日最低", "前收市價", "前收市日"
									    ,"全年最高", "全年最低", "歷來最高"
									    ,"歷來最低", "歷來最高日", "歷來最低日"};
		warrantCaption_CN = new String[] {"交易所", "货币"
								     	,"现时", "升跌", "升跌%", "开市"
								     	,"当日最高", "当日最低", "前收市价", "前收市日"
								     	,"全年最高", "全年最低", "历来最高"
								     	,"历来最低", "历来最高日", "历来最低日"};
		
		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";

		// The nominal price sits in row 2, not 0, so reloadCaption takes the branches that give
		// every caption the normal caption font and never calls setNominalCaption.
		nominalPos = 2;
		
		BGInterval = 5;
		
		premiumPos = 14;
	}

	/**
	 * override
	 * init UI
	 */
	@Override
	public void initLabels() {
		// The outer grid puts the caption panel in column 0 and the data panel in column 1, and
		// splits extra width 0.4 to 0.6.
		setLayout(new GridBagLayout());
		captionPanel.setLayout(new GridBagLayout());
		dataPanel.setLayout(new GridBagLayout());
		yearHLPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(captionPanel, gridBagConstraints);
		
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		add(dataPanel, gridBagConstraints);
		
		/**
		 * add caption and data labels
		 */
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		CellLabel cellLabel;
		// Rows 0-1 (exchange, currency) are plain text. Labels must be added in row order, because
		// later code reaches them by panel index, not by grid position.
		for(int i = 0; i < 2; i++){
			cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel, gridBagConstraints);
			cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, null, (short) 0);
			dataPanel.add(cellLabel, gridBagConstraints);
		}
		// Row 2 is the taller nominal row with its own fonts; it is also index 2 in both panels,
		// matching nominalPos.
		nominalCaptionLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null, (short) 2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		captionPanel.add(nominalCaptionLabel, gridBagConstraints);
		nominalDataLabel = new CellLabel(nominalDataFont, dataWidth, nominalRowHeight, nominalDataFg, nominalDataBg, nominalDataBg, (short) 0);
		// These schemes use the colour fields as they stand at this point; loadColorScheme applies
		// them again after reading the theme.
		nominalDataLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
		nominalDataLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
		nominalDataLabel.setBorder(true);
		dataPanel.add(nominalDataLabel, gridBagConstraints);
		// Rows 3-7 (change, change %, open, high, low) get up/down schemes and a border;
		// loadColorScheme reapplies the schemes to exactly these indices.
		for(int i = 3; i < 8; i++){
			cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel, gridBagConstraints);
			cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, dataBg, (short) 0);
			cellLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			cellLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			cellLabel.setBorder(true);
			dataPanel.add(cellLabel, gridBagConstraints);
		}
		// Rows 8-10 pass dataBg as a second colour but get no up/down scheme or border.
		for(int i = 8; i < 11; i++){
			cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel, gridBagConstraints);
			cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, dataBg, (short) 0);
			dataPanel.add(cellLabel, gridBagConstraints);
		}
		// Rows 11-15 are plain, like rows 0-1.
		for(int i = 11; i < 16; i++){
			cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel, gridBagConstraints);
			cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, null, (short) 0);
			dataPanel.add(cellLabel, gridBagConstraints);
		}
	}
	
	/**
	 * override
	 * update Size
	 */
	public void rescale(){
		// Fonts are read from the theme again on every call, so a theme change takes effect on the
		// next rescale.
		captionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_caption_EN");
		captionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_caption_TW");
		captionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_caption_CN");
		dataFont = Theme.getFont("Common_StockSummaryWarrantPower_data");
		nominalCaptionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_EN");
		nominalCaptionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_TW");
		nominalCaptionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_CN");
		nominalDataFont = Theme.getFont("Common_StockSummaryWarrantPower_nominalData");
		
		// Example: displayRatioX 1.5 gives caption 135 and data 150; displayRatioY 1.5 gives rows
		// of 28 (28.5 truncated by intValue) and a nominal row of 37.
		captionWidth = new Double(90*displayRatioX).intValue();
		dataWidth = new Double(100*displayRatioX).intValue();
		rowHeight = new Double(19*displayRatioY).intValue();
		nominalRowHeight = new Double(25*displayRatioY).intValue();
        
		CellLabel label = null;
		// Every data label, the nominal one included, first gets the normal row size; caption
		// labels are sized with dataWidth, and only the nominal caption gets captionWidth below.
		for(int i = 0; i < dataPanel.getComponentCount(); i++){
			label = (CellLabel)dataPanel.getComponent(i);
			label.setFont(dataFont);
			label.setPreferredSize(dataWidth, rowHeight);
		}
		for(int i = 0; i < captionPanel.getComponentCount(); i++){
			label = (CellLabel)captionPanel.getComponent(i);
			label.setPreferredSize(dataWidth, rowHeight);
		}
		// This must follow both loops, which set the nominal pair to rowHeight like every other
		// label.
		nominalDataLabel.setFont(nominalDataFont);
		nominalDataLabel.setPreferredSize(dataWidth, nominalRowHeight);
		nominalCaptionLabel.setPreferredSize(captionWidth, nominalRowHeight);

		// Rewrites the captions with the caption fonts just loaded.
		setLocale(DataBridge.getLocale());
	}
	
	/**
	 * Every foreground/background pair comes from the same two theme colours; only the interval
	 * band and the up/down colours differ.
	 */
	public void loadColorScheme(){
		captionFg = Theme.getColor("Common_obj_fg1");
		captionBg = Theme.getColor("Common_obj_bg1");
		dataFg = captionFg;
		dataBg = captionBg;
		nominalCaptionFg = captionFg;
		nominalCaptionBg = captionBg;
		nominalDataFg = captionFg;
		nominalDataBg = captionBg;
		BGIntervalColor = Theme.getColor("Common_obj_bg2");
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange = captionFg;
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");
		setBackground(captionBg);
		captionPanel.setBackground(captionBg);
		dataPanel.setBackground(dataBg);
		CellLabel label = null;
		// The indices 3-7 must match the rows given schemes in initLabels.
		for(int i = 0; i < dataPanel.getComponentCount(); i++){
			label = (CellLabel)dataPanel.getComponent(i);
			label.setBackground(dataBg);
			label.setForeground(dataFg);
			if(i>=3 && i<8) {
				label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
				label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			}
		}
		for(int i = 0; i < captionPanel.getComponentCount(); i++){
			label = (CellLabel)captionPanel.getComponent(i);
			label.setBackground(captionBg);
			label.setForeground(captionFg);
		}
		
		nominalDataLabel.setBackground(dataBg);
		nominalDataLabel.setForeground(dataFg);
		nominalCaptionLabel.setBackground(captionBg);
		nominalCaptionLabel.setForeground(captionFg);
		
		nominalDataLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
		nominalDataLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
		
		// This runs last so the interval band replaces the plain background just set on rows 3-9.
		setBackgroundColor();
	}
	
	/**
	 * override, color background interval
	 */
	public void setBackgroundColor(){
		// Rows 3-9 get the interval colour on both columns, and the data border takes the same
		// colour. The loop bound checks only the caption count, so the data panel must hold at
		// least as many labels.
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		for(int i = 3; i < 10 && i < captionLabels.length; i++){
			((CellLabel)captionLabels[i]).setBackground(BGIntervalColor);
			((CellLabel)dataLabels[i]).setBackground(BGIntervalColor);
			((CellLabel)dataLabels[i]).setBorderColor(BGIntervalColor);
		}
	}
	
	/**
	 * Overwrites every data row from pageInfo, which must not be null. The code fields go through
	 * Integer.parseInt, so a non-numeric MARKET_CODE or CURR_CODE throws NumberFormatException and
	 * leaves the later rows unchanged.
	 */
	public void reloadData(com.taltelin.smn.indicesConstituents.dataObjects.PageInfo pageInfo) {
		this.pageInfo = pageInfo;
		setNominalCaption();
		String val = "";
		Component[] cellLabels = dataPanel.getComponents();
		// Data labels are addressed by their add order in initLabels: 0 exchange, 1 currency, 2
		// nominal, 3 change, 4 change %, 5 open, 6 high, 7 low, 8 previous close, 9 its date,
		// 10-11 year high/low, 12-13 life high/low, 14-15 their dates.
		if(pageInfo.MARKET_CODE!=null)((CellLabel)cellLabels[0]).setValue(SMNUtil.getMarketCode(Integer.parseInt(pageInfo.MARKET_CODE)));
		else ((CellLabel)cellLabels[0]).setValue("");
		if(pageInfo.CURR_CODE!=null)((CellLabel)cellLabels[1]).setValue(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
		else ((CellLabel)cellLabels[1]).setValue("");
		if(pageInfo.NOMINAL != null) ((CellLabel)cellLabels[2]).setValue(Formatter.formatUnsign2Decimal(pageInfo.NOMINAL));
		else ((CellLabel)cellLabels[2]).setValue("");
		
		// The colour comes from the sign of the formatted text: a leading '+' means up, '-' means
		// down, and anything else means unchanged. A null value blanks the row and resets its
		// colour.
		if(pageInfo.NETCHG != null){
			val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
			if(val.startsWith("+")) ((CellLabel)cellLabels[3]).setForeground(colorUp);
			else if(val.startsWith("-")) ((CellLabel)cellLabels[3]).setForeground(colorDown);
			else ((CellLabel)cellLabels[3]).setForeground(colorUnchange);
			((CellLabel)cellLabels[3]).setValue(val);
		}else{
			((CellLabel)cellLabels[3]).setForeground(colorUnchange);
			((CellLabel)cellLabels[3]).setValue("");
		}
		if(pageInfo.PCTCHG != null){
			// updateData later strips this appended '%' to recover the old number.
			val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
			if(val.startsWith("+")) ((CellLabel)cellLabels[4]).setForeground(colorUp);
			else if(val.startsWith("-")) ((CellLabel)cellLabels[4]).setForeground(colorDown);
			else ((CellLabel)cellLabels[4]).setForeground(colorUnchange);
			((CellLabel)cellLabels[4]).setValue(val);
		}else{
			((CellLabel)cellLabels[4]).setForeground(colorUnchange);
			((CellLabel)cellLabels[4]).setValue("");
		}
		((CellLabel)cellLabels[5]).setValue(Formatter.formatUnsign2Decimal(pageInfo.OPEN));
		((CellLabel)cellLabels[6]).setValue(Formatter.formatUnsign2Decimal(pageInfo.HIGH));
		((CellLabel)cellLabels[7]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LOW));
		((CellLabel)cellLabels[8]).setValue(Formatter.formatUnsign2Decimal(pageInfo.PRE_CLS));
		((CellLabel)cellLabels[9]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.PREV_DATE));
		// Only the year high and low are null-checked here; the other prices and dates go straight
		// to Formatter.
		if(pageInfo.YHG != null) ((CellLabel)cellLabels[10]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YHG));
		else ((CellLabel)cellLabels[10]).setValue("");
		if(pageInfo.YLW != null) ((CellLabel)cellLabels[11]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YLW));
		else ((CellLabel)cellLabels[11]).setValue("");
		((CellLabel)cellLabels[12]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LHG));
		((CellLabel)cellLabels[13]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LLW));
		((CellLabel)cellLabels[14]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LHD));
		((CellLabel)cellLabels[15]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LWD));
	}
	
	/**
	 * update single field by fid
	 */
	public void updateData(int fid){
		// Nothing can be read until reloadData has stored a PageInfo.
		if(pageInfo != null){
			String val = "";
			Component[] cellLabels = dataPanel.getComponents();
			// Ids map to rows as follows: 8 market (runs on into 151), 151 currency, 285 change,
			// 286 change %, 301 high, 302 low, 303 previous close, 304 nominal, 305/306 year
			// high/low, 312/313 life high/low, 322 open, 1107/1108 life high/low dates, 1115
			// previous close date. Ids 5 and 20 only refresh the nominal caption, and any other id
			// does nothing.
			switch(fid){
				case 5:
					setNominalCaption();
					return;
				case 8: //MARKET_CODE, then falls through to refresh the currency as well
					((CellLabel)cellLabels[0]).setValue(SMNUtil.getMarketCode(Integer.parseInt(pageInfo.MARKET_CODE)));
				case 151: //CURR_CODE
					((CellLabel)cellLabels[1]).setValue(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
					return;
				case 20:
					setNominalCaption();
					return;
				case 285: //NETCHG
					// Only the change, change % and nominal rows go through updateValue; every
					// other row replaces its text with setValue.
					val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
					if(val.startsWith("+")) ((CellLabel)cellLabels[3]).setForeground(colorUp);
					else if(val.startsWith("-")) ((CellLabel)cellLabels[3]).setForeground(colorDown);
					else ((CellLabel)cellLabels[3]).setForeground(colorUnchange);
					((CellLabel)cellLabels[3]).updateValue(val);
					return;
				case 286: //PCTCHG
					// A null PCTCHG blanks the row and resets its colour, as reloadData does.
					if(pageInfo.PCTCHG != null){
						try{
							// The status passed to updateValue is 1 when the new percentage is
							// above the old, 2 when below and 3 when equal. Example: the label
							// '+1.20%' becomes '+1.20', parsed as 1.2; a new PCTCHG of '1.5' is
							// larger, so the status is 1.
							short updateStatus = 3;
							String oldString = ((CellLabel)cellLabels[4]).getValue();
							// If the label has no '%', such as after a blank value, indexOf gives
							// -1 and substring throws; the catch then sets the value with no
							// status. A non-numeric old or new value lands there too.
							oldString = oldString.substring(0, oldString.indexOf('%'));
							double oldValue = new Double(oldString);
							double newValue = new Double(pageInfo.PCTCHG);
							if(newValue > oldValue) updateStatus = 1;
							else if(oldValue > newValue) updateStatus = 2;
							val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
							if(val.startsWith("+")) ((CellLabel)cellLabels[4]).setForeground(colorUp);
							else if(val.startsWith("-")) ((CellLabel)cellLabels[4]).setForeground(colorDown);
							else ((CellLabel)cellLabels[4]).setForeground(colorUnchange);
							((CellLabel)cellLabels[4]).updateValue(val, updateStatus);
						}catch(Exception e){
							val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
							if(val.startsWith("+")) ((CellLabel)cellLabels[4]).setForeground(colorUp);
							else if(val.startsWith("-")) ((CellLabel)cellLabels[4]).setForeground(colorDown);
							else ((CellLabel)cellLabels[4]).setForeground(colorUnchange);
							((CellLabel)cellLabels[4]).setValue(val);
						}
					}else{
						((CellLabel)cellLabels[4]).setForeground(colorUnchange);
						((CellLabel)cellLabels[4]).setValue("");
					}
					return;
				case 301: //high
					((CellLabel)cellLabels[6]).setValue(Formatter.formatUnsign2Decimal(pageInfo.HIGH));
					return;
				case 302: //low
					((CellLabel)cellLabels[7]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LOW));
					return;
				case 303: //PRE_CLS
					((CellLabel)cellLabels[8]).setValue(Formatter.formatUnsign2Decimal(pageInfo.PRE_CLS));
					return;
				case 304: //NOMINAL
					if(pageInfo.NOMINAL != null) ((CellLabel)cellLabels[2]).updateValue(Formatter.formatUnsign2Decimal(pageInfo.NOMINAL));
					else ((CellLabel)cellLabels[2]).setValue("");
					return;
				case 305: //YHG
					((CellLabel)cellLabels[10]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YHG));
					return;
				case 306: // YLW
					((CellLabel)cellLabels[11]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YLW));
					return;
				case 312: //LHG
					((CellLabel)cellLabels[12]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LHG));
					return;
				case 313: // LLW
					((CellLabel)cellLabels[13]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LLW));
					return;
				case 322: //OPEN
					((CellLabel)cellLabels[5]).setValue(Formatter.formatUnsign2Decimal(pageInfo.OPEN));
					return;
				case 1107: //LHD
					((CellLabel)cellLabels[14]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LHD));
					return;
				case 1108: //LWD
					((CellLabel)cellLabels[15]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LWD));
					return;
				case 1115: //PREV_DATE
					((CellLabel)cellLabels[9]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.PREV_DATE));
					return;
				default: return;
			}
		}
	}

	/**
	 * update caption labels
	 * locale 0: EN, 1: TW, 2: CN
	 */
	private synchronized void reloadCaption(){
		// The stock tables are used when SWOption is 0 and the warrant tables otherwise; an
		// unknown locale leaves the captions as they are. Only the stock table is null-checked, so
		// the warrant table for the same language must be set whenever the stock one is. The
		// method is synchronized, so two caption rewrites never interleave.
		Component[] labels = captionPanel.getComponents();
		switch(locale){
			case 0:
				if(stockCaption_EN != null){
					if(SWOption == 0){
						// nominalPos is 2 in this class, so the else branch runs and every label
						// gets the normal caption font.
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(stockCaption_EN[nominalPos]);
							for(int i = nominalPos+1; i < stockCaption_EN.length; i++){
								label = ((CellLabel)labels[i]);
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						}else{
							// The loop bound uses the stock English length; all six tables hold
							// sixteen entries, matching the sixteen caption labels.
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						}
					}else{
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(warrantCaption_EN[nominalPos]);
							for(int i = nominalPos+1; i < warrantCaption_EN.length; i++){
								label = ((CellLabel)labels[i]);
								label.setFont(captionFont_EN);
								label.setValue(warrantCaption_EN[i]);
							}
						}else{
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(warrantCaption_EN[i]);
							}
						}
					}
				}
				break;
			case 1:
				if(stockCaption_TW != null){
					if(SWOption == 0){
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(stockCaption_TW[nominalPos]);
							for(int i = nominalPos+1; i < stockCaption_TW.length; i++){
								label = ((CellLabel)labels[i]);
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_TW);
								label.setValue(stockCaption_TW[i]);
							}
						}else{
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_TW);
								label.setValue(stockCaption_TW[i]);
							}
						}
					}else{
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(warrantCaption_TW[nominalPos]);
							for(int i = nominalPos+1; i < warrantCaption_TW.length; i++){
								label = ((CellLabel)labels[i]);
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_TW);
								label.setValue(warrantCaption_TW[i]);
							}
						}else{
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_TW);
								label.setValue(warrantCaption_TW[i]);
							}
						}
					}
				}
				break;
			case 2:
				if(stockCaption_CN != null){
					if(SWOption == 0){
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(stockCaption_CN[nominalPos]);
							for(int i = nominalPos+1; i < stockCaption_CN.length; i++){
								label = ((CellLabel)labels[i]);
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_CN);
								label.setValue(stockCaption_CN[i]);
							}
						}else{
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_CN);
								label.setValue(stockCaption_CN[i]);
							}
						}
					}else{
						if(nominalPos == 0){
							CellLabel label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(warrantCaption_CN[nominalPos]);
							for(int i = nominalPos+1; i < warrantCaption_CN.length; i++){
								label = ((CellLabel)labels[i]);
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_CN);
								label.setValue(warrantCaption_CN[i]);
							}
						}else{
							for(int i = 0; i < stockCaption_EN.length; i++){
								CellLabel label = (CellLabel)labels[i];
								if(i==20 || i==21 || i==23) label.setFont(captionFont_EN);
								else label.setFont(captionFont_CN);
								label.setValue(warrantCaption_CN[i]);
							}
						}
					}
				}
				break;
		}
		// setNominalCaption runs again only when data has been loaded and the nominal row is row
		// 0.
		if(pageInfo != null)
			if(nominalPos == 0) setNominalCaption();
	}
	
	/**
	 * Overloads the AWT setLocale with a numeric locale code, stores it, and rewrites the captions
	 * at once.
	 */
	public void setLocale(int inLocale){
		locale = inLocale;
		reloadCaption();
	}
	
	/**
	 * 0: stock summary
	 * 1: warrant summary
	 */
	public void setSWOption(int option){
		// Swaps the caption tables right away; the data rows are not refilled.
		SWOption = option;
		reloadCaption();
	}
	
	/**
	 * Clears the highlight on each data label whose timeStamp is more than highlightsec behind
	 * compareTime; the two are subtracted directly, so they must use the same unit. Example:
	 * compareTime 100, timeStamp 95 and highlightsec 3 give 5 > 3, so the highlight goes off.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		Component[] labels = dataPanel.getComponents();
		for(Component c: labels) {
			if(c instanceof CellLabel) {
				CellLabel label = (CellLabel)c;
				if(compareTime - label.timeStamp > highlightsec) {
					System.out.println(label.getValue());
					label.turnOffHighlight();
				}
			}
		}
	}
	
	
}
