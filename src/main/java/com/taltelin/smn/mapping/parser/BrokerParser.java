package com.taltelin.smn.mapping.parser;

import com.taltelin.smn.util.Formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BrokerParser extends BasicHashParser {
	public Vector brokerList_EN = new Vector();
	public Vector brokerList_TW = new Vector();
	public Vector brokerList_CN = new Vector();
	public Hashtable brokerIDListHash = new Hashtable();

	public BrokerParser(BufferedReader br) {
		super(br);
	}

	public void parseMappingData() {
		Hashtable table = getResultHash();
		BufferedReader bufferedReader = getBufferedReader();
		int loopCount = 0;
		try {
			String data = bufferedReader.readLine();
			String nextToken = null;
			while(data != null) {

				// Initialize the broker high level data
				String[] brokerName = new String[2];
				// Delimiters come back as tokens, so an empty field shows as a bare ",": "A,,X"
				// gives A, ",", ",", X.
				StringTokenizer cToken = new StringTokenizer(data, ",", true);
				if(cToken.hasMoreTokens()) {
					nextToken = cToken.nextToken();
					if(0 != nextToken.compareTo(",")) {
						brokerName[0] = nextToken;
						// Skips the comma after a non-empty name; a lone name with no comma throws
						// NoSuchElementException here.
						cToken.nextElement();
					}
				}
				if(cToken.hasMoreTokens()) {
					nextToken = cToken.nextToken();
					if(0 != nextToken.compareTo(",")) {
						brokerName[1] = nextToken;
						cToken.nextElement();
					}
				}
				// Lines with an empty first field are skipped entirely.
				if(null != brokerName[0]) {
					// name_EN is the English name, which is always not null here
					String name_EN = brokerName[0];

					// name_TW falls back to the English name when there is none
					String name_TW = null;
					if(null != brokerName[1]) {
						// if there is a brokerName_zh_TW
						name_TW = brokerName[1];
					}
					else {
						// otherwise, take the English name
						name_TW = brokerName[0];
					}

					// Put the high level broker info to the main hash table
					// but pick up the first exch code only
					// others are to be put later along with other codes
					if (cToken.hasMoreTokens()) {
						// The name lists only grow when a code follows the names.
						nextToken = cToken.nextToken();
						// Put Broker info with broker code
						table.put(nextToken, brokerName);

						// Put broker info to the broker list vector
						int size = 0;

						// add it in the brokerList_EN in the broker high level
						size = brokerList_EN.size();
						if (size > 0) {
							// Keep Sorted by broker name 
							boolean notAdded = true;
							// Inserts before the first entry not less than the name, so order
							// stays ascending and duplicates are kept: Beta into [Alpha, Gamma]
							// lands at index 1.
							for (int i = 0; i < size; i++) {
								String str = (String) brokerList_EN.elementAt(i);
								if (0 <= str.compareTo(name_EN)) {
									brokerList_EN.insertElementAt(name_EN, i);
									// Added!
									notAdded = false;
									break;
								}
							}
							if (notAdded) {
								brokerList_EN.addElement(name_EN);
							}
						} else {
							brokerList_EN.addElement(name_EN);
						}

						// add it in the brokerList_TW in the broker high level
						size = brokerList_TW.size();
						if (brokerList_TW.size() > 0) {
							// Keep Sorted by broker name 
							boolean notAdded = true;
							for (int i = 0; i < size; i++) {
								String str = (String) brokerList_TW.elementAt(i);
								if (0 <= str.compareTo(name_TW)) {
									brokerList_TW.insertElementAt(name_TW, i);
									// Added!
									notAdded = false;
									break;
								}
							}
							if (notAdded) {
								brokerList_TW.addElement(name_TW);
							}
						} else {
							brokerList_TW.addElement(name_TW);
						}
					}

					// Put broker info to the main hash table for other exch codes
					// to the same level of previous exch code
					// Put additional Broker info with broker code
					while (cToken.hasMoreElements()) {
						nextToken = cToken.nextToken();
						if (0 != nextToken.compareTo(",")) {
							table.put(nextToken, brokerName);
						}
					}

					// Then put the relationship between the high level broker
					// and the pool in subsequent to the same principal broker
					// Get rid of the first two fields to ease the parsing
					String ids = data.substring(data.indexOf(',') + 1);
					ids = ids.substring(ids.indexOf(',') + 1);
					// Empty fields are dropped here, and the list includes the first code stored
					// above.
					cToken = new StringTokenizer(ids, ",");
					Vector brokerList = new Vector();
					while (cToken.hasMoreTokens()) {
						brokerList.addElement(Formatter.packSpaceAtFront(cToken.nextToken(), 4, '0'));
					}
					// always put full English name in low level broker id
					brokerIDListHash.put(brokerName[0], brokerList);
					if (null != brokerName[1]) {
						brokerIDListHash.put(brokerName[1], brokerList);
					}
				}
				data = bufferedReader.readLine();
				loopCount++;
			}
		} 
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
