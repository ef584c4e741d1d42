/*
 * Places eight SingleStock_8 sub-applets in a four-by-two grid inside one applet and passes
 * lifecycle, color, locale and rescale calls on to each of them. init builds, initializes and
 * starts every sub-applet, then borrows its content pane into a bordered panel. stop,
 * loadColorScheme, setLocale, rescale and getAppletInfo all loop over the array that init fills.
 * Input focus goes to the first sub-applet right away and again after a delay.
 */
package com.taltelin.smn.multipleView_8;

import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The main class acting as the multiple applet container of 8 single stock applets.</br>
 */
public class MultipleView_8Applet extends JApplet {

    /**
     * Sub-applets by position; each slot's index is also the number passed to the SingleStock_8
     * constructor.
     */
    private JApplet[] multipleAppletArray;
    private JPanel[] multiplePanel;

    /**
     * Last ratios given to rescale(double, double), starting at 1.0, so that rescale() can apply
     * them again.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    /**
     * Returned by getCurrProductName; the code shown only ever sets it to the empty string.
     */
    private String tempName = "";
    /**
     * Initialize this applet.
     */
    public void init() {
        multipleAppletArray = new JApplet[8];
        multiplePanel = new JPanel[8];

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        for (int i = 0; i < 8; i++) {
            multiplePanel[i] = new JPanel();
            multiplePanel[i].setLayout(new BorderLayout());
            // Each sub-applet is initialized and started before its content pane is moved into the
            // hosting panel.
            multipleAppletArray[i] = new SingleStock_8(i);
            multipleAppletArray[i].init();
            multipleAppletArray[i].start();
            multiplePanel[i].add(multipleAppletArray[i].getContentPane(), BorderLayout.CENTER);
            Border b1 = BorderFactory.createLineBorder(new Color(102, 120, 125), 2);
            Border b2 = BorderFactory.createEtchedBorder();
            multiplePanel[i].setBorder(BorderFactory.createCompoundBorder(
                    b1,
                    b2));
            int insetSet = 2;
            // Slots 0 to 3 fill the top row and slots 4 to 7 the bottom row; for example, i = 5
            // gives gridx 1 and gridy 1.
            c.gridx = i % 4;
            if (i <= 3) {
                c.gridy = 0;
            } else {
                c.gridy = 1;
            }
            // Bottom and right insets of 2 pixels leave a gap between neighbouring cells.
            c.insets = new Insets(0, 0, insetSet, insetSet);
            getContentPane().add(multiplePanel[i], c);
        }
        // Lays out the grid before focus is requested, because the sub-applets' components must
        // already be laid out.
        validate();
        if (multipleAppletArray[0] instanceof SingleStock_8) {
            ((SingleStock_8) multipleAppletArray[0]).requestInputFocus();
        }
        // Second, delayed focus request, in case the immediate request above is lost while the
        // applet is still starting.
        forceFocusOnInputBox();
    }

    /**
     * Stop the running threads for each applet.
     */
    public void stop() {
        for (int i = 0; i < 8; i++) {
            if (multipleAppletArray[i] != null)
                multipleAppletArray[i].stop();
        }
    }

    /**
     * Loads the color scheme on each single stock applet.
     */
    public void loadColorScheme() {
        for (JApplet jApplet : multipleAppletArray) {
            if (jApplet instanceof SingleStock_8)
                ((SingleStock_8) jApplet).loadColorScheme();
        }
    }

    /**
     * Sets the locale on the applet.
     *
     * @param id_Locale The language id for the locale to be used.
     * @throws Exception thrown if a single stock applet fails to set the locale.
     */
    public void setLocale(int id_Locale) throws Exception {
        for (JApplet jApplet : multipleAppletArray) {
            if (jApplet instanceof SingleStock_8)
                ((SingleStock_8) jApplet).setLocale(id_Locale);
        }
    }

    /**
     * Rescale the applet.
     */
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * Rescale the applet.
     *
     * @param displayRatioX The width display ratio.
     * @param displayRatioY The height display ratio.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        final double fontRatio = (displayRatioX < displayRatioY ? displayRatioX : displayRatioY);

        // Stored so that a later rescale() with no arguments reproduces this scaling.
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
        for (JApplet jApplet : multipleAppletArray) {
            if (jApplet instanceof SingleStock_8)
                ((SingleStock_8) jApplet).rescale(displayRatioX, displayRatioY);
        }
    }

    public String getAppletInfo() {
        StringBuilder sb = new StringBuilder();
        // Counts elements so that a comma follows each of the first seven; eight slots always give
        // seven commas, even if a slot adds no text.
        int index = 1;
        for (JApplet jApplet : multipleAppletArray) {
            if (jApplet instanceof SingleStock_8)
                sb.append(jApplet.getAppletInfo());
            if (index < 8) {
                sb.append(",");
                ++index;
            }
        }
        return sb.toString();
    }

    /**
     * Requests focus on the first applet's input box after a short delay.
     */
    public void forceFocusOnInputBox() {
        // Runs on the JavaFX thread and starts a java.util.Timer there. After 800 ms the timer
        // hands work back to the JavaFX thread, which focuses applet 0 and its stockPageInputBox.
        // The timer is then cancelled so that its background thread ends.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Platform.runLater(new Runnable() {
                            public void run() {
                                multipleAppletArray[0].requestFocus();
                                if (multipleAppletArray[0] instanceof SingleStock_8) {
                                    ((SingleStock_8) multipleAppletArray[0]).stockPageInputBox.requestFocus();
                                }
                                timer.cancel();
                                timer.purge();
                            }
                        });
                    }
                }, 800);
            }
        });
    }

    public String getCurrProductName() {
        return tempName;
    }
}
