// Small stand-in for part of play-services-panorama (not served by any registry), written from
// the calls in zzi.java/zzk.java so they compile; the app never uses panorama.
package com.google.android.gms.internal.panorama;

import com.google.android.gms.common.api.Status;

/** Receives the outcome of a panorama request. */
interface zze {
    void zza(Status status);
}
