/*
 * Action listener that asks the form layer to delete the stored component as a note; the component
 * must be a NotePanel, or the cast throws ClassCastException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener
{
    final FormComponent2 component;
    final FormLayerPane formLayer;

    ItemActionListener(FormLayerPane formLayer, FormComponent2 component)
    {
        this.formLayer = formLayer;
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        formLayer.deleteNote((NotePanel) component);
    }
}
