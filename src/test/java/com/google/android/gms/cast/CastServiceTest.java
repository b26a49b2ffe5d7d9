/*
 * Tests CastRemoteDisplayLocalService's helper classes under Robolectric on one created service. A
 * stop completion must clear remoteDisplay and report failures only once callbacks are set. A
 * runnable must stop the service only if it was never started. Two more runnables must store a
 * flag and a settings object on the service.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.WindowManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CastServiceTest {
    /**
     * Created but never started, which the second test relies on.
     */
    private final CastRemoteDisplayLocalService service = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().get();

    private void stop(boolean succeeds) {
        // Gives remoteDisplay a non-null value, so the null check afterwards shows that the
        // completion cleared it.
        service.remoteDisplay = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        new zzaa(service).onComplete(succeeds ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(new Exception()));
        assertNull(service.remoteDisplay);
    }

    @Test
    public void aFailedStopReportsStatus2202AndTheDisplayIsClearedEitherWay() {
        // A failure with no callbacks registered must not throw, and it still clears the display.
        stop(false);
        final List<Status> errors = new ArrayList<>();
        // Callbacks registered through the service's zzf holder are what receive later failures.
        service.zzf.set(new CastRemoteDisplayLocalService.Callbacks() {
            @Override
            public void onRemoteDisplaySessionError(Status status) {
                errors.add(status);
            }
        });
        stop(true);
        // A successful stop reports nothing.
        assertTrue(errors.isEmpty());
        stop(false);
        assertEquals(1, errors.size());
        assertEquals(2202, errors.get(0).getStatusCode());
    }

    @Test
    public void anUnstartedServiceStopsItselfAndAStartedOneStays() {
        new zzv(service).run();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // startCommand marks this instance as started, unlike the shared service.
        CastRemoteDisplayLocalService started = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().startCommand(0, 1).get();
        new zzv(started).run();
        assertFalse(shadowOf(started).isStoppedBySelf());
    }

    @Test
    public void theFlagAndTheSettingsReachTheService() {
        new zzx(service, true).run();
        assertTrue(service.flag);
        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings();
        new zzy(service, settings).run();
        // The service keeps the very instance passed in.
        assertSame(settings, service.notificationSettings);
    }
}
