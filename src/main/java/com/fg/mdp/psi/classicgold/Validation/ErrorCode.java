/*
 * Holds the table of Thai error messages that is downloaded from the connection host and parsed
 * line by line into code-to-message pairs. instance() builds it on first use, which is when the
 * network read happens, and getError looks codes up in it. If the download fails, the table stays
 * null and every lookup returns null.
 */
package com.fg.mdp.psi.classicgold.Validation;

import android.util.Log;
import com.fg.mdp.psi.classicgold.connection.ConnProperties;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class ErrorCode {
    private static ErrorCode instance;
    private Properties ErrorTable;

    public ErrorCode() {
        String text = null;
        InputStream in;
        try {
            URL url = new URL(ConnProperties.HOST + "/setting/error_TH.txt");
            URLConnection conn = url.openConnection();

            conn.setRequestProperty("Content-Type","text/plain; charset=utf-8");

            conn.connect();
            in = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int read;
            // The body is copied one byte at a time and then decoded with the platform default
            // charset; the request's Content-Type header has no effect on that decoding.
            while ((read = in.read()) != -1) {
                buffer.write(read);
            }
            text = buffer.toString();
            buffer.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (text != null) {
            this.ErrorTable = new Properties();
            // each line is "code=message"
            String[] lines = text.split("\\r\\n");
            String[] keyValue;
            if (lines.length > 0) {
                for (String line : lines) {
                    if (line != null) {
                        // Only the text between the first and second "=" is kept, so "E01=a=b"
                        // stores "a". A line without "=", or an empty message such as "E01=",
                        // splits into one part and is skipped.
                        keyValue = line.split("=");
                        if (keyValue != null && keyValue.length > 1) {
                            String message = keyValue[1].replace("[%s]", "");
                            // When a code appears twice, the later line replaces the earlier one.
                            this.ErrorTable.put(keyValue[0], message);
                        }
                    }
                }
            }

        }

    }

    public static ErrorCode instance() {
        if (instance == null) {
            instance = new ErrorCode();
        }
        return instance;
    }

    public String getError(String ErrorCode) {
        if (ErrorCode == null || this.ErrorTable == null) return null;
        String ErrorFromCode = this.ErrorTable.getProperty(ErrorCode);
        Log.e("ErrorFromCode ","ErrorFromCode Error " + ErrorFromCode);
        // A message that is blank after trimming is treated as missing, so the caller gets null.
        if (ErrorFromCode == null || ErrorFromCode.trim().length() <= 0) {
            ErrorFromCode = null;
        }
        return ErrorFromCode;
    }
}
