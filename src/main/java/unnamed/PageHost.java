package unnamed;

import javax.swing.JLabel;

/**
 * A storage of tax declarations as the controller uses it (the H2 data file,
 * the declaration file, the single-document file): the current declaration,
 * new declarations, saving; the list of declarations through
 * {@link ValueSource2}.
 */
public interface PageHost extends ValueSource2 {

    /** @return true if the data folder can be written (tests it). */
    public boolean removeAllChangeListeners();

    /** Adds a new declaration (type or tax year, first one) and makes it the current one. */
    public boolean addDeclaration(int index, boolean enabled);

    /** Removes all listeners of the storage. */
    void removeAllListeners();

    /** @return the index of the current declaration. */
    int getIndex();

    /** @return the label showing the storage's path. */
    public JLabel getPathLabel();

    /** @return the tax data of the current declaration. */
    AbstractTaxData getCurrentData();

    /** @return the settings of the current declaration. */
    EntryList2 getCurrentSettings();

    /** @return the selection model (forms) of the current declaration. */
    SelectionModel getCurrentForm();

    /** Tells the user that the data folder cannot be written. */
    void showNoWriteError();

    /** Saves the current declaration. */
    boolean save();

}
