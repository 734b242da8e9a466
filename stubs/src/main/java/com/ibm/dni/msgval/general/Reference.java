/*
 * Stand-in for the engine's com.ibm.dni.msgval.general.Reference, written for this package's
 * build: the one helper for paths that the package calls.
 */
package com.ibm.dni.msgval.general;

import java.util.Hashtable;
import java.util.regex.Pattern;

public final class Reference {

	private Reference() {}

	/**
	 * @param argument an error argument, usually a path
	 * @param namespaces each declared namespace prefix, to its URI
	 * @return the argument without the declared prefixes that begin its steps
	 */
	public static String removePrefixFromArgument(String argument, Hashtable<String, PassedVariable> namespaces) {
		for (String prefix : namespaces.keySet()) {
			argument = argument.replaceAll("(^|/)" + Pattern.quote(prefix) + ":", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return argument;
	}
}
