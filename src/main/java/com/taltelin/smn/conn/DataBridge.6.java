package com.taltelin.smn.conn;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.topranking.TopRankingInfo;
import com.taltelin.smn.util.FIDList;
import com.taltelin.smn.util.SMNUtil;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles snapshot quota checks, watch list and top ranking list requests,
 * and the reminder dialogs shown for them.
 */
public class DataBridge {

    /**
     * Only the most recently started reminder thread is kept, so a new reminder first disposes the
     * dialog of a live one.
     */
    private static ReminderThread myThread = null;

    //Quote Service
    public static boolean snapshotFreeMode = true;
    public static int snapshotMode = 0;
    public static boolean snapshotQuotaLimited = true;
    public static int snapshotAlert1 = 0;
    public static int snapshotAlert2 = 0;

    public static boolean snapshot = false;
    /**
     * -1 in snapshotFreeQuota turns the quota checks off. -1 in snapshotMaxQuota stops free from
     * being capped.
     */
    public static int snapshotFreeQuota = -1;
    public static int snapshotMaxQuota = -1;

    public static DSApplet dsApplet = null;
    public static int currentWatchListTagPage = 0;

    public static String[][] watchListItems;
    public static String[] topRankingItems;
    private static DataSource dataSource;
    /**
     * Sized to match the fixed bound of 101 used in sendDSReady.
     */
    private static IInfoClients[] infoClient = new IInfoClients[101];
    public static IInfoClients[] infoClient_4Stock = new IInfoClients[5];
    public static IInfoClients[] infoClient_8Stock = new IInfoClients[9];
    public static IInfoClients[] infoClient_25Stock = new IInfoClients[26];

    public static Hashtable topRankingInfoHash = null;

    public static boolean quit = false;

