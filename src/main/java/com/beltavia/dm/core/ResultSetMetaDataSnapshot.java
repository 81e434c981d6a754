/*
 * Copies every per-column attribute of a JDBC ResultSetMetaData into parallel arrays when it is
 * built, then answers the ResultSetMetaData getters from those arrays without going back to the
 * source. Each getter first calls validateColumn, which checks the 1-based index against
 * m_columnCount, and then reads slot column - 1. After clear sets the count to zero, every getter
 * throws and findColumn finds nothing. The three writability queries return fixed read-only
 * answers. findColumn turns a label or name into a 1-based index by trying all labels before any
 * name.
 */
package com.beltavia.dm.core;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The column descriptions of a result set, copied when the snapshot is taken
 * (see {@link ResultSetSnapShot}), so that they stay readable after the
 * result set is closed.
 */
class ResultSetMetaDataSnapshot implements ResultSetMetaData {

    /**
     * The bound that validateColumn and findColumn check. Because every lookup goes through it,
     * setting it to 0 makes all columns unreachable, even though only the name and label arrays
     * are replaced in clear.
     */
    private int m_columnCount;
    /**
     * Each array from here on has one slot per column: slot i holds column i + 1, filled once by
     * the constructor.
     */
    private String[] m_names;
    private String[] m_labels;
    private int[] m_types;
    private String[] m_typeNames;
    private String[] m_classNames;
    private int[] m_displaySizes;
    private int[] m_precisions;
    private int[] m_scales;
    private int[] m_nullables;
    private boolean[] m_autoIncrements;
    private boolean[] m_caseSensitives;
    private boolean[] m_searchables;
    private boolean[] m_currencies;
    private boolean[] m_signeds;
    private String[] m_schemaNames;
    private String[] m_tableNames;
    private String[] m_catalogNames;

    /**
     * Reads every attribute of every column right away, so an SQLException from the driver for any
     * column propagates and no snapshot is built. With zero columns, all arrays are empty and
     * every index is rejected.
     */
    ResultSetMetaDataSnapshot(final ResultSetMetaData metadata) throws SQLException {
        m_columnCount = metadata.getColumnCount();
        final int n = m_columnCount;
        m_names = new String[n];
        m_labels = new String[n];
        m_types = new int[n];
        m_typeNames = new String[n];
        m_classNames = new String[n];
        m_displaySizes = new int[n];
        m_precisions = new int[n];
        m_scales = new int[n];
        m_nullables = new int[n];
        m_autoIncrements = new boolean[n];
        m_caseSensitives = new boolean[n];
        m_searchables = new boolean[n];
        m_currencies = new boolean[n];
        m_signeds = new boolean[n];
        m_schemaNames = new String[n];
        m_tableNames = new String[n];
        m_catalogNames = new String[n];
        for (int i = 0; i < n; i++) {
            // JDBC numbers columns from 1 while the arrays start at 0, so column 1 is stored in
            // slot 0.
            final int column = i + 1;
            m_names[i] = metadata.getColumnName(column);
            m_labels[i] = metadata.getColumnLabel(column);
            m_types[i] = metadata.getColumnType(column);
            m_typeNames[i] = metadata.getColumnTypeName(column);
            m_classNames[i] = metadata.getColumnClassName(column);
            m_displaySizes[i] = metadata.getColumnDisplaySize(column);
            m_precisions[i] = metadata.getPrecision(column);
            m_scales[i] = metadata.getScale(column);
            // Stores the driver's int as returned, so the ResultSetMetaData nullability constants
            // pass through unchanged.
            m_nullables[i] = metadata.isNullable(column);
            m_autoIncrements[i] = metadata.isAutoIncrement(column);
            m_caseSensitives[i] = metadata.isCaseSensitive(column);
            m_searchables[i] = metadata.isSearchable(column);
            m_currencies[i] = metadata.isCurrency(column);
            m_signeds[i] = metadata.isSigned(column);
            m_schemaNames[i] = metadata.getSchemaName(column);
            m_tableNames[i] = metadata.getTableName(column);
            m_catalogNames[i] = metadata.getCatalogName(column);
        }
    }

    /**
     * Forgets the columns (the snapshot is closed).
     */
    void clear() {
        // Once the count is 0, validateColumn rejects every index, so the arrays left untouched
        // can no longer be read through the getters.
        m_columnCount = 0;
        m_names = new String[0];
        m_labels = new String[0];
    }

