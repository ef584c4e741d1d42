package com.taltelin.smn.dock.view;

import com.taltelin.smn.common.gui.lastPageManager.AppLastPage;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.util.StringExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;

/**
 * <code>AbstractAFEApplet</code> is the abstract applet class for applet
 * pages that save and load their layout fields.
 */
public abstract class AbstractAFEApplet extends JApplet implements SavableLayout {
	/** Map of fields of the saved layout. */
	protected Map savedLayoutFieldMap;

	/**
	 * Determines the initial PageNo (NOT StkCode) of the applet. Page No
	 * setting priority order: 1. property read from the previously saved
	 * layout. 2. The most recent last page of the current application (or of
	 * the single stock application, if followed). 3. DataBridge.defaultPage.
	 * If the result is still empty, the Page No passed in is used, then
	 * DataBridge.defaultPage.
	 * 
	 * @param isSingleStockPageNoFollowed
	 *            flag indicating if the PageNo of single stock should be
	 *            considered
	 * @param appId
	 *            id of the current application
	 * @param defaultPageNo
	 *            fallback Page No when no other one is found
	 * @return PageNo converted to the user input prefix/suffix form.
	 */
	public String getInitialPageNo(boolean isSingleStockPageNoFollowed,
			int appId, String defaultPageNo) {
		// Used when no last page matches and no saved layout page exists.
		String resPageNo = DataBridge.defaultPage;

		List<String> followedApps = new ArrayList<String>();
		followedApps.add(String.valueOf(appId));
		if (isSingleStockPageNoFollowed) {
			int singleStockAppId = DataBridge.getSingleStockAppID();
			followedApps.add(String.valueOf(singleStockAppId));
		}

		LastPageManager lastPageManager = LastPageManager.getInstance();
		// Scans from the end so the most recent matching entry wins. With appId 5, single stock id
		// 7 and entries [7:A, 5:B, 3:C], entry C is skipped and B is chosen.
		for (int i = lastPageManager.getAppLastPages().size() - 1; i >= 0; i--) {
			AppLastPage appLastPage = (AppLastPage) lastPageManager
					.getAppLastPages().get(i);
			// App ids are compared as strings, so both sides must format the same way.
			if (followedApps.contains(String.valueOf(appLastPage.getAppId()))) {
				resPageNo = appLastPage.getPageNo();
				break;
			}
		}

		// Applied after the last page scan, so a non-empty saved PageNo takes priority over it.
		if (savedLayoutFieldMap != null) {
			String savedLayoutPageNo = (String) savedLayoutFieldMap
					.get("PageNo");
			if (!StringExt.isNullOrEmpty(savedLayoutPageNo)) {
				resPageNo = savedLayoutPageNo;
			}
		}

		// The passed-in default is used only when every earlier source gave null or empty.
		if (StringExt.isNullOrEmpty(resPageNo)) {
			if (!StringExt.isNullOrEmpty(defaultPageNo)) {
				resPageNo = defaultPageNo;
			} else {
				resPageNo = DataBridge.defaultPage;
			}
		}

		// All sources, including the fallbacks, go through the same prefix/suffix conversion.
		return DataBridge.convertMarketPreSuffixToUserInputPreSuffix(resPageNo);
	}

	/**
	 * Creates the layout save field map holding the PageNo property, if one
	 * is given.
	 */
	protected Map createLayoutFieldMap(String toSavePageNo) {
		Map propertyMap = new HashMap<String, String>();
		// With no page number the map stays empty, so a later getInitialPageNo falls back to the
		// last page or default.
		if (!StringExt.isNullOrEmpty(toSavePageNo)) {
			propertyMap.put("PageNo", toSavePageNo);
		}
		return propertyMap;
	}

	/**
	 * Set method for the saved layout field map.
	 * 
	 * @param fieldMap
	 *            fields of the saved layout
	 */
	@Override
	public void setLayoutFieldMap(Map fieldMap) {
		// The map is stored as given, and only the map present when getInitialPageNo runs is read.
		this.savedLayoutFieldMap = fieldMap;
	}
}
