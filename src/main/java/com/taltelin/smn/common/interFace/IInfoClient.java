/*
 * App that also takes incoming message bytes with a length, and a readiness flag through dsReady.
 */
package com.taltelin.smn.common.interFace;

public interface IInfoClient extends AppManager {
    abstract public void extractInfo(byte[] pbMsg, int size) throws Exception;
    abstract public void dsReady(boolean ready) throws Exception;
}
