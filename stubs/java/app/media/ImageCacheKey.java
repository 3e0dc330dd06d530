// Stand-in for the image loading library's signature: a cached result is reused only under an equal key.
package app.media;

public final class ImageCacheKey {
    public final String key;

    public ImageCacheKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageCacheKey && key.equals(((ImageCacheKey) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
