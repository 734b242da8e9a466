/*
 * Drives UserExits the way the engine drives it, and pins down each job it does: recognising a
 * message, choosing a parser, finding the definition, the bulk and single checkUser exits,
 * prompts, variables and tidying error arguments. The read helper fixes the order of calls: a new
 * UserExits, then a MessageEditingAndValidationApi built on it (its constructor sets exits.api),
 * then the parser for the tag from isPackageForMessage parses the text. The exits and api fields
 * are replaced on every read, so a test that reads twice checks only the last message.
 */
package com.ibm.dni.msgval.swiftFunds40;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.MessageConstLookup;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The jobs of the package, run the way the engine runs them: UserExits created, the API joined
 * to it, the message read through exits.getParser(tag).
 */
public class UserExitsTest {

	/**
	 * Paths carry no prefix and no index; a step without an index names every instance of that
	 * element.
	 */
	private static final String ROOT = "/Document/AcctModInstrV02";
	private static final String ACCOUNT = ROOT + "/ModfdInvstmtAcct";
	private static final String PARTIES = ROOT + "/ModfdAcctPties";
	/**
	 * Two primary owners, one with DELE and one with MODI, so an "any instance" exit and an "every
	 * instance" exit give different answers on the same value list.
	 */
	private static final String OWNERS = accountModification("<ModfdAcctPties>"
			+ "<PmryOwnr><ModScpIndctn>DELE</ModScpIndctn></PmryOwnr><PmryOwnr><ModScpIndctn>MODI</ModScpIndctn></PmryOwnr>"
			+ "</ModfdAcctPties>");
	/**
	 * An inserted postal address, which exit 3 must find somewhere below a party of an inserted
	 * ModfdAcctPties.
	 */
	private static final String ADDRESS_INSE = "<ModfdPstlAdr><ModScpIndctn>INSE</ModScpIndctn></ModfdPstlAdr>";

	/**
	 * Both fields are set only by read and are shared by the helpers below.
	 */
	private UserExits exits;
	private MessageEditingAndValidationApi api;

	/**
	 * Tests that call an exit or getVariable must read a message first, or the fields are still
	 * null.
	 */
	private void read(String xml) throws LocException {
		exits = new UserExits();
		api = new MessageEditingAndValidationApi(exits);
		// The API already exists when parse runs, as in the engine.
		exits.getParser(UserExits.isPackageForMessage(xml)).parse(xml);
	}

	/** An acmt.003.001.02 message that holds the body. */
	private static String accountModification(String body) {
		// The default namespace names acmt.003.001.02, which becomes the definition after a read.
		return "<Document xmlns=\"urn:swift:xsd:acmt.003.001.02\"><AcctModInstrV02>" + body + "</AcctModInstrV02></Document>";
	}

	/**
	 * The servicer XML is inserted as given, so the caller chooses the identification form, such
	 * as BICOrBEI, PrtryId or NmAndAdr.
	 */
	private void readServicers(String nominee, String client) throws LocException {
		read(accountModification("<ModfdInvstmtAcct><NmneeAcct><Svcr>" + nominee + "</Svcr></NmneeAcct><ClntAcct><Svcr>"
				+ client + "</Svcr></ClntAcct></ModfdInvstmtAcct>"));
	}

	/**
	 * The scope goes into the ModScpIndctn of ModfdAcctPties itself, ahead of the party elements.
	 */
	private void readParties(String scope, String parties) throws LocException {
		read(accountModification("<ModfdAcctPties><ModScpIndctn>" + scope + "</ModScpIndctn>" + parties + "</ModfdAcctPties>"));
	}

	/**
	 * Passes the arguments ValidateMessage passes: the rule prompt "UserExit"+exit, the xpath as
	 * both full path and rule, empty extra and flags 0. The Result stub names a failure by its
	 * rule prompt, which is why assertions expect rule names such as "UserExit1"; a null return
	 * means the check passed.
	 */
	private ValidationError checkUser(int exit, String parameters, String xpath) throws LocException {
		return exits.checkUser(exit, parameters, "UserExit" + exit, xpath, xpath, api.getNamespaces(), "", 0).getValidationError();
	}

	private static void assertError(ValidationError error, MessageConst expected, String ruleName, Object... arguments) {
		// assertSame compares identity, so the exit must return the registered constant itself.
		assertSame(expected, error.getMessageConst());
		assertEquals(ruleName, error.getRuleName());
		// The arguments are compared element by element, so their order and types count, for
		// example Integer.valueOf(2) rather than "2".
		assertArrayEquals(arguments, error.getArguments());
	}

