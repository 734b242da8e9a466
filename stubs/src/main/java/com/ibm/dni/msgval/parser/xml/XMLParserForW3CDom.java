/*
 * Stand-in for the engine's com.ibm.dni.msgval.parser.xml.XMLParserForW3CDom, written for this
 * package's build: reads an XML message into the API's W3C DOM with the JDK's parser, then lets
 * the package identify the message.
 */
package com.ibm.dni.msgval.parser.xml;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dnp.nlsutil.LocException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLParserForW3CDom implements MessageEditingAndValidationParser {

	protected MessageEditingAndValidationApi api;
	protected MessageEditingAndValidationUserExits userExits;

	/**
	 * @param api the engine's API, whose DOM receives the message
	 * @param exits the user exits, whose parser settings are applied
	 * @param useSeparateThreads not read by this stand-in, which reads on the calling thread
	 */
	public XMLParserForW3CDom(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, boolean useSeparateThreads) {
		this.api = api;
		this.userExits = exits;
	}

	/**
	 * Reads the message into the API's DOM, records the namespace prefixes declared on its root,
	 * then identifies the message.
	 * @throws LocException a ParseException where the text is not well-formed XML or a setting is refused
	 */
	public void parse(String message) throws LocException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			for (Map.Entry<String, String> setting : userExits.getDefaultSettings().entrySet()) {
				factory.setFeature(setting.getKey(), Boolean.parseBoolean(setting.getValue()));
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(new InputSource(new StringReader(message)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ParseException(ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0, 0);
		}
		api.getDom().setDocument(document);
		api.getNamespaces().clear();
		NamedNodeMap attributes = document.getDocumentElement().getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			if (name.startsWith("xmlns:")) { //$NON-NLS-1$
				api.getNamespaces().put(name.substring(6), new PassedVariable(attributes.item(i).getNodeValue()));
			}
		}
		identifyMessageFromDom();
	}

	/**
	 * Determines which message definition describes the message in the DOM.
	 * @throws LocException if unable to determine the message definition
	 */
	public abstract void identifyMessageFromDom() throws LocException;
}
