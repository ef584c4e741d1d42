/*
 * Holds shared constants: folder and file names for configuration and layout, per-user log and
 * browser-context directories, a log file name pattern, a date format and a few UI strings. The
 * user directories are built from the user.home system property once, when the class loads.
 */
package com.taltelin.g2smp.common;

import java.io.File;
import java.text.SimpleDateFormat;

public class Constants {
	public final static String SEP = File.separator;
	public final static String AFE_PATH = "AFE";
	public final static String APP_PATH_MAC = System.getProperty("user.home") + SEP + "AFE";
	public final static String APPLICATION_CONFIGFILE_PATH = "SMP";
	public final static String APPLICATION_CONFIGFILE_IMGS = "IMG";
	public final static String CONFIG_PROPERTIES_FILE = "config.properties";
	public final static String LAYOUT_PROPERTIES_FILE = "layout.properties";
	public final static String TRADEVIEW_LAYOUT_PROPERTIES_FILE = "tradeView_layout.properties";
	public final static String TRADEVIEW_TEMPLATE_PROPERTIES_FILE = "tradeView_template.properties";
	public final static String SINGLE_STOCK_CHART_PROPERTIES_FILE = "singleStock_chart.properties";
	
	/**
	 * This resolves to user.home, then AppData, Local and AFE, joined with the platform separator.
	 * The log and browser directories below sit under its SMP subfolder.
	 */
	public final static String USER_PATH = (System.getProperties().get("user.home") + SEP + "AppData" + SEP + "Local" + SEP + "AFE");
	public final static String USER_DEFINE_LOG_PATH = "log";
	public final static String USER_DEFINE_BROWSER_PATH = "browsercontext";
	public final static String USER_LOG_FILE_DIRECTORY = USER_PATH + SEP + "SMP" + SEP + USER_DEFINE_LOG_PATH;
	public final static String USER_BROWSER_FILE_DIRECTORY = USER_PATH + SEP + "SMP" + SEP + USER_DEFINE_BROWSER_PATH;
	
	public final static String USER_LOG_FILE_PATTERN = "smp_%g.log";
	/**
	 * This is the log directory with the file pattern appended, giving
	 * USER_PATH/SMP/log/smp_%g.log.
	 */
	public final static String USER_LOG_FILE_PATH = USER_LOG_FILE_DIRECTORY + File.separator + USER_LOG_FILE_PATTERN;
	// Constant for format date
	public final static SimpleDateFormat QUERY_DATE_TIME_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
	public final static String strLogonPath = "jnlp.logonPath";
	
	public final static String blankPage = "about:blank";
	public final static String tabNameSpace = "    ";
}
