package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.A5HHFieldKeys;
import com.beltavia.module.NE.tax.data.A5HRowFields;

/**
 * A declaration's values, created by kind and set, written with
 * AbstractTaxData's own format ("ATD-v002", module blocks, ElementRegistry, AbstractValue2.writeState)
 * and read back equal, tables included.
 */
public class DeclarationFormatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startTheNeProgram() {
        System.setProperty("custom.data.root", tmp.getRoot().getPath());
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
    }

    private static byte[] serialize(AbstractTaxData data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        data.serialize(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private static AbstractTaxData deserialize(byte[] bytes) throws IOException {
        // An empty declaration from the factory, filled only from the bytes.
        AbstractTaxData data = TaxDataFactory.getTaxData();
        data.deserialize(new DataInputStream(new ByteArrayInputStream(bytes)));
        return data;
    }

    @Test(timeout = 60000)
    public void neDeclarationValuesAndTablesSurviveItsOwnFormat() throws IOException {
        AbstractTaxData data = TaxDataFactory.loadTaxData(2010, false);
        assertNotNull("the NE module makes 2010 declarations", data);
        data.finishLoad();

        ValueModule personal = data.findModuleByNamespace("PD");
        personal.getComboByName("PD.NAME_ST").setValue("Muster");
        // GregorianCalendar months start at 0, so 4 is May: 17 May 1960.
        Date born = new GregorianCalendar(1960, 4, 17).getTime();
        personal.getDateByName("PD.GEBURTSDATUM_ST").setValue(born);
        personal.getBooleanByName("PD.PENSIONSKASSE_NEIN_ST").setValue(Boolean.TRUE);

        // annex 5 (buildings outside the canton): one entry, shown as a row of the directory's table
        AbstractDirectory annex5 = (AbstractDirectory) data.findModuleByNamespace("A5HH");
        ValueModule building = annex5.addEntry();
        building.getComboValue(A5HRowFields.cantonName).setValue("Berne");
        building.getComboValue(A5HRowFields.commune).setValue("Bienne");
        // the module information of an entry (here an attachment) is kept with it
        building.addAttachment("attachment-1");
        Table table = annex5.getTable();
        assertEquals(1, table.getRowCount());
        assertEquals("Berne", table.getCell(0, A5HHFieldKeys.col1).getValue());
        // The amount is set through the table, so the round trip covers a value that came in by
        // the table.
        table.setValue(0, A5HHFieldKeys.col3, 250000.5);

        byte[] bytes = serialize(data);
        // The format tag takes bytes 4 to 11, after a 4-byte prefix.
        assertEquals("ATD-v002", new String(bytes, 4, 8));

        AbstractTaxData read = deserialize(bytes);
        assertEquals(data.getTaxId(), read.getTaxId());
        ValueModule personal2 = read.findModuleByNamespace("PD");
        assertEquals("Muster", personal2.getComboByName("PD.NAME_ST").getValue());
        assertEquals(born, personal2.getDateByName("PD.GEBURTSDATUM_ST").getValue());
        assertEquals(Boolean.TRUE, personal2.getBooleanByName("PD.PENSIONSKASSE_NEIN_ST").getValue());
        // a value never set stays empty (not "", not 0)
        assertTrue(personal2.getComboByName("PD.VORNAME_ST").isEmpty());

        AbstractDirectory annex52 = (AbstractDirectory) read.findModuleByNamespace("A5HH");
        assertEquals(1, annex52.getRowCount());
        ValueModule building2 = annex52.getRow(0);
        assertEquals("Berne", building2.getComboValue(A5HRowFields.cantonName).getValue());
        assertEquals("Bienne", building2.getComboValue(A5HRowFields.commune).getValue());
        assertEquals(1, building2.getAttachmentIds().length);
        assertEquals("attachment-1", building2.getAttachmentIds()[0]);
        Table table2 = annex52.getTable();
        assertEquals(1, table2.getRowCount());
        assertEquals(table.getColumnCount(), table2.getColumnCount());
        // Every column is compared, so a column the format drops shows up by its number.
        for (int c = 0; c < table.getColumnCount(); c++) {
            assertEquals("column " + c, table.getCell(0, c).getValue(), table2.getCell(0, c).getValue());
        }
        // 250000.5 is exact in binary, so the value is compared as a Double without a tolerance.
        assertEquals(new Double(250000.5), table2.getCell(0, A5HHFieldKeys.col3).getValue());
        // the copy a declaration makes of itself (fileCopy) goes the same way
        assertEquals("Muster", data.copy().findModuleByNamespace("PD")
            .getComboByName("PD.NAME_ST").getValue());
    }
}