	private static List<String> codes(List<CodeWord> prompts) {
		return prompts.stream().map(CodeWord::getCode).collect(Collectors.toList());
	}

	@Test
	public void recognisesAFundsMessageByItsRootAndFirstChild() {
		// The declaration, the comment, the prefix and the newline before the first child are all
		// passed over, and the tag returned is "XML_BEAUTIFIED".
		assertEquals("XML_BEAUTIFIED", UserExits.isPackageForMessage(
				"<?xml version=\"1.0\"?><!-- sent --><f:Document xmlns:f=\"urn:swift:xsd:setr.010.001.03\">\n<f:SbcptOrdrV03>"));
		// The root must be Document and its first child a known message element; a different root
		// or an unknown child name gives null.
		assertNull(UserExits.isPackageForMessage("<Envelope><SbcptOrdrV03/></Envelope>"));
		assertNull(UserExits.isPackageForMessage("<Document><SbcptOrdrV04/></Document>"));
	}

	@Test
	public void textWithNoElementLeftIsNoMessage() {
		// Text with no element at all, and a Document with no child element, both give null.
		assertNull(UserExits.isPackageForMessage("{1:F01FUNDGB2LAXXX0000000000}{4::20:REF-1-}"));
		assertNull(UserExits.isPackageForMessage("<Document xmlns=\"urn:swift:xsd:acmt.003.001.02\"/>"));
	}

	@Test
	public void handsTheFundsParserForTheXmlTagsOnly() throws LocException {
		UserExits exits = new UserExits();
		new MessageEditingAndValidationApi(exits);
		// Only the two XML tags give the funds parser; any other tag, such as "MT", throws
		// ERROR_UNKNOWN_PARSER_1.
		assertTrue(exits.getParser("XML") instanceof FundsXMLParserForW3Dom);
		assertTrue(exits.getParser("XML_BEAUTIFIED") instanceof FundsXMLParserForW3Dom);
		assertSame(ValidationMessages.ERROR_UNKNOWN_PARSER_1, assertThrows(LocException.class, () -> exits.getParser("MT")).getMessageConst());
	}

	@Test
	public void identifiesTheDefinitionFromTheDefaultOrPrefixedNamespace() throws LocException {
		read(accountModification(""));
		assertEquals("acmt.003.001.02", exits.getDefinition());
		// With the f prefix the namespace is still found, giving setr.010.001.03.
		read("<f:Document xmlns:f=\"urn:swift:xsd:setr.010.001.03\"><f:SbcptOrdrV03/></f:Document>");
		assertEquals("setr.010.001.03", exits.getDefinition());
	}

	@Test
	public void aNamespaceThatNamesNoSupportedMessageIsNotDetermined() {
		// An unsupported version (001.04) and a different URN scheme for the same message both
		// fail parsing with ERROR_MESSAGE_NOT_DETERMINED_0.
		for (String namespace : new String[] { "urn:swift:xsd:setr.010.001.04", "urn:iso:std:iso:20022:tech:xsd:setr.010.001.03" }) {
			String xml = "<Document xmlns=\"" + namespace + "\"><SbcptOrdrV03/></Document>";
			assertSame(ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0, assertThrows(ParseException.class, () -> read(xml)).getMessageConst());
		}
	}

	@Test
	public void legsMustNotRepeatWhereTheSwitchExecutionRepeats() throws LocException {
		// The first execution repeats RedLegDtls and the second repeats SbcptLegDtls, so each
		// parent should give exactly one error.
		read("<Document xmlns=\"urn:swift:xsd:setr.015.001.03\"><SwtchOrdrConfV03>"
				+ "<SwtchExctnDtls><RedLegDtls/><RedLegDtls/><SbcptLegDtls/></SwtchExctnDtls>"
				+ "<SwtchExctnDtls><RedLegDtls/><SbcptLegDtls/><SbcptLegDtls/></SwtchExctnDtls></SwtchOrdrConfV03></Document>");
		List<ValidationError> errors = new ArrayList<ValidationError>();
		exits.checkBulkCrossFieldValidations(1, "SwtchExctnDtls", "/Document/SwtchOrdrConfV03", errors);
		assertEquals(2, errors.size());
		// The first argument is the parent's indexed path and the second is the name of the
		// repeated child.
		assertError(errors.get(0), SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2,
				"MultipleSwitchExecutionRule", "/Document/SwtchOrdrConfV03/SwtchExctnDtls[1]", "RedLegDtls");
		assertError(errors.get(1), SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2,
				"MultipleSwitchExecutionRule", "/Document/SwtchOrdrConfV03/SwtchExctnDtls[2]", "SbcptLegDtls");
	}

