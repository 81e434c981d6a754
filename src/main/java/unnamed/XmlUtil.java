package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the program's XML configuration files (forms lists, field links)
 * into DOM documents and gives plain access to their elements.
 * <p>
 * A configuration path such as <code>NE/config/forms_NE_1</code> names the
 * file <code>&lt;base dir&gt;/NE/config/forms_NE_1.xml</code>, or else the
 * class path resource of that name; an absolute path names its file.
 */
public final class XmlUtil {

    private static final Logger LOG = Logger.getLogger(XmlUtil.class.getName());

    private XmlUtil() {
    }

    /**
     * Loads a configuration file, preferring the variant for the locale
     * (<code>path_fr.xml</code>) where one exists.
     *
     * @param path the configuration path without extension
     * @param locale the locale, or <code>null</code> for the plain file
     * @return the document, or <code>null</code> if it is missing or broken
     */
    public static Document load(String path, Locale locale) {
        if (locale != null) {
            // Only the language is used, so the locale fr_CH looks for path_fr.xml.
            InputStream localized = open(path + "_" + locale.getLanguage() + ".xml");
            if (localized != null) {
                // A localized file that fails to parse returns null; there is no fallback to the
                // plain file.
                return parseDocument(localized, path + "_" + locale.getLanguage());
            }
        }
        return loadDocument(path);
    }

    /**
     * Loads a configuration file.
     *
     * @param path the configuration path, with or without the ".xml" extension
     * @return the document, or <code>null</code> if it is missing or broken
     */
    public static Document loadDocument(String path) {
        // ".xml" is appended only when it is missing, so both forms name the same file.
        String name = path.endsWith(".xml") ? path : path + ".xml";
        InputStream in = open(name);
        if (in == null) {
            LOG.fine("XML file not found: " + name);
            return null;
        }
        return parseDocument(in, name);
    }