    /**
     * Checks the snapshot quota before asking the data source for the current watch list page,
     * showing a blocking, charge or reminder dialog as needed. Nothing happens when dataSource is
     * null, and the request is sent only when the checks do not set quit.
     */
    public static void requestWatchList(boolean isDSA) {
        if (dataSource != null) {
        	// This local shadows the static quit field, so setting it only skips this call's
        	// request and never changes the field.
        	boolean quit = false;
        	int nextQuotaMode = 0;
        	if (snapshot && isTradingPeriod() && isQuoteAvailable()) {
            	int free = snapshotFreeQuota;
            	int max = snapshotMaxQuota;
            	// Caps free at max unless max is -1. For example, free 50 and max 30 give free 30,
            	// while free 50 and max -1 keep 50.
            	if(free > max&&max!=-1)
            		free = max;
        		// A free quota of -1 skips every quota check, and the request goes straight to the
        		// mode update and send below.
        		if (free != -1) {
        			// With a limited quota and a click count from max of zero or less, the used-up
        			// path runs and no request is sent.
        			if( (getSnapshotClickCountFromMax() <= 0) && snapshotQuotaLimited) {
    					quotaUsedUp(isDSA);
    					quit = true;
    				} else {
    					// Only non-null slots of the current tag page are counted, so empty slots
    					// cost nothing. watchListItems must be set and currentWatchListTagPage
    					// must be in range here.
    					int watchListMaxLength = watchListItems[currentWatchListTagPage].length;
    					int watchListLength = 0;
    					for (int i=0;i<watchListMaxLength; i++)
    						if (watchListItems[currentWatchListTagPage][i] != null)
    							watchListLength ++;
    					// Worked numbers: a count from max of 20 with 5 listed items leaves 15. A
    					// negative result means the list does not fit.
    					int remainMaxQuota = getSnapshotClickCountFromMax() - watchListLength;
    					int currentMaxQuota = getSnapshotClickCountFromMax();
    					int remainFreeQuota = getSnapshotClickCountFrom(free) - watchListLength;
    					int currentFreeQuota = getSnapshotClickCountFrom(free);
    					// Once the free part is reached or passed, the next mode is 1 when free
    					// differs from max and 2 when they are equal. It stays 0 otherwise, so
    					// checkSnapShotMode decides.
    					if (remainFreeQuota <= 0) {
    						if (free != max)
    							nextQuotaMode = 1;
    						else
    							nextQuotaMode = 2;
    					}
    					
    					if (isDebugMode()) {
    						writeLog("ssClickCnt: " + getSnapshotClickCountFromMax() +
    						", ssFreeQuota: " + snapshotFreeQuota +
    						", ssAccumlatedQuota: " + getSnapshotAccumulatedQuota() +
    						", watch list: " + watchListLength +
    						", alert 1: " + snapshotAlert1 +
    						", alert 2: " + snapshotAlert2 +
    						", remain max : " + remainMaxQuota +
    						", remain free : " + remainFreeQuota);
    					}
    					// The order matters: the max check blocks first, then the free-overrun
    					// charge prompt runs, then the exact-zero reminder, then the threshold
    					// alerts. Only one of these runs per request.
    					if (currentMaxQuota > 0 && remainMaxQuota < 0) {
    						showNotEnoughQuotaDialog(isDSA);
    						quit = true;
    					} else if (remainFreeQuota < 0 && currentFreeQuota >= 0 && (max > free || snapshotQuotaLimited)) {
    						showChargeWatchListDialog(isDSA);
    						if (QuoteReminderDialog.CancelClicked)
    							quit = true;
    					} else if (remainFreeQuota == 0) {
                            if (max != free)
                            {
                                if (isDSA)
                                {
                                    // Any live reminder dialog is disposed before the thread is
                                    // replaced, so at most one reminder thread is tracked in
                                    // myThread.
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 6));
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 6));
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + watchListLength);
                                    myThread.start();

                                }
                                else
                                {
                                    // These copies exist because the anonymous class can only
                                    // capture effectively final locals. free is reassigned above
                                    // and watchListLength is incremented, so neither can be
                                    // captured directly.
                                    int watchListLengthFinal = watchListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        // The dialog is built inside doPrivileged. An exception
                                        // here is only logged, and the watch list request still
                                        // goes ahead.
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                QuoteReminderDialog reminderDialog;
                                                if (maxFinal == freeFinal) {
                                                    int usedClick = DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal;
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    // A cQuota of -1 is passed when the quota is not
                                                    // limited. Otherwise it is max minus free, floored
                                                    // at 0.
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    // Splits the used clicks into free and charged
                                                    // parts. With free 10 and used 12, fused is 10 and
                                                    // cused is 2. With used 7, fused is 7 and cused is
                                                    // 0.
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused, QuoteReminderDialog.QUOTA_USEDUP);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal, true);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestWatchList() Exception: " + ex);
                                    }
                                }
                            } else {
                            	writeLog("WatchList: quota attains maximum ");
                            }
    					} else {
    						// Alerts fire only on the request that crosses a threshold, meaning
    						// the remaining count is at or below it and the current count is above
    						// it. For example, with alert 10, current 14 and a list of 5, the
    						// remaining 9 triggers the alert. The next request starts at 9, so it
    						// does not trigger again. An alert value of 0 or less is disabled.
    						boolean showAlert = false;
    						// Max-based alerts are checked only when max is above free. Free-based
    						// alerts are checked only if no max-based alert fired.
    						if(max > free) {
    							showAlert = (remainMaxQuota <= snapshotAlert1
    								&& currentMaxQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainMaxQuota <= snapshotAlert2
    								&& currentMaxQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (!showAlert) {
    							showAlert = (remainFreeQuota <= snapshotAlert1
    								&& currentFreeQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainFreeQuota <= snapshotAlert2
    								&& currentFreeQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (showAlert) {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        // Here the list length goes to the thread constructor, and
                                        // the accumulated quota is passed without it. In the
                                        // exact-zero reminder above, the length is added to the
                                        // accumulated count instead.
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 5, watchListLength);
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 5, watchListLength);
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
                                    myThread.start();
                                }
                                else
                                {
                                    int watchListLengthFinal = watchListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                int usedClick = DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal;
                                                QuoteReminderDialog reminderDialog;
                                                // When the used clicks exceed the free quota, the
                                                // dialog shows free and charged parts separately.
                                                // Otherwise it shows only the free quota and the
                                                // clicks used.
                                                if (usedClick > freeFinal) {
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), freeFinal, usedClick);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestWatchList() Exception: " + ex);
                                    }
                                }
    						}
    					}
    				}
        		}
        	}
    		// The mode is forced from nextQuotaMode only when the checks set it and quotes are
    		// available. This test uses the raw snapshotFreeQuota field, not the capped local
    		// value.
    		if(!quit) {
    			if (nextQuotaMode == 0 || !isQuoteAvailable() || snapshotFreeQuota == -1)
    				checkSnapShotMode();
    			else {
    				snapshotFreeMode = false;
    				snapshotMode = nextQuotaMode;
    			}

    			// The mode fields are updated before the request is sent.
    			dataSource.requestWatchList();
    		}
        }
    }

    /**
     * Top ranking counterpart of requestWatchList. It counts non-null topRankingItems and passes
     * reminder codes 9 and 10 where the watch list passes 5 and 6.
     */
    public static void requestTopRankingList(boolean isDSA) {
        if (dataSource != null) {
        	boolean quit = false;
        	int nextQuotaMode = 0;
        	if (snapshot && isTradingPeriod() && isQuoteAvailable()) {
            	int free = snapshotFreeQuota;
            	int max = snapshotMaxQuota;
            	if(free > max&&max!=-1)
            		free = max;
        		if (free != -1) {
        			if( (getSnapshotClickCountFromMax() <= 0) && snapshotQuotaLimited) {
    					quotaUsedUp(isDSA);
    					quit = true;
    				} else {
    					// topRankingItems must be non-null whenever the quota checks run.
    					int topRankingListMaxLength = topRankingItems.length;
    					int topRankingListLength = 0;
    					for (int i=0;i<topRankingListMaxLength; i++)
    						if (topRankingItems[i] != null)
    							topRankingListLength ++;
    					int remainMaxQuota = getSnapshotClickCountFromMax() - topRankingListLength;
    					int currentMaxQuota = getSnapshotClickCountFromMax();
    					int remainFreeQuota = getSnapshotClickCountFrom(free) - topRankingListLength;
    					int currentFreeQuota = getSnapshotClickCountFrom(free);
    					if (remainFreeQuota <= 0) {
    						if (max != free)
    							nextQuotaMode = 1;
    						else
    							nextQuotaMode = 2;
    					}
    					
    					
    					if (isDebugMode()) {
    						writeLog("ssClickCnt: " + getSnapshotClickCountFromMax() +
    						" , ssFreeQuota: " + snapshotFreeQuota +
    						" , ssAccumlatedQuota: " + getSnapshotAccumulatedQuota() +
    						", top ranking list: " + topRankingListLength +
    						", alert 1: " + snapshotAlert1 +
    						", alert 2: " + snapshotAlert2 +
    						" , max remain : " + remainMaxQuota +
    						", free remain  " + remainFreeQuota);
    					}
    					if (currentMaxQuota > 0 && remainMaxQuota < 0) {
    						showNotEnoughTopRankingQuotaDialog(isDSA);
    						quit = true;
    					} else if (remainFreeQuota < 0 && currentFreeQuota >= 0 && (max > free || snapshotQuotaLimited)) {
    						showChargeTopRankingDialog(isDSA);
    						if (QuoteReminderDialog.CancelClicked)
    							quit = true;
    					} else if (remainFreeQuota == 0) {
                            if (free != max)
                            {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 10));
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 10));
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + topRankingListLength);
                                    myThread.start();

                                }
                                else
                                {
                                    int topRankingListLengthFinal = topRankingListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                QuoteReminderDialog reminderDialog;
                                                if (maxFinal == freeFinal) {
                                                    int usedClick = DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal;
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused, QuoteReminderDialog.QUOTA_USEDUP);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal, true);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestTopRankingList() Exception: " + ex);
                                    }
                                }
                            } else {
                            	writeLog("TopRanking: quota attains maximum ");
                            } 
    					} else {
    						boolean showAlert = false;
    						if(max > free) {
    							showAlert = (remainMaxQuota <= snapshotAlert1
    								&& currentMaxQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainMaxQuota <= snapshotAlert2
    								&& currentMaxQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (!showAlert) {
    							showAlert = (remainFreeQuota <= snapshotAlert1
    								&& currentFreeQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainFreeQuota <= snapshotAlert2
    								&& currentFreeQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (showAlert) {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 9, topRankingListLength);
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 9, topRankingListLength);
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
                                    myThread.start();
                                }
                                else
                                {
                                    int topRankingListLengthFinal = topRankingListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                int usedClick = DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal;
                                                QuoteReminderDialog reminderDialog;
                                                if (usedClick > freeFinal) {
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), freeFinal, usedClick);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestTopRankingList() Exception: " + ex);
                                    }
                                }
    						}
    					}
    				}
        		}
        	}
    		if(!quit) {
    			if (nextQuotaMode == 0 || !isQuoteAvailable() || snapshotFreeQuota == -1)
    				checkSnapShotMode();
    			else {
    				snapshotFreeMode = false;
    				snapshotMode = nextQuotaMode;
    			}
    			
    			dataSource.requestTopRankingList();
    		}
        }
    }

    /**
     * Does nothing when no data source is set.
     */
    public static void unReqWatchList() {
        if (dataSource != null) {
            dataSource.unReqWatchList();
        }
    }

    public static boolean checkInStreamReady() {
        if (dataSource != null) {
            return dataSource.checkInStreamReady();
        } else {
            return false;
        }
    }

    /**
     * Notifies every registered client of the data stream state, except infoClient indices 43, 44
     * and 55. An exception stops the remaining notifications and is printed and logged.
     */
    public static void sendDSReady(boolean ready) {
        int appSize = infoClient.length;

        try {

            // The loop bound of 101 matches the size of infoClient. The loops below use 5, 9 and
            // 26, the sizes of their arrays.
            for (int i = 0; i < 101; i++) {
                switch (i) {

                    case 43:
                    case 44:
                    case 55:
                        // these clients are not notified
                        break;
                    default:
                        if (infoClient[i] != null)
                            infoClient[i].dsReady(ready);
                }
            }

            for (int i = 0; i < 5; i++)
                if (infoClient_4Stock[i] != null)
                    infoClient_4Stock[i].dsReady(ready);
            for (int i = 0; i < 9; i++)
                if (infoClient_8Stock[i] != null)
                    infoClient_8Stock[i].dsReady(ready);
            for (int i = 0; i < 26; i++)
                if (infoClient_25Stock[i] != null)
                    infoClient_25Stock[i].dsReady(ready);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("exception : SendDSReady" + e);
        }
    }

    /**
     * Gives the same answer as checkInStreamReady: false when there is no data source.
     */
    public static boolean checkDSReady() {
        if (dataSource != null) {
            return dataSource.checkInStreamReady();
        } else {
            return false;
        }
    }

    /**
     * Returns null for a null page, a missing table or an unknown page.
     */
    public static FIDList getFIDListFromTopRanking(String page) {
        if (page != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(page.intern()) != null)
                    return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getFidList());
        return null;
    }

    public static TopRankingInfo getTopRankingInfo(String pageID) {
        if (pageID != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(pageID) != null)
                    return (((TopRankingInfo) topRankingInfoHash.get(pageID)));
        return null;
    }

    public static Vector getFieldHeadingsFromTopRanking(String page) {
        if (page != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(page.intern()) != null) {
                    // Locale ids 1 and 2 get getChiHeading. Every other id gets getEngHeading.
                    switch (WorkbenchManager.id_Locale) {
                        case 1:
                        case 2:
                            return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getChiHeading());
                        default:
                            return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getEngHeading());
                    }
                }
        return null;
    }

    // sets the DoubleStock / DoubleStockWarrantPower page name from the news ticket
    public static void setDoubleStockUpperViewPageFromTicket(String pageNo) {
        // call setPageFromTicket() on all available clients
        if (checkInfoClient(10)) {
            // Clients at index 28 are used only when checkInfoClient(10) is false. Every client in
            // the chosen group must be of the cast type, or the cast throws.
            infoClient[10].getClients().forEach(e -> ((DoubleStock) e).setPageFromTicket(pageNo));
        } else if (checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStockWarrantPower) e).setPageFromTicket(pageNo));
        }
    }

    public static void setLastDoubleStockUpperViewPage(String pageNo) {
        if (checkInfoClient(10)) {
            infoClient[10].getClients().forEach(e -> ((DoubleStock) e).setInputBoxPage(pageNo));
        } else if (checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStock) e).setInputBoxPage(pageNo));
        }
    }

}
