// Stand-in for the library type FieldSet; the files use it as a type only.
package app.media;

public interface FieldSet {
}
