/*
 * Exercises SkipActivity under Robolectric. It covers three app rows filled from the splash list,
 * either live from the loopback server or from the cached "splash_json" preference. It also covers
 * the ads block hidden on an empty or unfetchable list, the links behind rows and buttons, and the
 * single start of RegistrationIntentService. Both lists live in static Globals fields, so setUp
 * empties them. Each start() builds a fresh activity, sends the connectivity broadcast and idles
 * the main looper.
 */
package ixtevio.callerid.location.gps.piano.splashexit.activity;

import static ixtevio.callerid.location.gps.piano.TestSupport.appListJson;
import static ixtevio.callerid.location.gps.piano.TestSupport.goOffline;
import static ixtevio.callerid.location.gps.piano.TestSupport.idleUntil;
import static ixtevio.callerid.location.gps.piano.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ixtevio.callerid.location.gps.piano.Piano.Activity.SplashActivity;
import ixtevio.callerid.location.gps.piano.Piano.Activity.Utils;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.adapter.AppListAdapterSkip;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;
import ixtevio.callerid.location.gps.piano.splashexit.onesignal.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {
    private HttpServer server;
    private SkipActivity activity;

    @Before
    public void setUp() {
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void start() {
        ActivityController<SkipActivity> controller = Robolectric.buildActivity(SkipActivity.class).setup();
        activity = controller.get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
    }

    private ViewGroup row(int gridId) {
        // Each grid holds one row view group at child 0, whose children are the app items in
        // order.
        return (ViewGroup) ((ViewGroup) activity.findViewById(gridId)).getChildAt(0);
    }

    private String name(int gridId, int position) {
        return ((TextView) row(gridId).getChildAt(position).findViewById(R.id.txtName)).getText().toString();
    }

    private void assertRowsOf15() {
        // Fifteen apps split 6, 6 and 3 over the three rows. The second row starts at index 6
        // ("App 6"), and the third holds indices 12 to 14, so its position 2 is "App 14".
        assertEquals(6, row(R.id.rvAppList).getChildCount());
        assertEquals(6, row(R.id.rvAppList11).getChildCount());
        assertEquals(3, row(R.id.rvAppList1).getChildCount());
        assertEquals("App 0", name(R.id.rvAppList, 0));
        assertEquals("App 6", name(R.id.rvAppList11, 0));
        assertEquals("App 14", name(R.id.rvAppList1, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llList2).getVisibility());
    }

    @Test
    public void onlineFillsThreeRowsAndFetchesTheExitListOnce() throws Exception {
        server = serve(appListJson(15), appListJson(3));
        start();
        // One start fetches both lists, and the wait ends only when both have their full counts.
        idleUntil(() -> Globals.splashAppLists.size() == 15 && Globals.exitAppLists.size() == 3);
        assertRowsOf15();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llads).getVisibility());
        assertEquals(appListJson(15), Globals.getPrefString(activity, "splash_json"));
        assertEquals(appListJson(3), Globals.getPrefString(activity, "exit_json"));
        // accountLink comes from the ac_link field of the served JSON.
        assertEquals("market://search?q=pub:test", Globals.accountLink);
    }

    @Test
    public void offlineFillsTheRowsFromTheCachedList() throws Exception {
        goOffline();
        // The cached list is written before start, with the network already gone, so the rows come
        // from the preference without any wait.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "splash_json", appListJson(15));
        start();
        assertRowsOf15();
    }

    @Test
    public void anEmptyListHidesTheAdsBlock() throws Exception {
        server = serve(appListJson(0), appListJson(0));
        start();
        idleUntil(() -> activity.findViewById(R.id.llads).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedFetchHidesTheAdsBlock() throws Exception {
        // Both URLs point at loopback port 1, and the test expects the fetches from there to fail.
        Globals.strURLSplashHalf = "http://127.0.0.1:1/splash.json";
        Globals.strURLExitHalf = Globals.strURLSplashHalf;
        start();
        idleUntil(() -> activity.findViewById(R.id.llads).getVisibility() == View.GONE);
    }

    @Test
    public void aRowIsInflatedWithNoInflateSetToo() {
        activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        AppList app = new AppList();
        app.setAppName("App 0");
        ArrayList<AppList> apps = new ArrayList<>(List.of(app));
        // getView, given no view to reuse, must still inflate a row and bind the name when the
        // adapter's two flags are false and true.
        View row = new AppListAdapterSkip(activity, apps, false, true).getView(0, null, new FrameLayout(activity));
        assertEquals("App 0", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void linksOpenTheStoreTheAccountAndTheSplash() throws Exception {
        server = serve(appListJson(15), appListJson(3));
        start();
        idleUntil(() -> Globals.splashAppLists.size() == 15);
        row(R.id.rvAppList11).getChildAt(1).performClick();
        // Child 1 of the second row is index 7 (6 + 1), so its store id is app7. Child 0 of the
        // third row is index 12.
        assertEquals("market://details?id=app7", shadowOf(activity).getNextStartedActivity().getDataString());
        row(R.id.rvAppList1).getChildAt(0).performClick();
        assertEquals("market://details?id=app12", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvMore).performClick();
        assertEquals(Globals.accountLink, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvSkip).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back press does not finish this screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registrationRunsOnceWhileTheTokenIsMissing() throws Exception {
        server = serve(appListJson(1), appListJson(1));
        start();
        // The first start, with no token stored, starts the registration service. The test runs
        // that service by hand and waits until it stores "token" as true.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, service).create().startCommand(0, 1);
        idleUntil(() -> Utils.getPrefBoolean(activity, "token"));

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
        // A second broadcast, with the token now stored, starts no further service.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(Utils.getPrefBoolean(activity, "token"));
    }
}
