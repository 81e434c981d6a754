package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

/**
 * A tax-foot record (Steuerfuss) of a municipality: its own id, the municipality it belongs to,
 * the foot type and the foot in percent. The subclasses name the columns of their table.
 */
public abstract class RecordBase extends ValueReader {

    private final int primaryId;
    private final int recordId;
    private final int fileNameBase;
    private final double amount;

    /**
     * Reads the record from an XML element of the foot table.
     *
     * @param element the record element
     * @param primaryIdField the column of the record's own id
     * @param recordIdField the column of the municipality id
     * @param typeField the column of the foot type id
     * @param amountField the column of the foot
     */
    protected RecordBase(Element element, String primaryIdField, String recordIdField,
            String typeField, String amountField) {
        primaryId = readXmlInt(element, primaryIdField);
        recordId = readXmlInt(element, recordIdField);
        fileNameBase = readXmlInt(element, typeField);
        amount = readXmlDouble(element, amountField);
    }

    /**
     * Reads the record from the current row of a result set.
     */
    protected RecordBase(ResultSet rs, String primaryIdField, String recordIdField,
            String typeField, String amountField) throws SQLException {
        primaryId = readInt(rs, primaryIdField);
        recordId = readInt(rs, recordIdField);
        fileNameBase = readInt(rs, typeField);
        amount = readDouble(rs, amountField);
    }

    /** @return the record's own id */
    public int getPrimaryId() {
        return primaryId;
    }

    /** @return the id of the municipality the foot belongs to */
    public int getRecordId() {
        return recordId;
    }

    /** @return the foot type id (Fuss_Typ) */
    public int getFileNameBase() {
        return fileNameBase;
    }

    /** @return the tax foot in percent */
    public double getAmount() {
        return amount;
    }
}
