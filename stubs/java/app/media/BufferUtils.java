// Stand-in for the media library's buffer helpers.
package app.media;

public final class BufferUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
