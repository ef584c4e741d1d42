/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A Swing label showing the image of a chart with its dynamic layers over it. It keeps a view
 * port (left and width as parts of the full range, 0 to 1) that the mouse moves: mouse usage 1
 * drags it, 3 zooms in and 4 zooms out at the clicked point; each change is told to the view
 * port listeners. Mouse moves over the plot area are told to the track cursor listeners.
 */
public class ChartViewer extends JLabel {

    private BaseChart chart;
    private BufferedImage chartImage;
    private BufferedImage image;
    private double viewPortLeft = 0;
    private double viewPortWidth = 1;
    private double zoomInWidthLimit = 0.01;
    private int mouseUsage;
    private int mouseX;
    private int mouseY;
    private int dragX;
    private final List<ViewPortAdapter> viewPortListeners = new ArrayList<>();
    private final List<TrackCursorListener> trackCursorListeners = new ArrayList<>();

    public ChartViewer() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                moved(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                moved(e);
                if (mouseUsage == 1 && chart != null) {
                    Rectangle r = plotBounds();
                    scroll((dragX - mouseX) * viewPortWidth / Math.max(1, r.width));
                    dragX = mouseX;
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                moved(e);
                dragX = mouseX;
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                moved(e);
                if (mouseUsage == 3)
                    zoomAt(0.5);
                else if (mouseUsage == 4)
                    zoomAt(2);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setChart(BaseChart chart) {
        this.chart = chart;
        chartImage = chart == null ? null : chart.makeImage();
        updateDisplay();
    }

    public BaseChart getChart() {
        return chart;
    }

    /** Shows the chart image with the current dynamic layers drawn over it. */
    public void updateDisplay() {
        if (chartImage == null) {
            image = null;
            setIcon(null);
            return;
        }
        image = new BufferedImage(chartImage.getWidth(), chartImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(chartImage, 0, 0, null);
        chart.paintDynamic(g);
        g.dispose();
        setIcon(new ImageIcon(image));
    }

    public Image getImage() {
        return image;
    }

    /** The stand-in makes no image maps. */
    public String getImageMap() {
        return null;
    }

    // ---- view port ----

    /** The full range is kept by the caller's data; the view port is a part of it from 0 to 1. */
    public void setFullRange(String id, Date start, Date end) {
    }

    public void setZoomInWidthLimit(double limit) {
        zoomInWidthLimit = limit;
    }

    public double getViewPortLeft() {
        return viewPortLeft;
    }

    public double getViewPortWidth() {
        return viewPortWidth;
    }

    public void setViewPortLeft(double left) {
        viewPortLeft = left;
    }

    public void setViewPortWidth(double width) {
        viewPortWidth = width;
    }

    /** 0 default, 1 drag to scroll, 3 click to zoom in, 4 click to zoom out. */
    public void setMouseUsage(int usage) {
        mouseUsage = usage;
    }

    /** The stand-in does not zoom with the wheel. */
    public void setMouseWheelZoomRatio(double ratio) {
    }

    /** The scroll cursor is accepted; the caller sets the cursor itself. */
    public void setScrollCursor(Cursor cursor) {
    }

    /** The stand-in draws no selection box. */
    public void setSelectionBorderColor(Color color) {
    }

    public void addViewPortListener(ViewPortAdapter l) {
        viewPortListeners.add(l);
    }

    private void fireViewPortChanged() {
        ViewPortChangedEvent e = new ViewPortChangedEvent(this, true, true);
        for (ViewPortAdapter l : new ArrayList<>(viewPortListeners))
            l.viewPortChanged(e);
    }

    private void scroll(double delta) {
        double left = Math.max(0, Math.min(1 - viewPortWidth, viewPortLeft + delta));
        if (left != viewPortLeft) {
            viewPortLeft = left;
            fireViewPortChanged();
        }
    }

    /** Scales the view port width by the factor, keeping the point under the mouse in place. */
    private void zoomAt(double factor) {
        if (chart == null)
            return;
        Rectangle r = plotBounds();
        double at = Math.max(0, Math.min(1, (mouseX - r.x) / (double) Math.max(1, r.width)));
        double width = Math.max(Math.min(zoomInWidthLimit, viewPortWidth), Math.min(1, viewPortWidth * factor));
        double point = viewPortLeft + at * viewPortWidth;
        double left = Math.max(0, Math.min(1 - width, point - at * width));
        if (width != viewPortWidth || left != viewPortLeft) {
            viewPortWidth = width;
            viewPortLeft = left;
            fireViewPortChanged();
        }
    }

    // ---- mouse over the plot area ----

    public void addTrackCursorListener(TrackCursorListener l) {
        trackCursorListeners.add(l);
    }

    public void removeTrackCursorListener(TrackCursorListener l) {
        trackCursorListeners.remove(l);
    }

    /** Where the chart image starts in this label, as the label lays out its icon. */
    private Point imageOrigin() {
        Insets in = getInsets();
        Rectangle view = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
        Rectangle icon = new Rectangle(), text = new Rectangle();
        SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), null, getIcon(), getVerticalAlignment(),
                getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), view, icon, text, 0);
        return icon.getLocation();
    }

    private void moved(MouseEvent e) {
        Point o = getIcon() == null ? new Point() : imageOrigin();
        mouseX = e.getX() - o.x;
        mouseY = e.getY() - o.y;
        if (chart != null && plotBounds().contains(mouseX, mouseY))
            for (TrackCursorListener l : new ArrayList<>(trackCursorListeners))
                l.mouseMovedPlotArea(e);
    }

    /** The plot areas of the chart (all charts of a MultiChart), in image pixels. */
    private Rectangle plotBounds() {
        Rectangle r = null;
        List<BaseChart> all = new ArrayList<>();
        all.add(chart);
        if (chart instanceof MultiChart)
            all.addAll(((MultiChart) chart).charts);
        for (BaseChart c : all)
            if (c instanceof XYChart) {
                PlotArea p = ((XYChart) c).getPlotArea();
                Rectangle pr = new Rectangle(p.getLeftX() + c.offsetX, p.getTopY() + c.offsetY, p.getWidth(), p.getHeight());
                r = r == null ? pr : r.union(pr);
            }
        return r == null ? new Rectangle(0, 0, chart.getWidth(), chart.getHeight()) : r;
    }

    /** The mouse x on the chart image, kept inside the plot area. */
    public int getPlotAreaMouseX() {
        if (chart == null)
            return mouseX;
        Rectangle r = plotBounds();
        return Math.max(r.x, Math.min(r.x + r.width - 1, mouseX));
    }

    public int getPlotAreaMouseY() {
        if (chart == null)
            return mouseY;
        Rectangle r = plotBounds();
        return Math.max(r.y, Math.min(r.y + r.height - 1, mouseY));
    }
}
