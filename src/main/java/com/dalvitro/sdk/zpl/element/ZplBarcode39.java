package com.dalvitro.sdk.zpl.element;

/**
 * Prints linear (one-dimensional) bar code.
 */
public class ZplBarcode39 extends ZplField {

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode39#rotation}.
	 */
	public static enum Rotation {

		/**
		 * The letter is written as the first ^B3 parameter.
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
	 * Prints interpretation line at the {@link ZplBarcode39#barcodeTxt}.
	 */
	public static enum BarcodeTxt {
		/**
		 * The letter is written as the ^B3 parameter that decides whether the human-readable line
		 * prints.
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
	 * Wide bar to narrow bar width ratio
	 */
	protected int wideBarRatio = 1;

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode39#rotation}.
	 */
	protected Rotation rotation = Rotation.NORMAL;

	/**
	 * Prints interpretation line at the {@link ZplBarcode39#barcodeTxt}.
	 */
	protected BarcodeTxt barcodeTxt = BarcodeTxt.YES;

	/**
	 * Prints linear (one-dimensional) bar code.
	 *
	 * @param x          Position in the x axis
	 * @param y          Position in the y axis
	 * @param text       Data to be encoded
	 */
	public ZplBarcode39(int x, int y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	/**
	 * @return {@link ZplBarcode39#barcodeTxt}.
	 */
	public BarcodeTxt getBarcodeTxt() {
		return barcodeTxt;
	}

	/**
	 * Prints interpretation line at the {@link ZplBarcode39#barcodeTxt}. By default is set to YES.
	 *
	 * @param barcodeTxt List of print {@link ZplBarcode39.BarcodeTxt} available
	 * @return {@link ZplBarcode39}
	 */
	public ZplBarcode39 setBarcodeTxt(BarcodeTxt barcodeTxt) {
		this.barcodeTxt = barcodeTxt;
		return this;
	}

	/**
	 * @return {@link ZplBarcode39#rotation}.
	 */
	public Rotation getRotation() {
		return rotation;
	}

	/**
	 * Bar code will be drawn at the designated print {@link ZplBarcode39#rotation}. By default is set to NORMAL.
	 *
	 * @param rotation List of print {@link ZplBarcode39.Rotation} available
	 * @return {@link ZplBarcode39}
	 */
	public ZplBarcode39 setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	/**
	 * Sets the size of the barcode in dots {@link ZplBarcode39#width} and {@link ZplBarcode39#height}
	 *
	 * @param width  Relative width, measured in dots
	 * @param height Height of bars, in dots
	 * @return {@link ZplBarcode39}
	 */
	public ZplBarcode39 setBarCodeSize(int width, int height) {
		// The height is emitted as the third ^BY parameter, after the wide bar ratio, and in ^B3.
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * @return {@link ZplBarcode39#wideBarRatio}.
	 */
	public int getWideBarRatio() {
		return wideBarRatio;
	}

	/**
	 * Sets the wide bar to narrow bar width ratio {@link ZplBarcode39#wideBarRatio}. By default is set to 1.
	 *
	 * @param wideBarRatio {@link ZplBarcode39#wideBarRatio}
	 * @return {@link ZplBarcode39}
	 */
	public ZplBarcode39 setWideBarRatio(int wideBarRatio) {
		// No range check is done; the integer is written as the second ^BY parameter.
		this.wideBarRatio = wideBarRatio;
		return this;
	}

	@Override
	public String getZplCode() {

		// Unlike the Code 128 element, width, ratio and height all go into ^BY.
		StringBuilder zpl = new StringBuilder();

		// position
		zpl.append("^FO").append(x).append(",").append(y);

		// bar size
		zpl.append("^BY").append(width).append(",").append(this.wideBarRatio).append(",").append(this.height);

		// barcode configuration
		// orientation, Mod-43 check digit, height, print interpretation line
		zpl.append("^B3").append(this.rotation.value).append(",N,").append(this.height).append(",").append(this.barcodeTxt.value);

		// actual value
		zpl.append(fd(text));

		// The result has no ^XA or ^XZ wrapper.
		return zpl.toString();
	}
}
