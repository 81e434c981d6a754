package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * The rules of the formula functions the pages use: each evaluates its arguments by its own
 * rules, and an empty field among them gives an empty result rather than 0.
 */
public class FormulaFunctionsTest {

    /** Parses the formula and points its references, in their order, at the given values. */
    private static Argument bind(String formula, AbstractValue2[] sources) {
        Argument argument = FormulaParser.parse(formula, null);
        List refs = new ArrayList();
        argument.collectReferences(refs);
        // References are bound in the order collectReferences lists them, so sources needs one
        // entry per reference in that same order, or the index runs past the array.
        for (int i = 0; i < refs.size(); i++) {
            ((CellReference) refs.get(i)).setSource(sources[i]);
        }
        return argument;
    }

    private static Object eval(String formula) {
        return FormulaParser.parse(formula, null).evaluate();
    }

    private static double number(String formula) {
        Object value = eval(formula);
        assertTrue(formula + ": " + value, value instanceof Number);
        return ((Number) value).doubleValue();
    }

    private static Date day(int year, int month, int day) {
        // GregorianCalendar months are 0-based, hence month - 1; day(2010, 2, 1) is 1 February.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    @Test(timeout = 10000)
    public void numberFunctions() {
        assertEquals(20, number("=if(1>2, 10, 20)"), 0);
        assertEquals("y", eval("=if(true, \"y\")"));
        // A half rounds up here, not to the even neighbour.
        assertEquals("Round(x): to a whole number", 3, number("=Round(2.5)"), 0);
        // 2.345 / 0.05 = 46.9, rounded to 47, times 0.05 is 2.35; the tolerance covers binary
        // fractions.
        assertEquals("Round(x, m): to a multiple of m", 2.35, number("=Round(2.345, 0.05)"), 1e-9);
        // 142.6 / 5 = 28.52, rounded to 29, times 5 is 145.
        assertEquals(145, number("=Round(142.6, 5)"), 1e-9);
        assertEquals(5, number("=Max(1, 5, 3)"), 0);
        assertEquals(2.5, number("=Max(2.5, 1)"), 0);
        assertEquals("Percent(x, p) = p% of x", 30, number("=Percent(200, 15)"), 1e-9);
        assertEquals("PercentOf(a, b) = a as % of b", 15, number("=PercentOf(30, 200)"), 1e-9);
        assertEquals(3, number("=Abs(-3)"), 0);
        assertEquals(2, number("=Floor(2.7)"), 0);
        assertEquals(-2, number("=Trunc(-2.7)"), 0);
        assertEquals(4, number("=Sqrt(16)"), 0);
        assertNull("division by zero gives no value", eval("=1/0"));
        assertEquals("a start year after the tax year: written off once", 900,
            number("=MarketValue(3000, 1000, 10)"), 1e-9);

        RoundedNumber amount = new RoundedNumber("AK.NR000");
        Argument percent = bind("=Percent(AK:NR000, 10)", new AbstractValue2[] {amount});
        assertNull("an empty field gives an empty result", percent.evaluate());
        amount.setValue(new Double(50));
        assertEquals(5, ((Number) percent.evaluate()).doubleValue(), 1e-9);
        // The value 50 is still set, so only the visibility makes the result empty.
        amount.setVisible(false);
        assertNull("a hidden field counts as empty", percent.evaluate());

        // The parse below follows the default locale, so it is switched to a decimal comma and
        // always restored in finally; otherwise later tests would run under fr_CH.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("fr", "CH")); // the program's language: a decimal comma
        try {
            assertEquals(12.5, DataTools.getDoubleValue(new SelectableValue("T.AMOUNT", "12,5")), 0);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test(timeout = 10000)
    public void dateFunctions() {
        assertEquals(day(2010, 2, 1), eval("=Date(2010, 2, 1)"));
        assertEquals("into the next year", day(2011, 1, 1), eval("=addDay(Date(2010, 12, 31), 1)"));
        // 31 January plus a month clamps to 28 February, since 2010 is no leap year.
        assertEquals("to the end of a shorter month", day(2010, 2, 28), eval("=addMonth(Date(2010, 1, 31), 1)"));
        // Both ends count: 2010-01-01 to 2010-12-31 is 364 days apart, plus one gives 365.
        assertEquals("both days counted", 365, number("=calcDays(Date(2010, 1, 1), Date(2010, 12, 31))"), 0);
        assertEquals("01.02.2010", eval("=formatDate(Date(2010, 2, 1), \"dd.MM.yyyy\")"));
        String text = "calcDays(Date(2010, 1, 1), Date(2010, 12, 31))"; // as the formula viewer lists it
        assertEquals(text, FormulaParser.parse("=" + text, null).toString());

        DateValue from = new DateValue("PD.STEUERVON");
        Argument days = bind("=calcDays(PD:STEUERVON, Date(2010, 12, 31))", new AbstractValue2[] {from});
        assertNull(days.evaluate());
        from.setValue(day(2010, 12, 1));
        // 1 to 31 December, both days counted, gives 31.
        assertEquals(31, ((Number) days.evaluate()).doubleValue(), 0);
    }

    @Test(timeout = 10000)
    public void stringFunctions() {
        assertEquals("0-based position", Long.valueOf(2), eval("=InStr(\"abcdef\", \"cd\")"));
        assertEquals("not found", Long.valueOf(-1), eval("=InStr(\"abc\", \"x\")"));
        assertEquals("abc", eval("=Left(\"abcdef\", 3)"));
        assertEquals("ab", eval("=Left(\"ab\", 5)"));
        assertEquals(Long.valueOf(3), eval("=Len(\"abc\")"));
        assertEquals("ab", eval("=TrimStr(\"  ab  \")"));
        assertEquals("1,234.50", eval("=formatNumber(1234.5, \"#,##0.00\")"));

        SelectableValue name = new SelectableValue("PD.NAME_ST");
        Argument len = bind("=Len(PD:NAME_ST)", new AbstractValue2[] {name});
        assertNull(len.evaluate());
        name.setValue("Muster");
        assertEquals(Long.valueOf(6), len.evaluate());
    }

    @Test(timeout = 10000)
    public void tableFunctions() {
        Table table = new Table("A5HH.TB", new byte[] {3, 2}, new String[] {"A5HH.NAME", "A5HH.AMOUNT"},
            null, null, 0);
        table.addRow();
        table.addRow();
        table.addRow();
        table.setValue(0, 1, 10.0);
        table.setValue(2, 0, "x");
        Argument all = bind("=getRowCount(A5HH:TB, false)", new AbstractValue2[] {table});
        Argument filled = bind("=getRowCount(A5HH:TB, true)", new AbstractValue2[] {table});
        assertEquals(Long.valueOf(3), all.evaluate());
        // Row 0 has an amount and row 2 a name; row 1 stays empty and is not counted.
        assertEquals("rows with a value", Long.valueOf(2), filled.evaluate());

        Argument row = FormulaParser.parse("=getRow() + 1", null);
        row.setRow(4);
        assertEquals(5, ((Number) row.evaluate()).doubleValue(), 0);
    }
}
