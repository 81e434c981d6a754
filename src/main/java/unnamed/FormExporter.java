package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for exporters that collect the values of a {@link unnamed.ValueModule}
 * and write them as barcode records of one block.
 */
public abstract class FormExporter {
    /**
     * Convenience member that the children of {@link FormExporter} can use for
     * logging.
     */
    static final Logger logger = Logger.getLogger(FormExporter.class.getName());

    /**
     * Provides a date conversion model that can be used for formatting dates
     * when necessary.
     */
    public static final DateTextFormatter defaultConverter = new DateTextFormatter();

    /**
     * The document information where export data will be pulled from.
     */
    protected ValueModule document;

    /**
     * The conversion model used for formatting the exported values.
     */
    protected DateTextFormatter converter;

    /**
     * The barcode records collected during an export.
     */
    private List entries;

    /**
     * Passed to the record comparator; it is the same character that maskKeyPath splits paths on.
     */
    private final String separator = "/";

    /**
     * Creates a new exporter that will write on the specified document and will
     * format dates using the specified converter.
     *
     * @param model     the document where the information is collected from
     * @param converter the converter used for formatting the dates
     */
    public FormExporter(ValueModule model, DateTextFormatter converter) {
        document = model;
        this.converter = converter;
        entries = new ArrayList();
    }

    /**
     * Returns the name that this exporter uses as block name.
     *
     * @return the name of this export block
     */
    public abstract String getBlockName();

    /**
     * Returns a list that contains items that should be put on top of the
     * export, e.g. issue date. Will return <code>null</code> by default.
     *
     * @return the list of items to be put at the top of export list
     */
    protected ArrayList getLeadingItems() {
        return null;
    }

    /**
     * Collects all items from {@link #document} wrapped within a new
     * <code>ArrayList</code>.
     *
     * @return all value items from the document
     */
    public ArrayList getAllItems() {
        return new ArrayList(document.getAllValues());
    }

    /**
     * Collects all items that this instance must export. The list will be put
     * together from {@link #getLeadingItems()} followed by {@link #getAllItems()}.
     * Duplicate items and non exportable items will be removed.
     *
     * @return the list of items for export
     */
    public final List collectItems() {
        List list = new ArrayList();
        List leadingItems;
        List sortedItems;
        List unsortedItems;
        List trailingItems;

        leadingItems = getLeadingItems();
        if (leadingItems != null)
            list.addAll(leadingItems);

        // getAllItems returns a new list, so the removals below do not touch the document.
        unsortedItems = getAllItems();
        if (unsortedItems != null) {
            // make sure items aren't specified twice
            if (leadingItems != null) {
                for (int i = 0; i < leadingItems.size(); i++) {
                    // List.remove drops only the first equal element, so duplicates within the
                    // document's values remain.
                    unsortedItems.remove(leadingItems.get(i));
                }
            }
            list.addAll(unsortedItems);
        }

        sortedItems = null;
        unsortedItems = null;
        trailingItems = null;

        // Runs last, so leading items are filtered by the same rules as all the others.
        removeNonExportable(list);

        return list;
    }

    /**
     * Returns the complete export string of this block, or an empty string
     * if no record was exported.
     *
     * @return the complete barcode export for the document
     */
    public String buildXml() {
        StringBuffer sb = new StringBuffer(5000);

        // The header is built first but discarded when no record is produced.
        sb.append("<FB>").append(getBlockName()).append("<FD>\r\n");
        // Cleared first so that repeated calls do not accumulate records.
        entries.clear();
        exportItems(collectItems());
        // Hook that runs after all items are collected and before the records are sorted.
        prepareExport();

        if (entries.size() == 0)
            return "";

        Collections.sort(entries, new BarcodeIdComparator(getSeparator()));

        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            BarcodeRecord br = (BarcodeRecord) it.next();
            sb.append(br.value);
        }

        sb.append("<FE>\r\n");

