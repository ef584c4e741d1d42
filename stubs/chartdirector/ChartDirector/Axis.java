/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis of an XYChart. The x axis of the charts here is an index scale: x values are data
 * indexes, labelled with the time stamps given to setIndexScale. The y axis scales to the data
 * of the visible indexes unless setLinearScale fixes an end.
 */
public class Axis {

    double lower = Chart.NoValue;
    double upper = Chart.NoValue;
    int topMargin;
    int bottomMargin;
    double[] timeStamps;
    int first;
    int labelSpan;
    final List<double[]> marks = new ArrayList<>();
    // the scale in use, worked out by the chart before each use
    double lo = 0;
    double hi = 1;

    /** Fixes the ends of the scale; Chart.NoValue leaves that end to the data. */
    public void setLinearScale(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    /** Pixels kept free at the top and bottom of the plot area. */
    public void setMargin(int top, int bottom) {
        topMargin = top;
        bottomMargin = bottom;
    }

    /** The stand-in always fits the scale to the data exactly, so these are accepted and not used. */
    public void setAutoScale(double topExtension, double bottomExtension, double zeroAffinity) {
    }

    /**
     * Does nothing in this stub, whereas the real library uses it to decide whether auto-scaled
     * axis ends are pushed out to tick positions.
     */
    public void setRounding(boolean roundMin, boolean roundMax) {
    }

    /** Label formats are accepted; the stand-in labels with plain numbers. */
    public void setFormatCondition(String condition) {
    }

    public void setFormatCondition(String condition, double operand) {
    }

    public void setLabelFormat(String format) {
    }

    /** A label every labelSpan points; the format is accepted, the stand-in picks a plain one. */
    public void setMultiFormat(int filter, String format, int labelSpan) {
        // The filter is ignored too, so labels fall every labelSpan points, where the real library
        // puts them only at points the filter picks.
        this.labelSpan = labelSpan;
    }

    /** Makes this an index scale from first to the last time stamp. */
    public void setIndexScale(double[] timeStamps, int first) {
        this.timeStamps = timeStamps;
        this.first = first;
    }

    /** A horizontal line across the plot area at the value. */
    public void addMark(double value, int color) {
        marks.add(new double[] {value, color});
    }

    /** The time stamp of the index, formatted with the date pattern. */
    public String getFormattedLabel(double value, String format) {
        int i = (int) Math.round(value);
        if (timeStamps == null || i < 0 || i >= timeStamps.length)
            return "";
        return Chart.formatDate(timeStamps[i], format);
    }

    double clampToScale(double v) {
        return Math.max(lo, Math.min(hi, v));
    }
}
