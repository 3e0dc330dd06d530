/*
 * Source that seeks by microsecond time, reports its duration and answers hasNext.
 */
package app.media;

public interface SeekableSource {
  ValuePair seekToFrame(long timeUs);
  long getDurationUs();
  boolean hasNext();
}