        return sb.toString();
    }

    protected void prepareExport() {
    }

    /**
     * De-references, and exports each item from given list to the output stream
     * of this exporter. To adapt the manner of how tables are exported,
     * you may override {@link #exportTable(unnamed.Table)}.
     *
     * @param items the list of items to be de-referenced and exported
     */
    protected void exportItems(List items) {
        for (int i = 0; i < items.size(); i++) {
            AbstractValue2 val = (AbstractValue2) items.get(i);
            if (val instanceof Table)
                exportTable((Table) val);
            else
                exportItem(val);
        }
    }

    /**
     * Exports the specified table. May be overridden in order to modify the
     * export strategy.
     *
     * @param table value to be exported
     */
    protected void exportTable(Table table) {
        if (table.isEmpty()) {
            return;
        } else if (table.isRepeatable()) {
            exportRepeatedTable(table);
        } else {
            // for printing, only export rows that are selected
            // as 'drucken' = true
            if (AppConfig.getInstance().isPrintFlag()) {
                // Clone Table and delete all rows
                // that have 'drucken' = false set
                Table clone = (Table) table.clone();
                // Removes rows from the end so that the remaining indexes stay valid.
                for (int i = clone.getRowCount() - 1; i >= 0; i--) {
                    if (clone.isRowExcluded(i)) {
                        clone.removeRow(i, true);
                    }
                }
                // If every row was excluded, the original table is exported instead and a warning
                // is logged.
                if (clone.getRowCount() == 0 && table.getRowCount() > 0) {
                    logger.log(Level.WARNING, "Unexpected.", new Exception("barcodeAppendTable: Cloned table cannot be empty if original one has some rows."));
                    clone = table;
                }
                table = clone;
            }

            // export cells of each table row
            for (int L = 0; L < table.getRowCount(); L++) {
                if (!table.isRowExcluded(L)) {
                    exportRow(table, L);
                }
            }
        }
    }

    private void exportRepeatedTable(Table table) {
        boolean maskChanged;

        maskChanged = table.isMaskChanged();

        if (maskChanged) {
            // Rewrites every cell's text to the masked column path before the rows are exported.
            applyKeyMask(table);

            // export cells of each table row
            for (int L = 0; L < table.getRowCount(); L++)
                if (!table.isRowExcluded(L))
                    exportRow(table, L);
        }

        // Step history is exported relative to the first row that is not hidden; if all rows are
        // hidden, row 0 is used.
        if (table.getHistorySize() > 1 || maskChanged || table.hasStepHistory()) {
            int activeRow = 0;
            for (int i = 0; i < table.getRowCount(); i++) {
                if (!table.isRowHidden(i)) {
                    activeRow = i;
                    break;
                }
            }

            StepHistory history = table.getStepHistory();
            for (int i = 0; i < history.getStepCount(); i++) {
                SerializedItem serItem = history.getStep(i);

                AbstractValue2 valueItem = serItem.getLinkedValue();
                if (valueItem != null) {
                    // The first index of the serialized step selects the column in the active row.
                    AbstractValue2 item = table.getCell(activeRow, serItem.getIndices()[0]);
                    if (item instanceof RoundedNumber) {
                        // A static rounded cell forces the linked value to always be negative.
                        if (item.isStatic())
                            ((RoundedNumber) valueItem).setAlwaysNegative(true);
                    }

                    if (serItem.hasComment())
                        valueItem.setText(serItem.getComment());
                        // when table mask changed, formatted text is no longer available
                        // for single entries (setText has already happened in applyKeyMask)
                    else if (maskChanged)
                        continue;
                    else
                        valueItem.setText(item.getFormattedText());

                    exportItem(valueItem);
                    // The text set above is cleared after export, so it does not stay on the
                    // linked value.
                    valueItem.clearText();
                }
            }
        } else {
            // export the cells of the first row
            for (int i = 0; i < table.getColumnCount(); i++) {
                // Without history or a mask change, only the first row's cells are exported.
                exportItem(table.getCell(0, i));
            }
        }
    }


    /**
     * Exports all cells of one table row.
     *
     * @param table the table the row of which must be exported
     * @param row   the row to be exported
     */
    protected void exportRow(Table table, int row) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            exportItem(table.getCell(row, col));
        }
    }

    /**
     * Returns the date converter model that is used for formatting dates
     * for this item.
     *
     * @return group specific DateTextFormatter
     */
    public DateTextFormatter getConverter() {
        return converter;
    }

    /**
     * Adds a barcode record for the specified value if the value is
     * exportable and its formatted value is not blank.
     *
     * @param val the value to be exported
     */
    public final void exportItem(AbstractValue2 val) {
        String formattedText;
        String barcodeRecord;
        StringBuffer sb;

        if (!isExportable(val))
            return;

        formattedText = getConverter().formatValue(val);
        // formatValue must not return null here, because trim would throw. Blank values produce no
        // record.
        if (!StringUtils.isNotBlank(formattedText.trim()))
            return;

        sb = new StringBuffer();

        sb.append("<WB>");
        formattedText = val.getFormattedText();
        // The record reads "<WB>" + text with '/' replaced by ';' + ";" + value + ";<WE>\r\n". For
        // example, text "a/b" and value "12" give "<WB>a;b;12;<WE>\r\n".
        sb.append(escapeValue(formattedText.replace('/', ';')));
        sb.append(';');
        sb.append(getConverter().formatValue(val));
        sb.append(';');
        sb.append("<WE>\r\n");

        // The record keeps the unreplaced formatted text next to the finished line.
        entries.add(new BarcodeRecord(this, formattedText, sb.toString()));
    }

    /**
     * Returns the (1-based) position of the key element in a value path.
     * This element will be replaced by a mask character when the table is
     * repeatable.
     *
     * @return the position of the key element
     */
    protected int getKeyColumn() {
        return 1;
    }

    /**
     * Returns the specified path with the key column replaced by a mask
     * character.
     *
     * @param path the path name
     * @return the masked path name
     */
    protected String maskKeyPath(String path) {
        String[] elements;

        // For example, with key column 1, "A/B/C" becomes "#/B/C". A key column beyond the element
        // count throws ArrayIndexOutOfBoundsException.
        elements = path.split("/");

        elements[getKeyColumn() - 1] = "#";

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.length; i++) {
            sb.append(elements[i]);
            if (i < elements.length - 1)
                sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Sets the value paths of the repeatable table to contain a mask character
     * in place of the data key.
     *
     * @param table the table to be changed
     */
    private void applyKeyMask(Table table) {
        int j;
        String path;

        for (int i = 0; i < table.getColumnCount(); i++) {
            path = table.getColumnPath(i);
            // Columns with a blank path keep their cell texts.
            if (StringUtils.isNotBlank(path)) {
                for (j = 0; j < table.getRowCount(); j++) {
                    table.getCell(j, i).setText(maskKeyPath(path));
                }
            }
        }
    }

    /**
     * Escapes the specified value if necessary.
     *
     * @param val value to be escaped
     * @return escaped value, or <code>val</code> if no escaping took place
     */
    public String escapeValue(String val) {
        return val;
    }

    /**
     * Returns true if the specified value must be exported. Sub classes
     * are free to make additional checks. A value is exported only if:
     * <ul>
     * <li>it is not <code>null</code> and {@link AbstractValue2#isEmpty()} returns false;
     * <li>it is shown;
     * <li>if {@link BlankValue}, it is filled;
     * <li>if {@link ProxyValue}, the proxied value passes the same checks;
     * <li>its text is valid.
     * </ul>
     *
     * @param val the value to be checked
     * @return true if the value is exportable
     */
    protected boolean isExportable(AbstractValue2 val) {
        if (val == null)
            return false;

        if (val.isEmpty())
            return false;

        if (!val.isShown())
            return false;

        if (val instanceof BlankValue) {
            if (!((BlankValue) val).isChecked())
                return false;
        }

        if (val instanceof ProxyValue) {
            // The proxied value runs through all of these checks again; a null target makes the
            // proxy non-exportable.
            if (!isLinkExportable((ProxyValue) val))
                return false;
        }

        if (!val.isTextValid())
            return false;

        return true;
    }

    /**
     * Returns true if the value to which the specified link is pointing must be
     * exported. Note that this method WILL NOT resolve the links pointed to
     * from the linked value, i.e. <code>link</code> models only one link that
     * will be resolved to a value. The result is the one of
     * {@link #isExportable(unnamed.AbstractValue2)} for the linked value.
     *
     * @param link the link to the value to be tested
     * @return true if the value must be exported
     */
    private final boolean isLinkExportable(ProxyValue link) {
        AbstractValue2 val = link.getProxiedValue();

        if (val != null)
            return isExportable(val);
        else
            return false;
    }

    /**
     * Removes elements that should not be exported from the specified list. This
     * method is just a cleanup facility for list that will be exported. It
     * simply uses {@link #isExportable(unnamed.AbstractValue2)} to (repeatedly) check whether
     * the elements must be removed from the list.
     *
     * @param list the list to be cleaned from non exportable values
     */
    protected void removeNonExportable(List list) {
        if (list == null)
            return;

        // Iterates backwards so that removing an element does not shift the elements not yet
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            AbstractValue2 val = (AbstractValue2) list.get(i);
            if (!isExportable(val))
                list.remove(i);
        }
    }

    public String getSeparator() {
        return separator;
    }
}
