/*
 * Writes TSPL printer commands as text onto a wrapped output stream. Most setup methods format one
 * command and pass it to writeLine, which adds CR LF. write(TsplCommand) does the same with the
 * line an element object builds. downloadfile instead sends a header, the raw bytes and a separate
 * CR LF. The class keeps no state beyond the stream and checks no call order, so the caller
 * decides the sequence of setup, CLS, element and PRINT commands.
 */
package com.dalvitro.sdk.tspl;

import com.dalvitro.sdk.printer.PrinterSocket;
import com.dalvitro.sdk.tspl.elements.TsplCommand;
import com.dalvitro.sdk.utils.IOUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tspl extends DataOutputStream {

	/**
	 * MM adds " mm" after each number, while INCH writes the numbers bare.
	 */
	public enum Units {INCH, MM};
	/**
	 * Each constant holds the full command line that setRibbon sends.
	 */
	public enum Ribbon {
		ON("SET RIBBON ON"),
		OFF("SET RIBBON OFF"),
		INSIDE("SET RIBBON INSIDE"),
		OUTSIDE("SET RIBBON OUTSIDE")
		;
		public String value;
		Ribbon(String value){ this.value = value; }
	};
	
    public Tspl(OutputStream os) {
		super(os);
	}

	public void setSize(final String width, final String height) throws IOException {
		writeLine("SIZE " + width + ", " + height);
    }
    /**
     * Float concatenation always shows a decimal, so setSize(50, 30, MM) writes "SIZE 50.0 mm,
     * 30.0 mm". A null units writes nothing.
     */
    public void setSize(final float width, final float height, Units units) throws IOException {
    	if (units == Units.MM)
    		setSize(width + " mm", height + " mm");
    	else if (units == Units.INCH)
    		setSize(width + "", height + "");    		
    }
    public void setSpeed(int speed) throws IOException {
    	writeLine("SPEED " + speed);
    }
    public void setDensity(int density) throws IOException {
    	writeLine("DENSITY " + density);
    }
    /**
     * The sensor flag chooses BLINE over GAP, so setGap(2, 0, MM) writes "GAP 2.0 mm, 0.0 mm". A
     * null units leaves only the keyword and its trailing space.
     */
    public void setGap(float gap, float offset, boolean sensor, Units units) throws IOException {
    	StringBuilder sb = new StringBuilder();
    	sb.append(sensor ? "BLINE " : "GAP ");
    	if (units == Units.MM)
        	sb.append(gap).append(" mm, ").append(offset).append(" mm");
    	else if (units == Units.INCH)
        	sb.append(gap).append(", ").append(offset);
    	writeLine(sb.toString());
    }
    public void setGap(float gap, float offset, Units units) throws IOException {
    	setGap(gap, offset, false, units);
    }
    /**
     * Sends "GAP 0.0 mm, 0.0 mm", a zero gap.
     */
    public void setContinuous() throws IOException {
    	setGap(0, 0, Units.MM);
    }
    public void setRibbon(Ribbon ribbon) throws IOException {
    	writeLine(ribbon.value);
    }
    public void setDirection(int direction, int mirror) throws IOException {
    	writeLine("DIRECTION " + direction + "," + mirror);
    }
    public void setReference(int x, int y) throws IOException {
    	writeLine("REFERENCE " + x + "," + y);
    }
    public void setOffset(float offset) throws IOException {
    	writeLine("OFFSET " + offset + " mm");
    }
    
    public void setCodepage(String codepage) throws IOException {
    	writeLine("CODEPAGE " + codepage);
    }
    
    /**
     * Returns this so that elements can be chained, as in tspl.write(text).write(barcode).
     */
    public Tspl write(TsplCommand tsplCommand) throws IOException {
    	writeLine(tsplCommand.getTsplCommand());
    	return this;
    }
    
    /**
     * The declared length comes from file.length(), taken before the bytes are read. The header
     * has no CR LF, so the data follows it directly.
     */
    public void downloadfile(String filename, File file) throws IOException {
    	writeBytes("DOWNLOAD F,\"" + filename + "\"," + file.length() + ",");
    	// This resolves to the inherited write(byte[]) overload, not write(TsplCommand), so the
    	// bytes are sent unchanged.
    	write(IOUtils.readByteArray(file));
    	writeBytes("\r\n");
    	PrinterSocket.delay(100);
    }
    
    public void downloadfile(String filename, byte[] file) throws IOException {
    	writeBytes("DOWNLOAD F,\"" + filename + "\"," + file.length + ",");
    	write(file);
    	writeBytes("\r\n");
    	PrinterSocket.delay(100);
    }
    
    /**
     * The stream is read to its end first, so the declared length is the number of bytes sent. The
     * stream is closed on both success and failure.
     */
    public void downloadfile(String filename, InputStream inputStream) throws IOException {
    	try {
        	byte[] data = IOUtils.readByteArray(inputStream);
        	writeBytes("DOWNLOAD F,\"" + filename + "\"," + data.length + ",");
        	write(data);
        	writeBytes("\r\n");
        	PrinterSocket.delay(100);
    	} finally {
    		inputStream.close();
    	}
    }
    
    public void putbmp(int x, int y, String file) throws IOException {
    	writeLine("PUTBMP " + x + ", " + y + ", \"" + file + "\"");
    }
    
    public void copys(int n, int m)throws IOException {
    	writeLine("PRINT " + n + ", " + m);
    }
    
    public void formfeed() throws IOException {
    	writeLine("FORMFEED");
    }
    
    public void nobackfeed() throws IOException {
    	writeLine("SET TEAR OFF");
    }
    
    public void cls() throws IOException {
    	writeLine("CLS");
    }

    /**
     * Each double quote becomes \["], so a"b becomes a\["]b, and other characters pass through. A
     * null argument throws NullPointerException.
     */
    public static String escape(String data) {
    	return data.replace("\"", "\\[\"]");
    }
    
    /**
     * DataOutputStream.writeBytes keeps only the low byte of each char, so characters above that
     * range do not reach the stream intact.
     */
    public void writeLine(String data) throws IOException {
    	writeBytes(data + "\r\n");
    }
    
    public void restart() throws IOException {
    	// Three raw bytes are sent without the CR LF that writeLine adds.
    	byte[] restart = {0x1b, 0x21, 0x52};
    	this.write(restart);
    }
        
}
