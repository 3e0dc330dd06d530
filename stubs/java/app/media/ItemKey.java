// Stand-in for the library type ItemKey; the files use it as a type only.
package app.media;

public interface ItemKey {
}
