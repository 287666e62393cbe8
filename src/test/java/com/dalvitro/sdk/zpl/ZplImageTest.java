package com.dalvitro.sdk.zpl;

import static org.junit.Assert.assertEquals;

import com.dalvitro.sdk.graphics.PixelImageSwing;
import com.dalvitro.sdk.zpl.compress.ZplHexCompressed;
import com.dalvitro.sdk.zpl.image.ZplDitheredImage;
import com.dalvitro.sdk.zpl.image.ZplHexImage;

import java.util.Arrays;

import org.junit.Test;

public class ZplImageTest {

    /**
     * Opaque ARGB black and white.
     */
    private static final int B = 0xFF000000, W = 0xFFFFFFFF;

    /**
     * Every row starts white at the given width; only the listed x positions turn black.
     */
    private static int[][] rows(int width, int[]... rows) {
        int[][] matrix = new int[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            matrix[y] = new int[width];
            Arrays.fill(matrix[y], W);
            for (int x : rows[y]) {
                matrix[y][x] = B;
            }
        }
        return matrix;
    }

    @Test
    public void hexImage() throws Exception {
        // white, white, left half black, all black
        int[][] matrix = rows(16, new int[0], new int[0], new int[]{0, 1, 2, 3, 4, 5, 6, 7},
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        ZplHexImage image = new ZplHexImage(5, 6, new PixelImageSwing(matrix));
        // 16 pixels give 2 bytes per row; 4 rows make 8 bytes in total.
        assertEquals("^FO5,6^GFA,8,8,2,,:HF,!", image.getZplCode());
        assertEquals("^FO5,6^GFA,8,8,2,0000\n0000\nFF00\nFFFF\n", image.setCompressHex(false).getZplCode());
    }

    @Test
    public void compressionRules() {
        char[] row = new char[400];
        Arrays.fill(row, 0, 327, 'B');
        Arrays.fill(row, 327, 400, '5');
        // 'v' counts 320 and 'M' 7, giving 327 B's; 'i' 60 plus 'S' 13 gives 73 fives.
        assertEquals("vMBiS5", ZplHexCompressed.compress(200, new String(row)));
        // markers start only at a byte boundary; a repeated row is ":" even after a marker
        assertEquals("0F!A0,:I10", ZplHexCompressed.compress(2, "0FFF\nA000\nA000\n1110\n"));
        char[] zeros = new char[900];
        Arrays.fill(zeros, '0');
        // runs longer than one count can hold are split
        assertEquals("zY0zY0iI0A", ZplHexCompressed.compress(451, new String(zeros) + "0A"));
    }

    @Test
    public void ditheredImage() throws Exception {
        // light pixels and padding are set by the dithering and inverted on the way out
        int[][] matrix = rows(10, new int[]{0, 1, 2, 3, 4}, new int[0]);
        // Width 10 pads to 2 bytes per row; row one is F800, then 'L' covers the 6 zeros left.
        assertEquals("^FO0,0^GFA,4,4,2,F8L0", new ZplDitheredImage(new PixelImageSwing(matrix)).getZplCode());
        // mid gray alternates: the error pushed right flips every other dot
        int[][] gray = {{0xFF808080, 0xFF808080, 0xFF808080, 0xFF808080, 0xFF808080, 0xFF808080, 0xFF808080, 0xFF808080}};
        // 'H' repeats the 5 twice, so the byte is 0x55.
        assertEquals("^FO0,0^GFA,1,1,1,H5", new ZplDitheredImage(new PixelImageSwing(gray)).getZplCode());
    }
}
