/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.event.MouseEvent;

/** An empty TrackCursorListener to override. */
public class TrackCursorAdapter implements TrackCursorListener {

    @Override
    public void mouseMovedPlotArea(MouseEvent e) {
    }
}
