/*
 * Shows a watch list as a Swing applet: one InfoTable row per stock code held in
 * DataBridge.watchListItems for the selected tag page, with an input box and buttons to add,
 * delete, save, reset and rename. init picks one of eight layout styles from snapshot mode, the
 * ITrade flag and the tag page count, and rescale and loadColorScheme then size and color the
 * parts. changePage claims a free slot and requests data. extractInfo parses replies (field
 * updates, binary R14 pages, errors) and writes cells into the row whose slot holds the reply's
 * code. Tag state, labels and names are static, so every instance shares them.
 */
package com.taltelin.smn.watchlist;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.communication.CommunicationChannel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNDecode;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import netscape.javascript.JSObject;

/**
 * The <code>WatchListApplet</code> class is a panel of the Watch List description
 */
public class WatchListApplet extends JApplet implements IInfoClient, PageDisplay, ActionListener {
    public static final String workspaceName = "WatchList_";
    /**
     * Scale factors last passed to rescale(double, double); the no-argument rescale,
     * getColumnWidth(int) and setColumnWidth() reuse them, and both start at 1.0.
     */
    private Double displayRatioX = 1.0, displayRatioY = 1.0;
    /**
     * Parser states of decodeMsgBodyAndLoadData: the first ESC-separated segment is read as the
     * page number, and later segments as FID content.
     */
    public static final int WAIT_PACKET_LEN = 0;
    public static final int WAIT_PACKET_CONTENT = 1;
    /**
     * Table columns of net and percent change in the streaming layout. In snapshot mode
     * ssColAdjustment adds 1 because an update time column sits at index 5, so net change moves
     * from 5 to 6 and percent change from 6 to 7.
     */
    public static final int NET_CHG = 5, PRT_CHG = 6;
    /**
     * Last code added by changePage.
     */
    private String currentPage = null;
    private InfoTable table;
    private PageInputBox stockCodeTxt;
    private JButton addButton, deleteButton, saveButton, resetButton, renameTagButton;
    private JPanel upperPanel, commandPanel, leftButtonPanel, rightButtonPanel, tagPanel;
    /**
     * One label per tag page, allocated and filled only by the three-page styles, so one-page code
     * paths never touch it; being static, it is shared by every instance.
     */
    private static JLabel[] tagLabel;
    private boolean tagLabelModified = false;
    /**
     * Set while a tag page is being unloaded or loaded; tag label presses are ignored while it is
     * true.
     */
    private boolean loadingData;
    private boolean[] isEditedTag;
    /**
     * Dialog built by WatchListDialogThread; null until a rename or reset dialog is first shown.
     */
    private WatchListDialog watchListDialog = null;
    /**
     * Spacer between the save and reset buttons, created only in three-page styles.
     */
    private CellLabel blankLabel;
    /**
     * Snapshot-mode message label filled by showQuoteMsg; it is null outside snapshot mode, and
     * each use checks DataBridge.snapshot first.
     */
    private CellLabel indicator;
    /**
     * Per tag page and row, true while the row still waits for an R14 page reply;
     * updateTable(PageInfo) clears it, and clearTable, deletePage and resetList set it again.
     */
    private boolean[][] NeedR14Flag;
    private boolean isITrade;

    /**
     * Loader worker that waits for the stock list profile; dsReady replaces it and stop() ends it.
     */
    private SetPageThread setPageThread = null;
    /**
     * blinkPeriod is the cell flash time in milliseconds given to the table; code is put back to
     * -1 for each message by clearMsgBody.
     */
    private int code, blinkPeriod;
    /**
     * Per-message buffers emptied by clearMsgBody before each packet is parsed.
     */
    private StringBuffer tempBody, status;
    private TableCellData tableCellData;

    private boolean hasScrollBar = false;
    private boolean setwidth = false;
    /**
     * Names per row in three languages: index 0 for FID 401, 1 for FID 402 and 2 for FID 423,
     * matching the locale index that setLocale and updateTable use to pick the displayed name.
     * clearTable rebuilds it with tagPageSize rows.
     */
    private String stockName[][];
    /**
     * headerSize is the column count, 12 for streaming and 13 for snapshot; ssColAdjustment is 0
     * or 1 and shifts every column after the inserted update time column.
     */
    private int headerSize, ssColAdjustment = 0;
    /**
     * When true, a double click on a row starts price capture instead of opening the single-stock
     * app.
     */
    private boolean priceCapture = false;
    private boolean haveRightMenu = false;
    private boolean saveButtonAlignRight = false;
    private String packageID = DataBridge.getAFEpackageID();
    private JSObject window;
    private String param;
    /**
     * Last parsed PageInfo per tag page and row; init hands the same array to
     * DataBridge.watchListPageInfoList, so writes here are seen there.
     */
    private PageInfo pageInfoList[][];
    /**
     * Most recent dialog thread; static, so shared by all instances.
     */
    private static WatchListDialogThread myThread = null;
    /**
     * Screen size used to center the rename and reset dialogs.
     */
    public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    /*
     * Number of tag pages: 1 for a watch list without tags, 3 for a watch list with 3 tags
     */
    private static int numOfTagPages = 1;
    /**
     * Read right after the reset dialog's show() returns; when true the current tag page is reset
     * and the flag is put back to false.
     */
    public static boolean confirmReset = false;
    /**
     * Set when a rename or reset dialog thread starts and cleared by stop(); while true the reset
     * and rename buttons do nothing, and being static it covers all instances.
     */
    public static boolean dialogExists = false;
    private static final String TYPE_WATCHLIST = "1";
    private static final int DataRicPos = 0;
    private static final int DataEngNamePos = 10;
    private static final int DataChiNamePos = 11;
    private static final int DataTypePos = 12;
    /**
     * Display column indices; DisplayNamePos marks the name column, whose font and text follow the
     * locale.
     */
    private static final int DisplayRicPos = 0;
    private static final int DisplayNamePos = 1;
    private static final int DisplayTypePos = 2;
    /**
     * Record types accepted for FID 1; parseFidDataFromByteArray stops reading a page whose type
     * is not in this list.
     */
    private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
    /**
     * Dialog types passed to WatchListDialog and switched on in WatchListDialogThread.run.
     */
    private static final int RENAME_WATCHLIST = 1;
    private static final int RESET_WATCHLIST = 2;
    /**
     * FIDs of the English, traditional and simplified names; in field updates their values carry a
     * six-character prefix that updateTable(int, String, String) strips.
     */
    private static final int FID_ENGNAME = 401;
    private static final int FID_TWNAME = 402;
    private static final int FID_CNNAME = 423;

