// Stand-in for the image loading library's callback executors: DEFAULT hands results over on the main
// thread.
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ImageScale implements Executor {
    public static final ImageScale DEFAULT = new ImageScale();

    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
