package com.dalvitro.sdk.zpl.element;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract entry field composed of primary and secondary format commands.
 */
public abstract class ZplField extends ZplElement {

	/**
	 * This cache is a static map shared by all instances and threads, and it grows by one entry per
	 * distinct code seen.
	 */
	private static final Map<Integer, String> CACHE_ASCII_HEX = new ConcurrentHashMap<>();

	/**
	 * When set to true the field data is in hexadecimal format.
	 */
	protected boolean autoFormatHex = true;

	/**
	 * International character
	 */
	protected Integer internationalCharacter;

	public boolean isAutoFormatHex() {
		return autoFormatHex;
	}

	/**
	 * When set to true the field data is in hexadecimal format.
	 *
	 * @param autoFormatHex {@link boolean}
	 * @return {@link ZplField}
	 */
	public ZplField setAutoFormatHex(boolean autoFormatHex) {
		this.autoFormatHex = autoFormatHex;
		return this;
	}

	public Integer getInternationalCharacter() {
		return internationalCharacter;
	}
	/**
	 * International characters
	 * <p>
	 *     Below are just a few:
	 *          28
	 * </p>
	 *
	 * @param internationalCharacter {@link Integer}
	 * @return {@link ZplField}
	 */
	public ZplField setInternationalCharacter(Integer internationalCharacter) {
		this.internationalCharacter = internationalCharacter;
		return this;
	}

	/**
	 * Set most used UTF8 code
	 * @return {@link ZplField}
	 */
	public ZplField utf8() {
		// Sets the ^CI value to 28.
		return setInternationalCharacter(28);
	}

	/**
	 * Convert an ascii to a hexa representation:<br>
	 * <p>
	 *     asciiHexa('\u00E8');  output E8
	 * </p>
	 * @param ascii  Character to convert in hexa
	 * @return  18 = 12<br>
	 * 			128 = 80<br>
	 * 			197 = C5<br>
	 * 			203760 = 31BF0
	 */
	public static String asciiHexa(int ascii) {
		String hex = CACHE_ASCII_HEX.get(ascii);
		if (hex == null) {
			// %02X pads to at least two uppercase digits; 10 gives "0A", 232 gives "E8", and
			// 203760 gives "31BF0" with no truncation.
			hex = String.format("%02X", ascii);
			CACHE_ASCII_HEX.put(ascii, hex);
		}
		return hex;
	}

	/**
	 * Format String to field command.
	 *
	 * @param str String to convert on field
	 * @return String with every character except digit, letter or whitespace escaped as hexa, and
	 * every character above 255 escaped as the hexa of its UTF-8 bytes
	 */
	public static String formatField(CharSequence str) {

		// An empty input gives an empty string; a null input throws NullPointerException on
		// length().
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char character = str.charAt(i);
			int ascii = character;
			// Letters, digits and space (32) up to 255 pass through unchanged; everything else
			// becomes a backslash and hex, so "a-b" becomes "a\2Db". The escape holds two hex
			// digits, so a character above 255 is written as its UTF-8 bytes, one escape each.
			if (ascii > 255) {
				for (byte b : String.valueOf(character).getBytes(StandardCharsets.UTF_8)) {
					sb.append('\\').append(asciiHexa(b & 0xFF));
				}
			} else if (Character.isLetter(ascii) || Character.isDigit(ascii) || ascii == 32) {
				sb.append(character);
			} else {
				sb.append('\\').append(asciiHexa(ascii));
			}
		}
		return sb.toString();
	}

	/**
	 * Build a ZPL String of this text field
	 *
	 * @param data ZplField data with possible multiple values
	 * @return ZPL string command
	 */
	protected String fd(String data) {

		StringBuilder sb = new StringBuilder();
		if (autoFormatHex) {
			// this character tells the application to perform the actual hexadecimal conversion
			sb.append("^FH\\");
		}
		if (this.internationalCharacter != null) {
			// International characters
			sb.append("^CI").append(this.internationalCharacter);
		}

		sb.append("^FD");
		// Without hex formatting, the data is inserted raw, so a caret or tilde in it would be
		// read as a command.
		sb.append(autoFormatHex ? formatField(data) : data);
		// field separator MUST follow ^FD statement
		sb.append("^FS");

		return sb.toString();
	}
}
