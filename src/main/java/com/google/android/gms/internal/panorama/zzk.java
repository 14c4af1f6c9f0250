/*
 * Enqueued call behind loadPanoramaInfoAndGrantAccess. It keeps the URI and, once run with a
 * service, hands it to zzi's granting helper.
 */
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

final class zzk extends zzm {
    private final Uri uri;

    zzk(zzi api, GoogleApiClient client, Uri uri) {
        super(client);
        this.uri = uri;
    }

    @Override
    protected final void zza(Context context, zzg service) throws RemoteException {
        // Passes null as the bundle, which zzi.zza ignores anyway.
        zzi.zza(context, service, new zzn(this), this.uri, null);
    }
}
