// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.panorama.PanoramaApi;

/** A panorama request queued on a GoogleApiClient; subclasses call the service in zza. */
abstract class zzm extends BaseImplementation.ApiMethodImpl<PanoramaApi.PanoramaResult, Api.AnyClient> {
    private static final Api.AnyClientKey<Api.AnyClient> KEY = new Api.AnyClientKey<>();

    zzm(GoogleApiClient client) {
        super(KEY, client);
    }

    protected abstract void zza(Context context, zzg service) throws RemoteException;

    /** There is no panorama client or service here, so the request fails as not connected. */
    @Override
    protected void doExecute(Api.AnyClient client) {
        setFailedResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    /** The result only carries a status. */
    @Override
    protected PanoramaApi.PanoramaResult createFailedResult(final Status status) {
        return new PanoramaApi.PanoramaResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }
}
