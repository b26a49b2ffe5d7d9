package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Cast SDK's CastRemoteDisplayLocalService, which drives a Cast device's remote
 * display. There is no Cast device here: it only keeps what the first commit's zzaa, zzv, zzx and
 * zzy hand to it.
 */
public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    public static final class NotificationSettings {
    }

    /** The registered callbacks; empty until one is set. */
    final AtomicReference<Callbacks> zzf = new AtomicReference<>();
    /** Whether the service was started. */
    boolean zzr;

    NotificationSettings notificationSettings;
    boolean flag;
    Display remoteDisplay;

    static void access$500(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    static void access$600(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void access$700(CastRemoteDisplayLocalService service, boolean flag) {
        service.flag = flag;
    }

    static void access$1000(CastRemoteDisplayLocalService service, Display display) {
        service.remoteDisplay = display;
    }

    static void access$1200(CastRemoteDisplayLocalService service, String message) {
        Log.e(TAG, message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        zzr = true;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
