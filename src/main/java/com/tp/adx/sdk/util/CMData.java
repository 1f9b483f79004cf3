/*
 * Hashes a string's UTF-8 bytes with SHA-256 and writes the 32-byte digest as 64 lower-case hex
 * characters.
 */
package com.tp.adx.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CMData {
    /** The SHA-256 of the text in lower-case hex, e.g. a file name for a URL. */
    public static String getS256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and maps negative bytes into 0..255, so 0x0a
                // gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
