/*
 * Holds one colour square's name, drawing rectangle, colour and general-settings flag. The
 * constructor fixes all four, and afterwards only the colour can change, through setColor.
 */
package com.taltelin.smn.newCharts.colorSelector;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * One colour square of the graph settings panel: the setting name, where the square is drawn,
 * its colour, and whether it belongs to the general (not the indicator) settings.
 */
public class ColorRect {
    private String name;
    private Rectangle rect;
    private Color color;
    private boolean generalGraph;

    public ColorRect(String name, Rectangle rect, Color color, boolean isGeneralGraph) {
        this.name = name;
        this.rect = rect;
        this.color = color;
        this.generalGraph = isGeneralGraph;
    }

    public String getName() {
        return name;
    }

    public Rectangle getRect() {
        // Returns the stored Rectangle itself, so any change a caller makes to it also moves this
        // square.
        return rect;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isGeneralGraph() {
        return generalGraph;
    }
}
