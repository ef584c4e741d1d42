/*
 * Holds one day's market-bought, market-sold and outstanding market volume counts. The constructor
 * and setDailyData assign the same three public fields, the getters read them back, and toString
 * joins them with semicolons in that order.
 */
package com.taltelin.smn.singleStockWarrantPower.dataObjects;

public class VolBrkDownDailyData {
    public int marketbought;
    public int marketsold;
    public int outstanding_market_volume;

    public VolBrkDownDailyData(int marketbought, int marketsold, int outstanding_market_volume)
    {
        this.marketbought = marketbought;
        this.marketsold = marketsold;
        this.outstanding_market_volume = outstanding_market_volume;
    }

    /**
     * Overwrites all three values together, so an existing instance can carry another day's
     * figures.
     */
    public void setDailyData(int marketbought, int marketsold, int outstanding_market_volume)
    {
        this.marketbought = marketbought;
        this.marketsold = marketsold;
        this.outstanding_market_volume = outstanding_market_volume;
    }

    public int getMarketBought()
    {
        return this.marketbought;
    }

    public int getMarketSold()
    {
        return this.marketsold;
    }

    public int getOMV()
    {
        return this.outstanding_market_volume;
    }

    @Override
    public String toString()
    {
        return this.marketbought + ";" + this.marketsold + ";" + this.outstanding_market_volume;
    }

}
