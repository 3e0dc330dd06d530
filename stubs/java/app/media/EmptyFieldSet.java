// Stand-in for the message library's empty field set.
package app.media;

public final class EmptyFieldSet implements FieldSet {
    public static final EmptyFieldSet INSTANCE = new EmptyFieldSet();
}
