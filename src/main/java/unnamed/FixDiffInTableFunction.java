/*
 * Distributes a numeric total over the cells of one column of the table named by the second
 * argument. evaluate reads the total, finds the column from the third argument, collects that
 * column's cells row by row and hands them with the total to distributeAmount. It returns null in
 * every case, so its effect lies in what happens to the cells. collectReferences marks the table
 * reference as required before the inherited collection runs.
 */
package unnamed;

import java.util.List;

/**
 * Diese Funktion verteilt einen Betrag auf die Zellen einer Tabellenspalte.<p>
 * 
 * Parameter: <code>Total</code>: Numerischer Betrag<p>
 * Parameter: <code>Table</code>: Tabelle<p>
 * Parameter: <code>Column</code>: Spalte (Name oder Position)
 *
 */
public class FixDiffInTableFunction extends AbstractTernaryFunction {

    // Noop-Konstruktor
    public FixDiffInTableFunction() { super(); }

    // FormulaFunction mit 3 Parameter
    public FixDiffInTableFunction(final Argument[] args) { super(args); }

    public FormulaFunction withArgs(final Argument[] args) {
        return new FixDiffInTableFunction(args);
    }
    
    /* 
     * Der zweite Parameter (Tabelle) wird als erforderlich markiert.
     */
    public void collectReferences(final List collectFlat) {
        // Index 1 is the table argument; if it is missing or not a reference, only the inherited
        // collection runs.
        int tableArg = 1;
        if(args != null && args.length > tableArg &&
                args[tableArg] != null &&
                args[tableArg] instanceof CellReference) {
            ((CellReference) args[tableArg]).setRequired(true);
        }
        super.collectReferences(collectFlat);
    }

    public Object evaluate() {
        Object o = args[0].evaluate();
        if (isNullValue(o) || !(o instanceof Number)) {
            return null; // zu korrigierender Betrag ist nicht definiert
        }
        // The table argument is kept unevaluated, because its source table is needed rather than a
        // value.
        Object tableObject = args[1];
        Object columnParam = null;
        // A column given as a reference is taken by its path instead of being evaluated.
        if (args[2] instanceof CellReference) {
           columnParam = ((CellReference)args[2]).getPath();
        }
        else {
           columnParam = args[2].evaluate();
        }
        
        if(isNullValue(columnParam)) {
            return null; // Spalte ist nicht definiert
        }
        
        if (tableObject instanceof CellReference &&
                (columnParam instanceof Number ||
                columnParam instanceof String)) {
            CellReference n = (CellReference) tableObject;
            if (n.getSource() instanceof Table) {
                Table table = (Table) n.getSource();
                int columnIdx = -1; // Default ist ungueltiger Index
                if(columnParam instanceof Number) {
                    // Numeric columns count from 1: column 3 gives index 2, and 0 gives -1, which
                    // is reported below as a non-existing column.
                    columnIdx = ((Number)columnParam).intValue()-1;
                }
                if(columnParam instanceof String) {                  
                    columnIdx = table.indexOfColumn((String)columnParam);
                    if(columnIdx == -1) {
                        // A name that is not a column is resolved as an alias and looked up a
                        // second time.
                        columnIdx = table.indexOfColumn(table.resolveAlias((String)columnParam));
                    }
                }
                // Neither the number nor either lookup matched, so a warning is printed and
                // nothing is distributed.
                if(columnIdx == -1) {
                    System.out.println("WARN: 'FixDiffInTable' formula for table " +
                            table.getName() + " refers to a non-existing column (parameter " + columnParam + ")");
                    return null;
                }
                // One cell per row; an empty table gives an empty array.
                AbstractValue2[] cells = new AbstractValue2[table.getRowCount()];
                for(int row = 0; row < table.getRowCount(); row++) {
                    cells[row] = table.getCell(row, columnIdx);
                }
                double sum = ((Number)o).doubleValue();
                distributeAmount(sum, cells);
            }
        }
        return null;
    }
    

    protected String getName() {
        return "FixDiffInTable";
    }

    public String getSyntax() {
        return "FixDiffInTable(Total, Table, Column)";
    }


}
