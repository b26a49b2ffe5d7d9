/*
 * Gives the tests a loopback HTTP server for the splash and exit app lists, JSON in that server's
 * shape, a way to drop the network, and a loop that waits for background work. serve rewrites the
 * static Globals URLs, so it must run before the activity under test starts fetching. The caller
 * owns the returned server and must stop it.
 */
package ixtevio.callerid.location.gps.piano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;

/** Helpers shared by the tests: the app-list server on loopback and waiting on other threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds from the call. The condition is checked before the deadline,
        // so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets the background threads make progress, and idle() then runs whatever
            // they posted to the main looper before the condition is checked again.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Leaves the app with no active network, so the screens take their cached lists. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** An app list of count apps named "App 0" and on, as the app-list server gives it. */
    public static String appListJson(int count) {
        StringBuilder data = new StringBuilder();
        // For count 2 this gives "App 0" and "App 1" with store ids app0 and app1. For count 0 the
        // data array is empty.
        for (int i = 0; i < count; i++) {
            data.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"app_image\":\"http://127.0.0.1:1/icon.png\",\"app_url\":\"market://details?id=app").append(i).append("\"}");
        }
        return "{\"ac_link\":\"market://search?q=pub:test\",\"privacy_link\":\"http://127.0.0.1:1/privacy\",\"data\":[" + data + "]}";
    }

    /** Serves the two lists on loopback and points Globals at them. */
    public static HttpServer serve(String splashJson, String exitJson) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (final String[] route : new String[][] { { "/splash.json", splashJson }, { "/exit.json", exitJson } }) {
            server.createContext(route[0], exchange -> {
                // Content length is the UTF-8 byte count, not the character count, so bodies with
                // non-ASCII text are still sent whole.
                byte[] body = route[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Globals.strURLSplashHalf = base + "/splash.json";
        Globals.strURLExitHalf = base + "/exit.json";
        return server;
    }
}
