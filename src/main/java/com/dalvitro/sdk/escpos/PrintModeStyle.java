/*
 * Holds a text print mode (font, bold, underline, double width and height, and justification) and
 * turns it into two ESC/POS commands, ESC ! n and then ESC a n. Every setter returns the same
 * object, so calls can be chained. reset restores the defaults that the no-argument constructor
 * starts from. getConfigBytes reads the current fields on each call, so a style can be changed and
 * rendered again.
 */
package com.dalvitro.sdk.escpos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintModeStyle implements ItStyle, EscPosConst {

    public enum FontName {
        Font_A_Default(0),
        Font_B(1),
        ;

        /**
         * The font's code, which becomes the low bits of the ESC ! parameter.
         */
        public int value;

        FontName(int value) {
            this.value = value;
        }
    }

    protected PrintModeStyle.FontName fontName;
    protected boolean bold;
    protected boolean underline;
    protected boolean doubleWidth;
    protected boolean doubleHeight;
    protected Justification justification;

    public PrintModeStyle() {
        reset();
    }

    /**
     * Copies all six fields of another through the setters.
     */
    public PrintModeStyle(PrintModeStyle another) {
        setFontName(another.fontName);
        setBold(another.bold);
        setFontSize(another.doubleWidth, another.doubleHeight);
        setUnderline(another.underline);
        setJustification(another.justification);
    }

    /**
     * Back to Font A, left justified, with every other mode off.
     */
    public final void reset() {
        fontName = FontName.Font_A_Default;
        setBold(false);
        setUnderline(false);
        setFontSize(false, false);
        justification = Justification.Left_Default;
    }

    public final PrintModeStyle setFontName(FontName fontName) {
        this.fontName = fontName;
        return this;
    }

    public final PrintModeStyle setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public final PrintModeStyle setFontSize(boolean doubleWidth, boolean doubleHeight) {
        this.doubleWidth = doubleWidth;
        this.doubleHeight = doubleHeight;
        return this;
    }

    public final PrintModeStyle setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public final PrintModeStyle setJustification(Justification justification) {
        this.justification = justification;
        return this;
    }

    public byte[] getConfigBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // The font code fills the low bits and each enabled mode ORs in its own flag bit. For
        // example, Font B with bold and underline gives 1 | 0x08 | 0x80 = 0x89.
        int nVal = fontName.value;
        if (bold) nVal |= 0x8;
        if (doubleHeight) nVal |= 0x10;
        if (doubleWidth) nVal |= 0x20;
        if (underline) nVal |= 0x80;
        // ESC ! n: select print mode
        bytes.write(27);
        bytes.write(0x21);
        bytes.write(nVal);

        // ESC a n: select justification
        bytes.write(27);
        bytes.write(0x61);
        bytes.write(justification.value);

        return bytes.toByteArray();
    }
}
