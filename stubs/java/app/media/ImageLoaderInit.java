// Stand-in for the image loading library's thread check.
package app.media;

import android.os.Looper;

public final class ImageLoaderInit {
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
