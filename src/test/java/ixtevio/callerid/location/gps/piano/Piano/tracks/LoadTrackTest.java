/*
 * Drives the LoadTrack screen under Robolectric against one track saved in setUp: "Song", duration
 * "0:05", and one note with id 39 at time 100. Each action clicks a button on the first list row
 * and answers the dialog it opens. When the screen restarts itself with a new intent, the test
 * goes on with a fresh LoadTrack built from that intent. The stored file is then read back through
 * TracksTools, so both the list and the data on disk are checked.
 */
package ixtevio.callerid.location.gps.piano.Piano.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.filemanage.RecordItem;
import ixtevio.callerid.location.gps.piano.Piano.filemanage.TracksTools;
import ixtevio.callerid.location.gps.piano.R;

@RunWith(RobolectricTestRunner.class)
public class LoadTrackTest {
    private LoadTrack screen;

    @Before
    public void setUp() throws Exception {
        Vector<RecordItem> notes = new Vector<>();
        notes.add(new RecordItem(39, 100));
        new TracksTools(RuntimeEnvironment.getApplication()).SaveTrackToFile("Song", "0:05", notes);
        // Saving before setup() puts the track on disk before any of the screen's lifecycle has
        // run.
        screen = Robolectric.buildActivity(LoadTrack.class).setup().get();
    }

    private View row() {
        return ((ListView) screen.findViewById(R.id.listview_list)).getChildAt(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private File trackFile() {
        // Takes the first entry of the tracks folder. Only one track is ever saved, so this is the
        // file setUp wrote, and it is still the only one after a rename.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "tracks").listFiles()[0];
    }

    /** Clicks a row button, then the dialog's button; returns the restarted screen, or null. */
    private LoadTrack click(int rowButton, int dialogButton) {
        row().findViewById(rowButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog with a custom view is taken to be the rename dialog: its view is cast to
        // EditText and given the name "Renamed".
        if (shadowOf(dialog).getView() != null) {
            ((EditText) shadowOf(dialog).getView()).setText("Renamed");
        }
        dialog.getButton(dialogButton).performClick();
        // Advances the main looper by 100 ms so that work posted by the click runs. A screen that
        // restarts itself shows up as its next started activity; no started activity means no
        // restart.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        return restart == null ? null : Robolectric.buildActivity(LoadTrack.class, restart).setup().get();
    }

    @Test
    public void listsTheSavedTracksWithTheirDurations() {
        assertEquals(1, ((ListView) screen.findViewById(R.id.listview_list)).getCount());
        assertEquals("Song", text(row(), R.id.loadtrack_item_primary));
        assertEquals("Duration: 0:05", text(row(), R.id.loadtrack_item_secondary));
    }

    @Test
    public void renameWritesTheNewNameIntoTheFile() {
        screen = click(R.id.loadtrack_item_changebar, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Renamed", text(row(), R.id.loadtrack_item_primary));
        assertEquals("Duration: 0:05", text(row(), R.id.loadtrack_item_secondary));
        TracksTools tools = new TracksTools(screen);
        LoadTrack.fTrack = trackFile();
        assertTrue(tools.LoadTrack());
        assertEquals("Renamed", tools.g_loadedTrackName);
        // The note saved in setUp survives the rename with its id and time unchanged.
        assertEquals(39, tools.g_loadedTrackData.get(0).id);
        assertEquals(100, tools.g_loadedTrackData.get(0).time);
    }

    @Test
    public void deleteRemovesTheFileOnlyAfterOk() {
        File file = trackFile();
        // Cancel starts no restart, so click returns null and the file stays.
        assertNull(click(R.id.loadtrack_item_removebar, AlertDialog.BUTTON_NEGATIVE));
        assertTrue(file.exists());
        screen = click(R.id.loadtrack_item_removebar, AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview_list)).getCount());
    }
}
