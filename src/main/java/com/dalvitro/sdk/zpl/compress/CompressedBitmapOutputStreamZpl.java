package com.dalvitro.sdk.zpl.compress;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes bitmap bytes as compressed ZPL hex to another stream. A set bit in the bytes written here
 * is a light pixel, while ^GF prints a set bit as a black dot, so each byte is inverted first. Runs
 * of one digit become repeat counts; rows are not known here, so the row markers are not used.
 */
public class CompressedBitmapOutputStreamZpl extends OutputStream {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private final OutputStream out;
    /**
     * digit and count form the run not yet written. A count of 0 means there is none.
     */
    private char digit;
    private int count;

    public CompressedBitmapOutputStreamZpl(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        // Example: 0x0F is written as the digits F then 0.
        int inverted = ~b & 0xFF;
        writeDigit(HEX[inverted >> 4]);
        writeDigit(HEX[inverted & 0xF]);
    }

    private void writeDigit(char c) throws IOException {
        // A different digit ends the pending run.
        if (count > 0 && c != digit) {
            writePending();
        }
        digit = c;
        count++;
    }

    private void writePending() throws IOException {
        StringBuilder run = new StringBuilder();
        ZplHexCompressed.appendRun(run, digit, count);
        out.write(run.toString().getBytes(StandardCharsets.US_ASCII));
        // digit is left as it is. A count of 0 marks it unused.
        count = 0;
    }

    /**
     * Writes the pending run, then flushes the stream below.
     */
    @Override
    public void flush() throws IOException {
        // Call flush before closing. The final run reaches the stream only here.
        if (count > 0) {
            writePending();
        }
        out.flush();
    }
}
