/*
 * Reads the dialog's name field, trimmed. A blank name gets a toast and leaves the dialog open for
 * another try.
 */
package app.media;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * The dress dialog's ok: loads the skin of the typed name from the server.
 */
public class LoadSkinListener extends DismissDialogListener {
    public final DressSkinAct screen;

    public LoadSkinListener(DressSkinAct screen, Dialog dialog) {
        super(dialog);
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) dialog.findViewById(R.id.edt_skin_name)).getText().toString().trim();
        if (name.isEmpty()) {
            screen.showMessage(screen.getString(R.string.msg_enter_name));
            return;
        }
        // The dialog closes before the download starts, and ".png" is added to the name, so "alex"
        // fetches "alex.png".
        super.onClick(v);
        screen.downloadSkin(name + ".png");
    }
}
