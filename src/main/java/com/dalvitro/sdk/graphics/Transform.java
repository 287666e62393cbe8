package com.dalvitro.sdk.graphics;

/**
 * In-place operation over a whole image, run through PixelImage.transform.
 */
public interface Transform {
    /**
     * Process pixel sequence (in-place)
     * @param image the PixelImage object
     */
    void apply(PixelImage image);
}
