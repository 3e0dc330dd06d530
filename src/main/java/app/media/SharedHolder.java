/*
 * Holds one EmptyFactory, created when the class initializes and shared through a static field.
 */
package app.media;

public final class SharedHolder {
  public static final EmptyFactory sharedInstance =
      new EmptyFactory();
}
