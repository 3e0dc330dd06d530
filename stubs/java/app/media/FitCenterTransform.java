// Stand-in for the image loading library's fit-centre transform: scales the whole image to fit the size.
package app.media;

import android.graphics.Bitmap;

public final class FitCenterTransform extends Transformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        float scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        return scaleInto(source, scale, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale));
    }
}
