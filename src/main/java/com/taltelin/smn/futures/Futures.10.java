package com.taltelin.smn.futures;

import com.taltelin.smn.alivelight.AliveLight;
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

import java.awt.Color;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

public class Futures extends JApplet implements ItemListener, IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer, SavableLayout {
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    private String currentPage = null;

    public PageInputBox pageInputBox;
    private JComboBox pageChoice;
    private JButton wholeDayButton;
    private JButton amPmButton;
    private JButton AHFTButton;

    private int selectedTimeRange = 0; // 0 - whole day , 1 - am/pm , 2 - AH/FT

    private PageInfo pageInfo;

    private JComboBox hidenPageChoice;

    private InfoTable table2;
    private InfoTable table3;

    private String[][] dropdownlist;
    private int choiceIndex;

    private int decimalplace = 0;

    private int currentLanguage = DataBridge.getLocale();
    private int code;
    private StringBuffer tempBody;
    private StringBuffer status;

    private TableCellData tableCellData;

    private String currentMsgRic = null;
    private String currentUnderlyingRic = null;
    private String currentEasRic = null;

    private String last_input = null;
    private String lastValidPage;

    public boolean mayR15 = true;

    public static Color buttonPressColor;

    private boolean isMV = false;

    private ChangeFontSizePanel changeFontSizePanel;

    private int fontSizeOffset = 0;

    /**
     * Switches the subscription to the ric for a time-range button: 0 uses column 4 of the page's
     * dropdown row, 1 uses column 10 and 2 uses column 11.
     */
    public void changeRIC(int buttonID ) {
        if(DataBridge.isDebugMode()) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : changeRIC()");
        }

        if (DataBridge.futuresSelectedButton == buttonID  ) {    // same button already selected, do nothing
            return;
        }

        String unreqRIC = "";
        String reqRIC = "";

        try{
            // This local shadows the currentPage field and is read from the input box instead.
            String currentPage = pageInputBox.getText();
            if (currentPage != null) {

                int index = get_choice_index(currentPage);
                switch (DataBridge.futuresSelectedButton) {
                    case 0:
                        unreqRIC = dropdownlist[index][4];
                        break;
                    case 1:
                        unreqRIC = dropdownlist[index][10];
                        break;
                    case 2:
                        unreqRIC = dropdownlist[index][11];
                        break;
                    default:
                        break;
                }

                switch (buttonID) {
                    case 0:
                        reqRIC = dropdownlist[index][4];
                        break;
                    case 1:
                        reqRIC = dropdownlist[index][10];
                        break;
                    case 2:
                        reqRIC = dropdownlist[index][11];
                        break;
                    default:
                        break;
                }

                if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals("")) {
                    resetunderlyingdata();
                }

                if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals("")) {
                    resetEAS();
                }

                // The previous button's ric is released before the new one is requested. The
                // underlying (column 5) and EAS (column 6) rics go out with both calls, and 48
                // matches getAppId().
                DataBridge.sendFutureOptionRequest(false, unreqRIC, dropdownlist[index][5], null, dropdownlist[index][6], 48);
                DataBridge.sendFutureOptionRequest(true, reqRIC, dropdownlist[index][5], null, dropdownlist[index][6], 48);
                // Updated only after both requests are sent, so if anything above throws, the old
                // button stays selected and a repeat click retries the switch.
                DataBridge.futuresSelectedButton = buttonID;

                // extractInfo compares incoming rics against these three fields to decide which
                // messages belong to the page on screen.
                currentMsgRic = reqRIC;
                currentUnderlyingRic = dropdownlist[index][5];
                currentEasRic = dropdownlist[index][6];

                repaint();
                pageInputBox.requestFocus();    // set focus back to the page input box
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of column 3. There is no break, so with duplicate page numbers the last match
     * wins. Returns -1 for a null page, a null list or no match.
     */
    private int get_choice_index(String _pageno) {
        int index = -1;

        if (dropdownlist != null) {
            for (int i = 0; i < dropdownlist.length; i++) {
                if (_pageno != null && _pageno.compareTo(dropdownlist[i][3]) == 0) {
                    index = i;
                }
            }
        }

        return index;
    }

