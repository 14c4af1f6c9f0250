// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.Status;

/** Passes the outcome on, first revoking the read access zzi granted on uri (if any). */
final class zzl implements zze {
    private final Context context;
    private final Uri uri;
    private final zze callbacks;

    zzl(Context context, Uri uri, zze callbacks) {
        this.context = context;
        this.uri = uri;
        this.callbacks = callbacks;
    }

    @Override
    public void zza(Status status) {
        if (uri != null) {
            zzi.zza(context, uri);
        }
        callbacks.zza(status);
    }
}
