/*
 * Keeps the user's saved preferences in static state: default stock-code lists for the 4-, 8- and
 * 25-stock pages, the selected slot on the 25-stock page, and a default layout JSON string.
 * loadUserConfigProperties asks SMP to reload its property set and copies each key it finds into
 * static fields on SMP, DataBridge, LPPanel, WarrantSearchApplet and ScreensConfiguration,
 * checking numbers before it uses them. saveUserConfigProperties works the other way: it rebuilds
 * the stock lists from DataBridge's last pages, writes every key back and asks SMP to persist
 * them. The static initializer must run before either method, because it captures the property
 * object, the layout system property and the default layout.
 */
package com.taltelin.smn.common.config;

import com.taltelin.smn.SMP;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.warrantSearch.WarrantSearchApplet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Everything here is static and shared, so a new instance only resets curDefaultStock.
 */
public class ConfigureManager {
	/**
	 * Placeholder stock code used for every empty or excluded slot in the default lists, and as
	 * the value resetCurDefaultStock restores.
	 */
	private static final String sysDefaultStock = "1";
	/**
	 * The same Properties object SMP hands out; it is replaced on each load, and saving stops
	 * early while it is null.
	 */
	private static Properties userconfigProperties = null;
	
	private static String curDefaultStock;
	/**
	 * Comma-separated code lists; a load replaces them unless the saved text contains "-1", and a
	 * save rebuilds them from DataBridge's last pages.
	 */
	private static String strDefaultStock_4;
	private static String strDefaultStock_8;
	private static String strDefaultStock_25;
	/**
	 * Kept as text; a load parses it into DataBridge.SingleStock_25SelectedPos, and a save
	 * rewrites it from that int.
	 */
	private static String strDefaultStock25_Selected;
	/**
	 * Layout used when preferences are off, when no layout was saved, or when the saved layout has
	 * no appId that checkIfAppIdExists can find.
	 */
	private static String smpDefaultLayout;
	/**
	 * Raw value of the jnlp.showChinaLayout system property; null when it is not set.
	 */
	private static String sysParm;
	
	static {
		// Takes whatever SMP holds at class initialisation; loadUserConfigProperties fetches it
		// again after SMP reloads.
		userconfigProperties = SMP.getInstance().getUserConfigProperties();
		// Each default list holds exactly 4, 8 or 25 entries of "1". Saving splits these strings,
		// pads a shorter list to n entries and overwrites indices 0 to n-1.
		strDefaultStock_4 = sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock;
		strDefaultStock_8 = sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock;
		strDefaultStock_25 = sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock + ","
				+ sysDefaultStock + "," + sysDefaultStock + "," + sysDefaultStock;
		strDefaultStock25_Selected = "0";
		
		// Must be read before the default layout is built, as getDefaultAppID() depends on it.
		sysParm = System.getProperty("jnlp.showChinaLayout");
		
		// The appId is the only variable part, and it is fixed once at class initialisation, so
		// changing the system property later has no effect here.
		smpDefaultLayout = "{\"children\":[{\"children\":[{\"children\":[{\"appId\":\"" + getDefaultAppID()
				+ "\",\"children\":[],\"divs\":[],\"height\":0,\"pageNo\":\"1\",\"posX\":0,\"posY\":0,\"sceneId\":0,"
				+ "\"type\":\"DetachableTab\",\"wFilter\":[true,true,true,true,true],\"fontRatio\":[-1,-1],\"width\":0}],"
				+ "\"divs\":[],\"height\":795,\"posX\":0,\"posY\":0,\"sceneId\":0,\"type\":\"DetachableTabPane\",\"width\":1127}],"
				+ "\"divs\":[],\"height\":0,\"orientation\":\"HORIZONTAL\",\"posX\":0,\"posY\":0,\"sceneId\":0,\"type\":\"SplitPane\","
				+ "\"width\":0}],\"divs\":[],\"height\":0,\"posX\":0,\"posY\":0,\"sceneId\":-1,\"type\":\"Root\",\"width\":0}";
	}
	
	/**
	 * Writes the shared static field, so constructing an instance discards any value set through
	 * setCurDefaultStock.
	 */
	public ConfigureManager() {
		resetCurDefaultStock();
	}
	
	public static void resetCurDefaultStock() {
		curDefaultStock = sysDefaultStock;
	}
	
	public static String getCurDefaultStock() {
		return curDefaultStock;
	}
	
	public static void setCurDefaultStock(String defaultStock) {
		curDefaultStock = defaultStock;
	}
	
	public static String getDefaultStock_4() {
		return strDefaultStock_4;
	}
	
