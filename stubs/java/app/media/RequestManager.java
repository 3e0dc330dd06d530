// Stand-in for the image loading library's per-context request starter.
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

public final class RequestManager {
    public final ImageLoader imageLoader;
    public final Context context;

    RequestManager(ImageLoader imageLoader, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    public ImageRequest asBitmap() {
        return new ImageRequest(imageLoader, this, Bitmap.class, context);
    }
}
