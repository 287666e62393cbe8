/*
 * Wraps one javax.print PrintService as a PrinterSocket. The service is identified by printerId
 * and found from it on first use. Finding a service also loads its metadata: name, info and
 * default resolution come from the service attributes, while driver, connection and manufacturer
 * come from the Windows registry or from CUPS commands. open creates a print job and a buffered
 * stream whose writeTo passes each buffer to doPrint. doPrint sends the bytes by the chosen
 * PrintProcessor, then the spent job is replaced. Static helpers list the installed services in
 * one shared order, find one by name and fill a Swing combo box.
 */
package com.dalvitro.sdk.printer.desktop;

import com.dalvitro.sdk.printer.PrinterSocket;
import com.dalvitro.sdk.printer.desktop.internal.CupsUtils;
import com.dalvitro.sdk.printer.desktop.internal.ShellUtils;
import com.dalvitro.sdk.printer.desktop.internal.WinUtils;
import com.dalvitro.sdk.utils.IOUtils;
import com.dalvitro.sdk.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JComboBox;

import zaldanor.printer.internal.FlushOutputStream;

public class DriverPrinter extends PrinterSocket {

    /**
     * Key for finding the service again. It is also the destination when the service has no name,
     * and the printer's key name in the Windows registry.
     */
    public final String printerId;
    /**
     * Null until getPrinterService resolves it or it is set directly; every metadata getter
     * resolves it before reading its field.
     */
    private PrintService printerService;
    private String printerName,  printerInfo;
    private PrinterResolution printerResolution;
    private String printerDriver, printerConnection, printerManufacturer;
    protected DocPrintJob mJob;
    protected FlushOutputStream out;

    /**
     * Copies metadata from the service into this object, and a null service leaves every field
     * untouched. An attribute the service lacks keeps its old value, except the resolution, which
     * is overwritten even when the service returns null.
     */
    public void load(PrintService printerService) {
        if (printerService == null) {
            return;
        }

        AttributeSet attrs = printerService.getAttributes();
        PrinterName pn = (PrinterName) attrs.get(PrinterName.class);
        if (pn != null) {
            setPrinterName(pn.getValue());
        }
        PrinterInfo pi = (PrinterInfo) attrs.get(PrinterInfo.class);
        if (pi != null) {
            setPrinterInfo(pi.getValue());
        }
        PrinterResolution pr = (PrinterResolution) printerService.getDefaultAttributeValue(PrinterResolution.class);
        setPrinterResolution(pr);

        // The name must be set before this point, because CupsUtils queries lpoptions and lpstat
        // by destination(), which falls back to printerId for a service with no name. WinUtils
        // uses printerId instead.
        if (WinUtils.isWindows()) {
            WinUtils.fillAttributes(this);
        } else {
            CupsUtils.fillAttributes(this);
        }

    }

    /**
     * When findPrintService finds nothing, setPrinterService(null) loads nothing and the field
     * stays null, so the next call searches again.
     */
    public PrintService getPrinterService() {
        if (printerService == null) {
            printerService = findPrintService(printerId);
            setPrinterService(printerService);
        }
        return printerService;
    }

    /**
     * The field is assigned before load because the CUPS path calls destination(), which calls
     * getPrinterService(); with the field already set, that call returns at once instead of
     * searching again.
     */
    public void setPrinterService(PrintService printerService) {
        this.printerService = printerService;
        load(printerService);
    }

