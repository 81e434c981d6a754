package unnamed;

/**
 * An entry with a name, a key and a label.
 */
public class SimpleEntry extends TableField implements RowListener {

	public SimpleEntry( NormalizedName name, String key, String label ){
		// Adds no state of its own; all three arguments go to TableField.
		super( name, key, label );
	}

}
