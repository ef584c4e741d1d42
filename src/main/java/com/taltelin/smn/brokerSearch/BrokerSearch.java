/*
 * Shows, for one broker picked by code or by name, a bid table and an ask table of stock rows,
 * each grouped under spread marker rows. init builds the Swing layout and starts InitBrokerThread,
 * which waits for DataBridge broker info and then hands the last saved page to the ID input box.
 * changePage is the central step: it replaces the RequestThread, refills the name combo box and
 * the ID list, and saves key plus search code as the last page. reloadData(Vector, Vector) swaps
 * in new bid and ask rows and redraws both tables. The flags disableListener, disableListener2,
 * issetLocale and takeStateChangeEffect stop selections made by code from firing the list and
 * combo listeners into a fresh search.
 */
package com.taltelin.smn.brokerSearch;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javafx.application.Platform;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registered with DataBridge as an info client in init, with the page blinker as a blink page in
 * initBrokerIds, and as the item listener of its own broker name combo box; IDInputBox is built
 * with this page as its owner.
 */
public class BrokerSearch extends JApplet implements IInfoClient, IBlinkPage, ItemListener, PageInputBoxInterface
{
    public static final String workspaceName = "BrokerSearch_";
    /**
     * Search codes given to changePage and written after a '-' at the end of the saved last page,
     * so "1234-1" means all IDs of the broker and "1234-0" only ID 1234; initBrokerIds and dsReady
     * read this one-character suffix back.
     */
    public static final String SEARCH_CODE_ALL = "1";
    public static final String SEARCH_CODE_INDIVIDUAL = "0";

    /**
     * Passed unchanged to every RequestThread that changePage builds.
     */
    public int pollingFrequency = 15000;

    /**
     *  These are just the actual ratios of current font-size to the old SSG size, ie
     * if we set it to 1.7777 it means approximately 16/9.
     */
    private Double displayRatioX = 1.0;
    /**
     * Kept so that rescale() with no arguments can reapply the last ratios; both start at 1.0.
     */
    private Double displayRatioY = 1.0;

    // Fonts
    public Font brokerNameFont_EN;
    public Font brokerNameFont_TW;
    public Font brokerNameFont_CN;
    public Font headerFont_EN;
    public Font headerFont_TW;
    public Font headerFont_CN;
    public Font subHeaderFont_EN;
    public Font subHeaderFont_TW;
    public Font subHeaderFont_CN;
    public Font dataFont_EN;
    public Font dataFont_TW;
    public Font dataFont_CN;
    public Font idListFont_EN;
    public Font idListFont_TW;
    public Font idListFont_CN;
    public Font brokerNoLabelFont_EN;
    public Font brokerNoLabelFont_TW;
    public Font brokerNoLabelFont_CN;
    public Font idInputBoxFont; // same font for all languages

    // Colour Scheme
    public Color bgColor;
    public Color fgColor;
    public Color brokerNoLabelBG;
    public Color brokerNoLabelFG;
    public Color bidFG;
    public Color bidBG;
    public Color bidDataFG;
    public Color bidDataBG;
    public Color bidSpreadFG;
    public Color bidSpreadBG;
    public Color askFG;
    public Color askBG;
    public Color askDataFG;
    public Color askDataBG;
    public Color askSpreadFG;
    public Color askSpreadBG;

    // Column Widths
    public int tableColumnWidth1 = 30;
    public int tableColumnWidth3 = 45;
    /**
     * Base widths of the three table columns (code, name, price), multiplied by a display ratio in
     * rescale before they are applied.
     */
    public int[] tableColumnWidth = { 14, 120, 32};

    // Column Headers
    public String bidHeader_EN = "Bid";
    public String bidHeader_TW = "\u8cb7\u5165";
    public String bidHeader_CN = "\u4e70\u5165";
    public String askHeader_EN = "Ask";
    public String askHeader_TW = "\u8ce3\u51fa";
    public String askHeader_CN = "\u5356\u51fa";

    public String[] bidTableHeader_EN = { "Code", "Name", "Bid Price"};
    public String[] bidTableHeader_TW = { "\u4ee3\u865f", "\u540d\u7a31", "\u8cb7\u5165\u50f9"};
    public String[] bidTableHeader_CN = { "\u4ee3\u53f7", "\u540d\u79f0", "\u4e70\u5165\u4ef7"};

    public String[] askTableHeader_EN = { "Code", "Name", "Ask Price"};
    public String[] askTableHeader_TW = { "\u4ee3\u865f", "\u540d\u7a31", "\u8ce3\u51fa\u50f9"};
    public String[] askTableHeader_CN = { "\u4ee3\u53f7", "\u540d\u79f0", "\u5356\u51fa\u4ef7"};

    /**
     * Text of row 0 of brokerIDList in each language; selecting row 0 means a search over all IDs
     * of the broker.
     */
    public String idList_ALL_EN = "ALL";
    public String idList_ALL_TW = "\u5168\u9078";
    public String idList_ALL_CN = "\u5168\u9009";

    public String brokerNameLabel_EN = "Broker No:";
    public String brokerNameLabel_TW = "\u7d93\u7d00\u4ee3\u865f:";
    public String brokerNameLabel_CN = "\u7ecf\u7eaa\u4ee3\u53f7:";

    /**
     * Prompt put at index 0 of brokerNameList by reloadBrokerLists; selecting it makes
     * itemStateChanged call clear().
     */
    public String defaultName_EN = "<<Pull Down To Select Broker Name>>";
    public String defaultName_TW = "<<\u62c9\u4e0b\u9078\u64c7\u7d93\u7d00\u540d\u7a31>>";
    public String defaultName_CN = "<<\u62c9\u4e0b\u9009\u62e9\u7ecf\u7eaa\u540d\u79f0>>";


    // Objects
    private IDInputBox idInputBox;
    public JComboBox brokerNameList;
    private String requestURL;
    /**
     * Page to restore at start-up; when it comes from the saved last page it carries a "-0" or
     * "-1" suffix, which is stripped before use.
     */
    private String firstID; // For init. the application

    private CellLabel bidHeader;
    public InfoTable bidTable;
    private CellLabel askHeader;
    public InfoTable askTable;
    public IDList brokerIDList;
    private CellLabel brokerNo;

    public String title;

    private JPanel leftPanel;
    private JPanel rightPanel;

