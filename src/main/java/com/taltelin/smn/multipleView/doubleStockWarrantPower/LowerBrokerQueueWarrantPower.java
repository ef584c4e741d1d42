/*
 * Subclass of BrokerQueueWarrantPower that adds nothing; both constructors hand their arguments
 * straight to the matching superclass constructors.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.singleStockWarrantPower.BrokerQueueWarrantPower;

public class LowerBrokerQueueWarrantPower extends BrokerQueueWarrantPower {

  public LowerBrokerQueueWarrantPower() {
    super();
  }

  public LowerBrokerQueueWarrantPower(boolean val) {
    super(val);
  }

}
