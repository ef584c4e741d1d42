/*
 * Subclass of BrokerQueueWarrantPower that adds nothing; both constructors hand their arguments
 * straight to the matching superclass constructors.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.singleStockWarrantPower.BrokerQueueWarrantPower;

public class UpperBrokerQueueWarrantPower extends BrokerQueueWarrantPower{

  public UpperBrokerQueueWarrantPower() {
    super();
  }

  public UpperBrokerQueueWarrantPower(boolean val) {
    super(val);
  }

}
