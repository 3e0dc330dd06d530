// Stand-in for the image loading library: fetches http URLs and reads files off the main thread, decodes
// them, keeps results in memory by source and signature, and hands them over on a callback executor.
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    private static ImageLoader instance;

    final ExecutorService worker = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    final Map<String, Bitmap> memory = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > 64;
        }
    };

    public static synchronized RequestManager with(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return new RequestManager(instance, context);
    }
}
