/*
 * Runnable that holds a service and a NotificationSettings value and, when run, passes them to
 * access$500, so whoever runs it decides when that call happens.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService.NotificationSettings zza;
    private CastRemoteDisplayLocalService zzb;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzb = service;
        this.zza = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$500(this.zzb, this.zza);
    }
}
