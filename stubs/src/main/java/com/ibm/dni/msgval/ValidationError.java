/*
 * Stand-in for the engine's com.ibm.dni.msgval.ValidationError, written for this package's build:
 * one error found while validating a message.
 */
package com.ibm.dni.msgval;

import com.ibm.dnp.nlsutil.MessageConst;

import java.text.MessageFormat;

public class ValidationError {

	private final MessageConst messageConst;
	private final Object[] arguments;
	private String ruleName;

	/**
	 * @param messageConst the error
	 * @param arguments the arguments of its text; kept as given, so that the user exits can tidy them in place
	 * @param xpath where the error is; not read by this stand-in
	 * @param ruleName the rule that found it
	 */
	public ValidationError(MessageConst messageConst, Object[] arguments, String xpath, String ruleName) {
		this.messageConst = messageConst;
		this.arguments = arguments;
		this.ruleName = ruleName;
	}

	public MessageConst getMessageConst() {
		return messageConst;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * @return the error's text formatted with its arguments
	 */
	public String getMessage() {
		return MessageFormat.format(messageConst.getMessageCode(null).msg(), arguments);
	}
}
