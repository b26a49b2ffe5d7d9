/*
 * Drives the real SplashActivity and Piano under Robolectric. setUp lets the splash load all
 * sounds and then builds Piano from the intent the splash started, so SoundsManager holds a real
 * pool whose shadow records which raw resources played. Tests touch key views by child index,
 * advance the main looper by exact milliseconds to check blinking and playback timing, and walk
 * through LoadTrack and Options to check that the flags those screens raise are applied on resume.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

import static ixtevio.callerid.location.gps.piano.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.filemanage.RecordItem;
import ixtevio.callerid.location.gps.piano.Piano.filemanage.TracksTools;
import ixtevio.callerid.location.gps.piano.Piano.options.Options;
import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrack;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.activity.ExitActivity;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class PianoTest {
    /** C4 is key 39, the 24th white key; C#4, key 40, is the 17th black key. */
    private static final int C4 = 39, C4_WHITE = 23, C_SHARP4 = 40, C_SHARP4_CHILD = 52 + 16;

    private ActivityController<Piano> controller;
    private Piano piano;
    private final List<String> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A null singleton makes every test load into a fresh pool. The options are reset to 11
        // keys, no subtitles and not the full keyboard.
        SoundsManager.instance = null;
        Options.nOptionsKeysCount = 11;
        Options.bOptionsSubtitles = Options.bShowFullKeyboard = Options.bConfigurationChanged = false;
        // English resources, so the toast and label texts below match.
        Locale.setDefault(Locale.ENGLISH);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each check records the splash's current progress text and stops once the splash has
        // started its next activity.
        idleUntil(() -> {
            progress.add(((TextView) splash.findViewById(R.id.info_text)).getText().toString());
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        controller = Robolectric.buildActivity(Piano.class, shadowOf(splash).getNextStartedActivity()).setup();
        piano = controller.get();
    }

    private ShadowSoundPool sounds() {
        return shadowOf(SoundsManager.getInstance().soundPool);
    }

    private View key(int child) {
        return ((ViewGroup) piano.findViewById(R.id.keyboard)).getChildAt(child);
    }

    private int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void idleFor(long ms) {
        // Moves the main looper's clock forward, running every post that falls due on the way.
        shadowOf(piano.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String startedClass() {
        return shadowOf(piano).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSplashReportsProgressThenOpensTheKeyboard() {
        assertEquals("Loading sounds: 100%", progress.get(progress.size() - 1));
        ViewGroup keyboard = piano.findViewById(R.id.keyboard);
        assertEquals(88, keyboard.getChildCount());
        // Child 1 is the second white key; adding 1 undoes its one-pixel gap, giving the slot
        // width, screen width / 11.
        assertEquals(piano.getResources().getDisplayMetrics().widthPixels / 11, key(1).getLayoutParams().width + 1);
    }

    @Test
    public void aKeyPlaysItsOwnSoundAndShowsItPressed() {
        View c4 = key(C4_WHITE);
        assertEquals("C4", ((TextView) ((ViewGroup) c4).getChildAt(0)).getText());
        int unpressed = color(c4);
        touch(c4, MotionEvent.ACTION_DOWN);
        assertTrue(sounds().wasResourcePlayed(R.raw.key39));
        assertFalse(sounds().wasResourcePlayed(R.raw.key40));
        assertEquals(piano.getResources().getColor(R.color.key_white_pressed), color(c4));
        touch(c4, MotionEvent.ACTION_UP);
        assertEquals(unpressed, color(c4));

        touch(key(C_SHARP4_CHILD), MotionEvent.ACTION_DOWN);
        assertTrue(sounds().wasResourcePlayed(R.raw.key40));

        int scroll = piano.findViewById(R.id.keyboard_scroll).getScrollX();
        piano.findViewById(R.id.right_button).performClick();
        // Each white key is whiteKeyWidth - 1 wide, so seven slots come to 7 * width + 7.
        assertEquals(scroll + 7 * key(0).getLayoutParams().width + 7, piano.findViewById(R.id.keyboard_scroll).getScrollX());
    }

    private void recordC4ThenCSharp4() {
        Button record = piano.findViewById(R.id.record_button);
        int textColor = record.getCurrentTextColor();
        record.performClick();
        assertEquals(Piano.RECORDING, piano.state);
        // Runs the blink posted at record start, showing the blink colour; one interval later the
        // next blink restores the normal colour.
        idleFor(0);
        assertEquals(piano.getResources().getColor(R.color.record_blink), record.getCurrentTextColor());
        idleFor(Piano.RECORDER_BLINKINGTIME);
        assertEquals(textColor, record.getCurrentTextColor());
        // The first press comes RECORDER_BLINKINGTIME after recording began and the second 300 ms
        // later; these are the gaps the saved track must hold.
        touch(key(C4_WHITE), MotionEvent.ACTION_DOWN);
        idleFor(300);
        touch(key(C_SHARP4_CHILD), MotionEvent.ACTION_DOWN);
        record.performClick();
        assertEquals(Piano.IDLE, piano.state);
        assertEquals(textColor, record.getCurrentTextColor());
    }

    @Test
    public void aRecordingIsNamedSavedAndReadsBack() {
        recordC4ThenCSharp4();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Song");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("Track saved", ShadowToast.getTextOfLatestToast());

        TracksTools tools = new TracksTools(piano);
        // Points LoadTrack.fTrack at the first saved file before loading it back.
        LoadTrack.fTrack = new File(tools.LoadTracksList().get(0).path);
        assertTrue(tools.LoadTrack());
        assertEquals("Song", tools.g_loadedTrackName);
        // The whole take lasts under a second here, so both minutes and seconds are 0.
        assertEquals("0:00", tools.g_loadedTrackDuration);
        assertEquals(2, tools.g_loadedTrackData.size());
        assertEquals(C4, tools.g_loadedTrackData.get(0).id);
        assertEquals(Piano.RECORDER_BLINKINGTIME, tools.g_loadedTrackData.get(0).time);
        assertEquals(C_SHARP4, tools.g_loadedTrackData.get(1).id);
        assertEquals(300, tools.g_loadedTrackData.get(1).time);
    }

    @Test
    public void playSoundsTheNotesInTimeAndEndsIdle() {
        recordC4ThenCSharp4();
        // Forgets the sounds played while recording, so only playback is counted.
        sounds().clearPlayed();
        piano.findViewById(R.id.play_button).performClick();
        assertEquals(Piano.PLAYING, piano.state);
        // The first note waits its own stored gap after play.
        idleFor(Piano.RECORDER_BLINKINGTIME);
        assertTrue(sounds().wasResourcePlayed(R.raw.key39));
        assertEquals(piano.getResources().getColor(R.color.key_white_pressed), color(key(C4_WHITE)));
        idleFor(Piano.PLAYER_KEYSFADINGTIME);
        assertEquals(piano.getResources().getColor(R.color.key_white), color(key(C4_WHITE)));
        assertFalse(sounds().wasResourcePlayed(R.raw.key40));
        // Brings the clock to 300 ms after C4, when the second and last note is due, so state is
        // back to IDLE.
        idleFor(300 - Piano.PLAYER_KEYSFADINGTIME);
        assertTrue(sounds().wasResourcePlayed(R.raw.key40));
        assertEquals(Piano.IDLE, piano.state);
    }

    @Test
    public void playWithNothingRecordedOnlySaysSo() {
        piano.findViewById(R.id.play_button).performClick();
        assertEquals("Nothing to play: record or load a track first", ShadowToast.getTextOfLatestToast());
        assertEquals(Piano.IDLE, piano.state);
    }

    @Test
    public void aTrackChosenInLoadTrackIsPlayedOnReturn() {
        Vector<RecordItem> notes = new Vector<>();
        notes.add(new RecordItem(C_SHARP4, 10));
        new TracksTools(piano).SaveTrackToFile("Loaded", "0:01", notes);
        piano.findViewById(R.id.load_button).performClick();
        LoadTrack load = Robolectric.buildActivity(LoadTrack.class, shadowOf(piano).getNextStartedActivity()).setup().get();
        ListView list = load.findViewById(R.id.listview_list);
        // Picking a track finishes LoadTrack and leaves bFileLoading raised for Piano.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(load.isFinishing());

        // Pause and resume run onResume, which loads the chosen track and starts it.
        controller.pause().resume();
        assertFalse(LoadTrack.bFileLoading);
        assertEquals(Piano.PLAYING, piano.state);
        // The saved note's gap is 10 ms.
        idleFor(10);
        assertTrue(sounds().wasResourcePlayed(R.raw.key40));
    }

    private Options choose(Options options, int row, int item) {
        ListView list = options.findViewById(R.id.listview_list);
        // Taps a settings row, picks an item in the dialog it opens, and expects Options to
        // finish, restart itself and raise bConfigurationChanged. It returns the restarted screen
        // for the next choice.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        assertTrue(options.isFinishing());
        Intent restart = shadowOf(options).getNextStartedActivity();
        assertEquals(Options.class.getName(), restart.getComponent().getClassName());
        assertTrue(Options.bConfigurationChanged);
        return Robolectric.buildActivity(Options.class, restart).setup().get();
    }

    private String optionText(Options options, int row, int id) {
        return ((TextView) ((ListView) options.findViewById(R.id.listview_list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void optionsChosenInSettingsAreAppliedOnReturn() {
        shadowOf(piano).clickMenuItem(Piano.MENU_SETTINGS);
        Options options = Robolectric.buildActivity(Options.class, shadowOf(piano).getNextStartedActivity()).setup().get();
        options = choose(options, 1, 0);
        assertEquals(8, Options.nOptionsKeysCount);
        assertEquals("Keys: 8", optionText(options, 1, R.id.options_item_secondary));
        options = choose(options, 2, 0);
        assertTrue(Options.bOptionsSubtitles);
        options = choose(options, 3, 0);
        assertTrue(Options.bShowFullKeyboard);
        options = choose(options, 3, 1);
        assertFalse(Options.bShowFullKeyboard);
        // Row 0 item 1 switches the language, which the translated texts below check.
        options = choose(options, 0, 1);
        assertEquals("Język", optionText(options, 0, R.id.options_item_primary));

        // One resume applies every change at once and clears the flag.
        controller.pause().resume();
        assertFalse(Options.bConfigurationChanged);
        assertEquals("Nagraj", ((Button) piano.findViewById(R.id.record_button)).getText());
        assertEquals(piano.getResources().getDisplayMetrics().widthPixels / 8, key(1).getLayoutParams().width + 1);
        assertEquals(View.VISIBLE, ((ViewGroup) key(C4_WHITE)).getChildAt(0).getVisibility());
        // Restores the default locale for the tests that follow.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void theMenuOpensSettingsAppsAboutAndExit() {
        piano.findViewById(R.id.menu_button).performClick();
        idleFor(0);
        // The four entries added in onCreateOptionsMenu.
        assertEquals(4, shadowOf(piano).getOptionsMenu().size());
        shadowOf(piano).clickMenuItem(Piano.MENU_SETTINGS);
        assertEquals(Options.class.getName(), startedClass());
        shadowOf(piano).clickMenuItem(Piano.MENU_OUR_APPLICTIONS);
        assertEquals(Globals.accountLink, shadowOf(piano).getNextStartedActivity().getDataString());
        shadowOf(piano).clickMenuItem(Piano.MENU_ABOUT);
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(piano).clickMenuItem(Piano.MENU_EXIT);
        assertEquals(ExitActivity.class.getName(), startedClass());
        piano.onBackPressed();
        assertEquals(ExitActivity.class.getName(), startedClass());

        // Utils.openMarketLink builds a market details intent for the given package.
        Utils.openMarketLink(piano, "some.app");
        assertEquals("market://details?id=some.app", shadowOf(piano).getNextStartedActivity().getDataString());
    }
}
