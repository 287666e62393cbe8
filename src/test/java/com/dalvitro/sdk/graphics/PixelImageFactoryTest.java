/*
 * Checks on the plain JVM that PixelImageFactory builds a PixelImageSwing from a matrix, a file, a
 * stream, a byte array, Base64 text and data, file and http URIs, each decoding to the same 3×2
 * pixels. It also checks the failures for undecodable or missing input, and the sizes from
 * createResized and createScaled. Further cases cover per-pixel apply, Floyd-Steinberg dithering
 * of mid gray and the thresholds of Pixel.blackOrWhite. A local HttpServer serves the PNG for the
 * http case.
 */
package com.dalvitro.sdk.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalvitro.sdk.utils.Platform;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PixelImageFactoryTest {

    /**
     * The same pixels as the Android test; the transparent one checks that alpha survives the PNG
     * round trip.
     */
    static final int[][] PIXELS = {
        {0xFF000000, 0xFFFF0000, 0xFF00FF00},
        {0xFF0000FF, 0xFFFFFFFF, 0x00000000},
    };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * PNG is lossless, so every decoder must return PIXELS exactly, alpha included.
     */
    static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 2; y++) {
            image.setRGB(0, y, 3, 1, PIXELS[y], 0, 3);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void assertPixels(PixelImage image) {
        assertTrue(image instanceof PixelImageSwing);
        assertArrayEquals(PIXELS, PixelImage.createPixelMatrixFromImage(image));
    }

    @Test
    public void loadsFromEverySource() throws Exception {
        assertTrue(Platform.get() instanceof Platform.JavaSwing);
        byte[] png = png();
        File file = folder.newFile("image.png");
        Files.write(file.toPath(), png);
        String base64 = Base64.getEncoder().encodeToString(png);

        assertPixels(PixelImageFactory.fromMatrix(PIXELS));
        assertPixels(PixelImageFactory.fromFile(file));
        assertPixels(PixelImageFactory.fromInputStream(new ByteArrayInputStream(png)));
        assertPixels(PixelImageFactory.fromByteArray(png));
        assertPixels(PixelImageFactory.fromBase64(base64));
        assertPixels(PixelImageFactory.fromURI("data:image/png;base64," + base64));
        assertPixels(PixelImageFactory.fromURI("file://" + file.getAbsolutePath()));

        // Port 0 lets the system pick a free port, which getAddress reads back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            assertPixels(PixelImageFactory.fromURI(url + "/image.png"));
            // Only /image.png has a handler, so any other path gets the server's 404, which
            // fromURI reports as an IOException beginning with could not get resource.
            IOException missing = assertThrows(IOException.class, () -> PixelImageFactory.fromURI(url + "/none.png"));
            assertTrue(missing.getMessage().startsWith("could not get resource"));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }

        // A URI with the ftp scheme fails with IOException.
        assertThrows(IOException.class, () -> PixelImageFactory.fromURI("ftp://host/image.png"));
    }

    @Test
    public void undecodableImagesFail() throws Exception {
        File garbage = folder.newFile("garbage.png");
        Files.write(garbage.toPath(), new byte[]{1, 2, 3});
        // A garbage file fails with IllegalArgumentException, a garbage stream with IOException
        // and the message unknown image type.
        assertThrows(IllegalArgumentException.class, () -> PixelImageFactory.fromFile(garbage));
        IOException stream = assertThrows(IOException.class,
                () -> PixelImageFactory.fromInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3})));
        assertEquals("unknown image type", stream.getMessage());
        assertThrows(IOException.class, () -> PixelImageFactory.fromByteArray(new byte[0]));
        // A matrix with no rows is rejected before any image is built.
        assertThrows(IllegalArgumentException.class, () -> PixelImageFactory.fromMatrix(new int[0][0]));
    }

    @Test
    public void resizesFiltersAndDithers() {
        // 300 rows of 400 zeros, so an image 400 wide and 300 high of transparent pixels.
        PixelImage image = PixelImageFactory.fromMatrix(new int[300][400]);
        // Fitting 400×300 inside 200×100 is limited by the height: 300 scales to 100 and 400 to
        // 400 × 100 / 300 = 133.33, kept as 133.
        PixelImage resized = image.createResized(200, 100);
        assertEquals(133, resized.getWidth());
        assertEquals(100, resized.getHeight());
        assertSame(image, image.createScaled(0, 10));

        PixelImage small = PixelImageFactory.fromMatrix(PIXELS);
        // Rotates the channels so the new red is the old blue, the new green the old red and the
        // new blue the old green, with alpha forced to 255. Red therefore becomes green, green
        // becomes blue, blue becomes red, and the transparent pixel becomes opaque black.
        small.apply(argb -> Pixel.toRGB(Pixel.blue(argb), Pixel.red(argb), Pixel.green(argb), 255));
        assertArrayEquals(new int[]{0xFF000000, 0xFF00FF00, 0xFF0000FF}, small.getRow(0));
        assertArrayEquals(new int[]{0xFFFF0000, 0xFFFFFFFF, 0xFF000000}, small.getRow(1));

        // A 4×4 image of mid gray, 0x80 or 128 in every channel.
        int[][] gray = new int[4][4];
        for (int[] row : gray) {
            java.util.Arrays.fill(row, 0xFF808080);
        }
        PixelImage dithered = PixelImageFactory.fromMatrix(gray);
        dithered.transform(new FloydSteinbergDithering());
        int black = 0;
        for (int[] row : PixelImage.createPixelMatrixFromImage(dithered)) {
            for (int argb : row) {
                for (int channel : new int[]{Pixel.red(argb), Pixel.green(argb), Pixel.blue(argb)}) {
                    // Dithering leaves every channel at 0 or 255, never a level in between.
                    assertTrue(channel == 0 || channel == 255);
                }
                black += argb == 0xFF000000 ? 1 : 0;
            }
        }
        // mid gray dithers to about half black dots
        assertTrue(black >= 6 && black <= 10);
    }

    @Test
    public void blackOrWhiteRules() {
        // Alpha below 128 is white whatever the colour.
        assertEquals(Binarization.white, Pixel.blackOrWhite(0x00000000, 127));
        // 0x7F is a gray of 127, at the threshold, so black; 0x80 is 128, one above it, so white.
        assertEquals(Binarization.black, Pixel.blackOrWhite(0xFF7F7F7F, 127));
        assertEquals(Binarization.white, Pixel.blackOrWhite(0xFF808080, 127));
        // red weighs 30%: full red is a gray of 76
        assertEquals(Binarization.black, Pixel.blackOrWhite(0xFFFF0000, 76));
        // The same gray of 76 is above a threshold of 75, so white.
        assertEquals(Binarization.white, Pixel.blackOrWhite(0xFFFF0000, 75));
    }
}
