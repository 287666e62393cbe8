package com.dalvitro.sdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Null does nothing and an IOException is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public static void writeByteArray(File file, byte[] data) throws IOException {
        // Creates the file or truncates an existing one.
        Files.write(file.toPath(), data);
    }

    public static byte[] readByteArray(File file) throws IOException {
        // The whole file is read into memory.
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Reads to the end of the stream; the caller closes it.
     */
    public static byte[] readByteArray(InputStream input) throws IOException {
        // Blocks until the end of the stream and keeps all of it in memory.
        return input.readAllBytes();
    }
}
