// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

/** loadPanoramaInfo: asks the service without granting access to uri. */
final class zzj extends zzm {
    private final Uri uri;

    zzj(zzi api, GoogleApiClient client, Uri uri) {
        super(client);
        this.uri = uri;
    }

    @Override
    protected void zza(Context context, zzg service) throws RemoteException {
        service.zza(new zzl(context, null, new zzn(this)), uri, null, false);
    }
}
