package com.dalvitro.sdk.graphics;

import java.io.ByteArrayOutputStream;

/**
 * Platform-neutral pixel access; pixels are ARGB ints, 8 bits per channel.
 */
public abstract class PixelImage {

    /**
     * @return height of the image in pixels
     */
    public abstract int getHeight();

    /**
     * @return width of the image in pixels
     */
    public abstract int getWidth();

    /**
     * Copies a subset of pixels from the image into the provided array.
     * @param pixels Array to write pixels into
     * @param offset Index of the first element for storing pixel data into the pixels array
     * @param stride The stride width for pixel data stored into the pixels array
     * @param x The X coordinate of the top-left corner of the pixel data to return
     * @param y The Y coordinate of the top-left corner of the pixel data to return
     * @param width The width of the pixel data to return
     * @param height The height of the pixel data to return
     * @throws IllegalArgumentException if the capacity of the pixels array or the
     *  stride width is invalid. Or if the x, y, width, and height arguments
     *  specify a region not contained within the dimensions of this node.
     */
    public abstract void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height);

    /**
     * Replaces a subset of pixels in the image with color values from the provided array.
     * The values are expected to be stored as 32-bit integers, packing all four color
     * channel values into a single integer as follows: alpha value (8 bits), red value (8 bits),
     * green value (8 bits), and blue value (8 bits).
     * @param pixels Array to read pixels from
     * @param offset Index of the first element in the pixels array to read
     * @param stride The stride width between sequences of data stored into the pixels array
     * @param x The X coordinate of the top-left corner where the image data will be put into the
     * target image
     * @param y The Y coordinate of the top-left corner where the image data will be put into the
     * target image
     * @param width The width of the image data stored in the pixels array
     * @param height The height of the image data stored in the pixels array
     * @throws IllegalArgumentException if the capacity of the pixels array or the
     * stride width is invalid. Or if the x, y, width, and height arguments
     * specify a region not contained within the dimensions of this node
     */
    public abstract void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height);

    /**
     * Creates a new PixelImage with the specified width and height.
     *
     * @param width The absolute width, in pixels, of the resulting image
     * @param height The absolute height, in pixels, of the resulting image
     * @return The new PixelImage
     */
    public abstract PixelImage createScaled(int width, int height);

    /**
     * Retrieves a row from the image as an array of pixels. This requires
     * allocation of a new array every call.
     * @param y y coordinate of the row
     * @return the row of the image as an array of pixels
     */
    public int[] getRow(int y) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Row index out of bounds");
        }
        int width = getWidth();
        int[] pixels = new int[width];
        getPixels(pixels, 0, width, 0, y, width, 1);
        return pixels;
    }

    // Returns null instead of throwing when y is past the last row
    public int[] getRowOrNull(int y) {
        if (y >= getHeight()) {
            return null;
        }
        int width = getWidth();
        int[] pixels = new int[width];
        getPixels(pixels, 0, width, 0, y, width, 1);
        return pixels;
    }

    /**
     * Sets a row in the image to the provided array of pixels, expecting the array to be
     * of the correct width.
     * @param y y coordinate of the row
     * @param pixels array of pixels that are being assigned to the row
     * @throws IllegalArgumentException if the pixel array is not of the correct width
     */
    public void setRow(int y, int[] pixels) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Row index out of bounds");
        }
        if (pixels == null || pixels.length != getWidth()) {
            throw new IllegalArgumentException("Pixel array is not the correct width");
        }
        setPixels(pixels, 0, getWidth(), 0, y, getWidth(), 1);
    }

    /**
     * Returns image which is expected to fit within the given size, maintaining the
     * original aspect ratio.
     * @param maxWidth maximum width of the resized image
     * @param maxHeight maximum height of the resized image
     * @return new instance of image which fits within the given size
     */
    public PixelImage createResized(int maxWidth, int maxHeight) {
        int actualWidth = getWidth();
        int actualHeight = getHeight();

        // Retain aspect ratio
        int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
        // The arguments are swapped to compute the height against the same bounds, so both sides
        // keep the same aspect ratio.
        int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);

        // resized image
        return createScaled(desiredWidth, desiredHeight);
    }

    public void transform(Transform transform) {
        transform.apply(this);
    }

    /**
     * Applies the filter row by row, with one getRow allocation per row.
     */
    public void apply(Filter filter) {
        int width = getWidth();
        int height = getHeight();

        for (int y = 0; y < height; y++) {
            int[] row = getRow(y);
            for (int x = 0; x < width; x++) {
                row[x] = filter.pixel(row[x]);
            }
            setRow(y, row);
        }
    }

    /**
     * Converts a PixelImage into a 2D array of integers representing pixel colors.
     * The pixel matrix is organized by rows of width (x value of the columns) elements.
     *
     * @param image The source PixelImage object to be converted into a 2D pixel matrix.
     */

    public static int[][] createPixelMatrixFromImage(PixelImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[][] pixelMatrix = new int[height][width];

        for (int y = 0; y < height; y++) {
            int[] row = image.getRow(y);
            System.arraycopy(row, 0, pixelMatrix[y], 0, width);
        }

        return pixelMatrix;
    }

    /**
     * Get horizontal bytes needed for raster conversion
     *
     * @return number of bytes per raster row
     */

    public int getHorizontalBytesOfRaster() {
        // round up
        return getWidth() % 8 > 0 ? getWidth() / 8 + 1 : getWidth() / 8;
    }

    /*
     * Get bytes needed for ESC/POS raster command (GS v 0)
     * @return image bytes of the raster, including padding
     */
    public byte[] getRasterBytes(int threshold) {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

        for (int y = 0; y < getHeight(); y++) {
            int[] row = getRow(y);
            int currentByte = 0;
            int bits = 0;

            for (int x = 0; x < getWidth(); x++) {
                int pixel = row[x];

                // Convert pixel to black or white based on threshold using Pixel class
                Binarization b = Pixel.blackOrWhite(pixel, threshold);
                int zeroOrOne = b.rawValue;

                // Add the bit to the current byte
                currentByte |= (zeroOrOne << (7 - bits));

                bits++;

                // If 8 bits are accumulated, write the byte and reset
                if (bits == 8) {
                    byteArray.write(currentByte);
                    currentByte = 0;
                    bits = 0;
                }
            }

            // If there are remaining bits, write the current byte
            if (bits > 0) {
                byteArray.write(currentByte);
            }
        }

        return byteArray.toByteArray();
    }

    /**
     * Returns the scaled version of the actual primary dimension
     *
     * @param maxPrimary Max primary dimension
     * @param maxSecondary Max secondary dimension
     * @param actualPrimary Actual primary dimension
     * @param actualSecondary Actual secondary dimension
     * @return The scaled version of the actualPrimary that maintains aspect ratio
     */
    public static int getResizedDimension(
            int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dimensions were provided, return the actualPrimaryDimension
        if (maxPrimary == 0 && maxSecondary == 0) {
            // Returns the source size unchanged when no limits are given.
            return actualPrimary;
        }
        // If primary is unspecified, scale primary to match secondary's scaling ratio
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            // Only the other dimension is limited, so this one follows the same scale; for example
            // a maxSecondary of 200 on an actualSecondary of 400 gives an actualPrimary of 300 →
            // 150.
            return (int) (actualPrimary * ratio);
        }
        if (maxSecondary == 0) {
            // This dimension is used as its own maximum even if that enlarges the image.
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        // For example a 400x300 image within 200x100: the ratio is 0.75, 200*0.75=150 > 100, so
        // the width becomes 133.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }
}
