/*
 * Callback that runs a side-menu action for an app ID.
 */
package com.taltelin.smn.dock.control.sidemenu;

public interface SideMenuActionHandler {
		public void executeAction(String appID);
}