	@Test
	public void legsOfAnOrderFollowTheOrderRuleAndMayRepeatUnderASingleParent() throws LocException {
		String order = "<SwtchOrdrDtls><SbcptLegDtls/><SbcptLegDtls/></SwtchOrdrDtls>";
		// Two parents, each repeating SbcptLegDtls, give two errors under MultipleSwitchOrderRule;
		// only the second is checked here.
		read("<Document xmlns=\"urn:swift:xsd:setr.013.001.03\"><SwtchOrdrV03>" + order + order + "</SwtchOrdrV03></Document>");
		List<ValidationError> errors = new ArrayList<ValidationError>();
		exits.checkBulkCrossFieldValidations(1, "SwtchOrdrDtls", "/Document/SwtchOrdrV03", errors);
		assertEquals(2, errors.size());
		assertError(errors.get(1), SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2,
				"MultipleSwitchOrderRule", "/Document/SwtchOrdrV03/SwtchOrdrDtls[2]", "SbcptLegDtls");
		// With a single SwtchOrdrDtls the same repeat is allowed and no error is added.
		read("<Document xmlns=\"urn:swift:xsd:setr.013.001.03\"><SwtchOrdrV03>" + order + "</SwtchOrdrV03></Document>");
		errors.clear();
		exits.checkBulkCrossFieldValidations(1, "SwtchOrdrDtls", "/Document/SwtchOrdrV03", errors);
		assertTrue(errors.isEmpty());
	}

	@Test
	public void otherExitNumbersAreUnknown() throws LocException {
		// Each of the four entry points is called with an exit number it does not handle: bulk 2,
		// checkUser 5, prompts 3, variable 1.
		read(accountModification(""));
		assertSame(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, assertThrows(LocException.class,
				() -> exits.checkBulkCrossFieldValidations(2, "SwtchOrdrDtls", ROOT, new ArrayList<ValidationError>())).getMessageConst());
		assertSame(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, assertThrows(LocException.class,
				() -> checkUser(5, "", ROOT)).getMessageConst());
		assertSame(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, assertThrows(LocException.class,
				() -> exits.getPrompts(3, "", "")).getMessageConst());
		assertSame(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, assertThrows(LocException.class,
				() -> exits.getVariable(1, ROOT, new StringBuilder("/ModfdAcctPties"))).getMessageConst());
	}

	@Test
	public void nomineeAndClientAccountsMustNotShareAServicer() throws LocException {
		readServicers("<BICOrBEI>FUNDGB2L</BICOrBEI>", "<BICOrBEI>FUNDGB2L</BICOrBEI>");
		// The arguments are the nominee path, "!=" and the client path.
		assertError(checkUser(1, "", ACCOUNT), ValidationMessages.ERROR_TWO_ELEMENTS_COMPARE_2, "UserExit1",
				ACCOUNT + "/NmneeAcct/Svcr", "!=", ACCOUNT + "/ClntAcct/Svcr");
		readServicers("<BICOrBEI>FUNDGB2L</BICOrBEI>", "<BICOrBEI>FUNDDEFF</BICOrBEI>");
		assertNull(checkUser(1, "", ACCOUNT));
	}

	@Test
	public void servicersAreComparedByProprietaryIdSchemeAndIssuer() throws LocException {
		String id = "<PrtryId><Id>4711</Id><SchmeNm>FUND</SchmeNm><Issr>%s</Issr></PrtryId>";
		// Proprietary ids equal in Id, SchmeNm and Issr fail; a different issuer passes; a BIC
		// against a proprietary id passes.
		readServicers(String.format(id, "TA"), String.format(id, "TA"));
		assertSame(ValidationMessages.ERROR_TWO_ELEMENTS_COMPARE_2, checkUser(1, "", ACCOUNT).getMessageConst());
		readServicers(String.format(id, "TA"), String.format(id, "XY"));
		assertNull(checkUser(1, "", ACCOUNT));
		readServicers("<BICOrBEI>FUNDGB2L</BICOrBEI>", String.format(id, "TA"));
		assertNull(checkUser(1, "", ACCOUNT));
	}

