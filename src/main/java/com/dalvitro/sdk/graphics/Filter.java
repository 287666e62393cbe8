package com.dalvitro.sdk.graphics;

/**
 * PixelFilter processes (in-place) each pixel on an image
 */
public interface Filter {
    /**
     * Process one pixel.
     * @param argb 4 byte encoded color value {@see Pixel}
     * @return new pixel value
     */
    int pixel(int argb);

    /**
     * Identity filter that returns each pixel unchanged.
     */
    static Filter NONE = new Filter(){public int pixel(int clr){return clr;}};
}
