/*
 * Indexed form components with enablement, plus source, state, settings and selected indices.
 */
package unnamed;

public interface TaxDocumentView
{
    boolean isEnabledAt( int mark );
    FormComponent2 getViewAt( int mark );
    int getCount();
    Element2 getDocumentSource();
    FormState getFormState();
    Table getSettings();
    int[] getSelectedIndices();
}
