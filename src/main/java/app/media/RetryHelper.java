package app.media;

/**
 * The launcher screen's retry helper; the screen only holds a field of this type.
 */
public class RetryHelper {
}
