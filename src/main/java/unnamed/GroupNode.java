/*
 * A non-editable, non-selectable group element that holds child elements. Copying deep-clones
 * every child. readState reads a list of names and, for recursive groups only, rebuilds the
 * children from registry elements with those names. readChildren reads nested group records and
 * attaches them. Each added child gets this group as its owner, while setOwner gives the direct
 * children the same owner as the group.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class GroupNode extends Element2 {
	
	private ElementList children = new ElementList();
	private boolean recursive = false;
	
	public GroupNode(ElementOwner owner, boolean recursive) {
		// The byte 19 is the same type value that readChildren accepts for nested groups.
		super(owner, (byte) 19);
		this.recursive = recursive;
	}
	
	public GroupNode(GroupNode other) {
		super(other);
		this.recursive = other.isRecursive();
		for (int i=0; i<other.getChildCount(); i++) {
			Element2 child = (Element2) other.getChild(i).clone();
			addChild(child);
		}
	}
	
	@Override
	public Object clone() {
		return new GroupNode(this);
	}
	
	@Override
	public void reset() {
		super.reset();
		children.clear();
	}

	@Override
	public boolean isEditable() {
		return false;
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public boolean isInteractive() {
		return false;
	}
	
	@Override
	public int getDefaultIndex() {
		return -1;
	}
	
	protected boolean isRecursive() {
		return recursive;
	}
	
	@Override
	protected void readState(DataInputStream stream) {
		ArrayList list = new ArrayList();
		try {
			int count = stream.readInt();
			for (int i=0; i<count; i++) {
				String name = stream.readUTF();
				list.add(name);
			}
		} catch (IOException e) { }
		
		// Clearing runs even when the read failed, so a truncated stream leaves only the names
		// read before the failure.
		children.clear();
		
		// A non-recursive group has no children after readState.
		if (recursive) {
			for (int i=0; i<list.size(); i++) {
				String name = (String) list.get(i);
				int index = getRegistry().findElementIndex(name);
				// Names that are not in the registry are dropped without notice.
				if (index != -1)
					addChild(getRegistry().getElement(index));
			}
		}
	}
	
	@Override
	protected void readChildren(DataInputStream stream) {
		try {
			int count = stream.readInt();
			for (int i=0; i<count; i++) {
				byte type = stream.readByte();
				GroupNode group = null;
				
				// Nested groups inherit this group's recursive flag. Any other type byte is
				// reported on standard error, and nothing is added for it.
				switch (type) {
					case 19:
						group = new GroupNode(getRegistry(), isRecursive());
						readElement(stream, group);
						break;
					default:
						System.err.println("Unknown control type: " + type);
				}
				
				if (group != null)
					addChild(group);
			}
		} catch (IOException e) { }
	}
	
	@Override
	public boolean isLinked() {
		return false;
	}
	
	@Override
	public void setOwner(ElementOwner owner) {
		this.owner = owner;
		for (int i=0; i<children.size(); i++) {
			((Element2) children.get(i)).setOwner(this.owner);
		}
	}
	
	// tree 
	@Override
	public int getChildCount() {
		// Guards against a null list, returning zero in that case.
		if (children != null)
			return children.size();
		return 0;
	}
	
	@Override
	public Element2 getChild(int index) {
		return children.getItem(index);
	}
	
	/**
	 * Adds child without id generation. 
	 */
	private void addChild(Element2 element) {
		appendChild(element, false);
	}
	
	private void appendChild(Element2 element, boolean generateId) {
		// When requested, the id is set before the owner is set and the element is added.
		if (generateId) {
			// id generation is made first !
			element.setId(new IdGenerator().toString());
		}
		element.setOwner(this);
		children.addItem(element);
	}
}
