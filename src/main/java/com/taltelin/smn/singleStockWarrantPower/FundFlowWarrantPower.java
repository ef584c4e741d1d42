/*
 * Shows one buy/sell fund-flow figure in a Swing panel, as a header cell and a value cell side by
 * side. The value comes from a PageInfo's FUNDFLOW string. reloadData always redraws it, while
 * updateData redraws it only for field id 2260. A leading '-' picks downColor and a leading '+'
 * usually picks upColor, and the sign is prepended to the formatter's output. rescale loads fonts
 * from the Theme into static arrays indexed by locale (0, 1, 2 for the EN, TW and CN keys), and
 * loadColorScheme loads the colours.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

public class FundFlowWarrantPower extends JPanel {
    PageInfo pageInfo;
    int width, height, fid;

    /**
     * Last ratios passed to rescale(double,double); the no-argument rescale reuses them, so a
     * font-size change keeps the current display scaling.
     */
    private Double displayRatioX = 1.0, displayRatioY = 1.0;

    private Color bgColor;
    private Color fgColor;
    private Color upColor;
    private Color downColor;

    private CellLabel fundFlowHeader;
    private CellLabel fundFlowValue;

    private static final int fundFlowHeaderWidth = 122;
    private static final int fundFlowValueWidth = 60;

    private String[] headerLabel = {"Buy/Sell Fund Flow", "\u8cb7/\u6cbd\u8cc7\u91d1\u6d41\u5411",
            "\u4e70/\u6cbd\u8d44\u91d1\u6d41\u5411"};
	
	/**
	 * Index into headerLabel and the font arrays; only 0, 1 and 2 are valid, and any other value
	 * throws ArrayIndexOutOfBoundsException when used.
	 */
	private int locale = 0;
    /**
     * These font arrays are static, so all instances share them: rescale on one instance replaces
     * the fonts for every instance but reapplies them only to its own labels.
     */
    private static Font[] headerFont = new Font[3];
    private static Font[] headerFontSS = new Font[3];
    private static Font[] dataFont = new Font[3];
    private static Font numericFont;

    private int m_FontSizeOffset = 0;

    public FundFlowWarrantPower(int w, int h) {
        width = w;
        height = h;
        // The colour fields are filled only by loadColorScheme, which sets the background again
        // once it runs.
        setBackground(bgColor);
        int[][] temp = {{fundFlowHeaderWidth, fundFlowValueWidth}, {0, 0}};
        setLayout(new SSGLayout(temp, false));
        init();
        // pageInfo is still null here, so this call changes nothing until reloadData(PageInfo)
        // supplies a page.
        reloadData();
    }

    public void init() {

        // Both labels read fonts from the static arrays, which hold null until some instance has
        // run rescale.
        fundFlowHeader = new CellLabel(headerFont[locale], fundFlowHeaderWidth, height, fgColor, bgColor, null, (short) 2);
        fundFlowValue = new CellLabel(dataFont[locale],fundFlowValueWidth, height, fgColor, bgColor, null, (short) 1);

        fundFlowHeader.setValue(headerLabel[locale]);
        fundFlowHeader.setFont(headerFont[locale]);
        fundFlowValue.setFont(dataFont[locale]);

        add(fundFlowHeader);
        add(fundFlowValue);

    }


    /**
     * A nonzero offset adds to the current step and zero resets it: +1 then +2 gives 3, then 0
     * gives 0. The fonts are then fetched again at the stored ratios.
     */
    public void ChangeCurrentFont(int iOffset) {
        if (iOffset != 0)
            m_FontSizeOffset += iOffset;
        else
            m_FontSizeOffset = 0;

        rescale();
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    public void reloadData(PageInfo inPage) {
        pageInfo = inPage;
        reloadData();
    }

    public void reloadData() {
        if (pageInfo != null) {

            if (pageInfo.FUNDFLOW != null) {
                if (pageInfo.FUNDFLOW.startsWith("+")) {
                    // A '+0' prefix is drawn in the plain foreground colour with no extra '+', so
                    // '+0.5' is not shown as a rise, while '+12' gets upColor and a '+' in front
                    // of the formatted text.
                    if (pageInfo.FUNDFLOW.startsWith("+0")) {
                        fundFlowValue.setForeground(fgColor);
                        fundFlowValue.setValue(Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                    } else {
                        fundFlowValue.setForeground(upColor);
                        fundFlowValue.setValue("+"+Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                    }
                } else if (pageInfo.FUNDFLOW.startsWith("-")) {
                    fundFlowValue.setForeground(downColor);
                    fundFlowValue.setValue("-"+Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                }else {
                    fundFlowValue.setForeground(fgColor);
                    fundFlowValue.setValue(Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                }


            } else {
                // A missing figure shows as 0 in the plain colour.
                fundFlowValue.setForeground(fgColor);
                fundFlowValue.setValue("0");
            }
        }
    }

    /**
     * There is no '+0' branch here, so any leading '+' gets upColor and a prepended '+'. Other
     * field ids leave the cell untouched.
     */
    public void updateData(int fid) {
        if (pageInfo != null) {
            switch (fid) {
                case 2260:
                    if (pageInfo.FUNDFLOW == null) {
                        fundFlowValue.setForeground(fgColor);
                        fundFlowValue.setValue("0");
                    } else if (pageInfo.FUNDFLOW.startsWith("+")) {
                        fundFlowValue.setForeground(upColor);
                        fundFlowValue.setValue("+"+Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                    } else if (pageInfo.FUNDFLOW.startsWith("-")) {
                        fundFlowValue.setForeground(downColor);
                        fundFlowValue.setValue("-"+Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                    } else {
                        fundFlowValue.setForeground(fgColor);
                        fundFlowValue.setValue(Formatter.formatSign3SignificantDigit(pageInfo.FUNDFLOW));
                    }
                    break;
            }
        }

    }

    /**
     * Switches header text and font, then redraws the value; inLocale must be 0, 1 or 2.
     */
    public void setLocale(int inLocale) {
        locale = inLocale;

        fundFlowHeader.setValue(headerLabel[locale]);
        fundFlowHeader.setFont(headerFont[locale]);
        reloadData();

    }

    public void setFontSSWP() {
        fundFlowHeader.setFont(headerFontSS[locale]);
    }

    public void setFontDSWP() {
        fundFlowHeader.setFont(headerFont[locale]);
    }

    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        // The smaller ratio scales the fonts so text fits both ways: ratios 1.2 and 0.9 give 0.9.
        double fontRatio = displayRatioX  < displayRatioY ? displayRatioX  : displayRatioY ;

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        headerFont[0] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_header_EN", fontRatio);
        headerFont[1] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_header_TW", fontRatio);
        headerFont[2] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_header_CN", fontRatio);

        headerFontSS[0] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_headerSS_EN", fontRatio);
        headerFontSS[1] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_headerSS_TW", fontRatio);
        headerFontSS[2] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_headerSS_CN", fontRatio);

        dataFont[0] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_data_EN", fontRatio);
        dataFont[1] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_data_TW", fontRatio);
        dataFont[2] = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_data_CN", fontRatio);

        numericFont = Theme.getFont(m_FontSizeOffset, "Common_FundFlowWarrantPower_numeric", fontRatio);

        fundFlowHeader.setFont(headerFont[locale]);
        fundFlowValue.setFont(dataFont[locale]);

        // Because this runs last, it replaces the header font set just above with the SS variant,
        // so after any rescale the header uses headerFontSS until setFontDSWP is called.
        setFontSSWP();
    }

    /**
     * The value label's foreground is not set here; the reloadData at the end recolours it with
     * the new fg, up and down colours.
     */
    public void loadColorScheme() {
        bgColor = Theme.getColor("Common_FundFlowWarrantPower_bg");
        fgColor = Theme.getColor("Common_FundFlowWarrantPower_fg");
        upColor = Theme.getColor("Common_FundFlowWarrantPower_up");
        downColor = Theme.getColor("Common_FundFlowWarrantPower_down");

        setBackground(bgColor);

        fundFlowHeader.setBackground(bgColor);
        fundFlowHeader.setForeground(fgColor);

        fundFlowValue.setBackground(bgColor);

        reloadData();

    }


}
