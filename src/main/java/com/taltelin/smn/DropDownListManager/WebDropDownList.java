/*
 * Subclasses supply the query string, the per-item edits and where the update date is stored,
 * while getList does the fetch. It builds the URL from the configured base, reads the first line
 * as the update date, then splits each later line into trimmed columns. Lines with fewer columns
 * than requested are dropped, and longer ones are cut to size. A null result means the list is
 * disabled, the date line is bad, or there were no usable items.
 */
package com.taltelin.smn.DropDownListManager;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads a drop-down list from the configured URL; the first line holds the
 * last update date, each further line is a comma separated list item.
 */
public abstract class WebDropDownList {
	
	private static final String delimiter = ",";

	protected abstract String getUrlParameter() throws UnsupportedEncodingException;
	protected abstract void modifyListItem(String[] listItem);
	protected abstract void refreshLastUpdateDate(String lastUpdate);
	
	// Get list of data from url in each subclass
	public String[][] getList(int columnCount) throws Exception {
		// Returns null without any network call when no base URL is configured.
		if (!isEnabled())
			return null;
		
		String url = getBaseURL() + "?" + getUrlParameter();

		URLConnection httpConn = new URL(url).openConnection();
		httpConn.setAllowUserInteraction(true);
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(false);
		httpConn.setDoInput(true);
		// Only connecting is limited, to 10 seconds; no read timeout is set.
		httpConn.setConnectTimeout(10000);
		httpConn.connect();

		ArrayList<String[]> dropDownList = new ArrayList<String[]>();
		InputStream inputStream = httpConn.getInputStream();
		InputStreamReader isr = new InputStreamReader(inputStream, "UTF8");
		try (BufferedReader bufferedReader = new BufferedReader(isr)) {

			// first record is for lastUpdate date
			String lastUpdateDate = bufferedReader.readLine();
			// A missing, blank or unparsable date line returns null before refreshLastUpdateDate,
			// so the stored date keeps its old value.
			if (lastUpdateDate == null || lastUpdateDate.trim().isEmpty()
					|| !isUpdateDateFormat(lastUpdateDate)) {
				writeLog("Invalid DropDownList lastUpdate date = [" + 
						lastUpdateDate + "] from url=" + url);
				return null; // bad data return null
			}
			
			refreshLastUpdateDate(lastUpdateDate);			
			writeLog("DropDownList lastUpdate date = [" + lastUpdateDate + 
					"] from url=" + url);
			
			// read remaining records
			String contentLine;
			// A failure on one line is printed and skips only that line. With columnCount 3,
			// "a,b," is dropped because String.split discards trailing empty strings, while
			// "a,b,c,d" is kept.
			while ((contentLine = bufferedReader.readLine()) != null) {					
				try {
					String[] listItem = Arrays.stream(contentLine.split(delimiter))
							.map(String::trim).toArray(String[]::new);
					if (listItem.length >= columnCount) {
						// modifyListItem sees the full row before it is cut down to columnCount.
						modifyListItem(listItem);
						dropDownList.add(listItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		int listSize = dropDownList.size();
		if (listSize == 0)
			return null;
		
		writeLog("DropDownList updated count=" + listSize + " from url=" + url);
		// Each row is copied to exactly columnCount columns, dropping any extras.
		String[][] dropDownArray = new String[listSize][columnCount];
		for (int i=0; i<listSize; i++) {
			dropDownArray[i] = Arrays.copyOfRange(dropDownList.get(i), 0, columnCount);
		}
		return dropDownArray;
	}

	/**
	 * A blank or missing setting is treated as null, which is what disables the list.
	 */
	private String getBaseURL() {
		String url = SMP.getConfig("jnlp.dropDownListURL");
		if (url == null || url.trim().isEmpty())
			return null;
		return url;
	}

	public boolean isEnabled() {
		return getBaseURL() != null;
	}

	private boolean isUpdateDateFormat(String datetime) {
		try {
			// parse date from string to confirm correct format
			new SimpleDateFormat("").parse(datetime);
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * Prints only when DataBridge.debugMode is on, prefixed with the time and thread name.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" +
				Thread.currentThread().getName()+ "\t][WebDropDownList] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);		
	}
}
