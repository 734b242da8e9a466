/*
 * Stand-in for the engine's com.ibm.dni.msgval.general.PassedVariable, written for this
 * package's build: holds a value passed to the user exits.
 */
package com.ibm.dni.msgval.general;

public class PassedVariable {

	private final Object value;

	public PassedVariable(Object value) {
		this.value = value;
	}
}
