package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JPanel;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener{

    //------------------------------------------------------------------------//
    private ChartViewer chartViewer;
    private FixedFinanceChart m;

    private static String directoryMTC = "/smn/SSProxy.asp?";
    private String host;

    private String lastNumber = "";
    private String timeRangeStr = "Daily_3_Month";
    private String DWM = "D";
    private int defaultPeriod = 60;
    /**
     * A value of -1 disables the start-time filter for index items.
     */
    private int MTCIndexStartTime = -1;

    private boolean isDisplayDataReady = false;
    private int extraItem = -1;
    private int displayDataStartDayIndex;

    private Date [] displayTimeStamps;
    private double[] displayVolData;
    private double[] displayHighData;
    private double[] displayLowData;
    private double[] displayOpenData;
    private double[] displayCloseData;

    private int indicatorHeight = 130;

    /**
     * This is close to Double.MAX_VALUE and is held until the first tick is drawn.
     */
    private double tickChartLastClose = 1.7E308;
    private JPanel mainPanel;

    //------------------------------------------------------------------------//
    private Vector<DataPoint> dataPointQ;

    private int finalSeqNo;
    /**
     * A value of -1 means the chart is not in MTC mode. Any other value is the slot length in
     * minutes.
     */
    private int mtcInterval = -1;

    private double finalOpen;
    private double finalClose;
    private double finalHigh;
    private double finalLow;
    private double finalVolume;
    private long finalAddedTime;

    public static int numOfIndicator = 5;
    private Queue<String> drawQueue = new LinkedList<>();
    private boolean isPressed = false;
    private  boolean changeLogoPos =  false;

    private ArrayList<WideComboBox> indicator;
    private int totalAddedPoint = 0;

    /**
     * This is a worker that loads history for one item and range, either daily/weekly/monthly rows
     * or MTC bars, and then tick trades. It then keeps folding queued real-time points into the
     * chart until isRunning is cleared.
     */
    class drawSnapShot implements Runnable{

        private Date [] timeStamps;
        private double[] volData;
        private double[] highData;
        private double[] lowData;
        private double[] openData;
        private double[] closeData;
        private String item;
        private String formattedFullyItem;
        private String formattedHalfItem;
        private String formattedTItem;
        private String DMWT1510;
        public boolean isRunning = true;

        private String rangeStr;
        private int extraItemNum;
        private long time1;
        private long time2;
        private long time3;
        private long time4;

        @Override
        public void run(){
            mainPanel.setVisible(true);
            if (item != null) {
                time3 = System.currentTimeMillis();
                ArrayList<Double> low_arrayList = new ArrayList<>(), high_arrayList = new ArrayList<>(), open_arrayList = new ArrayList<>(), volume_arrayList = new ArrayList<>(), close_arrayList = new ArrayList<>();
                ArrayList<Date> timeStamp_arrayList = new ArrayList<>();
                // This clears the display data and redraws before the fetch, so the old item's
                // chart is not shown while loading.
                initDisplayData(0);
                displayDataStartDayIndex = 0;
                if(m != null){
                    drawChart(chartViewer);
                }
                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int extraDelta = 50;
                    String dateRange = "";
                    double open = 0,close = 0,high = 0,low = 0,volume = 0;
                    long longTime = 0;
                    // A from/to range is sent only when extraItem is below 99999 and defaultPeriod
                    // is non-zero. Otherwise the server picks the range.
                    if (extraItem < 99999){
                        if(defaultPeriod != 0){
                            Date extraDataStartDay = getExtraDataStartDay(defaultPeriod,extraItem,DWM,extraDelta);
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                            String fromDate = format.format(extraDataStartDay);
                            String toDate = format.format(new Date());
                            dateRange = "&from="+fromDate+"&to="+toDate;
                        }
                    }

                    try {
                        String parameters;
                        // A leading "/" on the item code is stripped before it goes into the
                        // query.
                        if (formattedFullyItem.startsWith("/")){
                            parameters = "item=" + formattedFullyItem.substring(1) + "&noitemcodeincsv=1&period=" + DMWT1510 + "&format=1&SecKey=" + DataBridge.SecKey + dateRange;
                        } else {
                            parameters = "item=" + formattedFullyItem + "&noitemcodeincsv=1&period=" + DMWT1510 + "&format=1&SecKey=" + DataBridge.SecKey + dateRange;
                        }

                        URL url = new URL(host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        if(DataBridge.isDebugMode())
                            System.out.println("[SS_ChartPanel][drawSnapShot]DWM URL:"+host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        URLConnection urlCon = url.openConnection();
                        urlCon.setDoOutput(true);
                        urlCon.setDoInput(true);
                        urlCon.setUseCaches(false);
                        urlCon.setAllowUserInteraction(true);
                        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                        out.write("0x0a");
                        out.write("0x0d");
                        out.flush();
                        urlCon.connect();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                        // The first line is read and discarded before the row loop.
                        String receivedData = in.readLine();
                        time4 = System.currentTimeMillis();
                        while ((receivedData = in.readLine()) != null) {
                            longTime = 0;
                            String [] value = new String[6];
                            boolean dataOK = false;
                            StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                            try {
                                //Read date, open, high, low, close and volume separated by "," from the returned data
                                value[0] = cToken.nextToken(); //Date field 01/01/2004 (mm/dd/yyyy)
                                value[1] = cToken.nextToken(); //Open field
                                value[2] = cToken.nextToken(); //High field
                                value[3] = cToken.nextToken(); //Low field
                                value[4] = cToken.nextToken(); //Close field
                                value[5] = cToken.nextToken();	//Volume field
                                // The date is mm/dd/yyyy. For example, 01/15/2004 gives the Date
                                // fields year 104, month 0, day 15, because Date counts years from
                                // 1900 and months from 0.
                                int year = Integer.parseInt (value[0].substring(6, 10)) - 1900;
                                int month = Integer.parseInt (value[0].substring(0, 2)) - 1;
                                int day = Integer.parseInt (value[0].substring(3, 5));
                                low = new Double(value[3]).doubleValue();
                                high = new Double(value[2]).doubleValue();
                                open = new Double(value[1]).doubleValue();
                                volume = new Double(value[5]).doubleValue();
                                close = new Double(value[4]).doubleValue();
                                // Rows with a non-positive close are dropped. Rows with zero
                                // volume are dropped unless the item is an index. Missing open,
                                // high or low values fall back to close, so a candle is never
                                // drawn from 0.
                                if ((close > 0) && ((volume > 0) || (isIdx(formattedFullyItem)))) {
                                    if (open <= 0) open = close;
                                    if (high <= 0) high = close;
                                    if (low <= 0) low = close;
                                    if (volume <= 0) volume = 0;
                                    low_arrayList.add(Double.valueOf(low));
                                    high_arrayList.add(Double.valueOf(high));
                                    open_arrayList.add(Double.valueOf(open));
                                    close_arrayList.add(Double.valueOf(close));
                                    volume_arrayList.add(Double.valueOf(volume));
                                    timeStamp_arrayList.add( new Date(year, month, day));
                                }
                            } catch (Exception e) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]DWM Data Exception:"+e);
                            }
                        }
                        // finalAddedTime marks the newest daily bar. Later real-time points are
                        // compared against it.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = timeStamp_arrayList.get(timeStamp_arrayList.size() - 1).getTime();
                        }
                        try{
                            out.close();
                            in.close();
                        } catch(Exception e){}
                        if(timeStamp_arrayList.size()==0)
                            if(DataBridge.isDebugMode())
                                System.out.println("[SS_ChartPanel][drawSnapShot]DWM No Data Error. " + receivedData);
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot]DWM Unknown Error");
                        e.printStackTrace();
                    }
                } else if (mtcInterval != -1) {
                    double open = 0,close = 0,high = 0,low = 0,volume = 0;
                    long longTime = 0;
                    try {
                        String parameters;
                        if (formattedHalfItem.startsWith("/")){
                            parameters = "item=" + formattedHalfItem.substring(1) + "&interval=" + DMWT1510 + "&SecKey=" + DataBridge.SecKey;
                        } else {
                            parameters = "item=" + formattedHalfItem + "&interval=" + DMWT1510 + "&SecKey=" + DataBridge.SecKey;
                        }

                        // This URL has no host prefix, unlike the other requests.
                        URL url = new URL(directoryMTC + parameters);
                        if(DataBridge.isDebugMode())
                            System.out.println("[SS_ChartPanel][drawSnapShot]MTC Request=" + directoryMTC + parameters);
                        URLConnection urlCon = url.openConnection();
                        urlCon.setDoOutput(true);
                        urlCon.setDoInput(true);
                        urlCon.setUseCaches(false);
                        urlCon.setAllowUserInteraction(true);
                        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                        out.write("0x0a");
                        out.write("0x0d");
                        out.flush();
                        urlCon.connect();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                        String receivedData = in.readLine(); //the first line is header
                        time4 = System.currentTimeMillis();
                        String [] value = new String[7];
                        while ((receivedData = in.readLine()) != null) {
                            try {
                                //Read date (ddmmyyyy), time (hhmm), open, high, low, close and volume separated by ","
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
                                // The date is ddmmyyyy. For example, 15012004 becomes day 15,
                                // month 1, year 2004. The month is made zero-based only when the
                                // Date is built.
                                int day = Integer.parseInt(value[0].substring(0, 2));
                                int month = Integer.parseInt(value[0].substring(2, 4));
                                int year = Integer.parseInt(value[0].substring(4, 8));
                                int hour = Integer.parseInt(value[1].substring(0, 2));
                                int min = Integer.parseInt(value[1].substring(2, 4));
                                low = new Double(value[4]).doubleValue();
                                high = new Double(value[3]).doubleValue();
                                open = new Double(value[2]).doubleValue();
                                volume = new Double(value[6]).doubleValue();
                                close = new Double(value[5]).doubleValue();
                                // A row is kept when all prices are positive, or when open, high
                                // and low are all -3 and close is positive. Either way it needs
                                // positive volume, unless isIdx holds. The -3 fields are replaced
                                // by close just below.
                                if ((close > 0 && open > 0 && high > 0 && low > 0 && ((volume > 0) || isIdx(formattedFullyItem)))
                                        || (close > 0 && open == -3 && high == -3 && low == -3 && ((volume > 0) || isIdx(formattedFullyItem)))) {
                                    if (open <= 0) open = close;
                                    if (high <= 0) high = close;
                                    if (low <= 0) low = close;
                                    if (volume <= 0) volume = 0;
                                    low_arrayList.add(Double.valueOf(low));
                                    high_arrayList.add(Double.valueOf(high));
                                    open_arrayList.add(Double.valueOf(open));
                                    volume_arrayList.add(Double.valueOf(volume));
                                    close_arrayList.add(Double.valueOf(close));
                                    timeStamp_arrayList.add(new Date(year - 1900, month - 1, day, hour, min));
                                }
                            } catch (Exception e) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]MTC Data Exception:" + e);
                            }
                        }
                        // The newest MTC bar seeds the final fields. The tick fetch below
                        // continues from these values.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = timeStamp_arrayList.get(timeStamp_arrayList.size() - 1).getTime();
                            finalOpen = open_arrayList.get(open_arrayList.size() - 1);
                            finalClose = close_arrayList.get(close_arrayList.size() - 1);
                            finalHigh = high_arrayList.get(high_arrayList.size() - 1);
                            finalLow = low_arrayList.get(low_arrayList.size() - 1);
                            finalVolume = volume_arrayList.get(volume_arrayList.size() - 1);
                        }
                        out.close();
                        in.close();
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot] MTC Error:" + e);
                        e.printStackTrace();
                    }
                }

                // MTC mode also runs this tick fetch after the MTC history, so the current
                // part-built slot is rebuilt from trades. The bar values start from the last MTC
                // bar stored in the final fields.
                if((mtcInterval != -1) || (DMWT1510.equals("T"))) {
                    long currentTime = 0;
                    double open = finalOpen;
                    double high = finalClose;
                    double low = finalHigh;
                    double close = finalLow;
                    double totalVolume = finalVolume;
                    try {
                        // This is the number of records asked for per page. It is also the
                        // threshold the paging loop uses to decide whether another page follows.
                        int pageSize = 10000; //number of records in each page
                        int startSeqNo; //starting record number in the page
                        int lastFinalSeqNo;
                        // This resets finalSeqNo so that the first page is asked for from sequence
                        // number 1.
                        finalSeqNo = 0; //starting request record is 0 (as start point)
                        boolean firstRequest = true;
                        do {
                            lastFinalSeqNo = finalSeqNo;
                            startSeqNo = finalSeqNo + 1; //start with the next
                            String parameters;
                            if (formattedFullyItem.startsWith("/")){
                                parameters = "item=" + formattedTItem.substring(1) + "&seqno=" + startSeqNo + "&SecKey=" + DataBridge.SecKey + "&pagesize="+pageSize+"&date=0";
                            } else {
                                parameters = "item=" + formattedTItem + "&seqno=" + startSeqNo + "&SecKey=" + DataBridge.SecKey + "&pagesize="+pageSize+"&date=0";
                            }

                            if (DMWT1510.equals("T")) {
                                parameters += "&AHFT=1";
                                // In T mode only the first page request carries &day=1. Later
                                // pages carry &AHFT=1 alone.
                                if (firstRequest) {
                                    parameters += "&day=1";
                                    firstRequest = false;
                                }
                            }
                            if(DataBridge.isDebugMode())
                                System.out.println("[SS_ChartPanel][drawSnapShot]T URL:"+host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);

                            URL url;
                            url = new URL(host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);
                            URLConnection urlCon = url.openConnection();
                            urlCon.setDoOutput(true);
                            urlCon.setDoInput(true);
                            urlCon.setUseCaches(false);
                            urlCon.setAllowUserInteraction(true);
                            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                            out.write("0x0a");
                            out.write("0x0d");
                            out.flush();
                            urlCon.connect();
                            BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                            String receivedData = in.readLine(); //the first line is header
                            time4 = System.currentTimeMillis();
                            String stockcode; //requested stockcode item name
                            String date; // date field from the tranlog()
                            String year; // 4 digits year
                            String month; // 2 digits month
                            String day; // 2 digits day
                            String seqNo; //sequence number of the tranlog()
                            String thisFlag; //item flag
                            String thisHour; //hour
                            String thisMin; //minute
                            String thisPrice; //price of the deal
                            String thisVolume; //deal volume
                            Date timeStamp;
                            long longTime; //time of the deal in milliseconds

                            boolean okToIncludePoint = true;
                            Calendar c = Calendar.getInstance();

                            while ((receivedData = in.readLine()) != null) {
                                try {
                                    //parsing
                                    StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                                    stockcode = (String)cToken.nextElement();
                                    date = (String)cToken.nextElement();
                                    year = date.substring( 4, 8 );
                                    month =  date.substring( 2, 4 );
                                    day = date.substring( 0, 2 );
                                    seqNo = (String)cToken.nextElement();
                                    thisFlag = (String)cToken.nextElement();
                                    thisHour = (String)cToken.nextElement();
                                    thisMin = (String)cToken.nextElement();
                                    thisPrice = (String)cToken.nextElement();
                                    thisVolume = (String)cToken.nextElement();

                                    // The trade time is local midnight of the given date plus the
                                    // minutes. For example, 09:45 is 585 minutes, or 35,100,000
                                    // ms. This int product is at most 86,340,000, which fits
                                    // without overflow.
                                    timeStamp = new Date(new Date(Integer.parseInt(year)-1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime() + (Integer.parseInt(thisHour)*60 + Integer.parseInt(thisMin)) * 60 * 1000);
                                    longTime = new Date(Integer.parseInt(year)-1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime();
                                    longTime += (Integer.parseInt(thisHour)*60 + Integer.parseInt(thisMin)) * 60 * 1000;
                                    double price = new Double(thisPrice).doubleValue();
                                    double volume = new Double(thisVolume).doubleValue();

                                    // Only trades with a positive price and flag A, B or Y are
                                    // used. Flag U is also accepted, but only outside MTC mode.
                                    // Other records are only logged in debug mode.
                                    if (price > 0 && (thisFlag.equals("A") || thisFlag.equals("B") || thisFlag.equals("Y") || ((mtcInterval == -1) && thisFlag.equals("U")))) {
                                        if(isRunning){
                                            //keep track of the sequence number (to avoid duplicate pick-up of trades)
                                            finalSeqNo = Integer.parseInt(seqNo);
                                        }
                                        if (mtcInterval != -1) {
                                            //MTC mode: trades are grouped into slots of mtcInterval minutes
                                            okToIncludePoint = true;
                                            // check startTime for index
                                            if (formattedHalfItem.startsWith(".")) {
                                                c.setTimeInMillis(longTime);
                                                // Time of day is compared as HHMM, so 09:15 becomes
                                                // 915. A value of -1 in MTCIndexStartTime turns this
                                                // filter off.
                                                if ((MTCIndexStartTime != -1) && ((c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)) {
                                                    okToIncludePoint = false;
                                                }
                                            }
                                            if (!okToIncludePoint) {
                                                continue;
                                            }

                                            // This floors the trade time to the start of its
                                            // mtcInterval slot. For example, with mtcInterval 5
                                            // the slot is 300,000 ms, so a trade 450,000 ms into a
                                            // 10:00 slot run gets the 10:05 label. mtcInterval
                                            // must be positive here, because -1 never reaches this
                                            // branch.
                                            long labelTime = timeStamp.getTime() / (mtcInterval * 60000) * (mtcInterval * 60000);

                                            //MTC trade alignment check
                                            // only for 10 or 30 minute intervals on futures, before 13:00
                                            if (((mtcInterval == 10) || (mtcInterval == 30)) && isFuture(formattedFullyItem)){
                                                c.setTimeInMillis(longTime);
                                                if(c.get(Calendar.HOUR_OF_DAY) < 13) {
                                                    // The remainder is taken from the epoch, not from
                                                    // local midnight. For a 30-minute slot (1,800,000
                                                    // ms), a remainder under 900,000 moves the label
                                                    // back half a slot and anything else moves it
                                                    // forward half a slot. The result is that these
                                                    // labels sit on the half-slot between the plain
                                                    // boundaries.
                                                    long reminder = (longTime % (mtcInterval * 60000));
                                                    if (reminder < ((mtcInterval * 60000) / 2)) {
                                                        labelTime = labelTime - ((mtcInterval * 60000) / 2);
                                                    } else {
                                                        labelTime = labelTime + ((mtcInterval * 60000) / 2);
                                                    }
                                                }
                                            }

                                            // A trade with a new slot label closes the bar built
                                            // so far, unless currentTime is 0, which means this is
                                            // the first trade. The new trade then seeds the next
                                            // bar. The continue stops it from being merged a
                                            // second time below.
                                            if (labelTime != currentTime) {
                                                //a new group of trades here
                                                if (currentTime != 0){
                                                    //save it first (save the h,l,c and v in the respective array)
                                                    low_arrayList.add(new Double(low));
                                                    high_arrayList.add(new Double(high));
                                                    open_arrayList.add(new Double(open));
                                                    close_arrayList.add(new Double(close));
                                                    volume_arrayList.add(new Double(totalVolume));
                                                    timeStamp_arrayList.add(new Date(currentTime));
                                                    finalAddedTime = currentTime;
                                                    finalOpen = open;
                                                    finalClose = close;
                                                    finalHigh = high;
                                                    finalLow = low;
                                                    finalVolume = totalVolume;
                                                }
                                                //replace the hlcv points
                                                open = price;
                                                high = price;
                                                low = price;
                                                close = price;
                                                totalVolume = volume;
                                                currentTime = labelTime;
                                                continue;
                                            }

                                            if (price > high) high = price;
                                            if (price < low) low = price;
                                            close = price;
                                            totalVolume = totalVolume + volume;
                                        } else {
                                            low_arrayList.add(new Double(price));
                                            high_arrayList.add(new Double(price));
                                            open_arrayList.add(new Double(price));
                                            close_arrayList.add(new Double(price));
                                            volume_arrayList.add(new Double(volume));
                                            timeStamp_arrayList.add(timeStamp);
                                            finalAddedTime = timeStamp.getTime();
                                        }
                                    } else {
                                        if(DataBridge.isDebugMode())
                                            writeLog("[drawSnapShot]Tran Log Record not in type A/B/Y/U(mtcInterval == -1), won't be added. Price=" + price + ", TranLogType=" + thisFlag + ", Time=" + thisHour + ":" + thisMin);
                                    }
                                } catch (Exception e) {
                                    System.out.println("[SS_ChartPanel][drawSnapShot]T Data Exception:" + e);
                                    e.printStackTrace();
                                }
                            } // end of while
                            out.close();
                            in.close();
                            if(DataBridge.isDebugMode()) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]T startSeqNo=" + startSeqNo);
                                System.out.println("[SS_ChartPanel][drawSnapshot]T finalSeqNo=" + finalSeqNo);
                            }
                        } while(finalSeqNo - lastFinalSeqNo >= pageSize);

                        if (mtcInterval != -1){
                            // The bar still being built when paging ends has not been saved yet,
                            // so it is appended here. The check against finalAddedTime stops the
                            // same label from being added twice.
                            if ((currentTime != finalAddedTime) && (currentTime != 0)) {
                                //save it first (save the h,l,c and v in the respective array)
                                low_arrayList.add(new Double(low));
                                high_arrayList.add(new Double(high));
                                open_arrayList.add(new Double(open));
                                close_arrayList.add(new Double(close));
                                volume_arrayList.add(new Double(totalVolume));
                                timeStamp_arrayList.add(new Date(currentTime));
                                finalAddedTime = currentTime;
                                finalOpen = open;
                                finalClose = close;
                                finalHigh = high;
                                finalLow = low;
                                finalVolume = totalVolume;
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot]T Unknown error");
                        e.printStackTrace();
                    }
                }

                lowData = new double[low_arrayList.size()];
                highData = new double[high_arrayList.size()];
                openData = new double[open_arrayList.size()];
                volData = new double[volume_arrayList.size()];
                closeData = new double[close_arrayList.size()];
                timeStamps = timeStamp_arrayList.toArray(new Date[timeStamp_arrayList.size()]);
                // All six lists are appended together for every kept row, so they are the same
                // length and the index i1 is valid for each of them.
                for (int i1 = 0; i1 < timeStamp_arrayList.size(); i1++) {
                    lowData[i1] = low_arrayList.get(i1);
                    highData[i1] = high_arrayList.get(i1);
                    openData[i1] = open_arrayList.get(i1);
                    volData[i1] = volume_arrayList.get(i1);
                    closeData[i1] = close_arrayList.get(i1);
                }

                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int totalAddedPoint = timeStamps.length;
                    if(totalAddedPoint > 0){
                        int dataStartDayIndex = 0;
                        if(defaultPeriod > 0){
                            // This keeps the last defaultPeriod points as the visible start. For
                            // example, 250 daily points with defaultPeriod 60 start at index 190.
                            // With defaultPeriod 0 or fewer points, the start is index 0.
                            if(totalAddedPoint > defaultPeriod){
                                dataStartDayIndex = totalAddedPoint - defaultPeriod;
                            }
                        }
                        Date dataStartDay = timeStamps[dataStartDayIndex];

                        // Results are published only if the range, item and extraItem still match
                        // the panel's current fields. This way a snapshot started for an earlier
                        // selection does not overwrite what is now on show.
                        if(rangeStr.equals(timeRangeStr)){
                            if(item.equals(lastNumber)){
                                if(extraItemNum == extraItem){
                                    packData(timeStamps, volData, highData, lowData, openData, closeData, dataStartDay, extraItem);
                                }
                            }
                        }
                    }
                } else {
                    if(rangeStr.equals(timeRangeStr)){
                        if(item.equals(lastNumber)){
                            if(extraItemNum == extraItem){
                                displayTimeStamps = timeStamps;
                                displayVolData = volData;
                                displayHighData = highData;
                                displayLowData = lowData;
                                displayOpenData = openData;
                                displayCloseData = closeData;
                            }
                        }
                    }
                }
                drawChart(chartViewer);

                // Indicators are attached only on the first successful load. Later snapshots reuse
                // the ones already on the chart.
                if(!isDisplayDataReady){
                    isDisplayDataReady = true;
                    for(int i = 0;i < numOfIndicator;i++){
                        if(!((ListItem) indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none")){
                            addIndicator(m,i,indicatorHeight);
                        }
                    }
                    changeLogoPos = true;
                }

                if(DataBridge.isDebugMode()) {
                    System.out.println("[SS_ChartPanel][drawSnapShot]Change FormatTime    = " + (time2 - time1));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Others Time          = " + (time3 - time2));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Constructor TotalTime= " + (time3 - time1));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Server Response Time = " + (time4 - time3));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Total Time********** = " + (time4 - time1));
                }

                //process queued real-time data points, checking once a second
                DataPoint p;
                boolean okToIncludePoint = true;
                Calendar c = Calendar.getInstance();
                long labelTime;
                // After the history load, this loop drains the real-time queue and then sleeps for
                // one second. It ends only when isRunning is cleared. An exception in one pass is
                // printed and the loop goes on.
                while(isRunning) {
                    try {
                        while (dataPointQ.size()> 0) {
                            synchronized (drawQueue) {
                                // While isPressed is set, the thread waits on drawQueue and does
                                // not touch the chart. It goes on only when another thread
                                // notifies drawQueue.
                                if (isPressed) {
                                    try {
                                        drawQueue.wait();
                                    } catch (java.lang.InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                p = (DataPoint)dataPointQ.get(0);
                                if (mtcInterval != -1) {
                                    //got a new datapoint, group it into its slot of mtcInterval minutes
                                    okToIncludePoint = true;
                                    // check start time for index
                                    if (formattedHalfItem.startsWith(".")) {
                                        c.setTimeInMillis(p.time);
                                        if ((MTCIndexStartTime != -1) && ((c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)) {
                                            okToIncludePoint = false;
                                        }
                                    }
                                    // A queued point is taken only if it is not older than the
                                    // last bar (or no bar exists yet) and its sequence number is
                                    // newer. It is also taken when no sequence number has been
                                    // seen yet, or when the sequence restarts at 1 with a later
                                    // time. This keeps trades already read from the tran log from
                                    // being counted twice.
                                    if ((okToIncludePoint) && ((p.time >= finalAddedTime) || (finalAddedTime == 0)) && ((p.tranLogSeqNo > finalSeqNo) || (finalSeqNo < 1) || ((p.tranLogSeqNo == 1) && (p.time > finalAddedTime)))){
                                        finalSeqNo = p.tranLogSeqNo;
                                        finalClose = p.close;
                                        labelTime = p.time / (mtcInterval * 60000) * (mtcInterval * 60000);

                                        //MTC trade alignment check
                                        // only for 10 or 30 minute intervals on futures, before 13:00
                                        if (((mtcInterval == 10) || (mtcInterval == 30)) && isFuture(formattedFullyItem)){
                                            c.setTimeInMillis(p.time);
                                            if(c.get(Calendar.HOUR_OF_DAY) < 13) {
                                                long reminder = (p.time % (mtcInterval * 60000));
                                                if (reminder < ((mtcInterval * 60000) / 2)) {
                                                    labelTime = labelTime - ((mtcInterval * 60000) / 2);
                                                } else {
                                                    labelTime = labelTime + ((mtcInterval * 60000) / 2);
                                                }
                                            }
                                        }

                                        // A label different from the last bar starts a new bar
                                        // seeded from this point. The same label merges into the
                                        // last bar: the high and low are widened, the volume is
                                        // summed, and the open is kept.
                                        if (labelTime != finalAddedTime) {
                                            finalOpen = p.open;
                                            finalHigh = p.high;
                                            finalLow = p.low;
                                            finalVolume = p.volume;
                                            finalAddedTime = labelTime;
                                            addChart(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                            updateAddedPoint();
                                        } else {
                                            if (p.high > finalHigh) finalHigh = p.high;
                                            if (p.low < finalLow) finalLow = p.low;
                                            finalVolume = finalVolume + p.volume;
                                            replaceAndUpdateLast(finalOpen,finalClose,finalHigh,finalLow,finalVolume,finalAddedTime);
                                        }
                                    }
                                } else {
                                    //tick data is only added when the chart is in 'T' mode
                                    if (DWM.equals("T")) {
                                        if (((p.time >= finalAddedTime) || (finalAddedTime == 0)) && ((p.tranLogSeqNo > finalSeqNo) || (finalSeqNo < 1) || ((p.tranLogSeqNo == 1) && (p.time > finalAddedTime)))){
                                            finalSeqNo = p.tranLogSeqNo;
                                            finalAddedTime = p.time;
                                            addChart(p.open, p.close, p.high, p.low, p.volume, p.time);
                                            // With more points still queued, the point is added
                                            // but not drawn. Only the last queued point triggers
                                            // updateAddedPoint and sets tickChartLastClose.
                                            if (dataPointQ.size() <= 1) {
                                                //more points queued: don't draw until the last one
                                                updateAddedPoint();
                                                tickChartLastClose = p.close;
                                            }
                                        }
                                    } else if ((DWM.equals("D")) && (finalAddedTime != 0) && (finalAddedTime == p.time)) {
                                        //for Daily, don't add, update the point
                                        replaceAndUpdateLast(p.open,p.close,p.high,p.low,p.volume,p.time);
                                    } else if (finalAddedTime < p.time) {
                                        //add a new candle point
                                        addChart(p.open,p.close,p.high,p.low,p.volume,p.time);
                                        // A new candle is drawn at once only for update points or
                                        // daily charts. Otherwise it shows on a later redraw.
                                        if(p.isUpdate || DWM.equals("D"))
                                            updateAddedPoint();
                                    }
                                }
                                //remove top point
                                if(dataPointQ.size()> 0) dataPointQ.remove(0);
                            }
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } // end of while
            }
        }
    }

}
