package com.dalvitro.sdk.zpl.element;

/**
 * Draws character or text data using a font stored in the printer or as a downloadable font.
 */
public class ZplText extends ZplField {

	/**
	 * <p> Justification field can be entered with any of the following:
	 * 	<ol start="0">
	 * 	<li>Left justified</li>
	 * 	<li>Right justified</li>
	 * 	<li>Automatic justification. This function is based on semantics of
	 * 	Hebrew and Arabic where default orientation is right justified</li>
	 * 	</ol>
	 */
	public static enum Justification {
		/**
		 * The number is written directly after the ^FO coordinates; changing it changes the
		 * printed justification.
		 */
		LEFT(0),
		RIGHT(1),
		AUTO(2);

		public final int value;

		private Justification(int val) {
			this.value = val;
		}

	}

	/**
	 * Position in the x axis
	 */
	protected final int x;

	/**
	 * Position in the y axis
	 */
	protected final int y;

	/**
	 * Data to be encoded
	 */
	protected final String text;

	/**
	 * @see {@link Justification}
	 */
	protected Justification justification;

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 */
	protected ZplBlock block;

	/**
	 * <ul>
	 *	   <li>Font command command must be followed by Field Data (^FD) or Serial Field Data (^SF) command.</li>
	 *     <li>Barcodes are printable only with the 0, A and B.</li>
	 * </ul>
	 * Zebra scalable fonts A through Z
	 * We strongly recommend that you use these vector fonts to determine the orientation of
	 * text fields. They allow you to create compact boxes of large text and also change the character
	 * spacing. The modular font scales text heights and widths or expands text
	 * fields with hexadecimal control characters (+0000-+9999).
	 */
	protected ZplFont font;

	/**
	 * Generates a text field.
	 *
	 * @param x          Position in the x axis
	 * @param y          Position in the y axis
	 * @param text       Data to be encoded
	 */
	public ZplText(int x, int y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	/**
	 * @return {@link ZplText#font}.
	 */
	public ZplFont getFont() {
		return font;
	}

	/**
	 * Vector font to print text field, ({@link ZplText#font}). By default is set to null.
	 *
	 * @param font {@link ZplFont}
	 * @return {@link ZplText}
	 */
	public ZplText setFont(ZplFont font) {
		this.font = font;
		return this;
	}

	/**
	 * Generate a font with type, width and height
	 *
	 * @param type       {@link ZplFont.Type}
	 * @param fontWidth  Font width size
	 * @param fontHeight Font height size
	 * @return {@link ZplText}
	 */
	public ZplText setFont(ZplFont.Type type, int fontWidth, int fontHeight) {
		// A new ZplFont replaces any earlier font on this field.
		return setFont(new ZplFont(type, fontWidth, fontHeight));
	}

	/**
	 * Generate a font with type, width and height. Width and height values will be equals to font size
	 *
	 * @param type     {@link ZplFont.Type}
	 * @param fontSize Width and Height of fonts size value
	 * @return {@link ZplText}
	 */
	public ZplText setFont(ZplFont.Type type, int fontSize) {
		return setFont(new ZplFont(type, fontSize));
	}

	/**
	 * @return {@link ZplText#justification}.
	 */
	public Justification getJustification() {
		return justification;
	}

	/**
	 * Sets left, right or automatic justification of the field
	 *
	 * @param justification {@link ZplText#justification}
	 * @return {@link ZplText}
	 */
	public ZplText setJustification(Justification justification) {
		this.justification = justification;
		return this;
	}

	/**
	 * @return {@link ZplText#block}.
	 */
	public ZplBlock getBlock() {
		return block;
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 * By default is set to null.
	 *
	 * @param block {@link ZplText#block}
	 * @return {@link ZplText}
	 */
	public ZplText setBlock(ZplBlock block) {
		this.block = block;
		return this;
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 *
	 * @param width      The width of text block line in dots.
	 * @param numLines   The maximum number of lines in the text block
	 * @param alignment  Justification  {@link ZplBlock.Alignment}
	 * @return {@link ZplText}
	 */
	public ZplText setBlock(int width, int numLines, ZplBlock.Alignment alignment) {
		// A new ZplBlock replaces any block set earlier.
		return setBlock(new ZplBlock(width, numLines, alignment));
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 * The {@link ZplBlock.Alignment} will be left by default
	 *
	 * @param width      The width of text block line in dots.
	 * @param numLines   The maximum number of lines in the text block.
	 * @return {@link ZplText}
	 */
	public ZplText setBlock(int width, int numLines) {
		return setBlock(new ZplBlock(width, numLines));
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width},{@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 * The {@link ZplBlock#numLines} will be 1 by default and {@link ZplBlock.Alignment} left by default.
	 *
	 * @param width  The width of text block line in dots.
	 * @return {@link ZplText}
	 */
	public ZplText setBlock(int width) {
		// This gives a one-line, left-justified block of the given width.
		return setBlock(new ZplBlock(width));
	}

	@Override
	public String getZplCode() {
		// Output order is ^FO with optional justification, then optional ^A font, then optional
		// ^FB block, then the field data; the justification must directly follow the ^FO
		// coordinates.
		StringBuilder zpl = new StringBuilder();

		// position
		zpl.append("^FO").append(x).append(",").append(y);

		// justification
		if (justification != null) {
			// The justification is written as a third ^FO parameter, using its numeric value 0, 1
			// or 2.
			zpl.append(",").append(this.justification.value);
		}

		// font
		if (font != null) {
			// The orientation is always N, and the height is written before the width; swapping
			// the order would distort the font.
			zpl.append("^A").append(font.type.value).append("N,").append(font.height).append(",").append(font.width);
		}

		// text block
		if (block != null) {
			// The block's ^FB is written before fd() so it applies to this field.
			zpl.append(block.getZplCode());
		}

		// actual value
		zpl.append(fd(text));

		return zpl.toString();
	}
}
