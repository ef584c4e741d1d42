/*
 * Holds three names and prints the one chosen by DataBridge.getLocale(): 1 gives cname, 2 gives
 * sim, and any other value gives ename.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;

public class G2StringField {
	private String eName = "";
	private String cName = "";
	private String simName = "";
	private boolean bIsBuy = true;

	public G2StringField(String ename,String cname,String sim){
		eName = ename;
		cName = cname;
		simName = sim;
	}

	public String toString(){
		switch (DataBridge.getLocale()) {
			case 1 :
				return cName;
			case 2 :
				return simName;
			default:
				return eName;
		}
	}
}
