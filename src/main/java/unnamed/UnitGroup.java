/*
 * A named entry that keeps child entries in insertion order and writes itself as a group tag
 * enclosing each child's output, one indent level deeper.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UnitGroup extends NamedEntry {

	private List<NamedEntry> units = new ArrayList<>();

	public UnitGroup(String name) {
		super(name);
	}

	public void addUnit(NamedEntry unit) {
		units.add(unit);
	}

	@Override
	public String toString() {
		return "Group: " + this.getName() + "; units: " + units.size();
	}

	@Override
	public String formatValue(int indent) {
		String tagName = "group";
		StringBuffer result = new StringBuffer();
		// Only the opening tag is followed by CRLF here; the closing tag is appended with no line
		// break.
		result.append(XmlUtil.openTag(tagName, this.describeName(), indent) + "\r\n");
		for (NamedEntry child : units) {
			result.append(child.formatValue(indent + 1));
		}
		result.append(XmlUtil.closeTag(tagName, indent));
		return result.toString();
	}
}
