package unnamed;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

public final class TreeModelController {
	private AppController app = null;
	private CurrentUser objectModel = null;
	private PageNavigator treeSettings = null;
	private FormTree tree = null;
	private DocumentSelectionListener treeListener = null;
	private ProfileChangeListener modelListener = null;

	public TreeModelController(AppController app) {
		this.app = app;
		this.objectModel = this.app.getFormList();
		this.treeSettings = PageNavigator.getInstance();
	}

	/**
	 * createTree must have run first, or tree.refreshNodes throws NullPointerException.
	 */
	public void dispose() {
		app = null;
		objectModel = null;
		tree.refreshNodes();
		tree = null;
	}

	public FormTree createTree() {
		tree = new FormTree(buildRootNode());
		// register tree to show tooltips
		ToolTipManager.sharedInstance().registerComponent(tree);

		treeListener = new DocumentSelectionListener(tree);
		objectModel.addChangeListener(treeListener);
		objectModel.addChangeListener(treeListener);

		modelListener = new ProfileChangeListener(tree);
		treeSettings.addChangeListener(modelListener);
		objectModel.addChangeListener(modelListener);

		objectModel.setSelectionModel(tree.getSelectionModel());

		return tree;
	}

	/**
	 * When changed, the controller switches to the app's current form list and reattaches both
	 * listeners and the selection model. A fresh tree model is built in every case.
	 */
	public void reload(boolean changed) {
		// prepare data
		if (changed) {
			objectModel = app.getFormList();
			objectModel.addChangeListener(treeListener);
			objectModel.addChangeListener(modelListener);

			objectModel.setSelectionModel(tree.getSelectionModel());
		}
		// add tree model
		tree.setModel(new DefaultTreeModel(buildRootNode()));
	}

	private NullGroup buildRootNode() {
		NullGroup rootNode = new NullGroup();
		for (int i = 0; i < objectModel.getItemCount(); i++) {
			FieldTarget item = objectModel.getItem(i);
			if(!CurrentUser.isItemLocked(item))
				addNode(rootNode, item);
		}
		return rootNode;
	}

	/**
	 * Locked items are skipped along with their whole subtree. Child documents are added first,
	 * then one node per page numbered from 1 when there is more than one page and pages are not
	 * hidden, so 3 pages give nodes 1, 2 and 3. The node joins its parent only once its subtree is
	 * complete.
	 */
	private void addNode(Group parent, FieldTarget document) {
		if(CurrentUser.isItemLocked(document)) {
			return;
		}
		PageTreeNode child = new PageTreeNode(parent, document);
		// add children
		for (int i = 0; i < document.getChildCount(); i++) {
			FieldTarget kid = document.getChild(i);
			addNode(child, kid);
		}

		// add one node per page
		if (!document.hidesPages() && document.getPageCount() > 1) {
			for (int j = 0; j < document.getPageCount(); j++)
				child.addChild(new PageTreeNode(child, document, j + 1));
		}
		// add the child
		parent.addChild(child);
	}
}
