/*
 * Wraps a DOM tree rooted at a statusconfiguration element. The root holds an attributes list of
 * attribute text elements and an acls list of acl elements, each with a group and a privilege
 * child. The constructors either build an empty root or parse a given XML string. The add methods
 * find the list element, or create it under the root, then append to it or replace its children.
 * The getters read element text back, and getConfigurationAsXml serializes the whole tree as
 * UTF-8. Every method works on the single document field.
 */
package com.beltavia.dm.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.PrintingException;

/**
 * 
 * This class represents a statusconfiguration object, kept as an xml
 * document. It consists of:
 * 
 * - statusattributes - definition of attributes - accesscontrol - abstract
 * acls only with group ids.
 * 
 * After parsing a certain xml string the object can be printed back as xml
 * string
 */
public class StatusConfigurationDocument {
	/**
	 * Used only for warnings when a lookup finds no matching element.
	 */
	private static final Logger LOGGER = Logger.getLogger(StatusConfigurationDocument.class.getName());

	// contants
	private final static String STATUS_CONFIGURATION = "statusconfiguration";
	/**
	 * Public so callers can pass these names to getFirstValueByTagName and getValuesByTagName.
	 */
	public final static String ATTRIBUTE_LIST = "attributes";
	public final static String ATTRIBUTE = "attribute";
	public final static String ACL_LIST = "acls";
	public final static String ACL = "acl";
	public final static String GROUP = "group";
	public final static String PRIVILEGE = "privilege";

	/**
	 * Predefined group and privilege values; this class writes whatever strings a
	 * StatusAccessControl holds, whether or not they match these.
	 */
	public final static String GROUP_CONSTANT_EVERYBODY = "group_everbody";
	public final static String PRIVILEGE_CONSTANT_READ = "privilege_read";
	public final static String PRIVILEGE_CONSTANT_READWRITE = "privilege_readwrite";

	/**
	 * The one DOM tree every method reads and mutates; a constructor sets it once.
	 */
	private Document m_statusConfigurationDocument;

	/**
	 * creates a document for a new document
	 */
	public StatusConfigurationDocument() throws ParserConfigurationException {
		// create new document
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		m_statusConfigurationDocument = builder.newDocument();
		// append the root element
		Element root = m_statusConfigurationDocument.createElement(STATUS_CONFIGURATION);
		// newDocument has no root, so appending it lets the add methods later find the root
		// through getElementsByTagName(STATUS_CONFIGURATION).item(0).
		m_statusConfigurationDocument.appendChild(root);
	}

	/**
	 * creates a document for a certain xml string from which the statuses
	 * definitions are displayed.
	 */
	public StatusConfigurationDocument(String statusConfiguration) throws IOException, ParserConfigurationException, SAXException {
		// Null or empty input gives the same empty root as the no-arg constructor. A parsed string
		// must contain a statusconfiguration element for the add methods to create missing lists
		// under it.
		if (isEmpty(statusConfiguration)) {
			// create new document
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			m_statusConfigurationDocument = builder.newDocument();
			// append the root element
			Element root = m_statusConfigurationDocument.createElement(STATUS_CONFIGURATION);
			m_statusConfigurationDocument.appendChild(root);
		} else {
			// create document from xml string
			m_statusConfigurationDocument = getDocumentFromXmlString(statusConfiguration);
		}
	}

	/**
	 * adds an attribute to the configuration
	 * 
	 * @param attribute
	 * @throws Exception 
	 */
	public void addAttribute(String attribute) throws Exception {
		// Only null is rejected; an empty string is stored as empty text.
		if (attribute == null) {
			throw new Exception("status configuration is empty or incorrect. attribute: " + attribute);
		}
		Element attributeListEle = null;
		// create attribute list master node
		if (m_statusConfigurationDocument.getElementsByTagName(ATTRIBUTE_LIST).getLength() == 0) {

			// Lookups search the whole document and take item(0), so only the first attributes
			// list ever receives entries.
			Node node = m_statusConfigurationDocument.getElementsByTagName(STATUS_CONFIGURATION).item(0);
			attributeListEle = m_statusConfigurationDocument.createElement(ATTRIBUTE_LIST);
			node.appendChild(attributeListEle);
		} else {
			Node listElement = m_statusConfigurationDocument.getElementsByTagName(ATTRIBUTE_LIST).item(0);
			attributeListEle = (Element) listElement;
		}
		Element newAttribute = m_statusConfigurationDocument.createElement(ATTRIBUTE);
		newAttribute.appendChild(m_statusConfigurationDocument.createTextNode(attribute));
		// Nothing checks for duplicates, so adding "open" twice yields two attribute elements.
		attributeListEle.appendChild(newAttribute);

	}

