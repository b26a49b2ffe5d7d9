/*
 * Forwards every broadcast it receives to the screen it was built with, by calling that screen's
 * setNetworkdetail. A Context that is neither SkipActivity nor ExitActivity is ignored. The screen
 * is fixed at construction, so each screen needs its own receiver.
 */
package ixtevio.callerid.location.gps.piano.splashexit.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixtevio.callerid.location.gps.piano.splashexit.activity.ExitActivity;
import ixtevio.callerid.location.gps.piano.splashexit.activity.SkipActivity;

/**
 * Registered by the skip and exit screens for CONNECTIVITY_ACTION: each change of the network
 * makes the screen that registered it choose again between the live list and the cached one.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context screen;

    public NetworkChangeReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked by type at each broadcast, because only these two screens have setNetworkdetail.
        if (screen instanceof SkipActivity) {
            ((SkipActivity) screen).setNetworkdetail();
        } else if (screen instanceof ExitActivity) {
            ((ExitActivity) screen).setNetworkdetail();
        }
    }
}
