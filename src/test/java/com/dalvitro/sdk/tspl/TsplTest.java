/*
 * Checks the exact bytes the TSPL writer sends to an output stream. One test builds a whole label
 * through writeLabel and compares it with LABEL. The other sends one small binary file through
 * three downloadfile overloads (byte array, File and stream) and expects the same framed bytes
 * from each.
 */
package com.dalvitro.sdk.tspl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalvitro.sdk.tspl.elements.TsplBarCode;
import com.dalvitro.sdk.tspl.elements.TsplQrCode;
import com.dalvitro.sdk.tspl.elements.TsplText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TsplTest {

    /**
     * JUnit gives each test a fresh temporary directory and deletes it afterwards, so logo.bmp
     * never outlives downloadsFiles.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void writeLabel(Tspl tspl) throws Exception {
        tspl.setSize(50, 30, Tspl.Units.MM);
        tspl.setGap(2, 0, Tspl.Units.MM);
        tspl.cls();
        tspl.write(new TsplText(10, 10, "Say \"hi\""));
        tspl.write(new TsplBarCode(10, 50, "12\"345").setHumanReadable(TsplBarCode.HumanReadable.LEFT));
        tspl.write(new TsplQrCode(200, 10, "hi").setErrorCorrectionLevel(TsplQrCode.QRErrorCorrectionLevel.H));
        tspl.copys(1, 1);
        tspl.flush();
    }

    /**
     * Each command ends in CRLF, and sizes print with one decimal and the unit. A double quote
     * inside text or barcode data appears as \["].
     */
    static final String LABEL = "SIZE 50.0 mm, 30.0 mm\r\n"
            + "GAP 2.0 mm, 0.0 mm\r\n"
            + "CLS\r\n"
            + "TEXT 10, 10, \"D.FNT\", 0, 1, 1, \"Say \\[\"]hi\\[\"]\"\r\n"
            + "BARCODE 10,50 ,\"128M\" ,36 ,1 ,0 ,2 ,4 ,\"12\\[\"]345\"\r\n"
            + "QRCODE 200, 10, H, 4, A, 0, M2, S7, \"hi\"\r\n"
            + "PRINT 1, 1\r\n";

    @Test
    public void writesWholeLabel() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLabel(new Tspl(out));
        // ISO-8859-1 maps each byte to one char, so this compares the output byte for byte.
        assertEquals(LABEL, out.toString(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void downloadsFiles() throws Exception {
        // The zero and 0xFF bytes check that the payload goes out as raw binary, with no text
        // encoding applied.
        byte[] data = {'B', 'M', 0, (byte) 0xFF};
        File file = folder.newFile("logo.bmp");
        Files.write(file.toPath(), data);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // One frame is expected per call: the header with the byte count 4, the raw data, then
        // CRLF.
        for (int i = 0; i < 3; i++) {
            expected.write("DOWNLOAD F,\"LOGO.BMP\",4,".getBytes(StandardCharsets.US_ASCII));
            expected.write(data);
            expected.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Tspl tspl = new Tspl(out);
        tspl.downloadfile("LOGO.BMP", data);
        tspl.downloadfile("LOGO.BMP", file);
        // a stream that has only part of its bytes available at first
        tspl.downloadfile("LOGO.BMP", new SequenceInputStream(
                new ByteArrayInputStream(data, 0, 2), new ByteArrayInputStream(data, 2, 2)));
        // SequenceInputStream reports only the first two bytes as available at first. The test
        // passes only if the stream overload still writes all four bytes and the count 4.
        assertArrayEquals(expected.toByteArray(), out.toByteArray());
    }
}