    public String getPrinterName() {
        getPrinterService();
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterInfo() {
        getPrinterService();
        return printerInfo;
    }

    public void setPrinterInfo(String printerInfo) {
        this.printerInfo = printerInfo;
    }

    public PrinterResolution getPrinterResolution() {
        getPrinterService();
        return printerResolution;
    }

    public void setPrinterResolution(PrinterResolution printerResolution) {
        this.printerResolution = printerResolution;
    }

    public String getPrinterDriver() {
        getPrinterService();
        return printerDriver;
    }

    public void setPrinterDriver(String printerDriver) {
        this.printerDriver = printerDriver;
    }

    public String getPrinterConnection() {
        getPrinterService();
        return printerConnection;
    }

    public void setPrinterConnection(String printerConnection) {
        this.printerConnection = printerConnection;
    }

    public String getPrinterManufacturer() {
        getPrinterService();
        return printerManufacturer;
    }

    public void setPrinterManufacturer(String printerManufacturer) {
        this.printerManufacturer = printerManufacturer;
    }

    /**
     * Returns the Media values the service reports as supported, with no document flavor or
     * attributes to narrow them.
     */
    public Media[] getSupportedMedia() {
        return (Media[]) getPrinterService().getSupportedAttributeValues(Media.class, null, null);
    }

    /**
     * A service named "Label" gives "Label"; one with a null or empty name falls back to
     * printerId.
     */
    public String destination() {
        String printername = getPrinterName();
        return !Utils.isEmpty(printername) ? printername : printerId;
    }

    @Override
    public String toString() {
        // Each getter used here resolves the service, so calling toString triggers the lookup and
        // metadata loading. Density is the feed-direction resolution in dots per inch and is left
        // out when the service has no default resolution.
        StringBuilder sb = new StringBuilder();
        sb.append("Id: ").append(printerId).append("\n");
        sb.append("Name: ").append(getPrinterName()).append("\n");
        sb.append("Driver: ").append(getPrinterDriver()).append("\n");
        PrinterResolution resolution = getPrinterResolution();
        if (resolution != null) {
            sb.append("Density: ").append(resolution.getFeedResolution(PrinterResolution.DPI)).append("dpi\n");
        }
        sb.append("Connection: ").append(getPrinterConnection()).append("\n");
        sb.append("Manufacturer: ").append(getPrinterManufacturer()).append("\n");

        return sb.toString();
    }

    /**
     * Any object is accepted and stored by its toString(); null is rejected at once, so printerId
     * is never null.
     */
    public DriverPrinter(Object printerId) {
        if (printerId == null) {
            throw new RuntimeException("printername == null");
        }
        this.printerId = printerId.toString();
    }

    /**
     * Uses the service name as printerId and loads the metadata right away, so no lookup by name
     * is needed later.
     */
    public DriverPrinter(PrintService printService) {
        this(printService.getName());
        setPrinterService(printService);
    }

    @Override
    public void open(long timeout) throws IOException {
        // Any earlier job and stream are dropped first, and an IOException is raised below when no
        // service matches printerId.
        close();

        PrintService printService = getPrinterService();
        if (printService == null) {
            throw new IOException("not found " + printerId);
        }

        // A job prints only once, so each writeTo call prints on mJob and then replaces it.
        mJob = printService.createPrintJob();

        // Each buffer passed to writeTo prints as one job, after which a fresh job is created for
        // the next buffer.
        out = new FlushOutputStream() {
            @Override
            public void writeTo(byte[] buffer) throws IOException {
                doPrint(mJob, buffer);
                mJob = printService.createPrintJob();
            }
        };

    }

    @Override
    public boolean isConnected() throws IOException {
        // True from a successful open until close, since close clears mJob.
        return mJob != null;
    }

    @Override
    public void close(long timeout) {
        close();
        delay(timeout);
    }

    @Override
    public void close() {
        // closeQuietly keeps a failing close from throwing, and clearing mJob makes isConnected
        // report false.
        IOUtils.closeQuietly(out);
        mJob = null;
    }

    @Override
    public String name() {
        return printerId;
    }

    /**
     * PRINT_RAW sends the bytes as a byte-array document and PRINT_DIRECT as a stream document.
     * PRINT_ALT_CUPS bypasses javax.print and runs lpr on a temp file.
     */
    public static enum PrintProcessor {
        PRINT_RAW, PRINT_DIRECT, PRINT_ALT_CUPS
    }

    public PrintProcessor printProcessor = PrintProcessor.PRINT_RAW;

    public void doPrint(DocPrintJob job, byte[] data) throws IOException {
        switch (printProcessor) {
            case PRINT_DIRECT:
                printDirect(job, new ByteArrayInputStream(data));
                break;
            case PRINT_ALT_CUPS:
                printAltCups(job, data);
                break;
            // PRINT_RAW is handled by this default branch.
            default:
                printRaw(job, data);
                break;
        }
    }

    public void printRaw(DocPrintJob job, byte[] data) throws IOException {
        try {
            // The AUTOSENSE flavor leaves the service to work out the format of the bytes itself.
            Doc doc = new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
            PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
            attrs.add(new JobName("Thermal-Printer Raw Print", Locale.getDefault()));
            waitForPrint(job, doc, attrs);
        } catch (PrintException e) {
            // The PrintException stays attached as the cause, so callers of the socket deal only
            // with IOException.
            throw new IOException(e.getMessage(), e);
        }
    }

    public void printDirect(DocPrintJob job, InputStream data) throws IOException {
        try {
            Doc doc = new SimpleDoc(data, DocFlavor.INPUT_STREAM.AUTOSENSE, null);
            PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
            attrs.add(new JobName("Thermal-Printer Direct Print", Locale.getDefault()));
            waitForPrint(job, doc, attrs);
        } catch (PrintException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Blocks the caller, polling every 100 ms, until the job reports any event at all, including
     * failure, cancellation or a need for attention. Returning therefore does not mean the job
     * printed.
     */
    protected void waitForPrint(DocPrintJob job, Doc doc, PrintRequestAttributeSet attrs) throws PrintException {
        final AtomicBoolean done = new AtomicBoolean(false);
        PrintJobListener listener = new PrintJobListener() {

            @Override
            public void printDataTransferCompleted(PrintJobEvent event) {
                done.set(true);
            }

            @Override
            public void printJobCompleted(PrintJobEvent event) {
                done.set(true);
            }

            @Override
            public void printJobFailed(PrintJobEvent event) {
                done.set(true);
            }

            @Override
            public void printJobCanceled(PrintJobEvent event) {
                done.set(true);
            }

            @Override
            public void printJobNoMoreEvents(PrintJobEvent event) {
                done.set(true);
            }

            @Override
            public void printJobRequiresAttention(PrintJobEvent event) {
                done.set(true);
            }
        };
        // attach listener
        job.addPrintJobListener(listener);
        // The listener is added before print so that events raised while print runs are not
        // missed.
        job.print(doc, attrs);
        while (!done.get()) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes the data to a temporary .prn file and hands it to lpr for destination() with the raw
     * option, so CUPS does not filter it. A nonzero exit or a failed start raises an IOException
     * naming the command.
     */
    public void printAltCups(DocPrintJob job, byte[] data) throws IOException {
        File tmp = File.createTempFile("thermal_printer_raw_", ".prn");
        try {
            IOUtils.writeByteArray(tmp, data);
            String cmd[] = {
                "lpr", "-P", destination(), "-o", "raw", tmp.getAbsolutePath()
            };
            boolean r = ShellUtils.execute(cmd);
            if (!r) {
                throw new IOException("Printing failed: " + Arrays.toString(cmd));
            }
        } finally {
            // The temp file is removed whether or not printing succeeded; if it cannot be deleted
            // now, it is deleted when the JVM exits.
            if (!tmp.delete()) {
                tmp.deleteOnExit();
            }
        }
    }

    @Override
    public byte[] read() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeByte(int value) throws IOException {
        // Bytes collect in the stream made by open and reach the printer when it passes a buffer
        // to writeTo; open must be called first, since out is null before that.
        out.write(value);
    }

    /**
     * Builds one DriverPrinter per installed service, in services() order. Each one loads its
     * metadata at once, so the OS is queried for every printer.
     */
    public static DriverPrinter[] printers() {
        PrintService services[] = services();
        int len = services.length;
        DriverPrinter[] printers = new DriverPrinter[len];
        for (int i = 0; i < len; i++) {
            printers[i] = new DriverPrinter(services[i]);
        }
        return printers;
    }

    /**
     * printers(), findPrintService and fill all use this array after Utils.reverse, so they see
     * the services in the same order.
     */
    public static PrintService[] services() {
        PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);
        Utils.reverse(services);
        return services;
    }

    /**
     * Tries an exact, case-sensitive match on the service name first, and asks the lookup to
     * filter by PrinterName only when none matches.
     */
    public static PrintService findPrintService(String printerName) {
        PrintService pservices[] = services();
        for (PrintService printService : pservices) {
            if (printService.getName().equals(printerName)) {
                return printService;
            }
        }
        return findPrintServiceAset(printerName);
    }

    /**
     * The filtered lookup may still return services with other names, so the exact name check is
     * repeated; the result is null when nothing matches.
     */
    public static PrintService findPrintServiceAset(String printerName) {
        AttributeSet aset = new HashAttributeSet();
        aset.add(new PrinterName(printerName, null));
        PrintService pservices[] = PrintServiceLookup.lookupPrintServices(null, aset);
        for (PrintService printService : pservices) {
            if (printService.getName().equals(printerName)) {
                return printService;
            }
        }
        return null; // not found
    }

    /**
     * Items are service names in services() order, and the default service, when present, becomes
     * selected. Otherwise JComboBox keeps its own choice, which is the first item added.
     */
    public static void fill(JComboBox comboBox) {
        PrintService[] services = services();
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
        comboBox.removeAllItems();
        for (int i = 0; i < services.length; i++) {
            comboBox.addItem(services[i].getName());
            if (services[i].equals(defaultService)) {
                comboBox.setSelectedIndex(i);
            }
        }
    }

}
