package app.media;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * The reset dialog's confirm: undresses the skin and closes the dialog.
 */
public class ConfirmListener extends DismissDialogListener {
    public final DressSkinAct screen;

    public ConfirmListener(DressSkinAct screen, Dialog dialog) {
        super(dialog);
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        DressSkinAct s = screen;
        s.skinFolder = s.hairFolder = s.eyeFolder = s.faceFolder = "empty";
        s.glassFolder = s.hatFolder = s.jacketFolder = s.pantFolder = "empty";
        Collections.fill(s.pendingIndices, 0);
        s.clearButtonBackgrounds();
        for (TextView layer : new TextView[]{s.hairBtn, s.eyeBtn, s.faceBtn, s.glassBtn, s.hatBtn, s.jacketBtn, s.pantBtn}) {
            layer.setBackgroundResource(DressSkinAct.ZERO_INDEX);
        }
        // Every slot is 0 now; the counter keeps the maximum of the slot it shows.
        String counter = s.counterText.getText().toString();
        s.counterText.setText("0" + counter.substring(counter.indexOf('/')));
        s.isFirstLoad = true;
        s.loadDefaultSkin();
        super.onClick(v);
    }
}
