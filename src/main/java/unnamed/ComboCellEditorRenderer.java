/*
 * Shows code values in table cells as their display names and edits them with a ComboBoxField.
 * keys and displayValues are parallel arrays: a code matched case-insensitively in keys is shown
 * as the entry at the same index. One shared label is reused for every rendered cell, and the
 * editor's enabled state comes from canEdit for AbstractValue2 values or from the constructor flag
 * otherwise.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * table cell editor and renderer that shows display names for codes.
 */
public class ComboCellEditorRenderer extends AbstractTableCellEditor
{
    /**
     * text field in cell editor mode.
     */
    protected ComboBoxField editor;
    
    private JLabel rendererLabel = new JLabel();
    /**
     * Must be at least as long as keys, since lookupDisplay indexes both with the same position.
     */
    protected String displayValues[];
    protected String keys[];
    protected DefaultComboBoxModel comboModel   = null;

    /**
     * Enables the editor for plain values and the rendered label for every cell.
     */
    private boolean editable2;

    private EditKeyListener keyHandler          = new EditKeyListener(this);
    public ComboCellEditorRenderer
        (String de[], String re[], boolean ie, boolean of)
    {
        this.editable2          = of;
        this.displayValues      = de;
        this.keys               = re;
        editor                  = new ComboBoxField("",
            de, re, false,
            ie, true);
        editor.setEditable( false );
        editor.addKeyListener(keyHandler);
        // Two pixels of empty space left and right keep the text off the cell edges.
        Border go               = BorderFactory.
                createEmptyBorder(0, 2, 0, 2);
        rendererLabel.setBorder( go );
        rendererLabel.setOpaque( true );
    }

    @Override
    public Component getTableCellEditorComponent(JTable ng,
        Object tc, boolean of, int nu, int cs)
    {
        bindTable( ng, nu, cs );
        // An AbstractValue2 decides editability per value; any other object uses the constructor
        // flag.
        if( tc instanceof AbstractValue2 )
        {
            editor.setValue( (AbstractValue2) tc );
            editor.setEnabled(
                    canEdit((AbstractValue2)tc) );
        }
        else
        {
            editor.setValue( tc );
            editor.setEnabled( editable2 );
        }
        editor.setBackground( getCellBackground( ng ) );
        editor.setForeground( getCellForeground( ng ) );
        editor.setEditable( false );

        return editor;
    }
    /**
     * storing the modification.
     * @return  super call.
     */
    @Override
    public boolean stopCellEditing() {
        
        // The editor is reset before the base class ends the edit and returns its result.
        editor.reset();
        return super.stopCellEditing();
    }
    /**
     * editor, model update.
     * @return 
     */
    @Override
    public Object getCellEditorValue()
    {
       return editor.getValue3();
    }
    /**
     * <div class="ja">コードを表示名に変換する。</div>
     * 
     * @param bc code to convert
     * @return
     */
    protected String lookupDisplay( Object bc )
    {
        String re           = "";

        // Without keys, a String code is shown as is; null or non-String codes show as empty text.
        if( this.keys == null || bc == null ||
                !( bc instanceof String ) )
        {
            if( bc != null && bc instanceof String )
                re          = (String)bc;
            return re;
        }
        // コードを表示名に変換する
        // .. まずコード一致で試す
        for( int ge = 0; ge < this.keys.length; ge++ )
            if( this.keys[ge].equalsIgnoreCase( (String)bc ) )
                return this.displayValues[ge];

        // Example: keys {"A","B"} with display names {"Alpha","Beta"}: "b" gives "Beta", "C" gives
        // empty text; on duplicate keys the first match wins.
        return re;
    }
    /**
     * renders the display name of the cell value.
     * @param table
     * @param value - instance of AbstractValue2 or code string
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        Object val				= value;
        if( value instanceof AbstractValue2 )
            val					= ( ( AbstractValue2 )value ).getValue();

        String disp				= lookupDisplay( val );

        // The table's default String renderer supplies the text and alignment, which are copied
        // onto the shared label; a renderer that is not a JLabel is returned unchanged.
        Component de 			= table.getDefaultRenderer( String.class ).
                getTableCellRendererComponent(
                    table, disp, isSelected, hasFocus, row, column );

        if( de instanceof JLabel )
        {
            rendererLabel.setText( ( ( JLabel ) de ).getText() );
            rendererLabel.setHorizontalAlignment( 
                    ( ( JLabel ) de ).getHorizontalAlignment() );
            rendererLabel.setEnabled( editable2 );

            // Selection colours apply only when the cell is focusable; otherwise odd rows of an
            // editable table get the default colour, so row 3 is striped and row 2 is not.
            if( isSelected && getFocusable() ) {
            
                rendererLabel.setBackground( getCellBackground( table ) );
                rendererLabel.setForeground( getCellForeground( table ) );
            }
            else {
                
                if( getEditable() && row % 2 != 0 ) {
                    
                    rendererLabel.setBackground(
                            getDefaultColor() );
                }
                else {
                    
                    rendererLabel.setBackground(
                            getRendererBackground( table ) );
                }
                rendererLabel.setForeground(
                    getRendererForeground( table ) );
            }
            de                  = rendererLabel;
        }
        return de;
    }    
}
