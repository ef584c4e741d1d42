package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.ListItem;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Chart applet for one symbol. It takes field updates by fid, turns trade logs into chart data
 * points and handles the events of its toolbar and indicator controls.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
  private Thread getDataThread;
  private String lastNumber = "";
  /**
   * Names from fids 401, 402 and 423, kept at index 0, 1 and 2.
   */
  private String[] lastName = new String[3];
  /**
   * "D", "W", "M", "T", or a minute count such as "5".
   */
  private String DWM = "D";
  /**
   * 60 matches the default Daily_3_Month range.
   */
  private int defaultPeriod = 60;
  private drawSnapShot drawObj = null;
  private int tradeYear = 0;
  private int tradeMonth = 0;
  private int tradeDate = 0;
  private AliveLight aliveLight;
  private boolean isDisplayDataReady = false;
  private int extraItem = -1;
  private int finalSeqNo;
  /**
   * -1 selects daily field handling in setData; any other value sends the trade log to
   * decodeTranLogData.
   */
  private int mtcInterval = -1;
  private double finalOpen;
  private double finalClose;
  private double finalHigh;
  private double finalLow;
  private double finalVolume;
  private long finalReceivedTime;
  private int volChartNum = 1;
  private ArrayList<Drawing> drawings;
  private boolean changeLogoPos = false;
  private JPanel leftPanel;
  private JScrollPane leftScrollPane;
  private JButton trackLineButton;
  private JButton zoomInButton;
  private JButton zoomOutButton;
  private JButton drawLineButton;
  private JButton drawArcButton;
  private JButton selectButton;
  private JButton deleteItemButton;
  private JButton clearAllTAsButton;
  private JButton clearAllDrawingsButton;
  private JButton horizontalLineButton;
  private JButton verticalLineButton;
  private JButton parallelLineButton;
  private JButton dragButton;
  private JButton gannAngleUpButton;
  private JButton gannAngleDownButton;
  private JButton timeZonesButton;
  private JButton fansButton;
  private JButton retracementButton;
  private JButton colorSelectorButton;
  private JButton printButton;
  private JPopupMenu printPopup;
  private JButton helpButton;
  private JTextField tickerSymbol;
  private JComboBox timeRange;
  private JCheckBox volumeBars;
  private JCheckBox volumeSMA;
  private JCheckBox gridLine;
  private JComboBox chartType;
  private ArrayList<ArrayList<JTextField>> indicatorVal;
  private ArrayList<WideComboBox> indicator;
  private ArrayList<JButton> colorPaletteButton;
  private ArrayList<JCheckBox> extraLineIndicator;
  private JButton applyButton;
  private Color applyButtonColor = new Color(245, 245, 55);
  private ChartViewer chartViewer;
  private JButton hideLeftPanelButton;
  private ImageIcon leftArrowIcon;
  private ImageIcon rightArrowIcon;
  private JPanel mainPanel;
  private String timeRangeStr = "Daily_3_Month";

  /**
   * Decodes a segment of 1 to 3 bytes into a short. Each of the first two bytes is a base-100
   * digit: 32..127 give 0..95 and 170..173 give 96..99, and the second digit counts 100 times. A
   * first byte in 177..245 gives -1..-69 instead. Example: bytes 65, 37 give 33 + 5*100 = 533.
   */
  private short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
      int i = startPos;
      int iEndPos = startPos + nszBkQSize;
      int i1stByte;
      int i2ndByte;
      int i3rdByte;
      short nValue = 0;
      // Only segment sizes 1 to 3 are accepted; anything else throws.
      if (nszBkQSize <= 0 || nszBkQSize >= 4) {
          throw new Exception("Compression Scheme: Unknown BCD range  ");
      }
      DataInputStream ds;
      ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
      i1stByte = (int) (ds.readUnsignedByte());

      if (i1stByte >= 32 && i1stByte <= 127) {
          nValue = (new Integer(i1stByte - 32)).shortValue();
          i++;
      } else if (i1stByte >= 170 && i1stByte <= 173) {
          nValue = (new Integer(i1stByte - 74)).shortValue();
          i++;
      } else if (i1stByte > 176 && i1stByte <= 245) {
          nValue = (new Integer(-(i1stByte - 176))).shortValue();
          i++;
      } else if (i1stByte > 160 && i1stByte <= 169) {
          nValue = (new Integer(i1stByte - 160)).shortValue();
          nValue = (short) (nValue * 10000);
          i++;
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      }
      if (iEndPos < i) {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else if (iEndPos == i) {
          return nValue;
      }
      // A second byte outside the digit ranges ends decoding with the first-byte value.
      i2ndByte = (int) (ds.readUnsignedByte());
      if (i2ndByte >= 32 && i2ndByte <= 127) {
          nValue += ((new Integer(i2ndByte - 32)).shortValue()) * 100;
          i++;
      } else if (i2ndByte >= 170 && i2ndByte <= 173) {
          nValue += ((new Integer(i2ndByte - 74)).shortValue()) * 100;
          i++;
      } else if (i2ndByte > 160 && i2ndByte <= 169) {
          nValue += (new Integer(i2ndByte - 160)).shortValue() * 10000;
          i++;
          throw new Exception("Compression Scheme: Unknown BCD range ");
      } else {
          return nValue;
      }
      if (iEndPos < i) {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else if (iEndPos == i) {
          return nValue;
      }
      // A third byte counts only in 161..169, adding (byte - 160) * 10000; any other value is
      // ignored.
      i3rdByte = (int) (ds.readUnsignedByte());
      if (i3rdByte > 160 && i3rdByte <= 169) {
          nValue = (short) (nValue + ((short) ((new Integer(i3rdByte - 160)).shortValue()) * 10000));
      }
      return nValue;
  } //BKQDecoder

  private byte[] clonebyteArray(byte[] src, int startpos, int len) {
    try {
      java.io.ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
      byte[] destArray = new byte[len];
      bi.read(destArray);
      return destArray;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Turns a packed queue field into text records joined by 0x1e. Each segment after a 0x1f is
   * decoded by BKQDecoder. A value of 0 or more is written as "0", 0x1f, value; zero is written as
   * a space followed by 0x1e. A negative value is written as "1", 0x1f, a sign ("+" for ask, "-"
   * otherwise), its magnitude and "S". Example: bid bytes 0x1f 0x41 0x1f 0xB1 give "0" 0x1f "33"
   * 0x1e "1" 0x1f "-1S".
   */
  private String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {
      if (InBQArray == null)
          return null;
      int pos = 0;
      int Seglen;
      java.io.ByteArrayOutputStream bstream = new ByteArrayOutputStream();
      java.io.DataOutputStream bAOutStream = new DataOutputStream(bstream);
      // Input is parsed only when the search for 0x1f from the start lands on position 0;
      // otherwise null.
      if ((pos = Srhbyte(InBQArray, pos, (byte) 0x1f, InBQArray.length)) != 0)
          return null;
      boolean bfirst = true;
      try {
          // Skip the leading separator.
          pos = 0 + 1;
          int lastpos = pos;
          boolean lastSegment = false;
          do {
              pos = Srhbyte(InBQArray, pos, (byte) 0x1f, InBQArray.length);
              if (pos != -1) {
                  Seglen = pos - lastpos;
              } else {
                  // No separator is left, so the rest of the array is the last segment.
                  Seglen = InBQArray.length - lastpos;
                  lastSegment = true;
              }
              if (Seglen > 0) {
                  short value = BKQDecoder(InBQArray, lastpos, Seglen);
                  if (!bfirst) { // When BKQ has more than one segment
                      bAOutStream.writeByte(0x1e); //Put back record separator
                  }
                  if (value >= 0) { // Format 0/value
                      bAOutStream.writeBytes("0");
                      bAOutStream.writeByte(0x1f);
                      if (value > 0) {
                          bAOutStream.writeBytes(Short.toString(value));
                      } else {
                          bAOutStream.writeBytes(" ");
                          bAOutStream.writeByte(0x1e);
                      }
                  } else { // Format 1/sign value/S
                      bAOutStream.writeBytes("1");
                      bAOutStream.writeByte(0x1f);
                      bAOutStream.writeBytes(bIsAsk ? "+" : "-"); //Sign
                      bAOutStream.writeBytes(Short.toString((short) (-value)));
                      bAOutStream.writeBytes("S");
                  }
                  bfirst = false;
                  if (lastSegment == false) {
                      // Step past the separator so the next search starts in the next segment.
                      pos++;
                      lastpos = pos;
                  }
              }

          } while ((pos != -1) && (lastSegment == false));
          bAOutStream.flush();
          if (bAOutStream.size() > 0)
              return new String(GetStringFromByteBuffer(bstream.toByteArray()));
          else
              return null;
      } catch (Exception e) {
          return null;
      }
  }

  /**
   * Stores one field update. Daily high, low, close, open and volume are kept only when DWM is "D"
   * and mtcInterval is -1; "W" and "M" ignore them. The trade log is parsed only for tick mode or
   * when mtcInterval is set.
   */
  private void setData(short fid, String value) {
      if (mtcInterval == -1 && !DWM.equals("T")) {
          if (DWM.equals("D")) {
              if (fid == 301) {
                  finalHigh = new Double(value).doubleValue();
              } else if (fid == 302) {
                  finalLow = new Double(value).doubleValue();
              } else if (fid == 304) {
                  finalClose = new Double(value).doubleValue();
              } else if (fid == 322) {
                  finalOpen = new Double(value).doubleValue();
              } else if (fid == 372) {
                  double temp = new Double(value).doubleValue();
                  // Volume is rounded to a whole number.
                  finalVolume = (long) (Math.round(temp));
              } else if (fid == 373) {
                  // The fid 373 volume applies only when lastNumber is not an integer.
                  try {
                      //Only used when the last number is not numeric
                      Integer.parseInt(lastNumber);
                  } catch (Exception e) {
                      double temp = new Double(value).doubleValue();
                      finalVolume = (long) (Math.round(temp));
                  }
              }
          }
      } else if (fid == DataBridge.tranLog10FID) {
          decodeTranLogData(value, true, false);
      }
      // Date and name fields are stored in every mode.
      if (fid == 1106) {
          // The value is "year,month,day"; fewer than three tokens throws out of this method.
          // finalReceivedTime becomes local midnight of that day.
          StringTokenizer st = new StringTokenizer(value, ",");
          String year = st.nextToken().trim();
          String month = st.nextToken().trim();
          String day = st.nextToken().trim();
          tradeYear = Integer.parseInt(year);
          tradeMonth = Integer.parseInt(month);
          tradeDate = Integer.parseInt(day);
          finalReceivedTime = (new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day))).getTime();
      } else if (fid == 401) {
          //Long name
          value = value.substring(6);
          lastName[0] = value;
      } else if (fid == 402) {
          //Long name, re-decoded with DataBridge.encoding
          value = value.substring(6);
          try {
              // The characters are read back as ISO-8859-1 bytes and decoded again; on any failure
              // the undecoded text is kept.
              lastName[1] = new String(value.getBytes("ISO-8859-1"), DataBridge.encoding);
          } catch (Exception e) {
              lastName[1] = value;
          }
      } else if (fid == 423) {
          //Name re-decoded with DataBridge.encoding or GB2312
          value = value.substring(6);
          try {
              if(DataBridge.isSingleConnection) {
                  lastName[2] = new String(value.getBytes("ISO-8859-1"), DataBridge.encoding);
            }  else {
                lastName[2] = new String(value.getBytes("ISO-8859-1"), "GB2312");
            }

          } catch (Exception e) {
              lastName[2] = value;
          }
      }
  } //setData

  /**
   * Records are split by char 30, fields by 0x1F: seqNo, HH:MM time, flag, volume, price. With
   * reversed set, records are handled last to first. StringTokenizer merges adjacent separators,
   * so an empty field shifts the later fields left. A record that fails to parse is logged and
   * skipped, and the rest still run.
   */
  private void decodeTranLogData(String value, boolean reversed, boolean isUpdate){
           StringTokenizer stringtokenizer = new StringTokenizer(value, (new StringBuffer()).append((char)30).toString());
           int seqNo;
           Vector reversedValue = null;
           int totalNo = 0;
           int counter = 0;

           if (reversed) {
               reversedValue = new Vector();
               while (stringtokenizer.hasMoreTokens()) {
                   reversedValue.insertElementAt(stringtokenizer.nextToken(), 0);
                   totalNo++;
               }
           }

           //The trade log may hold more than one trade.
           while ((reversed && counter < totalNo) || (!reversed && stringtokenizer.hasMoreTokens())) {
           try {
               String subValue;
               if (reversed)
                   subValue = reversedValue.elementAt(counter).toString().trim();
               else
                   subValue = stringtokenizer.nextToken().trim();
               StringTokenizer subTokenizer = new StringTokenizer(subValue, "\u001F");
               seqNo = Integer.parseInt(subTokenizer.nextToken().trim());
               String time = subTokenizer.nextToken().trim();
               StringTokenizer timeTokenizer = new StringTokenizer(time, ":");
               String hour = timeTokenizer.nextToken();
               String min = timeTokenizer.nextToken();
               String flag = subTokenizer.nextToken().trim();
               String volume = subTokenizer.nextToken().trim();
               String price = subTokenizer.nextToken().trim();
               // Intraday and tick data are stamped with the current date, overriding any date
               // from fid 1106.
               if (mtcInterval != -1 || DWM.equals("T")) {
                   //Use the current date for intraday data
                   tradeYear = AliveLight.getCurrentYear();
                   tradeMonth = AliveLight.getCurrentMonth();
                   tradeDate = AliveLight.getCurrentDate();
                   finalReceivedTime = (new Date(tradeYear - 1900, tradeMonth - 1, tradeDate)).getTime();
                   } //if

               // Only these flags are plotted; "U" counts only in tick mode.
               if (flag.equals("A") || flag.equals("B") || flag.equals("Y") || (DWM.equals("T") && flag.equals("U")) || flag.equals("")) {
                   // Example: 09:30 gives (9*60 + 30) * 60 * 1000 = 34,200,000 ms after midnight.
                   // The largest value, for 23:59, still fits in an int.
                   long longTime = finalReceivedTime + (Integer.parseInt(hour) * 60 + Integer.parseInt(min)) * 60 * 1000;
                   double doublePrice = (new Double(price)).doubleValue();
                   // Volume is truncated here, while setData rounds it.
                   long longVolume = (long) ((new Double(volume)).doubleValue());
                   // Trades with a price of zero or less are dropped.
                   if (doublePrice > 0) {
                       if (DataBridge.isDebugMode() && DWM.equals("T")) {
                           System.out.println("[SS_ChartPanel][decodeTranLogData]Add seqNo=" + seqNo + " price=" +doublePrice +" time="+ hour + ":"+min+" R14=" + reversed);
                       }
                       // A single trade, so open, high, low and close are all the trade price.
                       addChartDataPoint(new DataPoint(doublePrice, doublePrice, doublePrice, doublePrice,longVolume, longTime, isUpdate, seqNo));
                   }
               } else {
                   if (DataBridge.isDebugMode() && DWM.equals("T")) {
                       System.out.println("[SS_ChartPanel][decodeTranLogData]Skipped seqNo=" + seqNo + " flag=" + flag +" price=" +price+ " time="+ hour + ":"+min+" R14=" + reversed);
                   }
                 } //if
             } catch (Exception e) {
                 System.out.println("[SS_ChartPanel][decodeTranLogData]ERROR: value="+value);
                 e.printStackTrace();
             } //try
             if (reversed) {
                 counter++;
             } //if

       } //while
  } //decodeTranLogData

  private void doClosingRun() {
      System.out.println("[SS_ChartPanel]doClosingRun()");
      // Sequence numbering starts again from 0.
      finalSeqNo = 0;
  } //doClosingRun

  public void rescale(){

  } //rescale

  public void loadColorScheme(){

  } // loadColorScheme

  private boolean isIdx(String idx) {
      if (indexSupported.indexOf(idx) > 0)
          return true;
      else
          return false;
  } //isIdx

  /**
   * Starts a drawSnapShot thread to load item for the current DWM, timeRangeStr and extraItem. For
   * "D", "W" and "M", extraItem only grows to getExtraItemNum(); other modes reset it to -1.
   */
  private void initChart(String item) {
    boolean isGetDataFromServer = false;
    if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
        if (getExtraItemNum() > extraItem) {
            extraItem = getExtraItemNum();
            isGetDataFromServer = true;
        } //if
    } else {
        extraItem = -1;
        isGetDataFromServer = true;
    } //if
    //Always fetch a snapshot from the server
    isGetDataFromServer = true;

    if (isGetDataFromServer) {
      // The previous loader is flagged to stop before it is replaced.
      if (drawObj != null)
        drawObj.isRunning = false;
      drawObj = new drawSnapShot(item, DWM, timeRangeStr,extraItem);
      getDataThread = new Thread(drawObj);
      getDataThread.start();
    } else { //if
        drawChart(chartViewer, false);
    }

  } //initChart

  /**
   * Handles UI events by their source.
   */
  private void propertyChange(ActionEvent evt) {
      if (evt.getSource() == timeRange) {
          //Do not reload the workspace on a time range change in snapshot mode
          if (DataBridge.snapshot) {
              DataBridge.chartReloadWorkspace = false;
          } //if
          String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
          if (DataBridge.isDebugMode()) {
              System.out.println("[SS_ChartPanel][propertyChange]interval=" + interval);
          }
          // Reset first, so a key that sets no period of its own leaves 0. An unknown key keeps
          // the old DWM with period 0.
          defaultPeriod = 0;
          timeRangeStr = interval;
          // defaultPeriod counts bars: 20 per month for daily (3 months give 60), 48 per year for
          // weekly and 12 per year for monthly. Monthly_10_Year and all intraday ranges use 0.
          if (interval.equalsIgnoreCase("Daily_3_Month")) {
              DWM = "D";
              defaultPeriod = 60;
          } else if (interval.equalsIgnoreCase("Daily_6_Month")) {
              DWM = "D";
              defaultPeriod = 120;
          } else if (interval.equalsIgnoreCase("Daily_1_Year")) {
              DWM = "D";
              defaultPeriod = 240;
          } else if (interval.equalsIgnoreCase("Daily_2_Year")) {
              DWM = "D";
              defaultPeriod = 480;
          } else if (interval.equalsIgnoreCase("Weekly_2_Year")) {
              DWM = "W";
              defaultPeriod = 96;
          } else if (interval.equalsIgnoreCase("Weekly_5_Year")) {
              DWM = "W";
              defaultPeriod = 240;
          } else if (interval.equalsIgnoreCase("Monthly_5_Year")) {
              DWM = "M";
              defaultPeriod = 60;
          } else if (interval.equalsIgnoreCase("Monthly_10_Year")) {
              DWM = "M";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("Tick")) {
              DWM = "T";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("1_Min")) {
              DWM = "1";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("5_Min")) {
              DWM = "5";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("10_Min")) {
              DWM = "10";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("15_Min")) {
              DWM = "15";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("30_Min")) {
              DWM = "30";
              defaultPeriod = 0;
          }
          // Resetting extraItem lets the next initChart raise it again.
          if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
              extraItem = -1;
          }

          if (needRequest()) {
              try {
                  // Show the full data range again before loading.
                  chartViewer.setViewPortLeft(0);
                  chartViewer.setViewPortWidth(1);
                  initChart(lastNumber);
                  deleteAllChartDrawArea();
              } catch (Exception e) {
                  if (DataBridge.isDebugMode()) {
                      e.printStackTrace();
                  }
              }
          }
      } else if (evt.getSource() == tickerSymbol) {
            chartViewer.setViewPortLeft(0);
            chartViewer.setViewPortWidth(1);
            // Drawings belong to the old symbol, so they are cleared.
            drawings.clear();
            if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                extraItem = -1;
            }
            String item = tickerSymbol.getText();
            changeCode(item);
            tickerSymbol.setText("");
      } else if (evt.getSource() == gridLine) {
          drawChart(chartViewer, false);
      } else if (evt.getSource() == chartType) {
          drawChart(chartViewer, false);
      } else if ( evt.getSource() == volumeBars) {
          // Drawings store the chart they sit on, and the volume chart is volChartNum. Example
          // with volChartNum 1: a drawing on chart 2 moves to 1 when volume is hidden and back to
          // 2 when it is shown. Drawings on the volume chart keep their number and are only
          // flagged hidden.
          if (volumeBars.isSelected()) {
              for (int i = 0; i<drawings.size(); i++) {
                  //restore drawings hidden with the volume chart
                  Drawing drawing = drawings.get(i);
                  // The hidden flag is checked first, so a restored drawing is not shifted a
                  // second time.
                  if (drawing.isHiddenVolDrawing()) {
                      drawing.setHiddenVolDrawing(false);
                      drawing.setChartNum(volChartNum);
                  }
                  // shift drawings on charts from the volume chart on down by one
                  else if (drawing.getChartNum() >= volChartNum) {
                      drawing.setChartNum(drawing.getChartNum()+1);
                  }
              }
              // The volume SMA can be changed only while volume bars are shown.
              volumeSMA.setEnabled(true);
          } //if
          else
          {
              for (int i = 0; i<drawings.size(); i++) {
                  Drawing drawing = drawings.get(i);
                  int chartNum = drawing.getChartNum();
                  if (chartNum == volChartNum) {
                      drawing.setHiddenVolDrawing(true);
                  }
                  else if (chartNum > volChartNum) {
                      drawing.setChartNum(chartNum-1);
                  }

              }

              volumeSMA.setEnabled(false);
          } //else
          changeLogoPos = true;
          if (needRequest()) {
              // Daily, weekly and monthly charts are fetched again; intraday charts are only
              // redrawn.
              if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                  initChart(lastNumber);
              } else {
                  drawChart(chartViewer, false);
              } //if
          }
      } else if ( evt.getSource() == volumeSMA) {
          if (needRequest()) {
              if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                  initChart(lastNumber);
              } else {
                  drawChart(chartViewer, false);
              } //if
          } //if
        }
        else if (evt.getSource() == trackLineButton) {
            switchTools(trackLineButton, "trackLine");
        }
        else if (evt.getSource() == zoomInButton) {
            switchTools(zoomInButton, "zoomIn");
        }
        else if (evt.getSource() == zoomOutButton) {
            switchTools(zoomOutButton, "zoomOut");
        }
        else if (evt.getSource() == dragButton) {
            switchTools(dragButton, "drag");
        }
        else if (evt.getSource() == drawLineButton) {
            switchTools(drawLineButton, "line");
        }
        else if (evt.getSource() == drawArcButton) {
            switchTools(drawArcButton, "arc");
        }
        else if (evt.getSource() == horizontalLineButton) {
            switchTools(horizontalLineButton, "horizontal");
        }
        else if (evt.getSource() == verticalLineButton) {
            switchTools(verticalLineButton, "vertical");
        }
       else if (evt.getSource() == parallelLineButton) {
            switchTools(parallelLineButton, "parallel");
        }
        else if (evt.getSource() == fansButton) {
            switchTools(fansButton, "fans");
        }
       else if (evt.getSource() == retracementButton) {
            switchTools(retracementButton, "retracement");
        }
        else if (evt.getSource() == selectButton) {
            switchTools(selectButton, "select");
        }
        else if (evt.getSource() == gannAngleUpButton) {
            switchTools(gannAngleUpButton, "upGann");
        }
        else if (evt.getSource() == gannAngleDownButton) {
            switchTools(gannAngleDownButton, "downGann");
        }
        else if (evt.getSource() == timeZonesButton) {
            switchTools(timeZonesButton, "timeZones");
        }
        else if (evt.getSource() == deleteItemButton) {
            deleteSelectedItem();
        }
        else if (evt.getSource() == clearAllTAsButton) {
            clearAllTAs();
        }
        else if (evt.getSource() == clearAllDrawingsButton) {
            clearAllDrawings();
        }
        else if (evt.getSource() == colorSelectorButton) {
            changeSetting();
        }
        else if (evt.getSource() == printButton) {
            printPopup.show(printButton.getParent(), printButton.getX(), printButton.getY() + printButton.getHeight());
        }
        else if (evt.getSource() == helpButton) {
            int product = 2;
            if(DataBridge.getAFEpackageID().startsWith("80")) {
                product = 0;
            }
            showHelpFrame(product);
        }
        else if (evt.getSource() == hideLeftPanelButton) {
            if (leftScrollPane.isVisible()) {
                leftScrollPane.setVisible(false);
                leftPanel.setVisible(false);
                hideLeftPanelButton.setIcon(rightArrowIcon);
            } //if
            else {
                leftScrollPane.setVisible(true);
                leftPanel.setVisible(true);
                hideLeftPanelButton.setIcon(leftArrowIcon);
            } //else
            changeLogoPos = true;
            mainPanel.validate();
            mainPanel.repaint();
            drawChart(chartViewer);

        }

        else if(!colorPaletteButton.contains(evt.getSource()) && extraLineIndicator.contains(evt.getSource()) ) {
            JCheckBox checkBox = (JCheckBox) evt.getSource();
            int indicatorNum = extraLineIndicator.indexOf(checkBox);
            WideComboBox comboBox = indicator.get(indicatorNum);
            String indicatorStr = ((ListItem) (ListItem) comboBox.getSelectedItem()).getKey();
            // The second parameter field is editable only while the extra line is checked.
            if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA")) {
                if (checkBox.isSelected())
                    indicatorVal.get(indicatorNum).get(1).setEnabled(true);
                else
                    indicatorVal.get(indicatorNum).get(1).setEnabled(false);
            }
            // Highlights apply to mark a change that is not yet applied, but only once data is
            // shown.
            if (isDisplayDataReady) {
                applyButton.setBackground(applyButtonColor);
            } //if
        }

    } //propertyChange

  public void dsReady(boolean ready){
    //do nothing here
  }

} //SS_ChartPanel
