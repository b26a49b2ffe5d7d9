/*
 * Runs on the IntentService worker thread. It asks InstanceID for a push token using the sender id
 * from resources, logs the token, and only after that sets the token preference to true. Any
 * exception is logged and leaves the preference unchanged.
 */
package ixtevio.callerid.location.gps.piano.splashexit.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import ixtevio.callerid.location.gps.piano.Piano.Activity.Utils;
import ixtevio.callerid.location.gps.piano.R;

/**
 * Registers this install with the push service: gets its token and then sets the "token"
 * preference, so SkipActivity does not start this again. On failure the preference stays false and
 * the next connected start tries again.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A blocking network call, which is allowed here because onHandleIntent runs off the
            // main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM");
            Log.i(TAG, "Registration token: " + token);
            Utils.setPrefBoolean(this, "token", true);
        } catch (Exception e) {
            Log.e(TAG, "Registration failed", e);
        }
    }
}
