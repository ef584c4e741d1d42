/*
 * Holds a BufferedReader and an initially empty Hashtable for subclasses to fill while reading
 * lines. The table is protected, so subclasses can write it directly as well as through the
 * setter.
 */
package com.taltelin.smn.mapping.parser;

import java.io.BufferedReader;
import java.util.Hashtable;

public class BasicHashParser {
	private BufferedReader bufferedReader;
	protected Hashtable resultHash;

	public BasicHashParser(BufferedReader br) {
		bufferedReader = br;
		resultHash = new Hashtable();
	}

	public BufferedReader getBufferedReader() {
		return bufferedReader;
	}

	public Hashtable getResultHash() {
		return resultHash;
	}

	/**
	 * Counts whichever table is currently set, including one supplied through setResultHash.
	 */
	public int getResultHashSize() {
		return resultHash.size();
	}

	public void setBufferedReader(BufferedReader reader) {
		bufferedReader = reader;
	}

	public void setResultHash(Hashtable hashtable) {
		resultHash = hashtable;
	}
}
