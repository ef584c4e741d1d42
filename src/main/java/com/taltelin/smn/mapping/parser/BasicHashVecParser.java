/*
 * Adds a second result, a Vector created empty next to the inherited Hashtable, which getters and
 * setters read or replace.
 */
package com.taltelin.smn.mapping.parser;

import java.io.BufferedReader;
import java.util.Vector;

public class BasicHashVecParser extends BasicHashParser {
	private Vector resultVec;

	public BasicHashVecParser(BufferedReader br) {
		super(br);
		resultVec = new Vector();
	}

	public Vector getResultVec() {
		return resultVec;
	}

	public void setResultVec(Vector vector) {
		resultVec = vector;
	}

	public int getResultVecSize() {
		return resultVec.size();
	}
}
