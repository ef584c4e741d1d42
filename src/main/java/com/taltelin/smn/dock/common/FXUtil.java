/*
 * Static helpers that read the global colour-scheme and locale settings on every call, so a scene
 * styled or a bundle fetched afterwards follows the current choice. Values outside the known
 * ranges fall back to the white scheme or to English.
 */
package com.taltelin.smn.dock.common;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.util.Locale;
import java.util.ResourceBundle;

import javafx.scene.Scene;

/**
 * Style sheets and literals shared by the JavaFX windows of the workbench.
 */
public class FXUtil {

    private static final String CSS_PATH = "/com/taltelin/smn/client/";
    /**
     * One style sheet per colour scheme, indexed by SMP.currentColorScheme (white, black, pastel).
     */
    private static final String[] THEME_CSS = {"white.css", "black.css", "pastel.css"};
    private static final Locale[] LOCALES = {Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE};

    /**
     * Gives the scene the common style sheet and the one of the current colour scheme. A scene not
     * yet made is left alone.
     */
    public static void setFXStyleSheet(Scene scene) {
        if (scene == null) {
            return;
        }
        int theme = SMP.currentColorScheme;
        if (theme < 0 || theme >= THEME_CSS.length) {
            theme = SMP.ColorScheme_White;
        }
        // setAll replaces whatever sheets the scene had, so calling again after a scheme change
        // swaps the theme sheet instead of stacking another. The common sheet comes first so the
        // theme sheet can override its rules.
        scene.getStylesheets().setAll(
                FXUtil.class.getResource(CSS_PATH + "style.css").toExternalForm(),
                FXUtil.class.getResource(CSS_PATH + THEME_CSS[theme]).toExternalForm());
    }

    /**
     * The program's System bundle in the current locale, for the %keys of the views.
     */
    public static ResourceBundle getLiteralBundle() {
        int locale = DataBridge.getLocale();
        // A locale index out of range, such as -1 or 3, uses English.
        return ResourceBundle.getBundle("com.taltelin.smn.System", LOCALES[locale >= 0 && locale < LOCALES.length ? locale : 0]);
    }
}
