/*
 * Builds a Swing strip for one stock page that pairs a description label with a panel of
 * one-letter flag cells and a sub-market cell. reloadData copies a PageInfo's flag fields into the
 * cells through the get* converters, and updateData refreshes one cell by field id. Hovering a
 * cell shows a language-indexed text for it in the description label and switches the owning
 * SingleStock, DoubleStock or DoubleStockWarrantPower into locale display. Leaving a cell restores
 * the timestamp text or hides the label. currentLanguage is static, so setLocale or rescale on any
 * instance changes the text and font index that every instance reads. The constructor calls
 * loadFont before initComponents because the cells are built with those fonts.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Every public method except the get* converters dereferences the child cells, so those methods
 * depend on initComponents having run in the constructor. The overridden addMouseListener also
 * relies on this.
 */
public class FlagsArea extends JPanel {

    /**
     * Prefix placed before timeStamp in the description text, indexed by currentLanguage. Index 0
     * is "Upd:", so a timestamp of "10:15" becomes "Upd:10:15".
     */
    private String timestampLabel[] = {"Upd:", "\u66f4\u65b0:", "\u66f4\u65b0:"};

    /**
     * Stays null until setTimeStamp runs while DataBridge.snapshot is true. Every mouseExited
     * handler tests it: when null, leaving a cell blanks and hides the description; otherwise it
     * shows the timestamp text.
     */
    private String timeStamp = null;

    /**
     * Row 0 is shown when the shortSell cell is empty and row 1 when it holds its letter. Columns
     * are picked by currentLanguage, and column 0 holds the English text.
     */
    private static final String[][] shortSellTooltip = {
        {"Not SS Sec.", "\u4e0d\u53ef\u8ce3\u7a7a\u8b49\u5238", "\u4e0d\u53ef\u5356\u7a7a\u8bc1\u5238"},
        {"SS Sec.", "\u53ef\u8ce3\u7a7a\u8b49\u5238", "\u53ef\u5356\u7a7a\u8bc1\u5238"}
    };

    /**
     * Same layout as shortSellTooltip. Row 1 is used when the CCASS cell is non-empty, row 0 when
     * it is empty.
     */
    private static final String[][] CCASSTooltip = {
        {"Not CCASS Stock", "\u4e0d\u662f\u4e2d\u592e\u7d50\u7b97\u80a1\u7968", "\u4e0d\u662f\u4e2d\u592e\u7ed3\u7b97\u80a1\u7968"},
        {"CCASS Stock", "\u4e2d\u592e\u7d50\u7b97\u80a1\u7968", "\u4e2d\u592e\u7ed3\u7b97\u80a1\u7968"}
    };

