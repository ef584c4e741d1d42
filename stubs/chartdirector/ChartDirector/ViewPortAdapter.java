/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

/** Receives the view port changes of a ChartViewer; override what is needed. */
public class ViewPortAdapter {

    public void viewPortChanged(ViewPortChangedEvent e) {
    }
}
