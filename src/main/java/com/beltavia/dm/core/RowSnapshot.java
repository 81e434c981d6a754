package com.beltavia.dm.core;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The values of one row of a result set, read when the snapshot is taken
 * (see {@link ResultSetSnapShot}).
 */
class RowSnapshot {

    private final Object[] m_values;

    /**
     * Reads the values of the row the result set stands on.
     *
     * @param result the result set, positioned on a row
     * @param metadata the columns of the result set
     * @throws SQLException if a value cannot be read
     */
    RowSnapshot(final ResultSet result, final ResultSetMetaDataSnapshot metadata) throws SQLException {
        m_values = new Object[metadata.getColumnCount()];
        for (int i = 0; i < m_values.length; i++) {
            m_values[i] = result.getObject(i + 1);
        }
    }

    /**
     * @param column the column, 1 for the first
     * @return the value of the column, null for SQL NULL
     */
    Object getValue(final int column) {
        return m_values[column - 1];
    }
}
