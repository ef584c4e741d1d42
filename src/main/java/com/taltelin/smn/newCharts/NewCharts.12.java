package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.MultiChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

    // global variables
    private int displayDataStartDayIndex;
    private Date[] displayTimeStamps;
    private double[] displayVolData;

    private double[] displayHighData;
    private double[] displayLowData;
    private double[] displayOpenData;
    private double[] displayCloseData;
    private Vector<DataPoint> dataPointQ;

    // the last added point time
    private long finalAddedTime;

    public static int numOfIndicator = 5;
    private int numOfIndicatorVal = 3;

    // track mouse
    private DrawArea trackLineDrawArea;


    /**
     * Each row holds the parameter fields of one indicator; numOfIndicatorVal fields are read per
     * row.
     */
    private ArrayList<ArrayList<JTextField>> indicatorVal; // store as [row][col] (numOfIndicator * 3)
    public static int MAX_DIGIT_FOR_JFormattedTextField = 99;
    private ArrayList<WideComboBox> indicator;
  

    private ChartViewer chartViewer;


   

    private void changeTextFieldEditable(int indicatorIndex) {
        // get selected indicator string of indicator{indicatorIndex} so that we know how to initialize its number fields
        String indicatorStr = ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

        // get the value of the enabled text fields
        final int disableTextField = -1;
        // One slot per field; -1 marks a field this indicator does not use. A stored setting of
        // exactly -1 would also disable its field.
        double[] indicatorValue = new double[3];
        for (int i = 0; i < indicatorValue.length; i++) {
            // try to get the index for the graph setting
            int tempValIndex = getGraphSettingIndex(indicatorStr, i);

            // if the index is valid, get its value
            if (tempValIndex >= 0) {
                indicatorValue[i] = getDoubleSetting(indicatorStr, i);

            } else {
                indicatorValue[i] = disableTextField;
            }
        }


        // set decimal the number of indicator value
        for (int i = 0; i < numOfIndicatorVal; i++) {
            JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
            // Only SAR takes fractional parameters; all other indicators take whole periods.
            if (indicatorStr.equalsIgnoreCase("SAR")) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(MAX_DIGIT_FOR_JFormattedTextField);
                // Grouping is off so the field text parses back with Integer.parseInt.
                nf.setGroupingUsed(false);
                indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(nf)));
            } else {
                NumberFormat nf = NumberFormat.getIntegerInstance();
                nf.setGroupingUsed(false);
                indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(nf)));

            }
        }
        // Runs after the formatters are replaced so setValue shows the number in the new format.
        enableTextField(indicatorIndex, indicatorValue);
    }

    /**
     * Returns i while i is below the indicator's parameter count, else -1; e.g. MACD enables all
     * three fields, ENV two, SMA one and OBV none. An unknown key disables every field.
     */
    private int getGraphSettingIndex(String indicatorStr, int i) {
        final int disableTextField = -1;

        if (Arrays.asList(new String[] { "ACD", "OBV", "WAD" }).contains(indicatorStr)) {
            return disableTextField;
        }

        if (Arrays.asList(
                new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO",
                        "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR" })
                .contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else {
                return disableTextField;
            }
        }

        if (Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" })
                .contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else if (i == 1) {
                return 1;
            } else {
                return disableTextField;
            }
        }

        if (Arrays.asList(new String[] { "SAR", "3SMA", "MACD" }).contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else if (i == 1) {
                return 1;
            } else if (i == 2) {
                return 2;
            } else {
                return disableTextField;
            }
        }

        return disableTextField;
    }

    private void enableTextField(int indicatorIndex, double[] indicatorValue) {
        final double disableTextField = -1;

        for (int i = 0; i < numOfIndicatorVal; i++) {
            JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);

            // Exact comparison is intended because the -1 marker is assigned, not computed.
            if (indicatorValue[i] == disableTextField) {
                indicatorValueTxt.setEnabled(false);
                indicatorValueTxt.setHorizontalAlignment(SwingConstants.CENTER);
                indicatorValueTxt.setBackground(Color.LIGHT_GRAY);
                // Clearing the value leaves a disabled field showing no stale number from the
                // previous indicator.
                indicatorValueTxt.setValue(null);
                indicatorValueTxt.setToolTipText(null);
            } else {

                indicatorValueTxt.setEnabled(true);
                indicatorValueTxt.setHorizontalAlignment(SwingConstants.LEFT);
                indicatorValueTxt.setBackground(Color.WHITE);
                indicatorValueTxt.setValue(indicatorValue[i]);
                // set tooltip
                String indicatorStr = ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

                String taLabel = getTALabel(indicatorStr, i);
                String conditionStr = getConditionStr(indicatorStr, i);

                // The third SAR field gets an extra condition line in its tooltip.
                if (indicatorStr.equalsIgnoreCase("SAR") && i == 2) {
                    conditionStr = conditionStr + getSARConditionStr(indicatorIndex);
                }

                
                indicatorValueTxt.setToolTipText("<html>" + taLabel + conditionStr + "</html>");
            }
        }
    }

    
    /**
     * Whole numbers print without ".0", e.g. 14.0 gives "14" and 0.02 gives "0.02". NaN and values
     * beyond the long range fail the test and print through %s.
     */
    public static String doubleToString(double d) {
        if (d == (long) d) {// double to long
            return String.format("%d", (long) d);
        } else
            return String.format("%s", d);
    }


    // get the maximum extra item needed for all indicator
    private int getExtraItemNum() {

        int extraItemNum = 0;
        // Takes the largest need over all indicators, so one data range serves every chart.
        for (int i = 0; i < numOfIndicator; i++) {
            String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();

            // extra item that needed for the indicator
            int indicatorExtraItem = getIndicatorExtraItem(i, indicatorStr);


            if (indicatorExtraItem > extraItemNum) {
                extraItemNum = indicatorExtraItem;
            }
        }

        // check if volume moving average needs extra data
        if (getBoolSetting("volSeries", 3)) {
            // Setting 0 of "volSeries" holds the volume SMA period and counts only when setting 3
            // is on.
            int volSMAPeriod = Integer.parseInt(getSetting("volSeries", 0));

            if (volSMAPeriod > extraItemNum) {
                extraItemNum = volSMAPeriod;
            }
        }
        
        
        return extraItemNum;
    }


    private int getIndicatorExtraItem(int indicatorNum, String indicatorStr) {

        int extraItem;

        ArrayList<JTextField> indicatorValues = indicatorVal.get(indicatorNum);

        if (Arrays.asList(new String[] { "BB", "ENV", "SMA", "WMA", "ALF", "ATR", "BIAS", "CCI", "EOM", "KRI", "SD",
                "MOM", "PROC", "VROC", "WR"}).contains(indicatorStr)) {
            // single value lag indicator
            // start point -> period

            extraItem = Integer.parseInt(indicatorValues.get(0).getText());

        } else if (Arrays.asList(new String[] { "EMA", "MEMA", "SAR", "ACD", "DMI", "MACD", "MFL", "MI", "OBV", "RMI",
                "VC", "WAD", "RSISMA_MEMA"}).contains(indicatorStr)) {
            // need last value lag indicator
            extraItem = 99999;
        } else if (Arrays.asList(new String[] { "CHO", "POSC", "VOSC" }).contains(indicatorStr)) {
            // the larger of the two periods
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            extraItem = Math.max(val1, val2);
        } else if (Arrays.asList(new String[] { "FKD", "SKD" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            // e.g. periods 14 and 3 need 17 extra items.
            extraItem = val1 + val2;
        } else if (Arrays.asList(new String[] { "RSISMA" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            // we take one more point to make every value into real value
            extraItem = val1 + val2 + 1;
        } else if (Arrays.asList(new String[] { "3SMA" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            int val3 = Integer.parseInt(indicatorValues.get(2).getText());
            extraItem = Math.max(Math.max(val1, val2), val3);
        } else if (Arrays.asList(new String[] { "WC" }).contains(indicatorStr)) {
            // no extra
            extraItem = 0;
        

        } else if (Arrays.asList(new String[] { "DPO" }).contains(indicatorStr)) {

            // DPO -> period*2
            extraItem = Integer.parseInt(indicatorValues.get(0).getText()) * 2;
        } else {// no extra
            extraItem = 0;
        }
        return extraItem;
    }


    /*
     * get the first data date that needed for the calculation of selected indicator
     */
    private Date getExtraDataStartDay(int defaultPeriod, int extraItem, String DWM, int extraDelta) {
        Date currentTime = new Date();
        Date tempDate = currentTime;

        // Any DWM other than "D", "W" or "M" moves the date back by extraDelta only.
        int numOfItem = defaultPeriod + extraItem;

        if (DWM.equals("D")) {
            // assume there is only five days in a week
            tempDate = addDays(tempDate, (int) -Math.ceil(((double) numOfItem) / 5 * 7));
        }
        if (DWM.equals("W")) {
            tempDate = addDays(tempDate, -numOfItem * 7);
        }
        if (DWM.equals("M")) {
            // Every month is counted as 31 days, so the range never falls short of numOfItem
            // months.
            tempDate = addDays(tempDate, -numOfItem * 31);
        }

        // extra days for safety
        tempDate = addDays(tempDate, -extraDelta);

        return tempDate;
    }

    private Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); // minus number would decrement the days
        return cal.getTime();
    }

    private Date addMonths(Date date, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, months); // minus number would decrement the months
        return cal.getTime();
    }

    // initiate the size of the array
    private void initDisplayData(int arraySize) {
        // New arrays start zero-filled and null-filled until data is copied in.
        displayTimeStamps = new Date[arraySize];
        displayVolData = new double[arraySize];

        displayHighData = new double[arraySize];
        displayLowData = new double[arraySize];
        displayOpenData = new double[arraySize];
        displayCloseData = new double[arraySize];

    }

    // cut the raw data down to the display range, keeping the extra items the indicators need
    private void packData(Date[] timeStamps, double[] volData, double[] highData, double[] lowData, double[] openData,
            double[] closeData, Date dataStartDay, int extraItem) {
        int dataStartDayIndex = findStartDayIndex(timeStamps, dataStartDay);
        int firstValidDeltaRecordIndex = findFirstValidDeltaIndex(openData);
        int noOfDMWData = timeStamps.length;
        Date firstRecordDate = timeStamps[firstValidDeltaRecordIndex];
        new Date();

        // The first valid record is already on or after the start day, so there is no earlier data
        // to use as warm-up.
        if (firstRecordDate.compareTo(dataStartDay) >= 0) {
            // no data before the start day, take everything from the first valid record
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, firstValidDeltaRecordIndex,
                    noOfDMWData);
        } else if (extraItem > dataStartDayIndex - firstValidDeltaRecordIndex) {
            // not enough records for the extra items, take everything from the first valid record
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, firstValidDeltaRecordIndex,
                    noOfDMWData);
        } else {
            // Starts exactly extraItem records before the first displayed day.
            int extraItemStartIndex = dataStartDayIndex - extraItem;
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, extraItemStartIndex,
                    noOfDMWData);
        }

        // Recomputed against the trimmed arrays because the copy shifts every index; in the
        // example above the start day moves from index 40 to index 20.
        displayDataStartDayIndex = findStartDayIndex(displayTimeStamps, dataStartDay);
    }

    /**
     * endIndex is exclusive; all six arrays are cut to the same range so their indices stay
     * aligned.
     */
    private void copyToDisplayArray(Date[] timeStamps, double[] volData, double[] highData, double[] lowData,
            double[] openData, double[] closeData, int startIndex, int endIndex) {
        displayTimeStamps = Arrays.copyOfRange(timeStamps, startIndex, endIndex);
        displayVolData = Arrays.copyOfRange(volData, startIndex, endIndex);
        displayHighData = Arrays.copyOfRange(highData, startIndex, endIndex);
        displayLowData = Arrays.copyOfRange(lowData, startIndex, endIndex);
        displayOpenData = Arrays.copyOfRange(openData, startIndex, endIndex);
        displayCloseData = Arrays.copyOfRange(closeData, startIndex, endIndex);
    }

    // index of the first time stamp on or after the start day, 0 if none
    private int findStartDayIndex(Date[] timeStamps, Date dataStartDay) {
        for (int i = 0; i < timeStamps.length; i++) {
            if (timeStamps[i].compareTo(dataStartDay) >= 0) {
                return i;
            }
        }
        return 0;
    }

    // index of the first record with a positive open price, -1 if none
    private int findFirstValidDeltaIndex(double[] openData) {
        for (int i = 0; i < openData.length; i++) {
            if (openData[i] > 0.0) {
                return i;
            }
        }
        return -1;
    }

    // print the raw data of display data
    private void printDisplayRawData() {
        for (int i = 0; i < displayTimeStamps.length; i++) {
            // One CSV line per bar in the order time in milliseconds, open, high, low, close,
            // volume.
            writeLog(displayTimeStamps[i].getTime() + "," + displayOpenData[i] + "," + displayHighData[i] + ","
                    + displayLowData[i] + "," + displayCloseData[i] + "," + displayVolData[i] + ",");
        }
    }

    /**
     * Synchronized so that points added from different threads do not interleave with other
     * synchronized access to the queue.
     */
    private synchronized void addChartDataPoint(DataPoint point) {
        dataPointQ.add(point);
    }

    // overwrite the last point and redraw
    private void replaceAndUpdateLast(double open, double close, double high, double low, double volume, long time) {
        // With no bars there is no last bar to overwrite, so nothing is redrawn.
        if (displayTimeStamps.length < 1) {
            return;
        }
        // The last bar is replaced in place; the array lengths stay unchanged.
        displayTimeStamps[displayTimeStamps.length - 1] = new Date(time);
        displayOpenData[displayOpenData.length - 1] = open;
        displayHighData[displayHighData.length - 1] = high;
        displayLowData[displayLowData.length - 1] = low;
        displayCloseData[displayCloseData.length - 1] = close;
        displayVolData[displayVolData.length - 1] = volume;
        updateAddedPoint();
    }

    // append a new point to the display data
    private void addChart(double open, double close, double high, double low, double volume, long time) {
        displayTimeStamps = addElementArray(displayTimeStamps, new Date(time));
        displayOpenData = addElementArray(displayOpenData, open);
        displayHighData = addElementArray(displayHighData, high);
        displayLowData = addElementArray(displayLowData, low);
        displayCloseData = addElementArray(displayCloseData, close);
        displayVolData = addElementArray(displayVolData, volume);
        // Remembers the time of the newest bar appended.
        finalAddedTime = time;
    }

    private void updateAddedPoint() {
        drawChart(chartViewer);
    }

    private double[] addElementArray(double[] array, double element) {
        // Each append copies the whole array, so adding n points costs O(n) per call.
        array = Arrays.copyOf(array, array.length + 1);
        array[array.length - 1] = element;
        return array;
    }

    private Date[] addElementArray(Date[] array, Date element) {
        array = Arrays.copyOf(array, array.length + 1);
        array[array.length - 1] = element;
        return array;
    }

    // Handler for trackLine and legend label
	private void chartViewer1_MouseMovedPlotArea(MouseEvent e) {

        ChartViewer viewer = (ChartViewer) e.getSource();
        trackFinance((MultiChart) viewer.getChart(), viewer.getPlotAreaMouseX(), viewer.getPlotAreaMouseY());
        drawTimeRangeAbbr();

        drawAllLines(trackLineDrawArea);
        // Called after all drawing so the track line and labels appear in a single refresh.
        viewer.updateDisplay();
    }

}
