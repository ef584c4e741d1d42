/*
 * Callback interface through which a limit-alert source pushes three alert levels into a view; the
 * header refresh comes last so it can use the new bid and ask levels.
 */
package com.taltelin.smn.common.gui;

/**
 * A quote view that shows the limit-alert levels of its stock: the bid and ask prices in its order
 * queue and the volume in its transaction log. LimitAlertLight sets all three, then refreshes the
 * order queue header.
 */
public interface LimitAlertHandling {
	public void setBidAlert(double value);
	public void setAskAlert(double value);
	public void setTranLogAlert(int value);
	public void setOrderQueueHeader();
}
