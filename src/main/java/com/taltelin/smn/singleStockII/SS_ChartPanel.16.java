package com.taltelin.smn.singleStockII;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Chart panel applet that loads the chart colour and indicator settings from the defaults and the
 * user's chart profile. It reports which values differ from the defaults and builds the header
 * line used when printing.
 */
public class SS_ChartPanel extends Applet implements IInfoClient,ActionListener, KeyListener{
  public static ResourceBundle m_langRes; // ResourceBundle (for multiple languages)
  protected static final String MODE_STRINGS[]  = {"SMN",	"SMA",	"SMP"};
  protected int m_mode = 0;
  private Hashtable tranLogCodeTable = new Hashtable();

  private Date[] displayZoomTimeStamps;
  private int startIndex = 0;

  // For load default chart setting
  public static int numOfIndicator = 5;
  private static Hashtable defaultSetting;
  private static Hashtable userDefaultSetting; // this need to plus the user's setting from client
  private static ArrayList<String> generalColorLabel;
  private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

  private static ArrayList<String> taList;
  private static ArrayList<String> toolList;
  private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

  /**
   * These are static, so they are shared by every panel instance in the same class loader.
   * valueSavePref holds the user's non-default values and defaultSavePref holds the "save." keys.
   */
  private static Hashtable valueSavePref = new Hashtable();
  private static Hashtable defaultSavePref = new Hashtable();


