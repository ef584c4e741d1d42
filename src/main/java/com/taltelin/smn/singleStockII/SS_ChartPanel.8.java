package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Applet that draws a single-stock chart and keeps today's bar up to date from quote messages for
 * the code in lastNumber.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
    
    private FixedFinanceChart m;
 
    
    private String[][] codeHistory;
    private int codeHistoryCount = 0; //a number to mark how many corporation is served for the index user have seen
    
    /**language*/
    public static ResourceBundle m_langRes = null;
    private int currentLanguage;
    private Locale m_currentLocale = SS_ChartPanel.DEFAULT_LOCALE;
    
    private String lastNumber = "";
    /**
     * One name per language, indexed by currentLanguage: 0 English, 1 traditional and 2 simplified
     * Chinese, as loadResources maps them.
     */
    private String[] lastName = new String[3];
    
    private String DWM = "D";

    private int tradeYear = 0;
    private int tradeMonth = 0;
    private int tradeDate = 0;
    private int extraItem=-1;
    private Date[] displayTimeStamps;
    private Vector<DataPoint> dataPointQ;
    private int mtcInterval = -1;
    
    private double finalOpen;
    private double finalClose;
    private double finalHigh;
    private double finalLow;
    private double finalVolume;
    private long finalReceivedTime;
    
    
    public static int numOfIndicator = 5;
    private int numOfIndicatorVal = 3;
    
    private ActionListener actionHandler; 
    private ItemListener indicatorListener; 
    
    
    private JComboBox indicesList;
    private JLabel lblTimeRange;
    private JComboBox timeRange; 
    private JLabel lblShowHide;
    private JCheckBox volumeBars;
    private JCheckBox volumeSMA;
    private JCheckBox gridLine;
    private JLabel lblTAList;
    private JLabel lblChartType;
    private JComboBox chartType;
    
    private ArrayList<ArrayList<JTextField>> indicatorVal;
    private ArrayList<WideComboBox> indicator;
    private ArrayList<JButton> colorPaletteButton;
    private ArrayList<JCheckBox> extraLineIndicator;
    
    private JButton applyButton;
    private JButton saveButton;
    private JButton defaultButton;
    private JButton loadButton;
    
    private ChartViewer chartViewer;

    
    private void createChart(ChartViewer viewer,int type){
    }

    @Override
    public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) {
        String p_msg_h = null;
        //get the str from the payload data
        try {
            // ISO-8859-1 maps every byte to one char, so string offsets match byte offsets in
            // contentbuffer.
            p_msg_h = new String(contentbuffer, "ISO-8859-1");
        } catch (Exception e) {
            p_msg_h = new String(contentbuffer);
        }
        String lastNumberHalfFormatted = lastNumber;
        // An all-digit code gets ".HK" appended before matching, e.g. "5" becomes "5.HK"; other
        // codes keep their form.
        try {
            Integer.parseInt(lastNumberHalfFormatted);
            lastNumberHalfFormatted = lastNumberHalfFormatted + ".HK";
        } catch (Exception e) {
        }
        lastNumberHalfFormatted = DataBridge.parsePageBeforeRequest(lastNumberHalfFormatted);
        // indexOf must be above 0; the message starts with its id, so the "=" match can never be
        // at index 0.
        if (p_msg_h.startsWith("R14,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0) {
            DataBridge.setLastPage(40, lastNumber);
            
            if (DataBridge.isDebugMode()) {
                System.out.println("[SS_ChartPanel][extractInfo R14]item=" + lastNumberHalfFormatted);
            }
            // The body starts after the first comma from index 1. "R14,R" puts it at index 3, so
            // for "R14,R..." the body is bytes 4 to sPacketLen-1.
            int pos = 1;
            while (pos < sPacketLen) {
                if (contentbuffer[pos] == (byte) (','))
                    break;
                else
                    pos++;
            }
            byte[] msgBody = new byte[sPacketLen - pos - 1];
            for (int i = (pos + 1); i < sPacketLen; i++) {
                msgBody[i - (pos + 1)] = contentbuffer[i];
            }
            // Names are cleared first so that names of the previous code do not survive a packet
            // that lacks them.
            lastName[0] = lastName[1] = lastName[2] = "";
            decodeMsgBodyAndLoadData(msgBody);
            // setCode runs only for purely numeric codes; the parse failure for other codes is
            // ignored on purpose.
            try {
                Integer.parseInt(lastNumber);
                setCode("" + lastNumber,lastName[0],lastName[1],lastName[2]);
            } catch (Exception e) {
            }
            try {
                for (int i = 0; i < lastName.length; i++) {
                    lastName[i] = DataBridge.displayPageNoWithoutPrefixSuffix(lastNumberHalfFormatted, lastName[i].trim());
                }
                // currentLanguage indexes lastName, so it must stay within 0..2.
                setSymbol(lastNumber, lastName[currentLanguage].trim());
            } catch (Exception e) {
                System.out.println("[SS_ChartPanel][extrat data] set symbol error");
                if (DataBridge.isDebugMode())
                    e.printStackTrace();
            }
            if (DWM.equals("D")) {
                // A bar is added only when open, high, low and close are all positive; zero volume
                // is accepted only for indices.
                if (finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0
                        && (finalVolume > 0 || isIdx(lastNumber))) {
                    addChartDataPoint(new DataPoint(finalOpen, finalClose, finalHigh, finalLow, finalVolume,
                            finalReceivedTime,false));
                    if (DataBridge.debugMode) {
                        System.out.println("[Chart] DataBridge.requestChart = " + DataBridge.requestChart);
                        System.out.println("[Chart] Total page changing time = "
                                + (System.currentTimeMillis() - DataBridge.changePageTime));
                        System.out.println("----------------------------------------------------");
                    }
                } else {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractInfo R14]finalClose <= 0");
                }
            }
        } else if (p_msg_h.startsWith("R15,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0) {
            if (DataBridge.isDebugMode()) {
                System.out.println("[SS_ChartPanel][extractInfo R15]item=" + lastNumberHalfFormatted
                        + " totalAddedPoint=" + (displayTimeStamps == null ? 0 : displayTimeStamps.length));
            }

            // With no time stamps loaded, the chart falls back to the page stored in slot 40, the
            // slot written on R14.
            if (displayTimeStamps == null || displayTimeStamps.length <= 0) {
                String lastPage = DataBridge.getLastPage(40);
                lastPage = DataBridge.removePagePrefix(lastPage);
                if (lastPage != null && !lastPage.trim().equals("") && !lastPage.trim().equals("0")) {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractinfo R15]Don't setRange, reset to last page:"
                                + lastPage);
                    boolean valid = DataBridge.isQuoteEnoughShowDialog(lastPage);
                    // In snapshot mode China stock pages are never reloaded; a failed lookup
                    // leaves valid as it was.
                    if (valid && DataBridge.snapshot) {
                        try {
                            boolean bIsReqPageChinaStock = DataBridge.isChinaStock(DataBridge
                                    .removePageSuffix(lastPage));
                            boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(DataBridge
                                    .removePageSuffix(lastPage));
                            if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock)
                                valid = false;
                        } catch (Exception e) {
                        }
                    }
                    if (valid) {
                        // extraItem is reset only for the D, W and M intervals; any other interval
                        // keeps it.
                        if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        	extraItem = -1;
                        }
                        initChart(lastPage);
                    }
                } else {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractinfo R15]Don't setRange, don't reset to last page:"
                                + lastPage);
                }
            } else {
                if (DataBridge.isDebugMode())
                    System.out.println("[SS_ChartPanel][extractinfo R15]setRange.");
            }
        } else if ((p_msg_h.startsWith("R2,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R2,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R3,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R27,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (p_msg_h.startsWith("R11,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R11,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)) {
            String MsgId = null;
            String item = null;
            String fid = null;
            String value = "";

            // Tokens are message id, item, fid, then the value; any further tokens are joined back
            // with commas because the value itself may hold commas. StringTokenizer skips empty
            // tokens, so ",," in a value comes back as ",". Fewer than four non-empty tokens makes
            // nextToken throw.
            StringTokenizer st = new StringTokenizer(p_msg_h, ",");
            MsgId = st.nextToken();
            item = st.nextToken();
            fid = st.nextToken();
            value = st.nextToken();
            while (st.hasMoreTokens()) {
                value = value + "," + st.nextToken();
            }
            // For every message but R11 only the text between the first "{" and the first "}" is
            // kept, e.g. "x{1,2,3}y" gives "1,2,3".
            if (!MsgId.equals("R11"))
                value = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
            if (fid.equals("1106")) {
                try {
                    if (DataBridge.isDebugMode()) {
                        System.out.println("[SS_ChartPanel][extractinfo " + MsgId + "]item=" + item + " fid=" + fid
                                + " value=" + value);
                    }
                    StringTokenizer st1 = new StringTokenizer(value, ",");
                    String year = st1.nextToken().trim();
                    String month = st1.nextToken().trim();
                    String day = st1.nextToken().trim();
                    tradeYear = Integer.parseInt(year);
                    tradeMonth = Integer.parseInt(month);
                    tradeDate = Integer.parseInt(day);
                    // This is local midnight of the trade day in the default time zone, so updates
                    // within one day always give the same value.
                    long thisTime = (new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer
                            .parseInt(day))).getTime();
                    // A new trade day runs doClosingRun before finalReceivedTime is overwritten,
                    // so the closing run still sees the previous day's time.
                    if (thisTime != finalReceivedTime) {
                        try {
                            doClosingRun();
                        } catch (Exception e) {
                            System.out.println("[SS_ChartPanel][extractinfo " + MsgId + " 1106]doClosingRun error. fid="
                                    + fid + " value=" + value);
                        }
                    }
                    // This is updated even when doClosingRun threw, so a failed closing run is not
                    // retried for that day.
                    finalReceivedTime = thisTime;
                } catch (Exception e) {
                    System.out.println("[SS_ChartPanel][extractinfo " + MsgId + " 1106]Trade day error value=" + value
                            + " e:" + e);
                }
            }

            if (DWM.equals("D")) {
                if ((DataBridge.isDebugMode())
                        && (fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322")
                                || fid.equals("372") || fid.equals("373"))) {
                    System.out.println("[SS_ChartPanel][extractinfo " + MsgId + "]item=" + item + " fid=" + fid
                            + " value=" + value);
                }
                if (fid.equals("304")) {
                    finalClose = (new Double(value)).doubleValue();
                } else if (fid.equals("301")) {
                    finalHigh = (new Double(value)).doubleValue();
                } else if (fid.equals("302")) {
                    finalLow = (new Double(value)).doubleValue();
                } else if (fid.equals("322")) {
                    finalOpen = (new Double(value)).doubleValue();
                } else if (fid.equals("372")) {
                    // Field 372 sets the volume only for "<digits>.HK" codes or codes starting
                    // with HSIc, HMHc or HCEIc. Field 373 covers exactly the other codes, so each
                    // code takes its volume from only one of the two fields.
                    boolean validStock = false;
                    if (lastNumberHalfFormatted.startsWith("HSIc") || lastNumberHalfFormatted.startsWith("HMHc")
                            || lastNumberHalfFormatted.startsWith("HCEIc"))
                        validStock = true;
                    try {
                        // A code without ".HK" makes substring(0, -1) throw, which leaves
                        // validStock as the prefix test set it.
                        Integer.parseInt(lastNumberHalfFormatted.substring(0, lastNumberHalfFormatted
                                .indexOf(".HK")));
                        validStock = true;
                    } catch (Exception e) {
                    }
                    if (validStock) {
                        // Volume is cut at the decimal point, e.g. "1234.56" becomes 1234.
                        if (value.indexOf(".") >= 0)
                            value = value.substring(0, value.indexOf("."));
                        finalVolume = (new Long(value)).longValue();
                    }
                } else if (fid.equals("373")) {
                    try {
                        Integer.parseInt(lastNumberHalfFormatted.substring(0, lastNumberHalfFormatted
                                .indexOf(".HK")));
                    } catch (Exception e) {
                        if (!lastNumberHalfFormatted.startsWith("HSIc") && !lastNumberHalfFormatted.startsWith("HMHc")
                                && !lastNumberHalfFormatted.startsWith("HCEIc")) {
                            if (value.indexOf(".") >= 0)
                                value = value.substring(0, value.indexOf("."));
                            finalVolume = (new Long(value)).longValue();
                        }
                    }
                }
                // Each price or volume update re-adds the whole daily bar, with the last flag
                // true; the R14 path adds it with false.
                if ((fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322")
                        || fid.equals("372") || fid.equals("373")) && finalClose > 0 && finalOpen > 0 && finalHigh > 0
                        && finalLow > 0 && (finalVolume > 0 || isIdx(lastNumber))) {
                    addChartDataPoint(new DataPoint(finalOpen, finalClose, finalHigh, finalLow, finalVolume,
                            finalReceivedTime,true));
                }
            } else {
                if (fid.equals("" + DataBridge.tranLog10FID)) {
                    // Outside daily mode, the field is ignored while mtcInterval is -1, unless the
                    // interval is "T".
                    if (mtcInterval == -1 && !DWM.equals("T"))
                        return;
                    decodeTranLogData(value, false, true);
                }
            }
        }
    }
    /**
     * The body is split on byte 27: the first segment is the page number and every later one is a
     * field list. The text after the last separator is parsed too. A body with no separator parses
     * nothing. E.g. "P|A|B" with | as 27 gives page "P", then "A", then "B".
     */
    private void decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        String pageNo = "";
        byte[] SegmentArray;
        
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
            	// Skip the separator byte as well; an empty segment still moves on by one.
            	startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                case 0:
                    //pageno is the first segment
                    pageNo = GetStringFromByteBuffer(SegmentArray);
                    iParseRicState++;
                    break;
                default:
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                    break;
                }
            }
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                parseFidDataFromByteArray(SegmentArray, pageNo);
            }
        } catch (Exception e) {
            System.out.println("Parse Ric data error");
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the bytes from startpos up to, but not including, the separator. It returns null
     * when the separator is missing or on any error, and an empty array when the separator is at
     * startpos.
     */
    private byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        byte[] destArray;
        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1) {
                /*
                 * very bad if it happens, there is no separator in this
                 * packet data
                 */
                return null;
            }
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            destArray = new byte[len];
            bi.read(destArray, 0, len);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }
    
    private int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
        int pos = startPos;
        while ((pos < bufferlen) && (InbufferArray[pos] != srhChar))
            pos++;
        if (pos >= bufferlen) {
            // the searched byte is not in this packet data
            return -1;
        } else {
            return pos;
        }
    }
    
    /**
     * This method is except that the data fields contain Chinese or other language
     * The abnormal characters ,some could be parsed as '?',should be prevented as possible 
     */
    private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }
    private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {

        // here it used the character encoding ISO-8859-1,all character from ASCII would be
        // stored correctly,and the Chinese character which is multibyte is not guaranteed
        // to be right
        InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),
                "ISO-8859-1");
        char[] charArray = new char[len];
        inReader.read(charArray, 0, len);
        return new String(charArray);
    }
    @Override
    public int getAppId() {
        return 0;
    }
    /**
     * Listeners are taken off while lists are rebuilt so repopulating does not fire selection
     * events, and put back afterwards. Selections are restored by index, so the rebuilt lists must
     * keep the same order and length.
     */
    @Override
    public void setLocale(int id_Locale) {
        currentLanguage = id_Locale;
        loadResources(id_Locale);
        
        // render chinese on indices page
        int indicesIndex = indicesList.getSelectedIndex();
        ActionListener[] listener = indicesList.getActionListeners();
        for (int i = 0; i < listener.length; i++) {
            indicesList.removeActionListener(listener[i]);
        }
        initIndicesList();
        // Inserting from last to first at index 0 leaves codeHistory[0] at the top. Column 0 is
        // the code and column currentLanguage+1 the name.
        for (int i = codeHistoryCount - 1; i >= 0; i--) {
            ListItem newItem = new ListItem(codeHistory[i][0], codeHistory[i][currentLanguage+1]);
            indicesList.insertItemAt(newItem, 0);
        }
        indicesList.setSelectedIndex(indicesIndex);
        for (int i = 0; i < listener.length; i++) {
            indicesList.addActionListener(listener[i]);
        }

        lblTimeRange.setText(m_langRes.getString("ChartInterval"));
        lblChartType.setText(m_langRes.getString("ChartMode"));
        lblShowHide.setText(m_langRes.getString("ShowHide"));

        // Labels change only for OHLCV and OHLCT series; any other type keeps the old texts.
        if (m.getTimeSeriesOHLCType().equals("OHLCV")) {
            volumeBars.setText(m_langRes.getString("Volume"));
            volumeSMA.setText(m_langRes.getString("VolumeSMA"));
        } else if (m.getTimeSeriesOHLCType().equals("OHLCT")) {
            volumeBars.setText(m_langRes.getString("TurnoverLong"));
            volumeSMA.setText(m_langRes.getString("TurnoverSMALong"));
        }

        gridLine.setText(m_langRes.getString("Grid"));
        
        timeRange.removeActionListener(actionHandler); 
        int timeRangeIndex = timeRange.getSelectedIndex();
        initTimeRange();
        timeRange.setSelectedIndex(timeRangeIndex);
        timeRange.addActionListener(actionHandler); 

        chartType.removeActionListener(actionHandler); 
        int chartTypeIndex = chartType.getSelectedIndex();
        initChartType();
        chartType.setSelectedIndex(chartTypeIndex);
        chartType.addActionListener(actionHandler);  

        int[] indicatorIndex = new int[numOfIndicator];
        lblTAList.setText(m_langRes.getString("TAList"));
        applyButton.setText(m_langRes.getString("Draw"));
        defaultButton.setText(m_langRes.getString("LoadDefault"));
        saveButton.setText(m_langRes.getString("SaveDefault"));
        loadButton.setText(m_langRes.getString("Load"));
        
        for (int i = 0; i < numOfIndicator; i++) {
            JButton tempPaletteButton = colorPaletteButton.get(i);
            JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
            if(tempPaletteButton.isVisible()){
            	tempPaletteButton.setToolTipText(m_langRes.getString("Palette"));
            }
            if(extraLineCheckBox.isVisible()){
            	extraLineCheckBox.setText(m_langRes.getString("DrawSMA"));
            }
            
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.removeItemListener(indicatorListener);
            indicatorIndex[i] = tempIndicator.getSelectedIndex();
        }

        initIndicator();
        
        for (int i = 0; i < numOfIndicator; i++) {
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.setSelectedIndex(indicatorIndex[i]);
            tempIndicator.addItemListener(indicatorListener);
        }

        try {
            // render chinese on selected chart item
            setSymbol(lastNumber, lastName[currentLanguage].trim());
        } catch (Exception e) {
            System.out.println("[SS_ChartPanel][extrat data] set symbol error");
            if (DataBridge.isDebugMode())
                e.printStackTrace();
        }
        
        // render chinese on tooltip 
        for (int i = 0; i < numOfIndicator; i++) {
            for (int j = 0; j < numOfIndicatorVal; j++) {
                
                // Every field in indicatorVal is assumed to be a JFormattedTextField; another type
                // throws ClassCastException.
                JFormattedTextField indicatorValueTxt = (JFormattedTextField)indicatorVal.get(i).get(j);
                
                if (indicatorValueTxt.getValue() != null) {
                    String indicatorStr = ((ListItem)indicator.get(i).getSelectedItem()).getKey();
                    String taLabel = getTALabel(indicatorStr, j);
                    String conditionStr = getConditionStr(indicatorStr, j);
                    // For SAR the third value gets an extra condition for row i.
                    if(indicatorStr.equalsIgnoreCase("SAR") && j == 2) {
                        conditionStr += getSARConditionStr(i);
                    }
                    indicatorValueTxt.setToolTipText("<html>" + taLabel + conditionStr + "</html>");
                }
            }
        }

        drawChart(chartViewer, false);
    }
    /**
     * The locale follows currentLanguage, not id_Locale, so currentLanguage must be set first.
     * Values other than 0, 1 and 2 keep the previous locale.
     */
    private void loadResources(int id_Locale) {
        if (currentLanguage == 1) {
            m_currentLocale = new Locale("zh", "TW");
        } else if (currentLanguage == 2) {
            m_currentLocale = new Locale("zh", "CN");
        } else if (currentLanguage == 0) {
            m_currentLocale = Locale.ENGLISH;
        }
        
        m_langRes = ResourceBundle.getBundle("chart", m_currentLocale);
    }
    
    
    /**
     * Codes that fail the RIC lookup are sent as given. In snapshot mode a call returns at once
     * while chartReloadWorkspace is true; this method sets that flag.
     */
    private void requestData(String unreg, String reg) {
        // Request data for current item
        String UnReg = null;
        String Reg = null;
        try {
            Reg = DataBridge.getStockRicnameFromPageNo(reg);
        } catch (Exception e) {
            Reg = reg;
        }
        try {
            UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
        } catch (Exception e) {
            UnReg = unreg;
        }
        if (DataBridge.snapshot) {
            if (DataBridge.isDebugMode()) {
                System.out.println("[Chart] reloadWorkspace = " + DataBridge.chartReloadWorkspace);
            }
            if(DataBridge.chartReloadWorkspace)
                return;
            DataBridge.requestChart = true;
            DataBridge.chartReloadWorkspace = true;
        }
        if (DataBridge.isDebugMode()) {
            System.out.println("[Chart] DataBridge.requestChart = " + DataBridge.requestChart);
        }
        if (DataBridge.checkDSReady()) {
            // The old queue is emptied before it is replaced, so any other holder of it sees it
            // empty. This happens only when the data source is ready.
            if(dataPointQ != null){
                dataPointQ.removeAllElements();
            }
            dataPointQ = new Vector<DataPoint>();
            if (DataBridge.snapshot) {
                // In snapshot mode futures are never requested.
                if(!isFuture(lastNumber)){
                    DataBridge.sendRequest(UnReg, Reg, 40);
                }
            } else { // real-time
                
                DataBridge.sendRequest(UnReg, Reg, 40);
            }
        }
    }
    /**
     * Each field starts with a code ending at byte 28. The value is read from after that separator
     * to the end of the array. Fields 1361 and 1362 go through the BQ parser, with the flag true
     * only for 1362. A null value is not stored.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        
        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
            	startpos += SegmentArray.length + 1;
                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
                
                if (sfid == 1361 || sfid == 1362) {
                    clonebyteArray(InFidArray, startpos, InFidArray.length - startpos);
                    String fidValue =parseBQFidDataFromByteArray(clonebyteArray(InFidArray, startpos, InFidArray.length - startpos),
                                                    (sfid == 1362));
                    if(fidValue != null){
                        setData(sfid,fidValue);    
                    }
                }else if(sfid == 1106){
                    clonebyteArray(InFidArray, startpos, InFidArray.length - startpos);
                    String FidValue= GetStringFromByteBuffer(InFidArray,
                                                   startpos,
                                                   InFidArray.length - startpos);

                    if (FidValue!=null) {
                        setData(sfid, FidValue);
                        if (DataBridge.debugMode)
                            System.out.println("[SS_ChartPanel] R14 - Date : " + FidValue);
                    }

                } else {
                    String FidValue= GetStringFromByteBuffer(InFidArray,
                                                   startpos,
                                                   InFidArray.length - startpos);
                    setData(sfid, FidValue);
                }
            }
        } catch (Exception e) {
            System.out.println("[SS_ChartPanel]Parse Fid data error");
            e.printStackTrace();
        }
    }
}
