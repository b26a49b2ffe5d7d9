/*
 * Holds the static links and app lists that the skip and exit screens and the app-list parser
 * share, plus helpers for string preferences and a connection check. The link fields start with
 * defaults that a fetched list may overwrite. The five lists start empty.
 */
package ixtevio.callerid.location.gps.piano.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;

/**
 * State shared by the skip and exit screens. The list addresses are settings: by default they
 * point at the app-list server on this machine (stubs/applist).
 */
public class Globals {
    public static String strURLSplashHalf = "http://localhost:8080/splash.json";
    public static String strURLExitHalf = "http://localhost:8080/exit.json";
    // Replaced by a list's ac_link and privacy_link.
    public static String accountLink = "https://play.google.com/store/apps";
    public static String privacyPolicy = "https://play.google.com/store/apps/details?id=ixtevio.callerid.location.gps.piano";
    public static boolean isRate = false;

    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppList1 = new ArrayList<>();
    public static ArrayList<AppList> splashAppList2 = new ArrayList<>();
    public static ArrayList<AppList> splashAppList3 = new ArrayList<>();

    /**
     * Reads a string from the same private preferences as Utils.getPrefBoolean; a missing key
     * reads as "".
     */
    public static String getPrefString(Context context, String prefKey) {
        // The preferences file is named by the app_name string. The default "" means an unset key
        // and a stored empty value read the same.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(prefKey, "");
    }

    public static void setPrefString(Context context, String prefKey, String prefValue) {
        // commit writes synchronously and returns only after the value is stored.
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString(prefKey, prefValue).commit();
    }

    public static boolean CheckNet(Context context) {
        // True only if there is an active network and it is connected; a network that is still
        // connecting counts as false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
