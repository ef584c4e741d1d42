package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Summary panel whose cells are a fixed list of CellLabels indexed by summaryItemIndex. It is
 * filled with either a stock layout or a warrant and CBBC layout.
 */
public class StockSummaryWarrantPower extends JPanel {
    private CellLabel tmpCvRatio;
    /**
     * This is an index into both the data cells and captionPanel's components for the premium or
     * discount cell. It stays -1 until option 1 copies premiumCBBCPos or premiumWarrantPos into
     * it.
     */
    public int premiumPos = -1;
    public Font syncIndexFont_EN;
    public Font syncIndexFont_TW;
    public Font syncIndexFont_CN;
    public Color upColor;
    public Color downColor;
    public Color LPBColor;
    public Color LPSColor;
    public Font dataFont;
    public Color dataFg;
    public int premiumWarrantPos;
    public int premiumCBBCPos;
    public int layoutType = 0;
    /**
     * Raw PCTCHG of the last page shown, or null when that page had none.
     */
    protected String current_PCTCHG;
    protected JPanel captionPanel;
    /**
     * 0, 1 and 2 select the EN, TW and CN sync index fonts and the caption language. Other values
     * leave the font and caption unchanged.
     */
    protected int locale;
    /**
     * Layout selector: reloadData passes 0 for stock records and 1 for warrant and CBBC records.
     */
    protected int SWOption;
    protected PageInfo pageInfo;
    protected Vector<CellLabel> dataLabelList = new Vector<>();

