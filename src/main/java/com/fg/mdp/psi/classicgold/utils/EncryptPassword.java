/*
 * Turns a password into a fixed ten-character code by keeping a running sum of character values,
 * then URL-encodes that code with UTF-8. base64 is a separate helper that encodes a string's UTF-8
 * bytes.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncryptPassword {

    public String encryptPassword(String _Password) {
        _Password = _Password.trim();
        // Trace for "A": 53+65=118, so the first output character is 'v'. The padding space then
        // gives 118+32=150, which wraps to 54, so the second character is '6'.
        int _PositionStart = 53;
        String _EncryptPassword = "";
        int _ASCIIValue;
        // Always exactly ten rounds: input past ten characters is ignored and shorter input is
        // padded with spaces. The password is trimmed first.
        for (int i = 0; i < 10; i++) {
            // Get Ascii Value From The Password, padding with spaces
            if (i < _Password.length()) {
                _ASCIIValue = _Password.charAt(i);
            } else {
                _ASCIIValue = ' ';
            }

            // Accumulate and wrap back into the printable range
            _PositionStart += _ASCIIValue;
            // Takes off 96 as many times as needed until the sum is at most 127, so each output
            // character stays at or below 127.
            while (_PositionStart > 127) {
                _PositionStart -= (96);
            }
            _EncryptPassword += Character.toString((char) _PositionStart);
        }


        // Send URL encoded
        String _Code = decode(_EncryptPassword);
        return _Code;
    }

    /**
     * Despite its name, this URL-encodes. If the charset is unsupported it returns an empty
     * string.
     */
    public String decode(String _Data){

        String data = "";
        try {
            data = URLEncoder.encode(_Data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * If the UTF-8 conversion fails, empty bytes are encoded. Base64.DEFAULT adds line breaks,
     * including one at the end.
     */
    public String base64(String _Data){

        byte[] data = new byte[0];

        try {
            data = _Data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(data, Base64.DEFAULT);

    }
}
