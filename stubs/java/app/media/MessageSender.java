// Stand-in for the library type MessageSender; the files use it as a type only.
package app.media;

public interface MessageSender {
}