	@Test
	public void servicersAreComparedOnEveryAddressLine() throws LocException {
		String address = "<NmAndAdr><Nm>Fund Bank</Nm><Adr><AdrLine>Main Street 1</AdrLine><AdrLine>%s</AdrLine></Adr></NmAndAdr>";
		// Addresses differing only in the second line pass, as does a missing second line; they
		// fail only when every line matches.
		readServicers(String.format(address, "Floor 2"), String.format(address, "Floor 3"));
		assertNull(checkUser(1, "", ACCOUNT));
		readServicers("<NmAndAdr><Nm>Fund Bank</Nm><Adr><AdrLine>Main Street 1</AdrLine></Adr></NmAndAdr>", String.format(address, "Floor 2"));
		assertNull(checkUser(1, "", ACCOUNT));
		readServicers(String.format(address, "Floor 2"), String.format(address, "Floor 2"));
		assertSame(ValidationMessages.ERROR_TWO_ELEMENTS_COMPARE_2, checkUser(1, "", ACCOUNT).getMessageConst());
	}

	@Test
	public void exit2PassesWhenAnyInstanceHasOneOfTheValues() throws LocException {
		read(OWNERS);
		// The first parameter line is the path relative to the xpath and the remaining lines are
		// values; MODI on the second owner is enough to pass.
		assertNull(checkUser(2, "PmryOwnr/ModScpIndctn\nINSE\nMODI", PARTIES));
		// When no instance matches, the arguments are the full path, "=" and the first listed
		// value.
		assertError(checkUser(2, "PmryOwnr/ModScpIndctn\nINSE", PARTIES), ValidationMessages.ERROR_LITERAL_3, "UserExit2",
				PARTIES + "/PmryOwnr/ModScpIndctn", "=", "INSE");
	}

	@Test
	public void exit4PassesWhenEveryPresentInstanceHasOneOfTheValues() throws LocException {
		read(OWNERS);
		// DELE and MODI cover both owners; ScndryOwnr has no instance, so nothing fails.
		assertNull(checkUser(4, "PmryOwnr/ModScpIndctn\nDELE\nMODI", PARTIES));
		assertNull(checkUser(4, "ScndryOwnr/ModScpIndctn\nINSE", PARTIES));
		// The MODI owner is not in the list; the error again quotes the first value, DELE.
		assertError(checkUser(4, "PmryOwnr/ModScpIndctn\nDELE\nINSE", PARTIES), ValidationMessages.ERROR_LITERAL_3, "UserExit4",
				PARTIES + "/PmryOwnr/ModScpIndctn", "=", "DELE");
	}

	@Test
	public void exits2And4NeedAPathAndAValue() throws LocException {
		read(OWNERS);
		for (int exit : new int[] { 2, 4 }) {
			// A parameter text holding only a path is rejected with ERROR_PROGRAMMING_ERROR_1 by
			// both exits.
			assertSame(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, assertThrows(LocException.class,
					() -> checkUser(exit, "PmryOwnr/ModScpIndctn", PARTIES)).getMessageConst());
		}
	}

	@Test
	public void insertedPartiesNeedAnInsertedAddress() throws LocException {
		readParties("INSE", "<PmryOwnr><NodelessChoice1><IndvPrsn><ModfdPstlAdr><ModScpIndctn>DELE</ModScpIndctn></ModfdPstlAdr>"
				+ "</IndvPrsn></NodelessChoice1></PmryOwnr>");
		// The only address below the inserted party is DELE, so the rule fails with the parent
		// path as its single argument.
		assertError(checkUser(3, "", PARTIES), SwiftValidationMessages.ERROR_FUNDS40_ADDRESS_RULE_1, "UserExit3", PARTIES);
		// Scope MODI needs no inserted address, even with no party present.
		readParties("MODI", "");
		assertNull(checkUser(3, "", PARTIES));
	}

	@Test
	public void anyPartyOrOtherPartyMayHoldTheInsertedAddress() throws LocException {
		// A trustee organisation may hold the address, and so may the second OthrPty when the
		// first has empty details.
		readParties("INSE", "<Trstee><Org>" + ADDRESS_INSE + "</Org></Trstee>");
		assertNull(checkUser(3, "", PARTIES));
		readParties("INSE", "<OthrPty><OthrPtyDtls/></OthrPty><OthrPty><OthrPtyDtls><IndvPrsn>" + ADDRESS_INSE
				+ "</IndvPrsn></OthrPtyDtls></OthrPty>");
		assertNull(checkUser(3, "", PARTIES));
	}

	@Test
	public void promptsOfferCurrenciesAndCountryCodes() throws LocException {
		read(accountModification(""));
		// Exit 1 gives currencies and exit 2 gives country codes; the checks make sure the lists
		// are not mixed.
		List<String> currencies = codes(exits.getPrompts(1, "", ""));
		List<String> countries = codes(exits.getPrompts(2, "", ""));
		assertTrue(currencies.contains("EUR") && !currencies.contains("DE"));
		assertTrue(countries.contains("DE") && !countries.contains("EUR"));
	}

