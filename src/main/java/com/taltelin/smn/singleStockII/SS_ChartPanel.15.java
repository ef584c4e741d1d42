package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
import ChartDirector.TTFText;
import ChartDirector.XYChart;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import javax.swing.JCheckBox;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
    private FixedFinanceChart m;
    private int numOfChart;
    private DrawArea trackLineDrawArea;
    private ArrayList<Drawing> drawings;
    private static int sizeOfSelectedLineRect = 5;
    private ArrayList<WideComboBox> indicator;
    private ChartViewer chartViewer;

    public class PointDrawing extends Drawing{

        public PointDrawing(double startX, double startValue, int chartNum, String type, String lineNum){
            super(startX, startValue, chartNum, type, lineNum);
        }
        public PointDrawing(double startX, double startValue, int chartNum, String type){
            // Numbers the point from the shared counter, then advances the counter so the next
            // point gets a new number.
            this(startX, startValue, chartNum, type, Integer.toString(lineNumCount));
            lineNumCount ++;
        }

        public boolean isMovingDrawing(){
            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
            // Only a point that is already selected and under the mouse can be dragged.
            if (this.isSelected() && isPointInsideLineRect(
                    mouseX,
                    mouseY,
                    this.getStartX(),
                    startValue))
                return true;
            else
                return false;
        }
    }

    private void selectDrawing(DrawArea drawArea, int startX, int startY, int endX, int endY){
        ArrayList<LineDrawing> lines = getLineList(drawings);
        for(int i = 0; i < lines.size(); i++) {
            LineDrawing line = lines.get(i);
            String lineNum = line.getLineNum();
            // Line numbers containing "a" or "b" mark a pair. The "a" line is selected only when
            // its partner is also inside the box. A "b" line is never selected on its own, only
            // through its "a" partner. Leaving the box deselects both lines.
            if(line.isInsideSelectArea(startX, startY, endX, endY)) {
                if(lineNum.contains("a")) {
                    // Assumes findPairLine returns a valid index into lines.
                    LineDrawing pairLine = lines.get(line.findPairLine(lines));
                    if(pairLine.isInsideSelectArea(startX, startY, endX, endY)) {
                        line.setSelected(true);
                        pairLine.setSelected(true);
                    }
                } else if(!lineNum.contains("b"))
                    line.setSelected(true);
            } else{
                line.setSelected(false);
                if(lineNum.contains("a") || lineNum.contains("b")) {
                    LineDrawing pairLine = lines.get(line.findPairLine(lines));
                    pairLine.setSelected(false);
                }
            }
        }
        ArrayList<PointDrawing> points = getPointList(drawings);
        for(int i = 0; i < points.size(); i++){
            PointDrawing point = points.get(i);
            // Each point is tested against its own chart, so chartNum must be a valid chart index.
            XYChart chart = (XYChart) m.getChart(point.getChartNum());
            if(point.isStartPointInsideSelectArea(chart, startX, startY, endX, endY))
                point.setSelected(true);
            else
                point.setSelected(false);
        }
        drawRect(drawArea, startX, startY, endX, endY, dashLineColour(drawArea));
    }

    private ArrayList<LineDrawing> getLineList(ArrayList<Drawing> drawings){
        ArrayList<LineDrawing> lines = new ArrayList<LineDrawing>();
        for (int i = 0; i < drawings.size(); i++){
            Drawing drawing = drawings.get(i);
            if(drawing instanceof LineDrawing)
                lines.add((LineDrawing)drawing);
        }
        return lines;
    }

    private ArrayList<PointDrawing> getPointList(ArrayList<Drawing> drawings){
        ArrayList<PointDrawing> pointDrawings = new ArrayList<PointDrawing>();
        for (int i = 0; i < drawings.size(); i++){
            Drawing drawing = drawings.get(i);
            if(drawing instanceof PointDrawing)
                pointDrawings.add((PointDrawing) drawing);
        }
        return pointDrawings;
    }

    private void drawRect(DrawArea drawArea, int startX, int startY, int endX, int endY, int rectEdgeColour){
        // Transparent fill, so the drawings under the selection box stay visible.
        drawArea.rect(startX, startY, endX, endY, rectEdgeColour, 0xff000000);
    }

    private int dashLineColour(DrawArea drawArea){
        return drawArea.dashLineColor(getColorSetting("general", 1), 0x101);
    }

    private boolean isCoordInsidePlotArea(XYChart chart, int startX, int startY, int endX, int endY){
        // Plot-area edges are relative to the chart, so the chart's offset is added to compare
        // them with absolute coordinates.
        int chartTop = chart.getPlotArea().getTopY() + chart.getAbsOffsetY();
        int chartBottom = chart.getPlotArea().getBottomY() + chart.getAbsOffsetY();
        int chartRight = chart.getPlotArea().getRightX() + chart.getAbsOffsetX();
        int chartLeft = chart.getPlotArea().getLeftX() + chart.getAbsOffsetX();

        // Both corners of the box must lie inside, with the edges counted as inside.
        return isInsideMargin(startX, chartRight, chartLeft) && isInsideMargin(endX, chartRight, chartLeft)
                && isInsideMargin(startY, chartBottom, chartTop) && isInsideMargin(endY, chartBottom, chartTop);
    }

    private boolean isInsideMargin(int value, int max, int min){
        // Inclusive at both ends. The argument order is max, then min.
        return (max >= value && value >= min);
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum, boolean showLineNum) {
        int lineColour = getColorSetting("general", 1);
        drawArea.line(startX, startY, endX, endY, lineColour);
        if (isSelected)
            drawLineRect(drawArea, startX, startY, endX, endY);
        if (showLineNum)
            drawLineNum(drawArea, endX, endY, lineNum);
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum) {
        // Shows the line number by default.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
    }

    private void drawArc(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        int colour = getColorSetting("general", 1);
        int lineLength = (int)Math.sqrt(
                Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
        int startAngle = 0;
        int endAngle = 0;
        //from right bottom -> right top
        if(endY > startY){
            startAngle = 90;
            endAngle = 270;
        }else{
            startAngle = 270;
            endAngle = 90;
        }
        // The base line is drawn without its number because the arcs carry the labels.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, false);
        char lineNumChar = 'a';
        for(int i = 3; i <= 5; i ++){
            drawArea.arc(
                    startX,
                    startY,
                    lineLength/8*i,
                    lineLength/8*i,
                    startAngle,
                    endAngle,
                    colour);

            // Each arc is labelled with the line number plus a, b or c, placed on its rightmost
            // point.
            drawLineNum(drawArea, startX + lineLength/8*i, startY, lineNum + lineNumChar);
            lineNumChar ++;
        }
    }

    private double[] fansLevel = {1, 0.618, 0.5, 0.382};
    private String[] fansLineNum = {"a", "b", "c", "d", "1x1", "1x2", "1x3", "1x4", "1x8"};

    private void drawFans(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        // Only the first four entries of fansLineNum are used, one for each level.
        for(int i = 0; i < fansLevel.length; i ++){
            String singleLineNum = lineNum + fansLineNum[i];
            int distanceY = startY - endY;
            // Interpolates toward endY. For startY 200, endY 100 and level 0.618, the result is
            // 200 - 61.8, which truncates to 138.
            int singleEndY = (int)(startY - distanceY * fansLevel[i]);
            // Only the full-height line shows selection handles, so one fan draws one set.
            if(fansLineNum[i] == "a")
                drawLine(drawArea, startX, startY, endX, singleEndY, isSelected, singleLineNum, true);
            else
                drawLine(drawArea, startX, startY, endX, singleEndY, false, singleLineNum, true);
        }
    }

    private double[] retracementLevel = {0, 0.236, 0.382, 0.5, 0.618, 1};
    private String[] retracementValue = {"0.0", "0.236", "0.382", "0.5", "0.618", "1.0"};
    private String[] retracementLineNum = {"0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%"};

    private void drawRetracement(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        int colour = getColorSetting("general", 1);
        // The diagonal keeps the caller's selection handles; the level lines never show them.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
        int topY, bottomY;
        if(startY >= endY){
            topY = startY;
            bottomY = endY;
        }else{
            topY = endY;
            bottomY = startY;
        }
        for(int i = 0; i < retracementLevel.length; i ++){
            // topY holds the larger screen Y, so distanceY is zero or negative. For startY 100,
            // endY 300 and level 0.236, distanceY is -47.
            int distanceY = (int)((bottomY - topY) * retracementLevel[i]);
            int y;
            // Dragging down-right or up-left puts level 0 at topY; other directions put it at
            // bottomY. In the example above that gives y = 253 or y = 147.
            if((endY >= startY && endX >= startX) || (startY >= endY && startX >=endX))
                y = topY + distanceY;
            else
                y = bottomY - distanceY;
            drawArea.hline(startX, endX, y, colour);

            // Percent labels go at the right end of each level and raw values at the left.
            int lineNumStrX = (startX >= endX)? startX: endX;
            int valueStrX = (startX >= endX)? endX: startX;
            drawLineNum(drawArea, valueStrX, y, retracementValue[i]);
            drawLineNum(drawArea, lineNumStrX, y, lineNum + " " + retracementLineNum[i]);
        }
    }

    private double[] gannAngle = {7.5, 15, 18.75, 26.25, 45, 63.75, 71.25, 75, 82.5};
    private String[] gannAngleLineNum = {"8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4", "1x8"};

    private void drawGannUp(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum){
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "upGann");
    }

    private void drawGannDown(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum){
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "downGann");
    }

    private void drawGann(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum, String tools){
        for(int i = 0; i < gannAngle.length; i ++){
            double finalGannAngle = gannAngle[i];
            // Down lines mirror the up lines by negating each angle.
            if(tools == "downGann")
                finalGannAngle *= -1;
            String currentLineNum = lineNum + " " + gannAngleLineNum[i];
            drawLineByAngle( drawArea, x, y, isSelected, currentLineNum, chartNum, finalGannAngle);
        }
    }

    private void drawLineByAngle(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum, double angle){
        XYChart chart = (XYChart) m.getChart(chartNum);
        PlotArea chartPlotArea = chart.getPlotArea();

        int rightX = chartPlotArea.getRightX() + chart.getAbsOffsetX();
        int distanceToRightOffset = rightX - x;

        double radians = Math.toRadians(angle);
        // Negated because screen Y grows downward, so a positive angle rises to the right. At 45
        // degrees and 100 px to the right edge, endY is y - 100.
        double distanceY = Math.tan(radians) * distanceToRightOffset * -1;

        int endX = x + distanceToRightOffset;
        int endY = (int)(y + distanceY);

        this.drawLine(drawArea, x, y, endX, endY, false, lineNum, false);
        TTFText ttfText = drawArea.text3(lineNum, "arial.ttf", 8);
        int lineNumTextWidth = ttfText.getWidth();
        int lineNumtextHeight = ttfText.getHeight();

        // Offsets the label by its own size so that its bottom-right corner sits at the line's
        // end.
        drawLineNum(drawArea, endX - lineNumTextWidth, endY - lineNumtextHeight, lineNum);

        if(isSelected)
            drawRect(drawArea, x, y, this.sizeOfSelectedLineRect);
    }

    private void drawTimeZones(DrawArea drawArea, int x, int y, boolean isSelected){
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaRightX = plotArea.getRightX()+c.getAbsOffsetX();

        drawSingleTimeZonesLine(drawArea, x);
        if(isSelected)
            drawTimeZonesRect(drawArea, x);

        // Time-zone lines fall at record offsets 0, 1, 2, 3, 5, 8, 13 and so on from the clicked
        // record, each gap being the next Fibonacci number. Drawing stops at the first line past
        // the right edge of chart 0's plot area.
        double recordLeft = c.getXValue(x);
        double recordRight = recordLeft + 1;
        drawSingleTimeZonesLine(drawArea, c.getXCoor(recordRight));
        int value1 = 1;
        int value2 = 1;
        recordRight += value1;
        int recordCoord = c.getXCoor(recordRight);
        while(recordCoord <= plotAreaRightX){

            drawSingleTimeZonesLine(drawArea, recordCoord);
            int tempValue = value1;
            value1 = value2;
            value2 = tempValue + value1;
            recordRight += value1;
            recordCoord = c.getXCoor(recordRight);
        }
    }

    private void drawTimeZonesRect(DrawArea drawArea, int x){
        int plotAreaMiddleY = getPlotAreaMiddleY();
        drawRect(drawArea, x, plotAreaMiddleY, sizeOfSelectedLineRect);
    }

    /**
     * Spans all stacked charts, from the top of chart 0 to the bottom of the last chart. For
     * example, a top of 20 and a bottom of 420 give 220.
     */
    private int getPlotAreaMiddleY() {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        return (plotAreaTopY + plotAreaBottomY) / 2;
    }

    private void updateTimeZoneDrawing() {
        for(int i = 0; i < drawings.size(); i ++){
            Drawing drawing = drawings.get(i);
            if(drawing.getType().equals("timeZones")){
                int chartNum = drawing.getChartNum();
                XYChart c = (XYChart) m.getChart(chartNum);
                int y = getPlotAreaMiddleY();
                // The middle Y is absolute, so the chart's offset is subtracted before converting
                // to a value. This keeps the time-zone handle centred after the layout changes.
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
        trackLineDrawArea.vline(plotAreaTopY, plotAreaBottomY, x, getColorSetting("general", 1));
    }

    private void drawLineRect(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        int sizeOfRect = sizeOfSelectedLineRect;
        int midPointX = (startX + endX) / 2;
        int midPointY = (startY + endY) / 2;
        drawRect(drawArea, startX, startY, sizeOfRect);
        drawRect(drawArea, midPointX, midPointY, sizeOfRect);
        drawRect(drawArea, endX, endY, sizeOfRect);
    }

    private void drawRect(DrawArea drawArea, int x, int y, int sizeOfRect) {
        int rectEdgeColour = dashLineColour(drawArea);
        // A square of side 2 * sizeOfRect centred on (x, y). 0xff000000 is ChartDirector's
        // transparent colour, so only the outline shows.
        drawArea.rect(x - sizeOfRect, y - sizeOfRect, x + sizeOfRect, y + sizeOfRect, rectEdgeColour, 0xff000000);
    }

    private void drawLineNum(DrawArea drawArea, int x, int y, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineNumSize = 8;
        drawArea.text(lineNum, "arial.ttf", lineNumSize, x, y, colour);
    }

    private int getPlotAreaWidth() {
        // Uses chart 0 only; all stacked charts are taken to share this width.
        return ((XYChart) m.getChart(0)).getPlotArea().getWidth();
    }

    private void moveChartDrawArea(int oriChartNum, int newChartNum){
        for(int i = 0; i < this.drawings.size(); i++){
            Drawing drawing = this.drawings.get(i);
            if(drawing.getChartNum() == oriChartNum)
                drawing.setChartNum(newChartNum);
        }
    }

    private void deleteChartDrawArea(int chartNum){
        // Iterates backward so that remove(i) does not skip the element that shifts into slot i.
        // Hidden volume drawings are kept.
        for(int i = this.drawings.size() -1; i >= 0; i--){
            Drawing drawing = this.drawings.get(i);
            if((drawing.getChartNum() == chartNum) && (! drawing.isHiddenVolDrawing()))
                this.drawings.remove(i);
        }
    }

    private void deleteAllChartDrawArea(){
        int numOfChart = m.getChartCount();
        // Only chart numbers 0 to count-1 are cleared, and hidden volume drawings survive.
        for(int i = 0; i < numOfChart; i++){
            deleteChartDrawArea(i);
        }
    }

    private void printDrawingsInfo(ArrayList<Drawing> drawings){
        String result = "";
        // The printed index is the position in the full list, hidden drawings included.
        for(int i = 0; i <drawings.size(); i ++){
            if(!drawings.get(i).isHiddenVolDrawing()){
                if(drawings.get(i) instanceof LineDrawing){
                    LineDrawing line = (LineDrawing)drawings.get(i);
                    result += "Line " + i + "  ";
                    result += "(" + line.getStartX() + "," + line.getStartValue() + "), ";
                    result += "(" + line.getEndX() + "," + line.getEndValue() + ")";
                    result += "  LineNum: " + line.getLineNum();
                    result += "  Slope: " + line.getSlope();
                    result += "  ChartNum: " + line.getChartNum() + "\n";
                }else if(drawings.get(i) instanceof PointDrawing){
                    PointDrawing point = (PointDrawing)drawings.get(i);
                    result += "Point " + i + "  ";
                    result += "(" + point.getStartX() + "," + point.getStartValue() + "), ";
                    result += "  LineNum: " + point.getLineNum();
                    result += "  ChartNum: " + point.getChartNum() + "\n";
                }
            }else{
                result += "  Drawing " + i;
                result += " [Hide]\n";
            }
        }
        System.out.print(result);
    }

    public static int numOfIndicator = 5;

    private int mainChartNum = 0;
    private int volChartNum = 1;
    private JCheckBox volumeBars;
    private boolean[] isXYChartCreated;
    /**
     * Drawings store a draw-area number that counts only charts that exist. Adding or removing an
     * indicator chart therefore shifts the numbers of every later chart's drawings.
     * isXYChartCreated is indexed by indicator, while the local array is indexed by chart slot:
     * main first, then volume if shown, then indicators.
     */
    private void modifyChartDrawArea(int indicatorNum, boolean isChartCreated){
        int numOfBasicChart = 1;
        if(volumeBars.isSelected())
            numOfBasicChart ++;
        //newIsChartCreatedArray
        boolean[] isChartCreatedArray = new boolean[numOfChart];
        for(int i = 0; i < isChartCreatedArray.length; i++){
            if(i == mainChartNum)
                isChartCreatedArray[i] = true;
            else if(i == volChartNum && volumeBars.isSelected())
                isChartCreatedArray[i] = true;
            else
                isChartCreatedArray[i] = this.isXYChartCreated[i - numOfBasicChart];
        }
        //newIndicatorNum
        int newIndicatorNum = 0;
        // With volume shown, numOfBasicChart is 2, so indicator 0 maps to chart slot 2.
        if(indicatorNum >= mainChartNum)
            newIndicatorNum = indicatorNum + numOfBasicChart;

        //Modify
        int currentDrawAreaNum = 0;
        if(isChartCreatedArray[newIndicatorNum] == false && isChartCreated == true){
            int totalDrawAreaNum = 0;
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum)
                    isChartCreatedArray[i] = true;
                if(isChartCreatedArray[i] == true)
                    totalDrawAreaNum ++;
            }
            int tempDrawAreaNum = totalDrawAreaNum - 1;
            // Walk from the highest slot down so each drawing moves up by exactly one. Going
            // upward would carry drawings moved into n onward to n+1, n+2 and so on.
            for(int i = (isChartCreatedArray.length - 1); i >= 0; i--){
                if(isChartCreatedArray[i] == true){
                    if(i > newIndicatorNum){
                        moveChartDrawArea(tempDrawAreaNum - 1, tempDrawAreaNum);
                        tempDrawAreaNum--;
                    }
                }
            }
        } else if(isChartCreatedArray[newIndicatorNum] == true && isChartCreated == true){
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum){
                    deleteChartDrawArea(currentDrawAreaNum);
                }
                if(isChartCreatedArray[i] == true){
                    currentDrawAreaNum ++;
                }
            }
        } else if(isChartCreatedArray[newIndicatorNum] == true && isChartCreated == false){
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum){
                    deleteChartDrawArea(currentDrawAreaNum);
                    isChartCreatedArray[i] = false;
                    currentDrawAreaNum ++;
                }
                if(isChartCreatedArray[i] == true){
                    if(i > newIndicatorNum){
                        moveChartDrawArea(currentDrawAreaNum, currentDrawAreaNum - 1);
                    }
                }
                if(isChartCreatedArray[i] == true)
                    currentDrawAreaNum++;
            }
        }
        this.isXYChartCreated[indicatorNum] = isChartCreated;
    }

    private void deleteSelectedItem(){
        // Backward for the same reason, then redraws so the removed items disappear.
        for(int i = this.drawings.size() - 1; i >= 0; i--){
            Drawing drawing = this.drawings.get(i);
            if(drawing.isSelected())
                this.drawings.remove(i);
        }
        drawChart(this.chartViewer, false);
    }

    private void clearAllDrawings(){
        this.drawings.clear();
        drawChart(this.chartViewer, false);
    }

    private void clearAllTAs() {
        // Requires at least numOfIndicator combo boxes. Index 0 is the first choice in each one.
        for(int i = 0; i < this.numOfIndicator; i ++){
            this.indicator.get(i).setSelectedIndex(0);
        }
        applyUpdatedIndicator();
        this.drawChart(this.chartViewer);
    }

    private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<>();

    public void changeSetting() {
        LinkedHashMap<String, ArrayList<GraphValue>> targetSetting = new LinkedHashMap<>();
        // Keeps only entries whose key lacks "indicator", in their original order.
        for (String name : tempSetting.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphValue = tempSetting.get(name);
                targetSetting.put(name, graphValue);
            }
        }
    }

    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current){
        return getChangedSetting(current, false);
    }
}