    /**
     * Parses a document and closes the stream.
     *
     * @param in the XML stream
     * @param description what is read, for the log
     * @return the document, or <code>null</code> if it cannot be parsed
     */
    public static Document parseDocument(InputStream in, String description) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With namespaces off, getNodeName and the tag matches below see prefixed names as
            // written.
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(in);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failed to parse XML: " + description, e);
            return null;
        } finally {
            // The stream is closed on every path, including a failed parse.
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static InputStream open(String name) {
        // Without an AppConfig, relative paths resolve against the working directory.
        String baseDir = AppConfig.getInstance() != null ? AppConfig.getInstance().getBaseDir() : ".";
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(baseDir, name);
        }
        // A file takes precedence. One that exists but cannot be opened falls through to the class
        // path resource.
        if (file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "failed to open " + file.getPath(), e);
            }
        }
        // Class loader resource names take no leading slash. An absolute path with no file behind
        // it is looked up as a resource without its first "/".
        String resource = name.startsWith("/") ? name.substring(1) : name;
        return XmlUtil.class.getClassLoader().getResourceAsStream(resource);
    }

    /**
     * Returns the child elements of a node with the given tag name.
     *
     * @param parent the node, may be <code>null</code>
     * @param tagName the tag name
     * @return the elements in document order; empty if there are none
     */
    public static List<Element> getChildElements(Node parent, String tagName) {
        List<Element> result = new ArrayList<Element>();
        if (parent == null) {
            return result;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct children are matched, not deeper descendants.
            if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getNodeName())) {
                result.add((Element) child);
            }
        }
        return result;
    }

    /**
     * Returns the first child element with the given tag name.
     *
     * @param parent the node, may be <code>null</code>
     * @param tagName the tag name
     * @return the element, or <code>null</code>
     */
    public static Element getChild(Node parent, String tagName) {
        List<Element> children = getChildElements(parent, tagName);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * Returns the first child element with the given tag name as a node.
     *
     * @param parent the node, may be <code>null</code>
     * @param tagName the tag name
     * @return the node, or <code>null</code>
     */
    public static Node getChildNode(Node parent, String tagName) {
        return getChild(parent, tagName);
    }

    /**
     * Returns the text of a node.
     *
     * @param node the node, may be <code>null</code>
     * @return the trimmed text; an empty string if there is no node
     */
    public static String getValue(Node node) {
        if (node == null) {
            return "";
        }
        String text = node.getTextContent();
        // getTextContent joins the text of all descendants, not just the node's own text.
        return text == null ? "" : text.trim();
    }

    /**
     * Returns the text of the first child element with the given tag name.
     *
     * @param parent the node
     * @param tagName the tag name
     * @return the trimmed text; an empty string if there is no such child
     */
    public static String getChildValue(Node parent, String tagName) {
        return getValue(getChild(parent, tagName));
    }

    /**
     * Sets the text of the first child element with the given tag name,
     * adding the child if there is none.
     *
     * @param parent the element
     * @param tagName the tag name
     * @param value the text
     */
    public static void setChildValue(Element parent, String tagName, String value) {
        Element child = getChild(parent, tagName);
        if (child == null) {
            // A new child is appended after the existing children.
            child = parent.getOwnerDocument().createElement(tagName);
            parent.appendChild(child);
        }
        child.setTextContent(value);
    }

    /**
     * Copies the child elements of one element that the other lacks.
     *
     * @param source the element copied from
     * @param target the element copied into
     */
    public static void copyChildren(Element source, Element target) {
        NodeList children = source.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // One child per name is copied. After the first is imported, getChild finds it in
            // target, so later source children of that name are skipped. Copies are deep.
            if (child.getNodeType() == Node.ELEMENT_NODE && getChild(target, child.getNodeName()) == null) {
                target.appendChild(target.getOwnerDocument().importNode(child, true));
            }
        }
    }

    /**
     * Returns an attribute of a node.
     *
     * @param node the node, may be <code>null</code>
     * @param name the attribute name
     * @return the value; an empty string if the node or the attribute is missing
     */
    public static String getAttribute(Node node, String name) {
        if (!(node instanceof Element)) {
            return "";
        }
        // DOM getAttribute gives "" for a missing attribute, so absent and empty look the same.
        return ((Element) node).getAttribute(name);
    }

    /**
     * Returns an attribute of an element, or the text of its child element of
     * that name.
     *
     * @param element the element
     * @param name the attribute or child name
     * @return the value; an empty string if there is neither
     */
    public static String getAttributeValue(Element element, String name) {
        // hasAttribute lets an empty attribute win over a child element of the same name.
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        return getChildValue(element, name);
    }

    // ------------------------------------------------------------------
    // Writing XML text (e-filing descriptor, document summaries)

    /**
     * @return the XML declaration line
     */
    public static String xmlDeclaration() {
        // CRLF line ends, matching nestedElement.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
    }

    /**
     * Returns an opening tag indented by level tabs, with the given
     * attribute text (as built by {@link #attribute(String, String)}).
     */
    public static String openTag(String name, String attributes, int level) {
        // No line break is added, unlike nestedElement.
        StringBuffer sb = new StringBuffer(indent(level));
        sb.append('<').append(name);
        // The text is trimmed because attribute() adds a leading space. For example, openTag("a",
        // attribute("n", "1"), 2) gives two tabs then <a n="1">.
        if ((attributes != null) && (attributes.trim().length() > 0)) {
            sb.append(' ').append(attributes.trim());
        }
        sb.append('>');
        return sb.toString();
    }

    /**
     * Returns a closing tag indented by level tabs.
     */
    public static String closeTag(String name, int level) {
        return indent(level) + "</" + name + ">";
    }

    /**
     * Returns an attribute (with a leading space), the value escaped.
     */
    public static String attribute(String name, String value) {
        // A null value gives an empty value through escape.
        return " " + name + "=\"" + escape(value) + "\"";
    }

    public static String attribute(String name, boolean value) {
        return attribute(name, String.valueOf(value));
    }

    /**
     * Returns a numeric attribute such as <code>version="1"</code>.
     */
    public static String element(String name, int value) {
        return attribute(name, String.valueOf(value));
    }

    /**
     * Returns an attribute for a single value, e.g. <code> page="3"</code>.
     */
    public static String simpleElement(String name, String value) {
        return attribute(name, value);
    }

    /**
     * Returns an empty element with the given attribute text, indented by
     * level tabs and ended by a line break, e.g.
     * <code>&lt;declaration page="3" name="x"/&gt;</code>.
     */
    public static String nestedElement(String name, String attributes, int level) {
        StringBuffer sb = new StringBuffer(indent(level));
        sb.append('<').append(name);
        if ((attributes != null) && (attributes.trim().length() > 0)) {
            sb.append(' ').append(attributes.trim());
        }
        sb.append("/>\r\n");
        return sb.toString();
    }

    /**
     * Escapes the characters that may not stand in XML text or attributes.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // All five predefined XML entities are escaped; every other character passes
                // through unchanged.
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String indent(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }
}
