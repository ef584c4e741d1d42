/*
 * Reads comma-separated lines of id, Chinese name and English name into the inherited table, keyed
 * by each line's zero-based position as a string.
 */
package com.taltelin.smn.mapping.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ChartsParser extends BasicHashParser {

	public ChartsParser(BufferedReader br) {
		super(br);
	}

	public void parseMappingData() {
		Hashtable table = getResultHash();
		BufferedReader bufferedReader = getBufferedReader();
		try {
			String data;
			int i = 0;
			while((data = bufferedReader.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(data, ",");
				String id = st.nextToken();
              	String cName = st.nextToken();
				String eName = st.nextToken();
				
				// The stored array puts English before Chinese, so a first line "7,C,E" becomes
				// {"7","E","C"} under key "0".
				String[] info = new String[3];
				info[0]= id;
				info[1]= eName;
				info[2]= cName;
				
				// Keys are line counters, so lines repeating an id each keep their own entry.
				table.put(""+i, info);
				i++;
			}
		} 
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
