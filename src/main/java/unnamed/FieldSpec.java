package unnamed;

/**
 * Represents a field within a study.
 */
public interface FieldSpec {

	public abstract String getText();

	public abstract int getIndex();

	public abstract String getKey();

	public abstract char[] getChars();

	/**
	 * Returns true if this field is one of the mandatory key fields.
	 */
	public abstract boolean isRequired();

	/**
	 * Returns true if the user can't modify this field.
	 */
	public abstract boolean isReadOnly();

}
