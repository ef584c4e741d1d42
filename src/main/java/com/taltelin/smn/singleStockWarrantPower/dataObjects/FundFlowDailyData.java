/*
 * Holds one day's fund-flow and turnover values, folding any input above 127 down by 256, so 200
 * is stored as -56.
 */
package com.taltelin.smn.singleStockWarrantPower.dataObjects;

public class FundFlowDailyData {
	public int fundflow;
	public int turnover;

	public FundFlowDailyData (int fundflow, int turnover) {
		this.reScaleData(fundflow, turnover);
	}

	@Override
	public String toString () {
		// Emits fund flow, a fixed 0, then turnover, joined by semicolons.
		return this.fundflow + ";0;" + this.turnover;
	}

	public void reScaleData(int fundflow, int turnover) {
		// Values arrive as unsigned bytes; map them to signed range
		if (fundflow > 127) {
			this.fundflow = fundflow - 256;
		} else {
			this.fundflow = fundflow;
		}

		if (turnover > 127) {
			this.turnover = turnover - 256;
		} else {
			this.turnover = turnover;
		}
	}
}
