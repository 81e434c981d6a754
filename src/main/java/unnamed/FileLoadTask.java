/*
 * Loads the owning dialog's source while a wait dialog shows. runAction opens the import file (or
 * only calls isEnabled), shows the default file's canonical path for read-only sources, refreshes
 * the table and records whether the source has entries. runAndClose then reports that flag.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

class FileLoadTask extends WaitDialog {

  final DataTransferDialog owner;

  private boolean closeFirst;

  private boolean hasEntries;

  public FileLoadTask(DataTransferDialog owner, boolean closeFirst) {
    super();
    this.owner = owner;
    this.closeFirst = closeFirst;
  }

  @Override
  protected void runAction() {

    if (closeFirst && owner.source instanceof DataImportModel) {
      ((DataImportModel) owner.source).openFile();
    }
    else {
      owner.source.isEnabled();
    }
    if (owner.source.isReadOnly() && owner.source.getDefaultValue() != null) {
      try {
        owner.pathLabel.setText(new File(owner.source.getDefaultValue()).getCanonicalPath());
      }
      catch (IOException ex) {
        // On failure the label keeps its previous text.
        DataTransferDialog.logger.log(Level.WARNING, "unexpected", ex);
      }
    }
    owner.model.fireTableDataChanged();
    hasEntries = owner.source.getCount() > 0;
  }

  public boolean runAndClose() {
    return hasEntries;
  }

}
