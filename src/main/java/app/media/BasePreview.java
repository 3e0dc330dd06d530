package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.utils.Myapplication;

/**
 * Base of the app's screens: the server settings, the app and small helpers.
 */
public class BasePreview extends Activity {
    /** The image server, ending in "/". */
    public String baseUrl;
    /** Where skins fetched by name live. */
    public String skinUrlPrefix;
    public Myapplication app;
    /** The image cache version that part images are signed with. */
    public CacheVersion cacheVersion;
    public AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Myapplication) getApplication();
        baseUrl = app.getImageBaseUrl();
        skinUrlPrefix = getString(R.string.skin_url_prefix);
        cacheVersion = app.cacheVersion;
    }

    /** The active network is connected. */
    public boolean isInternetAvailable() {
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The server settings just stored take effect: part images are signed with the new "UpdateCatch". */
    public void applyServerSettings() {
        cacheVersion.set(Myapplication.prefs.getLong("UpdateCatch", 0L));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Bitmap loadAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
