// Stand-in for the media library's exception for an input format a processor can't take.
package app.media;

public final class FrameException extends Exception {
    public FrameException(FrameResult format) {
        super("Unhandled format: encoding " + format.encoding);
    }
}
