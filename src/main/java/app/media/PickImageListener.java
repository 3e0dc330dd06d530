/*
 * Without the read permission, asks for it with request code 12 and keeps the dialog open. With
 * it, starts a picker for content of any image type with request code 22, then closes the dialog.
 * The picked Uri comes back to the screen's onActivityResult.
 */
package app.media;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * The dress dialog's load-from-file: opens the picker for an image (result 22).
 */
public class PickImageListener extends DismissDialogListener {
    public final DressSkinAct screen;

    public PickImageListener(DressSkinAct screen, Dialog dialog) {
        super(dialog);
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            screen.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        screen.startActivityForResult(pick, 22);
        super.onClick(v);
    }
}
