/*
 * Dithers an image in place using Floyd-Steinberg error diffusion. apply copies all pixels into
 * one array and visits them row by row, left to right. Each pixel is passed through the filter and
 * every colour channel is snapped to 0 or 255. The rounding error is then pushed onto the right,
 * lower-left, lower and lower-right neighbours, none of which has been visited yet. The image is
 * written back only once, after the whole pass.
 */
package com.dalvitro.sdk.graphics;

public final class FloydSteinbergDithering implements Transform {

    /**
     * Weights for the right, lower-left, lower and lower-right neighbours, in that order. They sum
     * to 16/16, so the full error is passed on when all four neighbours exist.
     */
    private static final double FACTOR1 = 7.0 / 16.0;
    private static final double FACTOR2 = 3.0 / 16.0;
    private static final double FACTOR3 = 5.0 / 16.0;
    private static final double FACTOR4 = 1.0 / 16.0;

    public final Filter filter;

    public FloydSteinbergDithering(Filter filter) {
        this.filter = filter;
    }

    public FloydSteinbergDithering() {
        this(Filter.NONE);
    }

    @Override
    public void apply(PixelImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixelArray = new int[width * height];
        image.getPixels(pixelArray, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                // The filter sees the pixel after error from earlier pixels has been added, not
                // its original value.
                int oldColor = filter.pixel(pixelArray[index]);
                int newColor = calculateNewColor(oldColor);
                pixelArray[index] = newColor;

                int errorRed = Pixel.red(oldColor) - Pixel.red(newColor);
                int errorGreen = Pixel.green(oldColor) - Pixel.green(newColor);
                int errorBlue = Pixel.blue(oldColor) - Pixel.blue(newColor);
                int errorAlpha = Pixel.alpha(oldColor) - Pixel.alpha(newColor);
                distributeError(pixelArray, x, y, width, errorRed, errorGreen, errorBlue, errorAlpha);
            }
        }
        image.setPixels(pixelArray, 0, width, 0, 0, width, height);
    }

    /**
     * Each channel below 128 becomes 0 and the rest become 255. Alpha is kept, so its error is
     * always zero. For example, red 100 becomes 0, leaving an error of 100, and 100 × 7/16 = 43.75
     * is added to the right neighbour's red.
     */
    private int calculateNewColor(int oldColor) {
        int threshold = 128;
        int newRed = Pixel.red(oldColor) < threshold ? 0 : 255;
        int newGreen = Pixel.green(oldColor) < threshold ? 0 : 255;
        int newBlue = Pixel.blue(oldColor) < threshold ? 0 : 255;
        int newAlpha = Pixel.alpha(oldColor);

        return Pixel.toRGB(newRed, newGreen, newBlue, newAlpha);
    }

    /**
     * Neighbours outside the image are skipped, so at edges part of the error is simply dropped.
     */
    private void distributeError(int[] pixelArray, int x, int y, int width, int errorRed, int errorGreen, int errorBlue, int errorAlpha) {
        if (x + 1 < width) {
            int index = (x + 1) + y * width;
            addError(pixelArray, index, errorRed, errorGreen, errorBlue, errorAlpha, FACTOR1);
        }
        // The height is recovered as the array length divided by the width. The row checks keep
        // the last row from indexing past the array. The column checks stop the error from
        // wrapping into the adjacent row.
        if (x - 1 >= 0 && y + 1 < pixelArray.length / width) {
            int index = (x - 1) + (y + 1) * width;
            addError(pixelArray, index, errorRed, errorGreen, errorBlue, errorAlpha, FACTOR2);
        }
        if (y + 1 < pixelArray.length / width) {
            int index = x + (y + 1) * width;
            addError(pixelArray, index, errorRed, errorGreen, errorBlue, errorAlpha, FACTOR3);
        }
        if (x + 1 < width && y + 1 < pixelArray.length / width) {
            int index = (x + 1) + (y + 1) * width;
            addError(pixelArray, index, errorRed, errorGreen, errorBlue, errorAlpha, FACTOR4);
        }
    }

    /**
     * Adds the weighted error to each channel, truncates toward zero, then clamps the result to
     * 0..255. For example, red 240 plus an error of 60 × 7/16 = 266.25 becomes 266 and is clamped
     * to 255.
     */
    private void addError(int[] pixelArray, int index, int errorRed, int errorGreen, int errorBlue, int errorAlpha, double factor) {
        int oldColor = pixelArray[index];
        int newRed = Math.min(255, Math.max(0, (int) (Pixel.red(oldColor) + errorRed * factor)));
        int newGreen = Math.min(255, Math.max(0, (int) (Pixel.green(oldColor) + errorGreen * factor)));
        int newBlue = Math.min(255, Math.max(0, (int) (Pixel.blue(oldColor) + errorBlue * factor)));
        int newAlpha = Math.min(255, Math.max(0, (int) (Pixel.alpha(oldColor) + errorAlpha * factor)));

        pixelArray[index] = Pixel.toRGB(newRed, newGreen, newBlue, newAlpha);
    }
}
