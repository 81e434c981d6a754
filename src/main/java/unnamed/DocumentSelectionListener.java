package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change listener on the form list that selects the newly selected document
 * in the forms tree when the application state allows it.
 */
public class DocumentSelectionListener
    implements ChangeListener {

  private FormTree owner;

  /**
   * Constructs a new selection listener
   */
  public DocumentSelectionListener(FormTree owner) {
    super();
    this.owner = owner;
  }

  /**
   * @param e The selection change event
   */
  public void stateChanged(ChangeEvent e) {
    // Only changes raised by a CurrentUser list are handled; events from any other source are
    // ignored.
    if (!(e.getSource() instanceof CurrentUser)) {
      return;
    }

    AppController app = AppController.getInstance();
    CurrentUser flst = app.getFormList();

    // Quick exit: placeholder list
    if (flst.getItemCount() == 0) {
      return;
    }

    // Quick exit (2): Navigation disabled
    if (!app.isActionEnabled()) {
      return;
    }

    // Quick exit (3)
    if (!app.isDeclarationMode()) {
      return;
    }

    // Quick exit (4)
    FieldTarget newDocument = flst.getCurrentItem();
    if (newDocument == null) {
      return;
    }

    // Quick exit (5)
    if (newDocument.getPageCount() < 1) {
      // A document with no pages is never selected in the tree or opened.
      return;
    }

    // Quick exit (6)
    if (CurrentUser.isItemLocked(newDocument)) {
      return;
    }

    // Quick exit (7): Already in edit mode
    if (app.getFormList().getCurrentItem() != null &&
        app.getFormList().getCurrentItem().getId().equalsIgnoreCase(newDocument.getId())) {
      return;
    }

    // The tree is selected before the form is opened, using the list's current index as the
    // position.
    TreeSelectionHelper.select(owner, newDocument, flst.getCurrentIndex());

    app.openVectorForm(newDocument);
  }
}
