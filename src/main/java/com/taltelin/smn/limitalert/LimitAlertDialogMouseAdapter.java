/*
 * Lets one of seven stock view kinds show a hand cursor when the mouse is over one of its labels,
 * and open a limit alert dialog when that label is pressed. Each constructor fills one view field
 * and leaves the others null, and the three event methods test those fields to find the view they
 * serve. Hover and press both read the static DataBridge.limitalertlight and
 * DataBridge.limitAlertProfileNotLoad at each event, so they follow whatever state those fields
 * hold at that moment. A press first skips the two delayed markets, then maps the pressed header
 * label to 0, 1 or 2 and hands the view, its page number and three page name parts to the matching
 * LimitAlertLight newDialog method.
 */
package com.taltelin.smn.limitalert;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LimitAlertDialogMouseAdapter extends MouseAdapter {

    /**
     * Only one of these seven view fields is non-null for a given adapter, and that field decides
     * which cursor target and which newDialog variant is used.
     */
    private SingleStock singleStockApplet;
    private DoubleStock doubleStockApplet;

    private com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower singleStockAppletWarrantPower;
    private com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower doubleStockAppletWarrantPower;

    private SingleStock_4 fourStock;
    private SingleStockWarrantPower_4 fourStockWarrantPower;

    private int locale;
    private SingleStock_8 eightStock;
    private String stockCode;
    private String stockName[] = new String[3];


    /**
     * Passing null to any constructor leaves every view field null, so all three event methods
     * then do nothing.
     */
    public LimitAlertDialogMouseAdapter(com.taltelin.smn.singleStock.SingleStock inApplet) {

        this.singleStockApplet = inApplet;

    }

    public LimitAlertDialogMouseAdapter(DoubleStock inApplet) {

        this.doubleStockApplet = inApplet;

    }

    public LimitAlertDialogMouseAdapter(com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower inApplet) {

        this.singleStockAppletWarrantPower = inApplet;

    }

    public LimitAlertDialogMouseAdapter(com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower inApplet) {

        this.doubleStockAppletWarrantPower = inApplet;

    }

    public LimitAlertDialogMouseAdapter(SingleStock_4 in) {

        fourStock = in;

    }

    public LimitAlertDialogMouseAdapter(SingleStockWarrantPower_4 in) {

        fourStockWarrantPower = in;

    }

    public LimitAlertDialogMouseAdapter(SingleStock_8 in) {

        eightStock = in;

    }

    /**
     * The hand cursor is set on the whole view component, not on the label, and only when the
     * profile flag is false and a light object exists.
     */
    public void mouseEntered(MouseEvent mouseEvent) {

        // The static field is read once into a local so that the null check and the later use see
        // the same reference.
        LimitAlertLight limitAlertLight = DataBridge.limitalertlight;

        // When this flag is set, the view gets no hover cue; mousePressed tests the same flag and
        // then opens nothing either.
        if (!DataBridge.limitAlertProfileNotLoad) {

            if (singleStockApplet != null) {

                if (limitAlertLight != null) {

                    singleStockApplet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (doubleStockApplet != null) {

                if (limitAlertLight != null) {

                    doubleStockApplet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (singleStockAppletWarrantPower != null) {

                if (limitAlertLight != null) {

                    singleStockAppletWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (doubleStockAppletWarrantPower != null) {

                if (limitAlertLight != null) {

                    doubleStockAppletWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (fourStock != null) {

                if (limitAlertLight != null) {

                    fourStock.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (fourStockWarrantPower != null) {

                if (limitAlertLight != null) {

                    fourStockWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

            if (eightStock != null) {

                if (limitAlertLight != null) {

                    eightStock.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                }
            }

        }

    }

    /**
     * Restores the default cursor without checking the flag or the light, so a hand cursor set on
     * entry is reset even if that state changed before the mouse left.
     */
    public void mouseExited(MouseEvent mouseEvent) {

        if (singleStockApplet != null) {

            singleStockApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (doubleStockApplet != null) {

            doubleStockApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (singleStockAppletWarrantPower != null) {

            singleStockAppletWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (doubleStockAppletWarrantPower != null) {

            doubleStockAppletWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (fourStock != null) {

            fourStock.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (fourStockWarrantPower != null) {

            fourStockWarrantPower.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (eightStock != null) {

            eightStock.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

    }

    /**
     * The else-if chain takes the first non-null view in this order: single, single warrant power,
     * double warrant power, double, four, four warrant power, eight. The event source must be a
     * CellLabel, or the cast throws ClassCastException.
     */
    public void mousePressed(MouseEvent mouseEvent) {

        LimitAlertLight limitAlertLight = DataBridge.limitalertlight;

        // Stays 0 when the pressed label matches none of the three headers, so such a press opens
        // the dialog the same way as a press on the bid header (bid 0, ask 1, transaction log 2).
        int whoClick = 0;
        if (!DataBridge.limitAlertProfileNotLoad) {

            if (singleStockApplet != null) {

                if (limitAlertLight != null) {
                    // The market name comes from the page number, and the comparison ignores case,
                    // so for example "ss_delay" is also skipped.
                    String market = DataBridge.getMarketFromPage(singleStockApplet.getPageNo());

                    // delayed markets get no limit alert dialog
                    if (!market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {

                        // Headers are matched with equals against the view's own getters, and the
                        // first match wins.
                        if (((CellLabel) mouseEvent.getSource()).equals(singleStockApplet.getBidHeader()))
                            whoClick = 0;
                        else if (((CellLabel) mouseEvent.getSource()).equals(singleStockApplet.getAskHeader()))
                            whoClick = 1;
                        else if (((CellLabel) mouseEvent.getSource()).equals(singleStockApplet.getTransLogHeader()))
                            whoClick = 2;

                        // Uses the first three entries of getPageName(), so that array must hold
                        // at least three elements.
                        limitAlertLight.newDialogSingle(singleStockApplet, singleStockApplet.getPageNo(), singleStockApplet.getPageName()[0], singleStockApplet.getPageName()[1], singleStockApplet.getPageName()[2], whoClick);
                    }
                }

            } else if (singleStockAppletWarrantPower != null) {

                // Same steps as the single view branch, ending in newDialogSingleWarrantPower.
                if (limitAlertLight != null) {
                    String market = DataBridge.getMarketFromPage(singleStockAppletWarrantPower.getPageNo());

                    if (!market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                        if (((CellLabel) mouseEvent.getSource()).equals(singleStockAppletWarrantPower.getBidHeader())) {
                            whoClick = 0;

                        } else if (((CellLabel) mouseEvent.getSource()).equals(singleStockAppletWarrantPower.getAskHeader()))
                            whoClick = 1;
                        else if (((CellLabel) mouseEvent.getSource()).equals(singleStockAppletWarrantPower.getTransLogHeader()))
                            whoClick = 2;
                        limitAlertLight.newDialogSingleWarrantPower(singleStockAppletWarrantPower, singleStockAppletWarrantPower.getPageNo(), singleStockAppletWarrantPower.getPageName()[0], singleStockAppletWarrantPower.getPageName()[1], singleStockAppletWarrantPower.getPageName()[2], whoClick);
                    }
                }

            } else if (doubleStockAppletWarrantPower != null) {

                // Same steps, ending in newDialogDoubleWarrantPower.
                if (limitAlertLight != null) {
                    String market = DataBridge.getMarketFromPage(doubleStockAppletWarrantPower.getPageNo());

                    if (!market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                        if (((CellLabel) mouseEvent.getSource()).equals(doubleStockAppletWarrantPower.getBidHeader()))
                            whoClick = 0;
                        else if (((CellLabel) mouseEvent.getSource()).equals(doubleStockAppletWarrantPower.getAskHeader()))
                            whoClick = 1;
                        else if (((CellLabel) mouseEvent.getSource()).equals(doubleStockAppletWarrantPower.getTransLogHeader()))
                            whoClick = 2;
                        limitAlertLight.newDialogDoubleWarrantPower(doubleStockAppletWarrantPower, doubleStockAppletWarrantPower.getPageNo(), doubleStockAppletWarrantPower.getPageName()[0], doubleStockAppletWarrantPower.getPageName()[1], doubleStockAppletWarrantPower.getPageName()[2], whoClick);
                    }
                }

            } else if (doubleStockApplet != null) {

                // Same steps, ending in newDialogDouble.
                if (limitAlertLight != null) {
                    String market = DataBridge.getMarketFromPage(doubleStockApplet.getPageNo());

                    if (!market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                        if (((CellLabel) mouseEvent.getSource()).equals(doubleStockApplet.getBidHeader()))
                            whoClick = 0;
                        else if (((CellLabel) mouseEvent.getSource()).equals(doubleStockApplet.getAskHeader()))
                            whoClick = 1;
                        else if (((CellLabel) mouseEvent.getSource()).equals(doubleStockApplet.getTransLogHeader()))
                            whoClick = 2;
                        limitAlertLight.newDialogDouble(doubleStockApplet, doubleStockApplet.getPageNo(), doubleStockApplet.getPageName()[0], doubleStockApplet.getPageName()[1], doubleStockApplet.getPageName()[2], whoClick);
                    }
                }

            } else if (fourStock != null) {

                // In the four and eight view branches the market is looked up before the light is
                // checked, so getMarketFromPage runs even when no light exists.
                String market = DataBridge.getMarketFromPage(fourStock.getPageNo());

                if (limitAlertLight != null && !market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                    if (((CellLabel) mouseEvent.getSource()).equals(fourStock.getBidHeader()))
                        whoClick = 0;
                    else if (((CellLabel) mouseEvent.getSource()).equals(fourStock.getAskHeader()))
                        whoClick = 1;
                    else if (((CellLabel) mouseEvent.getSource()).equals(fourStock.getTransLogHeader()))
                        whoClick = 2;
                    // Opens the four-view dialog with the header index resolved above.
                    limitAlertLight.newDialogFour(fourStock, fourStock.getPageNo(), fourStock.getPageName()[0], fourStock.getPageName()[1], fourStock.getPageName()[2], whoClick);
                }

            } else if (fourStockWarrantPower != null) {

                String market = DataBridge.getMarketFromPage(fourStockWarrantPower.getPageNo());

                if (limitAlertLight != null && !market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                    if (((CellLabel) mouseEvent.getSource()).equals(fourStockWarrantPower.getBidHeader()))
                        whoClick = 0;
                    else if (((CellLabel) mouseEvent.getSource()).equals(fourStockWarrantPower.getAskHeader()))
                        whoClick = 1;
                    else if (((CellLabel) mouseEvent.getSource()).equals(fourStockWarrantPower.getTransLogHeader()))
                        whoClick = 2;
                    // Four-view warrant power variant of the same call.
                    limitAlertLight.newDialogFourWarrantPower(fourStockWarrantPower, fourStockWarrantPower.getPageNo(), fourStockWarrantPower.getPageName()[0], fourStockWarrantPower.getPageName()[1], fourStockWarrantPower.getPageName()[2], whoClick);
                }

            } else if (eightStock != null) {

                String market = DataBridge.getMarketFromPage(eightStock.getPageNo());

                if (limitAlertLight != null && !market.equalsIgnoreCase("SS_Delay") && !market.equalsIgnoreCase("SZ_Delay")) {
                    if (((CellLabel) mouseEvent.getSource()).equals(eightStock.getBidHeader()))
                        whoClick = 0;
                    else if (((CellLabel) mouseEvent.getSource()).equals(eightStock.getAskHeader()))
                        whoClick = 1;
                    else if (((CellLabel) mouseEvent.getSource()).equals(eightStock.getTransLogHeader()))
                        whoClick = 2;
                    // Eight-view variant, the last branch in the chain.
                    limitAlertLight.newDialogEight(eightStock, eightStock.getPageNo(), eightStock.getPageName()[0], eightStock.getPageName()[1], eightStock.getPageName()[2], whoClick);
                }
            }

        }

    }
}
