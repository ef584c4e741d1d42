/*
 * Widens only the size getSize() reports, never the real bounds; doLayout sets a flag so the box's
 * own children are laid out at its true width.
 */
package com.taltelin.smn.common.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose drop-down list is as wide as its widest item, even when the box itself is
 * narrower. The list takes its width from getSize(), so outside its own layout the box reports
 * at least its preferred width there.
 */
public class WideComboBox extends JComboBox {

    private boolean layingOut = false;

    public WideComboBox() {
        super();
    }

    @Override
    public void doLayout() {
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            // The finally clears the flag even if layout throws, so later getSize calls are
            // widened again.
            layingOut = false;
        }
    }

    @Override
    public Dimension getSize() {
        Dimension dim = super.getSize();
        if (!layingOut) {
            dim.width = Math.max(dim.width, getPreferredSize().width);
        }
        return dim;
    }
}
