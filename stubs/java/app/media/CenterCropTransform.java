// Stand-in for the image loading library's centre-crop transform: fills the size, cropping the overflow.
package app.media;

import android.graphics.Bitmap;

public final class CenterCropTransform extends Transformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        return scaleInto(source, scale, width, height);
    }
}
