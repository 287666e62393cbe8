package com.dalvitro.sdk.zpl.element;

/**
 * This format is a very compact solution for applications that require storage of larger
 * amounts of character data than standard bar codes can accommodate.
 * <p>
 * The QR Code, available in many models and sizes, allows for a capacity of
 * 7089 characters for numeric only or to 4296 alphanumeric characters.
 */
public class ZplQrCode extends ZplField {

	/**
	 * These are the required input modes:
	 * <p>
	 *     <i>Normal</i> – if the data starts with one of the following characters: A, M, N, Q, or a,
	 *     the first character will be interpreted as an Input Mode Indicator.
	 *     <p>
	 *         <ol start="1">
	 *       		<li>Alphanumeric Mode  - Accepts upper case letters, numeric characters and the following
	 *       			symbols: <b>space $ % * + - . /</b></li>
	 *       		<li>Manual Mode - Accepts all printable ASCII characters.</li>
	 *       		<li>Numeric Mode  (Uses auto-data input if no Input Mode Indicator)- Accepts only numeric data.</li>
	 *       		<li>Binary Mode - Accepts 1 Byte value 0-255.</li>
	 *       		<li>Kanji (Double-byte Shift-JIS) Mode - Accepts values from 0x0-0x9FFC and 0xE040-0xEBBF.</li>
	 *     		</ol>
	 *     </p>
	 * </p>
	 * <p>
	 *     <i>Auto Data Input</i> - QR Code is intelligent enough to select the most compact mode. When the field data
	 *     begins with a lower case letter but is not preceded with <b>x,W,F,M</b>, automatic data input is used.<br>
	 * </p>
	 *
	 */
	protected String characterMode = "A";

	/**
	 * Defines the desired <b>Model</b> number of the bar code.
	 * <ul>
	 *   <li>1 = (Original) This bar code version is the traditional version and is a
	 *   smaller bar code that results when encoding <b>numeric data</b>.</li>
	 *   <li>2 = (Enhanced) This bar code version is highly recommended over
	 *   Model 1. It is the model number specified in the specifications and allows
	 *   you to use additional functionality</li>
	 * </ul>
	 */
	protected Model model = Model._2;

	/**
	 * Selects the <b>desired Error Correction Level</b>. They are required for symbol robustness. There
	 * are four levels available. The default value is <b>"M"</b>
	 */
	protected ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.M;

	/**
	 * QR Codes have Error Correction which are required for symbol robustness ({@link ErrorCorrectionLevel}).
	 */
	public static enum ErrorCorrectionLevel {
		/**
		 * ~30% Error Correction Coding ( Low capacity)
		 */
		H("H"),
		/**
		 * ~25% Error Correction Coding
		 */
		Q("Q"),
		/**
		 * ~15% Error Correction Coding
		 */
		M("M"),
		/**
		 * ~7% Error Correction Coding
		 */
		L("L");

		/**
		 * The letter is written as the first character of the field data, ahead of the mode and
		 * the comma.
		 */
		public final String value;

		private ErrorCorrectionLevel(String value) {
			this.value = value;
		}

	}

	/**
	 * <ul>
	 *   <li>1 = (Original) This bar code version is the traditional version and is a
	 *   smaller bar code that results when encoding <b>numeric data</b>.</li>
	 *   <li>2 = (Enhanced) This bar code version is highly recommended over
	 *   Model 1. It is the model number specified in the specifications and allows
	 *   you to use additional functionality</li>
	 * </ul>
	 */
	public static enum Model {

		/**
		 * The stored value is the ASCII code of the model digit: 49 is '1' and 50 is '2'. It is
		 * cast back to char when written, so changing it to 1 or 2 would emit a control character.
		 */
		_1(49),
		_2(50),
		;

		/**
		 * This field is public and not final, so any caller can change the value written for every
		 * later label.
		 */
		public byte value;

		private Model(int val) {
			this.value = (byte) val;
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
	 * Magnification factor of the QR Code symbol. Default value set to four.
	 */
	protected int size = 4;

	/**
	 * Generates a two-dimensional matrix symbology.
	 *
	 * @param x          Position in the x axis
	 * @param y          Position in the y axis
	 * @param text       Data to be encoded
	 */
	public ZplQrCode(int x, int y, String text) {
		// The text is not checked, so null fails later in formatField() or prints as "null" in raw
		// mode.
		this.x = x;
		this.y = y;
		this.text = text;
	}

	/**
	 * @return {@link ZplQrCode#model}.
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * Defines the desired <b>Model</b> number of the bar code. By default is set to Model._2
	 *
	 * @param model list of {@link ZplQrCode.Model}  available
	 * @return {@link ZplQrCode}
	 */
	public ZplQrCode setModel(Model model) {
		this.model = model;
		return this;
	}

	/**
	 * @return {@link ZplQrCode#errorCorrectionLevel}.
	 */
	public ErrorCorrectionLevel getErrorCorrectionLevel() {
		return errorCorrectionLevel;
	}

	/**
	 * Set the {@link ErrorCorrectionLevel} code needed, ({@link ZplQrCode#errorCorrectionLevel}).
	 * By default is set to ErrorCorrectionLevel.M
	 *
	 * @param errorCorrectionLevel List of {@link ZplQrCode.ErrorCorrectionLevel}  available
	 * @return {@link ZplQrCode}
	 */
	public ZplQrCode setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
		this.errorCorrectionLevel = errorCorrectionLevel;
		return this;
	}

	/**
	 * @return {@link ZplQrCode#size}.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Sets the magnification factor of the QR Code symbol.
	 *
	 * @param size {@link ZplQrCode#size}.
	 * @return {@link ZplQrCode}
	 */
	public ZplQrCode setSize(int size) {
		// No range check is done; the value is written as the third ^BQ parameter.
		this.size = size;
		return this;
	}

	@Override
	public String getZplCode() {

		// Output is ^FO, then ^BQ with orientation fixed to N, then field data that begins with
		// the error correction letter and the character mode.
		StringBuilder zpl = new StringBuilder();

		// position
		zpl.append("^FO").append(x).append(",").append(y);

		// model and size; the model value is the ASCII code of its digit
		zpl.append("^BQN,").append((char) model.value).append(",").append(size);

		// text
		if (autoFormatHex) {
			/* this character tells the application to perform the actual hexadecimal conversion
			 * control character:
			 * 	H: The control characters specified in field data and the character mode indicator
			 * 		are encoded in hexadecimal values.
			 */
			zpl.append("^FH\\^FD").append(errorCorrectionLevel.value).append(this.characterMode).append(",")
					.append(formatField(text)).append("^FS");
		} else {
			// Raw data with a caret or tilde would end or alter the field.
			zpl.append("^FD").append(errorCorrectionLevel.value).append(characterMode).append(",").append(text).append("^FS");
		}

		return zpl.toString();
	}
}
