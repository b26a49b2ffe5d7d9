/*
 * Runs the playable keyboard screen. buildScreen lays out 88 key views and wires each touch to
 * pressKey, which sounds the key through the shared SoundsManager and, while recording, appends
 * the key with the gap since the previous press. One state field (IDLE, RECORDING or PLAYING)
 * gates the record and play buttons. One main-thread Handler drives both the record button's
 * blinking and playback, which steps through track by posting playNext with each item's stored gap
 * as its delay. Settings and track loading happen in other screens that raise static flags, and
 * onResume reads and clears those flags to rebuild the screen or play the loaded track.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Locale;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.common.LockedScrollView;
import ixtevio.callerid.location.gps.piano.Piano.common.TextViewEx;
import ixtevio.callerid.location.gps.piano.Piano.filemanage.RecordItem;
import ixtevio.callerid.location.gps.piano.Piano.filemanage.TracksTools;
import ixtevio.callerid.location.gps.piano.Piano.options.Options;
import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrack;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.activity.ExitActivity;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;

/**
 * The piano: 88 keys (key 0 is A0, key 87 is C8) in a locked scroll view, with record, play,
 * load, scroll and menu buttons over them.
 */
public class Piano extends Activity implements Const, View.OnClickListener {
    /** Note names from C; an empty name is a black key. */
    private static final String[] NOTES = { "C", "", "D", "", "E", "F", "", "G", "", "A", "", "B" };

    /**
     * Bound to the looper of the thread that creates the activity. Every blink, playback step and
     * key fade is posted here, so removeCallbacks on this handler is what stops them.
     */
    private final Handler handler = new Handler();
    /**
     * Indexed by key number 0 to 87, not by child order in the keyboard layout, where all white
     * keys come first.
     */
    private final View[] keys = new View[PIANOWHITEKEYSCOUNT + PIANOBLACKKEYSCOUNT];
    /**
     * Package-visible so tests can read it. Only record, play, stopPlaying and the last step of
     * playNext change it.
     */
    int state = IDLE;
    private LockedScrollView scrollView;
    private Button recordButton;
    /**
     * Captured before any blinking, so the record button can always be restored to its layout
     * colours.
     */
    private ColorStateList recordTextColors;
    private boolean blinkOn;
    private int whiteKeyWidth;
    /**
     * The items of the current take; a new Vector replaces it each time recording starts.
     */
    private Vector<RecordItem> recorded;
    /** The last recorded or loaded track, which play sounds. */
    private Vector<RecordItem> track;
    /**
     * Uptime in ms. The first is the start of the take, used for its length; the second is the
     * previous press (or the start), used for each item's gap.
     */
    private long recordStartTime, lastPressTime;
    /**
     * Index of the item that playNext will sound next.
     */
    private int playIndex;

