/*
 * Stand-in for the engine's com.ibm.dni.msgval.MessageEditingAndValidationUserExits, written for
 * this package's build: the base class of a package's user exits. The exits that reach it are
 * unknown to the package.
 */
package com.ibm.dni.msgval;

import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.MessageConstLookup;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageEditingAndValidationUserExits {

	/** The engine's API, set when the API is created for these exits. */
	protected MessageEditingAndValidationApi api;

	/** The message constants known by name. */
	protected MessageConstLookup messageConstLookup = new MessageConstLookup();

	private String definition;
	private final Map<String, String> defaultSettings = new LinkedHashMap<String, String>();

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDefinition() {
		return definition;
	}

	/**
	 * Keeps a parser setting, which the XML parser applies when it reads a message.
	 * @param comp the parser component; this stand-in has one parser
	 * @param featureName the parser feature
	 * @param featureValue the value of the feature
	 * @throws LocException not thrown by this stand-in
	 */
	public void defaultSetting(String comp, String featureName, String featureValue) throws LocException {
		defaultSettings.put(featureName, featureValue);
	}

	/**
	 * @return each parser feature kept, to its value
	 */
	public Map<String, String> getDefaultSettings() {
		return defaultSettings;
	}

	public Result checkUser(int exitNumber, String theStringToSearch, String rulePrompt, String fullXPath, String rule,
			Hashtable<String, PassedVariable> namespaces, String extra, int flags) throws LocException {
		throw unknownExit("checkUser", exitNumber); //$NON-NLS-1$
	}

	public void checkBulkCrossFieldValidations(int exitNumber, String parentElementName, String parentXPath,
			List<ValidationError> errorReport) throws LocException {
		throw unknownExit("checkBulkCrossFieldValidations", exitNumber); //$NON-NLS-1$
	}

	public List<CodeWord> getPrompts(int exitNumber, String theStringToSearch, String extra) throws LocException {
		throw unknownExit("getPrompts", exitNumber); //$NON-NLS-1$
	}

	private static LocException unknownExit(String method, int exitNumber) {
		return new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2,
				new Object[] { method, Integer.toString(exitNumber) });
	}
}
