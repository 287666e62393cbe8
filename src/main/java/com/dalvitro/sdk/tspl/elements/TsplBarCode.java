/*
 * Builds one BARCODE command line from a position, content and optional settings. The constructor
 * fixes position and content, and the fluent setters return this so settings can be chained.
 * getTsplCommand joins every field in a fixed order for Tspl.write to send.
 */
package com.dalvitro.sdk.tspl.elements;

import com.dalvitro.sdk.tspl.Tspl;

import java.io.IOException;

public class TsplBarCode extends TsplCommand {
	
	/**
	 * Each constant carries the symbology name that is written in quotes into the command. The
	 * leading underscore only makes names such as 128 valid identifiers.
	 */
	public enum Type {
		_128("128"), 
		_128M("128M"), 
		_EAN128("EAN128"), 
		_EAN128M("EAN128M"), 
		_25("25"), 
		_25C("25C"), 
		_25S("25S"), 
		_25I("25I"), 
		_39("39"), 
		_39C("39C"), 
		_39S("39S"), 
		_EAN13("EAN13"), 
		_EAN13_2("EAN13+2"), 
		_EAN13_5("EAN13+5"), 
		_EAN8("EAN8"), 
		_EAN8_2("EAN8+2"), 
		_EAN8_5("EAN8+5"), 
		_CODA("CODA"), 
		_POST("POST"), 
		_UPCA("UPCA"), 
		_UPCA_2("UPCA+2"), 
		_UPCA_5("UPCA+5"), 
		_UPCE("UPCE"), 
		_UPCE_2("UPCE+2"), 
		_UPCE_5("UPCE+5"), 
		_CPOST("CPOST"), 
		_MSI("MSI"), 
		_MSIC("MSIC"), 
		_PLESSEY("PLESSEY"), 
		_ITF14("ITF14"), 
		_EAN14("EAN14"), 
		_11("11"), 
		_TELEPEN("TELEPEN"), 
		_TELEPENN("TELEPENN"), 
		_PLANET("PLANET"), 
		_CODE49("CODE49"), 
		_DPI("DPI"), 
		_DPL("DPL"); 
		public String value; 
		Type(String value){ this.value = value; }
	};
	
	/**
	 * value is the number written into the human-readable field, from 0 for OFF to 3 for RIGHT.
	 */
	public enum HumanReadable {
		OFF(0),
		LEFT(1),
		CENTER(2),
		RIGHT(3);
		public byte value;
		HumanReadable(int val){
			this.value = (byte)val;
		}
	};
	
	protected final int x;
	protected final int y;
	
	protected final String content;
	
	/**
	 * These are the defaults when no setter is called: 128M, height 36, centred text, no rotation,
	 * narrow 2 and wide 4.
	 */
	protected Type type = Type._128M;
	protected int height = 36;
	protected HumanReadable humanReadable = HumanReadable.CENTER;
	protected Rotation rotation = Rotation._0;
	protected int narrow = 2;
	protected int wide = 4;
	
	public TsplBarCode(int x, int y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
	}
	
	public Type getType() {
		return type;
	}

	public TsplBarCode setType(Type type) {
		this.type = type;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public TsplBarCode setHeight(int height) {
		this.height = height;
		return this;
	}

	public HumanReadable getHumanReadable() {
		return humanReadable;
	}

	public TsplBarCode setHumanReadable(HumanReadable humanReadable) {
		this.humanReadable = humanReadable;
		return this;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public TsplBarCode setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public int getNarrow() {
		return narrow;
	}

	public TsplBarCode setNarrow(int narrow) {
		this.narrow = narrow;
		return this;
	}

	public int getWide() {
		return wide;
	}

	public TsplBarCode setWide(int wide) {
		this.wide = wide;
		return this;
	}

	/**
	 * humanReadable.value is a byte and is appended as its number. With defaults, new
	 * TsplBarCode(10, 20, "AB") gives BARCODE 10,20 ,"128M" ,36 ,2 ,0 ,2 ,4 ,"AB". A null content
	 * throws in Tspl.escape, and a null enum setting fails when .value is read.
	 */
	public String getTsplCommand() throws IOException {
		return new StringBuilder()
		.append("BARCODE ").append(x).append(",").append(y)
		.append(" ,\"").append(type.value).append("\"")
		.append(" ,").append(height)
		.append(" ,").append(humanReadable.value)
		.append(" ,").append(rotation.value)
		.append(" ,").append(narrow)
		.append(" ,").append(wide)
		.append(" ,\"").append(Tspl.escape(content)).append("\"")			
		.toString();
	}	
}
