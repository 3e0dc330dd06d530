package app.media;

/**
 * A time source that returns the given value unchanged.
 */
public final class IdentityClock implements TimeSource {
  @Override
  public final long adjust(long originalUs) {
    return originalUs;
  }
}
