/*
 * Stand-in for the engine's com.ibm.dni.msgval.parser.MessageEditingAndValidationParser, written
 * for this package's build: a parser that reads a message for the engine.
 */
package com.ibm.dni.msgval.parser;

import com.ibm.dnp.nlsutil.LocException;

public interface MessageEditingAndValidationParser {

	/**
	 * Reads the message.
	 * @param message the text of the message
	 * @throws LocException if the message cannot be read
	 */
	void parse(String message) throws LocException;
}
