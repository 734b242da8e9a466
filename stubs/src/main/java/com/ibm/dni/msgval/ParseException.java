/*
 * Stand-in for the engine's com.ibm.dni.msgval.ParseException, written for this package's build:
 * a message that could not be read.
 */
package com.ibm.dni.msgval;

import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

public class ParseException extends LocException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param messageConst the reason, a message constant without arguments
	 * @param position where in the message reading stopped; not read by this stand-in
	 */
	public ParseException(MessageConst messageConst, int position) {
		super(messageConst, new Object[0]);
	}
}
