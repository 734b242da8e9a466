/*
 * Stand-in for the engine's com.ibm.dnp.nlsutil.LocException, written for this package's build:
 * an exception whose message is the text of a message constant formatted with its arguments.
 */
package com.ibm.dnp.nlsutil;

import java.text.MessageFormat;

public class LocException extends Exception {

	private static final long serialVersionUID = 1L;

	private final MessageConst messageConst;

	public LocException(MessageConst messageConst, Object[] arguments) {
		super(MessageFormat.format(messageConst.getMessageCode(null).msg(), arguments));
		this.messageConst = messageConst;
	}

	public MessageConst getMessageConst() {
		return messageConst;
	}
}
