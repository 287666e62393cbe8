/*
 * Contract for encoding a PixelImage into printer bytes, with a justification setter returning T.
 */
package com.dalvitro.sdk.escpos.image;

import com.dalvitro.sdk.escpos.EscPosConst;
import com.dalvitro.sdk.graphics.PixelImage;

public interface ImageWrapperInterface<T> {
    T setJustification(EscPosConst.Justification justification);
    byte[] getBytes(PixelImage image);
}
