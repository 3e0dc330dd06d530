package app.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What the skin preview shows: the skin handed over for the next frame, and the renderer that draws it.
 */
public class SkinRenderTask {
    public final Context context;
    /** The raw resource of the model. */
    public final int modelRes;
    public final boolean animated;
    /** A new skin waits in skinBitmap; the renderer takes it on its next frame. */
    public volatile boolean hasSkin;
    public volatile Bitmap skinBitmap;
    public final SkinRenderer renderer = new SkinRenderer(this);

    public SkinRenderTask(Context context, int modelRes, boolean animated) {
        this.context = context;
        this.modelRes = modelRes;
        this.animated = animated;
    }
}
