package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * One printed row of a table: the column elements placed for that row, the
 * table column each shows, and the optional row number and marker cells in
 * front of and behind the row (the marker cells carry the custom texts of a
 * totals row).
 */
final class ColumnBlock {

    /** Band option: print the row number in front of each row. */
    static final int ROW_NUMBER = 0x01;

    private final int position;
    private final float rowHeight;
    private final boolean fixedRowHeight;
    private final int options;

    private final List cells = new ArrayList();
    private final List indexes = new ArrayList();

    private boolean customText = false;
    private String leftCustomText = "";
    private String rightCustomText = "";
    private String leftDefaultText = "";
    private String rightDefaultText = "";

    private TextStyle rowNumberCell = null;
    private TextStyle markerCell = null;

    ColumnBlock(int position, int listPosition, float rowHeight, boolean fixedRowHeight, int options) {
        this.position = position;
        this.rowHeight = rowHeight;
        this.fixedRowHeight = fixedRowHeight;
        this.options = options;
    }

    /** The span (rows per listing page) the band was laid out for. */
    int getPosition() {
        return position;
    }

    void addCell(Element2 cell, int columnIndex) {
        cells.add(cell);
        indexes.add(new Integer(columnIndex));
    }

    int getCellCount() {
        return cells.size();
    }

    Element2 getCell(int i) {
        return (Element2) cells.get(i);
    }

    /** The table column the cell shows, -1 if none. */
    int getCellIndex(int i) {
        return ((Integer) indexes.get(i)).intValue();
    }

    void setCustomText(boolean customText) {
        this.customText = customText;
    }

    void setLeftCustomText(String text) {
        leftCustomText = (text != null) ? text : "";
    }

    void setRightCustomText(String text) {
        rightCustomText = (text != null) ? text : "";
    }

    void setLeftDefaultText(String text) {
        leftDefaultText = (text != null) ? text : "";
    }

    void setRightDefaultText(String text) {
        rightDefaultText = (text != null) ? text : "";
    }

    /** The horizontal and vertical extent of the cells. */
    private Rectangle2D cellArea() {
        Rectangle2D area = null;
        for (int i = 0; i < cells.size(); i++) {
            Rectangle2D b = getCell(i).getBounds();
            if (area == null) {
                area = (Rectangle2D) b.clone();
            } else {
                area.add(b);
            }
        }
        return (area != null) ? area : new Rectangle2D.Float(0f, 0f, 0f, rowHeight);
    }

    private TextStyle createCell(Rectangle2D bounds, int align) {
        ElementOwner owner = cells.isEmpty() ? null : getCell(0).getOwner();
        TextStyle cell = new TextStyle(owner);
        cell.setBounds(bounds);
        cell.setAlign(align);
        cell.setText("");
        return cell;
    }

    /** Totals layout: a number cell in front of and a marker cell behind the row. */
    void layoutRight(PrintElement element) {
        Rectangle2D area = cellArea();
        float h = fixedRowHeight ? rowHeight : (float) area.getHeight();
        rowNumberCell = createCell(new Rectangle2D.Double(area.getX() - 24, area.getY(), 22, h), 2);
        markerCell = createCell(new Rectangle2D.Double(area.getMaxX() + 2, area.getY(), 40, h), 0);
    }

    /** Number layout: a number cell in front of the row. */
    void layoutLeft(PrintElement element) {
        Rectangle2D area = cellArea();
        float h = fixedRowHeight ? rowHeight : (float) area.getHeight();
        rowNumberCell = createCell(new Rectangle2D.Double(area.getX() - 24, area.getY(), 22, h), 2);
    }

    boolean hasRowMarkers() {
        return customText && markerCell != null;
    }

    boolean hasRowNumber() {
        return rowNumberCell != null || (options & ROW_NUMBER) != 0;
    }

    /** Shows the row number (and the custom marker texts of a totals layout). */
    void setRowNumber(int number) {
        if (rowNumberCell == null) {
            layoutLeft(null);
        }
        String left = (leftCustomText.length() > 0) ? leftCustomText : "";
        rowNumberCell.setText(left.length() > 0 ? left + " " + number : String.valueOf(number));
        if (markerCell != null) {
            markerCell.setText(rightCustomText);
        }
    }

    Element2 getRowNumberCell() {
        if (rowNumberCell == null) {
            layoutLeft(null);
        }
        return rowNumberCell;
    }

    Element2 getMarkerCell() {
        if (markerCell == null) {
            Rectangle2D area = cellArea();
            markerCell = createCell(new Rectangle2D.Double(area.getMaxX() + 2, area.getY(), 40, rowHeight), 0);
        }
        return markerCell;
    }

    /** The totals row shows the default texts instead of a number. */
    void beginTotalsRow() {
        getRowNumberCell();
        getMarkerCell();
        rowNumberCell.setText(leftDefaultText);
        markerCell.setText(rightDefaultText);
    }

    /** The area of the row, for shading. */
    Rectangle2D getRowArea(float height) {
        Rectangle2D area = cellArea();
        return new Rectangle2D.Double(area.getX(), area.getY(), area.getWidth(), height);
    }

    /**
     * The band for a following row: the cells of the base band moved down by
     * the list position times the row height.
     */
    ColumnBlock copyWithPosition(ColumnBlock base, int span, int listPos) {
        ColumnBlock band = new ColumnBlock(span, listPos, rowHeight, fixedRowHeight, options);
        float dy = rowHeight * listPos;
        for (int i = 0; i < base.getCellCount(); i++) {
            Element2 cell = (Element2) base.getCell(i).clone();
            cell.setTop(cell.getTop() + dy);
            band.addCell(cell, base.getCellIndex(i));
        }
        band.customText = base.customText;
        band.leftCustomText = base.leftCustomText;
        band.rightCustomText = base.rightCustomText;
        band.leftDefaultText = base.leftDefaultText;
        band.rightDefaultText = base.rightDefaultText;
        if (base.rowNumberCell != null) {
            band.rowNumberCell = (TextStyle) base.rowNumberCell.clone();
            band.rowNumberCell.setTop(band.rowNumberCell.getTop() + dy);
        }
        if (base.markerCell != null) {
            band.markerCell = (TextStyle) base.markerCell.clone();
            band.markerCell.setTop(band.markerCell.getTop() + dy);
        }
        return band;
    }
}
