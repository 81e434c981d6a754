/*
 * Formula function CELL(table, column, row), which returns the payload of one table cell. The
 * first argument must be a cell reference whose source is a Table. The column is given as a
 * one-based number or as a column name, and the row as a one-based number. evaluate returns null
 * for any argument it cannot use. evaluateChecked throws an Error for wrong argument types
 * instead. collectReferences gathers the table and row references and stores the column on the
 * table reference.
 */
package unnamed;

import java.util.List;

public class CellFunction extends FormulaFunction {

    public CellFunction () {
    }

    public CellFunction(Argument[] operands) {
        super(operands);
        // All three operands must be present; otherwise construction fails with the syntax
        // message.
        if ((operands == null) || operands.length < 3 || operands[0] == null || operands[1] == null || operands[2] == null) {
            throw new Error("Syntax: CELL(table, column, row)");
        }
    }

    @Override
    public FormulaFunction withArgs(Argument[] operands)
    {
        return new CellFunction(operands);
    }

    @Override
    public Object evaluate() {
        CellReference obj = null;
        Number index = null;
        Object column = null;

        Argument firstOp = args[0];
        // The row is always evaluated. When the column argument is a cell reference, its path is
        // used as the column instead of its value.
        Object op3 = args[2].evaluate();

        if (args[1] instanceof CellReference) {
            column = ((CellReference)args[1]).getPath();
        } else {
            column = args[1].evaluate();
        }
        if (isNullValue(column) || isNullValue(op3)) {
            return null;
        }

        // Only a cell reference can name the table. Any other first argument, or a row that is not
        // a number, gives null.
        if ((firstOp instanceof CellReference) && (column instanceof Number || column instanceof String) && (op3 instanceof Number)) {
            obj = (CellReference)firstOp;
            index = (Number)op3;
        } else {
            return null;
        }

        // If the reference's source is not a Table, the result is null.
        if (obj.getSource() instanceof Table) {
            Table table = (Table)obj.getSource();
            // recompute indices (zero-based)
            int col = 0;
            // The row is one-based: row 1 reads index 0. A row of 0, or one past the row count,
            // returns null.
            int row = index.intValue() - 1;
            if ((row < 0) || (row >= table.getRowCount())) {
                return null;
            }
            if (column instanceof Number) {
                // Numeric columns are one-based too, so column 2 reads index 1. Column 0 becomes
                // -1 and, like an unknown column name, returns null below.
                col = ((Number)column).intValue() - 1;
            } else if (column instanceof String) {
                col = table.indexOfColumn((String)column);
            }
            if (col == -1) {
                return null;
            }
            // retrieve value. Access row and column by indices
            AbstractValue2 value = table.getCell(row, col);
            if (value != null) {
                return value.getValue();
            }
        }

        return null;
    }

    @Override
    public Object evaluateChecked() {
        Argument op1 = args[0];
        Object op2 = (args[1]).evaluateChecked();
        Object op3 = (args[2]).evaluateChecked();
        // Untyped column and row arguments pass the check. A string column passes only when the
        // first argument is a cell reference.
        if ((op1 instanceof CellReference) && (op2 instanceof Number || isUntyped(args[1]) || op2 instanceof String) && (op3 instanceof Number || isUntyped(args[2]))) {
            return evaluate();
        } else {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
    }

    @Override
    public void collectReferences(List list) {
        if (args[0] instanceof CellReference) {
            // References are added at most once, compared with equals.
            if (list.indexOf(args[0]) == -1) {
                list.add(args[0]);
            }
            Object value;
            if (args[1] instanceof CellReference) {
                ((CellReference)args[0]).setValue((Object) ((CellReference)args[1]).getPath());
            } else {
                // A numeric column is stored zero-based (3 becomes 2), and a name is stored as it
                // is. Any other result is not stored.
                value = args[1].evaluate();
                // a numeric column is passed as a zero-based index
                if (value instanceof Number) {
                    ((CellReference)args[0]).setValue(new Integer(((Number)value).intValue() - 1));
                } else if (value instanceof String) {
                    ((CellReference)args[0]).setValue(value);
                }
            }
        } else {
            // Recursively collect variables
            args[0].collectReferences(list);
        }
        // Row references are collected like the table reference. An expression is searched
        // recursively for references.
        if (args[2] != null) {
            if (args[2] instanceof CellReference) {
                if (list.indexOf(args[2]) == -1) {
                    list.add(args[2]);
                }
            } else {
                // Recursively collect variables
                args[2].collectReferences(list);
            }
        }
    }

    @Override
    protected String getName() {
        return "Cell";
    }

    @Override
    public String getSyntax() {
        return "Cell(table, column, row)";
    }
}
