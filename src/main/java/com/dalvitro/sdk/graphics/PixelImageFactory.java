package com.dalvitro.sdk.graphics;

import com.dalvitro.sdk.utils.Base64;
import com.dalvitro.sdk.utils.IOUtils;
import com.dalvitro.sdk.utils.Platform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * class which creates the correct PixelImage by probing the platform
 * - JDK -> PixelImageSwing
 * - Android -> PixelImageAndroid
 */

public final class PixelImageFactory {
    /**
     * These methods choose the implementation from Platform.get() and throw on any platform other
     * than Swing or Android.
     */
    public static PixelImage fromMatrix(int[][] pixelMatrix) {
        Platform platform = Platform.get();
        if (platform instanceof Platform.JavaSwing) {
            return new PixelImageSwing(pixelMatrix);
        } else if (platform instanceof Platform.Android) {
            return new PixelImageAndroid(pixelMatrix);
        } else {
            throw new RuntimeException("Platform not supported");
        }
    }

    public static PixelImage fromInputStream(InputStream is) throws IOException {
        Platform platform = Platform.get();
        if (platform instanceof Platform.JavaSwing) {
            return new PixelImageSwing(is);
        } else if (platform instanceof Platform.Android) {
            return new PixelImageAndroid(is);
        } else {
            throw new RuntimeException("Platform not supported");
        }
    }

    /**
     *
     * @param file image
     * @return The loaded image
     * @throws IOException if there is an error opening/reading the file
     */
    public static PixelImage fromFile(File file) throws IOException {
        Platform platform = Platform.get();
        if (platform instanceof Platform.JavaSwing) {
            return new PixelImageSwing(file);
        } else if (platform instanceof Platform.Android) {
            return new PixelImageAndroid(file);
        } else {
            throw new RuntimeException("Platform not supported");
        }
    }

    /**
     *
     * @param data byte array from image file
     * @return The loaded image
     * @throws IOException if there is an error opening/reading the file
     */
    public static PixelImage fromByteArray(byte[] data) throws IOException {
        Platform platform = Platform.get();
        if (platform instanceof Platform.JavaSwing) {
            return new PixelImageSwing(data);
        } else if (platform instanceof Platform.Android) {
            return new PixelImageAndroid(data);
        } else {
            throw new RuntimeException("Platform not supported");
        }
    }

    public static PixelImage fromBase64(String base64) throws IOException {
        byte[] bytes = Base64.getDecoder().decode(base64);
        return fromByteArray(bytes);
    }

    /**
     * Loads an image from a given URL.
     * The URL must use the http or https protocol
     * @param src Image resource
     * @return The loaded image
     * @throws IOException if there is an error opening/reading the resource
     */
    public static PixelImage fromURL(URL src) throws IOException {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) src.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();

            if (input == null) throw new IOException("input is null");

            return PixelImageFactory.fromInputStream(input);
        } catch (IOException ex) {
            // The original exception is dropped, so its cause does not reach the caller.
            throw new IOException("could not get resource '" + src + "'");
        } finally {
            // The stream and connection are closed even on success; fromInputStream has finished
            // decoding before the finally block runs.
            IOUtils.closeQuietly(input);
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Loads an image from a given URI.
     * URI scheme can be one of the following formats:
     * - HTTP: "http://"
     * - HTTPS: "https://"
     * - File: "file://"
     * - Base64: data:image/[<mediatype>][;base64],<data>
     *
     * @param uri uri string conforming to the image URL formats specified above
     * @return The loaded image
     * @throws IOException if there is an error opening/reading the image URL
     */
     public static PixelImage fromURI(String uri) throws IOException {
        // parse uri
        if (uri.startsWith("data:")) {
            // Everything after the first comma is the data: Base64 when ";base64" ends the media
            // type and parameters before it, else percent-encoded bytes.
            int comma = uri.indexOf(",");
            String imageDataBytes = uri.substring(comma + 1);
            if (!uri.substring(0, comma + 1).endsWith(";base64,")) {
                return fromByteArray(URLDecoder.decode(imageDataBytes.replace("+", "%2B"), StandardCharsets.ISO_8859_1)
                        .getBytes(StandardCharsets.ISO_8859_1));
            }
            return fromBase64(imageDataBytes);
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return fromURL(new URL(uri));
        }
        if (uri.startsWith("file://")) {
            String file = uri.replace("file://", "");
            return fromFile(new File(file));
        }

        throw new IOException("'" + uri + "' has invalid uri format");
    }
}
