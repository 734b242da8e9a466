/*
 * Stand-in for the engine's com.ibm.dni.msgval.check.Result, written for this package's build:
 * the result of a check, carrying a validation error where it failed.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.ValidationError;
import com.ibm.dnp.nlsutil.MessageConst;

public class Result {

	private final ValidationError validationError;

	/** A check that passed. */
	public Result(String rulePrompt, String xpath) {
		this.validationError = null;
	}

	/** A check that failed, reported under the rule prompt as its rule name. */
	public Result(String rulePrompt, String xpath, MessageConst messageConst, Object[] arguments) {
		this.validationError = new ValidationError(messageConst, arguments, xpath, rulePrompt);
	}

	/**
	 * @return the error, or null where the check passed
	 */
	public ValidationError getValidationError() {
		return validationError;
	}
}
