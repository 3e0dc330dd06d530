// Stand-in for the library type MessageCallback; the files use it as a type only.
package app.media;

public interface MessageCallback {
}
