/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.util.EventObject;

/** Tells a ViewPortAdapter that the view port of a ChartViewer moved. */
public class ViewPortChangedEvent extends EventObject {

    private final boolean updateChart;
    private final boolean updateImageMap;

    ViewPortChangedEvent(Object source, boolean updateChart, boolean updateImageMap) {
        super(source);
        this.updateChart = updateChart;
        this.updateImageMap = updateImageMap;
    }

    public boolean needUpdateChart() {
        return updateChart;
    }

    public boolean needUpdateImageMap() {
        return updateImageMap;
    }
}
