/*
 * Stand-in for JGoodies Swing's TableUtilities (not served by any registry):
 * a(JTable) sizes each column to its widest header or cell.
 */
package com.jgoodies.swing.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Helpers for tables.
 */
public final class TableUtilities {

    /** Extra pixels added to each column's width. */
    private static final int COLUMN_MARGIN = 8;

    private TableUtilities() {
    }

    /**
     * Sets the preferred width of each column to the width of its widest
     * header or cell.
     *
     * @param table the table whose columns are sized
     */
    public static void a(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        JTableHeader header = table.getTableHeader();
        for (int col = 0; col < columns.getColumnCount(); col++) {
            TableColumn column = columns.getColumn(col);
            int width = 0;
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null && header != null) {
                headerRenderer = header.getDefaultRenderer();
            }
            if (headerRenderer != null) {
                Component comp = headerRenderer.getTableCellRendererComponent(
                        table, column.getHeaderValue(), false, false, -1, col);
                width = comp.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                TableCellRenderer renderer = table.getCellRenderer(row, col);
                Component comp = table.prepareRenderer(renderer, row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            column.setPreferredWidth(width + COLUMN_MARGIN);
        }
    }
}
