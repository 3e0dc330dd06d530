// Stand-in for the image loading library's target that is an ImageView, sized as the view is laid out.
package app.media;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ViewTarget extends ImageTarget {
    public final ImageView view;

    public ViewTarget(ImageView view) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.view = view;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }
}
