/*
 * Prints through DriverPrinter to the CUPS queues stub-label and stub-receipt, whose connection
 * begins with capture: and names a folder. After each job it reads back the files the queue wrote
 * there and compares their bytes. The tests cover finding printers and their details, byte-exact
 * ZPL and TSPL output with every PrintProcessor, a flush that ends one job and starts another,
 * error messages for an unknown printer, and Windows driver details read from registry lines in
 * the file REG_STUB_FILE names.
 */
package com.dalvitro.sdk.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalvitro.sdk.printer.desktop.DriverPrinter;
import com.dalvitro.sdk.tspl.Tspl;
import com.dalvitro.sdk.zpl.element.ZplCommand;
import com.dalvitro.sdk.zpl.element.ZplText;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.print.PrintService;
import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Prints to the stand-in CUPS queues that stubs/cups/setup.sh installs.
 */
public class DriverPrinterTest {

    /**
     * A job body that may throw, so the test lambdas can write, flush and build labels freely.
     */
    interface Job {
        void write(DriverPrinter printer) throws Exception;
    }

    /**
     * Sends one job on a fresh printer with the processor chosen, and returns the bytes of that
     * single job.
     */
    private static byte[] print(String queue, DriverPrinter.PrintProcessor processor, Job job) throws Exception {
        DriverPrinter printer = new DriverPrinter(queue);
        printer.printProcessor = processor;
        return print(printer, job, 1).get(0);
    }

