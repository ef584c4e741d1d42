/*
 * Runs the JavaFX login dialog. It fills localized labels and choice boxes, loads an optional
 * header image from a configured URL, and restores remembered preferences and credentials from a
 * temp.bin file under SMP.USER_PATH. It then submits the credentials to the configured login URL.
 * A successful reply copies the user id, session id and package id into system properties, and the
 * package id is mapped through fixed switch tables to feature flags. saveValues writes the file
 * that readSavedValue parses line by line in a fixed order, and the static encryptedContent it
 * leaves behind lets reLogin log in again without the dialog.
 */
package com.taltelin.smn.client;

import com.taltelin.g2smp.common.InfoDesEncrypter;
import com.taltelin.smn.InfoLogonPanel;
import com.taltelin.smn.SMP;
import com.taltelin.smn.client.utils.Utils;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.LayoutNode;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.StageStyle;
import javafx.util.Callback;

/**
 * Controller for the login FXML view; the FXML loader fills the annotated fields, and init must
 * run after that because it touches every control.
 */
public class LoginController implements DialogController {
    private static final String AGREE_STRING = "Agree";
    private static final String SHOW_USER_GUIDE_STRING = "ShowUserGuide";
    /**
     * Indexed by DataBridge.getLocale() to pick the text shown in the loading popup after a
     * successful login.
     */
    private static final String[] STARTUP_MSG_STR = SMP.getStartupMsgStr();
    private static int packageId = -1;
    private static boolean isSaveUserPwd = false;
    private static boolean isSaveUserPref = false;
    /**
     * Holds the last encrypted credential line built by saveValues; reLogin decrypts it, so it
     * stays empty until a login with a save box ticked has happened in this run.
     */
    private static String encryptedContent = "";
    /**
     * Shared by openURL, initHeaderImage and disconnectURL; being static, it is shared by every
     * instance of the controller.
     */
    private static java.io.InputStream is;
    private static BufferedInputStream bis;
    
    private FXMLDialog dialog;
    /**
     * Key for the outer layer of the saved credential line and the tail of the inner key; reLogin
     * uses a local with the same value, and the two must match or lines written here cannot be
     * read there.
     */
    private String pass = "AFESMPro";

    @FXML Label header;
    @FXML Label header1;
    @FXML TextField username;
    @FXML TextField password;
    @FXML private ChoiceBox<String> languageBox;
    @FXML private ChoiceBox<String> layoutBox;
    @FXML private Label usernameLabel;
    @FXML private Label passwordLabel;
    @FXML private Label layoutLabel;
    @FXML private Label languageLabel;
    @FXML private CheckBox savePrefBox;
    @FXML private CheckBox savePwdBox;
    @FXML private CheckBox i_Agree;
    @FXML private CheckBox showUserGuide;
    @FXML private Button loginButton;
    @FXML private Button resetButton;
    @FXML private ImageView headerImageView;
    @FXML private Hyperlink serviceDiagnosticLink;
    /**
     * Replaced by the localized text in setLanguage and passed on when the diagnostic link is
     * clicked.
     */
    private String serviceDiagnosticLinkText = "Service Diagnostic";

