/*
 * Fills a printer's driver, port and manufacturer on Windows from registry values read through
 * WinReg. Local printers are looked up by printerId under the spooler's Printers key. When that
 * gives no driver, the printer is treated as a connection from a print server. Its values are then
 * read from the Client Side Rendering Print Provider key, using a GUID stored for the current
 * user.
 */
package com.dalvitro.sdk.printer.desktop.internal;

import com.dalvitro.sdk.printer.desktop.DriverPrinter;

import java.util.Locale;

public final class WinUtils { // For Windows

    private WinUtils() {
    }

    /**
     * Any exception from the registry read is printed and turned into null, so a missing key or
     * value gives null.
     */
    public static String readRegString(int hkey, String key, String valueName) {
        try {
            return WinReg.readString(hkey, key, valueName);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return null;
        }
    }

    /**
     *
     * @return true when the operating system name contains "win"
     */
    public static boolean isWindows() {
        // Lowercasing with the English locale keeps the check independent of the default locale's
        // case rules.
        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        return os.contains("win");
    }

    public static void fillAttributes(DriverPrinter printer) {

        String driver, port, manufacturer, key;
        // printerId, not the display name, forms the registry key name.
        String p = printer.printerId;

        key = "SYSTEM\\CurrentControlSet\\Control\\Print\\Printers\\" + p;

        driver = readRegString(WinReg.HKEY_LOCAL_MACHINE, key, "Printer Driver");
        port = readRegString(WinReg.HKEY_LOCAL_MACHINE, key, "Port");

        manufacturer = readRegString(WinReg.HKEY_LOCAL_MACHINE, key + "\\PnPData", "Manufacturer");

        if (driver == null) {

            // 1.- Printer Connection (Endpoint with Splooler Print File), get GuidPrinter
            // 2.- CSR Print Drive using GuidPrinter
            // 3.- Get driver and port using Guid Printers
            // Location Guid "CSR Print Provider to Server:PrinterGUID"
            key = "Printers\\Connections\\" + p;

            String GuidPrinter = readRegString(WinReg.HKEY_CURRENT_USER, key, "GuidPrinter");
            if (GuidPrinter != null) {
                // For a connection named ",,srv01,Label" this yields "srv01"; a name not in that
                // form is used whole.
                String serverName = p.replaceAll(",,(.+),.+", "$1");

                key = "Software\\Microsoft\\Windows NT\\CurrentVersion\\Print\\Providers\\Client Side Rendering Print Provider\\Servers\\"
                        + serverName + "\\Printers\\" + GuidPrinter;

                driver = readRegString(WinReg.HKEY_LOCAL_MACHINE, key, "Printer Driver");
                port = readRegString(WinReg.HKEY_LOCAL_MACHINE, key + "\\DsSpooler", "portName");
            }
        }

        // Values that were not found stay null and overwrite whatever was set before.
        printer.setPrinterDriver(driver);
        printer.setPrinterConnection(port);
        printer.setPrinterManufacturer(manufacturer);

    }

    public static void main(String[] args) throws Exception {
        System.out.println(WinReg.readString(WinReg.HKEY_LOCAL_MACHINE, "SYSTEM\\CurrentControlSet\\Control\\Print\\Printers\\4BARCODE 4B-2033PA (Copiar 1)\\PnPData", "Manufacturer"));
    }

}
