package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The formula language of the pages (FormulaParser, FormulaTokenizer): precedence from low to high
 * or, and, = &lt;&gt;, &lt; &lt;= &gt; &gt;= (not chained), + -, * / %, ^, unary - and not; the
 * tokens; and the errors a formula that does not parse raises, with their VectorForms texts.
 */
public class FormulaParserTest {

    /**
     * Parses with a null second argument and evaluates at once, so the formulas given here
     * reference no field.
     */
    private static Object eval(String formula) {
        return FormulaParser.parse(formula, null).evaluate();
    }

    private static void assertNumber(double expected, String formula) {
        Object value = eval(formula);
        assertTrue(formula + " gives a number: " + value, value instanceof Number);
        // Compares through doubleValue with a 1e-9 tolerance, so a Long result such as 7 and a
        // Double such as 3.5 or pi both pass.
        assertEquals(formula, expected, ((Number) value).doubleValue(), 1e-9);
    }

    @Test(timeout = 10000)
    public void operatorsBindByTheirLevel() {
        assertNumber(7, "=1+2*3");
        assertNumber(9, "=(1+2)*3");
        // Minus groups to the left: (10-2)-3 is 5, where 10-(2-3) would be 11.
        assertNumber(5, "=10-2-3");
        assertNumber(2, "=7%3+1");
        // 2*3^2 is 2*9 = 18, so ^ binds tighter than *.
        assertNumber(18, "=2*3^2");
        // 2^-1 is 0.5: a unary minus may start the exponent.
        assertNumber(0.5, "=2^-1");
        assertNumber(-6, "=-2*3");
        assertNumber(3.5, "=7/2");
        assertEquals("integers stay integers", Long.valueOf(7), eval("=1+2*3"));
        assertEquals("= is looser than +", Boolean.TRUE, eval("=1+2=3"));
        assertEquals("and is looser than = and >", Boolean.TRUE, eval("=1+2=3 and 2>1"));
        assertEquals("or is looser than and", Boolean.TRUE, eval("=1=2 and 1=1 or 2=2"));
        assertEquals(Boolean.FALSE, eval("=1=2 and (1=1 or 2=2)"));
        assertEquals(Boolean.TRUE, eval("=true and not false"));
        assertEquals(Boolean.TRUE, eval("=1 <> 2"));
        assertEquals(Boolean.TRUE, eval("=\"a\" = \"a\""));
    }

    @Test(timeout = 10000)
    public void tokensStringsCommentsConstantsAndPaths() {
        // The Java literal is the formula ="a\"b", so a backslash inside a string escapes the
        // quote.
        assertEquals("a\"b", eval("=\"a\\\"b\""));
        assertEquals("abcd", eval("=\"ab\"+\"cd\""));
        assertNumber(2, "=1+1 // the rest of the line is a comment");
        assertNumber(Math.PI, "=pi");
        assertNumber(Math.E, "=e");
        assertNumber(1.5, "=1.5");
        // an identifier with ':' is a reference to a field; its path uses '/'
        List refs = new ArrayList();
        FormulaParser.parse("=AK:NR000 + Round(AK:NR001, 5)", null).collectReferences(refs);
        assertEquals(2, refs.size());
        assertEquals("AK/NR000", ((CellReference) refs.get(0)).getPath());
        assertEquals("AK/NR001", ((CellReference) refs.get(1)).getPath());
        // a name only becomes a function with its exact name
        assertTrue(FormulaParser.parse("=round", null) instanceof CellReference);
        assertTrue(FormulaParser.isFormula("=1+1"));
        assertFalse("'==' starts a combo list, not a formula", FormulaParser.isFormula("==a;b"));
    }

    private static void assertFails(String formula, String key) {
        // A resource that is missing may come back empty or as its own key. Empty text is found in
        // every message, so the check below keeps the match meaningful.
        String text = Messages.getString("VectorForms", "Formula." + key + ".text");
        assertFalse("VectorForms has Formula." + key + ".text", text == null || text.length() == 0
            || text.indexOf("Formula." + key) != -1);
        try {
            FormulaParser.parse(formula, null);
            fail(formula + " parsed");
        } catch (Error e) {
            assertTrue(formula + ": " + e.getMessage(), e.getMessage().indexOf(text) != -1);
        }
    }

    @Test(timeout = 10000)
    public void malformedFormulasRaiseTheirErrors() {
        // Comparisons do not chain: 1<2<3 must be joined with and or or.
        assertFails("=1<2<3", "MissingANDOR");
        assertFails("=(1+2", "MissingBracket");
        assertFails("=Max(1, 2", "MissingBracket");
        // A function name followed by an argument but no brackets.
        assertFails("=Round 2", "MissingBrackets");
        assertFails("=1 2", "ParseError");
        assertFails("=)", "ParseError");
        // a function called with too few arguments names its syntax
        try {
            FormulaParser.parse("=Left(\"abc\")", null);
            fail();
        } catch (Error e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("Left(string, count)") != -1);
        }
    }
}