    /**
     * Row 1 is used when intraDayShortSell shows its letter, row 0 when the cell is empty. Columns
     * follow currentLanguage.
     */
    private static final String[][] intraDayShortSellTooltip = {
        {"Not Intraday SS Sec.", "\u4e0d\u53ef\u5373\u65e5\u8ce3\u7a7a\u8b49\u5238", "\u4e0d\u53ef\u5373\u65e5\u5356\u7a7a\u8bc1\u5238"},
        {"Intraday SS Sec.", "\u53ef\u5373\u65e5\u8ce3\u7a7a\u8b49\u5238", "\u53ef\u5373\u65e5\u5356\u7a7a\u8bc1\u5238"}

    };
    /**
     * The hover handler picks row 1 ("Sub. to Stamp Duty") when the stampDutyExemption cell holds
     * "S", that is when SDE_FG parsed to 1. It picks row 0 when the cell is empty.
     */
    private static final String[][] stampDutyTooltip = {
        {"Exp. from Stamp Duty", "\u8c41\u514d\u5370\u82b1\u7a05", "\u8c41\u514d\u5370\u82b1\u7a0e"},
        {"Sub. to Stamp Duty", "\u9808\u8981\u7e73\u7d0d\u5370\u82b1\u7a05", "\u987b\u8981\u7f34\u7eb3\u5370\u82b1\u7a0e"}
    };
    /**
     * Rows are in the opposite order to the tooltip tables above: row 0 is chosen when vcmLabel is
     * non-empty and row 1 when it is empty.
     */
    private static final String[][] vcmText = {
        {"VCM Security", "\u5e02\u8abf\u6a5f\u5236\u8b49\u52b5", "\u5e02\u8c03\u673a\u5236\u8bc1\u5238"},
        {"Not VCM Security", "\u975e\u5e02\u8abf\u6a5f\u5236\u8b49\u52b5", "\u975e\u5e02\u8c03\u673a\u5236\u8bc1\u5238"}
    };
    /**
     * Like vcmText, row 0 is used when posLabel shows its letter and row 1 when it is empty.
     */
    private static final String[][] posText = {
        {"POS Security", "\u958b\u5e02\u524d\u6642\u6bb5\u8b49\u5238", "\u5f00\u5e02\u524d\u65f6\u6bb5\u8bc1\u5238"},
        {"Not POS Security", "\u975e\u958b\u5e02\u524d\u6642\u6bb5\u8b49\u5238", "\u975e\u5f00\u5e02\u524d\u65f6\u6bb5\u8bc1\u5238"}
    };
    /**
     * Like vcmText, row 0 is used when casLabel shows its letter and row 1 when it is empty.
     */
    private static final String[][] casText = {
        {"CAS Security", "\u6536\u5e02\u7af6\u50f9\u8b49\u52b5", "\u6536\u5e02\u7ade\u4ef7\u8bc1\u5238"},
        {"Not CAS Security", "\u975e\u6536\u5e02\u7af6\u50f9\u8b49\u52b5", "\u975e\u6536\u5e02\u7ade\u4ef7\u8bc1\u5238"}
    };
    /**
     * Row 0 is shown when the subMarket cell holds "SZ" and row 1 when it holds "SS". No other
     * cell value selects a row.
     */
    private static final String[][] subMarketText = {
        {("Shenzhen"), ("\u6df1\u5733"), ("\u6df1\u5733")},
        {("Shanghai"), ("\u4e0a\u6d77"), ("\u4e0a\u6d77")}
    };
    /**
     * Container for every flag cell and the sub-market cell. It uses GridBagLayout in vertical
     * mode and an SSGLayout with eight entries otherwise, so the add calls below pass constraints
     * only in the vertical case.
     */
    private JPanel symbolPanel;
    /**
     * Single label shared by all hover handlers, setTimeStamp and setLocale. Whichever event ran
     * last decides its text.
     */
    private CellLabel descriptionLabel;
    /**
     * Each flag cell holds either its one-letter code or an empty string. The hover handlers
     * choose their text by comparing getValue() against "".
     */
    private CellLabel shortSell;
    private CellLabel CCASS;
    private CellLabel intraDayShortSell;
    private CellLabel stampDutyExemption;
    /**
     * Holds the board or market text from getSubMarket, such as "MAIN", "GEM", "NASD", "ETS", "SS"
     * or "SZ". It is wider than the flag cells and sits on its own row or segment.
     */
    private CellLabel subMarket;
    private CellLabel vcmLabel;
    private CellLabel posLabel;
    private CellLabel casLabel;
    /**
     * Last ratios passed to rescale(double, double). The no-argument rescale reuses them; both
     * start at 1.0.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    /**
     * Created only in horizontal layout and otherwise left null, which is why addMouseListener and
     * loadColorScheme check it.
     */
    private JPanel separator;
    /**
     * Three fonts indexed by language (0, 1, 2), filled by loadFont and replaced with scaled fonts
     * by rescale. Callers index them with currentLanguage, so that value must stay within 0..2.
     */
    private Font[] descFont = new Font[3];
    private Font[] symbolFont = new Font[3];
    /**
     * The four colours are null until loadColorScheme or the setDesc* methods run. initComponents
     * hands them to the cells as they stand at construction time.
     */
    private Color descForeground;
    private Color descBackground;
    private Color symbolForeground;
    private Color symbolBackground;
    /**
     * Last page given to reloadData. setLocale and updateData skip their sub-market and flag
     * refreshes while it is null.
     */
    private PageInfo pageInfo;
    /**
     * Static, so it is shared by every FlagsArea. It starts at 0 and is written by setLocale and
     * rescale.
     */
    private static int currentLanguage;
    private boolean vertical = true;
    /**
     * Default only. The constructor overwrites this, symbolRowHeight and both TopButtom margins
     * with its arguments.
     */
    private int descHeight = 14;
    private int symbolRowHeight = 12;
    private int symbolTopButtomMargin = 2;
    private int descTopButtomMargin = 7;
    /**
     * Width of the description column, used by initComponents for the layout array, setSize, the
     * description label and the x of symbolPanel. The constructor replaces it with
     * snapshotDescWidth in snapshot mode.
     */
    private int descWidth = 250;
    /**
     * Description width used in snapshot mode: 220 for SingleStock or DoubleStock owners and 290
     * for DoubleStockWarrantPower owners.
     */
    private int snapshotDescWidth = 220;
    private int symbolLeftRightMargin = 2;
    /**
     * Base width of the flag row. Each flag cell is symbolRowWidth / 7 wide, which is 56 / 7 = 8
     * pixels with the default.
     */
    private int symbolRowWidth = 56;
    /**
     * Owner of this panel. The hover handlers cast it to call setLocaleDisplay, and an owner of
     * any other type is simply not notified.
     */
    private Object parentObj;
    /**
     * False only for a DoubleStockWarrantPower owner. setLocale reads it to pick the snapshot
     * description width.
     */
    private boolean isNotWarrantPower = true;