	/**
	 * adds attributes to the configuration and remove old ones
	 * 
	 * @param attributes
	 * @throws Exception 
	 */
	public void addAttributes(String[] attributes) throws Exception {
		// Unlike addAttribute, this replaces the whole list; an empty array leaves an empty
		// attributes element.
		if (attributes == null) {
			throw new Exception("status configuration is empty or incorrect. attributes: " + attributes);
		}
		Element attributeListEle = null;
		// create attribute list master node
		if (m_statusConfigurationDocument.getElementsByTagName(ATTRIBUTE_LIST).getLength() == 0) {
			Node node = m_statusConfigurationDocument.getElementsByTagName(STATUS_CONFIGURATION).item(0);
			attributeListEle = m_statusConfigurationDocument.createElement(ATTRIBUTE_LIST);
			node.appendChild(attributeListEle);
		} else {
			Node listElement = m_statusConfigurationDocument.getElementsByTagName(ATTRIBUTE_LIST).item(0);
			attributeListEle = (Element) listElement;
		}
		// remove old attributes
		NodeList oldNodeList = attributeListEle.getChildNodes();
		// getChildNodes returns a live list, so removing from the end keeps indices valid: with 3
		// children it removes 2, 1, then 0. A forward loop would skip every other node. Whitespace
		// text nodes are removed too.
		for (int i = (oldNodeList.getLength() - 1); i > -1; i--) {
			attributeListEle.removeChild(oldNodeList.item(i));
		}

		// fill list
		for (int i = 0; i < attributes.length; i++) {
			Element newAttribute = m_statusConfigurationDocument.createElement(ATTRIBUTE);
			newAttribute.appendChild(m_statusConfigurationDocument.createTextNode(attributes[i]));
			attributeListEle.appendChild(newAttribute);
		}

	}

	/**
	 * adds accesscontrol to this object. old ones are removed
	 * 
	 * @param accessControl
	 * @throws Exception 
	 */
	public void addAccessControl(StatusAccessControl[] accessControl) throws Exception {
		// Replaces every existing acl; an empty array leaves an empty acls element.
		if (accessControl == null) {
			throw new Exception("status configuration is empty or incorrect. accessControl: " + accessControl);
		}
		// create acl list master node
		Element aclListEle = null;
		if (m_statusConfigurationDocument.getElementsByTagName(ACL_LIST).getLength() == 0) {
			Node node = m_statusConfigurationDocument.getElementsByTagName(STATUS_CONFIGURATION).item(0);
			aclListEle = m_statusConfigurationDocument.createElement(ACL_LIST);
			node.appendChild(aclListEle);
		} else {
			Node listElement = m_statusConfigurationDocument.getElementsByTagName(ACL_LIST).item(0);
			aclListEle = (Element) listElement;
		}
		// remove old nodes
		NodeList oldNodeList = aclListEle.getChildNodes();
		// Backward removal for the same live-list reason as in addAttributes.
		for (int i = (oldNodeList.getLength() - 1); i > -1; i--) {
			aclListEle.removeChild(oldNodeList.item(i));
		}
		// fill list
		for (int i = 0; i < accessControl.length; i++) {
			Element newAcl = m_statusConfigurationDocument.createElement(ACL);
			Element newGroup = m_statusConfigurationDocument.createElement(GROUP);
			Element newPrivilege = m_statusConfigurationDocument.createElement(PRIVILEGE);
			// Each acl gets a group child then a privilege child; getAccessControll finds them by
			// tag name, so only their presence matters.
			aclListEle.appendChild(newAcl);
			newAcl.appendChild(newGroup);
			newAcl.appendChild(newPrivilege);
			// A null array entry throws a NullPointerException here, after the old acls are
			// cleared and earlier entries appended, leaving a partial list.
			newGroup.appendChild(m_statusConfigurationDocument.createTextNode(accessControl[i].getGroupid()));
			newPrivilege.appendChild(m_statusConfigurationDocument.createTextNode(accessControl[i].getPrivilege()));
		}
	}

	/**
	 * 
	 * @return stringrepresentation_of_statusconfiguration_xmldom
	 * @throws UnsupportedEncodingException
	 * @throws TransformerException
	 */
	public String getConfigurationAsXml() throws UnsupportedEncodingException, TransformerException, PrintingException {
		if (m_statusConfigurationDocument == null) {
			throw new PrintingException("bulk configuration document is empty");
		}
		// print configuration document
		DOMSource source = new DOMSource(m_statusConfigurationDocument);
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		// The writer encodes as UTF-8, and the toString call below decodes the bytes with the same
		// charset, so non-ASCII text survives the round trip.
		StreamResult output = new StreamResult(new OutputStreamWriter(outputstream, "UTF-8"));
		// A default transformer copies the tree unchanged, with no indentation settings applied.
		TransformerFactory.newInstance().newTransformer().transform(source, output);
		return outputstream.toString("UTF-8");

	}

