/*
 * Shows one instrument's quote row (nominal, change, percent change, turnover, fund flow) above an
 * LPPanel, with a code box and a drop-down of preset warrant pages. init builds the widgets, picks
 * a starting page and registers with DataBridge. Once the data source is ready, setPage puts a
 * code or RIC into the menu or the code box, and changePage turns the box text into a RIC and
 * swaps the subscription. DataBridge then feeds extractInfo: an R14 snapshot refills pageInfo and
 * redraws through reloadData, field updates refresh single cells through updateTable, and an error
 * goes back to the last stored page. The menu, the code box and selectedChoice are kept in step,
 * with disableListener muting item events while the code itself changes the menu.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.lp.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.StreamDataParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Menu index 0 is a stock entry named after whatever non-preset instrument is loaded. Indices from
 * 1 follow the parallel arrays pageNo, ricName, pullDownMenuName and showUdrly, which is why every
 * lookup loop over them starts at 1.
 */
public class LPConByUnderlying extends JApplet implements IInfoClient, PageDisplay, MouseListener, ItemListener {

    //WorkspaceName 
    public final static String workspaceName = "LPPanel_"; 
    //定义applet的appid
    protected int appID = 52;
    //定义可以加载的页面类型
    private final static String[] REC_TYPE = {"1", "6"};
    //UnderlyingTable头
    private String[][] tableHeaderTxt = {{"Nom", "Chg $", "Chg %", "T'over", "FF"}, {"現價", "升跌$", "升跌%", "總成交", "資金"}, {"现价", "升跌$", "升跌%", "总成交", "资金"}};
    //下拉列表对应的代码
    private static String[] pageNo = null;
    //下拉列表对应的RIC
    private static String[] ricName = null;
    //下拉列表名称
    private static String[][] pullDownMenuName = null;
    //Warrant是否显示底层资产
    private static boolean[] showUdrly = null;
    private JPanel pageInputPanel;
    private JPanel topPanel;
    private PageInputBox pageInputBox;
    private WideComboBox pullDownMenu;
    private InfoTable table;
    private LPPanel lpPanel;
    /**
     * Index 0, 1 or 2 into every per-language array here: English, traditional and simplified
     * Chinese, matching the header text rows and the _EN, _TW and _CN fonts.
     */
    private int locale = 0;
    private double displayRatioX = 1;
    private double displayRatioY = 1;
    /**
     * The table has one data row; rescale sizes the table at two row heights.
     */
    private int tableTotalRow = 1;
    private int blinkPeriod = 2000; //消息闪动时间
    private int tableHeaderSize;
    /**
     * Set while code changes the drop-down's items or selection so that itemStateChanged ignores
     * the events this fires; every setter resets it to false afterwards.
     */
    private boolean disableListener = false;
    /**
     * Menu index of the loaded page and the index into showUdrly; -1 until the first changePage,
     * which always replaces it because it picks 0 or a positive index.
     */
    private int selectedChoice = -1;
    /**
     * Code of the last non-preset instrument shown as menu entry 0; null until reloadData first
     * runs with entry 0 selected, and itemStateChanged refuses entry 0 while it is null.
     */
    private String stockPageNo;
    /**
     * Labels for menu entry 0, one per locale, filled by reloadData.
     */
    private String[] stockName;
    /**
     * Page loaded once the data source is ready; setDefaultPage must run before init for init to
     * keep it instead of deriving one.
     */
    private String defaultPage;
    /**
     * RIC currently subscribed; messages about any other RIC are ignored, and stop unsubscribes
     * it.
     */
    protected String currentRic = null;
    private boolean indexWarrant = false;
    /**
     * True from each request or reconnect until the matching R14 snapshot has been handled; field
     * updates are applied whatever its value.
     */
    private boolean waitingR14 = true;
    // 保存当前页面的数据字典
    private PageInfo pageInfo = new PageInfo();
    // 代码框字体
    private Font codeFont;
    // 产品名称
    private Font[] productNameFont;
    // Underlying表头字体
    private Font[] tableFont;
    // Underlying表格数据字体
    private Font tableDataColFont;

