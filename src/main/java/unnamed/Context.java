package unnamed;

import java.util.List;

/**
 * Interface for the navigation components providing data access via a
 * specified FormContext.
 */
public interface Context
{
    // operations -------------------------------------------------------------
    /**
     * Returns the string representation of the data supplied by this instance.
     * @return String The name of the supplied data.
     */
    public String getTitle();

    /**
     * Reloads the data items from the document.
     */
    public void reload();

    /**
     * Inserts a new row into the context at the specified position.
     * @param model Represents the container accepting the new row.
     * @param index Holds the position of the new row.
     */
    public void insertRowAt(FormContext model, int index);

    /**
     * The operation removes all selected items.
     */
    public void removeSelected();

    /**
     * Invalidates the view.
     */
    public void refreshView();

    /**
     * The operation sets the editable property of the context.
     * @param flag <code>true</code> if the context is editable,
     * <code>false</code> if it's readonly.
     */
    public void setEditable(boolean flag);

    /**
     * Returns the rows of the context.
     * @return List The rows of the context.
     */
    public List getRows();

    /**
     * Creates a new appropriate element for this the context.
     * @param itemId String Identifer of the element.
     * @param itemName String Name of the element.
     * @param lineNr int Line the element should assigned to.
     * @param mrs FormulaControlInfo Page controler. 
     * @return AbstractValue2 Element.
     **/
    public AbstractValue2 createElement(String itemId, String itemName, int lineNr, FormulaControlInfo mrs);
}