    /*
     * Indicates the maximum number of customizable user defined pages to display on watch list
     */
    private static int tagPageSize = 20;
    /**
     * Index of the tag page on display. It selects the first index into watchListItems,
     * NeedR14Flag and pageInfoList; init loads it from DataBridge and stop writes it back.
     */
    private static int currentSelectedTag = 0;
    /*
     * Table Headings
     */
    private static final String[][] heading = new String[][] {
        {"Code", "Name", "Bid", "Ask", "Nom", "Chg$", "Chg%", "Vol", "T'over", "Open", "High", "Low"},
        {"\u4ee3\u865f", "\u540d\u7a31", "\u8cb7\u50f9", "\u8ce3\u50f9", "\u73fe\u6642", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u958b\u5e02", "\u6700\u9ad8", "\u6700\u4f4e"},
        {"\u4ee3\u53f7", "\u540d\u79f0", "\u4e70\u4ef7", "\u5356\u4ef7", "\u73B0\u65F6", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989D", "\u5F00\u5e02", "\u6700\u9AD8", "\u6700\u4F4E"}
    };
    /*
     * Snapshot
     */
    private static final String ssheading[][] = new String[][] {
        {"Code", "Name", "Bid", "Ask", "Nom", "Upd Time", "Chg$", "Chg%", "Vol", "T'over", "Open", "High", "Low"},
        {"\u4ee3\u865f", "\u540d\u7a31", "\u8cb7\u50f9", "\u8ce3\u50f9", "\u73fe\u6642", "\u66f4\u65b0\u6642\u9593", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u958b\u5e02", "\u6700\u9ad8", "\u6700\u4f4e"},
        {"\u4ee3\u53f7", "\u540d\u79f0", "\u4e70\u4ef7", "\u5356\u4ef7", "\u73B0\u65F6", "\u66F4\u65B0\u65F6\u95F4", "\u5347\u8dcc$", "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989D", "\u5F00\u5E02", "\u6700\u9AD8", "\u6700\u4F4E"}
    };

    /**
     * Button captions indexed by locale, then by button: add, delete, save, the reset button shown
     * as delete all, and the rename button shown as edit.
     */
    private static final String buttonName[][] = {
        {"Add", "Delete", "Save", "Delete All", "Edit"},
        {"\u65b0\u589e", "\u522a\u9664", "\u5132\u5b58", "\u5168\u90e8\u522a\u9664", "\u7de8\u8f2f"},
        {"\u65b0\u589e", "\u5220\u9664", "\u50a8\u5b58", "\u5168\u90e8\u5220\u9664", "\u7F16\u8F91"}
    };

    private static final String titleName[] = {
        "Watch List",
        "\u5831\u50f9\u7d44\u5408",
        "\u62A5\u4EF7\u7EC4\u5408"
    };

    /**
     * Tag page names, overwritten from DataBridge.watchListTagName in createTagPanel and by
     * setTagName; saveList stores each list under its name. It holds three entries, which caps the
     * tag pages it can name.
     */
    private static String tagName[] = {"File 1", "File 2", "File 3"};
    /**
     * Base sizes in pixels that rescale recomputes from the display ratios.
     */
    private static int TagWidth = 52, TagHeight = 25;
    private static int buttonWidth = 45, buttonHeight = 25;
    private static int resetButtonWidth = 75, resetButtonHeight = 25;
    private static int blankLabelWidth = 10, blankLabelHeight = 25;
    /**
     * One of the eight style constants below, chosen in init. Each switch on it groups the four
     * one-page styles, which have no tag panel, reset or rename controls, apart from the four
     * three-page styles.
     */
    private static int watchListStyle;
    /**
     * Styles combine streaming or snapshot data, the SMX or ITrade variant, and one or three tag
     * pages.
     */
    private static final int WatchList_SMX_STREAMING_OnePage = 1;
    private static final int WatchList_SMX_STREAMING_ThreePage = 2;
    private static final int WatchList_SMX_SnapShot_OnePage = 3;
    private static final int WatchList_SMX_SnapShot_ThreePage = 4;
    private static final int WatchList_ITrade_STREAMING_OnePage = 5;
    private static final int WatchList_ITrade_STREAMING_ThreePage = 6;
    private static final int WatchList_ITrade_SnapShot_OnePage = 7;
    private static final int WatchList_ITrade_SnapShot_ThreePage = 8;
    private static Color appFg, appBg, alert_Up, alert_Down, unselectedTagBackground, unselectedTagForeground,
        selectedTagBackground, selectedTagForeground, colorTitleFg, colorTitleBg, colorBlankLabelBg, colorStockCodeFg,
        colorStockCodeBg, colorTableRowFg, colorTableRowBg, colorTableRowBg1, colorTableRowBg2,
        colorUpperBg, colorTableBg, colorTableFg;
    /**
     * Three-color arrays handed to the table. colorSigned holds the up, down and neutral colors
     * for the change columns; colorUpdated holds the update color twice, then the neutral row
     * color, for flashing cells. Both are built in loadColorScheme.
     */
    protected static Color colorSigned[], colorUpdated[];
    private static Font codeFont_eng, fontFixWidthColEng, fontFixWidthColTW, fontFixWidthColCN,
        fontTableEng, fontTableTW, fontTableCN, fontTableDataCol, fontButtonEng,
        fontButtonTW, fontButtonCN, fontTitle_Eng, fontTitle_TW, fontTitle_CN;
    /**
     * Unscaled row height, 20 with a scroll bar and 22 without; rescale multiplies it by the
     * vertical ratio.
     */
    private int defaultRowHeight;
    public boolean isMousePressedReady = true; // protect duplicate mousePressed events

    /**
     * Builds the panel in a fixed order: style from DataBridge state, column count, R14 flags,
     * panels and buttons, table and listeners, then registration with DataBridge and, if the data
     * source is ready, the loader thread. NeedR14Flag must exist before clearTable runs, and the
     * table before setCurrentHeading.
     */
    public void init() {
        // Joins WorkbenchManager's list of open watch lists, so findDeletePage in any instance
        // blanks the deleted row in all of them; stop removes this entry.
        WorkbenchManager.getInstance().getWatchLists().add(this);

        loadingData = false;
        // Marks the watch list as open in DataBridge; stop sets it back to false.
        DataBridge.watchListActive = true;
        blinkPeriod = 2000;

        // The tag state lives in static fields, so each new instance replaces the values that
        // every other instance reads.
        currentSelectedTag = DataBridge.currentWatchListTagPage;
        tagPageSize = DataBridge.watchListTagPageSize;
        numOfTagPages = DataBridge.watchListTotalTagPage;
        String paramITrade = null;

        // isITrade picks the ITrade styles and, in snapshot mode, whether the columns stretch.
        if (paramITrade != null &&
            paramITrade.equalsIgnoreCase("true"))
            isITrade = true;
        else
            isITrade = false;

        // Exactly one of these eight tests matches when the tag page count is 1 or 3; for example
        // snapshot mode, no ITrade and three pages give WatchList_SMX_SnapShot_ThreePage. Any
        // other count leaves watchListStyle unchanged.
        if (!DataBridge.snapshot && !isITrade && numOfTagPages == 1)
            watchListStyle = WatchList_SMX_STREAMING_OnePage;
        if (!DataBridge.snapshot && !isITrade && numOfTagPages == 3)
            watchListStyle = WatchList_SMX_STREAMING_ThreePage;
        if (DataBridge.snapshot && !isITrade && numOfTagPages == 1)
            watchListStyle = WatchList_SMX_SnapShot_OnePage;
        if (DataBridge.snapshot && !isITrade && numOfTagPages == 3)
            watchListStyle = WatchList_SMX_SnapShot_ThreePage;
        if (!DataBridge.snapshot && isITrade && numOfTagPages == 1)
            watchListStyle = WatchList_ITrade_STREAMING_OnePage;
        if (!DataBridge.snapshot && isITrade && numOfTagPages == 3)
            watchListStyle = WatchList_ITrade_STREAMING_ThreePage;
        if (DataBridge.snapshot && isITrade && numOfTagPages == 1)
            watchListStyle = WatchList_ITrade_SnapShot_OnePage;
        if (DataBridge.snapshot && isITrade && numOfTagPages == 3)
            watchListStyle = WatchList_ITrade_SnapShot_ThreePage;


        // Snapshot mode uses the 13-column heading with an update time at index 5, so every later
        // column moves right by ssColAdjustment.
        if (DataBridge.snapshot) {
            headerSize = ssheading[0].length;
            ssColAdjustment = 1;
        } else {
            headerSize = this.heading[0].length;
        }
        
        /*
         * initiate R14 market table
         */
        NeedR14Flag = new boolean[numOfTagPages][tagPageSize];

        // Every row of every tag page starts out needing an R14 reply.
        for (int j = 0; j < numOfTagPages; j++) {
            for (int i = 0; i < NeedR14Flag[j].length; i++) {
                NeedR14Flag[j][i] = true;
            }
        }


        // upperPanel sits north of the table. Its west holds the code input box and its center
        // holds commandPanel, whose west and east hold the button panels and whose center, in
        // snapshot mode, holds the message indicator.
        upperPanel = new JPanel();
        upperPanel.setLayout(new BorderLayout(0, 0));
        {
            commandPanel = new JPanel();
            commandPanel.setLayout(new BorderLayout(0, 0));
            upperPanel.add(commandPanel, BorderLayout.CENTER);
            {
                leftButtonPanel = new JPanel();
                leftButtonPanel.setLayout(new GridBagLayout());

                commandPanel.add(leftButtonPanel, BorderLayout.WEST);

            }
            {
                rightButtonPanel = new JPanel();
                rightButtonPanel.setLayout(new GridBagLayout());
                commandPanel.add(rightButtonPanel, BorderLayout.EAST);

            }



        }



        // GridBagLayout keeps its own copy of the constraints on each add, so this one object is
        // reused by changing gridx and weightx before every add.
        GridBagConstraints gc = null;
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);


        // The input box is given this applet as its page display.
        stockCodeTxt = new PageInputBox(this);
        stockCodeTxt.setLastPageAtFocusLost(false);
        upperPanel.add(stockCodeTxt, BorderLayout.WEST);

        // All names start null; setLocale shows a null name as an empty cell.
        stockName = new String[tagPageSize][];

        for (int i = 0; i < tagPageSize; i++) {
            stockName[i] = new String[3];
            for (int j = 0; j < 3; j++) {
                stockName[i][j] = null;
            }
        }

        // Captions follow DataBridge's locale index at build time; setLocale rewrites them later.
        addButton = new JButton(buttonName[DataBridge.getLocale()][0]);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(this);

        gc.gridx = 0;
        gc.weightx = 0.8;
        leftButtonPanel.add(addButton, gc);

        deleteButton = new JButton(buttonName[DataBridge.getLocale()][1]);

        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(this);

        gc.gridx = 1;
        gc.weightx = 0.8;
        leftButtonPanel.add(deleteButton, gc);

        saveButton = new JButton(buttonName[DataBridge.getLocale()][2]);
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.addActionListener(this);

        // The indicator exists only in snapshot mode.
        if (DataBridge.snapshot) {
            indicator = new CellLabel();
            commandPanel.add(indicator, BorderLayout.CENTER);
        }

        // One-page styles add only the save button, on the right. Three-page styles also create
        // the reset button, the spacer and the tag panel, which creates the rename button. Those
        // controls, tagLabel and tagPanel stay null in one-page styles, and each later use sits
        // behind the same switch.
        switch (watchListStyle) {
        case WatchList_SMX_STREAMING_OnePage:
        case WatchList_SMX_SnapShot_OnePage:
        case WatchList_ITrade_STREAMING_OnePage:
        case WatchList_ITrade_SnapShot_OnePage:
            gc.gridx = 0;
            gc.weightx = 1.0;
            rightButtonPanel.add(saveButton, gc);
            break;
        case WatchList_SMX_STREAMING_ThreePage:
        case WatchList_SMX_SnapShot_ThreePage:
        case WatchList_ITrade_STREAMING_ThreePage:
        case WatchList_ITrade_SnapShot_ThreePage:
            blankLabel = new CellLabel("");
            resetButton = new JButton(buttonName[DataBridge.getLocale()][3]);
            resetButton.setMargin(new Insets(0, 0, 0, 0));
            resetButton.addActionListener(this);
            // tagLabel must be allocated before createTagPanel fills it.
            tagLabel = new JLabel[numOfTagPages];
            createTagPanel();
            String param = null;

            // With the save button aligned right, save and the tag panel go into the right panel,
            // and the spacer and reset follow add and delete on the left. Otherwise the tag panel
            // goes right, and save, spacer and reset follow add and delete on the left at gridx 2
            // to 4.
            if (param != null &&
                param.equalsIgnoreCase("true")) {
                saveButtonAlignRight = true;

                gc.gridx = 0;
                gc.weightx = 1.0;
                rightButtonPanel.add(saveButton, gc);

                gc.gridx = 1;
                gc.weightx = 1.0;
                rightButtonPanel.add(tagPanel, gc);

                gc.gridx = 2;
                gc.weightx = 0.1;
                leftButtonPanel.add(blankLabel, gc);

                gc.gridx = 3;
                gc.weightx = 1.0;
                leftButtonPanel.add(resetButton, gc);
            } else {
                gc.gridx = 1;
                gc.weightx = 1.0;
                rightButtonPanel.add(tagPanel, gc);

                gc.gridx = 2;
                gc.weightx = 0.8;
                leftButtonPanel.add(saveButton, gc);

                gc.gridx = 3;
                gc.weightx = 0.1;
                leftButtonPanel.add(blankLabel, gc);

                gc.gridx = 4;
                gc.weightx = 1.0;
                leftButtonPanel.add(resetButton, gc);
            }
            break;
        }

        // One row per slot of a tag page and one column per heading; clearHeader blanks every
        // header and sets its base width.
        table = new InfoTable(tagPageSize, headerSize);
        table.setBlinkingPageID("WatchList_table");
        clearHeader(headerSize);

        // initialize flash property; the change columns are colored by sign instead
        for (int i = 1; i < headerSize; i++) {
            // Streaming example: columns 5 and 6 become change columns, and in snapshot mode
            // columns 6 and 7 do. The loop starts at 1, so the code column never flashes.
            if (i == NET_CHG + ssColAdjustment || i == PRT_CHG + ssColAdjustment) {
                table.setChangeColumn(i);
            } else {
                for (int j = 0; j < table.getTotalRow(); j++) {
                    table.setCellFlashEnable(j, i, true);
                    table.setCellFlashTime(j, i, blinkPeriod);
                    table.setCellFlashType(j, i, 1);
                }
            }

            // Every data column gets alignment 4; columns 0 and 1 are set on their own after the
            // loop.
            table.setColumnAlignment(i, 4);
        }

        table.setCellFocus(false);
        table.setShowGridline(false);
        table.setEnableSorting(false);
        table.setZebraBackground(true);
        table.setColumnAlignment(0, 4);
        table.setColumnAlignment(1, 2);
        // A press selects the row, leaving clears the hover highlight, and entering shows a hand
        // cursor.
        table.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Skipped while tableSelection is still opening the single-stock app.
                    if (isMousePressedReady) {
                        tableSelection(e);
                    }
                }

                public void mouseClicked(MouseEvent e) {
                }

                public void mouseExited(java.awt.event.MouseEvent e) {
                    if (table != null) {
                        table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        // A hover highlight is undone before currentHighlightRow goes back to -1,
                        // so no row stays highlighted after the pointer leaves.
                        if (table.currentHighlightRow >= 0) {
                            table.doHighlight(table.currentHighlightRow, false, false);
                        }
                        table.currentHighlightRow = -1;
                        table.repaint();

                    }

                }

                public void mouseEntered(java.awt.event.MouseEvent e) {
                    if (table != null) {
                        table.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }
                }
            });

