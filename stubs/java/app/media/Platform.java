// Stand-in for the API library's platform: Android, with Java 8 types.
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Platform {
    public static final Platform PLATFORM = new Platform();
    public final boolean hasJava8Types = true;

    private Platform() {
    }

    /** Posts to the Android main thread. */
    public Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
