// Stand-in for the image loading library's request options: signature, downsampling and transform.
package app.media;

public class BaseRequest implements Cloneable {
    /** The flag in fields that a transform has been chosen. */
    public static final int TRANSFORM = 2048;

    public int fields;
    public boolean isTransformationAllowed = true;
    /** The transform only scales, it crops nothing. */
    public boolean scaleOnly;
    public ImageCacheKey signature = new ImageCacheKey("");
    public DownsampleStrategy downsampleStrategy = DownsampleStrategy.FOR_CENTER_INSIDE;
    public Transformation transformation;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public BaseRequest signature(ImageCacheKey signature) {
        this.signature = signature;
        return this;
    }

    public BaseRequest optionalTransform(DownsampleStrategy strategy, Transformation transformation) {
        this.downsampleStrategy = strategy;
        this.transformation = transformation;
        fields |= TRANSFORM;
        return this;
    }
}
