/*
 * At start-up, asks the user for the external-storage permissions if any of them is missing, using
 * the main activity held by systemInfo; the answer comes back to that activity's permission-result
 * callback under request code 200.
 */
package com.fg.mdp.psi.classicgold.libs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mdp.core.system.systemInfo;

/**
 * Asks at start-up for the storage permissions that the news PDF download needs.
 */
public class PermissionAndorid {

    /**
     * The same request code PDFUtil uses for storage.
     */
    private static final int REQUEST_STORAGE = 200;

    /**
     * Both permissions go out in one request, so a single prompt flow covers reading and writing
     * together.
     */
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PermissionAndorid() {
    }

    /**
     * On API 23 to 28, requests the storage permissions that are not granted yet from the main
     * activity. From API 29 the manifest no longer declares WRITE_EXTERNAL_STORAGE
     * (maxSdkVersion 28), so nothing is asked.
     */
    public void PermissionAndroid() {
        Activity activity = systemInfo.getMainActivity();
        // Without a main activity there is nothing to ask from, and before API 23 these
        // permissions are granted at install time.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested as soon as one entry is missing, and the return
                // keeps the loop from issuing a second request for the other entry.
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
                return;
            }
        }
    }
}
