/*
 * Stand-in (see README) for the browser plug-in's page bridge, JSObject.getWindow(Applet), which
 * today's JDK no longer has. In the desktop program no web page hosts the applets, so there is no
 * page window: getWindow answers null, and the callers (conn/DSApplet, conn/DataSource,
 * communication/CommunicationChannel) take their "cannot get window" path.
 */
package applethost;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class AppletHost {

    public static JSObject getWindow(Applet applet) {
        return null;
    }
}
