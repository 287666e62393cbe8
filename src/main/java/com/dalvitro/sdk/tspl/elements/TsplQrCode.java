/*
 * Builds one QRCODE command from a position, content and chainable settings, with each setter
 * returning this. getTsplCommand writes the fields comma-separated in a fixed order, with the
 * escaped content last, for Tspl.write to send as a line.
 */
package com.dalvitro.sdk.tspl.elements;

import com.dalvitro.sdk.tspl.Tspl;

import java.io.IOException;

public class TsplQrCode extends TsplCommand {
	
	/**
	 * value is the letter written for the error correction level.
	 */
	public enum QRErrorCorrectionLevel {
		H("H"), Q("Q"), M("M"), L("L");
		public final String value;
		QRErrorCorrectionLevel(String value){
			this.value = value;
		}
	};
	
	/**
	 * AUTO writes A and MANUAL writes M into the mode field.
	 */
	public enum QRMode {
		AUTO("A"), MANUAL("M");
		public final String value;
		QRMode(String value){
			this.value = value;
		}
	};
	
	/**
	 * The model constants write M1 or M2.
	 */
	public enum QRCodeModel {
		_1("M1"), _2("M2");
		public String value;
		QRCodeModel(String value) {
			this.value = value;
		}
	};
	
	/**
	 * The mask constants S0 to S8 are written exactly as named.
	 */
	public enum QRCodeMask {
		S0("S0"), S1("S1"), S2("S2"), S3("S3"), S4("S4"), S5("S5"), S6("S6"), S7("S7"), S8("S8");
		public String value;
		QRCodeMask(String value) {
			this.value = value;
		}
	};

	protected final int x;
	protected final int y;
	protected final String content;
	
	/**
	 * These are the defaults: level M, cell width 4, auto mode, no rotation, model M2 and mask S7.
	 */
	protected QRErrorCorrectionLevel errorCorrectionLevel = QRErrorCorrectionLevel.M;
	protected int cellWidth = 4;
	protected QRMode mode = QRMode.AUTO;
	protected Rotation rotation = Rotation._0;
	protected QRCodeModel model = QRCodeModel._2;
	protected QRCodeMask mask = QRCodeMask.S7;

	public TsplQrCode(int x, int y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
	}

	public QRErrorCorrectionLevel getErrorCorrectionLevel() {
		return errorCorrectionLevel;
	}
	public TsplQrCode setErrorCorrectionLevel(
			QRErrorCorrectionLevel errorCorrectionLevel) {
		this.errorCorrectionLevel = errorCorrectionLevel;
		return this;
	}
	public int getCellWidth() {
		return cellWidth;
	}
	public TsplQrCode setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
		return this;
	}
	public QRMode getMode() {
		return mode;
	}
	public TsplQrCode setMode(QRMode mode) {
		this.mode = mode;
		return this;
	}
	public Rotation getRotation() {
		return rotation;
	}
	public TsplQrCode setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}
	public QRCodeModel getModel() {
		return model;
	}
	public TsplQrCode setModel(QRCodeModel model) {
		this.model = model;
		return this;
	}
	public QRCodeMask getMask() {
		return mask;
	}
	public TsplQrCode setMask(QRCodeMask mask) {
		this.mask = mask;
		return this;
	}
	
	/**
	 * With defaults, new TsplQrCode(5, 5, "hi") gives QRCODE 5, 5, M, 4, A, 0, M2, S7, "hi".
	 * Quotes in the content go through Tspl.escape, and a null content throws
	 * NullPointerException.
	 */
	public String getTsplCommand() throws IOException {
		return new StringBuilder()
		.append("QRCODE ")
		.append(x).append(", ")
		.append(y).append(", ")
		.append(errorCorrectionLevel.value).append(", ")
		.append(cellWidth).append(", ")
		.append(mode.value).append(", ")
		.append(rotation.value).append(", ")
		.append(model.value).append(", ")
		.append(mask.value).append(", ")
		.append("\"").append(Tspl.escape(content)).append("\"")			
		.toString();
	}	
}
