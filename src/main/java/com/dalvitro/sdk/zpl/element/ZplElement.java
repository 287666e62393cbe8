package com.dalvitro.sdk.zpl.element;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A single element of a ZPL label.
 *
 * There are many types of ZPL elements: Arcs, shapes, code, text, etc.
 * Each one has its own specific parameters, and define its own full code.
 */
public abstract class ZplElement {

	/**
	 * Builds and returns the code that corresponds to the command created.
	 * This code will not include prefix or suffix.
	 *
	 * @return Full code of command, excluding start and stop command
	 * @throws Exception
	 */
	public abstract String getZplCode() throws Exception;

	/**
	 * Builds and returns the full code required to print this designed label.
	 * This code will include prefix and suffix.
	 *
	 * @return Full code of command, including start and stop command
	 * @throws Exception
	 */
	public String getZplCodeLabel() throws Exception {

		// Each part ends with CRLF, and the element's code sits alone between the ^XA label start
		// and the ^XZ label end.
		StringBuilder zpl = new StringBuilder();
		zpl.append("^XA").append("\r\n");
		zpl.append(getZplCode()).append("\r\n");
		zpl.append("^XZ").append("\r\n");

		return zpl.toString();
	}

	/**
	 * Converts this command to the real ZPL syntax, writes it to an output stream.
	 *
	 * @param out {@link OutputStream} object to write the value
	 * @throws Exception
	 */
	public void writeTo(OutputStream out) throws Exception {
		// Only getZplCode() is written, without the ^XA/^XZ wrapper that getZplCodeLabel() adds.
		String zpl = getZplCode();
		for (int i=0; i<zpl.length(); i++) {
			// OutputStream.write(int) keeps only the low 8 bits, so a char above 255 is written as
			// its UTF-8 bytes instead; with autoFormatHex, formatField() escapes such characters to
			// ASCII hex first.
			if (zpl.charAt(i) > 255) {
				out.write(String.valueOf(zpl.charAt(i)).getBytes(StandardCharsets.UTF_8));
			} else {
				out.write(zpl.charAt(i));
			}
		}
	}

}
