/*
 * Checks the exact ESC/POS bytes that PrintModeStyle and BitImageWrapper produce. Print mode
 * settings become ESC ! with one flag byte followed by ESC a with the justification byte. A raster
 * image becomes ESC a, then GS v 0 with its size and its packed rows.
 */
package com.dalvitro.sdk.escpos;

import static org.junit.Assert.assertArrayEquals;

import com.dalvitro.sdk.escpos.image.BitImageWrapper;
import com.dalvitro.sdk.graphics.PixelImageSwing;

import org.junit.Test;

public class EscPosTest {

    /**
     * Opaque black and opaque white, the only two pixel values the raster test uses.
     */
    private static final int B = 0xFF000000, W = 0xFFFFFFFF;

    @Test
    public void printModeBytes() throws Exception {
        PrintModeStyle style = new PrintModeStyle()
                .setFontName(PrintModeStyle.FontName.Font_B)
                .setBold(true)
                .setFontSize(true, false)
                .setJustification(EscPosConst.Justification.Center);
        // 0x29 is 0x01 for Font B, 0x08 for bold and 0x20 for the size flag set by
        // setFontSize(true, false); 49 is Center.
        assertArrayEquals(new byte[]{27, 0x21, 0x29, 27, 0x61, 49}, style.getConfigBytes());

        // the copy keeps every setting, and changing it leaves the original alone
        PrintModeStyle copy = new PrintModeStyle(style).setUnderline(true);
        assertArrayEquals(new byte[]{27, 0x21, 0x29, 27, 0x61, 49}, style.getConfigBytes());
        // Underline adds 0x80 to the same flags, giving 0xA9, while the original keeps 0x29.
        assertArrayEquals(new byte[]{27, 0x21, (byte) 0xA9, 27, 0x61, 49}, copy.getConfigBytes());

        // reset clears underline with the rest
        copy.reset();
        // After reset the flag byte is 0 and justification is back to Left_Default, 48.
        assertArrayEquals(new byte[]{27, 0x21, 0, 27, 0x61, 48}, copy.getConfigBytes());
    }

    @Test
    public void rasterImageBytes() {
        int[][] matrix = {
            {B, W, W, W, W, W, W, W, W, B},
            {B, B, B, B, B, B, B, B, B, B},
        };
        byte[] bytes = new BitImageWrapper()
                .setJustification(EscPosConst.Justification.Right)
                .getBytes(new PixelImageSwing(matrix));
        // Ten dots need 2 bytes per row, so width is 2 and height 2, each written low byte first.
        // Row 0 sets only dots 0 and 9, giving 0x80 and 0x40; row 1 sets all ten, giving 0xFF and
        // 0xC0.
        assertArrayEquals(new byte[]{
            27, 0x61, 50,
            29, 'v', '0', 0, 2, 0, 2, 0,
            (byte) 0x80, 0x40,
            (byte) 0xFF, (byte) 0xC0,
        }, bytes);
    }
}
