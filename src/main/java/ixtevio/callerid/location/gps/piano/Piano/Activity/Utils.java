/*
 * Static helpers for activities: boolean flags in a private preferences file named by the app_name
 * string, opening a URI with ACTION_VIEW, building a market link and showing a short toast.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import ixtevio.callerid.location.gps.piano.R;

public class Utils {
    @NonNull
    private static String getMarketLink(Activity context, String packageName) {
        return "market://details?id=" + packageName;
    }

    public static boolean getPrefBoolean(Context context, String prefKey) {
        if (context != null) {
            // A null context or an absent key both yield false.
            return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(prefKey, false);
        }
        return false;
    }

    public static void openLink(Activity context, String link) {
        // Any exception from startActivity, such as no app handling the URI, is caught and
        // dropped, so the call returns quietly.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
        }
    }

    public static void openMarketLink(Activity context, String packageName) {
        openLink(context, getMarketLink(context, packageName));
    }

    public static void setPrefBoolean(Context context, String prefKey, boolean prefValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, prefValue);
        // commit writes synchronously, so a following getPrefBoolean sees the new value.
        editor.commit();
    }

    public static void showShortToast(Activity context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
