/*
 * Lists the snapshots in the owner's auxiliary tax data and offers three actions on the selected
 * row: show its receipt, open its declaration in a FormEditor, or delete it. The delete action is
 * available only in developer mode. The table's row index is used directly as the snapshot index.
 * Button visibility follows the owner's hasReceipts, and enablement follows the table selection,
 * updated on every selection change. Each action ends by refreshing the owner's window status.
 * createMainComponent lays out a header, the table, the action bar and the base dialog's button
 * bar, then schedules a ReloadTask5 on the event thread.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to manage receipts of a former tax declaration.
 */
class ReceiptDialog extends BaseDialog implements ActionListener, ListSelectionListener {

  private JButton openReceiptButton;
  private JButton openDeclarationButton;
  private JButton deleteSnapshotButton;

  ColumnTable itemTable;
  final StepStatusPanel owner;

  public ReceiptDialog(StepStatusPanel owner) {
    super(Preferences2.getMainFrame());
    this.owner = owner;
    setTitle(StepStatusPanel.localize("Dialog.Title"));
    initComponents();
  }

  private void initComponents() {
    itemTable = new ColumnTable();
    // The dialog listens to its own table so the buttons track the selection.
    itemTable.getSelectionModel().addListSelectionListener(this);

    openReceiptButton = new JButton(StepStatusPanel.localize("Dialog.OpenReceipt"));
    openReceiptButton.setOpaque(false);
    openReceiptButton.addActionListener(this);

    openDeclarationButton = new JButton(StepStatusPanel.localize("Dialog.OpenDeclaration"));
    openDeclarationButton.setOpaque(false);
    openDeclarationButton.addActionListener(this);

    deleteSnapshotButton = new JButton(StepStatusPanel.localize("Dialog.DeleteSnapshot"));
    deleteSnapshotButton.setOpaque(false);
    deleteSnapshotButton.addActionListener(this);
    // At first, developer mode alone decides; updateButtons later also requires receipts.
    deleteSnapshotButton.setVisible(AppConfig.getInstance().isDevMode());
  }

  public void valueChanged(ListSelectionEvent event) {
    updateButtons();
  }

