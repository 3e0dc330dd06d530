/*
 * Skips a set number of leading frames of 16-bit PCM input and holds back a tail of up to
 * channelCount frames, releasing that tail only once the stream has ended. configure arms a
 * pending reset, flush then sizes the skip at blockCount frames and the tail at channelCount
 * frames, and queueInput skips first and then emits everything except the tail. When a reset is
 * pending, queueEndOfStream counts and drops the tail; otherwise getOutput emits it after the end.
 */
package app.media;

import android.media.AudioFormat;

import java.nio.ByteBuffer;

/**
 * Drops a number of bytes from the start of 16-bit PCM input and holds back a trailing buffer.
 */
public final class ResampleBuffer extends FrameFilter {
  public int remainingBytes;
  /**
   * Frames skipped at the start, plus tail frames dropped at end of stream.
   */
  public long frameCount;
  public boolean hasPendingFlush;
  public int blockCount;
  public int channelCount;
  public byte[] pendingData;
  public int bufferedBytes;

  public ResampleBuffer() {
    pendingData = BufferUtils.EMPTY_BYTES;
  }

  @Override
  public final FrameResult configure(FrameResult inputFormat)
      throws FrameException {
    if (inputFormat.encoding != AudioFormat.ENCODING_PCM_16BIT) {
      throw new FrameException(inputFormat);
    }
    // Tells flush to rebuild the tail and the skip counter for this format; UNCHANGED means the
    // filter is inactive when both counts are zero.
    hasPendingFlush = true;
    return blockCount == 0 && channelCount == 0 ? FrameResult.UNCHANGED : inputFormat;
  }

  @Override
  public final void reset() {
    pendingData = BufferUtils.EMPTY_BYTES;
  }

  @Override
  public final boolean isEnded() {
    return super.isEnded() && bufferedBytes == 0;
  }

  @Override
  public final ByteBuffer getOutput() {
    // After the end, the held tail goes out as one final buffer and is cleared, which lets isEnded
    // report true.
    if (super.isEnded() && bufferedBytes > 0) {
      ByteBuffer buffer = replaceOutputBuffer(bufferedBytes);
      buffer.put(pendingData, 0, bufferedBytes);
      bufferedBytes = 0;
      buffer.flip();
    }
    return super.getOutput();
  }

  @Override
  public final void queueInput(ByteBuffer buffer) {
    int startPosition = buffer.position();
    int length = buffer.limit() - startPosition;
    if (length == 0) return;

    // Trim the input.
    int toSkip = Math.min(length, remainingBytes);
    frameCount += toSkip / inputFormat.bytesPerFrame;
    remainingBytes -= toSkip;
    buffer.position(startPosition + toSkip);
    if (remainingBytes > 0) return;

    // Prepare the buffers.
    int trailingInput = length - toSkip;
    // Bytes that can be released now are all held bytes plus the new input, minus the tail size.
    // Example: tail 8, held 8, new 20 gives 20, so 8 come from the old tail, 12 from the input,
    // and the last 8 input bytes become the new tail.
    int bufferNeeded = (bufferedBytes + trailingInput) - pendingData.length;
    ByteBuffer outputBuffer = replaceOutputBuffer(bufferNeeded);
    int overflowLength = BufferUtils.clamp(bufferNeeded, 0, bufferedBytes);
    outputBuffer.put(pendingData, 0, overflowLength);
    int sliceEnd = BufferUtils.clamp(bufferNeeded - overflowLength, 0, trailingInput);
    // Narrows the input limit so put copies only sliceEnd bytes, then restores the limit.
    buffer.limit(buffer.position() + sliceEnd);
    outputBuffer.put(buffer);
    buffer.limit(startPosition + length);
    trailingInput -= sliceEnd;
    bufferedBytes -= overflowLength;
    // Moves the unreleased held bytes to the front before appending the rest of the input.
    System.arraycopy(pendingData, overflowLength, pendingData, 0, bufferedBytes);
    buffer.get(pendingData, bufferedBytes, trailingInput);
    bufferedBytes += trailingInput;
    outputBuffer.flip();
  }

  @Override
  public final void queueEndOfStream() {
    if (hasPendingFlush) {
      if (bufferedBytes > 0) {
        frameCount += bufferedBytes / inputFormat.bytesPerFrame;
      }
      bufferedBytes = 0;
    }
  }

  @Override
  public final void flush() {
    if (hasPendingFlush) {
      hasPendingFlush = false;
      pendingData = new byte[channelCount * inputFormat.bytesPerFrame];
      remainingBytes = blockCount * inputFormat.bytesPerFrame;
    }
    bufferedBytes = 0;
  }
}
