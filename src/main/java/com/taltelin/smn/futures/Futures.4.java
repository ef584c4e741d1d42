package com.taltelin.smn.futures;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import netscape.javascript.JSObject;

/**
 * Applet showing one futures page in three InfoTables: table1 holds the cash row, and table2 and
 * table3 hold one row per contract month. The page switches between English (0), TW (1) and CN
 * (2).
 */
public class Futures extends JApplet implements ItemListener, IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer, SavableLayout {
    private String currentPage = null;
    private boolean changeLangFinished = true;
    public PageInputBox pageInputBox;
    private JComboBox pageChoice;
    private JButton wholeDayButton;
    private JButton amPmButton;
    private JButton AHFTButton;
    private JLabel userGuide_7;
    private JLabel userGuide_8;
    private JLabel userGuide_9;
    private JLabel userGuide_10;
    private JLabel userGuide_11;
    private JLabel userGuide_12;
    private PageInfo pageInfo; // Hold the RIC Fid Value
    private JComboBox hidenPageChoice;
    private InfoTable table1; // Top information
    private InfoTable table2;
    private InfoTable table3;
    private int current_no_of_record;
    private String[][] dropdownlist;
    private String[] eng_month_name;

    private int decimalplace = 0;

    //Current language
    private int currentLanguage = DataBridge.getLocale();

    private int code;
    private StringBuffer tempBody;
    private StringBuffer status;

    private TableCellData tableCellData;


    private static Font codeFont_eng;
    private static Font choiceFont_Eng;
    private static Font choiceFont_TW;
    private static Font choiceFont_CN;

    private static Color[] colorFlashHighlight;
    private static Color colorUp;
    private static Color colorNoChange;
    private static Color colorDown;

    private static Font fontFixWidthColEng;
    private static Font fontTableEng;
    private static Font fontTableTW2;
    private static Font fontTableTW2B;
    private static Font fontTableCN;
    private static Font userGuideFont_EN;
    private static Font userGuideFont_TW;
    private static Font userGuideFont_CN;


    private static Font BracketEng;
    private static Font UpDownFont;

    private static Font fontAhftButton_EN;
    private static Font fontAhftButton_TW;
    private static Font fontAhftButton_CN;

    public String userGuideMsg_EN_7 = " A.O.  - ";
    public String userGuideMsg_EN_8 = " Auction Order";

    public String userGuideMsg_EN_9 = " c - ";
    public String userGuideMsg_EN_10 = " Calculated Open Price";

    public String userGuideMsg_EN_11 = " * - ";
    public String userGuideMsg_EN_12 = " Settlement Price";

    public String userGuideMsg_TW_8 = " 競盤價";
    public String userGuideMsg_TW_10 = " 擬定開市價";
    public String userGuideMsg_TW_12 = " 結算價";

    public String userGuideMsg_CN_8 = " 竞盘价";
    public String userGuideMsg_CN_10 = " 拟定开市价";
    public String userGuideMsg_CN_12 = " 结算价";

    public String cashMsg_EN = "CASH";
    public String cashMsg_TW = "現貨";
    public String cashMsg_CN = "现货";

    public String[] allDayText = {"AHFT + AM/PM", "夜期 + 早/午市", "夜期 + 早/午市"};
    public String[] amPmText = {"AM/PM", "早/午市", "早/午市"};
    public String[] AHFTText = {"AHFT", "夜期", "夜期"};

    private boolean isITrade = false;
    private boolean isMV = false;
    private JSObject window;

    private int fontSizeOffset = 0;

