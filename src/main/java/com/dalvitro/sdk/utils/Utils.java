/*
 * Small static helpers for strings and arrays; the class has no instances.
 */
package com.dalvitro.sdk.utils;

public final class Utils {

    private Utils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Reverses the array in place.
     */
    public static void reverse(Object[] array) {
        // i and j meet in the middle, so an odd-length array keeps its centre element in place.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            Object tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
