package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Vector;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp{

    private int indicatorHeight = 130;
    private FixedFinanceChart m;

    private static String directoryMTC = "/snapshotproxy/sssproxy_2M.asp?cmd=MTC_DATA";
    private String host;
    private String lastNumber = "";

    private String DWM = "D";
    private int defaultPeriod = 60;
    private int MTCIndexStartTime = -1;

    private boolean isDisplayDataReady = false;
    private int extraItem = -1;

    private int displayDataStartDayIndex;
    private Date[] displayTimeStamps;
    private double[] displayVolData;
    private double[] displayHighData;
    private double[] displayLowData;
    private double[] displayOpenData;
    private double[] displayCloseData;

    private double tickChartLastClose = 1.7E308;
    private Vector<DataPoint> dataPointQ;
    private int finalSeqNo;
    private int mtcInterval = -1;
    private double finalOpen;
    private double finalClose;
    private double finalHigh;
    private double finalLow;
    private double finalVolume;
    private long finalAddedTime;
    private long lastTradeDate;

    public static int numOfIndicator = 5;
    private Queue<String> drawQueue = new LinkedList<String>();
    private boolean isPressed = false;
    private boolean changeLogoPos = false;
    private ArrayList<WideComboBox> indicator;
    private ChartViewer chartViewer;
    private String timeRangeStr = "Daily_3_Month";

    /**
     * Loads the history for item in the DMWT1510 period, shows it, and then applies live points
     * from dataPointQ until stopped. Its fields must be set before run starts.
     */
    private class drawSnapShot implements Runnable
    {
        private Date[] timeStamps;
        private double[] volData;
        private double[] highData;
        private double[] lowData ;
        private double[] openData;
        private double[] closeData;
        private String item ;
        private String formattedFullyItem;
        private String formattedHalfItem;
        private String formattedTItem;
        private String DMWT1510;
        public boolean isRunning = true;
        private String rangeStr;
        private int extraItemNum;
        private long time1, time2, time3, time4;

        public void run()
        {
            // With no item nothing is loaded and the live loop never starts.
            if(item != null) {
                time3 = System.currentTimeMillis();
                ArrayList<Double> low_arrayList = new ArrayList<Double>();
                ArrayList<Double> high_arrayList = new ArrayList<Double>();
                ArrayList<Double> open_arrayList = new ArrayList<Double>();
                ArrayList<Double> volume_arrayList = new ArrayList<Double>();
                ArrayList<Double> close_arrayList = new ArrayList<Double>();
                ArrayList<Date> timeStamp_arrayList = new ArrayList<Date>();

                // Clear the display and redraw first, so the previous item's series is not shown
                // while loading.
                initDisplayData(0);//0 to array
                displayDataStartDayIndex = 0;
                if (m != null) {
                    drawChart(chartViewer);
                }

                //set data with DWM
                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    // Ask for 50 points before the period start so the x-axis range of the first
                    // shown point can be laid out.
                    int extraDelta = 50;// get 50 extra points for the x-axis display range of the last point of the interested data range
                    String dateRange = "";
                    // An extraItem of 99999 or more, or a defaultPeriod of 0, sends no from/to and
                    // takes whatever range the server returns.
                    if (extraItem < 99999 && defaultPeriod != 0) {
                        Date extraDataStartDay = getExtraDataStartDay(defaultPeriod, extraItem, DWM, extraDelta);//get timePeriod
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                        String fromDate = format.format(extraDataStartDay);
                        String toDate = format.format(new Date());
                        dateRange = "&from=" + fromDate + "&to=" + toDate;
                    }
                    double open = 0.0;
                    double close = 0.0;
                    double high = 0.0;
                    double low = 0.0;
                    double volume = 0.0;
                    try {
                        String parameters;
                        if (formattedFullyItem.startsWith("/"))
                            parameters = "item=" + formattedFullyItem.substring(1) + "&" + "noitemcodeincsv=1&"+"period=" + DMWT1510 + "&format=1&SecKey=" +
                                        DataBridge.SecKey + dateRange;
                        else //regular
                            parameters = "item=" + formattedFullyItem + "&noitemcodeincsv=1&" + "period=" + DMWT1510 + "&format=1&SecKey=" +
                                        DataBridge.SecKey + dateRange;
                        URL url = new URL(host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        if (DataBridge.isDebugMode()) writeLog("[drawSnapShot]DWM URL:" + host + "/stsProxy/ssTS1Proxy.asp?" + parameters);

                        Object[] buffers = makeConnection(url);
                        BufferedWriter out = (BufferedWriter) buffers[0];
                        BufferedReader in = (BufferedReader) buffers[1];
                        // The first line is read and discarded before the data rows.
                        String receivedData = in.readLine();  //first line
                        time4 = System.currentTimeMillis();
                        // A malformed row is logged and skipped; the rest of the response is still
                        // read.
                        while((receivedData = in.readLine()) != null) {
                            String[] value = new String[6];
                            StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                            try {
                                value[0] = cToken.nextToken();
                                value[1] = cToken.nextToken();
                                value[2] = cToken.nextToken();
                                value[3] = cToken.nextToken();
                                value[4] = cToken.nextToken();
                                value[5] = cToken.nextToken();
                                // The date field is MM/dd/yyyy: month in chars 0-1, day in 3-4,
                                // year in 6-9. The deprecated Date constructor needs year-1900 and
                                // a zero-based month and builds local midnight.
                                int year = Integer.parseInt(value[0].substring(6, 10)) - 1900;
                                int month = Integer.parseInt(value[0].substring(0, 2)) - 1;
                                int day = Integer.parseInt(value[0].substring(3, 5));
                                low = new Double(value[3]);
                                high = new Double(value[2]);
                                open = new Double(value[1]);
                                volume = new Double(value[5]);
                                close = new Double(value[4]);
                                // Daily rows need a positive close and a positive volume, except
                                // index items where volume may be zero. Non-positive open, high or
                                // low are replaced by the close.
                                if ((close > 0.0  && (volume  > 0.0 || isIndex(formattedFullyItem)))) {
                                    if (open <= 0.0) open = close;
                                    if (high <= 0.0) high = close;
                                    if (low <= 0.0) low = close;
                                    if (volume <= 0.0) volume = 0.0;
                                    low_arrayList.add(low);
                                    high_arrayList.add(high);
                                    open_arrayList.add(open);
                                    close_arrayList.add(close);
                                    volume_arrayList.add(volume);
                                    timeStamp_arrayList.add(new Date(year, month, day));
                                }
                            } catch (Exception e) {
                                writeLog("[drawSnapShot]DWM Data Exception:"+e);
                                continue;
                            }
                        }

                        // finalAddedTime marks the newest history bar, so older live points can be
                        // rejected.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = (timeStamp_arrayList.get(timeStamp_arrayList.size()-1)).getTime();
                        }
                        try {
                            out.close();
                            in.close();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        // An empty daily result is logged only in debug mode; the chart is still
                        // drawn with no data.
                        if (timeStamp_arrayList.size() == 0) {
                            if (DataBridge.isDebugMode())
                                writeLog("[drawSnapShot]DWM No Data Error. "+ receivedData);
                        }
                    } catch (Exception e) {
                        writeLog("[drawSnapShot]DWM Unknown Error");
                        e.printStackTrace();
                    }
                }
                else if (mtcInterval != -1) {
                    double open = 0.0;
                    double close = 0.0;
                    double high = 0.0;
                    double low = 0.0;
                    double volume = 0.0;
                    try {
                        String parameters;
                        if (formattedHalfItem.startsWith("/"))
                            parameters = "&item=" + formattedHalfItem.substring(1) + "&interval=" + DMWT1510 + "&key="+DataBridge.SecKey;
                        else
                            parameters = "&item=" + formattedHalfItem + "&interval=" + DMWT1510 + "&key="+DataBridge.SecKey;

                        URL url = new URL(host + directoryMTC + parameters);
                        if (DataBridge.isDebugMode())
                            writeLog("[drawSnapShot]MTC URL:" + url.toString());

                        Object[] buffers = makeConnection(url);
                        BufferedWriter out = (BufferedWriter) buffers[0];
                        BufferedReader in = (BufferedReader) buffers[1];
                        // The third element returned by makeConnection is the sequence number as
                        // an Integer.
                        finalSeqNo = (Integer) buffers[2];

                        String receivedData = in.readLine();  //first line
                        time4 = System.currentTimeMillis();
                        String[] value = new String[7];
                        while ((receivedData = in.readLine()) != null) {
                            try {
                                if (!receivedData.trim().isEmpty()) {
                                    // Split into seven comma fields; the last field is the rest of
                                    // the line. A row with fewer commas throws and is skipped.
                                    value[0] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[1] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[2] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[3] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[4] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[5] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                    receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                    value[6] = receivedData.trim();
                                    // Date is ddMMyyyy and time is HHmm.
                                    int day = Integer.parseInt(value[0].substring(0, 2));
                                    int month = Integer.parseInt(value[0].substring(2, 4));
                                    int year = Integer.parseInt(value[0].substring(4, 8));
                                    int hour = Integer.parseInt(value[1].substring(0, 2));
                                    int min = Integer.parseInt(value[1].substring(2, 4));
                                    low = new Double(value[4]);
                                    high = new Double(value[3]);
                                    open = new Double(value[2]);
                                    volume = new Double(value[6]);
                                    close = new Double(value[5]);
                                    // A row is accepted when all of O/H/L/C are positive, or when
                                    // O/H/L are all -3.0 with a positive close. In both cases
                                    // volume must be positive unless the item is an index.
                                    if ((close > 0.0 && open > 0.0 && high > 0.0 && low > 0.0 && (volume  > 0.0 || isIndex(formattedFullyItem))) ||
                                            (close > 0.0  && open == -3.0 && high == -3.0 && low == -3.0 && (volume  > 0.0 || isIndex(formattedFullyItem)))) {
                                        if (open <= 0.0) open = close;
                                        if (high <= 0.0) high = close;
                                        if (low <= 0.0) low = close;
                                        if (volume <= 0.0) volume = 0.0;
                                        low_arrayList.add(new Double(value[4]));
                                        high_arrayList.add(new Double(value[3]));
                                        open_arrayList.add(new Double(value[2]));
                                        volume_arrayList.add(new Double(value[6]));
                                        close_arrayList.add(new Double(value[5]));
                                        timeStamp_arrayList.add(new Date((year - 1900), (month - 1), day, hour, min));
                                    }
                                }
                            } catch(Exception e) {
                                writeLog("[drawSnapShot]MTC Data Exception:" + e);
                                continue;
                            }
                        }

                        // The last MTC bar seeds the final* fields that live updates extend.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = (timeStamp_arrayList.get(timeStamp_arrayList.size()-1)).getTime();
                            finalOpen = (open_arrayList.get(open_arrayList.size() - 1)).doubleValue();
                            finalClose = (close_arrayList.get(close_arrayList.size() - 1)).doubleValue();
                            finalHigh = (high_arrayList.get(high_arrayList.size() - 1)).doubleValue();
                            finalLow = (low_arrayList.get(low_arrayList.size() - 1)).doubleValue();
                            finalVolume = (volume_arrayList.get(volume_arrayList.size() - 1)).doubleValue();
                        } else {
                            writeLog("No MTC data response with finalSeqNo = " + finalSeqNo + ", URL = " + url);
                        }
                        out.close();
                        in.close();
                    } catch(Exception e) {
                        writeLog("[drawSnapShot] MTC Error:" + e);
                        e.printStackTrace();
                    }
                }

                // This tick load runs on its own, after the branches above, whenever the period is
                // "T", except for the SZ_Delay and SS_Delay markets.
                if (DMWT1510.equals("T") && !DataBridge.getMarketFromPage(item).equalsIgnoreCase("SZ_Delay") && !DataBridge.getMarketFromPage(item).equalsIgnoreCase("SS_Delay")) {
                    long currentTime = 0;
                    double open = finalOpen;
                    double high = finalClose;
                    double low = finalHigh;
                    double close = finalLow;
                    double totalVolume = finalVolume;

                    try {
                        int pageSize = 10000;
                        // Reset so the first page starts at sequence 1. This overwrites any
                        // finalSeqNo taken from the MTC response.
                        finalSeqNo = 0;
                        boolean firstRequest = true;
                        int lastFinalSeqNo;
                        do {
                            lastFinalSeqNo = finalSeqNo;
                            int startSeqNo = finalSeqNo + 1;
                            String parameters;
                            String itemName = formattedTItem;
                            // SZ items are requested under a converted name.
                            if (DataBridge.getMarketFromPage(item).equalsIgnoreCase("SZ"))
                                itemName = DataBridge.convertSZStockToTranURLFormat(item);

                            if (formattedFullyItem.startsWith("/"))
                                parameters = "item=" + itemName.substring(1) + "&seqno=" + startSeqNo + "&SecKey=" +DataBridge.SecKey+"&pagesize="+ pageSize + "&date=0";
                            else
                                parameters = "item=" + itemName + "&seqno=" + startSeqNo + "&SecKey=" +DataBridge.SecKey+"&pagesize="+pageSize + "&date=0";

                            if (DMWT1510.equals("T")) {
                                parameters += "&AHFT=1";
                                // "&day=1" is added to the first page only; later pages carry just
                                // the seqno offset.
                                if (firstRequest) {
                                    parameters += "&day=1";
                                    firstRequest = false;
                                }
                            }

                            if (DataBridge.isDebugMode())
                                writeLog("[drawSnapShot]T URL:" + host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);

                            URL url = new URL(host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);
                            Object[] buffers = makeConnection(url);
                            BufferedWriter out = (BufferedWriter) buffers[0];
                            BufferedReader in = (BufferedReader) buffers[1];

                            String receivedData = in.readLine(); //first line
                            time4 = System.currentTimeMillis();
                            boolean okToIncludePoint = true;
                            Calendar c = Calendar.getInstance();
                            while ((receivedData = in.readLine()) != null) {
                                try {
                                    StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                                    cToken.nextElement();
                                    String date = (String) cToken.nextElement();
                                    String year = date.substring(4, 8);
                                    String month = date.substring(2, 4);
                                    String day = date.substring(0, 2);
                                    String seqNo = (String) cToken.nextElement();
                                    String thisFlag = (String) cToken.nextElement();
                                    String thisHour = (String) cToken.nextElement();
                                    String thisMin = (String) cToken.nextElement();
                                    String thisPrice = (String) cToken.nextElement();
                                    String thisVolume = (String) cToken.nextElement();
                                    // Midnight of the row's date plus hour*60+min minutes. For
                                    // 09:30 that is 570 minutes, or 34200000 ms.
                                    Date timeStamp = new Date(new Date((Integer.parseInt(year) - 1900), (Integer.parseInt(month) - 1), Integer.parseInt(day)).getTime() + (Integer.parseInt(thisHour) * 60 + Integer.parseInt(thisMin)) * 60 * 1000);
                                    long longTime = (new Date((Integer.parseInt(year) - 1900), (Integer.parseInt(month) - 1), Integer.parseInt(day))).getTime();
                                    // lastTradeDate keeps the latest trade date seen, at midnight,
                                    // before the time of day is added.
                                    if (longTime > lastTradeDate)
                                        lastTradeDate = longTime;
                                    longTime += (Integer.parseInt(thisHour) * 60 + Integer.parseInt(thisMin)) * 60 * 1000;
                                    double price = new Double(thisPrice);
                                    double volume = new Double(thisVolume);
                                    finalSeqNo = Integer.parseInt(seqNo);
                                    // Only positive prices with flag A, B or Y are used. U is
                                    // accepted only when ticks are plotted one by one (mtcInterval
                                    // == -1).
                                    if (price > 0 && (thisFlag.equals("A") || thisFlag.equals("B") || thisFlag.equals("Y") || (mtcInterval == -1 && thisFlag.equals("U")))) {
                                        if (mtcInterval != -1) {
                                            okToIncludePoint = true;
                                            if (formattedHalfItem.startsWith(".")) {
                                                c.setTimeInMillis(longTime);
                                                // Index items (formattedHalfItem starting with ".")
                                                // drop ticks before MTCIndexStartTime. The
                                                // comparison uses HHMM, so 9:30 is 930.
                                                if (MTCIndexStartTime!=-1 && (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)
                                                    okToIncludePoint = false;
                                            }
                                            if (okToIncludePoint) {
                                                // Floor the tick time to the start of its
                                                // mtcInterval-minute bucket. With mtcInterval 5 the
                                                // bucket is 300000 ms, so a time of 1000000 ms gives
                                                // 3 * 300000 = 900000. The product is int
                                                // arithmetic, so mtcInterval must stay below 35792
                                                // minutes or it overflows.
                                                long labelTime = (timeStamp.getTime() / (mtcInterval * 60000)) * (mtcInterval * 60000);
                                                if ((mtcInterval == 10 || mtcInterval == 30) && isFuture(formattedFullyItem)) {
                                                    c.setTimeInMillis(longTime);
                                                    // Futures on 10- or 30-minute bars, before local
                                                    // hour 13, get their label moved by half a bucket.
                                                    // With mtcInterval 30 the half is 900000 ms. A
                                                    // remainder of 600000 is under that, so the label
                                                    // moves 15 minutes earlier; a remainder of 1200000
                                                    // moves it 15 minutes later.
                                                    if (c.get(Calendar.HOUR_OF_DAY) < 13) { //morning session
                                                        long reminder = (longTime % (mtcInterval * 60000));
                                                        if (reminder < (mtcInterval * 60000) / 2) {
                                                            labelTime -= (mtcInterval * 60000 / 2);
                                                        } else {
                                                            labelTime += (mtcInterval * 60000 / 2);
                                                        }
                                                    }
                                                }
                                                // currentTime 0 means no bucket is open yet. On a
                                                // label change the finished bucket is stored and
                                                // becomes the final* seed, then a new bucket opens
                                                // at this price.
                                                if (labelTime != currentTime) {
                                                    if (currentTime != 0) {
                                                        low_arrayList.add(low);
                                                        high_arrayList.add(high);
                                                        open_arrayList.add(open);
                                                        close_arrayList.add(close);
                                                        volume_arrayList.add(totalVolume);
                                                        timeStamp_arrayList.add(new Date(currentTime));
                                                        finalAddedTime = currentTime;
                                                        finalOpen = open;
                                                        finalClose = close;
                                                        finalHigh = high;
                                                        finalLow = low;
                                                        finalVolume = totalVolume;
                                                    }
                                                    open = price;
                                                    high = price;
                                                    low = price;
                                                    close = price;
                                                    totalVolume = volume;
                                                    currentTime = labelTime;
                                                } else {
                                                    if (price > high) high = price;
                                                    if (price < low) low = price;
                                                    close = price;
                                                    totalVolume += volume;
                                                }
                                            }
                                        } else {
                                            low_arrayList.add(price);
                                            high_arrayList.add(price);
                                            open_arrayList.add(price);
                                            close_arrayList.add(price);
                                            volume_arrayList.add(volume);
                                            timeStamp_arrayList.add(timeStamp);
                                            finalAddedTime = timeStamp.getTime();
                                        }
                                    } else {
                                        if (DataBridge.isDebugMode())
                                            writeLog("[drawSnapShot]T NOT AYU, no need to add. price=" + price + " thisFlag=" + thisFlag + " time=" + thisHour + ":" + thisMin);
                                    }
                                } catch (Exception e) {
                                    writeLog("[drawSnapShot]T Data Exception:" + e);
                                    e.printStackTrace();
                                }
                            }
                            out.close();
                            in.close();
                            if (DataBridge.isDebugMode()) {
                                writeLog("[drawSnapShot]T startSeqNo=" + startSeqNo);
                                writeLog("[drawSnapshot]T finalSeqNo=" + finalSeqNo);
                            }
                        } while (finalSeqNo - lastFinalSeqNo >= pageSize);

                        // Store the last bucket still open after paging, unless it was already
                        // stored or none was opened.
                        if (mtcInterval != -1 && currentTime != finalAddedTime && currentTime != 0) {
                            low_arrayList.add(low);
                            high_arrayList.add(high);
                            open_arrayList.add(open);
                            close_arrayList.add(close);
                            volume_arrayList.add(totalVolume);
                            timeStamp_arrayList.add(new Date(currentTime));
                            finalAddedTime = currentTime;
                            finalOpen = open;
                            finalClose = close;
                            finalHigh = high;
                            finalLow = low;
                            finalVolume = totalVolume;
                        }

                    } catch(Exception e) {
                        writeLog("[drawSnapShot]T Unknown error");
                        e.printStackTrace();
                    }
                }

                // All six lists grow together, so they share the timestamp count used for this
                // loop.
                lowData = new double[low_arrayList.size()];
                highData = new double[high_arrayList.size()];
                openData = new double[open_arrayList.size()];
                volData = new double[volume_arrayList.size()];
                closeData = new double[close_arrayList.size()];
                timeStamps = timeStamp_arrayList.toArray(new Date[timeStamp_arrayList.size()]);
                for(int i1 = 0; i1 < timeStamp_arrayList.size(); i1++) {
                    lowData[i1] = low_arrayList.get(i1);
                    highData[i1] = high_arrayList.get(i1);
                    openData[i1] = open_arrayList.get(i1);
                    volData[i1] = volume_arrayList.get(i1);
                    closeData[i1] = close_arrayList.get(i1);
                }

                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int totalAddedPoint = timeStamps.length;
                    if (totalAddedPoint > 0) {
                        int dataStartDayIndex = 0;
                        // Show only the last defaultPeriod points; earlier ones stay as lead-in
                        // data. With 110 points and defaultPeriod 60, display starts at index 50.
                        if (defaultPeriod > 0 && totalAddedPoint > defaultPeriod) {
                            dataStartDayIndex = totalAddedPoint - defaultPeriod;
                        }
                        Date dataStartDay = timeStamps[dataStartDayIndex];
                        // Data is used only if the range, item and extra-item count still match
                        // what is current. A response for an earlier selection is not packed for
                        // display.
                        if (rangeStr.equals(timeRangeStr) && item.equals(lastNumber) && extraItemNum == extraItem) //if the data are for current display RIC, then use as display data
                            packData(timeStamps, volData, highData, lowData, openData, closeData, dataStartDay, extraItem);
                    }
                } else {
                    // Intraday results replace the display arrays directly, but only under the
                    // same currency check.
                    if (rangeStr.equals(timeRangeStr) && item.equals(lastNumber) && extraItemNum == extraItem) {
                        displayTimeStamps = timeStamps;
                        displayVolData = volData;
                        displayHighData = highData;
                        displayLowData = lowData;
                        displayOpenData = openData;
                        displayCloseData = closeData;
                    }
                }

                drawChart(chartViewer);
                // Indicators are attached only after the first load, skipping slots whose key is
                // "none".
                if (!isDisplayDataReady) {
                    isDisplayDataReady = true;
                    for (int i = 0; i < numOfIndicator; i++) {
                        if (!((ListItem)indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none"))
                            addIndicator(m, i, indicatorHeight);
                    }
                    changeLogoPos = true;
                }

                if (DataBridge.isDebugMode()) {
                    writeLog( "[drawSnapShot]Change FormatTime    = " + (time2 - time1));
                    writeLog( "[drawSnapShot]Others Time          = "  + (time3 - time2));
                    writeLog( "[drawSnapShot]Constructor TotalTime= "  + (time3 - time1));
                    writeLog( "[drawSnapShot]Server Response Time = "  + (time4 - time3));
                    writeLog( "[drawSnapShot]Total Time********** = "  + (time4 - time1));
                }
                boolean okToIncludePoint=true;
                Calendar c = Calendar.getInstance();
                // Poll the live queue once a second until isRunning is set to false.
                while(isRunning) {
                    try {
                        while(dataPointQ.size() > 0) {
                            synchronized (drawQueue) {
                                // Waiting releases the drawQueue lock. Another thread must notify
                                // drawQueue once the press ends, or this thread stays parked.
                                if (isPressed) {
                                    try {
                                        drawQueue.wait();//wait until mouse click ends, then continue
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                DataPoint p = dataPointQ.get(0);
                                if (mtcInterval != -1) {
                                    okToIncludePoint = true;
                                    if (formattedHalfItem.startsWith(".")) //filtering is only for Index items
                                    {
                                        c.setTimeInMillis(p.time);
                                        if (MTCIndexStartTime!=-1 && (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)
                                            okToIncludePoint = false;
                                    }

                                    // A live point is taken only if it is not older than the last
                                    // bar and its sequence number is newer. It is also taken when
                                    // no sequence is known yet (finalSeqNo < 1), or when the
                                    // sequence restarts at 1 with a later time. Anything else is
                                    // dropped as already drawn.
                                    if (okToIncludePoint && (p.time >= finalAddedTime || finalAddedTime == 0) && (p.tranLogSeqNo > finalSeqNo || finalSeqNo < 1 || (p.tranLogSeqNo == 1 && p.time > finalAddedTime))) {

                                        finalSeqNo = p.tranLogSeqNo;
                                        finalClose = p.close;
                                        //determine time interval and correspondingly mark interval's time place
                                        long labelTime = (p.time / (mtcInterval * 60000)) * (mtcInterval * 60000);
                                        if((mtcInterval == 10 || mtcInterval == 30) && isFuture(formattedFullyItem)){
                                            c.setTimeInMillis(p.time);
                                            // Same morning half-bucket shift for 10- and 30-minute
                                            // futures as in the history load. The two must stay
                                            // identical or live bars will not match history bars.
                                            if(c.get(Calendar.HOUR_OF_DAY) < 13 ) { //morning session
                                                long reminder = (p.time % (mtcInterval * 60000));
                                                if(reminder < (mtcInterval * 60000)/2 ){
                                                    labelTime -= (mtcInterval * 60000 / 2);
                                                }
                                                else
                                                    labelTime += (mtcInterval * 60000 / 2);
                                            }
                                        }

                                        // A label different from the last bar's time starts a new
                                        // bar seeded from this point. An equal label widens high
                                        // and low, sums volume and replaces the last bar.
                                        if (labelTime != finalAddedTime) //if new bar
                                        {
                                            finalOpen = p.open;
                                            finalHigh = p.high;
                                            finalLow = p.low;
                                            finalVolume = p.volume;
                                            finalAddedTime = labelTime;

                                            addChart(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                            updateAddedPoint();

                                        } else { //if same bar
                                            if (p.high > finalHigh) finalHigh = p.high;
                                            if (p.low < finalLow) finalLow = p.low;
                                            finalVolume = (finalVolume + p.volume);
                                            replaceAndUpdateLast(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                        }
                                    }
                                } else if (DWM.equals("T")) {
                                    if ((p.time >= finalAddedTime || finalAddedTime == 0) && (p.tranLogSeqNo > finalSeqNo || finalSeqNo < 1 || (p.tranLogSeqNo == 1 && p.time > finalAddedTime))) {
                                        finalSeqNo = p.tranLogSeqNo;
                                        finalAddedTime = p.time;
                                        addChart(p.open, p.close, p.high, p.low, p.volume, p.time);

                                        // The point is still in the queue here (it is removed
                                        // below), so a size of at most 1 means it is the last one
                                        // pending. Only then is the drawing finalized.
                                        if (dataPointQ.size() <= 1) {// only finalize the drawing when queue is empty (to ensure recently arrived points are also drawn
                                            updateAddedPoint();
                                            // Remembers the close of the last finalized tick.
                                            tickChartLastClose = p.close;
                                        }
                                    }
                                } else if (DWM.equals("D") && finalAddedTime != 0 && finalAddedTime == p.time) {
                                    replaceAndUpdateLast(p.open, p.close, p.high, p.low, p.volume, p.time);

                                } else if (finalAddedTime < p.time) {
                                    addChart(p.open, p.close, p.high, p.low, p.volume, p.time);
                                    // The append is finalized at once for daily data or for points
                                    // marked as updates.
                                    if (p.isUpdate || DWM.equals("D")) {
                                        updateAddedPoint();
                                    }
                                }

                                // The head is removed only after it is handled, while still
                                // holding the drawQueue lock.
                                if (dataPointQ.size() > 0) dataPointQ.remove(0);
                            }
                        }
                        Thread.sleep(1000);  //refresh rate
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
