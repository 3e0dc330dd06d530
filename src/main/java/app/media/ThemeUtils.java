package app.media;

import android.content.Context;

/**
 * Resolves a colour resource through the context, styled by its current theme.
 */
public final class ThemeUtils {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
