package com.taltelin.smn.conn;

/**
 * A web resource load, retried by WebResourceThread while it reports failure.
 */
interface WebResourceTask {
	
	public void execute();
	/**
	 * Called by the thread when execute throws.
	 */
	public void setFailure();
	/**
	 * Checked after every execute. True makes the thread wait and retry.
	 */
	public Boolean isFailure();
	
}
