/*
 * Holds one grey-market quote as public fields with no behavior. It has a Symbol and Status,
 * twenty GreyMarketBidAsk entries, two GreyMarketBrokerQueue entries and one GreyMarketTranLog.
 * The rest are String, Integer, Long and Double fields named by number, plus an action string.
 * Every field has a reference type and starts null, so a reader must null-check any field the
 * source did not fill.
 */
package com.taltelin.smn.greyMarket.dataObjects;

public class GreyMarketStockData 
{
 	public String	Symbol ;
    public Integer  Status ;
    /**
     * The twenty GreyMarketBidAsk fields come in four runs of five: f1371 to f1375, f2610 to
     * f2614, f1376 to f1380, and f2615 to f2619.
     */
    public GreyMarketBidAsk f1371;
	public GreyMarketBidAsk  f1372;
	public GreyMarketBidAsk  f1373;
	public GreyMarketBidAsk  f1374;
	public GreyMarketBidAsk f1375;
	public GreyMarketBidAsk  f2610;
	public GreyMarketBidAsk  f2611;
	public GreyMarketBidAsk  f2612;
	public GreyMarketBidAsk  f2613;
	public GreyMarketBidAsk f2614;
	public GreyMarketBidAsk f1376;
	public GreyMarketBidAsk  f1377;
	public GreyMarketBidAsk  f1378;
	public GreyMarketBidAsk  f1379;
	public GreyMarketBidAsk f1380;
	public GreyMarketBidAsk f2615;
	public GreyMarketBidAsk  f2616;
	public GreyMarketBidAsk  f2617;
	public GreyMarketBidAsk  f2618;
	public GreyMarketBidAsk f2619;
	public Long	f1852;
	public Double	f2260;
	public GreyMarketTranLog f2715;
	public GreyMarketBrokerQueue  f1361;
	public GreyMarketBrokerQueue f1362;

	public String	f151;
	public String	f153;
	public String	f155;
	public String	f256;
	public Integer	f271;
	public Double	f285;
	public String	f286;
	public Double	f301;
	public Double	f302;
	public Double	f303;
	public Double	f304;
	public Double	f305;
	public Double	f306;
	public Double	f307;
	public Double	f308;
	public Double	f309;
	public Double	f310;
	public String	f314;
	public String	f317;
	public Double	f322;
	public String	f324;
	public String	f325;
	public Double	f335;
	public String	f340;
	public String	f371;
	public Double	f372;
	public Double	f373;
	public String	f375;
	public Double	f376;
	public Double	f377;
	public String	f401;
	public String	f402;
	public String	f423;
	public String	f1106;
	public String	f1;
	public String	action;
	public String	f318;

}
