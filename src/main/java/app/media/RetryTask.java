package app.media;

import solrevia.customskins.youtuberskins.activity.InternetCheckAct;

/**
 * Run after a good check: a short pause that lets the user see the check end, then the dress screen
 * opens on the UI thread.
 */
public class RetryTask implements Runnable {
    public static final long PAUSE_MS = 500;
    public final InternetCheckAct screen;

    public RetryTask(InternetCheckAct screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException e) {
            return;
        }
        screen.runOnUiThread(screen::openDressSkinScreen);
    }
}
