/*
 * Holds an ordered list of named unit groups and renders them as XML. Subclasses add groups and
 * look them up by name, ignoring case. toXml wraps each group's formatted output in a document
 * element whose composite attribute reflects the finished flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ElementContainer {

	private static final Logger log = Logger.getLogger(ElementContainer.class.getName());

	private List<UnitGroup> elements;
	private boolean finished = false;
	
	public ElementContainer() {
		elements = new ArrayList<UnitGroup>();
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	protected List<UnitGroup> getElements() {
		return elements;
	}
	
	protected final UnitGroup addGroup(String name) {
		UnitGroup group = new UnitGroup(name);
		elements.add(group);
		return group;
	}
	
	protected final UnitGroup findGroup(String name) {
		for (UnitGroup group : elements) {
			// The first match is returned, so a later group with the same name in any case is
			// never found.
			if (group.getName().equalsIgnoreCase(name))
				return group;
		}
		return null;
	}
	
	public String toXml(int level) {
		String root = "document";
		StringBuffer buffer = new StringBuffer();
		buffer.append(XmlUtil.openTag(
				root, 
				XmlUtil.attribute("composite", isFinished()), 
				level) + "\r\n");
		
		for (UnitGroup group : elements) {
			// Groups are indented one level deeper than the root element.
			buffer.append(group.formatValue(level+1));
		}
		
		buffer.append(XmlUtil.closeTag(root, level));
		return buffer.toString();
	}
}
