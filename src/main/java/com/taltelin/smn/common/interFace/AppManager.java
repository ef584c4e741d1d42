/*
 * App contract: report an id, switch language, reload colours, and rescale by default or by given
 * x and y factors.
 */
package com.taltelin.smn.common.interFace;

public interface AppManager {
    abstract public int getAppId();
    abstract public void setLocale(int language) throws Exception;
    abstract public void loadColorScheme();
    abstract public void rescale();
    abstract public void rescale(double xscale, double yscale);
}
