package unnamed;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

public final class TreeModelController {
	private AppController app = null;
	private CurrentUser objectModel = null;
	private SessionInfo treeSettings = null;
	private ExpandableTree tree = null;
	private DocumentSelectionListener treeListener = null;
	private ProfileChangeListener modelListener = null;

	public TreeModelController(AppController app) {
		this.app = app;
		this.objectModel = this.app.getFormList();
		this.treeSettings = SessionInfo.getInstance();
	}

	public void dispose() {
		app = null;
		objectModel = null;
		tree.dispose();
		tree = null;
	}

	public ExpandableTree createTree() {
		tree = new ExpandableTree(buildRootNode());
		// register tree to show tooltips
		ToolTipManager.sharedInstance().registerComponent(tree);

		treeListener = new DocumentSelectionListener(tree);
		objectModel.addDocumentListener(treeListener);
		objectModel.addSelectionListener(treeListener);

		modelListener = new ProfileChangeListener(tree);
		treeSettings.addChangeListener(modelListener);
		treeSettings.addProfileListener(modelListener);

		objectModel.setSelectionModel(tree.getSelectionModel());

		return tree;
	}

	public void reload(boolean changed) {
		// prepare data
		if (changed) {
			objectModel = app.getFormList();
			objectModel.addDocumentListener(treeListener);
			objectModel.addSelectionListener(treeListener);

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

	private void addNode(ParentNode parent, FieldTarget document) {
		if(CurrentUser.isItemLocked(document)) {
			return;
		}
		PendingTransfer child = new PendingTransfer(parent, document);
		// add children
		for (int i = 0; i < document.getChildCount(); i++) {
			FieldTarget kid = document.getChild(i);
			addNode(child, kid);
		}

		// add one node per page
		if (!document.isLeaf() && document.getPageCount() > 1) {
			for (int j = 0; j < document.getPageCount(); j++)
				child.addChild(new PendingTransfer(child, document, j + 1));
		}
		// add the child
		parent.addChild(child);
	}
}
