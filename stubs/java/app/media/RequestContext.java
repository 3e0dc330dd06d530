// Stand-in for the library type RequestContext; the files use it as a type only.
package app.media;

public interface RequestContext {
}