    private void setChoiceContent() {
        pageChoice.removeAllItems();
        hidenPageChoice.removeAllItems();

        String chinesename = "";
        String pageInputBoxNo = pageInputBox.getText();
        if (dropdownlist != null) {
            for (int i = 0; i < dropdownlist.length; i++) {
                String pageNo = dropdownlist[i][3];
                // If no row matches, choiceIndex keeps its previous value. The length check below
                // stops a value left over from a longer list from being selected.
                if (pageInputBoxNo.equals(pageNo))
                    choiceIndex = i;

                // Language 0 reads column 0, 1 reads column 1 and 2 reads column 2. Both combos
                // are filled in the same row order, so one index selects the same page in each.
                if (currentLanguage == 1) {
                    chinesename = dropdownlist[i][currentLanguage];
                } else if (currentLanguage == 2) {
                    chinesename = dropdownlist[i][2];
                }

                if(currentLanguage ==0 ){
                    pageChoice.addItem(" " +dropdownlist[i][currentLanguage] );
                }else
                    pageChoice.addItem(" " + chinesename );

                if ((currentLanguage == 1) || (currentLanguage == 2))   {
                    hidenPageChoice.addItem(pageNo + "   " +  chinesename);
                } else {
                    hidenPageChoice.addItem(pageNo + "     " +dropdownlist[i][currentLanguage]);
                }
            }
            if (choiceIndex < dropdownlist.length) {
                pageChoice.setSelectedIndex(choiceIndex);
                hidenPageChoice.setSelectedIndex(choiceIndex);
            }
        }
    }

    private String getFuturesPageByIndex(int rankIndex) {
        // Returns the page number (column 3) of a row, or null when rankIndex is past the end of
        // the list.
        if (dropdownlist.length > rankIndex) {
            return dropdownlist[rankIndex][3];
        }
        return null;
    }

