// Stand-in for the media library's PCM stream format.
package app.media;

import android.media.AudioFormat;

public final class FrameResult {
    /** A format that a processor leaves as it is. */
    public static final FrameResult UNCHANGED = new FrameResult(-1, -1);

    public final int channelCount;
    public final int encoding;
    public final int bytesPerFrame;

    public FrameResult(int channelCount, int encoding) {
        this.channelCount = channelCount;
        this.encoding = encoding;
        this.bytesPerFrame = encoding == AudioFormat.ENCODING_PCM_16BIT ? channelCount * 2 : -1;
    }
}
