/*
 * Shares one constant with implementers: the two-byte carriage return and line feed sequence.
 */
package com.taltelin.smn.common.interFace;

public interface IDataConn {
    static final public byte[] baCR = {(byte)0x0d, (byte)0x0a};
}
