package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AppController;
import unnamed.CourseListMode;
import unnamed.Holding;
import unnamed.Table;

import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ValorEntry;

/**
 * The holding valued in the Kursliste dialog goes into the securities form
 * (Launcher.discardBestand -> TaxData.setValue for the listed-securities mode) and comes back
 * from it when the dialog is opened again on that row (TaxData.getValue); a cash bond goes into the
 * row the user went to.
 */
public class HoldingsProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void valuedHoldingIsStoredInTheSecuritiesForm() {
        TaxData taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();

        // as the dialog's position table values it (CalculationTable, single row mode 0)
        ValorEntry valor = new ValorEntry(3886335, "CHF", 0.0, 0.0, null, 54.75, 0, 0, "CHF", "Kotiert", 2,
                "Aktien CH");
        // The one dividend of the same valor, 1.6 a share, which the holding is valued with.
        List distributions = new ArrayList();
        distributions.add(new AusschuettungEntry(1, "19.04.2010", "Dividende ordinaire", 3886335, "22.04.2010",
                "14", 1.6, 0.0, 0, "DIV", 0.0, "", true, true, false, false));
        Holding holding = new Holding();
        holding.getEntry(0).setYear(2010);
        holding.getEntry(0).setNominal(Double.valueOf(100));
        holding.setComment("NESN");
        holding.setTaxWithheld(true);
        // Fills entry 0 from the valor and its distributions before the holding is stored.
        holding.applyCurrencyEntry(holding.getEntry(0), valor, distributions);

        CourseListMode listed = new CourseListMode(1);
        taxData.setValue(listed, holding);

        // Read back through the same mode, it must serialize exactly as stored, so no field is
        // lost in the form's row.
        Holding stored = taxData.getValue(listed);
        assertNotNull("the form's row keeps the holding", stored);
        assertEquals("3886335", stored.formatQuantity());
        assertEquals(holding.serialize(), stored.serialize());
        // The first store fills a single row of the table.
        assertEquals(1, taxData.getAnnex1().getTableValue(WhFieldSet.table000).getRowCount());

        // a cash bond, named by the text of its valor (KassenOblDialog.writeToModel), goes into the
        // row of the cell gone to, under its own valor; the other row keeps its security
        Table table = taxData.getAnnex1().getTableValue(WhFieldSet.table000);
        // Row 1 lies past the single row. The holding read there is filled as a bond and stored,
        // which adds the second row.
        table.setSelectedRow(1);
        Holding bond = taxData.getValue(listed);
        bond.setBond(true);
        bond.setSymbol("4510012");
        bond.getEntry(0).setNominal(Double.valueOf(10000));
        taxData.setValue(listed, bond);
        assertEquals(2, table.getRowCount());
        assertEquals("4510012", taxData.getValue(listed).formatQuantity());
        // Back on row 0, the first security is unchanged.
        table.setSelectedRow(0);
        assertEquals("3886335", taxData.getValue(listed).formatQuantity());
    }
}
