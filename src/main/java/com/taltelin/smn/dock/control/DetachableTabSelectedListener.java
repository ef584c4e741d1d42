package com.taltelin.smn.dock.control;

/**
 * Implement this interface if you want to listen on Tab selected event.<p>
 * When the tab holding a swing applet gets selected, the applet is revalidated,
 * repainted, made visible and focused before {@link #onSelected()} is called.
 * <br>An applet can override {@link #onSelected()} to do further steps, e.g.:
 * <br>
 * <br>
 * <pre>
 *      public class MyApplet extends JApplet implements DetachableTabSelectedListener {
 *          ...
 *          &#64;Override
 *          public void onSelected() {
 *              loadColorScheme();
 *              initLanguage();
 *          }
 *      }
 * </pre>
 */
public interface DetachableTabSelectedListener {
    /**
     * Runs in the selection handler after the applet is made visible and focused, and before the
     * 50 ms delayed locale and color refresh.
     */
    void onSelected();
}
