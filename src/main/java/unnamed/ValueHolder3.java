package unnamed;

/**
 * A labelled input component of the Kursliste dialogs (text field, combo box).
 */
public interface ValueHolder3 {

    /**
     * @return the label the component was created with
     */
    String getLabel();
}
