/*
 * Shows a quota reminder dialog on its own thread, sized 500x350 and centred on the screen. A
 * caller picks a dialog kind through the constructor's type, optionally with a watch-list or
 * top-ranking size, then calls setQuotaValue before start. run derives free and chargeable usage
 * from those three values and may replace the type when the quota is used up or free use is
 * unlimited. The dialog is built and shown inside a privileged action, and disposeDialog closes it
 * afterwards.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.common.gui.QuoteReminderDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ReminderThread extends Thread {
  private QuoteReminderDialog reminderDialog;
  private Frame myFrame=null;
  /**
   * The chosen dialog kind. run may replace it with QUOTA_USEDUP or QUOTA_UNLIMITED_FREE, and any
   * value that matches no case gets the default dialog.
   */
  private int myType=0;
  private int watchListSize=0;
  private int topRankingSize=0;

  public static final int QUOTA_NOT_ENOUGH_FOR_WATCHLIST=1;
  public static final int QUOTA_CHARGE_WATCHLIST=2;
  public static final int QUOTE_REMINDER_ALERT=3;
  public static final int QUOTE_CHARGEABLE_ALERT=4;
  public static final int QUOUT_REMINDER_ALERT_WATCHLIST=5;
  public static final int QUOTE_CHARGEABLE_ALERT_WATCHLIST=6;
  public static final int QUOTA_NOT_ENOUGH_FOR_TOPRANKING=7;
  public static final int QUOTA_CHARGE_TOPRANKING=8;
  public static final int QUOTE_REMINDER_ALERT_TOPRANKING=9;
  public static final int QUOTE_CHARGEABLE_ALERT_TOPRANKING=10;
  public static final int QUOTE_CHARGEABLE_REMINDER_ALERT=11;
  /**
   * These two kinds are private because only run sets them, from the quota values.
   */
  private static final int QUOTA_USEDUP=12;
  private static final int QUOTA_UNLIMITED_FREE=13;

  /**
   * Set by setQuotaValue, and run may lower SS_FREE to SS_MAX. A max of -1 skips both that clamp
   * and the used-up check.
   */
  private int SS_MAX;
  private int SS_FREE;
  private int SS_ACCUMLATE;

  public ReminderThread(Frame inFrame) {
    myFrame=inFrame;
    myType=0;
  }

  public ReminderThread(Frame inFrame,int type){
    myFrame=inFrame;
    myType=type;
  }

  /**
   * Only types 5 and 6 keep inSize, as the watch-list size, and only 9 and 10 keep it, as the
   * top-ranking size; other types drop it. In run, the reminder kinds 5 and 9 add it to
   * SS_ACCUMLATE.
   */
  public ReminderThread(Frame inFrame,int type,int inSize){
    myFrame=inFrame;
    myType=type;
    switch(myType){
      case 5:
      case 6:
        watchListSize=inSize;
        break;
      case 9:
      case 10:
        topRankingSize=inSize;
        break;
    }
  }

  /**
   * reminderDialog is assigned only inside run, so this needs run to have built a dialog first.
   */
  public void disposeDialog(){
    reminderDialog.dispose();
  }

  public void setQuotaValue(int ssmax,int ssfree,int ssacc){
    SS_MAX=ssmax;
    SS_FREE=ssfree;
    SS_ACCUMLATE=ssacc;
  }

  public void run(){
    //for Quote Reminder
    final int DEFAULT_WIDTH = 500;
    final int DEFAULT_HEIGHT = 350;

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension location = toolkit.getScreenSize();
    // Example: a 1920x1080 screen gives x = (1920-500)/2 = 710 and y = (1080-350)/2 = 365.
    int x = (location.width - DEFAULT_WIDTH) / 2;
    int y = (location.height - DEFAULT_HEIGHT) / 2;

    int fQuota,fused,cQuota,cused,usedClick;

    //fQuota: Free Quota
    //cQuota: Chargable Quota
    //fused: free used
    //cused: chargable used

    usedClick=SS_ACCUMLATE;

    if(SS_FREE>SS_MAX && SS_MAX!=-1){
      writeLog("Warning: free > max. Set max = free.");
      SS_FREE=SS_MAX;
    }

    fQuota=SS_FREE;
    cQuota=SS_MAX-SS_FREE;

    // Without a snapshot limit, the chargeable quota is passed on as -1.
    if(!DataBridge.snapshotQuotaLimited) {
      cQuota=-1;
    }

    // Splits the used count between free and chargeable. With free 30 and used 45, fused is -15,
    // so cused becomes 15 and fused is capped at 30. With used 10, fused becomes 10 and cused
    // stays 0.
    fused=SS_FREE-usedClick;
    writeLog(SS_MAX+"   "+SS_FREE+"        "+usedClick);

    cused=0;
    if(fused<0) {
      cused=fused*-1;
      fused=SS_FREE;
    } else {
      cused=0;
      fused=usedClick;
    }
    writeLog("[DSApplet] "+"Free Quota:"+fQuota+"      free used:"+fused+"    "+
             "Chargable Quota:"+cQuota+"       used Chargable:"+(cused-1));

    // If setQuotaValue was never called, all three values are 0, and this test turns the dialog
    // into QUOTA_USEDUP.
    if(SS_ACCUMLATE>=SS_MAX && SS_MAX!=-1) {
      myType=QUOTA_USEDUP;
    }

    // This is checked after the used-up test, so an unlimited free quota takes precedence over it.
    if(SS_FREE==-1) {
      myType=QUOTA_UNLIMITED_FREE;
    }

    // The anonymous action can read only final locals, hence these copies. Fields such as myType
    // and SS_FREE are read directly.
    final int fQuotaFinal=fQuota;
    final int fusedFinal=fused;
    final int cQuotaFinal=cQuota;
    final int cusedFinal=cused;

    final int xFinal=x;
    final int yFinal=y;

    // An exception while building or showing the dialog is logged rather than thrown out of run.
    AccessController.doPrivileged(
      new PrivilegedAction() {
        public Object run(){
          try{
            switch(myType){
              case QUOTA_NOT_ENOUGH_FOR_WATCHLIST:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal, QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
                break;
              case QUOTA_CHARGE_WATCHLIST:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal,QUOTA_CHARGE_WATCHLIST);
                break;
              case QUOTE_REMINDER_ALERT:
                reminderDialog=new QuoteReminderDialog(myFrame,false,DataBridge.getLocale(),SS_FREE,SS_ACCUMLATE);
                break;
              case QUOTE_CHARGEABLE_ALERT:
                reminderDialog=new QuoteReminderDialog(myFrame,false,DataBridge.getLocale(),SS_ACCUMLATE+1,true);
                break;
              case QUOUT_REMINDER_ALERT_WATCHLIST:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),SS_FREE,SS_ACCUMLATE+watchListSize);
                break;
              case QUOTE_CHARGEABLE_ALERT_WATCHLIST:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),SS_ACCUMLATE,true);
                break;
              case QUOTA_NOT_ENOUGH_FOR_TOPRANKING:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal, QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
                break;
              case QUOTA_CHARGE_TOPRANKING:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal, QUOTA_CHARGE_TOPRANKING);
                break;
              case QUOTE_REMINDER_ALERT_TOPRANKING:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),SS_FREE,SS_ACCUMLATE+topRankingSize);
                break;
              case QUOTE_CHARGEABLE_ALERT_TOPRANKING:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),SS_ACCUMLATE,true);
                break;
              case QUOTA_USEDUP:
                reminderDialog=new QuoteReminderDialog(myFrame,false,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal, QUOTA_USEDUP);
                break;
              case QUOTA_UNLIMITED_FREE:
                reminderDialog=new QuoteReminderDialog(myFrame,true,DataBridge.getLocale(),SS_FREE,SS_ACCUMLATE);
                break;
              default:
                reminderDialog=new QuoteReminderDialog(myFrame,false,DataBridge.getLocale(),fQuotaFinal,fusedFinal,cQuotaFinal,cusedFinal);
            }

            reminderDialog.setLocation(xFinal,yFinal);
            reminderDialog.setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
            reminderDialog.requestFocus();
            reminderDialog.show();

          }
          catch( Exception ex ){
            writeLog("- run() Exception: "+ex);
          }
          return(null);
        }
      }
    );
  }

  /**
   * Prints only in debug mode, prefixed with the time, the thread name and the class tag.
   */
  protected static void writeLog(String slog){
    slog="["+DataBridge.getFormattedTime()+"]["+Thread.currentThread().getName()+"\t][ReminderThread] "+slog;
    if(DataBridge.debugMode)
      System.out.println(slog);
  }

}
