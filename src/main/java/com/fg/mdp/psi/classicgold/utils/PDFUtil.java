/*
 * Downloads the file at a server base link plus a name into the public Downloads folder and
 * returns its file URI as a string. The connection and copy block the calling thread, so on
 * Android createPDF has to run off the main thread. verifyStoragePermissions checks write access.
 * If access is missing, it registers this object as the activity's permission callback and starts
 * the request.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.listener.OnPermissionsResult;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.mdp.core.system.systemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PDFUtil implements OnPermissionsResult {
    /**
     * The last file that createPDF wrote completely.
     */
    File pdfFile;

    /**
     * Returns null if any IOException occurs while building the URL, connecting or writing. In
     * that case pdfFile keeps its earlier value.
     */
    public String createPDF(String _LinkServer, String _Name) {
        String _Link = _LinkServer + _Name;
        Logging.LogDebug("LOAD_NEW\u00a0JSON","LOAD_NEW\u00a0JSON "+_Link);
        String _DirectoryToSaveFile = null;
        try {
            String _PATH;
            URL _url = new URL(_Link);

            InputStream _InputStream;
            if(_LinkServer.contains("https://")) {
                HttpsURLConnection _urlConnection = (HttpsURLConnection) _url.openConnection();
                _urlConnection.setRequestMethod("GET");
                _urlConnection.setDoOutput(false);

                // connect
                _urlConnection.connect();

                _InputStream = _urlConnection.getInputStream();
            } else {
                Log.e("createPDF","Http");
                HttpURLConnection _urlConnection = (HttpURLConnection) _url.openConnection();
                _urlConnection.setRequestMethod("GET");
                _urlConnection.setDoOutput(false);

                // connect
                _urlConnection.connect();

                _InputStream = _urlConnection.getInputStream();
                Log.e("createPDF","Http : "+_InputStream);
            }
            File file;
            FileOutputStream _FileOutputStream;

            Log.d("PDF", _url.toString());

            // Makes sure a Download folder exists under the external storage root before the
            // output file is opened.
            _PATH = Environment.getExternalStorageDirectory().toString() + "/Download/";
            Log.d("Kestrel", "PATH: " + _PATH);
            File _Folder = new File(_PATH);
            if (!_Folder.exists()) {
                _Folder.mkdirs();
            }

            // The target is Downloads/_Name. FileOutputStream truncates, so any existing file with
            // that name is overwritten.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "//" + _Name);
            _FileOutputStream = new FileOutputStream(file);

            // Copies in 1 KB chunks until read returns -1, writing only the bytes actually read
            // each time.
            byte[] buffer = new byte[1024];
            int reading;
            while ((reading = _InputStream.read(buffer)) != -1) {
                _FileOutputStream.write(buffer, 0, reading);
                Log.e("PDF", "buffer: " + buffer);
            }
            _DirectoryToSaveFile = String.valueOf(Uri.fromFile(file));
            pdfFile = file;
            _FileOutputStream.flush();
            _FileOutputStream.close();
            _InputStream.close();
        } catch (final IOException pdfCreationException) {
            Log.e("Kestrel", "Error: " + pdfCreationException);
        }
        return _DirectoryToSaveFile;
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MsgProperties.REQUEST_CODE_PERMISSIONS_EXTERNAL_STORAGE:
                int Permission = grantResults[0];
        }
    }

    /**
     * Both read and write access are requested, although only write access is checked before the
     * request.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns true only when write access is already granted. Otherwise it installs this object as
     * GoldSpotActivity.onPermissionsResult, starts the request through the main activity and
     * returns false, so the caller must wait for the result before downloading.
     */
    public boolean verifyStoragePermissions(Context activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            GoldSpotActivity.onPermissionsResult = this;
            ActivityCompat.requestPermissions(systemInfo.getMainActivity(), PERMISSIONS_STORAGE, MsgProperties.REQUEST_CODE_PERMISSIONS_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }
}
