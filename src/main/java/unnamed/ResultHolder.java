package unnamed;

/**
 * Helper for the print wizard's query when to print a table or not.
 */
class ResultHolder
    extends WaitDialog {

  /**
   * ctor.
   *
   * @param thisP backlink
   */
  public ResultHolder(PrintDialog thisP) {
    owner = thisP;
  }

  /**
   * Creates the output.
   */
  @Override
  protected void runAction() {
    ItemGroup group = new ItemGroup();

    // In attachments mode the table selection is skipped and only attachments can be collected.
    if (!owner.attachmentsMode) {
      owner.printAllDialog.visitSelected(group);
    }

    // Here we query the attachments
    if (AppConfig.getInstance().isAttachmentsEnabled() &&
        owner.printAttachments) {

      owner.attachmentsModel.forEachAttachment(group);
    }

    AppController.getInstance().runGarbageCollection();

    // Set only at the end; until then, or after findOwnerFrame, runAndClose returns null.
    result = group;
  }

  /**
   * Returns the result of the query.
   *
   * @return group
   */
  public ItemGroup runAndClose()
  {
    return result;
  }

  /**
   * Clears the stored result.
   */
  public void findOwnerFrame() {
    result = null;
  }

  /**
   * Backlink to the owner.
   */
  final PrintDialog owner;

  /**
   * Holds result of the check.
   */
  protected ItemGroup result;
}
