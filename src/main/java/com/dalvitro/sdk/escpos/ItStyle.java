/*
 * Supplies the command bytes that apply a style before the content it formats.
 */
package com.dalvitro.sdk.escpos;

import java.io.IOException;

public interface ItStyle {
    byte[] getConfigBytes() throws IOException;
}
