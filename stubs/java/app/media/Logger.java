// Stand-in for the library type Logger; the files use it as a type only.
package app.media;

public interface Logger {
}
