/*
 * When the channel stream closes, it passes this channel to Server.access$9900 on the handler's
 * server, then closes the handler's channel even if that call throws.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelStreamAdapter;

final class ServerChannelCloser extends ChannelStreamAdapter
{
  private Channel channel;
  private Server$1 serverHandler;
  
  ServerChannelCloser(Server$1 handler, Channel channel)
  {
    serverHandler = handler;
    this.channel = channel;
  }
  
  @Override
  public final void onChannelStreamClosed()
  {
    try
    {
      Server.access$9900(serverHandler.server, channel);
    }
    finally
    {
      serverHandler.channel.close();
    }
  }
}
