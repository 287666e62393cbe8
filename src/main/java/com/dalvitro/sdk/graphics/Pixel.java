package com.dalvitro.sdk.graphics;

/**
 * Channels of an ARGB pixel, 8 bits each: alpha, red, green, blue from the high byte down.
 */
public final class Pixel {

    private Pixel() {
    }

    public static int alpha(int argb) {
        // Opaque pixels are negative ints, and the result still lies in 0 to 255.
        return (argb >>> 24) & 0xFF;
    }

    public static int red(int argb) {
        return (argb >> 16) & 0xFF;
    }

    public static int green(int argb) {
        return (argb >> 8) & 0xFF;
    }

    public static int blue(int argb) {
        return argb & 0xFF;
    }

    /**
     * The parameters come in red, green, blue, alpha order, not ARGB order. Each channel is cut to
     * 8 bits.
     */
    public static int toRGB(int red, int green, int blue, int alpha) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }

    /**
     * A mostly transparent pixel is bare paper; otherwise a gray level at or below the threshold
     * prints black.
     */
    public static Binarization blackOrWhite(int argb, int threshold) {
        // Alpha below 128 is white whatever the color.
        if (alpha(argb) < 128) {
            return Binarization.white;
        }
        // The weights add up to 100. Full red gives 255 * 30 / 100 = 76, and full blue gives 28.
        int gray = (red(argb) * 30 + green(argb) * 59 + blue(argb) * 11) / 100;
        return gray <= threshold ? Binarization.black : Binarization.white;
    }
}
