package com.dalvitro.sdk.printer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A connection to a printer. It is an OutputStream: every byte written goes to writeByte, so
 * anything that writes to a stream can print.
 */
public abstract class PrinterSocket extends OutputStream {

    public abstract void open(long timeout) throws IOException;

    public abstract boolean isConnected() throws IOException;

    public abstract void close(long timeout) throws IOException;

    public abstract String name();

    public abstract byte[] read() throws IOException;

    public abstract void writeByte(int value) throws IOException;

    @Override
    public void write(int b) throws IOException {
        // The default write(byte[]) of OutputStream calls write(int) per byte, so every write
        // reaches writeByte.
        writeByte(b);
    }

    public static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it. The delay may end early.
            Thread.currentThread().interrupt();
        }
    }
}
