package unnamed;

/**
 * Implements a simple subtraction without result scaling.
 */
public class SubtractionExpression extends BinaryOperation
{
    // constructor ------------------------------------------------------------

    /**
     * Initializes a new operation using the specified values.
     * @param arg1 The first operand of the operation.
     * @param arg2 The second operand of the operation.
     */
    public SubtractionExpression(Argument arg1, Argument arg2)
    {
        super(arg1, arg2);
    }

    // operations -------------------------------------------------------------
    /**
     * Returns the result of the operation.
     */
    @Override
    public Object evaluate()
    {
        // get operand value but check for numeric type
        Object value1 = left.evaluate();
        Object value2 = right.evaluate();
        
        // Null is returned when neither operand is a Number, or when either one is a non-null
        // non-Number. A single null operand counts as 0.
        if ((!(value1 instanceof Number) && !(value2 instanceof Number))
                || (value1 != null && !(value1 instanceof Number))
                || (value2 != null && !(value2 instanceof Number)))
            return null;

        // subtract the second number from the first
        double total = 0.0;

        // Example: 5 - null gives 5.0, and null - 3 gives -3.0.
        if (value1 != null)
            total += ((Number) value1).doubleValue();

        if (value2 != null)
            total += -((Number) value2).doubleValue();

        // return appropriate object wrapper instance depending on the
        // type of operands
        Double baseValue = new Double(total);
        
        // The result is a Long only when both operands are Long. Example: 7L - 2L gives 5L, while
        // 7L - 2.5 gives 4.5.
        if (value1 instanceof Long && value2 instanceof Long)
            return new Long(baseValue.longValue());

        return baseValue;
    }

    @Override
    public Object evaluateChecked()
    {
        // get operand value but check for numeric type
        Object value1 = left.evaluateChecked();
        Object value2 = right.evaluateChecked();
        
        // Non-numeric values are rejected unless the operand is untyped; then evaluation defers to
        // evaluate.
        if ((!(value1 instanceof Number) && !isUntyped(left)) || 
                (!(value2 instanceof Number) && !isUntyped(right)))
        {
            throw new Error(localize("WrongOperationArg") + 
                    " '" + getOperatorDescription() + "'");
        }
                        
        return evaluate();
    }

    // operation methods ------------------------------------------------------

    /**
     * Returns the symbol of the operation.
     */
    @Override
    String getSymbol()
    {
        return getOperatorSymbol();
    }

    // static members ---------------------------------------------------------

    /**
     * Returns the operation symbol.
     */
    protected static String getOperatorSymbol()
    {
        // The spaces are part of the symbol, so getOperatorDescription gives "x - y".
        return " - ";
    }

    /**
     * Returns a formatted text describing the syntax of the expression.
     */
    protected static String getOperatorDescription()
    {
        return "x" + getOperatorSymbol() + "y";
    }
}
