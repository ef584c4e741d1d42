/*
 * Checks that a recommended-stock tile keeps its code label black under colour scheme 1 once the
 * theme style sheet is applied. The tile is built and styled on the JavaFX thread, and its second
 * child's text fill comes back to the JUnit thread through a CompletableFuture. The scheme is set
 * back to 0 in a finally block so later tests see the default.
 */
package com.taltelin.smn.sitecontentcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.SMP;
import com.taltelin.smn.dock.common.FXUtil;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class SiteRecommendedStockObjectTest {

    /**
     * Under the Black theme a tile (white, as in the news archive's recommended stocks and search
     * history) keeps its black code once the scene's theme style sheet is applied.
     */
    @Test
    void blackThemeKeepsTheCodeBlackOnTheWhiteTile() throws Exception {
        // Platform.startup may run only once per JVM and throws IllegalStateException on a second
        // call, so the exception is swallowed and the test runs whichever test started the
        // toolkit.
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException started) {
        }
        SMP.currentColorScheme = 1;
        CompletableFuture<Object> fill = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                SiteRecommendedStockObject tile = new SiteRecommendedStockObject();
                Pane pane = tile.getPaneElement();
                Scene scene = new Scene(new Pane(pane));
                FXUtil.setFXStyleSheet(scene);
                // Without applyCss the style sheet is not resolved yet, and getTextFill would
                // still report the label's unstyled fill.
                scene.getRoot().applyCss();
                fill.complete(((Label) pane.getChildren().get(1)).getTextFill());
            } catch (Throwable t) {
                fill.completeExceptionally(t);
            } finally {
                SMP.currentColorScheme = 0;
            }
        });
        assertEquals(Color.BLACK, fill.get());
    }
}
