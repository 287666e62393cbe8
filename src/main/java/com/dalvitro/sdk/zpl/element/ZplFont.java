package com.dalvitro.sdk.zpl.element;

/**
 * A printer font with its character width and height, in dots.
 */
public class ZplFont {

	/**
	 * The font name written after ^A.
	 */
	public static enum Type {
		/**
		 * An enum constant cannot be named 0, so _0 writes "0".
		 */
		_0("0"), A("A"), B("B"), C("C"), D("D"), E("E"), F("F"), G("G"), H("H"), I("I"), J("J"),
		K("K"), L("L"), M("M"), N("N"), O("O"), P("P"), Q("Q"), R("R"), S("S"), T("T"), U("U"),
		V("V"), W("W"), X("X"), Y("Y"), Z("Z");

		public final String value;

		private Type(String value) {
			this.value = value;
		}
	}

	public final Type type;
	public final int width;
	public final int height;

	public ZplFont(Type type, int width, int height) {
		this.type = type;
		this.width = width;
		this.height = height;
	}

	/**
	 * A square font: width and height are both size.
	 */
	public ZplFont(Type type, int size) {
		this(type, size, size);
	}
}
