/*
 * Encodes a PixelImage as ESC/POS bytes. It writes an ESC a justification command, then a GS v 0
 * raster image in mode 0, then the packed raster rows. The raster header gives the row width in
 * bytes and the height in dots, each as a low byte followed by a high byte. The pixels are reduced
 * to black or white using the threshold fixed at construction.
 */
package com.dalvitro.sdk.escpos.image;

import com.dalvitro.sdk.escpos.EscPosConst;
import com.dalvitro.sdk.graphics.PixelImage;

import java.io.ByteArrayOutputStream;

public class BitImageWrapper implements EscPosConst, ImageWrapperInterface {

    /**
     * Passed to getRasterBytes to split pixels into black or white. The no-argument constructor
     * uses 127.
     */
    public final int threshold;
    protected Justification justification;

    public BitImageWrapper(int threshold) {
        this.threshold = threshold;
        this.justification = Justification.Left_Default;
    }

    public BitImageWrapper() {
        this(127);
    }

    @Override
    public BitImageWrapper setJustification(Justification justification) {
        this.justification = justification;
        return this;
    }

    public byte[] getBytes(PixelImage image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // ESC a n: select justification
        bytes.write(27);
        bytes.write(0x61);
        bytes.write(justification.value);

        // GS v 0 m: print raster bit image
        bytes.write(29);
        bytes.write('v');
        bytes.write('0');
        bytes.write(0x00);

        {
            // Each 16-bit value is split low byte first. For example, an image 300 dots wide and
            // 300 high gives 38 row bytes (xL 38, xH 0), and 300 = 0x12C gives yL 0x2C, yH 0x01.
            // Bits above 0xFFFF are masked off.
            final int xValue = image.getHorizontalBytesOfRaster();
            byte xL = (byte)(xValue&0xFF);
            byte xH = (byte)((xValue&0xFF00)>>8);
            final int yValue = image.getHeight();
            byte yL = (byte)(yValue&0xFF);
            byte yH = (byte)((yValue&0xFF00)>>8);
            bytes.write(xL);
            bytes.write(xH);
            bytes.write(yL);
            bytes.write(yH);
        }

        byte[] rasterBytes = image.getRasterBytes(threshold);
        bytes.write(rasterBytes, 0, rasterBytes.length);
        return bytes.toByteArray();
    }
}
