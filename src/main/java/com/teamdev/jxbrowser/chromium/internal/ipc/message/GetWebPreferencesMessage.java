/*
 * Message payload of web preferences: a default text encoding and boolean switches for JavaScript,
 * window opening and closing, clipboard access, images, plugins, local storage, databases,
 * application cache, insecure content, a transparent background and firing of mouse, keyboard and
 * gesture events. It also carries an int flag for WebRTC IP handling.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class GetWebPreferencesMessage
  extends DataMessage
{
  @MessageField
  public String defaultEncoding;
  @MessageField
  public boolean javascriptEnabled;
  @MessageField
  public boolean javascriptCanOpenWindowsAutomatically;
  @MessageField
  public boolean loadsImagesAutomatically;
  @MessageField
  public boolean imagesEnabled;
  @MessageField
  public boolean pluginsEnabled;
  @MessageField
  public boolean allowScriptsToCloseWindows;
  @MessageField
  public boolean javascriptCanAccessClipboard;
  @MessageField
  public boolean localStorageEnabled;
  @MessageField
  public boolean databasesEnabled;
  @MessageField
  public boolean applicationCacheEnabled;
  @MessageField
  public boolean allowRunningInsecureContent;
  @MessageField
  public boolean transparentBackground;
  @MessageField
  public boolean fireMouseEventsEnabled;
  @MessageField
  public boolean fireKeyboardEventsEnabled;
  @MessageField
  public boolean fireGestureEventsEnabled;
  @MessageField
  public int webRTCIPHandlingPolicyFlag;
}
