package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms of the declaration that can be printed on the official originals
 * (one row each; with printMode only the form shown): name, number of pages
 * and how many pages were printed in this dialog. The cells of the pages
 * give the print job of the form.
 */
public class OriginalsModel extends ItemGroupTableModel {

    private final String keyPrefix;
    private final List rows = new ArrayList();
    private final List printedFlags = new ArrayList();

    public OriginalsModel(String keyPrefix, boolean printMode) {
        this.keyPrefix = keyPrefix;
        CurrentUser forms = AppController.getInstance().getFormList();
        if (printMode) {
            FieldTarget current = forms.getCurrentItem();
            if (current != null && current.isPrintOriginal()) {
                addRow(current);
            }
        } else {
            for (int i = 0; i < forms.getItemCount(); i++) {
                FieldTarget item = forms.getItem(i);
                if (item != null && item.isPrintOriginal()) {
                    addRow(item);
                }
            }
        }
    }

    private void addRow(FieldTarget item) {
        rows.add(item);
        printedFlags.add(new boolean[Math.max(0, Math.min(6, item.getPageCount()))]);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return localize("TableTitle");
            case 1:
                return localize("TitlePages");
            default:
                return localize("Printed");
        }
    }

    public Object getValueAt(int row, int column) {
        FieldTarget item = (FieldTarget) rows.get(row);
        boolean[] flags = getPrintedFlags(row);
        switch (column) {
            case 0:
                return item.getFormName();
            case 1:
                return String.valueOf(flags.length);
            default:
                int printed = 0;
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        printed++;
                    }
                }
                return printed + "/" + flags.length;
        }
    }

    /**
     * @return for each page of the row's form whether it was printed; empty
     *         if no row is selected
     */
    public boolean[] getPrintedFlags(int row) {
        if (row < 0 || row >= printedFlags.size()) {
            return new boolean[0];
        }
        return (boolean[]) printedFlags.get(row);
    }

    /**
     * @return the id of the row's form, which names the layout shift of its pages
     */
    public String getOriginalName(int row) {
        return ((FieldTarget) rows.get(row)).getId();
    }

    /**
     * Returns the print job of the row's form.
     */
    public ItemGroup getItemGroup(int row, int column) {
        ItemGroup group = new ItemGroup();
        if (row < 0 || row >= rows.size()) {
            return group;
        }
        FieldTarget item = (FieldTarget) rows.get(row);
        group.addEntry(AppController.getInstance().getFormByName(item.getYear(), item.getId()), item, 0);
        return group;
    }

    private String localize(String key) {
        return Messages.getString("Framework", keyPrefix + "." + key + ".text");
    }
}
