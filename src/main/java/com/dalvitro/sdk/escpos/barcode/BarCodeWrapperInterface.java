/*
 * Contract for encoding a data string into barcode bytes, with a justification setter returning T.
 */
package com.dalvitro.sdk.escpos.barcode;

import com.dalvitro.sdk.escpos.EscPosConst;

public interface BarCodeWrapperInterface<T> {
    T setJustification(EscPosConst.Justification justification);
    byte[] getBytes(String data);
}
