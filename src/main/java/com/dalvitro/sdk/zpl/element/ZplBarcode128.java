package com.dalvitro.sdk.zpl.element;

/**
 * Prints linear (one-dimensional) bar code.
 */
public class ZplBarcode128 extends ZplField {

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode128#rotation}.
	 */
	public static enum Rotation {

		/**
		 * Each value is the single letter written as the first ^BC parameter; renaming a constant
		 * is harmless but changing the letter changes the printed orientation.
		 */
		NORMAL("N"),
		ROTATE_90("R"),
		INVERTED("I"),
		READ_FROM_BOTTOM("B");

		public final String value;

		private Rotation(String val) {
			this.value = val;
		}

	}

	/**
	 * Prints interpretation line at the {@link ZplBarcode128#barcodeTxt}.
	 */
	public static enum BarcodeTxt {
		/**
		 * The letter is written as the third ^BC parameter and decides whether the human-readable
		 * line prints.
		 */
		NOT("N"),
		YES("Y");

		public String value;

		private BarcodeTxt(String val) {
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
	 * Relative width, measured in dots
	 */
	protected int width = 2;

	/**
	 * Height of bars, in dots
	 */
	protected int height = 40;

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode128#rotation}.
	 */
	protected Rotation rotation = Rotation.NORMAL;

	/**
	 * Prints interpretation line at the {@link ZplBarcode128#barcodeTxt}.
	 */
	protected BarcodeTxt barcodeTxt = BarcodeTxt.YES;

	/**
	 * Prints linear (one-dimensional) bar code.
	 *
	 * @param x          Position in the x axis
	 * @param y          Position in the y axis
	 * @param text       Data to be encoded
	 */
	public ZplBarcode128(int x, int y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	/**
	 * @return {@link ZplBarcode128#barcodeTxt}.
	 */
	public BarcodeTxt getBarcodeTxt() {
		return barcodeTxt;
	}

	/**
	 * Prints interpretation line at the {@link ZplBarcode128#barcodeTxt}. By default is set to YES.
	 *
	 * @param barcodeTxt List of print {@link ZplBarcode128.BarcodeTxt} available
	 * @return {@link ZplBarcode128}
	 */
	public ZplBarcode128 setBarcodeTxt(BarcodeTxt barcodeTxt) {
		this.barcodeTxt = barcodeTxt;
		return this;
	}

	/**
	 * @return {@link ZplBarcode128#rotation}.
	 */
	public Rotation getRotation() {
		return rotation;
	}

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode128#rotation}. By default is set to NORMAL.
	 *
	 * @param rotation List of print {@link ZplBarcode128.Rotation} available
	 * @return {@link ZplBarcode128}
	 */
	public ZplBarcode128 setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	/**
	 * Sets the size of the barcode in dots {@link ZplBarcode128#width} and {@link ZplBarcode128#height}
	 *
	 * @param width  Relative width, measured in dots
	 * @param height Height of bars, in dots
	 * @return {@link ZplBarcode128}
	 */
	public ZplBarcode128 setBarCodeSize(int width, int height) {
		// No range check is done here; zero or negative values are written to the printer
		// unchanged.
		this.width = width;
		this.height = height;
		return this;
	}

	@Override
	public String getZplCode() {

		// Output order is position, module width, then ^BC settings, then field data; fd() closes
		// the field with ^FS, so nothing may follow it.
		StringBuilder zpl = new StringBuilder();

		// position
		zpl.append("^FO").append(x).append(",").append(y);

		// bar size
		zpl.append("^BY").append(width);

		// barcode configuration
		// orientation, height, print interpretation line, print interpretation line above the code, UCC check digit
		zpl.append("^BC").append(this.rotation.value).append(",").append(this.height).append(",").append(this.barcodeTxt.value)
				.append(",").append("N,").append("N");

		// actual value
		zpl.append(fd(text));

		// Only position and barcode commands are returned, with no ^XA or ^XZ; use
		// getZplCodeLabel() for a printable label.
		return zpl.toString();
	}
}
