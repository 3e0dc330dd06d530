// Stand-in for the library type ViewConfig; the files use it as a type only.
package app.media;

public interface ViewConfig {
}
