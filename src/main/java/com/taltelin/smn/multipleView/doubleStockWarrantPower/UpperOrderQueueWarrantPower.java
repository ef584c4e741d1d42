/*
 * Subclass of UpperOrderQueue with two constructors: one forwards the flag and adapter and fixes
 * the third superclass argument at 3, the other passes an extra boolean on to a different
 * superclass constructor.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.multipleView.doubleStock.UpperOrderQueue;

public class UpperOrderQueueWarrantPower extends UpperOrderQueue{

  public UpperOrderQueueWarrantPower(boolean val,
                                     LimitAlertDialogMouseAdapter ladAdapter) {
    super(val,
          ladAdapter,
          3);
  }

  public UpperOrderQueueWarrantPower(boolean value,
                                LimitAlertDialogMouseAdapter ladAdapter,
                                boolean inIsITrade)
  {
    super(value, ladAdapter, inIsITrade);
  }

}