    /**
     * Flips the record button between the blink colour and its normal colours, then reposts itself
     * every RECORDER_BLINKINGTIME until record() removes it.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            blinkOn = !blinkOn;
            if (blinkOn) {
                recordButton.setTextColor(getResources().getColor(R.color.record_blink));
            } else {
                recordButton.setTextColor(recordTextColors);
            }
            handler.postDelayed(this, RECORDER_BLINKINGTIME);
        }
    };

    /**
     * Plays one item, lights its key and schedules it to go dark, then posts itself with the next
     * item's gap as the delay. For example, items (39, 500) and (40, 300) sound key 39 500 ms
     * after play and key 40 300 ms after that, then state returns to IDLE.
     */
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            final int key = track.elementAt(playIndex++).id;
            SoundsManager.getInstance().playSound(key);
            showKey(key, true);
            // The fade is a separate runnable, so removing playNext does not cancel it and a lit
            // key still goes dark.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKey(key, false);
                }
            }, PLAYER_KEYSFADINGTIME);
            // After the last item no further post is made, so playback ends by itself.
            if (playIndex < track.size()) {
                handler.postDelayed(this, track.elementAt(playIndex).time);
            } else {
                state = IDLE;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the keys get the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        buildScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only Piano clears the flag that Options sets.
        if (Options.bConfigurationChanged) {
            Options.bConfigurationChanged = false;
            // Rebuilding replaces every key view and re-reads the key count, subtitles and
            // full-keyboard settings. invalidateOptionsMenu has the menu created again, so its
            // titles come from the current resources.
            buildScreen();
            invalidateOptionsMenu();
        }
        // The flag is cleared before loading, so a failed load is not tried again on the next
        // resume.
        if (LoadTrack.bFileLoading) {
            LoadTrack.bFileLoading = false;
            TracksTools tools = new TracksTools(this);
            if (tools.LoadTrack()) {
                track = tools.g_loadedTrackData;
                // play() toggles, so a running playback has to be stopped first; otherwise play()
                // would only stop it.
                if (state == PLAYING) {
                    stopPlaying();
                }
                play();
            }
        }
    }

    /**
     * May run again on resume. setContentView discards the old views, and keys, recordButton and
     * scrollView are all filled afresh.
     */
    private void buildScreen() {
        setContentView(R.layout.piano);
        recordButton = (Button) findViewById(R.id.record_button);
        recordTextColors = recordButton.getTextColors();
        // All six buttons share onClick, which switches on the view id.
        for (int id : new int[] { R.id.record_button, R.id.play_button, R.id.load_button, R.id.left_button, R.id.right_button, R.id.menu_button }) {
            findViewById(id).setOnClickListener(this);
        }
        scrollView = (LockedScrollView) findViewById(R.id.keyboard_scroll);
        // Touches only press keys; the keyboard moves only through the left and right buttons.
        scrollView.setScrollingDisabled();

        FrameLayout keyboard = (FrameLayout) findViewById(R.id.keyboard);
        // Integer division: 11 keys on a 1080-pixel-wide screen give 98 px per white-key slot and
        // a 65 px black key. The full keyboard divides the width among all 52 white keys.
        whiteKeyWidth = getResources().getDisplayMetrics().widthPixels
                / (Options.bShowFullKeyboard ? PIANOWHITEKEYSCOUNT : Options.nOptionsKeysCount);
        int blackKeyWidth = whiteKeyWidth * 2 / 3;
        // Black keys are half the screen's height and sit at the top, since FrameLayout places
        // children without gravity there.
        int blackKeyHeight = getResources().getDisplayMetrics().heightPixels / 2;
        int white = 0;
        for (int key = 0; key < keys.length; key++) {
            // Adding 9 makes key 0 land on A of octave 0. Key 0 gives index 9, A, octave 9 / 12 =
            // 0, so A0. Key 39 gives index 0, C, octave 48 / 12 = 4, so C4. Key 40 gives index 1,
            // an empty name, so a black key.
            String note = NOTES[(key + 9) % 12];
            FrameLayout.LayoutParams params;
            if (note.isEmpty()) {
                keys[key] = new View(this);
                params = new FrameLayout.LayoutParams(blackKeyWidth, blackKeyHeight);
                // white counts the white keys placed so far, so a black key is centred on the
                // right edge of the last one. Key 1 sits at whiteKeyWidth - blackKeyWidth / 2.
                params.leftMargin = white * whiteKeyWidth - blackKeyWidth / 2;
                keyboard.addView(keys[key], params);
            } else {
                FrameLayout whiteKey = new FrameLayout(this);
                TextViewEx name = new TextViewEx(this);
                name.setText(note + (key + 9) / 12);
                // The name label is always built and is only shown when subtitles are on.
                name.setVisibility(Options.bOptionsSubtitles ? View.VISIBLE : View.INVISIBLE);
                whiteKey.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                keys[key] = whiteKey;
                // One pixel narrower than its slot, which leaves a visible gap between white keys.
                params = new FrameLayout.LayoutParams(whiteKeyWidth - 1, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = white * whiteKeyWidth;
                // White keys go before every black key, so the black ones lie on top.
                keyboard.addView(whiteKey, white++, params);
            }
            // Sets the unpressed colour, since new views have no background.
            showKey(key, false);
            final int pressedKey = key;
            keys[key].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        pressKey(pressedKey);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        showKey(pressedKey, false);
                    }
                    // Returning true on ACTION_DOWN claims the gesture, so UP and CANCEL reach
                    // this listener and the key is released.
                    return true;
                }
            });
        }
    }

    /**
     * Chooses the black or white pair of colours with the same NOTES lookup that built the key.
     */
    private void showKey(int key, boolean pressed) {
        int color;
        if (NOTES[(key + 9) % 12].isEmpty()) {
            color = pressed ? R.color.key_black_pressed : R.color.key_black;
        } else {
            color = pressed ? R.color.key_white_pressed : R.color.key_white;
        }
        keys[key].setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Release only changes the colour back; the sound starts on press and is never stopped here.
     */
    private void pressKey(int key) {
        SoundsManager.getInstance().playSound(key);
        showKey(key, true);
        if (state == RECORDING) {
            long now = SystemClock.uptimeMillis();
            // Stores the gap since the previous press, with the first gap measured from the start
            // of recording. Starting at T and pressing at T+500 and T+800 stores 500 and 300.
            recorded.add(new RecordItem(key, now - lastPressTime));
            lastPressTime = now;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_button:
                record();
                break;
            case R.id.play_button:
                play();
                break;
            case R.id.load_button:
                startActivity(new Intent(this, LoadTrack.class));
                break;
            case R.id.left_button:
                // Seven white-key slots are one octave; the scroll view clamps at its ends.
                scrollView.scrollBy(-7 * whiteKeyWidth, 0);
                break;
            case R.id.right_button:
                scrollView.scrollBy(7 * whiteKeyWidth, 0);
                break;
            case R.id.menu_button:
                openOptionsMenu();
                break;
        }
    }

    /**
     * Toggles only between IDLE and RECORDING; a press while PLAYING does nothing.
     */
    private void record() {
        if (state == IDLE) {
            state = RECORDING;
            recorded = new Vector<RecordItem>();
            recordStartTime = lastPressTime = SystemClock.uptimeMillis();
            handler.post(blink);
        } else if (state == RECORDING) {
            state = IDLE;
            // Stops the blinking and forces the normal colours, whichever phase the blink was in.
            handler.removeCallbacks(blink);
            blinkOn = false;
            recordButton.setTextColor(recordTextColors);
            // An empty take leaves the previous track in place and asks for no name.
            if (!recorded.isEmpty()) {
                // The take becomes the playable track even if the name dialog is later cancelled.
                track = recorded;
                askTrackName(recorded, SystemClock.uptimeMillis() - recordStartTime);
            }
        }
    }

    private void askTrackName(final Vector<RecordItem> items, long length) {
        // Minutes and seconds from ms, with Locale.US keeping ASCII digits. For 75500 ms: 75500 /
        // 60000 = 1 and 75 % 60 = 15, giving 1:15.
        final String duration = String.format(Locale.US, "%d:%02d", length / 60000, length / 1000 % 60);
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.msg_trackname)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves only on OK, under whatever text was typed; the toast reports the
                        // result of SaveTrackToFile.
                        boolean saved = new TracksTools(Piano.this).SaveTrackToFile(input.getText().toString(), duration, items);
                        Utils.showShortToast(Piano.this, getString(saved ? R.string.msg_saved : R.string.msg_notsaved));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Toggles playback: a press while PLAYING stops it, and a press while RECORDING is ignored.
     */
    private void play() {
        if (state == PLAYING) {
            stopPlaying();
        } else if (state == IDLE) {
            if (track == null || track.isEmpty()) {
                Utils.showShortToast(this, getString(R.string.msg_nothingtoplay));
                return;
            }
            state = PLAYING;
            playIndex = 0;
            // The first note also waits its own stored gap, so playback keeps the pause before the
            // first press.
            handler.postDelayed(playNext, track.elementAt(0).time);
        }
    }

    private void stopPlaying() {
        // Only the pending next step is removed. State becomes IDLE at once, so play() can start
        // again immediately.
        handler.removeCallbacks(playNext);
        state = IDLE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These ids come from Const and are matched in onOptionsItemSelected.
        menu.add(0, MENU_SETTINGS, 0, R.string.menu_settings);
        menu.add(0, MENU_OUR_APPLICTIONS, 0, R.string.menu_our_applications);
        menu.add(0, MENU_ABOUT, 0, R.string.menu_about);
        menu.add(0, MENU_EXIT, 0, R.string.menu_exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SETTINGS:
                startActivity(new Intent(this, Options.class));
                return true;
            case MENU_OUR_APPLICTIONS:
                // accountLink may already have been replaced by a fetched app list's ac_link.
                Utils.openLink(this, Globals.accountLink);
                return true;
            case MENU_ABOUT:
                showAbout();
                return true;
            case MENU_EXIT:
                startActivity(new Intent(this, ExitActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAbout() {
        // Stays empty if the package lookup fails, so the dialog still shows, with an empty
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.about_version, version))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit screen instead of finishing this activity.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
