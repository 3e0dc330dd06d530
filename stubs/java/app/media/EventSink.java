// Stand-in for the library type EventSink; the files use it as a type only.
package app.media;

public interface EventSink {
}
