/*
 * Loads an image from a path or URI, shrinks it to at most 200 dots wide, and builds a ZPL label
 * with a text, a Code 128 barcode, a QR code and that image. It then writes each element in turn
 * to a printer opened through its driver. The array order is the order sent, so ^XA opens the
 * label and ^XZ closes it.
 */
import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.graphics.PixelImageFactory;
import com.dalvitro.sdk.printer.desktop.DriverPrinter;
import com.dalvitro.sdk.zpl.element.ZplBarcode128;
import com.dalvitro.sdk.zpl.element.ZplCommand;
import com.dalvitro.sdk.zpl.element.ZplElement;
import com.dalvitro.sdk.zpl.element.ZplFont;
import com.dalvitro.sdk.zpl.element.ZplQrCode;
import com.dalvitro.sdk.zpl.element.ZplText;
import com.dalvitro.sdk.zpl.image.ZplHexImage;

import java.io.File;

/**
 * Prints a ZPL label with a text, a Code 128 barcode, a QR code and an image.
 * Run after the build: java -cp target/classes example/PrintLabel.java PRINTER IMAGE
 */
public class PrintLabel {

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: PrintLabel <printer> <image file or URI>");
            System.exit(2);
        }
        String uri = args[1].contains(":") ? args[1] : "file://" + new File(args[1]).getAbsolutePath();
        PixelImage image = PixelImageFactory.fromURI(uri);
        // Only images wider than 200 dots are resized; narrower ones print at their own size.
        if (image.getWidth() > 200) {
            image = image.createResized(200, 0);
        }

        ZplElement[] label = {
            new ZplCommand("^XA"),
            new ZplText(20, 20, "Thermal printer SDK").setFont(ZplFont.Type._0, 30),
            new ZplBarcode128(20, 70, "12345678"),
            new ZplQrCode(320, 20, "PrintLabel example"),
            new ZplHexImage(20, 160, image),
            new ZplCommand("^XZ"),
        };

        DriverPrinter printer = new DriverPrinter(args[0]);
        // Shows the printer's details, the same text its toString gives, before anything is sent.
        System.out.print(printer);
        printer.open(0);
        // Each element writes its own ZPL to the printer in array order, so the label is sent
        // whole between ^XA and ^XZ.
        for (ZplElement element : label) {
            element.writeTo(printer);
        }
        // Closed only after every element, ^XZ last, has been written.
        printer.close();
    }
}
