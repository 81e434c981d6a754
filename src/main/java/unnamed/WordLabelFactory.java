package unnamed;

import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.ValorEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the security holdings the Kursliste dialogs produce into the rows of a
 * securities table of a form, one row per year of a holding; each row keeps
 * the whole holding as text in the column {@link #createStyle()}.
 * <p>
 * The row the dialogs read and write is the row of the cell the user last went
 * to on the form ({@link Table#getSelectedRow()}), else the row of the table
 * last added or changed.
 * </p>
 */
public abstract class WordLabelFactory implements PropertyChangeListener {

    /** the form the table belongs to */
    final ValueModule module;
    private final Table table;

    /** holdings already read, by row */
    private final Map cache = new HashMap();

    /** the row the Kursliste dialogs edit, -1 for a new row */
    private int currentRow = -1;

    public WordLabelFactory(ValueModule module, Table table) {
        this.module = module;
        this.table = table;
        if (table != null) {
            table.addCellListener(this);
            table.addRowListener(this);
        }
    }

    /**
     * @return the column keeping the serialized holding
     */
    protected abstract BaseField createStyle();

    /**
     * @return the column showing the label of a row
     */
    protected abstract ReferenceItem createRenderer();

    /**
     * Writes one year of a holding into a table row.
     */
    public abstract void writeRow(int row, Holding holding, Amounts amounts);

    public Table getTable() {
        return table;
    }

    /**
     * Follows the row the user works on.
     */
    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        if ("row_changed".equals(name)) {
            currentRow = ((Integer) event.getOldValue()).intValue();
            cache.remove(event.getOldValue());
        } else if ("row_added".equals(name) || "row_inserted".equals(name)) {
            currentRow = ((Integer) event.getNewValue()).intValue();
            cache.clear();
        } else if ("row_deleted".equals(name)) {
            currentRow = -1;
            cache.clear();
        }
    }

    /**
     * @return the holding of the current row; a new holding of the tax year
     *         when there is no current row or it holds none (the Kursliste
     *         dialog fills it, {@link #setResult} writes it into a row)
     */
    public Holding disposeHandlers() {
        Holding holding = null;
        int row = getCurrentRow();
        if (row >= 0 && row < table.getRowCount()) {
            holding = readHolding(row);
        }
        if (holding == null) {
            holding = new Holding();
            holding.getEntry(0).setYear(AppConfig.getInstance().getTaxYear());
        }
        return holding;
    }

    private Holding readHolding(int row) {
        Integer key = new Integer(row);
        if (cache.containsKey(key)) {
            return (Holding) cache.get(key);
        }
        AbstractValue2 cell = table.getCell(row, createStyle());
        Object text = cell != null ? cell.getValue() : null;
        Holding holding = text != null ? Holding.parse(text.toString()) : null;
        cache.put(key, holding);
        return holding;
    }

    /**
     * Writes the holding into the current row and the rows after it (one per
     * year), adding rows where the table has none. A holding no valor was
     * taken for (the dialog closed without one) leaves the table as it is.
     */
    public void setResult(Holding holding) {
        if (holding == null || holding.formatQuantity().length() == 0) {
            return;
        }
        int row = getCurrentRow();
        if (row < 0 || row >= table.getRowCount()) {
            row = table.addRow();
        }
        writeHolding(row, holding);
        currentRow = row;
        table.setSelectedRow(row);
    }

    private int getCurrentRow() {
        return table.getSelectedRow() >= 0 ? table.getSelectedRow() : currentRow;
    }

    private void writeHolding(int row, Holding holding) {
        for (int i = 0; i < holding.getEntryCount(); i++) {
            while (row + i >= table.getRowCount()) {
                table.addRow();
            }
            writeRow(row + i, holding, holding.getEntry(i));
            cache.put(new Integer(row + i), holding);
        }
    }

    /**
     * Values the holdings of all rows again with the given Kursliste: the tax
     * value of each valor and the yield of its distributions.
     */
    public void setKursliste(ICHKursliste kursliste) {
        if (kursliste == null || table == null) {
            return;
        }
        cache.clear();
        int row = 0;
        while (row < table.getRowCount()) {
            Holding holding = readHolding(row);
            if (holding == null || holding.formatQuantity().length() == 0) {
                row++;
                continue;
            }
            List valors = kursliste.getOneValor(holding.formatQuantity());
            if (valors.isEmpty()) {
                row += holding.getEntryCount();
                continue;
            }
            ValorEntry valor = (ValorEntry) valors.get(0);
            List distributions = kursliste.getAusschuettung(valor.getValornummer(),
                    valor.getSequenznummer());
            for (int i = 0; i < holding.getEntryCount(); i++) {
                holding.applyCurrencyEntry(holding.getEntry(i), valor, distributions);
            }
            writeHolding(row, holding);
            row += holding.getEntryCount();
        }
    }

    /**
     * Forgets the holdings read so far.
     */
    public void clearCache() {
        cache.clear();
    }
}
