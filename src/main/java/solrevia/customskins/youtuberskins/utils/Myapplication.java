package solrevia.customskins.youtuberskins.utils;

import android.app.Application;

/**
 * The app's application.
 */
public class Myapplication extends Application {
}