	@Test
	public void variableCountsInstancesFromTheDocumentRoot() throws LocException {
		read(accountModification("<ModfdAcctPties/><ModfdAcctPties/>"));
		// With an empty current xpath the absolute path counts both ModfdAcctPties, and the count
		// comes back as a String.
		assertEquals("2", exits.getVariable(3, "", new StringBuilder(PARTIES)));
		// "/" below ROOT counts 0.
		assertEquals("0", exits.getVariable(3, ROOT, new StringBuilder("/")));
	}

	@Test
	public void variableCountsInstancesRelativeToTheCurrentXPath() throws LocException {
		read(accountModification("<ModfdAcctPties><PmryOwnr/><PmryOwnr/></ModfdAcctPties><ModfdAcctPties><PmryOwnr/></ModfdAcctPties>"));
		// The indexed parent limits the count to the first ModfdAcctPties, giving 2 rather than
		// the 3 owners in the message.
		assertEquals("2", exits.getVariable(3, PARTIES + "[1]", new StringBuilder("/PmryOwnr")));
	}

	@Test
	public void tidyingRemovesPrefixesFirstIndexesAndNodelessSteps() throws LocException {
		read("<f:Document xmlns:f=\"urn:swift:xsd:setr.010.001.03\"><f:SbcptOrdrV03/></f:Document>");
		ValidationError error = new ValidationError(ValidationMessages.ERROR_LITERAL_3, new Object[] {
				"/f:Document[1]/f:SbcptOrdrV03[1]/f:MltplOrdrDtls[2]/NodelessChoice1/f:IndvOrdrDtls", "=", "f:Grp/NodelessChoice1" },
				"", "UserExit2");
		// Tidying changes the arguments in place: the f prefixes, the [1] indexes and the Nodeless
		// step go from the full path, [2] stays, and from the relative third argument only the
		// prefix goes.
		exits.tidyUpErrorArgument(error);
		assertError(error, ValidationMessages.ERROR_LITERAL_3, "UserExit2",
				"/Document/SbcptOrdrV03/MltplOrdrDtls[2]/IndvOrdrDtls", "=", "Grp/NodelessChoice1");
	}

	@Test
	public void fractionLengthErrorIsReportedUnderCurrencyAndAmount() throws LocException {
		read(accountModification(""));
		ValidationError error = new ValidationError(ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2,
				new Object[] { ROOT + "/Amt", Integer.valueOf(2) }, ROOT + "/Amt", "Amt");
		// Only the rule name changes, from "Amt" to "CurrencyAndAmount"; the path and the length 2
		// stay.
		exits.tidyUpErrorArgument(error);
		assertError(error, ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2, "CurrencyAndAmount", ROOT + "/Amt", Integer.valueOf(2));
	}

	@Test
	public void messagesAreRegisteredByNameWithATextForEachArgument() throws IllegalAccessException {
		// The anonymous subclass sits in the same package and exposes the protected lookup that
		// UserExits fills.
		MessageConstLookup lookup = new UserExits() {
			MessageConstLookup lookup() {
				return messageConstLookup;
			}
		}.lookup();
		// Every public MessageConst field of SwiftValidationMessages must be registered under its
		// field name.
		for (Field field : SwiftValidationMessages.class.getFields()) {
			if (field.getType() == MessageConst.class) {
				MessageConst messageConst = (MessageConst) field.get(null);
				assertSame(messageConst, lookup.get(field.getName()));
				String text = messageConst.getMessageCode(null).msg();
				// The number after the last underscore is the argument count; for _2 the text must
				// hold {1} but not {2}.
				int arguments = Integer.parseInt(field.getName().substring(field.getName().lastIndexOf('_') + 1));
				assertTrue(field.getName(), text.contains("{" + (arguments - 1) + "}") && !text.contains("{" + arguments + "}"));
			}
		}
	}

	@Test
	public void defaultSettingsReachTheXmlParser() throws LocException {
		UserExits exits = new UserExits();
		new MessageEditingAndValidationApi(exits);
		// The feature is kept by defaultSetting; the ParseException on a DOCTYPE shows the parser
		// applied it.
		exits.defaultSetting("XML", "http://apache.org/xml/features/disallow-doctype-decl", "true");
		String xml = "<!DOCTYPE Document><Document xmlns=\"urn:swift:xsd:acmt.003.001.02\"><AcctModInstrV02/></Document>";
		assertThrows(ParseException.class, () -> exits.getParser("XML").parse(xml));
	}

	@Test
	public void formattedViewIsSupported() {
		// A new UserExits is enough; no API or message is needed.
		assertTrue(new UserExits().isFormattedViewSupported());
	}
}
