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
  boolean isDataChanged();
  /** @return the number of declarations */
  int size();
  /** @return the index of the declaration selected last */
  int getLastSelection();

  /**
   * Returns the data for the page.
   *
   * @param idx index in series
   * @return data
   */
  AbstractTaxData getTaxData(int idx);

  /**
   * Returns the entries for the page.
   *
   * @param idx index in series
   * @return list
   */
  EntryList2 getEntries(int idx);

  /**
   * Sets entries to the model.
   *
   * @param entries entries
   * @param idx     index in series
   */
  void setEntries(EntryList2 entries,
                int idx);

  /**
   * Returns selection model to the given index.
   *
   * @param idx index in series
   * @return model
   */
  SelectionModel getSelectionModel(int idx);

  /**
   * Sets the selection model to the page.
   *
   * @param model selection model
   * @param idx   index in series
   */
  void setSelectionModel(SelectionModel model,
                int idx);

  /**
   * Returns <code>true</code> if this page is non existent.
   *
   * @param idx index in series
   * @return if non-existent
   */
  boolean isNonExistent(int idx);

  /**
   * Returns <code>true</code> if the last page is the single editable one.
   *
   * @return single edit
   */
  boolean isSingleEditable();

  /**
   * Returns <code>true</code> if we can add a page at the end.
   *
   * @return can add page?
   */
  boolean canAddPage();

  /**
   * Returns <code>true</code> if we can remove the current page but there is at least one page remaining
   * afterwards.
   *
   * @return can remove page?
   */
  boolean canRemovePage();

  /**
   * Adds new page at the end and notifies the change listeners.
   */
  void addPage();

  /**
   * Removes the current page from the container and notifies the listeners.
   */
  void removeCurrentPage();

  /**
   * Removes the page from the container and notifies the listeners.
   *
   * @param idx index in series
   */
  void removePage(int idx);

  /**
   * Returns the current page number.
   *
   * @return number
   */
  int getCurrentPage();

  /**
   * Returns <code>true</code> if the page is editable.
   *
   * @param idx index in series
   * @return editable?
   */
  boolean isEditable(int idx);

  /**
   * Returns <code>true</code> if the page was modified since last open/save.
   *
   * @param index index in series
   * @return modified?
   */
  boolean isModified(int index);

  /**
   * Adds new change listener.
   *
   * @param l listener
   */
  void addChangeListener(ChangeListener l);

  /**
   * Returns the reason if we cannot modify the page.
   *
   * @param idx page index
   * @return reason
   */
  String getReadOnlyReason(int idx);

  String getDescription();

  void clear();

  void setDescription(String s);

  void refresh();
}
