/*
 * Holds one named setting row as a type tag and a string value, with readers that turn the string
 * into a number, color or boolean when the type matches, plus a flag telling the panel whether the
 * row may be edited. Values stay strings so panels can write user text back with setValue.
 */
package com.taltelin.smn.newCharts.colorSelector;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphValue {
    private String label;
    private String type;
    private String value;
    private boolean enableChangeValue = true;

    public GraphValue(String name, String type, String value) {
        this.label = name;
        this.type = type;
        this.value = value;
    }
    public GraphValue(String name, String type, Color color) {
        this.label = name;
        this.type = type;
        // Stores Color.getRGB in decimal with alpha included, e.g. opaque red gives "-65536"; the
        // last branch of getColor reads this form back.
        this.value = String.valueOf(color.getRGB());
    }

    public GraphValue(String name, String type, int value) {
        this.label = name;
        this.type = type;
        this.value = String.valueOf(value);
    }

    public GraphValue(String name, String type, boolean value) {
        this.label = name;
        this.type = type;
        this.value = String.valueOf(value);
    }


    /**
     * The copy starts with enableChangeValue true whatever this row holds.
     */
    public GraphValue clone(){
        String name = this.label;
        String type = this.type;
        String value = this.value;
        return new GraphValue(name, type, value);

    }





    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getText() {

        // Non-numeric types return null.
        if (type.equalsIgnoreCase("int") || type.equalsIgnoreCase("Double")) {
            return value;

        } else {
            return null;
        }

    }

    public Color getColor() {
        if (type.equalsIgnoreCase("color")) {
            // Accepts three forms: "0x" hex such as "0xff0000", decimal "r, g, b" such as "255, 0,
            // 0", or one decimal int whose bits above the low 24 are ignored by new Color(int);
            // other types give null.
            if (value.startsWith("0x"))
                return new Color(Integer.parseInt(value.substring(2),16));
            Pattern c = Pattern.compile(" *([0-9]+), *([0-9]+), *([0-9]+)");
            Matcher m = c.matcher(value);
            if (m.matches())
                return new Color(Integer.valueOf(m.group(1)).intValue(),
                        Integer.valueOf(m.group(2)).intValue(),
                        Integer.valueOf(m.group(3)).intValue());
            return new Color(Integer.parseInt(value));
        } else {
            return null;
        }
    }

    private int getRGB(Color color) {
        // Packs red, green and blue without alpha: (1, 2, 3) gives 65536 + 512 + 3 = 66051.
        return color.getRed() * (256 * 256) + color.getGreen() * (256) + color.getBlue() * (1);
    }


    public int getColorInt() {
        return getRGB(getColor());

    }

    public boolean getBoolean() {
        if (type.equalsIgnoreCase("bool")) {
            return Boolean.parseBoolean(value);
        } else {
            return false;
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnableChangeValue() {
        return enableChangeValue;
    }

    public void setEnableChangeValue(boolean enableChangeValue) {
        this.enableChangeValue = enableChangeValue;
    }
}
