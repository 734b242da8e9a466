/*
 * Works out which SWIFT Funds message a parsed document holds, as part of an XML parser built on a
 * W3C DOM. identifyMessageFromDom finds the namespace declaration on the root element that matches
 * the root's own prefix. It strips the "urn:swift:xsd:" prefix from that value and checks the rest
 * against a fixed list of message names. On a match it hands the name to the user exits. On any
 * other outcome it logs and throws ParseException.
 */
package com.ibm.dni.msgval.swiftFunds40;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.parser.xml.XMLParserForW3CDom;
import com.ibm.dnp.nlsutil.LocException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;

/**
 * Only the message identification step is specialised here; the api and userExits fields used
 * below are inherited from the base class.
 */
public class FundsXMLParserForW3Dom extends XMLParserForW3CDom {

	/**
	 * The class name serves both as the logger name and as the source class reported by logp.
	 */
	private static final String CLS = FundsXMLParserForW3Dom.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);

	/**
	 * Constructor. Refer to javadoc for base class for parameter details
	 * @param api the message edit engine
	 * @param exits the message edit engine user exits
	 * @param useSeparateThreads passed through to the base class
	 */
	public FundsXMLParserForW3Dom(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, boolean useSeparateThreads) {
		// All three arguments go unchanged to the base class.
		super(api,exits,useSeparateThreads);
	}

	/**
	 * Determines which message definition describes the message the dom root
	 * element represents, and updates the user exits with that information.
	 * The namespace declared on the dom root element must be "urn:swift:xsd:"
	 * followed by one of the supported SWIFT Funds message names.
	 * @throws LocException if unable to determine message definition
	 */
	public void identifyMessageFromDom() throws LocException {
	
		// Starts as the bare declaration name and gains the root element's prefix further down, so
		// the lookup finds whichever declaration binds the root's namespace.
		String xmlnsDecl = "xmlns"; //$NON-NLS-1$
		W3CDom w3CDom = (W3CDom)api.getDom();
		try {
			// Get the root dom element
			// Get the index to the last colon in the tag to determine if the tag contains a prefix.
			// Parsers generally allow empty prefixes; i.e. "xmlns:" is allowed.
			Node domRootElement = w3CDom.getDocument().getLastChild();
			String fullName = domRootElement.getNodeName();
			// For "Doc:Document", index is 3 and the lookup name becomes "xmlns:Doc". For
			// "Document", index is -1 and the name stays "xmlns". For ":Document", index is 0 and
			// the name becomes "xmlns:", which covers the empty-prefix case.
			int index = fullName.lastIndexOf(':');
			if (index == -1)
				xmlnsDecl += ""; //$NON-NLS-1$
			else
				xmlnsDecl += ":" + fullName.substring(0, index); //$NON-NLS-1$

            // If this lookup or any step before it throws, the catch block below turns the failure
            // into the same "not determined" ParseException.
            Node rootAttrib = domRootElement.getAttributes().getNamedItem(xmlnsDecl);
            if (rootAttrib != null) {
                String messageDefProp = rootAttrib.getNodeValue();
                // Requires at least one character after the 14-character prefix. A value of
                // exactly "urn:swift:xsd:" or anything shorter falls through to the throw.
                if (messageDefProp.length() > 14) {
                    if (messageDefProp.substring(0, 14).equals("urn:swift:xsd:")) { //$NON-NLS-1$
                        // For "urn:swift:xsd:setr.010.001.03" this yields "setr.010.001.03".
                        final String messageName = messageDefProp.substring(
                            14, messageDefProp.length());

                        // The match is exact and case-sensitive, including the version part.
                        // "setr.010.001.03" is accepted, but "setr.010.001.04" or
                        // "SETR.010.001.03" falls through to the throw.
                        if (messageName.equals("acmt.001.001.02")
                            || messageName.equals("acmt.002.001.02")
                            || messageName.equals("acmt.003.001.02")
                            || messageName.equals("acmt.004.001.02")
                            || messageName.equals("acmt.005.001.02")
                            || messageName.equals("acmt.006.001.02")
                            || messageName.equals("camt.040.001.03")
                            || messageName.equals("camt.041.001.03")
                            || messageName.equals("camt.042.001.03")
                            || messageName.equals("camt.043.001.03")
                            || messageName.equals("camt.044.001.02")
                            || messageName.equals("camt.045.001.02")
                            || messageName.equals("reda.001.001.03")
                            || messageName.equals("reda.002.001.03")
                            || messageName.equals("reda.003.001.03")
                            || messageName.equals("semt.001.001.02")
                            || messageName.equals("semt.002.001.02")
                            || messageName.equals("semt.003.001.02")
                            || messageName.equals("semt.004.001.02")
                            || messageName.equals("semt.005.001.02")
                            || messageName.equals("semt.006.001.02")
                            || messageName.equals("semt.007.001.02")
                            || messageName.equals("sese.001.001.02")
                            || messageName.equals("sese.002.001.02")
                            || messageName.equals("sese.003.001.02")
                            || messageName.equals("sese.004.001.02")
                            || messageName.equals("sese.005.001.02")
                            || messageName.equals("sese.006.001.02")
                            || messageName.equals("sese.007.001.02")
                            || messageName.equals("sese.008.001.02")
                            || messageName.equals("sese.009.001.02")
                            || messageName.equals("sese.010.001.02")
                            || messageName.equals("sese.011.001.02")
                            || messageName.equals("sese.012.001.02")
                            || messageName.equals("sese.013.001.02")
                            || messageName.equals("sese.014.001.02")
                            || messageName.equals("sese.018.001.01")
                            || messageName.equals("sese.019.001.01")
                            || messageName.equals("setr.001.001.03")
                            || messageName.equals("setr.002.001.03")
                            || messageName.equals("setr.003.001.03")
                            || messageName.equals("setr.004.001.03")
                            || messageName.equals("setr.005.001.03")
                            || messageName.equals("setr.006.001.03")
                            || messageName.equals("setr.007.001.03")
                            || messageName.equals("setr.008.001.03")
                            || messageName.equals("setr.009.001.03")
                            || messageName.equals("setr.010.001.03")
                            || messageName.equals("setr.011.001.03")
                            || messageName.equals("setr.012.001.03")
                            || messageName.equals("setr.013.001.03")
                            || messageName.equals("setr.014.001.03")
                            || messageName.equals("setr.015.001.03")
                            || messageName.equals("setr.016.001.03")
                            || messageName.equals("setr.017.001.03")
                            || messageName.equals("setr.018.001.03")
                            || messageName.equals("setr.047.001.01")
                            || messageName.equals("setr.048.001.01")
                            || messageName.equals("setr.049.001.01")
                            || messageName.equals("setr.050.001.01")
                            || messageName.equals("setr.051.001.01")
                            || messageName.equals("setr.052.001.01")
                            || messageName.equals("setr.053.001.01")
                            || messageName.equals("setr.054.001.01")
                            || messageName.equals("setr.055.001.01")
                            || messageName.equals("setr.056.001.01")
                            || messageName.equals("setr.057.001.01")
                            || messageName.equals("setr.058.001.01")) {
                            // Records the identified message for later processing. Returning here
                            // is the only way to leave the method without an exception.
                            userExits.setDefinition(messageName);
                            return;
                        }
                    }
                }
            }

            // Every path that fails the checks above ends here. The empty exception exists only to
            // reach the catch block, so each failure is reported in one place.
            throw new Exception("");

		} catch (Exception e) {
			// Logs the localized "not determined" text at SEVERE, naming this method as the
			// source.
			LOGGER.logp(Level.SEVERE,CLS, "identifyMessageFromDom", ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0.getMessageCode(null).msg());
			// Replaces whatever exception arrived with the standard "not determined"
			// ParseException, so the caller sees one error code for every failure. The caught
			// exception's details are not passed on.
			throw new ParseException(ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0, 0);
		}
	}

}
