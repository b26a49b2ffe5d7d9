/*
 * Runnable that captures a service and a boolean at construction and, when run, hands both
 * unchanged to access$700.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private boolean zza;
    private CastRemoteDisplayLocalService zzb;

    zzx(CastRemoteDisplayLocalService service, boolean enabled) {
        this.zzb = service;
        this.zza = enabled;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$700(this.zzb, this.zza);
    }
}
