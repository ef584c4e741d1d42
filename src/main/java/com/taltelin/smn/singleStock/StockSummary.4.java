package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Summary panel for one stock's PageInfo. reloadData fills it in one of two layouts picked by
 * SWOption, and it reaches every cell by a fixed index into its panels' components.
 */
public class StockSummary extends JPanel {

	/**
	 * Set only by reloadData from REC_TYPE, and each value selects a different index map into
	 * dataPanel and the sub-panels.
	 */
	protected int SWOption; // 0=SW(real), 1=SW(warrant)

	protected PageInfo pageInfo;

	protected Color colorUp;
	protected Color colorDown;
	protected Color colorUnchange;
	public Color dataFg;
	protected CellLabel[] cellLabels;
	protected JPanel captionPanel;
	protected JPanel dataPanel;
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
	protected int     locale;

	/**
	 * Replaces pageInfo and refills every cell. The indices below must match the component order
	 * that setLabelPos leaves in each panel, and every component read must be a CellLabel or the
	 * cast throws ClassCastException.
	 */
	public void reloadData(PageInfo newPage){

		this.pageInfo = newPage;

		char recType = '0';
		// A null or empty REC_TYPE keeps '0', which the default branch maps to layout 0, the same
		// as '1'.
		if(pageInfo.REC_TYPE!=null && pageInfo.REC_TYPE.length()>0)
			recType = (pageInfo.REC_TYPE).charAt(0);
		switch(recType){
		case '1':
			this.setSWOption(0); // set up option first, before set up summary panel
			break;
		case '2':
		case '3':
			this.setSWOption(1); // set up option first, before set up summary panel
			break;
		default:
			this.setSWOption(0);
		}

		// first set label pos, then set NominalCaption
		this.setLabelPos(SWOption);

		this.setNominalCaption();
		this.setIEPIEVCaption();

		this.setVCMTrigger(true);
		this.setVCMCASReferencePriceCaption();

		// The components are read only after setLabelPos and the caption setters have run, so the
		// indices refer to the layout just chosen.
		Component[] cellLabels         = dataPanel.getComponents();
		Component[] yearHLLabels      = yearHLPanel.getComponents();
		Component[] yieldAndDpsLabels  = yieldAndDpsPanel.getComponents();
		Component[] peAndEpsLabels    = peAndEpsPanel.getComponents();
		Component[] issuedSHAndMktCapLabels = issuedSHAndMktCapPanel.getComponents();
		Component[] stockYrHLLabels = stockYrHLPanel.getComponents();
		Component[] spdLabels       = spdPanel.getComponents();
		Component[] lotSizeAndCCYLabels = lotSizeAndCCYPanel.getComponents();
		Component[] iepvLabels      = iepvPanel.getComponents();
		vcmUpDownPricePanel.getComponents();
		Component[] maLabels = maPanel.getComponents();
		Component[] priceChgLabels = priceChgPanel.getComponents();

		switch(SWOption){

		// Layout 0 spreads most fields over sub-panels, and only indices 0 and 2 of each sub-panel
		// get a value.
		case 0: // SW(real)
		{
			((CellLabel)(cellLabels[0])).setValue(Formatter.formatPrice(pageInfo.HIGH));
			((CellLabel)(cellLabels[1])).setValue(Formatter.formatPrice(pageInfo.LOW));
			((CellLabel)(cellLabels[2])).setValue(Formatter.formatPrice(pageInfo.OPEN));
			((CellLabel)(cellLabels[3])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
			if(pageInfo.NOMINAL!=null)
				((CellLabel)(cellLabels[4])).setValue(Formatter.formatPrice(pageInfo.NOMINAL));
			else
				((CellLabel)(cellLabels[4])).setValue("");

			// set FG color for NetChg, PctChg, Nominal first
			Color fgColor = null;
			if(pageInfo.NETCHG!=null){
				// Colour comes from the first character of the formatted text, so a change that
				// formats with no sign shows colorUnchange. The nominal cell takes the same colour
				// as the net change.
				String val = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
				if(val.startsWith("+"))
					fgColor = colorUp;
				else if(val.startsWith("-"))
					fgColor = colorDown;
				else
					fgColor = colorUnchange;
				((CellLabel)(priceChgLabels[0])).setValue(val);
				((CellLabel)(priceChgLabels[0])).setForeground(fgColor);
				((CellLabel)(cellLabels[4])).setForeground(fgColor);
			}else{
				((CellLabel)(priceChgLabels[0])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[0])).setValue("");
				((CellLabel)(cellLabels[4])).setForeground(colorUnchange);
			}
			if(pageInfo.PCTCHG!=null){
				String val = Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%";
				if(val.startsWith("+"))
					((CellLabel)(priceChgLabels[2])).setForeground(colorUp);
				else if(val.startsWith("-"))
					((CellLabel)(priceChgLabels[2])).setForeground(colorDown);
				else
					((CellLabel)(priceChgLabels[2])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[2])).setValue(val);
			}else{
				((CellLabel)(priceChgLabels[2])).setForeground(colorUnchange);
				((CellLabel)(priceChgLabels[2])).setValue("");
			}

			// set shrTrd
			((CellLabel)(cellLabels[6])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
			((CellLabel)(cellLabels[6])).setForeground(dataFg);

			// set turn
			((CellLabel)(cellLabels[7])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// set fluct
			if(pageInfo.FLUCT!=null)
				((CellLabel)(cellLabels[8])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
			else
				((CellLabel)(cellLabels[8])).setValue("");

			// vwap
			if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				// VWAP is ACC_TURN1 / ACC_VOL1, so 1250000 / 100000 gives 12.5. Zero volume would
				// give Infinity or NaN instead of throwing, which is why it is checked on its own.
				// Unparsable text throws NumberFormatException and blanks the cell.
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 =  new Double(pageInfo.ACC_VOL1).doubleValue();
					if(vol1 == 0)
						((CellLabel)(cellLabels[9])).setValue(Formatter.formatPrice("0"));
					else
						((CellLabel)(cellLabels[9])).setValue(Formatter.formatPrice(""+turn1/vol1));
				} catch (Exception e) {
					((CellLabel)(cellLabels[9])).setValue("");
				}
			} else {
				((CellLabel)(cellLabels[9])).setValue("");
			}

			// spd
			if(pageInfo.BID_SPD!=null){
				((CellLabel)(spdLabels[0])).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
				((CellLabel)(spdLabels[0])).setForeground(dataFg);
			}else{
				((CellLabel)(spdLabels[0])).setValue("");
			}
			if(pageInfo.ASK_SPD!=null){
				((CellLabel)(spdLabels[2])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
				((CellLabel)(spdLabels[2])).setForeground(dataFg);
			}else{
				((CellLabel)(spdLabels[2])).setValue("");
			}

			// lot
			((CellLabel)(lotSizeAndCCYLabels[0])).setValue(pageInfo.REV_UL11);
			((CellLabel)(lotSizeAndCCYLabels[0])).setForeground(dataFg);

			// ccy
			StringBuffer s = new StringBuffer();
			try{
				// A CURR_CODE that is not an integer is ignored, and only the unit part is shown.
				if(pageInfo.CURR_CODE!=null){
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			}catch(Exception e){
			}
			if(pageInfo.CURR_UNIT!=null){
				s.append("("+pageInfo.CURR_UNIT+")");
			}else{
				// Six spaces keep the cell the same width as "(unit)" when there is no unit.
				s.append("      ");
			}
			((CellLabel)(lotSizeAndCCYLabels[2])).setValue(s.toString());
			((CellLabel)(lotSizeAndCCYLabels[2])).setForeground(dataFg);

			// PER
			if(pageInfo.PER!=null) {
				((CellLabel)(peAndEpsLabels[0])).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
				((CellLabel)(peAndEpsLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(peAndEpsLabels[0])).setValue("");

			// PBR
			((CellLabel)(cellLabels[11])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));

			//Yield
			if(pageInfo.YIELD!=null){
				((CellLabel)(yieldAndDpsLabels[2])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
				((CellLabel)(yieldAndDpsLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(yieldAndDpsLabels[2])).setValue("");

			//EPS
			((CellLabel)(peAndEpsLabels[2])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
			((CellLabel)(peAndEpsLabels[2])).setForeground(dataFg);

			// DPS
			((CellLabel)(yieldAndDpsLabels[0])).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
			((CellLabel)(yieldAndDpsLabels[0])).setForeground(dataFg);

			// mktCap
			((CellLabel)(issuedSHAndMktCapLabels[2])).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
			((CellLabel)(issuedSHAndMktCapLabels[2])).setForeground(dataFg);

			// RSI
			((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

			// MA
			if(pageInfo.MA10!=null) {
				((CellLabel)(maLabels[0])).setValue(Formatter.formatPrice(pageInfo.MA10));
				((CellLabel)(maLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(maLabels[0])).setValue("");
			if(pageInfo.MA50!=null) {
				((CellLabel)(maLabels[2])).setValue(Formatter.formatPrice(pageInfo.MA50));
				((CellLabel)(maLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(maLabels[2])).setValue("");

			// YHG / YLW
			double yhg = 0;
			double high = 0;
			// The year high turns colorUp when today's HIGH is above it and both are positive, so
			// YHG 50.00 with HIGH 51.20 is highlighted. If HIGH is null, this label keeps the
			// colour from the previous reload.
			if (pageInfo.YHG!=null){
				((CellLabel)(stockYrHLLabels[0])).setValue(Formatter.formatPrice(pageInfo.YHG));
				yhg = (new Double(pageInfo.YHG)).doubleValue();
				if (pageInfo.HIGH != null) {
					high = (new Double(pageInfo.HIGH)).doubleValue();
					if ((high > 0) && (yhg > 0) && (high > yhg))
						((CellLabel)(stockYrHLLabels[0])).setForeground(colorUp);
					else
						((CellLabel)(stockYrHLLabels[0])).setForeground(dataFg);
				}
			}else {
				((CellLabel)(stockYrHLLabels[0])).setValue("");
				((CellLabel)(stockYrHLLabels[0])).setForeground(dataFg);
			}

			double ylw = 0;
			double low = 0;
			// The year low is padded to 7 characters and the blank value is 7 spaces, so the width
			// is the same either way. It turns colorDown when today's LOW is below it and both are
			// positive. If LOW is null, it keeps its previous colour.
			if (pageInfo.YLW!=null){
				((CellLabel)(stockYrHLLabels[2])).setValue(Formatter.packSpaceAtFront(
						Formatter.formatPrice(pageInfo.YLW), 7, ' '));
				ylw = (new Double(pageInfo.YLW)).doubleValue();
				if (pageInfo.LOW != null) {
					low = (new Double(pageInfo.LOW)).doubleValue();
					if ((low > 0) && (ylw > 0) && (low < ylw))
						((CellLabel)(stockYrHLLabels[2])).setForeground(colorDown);
					else
						((CellLabel)(stockYrHLLabels[2])).setForeground(dataFg);
				}
			}else {
				((CellLabel)(stockYrHLLabels[2])).setValue("       ");
				((CellLabel)(stockYrHLLabels[2])).setForeground(dataFg);
			}

			// iep
			if (pageInfo.IEP != null){
				((CellLabel)(iepvLabels[0])).setValue(Formatter.formatPrice(pageInfo.IEP));
				((CellLabel)(iepvLabels[0])).setForeground(dataFg);
			} else
				((CellLabel)(iepvLabels[0])).setValue("");
			// iev
			if (pageInfo.IEV != null){
				((CellLabel)(iepvLabels[2])).setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
				((CellLabel)(iepvLabels[2])).setForeground(dataFg);
			} else
				((CellLabel)(iepvLabels[2])).setValue("");

			// imbalQty
			this.handleImbalQty();

			//VCM_REF_PRCE
			this.setVCMCASReferencePrice();

			//VCM_UP_PRCE and VCM_DOWN_PRCE
			this.setVCMCASUpperLowerPrice();

			break;
		}
		// Layout 1 puts every field in dataPanel cells, joining pairs such as BID/ASK spread,
		// MA10/MA50 and IEP/IEV into one cell each.
		case 1: // SW(warrant)
		{
			((CellLabel)(cellLabels[0])).setValue(Formatter.formatPrice(pageInfo.HIGH));
			((CellLabel)(cellLabels[1])).setValue(Formatter.formatPrice(pageInfo.LOW));
			((CellLabel)(cellLabels[2])).setValue(Formatter.formatPrice(pageInfo.OPEN));
			((CellLabel)(cellLabels[3])).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));

			if(pageInfo.NOMINAL!=null)
				((CellLabel)(cellLabels[4])).setValue(Formatter.formatPrice(pageInfo.NOMINAL));
			else
				((CellLabel)(cellLabels[4])).setValue("");

			// set FG color for NetChg, PctChg, Nominal first
			Color fgColor = null;
			if(pageInfo.NETCHG!=null){
				// Colouring follows the same sign rule as layout 0, but here the net change is
				// shown in dataPanel cell 5.
				String val = Formatter.formatPriceWithSign(pageInfo.NETCHG);
				if(val.startsWith("+"))
					fgColor = colorUp;
				else if(val.startsWith("-"))
					fgColor = colorDown;
				else
					fgColor = colorUnchange;
				((CellLabel)(cellLabels[5])).setValue(val);
				((CellLabel)(cellLabels[5])).setForeground(fgColor);
				((CellLabel)(cellLabels[4])).setForeground(fgColor);
			}else{
				((CellLabel)(cellLabels[5])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[5])).setValue("");
				((CellLabel)(cellLabels[4])).setForeground(colorUnchange);
			}
			if(pageInfo.PCTCHG!=null){
				String val = Formatter.formatSign2Decimal(pageInfo.PCTCHG)+"%";
				if(val.startsWith("+"))
					((CellLabel)(cellLabels[6])).setForeground(colorUp);
				else if(val.startsWith("-"))
					((CellLabel)(cellLabels[6])).setForeground(colorDown);
				else
					((CellLabel)(cellLabels[6])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[6])).setValue(val);
			}else{
				((CellLabel)(cellLabels[6])).setForeground(colorUnchange);
				((CellLabel)(cellLabels[6])).setValue("");
			}

			if(pageInfo.FLUCT!=null)
				((CellLabel)(cellLabels[7])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT)+"%");
			else
				((CellLabel)(cellLabels[7])).setValue("");

			((CellLabel)(cellLabels[8])).setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
			((CellLabel)(cellLabels[9])).setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// vwap
			if(pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 =  new Double(pageInfo.ACC_VOL1).doubleValue();
					if(vol1 == 0)
						((CellLabel)(cellLabels[10])).setValue(Formatter.formatPrice("0"));
					else
						((CellLabel)(cellLabels[10])).setValue(Formatter.formatPrice(""+turn1/vol1));
				} catch (Exception e) {
					((CellLabel)(cellLabels[10])).setValue("");
				}
			} else {
				((CellLabel)(cellLabels[10])).setValue("");
			}

			((CellLabel)(cellLabels[11])).setValue(Formatter.formatPrice(pageInfo.BID_SPD)+"/"+
					Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.ASK_SPD), 7, ' '));

			((CellLabel)(cellLabels[12])).setValue(pageInfo.REV_UL11);

			// CCY
			StringBuffer s = new StringBuffer();

			try{
				if(pageInfo.CURR_CODE!=null){
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			}catch(Exception e){
			}

			// The unit is padded at the back to 6 characters to match the six-space blank.
			if(pageInfo.CURR_UNIT!=null)
				s.append(Formatter.packSpaceAtBack("("+pageInfo.CURR_UNIT+")", 6, ' '));
			else
				s.append("      ");

			((CellLabel)(cellLabels[13])).setValue(s.toString());

			// Premium / Discount
			if(pageInfo.PREMIUM!=null) {
				// A negative premium is shown as a positive number with the caption "Discount".
				// substring(1) drops the leading character, which relies on the formatted text
				// starting with the minus sign.
				double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
				if (premium < 0) {
					((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(
							pageInfo.PREMIUM).substring(1)+"%");
					// Only locales 0 to 2 rewrite the caption, and any other value leaves the
					// caption set by an earlier reload.
					switch (this.locale){
					case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Discount");
					break;
					case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("折讓");
					break;
					case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("折讓");
					break;
					}
				} else {
					((CellLabel)(cellLabels[14])).setValue(Formatter.formatUnsign3Decimal(
							pageInfo.PREMIUM)+"%");
					switch (this.locale){
					case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Premium");
					break;
					case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
					break;
					case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
					break;
					}
				}
			} else {
				((CellLabel)(cellLabels[14])).setValue("");
				// With no premium the caption goes back to "Premium", so a "Discount" from an
				// earlier reload does not remain.
				switch (this.locale){
				case 0: ((CellLabel)(captionPanel.getComponent(14))).setValue("Premium");
				break;
				case 1: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
				break;
				case 2: ((CellLabel)(captionPanel.getComponent(14))).setValue("溢價");
				break;
				}
			}

			// Effective Gearing
			if(pageInfo.EFF_GEAR!=null) {
				((CellLabel)(cellLabels[15])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)+"x");
			} else
				((CellLabel)(cellLabels[15])).setValue("");

			// IV
			if(pageInfo.IV!=null) {
				((CellLabel)(cellLabels[16])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV)+"%");
			} else
				((CellLabel)(cellLabels[16])).setValue("");

			// Delta
			if(pageInfo.DELTA!=null) {
				// DELTA is scaled by 100 before formatting as a percentage, so 0.45 becomes 45.
				double newValue = (new Double(pageInfo.DELTA)).doubleValue();
				newValue = newValue * 100;
				((CellLabel)(cellLabels[17])).setValue(Formatter.formatUnsign3Decimal(
						Double.toString(newValue))+"%");
			} else
				((CellLabel)(cellLabels[17])).setValue("");

			// Subscription Rights
			if(pageInfo.SUB_RIGHTS!=null) {
				((CellLabel)(cellLabels[18])).setValue("1/"+
						Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
			} else
				((CellLabel)(cellLabels[18])).setValue("");

			// Call / exercise price
			((CellLabel)(cellLabels[19])).setValue(pageInfo.getUpdateCallExPrice());

			// RSI - 14
			((CellLabel)(cellLabels[20])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

			// MA10 / 50
			s = new StringBuffer();
			// With MA10 missing, nothing comes before the slash. MA50 is padded to 7 characters,
			// or replaced by 7 spaces, to keep the slash aligned.
			if(pageInfo.MA10!=null) {
				s.append(Formatter.formatPrice(pageInfo.MA10));
			}
			s.append("/");
			if(pageInfo.MA50!=null) {
				s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
			} else
				s.append("       ");
			((CellLabel)(cellLabels[21])).setValue(s.toString());

			// YHG and YLW
			double yhg = 0;
			double high = 0;
			if (pageInfo.YHG!=null){
				((CellLabel)(yearHLLabels[0])).setValue(Formatter.formatPrice(pageInfo.YHG));
				yhg = (new Double(pageInfo.YHG)).doubleValue();
				if (pageInfo.HIGH != null) {
					high = (new Double(pageInfo.HIGH)).doubleValue();
					// Same year-high rule as layout 0, except that a null HIGH resets the colour
					// to dataFg.
					if ((high > 0) && (yhg > 0) && (high > yhg))
						((CellLabel)(yearHLLabels[0])).setForeground(colorUp);
					else
						((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
				} else
					((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
			}else {
				((CellLabel)(yearHLLabels[0])).setValue("");
				((CellLabel)(yearHLLabels[0])).setForeground(dataFg);
			}

			double ylw = 0;
			double low = 0;
			if (pageInfo.YLW!=null) {
				((CellLabel)(yearHLLabels[2])).setValue(Formatter.packSpaceAtFront(
						Formatter.formatPrice(pageInfo.YLW), 7, ' '));
				ylw = (new Double(pageInfo.YLW)).doubleValue();
				if (pageInfo.LOW != null) {
					low = (new Double(pageInfo.LOW)).doubleValue();
					// Same year-low rule as layout 0, except that a null LOW resets the colour to
					// dataFg.
					if ((low > 0.0) && (ylw > 0.0) && (low < ylw))
						((CellLabel)(yearHLLabels[2])).setForeground(colorDown);
					else
						((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
				} else
					((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
			} else {
				((CellLabel)(yearHLLabels[2])).setValue("       ");
				((CellLabel)(yearHLLabels[2])).setForeground(dataFg);
			}

			// IEP and IEV
			s = new StringBuffer();
			// IEP and IEV share cell 23 in the same "a/b" form as the moving averages, with IEV
			// padded to 7 characters.
			if(pageInfo.IEP!=null){
				s.append(Formatter.formatPrice(pageInfo.IEP));
			}
			s.append("/");
			if(pageInfo.IEV!=null){
				s.append(Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(pageInfo.IEV), 7, ' '));
			} else{
				s.append("       ");
			}
			((CellLabel)(cellLabels[23])).setValue(s.toString());

			break;
		}
		}

	}
}
