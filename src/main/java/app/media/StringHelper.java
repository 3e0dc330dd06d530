package app.media;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Text and parcel helpers shared by the screens and the media pieces.
 */
public final class StringHelper {

    /** Appends both parts to sb and returns its text. */
    public static String appendTo(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /** Appends every part to sb and returns its text. */
    public static String join(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Reads the MediaContent that the remote side wrote as a typed parcelable (a flag, then the bundle). */
    public static MediaContent readMediaContent(Parcel reply) {
        try {
            return reply.readInt() == 0 ? null : new MediaContent(reply.readBundle(MediaContent.class.getClassLoader()));
        } finally {
            reply.recycle();
        }
    }
}
