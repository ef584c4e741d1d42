/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/** Told when the mouse moves over the plot area of a ChartViewer. */
public interface TrackCursorListener extends EventListener {

    void mouseMovedPlotArea(MouseEvent e);
}
