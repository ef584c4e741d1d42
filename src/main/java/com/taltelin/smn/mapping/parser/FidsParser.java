/*
 * Builds two lookup tables from lines holding a fid and a field name separated by '^': one maps
 * fid to name and the other maps name back to fid. A line whose first space-separated token is
 * "##" is a heading and is skipped. parseMappingData reads until the reader returns null, and on
 * an IOException it stops silently, keeping what was already read.
 */
package com.taltelin.smn.mapping.parser;

import com.taltelin.smn.util.SMNUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Parser of the mappings between fid numbers and the name of the fields.
 */

public class FidsParser {

	private BufferedReader bufferedReader;
	private Hashtable nameVsFidHash;
	private Hashtable fidVsNameHash;
	
	public FidsParser(BufferedReader br) {
		bufferedReader = br;
		nameVsFidHash = new Hashtable();
		fidVsNameHash = new Hashtable();
	}
	
	public void parseMappingData() {
		try {
			String data = bufferedReader.readLine();
			while(data != null) {
				Vector tokenDataHead = SMNUtil.getTokenizedStringToVector(data, " ");
				// Mind the head comment line
				if(!((String) tokenDataHead.elementAt(0)).equals("##")) {
					Vector tokenData = SMNUtil.getTokenizedStringToVector(data, "^");
					// A line that splits into fewer than two tokens adds nothing. A repeated fid
					// or name overwrites only its own table's earlier entry, so the two tables can
					// differ.
					if(tokenData.size() > 1) {
						fidVsNameHash.put(tokenData.elementAt(0), tokenData.elementAt(1));
						nameVsFidHash.put(tokenData.elementAt(1), tokenData.elementAt(0));
					}
					tokenData.removeAllElements();
				}
				
				tokenDataHead.removeAllElements();
				data = bufferedReader.readLine();
			}
		}
		catch(IOException ioe) {
		}
	}

	public BufferedReader getBufferedReader() {
		return bufferedReader;
	}

	public Hashtable getFidVsNameHash() {
		return fidVsNameHash;
	}

	public Hashtable getNameVsFidHash() {
		return nameVsFidHash;
	}

	public void setBufferedReader(BufferedReader reader) {
		bufferedReader = reader;
	}

	public void setFidVsNameHash(Hashtable hashtable) {
		fidVsNameHash = hashtable;
	}

	public void setNameVsFidHash(Hashtable hashtable) {
		nameVsFidHash = hashtable;
	}

}
