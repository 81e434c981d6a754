package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports chosen columns of a table from last year's module: the columns are
 * added one by one, {@link #run()} copies the rows with these columns only.
 */
public class ColumnImporter {

    private final ModuleImporter importer;
    private final TableField table;
    private final List columns = new ArrayList();

    public ColumnImporter(ModuleImporter importer, TableField table) {
        this.importer = importer;
        this.table = table;
    }

    /**
     * Adds a column to be imported.
     */
    public void add(TypedItem column) {
        columns.add(column);
    }

    /**
     * Copies the rows of the source table into the destination table, leaving
     * out the columns that were not added.
     *
     * @return true if the import was ok
     */
    public boolean run() {
        Table dst = importer.getDstModule().getTableValue(table);
        if (dst == null) {
            return false;
        }
        List kept = new ArrayList();
        for (int i = 0; i < columns.size(); i++) {
            kept.add(new Integer(dst.indexOf((TypedItem) columns.get(i))));
        }
        List excluded = new ArrayList();
        for (int c = 0; c < dst.getColumnCount(); c++) {
            if (!kept.contains(new Integer(c))) {
                excluded.add(new Integer(c));
            }
        }
        int[] excludes = new int[excluded.size()];
        for (int i = 0; i < excludes.length; i++) {
            excludes[i] = ((Integer) excluded.get(i)).intValue();
        }
        return importer.importTableColumns(importer.getSrcModule(), table.getName(), excludes, null);
    }
}
