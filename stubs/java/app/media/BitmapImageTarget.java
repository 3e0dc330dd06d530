// Stand-in for the image loading library's target that shows a bitmap in an ImageView.
package app.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageTarget extends ViewTarget {
    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Object resource, ImageLoadInfo info) {
        view.setImageBitmap((Bitmap) resource);
    }
}