    /**
     * Re-applies fonts, texts and headings for the new language. changeLangFinished stays false
     * until the last line, so it also stays false if any step throws.
     */
    public void setLocale(int id_Locale, double fontRatio) throws Exception {
        String temp_month = "";

        changeLangFinished = false;

        currentLanguage = id_Locale;

        // Fonts must be reloaded before any of the setFont calls below, or those calls would use
        // fonts sized for the old ratio.
        loadFont(fontRatio);   // reload fonts to fit the changed ratio

        setChoiceContent();
        pageInputBox.setFont(codeFont_eng);

        // The text arrays are indexed by language. An id outside 0..2 throws here, although the
        // switch below would treat it as English.
        wholeDayButton.setText(allDayText[currentLanguage]);
        amPmButton.setText(amPmText[currentLanguage]);
        AHFTButton.setText(AHFTText[currentLanguage]);

        // Column 8 of the page's dropdown row is parsed as the font size argument. A non-numeric
        // entry throws NumberFormatException. With no matching page, the default fixed-width font
        // is used.
        int index = get_choice_index(currentPage);
        if (index != -1) {
            table1.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
            table2.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
            table3.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
        } else {
            table1.setCellFont(fontFixWidthColEng);
            table2.setCellFont(fontFixWidthColEng);
            table3.setCellFont(fontFixWidthColEng);
        }
        switch (currentLanguage) {
            case 1: // TW
                pageChoice.setFont(choiceFont_TW);
                hidenPageChoice.setFont(choiceFont_TW);
                wholeDayButton.setFont(fontAhftButton_TW);
                amPmButton.setFont(fontAhftButton_TW);
                AHFTButton.setFont(fontAhftButton_TW);
                table1.setHeaderFont(fontTableTW2);

                table2.setHeaderFont(fontTableTW2);
                table2.setCellFont(0, fontTableTW2B);
                table3.setHeaderFont(fontTableTW2);
                table3.setCellFont(0, fontTableTW2B);

                // The month label is the part of column 22 after the first "/", followed by 月. For
                // example, "x/3" becomes "3月". With no "/", indexOf gives -1, so the whole text is
                // kept.
                for (int i = 0; i < current_no_of_record; i++) {
                    temp_month = "";
                    temp_month = table3.getCellValue(i, 22).toString();
                    temp_month = temp_month.substring(temp_month.indexOf("/") + 1, temp_month.length()) + "月";

                    table2.setCellValue(i, 0, temp_month);
                    table3.setCellValue(i, 0, temp_month);
                }

                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_TW);
                userGuide_8.setText(userGuideMsg_TW_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_TW);
                userGuide_10.setText(userGuideMsg_TW_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_TW);
                userGuide_12.setText(userGuideMsg_TW_12);
                //set interface language to chinese
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('tw','Futures')");
                }
                break;

            case 2: // CN
                pageChoice.setFont(choiceFont_CN);
                hidenPageChoice.setFont(choiceFont_CN);
                wholeDayButton.setFont(fontAhftButton_CN);
                amPmButton.setFont(fontAhftButton_CN);
                AHFTButton.setFont(fontAhftButton_CN);

                table1.setHeaderFont(fontTableCN);

                table2.setHeaderFont(fontTableCN);
                table2.setCellFont(0, fontTableTW2B);
                table3.setHeaderFont(fontTableCN);
                table3.setCellFont(0, fontTableTW2B);