    @Override
    public void setDialog(FXMLDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void addContent(Node node) {
    }

    @Override
    public void close() {
    }

    @Override
    public void setInfo(String s) {
    }

    @Override
    public void setOnSubmit(Callback<Class<?>, Object> callback) {
    }

    /**
     * Defaults are selected before readSavedValue so saved values override them, and listeners are
     * attached last so restoring saved selections fires none of them; that is why readSavedValue
     * applies side effects such as setLanguage and the login button state itself.
     */
    public void init() {
        languageBox.setItems(FXCollections.observableArrayList(InfoLogonPanel.CBB_LOCALE));
        // Starts with the layout names of locale index 0; setLanguage swaps in the list for
        // another locale.
        layoutBox.setItems(FXCollections.observableArrayList(InfoLogonPanel.CBB_LAYOUT[0]));
        languageBox.getSelectionModel().select(0);
        layoutBox.getSelectionModel().select(0);
        showUserGuide.setSelected(DataBridge.showUserGuide);

        initHeaderImage();

        readSavedValue();
        addListener();
    }
    
    /**
     * Tries at most twice to fetch the image, and does nothing when the config key is missing or
     * empty.
     */
    private void initHeaderImage() {
        String strHeaderImageLink = SMP.getConfig("jnlp.logonHeaderImageLink");
        
        if(strHeaderImageLink != null && !strHeaderImageLink.equals("")) {
            boolean connectSuccess = false;
            int tryCount = 0;
            int maxTryCount = 2;
            
            // Ends after the first attempt that opens a stream, or after the second failure.
            while(!connectSuccess && tryCount<maxTryCount) {
                try {
                    tryCount++;
                    openURL(strHeaderImageLink);
                    connectSuccess = true;
                }
                catch(Exception e) {
                    writeLog("Connection Failed: " + e);
                    // Closes any stream left from the failed attempt before the next try.
                    disconnectURL();
                }

                // Image(InputStream) reads the whole stream while being constructed, so closing it
                // right after is fine.
                if(bis != null) {
                    headerImageView.setImage(new Image(bis));
                    disconnectURL();
                }
            }
        }
    }
    
    /**
     * Opens a no-cache connection and wraps its stream in bis; any failure is rethrown, so
     * initHeaderImage counts it as a failed attempt.
     */
    public void openURL(String sUrl) throws Exception {
        try {
            is = null;                
            URL url_to_open = new URL(sUrl);
            java.net.URLConnection httpConn = url_to_open.openConnection();
            
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.connect();
            
            is = httpConn.getInputStream();
            bis = new BufferedInputStream(is);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Closes the buffered stream, then the raw one; errors are only logged, never thrown, so it
     * can be called from a catch block.
     */
    private void disconnectURL() {
        try {if (bis!=null) bis.close();} 
        catch (Exception e) {
            writeLog("close input stream reader : "+ e);
        }
        
        try {if (is!=null) is.close();} 
        catch (Exception e) {
            writeLog("close input stream : "+ e);
        }
    }

    /**
     * The index selects one entry from each parallel InfoLogonPanel array, so every array needs an
     * entry for each position in CBB_LOCALE.
     */
    private void setLanguage(Number newv) {
        usernameLabel.setText(InfoLogonPanel.LBL_USERID[newv.intValue()]);
        passwordLabel.setText(InfoLogonPanel.LBL_PASSWORD[newv.intValue()]);
        layoutLabel.setText(InfoLogonPanel.LBL_LAYOUT[newv.intValue()]);
        header.setText(InfoLogonPanel.LBL_WELCOME[newv.intValue()]);
        header1.setText(InfoLogonPanel.LBL_DISCLAIMER[newv.intValue()]);
        languageLabel.setText(InfoLogonPanel.LBL_LOCALE[newv.intValue()]);
        i_Agree.setText(InfoLogonPanel.LBL_I_AGREE[newv.intValue()]);
        showUserGuide.setText(InfoLogonPanel.LBL_SHOW_USER_GUIDE[newv.intValue()]);
        savePrefBox.setText(InfoLogonPanel.LBL_SAVE_PREF[newv.intValue()]);
        savePwdBox.setText(InfoLogonPanel.LBL_SAVE_PWD[newv.intValue()]);
        loginButton.setText(InfoLogonPanel.BTN_SUBMIT[newv.intValue()]);
        resetButton.setText(InfoLogonPanel.BTN_RESET[newv.intValue()]);
        serviceDiagnosticLinkText = InfoLogonPanel.TXT_SERVICE_DIAGNOSTIC[newv.intValue()];
        serviceDiagnosticLink.setText(serviceDiagnosticLinkText);

        // Replacing the items may drop the selection, so the layout index is remembered and
        // reapplied to the list in the new language.
        int selectedIndex = layoutBox.getSelectionModel().getSelectedIndex();
        layoutBox.setItems(FXCollections.observableArrayList(InfoLogonPanel.CBB_LAYOUT[newv.intValue()]));
        layoutBox.getSelectionModel().select(selectedIndex);
        
        // The workbench gets the same locale index as the dialog.
        WorkbenchManager.setLocale(newv.intValue());
    }

    /**
     * Each listener mirrors a control into shared static state that the rest of the program reads
     * after login.
     */
    private void addListener() {
        languageBox.getSelectionModel().selectedIndexProperty().addListener((ObservableValue<? extends Number> ov, Number oldv, Number newv) -> {
            if (oldv != newv) {
                setLanguage(newv);
            }
        });
        layoutBox.getSelectionModel().selectedIndexProperty().addListener((ObservableValue<? extends Number> ov, Number oldv, Number newv) -> {
            if (oldv != newv) {
                // Only the second layout entry (index 1) turns the rise/fall colour logic on;
                // index 0 or no selection turns it off.
                DataBridge.setRiseFallColorLogic(newv.intValue() == 1);
            }
        });
        i_Agree.selectedProperty().addListener((ObservableValue<? extends Boolean> ov, Boolean oldv, Boolean newv) -> {
            if (oldv != newv) {
                // The login button stays disabled until the agreement box is ticked.
                loginButton.setDisable(!newv);
            }
        });
        showUserGuide.selectedProperty().addListener((ObservableValue<? extends Boolean> ov, Boolean oldv, Boolean newv) -> {
            if (oldv != newv) {
                DataBridge.showUserGuide = newv;
            }
        });
        savePrefBox.selectedProperty().addListener((ObservableValue<? extends Boolean> ov, Boolean oldv, Boolean newv) -> {
            if (oldv != newv) {
                SMP.savePref = newv;
            }
        });
    }

    /**
     * Saves the current workbench layout as JSON, persists and reloads the user config, and clears
     * the workbench. It then logs in again with the credentials decrypted from encryptedContent
     * and opens a fresh main screen on success.
     */
    public static void reLogin() {
        LayoutNode root = WorkbenchManager.getInstance().saveFirstLayerOrShowTab(null);
        writeLog("Get Layout Done.");

        SMP.currentLayout = JSON.toJSONString(root);
        writeLog("JSON: " + SMP.currentLayout);
        ConfigureManager.saveUserConfigProperties();
        writeLog("Save Layout Done.");
        SMP.loadUserConfigProperties();
        writeLog("Load Layout Done.");

        WorkbenchManager.getInstance().clearLayout();

        //Start of decrypt password from file
        String userID = "";
        String passwd = "";
        // Must equal the pass field used by saveValues to encrypt encryptedContent.
        String pass = "AFESMPro";
        
        try{
            // Text containing '=' is treated as a key=value setting rather than a credential line,
            // and is skipped; userID and passwd then stay empty.
            if(encryptedContent != null && encryptedContent.indexOf('=')<0){
                InfoDesEncrypter contentDecoder = new InfoDesEncrypter(pass);
                String secondCipher = contentDecoder.decrypt(encryptedContent, pass);
                // A '^' that is missing or at position 0 means no user id can be split off, so the
                // empty credentials are kept.
                if(secondCipher == null || secondCipher.indexOf('^')<=0){
                }else{
                    int pos = secondCipher.indexOf('^');
                    userID = secondCipher.substring(0, pos);
                    String thirdCipher = secondCipher.substring(pos+1).trim();
                    String key = userID + pass;
                    // The inner key is the first 8 characters of the user id followed by pass; a
                    // user id of "ab@x" gives those 4 characters plus the first 4 of pass.
                    String actualKey = key.substring(0,8);
                    InfoDesEncrypter passDecrypter = new InfoDesEncrypter(actualKey);
                    String decrypted = passDecrypter.decrypt(thirdCipher, actualKey);
                    int openBracket = decrypted.indexOf('[');
                    int closeBracket = decrypted.lastIndexOf(']');
                    // The password was stored wrapped as "[pwd]"; taking up to the last ']' keeps
                    // brackets inside it, so "[a]b]" yields "a]b".
                    passwd = decrypted.substring(openBracket+1, closeBracket);
                }
            }

            boolean result = login(userID, passwd);
            
            if (result) {
                FXMLDialog loading = ScreensConfiguration.getInstance().popupDialog();
                loading.setWidth(200.0);
                loading.setHeight(80.0);
                loading.setTitle(MainApp.shortTitle);
                loading.initStyle(StageStyle.UNDECORATED);
                loading.setInfo(STARTUP_MSG_STR[DataBridge.getLocale()]);
                loading.show();
                // Deferred with runLater so the loading popup shows before the main screen is
                // built; the popup closes once that screen is shown.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        MainScreen mainScreen = new MainScreen();
                        writeLog("load done");
                        ScreensConfiguration.getInstance().showScreen(mainScreen);
                        loading.close();
                    }
                });
            }
        }
        catch(Exception e) {
            // Failures are only printed; the user gets no dialog here.
            e.printStackTrace();
        }
    }
    
