/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltelin.smn.indicesConstituents;

public class IndicesConstituentsBeanInfo {

}