    private JPanel topPanel;
    private JPanel topLeftPanel;
    private JPanel centerPanel;
    private JPanel idPanel;
    private JPanel queuePanel;

    private JScrollPane idScrollPane;

    private ListSelectionModel listSelectionModel;

    /**
     * Set by changePage while it rebuilds and selects brokerIDList, so the selection listener does
     * not send that selection back to the input box.
     */
    private boolean disableListener = false;
    /**
     * Set by setLocale while it rebuilds the broker lists, so the item events fired by refilling
     * brokerNameList are ignored by itemStateChanged.
     */
    private boolean disableListener2 = false;
    /**
     * Set only around the reselect in reloadBrokerLists, so the ID list listener acts on that
     * selection even when it is empty or still adjusting.
     */
    private boolean issetLocale = false;
    public int locale;
    /**
     * Search code of the current page; dsReady falls back to it when firstID carries no suffix.
     */
    private String searchAll;

    public RequestThread requestThread;

    public boolean takeStateChangeEffect; // set true once the broker ids are initialised

    public boolean isMousePressedReady = true;

    // lists of market depth
    public Vector bidList;
    public Vector askList;
    /**
     * Shared empty vector that changePage passes to reloadData to blank both tables before a new
     * search fills them.
     */
    public Vector emptyList;
    // initialise at time of init
    private InitBrokerThread initBrokerThread;

    /**
     * Header labels checked on each blinking() call; the broker-number label and both table
     * headers are added to it in init.
     */
    protected final Vector<CellLabel> vecCellLabel = new Vector<CellLabel>();

