/*
 * Implements PanoramaApi by enqueuing a call object on the GoogleApiClient for each load request.
 * On the grant-access path, the static helper gives the "com.google.android.gms" package read
 * access to the URI before calling the remote service. If that call throws, the helper takes the
 * access back.
 */
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.panorama.PanoramaApi;

public final class zzi implements PanoramaApi {
    static void zza(Context context, Uri uri) {
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * The bundle argument is never forwarded; the service always receives null. On success the
     * grant is left in place.
     */
    static void zza(Context context, zzg service, zze callbacks, Uri uri, Bundle bundle) throws RemoteException {
        context.grantUriPermission("com.google.android.gms", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        zzl callback = new zzl(context, uri, callbacks);
        try {
            service.zza(callback, uri, null, true);
        } catch (RemoteException e) {
            // Both failure kinds revoke the grant before rethrowing the same exception, so a
            // failed call never leaves the URI readable.
            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            throw e;
        } catch (RuntimeException e2) {
            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            throw e2;
        }
    }

    @Override
    public final PendingResult<PanoramaResult> loadPanoramaInfo(GoogleApiClient googleApiClient, Uri uri) {
        return googleApiClient.enqueue(new zzj(this, googleApiClient, uri));
    }

    @Override
    public final PendingResult<PanoramaResult> loadPanoramaInfoAndGrantAccess(GoogleApiClient googleApiClient, Uri uri) {
        return googleApiClient.enqueue(new zzk(this, googleApiClient, uri));
    }
}
