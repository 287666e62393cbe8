package com.dalvitro.sdk.utils;

/**
 * Base64 decoding, handed on to java.util.Base64.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * The basic decoder rejects line breaks and characters outside the Base64 alphabet.
     */
    public static java.util.Base64.Decoder getDecoder() {
        return java.util.Base64.getDecoder();
    }
}
