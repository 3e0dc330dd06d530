/*
 * Keeps only the activity, not the dialog, so a click finishes the whole screen in one step.
 */
package app.media;

import android.app.Activity;
import android.view.View;

/**
 * The update dialog's exit: closes the screen.
 */
public class DismissListener implements View.OnClickListener {
    public final Activity activity;

    public DismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