        table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        table.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Snapshot with ITrade stretches all columns to the width; every other case keeps fixed
        // widths and relies on the horizontal scroll bar.
        if (DataBridge.snapshot) {
            if (isITrade)
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            else
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } else {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        table.setResizingAllowed(true);

        // param becomes "true" or "false" from hasScrollBar, which setHasScrollBar must set before
        // init. With a scroll bar rows are 20 pixels high, without one 22, and rescale also picks
        // the data font from this flag.
        param = String.valueOf(getHasScrollBar());

        if (param != null &&
            param.equalsIgnoreCase("true")) {
            defaultRowHeight = 20;
            hasScrollBar = true;
        } else {
            defaultRowHeight = 22;
            hasScrollBar = false;
        }

        // Sets the headings, then clears the cells, names and R14 flags for the current tag page.
        setCurrentHeading();
        clearTable();

        setLayout(new BorderLayout(0, 0));
        add(upperPanel, BorderLayout.NORTH);

        add(table, BorderLayout.CENTER);

        tempBody = new StringBuffer();
        status = new StringBuffer();
        tableCellData = new TableCellData();

        // Registers with DataBridge under getAppId(); stop removes the same registration.
        DataBridge.setInfoClient(this, this.getAppId());

        String defaultPage = "0";

        // When the data source is ready, SetPageThread loads the lists; otherwise the input stays
        // disabled until dsReady enables it and starts that thread.
        if (DataBridge.checkDSReady()) {
            setPageThread = new SetPageThread();
            setPageThread.start();
            stockCodeTxt.requestFocus();
        } else {
            stockCodeTxt.setEnabled(false);
        }

        param = null;

        if (param != null &&
            param.equalsIgnoreCase("true")) {
            priceCapture = true;
        }

        // pageInfoList and DataBridge.watchListPageInfoList refer to the same array.
        pageInfoList = new PageInfo[numOfTagPages][tagPageSize];
        // give page info list to DataBridge
        DataBridge.watchListPageInfoList = pageInfoList;


        // right click menu flag
        param = null;

        if (param != null &&
            param.equalsIgnoreCase("true")) {
            haveRightMenu = true;
        }
    }

    /**
     * Reapplies the ratios stored by the last rescale(double, double), or 1.0 each before any such
     * call.
     */
    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    /**
     * Scales fonts, control sizes, row height and column widths by the display ratios, and stores
     * the ratios for later. Does nothing before init builds the table or after stop releases it.
     */
    public void rescale(double displayRatioX, double displayRatioY) {

        if (table == null)
            return;

        // Fonts use the smaller ratio so text fits in both directions; with ratios 1.5 and 1.2 the
        // font ratio is 1.2.
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        // The applet is hidden while sizes change and shown again only after validate().
        setVisible(false);
        int width, height;
        codeFont_eng = Theme.getFont("Common_pageInputBox", fontRatio);
        fontFixWidthColEng = Theme.getFont("Common_fixWidthTableCol_EN", fontRatio);
        fontFixWidthColTW = Theme.getFont("Common_fixWidthTableCol_TW", fontRatio);
        fontFixWidthColCN = Theme.getFont("Common_fixWidthTableCol_CN", fontRatio);
        fontTableEng = Theme.getFont("Common_table_EN", fontRatio);
        fontTableTW = Theme.getFont("Common_table_TW", fontRatio);
        fontTableCN = Theme.getFont("Common_table_CN", fontRatio);

        // The data font depends on whether the table was set up for a scroll bar.
        if (hasScrollBar)
            fontTableDataCol = Theme.getFont("WatchList_tableDataCol3", fontRatio);
        else
            fontTableDataCol = Theme.getFont("WatchList_tableDataCol2", fontRatio);

        fontButtonEng = Theme.getFont("WatchList_button_EN", fontRatio);
        fontButtonTW = Theme.getFont("WatchList_button_TW", fontRatio);
        fontButtonCN = Theme.getFont("WatchList_button_CN", fontRatio);
        fontTitle_Eng = Theme.getFont("WatchList_title_EN", fontRatio);
        fontTitle_TW = Theme.getFont("WatchList_title_TW", fontRatio);
        fontTitle_CN = Theme.getFont("WatchList_title_CN", fontRatio);
        // Each size is its base pixel value times the ratio, truncated: a ratio of 1.5 makes the
        // tags 78 wide, and a vertical ratio of 1.1 makes them 27 high (27.5 truncated). Buttons
        // use a base width of 52, not the initial 45.
        TagWidth = (new Double(52 * displayRatioX)).intValue();
        TagHeight = (new Double(25 * displayRatioY)).intValue();
        buttonWidth = (new Double(52 * displayRatioX)).intValue();
        buttonHeight = (new Double(25 * displayRatioY)).intValue();
        resetButtonWidth = (new Double(75 * displayRatioX)).intValue();
        resetButtonHeight = (new Double(25 * displayRatioY)).intValue();
        blankLabelWidth = (new Double(10 * displayRatioX)).intValue();
        blankLabelHeight = (new Double(25 * displayRatioY)).intValue();

        Dimension buttonSize = new Dimension(buttonWidth, buttonHeight);


        // The code input box is 90 by 25 base pixels; the snapshot indicator reuses that height
        // with a base width of 150.
        width = (new Double(90 * displayRatioX)).intValue();
        height = (new Double(25 * displayRatioY)).intValue();
        stockCodeTxt.setPreferredSize(width, height);
        stockCodeTxt.setFont(codeFont_eng);

        addButton.setPreferredSize(buttonSize);
        deleteButton.setPreferredSize(buttonSize);
        saveButton.setPreferredSize(buttonSize);

        if (DataBridge.snapshot) {
            width = (new Double(150 * displayRatioX)).intValue();
            indicator.setPreferredSize(width, height);
        }

        switch (watchListStyle) {
        case WatchList_SMX_STREAMING_OnePage:
        case WatchList_SMX_SnapShot_OnePage:
        case WatchList_ITrade_STREAMING_OnePage:
        case WatchList_ITrade_SnapShot_OnePage:
            break;
        case WatchList_SMX_STREAMING_ThreePage:
        case WatchList_SMX_SnapShot_ThreePage:
        case WatchList_ITrade_STREAMING_ThreePage:
        case WatchList_ITrade_SnapShot_ThreePage:
            // Only three-page styles have these controls.
            blankLabel.setPreferredSize(blankLabelWidth, blankLabelHeight);
            resetButton.setPreferredSize(new Dimension(resetButtonWidth, resetButtonHeight));
            renameTagButton.setPreferredSize(buttonSize);
            Dimension tagSize = new Dimension(TagWidth, TagHeight);

            for (int i = 0; i < numOfTagPages; i++) {
                tagLabel[i].setPreferredSize(tagSize);
            }
            break;
        }

        // Row height example: 22 base pixels at a vertical ratio of 1.2 gives 26.
        height = (new Double(defaultRowHeight * displayRatioY)).intValue();
        table.setRowHeight(height);
        table.setCellFont(fontTableDataCol);


        // setColumnWidth also rewrites the header text and marks the widths as set, so changePage
        // skips its own first-time width setup.
        setColumnWidth(displayRatioX);
        table.repaintHeader(displayRatioX);

        // setLocale reapplies the locale fonts just loaded; its exceptions are ignored here so the
        // resize still finishes.
        try {
            setLocale(DataBridge.getLocale());
        } catch (Exception e) {
        }

        validate();
        setVisible(true);

    }

    /**
     * Reads theme colors and applies them to the panels, input box, tags and table, including the
     * sign and flash color arrays for every cell. Does nothing while the table is null.
     */
    public void loadColorScheme() {

        if (table == null)
            return;


        Color appFg = Theme.getColor("Common_app_fg");
        Color appBg = Theme.getColor("Common_app_bg");

        alert_Up = Theme.getColor("Common_alert_up");
        alert_Down = Theme.getColor("Common_alert_down");

        Color alert_Updated = Theme.getColor("Common_alert_updated");

        unselectedTagBackground = Theme.getColor("WatchList_unselectedTag_bg");
        unselectedTagForeground = Theme.getColor("WatchList_unselectedTag_fg");
        selectedTagBackground = Theme.getColor("WatchList_selectedTag_bg");
        selectedTagForeground = Theme.getColor("WatchList_selectedTag_fg");
        // The title, spacer and input box reuse the application foreground and background.
        colorTitleFg = appFg;
        colorTitleBg = appBg;
        colorBlankLabelBg = appBg;
        colorStockCodeFg = appFg;
        colorStockCodeBg = appBg;



        colorTableRowFg = Theme.getColor("Common_obj_fg1");
        // colorTableRowBg2 has the same key as colorTableRowBg, so zebra rows alternate between
        // the second and first object backgrounds.
        colorTableRowBg = Theme.getColor("Common_obj_bg1");
        colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
        colorTableRowBg2 = Theme.getColor("Common_obj_bg1");

        colorTableBg = Theme.getColor("Common_objHeader_bg1");
        colorTableFg = Theme.getColor("Common_objHeader_fg1");
        colorUpperBg = appBg;

        colorUpdated = new Color[]
            {alert_Updated, alert_Updated, colorTableRowFg};
        colorSigned = new Color[]
            {alert_Up, alert_Down, colorTableRowFg};



        upperPanel.setBackground(colorUpperBg);
        commandPanel.setBackground(colorUpperBg);
        leftButtonPanel.setBackground(colorUpperBg);
        rightButtonPanel.setBackground(colorUpperBg);

        stockCodeTxt.setBackground(colorStockCodeBg);
        stockCodeTxt.setForeground(colorStockCodeFg);
        if (DataBridge.snapshot) {
            indicator.setBackground(appBg);
            indicator.setForeground(appFg);
        }

        switch (watchListStyle) {
        case WatchList_SMX_STREAMING_OnePage:
        case WatchList_SMX_SnapShot_OnePage:
        case WatchList_ITrade_STREAMING_OnePage:
        case WatchList_ITrade_SnapShot_OnePage:
            break;
        case WatchList_SMX_STREAMING_ThreePage:
        case WatchList_SMX_SnapShot_ThreePage:
        case WatchList_ITrade_STREAMING_ThreePage:
        case WatchList_ITrade_SnapShot_ThreePage:
            // The spacer's text color matches its background, so it shows only as a gap.
            blankLabel.setForeground(colorBlankLabelBg);
            blankLabel.setBackground(colorBlankLabelBg);
            tagPanel.setBackground(colorUpperBg);

            // Only the selected tag is drawn in the selected colors.
            for (int i = 0; i < numOfTagPages; i++) {
                if (i == currentSelectedTag) {
                    tagLabel[i].setBackground(selectedTagBackground);
                    tagLabel[i].setForeground(selectedTagForeground);
                } else {
                    tagLabel[i].setBackground(unselectedTagBackground);
                    tagLabel[i].setForeground(unselectedTagForeground);
                }
            }
            break;
        }

        table.setBackground(colorTableRowBg);

        table.setHeaderBackground(colorTableBg);
        table.setHeaderForeground(colorTableFg);

        table.setCellChangeColumnForegroundColor(colorSigned);
        table.setZebraColor(colorTableRowBg1, colorTableRowBg2);

        // Covers every possible row the table reports, not only tagPageSize rows.
        for (int j = 0; j < headerSize; j++) {
            for (int i = 0; i < table.getTotalPossibleRow(); i++) {
                table.setCellForeground(i, j, colorTableRowFg);
                table.setCellFlashForegroundColor(i, j, colorUpdated);
            }
        }
    }

