/*
 * Finds the launcher activity through the package manager's launch intent and builds it with that
 * intent. After the connectivity broadcast, it runs the main looper until the splash list has
 * arrived or the ads block is hidden, then walks the window's view tree.
 */
package ixtevio.callerid.location.gps.piano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;

/**
 * The README's start (start.sh), not one of the tests: launches the manifest's launcher activity
 * as a device would, sends the connectivity broadcast and prints the texts on the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher class is not an Activity, so a wrong manifest entry
        // fails here rather than later.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Either outcome ends the wait: a filled Globals.splashAppLists, or llads set to GONE. If
        // neither happens, idleUntil fails after 20 seconds.
        TestSupport.idleUntil(() -> !Globals.splashAppLists.isEmpty() || screen.findViewById(R.id.llads).getVisibility() == View.GONE);
        System.out.println("\n" + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks the tree depth-first. A TextView is printed only when it and all its ancestors are
        // visible, so texts inside hidden groups are skipped even though those groups are still
        // walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
