package com.ibm.dni.msgval.swiftFunds40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import org.junit.Test;

/**
 * The jobs of the package, run the way the engine runs them: UserExits created, the API joined
 * to it, the message read through exits.getParser(tag).
 */
public class UserExitsTest {

	private static final String ROOT = "/Document/AcctModInstrV02";
	private static final String ACCOUNT = ROOT + "/ModfdInvstmtAcct";

	private UserExits exits;
	private MessageEditingAndValidationApi api;

	private void read(String xml) throws LocException {
		exits = new UserExits();
		api = new MessageEditingAndValidationApi(exits);
		exits.getParser(UserExits.isPackageForMessage(xml)).parse(xml);
	}

	/** An acmt.003.001.02 message that holds the body. */
	private static String accountModification(String body) {
		return "<Document xmlns=\"urn:swift:xsd:acmt.003.001.02\"><AcctModInstrV02>" + body + "</AcctModInstrV02></Document>";
	}

	private void readServicers(String nominee, String client) throws LocException {
		read(accountModification("<ModfdInvstmtAcct><NmneeAcct><Svcr>" + nominee + "</Svcr></NmneeAcct><ClntAcct><Svcr>"
				+ client + "</Svcr></ClntAcct></ModfdInvstmtAcct>"));
	}

	private ValidationError checkUser(int exit, String parameters, String xpath) throws LocException {
		return exits.checkUser(exit, parameters, "UserExit" + exit, xpath, xpath, api.getNamespaces(), "", 0).getValidationError();
	}

	@Test
	public void textWithNoElementLeftIsNoMessage() {
		assertNull(UserExits.isPackageForMessage("{1:F01FUNDGB2LAXXX0000000000}{4::20:REF-1-}"));
		assertNull(UserExits.isPackageForMessage("<Document xmlns=\"urn:swift:xsd:acmt.003.001.02\"/>"));
	}

	@Test
	public void servicersAreComparedOnEveryAddressLine() throws LocException {
		String address = "<NmAndAdr><Nm>Fund Bank</Nm><Adr><AdrLine>Main Street 1</AdrLine><AdrLine>%s</AdrLine></Adr></NmAndAdr>";
		readServicers(String.format(address, "Floor 2"), String.format(address, "Floor 3"));
		assertNull(checkUser(1, "", ACCOUNT));
		readServicers(String.format(address, "Floor 2"), String.format(address, "Floor 2"));
		assertEquals(ValidationMessages.ERROR_TWO_ELEMENTS_COMPARE_2, checkUser(1, "", ACCOUNT).getMessageConst());
	}

	@Test
	public void variableCountsInstancesRelativeToTheCurrentXPath() throws LocException {
		read(accountModification("<ModfdAcctPties><PmryOwnr/><PmryOwnr/></ModfdAcctPties><ModfdAcctPties><PmryOwnr/></ModfdAcctPties>"));
		assertEquals("2", exits.getVariable(3, ROOT + "/ModfdAcctPties[1]", new StringBuilder("/PmryOwnr")));
	}
}
