/*
 * Stand-in for the engine's com.ibm.dni.msgval.dom.W3CDom, written for this package's build:
 * holds the W3C document of the message that was read.
 */
package com.ibm.dni.msgval.dom;

import org.w3c.dom.Document;

public class W3CDom {

	private Document document;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}