    /**
     * Builds the layout, then chooses defaultPage and registers with DataBridge. The page is
     * requested now only if the data source is already ready; otherwise the code box stays
     * disabled and dsReady loads the page later.
     */
    @Override
    public void init() {
        tableHeaderSize = tableHeaderTxt[0].length; //Underlying表头列数

        tableFont = new Font[3];
        productNameFont = new Font[3];
        stockName = new String[]{"", "", ""};

        // Parallel arrays from shared constants: one index gives a preset's code, its RIC, its
        // names per locale and whether its quote row is shown.
        pageNo = DropDownListConstants.WARRANT_PAGE_NO;
        ricName = DropDownListConstants.WARRANT_RIC;
        pullDownMenuName = DropDownListConstants.WARRANT_NAME;
        showUdrly = DropDownListConstants.WARRANT_SHOW_UDRLY;
        this.setLayout(new BorderLayout());
        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());

        // 构造代码框
        pageInputPanel = new JPanel();
        pageInputPanel.setLayout(new BorderLayout());
        pageInputBox = new PageInputBox(LPConByUnderlying.this);
        pageInputPanel.add(pageInputBox, BorderLayout.WEST);

        pullDownMenu = new WideComboBox();
        //下拉列表最多显示11行
        pullDownMenu.setMaximumRowCount(11);
        pageInputPanel.add(pullDownMenu, BorderLayout.CENTER);
        topPanel.add(pageInputPanel, BorderLayout.NORTH);
        // 构造数据栏table及其属性

        table = new InfoTable(tableTotalRow, tableHeaderSize);
        // A single fixed row with no sorting, gridlines, focus, row highlight or vertical scroll
        // bar.
        table.set3DHeader(true);
        table.setCellFocus(false);
        table.setShowGridline(false);
        table.setEnableSorting(false);
        table.setEnableMouseHighlightRow(false);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        //涨跌列按正负变色
        table.setChangeColumn(1);
        table.setChangeColumn(2);
        table.setChangeColumn(4);

        // Every column is right-aligned; only Nom (0) and T'over (3) flash, the two columns that
        // updateTable draws with highlightChange.
        for (int i = 0; i < table.getTotalColumn(); i++) {
            table.setColumnAlignment(i, JLabel.RIGHT);
            if (i == 0 || i == 3) {
                for (int j = 0; j < tableTotalRow; j++) {
                    table.setCellFlashEnable(j, i, true);
                    table.setCellFlashTime(j, i, blinkPeriod);
                    table.setCellFlashType(j, i, 1);
                }
            }
        }
        topPanel.add(table, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);
        //LPPanel
        lpPanel = new LPPanel(null, false, false, null, 54);
        add(lpPanel, BorderLayout.CENTER);

