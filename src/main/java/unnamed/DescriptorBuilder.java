/*
 * Builds a descriptor XML document: the declaration, a root descriptor tag whose attribute text is
 * the version and namespace strings, one line per entry, and the closing tag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DescriptorBuilder {

	private List<ElementContainer> entries;
	
	public DescriptorBuilder() {
		entries = new ArrayList<ElementContainer>();
	}

	public String toXml() {
		String localName = "descriptor";  
		int level = 0;
		StringBuffer xml = new StringBuffer();
		xml.append(XmlUtil.xmlDeclaration());
		StringBuffer attributes = new StringBuffer();
		attributes.append(versionElement());
		attributes.append(namespaceAttribute());
		xml.append(XmlUtil.openTag(localName, attributes.toString(), level) + "\r\n");
		// Entries sit one level below the root, each followed by CRLF; with no entries, only the
		// open and close tags follow the declaration.
		for(ElementContainer entry : entries) {
			xml.append(entry.toXml(level+1) + "\r\n");
		}
		xml.append(XmlUtil.closeTag(localName, level));
		return xml.toString();
	}
	
	private String versionElement() {
		return XmlUtil.element("version", 1);
	}
	
	private String namespaceAttribute() {
		return XmlUtil.attribute("xmlns","http://www.vendor.example/efiling/schemas/efiling_descriptor_01.xsd"); 
	}
	
}
