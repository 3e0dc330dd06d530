package app.media;

import android.app.Dialog;

import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * The reset dialog's cancel: closes it.
 */
public class CancelListener extends DismissDialogListener {
    public CancelListener(DressSkinAct screen, Dialog dialog) {
        super(dialog);
    }
}
