package unnamed;

/** Interface für Dialogelement mit Optionsliste */
public interface OptionsProvider extends ProgressHolder {
  public boolean isReadOnly();

  public String[] getOptions();

  public boolean isMultiple();
}
