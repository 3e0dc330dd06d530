// Stand-in for the media library's assertion helper.
package app.media;

public final class AssertUtil {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
