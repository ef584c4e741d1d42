/*
 * Keeps a BufferedReader with an initially empty result Vector, the list-only counterpart of the
 * table holder. It shares no code with it, and getResultVecSize counts whatever Vector is
 * currently set.
 */
package com.taltelin.smn.mapping.parser;

import java.io.BufferedReader;
import java.util.Vector;

public class BasicVecParser {
	private BufferedReader bufferedReader;
	private Vector resultVec;

	public BasicVecParser(BufferedReader br) {
		bufferedReader = br;
		resultVec = new Vector();
	}

	public BufferedReader getBufferedReader() {
		return bufferedReader;
	}

	public Vector getResultVec() {
		return resultVec;
	}

	public void setBufferedReader(BufferedReader reader) {
		bufferedReader = reader;
	}

	public void setResultVec(Vector vector) {
		resultVec = vector;
	}

	public int getResultVecSize() {
		return resultVec.size();
	}
}
