/*
 * Builds one TEXT command that places a string at a position, with a font, rotation and x and y
 * multipliers. The long constructor and setFont override the defaults. getTsplCommand writes every
 * field in order, with both font and content quoted.
 */
package com.dalvitro.sdk.tspl.elements;

import com.dalvitro.sdk.tspl.Tspl;

import java.io.IOException;

public class TsplText extends TsplCommand {
	
	protected final int x;
	protected final int y;
	protected final String content;
	
	protected Rotation rotation = Rotation._0;
	/**
	 * These defaults are the D.FNT font, 1x scaling and no rotation, as used by the three-argument
	 * constructor.
	 */
	protected String font = "D.FNT";
	protected int xMultiplication = 1;
	protected int yMultiplication = 1;
	
	public TsplText(int x, int y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
	}
	
	public TsplText(int x, int y, String font, Rotation rotation, int xMultiplication, int yMultiplication, String content) {
		// Delegates so that position and content are set in one place and only the remaining
		// fields are overwritten.
		this(x, y, content);
		this.font = font;
		this.rotation = rotation;
		this.xMultiplication = xMultiplication;
		this.yMultiplication = yMultiplication;
	}
	
	public String getFont() {
		return font;
	}
	
	/**
	 * Takes the font and both multipliers in one call, since there are no separate multiplier
	 * setters.
	 */
	public TsplText setFont(String font, int xMultiplication, int yMultiplication) {
		this.font = font;
		this.xMultiplication = xMultiplication;
		this.yMultiplication = yMultiplication;
		return this;
	}
	
	public int getxMultiplication() {
		return xMultiplication;
	}
	public int getyMultiplication() {
		return yMultiplication;
	}
	
	public Rotation getRotation() {
		return rotation;
	}
	public TsplText setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}
	/**
	 * new TsplText(0, 0, "x") gives TEXT 0, 0, "D.FNT", 0, 1, 1, "x". Font and content both pass
	 * through Tspl.escape, so neither may be null.
	 */
	public String getTsplCommand() throws IOException {
		return new StringBuilder()
		.append("TEXT ").append(x).append(", ").append(y)
		.append(", ").append("\"").append(Tspl.escape(font)).append("\"")
		.append(", ").append(rotation.value)
		.append(", ").append(xMultiplication)
		.append(", ").append(yMultiplication)
		.append(", ").append("\"").append(Tspl.escape(content)).append("\"")			
		.toString();
	}	
}
