/*
 * Checks the write permission first. Without it, the listener asks with request code 11, leaves
 * the dialog open and returns; the answer goes to the screen's onRequestPermissionsResult. With
 * it, the screen's blankSkinBitmap is written as a PNG into Downloads under a millisecond-stamped
 * name, the path is toasted and the dialog closes. On an IOException only an error toast shows,
 * and the dialog stays open.
 */
package app.media;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * The dress dialog's save: writes the dressed skin as a PNG into Downloads.
 */
public class OpenDownloadListener extends DismissDialogListener {
    public final DressSkinAct screen;

    public OpenDownloadListener(DressSkinAct screen, Dialog dialog) {
        super(dialog);
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            screen.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            return;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(folder, "skin_" + System.currentTimeMillis() + ".png");
        // The folder is made before the stream opens, so a missing Downloads folder doesn't make
        // the write fail.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.blankSkinBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            screen.showMessage(screen.getString(R.string.msg_skin_saved, file.getPath()));
            super.onClick(v);
        } catch (IOException e) {
            screen.showMessage(screen.getString(R.string.msg_error));
        }
    }
}
