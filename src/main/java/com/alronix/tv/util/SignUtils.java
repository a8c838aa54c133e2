/*
 * Computes a request signature from a map of parameters.
 */
package com.alronix.tv.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * MD5 (lowercase hex) of the entries sorted by key and joined as key=value with "&".
     */
    public static String signRequestNew(Map<String, String> map) throws IOException {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by String order, so {b=2, a=1} yields "a=1&b=2" whatever the map's
        // own order; a null key throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte gives two lowercase hex digits even for negative bytes, so the
                // result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform; its absence would surface as
            // IOException.
            throw new IOException(e);
        }
    }
}
