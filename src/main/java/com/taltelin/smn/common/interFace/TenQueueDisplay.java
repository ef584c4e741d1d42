/*
 * Tells a display, through one flag, whether its ten queue is shown.
 */
package com.taltelin.smn.common.interFace;

public interface TenQueueDisplay {
    abstract public void set10Queue(boolean tenQueueShowed);
}