    /**
     * Fills the summary cells from the current page data.
     */
    public void reloadPageData(PageInfo newPage) {
        // Every summaryItemIndex value used below must be below dataLabelList.size(), or the array
        // lookup throws. The list is copied into an array once, so each cell access below is a
        // plain index.
        int iDataCount = dataLabelList.size();
        CellLabel[] cellLabels = new CellLabel[iDataCount];
        for (int i = 0; i < dataLabelList.size(); i++) {
            cellLabels[i] = dataLabelList.get(i);
        }

        double v = 0;
        // premiumPos is only recomputed for option 1. Under option 0 it keeps its previous value,
        // which is -1 until a warrant or CBBC page has been shown.
        if (SWOption == 1) {
            // CBBC and warrant layouts keep the premium cell at different positions
            if (pageInfo.isCBBC()) {
                premiumPos = premiumCBBCPos;
            } else {
                premiumPos = premiumWarrantPos;
            }
        }
        String priceNetString = "";
        String priceChgString = "";
        String valueString1 = "";
        String valueString2 = "";
        writeLog("SWOption: " + SWOption);
        // Option 0 fills the stock layout and option 1 the warrant and CBBC layout. Any other
        // value leaves every cell untouched.
        switch (SWOption) {
            case 0: {
                cellLabels[summaryItemIndex.DATAITEM_HIGH.getValue()].setValue(Formatter.formatPrice(pageInfo.HIGH));
                cellLabels[summaryItemIndex.DATAITEM_LOW.getValue()].setValue(Formatter.formatPrice(pageInfo.LOW));
                cellLabels[summaryItemIndex.DATAITEM_OPEN.getValue()].setValue(Formatter.formatPrice(pageInfo.OPEN));
                cellLabels[summaryItemIndex.DATAITEM_CLOSE.getValue()].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                if (pageInfo.NOMINAL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue("");
                }
                priceNetString = "";
                priceChgString = "";
                if (pageInfo.NETCHG != null) {
                    // The sign is taken from the formatted text, not from the number, so a change
                    // that formats without '+' or '-' gets the plain data color. The net change
                    // also sets the color of the nominal cell.
                    if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(upColor);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(upColor);
                    } else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(downColor);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(dataFg);
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(dataFg);
                    }
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG, false));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue("");
                }

                if (pageInfo.PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(dataFg);
                    }

                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
                    // current_PCTCHG keeps the raw percent string of the last page and is null
                    // when that page had none.
                    current_PCTCHG = pageInfo.PCTCHG;
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue("");
                    current_PCTCHG = null;
                }

                cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
                cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

                valueString1 = "";
                if (pageInfo.FLUCT != null) {
                    valueString1 = Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%";
                }
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue(valueString1);

	            // The weighted average price is accumulated turnover over accumulated volume, e.g.
	            // 1250000 / 500000 = 2.5 before formatPrice. Zero volume shows a formatted "0",
	            // and a value that fails to parse leaves the cell empty.
	            valueString1 = "";
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
                        double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
                        if (vol1 == 0) {
                            valueString1 = Formatter.formatPrice("0");
                        } else {
                            valueString1 = Formatter.formatPrice("" + (turn1 / vol1));
                        }
                    } catch (Exception e) {
                    }
                }
                cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue(valueString1);

                if (pageInfo.PER != null) {
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_PER.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_PBOOK.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                cellLabels[summaryItemIndex.DATAITEM_PBOOK.getValue()].setForeground(dataFg);

                if (pageInfo.YIELD != null) {
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_YEILD.getValue()].setValue("");
                }
                if (pageInfo.EPS != null) {
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EPS.getValue()].setValue("");
                }

                if (pageInfo.SPARE_UF1 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_DPS.getValue()].setValue("");
                }
                if (pageInfo.SHROUT != null) {
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_ISSUESHARE.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_MKTCAP.getValue()].setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                cellLabels[summaryItemIndex.DATAITEM_MKTCAP.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));

                if (pageInfo.MA10 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue(Formatter.formatPrice(pageInfo.MA10));
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue("");
                }
                if (pageInfo.MA50 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue(Formatter.formatPrice(pageInfo.MA50));
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue("");
                }

                double high = 0;
                if (pageInfo.HIGH != null) {
                    high = new Double(pageInfo.HIGH).doubleValue();
                }
                if (pageInfo.YHG != null) {
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setValue(Formatter.formatPrice(pageInfo.YHG));
                    double yhg = new Double(pageInfo.YHG).doubleValue();
                    // if the day's high is above the 52-week high, use the up color
                    if (pageInfo.HIGH != null && high > 0 && yhg > 0 && high > yhg) {
                        cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(upColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setForeground(dataFg);
                    cellLabels[summaryItemIndex.DATAITEM_52WH.getValue()].setValue("");
                }

                double low = 0;
                if (pageInfo.LOW != null) {
                    low = new Double(pageInfo.LOW).doubleValue();
                }
                if (pageInfo.YLW != null) {
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.YLW), 7, ' '));
                    double ylw = new Double(pageInfo.YLW).doubleValue();
                    // if the day's low is below the 52-week low, use the down color
                    if (pageInfo.LOW != null && low > 0 && ylw > 0 && low < ylw) {
                        cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setValue("");
                    cellLabels[summaryItemIndex.DATAITEM_52WL.getValue()].setForeground(dataFg);
                }

                if (pageInfo.IEP != null) {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue(Formatter.formatPrice(pageInfo.IEP));
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue("");
                }
                if (pageInfo.IEV != null) {
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setForeground(dataFg);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setValue(pageInfo.REV_UL11);
                cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setForeground(dataFg);

                // The currency text is the looked-up code followed by the unit in brackets, e.g. a
                // unit of 1000 adds "(1000)". If the code fails to parse or look up, only the unit
                // part is shown.
                StringBuffer s = new StringBuffer();
                try {
                    if (pageInfo.CURR_CODE != null) {
                        s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception e) {

                }
                if (pageInfo.CURR_UNIT != null) {
                    s.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    s.append("");
                }
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setValue(s.toString());
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setForeground(dataFg);
                // These three calls run only for the stock layout, not for option 1.
                handleImbalQty();
                // VCM - CAS
            	setVCMCASReferencePrice();
                setVCMCASUpperLowerPrice();
                break;
            }

            case 1: {
                cellLabels[summaryItemIndex.DATAITEM_HIGH.getValue()].setValue(Formatter.formatPrice(pageInfo.HIGH));
                cellLabels[summaryItemIndex.DATAITEM_LOW.getValue()].setValue(Formatter.formatPrice(pageInfo.LOW));
                cellLabels[summaryItemIndex.DATAITEM_OPEN.getValue()].setValue(Formatter.formatPrice(pageInfo.OPEN));
                cellLabels[summaryItemIndex.DATAITEM_CLOSE.getValue()].setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                if (pageInfo.NOMINAL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setValue("");
                }

                if (pageInfo.NETCHG != null) {
                    if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(upColor);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(downColor);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_NOMINAL.getValue()].setForeground(dataFg);
                        cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setForeground(dataFg);
                    }
                    priceNetString = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue(priceNetString);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_NET_CHANGE.getValue()].setValue("");
                }

                if (pageInfo.PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setForeground(dataFg);
                    }
                    current_PCTCHG = pageInfo.PCTCHG;
                    priceChgString = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue(priceChgString);
                } else {
                    current_PCTCHG = null;
                    cellLabels[summaryItemIndex.DATAITEM_PCT_CHANGE.getValue()].setValue("");
                }

                // CBBC pages show only volume and turnover here, while warrants also fill implied
                // volatility and delta.
                if (pageInfo.isCBBC()) {
                    valueString1 = Formatter.format4SignificantDigit(pageInfo.SHRTRD);
                    cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(valueString1);
                    valueString2 = Formatter.format4SignificantDigit(pageInfo.TURN);
                    cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(valueString2);
                } else {
                    valueString1 = Formatter.format4SignificantDigit(pageInfo.SHRTRD);
                    valueString2 = Formatter.format4SignificantDigit(pageInfo.TURN);

                    cellLabels[summaryItemIndex.DATAITEM_VOLUME.getValue()].setValue(valueString1);
                    cellLabels[summaryItemIndex.DATAITEM_TURNOVER.getValue()].setValue(valueString2);
                    cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setForeground(dataFg);

                    if (pageInfo.IV != null) {
                        cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_IV.getValue()].setValue("");
                    }
                    cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setForeground(dataFg);

                    if (pageInfo.DELTA != null) {
                        // Delta arrives as a fraction and is shown as a percentage: 0.456 becomes
                        // 45.6 before formatting, and a '%' is appended.
                        double newValue = new Double(pageInfo.DELTA).doubleValue();
                        newValue = newValue * 100.0;
                        cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_DELTA.getValue()].setValue("");
                    }
                }

                valueString2 = "";
                cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setForeground(dataFg);
                if (pageInfo.FLUCT != null) {
                    valueString2 = Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%";
                    cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue(valueString2);
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_FLUCT.getValue()].setValue("");
                }
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
                        double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
                        if (vol1 != 0) {
                            valueString2 = Formatter.formatPrice("" + (turn1 / vol1));
                        }
                        cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue(valueString2);
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue("");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_WTAVG.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setForeground(dataFg);
                if (pageInfo.UDRLY_NOMINAL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setValue(formatUdrlyNominal(pageInfo.UDRLY_NOMINAL));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_UNDLY.getValue()].setValue("");
                }
                if (pageInfo.UDRLY_PCTCHG != null) {
                    if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("+") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(upColor);
                    } else if (Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG).indexOf("-") != -1) {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setForeground(dataFg);
                    }
                    cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setValue(Formatter.formatSign2Decimal(pageInfo.UDRLY_PCTCHG) + "%");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue()].setValue("");
                }

                // theoretical change: effective gearing times the underlying change, inverted for puts
                if (pageInfo.EFF_GEAR != null && pageInfo.UDRLY_PCTCHG != null) {
                    // Worked example: gearing 5.2 and an underlying change of +1.5 give +7.8 for a
                    // call and -7.8 for a put. The color follows the sign of the product, and
                    // exactly zero gets the data color. Both EFF_GEAR and UDRLY_PCTCHG must be
                    // present, or the cell is cleared.
                    if (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) {
                        v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG) * -1;
                    } else {
                        v = Double.parseDouble(pageInfo.EFF_GEAR) * Double.parseDouble(pageInfo.UDRLY_PCTCHG);
                    }

                    if (v > 0) {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(upColor);
                    } else if (v < 0) {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(downColor);
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setForeground(dataFg);
                    }

                    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue(Formatter.formatSign2Decimal(v) + "%");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_THEORECHG.getValue()].setValue("");
                }

                String display_value = "";
                String display_string = "";
                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setForeground(dataFg);
                try {
                    if (pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE != null && pageInfo.CALL_PUT_FLAG != null) {
                        // Only call or put warrants with REC_TYPE "2" are filled. For CBBC ("3")
                        // and other records neither cell is written, so both keep their last text
                        // and only the foreground reset above applies.
                        if ((pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") || pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p")) && pageInfo.REC_TYPE.equals("2")) {
                            if (pageInfo.SYNC_INDEX != null) {
                                double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
                                if (temp_value > 0) {
                                    // Positive values of 1e9 or more are displayed as "0".
                                    if (temp_value >= 1e9) {
                                        display_value = "0";
                                    } else {
                                        display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
                                    }
                                }
                                if (temp_value < 0) {
                                    // For a negative value everything up to and including the
                                    // first '-' is dropped, so "-12.5" is formatted as "12.5". The
                                    // value cell shows the magnitude only.
                                    display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
                                }
                                if (temp_value == 0) {
                                    display_value = "0";
                                }
                                // The '%' is added only when a value was produced.
                                if (display_value.length() > 0) {
                                    display_value = display_value + "%";
                                }

                                display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);

                                // Locales 0, 1 and 2 select the EN, TW and CN fonts. Any other
                                // locale keeps the current font.
                                if (locale == 0) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_EN);
                                } else if (locale == 1) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_TW);
                                } else if (locale == 2) {
                                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setFont(syncIndexFont_CN);
                                }
                                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue(display_string);
                                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue(display_value);
                            } else {
                                cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue(display_string);
                                cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue(display_value);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this block, including a SYNC_INDEX that does not parse,
                    // blanks both cells.
                    cellLabels[summaryItemIndex.DATAITEM_SYNCINDEX.getValue()].setValue("");
                    cellLabels[summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue()].setValue("");
                }

                cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setFont(dataFont);
                cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setFont(dataFont);

                if (pageInfo.LP_BUY != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setForeground(LPBColor);
                    try {
                        // A zero price is shown as "N.A.", and so is a price that fails to parse.
                        // A missing price leaves the cell empty.
                        if (new Double(pageInfo.LP_BUY).doubleValue() != 0) {
                            cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_BUY));
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
                        }
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("N.A.");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_LPBUY.getValue()].setValue("");
                }

                if (pageInfo.LP_SELL != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setForeground(LPSColor);
                    try {
                        if (new Double(pageInfo.LP_SELL).doubleValue() != 0) {
                            cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue(Formatter.formatPrice(pageInfo.LP_SELL));
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
                        }
                    } catch (Exception e) {
                        cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("N.A.");
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_LPSELL.getValue()].setValue("");
                }

                if (!pageInfo.isCBBC()) {
                    cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setForeground(dataFg);
                }

                // a negative premium is shown as a discount
                if (pageInfo.PREMIUM != null) {
                    // premiumPos indexes both the data cells and captionPanel's components, so the
                    // two must keep matching positions. For CBBC the text goes to the cell at
                    // premiumPos and also to the warrant premium cell.
                    double premium = new Double(pageInfo.PREMIUM).doubleValue();
                    if (premium < 0) {
                        if (pageInfo.isCBBC()) {
                            // substring(1) removes the first character of the formatted text, so
                            // for "-3.250" the cell reads "3.250%" under a "Discount" caption.
                            cellLabels[premiumPos].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                        }
                        switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Discount");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("折讓");
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (pageInfo.isCBBC()) {
                            cellLabels[premiumPos].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                        } else {
                            cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                        }
                        // A zero or positive premium restores the "Premium" caption, because an
                        // earlier negative page may have switched it to "Discount". Locales 1 and
                        // 2 use the same caption text.
                        switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");

                    System.out.println("???");
                    if (pageInfo.isCBBC()) {
                        cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_WARRANTPRE.getValue()].setValue("");
                    }
                    // With no premium the caption is still reset to "Premium", so no "Discount"
                    // label from a previous page remains.
                    switch (locale) {
                        case 0:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("Premium");
                            break;
                        case 1:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            break;
                        case 2:
                            ((CellLabel) captionPanel.getComponent(premiumPos)).setValue("溢價");
                            break;
                        default:
                            break;
                    }
                }

                cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setForeground(dataFg);
                if (pageInfo.EFF_GEAR != null) {
                    cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EFFGEAR.getValue()].setValue("");
                }
                if (pageInfo.SUB_RIGHTS != null) {
                    // The ratio text goes to tmpCvRatio rather than through the cell list, while a
                    // missing SUB_RIGHTS clears the DATAITEM_CVRATIO list entry instead. The text
                    // is "1/" followed by formatSubRights called with 6.
                    tmpCvRatio.setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_CVRATIO.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setForeground(dataFg);
                cellLabels[summaryItemIndex.DATAITEM_EXPRICE.getValue()].setValue(pageInfo.getUpdateCallExPrice());
                cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setForeground(dataFg);
                if (pageInfo.MATURITY_DATE != null) {
                    cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_EXPDATE.getValue()].setValue("");
                }
                if (pageInfo.isCBBC()) {
                    if (pageInfo.LAST_TRADING_DATE != null) {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue("");
                    }

                    if (pageInfo.RSI14 != null) {
                        cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_RSI14.getValue()].setValue("");
                    }
                } else {
                    if (pageInfo.LAST_TRADING_DATE != null) {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                    } else {
                        cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setValue("");
                    }

                }
                cellLabels[summaryItemIndex.DATAITEM_LPRDATE.getValue()].setForeground(dataFg);
                StringBuffer s = new StringBuffer();

                if (pageInfo.MA10 != null) {
                    s.append(Formatter.formatPrice(pageInfo.MA10));
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue(Formatter.formatPrice(pageInfo.MA10));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_MA10.getValue()].setValue("");
                }
                s.append("/");

                if (pageInfo.MA50 != null) {
                    s.append(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.MA50), 7, ' '));
                } else {
                    s.append("       ");
                    cellLabels[summaryItemIndex.DATAITEM_MA50.getValue()].setValue("");
                }

                s = new StringBuffer();
                if (pageInfo.IEP != null) {
                    s.append(Formatter.formatPrice(pageInfo.IEP));
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue(Formatter.formatPrice(pageInfo.IEP));
                } else {
                    cellLabels[summaryItemIndex.DATAITEM_IEP.getValue()].setValue("");
                }
                s.append("/");
                if (pageInfo.IEV != null) {
                    s.append(Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(pageInfo.IEV), 7, ' '));
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                } else {
                    s.append("       ");
                    cellLabels[summaryItemIndex.DATAITEM_IEV.getValue()].setValue("");
                }
                cellLabels[summaryItemIndex.DATAITEM_BIDSPR.getValue()].setValue(Formatter.formatPrice(pageInfo.BID_SPD));

                cellLabels[summaryItemIndex.DATAITEM_ASKSPR.getValue()].setValue(Formatter.packSpaceAtFront(Formatter.formatPrice(pageInfo.ASK_SPD), 7, ' '));

                s = new StringBuffer();
                // A missing lot size leaves the cell with its previous value, unlike the stock
                // layout, which writes REV_UL11 unconditionally.
                if (pageInfo.REV_UL11 != null) {
                    cellLabels[summaryItemIndex.DATAITEM_LOTSIZE.getValue()].setValue(pageInfo.REV_UL11);
                }

                try {
                    if (pageInfo.CURR_CODE != null) {
                        s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception e) {

                }
                if (pageInfo.CURR_UNIT != null) {
                    s.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    // Six spaces stand in for a missing unit here, whereas the stock layout
                    // appends nothing.
                    s.append("      ");
                }
                cellLabels[summaryItemIndex.DATAITEM_CCY.getValue()].setValue(s.toString());
                break;
            }

            default:
                break;
        }
    }

    /**
     * Stores the new page, picks the summary layout for its record type and refreshes the cells.
     */
    public void reloadData(PageInfo newPage) {
        // A null page is ignored, so the previous page and all cell contents stay as they were.
        if (newPage == null) {
            return;
        }
        // reloadPageData reads only the pageInfo field and never its own argument, so the new page
        // must be stored here before any of the calls below.
        pageInfo = newPage;
        char type = '0';
        // A missing or empty REC_TYPE leaves type as '0', which falls to the default branch and
        // the stock layout.
        if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
            type = pageInfo.REC_TYPE.charAt(0);
        }
        // layoutType is forced back to 0 only for warrant and CBBC records. Other record types
        // keep whatever layoutType holds.
        if (layoutType != 0 && (type == '2' || type == '3')) {
            // refresh layoutType (new panel)
            layoutType = 0;
        }
        int optionId = -1;
        // warrant ('2') and CBBC ('3') records use the warrant layout
        switch (type) {

            case '2':
            case '3':
                optionId = 1;
                break;
            default:
                optionId = 0;
                break;
        }
        // This must run before reloadPageData, because that method takes both its branch and its
        // premium position from SWOption.
        setSWOption(optionId);
        setNominalCaption();
        setIEPIEVCaption();
        setCallPriceExPriceBackgroundColor(newPage);
        setVCMTrigger(true);
        // VCM - CAS
        setVCMCASReferencePriceCaption();
        // This runs last, after the option, captions and colors are set, so the cells are filled
        // for the layout chosen for this page.
        reloadPageData(newPage);
    }

}
