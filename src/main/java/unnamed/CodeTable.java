package unnamed;

/**
 * The codes of a list column of an imported table: the text of an imported
 * cell is looked up among the codes to select the list entry.
 */
public class CodeTable {

    private final int code;
    private final String[] codes;

    /**
     * @param column the table column the codes apply to
     * @param codes the codes in the order of the list entries
     */
    public CodeTable(int column, String[] codes) {
        this.code = column;
        this.codes = codes;
    }

    /**
     * @return the table column the codes apply to
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the (1-based) list index of the given code, 0 if the code is unknown
     */
    public int lookupCode(String text) {
        // Null text gives 0. Surrounding whitespace is ignored and case does not matter. With
        // duplicate codes the first one wins, e.g. codes {"A","B"} and " b " give 2.
        if (text != null) {
            String s = text.trim();
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equalsIgnoreCase(s)) {
                    return i + 1;
                }
            }
        }
        return 0;
    }
}
