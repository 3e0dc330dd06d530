// Stand-in for the library type RenderTimer; the files use it as a type only.
package app.media;

public interface RenderTimer {
}
