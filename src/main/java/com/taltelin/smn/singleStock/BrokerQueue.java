/*
 * Adds only constructors to the inherited panel. The no-argument form passes true for enableBS,
 * and the other hands its flag unchanged to BrokerQueueWarrantPower.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.singleStockWarrantPower.BrokerQueueWarrantPower;

/**
 * Bid and ask broker queue of the single- and double-stock views. It is the same panel as
 * BrokerQueueWarrantPower, which holds the fields and the drawing; subclasses such as
 * UpperBrokerQueue and LowerBrokerQueue override loadSetting to give their own captions, colours
 * and fonts.
 */
public class BrokerQueue extends BrokerQueueWarrantPower {

	public BrokerQueue() {
		this(true);
	}

	public BrokerQueue(boolean enableBS) {
		super(enableBS);
	}
}
