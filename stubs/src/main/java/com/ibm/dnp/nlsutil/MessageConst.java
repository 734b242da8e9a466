/*
 * Stand-in for the engine's com.ibm.dnp.nlsutil.MessageConst, written for this package's build:
 * a named message constant and its message code.
 */
package com.ibm.dnp.nlsutil;

import java.util.Locale;

public class MessageConst {

	private final MessageCode messageCode;
	private final String name;

	/**
	 * @param messageCode the code whose text this constant reports
	 * @param detail not read by this stand-in
	 * @param name the name of the constant
	 */
	public MessageConst(MessageCode messageCode, Object detail, String name) {
		this.messageCode = messageCode;
		this.name = name;
	}

	public MessageCode getMessageCode(Locale locale) {
		return messageCode;
	}

	public String getName() {
		return name;
	}
}
