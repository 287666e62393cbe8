package com.dalvitro.sdk.zpl.element;

/**
 * Draws a box with the border thickness given; a box as thick as it is high is a filled bar.
 */
public class ZplRectangle extends ZplElement {

	protected final int x;
	protected final int y;
	protected final int width;
	protected final int height;
	protected final int thickness;

	public ZplRectangle(int x, int y, int width, int height, int thickness) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.thickness = thickness;
	}

	@Override
	public String getZplCode() {
		StringBuilder zpl = new StringBuilder();
		// ^FO sets the top-left origin and ^FS ends the field. Values are written as given,
		// without bounds checks.
		zpl.append("^FO").append(x).append(",").append(y);
		// width, height, border thickness
		zpl.append("^GB").append(width).append(",").append(height).append(",").append(thickness);
		zpl.append("^FS");
		return zpl.toString();
	}
}
