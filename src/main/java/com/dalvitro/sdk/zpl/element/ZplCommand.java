package com.dalvitro.sdk.zpl.element;

/**
 * Allows to send a plain ZPL command.
 *
 * Can be used to send ZPL commands created by external code, allows us to reuse it on this library.
 */
public class ZplCommand extends ZplElement {

	public final String command;

	/**
	 * Allows to send a plain ZPL command.
	 * @param command  Full command, including prefix and suffix.
	 */
	public ZplCommand(String command) {
		// The string is kept as given; no escaping or validation is applied.
		this.command = command;
	}

	@Override
	public String getZplCode() throws Exception {
		// The stored command is returned unchanged, so the caller owns its correctness.
		return command;
	}

}
