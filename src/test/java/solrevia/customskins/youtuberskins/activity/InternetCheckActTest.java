/*
 * Tests the launcher check screen under Robolectric against a local HTTP server on SkinServer.PORT
 * that records every request and answers with whatever status and body the test has set. Each test
 * adjusts status or reply first, builds the activity with open(), then uses MainLooper.waitFor to
 * idle the main looper until the background check shows its effect: a started activity, a dialog,
 * a toast or a stored preference. A new server is bound before and stopped after every test, so
 * the port must be free, and requests is used to count the calls made.
 */
package solrevia.customskins.youtuberskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrevia.customskins.youtuberskins.activity.MainLooper.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.RetryTask;
import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.utils.Myapplication;
import standin.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckActTest {
    /**
     * The baseline reply, with isbnd false and vcode 1, which the first test expects to lead to
     * the dress screen; other tests make variants by replacing the "vcode":1 text.
     */
    private static final String SETTINGS = "{\"isbnd\":false,\"vcode\":1,\"sprcnt\":7,\"maxeffect\":\"3-3\","
            + "\"updatecatch\":9,\"b1\":\"b\",\"g1\":\"g\",\"qu\":\"q\",\"o1\":\"o\",\"i1\":\"i\"}";
    private HttpServer server;
    /**
     * Volatile because the handler reads these on the server's own thread, while a test may change
     * them between openings.
     */
    private volatile int status = 200;
    private volatile String reply = SETTINGS;
    /** Each request as "METHOD path Cache-Control". */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Binds the same port that SkinServer serves on, so the screen's configured address
        // reaches this server; backlog 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress("localhost", SkinServer.PORT), 0);
        server.createContext("/", exchange -> {
            // Logged before the reply is sent, with the path only (the query is dropped) and
            // "null" when no Cache-Control header came.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Cache-Control"));
            byte[] body = reply.getBytes();
            // The length is set from the bytes just encoded, so the reply is sent with a fixed
            // length rather than chunked.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static InternetCheckAct open() {
        // setup drives the activity through create, start, resume and visible, so any check begun
        // in those steps is already running when this returns.
        return Robolectric.buildActivity(InternetCheckAct.class).setup().get();
    }


    @Test
    public void aGoodCheckStoresEverySettingAndOpensTheDressScreen() throws InterruptedException {
        InternetCheckAct screen = open();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Expects exactly one call, a GET of /apicall that asks for no-cache.
        assertEquals(List.of("GET /apicall no-cache"), requests);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DressSkinAct.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        SharedPreferences prefs = Myapplication.prefs;
        assertEquals(7, prefs.getLong("SprCount", 0));
        assertEquals("3-3", prefs.getString("MaxEffect", null));
        assertEquals(9, prefs.getLong("UpdateCatch", 0));
        // Except "qu", which is expected under the key "qe", the string fields keep their names,
        // so the values o, b, i, q and g join to "o b i q g".
        assertEquals("o b i q g", String.join(" ", prefs.getString("o1", null), prefs.getString("b1", null),
                prefs.getString("i1", null), prefs.getString("qe", null), prefs.getString("g1", null)));
        // With isbnd false, no isBnd preference is expected at all.
        assertFalse(prefs.contains("isBnd"));
        // The updatecatch value 9 is also expected as the app's cache version.
        assertEquals(9, screen.app.cacheVersion.currentValue());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseExitCloses() throws InterruptedException {
        // Raising vcode from 1 to 2 is expected to bring up a dialog instead of the dress screen.
        reply = SETTINGS.replace("\"vcode\":1", "\"vcode\":2");
        InternetCheckAct screen = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so only the buttons can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void isBndStoresItsFourValuesOnly() throws InterruptedException {
        // Carries only these fields, so none of the sprcnt, maxeffect or string settings can be
        // stored.
        reply = "{\"isbnd\":true,\"logolnk\":\"l\",\"pkgname\":\"p\",\"newappmsg\":\"n\",\"vcode\":1}";
        InternetCheckAct screen = open();
        SharedPreferences prefs = Myapplication.prefs;
        // NewAppMessage is used as the sign that the reply has been stored.
        waitFor(() -> prefs.contains("NewAppMessage"));
        assertTrue(prefs.getBoolean("isBnd", false));
        assertEquals("l p n", String.join(" ", prefs.getString("LogoLink", null), prefs.getString("Package", null),
                prefs.getString("NewAppMessage", null)));
        assertFalse(prefs.contains("MaxEffect"));
        // Waits two retry pauses and drains the looper, so any delayed navigation would have
        // posted before the check that none started.
        Thread.sleep(2 * RetryTask.PAUSE_MS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailingOrGarbledServerGivesTheConnectivityError() throws InterruptedException {
        // Read from resources, so the test follows the app's own text.
        String error = RuntimeEnvironment.getApplication().getString(R.string.connectivity_error);
        status = 500;
        open();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // Reset between cases, so the wait cannot match the toast left by the previous case.
        ShadowToast.reset();
        status = 200;
        // Status 200 with an unparsable body must fail the same way as the 500.
        reply = "garbage";
        open();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // With the server stopped, the connection is refused; stopServer then stops it a second
        // time.
        server.stop(0);
        InternetCheckAct screen = open();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNothingIsAskedAndBothButtonsSaySo() {
        // A null active network makes the screen see no connection, so it is expected to show the
        // offline layout and send nothing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InternetCheckAct screen = open();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.offlineLayout.getVisibility());
        assertEquals(View.GONE, screen.onlineLayout.getVisibility());
        ShadowToast.reset();
        screen.findViewById(R.id.btnRetry).performClick();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.btnOfflineMode).performClick();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        // No request reached the server, in spite of the three attempts.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void retryAndOfflineModeCheckAgainUnlessACheckThreadRuns() throws InterruptedException {
        // vcode 2 keeps the screen open on the update dialog, so its buttons can be clicked
        // several times.
        reply = SETTINGS.replace("\"vcode\":1", "\"vcode\":2");
        InternetCheckAct screen = open();
        waitFor(() -> requests.size() == 1);
        screen.findViewById(R.id.btnOfflineMode).performClick();
        // With a network present, offline mode is expected to announce a version check and send a
        // second request.
        assertEquals(screen.getString(R.string.version_check), ShadowToast.getTextOfLatestToast());
        waitFor(() -> requests.size() == 2);
        screen.findViewById(R.id.btnRetry).performClick();
        waitFor(() -> requests.size() == 3);
        assertEquals(View.VISIBLE, screen.onlineLayout.getVisibility());

        CountDownLatch release = new CountDownLatch(1);
        screen.updateThread = new Thread(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        screen.updateThread.start();
        screen.findViewById(R.id.btnRetry).performClick();
        screen.findViewById(R.id.btnOfflineMode).performClick();
        // Gives any request wrongly started by the clicks 200 ms to arrive before the count is
        // checked; release then lets the thread end.
        Thread.sleep(200);
        release.countDown();
        assertEquals(3, requests.size());
    }

    @Test
    public void aBaseUrlWithoutTheTrailingSlashIsRefusedBeforeAnyRequest() throws InterruptedException {
        InternetCheckAct screen = open();
        waitFor(() -> requests.size() == 1);
        // The same host and port, but /api without a trailing slash.
        screen.baseUrl = "http://localhost:" + SkinServer.PORT + "/api";
        // The failure is expected synchronously, from the call itself.
        assertThrows(IllegalArgumentException.class, screen::loadVersionCheck);
        Thread.sleep(200);
        assertEquals(1, requests.size());
    }
}