    /**
     * Empties the names and every cell of the first tagPageSize rows, and marks the current tag
     * page's rows as needing an R14 reply. Flags of other tag pages and the DataBridge slots are
     * left as they are.
     */
    private void clearTable() {
        stockName = new String[tagPageSize][];

        for (int i = 0; i < tagPageSize; i++) {
            stockName[i] = new String[3];
            for (int j = 0; j < 3; j++) {
                stockName[i][j] = null;
            }
        }


        for (int j = 0; j < tagPageSize; j++) {
            for (int i = 0; i < table.getTotalColumn(); i++) {
                table.setCellValue(j, i, "", false);
            }
        }

        for (int i = 0; i < NeedR14Flag[currentSelectedTag].length; i++) {
            NeedR14Flag[currentSelectedTag][i] = true;
        }
    }

    /**
     * Blanks each of the first tSize headers and sets its base width for the stored horizontal
     * ratio.
     */
    private void clearHeader(int tSize) {
        for (int i = 0; i < tSize; i++) {
            table.setHeaderValue(i, "");
            table.setColumnWidth(i, getColumnWidth(i));
        }
    }

    /**
     * Tears down in order: saves the selected tag for the next init, stops the loader thread,
     * unsubscribes in streaming mode, and unregisters from DataBridge and WorkbenchManager.
     * dialogExists is cleared so another instance can open a dialog. The table is released only
     * once, since it is then null.
     */
    public void stop() {

        DataBridge.currentWatchListTagPage = currentSelectedTag;

        // Thread.stop ends the loader even while it sleeps waiting for the profile.
        if (setPageThread != null && setPageThread.isAlive()) {
            setPageThread.stop();
            setPageThread = null;
        }

        // Only streaming mode unsubscribes; snapshot mode sends no unsubscribe.
        if (DataBridge.checkDSReady() && !DataBridge.snapshot) {
            DataBridge.unReqWatchList();
        }

        DataBridge.watchListActive = false;
        dialogExists = false;
        DataBridge.removeInfoClient(this, this.getAppId());

        if (table != null) {
            table.StopFlashTable();
            table.close();
            table = null;
            WorkbenchManager.getInstance().getWatchLists().remove(this);
        }
    }

    /**
     * The argument is a column index; uses the stored horizontal ratio.
     */
    private int getColumnWidth(int row) {
        return getColumnWidth(row, displayRatioX.doubleValue());
    }

    /**
     * Base widths differ by mode because the snapshot layout has one more column. For example,
     * streaming column 1 at a ratio of 1.5 is 180 pixels, and snapshot column 5, the update time,
     * is 70 at 1.0. Other columns get 55 in snapshot and 53 in streaming before scaling and
     * truncation.
     */
    private int getColumnWidth(int row, double displayRatioX) {
        int cw = -1;

        if (DataBridge.snapshot) {
            switch (row) {
            case 0:
                cw = 57;
                break;
            case 1:
                cw = 113;
                break;
            case 4:
                cw = 56;
                break;
            case 5:
                cw = 70;
                break;
            case 7:
                cw = 57;
                break;
            default:
                cw = 55;
                break;
            }
        } else {
            switch (row) {
            case 0:
                cw = 60;
                break;
            case 1:
                cw = 120;
                break;
            case 7:
                cw = 50;
                break;
            default:
                cw = 53;
                break;
            }
        }

        cw = (new Double(cw * displayRatioX)).intValue();
        return cw;
    }

    private void setColumnWidth() {
        setColumnWidth(displayRatioX.doubleValue());
    }

    /**
     * Sets each header's locale text and scaled width, then records that the widths are set.
     */
    private void setColumnWidth(double displayRatioX) {
        int cw = -1;
        int locale = DataBridge.getLocale();

        for (int i = 0; i < headerSize; i++) {
            if (DataBridge.snapshot)
                table.setHeaderValue(i, ssheading[locale][i]);
            else
                table.setHeaderValue(i, heading[locale][i]);

            cw = getColumnWidth(i, displayRatioX);

            table.setColumnWidth(i, cw);
        }

        setwidth = true;
    }

    /**
     * Called when the data source becomes ready: enables the input and restarts SetPageThread,
     * stopping one that is still waiting so only one loader runs.
     */
    public void dsReady(boolean ready) throws Exception {
        writeLog("ds ready : " + ready);
        stockCodeTxt.enable(true);
        stockCodeTxt.requestFocus();

        if (setPageThread != null && setPageThread.isAlive()) {
            setPageThread.stop();
            setPageThread = null;
        }

        setPageThread = new SetPageThread();
        setPageThread.start();

    } // dsReady

    /**
     * Snapshot mode only: sets the indicator font for the locale and shows DataBridge's message
     * for snapshot mode 0, 1 or 2, indexed by locale. Any other mode leaves the current text.
     */
    public void showQuoteMsg(int locale) {
        if (DataBridge.snapshot) {
            switch (locale) {
            case 1: // traditional Chinese
                indicator.setFont(fontTitle_TW);
                break;
            case 2: // simplified Chinese
                indicator.setFont(fontTitle_CN);
                break;
            default:
                indicator.setFont(fontTitle_Eng);
                break;
            }

            switch (DataBridge.snapshotMode) {
            case 0:
                indicator.setValue(DataBridge.snapshotFreeMsg[locale]);
                break;
            case 1:
                indicator.setValue(DataBridge.snapshotChargeableMsg[locale]);
                break;
            case 2:
                indicator.setValue(DataBridge.snapshotExceedLimitMsg[locale]);
                break;
            }
        }
    }

    /**
     * Applies DataBridge's current locale to fonts, captions, headings and the name column. The
     * argument only picks the indicator message; everything else reads DataBridge.getLocale().
     * Chinese locales give reset and rename the title font, and English gives them the button
     * font. Returns at once when the table is null.
     */
    public void setLocale(int id_Locale) throws Exception {

        if (table == null)
            return;

        int rowSize = table.getTotalRow();

        int nameID = 0;

        switch (DataBridge.getLocale()) {
        case 1:
            nameID = DataBridge.getLocale();

            switch (watchListStyle) {
            case WatchList_SMX_STREAMING_OnePage:
            case WatchList_SMX_SnapShot_OnePage:
            case WatchList_ITrade_STREAMING_OnePage:
            case WatchList_ITrade_SnapShot_OnePage:
                break;
            case WatchList_SMX_STREAMING_ThreePage:
            case WatchList_SMX_SnapShot_ThreePage:
            case WatchList_ITrade_STREAMING_ThreePage:
            case WatchList_ITrade_SnapShot_ThreePage:
                resetButton.setFont(fontTitle_TW);
                renameTagButton.setFont(fontTitle_TW);
                break;
            }

            addButton.setFont(fontButtonTW);
            deleteButton.setFont(fontButtonTW);
            saveButton.setFont(fontButtonTW);

            table.setHeaderFont(fontTableTW);

            for (int i = 0; i < headerSize; i++) {
                if (DataBridge.snapshot)
                    table.setHeaderValue(i, ssheading[nameID][i]);
                else
                    table.setHeaderValue(i, heading[nameID][i]);
            }

            // The name column gets the fixed-width font of the locale.
            table.setCellFont(DisplayNamePos, fontFixWidthColTW);
            break;

        case 2:
            nameID = DataBridge.getLocale();

            switch (watchListStyle) {
            case WatchList_SMX_STREAMING_OnePage:
            case WatchList_SMX_SnapShot_OnePage:
            case WatchList_ITrade_STREAMING_OnePage:
            case WatchList_ITrade_SnapShot_OnePage:
                break;
            case WatchList_SMX_STREAMING_ThreePage:
            case WatchList_SMX_SnapShot_ThreePage:
            case WatchList_ITrade_STREAMING_ThreePage:
            case WatchList_ITrade_SnapShot_ThreePage:
                resetButton.setFont(fontTitle_CN);
                renameTagButton.setFont(fontTitle_CN);
                break;
            }

            addButton.setFont(fontButtonCN);
            deleteButton.setFont(fontButtonCN);
            saveButton.setFont(fontButtonCN);

            table.setHeaderFont(fontTableCN);

            for (int i = 0; i < headerSize; i++) {
                if (DataBridge.snapshot)
                    table.setHeaderValue(i, ssheading[nameID][i]);
                else
                    table.setHeaderValue(i, heading[nameID][i]);
            }

            table.setCellFont(DisplayNamePos, fontFixWidthColCN);
            break;

        default:

            nameID = DataBridge.getLocale();

            switch (watchListStyle) {
            case WatchList_SMX_STREAMING_OnePage:
            case WatchList_SMX_SnapShot_OnePage:
            case WatchList_ITrade_STREAMING_OnePage:
            case WatchList_ITrade_SnapShot_OnePage:
                break;
            case WatchList_SMX_STREAMING_ThreePage:
            case WatchList_SMX_SnapShot_ThreePage:
            case WatchList_ITrade_STREAMING_ThreePage:
            case WatchList_ITrade_SnapShot_ThreePage:
                resetButton.setFont(fontButtonEng);
                renameTagButton.setFont(fontButtonEng);
                break;
            }

            addButton.setFont(fontButtonEng);
            deleteButton.setFont(fontButtonEng);
            saveButton.setFont(fontButtonEng);

            table.setHeaderFont(fontTableEng);

            for (int i = 0; i < headerSize; i++) {
                if (DataBridge.snapshot)
                    table.setHeaderValue(i, ssheading[nameID][i]);
                else
                    table.setHeaderValue(i, heading[nameID][i]);
            }

            table.setCellFont(DisplayNamePos, fontFixWidthColEng);
        }

        // The indicator message uses the passed locale.
        showQuoteMsg(id_Locale);

        addButton.setText(buttonName[DataBridge.getLocale()][0]);
        deleteButton.setText(buttonName[DataBridge.getLocale()][1]);
        saveButton.setText(buttonName[DataBridge.getLocale()][2]);

        switch (watchListStyle) {
        case WatchList_SMX_STREAMING_OnePage:
        case WatchList_SMX_SnapShot_OnePage:
        case WatchList_ITrade_STREAMING_OnePage:
        case WatchList_ITrade_SnapShot_OnePage:
            break;
        case WatchList_SMX_STREAMING_ThreePage:
        case WatchList_SMX_SnapShot_ThreePage:
        case WatchList_ITrade_STREAMING_ThreePage:
        case WatchList_ITrade_SnapShot_ThreePage:
            resetButton.setText(buttonName[DataBridge.getLocale()][3]);
            renameTagButton.setText(buttonName[DataBridge.getLocale()][4]);
            break;
        }

        // Names are swapped in from stockName, so a locale change needs no new data; a null name
        // shows as an empty cell.
        for (int j = 0; j < rowSize; j++) {
            if (stockName[j][nameID] == null)
                table.setCellValue(j, DisplayNamePos, "");
            else
                table.setCellValue(j, DisplayNamePos, stockName[j][nameID]);
        }

        // Captions and fonts have changed, so the layout is redone for the applet and for the
        // upper panel.
        this.validate();
        this.repaint();

        upperPanel.validate();
        upperPanel.repaint();
    }



