/*
 * Shared constants: two panel type codes, ENUM_STK and ENUM_WRT, their count, and an array listing
 * both.
 */
package com.taltelin.smn.singleStockII;

public interface ISSCommon {
    public final static int[] iMultiple = { 1, 10000, 100000000 };
    public final static int ENUM_STK = 0;
    public final static int ENUM_WRT = 1;
    public final static int NUM_OF_PANEL_TYPE = 2;
    public final static int[] PanelType = { ENUM_STK, ENUM_WRT };
}
