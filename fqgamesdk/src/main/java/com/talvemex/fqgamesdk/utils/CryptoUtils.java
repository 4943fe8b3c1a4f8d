package com.talvemex.fqgamesdk.utils;

/**
 * Password encryption for FQ accounts: the MD5 hex of the password. The same text is sent to the
 * server and stored in the local account table, so it is deterministic.
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String password) {
        return Digest.digest(password == null ? "" : password);
    }
}
