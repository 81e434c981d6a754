package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A table on a form page (element type 9): its columns are elements of
 * their own, plus the table's layout (rows per page, row height), titles,
 * totals line and listing options.
 * <p>
 * Payload (readFields): int rowsPerPage, float rowHeight, boolean
 * fixedRowHeight, int maxRows, boolean fixed, boolean repeated, boolean
 * tableEditable, boolean shaded, boolean totals, int totalsColumn, UTF
 * totalsText, int titleStyleId, int headerStyleId, UTF titleText, UTF
 * subtitle, UTF linkTarget, UTF syncName, UTF binding, int pageIndex, int
 * style, byte listingMode, UTF hiddenInfoKey, UTF filter, UTF info, boolean
 * primary, boolean leftLayout, UTF leftCustomText, UTF rightCustomText, UTF
 * leftDefaultText, UTF rightDefaultText, int bandOptions; then the columns
 * as a list of elements ({@link ElementOwner#readElements}), and per column
 * UTF label, float width, boolean linked.
 */
public final class PrintElement extends Element2 {

    /** Listing mode of a table that does not say otherwise. */
    public static final ListingMode DEFAULT_LISTING_MODE = ListingMode.MORE_THAN_1_ROW;

    /**
     * These are parallel arrays indexed like columns. addElement keeps each of them at least as
     * long as columns.
     */
    private ElementList columns = new ElementList();
    private String[] columnLabels = new String[0];
    private float[] columnWidths = new float[0];
    private boolean[] columnLinks = new boolean[0];

    /**
     * These initial values stay for any field that a short payload does not reach.
     */
    private int rowsPerPage = 1;
    private float rowHeight = 14f;
    private boolean fixedRowHeight = true;
    private int maxRows = 0;
    private boolean fixed = false;
    private boolean repeated = false;
    private boolean tableEditable = true;
    private boolean shaded = false;
    private boolean totals = false;
    private int totalsColumn = -1;
    private String totalsText = "";
    private int titleStyleId = 0;
    private int headerStyleId = 0;
    private String titleText = "";
    private String subtitle = "";
    private String linkTarget = "";
    private String syncName = "";
    private String binding = "";
    private int pageIndex = -1;
    private int style = 0;
    private ListingMode listingMode = DEFAULT_LISTING_MODE;
    private String hiddenInfoKey = "";
    private String filter = "";
    private String info = "";
    private boolean primary = false;
    private boolean leftLayout = false;
    private String leftCustomText = "";
    private String rightCustomText = "";
    private String leftDefaultText = "";
    private String rightDefaultText = "";
    private int bandOptions = 0;

    public PrintElement(ElementOwner owner) {
        super(owner, (byte) 9);
    }

    /**
     * addElement sets each cloned column's owner to the copy and grows the arrays. The arrays are
     * then replaced by clones of src's, so labels, widths and links match src.
     */
    public PrintElement(PrintElement src) {
        super(src);
        for (int i = 0; i < src.columns.size(); i++) {
            addElement((Element2) src.columns.getItem(i).clone());
        }
        columnLabels = src.columnLabels.clone();
        columnWidths = src.columnWidths.clone();
        columnLinks = src.columnLinks.clone();
        rowsPerPage = src.rowsPerPage;
        rowHeight = src.rowHeight;
        fixedRowHeight = src.fixedRowHeight;
        maxRows = src.maxRows;
        fixed = src.fixed;
        repeated = src.repeated;
        tableEditable = src.tableEditable;
        shaded = src.shaded;
        totals = src.totals;
        totalsColumn = src.totalsColumn;
        totalsText = src.totalsText;
        titleStyleId = src.titleStyleId;
        headerStyleId = src.headerStyleId;
        titleText = src.titleText;
        subtitle = src.subtitle;
        linkTarget = src.linkTarget;
        syncName = src.syncName;
        binding = src.binding;
        pageIndex = src.pageIndex;
        style = src.style;
        listingMode = src.listingMode;
        hiddenInfoKey = src.hiddenInfoKey;
        filter = src.filter;
        info = src.info;
        primary = src.primary;
        leftLayout = src.leftLayout;
        leftCustomText = src.leftCustomText;
        rightCustomText = src.rightCustomText;
        leftDefaultText = src.leftDefaultText;
        rightDefaultText = src.rightDefaultText;
        bandOptions = src.bandOptions;
    }

    @Override
    public Object clone() {
        return new PrintElement(this);
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            rowsPerPage = in.readInt();
            rowHeight = in.readFloat();
            fixedRowHeight = in.readBoolean();
            maxRows = in.readInt();
            fixed = in.readBoolean();
            repeated = in.readBoolean();
            tableEditable = in.readBoolean();
            shaded = in.readBoolean();
            totals = in.readBoolean();
            totalsColumn = in.readInt();
            totalsText = in.readUTF();
            titleStyleId = in.readInt();
            headerStyleId = in.readInt();
            titleText = in.readUTF();
            subtitle = in.readUTF();
            linkTarget = in.readUTF();
            syncName = in.readUTF();
            binding = in.readUTF();
            pageIndex = in.readInt();
            style = in.readInt();
            listingMode = ListingMode.fromValue(in.readByte());
            hiddenInfoKey = in.readUTF();
            filter = in.readUTF();
            info = in.readUTF();
            primary = in.readBoolean();
            leftLayout = in.readBoolean();
            leftCustomText = in.readUTF();
            rightCustomText = in.readUTF();
            leftDefaultText = in.readUTF();
            rightDefaultText = in.readUTF();
            bandOptions = in.readInt();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }

    /** Reads the columns (typed elements) and their labels, widths and links. */
    @Override
    protected void readChildren(DataInputStream in) {
        // Columns resolve themes, model and names through the page owner of this table.
        ColumnOwner reader = new ColumnOwner(getOwner());
        try {
            reader.readElements(in);
        } catch (IOException ex) {
            // a table without column block has no columns
        }
        // The arrays are sized to count before the loop. addElement then finds them long enough
        // and does not grow them.
        columns.clear();
        int count = reader.getElementCount();
        columnLabels = new String[count];
        columnWidths = new float[count];
        columnLinks = new boolean[count];
        for (int i = 0; i < count; i++) {
            addElement(reader.getElement(i));
            // The label is set before the read, so a failed read leaves "" rather than null.
            columnLabels[i] = "";
            try {
                columnLabels[i] = in.readUTF();
                columnWidths[i] = in.readFloat();
                columnLinks[i] = in.readBoolean();
            } catch (IOException ex) {
                // Once the stream is exhausted, this column and every later one take the column's
                // own width and an unlinked state.
                columnWidths[i] = reader.getElement(i).getWidth();
            }
        }
    }

    /** Adds a column. */
    public void addElement(Element2 column) {
        column.setOwner(this);
        columns.addItem(column);
        // Grows the arrays only when they are shorter than the list. The new slot gets an empty
        // label, the column's width and no link. Example: with 2 columns, adding a third makes the
        // arrays length 3, and index 2 gets the third column's width.
        if (columnLabels.length < columns.size()) {
            columnLabels = grow(columnLabels, "");
            float[] w = new float[columns.size()];
            System.arraycopy(columnWidths, 0, w, 0, columnWidths.length);
            w[w.length - 1] = column.getWidth();
            columnWidths = w;
            boolean[] l = new boolean[columns.size()];
            System.arraycopy(columnLinks, 0, l, 0, columnLinks.length);
            columnLinks = l;
        }
    }

    private String[] grow(String[] a, String fill) {
        String[] r = new String[a.length + 1];
        System.arraycopy(a, 0, r, 0, a.length);
        r[a.length] = fill;
        return r;
    }

    // ------------------------------------------------------------ columns

    @Override
    public int getChildCount() {
        return columns.size();
    }

    @Override
    public Element2 getChild(int i) {
        return columns.getItem(i);
    }

    /** The columns. */
    public ElementList getChildren() {
        return columns;
    }

    /**
     * getChildren, getItems, getFields and getElements all return the same live list.
     */
    public ElementList getItems() {
        return columns;
    }

    public ElementList getFields() {
        return columns;
    }

    public ElementList getElements() {
        return columns;
    }

    /** Column index of the column with the given key or name, -1 if none. */
    public int indexOfKey(String columnKey) {
        for (int i = 0; i < columns.size(); i++) {
            Element2 c = columns.getItem(i);
            // Matching ignores case and checks the key, the name and the qualified name. The first
            // match wins.
            if (c.getKey().equalsIgnoreCase(columnKey) || c.getName().equalsIgnoreCase(columnKey)
                    || c.getQualifiedName().equalsIgnoreCase(columnKey)) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnLabel(Element2 column) {
        int i = columns.indexOf(column);
        // Falls back to the column's caption when the column is not in this table or its label is
        // empty.
        if (i == -1 || columnLabels[i] == null || columnLabels[i].length() == 0) {
            return column.getCaption();
        }
        return columnLabels[i];
    }

    public double getColumnWidth(Element2 column) {
        int i = columns.indexOf(column);
        return (i == -1) ? column.getWidth() : columnWidths[i];
    }

    public boolean isColumnLinked(Element2 column) {
        int i = columns.indexOf(column);
        return i != -1 && columnLinks[i];
    }

    /** True if a column is left out of the tab order (index -1). */
    public boolean hasTabOrderError() {
        for (int i = 0; i < columns.size(); i++) {
            Element2 c = columns.getItem(i);
            // Only visible, enabled columns count, and type 10 columns are exempt.
            if (c.isVisible() && c.isEnabled() && c.getIndex() == -1 && c.getType() != 10) {
                return true;
            }
        }
        return false;
    }

    /** True if the column is shown: visible, and not excluded by the table's filter. */
    public boolean evaluateRule(Element2 column) {
        if (!column.isVisible()) {
            return false;
        }
        // A column is hidden when its name equals the filter, ignoring case. Example: filter
        // "Amount" hides a column named "amount". An empty filter hides nothing.
        return filter.length() == 0 || !column.getName().equalsIgnoreCase(filter);
    }

    // ------------------------------------------------------------ layout

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public boolean hasFixedRowHeight() {
        return fixedRowHeight;
    }

    public void setFixedRowHeight(boolean value) {
        fixedRowHeight = value;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isRepeated() {
        return repeated;
    }

    @Override
    public boolean isEditable() {
        // Editable only when both the table flag and the base element allow it.
        return tableEditable && super.isEditable();
    }

    public boolean isShaded() {
        return shaded;
    }

    public boolean showsTotals() {
        return totals;
    }

    public int getTotalsColumn() {
        return totalsColumn;
    }

    public String getTotalsText() {
        return totalsText;
    }

    public boolean hasExtraRows() {
        // Example: maxRows 20 with rowsPerPage 10 gives true. The initial maxRows of 0 gives
        // false.
        return maxRows > rowsPerPage;
    }

    public int getBandOptions() {
        return bandOptions;
    }

    public boolean hasLeftLayout() {
        return leftLayout;
    }

    public String getLeftCustomText() {
        return leftCustomText;
    }

    public String getRightCustomText() {
        return rightCustomText;
    }

    public String getLeftDefaultText() {
        return leftDefaultText;
    }

    public String getRightDefaultText() {
        return rightDefaultText;
    }

    // ------------------------------------------------------------ titles and links

    public int getTitleStyleId() {
        return titleStyleId;
    }

    public int getHeaderStyleId() {
        return headerStyleId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitle(String title) {
        // Null is stored as "", so the title is never null.
        titleText = (title != null) ? title : "";
    }

    /**
     * Sets the form (namespace) part of the table's qualified name, under
     * which the rows of the table are stored; the name part is kept.
     */
    public void setRowKey(String namespace) {
        name = qualify(namespace, getName());
    }

    /**
     * Sets the name part (after the namespace) of the table's qualified name;
     * the namespace is kept.
     */
    public void setColumnKey(String tableName) {
        name = qualify(getNamespace(), tableName);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean hasLinkTarget() {
        return linkTarget.length() > 0;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public String getSyncName() {
        return syncName;
    }

    public String getBinding() {
        return binding;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getStyle() {
        return style;
    }

    /**
     * A table is of kind 9 in the page model, with or without columns (the
     * assistant finds the table of a chapter by it, see Chapter).
     */
    @Override
    public int getKind() {
        // Returns 9 regardless of columns or payload.
        return 9;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean hasInfo() {
        return info.length() > 0;
    }

    public String getInfo() {
        return info;
    }

    // ------------------------------------------------------------ listing

    public boolean hasListing() {
        return listingMode != ListingMode.NO_LISTING;
    }

    public ListingMode getListingMode() {
        return listingMode;
    }

    public String getHiddenInfoKey() {
        return hiddenInfoKey;
    }

    public boolean isFiltered() {
        return filter.length() > 0;
    }

    public String getFilter() {
        return filter;
    }

    /** Title of a table's window: the table's title, else its caption, and the table's caption. */
    public static String buildTitle(PrintElement element, AbstractValue2 table) {
        String title = element.getTitleText();
        if (title.length() == 0) {
            // With no title text, the element's caption is used instead.
            title = element.getCaption();
        }
        if (table != null && table.getCaption() != null && table.getCaption().length() > 0
                && !table.getCaption().equals(title)) {
            // The table caption is appended only when it is present and differs from the title.
            // Example: "Orders" and "Open" give "Orders - Open". An empty title gives just "Open".
            title = (title.length() > 0) ? title + " - " + table.getCaption() : table.getCaption();
        }
        return title;
    }

    /** Title of the listing page of a table: its title and subtitle. */
    public static String getListingTitle(PrintElement element, AbstractValue2 table) {
        StringBuilder sb = new StringBuilder(buildTitle(element, table));
        if (element.getSubtitle().length() > 0) {
            // A non-empty subtitle is appended after a single space.
            sb.append(" ").append(element.getSubtitle());
        }
        return sb.toString();
    }

    /** Reads the columns of a table with the owner's element types. */
    private static final class ColumnOwner extends ElementOwner {

        private final ElementOwner page;

        ColumnOwner(ElementOwner page) {
            this.page = page;
        }

        @Override
        public ThemeSettings getField(int fieldID) {
            // Without a page, the columns get the default theme, a null model and empty texts.
            return (page != null) ? page.getField(fieldID) : ThemaLibrary.getDefaultThema();
        }

        @Override
        public Child getFieldValue(int fieldID) {
            return (page != null) ? page.getFieldValue(fieldID) : new Child(ThemaLibrary.getDefaultThema());
        }

        @Override
        public ParentNode getModel() {
            return (page != null) ? page.getModel() : null;
        }

        @Override
        public String getText() {
            return (page != null) ? page.getText() : "";
        }

        @Override
        public String getName() {
            return (page != null) ? page.getName() : "";
        }
    }
}
