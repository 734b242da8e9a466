package com.ibm.dni.msgval.swiftFunds40;

import com.ibm.dnp.nlsutil.MessageCode;
import com.ibm.dnp.nlsutil.MessageConst;

/** 
 * Message codes and message constants for the SWIFT Funds validation messages,
 * backed by the {@link #BUNDLE_NAME} resource bundle.
 */
public final class SwiftValidationMessages {
 
	private SwiftValidationMessages(){}

	private static final String COPYRIGHT =
      "\n" //$NON-NLS-1$
      + " Licensed materials - Property of Example Corp\n" //$NON-NLS-1$
	  + "\n" //$NON-NLS-1$
	  + " 5655-FIN\n" //$NON-NLS-1$
	  + " 5724-D96\n"	//$NON-NLS-1$
	  + "\n" //$NON-NLS-1$
	  + " (C) Copyright Example Corp. 2002, 2011  All Rights Reserved.\n" //$NON-NLS-1$
	  + "\n" //$NON-NLS-1$
      + " US Government Users Restricted Rights - Use, duplication\n" //$NON-NLS-1$
      + " or disclosure restricted by GSA ADP Schedule Contract\n" //$NON-NLS-1$
      + " with Example Corp.\n" //$NON-NLS-1$
      ;

	/**
	 *  Name of this resource bundle
	 */
	public static final String BUNDLE_NAME = 
		"com.ibm.dni.msgval.swiftFunds40.nls.SwiftValidationMessages"; //$NON-NLS-1$
		
	private static final ClassLoader CLASS_LOADER =
          SwiftValidationMessages.class.getClassLoader();
	
