/*
 * Holds the Rotation values shared by the elements and the one method that Tspl.write calls to get
 * each element's command line.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;

public abstract class TsplCommand {
	
	public enum Rotation {
		_0(0), _90(90), _180(180), _270(270);
		public int value;
		Rotation(int value) {
			this.value = value;
		}
	};
	
	public abstract String getTsplCommand() throws IOException ;

}
