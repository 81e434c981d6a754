package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The rules the declaration format rests on: a value is made by its type byte (DataTools.createValue,
 * as ElementRegistry.readFrom does), an empty value keeps no payload, and a
 * table keeps its columns and rows (CellRow) through AbstractValue2.writeState/readState.
 */
public class ValueKindsTest {

    /**
     * The copy is read into a new registry, so nothing from the written one can leak into the
     * result.
     */
    private static ElementRegistry roundTrip(ElementRegistry registry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        registry.writeTo(new DataOutputStream(bytes));
        ElementRegistry read = new ElementRegistry();
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return read;
    }

    @Test(timeout = 10000)
    public void eachTypeByteMakesItsKindAndKeepsItsValue() throws IOException {
        Date date = new GregorianCalendar(2010, 11, 31).getTime();
        // Byte 6 makes a Table, tested on its own below; byte 4 makes a BlankValue holding a
        // Boolean.
        byte[] types = {1, 2, 3, 4, 5, 8, 9};
        Object[] set = {new Integer(42), new Double(-1234.5), "Neuchatel", Boolean.FALSE, date, "choice", "label"};
        Class[] kinds = {IntegerValue.class, RoundedNumber.class, SelectableValue.class, BlankValue.class,
            DateValue.class, SelectableValue.class, StringNode.class};
        ElementRegistry registry = new ElementRegistry();
        for (int i = 0; i < types.length; i++) {
            // Keys are given in lower case and looked up below in upper case.
            AbstractValue2 value = DataTools.createValue(types[i], "g.v" + types[i]);
            assertSame(kinds[i], value.getClass());
            assertTrue("a new value is empty", value.isEmpty());
            value.setValue(set[i]);
            // Boolean.FALSE still counts as a value, not as empty.
            assertFalse("a set value is not empty", value.isEmpty());
            registry.putElement("g.v" + types[i], value);
        }
        // the list-indexed kind (8) is a combo remembering its 1-based list index
        ((SelectableValue) registry.getElement("G.V8")).setListIndex(2);

        ElementRegistry read = roundTrip(registry);
        for (int i = 0; i < types.length; i++) {
            AbstractValue2 value = read.getElement("G.V" + types[i]);
            assertSame(kinds[i], value.getClass());
            assertEquals("G.V" + types[i] + " read by its key", "g.v" + types[i], value.getName());
            assertEquals(set[i], value.getValue());
        }
        SelectableValue listed = (SelectableValue) read.getElement("G.V8");
        assertTrue(listed.isListIndexed());
        // The 1-based list index survives the round trip, not only the text.
        assertEquals(2, listed.getListIndex());
    }

    @Test(timeout = 10000)
    public void blankOrUnreadableInputLeavesAValueEmptyAndEmptyStaysEmpty() throws IOException {
        SelectableValue text = new SelectableValue("G.TEXT");
        text.setValue("   ");
        // Text that is only blanks is empty and gives null; other text is trimmed.
        assertTrue("blank text is empty", text.isEmpty());
        assertNull(text.getValue());
        text.setValue("  Rue  ");
        assertEquals("trimmed", "Rue", text.getValue());

        RoundedNumber zero = new RoundedNumber("G.ZERO");
        zero.setValue(new Double(0));
        // Zero must stay apart from empty, or a typed 0 would vanish on saving.
        assertFalse("0 is a value, not empty", zero.isEmpty());
        RoundedNumber bad = new RoundedNumber("G.BAD");
        bad.setValue(new Double(5));
        bad.setValue("abc");
        // Unreadable input does not keep the earlier 5.
        assertTrue("unreadable input empties the value", bad.isEmpty());

        RoundedNumber rounded = new RoundedNumber("G.ROUND");
        rounded.setDecimals(2);
        rounded.setValue(new Double(10.07));
        // With 2 decimals the value is rounded to steps of 0.05: 10.07 becomes 10.05, not 10.07.
        assertEquals("2 decimals: to five cents", 10.05, ((Double) rounded.getValue()).doubleValue(), 1e-9);

        ElementRegistry registry = new ElementRegistry();
        registry.putElement("G.ZERO", zero);
        registry.putElement("G.BAD", bad);
        registry.putElement("G.DATE", new DateValue("G.DATE"));
        registry.putElement("G.TEXT", new SelectableValue("G.TEXT"));
        registry.putElement("G.ROUND", rounded);
        ElementRegistry read = roundTrip(registry);
        assertEquals(new Double(0), read.getElement("G.ZERO").getValue());
        assertTrue(read.getElement("G.BAD").isEmpty());
        // An empty number reads back as null, so empty and 0 stay distinct through a save.
        assertNull("an empty number is not read back as 0", read.getElement("G.BAD").getValue());
        assertNull(read.getElement("G.DATE").getValue());
        assertTrue(read.getElement("G.TEXT").isEmpty());
        assertEquals(new Double(10.05), read.getElement("G.ROUND").getValue());
        // The decimals setting is saved with the value.
        assertEquals(2, ((RoundedNumber) read.getElement("G.ROUND")).getDecimals());
    }

    @Test(timeout = 10000)
    public void tableRowsKeepTheirCellsAndIndexes() throws IOException {
        // One type byte per column: 3 text, 2 number, 4 flag, 10 as given.
        Table table = new Table("G.TB", new byte[] {3, 2, 4, 10}, new String[] {"G.NAME", "G.AMOUNT", "G.FLAG",
            "G.MINUS"}, null, null, 0);
        table.addRow();
        table.addRow();
        table.addRow();
        // Rows whose cells are all empty still leave the table empty.
        assertTrue("rows of empty cells: the table is empty", table.isEmpty());
        table.setValue(1, 0, "second");
        table.setValue(1, 1, 250.5);
        table.setBoolean(1, 2, true);
        table.setValue(2, 0, "third");
        assertFalse(table.isEmpty());

        // Later rows move up and their cells are renumbered.
        table.removeRow(0);
        assertEquals(2, table.getRowCount());
        assertEquals("rows move up", "second", table.getCell(0, 0).getValue());
        assertEquals("cells know their new row", 0, table.getCell(0, 1).getIndex());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        table.writeState(new DataOutputStream(bytes));
        // Byte 6 makes a Table; its empty name is replaced by the one readState reads.
        Table read = (Table) DataTools.createValue((byte) 6, "");
        read.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("G.TB", read.getName());
        assertEquals(4, read.getColumnCount());
        assertEquals(2, read.getRowCount());
        assertEquals("second", read.getCell(0, 0).getValue());
        assertEquals(new Double(250.5), read.getCell(0, 1).getValue());
        assertEquals(Boolean.TRUE, read.getCell(0, 2).getValue());
        assertEquals("third", read.getCell(1, 0).getValue());
        // An empty cell stays empty after reading, not 0.
        assertTrue(read.getCell(1, 1).isEmpty());
        assertEquals(1, read.indexOfColumn("G.AMOUNT"));
        // a new row after reading gets the read column kinds
        read.addRow();
        // New cells take the column types read, so G.AMOUNT's cell is a RoundedNumber.
        assertSame(RoundedNumber.class, read.getCell(2, 1).getClass());
    }
}
