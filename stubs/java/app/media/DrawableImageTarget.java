// Stand-in for the image loading library's target that shows a drawable in an ImageView.
package app.media;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableImageTarget extends ViewTarget {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Object resource, ImageLoadInfo info) {
        view.setImageDrawable((Drawable) resource);
    }
}
