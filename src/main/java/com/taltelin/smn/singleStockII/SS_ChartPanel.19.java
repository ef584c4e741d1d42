package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.XYChart;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
  private FixedFinanceChart m;
  private static final String[] pulldown = new String[3];
  private String[][] codeHistory;
  private int codeHistoryMax;
  private int codeHistoryCount = 0;
  public static ResourceBundle m_langRes = null;
  private int currentLanguage;
  private String lastNumber = "";
  private String[] lastName = new String[3]; // 0:engName,1:twName,2:cnName
  private String codeSymbol = "";
  private String currentTools;
  public static int numOfIndicator = 5;
  private ArrayList<Drawing> drawings;//record all drawings
  private MouseAdapter selectPressAdapter;
  private MouseAdapter drawPointPressAdapter;
  private MouseAdapter drawLinePressAdapter;
  private boolean[] isXYChartCreated;
  private boolean isTrackCursorEnabled = false;
  private boolean isTrackCursorPaused = false;
  private int pausedPointX = 0;
  private int pausedPointY = 0;
  private JTextField tickerSymbol;
  private JComboBox indicesList;
  private JComboBox timeRange;
  private JComboBox chartType;
  private ArrayList<ArrayList<JTextField>> indicatorVal;
  private ArrayList<WideComboBox> indicator;
  private ArrayList<JCheckBox> extraLineIndicator;
  private String[] currentIndicator;
  private ChartViewer chartViewer;
  private static final String[] supportedTimeRange = new String[] {
      "Daily_3_Month",
      "Daily_6_Month",
      "Daily_1_Year",
      "Daily_2_Year",
      "Weekly_2_Year",
      "Weekly_5_Year",
      "Monthly_5_Year",
      "Monthly_10_Year",
      "Tick",//tick data
      "1_Min",//min data
      "5_Min",//min data
      "10_Min",//min data
      "15_Min",//min data
      "30_Min" };//min data
  private static Hashtable userDefaultSetting;//User Default setting,default value
  //intending for printing B&W mode, saves current setting
  //while changing current color setting to black
  private LinkedHashMap<String, ArrayList<GraphValue>> tempPrintSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

  private static ArrayList<String> taList;
  private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

  
  public String getSetting(String ta, int index) {
    // Returns "" when the indicator has no settings. The index must still be within its list.
    if (userCurrentSetting.get(ta) != null) {
      return userCurrentSetting.get(ta).get(index).getValue();
    } else {
      return "";
    }
  }


  public int getColorSetting(String ta, int index) {
    // Unlike getSetting, this has no fallback; the indicator must be present.
    return userCurrentSetting.get(ta).get(index).getColorInt();
  }


  public boolean getBoolSetting(String ta, int index) {
    return Boolean.parseBoolean(getSetting(ta, index));
  }


  public double getDoubleSetting(String ta, int index) {
    // An absent indicator yields "", which makes Double.parseDouble throw NumberFormatException.
    // getIntSetting behaves the same.
    return Double.parseDouble(getSetting(ta, index));
  }


  public int getIntSetting(String ta, int index) {
    return Integer.parseInt(getSetting(ta, index));
  }


  public void initIndicesList() {
    String delimiter = ",";
    StringTokenizer tokens = new StringTokenizer((String) SS_ChartPanel.userDefaultSetting.get("indices.supported"), delimiter);
    ListItem[] list = new ListItem[tokens.countTokens()];
    int count = 0;
    while (tokens.hasMoreTokens()) {
      String index = tokens.nextToken().trim();
      try {
        // A code with no translation is logged and left out of the list.
        list[count] = new ListItem(index, m_langRes.getString(index));
        count++;
      } catch (MissingResourceException e) {
        e.printStackTrace();
      }
    }
    indicesList.setModel(new DefaultComboBoxModel(list));

  }


  public void initTimeRange() {
    timeRange.setModel(new DefaultComboBoxModel(new ListItem[]{}));
    for (int i = 0; i < supportedTimeRange.length; i++) {
      // Keeps the order of supportedTimeRange, but only ranges whose "intervals.<name>" setting
      // parses as true.
      if (isEnabledTimeRange(supportedTimeRange[i])) {
        timeRange.addItem(new ListItem(supportedTimeRange[i], m_langRes.getString(supportedTimeRange[i])));
      }
    }
  }


  public void initChartType() {
    chartType.setModel(new DefaultComboBoxModel(new ListItem[]{
        new ListItem("Line", m_langRes.getString("Line")), // line chart
        new ListItem("Bar", m_langRes.getString("Bar")), //bar chart
        new ListItem("Candle", m_langRes.getString("Candle")) //candlestick chart
    }));
  }


  public boolean isEnabledTimeRange(String timeRange) {
    return getBoolSetting("intervals." + timeRange);
  }


  public boolean getBoolSetting(String str) {
    // A missing key gives null, which Boolean.parseBoolean reads as false.
    String resultStr = (String) SS_ChartPanel.userDefaultSetting.get(str);
    return Boolean.parseBoolean(resultStr);
  }


  public void initIndicator() {
    int itemCount = 0;
    // One slot more than taList for the leading "None" entry at index 0.
    ListItem[] indicators = new ListItem[taList.size() + 1];
    indicators[0] = new ListItem("None", m_langRes.getString("None"));
    itemCount++;
    for (int i = 0; i < taList.size(); i++) {
      String ta = taList.get(i);
      indicators[itemCount] = new ListItem(ta, m_langRes.getString(ta));
      itemCount++;
    }
    for (int i = 0; i < numOfIndicator; i++) {
      // Each box gets its own model over the same shared array, so selections stay independent.
      indicator.get(i).setModel(new DefaultComboBoxModel(indicators) {
        @Override
        public void setSelectedItem(Object anObject) {
          // A separator can never become the selection. Null passes through so a selection can
          // still be cleared.
          if (anObject != null) {
            // Only allow the selection if the item is not a separator.
            if (!((ListItem) anObject).getKey().equalsIgnoreCase("SEPARATOR")) {//do not allow to select a separator.
              super.setSelectedItem(anObject);
            }
          } else {
            super.setSelectedItem(anObject);
          }
        }
      });
    }
  }


  public void printChart(boolean blackWhitePrint) {
    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(new JFrame(), "", null);
    // Read before any black-and-white change so the restore step gets the user's values. If
    // "general" is absent, these are "".
    String labelFgColor = getSetting("general", 5);
    String labelBgColor = getSetting("general", 4);
    String gridColor = getSetting("general", 3);
    String bgColor = getSetting("general", 0);
    String fgColor = getSetting("general", 1);
    String upSymbolColor = (String) SS_ChartPanel.userDefaultSetting.get("system.color.legendUpSymbol");
    String downSymbolColor = (String) SS_ChartPanel.userDefaultSetting.get("system.color.legendDownSymbol");
    // With no print job, for example when the dialog is cancelled, no setting is touched and
    // nothing is redrawn.
    if (pj != null) {
      Graphics g = pj.getGraphics();
      Dimension d = pj.getPageDimension();
      if (blackWhitePrint) {
        //set colors to black on white for printing purpose
        ArrayList<GraphValue> general = userCurrentSetting.get("general");
        general.get(0).setValue("255,255,255");//bgColor
        general.get(4).setValue("255,255,255");//labelBgColor
        general.get(1).setValue("0,0,0");//fgColor
        general.get(3).setValue("0,0,0");//gridColor
        general.get(5).setValue("0,0,0");//labelFgColor
        setTasColorToBWMode();
        SS_ChartPanel.userDefaultSetting.put("system.color.legendUpSymbol", "000000");//Black
        SS_ChartPanel.userDefaultSetting.put("system.color.legendDownSymbol", "000000");//Black
        drawChart(chartViewer, false);
      }
      //print chart
      Image im = chartViewer.getImage();
      // The image is scaled to the page width minus 50 and half the page width high. A 600-wide
      // page gives 550x300 at (20,50), with the caption line at y 40 just above it.
      g.drawImage(im, 20, 50, d.width - 50, d.width / 2, this);
      g.drawString(getTextForPrinting(), 20, 40);
      pj.end();
      // Restoring only after pj.end() keeps the page in black and white; the saved strings were
      // read before the overwrite, so they hold the user's own colors.
      if (blackWhitePrint) {
        //return back original color setting
        ArrayList<GraphValue> general = userCurrentSetting.get("general");
        general.get(0).setValue(bgColor);//bgColor
        general.get(4).setValue(labelBgColor);//labelBgColor
        general.get(1).setValue(fgColor);//fgColor
        general.get(3).setValue(gridColor);//gridColor
        general.get(5).setValue(labelFgColor);//labelFgColor
        resetTasColorFromBWMode();
        SS_ChartPanel.userDefaultSetting.put("system.color.legendUpSymbol", upSymbolColor);
        SS_ChartPanel.userDefaultSetting.put("system.color.legendDownSymbol", downSymbolColor);
        drawChart(chartViewer, false);
      }
    }
  }


  //this method is used by printing B&W feature
  public void setTasColorToBWMode() {
    setSingleTatoBWMode("baseSeries");
    setSingleTatoBWMode("volSeries");
    //for indicators
    for (int i = 0; i < numOfIndicator; i++) {
      String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
      if (!indicatorStr.equalsIgnoreCase("none")) {
        setSingleTatoBWMode("indicator" + i);
      }
    }
  }


  public void setSingleTatoBWMode(String indicatorStr) {
    // Stores the original list object before it is replaced. The clone below is changed instead,
    // so the saved list keeps its colors and restoring is just putting it back.
    saveTempSetting(indicatorStr);
    ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
    ArrayList<GraphValue> newSingleTaSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
    for (int i = 0; i < newSingleTaSetting.size(); i++) {
      GraphValue graphValue = newSingleTaSetting.get(i);
      String type = graphValue.getType();
      if (type.equalsIgnoreCase("color")) {
        graphValue.setValue("0,0,0");
      }
    }
    // Replaces the whole list rather than editing entries, so nothing shared with the saved copy
    // turns black.
    userCurrentSetting.put(indicatorStr, newSingleTaSetting);
  }


  //return a clone of specific ta setting, the updating of the clone object will so not affect the original ta setting
  public ArrayList<GraphValue> cloneSingleSetting(HashMap<String, ArrayList<GraphValue>> setting, String indicatorStr) {
    ArrayList<GraphValue> singleTaSetting = setting.get(indicatorStr);
    ArrayList<GraphValue> result = new ArrayList<GraphValue>();
    int listSize = singleTaSetting.size();
    for (int i = 0; i < listSize; i++) {
      GraphValue oldGraphValue = singleTaSetting.get(i);
      oldGraphValue.getType();
      oldGraphValue.getLabel();
      GraphValue newGraphValue = oldGraphValue.clone();
      result.add(newGraphValue);
    }
    return result;
  }


  public void saveTempSetting(String indicator) {
    tempPrintSetting.put(indicator, userCurrentSetting.get(indicator));
  }


  public void resetTasColorFromBWMode() {
    // Puts back every list saved by setSingleTatoBWMode. The clear afterwards keeps the next print
    // from restoring stale lists.
    for (String indicatorStr : tempPrintSetting.keySet()) {
      ArrayList<GraphValue> singleTaSetting = retrieveTempSetting(indicatorStr);
      userCurrentSetting.put(indicatorStr, singleTaSetting);
    }
    tempPrintSetting.clear();
  }


  public ArrayList<GraphValue> retrieveTempSetting(String indicator) {
    return tempPrintSetting.get(indicator);
  }


  public void setDefaultTa() {
    ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
    // Only the first numOfIndicator defaults are used; the rest are ignored. Each one is placed in
    // the box at the same position.
    for (int i = 0; i < defaultTaList.size(); i++) {
      if (i < numOfIndicator) {
        JComboBox indicatorBox = indicator.get(i);
        String indicatorStr = defaultTaList.get(i);
        for (int j = 0; j < indicatorBox.getItemCount(); j++) {
          ListItem tempListItem = (ListItem) indicatorBox.getItemAt(j);
          String comboBoxVal = tempListItem.getKey();
          if (comboBoxVal.equals(indicatorStr)) {
            indicatorBox.setSelectedIndex(j);
            //add for user current setting
            addUserCurrentSetting(userCurrentSetting, i, tempListItem.getKey());
            //update current indicator
            currentIndicator[i] = tempListItem.getKey();
            //set xychart to created if required
            isXYChartCreated[i] = hasExtraChart(tempListItem.getKey());
          }
        }
      }
    }
  }


  //return a list of default ta, in the order of taList
  public static ArrayList<String> getDefaultTa(HashMap<String, ArrayList<GraphValue>> taSetting) {
    ArrayList<String> result = new ArrayList<String>();
    for (int i = 0; i < taList.size(); i++) {
      //get all indicators setting per session
      String indicatorStr = taList.get(i);
      // Separator entries have no settings and are skipped. Every other entry in taList must have
      // a list in taSetting.
      if (!indicatorStr.equalsIgnoreCase("separator")) {
        ArrayList<GraphValue> singleTaSetting = taSetting.get(indicatorStr);
        //collect the indicator if its "default" flag is set
        for (int j = 0; j < singleTaSetting.size(); j++) {
          GraphValue graphValue = singleTaSetting.get(j);
          String type = graphValue.getType();
          String label = graphValue.getLabel();
          // An indicator counts as default only through a "bool" entry labelled "default" (label
          // case ignored) that is true.
          if (label.equalsIgnoreCase("default") && type.equals("bool")) {
            if (graphValue.getBoolean()) {
              result.add(indicatorStr);
            }
          }
        } // ended for singleTaSetting
      } // ended if not separator
    } // ended for taList
    return result;
  }


  public void updateIndicatorVal() {
    String valueInCombobox = "";
    for (int i = 0; i < numOfIndicator; i++) {
      ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get("indicator" + i);
      String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
      // Text is copied as typed, without parsing. The group decides how many fields are used: 1, 2
      // or 3 from slot 0 onward.
      if (!Arrays.asList("ACD", "OBV", "WAD").contains(indicatorStr)) { // no time span indicators
        if (Arrays.asList("BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
        } else if (Arrays.asList("ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
          // get slow value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(1).getText();
          singleTaSetting.get(1).setValue(valueInCombobox);
        } else if (Arrays.asList("SAR", "3SMA", "MACD").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
          // get slow value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(1).getText();
          singleTaSetting.get(1).setValue(valueInCombobox);
          // get third value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(2).getText();
          singleTaSetting.get(2).setValue(valueInCombobox);
        }
      }
      // The extra-line flag slot differs by indicator: 4 for RSISMA and RSISMA_MEMA, 7 for MACD.
      if (Arrays.asList("RSISMA", "RSISMA_MEMA").contains(indicatorStr)) {
        String showExtraLine = String.valueOf(extraLineIndicator.get(i).isSelected());
        //RSISMA and RSISMA_MEMA: index 4 is trend line(extra indicator)
        singleTaSetting.get(4).setValue(showExtraLine); //cbHasExtraLine
      } else if (Arrays.asList("MACD").contains(indicatorStr)) {
        String showExtraLine = String.valueOf(extraLineIndicator.get(i).isSelected());
        //MACD:index 7 is Trend Line(extra indicator),
        singleTaSetting.get(7).setValue(showExtraLine); //cbHasExtraLine
      } else {
        String showExtraLine = "false";
      }
    }
  }


  private void switchTools(Object c, String newTool) {
    String previousTool = "";
    previousTool = currentTools;
    // && binds before ||, so the previous tool is disabled when it is non-empty, or when the same
    // tool is chosen again. This runs before enabling, so AWT, which accepts duplicate listeners,
    // never holds a listener twice.
    if (previousTool != null && !previousTool.equals("") || newTool.equals(previousTool)) {
      //disable mouse event for previous selected tool
      disableTool(previousTool);
    }
    // Choosing the active tool again toggles it off, leaving no tool.
    if (newTool.equals(previousTool)) {
      currentTools = "";
    } else {
      //current selection is differ from previous selection
      currentTools = newTool;
    }
    //enable mouse event for current selected tool
    if (currentTools != null && !currentTools.equals("")) {
      enableNewTool(currentTools);
    }
  }


  private void enableNewTool(String newTool) {
    if (Arrays.asList("line", "arc", "horizontal", "vertical", "parallel", "fans", "retracement").contains(newTool)) {
      chartViewer.addMouseListener(drawLinePressAdapter);
    } else if (Arrays.asList("select").contains(newTool)) {
      chartViewer.addMouseListener(selectPressAdapter);
    } else if (Arrays.asList("upGann", "downGann", "timeZones").contains(newTool)) {
      chartViewer.addMouseListener(drawPointPressAdapter);
    } else if (Arrays.asList("trackLine").contains(newTool)) {
      enableTrackCursor();
    } else if (Arrays.asList("zoomIn").contains(newTool)) {
      chartViewer.setMouseUsage(3);
    } else if (Arrays.asList("zoomOut").contains(newTool)) {
      chartViewer.setMouseUsage(4);
    } else if (Arrays.asList("drag").contains(newTool)) {
      chartViewer.setMouseUsage(1);
      chartViewer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }


  private void disableTool(String tool) {
    if (Arrays.asList("line", "arc", "horizontal", "vertical", "parallel", "fans", "retracement").contains(tool)) {
      chartViewer.removeMouseListener(drawLinePressAdapter);
    } else if (Arrays.asList("select").contains(tool)) {
      // Deselects every drawing and redraws, so no selected line keeps flashing once the select
      // tool is off.
      for (int i = 0; i < drawings.size(); i++) { // remove flashing or moving lines
        Drawing drawing = drawings.get(i);
        drawing.setSelected(false);
      }
      drawChart(chartViewer);
      chartViewer.removeMouseListener(selectPressAdapter);
    } else if (Arrays.asList("upGann", "downGann", "timeZones").contains(tool)) {
      chartViewer.removeMouseListener(drawPointPressAdapter);
    } else if (Arrays.asList("trackLine").contains(tool)) {
      disableTrackCursor();
    } else if (Arrays.asList("zoomIn", "zoomOut", "drag").contains(tool)) {
      chartViewer.setMouseUsage(0);//back to default pointer
      chartViewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }


  public void changeCode(String item) {
    if (DataBridge.snapshot) {
      DataBridge.chartReloadWorkspace = false;
    }
    if (DataBridge.isDebugMode()) {
      System.out.println("[SS_ChartPanel][propertyChange]Item=" + item);
    }
    boolean valid = false;
    try {
      // A code is valid if it parses as a positive integer. Otherwise it must be non-empty and
      // listed in indexSupported.
      if (Integer.parseInt(item) > 0) {
        valid = true;
      }
    } catch (Exception e) {
      if (!item.equals("") && indexSupported.indexOf(item) >= 0) {
        valid = true;
      }
    }
    boolean bIsReqPageChinaStock = DataBridge.isChinaStock(item);
    boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(item);
    // China stock codes are rejected even when they passed the check above.
    if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock) {
      valid = false;
    }
    DataBridge.getStockRicnameFromPageNo(item);
    if (valid) {
      // The quote check runs only for codes still valid.
      valid = DataBridge.isQuoteEnoughShowDialog(item);
    }
    if (valid) {
      initChart(item);
      tickerSymbol.setText("");
    } else {
      if (DataBridge.isDebugMode()) {
        System.out.println("[SS_ChartPanel]Invalid item=" + item);
      }
      // On an invalid code the history is re-applied with the last good code, or with the pulldown
      // names when lastNumber is not an integer.
      boolean isInteger = DataBridge.isInteger(lastNumber);
      try {
        if (isInteger) {
          setCode(lastNumber, lastName[0], lastName[1], lastName[2]);
        } else {
          setCode("", pulldown[0], pulldown[1], pulldown[2]);
        }
      } catch (Exception e) {
        System.out.println("[SS_ChartPanel] [change property] set code error");
        if (DataBridge.isDebugMode()) {
          e.printStackTrace();
        }
      }
    }
  }


  private void setCode(String code, String codeNameEng, String codeNameTW, String codeNameCN) {
    // Listeners are detached while items are removed and inserted, so these model edits fire no
    // actions. They are reattached in the same order at the end.
    ActionListener[] listener = indicesList.getActionListeners();
    for (int i = 0; i < listener.length; i++) {
      indicesList.removeActionListener(listener[i]);
    }
    // Drops any earlier history entry with the same English name and shifts later rows up one, so
    // a code appears only once.
    for (int i = 0; i < codeHistoryCount; i++) {
      if (codeHistory[i][1].equalsIgnoreCase(codeNameEng)) {
        indicesList.removeItemAt(i);
        codeHistoryCount--;
        for (int j = i; j < codeHistoryCount; j++) {
          codeHistory[j][0] = codeHistory[j + 1][0];
          codeHistory[j][1] = codeHistory[j + 1][1];
          codeHistory[j][2] = codeHistory[j + 1][2];
          codeHistory[j][3] = codeHistory[j + 1][3];
        }
      }
    }
    if (codeHistory[0][0] != null && codeHistory[0][0].equals("") && codeHistoryCount > 0) {
      indicesList.removeItemAt(0);
      codeHistoryCount--;
    }
    // At capacity the last row is cleared and dropped, so the shift below stays within
    // codeHistoryMax rows.
    if (codeHistoryCount == codeHistoryMax) {
      codeHistory[codeHistoryCount - 1][0] = "";
      codeHistory[codeHistoryCount - 1][1] = "";
      codeHistory[codeHistoryCount - 1][2] = "";
      codeHistory[codeHistoryCount - 1][3] = "";
      indicesList.removeItemAt(codeHistoryCount - 1);
      codeHistoryCount--;
    }
    if (codeHistoryCount == 0) {
      codeHistory[0][0] = code;
      codeHistory[0][1] = codeNameEng;
      codeHistory[0][2] = codeNameTW;
      codeHistory[0][3] = codeNameCN;
    } else if (codeHistoryCount > 0 && codeHistoryCount <= codeHistoryMax) {
      // Moves every row down one to free row 0. The newest code is always first.
      for (int i = codeHistoryCount; i > 0; i--) {
        codeHistory[i][0] = codeHistory[i - 1][0];
        codeHistory[i][1] = codeHistory[i - 1][1];
        codeHistory[i][2] = codeHistory[i - 1][2];
        codeHistory[i][3] = codeHistory[i - 1][3];
      }
      codeHistory[0][0] = code;
      codeHistory[0][1] = codeNameEng;
      codeHistory[0][2] = codeNameTW;
      codeHistory[0][3] = codeNameCN;
    }
    // addIndicesList increments codeHistoryCount; setCode only decrements it.
    addIndicesList();
    for (int i = 0; i < listener.length; i++) {
      indicesList.addActionListener(listener[i]);
    }
  }


  private void addIndicesList() {
    if (codeHistoryCount < codeHistoryMax) {
      // Column currentLanguage + 1 picks the name: 1 English, 2 TW, 3 CN, so currentLanguage is
      // expected in 0..2.
      ListItem newItem = new ListItem(codeHistory[0][0], codeHistory[0][currentLanguage + 1]);
      indicesList.insertItemAt(newItem, 0);
      codeHistoryCount++;
      indicesList.setSelectedItem(newItem);
      // The new item is selected and then the selection is cleared, leaving the box showing no
      // choice.
      indicesList.setSelectedIndex(-1);
      Vector temp = new Vector();
      int itemCount = indicesList.getItemCount();
      for (int i = 0; i < itemCount; i++) {
        temp.add(indicesList.getItemAt(i));
      }
      indicesList.removeAllItems();
      int tempSize = temp.size();
      for (int i = 0; i < tempSize; i++) {
        indicesList.addItem(temp.elementAt(i));
      }
    }
  }


  private void setSymbol(String code, String codeName) {
    if (!code.equals(null) && !code.equals("")) {
      codeSymbol = code + " - " + codeName;
    } else {
      codeSymbol = "";
    }
    // Track info comes from the paused point first, then the live mouse position. Otherwise it
    // uses the plot area's right edge with y -1.
    if (isTrackCursorPaused) {
      trackFinance(m, pausedPointX, pausedPointY);
    } else if (isTrackCursorEnabled) {
      trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
    } else {
      if (m != null && m.getChart(0) != null) {
        trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(), -1);
      }
    }
    chartViewer.setChart(m);
  }


  private void showHelpFrame(int product) {
    DataBridge.setChart2Help(currentLanguage, product);
  }
}
