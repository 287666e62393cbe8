package com.dalvitro.sdk.zpl.element;

/**
 * Creates a text blocks having the width and format specified in this command.
 */
public class ZplBlock extends ZplElement {

	/**
	 * Block justification
	 */
	public static enum Alignment {

		/**
		 * The letter is written as the fourth ^FB parameter.
		 */
		LEFT("L"),
		CENTER("C"),
		RIGHT("R"),
		JUSTIFIED("J");

		public final String value;

		private Alignment(String val) {
			this.value = val;
		}

	}

	/**
	 * The width of text block line in dots.
	 */
	public final int width;

	/**
	 * The maximum number of lines in the text block.
	 */
	public final int numLines;

	/**
	 * Justification ({@link Alignment#value}).
	 */
	public final Alignment alignment;

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} specified.
	 * @param width      The width of text block line in dots.
	 * @param numLines   The maximum number of lines in the text block.
	 * @param alignment  Justification ({@link Alignment#value}).
	 */
	public ZplBlock(int width, int numLines, Alignment alignment) {
		this.width = width;
		this.numLines = numLines;
		this.alignment = alignment;
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width}, {@link ZplBlock#numLines} and alignment {@link ZplBlock#alignment} by default.
	 *
	 * @param width      The width of text block line in dots.
	 * @param numLines   The maximum number of lines in the text block.
	 */
	public ZplBlock(int width, int numLines) {
		// LEFT is the justification when none is given.
		this(width, numLines, Alignment.LEFT);
	}

	/**
	 * Creates a text blocks having the {@link ZplBlock#width} and {@link ZplBlock#numLines} by default, 1 line.
	 * @param width  The width of text block line in dots.
	 */
	public ZplBlock(int width) {
		// A single-line block is used when no line count is given.
		this(width, 1);
	}

	@Override
	public String getZplCode() {

		// The line spacing is fixed at 1 and the hanging indent at 0; only width, line count and
		// justification vary.
		StringBuilder zpl = new StringBuilder();

		// width, max lines, lines space, justification, hanging indent
		zpl.append("^FB").append(width).append(",").append(numLines).append(",").append("1").append(",").append(alignment.value).append(",").append("0");

		// Only the ^FB command is returned; it has no position or data, so it must be appended
		// inside a field such as ZplText, before its field data.
		return zpl.toString();
	}

}
