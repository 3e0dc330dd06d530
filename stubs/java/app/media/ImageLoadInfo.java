// Stand-in for the image loading library's account of where a result came from.
package app.media;

public final class ImageLoadInfo {
    /** The result came from the memory cache, not from its source. */
    public final boolean fromMemory;

    public ImageLoadInfo(boolean fromMemory) {
        this.fromMemory = fromMemory;
    }
}
