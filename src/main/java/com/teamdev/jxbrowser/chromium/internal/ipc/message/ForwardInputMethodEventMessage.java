/*
 * Message payload carrying input-method event text along with flags, position and endPos, each
 * annotated @MessageField.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ForwardInputMethodEventMessage
  extends DataMessage
{
  @MessageField
  public String text;
  @MessageField
  public int flags;
  @MessageField
  public int position;
  @MessageField
  public int endPos;
}
