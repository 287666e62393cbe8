/*
 * Black or white pixel result. rawValue is its raster bit: black 1, white 0.
 */
package com.dalvitro.sdk.graphics;

public enum Binarization {
    black(1), white(0);
    public final int rawValue;

    Binarization(int v) {
        this.rawValue = v;
    }

}
