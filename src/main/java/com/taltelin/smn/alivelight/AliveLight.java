/*
 * Shows a market-time clock driven by comma-separated time signals from the data feed, and uses
 * the label's colour to show whether the feed is alive. extractInfo parses each packet. An
 * R10/SM/1201 signal sets hour, minute and second from the GMT hour plus 8, may move the stored
 * date forward, and starts or wakes the UpdateTime thread. The same signal may also schedule a
 * config reload and open LP panels on the stock clients. An R11/SM/1105 signal sets the calendar
 * date and re-arms the LP panel schedule. Between signals UpdateTime advances the shown seconds
 * locally, while CheckDead, started in init, switches to the error colour and asks DataBridge to
 * reconnect when CurrentSecond stays unchanged across a 25-second sleep. The clock lives in static
 * fields so the static getters expose it to other code.
 */
package com.taltelin.smn.alivelight;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoDialog;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.lp.LPManager;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AliveLight extends JApplet implements IInfoClient{

    /**
     * Prefix for Theme keys, so the font and colours are looked up as "AliveLight_clockLbl",
     * "AliveLight_error", "AliveLight_offline" and "AliveLight_online".
     */
    public static final String workspaceName = "AliveLight_";
    
    // Instances
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    /**
     * Sleep interval of CheckDead: a server signal must change CurrentSecond within this span, or
     * the clock turns to the error colour.
     */
    public static final int sleeptime = 25000; // 25000ms

    private static final int forceTimes = 3;

    /**
     * Zone used when building timestamps; it matches the +8 hour offset that extractInfo adds to
     * the server hour.
     */
    private static final String timezone = "GMT+8:00";

    /**
     * CurrentSecond changes only when a server signal arrives, while UpdateSecond is also advanced
     * locally every second by UpdateTime; CheckDead compares CurrentSecond, so local ticking
     * cannot hide a silent feed.
     */
    public static String CurrentSecond = "00";
    public static String UpdateSecond = "00";
    public static String CurrentHour = "00";
    public static String CurrentMin = "00";
    /**
     * The starting date comes from the JVM clock through the Date getters (years counted from
     * 1900, months from 0), until an R11 signal replaces it or a night signal shifts it.
     */
    private static int CurrentYear = new Date().getYear() + 1900;
    private static int CurrentMonth = new Date().getMonth() + 1;
    private static int CurrentDate = new Date().getDate();
    /**
     * Set only by R10 signals, so it stays 0 until the first one arrives.
     */
    private static long CurrentTimestamp = 0;
    // True once the stored date has been moved to the next day for the current 00-07 market-hour window.
    private static boolean dateShifted = false;

    /**
     * Its foreground colour doubles as the connection state: UpdateTime ticks only while it equals
     * clrLabelOnline, and CheckDead reconnects only when it is not already clrLabelError.
     */
    public JLabel lblClock;

    private UpdateTime updateTime;
    private Thread checkDead;

    public int forceArrowInfoBar = 0;

    // InfoDialog
    private Dimension dialogSize;
    private Dimension screenSize;
    private InfoDialog infoDialog = null;

    /**
     * Starts true, so if the first signals fall in the 20:00–05:59 window no reload is scheduled;
     * a daytime hour (06–19) must first clear it.
     */
    private static boolean reloadAppConfigTriggered = true; 

    // Colour Instances
    public static Color clrLabelBackground, clrLabelError, clrLabelOffline, clrLabelOnline;
    public static Font ENfont;
		
    // Others
    private static boolean firstTimeResponse = true;

    private static final int Width = 800;

    /**
     * @return String representation of current market time in HH:MM:SS
     */
    public String getTime() {
        // Returns the label text, which carries the locally advanced UpdateSecond rather than the
        // last server second.
        return lblClock.getText();
    }

    /**
     * @return true if current market time is afternoon
     */
    public static boolean isAfternoon() {
        // CurrentHour holds the zero-padded market hour "00" to "23", so 12 and above counts as
        // afternoon.
        return (Integer.parseInt(CurrentHour) >= 12);
    }

    /**
     * @return (int) Current QExchange Calendar Time Year
     */
    public static int getCurrentYear(){
        return CurrentYear;
    }

    /**
     * @return (int) Current QExchange Calendar Time Month
     */
    public static int getCurrentMonth(){
        return CurrentMonth;
    }

    /**
     * @return (int) Current QExchange Calendar Time Date
     */
    public static int getCurrentDate(){
        return CurrentDate;
    }


    /**
     * @return String representation of Current Hour
     */
    public static String getCurrentHour(){
        return CurrentHour;
    }

    /**
     * @return String representation of Current Min
     */
    public static String getCurrentMin(){
        return CurrentMin;
    }

    /**
     * @return String representation of Current Second
     */
    public static String getCurrentSecond(){
        return CurrentSecond;
    }

    /**
     * @return String representation of Current (in) Time (HH:MM:SS)
     */
    public static String getCurrentTime(){
        // Uses CurrentSecond from the last server signal, unlike the label, which shows
        // UpdateSecond.
        return (CurrentHour + ":" + CurrentMin + ":" + CurrentSecond);
    }

    public static String getUpdateSecond(){
        return UpdateSecond;
    }

    /**
     * @return Time of the last server time signal as a UNIX Timestamp
     */
    public static long getCurrentTimestamp(){
        return CurrentTimestamp;
    }

    /**
     * @return Current time as a UNIX Timestamp including the locally advanced seconds
     */
    public static long getUpdateTimestamp(){
        // Calendar.set does not clear the millisecond field from getInstance, so the result
        // carries the current millisecond fraction.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(AliveLight.timezone));
        // Calendar months are 0-based, hence the minus 1; UpdateSecond is used in place of
        // CurrentSecond.
        c.set(CurrentYear, CurrentMonth - 1, CurrentDate, Integer.parseInt(CurrentHour), Integer.parseInt(CurrentMin), Integer.parseInt(AliveLight.UpdateSecond));
        return c.getTimeInMillis();
    }


    /**
     * Keeps the clock alive from the time signal of the data feed.
     * 
     * Special Features on the clock label:
     * - Alt + click shows the system information dialog
     * - Ctrl + click switches debug mode on/off
     * - Shift + click switches development mode on/off
     * - Ctrl + Shift + click shows the status trading view charts
     */
	

    public void init() {

        // Initialize Components
        initComponents();
        
        // Must run after initComponents, because rescale sets the font of lblClock.
        rescale();		// Rescale Components
        loadColorScheme();

        // Get Screen Size
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // ------------------------------------------------------
        // This is the Dead checking thread, which uses a timer to check if the datafeed stop broadcasting (Dead) in the long enough time.
        // If thread founded dead, means something happend. Just Reconnect to the Server
        // ------------------------------------------------------
            
        this.checkDead = new Thread(new CheckDead());
        
        // Start Check dead every 25s
        this.checkDead.start();
    }

    /**
     * Re-applies the stored ratios; dsReady calls this after the data stream becomes ready.
     */
    public void rescale(){
        rescale(this.displayRatioX, this.displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY){
        // The applet is hidden while the font changes and shown again after validate() has laid
        // out the label with the new size.
        this.setVisible(false);

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        // Ratios above 2 are capped at 2; others are divided by 1.3, so 1.3 gives 1.0, 1.95 gives
        // 1.5 and 3 gives 2.
        double fontRatio = (displayRatioX > 2)? 2 : (displayRatioX / 1.3);
        AliveLight.ENfont = Theme.getFont(workspaceName + "clockLbl", fontRatio);

        this.lblClock.setFont(AliveLight.ENfont);

        this.validate();
        this.setVisible(true);
    }

    public void loadColorScheme(){

        AliveLight.clrLabelBackground   = Theme.getColor("Common_objHeader_bg1");
        AliveLight.clrLabelError        = Theme.getColor(AliveLight.workspaceName + "error");
        AliveLight.clrLabelOffline      = Theme.getColor(AliveLight.workspaceName + "offline");
        AliveLight.clrLabelOnline       = Theme.getColor(AliveLight.workspaceName + "online");

        this.getContentPane().setBackground(AliveLight.clrLabelBackground);
        this.lblClock.setBackground(AliveLight.clrLabelBackground);
        // The label starts in the online colour, so UpdateTime may tick as soon as the first
        // signal arrives.
        this.lblClock.setForeground(AliveLight.clrLabelOnline);

    }

    /**
     * After Loading of the Applet
     */
    public void start() {
        // Registers before any request; if the stream is not ready yet, the request is sent later
        // from dsReady.
        this.setInfoClient();

        // If DataBridge Alr Ready
        if (DataBridge.checkInStreamReady())
        {
            this.requestData();
        }
    }

    /**
     * The ready flag is not checked: every call rescales, reloads the theme colours and requests
     * data again.
     */
    public void dsReady(boolean ready)
    {
        rescale();
        loadColorScheme();
        this.requestData();
    }

    private void setInfoClient()
    {
        DataBridge.setInfoClient(this, this.getAppId());
    }

    public void requestData(){
        // Both payload arguments are null, so only the app id identifies this request.
        DataBridge.sendRequest(null, null, this.getAppId());
    }

    private void initComponents() {

        // Initiate some Common Components
        AliveLight.CurrentSecond = "00";

        // Initiate Layout
        lblClock = new JLabel("");
        
        // --- Adding items into the Panel ---
        setLayout(new GridBagLayout());

        // This has 2 purpose: 
        // 1. Display the current time
        // 2. Show the connection state by its colour (online / error)

        lblClock.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(lblClock, gridBagConstraints);

        lblClock.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The modifiers are compared for exact equality, so an extra held key matches no
                // branch; Ctrl+Alt+click, for example, does nothing.
                if (evt.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.ALT_MASK) {
                    // Show promptDialog
                    promptDialog();
                } else if (evt.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK){
                    // Change from Debug Mode
                    DataBridge.setDebugMode(!DataBridge.isDebugMode());
                } else if (evt.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK){
                    // Change Mode
                    DataBridge.setDevelopMode(!DataBridge.isDevelopMode());
                } else if (evt.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK) {
                    SMP.showStatusTradingViewCharts();
                }
            }
        });
    }
    
    //----------------
    // extractInfo
    //----------------
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {

        // The whole buffer is decoded with the platform default charset before it is tokenized.
        String receivedMessage = new String(contentbuffer);
        String MsgId = null;
        String item = null;
        char msgType = ' ';
        String fid = null;
        String hour = null;
        String min = null;
        String second = null;

        boolean dataOK = false;

        try {
            StringTokenizer st = new StringTokenizer(receivedMessage, ",");            
            // Needs at least six tokens: MsgId, "type=item", fid, and three numbers, which are
            // hour, minute and second for R10 or year, month and day for R11, e.g. "R10…, R=SM,
            // 1201, 17, 05, 42". Shorter messages leave dataOK false and reach only the debug log
            // branch.
            if (st.countTokens() > 5) {
                MsgId = st.nextToken().trim();                            
                item = st.nextToken().trim();
                // The type is the first character of the second token and the item is the text
                // after "=", so "R=SM" yields 'R' and "SM"; without "=", indexOf gives -1 and the
                // whole token stays.
                msgType = item.charAt(0);
                item = item.substring(item.indexOf("=")+1).trim();
                fid = st.nextToken().trim();
                hour = st.nextToken().trim();
                min = st.nextToken().trim();
                second = st.nextToken().trim();
                dataOK = true;
            }
        } catch (Exception e) {
            dataOK = false;
            if ( DataBridge.isDebugMode() ){
                AliveLight.writeLog("tokenizer exception:" + e + " receivedMessage=" + receivedMessage);
                e.printStackTrace();
            }
        }

        // Standard Signal Process.
        if (dataOK && MsgId.startsWith("R10") && item.equals("SM") && fid.equals("1201")) {
            
            // Calculate Time
            try
            {
                // Only 'R' signals may shift the date; other types only set the time.
                if (msgType == 'R') {
                    // The server hour is GMT, and adding 8 gives market time. An 'R' signal with
                    // market hour 00-07 (GMT 16-23) moves the stored date one day forward, once per window.
                    if ( (Integer.parseInt(hour)+8) % 24 < 8 && !dateShifted ){
                        // Update QExchange Time
                        Date today = new Date(CurrentYear - 1900, CurrentMonth - 1, CurrentDate);
                        // Adding one day in milliseconds lets Date handle month and year rollover,
                        // e.g. 31/12 becomes 1/1 of the next year.
                        Date tomorrow = new Date(today.getTime() + 86400000);

                        CurrentYear = tomorrow.getYear() + 1900;
                        CurrentMonth = tomorrow.getMonth() + 1;
                        CurrentDate = tomorrow.getDate();
                        // Stops later signals in the same night window from shifting again; e.g.
                        // server hour 17 gives (17+8)%24 = 1, which shifts once, and the flag
                        // clears at the first signal with market hour 8 or more.
                        dateShifted = true;
                    }
                    else if ( (Integer.parseInt(hour)+8) % 24 >= 8 ){
                        // Clearing the flag re-arms the shift for the next night window.
                        dateShifted = false;
                    }
                }

                // Update Time with "Server Time"
                CurrentSecond = second;
                UpdateSecond = second;
                // Server hour "17" becomes "1" and then "01" after padding, and "3" becomes "11";
                // minute and second are stored as received, without padding.
                CurrentHour = "" + (Integer.parseInt(hour)+8)%24;
                CurrentMin = min;
                if ((Integer.parseInt(hour)+8) % 24 < 10) {
                    CurrentHour = "0" + CurrentHour;
                }

                // Update Label in UI
                lblClock.setText("" + CurrentHour + ":" + CurrentMin + ":" + CurrentSecond);

                Calendar c = Calendar.getInstance(TimeZone.getTimeZone(AliveLight.timezone));
                c.set(CurrentYear, CurrentMonth - 1, CurrentDate, Integer.parseInt(CurrentHour), Integer.parseInt(CurrentMin), Integer.parseInt(CurrentSecond));
                // The timestamp is built in GMT+8 from the stored market date and the new time.
                CurrentTimestamp = c.getTimeInMillis();

                // Update Color:
                if (!(lblClock.getForeground().equals(AliveLight.clrLabelOnline))) {
                    // Update Colors
                    lblClock.setForeground(AliveLight.clrLabelOnline);
                    this.setBackground(AliveLight.clrLabelOnline);
                }
                        
                // Wake the running UpdateTime thread, or start it on the first signal
                if (this.updateTime != null) {
                    this.updateTime.wakeup();
                } else {
                    this.updateTime = new UpdateTime();
                    this.updateTime.setPriority(Thread.MAX_PRIORITY);
                    this.updateTime.start();
                }

            } catch (Exception e) {
                AliveLight.writeLog("R10 Dead:" + e);
            }

            
            /////////////// Start Reload AppConfig Thread ///////////////
            try {
                // The reload window is market hour 5 or earlier, or 20 and later; e.g. a signal at
                // 19:59 clears the flag, the first one at 20:00 starts one reload thread, and
                // later night signals do nothing until 06:00.
                int h = (Integer.parseInt(hour)+8)%24;
                if ( h > 5 && h < 20){
                    // It's not reloading config time
                    this.reloadAppConfigTriggered = false;
                } else if (!this.reloadAppConfigTriggered){
                    // Create thread to reload App Config
                    this.reloadAppConfigTriggered = true;
                    Thread reloadThread = new ReloadAppConfigThread();
                    reloadThread.start();
                } 
            } catch (Exception e){
                AliveLight.writeLog("error occur when setup thread for reload App Config:" + e);
            }

            ///////////// Issuer Focus Show Panel Flag ////////////
            try {
                // The key is "HHMM" from the padded hour and the minute as received, e.g. "0930".
                String time = AliveLight.this.CurrentHour + AliveLight.this.CurrentMin;
                
                // A FALSE entry marks a pending display time; showing the panels and storing TRUE
                // makes each time fire only once until an R11 signal resets the schedule.
                Boolean trigered = (Boolean) LPManager.LPPanelDisplaySchedule.get(time);
                
                
                if (trigered != null && trigered == Boolean.FALSE) {
                    // The clients under ids 24 and 2 are cast to their panel types. If the cast or
                    // the show call throws, the catch below skips the TRUE mark, so the next
                    // signal in the same minute tries again.
                    IInfoClient infoClient = DataBridge.getInfoClient(24);       
                    
                    if (infoClient != null) {
                        ((SingleStockWarrantPower)infoClient).showLPPanel(true);
                    }
                    
                    infoClient = DataBridge.getInfoClient(2);       
                    if (infoClient != null) {
                        ((SingleStock)infoClient).showLPPanel(true);
                    }
                    
                    LPManager.LPPanelDisplaySchedule.put(time, Boolean.TRUE);
                                            
                } else {
                    // The "E"-prefixed key is checked only when the plain key is absent or already
                    // TRUE; firing it also marks the plain key as done.
                    trigered = (Boolean) LPManager.LPPanelDisplaySchedule.get("E" + time);
                    
                    if(trigered != null && trigered == Boolean.FALSE){
                        IInfoClient infoClient = DataBridge.getInfoClient(24);               
                        
                        if (infoClient != null) {
                            ((SingleStockWarrantPower)infoClient).showLPPanel(true);
                        }
                        
                        infoClient = DataBridge.getInfoClient(2);       
                        if (infoClient != null) {
                            ((SingleStock)infoClient).showLPPanel(true);
                        }
                        
                        LPManager.LPPanelDisplaySchedule.put(time, Boolean.TRUE);  
                        LPManager.LPPanelDisplaySchedule.put("E" + time, Boolean.TRUE);  
                    }
                }
            } catch (Exception e) {
                System.out.println("[AliveLight] error occur when checking if show Issuer Focus Panel at MTC area:" + e);
                e.printStackTrace();
            }

        } else if (dataOK && MsgId.startsWith("R11") && item.equals("SM") && fid.equals("1105")) {
            
            try {
                // For R11 the three numeric fields, read into hour, min and second, hold year,
                // month and day.
                AliveLight.CurrentYear = Integer.parseInt(hour);
                AliveLight.CurrentMonth = Integer.parseInt(min);
                AliveLight.CurrentDate = Integer.parseInt(second);
                // Clears the shift flag, so the next 'R' signal in the 00–07 window moves this
                // date forward once.
                dateShifted = false;
            } catch (Exception e){
                // Recalculate time again
                CurrentYear = new Date().getYear() + 1900;
                CurrentMonth = new Date().getMonth() + 1;
                CurrentDate = new Date().getDate();
            }

            ////////// DataBridge Check LP Disclaimer ///////////
            try {
                // Skipped on the first R11 response after start or after resetFirstTimeResponse.
                if ( DataBridge.LPManager_2 != null && !firstTimeResponse ) {
                    DataBridge.LPManager_2.checkAllDisclaimerDate();
                }
            } catch (Exception e){
                if (DataBridge.isDebugMode()) {
                    AliveLight.writeLog("error occur on checking LP Disclaimer");
                }
            }

            ////////// Issuer Focus Panel Flag ////////////
            try {
                if ( firstTimeResponse == false ){
                    // Reset All to False
                    Iterator i = LPManager.LPPanelDisplaySchedule.keySet().iterator();
                    while(i.hasNext()){
                        LPManager.LPPanelDisplaySchedule.put(i.next(), Boolean.FALSE);
                    }
                }
            } catch (Exception e){
                if (DataBridge.isDebugMode()) {
                    AliveLight.writeLog("error occur on reset Issuer Focus panel display flag");
                }
            }

            // Cleared only after both steps, so only the first R11 response skips them.
            firstTimeResponse = false;

        } else if ( DataBridge.isDebugMode() && !DataBridge.isDevelopMode() ){
            AliveLight.writeLog("Else data. receivedMessage=" + receivedMessage.trim());
        }
    }
    
    public static void resetFirstTimeResponse(){
        firstTimeResponse = true;
    }
    

    /**
     * Kills both threads with Thread.stop and drops them; CheckDead is created only in init, while
     * UpdateTime comes back with the next R10 signal.
     */
    public void stop() {

        if (DataBridge.isDebugMode()) {
             AliveLight.writeLog("stop()");
        }
        // Stop Update Time
        if (this.updateTime != null) {
            if (DataBridge.isDebugMode()) {
                 AliveLight.writeLog("stop() - stop updateTime");
            }
            this.updateTime.stop();
            this.updateTime = null;
        }

        if (this.checkDead != null) {
            if (DataBridge.isDebugMode()) {
                 AliveLight.writeLog("stop() - stop checkDead");
            }
            this.checkDead.stop();
            this.checkDead = null;
        }
    }

    /**
     * Changes the value that CheckDead compares, so an external write counts as a heartbeat.
     */
    public void setCurrentSecond(String inValue) {
        AliveLight.CurrentSecond = inValue;
    }

    public int getAppId(){
        return 9;
    }

    public void setLocale(int id_Locale){

    }
    
    // Create InfoDialog
    public void promptDialog() {

        // Collects the title, version, system properties and DataBridge connection details; the
        // session id and the stored market date are added only in debug mode.
        String title = SMP.getConfig("jnlp.print_title");
        String sysinfo = title + " " + DataBridge.getVersion() + "\n";

        sysinfo = sysinfo + System.getProperty("os.name") + " [" + System.getProperty("os.version") + "]" + "\n";
        sysinfo = sysinfo + "Java Version  [" + System.getProperty("java.version") + "]" + "\n";

        // Start Time
        String dump = DataBridge.getStartTime();
        sysinfo = sysinfo + "Start Time  [" + ((dump != null) ? dump : "unknown") + "]" + "\n";

        // Server Name
        dump = DataBridge.getServerName();
        sysinfo = sysinfo + "ISServer [" + ((dump != null) ? dump : "unknown") + "]" + "\n";

        // UserName
        dump = DataBridge.getUserID();
        sysinfo = sysinfo + "User ID [" + ((dump != null) ? dump : "unknown") + "]" + "\n";

        // Proxy
        if (DataBridge.proxyName != null) {
            sysinfo = sysinfo + "Proxy [" + DataBridge.proxyName + "]" + "\n";
            sysinfo = sysinfo + "Proxy Port [" + DataBridge.proxyPort + "]" + "\n";
        }

        // Connection Method
        if (DataBridge.logonMethod != null) {
            sysinfo = sysinfo + "Connection Type  [" + DataBridge.logonMethod + "]" + "\n";
        }

        if (DataBridge.debugMode) {
            // Session ID
            sysinfo = sysinfo + "Session ID [" + DataBridge.getSessionID() + "]" + "\n";
            sysinfo = sysinfo + "Current Date [" + AliveLight.CurrentDate + "/" + AliveLight.CurrentMonth + "/" + AliveLight.CurrentYear + "]" + "\n";
        }

        //  Connection Sequence
        sysinfo = sysinfo + "Connection Sequence Number [" + DataBridge.getConnectionSequenceNo() + "]" + "\n";

        // configuration information, like those in config file
        sysinfo = sysinfo + "List Config Vesion [" + Resources.listMap.get("listConfig_version") + "]" + "\n";

        // The dialog is created once and reused, and its size is taken at creation for centring.
        if (this.infoDialog == null) {
            this.infoDialog = new InfoDialog(SMNUtil.getFrame(this), true, title);
            this.dialogSize = this.infoDialog.getSize();
        }

        this.infoDialog.setText(sysinfo);
        // Centres on screen, e.g. a 1920-wide screen and a 400-wide dialog give x = 760.
        this.infoDialog.setLocation((screenSize.width - dialogSize.width) / 2,(screenSize.height - dialogSize.height) / 2);
        this.infoDialog.setDialogVisible(true, 160, 40);
    }
    
    /**
     * Waits a random delay of under 10 hours, then calls DataBridge.reloadAppConfig. The seed
     * mixes the current time with the user ID, so clients started in the same millisecond still
     * pick different delays.
     */
    public class ReloadAppConfigThread extends Thread {
        public void run() {
            try {
                String i = DataBridge.getUserID();
                int id = 0;

                for (int c = 0; c < i.length(); c++) {
                    // Sums the character codes, e.g. "ab" gives 97 + 98 = 195.
                    id += i.charAt(c);
                }

                Random ran = new Random(System.currentTimeMillis() + id);

                long num = ran.nextLong();

                // Negative values are flipped before the remainder limits the delay.
                if (num < 0) {
                    num *= -1;
                }
                
                // 0 ~ 10 hours
                num %= (10*3600*1000);
                
                // Uses the default time zone, and only for the logged due time.
                Calendar c = Calendar.getInstance();
                
                // The delay is below 36,000,000 ms, so the int cast keeps its value.
                c.add(Calendar.MILLISECOND, (int)num);

                writeLog("start reload Config in " + num + " msec (at " + c.getTime() + ")");

                // The reload runs only after the full delay, on this thread.
                Thread.sleep(num);
                
                DataBridge.reloadAppConfig();

                writeLog("reload config finished");
            } catch (Exception e){
                writeLog("reloadAppConfig exception");
                e.printStackTrace();
            }
        }
    }

    // UpdateTime Thread
    public class UpdateTime extends Thread {

        public int second;
        /**
         * Monitor that wakeup notifies when a server signal arrives.
         */
        private final Object sendevent = new Object();
        /**
         * Marks that the last wait ended because of a server signal, so that round skips the local
         * tick, since extractInfo has already set the label.
         */
        private boolean justNotify = false;

        public void wakeup() {
            // The flag is set before notify, so even if the thread is not waiting at that moment,
            // its next round still skips one tick.
            this.justNotify = true;
            synchronized (sendevent) {
                this.sendevent.notify();
            }
        }

        public void run() {
            do {
                try {
                    synchronized (sendevent) {
                        // Waits until the next wall-clock second boundary, e.g. at 12.340 s it
                        // waits 660 ms; a notify from wakeup can end the wait sooner.
                        long millisWithinSecond = System.currentTimeMillis() % 1000l;
                        this.sendevent.wait(1000l - millisWithinSecond);
                    }
                } catch (Exception e) {
                    AliveLight.writeLog("[UpdateTime]wait(1000) Error:" + e);
                }

                if (!this.justNotify) {
                    // Ticks only in the online colour, so once CheckDead shows the error colour
                    // the display freezes until a signal arrives.
                    if (lblClock.getForeground().equals(AliveLight.clrLabelOnline)) {
                        try {
                            // Check Second
                            second = Integer.parseInt(AliveLight.UpdateSecond);
                            second = second + 1;

                            if (second >= 60) {
                                // Do Check Minute

                                if (Integer.parseInt(AliveLight.CurrentMin) + 1 >= 60) {
                                    // Do Check Hour

                                    AliveLight.CurrentHour = ""
                                        + (Integer.parseInt(AliveLight.CurrentHour) + 1)
                                            % 24;
                                    if (Integer.parseInt(AliveLight.CurrentHour) % 24 < 10) {
                                        AliveLight.CurrentHour = "0" + AliveLight.CurrentHour;
                                    }

                                    if (Integer.parseInt(CurrentHour) == 0) {
                                        // Do Check DATE

                                        // Proceed Date
                                        Date today = new Date(AliveLight.CurrentYear - 1900, AliveLight.CurrentMonth - 1, AliveLight.CurrentDate);
                                        Date tomorrow = new Date(today.getTime() + 86400000);
                                        AliveLight.CurrentYear = tomorrow.getYear() + 1900;
                                        AliveLight.CurrentMonth = tomorrow.getMonth() + 1;
                                        AliveLight.CurrentDate = tomorrow.getDate();
                                        // Set so that the next night 'R' signal does not move the
                                        // date a second time.
                                        dateShifted = true;
                                    }
                                }

                                // Reset Minute 
                                AliveLight.CurrentMin = "" + (Integer.parseInt(AliveLight.CurrentMin) + 1) % 60;
                                if (Integer.parseInt(AliveLight.CurrentMin) % 60 < 10) {
                                    AliveLight.CurrentMin = "0" + AliveLight.CurrentMin;
                                }
                            }

                            AliveLight.this.UpdateSecond = "" + (second) % 60;
                            // Pads single digits, e.g. 7 becomes "07".
                            if (Integer.parseInt(AliveLight.UpdateSecond) % 60 < 10) {
                                AliveLight.this.UpdateSecond = "0" + AliveLight.UpdateSecond;
                            }

                            lblClock.setText( "" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.UpdateSecond);

                        } catch (Exception e) {
                            AliveLight.writeLog("Update Time error:" + e);
                        }
                    }
                } else {
                    this.justNotify = false;
                }
                
            } while (true);
        }
    }
    
    // Get GMTTime
    public Date getGMTTime() {
        
        // Builds the market time in the JVM's local zone from the stored fields and the last
        // server second, then subtracts 8 hours in milliseconds, so 09:30 gives 01:30.
        Date today = new Date(AliveLight.CurrentYear - 1900, AliveLight.CurrentMonth - 1, AliveLight.CurrentDate);
        
        try {
            today.setHours(Integer.parseInt(AliveLight.CurrentHour));
            today.setMinutes(Integer.parseInt(AliveLight.CurrentMin));
            today.setSeconds(Integer.parseInt(AliveLight.CurrentSecond));
        } catch (Exception e) {
            AliveLight.writeLog("getGMTTime error:" + e);
        }
        
        return new Date(today.getTime() - 28800000);
    }
    
    // Deadd check timer
    public class CheckDead implements Runnable {

        /**
         * Holds the CurrentSecond seen at the previous check; starting as "" means the first check
         * never matches.
         */
        public String LastSecond = "";
        private int gcCounter = 0;

        public void run() {
            // Runs every 25s and checks whether the time signal has changed since the last check

            do {
                
                try {
                    Thread.sleep(AliveLight.sleeptime);
                } catch (Exception e) {
                    AliveLight.writeLog("[CheckDead]Thread.sleep(" + AliveLight.sleeptime + ") Error:" + e);
                }

                // Traced: the last signal set the second to "15" and none came during the next 25
                // s, so the values match and the error colour is set. The not-already-error test
                // limits the reconnect attempt to the moment the clock turns to the error colour.
                if (LastSecond.equals(CurrentSecond) && !lblClock.getForeground().equals(AliveLight.clrLabelError)) {
                    
                    // No heart beat since the last check: display error colors
                    lblClock.setForeground(AliveLight.clrLabelError);
                    AliveLight.this.setBackground(AliveLight.clrLabelError);

                    // Reconnects only when DataBridge reports the stream ready; otherwise it only
                    // logs.
                    if (DataBridge.checkDSReady()){
                        // Write Log
                        AliveLight.writeLog("No heart beat --> reconnect");
                        // Reconnect
                        DataBridge.reconnect();
                    } else {
                        // Write Log
                        AliveLight.writeLog("Still dead, no need to reconnect");
                    }
                }

                this.gcCounter++;

                // 36 rounds of 25 s make 900 s, i.e. 15 minutes between GC requests.
                if (this.gcCounter >= 36) {
                    // 15 mins is enough for GC
                    System.gc();
                    this.gcCounter = 0;
                }

                // Stored after the check, so the next round compares against this round's value.
                LastSecond = CurrentSecond;

            } while (true);
        }
    }

    /**
     * Prefixes the formatted time and thread name; output appears only in debug mode, so outside
     * it every writeLog call is silent.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() 
            + "][" + Thread.currentThread().getName() 
            + "\t][AliveLight] " + slog;


        // Going to Print
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
