// Stand-in for the library type MessageData; the files use it as a type only.
package app.media;

public interface MessageData {
}
