/*
 * Package-private constants shared by implementing classes: player modes, menu item ids, piano key
 * counts, timing values and codes for button image variants.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

interface Const {
    public static final boolean GOOGLE = true;
    public static final int IDLE = 0;
    public static final int MENU_ABOUT = 3;
    public static final int MENU_EXIT = 4;
    public static final int MENU_OUR_APPLICTIONS = 2;
    public static final int MENU_SETTINGS = 1;
    /**
     * The 52 white and 36 black keys add up to 88 keys in all.
     */
    public static final int PIANOBLACKKEYSCOUNT = 36;
    public static final int PIANOWHITEKEYSCOUNT = 52;
    public static final int PLAYER_KEYSFADINGTIME = 80;
    public static final int PLAYING = 2;
    public static final int RECORDER_BLINKINGTIME = 250;
    public static final int RECORDING = 1;
    /**
     * The six SCALED_ values cover 0 to 5 with no repeats: normal buttons use 0, 1 and 4, small
     * ones 2, 3 and 5.
     */
    public static final int SCALED_BUTTON_OFF = 0;
    public static final int SCALED_BUTTON_ON = 1;
    public static final int SCALED_BUTTON_WRONG = 4;
    public static final int SCALED_SMALLBUTTON_OFF = 2;
    public static final int SCALED_SMALLBUTTON_ON = 3;
    public static final int SCALED_SMALLBUTTON_WRONG = 5;
    public static final String TAG = "jdoe";
}
