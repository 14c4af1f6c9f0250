// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

/** The panorama service: loads the panorama info of uri and reports it to callback. */
interface zzg {
    void zza(zzl callback, Uri uri, Bundle options, boolean grantAccess) throws RemoteException;
}
