package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A Swing panel of labelled cells for one stock. updateData refreshes the cells bound to one field
 * id from pageInfo. SWOption 0 uses the split panels, such as priceChg, peAndEps and yieldAndDps,
 * and the stockYrHL year cells. SWOption 1 uses yearHLPanel and the extra dataPanel cells 14 to
 * 19.
 */
public class StockSummary extends JPanel {

    /**
     * This is the foreground restored on the year high/low cells whenever they are not
     * highlighted.
     */
    public Color dataFg;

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

    /**
     * Only values 0, 1 and 2 select a caption text in the premium/discount case.
     */
    protected int locale;
    protected int SWOption;

    protected PageInfo pageInfo;

    protected Color colorUp;
    protected Color colorDown;
    protected Color colorUnchange;

    protected int volPos;
    protected int turnoverPos;
    protected int fluctPctPos;
    protected int wtAvgPos;
    /**
     * updateData does not read this array, because its local of the same name holds dataPanel's
     * children.
     */
    protected CellLabel cellLabels[];

    /**
     * Updates the cells showing the given field id.
     */
    public void updateData(int fid) {
        // Until pageInfo is set, every update is dropped rather than queued.
        if (pageInfo != null) {
            // This local array shadows the cellLabels field and holds dataPanel's children. Every
            // panel is read on every call, even for fields that never touch it, so all twelve
            // panels must be non-null before the first update. Each index used below is cast to
            // CellLabel, so the panels' child order is a fixed contract with the code that builds
            // them.
            Component cellLabels[] = dataPanel.getComponents();
            Component yearHLLabels[] = yearHLPanel.getComponents();
            Component yieldAndDpsLabels[] = yieldAndDpsPanel.getComponents();
            Component peAndEpsLabels[] = peAndEpsPanel.getComponents();
            Component issuedSHAndMktCapLabels[] = issuedSHAndMktCapPanel.getComponents();
            Component stockYrHLLabels[] = stockYrHLPanel.getComponents();
            Component spdLabels[] = spdPanel.getComponents();
            Component lotSizeAndCCYLabels[] = lotSizeAndCCYPanel.getComponents();
            Component iepvLabels[] = iepvPanel.getComponents();
            Component vcmUpDownPriceLabels[] = vcmUpDownPricePanel.getComponents();
            Component maLabels[] = maPanel.getComponents();
            Component priceChgLabels[] = priceChgPanel.getComponents();

            // Field ids with no case here are ignored.
            switch (fid) {
            case 305:
            case 306:
                // Fields 305 and 306 both rewrite the year high and the year low, whichever of
                // them changed.
                if (SWOption == 0) {
                    if (pageInfo.YHG != null) {
                        ((CellLabel) stockYrHLLabels[0]).updateValue(Formatter.formatPrice(pageInfo.YHG));

                        // YHG and HIGH must parse as numbers. A NumberFormatException here is not
                        // caught, so it leaves the method after the text has changed but before
                        // the colour is set.
                        double yhg = (new Double(pageInfo.YHG)).doubleValue();

                        if (pageInfo.HIGH != null) {
                            double high = (new Double(pageInfo.HIGH)).doubleValue();

                            // The cell is highlighted only when today's high is strictly above the
                            // year high and both are positive, so a zero or negative value counts
                            // as absent. For example, a high of 10.5 against 10.2 gives colorUp,
                            // while a high of 10.2 against 10.2 gives dataFg.
                            if (high > 0 && yhg > 0 && high > yhg) {
                                ((CellLabel) stockYrHLLabels[0]).setForeground(colorUp);
                            } else {
                                ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) stockYrHLLabels[0]).setValue("");
                        ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                    }

                    if (pageInfo.YLW != null) {
                        ((CellLabel) stockYrHLLabels[2]).updateValue(Formatter.formatPrice(pageInfo.YLW));

                        double ylw = (new Double(pageInfo.YLW)).doubleValue();

                        if (pageInfo.LOW != null) {
                            double low = (new Double(pageInfo.LOW)).doubleValue();

                            // The year-low cell is highlighted only when today's low is strictly
                            // below the year low and both are positive.
                            if (low > 0 && ylw > 0 && low < ylw) {
                                ((CellLabel) stockYrHLLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) stockYrHLLabels[2]).setValue("       ");
                        ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                    }
                } else {
                    // Any SWOption other than 0 takes this branch, while the cases below that
                    // write cells 14 to 19 run only when SWOption is exactly 1.
                    if (pageInfo.YHG != null) {
                        ((CellLabel) yearHLLabels[0]).updateValue(Formatter.formatPrice(pageInfo.YHG));

                        double yhg = (new Double(pageInfo.YHG)).doubleValue();

                        if (pageInfo.HIGH != null) {
                            double high = (new Double(pageInfo.HIGH)).doubleValue();

                            if (high > 0 && yhg > 0 && high > yhg) {
                                ((CellLabel) yearHLLabels[0]).setForeground(colorUp);
                            } else {
                                ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) yearHLLabels[0]).updateValue("");
                        ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                    }

                    if (pageInfo.YLW != null) {
                        ((CellLabel) yearHLLabels[2]).updateValue(Formatter.formatPrice(pageInfo.YLW));

                        double ylw = (new Double(pageInfo.YLW)).doubleValue();

                        if (pageInfo.LOW != null) {
                            double low = (new Double(pageInfo.LOW)).doubleValue();

                            if (low > 0 && ylw > 0 && low < ylw) {
                                ((CellLabel) yearHLLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                            }
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                        }
                    } else {
                        ((CellLabel) yearHLLabels[2]).updateValue("       ");
                        ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                    }
                }
                break;

            case 307:
            case 308:
                ((CellLabel) spdLabels[0]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                ((CellLabel) spdLabels[2]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                break;

            case 314:
            case 374: // iev
                StringBuffer ievDataStr = new StringBuffer();
                // IEP and IEV are always refreshed together. A null value blanks only its own
                // cell.
                if (pageInfo.IEP != null) { // iep
                    ((CellLabel) iepvLabels[0]).changeValue(Formatter.formatPrice(pageInfo.IEP));
                } else {
                    ((CellLabel) iepvLabels[0]).setValue("");
                }

                if (pageInfo.IEV != null) {
                    ((CellLabel) iepvLabels[2]).changeValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                } else {
                    ((CellLabel) iepvLabels[2]).setValue("");
                }
                break;

            case 320: // ma10
            case 321: // ma50
                StringBuffer maDataStr = new StringBuffer();
                // Either moving-average field refreshes both MA10 and MA50.
                if (pageInfo.MA10 != null) { // ma10
                    ((CellLabel) maLabels[0]).setValue(Formatter.formatPrice(pageInfo.MA10));
                } else {
                    ((CellLabel) maLabels[0]).setValue("");
                }

                if (pageInfo.MA50 != null) { // ma50
                    ((CellLabel) maLabels[2]).setValue(Formatter.formatPrice(pageInfo.MA50));
                } else {
                    ((CellLabel) maLabels[2]).setValue("");
                }
                break;

            case 322: // open
                ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.OPEN));
                break;

            case 373: // turnover
                ((CellLabel) cellLabels[turnoverPos]).changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
                break;

            case 372: // volume
                ((CellLabel) cellLabels[volPos]).changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
                break;

            // The up/down mode compares the new value with the text now shown, which must be a
            // number followed by '%'. For example, a shown "1.25%" and a FLUCT of "1.30" give mode
            // 1, and equal values keep mode 3. If the cell is blank or has no '%', indexOf gives
            // -1 and substring throws, so the catch path sets the text without a mode.
            case 317: // fluctuation
                if (pageInfo.FLUCT != null) {
                    try {
                        // 3 = unchanged, 1 = up, 2 = down
                        short mode = 3;
                        String colorOldVal = ((CellLabel) cellLabels[fluctPctPos]).getValue();
                        colorOldVal = colorOldVal.substring(0, colorOldVal.indexOf('%'));
                        double oldVal = (new Double(colorOldVal)).doubleValue();
                        double fluct = (new Double(pageInfo.FLUCT)).doubleValue();
                        if (fluct > oldVal) {
                            mode = 1;
                        } else if (oldVal > fluct) {
                            mode = 2;
                        }

                        ((CellLabel) cellLabels[fluctPctPos]).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%", mode);
                    } catch (Exception e) {
                        ((CellLabel) cellLabels[fluctPctPos]).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
                    }
                } else {
                    ((CellLabel) cellLabels[fluctPctPos]).setValue("");
                }
                break;

            case 376: // weighted average
            case 377:
                if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
                    try {
                        double accTurn1 = (new Double(pageInfo.ACC_TURN1)).doubleValue();
                        double accVol1 = (new Double(pageInfo.ACC_VOL1)).doubleValue();

                        // The weighted average is ACC_TURN1 / ACC_VOL1. For example, 1050000 /
                        // 100000 gives 10.5. A zero volume shows a formatted "0" instead of
                        // dividing, and any parse failure blanks the cell.
                        if (accVol1 == 0) {
                            ((CellLabel) cellLabels[wtAvgPos]).changeValue(Formatter.formatPrice("0"));
                        } else {
                            ((CellLabel) cellLabels[wtAvgPos]).changeValue(Formatter.formatPrice("" + (accTurn1 / accVol1)));
                        }
                    } catch (Exception e) {
                        ((CellLabel) cellLabels[wtAvgPos]).setValue("");
                    }
                } else {
                    ((CellLabel) cellLabels[wtAvgPos]).setValue("");
                }
                break;

            case 354: // implied volatility
                // Under SWOption 1, dataPanel cells 14 to 19 hold premium, gearing, implied
                // volatility, delta, sub rights and the value from getUpdateCallExPrice. Cell 14
                // is also the cell written by case 319.
                if (SWOption == 1) {
                    if (pageInfo.IV != null) {
                        ((CellLabel) cellLabels[16]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                    } else {
                        ((CellLabel) cellLabels[16]).setValue("");
                    }
                }
                break;

            case 344: // delta
                if (SWOption == 1) {
                    if (pageInfo.DELTA != null) {
                        // Delta is scaled to a percentage before formatting, so 0.456 becomes 45.6
                        // and is shown with three decimals and '%'. A non-numeric DELTA is not
                        // caught.
                        double deltabyHundred = (new Double(pageInfo.DELTA)).doubleValue();
                        deltabyHundred *= 100;

                        ((CellLabel) cellLabels[17]).setValue(Formatter.formatUnsign3Decimal(Double.toString(deltabyHundred)) + "%");
                    } else {
                        ((CellLabel) cellLabels[17]).setValue("");
                    }
                }
                break;

            case 1860:
            case 346:
                if (SWOption == 1) {
                    ((CellLabel) cellLabels[19]).setValue(pageInfo.getUpdateCallExPrice());
                }
                break;

            case 2562:
            case 2563:
            case 2556:
                setVCMCASReferencePrice();
                break;

            case 2555:
            case 2554:
            case 2557:
            case 2558:
            case 2564:
            case 2565:
                setVCMCASUpperLowerPrice();
                break;

            // This field refreshes every VCM CAS cell, with the caption first, then the
            // upper/lower prices, the reference price and the trigger. The fids in the two cases
            // above refresh only their own group.
            case 2155: // VCM CAS reference price caption
                setVCMCASReferencePriceCaption();
                setVCMCASUpperLowerPrice();
                setVCMCASReferencePrice();
                setVCMTrigger(false);
                break;

            case 1203:
            case 1204:
            case 2566:
                setVCMTrigger(false);
                break;

            case 2129:
                setIEPIEVCaption();
                break;

            case 1968:
            case 2154:
                handleImbalQty();
                break;

            case 151:
            case 155: // currency
                StringBuffer currencyStr = new StringBuffer();
                // A null or non-numeric CURR_CODE, or any exception from getCurrencyCode, leaves
                // the code part empty while the unit is still appended.
                try {
                    if (pageInfo.CURR_CODE != null) {
                        currencyStr.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                    }
                } catch (Exception ee) {
                }
                if (pageInfo.CURR_UNIT != null) {
                    currencyStr.append("(" + pageInfo.CURR_UNIT + ")");
                } else {
                    // Six spaces stand in for a missing unit instead of an empty string.
                    currencyStr.append("      ");
                }
                ((CellLabel) lotSizeAndCCYLabels[2]).setValue(currencyStr.toString());
                break;

            case 271:
                ((CellLabel) lotSizeAndCCYLabels[0]).setValue(pageInfo.REV_UL11);
                break;

            case 332: // sub rights
                if (SWOption == 1) {
                    if (pageInfo.SUB_RIGHTS != null) {
                        ((CellLabel) cellLabels[18]).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                    } else {
                        ((CellLabel) cellLabels[18]).setValue("");
                    }
                }
                break;

            case 335: // EPS
                // EPS, PBR, market cap, P/E, yield and field 318 are shown only under SWOption 0.
                if (SWOption == 0) {
                    ((CellLabel) peAndEpsLabels[2]).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                }
                break;

            case 340: // PBR
                if (SWOption == 0) {
                    ((CellLabel) cellLabels[11]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                }
                break;

            // Fields 5 and 20 change only the nominal caption. The nominal value itself comes
            // through field 304.
            case 5:
                setNominalCaption();
                break;

            case 304: // Nominal
                if (pageInfo.NOMINAL != null) {
                    ((CellLabel) cellLabels[4]).updateValue(Formatter.formatPrice(pageInfo.NOMINAL));
                } else {
                    ((CellLabel) cellLabels[4]).updateValue("");
                }
                break;

            case 318:
                if (SWOption == 0) {
                    ((CellLabel) yieldAndDpsLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                }
                break;

            case 20: // Nominal
                setNominalCaption();
                break;

            // This case writes cell 14 under every SWOption, and under SWOption 1 that is also the
            // premium cell written by case 287.
            case 319: // RSI14
                ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                break;

            case 290: // Gearing
                if (SWOption == 1) {
                    if (pageInfo.EFF_GEAR != null) {
                        ((CellLabel) cellLabels[15]).changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                    } else {
                        ((CellLabel) cellLabels[15]).setValue("");
                    }
                }
                break;

            case 287: // premium, shown as discount when negative
                if (SWOption == 1) {
                    if (pageInfo.PREMIUM != null) {
                        double premiumL = (new Double(pageInfo.PREMIUM)).doubleValue();
                        // A negative premium is shown as a positive discount. substring(1) drops
                        // the first character of the formatted value, which this code expects to
                        // be the '-', so "-3.250" shows as "3.250%". Caption 14 is swapped to
                        // match.
                        if (premiumL < 0) {
                            ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            // change caption to discount
                            switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("Discount");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6298\u8b93");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6298\u8b93");
                                break;
                            }
                        } else {
                            ((CellLabel) cellLabels[14]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            // change caption to premium
                            switch (locale) {
                            case 0:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("Premium");
                                break;
                            case 1:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                                break;
                            case 2:
                                ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                                break;
                            }
                        }
                    } else {
                        ((CellLabel) cellLabels[14]).setValue("");
                        // change caption to premium
                        switch (locale) {
                        case 0:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("Premium");
                            break;
                        case 1:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                            break;
                        case 2:
                            ((CellLabel) captionPanel.getComponent(14)).setValue("\u6ea2\u50f9");
                            break;
                        }
                    }
                }
                break;

            case 285: // net change
                if (pageInfo.NETCHG != null) {
                    String priceChg = Formatter.formatPriceWithSign(pageInfo.NETCHG, false);
                    Color fgCol;

                    // The colour comes from the leading sign of the formatted text, so a value
                    // formatted without a sign gets colorUnchange. For example, "+0.150" is shown
                    // in colorUp. The nominal cell 4 takes the same colour, which is why case 304
                    // changes only its text.
                    if (priceChg.startsWith("+")) {
                        fgCol = colorUp;
                    } else if (priceChg.startsWith("-")) {
                        fgCol = colorDown;
                    } else {
                        fgCol = colorUnchange;
                    }

                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[0]).updateValue(priceChg);
                        ((CellLabel) priceChgLabels[0]).setForeground(fgCol);
                    } else {
                        ((CellLabel) cellLabels[5]).updateValue(priceChg);
                        ((CellLabel) cellLabels[5]).setForeground(fgCol);
                    }
                    ((CellLabel) cellLabels[4]).setForeground(fgCol);
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[0]).setForeground(colorUnchange);
                        ((CellLabel) priceChgLabels[0]).setValue("");
                    } else {
                        ((CellLabel) cellLabels[5]).setForeground(colorUnchange);
                        ((CellLabel) cellLabels[5]).setValue("");
                    }
                    ((CellLabel) cellLabels[4]).setForeground(colorUnchange);
                }
                break;

            case 286: // percentage change
                if (pageInfo.PCTCHG != null) {
                    try {
                        // 3 = unchanged, 1 = up, 2 = down
                        short mode = 3;
                        // The previous value is read from dataPanel cell 6 under both SWOption
                        // layouts, even though SWOption 0 writes the new value to
                        // priceChgLabels[2].
                        String colorOldVal = ((CellLabel) cellLabels[6]).getValue();
                        colorOldVal = colorOldVal.substring(0, colorOldVal.indexOf('%'));
                        double oldVal = (new Double(colorOldVal)).doubleValue();
                        double fluct = (new Double(pageInfo.PCTCHG)).doubleValue();
                        if (fluct > oldVal) {
                            mode = 1;
                        } else if (oldVal > fluct) {
                            mode = 2;
                        }

                        String priceChg = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";

                        // The colour comes from the sign of the formatted percentage, and the
                        // up/down mode comes from the comparison above.
                        if (priceChg.startsWith("+")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUp);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUp);
                            }
                        } else if (priceChg.startsWith("-")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorDown);
                            }
                        } else {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                            }
                        }

                        if (SWOption == 0) {
                            ((CellLabel) priceChgLabels[2]).updateValue(priceChg, mode);
                        } else {
                            ((CellLabel) cellLabels[6]).updateValue(priceChg, mode);
                        }
                    } catch (Exception ex) {
                        String priceChg = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";

                        if (priceChg.startsWith("+")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUp);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUp);
                            }
                        } else if (priceChg.startsWith("-")) {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorDown);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorDown);
                            }
                        } else {
                            if (SWOption == 0) {
                                ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                            } else {
                                ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                            }
                        }

                        if (SWOption == 0) {
                            ((CellLabel) priceChgLabels[2]).setValue(priceChg);
                        } else {
                            ((CellLabel) cellLabels[6]).setValue(priceChg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) priceChgLabels[2]).setForeground(colorUnchange);
                        ((CellLabel) priceChgLabels[2]).setValue("");
                    } else {
                        ((CellLabel) cellLabels[6]).setForeground(colorUnchange);
                        ((CellLabel) cellLabels[6]).setValue("");
                    }
                }
                break;

            case 375:
                if (SWOption == 0) {
                    ((CellLabel) issuedSHAndMktCapLabels[2]).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                }
                break;

            case 324: // P/E ratio
                if (SWOption == 0) {
                    if (pageInfo.PER != null) {
                        ((CellLabel) peAndEpsLabels[0]).changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                    } else {
                        ((CellLabel) peAndEpsLabels[0]).setValue("");
                    }
                }
                break;

            case 325: // yield
                if (SWOption == 0) {
                    if (pageInfo.YIELD != null) {
                        ((CellLabel) yieldAndDpsLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                    } else {
                        ((CellLabel) yieldAndDpsLabels[2]).setValue("");
                    }
                }
                break;

            // The high is written first, and then the year-high cell is recoloured by the same
            // rule as fields 305 and 306.
            case 301: // high
                ((CellLabel) cellLabels[0]).setValue(Formatter.formatPrice(pageInfo.HIGH));

                if (pageInfo.HIGH != null && pageInfo.YHG != null) {
                    double high = (new Double(pageInfo.HIGH)).doubleValue();
                    double yhg = (new Double(pageInfo.YHG)).doubleValue();

                    if (high > 0 && yhg > 0 && high > yhg) {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(colorUp);
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(colorUp);
                        }
                    } else {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                        } else {
                            ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) stockYrHLLabels[0]).setForeground(this.dataFg);
                    } else {
                        ((CellLabel) yearHLLabels[0]).setForeground(this.dataFg);
                    }
                }
                break;

            // The low is written first, and then the year-low cell is recoloured by the same rule
            // as fields 305 and 306.
            case 302: // low
                ((CellLabel) cellLabels[1]).setValue(Formatter.formatPrice(pageInfo.LOW));

                if (pageInfo.LOW != null && pageInfo.YLW != null) {
                    double low = (new Double(pageInfo.LOW)).doubleValue();
                    double ylw = (new Double(pageInfo.YLW)).doubleValue();

                    if (low > 0 && ylw > 0 && low < ylw) {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(colorDown);
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(colorDown);
                        }
                    } else {
                        if (SWOption == 0) {
                            ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                        } else {
                            ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                        }
                    }
                } else {
                    if (SWOption == 0) {
                        ((CellLabel) stockYrHLLabels[2]).setForeground(this.dataFg);
                    } else {
                        ((CellLabel) yearHLLabels[2]).setForeground(this.dataFg);
                    }
                }
                break;

            case 303: // previous close
                ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.PRE_CLS));
                break;
            }
        }
    }
}
