/*
 * Handles completion of a Task<Void> for a CastRemoteDisplayLocalService: it passes a success or
 * failure message to access$600, reports failure to any Callbacks, then calls access$1000 with
 * null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zza;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zza = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> stopTask) {
        if (stopTask.isSuccessful()) {
            CastRemoteDisplayLocalService.access$600(this.zza, "remote display stopped");
        } else {
            CastRemoteDisplayLocalService.access$600(this.zza, "Unable to stop the remote display, result unsuccessful");
            // get() can return null, so the error Status goes out only when a Callbacks object is
            // present.
            if (this.zza.zzf.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zza.zzf.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // Sits after both branches, so it runs on success and failure alike.
        CastRemoteDisplayLocalService.access$1000(this.zza, null);
    }
}
