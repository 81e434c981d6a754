package unnamed;

import java.util.List;

/**
 * Dieses Modul bezeichnet einen Operand im Mathematischen Algorithmus.
 */
public abstract class BinaryOperation extends Argument 
{
	/**
	 * left is set by both constructors and never null afterwards. right is null only for the unary
	 * form, and toString and every setter below test for that.
	 */
	protected Argument left;
	protected Argument right;
	protected boolean flag = false;

	/**
	 * Konstruiert ein Binärer Operand
	 * 
	 * @param leftArgument
	 *            Linker Operand
	 * @param rightArgument
	 *            Rechter Operand
	 */
	public BinaryOperation(Argument leftArgument, Argument rightArgument)
	{
		if (leftArgument == null || rightArgument == null)
		{
			throw new Error(localize("WrongOperationArg") + " '" + toString()
					+ "'");
		}
		left = leftArgument;
		right = rightArgument;
		// Each operand gets this node as its parent, so the tree can be walked upward from any
		// operand.
		left.setParent(this);
		right.setParent(this);
	}

	/**
	 * Konstruiert ein Unärer Operand
	 * 
	 * @param leftArgument
	 *            Operand
	 */
	public BinaryOperation(Argument leftArgument)
	{
		if (leftArgument == null)
		{
			throw new Error(localize("WrongOperationArg") + " '" + toString()
					+ "'");
		}
		left = leftArgument;
		right = null;
		left.setParent(this);
	}

	/**
	 * Gibt den Linken Operanden zurück.
	 */
	public Argument getLeft()
	{
		return left;
	}
	
	/**
	 * Gibt den Rechten Operanden zurück. Falls der Operand Unär ist, wird null
	 * geliefert
	 */
	public Argument getRight()
	{
		return right;
	}

	/**
	 * Die Methode 'collectOperands' sucht über den Hierarchischen Baum nach
	 * Beteiligte Träger und fügt diese der Liste hinzu. Dabei wird sichergestellt,
	 * dass Träger nicht mehrfach aufgeführt werden.
	 * 
	 * @param operandArgs
	 *            Liste von Trägern und Beteiligte Operanden
	 */
	@Override
	public void collectReferences(List operandArgs)
	{
		if (left != null)
		{
			// A CellReference is a leaf: it is added to the list only if indexOf finds no equal
			// entry, and it is not searched further. Any other operand is searched recursively. In
			// both cases the operand becomes a dependency of this node.
			if (left instanceof CellReference)
			{
				if (operandArgs.indexOf(left) == -1)
				{
					operandArgs.add(left);
				}
			}
			else
			{
				left.collectReferences(operandArgs);
			}
			
			addDependency(left);
		}
		
		if (right != null)
		{
			if (right instanceof CellReference)
			{
				if (operandArgs.indexOf(right) == -1)
				{
					operandArgs.add(right);
				}
			}
			else
			{
				right.collectReferences(operandArgs);
			}
			
			addDependency(right);
		}
	}
	
	/**
	 * This setter and the ones below pass the same value to both operands, so a whole subtree ends
	 * up with one level, scope, format, layout, enabled state and index.
	 */
	@Override
	public void setLevel(int val)
	{
		super.setLevel(val);
		if (left != null)
		{
			left.setLevel(val);
		}
		
		if (right != null)
		{
			right.setLevel(val);
		}
	}

	@Override
	public void setScope(int val)
	{
		super.setScope(val);
		if (left != null)
		{
			left.setScope(val);
		}
		
		if (right != null)
		{
			right.setScope(val);
		}
	}
	
	@Override
	public void setFormat(AbstractTaxData val)
	{
		super.setFormat(val);
		if (left != null)
		{
			left.setFormat(val);
		}
		
		if (right != null)
		{
			right.setFormat(val);
		}
	}

    @Override
    public void setLayout(ValueModule val)
    {
        super.setLayout(val);
        if (left != null)
        {
            left.setLayout(val);
        }
        
        if (right != null)
        {
            right.setLayout(val);
        }
    }

	@Override
	public void setEnabled(boolean val)
	{
		super.setEnabled(val);
		if (left != null)
		{
			left.setEnabled(val);
		}
		
		if (right != null)
		{
			right.setEnabled(val);
		}
	}

    @Override
    public void setIndex(int val)
    {
        super.setIndex(val);
        if (left != null)
        {
            left.setIndex(val);
        }
        
        if (right != null)
        {
            right.setIndex(val);
        }
    }
	
	/**
	 * The binary form is bracketed, as in "(a + b)". The unary form puts the symbol directly
	 * before the operand, with no space, as in "-a".
	 */
	@Override
	public String toString()
	{
		if (right != null)
		{
			return "(" + left + " " + getSymbol() + " " + right + ")";
		}
		else
		{
			return getSymbol() + left;
		}
	}
    
	abstract String getSymbol();
}
