/*
 * Stand-in for the engine's com.ibm.dni.msgval.currency.GetCurrency, written for this package's
 * build: the ISO 4217 currencies that java.util.Currency knows.
 */
package com.ibm.dni.msgval.currency;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.codeword.CodeWord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class GetCurrency {

	private GetCurrency() {}

	/**
	 * @return the currencies, sorted by code
	 */
	public static List<CodeWord> getPrompts(MessageEditingAndValidationApi api, String theStringToSearch) {
		List<CodeWord> prompts = new ArrayList<CodeWord>();
		for (Currency currency : Currency.getAvailableCurrencies()) {
			prompts.add(new CodeWord(currency.getCurrencyCode(), currency.getDisplayName(Locale.ENGLISH)));
		}
		prompts.sort(Comparator.comparing(CodeWord::getCode));
		return prompts;
	}
}
