// Stand-in for the message library's field type marker.
package app.media;

public final class TypeMarker {
    public static final TypeMarker INSTANCE = new TypeMarker();
}