    /** The bytes of each job that the printer's queue received, in the order they were sent. */
    private static List<byte[]> print(DriverPrinter printer, Job job, int jobs) throws Exception {
        // The text after capture: in the printer's connection is the folder where the queue leaves
        // each job as a file.
        File folder = new File(printer.getPrinterConnection().substring("capture:".length()));
        // Files already there are remembered, so only jobs from this call are counted.
        Set<String> before = new HashSet<>(Arrays.asList(folder.list()));
        printer.open(0);
        job.write(printer);
        printer.close(0);
        // Polls up to 200 times, 50 ms apart, about 10 seconds in all, before giving up.
        for (int i = 0; i < 200; i++) {
            Set<String> added = new HashSet<>(Arrays.asList(folder.list()));
            added.removeAll(before);
            // the backend may still be writing until the queue has no job left
            if (added.size() >= jobs && !jobsPending(printer.name())) {
                List<byte[]> printed = new ArrayList<>();
                // Orders the new files by the number their digits form, so a name ending in 9
                // comes before one ending in 10 where a text sort would not; a name with no digits
                // would make parseInt throw.
                for (String name : added.stream().sorted(Comparator.comparingInt(
                        n -> Integer.parseInt(n.replaceAll("\\D", "")))).collect(Collectors.toList())) {
                    printed.add(Files.readAllBytes(new File(folder, name).toPath()));
                }
                return printed;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no job reached " + printer.name());
    }

    private static boolean jobsPending(String queue) throws IOException {
        // lpstat -o prints one line per job still in the queue, so any non-blank output means a
        // job is pending.
        Process lpstat = new ProcessBuilder("lpstat", "-o", queue).start();
        return !new String(lpstat.getInputStream().readAllBytes()).isBlank();
    }

    @Test
    public void findsPrinters() {
        List<String> names = Arrays.stream(DriverPrinter.printers()).map(DriverPrinter::name).collect(Collectors.toList());
        assertTrue(names.containsAll(Arrays.asList("stub-label", "stub-receipt")));
        // One DriverPrinter is listed for each print service, with no extras and none left out.
        assertEquals(DriverPrinter.services().length, names.size());
        PrintService service = DriverPrinter.findPrintService("stub-receipt");
        assertEquals("stub-receipt", service.getName());
        // a name that CUPS can't hold; Java makes up a service for any other name while CUPS runs
        assertNull(DriverPrinter.findPrintService("No such printer"));
        // for a made-up service, the details are asked for by the name that was given
        assertNull(new DriverPrinter("no-such-printer").getPrinterConnection());

        JComboBox<String> box = new JComboBox<>();
        // fill adds the same printer names to the combo box, and the box selects its first item,
        // which must be stub-label.
        DriverPrinter.fill(box);
        assertEquals(names.size(), box.getItemCount());
        assertEquals("stub-label", box.getSelectedItem());

        String details = new DriverPrinter(service).toString();
        // toString gives one detail per line, starting with Id, Name and Driver and also holding
        // Connection and Manufacturer.
        assertTrue(details, details.startsWith("Id: stub-receipt\nName: stub-receipt\nDriver: TEXTONLY.ppd\n"));
        assertTrue(details, details.contains("Connection: capture:/"));
        assertTrue(details, details.contains("Manufacturer: Local Raw Printer\n"));
    }

    @Test
    public void printsExactBytesWithEveryProcessor() throws Exception {
        ZplText text = new ZplText(10, 10, "Hello, printer");
        // ISO-8859-1 maps each character to one byte, matching what the ZPL elements write.
        byte[] zpl = ("^XA" + text.getZplCode() + "^XZ").getBytes(StandardCharsets.ISO_8859_1);
        // Every PrintProcessor must deliver the same bytes, unchanged, for both label languages;
        // processor.name() names the one that failed.
        for (DriverPrinter.PrintProcessor processor : DriverPrinter.PrintProcessor.values()) {
            assertArrayEquals(processor.name(), zpl, print("stub-label", processor, printer -> {
                new ZplCommand("^XA").writeTo(printer);
                text.writeTo(printer);
                new ZplCommand("^XZ").writeTo(printer);
            }));
            byte[] tspl = print("stub-receipt", processor, printer -> {
                Tspl label = new Tspl(printer);
                label.cls();
                label.writeLine("TEXT 10, 10, \"3\", 0, 1, 1, \"" + processor + "\"");
                label.copys(1, 1);
                label.flush();
            });
            // Tspl ends each line with CR LF, and copys(1, 1) becomes PRINT 1, 1.
            assertEquals("CLS\r\nTEXT 10, 10, \"3\", 0, 1, 1, \"" + processor + "\"\r\nPRINT 1, 1\r\n",
                    new String(tspl, StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void printsEachFlushAsItsOwnJob() throws Exception {
        // The overridden flush calls out.flush directly, and the bytes written before it must
        // arrive as a job of their own, the rest as a second job at close.
        DriverPrinter printer = new DriverPrinter("stub-label") {
            @Override
            public void flush() throws IOException {
                out.flush();
            }
        };
        List<byte[]> jobs = print(printer, p -> {
            p.write("^XA^XZ".getBytes(StandardCharsets.US_ASCII));
            p.flush();
            p.write("^XA^PQ2^XZ".getBytes(StandardCharsets.US_ASCII));
        }, 2);
        assertEquals(2, jobs.size());
        assertEquals("^XA^XZ", new String(jobs.get(0), StandardCharsets.US_ASCII));
        assertEquals("^XA^PQ2^XZ", new String(jobs.get(1), StandardCharsets.US_ASCII));
    }

    @Test
    public void printingErrors() {
        // Opening an unknown printer fails with not found followed by the name given.
        IOException open = assertThrows(IOException.class, () -> new DriverPrinter("No such printer").open(0));
        assertEquals("not found No such printer", open.getMessage());
        IOException lpr = assertThrows(IOException.class,
                () -> new DriverPrinter("No such printer").printAltCups(null, new byte[]{1}));
        assertTrue(lpr.getMessage().startsWith("Printing failed"));
    }

    @Test
    public void readsWindowsDetailsFromTheRegistry() throws Exception {
        String local = "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Print\\Printers\\Label 4";
        String server = "HKLM\\Software\\Microsoft\\Windows NT\\CurrentVersion\\Print\\Providers\\"
                + "Client Side Rendering Print Provider\\Servers\\PS01\\Printers\\{42}";
        // Each line is a registry key, a value name and its data, separated by tabs, written to
        // the file named by REG_STUB_FILE for the reg queries of this test to read.
        Files.write(Paths.get(System.getenv("REG_STUB_FILE")), Arrays.asList(
                local + "\tPrinter Driver\tLabel Driver 203dpi",
                local + "\tPort\tUSB001",
                local + "\\PnPData\tManufacturer\tAcme Labels",
                "HKCU\\Printers\\Connections\\,,PS01,Label\tGuidPrinter\t{42}",
                server + "\tPrinter Driver\tRemote Driver",
                server + "\\DsSpooler\tportName\t\\\\PS01\\Label"));
        // The service is looked up before os.name is changed, while the CUPS path is still in use.
        PrintService service = DriverPrinter.findPrintService("stub-label");
        // the JVM reads os.name for processes once, when it starts the first one
        jobsPending("stub-label");
        String os = System.getProperty("os.name");
        // With os.name set to Windows, the printer details are read from the registry lines above
        // instead of CUPS.
        System.setProperty("os.name", "Windows 10");
        try {
            DriverPrinter printer = new DriverPrinter("Label 4");
            // Details are looked up by the name given to the constructor, Label 4, not by the
            // service's name.
            printer.load(service);
            assertEquals("Label Driver 203dpi", printer.getPrinterDriver());
            assertEquals("USB001", printer.getPrinterConnection());
            // The manufacturer comes from the PnPData key under the printer.
            assertEquals("Acme Labels", printer.getPrinterManufacturer());

            DriverPrinter shared = new DriverPrinter(",,PS01,Label");
            shared.load(service);
            assertEquals("Remote Driver", shared.getPrinterDriver());
            assertEquals("\\\\PS01\\Label", shared.getPrinterConnection());
            // No manufacturer line exists for the shared printer, so it stays null.
            assertNull(shared.getPrinterManufacturer());
        } finally {
            // Restored in finally so the later tests see the real operating system name.
            System.setProperty("os.name", os);
        }
    }
}
