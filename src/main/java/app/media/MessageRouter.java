/*
 * Abstract base that holds a render timer, a message sender and a JSON response handler, each set
 * once in the constructor, for subclasses that implement handleMessage.
 */
package app.media;

public abstract class MessageRouter {
  public final RenderTimer renderTimer;
  public final MessageSender messageSender;
  public final JsonResponseHandler messageReceiver;

  public MessageRouter(RenderTimer renderTimer,
      MessageSender messageSender, JsonResponseHandler messageReceiver) {
    this.renderTimer = renderTimer;
    this.messageSender = messageSender;
    this.messageReceiver = messageReceiver;
  }

  public abstract void handleMessage(String eventType, int messageId,
      MessageData messageData, MessageCallback callback);
}
