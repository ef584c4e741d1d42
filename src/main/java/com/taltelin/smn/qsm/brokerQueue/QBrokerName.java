/*
 * Shows a single broker name in a bordered cell whose font follows the display language. The
 * constructor runs loadSetting before init, because init builds the label from the fonts and
 * colours that loadSetting copies from LayoutProfile and SMNUtil. Afterwards the font can be
 * switched in two ways. setLocale stores a locale and reapplies the font, and setNameLabel(text,
 * locale) changes the font and text together without storing the locale. Locale 0 selects English,
 * 1 TW and 2 CN.
 */
package com.taltelin.smn.qsm.brokerQueue;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;

public class QBrokerName extends Panel {
    private Panel brokerNamePanel;
    private CellLabel brokerNameLabel;

    private int locale;

    public Font BrkNameFont_EN;
    public Font BrkNameFont_TW;
    public Font BrkNameFont_CN;
    public Color BrkNameNormalBg;
    public Color BrkNameNormalFg;
    public Color BrkNameSpreadBg;
    public Color BrkNameSpreadFg;

    public QBrokerName() {
        loadSetting();
        init();
    }

    /**
     * Public and non-final, so calling it again after init changes these fields but not the label
     * already built.
     */
    public void loadSetting() {
        BrkNameNormalBg = Color.white;
        BrkNameNormalFg = Color.black;
        BrkNameSpreadBg = SMNUtil.color_softgray;
        BrkNameSpreadFg = SMNUtil.color_white;
        BrkNameFont_EN = LayoutProfile.Font_QBrokerName_Caption_EN;
        BrkNameFont_TW = LayoutProfile.Font_QBrokerName_Caption_TW;
        BrkNameFont_CN = LayoutProfile.Font_QBrokerName_Caption_CN;

    }

    public void init() {
        brokerNamePanel = new Panel();
        brokerNamePanel.setLayout(new GridLayout(1, 1, 0, 0));
        // Uses the normal foreground and background colours with no highlight. The label fills a
        // 1x1 grid that sits in the centre of a BorderLayout.
        brokerNameLabel = new CellLabel(BrkNameFont_EN, 100, 18, BrkNameNormalFg, BrkNameNormalBg, null, (short) 2);
        brokerNameLabel.setBorder(true);
        brokerNameLabel.setValue("Test");
        brokerNamePanel.add(brokerNameLabel);
        setLayout(new BorderLayout());
        add(brokerNamePanel, BorderLayout.CENTER);


    }

    /**
     * Reads the stored locale field. Any value outside 0 to 2 leaves the current font unchanged.
     */
    private void setNameLabel() {
        switch (locale) {
            case 0:
                brokerNameLabel.setFont(BrkNameFont_EN);
                break;
            case 1:
                brokerNameLabel.setFont(BrkNameFont_TW);
                break;
            case 2:
                brokerNameLabel.setFont(BrkNameFont_CN);
                break;
            default:
                break;
        }
    }

    /**
     * The locale argument here shadows the field and is not saved, so a later setLocale call can
     * override this font.
     */
    public void setNameLabel(String text, int locale) {
        switch (locale) {
            case 0:
                brokerNameLabel.setFont(BrkNameFont_EN);
                break;
            case 1:
                brokerNameLabel.setFont(BrkNameFont_TW);
                break;
            case 2:
                brokerNameLabel.setFont(BrkNameFont_CN);
                break;
            default:
                break;
        }
        brokerNameLabel.setValue(text);
    }

    public void setLocale(int inLocale) {
        locale = inLocale;
        setNameLabel();
    }
}
