/*
 * Runnable that passes the service's zzr flag in a message to access$600 and calls stopSelf on the
 * service if that flag is false.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable {
    private CastRemoteDisplayLocalService zza;

    zzv(CastRemoteDisplayLocalService service) {
        this.zza = service;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$600(this.zza, "onCreate after delay. The local service been started: " + this.zza.zzr);
        if (!this.zza.zzr) {
            CastRemoteDisplayLocalService.access$1200(this.zza, "The local service has not been been started, stopping it");
            this.zza.stopSelf();
        }
    }
}
