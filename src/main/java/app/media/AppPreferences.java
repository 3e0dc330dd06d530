package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import solrevia.customskins.youtuberskins.utils.Myapplication;

/**
 * The app's preferences file (the one Myapplication.prefs reads), edited through editor.
 */
public class AppPreferences {
    public final SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(Myapplication.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void beginEdit() {
        editor = preferences.edit();
    }
}