  private void updateButtons() {
    openReceiptButton.setVisible(owner.hasReceipts());
    openDeclarationButton.setVisible(owner.hasReceipts());
    deleteSnapshotButton.setVisible(owner.hasReceipts() && AppConfig.getInstance().isDevMode());

    // All three actions need a selected row.
    boolean enabled = itemTable.getSelectedRow() != -1;

    openReceiptButton.setEnabled(enabled);
    openDeclarationButton.setEnabled(enabled);
    deleteSnapshotButton.setEnabled(enabled);
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == openReceiptButton) {
      openReceipt();
    } else if (event.getSource() == openDeclarationButton) {
      openDeclaration();
    } else if (event.getSource() == deleteSnapshotButton) {
      deleteSnapshot();
    }
  }

  private void openDeclaration() {
    int selected = itemTable.getSelectedRow();

    if (selected != -1) {
      // The selected row index is passed straight to getSnapshot, so table rows must stay in
      // snapshot order.
      ItemRow item = owner.taxData.getAuxData().getSnapshot(selected);

      if (item != null) {
        AbstractTaxData taxData = item.getTaxData();

        // A form list is built for the snapshot and installed as the application's current one
        // before calculations run, so refreshItems updates the snapshot's forms. This method does
        // not reinstall the previous form list.
        CurrentUser ca = AppController.createFormList(taxData, AppController.getInstance().getSteType());

        Application.getInstance().setFormList(ca);

        taxData.runCalculations();

        Application.getInstance().getFormList().refreshItems();

        // Only a snapshot that passes validateAll is opened in the editor; otherwise
        // ConnectionManager's view is shown.
        if (taxData.validateAll()) {
          FormTableModel model = new FormTableModel("");
          ItemGroup group = new ItemGroup();

          model.visitSelected(group);

          if (AppConfig.getInstance().isAttachmentsEnabled()) {
            // The global attachment set is swapped to the snapshot's own store only while its
            // attachments are collected into the group, then the previous set is put back.
            AttachmentList tmp = AttachmentsManager.getInstance().getAttachments();

            AttachmentsManager.getInstance().setAttachments(taxData.getAttributeStore());

            AttachmentTableModel attachmentModel = new AttachmentTableModel((byte) 7);

            attachmentModel.forEachAttachment(group);
            AttachmentsManager.getInstance().setAttachments(tmp);
          }

          FormEditor dlg = new FormEditor(taxData, true, true);

          dlg.setFileName(PrintController.buildPdfFileName(taxData));
          dlg.open(group, this);
        } else {
          ConnectionManager.getInstance().show();
        }
      }
    }

    owner.getWindow().setStatus(owner.getStatus());
  }

  private void deleteSnapshot() {
    int selected = itemTable.getSelectedRow();

    // Confirmation is asked only once a row is selected.
    if ((selected != -1) && confirmDelete()) {
      ItemRow item = owner.taxData.getAuxData().getSnapshot(selected);

      if (item != null) {
        AbstractTaxData taxData = item.getTaxData();

        // Attachment references of the snapshot are released before it is removed from the
        // auxiliary data.
        AppController.getInstance().releaseAttachmentRefs(taxData.getAttributeNames());
        owner.taxData.getAuxData().removeAt(selected);
        // After a removal the last row is selected before the table reloads its data.
        itemTable.selectLastRow();
        itemTable.refreshData();
      }
    }

    owner.getWindow().setStatus(owner.getStatus());
  }

  private boolean confirmDelete() {
    int option = MessageDialogs.askConfirm(StepStatusPanel.localize("Dialog.ConfirmDeleteSnapshot"),
                     JOptionPane.YES_NO_OPTION);

    // Closing the prompt or answering no both count as refusal.
    return (option == JOptionPane.YES_OPTION);
  }

  private void openReceipt() {
    int selected = itemTable.getSelectedRow();

    if (selected != -1) {
      ItemRow item = owner.taxData.getAuxData().getSnapshot(selected);

      if (item != null) {
        new WindowActivationListener(owner, owner.getWindow());
        owner.showReceipt(item.getTaxData());
      }
    }

    owner.getWindow().setStatus(owner.getStatus());
  }

  @Override
  protected JComponent createMainComponent() {
    // One growing column; rows hold the header (1), table (3), action bar (5), a growing 12dlu gap
    // (6), a separator (7) and the button bar (8).
    FormLayout layout      = new FormLayout("pref:grow", "pref, 4dlu, pref, 2dlu, pref, 12dlu:grow, pref, pref");
    PanelBuilder builder   = new PanelBuilder(layout);
    CellConstraints constr = new CellConstraints();

    builder.setBorder(Borders.DIALOG_BORDER);
    builder.addSeparator(StepStatusPanel.localize("Dialog.Header"), constr.xy(1, 1));
    builder.add(itemTable.createScrollPane(), constr.xy(1, 3));
    builder.add(createActionButtonBar(), constr.xy(1, 5));
    builder.addSeparator("", constr.xy(1, 7));

    JComponent bar = createButtonBar();

    bar.setOpaque(false);
    builder.add(bar, constr.xy(1, 8));
    builder.getPanel().setOpaque(true);
    builder.getPanel().setBackground(Color.WHITE);
    SwingUtilities.invokeLater(new ReloadTask5(this));

    return builder.getPanel();
  }

  private JPanel createActionButtonBar() {
    ButtonBarBuilder2 builder = new ButtonBarBuilder2();

    // The glue pushes the open buttons to the right, leaving delete alone on the left.
    builder.addButton(deleteSnapshotButton);
    builder.addGlue();
    builder.addButton(openDeclarationButton);
    builder.addRelatedGap();
    builder.addButton(openReceiptButton);

    builder.getPanel().setOpaque(false);

    return builder.getPanel();
  }
}
