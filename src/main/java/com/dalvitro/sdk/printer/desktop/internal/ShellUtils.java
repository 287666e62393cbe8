/*
 * Runs external commands from an argument array without a shell and collects their output as text.
 * executeRaw returns standard output as a string, and execute reports only whether the command
 * exited with status 0. Both print errors and return "" or false instead of throwing.
 */
package com.dalvitro.sdk.printer.desktop.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringJoiner;

public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * Reads line by line with the platform charset and rejoins with the platform line separator,
     * so a trailing line break is dropped. The stream is closed only when close is true, and then
     * even on error.
     */
    public static String readLines(InputStream input, boolean close) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input));
            StringJoiner result = new StringJoiner(System.getProperty("line.separator"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            return result.toString();
        } finally {
            if (close) {
                input.close();
            }
        }
    }

    public static String readLines(Process process, boolean close) throws IOException {
        String output = readLines(process.getInputStream(), close);
        if (output != null) {
            return output;
        }
        String error = readLines(process.getErrorStream(), close);
        if (error != null) {
            return error;
        }
        return "";
    }

    /**
     * Returns the command's standard output, or "" when the command cannot be started. The
     * process's other streams are closed once its output is read.
     */
    public static String executeRaw(String... args) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec(args);
            try {
                return readLines(process, true);
            } finally {
                process.getErrorStream().close();
                process.getOutputStream().close();
            }
        } catch (IOException e) {
            e.printStackTrace(System.out);
            return "";
        }
    }

    /**
     * Standard output is read to its end before waiting, so the command cannot stall on a full
     * output pipe. Any failure, including interruption, yields false.
     */
    public static boolean execute(String... args) {
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(args);

            InputStream stream = process.getInputStream();
            while (stream.read() != -1) {
            }

            process.waitFor();
            return process.exitValue() == 0;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return false;
        }
    }
}
