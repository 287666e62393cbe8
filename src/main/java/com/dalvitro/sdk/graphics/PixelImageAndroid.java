package com.dalvitro.sdk.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * PixelImage reference
 * android version
 */

public class PixelImageAndroid extends PixelImage {

    /**
     * Always mutable so setPixels can write into it. The decoding constructors go through
     * getMutableBitmap; the bitmap one copies an immutable bitmap and leaves the caller's as it is;
     * the matrix one creates a new bitmap itself.
     */
    public final Bitmap bitmap;

    public PixelImageAndroid(Bitmap b) {
        if (null == b){
            throw new IllegalArgumentException("bitmap arg cannot be null");
        }
        bitmap = b.isMutable() ? b : b.copy(Bitmap.Config.ARGB_8888, true);
    }

    public PixelImageAndroid(File file) throws IOException {
        if (null == file){
            throw new IllegalArgumentException("image path arg cannot be null");
        }
        Bitmap originalBitmap = BitmapFactory.decodeFile(file.toString());
        if (originalBitmap == null) {
            // A file that cannot be decoded is reported as an argument error, not as an
            // IOException.
            throw new IllegalArgumentException("bitmap arg cannot be null");
        }
        bitmap = getMutableBitmap(originalBitmap);
    }

    public PixelImageAndroid(InputStream is) throws IOException {
        Bitmap tempBitmap = BitmapFactory.decodeStream(is);
        if (tempBitmap == null) {
            throw new IOException("unknown image type");
        }
        bitmap = getMutableBitmap(tempBitmap);
    }

    public PixelImageAndroid(byte[] imageData) throws IOException {
        if (imageData == null || imageData.length == 0) {
            throw new IOException("image data is null");
        }
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (decodedBitmap == null) {
            throw new IOException("unknown image type");
        }
        bitmap = getMutableBitmap(decodedBitmap);
    }

    public PixelImageAndroid(int[][] pixelMatrix) {
        // The width comes from the first row, so every row must be at least that long.
        if (pixelMatrix == null || pixelMatrix.length == 0 || pixelMatrix[0].length == 0) {
            throw new IllegalArgumentException("Pixel matrix is empty or null");
        }

        int width = pixelMatrix[0].length;
        int height = pixelMatrix.length;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                bitmap.setPixel(w, h, pixelMatrix[h][w]);
            }
        }
    }

    // This method is used in the constructors to make sure the bitmap is mutable
    public static Bitmap getMutableBitmap(Bitmap originalBitmap) {
        if (originalBitmap == null) {
            throw new RuntimeException("image is null");
        }

        if (originalBitmap.isMutable()) {
            // Is the bitmap is already mutable, return it as is.
            return originalBitmap;
        }

        // Otherwise, create a new mutable copy of the bitmap.
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Free up the memory occupied by originalBitmap
        originalBitmap.recycle();

        return mutableBitmap;
    }

    @Override
    public void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        this.bitmap.getPixels(pixels, offset, stride, x, y, width, height);
    }

    @Override
    public void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        bitmap.setPixels(pixels, offset, stride, x, y, width, height);
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public PixelImage createScaled(int w, int h) {
        // Non-positive sizes return this same instance, not a copy.
        if (w <= 0 || h <= 0) {
            return this;
        }
        Bitmap b = Bitmap.createScaledBitmap(bitmap, w, h, true);

        return new PixelImageAndroid(b);
    }

}
