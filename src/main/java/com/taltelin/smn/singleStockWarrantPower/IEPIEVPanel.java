/*
 * Lays out a single AWT row: an IEP/IEV caption on the left and, on the right, four CellLabels
 * that hold the IEP price, a '/' separator and the IEV figure. loadSetting must run before init,
 * because init and initLabels read its colours, fonts and width arrays. reloadData takes a
 * PageInfo, picks the stock or warrant layout from the first character of REC_TYPE, places the
 * data labels and writes both values. updateData then rewrites one value by field id without a new
 * layout. Labels are reached by getComponent index, so the add order in initLabels decides which
 * label is which.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;

public class IEPIEVPanel extends Panel {

    public static final int stock_option = 0;
    public static final int warrant_option = 1;

    public static final int num_of_rows = 1;


    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;

    public Font dataFont;
    public Color dataFg;
    public Color dataBg;

    public Color upColor;
    public Color downColor;

    public int captionWidth;
    public int dataWidth;
    public int rowHeight;


    // Captions

    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;

    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;


    // Data

    protected Panel[] captionPanel;
    protected Panel[] dataPanel;

    protected int locale;
    protected int SWOption;
    protected PageInfo pageInfo;
    protected int totalRow;


    /**
     * Defaults that loadSetting uses to derive sizes: row height 15 and data width 182 - 70 = 112.
     */
    protected int width = 182;
    protected int height = 15;

    // Setup


    private int[] stock_height;
    private int[] warrant_height;
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;
    private int[][] stock_column_width;
    private int[][] warrant_column_width;
    /**
     * iep and iev each map a stocktype (0 stock, 1 warrant) to {row index, label index}. IEP goes
     * in label 1 of row 0 and IEV in label 3, and label 2 (iep's index + 1) takes the '/'.
     */
    private int[][]  iep;
    private int[][]  iev;

    /**
     * loadSetting must come first, because init reads the dataBg colour, fonts and width arrays it
     * sets.
     */
    public IEPIEVPanel() {
        loadSetting();
        init();
    }

    public void init() {
        locale = 0;
        SWOption = 0;
        setLayout(null);
        // The bounds use width and height as they are now; setPreferredSize changes them later
        // without moving the panel.
        setBounds(0, 0, width, height);

        captionPanel = new Panel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++) {
            captionPanel[i] = new Panel();
            captionPanel[i].setBackground(dataBg);
            captionPanel[i].setLayout(null);
            add(captionPanel[i]);
        }

        dataPanel = new Panel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++) {
            dataPanel[i] = new Panel();
            dataPanel[i].setBackground(dataBg);
            dataPanel[i].setLayout(null);
            add(dataPanel[i]);
        }

        initLabels();

        setBackgroundColor();
        reloadCaption();
    }

    public void loadSetting() {

        stockCaption_EN = new String[]{"IEP/IEV"};
        stockCaption_TW = new String[]{"IEP/IEV"};
        stockCaption_CN = new String[]{"IEP/IEV"};

        warrantCaption_EN = new String[]{"IEP/IEV"};
        warrantCaption_TW = new String[]{"IEP/IEV"};
        warrantCaption_CN = new String[]{"IEP/IEV"};


        // These sizes are computed once from width and height, so later setPreferredSize calls do
        // not change them.
        stock_height = new int[]{height};
        warrant_height = new int[]{height};

        iep = new int[][]{{0, 1}, {0, 1}};
        iev = new int[][]{{0, 3}, {0, 3}};

        stock_caption_width = new int[]{70};
        stock_data_width = new int[]{width-stock_caption_width[0]};


        warrant_caption_width = new int[]{70};
        warrant_data_width = new int[]{width-warrant_caption_width[0]};

        // The widths 0, 52, 8 and 52 place labels 0 to 3 at x = 0, 0, 52 and 60. Label 0 has no
        // width, IEP spans 0 to 52, the '/' spans 52 to 60 and IEV spans 60 to 112, which fills
        // the 112-pixel data area.
        stock_column_width = new int[][]{{0,52,8,52}};
        warrant_column_width = new int[][]{{0,52,8,52}};


        captionFont_EN = SMNUtil.getFont("Arial", Font.PLAIN, 14);
        captionFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 13);
        captionFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 13);
        captionFg = SMNUtil.color_darkerblue;
        captionBg = SMNUtil.color_white;

        dataFont = SMNUtil.getFont("Courier New", Font.PLAIN, 14);
        dataFg = SMNUtil.color_darkerblue;
        dataBg = SMNUtil.color_white;

        upColor = SMNUtil.color_green;
        downColor = SMNUtil.color_red;

        // initLabels sizes the caption labels from these, using the stock widths for both layouts;
        // both sets hold 70 and 112.
        captionWidth = stock_caption_width[0];
        dataWidth = stock_data_width[0];
    }


    /**
     * Adds one caption label per caption panel and four zero-sized data labels per data panel,
     * which reloadCaption and reloadData later place. The add order fixes what getComponent(0) to
     * getComponent(3) return in every other method.
     */
    public void initLabels() {
        for (int i = 0; i < num_of_rows; i++) {
            CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);
            captionPanel[i].setLayout(null);
            captionPanel[i].add(cellLabel);
        }

        for (int i = 0; i < num_of_rows; i++) {
            for (int j = 0; j < 4; j++) {
                CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
                dataPanel[i].add(cellLabel);
            }
        }

    }

    /**
     * Paints each caption and data label with the configured backgrounds and gives each data label
     * a border of the same colour, so no border stands out.
     */
    public void setBackgroundColor() {
        int i = 0;

        for (i = 0; i < num_of_rows; i++) {
            ((CellLabel) captionPanel[i].getComponent(0)).setBackground(captionBg);
            for (int k = 0; k < 4; k++) {
                ((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
                ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
            }
        }
    }


    public void setLocale(int inLocale) {
        locale = inLocale;
        reloadCaption();
    }

    /**
     * Both setters redraw the caption at once, so the setSWOption calls in reloadData lay out the
     * caption again on every reload.
     */
    public void setSWOption(int option) {
        SWOption = option;
        reloadCaption();
    }

    /**
     * Places the caption panel at the running y and stretches its label to fill it. Every caption
     * array holds the same text, so the caption reads the same for any locale or option.
     */
    synchronized private void reloadCaption() {
        int y = 0;
        for (int i = 0; i < 1; i++) {

            if (SWOption == 0) {
                switch (locale) {
                    case 0:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                    case 1:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                    case 2:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                }

                captionPanel[i].setBounds(0, y, stock_caption_width[i], stock_height[i]);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, stock_caption_width[i], stock_height[i]);
                y += stock_height[i];
            } else {      // warrant option
                switch (locale) {
                    case 0:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                    case 1:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                    case 2:
                        ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                }
                captionPanel[i].setBounds(0, y, warrant_caption_width[i], warrant_height[i]);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, warrant_caption_width[i], warrant_height[i]);
                y += warrant_height[i];
            }
        }
    }

    /**
     * newPage must not be null, because its fields are read straight away; it is kept for later
     * updateData calls.
     */
    public void reloadData(PageInfo newPage) {

        int stocktype = 0;
        int y = 0;
        int x = 0;
        char type = '0';

        pageInfo = newPage;

        String display_value = "";
        if (pageInfo.REC_TYPE != null&&pageInfo.REC_TYPE.length()>0) {
            type = pageInfo.REC_TYPE.charAt(0);
        }

        // '1' selects the stock layout and '2' or '3' the warrant layout. A null or empty REC_TYPE
        // leaves type at '0' and, like any other character, falls back to stock with stocktype 0.
        switch (type) {
            case '1': // stock
                setSWOption(0);
                stocktype = 0;
                break;
            case '2':
            case '3': // warrant
                setSWOption(1);
                stocktype = 1;
                break;
            default:  // unknown type
                setSWOption(0);
                break;
        }

        //resize position of the rows

        y = 0;
        // The data panel sits right of the caption; with the default settings it is at x 70, 112
        // wide and 15 high.
        for (int i = 0; i < 1; i++) {
            if (SWOption == 0)
                dataPanel[i].setBounds(stock_caption_width[i], y, stock_data_width[i], stock_height[i]);
            else
                dataPanel[i].setBounds(warrant_caption_width[i], y, warrant_data_width[i], warrant_height[i]);


            //resize position of the column
            x = 0;
            // Each label is blanked and reset to dataFg before it is placed, so values and colours
            // from the previous page do not linger; x adds up the column widths.
            for (int k = 0; k < 4; k++) {
                ((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
                ((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);
                if (SWOption == 0)
                    ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, stock_column_width[i][k], stock_height[i]);
                else
                    ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, warrant_column_width[i][k], warrant_height[i]);

                if (SWOption == 0)
                    x += stock_column_width[i][k];
                else
                    x += warrant_column_width[i][k];
            }

            if (SWOption == 0)
                y += stock_height[i];
            else
                y += warrant_height[i];
        }


        // The up and down schemes get the same three colours.
        for (int i = 0; i < 1; i++) {
            for (int k = 0; k < 4; k++) {
                ((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow, SMNUtil.color_yellow);
                ((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(SMNUtil.color_black, SMNUtil.color_lightyellow, SMNUtil.color_yellow);
            }
        }


        // A null IEP or IEV blanks its cell instead of keeping the previous value.
        if (pageInfo.IEP != null) {
           ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP));
        } else {
          ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
        }
        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1] + 1)).setValue("/");

        if (pageInfo.IEV != null) {
            ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
        } else {
            ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
        }
    }

    /**
     * Only stores the new size: the width arrays and the current bounds keep their old values.
     * Because this overload takes ints, it does not override
     * Component.setPreferredSize(Dimension).
     */
    public void setPreferredSize(int w, int h) {
        width  = w;
        height = h;
    }

    /**
     * stocktype follows the layout chosen by the last reloadData. Only field ids 314 (IEP) and 374
     * (IEV) are handled and others are ignored; nothing happens before a page has been loaded.
     */
    public void updateData(int fid) {
        int stocktype = 0;

        if (SWOption == 0)
            stocktype = 0;
        else
            stocktype = 1;

        if (pageInfo != null) {
            switch (fid) {

                case 314:
                    if (pageInfo.IEP != null) {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP));
                    } else {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
                    }
                    break;

                case 374:
                    if (pageInfo.IEV != null) {
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.IEV));
                    } else {
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
                    }
                    break;
            }
        }
    }
}
