/*
 * Carries a ric, a symbol type, and bid and ask spreads, all as strings.
 */
package com.taltelin.smn.hourGlass;

public class SymbolResponse {
    public String ric;
    public String symbolType;
    public String bidSpread;
    public String askSpread;
}
