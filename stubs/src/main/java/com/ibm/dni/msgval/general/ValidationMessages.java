/*
 * Stand-in for the engine's com.ibm.dni.msgval.general.ValidationMessages, written for this
 * package's build: the engine's message constants that the package uses, backed by the
 * BUNDLE_NAME resource bundle.
 */
package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.MessageCode;
import com.ibm.dnp.nlsutil.MessageConst;

public final class ValidationMessages {

	private ValidationMessages() {}

	/** Name of this resource bundle */
	public static final String BUNDLE_NAME = "com.ibm.dni.msgval.general.nls.ValidationMessages"; //$NON-NLS-1$

	private static final ClassLoader CLASS_LOADER = ValidationMessages.class.getClassLoader();

	public static final MessageConst ERROR_MESSAGE_NOT_DETERMINED_0 = messageConst("DNIV0001E", "ERROR_MESSAGE_NOT_DETERMINED_0"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_UNKNOWN_PARSER_1 = messageConst("DNIV0002E", "ERROR_UNKNOWN_PARSER_1"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_UNKNOWN_USER_EXIT_NUMBER_2 = messageConst("DNIV0003E", "ERROR_UNKNOWN_USER_EXIT_NUMBER_2"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_PROGRAMMING_ERROR_1 = messageConst("DNIV0004E", "ERROR_PROGRAMMING_ERROR_1"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_TWO_ELEMENTS_COMPARE_2 = messageConst("DNIV0005E", "ERROR_TWO_ELEMENTS_COMPARE_2"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_LITERAL_3 = messageConst("DNIV0006E", "ERROR_LITERAL_3"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final MessageConst ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2 = messageConst("DNIV0007E", "ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2"); //$NON-NLS-1$ //$NON-NLS-2$

	private static MessageConst messageConst(String code, String name) {
		return new MessageConst(new MessageCode(code, BUNDLE_NAME, code, CLASS_LOADER, false, null), null, name);
	}
}
