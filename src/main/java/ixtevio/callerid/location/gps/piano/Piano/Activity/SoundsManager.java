/*
 * Keeps one process-wide SoundPool holding a sound id for each of the 88 keys. loadSounds must run
 * before playSound, because it is what builds the pool. It loads the raw resources on a worker
 * thread, stores the ids by key number and posts progress and completion back to the main thread.
 * Later calls find loaded set and finish at once without building a new pool.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import ixtevio.callerid.location.gps.piano.R;

/**
 * Holds the 88 key sounds (res/raw key0, A0, up to key87, C8) in one SoundPool and plays them.
 */
public class SoundsManager {
    public interface LoadSoundsListener {
        void onLoadProgress(String text);

        void onFinishLoading();
    }

    /**
     * Package-visible so tests can set it to null and get a fresh instance.
     */
    static SoundsManager instance;

    SoundPool soundPool;
    private final int[] soundIds = new int[Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT];
    /**
     * Volatile because the loader thread writes it and the main thread reads it.
     */
    private volatile boolean loaded = false;

    public static synchronized SoundsManager getInstance() {
        if (instance == null) {
            instance = new SoundsManager();
        }
        return instance;
    }

    /**
     * Loads the sounds off the main thread and reports the share loaded, then the end, on the
     * main thread. Once they are loaded it finishes at once.
     */
    public void loadSounds(final Context context, final LoadSoundsListener listener) {
        if (loaded) {
            listener.onFinishLoading();
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // At most ten sounds play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int key = 0; key < soundIds.length; key++) {
                    // Resources are found by name, so key n needs a raw resource named key
                    // followed by n.
                    int resId = context.getResources().getIdentifier("key" + key, "raw", context.getPackageName());
                    soundIds[key] = soundPool.load(context, resId, 1);
                    // Percent done after each key is (key + 1) * 100 / 88: 1 after key 0, 50 after
                    // key 43, 100 after key 87.
                    final String text = context.getString(R.string.loading_sounds, (key + 1) * 100 / soundIds.length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadProgress(text);
                        }
                    });
                }
                // Set before the finish is posted, so a listener that calls loadSounds again from
                // onFinishLoading returns at once.
                loaded = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinishLoading();
                    }
                });
            }
        }).start();
    }

    /** Plays the sound of key 0 (A0) to 87 (C8). */
    public void playSound(int key) {
        // Full volume on both channels, priority 1, no loop, normal rate. A key outside 0 to 87
        // throws ArrayIndexOutOfBoundsException.
        soundPool.play(soundIds[key], 1f, 1f, 1, 0, 1f);
    }
}