  /*
   * Method: getChangedSetting
   * Description:
   *  To get the changed setting and return a Hashtable
   *
   * Arguments:
   * LinkedHashMap<String, ArrayList<GraphValue>> current - current setting from user
   * boolean isSingleTA - if it is single ta chart
   *
   * Return:  Hashtable
   */
  public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current, boolean isSingleTA){
    Hashtable result = new Hashtable();

    // For a single TA chart, the values saved earlier are kept underneath, and entries changed now
    // overwrite them.
    if(isSingleTA) result.putAll((Hashtable)valueSavePref.clone());

    for (String name: current.keySet()){
      // "indicatorN" pane entries are skipped because they have no keys of their own in
      // defaultSetting.
      if(!name.contains("indicator")) {
        ArrayList<GraphValue> graphSetting = current.get(name);
        for(int i=0; i < graphSetting.size(); i++){
          GraphValue graphValue = graphSetting.get(i);
          String type = graphValue.getType();
          // Parameter keys are 1-based, so list position 0 becomes "name.param1.value".
          int key = i + 1;
          String tableKeyStr= "";
          String value = graphValue.getValue();
          // Defaults hold colours as "r,g,b", so a "0x" colour is converted before comparing.
          // Otherwise every colour would count as changed.
          if(type.equals("color") && value.startsWith("0x")) value =  hexStringToRGBString(value);
          // Since there are different params here from XML, so we need to find the different way to put into the Hashtable
          if(name.equals("general")) tableKeyStr = "system.color." + (String)graphValue.getLabel();
          else tableKeyStr = name + ".param" + key + ".value";
          // Every key built here must exist in defaultSetting. A missing key throws
          // NullPointerException.
          String	oriValue= ((String)defaultSetting.get(tableKeyStr)).trim();

          if(!oriValue.equals(value)) {
            result.put(tableKeyStr,  value);
          }
        }
      }
    }

    // if there is no default, and others have changed
    if(result.size() == 0 && defaultSavePref.size() == 0 && valueSavePref.size() != 0) result.put("default","Y");

    // store the value save pref as the return result
    storeValueSavePref((Hashtable)result.clone());
    // convert the value save pref here : splitting
    result = convertValuePrefFormat(result);

    // merge the default setting
    if(defaultSavePref != null) result.putAll((Hashtable)defaultSavePref.clone());

    return result;
  }

  // Store the value save pref
  public static void storeValueSavePref(Hashtable table){
	  valueSavePref = table;
  }

  public void storeDefaultSavePref(Hashtable table){
	  defaultSavePref = table;
  }

  // parse the string to 3 different numbers
  public static String hexStringToRGBString(String hex){
	  String result = "";
	  if(hex.startsWith("0x")){
		// Reads two hex digits at a time after "0x", for example "0xFF8000" gives "255,128,0". A
		// string shorter than 8 characters throws, and one without "0x" gives "".
		result += (Integer.valueOf(hex.substring(2,4), 16)) +",";
		result += (Integer.valueOf(hex.substring(4,6), 16)) +",";
		result += (Integer.valueOf(hex.substring(6,8), 16)) + "";
	  }
	  return result;
  }

  public static Hashtable getOriginalSetting(LinkedHashMap<String, ArrayList<GraphValue>> current){
    Hashtable result = new Hashtable();

    for (String name: current.keySet()){
      ArrayList<GraphValue> graphSetting = current.get(name);
      for(int i=0; i < graphSetting.size(); i++){
        GraphValue graphValue = graphSetting.get(i);
        String type = graphValue.getType();
        String value = graphValue.getValue();
        int key = i + 1;
        String tableKeyStr= "";
        // the value is to convert from 0x to RGB value
        if(type.equals("color") && value.startsWith("0x")) value =  hexStringToRGBString(value);

        // Since there are different params here from XML, so we need to find the different way to put into the Hashtable
        if(name.equals("general")) tableKeyStr = "system.color." + (String)graphValue.getLabel();
        else tableKeyStr = name + ".param" + key + ".value";
        String	oriValue= ((String)defaultSetting.get(tableKeyStr)).trim();
        // Compare to check: only put the different one into the Hashtable
        if(!oriValue.equals(value)) {
          // The default value, not the current one, is recorded for each key whose current value
          // differs from it.
          result.put(tableKeyStr,  oriValue);
        }
      }
    }
    return result;
  }

  /*
   * Method: convertHashtable
   * Description:
   * To convert the Hashtable to LinkedHashMap type
   *
   * Arguments:
   * Hashtable table - The original hastable for all default setting
   * LinkedHashMap<String, ArrayList<GraphValue>> setting - The LinkedHashMap which will convert to store
   * ArrayList<String> taList -  the list to show the TA that will be shown
   *
   * Return:  void
   */
  private void convertHashtable(Hashtable table, LinkedHashMap<String, ArrayList<GraphValue>> setting, ArrayList<String> taList){
    // loop all the TA selected from taList
    for (int i=0; i < taList.size(); i++){
      String name = (String)taList.get(i);
      // use an arraylist to store the graph params
      ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
      // Separators only mark list layout and get no entry in the setting map.
      if(name.equalsIgnoreCase("separator")) {
        continue;
      }
      if(!name.equals("general")) {
        // get the number of params
        String numParamsStr = ((String)table.get(name+".numParams")).trim();
        int numParams = Integer.parseInt(numParamsStr);
        // loop for each param for each TA
        for(int j=1; j <= numParams; j++){
          String key = Integer.toString(j);
          String labelStr = ((String)table.get(name+".param" + key + ".label")).trim();
          String typeStr = ((String)table.get(name+".param" + key + ".type")).trim().toLowerCase();
          String valueStr = ((String)table.get(name+".param" + key + ".value")).trim();

          graphSetting.add(new GraphValue(labelStr,typeStr, valueStr));

        }
      } else {
        // For general setting (label and value)
        String	labelStr="";
        String typeStr="color";
        String valueStr="";
        // loop for each general colour
        for(int j=0; j < generalColorLabel.size(); j++){
          // General colours follow the order of generalColorLabel, so the list position matches
          // the label index.
          valueStr = ((String)table.get("system.color."+ generalColorLabel.get(j))).trim();
          graphSetting.add(new GraphValue(generalColorLabel.get(j), typeStr, valueStr));
        }
      }
      setting.put(name, graphSetting);
    }
  }

  /*
   * Method: getTextForPrinting
   * Description:
   *  Get the string for printing
   *
   * Return:  String
   */
  public String getTextForPrinting() {
    long timeNow = System.currentTimeMillis();
    DecimalFormat format = new DecimalFormat("00");

    GregorianCalendar time = new GregorianCalendar();
    time.setTime(new Date(timeNow));
    StringBuffer timeNowStr = new StringBuffer();
    timeNowStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeNowStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeNowStr.append("-" + format.format(time.get(Calendar.YEAR)));
    timeNowStr.append(" " + format.format(time.get(Calendar.HOUR_OF_DAY)));
    timeNowStr.append(":" + format.format(time.get(Calendar.MINUTE)));

    // The period runs from startIndex to the last timestamp, so the array must be non-empty.
    Date startDate = displayZoomTimeStamps[startIndex];
    time.setTime(startDate);
    StringBuffer timeStartStr = new StringBuffer();
    timeStartStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeStartStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeStartStr.append("-" + format.format(time.get(Calendar.YEAR)));
    Date endDate = displayZoomTimeStamps[displayZoomTimeStamps.length - 1];
    time.setTime(endDate);
    StringBuffer timeEndStr = new StringBuffer();
    timeEndStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeEndStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeEndStr.append("-" + format.format(time.get(Calendar.YEAR)));
    String result = m_langRes.getString("Company") + " - "
                      + m_langRes.getString(MODE_STRINGS[m_mode]) + ".  "
                      + m_langRes.getString("Period") + ": "
                      + timeStartStr.toString() + " -- "
                      + timeEndStr.toString() + ".  "
                      + m_langRes.getString("PrintOn") + " "
                      + timeNowStr.toString() + ".";
    return result;
  }

  /*
   * Method: getTAList
   * Description:
   * To initialize the TA list from the enabled indicators setting
   *
   * Return:  List of TA
   */
  private ArrayList<String> getTAList(){
    ArrayList<String> result =  new ArrayList<String>();
    //Read the TA settings from property
    String indicatorEnabled = (String)userDefaultSetting.get("indicators.enabled");
    String delimiter = ",";
    // Entries are not trimmed, unlike the tool list, so spaces after commas stay part of the name.
    String[] indicatorEnabledArr = indicatorEnabled.split(delimiter);

    for(int i=0; i< indicatorEnabledArr.length; i++){
    	result.add(indicatorEnabledArr[i]);
    }
    return result;
  }

  private ArrayList<String> getToolList(){
      ArrayList<String> result =  new ArrayList<String>();
      //Read the supported tools from property
      String toolSupported = (String)userDefaultSetting.get("tools.supported");
      String delimiter = ",";
      String[] toolSupporteddArr = toolSupported.split(delimiter);

      for(int i=0; i< toolSupporteddArr.length; i++){
          result.add( toolSupporteddArr[i].trim());
      }
      return result;
  }


