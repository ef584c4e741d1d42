/*
 * Carries a symbol, mode and spread as strings, plus a boolean isT1 flag.
 */
package com.taltelin.smn.hourGlass;

public class ChartRequest {
    public String symbol;
    public String mode;
    public String spread;
    public boolean isT1;
}