    /**
     * Reads the request URL and print title for app id 15, builds the top row (label, ID box, name
     * combo box), the ID list and the bid and ask tables, then registers with DataBridge, applies
     * the current locale and starts InitBrokerThread. The data lists are created before setLocale
     * so its reloadData call finds them.
     */
    public void init()
    {
        requestURL = Resources.getWSInitParam(this.getAppId(), "BS_URL");
        this.title = Resources.getWSInitParam(this.getAppId(), "print_title");
        topPanel = new JPanel();
        topLeftPanel = new JPanel();
        centerPanel = new JPanel();
        idPanel = new JPanel();
        queuePanel = new JPanel();
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        idScrollPane = new JScrollPane();

        // ===================================== TOP PANEL =====================================
        int[][] topPanelParam =
        {
            { 64, 220 },
            { 0, 0 }
        };
        topPanel.setLayout(new SSGLayout(topPanelParam, false));
        int[][] topLeftPanelParam =
        {
            { 20, 20 },
            { 0, 0 }
        };
        topLeftPanel.setLayout(new SSGLayout(topLeftPanelParam, false));
        // broker no label
        brokerNo = new CellLabel( brokerNoLabelFont_EN, 80, 15, brokerNoLabelFG, brokerNoLabelBG, brokerNoLabelBG, brokerNameLabel_EN, (short) 2);
        topLeftPanel.add(brokerNo);
        vecCellLabel.add(brokerNo);

        // id input box
        idInputBox = new IDInputBox(this);
        // When the box first gets an ancestor, or is moved, focus is requested on a later
        // event-dispatch turn and the listener then removes itself, so focus is grabbed only once.
        idInputBox.addAncestorListener(new AncestorListener()
        {
            public void ancestorAdded(AncestorEvent e)
            {
                final AncestorListener al = this;
                SwingUtilities.invokeLater(() ->
                {
                    JComponent component = e.getComponent();
                    component.requestFocusInWindow();
                    component.removeAncestorListener(al);
                });
            }

            public void ancestorMoved(AncestorEvent e)
            {
                final AncestorListener al = this;
                SwingUtilities.invokeLater(() ->
                {
                    JComponent component = e.getComponent();
                    component.requestFocusInWindow();
                    component.removeAncestorListener(al);
                });
            }

            public void ancestorRemoved(AncestorEvent e)
            {
            }
        });
        idInputBox.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.white));
        topLeftPanel.add(idInputBox);
        topPanel.add(topLeftPanel);
        // broker name list
        brokerNameList = new JComboBox();
        // Selections in this combo box reach itemStateChanged, which ignores them until
        // takeStateChangeEffect is set.
        brokerNameList.addItemListener(this);
        brokerNameList.setMaximumRowCount(18);
        topPanel.add(brokerNameList);

        // ===================================== CENTRAL PANEL =====================================
        int[][] centerPanelParam =
        {
            { 32, 252 },
            { 0, 0 }
        };
        centerPanel.setLayout(new SSGLayout(centerPanelParam, false));
        brokerIDList = new IDList(80, 300);
        brokerIDList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelectionModel = brokerIDList.getSelectionModel();
        // Turns a user's pick in the ID list into a search through the input box.
        listSelectionModel.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {

                // changePage sets this flag while it fills and selects the list itself; without it
                // that selection would start a second search.
                if(disableListener)
                    return;

                ListSelectionModel list = (ListSelectionModel) e.getSource();
                // If the release is caused by dragging mouse or no item selected, ignore the event.
                if((!list.isSelectionEmpty() && !list.getValueIsAdjusting()) || issetLocale)
                {
                    String selectedID = (String) brokerIDList.getSelectedValue();
                    int selectedIndex = brokerIDList.getSelectedIndex();

                    // Row 0 is the localised ALL entry; it searches all IDs of the broker using
                    // the last ID in the list, e.g. for the list ALL, 1234, 1235 it calls
                    // setIDSearchAll("1235").
                    if(selectedIndex == 0)
                    {
                        selectedID = brokerIDList.getItem(brokerIDList.getItemCount() - 1);
                        idInputBox.setIDSearchAll(selectedID);
                    }
                    else
                    {
                        // Any other row searches just that single ID.
                        idInputBox.setID(selectedID);
                    }
                }
            }
        });
        idScrollPane.setViewportView(brokerIDList);
        idScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        idScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        centerPanel.add(idScrollPane);

        // =============================================================
        // Adds to mainPanel
        // =============================================================
        int[][] queuePanelParam =
        {
            { 5, 5 },
            { 0, 0 }
        };
        queuePanel.setLayout(new SSGLayout(queuePanelParam, false));
        // =================================LEFTPANEL========================
        int[][] PanelParam =
        {
            { 6, 116 },
            { 0, 0 }
        };
        leftPanel.setLayout(new SSGLayout(PanelParam, true));
        bidHeader = new CellLabel(headerFont_EN, 50, 20, bidFG, bidBG, bidBG, bidHeader_EN);

        leftPanel.add(bidHeader);
        vecCellLabel.add(bidHeader);

        // Three columns, matching the code, name and price headers set below.
        bidTable = new InfoTable(true, 100, 3);
        // Identify this InfoTable to blinker using blinkingPageID
        bidTable.setBlinkingPageID("BrokerSearch_bidTable");
        bidTable.setEnableSorting(false);
        bidTable.setCellFocus(false);
        bidTable.setEnableTableBorder(true);
        bidTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bidTable.setColumnAlignment(0, SwingConstants.RIGHT);
        bidTable.setColumnAlignment(1, SwingConstants.LEFT);
        bidTable.setColumnAlignment(2, SwingConstants.RIGHT);
        bidTable.setMinColumnWidth(0);

        bidTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Only a plain left press, with no other modifier bits set, opens a stock; the
                // code in column 0 of the highlighted row is trimmed and, when not blank, opened
                // in the single-stock app through WorkbenchManager.
                if(e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // reloadData writes no code into column 0 of spread rows; together with the
                    // null and blank checks below this keeps such rows from opening anything.
                    if(bidTable.getCellValue(bidTable.currentHighlightRow, 0) != null && bidTable.currentHighlightRow != -1)
                    {
                        String stockNo = bidTable.getCellValue(bidTable.currentHighlightRow, 0).toString();
                        if(stockNo != null)
                        {
                            stockNo = stockNo.trim();
                            if(!stockNo.equalsIgnoreCase(""))
                            {
                                WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
                            }
                        }
                    }
                }
            }

            // Leaving the table removes the row highlight and resets currentHighlightRow to -1,
            // which the press handler treats as no row; the null check covers the table being
            // dropped by stop().
            public void mouseExited(MouseEvent e)
            {
                if(bidTable != null)
                {
                    bidTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    if(bidTable.currentHighlightRow >= 0)
                        bidTable.doHighlight(bidTable.currentHighlightRow, false, false);
                    bidTable.currentHighlightRow = -1;
                    bidTable.repaint();
                }
            }

            // The hand cursor marks the rows as clickable while the pointer is over the table.
            public void mouseEntered(MouseEvent e)
            {
                if(bidTable != null)
                    bidTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                bidTable.requestFocus();
            }
        });

        bidTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        bidTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        bidTable.setShowGridline(false);
        bidTable.setEnableMouseHighlightRow(true, false);
        // English headers are set here first; setLocale replaces them with those of the current
        // language.
        for(int i = 0; i < 3; i++)
        {
            bidTable.setHeaderValue(i, bidTableHeader_EN[i]);

        }
        leftPanel.add(bidTable);
        queuePanel.add(leftPanel);
        // ===========================RightPanel============================
        rightPanel.setLayout((new SSGLayout(PanelParam, true)));
        askHeader = new CellLabel(headerFont_EN, 50, 20, askFG, askBG, askBG, askHeader_EN);
        rightPanel.add(askHeader);
        vecCellLabel.add(askHeader);

        askTable = new InfoTable(true, 100, 3);
        // Identify this InfoTable to blinker using blinkingPageID
        askTable.setBlinkingPageID("BrokerSearch_askTable");
        askTable.setEnableSorting(false);
        askTable.setCellFocus(false);
        askTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        askTable.setColumnAlignment(0, SwingConstants.RIGHT);
        askTable.setColumnAlignment(1, SwingConstants.LEFT);
        askTable.setColumnAlignment(2, SwingConstants.RIGHT);
        askTable.setMinColumnWidth(0);
        askTable.setEnableTableBorder(true);

        // Same behaviour as the bid table's mouse handling: a plain left press on a row with a
        // code opens that stock, and leaving the table drops the highlight.
        askTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if(e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    if(askTable.getCellValue(askTable.currentHighlightRow, 0) != null && askTable.currentHighlightRow != -1)
                    {
                        String stockNo = askTable.getCellValue(askTable.currentHighlightRow, 0).toString();
                        if(stockNo != null)
                        {
                            stockNo = stockNo.trim();
                            if(!stockNo.equalsIgnoreCase(""))
                            {
                                WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
                            }
                        }
                    }
                }
            }

            public void mouseExited(MouseEvent e)
            {
                if(askTable != null)
                {
                    askTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    if(askTable.currentHighlightRow >= 0)
                        askTable.doHighlight(askTable.currentHighlightRow, false, false);
                    askTable.currentHighlightRow = -1;
                    askTable.repaint();
                }
            }

            public void mouseEntered(MouseEvent e)
            {
                if(askTable != null)
                    askTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                askTable.requestFocus();
            }
        });

        askTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        askTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        askTable.setShowGridline(false);
        askTable.setEnableMouseHighlightRow(true, false);
        for(int i = 0; i < 3; i++)
        {
            askTable.setHeaderValue(i, askTableHeader_EN[i]);
        }
        rightPanel.add(askTable);
        queuePanel.add(rightPanel);
        centerPanel.add(queuePanel);

        int[][] mainParam =
        {
            { 7, 124 },
            { 0, 0 }
        };
        getContentPane().setLayout(new SSGLayout(mainParam, true));
        this.add(topPanel);
        this.add(centerPanel);
        this.validate();

        idInputBox.requestFocus();

        // The lists start empty rather than null, so the reloadData call inside setLocale below
        // and a later clear() can use them before any search.
        bidList = new Vector();
        askList = new Vector();
        emptyList = new Vector();
        // Registers under getAppId(); stop() removes the same registration.
        DataBridge.setInfoClient(this, this.getAppId());

        try
        {
            // Applies the language, which also fills the broker name combo box; any exception is
            // printed so init still starts the broker thread.
            this.setLocale(DataBridge.getLocale());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Default search code before any page is chosen.
        searchAll = SEARCH_CODE_ALL;

        // Broker info may not be loaded yet, so restoring the last page is left to this thread
        // instead of being done here.
        initBrokerThread = new InitBrokerThread();
        initBrokerThread.start();
    }

    // Waiting for broker info get loaded.
    class InitBrokerThread extends Thread
    {
        /**
         * Checks DataBridge.brokerInfoNotLoad every 500 ms for at most 40 rounds, about 20
         * seconds, then runs initBrokerIds on the JavaFX application thread whether or not the
         * info arrived. An interrupted sleep is printed and that round is not counted.
         */
        public void run()
        {
            int retry = 40;
            while(DataBridge.brokerInfoNotLoad && retry > 0)
            {
                try
                {
                    Thread.sleep(500);
                    retry--;
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            Platform.runLater(() -> initBrokerIds());
        }
    }

    /**
     * Takes the start page from firstID or, if that is empty, from the last page DataBridge saved
     * for this app id. When a page exists and the data service is ready, the "-0" or "-1" suffix
     * is stripped and the ID goes to the input box, as a search over all IDs when the suffix was
     * -1. Example: "1234-1" gives searchAll true, firstID "1234" and setIDSearchAll("1234");
     * "1234-0" gives setID("1234"). Afterwards combo box selections are allowed to take effect and
     * the page is registered with the blinker unless DataBridge.snapshot is set.
     */
    private void initBrokerIds()
    {
        // base the ds home info to init and load history id
        if(firstID == null || firstID.compareTo("") == 0)
        {
            firstID = DataBridge.getLastPage(this.getAppId());
        }

        if(firstID != null && firstID.compareTo("") != 0 && DataBridge.checkDSReady())
        {
            // check last input ID search all
            boolean searchAll = firstID.endsWith("-1");
            // The suffix is removed only when the second-last character is '-', so an ID stored
            // without a suffix is used whole.
            if(firstID.charAt(firstID.length() - 2) == '-')
                firstID = firstID.substring(0, firstID.length() - 2);
            if(searchAll)
            {
                idInputBox.setIDSearchAll(firstID);
            }
            else
            {
                idInputBox.setID(firstID);
            }
        }
        // Set even when no page was restored, so picks in the name combo box work from here on.
        takeStateChangeEffect = true;

        // register this page as blinkable object
        if(!DataBridge.snapshot)
        {
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if(cb != null)
                cb.RegPage(this, this.getClass().getSimpleName() + " [" + firstID + "]");
        }
    }

    /**
     * Sends the given page to the input box as a single-ID search.
     */
    public void setInputBoxPage(String pageNo)
    {
        idInputBox.setID(pageNo);
    }

    /**
     * Returns the saved last page, i.e. the key with its "-0" or "-1" suffix as changePage stored
     * it.
     */
    public String getAppletInfo()
    {
        return DataBridge.getLastPage(this.getAppId());
    }

    /**
     * Waits 200 ms and then opens the single-stock app for val with ".HK" appended, e.g. "5"
     * becomes "5.HK"; an interrupted wait is printed and the app is still opened.
     */
    class ClickThread implements Runnable
    {
        String val;

        ClickThread(String input)
        {
            val = input;
        }

        public void run()
        {
            try
            {
                Thread.sleep(200);
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
            WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), val + ".HK");
        }
    }

   
    /**
     * Reapplies the ratios stored by the last rescale call, initially 1.0 for both axes.
     */
    public void rescale()
    {
        this.rescale(displayRatioX, displayRatioY);
    }

    /**
     * Uses the smaller of the two ratios for fonts so text fits both axes, e.g. X 1.5 and Y 1.2
     * give fonts scaled by 1.2. It reloads every font from Theme, resizes the label, input box, ID
     * list, headers and table columns and rows, revalidates, and finally calls setLocale so the
     * new language-specific fonts reach the headers and lists.
     */
    public void rescale(double displayRatioX, double displayRatioY)
    {
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        brokerNameFont_EN = Theme.getFont("BrokerSearch_brokerName_EN", fontRatio);
        brokerNameFont_TW = Theme.getFont("BrokerSearch_brokerName_TW", fontRatio);
        brokerNameFont_CN = Theme.getFont("BrokerSearch_brokerName_CN", fontRatio);
        headerFont_EN = Theme.getFont("BrokerSearch_header_EN", fontRatio);
        headerFont_TW = Theme.getFont("BrokerSearch_header_TW", fontRatio);
        headerFont_CN = Theme.getFont("BrokerSearch_header_CN", fontRatio);
        subHeaderFont_EN = Theme.getFont("BrokerSearch_subHeader_EN", fontRatio);
        subHeaderFont_TW = Theme.getFont("BrokerSearch_subHeader_TW", fontRatio);
        subHeaderFont_CN = Theme.getFont("BrokerSearch_subHeader_CN", fontRatio);
        dataFont_EN = Theme.getFont("BrokerSearch_data_EN", fontRatio);
        dataFont_TW = Theme.getFont("BrokerSearch_data_TW", fontRatio);
        dataFont_CN = Theme.getFont("BrokerSearch_data_CN", fontRatio);
        idListFont_EN = Theme.getFont("BrokerSearch_idList_EN", fontRatio);
        idListFont_TW = Theme.getFont("BrokerSearch_idList_TW", fontRatio);
        idListFont_CN = Theme.getFont("BrokerSearch_idList_CN", fontRatio);
        brokerNoLabelFont_EN = Theme.getFont("BrokerSearch_numLabel_EN", fontRatio);
        brokerNoLabelFont_TW = Theme.getFont("BrokerSearch_numLabel_TW", fontRatio);
        brokerNoLabelFont_CN = Theme.getFont("BrokerSearch_numLabel_CN", fontRatio);
        idInputBoxFont = Theme.getFont("BrokerSearch_idInputBox", fontRatio);

        // TOP PANEL
        int width = new Double(80.0 * displayRatioX).intValue();
        int height = new Double(15.0 * displayRatioY).intValue();

        brokerNo.setSize(width, height);
        idInputBox.setPreferredSize(width, height);

        // CENTRAL PANEL
        height = new Double(300.0 * displayRatioY).intValue();
        brokerIDList.setPreferredSize(width, height);

        // LEFT BOTTOM PANEL
        width = new Double(50.0 * displayRatioX).intValue();
        height = new Double(20.0 * displayRatioY).intValue();

        bidHeader.setPreferredSize(width, height);
        askHeader.setPreferredSize(width, height);

        // TOP PANEL
        idInputBox.setFont(idInputBoxFont);

        for(int i = 0; i < 3; i++)
        {
            width = new Double(tableColumnWidth[i] * fontRatio).intValue();
            bidTable.setColumnWidth(i, width);
        }
        bidTable.setFont(dataFont_EN);
        bidTable.setCellFont(dataFont_EN);
        // Math.ceil rounds row heights up, e.g. 16 x 1.33 = 21.28 gives 22, so rows never shrink
        // below the scaled size.
        bidTable.setRowHeight((int) Math.ceil(displayRatioY * 16.0), false);
        bidTable.setHeaderHeight((int) Math.ceil(displayRatioY * 20.0));

        for(int i = 0; i < 3; i++)
        {
            width = new Double(tableColumnWidth[i] * displayRatioX).intValue();
            askTable.setColumnWidth(i, width);
        }
        askTable.setFont(dataFont_EN);
        askTable.setCellFont(dataFont_EN);
        askTable.setRowHeight((int) Math.ceil(displayRatioY * 16.0), false);
        askTable.setHeaderHeight((int) Math.ceil(displayRatioY * 20.0));

        // ===================================================================
        synchronized(getTreeLock())
        {
            validateTree();
        }

        // The header, label and list fonts are applied only in setLocale, so it is run again to
        // use the fonts just loaded.
        try
        {
            setLocale(locale);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads theme colours into the colour fields and paints the panels, label, input box, combo
     * box, ID list, headers and tables with them. reloadData reads the spread and data colour
     * fields for every cell it writes, which is why it is called at the end: without it the
     * existing rows would keep the old cell colours.
     */
    public void loadColorScheme()
    {
        Color appBg = Theme.getColor("Common_app_bg");
        Color appFg = Theme.getColor("Common_app_fg");

        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objFg = Theme.getColor("Common_obj_fg1");

        bgColor = appBg;
        fgColor = appFg;

        brokerNoLabelBG = appBg;
        brokerNoLabelFG = appFg;

        bidFG = Theme.getColor("Common_bidHeader_fg");
        bidBG = Theme.getColor("Common_bidHeader_bg");
        bidDataFG = Theme.getColor("Common_bid_fg");
        bidDataBG = Theme.getColor("Common_bid_bg");
        bidSpreadFG = Theme.getColor("BrokerSearch_bidSpread_fg");
        bidSpreadBG = Theme.getColor("BrokerSearch_bidSpread_bg");

        askFG = Theme.getColor("Common_askHeader_fg");
        askBG = Theme.getColor("Common_askHeader_bg");
        askDataFG = Theme.getColor("Common_ask_fg");
        askDataBG = Theme.getColor("Common_ask_bg");
        askSpreadFG = Theme.getColor("BrokerSearch_askSpread_fg");
        askSpreadBG = Theme.getColor("BrokerSearch_askSpread_bg");

        this.getContentPane().setBackground(bgColor);
        this.getContentPane().setForeground(fgColor);

        topPanel.setBackground(bgColor);
        topLeftPanel.setBackground(bgColor);
        centerPanel.setBackground(bgColor);
        idPanel.setBackground(bgColor);
        queuePanel.setBackground(bgColor);
        leftPanel.setBackground(bgColor);
        brokerNo.setBackground(brokerNoLabelBG);
        brokerNo.setForeground(brokerNoLabelFG);
        brokerNo.setBorderColor(brokerNoLabelBG);
        idInputBox.setBackground(bgColor);
        idInputBox.setForeground(fgColor);
        brokerNameList.setBackground(bgColor);
        // The combo box's first child component is given the look-and-feel "control" colour
        // instead of bgColor.
        brokerNameList.getComponent(0).setBackground(UIManager.getColor("control"));
        brokerNameList.setForeground(fgColor);

        brokerIDList.setBackground(objBg);
        brokerIDList.setForeground(objFg);

        bidHeader.setBackground(bidBG);
        bidHeader.setForeground(bidFG);
        bidTable.setBackground(bidDataBG);
        bidTable.setForeground(bidDataFG);
        bidTable.setHeaderBackground(bidBG);
        bidTable.setHeaderForeground(bidFG);
        leftPanel.setBackground(bidBG);

        askHeader.setBackground(askBG);
        askHeader.setForeground(askFG);
        askTable.setBackground(askDataBG);
        askTable.setForeground(askDataFG);
        askTable.setHeaderBackground(askBG);
        askTable.setHeaderForeground(askFG);
        rightPanel.setBackground(askBG);

        // repaint the data in recent update instead of blank
        this.reloadData();
    }

    /**
     * names holds the broker's name per language and is indexed by locale, so names[1] is used
     * when locale is 1; key is the broker ID and searchCode is SEARCH_CODE_ALL or
     * SEARCH_CODE_INDIVIDUAL. With a non-empty key it interrupts the current RequestThread, blanks
     * both tables, builds a new RequestThread, selects the name, rebuilds the ID list with the ALL
     * entry first and then the broker's IDs, and selects the key or ALL. The last page is stored
     * even when key is null or empty, e.g. key "1234" with code "0" stores "1234-0".
     */
    public void changePage(String[] names, String key, String searchCode)
    {

        // The old polling thread is interrupted before a new one is made, so only the latest
        // search keeps running.
        if(requestThread != null)
            requestThread.interrupt();
        if(key != null && key.compareTo("") != 0)
        {
            // Keeps the ID list listener quiet while this method fills and selects the list.
            disableListener = true;

            searchAll = searchCode;
            reloadData(this.emptyList, this.emptyList); // Clear previous information
            requestThread = new RequestThread(this, requestURL, key, searchCode, this.pollingFrequency);
            // broker name
            int nameIndex = 0;
            // Locale 0, 1 and 2 pick the same index in names; any other value leaves index 0.
            switch(locale)
            {
                case 0 :
                    nameIndex = 0;
                    break;
                case 1 :
                    nameIndex = 1;
                    break;
                case 2 :
                    nameIndex = 2;
                    break;
            }
            String selectedName = names[nameIndex];
            brokerNameList.setVisible(false);
            // Selecting the name fires itemStateChanged, which only calls setIDSearchAll when the
            // input box text differs from the broker's last ID.
            brokerNameList.setSelectedItem(selectedName);
            brokerNameList.setVisible(true);

            //broker id list
            Vector ids = (Vector) DataBridge.brokerIDListHash.get(selectedName);
            brokerIDList.removeAllItems();

            switch(locale)
            {
                case 0 :
                    brokerIDList.add(idList_ALL_EN);
                    break;
                case 1 :
                    brokerIDList.add(idList_ALL_TW);
                    break;
                case 2 :
                    brokerIDList.add(idList_ALL_CN);
                    break;
            }

            if(ids != null)
            {
                for(int i = 0; i < ids.size(); i++)
                {
                    brokerIDList.add((String) ids.elementAt(i));

                }
            }

            // select id
            if(searchCode.compareTo(SEARCH_CODE_ALL) != 0)
            {
                String items[] = brokerIDList.getItems();
                for(int i = 0; i < items.length; i++)
                {
                    if(items[i].compareTo(key) == 0)
                    {
                        brokerIDList.select(i);
                        break;
                    }
                }
            }
            else
            {
                // Row 0 is the ALL entry.
                brokerIDList.select(0);
            }
            disableListener = false;
        }

        // Store the last page number into the profile for its next reload
        DataBridge.setLastPage(this.getAppId(), key + "-" + searchCode);
    }

    /**
     * Synchronized like reloadData(), so a new pair of lists cannot be swapped in while the tables
     * are being drawn from the old ones; the given vectors are stored as they are and then drawn.
     */
    public synchronized void reloadData(Vector bidData, Vector askData)
    {
        bidList = bidData;
        askList = askData;
        reloadData();
    }

    /**
     * Counts the rows reloadData will draw for bidList: one per record plus one spread row for
     * each spread level first reached, since currentSpread never goes back. Example: spreads 0, 2,
     * 2, 5 give 1 + (2 + 1) + 1 + (3 + 1) = 9 rows. A null list gives 0.
     */
    public int calcBidTableSize()
    {
        int j = 0; // row
        int currentSpread = 1;

        if(bidList != null)
        {
            for(int i = 0; i < bidList.size(); i++)
            {
                ResultRecord record = (ResultRecord) bidList.elementAt(i);
                while(currentSpread <= record.spread)
                {
                    j++;
                    currentSpread++;
                }
                j++;
            }
            return j;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Same counting rule for askList; it must match the ask loop in reloadData so that every row
     * that loop writes falls inside the row count set there.
     */
    public int calcAskTableSize()
    {
        int j = 0; // row
        int currentSpread = 1;

        if(askList != null)
        {
            for(int i = 0; i < askList.size(); i++)
            {
                ResultRecord record = (ResultRecord) askList.elementAt(i);
                while(currentSpread <= record.spread)
                {
                    j++;
                    currentSpread++;
                }
                j++;
            }
            return j;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Redraws both tables from bidList and askList. Before each record, a marker row is added for
     * every spread level from currentSpread up to record.spread, with only column 1 set to a label
     * such as "-2s" for bid or "+2s" for ask; each record then gets its code, its name in the
     * current language and its formatted price. A null list leaves that table as it was.
     */
    public synchronized void reloadData()
    {
        int j = 0; // row
        int currentSpread = 1;

        if(bidList != null)
        {
            // Rows are emptied and the count is set from calcBidTableSize, which follows the loop
            // below step for step, so each row index j written here exists.
            bidTable.doEmptyAll(false);
            bidTable.setRowCount(this.calcBidTableSize());

            for(int i = 0; i < bidList.size(); i++)
            {
                ResultRecord record = (ResultRecord) bidList.elementAt(i);
                while(currentSpread <= record.spread)
                {
                    String[] data = new String[3];
                    switch(locale)
                    {
                        case 0 :
                            data[1] = Formatter.packSpaceAtFront("-" + currentSpread + "s", 13, ' ');
                            break;
                        case 1 :
                            data[1] = Formatter.packSpaceAtFront("-" + currentSpread + "s", 15, ' ');
                            break;
                        case 2 :
                            data[1] = Formatter.packSpaceAtFront("-" + currentSpread + "s", 15, ' ');
                            break;
                    }
                    for(int k = 0; k < 3; k++)
                    {

                        bidTable.setCellBackground(j, k, bidSpreadBG);
                        bidTable.setCellForeground(j, k, bidSpreadFG);
                    }
                    bidTable.setCellValue(j, 1, data[1]);
                    j++;
                    currentSpread++;
                }

                String[] data = new String[3];
                // The trailing space after the code is removed again by the trim in the mouse
                // press handler.
                data[0] = record.stockCode + " ";
                switch(locale)
                {
                    case 0 :
                        data[1] = record.name_EN;
                        break;
                    case 1 :
                        data[1] = record.name_TW;
                        break;
                    case 2 :
                        data[1] = record.name_CN;
                        break;
                }
                data[2] = Formatter.formatPrice(record.price);

                for(int k = 0; k < 3; k++)
                {
                    bidTable.setCellBackground(j, k, bidDataBG);
                    bidTable.setCellForeground(j, k, bidDataFG);
                    bidTable.setCellValue(j, k, data[k]);

                }

                j++;
            }
        }
        //--------ASK List---------

        j = 0; // row
        currentSpread = 1;

        if(askList != null)
        {
            askTable.doEmptyAll(false);
            askTable.setRowCount(this.calcAskTableSize());

            for(int i = 0; i < askList.size(); i++)
            {
                ResultRecord record = (ResultRecord) askList.elementAt(i);
                while(currentSpread <= record.spread)
                {
                    String[] data = new String[3];
                    switch(locale)
                    {
                        case 0 :
                            // Ask markers use widths 15 and 17, two more than the matching bid
                            // widths.
                            data[1] = Formatter.packSpaceAtFront("+" + currentSpread + "s", 15, ' ');
                            break;
                        case 1 :
                            data[1] = Formatter.packSpaceAtFront("+" + currentSpread + "s", 17, ' ');
                            break;
                        case 2 :
                            data[1] = Formatter.packSpaceAtFront("+" + currentSpread + "s", 17, ' ');
                            break;
                    }
                    for(int k = 0; k < 3; k++)
                    {
                        askTable.setCellBackground(j, k, askSpreadBG);
                        askTable.setCellForeground(j, k, askSpreadFG);
                    }
                    askTable.setCellValue(j, 1, data[1]);
                    j++;
                    currentSpread++;
                }

                String[] data = new String[3];
                data[0] = record.stockCode + " ";
                switch(locale)
                {
                    case 0 :
                        data[1] = record.name_EN;
                        break;
                    case 1 :
                        data[1] = record.name_TW;
                        break;
                    case 2 :
                        data[1] = record.name_CN;
                        break;
                }
                data[2] = Formatter.formatPrice(record.price);
                for(int k = 0; k < 3; k++)
                {

                    askTable.setCellBackground(j, k, askDataBG);
                    askTable.setCellForeground(j, k, askDataFG);
                    askTable.setCellValue(j, k, data[k]);
                }
                j++;
            }
        }
    }

    /**
     * Unregisters from the blinker, stops polling, stops, closes and drops both tables, clears the
     * input box, interrupts the init thread if it is still alive and removes the DataBridge
     * registration. After this bidTable and askTable are null; the mouse handlers check for that.
     */
    public void stop()
    {
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
        if(cb != null)
        {
            cb.DeregCell(this);
            cb.StopThreadIfNoReg();
        }

        if(requestThread != null)
        {
            requestThread.interrupt();
            requestThread = null;
        }

        if(bidTable != null)
        {
            bidTable.StopFlashTable();
            bidTable.close();
            bidTable = null;
        }

        if(askTable != null)
        {
            askTable.StopFlashTable();
            askTable.close();
            askTable = null;
        }

        idInputBox.setText("");

        // The thread is only interrupted while alive; a finished thread keeps its reference.
        if(initBrokerThread != null && initBrokerThread.isAlive())
        {
            initBrokerThread.interrupt();
            initBrokerThread = null;
        }

        DataBridge.removeInfoClient(this, this.getAppId());
    }

    /**
     * Re-applies firstID to the input box whatever the value of ready. Unlike initBrokerIds, when
     * firstID has no '-' suffix it falls back to the current searchAll code: with firstID "1234"
     * and searchAll "1" it calls setIDSearchAll("1234"), while "1234-0" is stripped to "1234" and
     * sent to setID.
     */
    public void dsReady(boolean ready) throws Exception
    {
        if(firstID != null && firstID.compareTo("") != 0)
        {
            // check last input ID search all
            boolean hasSuffix = firstID.charAt(firstID.length() - 2) == '-';
            boolean searchAll = hasSuffix ? firstID.endsWith("-1") : SEARCH_CODE_ALL.equals(this.searchAll);
            if(hasSuffix)
                firstID = firstID.substring(0, firstID.length() - 2);
            if(searchAll)
            {
                idInputBox.setIDSearchAll(firstID);
            }
            else
            {
                idInputBox.setID(firstID);
            }
        }
    }

    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception
    {
    }

    /**
     * Fixed id used as the key for init parameters, the saved last page and the DataBridge
     * registration.
     */
    public int getAppId()
    {
        return 15;
    }

    /**
     * Locale 0 selects the _EN fields, 1 the _TW fields and 2 the _CN fields. The applet is hidden
     * during the change; the broker lists are rebuilt with disableListener2 set so combo events
     * are ignored, then header, label and list fonts and texts are swapped and the rows are
     * redrawn so names come from the matching language and spread labels get that language's
     * widths. Any other value only stores the locale and redraws.
     */
    public void setLocale(int id_Locale) throws Exception
    {
        this.setVisible(false);
        this.locale = id_Locale;
        disableListener2 = true;
        this.reloadBrokerLists();

        switch(locale)
        {
            case 0 :
                bidHeader.setFont(headerFont_EN);
                bidHeader.setValue(bidHeader_EN);
                bidTable.setHeaderFont(subHeaderFont_EN);
                for(int i = 0; i < 3; i++)
                    bidTable.setHeaderValue(i, bidTableHeader_EN[i]);
                bidTable.setCellFont(1, dataFont_EN);
                askHeader.setFont(headerFont_EN);
                askHeader.setValue(askHeader_EN);
                askTable.setHeaderFont(subHeaderFont_EN);
                for(int i = 0; i < 3; i++)
                    askTable.setHeaderValue(i, askTableHeader_EN[i]);
                askTable.setCellFont(1, dataFont_EN);
                brokerNo.setFont(brokerNoLabelFont_EN);
                brokerNo.setValue(brokerNameLabel_EN);
                brokerIDList.setFont(idListFont_EN);
                break;
            case 1 :
                bidHeader.setFont(headerFont_TW);
                bidHeader.setValue(bidHeader_TW);
                bidTable.setHeaderFont(subHeaderFont_TW);
                for(int i = 0; i < 3; i++)
                    bidTable.setHeaderValue(i, bidTableHeader_TW[i]);
                bidTable.setCellFont(1, dataFont_TW);
                askHeader.setFont(headerFont_TW);
                askHeader.setValue(askHeader_TW);
                askTable.setHeaderFont(subHeaderFont_TW);
                for(int i = 0; i < 3; i++)
                    askTable.setHeaderValue(i, askTableHeader_TW[i]);
                askTable.setCellFont(1, dataFont_TW);
                brokerNo.setFont(brokerNoLabelFont_TW);
                brokerNo.setValue(brokerNameLabel_TW);
                brokerIDList.setFont(idListFont_TW);
                break;
            case 2 :
                bidHeader.setFont(headerFont_CN);
                bidHeader.setValue(bidHeader_CN);
                bidTable.setHeaderFont(subHeaderFont_CN);
                for(int i = 0; i < 3; i++)
                    bidTable.setHeaderValue(i, bidTableHeader_CN[i]);
                bidTable.setCellFont(1, dataFont_CN);
                askHeader.setFont(headerFont_CN);
                askHeader.setValue(askHeader_CN);
                askTable.setHeaderFont(subHeaderFont_CN);
                for(int i = 0; i < 3; i++)
                    askTable.setHeaderValue(i, askTableHeader_CN[i]);
                askTable.setCellFont(1, dataFont_CN);
                brokerNo.setFont(brokerNoLabelFont_CN);
                brokerNo.setValue(brokerNameLabel_CN);
                brokerIDList.setFont(idListFont_CN);
                break;
        }

        // Redraw must come after locale is stored, since reloadData picks names and marker widths
        // by locale.
        this.reloadData();
        disableListener2 = false;
        this.setVisible(true);
        this.validate();
        this.repaint();
        leftPanel.validate();
        leftPanel.repaint();
        rightPanel.validate();
        rightPanel.repaint();
    }

    /**
     * Refills the name combo box from DataBridge's list for the current language, with the
     * localised prompt first, renames the ALL entry and reselects the previously selected ID row.
     * To keep the same broker across languages it looks up the old name's IDs, takes the last one,
     * parses it as an int to key brokerNameHash, and selects that entry's name at nameIndex,
     * falling back to the English name when that one is null; e.g. last ID "0123" gives key "123".
     * It returns at once if either DataBridge hash is missing.
     */
    public void reloadBrokerLists()
    {
        // -------------------- Broker Name List --------------------
        Hashtable NameHash = DataBridge.brokerNameHash;
        Hashtable brokerIDListHash = DataBridge.brokerIDListHash;
        if(NameHash == null || brokerIDListHash == null)
            return;

        // Captured before the combo box is emptied, as removeAllItems loses the selection.
        String selectedName = (String) brokerNameList.getSelectedItem();
        int selectedNameIndex = brokerNameList.getSelectedIndex();
        int selectedID = brokerIDList.getSelectedIndex();

        Vector list = null;

        int nameIndex = 0;
        String defaultName = "";

        switch(locale)
        {
            case 0 :
                brokerNameList.setFont(brokerNameFont_EN);
                list = DataBridge.brokerList_EN;
                // Only renamed when the list already holds items, since index 0 is then the ALL
                // entry.
                if(brokerIDList.getItemCount() > 0)
                    brokerIDList.setItemat(idList_ALL_EN, 0);
                defaultName = defaultName_EN;
                break;
            case 1 :
                brokerNameList.setFont(brokerNameFont_TW);
                list = DataBridge.brokerList_TW;
                if(brokerIDList.getItemCount() > 0)
                    brokerIDList.setItemat(idList_ALL_TW, 0);
                nameIndex = 1;
                defaultName = defaultName_TW;
                break;
            case 2 :
                brokerNameList.setFont(brokerNameFont_CN);
                list = DataBridge.brokerList_CN;
                if(brokerIDList.getItemCount() > 0)
                    brokerIDList.setItemat(idList_ALL_CN, 0);
                nameIndex = 2;
                defaultName = defaultName_CN;
                break;
        }
        // Lets the ID list listener accept this reselect, which it would otherwise skip.
        issetLocale = true;
        brokerIDList.select(selectedID);
        issetLocale = false;

        if(list != null)
        {
            brokerNameList.setVisible(false);
            brokerNameList.removeAllItems();
            brokerNameList.addItem(defaultName);

            for(int i = 0; i < list.size(); i++)
            {
                brokerNameList.addItem((String) list.elementAt(i));
            }

            brokerNameList.setVisible(true);

            // Index 0 is the prompt, so only a real broker selection is carried into the new
            // language; otherwise the prompt is selected.
            if(selectedNameIndex > 0)
            {
                if(selectedName != null)
                {
                    Vector ids = (Vector) brokerIDListHash.get(selectedName);
                    if(ids != null)
                    {
                        Object nameList = NameHash.get("" + Integer.parseInt((String) ids.elementAt(ids.size() - 1)));
                        if(nameList != null)
                        {
                            String n = ((String[]) (String[]) nameList)[nameIndex];
                            if(n == null)
                            {
                                n = ((String[]) (String[]) nameList)[0];
                            }
                            brokerNameList.setSelectedItem(n);
                        }
                    }
                }
                else
                    brokerNameList.setSelectedIndex(0);
            }
            else
                brokerNameList.setSelectedIndex(0);
        }
    }

    /**
     * Ignored until initBrokerIds sets takeStateChangeEffect, and while setLocale rebuilds the
     * lists. Picking a real broker name searches all its IDs through its last ID unless the input
     * box already holds that ID; picking the prompt clears the page. Exceptions are printed rather
     * than passed on.
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        if(!takeStateChangeEffect || disableListener2)
            return;

        Object src = itemEvent.getSource();
        // Only the SELECTED half of a selection change is handled, so one pick causes one search.
        if(src == brokerNameList && itemEvent.getStateChange() == ItemEvent.SELECTED)
        {
            try
            {
                if(brokerNameList.getSelectedIndex() > 0)
                {
                    String selectedName = (String) brokerNameList.getSelectedItem();
                    Vector idList = (Vector) DataBridge.brokerIDListHash.get(selectedName);

                    if(idList != null)
                    {
                        // The last ID of a broker stands for the broker, as in the ID list
                        // listener and reloadBrokerLists.
                        String selectedID = (String) idList.elementAt(idList.size() - 1);
                        if(idInputBox.getText().compareTo(selectedID) != 0)
                        {
                            idInputBox.setIDSearchAll(selectedID);
                        }
                    }
                }
                else
                {
                    this.clear();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    // implements the IBlinkPage Interface
    public void blinking()
    {
        // A visible header label whose timeStamp is more than 1000 ms old has its highlight turned
        // off on this call.
        long now = System.currentTimeMillis();

        for(CellLabel _label : vecCellLabel)
        {
            if(_label.isVisible() && now - _label.timeStamp > 1000)
            {
                _label.turnOffHighlight();
            }
        }
    }

    // implements the IBlinkPage Interface
    public String getBlinkingPageID()
    {
        // Same text as workspaceName; the two tables register their own IDs,
        // "BrokerSearch_bidTable" and "BrokerSearch_askTable".
        return "BrokerSearch_";
    }

    /**
     * Empties the input box, both tables (row count 0) and the ID list, stops polling and empties
     * the held bid and ask lists; unlike changePage it stores no last page.
     */
    public void clear()
    {
        idInputBox.clearID();
        bidTable.doEmptyAll(false);
        bidTable.setRowCount(0);
        askTable.doEmptyAll(false);
        askTable.setRowCount(0);
        // -- Reset the Broker ID List
        brokerIDList.removeAllItems();

       
        if(requestThread != null)
            requestThread.interrupt();
        requestThread = null;

        // The vectors are emptied in place, so a later reloadData() finds no records and draws no
        // rows.
        bidList.removeAllElements();
        askList.removeAllElements();
    }

    public void print()
    {
        // The page passes itself to the printer, which can read its public fields such as title
        // and the two tables.
        new BrokerSearchPrinter(this);
    }
}
