package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.colorSelector.GraphSettingDialog;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class NewCharts extends AbstractAFEApplet implements IInfoClient,
        ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

    private JFrame mainFrame;

    private static String[] indexInArray = null;

    public static ResourceBundle m_langRes = null;
    
    protected static final String[] MODE_STRINGS = { "SMN", "SMA", "SMP" };

    protected int m_mode = 0;
    
    private Hashtable tranLogCodeTable = new Hashtable();

    private Date[] displayZoomTimeStamps;
    private int startIndex = 0;

    public static int numOfIndicator = 5;

    private int numOfChart; // Number of Y axis charts

    private int mainChartNum = 0;

    private int volChartNum = 1;

    private ArrayList<Drawing> drawings;

    private boolean[] isXYChartCreated;

    private JCheckBox volumeBars;
    
    private ArrayList<WideComboBox> indicator;

    private ChartViewer chartViewer;
    
    private static Hashtable defaultSetting;
    private static Hashtable userDefaultSetting;

    private static ArrayList<String> generalColorLabel;

    private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
    
    private static ArrayList<String> taList;
    private static ArrayList<String> toolList;

    private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

    private static Hashtable valueSavePref = new Hashtable();
    private static Hashtable defaultSavePref = new Hashtable();

    /**
     * Shifts, deletes or opens draw areas when an indicator pane is turned on or off. A chart's
     * draw area index is the count of created charts before it in the order main, volume (if
     * shown), then indicator panes. For example, with main, volume and panes 0 and 2 shown,
     * turning on pane 1 moves area 3 to 4 and frees area 3.
     */
    private void modifyChartDrawArea(int indicatorNum, boolean isChartCreated) {

        int numOfBasicChart = 1;

        if (volumeBars.isSelected()) {
            numOfBasicChart++;
        }

        // Built from the state before this call; isXYChartCreated is only updated at the end, so
        // the branches below see the old layout.
        boolean[] isChartCreatedArray = new boolean[numOfChart];
        for (int i = 0; i < isChartCreatedArray.length; i++) {
            if (i == mainChartNum) {
                isChartCreatedArray[i] = true;

            } else if (i == volChartNum && volumeBars.isSelected()) {
                isChartCreatedArray[i] = true;
            } else {
                // Indicator panes are offset by the basic charts, so isXYChartCreated is indexed
                // by pane number, not by chart slot.
                isChartCreatedArray[i] = isXYChartCreated[i - numOfBasicChart];
            }
        }

        int newIndicatorNum = 0;
        // mainChartNum is 0, so any non-negative pane number is shifted past the basic charts.
        if (indicatorNum >= mainChartNum) {
            newIndicatorNum = indicatorNum + numOfBasicChart;
        }

        int currentDrawAreaNum = 0;

        // need to move down other draw areas
        if ((!isChartCreatedArray[newIndicatorNum]) && isChartCreated) {
            int totalDrawAreaNum = 0;
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    isChartCreatedArray[i] = true;
                }
                if (isChartCreatedArray[i])
                    totalDrawAreaNum++;
            }
            // Walks from the bottom up so each area is moved into the slot below before that slot
            // is itself moved, and nothing is overwritten.
            int tempDrawAreaNum = totalDrawAreaNum - 1;
            for (int i = isChartCreatedArray.length - 1; i >= 0; i--) {
                if (isChartCreatedArray[i] && i > newIndicatorNum) {
                    moveChartDrawArea(tempDrawAreaNum - 1, tempDrawAreaNum);
                    tempDrawAreaNum--;
                }
            }
        }
        else if ((isChartCreatedArray[newIndicatorNum]) && isChartCreated) {
            // The pane already has an area, so its area index is the count of created charts
            // before it; only that area is deleted.
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    deleteChartDrawArea(currentDrawAreaNum);
                }
                if (isChartCreatedArray[i])
                    currentDrawAreaNum++;
            }

        }
        else if ((isChartCreatedArray[newIndicatorNum]) && !isChartCreated) {
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    deleteChartDrawArea(currentDrawAreaNum);
                    isChartCreatedArray[i] = false;
                    currentDrawAreaNum++;
                }
                if (isChartCreatedArray[i] && i > newIndicatorNum) {
                    moveChartDrawArea(currentDrawAreaNum, currentDrawAreaNum - 1);
                }
                if (isChartCreatedArray[i])
                    currentDrawAreaNum++;
            }
        }

        // Recorded last so the layout computed above matched the state before the change.
        isXYChartCreated[indicatorNum] = isChartCreated;

    }

    private void deleteSelectedItem() {
        int size = drawings.size();
        // Removes from the end so that the indices still to be visited do not shift.
        for (int i = size - 1; i >= 0; i--) {
            Drawing drawing = drawings.get(i);
            if (drawing.isSelected()) {
                drawings.remove(i);
            }
        }
        drawChart(chartViewer, false);
    }

    private void clearAllDrawings() {
        drawings.clear();
        // draw the chart
        drawChart(chartViewer, false);

    }

    private void clearAllTAs() {
        for (int i = 0; i < numOfIndicator; i++) {
            indicator.get(i).setSelectedIndex(0);
        }
        // Applied before drawing so the chart is drawn with the reset panes.
        applyUpdatedIndicator();
        drawChart(chartViewer);
    }

    public void changeSetting() {
        LinkedHashMap<String, ArrayList<GraphValue>> targetSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

        // Entries named "indicator<n>" are per-pane copies added by addIndicator; only the per-TA,
        // general and series settings go to the dialog.
        for (String name : tempSetting.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphValue = tempSetting.get(name);
                targetSetting.put(name, graphValue);
            }
        }

        final GraphSettingDialog settingDialog = new GraphSettingDialog(mainFrame, targetSetting, this);

        settingDialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent we) {
                if (settingDialog.updateSetting) {

                    // userCurrentSetting is refreshed first, then the per-pane entries are rebuilt
                    // in both maps from the new values.
                    updateUserCurrentSetting(tempSetting);
                    updateSelectedIndicator(tempSetting);
                    updateSelectedIndicator(userCurrentSetting);

                    drawChart(chartViewer);
                    // Index 1 of the "general" list is the second label that loadSetting adds to
                    // generalColorLabel ("foreground").
                    chartViewer.setSelectionBorderColor(new Color(getColorSetting("general", 1)));
                }
            }
        });
        settingDialog.setVisible(true);

    }

    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current) {
        return getChangedSetting(current, false);
    }
    /**
     * To get a hashtable containing the difference between default setting and updated setting
     * @param current LinkedHashMap of graphValue containing the updated setting
     * @param isSingleTA whether the previously stored values are included in the result
     * @return Hashtable of changed values
     */
    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current, boolean isSingleTA) {
        Hashtable result = new Hashtable();
        // When set, the result starts from a copy of the values saved last time, so entries not in
        // current are kept.
        if (isSingleTA) {
            result.putAll((Hashtable)valueSavePref.clone());
        }
        
        for (String name : current.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphSetting = current.get(name);
                for (int i = 0; i < graphSetting.size(); i++) {
                    GraphValue graphValue = graphSetting.get(i);

                    String type = graphValue.getType();
                    // Parameter keys are 1-based: the first GraphValue of "SMA" maps to
                    // "SMA.param1.value".
                    int key = i + 1;
                    String tableKeyStr = "";
                    String value = graphValue.getValue();
                    // Colors are compared in "r,g,b" form, as the defaults are stored that way.
                    if (type.equals("color") && value.startsWith("0x")) {
                            // Convert from 0xFFFFFF format to numeric format
                            // i.e. , 255, 255, 255 
                            value = hexStringToRGBString(value);
                    }
                    
                    if (name.equals("general")) {
                        tableKeyStr = "system.color." + graphValue.getLabel();
                    } else {
                        tableKeyStr = name + ".param" + key + ".value";
                    }

                    // Every key built here must exist in defaultSetting, or this line throws a
                    // NullPointerException.
                    String oriValue = ((String) defaultSetting.get(tableKeyStr)).trim();
                    if (!oriValue.equals(value)) {
                        result.put(tableKeyStr, value);
                    }
                }
            }
        }
        // Nothing differs from the defaults but values were saved earlier: "default" = "Y" marks a
        // reset to defaults.
        if (result.size() == 0 && defaultSavePref.size() == 0 && valueSavePref.size() != 0) {
            result.put("default", "Y");
        }
        // The stored copy is taken before the format change below.
        storeValueSavePref((Hashtable)result.clone());
        result = convertValuePrefFormat(result);
        if (defaultSavePref != null) {
            // save.* entries are added last, so they replace any entry with the same key.
            result.putAll((Hashtable)defaultSavePref.clone());
        }
        return result;
    }
    public static void storeValueSavePref(Hashtable table) {
        valueSavePref = table;
    }
    public void storeDefaultSavePref(Hashtable table) {
        defaultSavePref = table;
    }
    /**
     * Convert Hex string format (0xFFFFFF) to RGB string (i.e. 255,255,255)
     * @param hex Hex string
     * @return RGB string
     */
    public static String hexStringToRGBString(String hex) {
        String result = "";
        if (hex.startsWith("0x")) {
            result = result + Integer.valueOf(hex.substring(2, 4), 16) + ",";
            result = result + Integer.valueOf(hex.substring(4, 6), 16) + ","; 
            result = result + Integer.valueOf(hex.substring(6, 8), 16) +""; 
        }
        return result;
    }

    /**
     * Get a hashtable containing the difference between default setting and updated setting.
     * The difference between this one and getChangedSetting is that this one,
     * the hashtable only contains original values
     * @param current LinkedHashMap of graphValue containing the updated setting
     * @return Hashtable (original setting)
     */
    public static Hashtable getOriginalSetting(LinkedHashMap<String, ArrayList<GraphValue>> current) {
        Hashtable result = new Hashtable();

        for (String name : current.keySet()) {
            ArrayList<GraphValue> graphSetting = current.get(name);
            for (int i = 0; i < graphSetting.size(); i++) {
                GraphValue graphValue = graphSetting.get(i);

                String type = graphValue.getType();
                String value = graphValue.getValue();
                int key = i + 1;
                String tableKeyStr = "";
                if (type.equals("color") && value.startsWith("0x")) {
                    value = hexStringToRGBString(value);
                }
                if (name.equals("general")) {
                    tableKeyStr = "system.color." + graphValue.getLabel();
                } else {
                    tableKeyStr = name + ".param" + key + ".value";
                }

                String oriValue = ((String) defaultSetting.get(tableKeyStr)).trim();

                if (!oriValue.equals(value)) {
                    result.put(tableKeyStr, oriValue);
                }
            }
        }

        return result;
    }

    /**
     * Fills setting with one GraphValue list per name in taList, in list order; an existing entry
     * for a name is replaced. "separator" entries are skipped.
     */
    private void convertHashtable(Hashtable table, LinkedHashMap<String, ArrayList<GraphValue>> setting,
            ArrayList<String> taList) {
        for (int i = 0; i < taList.size(); i++) {
            String name = taList.get(i);
            ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
            if (!name.equalsIgnoreCase("separator")) {
                if (!name.equals("general")) {
                    // numParams and each paramN label, type and value must be present; a missing
                    // key throws NullPointerException, a non-numeric count NumberFormatException.
                    String numParamsStr = ((String) table.get(name + ".numParams")).trim();
                    int numParams = Integer.parseInt(numParamsStr);
                   
                    for (int j = 1; j <= numParams; j++) {
                        String key = Integer.toString(j);
                        String labelStr = ((String) table.get(name + ".param" + key + ".label")).trim();
                        String typeStr = ((String) table.get(name + ".param" + key + ".type")).trim().toLowerCase();
                        String valueStr = ((String) table.get(name + ".param" + key + ".value")).trim();

                        graphSetting.add(new GraphValue(labelStr, typeStr, valueStr));
                    }
                } else {
                    String labelStr = "";
                    String typeStr = "color";
                    String valueStr = "";
                    // The "general" entry takes its colors in generalColorLabel order, so list
                    // indices match that order.
                    for (int j = 0; j < generalColorLabel.size(); j++) {
                        valueStr = ((String) table.get("system.color." + generalColorLabel.get(j))).trim();

                        graphSetting.add(new GraphValue(generalColorLabel.get(j), typeStr, valueStr));
                    }
                }
                setting.put(name, graphSetting);
            }
        }
    }

    public String getTextForPrinting() {
        // Get current time
        long timeNow = System.currentTimeMillis();
        DecimalFormat format = new DecimalFormat("00");
        GregorianCalendar time = new GregorianCalendar();
        time.setTime(new Date(timeNow));
        StringBuffer timeNowStr = new StringBuffer();
        timeNowStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        // Calendar months are zero-based.
        timeNowStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeNowStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));
        timeNowStr.append(" " + format.format(time.get(GregorianCalendar.HOUR_OF_DAY)));
        timeNowStr.append(":" + format.format(time.get(GregorianCalendar.MINUTE)));

        // Get time of first data set
        Date startDate = displayZoomTimeStamps[startIndex];
        time.setTime(startDate);
        StringBuffer timeStartStr = new StringBuffer();
        timeStartStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        timeStartStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeStartStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));

        Date endDate = displayZoomTimeStamps[displayZoomTimeStamps.length - 1];
        time.setTime(endDate);        
        StringBuffer timeEndStr = new StringBuffer();
        timeEndStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        timeEndStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeEndStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));
        
        // m_mode indexes MODE_STRINGS and must be 0 to 2.
        String result = m_langRes.getString("Company") + " - " + m_langRes.getString(MODE_STRINGS[m_mode])
                + ".  " + m_langRes.getString("Period") + ": " + timeStartStr.toString() + " -- "
                + timeEndStr.toString() + ".  " + m_langRes.getString("PrintOn") + " "
                + timeNowStr.toString() + ".";
        return result;
    }

   

    /**
     * Get the list of Technical Analysis (ta) to be displayed according to chart profile
     * setting indicators.enabled
     * 
     */
    private ArrayList<String> getTAList() {
        ArrayList<String> result = new ArrayList<>();
        String indicatorEnabled = (String) userDefaultSetting.get("indicators.enabled");
        String delimiter = ",";
        // Entries are not trimmed here, unlike getToolList; "separator" entries are kept and
        // skipped by their users.
        String[] indicatorEnabledArr = indicatorEnabled.split(delimiter);
        for (int i = 0; i < indicatorEnabledArr.length; i++) {
            result.add(indicatorEnabledArr[i]);
        }

        return result;
    }

    /**
     * Get the list of tools according to chart profile
     * setting tools.supported
     * 
     */
    private ArrayList<String> getToolList() {
        ArrayList<String> result = new ArrayList<>();
        String toolSupported = (String) userDefaultSetting.get("tools.supported");
        String delimiter = ",";
        String[] toolSupporteddArr = toolSupported.split(delimiter);
        for (int i = 0; i < toolSupporteddArr.length; i++) {
            result.add(toolSupporteddArr[i].trim());
        }

        return result;
    }

    
    private void loadSetting(String type) {
        userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
        // Loaded twice on purpose: userDefaultSetting takes the profile values below, while
        // defaultSetting stays as the baseline that getChangedSetting compares against.
        defaultSetting = NewCharts.this.loadDefaultSetting(type);
        userDefaultSetting = NewCharts.this.loadDefaultSetting(type);

        // Load client default setting
        Hashtable table = new Hashtable();
        // This order fixes the index used by "system" entries: index 0 is background and index 5
        // is xyLabelForeground.
        generalColorLabel = new ArrayList<String>();
        generalColorLabel.add("background");
        generalColorLabel.add("foreground");
        generalColorLabel.add("highlight");
        generalColorLabel.add("grid");
        generalColorLabel.add("xyLabelBackground");
        generalColorLabel.add("xyLabelForeground");
        table = DataBridge.getChartsProfile();

        String delimiter;
        Enumeration allKeys = table.keys();

        while (allKeys.hasMoreElements()) {
            String key = "" + (String) allKeys.nextElement();
            String value = "" + table.get("" + key).toString();

            // The "MACD" entry is removed from the profile table and not logged.
            if (key.equals("MACD")) {
                table.remove(key);
            } else {
                writeLog("Load ChartProfile: key: " + key + ", value: " + value);
            }
            
            // A non-integer value under volSeries param1 is treated as param2.
            if(key.equals("volSeries.param1.value")) {
            	try {
            		Integer.parseInt(value);
            	}
            	catch(Exception e ) {
            		key = "volSeries.param2.value";
            	}           	
            }
            
            // A non-numeric value under SAR param1 is treated as param4.
            if (key.equals("SAR.param1.value")) {
            	try {
            		new Double(value);
            	}
            	catch(Exception e ) {
            		key = "SAR.param4.value";
            	}           	
            } 
            
            if (key.equals("3SMA.param10.value")) {
                key = "3SMA.param7.value";
            }
            // use default
            if (key != null && key.equalsIgnoreCase("default")) {
                userDefaultSetting.put(key, value);
                valueSavePref.put(key, value);
                continue;
            }
            // A key that is not yet known holds packed values. For example, "SMA" = "1#10|2#20"
            // becomes SMA.param1.value = 10 and SMA.param2.value = 20. Unknown keys without "#"
            // are dropped.
            if (userDefaultSetting.get(key) == null && !key.startsWith("save.")) {
                // convert "param#value|param#value" entries to separate keys
                delimiter = "#";
                if (value.contains(delimiter)) {
                    String[] taSetting = value.split("\\|");

                    for (String s : taSetting) {
                        String[] keyValPair = s.split("#");
                        String convertedKey;
                        // system entries map to the general color labels
                        if (key.equalsIgnoreCase("system")) {
                            // For "system" the number before "#" indexes generalColorLabel and
                            // must be between 0 and 5.
                            convertedKey = key + ".color."
                                    + generalColorLabel.get(Integer.valueOf(keyValPair[0]).intValue());
                        } else {
                            convertedKey = key + ".param" + keyValPair[0] + ".value";
                        }
                        String convertedVal = keyValPair[1];
                        userDefaultSetting.put(convertedKey, convertedVal);
                        valueSavePref.put(convertedKey, convertedVal);
                    }
                }
            } else {
                userDefaultSetting.put(key, value);
                // save.* keys go to defaultSavePref and all other keys to valueSavePref;
                // getChangedSetting merges both.
                if(key.startsWith("save.")) {
                    defaultSavePref.put(key, value);
                } else {
                    valueSavePref.put(key, value);
                }
            }
        }

        // Read after the profile merge, so the profile can change the pane count; the value must
        // be an integer.
        numOfIndicator = Integer.valueOf((String) userDefaultSetting.get("indicators.panes"));

        // taList must be set before convertHashtable and updateUserCurrentSetting, which both read
        // it.
        taList = getTAList();

        toolList = getToolList();

        ArrayList<String> settingList = new ArrayList<String>();
        settingList.add("general");
        settingList.add("baseSeries");
        settingList.add("volSeries");
        settingList.addAll(taList);
        convertHashtable(userDefaultSetting, tempSetting, settingList);

        // Change the type of tempSetting to "readonly", so user cannot
        // change this setting
        tempSetting.get("general").get(2).setEnableChangeValue(false);

        updateUserCurrentSetting(tempSetting);
    }

    private void updateUserCurrentSetting(LinkedHashMap<String, ArrayList<GraphValue>> setting) {
        // Update the value of userCurrentSetting from ta, general, baseSeries and volSeries
        String indicatorStr = "";
        for (int i = 0; i < taList.size(); i++) {
            indicatorStr = taList.get(i);
            if (!indicatorStr.equalsIgnoreCase("separator")) {
                userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting,indicatorStr));
            }
        }
        indicatorStr = "general";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
        indicatorStr = "baseSeries";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
        indicatorStr = "volSeries";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
    }

    private void updateSelectedIndicator(HashMap<String, ArrayList<GraphValue>> setting) {
        // Panes set to "none" are skipped, so an earlier "indicator<i>" entry for that pane is
        // left in place.
        for (int i = 0; i < numOfIndicator; i++) {
            String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();


            if (!indicatorStr.equalsIgnoreCase("none")) {
                ArrayList<GraphValue> singleTaSetting = cloneSingleSettingOrDefault(setting, indicatorStr);
                addIndicator(setting, i, singleTaSetting);
            }
        }
    }

    public void updateDefaultSaveRef(HashMap<String, ArrayList<GraphValue>> setting) {
        ArrayList<GraphValue> graphSetting;

        // Position i in "save.taList" is pane i, and its settings are stored under "save.ta<i>".
        Object taListObj = defaultSavePref.get("save.taList");
        if (taListObj != null) {
            String[] taListArray = ((String) taListObj).split(",");
            for (int i = 0; i < taListArray.length; i++) {
                String indicatorStr = taListArray[i];
                if (!indicatorStr.equalsIgnoreCase("none")) {
                    graphSetting = new ArrayList<GraphValue>();
                    graphSetting = setting.get(indicatorStr);
                    if (graphSetting != null) {
                        String graphSettingStr = ConstructGraphSettingStr(graphSetting, i);
                        if (graphSettingStr != "") {
                            defaultSavePref.put("save.ta" + i, graphSettingStr);
                        }
                    }
                }
            }
        }
    }
    private void addUserCurrentSetting(HashMap<String, ArrayList<GraphValue>> setting, int i,
            String indicatorStr) {
        ArrayList<GraphValue> singleTaSetting = cloneSingleSettingOrDefault(userCurrentSetting,indicatorStr);
        addIndicator(setting, i, singleTaSetting);
    }

    private ArrayList<GraphValue> cloneSingleSettingOrDefault(HashMap<String, ArrayList<GraphValue>> setting,
            String indicatorStr) {
        ArrayList<GraphValue> singleTaSetting;
        if (indicatorStr.equalsIgnoreCase("none")) {
            singleTaSetting = new ArrayList<GraphValue>();
        } else {
            singleTaSetting = cloneSingleSetting(setting, indicatorStr);
        }
        return singleTaSetting;
    }

    private void addIndicator(HashMap<String, ArrayList<GraphValue>> setting, int num,
            ArrayList<GraphValue> singleTaSetting) {
        setting.put("indicator" + num, singleTaSetting);
    }


    private void loadPropertiesFiles() 
    {
    	String [] properties = loadFiles();    	 
    	StringBuffer indices = new StringBuffer();
    	
    	StringTokenizer st;
    	
    	// properties[1] is used when DataBridge.isDelaySnapShot is set, and properties[0]
    	// otherwise.
    	if( DataBridge.isDelaySnapShot )
    		st = new StringTokenizer( properties[1], ",");
    	else st = new StringTokenizer(properties[0], ",");
    	while( st.hasMoreTokens())    	
    	{
    		String index = st.nextToken();
    		int pos = index.indexOf("|");
    		// A token "name|code" records code under name and keeps only the name; pos > 0 means a
    		// token that starts with "|" is kept whole.
    		if( pos>0)
    		{
    			tranLogCodeTable.put(index.substring(0,pos), index.substring(pos+1));
    			index = index.substring(0, pos);
    		}
    		if (indices.length() > 0) indices.append(",");
			indices.append(index);
    	}
    	
		// The same comma list is kept as a string, split into indexInArray and published to
		// DataBridge.chartIndexList.
		indexSupported = indices.toString();
	    indexInArray = indexSupported.split(",");
	
	    DataBridge.chartIndexList = indexSupported;
    }
}
