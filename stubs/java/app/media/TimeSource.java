// Stand-in for the media library's time adjuster type.
package app.media;

public interface TimeSource {
    long adjust(long timeUs);
}
