package unnamed;

import javax.swing.JLabel;

public interface PageHost extends ValueSource2 {

    public boolean isValid();

    public boolean setEnabledAt(int index, boolean enabled);

    void refresh();

    int getCount();

    int getIndex();

    public boolean isComplete();

    public JLabel getLabel();

    AbstractTaxData getTaxData();

    EntryList2 getEntryList();

    SelectionModel getSelectionModel();

    void update();

    boolean hasChanges();

    String getTitle();


}
