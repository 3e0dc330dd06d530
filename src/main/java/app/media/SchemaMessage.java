/*
 * Message type with a single shared default instance, which is created and registered with
 * MessageBase when the class loads; dispatchMethod answers the base class's numbered requests.
 */
package app.media;

public final class SchemaMessage extends MessageBase<SchemaMessage, MessageBuilder>
    implements MessageInfo {
  private static final SchemaMessage DEFAULT_INSTANCE;
  private int flags;
  private int version;
  private FieldSet values = EmptyFieldSet.INSTANCE;

  @Override
  public final Object dispatchMethod(int methodId, Object arg0, Object arg1) {
    // Cases are selected by methodId minus one, so methodId 1 selects case 0; methodId 2 and any
    // value outside 1 and 3 to 6 reach default and return null.
    switch (methodId - 1) {
      // Initialization state.
      case 0:
        return (byte) 1;
      // Message schema info.
      case 2:
        Object[] args = new Object[] { "", "", TypeMarker.INSTANCE, "" };
        return new RawMessageInfo(DEFAULT_INSTANCE, "", args);
      // Creates new message instance.
      case 3:
        return new SchemaMessage();
      // Creates new builder for the message.
      case 4:
        return new MessageBuilder();
      // Returns default instance.
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    DEFAULT_INSTANCE = new SchemaMessage();
    MessageBase.registerDefaultInstance(SchemaMessage.class, DEFAULT_INSTANCE);
  }

  public static SchemaMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
