// Stand-in for the library type MessageInfo; the files use it as a type only.
package app.media;

public interface MessageInfo {
}
