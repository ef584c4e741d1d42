/*
 * Moves each message a SocketChannel receives onto a dispatcher queue. Messages that are both
 * callbacks and synchronous go to callbackDispatcher; all others go to messageDispatcher. Each
 * queued task hands the message to every listener in turn and logs any exception a listener throws
 * without stopping. A synchronous message is then sent back on the channel as the same object, so
 * whatever the listeners set on it goes out as the reply.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;

import java.util.logging.Level;

final class SocketChannel$1 implements ChannelListener
{
  private SocketChannel channel;
  
  SocketChannel$1(SocketChannel socketChannel)
  {
    channel = socketChannel;
  }
  
  @Override
  public final void onMessageReceived(Message receivedMessage)
  {
    MessageType type;
    // Synchronous callbacks are dispatched on their own queue
    if (((type = receivedMessage.getType()).isCallback()) && (type.isSynchronous()))
    {
      // Both conditions are needed. A synchronous message that is not a callback goes to
      // messageDispatcher instead.
      channel.callbackDispatcher.invokeLater(new Runnable()
      {
        private Message message = receivedMessage;
        
        @Override
        public final void run()
        {
          // Listeners are fetched when the task runs, not when the message arrived.
          for (ChannelListener listener : channel.getChannelListeners()) {
            try
            {
              listener.onMessageReceived(message);
            }
            catch (Exception e)
            {
              SocketChannel.LOGGER.log(Level.WARNING, "Failed to process message.", e);
            }
          }
          // A synchronous message is sent back as the response
          if (message.getType().isSynchronous()) {
            try
            {
              channel.send(message);
            }
            catch (IllegalStateException e)
            {
              SocketChannel.LOGGER.log(Level.INFO, "Failed to send the " + message + " response message because channel has been closed.");
            }
          }
        }
      });
    }
    else
    {
      // Same listener loop and reply step as the callback branch, on the general message queue.
      channel.messageDispatcher.invokeLater(new Runnable()
      {
        private Message message = receivedMessage;
        
        @Override
        public final void run()
        {
          for (ChannelListener listener : channel.getChannelListeners()) {
            try
            {
              listener.onMessageReceived(message);
            }
            catch (Exception e)
            {
              SocketChannel.LOGGER.log(Level.WARNING, "Failed to process message.", e);
            }
          }
          // A synchronous message is sent back as the response
          if (message.getType().isSynchronous()) {
            try
            {
              channel.send(message);
            }
            catch (IllegalStateException e)
            {
              SocketChannel.LOGGER.log(Level.INFO, "Failed to send the " + message + " response message because channel has been closed.");
            }
          }
        }
      });
    }
  }
}