    public FlagsArea(boolean vertical, int descHeight, int symbolRowHeight, int symbolTopButtomMargin, int descTopButtomMargin, Object stockObject) {
        // The owner type decides the snapshot width. Any other owner type keeps the field defaults
        // (true and 220).
        if (stockObject instanceof SingleStock || stockObject instanceof DoubleStock) {
            this.isNotWarrantPower = true;
            this.snapshotDescWidth = 220;
        } else if (stockObject instanceof DoubleStockWarrantPower) {
            this.isNotWarrantPower = false;
            this.snapshotDescWidth = 290;
        }
        // descWidth has to be final before initComponents, which sizes the layout, the panel and
        // the description label from it.
        if (DataBridge.snapshot) {
            descWidth = snapshotDescWidth;
        }
        this.vertical = vertical;
        this.descHeight = descHeight;
        this.symbolRowHeight = symbolRowHeight;
        this.symbolTopButtomMargin = symbolTopButtomMargin;
        this.descTopButtomMargin = descTopButtomMargin;
        this.parentObj = stockObject;
        // Fonts must be loaded first because initComponents passes descFont[0] and symbolFont[0]
        // straight into the CellLabel constructors.
        loadFont();
        initComponents();
    }

    /**
     * Registers the listener on each child component instead of on the panel itself, alongside the
     * hover adapter each cell already has. The child fields must exist, which holds once the
     * constructor has finished.
     */
    @Override
    public void addMouseListener(MouseListener ml) {
        symbolPanel.addMouseListener(ml);
        descriptionLabel.addMouseListener(ml);
        shortSell.addMouseListener(ml);
        CCASS.addMouseListener(ml);
        intraDayShortSell.addMouseListener(ml);
        stampDutyExemption.addMouseListener(ml);
        subMarket.addMouseListener(ml);
        // The separator is only created in horizontal layout.
        if (separator != null) {
            separator.addMouseListener(ml);
        }
        vcmLabel.addMouseListener(ml);
        posLabel.addMouseListener(ml);
        casLabel.addMouseListener(ml);
    }

    /**
     * The panel's own foreground follows the description colour.
     */
    public void setDescForeground(Color color) {
        this.descForeground = color;
        descriptionLabel.setForeground(this.descForeground);
        setForeground(descForeground);
    }

    /**
     * The panel's own background follows the description colour, so gaps between children match
     * the label.
     */
    public void setDescBackground(Color color) {
        descBackground = color;
        descriptionLabel.setBackground(descBackground);
        setBackground(descBackground);
    }

    /**
     * Repaints the enclosing container so label visibility changes are redrawn there as well. The
     * area must already have been added to a container, because getParent() is dereferenced.
     */
    public void repaintComponents() {
        getParent().repaint();
    }