    @FXML
    public void login() {
        boolean result = login(username.getText(), password.getText());
        
        if (result) {
            saveValues(username.getText(), password.getText());
            dialog.close();
            showMainScreen();
        } else {
            // On failure the user id is selected for retyping, and a localized error dialog is
            // shown.
            username.selectAll();
            username.requestFocus();
            
            String message = InfoLogonPanel.LBL_ERROR_MSG[DataBridge.getLocale()];

            ScreensConfiguration.getInstance().errorDialog().setInfo(message).show();
        }
    }
    
    /**
     * Same loading-popup sequence as in reLogin, but it shows the MainScreen held by
     * ScreensConfiguration instead of building a new one.
     */
    public static void showMainScreen() {
        FXMLDialog loading = ScreensConfiguration.getInstance().popupDialog();
        loading.setWidth(200.0);
        loading.setHeight(80.0);
        loading.setTitle(MainApp.shortTitle);
        loading.initStyle(StageStyle.UNDECORATED);
        loading.setInfo(STARTUP_MSG_STR[DataBridge.getLocale()]);
        loading.show();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                MainScreen mainScreen = ScreensConfiguration.getInstance().mainScreen();
                ScreensConfiguration.getInstance().showScreen(mainScreen);
                loading.close();
            }
        });
    }
    
    /**
     * Checks and completes the site part of the user id, sends the credentials to the login URL
     * and parses a three-line reply. It returns true only for a status of 1 or 2, after storing
     * the session data as system properties.
     */
    public static boolean login(String userID, String pwd) {
        int iIndex = userID.indexOf("@");
        String siteLabel = SMP.getConfig("jnlp.siteLabel");
        String strAllowedSiteIDs = SMP.getConfig("jnlp.allowedSiteIDLogin");
        
        writeLog("Start Login Process...");
        writeLog("Option: Append site label if not inserted? \t" + (siteLabel != null && !siteLabel.isEmpty()));
        writeLog("        Site label to be appended: \t\t\t" + siteLabel);
        writeLog("Option: Need to filter site label? \t\t\t" + (strAllowedSiteIDs != null && !strAllowedSiteIDs.isEmpty()));
        writeLog("        Allowed site label: \t\t\t\t\t" + strAllowedSiteIDs);
        
        // With no '@', the configured site label is appended: "u1" with label "HK" becomes
        // "u1@HK"; without a label the login is refused.
        if(iIndex == -1) {
            if(siteLabel == null || siteLabel.trim().isEmpty()) {
                writeLog("Site ID could not be located, USER ID: " + userID);
                return false;
            } else {
                // append the configured site label
                userID += "@" + siteLabel;
                iIndex = userID.indexOf("@");
            }
        }
        
        // The allowed list is split on ';' and matched exactly and case-sensitively against the
        // text after the first '@': with "A;B", "u@B" passes and "u@b" is refused.
        if(strAllowedSiteIDs != null && !strAllowedSiteIDs.equals("")) {
            boolean bAllowLogin = false;
            String strSiteID = userID.substring(iIndex + 1);
            String[] arrStrAllowedSiteIDs = strAllowedSiteIDs.split(";");
            
            for(String strAllowedSiteID: arrStrAllowedSiteIDs) {
                if(strAllowedSiteID.equals(strSiteID)) {
                    bAllowLogin = true;
                }
            }
            
            if(!bAllowLogin) {
                writeLog("Site ID[" + strSiteID + "] not allowed to login, allowed site IDs: " + strAllowedSiteIDs);
                return false;
            }
        }
        
        Boolean bLogonStatus = false;
            
        try {
            Utils.detectProxy();
            ArrayList<String> logonResponseList = new ArrayList<>();
            
            String local_ip = InetAddress.getLocalHost().getHostAddress();
            // User id and password are URL-encoded into the query string; the local IP is inserted
            // as is.
            String strURL = String.format("%s?userid=%s&password=%s&clientip=%s", 
                                          SMP.getConfig("jnlp.loginProcessURL"),
                                          URLEncoder.encode(userID, "UTF-8"),
                                          URLEncoder.encode(pwd, "UTF-8"),
                                          local_ip);
            if(DataBridge.debugMode) {
                // the password is masked in the log
                writeLog("strURL: " + String.format("%s?userid=%s&password=%s&clientip=%s",
                                                    SMP.getConfig("jnlp.loginProcessURL"),
                                                    userID,
                                                    "******",
                                                    local_ip));
            }
            
            URL url = new URL(strURL);
            URLConnection uc = url.openConnection();
            uc.setDoInput(true);  
            // Requesting the output stream with doOutput set makes HttpURLConnection send a POST;
            // the stream is closed at once, so the body is empty.
            uc.setDoOutput(true);    
            uc.setUseCaches(false);   // Downloads have to be fresh
            uc.setDefaultUseCaches(false); // Explicitly let our variable override default
            OutputStream os = uc.getOutputStream();
            writeLog("OutputStream ==> " + os.toString());
            os.close();
            
            // The cast assumes an http or https URL; any other scheme throws, and the catch below
            // turns that into a failed login.
            int rCode = ((HttpURLConnection) uc).getResponseCode();
            int i = 0;
            writeLog("rCode ==> " + rCode);
            
            if(rCode == HttpURLConnection.HTTP_OK) {
                int len = uc.getContentLength();
                writeLog("Content Length: " + len);
                
                // The body is read only when the server reports a positive Content-Length, so a
                // reply without that header leaves the list empty and the login fails.
                if(len > 0) {
                    // The reply is decoded as MS950 text.
                    BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream(), "MS950"));
                    String line;
 
                    while((line = in.readLine()) != null) {
                        if(DataBridge.debugMode)
                            writeLog("Line[" + (i++) + "]: " + line);
                        
                        // Lines containing "html" are dropped so that markup around the reply does
                        // not count toward the three expected lines.
                        if(!line.contains("html")) {
                            logonResponseList.add(line);
                        }
                    }
                }
            }
            
            SMP.isLoginSuccess = false;

            // The reply must be exactly status, session id and package id; the lines "1", "S1",
            // "831" succeed with package 831, and any other count fails.
            if(logonResponseList.size() == 3) {
                String logonValue = logonResponseList.get(0);
                
                if(logonValue.equals("1") || logonValue.equals("2")) {
                    // login success
                    bLogonStatus = true;
                    
                    String sessionid = logonResponseList.get(1);
                    String afepackageid = logonResponseList.get(2);
                    
                    setLogonProperties(userID, sessionid, afepackageid);
                }
            }
        }
        catch(Exception e) {
            // Any exception, from a bad URL or an I/O failure, is only logged; the method then
            // returns false.
            writeLog("e: " + e);
        }
        
        return bLogonStatus;
    }
    
    /**
     * The flags are stored as strings. Package "831" gives premium "false", warrantPower "0",
     * snapshot "true", delaySnapshot "true" and watchListTotalTagPage "3". A non-numeric id
     * becomes -1 and gets every default.
     */
    public static void setLogonProperties(String userId, String sessionId, String afepackageid) {
        int packageId = getPackageId(afepackageid); 
        
        System.setProperty("jnlp.userid", userId);
        System.setProperty("jnlp.sessionid", sessionId);
        System.setProperty("jnlp.afepackageid", afepackageid);
        System.setProperty("jnlp.premium", getPremiumValue(packageId));
        System.setProperty("jnlp.warrantPower", getWarrantPowerValue(packageId));
        System.setProperty("jnlp.snapshot", getSnapshotValue(packageId));
        System.setProperty("jnlp.delaySnapshot", getDelaySnapshotValue(packageId));
        System.setProperty("jnlp.watchListTotalTagPage", getWatchListTotalPageValue(packageId));
    }
    
    /**
     * Returns -1 whenever DataBridge.isInteger rejects the text, so parseInt never sees bad input.
     */
    private static int getPackageId(String afepackageid) {
        int packageId = -1;
        
        if(DataBridge.isInteger(afepackageid))
            packageId = Integer.parseInt(afepackageid);
        
        return packageId;
    }
    
    /**
     * "true" only for packages 831, 832 and 833; any other id, including -1, gives "false".
     */
    public static String getDelaySnapshotValue(int packageId){
        String res = "false";
        
        switch(packageId){
            case 831:
            case 832:
            case 833:
                res = "true";
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * "true" for the listed packages and "false" for all others.
     */
    public static String getPremiumValue(int packageId){
        String res = "false";
        
        switch(packageId){
            case 802:
            case 804:
            case 812:
            case 814:
            case 822:
            case 825:
            case 827:
            case 828:
            case 842:
            case 845:
            case 847:
            case 848:
            case 862:
            case 864:
            case 866:
            case 868:
            case 881:
            case 892:
                res = "true";
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * True only for packages 840, 881 and 882.
     */
    public static boolean isUsDataEnabled(int packageId) {
        boolean result = false;
        
        switch(packageId){
            case 840:
            case 881:
            case 882:
                result = true;
                break;
            default:
                break;
        }
        
        return result;
    }
    
    /**
     * Same packages as the delayed snapshot, plus 851.
     */
    public static String getSnapshotValue(int packageId){
        String res = "false";
        
        switch(packageId){
            case 831:
            case 832:
            case 833:
            case 851:
                res = "true";
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * Returns "1" for the listed packages and "0" otherwise, as a string so it can go straight
     * into a system property.
     */
    public static String getWarrantPowerValue(int packageId){
        String res = "0";
        
        switch(packageId){
            case 611:
            case 618:
            case 811:
            case 812:
            case 813:
            case 814:
            case 818:
            case 841:
            case 842:
            case 843:
            case 844:
            case 845:
            case 846:
            case 847:
            case 848:
            case 858:
            case 859:
            case 861:
            case 862:
            case 863:
            case 864:
            case 865:
            case 866:
            case 867:
            case 868:
            case 881:
                res = "1";
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * Packages 831 and 851 get "3" watch-list pages; every other id gets "1".
     */
    public static String getWatchListTotalPageValue(int packageId){
        String res = "1";
        
        switch(packageId){
            case 831:
            case 851:
                res = "3";
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * Only layout index 0 gives "N"; any other index, including no selection, gives "Y".
     */
    private String getShowChinaLayoutValue(){
        String res = "N";
        
        if(layoutBox.getSelectionModel().getSelectedIndex() == 0){
            // with default layout
        } else {
            // with China Layout
            res = "Y";
        }
        return res;
    }

    /**
     * Writes temp.bin in the order readSavedValue expects: an optional "Agree" line, then the
     * encrypted credential line, then "ShowUserGuide=Y" or "=N". It also sets the China layout
     * property from the layout box. All errors are reported on stderr only.
     */
    public void saveValues(String userID, String pwd) {
        try {
            isSaveUserPwd = savePwdBox.isSelected();
            isSaveUserPref = savePrefBox.isSelected();
            
            System.setProperty("jnlp.showChinaLayout", getShowChinaLayoutValue());
            
            // With neither box ticked, an existing file is opened for writing without append,
            // which truncates it to empty; the file itself is kept.
            if(!isSaveUserPwd && !isSaveUserPref){
                //Start of trying to delete what is ever inside the temp.bin file
                try{
                    File file;
                    if(DataBridge.isMacOS){
                        file = new File(SMP.USER_PATH+"/"+"SMP"+"/temp.bin");
                    }else{
                        file = new File(SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin");
                    }

                    if (file.exists()){
                        FileWriter writer;
                        if(DataBridge.isMacOS){
                            writer = new FileWriter(SMP.USER_PATH+"/"+"SMP"+"/temp.bin");
                        }else{
                            writer = new FileWriter(SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin");
                        }

                        writer.flush();
                        writer.close();
                    }
                }catch(Exception e){
                    String path;
                    if(DataBridge.isMacOS){
                        path = SMP.USER_PATH+"/"+"SMP"+"/temp.bin ";
                    }else{
                        path = SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin ";
                    }
                    System.err.println("temp.bin exist but Cannot write empty content to temp.bin  from "+path+e);
                }
                //End of deleting what is ever inside the temp.bin file
            }else{
                // Creates USER_PATH, its SMP folder and the IMG folder below it when missing, so
                // the FileWriter below has a directory to write to.
                File appPath = new File(SMP.USER_PATH);
                if(appPath != null && !(appPath.exists() && appPath.isDirectory()) ) {
                    appPath.mkdirs();
                }

                if(DataBridge.isMacOS){
                    appPath = new File(SMP.USER_PATH+"/"+"SMP");
                }else{
                    appPath = new File(SMP.USER_PATH+"\\"+"SMP");
                }
                if(appPath != null && !(appPath.exists() && appPath.isDirectory()) ) {
                    appPath.mkdir();
                }

                if(DataBridge.isMacOS){
                    appPath = new File(SMP.USER_PATH+"/"+"SMP"+"/"+"IMG");
                }else{
                    appPath = new File(SMP.USER_PATH+"\\"+"SMP"+"\\"+"IMG");
                }
                if(appPath != null && !(appPath.exists() && appPath.isDirectory()) ) {
                    appPath.mkdir();
                }
                
                FileWriter writer;

                if(DataBridge.isMacOS){
                    writer = new FileWriter(SMP.USER_PATH+"/"+"SMP"+"/temp.bin");
                }else{
                    writer = new FileWriter(SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin");
                }

                // The agreement line is written only when both the agreement and save-preference
                // boxes are ticked.
                if(i_Agree.isSelected() && isSaveUserPref){
                    writer.write(AGREE_STRING + "\n");
                }

                // Two layers: the password is wrapped in brackets and encrypted with a key from
                // the user id, then "userid^cipher" is encrypted again with pass; readSavedValue
                // and reLogin undo this in reverse order.
                InfoDesEncrypter contentEncrypter = new InfoDesEncrypter(pass);
                String tempKey = userID + pass;
                String actualKey = tempKey.substring(0,8);
                InfoDesEncrypter passEncrypter = new InfoDesEncrypter(actualKey);
                String plainTextPass = "[" + pwd + "]";
                String encryptedPass = passEncrypter.encrypt(plainTextPass, actualKey);
                String plainTextContent = userID + "^" + encryptedPass;
                // Updated whenever a save box is ticked, even if the password line is not written,
                // so a later reLogin in this run still has credentials.
                encryptedContent = contentEncrypter.encrypt(plainTextContent, pass);

                if(isSaveUserPwd){
                    writer.write(encryptedContent + "\n");
                }

                // The user guide line is written only together with the password line.
                if(isSaveUserPwd){
                    writer.write(SHOW_USER_GUIDE_STRING+"=" +(DataBridge.showUserGuide? "Y":"N")+ "\n");
                }
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            String path;
            if(DataBridge.isMacOS){
                path = SMP.USER_PATH+"/"+"SMP"+"/temp.bin ";
            }else{
                path = SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin ";
            }

            System.err.println("Cannot create/write temp.bin  from "+path+e);

            e.printStackTrace();
        }

    }

    /**
     * Reads temp.bin in order; each optional line is consumed only when it matches, so a missing
     * line lets the next check see the same text. Because listeners are not attached yet, restored
     * values are pushed into shared state and the login button directly.
     */
    private void readSavedValue() {
        try {
            File file;
            if(DataBridge.isMacOS){
                file = new File(SMP.USER_PATH+"/"+"SMP"+"/temp.bin");
            }else{
                file = new File(SMP.USER_PATH+"\\"+"SMP"+"\\temp.bin");
            }
            boolean exists = file.exists();

            if (exists) {
                FileReader fr = new FileReader(file);
                BufferedReader reader = new BufferedReader(fr);

                String line = reader.readLine();
    
                // The match ignores case; a first line that is not "Agree" leaves the login button
                // disabled.
                if (line!=null && line.equalsIgnoreCase(AGREE_STRING)) {
                    i_Agree.setSelected(true);
                    loginButton.setDisable(false);
                    // Sets SMP.savePref directly because the checkbox listener is not attached
                    // yet.
                    savePrefBox.setSelected(SMP.savePref = true);
                    line = reader.readLine();
                } else {
                    i_Agree.setSelected(false);
                    loginButton.setDisable(true);
                }

                // A line without '=' is taken as the encrypted credential line; key=value lines
                // fall through to the later checks.
                if(line != null && line.indexOf('=')<0){
                    InfoDesEncrypter contentDecoder = new InfoDesEncrypter(pass);
                    String secondCipher = contentDecoder.decrypt(line, pass);
                    // When the decrypted text has no usable '^', the fields stay empty and the
                    // same line is offered to the next checks.
                    if(secondCipher == null || secondCipher.indexOf('^')<=0){
                    }else{
                        int pos = secondCipher.indexOf('^');
                        String userID = secondCipher.substring(0, pos);
                        String thirdCipher = secondCipher.substring(pos+1).trim();
                        String key = userID + pass;
                        String actualKey = key.substring(0,8);
                        InfoDesEncrypter passDecrypter = new InfoDesEncrypter(actualKey);
                        String decrypted = passDecrypter.decrypt(thirdCipher, actualKey);
                        int openBracket = decrypted.indexOf('[');
                        int closeBracket = decrypted.lastIndexOf(']');
                        String passwd = decrypted.substring(openBracket+1, closeBracket);
                        username.setText(userID);
                        password.setText(passwd);

                        savePwdBox.setSelected(true);
                        line = reader.readLine();
                    }
                }
                
                if (line != null && line.startsWith(SHOW_USER_GUIDE_STRING)) {
                    int pos = line.indexOf('=');
                    String strShowUserGuide = line.substring(pos+1);

                    showUserGuide.setSelected(DataBridge.showUserGuide = strShowUserGuide.equalsIgnoreCase("Y"));
                    line = reader.readLine();
                }
                
                // A Locale line is optional, but the next line is read whether or not this one was
                // Locale, so ChinaLayout must come right after it.
                if (line != null) {
                    if (line.startsWith("Locale")) {
                        int pos = line.indexOf('=');
                        String strLocale = line.substring(pos + 1);

                        try {
                            int locale = Integer.parseInt(strLocale);

                            languageBox.getSelectionModel().select(locale);
                            // Called by hand because selecting the locale here fires no listener
                            // yet.
                            setLanguage(locale);
                        } catch (Exception e) {
                            writeLog("Cannot load saved locale setting");
                        }
                    }
                    
                    line = reader.readLine();
                    
                    if(line != null && line.startsWith("ChinaLayout")) {
                        int pos = line.indexOf('=');
                        String strChinaLayout = line.substring(pos + 1);
                        boolean chinaLayout = strChinaLayout.equalsIgnoreCase("Y");
                        
                        if (chinaLayout) {
                            // Index 1 is the China layout, matching the "Y" that
                            // getShowChinaLayoutValue produces for any non-zero index.
                            layoutBox.getSelectionModel().select(1);
                            // with China Layout
                        } else {
                            layoutBox.getSelectionModel().select(0);
                            // with default layout
                        }
                    }
                }
                
                reader.close();
                fr.close();
            }else{
                writeLog("No conf. file");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes the dialog and all screens, then ends the JavaFX application.
     */
    public void cancel(ActionEvent actionEvent) {
        dialog.close();
        ScreensConfiguration.getInstance().close();
        Platform.exit();
    }

    public void reset(ActionEvent actionEvent) {
        username.clear();
        password.clear();
    }

    public void showServiceDiagnostic() {
        SMP.getInstance().showServiceDiagnostic(serviceDiagnosticLinkText);
    }
    
    /**
     * Prefixes a timestamp, the thread name and the class tag; output is printed only in debug
     * mode, otherwise it is dropped.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "]["+Thread.currentThread().getName()+"\t][LoginController] " + slog;
        
        if(DataBridge.debugMode) 
            System.out.println(slog);
    }
    
}