    public boolean isNeedR14() {
        return true;
    }


    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        try {
            int pos;
            String str = null;
            // ISO-8859-1 maps each byte to exactly one char, so char positions in str line up with
            // byte positions in contentbuffer.
            InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
            new BufferedReader(inReader);
            char[] charArray = new char[contentbuffer.length];
            inReader.read(charArray, 0, contentbuffer.length);
            str = new String(charArray);

            this.clearMsgBody();

            str = str.trim();

            // Expected form is "R<code>,<status>=<body>". Anything not starting with 'R' is
            // dropped.
            if (!str.startsWith("R")) {
                return;
            }
 
            StringTokenizer st;
            String MsgId = null;
            String Item = null;

            // A message without '=' throws here and ends in the outer catch, which logs it.
            String tempHead = str.substring(0, (str.indexOf('=')));

            tempBody.append(str.substring((str.indexOf('=') + 1), str.length()));

            st = new StringTokenizer(tempHead, ",");
            if (st.countTokens() != 2) {
                return;    // message head must contain 2 field
            }
 
            try {
                // substring(1) drops the leading 'R', so a head "R12,x" gives code 12. A
                // non-numeric code becomes 0, which matches no case.
                code = Integer.parseInt(st.nextToken().substring(1).trim());
            } catch (NumberFormatException ne) {
                code = 0;
            }

            String MSStatus = st.nextToken().trim();
            status.append(MSStatus);

            // position of the '=' separating head and body
            pos = 1;
            // When no '=' is found, pos ends at sPacketLen.
            while (pos < sPacketLen) {
                if (contentbuffer[pos] == '=')
                    break;
                pos += 1;
            }

            switch (code) {
                // date (fid 1106) of the EAS ric
                case 11:
                    // This case re-tokenizes the whole raw message as
                    // "R11...,<status>=<item>,<fid>,<year>,<month>,<day>" rather than using
                    // tempBody.
                    String receivedMessage = new String(contentbuffer);
                    StringTokenizer strTkn = null;
                    MsgId = null;
                    Item = null;

                    String fid = null;
                    String year = null;
                    String month = null;
                    String day = null;
                    boolean dataOK = false;
                    try {
                        strTkn = new StringTokenizer(receivedMessage, ",");
                        MsgId = strTkn.nextToken().trim();
                        Item = strTkn.nextToken().trim();
                        Item = Item.substring(Item.indexOf("=") + 1).trim();
                        fid = strTkn.nextToken().trim();
                        year = strTkn.nextToken().trim();
                        month = strTkn.nextToken().trim();
                        day = strTkn.nextToken().trim();
                        dataOK = true;
                    } catch (Exception e) {
                        dataOK = false;
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "]extractDate exception:" + e);
                        e.printStackTrace();
                    }

                    if (dataOK) {

                        if (MsgId.startsWith("R11")) {
                            if (Item.equals(currentEasRic)) {
                                // The date is stored as "year/month/day" only for fid 1106 of the
                                // current EAS ric. Other items are ignored.
                                if (fid.equals("1106")) {
                                    try {
                                        pageInfo.setData(Integer.parseInt(fid), year + "/" + month + "/" + day, decimalplace);
                                    } catch (NumberFormatException ne) {

                                    }
                                }
                            }
                        }
                    }
                    break;

                case 2:
                    // The body is "<ric>,<fid>,<value>". Every path of this case returns, so it
                    // never falls into case 12.
                    StringTokenizer st1 = new StringTokenizer(new String(tempBody), ",");
                    String ReceivedMsgRic = st1.nextToken();
                    String fid1 = st1.nextToken();
                    String value = st1.nextToken();
                    String rectype;
                    // fid 1 with a braced value, e.g. "{34}", carries a record type. Anything else
                    // is treated as field data.
                    if (fid1.equals("1") && value != null && value.length() > 2) {
                        int startIdx = value.indexOf('{');
                        int endIdx = value.indexOf('}');
                        rectype = value.substring(startIdx + 1, endIdx);

                        if (ReceivedMsgRic.indexOf("837811") != -1 || ReceivedMsgRic.indexOf("837819") != -1){     // messages for these rics are ignored
                            return;
                        }

                        if (ReceivedMsgRic.indexOf(".HK") == -1 && ReceivedMsgRic.indexOf(".SS1") == -1 && ReceivedMsgRic.indexOf(".SZ1") == -1) {

                            // Record types 34 and 38 re-arm mayR15 and are otherwise ignored.
                            if (rectype.equals("34") || rectype.equals("38")) {
                                mayR15 = true;
                                return;
                            }
                            // Already on this record type, so only the focus is restored.
                            if (DataBridge.rtype != null && rectype.compareTo(DataBridge.rtype) == 0 ) {  // same record type

                                pageInputBox.requestFocus();

                                return;
                            } else {
                                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] 2 rectype : " + rectype + " msg ric : " + ReceivedMsgRic);

                                if (ReceivedMsgRic.indexOf(".HK") != -1 || ReceivedMsgRic.indexOf(".SS1") != -1 || ReceivedMsgRic.indexOf(".SZ1") != -1) {
                                    DataBridge.setWorkSpaceByType(rectype.trim(), DataBridge.getStockRicnameFromPageNo (currentPage ));
                                    return;
                                } else {
                                    return;
                                }
                            }

                        } else {    // HK/China Stock
                            // HK, SS1 and SZ1 rics switch the workspace to the view for their
                            // record type.
                            DataBridge.setWorkSpaceByType(rectype.trim(), DataBridge.getStockRicnameFromPageNo (currentPage));
                            return;
                        }
                    } else {    //no type data

                        // Field data is applied only for the current underlying or EAS ric. A
                        // non-numeric fid skips the store but still reloads.
                        if (ReceivedMsgRic.equals(currentUnderlyingRic) || ReceivedMsgRic.equals(currentEasRic)) {

                            try {
                                pageInfo.setData(Integer.parseInt(fid1), value, decimalplace);
                            } catch (NumberFormatException ne) {

                            }
                            reloadData();
                        }
                        return;
                    }

                case 12:
                    int index = get_choice_index(currentPage);

                    if (currentPage != null && tempBody != null && index != -1) {
                        // Only bodies for the ric currently requested are parsed. This drops late
                        // replies for a ric that was switched away from, and marks the page as the
                        // last valid one.
                        if (tempBody.toString().startsWith(currentMsgRic)) {
                            lastValidPage = currentPage;
                            tableCellData.parseTableCellData(tempBody.toString(), status.toString());
                            updateTable(status.toString());
                        }
                    }
                    return;

