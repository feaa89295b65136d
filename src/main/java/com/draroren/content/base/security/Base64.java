package com.draroren.content.base.security;

/*
 * Base64 text of bytes as the server takes it: standard alphabet, padded, on one line.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
