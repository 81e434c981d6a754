package unnamed;

/** Interface für Dialogelement mit Optionsliste */
public interface OptionsProvider extends ProgressHolder {
  public boolean isReadOnly();

  /**
   * Options offered by the element, which may be read-only and may allow several choices.
   */
  public String[] getOptions();

  public boolean isMultiple();

  /** The value identifying the entry (the selected sub module). */
  public SelectableValue getHandler();
}
