/*
 * Carries a list of symbol strings, exposed as a public field and through accessors.
 */
package com.taltelin.smn.greyMarket;

public class GreyMarketSymbolRequestObj {
	public String[] symbolList;

	public String[] getSymbolList() {
		return symbolList;
	}

	public void setSymbolList(String[] symbolList) {
		this.symbolList = symbolList;
	}
}
