package com.taltelin.smn.conn;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.indicesConstituents.IndicesConstituents;
import com.taltelin.smn.indicesConstituentsWarrantPower.IndicesConstituentsWarrantPower;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockII.SingleStockII;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.teletext.Teletext;
import com.taltelin.smn.transactionLog.TransactionLog;
import com.taltelin.smn.util.SMNUtil;
import java.awt.Frame;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class DataBridge {
	private static ReminderThread myThread = null;	/** Thread for showing reminder dialog*/
    public static boolean snapshotQuotaLimited = true;
    public static boolean snapshot = false;
    public static boolean isFromTicket = false;
    /**
     * -1 means no quota figures are set. Free is capped at max when max is not -1.
     */
    public static int snapshotFreeQuota = -1;
    public static int snapshotMaxQuota = -1;
    public static DSApplet dsApplet = null;
    public static boolean isSingleConnection = true;
    private static DataSource dataSource;    
    /**
     * Indexed by app ID, so IDs 0 to 100 fit. Slots stay null until a client is registered.
     */
    private static IInfoClients[] infoClient = new IInfoClients[101];
    /**
     * Indexed by pane. The 4-, 8- and 25-stock arrays each have one more slot than their pane
     * count. restoreLastPage reads only slot 0.
     */
    public static IInfoClients[] infoClient_4Stock = new IInfoClients[5];
    public static IInfoClients[] infoClient_8Stock = new IInfoClients[9];
    public static IInfoClients[] infoClient_25Stock = new IInfoClients[26];
    /**
     * -1 until a workspace becomes current. It also sets which workspaces count against the
     * snapshot quota.
     */
    private static int current_AppID = -1;    
    public static PageInfo singleStockPageInfo = null;
    public static PageInfo doubleStockUpperPageInfo = null;
    public static PageInfo doubleStockLowerPageInfo = null;

    /**
     * Resends the request for the current workspace, or shows the quota used-up dialog if no
     * snapshot clicks are left. clearSocket is only passed on when more than one connection is in
     * use.
     */
    public static void reSendRequest(boolean clearSocket) {
        String reqPage = getCurrentPage(current_AppID);
        // workspaces 8, 16, 6, 5 and 79 do not count against the snapshot quota
        boolean isCountedWorkspace = 
                (current_AppID!=8) && 
                (current_AppID!=16) &&
                (current_AppID!=6) && 
                (current_AppID!=5) && 
                (current_AppID!=79);
        
        // In snapshot mode during trading, with quotes available, no clicks left, a limited quota
        // and a workspace that is counted, nothing is resent. Instead the used-up dialog is shown,
        // and only when there is a current page.
        if (snapshot && isTradingPeriod() && isQuoteAvailable() && 
                getSnapshotClickCountFromMax() <= 0 && snapshotQuotaLimited && isCountedWorkspace) {
            if (reqPage!=null) {
                if (isDebugMode()) writeLog("resend quota used up");
                quotaUsedUp(true);
            }
        }
        else {
            // Workspace 12 still gets the resend but never the alert dialog.
            if (snapshot && isTradingPeriod() && isQuoteAvailable() && isCountedWorkspace && (current_AppID!=12)) {
                if (reqPage!=null) {
                    if (isDebugMode()) writeLog("resend show alert dialog");
                	showAlertDialog(true);
                }
            }
      
	        // indices constituents need to clear data before resend request 
	        IndicesConstituents indexCon = (IndicesConstituents)getInfoClient(17);
	        // Old constituent rows are cleared before the request goes out, so new data does not
	        // mix with old rows.
	        if (indexCon != null) indexCon.clearData();
	        // indices constituents (warrant power) need to clear data before resend request 
	        IndicesConstituentsWarrantPower indexConWarrantPower = (IndicesConstituentsWarrantPower)getInfoClient(30);
	        if (indexConWarrantPower != null) indexConWarrantPower.clearData();
            
            // Cached page content for single and double stock views is cleared so the resent reply
            // fills empty pages.
            if (singleStockPageInfo!=null) { 
                singleStockPageInfo.clearContentData(); 
            }
            if (doubleStockUpperPageInfo!=null) { 
                doubleStockUpperPageInfo.clearContentData(); 
            }
            if (doubleStockLowerPageInfo!=null) { 
                doubleStockLowerPageInfo.clearContentData(); 
            }
            
            // With a single connection the socket is never cleared, whatever the caller asks.
            if (isSingleConnection) {
            	dataSource.reSendRequest(false, false);
            }
            else {
            	dataSource.reSendRequest(false, clearSocket);
            }
        }        
    }
    
    /**
     * Puts the last requested page back into the page input box of the current workspace.
     * Workspace IDs with no case here are left unchanged.
     */
    public static void restoreLastPage() {
        int appID = getCurrentAppID();
        String lastPage = getLastPage(appID);
        if (lastPage!=null) {
            // Only the part before the first dot is shown, for example "5.1" becomes "5". A page
            // with no dot is kept as it is.
            int i = lastPage.indexOf(".");
            if (i > -1) {
                lastPage = lastPage.substring(0, i);
            }
        }
        switch(appID){
        	case 2 :
        	case 24 :
    			// IDs 2 and 24 share this case. The client is either a SingleStock or, failing
    			// that, a SingleStockWarrantPower.
    			if(infoClient[appID].getClient()  instanceof SingleStock)
    			((SingleStock)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
    			else
    			((SingleStockWarrantPower)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;
        	case 10 :
        	case 11 :
        	case 28 :
        	case 29 :
        		// Both double-stock variants read the last page of app 11, whichever of 10, 11, 28
        		// or 29 is current. Client 11 takes priority over client 29, and if neither is
        		// registered nothing is set.
        		if (infoClient[11] != null) {
        			lastPage = getLastPage(11);
                    int i = lastPage.indexOf(".");
                    if (i > -1) { 
                    	lastPage = lastPage.substring(0, i);
                    }
                    ((DoubleStock)infoClient[11].getClient()).stockPageInputBox.setText(lastPage);
                } else if(infoClient[29] != null){
                	lastPage = getLastPage(11);
                    int i = lastPage.indexOf(".");
                    if (i > -1) { 
                    	lastPage = lastPage.substring(0, i);
                    }
                    ((DoubleStockWarrantPower)infoClient[29].getClient()).stockPageInputBox.setText(lastPage);
                }           
        		break;     
        	case 38 :
        	case 39 :
        	case 40 :
        		((SingleStockII)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;	
        	case 83 :
        	case 84 :
        	case 85 :
     			// Multi-stock views restore only the first pane, slot 0 of their own client array.
     			if (infoClient_4Stock[0] != null) {
     				lastPage = getLastPage_4Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_4)infoClient_4Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 86 :
     			if (infoClient_8Stock[0] != null) {
     				lastPage = getLastPage_8Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_8)infoClient_8Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 88 :
     			if (infoClient_25Stock[0] != null) {
     				lastPage = getLastPage_25Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_25)infoClient_25Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 5 :
                // A null last page clears the transaction log box instead of setting text.
                if (lastPage==null) {
                	((TransactionLog)infoClient[appID].getClient()).pageInputBox.clearText();
                }
                else {
                	((TransactionLog)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
                }
        		break;
        	case 8 :
        	case 16 :
                ((Teletext)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;
        	default :
        		break;
        }        
    }
    
    public static void quotaUsedUp(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        // A max of -1 skips this cap. Otherwise free is never reported above max, so with max 50
        // and free 80 the dialog works with 50 free clicks.
        if (free > max && max != -1 ) {
            free = max;
        }
        // A free quota of -1 means no quota figures are set; no dialog or reminder thread is
        // started and nothing further is logged.
        if (free == -1) return;

        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        // When the quota is not limited, the charged quota is passed on as -1 instead of max minus
        // free.
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        // This splits the clicks used into a free part and a charged part. With max 100, free 30
        // and 45 used: fused is -15, so cused becomes 15 and fused becomes 30, and cQuota is 70.
        // With 20 used: fused is 20 and cused is 0.
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("[Quota Used] Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && myThread.isAlive()){
        		myThread.disposeDialog();
        		// A reminder that is still running has its dialog disposed first, so only one
        		// quota reminder is open at a time.
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}
        	// The thread gets the raw max and free values and reads the used count again here, not
        	// the split figures worked out above.
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
            final int fQuoteFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuoteFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	// The dialog is built inside a privileged block so it can open from the applet's
            	// frame. Any exception is only logged, and the method goes on to its final log
            	// line.
            	AccessController.doPrivileged(
	                    new PrivilegedAction() {
	                        public Object run() {
	                        
	                            writeLog("quota used up, dsapplet: "+SMNUtil.getFrame(dsApplet));
	                        	// The dialog receives the inverse of isFromTicket, and the flag is
	                        	// cleared straight after, so a ticket request affects only this
	                        	// one dialog.
	                        	QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), !isFromTicket, getLocale(), fQuoteFinal, fusedFinal, cQuoteFinal, cusedFinal, QuoteReminderDialog.QUOTA_USEDUP);
	                            if (isFromTicket) {
	                                isFromTicket = false;
	                            }
	                            if (isDebugMode()) writeLog("quote reminder dialog ok");
	                            reminderDialog.setSize(500,350);
	                            if (isDebugMode()) writeLog("quote reminder dialog set size ok");
	                            reminderDialog.setLocation(calculateCenterLocation());
	                            if (isDebugMode()) writeLog("quote reminder dialog set location ok");
	                            reminderDialog.requestFocus();
	                            if (isDebugMode()) writeLog("quote reminder dialog request focus ok");
	                            // An error while showing the dialog is logged and printed but does
	                            // not leave the privileged block.
	                            try{ 
	                            	reminderDialog.show(); 
	                            } catch(Exception e){
	                               writeLog("error : "+e);
	                               e.printStackTrace();
	                            }
	                            return null;
	                        }
	                    }
	                );
            }catch(Exception ex){
            	writeLog("- quotaUsedUp() Exception: "+ex);
            }            
        }
        
        if (isDebugMode()) writeLog("quote reminder dialog shown");

    }
    
    /**
     * Same quota split as quotaUsedUp, but without the early return when free is -1. The non-DSA
     * path sets up the dialog without calling show on it.
     */
    public static void quotaUsedUpFromTicket(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("[Quota Used] Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && myThread.isAlive()){
        		myThread.disposeDialog();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}
    		myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {

            final int fQuoteFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuoteFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
	                    new PrivilegedAction() {
	                        public Object run() {
	                        	 writeLog("quota used up, dsapplet: "+SMNUtil.getFrame(dsApplet));
	                        	QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), !isFromTicket, getLocale(), fQuoteFinal, fusedFinal, cQuoteFinal, cusedFinal, QuoteReminderDialog.QUOTA_USEDUP);
	                            if (isFromTicket) {
	                                isFromTicket = false;
	                            }
	                            if (isDebugMode()) writeLog("quote reminder dialog ok");
	                            reminderDialog.setSize(500,350);
	                            if (isDebugMode()) writeLog("quote reminder dialog set size ok");
	                            reminderDialog.setLocation(calculateCenterLocation());
	                            if (isDebugMode()) writeLog("quote reminder dialog set location ok");
	                            if (isDebugMode()) writeLog("quote reminder dialog shown");
	                            // After a ticket request, the double stock view in slot 10 has its
	                            // flags area refreshed if that client is present.
	                            if (checkInfoClient(10)) {
	                            	((DoubleStock)infoClient[10].getClient()).setFlagsArea();
	                            } 
	                            return null;
	                        }
	                    }
	                );
            }catch(Exception ex){
            	writeLog("- quotaUsedUpFromTicket() Exception: "+ex);
            }       
        }

        if (isDebugMode()) writeLog("Quota Used Up");
    }
    
    /**
     * Shows the charge dialog for the watch list. It always takes the privileged dialog path,
     * whatever isDSA is.
     */
    public static void showChargeWatchListDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("ChargeWatchList Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        Frame myFrame = null;
        
        // In DSA mode the dialog gets a new empty Frame as its owner; otherwise it uses the
        // applet's frame.
        if(isDSA){
            myFrame = new Frame();
        }
        else{
        	myFrame = SMNUtil.getFrame(dsApplet);
        }
        
            	
        final int fQuotaFinal = fQuota;
        final int fusedFinal = fused;
        final int cQuotaFinal = cQuota;
        final int cusedFinal = cused;
        
        final Frame myFrameFinal = myFrame;
        
        try{
        	AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        QuoteReminderDialog reminderDialog = new QuoteReminderDialog(myFrameFinal,true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_CHARGE_WATCHLIST);
                        reminderDialog.setSize(500,350);
                        reminderDialog.setLocation(calculateCenterLocation());
                        reminderDialog.requestFocus();
                        reminderDialog.show();
                        return null;
                    }
                }
            );
        }catch(Exception ex){
        	writeLog("- showChargeWatchListDialog() Exception: "+ex);
        }          
        
    }
    
    /**
     * Same as showChargeWatchListDialog but with the top-ranking dialog type.
     */
    public static void showChargeTopRankingDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Charge TopRanking Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        Frame myFrame = null;
        
        if(isDSA){
            myFrame = new Frame();
        }
        else{
        	myFrame = SMNUtil.getFrame(dsApplet);
        }
        
        final int fQuotaFinal = fQuota;
        final int fusedFinal = fused;
        final int cQuotaFinal = cQuota;
        final int cusedFinal = cused;
        
        final Frame myFrameFinal = myFrame;
        
        try{
        	AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        QuoteReminderDialog reminderDialog = new QuoteReminderDialog(myFrameFinal,true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_CHARGE_TOPRANKING);
                        reminderDialog.setSize(500,350);
                        reminderDialog.setLocation(calculateCenterLocation());
                        reminderDialog.requestFocus();
                        reminderDialog.show();
                        return null;
                    }
                }
            );
        }catch(Exception ex){
        	writeLog("- showChargeTopRankingDialog() Exception: "+ex);
        }         
        
    }
    
    /**
     * In DSA mode a new reminder thread is always created and started for the not-enough-quota
     * type, whatever state the old one is in.
     */
    public static void showNotEnoughQuotaDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Not enough quota Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && !myThread.isAlive()){
        		myThread.isAlive();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
        	}
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
           
        	final int fQuotaFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuotaFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
                    new PrivilegedAction() {
                        public Object run() {
                            QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
                            reminderDialog.setSize(500,350);
                            reminderDialog.setLocation(calculateCenterLocation());
                            reminderDialog.requestFocus();
                            reminderDialog.show();
                            return null;
                        }
                    }
                );
            }catch(Exception ex){
            	writeLog("- showNotEnoughQuotaDialog() Exception: "+ex);
            }              
        }
        
    }
    
    /**
     * Same as showNotEnoughQuotaDialog but for top ranking.
     */
    public static void showNotEnoughTopRankingQuotaDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Not enough quota Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && !myThread.isAlive()){
        		myThread.isAlive();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
        	}
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
           
        	final int fQuotaFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuotaFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
                    new PrivilegedAction() {
                        public Object run() {
                            QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet),true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
                            reminderDialog.setSize(500,350);
                            reminderDialog.setLocation(calculateCenterLocation());
                            reminderDialog.requestFocus();
                            reminderDialog.show();
                            return null;
                        }
                    }
                );
            }catch(Exception ex){
            	writeLog("- showNotEnoughTopRankingQuotaDialog() Exception: "+ex);
            }              
        }
        
    }

    /**
     * Client 14 is the applet itself. The URL is opened only when it returns a client.
     */
    public static void openURL(String url) {
        if ((DSApplet)infoClient[14].getClient() != null) {
            ((DSApplet)infoClient[14].getClient()).openURL(url);
        }
    }
}
