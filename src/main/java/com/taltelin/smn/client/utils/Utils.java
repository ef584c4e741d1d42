/*
 * Static helpers: a reflective method call that turns any failure into null, a probe that logs the
 * proxy types the system chooses for an HTTP URI, and a screen-region capture saved as a PNG at a
 * path from SMP.snapshotPath. Each helper logs through writeLog, which prints only in debug mode.
 * main runs the proxy probe by itself.
 */
package com.taltelin.smn.client.utils;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class Utils {

    /**
     * To call a method
     * 
     * @param object Object to invoke the method
     * @param srcClass Source class of the method
     * @param paramClasses Parameter classes
     * @param methodName Method to call
     * @param args Parameters of the method call
     * @return  null or the result of the method execution if succeed
     */
    public static Object executeObjectMethod(Object object, Class<?> srcClass, Class<?>[] paramClasses, String methodName, Object... args) {
        try {
            writeLog("object = [" + object + "], srcClass = [" + srcClass + "], paramClasses = [" + paramClasses + "], methodName = [" + methodName + "], args = [" + args + "]");
            // getMethod finds only public methods, inherited ones included, and paramClasses must
            // match the declared parameter types exactly; object may be null for a static method.
            Method method = srcClass.getMethod(methodName, paramClasses);
            return method.invoke(object, args);
        } catch (Exception e) {
            // Any failure, including an exception thrown by the invoked method, returns null,
            // which looks the same as a method that returned null.
            e.printStackTrace();
            return null;
        }
    }

    public static void detectProxy() {
        // Sets a process-wide property so the default ProxySelector uses the operating system's
        // proxy settings.
        System.setProperty("java.net.useSystemProxies", "true");
        List l = null;
        try {
            l = ProxySelector.getDefault().select(new URI("http://www.baidu.com"));
            Iterator iter = l.iterator();
            while (iter.hasNext()) {
                Proxy proxy = (Proxy) iter.next();
                // Logs each proxy's type, such as DIRECT or HTTP, in the order the selector
                // returned them.
                writeLog("ProxySelector - proxy type : " + proxy.type());
                InetSocketAddress address = (InetSocketAddress) proxy.address();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws IOException {
        detectProxy();
    }

    public static void snapshotWindow(String fileName, int x, int y, int w, int h) {
        try {
            // x and y are screen coordinates; a zero or negative width or height makes
            // createScreenCapture throw, and that is caught and logged below.
            BufferedImage screenshot = (new Robot()).createScreenCapture(new Rectangle(x, y, w, h));
            String name = SMP.snapshotPath(fileName);
            File f = new File(name);
            writeLog("Save File " + name);
            // Writes PNG data whatever extension the name has, overwriting any existing file.
            ImageIO.write(screenshot, "png", f);
            writeLog("..Finished!");
        } catch (Exception ex) {
            writeLog(ex.toString());
        }
    }

    /**
     * Uses the same log format as WebStartup, tagged with this class's name.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t" + "]" + "[" + Utils.class.getSimpleName() + "] " + slog;
        if (DataBridge.debugMode)
            System.out.println(slog);
    }

}
