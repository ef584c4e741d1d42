/*
 * Runs one WebResourceTask on its own thread and retries it while it reports failure; an exception
 * from execute also marks it failed. Interrupting the thread during a wait ends it.
 */
package com.taltelin.smn.conn;

class WebResourceThread extends Thread {

	private WebResourceTask task;
	
	public WebResourceThread(WebResourceTask task) {
		this.task = task;
	}

	public void run() {
		long reloadTime = 1000 * 15;
        int reloadCount = 0;
        do {
        	try {
        		task.execute();
        	} catch (Exception e) {
        		e.printStackTrace();
        		task.setFailure();
        	}
        	if (task.isFailure()) {
        		try {
					sleep(reloadTime);
					// Waits 1 to 5 last 15 s and waits 6 to 10 last 30 s, after which each wait is
					// 30 minutes. There are at most 11 executions, and a failed last one still
					// waits 30 minutes before the loop ends.
					if (++reloadCount > 4 && reloadCount < 10) { reloadTime = 1000 * 30; } else if (reloadCount > 9) { reloadTime = 1000 * 60 * 30; }  // longer waits between later retries
					writeLog("Try web resource loader task count = " + reloadCount + ".");
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;   // stop requested
				} catch (Exception e) {
					e.printStackTrace();
				}
        	} else {
        		break;   // task succeeded
        	}
        } while (reloadCount <= 10);  // give up after more than 10 retries
        writeLog("Web resource loader task completed, reload count = " + reloadCount + ".");
	}
	
    protected static void writeLog(String slog){
        slog="["+DataBridge.getFormattedTime()+"]["+Thread.currentThread().getName()+"\t][WebResourceLoader] "+slog;
        if(DataBridge.debugMode)
            System.out.println(slog);
    }

}