	/**
	 * 
	 * @param aXmlString
	 * @return statusconfiguration_as_dom_document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private Document getDocumentFromXmlString(String aXmlString) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With namespace awareness, getElementsByTagName still matches on the qualified element
		// name as written.
		factory.setNamespaceAware(true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(aXmlString)));
		return doc;
	}

	/**
	 * gets the values of first element of a certain tag element name.
	 * 
	 * @param tagName
	 * @return
	 */
	public String getFirstValueByTagName(String tagName) {
		// Returns "" rather than null when no element matches.
		String firstValue = "";
		NodeList list = m_statusConfigurationDocument.getElementsByTagName(tagName);
		if (list != null && list.getLength() > 0) {
			// Only the first child's value is read, so text split over several nodes returns the
			// first part. An element with no children, such as an empty attribute after reparsing,
			// makes getFirstChild return null and this call throw.
			firstValue = list.item(0).getFirstChild().getNodeValue();
		} else {
			LOGGER.log(Level.WARNING, "no value for this tag element found");
		}
		return firstValue;
	}

	/**
	 * gets the values of a certain tag element name.
	 * 
	 * @param tagName
	 * @return
	 */
	public String[] getValuesByTagName(String tagName) {
		NodeList list = m_statusConfigurationDocument.getElementsByTagName(tagName);
		// The array is sized from the match count, so no match yields a zero-length array plus a
		// warning.
		String[] firstValue = new String[list.getLength()];
		if (list != null && list.getLength() > 0) {
			for (int i = 0; i < list.getLength(); i++) {
				// Matches come from anywhere in the document in document order; for example, GROUP
				// returns the group of every acl.
				firstValue[i] = list.item(i).getFirstChild().getNodeValue();
			}
		} else {
			LOGGER.log(Level.WARNING, "no value for this tag element found");
		}
		return firstValue;
	}

	/**
	 * gets the access controls stored in the acl elements.
	 */
	public StatusAccessControl[] getAccessControll() {
		// Each acl must have group and privilege children containing text; otherwise the chained
		// calls below throw a NullPointerException.
		NodeList accessControlList = m_statusConfigurationDocument.getElementsByTagName(ACL);
		StatusAccessControl[] firstValue = new StatusAccessControl[accessControlList.getLength()];
		if (accessControlList != null && accessControlList.getLength() > 0) {
			for (int i = 0; i < accessControlList.getLength(); i++) {
				// get groupid
				String groupId = ((Element) accessControlList.item(i)).getElementsByTagName(GROUP).item(0).getFirstChild().getNodeValue();
				// get privilege
				String savePrivilege = ((Element) accessControlList.item(i)).getElementsByTagName(PRIVILEGE).item(0).getFirstChild()
						.getNodeValue();
				StatusAccessControl acl = new StatusAccessControl(groupId, savePrivilege);
				firstValue[i] = acl;
			}
		} else {
			LOGGER.log(Level.WARNING, "no value for this tag element found");
		}
		return firstValue;
	}

	private boolean isEmpty(String text) {
		// Whitespace-only text counts as non-empty and goes to the parser.
		return (text == null || text.length() == 0);
	}

	// just for test purposes
	public static void main(String[] args) {
		// Demonstrates acl writing, replacement and reading on a fresh document.
		try {

			StatusConfigurationDocument configDocument = new StatusConfigurationDocument();
			String[] attributes = null;
			StatusAccessControl[] accessControls = new StatusAccessControl[] { new StatusAccessControl("001", "READWRITE"),
					new StatusAccessControl("003", "READ"), new StatusAccessControl("004", "WRITE"), new StatusAccessControl("006", "READWRITE") };
			StatusAccessControl[] accessControlsOverride = null;
			accessControlsOverride = new StatusAccessControl[] { new StatusAccessControl("a001", "READWRITE"),
					new StatusAccessControl("a003", "READ"), new StatusAccessControl("a004", "WRITE"), new StatusAccessControl("a006", "READWRITE") };
			configDocument.addAccessControl(accessControls);
			System.out.println("document acl: " + configDocument.getConfigurationAsXml());
			// This call clears the four acls from the first call and writes a001 to a006, so the
			// read below prints "a003 - READ" for index 1.
			configDocument.addAccessControl(accessControlsOverride);
			System.out.println("document acl - overwrite: " + configDocument.getConfigurationAsXml());

			StatusAccessControl[] controll = configDocument.getAccessControll();
			System.out.println("document acl- get specific one: " + controll[1].getGroupid() + " - " + controll[1].getPrivilege());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
