/*
 * Runs one background thread that calls blinking() on every registered page about every 100 ms.
 * Registering a page adds it to a shared set and starts the thread if none is marked running.
 * StopBlinkerThread sets the quit flag and wakes the wait so the loop ends. On exit the thread may
 * drop all registrations, and it starts a replacement if a start request arrived after its loop
 * ended. globalLock guards the quit and clear-at-exit flags, threadLock guards the running flag
 * and lckObj guards the page set.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PageCellBlinkerThread implements Runnable {
  
  /**
   * Monitor the worker waits on with a 100 ms timeout; StopBlinkerThread notifies it so the loop
   * ends without waiting out the timeout.
   */
  public final Object       threadEvent = new Object();

  public final Object       threadLock  = new Object();
  public final Object       lckObj      = new Object();

  /**
   * A HashSet, so registering the same page twice keeps one entry and the second RegPage call
   * returns false.
   */
  public final Set<IBlinkPage> ht = new HashSet<IBlinkPage>();

  public boolean bQuit = true;
  public boolean bThreadRunning = false;
  public final Object globalLock = new Object();
  
  /**
   * Each start sets this false and run() sets it true as it exits, so registrations are cleared at
   * exit only if it was set true while the thread ran.
   */
  public boolean bClearAtExit = true;
  
  protected static PageCellBlinkerThread cbThread = null;
  
  public synchronized static PageCellBlinkerThread getInstance() {
    if (cbThread == null) {
      cbThread = new PageCellBlinkerThread();
    }
    return cbThread;
  }
  
  public void StartBlinkerThread() {
    // bThreadRunning turns true before the new thread is started. A thread still finishing sees
    // bQuit cleared and keeps running or starts a new one.
    synchronized (threadLock) {
      setbClearAtExit(false);
      setbQuit(false);
      if (!bThreadRunning) {
        bThreadRunning = true;
        new Thread(this).start();
      }
    }
  }
  
  public boolean isbQuit() {
    synchronized (globalLock) {
      return bQuit;
    }
  }

  public void setbQuit(boolean bQuit) {
    synchronized (globalLock) {
      this.bQuit = bQuit;
    }
  }

  public void StopBlinkerThread() {
    setbQuit(true);
    synchronized (threadEvent) {
      threadEvent.notify();
    }
  }
  
  public boolean RegPage(IBlinkPage _blinkPage, String ID) {
    writeLog("Reg blinking Page : "+ID+"_blinkPage["+((_blinkPage != null) ? _blinkPage.getBlinkingPageID(): null)+"]");
    return RegPage(_blinkPage);
  }
  
  /**
   * The set is never empty after add, so every call, duplicates included, clears the quit flag and
   * starts the thread if it is not running.
   */
  public boolean RegPage(IBlinkPage _blinkPage) {
    boolean bOk = false;
    writeLog("Reg blinking Cell ");
    synchronized (lckObj) {
      bOk = ht.add(_blinkPage);
      
      if (ht.size() > 0) {
        StartBlinkerThread();
      }
    }
    return bOk;
  }
  
  /**
   * Always reports true, whether or not the page was registered; the thread keeps running until
   * StopThreadIfNoReg or StopBlinkerThread stops it.
   */
  public boolean DeregCell(IBlinkPage _blinkPage) {
    boolean bOk = false;
    boolean details=false;
    if(details){
      writeLog("Deregister a blinking Page "+_blinkPage);
    }else{
      writeLog("Deregister a blinking Page. Edit DeregCell for details");
    }
    synchronized (lckObj) {
      ht.remove(_blinkPage);
      bOk = true;
    }
    return bOk;
  }
  
  protected void DeregAll() {
	  writeLog("Deregister all blinking Page");
    synchronized (lckObj) {
      ht.clear();
    }
  }
  
  public void StopThreadIfNoReg() {
	  writeLog("StopThreadIfNoReg is called ");
    try {
    	
        if (ht.size() == 0) {
          setbClearAtExit(false);
          StopBlinkerThread();
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Holds lckObj for the whole pass, so registration changes wait until it ends; null entries are
   * skipped, and an exception from one page is logged without stopping the rest.
   */
  public void processBlinking() {
    synchronized (lckObj) {
      if (ht.size() > 0) {
      Iterator <IBlinkPage>i = ht.iterator();
      IBlinkPage bc;
        while (i.hasNext()) {
          bc = i.next();
          try {
        	 if(bc != null) { 
        		 bc.blinking();
        	 }
          }catch (Exception e) {
        	  writeLog("ERROR :: [CellBlinkerThread] StopThreadIfNoReg is called [" + bc.getBlinkingPageID() +"]");
        	  e.printStackTrace();
          }
        }
      }
    }
  }
  
  protected boolean isThreadRunning() {
    synchronized (threadLock) {
      return bThreadRunning;
    }
  }

  @Override
  public void run() {
    synchronized (threadLock) {
      bThreadRunning = true;
    }
    writeLog("Cell info table Blinker Thread started");

    try {
      while (!bQuit) {
        // wait up to 100 ms or until woken by StopBlinkerThread
        synchronized (threadEvent) {
          threadEvent.wait(100);
        }
        if (!bQuit) {
          // do the blinking thing...
          processBlinking();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
    	if(isbClearAtExit()) {
    		DeregAll();	
    	}
    	setbClearAtExit(true);
      // A StartBlinkerThread call that came after the loop ended saw bThreadRunning true and
      // started nothing; clearing the flag and restarting here keeps that request from being lost.
      synchronized (threadLock) {
        bThreadRunning = false;
        if (!isbQuit()) {
          StartBlinkerThread();
        }
      } // end of synchronized (threadLock)
      writeLog("Cell info table Blinker Thread stopped");
    } // end of try
  } // end of run(...)
  
  public boolean isbClearAtExit() {
    synchronized (globalLock) {
      return bClearAtExit;
    }
  }

  public void setbClearAtExit(boolean bClearAtExit) {
    synchronized (globalLock) {
      this.bClearAtExit = bClearAtExit;
    }
  }
  
  protected void writeLog(String slog) {
    slog = "[" + DataBridge.getFormattedTime() + "]["
        + Thread.currentThread().getName() + "\t][PageCellBlinker] " + slog;
    if (DataBridge.debugMode) {
      System.out.println(slog);
    }
  }
  
}
