/*
 * Stand-in for the engine's com.ibm.dnp.nlsutil.MessageCode, written for this package's build:
 * a message code whose text is read from a ResourceBundle.
 */
package com.ibm.dnp.nlsutil;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessageCode {

	private final String bundleName;
	private final String key;
	private final ClassLoader classLoader;

	/**
	 * @param code the message code, such as DNIY6000E
	 * @param bundleName the base name of the bundle that holds the text
	 * @param key the key of the text in the bundle
	 * @param classLoader the class loader that loads the bundle
	 * @param flag not read by this stand-in
	 * @param detail not read by this stand-in
	 */
	public MessageCode(String code, String bundleName, String key, ClassLoader classLoader, boolean flag, Object detail) {
		this.bundleName = bundleName;
		this.key = key;
		this.classLoader = classLoader;
	}

	/**
	 * @return the text for this code's key in its bundle
	 */
	public String msg() {
		return ResourceBundle.getBundle(bundleName, Locale.getDefault(), classLoader).getString(key);
	}
}
