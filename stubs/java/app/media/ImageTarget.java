// Stand-in for the image loading library's target: the size wanted (Integer.MIN_VALUE: the original
// size) and the two ends of a load.
package app.media;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget {
    public final int width;
    public final int height;

    public ImageTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void onResourceReady(Object resource, ImageLoadInfo info);

    public abstract void onLoadFailed(Drawable errorDrawable);
}
