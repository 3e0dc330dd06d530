// Stand-in for the image loading library's request: what to load, as which class, into which target.
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public class ImageRequest extends BaseRequest {
    public final ImageLoader imageLoader;
    public final RequestManager requestManager;
    public final Class<?> resourceClass;
    public final Context context;
    public Object model;

    public ImageRequest(ImageLoader imageLoader, RequestManager requestManager, Class<?> resourceClass, Context context) {
        this.imageLoader = imageLoader;
        this.requestManager = requestManager;
        this.resourceClass = resourceClass;
        this.context = context;
    }

    public ImageRequest load(String url) {
        model = url;
        return this;
    }

    public ImageRequest load(File file) {
        model = file;
        return this;
    }

    @Override
    public ImageRequest clone() {
        try {
            return (ImageRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Loads model with the options' signature, downsampling and transform, and hands the result or the
     * failure to target on callbackExecutor. The listener is not used.
     */
    public <T extends ImageTarget> T into(T target, Object listener, BaseRequest options, Executor callbackExecutor) {
        // Glide throws IllegalArgumentException when into comes before load; this stub goes on,
        // and the null model fails as a URL, so the target gets onLoadFailed.
        int width = target.width;
        int height = target.height;
        // Glide waits for a view that is not laid out yet to report its size; this stub takes the
        // target's given size at once.
        if (target instanceof ViewTarget && ((ViewTarget) target).view.getWidth() > 0) {
            width = ((ViewTarget) target).view.getWidth();
            height = ((ViewTarget) target).view.getHeight();
        }
        Transformation transform = target instanceof ViewTarget ? options.transformation : null;
        String key = model + "|" + options.signature + "|" + width + "x" + height + "|"
                + (transform == null ? "" : transform.getClass().getName());
        Bitmap cached;
        synchronized (imageLoader.memory) {
            cached = imageLoader.memory.get(key);
        }
        if (cached != null) {
            // Glide hands a memory hit to the target at once on the calling thread; this stub
            // posts it to callbackExecutor like any other result.
            callbackExecutor.execute(() -> target.onResourceReady(resource(cached), new ImageLoadInfo(true)));
            return target;
        }
        int targetWidth = width;
        int targetHeight = height;
        imageLoader.worker.execute(() -> {
            try {
                Bitmap bitmap = decode(fetch(), options.downsampleStrategy, targetWidth, targetHeight);
                if (transform != null && targetWidth > 0 && targetHeight > 0) {
                    bitmap = transform.transform(bitmap, targetWidth, targetHeight);
                }
                synchronized (imageLoader.memory) {
                    imageLoader.memory.put(key, bitmap);
                }
                Bitmap loaded = bitmap;
                callbackExecutor.execute(() -> target.onResourceReady(resource(loaded), new ImageLoadInfo(false)));
            } catch (IOException | RuntimeException e) {
                // Glide passes the request's error or fallback drawable here; this stub always
                // passes null.
                callbackExecutor.execute(() -> target.onLoadFailed(null));
            }
        });
        return target;
    }

    private Object resource(Bitmap bitmap) {
        return Drawable.class.isAssignableFrom(resourceClass) ? new BitmapDrawable(context.getResources(), bitmap) : bitmap;
    }

    private byte[] fetch() throws IOException {
        if (model instanceof File) {
            return Files.readAllBytes(((File) model).toPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(model)).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + model);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Decodes the bytes, sampled down where the target is known and much smaller; never scaled up. */
    private static Bitmap decode(byte[] bytes, DownsampleStrategy strategy, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image");
        }
        options.inSampleSize = width > 0 && height > 0
                ? strategy.sampleSize(options.outWidth, options.outHeight, width, height) : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        return bitmap;
    }
}
