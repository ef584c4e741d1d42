/*
 * Message payload with a frame rectangle given as x, y, width and height, plus a dpiAware flag,
 * all annotated @MessageField.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class FrameSetBoundsMessage
  extends DataMessage
{
  @MessageField
  public int x;
  @MessageField
  public int y;
  @MessageField
  public int width;
  @MessageField
  public int height;
  @MessageField
  public boolean dpiAware;
}
