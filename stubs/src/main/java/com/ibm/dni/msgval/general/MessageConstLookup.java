/*
 * Stand-in for the engine's com.ibm.dni.msgval.general.MessageConstLookup, written for this
 * package's build: finds message constants by name.
 */
package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.MessageConst;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MessageConstLookup {

	private final Map<String, MessageConst> constants = new HashMap<String, MessageConst>();

	/**
	 * Registers each public static message constant of the class under its name.
	 * @param messagesClass the class that declares the constants
	 * @param flag not read by this stand-in
	 */
	public void addMessageConstants(Class<?> messagesClass, boolean flag) {
		for (Field field : messagesClass.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == MessageConst.class) {
				try {
					MessageConst messageConst = (MessageConst) field.get(null);
					constants.put(messageConst.getName(), messageConst);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * @return the constant registered under the name, or null
	 */
	public MessageConst get(String name) {
		return constants.get(name);
	}
}