    /**
     * Sets the heading text only; widths are left to setColumnWidth.
     */
    private void setCurrentHeading() {
        int locale = DataBridge.getLocale();

        for (int i = 0; i < headerSize; i++) {
            if (DataBridge.snapshot)
                table.setHeaderValue(i, ssheading[locale][i]);
            else
                table.setHeaderValue(i, heading[locale][i]);
        }
    }


    /**
     * Resets the per-message state before each packet.
     */
    private void clearMsgBody() {
        tempBody.setLength(0);
        status.setLength(0);
        code = -1;
        tableCellData.init();
    }


    /**
     * Parses one packet. Byte 0 is skipped, the decimal digits from byte 1 up to the first comma
     * give the message code, and the content starts after the first '=' after that comma. For
     * example, bytes from index 1 reading 2,x=ABC,304,{12.3} give code 2 and content
     * ABC,304,{12.3}. A code that is not a number throws NumberFormatException to the caller.
     */
    public void extractInfo(byte contentbuffer[], int sPacketLen) throws Exception {
        clearMsgBody();

        int pos = 1;

        new String(contentbuffer, pos - 1, sPacketLen, DataBridge.encoding);

        for (; pos < sPacketLen; pos++) {
            if (contentbuffer[pos] == ',')
                break;
        }

        // The code bytes hold only digits, so ISO-8859-1 is used for them, while the content uses
        // DataBridge's encoding.
        String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");

        // This local hides the field of the same name, which stays at -1.
        short code = Short.parseShort(sMsgType, 10);


        for (; pos < sPacketLen; pos++) {
            if (contentbuffer[pos] == '=')
                break;
        }

        new String(contentbuffer, pos - 1, 1, "ISO-8859-1");

        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);


        StringTokenizer st1;

