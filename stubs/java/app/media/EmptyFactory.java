// Stand-in for the library's empty factory type.
package app.media;

public final class EmptyFactory {
}
