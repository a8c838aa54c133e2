/*
 * Hashes text with SHA-1 over its UTF-8 bytes and returns the digest as 40 lowercase hex
 * characters, two per byte.
 */
package com.alronix.tv.wxapi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * SHA-1 of the UTF-8 text as lowercase hex.
     */
    public static String getSHA(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as its unsigned value, so -1 becomes ff, and pads
                // 10 to 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
