/*
 * Holds the top-level form list items and the current selection (item, page index, id and tag),
 * and announces changes through fireStateChanged. addItem records the positions of the primary and
 * listing forms and whether any template exists, and getMainForm and getListingForm look items up
 * by those positions. Several find methods walk the items and their child trees by form name, id,
 * namespace, tag, code and position, always returning the first hit in list order.
 * selectItemWithTag sets the whole selection at once, clears the reload flag and notifies
 * listeners, while clearCurrent resets it silently. removeAllListeners also releases and drops
 * every item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeSelectionModel;

public final class CurrentUser extends ObservableBean {

	/**
	 * List order decides which match the find methods return first; sortItems reorders it.
	 */
	private ArrayList items = new ArrayList();
	private FieldTarget currentItem = null;
	/**
	 * -1 means no page is selected; getCurrentTemplateSetting then falls back to the default
	 * setting.
	 */
	private int currentIndex = -1;
	private String currentId = null;
	private int currentTag = -1;
	private boolean reloadRequested = false;
	private TreeSelectionModel selectionModel = null;

	/**
	 * Both positions stay 1 until addItem sees a primary or listing item; a later such item
	 * overwrites an earlier one.
	 */
	private int mainFormTag = 1;
	private int listingTag = 1;

	private boolean hasTemplate = false;

	@Override
	public void removeAllListeners() {
		// Besides removing listeners, this releases each item and empties the list, so lookups
		// find nothing until items are added again.
		super.removeAllListeners();
		currentItem = null;
		selectionModel = null;

		for (int i = 0; i < items.size(); i++) {
			((FieldTarget) items.get(i)).release();
		}

		items.clear();
	}

	public void setSelectionModel(TreeSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	public FieldTarget getCurrentItem() {
		return currentItem;
	}

	public String getCurrentId() {
		return currentId;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	public int getCurrentTag() {
		return currentTag;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public FieldTarget getMainForm() {
		FieldTarget mainForm = findItemByTag(mainFormTag);

		if (mainForm == null) {
			System.err.println(
				"WARN. 'Haupformular' is not marked with tag '<ste>' in 'Forms.xml'. Please correct.");
			// Without a tagged main form, the second list entry is used, which is null when fewer
			// than two items exist.
			mainForm = getItem(1);
		}

		return mainForm;
	}

	public FieldTarget getListingForm() {
		return findItemByTag(listingTag);
	}

	public void reloadCurrent() {
		// Reloading reselects page 0 of the main form with no id and tag -1.
		selectItemWithTag(getMainForm(), 0, null, -1);
	}

	public void selectItem(FieldTarget source, int index) {
		selectItemWithTag(source, index, null, -1);
	}

	public void selectItemWithTag(FieldTarget source, int index, String id, int tag) {
		// An unchanged item and page is ignored, without a notification, only in declaration mode
		// while the navigator is not suspended. Otherwise even an identical selection clears the
		// reload flag and fires a change.
		if (!Navigator.getInstance().isSuspended() && (currentItem == source) &&
			(currentIndex == index) && AppController.getInstance().isDeclarationMode()) {
			return;
		}

		reloadRequested = false;
		currentItem = source;
		currentIndex = index;
		currentId = id;
		currentTag = tag;
		fireStateChanged();
	}

	public void clearCurrent() {
		currentItem = null;
		currentIndex = -1;
		currentId = null;
		currentTag = -1;

		// Unlike selectItemWithTag, clearing fires no change event; it only clears the tree
		// selection if one was set.
		if (selectionModel != null) {
			selectionModel.clearSelection();
		}
	}

	public void addItem(FieldTarget item) {
		if (item != null) {
			items.add(item);

			if (item.isPrimary()) {
				mainFormTag = item.getPosition();
			}

			if (item.isListingForm()) {
				listingTag = item.getPosition();
			}

			if (item.isTemplate()) {
				hasTemplate = true;
			}
		}
	}

	public FieldTarget getItem(int index) {
		if ((index >= 0) && (index < items.size())) {
			return (FieldTarget) items.get(index);
		} else {
			return null;
		}
	}

	public int getItemCount() {
		return items.size();
	}

	public FieldTarget findItemByIdAndName(String searchId, String searchName) {
		// A top-level item matches on its form name alone, ignoring case and the id. Otherwise its
		// subtree is searched with matches(id, name).
		for (FieldTarget item : (ArrayList<FieldTarget>) items) {
			if (item.getFormName().equalsIgnoreCase(searchName)) {
				return item;
			} else {
				FieldTarget rval = findItemRecursive(item, searchId, searchName);

				if (rval != null) {
					return rval;
				}
			}
		}

		return null;
	}

	private FieldTarget findItemRecursive(FieldTarget self, String searchId, String searchName) {
		// Group nodes are only descended into and never returned; leaves are tested against id and
		// name.
		if (self.isGroupNode()) {
			for (int i = 0; i < self.getChildCount(); i++) {
				FieldTarget rval = findItemRecursive(self.getChild(i), searchId, searchName);

				if (rval != null) {
					return rval;
				}
			}
		} else {
			if (self.matches(searchId, searchName)) {
				return self;
			}
		}

		return null;
	}

	/**
	 * Finds the form showing the entries of the directory with the given
	 * namespace (the directory root if there is one).
	 */
	public FieldTarget findItemByNamespace(String namespace) {
		FieldTarget first = null;
		// An editable match is returned at once; otherwise the first match in list order is kept
		// as a fallback. If item 0's tree yields a locked-down form and item 2's an editable one,
		// item 2's is returned.
		for (int i = 0; i < items.size(); i++) {
			FieldTarget found = findItemByNamespace((FieldTarget) items.get(i), namespace);
			if (found != null) {
				if (found.isEditable()) {
					return found;
				}
				if (first == null) {
					first = found;
				}
			}
		}
		return first;
	}

	private FieldTarget findItemByNamespace(FieldTarget self, String namespace) {
		// The node is tested before its children, so a matching parent hides any matching
		// descendants.
		if (self.getNamespace().equalsIgnoreCase(namespace)) {
			return self;
		}
		for (int i = 0; i < self.getChildCount(); i++) {
			FieldTarget found = findItemByNamespace(self.getChild(i), namespace);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public FieldTarget findFirstItemByName(String itemName) {
		for (int i = 0; i < items.size(); i++) {
			FieldTarget item = (FieldTarget) items.get(i);

			// Only the first child of each unlocked top-level item is compared, ignoring case.
			if (!item.isLocked() && (item.getChildCount() > 0) &&
				item.getChild(0).getFormName().equalsIgnoreCase(itemName)) {
				return item;
			}
		}

		return null;
	}

	public FieldTarget findItemByTag(int searchTag) {
		for (FieldTarget item : (ArrayList<FieldTarget>) items) {
			if (item.getPosition() == searchTag) {
				return item;
			}
		}

		return null;
	}

	public FieldTarget findItemByCodeAndPosition(String searchCode, int searchPos) {
		for (FieldTarget item : (ArrayList<FieldTarget>) items) {
			FieldTarget rval = findItemRecursiveByCode(item, searchCode, searchPos);

			if (rval != null) {
				return rval;
			}
		}

		return null;
	}

	/**
	 * Matches on the primary position first (depth first), then falls back
	 * to the alternate position of the given item.
	 */
	private FieldTarget findItemRecursiveByCode(FieldTarget self, String searchCode, int searchPos) {
		// The number comparison runs only after no descendant matched. Searching position 2 from a
		// node with dynamic index 0 and number 2 returns its child with dynamic index 2, if
		// present, before the node itself.
		if (self.getFormName().equalsIgnoreCase(searchCode) && (self.getDynamicIndex() == searchPos) && !self.isLocked()) {
			return self;
		} else {
			for (int i = 0; i < self.getChildCount(); i++) {
				FieldTarget rval = findItemRecursiveByCode(self.getChild(i), searchCode, searchPos);

				if (rval != null) {
					return rval;
				}
			}
		}

		if (self.getFormName().equalsIgnoreCase(searchCode) && (self.getNumber() == searchPos) && !self.isLocked()) {
			return self;
		}

		return null;
	}

	public void forEachItem(EntryList2 entries) {
		for (int i = 0; i < items.size(); i++) {
			FieldTarget item = (FieldTarget) items.get(i);

			forEachItemRecursive(entries, item);
		}
	}

	private void forEachItemRecursive(EntryList2 entries, FieldTarget self) {
		// Pages of a node are visited before its children, giving a depth-first, pre-order walk
		// over every page.
		for (int i = 0; i < self.getPageCount(); i++) {
			entries.applyEntry(self, i);
		}

		for (int i = 0; i < self.getChildCount(); i++) {
			forEachItemRecursive(entries, self.getChild(i));
		}
	}

	public void rebuildIndex() {
		// Only top-level items and their direct children are refreshed; deeper descendants are
		// not.
		for (int i = 0; i < items.size(); i++) {
			FieldTarget item = (FieldTarget) items.get(i);

			EntryList2.refresh(item);

			for (int j = 0; j < item.getChildCount(); j++) {
				FieldTarget subItem = item.getChild(j);

				EntryList2.refresh(subItem);
			}
		}
	}

	public void sortItems() {
		Collections.sort(items, new FormListPositionComparator(this));
	}

	public void requestReload() {
		// The flag stays set until the next selectItemWithTag call clears it.
		reloadRequested = true;
		fireStateChanged();
	}

	public boolean isReloadRequested() {
		return reloadRequested;
	}

	public CourseListMode getCurrentTemplateSetting() {
		if ((currentItem != null) && (currentIndex > -1)) {
			return currentItem.getTemplateSetting(currentIndex);
		} else {
			return CourseListMode.getDefault();
		}
	}

	public Iterator iterator() {
		return items.iterator();
	}

	public boolean hasTemplate() {
		return hasTemplate;
	}

	public FieldTarget getListingTemplate(String nodeId, String nodeName, boolean isWord) {
		FieldTarget item = findItemByIdAndName(nodeId, nodeName);

		if (item == null) {
			System.err.println("WARN! CurrentUser.getListingTemplate: Unable to find FormListItem for ID '" +
							   nodeId + "'  and name '" + nodeName + "'.");

			return null;
		} else {
			return resolveListingTemplate(item, isWord);
		}
	}

	public FieldTarget resolveListingTemplate(FieldTarget item, boolean isWord) {
		// An explicit template position is parsed as a tag; a non-numeric one prints a warning and
		// yields null. Without one, the first template item whose Word flag equals isWord is used.
		if (StringUtils.isNotBlank(item.getTemplatePosition())) {
			int templatePos = -1;

			try {
				templatePos = Integer.parseInt(item.getTemplatePosition());
			} catch (NumberFormatException exc) {
				System.err.println(
					"WARN! CurrentUser.getListingTemplate: Unable to parse tempate position '" +
					item.getTemplatePosition() + "'.");

				return null;
			}

			return findItemByTag(templatePos);
		} else {
			for (int i = 0; i < items.size(); i++) {
				FieldTarget listItem = (FieldTarget) items.get(i);

				if (listItem.isTemplate() && (listItem.isWordTemplate() == isWord)) {
					return listItem;
				}
			}

			return null;
		}
	}

	public List flatItems() {
		ArrayList rval = new ArrayList();

		for (int i = 0; i < this.getItemCount(); i++) {
			FieldTarget item = this.getItem(i);

			addToFlatList(rval, item);
		}

		return rval;
	}

	private void addToFlatList(List list, FieldTarget item) {
		// Only leaves are ever added, so this check stops a leaf reached twice. Group nodes are
		// expanded in child order.
		if (list.indexOf(item) != -1) {
			System.err.println("WARN. CurrentUser.addToFlatList. Duplicated item: " + item);
			return;
		}

		if (item.isGroupNode()) {
			for (int i = 0; i < item.getChildCount(); i++) {
				addToFlatList(list, item.getChild(i));
			}
		} else {
			list.add(item);
		}
	}

	public void refreshItems() {
		// Only leaves are updated, because flatItems expands group nodes rather than listing them.
		for (FieldTarget item : (List<FieldTarget>) this.flatItems()) {
			item.update();
		}
	}

	public FieldTarget findReceiptItem() {
		for (FieldTarget item : (ArrayList<FieldTarget>) items) {
			if (item.isReceipt()) {
				return item;
			}
		}

		System.err.println("WARN! CurrentUser.getItemForReceipt: Unable to find a FormListItem" +
						   " for eFiling receipt.");

		return null;
	}

	public static boolean isItemLocked(FieldTarget item) {
		// A null item counts as unlocked; an online-only item is locked only while the application
		// is offline.
		if (item != null) {
			if (item.isLocked()) {
				return true;
			}

			if (item.isOnlineOnly()) {
				return AppConfig.getInstance().isOffline();
			}
		}

		return false;
	}
}
