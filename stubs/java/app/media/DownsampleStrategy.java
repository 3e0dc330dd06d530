// Stand-in for the image loading library's downsampling rules: how far a large image may be sampled
// down for a target size (by powers of two, never up).
package app.media;

public final class DownsampleStrategy {
    /** Keeps at least the target size in both directions, so the image can fill it and be cropped. */
    public static final DownsampleStrategy FOR_CENTER_CROP = new DownsampleStrategy(true);
    /** Keeps at least the size that fits the target. */
    public static final DownsampleStrategy FOR_FIT_CENTER = new DownsampleStrategy(false);
    public static final DownsampleStrategy FOR_CENTER_INSIDE = new DownsampleStrategy(false);

    private final boolean fillTarget;

    private DownsampleStrategy(boolean fillTarget) {
        this.fillTarget = fillTarget;
    }

    int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        float widthRatio = sourceWidth / (float) width;
        float heightRatio = sourceHeight / (float) height;
        float ratio = fillTarget ? Math.min(widthRatio, heightRatio) : Math.max(widthRatio, heightRatio);
        int sampleSize = 1;
        while (sampleSize * 2 <= ratio) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
