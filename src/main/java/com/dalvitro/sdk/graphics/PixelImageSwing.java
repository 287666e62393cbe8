/*
 * Holds an image as a Swing BufferedImage in ARGB form and serves PixelImage's pixel reads and
 * writes from it. Each constructor decodes or builds that image, and toArgb redraws any decoded
 * image that is not TYPE_INT_ARGB onto a new ARGB canvas, so getPixels and setPixels always deal
 * in packed ARGB ints. createScaled uses the same drawing step, with bilinear interpolation, to
 * make a resized copy.
 */
package com.dalvitro.sdk.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * PixelImage reference
 * java (Swing) version, over an ARGB BufferedImage
 */

public class PixelImageSwing extends PixelImage {

    /**
     * Every pixel read and write goes straight to this image; there is no separate pixel buffer.
     */
    public final BufferedImage image;

    private PixelImageSwing(BufferedImage image) {
        this.image = image;
    }

    public PixelImageSwing(File file) throws IOException {
        if (null == file) {
            throw new IllegalArgumentException("image path arg cannot be null");
        }
        // ImageIO.read returns null when no installed reader recognises the data, so a garbage
        // file ends in the IllegalArgumentException below rather than an IOException.
        BufferedImage read = ImageIO.read(file);
        if (read == null) {
            throw new IllegalArgumentException("bitmap arg cannot be null");
        }
        image = toArgb(read);
    }

    public PixelImageSwing(InputStream is) throws IOException {
        BufferedImage read = ImageIO.read(is);
        if (read == null) {
            // The stream form reports undecodable data as an IOException with this message, which
            // the factory tests check.
            throw new IOException("unknown image type");
        }
        image = toArgb(read);
    }

    public PixelImageSwing(byte[] imageData) throws IOException {
        // Null or empty data fails before any decoding is tried.
        if (imageData == null || imageData.length == 0) {
            throw new IOException("image data is null");
        }
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(imageData));
        image = read == null ? null : toArgb(read);
    }

    /**
     * The matrix is indexed [row][column]: the width comes from the first row and the height from
     * the row count, so {{a, b, c}, {d, e, f}} becomes an image 3 wide and 2 high, and every row
     * must hold at least width values.
     */
    public PixelImageSwing(int[][] pixelMatrix) {
        if (pixelMatrix == null || pixelMatrix.length == 0 || pixelMatrix[0].length == 0) {
            throw new IllegalArgumentException("Pixel matrix is empty or null");
        }
        int width = pixelMatrix[0].length;
        int height = pixelMatrix.length;
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int h = 0; h < height; h++) {
            // Copies one row of width ARGB ints per call, with the row array as the source and a
            // scanline stride of width.
            image.setRGB(0, h, width, 1, pixelMatrix[h], 0, width);
        }
    }

    private static BufferedImage toArgb(BufferedImage source) {
        // An image already in TYPE_INT_ARGB is kept as the reader returned it, not copied.
        if (source.getType() == BufferedImage.TYPE_INT_ARGB) {
            return source;
        }
        return draw(source, source.getWidth(), source.getHeight());
    }

    /**
     * Draws source stretched to width by height onto a fresh transparent ARGB image; at the
     * source's own size this only converts the pixel format.
     */
    private static BufferedImage draw(BufferedImage source, int width, int height) {
        BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        // Releases the graphics context once the single draw is done.
        g.dispose();
        return argb;
    }

    @Override
    public void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        // Follows BufferedImage.getRGB: pixel (x + i, y + j) lands at pixels[offset + j * stride +
        // i], and the rectangle must lie inside the image.
        image.getRGB(x, y, width, height, pixels, offset, stride);
    }

    @Override
    public void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        image.setRGB(x, y, width, height, pixels, offset, stride);
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public PixelImage createScaled(int w, int h) {
        // A zero or negative size returns this same object, which the factory test checks with
        // createScaled(0, 10).
        if (w <= 0 || h <= 0) {
            return this;
        }
        return new PixelImageSwing(draw(image, w, h));
    }

}
