/*
 * Checks the ZPL each element class produces, covering field origin, font, block, barcode and QR
 * settings, and hex escaping. It also checks how an element is wrapped as a label or written to a
 * stream. Each case compares getZplCode, getZplCodeLabel or writeTo output with a literal.
 */
package com.dalvitro.sdk.zpl;

import static org.junit.Assert.assertEquals;

import com.dalvitro.sdk.zpl.element.ZplBar;
import com.dalvitro.sdk.zpl.element.ZplBarcode128;
import com.dalvitro.sdk.zpl.element.ZplBarcode39;
import com.dalvitro.sdk.zpl.element.ZplBlock;
import com.dalvitro.sdk.zpl.element.ZplCommand;
import com.dalvitro.sdk.zpl.element.ZplFont;
import com.dalvitro.sdk.zpl.element.ZplQrCode;
import com.dalvitro.sdk.zpl.element.ZplText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ZplElementTest {

    @Test
    public void elementsWriteTheirZpl() throws Exception {
        // setFont(A, 30, 40) comes out as ^AAN,40,30, so its last number lands first. RIGHT
        // justification adds ,1 to ^FO, and under ^FH\ the - and & become \2D and \26.
        assertEquals("^FO10,20,1^AAN,40,30^FB300,2,1,C,0^FH\\^FDHi\\2D5 \\26^FS",
                new ZplText(10, 20, "Hi-5 &")
                        .setFont(ZplFont.Type.A, 30, 40)
                        .setBlock(300, 2, ZplBlock.Alignment.CENTER)
                        .setJustification(ZplText.Justification.RIGHT)
                        .getZplCode());
        // A single size fills both font numbers, and utf8() places ^CI28 after ^FH.
        assertEquals("^FO0,0^A0N,25,25^FH\\^CI28^FDok^FS",
                new ZplText(0, 0, "ok").setFont(ZplFont.Type._0, 25).utf8().getZplCode());
        // With hex formatting off there is no ^FH, so the caret in the data stays raw. This
        // element writes only the module width in ^BY.
        assertEquals("^FO10,20^BY2^BCR,80,N,N,N^FD^AB^FS",
                new ZplBarcode128(10, 20, "^AB")
                        .setRotation(ZplBarcode128.Rotation.ROTATE_90)
                        .setBarcodeTxt(ZplBarcode128.BarcodeTxt.NOT)
                        .setBarCodeSize(2, 80)
                        .setAutoFormatHex(false)
                        .getZplCode());
        // The Code 39 element writes three ^BY fields and escapes - by default.
        assertEquals("^FO10,20^BY3,1,60^B3I,N,60,N^FH\\^FDAB\\2D12^FS",
                new ZplBarcode39(10, 20, "AB-12")
                        .setRotation(ZplBarcode39.Rotation.INVERTED)
                        .setBarcodeTxt(ZplBarcode39.BarcodeTxt.NOT)
                        .setBarCodeSize(3, 60)
                        .getZplCode());
        // The error level goes into the data as the HA, prefix, ahead of the escaped slash.
        assertEquals("^FO5,6^BQN,1,6^FH\\^FDHA,a\\2Fb^FS",
                new ZplQrCode(5, 6, "a/b")
                        .setModel(ZplQrCode.Model._1)
                        .setSize(6)
                        .setErrorCorrectionLevel(ZplQrCode.ErrorCorrectionLevel.H)
                        .getZplCode());
        assertEquals("^FO0,100^GB400,1,3^FS", new ZplBar(0, 100, 400, 3).getZplCode());
        assertEquals("^PQ2", new ZplCommand("^PQ2").getZplCode());
    }

    @Test
    public void labelAndStream() throws Exception {
        ZplBar bar = new ZplBar(1, 2, 30);
        assertEquals("^XA\r\n^FO1,2^GB30,1,1^FS\r\n^XZ\r\n", bar.getZplCodeLabel());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo sends the bare element, without the ^XA and ^XZ that getZplCodeLabel adds.
        bar.writeTo(out);
        assertEquals("^FO1,2^GB30,1,1^FS", out.toString(StandardCharsets.ISO_8859_1));

        // letters and symbols above Latin-1 go out as their UTF-8 bytes, hex-escaped or raw
        out.reset();
        // U+0416 becomes \D0\96 and U+20AC becomes \E2\82\AC, one escape per UTF-8 byte.
        new ZplText(0, 0, "\u0416\u00E8\u20AC").utf8().writeTo(out);
        assertEquals("^FO0,0^FH\\^CI28^FD\\D0\\96\u00E8\\E2\\82\\AC^FS", out.toString(StandardCharsets.ISO_8859_1));
        out.reset();
        // There is neither ^FH nor ^CI28 here, and decoding as UTF-8 recovers U+0416, so its UTF-8
        // bytes are written unescaped.
        new ZplText(0, 0, "\u0416").setAutoFormatHex(false).writeTo(out);
        assertEquals("^FO0,0^FD\u0416^FS", out.toString(StandardCharsets.UTF_8));
    }
}
