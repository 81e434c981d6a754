package unnamed;

import java.util.Collection;

/**
 * This entity contains the comments.
 * 
 * The title of this special value item is <code>__COMMENTS__</code>.
 * 
 * Unlike normal items, this element contains several values simultaneously. One
 * value for each annotated item. For each target value contained in the module,
 * this element maps its key to the key of the annotated value.
 */
public final class CommentsElement extends ValueModule {
	public CommentsElement(AbstractTaxData data) {
		super(data, (byte) -1);
	}
	public final String getTitle() {
		return "__COMMENTS__";
	}
	/**
	 * If the item value is reset, the default value is assigned to the item
	 */
	protected String getDefaultValue() {
		return "";
	}
	@Override
	public void setReadOnly(boolean flag) {
		// can be modified all the time
	}
	/**
	 * Adds a new row of comments.
	 * 
	 * The key of the value attached to the comment is used as a comment key.
	 * 
	 * @param comment
	 *            Comment line
	 */
	public void addComment(TextAnnotationValue comment) {
		// The comment's own name serves both as candidate key and as mapping target, so each key
		// maps to itself.
		String key = comment.getName();
		addCandidate(comment);
		setMapping(key, key);
	}
	/**
	 * Sets a comment row.
	 * 
	 * @param key
	 *            Key of the value with which the comment relates
	 */
	public void setComment(String key) {
		// Removes both the value and its mapping, so no mapping is left pointing at a missing
		// value.
		removeValue(key);
		removeMapping(key);
	}
	/**
	 * Does the document comment on a value?
	 * 
	 * @return If the document has a comment to the value identified by <code>key</code>, so
	 *         <code>true</code>, otherwise <code>false</code>.
	 */
	public boolean hasComment(String key) {
		return hasValue(key);
	}
	@Override
	public void setChanged(boolean enabled) {
		// nothing to do
	}
	/**
	 * Copies the comment values to the global comments of the document.
	 * 
	 * @param source
	 *            Source module with the new comments
	 */
	public void copyFrom(ValueModule source) {
		// Only non-null TextAnnotationValue entries are taken over, each under its own name; other
		// values in the source are skipped.
		for (AbstractValue2 value : (Collection<AbstractValue2>) source.getAllValues()) {
			if (value == null || !(value instanceof TextAnnotationValue)) {
				continue;
			}
			addComment((TextAnnotationValue) value);
		}
	}
	@Override
	public void insertRowAt(FormContext context, int index) {
		// The row index is not used; the key is the context value named by getTitle().
		setComment(context.getValueByName(getTitle()));
	}
}