        switch (code) {
        case 2: // field update
            st1 = new StringTokenizer(new String(content), ",");

            // A field update must have exactly three tokens: code, FID and braced value. For
            // ABC,304,{12.3} with ABC stored in row 2, updateTable writes 12.3, formatted as a
            // price, into row 2, column 4.
            if (st1 != null && st1.countTokens() == 3) {
                String tmpStr;
                String currentMsgRic;
                tmpStr = st1.nextToken();

                if (tmpStr != null && tmpStr.trim().length() > 0)
                    currentMsgRic = tmpStr;
                else {
                    return;
                }

                // Updates for codes outside the current tag page are dropped.
                int pageIndex = checkCurrentPages(currentMsgRic);

                if (pageIndex > -1) {
                    String fidStr;
                    String valueStr;
                    String fidValue;
                    int startIdx, endIdx;

                    tmpStr = st1.nextToken();

                    if (tmpStr != null && tmpStr.trim().length() > 0)
                        fidStr = tmpStr;
                    else
                        return;

                    tmpStr = st1.nextToken();

                    if (tmpStr != null && tmpStr.trim().length() > 0)
                        valueStr = tmpStr;
                    else
                        return;

                    // The value is taken between the first '{' and the first '}'.
                    if (valueStr != null && valueStr.length() > 1) {
                        startIdx = valueStr.indexOf('{');
                        endIdx = valueStr.indexOf('}');
                        fidValue = valueStr.substring(startIdx + 1, endIdx);

                        updateTable(pageIndex, fidStr, fidValue);
                    }
                }
            }
            break;

        // Code 9 needs three tokens: the second must be an integer (a non-number throws) and the
        // third longer than two characters. actionStr then spans the raw bytes after the first
        // 0x1D past the '=' up to the byte before the next '}', so a value {x<0x1D>BUY} yields
        // BUY.
        case 9:
            try {
                StringTokenizer eToken;
                eToken = new StringTokenizer(content, ",");

                if (eToken == null || eToken.countTokens() != 3)
                    return;

                eToken.nextToken();
                String tmpStr = eToken.nextToken();

                if (tmpStr != null && tmpStr.trim().length() > 0)
                    Integer.parseInt(tmpStr);
                else
                    return;

                tmpStr = eToken.nextToken();

                if (tmpStr != null && tmpStr.trim().length() > 2) {
                    String value = tmpStr;
                    int actionStart;
                    int actionEnd;
                    String actionStr;
                    new StringTokenizer(value, String.valueOf('\u001d'));

                    for (; pos < sPacketLen; pos++) {
                        if (contentbuffer[pos] == 0x1D)
                            break;
                    }

                    actionStart = pos + 1;

                    for (; pos < sPacketLen; pos++) {
                        if (contentbuffer[pos] == '}')
                            break;
                    }

                    actionEnd = pos - 1;

                    actionStr = "";
                    if (actionStart > 0 && actionEnd > 0 && actionEnd > actionStart) {
                        actionStr = new String(contentbuffer,
                                actionStart,
                                actionEnd - actionStart + 1,
                                DataBridge.encoding);
                    }
                } else
                    return;
            } catch (NullPointerException nullE) {
                // Only a NullPointerException is caught and logged here; other exceptions reach
                // the caller.
                writeLog("null pointer E : " + nullE);
                nullE.printStackTrace();
            }
            break;

        case 14: // binary R14 data
            // Copies every byte after the '=' into the body, which decodeMsgBodyAndLoadData splits
            // into the page number and FID segments.
            byte[] msgBody = new byte[sPacketLen - pos - 1];

            for (int i = pos + 1; i < sPacketLen; i++) {
                msgBody[i - (pos + 1)] = contentbuffer[i];
            }

            decodeMsgBodyAndLoadData(msgBody);
            break;

        case 15: // error notification
            StringTokenizer strTkn1;
            strTkn1 = new StringTokenizer(new String(content), ",");

            // An error names a code. If that code sits in the current tag page, its slot is
            // cleared and the code is sent as the first argument of sendRequest, the form
            // findDeletePage uses to drop a page. The row's cells keep their values.
            if (strTkn1 != null && strTkn1.countTokens() >= 2) {

                String tmpStr;
                String errorRic;

                tmpStr = strTkn1.nextToken();

                if (tmpStr != null && tmpStr.trim().length() > 0)
                    errorRic = tmpStr;
                else
                    return;

                int eIndex = checkCurrentPages(errorRic);

                if (eIndex > -1) {
                    DataBridge.watchListItems[currentSelectedTag][eIndex] = null;
                    stockCodeTxt.clearText();
                    DataBridge.sendRequest(errorRic, null, this.getAppId());
                }
            }
            break;

        default:
            break;

        } // endif switch type
    }

    /**
     * Splits an R14 body on ESC (byte 27): the first segment is the page number, and each later
     * segment is FID data for that page, gathered into one PageInfo. The final segment has no ESC
     * after it, so it is parsed after the loop; for a body P ESC A ESC B, P is the page, A is
     * parsed in the loop and B after it. Any exception is logged and leaves the row unchanged.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0, iParseRicState = 0;
        String pageNo = "";

        PageInfo pageInfo = new PageInfo();

        try {
            byte[] SegmentArray;


            // The loop ends when SrhInbyteArray finds no further ESC; startpos skips the segment
            // and its separator.
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                startpos += SegmentArray.length + 1;

                switch (iParseRicState) {
                case WAIT_PACKET_LEN:
                    pageNo = GetStringFromByteBuffer(SegmentArray);

                    if (DataBridge.debugMode && !DataBridge.isDevelopMode())
                        writeLog("R14 page : " + pageNo);

                    // In snapshot mode, a page that is in no tag list (compared without case) is
                    // dropped.
                    if (DataBridge.snapshot && !isWatchListContent(pageNo)) {
                        if (DataBridge.debugMode)
                            writeLog("skip R14 (non-WLA item) : " + pageNo);
                        return;
                    }

                    pageInfo.PageNo = pageNo;
                    iParseRicState++;
                    break; //break WAIT_PACKET_LEN

                // pageNo and pageInfo.PageNo hold the same value by now, so every later segment is
                // parsed.
                default://WAIT_PACKET_CONTENT
                    if (pageInfo.PageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0)
                        parseFidDataFromByteArray(SegmentArray, pageNo, pageInfo);
                    else
                        iParseRicState = -1;

                    break;
                } // endif switch

            }

            // The trailing segment is parsed only when a page number was read.
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);

                if (pageNo.compareTo(pageInfo.PageNo) == 0 && SegmentArray != null)
                    parseFidDataFromByteArray(SegmentArray, pageNo, pageInfo);
            }

            // No table update happens when the body held no page number.
            if (pageInfo.PageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0) {

                int lang = DataBridge.getLocale();

                showQuoteMsg(lang);
                updateTable(pageInfo);
            }

        } catch (Exception e) {
            writeLog("Parse Ric data error");
            e.printStackTrace();
        }
    }

    /**
     * Each 0x1C ends an encoded FID; its value runs from just after that byte to the end of the
     * array. The simplified name (423) is GB2312 unless DataBridge runs the single connection, and
     * is trimmed. A record type (FID 1) that is not stock related stops the array.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno, PageInfo pageInfo) {
        int startpos = 0;
        byte[] SegmentArray;

        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
                startpos += SegmentArray.length + 1;

                short sfid = SMNDecode.getInstance().BKQDecoder(SegmentArray, 0, SegmentArray.length);
                String fidValue = SMNDecode.getInstance().GetStringFromByteBuffer(InFidArray, startpos,
                        InFidArray.length - startpos,
                        sfid == FID_CNNAME && !DataBridge.isSingleConnection ? "GB2312" : DataBridge.encoding);

                if (sfid == FID_CNNAME)
                    fidValue = fidValue.trim();

                // FID 1 is checked against the stock-related record types; with any other type the
                // method returns before that value or any later FID is stored.
                if (sfid == 1) {
                    boolean rightPage = false;

                    for (int i = 0; i < REC_TYPE.length; i++) {
                        if (fidValue.equals(REC_TYPE[i]))
                            rightPage = true;
                    }

                    if (!rightPage)
                        return;
                }

                // Stored in the PageInfo field for this FID, which updateTable(PageInfo) later
                // reads.
                pageInfo.setData(sfid, fidValue);
            }
        } catch (Exception e) {
            // FIDs stored before the error stay in pageInfo, so a partly parsed page can still be
            // shown.
            writeLog("Parse Fid data error");
        }
    }

    /**
     * These three helpers pass straight through to the SMNDecode singleton.
     */
    private byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        return SMNDecode.getInstance().SrhInbyteArray(src, startpos, Srhchr);
    }

    private byte[] clonebyteArray(byte[] src, int startpos, int len) {
        return SMNDecode.getInstance().clonebyteArray(src, startpos, len);
    }

    private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return SMNDecode.getInstance().GetStringFromByteBuffer(InbufferArray);
    }

    /**
     * Applies one streaming field to one row; the FID picks the column and the formatter. Bid, ask
     * and nominal (columns 2, 3 and 4) come before the snapshot time column and never shift. The
     * others add ssColAdjustment, so high (301) lands in column 10 in streaming and 11 in
     * snapshot. Other FIDs and a non-numeric FID change nothing.
     */
    private void updateTable(int pageIndex, String fidStr, String fidValue) {
        int fid = -1;

        try {
            // A non-numeric FID leaves fid at -1, which skips the switch below.
            fid = Integer.parseInt(fidStr);
        } catch (NumberFormatException ne) {
            ne.getStackTrace();
        }

        // a name comes after a six-character header, the code and char 29, which the other readers drop
        if (fid == FID_ENGNAME || fid == FID_TWNAME || fid == FID_CNNAME)
            fidValue = fidValue.substring(6);

        if (fid > 0) {
            switch (fid) {
            case 285: // net change
                table.setCellValue(pageIndex, NET_CHG + ssColAdjustment,
                        Formatter.formatPriceWithSign(fidValue));
                break;

            case 286: // percent change
                table.setCellValue(pageIndex, PRT_CHG + ssColAdjustment,
                        Formatter.formatSign2Decimal(fidValue).trim() + "%");
                break;

            case 301: // high

                table.setCellValue(pageIndex, 10 + ssColAdjustment, Formatter.formatPrice(fidValue));
                break;

            case 302: // low
                table.setCellValue(pageIndex, 11 + ssColAdjustment, Formatter.formatPrice(fidValue));
                break;

            case 304: // nominal
                table.setCellValue(pageIndex, 4, Formatter.formatPrice(fidValue));
                break;

            case 309: // bid
                table.setCellValue(pageIndex, 2, Formatter.formatPrice(fidValue));
                break;

            case 310: // ask
                table.setCellValue(pageIndex, 3, Formatter.formatPrice(fidValue));
                break;

            case 322: // open
                table.setCellValue(pageIndex, 9 + ssColAdjustment, Formatter.formatPrice(fidValue));
                break;

            case 372: // shares traded
                table.setCellValue(pageIndex, 7 + ssColAdjustment,
                        Formatter.format4SignificantDigit(fidValue));
                break;

            case 373: // turnover
                table.setCellValue(pageIndex, 8 + ssColAdjustment,
                        Formatter.format4SignificantDigit(fidValue));
                break;

            // Names are trimmed and stored for every locale but shown only when the locale
            // matches; a name shorter than six characters has already thrown
            // StringIndexOutOfBoundsException at the prefix strip above.
            case FID_ENGNAME:
                if (fidValue != null)
                    fidValue = fidValue.trim();

                stockName[pageIndex][0] = fidValue;

                if (DataBridge.getLocale() == 0)
                    table.setCellValue(pageIndex, DisplayNamePos, fidValue);

                break;

            case FID_TWNAME:
                if (fidValue != null)
                    fidValue = fidValue.trim();

                stockName[pageIndex][1] = fidValue;
                if (DataBridge.getLocale() == 1)
                    table.setCellValue(pageIndex, DisplayNamePos, fidValue);

                break;

            // An empty simplified name keeps the one stored before; for locale 2 the cell is still
            // rewritten from stockName.
            case FID_CNNAME:
                if (fidValue != null && fidValue.length() > 0) {
                    stockName[pageIndex][2] = fidValue.trim();
                }

                if (DataBridge.getLocale() == 2) {
                    table.setCellValue(pageIndex, DisplayNamePos,
                            stockName[pageIndex][2]);
                }
                break;
            default:
                break;
            } // switch(fid)
        } //if FIDS > 0
    }

    /**
     * Writes a full row from an R14 page, ignoring a page with no fields set. The row is found by
     * an exact, case-sensitive match of PageNo in the current tag page, so a page from another tag
     * page is not shown. Every column is rebuilt with missing fields as empty text, the R14 flag
     * is cleared and the PageInfo is kept in pageInfoList.
     */
    private void updateTable(PageInfo pageInfo) {
        boolean duplicatePage = false;

        int pageIndex = -1;

        if (pageInfo.CURR_CODE == null && pageInfo.SPREAD_TABLE_CODE == null &&
            pageInfo.REV_UL11 == null && pageInfo.NETCHG == null && pageInfo.PCTCHG == null &&
            pageInfo.HIGH == null && pageInfo.LOW == null && pageInfo.NOMINAL == null &&
            pageInfo.BID == null && pageInfo.ASK == null && pageInfo.OPEN == null &&
            pageInfo.SHRTRD == null && pageInfo.TURN == null && pageInfo.EN_NAME == null &&
            pageInfo.CH_NAME == null && pageInfo.GB_NAME == null) {

            // blank page
            return;
        }

        // The loop stops after the first match, because duplicatePage ends it.
        for (int i = 0; i < tagPageSize && !duplicatePage; i++) {
            if (DataBridge.watchListItems[currentSelectedTag][i] != null &&
                DataBridge.watchListItems[currentSelectedTag][i].equals(pageInfo.PageNo)) {
                duplicatePage = true;
                pageIndex = i;
                continue;
            }
        }

        if (pageIndex > -1) {
            NeedR14Flag[currentSelectedTag][pageIndex] = false;

            if (DataBridge.debugMode)
                writeLog("page reply : " + pageInfo.PageNo + " index : " + pageIndex);

            String rowData[] = new String[table.getTotalColumn()];

            // The code column shows the code in user input form, with the China stock suffix
            // removed and a trailing space; resetList trims it before converting back.
            rowData[0] =
                        DataBridge.removeChinaStockPageNoSuffix(DataBridge.convertMarketPreSuffixToUserInputPreSuffix(pageInfo.PageNo)) +
                        " ";
            
            // Null names become empty strings, so setLocale never finds null for a row that has
            // had a reply.
            stockName[pageIndex][0]= pageInfo.EN_NAME == null ? "" :pageInfo.EN_NAME.trim();
            stockName[pageIndex][1]= pageInfo.CH_NAME == null ? "" :pageInfo.CH_NAME.trim();
            stockName[pageIndex][2]= pageInfo.GB_NAME == null ? "" :pageInfo.GB_NAME.trim();

            // The shown name follows DataBridge's locale: 1 traditional, 2 simplified, anything
            // else English.
            switch (DataBridge.getLocale()) {
            case 1:
                rowData[DisplayNamePos] = stockName[pageIndex][1];
                break;
                
            case 2:
                rowData[DisplayNamePos] = stockName[pageIndex][2];
                break;
                
            default:
                rowData[DisplayNamePos] =stockName[pageIndex][0];
                break;
            }



            if (pageInfo != null) {
                if (pageInfo.BID != null)
                    rowData[2] = Formatter.formatPrice(pageInfo.BID);
                else
                    rowData[2] = "";

                if (pageInfo.ASK != null)
                    rowData[3] = Formatter.formatPrice(pageInfo.ASK);
                else
                    rowData[3] = "";

                if (pageInfo.NOMINAL != null)
                    rowData[4] = Formatter.formatPrice(pageInfo.NOMINAL);
                else
                    rowData[4] = "";

                // Snapshot rows take their update time from the info client registered as 9, cast
                // to AliveLight.
                if (DataBridge.snapshot)
                    rowData[5] = ((AliveLight) DataBridge.getInfoClient(9)).getTime();

                // The change columns shift with ssColAdjustment: net change goes to 5 or 6, and
                // percent change to 6 or 7 with a % sign.
                if (pageInfo.NETCHG != null)
                    rowData[NET_CHG + ssColAdjustment] =
                            Formatter.formatPriceWithSign(pageInfo.NETCHG);
                else
                    rowData[NET_CHG + ssColAdjustment] = "";

                if (pageInfo.PCTCHG != null)
                    rowData[PRT_CHG + ssColAdjustment] =
                            Formatter.formatSign2Decimal(pageInfo.PCTCHG).trim() + "%";
                else
                    rowData[PRT_CHG + ssColAdjustment] = "";

                if (pageInfo.SHRTRD != null) {

                    rowData[7 + ssColAdjustment] =
                            Formatter.format4SignificantDigit(pageInfo.SHRTRD);
                } else
                    rowData[7 + ssColAdjustment] = "";

                if (pageInfo.TURN != null)
                    rowData[8 + ssColAdjustment] =
                            Formatter.format4SignificantDigit(pageInfo.TURN);
                else
                    rowData[8 + ssColAdjustment] = "";


                if (pageInfo.OPEN != null)
                    rowData[9 + ssColAdjustment] = Formatter.formatPrice(pageInfo.OPEN);
                else
                    rowData[9 + ssColAdjustment] = "";


                if (pageInfo.HIGH != null)
                    rowData[10 + ssColAdjustment] = Formatter.formatPrice(pageInfo.HIGH);
                else
                    rowData[10 + ssColAdjustment] = "";


                if (pageInfo.LOW != null)
                    rowData[11 + ssColAdjustment] = Formatter.formatPrice(pageInfo.LOW);
                else
                    rowData[11 + ssColAdjustment] = "";


                // Shared with DataBridge through watchListPageInfoList.
                if (this.pageInfoList != null && pageIndex != -1)
                    this.pageInfoList[currentSelectedTag][pageIndex] = pageInfo;
            }

            int rowNum = pageIndex;

            // Every column is written, including empty ones, so values left from an earlier page
            // in this row are cleared.
            for (int i = 0; i < rowData.length; i++) {
                table.setCellValue(pageIndex, i, rowData[i], false);
            }
        }
    }

    /**
     * Returns the first row of the current tag page whose stored code equals inPage exactly, or -1
     * if none does or the list is null.
     */
    private int checkCurrentPages(String inPage) {
        boolean duplicatePage = false;

        int pageIndex = -1;

        for (int i = 0; i < tagPageSize && !duplicatePage; i++) {
            if (DataBridge.watchListItems != null &&
                DataBridge.watchListItems[currentSelectedTag][i] != null &&
                DataBridge.watchListItems[currentSelectedTag][i].equals(inPage)) {
                duplicatePage = true;
                pageIndex = i;
                continue;
            }
        }

        return pageIndex;
    }



    private String getType(int inType) {
        String returnValue = "";

        switch (inType) {
        case 2:
            returnValue = "W";
            break;
        case 3:
            returnValue = "B";
            break;
        default:
            returnValue = "";
        } // switch

        return returnValue;
    }

    private String formatValue(int rowID, String inValue) {
        String returnValue = null;

        if (inValue == null || inValue.trim().length() == 0)
            return inValue;

        switch (rowID) {
        case 4:
        case 9:
            returnValue = Formatter.formatSign3DWithSeperator(inValue);
            break;

        case 5:
            returnValue = Formatter.formatSign2Decimal(inValue).trim() + "%";
            break;

        case 3:
        case 6:
        case 7:
            returnValue = Formatter.formatUnsign2Decimal(inValue);
            break;
        case 8:
            returnValue = Formatter.formatUnsign2Decimal(inValue);
            break;
        case 11:
            returnValue = Formatter.format4SignificantDigit(inValue);
            break;
        default:
            returnValue = inValue;
        }

        return returnValue;
    }

    /**
     * Deletes the typed code from the current tag page. If the code is found, every open watch
     * list blanks that row, then the shared slot is cleared and, when the data source is ready,
     * the code is sent as the first argument of sendRequest. An unknown code is only logged, and
     * the input is selected and focused either way.
     */
    private void findDeletePage() {
        String deletePage =
            DataBridge.getStockRicnameFromPageNo(stockCodeTxt.getText().trim());

        boolean duplicatePage = false;
        int pageIndex = -1;

        // Empty slots are skipped, and the first equal code ends the search.
        for (int i = 0; i < tagPageSize && !duplicatePage; i++) {
            if (DataBridge.watchListItems[currentSelectedTag][i] != null)
                ;
            else
                continue;

            if (DataBridge.watchListItems[currentSelectedTag][i].equals(deletePage)) {
                duplicatePage = true;
                pageIndex = i;
                continue;
            }
        }

        if (pageIndex < 0) {
            //page is not on table
            writeLog("no such page : " + deletePage);
        } else {
            //remove this page from all watch list applets
            for(WatchListApplet ws : WorkbenchManager.getInstance().getWatchLists()){
               ws.deletePage(pageIndex);
            }
            
            // The shared slot is cleared only after every instance has blanked its row.
            DataBridge.watchListItems[currentSelectedTag][pageIndex] = null;

            if (DataBridge.checkDSReady())
                DataBridge.sendRequest(deletePage, null, this.getAppId());

        }

        stockCodeTxt.selectAll();
        stockCodeTxt.requestFocus();
    }

      /**
       * Clears this instance's row at pageIndex: display, names, R14 flag and pageInfoList entry.
       * The DataBridge slot is left to the caller.
       */
      public void deletePage(int pageIndex) {
        if (stockCodeTxt.getText().trim().equalsIgnoreCase(stockCodeTxt.getLastValidPage()))
            stockCodeTxt.setLastValidPage("");

        deletePageOnDisplay(pageIndex);
        
        // Names become empty strings rather than null; setLocale shows either as an empty cell.
        stockName[pageIndex][0]="";
        stockName[pageIndex][1]="";
        stockName[pageIndex][2]="";
        
        NeedR14Flag[currentSelectedTag][pageIndex] = true;
        pageInfoList[currentSelectedTag][pageIndex] = null;
    }

    /**
     * Empties every row of a tag page whose displayed code, converted back to an internal code,
     * equals its stored slot. It clears the cells, names, shared slot, shared and local PageInfo
     * and R14 flag, and sends a drop request when the data source is ready. The table shows the
     * current tag page, so callers pass currentSelectedTag.
     */
    private void resetList(int inTagPage) {
        int pageIndex = -1;
        String deletePage;

        for (int i = 0; i < tagPageSize; i++) {
            // A null or blank code cell is compared as it is and matches no stored code.
            deletePage=(String)table.getCellValue(i, 0);
            
            if(deletePage!=null&&!deletePage.trim().isEmpty())
                deletePage=DataBridge.getStockRicnameFromPageNo(table.getCellValue(i, 0).toString().trim());
            
            if (DataBridge.watchListItems[inTagPage][i] != null &&
                DataBridge.watchListItems[inTagPage][i].equals(deletePage)) {

                pageIndex = i;

                for (int j = 0; j < table.getTotalColumn(); j++) {
                    table.setCellValue(pageIndex, j, "", false);
                }
                
                // clear the stock names of the deleted row
                stockName[pageIndex][0]="";
                stockName[pageIndex][1]="";
                stockName[pageIndex][2]="";
                DataBridge.watchListItems[inTagPage][pageIndex] = null;
                DataBridge.watchListPageInfoList[inTagPage][pageIndex] = null;
                NeedR14Flag[inTagPage][pageIndex] = true;

                if (DataBridge.checkDSReady())
                    DataBridge.sendRequest(deletePage, null, this.getAppId());
                pageInfoList[inTagPage][pageIndex] = null;
            }
        }

        
    }


  

    /**
     * Saves only the current tag page's list under its tag name, then returns focus to the input
     * box.
     */
    private void saveList() {


        stockCodeTxt.selectAll();
        stockCodeTxt.requestFocus();

        DataBridge.updateStockListProfile(tagName[currentSelectedTag], currentSelectedTag);
    }

    /**
     * Saves each tag page's list under its own name.
     */
    private void saveAllLists() {


        stockCodeTxt.selectAll();
        stockCodeTxt.requestFocus();

        for (int j = 0; j < numOfTagPages; j++) {
            DataBridge.updateStockListProfile(tagName[j], j);
        }
    }

    /**
     * loadingData blocks tag label presses while the list request is sent.
     */
    public void loadTagPage() {
        loadingData = true;

        DataBridge.requestWatchList(false);


        loadingData = false;
    }

    /**
     * Empties the table for the current tag page and, in streaming mode, unsubscribes; it runs
     * before another tag page is loaded.
     */
    public void unLoadTagPage() {
        loadingData = true;

        clearTable();

        if (!DataBridge.snapshot)
            DataBridge.unReqWatchList();

        loadingData = false;
    }

    /**
     * Adds the typed code to the first empty slot of the current tag page and requests its data.
     * With slots A, empty, B, empty, a new code C goes to slot 1; typing B again is logged as a
     * duplicate, and a full page is logged as having no space. The slot is filled before the
     * request so replies find their row.
     */
    public void changePage() {


        try {
            String newPage = DataBridge.getStockRicnameFromPageNo(stockCodeTxt.getText().trim());


            boolean duplicatePage = false;
            int pageIndex = -1;

            // The loop records the first empty slot and stops at the first duplicate.
            for (int i = 0; i < tagPageSize && !duplicatePage; i++) {
                if (DataBridge.watchListItems[currentSelectedTag][i] != null)
                    ;
                else {
                    if (pageIndex < 0)
                        pageIndex = i;

                    continue;
                }

                if (DataBridge.watchListItems[currentSelectedTag][i].equals(newPage)) {
                    duplicatePage = true;
                    continue;
                }
            }

            if (duplicatePage) {
                writeLog("dup page : " + newPage);
                return;
            } else {
                if (pageIndex < 0) {
                    writeLog("no space for page : " + newPage);
                    return;
                }
            }


            // Column widths and headers are set on the first add unless rescale has already done
            // it.
            if (heading != null && setwidth == false)
                setColumnWidth();

            DataBridge.watchListItems[currentSelectedTag][pageIndex] = newPage;


            currentPage = newPage;

            if (DataBridge.checkDSReady()) {
                if (DataBridge.snapshot)
                    DataBridge.requestChart = false;

                // A new code goes as the second argument of sendRequest, the reverse of a drop.
                DataBridge.sendRequest(null, newPage, this.getAppId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a press on a row that holds a code. With price capture on, a double click sends the
     * bid cell with side '0', the ask cell with side '1', or, for any other column, the nominal
     * price in column 4 with side '0'. Without price capture, a single press opens the
     * single-stock app for the row's code in user input form.
     */
    public void tableSelection(MouseEvent evt) {

        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        // The pressed row is recorded even when it is empty or -1.
        DataBridge.lastSelectedWatchListIndex = row;

        if (row >= 0 && DataBridge.watchListItems[currentSelectedTag].length > row &&
            DataBridge.watchListItems[currentSelectedTag][row] != null) {
            if (priceCapture) {

                if (evt.getClickCount() == 2) {
                    String value = (String) table.getCellValue(row, col);
                    DataBridge.lastClickedOrderQueuePos = 0;

                    switch (col) {
                    case 2: // bid column
                        DataBridge.lastClickedOrderQueue = "Bid";
                        DataBridge.lastClickedOrderQueuePos = -1;

                        if (priceCapture)
                            CommunicationChannel.activePriceCapture(value,
                                    '0',
                                    this.getAppId());
                        break;
                    case 3: // ask column
                        DataBridge.lastClickedOrderQueue = "Ask";
                        DataBridge.lastClickedOrderQueuePos = -1;

                        if (priceCapture)
                            CommunicationChannel.activePriceCapture(value,
                                    '1',
                                    this.getAppId());
                        break;
                    default:
                        DataBridge.lastClickedOrderQueue = "Bid";
                        DataBridge.lastClickedOrderQueuePos = -1;

                        if (priceCapture)
                            CommunicationChannel.activePriceCapture((String)
                                                                    table.getCellValue(row, 4),
                                    '0',
                                    this.getAppId());
                        break;
                    } // switch(col)
                }
            } else {

                // Presses are ignored until the app has been opened.
                isMousePressedReady = false;
                String stockNo;

                stockNo = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(DataBridge.watchListItems[currentSelectedTag][row]);

                WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
                isMousePressedReady = true;
            }
        }

    }

    /**
     * The <code>actionPerformed</code> method handles the button clicks of this applet
     * @param actionEvent an object </code>ActionEvent</code>
     */

    public void actionPerformed(ActionEvent actionEvent) {
        // Only buttons register this listener, so the cast holds.
        JButton buttonObj = (JButton)actionEvent.getSource();

        if (buttonObj != null) {
            if (buttonObj == addButton) {
                //retrieve data onclick(or press enter) and refresh it
                stockCodeTxt.setText(stockCodeTxt.getText());
            } else if (buttonObj == deleteButton) {
                findDeletePage();
            } else if (buttonObj == saveButton) {
                saveList();
            } else if (buttonObj == resetButton) {
                // dialogExists is static, so while any instance has a dialog open, neither dialog
                // button does anything.
                if (dialogExists == false) {
                    dialogExists = true;
                    myThread = new WatchListDialogThread(
                            SMNUtil.getFrame(DataBridge.dsApplet),
                            this.RESET_WATCHLIST,
                            this.tagName,
                            this.numOfTagPages);
                    myThread.start();
                }
            } else if (buttonObj == renameTagButton) {
                if (dialogExists == false) {
                    dialogExists = true;
                    myThread = new WatchListDialogThread(
                            SMNUtil.getFrame(DataBridge.dsApplet),
                            this.RENAME_WATCHLIST,
                            this.tagName,
                            this.numOfTagPages);
                    myThread.start();
                }
            }
        }
    }


    /**
     * A thread that waits for the stock list profile and then requests the watch list
     */
    public class SetPageThread extends Thread {
        /**
         * Disables the controls, shows a wait cursor and polls every 500 ms until DataBridge has
         * loaded the stock list profile. Then it requests all watch list pages and enables the
         * controls again. An interrupt during the sleep just continues polling; other exceptions
         * are logged and the loop tries again.
         */
        public void run() {
            stockCodeTxt.setEnabled(false);
            addButton.setEnabled(false);
            deleteButton.setEnabled(false);
            saveButton.setEnabled(false);

            // Reset and rename exist only in the three-page styles.
            switch (watchListStyle) {
            case WatchList_SMX_STREAMING_OnePage:
            case WatchList_SMX_SnapShot_OnePage:
            case WatchList_ITrade_STREAMING_OnePage:
            case WatchList_ITrade_SnapShot_OnePage:
                break;
            case WatchList_SMX_STREAMING_ThreePage:
            case WatchList_SMX_SnapShot_ThreePage:
            case WatchList_ITrade_STREAMING_ThreePage:
            case WatchList_ITrade_SnapShot_ThreePage:
                resetButton.setEnabled(false);
                renameTagButton.setEnabled(false);
                break;
            }


            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));



            while (true) {

                try {
                    if (DataBridge.stockListProfileNotLoad) {
                        sleep(500);
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                        DataBridge.requestWatchList(false);//Request all watch list  pages

                        stockCodeTxt.setEnabled(true);
                        addButton.setEnabled(true);
                        deleteButton.setEnabled(true);
                        saveButton.setEnabled(true);

                        switch (watchListStyle) {
                        case WatchList_SMX_STREAMING_OnePage:
                        case WatchList_SMX_SnapShot_OnePage:
                        case WatchList_ITrade_STREAMING_OnePage:
                        case WatchList_ITrade_SnapShot_OnePage:
                            break;
                        case WatchList_SMX_STREAMING_ThreePage:
                        case WatchList_SMX_SnapShot_ThreePage:
                        case WatchList_ITrade_STREAMING_ThreePage:
                        case WatchList_ITrade_SnapShot_ThreePage:
                            resetButton.setEnabled(true);
                            renameTagButton.setEnabled(true);
                            break;
                        }


                        break;
                    }

                } catch (InterruptedException e) {
                } catch (Exception e) {
                    writeLog("cannot set page : " + e);
                } // try&catch

            } // endif while

        } // end of run

    } // end of innerClass

    /**
     * A thread that shows the rename or reset dialog
     */
    public class WatchListDialogThread extends Thread {
        /**
         * Parent frame, dialog type, tag names and tag page count, captured at construction and
         * handed to WatchListDialog.
         */
        private Frame dialogFrame;
        private int dialogType;
        private String dialogTagName[];
        private int dialogTagPages;

        /**
         * The constructor method
         * @param inFrame an object </code>Frame</code> as parent frame
         * @param inType an object </code>Int</code> to indicate Rename or Reset
         */
        public WatchListDialogThread(Frame inFrame, int inType,
                                     String inTagName[],
                                     int inNumOfTagPages) {
            super();
            dialogFrame = inFrame;
            dialogType = inType;
            dialogTagName = inTagName;
            dialogTagPages = inNumOfTagPages;
        }

        /**
         * Builds the dialog for the type, links it back to this applet and centers it on screen;
         * with a 1280 by 1024 screen and a 300 by 200 dialog it sits at 490, 412. For reset,
         * confirmReset is read right after show() returns and, when set, the current tag page is
         * emptied both locally and in DataBridge's profile.
         */
        public void run() {
            Dimension dialogSize = null;

            switch (dialogType) {
            case RENAME_WATCHLIST:
                watchListDialog =
                        new WatchListDialog(dialogFrame, dialogType, dialogTagName, dialogTagPages);
                watchListDialog.parent = WatchListApplet.this;
                dialogSize = WatchListDialog.getSize(dialogType);
                watchListDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                                            (screenSize.height - dialogSize.height) / 2);
                watchListDialog.show();
                break;
            case RESET_WATCHLIST:
                watchListDialog =
                        new WatchListDialog(dialogFrame, dialogType, dialogTagName, dialogTagPages);
                watchListDialog.parent = WatchListApplet.this;
                dialogSize = WatchListDialog.getSize(dialogType);
                watchListDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                                            (screenSize.height - dialogSize.height) / 2);
                watchListDialog.show();
                if (confirmReset) {
                    resetList(currentSelectedTag);
                    DataBridge.resetStockListProfile(currentSelectedTag);
                    confirmReset = false;
                }
                break;
            }

        }


        private void disposeDialog() {
            watchListDialog.dispose();
        }

    } // endif innerclass


    public void requestInputFocus() {
        stockCodeTxt.requestFocus();
    }

    /**
     * The <code>getAppId</code> method is to return the applet id
     * @return an object </code>int</code> which is the applet id
     */
    public int getAppId() {
        // The same id serves for DataBridge registration and for every request this applet sends.
        return 12;
    }


    /**
     * Copies the first numOfTagPages names into the shared tagName array and the labels, then
     * saves every list so the new names are stored with them.
     */
    public void setTagName(String inTagName[]) {
        for (int i = 0; i < numOfTagPages; i++) {
            tagName[i] = inTagName[i];
            tagLabel[i].setText(tagName[i]);
        }

        saveAllLists();
    }


    /**
     * Renames one tag page, then saves all lists.
     */
    public void setTagName(int inTagPage, String inTagName) {
        tagName[inTagPage] = inTagName;
        tagLabel[inTagPage].setText(inTagName);

        saveAllLists();
    }


    /**
     * Returns the static array itself, so changes made through it reach every instance.
     */
    public static String[] getTagName() {
        return tagName;
    }

    /**
     * Puts the rename button at gridx 0 and one label per tag page from gridx 1 onward, each named
     * from DataBridge.watchListTagName.
     */
    private void createTagPanel() {
        tagPanel = new JPanel();
        tagPanel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);

        renameTagButton = new JButton(buttonName[DataBridge.getLocale()][4]);
        renameTagButton.setMargin(new Insets(0, 0, 0, 0));
        renameTagButton.addActionListener(this);
        gc.gridx = 0;
        gc.weightx = 0.8;
        tagPanel.add(renameTagButton, gc);

        for (int i = 0; i < numOfTagPages; i++) {
            tagName[i] = DataBridge.watchListTagName[i];

            tagLabel[i] = new JLabel();
            tagLabel[i].setOpaque(true);
            tagLabel[i].setHorizontalAlignment(JLabel.CENTER);
            tagLabel[i].setText(DataBridge.watchListTagName[i]);

            final int p = i;


            tagLabel[p].addMouseListener(new MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {

                    }

                    // Switching tags is ignored while loading. Otherwise the old tag is unselected
                    // and unloaded, and the pressed label is found (index 0 if none matches),
                    // selected, stored in DataBridge and loaded. unLoadTagPage runs while
                    // currentSelectedTag still names the old page, so it clears that page's flags.
                    public void mousePressed(java.awt.event.MouseEvent evt) {
                        if (loadingData == false) {

                            //Unselect current tag
                            tagLabel[currentSelectedTag].setBackground(unselectedTagBackground);
                            tagLabel[currentSelectedTag].setForeground(unselectedTagForeground);

                            //clear current list
                            unLoadTagPage();

                            Object obj = evt.getSource();
                            int newSelectedTag = 0;

                            for (int j = 0; j < numOfTagPages; j++) {
                                if (obj.equals(tagLabel[j]))
                                    newSelectedTag = j;
                            }

                            tagLabel[newSelectedTag].setBackground(selectedTagBackground);
                            tagLabel[newSelectedTag].setForeground(selectedTagForeground);
                            currentSelectedTag = newSelectedTag;
                            DataBridge.currentWatchListTagPage = currentSelectedTag;
                            //update current list
                            for (int i = 0; i < numOfTagPages; i++)
                                tagLabel[i].setVisible(true);

                            loadTagPage();
                        }
                    }

                    // Cursor changes apply to the whole applet.
                    public void mouseExited(java.awt.event.MouseEvent evt) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }

                    public void mouseEntered(java.awt.event.MouseEvent evt) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    }
                });


            gc.gridx = i + 1;
            gc.weightx = 1.0;
            tagPanel.add(tagLabel[i], gc);

        } // for
    }


    /**
     * True when any tag page holds pageNo, compared without case; null lists and rows are skipped.
     */
    private boolean isWatchListContent(String pageNo) {
        if (DataBridge.watchListItems == null)
            return false;


        for (int i = 0; i < DataBridge.watchListTotalTagPage; i++) {
            if (DataBridge.watchListItems[i] != null) {
                for (int j = 0; j < DataBridge.watchListTagPageSize; j++) {
                    if (DataBridge.watchListItems[i][j] != null &&
                        pageNo.equalsIgnoreCase(DataBridge.watchListItems[i][j]))
                        return true;
                }
            }
        }

        return false;
    }


    /**
     * Must be called before init to change the row height; rescale also reads the flag to pick the
     * data font.
     */
    public void setHasScrollBar(boolean hasScrollBar) {
        this.hasScrollBar = hasScrollBar;
    }

    public boolean getHasScrollBar() {
        return hasScrollBar;
    }

    /**
     * Blanks every column of one row; stored names, slots and flags are untouched.
     */
    public void deletePageOnDisplay(int pageIndex) {
        for (int i = 0; i < table.getTotalColumn(); i++) {
            //delete on display
            table.setCellValue(pageIndex, i, "", false);
        }
    }
    
    /**
     * Prefixes the time and thread name; output goes to standard out only in debug mode.
     */
    protected static void writeLog(String slog) {
        slog ="[" + DataBridge.getFormattedTime() + "][" +
        Thread.currentThread().getName() + "\t][" +
                "WatchList" + 
                "]"  + slog;
        if (DataBridge.debugMode)
            System.out.println(slog);

    } // endif writeLog

} // endif class WatchListApplet
