// Stand-in for the media library's base of a PCM processor.
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FrameFilter {
    private static final ByteBuffer EMPTY = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    public FrameResult inputFormat;
    private ByteBuffer buffer = EMPTY;
    private ByteBuffer outputBuffer = EMPTY;
    private boolean inputEnded;

    /** Takes the stream's format, then activates it with flush. */
    public final FrameResult setInputFormat(FrameResult format) throws FrameException {
        inputFormat = format;
        FrameResult output = configure(format);
        outputBuffer = EMPTY;
        inputEnded = false;
        flush();
        return output;
    }

    /** Marks the input ended. */
    public final void endInput() {
        inputEnded = true;
        queueEndOfStream();
    }

    public abstract FrameResult configure(FrameResult inputFormat) throws FrameException;

    public abstract void queueInput(ByteBuffer buffer);

    public abstract void queueEndOfStream();

    public abstract void flush();

    public abstract void reset();

    public boolean isEnded() {
        return inputEnded && outputBuffer == EMPTY;
    }

    /** The output written since the last call, handed out once. */
    public ByteBuffer getOutput() {
        ByteBuffer output = outputBuffer;
        outputBuffer = EMPTY;
        return output;
    }

    public final ByteBuffer replaceOutputBuffer(int size) {
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        outputBuffer = buffer;
        return buffer;
    }
}
