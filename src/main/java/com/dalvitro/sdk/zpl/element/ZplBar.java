package com.dalvitro.sdk.zpl.element;

/**
 * Creates a simple straight horizontal line, having the width, height and depth given.
 */
public class ZplBar extends ZplRectangle {

	/**
	 * The rectangle's height is fixed at 1, so "line" sets the border thickness passed to
	 * ZplRectangle, not the bar height.
	 */
	public ZplBar(int x, int y, int w, int line) {
		super(x, y, w, 1, line);
	}

	public ZplBar(int x, int y, int w) {
		// A one-dot thickness is used when none is given.
		this(x, y, w, 1);
	}

}
