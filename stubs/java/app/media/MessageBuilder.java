// Stand-in for the message library's builder type.
package app.media;

public class MessageBuilder {
}