                case 14:    // Retrival of underlying data
                    if (DataBridge.isDebugMode()) {
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Retrival of underlying data ");
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : R14 is " + tempBody.toString());
                    }
                    if ( currentUnderlyingRic != null && currentEasRic != null && (tempBody.toString().startsWith(currentUnderlyingRic) || tempBody.toString().startsWith(currentEasRic))) {

                        // Holds the bytes after the '=' separator. The offsets are valid because
                        // of the one-byte-per-char decoding above.
                        byte[] msgBody = new byte[sPacketLen - pos - 1];

                        // Both stores are cleared before decoding, so fields missing from this
                        // message do not keep values from the previous ric.
                        pageInfo.reset();
                        resetunderlyingdata();

                        // copy the bytes following the '=' separator
                        for (int i = pos + 1; i < sPacketLen; i++)
                            msgBody[i - (pos + 1)] = contentbuffer[i];

                        decodeMsgBodyAndLoadData(msgBody);
                    }
                    return;

            case 15:
                // While mayR15 is false, the next R15 is dropped and the flag re-armed, so only
                // one message is skipped.
                if (mayR15) {
                    StringTokenizer strTkn1 = new StringTokenizer(tempBody.toString(), ",");
                    String tmpStr ;
                    String errorRic;
                    if (strTkn1 != null && strTkn1.countTokens() >= 2) {
                        String string1 = strTkn1.nextToken();
                        String string2 = strTkn1.nextToken();
                        // A status starting with "E" marks an error for the ric in the first
                        // token.
                        if (string2.startsWith("E")) { //error
                            // The ric for the last typed page failed, so the input box goes back
                            // to the last page that loaded.
                            if (string1.equalsIgnoreCase( DataBridge.getStockRicnameFromPageNo( last_input))) {
                                pageInputBox.setText(lastValidPage);
                                return;
                            }

                            // An error on the displayed ric empties both tables and the price
                            // arrow.
                            if (string1.equals(currentMsgRic) && string2.startsWith("E")) {
                                table2.doEmptyAll(false);
                                table3.doEmptyAll(false);
                                resetArrow();
                            }

                            if (string1.equals(currentUnderlyingRic) && string2.startsWith("E")) {
                                resetunderlyingdata();
                                return;
                            }
                        }
                     

                    } else if (strTkn1 != null && strTkn1.countTokens() >= 2) {
                        tmpStr = strTkn1.nextToken();
                        if (tmpStr != null && tmpStr.trim().length() > 0) {
                            errorRic = tmpStr;
                            if ((errorRic != null) &&  (currentPage != null) && errorRic.equals(DataBridge.getStockRicnameFromPageNo(currentPage))) {
                                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "]ric not ready: errorRic=" + errorRic + " currentPage=" + currentPage);
                            }
                        } else {
                            writeLog("[Futures2] skip content- : " + tempBody.toString());
                        }
                    } else {
                        writeLog("[Futures1] skip content; : " + tempBody.toString() + " size : " + strTkn1.countTokens());
                        return;
                    }
                } else {
                    mayR15 = true;
                    return;
                }

            default:
            }
        } catch (Exception e) {
            // Parse failures are logged here and never reach the caller, despite the throws
            // clause.
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] extractinfo error:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void rescale(){
        rescale(displayRatioX, displayRatioY);
    }

    @Override
    public void rescale( double displayRatioX, double displayRatioY) {
        // The smaller ratio is used so text fits both directions. For example, 1.5 by 1.2 gives
        // 1.2.
        double fontRatio = (displayRatioX <  displayRatioY) ? displayRatioX : displayRatioY;

        // These are kept for the no-argument rescale() and getFontRatio(). Errors while relaying
        // out are swallowed.
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        try {
            this.setLocale(this.currentLanguage, fontRatio);
            refreshEnlargeReduceButton();
        } catch (Exception e){

        }
    }

    @Override
    public void loadColorScheme(){
        this.initImage();
        loadColor(true);
        refreshEnlargeReduceButton();
    }

    private void refreshEnlargeReduceButton(){
        changeFontSizePanel.refreshButtonIcon();
    }

    @Override
    public void requestInputFocus() {
        pageInputBox.requestFocus();
    }

    @Override
    public int getAppId() {
        // Same app id as the one sent with the ric requests in changeRIC.
        return 48;
    }

    @Override
    public String getAppletInfo() {
        return currentPage;
    }

    public void loadFutureList() {

        dropdownlist = DataBridge.dropDownManager.getFutureList();
    }


    public void hideButtons(){
    //      hide 3 buttons
        wholeDayButton.setVisible( false );
        amPmButton.setVisible( false );
        AHFTButton.setVisible( false );
    }

    public void showButtons(){
//      show 3 buttons
        wholeDayButton.setVisible( true );
        amPmButton.setVisible( true );
        AHFTButton.setVisible( true );

        // Highlights the button for selectedTimeRange. Any value other than 1 or 2 highlights the
        // whole-day button.
        if( selectedTimeRange == 1 ){
            wholeDayButton.setBackground( UIManager.getColor("Button.background") );
            amPmButton.setBackground(  buttonPressColor);
            AHFTButton.setBackground( UIManager.getColor("Button.background") );

        }
        else if( selectedTimeRange == 2 ){
            wholeDayButton.setBackground( UIManager.getColor("Button.background") );
            amPmButton.setBackground( UIManager.getColor("Button.background") );
            AHFTButton.setBackground( buttonPressColor );
        }else{
            wholeDayButton.setBackground(  buttonPressColor);
            amPmButton.setBackground( UIManager.getColor("Button.background") );
            AHFTButton.setBackground( UIManager.getColor("Button.background") );
        }
    }

    /**
     * Strips one trailing '*', e.g. "123.5*" gives "123.5". Null input gives "". Returns null only
     * if an exception is thrown.
     */
    private String getSettlementPriceValue( String in_value){
        try{
            String price = in_value;
            if( price != null && price.length() > 0 && price.endsWith("*")){
                price = price.substring( 0 , price.length() - 1 );
            }

            if( price == null ){
                price = "";
            }

            return price;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setInputBoxPage(String pageNo) {
        pageInputBox.setText(pageNo);
    }

    public class SetPageThread extends Thread {
        private String pageno;

        public SetPageThread(String inStr) {
            pageno = inStr;
        }

        @Override
        public void run (){
            try {
                // Polls once a second until the future list is ready. This can wait indefinitely
                // if it never becomes ready.
                while (DataBridge.dropDownManager == null || !DataBridge.dropDownManager.isFutureReady()) {
                    Thread.sleep(1000);     // wait 1 second
                }

                loadFutureList();
                setChoiceContent();

                if (pageno != null) {
                    // When the box already shows the page, setting the same text again would not
                    // register as a change. Clearing currentPage makes changePage treat it as a
                    // new page.
                    if (pageInputBox.getText().equals(pageno)) {
                        currentPage = null;
                        changePage();
                    } else {
                        pageInputBox.setText(pageno);
                    }
                }

                if (pageInputBox.isEnabled()) {
                    pageInputBox.requestFocus();
                }
            } catch (Exception e) {
                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] cannot set page : " + e + " page : " + pageno);
            }
        }
    }
 

    private String getRICByButtonType( String [] list ){

        // Same column mapping as changeRIC. Button 0 and any unknown value use column 4.
        switch( DataBridge.futuresSelectedButton ){
            case 1:
                return list[10];
            case 2:
                return list[11];
            default:
                return list[4];
        }
    }

    public void setIsMV(boolean isMV) {

        this.isMV = isMV;
    }

    public boolean getIsMV(){
        return isMV;
    }

    @Override
    public double getFontRatio(){
        return  (displayRatioX <  displayRatioY) ? displayRatioX : displayRatioY;
    }

    @Override
    public void scaleFont(int offset) {
        // The offset is stored first, so rescale() applies it with the stored ratios.
        fontSizeOffset = offset;
        rescale();
    }


    protected static void writeLog(String slog) {
        // The line is built on every call but printed only in debug mode.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][Futures] "  + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
