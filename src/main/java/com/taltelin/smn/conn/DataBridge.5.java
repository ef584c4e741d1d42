package com.taltelin.smn.conn;

import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.util.SMNUtil;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

public class DataBridge{
		
	private static ReminderThread myThread = null;
	public static boolean snapshotFreeMode = true;
	//0: free, 1: chargeable, 2: quota maximum reached
	public static int snapshotMode = 0;
	
	public static boolean snapshotQuotaLimited = true;
	public static int snapshotAlert1 = 0;
	public static int snapshotAlert2 = 0;
	public static boolean snapshot = false;

	public static boolean isFromTicket = false;
	public static int snapshotAccumulatedQuota2 = 0;
	public static int snapshotAccumulatedQuota4 = 0;
	public static int snapshotFreeQuota = -1;
	public static int snapshotMaxQuota = -1;

	public static int snapshotAccumulatedClick2 = -1;
	public static int snapshotAccumulatedClick4 = -1;
	public static boolean clickUpdated = false;

	public static DSApplet dsApplet = null;

	private static DataSource dataSource;
	private static IInfoClients[] infoClient = new IInfoClients[101];
	public static long requestTime = 0L;

	
	private static void extractAppInfo(int appID,byte[] contentBuffer,int sPacketLen){
		// appID must be 0..100, or the array index throws. Exceptions from extractInfo are printed
		// only.
		if(infoClient[appID] != null){
			try{
				infoClient[appID].extractInfo(contentBuffer, sPacketLen);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}	
	
	private static Point calculateCenterLocation(){
		int DEFAULT_WIDTH = 500;
		int DEFAULT_HEIGHT = 350;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension location = toolkit.getScreenSize();
		// The centre matches the 500x350 dialog size. It goes negative on a smaller screen.
		int x = (location.width - DEFAULT_WIDTH) /2;
		int y = (location.height - DEFAULT_HEIGHT) /2;
		return new Point(x,y);
	}
	
	public static int getSnapshotClickCountFromMax(){
		if(!isQuoteAvailable()) return 0;
		int max = snapshotMaxQuota;
		if (max == -1) return 0;
		int free = max;
		// Example: max=100, acc2=30, acc4=20 gives 50. The result goes negative once the max is
		// passed.
		int finalCount = free - snapshotAccumulatedQuota2 - snapshotAccumulatedQuota4;		
		return finalCount;
	}
	
	public static int getSnapshotClickCountFrom(int free){
		
		if(!isQuoteAvailable()) return 0;
		int max = snapshotMaxQuota;
		// free is clamped to max. The result can be negative once the free quota is used up.
		if (free > max && max != -1) free = max;
		if (free == -1) return 0;
		int finalCount = free - snapshotAccumulatedQuota2 - snapshotAccumulatedQuota4;
				
		return finalCount;
	}
	
	public static int getSnapshotAccumulatedQuota(){
	// Click counters, once either is set, take the place of the local quota counts.
	if (snapshotAccumulatedClick2 < 0 && snapshotAccumulatedClick4 < 0){
			return snapshotAccumulatedQuota2 + snapshotAccumulatedQuota4;
	}else{
		return snapshotAccumulatedClick2 + snapshotAccumulatedClick4;
	}
	}
		
	public static void incrementAccumulatedQuota2(){
		if (isTradingPeriod()) {
			snapshotAccumulatedQuota2++;
			// A click counter of -1 is not in use and is left untouched.
			if (snapshotAccumulatedClick2 >= 0) snapshotAccumulatedClick2++;
			// Without click counters the local count is rolled back so it never passes the max.
			// Example: max=100, acc=100 becomes 101, then goes back to 100.
			if (getSnapshotAccumulatedQuota() > snapshotMaxQuota && snapshotMaxQuota != -1 && snapshotAccumulatedClick2 < 0) {
				writeLog("Acc2 already exceeds max, adjust accumulated.");
				snapshotAccumulatedQuota2--;
			}

			if (clickUpdated == false) {
				clickUpdated = true;
			}
		}
		if (isDebugMode()) System.out.println("acc quota 2 = " + snapshotAccumulatedQuota2 + ", acc click 2 = " + snapshotAccumulatedClick2+ ", isTradingPeriod = " + isTradingPeriod());
	}
	
	public static void incrementAccumulatedQuota4(){
		if(isTradingPeriod()){
			snapshotAccumulatedQuota4++;
			if (snapshotAccumulatedClick4 >= 0 ) snapshotAccumulatedClick4++;
			if (getSnapshotAccumulatedQuota() > snapshotMaxQuota && snapshotMaxQuota != -1 && snapshotAccumulatedClick4 < 0) {
				writeLog("Acc4 already exceeds max, adjust accumulated.");
				snapshotAccumulatedQuota4--;
			}

			if (clickUpdated == false) {
				clickUpdated = true;
			}
		}
		if (isDebugMode()) System.out.println("acc quota 4 = " + snapshotAccumulatedQuota4 + ", acc click 4 = " + snapshotAccumulatedClick4 + ", isTradingPeriod = " + isTradingPeriod());
	}
	
	public static boolean isQuoteAvailable(){
		// Local quota counting applies only while both click counters are unset (negative).
		if (snapshotAccumulatedClick2 < 0 && snapshotAccumulatedClick4 < 0) return true;
		else return false;
	}
	
	/**
	 * send table RIC request through the data source
	 * @param unReqPage
	 * @param reqPage
	 * @param appID
	 * @return request No
	 */
	public static long sendTableRicRequest(String unReqPage,String reqPage,int appID){
		long returnseqno = -1;
		if(dataSource!=null){
			returnseqno = dataSource.sendTableRicRequest(unReqPage, reqPage, appID);
			// requestTime is updated only when the request is actually handed to the data source.
			requestTime = System.currentTimeMillis();
		}else{
			System.out.println("[DataBridge] cannot send request : " + unReqPage + "," + reqPage + " , dataSource is null.");
		}
		return returnseqno;
	}		

	public static long sendRequest(String unReqPage,String reqPage,int appID){
		return sendRequest(unReqPage,reqPage,appID,0);
	}

	/**
	 * send request through the data source, checking the snapshot quota first
	 * @param unReqPage
	 * @param reqPage
	 * @param appID
	 * @param wsPos
	 * @return request No
	 */
	public static long sendRequest(String unReqPage,String reqPage,int appID,int wsPos){
		long returnseqno = -1;
		// Requests are dropped, returning -1 and never reaching the data source, only when
		// snapshot counting is local (no click counters), the period is trading, the remaining
		// quota from max is 0 or less, the quota is limited and appID is not in the exempt list.
		if(snapshot
				&& isTradingPeriod()
				&& isQuoteAvailable()
				&& getSnapshotClickCountFromMax() <= 0
				&& snapshotQuotaLimited
				&& (appID!=23
						&& appID!=18
						&& appID!=19
						&& appID!=46
						&& appID!=47
						&& appID!=8
						&& appID!=16
						&& appID!=6
						&& appID!=79
						&& appID!=98 )
				){
			// A null reqPage marks a dummy request, which is dropped without showing the used-up
			// dialog.
			if (reqPage!=null) { //not dummy req
				if (isDebugMode()) writeLog("send quota used up");
				quotaUsedUp(false);
			}
		}else{
			// The alert uses a different exempt list than the block above: appIDs 0 and 9 never
			// trigger the dialog here, but 0 and 9 can still be blocked above.
			if(snapshot &&
					isTradingPeriod() && isQuoteAvailable()
					&& appID!=0
					&& (appID!=18
							&& appID!=19
							&& appID!=46
							&& appID!=47
							&& appID!=23
							&& appID!=9  
							&& appID!= 8
							&& appID!=16
							&& appID!=6
							&& appID!=79
							&& appID!=98	)
							&& reqPage!=null ){ // filter out dummy requests
				if (isDebugMode()) writeLog("send show alert dialog");
				// The dialog is raised before the request goes out, so its counts do not yet
				// include this request.
				showAlertDialog(false);
			}
			if(dataSource!=null){
				returnseqno = dataSource.sendRequest(unReqPage, reqPage, appID, wsPos);
				requestTime = System.currentTimeMillis();

			}else{
				System.out.println("[DataBridge] cannot send request : " + unReqPage + "," + reqPage + " , dataSource is null.");
			}
		}		
		return returnseqno;
	}
	
	/**
	 * send issuer focus request through the data source
	 * @param unRegRicList
	 * @param regRicList
	 * @param appID
	 * @return request No
	 */
	public static long sendIssuerFocusRequest(ArrayList unRegRicList,ArrayList regRicList,int appID){
		long returnseqno = -1;
		if(dataSource!=null){
			returnseqno = dataSource.sendIssuerFocusRequest(unRegRicList,regRicList, appID);
			requestTime = System.currentTimeMillis();
		}else{
			System.out.println("[DataBridge] cannot send request : " + unRegRicList + "," + regRicList + " , dataSource is null.");
		}
		return returnseqno;
	}
	
	/** send Future Option Request for Future Option List
	 * 
	 * @param regPage
	 * @param ric
	 * @param underlyingRic
	 * @param ricOfMonth
	 * @param easRic
	 * @param appID
	 */
	public static void sendFutureOptionRequest(boolean regPage
								,String ric
								,String underlyingRic
								,String ricOfMonth
								,String easRic
								,int appID){
		if(dataSource!=null){
			dataSource.sendFutureOptionRequest(regPage, ric, underlyingRic, ricOfMonth, easRic, appID);
		}else{
			writeLog("cannot send future option request:" + "," + ric + ",dataSource is null.");
		}
	}


	public static void sendDummyRequest(){
		if(dataSource!=null){
			dataSource.sendDummyRequest();
			requestTime = System.currentTimeMillis();
		}else{
			writeLog("cannot send dummy request ");
		}		
	}
			
	public static void requestQSMWatchList(){
		// With no data source this does nothing, logs nothing and does not touch requestTime.
		if(dataSource!=null){
			dataSource.requestQSMWatchList();
		}
	}
		
	private static void showAlertDialog(boolean isDSA){
		int max = snapshotMaxQuota;
		int free = snapshotFreeQuota;
		if (free > max && max != -1) free = max;

		// The -1 counts the request about to be sent. Example: free=50, acc=47 gives 3 before and
		// 2 after this one.
		int freeRemainingQuota = getSnapshotClickCountFrom(free) - 	1;
		int maxRemainingQuota = getSnapshotClickCountFromMax() - 1;
		boolean showAlert = true;
		if (isDebugMode()) writeLog("max=" + max + ",free=" +free +",acc=" + getSnapshotAccumulatedQuota() + ",alert1=" + snapshotAlert1+",alert2=" +snapshotAlert2);
		if (free == -1) {
			showAlert = false;
		}
		if (showAlert){
			if (max == -1){
				// A threshold of 0 or less disables this filter, so the dialog shows on every
				// request.
				if (freeRemainingQuota != snapshotAlert1 && snapshotAlert1> 0 && freeRemainingQuota != snapshotAlert2 && snapshotAlert2> 0) {
					showAlert = false;
				}
			}else{
				if (freeRemainingQuota != snapshotAlert1 && snapshotAlert1> 0 && freeRemainingQuota != snapshotAlert2 && snapshotAlert2> 0) {
					showAlert = false;
					// With a max set, the dialog also shows when the remaining-to-max count hits a
					// threshold, unless the free quota ends exactly now.
					if ((maxRemainingQuota == snapshotAlert1 ||maxRemainingQuota  == snapshotAlert2) && freeRemainingQuota != 0){
							showAlert = true;
					}
				}
			}
		}
		if (showAlert) {
			Frame myFrame = null;
			// A negative free remaining means this request is already past the free quota.
			boolean chargeable = freeRemainingQuota < 0;

			if (isDSA) {
				myFrame = SMNUtil.getFrame(dsApplet);
				// Any dialog still open from an earlier reminder thread is disposed before a new
				// thread replaces it.
				if (myThread != null && myThread.isAlive()) {
					myThread.disposeDialog();
					myThread = new ReminderThread(myFrame,chargeable? 11:3);
				} else {
					myThread = new ReminderThread(myFrame,chargeable? 11:3);
				}
				myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + 1);
				myThread.start();
				writeLog("show reminder alert DSA ");
			} else {

			myFrame = SMNUtil.getFrame(dsApplet);
			final Frame myFrameFinal = myFrame;
			final boolean chargeableFinal = chargeable;
			final int maxFinal = max;
			final int freeFinal = free;


					try {
						AccessController.doPrivileged(new PrivilegedAction() {
							public Object run() {
				QuoteReminderDialog reminderDialog = null;
				if (chargeableFinal){
					int fQuota = freeFinal;
					// The chargeable part is max minus free, floored at 0. It is -1 when the quota
					// is not limited.
					int cQuota = maxFinal - freeFinal;
					if (cQuota < 0) cQuota = 0;
					if (!snapshotQuotaLimited) cQuota = -1;
					int fused = getSnapshotClickCountFrom(freeFinal);
					int cused = 0;
					// A negative count is the overrun past free. Example: free=50, acc=53 gives
					// fused=-3, so cused=3 and the dialog shows 4, counting this request.
					if (fused < 0){
						cused = fused * -1;
						fused = freeFinal;
					}
					else {
						cused = 0;
						fused = getSnapshotAccumulatedQuota();
					}
					reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),fQuota,fused,cQuota,cused + 1);
				}else{
					reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),freeFinal,getSnapshotAccumulatedQuota() + 1);
				}
				// The ticket flag applies to one dialog only.
				if (isFromTicket) isFromTicket = false;
				writeLog("show reminder alert dialog ");
				reminderDialog.setSize(500,350);
				reminderDialog.setLocation(calculateCenterLocation());
				reminderDialog.requestFocus();
				reminderDialog.show();

				return null;
							}
						});
					} catch (Exception ex) {
						//including AccessControlException
						writeLog("- showAlertDialog() Exception: " + ex);
					}
			}
			snapshotMode = chargeable?1:0;
			snapshotFreeMode = !chargeable;
		} else if (freeRemainingQuota ==0 && free != -1 && free != max){
			Frame myFrame = null;
			if (isDSA) {
				myFrame = SMNUtil.getFrame(dsApplet);
				if (myThread != null && myThread.isAlive()) {
					myThread.disposeDialog();
					myThread = new ReminderThread(myFrame,4);
				} else {
					myThread = new ReminderThread(myFrame,4);
				}
				myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
				myThread.start();
			} else {

			myFrame = SMNUtil.getFrame(dsApplet);
			final Frame myFrameFinal = myFrame;

					try {
						AccessController.doPrivileged(new PrivilegedAction() {
							public Object run() {
				QuoteReminderDialog reminderDialog = null;
				reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),getSnapshotAccumulatedQuota() + 1,true);
				if (isFromTicket) isFromTicket = false;
				reminderDialog.setSize(500,350);
				reminderDialog.setLocation(calculateCenterLocation());
				reminderDialog.requestFocus();
				reminderDialog.show();

				return null;
							}
						});
					} catch (Exception ex) {
						//including AccessControlException
						writeLog("- showAlertDialog() Exception: " + ex);
					}
			}

			snapshotFreeMode = false;
			snapshotMode = 1;
			writeLog("show next chargeable dialog ");
		} else if (free != -1 && max != -1 && maxRemainingQuota==0){
			snapshotFreeMode = false;
			snapshotMode = 2;
			writeLog("general: quota attains maximum ");
		} else{
			checkSnapShotMode();
		}
	}

}
