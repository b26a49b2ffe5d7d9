/*
 * Fetches an app-list document over HTTP, parses its data array into AppList objects and caches
 * the raw text in preferences. SelectAllApps runs the fetch and parse on a new thread and always
 * calls back on the main thread, with null for any failure. read handles the connection, and
 * SetAppListPropertiesFromJSONArray maps each item. A successful fetch may also overwrite
 * Globals.accountLink and Globals.privacyPolicy.
 */
package ixtevio.callerid.location.gps.piano.splashexit.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;

/**
 * Reads an app list from the app-list server: {"ac_link": ..., "privacy_link": ..., "data":
 * [{"app_name": ..., "app_image": ..., "app_url": ...}, ...]}.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> AppListArray, boolean flag);
    }

    /**
     * Fetches the list at url off the main thread and hands it to the caller on the main thread
     * with the same flag; null on any failure. A good list is also kept as "exit_json" (flag
     * true) or "splash_json", for the offline paths.
     */
    public <T extends Context & AppListListener> void SelectAllApps(final T caller, final String url, final boolean flag) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> list = null;
                try {
                    String json = read(url);
                    JSONObject object = new JSONObject(json);
                    // Parsing happens before caching, so a body that is not JSON or has no data
                    // array is never stored.
                    list = SetAppListPropertiesFromJSONArray(object.getJSONArray("data"));
                    Globals.setPrefString(caller, flag ? "exit_json" : "splash_json", json);
                    // Only non-empty values replace the links, because optString returns "" for a
                    // missing key.
                    if (!TextUtils.isEmpty(object.optString("ac_link"))) {
                        Globals.accountLink = object.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(object.optString("privacy_link"))) {
                        Globals.privacyPolicy = object.optString("privacy_link");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed for the posted inner class; it stays null if any step
                // above threw.
                final ArrayList<AppList> result = list;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted on both success and failure, so the caller always hears back
                        // exactly once.
                        caller.OnAppListReceived(result, flag);
                    }
                });
            }
        }).start();
    }

    /**
     * Missing fields become "" through optString, and an element that is not an object throws
     * JSONException. An empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) throws JSONException {
        ArrayList<AppList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppList app = new AppList();
            app.setAppName(item.optString("app_name"));
            app.setAppImage(item.optString("app_image"));
            app.setAppUrl(item.optString("app_url"));
            list.add(app);
        }
        return list;
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s limits for connecting and for each read; when one expires, the exception reaches
        // SelectAllApps' catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the response headers say.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception above.
            connection.disconnect();
        }
    }
}
