/*
 * Stand-in for the engine's com.ibm.dni.msgval.cc.GetCountryCode, written for this package's
 * build: the ISO 3166 country codes that java.util.Locale knows.
 */
package com.ibm.dni.msgval.cc;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.codeword.CodeWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public final class GetCountryCode {

	private GetCountryCode() {}

	/**
	 * @return the country codes, sorted by code
	 */
	public static List<CodeWord> getPrompts(MessageEditingAndValidationApi api) {
		List<CodeWord> prompts = new ArrayList<CodeWord>();
		for (String country : new TreeSet<String>(Arrays.asList(Locale.getISOCountries()))) {
			prompts.add(new CodeWord(country, new Locale("", country).getDisplayCountry(Locale.ENGLISH))); //$NON-NLS-1$
		}
		return prompts;
	}
}
