/*
 * Runs under Robolectric with native graphics to check that on Android every PixelImageFactory
 * source gives a PixelImageAndroid with the same 3×2 pixels. It also checks the sizes from scaling
 * and resizing, the ESC/POS raster and ZPL hex bytes the image prints as, and the exceptions for
 * undecodable input. The PNG is built from PIXELS with Android's own Bitmap, so decoding it must
 * give back the same ARGB values.
 */
package com.dalvitro.sdk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvitro.sdk.escpos.image.BitImageWrapper;
import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.graphics.PixelImageAndroid;
import com.dalvitro.sdk.graphics.PixelImageFactory;
import com.dalvitro.sdk.utils.Platform;
import com.dalvitro.sdk.zpl.image.ZplHexImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixelImageAndroidTest {

    /**
     * Row 0 is black, red and green; row 1 is blue, white and a fully transparent pixel, which
     * must come back with alpha 0 and print as bare paper.
     */
    private static final int[][] PIXELS = {
        {0xFF000000, 0xFFFF0000, 0xFF00FF00},
        {0xFF0000FF, 0xFFFFFFFF, 0x00000000},
    };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 2; y++) {
            // Copies one row of 3 values per call into the bitmap.
            bitmap.setPixels(PIXELS[y], 0, 3, 0, y, 3, 1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and decoding returns PIXELS
        // exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static PixelImage assertPixels(PixelImage image) {
        assertTrue(image instanceof PixelImageAndroid);
        assertArrayEquals(PIXELS, PixelImage.createPixelMatrixFromImage(image));
        return image;
    }

    @Test
    public void loadsAndPrintsImages() throws Exception {
        // Platform must report Android here, or the factory would build Swing images and every
        // assertPixels would fail.
        assertTrue(Platform.get() instanceof Platform.Android);
        byte[] png = png();
        File file = folder.newFile("image.png");
        Files.write(file.toPath(), png);

        assertPixels(PixelImageFactory.fromFile(file));
        assertPixels(PixelImageFactory.fromInputStream(new ByteArrayInputStream(png)));
        assertPixels(PixelImageFactory.fromByteArray(png));
        assertPixels(PixelImageFactory.fromURI("data:image/png;base64," + Base64.getEncoder().encodeToString(png)));
        PixelImage image = assertPixels(PixelImageFactory.fromMatrix(PIXELS));
        // the caller's immutable bitmap is copied, and stays usable
        Bitmap held = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertFalse(held.isMutable());
        assertPixels(new PixelImageAndroid(held));
        assertFalse(held.isRecycled());

        // createScaled stretches to the exact size given, ignoring the 3:2 aspect ratio.
        PixelImage scaled = image.createScaled(6, 4);
        assertEquals(6, scaled.getWidth());
        assertEquals(4, scaled.getHeight());
        // createResized keeps the 3:2 ratio inside the 300×300 box, so the width fills it and the
        // height is 300 × 2 / 3 = 200.
        PixelImage resized = image.createResized(300, 300);
        assertEquals(300, resized.getWidth());
        assertEquals(200, resized.getHeight());

        // black, red and blue are dark enough to print; green, white and bare paper are not
        assertArrayEquals(new byte[]{27, 0x61, 48, 29, 'v', '0', 0, 1, 0, 2, 0, (byte) 0xC0, (byte) 0x80},
                new BitImageWrapper().getBytes(image));
        // Both forms pack one row into one byte, padded with unset bits: row 0 is 11000000 (C0)
        // for black and red, row 1 is 10000000 (80) for blue. The ESC/POS bytes above are ESC a 48
        // for left, GS v 0 with mode 0, width 1 byte and height 2 rows as low-high pairs, then the
        // rows; the ZPL header gives 2 bytes in all and 1 per row.
        assertEquals("^FO0,0^GFA,2,2,1,C080", new ZplHexImage(image).getZplCode());
    }

    @Test
    public void undecodableImagesFail() throws Exception {
        File garbage = folder.newFile("garbage.png");
        Files.write(garbage.toPath(), new byte[]{1, 2, 3});
        // On Android an unreadable file fails with IllegalArgumentException, while an unreadable
        // stream fails with IOException and the message unknown image type.
        assertThrows(IllegalArgumentException.class, () -> PixelImageFactory.fromFile(garbage));
        IOException stream = assertThrows(IOException.class,
                () -> PixelImageFactory.fromInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3})));
        assertEquals("unknown image type", stream.getMessage());
        // Empty bytes and garbage bytes both fail with IOException.
        assertThrows(IOException.class, () -> PixelImageFactory.fromByteArray(new byte[0]));
        assertThrows(IOException.class, () -> PixelImageFactory.fromByteArray(new byte[]{1, 2, 3}));
    }
}
