// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import com.google.android.gms.common.api.Status;

/** Completes a pending panorama request with the reported status. */
final class zzn implements zze {
    private final zzm request;

    zzn(zzm request) {
        this.request = request;
    }

    @Override
    public void zza(Status status) {
        request.setResult(request.createFailedResult(status));
    }
}
