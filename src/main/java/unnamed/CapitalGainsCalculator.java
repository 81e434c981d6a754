/*
 * Computes the tax for the current row of a table of amounts, each row carrying a code and a class
 * chosen from lists. Special-code amounts are taxed by stacking: the tax on the current row is the
 * tax on it plus earlier same-class special amounts, minus the tax on those earlier amounts alone;
 * other amounts use a flat rate. computeTax refreshes the series flags and the sums on every call.
 */
package unnamed;

public class CapitalGainsCalculator extends SeriesBase
{
    private double otherSum 		= 0.0;
    private double deductibleSum 	= 0.0;

    public CapitalGainsCalculator( Table first, int mark, BlankValue de,
            BlankValue re )
    {
        super( (byte) 7,
           first, 4, 5, mark, de, re );

        setOrder( 6 );
    }
    /**
     * looks at the last row only.
     * @return 
     */
    private boolean isLowIncomeCode()
    {
        // The class is read from the current row; a null cell, an index below 2 or any exception,
        // such as a cell of another type, all count as true.
        try
        {
            SelectableValue b   = ( SelectableValue )getTable().getCell
                ( getRowIndex(), lowIncomeColumn() );

            if( b == null )
                return true;
            return isCodeBelowTwo(b.getListIndex());
        }
        catch( Exception de ) {  }

        return true;
    }
     static private boolean isCodeBelowTwo( int mark )
    {
        return mark < 2;
    }
    /**
     * updates the aggregates of incompatible tax types.
     * indicates, if a certain category is not empty.
     */
    private void computeSums()
    {
        setSpecialSeries( false );
        setOtherSeries( false );

        double de 					= 0.0;
        boolean hasDed 				= false;
        boolean hasO 				= false;

        // The flags cover rows 0 through the current row inclusive, and only positive amounts.
        for( int mark = 0; mark <= getRowIndex(); mark++ )
        {
            RoundedNumber marked 	= ( RoundedNumber )getTable()
                			.getCell( mark, getAmountColumn() );
            SelectableValue b 		= ( SelectableValue ) 
            	getTable().getCell( mark, getCodeColumn() );

            if( DataTools.getDouble(marked) > 0.0)
            {
                if( isSpecialCode( b.getListIndex()) )
                    hasDed 			= true;
                else
                    hasO 			= true;
            }
        }
        setSpecialSeries( hasDed );
        setOtherSeries( hasO );

        boolean qNeu 				= isLowIncomeCode ();

        deductibleSum 				= 0.0;
        otherSum 					= 0.0;

        // The sums stop before the current row and take only rows whose class agrees with the
        // current row's class.
        for( int mark = 0; mark < getRowIndex(); mark++ )
        {
            RoundedNumber marked 	= ( RoundedNumber )getTable()
                			.getCell( mark, getAmountColumn() );
            SelectableValue b 		= ( SelectableValue ) 
            	getTable().getCell( mark, getCodeColumn() );
            SelectableValue s 		= ( SelectableValue )
                getTable().getCell( mark, lowIncomeColumn() );

            de 						= DataTools.getDouble( marked );

            boolean isNeu 			= isCodeBelowTwo(s.getListIndex());

            if( de > 0.0 )
            {
                if( isSpecialCode(b.getListIndex()) )
                {
                    if( qNeu == isNeu )
                        deductibleSum += de;
                }
                else if( qNeu == isNeu )
                    otherSum   		+= de;
            }
        }
    }
    /**
     * current results.
     * @return 
     */
    public double computeTax()
    {
        computeSums();

        double re              		= 0.0;

        RoundedNumber marked 		= ( RoundedNumber )getTable()
            				.getCell( getRowIndex(), getAmountColumn() );
        SelectableValue b 			= ( SelectableValue ) 
        		getTable().getCell( getRowIndex(), getCodeColumn() );
        double de 					= DataTools.getDouble( marked );

        // Zero or negative amounts give 0.
        if( de > 0.0 )
           if( isSpecialCode(b.getListIndex()) )
           {
                // tax on the last element.
                re                  = computeTax( de + deductibleSum );
                // Example: earlier same-class special sum 1000, current amount 500: the result is
                // computeTax(1500) minus computeTax(1000), the increase this row causes.
                re             		-= computeTax( deductibleSum );
            }
           else
                re         			= getOtherRate() * de;
        return re;
    }
}
