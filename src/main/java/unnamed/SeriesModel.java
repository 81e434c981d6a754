package unnamed;

import javax.swing.event.ChangeListener;

/**
 * Holds series model.
 *
 */
public interface SeriesModel extends PageHost {

  /**
   * Returns <code>true</code> if the original data were changed.
   */
  boolean isModified();
  /** @return the number of declarations */
  int size();
  /** @return the most declarations the storage takes (the cap), -1 for no cap */
  int getExpectedCount();
  /** @return the index of the declaration selected last */
  int getLastSelection();

  /**
   * Returns the data of a declaration.
   *
   * @param idx index in series
   * @return data
   */
  AbstractTaxData getDataAt(int idx);

  /**
   * Returns the settings (entries) of a declaration.
   *
   * @param idx index in series
   * @return list
   */
  EntryList2 getSettingsAt(int idx);

  /**
   * Sets entries to the model.
   *
   * @param entries entries
   * @param idx     index in series
   */
  void setSettings(EntryList2 entries,
                int idx);

  /**
   * Returns selection model to the given index.
   *
   * @param idx index in series
   * @return model
   */
  SelectionModel getFormAt(int idx);

  /**
   * Sets the selection model of the current declaration.
   *
   * @param model selection model
   * @param idx   index in series
   */
  void setForm(SelectionModel model,
                int idx);

  /**
   * Returns <code>true</code> if there is no declaration.
   *
   * @return if non-existent
   */
  boolean isEmpty();

  /**
   * Returns <code>true</code> if the number of declarations reached the cap.
   *
   * @return full
   */
  boolean isComplete();

  /**
   * Enables the new/open actions for the current number of declarations and notifies the listeners.
   */
  void updateButtons();

  /**
   * Takes the name, address and year of the current declaration into its list entry.
   */
  void updateSelectedRecord();

  /**
   * Selects a declaration (it becomes the current one).
   *
   * @param idx index in series
   */
  void selectDeclaration(int idx);

  /**
   * Removes the last declaration and notifies the listeners.
   *
   * @return success
   */
  boolean deleteLast();

  /**
   * Removes a declaration after asking the user, and notifies the listeners.
   *
   * @param idx index in series
   * @return removed?
   */
  boolean confirmDelete(int idx);

  /**
   * Returns the folder (or file) the declarations are kept in.
   *
   * @return path
   */
  String getFolder();

  /**
   * Adds a copy of a declaration (with its settings and attachments) and selects it.
   *
   * @param idx index in series
   * @return copied?
   */
  boolean duplicateDeclaration(int idx);

  /**
   * Adds a new declaration that takes over the personal data of another one.
   *
   * @param index index in series
   * @return created?
   */
  boolean createDeclarationFromExisting(int index);

  /**
   * Adds new change listener.
   *
   * @param l listener
   */
  void addChangeListener(ChangeListener l);

  /**
   * Returns the tax community of a declaration.
   *
   * @param idx page index
   * @return community
   */
  String getCommunity(int idx);

  /** @return true if the data are protected by a password of the user. */
  boolean isPasswordChanged();

  /**
   * Password for the stored declarations; see isPasswordChanged.
   */
  String getPassword();

  void resetPassword();

  /**
   * Replaces the password used for the stored declarations.
   */
  void setPassword(String s);
}
