package unnamed;

/**
 * An entry with a name, a key and a label.
 */
public class SimpleEntry extends BaseEntry implements RowListener {

	public SimpleEntry( NormalizedName name, String key, String label ){
		super( name, key, label );
	}

}
