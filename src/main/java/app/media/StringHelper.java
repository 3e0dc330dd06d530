package app.media;

import android.content.Context;
import android.os.Parcel;
import android.widget.TextView;

import java.util.List;

/**
 * Text and parcel helpers shared by the screens and the media pieces.
 */
public final class StringHelper {

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The key of item n of a category: "hair", 3 gives "hair3". */
    public static String makeSkinKey(String prefix, int n) {
        return prefix + n;
    }

    /** The builder's text followed by the value at index. */
    public static String appendEffectValues(List<Integer> values, int index, StringBuilder sb) {
        return sb.append(values.get(index)).toString();
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ThemeUtils.getColor(context, colorRes));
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
