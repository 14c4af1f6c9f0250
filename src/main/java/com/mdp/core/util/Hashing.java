/*
 * Produces a hex digest string: MD5 hashes the UTF-8 bytes and formats each digest byte as two
 * lower-case hex digits.
 */
package com.mdp.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters.
     */
    public static String MD5(String value) {
        try {
            // String.valueOf turns null into the text "null", so MD5(null) hashes those four
            // characters instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 so -1 prints as "ff", and %02x pads, so
                // 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
