package com.dalvitro.sdk.printer.desktop.internal;

import java.io.IOException;

/**
 * Reads registry values through the reg command.
 */
public final class WinReg {

    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private WinReg() {
    }

    /**
     * Runs reg query and returns the data after REG_SZ on the line that names the value.
     */
    public static String readString(int hkey, String key, String valueName) throws IOException {
        // Any hkey other than HKEY_CURRENT_USER queries HKLM.
        String root = hkey == HKEY_CURRENT_USER ? "HKCU" : "HKLM";
        String output = ShellUtils.executeRaw("reg", "query", root + "\\" + key, "/v", valueName);
        for (String line : output.split("\\r?\\n")) {
            // Only REG_SZ values match. type > 0 skips lines without it and lines that start with
            // it.
            int type = line.indexOf("REG_SZ");
            if (type > 0 && line.substring(0, type).trim().equalsIgnoreCase(valueName)) {
                // The data is trimmed, so leading and trailing spaces in the value are lost.
                return line.substring(type + "REG_SZ".length()).trim();
            }
        }
        // A missing value is an IOException, never null.
        throw new IOException("value '" + valueName + "' not found in " + root + "\\" + key);
    }
}
