/*
 * Checks how TracksTools saves and lists tracks in Robolectric's app files directory. Repeated
 * saves under one name get numbered, and files in the tracks folder that SaveTrackToFile did not
 * write are neither listed nor loaded.
 */
package ixtevio.callerid.location.gps.piano.Piano.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrack;
import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrackItem;

@RunWith(RobolectricTestRunner.class)
public class TracksToolsTest {
    private final TracksTools tools = new TracksTools(RuntimeEnvironment.getApplication());

    /**
     * Collects the listed track names and sorts them in natural order (the null comparator), so
     * the assertions don't depend on the order the folder is listed in.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (LoadTrackItem track : tools.LoadTracksList()) {
            names.add(track.name);
        }
        names.sort(null);
        return names;
    }

    @Test
    public void aTakenNameGetsTheNextFreeNumber() throws Exception {
        for (int i = 0; i < 3; i++) {
            assertTrue(tools.SaveTrackToFile("Song", "0:01", new Vector<RecordItem>()));
            // Keeps the saves at least two milliseconds apart, so no two of them fall in the same
            // millisecond.
            Thread.sleep(2);
        }
        assertEquals(List.of("Song", "Song (1)", "Song (2)"), names());
    }

    @Test
    public void aFileWithoutTheTagIsNoTrack() throws Exception {
        File plain = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tracks/notes.txt");
        plain.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(plain)) {
            writer.write("Song\nnot a track\n");
        }
        assertTrue(new File(plain.getParentFile(), "empty.snd").createNewFile());
        // A text file and an empty .snd file in the tracks folder still give an empty list.
        assertEquals(List.of(), names());
        assertTrue(tools.SaveTrackToFile("Song", "0:01", new Vector<RecordItem>()));
        assertEquals(List.of("Song"), names());

        // LoadTrack reads the file named by the static LoadTrack.fTrack. For a file it did not
        // write, it still returns true but leaves both the name and the data null.
        LoadTrack.fTrack = plain;
        assertTrue(tools.LoadTrack());
        assertNull(tools.g_loadedTrackName);
        assertNull(tools.g_loadedTrackData);
    }
}
