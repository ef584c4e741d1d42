/*
 * Subclasses CellLabel for broker queue cells, passing every constructor argument through
 * unchanged and adding a public osn string that callers set and read per cell.
 */
package com.taltelin.smn.qsm.brokerQueue;

import com.taltelin.smn.common.gui.CellLabel;

import java.awt.Color;
import java.awt.Font;

public class BrokerQueueCell extends CellLabel{
    public String osn;

    public BrokerQueueCell(Font font, int width, int height, Color foreground,
                           Color background, Color highlight) {
        super(font, width, height, foreground, background, highlight);
    }
}
