package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;

/**
 * A field whose formula references other fields recalculates when one of them
 * changes, through FormulaTools.attachFormula as the program attaches the formulas of a page
 * (references "NS:FIELD" as the NE pages write them, e.g. the sum on the AK page).
 */
public class FormulaRecalculationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AbstractTaxData data;

    @Before
    public void newNeDeclaration() {
        // Points the program's data at this test's temporary folder, so each test loads a fresh
        // declaration.
        System.setProperty("custom.data.root", tmp.getRoot().getPath());
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        data = TaxDataFactory.loadTaxData(2010, false);
        data.finishLoad();
    }

    /** The formula info of a page control, in the form the declaration keeps it (FormulaControlInfo.writeTo). */
    static FormulaControlInfo formulaOf(String control, String formula) throws IOException {
        // The fields are written in the order FormulaControlInfo.readFrom reads them. Changing
        // that order breaks this block.
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(block);
        out.writeUTF(control);
        out.writeInt(-1);          // index
        out.writeUTF(formula);
        out.writeBoolean(false);   // hidden
        out.writeBoolean(true);    // disabled: a calculated field the user can't type into
        out.writeBoolean(false);   // protected
        out.writeUTF("");          // no table
        out.writeInt(-1);
        out.writeBoolean(true);    // active
        out.writeBoolean(true);    // saved
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(framed);
        // readFrom expects the block framed by its length as an int, ahead of the bytes.
        f.writeInt(block.size());
        f.write(block.toByteArray());
        FormulaControlInfo info = new FormulaControlInfo();
        info.readFrom(new DataInputStream(new ByteArrayInputStream(framed.toByteArray())));
        return info;
    }

    @Test(timeout = 60000)
    public void dependentFieldsRecalculateWhenAReferencedFieldChanges() throws IOException {
        ValueModule ak = data.findModuleByNamespace("AK");
        RoundedNumber first = ak.getDecimalByName("AK.NR000");
        RoundedNumber second = ak.getDecimalByName("AK.NR001");
        RoundedNumber third = ak.getDecimalByName("AK.NR002");
        RoundedNumber total = ak.getDecimalByName("AK.TOTAL_KOSTEN");
        RoundedNumber deduction = ak.getDecimalByName("AK.MAXABZUG");
        first.setValue(new Double(400));

        // The total is attached before the deduction, which reads it.
        FormulaTools.attachFormula(data, ak, total, formulaOf("AK.TOTAL_KOSTEN", "=AK:NR000+AK:NR001+AK:NR002"));
        FormulaTools.attachFormula(data, ak, deduction, formulaOf("AK.MAXABZUG",
            "=if(AK:TOTAL_KOSTEN > 1000, Round(Percent(AK:TOTAL_KOSTEN, 10), 5), 0)"));
        // 400 + empty + empty = 400. Attaching evaluates once, before any field changes.
        assertEquals("calculated when attached", new Double(400), total.getValue());
        assertEquals(new Double(0), deduction.getValue());

        second.setValue(new Double(1000));
        assertEquals(new Double(1400), total.getValue());
        // 1400 > 1000, and 10% of 1400 is 140, which is already a multiple of 5.
        assertEquals("a formula on a calculated field follows", new Double(140), deduction.getValue());

        third.setValue(new Double(22));
        assertEquals(new Double(1422), total.getValue());
        // 400 + 1000 + 22 = 1422; 10% of 1422 is 142.2, and the nearest multiple of 5 is 140.
        assertEquals("Round(x, 5): to the nearest 5", new Double(140), deduction.getValue());

        second.reset();
        // 400 + 22 = 422, which is not above 1000, so the deduction falls back to 0.
        assertEquals("an emptied field counts as nothing", new Double(422), total.getValue());
        assertEquals(new Double(0), deduction.getValue());

        // attaching the same formula again adds no second handler
        assertTrue(ak.containsHandler(FormulaEntry.buildFormula(total, "=AK:NR000+AK:NR001+AK:NR002")));
        FormulaTools.attachFormula(data, ak, total, formulaOf("AK.TOTAL_KOSTEN", "=AK:NR000+AK:NR001+AK:NR002"));
        first.setValue(new Double(1));
        // 1 + 22 = 23, with the second field still empty.
        assertEquals(new Double(23), total.getValue());
    }

    @Test(timeout = 60000)
    public void aPageTotalFollowsItsTableColumn() throws IOException {
        // the a5hh page: A5HH.NRVALEURFISCALE_TOT_H = Total(A5HH:TBHORSCANTON, "NRVALEURFISCALE_H")
        AbstractDirectory annex5 = (AbstractDirectory) data.findModuleByNamespace("A5HH");
        // Two rows, so that rows 0 and 1 below both exist.
        annex5.addEntry();
        annex5.addEntry();
        Table table = annex5.getTable();
        int column = table.indexOfColumn("NRVALEURFISCALE_H");
        table.setValue(0, column, 100.0);
        RoundedNumber total = annex5.getDecimalByName("A5HH.NRVALEURFISCALE_TOT_H");
        FormulaTools.attachFormula(data, annex5, total, formulaOf("A5HH.NRVALEURFISCALE_TOT_H",
            "=Total(A5HH:TBHORSCANTON, \"NRVALEURFISCALE_H\")"));
        assertEquals(new Double(100), total.getValue());
        table.setValue(1, column, 50.5);
        assertEquals(new Double(150.5), total.getValue());
        // 150.5 - 100 = 50.5: a cleared cell drops out of the total.
        table.clear(0, column);
        assertEquals(new Double(50.5), total.getValue());
    }

    @Test(timeout = 60000)
    public void aFormulaThatDoesNotParseLeavesTheFieldAlone() throws IOException {
        ValueModule ak = data.findModuleByNamespace("AK");
        RoundedNumber total = ak.getDecimalByName("AK.TOTAL_KOSTEN");
        total.setValue(new Double(7));
        // The bracket is never closed. The field keeps its 7 and gets no handler.
        FormulaTools.attachFormula(data, ak, total, formulaOf("AK.TOTAL_KOSTEN", "=AK:NR000+(AK:NR001"));
        ak.getDecimalByName("AK.NR000").setValue(new Double(5));
        assertEquals(new Double(7), total.getValue());
        assertTrue(!ak.containsHandler(FormulaEntry.buildFormula(total, "=AK:NR000+(AK:NR001")));
        // an unknown reference evaluates to nothing
        RoundedNumber other = ak.getDecimalByName("AK.NR009");
        FormulaTools.attachFormula(data, ak, other, formulaOf("AK.NR009", "=AK:NOSUCHFIELD"));
        // The unknown field evaluates to nothing, and NR009 was never set, so it stays null.
        assertNull(other.getValue());
    }
}