    /**
     * Throws unless the column exists.
     *
     * @param column the column, 1 for the first
     * @throws SQLException if there is no such column
     */
    void validateColumn(final int column) throws SQLException {
        // Accepts 1 to m_columnCount only. With 3 columns, 0 and 4 throw and 3 reads slot 2. After
        // clear, every index throws.
        if (column < 1 || column > m_columnCount) {
            throw new SQLException("Invalid column index: " + column + " (columns: " + m_columnCount + ")");
        }
    }

    /**
     * Returns the index of the column with the given label or name (case
     * ignored).
     *
     * @param name the column label or name
     * @return the column, 1 for the first
     * @throws SQLException if there is no such column
     */
    int findColumn(final String name) throws SQLException {
        // Labels are searched across all columns before any name is tried. For example, if column
        // 1 is named "ID" and column 2 is labelled "id", a search for "id" returns 2.
        for (int i = 0; i < m_columnCount; i++) {
            // Null labels are skipped. A null argument never matches, because
            // equalsIgnoreCase(null) is false, so it ends in the exception below.
            if (m_labels[i] != null && m_labels[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        for (int i = 0; i < m_columnCount; i++) {
            if (m_names[i] != null && m_names[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        // Also reached whenever the count is 0, for example after clear.
        throw new SQLException("Column not found: " + name);
    }

    public int getColumnCount() {
        return m_columnCount;
    }

    public boolean isAutoIncrement(final int column) throws SQLException {
        validateColumn(column);
        // Subtracting 1 maps the 1-based column to its array slot. The check above has already
        // kept it in range, and every getter below follows the same two steps.
        return m_autoIncrements[column - 1];
    }

    public boolean isCaseSensitive(final int column) throws SQLException {
        validateColumn(column);
        return m_caseSensitives[column - 1];
    }

    public boolean isSearchable(final int column) throws SQLException {
        validateColumn(column);
        return m_searchables[column - 1];
    }

    public boolean isCurrency(final int column) throws SQLException {
        validateColumn(column);
        return m_currencies[column - 1];
    }

    public int isNullable(final int column) throws SQLException {
        validateColumn(column);
        return m_nullables[column - 1];
    }

    public boolean isSigned(final int column) throws SQLException {
        validateColumn(column);
        return m_signeds[column - 1];
    }

    public int getColumnDisplaySize(final int column) throws SQLException {
        validateColumn(column);
        return m_displaySizes[column - 1];
    }

    public String getColumnLabel(final int column) throws SQLException {
        validateColumn(column);
        return m_labels[column - 1];
    }

    public String getColumnName(final int column) throws SQLException {
        validateColumn(column);
        return m_names[column - 1];
    }

    public String getSchemaName(final int column) throws SQLException {
        validateColumn(column);
        return m_schemaNames[column - 1];
    }

    public int getPrecision(final int column) throws SQLException {
        validateColumn(column);
        return m_precisions[column - 1];
    }

    public int getScale(final int column) throws SQLException {
        validateColumn(column);
        return m_scales[column - 1];
    }

    public String getTableName(final int column) throws SQLException {
        validateColumn(column);
        return m_tableNames[column - 1];
    }

    public String getCatalogName(final int column) throws SQLException {
        validateColumn(column);
        return m_catalogNames[column - 1];
    }

    public int getColumnType(final int column) throws SQLException {
        validateColumn(column);
        return m_types[column - 1];
    }

    public String getColumnTypeName(final int column) throws SQLException {
        validateColumn(column);
        return m_typeNames[column - 1];
    }

    /** The snapshot is read only. */
    public boolean isReadOnly(final int column) throws SQLException {
        // The index is still checked, so a bad column throws here just as it does in the getters
        // that read the copies.
        validateColumn(column);
        return true;
    }

    /** The snapshot is read only. */
    public boolean isWritable(final int column) throws SQLException {
        validateColumn(column);
        return false;
    }

    /** The snapshot is read only. */
    public boolean isDefinitelyWritable(final int column) throws SQLException {
        validateColumn(column);
        return false;
    }

    public String getColumnClassName(final int column) throws SQLException {
        validateColumn(column);
        return m_classNames[column - 1];
    }

    public Object unwrap(final Class iface) throws SQLException {
        // The snapshot wraps nothing else, so only an interface it implements itself can be
        // unwrapped. Any other type throws.
        if (iface.isInstance(this)) {
            return this;
        }
        throw new SQLException("not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(final Class iface) {
        // Agrees with unwrap: true exactly when unwrap would return this instead of throwing.
        return iface.isInstance(this);
    }
}
