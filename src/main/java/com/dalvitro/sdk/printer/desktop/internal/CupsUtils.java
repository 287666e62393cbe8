/*
 * Reads CUPS printer details on non-Windows systems by running lpoptions and lpstat and scanning
 * their text output. fillAttributes queries both commands for the printer's destination() and
 * stores the connection, manufacturer and driver on it. The driver defaults to "TEXTONLY.ppd" when
 * none is found.
 */
package com.dalvitro.sdk.printer.desktop.internal;

import com.dalvitro.sdk.printer.desktop.DriverPrinter;

import java.util.HashMap;
import java.util.Map;

public class CupsUtils { // For MAC and LINUX

    public static String findAttribute(String raw, String search, String first, String end) {
        String sQuery = search + first;
        int index, iEnd;
        if ((index = raw.indexOf(sQuery)) != -1) {
            String result = raw.substring(index);
            if ((iEnd = result.indexOf(end, sQuery.length())) > 0) { // without an end marker the rest of the string is taken
                return result.substring(result.indexOf(first) + first.length(), iEnd);
            }
            return result.substring(result.indexOf(first) + first.length());
        }
        return null;
    }

    /**
     * A value that lpoptions puts in single quotes, because it holds spaces, is read to the closing
     * quote.
     */
    public static String findAttribute(String raw, String search) {
        String value = findAttribute(raw, search, "=", " ");
        // For printer-make-and-model='Generic Text', the first pass yields "'Generic", so the
        // second pass with "='" and "'" returns "Generic Text".
        return value != null && value.startsWith("'") ? findAttribute(raw, search, "='", "'") : value;
    }

    /**
     * Maps each printer name to its detail lines, each trimmed and followed by ";". The output is
     * split at a line break followed by "printer ", and the first word of each block is its key.
     */
    public static Map<String, StringBuilder> lpstat() {
        Map<String, StringBuilder> r = new HashMap<>();
        // The leading line break lets the first block match the split pattern too; the piece
        // before it is blank and gets skipped.
        String lpstat = "\r\n" + ShellUtils.executeRaw("lpstat", "-l", "-p");

        String[] split = lpstat.split("[\\r\\n]printer ");
        for (int i = 0; i < split.length; i++) {
            String data = split[i];
            if (!data.trim().isEmpty()) {
                String key = null;
                StringBuilder value = null;

                String[] lines = data.split("\\r?\\n");
                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j].trim();
                    if (key == null) { // first one
                        key = (line.split("\\s+"))[0];
                        value = new StringBuilder();
                        r.put(key, value);
                    } else {
                        value.append(line);
                        value.append(";");
                    }
                }

            }
        }
        return r;
    }

    /**
     * Returns "" when the name is absent, which sends fillAttributes to the driver default.
     */
    public static String lpstat(String printerName) {
        Map<String, StringBuilder> r = lpstat();
        for (Map.Entry<String, StringBuilder> entry : r.entrySet()) {
            String key = entry.getKey();
            StringBuilder value = entry.getValue();
            if (key.equals(printerName)) {
                return value.toString();
            }
        }
        return "";
    }

    public static void fillAttributes(DriverPrinter printer) {
// Service Info:
        String lpoptions = ShellUtils.executeRaw("lpoptions", "-p", printer.destination());
        String connection = findAttribute(lpoptions, "device-uri");
        printer.setPrinterConnection(connection);

        String manufacturer = findAttribute(lpoptions, "printer-make-and-model");
        printer.setPrinterManufacturer(manufacturer);

        // Because the detail lines are joined by ";", findAttribute reads "Interface: /p/x.ppd;"
        // as the driver "/p/x.ppd".
        String lpstat = lpstat(printer.destination());

// Device info
        String driver = findAttribute(lpstat, "Interface", ": ", ";");
        printer.setPrinterDriver(driver);
        if (driver == null || driver.isEmpty()) {
            printer.setPrinterDriver("TEXTONLY.ppd");
        }

    }

}
