/*
 * Table cell label for a broker queue. It passes all styling to CellLabel and also carries a
 * public osn string that callers set and read.
 */
package com.taltelin.smn.singleStock.brokerQueue;

import com.taltelin.smn.common.gui.CellLabel;

import java.awt.Color;
import java.awt.Font;

public class BrokerQueueCell extends CellLabel {
    /**
     * Starts as null and is never assigned here, so it stays null until a caller sets it.
     */
    public String osn;

    public BrokerQueueCell(Font font, int width, int height, Color bgColor, Color fgColor, Color lineColor) {
        super(font, width, height, bgColor, fgColor, lineColor);
    }

}
