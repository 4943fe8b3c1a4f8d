/*
 * Hashes text with MD5. CryptoUtils.encrypt passes passwords through it after turning null into
 * "". A null passed here directly fails at getBytes.
 */
package com.talvemex.fqgamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest of the request signature: MD5 of the UTF-8 text, as 32 lower-case hex digits.
 */
public class Digest {

    private Digest() {
    }

    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The & 0xff turns a signed byte into 0..255, so -1 prints as "ff". %02x pads 10
                // to "0a", giving two digits per byte.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
