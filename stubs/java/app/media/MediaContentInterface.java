// Stand-in for the ad SDK's media content interface.
package app.media;

public interface MediaContentInterface {
    MediaContent getMediaContent();
}
