/*
 * Shows a stock's names in one or two CellLabel children. enName, added at construction, holds the
 * English name. chiName is added or removed on each showName call and holds the name for the
 * current locale. reloadData and setLocale store a PageInfo or a locale code and both end in
 * showName, which picks text and fonts from that state plus DataBridge's global locale and
 * snapshot flag. setLocaleDisplay resizes the panel on mouse-over, so its enter and exit calls
 * must come in pairs.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.SnapShotIndicator;
import com.taltelin.smn.common.layout.SNLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class StockName extends JPanel {
    public Font textFont_EN;
    public Font textFont_TW;
    public Font textFont_CN;

    private PageInfo pageInfo;
    /**
     * Set only through setLocale: 1 picks CH_NAME with the TW font, 2 picks GB_NAME with the CN
     * font, and 0 hides chiName; the English label instead follows DataBridge.getLocale().
     */
    private int locale;
    private CellLabel chiName;
    private CellLabel enName;
    /* Indicates whether this instance is on the multiple-stock or single-stock view. */
    private boolean isMultipleStockView = false;
    private SnapShotIndicator ssIndicator = null;
    private int defaultWidth;
    private int defaultHeight;

    /**
     * When false and the global locale is non-zero, showName blanks the English label.
     */
    private boolean displayEngWhenChi = true;
    public Thread reloadThread;

    public StockName(Font font_en, Font font_tw, Font font_cn,
                     int inW, int inH, Color inForeColor,
                     Color inBackColor, Color inBorderColor, short inAlignment) {
        defaultWidth = inW;
        defaultHeight = inH;
        setLayout(new SNLayout());
        // chiName starts with the English font and half the width; showName swaps the font and
        // measures the width once locale is 1 or 2.
        chiName = new CellLabel(font_en, defaultWidth / 2,
                defaultHeight, inForeColor, inBackColor,
                inBorderColor, " ", inAlignment);
        enName = new CellLabel(font_en, defaultWidth / 2,
                defaultHeight, inForeColor, inBackColor,
                inBorderColor, null, inAlignment);

        add(enName);
        locale = 0;
        textFont_EN = font_en;
        textFont_TW = font_tw;
        textFont_CN = font_cn;
    }

    /**
     * Uses DataBridge's global locale rather than this panel's field, so 1 and 2 return the
     * chiName text and any other code returns the English text.
     */
    public String getCurrProductName() {
        String sName = enName.getValue();
        switch (DataBridge.getLocale()) {
            case 1:
            case 2:
                sName = chiName.getValue();
                break;
            default:
                break;
        }
        return sName;
    }

    public void setMultipleStockView(boolean turn) {
        isMultipleStockView = turn;
    }

    public void reloadData(PageInfo inPage) {
        pageInfo = inPage;
        showName();
    }

    public void setDisplayEngWhenChi(boolean in) {
        displayEngWhenChi = in;
    }

    public void showName() {
        if (pageInfo != null) {
            // English is blanked when the global locale is non-zero and either this is the
            // multiple-stock view in snapshot mode or displayEngWhenChi is off; e.g. locale 2,
            // single view, displayEngWhenChi true keeps EN_NAME.
            if ((isMultipleStockView && DataBridge.snapshot && DataBridge.getLocale() != 0) ||
                    !displayEngWhenChi && DataBridge.getLocale() != 0) {
                enName.setValue("");
            } else {
                enName.setValue(pageInfo.EN_NAME);
            }

            String title = null;
            // Locales other than 1 or 2 leave chiName's text as it was.
            switch (locale) {
                case 1:
                    title = pageInfo.CH_NAME;
                    chiName.setFont(textFont_TW);
                    chiName.setValue(title);
                    break;
                case 2:
                    title = pageInfo.GB_NAME;
                    chiName.setFont(textFont_CN);
                    chiName.setValue(title);
                    break;
                default:
                    break;
            }
            // Adding a child that is already present only re-adds it, and removing a non-child
            // does nothing, so repeated calls keep at most one chiName.
            if (chiName.getValue() != null && locale != 0) {
                add(chiName);
                Graphics g = chiName.getGraphics();
                // graphics may be unavailable before the label is displayed
                if (g != null) {
                    g.setFont(chiName.getFont());
                    FontMetrics fontmetrics = g.getFontMetrics();
                    int textWidth = fontmetrics.stringWidth(chiName.getValue());
                    // The width is the measured text plus 10 pixels of padding, so a 64-pixel name
                    // gives a 74-pixel label; with no Graphics the previous width stays.
                    chiName.setWidth(textWidth + 10);
                }
            } else {
                remove(chiName);
            }
        } else {
            chiName.setValue("");
            enName.setValue("");
        }
        validate();

    }

    // refreshes the displayed name when one of the name fields changes
    public void updateData(int fid) {
        // Only field ids 401 and 402 redraw; every other id is ignored.
        switch (fid) {
            case 401:
            case 402:
                showName();
                break;
        }
    }

    public void setLocale(int inLocale) {
        locale = inLocale;
        showName();
        if (ssIndicator != null)
            ssIndicator.setLocale(locale);
    }

    /**
     * The null checks are needed because JPanel's constructor installs look-and-feel colours
     * through setBackground before the label fields are assigned.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if (chiName != null)
            chiName.setBackground(color);
        if (enName != null)
            enName.setBackground(color);
    }

    public void setForeground(Color color) {
        if (chiName != null)
            chiName.setForeground(color);
        if (enName != null)
            enName.setForeground(color);
    }

    /**
     * The listener reaches only the children present now, so a chiName added later by showName
     * misses it; each child must be a CellLabel or the cast throws.
     */
    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        Component[] labels = getComponents();
        for (int i = 0; i < labels.length; i++) {
            ((CellLabel) labels[i]).addMouseListener(listener);
        }
    }

    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        Component[] labels = getComponents();
        for (int i = 0; i < labels.length; i++) {
            ((CellLabel) labels[i]).removeMouseListener(listener);
        }
    }

    /**
     * The fonts are stored for later showName calls, but chiName gets its new font now only when
     * locale is 1 or 2.
     */
    public void setFont(Font input, Font input2, Font input3) {
        textFont_EN = input;
        textFont_TW = input2;
        textFont_CN = input3;
        enName.setFont(textFont_EN);
        if (locale == 1) {
            chiName.setFont(textFont_TW);
        } else if (locale == 2) {
            chiName.setFont(textFont_CN);
        }
    }

    public void setColor(Color inFore, Color inBack, Color inBorder) {
        super.setBackground(inBack);
        chiName.setForeground(inFore);
        chiName.setBackground(inBack);
        chiName.setBorderColor(inBorder);
        enName.setForeground(inFore);
        enName.setBackground(inBack);
        enName.setBorderColor(inBorder);
    }

    public void loadColorScheme() {
    }

    /**
     * In locale 1 or 2, mouse-over halves the width in the single view or takes two thirds in the
     * multiple view, and exit scales it back, e.g. 300 to 150 to 300, or 300 to 200 to 300; in
     * other locales only the multiple view resizes.
     */
    public void setLocaleDisplay(boolean isMouseOver) {
        if (locale == 1
                || locale == 2) {
            if (isMouseOver) {
                Rectangle r = getBounds();
                if (!isMultipleStockView) {
                    setBounds(r.x, r.y, r.width / 2, r.height);
                } else {
                    setBounds(r.x, r.y, r.width * 2 / 3, r.height);
                }
            } else {
                Rectangle r = getBounds();
                if (!isMultipleStockView) {
                    setBounds(r.x, r.y, r.width * 2, r.height);
                } else {
                    setBounds(r.x, r.y, r.width * 3 / 2, r.height);
                }
            }
            revalidate();
            repaint();
        } else {
            if (isMouseOver) {
                Rectangle r = getBounds();
                if (isMultipleStockView) {
                    setBounds(r.x, r.y, r.width * 2 / 3, r.height);
                }
            } else {
                Rectangle r = getBounds();
                if (isMultipleStockView) {
                    setBounds(r.x, r.y, r.width * 3 / 2, r.height);
                }
            }
            revalidate();

            repaint();
        }
    }
}