	public static String getDefaultStock_8() {
		return strDefaultStock_8;
	}
	
	public static String getDefaultStock_25() {
		return strDefaultStock_25;
	}
	
	/**
	 * A missing property is treated as "N", so only "Y" in any letter case gives "38" and every
	 * other case gives "24"; for example -Djnlp.showChinaLayout=y yields "38".
	 */
	public static String getDefaultAppID() {
		String strTmp = sysParm != null ? sysParm : "N";
		
		return "" + (strTmp.equalsIgnoreCase("Y") ? 38 : 24);
	}
	
	/**
	 * Each key is applied only when present, so absent keys keep their current values. A numeric
	 * key that fails DataBridge.isInteger also keeps the previous setting, but it is still logged.
	 */
	public static void loadUserConfigProperties() {
		String tmp;
		
		writeLog("sysParm: " + sysParm + ", d: " + (sysParm != null ? sysParm : "N").equalsIgnoreCase("Y"));

		if (SMP.savePref) {
			SMP.getInstance().loadUserConfigProperties();
			userconfigProperties = SMP.getInstance().getUserConfigProperties();
			
			// When SMP returns no properties, none of the steps below run, including the fallback
			// that fills a null SMP.currentLayout.
			if (null != userconfigProperties) {
				if ((tmp = userconfigProperties
						.getProperty("DefaultStock25_Selected")) != null) {
					strDefaultStock25_Selected = tmp;
					writeLog("DefaultStock25_Selected is " + strDefaultStock25_Selected);
					
					// A non-integer value still replaces strDefaultStock25_Selected, but the int
					// position keeps its previous value; the next save overwrites the text from
					// that int.
					if (DataBridge.isInteger(strDefaultStock25_Selected)) {
						DataBridge.SingleStock_25SelectedPos = Integer.valueOf(strDefaultStock25_Selected);
					} else {
						writeLog("Failed to parse strDefaultStock25_Selected");
					}
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStock_4")) != null) {
					// A saved list containing "-1" anywhere is ignored and the current list is
					// kept; the log then prints the list that was kept.
					if (!tmp.contains("-1")) {
						strDefaultStock_4 = tmp;
					}
					writeLog("DefaultStock_4 is " + strDefaultStock_4);
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStock_8")) != null) {
					if (!tmp.contains("-1")) {
						strDefaultStock_8 = tmp;
					}
					writeLog("DefaultStock_8 is " + strDefaultStock_8);
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStock_25")) != null) {
					if (!tmp.contains("-1")) {
						strDefaultStock_25 = tmp;
					}
					writeLog("DefaultStock_25 is " + strDefaultStock_25);
				}

				if ((tmp = userconfigProperties.getProperty("is10QueueEnabled")) != null) {
					// Boolean.valueOf gives true only for "true" in any letter case, so any other
					// text turns the option off.
					DataBridge.is10QueueEnabled = Boolean.valueOf(tmp);
					writeLog("is10QueueEnabled is " + DataBridge.is10QueueEnabled);
				}

				if ((tmp = userconfigProperties.getProperty("ColorScheme")) != null) {
					if (DataBridge.isInteger(tmp)) {
						SMP.currentColorScheme = Integer.valueOf(tmp);
					}
					writeLog("ColorScheme is " + SMP.currentColorScheme);
				}
				
				if ((tmp = userconfigProperties.getProperty("RotateInterval")) != null) {
					if (DataBridge.isInteger(tmp)) {
						LPPanel.rotateInterval = Integer.valueOf(tmp);
					}
					writeLog("RotateInterval is " + LPPanel.rotateInterval);
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStartMode")) != null) {
					if (DataBridge.isInteger(tmp)) {
						LPPanel.defaultStartMode = Integer.valueOf(tmp);
					}
					writeLog("DefaultStartMode is " + LPPanel.defaultStartMode);
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStartMode_popup")) != null) {
					if (DataBridge.isInteger(tmp)) {
						LPPanel.defaultStartMode_popup = Integer.valueOf(tmp);
					}
					writeLog("DefaultStartMode_popup is " + LPPanel.defaultStartMode_popup);
				}

				if ((tmp = userconfigProperties.getProperty("DefaultStartMode_popup2")) != null) {
					if (DataBridge.isInteger(tmp)) {
						LPPanel.defaultStartMode_popup2 = Integer
								.valueOf(tmp);
					}
					writeLog("DefaultStartMode_popup2 is " + LPPanel.defaultStartMode_popup2);
				}
				
				if ((tmp = userconfigProperties.getProperty("BrokerAnalysisWorkSpace")) != null) {
					SMP.getInstance().setSavedBrokerAnalysisURL(tmp);
					writeLog("BrokerAnalysisWorkSpace is " + SMP.getInstance().getSavedBrokerAnalysisURL());
				}
				
				if ((tmp = userconfigProperties.getProperty("DefaultLayout")) != null) {
					// Fall back to the default layout if the saved one contains no app id.
					if (checkIfAppIdExists(tmp) != null) {
						SMP.currentLayout = tmp;
					} else {
						SMP.currentLayout = smpDefaultLayout;						
					}
				}
				
				// Covers a missing DefaultLayout key when nothing had set a layout earlier.
				if (null == SMP.currentLayout) {
					SMP.currentLayout = smpDefaultLayout;
				}
				
				if ((tmp = userconfigProperties.getProperty("ShortcutItems")) != null) {
					// Text that fails DataBridge.isShortcutItemsValid keeps the previous
					// SMP.shortcutItems.
					if (DataBridge.isShortcutItemsValid(tmp)) {
						SMP.shortcutItems = tmp;
					}
					writeLog("shortcutItems is " + SMP.shortcutItems);
				}
				
				if ((tmp = userconfigProperties.getProperty("layoutChinaStyle")) != null) {					
					DataBridge.setRiseFallColorLogic(Boolean.valueOf(tmp));
					writeLog("layoutChinaStyle is " + DataBridge.layoutChinaStyle);
				}
				
				// Blank text leaves the current hidden-column list in place; pieces that are not
				// integers are dropped, so "3, x,5" gives [3, 5].
				if ((tmp = userconfigProperties.getProperty("warrantSearchColumnSetting")) != null && !tmp.trim().equals("")) {
					ArrayList<Integer> columns = new ArrayList<Integer>();
					
					for (String s : tmp.trim().split(",")) {
						if (DataBridge.isInteger(s.trim())) {
							columns.add(Integer.valueOf(s.trim()));
						}
					}
					
					try{
						WarrantSearchApplet.warrantSearchColumnsToHide = columns;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					writeLog("warrantSearchColumnSetting is " + tmp);
				}

				if ((tmp = userconfigProperties.getProperty("warrantSearchFilterSetting")) != null && !tmp.trim().equals("")) {
					ArrayList<String> cols = new ArrayList<String>();
				
					// Each comma-separated piece is kept after trimming, including empty ones
					// between adjacent commas, so "a,,b" gives ["a", "", "b"].
					for (String s : tmp.trim().split(",")) {
						if (s != null) {
							cols.add(s.trim());
						}
					}
					
					try {
						WarrantSearchApplet.savedFilterSetting = cols.toArray();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					writeLog("warrantFilterColumnSetting is " + tmp);
				}
				
				// The saved window size is applied only when the layout text lacks "[-1.0,-1.0]".
				if (!SMP.currentLayout.contains("[-1.0,-1.0]")) {
					if ((tmp = userconfigProperties.getProperty("MainScreenSize")) != null && !tmp.trim().equals("")) {
						ArrayList<String> cols = new ArrayList<String>();
					
						for (String s : tmp.trim().split(",")) {
							if (s != null) {
								cols.add(s.trim());
							}
						}
						
						// The value is read as "width,height", so "1280,800" sets appWidth to 1280
						// and appHeight to 800.
						String width = cols.get(0) != null ? cols.get(0) + "" : "-1";
						String height = cols.get(1) != null ? cols.get(1) + "" : "-1";
						
						if (DataBridge.isInteger(width) && DataBridge.isInteger(height)) {
							int screenWidth = Integer.valueOf(width);
							int screenHeight = Integer.valueOf(height);
							
							writeLog("screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);
							
							// A parsed -1 leaves that dimension unchanged, so "-1,900" sets only
							// the height.
							if (screenWidth != -1) {
								ScreensConfiguration.appWidth = screenWidth;
							}
							if (screenHeight != -1) {
								ScreensConfiguration.appHeight = screenHeight;
							}
						}
						
						writeLog("MainScreenSize is " + tmp);
					}
				}
			}

		} else {
			// With preferences off, none of the keys are read and the default layout always
			// applies.
			SMP.currentLayout = smpDefaultLayout;
		}
	}
	
	/**
	 * The result depends only on DataBridge.checkInStreamReady, and it is logged either way.
	 */
	public static boolean isSaveLayout() {
		if (DataBridge.checkInStreamReady()) {
			writeLog("Data stream is ready, save layout for user.");
			return true;
		} else {
			writeLog("Data stream is not ready, do not save layout for user.");
			return false;
		}
	}
	
	/**
	 * The order of checks is: stream readiness, then SMP.savePref, then a non-null property set.
	 * For each list, the current text is split and padded with nulls to n entries, and the first n
	 * slots are overwritten from DataBridge's last page. Null codes and codes classed as China or
	 * delayed China stocks become "1", and entries beyond n in a longer saved list are kept.
	 */
	public static void saveUserConfigProperties() {
		if (!isSaveLayout()) {
			return;
		}

		if (SMP.savePref) {
			writeLog("saveUserConfigProperties ==> ");
			if (null == userconfigProperties) {
				return;
			}
			
			String[] oriArray;
			
			// Worked trace: "5,700" splits to two entries and is padded to [5, 700, null, null].
			// If the last page yields "16", null, a China stock and "388", the list becomes
			// "16,1,1,388".
			oriArray = strDefaultStock_4.split(",");
			if (oriArray.length < 4) {
				oriArray = Arrays.copyOf(oriArray, 4);
			}
			
			String s;
			
			for (int i = 0; i < 4; i++) {
				s = DataBridge.getLastPage_4Stock(i);
				if (s != null) {
					if (!DataBridge.isChinaStock(s)
							&& !(DataBridge.isDelayChinaStock(s))) {
						oriArray[i] = s;
					} else {
						oriArray[i] = sysDefaultStock;
					}
				} else {
					oriArray[i] = sysDefaultStock;
				}
			}
			
			strDefaultStock_4 = "";
			
			for (int i = 0; i < oriArray.length; i++) {
				strDefaultStock_4 = strDefaultStock_4.concat(oriArray[i]);
				if (i != oriArray.length - 1) {
					strDefaultStock_4 = strDefaultStock_4.concat(",");
				}
			}
			
			// The list is stored as an empty string. A later load accepts that, since it contains
			// no "-1", and the next save splits it to [""] and pads it back to n slots.
			if (strDefaultStock_4.contains("-1")) {
				strDefaultStock_4 = "";
			}

			
			oriArray = strDefaultStock_8.split(",");
			if (oriArray.length < 8) {
				oriArray = Arrays.copyOf(oriArray, 8);
			}
			
			for (int i = 0; i < 8; i++) {
				s = DataBridge.getLastPage_8Stock(i);
				if (s != null) {
					if (!DataBridge.isChinaStock(s)
							&& !(DataBridge.isDelayChinaStock(s))) {
						oriArray[i] = s;
					} else {
						oriArray[i] = sysDefaultStock;
					}
				} else {
					oriArray[i] = sysDefaultStock;
				}
			}
			
			strDefaultStock_8 = "";
			
			for (int i = 0; i < oriArray.length; i++) {
				strDefaultStock_8 = strDefaultStock_8.concat(oriArray[i]);
				if (i != oriArray.length - 1) {
					strDefaultStock_8 = strDefaultStock_8.concat(",");
				}
			}

			if (strDefaultStock_8.contains("-1")) {
				strDefaultStock_8 = "";
			}
			
			
			
			oriArray = strDefaultStock_25.split(",");
			if (oriArray.length < 25) {
				oriArray = Arrays.copyOf(oriArray, 25);
			}
			
			for (int i = 0; i < 25; i++) {
				s = DataBridge.getLastPage_25Stock(i);
				
				if (s != null) {
					if (!DataBridge.isChinaStock(s)
							&& !(DataBridge.isDelayChinaStock(s))) {
						oriArray[i] = s;
					} else {
						oriArray[i] = sysDefaultStock;
					}
				} else {
					oriArray[i] = sysDefaultStock;
				}
			}
			
			strDefaultStock_25 = "";
			
			for (int i = 0; i < oriArray.length; i++) {
				strDefaultStock_25 = strDefaultStock_25.concat(oriArray[i]);
				if (i != oriArray.length - 1) {
					strDefaultStock_25 = strDefaultStock_25.concat(",");
				}
			}
			
			if (strDefaultStock_25.contains("-1")) {
				strDefaultStock_25 = "";
			}

			// The int position is turned back into text, and a value containing "-1" is stored
			// empty.
			strDefaultStock25_Selected = DataBridge.SingleStock_25SelectedPos + "";
			
			if (strDefaultStock25_Selected.contains("-1")) {
				strDefaultStock25_Selected = "";
			}
			
			ArrayList<Integer> wsColumnSetting = WarrantSearchApplet.warrantSearchColumnsToHide;		
			Object[] wsFilterSetting = WarrantSearchApplet.savedFilterSetting;
			
			// Pieces are joined with ", "; the load side trims each piece, so "1, 4" reads back as
			// [1, 4].
			String wsColumnSettingString = wsColumnSetting == null ? "" : wsColumnSetting.stream()
				      .map(Object::toString)
				      .collect(Collectors.joining(", "));
			
			String wsFilterSettingString = wsFilterSetting == null ? "" : Arrays.asList(wsFilterSetting).stream()
				      .map(Object::toString)
				      .collect(Collectors.joining(", "));
			
			// Every key is rewritten on each save, including Locale and FuturesSelected, which
			// loadUserConfigProperties does not read back.
			userconfigProperties.setProperty("DefaultLayout", SMP.currentLayout);
			userconfigProperties.setProperty("DefaultStock_4", strDefaultStock_4);
			userconfigProperties.setProperty("DefaultStock_8", strDefaultStock_8);
			userconfigProperties.setProperty("DefaultStock_25", strDefaultStock_25);
			userconfigProperties.setProperty("DefaultStock25_Selected", strDefaultStock25_Selected);
			userconfigProperties.setProperty("is10QueueEnabled", DataBridge.is10QueueEnabled + "");
			userconfigProperties.setProperty("Locale", DataBridge.getLocale() + "");
			userconfigProperties.setProperty("FuturesSelected", DataBridge.futuresSelectedButton + "");
			userconfigProperties.setProperty("ColorScheme", SMP.currentColorScheme + "");
			userconfigProperties.setProperty("RotateInterval", LPPanel.rotateInterval + "");
			userconfigProperties.setProperty("DefaultStartMode", LPPanel.defaultStartMode + "");
			userconfigProperties.setProperty("DefaultStartMode_popup", LPPanel.defaultStartMode_popup + "");
			userconfigProperties.setProperty("DefaultStartMode_popup2", LPPanel.defaultStartMode_popup2 + "");
			// Properties rejects null values, so the broker URL and SMP.shortcutItems must be
			// non-null by this point.
			userconfigProperties.setProperty("BrokerAnalysisWorkSpace", SMP.getInstance().getSavedBrokerAnalysisURL());
			userconfigProperties.setProperty("ShortcutItems", SMP.shortcutItems);
			userconfigProperties.setProperty("layoutChinaStyle", DataBridge.layoutChinaStyle
							+ "");
			userconfigProperties.setProperty("warrantSearchColumnSetting", wsColumnSettingString);
			userconfigProperties.setProperty("warrantSearchFilterSetting", wsFilterSettingString);
			// The scene size is cast to int, so 1127.6 by 795.2 is stored as "1127,795", the form
			// the MainScreenSize load step expects.
			userconfigProperties.setProperty("MainScreenSize",
					(int) ScreensConfiguration.savedScene.getWidth() + ","
					+ (int) ScreensConfiguration.savedScene.getHeight());
			
			userconfigProperties.remove("chartBounds");
						
			// This class only fills the property object; SMP does the persisting.
			SMP.getInstance().saveUserConfigProperties();
		}
	}
	
	/**
	 * Returns the first appId found at one of two depths: on the root's direct children, or on the
	 * children of their children's children. Nodes in between are not checked. In the default
	 * layout the appId sits on the DetachableTab three levels below Root, so it is found by the
	 * inner loop. Returns null when neither depth has one.
	 */
	private static String checkIfAppIdExists(String tmp) {		
		String ret;
		JSONObject json = JSONObject.parseObject(tmp);
		
		JSONArray jSONArrayChildren = json.getJSONArray("children");
		for (int i = 0; i < jSONArrayChildren.size(); i++) {		
			ret = jSONArrayChildren.getJSONObject(i).getString("appId");
			if (ret != null) { return ret; }
			
			JSONArray jSONArrayChildren2 = jSONArrayChildren.getJSONObject(i).getJSONArray("children");
			for (int j = 0; j < jSONArrayChildren2.size(); j++) {
				JSONArray jSONArrayChildren3 = jSONArrayChildren2.getJSONObject(j).getJSONArray("children");
				for (int k = 0; k < jSONArrayChildren3.size(); k++) {
					try {
						ret = jSONArrayChildren3.getJSONObject(k).getString("appId");
						if (ret != null) { return ret; }
					} catch (Exception e) {
						// Skip entries that are not JSON objects.
					}
				}				
			}
		}
		
		return null;
	}
	
	/**
	 * The prefix carries the time, the thread name and the class tag; the line is printed only in
	 * DataBridge.debugMode and is otherwise dropped.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[ConfigureManager] " + slog;
		if(DataBridge.debugMode) System.out.println(slog);
	}
}