                for (int i = 0; i < current_no_of_record; i++) {
                    temp_month = "";
                    temp_month = table3.getCellValue(i, 22).toString();
                    temp_month = temp_month.substring(temp_month.indexOf("/") + 1, temp_month.length()) + "月";

                    table2.setCellValue(i, 0, temp_month);
                    table3.setCellValue(i, 0, temp_month);
                }
                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_CN);
                userGuide_8.setText(userGuideMsg_CN_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_CN);
                userGuide_10.setText(userGuideMsg_CN_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_CN);
                userGuide_12.setText(userGuideMsg_CN_12);
                //set interface language to chinese
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('cn','Futures')");
                }
                break;

            default:
                pageChoice.setFont(choiceFont_Eng);
                hidenPageChoice.setFont(choiceFont_Eng);
                wholeDayButton.setFont(fontAhftButton_EN);
                amPmButton.setFont(fontAhftButton_EN);
                AHFTButton.setFont(fontAhftButton_EN);
                table1.setHeaderFont(fontTableEng);

                table2.setHeaderFont(fontTableEng);
                table2.setCellFont(0, fontFixWidthColEng);
                table3.setHeaderFont(fontTableEng);
                table3.setCellFont(0, fontFixWidthColEng);

                // eng_month_name must have at least current_no_of_record entries.
                for (int i = 0; i < current_no_of_record; i++) {
                    table2.setCellValue(i, 0, eng_month_name[i]);
                    table3.setCellValue(i, 0, eng_month_name[i]);
                }
                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_EN);
                userGuide_8.setText(userGuideMsg_EN_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_EN);
                userGuide_10.setText(userGuideMsg_EN_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_EN);
                userGuide_12.setText(userGuideMsg_EN_12);

                //set interface language to english
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('en','Futures')");
                }
                break;
        }
        // Must run after the switch, because the switch sets whole-table header fonts and the
        // column 0 font. The per-column fonts here override those. setCurrentHeading then rewrites
        // the header texts in the new language.
        setSpecialFont();
        setCurrentHeading(currentPage);

        changeLangFinished = true;
    }

    // Fonts for the up/down and bracketed columns
    private void setSpecialFont() {
        table2.setCellFont(9, UpDownFont);
        table3.setCellFont(1, UpDownFont);
        table3.setCellFont(6, UpDownFont);
        table3.setCellFont(11, UpDownFont);

        table2.setCellFont(2, BracketEng);
        table2.setCellFont(4, BracketEng);
        table2.setCellFont(6, BracketEng);
        table2.setCellFont(8, BracketEng);
        table2.setCellFont(11, BracketEng);
        table2.setCellFont(13, BracketEng);

        table3.setCellFont(3, BracketEng);
        table3.setCellFont(5, BracketEng);
        table3.setCellFont(8, BracketEng);
        table3.setCellFont(10, BracketEng);
        table3.setCellFont(13, BracketEng);
        table3.setCellFont(15, BracketEng);

        table2.setHeaderFont(2, BracketEng);
        table2.setHeaderFont(4, BracketEng);
        table2.setHeaderFont(6, BracketEng);
        table2.setHeaderFont(8, BracketEng);
        table2.setHeaderFont(11, BracketEng);
        table2.setHeaderFont(13, BracketEng);

        table3.setHeaderFont(3, BracketEng);
        table3.setHeaderFont(5, BracketEng);
        table3.setHeaderFont(8, BracketEng);
        table3.setHeaderFont(10, BracketEng);
        table3.setHeaderFont(13, BracketEng);
        table3.setHeaderFont(15, BracketEng);
    }

    private StringTokenizer getFieldHeadings1() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader2.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader1[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    /**
     * Headings are tab-separated, and only the first heading row is used. The method returns null
     * when there is no heading row.
     */
    private StringTokenizer getFieldHeadings2() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader2.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader2[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    /**
     * Returns null when topHeader3 is empty, and the table3 headers then keep their old text.
     */
    private StringTokenizer getFieldHeadings3() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader3.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader3[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    private void setCashHeading() {
        if (currentLanguage == 1) {
            table1.setCellFont(0, fontTableTW2);
            table1.setCellValue(0, 0, cashMsg_TW);
        } else if (currentLanguage == 2) {
            table1.setCellFont(0, fontTableCN);
            table1.setCellValue(0, 0, cashMsg_CN);
        } else {
            table1.setCellFont(0, fontFixWidthColEng);
            table1.setCellValue(0, 0, cashMsg_EN);
        }
    }

    /**
     * Only as many header cells as there are tokens are written, so any extra columns keep their
     * previous text.
     */
    private void setCurrentHeading(String stockPage) {
        StringTokenizer heading1 = getFieldHeadings1();
        if (heading1 != null) {
            int headingSize = heading1.countTokens();
            for (int i = 0; i < headingSize; i++) {
                table1.setHeaderValue(i, heading1.nextToken());
            }
        }
        // Cell (0,0) of table1 is labelled as cash in the current language, with a font that can
        // show that language.
        setCashHeading();


        StringTokenizer heading2 = getFieldHeadings2();
        if (heading2 != null) {
            int headingSize = heading2.countTokens();
            for (int i = 0; i < headingSize; i++) {

                table2.setHeaderValue(i, heading2.nextToken());
            }
        }
        StringTokenizer heading3 = getFieldHeadings3();
        if (heading3 != null) {
            int headingSize = heading3.countTokens();
            for (int i = 0; i < headingSize; i++) {

                table3.setHeaderValue(i, heading3.nextToken());
            }
        }
    }

    /**
     * code is set to -1 as the empty state, and both buffers are emptied in place rather than
     * replaced.
     */
    private void clearMsgBody() {
        tempBody.setLength(0);
        status.setLength(0);
        code = -1;
        tableCellData.init();
    }

    /**
     * The message is split on byte 27. The first segment is the page number and each later segment
     * is a fid array for that page. Any exception is logged with the AliveLight time, and
     * reloadData is then skipped.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
        byte[] SegmentArray;
        int startpos = 0;
        int iParseRicState = 0;
        String pageNo = "";
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // Skip the segment plus its one separator byte. For example, "P1", 27, "A" gives
                // startpos 3 after the first segment.
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0: //get the page number
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        iParseRicState++;
                        break;
                    default: //get the FidArray
                        // With no page number the state becomes -1, so the trailing bytes below
                        // are not parsed.
                        if (pageNo != null) {
                            parseFidDataFromByteArray(SegmentArray, pageNo);
                        } else
                            iParseRicState = -1;
                }
            }

            // The bytes after the last separator form the final fid array. For a 10-byte body
            // whose last separator is at index 6, startpos is 7 and 3 bytes are parsed.
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                if (SegmentArray != null) {
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }
            reloadData();
        } catch (Exception e) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Parse Ric data error");
            e.printStackTrace();
        }
    }

    /**
     * Returns early while table1 is not built yet. Fields left null in pageInfo leave their cells
     * unchanged.
     */
    public void reloadData() {
        if (table1 == null) {
            return;
        }
        if (pageInfo.EAS != null) {
            try {
                // A zero or non-numeric EAS is shown as a blank cell.
                if (Double.parseDouble(pageInfo.EAS) == 0) {
                    table1.setCellValue(0, 1, "");
                } else
                    table1.setCellValue(0, 1, pageInfo.EAS);
            } catch (NumberFormatException ne) {
                table1.setCellValue(0, 1, "");
            }
        }

        table1.setCellValue(0, 2, pageInfo.LAST);

        if (pageInfo.NETCHG != null) {
            // colour and flash price changes
            if (pageInfo.NETCHG.startsWith("-")) {
                table1.setCellForeground(0, 3, colorDown);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[1]);
            } else if (pageInfo.NETCHG.startsWith("+")) {
                table1.setCellForeground(0, 3, colorUp);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[0]);
            } else {
                table1.setCellForeground(0, 3, colorNoChange);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[2]);
            }
            // decimalplace 0..4 selects the matching formatter. Any other value falls back to two
            // decimals.
            switch (decimalplace) {
                case 0:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign0Decimal(pageInfo.NETCHG));
                    break;
                case 1:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign1Decimal(pageInfo.NETCHG));
                    break;
                case 2:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign2Decimal(pageInfo.NETCHG));
                    break;
                case 3:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign3Decimal(pageInfo.NETCHG));
                    break;
                case 4:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign4Decimal(pageInfo.NETCHG));
                    break;
                default:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign2Decimal(pageInfo.NETCHG));
            }
        }


        if (pageInfo.PCTCHG != null) {
            // price movement colouring and flashing
            if (pageInfo.PCTCHG.startsWith("-")) {
                table1.setCellForeground(0, 4, colorDown);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[1]);
            } else if (pageInfo.PCTCHG.startsWith("+")) {
                table1.setCellForeground(0, 4, colorUp);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[0]);
            } else {
                table1.setCellForeground(0, 4, colorNoChange);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[2]);
            }

            // The percentage is shown exactly as received, unformatted.
            table1.setCellValue(0, 4, pageInfo.PCTCHG);
        }
        table1.setCellValue(0, 5, pageInfo.PRE_CLS);
        table1.setCellValue(0, 6, pageInfo.OPEN);
        table1.setCellValue(0, 7, pageInfo.HIGH);
        table1.setCellValue(0, 8, pageInfo.LOW);

        // An empty VOLUME leaves the previous cell value, while a zero or non-numeric VOLUME
        // blanks the cell.
        if (pageInfo.VOLUME != null && pageInfo.VOLUME.length() > 0) {
            try {
                if (Double.parseDouble(pageInfo.VOLUME) == 0) {
                    table1.setCellValue(0, 9, "");
                } else
                    table1.setCellValue(0, 9, InfoFormatter.format4SignificantDigit(pageInfo.VOLUME));
            } catch (NumberFormatException ne) {
                table1.setCellValue(0, 9, "");
            }
        }

        // One repaint after all cells are set, rather than one per cell.
        repaint();
    }

    /**
     * Each fid is the bytes before a byte 28, decoded by BKQDecoder. Any exception is logged and
     * stops parsing the rest of this array, but fids already stored in pageInfo stay.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        byte[] SegmentArray;
        int startpos = 0;
        int iParseRicState = 0;

        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
                startpos += SegmentArray.length + 1;

                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
                String fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos);

                // strip a trailing newline from fid 1466
                if (sfid == 1466 && fidValue.charAt(fidValue.length() - 1) == '\n') {
                    fidValue = fidValue.substring(0, fidValue.length() - 1);
                }

                // decimalplace is passed so that pageInfo stores values with the page's precision.
                pageInfo.setData(sfid, fidValue, decimalplace);

            }
        } catch (Exception e) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Parse Fid data error");
        }
    }
}
