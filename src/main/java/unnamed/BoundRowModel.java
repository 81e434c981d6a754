package unnamed;

/**
 * A dialog base that is bound to a specific Project object.
 */
public class BoundRowModel extends DefaultDialogBase {

  private ContainerCollection rowModel;
  final Project owner;
  
  /**
   * Constructor
   *
   * @param owner
   *   The enclosing Project instance.
   * @param parent
   *   The Project instance to be edited
   */
  public BoundRowModel(Project owner, Project parent) {
    super(parent);
    this.owner = owner;
  }

  @Override
  protected void removeListeners() {
    super.removeListeners();
    // The row model is built from the edited object only here, so getResult returns null until
    // removeListeners has run.
    rowModel = new ContainerCollection(super.getOwner());
  }

  /**
   * Returns the instance to be edited
   *
   * @return the Project instance
   */
  public Project getOwner() {
    // The cast assumes the base owner is a Project.
    return (Project) super.getOwner();
  }

  /**
   * Returns the primary field of this row.
   *
   * @return the description field
   */
  @Override
  public BlankValue getPrimary() {
    // Both fields are read through clearPartnerStatus(), so that call runs before every read.
    return getOwner().clearPartnerStatus().getHasPartner();
  }

  /**
   * Returns the second field of this row, taken from the project's form set.
   *
   * @return the second field
   */
  @Override
  public BlankValue getSecondary() {
    return getOwner().clearPartnerStatus().getSeniorCitizenSt();
  }
  
  /**
   * Returns the row model created for the edited object.
   *
   * @return the row model
   */
  @Override
  public ContainerCollection getResult() {
    return rowModel;
  }

}
