/*
 * Holds the RIC that TickGraphDBAgent puts into its request query.
 */
package com.taltelin.smn.singleStock.tickChart;

public class TickGraphDBCriteria {

	private String ric;

	public TickGraphDBCriteria(String ricIn) {
		this.ric = ricIn;
	}

	public String getRic() {
		return ric;
	}

	public void setRic(String ric) {
		this.ric = ric;
	}

}
