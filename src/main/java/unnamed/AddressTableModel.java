/*
 * Adapts a SeriesModel to a Swing table in which each row is one entry of the series model, and
 * each column pulls label, long label, tooltip or community text for that row index. The column
 * layout depends on the AppConfig app type: type two has five columns without the short label, and
 * the other type has six. Selection is read from and written to the series model, so the table and
 * the model share one selection.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class AddressTableModel extends AbstractTableModel {

    private SeriesModel model;

    public AddressTableModel(SeriesModel model) {
        this.model = model;
        // Runs on every construction, so the series model's button state is refreshed whenever a
        // new table model is attached to it.
        model.updateButtons();
    }

    public int getRowCount() {
        return model.size();
    }

    public int getColumnCount() {
        // getColumnName and getValueAt branch on the same flag as this count, so all three must
        // change together to keep headers and cells aligned.
        return AppConfig.getInstance().isAppTypeTwo() ? 5 : 6;
    }

    public String getColumnName(int columnIndex) {
        if (AppConfig.getInstance().isAppTypeTwo()) {
            switch (columnIndex) {
                case 0:
                    return "N";
                case 1:
                    return DocumentListPanel.localize("Firma");
                case 2:
                    return DocumentListPanel.localize("PLZ");
                case 3:
                    return DocumentListPanel.localize("Ort");
                case 4:
                    return DocumentListPanel.localize("Wohngemeinde");
                default:
                    break;
            }
        } else {
            switch (columnIndex) {
                case 0:
                    return "N";
                case 1:
                    return DocumentListPanel.localize("Name");
                case 2:
                    return DocumentListPanel.localize("Vorname");
                case 3:
                    return DocumentListPanel.localize("PLZ");
                case 4:
                    return DocumentListPanel.localize("Ort");
                case 5:
                    return DocumentListPanel.localize("Wohngemeinde");
                default:
                    break;
            }
        }
        // An out-of-range column index falls through to an empty header instead of throwing.
        return "";
    }

    public Object getValueAt(int row, int col) {
        if (AppConfig.getInstance().isAppTypeTwo()) {
            switch (col) {
                case 0:
                    // Column 0 is a 1-based row number, so row 0 displays "1".
                    return String.valueOf(row + 1);
                case 1:
                    // Text cells get a leading space, so a label "X" is shown as " X".
                    return " " + model.getLabel(row);
                case 2:
                    return " " + model.getLongLabel(row);
                case 3:
                    return " " + model.getTooltip(row);
                case 4:
                    return " " + model.getCommunity(row);
                default:
                    break;
            }
        } else {
            // Uses the same sources as the type-two layout, but inserts the short label as column
            // 2, which shifts long label, tooltip and community one column to the right.
            switch (col) {
                case 0:
                    return String.valueOf(row + 1);
                case 1:
                    return " " + model.getLabel(row);
                case 2:
                    return " " + model.getShortLabel(row);
                case 3:
                    return " " + model.getLongLabel(row);
                case 4:
                    return " " + model.getTooltip(row);
                case 5:
                    return " " + model.getCommunity(row);
                default:
                    break;
            }
        }
        return "";
    }

    public void setSelectedRow(int row) {
        // Selection lives in the series model, and getSelectedRow reads it back from the model's
        // last selection rather than from any table state.
        model.selectDeclaration(row);
    }

    public int getSelectedRow() {
        return model.getLastSelection();
    }
}
