/*
 * Callback pair for a background fetch: one call gets the reformatted records, the other gets the
 * exception that stopped the fetch.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.util.Vector;

public interface IDBClient {

	public void processDBRecordCompleted(Vector vector);
	public void processDBRecordStale(Exception e);
}
