package solrevia.customskins.youtuberskins.utils;

import android.app.Application;
import android.content.SharedPreferences;

import app.media.CacheVersion;
import solrevia.customskins.youtuberskins.R;

/**
 * The app's application: its one preferences file, ready when the app starts.
 */
public class Myapplication extends Application {
    public static final String PREFS_NAME = "settings";
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public CacheVersion cacheVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        cacheVersion = new CacheVersion(prefs.getLong("UpdateCatch", 0L));
    }

    /** The stored rewarded-ad unit ("i1"), or "". */
    public static String getRewardAdUnitId() {
        return prefs.getString("i1", "");
    }

    /** The image server setting, ending in "/". */
    public String getImageBaseUrl() {
        return getString(R.string.base_url);
    }
}