    /**
     * Builds all child components in a fixed order: description label, symbolPanel, then the VCM,
     * POS, CAS, short-sell, intraday short-sell, stamp-duty, CCASS and sub-market cells. In
     * vertical mode GridBagLayout places them by gridx/gridy, so the order matters mainly for the
     * horizontal SSGLayout, which receives them without constraints.
     */
    private void initComponents() {
        if (vertical) {
            // With defaults the first row is {250, 112}, that is descWidth and twice
            // symbolRowWidth. The horizontal variant adds four side margins: 112 + 2 * 4 = 120.
            int mainTemp[][] = {{descWidth, symbolRowWidth * 2}, {0, 0}};
            setLayout(new SSGLayout(mainTemp, false));
        } else {
            int mainTemp[][] = {{descWidth, symbolRowWidth * 2 + symbolLeftRightMargin * 4}, {0, 0}};
            setLayout(new SSGLayout(mainTemp, false));
        }
        setBackground(descBackground);
        if (vertical) {
            // With the field defaults, vertical gives 250 + 56 + 4 = 310 by 12 * 2 + 4 = 28, with
            // the sub-market cell on a second row. Horizontal gives 250 + 112 + 8 = 370 by 12 + 4
            // = 16, a single strip.
            setSize(descWidth + symbolRowWidth + symbolLeftRightMargin * 2, symbolRowHeight * 2 + symbolTopButtomMargin * 2);
        } else {
            setSize(descWidth + symbolRowWidth * 2 + symbolLeftRightMargin * 4, symbolRowHeight + symbolTopButtomMargin * 2);
        }

        // Built with the language-0 font. setLocale and rescale swap it later. The label stays
        // hidden until a hover or setSymbolVisible shows it.
        descriptionLabel = new CellLabel(descFont[0], descWidth, descHeight, descForeground, descBackground, null, "", (short) 0);
        descriptionLabel.setBounds(0, descTopButtomMargin, descWidth, descHeight);
        add(descriptionLabel);
        descriptionLabel.setVisible(false);
        //put symbol
        symbolPanel = new JPanel();
        // symbolBackground is still null at this point. loadColorScheme later gives the panel
        // descBackground.
        symbolPanel.setBackground(symbolBackground);
        if (vertical) {
            symbolPanel.setLayout(new GridBagLayout());
        } else {
            // Eight SSGLayout entries: seven of 56 / 7 = 8 for the flag cells, then 56 / 2 = 28.
            // Integer division drops remainders, so other widths can leave gaps.
            int temp[][] = {{symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 7, symbolRowWidth / 2}, {0, 0, 0, 0, 0, 0, 0, 0}};
            symbolPanel.setLayout(new SSGLayout(temp, false));
        }
        if (vertical) {
            // The panel always starts at x = descWidth, right of the description label. Vertical
            // uses one row width plus margins and two row heights; horizontal uses two row widths
            // and one row height.
            symbolPanel.setBounds(descWidth, 0, symbolRowWidth + symbolLeftRightMargin * 2, symbolRowHeight * 2 + symbolTopButtomMargin * 2);
        } else {
            symbolPanel.setBounds(descWidth, 0, symbolRowWidth * 2 + symbolLeftRightMargin * 4, symbolRowHeight + symbolTopButtomMargin * 2);
        }
        add(symbolPanel);

        // Flag cell width is symbolRowWidth / 7 (8 by default), and all flag cells use the
        // language-0 font.
        vcmLabel = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Every cell's hover pair follows one pattern. Entering puts the owner into locale display
        // and shows this cell's text; leaving ends locale display and restores the timestamp text,
        // or hides the label when no timestamp exists.
        vcmLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                // The instanceof checks run in this order and only the first match is called.
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getVCMFlag returned "V", which selects row 0 of vcmText.
                if (!vcmLabel.getValue().equals("")) {
                    descriptionLabel.setValue(vcmText[0][currentLanguage]);
                } else {
                    descriptionLabel.setValue(vcmText[1][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                // This handler repaints only this panel. The other handlers call
                // repaintComponents, which repaints the parent.
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Locale display is switched off first, whatever text is restored afterwards.
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                // timeStamp is only assigned while DataBridge.snapshot is true. So the plain
                // "Upd:" form below appears only when snapshotMode is outside 0..2 at hover time,
                // or when snapshot mode was switched off after a timestamp was set.
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        // Modes 0, 1 and 2 choose one of three DataBridge message arrays indexed
                        // by currentLanguage. Any other mode leaves snapTxt null. Unlike
                        // setTimeStamp, this does not call checkSnapShotMode first.
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        // With a message, the text is message + "/" + prefix + time. For example,
                        // language 0 and time "10:15" give the message followed by "/Upd:10:15".
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // In vertical mode GridBagLayout assigns bounds itself at layout time, so these
        // coordinates only describe the intended position.
        vcmLabel.setBounds(symbolLeftRightMargin, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);


        /** GridBagLayout **/
        GridBagConstraints gbc = new GridBagConstraints();
        // Cell (0, 0), stretched both ways with equal weight so the seven flag cells share the
        // first row evenly.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(vcmLabel, gbc);
        } else {
            symbolPanel.add(vcmLabel);
        }
        /** GridBagLayout **/

        posLabel = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern as vcmLabel. Text comes from posText, with row 0 when the cell holds
        // "P".
        posLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getPOSFlag returned "P".
                if (!posLabel.getValue().equals("")) {
                    descriptionLabel.setValue(posText[0][currentLanguage]);
                } else {
                    descriptionLabel.setValue(posText[1][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // x = 2 + 56 / 7 = 10 with defaults, one cell width after vcmLabel.
        posLabel.setBounds(symbolLeftRightMargin + symbolRowWidth / 7, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);

        /** GridBagLayout **/
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Second column of the GridBagLayout row.
        gbc.gridx = 1;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(posLabel, gbc);
        } else {
            symbolPanel.add(posLabel);
        }
        /** GridBagLayout **/


        casLabel = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern. Text comes from casText, with row 0 when the cell holds "C".
        casLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getCASFlag returned "C".
                if (!casLabel.getValue().equals("")) {
                    descriptionLabel.setValue(casText[0][currentLanguage]);
                } else {
                    descriptionLabel.setValue(casText[1][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // x = 2 + 56 / 7 = 10 with defaults.
        casLabel.setBounds(symbolLeftRightMargin + symbolRowWidth / 7, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);

        /** GridBagLayout **/
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Third column of the GridBagLayout row.
        gbc.gridx = 2;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(casLabel, gbc);
        } else {
            symbolPanel.add(casLabel);
        }
        /** GridBagLayout **/

        shortSell = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern, but the tooltip rows are used the other way round: row 1 when the
        // cell holds "H", row 0 when empty.
        shortSell.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getShortSell returned "H".
                if (!shortSell.getValue().equals("")) {
                    descriptionLabel.setValue(shortSellTooltip[1][currentLanguage]);
                } else {
                    descriptionLabel.setValue(shortSellTooltip[0][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // Multiplication comes before division: 2 + 56 * 2 / 6 = 2 + 112 / 6 = 2 + 18 = 20.
        shortSell.setBounds(symbolLeftRightMargin + symbolRowWidth * 2 / 6, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);

        /** GridBagLayout **/
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Fourth column. This is the last fresh GridBagConstraints; the later cells reuse this
        // object.
        gbc.gridx = 3;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(shortSell, gbc);
        } else {
            symbolPanel.add(shortSell);
        }
        /** GridBagLayout **/

        intraDayShortSell = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern. Row 1 of intraDayShortSellTooltip when the cell holds "I", row 0
        // when empty.
        intraDayShortSell.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getIntraDayShortSell returned "I".
                if (!intraDayShortSell.getValue().equals("")) {
                    descriptionLabel.setValue(intraDayShortSellTooltip[1][currentLanguage]);
                } else {
                    descriptionLabel.setValue(intraDayShortSellTooltip[0][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // x = 2 + 56 * 3 / 6 = 2 + 28 = 30 with defaults.
        intraDayShortSell.setBounds(symbolLeftRightMargin + symbolRowWidth * 3 / 6, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);


        /** GridBagLayout **/
        gbc.weightx = 1;
        // The constraints object from shortSell is reused and only gridx changes. GridBagLayout
        // stores a copy when a component is added, so earlier cells keep their columns.
        gbc.weighty = 1;
        gbc.gridx = 4;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(intraDayShortSell, gbc);
        } else {
            symbolPanel.add(intraDayShortSell);
        }
        /** GridBagLayout **/

        stampDutyExemption = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern. Row 1 of stampDutyTooltip when the cell holds "S", row 0 when empty.
        stampDutyExemption.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getStampDutyExemption returned "S".
                if (!stampDutyExemption.getValue().equals("")) {
                    descriptionLabel.setValue(stampDutyTooltip[1][currentLanguage]);
                } else {
                    descriptionLabel.setValue(stampDutyTooltip[0][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // x = 2 + 56 * 4 / 6 = 2 + 224 / 6 = 2 + 37 = 39.
        stampDutyExemption.setBounds(symbolLeftRightMargin + symbolRowWidth * 4 / 6, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);

        /** GridBagLayout **/
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Sixth column, still on the reused constraints object.
        gbc.gridx = 5;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(stampDutyExemption, gbc);
        } else {
            symbolPanel.add(stampDutyExemption);
        }
        /** GridBagLayout **/

        CCASS = new CellLabel(symbolFont[0], (symbolRowWidth / 7), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
        // Same hover pattern. Row 1 of CCASSTooltip when the cell holds "#", row 0 when empty.
        CCASS.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(true);
                }
                // A non-empty value means getCCASS returned "#".
                if (!CCASS.getValue().equals("")) {
                    descriptionLabel.setValue(CCASSTooltip[1][currentLanguage]);
                } else {
                    descriptionLabel.setValue(CCASSTooltip[0][currentLanguage]);
                }
                descriptionLabel.setVisible(true);
                repaintComponents();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // x = 2 + 56 * 5 / 6 = 2 + 280 / 6 = 2 + 46 = 48.
        CCASS.setBounds(symbolLeftRightMargin + symbolRowWidth * 5 / 6, symbolTopButtomMargin, symbolRowWidth / 7, symbolRowHeight);

        /** GridBagLayout **/
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Seventh and last flag column (gridx 6).
        gbc.gridx = 6;
        gbc.gridy = 0;

        if (vertical) {
            symbolPanel.add(CCASS, gbc);
        } else {
            symbolPanel.add(CCASS);
        }
        /** GridBagLayout **/

        subMarket = new CellLabel(symbolFont[0], (symbolRowWidth + symbolLeftRightMargin * 2), symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 1);
        // The sub-market cell reacts on entry only when it holds "SS" or "SZ". For values such as
        // "MAIN", "GEM" or "" entering does nothing, but leaving still ends locale display and
        // resets the description.
        subMarket.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                // Case-insensitive, so "ss" or "Sz" also count.
                if (subMarket.getValue().equalsIgnoreCase("SS") || subMarket.getValue().equalsIgnoreCase("SZ")) {
                    if (parentObj instanceof SingleStock) {
                        ((SingleStock) parentObj).setLocaleDisplay(true);
                    } else if (parentObj instanceof DoubleStockWarrantPower) {
                        ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(true);
                    } else if (parentObj instanceof DoubleStock) {
                        ((DoubleStock) parentObj).setLocaleDisplay(true);
                    }
                    // "SS" maps to row 1 of subMarketText and "SZ" to row 0.
                    if (subMarket.getValue().equalsIgnoreCase("SS")) {
                        descriptionLabel.setValue(subMarketText[1][currentLanguage]);
                    } else if (subMarket.getValue().equalsIgnoreCase("SZ")) {
                        descriptionLabel.setValue(subMarketText[0][currentLanguage]);
                    }
                    descriptionLabel.setVisible(true);
                    repaintComponents();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Runs for every value, including ones whose entry did nothing.
                if (parentObj instanceof SingleStock) {
                    ((SingleStock) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStockWarrantPower) {
                    ((DoubleStockWarrantPower) parentObj).setLocaleDisplay(false);
                } else if (parentObj instanceof DoubleStock) {
                    ((DoubleStock) parentObj).setLocaleDisplay(false);
                }
                if (timeStamp == null) {
                    descriptionLabel.setValue("");
                    descriptionLabel.setVisible(false);
                } else {
                    String snapTxt = null;
                    if (DataBridge.snapshot) {
                        switch (DataBridge.snapshotMode) {
                            case 0:
                                snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                                break;
                            case 1:
                                snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                                break;
                            case 2:
                                snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                                break;
                            default:
                                snapTxt = null;
                                break;
                        }
                    }
                    if (snapTxt == null) {
                        descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
                    } else {
                        descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
                    }
                }
                repaintComponents();
            }
        });
        // Vertical mode puts the sub-market cell on its own row below the flags.
        if (vertical) {
            // second row, spanning all seven flag columns
            /** GridBagLayout **/
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.gridx = 0;
            gbc.gridy = 1;
            // Spans the seven flag columns. weightx 0 (left unchanged from the reused object would
            // be 1) keeps this row from taking extra horizontal space; the explicit zero insets
            // match the earlier cells.
            gbc.gridwidth = 7;
            gbc.insets = new Insets(0, 0, 0, 0);

            // y = 2 + 12 = 14 and width = 2 + 56 + 2 = 60 with defaults.
            subMarket.setBounds(0, symbolTopButtomMargin + symbolRowHeight, symbolLeftRightMargin + symbolRowWidth + symbolLeftRightMargin, symbolRowHeight);
        } else {
            // A 1-pixel-wide strip. With defaults it sits at x = 2 + 56 + 2 = 60 and is 12 + 2 * 2
            // = 16 high.
            separator = new JPanel();
            separator.setBounds(symbolLeftRightMargin + symbolRowWidth
                    + symbolLeftRightMargin, 0, 1, symbolRowHeight
                    + symbolTopButtomMargin * 2);
            // Starts one pixel right of the separator: x = 61 and width = 60 - 1 = 59 with
            // defaults.
            subMarket.setBounds(symbolLeftRightMargin + symbolRowWidth
                    + symbolLeftRightMargin + 1, symbolTopButtomMargin,
                    symbolLeftRightMargin + symbolRowWidth
                    + symbolLeftRightMargin - 1, symbolRowHeight);
        }

        /** GridBagLayout **/
        if (vertical) {
            // Uses the row-1, width-7 constraints prepared above.
            symbolPanel.add(subMarket, gbc);
        } else {
            symbolPanel.add(subMarket);
        }
        /** GridBagLayout **/

        if (timeStamp == null) {
            // timeStamp still holds its initial null here, so the description starts empty.
            descriptionLabel.setValue("");
        } else {
            String snapTxt = null;
            if (DataBridge.snapshot) {
                switch (DataBridge.snapshotMode) {
                    case 0:
                        snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                        break;
                    case 1:
                        snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                        break;
                    case 2:
                        snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                        break;
                    default:
                        snapTxt = null;
                        break;
                }
            }
            if (snapTxt == null) {
                descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
            } else {
                descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
            }
        }
    }

    /**
     * Because currentLanguage is static, this changes the language for every FlagsArea, not just
     * this one. The value must be 0, 1 or 2, since it indexes the font and text arrays.
     */
    public void setLocale(int locale) {
        currentLanguage = locale;
        // Snapshot widths: language 0 gets 220, or 280 for a warrant-power owner; other languages
        // get 200. Outside snapshot mode, language 0 gets 250 and the others 200. This only
        // updates the field; the layout built in initComponents is not rebuilt here.
        if (DataBridge.snapshot) {
            if (currentLanguage == 0) {
                if (isNotWarrantPower) {
                    descWidth = 220;
                } else {
                    descWidth = 280;
                }
            } else {
                if (isNotWarrantPower) {
                    descWidth = 200;
                } else {
                    descWidth = 200;
                }
            }
        } else {
            if (currentLanguage == 0) {
                descWidth = 250;
            } else {
                descWidth = 200;
            }
        }
        // The description font follows the language. The flag letters keep their font.
        descriptionLabel.setFont(descFont[currentLanguage]);
        // Recomputed because MAIN and GEM have language-specific text, and because getSubMarket
        // also resets the sub-market font.
        if (pageInfo != null) {
            subMarket.setValue(getSubMarket(pageInfo));
        }
        // Rebuilds the description text in the new language but leaves its visibility as it was.
        if (timeStamp == null) {
            descriptionLabel.setValue("");
        } else {
            String snapTxt = null;
            if (DataBridge.snapshot) {
                switch (DataBridge.snapshotMode) {
                    case 0:
                        snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                        break;
                    case 1:
                        snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                        break;
                    case 2:
                        snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                        break;
                    default:
                        snapTxt = null;
                        break;
                }
            }
            if (snapTxt == null) {
                descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
            } else {
                descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
            }
        }
    }

    /**
     * Returns the sub-market cell text and, as a side effect, sets that cell's font. A numeric
     * SUB_MKT takes priority: 1 gives MAIN text, 2 gives GEM text, 3 gives "NASD", 4 gives "ETS",
     * and any other number gives "". Non-numeric text such as " 1" also gives "", because the
     * parse exception is caught. When SUB_MKT is null, the page number is used to look up an SS or
     * SZ market.
     */
    public String getSubMarket(PageInfo newPage) {
        String subMarketCode = newPage.SUB_MKT;
        if (subMarketCode != null) {
            try {
                int code = Integer.parseInt(subMarketCode);
                switch (code) {
                    case 1:
                        // The board-name cases use the current language's font, while NASD and ETS
                        // use the language-0 font.
                        subMarket.setFont(symbolFont[currentLanguage]);
                        // Languages 1 and 2 get their own texts. Any other index, including 0,
                        // falls back to the English "MAIN".
                        if (currentLanguage == 1) {
                            return "\u4e3b\u677f";
                        } else if (currentLanguage == 2) {
                            return "\u4e3b\u677f";
                        } else {
                            return "MAIN";
                        }
                    case 2:
                        subMarket.setFont(symbolFont[currentLanguage]);
                        if (currentLanguage == 1) {
                            return "\u5275\u696d\u677f";
                        } else if (currentLanguage == 2) {
                            return "\u521b\u4e1a\u677f";
                        } else {
                            return "GEM";
                        }
                    case 3:
                        subMarket.setFont(symbolFont[0]);
                        return "NASD";
                    case 4:
                        subMarket.setFont(symbolFont[0]);
                        // Code 4 breaks out of the switch and reaches the return "ETS" below.
                        break;
                    default:
                        return "";
                }
                return "ETS";
            } catch (Exception e) {
                return "";
            }
        } else if (newPage.PageNo != null) {
            // Live and "_Delay" market names map to the same two-letter code, which is what the
            // sub-market hover handler tests for.
            String market = DataBridge.getMarketFromPage(newPage.PageNo);
            if (market.equalsIgnoreCase("SS") || market.equalsIgnoreCase("SS_Delay")) {
                subMarket.setFont(symbolFont[currentLanguage]);
                return "SS";
            }
            if (market.equalsIgnoreCase("SZ") || market.equalsIgnoreCase("SZ_Delay")) {
                subMarket.setFont(symbolFont[currentLanguage]);
                return "SZ";
            }
        }
        // Reached when the page has neither a sub-market code nor a page number, or when the
        // looked-up market is neither SS nor SZ. In those cases the font is left unchanged.
        return "";
    }

    /**
     * Parses the flag as an integer and returns "H" only for the value 1, so "1" and "01" both
     * give "H". "0", "2", null and non-numeric text give "".
     */
    public String getShortSell(String shortSellFg) {
        if (shortSellFg != null) {
            try {
                int code = Integer.parseInt(shortSellFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                // Reached only through the case 1 break.
                return "H";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * Returns "#" when the flag parses to 1, otherwise "". Null and unparsable input also give "".
     */
    public String getCCASS(String CCASSFg) {
        if (CCASSFg != null) {
            try {
                int code = Integer.parseInt(CCASSFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "#";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "I" when the flag parses to 1, otherwise "", with the same null and parse-failure
     * handling as getShortSell.
     */
    public String getIntraDayShortSell(String intraDayShortSellFg) {
        if (intraDayShortSellFg != null) {
            try {
                int code = Integer.parseInt(intraDayShortSellFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "I";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "S" when SDE_FG parses to 1, otherwise "". The hover text chosen for "S" is the
     * "Sub. to Stamp Duty" row.
     */
    public String getStampDutyExemption(String stampDutyExemptionFg) {
        if (stampDutyExemptionFg != null) {
            try {
                int code = Integer.parseInt(stampDutyExemptionFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "S";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "V" when the flag parses to 1, otherwise "". The VCM hover handler then picks row 0
     * of vcmText.
     */
    public String getVCMFlag(String VCMFg) {
        if (VCMFg != null) {
            try {
                int code = Integer.parseInt(VCMFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "V";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "P" when the flag parses to 1, otherwise "".
     */
    public String getPOSFlag(String POSFg) {
        if (POSFg != null) {
            try {
                int code = Integer.parseInt(POSFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "P";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "C" when the flag parses to 1, otherwise "".
     */
    public String getCASFlag(String CASFg) {
        if (CASFg != null) {
            try {
                int code = Integer.parseInt(CASFg);
                switch (code) {
                    case 1:
                        break;
                    default:
                        return "";
                }
                return "C";
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Stores the page even when it is null. A null page leaves every cell showing its previous
     * value but disables later updateData and setLocale refreshes.
     */
    public void reloadData(PageInfo newPage) {
        this.pageInfo = newPage;
        if (pageInfo != null) {
            shortSell.setValue(getShortSell(pageInfo.SHSELL_FG));
            CCASS.setValue(getCCASS(pageInfo.CCASS_FG));
            intraDayShortSell.setValue(getIntraDayShortSell(pageInfo.IDSS_FG));
            stampDutyExemption.setValue(getStampDutyExemption(pageInfo.SDE_FG));
            // getSubMarket may also change the sub-market cell's font, as described there.
            subMarket.setValue(getSubMarket(pageInfo));
            vcmLabel.setValue(getVCMFlag(pageInfo.VCMFlag));
            posLabel.setValue(getPOSFlag(pageInfo.POSFlag));
            casLabel.setValue(getCASFlag(pageInfo.CASFlag));
        }
    }

    /**
     * Re-reads one field of the stored PageInfo, so the caller must have updated that object in
     * place first. fid 9 refreshes the sub-market, and 13 to 16 refresh short-sell, CCASS,
     * intraday short-sell and stamp duty. Any other fid changes nothing.
     */
    public void updateData(int fid) {
        if (pageInfo != null) {
            switch (fid) {
                case 9:
                    subMarket.setValue(getSubMarket(pageInfo));
                    break;
                case 13:
                    shortSell.setValue(getShortSell(pageInfo.SHSELL_FG));
                    break;
                case 14:
                    CCASS.setValue(getCCASS(pageInfo.CCASS_FG));
                    break;
                case 15:
                    intraDayShortSell.setValue(getIntraDayShortSell(pageInfo.IDSS_FG));
                    break;
                case 16:
                    stampDutyExemption.setValue(getStampDutyExemption(pageInfo.SDE_FG));
                    break;
            }
        }
    }

    /**
     * Loads unscaled fonts. Index 0, 1 and 2 use the EN, TW and CN theme keys, matching the column
     * order of the text tables.
     */
    private void loadFont() {
        descFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_EN");
        descFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_TW");
        descFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_CN");
        symbolFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_EN");
        symbolFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_TW");
        symbolFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_CN");
    }

    /**
     * Outside snapshot mode the value is dropped and timeStamp stays null, so leaving a cell hides
     * the description instead of showing a time. In snapshot mode the mode is re-checked before
     * snapshotMode is read, while the hover handlers and setLocale read the mode as it stands. The
     * label text changes here; setSymbolVisible shows it.
     */
    public void setTimeStamp(String timestamp) {
        if (DataBridge.snapshot) {
            this.timeStamp = timestamp;
            String snapTxt = null;
            DataBridge.checkSnapShotMode();
            switch (DataBridge.snapshotMode) {
                case 0:
                    snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
                    break;
                case 1:
                    snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
                    break;
                case 2:
                    snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
                    break;
                default:
                    snapTxt = null;
                    break;
            }
            if (snapTxt == null) {
                descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
            } else {
                descriptionLabel.setValue(snapTxt + "/" + timestampLabel[currentLanguage] + timeStamp);
            }
        }
    }

    /**
     * Always makes the flag panel visible. The description label becomes visible only once
     * setTimeStamp has stored a timestamp, so outside snapshot mode it stays hidden until a hover
     * shows it.
     */
    public void setSymbolVisible(boolean input) {
        symbolPanel.setVisible(true);
        descriptionLabel.setVisible(timeStamp != null);
    }

    /**
     * Reapplies the last stored ratios, which is useful after theme fonts change. Both ratios
     * default to 1.0.
     */
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        // The smaller ratio drives font size so text fits both ways. For example, ratios 1.5 and
        // 1.2 scale fonts by 1.2.
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        descFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_EN", fontRatio);
        descFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_TW", fontRatio);
        descFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_CN", fontRatio);
        symbolFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_EN", fontRatio);
        symbolFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_TW", fontRatio);
        symbolFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_CN", fontRatio);
        // The shared language index is reset from DataBridge, which overrides any earlier
        // setLocale value for all instances.
        currentLanguage = DataBridge.getLocale();

        descriptionLabel.setFont(descFont[currentLanguage]);
        // Flag letters always use the language-0 font. The sub-market cell gets the language font
        // here, even for NASD or ETS, until the next getSubMarket call resets it.
        shortSell.setFont(symbolFont[0]);
        intraDayShortSell.setFont(symbolFont[0]);
        stampDutyExemption.setFont(symbolFont[0]);
        CCASS.setFont(symbolFont[0]);
        subMarket.setFont(symbolFont[currentLanguage]);
        vcmLabel.setFont(symbolFont[0]);
        posLabel.setFont(symbolFont[0]);
        casLabel.setFont(symbolFont[0]);
    }

    /**
     * Reads four theme colours and pushes them to the panel, separator, description label and
     * cells. symbolPanel takes the description background, while the cells keep the header
     * colours, so the gaps between cells show the description colour.
     */
    public void loadColorScheme() {
        descForeground = Theme.getColor("Common_app_fg");
        descBackground = Theme.getColor("Common_app_bg");
        symbolForeground = Theme.getColor("Common_objHeader_fg1");
        symbolBackground = Theme.getColor("Common_objHeader_bg1");

        setBackground(descBackground);
        if (separator != null) {
            separator.setBackground(descBackground);
        }
        descriptionLabel.setForeground(descForeground);
        descriptionLabel.setBackground(descBackground);
        symbolPanel.setBackground(descBackground);
        shortSell.setForeground(symbolForeground);
        shortSell.setBackground(symbolBackground);
        intraDayShortSell.setForeground(symbolForeground);
        intraDayShortSell.setBackground(symbolBackground);
        stampDutyExemption.setForeground(symbolForeground);
        stampDutyExemption.setBackground(symbolBackground);
        CCASS.setForeground(symbolForeground);
        CCASS.setBackground(symbolBackground);
        subMarket.setForeground(symbolForeground);
        subMarket.setBackground(symbolBackground);
        vcmLabel.setForeground(symbolForeground);
        vcmLabel.setBackground(symbolBackground);
        posLabel.setForeground(symbolForeground);
        posLabel.setBackground(symbolBackground);
        casLabel.setForeground(symbolForeground);
        casLabel.setBackground(symbolBackground);
    }
}
