package solrevia.customskins.youtuberskins.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the skin previews.
 */
public class PerfectImage extends AppCompatImageView {
    public PerfectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