private void loadSetting(String type){
	// The argument is overwritten, so every call loads setting "1".
	type = "1";
	userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

	// defaultSetting stays the baseline for comparisons. userDefaultSetting receives the profile
	// overrides below.
	defaultSetting = loadDefaultSetting(type);
	userDefaultSetting = loadDefaultSetting(type);

	Hashtable table = new Hashtable();
	// The order matters. Packed "system" values index into this list from 0, and position 2
	// (highlight) is locked after conversion.
	generalColorLabel = new ArrayList<String>();
	generalColorLabel.add("background");
	generalColorLabel.add("foreground");
	generalColorLabel.add("highlight");
	generalColorLabel.add("grid");
	generalColorLabel.add("xyLabelBackground");
	generalColorLabel.add("xyLabelForeground");
	table = DataBridge.getChartsProfile();
	Enumeration allKeys = table.keys();
    while(allKeys.hasMoreElements())
      {
        String key = "" + (String)allKeys.nextElement();
        String value = ""+table.get(""+key).toString();
        // A profile value under volSeries.param1 that is not an integer belongs to param2 and is
        // moved there.
        if (key.equals("volSeries.param1.value")) {
          try { // a non-integer value is stored as the second volume parameter
            Integer dummy = Integer.parseInt(value);
          } catch (Exception e) {
            key = "volSeries.param2.value";
          }
        }
	        if (key.equals("SAR.param1.value")) { // a non-numeric value is stored as the fourth SAR parameter
	          try {
	        	  Double dummy = new Double(value);
	          } catch (Exception e) {
	            key = "SAR.param4.value";
	          }
	        }
	        // The profile's 3SMA param10 is stored as param7.
	        if (key.equals("3SMA.param10.value")) {
	        	key = "3SMA.param7.value";
            }

        // The "default" flag goes to both tables so that getChangedSetting can see it.
        if(key != null && key.equalsIgnoreCase("default")){
          userDefaultSetting.put(key, value);
          valueSavePref.put(key, value);
        }else{
          // Unknown, non-"save." keys are treated as packed settings. For example, key "X" with
          // "1#12|2#26" gives X.param1.value=12 and X.param2.value=26. For "system", the number
          // before "#" picks a generalColorLabel entry. Values without "#" are dropped.
          if(userDefaultSetting.get(key) == null && !key.startsWith("save.")){
              // packed setting: "index#value|index#value|..."
              String delimiter = "#";
              if(value.contains(delimiter)){
                	String[] taSetting = value.split("\\|");
                	for(String s:taSetting){
                		String[] keyValPair = s.split(delimiter);
                		String convertedKey;
                    if(key.equalsIgnoreCase("system")){
                		  convertedKey = key+".color."+generalColorLabel.get(Integer.valueOf(keyValPair[0]));
                    }else{
                		  convertedKey = key+".param"+keyValPair[0]+".value";
                    }
                		String convertedVal = keyValPair[1];
                        userDefaultSetting.put(convertedKey, convertedVal);
                        valueSavePref.put(convertedKey, convertedVal);
                	}
                }
          }
          else {
            // Known keys and "save." keys are stored as they are. "save." keys go to
            // defaultSavePref and all others go to valueSavePref.
            userDefaultSetting.put(key, value);
            if (key.startsWith("save.")) {
              defaultSavePref.put(key, value);
            } else {
         	   valueSavePref.put(key, value);
            }
        }
        }
      }
	// "indicators.panes" must be present and an integer, or this throws.
	numOfIndicator =  Integer.valueOf((String)userDefaultSetting.get("indicators.panes")).intValue();

	taList = getTAList();
	toolList = getToolList();

	// This order (general, baseSeries, volSeries, then the TAs) is kept by the LinkedHashMap and
	// used as display order.
	ArrayList<String> settingList = new ArrayList<String>();
	settingList.add("general");
	settingList.add("baseSeries");
	settingList.add("volSeries");
	settingList.addAll(taList);
	convertHashtable(userDefaultSetting, tempSetting, settingList);

	//don't allow user to change the highlight colour for the SS chart
	tempSetting.get("general").get(2).setEnableChangeValue(false);

	// userCurrentSetting gets its own clones, so later edits to it leave tempSetting unchanged.
	updateUserCurrentSetting(tempSetting);
}

  private void updateUserCurrentSetting(LinkedHashMap<String, ArrayList<GraphValue>> setting){
    String indicatorStr="";
    for (int i=0; i<taList.size(); i++){
      indicatorStr = (String)taList.get(i);
      if(indicatorStr.equalsIgnoreCase("separator")) continue;

      userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
    }

    indicatorStr = "general";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

    indicatorStr = "baseSeries";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

    indicatorStr = "volSeries";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

 }

  private void addUserCurrentSetting(HashMap<String, ArrayList<GraphValue>> setting, int num, String indicatorStr){
    ArrayList<GraphValue> singleTaSetting;
    // "none" gives the pane an empty parameter list. Any other name is cloned from
    // userCurrentSetting under the key "indicatorN".
    if(indicatorStr.equalsIgnoreCase("none")) singleTaSetting = new ArrayList<GraphValue>();
    else singleTaSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
    setting.put("indicator" + num, singleTaSetting);
  }

  private void loadPropertiesFiles(){
    String[] 		properties	= loadFiles();
    // Initialize the string buffer for storing the indexSupported
    StringBuffer 	indices 	= new StringBuffer();
    StringTokenizer st;
    // Delayed snapshot mode reads the second property string, otherwise the first.
    if (DataBridge.isDelaySnapShot){
      st = new StringTokenizer(properties[1]
                                          , ",");
    }  else{
      st = new StringTokenizer(properties[0]
                                          , ",");
    }
    // Parse the Property for all indexes supported by the system.
    while(st.hasMoreTokens())
      {
        String index = st.nextToken();
        // A token "ABC|123" maps ABC to 123 in tranLogCodeTable and keeps only "ABC" in the index
        // list. A token starting with "|" is kept whole.
        int pos = index.indexOf("|");
        if (pos > 0) {
          tranLogCodeTable.put(index.substring(0, pos), index.substring(pos + 1));
          index = index.substring(0, pos);
        }

        // A comma goes only between entries, so the list has no leading or trailing comma.
        if(indices.length() > 0) indices.append(",");
        indices.append(index);
      }
    indexSupported = indices.toString();
    DataBridge.chartIndexList = indexSupported;
   }
}
