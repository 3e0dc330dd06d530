// The host's start of the app (not part of the test run): starts the stand-in server, launches the
// launcher screen under Robolectric as the launcher intent does, lets the check answer, follows the app
// to the dress screen, and writes a PNG of each screen it reached under target/screens.
// Run: mvn -q test -Dtest=StartApp
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.activity.DressSkinAct;
import solrevia.customskins.youtuberskins.utils.Myapplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = SkinServer.start(SkinServer.FOLDER);
        System.out.println("Stand-in server: http://localhost:" + SkinServer.PORT + "/ serving " + SkinServer.FOLDER);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity check = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("Launched " + launcher.getSimpleName());
            screenshot(check, "1-" + launcher.getSimpleName());

            waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
            Intent next = shadowOf(check).getNextStartedActivity();
            System.out.println("The check answered: stored " + Myapplication.prefs.getAll());
            System.out.println("The launcher screen opened " + next.getComponent().getShortClassName()
                    + (check.isFinishing() ? " and finished" : ""));

            DressSkinAct dress = Robolectric.buildActivity(DressSkinAct.class, next).setup().get();
            ImageView imageAd = dress.findViewById(R.id.nativeBannerAdIssue);
            waitFor(() -> imageAd.getDrawable() != null);
            System.out.println("DressSkinAct shows " + dress.latestSelection + ", counter "
                    + dress.counterText.getText() + ", skin folder " + dress.skinFolder);
            screenshot(dress, "2-DressSkinAct");
        } finally {
            server.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("The app did not get there in 10 s");
    }

    /** Draws the screen's window into target/screens/name.png; a 3D preview shows the skin its renderer was handed. */
    private static void screenshot(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (screen instanceof DressSkinAct) {
            DressSkinAct dress = (DressSkinAct) screen;
            int[] at = new int[2];
            dress.skinView.getLocationInWindow(at);
            int side = Math.min(dress.skinView.getWidth(), dress.skinView.getHeight()) / 2;
            canvas.drawBitmap(dress.skinRenderTask.skinBitmap, null,
                    new Rect(at[0] + side / 2, at[1] + side / 2, at[0] + side * 3 / 2, at[1] + side * 3 / 2), null);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
