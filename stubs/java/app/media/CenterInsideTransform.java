// Stand-in for the image loading library's centre-inside transform: an image that fits stays as it is,
// a larger one is scaled down to fit.
package app.media;

import android.graphics.Bitmap;

public final class CenterInsideTransform extends Transformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        if (source.getWidth() <= width && source.getHeight() <= height) {
            return source;
        }
        return new FitCenterTransform().transform(source, width, height);
    }
}
