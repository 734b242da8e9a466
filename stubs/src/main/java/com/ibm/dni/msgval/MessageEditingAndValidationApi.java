/*
 * Stand-in for the engine's com.ibm.dni.msgval.MessageEditingAndValidationApi, written for this
 * package's build: the engine's API over the W3C DOM of the message that was read.
 *
 * Paths are steps separated by '/', each with an optional 1-based index "[n]"; a step without an
 * index names every instance. Namespace prefixes are ignored, steps whose name starts with
 * "Nodeless" name a choice group that has no element of its own and are passed over, and "/"
 * alone is the document.
 */
package com.ibm.dni.msgval;

import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.PassedVariable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Node;

public class MessageEditingAndValidationApi {

	private static final String TEXT_STEP = "/#text"; //$NON-NLS-1$

	private final W3CDom dom = new W3CDom();
	private final Hashtable<String, PassedVariable> namespaces = new Hashtable<String, PassedVariable>();

	/**
	 * Creates the API and makes it the api of the user exits.
	 * @param exits the user exits of the package that was loaded
	 */
	public MessageEditingAndValidationApi(MessageEditingAndValidationUserExits exits) {
		exits.api = this;
	}

	public W3CDom getDom() {
		return dom;
	}

	/**
	 * @return each namespace prefix declared on the root element, to the namespace URI
	 */
	public Hashtable<String, PassedVariable> getNamespaces() {
		return namespaces;
	}

	/**
	 * @param relativePath the path of the elements, relative to the parent
	 * @param parentXPath the path of the parent
	 * @return how many elements the relative path names below the parent
	 */
	public int numberOf(String relativePath, String parentXPath) {
		int count = 0;
		for (Node parent : select(dom.getDocument(), parentXPath)) {
			count += select(parent, relativePath).size();
		}
		return count;
	}

	/**
	 * @param xpath the path of an element, followed by "/#text"
	 * @return the text of the first element the path names, or null where it names none
	 */
	public String read(String xpath) {
		List<Node> nodes = select(dom.getDocument(), xpath.substring(0, xpath.length() - TEXT_STEP.length()));
		return nodes.isEmpty() ? null : nodes.get(0).getTextContent();
	}

	private static List<Node> select(Node from, String path) {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(from);
		for (String step : path.split("/")) { //$NON-NLS-1$
			if (step.isEmpty() || step.startsWith("Nodeless")) { //$NON-NLS-1$
				continue;
			}
			int index = 0;
			int bracket = step.indexOf('[');
			if (bracket != -1) {
				index = Integer.parseInt(step.substring(bracket + 1, step.indexOf(']', bracket)));
				step = step.substring(0, bracket);
			}
			String name = localName(step);
			List<Node> next = new ArrayList<Node>();
			for (Node node : nodes) {
				List<Node> matching = new ArrayList<Node>();
				for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.ELEMENT_NODE && localName(child.getNodeName()).equals(name)) {
						matching.add(child);
					}
				}
				if (bracket == -1) {
					next.addAll(matching);
				} else if (index >= 1 && index <= matching.size()) {
					next.add(matching.get(index - 1));
				}
			}
			nodes = next;
		}
		return nodes;
	}

	private static String localName(String name) {
		return name.substring(name.indexOf(':') + 1);
	}
}
