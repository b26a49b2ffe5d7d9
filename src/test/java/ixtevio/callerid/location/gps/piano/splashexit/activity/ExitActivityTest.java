/*
 * Exercises ExitActivity under Robolectric: the exit app grid filled from the loopback server or
 * from the cached "exit_json" preference, the delayed rating dialog and its stored "isRate"
 * choice, the Yes, No and Home buttons, and the thank-you dialog. Each start() builds a fresh
 * activity, sends the connectivity broadcast and idles the main looper. Globals is static and
 * outlives a single test, so setUp empties the exit list and clears isRate before each test.
 */
package ixtevio.callerid.location.gps.piano.splashexit.activity;

import static ixtevio.callerid.location.gps.piano.TestSupport.appListJson;
import static ixtevio.callerid.location.gps.piano.TestSupport.goOffline;
import static ixtevio.callerid.location.gps.piano.TestSupport.idleUntil;
import static ixtevio.callerid.location.gps.piano.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.Piano.Activity.Utils;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private HttpServer server;
    private ExitActivity activity;

    @Before
    public void setUp() {
        Globals.exitAppLists = new ArrayList<>();
        Globals.isRate = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Tests that stop the server early set the field to null, so it is not stopped a
            // second time here.
            server.stop(0);
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.ad_inter_recycle_view);
    }

    private Dialog rateDialogAfterTheDelay() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Advances the looper clock by 1.5 seconds so a delayed dialog can appear. A dialog counts
        // only if it is new and holds the rating view; otherwise null is returned.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != before && dialog.findViewById(R.id.ratingView) != null ? dialog : null;
    }

    @Test
    public void showsTheLiveListThenTheCachedOneOffline() throws Exception {
        server = serve(appListJson(1), appListJson(5));
        start();
        idleUntil(() -> grid().getAdapter() != null && grid().getAdapter().getItemCount() == 5);
        // The fetched JSON is stored verbatim under "exit_json".
        assertEquals(appListJson(5), Globals.getPrefString(activity, "exit_json"));

        goOffline();
        server.stop(0);
        server = null;
        start();
        // With no network and no server, the grid is filled from that stored JSON straight after
        // start, with no waiting.
        assertEquals(5, grid().getAdapter().getItemCount());
    }

    @Test
    public void theRateDialogAsksForAChoiceThenOpensTheStoreOnce() throws Exception {
        start();
        Dialog dialog = rateDialogAfterTheDelay();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_rateNow).performClick();
        // Rate now with no star picked only shows a toast; the dialog stays up and nothing is
        // stored.
        assertEquals("Please Select Rating.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(Utils.getPrefBoolean(activity, "isRate"));

        ((ViewGroup) dialog.findViewById(R.id.ratingView)).getChildAt(4).performClick();
        dialog.findViewById(R.id.tv_rateNow).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(Utils.getPrefBoolean(activity, "isRate"));

        // Only the static flag is reset, so the stored preference alone must keep the dialog from
        // showing on the next start.
        Globals.isRate = false;
        start();
        assertEquals(null, rateDialogAfterTheDelay());
    }

    @Test
    public void noHidesThePanelBackShowsItAndTheLinksOpen() {
        start();
        View panel = activity.findViewById(R.id.exit_dialog);
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back while the panel is hidden brings the panel back instead of finishing.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ll_privacypolicy).performClick();
        assertEquals(Globals.privacyPolicy, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnHome).performClick();
        assertEquals(SkipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesShowsTheThankYouDialogWithUpToFourApps() throws Exception {
        server = serve(appListJson(1), appListJson(6));
        start();
        // Six apps are served for the exit list, so the dialog's limit of four is visible.
        idleUntil(() -> Globals.exitAppLists.size() == 6);
        activity.findViewById(R.id.btnYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView apps = dialog.findViewById(R.id.thankyou_recycle_view);
        assertEquals(4, apps.getAdapter().getItemCount());
        // The dialog's list holds the same objects as Globals.exitAppLists, starting with its
        // first entry.
        assertSame(ExitActivity.thankyouArrayList.get(0), Globals.exitAppLists.get(0));
        // The dialog's dark theme must not darken the cards under their black names.
        CardView card = (CardView) apps.getAdapter().createViewHolder(apps, 0).itemView;
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
        assertTrue(dialog.isShowing());
    }
}