	/**
	 * Invalid reference message type.
	 */
	public static final MessageCode DNIY6000E = new MessageCode(
		"DNIY6000E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6000E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Currency must be the same value as another currency amount.
	 */
	public static final MessageCode DNIY6001E = new MessageCode(
		"DNIY6001E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6001E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must be present in none or all occurrrences.
	 */
	public static final MessageCode DNIY6002E = new MessageCode(
		"DNIY6002E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6002E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must be present in all occurrences when absent.
	 */
	public static final MessageCode DNIY6003E = new MessageCode(
		"DNIY6003E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6003E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must appear in all occurrences when present in one occurrence.
	 */
	public static final MessageCode DNIY6004E = new MessageCode(
		"DNIY6004E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6004E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element only allowed unless is child element.
	 */
	public static final MessageCode DNIY6005E = new MessageCode(
		"DNIY6005E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6005E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must be absent when currencies are different.
	 */
	public static final MessageCode DNIY6006E = new MessageCode(
		"DNIY6006E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6006E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must have value for child.
	 */
	public static final MessageCode DNIY6007E = new MessageCode(
		"DNIY6007E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6007E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must be present when two other conditions hold.
	 */
	public static final MessageCode DNIY6008E = new MessageCode(
		"DNIY6008E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6008E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element must be present when two other conditions hold.
	 */
	public static final MessageCode DNIY6009E = new MessageCode(
		"DNIY6009E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6009E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Address rule violated.
	 */
	public static final MessageCode DNIY6010E = new MessageCode(
		"DNIY6010E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6010E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * At least one child must equal.
	 */
	public static final MessageCode DNIY6011E = new MessageCode(
		"DNIY6011E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6011E",	CLASS_LOADER, false, null); //$NON-NLS-1$

	/**
	 * Invalid Phone Number values.
	 */
	public static final MessageCode DNIY6014E = new MessageCode(
		"DNIY6014E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6014E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * All children must have a value.
	 */
	public static final MessageCode DNIY6015E = new MessageCode(
		"DNIY6015E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6015E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Element child cannot repeat when parent repeats.
	 */
	public static final MessageCode DNIY6016E = new MessageCode(
		"DNIY6016E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6016E",	CLASS_LOADER, false, null); //$NON-NLS-1$
	
	/**
	 * Currency must be the same value as another currency amount in the same parent block.
	 */
	public static final MessageCode DNIY6017E = new MessageCode(
		"DNIY6017E", //$NON-NLS-1$
		BUNDLE_NAME, "DNIY6017E",	CLASS_LOADER, false, null);
	
	/* *********************************************************/	
	/* Validation Errors                                       */
	/* *********************************************************/	
	
	/**
	 * Invalid reference message type.
	 */
	public static final MessageConst ERROR_FUNDS40_INVALID_REFERENCE_MESSAGENAME_3 = 
		new MessageConst(DNIY6000E,null,"ERROR_FUNDS40_INVALID_REFERENCE_MESSAGENAME_3");
	
	/**
	 * Currency must be the same value as another currency amount.
	 */
	public static final MessageConst ERROR_FUNDS40_CURRENCY_MUST_BE_THE_SAME_2 = 
		new MessageConst(DNIY6001E,null,"ERROR_FUNDS40_CURRENCY_MUST_BE_THE_SAME_2");
	
	/**
	 * Element must be present in none or all occurrrences.
	 */
	public static final MessageConst ERROR_FUNDS40_MUST_BE_PRESENT_IN_NONE_OR_ALL_OCCURRENCES_3 = 
		new MessageConst(DNIY6002E,null,"ERROR_FUNDS40_MUST_BE_PRESENT_IN_NONE_OR_ALL_OCCURRENCES_3");
	
	/**
	 * Element must be present in all occurrences when absent.
	 */
	public static final MessageConst ERROR_FUNDS40_IN_ALL_WHEN_ABSENT_4 = 
		new MessageConst(DNIY6003E,null,"ERROR_FUNDS40_IN_ALL_WHEN_ABSENT_4");
	
	/**
	 * Element must appear in all occurrences when present in one occurrence.
	 */
	public static final MessageConst ERROR_FUNDS40_IN_ALL_OCCURRENCES_WHEN_IN_ONE_OCCURRENCE_3 = 
		new MessageConst(DNIY6004E,null,"ERROR_FUNDS40_IN_ALL_OCCURRENCES_WHEN_IN_ONE_OCCURRENCE_3");
	
	/**
	 * Element only allowed unless is child element.
	 */
	public static final MessageConst ERROR_FUNDS40_ONLY_ALLOWED_UNLESS_IS_3 = 
		new MessageConst(DNIY6005E,null,"ERROR_FUNDS40_ONLY_ALLOWED_UNLESS_IS_3");
	
	/**
	 * Element must be absent when currencies are different.
	 */
	public static final MessageConst ERROR_FUNDS40_MUST_BE_ABSENT_WHEN_CURRENCIES_DIFFERENT_2 = 
		new MessageConst(DNIY6006E,null,"ERROR_FUNDS40_MUST_BE_ABSENT_WHEN_CURRENCIES_DIFFERENT_2");
	
	/**
	 * Element must have value for child.
	 */
	public static final MessageConst ERROR_FUNDS40_CHILD_WITH_VALUE_2 = 
		new MessageConst(DNIY6007E,null,"ERROR_FUNDS40_CHILD_WITH_VALUE_2");
	
	/**
	 * Element must be present when two other conditions hold.
	 */
	public static final MessageConst ERROR_FUNDS40_MUST_BE_PRESENT_WHEN_IS_AND_IS_5 = 
		new MessageConst(DNIY6008E,null,"ERROR_FUNDS40_MUST_BE_PRESENT_WHEN_IS_AND_IS_5");
	
	/**
	 * Element must be present when two other conditions hold.
	 */
	public static final MessageConst ERROR_FUNDS40_MUST_BE_PRESENT_WHEN_IS_AND_IS_7 = 
		new MessageConst(DNIY6009E,null,"ERROR_FUNDS40_MUST_BE_PRESENT_WHEN_IS_AND_IS_7");
	
	/**
	 * Address rule violated.
	 */
	public static final MessageConst ERROR_FUNDS40_ADDRESS_RULE_1 = 
		new MessageConst(DNIY6010E,null,"ERROR_FUNDS40_ADDRESS_RULE_1");
	
	/**
	 * At least one child must equal.
	 */
	public static final MessageConst ERROR_FUNDS40_AT_LEAST_ONE_CHILD_MUST_EQUAL_3 = 
		new MessageConst(DNIY6011E,null,"ERROR_FUNDS40_AT_LEAST_ONE_CHILD_MUST_EQUAL_3");

	/**
	 * Invalid Phone Number values.
	 */
	public static final MessageConst ERROR_FUNDS40_INVALID_PHONE_NUMBER_1 = 
		new MessageConst(DNIY6014E,null,"ERROR_FUNDS40_INVALID_PHONE_NUMBER_1"); 
	
	/**
	 * All children must have a value.
	 */
	public static final MessageConst ERROR_FUNDS40_ALL_CHIDLREN_MUST_HAVE_VALUE_3 = 
		new MessageConst(DNIY6015E,null,"ERROR_FUNDS40_ALL_CHIDLREN_MUST_HAVE_VALUE_3");
	
	/**
	 * Element child cannot repeat when parent repeats.
	 */
	public static final MessageConst ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2 = 
		new MessageConst(DNIY6016E,null,"ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2");
	
	/**
	 * Currency must be the same value as another currency amount in the same parent block.
	 */
	public static final MessageConst ERROR_FUNDS40_CURRENCY_MUST_BE_THE_SAME_3 = 
		new MessageConst(DNIY6017E,null,"ERROR_FUNDS40_CURRENCY_MUST_BE_THE_SAME_3");
	
}
