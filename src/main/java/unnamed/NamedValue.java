package unnamed;

import java.text.DecimalFormat;

/**
 * A valueRef naming class.
 */
public class NamedValue {

	/**
	 * Pads the counter to at least three digits: 3 gives "003", 1234 stays "1234", and -3 gives
	 * "-003".
	 */
	protected static final DecimalFormat indexFormat = new DecimalFormat("000");

	/**
	 * The name of the value reference, e.g. A003.
	 */
	protected String name;
	private int type;
	private String value;
													
	/**
	 * Constructor with type of the value.
	 * @param type type code of the value; selects the name prefix.
	 * @param counter the number of the value (e.g. A003 -> 3).
	 * @param value the value.
	 */
	public NamedValue(int type, int counter, String value) {
		super();
		this.type = type;
		this.value = value;
		
		switch (this.type) {
			// For example, type 0 with counter 3 is named "A003".
			case 	0		: 	this.name = "A" + indexFormat.format(counter); break;
			case 	1	: 	this.name = "N" + indexFormat.format(counter); break;
			case 	2	: 	this.name = "R" + indexFormat.format(counter); break;
			case 	3	:				this.name = "D" + indexFormat.format(counter); break;
			// Any type code outside 0 to 3 gets the "X" prefix.
			default: this.name = "X" + indexFormat.format(counter);
		}
	}

   	/** Creates a value reference with the given name.
   	 * @param name the name of the value reference.
   	  */
	protected NamedValue(String name) {
   		this.name = name;
   	}		

   	/**
   	 * Only name and value are cleared; type stays, so isDynamic() is unchanged.
   	 */
   	public void clear() {
   		
   		this.name = null;
   		this.value = null;
   		
   	}
						
	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}
	
	public boolean isDynamic() {
		return type == 3;
	}
	    	      	
	public boolean hasNonDefaultValue() {
	    // Only type 3 values can count as non-default. If a dynamic value is null, for example
	    // after clear(), this throws NullPointerException.
	    return isDynamic() && !(getValue()).equals("1");
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("     Name: ").append(this.name).append(" Value: ").append(this.value).append("\n");
		return buf.toString();
	}    	      	
	
}
