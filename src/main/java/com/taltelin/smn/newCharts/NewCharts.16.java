package com.taltelin.smn.newCharts;

import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
import ChartDirector.TTFText;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;

public class NewCharts extends AbstractAFEApplet
        implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {
    /* Global Scope vars start */
    private FixedFinanceChart m;
    private double viewPortWidth;
    private DrawArea trackLineDrawArea;
    private ArrayList<Drawing> drawings;
    private static int sizeOfSelectedLineRect = 5;
    private int currentDrawingChart;
    /* Global Scope vars end */
    private boolean isModifyingStart = false;
    private boolean isModifyingEnd = false;
    private boolean isMovingDrawing = false;
    private double[] fansLevel = { 1, 0.618, 0.5, 0.382 };
    private String[] fansLineNum = { "a", "b", "c", "d", "1x1", "1x2", "1x3", "1x4", "1x8" };
    private double[] retracementLevel = { 0.0, 0.236, 0.382, 0.5, 0.618, 1.0 };
    private String[] retracementValue = { "0.0", "0.236", "0.382", "0.5", "0.618", "1.0" };
    private String[] retracementLineNum = { "0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%" };
    private double[] gannAngle = { 7.5, 15, 18.75, 26.25, 45, 63.75, 71.25, 75, 82.5 };
    private String[] gannAngleLineNum = { "8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4", "1x8" };
    private Thread drawLineThread;

    private ChartViewer chartViewer;

    private class DrawThread extends Thread {
        @Override
        public void run() {
            // Set before the listeners are registered, so the press is already recorded when they
            // first fire.
            isPressed = true;
            synchronized (drawQueue) {
                // Point tools need no drag to create a drawing, only a release. They listen for
                // drags only while an existing drawing is being moved. Line tools always need both
                // drag and release listeners.
                if (currentTools.equals("upGann") ||
                        currentTools.equals("downGann") ||
                        currentTools.equals("timeZones")) {
                    if (isMovingDrawing) {
                        chartViewer.addMouseMotionListener(drawPointDragListener);
                    }
                    chartViewer.addMouseListener(drawPointReleaseAdapter);
                } else {
                    chartViewer.addMouseMotionListener(drawLineDragListener);
                    chartViewer.addMouseListener(drawLineReleaseAdapter);
                }
            }

        }
    }

    public class PointDrawing extends Drawing {

        public PointDrawing(double x, double value, int chartNum, String type, String lineNum) {
            super(x, value, chartNum, type, lineNum);
        }

        public PointDrawing(double x, double value, int chartNum, String type) {
            // Takes the shared counter as its label, then advances it, so each point made this way
            // gets the next number.
            this(x, value, chartNum, type, Integer.toString(lineNumCount));
            lineNumCount++;
        }

        public boolean isMovingDrawing() {
            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
            return (this.isSelected() && isPointInsideLineRect(mouseX, mouseY, this.getStartX(), startValue));
        }

    }

    private void startDrawThread() {
        XYChart newChart = (XYChart) m.getChart(currentDrawingChart);
        int newChartTop = newChart.getPlotArea().getTopY() + newChart.getAbsOffsetY();
        int newChartBottom = newChart.getPlotArea().getBottomY() + newChart.getAbsOffsetY();
        // Expects currentDrawingChart to be a valid index already. A press strictly inside that
        // chart's vertical range is the only thing that starts drawing.
        if (chartViewer.getPlotAreaMouseY() > newChartTop && chartViewer.getPlotAreaMouseY() < newChartBottom) {
            drawLineThread = new DrawThread();
            drawLineThread.start();
        }
    }

    private int getCurrentDrawingChart() {
        // Reset to -1 so a mouse outside every plot area yields -1. Edges are excluded, and if
        // areas overlap the last matching chart wins.
        currentDrawingChart = -1;
        for (int i = 0; i < m.getChartCount(); i++) {
            XYChart c = (XYChart) m.getChart(i);
            int chartTop = c.getPlotArea().getTopY() + c.getAbsOffsetY();
            int chartBottom = c.getPlotArea().getBottomY() + c.getAbsOffsetY();
            int chartRight = c.getPlotArea().getRightX() + c.getAbsOffsetX();
            int chartLeft = c.getPlotArea().getLeftX() + c.getAbsOffsetX();
            if (chartViewer.getPlotAreaMouseY() > chartTop && chartViewer.getPlotAreaMouseY() < chartBottom
                    && chartViewer.getPlotAreaMouseX() > chartLeft && chartViewer.getPlotAreaMouseX() < chartRight) {
                currentDrawingChart = i;
            }
        }
        return currentDrawingChart;
    }

    private boolean isModifyingLine() {
        // True while any part of an existing drawing is being dragged, as opposed to creating a
        // new one.
        return isModifyingStart || isModifyingEnd || isMovingDrawing;
    }

    private int getYCoordBySlope(XYChart chart, double slope, int x, int y, int top, int bottom) {
        double currentSlope = this.convertPointForResizingFrame(slope) * viewPortWidth;
        int result = chart.getYCoor(
                (currentSlope * (chartViewer.getPlotAreaMouseX()
                        - x))
                        + chart.getYValue(y));
        // Returns -1 when the y on the line at the current mouse x falls outside the open range
        // (top, bottom). Callers must treat -1 as off the chart.
        if (result > top && result < bottom) {
            return result;
        }
        return -1;
    }

    private void selectDrawing(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        // LineDrawing Select
        ArrayList<LineDrawing> lines = getLineList(drawings);
        for (int i = 0; i < lines.size(); i++) {
            LineDrawing line = lines.get(i);
            String lineNum = line.getLineNum();
            if (line.isInsideSelectArea(startX, startY, endX, endY)) {
                // A line whose number contains "a" has a partner and is selected only when the
                // partner is also inside the box. A "b" line is never selected on its own, only
                // through its "a" partner. The index from findPairLine is used directly, so the
                // partner must be in the list.
                if (lineNum.contains("a")) {
                    int pairLineIndex = line.findPairLine(lines);
                    LineDrawing pairLine = lines.get(pairLineIndex);
                    if (pairLine.isInsideSelectArea(startX, startY, endX, endY)) {
                        line.setSelected(true);
                        pairLine.setSelected(true);
                    }
                } else if (!lineNum.contains("b")) {
                    line.setSelected(true);
                }
            } else {
                line.setSelected(false);
                // Deselecting either half of a pair also deselects the other, so a pair never ends
                // up half selected.
                if (lineNum.contains("a") || lineNum.contains("b")) {
                    int pairLineIndex = line.findPairLine(lines);
                    LineDrawing pairLine = lines.get(pairLineIndex);
                    pairLine.setSelected(false);
                }
            }
        }
        // PointDrawing Select
        ArrayList<PointDrawing> points = getPointList(drawings);
        for (int i = 0; i < points.size(); i++) {
            PointDrawing point = points.get(i);
            XYChart chart = (XYChart) m.getChart(point.getChartNum());
            if (point.isStartPointInsideSelectArea(chart, startX, startY, endX, endY)) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
        }
        drawRect(drawArea, startX, startY, endX, endY, dashLineColour(drawArea));
    }

    private ArrayList<LineDrawing> getLineList(ArrayList<Drawing> drawings) {
        ArrayList<LineDrawing> lines = new ArrayList<LineDrawing>();
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing instanceof LineDrawing) {
                lines.add((LineDrawing) drawing);
            }
        }
        return lines;
    }

    private ArrayList<PointDrawing> getPointList(ArrayList<Drawing> drawings) {
        ArrayList<PointDrawing> pointDrawings = new ArrayList<PointDrawing>();
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing instanceof PointDrawing) {
                pointDrawings.add((PointDrawing) drawing);
            }
        }
        return pointDrawings;
    }

    private void drawRect(DrawArea drawArea, int startX, int startY, int endX, int endY, int rectEdgeColour) {
        drawArea.rect(startX, startY, endX, endY, rectEdgeColour, 0xff000000);
    }

    private int dashLineColour(DrawArea drawArea) {
        return drawArea.dashLineColor(getColorSetting("general", 1), 0x101);
    }

    private boolean isCoordInsidePlotArea(XYChart chart, int startX, int startY, int endX, int endY) {
        int chartTop = chart.getPlotArea().getTopY() + chart.getAbsOffsetY();
        int chartBottom = chart.getPlotArea().getBottomY() + chart.getAbsOffsetY();
        int chartRight = chart.getPlotArea().getRightX() + chart.getAbsOffsetX();
        int chartLeft = chart.getPlotArea().getLeftX() + chart.getAbsOffsetX();
        // Edges count as inside here, unlike getCurrentDrawingChart, which excludes them.
        return isInsideMargin(startX, chartRight, chartLeft) && isInsideMargin(endX, chartRight, chartLeft)
                && isInsideMargin(startY, chartBottom, chartTop) && isInsideMargin(endY, chartBottom, chartTop);
    }

    /**
     * Argument order is value, max, min, and both bounds are inclusive.
     */
    private boolean isInsideMargin(int value, int max, int min) {
        return max >= value && value >= min;
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected,
            String lineNum, boolean showLineNum) {
        int lineColour = getColorSetting("general", 1);
        drawArea.line(startX, startY, endX, endY, lineColour);
        if (isSelected) {
            drawLineRect(drawArea, startX, startY, endX, endY);
        }
        if (showLineNum) {
            drawLineNum(drawArea, endX, endY, lineNum);
        }
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
    }

    private void drawArc(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineLength = (int) Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
        int startAngle = 0;
        int endAngle = 0;
        // Picks the half circle on the same vertical side as the end point.
        if (endY > startY) {
            startAngle = 90;
            endAngle = 270;
        } else {
            startAngle = 270;
            endAngle = 90;
        }
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, false);
        char lineNumChar = 'a';
        for (int i = 3; i <= 5; i++) {
            // Arcs sit at 3/8, 4/8 and 5/8 of the line length. The division truncates first, so a
            // length of 100 gives radii 36, 48 and 60.
            drawArea.arc(startX, startY, lineLength / 8 * i,
                    lineLength / 8 * i, startAngle, endAngle, colour);
            drawLineNum(drawArea, startX + lineLength / 8 * i, startY, lineNum + lineNumChar);
            lineNumChar++;
        }
    }

    private void drawFans(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        for (int i = 0; i < fansLevel.length; i++) {
            String singleLineNum = lineNum + fansLineNum[i];
            int distanceY = startY - endY;
            // Each fan ends at 1, 0.618, 0.5 and 0.382 of the vertical drag. With startY 300 and
            // endY 100, the ends are 100, 176, 200 and 223. Only the full-height "a" line shows
            // selection markers.
            int singleEndY = (int) (startY - (distanceY * fansLevel[i]));
            if (fansLineNum[i] == "a") {
                drawLine(drawArea, startX, startY, endX, singleEndY, isSelected, singleLineNum, true);
            } else {
                drawLine(drawArea, startX, startY, endX, singleEndY, false, singleLineNum, true);
            }
        }
    }

    private void drawRetracement(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        int colour = getColorSetting("general", 1);
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
        int topY, bottomY;
        if (startY >= endY) {
            topY = startY;
            bottomY = endY;
        } else {
            topY = endY;
            bottomY = startY;
        }
        for (int i = 0; i < retracementLevel.length; i++) {
            int distanceY = (int) ((bottomY - topY) * retracementLevel[i]);
            int y;
            // A drag down-right or up-left measures levels from topY, the larger screen y. Other
            // directions measure from bottomY. For example, start (0,100) and end (200,300) give
            // topY 300 and y = 300 - 200 * level, so 0.236 falls at 253.
            if ((endY >= startY && endX >= startX) || (startY >= endY && startX >= endX)) {
                y = topY + distanceY;
            } else {
                y = bottomY - distanceY;
            }
            drawArea.hline(startX, endX, y, colour);
            // The ratio label goes at the left end and the line number with its percentage at the
            // right end.
            int lineNumStrX = startX >= endX ? startX : endX;
            int valueStrX = startX >= endX ? endX : startX;
            drawLineNum(drawArea, valueStrX, y, retracementValue[i]);
            drawLineNum(drawArea, lineNumStrX, y, lineNum + " " + retracementLineNum[i]);
        }
    }

    private void drawGannUp(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum) {
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "upGann");
    }

    private void drawGannDown(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum) {
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "downGann");
    }

    private void drawGann(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum, String tools) {
        for (int i = 0; i < gannAngle.length; i++) {
            double finalGannAngle = gannAngle[i];
            if (tools == "downGann") {
                finalGannAngle = finalGannAngle * -1;
            }
            String currentLineNum = lineNum + " " + gannAngleLineNum[i];
            drawLineByAngle(drawArea, x, y, isSelected, currentLineNum, chartNum, finalGannAngle);
        }
    }

    private void drawLineByAngle(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum,
            int chartNum, double angle) {
        XYChart chart = (XYChart) m.getChart(chartNum);
        PlotArea chartPlotArea = chart.getPlotArea();
        int rightX = chartPlotArea.getRightX() + chart.getAbsOffsetX();
        int distanceToRightOffset = rightX - x;

        double radians = Math.toRadians(angle);
        // Negated because screen y grows downward, so a positive angle rises. At 45 degrees with
        // 100 px to the right edge, endY = y - 100. Gann down passes negated angles, so its lines
        // fall.
        double distanceY = Math.tan(radians) * distanceToRightOffset * -1;
        int endX = x + distanceToRightOffset;
        int endY = (int) (y + distanceY);
        drawLine(drawArea, x, y, endX, endY, false, lineNum, false);
        TTFText ttfText = drawArea.text3(lineNum, "arial.ttf", 8);
        int lineNumTextWidth = ttfText.getWidth();
        int lineNumtextHeight = ttfText.getHeight();
        // The label is shifted left and up by its own size so it ends at the line's end, inside
        // the plot area.
        drawLineNum(drawArea, endX - lineNumTextWidth, endY - lineNumtextHeight, lineNum);
        if (isSelected) {
            drawRect(drawArea, x, y, sizeOfSelectedLineRect);
        }
    }

    private void drawTimeZones(DrawArea drawArea, int x, int y, boolean isSelected) {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaRightX = plotArea.getRightX() + c.getAbsOffsetX();
        drawSingleTimeZonesLine(drawArea, x);
        if (isSelected) {
            drawTimeZonesRect(drawArea, x);
        }
        // Following lines are spaced by Fibonacci numbers of records
        double recordLeft = c.getXValue(x);
        double recordRight = recordLeft + 1;
        drawSingleTimeZonesLine(drawArea, c.getXCoor(recordRight));
        int value1 = 1;
        int value2 = 1;
        recordRight = recordRight + value1;
        int recordCoord = c.getXCoor(recordRight);
        // Lines fall at record offsets 0, 1, 2, 3, 5, 8, 13 and so on from the clicked record,
        // because each step adds the next Fibonacci number. Drawing stops at the first line whose
        // x coordinate passes the right edge of the plot area.
        while (recordCoord <= plotAreaRightX) {
            drawSingleTimeZonesLine(drawArea, recordCoord);
            int tempValue = value1;
            value1 = value2;
            value2 = tempValue + value1;
            recordRight = recordRight + value1;
            recordCoord = c.getXCoor(recordRight);
        }
    }

    private void drawTimeZonesRect(DrawArea drawArea, int x) {
        int plotAreaMiddleY = getPlotAreaMiddleY();
        drawRect(drawArea, x, plotAreaMiddleY, sizeOfSelectedLineRect);
    }

    private int getPlotAreaMiddleY() {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        // Midpoint across all stacked charts. For example, a top of 20 and a bottom of 420 give
        // 220. At least one chart must exist.
        return (plotAreaTopY + plotAreaBottomY) / 2;
    }

    private void updateTimeZoneDrawing() {
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing.getType().equals("timeZones")) {
                int chartNum = drawing.getChartNum();
                XYChart c = (XYChart) m.getChart(chartNum);
                int y = getPlotAreaMiddleY();
                // The offset is subtracted so the middle y is read in this chart's own
                // coordinates. Storing it as startValue keeps the point's selection test at the
                // marker drawn by drawTimeZonesRect.
                double startValue = c.getYValue(y - c.getAbsOffsetY());
                drawing.setStartValue(startValue);
            }
        }
    }

    private void drawSingleTimeZonesLine(DrawArea drawArea, int x) {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        // Always draws on trackLineDrawArea, whatever area the caller holds. The line runs from
        // the top of the first chart to the bottom of the last, so it crosses every stacked chart.
        trackLineDrawArea.vline(plotAreaTopY, plotAreaBottomY, x, getColorSetting("general", 1));
    }

    private void drawLineRect(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        int sizeOfRect = sizeOfSelectedLineRect;
        int midPointX = (startX + endX) / 2;
        int midPointY = (startY + endY) / 2;
        // Markers sit at the start, the midpoint and the end. For example, 10 and 30 give a
        // midpoint of 20.
        drawRect(drawArea, startX, startY, sizeOfRect);
        drawRect(drawArea, midPointX, midPointY, sizeOfRect);
        drawRect(drawArea, endX, endY, sizeOfRect);
    }

    private void drawRect(DrawArea drawArea, int x, int y, int sizeOfRect) {
        // Draw a square marker centred on the given point
        int rectEdgeColour = dashLineColour(drawArea);
        // A 5 px size gives a square from x-5 to x+5. The 0xff alpha in the fill colour makes it
        // transparent in ChartDirector, so only the outline shows.
        drawArea.rect(x - sizeOfRect, y - sizeOfRect, x + sizeOfRect, y + sizeOfRect,
                rectEdgeColour, 0xff000000);
    }

    private void drawLineNum(DrawArea drawArea, int x, int y, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineNumSize = 8;
        drawArea.text(lineNum, "arial.ttf", lineNumSize, x, y, colour);
    }

    private int getPlotAreaWidth() {
        return ((XYChart) m.getChart(0)).getPlotArea().getWidth();
    }

    private void moveChartDrawArea(int oriChartNum, int newChartNum) {
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            // Only the chart index changes. Stored x and values stay as they are.
            if (drawing.getChartNum() == oriChartNum) {
                drawing.setChartNum(newChartNum);
            }
        }
    }

    private void deleteChartDrawArea(int chartNum) {
        // Walks backwards so removing an entry does not shift the ones still to visit. Hidden
        // volume drawings are kept.
        for (int i = drawings.size() - 1; i >= 0; i--) {
            Drawing drawing = drawings.get(i);
            if (drawing.getChartNum() == chartNum && !drawing.isHiddenVolDrawing()) {
                drawings.remove(i);
            }
        }
    }

    private void deleteAllChartDrawArea() {
        int numOfChart = m.getChartCount();
        for (int i = 0; i < numOfChart; i++) {
            deleteChartDrawArea(i);
        }
    }

    private void printDrawingsInfo(ArrayList<Drawing> drawings) {
        String result = "";
        for (int i = 0; i < drawings.size(); i++) {
            if (!(drawings.get(i).isHiddenVolDrawing())) {
                if (drawings.get(i) instanceof LineDrawing) {
                    LineDrawing line = (LineDrawing) drawings.get(i);
                    // The index is the position in drawings, hidden entries included, so numbers
                    // can skip among visible drawings.
                    result = result + "Line " + i + "  ";
                    result = result + "(" + line.getStartX() + "," + line.getStartValue() + "), ";
                    result = result + "(" + line.getEndX() + "," + line.getEndValue() + ")";
                    result = result + "  LineNum: " + line.getLineNum();
                    result = result + "  Slope: " + line.getSlope();
                    result = result + "  ChartNum: " + line.getChartNum() + "\n";
                } else if (drawings.get(i) instanceof PointDrawing) {
                    PointDrawing point = (PointDrawing) drawings.get(i);
                    result = result + "Point " + i + "  ";
                    result = result + "(" + point.getStartX() + "," + point.getStartValue() + "), ";
                    result = result + "  LineNum: " + point.getLineNum();
                    result = result + "  ChartNum: " + point.getChartNum() + "\n";
                }
            } else {
                result = result + "  Drawing " + i;
                result = result + " [Hide]\n";
            }
        }

        writeLog(result);
    }
}
