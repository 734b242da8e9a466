/*
 * Stand-in for the engine's com.ibm.dni.msgval.codeword.CodeWord, written for this package's
 * build: a code offered as a prompt, and its description.
 */
package com.ibm.dni.msgval.codeword;

public class CodeWord {

	private final String code;
	private final String description;

	public CodeWord(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}
}