        // With no page set from outside, reuse the page last shown by the application that is
        // current in DataBridge. Apps 2, 24 and 5 pass it on only when their stored page has
        // record type 1 or 6; apps 7, 25 and 94 always pass it on.
        if (defaultPage == null || defaultPage.equals("")) {
            int appid = DataBridge.getCurrentAppID();
            switch (appid) {
                case 2:
                case 24:
                    if (DataBridge.singleStockPageInfo != null) {
                        String rec_type = DataBridge.singleStockPageInfo.REC_TYPE;
                        if (rec_type != null) {
                            boolean correctType = false;
                            for (int i = 0; i < REC_TYPE.length; i++) {
                                if (rec_type.equals(REC_TYPE[i])) {
                                    correctType = true;
                                    break;
                                }
                            }
                            if (correctType) {
                                defaultPage = DataBridge.getLastPage(appid);
                            }
                        }
                    }
                    break;
                case 5:
                    if (DataBridge.transactionLogPageInfo != null) {
                        String rec_type = DataBridge.transactionLogPageInfo.REC_TYPE;
                        if (rec_type != null) {
                            boolean correctType = false;
                            for (int i = 0; i < REC_TYPE.length; i++) {
                                if (rec_type.equals(REC_TYPE[i])) {
                                    correctType = true;
                                    break;
                                }
                            }
                            if (correctType) {
                                defaultPage = DataBridge.getLastPage(5);
                            }
                        }
                    }
                    break;
                case 7:
                case 25:
                case 94:
                    defaultPage = DataBridge.getLastPage(appid);
                    break;
            }
        }
        // Any remaining gap falls back to this applet's own last page under appID.
        if (defaultPage == null) {
            defaultPage = DataBridge.getLastPage(appID);
        }
        // A trailing .HK is stripped so the box holds a code, and anything of three characters or
        // fewer, or null, becomes "1": "0700.HK" turns into "0700", while "700" turns into "1".
        if (defaultPage != null && defaultPage.trim().length() > 3) {
            if (defaultPage.endsWith(".HK")) {
                defaultPage = defaultPage.substring(0, defaultPage.length() - ".HK".length());
            }
        } else {
            defaultPage = "1";
        }
        // Registers for DataBridge messages under appID before any page is requested.
        DataBridge.setInfoClient(this, appID);
        pullDownMenu.addItemListener(this);
        if (DataBridge.checkDSReady()) {
            setPage(defaultPage);
        } else {
            // While the box is disabled, setPage does nothing; dsReady re-enables it.
            pageInputBox.setEnabled(false);
        }
    }

    /**
     * Accepts a preset RIC, or a code with or without .HK. A preset goes to the menu, whose item
     * event makes itemStateChanged write that preset's code into the box; anything else is written
     * into the box directly. The subscription itself is changed only by changePage. Any failure,
     * such as a null pageno, is printed and swallowed.
     */
    public void setPage(String pageno) {
        try {
            if (pageInputBox.isEnabled()) {
                int menuIdx = -1;
                int i = pageno.indexOf(".HK");
                // A string without .HK is first tried as a preset RIC, which is swapped for its
                // code.
                if (i <= -1) { //按RIC查找对应的代码
                    for (int x = 1; x < ricName.length; x++) {
                        if (ricName[x].equals(pageno)) {
                            pageno = pageNo[x];
                            menuIdx = x;
                            break;
                        }
                    }
                } else {//以.HK结尾则去掉后缀
                    // Cuts at the first .HK: "0005.HK" becomes "0005".
                    pageno = pageno.substring(0, i);
                }
                // The code is then matched against preset codes from index 1, so entry 0 is never
                // picked here.
                if (menuIdx == -1) { //按代码查找下拉列表项
                    for (int x = 1; x < pageNo.length; x++) {
                        if (pageNo[x].equals(pageno)) {
                            menuIdx = x;
                            break;
                        }
                    }
                }
                if (menuIdx > -1) {
                    pullDownMenu.setSelectedIndex(menuIdx);
                } else {
                    pageInputBox.setText(pageno);
                }
                pageInputBox.requestFocus();
            }
        } catch (Exception e) {
            System.out.println("[LPContribution] cannot set page : " + e + " page : " + pageno);
        }
    }

    /**
     * sendRequest takes the old RIC, then the new one; passing null as the new one drops the
     * current subscription. Afterwards the applet unregisters and shuts down table flashing, the
     * table and the LP panel.
     */
    @Override
    public void stop() {
        if (currentRic != null) {
            String unreg = currentRic;
            DataBridge.sendRequest(unreg, null, appID);
        }
        DataBridge.removeInfoClient(this, appID);
        table.StopFlashTable();
        table.close();
        lpPanel.dispose();
    }

    /**
     * Resubscribes the same RIC with no old one and re-arms waitingR14 so that the fresh snapshot
     * redraws the page.
     */
    public void reconnect() {
        waitingR14 = true;
        DataBridge.sendRequest(null, currentRic, appID);
    }

    /**
     * Packets are ISO-8859-1 text. Byte 0 is skipped, the digits up to the first comma are the
     * message type, and everything after the first '=' is the content. If the bytes from index 1
     * read "2,x=RIC,22,{3.5}", the type is 2 and the content is "RIC,22,{3.5}". Type 2 carries one
     * field update, 14 a snapshot and 15 an error; other types are ignored, and a non-numeric type
     * throws out of this method.
     */
    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        // message format : type,...=content
        int pos = 1;
        // Stops at the first comma (0x2c) or at the end of the packet.
        for (; (pos < sPacketLen) && (contentbuffer[pos] != 0x2c); pos++) {
        }
        String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
        short code = Short.parseShort(sMsgType, 10);
        // Continues from that comma to the first '=' (0x3d); the content begins one byte after it.
        for (; (pos < sPacketLen) && (contentbuffer[pos] != 0x3d); pos++) {
        }
        new String(contentbuffer, pos - 1, 1, "ISO-8859-1");
        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, "ISO-8859-1");
        switch (code) {
            case 2:
                // field update
                StringTokenizer st1 = new StringTokenizer(new String(content), ",");
                // Only exactly three tokens (RIC, fid, value) are accepted, so a value that
                // contains a comma is dropped and logged only in debug mode.
                if (st1 != null && st1.countTokens() == 3) {
                    String tmpStr = st1.nextToken();
                    if (tmpStr != null && tmpStr.trim().length() > 0) {
                        String currentMsgRic = tmpStr;
                        if (currentMsgRic != null && currentRic != null) {
                            // Updates for any RIC other than the subscribed one are silently
                            // ignored.
                            if (currentMsgRic.equals(currentRic)) {
                                tmpStr = st1.nextToken();
                                if (tmpStr != null && tmpStr.trim().length() > 0) {
                                    String fidStr = tmpStr;
                                    tmpStr = st1.nextToken();
                                    if (tmpStr != null && tmpStr.trim().length() > 0) {
                                        String valueStr = tmpStr;
                                        // Fid 1 carries the record type in braces, so "{6}" gives
                                        // "6". A type other than 1 or 6 is still accepted for a
                                        // preset RIC. Otherwise the view goes back to the last
                                        // stored page; an accepted RIC is stored as that last
                                        // page.
                                        if (fidStr.equals("1") && valueStr != null && valueStr.length() > 2) {
                                            int startIdx = valueStr.indexOf('{');
                                            int endIdx = valueStr.indexOf('}');
                                            String rectype = valueStr.substring(startIdx + 1, endIdx);
                                            boolean correctType = false;
                                            for (int i = 0; i < REC_TYPE.length; i++) {
                                                if (rectype.trim().equals(REC_TYPE[i])) {
                                                    correctType = true;
                                                    break;
                                                }
                                            }
                                            if (!correctType) {
                                                for (int i = 1; i < ricName.length; i++) {
                                                    if (currentRic.equals(ricName[i])) {
                                                        correctType = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!correctType) {
                                                setPage(DataBridge.getLastPage(appID));
                                            } else {
                                                DataBridge.setLastPage(appID, currentRic);
                                            }
                                        } else if (valueStr != null && valueStr.length() > 1) {
                                            int startIdx = valueStr.indexOf('{');
                                            int endIdx = valueStr.indexOf('}');
                                            String fidValue = valueStr.substring(startIdx + 1, endIdx);
                                            try {
                                                // Fids beyond the short range wrap rather than fail:
                                                // 65840 becomes 304.
                                                short fid = new Integer(fidStr).shortValue();
                                                pageInfo.setData(fid, fidValue);
                                                if (showUdrly[selectedChoice]) {
                                                    updateTable(fid, true);
                                                }
                                            } catch (Exception e) {
                                                System.out.println("[LPContribution] skip invalid fid:" + fidStr);
                                            }
                                        }
                                    } else if (DataBridge.isDebugMode()) {
                                        System.out.println("[LPContribution] skip content--- : " + content);
                                    }
                                } else if (DataBridge.isDebugMode()) {
                                    System.out.println("[LPContribution] skip content-- : " + content);
                                }
                            }
                        }
                    } else if (DataBridge.isDebugMode()) {
                        System.out.println("[LPContribution] skip content- : " + content);
                    }
                } else if (DataBridge.isDebugMode()) {
                    System.out.println("[LPContribution] skip content; : " + content + " size : " + st1.countTokens());
                }
                break;
            case 14:
                // Only the first R14 snapshot of currentRic after a request or reconnect is
                // applied. A snapshot for another RIC leaves the wait on.
                if (waitingR14) {
                    // decodeR14 returns values keyed by Short fid; fid 411 holds the snapshot's
                    // RIC.
                    HashMap data = StreamDataParser.decodeR14(contentbuffer, sPacketLen);
                    String msgRic = (String) data.get(new Short((short) 411));
                    if (currentRic != null && currentRic.compareTo(msgRic) == 0) {
                        //第一次获取到R14数据，为了避免多次刷新，才会进入
                        if (waitingR14) {
                            // The snapshot replaces every stored field rather than merging with
                            // earlier updates.
                            pageInfo.clearData();
                            pageInfo.setRic(msgRic);
                            Iterator fids = data.keySet().iterator();
                            while (fids.hasNext()) {
                                short fid = (Short) fids.next();
                                pageInfo.setData(fid, (String) data.get(new Short(fid)));
                            }
                            // Same record-type rule as the fid 1 update, applied to the snapshot's
                            // stored type. A rejected page goes back to the last stored page
                            // without redrawing; an accepted one is stored as the last page and
                            // fully redrawn.
                            boolean correctType = false;
                            for (int i = 0; i < REC_TYPE.length; i++) {
                                if (pageInfo.getRecType() != null && pageInfo.getRecType().trim().equals(REC_TYPE[i])) {
                                    correctType = true;
                                    break;
                                }
                            }
                            if (!correctType) {
                                for (int i = 1; i < ricName.length; i++) {
                                    if (currentRic.equals(ricName[i])) {
                                        correctType = true;
                                        break;
                                    }
                                }
                            }
                            if (!correctType) {
                                setPage(DataBridge.getLastPage(appID));
                            } else {
                                DataBridge.setLastPage(appID, currentRic);
                                reloadData(pageInfo);
                            }
                        }
                        // Cleared even when the page was rejected, so later snapshots of this RIC
                        // are ignored until the next changePage or reconnect.
                        waitingR14 = false;
                    }
                }
                break;
            case 15:
                // error for a RIC
                StringTokenizer strTkn1 = new StringTokenizer(new String(content), ",");
                // The content starts with the failing RIC; it needs at least two tokens, and only
                // an error for the subscribed RIC sends the view back to the last stored page.
                if (strTkn1 != null && strTkn1.countTokens() >= 2) {
                    String tmpStr = strTkn1.nextToken();
                    if (tmpStr != null && tmpStr.trim().length() > 0) {
                        String errorRic = tmpStr;
                        if (errorRic != null && currentRic != null && errorRic.equals(currentRic)) {
                            setPage(DataBridge.getLastPage(appID));
                        }
                    } else if (DataBridge.isDebugMode()) {
                        System.out.println("[LPContribution] skip content- : " + content);
                    }
                } else if (DataBridge.isDebugMode()) {
                    System.out.println("[LPContribution] skip content; : " + content + " size : " + strTkn1.countTokens());
                }
                break;
        }
    }

    /**
     * Case-insensitive match against preset codes from index 1; returns -1 for null or no match,
     * so any positive result is a preset.
     */
    private int getPositionByPageNo(String page) {
        if (page != null) {
            for (int i = 1; i < pageNo.length; i++) {
                if (page.equalsIgnoreCase(pageNo[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Redraws from a fully loaded pageInfo. With menu entry 0 selected, the instrument's three
     * names become that entry's labels (a missing name becomes empty), and the box text is kept as
     * stockPageNo before the menu is rebuilt. The five quote fields are then drawn without
     * flashing, or the row is blanked for presets that hide it. Finally the LP panel is pointed at
     * the same RIC.
     */
    public void reloadData(PageInfo pageInfo) {
        if (pageInfo != null) {
            if (pullDownMenu.getSelectedIndex() == 0) {
                if (pageInfo.getNameEN() != null) {
                    stockName[0] = pageInfo.getNameEN();
                } else {
                    stockName[0] = "";
                }
                if (pageInfo.getNameTW() != null) {
                    stockName[1] = pageInfo.getNameTW();
                } else {
                    stockName[1] = "";
                }
                if (pageInfo.getNameCN() != null) {
                    stockName[2] = pageInfo.getNameCN();
                } else {
                    stockName[2] = "";
                }
                stockPageNo = pageInputBox.getText();
                setPullDownMenuContent(locale);
            }
            if (showUdrly[selectedChoice]) {
                updateTable((short) 304, false);
                updateTable((short) 285, false);
                updateTable((short) 286, false);
                updateTable((short) 373, false);
                updateTable((short) 2260, false);
            } else {
                for (int i = 0; i < tableHeaderSize; i++) {
                    table.setCellValue(0, i, "");
                }
            }
            lpPanel.setPage(currentRic);
        }
    }

    /**
     * 根据FID获取对应的数据然后填充到InfoTable数据项中
     */
    public void updateTable(short fid, boolean highlightChange) {
        // Each fid maps to one cell of row 0: 304 nominal, 285 net change, 286 percent change, 373
        // turnover and 2260 fund flow. Any other fid leaves the table untouched, and a missing
        // value blanks its cell.
        switch (fid) {
            case 285:
                if (pageInfo.getNetChange() != null) {
                    table.setCellValue(0, 1, Formatter.formatPriceWithSign(pageInfo.getNetChange()));
                } else {
                    table.setCellValue(0, 1, "");
                }
                break;
            case 286:
                if (pageInfo.getPercentChange() != null) {
                    table.setCellValue(0, 2, Formatter.formatSign2Decimal(pageInfo.getPercentChange()));
                } else {
                    table.setCellValue(0, 2, "");
                }
                break;
            case 304:
                if (pageInfo.getNorminal() != null) {
                    // Only this cell and turnover pass highlightChange on, matching the columns
                    // that init set to flash.
                    table.setCellValue(0, 0, Formatter.formatUnsign2Decimal(pageInfo.getNorminal()), highlightChange);
                } else {
                    table.setCellValue(0, 0, "");
                }
                break;
            case 373:
                if (pageInfo.getTurnover() != null) {
                    table.setCellValue(0, 3, Formatter.format4SignificantDigit(pageInfo.getTurnover()), highlightChange);
                } else {
                    table.setCellValue(0, 3, "");
                }
                break;
            case 2260:
                if (pageInfo.getFundflow() != null) {
                    // The sign comes from a separate numeric parse: "1500" gets "+", "-1500" gets
                    // "-", and "0" or text that fails to parse gets none.
                    String sign = "";
                    try {
                        double value = new Double(pageInfo.getFundflow());
                        if (value > 0) {
                            sign = "+";
                        } else if (value < 0) {
                            sign = "-";
                        }
                    } catch (Exception e) {
                    }
                    table.setCellValue(0, 4, sign + Formatter.formatSign3SignificantDigit(pageInfo.getFundflow()));
                } else {
                    table.setCellValue(0, 4, "");
                }
                break;
        }
    }

    /**
     * Relabels the menu and the table headers for locale index 0, 1 or 2. The fonts come from the
     * arrays that rescale fills, so rescale has to have run first.
     */
    @Override
    public void setLocale(int id_Locale) throws Exception {
        this.locale = id_Locale;
        pullDownMenu.setFont(productNameFont[locale]);
        setPullDownMenuContent(locale);

        table.setHeaderFont(tableFont[locale]);
        for (int i = 0; i < tableHeaderSize; i++) {
            table.setHeaderValue(i, tableHeaderTxt[locale][i]);
        }
        lpPanel.setLocale(id_Locale);
    }

    /**
     * Re-enables the code box and loads defaultPage, unless DataBridge is in snapshot mode, where
     * the box only gets focus. The ready argument is not read.
     */
    @Override
    public void dsReady(boolean ready) throws Exception {
        pageInputBox.setEnabled(true);
        if (!DataBridge.snapshot) {
            setPage(defaultPage);
        } else {
            pageInputBox.requestFocus();
        }
    }

    /**
     * Reapplies the last stored ratios.
     */
    @Override
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * Fonts use the smaller ratio so text fits in both directions: ratios 1.5 and 1.2 give font
     * ratio 1.2, a 105 by 30 code box and 30-pixel table rows. The applet is hidden while sizes
     * change and is validated before it is shown again. setLocale runs last so the new fonts reach
     * the menu and the header.
     */
    @Override
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
        setVisible(false);
        codeFont = Theme.getFont("Common_pageInputBox", fontRatio);
        productNameFont[0] = Theme.getFont("Common_productName_EN", fontRatio);
        productNameFont[1] = Theme.getFont("Common_productName_TW", fontRatio);
        productNameFont[2] = Theme.getFont("Common_productName_CN", fontRatio);
        tableFont[0] = Theme.getFont("LPPanel_udrlyTbl_EN", fontRatio);
        tableFont[1] = Theme.getFont("LPPanel_udrlyTbl_TW", fontRatio);
        tableFont[2] = Theme.getFont("LPPanel_udrlyTbl_CN", fontRatio);
        // Data cells use the English table font whatever the locale.
        tableDataColFont = tableFont[0];

        // 缩放代码框
        int width = new Double(70 * displayRatioX).intValue();
        int height = new Double(25 * displayRatioY).intValue();
        this.pageInputBox.setPreferredSize(width, height);
        pageInputBox.setFont(codeFont);

        // 缩放table
        height = new Double(25.0 * displayRatioY).intValue();
        table.setRowHeight(height);
        // Preferred table height is two row heights, and its width reuses the code box width.
        table.setPreferredSize(new Dimension(width, height * 2));
        table.repaintHeader(displayRatioX);
        table.setCellFont(tableDataColFont);

        // 缩放lpPanel
        lpPanel.setDisplayRatio(displayRatioX, displayRatioY);
        try {
            setLocale(DataBridge.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
        validate();
        setVisible(true);
    }

    /**
     * 加载颜色模板
     */
    @Override
    public void loadColorScheme() {
        // 应用程序
        Color appBg = Theme.getColor("Common_app_bg");
        Color appFg = Theme.getColor("Common_app_fg");
        // 区域
        Color objBg = Theme.getColor("Common_obj_bg1");
        Theme.getColor("Common_obj_bg2");
        // 表头
        Theme.getColor("Common_objHeader_bg1");
        Color headerFg = Theme.getColor("Common_objHeader_fg1");
        Color colorTableBg = Theme.getColor("Common_objHeader_bg3");
        Color colorTableFg = Theme.getColor("Common_objHeader_fg3");
        // 颜色
        Color alert_Up = Theme.getColor("Common_alert_up");
        Color alert_Down = Theme.getColor("Common_alert_down");
        Color alert_Even = Theme.getColor("Common_obj_fg1");
        // 更新闪动
        Color alert_Updated = Theme.getColor("Common_alert_updated");
        // Signed columns take the up, down and even colours in that order; flashing cells take the
        // update colour in both of the first two slots and the even colour in the third.
        Color[] colorSigned = new Color[]{alert_Up, alert_Down, alert_Even};
        Color[] colorUpdated = new Color[]{alert_Updated, alert_Updated, alert_Even};

        // 代码框
        pageInputBox.setBackground(appBg);
        pageInputBox.setForeground(appFg);

        // 下拉框
        pullDownMenu.setForeground(appFg);
        pullDownMenu.setBackground(appBg);
        pullDownMenu.getComponent(0).setBackground(UIManager.getColor("control"));

        // table
        table.setBackground(objBg);
        table.setHeaderBackground(colorTableBg);
        table.setHeaderBorder(colorTableBg);
        table.setHeaderForeground(colorTableFg);
        table.setCellChangeColumnForegroundColor(colorSigned);
        for (int i = 0; i < table.getTotalColumn(); i++) {
            table.setHeaderIndividualBorder(i, headerFg, 0, 0, 0, 0);
        }
        // Every cell starts in the even colour; only Nom and T'over get flash colours, the same
        // columns that init set to flash.
        for (int i = 0; i < table.getTotalRow(); i++) {
            for (int j = 0; j < table.getTotalColumn(); j++) {
                table.setCellForeground(i, j, alert_Even);
                if (j == 0 || j == 3) {
                    table.setCellFlashForegroundColor(i, j, colorUpdated);
                }
            }
        }
        // LPPanel
        lpPanel.loadColorScheme();
    }

    /**
     * Turns the box text into a RIC. A preset code gives that preset's RIC and menu index;
     * anything else gets .HK appended and index 0, so "5" becomes "5.HK". Nothing happens if that
     * RIC, ignoring case, is already subscribed. Otherwise the menu is moved quietly to the
     * matching index, the old RIC is swapped for the new one in a single request, and waitingR14
     * is armed for the snapshot.
     */
    @Override
    public void changePage() {
        try {
            String newPage = pageInputBox.getText();
            int pos = getPositionByPageNo(newPage);
            if (pos > 0) {
                newPage = ricName[pos];
                indexWarrant = true;
            } else {
                pos = 0;
                newPage = newPage + ".HK";
                indexWarrant = false;
            }
            if (currentRic == null || !currentRic.equalsIgnoreCase(newPage)) {
                if (pos != selectedChoice) {
                    disableListener = true;
                    pullDownMenu.setSelectedIndex(pos);
                    selectedChoice = pos;
                    disableListener = false;
                }
                // The first request has no old RIC to drop.
                if (currentRic == null) {
                    currentRic = newPage;
                    DataBridge.sendRequest(null, newPage, appID);
                } else {
                    String oldPage = currentRic;
                    currentRic = newPage;
                    DataBridge.sendRequest(oldPage, newPage, appID);
                }
                waitingR14 = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus requests and every mouse callback below only print a notice.
     */
    @Override
    public void requestInputFocus() {
        System.out.println("Not supported yet.");
    }

    @Override
    public int getAppId() {
        return appID;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        System.out.println("Not supported yet.");
    }

    @Override
    public void mousePressed(MouseEvent e) {
        System.out.println("Not supported yet.");
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        System.out.println("Not supported yet.");
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        System.out.println("Not supported yet.");
    }

    @Override
    public void mouseExited(MouseEvent e) {
        System.out.println("Not supported yet.");
    }

    /**
     * Acts only on user choices: deselect events and changes made while disableListener is set are
     * ignored. Picking entry 0 before any non-preset stock has been shown puts the previous
     * selection back. Otherwise the entry's code (stockPageNo for entry 0) goes into the code box
     * and becomes selectedChoice, leaving the request to changePage.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (!disableListener) {
                int selectedIndex = pullDownMenu.getSelectedIndex();
                // With no preset names loaded, no selection is acted on; indices past ricName are
                // ignored too.
                if (pullDownMenuName != null && selectedIndex > -1 && selectedIndex < ricName.length) {
                    if (selectedIndex == 0 && stockPageNo == null) {
                        disableListener = true;
                        pullDownMenu.setSelectedIndex(selectedChoice);
                        disableListener = false;
                    } else {
                        String pageno;
                        if (selectedIndex == 0) {
                            pageno = stockPageNo;
                        } else {
                            pageno = pageNo[selectedIndex];
                        }
                        pageInputBox.setText(pageno);
                        pageInputBox.requestFocus();
                        selectedChoice = selectedIndex;
                    }
                }
            }
        }
    }

    /**
     * Stores the ratios and rescales the whole applet with them.
     */
    public void setDisplayRatio(double displayRatioX, double displayRatioY) {
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
        rescale();
    }

    /**
     * 给下拉框填充数据，填充期间屏蔽监听事件
     */
    public void setPullDownMenuContent(int lang) {
        // Rebuilding the menu fires item events, so the listener is muted until the menu is
        // refilled and the previous selectedChoice is restored. Entry 0 is the current stock's
        // name in lang, and entries from 1 come from the preset names. With no presets, the menu
        // holds entry 0 only and no selection is set.
        disableListener = true;
        pullDownMenu.removeAllItems();
        pullDownMenu.addItem(stockName[lang]);
        if (pullDownMenuName != null) {
            for (int i = 1; i < pullDownMenuName[lang].length; i++) {
                pullDownMenu.addItem(pullDownMenuName[lang][i]);
            }
            pullDownMenu.setSelectedIndex(selectedChoice);
        }
        disableListener = false;
    }

    /**
     * Only takes effect before init, which otherwise derives defaultPage itself; dsReady also
     * loads this page.
     */
    public void setDefaultPage(String pageNo) {
        this.defaultPage = pageNo;
    }

    /**
     * Reports the subscribed RIC, or null before the first changePage.
     */
    @Override
    public String getAppletInfo() {
        return currentRic;
    }
}
