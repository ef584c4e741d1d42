package com.taltelin.smn.conn;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> To start multiple URL resource load. 
 * 	The web resource thread will terminate itself if loading error more than 10 times or completed.</p>
 *
 */
public class WebResourceLoader {

	/**
	 * Threads are created in addTask but only started by start.
	 */
	List<WebResourceThread> taskThreadList = new ArrayList<WebResourceThread>();
	   
	/**
	 * To add web resource task
	 */
	public void addTask(WebResourceTask task) {
		taskThreadList.add(new WebResourceThread(task));
	}
	   
	/**
	 * To execute web resource task immediately
	 */
	public void start() {
		for (WebResourceThread taskThread : taskThreadList) {
			try {
				// Starting a thread twice throws. The exception is caught, so a second start
				// leaves running threads alone.
				taskThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}	    			
		}
	}
	   
	/**
	 * To stop web resource task immediately
	 */
	public void stop() {
		// Walks backwards so remove does not shift unvisited entries.
		for (int i=taskThreadList.size()-1; i>=0; i--) {
			try {
				WebResourceThread taskThread = taskThreadList.get(i);
				if (taskThread.isAlive()) {
					taskThread.interrupt();
					taskThreadList.set(i, null);  // resets reference
					taskThreadList.remove(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		taskThreadList.clear();
	}
	
}
