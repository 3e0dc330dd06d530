package app.media;

/**
 * The image cache version: the "UpdateCatch" value of the server settings. Images signed with another
 * version are fetched again.
 */
public final class CacheVersion {
    private volatile long value;

    public CacheVersion(long value) {
        this.value = value;
    }

    public long currentValue() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
