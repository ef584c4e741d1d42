/*
 * Subclass of LowerOrderQueue whose only constructor forwards its flag and mouse adapter and
 * always supplies 29 as the superclass's third argument.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.multipleView.doubleStock.LowerOrderQueue;

public class LowerOrderQueueWarrantPower extends LowerOrderQueue {

  public LowerOrderQueueWarrantPower (boolean value,
                                      LimitAlertDialogMouseAdapter ladAdapter)
  {
    super(value, ladAdapter, 29);
  }

}
